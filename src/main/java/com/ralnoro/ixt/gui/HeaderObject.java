package com.ralnoro.ixt.gui;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;

// ***************************************************************

//  HeaderObject
//		Represents a Header column.  
//
//
// ***************************************************************
public class HeaderObject extends ListObject
{
	///////////////////////////////////////////////////////////////////
	//
	// HeaderObject variables
	//
	///////////////////////////////////////////////////////////////////
	boolean enabled = true;
	/**
	 * This rectangle is never shared. setRectangle stores a copy and getRectangle returns one, so
	 * callers must call setRectangle to apply changes.
	 */
	private Rectangle rectangle;						// stores bounding rectangle for column header label
	protected int imageMargin;							// if image exists, size of extra margin
	/**
	 * Any value other than HORIZONTAL is treated as vertical by getHotRectangle.
	 */
	public static int HORIZONTAL = 0;
	public static int VERTICAL = 1;
	
	///////////////////////////////////////////////////////////////////
	//
	// HeaderObject methods
	//
	///////////////////////////////////////////////////////////////////
	/**
	 * Construct a HeaderObject when a two images are present.
	 * @param s - the text String for the object
	 * @param selImage - the Image to display when the object IS selected
	 * @param deSelImage - the Image to display when the object is NOT selected
	 * @param imageSize - the Dimension of the image. For both selIamge & deSelImage
	 * @param rectangle - the bounding rectangle for the column label
	 */
	public HeaderObject(String s, Image selImage, Image deSelImage, Dimension imageSize, Rectangle rectangle)
	{
		super(s, selImage, deSelImage, imageSize);
		
		/////////////////////////////////////////////
		// --    initialize HeaderObject    --
		/////////////////////////////////////////////
		this.setRectangle(rectangle);
		
		
	} // end constructor
	
	
	/**
	 * Sets the enabled state of the Header.
	 * @param enabled The enabled to set
	 */
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	/**
	 * Returns the enabled state of the Header.
	 * @return boolean
	 */
	public boolean isEnabled()
	{
		return enabled;
	}
	
	/**
	 * Set the column's label bounds.
	 *
	 * @param rectangle - the bounding rectangle for the column label.
	 */
	public void setRectangle(Rectangle rectangle)
	{
		if (rectangle != null)
		{
			// Copying the fields keeps later changes to the caller's rectangle from moving this
			// header.
			this.rectangle = new Rectangle();
			this.rectangle.x = rectangle.x;
			this.rectangle.y = rectangle.y;
			this.rectangle.width = rectangle.width;
			this.rectangle.height = rectangle.height;
		}
		else this.rectangle = null;
	} // end setRectangle()
	
	/**
	 * Return the column's label bounds.
	 *
	 * @return rect - the bounding rectangle for the column label.
	 */
	public Rectangle getRectangle()
	{
		Rectangle rect = this.rectangle;
		if (this.rectangle != null)
		{
			rect = new Rectangle();
			rect.x = this.rectangle.x;
			rect.y = this.rectangle.y;
			rect.width = this.rectangle.width;
			rect.height = this.rectangle.height;
		}
		
		return rect;
	} // end getRectangle()

	/**
	 * Return a hot rectangle based on orientation.
	 *
	 * @return rect - the hot bounding rectangle for the column label.
	 */
	public Rectangle getHotRectangle(int orientation)
	{
		Rectangle hotRect = new Rectangle();
		Rectangle rect;
		
		if ((rect = this.getRectangle()) != null)
		{
			if (orientation == HORIZONTAL)
			{
				// The hot area is a 4 pixel band centred on the trailing edge. For x=100, width 50
				// it spans x 148 to 152 over the full height.
				hotRect.x = rect.x + rect.width - 2;
				hotRect.y = rect.y;
				hotRect.width = 4;
				hotRect.height = rect.height;
			}
			else
			{
				hotRect.x = rect.x;
				hotRect.y = rect.y + rect.height - 2;
				hotRect.height = 4;
				hotRect.width = rect.width;
			}
		}
		else
		{
			// With no rectangle an empty rectangle at the origin is returned, never null.
			hotRect.x = 0;
			hotRect.y = 0;
			hotRect.width = 0;
			hotRect.height = 0;
		}
		
		return hotRect;
	} // end getHotRectangle()
	
	public Rectangle getHotRectangle()
	{
		return this.getHotRectangle(HORIZONTAL);
	}
	
	/**
	 * Set the image margin size
	 *
	 * @param iMargin - the margin from the left IF an image exists
	 */
	public void setImageMargin(int iMargin)
	{
		imageMargin = iMargin;
	} // end setImageMargin()
	
	/**
	 * Get the image margin size. This will return 0 if no image is present.
	 *
	 * @return imageMargin - the margin from the left IF an image exists
	 */
	public int getImageMargin()
	{
		// The margin counts only while toImage() has an image for the current selection state.
		// Selecting or deselecting can therefore change the result.
		if (this.toImage() == null) return 0;
		return imageMargin;
	} // end getImageMargin()
	
} // end HeaderObject
