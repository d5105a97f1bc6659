package com.ralnoro.ixt.gui;

import java.util.Vector;

// ***************************************************************

//  ListContents
//		Stores a list of ListObjects.
//
//
// ***************************************************************
public class ListContents
{
	///////////////////////////////////////////////////////////////////
	//
	// ListContents variables
	//
	///////////////////////////////////////////////////////////////////
	private Vector contents;
	private int topIndex;
	/**
	 * The value -1 means no row has been asked to come into view. Removing every item does not
	 * reset it.
	 */
	private int vIndex = -1;		// stores row to bring into focus
	private int leftIndex;
	private boolean sort = false;
	/**
	 * Holds Integer indexes of changed items. It is cleared whenever items are inserted or removed
	 * or the top index changes, since stored indexes would then point at the wrong rows.
	 */
	private Vector changedItems;
	
	///////////////////////////////////////////////////////////////////
	//
	// ListContents methods
	//
	///////////////////////////////////////////////////////////////////
	/**
	 * Constructor for ListContents.
	 */
	public ListContents()
	{
		contents = new Vector();
		changedItems = new Vector();
		
	} // end constructor
	
	//  add() --
	//		adds a list object.
	///////////////////////////////////////////////////////////////////
	/**
	 * Add Object to the list.
	 *
	 * @param widget - The object to be added to the list.
	 * @return position - the position where the object is added
	 */
	public int add(ListObject widget)
	{
		int itemCount = countItems();
		return this.add(widget, itemCount);
	} // end add()
	
	//  add() --
	//       adds a list object.
	///////////////////////////////////////////////////////////////////
	/**
	 * Add Object to the list at specified index (position)
	 *
	 * @param widget - The object to be added to the list.
	 * @param position - where to place the object.
	 * @return position - the position where the object is added (this can differ from the input).
	 */
	public int add(ListObject widget, int position)
	{
		int count = countItems();
		
		// A position that is negative or not below the count appends, or goes to the sorted place
		// when sorting is on. A position inside the list is used as given even when sorting is on.
		if ((position < 0) || (position >= count))
		{
			position = (sort == true) ? getSortIndex(widget) : count;
			contents.insertElementAt(widget, position);
		}
		else
		{
			contents.insertElementAt(widget, position);
		}
		
		// Inserting shifts later indexes, so the collected changes are dropped.
		this.clearChanges();
		return position;
	} // end add()
	
	//  get() --
	//		returns a list object at the specified index.
	///////////////////////////////////////////////////////////////////
	/**
	 * Get the object at position index.
	 * 
	 * @param index - the index to obtain a reference to the object.
	 * @return o - the ListObject reference at the index position.
	 */
	public ListObject get(int index)
	{
		ListObject o;
		int count = this.countItems();
		
		// An index out of range returns null rather than throwing. HeaderContents and the search
		// loops depend on this.
		if ((index < 0) || (index > count - 1)) return null;
		
		try
		{
			o = (ListObject)contents.elementAt(index);
		}
		catch (java.lang.ArrayIndexOutOfBoundsException e)
		{
			o = null;
		}		
		return o;
	} // end get()
	
	//  remove() --
	//		remove an object from the list at the index position.
	///////////////////////////////////////////////////////////////////
	/**
	 * Remove an object from the list at the index position.
	 * 
	 * @param index - the index to obtain a reference to the object.
	 * @return itemCount - the new count of items in the list.
	 */
	public int remove(int index)
	{
		try
		{
			// An index out of range is ignored, but the changes are still cleared.
			contents.removeElementAt(index);
		}
		catch (java.lang.ArrayIndexOutOfBoundsException e)
		{
			;
		}		

		// --	is the new count zero?  if so, zero all local variables	--
		if (countItems() == 0)
		{
			// Once the list is empty the scroll positions go back to 0.
			leftIndex = 0;
			topIndex = 0;
		}

		this.clearChanges();
		return countItems();
	} // end remove()
	
	//  remove() --
	//		remove an object from the list within the range of the positions given.
	///////////////////////////////////////////////////////////////////
	/**
	 * Remove an object from the list within the range of the positions given.
	 * 
	 * @param fromIndex - the index to obtain a reference to the object.
	 * @param toIndex - the index to obtain a reference to the object.
	 * @return itemCount - the new count of items in the list.
	 */
	public int remove(int fromIndex, int toIndex)
	{
		// When toIndex is below fromIndex nothing is removed, but the changes are still cleared.
		if(toIndex >= fromIndex)
		{
			for (int i = fromIndex; i <= toIndex; i++)
			{

				try
				{
					// Always removes at fromIndex because later items shift down after each
					// removal. remove(2, 4) removes the three items first at 2, 3 and 4. Indexes
					// past the end are skipped by the catch.
					contents.removeElementAt(fromIndex);
				}
				catch (java.lang.ArrayIndexOutOfBoundsException e)
				{
					;
				}

			}
		}
			// --	is the new count zero?  if so, zero all local variables	--
		if (countItems() == 0)
		{
			leftIndex = 0;
			topIndex = 0;
		}

		this.clearChanges();
		return countItems();
	} // end remove()
	
