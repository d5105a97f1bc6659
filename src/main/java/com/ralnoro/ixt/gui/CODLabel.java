package com.ralnoro.ixt.gui;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * Shows a string, kept as a Vector of formatted lines, together with an optional image. Alignment
 * moves the whole item in the client area, and text alignment places each line within the text
 * block. Text location puts the text above (NORTH), below (SOUTH), right of (EAST) or left of (WEST)
 * the image.
 */
public class CODLabel extends CODComponent {
    protected int alignment;

    protected int textAlignment;

    protected int location = EAST;

    protected String label = "";

    protected Image image, disabledImage;

    protected Dimension imageSize = new Dimension(0, 0);

    private boolean showImage = true;

    private boolean showLabel = true;

    /**
     * This is the gap between image and text: 2 while an image is set, 0 otherwise.
     */
    protected int imageMargin = 0;

    /**
     * These are the formatted lines of label. The constructor's setText makes this non-null, and
     * sizing and drawing call text.size() relying on that.
     */
    protected Vector text;

    /**
     * Creates a label with no text and the default text alignment, text
     * location, alignment, component style and margin.
     * 
     * @see #setTextAlignment
     * @see #setAlignment
     * @see #setComponentStyle
     */
    public CODLabel() {
        setComponentStyle(COD_TYPE_LABEL);
        setTextAlignment(LEFT);
        setTextLocation(EAST);
        setAlignment(LEFT);
        setText("");
        setMargin(new Dimension(16, 10));
    }

    /**
     * Creates a label with the specified text, no border, and default alignment
     * and component style.
     */
    public CODLabel(String text) {
        // this() runs first, so every default is in place before the given values override it.
        this();
        setText(text);
        setBorderStyle(BS_NONE);
    }

    /**
     * Creates a label with the specified text, border, and default alignment
     * and component style.
     */
    public CODLabel(String text, int borderStyle) {
        this();
        setText(text);
        setBorderStyle(borderStyle);
    }

    /**
     * Creates a label with the specified text, border, and alignment and a
     * default component style.
     */
    public CODLabel(String text, int borderStyle, int align) {
        this();
        setText(text);
        setBorderStyle(borderStyle);
        setAlignment(align);
    }

    /**
     * Creates a label with the given image, border, and default alignment
     * and component style.
     */
    public CODLabel(Image image, Dimension size, int borderStyle) {
        this();
        setImage(image, size);
        setBorderStyle(borderStyle);
    }

    /**
     * Creates a label with the given image, border and alignment and a default
     * component style.
     */
    public CODLabel(Image image, Dimension size, int borderStyle, int align) {
        this();
        setImage(image, size);
        setBorderStyle(borderStyle);
        setAlignment(align);
    }

    /**
     * Creates a label with the given text, image, border, and default alignment
     * and component style.
     */
    public CODLabel(String text, Image image, Dimension size, int borderStyle) {
        this();
        setImage(image, size);
        setText(text);
        setBorderStyle(borderStyle);
    }

    /**
     * Creates a label with the given text, image, border and alignment and a
     * default component style.
     */
    public CODLabel(String text, Image image, Dimension size, int borderStyle,
            int align) {
        this();
        setImage(image, size);
        setText(text);
        setBorderStyle(borderStyle);
        setAlignment(align);
    }

    /**
     * Assigns an image from the given bitmap to the label. Setting the image to
     * null will assign no image to the control.
     */
    public void setImage(Image newImage, Dimension size) {
        boolean redraw = false;
        // For a non-null image, size and margin are taken only when it differs (by equals) from
        // the current image. Passing the same image with a new size therefore keeps the old size.
        // Null always clears image, size and margin, and always counts as a change.
        if (newImage != null) {
            if (image == null) {
                image = newImage;
                imageSize = size;
                redraw = true;
                imageMargin = 2;
            } else if (!image.equals(newImage)) {
                image = newImage;
                imageSize = size;
                redraw = true;
                imageMargin = 2;
            }
        } else {
            image = null;
            imageSize = new Dimension(0, 0);
            redraw = true;
            imageMargin = 0;
        }
        if (redraw) {
            // Drops the stored disabled image so it never stays paired with a replaced image.
            disabledImage = null;
            if (showImage() && isShowing()) {
                // The image changed, so repaint.
                repaint();
            }
        }
    }

