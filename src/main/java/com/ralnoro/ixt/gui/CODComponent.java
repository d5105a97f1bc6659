package com.ralnoro.ixt.gui;

import com.ralnoro.ixt.utl.Command;
import com.ralnoro.ixt.utl.GUIutilities;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

/**
* The CODComponent class encompasses all of the common functionality that is needed
* for a component to be a basic COD object.
*/
public class CODComponent extends Canvas
{

// Component Style:
/*===========================================================================
  Attributes for the CODComponent.
===========================================================================*/
	// Style for the component.
	private Color background = Color.lightGray;
	private Color foreground = Color.black;
	private Dimension margin = new Dimension(5,5);
	private Font font;
	/**
	 * Size of the current offscreen image; null until the first buffer is made.
	 */
	private Rectangle componentRect;
	private boolean enabled = true;
	private int componentStyle;
	private int borderStyle;

	// Focus Related.
	private boolean focus = false;
	private boolean showFocus = false;

	// Stored event for paint or repaints.
	protected Event lastStateEvent;


// Double Buffering Info:
/*===========================================================================
  Double Buffering Info
===========================================================================*/
	// Local canvas for double buffering.
	protected Image memImage;
	protected Graphics memGraphics;


// Commands:
/*===========================================================================
  Commands
===========================================================================*/
	// Standard component callbacks.
	protected Command actionCommand;

	// Help Commands.
	protected Command helpCommand;
	protected Command sbHelpCommand;
	protected Command bHelpCommand;

	// Mouse Commands.
	protected Command mouseDownCommand;
	protected Command mouseDragCommand;
	protected Command mouseEnterCommand;
	protected Command mouseExitCommand;
	protected Command mouseMoveCommand;
	protected Command mouseUpCommand;

	// Component draw callback.
	protected Command paintCommand;
	protected Command preferredSizeCommand;


// Static Attributes:
/*===========================================================================
  Static Attributes
===========================================================================*/
	// Cursor static attributes.
	protected static final int CROSSHAIR_CURSOR = Frame.CROSSHAIR_CURSOR;
	protected static final int DEFAULT_CURSOR = Frame.DEFAULT_CURSOR;
	protected static final int E_RESIZE_CURSOR = Frame.E_RESIZE_CURSOR;
	protected static final int HAND_CURSOR = Frame.HAND_CURSOR;
	protected static final int MOVE_CURSOR = Frame.MOVE_CURSOR;
	protected static final int NE_RESIZE_CURSOR = Frame.NE_RESIZE_CURSOR;
	protected static final int NW_RESIZE_CURSOR = Frame.NW_RESIZE_CURSOR;
	protected static final int N_RESIZE_CURSOR = Frame.N_RESIZE_CURSOR;
	protected static final int SE_RESIZE_CURSOR = Frame.SE_RESIZE_CURSOR;
	protected static final int SW_RESIZE_CURSOR = Frame.SW_RESIZE_CURSOR;
	protected static final int S_RESIZE_CURSOR = Frame.S_RESIZE_CURSOR;
	protected static final int TEXT_CURSOR = Frame.TEXT_CURSOR;
	protected static final int WAIT_CURSOR = Frame.WAIT_CURSOR;
	protected static final int W_RESIZE_CURSOR = Frame.W_RESIZE_CURSOR;

	// Constants for the CODComponent identity methods.
	public static final int COD_TYPE_WINDOW  =  0;
	public static final int COD_TYPE_LABEL   =  1;
	public static final int COD_TYPE_BUTTON  =  2;
	public static final int COD_TYPE_TOOL    =  3;
	public static final int COD_TYPE_LIST    =  4;

	// BorderStyle Styles.
	public static final int BS_NONE                = 0;
	public static final int BS_FLAT                = 1;
	public static final int BS_THREE_D_LIST        = 2;
	public static final int BS_THREE_D_RAISED      = 3;
	public static final int BS_THREE_D_RECESSED    = 4;
	public static final int BS_BUTTON_RAISED       = 5;
	public static final int BS_BUTTON_RECESSED     = 6;
	public static final int BS_TOOL_RAISED         = 7;
	public static final int BS_TOOL_RECESSED       = 8;
	public static final int BS_BASIC_RAISED        = 9;
	public static final int BS_BASIC_RECESSED      = 10;

	// Valid Help styles.
	public static final int NONE       = 0;
	public static final int BUBBLE_HELP   = 1;
	public static final int STATUS_BAR_HELP   = 2;

	// Valid Label attributes.
	public static final int NORTH = 0;
	public static final int SOUTH = 1;
	public static final int EAST = 2;
	public static final int WEST = 3;

	public static final int LEFT = 0;
	public static final int CENTER = 1;
	public static final int RIGHT = 2;


/*==========================================================================
    Constructors
  ==========================================================================*/
    /**
    * Default constructor.
    */
	public CODComponent()
	{
		super();
		// Component Style.
		setComponentStyle(COD_TYPE_WINDOW);
		// borderStyle already starts at BS_NONE, so this call changes nothing and triggers no
		// repaint.
		setBorderStyle(BS_NONE);

		// Initialize the lastStateEvent and set any navigation modifiers.
		lastStateEvent = new Event(this, Event.MOUSE_UP, null);
		lastStateEvent.modifiers = 0;
	}


/*==========================================================================
    Setter/Getter methods.
  ==========================================================================*/
   	/**
   	 * Get the font for this component.
   	 */
	public Font getFont()
	{
		// Fallback order: the font set on this component, then the inherited Component font, then
		// the utilities default.
		Font font = this.font;
		if (font == null) font = super.getFont();
		if (font == null) font = GUIutilities.getDefaultFont(this);
		return font;
	}


