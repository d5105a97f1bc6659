/*
 * Shows a list of help topics read from a keyword index file and opens the chosen topic's page
 * through the applet context. The constructor settles the index URL, builds a group box holding
 * the topic list, and adds an optional button described by applet parameters. The list is filled
 * lazily on the first show(), and every show() also opens the home page. The list's select
 * commands and the button's action commands arrive in execute, which routes them to showPage; a
 * null window there means the applet's own document window.
 */
package com.ralnoro.ixt.cd;

import com.ralnoro.ixt.applet.GetParam;
import com.ralnoro.ixt.gui.CGridBagPanel;
import com.ralnoro.ixt.gui.CList;
import com.ralnoro.ixt.gui.CODButton;
import com.ralnoro.ixt.gui.CODGroupBox;
import com.ralnoro.ixt.toolkit.KeywordIndex;
import com.ralnoro.ixt.utl.Command;

import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * A panel used to display online help topics
 */
public class HelpPanel extends CGridBagPanel implements Command
{
	CDApplet applet;
	CODGroupBox helpBox;
	CList helpList;
	/**
	 * Set after the first load attempt whether or not it succeeded, so a failed index load is not
	 * retried on later shows.
	 */
	boolean helpListLoaded = false;
	KeywordIndex helpIndex;
	CODButton button1;
	URL button1URL;
	/**
	 * Target window for the button's page; null sends it to the applet's document window.
	 */
	String button1Window;
	URL homeURL;
	URL indexURL;
	
	public HelpPanel(CDApplet applet, URL homeURL, URL indexURL)
	{
		this.applet = applet;
		this.homeURL = homeURL;
		
		try
		{
			if (null != indexURL)
				this.indexURL = indexURL;
			else
			    this.indexURL = new URL(applet.getHomeURL(),"help/index.txt");
		}
		catch (MalformedURLException e) 
		{
			System.out.println("** Error creating URL for help index\n"+e);
		}
		
		/* Generic Setup - uses whole window with padding */
		setBackground(applet.getBackground());
		makeHelpBox();
		// The box fills cell (0,0) and takes all spare space; the optional button goes in row 1
		// beneath it.
		addComponent(helpBox, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		makeHelpButtons();
	}
	
	protected void makeHelpBox()
	{
		helpBox = new CODGroupBox("Click on a Topic for Help");
		helpBox.setBackground(getBackground());
		helpBox.setLayout(new BorderLayout());
		// Twenty visible rows with single selection; the select command routes LIST_SELECT events
		// to execute.
		helpList = new CList(20, false);
		helpList.setSelectCommand(this);
		helpBox.add("Center", helpList);
	}
	
	public void addNotify()
	{
		super.addNotify();
		helpList.setBackground(getBackground());
	}
	
	protected void makeHelpButtons()
	{
		// Make buttons, from optional parameters
		String label = GetParam.toString(applet, "HelpButton1Label", null);
		URL url = null;
		// A malformed parameter leaves url null, which suppresses the button below.
		try   { url = GetParam.toURL(applet, "HelpButton1URL", applet.getHomeURL()); }
		catch (MalformedURLException e) {System.out.println("Invalid HelpButton1URL parameter");}
		
		// The button is built only when both the label and URL parameters are present; the window
		// parameter stays optional.
		if (label!=null && url!=null)
		{
			button1Window = GetParam.toString(applet, "HelpButton1Window", null);
			
			button1 = new CODButton(label);
			button1.setBackground(getBackground());
			button1.setActionCommand(this);
			button1URL =  url;
			
			// Only add the button if it was created
			if (button1!=null)
			{
				// Row 1 with zero weights keeps the button at its natural height, with a 6-pixel
				// gap above.
				addComponent(button1, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
						new Insets(6, 2, 2, 2));
			}
		}

	}
	
	public void show()
	{
		if (!helpListLoaded)
		{
			try
			{
				// The "." URL is the index file's directory, e.g. .../help/index.txt gives
				// .../help/; any failure leaves the list empty.
				helpIndex = new KeywordIndex("Help Topic Index",indexURL, 
											new URL(indexURL,"."));
				if (helpIndex != null)
					for (int i=0; i < helpIndex.numEntries(); i++)
						helpList.addItem(helpIndex.getKey(i));
			}
			catch (Exception e) {}

			helpListLoaded = true;
		}
		
		// Runs on every show, not just the first, so reopening the panel returns the document
		// window to the home page.
		if (homeURL!=null)
			showPage(homeURL,null);
		
		super.show();
	}
	
	public void execute(Object target, Event event, Object what)
	{
		if (target == helpList)
		{
			if (event.id == Event.LIST_SELECT)
			{
				try
				{
					// Opens the first reference of the selected topic; any exception, such as an
					// index that never loaded, is swallowed and nothing opens.
					showPage(helpIndex.getURL(helpList.getSelectedIndex(),0),null);
					return;
				}
				catch (Exception e)
				{
				}
			}
		}
		
		else if (target == button1)
		{
			if (event.id == Event.ACTION_EVENT)
				showPage(button1URL,button1Window);
		}
	}
	
	public void showPage(URL url, String window)
	{
		if (url != null)
		{
		    // A null url opens nothing; otherwise the given window or the applet's document window
		    // is used.
		    if (window == null)
		    {
		    	if (CDApplet.debugFlag)
		    	    System.out.println(">>> showing URL "+url);
		    	applet.getAppletContext().showDocument(url,applet.getDocWindow());
		    	return;
			}
			else
			{
	    		if (CDApplet.debugFlag)
	    			System.out.println(">>> showing URL "+url+" in window "+window);
	    		applet.getAppletContext().showDocument(url,window);
		    }
		}
	}
}
