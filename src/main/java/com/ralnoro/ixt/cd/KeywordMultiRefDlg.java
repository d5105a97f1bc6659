package com.ralnoro.ixt.cd;

import com.ralnoro.ixt.gui.CButton;
import com.ralnoro.ixt.gui.CGridBagPanel;
import com.ralnoro.ixt.gui.CLabel;
import com.ralnoro.ixt.gui.CList;
import com.ralnoro.ixt.toolkit.KeywordIndex;
import com.ralnoro.ixt.utl.Command;
import com.ralnoro.ixt.utl.GUIutilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Point;
import java.util.Vector;

/**
 * Lists the topics of one keyword that has several references. The index and key are captured from
 * the IndexPanel when the dialog is constructed.
 */
public class KeywordMultiRefDlg 
extends Dialog 
implements Command
{
	private IndexPanel		indexPanel;
	private CList			topicList;
	private KeywordIndex	keywordIndex;
	private int				keyOffset = -1;
	private CButton			dismissButton;
	private CLabel			dlgLabel;
	// The reference number of each row, since rows skip references without a topic
	private Vector			topicRefs = new Vector();

	public KeywordMultiRefDlg(Component component, boolean modal)
	{
		super(GUIutilities.frameFromComponent(component), 
			"Topics Found", modal);
		if (component instanceof IndexPanel)
		{
			indexPanel = (IndexPanel)component;
			keywordIndex = indexPanel.index;
			try
			{
				// If this lookup throws, keyOffset stays -1.
				keyOffset = indexPanel.keywordList.getSelectedIndex();
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				System.out.println("[EXCEPTION " + e.getClass() + "] " + 
					e.getMessage());
			}
		}
		setFont(component.getFont());
		setLayout(new BorderLayout());
		CGridBagPanel panel = new CGridBagPanel();
		// The list's initial size is the reference count.
		topicList = new CList(keywordIndex.getNumReferences(keyOffset), false);
		dismissButton = new CButton("Dismiss");
		dlgLabel = new CLabel("Select a topic");
		dismissButton.setActionCommand(this);
		topicList.setSelectCommand(this);
		panel.addComponent(dlgLabel, 0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, 
			GridBagConstraints.HORIZONTAL);
		panel.addComponent(topicList, 0, 1, 1, 1, 1.0, 1.0,
			GridBagConstraints.NORTHWEST, 
			GridBagConstraints.BOTH);
		panel.addComponent(dismissButton, 0, 3, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, 
			GridBagConstraints.NONE);
		add("Center", panel);
	}

	/**
	 Initializes the widgets for the dialog
	*/
	public synchronized void addNotify()
	{
		super.addNotify();
		/*
		 *	Create the list of found the topic names
		*/
		topicList.clear();
		topicRefs.removeAllElements();
		// The list is rebuilt each time the peer is created. maxlen tracks the widest topic in
		// pixels.
		int count = keywordIndex.getNumReferences(keyOffset);
		int maxlen = 0, len=0;
		Font font = topicList.getFont();
		FontMetrics fm = topicList.getFontMetrics(font);
		String topic;
		for (int i=0; i < count; i++)
		{
			try
			{
				// Null topics and offsets that are out of range are skipped.
				topic = keywordIndex.getTopic(keyOffset, i);
				if (fm != null && topic != null)
				{
					len = fm.stringWidth(topic);
					maxlen = maxlen > len ? maxlen : len;
				}
				if (topic != null)
				{
					topicList.addItem(topic, i);
					topicRefs.addElement(new Integer(i));
				}
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
			}
		}
		/*
		 *	If no topics found, replace label message
		*/
		if (topicList.countItems() == 0)
		{
			dlgLabel.setText("Error: No topic names found.");
			dlgLabel.setBackground(Color.red);
			dlgLabel.setAlignment(Label.CENTER);
		}
		/*
		 *	Size the dialog from the keyword list and the widest topic,
		 *	and center it over the keyword list
		*/
		// The list's own origin, in its own coordinates
		Point listPoint = new Point(0, 0);
		Point point = GUIutilities.screenPoint(indexPanel.keywordList, listPoint);
		Dimension defaultSize = preferredSize();
		Dimension listSize = indexPanel.keywordList.size();
		Dimension dlgSize = new Dimension();
		// Example: a 300x400 list gives 200x200, raised to at least the preferred size.
		dlgSize.width = listSize.width*2/3;
		dlgSize.height = listSize.height/2;
		dlgSize.width = dlgSize.width > defaultSize.width ? 
			dlgSize.width : defaultSize.width;
		dlgSize.height = dlgSize.height > defaultSize.height ? 
			dlgSize.height : defaultSize.height;
		if (maxlen != 0)
		{
			Insets insets = insets();
			maxlen += insets.left;
			maxlen += insets.right;
			// Widens to fit the widest topic plus the insets, but never beyond the list's width.
			dlgSize.width = dlgSize.width > maxlen ? dlgSize.width : maxlen;
			dlgSize.width = dlgSize.width > listSize.width ? listSize.width : dlgSize.width;
		}
		// Centers over the list. For a 300-wide list and a 200-wide dialog, x is shifted by 50.
		move(point.x + (listSize.width-dlgSize.width)/2, 
			point.y + (listSize.height-dlgSize.height)/2);
		if (topicList.countItems() > 0)
			topicList.select(0);
		topicList.requestFocus();
		resize(dlgSize);
	}

	/**
	 Handle dialog destroy event and Enter key event
	 @param evt (Event)
		The Event to process
	*/
	public boolean handleEvent(Event evt)
	{
		switch (evt.id)
		{
			// Both closing the window and pressing Enter only dismiss the dialog. The event still
			// reaches the superclass.
			case Event.WINDOW_DESTROY:
				execute(dismissButton, evt, null);
				break;
			case Event.KEY_PRESS:
				if (evt.key == '\n')
				{
					execute(dismissButton, evt, null);
				}
				break;
		}
		return super.handleEvent(evt);
	}

	/**
	 Handle a component event.
	 @param obj (Object)
		The component object which generated the event
	 @param evt (Event)
		The event
	 @param arg (Object)
		The object parameter for the event
	*/
	public void execute(Object obj, Event evt, Object arg)
	{
		// Check list event
		if (obj == topicList)
		{
			try
			{
				// The selected row gives the reference number for the key.
				int refOffset = ((Integer) topicRefs.elementAt(topicList.getSelectedIndex())).intValue();
				indexPanel.showPage(keywordIndex.getURL(keyOffset, refOffset));
			}
			catch (Exception e)
			{
				System.out.println("Error showing index topic");
				System.out.println("  " + e.getMessage());
			}
			return;
		}
		// Check button event
		else if (obj == dismissButton)
		{
			hide();
			return;
		}
	}
}
