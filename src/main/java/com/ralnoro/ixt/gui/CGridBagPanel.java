package com.ralnoro.ixt.gui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
*   Wrapper for the GridBagLayout class.
*   <P>
*   To use this, do not call the setLayout method directly,
*   simply use the addComponent methods to add your
*   gadgets to this panel.
*/

public class CGridBagPanel extends CBorderPanel
{
   //***** CONSTRUCTORS *****

   public CGridBagPanel()
   {
      // Field initializers run before this body, so layout is already set here although it is
      // declared further down.
      setLayout(layout);
   }


   //***** VARIABLES *****

   protected GridBagLayout layout = new GridBagLayout();


   //***** CONSTRUCTORS *****

   /**
   *   Constructor.
   */

   public CGridBagPanel(int borderLess)
   {
      super(borderLess);
      setLayout(layout);
   }


   //***** PUBLIC METHODS *****

   /**
   *   Adds specified component to this panel according
   *   to the 9 parameters supplied by this method. This
   *   method is not as easy to use as the other
   *   addComponent methods.
   */

   public void addComponent(Component component, int gridX, int gridY,
      int gridW, int gridH, double weightX, double weightY,
      int anchor,int fill, Insets insets)
   {
      // A new constraints object on each call keeps one component's settings from carrying over to
      // the next.
      GridBagConstraints c = new GridBagConstraints();
      c.gridx = gridX;
      c.gridy = gridY;
      c.gridwidth = gridW;
      c.gridheight = gridH;
      c.anchor = anchor;
      c.fill = fill;
      c.weightx = weightX;
      c.weighty = weightY;
      c.insets = insets;
      // Constraints are set before the add, so the layout already has them when the component is
      // first placed.
      layout.setConstraints(component, c);
      add(component);
   }


   /**
   *   Adds specified component to this panel according
   *   to the 8 parameters supplied by this method, with
   *   empty insets.
   */

   public final void addComponent(Component component, int gridX, int gridY,
      int gridW, int gridH, double weightX, double weightY,
      int anchor,int fill)
   {
      // The shorter forms are final and all end in the ten-argument form, so a subclass overriding
      // that one method changes every add.
      addComponent(component, gridX, gridY, gridW, gridH,
         weightX, weightY, anchor, fill, new Insets(0, 0, 0, 0));
   }


   /**
   *   Adds specified component to this panel according
   *   to the 6 parameters supplied by this method,
   *   anchored to the north west without fill.
   */

   public final void addComponent(Component component, int gridX, int gridY,
      int gridW, int gridH, double weightX, double weightY)
   {
      addComponent(component, gridX, gridY, gridW, gridH,
         weightX, weightY, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
         new Insets(0, 0, 0, 0));
   }


   /**
   *   Adds specified component to this panel according
   *   to the 4 parameters supplied by this method, with
   *   zero weights, anchored to the north west without fill.
   */

   public final void addComponent(Component component, int gridX, int gridY,
      int gridW, int gridH)
   {
      // With zero weights the component takes no extra space when the panel grows.
      addComponent(component, gridX, gridY, gridW, gridH,
         0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
         new Insets(0, 0, 0, 0));
   }


}; // end of class
