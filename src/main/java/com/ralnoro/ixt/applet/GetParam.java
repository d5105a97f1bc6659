package com.ralnoro.ixt.applet;

import com.ralnoro.ixt.gui.ColorLookup;
import com.ralnoro.ixt.utl.ImageStrip;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Static helpers that read applet parameters. When a parameter is absent, each returns the given
 * default, or null where no default is taken.
 */
public class GetParam {
    
    /**
     * Get a boolean value from an applet parameter.
     *
     * @param applet the applet to read the parameter from
     * @param paramName the name of the parameter
     * @param defaultValue the value to return if the parameter is not found
     */
    public static boolean toBoolean(Applet applet, String paramName,
                                    boolean defaultValue) {
        String s = applet.getParameter(paramName);
        if (s == null)
            return defaultValue;
        // Any value other than "true" (case ignored) gives false rather than the default, so "yes"
        // or "1" reads as false.
        return s.equalsIgnoreCase("true");
    }

    /**
     * Get a color from an applet parameter.
     *
     * @param applet the applet to read the parameter from
     * @param paramName the name of the parameter
     * @param defaultValue the value to return if the parameter is not found
     */
    public static Color toColor(Applet applet, String paramName,
                                Color defaultValue) {
        String s = applet.getParameter(paramName);
        // An empty value counts as absent.
        if (s == null || s.length() == 0)
            return defaultValue;
        try {
            // A leading '#' is dropped before parsing, so "#FF0000" and "FF0000" both give the RGB
            // value 0xFF0000.
            if (s.charAt(0) == '#') {
                // Color(int) reads bits 16-23 as red, 8-15 as green and 0-7 as blue; higher bits
                // are ignored.
                return new Color(Integer.parseInt(s.substring(1), 16));
            } else {
                return new Color(Integer.parseInt(s, 16));
            }
        } catch (NumberFormatException e) {
            // If hex parsing fails, the raw text (including any '#') is looked up as a colour
            // name, and the lookup result is itself parsed as hex.
            String retcolor = ColorLookup.getColor(s);
            if (retcolor != null) {
                return (new Color(Integer.parseInt(retcolor, 16)));
            } else {
                System.out.println("Bad color specification: " + 
                                   e.getMessage());
                // An unparseable, unknown value returns null, not defaultValue.
                return null;
            }
        }
    }

    /**
     * Get a dimension from an applet parameter.
     *
     * @param applet the applet to read the parameter from
     * @param paramName the name of the parameter
     */
    public static Dimension toDimension(Applet applet, String paramName)
        throws IllegalArgumentException, NumberFormatException {
        String s = applet.getParameter(paramName);
        if (s == null)
            return null;
        // StringTokenizer skips empty tokens, so "10,,20" still counts as two. Spaces are not
        // trimmed, so "10, 20" throws NumberFormatException.
        StringTokenizer t = new StringTokenizer(s, ",");
        if (t.countTokens() != 2)
            throw new IllegalArgumentException(s);
        int width = Integer.parseInt(t.nextToken());
        int height = Integer.parseInt(t.nextToken());
        return new Dimension(width, height);
    }

    /**
     * Get an image from an applet parameter.  If the parameter contains
     * the keyword "ImageStrip", then the getImageStrip method will be
     * used to return an image based on the parameter contents.
     *
     * @param applet the applet to read the parameter from
     * @param paramName the name of the parameter
     */
    public static Image toImage(Applet applet, String paramName)
        throws MalformedURLException {
        return toImage(applet, paramName, null);
    }    

    /**
     * Get an image from an applet parameter.  If the parameter contains
     * the keyword "ImageStrip", then the getImageStrip method will be
     * used to return an image based on the parameter contents.
     *
     * @param applet the applet to read the parameter from
     * @param paramName the name of the parameter
     * @param context the URL to use as the context of the parameter
     */
    public static Image toImage(Applet applet, String paramName, URL context)
        throws MalformedURLException  {
        String s = applet.getParameter(paramName);
        Image image = null;
        if (s != null) {
            // If the first comma token starts with "ImageStrip" (case ignored), the value names a
            // strip cell. For example, "ImageStripNav,2,3" means row 2, column 3 of the strip
            // "ImageStripNav".
            StringTokenizer st = new StringTokenizer(s, ",");
            String stripName = null;
            boolean strip = false;
           
            // first see if this is specifying an image strip.
            if (st.countTokens() > 0) {
                stripName = st.nextToken();
                String name = null;
                String root = "ImageStrip";
                try {
                    // A first token shorter than "ImageStrip" throws here; the catch treats that
                    // as a plain image URL.
                    name = stripName.substring(0, root.length());
                    strip = name.equalsIgnoreCase(root);
                } catch (StringIndexOutOfBoundsException e) {}
            }
            
            if (!strip) {
                // url to read from
                try {
                    if (context == null)
                        context = applet.getDocumentBase();
                    // The whole parameter value is used as the URL, not just the first token.
                    URL url = new URL(context, s);
                
                    // image to return
                    
                    image = applet.getAppletContext().getImage(url);
                } catch (MalformedURLException e) {
                    System.out.println("Bad image specification: " + e.getMessage());
                }
            } else {
                // A missing row or column throws NoSuchElementException, and a non-numeric one
                // throws NumberFormatException. Neither is caught here.
                int row = Integer.parseInt(st.nextToken());
                int col = Integer.parseInt(st.nextToken());

                // get the image strip object
                ImageStrip is = ImageStrip.getImageStrip(stripName);
                // A strip already registered under this name is reused. Otherwise a new one is
                // built with the context exactly as passed, which may be null, because the
                // document-base default is applied only on the URL branch.
                if (is == null) {
                    is = new ImageStrip(applet, stripName, context);
                }
                image = is.getImage(row, col);
            }
        }
        
        return image;
    }

