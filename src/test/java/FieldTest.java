import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * Job 4, the field: from a new game the player walks (the map scrolls), enters room 93 through
 * its door, is stopped by the villager standing there, talks to it (a two-page talk_ text on
 * screen 8, back to the field) and leaves the room through its way out.
 */
public class FieldTest extends GameTest {
    /**
     * Taps (raw key codes: a tap walks one cell, a held key goes on) the key that brings the int
     * at path toward value, back if a tap overshot, while the field shows.
     */
    private void walk(String path, int value, int up, int down) throws InterruptedException {
        // At most 30 taps, and none once the field (screen 5) is left, so a door or a talk ends
        // the walk. The direction is chosen again before each tap, so a tap that went too far is
        // walked back.
        for (int i = 0; i < 30 && game.getInt(path) != value && game.getInt("canvas.ai.nextScreen") == 5; i++) {
            // up raises the int and down lowers it: for heroRow, 56 ('8') adds a row and -1 takes
            // one away.
            game.pressCode(game.getInt(path) < value ? up : down);
            Thread.sleep(60);
        }
    }

    @Test
    public void walkBlockTalkAndChangeRoom() throws Exception {
        game = MenuTest.toMainMenu(MidletHarness.start(), "SOFT2");
        assertTrue("a new game reaches the field", game.newGameToField());
        assertEquals(0, game.getInt("GameData#mapId"));
        assertEquals(2, game.getInt("GameData#mapType"));

        // Walk: '8' (down) to row 20, then right along it; the view scrolls with the player.
        walk("GameData#heroRow", 20, 56, 50);
        // Read after the row walk, so only the column walk can move the offset.
        int offset = game.getInt("GameData#mapColOffset");
        walk("GameData#heroCol", 14, -4, -3);
        assertEquals(20, game.getInt("GameData#heroRow"));
        assertEquals(14, game.getInt("GameData#heroCol"));
        assertTrue("the map scrolls", game.getInt("GameData#mapColOffset") > offset);

        // Room change: door 93 is the cell above; the room puts the player at (10, 18).
        game.press("UP");
        assertTrue("room 93 is entered", game.waitUntil(() -> game.getInt("GameData#roomId") == 93
                && game.getInt("canvas.ai.nextScreen") == 5, 5000));
        assertEquals(1, game.getInt("GameData#mapType"));
        assertEquals(10, game.getInt("GameData#heroCol"));
        assertEquals(18, game.getInt("GameData#heroRow"));

        // Blocked step: the villager (tile 2) stands at row 15; one more step up is refused.
        walk("GameData#heroRow", 16, -2, -1);
        // From row 16 this step would reach row 15, the villager's cell.
        game.pressCode(-1);
        Thread.sleep(200);
        assertEquals(16, game.getInt("GameData#heroRow"));
        assertEquals(5, game.getInt("canvas.ai.nextScreen"));

        // Talk: FIRE facing the villager shows its text, page by page, then the field again.
        game.press("SELECT");
        assertTrue(game.waitFor("canvas.ai.nextScreen", 8, 2000));
        assertTrue(((String) game.get("canvas.ai.message")).contains("[talk_0_93_2_0] page 1"));
        game.saveFrame(new File("target/screens/field-talk.png"));
        game.press("SELECT");
        // Checked without waiting: the first SELECT only turns the page, and screen 8 stays.
        assertEquals("the second page", 8, game.getInt("canvas.ai.nextScreen"));
        assertEquals(1, game.getInt("canvas.ai.elapsed"));
        game.press("SELECT");
        assertTrue(game.waitFor("canvas.ai.nextScreen", 5, 2000));

        // Room change back: the way out (73) below the entry returns to the world map.
        walk("GameData#mapType", 2, -2, -2);
        assertTrue(game.waitUntil(() -> game.getInt("GameData#mapType") == 2
                && game.getInt("canvas.ai.nextScreen") == 5, 5000));
        assertEquals(0, game.getInt("GameData#mapId"));
        assertEquals(17, game.getInt("GameData#heroCol"));
        assertEquals(21, game.getInt("GameData#heroRow"));
        // Gives the world map time to paint before the frame is saved.
        Thread.sleep(200);
        game.saveFrame(new File("target/screens/field-world.png"));
    }
}