   	/**
   	 * Set the font for this component.
   	 */
	public void setFont(Font font)
	{
		setFont(font,true);
	}


   	/**
   	 * Set the font for this component.
   	 */
	protected void setFont(Font font, boolean repaint)
	{
		// The new font is compared with the effective font, including the inherited and default
		// fallbacks. Setting a font equal to what is already shown does not store it and does not
		// repaint.
		if( ! getFont().equals(font) )
		{
			this.font = font;
			if ((repaint) && (isShowing()))
				repaint();
		}
	}


   	/**
   	 * Get the background color of the control.
   	 */
	public Color getBackground()
   	{
        return background;
   	}


   	/**
   	 * Get the foreground color of the control.
   	 */
   	public Color getForeground()
   	{
        return foreground;
   	}


   	/**
   	 * Set the background color of the control.
   	 */
	public void setBackground(Color background)
   	{
		setBackground(background, true);
   	}


   	/**
   	 * Set the background color of the control.
   	 */
	protected void setBackground(Color background, boolean repaint)
   	{
   		// A repaint happens only when the color actually changes and the component is on screen.
   		// Callers passing repaint=false must repaint themselves.
   		if (! this.background.equals(background))
   		{
			this.background = background;
			if ((repaint) && (isShowing()))
				repaint();
   		}
   	}


   	/**
   	 * Set the foreground color of the control.
   	 */
	public void setForeground(Color foreground)
   	{
   		setForeground(foreground, true);
   	}


   	/**
   	 * Set the foreground color of the control.
   	 */
	public void setForeground(Color foreground, boolean repaint)
   	{
   		if (! this.foreground.equals(foreground))
   		{
	 		this.foreground = foreground;
			if ((repaint) && (isShowing()))
				repaint();
    	}
    }


    /**
     * Return a Dimension that holds the height and width margins that surround
     * the primary display portion of the component.
     */
	public Dimension getMargin()
	{
		return margin;
	}


    /**
     * Set a Dimension that holds the height and width margins that surround
     * the primary display portion of the component..
     */
	public void setMargin(Dimension margin)
	{
		setMargin(margin,true);
	}


    /**
     * Set a Dimension that holds the height and width margins that surround
     * the primary display portion of the component..
     */
	protected void setMargin(Dimension margin, boolean repaint)
	{
		if (! margin.equals(this.margin))
		{
			this.margin = margin;
			if ((repaint) && (isShowing()))
				repaint();
		}
	}


   	/**
     * Set the CODComponent's Style number..
     */
	protected void setComponentStyle(int style)
	{
		componentStyle = style;
	}


   	/**
     * Return the CODComponent's Style number..
     */
	public int getComponentStyle()
	{
		return componentStyle;
	}


   	/**
     * Sets the border style for this component.
     */
	public void setBorderStyle(int style)
	{
		setBorderStyle(style,true);
	}


   	/**
     * Sets the border style for this component.
     */
	protected void setBorderStyle(int style, boolean repaint)
	{
		if (style != borderStyle)
		{
			borderStyle = style;
			if ((repaint) && (isShowing()))
				repaint();
		}
	}


   	/**
     * Gets the border style for this component.
     */
	public int getBorderStyle()
	{
		return borderStyle;
	}


  	/**
  	 * Sets the type of Help Style for the component.
  	 */
    public void setHelpStyle(String helpStyle)
    {
		// Any string other than "bubble", "status" or "none" maps to -1, which the int version
		// ignores, so the current help command stays in place. The match is case-insensitive.
		int style = -1;
    	if (helpStyle.equalsIgnoreCase("bubble"))
    	{
    		style = BUBBLE_HELP;
    	}
    	else if (helpStyle.equalsIgnoreCase("status"))
    	{
    		style = STATUS_BAR_HELP;
    	}
    	else if (helpStyle.equalsIgnoreCase("none"))
    	{
    		style = NONE;
    	}
    	setHelpStyle(style);
    }


  	/**
  	 * Sets the type of Help Style for the component.
  	 */
    public void setHelpStyle(int helpStyle)
    {
    	// The current bubble or status command is copied into helpCommand at this moment. Set them
    	// with setBubbleHelpCommand or setStatusBarHelpCommand first; setting them later does not
    	// change the active help command until this method is called again.
    	switch (helpStyle)
    	{
		case NONE:
			// Set the function to be null.
    		setHelpCommand(null);
			break;

		case BUBBLE_HELP:
			// Use the bubble help function.
    		setHelpCommand(bHelpCommand);
			break;

		case STATUS_BAR_HELP:
			// Use the status bar help function.
    		setHelpCommand(sbHelpCommand);
			break;

	    // Invalid styles are ignored.
    	}
    }


   	/**
   	 * Disable the control. This method calls Component.disable(), then
   	 * repaints it because most components change state on disable.
   	 */
   	public synchronized void disable()
	{
		// enabled mirrors the Component state, so repeated disable calls do nothing and do not
		// repaint again.
		if (enabled)
		{
			super.disable();
			enabled = false;
			if (isShowing()) repaint();
   		}
   	}


