/*
 * Hosts a bordered panel with a vertical scrollbar on the left or right and, on the top or bottom,
 * a strip that holds the horizontal scrollbar and a corner spacer sized by CSpacerPaintCommand.
 * The panel keeps its own scroll model for each axis (position, visible amount, minimum, maximum
 * and extent), which callers change through the setters. Each paint pushes that model into the two
 * scrollbars through adjustScrollBars. Scroll events from a bar go either to a registered Command
 * or to verticalScroll/horizontalScroll, which copy the bar's value into the model and repaint.
 * getClientRect shrinks the inherited client area by the space the visible bars take.
 */
package com.ralnoro.ixt.gui;

import com.ralnoro.ixt.utl.Command;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Scrollbar;

public class CODScrollPanel extends CODPanel {
  /**
   * Scroll model: top/left are positions, minv/minh minimums, vv/vh visible amounts and extv/exth
   * content extents. maxv/maxh hold the maximum in the form handed straight to
   * Scrollbar.setValues, which can differ from what getMaximumVertical/Horizontal report.
   */
  private int top, left, minv, maxv, minh, maxh, extv, exth, vv, vh;
  private int lastVv, lastVh;

  protected Scrollbar vScroll = new Scrollbar(Scrollbar.VERTICAL, 0, 1, 0, 1);
  protected Scrollbar hScroll = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 1);
  protected CODComponent spacer;

  protected Panel horizPanel = new Panel();
  protected int verticalPos;
  protected int horizontalPos;
  protected Command verticalScrollCommand, horizontalScrollCommand;

  public final static int VerticalLeft = 0;
  public final static int VerticalRight = 1;
  public final static int HorizontalTop = 2;
  public final static int HorizontalBottom = 3;

  /**
   * True when the AWT scrollbar limits its value to maximum minus visible amount; set by the probe
   * on the first construction and shared by all instances.
   */
  private static boolean scrollStyle11;
  private static boolean checkedScrollStyle;

  public CODScrollPanel() {
    this(VerticalRight, HorizontalBottom, BS_THREE_D_LIST);
  }

  public CODScrollPanel(int VerticalPos, int HorizontalPos, int borderStyle) {
    String orient;

    // Probe once whether the scrollbar clamps its value by the visible amount
    if (!checkedScrollStyle) {
      vScroll.setValue(1);
      // With visible amount 1 and maximum 1, a bar that subtracts the visible amount can only hold
      // 0, so reading back 0 after setting 1 marks the clamping style.
      scrollStyle11 = vScroll.getValue() == 0;
      vScroll.setValue(0);
      checkedScrollStyle = true;
    }

    setLayout(new BorderLayout(0, 0));
    horizPanel.setLayout(new BorderLayout(0, 0));
    switch (VerticalPos) {
      case VerticalLeft:
        orient = "West";
        break;
      case VerticalRight:
        orient = "East";
        break;
      default:
        orient = "East";
        break;
    }
    // Position codes other than the named constants fall back to East for the vertical bar and
    // South for the horizontal strip.
    add(orient, vScroll);
    horizPanel.add("Center", hScroll);
    switch (HorizontalPos) {
      case HorizontalTop:
        orient = "North";
        break;
      case HorizontalBottom:
        orient = "South";
        break;
      default:
        orient = "South";
        break;
    }

    spacer = new CODComponent();
    spacer.setPaintCommand(new CSpacerPaintCommand(spacer, hScroll, vScroll, true));
    // The spacer sits at the same end of the horizontal strip as the vertical bar, so it fills the
    // corner where the two bars meet.
    switch (VerticalPos) {
      case VerticalLeft:
        horizPanel.add("West", spacer);
        break;
      case VerticalRight:
        horizPanel.add("East", spacer);
        break;
      default:
        horizPanel.add("East", spacer);
        break;
    }
    add(orient, horizPanel);

    setBorderStyle(borderStyle);
    verticalPos = VerticalPos;
    horizontalPos = HorizontalPos;
  }

  public boolean isScrollVisible(int sb) {
    // Horizontal visibility is read from horizPanel because hiding the horizontal bar also hides
    // its whole strip, spacer included.
    if (sb == Scrollbar.HORIZONTAL)
      return horizPanel.isVisible();
    return vScroll.isVisible();
  }

  public void hideScrollbar( int sb )
  {
      hideScrollbar( sb, true );
  }

  public void showScrollbar( int sb )
  {
      showScrollbar( sb, true );
  }

  /**
   * Does nothing when the bar is already hidden; with reLayout false the caller must lay out
   * later, since the client area keeps its old size until then.
   */
  public void hideScrollbar(int sb, boolean reLayout) {
    if (isScrollVisible(sb)) {
      paintComponents = true;
      if (sb == Scrollbar.HORIZONTAL) {
        hScroll.hide();
        horizPanel.hide();
      }
      else
        vScroll.hide();
      if (reLayout) {
        // horizPanel is laid out before this panel so the strip's new contents are in place when
        // the outer layout runs.
        spacer.resize(preferredSize());
        horizPanel.layout();
        layout();
      }
    }
  }

  public void showScrollbar(int sb, boolean reLayout) {
    if (!isScrollVisible(sb)) {
      paintComponents = true;
      if (sb == Scrollbar.HORIZONTAL) {
        hScroll.show();
        horizPanel.show();
      }
      else
        vScroll.show();
      if (reLayout) {
        spacer.resize(preferredSize());
        horizPanel.layout();
        layout();
      }
    }
  }

  /**
   * Example: inherited client 200x100 with a 16-wide bar on the right and a 16-high bar at the
   * bottom gives 184x84 at the same origin; a left bar also moves x by 16. Position codes other
   * than the four constants leave that axis unchanged.
   */
  public Rectangle getClientRect() {
    Rectangle client = super.getClientRect();
    int vWidth = isScrollVisible(Scrollbar.VERTICAL) ? vScroll.size().width : 0;
    int hHeight = isScrollVisible(Scrollbar.HORIZONTAL) ? hScroll.size().height :
        0;
    if (verticalPos == VerticalLeft) {
      client.x += vWidth;
      client.width -= vWidth;
    }
    else if (verticalPos == VerticalRight)
      client.width -= vWidth;
    if (horizontalPos == HorizontalTop) {
      client.y += hHeight;
      client.height -= hHeight;
    }
    if (horizontalPos == HorizontalBottom)
      client.height -= hHeight;

    return client;
  }

  /**
   * A registered command replaces the built-in handling, so it must update the model itself; in
   * every case the event still goes on to super.handleEvent, whose result is returned.
   */
  public boolean handleEvent(Event event) {
    if (event.target.equals(vScroll) && scrollEvent(event)) {
      if (verticalScrollCommand != null)
        verticalScrollCommand.execute(this, event, null);
      else
        verticalScroll(event);
    }
    else if ( (event.target.equals(hScroll) || event.target.equals(horizPanel)) &&
             scrollEvent(event)) {
      if (horizontalScrollCommand != null)
        horizontalScrollCommand.execute(this, event, null);
      else
        horizontalScroll(event);
    }
    return super.handleEvent(event);
  }

  public boolean scrollEvent(Event event) {
    switch (event.id) {
      case Event.SCROLL_LINE_UP:
      case Event.SCROLL_LINE_DOWN:
      case Event.SCROLL_PAGE_UP:
      case Event.SCROLL_PAGE_DOWN:
      case Event.SCROLL_ABSOLUTE:
        return true;
    }
    return false;
  }

  /**
   * Copies the bar's new value into top without repainting, then writes the whole model back into
   * the bar so both agree, and repaints once.
   */
  protected void verticalScroll(Event event) {
    Scrollbar sb = (Scrollbar)event.target;
    int value = sb.getValue();

    setTop(value, false);
    sb.setValues(getTop(), getVisibleVertical(), getMinimumVertical(), maxv);
    repaint();
  }

  /**
   * Same steps as verticalScroll, using left and the horizontal model.
   */
  protected void horizontalScroll(Event event) {
    Scrollbar sb = (Scrollbar)event.target;
    int value = sb.getValue();

    setLeft(value, false);
    sb.setValues(getLeft(), getVisibleHorizontal(), getMinimumHorizontal(), maxh);
    repaint();
  }

  public void setVerticalScrollCommand(Command command) {
    verticalScrollCommand = command;
  }

  public void setHorizontalScrollCommand(Command command) {
    horizontalScrollCommand = command;
  }

  protected void paintComponent(Event event, Graphics g) {
    Rectangle client = getEntireRect();
    g.setColor(getBackground());
    g.fillRect(client.x, client.y, client.width, client.height);
    client = getClientRect();

    // The scrollbars are resynced from the model on every paint, so setter changes reach the bars
    // at the next repaint.
    adjustScrollBars();

    client = getEntireRect();
    drawRecessedBorder(g, client);
  }

  public int getTop() {
    return top;
  }

  public int getVisibleVertical() {
    return vv;
  }

  public int getMinimumVertical() {
    return minv;
  }

  /**
   * Reports the end of the scroll range; for a non-clamping bar maxv holds that end minus vv, so
   * vv is added back, e.g. maxv 80 with vv 20 reports 100.
   */
  public int getMaximumVertical() {
    if (!scrollStyle11)
      return maxv + vv;
    return maxv;
  }

  public int getLeft() {
    return left;
  }

  public int getVisibleHorizontal() {
    return vh;
  }

  public int getMinimumHorizontal() {
    return minh;
  }

  public int getMaximumHorizontal() {
    if (!scrollStyle11)
      return maxh + vh;
    return maxh;
  }

  public int getHorizontalExtent() {
    return exth;
  }

  public int getVerticalExtent() {
    return extv;
  }

  public void setTop(int value) {
    setTop(value, true);
  }

  public void setVisibleVertical(int value) {
    setVisibleVertical(value, true);
  }

  public void setMinimumVertical(int value) {
    setMinimumVertical(value, true);
  }

  public void setMaximumVertical(int value) {
    setMaximumVertical(value, true);
  }

  public void setLeft(int value) {
    setLeft(value, true);
  }

  public void setVisibleHorizontal(int value) {
    setVisibleHorizontal(value, true);
  }

  public void setMinimumHorizontal(int value) {
    setMinimumHorizontal(value, true);
  }

  public void setMaximumHorizontal(int value) {
    setMaximumHorizontal(value, true);
  }

  public void setHorizontalExtent(int value) {
    setHorizontalExtent(value, true);
  }

  public void setVerticalExtent(int value) {
    setVerticalExtent(value, true);
  }

  /**
   * Each two-argument setter stores only a changed value and repaints only when asked and showing;
   * the scroll handlers pass false so no repaint happens before the bar is resynced.
   */
  protected void setTop(int value, boolean repaint) {
    if (top != value) {
      top = value;
      if (repaint && isShowing())
        repaint();
    }
  }

  protected void setVisibleVertical(int value, boolean repaint) {
    if (vv != value) {
      vv = value;
      if (repaint && isShowing())
        repaint();
    }
  }

  protected void setMinimumVertical(int value, boolean repaint) {
    if (minv != value) {
      minv = value;
      if (repaint && isShowing())
        repaint();
    }
  }

  /**
   * Stores the reported maximum in bar form: for a non-clamping bar, maximum 100 with vv 20 stores
   * 80, the largest top that still fills the view. The conversion uses the current vv, so set the
   * visible amount first.
   */
  protected void setMaximumVertical(int value, boolean repaint) {
    if (getMaximumVertical() != value) {
      if (scrollStyle11)
        maxv = value;
      else
        maxv = value - vv;
      if (repaint && isShowing())
        repaint();
    }
  }

  protected void setLeft(int value, boolean repaint) {
    if (left != value) {
      left = value;
      if (repaint && isShowing())
        repaint();
    }
  }

  protected void setVisibleHorizontal(int value, boolean repaint) {
    if (vh != value) {
      vh = value;
      if (repaint && isShowing())
        repaint();
    }
  }

  protected void setMinimumHorizontal(int value, boolean repaint) {
    if (minh != value) {
      minh = value;
      if (repaint && isShowing())
        repaint();
    }
  }

  protected void setMaximumHorizontal(int value, boolean repaint) {
    if (getMaximumHorizontal() != value) {
      if (scrollStyle11)
        maxh = value;
      else
        maxh = value - vh;
      if (repaint && isShowing())
        repaint();
    }
  }

  protected void setHorizontalExtent(int value, boolean repaint) {
    if (exth != value) {
      exth = value;
      if (repaint && isShowing())
        repaint();
    }
  }

  protected void setVerticalExtent(int value, boolean repaint) {
    if (extv != value) {
      extv = value;
      if (repaint && isShowing())
        repaint();
    }
  }

  /**
   * Value and minimum are floored at 0, visible amount and maximum at 1, so an empty or unset
   * model still gives the bars usable values.
   */
  protected void adjustScrollBars() {
    vScroll.setValues(Math.max(0, getTop()), Math.max(1, getVisibleVertical()),
                      Math.max(0, getMinimumVertical()), Math.max(1, maxv));
    // Vertical paging keeps 3 units of overlap: vv 10 pages by 7, vv 4 or less by 1.
    vScroll.setPageIncrement(Math.max(1, getVisibleVertical() - 3));

    hScroll.setValues(Math.max(0, getLeft()),
                      Math.max(1, getVisibleHorizontal()),
                      Math.max(0, getMinimumHorizontal()), Math.max(1, maxh));
    // Horizontal paging moves four fifths of the view, e.g. vh 50 pages by 40.
    hScroll.setPageIncrement(Math.max(1, getVisibleHorizontal() * 4 / 5));
  }

  /**
   * Pulls top back when it runs past the content: extv 100, vv 30, top 90 gives 70; if the view is
   * taller than the content the minimum is used instead. No repaint is triggered.
   */
  protected void setLastTop() {
    int lastTop = getVerticalExtent() - getVisibleVertical();

    if (getTop() > lastTop) {
      lastTop = lastTop < getMinimumVertical() ? getMinimumVertical() : lastTop;
      setTop(lastTop, false);
    }
  }

  /**
   * Same clamp as setLastTop, applied to left and the horizontal extent.
   */
  protected void setLastLeft() {
    int lastLeft = getHorizontalExtent() - getVisibleHorizontal();

    if (getLeft() > lastLeft) {
      lastLeft = lastLeft < getMinimumHorizontal() ? getMinimumHorizontal() :
          lastLeft;
      setLeft(lastLeft, false);
    }
  }

  public Dimension minimumSize() {
    return defaultMinimumSize();
  }
}
