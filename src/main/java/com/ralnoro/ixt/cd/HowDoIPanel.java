/*
 * Shows a tree of "How do I" topics read from howdoi/toc.txt under the document collection's home
 * and opens the page linked to a chosen node. The tree is built and added on the first successful
 * show(), and every show() also opens the home page. Tree selections reach execute, which resolves
 * the node's data string against the table-of-contents URL and hands the result to showPage.
 */
package com.ralnoro.ixt.cd;

import com.ralnoro.ixt.gui.CGridBagPanel;
import com.ralnoro.ixt.gui.CTree;
import com.ralnoro.ixt.utl.Command;
import com.ralnoro.ixt.utl.DisplayTree;
import com.ralnoro.ixt.utl.DisplayTreeNode;

import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.net.URL;

/**
 * A panel used to display online 'How Do I?' topics
 */
public class HowDoIPanel extends CGridBagPanel implements Command
{
	CDApplet applet;
	CTree howDoITree;
	/**
	 * Set only after the tree is built and added, so a failed load is retried on the next show.
	 */
	boolean howDoITreeLoaded = false;
	DisplayTree tempTree;
	/**
	 * URL of the table-of-contents file, also the base for each node's relative link.
	 */
	URL baseURL;
	URL homeURL;
	
	public HowDoIPanel(CDApplet applet, URL homeURL)
	{
		this.applet = applet;
		this.homeURL = homeURL;
		
		/* Generic Setup - uses whole window with padding */
		setBackground(applet.getBackground());
	}
	
	public void show()
	{
		if (!howDoITreeLoaded)
		{
			try 
			{	
				baseURL = new URL(applet.docCollection.getHomeURL(),"howdoi/toc.txt");
				/* Create Display Tree panel */
				tempTree = new DisplayTree(baseURL);
				howDoITree = new CTree(tempTree, applet.collapsedImages,
					applet.expandedImages, applet.imageDim, CTree.TS_NONE);

				howDoITree.setBackground(applet.getBackground());
				howDoITree.setSelectCommand(this);
				
				// Anchored top-left with a 12-pixel top inset and all spare space.
				addComponent(howDoITree, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 
					new Insets(12, 2, 2, 2));
					
				howDoITreeLoaded = true;
			}
			catch (Exception e) 
			{
			}
		}
		
		// Move to home page
		if (homeURL!=null)
			showPage(homeURL,null);

		super.show();
	}
	
	public void execute(Object target, Event event, Object what)
	{
		if (target == howDoITree)
		{
			// A mouse press selects the node by a click; a null event selects it from the keyboard
			// (CTree.selectNode)
			if (event == null || event.id == Event.MOUSE_DOWN)
			{
				try
				{
					// Nodes with no data string open nothing; bad casts or URLs are swallowed by
					// the catch.
					DisplayTreeNode node = (DisplayTreeNode) what;
				
					String tempString = (String) node.getData();
					if (tempString == null)
						return;
					URL url = new URL(baseURL,tempString);
					if (url == null)
						return;
					// Topic pages always go to the applet's document window.
					showPage(url, applet.getDocWindow());
				}
				catch (Exception e)
				{
				}
			}
		}
		
	}
	
	public void showPage(URL url, String window)
	{
		if (url != null)
		{
		    // A null url opens nothing; otherwise the named window or, when none is given, the
		    // applet's document window.
		    if (window != null)
		    {
	    		if (CDApplet.debugFlag)
	    			System.out.println(">>> showing URL "+url+" in "+window);
	    		applet.getAppletContext().showDocument(url,window);
	    		
			return;
			}
			else
			{
		    	if (CDApplet.debugFlag)
		    	    System.out.println(">>> showing URL "+url);
		    	applet.getAppletContext().showDocument(url,applet.getDocWindow());
		    }
		}
	}
}
