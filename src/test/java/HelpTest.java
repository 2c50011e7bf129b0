/*
 * Tests the help viewer both through the running emulator and by calling HelpScreen's static
 * wrapText and readText directly. The class starts one emulator before its tests. Each press waits
 * until the frames that handle the key have ended, so the fields read right after it show the
 * key's effect.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

public class HelpTest {
    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    @Test
    public void menuFormScrollingAndBack() throws Exception {
        Object game = Emulator.screen();
        // Waits for the title screen; fire then opens help in its menu state with four items.
        Emulator.waitFor(game, "state", 2);
        Emulator.press(Emulator.FIRE);
        assertEquals(3, Emulator.getInt(game, "state"));
        Object help = Emulator.get(game, "help");
        assertEquals(1, Emulator.getInt("HelpScreen", "state"));
        int count = Emulator.getInt(help, "itemCount");
        assertEquals(4, count);

        // Up from the first item wraps to the last, and down from the last wraps back to the
        // first.
        Emulator.press(Emulator.UP);
        assertEquals(count - 1, Emulator.getInt(help, "selectedIndex"));
        Emulator.press(Emulator.DOWN);
        assertEquals(0, Emulator.getInt(help, "selectedIndex"));

        // The left soft key opens an entry as wrapped lines, longer than one page and with at
        // least one blank line. Every line must fit in the screen width less one line height.
        Emulator.press(Emulator.LEFT_SOFT);
        assertEquals(3, Emulator.getInt("HelpScreen", "state"));
        Vector lines = (Vector) Emulator.get("HelpScreen", "lines");
        int lineCount = lines.size();
        int rows = Emulator.getInt("HelpScreen", "itemsPerPage");
        assertTrue(lineCount > rows);
        assertTrue(lines.contains(""));
        Font font = (Font) Emulator.get("BaseCanvas", "font");
        int available = Emulator.getInt("BaseCanvas", "screenWidth") - Emulator.getInt("BaseCanvas", "lineHeight");
        for (int i = 0; i < lineCount; i++) {
            assertTrue(lines.elementAt(i) + " is too wide", font.stringWidth((String) lines.elementAt(i)) <= available);
        }

        // Up at the top keeps the offset at 0. Pressing down once more than the last offset checks
        // that scrolling stops there.
        Emulator.press(Emulator.UP);
        assertEquals(0, Emulator.getInt(help, "scrollOffset"));
        for (int i = 0; i <= lineCount - rows; i++) {
            Emulator.press(Emulator.DOWN);
        }
        assertEquals(lineCount - rows, Emulator.getInt(help, "scrollOffset"));

        // Back from the entry returns to the menu and releases its lines; back again returns to
        // the title and drops the viewer.
        Emulator.press(Emulator.RIGHT_SOFT);
        assertEquals(1, Emulator.getInt("HelpScreen", "state"));
        assertNull(Emulator.get("HelpScreen", "lines"));
        Emulator.press(Emulator.RIGHT_SOFT);
        assertEquals(2, Emulator.getInt(game, "state"));
        assertNull(Emulator.get(game, "help"));

        // Opening help again must load the menu's titles anew.
        Emulator.press(Emulator.FIRE);
        assertEquals(1, Emulator.getInt("HelpScreen", "state"));
        assertNotNull(Emulator.get("HelpScreen", "titles"));
    }

    @Test
    public void wrapTextCutsALineTooWideBeforeItsNewline() throws Exception {
        Font font = Font.getDefaultFont();
        // Six equal characters that are one pixel too wide for a line: five stay on the first
        // line, the sixth goes to a line of its own, and the newline then starts the line holding
        // b.
        String text = "\u4e00\u4e00\u4e00\u4e00\u4e00\u4e00";
        int available = font.stringWidth(text) - 1;
        HelpScreen.wrapText(text + "\nb", font, available, "");
        Vector lines = (Vector) Emulator.get(HelpScreen.class, "lines");
        assertEquals(3, lines.size());
        assertEquals("\u4e00\u4e00\u4e00\u4e00\u4e00", lines.elementAt(0));
        assertEquals("b", lines.elementAt(2));
    }

    @Test
    public void wrapTextKeepsTheTextAfterImageTagsAndTakesATitleWithNoForm() throws Exception {
        Font font = Font.getDefaultFont();
        // With room to spare, the text with image tags stays whole on one line, and the newline
        // gives the second line.
        HelpScreen.wrapText("<IMG>a</IMG><IMG>bc</IMG>\nd", font, 1000, "");
        Vector lines = (Vector) Emulator.get(HelpScreen.class, "lines");
        assertEquals(2, lines.size());
        assertEquals("<IMG>a</IMG><IMG>bc</IMG>", lines.elementAt(0));
        assertEquals("d", lines.elementAt(1));
        // the form of a title that has none is null
        HelpScreen.wrapText(null, font, 1000, "");
        assertEquals(0, ((Vector) Emulator.get(HelpScreen.class, "lines")).size());
    }

    @Test
    public void readTextHandlesBothByteOrdersAndMissingFiles() throws Exception {
        // HelpScreen is loaded through the running MIDlet's class loader, and readText is called
        // by reflection on that class. Both byte-order files must read as the same text, and a
        // missing file gives null.
        Class helpScreen = Emulator.game("HelpScreen");
        java.lang.reflect.Method readText = helpScreen.getMethod("readText", new Class[] {String.class});
        assertEquals("\u4e00 a\n\u4e8c b", readText.invoke(null, new Object[] {"/little-endian.txt"}));
        assertEquals("\u4e00 a\n\u4e8c b", readText.invoke(null, new Object[] {"/big-endian.txt"}));
        assertNull(readText.invoke(null, new Object[] {"/missing.txt"}));
    }
}
