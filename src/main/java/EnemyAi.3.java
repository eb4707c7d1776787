import javax.microedition.lcdui.Graphics;

public class EnemyAi {
    static final int KEY_CODE_130 = 130;
    static final int STATE_LEVEL_START = 3;
    static final int STATE_TRY = 101;
    static final int ARENA_CENTER = 33;
    static final int STATE_SELECT = 42;
    static final int FRAME_LIMIT = 47;
    static final int STATE_SPRITES = 6;
    static final int STATE_LEVELUP = 14;
    static final int DEFAULT_DELAY = 21;
    SaveManager random;
    SceneLoader imageLoader;
    SpriteSet[] sprites = new SpriteSet[4];
    Graphics graphics;
    int nextScreen;
    int delay;
    int phase;
    boolean needsRedraw;
    boolean keyConsumed;
    int cursor;
    int cursorRow;
    byte altMode;
    int elapsed;
    int blinkPhase;
    boolean blink;
    String message;
    int scenarioIndex;
    byte frameIndex;
    int frameTimer;
    byte frameStep;
    byte menuLevel;
    byte[] colorCodes = {111, 111, 111};
    int[][] slotStats = new int[3][8];
    byte activeIndex;
    byte[] order = {0, 1, 2};
    byte[] slotOrder = {0, 1, 2};
    byte savedIndex;
    byte[] savedTurnOrder = new byte[3];
    byte[] buffer = new byte[3];
    byte cursor2;
    byte mode2;
    byte stateCode;
    int delay2 = 0;
    int lastKey = 0;
    int accumulatedLoad = 0;
    byte actionId;
    SceneRenderer config;
    public int hitCount;
    Settings settings;
    public boolean fromMenu = false;
    public int fieldIndex = 0;
    public int coins;
    public int score;
    public int highScore;
    public int timeLimit = 80;
    public static boolean debugMode = false;
    public static boolean inGameScreen = false;
    public static boolean cheatEnabled = false;
    public boolean firstRun = true;
    public static boolean drawHud = false;
    public boolean canScroll = false;

    public void showSoundTestPage(int keyCode) {
        this.canScroll = false;
        this.actionId = 0;
        if (keyCode == -5) {
            this.needsRedraw = false;
            this.keyConsumed = false;
            this.elapsed = 0;
            this.playSound("/sound/menu_select.wav", false, 1);
            switch (this.cursor) {
                case 0: {
                    this.nextScreen = 30;
                    break;
                }
                case 1: {
                    this.cursorRow = 0;
                    this.nextScreen = 131;
                    break;
                }
                case 2: {
                    this.delay = 3;
                    this.nextScreen = 36;
                    break;
                }
                case 3: {
                    this.cursorRow = 0;
                    this.nextScreen = 39;
                    break;
                }
                case 4: {
                    this.message = null;
                    this.message = this.random.loadText("explain");
                    // The number is read from the two characters just before the last '$' in the
                    // text. Without a '$', or with fewer than two characters before it, substring
                    // throws; a non-numeric pair makes parseInt throw. Neither is caught in this
                    // method.
                    this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    this.cursorRow = 0;
                    this.delay = 3;
                    this.nextScreen = 35;
                    break;
                }
                case 5: {
                    // This entry leaves nextScreen unchanged, so the same screen is just redrawn.
                    this.settings.urlPending = false;
                    break;
                }
                case 6: {
                    this.cursorRow = 0;
                    this.delay = 3;
                    this.nextScreen = 32;
                    break;
                }
            }
            this.needsRedraw = true;
        } else if (keyCode == -1 || keyCode == -3) {
            this.needsRedraw = false;
            this.playSound("/sound/menu_move.wav", false, 1);
            this.keyConsumed = false;
            this.blink = false;
            // elapsed and blink record the direction of the last move: 2/false after stepping
            // forward, 1/true after stepping back.
            this.elapsed = 2;
            ++this.cursor;
            // The menu has seven entries (0..6) and the cursor wraps at both ends.
            if (this.cursor > 6) {
                this.cursor = 0;
            }
            this.needsRedraw = true;
        } else if (keyCode == -2 || keyCode == -4) {
            this.needsRedraw = false;
            this.playSound("/sound/menu_move.wav", false, 1);
            this.keyConsumed = false;
            this.blink = true;
            this.elapsed = 1;
            --this.cursor;
            if (this.cursor < 0) {
                this.cursor = 6;
            }
            this.needsRedraw = true;
        }
    }

