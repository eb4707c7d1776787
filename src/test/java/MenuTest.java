import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

/**
 * Job 2, the main menu's screens: each of the seven entries of screen 3 opens its
 * screen and comes back; the settings are kept in the game_option record; exit ends the MIDlet.
 */
public class MenuTest extends GameTest {
    /** Starts the game, chooses sound on the intro (SOFT1 on, SOFT2 off) and waits for screen 3. */
    static MidletHarness toMainMenu(MidletHarness game, String sound) throws Exception {
        // Waits for a painted intro so that the sound key is not sent before the intro takes it.
        assertTrue(game.waitUntil(() -> game.getBoolean("canvas.introShown") && game.frame() != null, 10000));
        game.press(sound);
        assertTrue(game.waitFor("canvas.intro.state", 4, 15000));
        game.press("SELECT");
        assertTrue("the main menu", game.waitFor("canvas.ai.nextScreen", 3, 20000));
        return game;
    }

    /** Presses each key once the current screen takes keys again, and returns the screen. */
    static int keys(MidletHarness game, String... names) throws Exception {
        for (String name : names) {
            // Each key waits for keyConsumed, so keys pressed while a screen still loads are not
            // lost.
            assertTrue(game.waitUntil(() -> game.getBoolean("canvas.ai.keyConsumed"), 8000));
            game.press(name);
        }
        return game.getInt("canvas.ai.nextScreen");
    }

    /** Moves the main menu's cursor to entry and selects it. */
    static int entry(MidletHarness game, int entry) throws Exception {
        // Only UP is pressed, so entries below the cursor are reached by wrapping round. Seven
        // presses cover all seven entries.
        for (int i = 0; i < 7 && game.getInt("canvas.ai.cursor") != entry; i++) {
            keys(game, "UP");
        }
        assertEquals(entry, game.getInt("canvas.ai.cursor"));
        return keys(game, "SELECT");
    }

    @Test
    public void eachEntryOpensItsScreenAndComesBack() throws Exception {
        game = toMainMenu(MidletHarness.start(), "SOFT1");
        assertEquals("mode select", 30, entry(game, 0));
        assertEquals("continue menu", 101, keys(game, "SELECT"));
        assertEquals("slot list", 32, keys(game, "UP", "SELECT"));
        assertEquals(101, keys(game, "SOFT2"));
        assertEquals(30, keys(game, "SOFT2"));
        assertEquals(3, keys(game, "SOFT2"));

        assertEquals("settings", 36, entry(game, 2));
        // The first option is sound. One SELECT from the default turns it off (0).
        keys(game, "SELECT");
        assertEquals("sound off", 0, game.getInt("GameData#soundOn"));
        assertFalse(game.getBoolean("canvas.ai.soundPlayer.soundOn"));
        // RIGHT on move speed and LEFT on battle speed go past their ends; 0 and 9 are the wrapped
        // values.
        keys(game, "DOWN", "RIGHT", "DOWN", "LEFT");
        assertEquals("move speed wraps", 0, game.getInt("GameData#moveSpeed"));
        assertEquals("battle speed wraps", 9, game.getInt("GameData#battleSpeed"));
        assertEquals(3, keys(game, "SOFT2"));

        assertEquals("about", 39, entry(game, 3));
        assertEquals(3, keys(game, "RIGHT", "SELECT"));

        assertEquals("game info", 35, entry(game, 4));
        assertEquals("explain has 8 pages", 8, game.getInt("canvas.ai.scenarioIndex"));
        keys(game, "RIGHT");
        assertEquals(1, game.getInt("canvas.ai.cursorRow"));
        assertEquals(3, keys(game, "SOFT2"));

        // "more": the canvas takes the request and asks the platform for the portal address.
        assertEquals(3, entry(game, 5));
        assertTrue(game.waitUntil(() -> game.getBoolean("canvas.urlHandled"), 2000));

        assertEquals("slot list", 32, entry(game, 6));
        assertEquals(3, keys(game, "SOFT2"));

        assertEquals("exit dialog", 131, entry(game, 1));
        game.press("SOFT2");
        assertFalse("the first right soft key only arms the exit", game.ended());
        game.press("SOFT2");
        assertTrue("the second ends the MIDlet", game.waitUntil(game::ended, 8000));

        // The next start reads the settings back from the records of this run.
        File records = new File(game.home, ".microemulator/suite-null");
        game = MidletHarness.start();
        // The new run has its own home. Its records are copied there before toMainMenu, so they
        // are in place before the game reads RMS.
        File copy = new File(game.home, ".microemulator/suite-null");
        copy.mkdirs();
        for (File f : records.listFiles()) {
            Files.copy(f.toPath(), new File(copy, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        toMainMenu(game, "SOFT1");
        assertEquals(0, game.getInt("GameData#soundOn"));
        assertEquals(9, game.getInt("GameData#battleSpeed"));
    }

    @Test
    public void alternateModeWithoutSaveShowsNotice() throws Exception {
        game = toMainMenu(MidletHarness.start(), "SOFT1");
        assertEquals(30, entry(game, 0));
        assertEquals("no save yet: the notice", 103, keys(game, "DOWN", "SELECT"));
        assertEquals(30, game.getInt("canvas.ai.delay"));
        // altMode stays 0: without a save, the alternate mode is not entered.
        assertEquals(0, game.getInt("canvas.ai.altMode"));
        assertEquals("back to the mode select", 30, keys(game, "SELECT"));
    }
}
