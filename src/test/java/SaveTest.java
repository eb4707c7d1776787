import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.Test;

/**
 * Job 8, save and continue: the save panel (51) writes the slot's game_data_1, game_data_2 and
 * inven_data records through SaveManager into MicroEmulator's RecordStore; continue (30, 101, the
 * slot list 32) loads them and puts the party back where it was, with what it had.
 */
public class SaveTest extends GameTest {
    @Test
    public void savedRoomComesBackAfterRestart() throws Exception {
        game = MidletHarness.start();
        toMenu();
        assertTrue("a new game reaches the field", game.newGameToField());
        assertTrue("the door below the new game's tile leads to room 92",
                walk("DOWN", () -> game.getInt("GameData#roomId") == 92));
        byte[][] bag = (byte[][]) game.get("GameData#inventory");
        // The array is the game's own, so this edit is in the game's state and goes into the save.
        bag[5][0] = 4;
        bag[5][1] = 7;
        save();
        String[] kept = {"GameData#mapId", "GameData#mapType", "GameData#roomId", "GameData#heroCol", "GameData#heroRow",
                "GameData#mapColOffset", "GameData#mapRowOffset", "GameData#money", "GameData#playTime"};
        Object[] before = values(kept);
        // Copies, because the game's arrays are its live state.
        byte[] levels = ((byte[]) game.get("GameData#levels")).clone();
        short[] hp = ((short[]) game.get("GameData#hp")).clone();
        byte[] bag5 = bag[5].clone();
        // as the ending does: hard mode unlocked in the game_option record
        Class.forName("GameData", true, game.midlet().getClass().getClassLoader()).getField("optionFlag").setByte(null, (byte) 1);
        call(game.get("canvas.ai.saveManager"), "saveOptions");

        game = game.restart();
        toMenu();
        // 1000 shows the state comes from a new program, not from the old one's memory.
        assertEquals("a fresh program", 1000, game.getInt("GameData#money"));
        assertEquals("hard mode stays unlocked", 1, game.getInt("GameData#optionFlag"));
        key("SELECT", 30);
        key("SELECT", 101);
        assertEquals("continue is offered first", 0, game.getInt("canvas.ai.cursor"));
        key("SELECT", 32);
        game.press("DOWN");
        key("SELECT", 37);
        key("SELECT", 32);
        game.press("UP", "SELECT");
        ready(5);
        assertArrayEquals(before, values(kept));
        assertArrayEquals(levels, (byte[]) game.get("GameData#levels"));
        assertArrayEquals(hp, (short[]) game.get("GameData#hp"));
        assertArrayEquals(bag5, ((byte[][]) game.get("GameData#inventory"))[5]);
    }

    @Test
    public void fieldMonstersComeBackWhereTheyWere() throws Exception {
        game = MidletHarness.start();
        toMenu();
        // The field at the new game's start tile (initLevel), past the prologue; the exit two
        // steps below leads to field 1, which has monsters.
        Object ai = game.get("canvas.ai");
        // Set up directly by reflection, skipping the prologue a new game plays.
        call(ai, "initLevel");
        Class.forName("GameData", true, game.midlet().getClass().getClassLoader()).getField("chapter").setByte(null, (byte) 1);
        call(game.get("canvas.ai.imageLoader"), "loadInventoryImages");
        call(ai, "startLevel", 61, 5);
        ready(5);
        assertTrue(walk("DOWN", () -> game.getInt("GameData#mapId") == 1));
        int[][] monsters = (int[][]) game.get("canvas.ai.fieldMonsters.positions");
        // Shifted by 40, so a load that put the monsters back at their starting places would fail
        // the check below.
        monsters[0][0] += 40;
        save();
        // Read after the save, so these are the saved positions.
        int[] monsterX = {monsters[0][0], monsters[1][0], monsters[2][0], monsters[3][0]};
        // back to the main menu through the game's own menu, then continue
        key("#", 5);
        key("#", 19);
        game.press("SELECT", "UP");
        key("SELECT", 54);
        key("SELECT", 3);
        key("SELECT", 30);
        key("SELECT", 101);
        key("SELECT", 32);
        game.press("SELECT");
        ready(5);
        monsters = (int[][]) game.get("canvas.ai.fieldMonsters.positions");
        for (int i = 0; i < 4; i++) {
            // Must be within 12 of the saved x; the shift of 40 is far outside that.
            assertTrue("monster " + i + " where it was", Math.abs(monsters[i][0] - monsterX[i]) <= 12);
        }
    }

    private void toMenu() throws Exception {
        assertTrue(game.waitUntil(() -> game.getBoolean("canvas.introShown") && game.frame() != null, 10000));
        game.press("SOFT2");
        assertTrue(game.waitFor("canvas.intro.state", 4, 15000));
        game.press("SELECT");
        ready(3);
    }

    /** '#' opens the system menu (19); its first entry is the save panel (51), where FIRE twice saves. */
    private void save() throws Exception {
        key("#", 19);
        game.press("SELECT");
        key("SELECT", 51);
        game.press("SELECT", "SELECT");
        assertEquals("saved", 0, game.getInt("canvas.ai.cursor"));
    }

    /** Walks until the condition holds and the field is back (at most 8 steps). */
    private boolean walk(String direction, BooleanSupplier there) throws Exception {
        // At most 8 steps. Each step waits up to 3 s for the field, and a timed-out wait is
        // ignored.
        for (int i = 0; i < 8 && !there.getAsBoolean(); i++) {
            game.press(direction);
            game.waitUntil(() -> game.getInt("canvas.ai.nextScreen") == 5, 3000);
            Thread.sleep(300);
        }
        ready(5);
        // The result comes from the condition, not from the step count.
        return there.getAsBoolean();
    }

    /** Presses the key and waits for the screen it leads to, loaded and ready for keys. */
    private void key(String name, int screen) throws Exception {
        game.press(name);
        ready(screen);
    }

    private void ready(int screen) throws Exception {
        // Ready means the screen is shown, keys are taken, the intro is gone and no image loader
        // thread is still running.
        assertTrue("screen " + screen, game.waitUntil(() -> game.getInt("canvas.ai.nextScreen") == screen
                && game.getBoolean("canvas.ai.keyConsumed") && !game.getBoolean("canvas.introShown")
                && game.get("canvas.ai.imageLoader.thread") == null, 10000));
    }

    private Object[] values(String[] paths) {
        Object[] v = new Object[paths.length];
        for (int i = 0; i < paths.length; i++) {
            v[i] = game.get(paths[i]);
        }
        return v;
    }
}
