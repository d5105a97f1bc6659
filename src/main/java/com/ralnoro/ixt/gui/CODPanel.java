/*
 * Paints an AWT panel into an off-screen image when one can be made, then copies that image to the
 * screen in one step. It draws one of several border styles, and optional Command hooks replace
 * painting or sizing or run alongside action and mouse events. Each bounds change goes through
 * reshape, which rebuilds the image; each paint goes through paintDoubleBuffer, which runs
 * paintCommand or the default paintComponent into the image before drawing it at the panel origin.
 * The border style picks the draw method that paintComponent uses and the thickness that
 * getBorderSize reserves, which insets and getClientRect then apply. Colors, font and margin are
 * held in the panel itself, and text helpers measure, trim and split strings with the current
 * font.
 */
package com.ralnoro.ixt.gui;

import com.ralnoro.ixt.utl.Command;
import com.ralnoro.ixt.utl.GUIutilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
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
 * Double-buffered panel with border styles and pluggable command hooks.
 */
public class CODPanel extends Panel
{
	// VARIABLES
	private Color	 background;
	/**
	 * Together with background, this is held here instead of in the AWT component, so
	 * getBackground and getForeground return these fields. Both must stay non-null, because the
	 * setters call equals on the current value.
	 */
	private Color	 foreground;
	/**
	 * getMargin returns this same object, and it is handed to preferredSizeCommand to fill in;
	 * getTextExtent also uses it as the size when no font metrics are available.
	 */
	private Dimension margin = new Dimension( 5, 5 );
	/**
	 * Null means the panel has no font of its own, so getFont falls back to the inherited AWT font
	 * and then to the GUIutilities default.
	 */
	private Font	 font;
	/**
	 * Tracks the enable state, so enable and disable act only on a real change.
	 */
	private boolean enabled = true;
	/**
	 * One of the BS_ constants; it picks both the drawing in paintComponent and the border
	 * thickness in getBorderSize.
	 */
	private int	  borderStyle;
	/**
	 * Set by gotFocus and cleared by lostFocus; read through hasFocus.
	 */
	private boolean focus = false;
	/**
	 * When true, each focus change requests a repaint.
	 */
	private boolean showFocus = false;
	/**
	 * One of the COD_TYPE_ constants; the constructor sets COD_TYPE_WINDOW.
	 */
	public int	  componentStyle;
	protected Event lastStateEvent;
	/**
	 * Off-screen image sized to componentRect; memGraphics draws into it, and createMemGraphics
	 * replaces the two together.
	 */
	protected Image	memImage;
	protected Graphics memGraphics;
	/**
	 * Bounds of the current off-screen image, always at origin 0,0. It is null until the first
	 * image is made, and paintDoubleBuffer checks it before widening the clip.
	 */
	protected Rectangle componentRect;
	/**
	 * One-shot flag set by enable and disable, so that the next paint also calls paintComponents
	 * after the buffer is copied; that paint then clears it.
	 */
	protected boolean paintComponents = false;
	/**
	 * Hooks that start as null, and a null hook leaves only the built-in behavior. helpCommand
	 * holds whichever of sbHelpCommand or bHelpCommand setHelpStyle chose.
	 */
	protected Command actionCommand;
	protected Command helpCommand;
	protected Command sbHelpCommand;
	protected Command bHelpCommand;
	protected Command mouseDownCommand;
	protected Command mouseDragCommand;
	protected Command mouseEnterCommand;
	protected Command mouseExitCommand;
	protected Command mouseMoveCommand;
	protected Command mouseUpCommand;
	/**
	 * When set, this replaces paintComponent entirely, so neither the background fill nor the
	 * border is drawn unless the command draws them.
	 */
	protected Command paintCommand;
	/**
	 * When set, preferredSize returns the margin object after this command has received it.
	 */
	protected Command preferredSizeCommand;