    /**
     * Get an integer value from an applet parameter.
     *
     * @param applet the applet to read the parameter from
     * @param paramName the name of the parameter
     * @param defaultValue the value to return if the parameter is not found
     */
    public static int toInt(Applet applet, String paramName, int defaultValue) {
        String s = applet.getParameter(paramName);
        if (s == null) return defaultValue;
        // The default is used only when the parameter is absent; a non-numeric value throws
        // NumberFormatException.
        return Integer.parseInt(s);
    }

    /**
     * Get a Rectangle from an applet parameter.
     *
     * @param applet the applet to read the parameter from
     * @param paramName the name of the parameter
     */
    public static Rectangle toRectangle(Applet applet, String paramName)
        throws IllegalArgumentException, NumberFormatException {
        String s = applet.getParameter(paramName);
        if (s == null) return null;
        StringTokenizer t = new StringTokenizer(s, ",");
        // The value must be exactly four comma-separated integers, in the order x,y,width,height.
        // The same tokenizing rules as toDimension apply.
        if (t.countTokens() != 4) throw new IllegalArgumentException(s);
        int x = Integer.parseInt(t.nextToken());
        int y = Integer.parseInt(t.nextToken());
        int width = Integer.parseInt(t.nextToken());
        int height = Integer.parseInt(t.nextToken());
        return new Rectangle(x, y, width, height);
    }

    /**
     * Get a String value from an applet parameter.  Allow escape characters
     * in the string and replace with the correct control character.  For
     * instance \n will get replaced with a NL.
     *
     * @param applet the applet to read the parameter from
     * @param paramName the name of the parameter
     * @param defaultValue the value to return if the parameter is not found
     */
    public static String toString(Applet applet, String paramName,
                                  String defaultValue) {
        String s = applet.getParameter(paramName);
        if (s == null) return defaultValue;
        
        // readLine splits on \n, \r or \r\n. Real line breaks are rejoined as a literal
        // backslash-n, so the escape pass below turns them into '\n'.
        BufferedReader data_stream = new BufferedReader(new StringReader(s));
        try {
            String data = "";
            s = "";
            while ((data = data_stream.readLine())!= null) {
                if (!s.equals(""))
                    s = s+"\\n";
                s = s+data;
            }

            StringBuffer sb = new StringBuffer();
            for (int i=0; i<s.length(); i++) {
                try {
                    char character = s.charAt(i);
                    // A backslash and the next character are both consumed. \n, \r, \f, \t and \\
                    // become control characters or a backslash; any other pair keeps only the
                    // second character, so "\q" becomes "q".
                    if (character=='\\') {
                        character = s.charAt(i + 1);
                        switch (character) {
                          case 'n':
                            character = '\n';
                            break;
                          case 'r':
                            character = '\r';
                            break;
                          case 'f':
                            character = '\f';
                            break;
                          case 't':
                            character = '\t';
                            break;
                          case '\\':
                            character = '\\';
                            break;
                        }
                        i++;
                    }
                    sb.append(character);
                } catch (StringIndexOutOfBoundsException e) {}
            }
            
            // If reading fails, s keeps the joined text without escape processing.
            s=new String(sb);
        } catch (IOException e) {}

        return s;
    }

    /**
     * Get a URL value from an applet parameter.
     *
     * @param applet the applet to read the parameter from
     * @param paramName the name of the parameter
     */
    public static URL toURL(Applet applet, String paramName)
        throws MalformedURLException {
        String s = applet.getParameter(paramName);
        if (s == null) return null;
        // The value is resolved against the document base; an absolute URL ignores the base.
        return new URL(applet.getDocumentBase(), s);
    }

    /**
     * Get a URL value from an applet parameter relative to a URL.
     *
     * @param applet the applet to read the parameter from
     * @param paramName the name of the parameter
     * @param context the URL context
     */
    public static URL toURL(Applet applet, String paramName, URL context)
        throws MalformedURLException {
        String s = applet.getParameter(paramName);
        if (s == null) return null;
        // With a null context the value must be an absolute URL, or MalformedURLException is
        // thrown.
        return new URL(context, s);
    }

