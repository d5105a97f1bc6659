package com.ralnoro.ixt.gui;

import com.ralnoro.ixt.utl.Command;

import java.awt.Button;
import java.awt.Event;

/**
*   Application button gadget. This allows you to set
*   the Command callback function that is executed when
*   the action occurs for the button component. The
*   Command callback function replaces the action handler.
*/

public class CButton extends Button
{

   //***** DATA MEMBERS ****
   protected Command actionCommand;

   //***** CONSTRUCTORS ****


   /**
   *   Constructor.
   */

   public CButton()
   {
   }


   /**
   *   Constructor.
   */

   public CButton(String label)
   {
      super(label);
   }


   //***** PUBLIC METHODS ****

   /**
   *   This method allows you to set the action
   *   command. From this point on, the client
   *   overrides the action event method of the
   *   widget.
   */

   public void setActionCommand(Command actionCommand)
   {
      this.actionCommand = actionCommand;
   }


   /**
   *   This method dispatches the action event
   *   to the action command handler.
   */

   public boolean action(Event event, Object what)
   {
      // With no command set, an action event does nothing here.
      if (actionCommand != null)
      {
         actionCommand.execute(this, event, what);
      }
      // Returning false leaves the event unhandled, so the AWT passes it on to the parent
      // container after the command has run.
      return(false);
   }



};
