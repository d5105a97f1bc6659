/*
 * Checks the tabbed panel. One test draws the whole panel and compares its tab row, pixel by
 * pixel, with an image of the tabs alone. The other checks that a click on an unselected tab
 * selects it.
 */
package com.ralnoro.ixt.gui;

import static org.junit.Assert.assertEquals;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

/** The shown card paints inside the contents area, not over the tabs. */
public class CTabbedPanelTest {
    @Test
    public void theShownCardLeavesTheTabRowAsTheTabsDrawIt() throws Exception {
        Frame frame = new Frame();
        CTabbedPanel tabs = new CTabbedPanel(new Font("Dialog", Font.PLAIN, 12), Color.black, Color.lightGray);
        for (String caption : new String[] {"First", "Second"}) {
            Panel card = new Panel(new BorderLayout());
            // The red canvas fills each card, so any part of the card drawn into the tab row would
            // show up as red pixels.
            card.add("Center", new Canvas() {
                public void paint(Graphics g) {
                    g.setColor(Color.red);
                    g.fillRect(0, 0, getWidth(), getHeight());
                }
            });
            // Only First is added selected.
            tabs.addCard(caption, card, caption.equals("First"));
        }
        frame.add("Center", tabs);
        frame.setSize(300, 200);
        frame.setVisible(true);
        try {
            tabs.displaySelectedContent();
            // Draining the queue lets the shown card lay out before anything is drawn.
            EventQueue.invokeAndWait(() -> { });
            BufferedImage whole = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
            BufferedImage tabsOnly = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
            // Drawing runs on the event thread. tabsOnly gets only the tab shapes, measured first
            // and then painted second card first, then first card.
            EventQueue.invokeAndWait(() -> {
                tabs.paint(whole.getGraphics());
                Graphics g = tabsOnly.getGraphics();
                tabs.measure(g);
                tabs.cardAt(1).paint(g);
                tabs.cardAt(0).paint(g);
            });
            Rectangle tab = tabs.firstCard().getTabBounds();
            // Compares every pixel from the top down to the bottom of the first tab.
            for (int y = 0; y < tab.y + tab.height; y++)
                for (int x = 0; x < 300; x++)
                    assertEquals("pixel " + x + "," + y, tabsOnly.getRGB(x, y), whole.getRGB(x, y));
        } finally {
            frame.dispose();
        }
    }

    @Test
    public void cardsAddedUnselectedPaintAndAClickedTabIsShown() {
        CTabbedPanel tabs = new CTabbedPanel(new Font("Dialog", Font.PLAIN, 12), Color.black, Color.lightGray);
        tabs.addCard("First", new Panel());
        tabs.addCard("Second", new Panel());
        tabs.setSize(300, 200);
        // Painting gives the tabs their bounds, which the click below reads.
        tabs.paint(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB).getGraphics());
        Rectangle tab = tabs.cardAt(1).getTabBounds();
        // The MOUSE_DOWN lands two pixels inside the second tab. It goes to handleEvent directly,
        // with no window shown.
        tabs.handleEvent(new Event(tabs, 0, Event.MOUSE_DOWN, tab.x + 2, tab.y + 2, 1, 0));
        assertEquals("Second", tabs.getSelected().getCaption());
    }
}
