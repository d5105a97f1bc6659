/*
 * Two strips of 33-pixel-square images with 16-pixel cells share one applet; cell (1, 1) of each
 * is expected to be a distinct Image object.
 */
package com.ralnoro.ixt.utl;

import static org.junit.Assert.assertNotSame;

import java.applet.Applet;
import java.awt.image.BufferedImage;

import org.junit.Test;

/** Cells cropped out of image strips. */
public class ImageStripTest {
    @Test
    public void eachStripGivesItsOwnCells() {
        Applet applet = new Applet();
        ImageStrip first = new ImageStrip(applet, "first", new BufferedImage(33, 33, BufferedImage.TYPE_INT_RGB), 16);
        ImageStrip second = new ImageStrip(applet, "second", new BufferedImage(33, 33, BufferedImage.TYPE_INT_RGB), 16);
        assertNotSame(first.getImage(1, 1), second.getImage(1, 1));
    }
}