    /**
     * Sets the text of the label.
     * 
     * @param str The string to set as the label's text.
     * @see #getText
     */
    public void setText(String str) {

        // Only update when the text changed or has not been formatted yet.
        if (!getText().equals(str) || text == null) {
            // The text == null test forces formatting on the first call, even when str equals the
            // initial label.
            label = str;
            text = formatText(str);
            if (showLabel() && isShowing()) {
                repaint();
            }
        }
    }

    /**
     * Returns the label's text.
     * 
     * @see #setText
     */
    public String getText() {
        return label;
    }

    /**
     * Gets the alignment value for the label. See setAlignment.
     * 
     * @see #setAlignment
     */
    public int getAlignment() {
        return alignment;
    }

    /**
     * Gets the text alignment value for the label.
     */
    public int getTextAlignment() {
        return textAlignment;
    }

    /**
     * Gets the text location for the label.
     */
    public int getTextLocation() {
        return location;
    }

    /**
     * Specifies the alignment string for the label.
     */
    public void setAlignment(String align) {
        setAlignment(stringToLabelAttr(align, getAlignment()));
    }

    /**
     * Specifies the alignment for the label.
     */
    public void setAlignment(int align) {
        if (alignment != align) {
            alignment = align;
            if (isShowing()) {
                repaint();
            }
        }
    }

    /**
     * Specifies the text alignment string for the label.
     */
    public void setTextAlignment(String align) {
        setTextAlignment(stringToLabelAttr(align, getTextAlignment()));
    }

    /**
     * Specifies the text alignment for the label.
     */
    public void setTextAlignment(int align) {
        if (textAlignment != align) {
            textAlignment = align;
            if (isShowing()) {
                repaint();
            }
        }
    }

    /**
     * Specifies the text location string for the label.
     */
    public void setTextLocation(String align) {
        setTextLocation(stringToLabelAttr(align, getTextLocation()));
    }

    /**
     * Specifies the text location for the label.
     */
    public void setTextLocation(int align) {
        if (location != align) {
            location = align;
            if (isShowing()) {
                repaint();
            }
        }
    }

    /**
     * Gets the image of the label, or null if the image is not shown.
     */
    public Image getImage() {
        // A hidden image reads as absent: null here and 0x0 from getImageSize, so sizing and
        // drawing leave no room for it.
        if (!showImage()) {
            return null;
        }
        return image;
    }

    /**
     * Gets the size of the label's image, or an empty size if the image is not
     * shown.
     */
    public Dimension getImageSize() {
        // Returns a new Dimension on each call, so callers may change it without touching
        // imageSize.
        Dimension size = new Dimension(0, 0);
        if (showImage()) {
            size.width = imageSize.width;
            size.height = imageSize.height;
        }
        return size;
    }

    /**
     * Returns whether or not the image component of label will be displayed.
     */
    public boolean showImage() {
        return showImage;
    }

    /**
     * Returns whether or not the label component of label will be displayed.
     */
    public boolean showLabel() {
        return showLabel;
    }

    /**
     * Specifies whether or not to draw the image component of the label.
     */
    public void showImage(boolean flag) {
        if (flag != showImage) {
            showImage = flag;
            if (isShowing()) {
                repaint();
            }
        }
    }

    /**
     * Specifies whether or not to draw the text component of the label.
     */
    public void showLabel(boolean flag) {
        if (flag != showLabel) {
            showLabel = flag;
            if (isShowing()) {
                repaint();
            }
        }
    }

    /**
     * Width is the widest line and height is lines times text height. Lines of 14 and 40 pixels at
     * height 12 give 40x24. Hidden text measures 0x0.
     */
    public Dimension getTextExtent(Vector text) {
        Dimension sz = new Dimension(0, 0);
        String str;
        int i, w;

        if (!showLabel()) {
            return sz;
        }

        w = 0;
        for (i = 0; i < text.size(); i++) {
            try {
                str = text.elementAt(i).toString();
            } catch (ArrayIndexOutOfBoundsException ex) {
                str = "";
            }
            sz = getTextExtent(str);
            w = ((w > sz.width) ? w : sz.width);
        }
        sz.width = w;
        sz.height = text.size() * getTextHeight();
        return sz;
    }