   	/**
   	 * Enable the control. This calls Component.enable(), then repaints
   	 * it because most components change state on enable.
   	 */
   	public synchronized void enable()
	{
		if (!enabled)
		{
			super.enable();
			enabled = true;
			if (isShowing()) repaint();
   		}
   	}


   	/**
   	 * Handles a gain focus event.
   	 */
   	public boolean gotFocus(Event event, Object what)
	{
		focus = true;
		// When a focus rect is shown, the component repaints so the rect appears or disappears. It
		// then returns false whatever the superclass returned; otherwise the superclass result is
		// passed on.
		if (showFocus())
		{
			super.gotFocus(event,what);
			// Repaint on a focus change.
			repaint();
			return false;
		}
		else
			return super.gotFocus(event,what);
   	}


   	/**
   	 * Handles a lost focus event.
   	 */
   	public boolean lostFocus(Event event, Object what)
	{
		focus = false;
		if (showFocus())
		{
			super.lostFocus(event,what);
			// Repaint on a focus change.
			repaint();
			return false;
		}
		else
			return super.lostFocus(event,what);
   	}


   	/**
   	 * Get whether a focus rect should be shown when the component has focus.
   	 */
   	public boolean showFocus()
	{
		return showFocus;
   	}


   	/**
   	 * Set whether a focus rect should be shown when the component has focus.
   	 */
	public void showFocus(boolean showFocus)
	{
		if (this.showFocus != showFocus)
		{
			this.showFocus = showFocus;
			if (isShowing()) repaint();
		}
	}


   	/**
     * Returns true if the current component has the input focus, else false.
     */
	public boolean hasFocus()
	{
		return focus;
	}


   	/**
     * Create a offscreen graphics object for double buffering.
     */
	protected synchronized void createMemGraphics(boolean repaint)
	{
		// The buffer is rebuilt only when the component has a non-empty size that differs from the
		// size last buffered. Plain repaints reuse the same image, and a zero-size component keeps
		// whatever buffer it had.
		Rectangle client = getEntireRect();
		if (((client.width > 0) && (client.height > 0)) &&
		    ((componentRect == null) || (! client.equals(componentRect))))
		{
			// Before the component has a peer, createImage returns null. Painting then draws
			// straight to the screen graphics instead (see paintDoubleBuffer).
			memImage = createImage(client.width, client.height);
			if (memGraphics != null)
				memGraphics.dispose();
			if (memImage != null)
				memGraphics = memImage.getGraphics();

			// Update the last frame dimensions.
			componentRect = client;
			if(repaint) repaint();
		}
	}


   	/**
     * Override this so we can receive reshape notifications.
     */
	public synchronized void reshape(int x, int y, int w, int h)
	{
		// Same as Component.reshape, except we need to replace the graphics.
		super.reshape(x, y, w, h);
		// Component.setBounds, setSize and resize all end up in reshape, so this override sees
		// every size change and keeps the offscreen image the same size as the component.
		createMemGraphics(true);
	}


	/**
	 * Overide the component paint method to create our own double buffering.
	 * */
	public void update(Graphics g)
	{
		// Override the base class, to eliminate erasing before paint.
		paint(g);
	}


	/**
	 * This method performs the entire paint operation.
	 */
	public void paint(Graphics g)
	{
		// Double buffer the rendering of the canvas.
		if (g != null)
			paintDoubleBuffer(g);
	}


	/**
	 * This method performs the entire paint operation.
	 */
	protected void paintDoubleBuffer(Graphics g)
	{
		// Clippers must set the clip rect, so grab it each time in case it is
		// changed. The graphics object must be different than the one we cache
		// since we need to modify the clip rect for drawing to work properly.
		Rectangle clip = g.getClipRect();
		Rectangle client = getEntireRect();
		Graphics given = g;
		if ((componentRect != null) && (! client.equals(clip)))
		{
			// The clipping rect has been changed, get set new graphics again and set it to the
			// old rectangle for drawing area.
			g.dispose();
			g = getGraphics();
			g.clipRect(client.x, client.y, client.width, client.height);
		}

		// No repaint is requested here because we are already inside a paint. Passing true would
		// schedule another paint from within this one.
		createMemGraphics(false);
		Graphics graphic = ((memGraphics == null) ? g : memGraphics);
		graphic.setFont(getFont());

		// Each paint gets a new Event carrying the last stored state id and argument, so a paint
		// callback cannot change lastStateEvent itself. The constructor seeds that state, so it is
		// never null here.
		Event event = new Event(this, lastStateEvent.id, lastStateEvent.arg);

		if (paintCommand != null)
			paintCommand.execute(this, event, graphic);
		else
			paintComponent(event, graphic);

		// The buffer covers the entire component starting at 0,0, so one drawImage replaces every
		// pixel and no erase is needed.
		if (memImage != null)
		{
			// Paint the image to the screen all at once.
			g.drawImage(memImage, 0, 0, this);
		}
		// A Graphics obtained above for the whole component is released here.
		if (g != given)
			g.dispose();
	}


