package com.ralnoro.ixt.gui;

import com.ralnoro.ixt.utl.Command;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * User-interface panel class, providing a tabbed card display.
 */
public class CTabbedPanel extends Panel {
    protected Command selectCommand;
	protected Vector cards;
	protected Dimension size;
	protected Font font;
	protected Color foreground;
	protected Color background;
	protected Panel contents;
	protected Dimension preferredSize;
	
	/**
	 * Creates a tabbed panel using the given font and default tab colors.
	 */
	public CTabbedPanel(Font font, Color foreground, Color background)
	{
		super();
		// Layout is null because measure() places and sizes the contents panel by hand, and a
		// layout manager would overwrite those bounds.
		setLayout(null);
		cards = new Vector();
		this.font = font;
		this.foreground = foreground;
		this.background = background;
		preferredSize = new Dimension(20, 20);
		contents = new Panel();
		add(contents);
		// Content panels are keyed in the CardLayout by card label, which is also the tab caption
		// that displaySelectedContent() looks them up by.
		contents.setLayout(new CardLayout());
	}

	/**
	 * Adds an unselected card with the default colors.
	 */
	public final synchronized void addCard(String label, 
										   Panel panel) {
											   
		addCard(foreground, background, label, panel, false);
	}
	
	/**
	 * Adds a card with the default colors, optionally selected.
	 */
	public final synchronized void addCard(String label, 
										   Panel panel,
										   boolean selected) {
											   
		addCard(foreground, background, label, panel, selected);
	}
	
	/**
	 * Adds a card with the given colors, optionally selected.
	 */
	public synchronized void addCard(Color foreground,
									 Color background,
									 String label,
									 Panel panel,
									 boolean selected)
	{
		CTabbedPanelCard card;
		
		card = new CTabbedPanelCard(label, font, foreground, background);
		if (selected) {
			card.select();
		}
		
		cards.addElement(card);
		// The label is the name the content is shown under, so it should match the caption given
		// to the card above.
		contents.add(label, panel);
		
		Dimension pSize = panel.preferredSize();
		// The preferred size only grows, from a 20 x 20 floor; for example, panels of 100 x 40 and
		// 60 x 80 give 100 x 80.
		preferredSize.width = Math.max(preferredSize.width, pSize.width);
		preferredSize.height = Math.max(preferredSize.height, pSize.height);
	}
	
	/**
	 * Shows the content panel belonging to the selected card.
	 */
	public void displaySelectedContent() {

		String name = getSelected().getCaption();
		CardLayout cl = (CardLayout)contents.getLayout();		
		cl.show(contents, name);
	}
	
	/**
	 * Return the first card in the panel
	 */
	public synchronized CTabbedPanelCard firstCard() 
		throws NoSuchElementException 
	{
		return (CTabbedPanelCard)(cards.firstElement());
	}
	
	/**
	 * Returns the panel holding the card contents.
	 */
	public Panel getContents() {
		return contents;
	}
	
	/**
	 * Find the next card (on the right) returns null if at end of deck or if
	 * argument card (card) is not a card in the panel.
	 */
	public synchronized CTabbedPanelCard getNext(CTabbedPanelCard card) 
	{
		CTabbedPanelCard nextCard;

		// The last card has index size - 1, so it gets null as its next card.
		if (cards.indexOf(card) < (cards.size() -1)) {
			nextCard = cardAt(cards.indexOf(card)+1);
		} 
		else {
			nextCard = null;
		}

		return nextCard;
	}
	
	/**
	 * Returns the selected card, or null if there is none.
	 */
	public synchronized CTabbedPanelCard getSelected() {
		CTabbedPanelCard card;
		
		try {
			// On an empty deck firstCard() throws, and the catch below returns null.
			card = firstCard();
			while (card != null) {
				if (card.isSelected()) {
					return card;
				} 
				card = getNext(card);
			}
		} catch (NoSuchElementException e) {
			card = null;
		}
		return card;
	}
	
