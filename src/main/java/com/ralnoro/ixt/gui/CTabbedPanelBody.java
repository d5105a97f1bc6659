package com.ralnoro.ixt.gui;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * The body of a tabbed panel card, painted below the tabs.
 */
public class CTabbedPanelBody extends Canvas {

	/**
	 * Creates a body painted in the given background colour.
	 */
	public CTabbedPanelBody(Color background) {
		super();
		setBackground(background);
	}

	/**
	 * Paints the raised body at its bounds with the panel's Graphics.
	 * @param g java.awt.Graphics
	 */
	public void paint(Graphics g) {

		Color bg = getBackground();
		Rectangle area = bounds();

		g.setColor(bg);
		g.fillRect(area.x, area.y, area.width, area.height);

		//  Top and left edges, as lit as the tab's.
		g.setColor(bg.brighter());
		g.drawLine(area.x, area.y, area.x + area.width - 1, area.y);
		g.drawLine(area.x, area.y + 1, area.x + area.width - 2, area.y + 1);
		g.drawLine(area.x, area.y, area.x, area.y + area.height - 1);
		g.drawLine(area.x + 1, area.y, area.x + 1, area.y + area.height - 2);

		//  Right and bottom edges, in shadow.
		g.setColor(bg.darker());
		g.drawLine(area.x + area.width - 1, area.y + 1, area.x + area.width - 1, area.y + area.height - 1);
		g.drawLine(area.x + area.width - 2, area.y + 2, area.x + area.width - 2, area.y + area.height - 1);
		g.drawLine(area.x + 1, area.y + area.height - 1, area.x + area.width - 1, area.y + area.height - 1);
		g.drawLine(area.x + 2, area.y + area.height - 2, area.x + area.width - 1, area.y + area.height - 2);
	}
}