	// CONSTANTS
    protected final static int CROSSHAIR_CURSOR			    = Frame.CROSSHAIR_CURSOR;
    /**
     * Cursor codes copied from Frame, for passing to setCursor.
     */
    protected final static int DEFAULT_CURSOR			    = Frame.DEFAULT_CURSOR;
    protected final static int E_RESIZE_CURSOR				= Frame.E_RESIZE_CURSOR;
    protected final static int HAND_CURSOR					= Frame.HAND_CURSOR;
    protected final static int MOVE_CURSOR					= Frame.MOVE_CURSOR;
    protected final static int NE_RESIZE_CURSOR				= Frame.NE_RESIZE_CURSOR;
    protected final static int NW_RESIZE_CURSOR				= Frame.NW_RESIZE_CURSOR;
    protected final static int N_RESIZE_CURSOR				= Frame.N_RESIZE_CURSOR;
    protected final static int SE_RESIZE_CURSOR				= Frame.SE_RESIZE_CURSOR;
    protected final static int SW_RESIZE_CURSOR				= Frame.SW_RESIZE_CURSOR;
    protected final static int S_RESIZE_CURSOR				= Frame.S_RESIZE_CURSOR;
    protected final static int TEXT_CURSOR					= Frame.TEXT_CURSOR;
    protected final static int WAIT_CURSOR					= Frame.WAIT_CURSOR;
    protected final static int W_RESIZE_CURSOR				= Frame.W_RESIZE_CURSOR;
	/**
	 * Values for componentStyle.
	 */
	public  final static int COD_TYPE_WINDOW				= 0;
	public  final static int COD_TYPE_LABEL					= 1;
	public  final static int COD_TYPE_BUTTON				= 2;
	public  final static int COD_TYPE_TOOL					= 3;
	public  final static int COD_TYPE_LIST					= 4;
	public  final static int COD_TYPE_GROUP					= 5;
	/**
	 * Values for borderStyle; BS_THREE_D_LIST and BS_THREE_D_RECESSED draw the same border.
	 */
	public  final static int BS_NONE						= 0;
	public  final static int BS_FLAT						= 1;
	public  final static int BS_THREE_D_LIST				= 2;
	public  final static int BS_THREE_D_RAISED				= 3;
	public  final static int BS_THREE_D_RECESSED			= 4;
	public  final static int BS_BUTTON_RAISED				= 5;
	public  final static int BS_BUTTON_RECESSED				= 6;
	public	final static int BS_TOOL_RAISED					= 7;
	public	final static int BS_TOOL_RECESSED				= 8;
	public  final static int BS_GROUP						= 9;
	/**
	 * Help styles accepted by setHelpStyle(int).
	 */
	public  final static int NONE							= 0;
	public  final static int BUBBLE_HELP					= 1;
	public  final static int STATUS_BAR_HELP				= 2;
	/**
	 * Placement codes returned by stringToLabelAttr. LEFT, CENTER and RIGHT reuse the numbers 0 to
	 * 2 of NORTH, SOUTH and EAST, so the two groups can't be told apart by value.
	 */
	public	final static int NORTH							= 0;
	public	final static int SOUTH							= 1;
	public	final static int EAST							= 2;
	public	final static int WEST							= 3;
	public	final static int LEFT							= 0;
	public	final static int CENTER							= 1;
	public	final static int RIGHT							= 2;

	// CONSTRUCTOR
	public CODPanel()
	{
		super();
		// Styles are set before colors. The colors come from the parent when one exists, and
		// otherwise default to black on light gray.
		setComponentStyle( COD_TYPE_WINDOW );
		setBorderStyle( BS_NONE );
		lastStateEvent = new Event( this, Event.MOUSE_UP, null );
		lastStateEvent.modifiers = 0;
		Component parent = getParent();
		if( parent != null )
		{
			background = getParent().getBackground();
			foreground = getParent().getForeground();
		}
		else
		{
			background = Color.lightGray;
			foreground = Color.black;
		}
	}

	// CONSTRUCTOR
	public CODPanel( int borderStyle )
	{
		// Runs the full default setup first, then replaces only the border style.
		this();
		setBorderStyle( borderStyle );
	} 

	public Font getFont()
	{
		// Lookup order is the panel's own field, then Component.getFont, then the GUIutilities
		// default, so null comes back only if all three yield null.
		Font answer = font;
		if( answer == null )
			answer = super.getFont();
		if( answer == null )		
			answer = GUIutilities.getDefaultFont( this );
		return answer;
	}

	public void setFont( Font font )
	{
		setFont( font, true );
	}
	
	/**
	 * When font equals the font already in effect, the field is left alone, so a font still
	 * inherited from the parent stays inherited. The panel repaints even when nothing changed.
	 */
	protected void setFont( Font font, boolean repaint )
	{
		if( getFont() != null )
		{
			if( !getFont().equals( font ) )
				this.font = font;
		}
		else
		{
			this.font = font;
		}
		if( repaint && isShowing() )
			repaint();
	}

	public Color getBackground()
	{
		return background;
	}

	public Color getForeground()
	{
		return foreground;
	}

	public void setBackground( Color background )
	{
		setBackground( background, true );
	}
	
	protected void setBackground( Color background, boolean repaint )
	{
		// equals is called on the current color, so setting an equal color neither stores it nor
		// repaints.
		if( !this.background.equals( background ) )
		{
			this.background = background;
			if( repaint && isShowing() )
				repaint();
		}
	}

	public void setForeground( Color foreground )
	{
		setForeground( foreground, true );
	}
	
	public void setForeground( Color foreground, boolean repaint )
	{
		if( !this.foreground.equals( foreground ) )
		{
			this.foreground = foreground;
			if( repaint && isShowing() )
				repaint();
		}
	}

	public Dimension getMargin()
	{
		return margin;
	}

	public void setMargin( Dimension margin )
	{
		setMargin( margin, true );
	}
	
	protected void setMargin( Dimension margin, boolean repaint )
	{
		// Compared by value, so a new Dimension with the same width and height leaves the stored
		// object in place and causes no repaint.
		if( !margin.equals( this.margin ) )
		{
			this.margin = margin;
			if( repaint && isShowing() )
				repaint();
		}
	}

