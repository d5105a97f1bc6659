/*
 * Placeholder panel shown while an index loads: a padding row, a "Loading Index for" heading,
 * indexLabel for the index name (starting as a single space) and a bottom row whose vertical
 * weight takes the spare height, keeping the text at the top.
 */
package com.ralnoro.ixt.cd;

import com.ralnoro.ixt.gui.CGridBagPanel;
import com.ralnoro.ixt.gui.CLabel;

import java.awt.GridBagConstraints;

/**
 * Used when an index is loading
 */
public class IndexLoadingPanel extends CGridBagPanel
{
	protected CLabel indexLabel;
	protected IndexPanel indexPanel;
	
	public IndexLoadingPanel(IndexPanel indexPanel)
	{
		this.indexPanel = indexPanel;
		setBackground(indexPanel.applet.getBackground());
		
		CLabel label;
		
		// top label - used for padding
		label = new CLabel(" ");
		label.setBackground(getBackground());
		addComponent(label,0,0,3,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH);
		label = new CLabel("Loading Index for");
		label.setBackground(getBackground());
		addComponent(label,0,1,3,1,1.0,0.0,GridBagConstraints.NORTHEAST,GridBagConstraints.BOTH);
		indexLabel = new CLabel(" ");
		indexLabel.setBackground(getBackground());
		addComponent(indexLabel,0,2,3,1,1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL);
		label = new CLabel(" ");
		label.setBackground(getBackground());
		addComponent(label,0,3,3,1,0.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH);
	}
	
	public void show()
	{
		// Re-lays out the panel so a changed index label is sized correctly before it appears.
		invalidate();
		validate();
		super.show();
	}
}
