package com.ralnoro.ixt.gui;

import com.ralnoro.ixt.utl.Command;
import com.ralnoro.ixt.utl.DisplayTree;
import com.ralnoro.ixt.utl.DisplayTreeNode;
import com.ralnoro.ixt.utl.GUIutilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class CTree extends CODScrollPanel implements Observer {
	// rendering styles
	public static int SHOWLINES = 0x01;
	public static int SHOWBOXES = 0x02;
	public static int TS_NONE = 0x00, TS_SOLID = 0x02, TS_DOTTED = 0x01;

	protected Command collapseCommand, expandCommand, openCommand, selectCommand;

	protected int style;
	protected Vector collapsedImages, expandedImages;
	protected Dimension imageDimension = new Dimension(0, 0);
	protected int imageMargin = 2;
	protected Dimension rowMargin = new Dimension(4, 2);
	protected int rowHeight, indentWidth, triggerSize;

	protected DisplayTree tree;
	protected DisplayTreeNode selectedNode;

	protected Graphics memGraphics;
	protected Rectangle curRect;

	protected Color lineColor, treeColor;
	protected int treeStyle = TS_SOLID; // or dotted or none
	private int vOffset;

	public CTree(DisplayTree ttree) {
		this(ttree, TS_SOLID);
	}

	public CTree(DisplayTree ttree, int ttreeStyle) {
		this.hideScrollbar(Scrollbar.HORIZONTAL);
		this.hideScrollbar(Scrollbar.VERTICAL);
		if (ttree != null)
			ttree.addObserver(this); // get tree notifications

		tree = ttree;
		style = SHOWBOXES;
		curRect = new Rectangle(0, 0, bounds().width, bounds().height);

		lineColor = Color.gray;
		treeColor = Color.black;

		this.treeStyle = ttreeStyle;
	}

	public CTree(DisplayTree ttree, Vector tcollapsedImages,
			Vector texpandedImages, Dimension timageDimension) {
		this(ttree, tcollapsedImages, texpandedImages, timageDimension,
				TS_SOLID);
	}

	public CTree(DisplayTree ttree, Vector tcollapsedImages,
			Vector texpandedImages, Dimension timageDimension, int ttreeStyle) {
		this(ttree, ttreeStyle);
		expandedImages = texpandedImages;
		collapsedImages = tcollapsedImages;
		imageDimension = timageDimension;
	}

	public DisplayTreeNode getSelectedNode() {
		return selectedNode;
	}

	public int getTreeStyle() {
		return treeStyle;
	}

	public void setTreeStyle(int ttreeStyle) {
		if (treeStyle != ttreeStyle) {
			treeStyle = ttreeStyle;
			repaint();
		}
	}

	/**
	 * Fires the select command with a synthetic ACTION_EVENT but does not repaint. selectNode
	 * instead passes a null event and repaints.
	 */
	public void setSelectedNode(DisplayTreeNode node) {
		selectedNode = node;
		select(new Event(this, Event.ACTION_EVENT, null), node);
	}

	protected void toggleNode(DisplayTreeNode node, Event e) {
		toggleNode(node, e, -1);
	}

	protected void toggleNode(DisplayTreeNode node, Event e, int curIndex) {
		// A node that is not expandable is opened instead of toggled.
		if (node.getExpandable()) {
			// show the wait cursor while expanding or collapsing
			int initial_style = GUIutilities.getCursorType(this);
			setCursor(Frame.WAIT_CURSOR);

			if (node.getExpanded()) {
				node.setExpanded(false);
				collapse(e, node);
			} else {
				// The visible count is taken before and after the expand command so the difference
				// gives the number of rows it added. A count of 0 before, or a curIndex of -1,
				// skips the scroll adjustment.
				int lastExpanded = (tree != null ? tree.getVisibleNodeCount()
						: 0);
				node.setExpanded(true);
				expand(e, node);
				int numExpanded = (tree != null ? tree.getVisibleNodeCount() : 0);

				// When we expand, the tree may expand so that we lose the
				// top row. Figure out if we can display a few more rows
				// or if we can't, which node should be at the top.
				if (curIndex != -1 && lastExpanded != 0
						&& numExpanded != lastExpanded) {
					int vis_rows = Math.min(getClientRect().height
							/ (rowHeight > 0 ? rowHeight : 1), numExpanded);
					// Turns a row count into the largest row offset from the top, since offsets
					// run from 0 to vis_rows - 1.
					if (vis_rows > 0)
						vis_rows--;

					int expand_delta = numExpanded - lastExpanded;
					// Scroll only as far as needed to show the rows the expansion added, but never
					// past curIndex. Example: vis_rows 9, top 5, curIndex 12, delta 6 gives offset
					// 13 > 9, so newTop = 5 + 7 + 6 - 9 = 9. With delta 20, newTop would be 23, so
					// top becomes 12 and the expanded node stays on the first row.
					if ((curIndex - getTop()) + expand_delta > vis_rows) // if scrolling required
					{
						int newTop = getTop() + (curIndex - getTop())
								+ expand_delta - vis_rows;
						if (newTop > curIndex)
							setTop(curIndex, false);
						else
							setTop(newTop, false);
					}
				}
			}
			// Restores the cursor that was in use before the wait cursor.
			setCursor(initial_style);
		} else
			open(e, node);
	}

	@Override
	public boolean mouseDown(Event e, int x, int y) {
		// A click gives the tree the keyboard, so its keys work after it.
		requestFocus();
		int count = (tree != null ? tree.getVisibleNodeCount() : 0);
		// Maps the click to a visible-node index, using the top row recorded at the last reshape
		// or render.
		int curIndex = (y / rowHeight) + vOffset;
		x += getLeft();
		Rectangle client = getClientRect();

		if (curIndex < count) {
			DisplayTreeNode node = tree.getVisibleNode(curIndex);
			int nodeIndent = node.getIndent();
			// The hit area is triggerSize + 6 square and starts 2 pixels before the drawn box, so
			// the trigger is easier to hit.
			Rectangle trigger = new Rectangle(rowMargin.width + nodeIndent
					* indentWidth + imageMargin + imageDimension.width / 2 - 2,
					client.y + ((y / rowHeight) * rowHeight) + rowMargin.width
							- 2, triggerSize + 6, triggerSize + 6 // make it a bit easier to click
					);

			// A click on the box toggles the node. A click in the label area selects the node on a
			// single click and toggles it on a double click.
			if ((style & SHOWBOXES) != 0 && trigger.inside(x, y))
				toggleNode(node, e, curIndex);
			else if (x >= rowMargin.width + ((nodeIndent + 1) * indentWidth)
					+ triggerSize / 2 + imageMargin
					&& x < client.x + client.width) {
				if (e.clickCount <= 1) {
					selectedNode = node;
					select(e, node);
				} else
					toggleNode(node, e, curIndex);
			}
			repaint();
			// Returns false even when the click was handled.
			return false;
		}

		// Clicks below the last row are passed to the superclass.
		return super.mouseDown(e, x, y);
	}

	@Override
	public boolean keyDown(Event event, int key) {
		switch (key) {
		case '+':
			processExpand(true);
			break;
		case '-':
			processExpand(false);
			break;
		case Event.PGUP:
			processPageUp();
			break;
		case Event.PGDN:
			processPageDown();
			break;
		case Event.DOWN:
		// RIGHT and LEFT move the selection the same way as DOWN and UP.
		case Event.RIGHT:
			processDownArrow();
			break;
		case Event.UP:
		case Event.LEFT:
			processUpArrow();
			break;
		default:
			return super.keyDown(event, key);
		}
		return true;
	}

	protected void processExpand(boolean doExpand) {
		int count = (tree != null ? tree.getVisibleNodeCount() : 0);
		int matchIndex = -1;

		DisplayTreeNode tn = null;
		DisplayTreeNode curNode = getSelectedNode();
		int visibleRows = Math.min(getClientRect().height / rowHeight, count);
		int top_row = getTop();

		if (curNode == null)
			return;

		// Does nothing if the node is already in the requested state.
		if (doExpand == curNode.getExpanded())
			return;

		for (int i = 0; i < count; i++) {
			tn = tree.getVisibleNode(i);
			if (tn.equals(curNode)) {
				matchIndex = i;
				break;
			}
		}

		// scroll to see selected node if neccessary
		if (matchIndex != -1
				&& (matchIndex < top_row || matchIndex > top_row + visibleRows))
			setTop(matchIndex);

		// expand or collapse the curnode
		if (curNode != null && matchIndex != -1)
			toggleNode(curNode, new Event(this, Event.MOUSE_DOWN, null),
					matchIndex);
	}

	protected void processUpArrow() {
		int count = (tree != null ? tree.getVisibleNodeCount() : 0);
		int matchIndex = -1;

		DisplayTreeNode tn = null;
		DisplayTreeNode nextNode = null;
		DisplayTreeNode curNode = getSelectedNode();
		int visibleRows = Math.min(getClientRect().height / rowHeight, count);
		int top_row = getTop();

		if (curNode == null)
			return;

		// When the selection is on row 0, nextNode is the node itself, so the selection does not
		// change.
		for (int i = count - 1; i >= 0; i--) {
			tn = tree.getVisibleNode(i);
			if (curNode.equals(tn)) {
				nextNode = i > 0 ? tree.getVisibleNode(i - 1)
						: tn;
				matchIndex = i;
				break;
			}
		}

		// scroll to see selected node if necessary; the check below then works from the new top
		if (matchIndex != -1
				&& (matchIndex < top_row || matchIndex > top_row + visibleRows)) {
			setTop(matchIndex);
			top_row = matchIndex;
		}

		// scroll if on top row and not first tree node
		if (matchIndex > 0 && matchIndex <= top_row)
			setTop(matchIndex - 1);

		// select the node above selected node
		if (matchIndex != -1 && nextNode != null && !curNode.equals(nextNode))
			selectNode(nextNode);
	}

	protected void processDownArrow() {
		int count = (tree != null ? tree.getVisibleNodeCount() : 0);
		int matchIndex = -1;

		DisplayTreeNode tn = null;
		DisplayTreeNode nextNode = null;
		DisplayTreeNode curNode = getSelectedNode();
		int visibleRows = Math.min(getClientRect().height / rowHeight, count);
		int top_row = getTop();

		if (curNode == null)
			return;

		for (int i = 0; i < count; i++) {
			tn = tree.getVisibleNode(i);
			if (tn.equals(curNode)) {
				nextNode = i + 1 < count ? tree
						.getVisibleNode(i + 1) : tn;
				matchIndex = i;
				break;
			}
		}

		// scroll to see selected node if neccessary; the check below then works from the new top
		if (matchIndex != -1
				&& (matchIndex < top_row || matchIndex > top_row + visibleRows)) {
			setTop(matchIndex);
			top_row = matchIndex;
		}

		// scroll if on last row and not last tree node
		if (matchIndex > 0 && matchIndex > top_row + visibleRows - 2)
			setTop(top_row + 1);

		// select the node below selected node
		if (matchIndex != -1 && nextNode != null && !curNode.equals(nextNode))
			selectNode(nextNode);
	}

	protected void processPageUp() {
		int count = (tree != null ? tree.getVisibleNodeCount() : 0);
		int matchIndex = -1;
		int increment = vScroll.getPageIncrement();

		DisplayTreeNode tn = null;
		DisplayTreeNode nextNode = null;
		DisplayTreeNode curNode = getSelectedNode();
		int visibleRows = Math.min(getClientRect().height / rowHeight, count);
		int top_row = getTop();

		if (curNode == null)
			return;

		for (int i = count - 1; i >= 0; i--) {
			tn = tree.getVisibleNode(i);
			if (curNode.equals(tn)) {
				// Moves up one page increment, clamped at row 0. Example: increment 10, index 25
				// gives 15, and index 7 gives 0.
				if (i > increment) {
					nextNode = tree.getVisibleNode(i
							- increment);
					matchIndex = i - increment;
				} else {
					nextNode = tree.getVisibleNode(0);
					matchIndex = 0;
				}
				break;
			}
		}

		// scroll to see selected node if neccessary
		if (matchIndex != -1
				&& (matchIndex < top_row || matchIndex > top_row + visibleRows))
			setTop(matchIndex);

		// scroll if on top row and not first tree node
		if (matchIndex >= 0 && matchIndex <= top_row)
			setTop(matchIndex);

		// select the node above selected node
		if (matchIndex != -1 && nextNode != null && !curNode.equals(nextNode))
			selectNode(nextNode);
	}

	protected void processPageDown() {
		int count = (tree != null ? tree.getVisibleNodeCount() : 0);
		int matchIndex = -1;
		int increment = vScroll.getPageIncrement();

		DisplayTreeNode tn = null;
		DisplayTreeNode nextNode = null;
		DisplayTreeNode curNode = getSelectedNode();
		int visibleRows = Math.min(getClientRect().height / rowHeight, count);
		int top_row = getTop();

		if (curNode == null)
			return;

		for (int i = 0; i < count; i++) {
			tn = tree.getVisibleNode(i);
			if (tn.equals(curNode)) {
				// Moves down one page increment, clamped at the last visible node.
				if (i + increment < count) {
					nextNode = tree
							.getVisibleNode(i + increment);
					matchIndex = i + increment;
				} else {
					nextNode = tree.getVisibleNode(count - 1);
					matchIndex = count - 1;
				}
				break;
			}
		}

		// scroll to see selected node if neccessary
		if (matchIndex != -1
				&& (matchIndex < top_row || matchIndex > top_row + visibleRows))
			setTop(matchIndex);

		// scroll if on last row and not last tree node
		if (matchIndex > 0 && matchIndex > top_row + visibleRows - 2)
			setTop(matchIndex);

		// select the node below selected node
		if (matchIndex != -1 && nextNode != null && !curNode.equals(nextNode))
			selectNode(nextNode);
	}

	public void selectNode(DisplayTreeNode node) {
		selectedNode = node;
		select(null, node);
		repaint();
	}

	// actions
	public boolean collapse(Event evt, Object what) {
		if (collapseCommand != null)
			collapseCommand.execute(this, evt, what);
		return false;
	}

	public boolean expand(Event evt, Object what) {
		if (expandCommand != null)
			expandCommand.execute(this, evt, what);
		return false;
	}

	public boolean open(Event evt, Object what) {
		if (openCommand != null)
			openCommand.execute(this, evt, what);
		return false;
	}

	public boolean select(Event evt, Object what) {
		if (selectCommand != null)
			selectCommand.execute(this, evt, what);
		return false;
	}

	public void setCollapseCommand(Command command) {
		collapseCommand = command;
	}

	public void setExpandCommand(Command command) {
		expandCommand = command;
	}

	public void setOpenCommand(Command command) {
		openCommand = command;
	}

	public void setSelectCommand(Command command) {
		selectCommand = command;
	}

	/**
	 * Called by the observed tree when it changes. Reshaping to the same bounds recomputes the
	 * scroll ranges for the new visible count.
	 */
	public void update(Observable o, Object arg) {
		reshape(bounds().x, bounds().y, bounds().width, bounds().height);
		repaint();
	}

	@Override
	public synchronized void reshape(int x, int y, int w, int h) {
		super.reshape(x, y, w, h);

		int count = (tree != null ? tree.getVisibleNodeCount() : 0);
		// Guards against rowHeight being 0 when reshape runs before the first paint.
		int vis_rows = Math.min(getClientRect().height
				/ (rowHeight > 0 ? rowHeight : 1), count);

		vOffset = getTop();
		if (vis_rows == 0)
			hideScrollbar(Scrollbar.VERTICAL);
		else {
			// When every row fits, the view is reset to the top so no rows stay scrolled out of
			// sight.
			if (vis_rows == count) {
				vOffset = 0;
				setTop(vOffset);
			}

			setVisibleVertical(vis_rows);
			setMinimumVertical(0, false);
			setMaximumVertical(count, false);
			setVerticalExtent(count, false); // total number of tree items
		}

		curRect = new Rectangle(x, y, w, h);
		setVisibleHorizontal(getClientRect().width - 2 * rowMargin.width, false);
		setLastTop();
		setLastLeft();
	}

	@Override
	protected void paintComponent(Event event, Graphics g) {
		g.setFont((g.getFont()));
		FontMetrics fm = g.getFontMetrics();

		// rowHeight is set only while painting, so it is 0 until the first paint. Example: image
		// height 16, font height 15 and margin 2 give rowHeight 18 and triggerSize 9, which is
		// rounded down to 8. indentWidth equals rowHeight, so each level indents by one row
		// height.
		rowHeight = Math.max(imageDimension.height, fm.getHeight())
				+ rowMargin.height;
		triggerSize = rowHeight / 2;

		// Make sure that the trigger size falls on an even pixel so that they
		// will be centered properly.
		if (triggerSize % 2 == 1)
			triggerSize--;

		indentWidth = rowHeight;

		g.clearRect(0, 0, bounds().width, bounds().height);
		renderTree(g);

		// Runs after renderTree, because rendering updates the vertical and horizontal extents
		// that this compares against.
		adjustScrollBars();
		drawRecessedBorder(g, getEntireRect());
	}

	@Override
	protected void adjustScrollBars() {
		boolean repaint = false;
		super.adjustScrollBars();

		if (getVerticalExtent() > getVisibleVertical()) {
			if (!isScrollVisible(Scrollbar.VERTICAL)) {
				showScrollbar(Scrollbar.VERTICAL);
				repaint = true;
			}
		} else {
			// Hiding a scrollbar also resets its position to 0, so content cannot stay scrolled
			// with no bar to scroll it back.
			if (isScrollVisible(Scrollbar.VERTICAL)) {
				hideScrollbar(Scrollbar.VERTICAL);
				setTop(0, false);
				repaint = true;
			}
		}

		if (getHorizontalExtent() > getVisibleHorizontal()) {
			if (!isScrollVisible(Scrollbar.HORIZONTAL)) {
				showScrollbar(Scrollbar.HORIZONTAL);
				repaint = true;
			}
		} else {
			if (isScrollVisible(Scrollbar.HORIZONTAL)) {
				hideScrollbar(Scrollbar.HORIZONTAL);
				setLeft(0, false);
				repaint = true;
			}
		}

		isScrollVisible(Scrollbar.VERTICAL);
		isScrollVisible(Scrollbar.HORIZONTAL);
		if (repaint && isShowing())
			repaint();
	}

	private void renderTree(Graphics g) {
		int count = (tree != null ? tree.getVisibleNodeCount() : 0);
		DisplayTreeNode tn = null, nextNode = null, prevNode = null;

		// indent from each branch.
		int nodeIndent = -1;
		int vis_rows = Math.min(getClientRect().height / rowHeight, count);

		FontMetrics fm = g.getFontMetrics();
		Rectangle client = getClientRect();
		int x1, x2, y1, y2, row;

		g.setColor(getBackground());
		g.fillRect(getEntireRect().x, getEntireRect().y,
				getEntireRect().width, getEntireRect().height); // everything

		if ((style & SHOWLINES) != 0) {
			for (int i = 0; i < getClientRect().height / rowHeight + 1; i++)
				g.drawRect(0, (i - vOffset) * rowHeight, client.width,
						rowHeight);
		}

		// Clamps the top so the last page is full. Example: count 30, vis_rows 10, top 25 gives
		// top 20.
		vOffset = getTop();
		if (vOffset + vis_rows > count) {
			vOffset = Math.max(0, count - vis_rows);
			setTop(vOffset, false);
		}

		setVisibleVertical(vis_rows, false);
		setVerticalExtent(count, false); // total number of tree items
		setMaximumVertical(count, false);
		setVisibleHorizontal(getClientRect().width - 2 * rowMargin.width, false);
		// Runs vis_rows + 1 times so a partly visible row at the bottom is still drawn.
		for (int i = vOffset; i <= vis_rows + vOffset; i++) {
			row = i - vOffset;

			prevNode = tn;
			// Each node is fetched once: the node prefetched as next on the previous pass becomes
			// the current node.
			tn = ((nextNode != null) ? nextNode : (tree != null ? tree
					.getVisibleNode(i) : null));

			if (tn == null)
				break;

			nextNode = ((i + 1 < count) ? tree
					.getVisibleNode(i + 1) : null);
			nodeIndent = tn.getIndent();

			g.setColor(getBackground());
			g.fillRect(0, client.y + row * rowHeight, bounds().width, rowHeight); // clear row

			// Trigger
			g.setColor(lineColor);
			x1 = rowMargin.width + nodeIndent * indentWidth + imageMargin
					+ imageDimension.width / 2 + triggerSize / 2 - getLeft(); // calc horiz offset
			y1 = client.y + row * rowHeight;
			x2 = x1;
			y2 = y1 + rowHeight / 2; // below the trigger
			// The stub from the row top down to the trigger is skipped for root-level nodes and
			// for the first row drawn.
			if (prevNode != null && nodeIndent != 0 && getTreeStyle() != TS_NONE)
				g.drawLine(x1, y1, x2, y2); // line  between (dotted or solid)

			// horizontal line to middle of image
			y1 = y2; // same y
			// Draws the horizontal branch from the trigger column toward the image.
			x2 = x1 + indentWidth - imageDimension.width / 2; // indent
			if (getTreeStyle() != TS_NONE)
				g.drawLine(x1, y1, x2, y2); // line

			// If there is a node below this one at the same level
			// this needs a line to show that the level still has
			// more children. Otherwise, the line is from the top
			// of the trigger box to vertical middle of the row. If
			// the indent of the current node is 0, there is no
			// trigger box and no line down or up relative to the
			// trigger.
			x2 += imageDimension.width / 2; // get to edge of image
			if (nextNode != null) {
				y2 = y1 + rowHeight / 2;
				if (nodeIndent != 0) {
					// A sibling below continues the line in the trigger column. A child below gets
					// a line in the image column, where the child's trigger sits.
					if (nextNode.getIndent() == nodeIndent) // Sibling
					{
						x2 = x1;
						if (getTreeStyle() != TS_NONE)
							g.drawLine(x1, y1, x2, y2);
					} else if (nextNode.getIndent() > nodeIndent) // Child
					{
						x1 = x2;
						if (getTreeStyle() != TS_NONE)
							g.drawLine(x1, y1, x2, y2);
					}
				}
			}

			// draw line establishing family tree
			DisplayTreeNode parent = (DisplayTreeNode) tn.getParent();
			if (parent != null) {
				DisplayTreeNode fork = tn;
				// Walks up the ancestors. At each level where the branch is not its parent's last
				// child, a full-height vertical line is drawn in that level's column, so deeper
				// rows keep the sibling line going. The walk stops at the first ancestor whose
				// indent is negative.
				while (parent.getIndent() >= 0) {
					if (parent.getChildren().indexOf(fork) < parent
							.getChildren().size() - 1) {
						x1 = rowMargin.width + fork.getIndent() * indentWidth
								+ imageMargin + imageDimension.width / 2
								+ triggerSize / 2 - getLeft();
						y1 = client.y + row * rowHeight;
						x2 = x1;
						y2 = y1 + rowHeight;
						if (getTreeStyle() != TS_NONE)
							g.drawLine(x1, y1, x2, y2); // vertical line down
					}
					fork = parent;
					parent = (DisplayTreeNode) parent.getParent();

				}
			}

			// Don't draw the trigger box if disabled or handle not
			// required
			if ((style & SHOWBOXES) != 0 && tn.getExpandable()) {
				// Draw the Box
				g.setColor(lineColor);
				x1 = rowMargin.width + nodeIndent * indentWidth + imageMargin
						+ imageDimension.width / 2 - getLeft(); // calc horiz offset
				y1 = client.y + row * rowHeight + rowHeight / 2 - triggerSize
						/ 2;
				g.clearRect(x1, y1, triggerSize, triggerSize);
				g.drawRect(x1, y1, triggerSize, triggerSize);

				// Draw the minus sign
				g.setColor(treeColor);
				// The minus sign is always drawn, and a collapsed node adds a vertical stroke to
				// make a plus.
				x1 += 2; // trigger horizontal offset
				y1 += triggerSize / 2; // trigger vertical offset
				x2 = x1 + triggerSize - 4;
				y2 = y1;
				g.drawLine(x1, y1, x2, y2);

				if (!tn.getExpanded()) {
					// Draw the plus sign
					x1 += triggerSize / 2 - 2;
					y1 -= triggerSize / 2 - 2;
					x2 = x1;
					y2 = y1 + triggerSize - 4;
					g.drawLine(x1, y1, x2, y2);
				}
			}

			// Draw the handle
			x1 = rowMargin.width + ((nodeIndent + 1) * indentWidth)
					+ triggerSize / 2 + imageMargin - getLeft(); // where image is drawn
			y1 = client.y + row * rowHeight + imageMargin;
			if (imageDimension.width != 0 && imageDimension.height != 0) {
				Image ico = null;
				try {
					// The node type must be a numeric, 1-based index into the image vectors.
					// Non-numeric or out-of-range types leave the row without an image.
					int type = Integer.parseInt(tn.getType());
					if (tn.getExpanded())
						ico = (Image) this.expandedImages.elementAt(type - 1);
					else
						ico = (Image) this.collapsedImages.elementAt(type - 1);
					
					if (ico != null)
						g.drawImage(ico, x1, y1, imageDimension.width,
								imageDimension.height, this);
				} catch (NumberFormatException ne) {
					// Do not log anything
				} catch (ArrayIndexOutOfBoundsException ae) {
					// Do not log anything
				}
			}

			x1 += imageMargin + imageDimension.width;
			y1 = client.y + row * rowHeight;
			// The selected label is drawn white on black with a focus rectangle.
			if (tn == selectedNode)
				g.setColor(Color.black);
			else
				g.setColor(getBackground());
			g.fillRect(x1, y1,
					fm.stringWidth(tn.toString()) + 2 * rowMargin.width,
					rowHeight);

			// Focus rectangle
			if (tn == selectedNode)
				drawFocusRect(g, x1, y1,
						fm.stringWidth(tn.toString()) + 2 * rowMargin.width,
						rowHeight);

			// Draw the text
			if (tn == selectedNode)
				g.setColor(Color.white);
			else
				g.setColor(Color.black);
			y1 += (rowHeight - fm.getHeight()) / 2 + fm.getAscent();
			g.drawString(tn.toString(),
					x1 + rowMargin.width, y1); // draw label

			// set horiz extent, if wider than current extent
			int horiz_width = (nodeIndent + 2) * indentWidth
					+ fm.stringWidth(tn.toString()) + 2 * rowMargin.width;
			// The horizontal extent only grows here and never shrinks.
			setHorizontalExtent(
					(horiz_width > getHorizontalExtent() ? horiz_width
							: getHorizontalExtent()),
					false);
		}

		setMaximumHorizontal(getHorizontalExtent(), false);
	}
}
