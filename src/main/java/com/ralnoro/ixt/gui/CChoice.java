package com.ralnoro.ixt.gui;

import com.ralnoro.ixt.utl.Command;

import java.awt.Choice;
import java.awt.Event;

/**
*   Choice gadget. You can add elements using
*   the addItem() method and delete them using
*   the remove() method.
*   <P>
*   Note that the select() methods are overridden for
*   this class. When the select() method is called
*   explicitly, it automatically causes the action
*   method to be called.
*/

public class CChoice extends Choice
{

   //***** DATA MEMBERS ****
   protected Command actionCommand;

   //***** PUBLIC METHODS ****


   /**
   *   This method allows you to set the action
   *   command.
   */

   public void setActionCommand(Command actionCommand)
   {
      this.actionCommand = actionCommand;
   }


   /**
   *   Action handler. It executes the current command
   *   if it was set.
   */

   public boolean action(Event event, Object what)
   {
      if (actionCommand != null)
      {
         actionCommand.execute(this, event, what);
      }
      return(false);
   }


   /**
   *   Select an item. It overrides the select()
   *   method to have it automatically call the action
   *   handler.
   */

   public synchronized void select(int index)
   {
      // The selection changes before the action, so the command sees the new item.
      super.select(index);
      // The action is called directly, not posted, so the parent container never sees this event,
      // and the command runs while this choice's lock is held.
      action(new Event(this,Event.ACTION_EVENT,null), getItem(index));
   }


   /**
   *   Select an item. It overrides the select()
   *   method to have it automatically call the action
   *   handler.
   */

   public synchronized void select(String item)
   {
      // The inherited select(String) selects through select(int) above, which runs the action
      // once for an item in the list.
      super.select(item);
   }


};