    public void updateAudio() {
        this.settings.exitApp();
    }

    public void handleTitleKey2(int keyCode) {
        if (keyCode == -5) {
            this.keyConsumed = false;
            // Any cursor other than 0 selects the alternate mode and resets the cursor for the
            // next screen.
            if (this.cursor == 0) {
                this.altMode = 0;
            } else {
                this.cursor = 0;
                this.altMode = 1;
            }
            // With no saves, the alternate mode falls back to mode 0 and shows screen 103. delay
            // holds the screen to return to (30).
            if (GameData.saveCount == 0 && this.altMode == 1) {
                this.altMode = 0;
                this.delay = 30;
                this.nextScreen = 103;
            } else {
                if (this.altMode == 1) {
                    // The next menu's cursor starts at 0 only when the record exists and byte 8 is
                    // non-zero. A record shorter than 9 bytes would throw here.
                    byte[] data = this.random.loadRecord("game_data_12");
                    if (data == null || data[8] == 0) {
                        this.cursor = 1;
                    } else {
                        this.cursor = 0;
                    }
                } else {
                    byte[] data = this.random.loadRecord("game_data_10");
                    byte[] data1 = this.random.loadRecord("game_data_11");
                    // Either of the two records having byte 8 set is enough to start on entry 0.
                    if (data != null && data[8] != 0 || data1 != null && data1[8] != 0) {
                        this.cursor = 0;
                    } else {
                        this.cursor = 1;
                    }
                }
                this.nextScreen = 101;
            }
            this.playSound("/sound/menu_select.wav", false, 1);
            this.needsRedraw = true;
        } else if (keyCode == -1 || keyCode == -2) {
            this.keyConsumed = false;
            if (this.cursor == 0) {
                this.cursor = 1;
            } else {
                this.cursor = 0;
            }
            this.playSound("/sound/menu_move.wav", false, 1);
            this.needsRedraw = true;
        } else if (keyCode == -7) {
            this.keyConsumed = false;
            this.cursor = 0;
            this.nextScreen = 3;
            this.playSound("/sound/menu_select.wav", false, 1);
            this.needsRedraw = true;
        }
    }

    public void handleBackKey(int keyCode) {
        if (keyCode == -5 || keyCode == -6) {
            this.keyConsumed = false;
            this.cursor = 0;
            // delay holds the screen to go back to. Leaving 32 arms a second back step to 101, so
            // backing out of 103 then 32 ends at 101.
            this.nextScreen = this.delay;
            if (this.delay == 32) {
                this.delay = 101;
            }
            this.playSound("/sound/menu_select.wav", false, 1);
            this.needsRedraw = true;
        }
    }

    public void handleDismissKey(int keyCode) {
        if (keyCode == -5 || keyCode == -6) {
            this.keyConsumed = false;
            this.cursor = 0;
            this.nextScreen = 32;
            this.playSound("/sound/menu_select.wav", false, 1);
            this.needsRedraw = true;
        }
    }

    public void handleOptionsKey(int keyCode) {
        if (keyCode == -5) {
            this.keyConsumed = false;
            this.playSound("/sound/menu_select.wav", false, 1);
            if (this.cursor == 0) {
                if (this.altMode == 1) {
                    // 32 is stored as the return screen for handleBackKey once screen 103 is
                    // dismissed.
                    this.delay = 32;
                    this.nextScreen = 103;
                    this.needsRedraw = true;
                } else {
                    this.fromMenu = false;
                    // Screen 32 is entered with 101 as its return screen.
                    this.delay = 101;
                    this.nextScreen = 32;
                    this.needsRedraw = true;
                }
            } else if (this.cursor == 1) {
                this.cursor = 0;
                this.fromMenu = false;
                this.firstRun = true;
                this.startLevel(3, 4);
            }
        } else if (keyCode == -1 || keyCode == -2) {
            this.keyConsumed = false;
            if (this.cursor == 0) {
                this.cursor = 1;
            } else {
                this.cursor = 0;
            }
            this.playSound("/sound/menu_move.wav", false, 1);
            this.needsRedraw = true;
        } else if (keyCode == -7) {
            this.keyConsumed = false;
            this.cursor = 0;
            this.nextScreen = 30;
            this.playSound("/sound/menu_select.wav", false, 1);
            this.needsRedraw = true;
        }
    }