	/**
	 * User interface event handling for the tabbed panel
	 */
	public boolean handleEvent(Event evt)
	{
		CTabbedPanelCard card;
		boolean handled;
		
		try {
			card = firstCard();
			handled = false;
			while ((card != null) && (!handled)) {
				handled = card.handleEvent(evt);
				card = getNext(card);
			}
		} catch (NoSuchElementException e) {
			handled = false;
		}

		// A card whose tab takes a click rewrites the event to this id, with arg set to itself, so
		// the switch happens after the card loop.
		if (evt.id == CTabbedPanelCard.NEW_TAB_SELECTED) {
			
			// Until a card is selected there is none to unselect.
			card = getSelected();
			if (card != null)
				card.unSelect();
			((CTabbedPanelCard)evt.arg).select();
			// The content lookup reads getSelected(), so the new card must be selected before this
			// runs.
			displaySelectedContent();
			// The select command runs after the content has switched.
			select(evt, (CTabbedPanelCard)evt.arg);
			repaint();
			handled = true;
		}
		
		// Events no card claimed go on to the visible content.
		if (!handled) {
			handled = contents.handleEvent(evt);	
		}
		
		return (handled);
	}
	
	/**
	 * Return the last card in the panel
	 */
	public synchronized CTabbedPanelCard lastCard() 
	{

		return (CTabbedPanelCard)(cards.lastElement());
	}
	
	/**
	 * Lays out the tabs side by side and places the contents panel below them.
	 */
	public void measure(Graphics g) {
		Point tabLocation;
		CTabbedPanelCard card;
		
		try {
			size = size();
			card = firstCard();
			tabLocation = new Point(2, 2);
			// The first tab starts at (2, 2), and each later tab starts at the end point of the
			// one before it.
			card.measure(tabLocation, g, size, new Point(0, 0));
			while (card != lastCard()) {
				tabLocation = card.getTabEndPoint();
				card = getNext(card);
				card.measure(tabLocation, g, size, new Point(0, 0));
			}
			Rectangle r = firstCard().getTabBounds();			
			// Contents sit 3 px in from the first tab and 3 px below the tab row.
			contents.move(r.x+3, r.y+r.height+3);
			r = firstCard().getBodyBounds();		
			// The body is the panel size less the tab height; contents take that less 10 in each
			// dimension.
			contents.resize(r.width-10, r.height-10);
  		} catch (NoSuchElementException e) {
		}
	}
	
	/**
	 * Paints the unselected cards first, then the selected card and the contents.
	 */
	public void paint(Graphics g) {
		
		CTabbedPanelCard card;
		
		try {
			// Measuring on every paint keeps tabs and contents in step with the current panel
			// size.
			measure(g);
			card = firstCard();
			while (card != null) {
				// Unselected cards go first so that the selected tab, drawn 2 px larger, overlaps
				// its neighbours.
				if (!card.isSelected()) 
					card.paint(g);
				card = getNext(card);
			}
			// Cards added unselected leave none selected until a tab is clicked.
			card = getSelected();
			if (card != null)
				card.paint(g);
			// The contents paint in their own coordinates, so they get a Graphics translated to
			// their location and clipped to their size, released once they are painted.
			Rectangle r = contents.bounds();
			Graphics contentsGraphics = g.create(r.x, r.y, r.width, r.height);
			contents.paintAll(contentsGraphics);
			contentsGraphics.dispose();
  		} catch (NoSuchElementException e) {
		}
	}
	
	/**
	 * Return the card at index
	 */
	public synchronized CTabbedPanelCard cardAt(int index)
	{
		CTabbedPanelCard card = null;
		try {
			card = (CTabbedPanelCard)cards.elementAt(index);
		} 
		catch (ArrayIndexOutOfBoundsException e) {
			// An out-of-range index prints a message and returns null.
			System.out.println("Error : No card at index #"+index);
		}
		return card;
	}
	
	/**
	 * Return the minimum size (preferred size)
	 */
	public Dimension preferredSize() {
		
		Panel panel;
		Dimension pSize;
		
		Enumeration enumeration = cards.elements();
		while (enumeration.hasMoreElements()) {	
			panel = (Panel)enumeration.nextElement();
			pSize = panel.preferredSize();
			preferredSize.width = Math.max(preferredSize.width, pSize.width);
			preferredSize.height = Math.max(preferredSize.height, pSize.height);
		}
		return preferredSize;
	}
	
	/**
	 * Sets the preferred size.
	 */
	public void setPreferredSize(Dimension size) {
		// Later addCard calls widen this same Dimension object in place.
		this.preferredSize = size;
	}
	
	/**
	 * Warn the external world when a new card is selected
	 */
	public boolean select(Event evt, Object what) {
		if (selectCommand != null) {
			selectCommand.execute(this, evt, what);
		}
		return false;
	}
	
	/**
	 * Sets the command run when a new card is selected.
	 */
	public void setSelectCommand(Command select) {
		selectCommand = select;
	}
}
