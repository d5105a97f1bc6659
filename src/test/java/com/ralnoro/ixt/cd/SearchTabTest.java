/*
 * Works the Search tab of the example page. Each test starts Library, switches to Search and types
 * queries ending in Enter into the query field. One test follows a search through the grouped
 * results, the highlighted page, the query history and a change of search index. The other checks
 * that stopping the applet ends the child process running stubs.IxCgi.
 */
package com.ralnoro.ixt.cd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The Search tab, worked from the example page as a user would, with the engine stand-in. */
public class SearchTabTest {
    private Library lib;
    private SearchPanel search;

    @Before
    public void start() throws Exception {
        lib = new Library();
        lib.tab("Search");
        search = lib.applet.getSearchPanel();
    }

    @After
    public void close() {
        lib.close();
    }

    private void find(String words) throws Exception {
        // '\n' as the last key is what runs the search.
        lib.type(search.queryField, words, '\n');
    }

    private static boolean engineRuns() {
        // Looks for a live child of this JVM whose arguments mention stubs.IxCgi.
        return ProcessHandle.current().children().anyMatch(p -> p.isAlive()
            && String.join(" ", p.info().arguments().orElse(new String[0])).contains("stubs.IxCgi"));
    }

    @Test
    public void searchesGroupsByBookOpensHighlightedPagesAndWalksTheHistory() throws Exception {
        find("options printing");
        assertEquals("Found 3 matches.", search.resultStatus.getText());
        assertEquals("Reference Manual", search.resultsTree.getVisibleNode(0).getLabel());
        // Book headings sit at rows 0 and 3, so the first book shows two of the three matches.
        assertEquals("User Guide", search.resultsTree.getVisibleNode(3).getLabel());
        Matcher shown = Pattern.compile("showDocument Document: (http://127\\.0\\.0\\.1:\\d+/\\S*)#~1")
            .matcher(lib.waitFor("#~1"));
        assertTrue(shown.find());
        try (InputStream page = new URL(shown.group(1)).openStream()) {
            assertTrue(new String(page.readAllBytes()).contains("<A NAME=\"~1\"></A><B>Options</B>"));
        }

        find("errors");
        // Back goes to the previous query and forward returns to the later one.
        lib.press(search.prevQueryButton);
        assertEquals("options printing", search.queryField.getText());
        lib.press(search.nextQueryButton);
        assertEquals("errors", search.queryField.getText());

        lib.press(search.searchBrowseButton);
        SearchBrowseDlg browse = (SearchBrowseDlg) lib.dialog("Search");
        // Expands row 0 of the index tree and selects row 3. OK makes that index the one searched,
        // so "options" now finds 1 match.
        lib.row(search.searchIndexTree, 0, 2);
        lib.row(search.searchIndexTree, 3, 1);
        lib.push(browse.okButton);
        assertEquals("Installing Topics", search.searchIndexLabel.getText());
        find("options");
        assertEquals("Found 1 matches.", search.resultStatus.getText());
    }

    @Test
    public void stoppingTheAppletEndsTheEngine() throws Exception {
        find("options");
        assertTrue(engineRuns());
        lib.applet.stop();
        // Polls for up to 5 s for the process to end.
        for (int i = 0; i < 100 && engineRuns(); i++)
            Thread.sleep(50);
        assertFalse(engineRuns());
    }
}
