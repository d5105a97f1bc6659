/*
 * Stand-in for a browser's applet host: no applet host runs on this JDK. It reads an applet page,
 * starts the applet in a window and, having no page renderer, prints the pages the applet asks
 * to show.
 */
package stubs;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppletViewer extends Frame implements AppletStub, AppletContext {
    private static final Pattern TAG = Pattern.compile("<\\s*(applet|param)\\b([^>]*)>",
                                                       Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTRIBUTE =
        Pattern.compile("([\\w-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

    protected URL page;
    protected URL codeBase;
    protected int width;
    protected int height;
    protected String name;
    protected Hashtable params = new Hashtable();
    protected Hashtable streams = new Hashtable();
    protected Applet applet;

    /**
     * Reads the page and creates the applet that its APPLET tag names.
     */
    public AppletViewer(URL page) throws Exception {
        super(page.toString());
        this.page = page;
        String html;
        try (InputStream in = page.openStream()) {
            html = new String(in.readAllBytes(), "ISO-8859-1");
        }
        Hashtable tag = null;
        Matcher m = TAG.matcher(html);
        while (m.find()) {
            Hashtable attributes = attributes(m.group(2));
            if (m.group(1).equalsIgnoreCase("applet")) {
                tag = attributes;
            } else if (tag != null && attributes.get("name") != null) {
                params.put(((String) attributes.get("name")).toLowerCase(),
                           attributes.get("value") == null ? "" : attributes.get("value"));
            }
        }
        if (tag == null || tag.get("code") == null)
            throw new IllegalArgumentException("No <APPLET CODE=...> in " + page);
        String base = (String) tag.get("codebase");
        codeBase = new URL(page, base == null ? "." : (base.endsWith("/") ? base : base + "/"));
        width = Integer.parseInt((String) tag.get("width"));
        height = Integer.parseInt((String) tag.get("height"));
        name = (String) tag.get("name");
        String code = ((String) tag.get("code")).replaceAll("\\.class$", "");
        // Loads the class by name from the class path and pays no regard to codeBase, unlike a
        // browser, which loads applet classes from the codebase.
        applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
        applet.setStub(this);
        applet.setFont(new Font("Dialog", Font.PLAIN, 12));
        applet.setForeground(Color.black);
        applet.setBackground(Color.lightGray);
        setLayout(new BorderLayout());
        add("Center", applet);
        // A listener, not handleEvent: once a text field has had the focus, the window's own
        // events no longer reach handleEvent.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                applet.stop();
                applet.destroy();
                System.exit(0);
            }
        });
    }

    private static Hashtable attributes(String text) {
        Hashtable attributes = new Hashtable();
        Matcher m = ATTRIBUTE.matcher(text);
        while (m.find()) {
            String value = m.group(3) != null ? m.group(3)
                         : m.group(4) != null ? m.group(4) : m.group(5);
            attributes.put(m.group(1).toLowerCase(), value);
        }
        return attributes;
    }

    public Applet getApplet() {
        return applet;
    }

    /**
     * Calls init() and start(), then shows the window at the page's size.
     */
    public void start() {
        applet.init();
        applet.start();
        addNotify();
        appletResize(width, height);
        show();
        validate();
    }

    // AppletStub

    public boolean isActive() {
        // Always true here, even before start and after stop. The AppletStub contract has an
        // applet active only from just before start until just before stop.
        return true;
    }

    public URL getDocumentBase() {
        return page;
    }

    public URL getCodeBase() {
        return codeBase;
    }

    public String getParameter(String name) {
        return (String) params.get(name.toLowerCase());
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
        Insets insets = insets();
        resize(width + insets.left + insets.right, height + insets.top + insets.bottom);
    }

    // AppletContext

    public AudioClip getAudioClip(URL url) {
        return Applet.newAudioClip(url);
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Applet getApplet(String name) {
        return name.equalsIgnoreCase(this.name) ? applet : null;
    }

    public Enumeration getApplets() {
        return Collections.enumeration(Collections.singleton(applet));
    }

    public void showDocument(URL url) {
        showDocument(url, "_self");
    }

    public void showDocument(URL url, String target) {
        System.out.println("showDocument " + target + ": " + url);
    }

    public void showStatus(String status) {
        // Printed to standard output instead of shown in a status line as a browser does.
        System.out.println("status: " + status);
    }

    public void setStream(String key, InputStream stream) {
        if (stream == null)
            streams.remove(key);
        else
            streams.put(key, stream);
    }

    public InputStream getStream(String key) {
        return (InputStream) streams.get(key);
    }

    public Iterator getStreamKeys() {
        return streams.keySet().iterator();
    }

    /**
     * Starts the applet of a page given as a path or a URL.
     */
    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.out.println("usage: java stubs.AppletViewer <page path or URL>");
            System.exit(2);
        }
        URL page = args[0].matches("^[A-Za-z]+:.*") ? new URL(args[0])
                 : new File(args[0]).getAbsoluteFile().toURI().toURL();
        new AppletViewer(page).start();
    }
}
