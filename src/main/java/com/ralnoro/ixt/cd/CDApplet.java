/*
 * An applet for browsing and searching a document collection. init runs getParams, then loadIcons,
 * then builds the DocCollection. It then creates one panel per name in ShowTabs. Those steps must
 * stay in that order, because the panels read this applet's docCollection, icon vectors, imageDim,
 * font and colours from their constructors. With two or more tab names the panels go into a
 * CTabbedPanel. With exactly one, that panel becomes mainPanel itself. Panels show pages through
 * getDocWindow and the static debugFlag, and busy work is bracketed by nested
 * setWaiting(true)/setWaiting(false) calls that share cursorStack and waitLevel.
 */
package com.ralnoro.ixt.cd;

import com.ralnoro.ixt.applet.GetParam;
import com.ralnoro.ixt.gui.CTabbedPanel;
import com.ralnoro.ixt.toolkit.DocCollection;
import com.ralnoro.ixt.toolkit.Search;
import com.ralnoro.ixt.utl.ImageStrip;
import com.ralnoro.ixt.utl.Properties;
import com.ralnoro.ixt.utl.StringOp;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.EmptyStackException;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * This applet is used as the GUI for browsing and searching a document
 * collection.
 */
public class CDApplet extends Applet {
    public final String BuildVersion = "build 990825";
    protected Properties propertiesTable;
    protected URL homeURL;
    protected URL searchToolURL;
    protected String docWindow;
    protected Panel mainPanel;
    protected DocCollection docCollection;
    /**
     * Saved cursor types, one pushed per setWaiting(true) and popped by the matching
     * setWaiting(false), so nested busy periods restore cursors in reverse order.
     */
    protected Stack cursorStack;
    /**
     * Number of setWaiting(true) calls not yet matched by a successful setWaiting(false); the
     * applet is enabled again only when this returns to zero.
     */
    protected int waitLevel;
    protected boolean needToSave = false;
    /**
     * Parallel to collapsedImages: loadIcons adds to both in the same order, so index i in each
     * gives the two states of the same node kind (cd, folder, book, section, page, then four
     * single-state icons); both lists end with nine entries.
     */
    protected Vector expandedImages;
    protected Vector collapsedImages;
    protected Hashtable iconTable;
    /**
     * Size handed to trees by the panels; it is separate from IconsDimension, which only controls
     * how the icon strip is cut.
     */
    protected Dimension imageDim = new Dimension(16, 16);
    protected SearchPanel searchPanel;
    protected boolean enableHighlighting = true;
    /**
     * Static so panels can test CDApplet.debugFlag without holding the applet; change it through
     * setDebugFlag so DocCollection stays in step.
     */
    public static boolean debugFlag = false;
    
    public CDApplet() {
        cursorStack = new Stack();
        expandedImages = new Vector();
        collapsedImages = new Vector();
        iconTable = new Hashtable();
    }

