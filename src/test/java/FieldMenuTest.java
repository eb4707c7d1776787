import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * Job 6, field menu: from the field the menu key opens the menu pages (13 status, 14 equipment,
 * 15 items); equipping an accessory changes the bonus the status page adds, a potion raises HP by
 * its item table amount and is used up, an empty item list and an item above the member's level
 * are refused; the mission list opens on the main quest; a skill point is spent.
 */
public class FieldMenuTest extends GameTest {
    private void keys(int screen, String... buttons) throws Exception {
        // Fails unless the screen is reached within 2 s.
        game.press(buttons);
        assertTrue("screen " + screen, game.waitFor("canvas.ai.nextScreen", screen, 2000));
    }

    private int bonus(int member, int stat) throws Exception {
        return (Integer) call(game.get("canvas.ai"), "equipmentBonus", member, stat);
    }

    @Test
    public void equipAndUsePotion() throws Exception {
        game = MenuTest.toMainMenu(MidletHarness.start(), "SOFT2");
        assertTrue("the field", game.newGameToField());
        byte[][] inventory = (byte[][]) game.get("GameData#inventory");
        short[] hp = (short[]) game.get("GameData#hp");
        short[] maxHp = (short[]) game.get("GameData#maxHp");
        byte[] levels = (byte[]) game.get("GameData#levels");
        int[][] itemData = (int[][]) game.get("GameData#itemData");
        // A wounded level-1 leader whose bag holds the potion, the accessory 86 and the level-9
        // sword 10.
        maxHp[0] = 100;
        hp[0] = 10;
        levels[0] = 1;
        // Rows 1 and 2 are overwritten and row 3 is set to the empty slot (111, count 0), so the
        // bag holds exactly the potion, sword 10 and accessory 86.
        inventory[1][0] = 10;
        inventory[2][0] = 86;
        inventory[3][0] = 111;
        inventory[3][1] = 0;
        // The strength bonus while the starting accessory 59 is still equipped.
        int strength = bonus(0, 7);
        assertTrue("accessory 59 adds strength", itemData[59][7] > 0);

        keys(13, "SOFT1");
        keys(48, "SELECT", "SELECT");
        keys(13, "SOFT2");
        keys(14, "SOFT2", "RIGHT");
        // Accessory slot: change it for 86, through the grid (71) and the comparison (50).
        keys(71, "SELECT", "RIGHT", "RIGHT", "SELECT", "SELECT");
        keys(50, "SELECT");
        keys(14, "SELECT");
        assertEquals(86, inventory[32][0]);
        // 86 adds no strength, so the bonus falls by exactly 59's +2.
        assertEquals("the strength bonus the status page adds", strength - itemData[59][7], bonus(0, 7));
        // Weapon slot: sword 10 needs level 9, so the comparison refuses it.
        keys(71, "LEFT", "LEFT", "SELECT", "SELECT");
        keys(50, "SELECT");
        game.press("SELECT");
        // The refusal keeps the comparison screen up, and the weapon row still holds 9.
        assertEquals(50, game.getInt("canvas.ai.nextScreen"));
        assertEquals(1, game.getInt("canvas.ai.blinkPhase"));
        assertEquals(9, inventory[30][0]);
        keys(14, "SELECT");

        // Items: consumables (71), use the potion on the leader (49).
        keys(15, "SOFT2", "RIGHT");
        keys(71, "SELECT", "SELECT");
        keys(49, "SELECT");
        keys(71, "SELECT");
        assertEquals(10 + itemData[0][5], hp[0]);
        // After the potion is used, no bag row may still hold id 0.
        for (int row = 0; row < 30; row++) {
            assertTrue("the potion is used up", inventory[row][0] != 0);
        }
        // None left: the empty list refuses.
        game.press("SELECT");
        assertEquals(71, game.getInt("canvas.ai.nextScreen"));
        assertEquals(10 + itemData[0][5], hp[0]);
        keys(5, "SOFT2", "SOFT2", "SOFT2");
        // '0' opens the mission list on the main quest; it has no side quest to move to.
        game.pressCode(48);
        assertTrue(game.waitFor("canvas.ai.nextScreen", 18, 2000));
        game.press("LEFT");
        assertEquals(0, game.getInt("canvas.ai.cursorRow"));
        // Skills (16, 73): one press puts one skill point into the leader's first skill.
        byte[] points = (byte[]) game.get("GameData#skillPoints");
        byte[] skills = ((byte[][]) game.get("GameData#skillData"))[0];
        // Five points so one can be spent and four remain.
        points[0] = 5;
        // Column 2 of a skill row counts the points put into it.
        int spent = skills[2];
        keys(16, "SOFT2", "LEFT", "LEFT");
        keys(73, "SELECT", "SELECT");
        game.press("SELECT", "SELECT");
        assertEquals(4, points[0]);
        assertEquals(spent + 1, skills[2]);
        game.saveFrame(new File("target/screens/field-menu.png"));
    }
}
