import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Job 10, the story: chapter and step move on through the scenario texts (screen 7), the story's
 * field events and walks, a boss fight, the map exits and map 21's boat, into the next chapter;
 * the last chapter walks to the ending text and the staff roll (27), back onto the field and to
 * the main menu.
 */
public class StoryTest extends GameTest {
    /**
     * From the main menu, the state of a save at chapter/step on map, loaded as after a fight;
     * the hero (0) and member 1 have levels more levels, with their HP and strength, by then.
     */
    private void startAt(int chapter, int step, int map, int col, int row, int levels) throws Exception {
        game = MenuTest.toMainMenu(MidletHarness.start(), "SOFT2");
        Object ai = game.get("canvas.ai");
        // what the new game sets and loads (SceneLoader, load code 100)
        call(ai, "initLevel");
        call(game.get("canvas.ai.imageLoader"), "loadInventoryImages");
        // the battle help (tutorial_9), shown at the first field fight of chapter 1, already seen
        ((byte[]) game.get("GameData#flags"))[27] = 1;
        ((byte[]) game.get("GameData#inParty"))[1] = 1;
        // Only the hero (0) and member 1 are raised; with levels 12, each gains 360 max HP and 36
        // strength, and HP is refilled to the new maximum.
        for (int i = 0; i < 2; i++) {
            ((byte[]) game.get("GameData#levels"))[i] += levels;
            ((short[]) game.get("GameData#maxHp"))[i] += 30 * levels;
            ((short[]) game.get("GameData#hp"))[i] = ((short[]) game.get("GameData#maxHp"))[i];
            ((short[]) game.get("GameData#strength"))[i] += 3 * levels;
        }
        set("chapter", chapter);
        set("scenarioStep", step);
        set("mapId", map);
        call(ai, "placeSprite", 2, col, row);
        call(ai, "startLevel", 61, 5);
    }

    private void set(String name, int value) throws Exception {
        // GameData is resolved through the MIDlet's class loader so the game's own static fields
        // change; the value is cast to byte, so anything above 127 wraps.
        Class.forName("GameData", true, game.midlet().getClass().getClassLoader()).getField(name).setByte(null, (byte) value);
    }


    /** Presses each key once the screen takes keys again. */
    private void key(int... codes) throws Exception {
        for (int code : codes) {
            // The wait's result is ignored: after 3 s the key is pressed anyway.
            game.waitUntil(() -> game.getBoolean("canvas.ai.keyConsumed"), 3000);
            game.pressCode(code);
        }
    }

    /** Waits for screen 7 with the text "scenario_chapter_step", then pages it with FIRE. */
    private void story(int chapter, int step) throws Exception {
        String key = "[scenario_" + chapter + "_" + step + "]";
        // FIRE is sent only once the text is up and keys are taken again, otherwise the press
        // would page nothing.
        assertTrue(key, game.waitUntil(() -> game.getInt("canvas.ai.nextScreen") == 7
                && String.valueOf(game.get("canvas.ai.message")).contains(key) && game.getBoolean("canvas.ai.keyConsumed"), 15000));
        game.pressCode(-5);
    }

    /** Holds a direction until the hero's column (x) or row reaches to; one more step follows the release. */
    private void walk(boolean x, int to) throws Exception {
        String path = x ? "GameData#heroCol" : "GameData#heroRow";
        int map = game.getInt("GameData#mapId");
        do {
            assertTrue("field, screen " + game.getInt("canvas.ai.nextScreen"), game.waitUntil(() -> game.getInt("canvas.ai.nextScreen") == 5
                    && game.getBoolean("canvas.ai.keyConsumed") || game.getInt("canvas.ai.nextScreen") == 2, 15000));
            if (game.getInt("canvas.ai.nextScreen") == 2) {
                // a field monster met the hero
                fight();
                continue;
            }
            int from = game.getInt(path);
            // A larger column takes -4 and a smaller one -3; a larger row takes -2 and a smaller
            // one -1.
            int code = x ? (to > from ? -4 : -3) : (to > from ? -2 : -1);
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
            // The key is released one tile short, since one more step follows the release; a
            // screen change also ends the hold.
            game.waitUntil(() -> Math.abs(game.getInt(path) - to) <= 1 || game.getInt("canvas.ai.nextScreen") != 5, 15000);
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(code);
            Thread.sleep(300);
        } while (game.getInt("GameData#mapId") == map && Math.abs(game.getInt(path) - to) > 1);
    }