    public void init() {
        System.out.println("CDApplet "+BuildVersion);
        getParams();
        loadIcons();
        docCollection = new DocCollection(homeURL, searchToolURL);
        setLayout(new BorderLayout());

        // construct the main panel based on contents, index, and search tabs
        String tabsString = GetParam.toString(this, "ShowTabs",
                                              "Contents,Index,Search,Help");
        String tabs[] = StringOp.split(tabsString, ',');
        // The tabbed container is built only for several tabs; its tab font is the applet font
        // (already set by getParams) two points smaller, e.g. 14 gives 12.
        if (tabs.length > 1) {
            mainPanel =
                new CTabbedPanel(new Font(getFont().getName(), Font.PLAIN,
				 getFont().getSize() - 2),
			     getForeground(), getBackground());
        }

        // Null means the first tab is selected; otherwise the tab whose canonical name matches
        // exactly.
        String defaultPanel = GetParam.toString(this, "DefaultTab", null);

        for (int idx=0; idx<tabs.length; idx++) {
            URL panelHomeURL = null;
            String panelName = null;
            Panel panel = null;

            // Each tab reads its own home URL parameter resolved against homeURL; if the parameter
            // is absent the URL is null and the panel simply shows no home page.
            try {
                if (tabs[idx].equalsIgnoreCase("Contents")) {
                    panelName = "Contents";
                    panelHomeURL = GetParam.toURL(this, "ContentsHomeURL",
                                                  homeURL);
                    panel = new ContentsPanel(this, panelHomeURL);
                } else if (tabs[idx].equalsIgnoreCase("Index")) {
                    panelName = "Index";
                    panelHomeURL = GetParam.toURL(this, "IndexHomeURL",
                                                  homeURL);
                    panel = new IndexPanel(this, panelHomeURL);
                } else if (tabs[idx].equalsIgnoreCase("Search")) {
		    panelName = "Search";
                    panelHomeURL = GetParam.toURL(this, "SearchHomeURL",homeURL);
		    // Kept in a field as well so other code can reach it through getSearchPanel.
		    searchPanel = new SearchPanel(this, panelHomeURL);
		    panel = searchPanel;
                } else if (tabs[idx].equalsIgnoreCase("HowDoI")) {
		    panelName = "HowDoI";
                    panelHomeURL = GetParam.toURL(this, "HowDoIHomeURL",homeURL);
		    panel = new HowDoIPanel(this, panelHomeURL);
                } else if (tabs[idx].equalsIgnoreCase("Help")) {
		    panelName = "Help";
                    panelHomeURL = GetParam.toURL(this, "HelpHomeURL",homeURL);
		    URL helpIndexURL =
			GetParam.toURL(this, "HelpIndexURL",homeURL);
		    panel = new HelpPanel(this, panelHomeURL,helpIndexURL);
                } else {
                    System.out.println("*** Unknown tab defined in parameter ShowTabs: "+tabs[idx]);
                }
            } catch (MalformedURLException e) {
                // panelName was set before the URL was parsed, so the message names the tab; panel
                // stays null and the tab is left out.
                System.out.println("Invalid "+panelName+"URL parameter");
            }

            // Unknown names and tabs whose URL failed have no panel and add no card.
            if (panel != null) {
                if (tabs.length > 1) {
                    boolean selectFlag;

                    // if DefaultTab was not defined, then use first tab
                    // else use the tab defined by DefaultTab
                    if (defaultPanel == null) {
                        selectFlag = (idx==0);
                    } else {
                        // The comparison is case-sensitive against the canonical names, so
                        // DefaultTab=search selects nothing while DefaultTab=Search selects the
                        // Search tab.
                        selectFlag = panelName.equals(defaultPanel);
                    }
        
                    ((CTabbedPanel)mainPanel).addCard(panelName,panel,
                                                      selectFlag);
                } else {
                    // With a single tab name the panel fills the applet directly, without tab
                    // headers.
                    mainPanel = panel;
                }
            }
        }

        if (tabs.length > 1) {
            // get background color
            Color tmpColor = GetParam.toColor(this, "TabBackground", null);
            if (tmpColor != null) {
                mainPanel.setBackground(tmpColor);
            }

            // display top tab
            ((CTabbedPanel)mainPanel).displaySelectedContent();
        }

        add("Center", mainPanel);
    }

    // Kill any search subprocess that is still running when the applet stops.
    public void stop(){
        Search.killsubProcess();
        super.stop();
    }

    public DocCollection getDocCollection() {
        return docCollection;
    }

    /**
     * Walks up the container chain to the nearest Frame, returning null when none encloses the
     * applet.
     */
    public Frame getFrame() {
        Container parent = getParent();
        while (parent != null && !(parent instanceof Frame)) {
            parent = parent.getParent();
        }
        
        return (Frame) parent;
    }

    public URL getHomeURL() {
        return homeURL;
    }
    
    public SearchPanel getSearchPanel() {
        return searchPanel;
    }
    
    public String getDocWindow() {
        return docWindow;
    }

