/*
 * Saves Properties tables and loads them back, through a byte stream and through the state store
 * that IxCgi.serve keeps over http. The values include a SaveableVector holding a string, a null
 * and a Query.
 */
package com.ralnoro.ixt.utl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralnoro.ixt.toolkit.Query;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import stubs.IxCgi;

/** Saving to and loading from a Properties stream. */
public class PropertiesTest {
    private static Properties roundTrip(Properties table) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        table.save(out, "test");
        Properties loaded = new Properties();
        loaded.load(new ByteArrayInputStream(out.toByteArray()));
        return loaded;
    }

    @Test
    public void savedValuesLoadBackEqual() throws Exception {
        SaveableVector history = new SaveableVector();
        // A tab and a backslash inside a value must come back unchanged, here in a vector element
        // and below in a plain string.
        history.addElement("first\tline\\end");
        history.addElement(null);
        history.addElement(new Query("install options", Query.MATCH_PHRASE));
        Properties table = new Properties();
        table.put("history", history);
        table.put("plain", "tab\there and a back\\slash");

        Properties loaded = roundTrip(table);
        assertEquals("tab\there and a back\\slash", loaded.get("plain"));
        SaveableVector back = (SaveableVector) loaded.get("history");
        assertEquals(3, back.size());
        assertEquals("first\tline\\end", back.elementAt(0));
        assertNull(back.elementAt(1));
        Query query = (Query) back.elementAt(2);
        assertEquals("install options", query.getText());
        assertEquals(Query.MATCH_PHRASE, query.getType());
    }

    @Test
    public void propertiesSavedToTheStoreLoadBackFromIt() throws Exception {
        HttpServer server = IxCgi.serve(0, new File("examples/library"));
        try {
            URL store = new URL("http://127.0.0.1:" + server.getAddress().getPort()
                                + "/scripts/ixstatecgi.exe?props");
            Properties table = new Properties();
            table.put("tab", "Search");
            table.put("index", "User Guide");
            table.save(store, "test");
            Properties loaded = new Properties();
            loaded.load(store);
            assertEquals("Search", loaded.get("tab"));
            assertEquals("User Guide", loaded.get("index"));
        } finally {
            // Stopped in finally so a failing assertion does not leave the server running.
            server.stop(0);
        }
    }
}
