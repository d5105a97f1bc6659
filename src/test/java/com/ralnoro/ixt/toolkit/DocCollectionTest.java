/*
 * Builds small collections from contents files written into a temporary folder and checks the
 * trees, keyword and search indexes and URL table that DocCollection derives from them. Each
 * contents line reads level|label|folder with an optional field of options such as index, noindex,
 * search=, key=, notoc or url=. The load helper writes that file and sets home before
 * constructing, so every expected URL resolves against the same folder.
 */
package com.ralnoro.ixt.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.ixt.utl.DisplayTreeNode;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Enumeration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** How loadContents reads a contents file. */
public class DocCollectionTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private URL home;

    private DocCollection load(String... lines) throws Exception {
        Files.write(new File(folder.getRoot(), "contents.txt").toPath(), java.util.List.of(lines));
        home = folder.getRoot().toURI().toURL();
        return new DocCollection(home);
    }

    /**
     * Skips i children and casts the next one, so i is zero-based: child(root, 1) is the second
     * top-level entry.
     */
    private static DocCollectionNode child(DisplayTreeNode node, int i) {
        Enumeration e = node.elements();
        while (i-- > 0)
            e.nextElement();
        return (DocCollectionNode) e.nextElement();
    }

    @Test
    public void anEntryFollowedByADeeperOneIsACategoryElseABook() throws Exception {
        // Cat and Sub are followed by deeper lines and become categories of types 1 and 2, while
        // Book A, Book B and Lone are not and become books of type 3. Only those two categories
        // are counted, so category 2 is past the end and gives null.
        DocCollection c = load("0|Cat|.", "1|Book A|a", "1|Sub|s", "2|Book B|b", "0|Lone|l");
        DisplayTreeNode root = c.getTOC().getRootNode();
        DocCollectionNode cat = child(root, 0);
        assertEquals("1", cat.getType());
        assertEquals("3", child(cat, 0).getType());
        assertEquals("2", child(cat, 1).getType());
        assertEquals("3", child(child(cat, 1), 0).getType());
        assertEquals("3", child(root, 1).getType());
        assertEquals(2, c.getNumIndexCategories());
        assertEquals("Sub", c.getIndexCategory(1));
        assertNull(c.getIndexCategory(2));
    }

    @Test
    public void indexOptionsGiveEachEntryItsKeywordIndex() throws Exception {
        // None has noindex and is skipped, so category 0 holds Cat, Plain and Moved as indexes 0
        // to 2, and the top-level book Bare makes the fourth in the full list. index=kw/keys.txt
        // resolves inside Moved's folder m/, whose m/kw/ becomes the root.
        DocCollection c = load("0|Cat|.|index", "1|Plain|p", "1|None|n|noindex", "1|Moved|m|index=kw/keys.txt",
                               "0|Bare|b");
        assertEquals(new URL(home, "index.txt"), c.getIndex(0, 0).getIndexURL());
        assertEquals(new URL(home, "p/index.txt"), c.getIndex(0, 1).getIndexURL());
        assertEquals(new URL(home, "m/kw/keys.txt"), c.getIndex(0, 2).getIndexURL());
        assertEquals(new URL(home, "m/kw/"), c.getIndex(0, 2).getRootURL());
        assertNull(c.getIndex(0, 3));
        assertEquals(3, c.getNumIndexes(0));
        assertEquals(4, countElements(c.listKeywordIndex()));
    }

    private static int countElements(Enumeration e) {
        int n = 0;
        for (; e.hasMoreElements(); e.nextElement())
            n++;
        return n;
    }

    @Test
    public void searchOptionsGiveEachEntryItsSearchIndex() throws Exception {
        // None is skipped here too, leaving four search indexes in category 0. search=ix/s.ix?k1
        // splits into a file under k/ and subset key k1, key=k2 reuses Cat's file with its own
        // key, and search=?k3 keeps the default name search.ix.
        DocCollection c = load("0|Cat|.|search", "1|Plain|p", "1|None|n|nosearch", "1|Keyed|k|search=ix/s.ix?k1",
                               "1|Subset|u|key=k2", "0|Other|o|search=?k3");
        String dir = home.getFile();
        SearchIndex cat = c.getSearchIndex(0, 0);
        assertEquals(dir + "search.ix", cat.getIndexFilePath());
        assertNull(cat.getSubsetKey());
        assertEquals(c, cat.getDocCollection());
        SearchIndex plain = c.getSearchIndex(0, 1);
        assertEquals(dir + "p/search.ix", plain.getIndexFilePath());
        assertNull(plain.getDocCollection());
        SearchIndex keyed = c.getSearchIndex(0, 2);
        assertEquals(dir + "k/ix/s.ix", keyed.getIndexFilePath());
        assertEquals(new URL(home, "k/ix/"), keyed.getRootURL());
        assertEquals("k1", keyed.getSubsetKey());
        SearchIndex subset = c.getSearchIndex(0, 3);
        assertEquals(cat.getIndexFilePath(), subset.getIndexFilePath());
        assertEquals("k2", subset.getSubsetKey());
        assertNull(c.getSearchIndex(0, 4));
        assertEquals(4, c.getNumSearchIndexes(0));
        assertEquals(dir + "o/search.ix", c.getSearchIndex(4).getIndexFilePath());
        assertEquals("k3", c.getSearchIndex(4).getSubsetKey());
    }

    @Test
    public void tocOptionsKeepDropOrLinkAnEntry() throws Exception {
        // notoc removes Dropped, toc=none keeps Kept as a leaf, and url=start.html makes Linked
        // expandable with its data resolved inside l/.
        DocCollection c = load("0|Cat|.", "1|Kept|k|toc=none", "1|Dropped|d|notoc", "1|Linked|l|url=start.html");
        DocCollectionNode cat = child(c.getTOC().getRootNode(), 0);
        assertEquals(2, cat.numChildren());
        DocCollectionNode kept = child(cat, 0);
        assertEquals("Kept", kept.getLabel());
        assertFalse(kept.getExpandable());
        DocCollectionNode linked = child(cat, 1);
        assertEquals("Linked", linked.getLabel());
        assertTrue(linked.getExpandable());
        assertEquals(new URL(home, "l/start.html"), linked.getData());
    }

    @Test
    public void theUrlTableLabelsBaseUrlsOfCategoriesAndSearchableBooks() throws Exception {
        // Same shares Book's folder b/ and the first label stays; Unsearched has nosearch and gets
        // no entry, so two remain.
        DocCollection c = load("0|Cat|.", "1|Book|b", "1|Same|b", "1|Unsearched|u|nosearch");
        assertEquals("Cat", c.getURLTable().get(home.toString()));
        assertEquals("Book", c.getURLTable().get(new URL(home, "b/").toString()));
        assertNull(c.getURLTable().get(new URL(home, "u/").toString()));
        assertEquals(2, c.getURLTable().size());
    }

    @Test(timeout = 10000)
    public void anEntryWithoutARootHasTheHomeFolderAndTheNextEntryStays() throws Exception {
        // Shelf has no folder field and is expected to take the home folder, while the next line,
        // Book, stays its child. The timeout fails a reading that never ends instead of stalling
        // the run.
        DocCollection c = load("0|Shelf", "1|Book|b", "0|Last");
        DocCollectionNode shelf = child(c.getTOC().getRootNode(), 0);
        assertEquals("Book", child(shelf, 0).getLabel());
        assertEquals("Shelf", c.getURLTable().get(home.toString()));
        assertEquals(new URL(home, "index.txt"), c.getKeywordIndex(1).getIndexURL());
    }

    @Test(timeout = 10000)
    public void aLastEntryThatCannotBeFinishedEndsTheReading() throws Exception {
        // Book is the last line and its toc option names a path outside the collection; the book
        // is still expected in the tree.
        DocCollection c = load("0|Cat|.", "1|Book|b|toc=c:/docs/toc.txt");
        assertEquals("Book", child(child(c.getTOC().getRootNode(), 0), 0).getLabel());
    }

    @Test
    public void anEntryDroppedFromATreeIsNoLongerCounted() throws Exception {
        // Unindexed has noindex, so the index tree shows only Indexed.
        DocCollection c = load("0|Indexed|i", "0|Unindexed|u|noindex");
        assertEquals(1, c.getIndexTOC().getVisibleNodeCount());
        assertEquals("Indexed", c.getIndexTOC().getVisibleNode(0).getLabel());
    }
}
