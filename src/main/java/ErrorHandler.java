/*
 * Runs the game's frame loop on a full-screen canvas. The constructor puts the screen size and
 * font in BaseCanvas's static fields, and setScreen initialises and installs a screen. run() then
 * calls that screen's update about every 50 ms with the pending key and repaints. keyPressed runs
 * on the event thread and stores one pending game key; the loop takes it and resets it to -1, so
 * each key reaches only one update. pause() and resume() only stop and restart the updates.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen canvas and frame loop: turns the phone's keys into the game's key codes and
 * keeps the loop going when a screen throws.
 */
public class ErrorHandler extends Canvas implements Runnable {
    private BaseCanvas screen;
    private int key = -1;
    private boolean paused;

    public ErrorHandler(GmodeBoot boot) {
        // Full-screen mode is set first so that the width and height read next are those of the
        // whole display.
        setFullScreenMode(true);
        BaseCanvas.screenWidth = getWidth();
        BaseCanvas.screenHeight = getHeight();
        BaseCanvas.font = Font.getDefaultFont();
        BaseCanvas.lineHeight = BaseCanvas.font.getHeight();
    }

    public void setScreen(BaseCanvas screen, int index) {
        screen.init(index);
        // init runs before the screen is stored, so the loop never updates a screen that has not
        // been given its state.
        this.screen = screen;
    }

    public void pause() {
        this.paused = true;
    }

    public void resume() {
        this.paused = false;
    }

    public void run() {
        while (true) {
            try {
                // While paused, the pending key is not cleared, so a key pressed during a pause
                // reaches the first update after resume.
                if (!this.paused && this.screen != null) {
                    int k = this.key;
                    this.key = -1;
                    this.screen.update(k);
                    repaint();
                    serviceRepaints();
                }
                Thread.sleep(50);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void paint(Graphics g) {
        if (this.screen != null) {
            this.screen.paint(g);
        }
    }

    protected void keyPressed(int keyCode) {
        // Digits become 0 to 9, the soft keys -6 and -7 become 17 and 18, and up, down and fire
        // become 12, 15 and 16. Any other key leaves the pending key unchanged, and a second press
        // before the next frame overwrites the first.
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            this.key = keyCode - KEY_NUM0;
        } else if (keyCode == -6) {
            this.key = 17;
        } else if (keyCode == -7) {
            this.key = 18;
        } else {
            try {
                switch (getGameAction(keyCode)) {
                    case UP:
                        this.key = 12;
                        break;
                    case DOWN:
                        this.key = 15;
                        break;
                    case FIRE:
                        this.key = 16;
                        break;
                }
            } catch (Exception e) {
            }
        }
    }
}
