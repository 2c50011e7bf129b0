/*
 * Base MIDlet that makes an ErrorHandler the current display, lets the subclass build its screens
 * in init, then runs the handler on its own thread; screens reach the handler through showScreen.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public abstract class GmodeBoot extends MIDlet {
    private static boolean paused;
    private ErrorHandler canvas;

    public GmodeBoot() {
        // The handler is created before init because a subclass init may call showScreen, which
        // uses it.
        Display.getDisplay(this).setCurrent(this.canvas = new ErrorHandler(this));
        init();
        new Thread(this.canvas).start();
    }

    public abstract void init();

    public void showScreen(BaseCanvas screen, int index) {
        this.canvas.setScreen(screen, index);
    }

    /**
     * Resumes only after pauseApp has set the static paused flag, which this class never clears,
     * so the first start does nothing here.
     */
    public final void startApp() {
        if (paused) {
            this.canvas.resume();
            onResume();
        }
    }

    public final void pauseApp() {
        paused = true;
        this.canvas.pause();
        onPause();
    }

    public final void destroyApp(boolean unconditional) {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