	/**
	 * This method renders the class to the canvas.
	 */
	protected void paintComponent(Event event, Graphics g)
	{
		Rectangle client = getClientRect();

		// Clear the rect on a resize.
		g.setColor(getBackground());
		g.fillRect(client.x, client.y, client.width, client.height);

		// Draw the border.
		client = getEntireRect();
		switch( getBorderStyle() )
		{
		case CODComponent.BS_NONE:
			drawNoBorder(g,client);
			break;
	
		case CODComponent.BS_FLAT:
			drawFlatBorder(g,client);
			break;
	
		// BS_THREE_D_LIST and BS_THREE_D_RECESSED draw the same border.
		case CODComponent.BS_THREE_D_LIST:
			drawRecessedBorder(g, client);
			break;
	
		case CODComponent.BS_THREE_D_RECESSED:
			drawRecessedBorder(g, client);
			break;
	
		case CODComponent.BS_THREE_D_RAISED:
			drawRaisedBorder(g, client);
			break;

		case CODComponent.BS_BUTTON_RAISED:
			drawRaisedButtonBorder(g, client);
			break;
	
		case CODComponent.BS_BUTTON_RECESSED:
			drawRecessedButtonBorder(g, client);
			break;
	
		case CODComponent.BS_TOOL_RAISED:
			drawRaisedToolBorder(g, client);
			break;
	
		case CODComponent.BS_TOOL_RECESSED:
			drawRecessedToolBorder(g, client);
			break;
	
		case CODComponent.BS_BASIC_RAISED:
			drawRaisedBasicBorder(g, client);
			break;
	
		case CODComponent.BS_BASIC_RECESSED:
			drawRecessedBasicBorder(g, client);
			break;
	
		default :
			drawNoBorder(g,client);
			break;
		}

	}


	/**
	 * This method returns the area of the component inside the border.
	 */
	public Rectangle getClientRect()
	{
		// Example: a 100x40 component with BS_BUTTON_RAISED has a 2x2 border, giving a client rect
		// of (2,2,96,36). With BS_NONE it would be (1,1,98,38).
		Rectangle client = getEntireRect();
		client.x += getBorderSize().width;
		client.y += getBorderSize().height;
		client.width = ((bounds().width) - (2 * getBorderSize().width));
		client.height = ((bounds().height) - (2 * getBorderSize().height));

		return client;
	}


	/**
	 * This method returns the entire area of the component.
	 */
	public Rectangle getEntireRect()
	{
		// A new Rectangle is built on every call, so callers such as getClientRect may change it
		// freely. The origin is always 0,0 because painting uses component-local coordinates.
		Rectangle client = new Rectangle();
		client.x = 0;
		client.y = 0;
		client.width = bounds().width;
		client.height = bounds().height;

		return client;
	}


	/**
	 * This method returns the amount of the window in pixels that the border of this
	 * window takes up.
	 */
	public Dimension getBorderSize()
	{
		// BS_NONE still reserves one pixel, because drawNoBorder paints that ring in the
		// background color. Any unrecognized style reserves two pixels.
		switch( borderStyle )
		{
		case CODComponent.BS_NONE:
		case CODComponent.BS_FLAT:
		case CODComponent.BS_BASIC_RAISED:
		case CODComponent.BS_BASIC_RECESSED:
			return new Dimension(1,1);

		case CODComponent.BS_THREE_D_LIST:
		case CODComponent.BS_THREE_D_RECESSED:
		case CODComponent.BS_THREE_D_RAISED:
		case CODComponent.BS_BUTTON_RAISED:
		case CODComponent.BS_BUTTON_RECESSED:
		case CODComponent.BS_TOOL_RAISED:
		case CODComponent.BS_TOOL_RECESSED:
			return new Dimension(2,2);

		default :
			return new Dimension(2,2);
		}
	}


	/**
	 * This method is used to determine the newWidth and newHeight of this
	 * window.
	 */
	public Dimension preferredSize()
	{
		// With no callback the preferred size is the margin. The callback is given a copy to
		// adjust, so the margin itself stays as it is.
		Dimension pSize = new Dimension(getMargin());
		if (preferredSizeCommand != null)
		{
			// Let the callback adjust the size.
			preferredSizeCommand.execute(this, null, pSize);
			return pSize;
		}

		return pSize;
	}


	/**
	 * This method is used to determine the minimum width and height of this
	 * component.
	 */
	public Dimension minimumSize()
	{
		// The minimum size is always the same as the preferred size.
		return preferredSize();
	}


	/**
	 * This method is used to determine the newWidth and newHeight of this
	 * window.
	 */
	public Dimension defaultPreferredSize()
	{
		// Returns Component's own sizing, bypassing the margin and callback logic above.
		return super.preferredSize();
	}


	/**
	 * This method is used to determine the minimum width and height of this
	 * component.
	 */
	public Dimension defaultMinimumSize()
	{
		return super.minimumSize();
	}


	/**
	 * This method performs actions for the control when certain events are fired on it.
	 * @param event The event to test for actions.
	 * @param what The object of the event.
	 * @return boolean In accordance with the super class the action method
	 *         returns true if the event was consumed.
	 */
	public boolean action(Event event, Object what)
	{
		// The callback runs first, then the superclass decides whether the event counts as
		// consumed. The mouse handlers below follow the same pattern and pass the position as a
		// new Point.
		if (actionCommand != null)
			actionCommand.execute(this, event, what);

		return super.action(event,what);
	}