    /**
     * Example: true, true, false leaves waitLevel at 1 and the applet disabled; the second false
     * restores the original cursor and enables it. An unmatched false finds the stack empty, the
     * pop's exception is swallowed and waitLevel is not changed. The method is synchronized so
     * that the stack and the counter change together.
     */
    public synchronized void setWaiting(boolean waiting) {
        Frame frame = getFrame();
        // Without a Frame there is no cursor to change, so both the cursor stack and waitLevel are
        // left untouched.
        if (frame == null)
            return;

        if (waiting) {
            waitLevel++;
            cursorStack.push(new Integer(frame.getCursorType()));
            frame.setCursor(Frame.WAIT_CURSOR);
            disable();
        } else {
            try {
                frame.setCursor(((Integer) cursorStack.pop()).intValue());
                waitLevel--;
            } catch (EmptyStackException e) {
            }
            if (waitLevel == 0)
                enable();
        }
    }

    /**
     * Ctrl+F5 toggles debug logging and consumes the key; every other key returns false so normal
     * handling continues.
     */
    public boolean keyDown(Event e, int key) {
        if (key == Event.F5 && e.controlDown()) {
            setDebugFlag(!debugFlag);
            return true;
        }

        return false;
    }

    /**
     * Display a page of information at the document window.
     */
    public void showPage(URL url)
    {
	if (url != null)
        {
            if (debugFlag) {
                System.out.println(">>> showing URL "+url);
            }

            getAppletContext().showDocument(url, getDocWindow());
	}
    }

    public void setDebugFlag(boolean flag) {
        // Acts only on a real change, so repeated calls do not reprint the environment details.
        if (flag != debugFlag) {
            debugFlag = flag;
            DocCollection.setDebugFlag(debugFlag);
            if (debugFlag) {
                System.out.println("Debug logging enabled");
                System.out.println("  os.name:      "+
                                   System.getProperty("os.name"));
                System.out.println("  os.arch:      "+
                                   System.getProperty("os.arch"));
                System.out.println("  os.version:   "+
                                   System.getProperty("os.version"));
                System.out.println("  java.vendor:  "+
                                   System.getProperty("java.vendor"));
                System.out.println("  java.version: "+
                                   System.getProperty("java.version"));
            } else {
               System.out.println("Debug logging disabled");
            }
        }
    }
    
    protected void getParams() {
        try {
            // HomeURL is resolved against the document base; when it is missing or malformed,
            // homeURL stays null and the code base is used instead.
            homeURL = GetParam.toURL(this, "HomeURL");
        } catch (MalformedURLException e) {
            System.out.println("Invalid HomeURL parameter");
        }

        if (homeURL == null) {
            homeURL = getCodeBase();
        }

        // The search tool is picked by the home URL protocol: FileSearchToolURL for file,
        // HTTPSearchToolURL for anything else, then SearchToolURL if that yields nothing. All
        // three are resolved against the document base.
        if (homeURL.getProtocol().equals("file")) {
            try {
                searchToolURL = GetParam.toURL(this, "FileSearchToolURL");
            } catch (MalformedURLException e) {
                System.out.println("Invalid FileSearchToolURL parameter");
            }
        } else {
            try {
                searchToolURL = GetParam.toURL(this, "HTTPSearchToolURL");
            } catch (MalformedURLException e) {
                System.out.println("Invalid HTTPSearchToolURL parameter");
            }
        }

        // if search tool not found for the type of protocol, then
        // use default
        if (searchToolURL == null) {
            try {
                searchToolURL = GetParam.toURL(this, "SearchToolURL");
            } catch (MalformedURLException e) {
                System.out.println("Invalid SearchToolURL parameter");
            }
        }

        String localHost = GetParam.toString(this, "LocalHost", null);
        if (localHost != null) {
            // Stored in a static field of Search, so it applies to all searches in this JVM.
            Search.localHost = localHost;
        }

        // Target window name passed to showDocument by showPage and the panels.
        docWindow = GetParam.toString(this, "DocWindow", "Document");

        if (GetParam.toBoolean(this, "DebugFlag", false)) {
            setDebugFlag(true);
        }
        
        Color tmpColor = GetParam.toColor(this, "Background", null);
        if (tmpColor != null) {
            setBackground(tmpColor);
        }
        
        tmpColor = GetParam.toColor(this, "Foreground", null);
        if (tmpColor != null) {
            setForeground(tmpColor);
        }
        
        String fontName = GetParam.toString(this, "Font", null);
        if (fontName == null)
            fontName = getFont().getName();

        // The font is always plain; FontSize defaults to 14 and a non-numeric value throws from
        // toInt.
        int fontSize = GetParam.toInt(this, "FontSize", 14);
        setFont(new Font(fontName, Font.PLAIN, fontSize));

        if (homeURL.getProtocol().equals("http")) {
            // enable highlighting for HTTP mode
            enableHighlighting = true;
        }
        // The Highlighting parameter has the final say, defaulting to the current value, which is
        // true.
        enableHighlighting = GetParam.toBoolean(this, "Highlighting",
                                                enableHighlighting);
    }
    
