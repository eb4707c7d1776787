/**
 * Drives the scripted scenario. handleKey2 moves GameData.chapter and GameData.step forward on
 * select presses, loading each step's text and setting flags, map cells and the next screen.
 * Progress lives in static GameData fields, so it is shared by every instance.
 */
public class EnemyAi {
    SceneLoader imageLoader;

    SaveManager random;

    /**
     * Number of accepted select presses the current text needs before the step advances. It
     * changes only when a text is loaded.
     */
    int scenarioIndex;

    /**
     * Text for the current step. It is null after each advance until a step loads new text.
     */
    String message;

    SceneRenderer config;

    int nextScreen;

    byte activeIndex, cursor2, direction2;

    byte selectState;

    /**
     * Starts as {0, 1, 2}, and scenario steps restore this exact value together with slotOrder.
     */
    byte[] order = new byte[]{0, 1, 2};

    byte[] slotOrder = new byte[]{0, 1, 2};

    byte[][] cells = new byte[3][2];

    byte[][] tileMap;

    public int hitCount;

    /**
     * elapsed counts accepted select presses toward scenarioIndex and is reset to 0 on each
     * advance.
     */
    int delay, elapsed;
    /**
     * needsRedraw is set on every select press that is not blocked, whether or not the step
     * advanced.
     */
    boolean needsRedraw, advance;
    /**
     * Set false at the start of each accepted select press, and true only when that press advanced
     * the step in chapters 0 to 6.
     */
    boolean keyConsumed;

    public int fieldIndex = 0,
            score;

    public boolean firstRun = true,
            flashing = false;

