package com.ralnoro.ixt.gui;

import com.ralnoro.ixt.utl.Command;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Event;

/**
*   Checkbox (or radio) gadget. Used to display
*   a checkbox or radio box and its label.
*   This allows you to dispatch the action event
*   to the action command.
*/

public class CCheckbox extends Checkbox
{

   //***** DATA MEMBERS ****
   protected Command actionCommand;

   //***** CONSTRUCTORS ****


   /**
   *   Constructor for checkbox.
   */

   public CCheckbox(String label)
   {
      super(label);
   }


   /**
   *   Constructor for radio box.
   */

   public CCheckbox(String label, CheckboxGroup group, boolean state)
   {
      // A non-null group shows the box as a radio box in that group; state sets whether it starts
      // checked.
      super(label, group, state);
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
      if (actionCommand != null)
      {
         actionCommand.execute(this, event, what);
      }
      // Returning false leaves the event unhandled, so the parent container still receives it
      // after the command runs.
      return(false);
   }



};
