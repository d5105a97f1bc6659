package com.ralnoro.ixt.gui;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

public class CODButton extends CODLabel
{

   //***** CONSTRUCTORS *****

   /**
   *   Constructor.
   */

   public CODButton()
   {
      setMargin(new Dimension(16, 10));
      setComponentStyle(COD_TYPE_BUTTON);
      setTextAlignment(LEFT);
      setTextLocation(EAST);
      setAlignment(CENTER);
      setText("");
      showFocus(true);
   }


   /**
   *   Constructor.
   */

   public CODButton(String label)
   {
      // The no-argument constructor's defaults are applied first, and the label or image given
      // then replaces them.
      this();
      setLabel(label);
   }


   /**
   *   Constructor.
   */

   public CODButton(Image image, Dimension imageSize)
   {
      this();
      setImage(image, imageSize);
   }


   /**
   *   Constructor.
   */

   public CODButton(String label, Image image, Dimension imageSize)
   {
      this();
      setImage(image, imageSize);
      setLabel(label);
   }


   //***** METHODS *****

   /**
   *   Button label accessor.
   */

   public String getLabel()
   {
      return(getText());
   }


   /**
   *   Button label mutator.
   */

   public void setLabel(String label)
   {
      setText(label);
   }


   //***** PAINT CONTENT METHODS *****

   /**
   *   Component paint method. This shows the current state of the
   *   button: pressed while the mouse is down, raised otherwise.
   */

   protected void paintComponent(Event event, Graphics g)
   {
      // Only MOUSE_DOWN draws the pressed look; MOUSE_UP and every other id draw it raised.
      switch(event.id)
      {
         case Event.MOUSE_DOWN:
            drawPressedButton(g);
            break;
         case Event.MOUSE_UP:
            drawRaisedButton(g);
            break;
         default:
            drawRaisedButton(g);
            break;
      }
   }


   //***** EVENT HANDLING METHODS *****

   /**
   *   Mouse move (no buttons down) event handler.
   */

   public boolean mouseMove(Event event, int x, int y)
   {
      // The help command gets the event and the pointer position; the superclass handler runs
      // either way.
      if (helpCommand != null)
      {
         helpCommand.execute(this, event, new Point(x, y));
      }
      return(super.mouseMove(event, x, y));
   }


   /**
   *   Mouse enter event handler.
   */

   public boolean mouseEnter(Event event, int x, int y)
   {
      if (helpCommand != null)
      {
         helpCommand.execute(this, event, new Point(x, y));
      }
      return(super.mouseEnter(event, x, y));
   } // end of mouseEnter method


   /**
   *   Mouse exit event handler.
   */

   public boolean mouseExit(Event event, int x, int y)
   {
      if (helpCommand != null)
      {
         helpCommand.execute(this, event, new Point(x, y));
      }
      return(super.mouseExit(event, x, y));
   } // end of mouseExit method


   /**
   *   Mouse down event handler.
   */

   public boolean mouseDown(Event event, int x, int y)
   {
      // With a mouse-down command set, this button neither records the state, calls the help
      // command nor repaints; only the superclass handler runs.
      if (mouseDownCommand == null)
      {
         lastStateEvent.id = event.id;
         if (helpCommand != null)
         {
            helpCommand.execute(this, event, new Point(x, y));
         }
         // Painting through getGraphics shows the new look at once instead of waiting for a
         // repaint.
         paintNow();
      }
      return(super.mouseDown(event, x, y));
   }


   /**
   *   Mouse up event handler. It will send an action event
   *   if mouse up occurs on the button.
   */

   public boolean mouseUp(Event event, int x, int y)
   {
      if (mouseUpCommand == null)
      {
         lastStateEvent.id = event.id;
         // The raised look is painted before any action event is posted.
         paintNow();
         // A release outside the client area posts no action, so dragging off the button cancels
         // the press.
         if (getClientRect().inside(x, y) == true)
         {
            postEvent(new Event(this, Event.ACTION_EVENT, null));
         }
      }
      return(super.mouseUp(event, x, y));
   }


   /**
   *   Mouse drag event handler. The button is shown pressed
   *   while the mouse is inside it and raised otherwise.
   */

   public boolean mouseDrag(Event event, int x, int y)
   {
      if (mouseDragCommand == null)
      {
         // This uses the same inside test as mouseUp, so the button looks pressed exactly when a
         // release would post an action.
         lastStateEvent.id = (getClientRect().inside(x, y) != true ?
            Event.MOUSE_UP : Event.MOUSE_DOWN);
         paintNow();
      }
      return(super.mouseDrag(event, x, y));
   }


   /**
   *   Paints the button at once through a Graphics of its own, which is then released.
   */

   protected void paintNow()
   {
      Graphics g = getGraphics();
      paint(g);
      if (g != null)
         g.dispose();
   }


   //*****  BUTTON DRAW METHODS *****

   /**
   *   Draw a raised button.
   */

   protected void drawRaisedButton(Graphics g)
   {
      Rectangle clientRect;
      Rectangle entireRect;
      Image image;

      clientRect = getClientRect();
      g.setColor(getBackground());
      //*** USE rect FOR bounds
      g.fillRect(clientRect.x, clientRect.y,
         clientRect.width, clientRect.height);
      entireRect = getEntireRect();
      image = getImage();
      if (isEnabled() == true)
      {
         drawContents(g, entireRect, text, image,
            getImageSize(), null, true);
      }
      else {
         // The disabled image is built on the first disabled paint that has an image and none
         // cached, then reused.
         if ((image != null) && (disabledImage == null))
            disabledImage = makeDisabledImage(image);
         drawContents(g, entireRect, text, disabledImage,
            getImageSize(), null, false);
      }
      // The border is drawn last so it lies over the background fill and the contents.
      drawRaisedButtonBorder(g, entireRect);
   }


   /**
   *   Draw a pressed button.
   */

   protected void drawPressedButton(Graphics g)
   {
      Rectangle clientRect;
      Rectangle entireRect;
      Image image;

      clientRect = getClientRect();
      g.setColor(getBackground());
      //*** USE rect FOR bounds
      g.fillRect(clientRect.x, clientRect.y,
         clientRect.width, clientRect.height);
      entireRect = getEntireRect();
      image = getImage();
      if (isEnabled() == true)
      {
         // This differs from drawRaisedButton only in the Point(1, 1) argument and the recessed
         // border.
         drawContents(g, entireRect, text, image,
            getImageSize(), new Point(1, 1), true);
      }
      else {
         if ((image != null) && (disabledImage == null))
            disabledImage = makeDisabledImage(image);
         drawContents(g, entireRect, text, disabledImage,
            getImageSize(), new Point(1, 1), false);
      }
      drawRecessedButtonBorder(g, entireRect);
   }


};