    /**
     * Locations NORTH and SOUTH stack text and image: heights add and the wider width wins. Other
     * locations sit side by side. With a 16x16 image, 40x24 text and margin 2, location NORTH
     * gives 40x42 and location EAST gives 58x24.
     */
    public Dimension getItemExtent(Vector text, Dimension imageSize) {
        int w, h;
        Dimension textSz = getTextExtent(text);

        w = 0;
        h = 0;
        switch (getTextLocation()) {
            case NORTH:
            case SOUTH:
                h = imageSize.height;
                // The margin is added only when there are lines and the image height is nonzero.
                if (text.size() > 0) {
                    h += textSz.height;
                    // Account for the image margin if an image exists.
                    if (imageSize.height != 0) {
                        h += imageMargin;
                    }
                }
                h = (h == 0) ? textSz.height : h;
                w = (textSz.width > imageSize.width) ? textSz.width
                        : imageSize.width;
                break;
            case EAST:
            case WEST:
                w = imageSize.width;
                if (text.size() > 0) {
                    w += textSz.width;
                    // Account for the image margin if an image exists.
                    if (imageSize.height != 0) {
                        w += imageMargin;
                    }
                }
                w = (w == 0) ? textSz.width : w;
                h = (textSz.height > imageSize.height) ? textSz.height
                        : imageSize.height;
                break;
            default:
                w = imageSize.width;
                if (text.size() > 0) {
                    w += textSz.width;
                    // Account for the image margin if an image exists.
                    if (imageSize.height != 0) {
                        w += imageMargin;
                    }
                }
                w = (w == 0) ? textSz.width : w;
                h = (textSz.height > imageSize.height) ? textSz.height
                        : imageSize.height;
                break;
        }
        return new Dimension(w, h);
    }

    protected void paintComponent(Event evt, Graphics g) {
        // The border is painted after the contents, so it ends up on top.
        drawLabelImage(g);
        drawLabelBorder(g);
    }

    /**
     * Calculates the 'preferred' size of the component based on its
     * attributes.
     */
    public Dimension preferredSize() {
        Dimension pSize;
        Dimension m = getMargin();

        pSize = new Dimension(m.width, m.height);
        // The command receives pSize already holding the margin. The margin is then added again
        // whatever the command does.
        if (preferredSizeCommand != null) {
            preferredSizeCommand.execute(this, null, pSize);
        } else {
            // A 58x24 item with margin 16x10 gives 74x34. With both parts hidden pSize keeps the
            // margin and gets it again, so 16x10 becomes 32x20.
            if (showLabel()) {
                pSize = getItemExtent(text, getImageSize());
            } else if (showImage()) {
                pSize = getImageSize();
            }
        }
        pSize.width += m.width;
        pSize.height += m.height;
        return pSize;
    }

    public boolean mouseDown(Event evt, int x, int y) {
        return super.mouseDown(evt, x, y);
    }

    public boolean mouseUp(Event evt, int x, int y) {
        return super.mouseUp(evt, x, y);
    }

    public boolean mouseDrag(Event evt, int x, int y) {
        return super.mouseDrag(evt, x, y);
    }

    public boolean mouseMove(Event evt, int x, int y) {
        // Mouse move, enter and exit each hand the local mouse position to the help command before
        // normal handling.
        if (helpCommand != null) {
            helpCommand.execute(this, evt, new Point(x, y));
        }
        return super.mouseMove(evt, x, y);
    }

    public boolean mouseEnter(Event evt, int x, int y) {
        if (helpCommand != null) {
            helpCommand.execute(this, evt, new Point(x, y));
        }
        return super.mouseEnter(evt, x, y);
    }

    public boolean mouseExit(Event evt, int x, int y) {
        if (helpCommand != null) {
            helpCommand.execute(this, evt, new Point(x, y));
        }
        return super.mouseExit(evt, x, y);
    }

