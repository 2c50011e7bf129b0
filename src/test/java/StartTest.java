/*
 * Starts the game and checks that the displayed canvas is ErrorHandler, showing a GameCanvas that
 * reaches the loading state.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
    @Test
    public void startsTheCanvasLoop() throws Exception {
        Emulator.start();
        assertEquals("ErrorHandler", Emulator.canvas().getClass().getName());
        Object game = Emulator.screen();
        assertEquals("GameCanvas", game.getClass().getName());
        Emulator.waitFor(game, "state", 1);
        assertEquals(1, Emulator.getInt(game, "state"));
    }
}
