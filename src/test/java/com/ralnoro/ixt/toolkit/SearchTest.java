/*
 * Runs searches on the examples/library collection in two forms: read from files, with a second
 * URL pointing at stubs/ixcgi, and served over http by IxCgi.serve on a free port. Both
 * collections are built once and shared by all tests, and close calls killsubProcess and stops the
 * server. Helpers list a search's topics, capture what a call prints and round-trip a Search
 * through a Properties stream.
 */
package com.ralnoro.ixt.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnoro.ixt.utl.Properties;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.sun.net.httpserver.HttpServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

import stubs.IxCgi;

/** Searches of the example collection through the engine stand-in, read from files and over http. */
public class SearchTest {
    private static DocCollection files;
    private static DocCollection served;
    private static HttpServer server;

    @BeforeClass
    public static void open() throws Exception {
        Search.localHost = "127.0.0.1";
        files = new DocCollection(new File("examples/library/").toURI().toURL(),
                                  new File("stubs/ixcgi").toURI().toURL());
        // Port 0 takes a free port; the served home URL is built from the port actually bound.
        server = IxCgi.serve(0, new File("examples/library"));
        served = new DocCollection(new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/"));
    }

    @AfterClass
    public static void close() {
        Search.killsubProcess();
        server.stop(0);
    }

    private static Search search(DocCollection collection, int index, String text, int type) {
        return collection.getSearchIndex(index).doSearch(new Query(text, type));
    }

    private static List<String> topics(Search search) {
        List<String> topics = new ArrayList<>();
        for (int i = 0; i < search.numHits(); i++)
            topics.add(search.getTopic(i));
        return topics;
    }

    /** Runs the work with standard output kept; returns what it printed. */
    private static String printed(ThrowingRunnable work) throws Throwable {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            work.run();
        } finally {
            // Restored in finally so a failing assertion inside work does not leave output
            // captured for later tests.
            System.setOut(console);
        }
        return out.toString();
    }