	protected void setComponentStyle( int style )
	{
		componentStyle = style;
	}

	public int getComponentStyle()
	{
		return componentStyle;
	}
	
	protected void setBorderStyle( int style )
	{
		// Stored without a repaint, so the new look shows at the next paint; getBorderSize, insets
		// and getClientRect reflect it at once.
		borderStyle = style;
	}
	
	public int getBorderStyle()
	{
		return borderStyle;
	}
	
	public void setHelpStyle( String style )
	{
		// Names compare ignoring case. An unrecognized name keeps -1, which matches no case in
		// setHelpStyle(int), so the current help command stays as it is.
		int helpStyle = -1;
		if( style.equalsIgnoreCase( "bubble" ) )
		{
			helpStyle = BUBBLE_HELP;
		}
		else
		if( style.equalsIgnoreCase( "status" ) )
		{
			helpStyle = STATUS_BAR_HELP;
		}
		else
		if( style.equalsIgnoreCase( "none" ) )
		{
			helpStyle = NONE;
		}
		setHelpStyle( helpStyle );
	}
	
	public void setHelpStyle( int helpStyle )
	{
		// Copies the hook that is present now; a later setBubbleHelpCommand or
		// setStatusBarHelpCommand does not update helpCommand, so set those first. Example:
		// setBubbleHelpCommand(c) followed by setHelpStyle(BUBBLE_HELP) leaves helpCommand equal
		// to c.
		switch( helpStyle )
		{
			case NONE						:
						setHelpCommand( null );
						break;
			case BUBBLE_HELP				:
						setHelpCommand( bHelpCommand );
						break;
			case STATUS_BAR_HELP			:
						setHelpCommand( sbHelpCommand );
						break;
		}		
	}

	public synchronized void disable()
	{
		// The enabled field guards this, so a second disable does nothing. Children are disabled
		// first, and paintComponents is raised only when the panel is showing, because only then
		// is the repaint below requested.
		if( enabled )
		{
			boolean 	showing	   = isShowing();
			Component[] components = getComponents();
			for( int i = 0; i < components.length; i++ )
				components[i].disable();
			if( showing )
				paintComponents = true;
			super.disable();
			enabled = false;
			if( showing )
				repaint();
		}
	}

	public synchronized void enable()
	{
		if( !enabled )
		{
			boolean 	showing	   = isShowing();
			Component[] components = getComponents();
			for( int i = 0; i < components.length; i++ )
				components[i].enable();
			if( showing )
				paintComponents = true;
			super.enable();
			enabled = true;
			if( showing )
				repaint();
		}
	}
	
	public boolean gotFocus( Event e, Object arg )
	{
		focus = true;
		// With showFocus on, the result from super is discarded and false is returned after a
		// repaint is requested, so the focus look can be drawn; otherwise super decides the
		// result.
		if( showFocus() )
		{
			super.gotFocus( e, arg );
			repaint();
			return false;
		}
		else
			return super.gotFocus( e, arg );
	}

	public boolean lostFocus( Event e, Object arg )
	{
		focus = false;
		if( showFocus() )
		{
			super.lostFocus( e, arg );
			repaint();
			return false;
		}
		else
			return super.lostFocus( e, arg );
	}
	
	public boolean showFocus()
	{
		return showFocus;
	}
	
	public void showFocus( boolean showFocus )
	{
		// Repaints only on an actual change while the panel is showing.
		if( this.showFocus != showFocus )
		{
			this.showFocus = showFocus;
			if( isShowing() )
				repaint();
		}
	}
	
	public boolean hasFocus()
	{
		return focus;
	}

	protected synchronized void createMemGraphics( boolean repaint )
	{
		// The buffer is rebuilt only when the panel has a positive size that differs from
		// componentRect. For example, a resize from 100x40 to 120x40 builds a new 120x40 image,
		// while a move at the same size keeps the old one, because both rectangles sit at 0,0.
		Rectangle entireRect = getEntireRect();
		if( entireRect.width   > 0 &&
			entireRect.height  > 0 &&
			( componentRect == null || !entireRect.equals( componentRect ) ) )
		{
			memImage = createImage( entireRect.width, entireRect.height );
			// createImage gives null while the panel has no peer; componentRect then stays as it
			// was, and a later call tries again.
			if( memImage != null )
			{
				// The old Graphics is released before the new one replaces it, and componentRect
				// is updated only after the image was made.
				if( memGraphics != null )
					memGraphics.dispose();
				memGraphics = memImage.getGraphics();
				componentRect = entireRect;
				if( repaint )
					repaint();		
			}
		}
	}

	public synchronized void reshape( int x, int y, int width, int height )
	{
		// Every bounds change rebuilds the buffer at the new size and asks for a repaint.
		super.reshape( x, y, width, height );
		createMemGraphics( true );
	}

