package com.ralnoro.ixt.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Event;

import org.junit.Test;

/** A held scroll repeats until it is released. */
public class PowerScrollTest {
    private PowerScroll scroll;

    @Test
    public void aReleaseWhileAStepIsUnderWayStopsTheRepeats() throws Exception {
        CODScrollbar bar = new CODScrollbar() {
            public void setValue(int value) {
                // the user lets go while the worker moves the bar
                scroll.endPowerScroll();
                super.setValue(value);
            }
        };
        bar.setValues(0, 1, 0, 100);
        scroll = new PowerScroll(bar);
        scroll.powerScroll(new Event(bar, Event.SCROLL_LINE_DOWN, null));
        for (int i = 0; i < 100 && bar.getValue() == 0; i++)
            Thread.sleep(20);
        Thread.sleep(300);
        assertNull(scroll.getEvent());
        assertEquals(1, bar.getValue());
    }
}
