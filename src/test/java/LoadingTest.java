/*
 * Checks the loading sequence in the running emulator and, separately, the width of the drawn
 * progress bar.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class LoadingTest {
    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    @Test
    public void passesSplashThenLoadingThenTitle() throws Exception {
        Object game = Emulator.screen();
        assertEquals(0, Emulator.getInt(game, "state"));
        // Progress is caught below its maximum and seen to grow. loaded stays false until the
        // title appears, with progress full.
        Emulator.waitFor(game, "state", 1);
        int seen = Emulator.getInt("LoadingScreen", "progress");
        int max = Emulator.getInt("LoadingScreen", "maxProgress");
        assertTrue(seen < max);
        Emulator.waitFor("LoadingScreen", "progress", seen + 1);
        assertEquals(Boolean.FALSE, Emulator.get("LoadingScreen", "loaded"));
        Emulator.waitFor(game, "state", 2);
        assertEquals(2, Emulator.getInt(game, "state"));
        assertEquals(max, Emulator.getInt("LoadingScreen", "progress"));
        assertEquals(Boolean.TRUE, Emulator.get("LoadingScreen", "loaded"));
    }

    @Test
    public void progressBarFillsInProportion() throws Exception {
        // The bar is drawn on an off-screen 176 by 220 image with a maximum of 40; counting the
        // pure red pixels on one row gives the filled width.
        Image image = Image.createImage(176, 220);
        LoadingScreen.screenWidth = 176;
        LoadingScreen.screenHeight = 220;
        LoadingScreen.maxProgress = 40;
        int[] filled = new int[3];
        int[] progress = {0, 10, 40};
        for (int i = 0; i < 3; i++) {
            LoadingScreen.progress = progress[i];
            LoadingScreen.drawProgressBar(image.getGraphics());
            int[] row = new int[176];
            // the bar's top is at (220 - 95) / 2 + 63 = 125; its red body fills rows 127 to 130
            image.getRGB(row, 0, 176, 0, 128, 176, 1);
            for (int x = 0; x < 176; x++) {
                filled[i] += (row[x] & 0xFFFFFF) == 0xFF0000 ? 1 : 0;
            }
        }
        assertEquals(0, filled[0]);
        // Ten of forty fills a quarter of the 156-pixel full width: 156 / 4 = 39 pixels.
        assertEquals(156 / 4, filled[1]);
        assertEquals(156, filled[2]);
    }
}