    void playTutorialDialog() {
        this.config.updateUnits();
        // Waits until the fifth call before acting, so the unit update runs for a few frames
        // first.
        ++this.elapsed;
        if (this.elapsed > 4) {
            this.elapsed = 0;
            // Snapshot of the turn order and slot layout. The scripted stages below overwrite
            // them, and handleTurnEnd restores this copy when elapsed is 1 after the fight.
            this.savedIndex = this.activeIndex;
            this.savedTurnOrder[0] = this.order[0];
            this.savedTurnOrder[1] = this.order[1];
            this.savedTurnOrder[2] = this.order[2];
            this.buffer[0] = this.slotOrder[0];
            this.buffer[1] = this.slotOrder[1];
            this.buffer[2] = this.slotOrder[2];
            for (int i = 0; i < this.sprites.length; ++i) {
                if (this.sprites[i] == null) continue;
                this.sprites[i].setMoveSpeed();
            }
            // Each tutorial is shown once. It runs while its event flag is still 0 and takes
            // priority over the scripted stages below.
            if (GameData.eventFlags[27] == 0 && GameData.chapter == 1 && GameData.stage >= 3) {
                this.config.backgroundImage = this.imageLoader.loadImage("/image/common/tutorial");
                this.message = this.random.loadText("tutorial_9");
                // the two characters before the last '$' hold the number
                this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                this.actionId = 17;
                this.nextScreen = 104;
            } else if (GameData.eventFlags[29] == 0 && GameData.chapter == 2 && GameData.stage >= 5) {
                this.message = this.random.loadText("char_help_1");
                this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                this.nextScreen = 62;
            } else if (GameData.world == 4 && GameData.chapter == 2 && GameData.stage == 3) {
                this.resetArrays();
                this.activeIndex = 0;
                this.cursor2 = 0;
                this.order[0] = 0;
                this.order[1] = 1;
                this.order[2] = 2;
                this.slotOrder[0] = 0;
                this.slotOrder[1] = 1;
                this.slotOrder[2] = 2;
                GameData.inParty[1] = 0;
                this.cursor = 0;
                this.cursorRow = 1;
                this.keyConsumed = false;
                this.nextScreen = 64;
            } else if (GameData.world == 4 && GameData.chapter == 3 && GameData.stage == 2) {
                this.resetArrays();
                this.activeIndex = 0;
                this.cursor2 = 0;
                this.order[0] = 0;
                this.order[1] = 1;
                this.order[2] = 2;
                this.slotOrder[0] = 0;
                this.slotOrder[1] = 1;
                this.slotOrder[2] = 2;
                GameData.inParty[1] = 0;
                GameData.inParty[2] = 0;
                this.cursor = 0;
                this.cursorRow = 2;
                this.keyConsumed = false;
                this.nextScreen = 64;
            } else if (GameData.world == 11 && GameData.chapter == 2 && GameData.stage == 22) {
                this.resetArrays();
                System.out.println("!!!!!!!!!!!!!!!!");
                this.activeIndex = 1;
                this.cursor2 = 0;
                this.order[0] = 1;
                this.order[1] = 0;
                this.order[2] = 2;
                this.slotOrder[0] = 1;
                this.slotOrder[1] = 0;
                this.slotOrder[2] = 2;
                GameData.inParty[0] = 0;
                GameData.inParty[2] = 0;
                this.cursor = 1;
                this.cursorRow = 2;
                this.keyConsumed = false;
                this.nextScreen = 64;
            } else if (GameData.world == 14 && GameData.chapter == 3 && GameData.stage == 15) {
                this.resetArrays();
                this.activeIndex = 1;
                this.cursor2 = 0;
                this.order[0] = 1;
                this.order[1] = 0;
                this.order[2] = 2;
                this.slotOrder[0] = 1;
                this.slotOrder[1] = 0;
                this.slotOrder[2] = 2;
                GameData.inParty[0] = 0;
                GameData.inParty[2] = 0;
                this.cursor = 1;
                this.cursorRow = 3;
                this.keyConsumed = false;
                this.nextScreen = 64;
            } else if (GameData.world == 24 && GameData.chapter == 6 && GameData.stage == 1) {
                this.resetArrays();
                this.activeIndex = 2;
                this.cursor2 = 0;
                this.order[0] = 1;
                this.order[1] = 2;
                this.order[2] = 0;
                this.slotOrder[0] = 2;
                this.slotOrder[1] = 0;
                this.slotOrder[2] = 1;
                GameData.inParty[0] = 0;
                GameData.inParty[1] = 0;
                this.cursor = 2;
                this.cursorRow = 4;
                this.keyConsumed = false;
                this.nextScreen = 64;
            } else if (GameData.world == 24 && GameData.chapter == 6 && GameData.stage == 2) {
                this.resetArrays();
                this.activeIndex = 1;
                this.cursor2 = 0;
                this.order[0] = 1;
                this.order[1] = 0;
                this.order[2] = 2;
                this.slotOrder[0] = 1;
                this.slotOrder[1] = 0;
                this.slotOrder[2] = 2;
                GameData.inParty[0] = 0;
                GameData.inParty[2] = 0;
                this.cursor = 1;
                this.cursorRow = 4;
                this.keyConsumed = false;
                this.nextScreen = 64;
            } else if (GameData.world == 24 && GameData.chapter == 6 && GameData.stage == 3) {
                this.resetArrays();
                this.activeIndex = 0;
                this.cursor2 = 0;
                this.order[0] = 0;
                this.order[1] = 1;
                this.order[2] = 2;
                this.slotOrder[0] = 0;
                this.slotOrder[1] = 1;
                this.slotOrder[2] = 2;
                GameData.inParty[1] = 0;
                GameData.inParty[2] = 0;
                this.cursor = 0;
                this.cursorRow = 3;
                this.keyConsumed = false;
                this.nextScreen = 64;
            } else {
                // Ordinary stages go straight to screen 63 with the party untouched.
                this.nextScreen = 63;
            }
        }
    }