    private static String read(URL url) throws Exception {
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes());
        }
    }

    @Test
    public void queryTypesMatchAnyAllOrThePhraseWithWildcardsAndGroups() {
        Search any = search(files, 0, "options printing", Query.MATCH_ANY_WORD);
        assertEquals(List.of("Options", "Commands", "Everyday Use"), topics(any));
        assertEquals(100.0f, any.getRelevance(0), 0);
        assertTrue(any.getRelevance(1) < 100 && any.getRelevance(2) < any.getRelevance(1));

        assertEquals(List.of("Options"), topics(search(files, 0, "install options", Query.MATCH_ALL_WORDS)));
        assertEquals(List.of("Options"), topics(search(files, 0, "install options", Query.MATCH_PHRASE)));
        // A phrase keeps word order, so the reversed pair finds nothing.
        assertEquals(List.of(), topics(search(files, 0, "options install", Query.MATCH_PHRASE)));
        assertEquals(List.of("Installing", "Options"), topics(search(files, 0, "instal*", Query.MATCH_ANY_WORD)));
        assertEquals(List.of("Error Messages"), topics(search(files, 0, "err?r", Query.MATCH_ANY_WORD)));
        // Compared as a set, so only which pages match is checked, not their order.
        assertEquals(Set.of("Everyday Use", "Options"), new HashSet<>(
                     topics(search(files, 0, "(printing, install) AND command", Query.MATCH_BOOLEAN))));
    }

    @Test
    public void aSubsetKeySearchesOnlyThePagesHoldingTheKey() {
        // Search index 3 is expected to carry a subset key, which narrows the hits to the pages
        // holding it.
        assertEquals(List.of("Options"), topics(search(files, 3, "options", Query.MATCH_ANY_WORD)));
    }

    @Test
    public void noMatchGivesNoHitsAndNoError() {
        Search search = search(files, 0, "zebra", Query.MATCH_ANY_WORD);
        assertEquals(0, search.numHits());
        assertEquals(null, search.getErrorString());
    }

    @Test
    public void aLeadingWildcardIsRefusedBeforeTheEngineIsAsked() throws Throwable {
        // A refused query leaves numHits at -1, unlike an empty result's 0, and prints its reason,
        // which printed captures.
        String printed = printed(() ->
            assertEquals(-1, search(files, 0, "*tall", Query.MATCH_ANY_WORD).numHits()));
        assertTrue(printed.contains("Wildcard cannot be first character in a term"));
    }

    @Test
    public void theHighlightedPageHasTheWordsInBold() throws Exception {
        Search search = search(files, 0, "options", Query.MATCH_ANY_WORD);
        URL page = search.getURL(0);
        // The copy carries a BASE tag naming the original page so its relative links still
        // resolve, an anchor ~1 before the first match, and each match in bold.
        String html = read(search.getHighlightedURL(page));
        assertTrue(html.contains("<BASE HREF=\"" + page + "\">"));
        assertTrue(html.contains("<H1><A NAME=\"~1\"></A><B>Options</B></H1>"));
        assertTrue(html.contains("Install <B>options</B>"));
    }

    @Test
    public void aCollectionServedOverHttpIsSearchedAndHighlightedThere() throws Exception {
        Search search = search(served, 0, "options", Query.MATCH_ANY_WORD);
        assertEquals(List.of("Options", "Commands"), topics(search));
        URL page = search.getURL(0);
        assertEquals(new URL(served.getHomeURL(), "books/ref/options.html"), page);
        assertTrue(read(search.getHighlightedURL(page)).contains("<B>Options</B>"));
    }

    private static byte[] save(Search search) throws Exception {
        Properties saved = new Properties();
        saved.put("search", search);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        saved.save(out, "search");
        return out.toByteArray();
    }

    private static Search restore(byte[] saved) throws Exception {
        Properties loaded = new Properties();
        loaded.load(new ByteArrayInputStream(saved));
        return (Search) loaded.get("search");
    }

    @Test
    public void aSearchSavedOverHttpLoadsBackWithItsHitsUnlessALaterSaveReplacedThem()
            throws Throwable {
        byte[] printing = save(search(served, 0, "printing", Query.MATCH_ANY_WORD));
        // toGMTString has whole-second resolution. Waiting for it to change gives the second save
        // a different date, which the stale restore below relies on.
        String first = new Date().toGMTString();
        while (new Date().toGMTString().equals(first))
            Thread.sleep(50);
        Search options = search(served, 0, "options", Query.MATCH_ANY_WORD);
        byte[] later = save(options);

        // The later save restores as a finished search with the same hits, URLs and query text,
        // tied to a collection whose search tool matches the served one.
        Search back = restore(later);
        assertTrue(back.isDone());
        assertEquals(topics(options), topics(back));
        assertEquals(options.getURL(1), back.getURL(1));
        assertEquals("options", back.getQuery().getText());
        assertEquals(served.getSearchIndex(1).getSearchTool(),
                     back.searchIndex.getDocCollection().getSearchIndex(1).getSearchTool());

        // The earlier save's results were replaced on the store by the later one, so its date no
        // longer matches. Restore prints a warning and leaves the search with no hits and not
        // done.
        String printed = printed(() -> {
            Search stale = restore(printing);
            assertEquals(0, stale.numHits());
            assertFalse(stale.isDone());
        });
        assertTrue(printed.contains(">>> dates do not match in restored search results"));
    }

    @Test
    public void restoredHitsWithoutARelevanceLoadAndSort() throws Exception {
        Search search = search(served, 0, "options", Query.MATCH_ANY_WORD);
        byte[] saved = save(search);
        // Overwrites the stored results with a body in the save format: a #searchDate line equal
        // to saveDate, which restore checks, then relevance|topic|path lines, one of them with
        // null relevance.
        HttpURLConnection conn = (HttpURLConnection) search.saveURL.openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(("#searchDate: " + search.saveDate.toGMTString() + "\n"
                       + "null|Commands|books/ref/commands.html\n50.0|Options|books/ref/options.html\n").getBytes());
        }
        assertEquals(200, conn.getResponseCode());

        Search back = restore(saved);
        assertTrue(back.isDone());
        // The hit with null relevance is expected after the one with 50.0 under both sorts.
        back.sortByRelevance();
        assertEquals(List.of("Options", "Commands"), topics(back));
        back.sortByBookRelevance();
        assertEquals(List.of("Options", "Commands"), topics(back));
    }

    @Test
    public void resultsThatCannotBeSavedAreLeftOutOfTheSave() throws Exception {
        // Search index 1 of the served collection gives results the save leaves out, so only the
        // query returns and the search is not done.
        Search back = restore(save(search(served, 1, "options", Query.MATCH_ANY_WORD)));
        assertEquals("options", back.getQuery().getText());
        assertFalse(back.isDone());
    }
}
