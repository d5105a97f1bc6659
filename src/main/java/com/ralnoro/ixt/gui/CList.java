package com.ralnoro.ixt.gui;

import com.ralnoro.ixt.utl.Command;

import java.awt.Event;
import java.awt.List;

/**
*   List gadget. A selection made by the user runs
*   the select command; a select() made by the code
*   runs nothing.
*/

public class CList extends List
{

   //***** DATA MEMBERS ****
   protected Command selectCommand;

   //***** CONSTRUCTORS ****

   /**
   *   Constructor.
   */

   public CList(int rows, boolean multipleMode)
   {
      super(rows, multipleMode);
   }


   //***** PUBLIC METHODS ****

   /**
   *   This method allows you to set the select
   *   command.
   */

   public void setSelectCommand(Command selectCommand)
   {
      this.selectCommand = selectCommand;
   }


   /**
   *   Dispatches a user's selection to the select
   *   command.
   */

   public boolean handleEvent(Event event)
   {
      if (event.id == Event.LIST_SELECT && selectCommand != null)
      {
         selectCommand.execute(this, event, event.arg);
      }
      return(super.handleEvent(event));
   }


};
