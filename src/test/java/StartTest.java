import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.Test;

/**
 * Job 1, start: the MIDlet starts the canvas, which runs the intro (sound choice on the soft keys,
 * the timed animation, the blinking prompt, FIRE, the loading text); then the game is built and
 * the main menu (screen 3) shows, with its cursor moving over its seven entries.
 */
public class StartTest extends GameTest {
    /**
     * The intro runs on the canvas, so its state is polled until the title is flagged shown and a
     * frame exists, for up to 10 s.
     */
    @Test
    public void startReachesMainMenu() throws Exception {
        game = MidletHarness.start();
        assertTrue("the intro's title is painted",
                game.waitUntil(() -> game.getBoolean("canvas.introShown") && game.frame() != null, 10000));
        BufferedImage title = game.frame();
        assertEquals(240, title.getWidth());
        assertEquals(320, title.getHeight());
        assertEquals(0, game.getInt("canvas.intro.state"));

        game.press("SOFT1");
        assertEquals("left soft key chooses sound on", 1, game.getInt("canvas.intro.selected"));
        assertTrue("the animation ends on the key prompt", game.waitFor("canvas.intro.state", 4, 15000));

        game.press("SELECT");
        assertTrue("FIRE builds the game", game.waitUntil(() -> !game.getBoolean("canvas.introShown"), 20000));
        assertTrue("the main menu", game.waitFor("canvas.ai.nextScreen", 3, 20000));
        assertTrue("the sound choice reached the player", game.getBoolean("canvas.ai.soundPlayer.soundOn"));
        assertEquals("/sound/field_1.mid", game.get("canvas.ai.soundPlayer.track"));

        // The menu's cursor moves over its seven entries and wraps.
        int tries = 0;
        // UP is pressed again, at most 50 times, until the cursor leaves entry 0, so a press the
        // menu does not take yet does not fail the test.
        while (game.getInt("canvas.ai.cursor") == 0 && tries++ < 50) {
            game.press("UP");
        }
        assertEquals(1, game.getInt("canvas.ai.cursor"));
        game.press("DOWN");
        assertEquals(0, game.getInt("canvas.ai.cursor"));
        // DOWN from entry 0 wraps to entry 6, the last of the seven, and the screen stays 3.
        game.press("DOWN");
        assertEquals(6, game.getInt("canvas.ai.cursor"));
        assertEquals(3, game.getInt("canvas.ai.nextScreen"));

        // Gives the canvas time to paint the last cursor move before the frame is saved.
        Thread.sleep(200);
        assertNotNull(game.frame());
        game.saveFrame(new File("target/screens/start-main-menu.png"));
    }
}