    protected void drawLabelImage(Graphics g) {
        Rectangle btnr = getClientRect();

        // Draw the image background. This code removes
        // the old highlight box from around the image.
        g.setColor(getBackground());
        // Filling the whole client area first removes a focus box left from the previous paint.
        g.fillRect(btnr.x, btnr.y, btnr.width, btnr.height);

        // Draw the image, if one exists.
        if (isEnabled()) {
            // The enabled flag selects normal or embossed drawing in drawContents.
            drawContents(g, btnr, text, getImage(), getImageSize(), null, true);
        } else {
            // Draw the contents in disabled mode.
            drawContents(g, btnr, text, getImage(), getImageSize(), null, false);
        }
    }

    protected void drawLabelBorder(Graphics g) {
        Rectangle r = getEntireRect();

        // Only BS_NONE, BS_FLAT, BS_THREE_D_RAISED and BS_THREE_D_RECESSED are recognised; any
        // other value draws no border.
        switch (getBorderStyle()) {
            case BS_NONE:
                drawNoBorder(g, r);
                break;
            case BS_FLAT:
                drawFlatBorder(g, r);
                break;
            case BS_THREE_D_RAISED:
                drawRaisedBorder(g, r);
                break;
            case BS_THREE_D_RECESSED:
                drawRecessedBorder(g, r);
                break;
            default:
                drawNoBorder(g, r);
                break;
        }
    }