    protected void loadIcons() {
        // load the icon strip and split it into the individual icons
        URL iconsURL = null;
        try {
            // The Icons parameter is resolved against homeURL; without it the strip is expected at
            // images/icons.gif under homeURL.
            iconsURL = GetParam.toURL(this, "Icons", homeURL);
            if (iconsURL == null) {
                iconsURL = new URL(homeURL, "images/icons.gif");
            }
            Image icons = getAppletContext().getImage(iconsURL);
            Dimension iconDim = GetParam.toDimension(this, "IconsDimension");
            if (iconDim == null) {
                iconDim = new Dimension(16,16);
            }

            // Each icon is cut from the strip by (row, column). For columns 1 to 5, row 1 goes to
            // collapsedImages and row 2 to expandedImages. Columns 6 to 8 hold single icons that
            // are added to both lists, except check and x, which go only into iconTable.
            ImageStrip is = new ImageStrip(this, "icons", icons, iconDim);
            Image image = is.getImage(1,1);
            iconTable.put("cd", image);
            collapsedImages.addElement(image);
            image = is.getImage(2,1);
            expandedImages.addElement(image);
            image = is.getImage(1,2);
            iconTable.put("folder", image);
            collapsedImages.addElement(image);
            image = is.getImage(2,2);
            expandedImages.addElement(image);
            image = is.getImage(1,3);
            iconTable.put("book", image);
            collapsedImages.addElement(image);
            image = is.getImage(2,3);
            expandedImages.addElement(image);
            image = is.getImage(1,4);
            iconTable.put("section", image);
            collapsedImages.addElement(image);
            image = is.getImage(2,4);
            expandedImages.addElement(image);
            image = is.getImage(1,5);
            iconTable.put("page", image);
            collapsedImages.addElement(image);
            image = is.getImage(2,5);
            expandedImages.addElement(image);
            image = is.getImage(1,6);
            iconTable.put("check", image);
            image = is.getImage(2,6);
            iconTable.put("x", image);
            image = is.getImage(1,7);
            iconTable.put("match page", image);
            collapsedImages.addElement(image);
            expandedImages.addElement(image);
            image = is.getImage(2,7);
            iconTable.put("good match page", image);
            collapsedImages.addElement(image);
            expandedImages.addElement(image);
            image = is.getImage(1,8);
            iconTable.put("bad book", image);
            collapsedImages.addElement(image);
            expandedImages.addElement(image);
            image = is.getImage(2,8);
            iconTable.put("bad page", image);
            collapsedImages.addElement(image);
            expandedImages.addElement(image);
        } catch (Exception e) {
            System.out.println("Failed to load icons");
            if (iconsURL != null) {
                System.out.println("  at "+iconsURL.toString());
            }
        }
    }
}