	//  getFocusIndex() --
	//		return the index of the object with focus.  Returns -1 for no focus found.
	///////////////////////////////////////////////////////////////////
	/**
	 * Return the index of the object with focus.  Returns -1 for no focus found.
	 *
	 * @return index - the index of the list object with focus
	 */
	public int getFocusIndex()
	{
		int count = countItems();
		int i;
		ListObject obj = null;
		
		// The first item with focus wins. The result is -1 when none has focus or the list is
		// empty.
		for (i = 0; i < count; i++)
		{
			obj = this.get(i);
			if (obj != null)
			{
				if (obj.hasFocus()) break;
			}
		}
		
		if (i == count) return -1;
		else return i;
	} // end getFocusIndex()

	//  getSelectedIndex() --
	//		return the index of the object with the selected state.  Returns -1 for no selection found.
	///////////////////////////////////////////////////////////////////
	/**
	 * Return the index of the object with the selected state.  Returns -1 for no selection found.
	 *
	 * @return index - the index of the selected list object
	 */
	public int getSelectedIndex()
	{
		int count = countItems();
		int i;
		ListObject obj = null;
		
		for (i = 0; i < count; i++)
		{
			obj = this.get(i);
			if (obj != null)
			{
				if (obj.isSelected()) break;
			}
		}
		
		if (i == count) return -1;
		else return i;
	} // end getSelectedIndex()

	//  getSelectedIndexes() --
	//		return an array of index of the objects with the selected state.  Returns -1 for no selection found.
	///////////////////////////////////////////////////////////////////
	/**
	 * Return an array of the indexes of the objects with the selected state.  Returns -1 for no selection found.
	 *
	 * @return retVal - the indexes of the selected list objects
	 */
	public int[] getSelectedIndexes()
	{
		int count = countItems();
		int i;
		ListObject obj = null;
		Vector indexVector = new Vector();
		Integer index;
		
		// obtain an array of all the found selections
		for (i = 0; i < count; i++)
		{
			obj = this.get(i);
			if (obj != null)
			{
				if (obj.isSelected()) indexVector.addElement(new Integer(i));
			}
		}
		
		count = indexVector.size();
		int[] retVal = new int[count];
		
		// With no selection the result is the one-element array {-1}, not an empty array. Callers
		// must test the first element.
		if (count == 0)
		{
			retVal = new int[1];
			retVal[0] = -1;
		}
			
		for (i = 0; i < count; i++)
		{
			try
			{
				index = (Integer)indexVector.elementAt(i);
				retVal[i] = index.intValue();
			}
			catch (java.lang.ArrayIndexOutOfBoundsException e)
			{
				index = new Integer(-1);
			}
		}
		
		return retVal;
	} // end getSelectedIndexes()

	/**
	 * Returns the count of objects in the list.
	 *
	 * @return int - the number of items.
	 */
	public int countItems()
	{
		return contents.size();
	} // end countItems()

	/**
	 * Returns the top index visible to be displayed.
	 *
	 * @return the topIndex value
	 */
	public int getTopIndex()
	{
		return topIndex;
	} // end getTopIndex()

	//  setTopIndex() --
	//		sets the top index visible to be displayed.
	///////////////////////////////////////////////////////////////////
	/**
	 * Sets the top index visible to be displayed.
	 *
	 * @param index - the topIndex value
	 */
	public void setTopIndex(int index)
	{
		// Changes are cleared only when the top index actually changes. A negative value is stored
		// as 0, and there is no upper bound.
		if (getTopIndex() != index)
		{
			this.clearChanges();
			topIndex = index;
			topIndex = (topIndex < 0) ? 0 : topIndex;
		}
	} // end setTopIndex()

	/**
	 * Returns the left index visible to be displayed.
	 *
	 * @return the leftIndex value
	 */
	public int getLeftIndex()
	{
		return leftIndex;
	} // end getLeftIndex()

	/**
	 * Sets the left index visible to be displayed.
	 *
	 * @param index - the leftIndex value
	 */
	public void setLeftIndex(int index)
	{
		// A negative value is stored as 0. Unlike setTopIndex, this does not clear changes.
		leftIndex = index;
		leftIndex = (leftIndex < 0) ? 0 : leftIndex;
	} // end setLeftIndex()

