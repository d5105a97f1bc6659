/*
 * Static AWT helpers that find the enclosing Frame or Applet of a component by climbing getParent,
 * choose a default font, read and set the frame cursor, convert points between component
 * coordinate spaces, and draw a dotted XOR focus rectangle. The cursor and point helpers rely on
 * frameFromComponent, and getDefaultFont relies on appletFromComponent. When no such ancestor
 * exists, the helpers fall back to defaults or stop at the top container.
 */
package com.ralnoro.ixt.utl;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class GUIutilities {
//=====================================================

public static Frame frameFromComponent(Component component) {

	if (component == null) return null;

	// The component itself counts, so a Frame passed in is returned as it is; reaching the top
	// without finding a Frame yields null.
	while (! (component instanceof Frame) && (component != null))
		component = component.getParent();

	if (component != null)
		return (Frame) component;
	else
		return null;

	} // end frameFromComponent()

	
public static Applet appletFromComponent(Component component) {

	if (component == null) return null;

	while (!(component instanceof Applet) && (component != null))
		component = component.getParent();

	if (component != null)
		return (Applet) component;
	else
		return null;

	} // end appletFromComponent()


public static Font getDefaultFont(Component component) {

    Applet applet = appletFromComponent(component);
    Font font = null;
    String system = System.getProperty("os.name");
    // On the two Windows names the font size is 0, and elsewhere it is 14; an applet's own font,
    // when present, overrides both.
    if (system.equalsIgnoreCase("Windows NT")
        || system.equalsIgnoreCase("Windows 95"))
        font = new Font("default", Font.PLAIN, 0);
    else font = new Font("default", Font.PLAIN, 14);
    if (applet != null && applet.getFont() != null)
        font = applet.getFont();

    return font;
    } // end getDefaultFont()

    public static void setCursor(Component component, int cursorType) {

        Frame thisFrame = frameFromComponent(component);
        // Without an enclosing Frame the call does nothing.
        if (thisFrame != null)
            thisFrame.setCursor(cursorType);

        } // end setCursor()


    public static int getCursorType(Component component) {

        Frame thisFrame = frameFromComponent(component);
        // DEFAULT_CURSOR is returned when no Frame encloses the component.
        if (thisFrame != null)
            return thisFrame.getCursorType();
        else
            return Frame.DEFAULT_CURSOR;

        } // end getCursorType()


//-----------------------------------------------------------
public static Point screenPoint(Component component, Point p) {

    // Passing the frame as the target also adds the frame's own location, so for a top-level frame
    // the result is in screen coordinates.
    Frame frame = frameFromComponent(component);
    return relativePoint(component, frame, p);

    	} // end screenPoint()


public static Point relativePoint(Component aComponent, Component bComponent, Point aPoint) {

    Point b = new Point(aPoint.x,aPoint.y);

    // aPoint is in aComponent's coordinates. The climb stops at bComponent, or at the top
    // ancestor when bComponent is not an ancestor (a null frame, say). That last component's own
    // location is added too.
    while ( !aComponent.equals(bComponent) && aComponent.getParent() != null ) {
        // Example: a button at (10,20) inside a panel at (5,5) inside a frame at (100,50), point
        // (1,1), target the frame: the button adds (10,20), the panel adds (5,5), the loop stops
        // at the frame, and the frame adds (100,50), giving (116,76).
        Point temp = aComponent.location();
        b.x += temp.x;
        b.y += temp.y;

        aComponent = aComponent.getParent();
	} // end while()

    Point temp = aComponent.location();
    b.x += temp.x;
    b.y += temp.y;

    return b;
    } // end relativePoint()

    public static void drawFocusRectangle(Component component, Graphics g, int x, int y, int width, int height) {

      drawFocusRectangle(component, g, new Rectangle(x, y, width, height));
      } // end drawFocusRectangle()


    public static void drawFocusRectangle(Component component, Graphics g, Rectangle client) {

        int           i;

        g.setColor(component.getForeground());
        // In XOR mode, a second identical call erases the rectangle, so drawing again removes the
        // focus mark.
        g.setXORMode(component.getBackground());

        // Each edge is drawn one pixel at a time with zero-length lines, skipping every other
        // pixel to give a dotted line; a width of 5 marks x+0, x+2 and x+4.
        for (i = 0; i < client.width; i++)
            if (((i) % (2)) == 0)
                g.drawLine(client.x+i, client.y, client.x+i, client.y);

        for (i = 0; i < client.height; i++)
            if (((i) % (2)) == 0)
                g.drawLine(client.x, client.y+i, client.x, client.y+i);

        for (i = 0; i < client.height; i++)
            if (((i) % (2)) == 0)
                g.drawLine(client.x+client.width-1, client.y+i, client.x+client.width-1, client.y+i);

        for (i = 0; i < client.width; i++)
            if (((i) % (2)) == 0)
                g.drawLine(client.x+i, client.y+client.height-1, client.x+i, client.y+client.height-1);

        // Restores normal painting, so later drawing on g is not XORed.
        g.setPaintMode();
        } // end drawFocusRectangle()

} // end class GUIutilities
