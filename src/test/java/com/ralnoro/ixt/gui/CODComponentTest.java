/*
 * Checks three things on the drawn components: sizing with a preferred-size callback, splitting
 * text into lines, and repainting a label when its image changes.
 */
package com.ralnoro.ixt.gui;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.Test;

/** Sizing, text lines and repaints of the drawn components. */
public class CODComponentTest {
    @Test
    public void aPreferredSizeCallbackLeavesTheMarginAsItIs() {
        CODComponent c = new CODComponent();
        // The callback adds 10 to the width it is passed. Both calls give 15 and the margin stays
        // 5 by 5, so the growth neither piles up nor changes the margin.
        c.setPreferredSizeCommand((source, event, size) -> ((Dimension) size).width += 10);
        assertEquals(new Dimension(15, 5), c.preferredSize());
        assertEquals(new Dimension(15, 5), c.preferredSize());
        assertEquals(new Dimension(5, 5), c.getMargin());
    }

    @Test
    public void textIsSplitIntoLinesWithEveryCharacterKept() {
        assertEquals(List.of("Ünïcödé Δ", "π ✓"), new CODComponent().formatText("Ünïcödé Δ\nπ ✓"));
        // Both \n and \r\n end a line, and no \r is left in the parts.
        assertEquals(List.of("Δ", "π"), new CODPanel().formatText("Δ\r\nπ"));
    }

    @Test
    public void aNewImageIsPaintedWhileOnlyTheImageShows() throws Exception {
        int[] repaints = {0};
        // repaint is overridden only to count the calls.
        CODLabel label = new CODLabel("text") {
            public void repaint() {
                repaints[0]++;
            }
        };
        Frame frame = new Frame();
        frame.add(label);
        frame.setSize(200, 100);
        frame.setVisible(true);
        try {
            label.showLabel(false);
            // Only the label's text is hidden, and the count is reset before the image is set, so
            // exactly one repaint is expected.
            repaints[0] = 0;
            label.setImage(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), new Dimension(16, 16));
            assertEquals(1, repaints[0]);
        } finally {
            frame.dispose();
        }
    }
}
