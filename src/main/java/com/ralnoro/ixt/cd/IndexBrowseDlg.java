/*
 * Dialog for choosing which index the IndexPanel shows. It borrows the panel's own index tree,
 * preselects the current index node and redirects the tree's select commands to itself, so the OK
 * button is enabled only while the selected node carries data. OK hides the dialog, then calls
 * indexPanel.setIndex and showMasterIndexURL under a wait cursor; Cancel and closing the window
 * just hide it, and Enter acts as OK. addNotify sizes and centers the dialog over the panel once
 * it is on screen.
 */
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
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;

/**
 * Used to select a different index to display
 */
public class IndexBrowseDlg extends Dialog implements Command
{
	protected IndexPanel indexPanel;
	protected CTree indexTree;
	protected CButton okButton;
	protected CButton cancelButton;
	
	public IndexBrowseDlg(IndexPanel indexPanel, boolean modal)
	{
		// Create dialog
		super(GUIutilities.frameFromComponent(indexPanel),"Index Browse", modal);
		this.indexPanel = indexPanel;
		// The tree object is shared with the panel; adding it to this dialog's layout takes it out
		// of its current container.
		indexTree = indexPanel.indexTree;
		// Preselects the index currently shown so the dialog opens on it.
		indexTree.setSelectedNode(indexPanel.indexNode);
		// Route the index tree's selection commands to this dialog
		indexTree.setSelectCommand(this);
		setFont(indexPanel.getFont());
		// Make content panel
		setLayout(new BorderLayout());
							  
		CGridBagPanel panel = new CGridBagPanel();
		// Title
		panel.addComponent(new CLabel("Select an Index"),0,0,4,1,
			0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL);
		
		// Index tree
		panel.addComponent(indexTree,0,1,4,1,
			1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH);
						
		// OK, Cancel buttons
		CPanel btnPanel = new CPanel();
		// One row of four cells with blank labels at both ends, which centers the two buttons in
		// the middle cells.
		btnPanel.setLayout(new GridLayout(1,4,4,4));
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
		
		panel.addComponent(btnPanel,0,2,4,1,
			1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(2,2,2,2));
			
		add("Center",panel);
	}
	
	public synchronized void addNotify()
	{
		// Attach components to screen
		super.addNotify();
		
		// Size to the panel's width and two thirds of its height, centered over it
		// The panel's own origin, in its own coordinates
		Point panelPoint = new Point(0, 0);
		Point point = GUIutilities.screenPoint(indexPanel, panelPoint);	
		Dimension defaultSize = preferredSize();
		Dimension panelSize = indexPanel.size();
		Dimension dlgSize = new Dimension();
		
		dlgSize.width = panelSize.width;
		// Size starts at the panel's width and two thirds of its height, each raised to the
		// preferred size if smaller; e.g. a 300x450 panel gives 300x300.
		dlgSize.height = (panelSize.height * 2) / 3; 
		dlgSize.width = (dlgSize.width > defaultSize.width) ? 
			dlgSize.width : defaultSize.width;
		dlgSize.height = (dlgSize.height > defaultSize.height) ? 
			dlgSize.height : defaultSize.height;
		
		// Centers over the panel, shifted 10 pixels right: a panel at screen (100,50) sized
		// 300x450 with a 300x300 dialog gives (110,125).
		move(point.x+10+(panelSize.width-dlgSize.width)/2, 
			 point.y+(panelSize.height-dlgSize.height)/2);	
			
		indexTree.requestFocus();
		resize(dlgSize);
	}
	
	public boolean handleEvent(Event event)
	{
	    switch (event.id)
		{
		// Closing the window is handled exactly like Cancel.
		case Event.WINDOW_DESTROY:
			execute(cancelButton,event,null);
			break;
			
		case Event.KEY_PRESS:
			// Enter is treated as OK; the event still goes on to the superclass below.
			if (event.key == '\n')
				execute(okButton,event,null);
			break;
			
		default:
			break;
		}
		return super.handleEvent(event);
	}
	
	public void execute(Object target, Event event, Object what)
	{
	    if (target == okButton)
		{
			// Hidden first so the dialog is gone before the possibly slow index switch.
			hide();
			int oldcursor = Frame.DEFAULT_CURSOR;
			Component component;
			// Walks up the parents to the enclosing Frame; component ends null if there is none,
			// and the cursor is then left alone.
			for (component=indexPanel; 
				!(component instanceof Frame) && component!=null; 
				component=component.getParent());
			if (component != null)
			{
				// Saved so the original cursor returns after the switch.
				oldcursor = ((Frame) component).getCursorType();
				((Frame) component).setCursor(Frame.WAIT_CURSOR);
			}
			// The new index is set before its master page is shown.
			indexPanel.setIndex();
			indexPanel.showMasterIndexURL();
			
			if (component != null)
				((Frame) component).setCursor(oldcursor);
		}
		else
		    
		if (target == cancelButton)
		{
			hide();
		}
		else
		    
		if (target == indexTree)
		{
			// Only a node carrying data can be chosen, so OK is enabled just for those.
			DisplayTreeNode indexNode = (DisplayTreeNode) what;
			if (indexNode.getData() != null)
				okButton.enable();
			else
			    okButton.disable();
		}
	}
}
