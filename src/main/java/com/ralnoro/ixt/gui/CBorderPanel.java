package com.ralnoro.ixt.gui;

import java.awt.Graphics;
import java.awt.Insets;

/**
*   Panel with a thin border drawn just inside its edge.
*   Its insets keep the children inside the border.
*/

public class CBorderPanel extends CPanel
{

   //***** DATA MEMBERS ****
   protected int borderLess;

   //***** CONSTRUCTORS ****

   /**
   *   Constructor for a panel with a border.
   */

   public CBorderPanel()
   {
      this(0);
   }


   /**
   *   Constructor. A non-zero borderLess gives a panel
   *   with no border and no insets.
   */

   public CBorderPanel(int borderLess)
   {
      this.borderLess = borderLess;
   }


   //***** PUBLIC METHODS ****

   /**
   *   Keeps the children inside the border.
   */

   public Insets insets()
   {
      if (borderLess != 0)
         return(new Insets(0, 0, 0, 0));
      return(new Insets(3, 3, 3, 3));
   }


   /**
   *   Draws the border one pixel inside the edge.
   */

   public void paint(Graphics g)
   {
      if (borderLess == 0)
      {
         g.setColor(getBackground().darker());
         g.drawRect(1, 1, size().width - 3, size().height - 3);
      }
      super.paint(g);
   }


};