	/**
	 * This method performs actions for the control when certain events are fired on it.
	 * @param event The event to test for actions.
	 * @param x The x location of the mouse.
	 * @param y The y location of the mouse.
	 * @return boolean In accordance with the super class the mouseDown method
	 *         returns true if the event was consumed.
	 */
	public boolean mouseDown(Event event, int x, int y)
	{
		if (mouseDownCommand != null)
			mouseDownCommand.execute(this, event, (new Point(x,y)));

		return super.mouseDown(event, x, y);
	}


	/**
	 * This method performs actions for the control when certain events are fired on it.
	 * @param event The event to test for actions.
	 * @param x The x location of the mouse.
	 * @param y The y location of the mouse.
	 * @return boolean In accordance with the super class the mouseUp method
	 *         returns true if the event was consumed.
	 */
	public boolean mouseUp(Event event, int x, int y)
	{
		if (mouseUpCommand != null)
			mouseUpCommand.execute(this, event, (new Point(x,y)));

		return super.mouseUp(event, x, y);
	}


	/**
	 * This method performs actions for the control when certain events are fired on it.
	 * @param event The event to test for actions.
	 * @param x The x location of the mouse.
	 * @param y The y location of the mouse.
	 * @return boolean In accordance with the super class the mouseDrag method
	 *         returns true if the event was consumed.
	 */
	public boolean mouseDrag(Event event, int x, int y)
	{
		if (mouseDragCommand != null)
			mouseDragCommand.execute(this, event, (new Point(x,y)));

		return super.mouseDrag(event, x, y);
	}


	/**
	 * This method performs actions for the control when certain events are fired on it.
	 * @param event The event to test for actions.
	 * @param x The x location of the mouse.
	 * @param y The y location of the mouse.
	 * @return boolean In accordance with the super class the mouseMove method
	 *         returns true if the event was consumed.
	 */
	public boolean mouseMove(Event event, int x, int y)
	{
		if (mouseMoveCommand != null)
			mouseMoveCommand.execute(this, event, (new Point(x,y)));

		return super.mouseMove(event, x, y);
	}


	/**
	 * This method performs actions for the control when certain events are fired on it.
	 * @param event The event to test for actions.
	 * @param x The x location of the mouse.
	 * @param y The y location of the mouse.
	 * @return boolean In accordance with the super class the mouseEnter method
	 *         returns true if the event was consumed.
	 */
	public boolean mouseEnter(Event event, int x, int y)
	{
		if (mouseEnterCommand != null)
			mouseEnterCommand.execute(this, event, (new Point(x,y)));

		return super.mouseEnter(event, x, y);
	}


	/**
	 * This method performs actions for the control when certain events are fired on it.
	 * @param event The event to test for actions.
	 * @param x The x location of the mouse.
	 * @param y The y location of the mouse.
	 * @return boolean In accordance with the super class the mouseExit method
	 *         returns true if the event was consumed.
	 */
	public boolean mouseExit(Event event, int x, int y)
	{
		if (mouseExitCommand != null)
			mouseExitCommand.execute(this, event, (new Point(x,y)));

		return super.mouseExit(event, x, y);
	}


	/**
	 * This method sets the callback to be called when the mouse
	 * is dragged inside of the component. The callback is called
	 * with the source being the component, the Event that triggered
	 * this action, and the mouse location as a Point.
	 */
	public void setMouseDragCommand(Command command)
	{
		mouseDragCommand = command;
	}


	/*==========================================================================
    	setMouseUpCommand

    	This function sets the callback to be called when the mouse
        is released inside of the component. The callback is called
        with the source being the component, the Event that triggered
        this action, and the mouse location as a Point.
  	==========================================================================*/
	public void setMouseUpCommand(Command command)
	{
		mouseUpCommand = command;
	}


	/*==========================================================================
    	setMouseDownCommand

    	This function sets the callback to be called when the mouse
        is pressed inside of the component. The callback is called
        with the source being the component, the Event that triggered
        this action, and the mouse location as a Point.
  	==========================================================================*/
	public void setMouseDownCommand(Command command)
	{
		mouseDownCommand = command;
	}


	/*==========================================================================
    	setPaintCommand

    	This function sets the callback to be called when the component needs
        to be painted. It is called with the component as the source, the
        paint Event, and the Graphics context to draw into.
  	==========================================================================*/
	public void setPaintCommand(Command aCommand)
	{
	    paintCommand = aCommand;
	}


	/*==========================================================================
    	setPreferredSizeCommand

    	This function sets the callback to be called when the preferred size
        of the component is requested. It is called with the component as the
        source, a null event, and the Dimension to adjust.
  	==========================================================================*/
	public void setPreferredSizeCommand(Command aCommand)
	{
	    // The callback returns the newWidth and newHeight for the preferredSize of the window.
	    preferredSizeCommand = aCommand;
	}


	/*==========================================================================
    	setActionCommand

    	This function accepts a command that is invoked when an action
    	event occurs. It calls the command with the component as the source.
  	==========================================================================*/
	public void setActionCommand(Command aCommand)
	{
	    actionCommand = aCommand;
	}


	/*==========================================================================
    	setHelpCommand

    	This function accepts a command that is invoked when the button
    	is needs to display help.
  	==========================================================================*/
	public void setHelpCommand(Command aCommand)
	{
	    helpCommand = aCommand;
	}