	/**
	 * Returns the row to bring into focus.
	 *
	 * @return the row to bring into focus.
	 */
	public int getVisibleIndex()
	{
		return vIndex;
	} // end getVisibleIndex()

	/**
	 * Sets the row to bring into focus.
	 *
	 * @param index - the row to bring into focus.
	 */
	public void makeVisible(int index)
	{
		vIndex = index;
	} // end makeVisible()

	// ***************************************************************
	//  replaceItem() --
	//      Replaces an object at the input index.  Does NOT compare or sort.
	// ***************************************************************
	/**
	 * Replaces an object at the input index.  Does NOT compare or sort.
	 *
	 * @param widget - the object to replace the item at the index.
	 * @param index - the index of the object to replace with widget
	 * @return int - the index number
	 */
	public int replaceItem(Object widget, int index)
	{
		int retVal;
		
		// If index was the last item, it equals the count after removal, so add() treats it as out
		// of range. It then appends, or with sorting on inserts at the sorted place, so the
		// returned index can differ from the input.
		remove(index);			// remove it
		retVal = add((ListObject) widget, index);		// add it back
		
		return retVal;
	} // end replaceItem()

	// ***************************************************************
	//  replaceString() --
	//      Replaces the String of an object at the input index.  Does NOT compare or sort.
	// ***************************************************************
	/**
	 * Replaces the String of an object at the input index.  Does NOT compare or sort.
	 *
	 * @param s - replacement String
	 * @param index - the index of the object to replace with
	 * @return int - the index number
	 */
	public int replaceString(String s, int index)
	{
		ListObject obj;
		int retVal;
		
		obj = get(index);			// get it
		// The label is changed before re-adding so that a sorted insert, which happens when index
		// was the last item, places the item by its new label.
		obj.replaceString(s);						// replace
		remove(index);								// remove it
		retVal = add(obj, index);					// re-add it

		return retVal;
	} // end replaceString()
	
	
	/**
	 * Set this ListContents to sorting
	 * If sort is FALSE (which it is default) then add() inserts at the back or as given (add(ListObj, position)) calls.
	 *
	 * @param sortMode - set to sort or not sort
	 */
	public void setSort(boolean sortMode)
	{
		sort = sortMode;
	} // end setSort()
	
	// ***************************************************************
	//  addChange() --
	//      addes a list object to the list of changes that can occur over the period
	//      of a paint.
	// ***************************************************************
	/**
	 * adds a list object to the list of changes that can occur over the period
	 * of a paint.  Essentially, this collects changed items and does not send back the change.
	 *
	 * @param index - the index of the object to add to the change vector
	 */
	public void addChange(int index)
	{
		// Duplicate indexes are not added twice.
		if (!getChange(index))
			changedItems.addElement(new Integer(index));
	} // end addChange()
	
	// ***************************************************************
	//  getChange() --
	//      returns whether any changes have been collected.
	// ***************************************************************
	/**
	 * returns whether any changes have been collected.
	 *
	 * @return true if the change vector is not empty
	 */
	public boolean getChange()
	{
		if (changedItems.size() > 0) return true;
		return false;
	} // end getChange()
	
	// ***************************************************************
	//  getChange() --
	//      returns whether the object at the index is in the change vector.
	// ***************************************************************
	/**
	 * returns whether the object at the index is in the change vector.
	 *
	 * @param index - the index of the object to look up in the change vector
	 */
	public boolean getChange(int index)
	{
		// Integer equals compares by value, so a fresh Integer finds a stored index.
		return changedItems.contains(new Integer(index));
	} // end getChange()

	// ***************************************************************
	//  clearChanges() --
	//      clear the change vector.
	// ***************************************************************
	/**
	 * clear the change vector.
	 */
	public void clearChanges()
	{
		changedItems.removeAllElements();
	} // end clearChanges()

	// ***************************************************************
	//  getSortIndex() --
	//      returns an index in which to place the input object
	// ***************************************************************
	/**
	 * returns an index in which to place the input object
	 *
	 * @param widget - object to test
	 * @return index - position in array
	 */
	public int getSortIndex(ListObject widget)
	{
		int count = countItems();
		int loc = 0;
		ListObject obj = null;
		String thisStr = widget.toString();
		String thatStr;
		
		// The object goes before the first item whose label compares greater, so equal labels land
		// after the existing ones. String.compareTo is case-sensitive by character code, so "Zeta"
		// sorts before "apple".
		for (loc = 0; loc < count; loc++)
		{

			obj = this.get(loc);
			thatStr = obj.toString();

			// -- is thiStr less than (lower in alphabet) thatStr? --
			if (thisStr.compareTo(thatStr) < 0)
			{
				break;
			}
		}
		
		return loc;
	} // end getSortIndex()

} // end ListContents
