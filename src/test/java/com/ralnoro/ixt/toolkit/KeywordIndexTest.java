/*
 * Writes an index file into a temporary folder and reads it with KeywordIndex, whose last argument
 * is the root that reference paths resolve against. Each line is key|page|topic. The tests check
 * how lines group into entries, how find picks an entry and what a missing file gives.
 */
package com.ralnoro.ixt.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** How a keyword index file is read and looked up. */
public class KeywordIndexTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private KeywordIndex index(String... lines) throws Exception {
        File file = new File(folder.getRoot(), "index.txt");
        Files.write(file.toPath(), List.of(lines));
        return new KeywordIndex("Test", file.toURI().toURL(), folder.getRoot().toURI().toURL());
    }

    @Test
    public void referencesAreSingleOrListsWithTopics() throws Exception {
        // A line whose key is empty or a single space adds a reference to the entry above, giving
        // three entries with one, two and three references. getURL(0, 5) still gives alpha's only
        // page.
        KeywordIndex idx = index("alpha|a.html", "beta|b1.html|Beta one", "|b2.html|Beta two",
                                 "gamma|g.html", "|g2.html|Gamma two", " |g3.html");
        URL root = folder.getRoot().toURI().toURL();
        assertEquals(3, idx.numEntries());
        assertEquals(1, idx.getNumReferences(0));
        assertEquals(new URL(root, "a.html"), idx.getURL(0, 5));
        assertNull(idx.getTopic(0, 0));
        assertEquals(2, idx.getNumReferences(1));
        assertEquals("Beta two", idx.getTopic(1, 1));
        assertEquals(new URL(root, "b2.html"), idx.getURL(1, 1));
        assertEquals(3, idx.getNumReferences(2));
        assertNull(idx.getTopic(2, 0));
        assertEquals(new URL(root, "g.html"), idx.getURL(2, 0));
        assertEquals("Gamma two", idx.getTopic(2, 1));
        assertEquals(new URL(root, "g3.html"), idx.getURL(2, 2));
    }

    @Test
    public void findMatchesTheFirstKeyByPrefixIgnoringCase() throws Exception {
        // Keys are searched in file order: FO finds fopen before the exact key fo, form finds
        // Format, and an empty string finds nothing.
        KeywordIndex idx = index("fopen|a.html", "Format|b.html", "fo|c.html");
        assertEquals(0, idx.find("FO"));
        assertEquals(1, idx.find("form"));
        assertEquals(-1, idx.find("fopenx"));
        assertEquals(-1, idx.find(""));
    }

    @Test
    public void aMissingFileGivesTheOneNotFoundEntry() throws Exception {
        KeywordIndex idx = new KeywordIndex("Gone", new File(folder.getRoot(), "none.txt").toURI().toURL(),
                                            folder.getRoot().toURI().toURL());
        assertEquals(1, idx.numEntries());
        assertEquals("Index was not found", idx.getKey(0));
        assertNull(idx.getURL(0, 0));
        assertEquals(0, idx.getNumReferences(0));
        assertNull(idx.getTopic(0, 0));
    }
}
