package com.ralnoro.ixt.gui;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

/**
 * A panel whose border surrounds its children, with an optional text label set into the top edge.
 * The label pushes the client area down.
 */
public class CODGroupBox extends CODPanel {
    private String label = "";
    private int alignment;

    /**
     * Creates a panel with no label text.
     * 
     * @see #setText
     */
    public CODGroupBox() {
        // drawLabel uses the margin width as the horizontal offset for left and right aligned
        // labels.
        setComponentStyle(COD_TYPE_GROUP);
        setBorderStyle(BS_GROUP);
        setText("");
        setMargin(new Dimension(10, 10));
    }

    /**
     * Creates a panel with the given text label on the top edge of the panel,
     * using the default alignment.
     * 
     * @see #setText
     */
    public CODGroupBox(String text) {
        // drawLabel places LEFT at the left, offset by the margin width.
        this(text, LEFT);
    }

    /**
     * Creates a panel with the given text label aligned on the top edge of the
     * panel.
     * 
     * @see #setText
     * @see #setAlignment
     */
    public CODGroupBox(String text, int align) {
        setComponentStyle(COD_TYPE_GROUP);
        setBorderStyle(BS_GROUP);
        setText(text);
        setAlignment(align);
    }

    /**
     * Sets the label text for the group.
     */
    public void setText(String text) {
        // A change repaints only while showing. Setting the same text again does nothing.
        if (!label.equals(text)) {
            label = text;
            if (isShowing())
                repaint();
        }
    }

    /**
     * Retrieves the text label for the group.
     */
    public String getText() {
        return label;
    }

    public int getAlignment() {
        return alignment;
    }

    /**
     * Specifies where the label text will appear along the top edge of the
     * panel.
     */
    public void setAlignment(String s) {
        // Goes through setAlignment(int), so a string that maps to the current alignment causes no
        // repaint.
        setAlignment(stringToLabelAttr(s, getAlignment()));
    }

    /**
     * Specifies where the label text will appear along the top edge of the
     * panel.
     */
    public void setAlignment(int align) {
        if (alignment != align) {
            alignment = align;
            if (isShowing())
                repaint();
        }
    } // end setAlignment(int)

    /**
     * Returns the client drawing area for the component. The client area is
     * further defined as the space the between the border and label text
     * drawing rectangles and/or the edge of the component if no border or label
     * text has been specified.
     */
    public Rectangle getClientRect() {
        // Only y moves: up by the border height, then down by the label ascent plus a 2-pixel gap.
        // With a border height of 2 and an ascent of 12, y ends 12 pixels below the superclass
        // value.
        Rectangle cr = super.getClientRect();
        int lblHt = 0;
        cr.y -= getBorderSize().height;
        // An empty label adds no height, leaving just the 2-pixel gap.
        if (!getText().equals("")) {
            lblHt = getTextAscent();
        }
        // Add two pixels of whitespace between the label and the
        // client area of the control.
        cr.y += (lblHt + 2);
        return cr;
    }

    protected void paintComponent(Event evt, Graphics g) {
        Rectangle cr = getEntireRect();
        Rectangle lblBdr = new Rectangle();

        // Clear the background of the entire component.
        g.setColor(getBackground());
        g.fillRect(cr.x, cr.y, cr.width, cr.height);

        cr = getClientRect();

        // Handle the drawing border below the label.
        lblBdr.x = cr.x;
        lblBdr.y = cr.y;
        lblBdr.height = cr.height;
        // The border's top line is raised by half the ascent so it runs through the middle of the
        // label. An ascent of 12 raises it 6 pixels.
        if (label != null && !label.equals("")) {
            lblBdr.y -= (getTextAscent() / 2);
            lblBdr.height -= (getTextAscent() / 2);
        }
        lblBdr.width = cr.width;
        drawGroupBorder(g, lblBdr);
        // The label is drawn after the border so its background fill hides the border line behind
        // the text.
        drawLabel(g, cr);
    }

    protected void drawLabel(Graphics g, Rectangle r) {
        String s = getText();
        Dimension m = getMargin();

        if (!s.equals("")) {
            Dimension sz = getTextExtent(s);
            Rectangle labelRect = new Rectangle();
            int txtX, txtY;
            // The origin is raised by the ascent, so drawing at txtY + ascent puts the baseline
            // exactly on r.y, just above the client area.
            Graphics _g = g.create(r.x, r.y - getTextAscent(), r.width,
                    r.height);

            labelRect.x = 0;
            labelRect.y = 0;
            labelRect.width = r.width;
            labelRect.height = r.height;
            txtY = labelRect.y;

            // Determine the position of where the text will be drawn.
            switch (getAlignment()) {
                // With width 200, text 60 and margin 10, LEFT gives 10, CENTER gives 70 and RIGHT
                // gives 130. Unknown values act as LEFT.
                case LEFT:
                    txtX = labelRect.x + m.width;
                    break;
                case CENTER:
                    txtX = labelRect.x + (labelRect.width - sz.width) / 2;
                    break;
                case RIGHT:
                    txtX = labelRect.x + labelRect.width
                            - (m.width + sz.width);
                    break;
                default:
                    txtX = labelRect.x + m.width;
                    break;
            }

            // Clean up the background before we draw the
            // label's text.
            _g.setColor(getBackground());
            // This fill is what erases the border line under the text.
            _g.fillRect(txtX, txtY, sz.width, sz.height);

            // Draw the text that's part of the label.
            if (isEnabled()) {
                _g.setColor(getForeground());
                _g.drawString(s, txtX, txtY + getTextAscent());
            } else {
                // Disabled text draws a lighter copy one pixel down and right, then the darker
                // copy at the true position on top.
                _g.setColor(getBackground().brighter());
                _g.drawString(s, txtX + 1, txtY + getTextAscent() + 1);
                _g.setColor(getBackground().darker());
                _g.drawString(s, txtX, txtY + getTextAscent());
            }
            _g.dispose();
        }
    }

    public Insets insets() {
        Rectangle cr = getClientRect();
        Rectangle er = getEntireRect();
        getTextExtent(getText());
        Dimension m = new Dimension();

        // Derive the insets from the difference between the entire
        // and client rectangles.
        m.width = er.width - cr.width;
        m.height = er.height - cr.height;
        // The top inset follows the client rectangle's y, so a taller label pushes laid-out
        // children further down.
        return new Insets(cr.y + m.width, cr.x + m.width,
                m.width + getBorderSize().width, m.width + getBorderSize().height);
    }

    /**
     * The layout manager alone decides the size; the label text does not enter into it.
     */
    public Dimension preferredSize() {
        // The layout determines the preferred size of the panel.
        return getLayout().preferredLayoutSize(this);
    }
}
