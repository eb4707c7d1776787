/*
 * Drives a new game from the main menu to the field while a second thread samples the current
 * screen every 10 ms, then checks the screens passed and the party's seeded values, some of which
 * depend on the EnemyAi#invincible flag.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;

/**
 * Job 3, new game: main menu, mode select (30), new game (101), the prologue pages (4), the
 * scripted prologue (100), the story pages (7), the tutorial battle (104), then the field (5)
 * with the party as EnemyAi.initLevel seeds it (with its invincible values when that is on).
 */
public class NewGameTest extends GameTest {
    @Test
    public void newGameReachesFieldWithInitLevelParty() throws Exception {
        game = MenuTest.toMainMenu(MidletHarness.start(), "SOFT2");
        final Set<Integer> seen = new LinkedHashSet<Integer>();
        // The watcher ends once it has sampled screen 5; a screen shown for less than one 10 ms
        // sample can be missed, so only the listed screens are required, not their order.
        Thread watch = new Thread(() -> {
            while (!seen.contains(5)) {
                seen.add(game.getInt("canvas.ai.nextScreen"));
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        watch.start();
        assertTrue("the field is reached, screens " + seen, game.newGameToField());
        // Waits at most one second, so the check below runs even if the watcher is still sampling.
        watch.join(1000);
        assertTrue("screens " + seen, seen.containsAll(java.util.Arrays.asList(30, 101, 4, 100, 7, 104, 5)));

        assertEquals("the tile where the story walk stops", 8, game.getInt("GameData#heroCol"));
        assertEquals(19, game.getInt("GameData#heroRow"));
        boolean debug = game.getBoolean("EnemyAi#invincible");
        // Each of the three party members gets this level, 99 with the flag on and 1 without.
        int level = debug ? 99 : 1;
        assertArrayEquals(new byte[] {(byte) level, (byte) level, (byte) level}, (byte[]) game.get("GameData#levels"));
        assertArrayEquals(new short[] {45, 20, 25}, (short[]) game.get("GameData#hp"));
        assertArrayEquals(new short[] {45, 20, 25}, (short[]) game.get("GameData#maxHp"));
        assertArrayEquals(new short[] {10, 25, 35}, (short[]) game.get("GameData#mp"));
        assertArrayEquals(new short[] {10, 25, 35}, (short[]) game.get("GameData#maxMp"));
        assertArrayEquals(debug ? new short[] {5000, 5000, 5000} : new short[] {7, 3, 5}, (short[]) game.get("GameData#strength"));
        assertArrayEquals(new short[] {3, 7, 6}, (short[]) game.get("GameData#intelligence"));
        assertEquals(debug ? 10000000 : 1000, game.getInt("GameData#money"));
        assertArrayEquals(new byte[] {1, 0, 0}, (byte[]) game.get("GameData#inParty"));
        byte[][] bag = (byte[][]) game.get("GameData#inventory");
        // The first four values are rows 0 to 3 and the rest rows 30 to 38 (i + 26); for example i
        // = 4 reads bag[30][0], which must be 9.
        int[] seeded = {0, 3, 8, 86, 9, 39, 59, 19, 39, 62, 29, 39, 59};
        for (int i = 0; i < seeded.length; i++) {
            assertEquals("inventory row " + (i < 4 ? i : i + 26), seeded[i], bag[i < 4 ? i : i + 26][0]);
        }
        game.saveFrame(new File("target/screens/newgame-field.png"));
    }
}