    void handleVictory() {
        this.updateGame();
        this.config.drawHud();
        boolean allDone = true;
        // allDone stays true only when every sprite slot is null, so the fight ends once all
        // sprites have been removed.
        for (int idx = 0; idx < this.sprites.length; ++idx) {
            if (this.sprites[idx] == null) continue;
            allDone = false;
            // Sprites whose stats[4] is 21 are not updated.
            if (this.sprites[idx].stats[4] != 21) {
                this.updateState(this.sprites[idx]);
            }
        }
        // Toggles every frame so drawing can alternate.
        if (this.blinkPhase == 0) {
            this.blinkPhase = 1;
        } else {
            this.blinkPhase = 0;
        }
        if (allDone) {
            this.keyConsumed = false;
            // lastKey 111 marks a finished fight. handleTurnEnd then starts the next level instead
            // of showing screen 22.
            this.lastKey = 111;
            // Scripted stages skip the reward. elapsed = 1 tells handleTurnEnd to restore the
            // saved party and order.
            if (GameData.world == 4 && GameData.chapter == 2 && GameData.stage == 3) {
                this.cursor = 0;
                this.cursorRow = 1;
                this.elapsed = 1;
            } else if (GameData.world == 4 && GameData.chapter == 3 && GameData.stage == 2) {
                this.cursor = 0;
                this.cursorRow = 2;
                this.elapsed = 1;
            } else if (GameData.world == 11 && GameData.chapter == 2 && GameData.stage == 22) {
                this.cursor = 1;
                this.cursorRow = 2;
                this.elapsed = 1;
            } else if (GameData.world == 14 && GameData.chapter == 3 && GameData.stage == 15) {
                this.cursor = 1;
                this.cursorRow = 3;
                this.elapsed = 1;
            } else if (GameData.world == 24 && GameData.chapter == 6 && GameData.stage == 1) {
                this.cursor = 2;
                this.cursorRow = 4;
                this.elapsed = 1;
            } else if (GameData.world == 24 && GameData.chapter == 6 && GameData.stage == 2) {
                this.cursor = 1;
                this.cursorRow = 4;
                this.elapsed = 1;
            } else if (GameData.world == 24 && GameData.chapter == 6 && GameData.stage == 3) {
                this.cursor = 0;
                this.cursorRow = 3;
                this.elapsed = 1;
            } else {
                int activeCount = 0;
                int clearedCount = 0;
                for (int slot = 0; slot < 3; ++slot) {
                    // clearedCount counts every member in the party. activeCount leaves out those
                    // whose slotStats[...][0] is 7, and only they receive exp.
                    if (GameData.inParty[slot] == 1) {
                        ++clearedCount;
                    }
                    if (GameData.inParty[slot] != 1 || this.slotStats[slot][0] == 7) continue;
                    ++activeCount;
                }
                // Larger parties scale the pooled reward: 2 members give x1.5 and 3 give x2. For
                // example, 40 becomes 60 or 80.
                if (clearedCount == 2) {
                    this.accumulatedLoad = this.accumulatedLoad * 150 / 100;
                } else if (clearedCount == 3) {
                    this.accumulatedLoad = this.accumulatedLoad * 200 / 100;
                }
                for (int slot = 0; slot < 3; ++slot) {
                    // This skip uses the same test as the count above, so the division runs only
                    // when activeCount is at least 1.
                    if (GameData.inParty[slot] != 1 || this.slotStats[slot][0] == 7) continue;
                    // Integer share: 80 split over 3 active members gives 26 each, and the
                    // remaining 2 are lost.
                    GameData.exp[slot] += this.accumulatedLoad / activeCount;
                    // Level-up threshold is 10*lv*lv + 2*lv. For example, lv 3 needs 96 exp.
                    if (GameData.exp[slot] < 10 * (GameData.lv[slot] * GameData.lv[slot]) + 2 * GameData.lv[slot]) continue;
                    this.advanceUnit(slot);
                    // 1 marks a level-up for this slot. 111 means none, and handleTurnEnd resets
                    // all three to 111.
                    this.colorCodes[slot] = 1;
                }
                this.rollResult();
                // elapsed 0 means no party restore is needed in handleTurnEnd.
                this.elapsed = 0;
                this.playSound("/sound/victory.mid", false, 0);
            }
            this.phase = 0;
            this.nextScreen = 21;
        }
    }

