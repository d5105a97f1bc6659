package com.ralnoro.ixt.cd;

import com.ralnoro.ixt.gui.CGridBagPanel;
import com.ralnoro.ixt.gui.CLabel;
import com.ralnoro.ixt.gui.CList;
import com.ralnoro.ixt.gui.CODButton;
import com.ralnoro.ixt.gui.CODLabel;
import com.ralnoro.ixt.gui.CTextField;
import com.ralnoro.ixt.gui.CTree;
import com.ralnoro.ixt.toolkit.DocCollection;
import com.ralnoro.ixt.toolkit.KeywordIndex;
import com.ralnoro.ixt.utl.Command;
import com.ralnoro.ixt.utl.DisplayTree;
import com.ralnoro.ixt.utl.DisplayTreeNode;

import java.awt.CardLayout;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.net.URL;
import java.util.Enumeration;

/**
 * Panel for picking a keyword index from a tree and finding keywords in it. All widget events come
 * back through execute().
 */
public class IndexPanel
extends CGridBagPanel
implements Command
{
	protected CDApplet				applet;
	protected DocCollection			docCollection;
	protected KeywordIndex			index;
	protected CODLabel				indexLabel;
	protected CTextField			keyword;
	protected CTree					indexTree;
	protected DisplayTreeNode		indexNode;
	protected CODButton				indexBrowseButton;
	protected CList					keywordList;
	protected String				keywordPhrase;
	protected boolean				showSelectedKeyword = true;
	protected IndexBrowseDlg		indexBrowseDlg;
	protected KeywordMultiRefDlg	multiRefDlg;
	protected URL					homeURL;
	protected int					indexCount;
	protected CardLayout			cardLayout;


	/**
	 Constructs an IndexPanel object
	 @param applet (CDApplet)
		The applet that owns this panel
	 @param homeURL (URL)
		The URL which is the index home
	*/
	public IndexPanel(CDApplet applet, URL homeURL)
	{
		super();
		this.applet = applet;
		this.homeURL = homeURL;
		docCollection = applet.docCollection;
		setBackground(applet.getBackground());

		CLabel label = new CLabel(" ");
		label.setBackground(getBackground());
		addComponent(label, 0, 0, 3, 1, 1.0, 0.0, 
			GridBagConstraints.NORTHWEST, 
			GridBagConstraints.BOTH);
		/*
		 *	Create and initialize the index tree
		*/
		DisplayTree tempTree = docCollection.getIndexTOC();
		if (tempTree == null)
			throw new IllegalArgumentException("No index TOC");
		
		// Besides counting, this sets index and indexNode to the first data node found. That is
		// why it must run before the tree is built and before setIndex().
		indexCount = countDataNodes(tempTree.getRootNode());
		if (indexCount <= 0)
			throw new IllegalArgumentException("No indexes available");

		indexTree = new CTree(tempTree, 
			applet.collapsedImages, 
			applet.expandedImages, 
			applet.imageDim, CTree.TS_NONE);
		indexTree.setBackground(getBackground());
		// Preselects the first data node so that setIndex() below has a selection to load from.
		indexTree.setSelectedNode(indexNode);
		/*
		 *	Create the keyword list
		*/
		keywordList = new CList(200, false);
		// The list must exist before setIndex(), which clears and fills it.
		keywordList.setSelectCommand(this);
		/*
		 *	Create and initialize the index selection widgets
		*/
		indexBrowseButton = new CODButton("Index for...");
		indexBrowseButton.setActionCommand(this);
		indexBrowseButton.setBackground(getBackground());

		addComponent(indexBrowseButton, 0, 1, 1, 1, 0.0, 0.0, 
			GridBagConstraints.EAST, 
			GridBagConstraints.BOTH,
			new Insets(0,2,3,5));

		indexLabel = new CODLabel(" ", CODLabel.BS_THREE_D_RECESSED);
		indexLabel.setBackground(getBackground());
		// Needs indexTree, keywordList and indexLabel to have been created already.
		setIndex();

		addComponent(indexLabel, 1, 1, 1, 1, 1.0, 0.0, 
			GridBagConstraints.CENTER, 
			GridBagConstraints.HORIZONTAL);
		/*
		 *	Create initialize the search list components
		*/
		label = new CLabel("Find:", Label.RIGHT);
		label.setBackground(getBackground());
		addComponent(label, 0, 2, 1, 1, 0.0, 0.0, 
			GridBagConstraints.WEST, 
			GridBagConstraints.BOTH,
			new Insets(0,0,0,5));

		// keywordPhrase has not been assigned yet, so the field starts from its initial value.
		keyword = new CTextField(getKeywordPhrase(), 40);
		keyword.setBackground(getBackground());
		keyword.setKeyReleaseCommand(this);
		addComponent(keyword, 1, 2, 1, 1, 1.0, 0.0, 
			GridBagConstraints.NORTHWEST, 
			GridBagConstraints.BOTH);

		label = new CLabel(" ");
		label.setBackground(getBackground());
		addComponent(label, 0, 3, 3, 1, 1.0, 0.0, 
			GridBagConstraints.NORTHWEST, 
			GridBagConstraints.BOTH);

		addComponent(keywordList, 0, 4, 3, 1, 1.0, 1.0,
			GridBagConstraints.NORTHWEST, 
			GridBagConstraints.BOTH);
	}

	/**
	 Sets the keyword list background once the peer exists
	*/
	public void addNotify()
	{
		super.addNotify();
		keywordList.setBackground(getBackground());
	}

	/**
	 Count the number of data nodes in the Index Tree.
	 Set the current index to the first data node found
	 @param node (DisplayTreeNode)
		The Index Tree node to check
	 @return (int)
		The count of valid index nodes
	*/
	private int countDataNodes(DisplayTreeNode node)
	{
		if (node == null)
			return 0;
		// Counts only nodes with non-null data, depth first. Only the first one found sets index,
		// so the current choice is never replaced.
		int count = 0;
		if (node.getData() != null)
		{
			count++;
			if (index == null)
			{
				index = (KeywordIndex)node.getData();
				indexNode = node;
			}
		}

		Enumeration e = node.elements();
		while (e.hasMoreElements())
		{
			try
			{
				// An exception from a child, such as a failed cast, is swallowed, so that subtree
				// counts as zero.
				count += countDataNodes((DisplayTreeNode)e.nextElement());
			}
			catch (Exception e1)
			{
			}
		}
		return count;
	}

	/**
	 Sets the current keyword index based on the node selected in the index tree
	*/
	public void setIndex()
	{
		DisplayTreeNode selectedNode = indexTree.getSelectedNode();
		// With no selection, the index, label and list are left unchanged.
		if (selectedNode != null)
		{
			index = (KeywordIndex)selectedNode.getData();
			indexNode = selectedNode;
			String labelString = selectedNode.getLabel();
			indexLabel.setText(labelString);
			//	Update list
			keywordList.clear();
			// A node without data sets index to null, and the list shows one message row instead
			// of keys.
			if (index != null)
			{
				for (int i=0; i < index.numEntries(); i++)
					keywordList.addItem(index.getKey(i));
			}
			else
			{
				keywordList.addItem("No index found for " + 
					selectedNode.getLabel());
			}
		}
	}

	/**
	 Gets the keyword phrase used to position the index
	 @return (String)
		The keyword phrase
	*/
	public String getKeywordPhrase()
	{
		return keywordPhrase;
	}

	/**
	 Sets the keyword phrase associated with the index. Show the keyword in the 
	 index consistent with the setting
	 @param phrase (String)
		The keyword phrase
	*/
	public void setKeywordPhrase(String phrase)
	{
		keywordPhrase = phrase;
		keywordIndexPositionTo(keywordPhrase);
	}

	/**
	 Set the keyword index based on a given phrase.
	 @param str (String)
		The phrase used to set the index
	*/
	public void keywordIndexPositionTo(String str)
	{
		// Looked up before the empty check; pos is used only for a non-empty phrase. A node
		// without an index has no key to find.
		int pos = (index == null ? -1 : index.find(str));

		// An empty or null phrase scrolls to the top and clears the selection.
		if (str == null || str.length() == 0)
		{
			keywordList.makeVisible(0);
			keywordList.deselect(keywordList.getSelectedIndex());
			return;
		}
		// A negative pos (no match) leaves the list as it is.
		if (pos >= 0)
		{
			/*
			 *	On Windows only the rows above the match are made visible;
			 *	other platforms also scroll to the rows below it.
			*/
			String os = System.getProperty("os.name");
			if (!os.equalsIgnoreCase("windows 95") && 
				!os.equalsIgnoreCase("windows nt"))
			{
				// Keeps two rows of context on each side, clamped to the list bounds. For example,
				// pos 10 shows rows 8 to 12.
				keywordList.makeVisible(Math.max(0, pos-2));
				keywordList.makeVisible(Math.min(keywordList.countItems()-1, pos+2));
			}
			else
			{
				keywordList.makeVisible(Math.max(0, pos-2));
			}
			keywordList.select(pos);
		}
	}

	protected DocCollection getDocCollection()
	{
		return docCollection;
	}

	/**
	 Overrides the show method.
	 Shows the home URL, or the Master Index topic when there is none.
	*/
	public void show()
	{
		// The home URL takes precedence over the Master Index topic.
		if (homeURL != null)
			showPage(homeURL);
		else
			showMasterIndexURL();
		super.show();
	}

	/**
	 This method shows the "Master Index" topic on the current
	 index if the index is the "Master Index".
	*/
	protected void showMasterIndexURL()
	{
		if (index != null && index.getLabel().equals("Master Index"))
		{
			try
			{
				// Shows the first reference of the first key. Any failure is ignored and nothing
				// is shown.
				showPage(index.getURL(0, 0));
				return;
			}
			catch (Exception e)
			{
				return;
			}
		}
	}

	/**
	 Shows a URL on the window
	 @param url (URL)
		The URL to show
	*/
	public void showPage(URL url)
	{
		if (url != null)
		{
			if (CDApplet.debugFlag)
				System.out.println(">>> showing URL " + url); 
			// Pages always open in the applet's document window.
			applet.getAppletContext().showDocument(url, applet.getDocWindow());
		}
	}

	/**
	 Handles events for the button, text field and list objects associated 
	 with the IndexPanel.
	 @param obj (Object)
		The Object which generated the event
	 @param evt (Event)
		The event
	 @param arg (Object)
		The Object parameter for the event if applicable
	*/
	public void execute(Object obj, Event evt, Object arg)
	{
		// Check for button event
		if (obj == indexBrowseButton)
		{
			if (evt.id == Event.ACTION_EVENT)
			{
				synchronized (this)
				{
					// The index dialog is created once and reused. The lock stops two events
					// from creating two dialogs.
					if (indexBrowseDlg == null)
						indexBrowseDlg = new IndexBrowseDlg(this, true);
				}
				if (indexBrowseDlg != null)
					indexBrowseDlg.show();
				return;
			}
		}
		// Check for Keyword field key event
		else if (obj == keyword)
		{
			if (evt.id == Event.KEY_RELEASE)
			{
				if (evt.key == '\n')
				{
					// Enter acts as if the current list selection had been chosen.
					execute(keywordList, new Event(null, Event.LIST_SELECT, null), null);
					return;
				}
				// Cleared while the list is repositioned so that any LIST_SELECT raised by
				// select() does not open a page.
				showSelectedKeyword = false;
				setKeywordPhrase(keyword.getText());
				showSelectedKeyword = true;
				keyword.requestFocus();
				return;
			}
		}
		// Check for keyword list event
		else if (obj == keywordList)
		{
			if (evt.id == Event.LIST_SELECT && showSelectedKeyword)
			{
				try
				{
					int keyOffset = keywordList.getSelectedIndex();
					// A key with fewer than two references opens its page directly. Otherwise the
					// user picks a topic in the dialog.
					if (index.getNumReferences(keyOffset) < 2)
					{
						showPage(index.getURL(keyOffset, 0));
						return;
					}
					synchronized (this)
					{
						// The topics dialog holds the key it was built for, so each key gets
						// a new one.
						if (multiRefDlg != null)
							multiRefDlg.dispose();
						multiRefDlg = new KeywordMultiRefDlg(this, true);
					}
					if (multiRefDlg == null)
						return;
					multiRefDlg.show();
					return;
				}
				catch (Exception e)
				{
				}
			}
		}
	}
}