    /** The hero walks at the enemy and strikes until every enemy is gone; FIRE on the result. */
    private void fight() throws Exception {
        assertTrue("a fight", game.waitFor("canvas.ai.nextScreen", 63, 15000));
        // Caps the fight at 40 s, so a fight that never ends fails the assertion below instead of
        // hanging.
        long end = System.currentTimeMillis() + 40000;
        while (game.getInt("canvas.ai.nextScreen") == 63 && System.currentTimeMillis() < end) {
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(-4);
            Thread.sleep(150);
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(-4);
            // At most two FIREs per approach, and none once the fight screen has closed.
            for (int i = 0; i < 2 && game.getInt("canvas.ai.nextScreen") == 63; i++) {
                game.pressCode(-5);
            }
        }
        Thread.sleep(300);
        int screen = game.getInt("canvas.ai.nextScreen");
        // Leaving 63 alone is not enough: the fight must also have gone to neither 28 nor 12.
        assertTrue("won, screen " + screen, screen != 63 && screen != 28 && screen != 12);
        // Result screens 21 and 22 are paged with FIRE, at most three times.
        for (int i = 0; i < 3 && (screen == 21 || screen == 22); i++) {
            key(-5);
            Thread.sleep(300);
            screen = game.getInt("canvas.ai.nextScreen");
        }
    }

    @Test
    public void bossFightLeadsIntoChapterTwo() throws Exception {
        // Step 5 on map 3: walking up onto row 7 starts the field event (screen 7).
        startAt(1, 5, 3, 13, 9, 12);
        // The hero starts at row 9, so this walks up two rows.
        walk(false, 7);
        assertTrue(game.waitUntil(() -> game.getInt("canvas.ai.nextScreen") == 7 && game.getBoolean("canvas.ai.keyConsumed"), 5000));
        game.pressCode(-5);
        // Steps 6 and 8 are story walks, each ending on its step's text.
        story(1, 7);
        story(1, 9);
        story(1, 10);
        // Step 11 is the boss fight: the transition (2), its setup and the fight loop (63).
        assertTrue("the boss fight", game.waitFor("canvas.ai.nextScreen", 63, 15000));
        fight();
        story(1, 11);
        story(1, 13);
        story(1, 14);
        // Back on the field at step 15: map 3's exit, map 1's exit to map 0.
        walk(false, 43);
        walk(true, 3);
        assertTrue("map 1", game.waitUntil(() -> game.getInt("GameData#mapId") == 1 && game.getInt("canvas.ai.nextScreen") == 5, 15000));
        walk(true, 6);
        walk(false, 48);
        story(1, 15);
        story(2, 0);
        assertTrue(game.waitFor("canvas.ai.nextScreen", 5, 15000));
        assertEquals(2, game.getInt("GameData#chapter"));
        assertEquals(1, game.getInt("GameData#scenarioStep"));
        assertEquals("the house of chapter 2's start", 91, game.getInt("GameData#roomId"));
    }

