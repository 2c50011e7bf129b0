/*
 * Loads a help text of <TITLE> and <FORM> sections into static arrays, shows the titles as a menu,
 * and wraps a chosen form into lines that scroll page by page. The static state field drives
 * handleKey and paint: 0 builds the menu, 1 moves through it, 2 wraps the selected form, 3 scrolls
 * the text, and back from the menu sets 4. States 0 and 2 do their work and advance on whatever
 * key arrives, so each needs one extra call before the next screen appears. titles, forms and
 * lines are static and shared by all instances until reset clears them.
 */
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class HelpScreen {
    private static String[] forms = null;
    private static Vector lines = null;
    private static String[] titles = null;
    private static Vector unusedList = null;
    GameCanvas game;
    
    static int state = 0;
    static int itemsPerPage = 6;

    static int textColor = 0xffffff;
    static int backgroundColor = 0x362f2d;
    static int highlightColor = 0xff0000;
    String title;
    int selectedIndex,unusedIndex, itemCount;
    
    Font font;
    int lineHeight;

    /**
     * Pixel height of the text area; drawScrollbar trims it so the track divides evenly into
     * handle steps.
     */
    int height = 120;
    int width,screenHeight;
    /**
     * Index of the first wrapped line shown, kept between 0 and lineCount - itemsPerPage by
     * handleKey.
     */
    int scrollOffset;
    int lineCount;
    int pendingScroll;

    public HelpScreen(GameCanvas game) {
        this.game = game;
        this.font = GameCanvas.font;
        this.lineHeight = GameCanvas.lineHeight;
        this.width = GameCanvas.screenWidth;
        this.screenHeight = GameCanvas.screenHeight;
        this.loadHelp("/lang/help.txt");
        state = 0;
        // A row is lineHeight plus a one-pixel gap, with 40 pixels held back; a 320-high screen
        // with 16-pixel lines gives 280 / 17 = 16 rows and a 272-pixel text area.
        itemsPerPage = (screenHeight - 40) / (lineHeight + 1);
        height = itemsPerPage * (lineHeight + 1);
    }

    /**
     * Drops all shared text so it can be collected; constructing a HelpScreen loads it again.
     */
    public void reset() {
        state = 0;
        HelpScreen.forms = null;
        HelpScreen.lines = null;
        HelpScreen.titles = null;
        HelpScreen.unusedList = null;
        System.gc();
    }
    public static String readText(String filename) {
        StringBuffer strBuf = new StringBuffer();
        DataInputStream ds = null;
        String str = null;
        try {
            // The resource is read as UTF-16, two bytes per character, and the first two bytes are
            // always taken as the byte-order mark and never appended.
            ds = new DataInputStream("".getClass().getResourceAsStream(filename));
            int bom1 = ds.read();
            int bom2 = ds.read();
            // a FF FE mark means little-endian UTF-16, otherwise big-endian is assumed
            boolean bigEndian = !(bom1 == 255 && bom2 == 254);
            int ch;
            do {
                // The loop ends when the first byte of a pair hits end of stream; carriage returns
                // are dropped so lines end with a bare newline.
                if ((ch = ds.read()) < 0) break;
                int cd = ds.read();
                int d = bigEndian ? (ch & 0xFF) << 8 | cd & 0xFF : (cd & 0xFF) << 8 | ch & 0xFF;
                char code = (char)d;
                if (code == '\r') continue;
                strBuf.append(code);
            } while (true);
            ds.close();
            ds = null;
            str = strBuf.toString();
        }
        catch (Exception e) {
            // Any failure, including a missing resource, leaves str null, so callers get null
            // rather than partial text.
            if (ds != null) {
                try {
                    ds.close();
                }
                catch (Exception ignored) {
                }
            }
            ds = null;
        }
        System.gc();
        return str;
    }
    /**
     * Fills the static lines vector so each line fits availableWidth in the given font, honouring
     * newlines and keeping runs of image tags whole; a non-empty breakChars moves each width cut
     * back so the line ends with the last such character, keeping the width cut when none occurs.
     */
    public static void wrapText(String text, Font font, int availableWidth, String breakChars) {
        int width = 0;
        lines = null;
        lines = new Vector();
        // Character count of the previous line, used as the starting guess for the next one.
        int linewidth = 1;
        String remaining = text;
        
        try {
            int txtlength = remaining.length();
            int imgwidth;
            while (!remaining.equals("")) {
                // A leading run of image tags becomes one line by itself, and one newline after
                // it is consumed.
                if ((imgwidth = HelpScreen.countImageTagLength(remaining)) != 0) {
                    HelpScreen.lines.addElement(remaining.substring(0, imgwidth));
                    if (imgwidth == txtlength) {
                        remaining = "";
                        return;
                    }
                    remaining = remaining.substring(imgwidth);
                    if (remaining.substring(0, 1).equals("\n")) {
                        remaining = remaining.substring(1);
                    }
                    txtlength = remaining.length();
                    continue;
                }
                int nl = remaining.indexOf("\n");
                // A newline is honoured only when the text before it fits; an over-wide paragraph
                // is wrapped by width instead, and a newline at index 0 yields an empty line.
                if (nl > 0 && font.stringWidth(remaining.substring(0, nl)) > availableWidth) {
                    nl = -1;
                }
                if (nl == -1) {
                    int offset = 1, cutWidth;
                    if (linewidth > txtlength) {
                        width = txtlength;
                    } else {
                        width = linewidth;
                        // From the guess, step up one character while the prefix fits or down
                        // while it does not, stopping at the longest fitting prefix or the end of
                        // text. With 10-pixel characters and width 100, a 25-character text climbs
                        // from 1 to 10; the next line starts at 10 and stops at once; the last 5
                        // characters are fewer than the guess and are taken whole.
                        offset = font.stringWidth(remaining.substring(0, width)) > availableWidth ? -1 : 1;
                        if (width < txtlength) {
                            do {
                                if (!(font.stringWidth(remaining.substring(0, width)) <= availableWidth && font.stringWidth(remaining.substring(0, width + 1)) > availableWidth)) continue;
                                break;
                            } while ((width += offset) != txtlength);
                        }
                    }
                    if (!breakChars.equals("") && width < txtlength) {
                        cutWidth = width;
                        do {
                            if (breakChars.indexOf(remaining.substring(width - 1, width)) != -1) break;
                        } while (--width != 0);
                        if (width == 0) {
                            width = cutWidth;
                        }
                    }
                } else {
                    width = nl;
                }
                linewidth = width;
                HelpScreen.lines.addElement(remaining.substring(0, width));
                if (width == txtlength) {
                    remaining = "";
                    continue;
                }
                remaining = remaining.substring(width);
                // The newline that ended the line is consumed so it does not start the next one.
                if (remaining.substring(0, 1).equals("\n")) {
                    remaining = remaining.substring(1);
                }
                txtlength = remaining.length();
            }
        }
        catch (Exception e) {
            // Errors are only printed; lines keeps what was added so far, and a null text leaves
            // it empty.
            System.out.println("getSubsection:" + e);
        }
    }

    /**
     * Returns how many leading characters are taken by back-to-back <IMG>...</IMG> tags, or 0 when
     * s does not begin with <IMG>; for <IMG>a</IMG><IMG>b</IMG>x each tag ends at 12, giving 24.
     */
    public static int countImageTagLength(String s) {
        int length = 0;
        int index = 0;
        int imgPos = 0;
        int tagEnd = 0;
        String str = new String(s);
        while (imgPos >= 0) {
            imgPos = str.indexOf("<IMG>", index);
            if (imgPos == 0) {
                if (index < imgPos) {
                    index = imgPos;
                    continue;
                }
                if (index != imgPos) continue;
                tagEnd = str.indexOf("</IMG>", imgPos) + "</IMG>".length();
                length += tagEnd;
                // Each matched tag is cut off so the next search asks again whether the rest
                // starts with <IMG>.
                str = str.substring(tagEnd);
                index = 0;
                continue;
            }
            break;
        }
        return length;
    }

    /**
     * Makes two passes over the text: the first collects each <TITLE> body through addTitle, the
     * second pairs each title with the first <FORM> body after it.
     */
    private void loadHelp(String fileName) {
        int ntitle = 0;
        int pos = 0;
        int titlePos = 0;
        String line = null;
        String help = HelpScreen.readText(fileName);
        while (pos >= 0) {
            pos = help.indexOf("<TITLE>", pos);
            int endPos = help.indexOf("</TITLE>", pos);
            // Once no further <TITLE> is found pos is negative, and the while condition ends the
            // loop.
            if (pos < 0) continue;
            int imgStartPos = help.indexOf("<IMG>", pos);
            // When an <IMG> tag lies inside the title, the title text is what follows its </IMG>;
            // otherwise it is the whole body between the tags.
            if (imgStartPos < 0 || imgStartPos >= endPos) {
                line = help.substring(pos + "<TITLE>".length(), help.indexOf("</TITLE>", endPos));
            } else {
                line = help.substring(imgStartPos + "<IMG>".length(), help.indexOf("</IMG>", pos + "</IMG>".length()));
                line = help.substring(help.indexOf("</IMG>", imgStartPos) + "</IMG>".length(), endPos);
            }
            if (line != null) {
                this.addTitle(line);
            }
            pos = endPos;
        }
        HelpScreen.forms = new String[HelpScreen.titles.length];
        titlePos = 0;
        int formEndPos = 0;
        int endPos = 0;
        ntitle = 0;
        while (ntitle < HelpScreen.titles.length) {
            endPos = help.indexOf("</TITLE>", titlePos);
            int nextTitlePos = help.indexOf("<TITLE>", endPos);
            int formPos = help.indexOf("<FORM>", endPos);
            formEndPos = help.indexOf("</FORM>", endPos);
            // A form counts only when it starts after this title's end and closes before the next
            // title, or there is no next title; otherwise the entry stays null.
            if (formPos < formEndPos && formPos > endPos && (formEndPos < nextTitlePos && nextTitlePos >= 0 || nextTitlePos < 0)) {
                HelpScreen.forms[ntitle] = help.substring(formPos + "<FORM>".length(), formEndPos);
            }
            titlePos = nextTitlePos;
            ++ntitle;
        }
    }

    /**
     * Grows the static titles array by one, copying each existing string and appending t; titles
     * is emptied only by reset, so titles from every load accumulate.
     */
    private void addTitle(String t) {
        if (HelpScreen.titles != null) {
            int i;
            String[] temp = new String[HelpScreen.titles.length];
            for (i = 0; i < HelpScreen.titles.length; ++i) {
                temp[i] = new String(HelpScreen.titles[i]);
            }
            HelpScreen.titles = null;
            HelpScreen.titles = new String[temp.length + 1];
            for (i = 0; i < temp.length; ++i) {
                HelpScreen.titles[i] = new String(temp[i]);
            }
            HelpScreen.titles[temp.length] = new String(t);
            temp = null;
            System.gc();
        } else {
            HelpScreen.titles = new String[1];
            HelpScreen.titles[0] = new String(t);
        }
    }

    private void drawScrollbar(int sx, int sy, Graphics g) {
        int scrollarea = this.lineCount - itemsPerPage;
        int thickness = 6;
        // Nothing is drawn when all lines fit on one page.
        if (scrollarea < 1) {
            return;
        }
        int sbX = this.width - thickness;
        int sbY = sy;
        int sbWidth = thickness;
        // Trims height so the track minus its two border pixels splits into scrollarea + 1 equal
        // handle steps; with height 120 and 4 extra lines, 118 % 5 = 3 makes height 117, the
        // handle 23 pixels high, and at offset 4 it spans 93 to 116.
        this.height -= (this.height - 2) % (scrollarea + 1);
        int sbHeight = this.height;
        g.setColor(9, 97, 93);
        g.fillRect(sbX, sbY, sbWidth, sbHeight);
        int handleWidth = sbWidth - 2;
        int handleHeight = (sbHeight - 2) / (scrollarea + 1);
        int value = this.scrollOffset;
        int offsetX = sbX + 1;
        int offsetY = 1 + value * handleHeight;
        g.setColor(HelpScreen.highlightColor);
        g.fillRect(offsetX, sbY + offsetY, handleWidth, handleHeight);
    }

    private void drawBackground(Graphics g) {
        g.setColor(HelpScreen.backgroundColor);
        g.fillRect(0, 0, this.width, screenHeight);
    }

    private void drawLines(int x, int y, Graphics g) {
        int i;
        // Draws a full page, or every line when there are fewer; scrollOffset never exceeds
        // lineCount - itemsPerPage, so the index stays inside the vector.
        int maxLines = this.lineCount > itemsPerPage ? itemsPerPage : this.lineCount;
        g.setColor(HelpScreen.textColor);
        for (i = 0; i < maxLines; ++i) {
            String text = (String)HelpScreen.lines.elementAt(i + this.scrollOffset);
            g.drawString(text, x, y + i * (this.lineHeight + 1), Graphics.TOP | Graphics.LEFT);
        }
        this.drawScrollbar(x, y, g);
    }

    private void drawMenu(int x, int y, Graphics g) {
        // At most four titles are drawn, the first four or the four ending at the selection,
        // centred.
        int maxItems = this.itemCount > 4 ? 4 : this.itemCount;
        int first = this.selectedIndex < maxItems ? 0 : this.selectedIndex - maxItems + 1;
        int i = 0;
        while (i < maxItems) {
            if (this.selectedIndex == first + i) {
                g.setColor(HelpScreen.highlightColor);
            } else {
                g.setColor(HelpScreen.textColor);
            }
            // Rows are lineHeight + 4 apart and centred on the middle column of the screen.
            g.drawString(HelpScreen.titles[first + i], this.width >> 1, y + i * (this.lineHeight + 4), Graphics.TOP | Graphics.HCENTER);
            ++i;
        }
    }

    public void paint(Graphics g) {
        this.drawBackground(g);
        // State 3 draws the wrapped text and state 1 the menu; any other state shows only the
        // background.
        switch (state) {
            case 3: {
                this.drawLines(2, 30, g);
                break;
            }
            case 1: {
                this.drawMenu(0, 70, g);
            }
        }
    }

    public void handleKey(int key) {
        switch (state) {
            case 0: {
                // Entering the menu resets the selection and takes the item count from the loaded
                // titles.
                this.title = "\u6e38\u620f\u5e2e\u52a9";
                this.selectedIndex = 0;
                this.unusedIndex = 0;
                this.itemCount = HelpScreen.titles.length;
                state = 1;
                break;
            }
            case 1: {
                switch (key) {
                    case 18: {
                        // Back from the menu sets state 4, which neither paint nor handleKey
                        // handles here.
                        state = 4;
                        break;
                    }
                    case 12:       
                    case 2: {
                        // Up and down wrap around the ends of the list.
                        --this.selectedIndex;
                        if (this.selectedIndex < 0) {
                            this.selectedIndex = this.itemCount - 1;
                            break;
                        }
                        break;
                    }
                    case 15:       
                    case 8: {
                        ++this.selectedIndex;
                        if (this.selectedIndex <= this.itemCount - 1) break;
                        this.selectedIndex = 0;
                        break;
                    }
                    case 16: 
                    case 17: {
                        // Selecting only switches to state 2 and the back command set; the text is
                        // wrapped on the next call.
                        state = 2;
                        this.game.commandBar.setCommands(this.game.emptyCommand, this.game.backCommand);
                        break;
                    }
                }
                break;
            }
            case 2: {
                this.title = HelpScreen.titles[this.selectedIndex];
                // Wraps narrower than the screen by one line height, leaving room for the 6-pixel
                // scrollbar; an empty breakChars cuts lines by width alone, and a title with no
                // form gives null text, which leaves lines empty.
                HelpScreen.wrapText(HelpScreen.forms[this.selectedIndex], this.font, this.width - this.lineHeight, "");
                this.scrollOffset = 0;
                this.pendingScroll = 0;
                this.lineCount = lines.size();
                state = 3;
                break;
            }
            case 3: {
                switch (key) {
                    case 18: {
                        state = 1;
                        // Dropping lines frees the wrapped text; it is rebuilt from forms when a
                        // title is chosen again.
                        HelpScreen.lines = null;
                        this.title = "\u6e38\u620f\u5e2e\u52a9";
                        this.game.commandBar.setCommands(this.game.selectCommand, this.game.backCommand);
                        System.gc();
                        break;
                    }
                    case 12:            
                    case 2: {
                        if (this.scrollOffset <= 0) break;
                        --this.scrollOffset;
                        break;
                    }
                    case 15:            
                    case 8: {
                        // Down stops once the last line reaches the bottom of the page.
                        if (this.scrollOffset >= this.lineCount - itemsPerPage) break;
                        ++this.scrollOffset;
                    }
                }
                break;
            }
        }
    }
}
