package com.ralnoro.ixt.gui;

import java.awt.Dimension;
import java.awt.Image;

/**
 * One list row: a label, selected and deselected images with their disabled variants, selection
 * and focus state, and an optional extra data object.
 */
public class ListObject
{
	///////////////////////////////////////////////////////////////////
	//
	// ListObject variables
	//
	///////////////////////////////////////////////////////////////////
	private Image selImage;
	private Image deselImage;
	private Image disabledSelImage;
	private Image disabledDeselImage;
	private String label;
	private boolean selected = false;
	private Dimension imageSize = new Dimension(0, 0);
	private Object extraData;
	private boolean focus = false;
	private boolean selectable = true;

	///////////////////////////////////////////////////////////////////
	//
	// ListObject methods
	//
	///////////////////////////////////////////////////////////////////
	public ListObject(String s, Image selImage, Image deselImage, Dimension dimension)
	{
		this.selImage = selImage;
		this.deselImage = deselImage;
		this.label = s;
		
		// If an image or a dimension is given, the dimension replaces the 0 x 0 default, even when
		// the dimension itself is null. Only when all three are null does the size stay 0 x 0.
		if ((dimension != null) || (selImage != null) || (deselImage != null))
			this.imageSize = dimension;
		
	} // end constructor
	
	// --	constructor for no images	--
	public ListObject(String s)
	{
		// The image size stays at its 0 x 0 default.
		selImage = null;
		deselImage = null;
		this.label = s;
	}
	
	///////////////////////////////////////////////////////////////////
	/**
	 * Return the the String label of this object
	 *
	 * @return label
	 */
	public String toString()
	{
		// A null label reads as the empty string, so sorting and compareTo never see null.
		if (this.label != null)	return label;
		return "";
	} // end toString()
	
	///////////////////////////////////////////////////////////////////
	/**
	 * Return the the ListObject Image
	 *
	 * @return the Image for this object, or NULL if there is not one
	 */
	public Image toImage()
	{
		// The image follows the selection state and is null when none was given for that state.
		if (this.selected) return selImage;
		else return deselImage;
	} // end toImage()
	
	///////////////////////////////////////////////////////////////////
	/**
	 * Return the the ListObject image's size
	 *
	 * @return the Dimension for this object
	 */
	public Dimension getImageSize()
	{
		return this.imageSize;
	} // end getImageSize()
	
	///////////////////////////////////////////////////////////////////
	/**
	 * Replace image of the ListObject at a certain state
	 *
	 * @param image - the replacement image
	 * @param flag - true for selected image, false for not
	 */
	public void replaceImage(Image image, boolean flag)
	{
		if (flag) selImage = image;
		else deselImage = image;
	} // end replaceImage()
	
	///////////////////////////////////////////////////////////////////
	/**
	 * Replace the string of the ListObject 
	 *
	 * @param the replacement string
	 */
	public void replaceString(String s)
	{
		this.label = s;
	} // end replaceString()
	
	///////////////////////////////////////////////////////////////////
	/**
	 * Set the selection state of the ListObject.  
	 *
	 * @param selected - the new selection state
	 */
	public void setSelected(boolean selected)
	{
		// Calls on an object that is not selectable leave its state unchanged.
		if (this.isSelectable() == true)
		{
			if (this.isSelected() != selected) this.selected = selected;
		}
		
		return;
	} // end setSelected()
	
	///////////////////////////////////////////////////////////////////
	/**
	 * Get the selection state of the ListObject.  
	 *
	 * @return selected - the selection state of the object
	 */
	public boolean isSelected()
	{
		return selected;
	} // end isSelected()
	
	///////////////////////////////////////////////////////////////////
	/**
	 * Get the focus state of the ListObject.  
	 *
	 * @return focus - the focus state of the object
	 */
	public boolean hasFocus()
	{
		return this.focus;
	} // end hasFocus()

	///////////////////////////////////////////////////////////////////
	/**
	 * Set the focus state of the ListObject.  
	 *
	 * @param focus - the focus input
	 */
	public void setFocus(boolean focus)
	{
		this.focus = focus;
	} // end setFocus()

	///////////////////////////////////////////////////////////////////
	/**
	 * Set an extra data pointer for the ListObject.
	 *
	 * @param data - the extra data
	 */
	public void setExtraData(Object data)
	{
		this.extraData = data;
	} // end setExtraData()
	
	///////////////////////////////////////////////////////////////////
	/**
	 * Get the extra data for the ListObject.
	 *
	 * @return the extra data
	 */
	public Object getExtraData()
	{
		return this.extraData;
	} // end getExtraData()
	
	///////////////////////////////////////////////////////////////////
	/**
	 * Get disabled image for either selected or de-selected
	 */
	public Image getDisabledImage()
	{
		// The disabled image follows the selection state and is null until set for that state.
		if (this.isSelected()) return this.disabledSelImage;
		else return this.disabledDeselImage;
	} // end getDisabledImage()
	
	///////////////////////////////////////////////////////////////////
	/**
	 * Set the disabled image for the selected or de-selected state.
	 * If the object is selected, set disabled selected image, else set de-selected image
	 * To set either, use the variant.
	 *
	 * @param image - the disabled image.
	 */
	public void setDisabledImage(Image image)
	{
		// The slot written depends on the selection state at the time of the call. A later change
		// of selection shows the other slot.
		if (this.isSelected()) this.disabledSelImage = image;
		else this.disabledDeselImage = image;
	} // end setDisabledImage()

	///////////////////////////////////////////////////////////////////
	/**
	 * Set the disabled image for the selected or de-selected state
	 *
	 * @param image - the disabled image.
	 * @param isSelected - true: selected image, false: de-selected
	 */
	public void setDisabledImage(Image image, boolean isSelected)
	{
		if (isSelected) this.disabledSelImage = image;
		else this.disabledDeselImage = image;
	} // end setDisabledImage()
	
	///////////////////////////////////////////////////////////////////
	/**
	 * is this list object selectable 
	 *
	 * @return boolean, true if selectable, false otherwise
	 */
	public boolean isSelectable()
	{
		return selectable;
	} // end isSelectable()
	
	///////////////////////////////////////////////////////////////////
	/**
	 * Set if the object is selectable
	 * If set FALSE, this will deselect it as well.
	 *
	 * @param selectable - true if Listobject can be selected
	 */
	public void setSelectable(boolean selectable)
	{
		if (this.selectable != selectable)
		{
			this.selectable = selectable;
			// Set directly: setSelected ignores an object that is no longer selectable.
			if (this.selectable == false)
				this.selected = false;
		}
	} // end setSelectable()

	
} // end ListObject
