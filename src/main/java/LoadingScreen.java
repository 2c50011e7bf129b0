/*
 * Draws the splash, title and loading-progress screens from static fields, so any caller can paint
 * them once the constructor has stored the screen size and reset progress. Images are loaded on
 * each draw, and any failure is swallowed, leaving only the white fill.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LoadingScreen {
    public static int screenWidth = 128;
    public static int screenHeight = 128;
    public static boolean loaded = false;
    public static int progress = 0;
    public static int maxProgress = 40;

    public LoadingScreen(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        loaded = false;
        progress = 0;
    }

    // busy-waits for the given number of milliseconds
    public static void delay(int length) {
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() - start < length) {
        }
    }

    public static void drawSplash(Graphics g) {
        try {
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, screenWidth, screenHeight);
            // The shift centres a 120-by-80 image, e.g. a 240x320 screen places it at 60, 120.
            g.drawImage(Image.createImage("/splash.png"), screenWidth - 120 >> 1, screenHeight - 80 >> 1, Graphics.TOP | Graphics.LEFT);
        } catch (Exception e) {
        }
    }

    public static void drawTitle(Graphics g) {
        try {
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.drawImage(Image.createImage("/mbox.png"), 0, 0, Graphics.TOP | Graphics.LEFT);
            // The shift binds after the subtraction, so the 93-by-95 image is centred on the
            // screen.
            g.drawImage(Image.createImage("/baile.png"), screenWidth - 93 >> 1, screenHeight - 95 >> 1, Graphics.TOP | Graphics.LEFT);
        } catch (Exception e) {
        }
    }

    public static void drawProgressBar(Graphics g) {
        // progress counts out of maxProgress; 10 of 40 gives 25 percent, and on a 128-wide screen
        // the 108-pixel bar fills 27 pixels.
        int progressPercent = Math.min(100, progress * 100 / maxProgress);
        int pbWidth = screenWidth - 20;
        int pbX = (screenWidth - pbWidth) / 2;
        // The bar sits 63 pixels below the top of the centred title image; on a 128-high screen
        // (128 - 95) >> 1 = 16, so y is 79.
        int pbY = (screenHeight - 95 >> 1) + 63;
        g.setColor(255, 125, 125);
        // The two overlapping fills draw a border with its corner pixels left out.
        g.fillRect(pbX - 1, pbY - 0, pbWidth + 2, 6);
        g.fillRect(pbX - 0, pbY - 1, pbWidth + 0, 8);
        g.setColor(81, 48, 0);
        g.fillRect(pbX, pbY, pbWidth, 6);
        int progressWidth = pbWidth * progressPercent / 100;
        g.setColor(255, 175, 175);
        g.drawLine(pbX, pbY, pbX + progressWidth - 1, pbY);
        g.setColor(255, 25, 25);
        g.fillRect(pbX, pbY + 1, progressWidth, 1);
        g.setColor(0xFF0000);
        g.fillRect(pbX, pbY + 2, progressWidth, 4);
    }
}
