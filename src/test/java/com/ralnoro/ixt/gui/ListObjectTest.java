/*
 * A row that was selected loses its selection once it is made unselectable.
 */
package com.ralnoro.ixt.gui;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** A list row's selection state. */
public class ListObjectTest {
    @Test
    public void aRowMadeUnselectableIsDeselected() {
        ListObject row = new ListObject("row");
        row.setSelected(true);
        row.setSelectable(false);
        assertFalse(row.isSelected());
    }
}
