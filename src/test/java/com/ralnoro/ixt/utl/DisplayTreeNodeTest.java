/*
 * Writes tree files into a temporary folder and loads them through DisplayTree, checking the
 * nesting rule, node types and the lazy loading of url= subtrees. Each line reads level|label|data
 * with optional options such as icon=.
 */
package com.ralnoro.ixt.utl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** How DisplayTreeNode.load reads a tree file. */
public class DisplayTreeNodeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private URL file(String name, String... lines) throws Exception {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), List.of(lines));
        return file.toURI().toURL();
    }

    @Test
    public void aLevelMoreThanOneDeeperIsRefused() throws Exception {
        try {
            // Level 2 straight after level 0 skips a level; the message counts lines from 1.
            new DisplayTree(file("toc.txt", "0|A|a.html", "2|B|b.html"));
            fail("loaded");
        } catch (IllegalArgumentException e) {
            assertEquals("Line 2: invalid level nesting", e.getMessage());
        }
    }

    @Test
    public void nodesWithChildrenGetType4AndOthersType5() throws Exception {
        DisplayTree tree = new DisplayTree(file("toc.txt", "0|A|a.html", "1|B|b.html", "1|C|c.html|icon=9",
                                                "0|D|d.html"));
        // A is collapsed, so its children are hidden and visible node 1 is D. Once A expands, B
        // and C take places 1 and 2, and icon=9 replaces C's default type 5.
        assertEquals("4", tree.getVisibleNode(0).getType());
        assertEquals("D", tree.getVisibleNode(1).getLabel());
        assertEquals("5", tree.getVisibleNode(1).getType());
        DisplayTreeNode a = tree.getVisibleNode(0);
        a.setExpanded(true);
        assertEquals("5", tree.getVisibleNode(1).getType());
        assertEquals("9", tree.getVisibleNode(2).getType());
        // The data is the path as written, not resolved to a URL.
        assertEquals("b.html", tree.getVisibleNode(1).getData());
    }

    @Test
    public void aUrlSubtreeLoadsOnItsFirstExpansion() throws Exception {
        file("sub.txt", "0|Inner|inner.html");
        DisplayTree tree = new DisplayTree(file("toc.txt", "0|Outer|outer.html|url=sub.txt"));
        DisplayTreeNode outer = tree.getVisibleNode(0);
        assertTrue(outer.getExpandable());
        // The node is expandable before its file is read; expanding loads sub.txt and places Inner
        // one level deeper.
        assertEquals(1, tree.getVisibleNodeCount());
        outer.setExpanded(true);
        assertEquals(2, tree.getVisibleNodeCount());
        assertEquals("Inner", tree.getVisibleNode(1).getLabel());
        assertEquals(1, tree.getVisibleNode(1).getIndent());
    }
}