	public void update( Graphics g )
	{
		// Skips the clearing with the background color that Component.update does, because paint
		// covers the whole panel from the buffer; clearing first would show a flash.
		paint( g );
	}
	
	public void paint( Graphics g )
	{
		// A null Graphics is left to Panel.paint, since paintDoubleBuffer would fail calling
		// getClipRect on it.
		if( g == null )
		{
			super.paint( g );
		}
		else
		{
			paintDoubleBuffer( g );
		}
	}

	protected Event getPaintEvent()
	{
		// The event handed to paintCommand or paintComponent; none here.
		return null;
	}
	
	protected void paintDoubleBuffer( Graphics g )
	{
		// When a buffer exists and the clip differs from the whole panel, the given Graphics is
		// disposed and a fresh one from getGraphics is clipped to the whole panel, so the full
		// image gets copied. Example: a 100x40 panel repainting clip (5,5,10,10) gets a new
		// Graphics clipped to (0,0,100,40).
		Rectangle clipRect = g.getClipRect();
		Rectangle entireRect = getEntireRect();
		Graphics given = g;
		if( componentRect != null &&
			!entireRect.equals( clipRect ) )
		{
			g.dispose();
			g = getGraphics();
			g.clipRect( entireRect.x, entireRect.y, entireRect.width, entireRect.height );
		}
		// The buffer is checked without a repaint request, since painting is already under way; if
		// no image exists, drawing goes straight to g.
		createMemGraphics( false );
		Graphics graphic = ( memGraphics == null ? g : memGraphics );
		// The drawing target gets the panel font before the hook or paintComponent runs.
		graphic.setFont( getFont() );
		Event e = getPaintEvent();
		if( paintCommand != null )
			paintCommand.execute( this, e, graphic );
		else
			paintComponent( e, graphic );
		// Drawn at the panel origin, matching the 0,0 origin of componentRect.
		if( memImage != null )
			g.drawImage( memImage, 0, 0, this );
		if( paintComponents )
		{
			paintComponents = false;
			paintComponents( g );
		}
		// A Graphics obtained above for the whole panel is released here.
		if( g != given )
			g.dispose();
	}

	protected void paintComponent( Event e, Graphics g )
	{
		// The background fills only the client area inside the border, and the border method then
		// paints the ring around it on the entire rectangle. Example: BS_FLAT on 100x40 fills
		// (1,1,98,38), then draws the ring from 0,0 to 99,39.
		Rectangle rect = getClientRect();
		g.setColor( getBackground() );
		g.fillRect( rect.x, rect.y, rect.width, rect.height );
		rect = getEntireRect();
		switch( getBorderStyle() )
		{
			case BS_NONE				: drawNoBorder( g, rect );
											break;
			case BS_FLAT				: drawFlatBorder( g, rect );
											break;
			case BS_TOOL_RAISED			: drawRaisedToolBorder( g, rect );
											break;
			case BS_BUTTON_RAISED		: drawRaisedButtonBorder( g, rect );
											break;
			case BS_TOOL_RECESSED		: drawRecessedToolBorder( g, rect );
											break;
			case BS_BUTTON_RECESSED		: drawRecessedButtonBorder( g, rect );
											break;
			case BS_THREE_D_RECESSED	:
			case BS_THREE_D_LIST		: drawRecessedBorder( g, rect );
											break;
			case BS_THREE_D_RAISED		: drawRaisedBorder( g, rect );
											break;
			case BS_GROUP				: drawGroupBorder( g, rect );
											break;
			default						: drawNoBorder( g, rect );
		}
	}

	public Rectangle getClientRect()
	{
		// Example: BS_FLAT on a 100x40 panel gives a 1x1 border and so (1,1,98,38); BS_NONE gives
		// the whole (0,0,100,40).
		Rectangle temp = getEntireRect();
		temp.x += getBorderSize().width;
		temp.y += getBorderSize().height;
		temp.width  = bounds().width  - 2*getBorderSize().width;
		temp.height = bounds().height - 2*getBorderSize().height;
		return temp;
	}	

	public Rectangle getEntireRect()
	{
		// A new Rectangle at origin 0,0 with the panel's current size, so callers may change it
		// freely.
		Rectangle temp = new Rectangle();
		temp.x		 = 0;
		temp.y		 = 0;
		temp.width  = bounds().width;
		temp.height = bounds().height;
		return temp;
	}	

	public Dimension getBorderSize()
	{
		Dimension answer = null;
		// BS_NONE reserves 0 pixels and BS_FLAT 1; every other style, including unknown values,
		// reserves 2 on each side. This matches the one-pixel flat ring and the two-pixel rings of
		// the other draw methods.
		switch( borderStyle )
		{
			case BS_NONE				: answer = new Dimension( 0, 0 );
											break;
			case BS_THREE_D_RECESSED	:
			case BS_THREE_D_RAISED		: answer = new Dimension( 2, 2 );
											break;
			case BS_FLAT				: answer = new Dimension( 1, 1 );
											break;
			default						: answer = new Dimension( 2, 2 );
											break;
		}
		return answer;
	}

