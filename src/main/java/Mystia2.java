/**
 * Starts the game by creating AudioManager, Stage and a GameCanvas shown as screen 0, pausing and
 * resuming audio with the app.
 */
public class Mystia2
        extends GmodeBoot {
    public void init() {
        new AudioManager();
        new Stage();
        this.showScreen(new GameCanvas(), 0);
    }

    @Override
    public void onPause() {
        AudioManager.pause();
    }

    @Override
    public void onResume() {
        AudioManager.resume();
    }
}
