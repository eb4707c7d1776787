import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.microemu.MIDletBridge;
import org.junit.Test;

/**
 * Job 9, music, pause and resume: looping tracks play through OptionsMenu only while
 * sound is on; hiding the canvas stops the player and keeps the track, showing it starts it again.
 */
public class MusicTest extends GameTest {
    /**
     * True only for a player that exists and is STARTED; a stopped or prefetched one does not
     * count.
     */
    private boolean started() {
        Player player = (Player) game.get("canvas.ai.soundPlayer.player");
        return player != null && player.getState() == Player.STARTED;
    }

    @Test
    public void soundOffOnAndHideShow() throws Exception {
        game = MenuTest.toMainMenu(MidletHarness.start(), "SOFT2");
        assertTrue(game.waitUntil(() -> game.getBoolean("canvas.ai.keyConsumed"), 8000));
        // The track is set even with sound off; there is just no player.
        assertEquals("the menu names its track", "/sound/field_1.mid", game.get("canvas.ai.soundPlayer.track"));
        assertNull("sound off: no player", game.get("canvas.ai.soundPlayer.player"));

        // Settings' sound option: the default 2 steps to 0 (off), then 1 (on).
        assertEquals(36, MenuTest.entry(game, 2));
        MenuTest.keys(game, "SELECT");
        assertNull(game.get("canvas.ai.soundPlayer.player"));
        MenuTest.keys(game, "SELECT");
        assertTrue("sound on: the track plays", game.waitUntil(this::started, 5000));

        game.hide();
        // Hiding releases the player (null), not only stops it, while the track stays.
        assertTrue("hidden: the player stops", game.waitUntil(() -> game.get("canvas.ai.soundPlayer.player") == null, 3000));
        assertTrue(game.getBoolean("canvas.resumePending"));
        assertEquals("the track is kept", "/sound/field_1.mid", game.get("canvas.ai.soundPlayer.track"));
        game.show();
        assertTrue("shown: it plays again", game.waitUntil(this::started, 5000));
        assertFalse(game.getBoolean("canvas.resumePending"));
        assertEquals("the game goes on where it was", 36, game.getInt("canvas.ai.nextScreen"));

        // MicroEmulator's pause and resume (its window iconified and restored).
        MIDletBridge.getMIDletAccess(game.midlet()).pauseApp();
        // Checked with no wait, so the player is gone as soon as pauseApp returns.
        assertNull("paused: the player stops", game.get("canvas.ai.soundPlayer.player"));
        MIDletBridge.getMIDletAccess(game.midlet()).startApp();
        assertTrue("resumed: it plays again", game.waitUntil(this::started, 5000));

        // A third SELECT steps sound off again.
        MenuTest.keys(game, "SELECT");
        assertNull("sound off again: the player is released", game.get("canvas.ai.soundPlayer.player"));
    }
}