	public Insets insets()
	{
		// Uses the same thickness on opposite sides, so layout managers place children inside the
		// border; for example, BS_FLAT gives Insets(1,1,1,1).
		Insets answer = null;
		Dimension size = getBorderSize();
		answer = new Insets( size.height, size.width, size.height, size.width );
		return answer;
	}

	public Dimension preferredSize()
	{
		// answer is the margin object itself, so whatever the command writes into it becomes the
		// margin that getMargin returns afterward.
		Dimension answer = getMargin();
		if( preferredSizeCommand != null )
		{
			preferredSizeCommand.execute( this, null, answer );
			return answer;
		}
		else
		{
			return defaultPreferredSize();
		}
	}

	public Dimension minimumSize()
	{
		// The minimum equals the preferred size, including the command's answer when a command is
		// set.
		return preferredSize();
	}
		
	public Dimension defaultPreferredSize()
	{
		return super.preferredSize();
	}

	public Dimension defaultMinimumSize()
	{
		return super.minimumSize();
	}

	public boolean action( Event e,	Object what )
	{
		// The hook runs first and cannot change the result, which still comes from super.
		if( actionCommand != null )
			actionCommand.execute( this, e, what );
		return super.action( e, what );
	}
	
	public boolean mouseDown( Event e, int x, int y )
	{
		// Each mouse hook follows the same pattern: the command gets the event and a new Point of
		// the coordinates, then the result from super is returned.
		if( mouseDownCommand != null )
			mouseDownCommand.execute( this, e, new Point( x, y ) );
		return super.mouseDown( e, x, y );
	}
	
	public boolean mouseUp( Event e, int x, int y )
	{
		if( mouseUpCommand != null )
			mouseUpCommand.execute( this, e, new Point( x, y ) );
		return super.mouseUp( e, x, y );
	}

	public boolean mouseDrag( Event e, int x, int y )
	{
		if( mouseDragCommand != null )
			mouseDragCommand.execute( this, e, new Point( x, y ) );
		return super.mouseDrag( e, x, y );
	}

	public boolean mouseMove( Event e, int x, int y )
	{
		if( mouseMoveCommand != null )
			mouseMoveCommand.execute( this, e, new Point( x, y ) );
		return super.mouseMove( e, x, y );
	}

	public boolean mouseEnter( Event e, int x, int y )
	{
		if( mouseEnterCommand != null )
			mouseEnterCommand.execute( this, e, new Point( x, y ) );
		return super.mouseEnter( e, x, y );
	}

	public boolean mouseExit( Event e, int x, int y )
	{
		if( mouseExitCommand != null )
			mouseExitCommand.execute( this, e, new Point( x, y ) );
		return super.mouseExit( e, x, y );
	}

	public void setPaintCommand( Command command )
	{
		paintCommand = command;
	}

	public void setPreferredSizeCommand( Command command )
	{
		preferredSizeCommand = command;
	}

	public void setActionCommand( Command command )
	{
		actionCommand = command;
	}

	public void setHelpCommand( Command command )
	{
		helpCommand = command;
	}

	public void setBubbleHelpCommand( Command command )
	{
		bHelpCommand = command;
	}

	public void setStatusBarHelpCommand( Command command )
	{
		sbHelpCommand = command;
	}

	public int getTextAscent()
	{
		// A null FontMetrics yields 0, so callers get zero rather than an exception.
		FontMetrics fontMetrics = getFontMetrics( getFont() );
		return( fontMetrics != null ? fontMetrics.getMaxAscent() : 0 );
	}

	public int getTextDescent()
	{
		FontMetrics fontMetrics = getFontMetrics( getFont() );
		return( fontMetrics != null ? fontMetrics.getMaxDescent() : 0 );
	}

	public int getTextHeight()
	{
		// getHeight includes leading, so this can be larger than getTextAscent plus
		// getTextDescent.
		FontMetrics fontMetrics = getFontMetrics( getFont() );
		return( fontMetrics != null ? fontMetrics.getHeight() : 0 );
	}

	/**
	 * No Graphics is obtained, because measuring never uses it.
	 */
	public Dimension getTextExtent( String s )
	{
		return getTextExtent( null, s );
	}

	public Dimension getTextExtent( Graphics g, String s )
	{
		return getTextExtent( g, getFont(), s );
	}

	public Dimension getTextExtent( Graphics g, Font f, String s )
	{
		int height = 0;
		int width  = 0;
		
		// A null or empty string, or a null font, measures 0x0. Height is max ascent plus max
		// descent without leading, which is the same for every string in a font, so only the width
		// depends on s.
		if( s != null && f != null && !s.equals( "" ) )
		{
			FontMetrics fontMetrics = getFontMetrics( f );
			if( fontMetrics != null )
			{
				height = fontMetrics.getMaxAscent() + fontMetrics.getMaxDescent();
				width  = ( s.equals( "" ) ? 0 : fontMetrics.stringWidth( s ) );
			}
			else
			{
                // Without metrics, the margin serves as the size.
                height = getMargin().height;
                width  = getMargin().width;
			}
		}
		return new Dimension( width, height );
	}

