/*
 * Checks that pausing the MIDlet halts both the frame loop and the music, and that starting it
 * again resumes both.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class PauseTest {
    @Test
    public void pauseStopsLoopAndMusicAndResumeRestartsThem() throws Exception {
        Emulator.start();
        Emulator.waitFor(Emulator.screen(), "state", 1);
        Player player = (Player) Emulator.get("AudioManager", "player");
        assertEquals(Player.STARTED, player.getState());

        MIDletBridge.getMIDletAccess().pauseApp();
        // The first wait lets a frame already running finish. Over the next 500 ms, about ten
        // frames, progress must not move. It must also still be below its maximum, so the halt is
        // not the end of loading.
        Thread.sleep(200);
        int progress = Emulator.getInt("LoadingScreen", "progress");
        Thread.sleep(500);
        assertEquals(progress, Emulator.getInt("LoadingScreen", "progress"));
        assertTrue(progress < Emulator.getInt("LoadingScreen", "maxProgress"));
        // A stopped player goes back to PREFETCHED.
        assertEquals(Player.PREFETCHED, player.getState());

        MIDletBridge.getMIDletAccess().startApp();
        Emulator.waitFor("LoadingScreen", "progress", progress + 1);
        assertEquals(progress + 1, Emulator.getInt("LoadingScreen", "progress"));
        assertEquals(Player.STARTED, player.getState());
    }
}