    protected void drawContents(Graphics g, Rectangle r, Vector text,
            Image icon, Dimension imageSize, Point offset, boolean enabled) {
        Dimension m = getMargin();
        Dimension textSize = getTextExtent(text);

        Dimension iSize = getItemExtent(text, imageSize);
        Rectangle item = new Rectangle();
        Rectangle txtRect = new Rectangle();
        int i, t, lines = text.size();
        // _g is translated to r, so every position below is relative to r's top-left corner.
        Graphics _g = g.create(r.x, r.y, r.width, r.height);
        Rectangle btnr = new Rectangle();
        int txtX, txtY;
        String str = "";

        btnr.x = 0;
        btnr.y = 0;
        btnr.width = r.width;
        btnr.height = r.height;
        if (offset == null) {
            offset = new Point(0, 0);
        }

        // Determine position of item as a whole.
        item.width = iSize.width;
        item.height = iSize.height;
        // The item is centred vertically. Horizontally, LEFT is left with half the margin, CENTER
        // is centred, RIGHT is right with half the margin, and others act as LEFT. Width 100, item
        // 58 and margin 16 give x = 8, 21 or 34.
        item.y = btnr.y + (btnr.height - item.height) / 2;
        switch (getAlignment()) {
            case LEFT:
                item.x = btnr.x + m.width / 2;
                break;
            case CENTER:
                item.x = btnr.x + (btnr.width - item.width) / 2;
                break;
            case RIGHT:
                item.x = btnr.x + btnr.width - (item.width + m.width / 2);
                break;
            default:
                item.x = btnr.x + m.width / 2;
                break;
        }

        // Draw a bounding rectangle around the 'item'.
        // Following is a basic focus reduction scheme to avoid repainting
        // the focus box when previous focus rect is still valid.
        if (showFocus() && hasFocus()) {
            Rectangle clientRect = getClientRect();
            clientRect.grow(-2, -2);
            if (!clientRect.union(item).equals(clientRect)) {
                clientRect = new Rectangle();
                clientRect.x = item.x;
                clientRect.y = item.y;
                clientRect.width = item.width;
                clientRect.height = item.height;
                clientRect.grow(2, 2);
            }
            drawFocusRect(_g, clientRect);
        }

        // Set up the rectangle used to draw the text.
        if ((text == null) && (textSize.height <= 0)) {
            txtRect.x = item.x;
            txtRect.y = item.y;
            txtRect.width = item.width;
            txtRect.height = item.height;
        } else {
            txtRect.x = item.x;
            txtRect.y = item.y;
            txtRect.width = textSize.width;
            txtRect.height = textSize.height;

            // The text block sits at the top centre for NORTH and below the image plus margin for
            // SOUTH. It sits at the item's right end for EAST and at the left end for WEST. Others
            // act as EAST.
            switch (getTextLocation()) {
                case NORTH:
                    txtRect.y = item.y;
                    txtRect.x = item.x + (item.width - txtRect.width) / 2;
                    break;
                case SOUTH:
                    txtRect.y = item.y + imageSize.height + imageMargin;
                    txtRect.x = item.x + (item.width - txtRect.width) / 2;
                    break;
                case EAST:
                    txtRect.y = item.y + (item.height - txtRect.height) / 2;
                    txtRect.x = item.x + (item.width - textSize.width);
                    break;
                case WEST:
                    txtRect.y = item.y + (item.height - txtRect.height) / 2;
                    txtRect.x = txtRect.x;
                    break;
                default:
                    txtRect.y = item.y + (item.height - txtRect.height) / 2;
                    txtRect.x = item.x + (item.width - textSize.width);
                    break;
            }
        }

        // Draw each line of text.
        for (i = 0; i < lines; i++) {
            try {
                str = text.elementAt(i).toString();
            } catch (ArrayIndexOutOfBoundsException ex) {
                str = "";
            }
            Dimension lineSize = getTextExtent(str);
            int w = lineSize.width;

            // Determine the position of where the text will be drawn.
            switch (getTextAlignment()) {
                case LEFT:
                    txtX = txtRect.x;
                    break;
                case CENTER:
                    txtX = txtRect.x + (txtRect.width - w) / 2;
                    break;
                case RIGHT:
                    txtX = txtRect.x + txtRect.width - w;
                    break;
                default:
                    txtX = txtRect.x;
                    break;
            }
            // The block of lines is centred in txtRect, each line one text height lower.
            // txtRect.height normally equals lines times text height, so the third line at height
            // 12 starts at txtRect.y + 24.
            txtY = txtRect.y + (txtRect.height - getTextHeight() * lines) / 2
                    + i * getTextHeight();

            Point p = new Point(0, 0);
            p.x = offset.x;
            p.y = offset.y;

            // Draw the text that's part of the label; when disabled, draw
            // it twice to get an embossed look.
            for (t = 0; t < (enabled ? 1 : 2); t++) {
                if (!enabled) {
                    // When disabled, the first pass draws brighter at +1,+1. The second steps back
                    // to the true position and draws darker, so the darker copy lies on top.
                    p.x += (t == 0 ? 1 : -1);
                    p.y += (t == 0 ? 1 : -1);
                    _g.setColor(t == 0 ? getBackground().brighter()
                            : getBackground().darker());
                } else {
                    _g.setColor(getForeground());
                }
                if (showLabel()) {
                    _g.drawString(str, txtX + p.x, txtY + getTextAscent()
                            + p.y);
                }
            }
        }

        // Draw the icon's image, if it exists.
        if (icon != null || imageSize.height > 0) {
            int x, y;

            // Now draw the icon image.
            if (text.size() < 1) {
                x = item.x + (item.width - imageSize.width) / 2;
                y = item.y + (item.height - imageSize.height) / 2;
            } else {
                switch (getTextLocation()) {
                    case NORTH:
                        y = item.y + txtRect.height + imageMargin;
                        x = item.x + (item.width - imageSize.width) / 2;
                        break;
                    case SOUTH:
                        y = txtRect.y - (imageSize.height + imageMargin);
                        x = item.x + (item.width - imageSize.width) / 2;
                        break;
                    case EAST:
                        y = item.y + (item.height - imageSize.height) / 2;
                        x = txtRect.x - (imageMargin + imageSize.width);
                        break;
                    case WEST:
                        y = item.y + (item.height - imageSize.height) / 2;
                        x = txtRect.x + textSize.width + imageMargin;
                        break;
                    default:
                        y = item.y + txtRect.height + imageMargin;
                        x = txtRect.x - (imageMargin + imageSize.width);
                        break;
                }
            }

            // Passing this as the ImageObserver lets AWT report image data as it loads, which by
            // default repaints the component.
            _g.drawImage(icon, x + offset.x, y + offset.y, this);
        }
        _g.dispose();
    }
}