	public String trimToFit( String s, Rectangle rect )
	{
		// Removes one trailing character per pass and re-measures until the width fits, so an
		// n-character string can take up to n measurements. Example: with rect.width 30, "Hello"
		// measuring 35 drops to "Hell", which is returned if it measures 28.
		Dimension 	 extent = getTextExtent( s );
		while( extent.width > rect.width )
		{
			try
			{
				// An empty string measures 0 wide, so this branch is reached only when rect.width
				// is negative, and it then returns an empty string. A null string measures 0 wide
				// and comes back unchanged when rect.width is 0 or more.
				if( s.length() > 0 )
				{
					s      = s.substring( 0, s.length() - 1 );
					extent = getTextExtent( s );
				}
				else
				{
					s = "";
					break;
				}
			}
			catch( StringIndexOutOfBoundsException e )
			{
				s = "";
				break;
			}
		}
		return s;
	}
		
	/**
	 * Splits on \n, \r or \r\n, and empty text gives an empty Vector. An IOException ends the
	 * loop and the lines read so far are returned.
	 */
	public Vector formatText( String text )
	{
		Vector answer = new Vector();
		BufferedReader data_stream = new BufferedReader( new StringReader( text ) );
		try
		{
			String data = "";
			while( ( data = data_stream.readLine() ) != null )
				answer.addElement( data );
		}
		catch( IOException e )
		{
		}
		return answer;
	}

	public void setCursor( int type )
	{
		// type is one of the cursor constants above; the change itself is left to GUIutilities.
		GUIutilities.setCursor( this, type );
	}

	public void drawNoBorder( Graphics g, Rectangle rect )
	{
		// Draws a one-pixel ring in the background color, so the edge matches the fill.
		drawFlatBorder( g, getBackground(), rect );
	}

	public void drawFlatBorder( Graphics g, Rectangle rect )
	{
		drawFlatBorder( g, Color.black, rect );
	}

	protected void drawFlatBorder( Graphics g, Color color, Rectangle rect )
	{
		g.setColor( color );
		// drawRect covers width+1 by height+1 pixels, so the minus 1 keeps the ring inside rect;
		// for example, a 100x40 rect draws from 0,0 to 99,39.
		g.drawRect(	rect.x,
					rect.y,
					rect.width - 1,
					rect.height - 1 );
	}

	public void drawRecessedBorder( Graphics g, Rectangle rect )
	{
		// Draws two rings. The outer ring is darker on top and left and brighter on bottom and
		// right; the inner ring is black on top and left and background on bottom and right.
		// Together they give the sunken look over the two pixels that getBorderSize reserves.
		g.setColor( getBackground().darker() );
		g.drawLine( rect.x, rect.y + rect.height - 2, rect.x, rect.y );
		g.drawLine( rect.x, rect.y, rect.x + rect.width - 2, rect.y );
		g.setColor( getBackground().brighter() );
		g.drawLine( rect.x + rect.width - 1, rect.y, rect.x + rect.width - 1, rect.y + rect.height - 1 );
		g.drawLine( rect.x + rect.width - 1, rect.y + rect.height - 1, rect.x, rect.y + rect.height - 1 );
		g.setColor( Color.black );
		g.drawLine(	rect.x + 1,
					rect.y + rect.height - 3,
					rect.x + 1,
					rect.y + 1 );
		g.drawLine(	rect.x + 1,
					rect.y + 1,
					rect.x + rect.width - 3,
					rect.y + 1 );
		g.setColor( getBackground() );
		g.drawLine(	rect.x + rect.width - 2,
					rect.y + 1,
					rect.x + rect.width - 2,
					rect.y + rect.height - 2 );
		g.drawLine( rect.x + rect.width - 2, rect.y + rect.height - 2, rect.x, rect.y + rect.height - 2 );
	}

	public void drawRaisedBorder( Graphics g, Rectangle rect )
	{
		// The outer ring is bright on top and left and black on bottom and right; the inner ring
		// has only a darker bottom and right line, with no inner top or left line.
		g.setColor( getBackground().brighter() );
		g.drawLine( rect.x, rect.y + rect.height - 2, rect.x, rect.y );
		g.drawLine( rect.x, rect.y, rect.x + rect.width - 2, rect.y );
        g.setColor( Color.black );
		g.drawLine( rect.x + rect.width - 1, rect.y, rect.x + rect.width - 1, rect.y + rect.height - 1 );
		g.drawLine( rect.x + rect.width - 1, rect.y + rect.height - 1, rect.x, rect.y + rect.height - 1 );
		g.setColor( getBackground().darker() );
		g.drawLine(	rect.x + rect.width - 2,
					rect.y + 1,
					rect.x + rect.width - 2,
					rect.y + rect.height - 2 );
		g.drawLine( rect.x + rect.width - 2, rect.y + rect.height - 2, rect.x + 1, rect.y + rect.height - 2 );
	}

