import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the game's tune in a loop; pause() and resume() stop and restart it. A phone without
 * sound plays nothing and the game goes on.
 */
public class AudioManager {
    static Player player;

    public AudioManager() {
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream("/music.mid"), "audio/midi");
            player.setLoopCount(-1);
            player.start();
        } catch (Exception e) {
            System.out.println("AudioManager: " + e);
        }
    }

    public static void pause() {
        try {
            player.stop();
        } catch (Exception e) {
        }
    }

    public static void resume() {
        try {
            player.start();
        } catch (Exception e) {
        }
    }
}
