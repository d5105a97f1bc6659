package com.ralnoro.ixt.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * An individual card in a tabbed panel.
 */
public class CTabbedPanelCard extends Panel {
	
	/**
	 * Custom event id the panel checks after the cards have seen an event; it must differ from
	 * every java.awt.Event id.
	 */
	public static final int NEW_TAB_SELECTED = 2000;
	
	private CTabbedPanelTab tab;
	private CTabbedPanelBody body;
	
	/**
	 * Creates a new card with a caption string, font, and foreground and background colors.
	 */
	public CTabbedPanelCard(String caption, Font font, Color foreground, Color background) {
		tab = new CTabbedPanelTab(caption, font, foreground, background);
		body = new CTabbedPanelBody(background);
	}
	
	/**
	 * Returns the caption string associated with the card.
	 * @return java.lang.String
	 */
	public String getCaption() {
		return tab.getCaption();
	}
	
	/**
	 * For the card's body, return the bounds
	 */
	public Rectangle getBodyBounds() {
		return body.bounds();
	}
	
	/**
	 * Returns the bounds (location and dimensions) of the card's tab.
	 * Returns a Rectangle.
	 */
	public Rectangle getTabBounds() {
		return tab.bounds();
	}
	
 	/**
	 * Returns the location of the card's tab end point.
	 * Returns a Point.
	 */
	public Point getTabEndPoint() {
		return tab.getEndPoint();
	}
	
	/**
	 * Turns the event into a NEW_TAB_SELECTED event for this card when the tab accepts it.
	 * @return boolean
	 */
	public boolean handleEvent(Event evt) {
		
		if (tab.handleEvent(evt)) {
			// The event is rewritten in place and false is returned, so later cards get id
			// NEW_TAB_SELECTED, which their tabs do not claim.
			evt.id = NEW_TAB_SELECTED;
			evt.arg = this;
		}
		return false;
	}
	
	/**
	 * Indicates whether the card is the selected card in its panel.
	 */
	public boolean isSelected() {
		return tab.isSelected();
	}
	
	/**
	 * Sizes the tab from its caption and places the body below it.
	 * @param tabLocation java.awt.Point
	 * @param g java.awt.Graphics
	 */
	public void measure(
		Point tabLocation, Graphics g,
		Dimension appSize, Point appLocation)
	{
		
		int captionWidth;
		int captionHeight;
		
		// Sizing uses the bold font so the caption still fits when the tab is selected.
		FontMetrics fm = g.getFontMetrics(tab.getSelectFont());
		captionWidth = fm.stringWidth(tab.getCaption());
		captionHeight = fm.getHeight();
		// Width is the caption plus one line height, and height is 4/3 of a line; for example, a
		// caption 60 wide in a 15 px font gives 75 x 20.
		tab.reshape(tabLocation.x,
			tabLocation.y,
			captionWidth+(captionHeight),
			captionHeight+(captionHeight/3));

		// The body starts below the tab and fills the rest of the given area, less 1 px.
		body.reshape(appLocation.x,
			     appLocation.y+tab.getHeight(),
			     appSize.width-1,
			     appSize.height-tab.getHeight()-1);
	}
	
	/**
	 * Paints the tab, and the body too when the card is selected.
	 * @param g java.awt.Graphics
	 */
	public void paint(Graphics g) {
		
		// Only the selected card draws its body.
		if (isSelected()) 
			body.paint(g);
		tab.paint(g);
	}
	
	/**
	 * Marks the card as selected.
	 */
	public void select() {
		tab.select();
	}
	
	/**
	 * Marks the card as not selected.
	 */
	public void unSelect() {
		tab.unSelect();
	}
}
