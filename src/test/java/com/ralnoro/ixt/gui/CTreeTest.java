/*
 * Checks that a tree with no nodes paints and has no selection, and that the Down key scrolls a
 * selection brought out of view back into view.
 */
package com.ralnoro.ixt.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnoro.ixt.utl.DisplayTree;

import java.awt.Event;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import org.junit.Test;

/** How a tree paints and keeps its selection in view. */
public class CTreeTest {
    private static BufferedImage paint(CTree tree) {
        BufferedImage image = new BufferedImage(tree.getWidth(), tree.getHeight(), BufferedImage.TYPE_INT_RGB);
        tree.paint(image.getGraphics());
        return image;
    }

    @Test
    public void aTreeWithoutNodesPaints() {
        // A null tree, so there are no nodes at all.
        CTree tree = new CTree(null);
        tree.setSize(100, 60);
        paint(tree);
        assertEquals(null, tree.getSelectedNode());
    }

    @Test
    public void theDownArrowBringsTheSelectionBackIntoView() throws Exception {
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < 10; i++)
            lines.append("0|Node ").append(i).append("|x\n");
        CTree tree = new CTree(new DisplayTree(new ByteArrayInputStream(lines.toString().getBytes())));
        tree.setSize(150, 100);
        paint(tree);
        // The number of whole rows that fit the client area.
        int rows = tree.getClientRect().height / tree.rowHeight;
        // Selects a node two rows past the last one that fits, then scrolls back to the top so the
        // selection is out of view.
        tree.selectNode(tree.tree.getVisibleNode(rows + 2));
        tree.setTop(0);
        tree.keyDown(new Event(tree, Event.KEY_ACTION, null), Event.DOWN);
        assertEquals("Node " + (rows + 3), tree.getSelectedNode().getLabel());
        // If 5 rows fit, Down moves from Node 7 to Node 8, and top must fall between 4 and 8.
        assertTrue(tree.getTop() <= rows + 3 && rows + 3 < tree.getTop() + rows);
    }
}
