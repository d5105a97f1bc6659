/*
 * Holds a list of header cells and resizes them while a divider is dragged. The caller first
 * stores the index of the cell whose trailing edge is held in draggingHeader, then calls
 * adjustHeaders with each pointer position. That cell's edge moves to the pointer and the cell at
 * the next index is shifted to match. Rectangles come back from getRectangle as copies, so each
 * change is written back with setRectangle. Per-index queries return neutral values for an
 * out-of-range index, because get returns null there, and they cast every item to HeaderObject.
 */
package com.ralnoro.ixt.gui;

import java.awt.Dimension;
import java.awt.Rectangle;

// ***************************************************************

//  HeaderContents
//		Stores a list of HeaderObjects.
//
//
// ***************************************************************
public class HeaderContents extends ListContents
{
	///////////////////////////////////////////////////////////////////
	//
	// HeaderContents variables
	//
	///////////////////////////////////////////////////////////////////
	private int draggingHeader = -1;
	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private int mouseDownHeader = -1;
	/**
	 * A strict lower bound in adjustHeaders: a drag that leaves a cell at exactly 20 wide or 12
	 * high is rejected.
	 */
	private Dimension minimumHeaderSize = new Dimension(20, 12);
	/**
	 * adjustHeaders treats any orientation value other than HORIZONTAL as vertical.
	 */
	public static int HORIZONTAL = 0;
	public static int VERTICAL = 1;
	
	///////////////////////////////////////////////////////////////////
	//
	// HeaderContents methods
	//
	///////////////////////////////////////////////////////////////////
	/**
	 * Constructor for HeaderContents.
	 */
	public HeaderContents()
	{
		super();
	}
	
	/**
	 * Sets the draggingHeader.
	 * @param draggingHeader The draggingHeader to set
	 */
	public void setDraggingHeader(int draggingHeader)
	{
		this.draggingHeader = draggingHeader;
	}
	
	/**
	 * Returns the draggingHeader.
	 * @return int
	 */
	public int getDraggingHeader()
	{
		return draggingHeader;
	}
	
	/**
	 * Returns the mouseDownHeader.
	 * @return int
	 */
	public int getMouseDownHeader()
	{
		return mouseDownHeader;
	}
	
	/**
	 * Sets the mouseDownHeader.
	 * @param mouseDownHeader The mouseDownHeader to set
	 */
	public void setMouseDownHeader(int mouseDownHeader)
	{
		this.mouseDownHeader = mouseDownHeader;
	}
	
	/**
	 * Sets the minimumHeaderSize.
	 * @param minimumHeaderSize The minimumHeaderSize to set
	 */
	public void setMinimumHeaderSize(Dimension minimumHeaderSize)
	{
		this.minimumHeaderSize = minimumHeaderSize;
	}
	
	/**
	 * Returns the minimumHeaderSize.
	 * @return Dimension
	 */
	public Dimension getMinimumHeaderSize()
	{
		return minimumHeaderSize;
	}
	
	// ***************************************************************
	//  enableHeader() --
	// ***************************************************************
	public void enableHeader(int index, boolean enabled)
	{
		// An out-of-range index yields null, so the call does nothing.
		Object obj = get(index);
		if (obj != null)
			((HeaderObject) obj).setEnabled(enabled);
	} // end enableHeader()
	
	// ***************************************************************
	//  enableHeaders() --
	// ***************************************************************
	public void enableHeaders(boolean enabled)
	{
		for (int i = 0; i < countItems(); i++)
		{
			enableHeader(i, enabled);
		}
	} // end enableHeaders()
	
	// ***************************************************************
	//  isEnabled() --
	// ***************************************************************
	public boolean isEnabled(int index)
	{
		Object obj = get(index);
		if (obj != null)
			return ((HeaderObject) obj).isEnabled();
		// An out-of-range index, like an unknown header, reads as disabled.
		return false;
	} // end isEnabled()
	