	/*==========================================================================
    	setBubbleHelpCommand

    	This function accepts a command that is invoked when the button
    	is needs to display bubble help.
  	==========================================================================*/
	public void setBubbleHelpCommand(Command aCommand)
	{
	    bHelpCommand = aCommand;
	}


	/*==========================================================================
    	setStatusBarHelpCommand

    	This function accepts a command that is invoked when the button
    	is needs to display status bar help.
  	==========================================================================*/
	public void setStatusBarHelpCommand(Command aCommand)
	{
	    sbHelpCommand = aCommand;
	}


/*==========================================================================
    Font Methods.
  ==========================================================================*/
	/*==========================================================================
    	This method returns the ascent of text in the component's font.
  	==========================================================================*/
	public int getTextAscent()
	{
		FontMetrics fm = getFontMetrics(getFont());
		int ret;
		// Without font metrics the ascent, descent and height all read as 0.
		if (fm != null)
			ret = fm.getMaxAscent();
		else
			ret = 0;
		return ret;
	}


	/*==========================================================================
    	This method returns the descent of text in the component's font.
  	==========================================================================*/
	public int getTextDescent()
	{
		FontMetrics fm = getFontMetrics(getFont());
		int ret;
		if (fm != null)
			ret = fm.getMaxDescent();
		else
			ret = 0;
		return ret;
	}


	/*==========================================================================
    	This method returns the height of text in the component's font.
  	==========================================================================*/
	public int getTextHeight()
	{
		FontMetrics fm = getFontMetrics(getFont());
		int ret;
		if (fm != null)
			ret = fm.getHeight();
		else
			ret = 0;
		return ret;
	}


	/*==========================================================================
    	This method calculates the height and width of a string.
  	==========================================================================*/
	public Dimension getTextExtent(String text)
	{
		// The Graphics is not consulted, so none is obtained.
		return getTextExtent(null, text);
	}


	/*==========================================================================
    	This method calculates the height and width of a string in the
      component's font.
  	==========================================================================*/
	public Dimension getTextExtent(Graphics g, String text)
	{
		return getTextExtent(g, getFont(), text);
	}


	/*==========================================================================
    	This method calculates the height and width of a string in the specified
      font.
  	==========================================================================*/
	public Dimension getTextExtent(Graphics g, Font aFont, String text)
	{
		int h, w;
		FontMetrics fm = getFontMetrics(aFont);
		if (fm != null)
		{
			// The height here is maxAscent plus maxDescent, without leading, so it can be smaller
			// than getTextHeight, which uses FontMetrics.getHeight. An empty string is reported as
			// zero width without measuring it.
			h = fm.getMaxAscent() + fm.getMaxDescent();
			if (text.equals(""))
				w = 0;
			else
				w = fm.stringWidth(text);
		}
		else
		{
			// Fall back to the margin size.
			h = getMargin().height;
			w = getMargin().width;
		}
		return new Dimension(w,h);
	}


	/*==========================================================================
    	This method removes characters from the end of a string until it fits
      the width of the rectangle.
  	==========================================================================*/
	public String trimToFit(String text, Rectangle rect)
	{
		// getTextExtent(String) measures with the component's current font.
		Dimension textSize = getTextExtent(text);
		try
		{
			while(textSize.width > rect.width)
			{
				if (text.length() > 0)
				{
					text = text.substring(0, (text.length() - 1));
					textSize = getTextExtent(text);
				}
				else
				{
					text = "";
					break;
				}
			}
		}
		catch (StringIndexOutOfBoundsException e)
		{
			text = "";
		}

		return text;
	}


	/*==========================================================================
    	This method splits a string into its lines.
  	==========================================================================*/
	public Vector formatText(String string)
	{
		Vector text = new Vector();
		// readLine splits on \n, \r or \r\n. A trailing line break adds no empty element, and an
		// empty string gives an empty Vector.
		BufferedReader data_stream = new BufferedReader(new StringReader(string));

		try
		{
			String data = "";
			while ((data = data_stream.readLine()) != null)
				text.addElement(data);
		}
		catch (IOException exc)
		{
    	}
		return text;
	}


/*==========================================================================
    Manager methods.
  ==========================================================================*/
	/**
	 *  Set the cursor to one of the predefined cursor constants.
	 */
	public void setCursor(int cursorType)
	{
		// The cursor id should be one of the cursor constants above.
		GUIutilities.setCursor(this, cursorType);
	}


/*==========================================================================
    Border Drawing Methods.
  ==========================================================================*/
	/**
	 * This method draws the border in the background color.
	 */
	public void drawNoBorder(Graphics g, Rectangle client)
	{
		drawFlatBorder(g, getBackground(), client);
	}


	/**
	 * This method draws a flat black border.
	 */
	public void drawFlatBorder(Graphics g, Rectangle client)
	{
	    drawFlatBorder(g, Color.black, client);
	}


	/**
	 * This method draws a flat border in the given color.
	 */
	protected void drawFlatBorder(Graphics g, Color color, Rectangle client)
	{
	    g.setColor(color);
	    // drawRect covers width+1 by height+1 pixels, so one is subtracted to keep the outline
	    // inside the rectangle. Example: for a 10x10 rect the right edge is at x=9.
	    g.drawRect(client.x, client.y, client.width-1, client.height-1);
	}


