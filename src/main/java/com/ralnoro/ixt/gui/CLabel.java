/*
 * Builds on the AWT Label, adding only constructors that pass an optional text and alignment
 * straight to it.
 */
package com.ralnoro.ixt.gui;

import java.awt.Label;

/**
*   Label (text string) gadget.
*/

public class CLabel extends Label
{

   //***** CONSTRUCTORS ****

   /**
   *   Constructor.
   */

   public CLabel()
   {
   }


   /**
   *   Constructor.
   */

   public CLabel(String label)
   {
      super(label);
   }


   /**
   *   Constructor.
   */

   public CLabel(String label, int alignment)
   {
      // Label accepts only its LEFT, CENTER or RIGHT constants here and rejects any other value.
      super(label, alignment);
   }


};
