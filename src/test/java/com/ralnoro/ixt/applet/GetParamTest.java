/*
 * Checks how GetParam turns applet parameters into colours, strings, dimensions and fonts. One
 * page is written to a temporary folder once for the whole class and loaded through AppletViewer.
 * Each test then reads differently named PARAM tags from that single applet. The name "absent" is
 * on no tag, so it checks what each reader does when a parameter is missing.
 */
package com.ralnoro.ixt.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.AppletViewer;

/** How applet parameters are read, from a page the host stand-in reads. */
public class GetParamTest {
    /**
     * A class rule, so the folder lasts until every test has run and the page written once stays
     * readable.
     */
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static Applet applet;

    /**
     * Runs once, before any test; it is static because the applet it fills is static.
     */
    @BeforeClass
    public static void page() throws Exception {
        File page = new File(folder.getRoot(), "page.html");
        // Each PARAM covers one case. In the file, "escapes" holds a, backslash-t, b, two
        // backslashes, c, backslash-q. "lines" holds a real newline inside quotes.
        Files.writeString(page.toPath(), "<APPLET CODE=java.applet.Applet WIDTH=10 HEIGHT=10>\n"
            + "<PARAM NAME=hex VALUE=FF0000><PARAM NAME=hash VALUE=\"#00FF00\">"
            + "<PARAM NAME=named VALUE=Navy><PARAM NAME=bad VALUE=nocolor>\n"
            + "<PARAM NAME=escapes VALUE=\"a\\tb\\\\c\\q\"><PARAM NAME=lines VALUE=\"one\ntwo\">\n"
            + "<PARAM NAME=gaps VALUE=\"10,,20\"><PARAM NAME=spaced VALUE=\"10, 20\"><PARAM NAME=one VALUE=10>\n"
            + "<PARAM NAME=full VALUE=TimesRoman-bold-18><PARAM NAME=sized VALUE=Helvetica-18>"
            + "<PARAM NAME=badsize VALUE=Courier-bold-x><PARAM NAME=unknown VALUE=Unknown-italic-10>"
            + "<PARAM NAME=nameonly VALUE=Courier>\n</APPLET>\n");
        applet = new AppletViewer(page.toURI().toURL()).getApplet();
    }

    @Test
    public void toColorReadsHexHashHexAndNames() {
        // The value may be plain hex or hex after '#'. A name is matched without case through
        // ColorLookup, so Navy gives 000080.
        assertEquals(new Color(0xFF0000), GetParam.toColor(applet, "hex", null));
        assertEquals(new Color(0x00FF00), GetParam.toColor(applet, "hash", null));
        assertEquals(new Color(0x000080), GetParam.toColor(applet, "named", null));
        // Text that is neither hex nor a known name gives null, even though a default was passed.
        assertNull(GetParam.toColor(applet, "bad", Color.white));
        assertEquals(Color.white, GetParam.toColor(applet, "absent", Color.white));
    }

    @Test
    public void toStringTurnsEscapesAndJoinsLines() {
        // Backslash-t becomes a tab and a doubled backslash becomes one. An unknown escape keeps
        // only the letter, so backslash-q reads as q.
        assertEquals("a\tb\\cq", GetParam.toString(applet, "escapes", null));
        assertEquals("one\ntwo", GetParam.toString(applet, "lines", null));
    }

    @Test
    public void toDimensionNeedsTwoNumbers() {
        // The empty field between the commas is skipped, so "10,,20" still gives 10 by 20.
        assertEquals(new Dimension(10, 20), GetParam.toDimension(applet, "gaps"));
        assertNull(GetParam.toDimension(applet, "absent"));
        try {
            // The space in " 20" is not trimmed, so the number fails to parse.
            GetParam.toDimension(applet, "spaced");
            fail("spaces read");
        } catch (NumberFormatException e) {
        }
        try {
            // NumberFormatException is itself an IllegalArgumentException. This case expects the
            // message to be the whole raw value, "10".
            GetParam.toDimension(applet, "one");
            fail("one number read");
        } catch (IllegalArgumentException e) {
            assertEquals("10", e.getMessage());
        }
    }

    @Test
    public void toFontReadsNameStyleAndSize() {
        Font base = new Font("Dialog", Font.PLAIN, 14);
        // The value is name-style-size. With no style, as in Helvetica-18, the font is plain.
        assertEquals(new Font("TimesRoman", Font.BOLD, 18), GetParam.toFont(applet, "full", base));
        assertEquals(new Font("Helvetica", Font.PLAIN, 18), GetParam.toFont(applet, "sized", base));
        // A size that does not parse falls back to the base's 14, while the name and style are
        // still taken.
        assertEquals(new Font("Courier", Font.BOLD, 14), GetParam.toFont(applet, "badsize", base));
        // An unknown family comes out as Dialog, with the style and size still read.
        assertEquals(new Font("Dialog", Font.ITALIC, 10), GetParam.toFont(applet, "unknown", base));
        // A name alone gives plain 12, not the base's size 14. Only a missing parameter returns
        // the base itself.
        assertEquals(new Font("Courier", Font.PLAIN, 12), GetParam.toFont(applet, "nameonly", base));
        assertEquals(base, GetParam.toFont(applet, "absent", base));
    }
}