    @Test
    public void lastChapterEndsWithStaffRoll() throws Exception {
        startAt(6, 12, 31, 10, 10, 0);
        story(6, 12);
        // Chapter 7: four walks over maps 15, 12, 9 and 0, then the ending text scrolls (27).
        assertTrue("the staff roll", game.waitUntil(() -> game.getInt("canvas.ai.nextScreen") == 27
                && String.valueOf(game.get("canvas.ai.message")).contains("[ending]"), 30000));
        assertEquals(4, game.getInt("GameData#scenarioStep"));
        // FIRE is held back until the delay reaches 2.
        assertTrue("the finish time", game.waitFor("canvas.ai.delay", 2, 20000));
        game.pressCode(-5);
        story(7, 4);
        assertTrue(game.waitFor("canvas.ai.nextScreen", 5, 15000));
        assertEquals(15, game.getInt("GameData#mapId"));
        // Back to the main menu through the field menu: '#', its exit entry (54), FIRE.
        key(35, -5, -2, -2, -2, -5);
        assertTrue(game.waitFor("canvas.ai.nextScreen", 54, 5000));
        key(-5);
        assertTrue("the main menu", game.waitFor("canvas.ai.nextScreen", 3, 15000));
        assertEquals("the ending unlocks the second mode", 1, game.getInt("GameData#optionFlag"));
        // The unlock is kept in the game_option record and comes back with the options.
        set("optionFlag", 0);
        call(game.get("canvas.ai.saveManager"), "loadOptions");
        assertEquals(1, game.getInt("GameData#optionFlag"));
    }

    @Test
    public void boatmanOnMap21TakesThePartyAcross() throws Exception {
        // Where chapter 5 ends: map 21, below the boatman at (20,22).
        startAt(6, 0, 21, 20, 23, 0);
        // "no" (the right soft key) shows its text and goes back to the field, still on map 21.
        talkToBoatman();
        key(-7);
        assertTrue(game.waitUntil(() -> game.getInt("canvas.ai.nextScreen") == 8
                && String.valueOf(game.get("canvas.ai.message")).contains("[talk_21_2_2_1]"), 5000));
        key(-5);
        assertTrue(game.waitFor("canvas.ai.nextScreen", 5, 5000));
        assertEquals(21, game.getInt("GameData#mapId"));
        // "yes" shows its text, then the ship leaves through region 81 and sails over map 33's
        // field (6) from its arrival column 37.
        talkToBoatman();
        key(-5);
        assertTrue(game.waitUntil(() -> game.getInt("canvas.ai.nextScreen") == 8
                && String.valueOf(game.get("canvas.ai.message")).contains("[talk_21_2_2_0]"), 5000));
        key(-5);
        assertTrue("the ship on map 33", game.waitUntil(() -> game.getInt("GameData#mapId") == 33
                && game.getInt("canvas.ai.nextScreen") == 6, 15000));
        assertTrue("the ship sails", game.waitUntil(() -> game.getInt("GameData#heroCol") < 35, 5000));
    }

    /** A text with a character of four UTF-8 bytes is read past it, not read forever. */
    @Test(timeout = 60000)
    public void textReadsPastACharacterOfFourBytes() throws Exception {
        game = MenuTest.toMainMenu(MidletHarness.start(), "SOFT2");
        Object texts = game.get("canvas.ai.saveManager");
        // 'a', the four-byte character and 'b' give 6 bytes.
        byte[] text = "a\uD83D\uDE00b".getBytes("UTF-8");
        // byteLength is set to the same 6 bytes handed to the decoder.
        texts.getClass().getField("byteLength").setInt(texts, text.length);
        // The four-byte character is dropped and the text around it is kept.
        assertEquals("ab", call(texts, "decodeUtf8", text, text.length));
    }

    /** UP to face the boatman, FIRE to talk, FIRE through his text to the yes/no choice (47). */
    private void talkToBoatman() throws Exception {
        assertTrue(game.waitFor("canvas.ai.nextScreen", 5, 15000));
        key(-1, -5);
        assertTrue(game.waitUntil(() -> String.valueOf(game.get("canvas.ai.message")).contains("[talk_21_2_1_"), 5000));
        key(-5);
        assertTrue("the choice", game.waitFor("canvas.ai.nextScreen", 47, 5000));
    }
}