	// ***************************************************************
	//  getHeaderDimension() --
	// ***************************************************************
	public Dimension getHeaderDimension(int index)
	{
		Object obj = get(index);
		// Stays 0 by 0 when the index is out of range or the header has no rectangle.
		Dimension dimension = new Dimension(0, 0);
		if (obj != null)
		{
			Rectangle rectangle;
			if ((rectangle = ((HeaderObject) obj).getRectangle()) != null)
			{
				dimension.width = rectangle.width;
				dimension.height = rectangle.height;
			}
		}
		
		return dimension;
	} // end getHeaderDimenstion()

	public void adjustHeaders(int x, int y, int orientation)
	{
		// Passes false, so the neighbouring cell shrinks by as much as the dragged one grows.
		this.adjustHeaders(x, y, orientation, false);
	}

	// ***************************************************************
	//  adjustHeaders() --
	//      adjusts header bounding rectangles.
	// ***************************************************************
	public void adjustHeaders(int x, int y, int orientation, boolean drawFullWindow)
	{
		HeaderObject drag1 = null;
		HeaderObject drag2 = null;
		
		// A value of -1 means no drag is in progress.
		if (draggingHeader == -1) return;
		
		Object obj = get(draggingHeader);
		if (obj != null) drag1 = (HeaderObject) obj;
		// Past the last header, get returns null, and the single-header branch below runs instead.
		obj = get(draggingHeader + 1);
		if (obj != null) drag2 = (HeaderObject) obj;
		
		if (drag1 != null && drag2 != null)
		{
			Rectangle dragRect1 = drag1.getRectangle();
			Rectangle dragRect2 = drag2.getRectangle();
			int diff = 0;
			
			if (orientation == HeaderContents.HORIZONTAL)
			{
				// For example, with x=0 and width=100 for the dragged cell, a neighbour at x=100
				// with width=80, and the pointer at 130: diff=30, giving widths 130 and 50. A
				// pointer at 10 gives a width of 10, which is not above 20, so nothing changes.
				diff = x - (dragRect1.x + dragRect1.width);
				if (dragRect1.width + diff > getMinimumHeaderSize().width &&
					dragRect2.width - diff > getMinimumHeaderSize().width)
				{
					dragRect1.width += diff;
					dragRect2.x += diff;
					// With drawFullWindow set, the neighbour keeps its width and only slides
					// along, so its right edge moves too.
					if (!drawFullWindow) dragRect2.width -= diff;
					
					// Both writes are required because the rectangles are copies of the stored
					// bounds.
					drag1.setRectangle(dragRect1);
					drag2.setRectangle(dragRect2);
				}
			}
			else // vertical orientation
			{
				// Mirrors the horizontal case using y and height against the minimum height.
				diff = y - (dragRect1.y + dragRect1.height);
			
				if (dragRect1.height + diff > getMinimumHeaderSize().height &&
					dragRect2.height - diff > getMinimumHeaderSize().height)
				{
					dragRect1.height += diff;
					dragRect2.y += diff;
					if (!drawFullWindow) dragRect2.height -= diff;
					drag1.setRectangle(dragRect1);
					drag2.setRectangle(dragRect2);
				}
			} // end if (orientation == HORIZONTAL)
		}
		
		// if a second header does not exist, just drag one
		if (drag1 != null && drag2 == null)
		{
			// For the last header there is no neighbour, so only its own size is checked against
			// the minimum.
			Rectangle dragRect1 = drag1.getRectangle();	
			
			if (orientation == HeaderContents.HORIZONTAL)
			{
				int diff = x - (dragRect1.x + dragRect1.width);
				
				if (dragRect1.width + diff > getMinimumHeaderSize().width)
				{
					dragRect1.width += diff;
					drag1.setRectangle(dragRect1);
				}
			}
			else // vertical orientation
			{
				int diff = y - (dragRect1.y + dragRect1.height);
			
				if (dragRect1.height + diff > getMinimumHeaderSize().height)
				{
					dragRect1.height += diff;
					drag1.setRectangle(dragRect1);
				}
			} // end if (orientation == HORIZONTAL)
		}
		
		return;
	} // end adjustHeaders()
	
	public void adjustHeaders(int x, int y)
	{
		// Assumes a horizontal header row.
		this.adjustHeaders(x, y, HORIZONTAL);
	}
} // end HeaderContents