    void handleTurnEnd() {
        this.config.drawResultPanel();
        // Phase 0 just waits, toggling blink each frame, until phase is set elsewhere.
        if (this.phase == 0) {
            if (this.blink) {
                this.blink = false;
            } else {
                this.blink = true;
            }
            this.keyConsumed = true;
        } else {
            // elapsed is 1 only after a scripted stage. These branches re-add the members removed
            // in playTutorialDialog.
            if (this.elapsed == 1) {
                if (GameData.world == 4 && GameData.chapter == 2 && GameData.stage == 3) {
                    GameData.inParty[1] = 1;
                } else if (GameData.world == 4 && GameData.chapter == 3 && GameData.stage == 2) {
                    GameData.inParty[1] = 1;
                    GameData.inParty[2] = 1;
                } else if (GameData.world == 11 && GameData.chapter == 2 && GameData.stage == 22) {
                    GameData.inParty[0] = 1;
                    GameData.inParty[2] = 1;
                } else if (GameData.world == 14 && GameData.chapter == 3 && GameData.stage == 15) {
                    GameData.inParty[0] = 1;
                    GameData.inParty[2] = 1;
                } else if (GameData.world == 24 && GameData.chapter == 6 && GameData.stage == 1) {
                    GameData.inParty[0] = 1;
                    GameData.inParty[1] = 1;
                } else if (GameData.world == 24 && GameData.chapter == 6 && GameData.stage == 2) {
                    GameData.inParty[0] = 1;
                    GameData.inParty[2] = 1;
                } else if (GameData.world == 24 && GameData.chapter == 6 && GameData.stage == 3) {
                    GameData.inParty[1] = 1;
                    GameData.inParty[2] = 1;
                }
                // activeIndex and order must be restored before cursor2 is recomputed from
                // them.
                this.activeIndex = this.savedIndex;
                this.order[0] = this.savedTurnOrder[0];
                this.order[1] = this.savedTurnOrder[1];
                this.order[2] = this.savedTurnOrder[2];
                this.slotOrder[0] = this.buffer[0];
                this.slotOrder[1] = this.buffer[1];
                this.slotOrder[2] = this.buffer[2];
                this.cursor2 = this.order[this.activeIndex];
            }
            this.phase = 0;
            this.menuLevel = 0;
            this.elapsed = 0;
            this.cursor = 0;
            this.cursorRow = 0;
            this.mode2 = 0;
            this.stateCode = 0;
            // The level-up help is shown once, and only when slot 0 leveled up. colorCodes is not
            // reset on this path.
            if (GameData.eventFlags[26] == 0 && this.colorCodes[0] == 1) {
                this.message = this.random.loadText("levelup_help");
                this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                this.nextScreen = 62;
            } else if (this.lastKey != 111) {
                this.colorCodes[0] = 111;
                this.colorCodes[1] = 111;
                this.colorCodes[2] = 111;
                this.nextScreen = 22;
            } else {
                // The redraw flag is cleared before startLevel switches to the next level.
                this.needsRedraw = false;
                this.colorCodes[0] = 111;
                this.colorCodes[1] = 111;
                this.colorCodes[2] = 111;
                this.startLevel(61, 5);
            }
        }
    }

