import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * Job 7, town services: from a new game into the item shop (door 104 on stage 0), buying an item
 * (42), refused for too little gold and for a full bag, and selling it back (45), with gold and
 * bag as the shop handlers compute them from GameData.itemData.
 */
public class TownTest extends GameTest {
    @Test
    public void itemShopBuysAndSells() throws Exception {
        game = MenuTest.toMainMenu(MidletHarness.start(), "SOFT2");
        assertTrue(game.newGameToField());

        // Row 21 is clear from column 8 to 24; the item shop's door is at (24, 19).
        walkTo(game.getInt("GameData#heroCol"), 21);
        walkTo(24, 21);
        walkTo(24, 19);
        assertEquals("in the item shop", 104, game.getInt("GameData#roomId"));
        walkTo(10, 16);
        game.press("SELECT");
        assertEquals("the keeper talks", 8, game.getInt("canvas.ai.nextScreen"));
        game.press("SELECT");
        assertEquals(42, game.getInt("canvas.ai.nextScreen"));

        int[][] items = (int[][]) game.get("GameData#itemData");
        byte[][] bag = (byte[][]) game.get("GameData#inventory");
        int gold = game.getInt("GameData#money");
        int count = bag[0][1];
        game.press("SELECT", "SELECT", "SELECT");
        // The price is ten times items[0][12]; with 5 there, 50 gold are taken.
        assertEquals("item 0 bought", gold - items[0][12] * 10, game.getInt("GameData#money"));
        assertEquals(0, bag[0][0]);
        assertEquals(count + 1, bag[0][1]);

        // One gold short of the price.
        setMoney(items[0][12] * 10 - 1);
        game.press("SELECT");
        // A refused purchase moves the cursor to 3 and takes no gold.
        assertEquals("too little gold", 3, game.getInt("canvas.ai.cursor"));
        assertEquals(items[0][12] * 10 - 1, game.getInt("GameData#money"));
        game.press("SELECT");
        setMoney(gold);
        game.press("RIGHT");
        // Every row holding 111 becomes 9 across all 30 rows, so item 1 finds no room.
        for (int row = 0; row < 30; row++) {
            if (bag[row][0] == 111) {
                bag[row][0] = 9;
            }
        }
        game.press("SELECT");
        assertEquals("no room for item 1", 4, game.getInt("canvas.ai.cursor"));
        assertEquals(gold, game.getInt("GameData#money"));
        // Only rows still 9 with a count of 0 go back to 111, so rows that really held item 9 keep
        // it.
        for (int row = 0; row < 30; row++) {
            if (bag[row][0] == 9 && bag[row][1] == 0) {
                bag[row][0] = 111;
            }
        }

        // Back to the top menu, then sell: consumables, the first one, confirm.
        game.press("SELECT", "SOFT2", "RIGHT", "SELECT");
        assertEquals("the sell screen", 45, game.getInt("canvas.ai.nextScreen"));
        game.press("SELECT", "SELECT", "SELECT");
        // Selling pays half the price with integer division: 50 gives 25, and 55 would give 27.
        assertEquals("item 0 sold for half", gold + items[0][12] * 10 / 2, game.getInt("GameData#money"));
        assertEquals(count, bag[0][1]);
        game.saveFrame(new File("target/screens/town-sold.png"));
    }

    /** Steps toward (col, row), columns first, until there or through a door. */
    private void walkTo(int col, int row) throws Exception {
        int type = game.getInt("GameData#mapType");
        // At most 40 steps; the walk stops when the screen leaves the field or the map type
        // changes through a door.
        for (int i = 0; i < 40 && game.getInt("canvas.ai.nextScreen") == 5 && game.getInt("GameData#mapType") == type; i++) {
            int c = game.getInt("GameData#heroCol");
            int r = game.getInt("GameData#heroRow");
            if (c == col && r == row) {
                return;
            }
            // Columns are matched before rows.
            game.press(c > col ? "LEFT" : c < col ? "RIGHT" : r > row ? "UP" : "DOWN");
            // Each step waits, up to 2 s, for the pause to end before the next position is read.
            game.waitUntil(() -> !game.getBoolean("canvas.ai.paused"), 2000);
        }
        assertTrue("back on the field", game.waitFor("canvas.ai.nextScreen", 5, 5000));
    }

    private void setMoney(int gold) throws Exception {
        // money is set as an int through the game's class loader, so the game sees the new amount.
        Class.forName("GameData", true, game.midlet().getClass().getClassLoader()).getField("money").setInt(null, gold);
    }
}
