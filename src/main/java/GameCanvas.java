/*
 * Steps the game's screen through four states, one step per update call: splash, loading, title
 * and help. Drawing and progress live in LoadingScreen's static fields and methods. The help
 * viewer is a HelpScreen made on entry and dropped on leaving. The soft-key labels come from a
 * CommandBar whose commands are set at each change of state.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

/**
 * The game's screen: splash, loading bar, title, and the help viewer opened from the title.
 */
public class GameCanvas extends BaseCanvas {
    static final int STATE_SPLASH = 0;
    static final int STATE_LOADING = 1;
    static final int STATE_TITLE = 2;
    static final int STATE_HELP = 3;

    CommandBar commandBar = new CommandBar();
    Command emptyCommand = new Command("", Command.SCREEN, 1);
    Command backCommand = new Command("\u8fd4\u56de", Command.BACK, 1);
    Command selectCommand = new Command("\u9009\u62e9", Command.OK, 1);
    /**
     * Holds one of the STATE_ constants; init sets it first, and after that only update changes
     * it.
     */
    int state;
    LoadingScreen loadingScreen;
    HelpScreen help;

    public void init(int index) {
        this.state = index;
    }

    public void update(int key) {
        switch (this.state) {
            case STATE_SPLASH:
                // The first splash update only creates the loading screen, so the splash is
                // painted once before the next update blocks the frame thread for two seconds.
                if (this.loadingScreen == null) {
                    this.loadingScreen = new LoadingScreen(screenWidth, screenHeight);
                } else {
                    // The splash frame has been painted; hold it before loading.
                    LoadingScreen.delay(2000);
                    this.state = STATE_LOADING;
                }
                break;
            case STATE_LOADING:
                // Progress moves one step per frame; the frame after it reaches maxProgress sets
                // loaded and shows the title.
                if (LoadingScreen.progress < LoadingScreen.maxProgress) {
                    ++LoadingScreen.progress;
                } else {
                    LoadingScreen.loaded = true;
                    showTitle();
                }
                break;
            case STATE_TITLE:
                // Fire (16) or the left soft key (17) opens the help viewer, whose soft keys show
                // select on the left and back on the right.
                if (key == 16 || key == 17) {
                    this.help = new HelpScreen(this);
                    this.commandBar.setCommands(this.selectCommand, this.backCommand);
                    this.state = STATE_HELP;
                }
                break;
            case STATE_HELP:
                this.help.handleKey(key);
                // The viewer ends when its static state reaches 4; it is then reset and dropped,
                // and the title comes back.
                if (HelpScreen.state == 4) {
                    this.help.reset();
                    showTitle();
                    this.help = null;
                }
                break;
        }
    }

    private void showTitle() {
        this.commandBar.setCommands(this.selectCommand, this.emptyCommand);
        this.state = STATE_TITLE;
    }

    public void paint(Graphics g) {
        switch (this.state) {
            case STATE_SPLASH:
                LoadingScreen.drawSplash(g);
                break;
            case STATE_LOADING:
                LoadingScreen.drawTitle(g);
                LoadingScreen.drawProgressBar(g);
                break;
            case STATE_TITLE:
                LoadingScreen.drawTitle(g);
                this.commandBar.paint(g);
                break;
            case STATE_HELP:
                this.help.paint(g);
                if (this.help.title != null) {
                    g.setColor(HelpScreen.textColor);
                    g.setFont(font);
                    // The title's top is centred in a 30-pixel band. Shift binds after
                    // subtraction, so with a line height of 16 the top is at (30 - 16) >> 1 = 7.
                    g.drawString(this.help.title, screenWidth >> 1, 30 - lineHeight >> 1, Graphics.TOP | Graphics.HCENTER);
                }
                this.commandBar.paint(g);
                break;
        }
    }
}
