/*
 * Keyword view of an index: a text field, a scrolling keyword list from indexPanel.index, a label
 * for the index name and, when there is more than one index, a button that flips the IndexPanel's
 * card layout to its "Browse" card. Typing repositions the list to the closest keyword without
 * opening anything; Enter or a list selection opens the keyword's page. A keyword with one
 * reference opens directly through applet.showPage; one with more opens a KeywordMultiRefDlg that
 * is created once and reused.
 */
package com.ralnoro.ixt.cd;

import com.ralnoro.ixt.gui.CGridBagPanel;
import com.ralnoro.ixt.gui.CLabel;
import com.ralnoro.ixt.gui.CList;
import com.ralnoro.ixt.gui.CODButton;
import com.ralnoro.ixt.gui.CODLabel;
import com.ralnoro.ixt.gui.CTextField;
import com.ralnoro.ixt.utl.Command;

import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * A panel used to display the index keywords
 */
public class IndexContentsPanel extends CGridBagPanel implements Command
{
	protected CDApplet applet;
	protected CODLabel indexLabel;
	protected CTextField keyword;
	protected CODButton indexBrowseButton;
	protected CList keywordList;
	protected String keywordPhrase;
	/**
	 * Cleared while typing repositions the list, so any LIST_SELECT raised during that step opens
	 * no page.
	 */
	protected boolean showSelectedKeyword = true;
	protected IndexPanel indexPanel;
	/**
	 * Created on the first multi-reference selection and reused afterwards.
	 */
	protected KeywordMultiRefDlg multiRefDlg;
	
	public IndexContentsPanel(IndexPanel indexPanel)
	{
		this.applet = indexPanel.applet;
		this.indexPanel = indexPanel;
		/* Generic Setup - uses whole window with padding */
		setBackground(applet.getBackground());
		CLabel label;
		
		// top label - used for padding
		label = new CLabel(" ");
		label.setBackground(getBackground());
		// Row 0 spans all three columns as vertical padding.
		addComponent(label,0,0,3,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH);
	
		// List for all the index keywords
		keywordList = new CList(200, false);
		keywordList.setSelectCommand(this);
		
		// Index label and index browse button
		if (indexPanel.indexCount > 1)
		{
			indexBrowseButton  = new CODButton("Index for...");
			indexBrowseButton.setActionCommand(this);
			indexBrowseButton.setBackground(getBackground());
			addComponent(indexBrowseButton,0,1,1,1,0.0,0.0,GridBagConstraints.EAST,GridBagConstraints.BOTH,
				new Insets(0, 2, 3, 5));
		} else {
			label = new CLabel("Index for");
			label.setBackground(getBackground());
			addComponent(label,0,1,1,1,0.0,0.0,GridBagConstraints.EAST,GridBagConstraints.BOTH,
				new Insets(0, 2, 3, 5));
		}
		indexLabel = new CODLabel(" ", CODLabel.BS_THREE_D_RECESSED);
		indexLabel.setBackground(getBackground());
		addComponent(indexLabel, 1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
		
		// User keyword entry field
		keyword = new CTextField(getKeywordPhrase(), 40);
		keyword.setBackground(getBackground());
		keyword.setKeyReleaseCommand(this);
		addComponent(keyword,1,2,1,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH);
		
		// bottom label - used for padding
		label = new CLabel(" ");
		label.setBackground(getBackground());
		addComponent(label,0,3,3,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH);	
		// Row 4 carries all the spare height, so the list grows with the panel.
		addComponent(keywordList,0,4,3,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH);
	}
	
	public void addNotify()
	{
		super.addNotify();
		keywordList.setBackground(getBackground());
	}
	
	public String getKeywordPhrase()
	{
		return keywordPhrase;
	}
	
	public void setKeywordPhrase(String phrase)
	{
		keywordPhrase = phrase;
		keywordIndexPositionTo(keywordPhrase);
	}
	
	/**
	 * Position the keywords index list so that the specified string
	 * or closest matched string is displayed.
	 */
	public void keywordIndexPositionTo(String str)
	{
		// A negative result means no usable match and leaves the list untouched.
		int pos = indexPanel.index.find(str);
	
		// Null or empty text scrolls back to the top and clears the selection.
		if (str == null  ||  str.length() == 0)
		{
			keywordList.makeVisible(0);
			keywordList.deselect(keywordList.getSelectedIndex());
		}
		else if (pos >= 0)
		{
			String os = System.getProperty("os.name");
			// On these two systems only the row two above the match is made visible; elsewhere the
			// row two below is also shown, clamped to the last item, e.g. pos 10 shows rows 8 and
			// 12.
			if (os.equalsIgnoreCase("windows 95") || os.equalsIgnoreCase("windows nt"))
				keywordList.makeVisible(Math.max(0, pos - 2));
			else
			{
				keywordList.makeVisible(Math.max(0, pos - 2));
				keywordList.makeVisible(Math.min(keywordList.countItems() - 1, 
					pos + 2));
			}
			keywordList.select(pos);
		}
	}
	
	public void show()
	{
		// Forces a fresh layout before the panel becomes visible.
		invalidate();
		validate();
		super.show();
	}
	
	public void execute(Object target, Event event, Object what)
	{
		if (target == indexBrowseButton)
		{
			if (event.id == Event.ACTION_EVENT)
				indexPanel.cardLayout.show(indexPanel, "Browse");
		}
		else 
		
		if (target == keyword)
		{
			if (event.id == Event.KEY_RELEASE)
			{
				if (event.key == '\n')
				{
					// Enter is turned into a synthetic LIST_SELECT so it behaves like choosing the
					// current selection.
					execute(keywordList,new Event(null,Event.LIST_SELECT,null),null);
					return; 
				}
				showSelectedKeyword = false;
				setKeywordPhrase(keyword.getText());
				showSelectedKeyword = true;
				return;
			}
		}
		else 
		
		if (target == keywordList)
		{
			if (event.id == Event.LIST_SELECT)
			{
				if (showSelectedKeyword)
				{
					try
					{
						int keyOffset = keywordList.getSelectedIndex();
						
						// Fewer than two references opens the first one directly, with no dialog.
						if (indexPanel.index.getNumReferences(keyOffset) < 2)
						{
							/* single reference */
							applet.showPage(indexPanel.index.getURL(keyOffset,0));
							return;
						}
						
						// Multiple references
						synchronized (this)
						{
							// Synchronized so concurrent selections cannot create two dialogs.
							if (multiRefDlg == null)
						        multiRefDlg = new KeywordMultiRefDlg(this,true);
						}
						if (multiRefDlg == null)
							return;
			
						/* Show it */
						multiRefDlg.show();
					}
					catch (Exception e)
					{
					}	
				}
			}
		}
	}
}