    void showIntro() {
        this.config.drawTimeScreen();
        ++this.elapsed;
        // The screen scrolls 5 pixels per frame until it passes 195 plus the screen height. With
        // height 208, that is after 81 frames (405 > 403).
        if (this.elapsed * 5 > 195 + this.config.height) {
            this.elapsed = 0;
            this.delay = 1;
            this.playSound("/sound/intro_2.mid", true, 0);
        } else if (this.delay == 1 && this.elapsed >= 3) {
            this.elapsed = 0;
            this.delay = 2;
        } else if (this.delay == 2 && this.elapsed > 5) {
            this.elapsed = 0;
        }
        this.keyConsumed = true;
    }

    void loadActionScreen() {
        this.config.drawTransition();
        ++this.elapsed;
        // The first wait scales with screen size: on 240x320 it lasts 16 frames and the images
        // load on the 17th.
        if (this.cursor == 0 && this.elapsed > Math.max(this.config.width, this.config.height) / 20) {
            this.elapsed = 0;
            this.imageLoader.loadActionImages(this.imageLoader.code);
            this.config.edgeImages[0] = this.imageLoader.loadImage("/image/action/game");
            this.config.edgeImages[1] = this.imageLoader.loadImage("/image/action/over");
            this.config.edgeImages[2] = this.imageLoader.loadImage("/image/action/game_over");
            this.cursor = 1;
        } else if (this.cursor == 1 && this.elapsed * 15 > this.config.width / 2) {
            this.elapsed = 0;
            this.cursor = 2;
        } else if (this.cursor == 2 && this.elapsed > 9) {
            this.elapsed = 0;
        }
        this.keyConsumed = true;
    }

