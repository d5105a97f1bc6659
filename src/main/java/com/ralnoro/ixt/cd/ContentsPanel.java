/*
 * A tab panel that shows the document collection's table of contents as a tree, using the applet's
 * shared icon lists and size. It must be built after the applet has loaded its DocCollection and
 * icons. When the tree's selection command fires, execute opens the selected node's URL in the
 * applet's document window. Each time the panel is shown, it opens its home page.
 */
package com.ralnoro.ixt.cd;

import com.ralnoro.ixt.gui.CGridBagPanel;
import com.ralnoro.ixt.gui.CTree;
import com.ralnoro.ixt.utl.Command;
import com.ralnoro.ixt.utl.DisplayTreeNode;

import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.net.URL;

public class ContentsPanel extends CGridBagPanel implements Command {
    CDApplet applet;
    URL homeURL;
    
    public ContentsPanel(CDApplet applet, URL homeURL) {
	this.applet = applet;
	this.homeURL = homeURL;

	setBackground(applet.getBackground());

	CTree contentsTree = new CTree(applet.docCollection.getTOC(),
                                       applet.collapsedImages,
                                       applet.expandedImages,
                                       applet.imageDim,
                                       CTree.TS_NONE);
        contentsTree.setSelectCommand(this);
	contentsTree.setBackground(getBackground());

	addComponent(contentsTree, 0, 0, 1, 1, 1.0, 1.0,
                     GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                     new Insets(12, 2, 2, 2));
    }

    /**
     * Runs on every display of the panel, so switching to this tab reloads its home page when one
     * is set.
     */
    public void show() {
	if (homeURL != null)
	    showPage(homeURL);
	super.show();
    }

    /**
     * Display a page of information at the document window.
     */
    public void showPage(URL url)
    {
	if (url != null)
        {
            if (CDApplet.debugFlag) {
                System.out.println(">>> showing URL "+url);
            }

            applet.getAppletContext().showDocument(url, applet.getDocWindow());
	}
    }
    
    /**
     * Display a page of information in the given window.
     */
    public void showPage(URL url, String window)
    {
	if (url != null)
        {
            if (CDApplet.debugFlag) {
                System.out.println(">>> showing URL "+url+" in "+window);
            }

            applet.getAppletContext().showDocument(url, window);
	}
    }
    
    // Command interface
    
    public void execute(Object target, Event evt, Object data) {
	// Expects a DisplayTreeNode whose data is a URL; nodes with no URL do nothing, and a wrong
	// data type is caught and ignored.
	try {
	    DisplayTreeNode node = (DisplayTreeNode) data;
	    URL url = (URL) node.getData();
	    if (url == null)
                return;
	    showPage(url, applet.getDocWindow());
	} catch (Exception e) {
	}
    }   
}
