/*
 * Serves as the corner spacer's paint command and, optionally, its preferred-size command in
 * CODScrollPanel. execute routes on the type of its third argument: a Dimension is filled in place
 * with the spacer's size, a Graphics gets the spacer drawn. The size follows the two scrollbars
 * passed in, and drawing goes through an offscreen image that is kept until the client rectangle
 * changes.
 */
package com.ralnoro.ixt.gui;

import com.ralnoro.ixt.utl.Command;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Scrollbar;

public class CSpacerPaintCommand implements Command {
    protected Image memImage;
    protected Graphics memGraphics;
    protected Scrollbar vScroll;
    protected Scrollbar hScroll;
    protected Rectangle clientSize;
    protected Dimension size;

    /**
     * Registers for size queries only when handlesize is true and the component is a CODComponent;
     * painting still needs its own setPaintCommand call.
     */
    public CSpacerPaintCommand(Component thisComp, Scrollbar hScroll, Scrollbar vScroll, boolean handlesize){
  if(handlesize && thisComp != null &&
            thisComp instanceof CODComponent)
           ((CODComponent)thisComp).setPreferredSizeCommand(this);
  this.vScroll = vScroll;
  this.hScroll = hScroll;
    }

    /**
     * Targets that are not CODComponents, and any other kind of what, are ignored.
     */
    public void execute(Object target, Event event, Object what){
  if( target instanceof CODComponent ){
      if(what instanceof Dimension){
    calculatePreferredSize((CODComponent)target, ((Dimension)what));
      }else if(what instanceof Graphics){
    drawSpacer((CODComponent)target, event, (Graphics)what);
      }
  }
    }


    /**
     * The corner takes space only when both bars show: vertical bar width by horizontal bar
     * height, reusing the width while that height is still 0; otherwise 0x0.
     */
    protected void calculatePreferredSize(CODComponent button,  Dimension size){
  if(vScroll.isVisible() && hScroll.isVisible()){
      Dimension hSize;
      Dimension vSize;
      hSize = hScroll.size();
      vSize = vScroll.size();

      size.width = vSize.width;
      size.height = hSize.height > 0 ? hSize.height : size.width;

  }else{
      size.height = 0;
      size.width = 0;
  }
    }

    protected void drawSpacer(CODComponent button, Event evt, Graphics g ){
  Graphics graphic;
  Rectangle client = button.getClientRect();
  if(client.width <= 0 || client.height <= 0)
      return;
  // The offscreen image and its graphics are made on the first paint and remade whenever the
  // client rectangle differs from the one they were made for.
  if( clientSize == null && client.height > 0 && client.width > 0){
      clientSize = client;
      memImage = button.createImage(client.width, client.height);
      memGraphics = memImage.getGraphics();
  }
  if(!clientSize.equals(client)){
      clientSize = client;
      memImage = button.createImage(client.width, client.height);
      memGraphics = memImage.getGraphics();
  }
  // Falls back to the component's own graphics if no offscreen graphics exist.
  graphic = memGraphics == null ?  button.getGraphics() : memGraphics;
  graphic.setColor(button.getBackground());
  graphic.fillRect(client.x, client.y, client.width, client.height);
  g.drawImage(memImage, 0, 0, button);
    }
}
