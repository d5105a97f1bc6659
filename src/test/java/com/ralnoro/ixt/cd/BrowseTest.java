/*
 * Works the CD applet on examples/library/index.html through Library, as a user would, clicking
 * tabs, tree rows, lists and buttons. Each test gets a fresh Library in start() and closes it in
 * close(). Results are read from component state and from the applet's printed output, where a
 * showDocument line names each page opened. waitFor polls that output, because pages open after
 * the event that asked for them. One test writes its own small shelf to a temporary folder and
 * restarts Library on that page.
 */
package com.ralnoro.ixt.cd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnoro.ixt.gui.CList;
import com.ralnoro.ixt.gui.CODButton;
import com.ralnoro.ixt.gui.CTabbedPanel;
import com.ralnoro.ixt.gui.CTabbedPanelCard;
import com.ralnoro.ixt.gui.CTree;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The browsing jobs, worked from the example page as a user would. */
public class BrowseTest {
    private Library lib;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void start() throws Exception {
        lib = new Library();
    }

    @After
    public void close() {
        // close() also puts System.out back. Without it, later tests would print into this test's
        // buffer.
        lib.close();
    }

    @Test
    public void startsWithItsFiveTabs() throws Exception {
        CTabbedPanel tabs = (CTabbedPanel) lib.applet.mainPanel;
        StringBuilder captions = new StringBuilder();
        // Walks the cards with firstCard and getNext until null. Each caption is followed by a
        // space, hence the trailing space expected below.
        for (CTabbedPanelCard card = tabs.firstCard(); card != null; card = tabs.getNext(card))
            captions.append(card.getCaption()).append(' ');
        assertEquals("Contents Index Search HowDoI Help ", captions.toString());
        assertEquals("Contents", tabs.getSelected().getCaption());
        // Component 0 of the contents area is the shown card's panel.
        assertTrue(tabs.getContents().getComponent(0).isVisible());
        assertEquals(new Color(0xC0C0C0), tabs.getBackground());
        // Library buffers what the applet prints from the moment it starts, so the build line
        // comes first.
        assertTrue(lib.output().startsWith("CDApplet build"));
    }

    @Test
    public void contentsOpensABookAndItsPage() throws Exception {
        // find is depth first, so this is the first CTree inside the contents panel.
        CTree tree = Library.find(Library.find(lib.applet.mainPanel, ContentsPanel.class),
                                  CTree.class);
        // Row numbers count visible rows from the top. A double click expands row 0, another
        // expands its child at row 1, and a single click on row 2 opens that page.
        lib.row(tree, 0, 2);
        lib.row(tree, 1, 2);
        lib.row(tree, 2, 1);
        assertEquals("Introduction", tree.getSelectedNode().getLabel());
        // The expected path is built from user.dir, so the test must run from the folder that
        // holds examples.
        assertTrue(lib.waitFor("intro.html").contains(
            "showDocument Document: file:" + System.getProperty("user.dir")
            + "/examples/library/books/guide/intro.html"));
    }

    @Test
    public void indexFindsKeysOpensTopicsAndSwitches() throws Exception {
        lib.tab("Index");
        IndexPanel index = Library.find(lib.applet.mainPanel, IndexPanel.class);
        assertEquals(3, index.keywordList.countItems());

        // "pr" with 'r' as the last key selects keyword 2 in the list. It does not open a page.
        lib.type(index.keyword, "pr", 'r');
        assertEquals(2, index.keywordList.getSelectedIndex());
        assertFalse(lib.output().contains("showDocument"));

        // Keyword 0 opens its page directly. Keyword 1 has more than one topic, so it brings up
        // the Topics Found dialog instead.
        lib.pick(index.keywordList, 0);
        assertTrue(lib.waitFor("commands.html").contains("books/ref/commands.html"));

        lib.pick(index.keywordList, 1);
        Dialog topics = lib.dialog("Topics Found");
        CList list = Library.find(topics, CList.class);
        assertEquals("Installing the software", list.getItem(0));
        lib.pick(list, 1);
        assertTrue(lib.waitFor("options.html").contains("books/ref/options.html"));
        // Pushes the first Button found in the dialog.
        lib.push(Library.find(topics, Button.class));

        lib.press(index.indexBrowseButton);
        Dialog browse = lib.dialog("Index Browse");
        // In the Index Browse tree, row 0 is expanded and row 2 selected. OK then reloads the
        // keyword list from that index, where row 1 is "options".
        lib.row(index.indexTree, 0, 2);
        lib.row(index.indexTree, 2, 1);
        lib.push(((IndexBrowseDlg) browse).okButton);
        assertEquals("options", index.keywordList.getItem(1));

        lib.pick(index.keywordList, 1);
        list = Library.find(lib.dialog("Topics Found"), CList.class);
        // The same row now lists topics from the chosen index, so its first item differs from
        // before.
        assertEquals("Command options", list.getItem(0));
    }

