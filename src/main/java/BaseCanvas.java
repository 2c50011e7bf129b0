import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A screen that ErrorHandler shows: it gets the starting state, one update a frame with that
 * frame's key (-1 when none), and the paint. The sizes and font are set once by ErrorHandler.
 */
public abstract class BaseCanvas {
    public static int screenWidth;
    public static int screenHeight;
    public static Font font;
    public static int lineHeight;

    public abstract void init(int index);

    public abstract void update(int key);

    public abstract void paint(Graphics g);
}
