import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

/**
 * Job 5, field monsters and battle: on field 1 of a new game a monster that sees the player
 * chases it; meeting it starts the battle (2, 61, 63), where attacks, skills (they cost MP), items
 * and the enemies' own attacks run until every enemy sprite is gone (21, with rewards) or the
 * party has fallen (game over, 28, then the main menu).
 */
public class BattleTest extends GameTest {
    @Test
    public void fightIsWonWithSkillsAndItemsAndRewarded() throws Exception {
        toBattle();
        // A new game starts with 1000, and the gold check after the fight relies on it.
        assertEquals(1000, game.getInt("GameData#money"));
        // down then FIRE is the leader's first skill, 5 MP of 10
        ready("DOWN", "SELECT");
        assertEquals(5, ((int[][]) game.get("canvas.ai.slotStats"))[0][6]);
        assertEquals(5, mp());
        ready("DOWN", "SELECT");
        assertEquals(0, mp());
        // with too little MP the skill is refused and FIRE makes a plain attack
        ready("DOWN", "SELECT");
        assertEquals(1, ((int[][]) game.get("canvas.ai.slotStats"))[0][6]);
        assertEquals(0, mp());
        // '0' uses the MP potion (item 3) on the member flagged low on MP
        game.press("0");
        assertEquals(10, mp());
        // The bag closes up: item 8 moves from row 2 into the emptied row 1.
        assertEquals(8, ((byte[][]) game.get("GameData#inventory"))[1][0]);

        // the leader's HP is kept full, so the dice can't end the fight in a loss (that is the next test)
        for (int i = 0; i < 300 && game.getInt("canvas.ai.nextScreen") == 63; i++) {
            ((short[]) game.get("GameData#hp"))[0] = 45;
            game.press("SELECT");
        }
        assertEquals("every enemy is gone: the result", 21, game.getInt("canvas.ai.nextScreen"));
        // delay2 holds the gold shown on the result screen.
        int gold = game.getInt("canvas.ai.delay2");
        assertTrue(gold > 0);
        assertEquals(1000 + gold, game.getInt("GameData#money"));
        // 12 exp makes level 2: the member levels up, is refilled and starts the new level at 0
        assertEquals(2, ((byte[]) game.get("GameData#levels"))[0]);
        assertEquals(1, ((byte[]) game.get("canvas.ai.colorCodes"))[0]);
        assertTrue(((short[]) game.get("GameData#maxHp"))[0] > 45);
        // Gives the canvas thread time to draw the result before the frame is saved.
        Thread.sleep(300);
        game.saveFrame(new File("target/screens/battle-won.png"));

        int monster = game.getInt("canvas.ai.targetMonster");
        assertEquals("the beaten monster is away a while", 100, ((byte[]) game.get("canvas.ai.fieldMonsters.actorDelay"))[monster]);
        // the result, the level-up help (62), a drop (22), then the skill page (16) to spend the
        // new skill point, which SOFT2 leaves for the field
        java.util.List<Integer> after = Arrays.asList(21, 62, 22, 16, 1);
        // At most 20 presses: screen 16 is left with SOFT2, the others with SELECT.
        for (int i = 0; i < 20 && after.contains(game.getInt("canvas.ai.nextScreen")); i++) {
            game.press(game.getInt("canvas.ai.nextScreen") == 16 ? "SOFT2" : "SELECT");
            Thread.sleep(300);
        }
        assertTrue("the field again, where another monster may meet the player at once",
                Arrays.asList(5, 2, 61, 63).contains(game.getInt("canvas.ai.nextScreen")));
    }

    @Test
    public void fightIsLostToGameOver() throws Exception {
        toBattle();
        // the party does nothing; the enemies' attacks take its HP
        assertTrue("the party falls", game.waitFor("canvas.ai.nextScreen", 28, 60000));
        assertEquals(7, ((int[][]) game.get("canvas.ai.slotStats"))[0][0]);
        assertTrue("game over is shown", game.waitFor("canvas.ai.cursor", 2, 10000));
        game.saveFrame(new File("target/screens/battle-lost.png"));
        game.press("SELECT");
        assertTrue("back to the main menu to try again", game.waitFor("canvas.ai.nextScreen", 3, 20000));
    }

    /** Presses the keys once the leader is ready for a command again. */
    private void ready(String... keys) throws InterruptedException {
        // finished[0] marks the leader ready for a command, with 5 s allowed for each.
        assertTrue(game.waitUntil(() -> ((boolean[]) game.get("canvas.ai.finished"))[0], 5000));
        game.press(keys);
    }

    private int mp() {
        return ((short[]) game.get("GameData#mp"))[0];
    }

    /** A new game up to its field, through its exit to field 1, up the map until a monster meets the player. */
    private void toBattle() throws Exception {
        game = MenuTest.toMainMenu(MidletHarness.start(), "SOFT2");
        assertTrue("a new game reaches the field", game.newGameToField());
        // Field 0's exit to field 1 (tile 81) is at (20, 25), below a free row 23.
        walk("GameData#heroRow", 23, 56, 50);
        // Row 23 is reached first so the sideways walk runs along the free row, then the hero
        // steps down onto the exit.
        walk("GameData#heroCol", 20, -4, -3);
        walk("GameData#heroRow", 25, 56, 50);
        assertTrue("field 1", game.waitUntil(() -> game.getInt("GameData#mapId") == 1
                && game.getInt("canvas.ai.nextScreen") == 5, 10000));
        // Copied row by row so the later check compares against where the monsters started, not
        // against arrays the game keeps moving.
        int[][] start = (int[][]) game.get("canvas.ai.fieldMonsters.positions");
        int[][] before = new int[start.length][];
        for (int i = 0; i < start.length; i++) {
            before[i] = start[i].clone();
        }
        // Its monsters roam the top of the map; walking up, one sees the player and comes to meet
        // it.
        walk("GameData#heroRow", 17, 56, 50);
        // Walking stops early once a monster meets the player, because the screen then leaves 5.
        walk("GameData#heroRow", 8, 56, 50);
        assertTrue("a monster meets the player", game.waitUntil(() -> game.getInt("canvas.ai.nextScreen") != 5, 15000));
        assertFalse("it moved", Arrays.deepEquals(before, (int[][]) game.get("canvas.ai.fieldMonsters.positions")));
        assertTrue("the battle", game.waitFor("canvas.ai.nextScreen", 63, 15000));
        Object[] sprites = (Object[]) game.get("canvas.ai.sprites");
        assertTrue("field 1 sends two enemies", sprites[0] != null && sprites[1] != null);
    }

    /** Taps the key that brings the int at path toward value while the field shows (as FieldTest). */
    private void walk(String path, int value, int up, int down) throws InterruptedException {
        // At most 40 taps per call, one per 60 ms frame, and none once the field (5) is left. up
        // is pressed while the value is below the target.
        for (int i = 0; i < 40 && game.getInt(path) != value && game.getInt("canvas.ai.nextScreen") == 5; i++) {
            game.pressCode(game.getInt(path) < value ? up : down);
            Thread.sleep(60);
        }
    }
}
