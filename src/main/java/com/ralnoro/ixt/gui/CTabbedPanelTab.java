package com.ralnoro.ixt.gui;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * The tabs used by a tabbed card panel.
 */
public class CTabbedPanelTab extends Canvas {

	private String caption;
	private Font font;
	private Font selectFont;
	private boolean selected;
	
	/**
	 * Creates an unselected tab; the selected tab uses a bold variant of the font.
	 */
	public CTabbedPanelTab(String caption, 
						   Font font,
						   Color foreground,
						   Color background) {
		super();
		
		this.caption = caption;
		this.font = font;
		// The bold variant keeps the same name and size.
		selectFont = new Font(font.getName(), Font.BOLD, font.getSize());
		setForeground(foreground);
		setBackground(background);
		selected = false;
	}
	
	/**
	 * Draws the tab caption.
	 * @param g java.awt.Graphics
	 */
	public void drawCaption(Graphics g) {
		
		FontMetrics fm;
		int captionX;
		int captionY;
		
		if (selected) {
			g.setFont(selectFont);
			fm = g.getFontMetrics(selectFont);
		} 
		else {
			g.setFont(font);
			fm = g.getFontMetrics(font);
		}
		// Centred horizontally; for example, a width of 75 and caption width of 60 put the text 7
		// px in.
		captionX = bounds().x + (bounds().width - fm.stringWidth(caption)) / 2;
		// The baseline is the vertical middle plus half a line, minus the descent; for example,
		// height 20, line 15 and descent 3 give y + 14.
		captionY = bounds().y + bounds().height / 2 - fm.getDescent() + fm.getHeight() / 2;
		
		g.setColor(getForeground());
		g.drawString(caption, captionX, captionY);
	}
	
	/**
	 * Draws the tab rectangle.
	 * @param g java.awt.Graphics
	 */
	public void drawTab(Graphics g) {
		
		//  Locals
		Color bg;
		Rectangle area;
		int grow;
		
		//  Initialize
		bg = getBackground();
		// A selected tab is drawn 2 px wider on the left and right and 2 px higher.
		grow = selected?2:0;
		area = bounds();
		
		//  Paint the raised tab rectangle.
		g.setColor(bg);

		if (!selected) {
			// An unselected fill starts 2 px down to leave room for the bevel rows.
			g.fillRect(area.x, area.y + 2, area.width, area.height - 2);
			g.drawLine(area.x + 1, area.y + 1, area.width + area.x - 2, area.y + 1);
		} 
		else {
			g.fillRect(area.x - 1, area.y, area.width + 2, area.height);
			g.drawLine(area.x, area.y - 1, area.x + area.width, area.y - 1);
		}

		//  Paint the tab's beveled edges.
		g.setColor(bg.brighter());

		//  Left side.
		g.drawLine(area.x - grow, area.y + area.height - 2, area.x - grow, area.y + 2 - grow);
		g.drawLine(area.x - grow + 1, area.y + area.height - 2, area.x - grow + 1, area.y + 2 - grow);

		//  Top left diagonal.
		g.drawLine(area.x - grow, area.y + 2 - grow, area.x + 2 - grow, area.y - grow);
		g.drawLine(area.x - grow, area.y + 3 - grow, area.x + 2 - grow, area.y - grow + 1);

		//  Top edge.
		g.drawLine(
			area.x + 2 - grow, area.y - grow,
			area.x+ area.width - 2 + grow, area.y - grow);
		g.drawLine(
			area.x + 2 - grow, area.y - grow + 1,
			area.x + area.width- 2 + grow, area.y - grow + 1);

		//  Right side.
		if (!selected) {
			g.setColor(bg.darker());
			g.drawLine(area.x + area.width - 1, area.y + 1, area.x + area.width - 1, area.y + area.height - 2);
			g.drawLine(area.x + area.width, area.y + 2, area.x + area.width, area.y + area.height - 3);
		} else {
			g.setColor(bg.darker());
			g.drawLine(area.x + area.width - 1 + grow, area.y - grow + 1, area.x + area.width - 1 + grow, area.y + area.height - 2);
			g.drawLine(area.x + area.width + grow, area.y + 2 - grow, area.x + area.width + grow, area.y + area.height - 3);

			//  Bottom edge.
			g.setColor(getBackground());
			// Drawn in the background colour so the selected tab merges with the body below it.
			g.drawLine(area.x - grow + 1, area.y + area.height, area.x + area.width, area.y + area.height);
		}
	}
	
	/**
	 * Return the tab's caption string
	 */
	public String getCaption() {
		
		return caption;
	}
	
	/**
	 * Return the end point of a tab
	 */
	public Point getEndPoint() {
		
		// The next tab starts 2 px right of this one, on the same row.
		return new Point(bounds().x + bounds().width + 2, bounds().y);
	}
	
	/**
	 * Return the tab's height
	 */
	public int getHeight() {
		
		return (size().height);
	}
	
	/**
	 * Returns the select font.
	 * @return java.awt.Font
	 */
	public Font getSelectFont() {
		return selectFont;
	}
	
	/**
	 * Returns whether the point lies within the tab's bounds.
	 */
	public boolean inside(int x, int y) {
		
		return bounds().inside(x, y);
	}
	
	/**
	 * Returns whether the tab is selected.
	 */
	public boolean isSelected() {
		return selected;
	}
	
	/**
	 * Returns true when an unselected tab is clicked.
	 */
	public boolean mouseDown(Event event, int x, int y) {
		
		// Only a click on an unselected tab counts, so clicking the selected tab changes nothing.
		if (inside(x, y) && !isSelected()) {
			return true;
		} 
		else {
			return false;
		}
	}
	
	/**
	 * Paints the tab.
	 * @param g java.awt.Graphics
	 */
	public void paint(Graphics g) {
		
		drawTab(g);
		drawCaption(g);
	}
	
	/**
	 * Marks the tab as selected.
	 */
	public void select() {
		selected = true;
	}
	
	/**
	 * Marks the tab as not selected.
	 */
	public void unSelect() {
		selected = false;
	}
}
