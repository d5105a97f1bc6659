package com.ralnoro.ixt.utl;

import static org.junit.Assert.assertEquals;

import java.awt.Panel;
import java.awt.Point;

import org.junit.Test;

/** Points of a component in the coordinates of its ancestors. */
public class GUIutilitiesTest {
    @Test
    public void aPointIsMovedByEachEnclosingOffset() {
        Panel outer = new Panel(null);
        Panel inner = new Panel();
        outer.add(inner);
        outer.setLocation(5, 5);
        inner.setLocation(10, 20);
        assertEquals(new Point(18, 29), GUIutilities.relativePoint(inner, outer, new Point(3, 4)));
        // no Frame encloses them: the climb ends at the top panel
        assertEquals(new Point(18, 29), GUIutilities.screenPoint(inner, new Point(3, 4)));
    }
}