    /**
     * Builds a new font from an applet parameter.
     * The applet parameter should be in either the form
     *
     *   name-style-size   or
     *   name-size
     *
     * The style keyword and will be case insensitive, while the name can be
     * of the standard java names, e.g.,
     *
     *   TimesRoman, Helvetica, Courier, Dialog, DialogInput, ZapfDingbats
     *
     * Example: "TimesRoman-bold-18"
     */
    public static Font toFont(Applet applet, String paramName, Font defaultFont) {
        // Goes through toString, so escapes are processed. An absent or empty parameter returns
        // defaultFont.
        String fontDescription = toString(applet,paramName,"");
        int style=Font.PLAIN;
        int size=-1;
        String name;
        
        if (fontDescription.equals(""))
            return defaultFont;

        StringTokenizer st = new StringTokenizer(fontDescription, "-");
        
        try {
            String text = st.nextToken();
            // An unrecognised face keeps defaultFont's name, but style and size are still parsed,
            // so defaultFont must not be null.
            if (text.equalsIgnoreCase("TimesRoman") ||
                text.equalsIgnoreCase("Helvetica") ||
                text.equalsIgnoreCase("Courier") ||
                text.equalsIgnoreCase("Dialog") ||
                text.equalsIgnoreCase("DialogInput") ||
                text.equalsIgnoreCase("ZapfDingbats")) {
                name = text;
            } else {
                name = defaultFont.getName();
            }
        } catch (NoSuchElementException e) {
            return defaultFont;
        }

        try {
            // The style token is optional. A recognised style consumes one more token for the
            // size: "Helvetica-18" gives plain 18, and "Courier-bold-x" gives bold with
            // defaultFont's size.
            String text = st.nextToken();
            if (text.equalsIgnoreCase("bold")) {
                style = Font.BOLD;
                text  = st.nextToken();
            } else if (text.equalsIgnoreCase("italic")) {
                style = Font.ITALIC;
                text  = st.nextToken();
            } else if (text.equalsIgnoreCase("bolditalic")) {
                style = Font.BOLD + Font.ITALIC;
                text  = st.nextToken();
            } else if (text.equalsIgnoreCase("plain")) {
                style = Font.PLAIN;
                text  = st.nextToken();
            } else if (text.equalsIgnoreCase("roman")) {
                style = Font.PLAIN;
                text  = st.nextToken();
            }

            try {
                size = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                size = defaultFont.getSize();
            }
        } catch (NoSuchElementException e) {
            // A missing size is 12; a style given before it stays.
            size  = 12;
        }

        return new Font(name, style, size);
    }

    /**
     * Builds a new font from three applet parameters.
     * The name parameter should be of the standard java names, e.g.,
     *
     *   TimesRoman, Helvetica, Courier, Dialog, DialogInput, ZapfDingbats
     *
     * The style parameter can be any of:
     *
     *   Bold, Italic, BoldItalic, Plain, Roman
     *
     * Case is not taken into account.
     *
     */
    public static Font toFont(Applet applet, String facePar, String stylePar, String sizePar) {
        
        // -1 means the style is still undecided. An absent style parameter keeps the applet font's
        // style.
        int style = -1;
        Font currentfont = applet.getFont();
        String fontname = applet.getParameter(facePar);
        if (fontname == null)
            fontname = currentfont.getName();
        String fontstyle = applet.getParameter(stylePar);
        if (fontstyle == null)
            style = currentfont.getStyle();
        // An unrecognised face falls back to the applet's current font name.
        if (!(fontname.equalsIgnoreCase("TimesRoman") ||
            fontname.equalsIgnoreCase("Helvetica") ||
            fontname.equalsIgnoreCase("Courier") ||
            fontname.equalsIgnoreCase("Dialog") ||
            fontname.equalsIgnoreCase("DialogInput") ||
            fontname.equalsIgnoreCase("ZapfDingbats")))
            fontname = currentfont.getName();
        if (style == -1) {
            // Unrecognised style text, including "roman", gives plain.
            if (fontstyle.equalsIgnoreCase("bold"))
                style = Font.BOLD;
            else if (fontstyle.equalsIgnoreCase("italic"))
                style = Font.ITALIC;
            else if (fontstyle.equalsIgnoreCase("bolditalic"))
                style = Font.BOLD + Font.ITALIC;
            else
                style = Font.PLAIN;
        }
        String psize_str = applet.getParameter(sizePar);
        int psize;
        if (psize_str == null)
            psize = currentfont.getSize();
        else {
                // An unparseable size is logged and replaced by the current font size.
                try { psize = Integer.parseInt(psize_str); }
                catch (NumberFormatException e) {
                        psize = currentfont.getSize();
                        System.out.println("NumberformatException: " + psize_str);
                }
        }
        return new Font(fontname, style, psize);
    }
}