	/**
	 * This method draws a recessed 3D border.
	 */
	public void drawRecessedBorder(Graphics g, Rectangle client)
	{
		// Draw the 3 D border.
		g.setColor(getBackground().darker());
		// Light and dark edges stop two pixels short, so the far corners are drawn by the opposite
		// edge. The black inner ring on the top-left and the background ring on the bottom-right
		// make the border two pixels thick, which matches getBorderSize.
		g.drawLine(client.x, (client.y + client.height)-2, client.x , client.y);
		g.drawLine(client.x, client.y, (client.x + client.width)-2 , client.y);

		g.setColor(getBackground().brighter());
		g.drawLine((client.x + client.width)-1, client.y, (client.x + client.width)-1, (client.y + client.height)-1);
		g.drawLine((client.x + client.width)-1, (client.y + client.height)-1, client.x, (client.y + client.height)-1);

		g.setColor(Color.black);
		g.drawLine(client.x+1, (client.y + client.height)-3, client.x+1, client.y+1);
		g.drawLine(client.x+1, client.y+1, (client.x + client.width)-3, client.y+1);

		g.setColor(getBackground());
		g.drawLine((client.x + client.width)-2, client.y+1, (client.x + client.width)-2, (client.y + client.height)-2);
		g.drawLine((client.x + client.width)-2, (client.y + client.height)-2, client.x, (client.y + client.height)-2);
	}


	/**
	 * This method draws a raised 3D border.
	 */
	public void drawRaisedBorder(Graphics g, Rectangle client)
	{
		// Draw the 3 D border.
		g.setColor(getBackground().brighter());
		g.drawLine(client.x, (client.y + client.height)-2, client.x , client.y);
		g.drawLine(client.x, client.y, (client.x + client.width)-2 , client.y);

		g.setColor(Color.black);
		g.drawLine((client.x + client.width)-1, client.y, (client.x + client.width)-1, (client.y + client.height)-1);
		g.drawLine((client.x + client.width)-1, (client.y + client.height)-1, client.x, (client.y + client.height)-1);

		g.setColor(getBackground().darker());
		g.drawLine((client.x + client.width)-2, client.y+1, (client.x + client.width)-2, (client.y + client.height)-2);
		g.drawLine((client.x + client.width)-2, (client.y + client.height)-2, client.x+1, (client.y + client.height)-2);
	}


	/**
	 * This method draws a raised button border.
	 */
	public void drawRaisedButtonBorder(Graphics g, Rectangle client)
	{
		// Draw the 3 D border.
		g.setColor(getBackground().brighter());
		g.drawLine(client.x, (client.y + client.height)-2, client.x, client.y);
		g.drawLine(client.x, client.y, (client.x + client.width)-2, client.y);

		g.setColor(Color.black);
		g.drawLine((client.x + client.width)-1, client.y, (client.x + client.width)-1, (client.y + client.height)-1);
		g.drawLine((client.x + client.width)-1, (client.y + client.height)-1, client.x, (client.y + client.height)-1);

		g.setColor(getBackground().darker());
		g.drawLine((client.x + client.width)-2, client.y+1, (client.x + client.width)-2, (client.y + client.height)-2);
		g.drawLine((client.x + client.width)-2, (client.y + client.height)-2, client.x+1, (client.y + client.height)-2);
	}


	/**
	 * This method draws a recessed button border.
	 */
	public void drawRecessedButtonBorder(Graphics g, Rectangle client)
	{
		// Draw the 3D border.
		g.setColor(Color.black);
		g.drawLine(client.x, (client.y + client.height)-1, client.x , client.y);
		g.drawLine(client.x, client.y, (client.x + client.width)-1 , client.y);
		g.drawLine((client.x + client.width)-1, client.y, (client.x + client.width)-1, (client.y + client.height)-1);
		g.drawLine((client.x + client.width)-1, (client.y + client.height)-1, client.x, (client.y + client.height)-1);

		g.setColor(getBackground().darker());
		g.drawLine(client.x+1, (client.y + client.height)-2, client.x+1, client.y+1);
		g.drawLine(client.x+1, client.y+1, (client.x + client.width)-2, client.y+1);
		g.drawLine((client.x + client.width)-2, client.y+1, (client.x + client.width)-2, (client.y + client.height)-2);
		g.drawLine((client.x + client.width)-2, (client.y + client.height)-2, client.x+1, (client.y + client.height)-2);
	}


	/**
	 * This method draws a raised tool border.
	 */
	public void drawRaisedToolBorder(Graphics g, Rectangle client)
	{
		// Draw the 3 D border.
		g.setColor(getBackground().brighter());
		g.drawLine(client.x, (client.y + client.height)-2, client.x , client.y);
		g.drawLine(client.x, client.y, (client.x + client.width)-2 , client.y);

		g.setColor(Color.black);
		g.drawLine((client.x + client.width)-1, client.y, (client.x + client.width)-1, (client.y + client.height)-1);
		g.drawLine((client.x + client.width)-1, (client.y + client.height)-1, client.x, (client.y + client.height)-1);

		g.setColor(getBackground().darker());
		g.drawLine((client.x + client.width)-2, client.y+1, (client.x + client.width)-2, (client.y + client.height)-2);
		g.drawLine((client.x + client.width)-2, (client.y + client.height)-2, client.x+1, (client.y + client.height)-2);
	}


