/*
 * Small 240x100 top-level frame showing "Loading Index for" above the given index name, placed
 * North and Center in the frame's layout.
 */
package com.ralnoro.ixt.cd;

import com.ralnoro.ixt.gui.CLabel;

import java.awt.Color;
import java.awt.Frame;

public class IndexLoadingWindow extends Frame
{
	public IndexLoadingWindow(String indexName, Color background)
	{
		setBackground(background);
		
		CLabel label = new CLabel("Loading Index for");
		label.setBackground(getBackground());
		add(label, 0);
		getLayout().addLayoutComponent("North", label);
		
		CLabel indexLabel = new CLabel(indexName);
		indexLabel.setBackground(getBackground());
		add(indexLabel, 1);
		getLayout().addLayoutComponent("Center", indexLabel);
		
		setTitle("Loading Index");
		resize(240, 100);
	}
	
	public void show()
	{
		invalidate();
		validate();
		super.show();	
	}
}