    // Steps the running scenario's dialogue forward when the select key (-5) is pressed.
    public void handleKey2(int keyCode) {
        // The chapter is read once here. Branches that change GameData.chapter still finish in the
        // old case and break, so the new chapter's handling starts with the next key press.
        switch (GameData.chapter) {
            case 0:
                if (keyCode == -5) {
                    // A press at a blocked step returns before anything changes, including
                    // needsRedraw, so this method can never move the step past it. Step 1 is
                    // entered through the step 0 advance below and then ignores select.
                    if (GameData.step == 1)
                        return;
                    // Cleared first so it stays false when a press only counts toward the
                    // threshold.
                    this.keyConsumed = false;
                    this.elapsed++;
                    // The step advances only once elapsed reaches scenarioIndex, so a text with
                    // count 3 needs three accepted presses. A count of 0 or less lets the first
                    // press advance.
                    if (this.elapsed >= this.scenarioIndex) {
                        // Portrait 0 stands for the whole set. All six slots are cleared only when
                        // slot 0 is non-null, and slots 1 to 5 are left as they are when slot 0 is
                        // already null.
                        if (this.config.heroPortraits[0] != null) {
                            this.config.heroPortraits[0] = null;
                            this.config.heroPortraits[1] = null;
                            this.config.heroPortraits[2] = null;
                            this.config.heroPortraits[3] = null;
                            this.config.heroPortraits[4] = null;
                            this.config.heroPortraits[5] = null;
                        }
                        // Icon slot 1 being null is taken to mean slots 1 to 4 are unloaded, so
                        // the four loads run at most once until slot 1 is null again. Each file
                        // number is the slot index plus one, and slot 0 is not touched here.
                        if (this.config.itemIcons[1] == null) {
                            this.config.itemIcons[1] = this.imageLoader.loadImage("/image/inven/item_2");
                            this.config.itemIcons[2] = this.imageLoader.loadImage("/image/inven/item_3");
                            this.config.itemIcons[3] = this.imageLoader.loadImage("/image/inven/item_4");
                            this.config.itemIcons[4] = this.imageLoader.loadImage("/image/inven/item_5");
                        }
                        // message and elapsed are cleared before the step changes, so the new step
                        // starts from a fresh count. A step that loads no text keeps the previous
                        // scenarioIndex, so its next advance needs that many presses again.
                        this.message = null;
                        this.elapsed = 0;
                        // The branches below test the value after the increment, so each runs
                        // once, on entry into that step. A step value with no branch advances with
                        // no other effect.
                        GameData.step++;
                        if (GameData.step == 1) {
                            this.direction2 = 2;
                        } else if (GameData.step == 3) {
                            StringBuffer stringBuffer = new StringBuffer();
                            stringBuffer.append("tutorial_");
                            stringBuffer.append(0);
                            // The key is "tutorial_0", since StringBuffer.append(int) writes the
                            // number's decimal digits.
                            this.message = this.random.loadText(stringBuffer.toString());
                            // The press count comes from the two characters just before the last
                            // '$' in the loaded text, trimmed and parsed. A text ending in "12$"
                            // gives 12, and one ending in " 3$" gives 3. The text must have a '$'
                            // with at least two characters before its last one, and those
                            // characters must parse as an int. Otherwise substring or parseInt
                            // throws after the step has already been incremented.
                            this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
                            this.delay = 104;
                            this.nextScreen = 2;
                        } else if (GameData.step == 4) {
                            this.direction2 = 0;
                            // chapter and step are already 1 and 0 when the three saves below run.
                            GameData.chapter = 1;
                            GameData.step = 0;
                            this.advance = true;
                            this.random.savePlayerData((short) 3);
                            this.random.saveWorldData((short) 3);
                            this.random.saveInventory((short) 3);
                            this.nextScreen = 5;
                            if (this.firstRun) {
                            }
                            this.direction2 = 0;
                        }
                        this.keyConsumed = true;
                    }
                    // Set even when the press only counted toward scenarioIndex and did not
                    // advance the step.
                    this.needsRedraw = true;
                }
                break;
            case 1:
                if (keyCode == -5) {
                    // Steps 6 and 8 still run their entry branches below when reached. After that,
                    // select presses are ignored there, as they are at steps 1 and 12.
                    if (GameData.step == 1 || GameData.step == 6 || GameData.step == 8 || GameData.step == 12)
                        return;
                    this.keyConsumed = false;
                    this.elapsed++;
                    if (this.elapsed >= this.scenarioIndex) {
                        if (this.config.heroPortraits[0] != null) {
                            this.config.heroPortraits[0] = null;
                            this.config.heroPortraits[1] = null;
                            this.config.heroPortraits[2] = null;
                            this.config.heroPortraits[3] = null;
                            this.config.heroPortraits[4] = null;
                            this.config.heroPortraits[5] = null;
                        }
                        if (this.config.itemIcons[1] == null) {
                            this.config.itemIcons[1] = this.imageLoader.loadImage("/image/inven/item_2");
                            this.config.itemIcons[2] = this.imageLoader.loadImage("/image/inven/item_3");
                            this.config.itemIcons[3] = this.imageLoader.loadImage("/image/inven/item_4");
                            this.config.itemIcons[4] = this.imageLoader.loadImage("/image/inven/item_5");
                        }
                        this.message = null;
                        this.elapsed = 0;
                        GameData.step++;
                        if (GameData.step == 1) {
                            this.nextScreen = 5;
                        } else if (GameData.step == 3) {
                            GameData.groupFlags[1] = 1;
                            this.advance = true;
                            for (byte b = 0; b < 4; b++)
                                advanceUnit(1);
                            this.nextScreen = 5;
                        } else if (GameData.step == 4) {
                            loadNewRegion(1, (byte) 91);
                            this.elapsed = 0;
                            resetState2();
                            placeSprite(1, 13, 13);
                            // The key is built from the current chapter and step, so here it is
                            // "scenario_1_4".
                            StringBuffer stringBuffer = new StringBuffer();
                            stringBuffer.append("scenario_");
                            stringBuffer.append(GameData.chapter);
                            stringBuffer.append("_");
                            stringBuffer.append(GameData.step);
                            this.message = this.random.loadText(stringBuffer.toString());
                            this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
                            this.delay = 0;
                        } else if (GameData.step == 5) {
                            this.advance = true;
                            this.nextScreen = 5;
                        } else if (GameData.step == 6) {
                            this.direction2 = 2;
                        } else if (GameData.step == 8) {
                            this.direction2 = 1;
                        } else if (GameData.step == 10) {
                            StringBuffer stringBuffer = new StringBuffer();
                            stringBuffer.append("scenario_");
                            stringBuffer.append(GameData.chapter);
                            stringBuffer.append("_");
                            stringBuffer.append(GameData.step);
                            this.message = this.random.loadText(stringBuffer.toString());
                            this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
                        } else if (GameData.step == 11) {
                            this.nextScreen = 2;
                        } else if (GameData.step == 14) {
                            StringBuffer stringBuffer = new StringBuffer();
                            stringBuffer.append("scenario_");
                            stringBuffer.append(GameData.chapter);
                            stringBuffer.append("_");
                            stringBuffer.append(GameData.step);
                            this.message = this.random.loadText(stringBuffer.toString());
                            this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
                        } else if (GameData.step == 15) {
                            this.advance = true;
                            this.nextScreen = 5;
                        } else if (GameData.step == 16) {
                            // chapter and step are switched before the key is built, so this loads
                            // "scenario_2_0" and not text for chapter 1.
                            GameData.chapter = 2;
                            GameData.step = 0;
                            loadNewRegion(1, (byte) 91);
                            this.elapsed = 0;
                            resetState2();
                            placeSprite(1, 13, 13);
                            StringBuffer stringBuffer = new StringBuffer();
                            stringBuffer.append("scenario_");
                            stringBuffer.append(GameData.chapter);
                            stringBuffer.append("_");
                            stringBuffer.append(GameData.step);
                            this.message = this.random.loadText(stringBuffer.toString());
                            this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
                            this.delay = 0;
                        }
                        this.keyConsumed = true;
                    }
                    this.needsRedraw = true;
                }
                break;
            case 2:
                if (keyCode == -5) {
                    // Steps 13, 16 and 18 each run their entry branch once on arrival, and select
                    // presses are ignored at that step afterwards.
                    if (GameData.step == 13 || GameData.step == 16 || GameData.step == 18)
                        return;
                    this.keyConsumed = false;
                    this.elapsed++;
                    if (this.elapsed >= this.scenarioIndex) {
                        if (this.config.heroPortraits[0] != null) {
                            this.config.heroPortraits[0] = null;
                            this.config.heroPortraits[1] = null;
                            this.config.heroPortraits[2] = null;
                            this.config.heroPortraits[3] = null;
                            this.config.heroPortraits[4] = null;
                            this.config.heroPortraits[5] = null;
                        }
                        if (this.config.itemIcons[1] == null) {
                            this.config.itemIcons[1] = this.imageLoader.loadImage("/image/inven/item_2");
                            this.config.itemIcons[2] = this.imageLoader.loadImage("/image/inven/item_3");
                            this.config.itemIcons[3] = this.imageLoader.loadImage("/image/inven/item_4");
                            this.config.itemIcons[4] = this.imageLoader.loadImage("/image/inven/item_5");
                        }
                        this.message = null;
                        this.elapsed = 0;
                        GameData.step++;
                        int i;
                        if (GameData.step == 1) {
                            this.advance = true;
                            this.nextScreen = 5;
                        } else if (GameData.step == 2) {
                            GameData.eventFlags[9] = 1;
                            this.advance = true;
                            this.nextScreen = 5;
                        } else if (GameData.step == 3) {
                            GameData.unlockFlags[0][3] = 1;
                            GameData.unlockFlags[0][4] = 1;
                            this.nextScreen = 2;
                        } else if (GameData.step == 4) {
                            this.nextScreen = 5;
                        } else if (GameData.step == 5) {
                            // These fixed-cell writes need tileMap to have at least 16 rows and
                            // row 15 at least 4 entries, or the write throws
                            // ArrayIndexOutOfBoundsException.
                            this.tileMap[15][3] = 0;
                            GameData.groupFlags[2] = 1;
                            // activeIndex, order, slotOrder and cursor2 go back to their starting
                            // values, with order and slotOrder as {0, 1, 2}. This same reset
                            // recurs at several steps.
                            this.activeIndex = 0;
                            this.order[0] = 0;
                            this.order[1] = 1;
                            this.order[2] = 2;
                            this.slotOrder[0] = 0;
                            this.slotOrder[1] = 1;
                            this.slotOrder[2] = 2;
                            this.cursor2 = 0;
                            for (byte b = 0; b < 7; b++)
                                advanceUnit(2);
                            this.nextScreen = 5;
                        } else if (GameData.step == 6) {
                            GameData.groupFlags[2] = 0;
                            this.activeIndex = 0;
                            this.order[0] = 0;
                            this.order[1] = 1;
                            this.order[2] = 2;
                            this.slotOrder[0] = 0;
                            this.slotOrder[1] = 1;
                            this.slotOrder[2] = 2;
                            this.cursor2 = 0;
                            this.nextScreen = 5;
                        } else if (GameData.step == 7) {
                            this.advance = true;
                            this.nextScreen = 5;
                        } else if (GameData.step == 8) {
                            this.advance = true;
                            this.nextScreen = 5;
                        } else if (GameData.step == 9) {
                            this.nextScreen = 2;
                        } else if (GameData.step == 10) {
                            for (i = 0; i < 3; i++) {
                                // Each total is the base value plus the slot sum, cast to short. A
                                // base of 100 with a slot sum of 25 gives 125, while a total above
                                // 32767 wraps to a negative value. The same three-entry recompute
                                // recurs at several steps.
                                GameData.totalStatPrimary[i] = (short)(GameData.baseStatPrimary[i] + equipmentBonus(i, 5));
                                GameData.totalStatSecondary[i] = (short)(GameData.baseStatSecondary[i] + equipmentBonus(i, 6));
                            }
                            this.nextScreen = 2;
                        } else if (GameData.step == 11) {
                            for (i = 0; i < 3; i++) {
                                GameData.totalStatPrimary[i] = (short)(GameData.baseStatPrimary[i] + equipmentBonus(i, 5));
                                GameData.totalStatSecondary[i] = (short)(GameData.baseStatSecondary[i] + equipmentBonus(i, 6));
                            }
                            this.nextScreen = 2;
                        } else if (GameData.step == 12) {
                            loadNewRegion(0, (byte) 101);
                            this.elapsed = 0;
                            resetState2();
                            placeSprite(0, 6, 12);
                            for (i = 0; i < 3; i++) {
                                GameData.totalStatPrimary[i] = (short)(GameData.baseStatPrimary[i] + equipmentBonus(i, 5));
                                GameData.totalStatSecondary[i] = (short)(GameData.baseStatSecondary[i] + equipmentBonus(i, 6));
                            }
                            StringBuffer stringBuffer = new StringBuffer();
                            stringBuffer.append("scenario_");
                            stringBuffer.append(GameData.chapter);
                            stringBuffer.append("_");
                            stringBuffer.append(GameData.step);
                            this.message = this.random.loadText(stringBuffer.toString());
                            this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
                            this.delay = 0;
                        } else if (GameData.step == 13) {
                            this.direction2 = 0;
                        } else if (GameData.step == 15) {
                            resetArrays();
                            GameData.groupFlags[1] = 0;
                            this.advance = true;
                            this.activeIndex = 0;
                            this.order[0] = 0;
                            this.order[1] = 1;
                            this.order[2] = 2;
                            this.slotOrder[0] = 0;
                            this.slotOrder[1] = 1;
                            this.slotOrder[2] = 2;
                            this.cursor2 = 0;
                            this.direction2 = 0;
                            this.nextScreen = 5;
                        } else if (GameData.step == 16) {
                            this.direction2 = 2;
                        } else if (GameData.step == 18) {
                            GameData.groupFlags[2] = 1;
                            this.activeIndex = 0;
                            this.order[0] = 0;
                            this.order[1] = 1;
                            this.order[2] = 2;
                            this.slotOrder[0] = 0;
                            this.slotOrder[1] = 1;
                            this.slotOrder[2] = 2;
                            this.cursor2 = 0;
                            reorderSlots(1);
                            for (i = 0; i < 5; i++)
                                advanceUnit(2);
                            this.nextScreen = 5;
                        } else if (GameData.step == 20) {
                            this.nextScreen = 2;
                        } else if (GameData.step == 21) {
                            this.nextScreen = 2;
                        } else if (GameData.step == 22) {
                            GameData.groupFlags[1] = 1;
                            this.advance = true;
                            this.activeIndex = 0;
                            this.order[0] = 0;
                            this.order[1] = 1;
                            this.order[2] = 2;
                            this.slotOrder[0] = 0;
                            this.slotOrder[1] = 1;
                            this.slotOrder[2] = 2;
                            this.cursor2 = 0;
                            for (byte b2 = 0; b2 < 3; b2++)
                                advanceUnit(1);
                            GameData.unlockFlags[1][6] = 1;
                            GameData.unlockFlags[1][7] = 1;
                            this.nextScreen = 2;
                        } else if (GameData.step == 24) {
                            this.nextScreen = 5;
                        } else if (GameData.step == 25) {
                            this.tileMap[11][14] = 0;
                            this.tileMap[12][13] = 22;
                            StringBuffer stringBuffer = new StringBuffer();
                            stringBuffer.append("scenario_");
                            stringBuffer.append(GameData.chapter);
                            stringBuffer.append("_");
                            stringBuffer.append(GameData.step);
                            this.message = this.random.loadText(stringBuffer.toString());
                            this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
                        } else if (GameData.step == 26) {
                            loadNewRegion(1, (byte) 71);
                            this.elapsed = 0;
                            // The chapter and step change first, so the text loaded below is
                            // "scenario_3_0".
                            GameData.chapter = 3;
                            GameData.step = 0;
                            StringBuffer stringBuffer = new StringBuffer();
                            stringBuffer.append("scenario_");
                            stringBuffer.append(GameData.chapter);
                            stringBuffer.append("_");
                            stringBuffer.append(GameData.step);
                            this.message = this.random.loadText(stringBuffer.toString());
                            this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
                            this.delay = 0;
                        }
                        this.keyConsumed = true;
                    }
                    this.needsRedraw = true;
                }
                break;
            case 3:
                if (keyCode == -5) {
                    if (GameData.step == 8 || GameData.step == 10 || GameData.step == 13)
                        return;
                    this.keyConsumed = false;
                    this.elapsed++;
                    if (this.elapsed >= this.scenarioIndex) {
                        if (this.config.heroPortraits[0] != null) {
                            this.config.heroPortraits[0] = null;
                            this.config.heroPortraits[1] = null;
                            this.config.heroPortraits[2] = null;
                            this.config.heroPortraits[3] = null;
                            this.config.heroPortraits[4] = null;
                            this.config.heroPortraits[5] = null;
                        }
                        if (this.config.itemIcons[1] == null) {
                            this.config.itemIcons[1] = this.imageLoader.loadImage("/image/inven/item_2");
                            this.config.itemIcons[2] = this.imageLoader.loadImage("/image/inven/item_3");
                            this.config.itemIcons[3] = this.imageLoader.loadImage("/image/inven/item_4");
                            this.config.itemIcons[4] = this.imageLoader.loadImage("/image/inven/item_5");
                        }
                        this.message = null;
                        this.elapsed = 0;
                        GameData.step++;
                        if (GameData.step == 1) {
                            this.advance = true;
                            this.nextScreen = 5;
                        } else if (GameData.step == 2) {
                            GameData.unlockFlags[0][6] = 1;
                            GameData.unlockFlags[0][7] = 1;
                            this.nextScreen = 2;
                        } else if (GameData.step == 3) {
                            this.nextScreen = 5;
                        } else if (GameData.step == 4) {
                            this.nextScreen = 2;
                        } else if (GameData.step == 5) {
                            this.nextScreen = 2;
                        } else if (GameData.step == 6) {
                            this.nextScreen = 2;
                        } else if (GameData.step == 7) {
                            this.direction2 = 2;
                            this.nextScreen = 6;
                        } else if (GameData.step == 8) {
                            this.direction2 = 2;
                        } else if (GameData.step == 12) {
                            this.nextScreen = 2;
                        } else if (GameData.step == 13) {
                            GameData.unlockFlags[2][6] = 1;
                            GameData.unlockFlags[2][7] = 1;
                            this.advance = true;
                            this.nextScreen = 5;
                        } else if (GameData.step == 15) {
                            GameData.unlockFlags[1][9] = 1;
                            GameData.unlockFlags[1][10] = 1;
                            this.nextScreen = 2;
                        } else if (GameData.step == 16) {
                            resetArrays();
                            GameData.groupFlags[1] = 0;
                            this.activeIndex = 0;
                            this.order[0] = 0;
                            this.order[1] = 1;
                            this.order[2] = 2;
                            this.slotOrder[0] = 0;
                            this.slotOrder[1] = 1;
                            this.slotOrder[2] = 2;
                            this.cursor2 = 0;
                            reorderSlots(1);
                            // No text is loaded on this chapter change: message stays null and
                            // scenarioIndex keeps its last value. The same holds for the moves
                            // into chapters 5 and 6.
                            GameData.chapter = 4;
                            GameData.step = 0;
                            this.nextScreen = 5;
                        }
                        this.keyConsumed = true;
                    }
                    this.needsRedraw = true;
                }
                break;
            case 4:
                if (keyCode == -5) {
                    // Steps 1, 4 and 8 each run their entry branch on arrival, then ignore select.
                    if (GameData.step == 1 || GameData.step == 4 || GameData.step == 8)
                        return;
                    this.keyConsumed = false;
                    this.elapsed++;
                    if (this.elapsed >= this.scenarioIndex) {
                        if (this.config.heroPortraits[0] != null) {
                            this.config.heroPortraits[0] = null;
                            this.config.heroPortraits[1] = null;
                            this.config.heroPortraits[2] = null;
                            this.config.heroPortraits[3] = null;
                            this.config.heroPortraits[4] = null;
                            this.config.heroPortraits[5] = null;
                        }
                        if (this.config.itemIcons[1] == null) {
                            this.config.itemIcons[1] = this.imageLoader.loadImage("/image/inven/item_2");
                            this.config.itemIcons[2] = this.imageLoader.loadImage("/image/inven/item_3");
                            this.config.itemIcons[3] = this.imageLoader.loadImage("/image/inven/item_4");
                            this.config.itemIcons[4] = this.imageLoader.loadImage("/image/inven/item_5");
                        }
                        this.message = null;
                        this.elapsed = 0;
                        GameData.step++;
                        int i;
                        if (GameData.step == 1) {
                            this.direction2 = 2;
                        } else if (GameData.step == 3) {
                            loadNewRegion(0, (byte) 101);
                            this.elapsed = 0;
                            resetState2();
                            placeSprite(0, 17, 5);
                            StringBuffer stringBuffer = new StringBuffer();
                            stringBuffer.append("scenario_");
                            stringBuffer.append(GameData.chapter);
                            stringBuffer.append("_");
                            stringBuffer.append(GameData.step);
                            this.message = this.random.loadText(stringBuffer.toString());
                            this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
                            this.delay = 0;
                        } else if (GameData.step == 4) {
                            for (i = 0; i < 3; i++) {
                                GameData.totalStatPrimary[i] = (short)(GameData.baseStatPrimary[i] + equipmentBonus(i, 5));
                                GameData.totalStatSecondary[i] = (short)(GameData.baseStatSecondary[i] + equipmentBonus(i, 6));
                            }
                            resetArrays();
                            GameData.groupFlags[2] = 0;
                            this.advance = true;
                            this.activeIndex = 0;
                            this.order[0] = 0;
                            this.order[1] = 1;
                            this.order[2] = 2;
                            this.slotOrder[0] = 0;
                            this.slotOrder[1] = 1;
                            this.slotOrder[2] = 2;
                            this.cursor2 = 0;
                            this.nextScreen = 5;
                        } else if (GameData.step == 6) {
                            this.nextScreen = 2;
                        } else if (GameData.step == 7) {
                            GameData.mapId = 14;
                            loadNewRegion(2, (byte) 81);
                            this.elapsed = 0;
                            resetState2();
                            placeSprite(2, 30, 45);
                            this.direction2 = 1;
                            StringBuffer stringBuffer = new StringBuffer();
                            stringBuffer.append("scenario_");
                            stringBuffer.append(GameData.chapter);
                            stringBuffer.append("_");
                            stringBuffer.append(GameData.step);
                            this.message = this.random.loadText(stringBuffer.toString());
                            this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
                            this.delay = 0;
                        } else if (GameData.step == 8) {
                            for (i = 0; i < 3; i++) {
                                GameData.totalStatPrimary[i] = (short)(GameData.baseStatPrimary[i] + equipmentBonus(i, 5));
                                GameData.totalStatSecondary[i] = (short)(GameData.baseStatSecondary[i] + equipmentBonus(i, 6));
                            }
                            this.advance = true;
                            GameData.unlockFlags[2][9] = 1;
                            GameData.unlockFlags[2][10] = 1;
                            this.nextScreen = 5;
                        } else if (GameData.step == 10) {
                            // Both cells are in row 9, which must hold at least 34 entries.
                            this.tileMap[9][32] = 0;
                            this.tileMap[9][33] = 0;
                            GameData.groupFlags[1] = 1;
                            this.advance = true;
                            this.activeIndex = 0;
                            this.order[0] = 0;
                            this.order[1] = 1;
                            this.order[2] = 2;
                            this.slotOrder[0] = 0;
                            this.slotOrder[1] = 1;
                            this.slotOrder[2] = 2;
                            this.cursor2 = 0;
                            for (byte b = 0; b < 5; b++)
                                advanceUnit(1);
                            GameData.chapter = 5;
                            GameData.step = 0;
                            this.nextScreen = 5;
                        }
                        this.keyConsumed = true;
                    }
                    this.needsRedraw = true;
                }
                break;
            case 5:
                if (keyCode == -5) {
                    // Step 1 is entered from step 0 with nextScreen 5 and then ignores select.
                    if (GameData.step == 1)
                        return;
                    this.keyConsumed = false;
                    this.elapsed++;
                    if (this.elapsed >= this.scenarioIndex) {
                        if (this.config.heroPortraits[0] != null) {
                            this.config.heroPortraits[0] = null;
                            this.config.heroPortraits[1] = null;
                            this.config.heroPortraits[2] = null;
                            this.config.heroPortraits[3] = null;
                            this.config.heroPortraits[4] = null;
                            this.config.heroPortraits[5] = null;
                        }
                        if (this.config.itemIcons[1] == null) {
                            this.config.itemIcons[1] = this.imageLoader.loadImage("/image/inven/item_2");
                            this.config.itemIcons[2] = this.imageLoader.loadImage("/image/inven/item_3");
                            this.config.itemIcons[3] = this.imageLoader.loadImage("/image/inven/item_4");
                            this.config.itemIcons[4] = this.imageLoader.loadImage("/image/inven/item_5");
                        }
                        this.message = null;
                        this.elapsed = 0;
                        GameData.step++;
                        if (GameData.step == 1) {
                            this.nextScreen = 5;
                        } else if (GameData.step == 3) {
                            GameData.groupFlags[2] = 1;
                            this.activeIndex = 0;
                            this.order[0] = 0;
                            this.order[1] = 1;
                            this.order[2] = 2;
                            this.slotOrder[0] = 0;
                            this.slotOrder[1] = 1;
                            this.slotOrder[2] = 2;
                            this.cursor2 = 0;
                            for (byte b = 0; b < 10; b++)
                                advanceUnit(2);
                            this.nextScreen = 2;
                        } else if (GameData.step == 4) {
                            this.tileMap[5][24] = 39;
                            this.advance = true;
                            GameData.chapter = 6;
                            GameData.step = 0;
                            this.nextScreen = 5;
                        }
                        this.keyConsumed = true;
                    }
                    this.needsRedraw = true;
                }
                break;
            case 6:
                if (keyCode == -5) {
                    // Steps 4 and 7 run entry branches on arrival. Step 10 has no branch but also
                    // ignores select.
                    if (GameData.step == 4 || GameData.step == 7 || GameData.step == 10)
                        return;
                    this.keyConsumed = false;
                    this.elapsed++;
                    if (this.elapsed >= this.scenarioIndex) {
                        if (this.config.heroPortraits[0] != null) {
                            this.config.heroPortraits[0] = null;
                            this.config.heroPortraits[1] = null;
                            this.config.heroPortraits[2] = null;
                            this.config.heroPortraits[3] = null;
                            this.config.heroPortraits[4] = null;
                            this.config.heroPortraits[5] = null;
                        }
                        if (this.config.itemIcons[1] == null) {
                            this.config.itemIcons[1] = this.imageLoader.loadImage("/image/inven/item_2");
                            this.config.itemIcons[2] = this.imageLoader.loadImage("/image/inven/item_3");
                            this.config.itemIcons[3] = this.imageLoader.loadImage("/image/inven/item_4");
                            this.config.itemIcons[4] = this.imageLoader.loadImage("/image/inven/item_5");
                        }
                        this.message = null;
                        this.elapsed = 0;
                        GameData.step++;
                        if (GameData.step == 1) {
                            GameData.unlockFlags[2][12] = 1;
                            GameData.unlockFlags[2][13] = 1;
                            this.nextScreen = 2;
                        } else if (GameData.step == 2) {
                            GameData.unlockFlags[1][12] = 1;
                            GameData.unlockFlags[1][13] = 1;
                            this.nextScreen = 2;
                        } else if (GameData.step == 3) {
                            GameData.unlockFlags[0][9] = 1;
                            GameData.unlockFlags[0][10] = 1;
                            this.nextScreen = 2;
                        } else if (GameData.step == 4) {
                            this.advance = true;
                            this.nextScreen = 5;
                        } else if (GameData.step == 6) {
                            this.nextScreen = 2;
                        } else if (GameData.step == 7) {
                            this.tileMap[27][24] = 41;
                            this.nextScreen = 5;
                        } else if (GameData.step == 9) {
                            this.nextScreen = 2;
                        } else if (GameData.step == 12) {
                            this.nextScreen = 2;
                        } else if (GameData.step == 13) {
                            playSound("/sound/prologue.mid", true, 0);
                            // Chapter and step change before the key is built, so "scenario_7_0"
                            // is loaded. Map tiles are unloaded before buildMapData runs, and
                            // mapId is already 15 by then.
                            GameData.chapter = 7;
                            GameData.step = 0;
                            this.delay = 0;
                            this.imageLoader.unloadMapTiles();
                            resetState2();
                            placeSprite(2, 13, 40);
                            GameData.mapId = 15;
                            this.imageLoader.buildMapData(2, 0);
                            this.direction2 = 1;
                            this.elapsed = 0;
                            StringBuffer stringBuffer = new StringBuffer();
                            stringBuffer.append("scenario_");
                            stringBuffer.append(GameData.chapter);
                            stringBuffer.append("_");
                            stringBuffer.append(GameData.step);
                            this.message = this.random.loadText(stringBuffer.toString());
                            this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
                        }
                        this.keyConsumed = true;
                    }
                    this.needsRedraw = true;
                }
                break;
            case 7:
                if (keyCode == -5) {
                    // Steps 0 to 3 of this chapter ignore select. From step 4 on, every advance
                    // just moves to the next step and sets nextScreen to 5, and the chapter never
                    // changes from here.
                    if (GameData.step < 4)
                        return;
                    this.keyConsumed = false;
                    this.elapsed++;
                    if (this.elapsed >= this.scenarioIndex) {
                        if (this.config.heroPortraits[0] != null) {
                            this.config.heroPortraits[0] = null;
                            this.config.heroPortraits[1] = null;
                            this.config.heroPortraits[2] = null;
                            this.config.heroPortraits[3] = null;
                            this.config.heroPortraits[4] = null;
                            this.config.heroPortraits[5] = null;
                        }
                        if (this.config.itemIcons[1] == null) {
                            this.config.itemIcons[1] = this.imageLoader.loadImage("/image/inven/item_2");
                            this.config.itemIcons[2] = this.imageLoader.loadImage("/image/inven/item_3");
                            this.config.itemIcons[3] = this.imageLoader.loadImage("/image/inven/item_4");
                            this.config.itemIcons[4] = this.imageLoader.loadImage("/image/inven/item_5");
                        }
                        this.message = null;
                        this.elapsed = 0;
                        GameData.step++;
                        this.nextScreen = 5;
                    }
                    this.needsRedraw = true;
                }
                break;
            default:
                break;
        }
    }
}