	public void drawRaisedButtonBorder( Graphics g, Rectangle rect )
	{
		// Draws the same lines and colors as drawRaisedBorder, so changing one of these does not
		// change the other.
		g.setColor( getBackground().brighter() );
		g.drawLine( rect.x, rect.y + rect.height - 2, rect.x, rect.y );
		g.drawLine( rect.x, rect.y, rect.x + rect.width - 2, rect.y );
        g.setColor( Color.black );
		g.drawLine( rect.x + rect.width - 1, rect.y, rect.x + rect.width - 1, rect.y + rect.height - 1 );
		g.drawLine( rect.x + rect.width - 1, rect.y + rect.height - 1, rect.x, rect.y + rect.height - 1 );
		g.setColor( getBackground().darker() );
		g.drawLine(	rect.x + rect.width - 2,
					rect.y + 1,
					rect.x + rect.width - 2,
					rect.y + rect.height - 2 );
		g.drawLine( rect.x + rect.width - 2, rect.y + rect.height - 2, rect.x + 1, rect.y + rect.height - 2 );
	}

	public void drawRecessedButtonBorder( Graphics g, Rectangle rect )
	{
		// A full black outer ring, then a darker inner ring on all four sides.
		g.setColor( Color.black );
		g.drawLine( rect.x, rect.y + rect.height - 1, rect.x, rect.y );
		g.drawLine( rect.x, rect.y, rect.x + rect.width - 1, rect.y );
		g.drawLine( rect.x + rect.width - 1, rect.y, rect.x + rect.width - 1, rect.y + rect.height - 1 );
		g.drawLine( rect.x + rect.width - 1, rect.y + rect.height - 1, rect.x, rect.y + rect.height - 1 );
		g.setColor( getBackground().darker() );
		g.drawLine( rect.x + 1, rect.y + rect.height - 2, rect.x + 1, rect.y + 1 );
		g.drawLine( rect.x + 1, rect.y + 1, rect.x + rect.width - 2, rect.y + 1 );
		g.drawLine(	rect.x + rect.width - 2,
					rect.y + 1,
					rect.x + rect.width - 2,
					rect.y + rect.height - 2 );
		g.drawLine( rect.x + rect.width - 2, rect.y + rect.height - 2, rect.x + 1, rect.y + rect.height - 2 );
	}

	public void drawRaisedToolBorder( Graphics g, Rectangle rect )
	{
		// Same lines and colors as drawRaisedBorder.
		g.setColor( getBackground().brighter() );
		g.drawLine( rect.x, rect.y + rect.height - 2, rect.x, rect.y );
		g.drawLine( rect.x, rect.y, rect.x + rect.width - 2, rect.y );
        g.setColor( Color.black );
		g.drawLine( rect.x + rect.width - 1, rect.y, rect.x + rect.width - 1, rect.y + rect.height - 1 );
		g.drawLine( rect.x + rect.width - 1, rect.y + rect.height - 1, rect.x, rect.y + rect.height - 1 );
		g.setColor( getBackground().darker() );
		g.drawLine(	rect.x + rect.width - 2,
					rect.y + 1,
					rect.x + rect.width - 2,
					rect.y + rect.height - 2 );
		g.drawLine( rect.x + rect.width - 2, rect.y + rect.height - 2, rect.x + 1, rect.y + rect.height - 2 );
	}

	public void drawRecessedToolBorder( Graphics g, Rectangle rect )
	{
		// Outer top and left darker, outer bottom and right black, inner bottom and right
		// brighter: the raised tool layout with the two shades swapped.
		g.setColor( getBackground().darker() );
		g.drawLine( rect.x, rect.y + rect.height - 2, rect.x, rect.y );
		g.drawLine( rect.x, rect.y, rect.x + rect.width - 2, rect.y );
		g.setColor( Color.black );
		g.drawLine( rect.x + rect.width - 1, rect.y, rect.x + rect.width - 1, rect.y + rect.height - 1 );
		g.drawLine( rect.x + rect.width - 1, rect.y + rect.height - 1, rect.x, rect.y + rect.height - 1 );
		g.setColor( getBackground().brighter() );
		g.drawLine(	rect.x + rect.width - 2,
					rect.y + 1,
					rect.x + rect.width - 2,
					rect.y + rect.height - 2 );
		g.drawLine( rect.x + rect.width - 2, rect.y + rect.height - 2, rect.x + 1, rect.y + rect.height - 2 );
	}

	public void drawFocusRect( Graphics g, int x, int y, int width, int height )
	{
		// Copies the four values into a Rectangle for the main overload.
		Rectangle rect = new Rectangle();
		rect.x		 = x;
		rect.y		 = y;
		rect.width  = width;
		rect.height = height;
		drawFocusRect( g, rect );
	}

