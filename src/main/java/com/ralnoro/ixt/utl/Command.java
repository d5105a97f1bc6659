/*
 * Contract for a callback whose execute method receives an object, an AWT Event and an extra
 * argument.
 */
package com.ralnoro.ixt.utl;

import java.awt.Event;

public interface Command {
//=====================================================

public void execute(Object o, Event e, Object arg);


} // end interface Command
