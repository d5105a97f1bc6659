/*
 * Checks that CChoice and CTextField run their Command once per step. The command records its
 * third argument in runs.
 */
package com.ralnoro.ixt.gui;

import static org.junit.Assert.assertEquals;

import com.ralnoro.ixt.utl.Command;

import java.awt.Event;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The widgets that run a command for each step of the user, once a step. */
public class CommandWidgetsTest {
    private final List<Object> runs = new ArrayList<>();
    private final Command command = (source, event, what) -> runs.add(what);

    @Test
    public void aChoiceSelectedByItsTextRunsItsCommandOnce() {
        CChoice choice = new CChoice();
        choice.addItem("words");
        choice.addItem("phrase");
        choice.setActionCommand(command);
        // A select by text made in code still runs the command, once, with the item's text.
        choice.select("phrase");
        assertEquals(List.of("phrase"), runs);
    }

    @Test
    public void aTextFieldRunsItsFocusCommands() {
        CTextField field = new CTextField();
        field.setGotFocusCommand(command);
        field.setLostFocusCommand(command);
        // Each posted focus event passes its argument to the command, in order.
        field.postEvent(new Event(field, Event.GOT_FOCUS, "got"));
        field.postEvent(new Event(field, Event.LOST_FOCUS, "lost"));
        assertEquals(List.of("got", "lost"), runs);
    }
}
