package com.ralnoro.ixt.gui;

/**
*   Looks up the hex RGB digits of the 16 HTML colour names.
*/

public class ColorLookup
{

   //***** DATA MEMBERS ****
   private static final String names[] = {
      "black", "silver", "gray", "white", "maroon", "red", "purple", "fuchsia",
      "green", "lime", "olive", "yellow", "navy", "blue", "teal", "aqua" };
   private static final String values[] = {
      "000000", "C0C0C0", "808080", "FFFFFF", "800000", "FF0000", "800080", "FF00FF",
      "008000", "00FF00", "808000", "FFFF00", "000080", "0000FF", "008080", "00FFFF" };

   //***** PUBLIC METHODS ****

   /**
   *   Returns the hex digits of a colour name, case ignored,
   *   or null for a name that is not known.
   */

   public static String getColor(String name)
   {
      for (int i = 0; i < names.length; i++)
      {
         if (names[i].equalsIgnoreCase(name))
            return(values[i]);
      }
      return(null);
   }


};
