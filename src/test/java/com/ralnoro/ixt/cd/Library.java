/*
 * Starts a page's applet in AppletViewer and drives it as a user would, keeping everything the
 * applet prints. The constructor redirects System.out into a buffer, starts the viewer and waits
 * until the first tab has bounds. close() must follow to stop the applet and restore the console.
 * Mouse, action and item events are posted to the system event queue, and idle() then waits for
 * the queue to drain. Typed text is dispatched straight to the field, and key presses wait for the
 * focus first.
 */
package com.ralnoro.ixt.cd;

import com.ralnoro.ixt.gui.CTabbedPanel;
import com.ralnoro.ixt.gui.CTabbedPanelCard;
import com.ralnoro.ixt.gui.CTree;
import com.ralnoro.ixt.gui.Painted;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.List;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import stubs.AppletViewer;

/**
 * Starts a page's applet in the host stand-in, as a browser would, and works it as a user does:
 * every click and key goes through the AWT event queue. What the applet prints is kept.
 */
class Library {
    final AppletViewer viewer;
    final CDApplet applet;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * The stream in place before the redirect; close() puts it back.
     */
    private final PrintStream console = System.out;

    Library(String page) throws Exception {
        // Autoflush on, so each printed line reaches the buffer at once and waitFor can see it.
        System.setOut(new PrintStream(out, true));
        viewer = new AppletViewer(new File(page).toURI().toURL());
        applet = (CDApplet) viewer.getApplet();
        viewer.start();
        CTabbedPanel tabs = (CTabbedPanel) applet.mainPanel;
        // Tab bounds stay zero until the tabs are first painted, and tab() clicks on them. This
        // waits up to 100 × 50 ms, which is 5 s.
        for (int i = 0; i < 100 && tabs.firstCard().getTabBounds().width == 0; i++)
            Thread.sleep(50);
        idle();
    }

    Library() throws Exception {
        this("examples/library/index.html");
    }

    void close() {
        // The applet is stopped before it is destroyed, and only then is the viewer window
        // disposed.
        applet.stop();
        applet.destroy();
        viewer.dispose();
        System.setOut(console);
    }

    String output() {
        return out.toString();
    }

    /** Waits until the applet has printed the text; returns all it printed. */
    String waitFor(String text) throws Exception {
        // Gives up after 5 s but still returns the output, so the caller's assertion reports what
        // was printed.
        for (int i = 0; i < 100 && !output().contains(text); i++)
            Thread.sleep(50);
        return output();
    }

    void post(AWTEvent event) throws Exception {
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(event);
        // Waiting for the queue after each post means the event has been handled when post
        // returns.
        idle();
    }

    void idle() throws Exception {
        // An empty task run with invokeAndWait returns only after every event queued ahead of it
        // has been dispatched.
        EventQueue.invokeAndWait(() -> { });
    }

    void mouse(Component c, int id, int x, int y, int clicks) throws Exception {
        post(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, clicks, false,
                            MouseEvent.BUTTON1));
    }

    void click(Component c, int x, int y, int clicks) throws Exception {
        // Press and release are posted and drained one after the other, as a real click arrives.
        mouse(c, MouseEvent.MOUSE_PRESSED, x, y, clicks);
        mouse(c, MouseEvent.MOUSE_RELEASED, x, y, clicks);
    }

    void press(Component c) throws Exception {
        click(c, c.getWidth() / 2, c.getHeight() / 2, 1);
    }

    void push(Button b) throws Exception {
        // The action event is posted directly rather than through a mouse click on the button. The
        // label serves as the command.
        post(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
    }

    void pick(List list, int row) throws Exception {
        // AWT's List.select fires no event of its own, so the selection is made and then the item
        // event a user's click would bring is posted.
        list.select(row);
        post(new ItemEvent(list, ItemEvent.ITEM_STATE_CHANGED, row, ItemEvent.SELECTED));
    }

    void type(TextField field, String text, char last) throws Exception {
        // The text is set in one step. Only the last character goes out as a key event, for
        // example '\n' to run a search.
        field.setText(text);
        // Dispatched straight to the field: a posted key event goes to the focus owner, and a
        // window without a window manager may have none.
        KeyEvent key = new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                                    KeyEvent.VK_UNDEFINED, last);
        EventQueue.invokeAndWait(() -> field.dispatchEvent(key));
    }

    /** Posts key presses as the keyboard does: they go to the component that has the focus. */
    void keys(Component c, int... codes) throws Exception {
        // Waits up to 2 s for the component to own the focus, then posts anyway.
        for (int i = 0; i < 40 && !c.isFocusOwner(); i++)
            Thread.sleep(50);
        for (int code : codes)
            post(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code,
                              code == KeyEvent.VK_ADD ? '+' : code == KeyEvent.VK_ENTER ? '\n'
                              : KeyEvent.CHAR_UNDEFINED));
    }

    /** Clicks a visible row of a tree: once selects it, twice expands or collapses it. */
    void row(CTree tree, int row, int clicks) throws Exception {
        int height = Painted.rowHeight(tree);
        // Clicks the middle of the row. With a row height of 16, row 2 is clicked at y = 2 × 16 +
        // 8 = 40.
        click(tree, tree.getWidth() / 2, row * height + height / 2, clicks);
    }

    void tab(String caption) throws Exception {
        CTabbedPanel tabs = (CTabbedPanel) applet.mainPanel;
        // Clicks the middle of the first tab whose caption matches exactly. A caption on no tab
        // throws.
        for (CTabbedPanelCard card = tabs.firstCard(); card != null; card = tabs.getNext(card)) {
            if (card.getCaption().equals(caption)) {
                Rectangle r = card.getTabBounds();
                click(tabs, r.x + r.width / 2, r.y + r.height / 2, 1);
                return;
            }
        }
        throw new IllegalArgumentException(caption);
    }

    Dialog dialog(String title) throws Exception {
        // Searches every window for up to 5 s. Only a showing Dialog with exactly this title
        // counts.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle()))
                    return (Dialog) w;
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog " + title);
    }

    /**
     * Depth first, with the root tested before its children. Returns the first match in component
     * order, or null when none matches.
     */
    static <T extends Component> T find(Component root, Class<T> type) {
        if (type.isInstance(root))
            return type.cast(root);
        if (root instanceof java.awt.Container)
            for (Component c : ((java.awt.Container) root).getComponents()) {
                T found = find(c, type);
                if (found != null)
                    return found;
            }
        return null;
    }
}