    @Test
    public void aShelfWithoutAnIndexIsShownAndTypingFindsNothing() throws Exception {
        File home = folder.getRoot();
        // There are two entries: Shelf in the home folder itself, and Guide in g. Only g gets an
        // index.txt, so the shelf has none.
        Files.write(new File(home, "contents.txt").toPath(), List.of("0|Shelf|.", "1|Guide|g"));
        new File(home, "g").mkdir();
        Files.write(new File(home, "g/index.txt").toPath(), List.of("alpha|a.html"));
        Files.write(new File(home, "index.html").toPath(), List.of(
            "<APPLET CODE=com.ralnoro.ixt.cd.CDApplet WIDTH=420 HEIGHT=520>",
            "<PARAM NAME=ShowTabs VALUE=Contents,Index></APPLET>"));
        // The old Library is closed first, so the new one keeps the real console as the stream to
        // restore rather than the old buffer.
        lib.close();
        lib = new Library(new File(home, "index.html").getPath());
        lib.tab("Index");
        IndexPanel index = Library.find(lib.applet.mainPanel, IndexPanel.class);
        lib.press(index.indexBrowseButton);
        lib.dialog("Index Browse");
        // Row 0 is selected, and Enter in the tree confirms it in place of OK.
        lib.row(index.indexTree, 0, 1);
        lib.keys(index.indexTree, KeyEvent.VK_ENTER);
        assertEquals("No index found for Shelf", index.keywordList.getItem(0));
        // Typing does not replace the message with a keyword search.
        lib.type(index.keyword, "a", 'a');
        assertEquals("No index found for Shelf", index.keywordList.getItem(0));
    }

    @Test
    public void howDoIShowsItsTreeAndOpensPages() throws Exception {
        lib.tab("HowDoI");
        CTree tree = Library.find(lib.applet.mainPanel, HowDoIPanel.class).howDoITree;
        // Row 1 is a page at top level, so a single click opens it.
        lib.row(tree, 1, 1);
        assertTrue(lib.waitFor("print.html").contains(
            "showDocument Document: file:" + System.getProperty("user.dir")
            + "/examples/library/howdoi/print.html"));
        // Double-clicking row 0 expands it, and its first child then sits at row 1.
        lib.row(tree, 0, 2);
        lib.row(tree, 1, 1);
        assertEquals("Use the index", tree.getSelectedNode().getLabel());
        assertTrue(lib.waitFor("find-index.html").contains("howdoi/find-index.html"));
    }

    @Test
    public void aClickGivesATreeItsKeysThatOpenTheReachedPage() throws Exception {
        CTree tree = Library.find(Library.find(lib.applet.mainPanel, ContentsPanel.class),
                                  CTree.class);
        // The single click only gives the tree the focus, which keys waits for.
        lib.row(tree, 0, 1);
        // Add expands row 0, Down reaches row 1, Add expands that, and Down reaches row 2.
        // Reaching the page opens it with no click.
        lib.keys(tree, KeyEvent.VK_ADD, KeyEvent.VK_DOWN, KeyEvent.VK_ADD, KeyEvent.VK_DOWN);
        assertTrue(lib.waitFor("intro.html").contains("books/guide/intro.html"));

        lib.tab("HowDoI");
        tree = Library.find(lib.applet.mainPanel, HowDoIPanel.class).howDoITree;
        lib.row(tree, 0, 1);
        // One Add and one Down reach the first child of row 0.
        lib.keys(tree, KeyEvent.VK_ADD, KeyEvent.VK_DOWN);
        assertEquals("Use the index", tree.getSelectedNode().getLabel());
        assertTrue(lib.waitFor("find-index.html").contains("howdoi/find-index.html"));
    }

    @Test
    public void helpListsTopicsAndItsButtonOpensItsWindow() throws Exception {
        lib.tab("Help");
        HelpPanel help = Library.find(lib.applet.mainPanel, HelpPanel.class);
        assertEquals(3, help.helpList.countItems());
        lib.pick(help.helpList, 1);
        assertTrue(lib.waitFor("index-tab.html").contains("help/index-tab.html"));
        lib.press(help.button1);
        // The button opens about.html in a window named About, not Document.
        assertTrue(lib.waitFor("about.html").contains("showDocument About: file:"));
    }
}