    void runState() {
        // Both flags are cleared every frame and set again only by the screens that need them.
        drawHud = false;
        inGameScreen = false;
        try {
            switch (this.nextScreen) {
                case 1: {
                    this.updateState(this.nextScreen);
                    break;
                }
                case 2: {
                    this.updateState(this.nextScreen);
                    break;
                }
                case 3: {
                    this.fromMenu = true;
                    this.advanceAnimation();
                    break;
                }
                case 4: {
                    this.updateCountdown();
                    break;
                }
                case 5: {
                    inGameScreen = true;
                    this.updateAndDraw();
                    break;
                }
                case 6: {
                    inGameScreen = true;
                    this.updateFrame();
                    break;
                }
                case 7: {
                    this.updateStory();
                    break;
                }
                case 8: {
                    this.config.drawWorld();
                    this.config.drawStatusOverlay();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 9: {
                    this.updateIntro();
                    break;
                }
                case 10: {
                    this.config.drawMinimap();
                    break;
                }
                case 12: {
                    this.updateRetry();
                    break;
                }
                case 13: {
                    drawHud = true;
                    this.config.drawPersonalStatus();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 14: {
                    drawHud = true;
                    this.config.drawEquipPage();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 15: {
                    drawHud = true;
                    this.config.drawItemPanel2();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 16: {
                    drawHud = true;
                    this.config.drawSkillList();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 17: {
                    drawHud = true;
                    this.config.renderFormationPanel();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 18: {
                    drawHud = true;
                    this.config.renderMissionPanel();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 19: {
                    drawHud = true;
                    this.config.renderHelpPanel();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 21: {
                    this.handleTurnEnd();
                    break;
                }
                case 22: {
                    this.config.drawItemObtained();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 23: {
                    drawHud = true;
                    this.config.drawItemBag();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 25: {
                    drawHud = true;
                    this.config.drawMartialArts();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 26: {
                    drawHud = true;
                    this.config.drawFormationPanel();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 27: {
                    this.showIntro();
                    break;
                }
                case 28: {
                    this.loadActionScreen();
                    break;
                }
                case 29: {
                    drawHud = true;
                    this.config.drawConfirm();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 30: {
                    drawHud = true;
                    this.config.paintModeSelect();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 32: {
                    drawHud = true;
                    this.config.drawStorage();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 35: {
                    drawHud = true;
                    this.config.drawGameInfo();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 36: {
                    drawHud = true;
                    this.config.drawSettings();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 37: {
                    this.config.paintSaveRecords();
                    drawHud = true;
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 39: {
                    drawHud = true;
                    this.config.drawAbout();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 40: {
                    drawHud = true;
                    this.config.drawItemPickup();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 41: {
                    drawHud = true;
                    this.config.drawInnPrompt();
                    // While cursor is 1, the screen keeps redrawing and moves to cursor 2 after 7
                    // frames.
                    if (this.cursor == 1) {
                        ++this.elapsed;
                        if (this.elapsed > 6) {
                            this.elapsed = 0;
                            this.cursor = 2;
                        }
                    } else {
                        this.needsRedraw = false;
                    }
                    this.keyConsumed = true;
                    break;
                }
                case 42: {
                    drawHud = true;
                    this.config.drawMenu();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 43: {
                    drawHud = true;
                    this.config.renderPanel();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 44: {
                    drawHud = true;
                    this.updateSmeltResult();
                    break;
                }
                case 45: {
                    drawHud = true;
                    this.config.drawState();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 46: {
                    drawHud = true;
                    this.config.drawAskFight();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 47: {
                    drawHud = true;
                    this.config.drawTravelDialog();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 48: {
                    drawHud = true;
                    this.config.drawStatusPage();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 49: {
                    drawHud = true;
                    this.config.drawItemPanel();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 50: {
                    drawHud = true;
                    this.config.drawChangeEquipment();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 51: {
                    drawHud = true;
                    this.config.drawSavePanel();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 54: {
                    drawHud = true;
                    this.config.drawExitPanel();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 61: {
                    this.playTutorialDialog();
                    break;
                }
                case 62: {
                    this.config.drawMessage();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 63: {
                    inGameScreen = true;
                    this.handleVictory();
                    break;
                }
                case 64: {
                    this.config.drawBoulderHint();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 71: {
                    drawHud = true;
                    this.config.drawItemGrid();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 72: {
                    drawHud = true;
                    this.config.drawItemDetail();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 73: {
                    drawHud = true;
                    this.config.drawPanel();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 90: {
                    drawHud = true;
                    this.config.drawConsumeItems();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 100: {
                    this.checkEndCondition();
                    break;
                }
                case 101: {
                    drawHud = true;
                    this.config.paintContinueMenu();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 103: {
                    this.config.paintAdvancedLocked();
                    drawHud = true;
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 104: {
                    this.loadTutorial();
                    break;
                }
                case 105: {
                    drawHud = true;
                    this.config.drawTrainingPrompt();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                // This screen sets neither needsRedraw nor keyConsumed.
                case 131: {
                    this.config.paintExitScreen();
                }
            }
        }
        catch (Exception ex) {
            // Any exception from the current screen, such as parseInt on help text, is printed and
            // the frame ends. State already changed before the throw is kept.
            ex.printStackTrace();
        }
    }

}
