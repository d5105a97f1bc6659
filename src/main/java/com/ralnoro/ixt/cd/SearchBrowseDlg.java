package com.ralnoro.ixt.cd;

import com.ralnoro.ixt.gui.CButton;
import com.ralnoro.ixt.gui.CGridBagPanel;
import com.ralnoro.ixt.gui.CLabel;
import com.ralnoro.ixt.gui.CPanel;
import com.ralnoro.ixt.gui.CTree;
import com.ralnoro.ixt.utl.Command;
import com.ralnoro.ixt.utl.DisplayTreeNode;
import com.ralnoro.ixt.utl.GUIutilities;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;

/**
 * Lets the user choose a search index. It uses the SearchPanel's own tree component rather than a
 * separate tree.
 */
public class SearchBrowseDlg 
extends Dialog 
implements Command
{
	protected SearchPanel		searchPanel;
	protected CTree				searchIndexTree;
	protected CButton			okButton, cancelButton;

	/**
	 Constructor for SearchBrowseDlg
	 @param searchPanel (SearchPanel)
		The GUI searchPanel object
	 @param modal (boolean)
		Displays modal dialog if true
	*/
	public SearchBrowseDlg(SearchPanel searchPanel, boolean modal)
	{
		super(GUIutilities.frameFromComponent(searchPanel), "Search", modal);
		this.searchPanel = searchPanel;
		searchIndexTree = searchPanel.searchIndexTree;
		setFont(searchPanel.getFont());
		setLayout(new BorderLayout());
		/*
		 *	Set up the tree
		*/
		CGridBagPanel panel = new CGridBagPanel();
		// Starts from the panel's current node and routes tree selections to this dialog.
		searchIndexTree.setSelectedNode(searchPanel.searchIndexNode);
		searchIndexTree.setSelectCommand(this);
		/*
		 *	Create the panel label
		*/
		panel.addComponent(new CLabel("Select an Item to Search"), 0, 0, 4, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
		/*
		 *	Create the tree panel
		*/
		panel.addComponent(searchIndexTree, 0, 1, 4, 1, 1.0, 1.0, 
			GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH);
		/*
		 *	Create the buttons
		*/
		CPanel btnPanel = new CPanel();
		// Blank labels in the outer cells of a 1x4 grid keep the two buttons in the middle.
		btnPanel.setLayout(new GridLayout(1, 4, 4, 4));
		CLabel tempLabel = new CLabel(" ");
		btnPanel.add(tempLabel);
		okButton = new CButton("Ok");
		okButton.setActionCommand(this);
		btnPanel.add(okButton);
		cancelButton = new CButton("Cancel");
		cancelButton.setActionCommand(this);
		btnPanel.add(cancelButton);
		tempLabel = new CLabel(" ");
		btnPanel.add(tempLabel);
		panel.addComponent(btnPanel, 0, 2, 4, 1, 1.0, 0.0, 
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
			new Insets(2, 2, 2, 2));
		add("Center", panel);
	}

	/**
	 Initializes the widgets for the dialog
	*/
	public synchronized void addNotify()
	{
		super.addNotify();
		/*
		 *	Size the dialog from the search panel and center it over the panel
		*/
		// The panel's own origin, in its own coordinates
		Point panelPoint = new Point(0, 0);
		Point point = GUIutilities.screenPoint(searchPanel, panelPoint);
		Dimension defaultSize = preferredSize();
		Dimension panelSize = searchPanel.size();
		Dimension dlgSize = new Dimension();
		dlgSize.width = panelSize.width;
		// Example: a 240x300 panel gives 240x200, raised to at least the preferred size.
		dlgSize.height = panelSize.height*2/3;
		dlgSize.width = dlgSize.width > defaultSize.width ? 
			dlgSize.width : defaultSize.width;
		dlgSize.height = dlgSize.height > defaultSize.height ? 
			dlgSize.height : defaultSize.height;
		// Centered over the panel, with an extra 10 pixels to the right.
		move(point.x + 10 + (panelSize.width-dlgSize.width)/2, 
			point.y + (panelSize.height-dlgSize.height)/2);
		searchIndexTree.requestFocus();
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
			// Closing the window cancels. Enter confirms, applying the selected index, while Ok is
			// enabled.
			case Event.WINDOW_DESTROY:
				execute(cancelButton, evt, null);
				break;
			case Event.KEY_PRESS:
				if (evt.key == '\n' && okButton.isEnabled())
				{
					execute(okButton, evt, null);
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
		// Check button event
		if (obj == okButton)
		{
			// Applies the selection before hiding. Cancel hides without applying it.
			searchPanel.setSearchIndex();
			hide();
			return;
		}
		else if (obj == cancelButton)
		{
			hide();
			return;
		}
		// Check tree list event
		else if (obj == searchIndexTree)
		{
			// arg is the selected node. OK is enabled only for nodes that carry data.
			DisplayTreeNode indexNode = (DisplayTreeNode)arg;
			if (indexNode.getData() != null)
				okButton.enable();
			else
				okButton.disable();
			return;
		}
	}
}