	/**
	 * This method draws a recessed tool border.
	 */
	public void drawRecessedToolBorder(Graphics g, Rectangle client)
	{
		// Draw the 3 D border.
		g.setColor(getBackground().darker());
		g.drawLine(client.x, (client.y + client.height)-2, client.x , client.y);
		g.drawLine(client.x, client.y, (client.x + client.width)-2 , client.y);

		g.setColor(Color.black);
		g.drawLine((client.x + client.width)-1, client.y, (client.x + client.width)-1, (client.y + client.height)-1);
		g.drawLine((client.x + client.width)-1, (client.y + client.height)-1, client.x, (client.y + client.height)-1);

		g.setColor(getBackground().brighter());
		g.drawLine((client.x + client.width)-2, client.y+1, (client.x + client.width)-2, (client.y + client.height)-2);
		g.drawLine((client.x + client.width)-2, (client.y + client.height)-2, client.x+1, (client.y + client.height)-2);
	}


	/**
	 * This method draws a recessed basic border.
	 */
	public void drawRecessedBasicBorder(Graphics g, Rectangle client)
	{
		// Draw the 3 D border.
		g.setColor(getBackground().darker());
		g.drawLine(client.x, (client.y + client.height)-2, client.x , client.y);
		g.drawLine(client.x, client.y, (client.x + client.width)-2 , client.y);

		g.setColor(getBackground().brighter());
		g.drawLine((client.x + client.width)-1, client.y, (client.x + client.width)-1, (client.y + client.height)-1);
		g.drawLine((client.x + client.width)-1, (client.y + client.height)-1, client.x, (client.y + client.height)-1);
	}


	/**
	 * This method draws a raised basic border.
	 */
	public void drawRaisedBasicBorder(Graphics g, Rectangle client)
	{
		// Draw the 3 D border.
		g.setColor(getBackground().brighter());
		g.drawLine(client.x, (client.y + client.height)-2, client.x , client.y);
		g.drawLine(client.x, client.y, (client.x + client.width)-2 , client.y);

		g.setColor(getBackground().darker());
		g.drawLine((client.x + client.width)-1, client.y, (client.x + client.width)-1, (client.y + client.height)-1);
		g.drawLine((client.x + client.width)-1, (client.y + client.height)-1, client.x, (client.y + client.height)-1);
	}


	/**
	 * This method draws a dotted focus rectangle.
	 */
	public void drawFocusRect(Graphics g, Rectangle client)
	{
		int i;
		g.setColor(getForeground());
		// In XOR mode, drawing the same pixel twice restores it. Pixels of the foreground color
		// turn into the background color and the other way round.
		g.setXORMode(getBackground());

		// Draw the top of the rectangle.
		for (i = 0; i < client.width; i++)
		{
			// Only even offsets are drawn, which gives the dotted look. Each drawLine has the same
			// start and end, so it sets a single pixel.
			if ((i % 2) == 0) g.drawLine(client.x + i, client.y, client.x + i, client.y);
		}

		// Draw the left of the rectangle.
		for (i = 0; i < client.height; i++)
		{
			if ((i % 2) == 0) g.drawLine(client.x, client.y + i, client.x, client.y + i);
		}

		// Draw the right of the rectangle.
		for (i = 0; i < client.height; i++)
		{
			if ((i % 2) == 0) g.drawLine(client.x + client.width - 1, client.y + i, client.x + client.width - 1, client.y + i);
		}

		// Draw the bottom of the rectangle.
		for (i = 0; i < client.width; i++)
		{
			if ((i % 2) == 0) g.drawLine(client.x + i, client.y + client.height - 1, client.x + i, client.y + client.height - 1);
		}

		g.setPaintMode();
	}


	/**
	 *  Gets the int value for the label attribute from a string. If the string
	 *  does not corespond to a label attribute constant, then the default integer
	 *  is sent back.
	 */
	public int stringToLabelAttr(String text, int defValue)
	{
		// The two groups share values: NORTH and LEFT are 0, SOUTH and CENTER are 1, EAST and
		// RIGHT are 2. The result does not say which group the string came from. A null or unknown
		// string returns defValue.
		if (text == null)
		{
			return defValue;
		}
		else if (text.equalsIgnoreCase("North"))
		{
			return NORTH;
		}
		else if (text.equalsIgnoreCase("South"))
		{
			return SOUTH;
		}
		else if (text.equalsIgnoreCase("East"))
		{
			return EAST;
		}
		else if (text.equalsIgnoreCase("West"))
		{
			return WEST;
		}
		else if (text.equalsIgnoreCase("Left"))
		{
			return LEFT;
		}
		else if (text.equalsIgnoreCase("Right"))
		{
			return RIGHT;
		}
		else if (text.equalsIgnoreCase("Center"))
		{
			return CENTER;
		}
		else
			return defValue;
	}


	/** This method gets a grey version of the inputed image.
     *  @param image - The image to convert.
     *  @return Image - The converted image.
     */
	public Image makeDisabledImage(Image image)
	{
		ImageFilter filter = new GrayFilter(getBackground());
		ImageProducer producer = new FilteredImageSource(image.getSource(), filter);
		// The disabled image comes from the source image's producer passed through a GrayFilter
		// built with the background color.
		return createImage(producer);
	}

}
