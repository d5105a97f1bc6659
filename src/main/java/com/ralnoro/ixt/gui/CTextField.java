package com.ralnoro.ixt.gui;

import com.ralnoro.ixt.utl.Command;

import java.awt.Event;
import java.awt.TextField;

/**
 * TextField UI component specialized to generate GUI-->Command events.
 */
public class CTextField extends TextField {
	
	protected Command actionCommand;
	protected Command gotFocusCommand;
	protected Command keyPressCommand;
	protected Command keyReleaseCommand;
	protected Command lostFocusCommand;
	
	/**
	 * Default blank text field.
	 */
	public CTextField() {
		super();
	}

	/**
	 * Default text field of specified number of columns.
	 */
	public CTextField(int columns) {
		super(columns);
	}

	/**
	 * Default text field, specified text.
	 */
	public CTextField(String text) {
		super(text);
	}

	/**
	 * Default text field, with specified text and columns.
	 */
	public CTextField(String text, int columns) {
		super(text, columns);
	}

	/**
	 * Runs the got focus command, if any.
	 */
	public boolean gotFocus(Event event, Object argument) {
		if (gotFocusCommand != null) {
			gotFocusCommand.execute(this, event, argument);
		}
		// Returning false leaves the focus event to default processing.
		return false;
	}

	/**
	 * Runs the lost focus command, if any.
	 */
	public boolean lostFocus(Event event, Object argument) {
		if (lostFocusCommand != null) {
			lostFocusCommand.execute(this, event, argument);
		}
		return false;
	}

	/**
	 * User interface event handling method.
	 */
	public boolean handleEvent(Event evt) {
		switch (evt.id) {
			case Event.KEY_PRESS :
				if (keyPressCommand != null) {
					// The key code is passed boxed as an Integer.
					keyPressCommand.execute(this, evt, new Integer(evt.key));
				}
				break;
			case Event.KEY_RELEASE :
				if (keyReleaseCommand != null) {
					keyReleaseCommand.execute(this, evt, new Integer(evt.key));
				}
				break;
			case Event.ACTION_EVENT :
				if (actionCommand != null) {
					// Action events pass evt.key as well, in the same form as key events.
					actionCommand.execute(this, evt, new Integer(evt.key));
				}
				break;
		}
		// The inherited handler calls gotFocus and lostFocus; it returns false here, so every event
		// goes on to default handling and the parent container after any command runs.
		return super.handleEvent(evt);
	}

	/**
	 * Set the text field action command.
	 */
	public void setActionCommand(Command c) {
		actionCommand = c;
	}

	/**
	 * Set the text field got focus command.
	 */
	public void setGotFocusCommand(Command c) {
		gotFocusCommand = c;
	}

	/**
	 * Set the text field lost focus command.
	 */
	public void setLostFocusCommand(Command c) {
		lostFocusCommand = c;
	}

	/**
	 * Set the text field key press command.
	 */
	public void setKeyPressCommand(Command c) {
		keyPressCommand = c;
	}

	/**
	 * Set the text field key release command.
	 */
	public void setKeyReleaseCommand(Command c) {
		keyReleaseCommand = c;
	}
}