	public void drawFocusRect( Graphics g, Rectangle rect )
	{
		// XOR mode with the background swaps pixels of the foreground and background colors, so
		// drawing the same rectangle twice restores what was there. One pixel in two is marked
		// along each edge, starting at the corner; for example, width 5 marks offsets 0, 2 and 4.
		g.setColor( getForeground() );
		g.setXORMode( getBackground() );
		int i = 0;
		for( i=0; i < rect.width; i++ )
			if( i % 2 == 0 )
				g.drawLine( rect.x + i, rect.y, rect.x + i, rect.y );
		for( i=0; i < rect.height; i++ )
			if( i % 2 == 0 )
				g.drawLine( rect.x, rect.y + i, rect.x, rect.y + i );
		for( i=0; i < rect.height; i++ )
			if( i % 2 == 0 )
				g.drawLine(	rect.x + rect.width - 1,
							rect.y + i,
							rect.x + rect.width - 1,
							rect.y + i );
		for( i=0; i < rect.width; i++ )
			if( i % 2 == 0 )
				g.drawLine(	rect.x + i,
							rect.y + rect.height - 1,
							rect.x + i,
							rect.y + rect.height - 1 );
		// Restores normal painting, so later drawing on g is not XORed.
		g.setPaintMode();
	}

	public void drawGroupBorder( Graphics g, Rectangle rect )
	{
		// Draws an etched groove: a darker rectangle one pixel in from the right and bottom, then
		// a brighter one offset one pixel right and down, so each edge shows a dark line beside a
		// bright one.
		g.setColor( getBackground().darker() );
		g.drawLine( rect.x, rect.y + rect.height - 2, rect.x, rect.y );
		g.drawLine( rect.x, rect.y, rect.x + rect.width - 2, rect.y );
		g.drawLine( rect.x + rect.width - 2, rect.y, rect.x + rect.width - 2, rect.y + rect.height - 2);
		g.drawLine( rect.x + rect.width - 2, rect.y + rect.height - 2, rect.x, rect.y + rect.height - 2 );
		g.setColor( getBackground().brighter() );
		g.drawLine(	rect.x + 1,
					rect.y + rect.height - 3,
					rect.x + 1,
					rect.y + 1);
		g.drawLine( rect.x + 1,	rect.y + 1,	rect.x + rect.width - 3, rect.y + 1 );
		g.drawLine( rect.x + rect.width - 1, rect.y, rect.x + rect.width - 1, rect.y + rect.height - 1 );
		g.drawLine(	rect.x + rect.width - 1, rect.y + rect.height - 1, rect.x, rect.y + rect.height - 1 );
	}

	public void drawDottedBorder( Graphics g, Color color, Rectangle rect )
	{
		// Uses the same every-other-pixel pattern as drawFocusRect, but in normal mode and in the
		// given color, so drawing it again does not undo it.
		g.setColor( color );
		int i = 0;
		for( i=0; i < rect.width; i++ )
			if( i % 2 == 0 )
				g.drawLine( rect.x + i, rect.y, rect.x + i, rect.y );
		for( i=0; i < rect.height; i++ )
			if( i % 2 == 0 )
				g.drawLine( rect.x, rect.y + i, rect.x, rect.y + i );
		for( i=0; i < rect.height; i++ )
			if( i % 2 == 0 )
				g.drawLine(	rect.x + rect.width - 1,
							rect.y + i,
							rect.x + rect.width - 1,
							rect.y + i );
		for( i=0; i < rect.width; i++ )
			if( i % 2 == 0 )
				g.drawLine(	rect.x + i,
							rect.y + rect.height - 1,
							rect.x + i,
							rect.y + rect.height - 1 );
	}
	
	public int stringToLabelAttr( String s, int def )
	{
		// Case is ignored, and null or unknown names give def. Because the placement values
		// overlap, "Left" and "North" both return 0.
		int answer = def;
		if( s == null )
			answer = def;
		else
		if( s.equalsIgnoreCase( "North" ) )
			answer = NORTH;
		else
		if( s.equalsIgnoreCase( "South" ) )
			answer = SOUTH;
		else			
		if( s.equalsIgnoreCase( "East" ) )
			answer = EAST;
		else			
		if( s.equalsIgnoreCase( "West" ) )
			answer = WEST;
		else			
		if( s.equalsIgnoreCase( "Left" ) )
			answer = LEFT;
		else			
		if( s.equalsIgnoreCase( "Right" ) )
			answer = RIGHT;
		else			
		if( s.equalsIgnoreCase( "Center" ) )
			answer = CENTER;
		else
			answer = def;
		return answer;
	}

	public Image makeDisabledImage( Image img )
	{
		// The filter is given the panel background, and createImage builds a new Image from the
		// source of img run through that filter.
		ImageFilter filter = new GrayFilter( getBackground() );
		ImageProducer prod = new FilteredImageSource( img.getSource(), filter );
		return createImage( prod );
	}
}
