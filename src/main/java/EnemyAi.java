import javax.microedition.lcdui.Graphics;

/**
 * Per-frame field logic for the player and map actors: soft-command handling, movement and tile
 * triggers, actor updates, the banner and bottom bar, and conversions between tile indices, map
 * pixels and screen pixels. Tiles are always 16 pixels square.
 */
public class EnemyAi {

    // Mode and state identifiers
    static final int STATE_130 = 130;
    static final int STATE_131 = 131;
    static final int STATE_132 = 132;
    static final int MODE_0 = 0;
    static final int MODE_1 = 1;
    static final int MODE_2 = 2;
    static final int MODE_3 = 3;
    static final int STATE_101 = 101;
    static final int STATE_32 = 32;
    static final int STATE_35 = 35;
    static final int STATE_36 = 36;
    static final int STATE_33 = 33;
    static final int STATE_103 = 103;
    static final int STATE_37 = 37;
    static final int STATE_11 = 11;
    static final int STATE_39 = 39;
    static final int STATE_38 = 38;
    static final int STATE_102 = 102;
    static final int STATE_20 = 20;
    static final int MODE_4 = 4;
    static final int STATE_100 = 100;
    static final int STATE_104 = 104;
    static final int STATE_105 = 105;
    static final int MODE_5 = 5;
    static final int STATE_40 = 40;
    static final int STATE_41 = 41;
    static final int STATE_42 = 42;
    static final int STATE_43 = 43;
    static final int STATE_44 = 44;
    static final int STATE_45 = 45;
    static final int STATE_46 = 46;
    static final int STATE_47 = 47;
    static final int MODE_6 = 6;
    static final int MODE_7 = 7;
    static final int STATE_0 = 0;
    static final int STATE_1 = 1;
    static final int STATE_2 = 2;
    static final int STATE_3 = 3;
    static final int STATE_4 = 4;
    static final int STATE_5 = 5;
    static final int STATE_6 = 6;
    static final int STATE_7 = 7;
    static final int STATE_8 = 8;
    static final int STATE_9 = 9;
    static final int STATE_10 = 10;
    static final int STATE_12 = 12;
    static final int STATE_13 = 13;
    static final int STATE_48 = 48;
    static final int STATE_14 = 14;
    static final int STATE_50 = 50;
    static final int STATE_15 = 15;
    static final int STATE_71 = 71;
    static final int STATE_72 = 72;
    static final int STATE_49 = 49;
    static final int STATE_16 = 16;
    static final int STATE_73 = 73;
    static final int STATE_17 = 17;
    static final int STATE_18 = 18;
    static final int STATE_19 = 19;
    static final int STATE_51 = 51;
    static final int STATE_54 = 54;
    static final int STATE_61 = 61;
    static final int STATE_62 = 62;
    static final int STATE_63 = 63;
    static final int STATE_64 = 64;
    static final int STATE_21 = 21;
    static final int STATE_22 = 22;
    static final int STATE_23 = 23;
    static final int STATE_90 = 90;
    static final int STATE_25 = 25;
    static final int STATE_26 = 26;
    static final int STATE_27 = 27;
    static final int STATE_28 = 28;
    static final int STATE_29 = 29;
    static final int STATE_30 = 30;

    SaveManager saveManager;
    SceneLoader imageLoader;
    OptionsMenu soundPlayer;
    SpriteSet[] sprites;
    Graphics graphics;
    int nextScreen;
    int delay;
    int phase;
    boolean needsRedraw;
    boolean keyConsumed;
    boolean[] finished;
    int cursor;
    int cursorRow;
    int cursorCol;
    int pageIndex;
    byte altMode;
    int elapsed;
    int blinkPhase;
    int hintShown;
    int cooldown;
    int inputState;
    boolean blink;
    byte mode;
    String message;
    int scenarioIndex;
    byte sizeLimit;
    int maxAlpha;
    byte mapCols;
    byte mapRows;
    byte viewColCount;
    byte viewRowCount;
    byte cellWidth;
    byte cellHeight;
    int counter;
    int dirX;
    int moveX;
    int moveY;
    byte direction2;
    byte flag;
    byte animFrame;
    boolean paused;
    boolean moveKeyHeld;
    byte[] colorCodes;
    int anim;
    byte cycleLength;
    int[][] slotStats;
    int[] cooldowns;
    int[][] targets;
    int[][] markerPos;
    byte[] skillFrames;
    byte[] activeSkills;
    int[] bestDistances;
    int[] attackOffsets;
    byte activeIndex;
    byte[] order;
    byte[] slotOrder;
    byte savedIndex;
    byte[] savedTurnOrder;
    byte[] buffer;
    byte cursor2;
    byte[] pendingSwap;
    byte[] commandState;
    int pending;
    byte mode2;
    byte stateCode;
    int delay2;
    int lastKey;
    int level;
    int battleExp;
    byte[] alerts;
    int actionDone;
    int energy;
    byte[][] flags;
    byte[][] lowStatBlink;
    boolean advance;
    byte actionId;
    String label;
    byte[][] tileMap;
    byte[][] groundLayer;
    byte[][] blockLayer;
    byte[][] overlayLayer;
    GameState fieldMonsters;
    SceneRenderer renderer;
    public int screenWidth;
    public int screenHeight;
    public int halfWidth;
    public int halfHeight;
    public int padRight;
    public int padBottom;
    Settings settings;
    public boolean fromMenu;
    public boolean isActive;
    public boolean wasPlaying;
    public int savedTrack;
    boolean battleActive;
    public int[] actionKeys;
    public boolean endOfScenario;
    public int stepSize;
    public int fieldIndex;
    public int[] pointCounts;
    public int moveLimit;
    public int coins;
    public int score;
    public int highScore;
    public int zoomLevel;
    public byte weatherCode;
    public byte lastSlot;
    public byte direction;
    public int targetMonster;
    public boolean flashing;
    public int sightRange;
    public byte soundCode;
    public byte musicCode;
    public byte saveSlot;
    public byte talkPhase;
    SpriteSet[] items;
    public static boolean debugMode;
    public static boolean cheatEnabled;
    public static boolean chase;
    public boolean soundOn;
    public boolean done;
    public boolean paused2;
    public boolean firstRun;
    public static boolean drawHud;
    public static boolean invincible;
    public boolean hasFieldMonsters;
    public boolean isBoss;
    int baseIndex;
    int rangeEnd;
    int itemCount;
    boolean running;

    /**
     * Only codes -6 and -7 do anything; each branches on renderer.exitPage, and any other code or
     * state is ignored.
     */
    public void onCommand(final int n) {
        switch (n) {
            case -6: {
                switch (this.renderer.exitPage) {
                    case 0: {
                        this.keyConsumed = false;
                        this.nextScreen = 3;
                        this.renderer.releaseExitImages();
                        break;
                    }
                    case 1: {
                        this.settings.urlHandled = false;
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
            case -7: {
                switch (this.renderer.exitPage) {
                    case 0: {
                        // The first -7 only arms the exit (state 1); a second -7 while armed ends
                        // the MIDlet.
                        this.renderer.exitPage = 1;
                        int unused = 0;
                        return;
                    }
                    case 1: {
                        // destroyApp runs before notifyDestroyed so the MIDlet gets its cleanup
                        // call before the platform is told it has ended.
                        this.settings.midlet.destroyApp(true);
                        this.settings.midlet.notifyDestroyed();
                        return;
                    }
                    default: {
                        return;
                    }
                }
            }
            default: {
                break;
            }
        }
    }

    public EnemyAi(Settings settings) {
        sprites = new SpriteSet[4];
        finished = new boolean[3];
        fromMenu = false;
        isActive = false;
        battleActive = false;
        actionKeys = new int[] {19, 42};
        endOfScenario = false;
        stepSize = 6;
        fieldIndex = 0;
        moveLimit = 200;
        weatherCode = 0;
        lastSlot = 0;
        direction = 0;
        targetMonster = 0;
        flashing = false;
        sightRange = 80;
        soundCode = 0;
        musicCode = 0;
        saveSlot = 0;
        talkPhase = 0;
        soundOn = true;
        done = false;
        paused2 = false;
        firstRun = true;
        hasFieldMonsters = false;
        isBoss = false;
        sizeLimit = 22;
        maxAlpha = 220;
        mapCols = 40;
        mapRows = 50;
        colorCodes = new byte[] {111, 111, 111};
        slotStats = new int[3][8];
        cooldowns = new int[3];
        targets = new int[3][3];
        markerPos = new int[3][4];
        skillFrames = new byte[] {0, 0, 0};
        activeSkills = new byte[] {0, 0, 0};
        bestDistances = new int[] {99, 0, 0};
        attackOffsets = new int[] {99, 0, 0};
        order = new byte[] {0, 1, 2};
        slotOrder = new byte[] {0, 1, 2};
        savedTurnOrder = new byte[3];
        buffer = new byte[3];
        pendingSwap = new byte[] {99, 99};
        commandState = new byte[3];
        delay2 = 0;
        lastKey = 0;
        level = 1;
        battleExp = 0;
        alerts = new byte[3];
        energy = 100;
        flags = new byte[3][2];
        lowStatBlink = new byte[3][2];
        this.settings = settings;
        screenWidth = settings.screenWidth;
        screenHeight = settings.screenHeight;
        halfWidth = screenWidth / 2;
        halfHeight = screenHeight / 2;
        // Rounds half the screen up to whole tiles, e.g. width 240 gives halfWidth 120, 120 % 16 =
        // 8, so cellWidth is 8.
        cellWidth = (byte)((halfWidth % 16 != 0) ? (halfWidth / 16 + 1) : (halfWidth / 16));
        cellHeight = (byte)((halfHeight % 16 != 0) ? (halfHeight / 16 + 1) : (halfHeight / 16));
        // Pixels by which the rounded-up tile grid overhangs half the screen, e.g. 8 * 16 - 120 =
        // 8.
        padRight = cellWidth * 16 - halfWidth;
        padBottom = cellHeight * 16 - halfHeight;
        // Visible tile count is one centre tile plus cellWidth on each side, e.g. 2 * 8 + 1 = 17
        // columns; isRectInView uses it as the view width.
        viewColCount = (byte)(cellWidth * 2 + 1);
        viewRowCount = (byte)(cellHeight * 2 + 1);
        imageLoader = new SceneLoader(this);
        imageLoader.hookBeforeLoad();
        saveManager = new SaveManager(this);
        elapsed = 0;
        // Row 0 holds 4 groups of three entries and rows 1 and 2 hold 5 groups; with invincible
        // the first two entries of each group become 1 and the third stays 0.
        GameData.skillData[0] = new byte[12];
        GameData.skillData[1] = new byte[15];
        GameData.skillData[2] = new byte[15];
        if (EnemyAi.invincible) {
            int index = 0;
            for (int i = 0; i < 4; ++i) {
                GameData.skillData[0][i * 3] = 1;
                GameData.skillData[0][i * 3 + 1] = 1;
            }
            for (int i = 0; i < 5; ++i) {
                GameData.skillData[1][i * 3] = 1;
                GameData.skillData[1][i * 3 + 1] = 1;
                GameData.skillData[2][i * 3] = 1;
                GameData.skillData[2][i * 3 + 1] = 1;
            }
        }
        // Starts with a redraw pending and every finished flag set.
        needsRedraw = true;
        keyConsumed = true;
        finished[0] = true;
        finished[1] = true;
        finished[2] = true;
    }

    /**
     * Does nothing until pauseSound has set isActive; with chase set, the player is released but not
     * resumed.
     */
    public void resumeSound() {
        if (isActive) {
            this.soundPlayer.releasePlayer();
            if (!EnemyAi.chase) {
                this.soundPlayer.resumeIfNeeded();
            }
        }
    }

    public void pauseSound() {
        this.isActive = true;
        // pendingTrack and playing are read before releasePlayer, so the stored values are the
        // ones from before the release.
        this.savedTrack = this.soundPlayer.pendingTrack;
        this.wasPlaying = this.soundPlayer.playing;
        this.soundPlayer.releasePlayer();
        // cheatEnabled also sets chase, so resumeSound stops calling resumeIfNeeded.
        if (EnemyAi.cheatEnabled) {
            EnemyAi.chase = true;
            EnemyAi.debugMode = true;
        }
    }

    void updateState(int event) {
        switch (event) {
            case 1: {
                this.renderer.paintLoadingBar();
                break;
            }
            case 2: {
                this.battleActive = true;
                this.renderer.paintAnimation();
                this.elapsed++;
                int unused = 0;
                int span;
                // span is the longer screen side plus its centre, e.g. width 240 with centerX 120
                // gives 360.
                if (this.renderer.width > this.renderer.height) {
                    span = this.renderer.width + this.renderer.centerX;
                }
                else {
                    span = this.renderer.height + this.renderer.centerY;
                }
                // elapsed rises once per call, so each sound starts on exactly one frame:
                // battle.mid at 5, field_3.mid at 30.
                if (this.elapsed == 30) {
                    this.playSound("/sound/field_3.mid", true, 0);
                }
                // On frame 5 the break skips the end-of-animation check below for that call.
                if (this.elapsed == 5) {
                    this.playSound("/sound/battle.mid", false, 0);
                    break;
                }
                // Ends once the tick is past 30 and (tick - 31) * 100 covers span; with span 360
                // that is tick 35.
                if (this.renderer.animationTick > 30 && (this.renderer.animationTick - 31) * 100 >= span) {
                    this.renderer.animationTick = 0;
                    this.renderer.animationDone = false;
                    this.renderer.cursorRow = 0;
                    this.elapsed = 0;
                    // A delay of 104 is consumed here, so the next run of this animation goes to
                    // 61 instead.
                    if (this.delay == 104) {
                        this.delay = 0;
                        this.startLevel(5, 104);
                        break;
                    }
                    this.startLevel(5, 61);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Flips advance on every call, so the bottom bar highlight blinks at half the frame rate.
     */
    void advanceAnimation() {
        this.renderer.paintModeCharacters();
        // A nonzero elapsed counts up and wraps to 0 after 3 when blink is set, otherwise counts
        // down; once 0 it stays 0.
        if (this.elapsed != 0) {
            if (this.blink) {
                ++this.elapsed;
                if (this.elapsed > 3) {
                    this.elapsed = 0;
                }
            }
            else {
                --this.elapsed;
            }
        }
        if (this.advance) {
            this.advance = false;
        }
        else {
            this.advance = true;
        }
        this.keyConsumed = true;
    }

    void updateCountdown() {
        this.renderer.drawFrame();
        if (this.blinkPhase == 0) {
            this.needsRedraw = false;
        }
        else {
            // Once started, blinkPhase runs from 1 to 9, then resets and starts level (4, 100);
            // while 0 it only clears needsRedraw.
            ++this.blinkPhase;
            if (this.blinkPhase > 8) {
                this.elapsed = 0;
                this.blinkPhase = 0;
                this.startLevel(4, 100);
            }
        }
        this.keyConsumed = true;
    }

    /**
     * One field frame: step movement, tile triggers, actor encounters and updates, then the world,
     * banner and bottom bar.
     */
    void updateAndDraw() {
        // Maps are indexed [x][y]; dirX is the X step and counter the Y step, so player position
        // plus step must stay inside both maps.
        byte ground = this.blockLayer[GameData.heroRow + this.dirX][GameData.heroCol + this.counter];
        byte tile = this.tileMap[GameData.heroRow + this.dirX][GameData.heroCol + this.counter];
        if (this.endOfScenario) {
            this.endOfScenario = false;
            System.out.println("here is the end of the scenario state.");
        }
        // animFrame cycles 0 to 3; a new step direction is only chosen on even frames.
        if (this.paused) {
            ++this.elapsed;
            ++this.animFrame;
            if (this.animFrame == 4) {
                this.animFrame = 0;
            }
            // moveCursor runs only onto ground 0 whose tile is 0 or below, or above 50.
            if (ground == 0 && (tile <= 0 || tile > 50)) {
                this.moveCursor(this.direction2);
            }
            if (this.animFrame % 2 == 0) {
                this.moveX = 0;
                this.moveY = 0;
                this.counter = 0;
                this.dirX = 0;
                if (this.moveKeyHeld) {
                    // Direction codes: 0 is +X, 1 is -X, 2 is -Y, 3 is +Y.
                    this.direction2 = this.flag;
                    if (this.direction2 == 0) {
                        this.dirX = 1;
                    }
                    else if (this.direction2 == 1) {
                        this.dirX = -1;
                    }
                    else if (this.direction2 == 2) {
                        this.counter = -1;
                    }
                    else if (this.direction2 == 3) {
                        this.counter = 1;
                    }
                    byte nextGround = this.blockLayer[GameData.heroRow + this.dirX][GameData.heroCol + this.counter];
                    byte nextTile = this.tileMap[GameData.heroRow + this.dirX][GameData.heroCol + this.counter];
                    // Tiles 71-80, 91-118, and unlocked tiles in 81-90 are entered as triggers, so
                    // no side-step is tried toward them.
                    if (nextTile < 71 || nextTile >= 81) {
                        if (nextTile < 91 || nextTile >= 119) {
                            if (!this.isTileUnlocked(nextTile) || nextTile < 81 || nextTile >= 91) {
                                if (nextGround != 0) {
                                    // Blocked ahead: try to turn sideways around the obstacle
                                    if (this.direction2 == 0 || this.direction2 == 1) {
                                        // Arguments are (Y step, X step): the diagonal cell ahead
                                        // on that side and the cell straight beside the player
                                        // must both pass.
                                        if (this.isPassable(this.counter - 1, this.dirX) && this.isPassable(-1, 0)) {
                                            this.direction2 = 2;
                                        }
                                        else if (this.isPassable(this.counter + 1, this.dirX) && this.isPassable(1, 0)) {
                                            this.direction2 = 3;
                                        }
                                    }
                                    else if (this.direction2 == 2 || this.direction2 == 3) {
                                        if (this.isPassable(this.counter, this.dirX + 1) && this.isPassable(0, 1)) {
                                            this.direction2 = 0;
                                        }
                                        else if (this.isPassable(this.counter, this.dirX - 1) && this.isPassable(0, -1)) {
                                            this.direction2 = 1;
                                        }
                                    }
                                    // Offsets are rebuilt from the final direction, so when no
                                    // turn is possible the step stays in the original direction.
                                    this.counter = 0;
                                    this.dirX = 0;
                                    if (this.direction2 == 0) {
                                        this.dirX = 1;
                                    }
                                    else if (this.direction2 == 1) {
                                        this.dirX = -1;
                                    }
                                    else if (this.direction2 == 2) {
                                        this.counter = -1;
                                    }
                                    else if (this.direction2 == 3) {
                                        this.counter = 1;
                                    }
                                }
                            }
                        }
                    }
                }
                else {
                    this.paused = false;
                }
                // Tiles 101-118 start load 100 and show a named banner; other tiles in that range
                // fall back to label "1".
                if (tile >= 101 && tile < 119) {
                    this.keyConsumed = false;
                    this.needsRedraw = false;
                    this.elapsed = 0;
                    this.delay = 5;
                    this.nextScreen = 1;
                    this.needsRedraw = true;
                    if (tile == 115 || tile == 101) {
                        this.label = "\u65c5\u5e97";
                    }
                    else if (tile == 102) {
                        this.label = "\u6b66\u5668\u5e97";
                    }
                    else if (tile == 103) {
                        this.label = "\u94c1\u5320\u94fa";
                    }
                    else if (tile == 104) {
                        this.label = "\u9053\u5177\u5e97";
                    }
                    else if (tile == 105) {
                        this.label = "\u65c5\u5e972\u697c";
                    }
                    else {
                        // Label "1" means the banner text comes from
                        // lookupFieldText(GameData.mapId).
                        this.label = "1";
                    }
                    this.actionId = 1;
                    this.imageLoader.startLoad(100, tile);
                    return;
                }
                // Tiles 91-100 and 71-80 start load 200; only 71-80 sets the field-name banner.
                if ((tile >= 91 && tile < 101) || (tile >= 71 && tile < 81)) {
                    this.keyConsumed = false;
                    this.needsRedraw = false;
                    this.elapsed = 0;
                    this.delay = 5;
                    this.nextScreen = 1;
                    this.needsRedraw = true;
                    if (tile >= 71 && tile < 81) {
                        this.label = "1";
                        this.actionId = 1;
                    }
                    this.imageLoader.startLoad(200, tile);
                    return;
                }
                if (this.isTileUnlocked(tile) && tile >= 81 && tile < 91) {
                    // Scene 1, tile 83, while talkCount < 2 and talkStep < 5 opens a talk on
                    // screen 8 instead of loading.
                    if (GameData.mapId == 1 && tile == 83 && GameData.chapter < 2 && GameData.scenarioStep < 5) {
                        this.direction2 = 0;
                        this.moveX = 0;
                        this.moveY = 0;
                        this.counter = 0;
                        this.dirX = 0;
                        if (GameData.scenarioStep < 2) {
                            this.message = this.saveManager.loadText("talk_2_0");
                        }
                        else {
                            this.message = this.saveManager.loadText("talk_2_1");
                        }
                        // The two characters before the last '$' hold the scenario index
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                        this.elapsed = 0;
                        this.delay = 5;
                        this.nextScreen = 8;
                        this.renderer.drawWorld();
                        return;
                    }
                    this.elapsed = 0;
                    this.keyConsumed = false;
                    this.needsRedraw = false;
                    this.lastKey = GameData.mapId;
                    this.delay2 = 99;
                    this.delay = 5;
                    this.nextScreen = 9;
                    this.needsRedraw = true;
                    this.label = "1";
                    this.actionId = 1;
                    this.imageLoader.startLoad(300, tile);
                    return;
                }
                else if (this.checkScenarioEvent()) {
                    this.endOfScenario = true;
                    this.keyConsumed = false;
                    this.elapsed = 0;
                    this.needsRedraw = true;
                    this.renderer.drawWorld();
                    return;
                }
                // An actor starts an encounter only when both its timer and delay are 0 and it is
                // ahead of the player; the first such actor wins.
                if (this.hasFieldMonsters) {
                    if (!this.done) {
                        for (int actor = 0; actor < this.fieldMonsters.actorCount; ++actor) {
                            if (this.fieldMonsters.flags[actor] == 0 && this.fieldMonsters.actorDelay[actor] == 0 && this.isAdjacentToPlayer(actor)) {
                                this.targetMonster = actor;
                                this.elapsed = 0;
                                this.keyConsumed = false;
                                this.nextScreen = 2;
                                return;
                            }
                        }
                    }
                }
            }
        }
        else if (this.hasFieldMonsters) {
            // Without a step in progress the encounter check runs every frame.
            if (!this.done) {
                for (int actor = 0; actor < this.fieldMonsters.actorCount; ++actor) {
                    if (this.fieldMonsters.flags[actor] == 0 && this.fieldMonsters.actorDelay[actor] == 0 && this.isAdjacentToPlayer(actor)) {
                        this.targetMonster = actor;
                        this.elapsed = 0;
                        this.keyConsumed = false;
                        this.nextScreen = 2;
                        return;
                    }
                }
            }
        }
        // talkPhase alternates 0 and 1 per frame while actors update.
        if (this.hasFieldMonsters) {
            if (!this.paused2) {
                ++this.talkPhase;
                if (this.talkPhase > 1) {
                    this.talkPhase = 0;
                }
                for (int actor = 0; actor < this.fieldMonsters.actorCount; ++actor) {
                    // A nonzero delay holds the actor entirely; only when it reaches 0 does the
                    // timer count down and the actor get updated.
                    if (this.fieldMonsters.actorDelay[actor] != 0) {
                        --this.fieldMonsters.actorDelay[actor];
                    }
                    else {
                        if (this.fieldMonsters.flags[actor] != 0) {
                            --this.fieldMonsters.flags[actor];
                        }
                        // Visibility is left unchanged once done is set.
                        if (!this.done) {
                            if (this.overlapsPlayer(actor) == 1) {
                                this.fieldMonsters.actorVisible[actor] = 1;
                            }
                            else {
                                this.fieldMonsters.actorVisible[actor] = 0;
                            }
                        }
                        if (this.isTileInView(this.fieldMonsters.positions[actor])) {
                            this.updateActor(actor);
                        }
                    }
                }
            }
        }
        // cycleLength runs 0 to 2; the bar highlight needs cycleLength 0 and advance set, so it
        // shows one frame in six.
        ++this.cycleLength;
        if (this.cycleLength > 2) {
            this.cycleLength = 0;
        }
        this.renderer.drawWorld();
        // The banner shows while actionId is 1 to 10, so a trigger that sets 1 displays it for 10
        // frames.
        if (this.actionId > 0) {
            this.graphics.setColor(8537);
            // Box is 130 wide from centerX - 65; the 7 edge segments of 18 pixels cover 126 of it.
            this.graphics.fillRect(this.renderer.centerX - 47 - 18, 15, 130, 22);
            for (int i = 0; i < 7; ++i) {
                this.renderer.drawImageRegion(this.renderer.barImages[0], this.renderer.centerX - 45 + i * 18 - 18, 16, 18, 1, 4, 20);
                this.renderer.drawImageRegion(this.renderer.barImages[0], this.renderer.centerX - 45 + i * 18 - 18, 35, 18, 1, 4, 20);
            }
            this.renderer.drawImageRegion(this.renderer.barImages[0], this.renderer.centerX - 46 - 18, 16, 1, 17, 34, 0);
            this.renderer.drawImageRegion(this.renderer.barImages[0], this.renderer.centerX - 45 + 90 + 18, 16, 1, 17, 34, 0);
            this.renderer.drawImageRegion(this.renderer.barImages[0], this.renderer.centerX - 46 - 18, 33, 1, 3, 34, 0);
            this.renderer.drawImageRegion(this.renderer.barImages[0], this.renderer.centerX - 45 + 90 + 18, 33, 1, 3, 34, 0);
            this.graphics.setColor(14417919);
            // Anchor 17 is TOP | HCENTER, so the text is centred on centerX.
            if (this.label.equals("1")) {
                this.graphics.drawString(this.lookupFieldText(GameData.mapId), this.renderer.centerX, 18, 17);
            }
            else {
                this.graphics.drawString(this.label, this.renderer.centerX, 18, 17);
            }
            ++this.actionId;
            if (this.actionId > 10) {
                this.actionId = 0;
            }
        }
        // Anchor 36 is BOTTOM | LEFT.
        this.graphics.drawImage(this.renderer.pageImage, 1, this.renderer.height - 1, 36);
        this.renderer.drawImageRegion(this.renderer.sparkImage, 11, this.renderer.height - 13 - 2, 35, 11, 0, 0);
        this.renderer.drawImageRegion(this.renderer.sparkImage, this.renderer.centerX - 18, this.renderer.height - 13 - 2, 35, 11, 0, 11);
        this.renderer.drawImageRegion(this.renderer.sparkImage, this.renderer.width - 68 + 6 + 4, this.renderer.height - 13 - 2, 35, 11, 0, 22);
        // The sprite sheet holds 35x11 cells stacked at Y 0, 11, 22 and 33; the last cell is the
        // highlight over the middle one.
        if (this.advance && this.cycleLength == 0) {
            this.renderer.drawImageRegion(this.renderer.sparkImage, this.renderer.centerX - 18, this.renderer.height - 13 - 2, 35, 11, 0, 33);
        }
        if (GameData.mapId == 1 && this.nextScreen == 5) {
            this.needsRedraw = true;
        }
        this.keyConsumed = true;
    }

    /**
     * Returns null unless the array has exactly two elements; tile (3, 2) gives pixel (48, 32).
     */
    public int[] tileToPixel(int[] point) {
        if (point.length != 2) {
            System.out.println("Can not convert the tile index to the real coordination");
            return null;
        }
        final int tileX = point[0];
        final int tileY = point[1];
        int[] pixel = new int[2];
        pixel[0] = tileX * 16;
        pixel[1] = tileY * 16;
        return pixel;
    }

    public int[] tileToScreen(int[] point) {
        if (point.length != 2) {
            System.out.println("Can not convert the tile index to the real coordination");
            return null;
        }
        final int tileX = point[0];
        final int tileY = point[1];
        final short originX = GameData.mapColOffset;
        final short originY = GameData.mapRowOffset;
        final int stepX = this.moveX;
        final int stepY = this.moveY;
        // moveX and moveY shift the view in 8-pixel half-tile steps, e.g. centerX 120 with
        // cellWidth 8 and no step gives viewLeft -8.
        final int viewLeft = this.renderer.centerX - 16 * this.cellWidth + stepX * 8;
        final int viewTop = this.renderer.centerY - 16 * this.cellHeight + stepY * 8;
        int[] screen = new int[2];
        screen[0] = viewLeft + (tileX - originX) * 16;
        screen[1] = viewTop + (tileY - originY) * 16;
        return screen;
    }

    /**
     * Rounds to the nearest tile for non-negative pixels: remainder below 8 goes down, 8 or more
     * goes up, so 23 gives 1 and 24 gives 2.
     */
    public int[] pixelToTile(int[] point) {
        if (point.length != 2) {
            System.out.println("Can not convert the real data to the tile index");
            return null;
        }
        final int pixelX = point[0];
        final int pixelY = point[1];
        int[] tile = new int[2];
        if (pixelX % 16 == 0) {
            tile[0] = pixelX / 16;
        }
        else if (pixelX % 16 < 8) {
            tile[0] = pixelX / 16;
        }
        else {
            tile[0] = pixelX / 16 + 1;
        }
        if (pixelY % 16 == 0) {
            tile[1] = pixelY / 16;
        }
        else if (pixelY % 16 < 8) {
            tile[1] = pixelY / 16;
        }
        else {
            tile[1] = pixelY / 16 + 1;
        }
        return tile;
    }

    /**
     * Every branch truncates, so non-negative pixels always map to the tile containing them.
     */
    public int[] pixelToTileFloor(int[] point) {
        if (point.length != 2) {
            System.out.println("Can not convert the real data to the tile index");
            return null;
        }
        final int pixelX = point[0];
        final int pixelY = point[1];
        int[] tile = new int[2];
        if (pixelX % 16 == 0) {
            tile[0] = pixelX / 16;
        }
        else if (pixelX % 16 < 8) {
            tile[0] = pixelX / 16;
        }
        else {
            tile[0] = pixelX / 16;
        }
        if (pixelY % 16 == 0) {
            tile[1] = pixelY / 16;
        }
        else if (pixelY % 16 < 8) {
            tile[1] = pixelY / 16;
        }
        else {
            tile[1] = pixelY / 16;
        }
        return tile;
    }

    public int[] screenToTile(int[] point) {
        if (point.length != 2) {
            System.out.println("Can not convert the real data to the tile index");
            return null;
        }
        final int screenX = point[0];
        final int screenY = point[1];
        final short originX = GameData.mapColOffset;
        final short originY = GameData.mapRowOffset;
        final int stepX = this.moveX;
        final int stepY = this.moveY;
        final int viewLeft = this.renderer.centerX - 16 * this.cellWidth + stepX * 8;
        final int viewTop = this.renderer.centerY - 16 * this.cellHeight + stepY * 8;
        int[] tile = new int[2];
        // Division truncates toward zero, so points up to 15 pixels left of or above
        // viewLeft/viewTop still map to the origin tile.
        tile[0] = (screenX - viewLeft) / 16 + originX;
        tile[1] = (screenY - viewTop) / 16 + originY;
        return tile;
    }

    public int[] screenToWorld(int[] point) {
        if (point.length != 2) {
            System.out.println("Can not convert the real data to the tile index");
            return null;
        }
        final int pointX = point[0];
        final int pointY = point[1];
        final short originX = GameData.mapColOffset;
        final short originY = GameData.mapRowOffset;
        final int stepX = this.moveX;
        final int stepY = this.moveY;
        final int viewLeft = this.renderer.centerX - 16 * this.cellWidth + stepX * 8;
        final int viewTop = this.renderer.centerY - 16 * this.cellHeight + stepY * 8;
        int[] result = new int[2];
        // Adds the view offset and removes the origin in pixels, the pixel counterpart of
        // tileToScreen.
        result[0] = pointX + viewLeft - originX * 16;
        result[1] = pointY + viewTop - originY * 16;
        return result;
    }

    /**
     * pixelToTile returns null for a point that is not two elements long, and isRectInView reads
     * its length.
     */
    public boolean isTileInView(int[] point) {
        int unused = 0;
        return this.isRectInView(this.pixelToTile(point));
    }

    public boolean isRectInView(int[] point) {
        boolean inView = false;
        if (point.length != 2) {
            System.out.println("Can not check view size!");
            return inView;
        }
        final int tileX = point[0];
        final int tileY = point[1];
        final short originX = GameData.mapColOffset;
        final short originY = GameData.mapRowOffset;
        final byte viewCols = this.viewColCount;
        final byte viewRows = this.viewRowCount;
        // The view is half-open: columns originX up to originX + viewColCount - 1, rows likewise with
        // viewRowCount.
        if (originX <= tileX && tileX < viewCols + originX && originY <= tileY && tileY < viewRows + originY) {
            inView = true;
        }
        return inView;
    }

    /**
     * Limits an actor to moveLimit pixels around its start cell, kept stepSize pixels inside
     * the map edges.
     */
    void clampViewport(int index) {
        int xp = this.fieldMonsters.actorCell[index][0] * 16;
        int yp = this.fieldMonsters.actorCell[index][1] * 16;
        // Defaults give a 40 x 50 tile map, 640 x 800 pixels.
        int mapWidth = this.mapCols * 16;
        int mapHeight = this.mapRows * 16;
        // With defaults, a start cell of (2, 3) gives X from 6 to 232 and Y from 6 to 248.
        if (yp + this.moveLimit > mapHeight - this.stepSize) {
            this.fieldMonsters.maxY[index] = mapHeight - this.stepSize;
        }
        else {
            this.fieldMonsters.maxY[index] = yp + this.moveLimit;
        }
        if (yp - this.moveLimit < this.stepSize) {
            this.fieldMonsters.minY[index] = this.stepSize;
        }
        else {
            this.fieldMonsters.minY[index] = yp - this.moveLimit;
        }
        if (xp + this.moveLimit > mapWidth - this.stepSize) {
            this.fieldMonsters.maxX[index] = mapWidth - this.stepSize;
        }
        else {
            this.fieldMonsters.maxX[index] = xp + this.moveLimit;
        }
        if (xp - this.moveLimit < this.stepSize) {
            this.fieldMonsters.minX[index] = this.stepSize;
        }
        else {
            this.fieldMonsters.minX[index] = xp - this.moveLimit;
        }
    }

    static {
        debugMode = false;
        cheatEnabled = false;
        EnemyAi.chase = false;
        drawHud = false;
        EnemyAi.invincible = false;
    }

    /*
     * Per-frame state for scripted scenes: story walks, the smelting result, retry, intro and
     * tutorial. Most update methods set keyConsumed at the end, and many clear needsRedraw once their
     * sequence has nothing left to animate.
     */
    static final int FRAME_LIMIT = 47;
    static final int DEFAULT_DELAY = 21;

    /**
     * Runs each frame during a story sequence. It finds the branch for the current chapter and
     * scenarioStep, moves the hero, turns at waypoints and loads the next scenario text on
     * arrival. Steps without a branch stop redrawing, except in chapter 7, which has no fallback.
     * Chapters above 7 change nothing but the flags at the end.
     */
    void updateStory() {
        // Frees item icons 1 to 4 together, but only checks slot 1. Slot 0 is never touched here.
        if (this.renderer.itemIcons[1] != null) {
            this.renderer.itemIcons[1] = null;
            this.renderer.itemIcons[2] = null;
            this.renderer.itemIcons[3] = null;
            this.renderer.itemIcons[4] = null;
        }

        // Only slot 0 is checked, so the six portraits load together once and stay loaded across
        // calls.
        if (this.renderer.heroPortraits[0] == null) {
            this.renderer.heroPortraits[0] = this.imageLoader.loadImage("/image/common/face_1");
            this.renderer.heroPortraits[1] = this.imageLoader.loadImage("/image/common/face_2");
            this.renderer.heroPortraits[2] = this.imageLoader.loadImage("/image/common/face_3");
            this.renderer.heroPortraits[3] = this.imageLoader.loadImage("/image/common/face_4");
            this.renderer.heroPortraits[4] = this.imageLoader.loadImage("/image/common/face_6");
            this.renderer.heroPortraits[5] = this.imageLoader.loadImage("/image/common/face_7");
        }

        this.renderer.drawScene();
        switch(GameData.chapter) {
            case 0:
                if (GameData.scenarioStep == 1) {
                    // animFrame cycles 0 to 3. Even frames clear moveX and moveY, and the
                    // walking branches check waypoints every frame.
                    ++this.animFrame;
                    if (this.animFrame == 4) {
                        this.animFrame = 0;
                    }

                    moveCursor(this.direction2);
                    if (this.animFrame % 2 == 0) {
                        this.moveX = 0;
                        this.moveY = 0;
                    }

                    // The waypoints are exact tile matches, tested in this order. Arriving at the
                    // last one increments scenarioStep, so this branch stops running next frame.
                    if (GameData.heroCol == 11 && GameData.heroRow == 22) {
                        this.direction2 = 1;
                    } else if (GameData.heroCol == 11 && GameData.heroRow == 20) {
                        this.direction2 = 2;
                    } else if (GameData.heroCol == 8 && GameData.heroRow == 20) {
                        this.direction2 = 1;
                    } else if (GameData.heroCol == 8 && GameData.heroRow == 19) {
                        ++GameData.scenarioStep;
                        this.message = this.saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                        // the number sits in the two characters before the last '$'
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                } else {
                    this.needsRedraw = false;
                }
                break;
            case 1:
                if (GameData.scenarioStep == 1) {
                    ++this.animFrame;
                    if (this.animFrame == 4) {
                        this.animFrame = 0;
                    }

                    moveCursor(this.direction2);
                    if (this.animFrame % 2 == 0) {
                        this.moveX = 0;
                        this.moveY = 0;
                    }

                    if (GameData.heroCol < 24 && GameData.heroRow == 15) {
                        this.direction2 = 3;
                    } else if (GameData.heroCol == 24 && GameData.heroRow == 15) {
                        this.direction2 = 1;
                    } else if (GameData.heroCol == 24 && GameData.heroRow == 10) {
                        ++GameData.scenarioStep;
                        this.tileMap[10][26] = 0;
                        this.message = this.saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                } else if (GameData.scenarioStep == 6) {
                    ++this.animFrame;
                    if (this.animFrame == 4) {
                        this.animFrame = 0;
                    }

                    if (this.animFrame % 2 == 0) {
                        // On even frames the hero steps one tile left. The view scrolls by a whole
                        // tile while scrollOffsetX is 0 and viewTileX is positive; otherwise the
                        // sub-tile offset moves down to its floor of -(cellWidth - 1) * 2, which
                        // is -14 for cellWidth 8. At the floor the hero does not move.
                        if (GameData.actorOffsetX == 0 && GameData.mapColOffset > 0) {
                            --GameData.mapColOffset;
                            --GameData.heroCol;
                        } else if (GameData.actorOffsetX > -(this.cellWidth - 1) * 2) {
                            --GameData.actorOffsetX;
                            --GameData.heroCol;
                        }
                    } else if (GameData.actorOffsetX == 0 && GameData.mapColOffset > 0) {
                        this.moveX = 1;
                    } else if (GameData.actorOffsetX > -(this.cellWidth - 1) * 2) {
                        --GameData.actorOffsetX;
                    }

                    if (this.animFrame % 2 == 0) {
                        this.moveX = 0;
                        this.moveY = 0;
                    }

                    if (GameData.heroCol == 7 && GameData.heroRow == 7) {
                        ++GameData.scenarioStep;
                        this.message = this.saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                } else if (GameData.scenarioStep == 8) {
                    ++this.animFrame;
                    if (this.animFrame == 4) {
                        this.animFrame = 0;
                    }

                    if (this.animFrame % 2 == 0) {
                        // This is the vertical version of the chapter 1, step 6 walk. It uses
                        // viewTileY, scrollOffsetY and cellHeight, and on odd frames it sets
                        // moveY instead of moveX.
                        if (GameData.actorOffsetY == 0 && GameData.mapRowOffset > 0) {
                            --GameData.mapRowOffset;
                            --GameData.heroRow;
                        } else if (GameData.actorOffsetY > -(this.cellHeight - 1) * 2) {
                            --GameData.actorOffsetY;
                            --GameData.heroRow;
                        }
                    } else if (GameData.actorOffsetY == 0 && GameData.mapRowOffset > 0) {
                        this.moveY = 1;
                    } else if (GameData.actorOffsetY > -(this.cellHeight - 1) * 2) {
                        --GameData.actorOffsetY;
                    }

                    if (this.animFrame % 2 == 0) {
                        this.moveX = 0;
                        this.moveY = 0;
                    }

                    if (GameData.heroCol == 7 && GameData.heroRow == 6) {
                        ++GameData.scenarioStep;
                        this.tileMap[4][7] = 0;
                        this.message = this.saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                } else if (GameData.scenarioStep == 12) {
                    ++this.elapsed;
                    // Because the test is > 6, this waits 7 calls. elapsed is reset so the next
                    // timed step starts from 0.
                    if (this.elapsed > 6) {
                        this.elapsed = 0;
                        ++GameData.scenarioStep;
                        this.message = this.saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                } else {
                    this.needsRedraw = false;
                }
                break;
            case 2:
                if (GameData.scenarioStep == 13) {
                    ++this.animFrame;
                    if (this.animFrame == 4) {
                        this.animFrame = 0;
                    }

                    moveCursor(this.direction2);
                    if (this.animFrame % 2 == 0) {
                        this.moveX = 0;
                        this.moveY = 0;
                    }

                    if (GameData.heroCol == 6 && GameData.heroRow == 15) {
                        this.direction2 = 3;
                    } else if (GameData.heroCol == 10 && GameData.heroRow == 15) {
                        ++GameData.scenarioStep;
                        this.message = this.saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                } else if (GameData.scenarioStep == 16) {
                    ++this.animFrame;
                    if (this.animFrame == 4) {
                        this.animFrame = 0;
                    }

                    moveCursor(this.direction2);
                    if (this.animFrame % 2 == 0) {
                        this.moveX = 0;
                        this.moveY = 0;
                    }

                    if (GameData.heroCol == 11 && GameData.heroRow == 36) {
                        this.direction2 = 1;
                    } else if (GameData.heroCol == 11 && GameData.heroRow == 32) {
                        ++GameData.scenarioStep;
                        this.tileMap[31][11] = 0;
                        this.message = this.saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                } else if (GameData.scenarioStep == 18) {
                    ++this.animFrame;
                    if (this.animFrame == 4) {
                        this.animFrame = 0;
                    }

                    moveCursor(this.direction2);
                    if (this.animFrame % 2 == 0) {
                        this.moveX = 0;
                        this.moveY = 0;
                    }

                    if (GameData.heroCol == 14 && GameData.heroRow == 24) {
                        this.direction2 = 1;
                    } else if (GameData.heroCol == 14 && GameData.heroRow == 10) {
                        ++GameData.scenarioStep;
                        this.tileMap[31][11] = 0;
                        this.message = this.saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                } else {
                    this.needsRedraw = false;
                }
                break;
            case 3:
                if (GameData.scenarioStep == 8) {
                    ++this.animFrame;
                    if (this.animFrame == 4) {
                        this.animFrame = 0;
                    }

                    moveCursor(this.direction2);
                    if (this.animFrame % 2 == 0) {
                        this.moveX = 0;
                        this.moveY = 0;
                    }

                    if (GameData.heroCol == 24 && GameData.heroRow == 46) {
                        this.direction2 = 1;
                    } else if (GameData.heroCol == 24 && GameData.heroRow == 45) {
                        this.direction2 = 1;
                        ++GameData.scenarioStep;
                        this.message = this.saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                } else if (GameData.scenarioStep == 10) {
                    ++this.elapsed;
                    // Because the test is > 8, this waits 9 calls.
                    if (this.elapsed > 8) {
                        this.elapsed = 0;
                        ++GameData.scenarioStep;
                        this.message = this.saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                } else if (GameData.scenarioStep == 13) {
                    ++this.animFrame;
                    if (this.animFrame == 4) {
                        this.animFrame = 0;
                    }

                    moveCursor(this.direction2);
                    if (this.animFrame % 2 == 0) {
                        this.moveX = 0;
                        this.moveY = 0;
                    }

                    if (GameData.heroCol == 9 && GameData.heroRow == 20) {
                        this.direction2 = 1;
                    } else if (GameData.heroCol == 9 && GameData.heroRow == 18) {
                        ++GameData.scenarioStep;
                        this.message = this.saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                } else {
                    this.needsRedraw = false;
                }
                break;
            case 4:
                if (GameData.scenarioStep == 1) {
                    ++this.animFrame;
                    if (this.animFrame == 4) {
                        this.animFrame = 0;
                    }

                    moveCursor(this.direction2);
                    if (this.animFrame % 2 == 0) {
                        this.moveX = 0;
                        this.moveY = 0;
                    }

                    // On column 32 the hero is steered toward row 44, then turned with direction 2
                    // on arrival. The step ends at column 30, row 44.
                    if (GameData.heroCol == 32) {
                        if (GameData.heroRow > 44) {
                            this.direction2 = 1;
                        } else if (GameData.heroRow < 44) {
                            this.direction2 = 0;
                        } else {
                            this.direction2 = 2;
                        }
                    } else if (GameData.heroCol == 30 && GameData.heroRow == 44) {
                        ++GameData.scenarioStep;
                        this.message = this.saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                } else if (GameData.scenarioStep == 4) {
                    ++this.animFrame;
                    if (this.animFrame == 4) {
                        this.animFrame = 0;
                    }

                    moveCursor(this.direction2);
                    if (this.animFrame % 2 == 0) {
                        this.moveX = 0;
                        this.moveY = 0;
                    }

                    // Only the row is checked here, so any column on row 8 ends this step.
                    if (GameData.heroRow == 8) {
                        ++GameData.scenarioStep;
                        this.message = this.saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                } else if (GameData.scenarioStep == 8) {
                    ++this.animFrame;
                    if (this.animFrame == 4) {
                        this.animFrame = 0;
                    }

                    moveCursor(this.direction2);
                    if (this.animFrame % 2 == 0) {
                        this.moveX = 0;
                        this.moveY = 0;
                    }

                    if (GameData.heroCol == 32 && GameData.heroRow == 17) {
                        this.direction2 = 1;
                    } else if (GameData.heroCol == 32 && GameData.heroRow == 11) {
                        ++GameData.scenarioStep;
                        this.message = this.saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                } else {
                    this.needsRedraw = false;
                }
                break;
            case 5:
                if (GameData.scenarioStep == 1) {
                    ++this.animFrame;
                    if (this.animFrame == 4) {
                        this.animFrame = 0;
                    }

                    moveCursor(this.direction2);
                    if (this.animFrame % 2 == 0) {
                        this.moveX = 0;
                        this.moveY = 0;
                    }

                    if (GameData.heroCol == 23 && GameData.heroRow == 16) {
                        this.direction2 = 1;
                    } else if (GameData.heroCol == 23 && GameData.heroRow == 7) {
                        this.tileMap[5][24] = 0;
                        this.tileMap[7][24] = 0;
                        ++GameData.scenarioStep;
                        this.message = this.saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                } else {
                    this.needsRedraw = false;
                }
                break;
            case 6:
                if (GameData.scenarioStep == 4) {
                    ++this.animFrame;
                    if (this.animFrame == 4) {
                        this.animFrame = 0;
                    }

                    moveCursor(this.direction2);
                    if (this.animFrame % 2 == 0) {
                        this.moveX = 0;
                        this.moveY = 0;
                    }

                    if (GameData.heroCol == 24 && GameData.heroRow == 29) {
                        this.direction2 = 1;
                        ++GameData.scenarioStep;
                        this.message = this.saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                } else if (GameData.scenarioStep == 7) {
                    ++this.animFrame;
                    if (this.animFrame == 4) {
                        this.animFrame = 0;
                    }

                    moveCursor(this.direction2);
                    if (this.animFrame % 2 == 0) {
                        this.moveX = 0;
                        this.moveY = 0;
                    }

                    if (GameData.heroCol == 8 && GameData.heroRow == 29) {
                        ++GameData.scenarioStep;
                        this.message = this.saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                } else if (GameData.scenarioStep == 10) {
                    ++this.elapsed;
                    if (this.elapsed > 8) {
                        this.elapsed = 0;
                        ++GameData.scenarioStep;
                        this.message = this.saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                } else {
                    this.needsRedraw = false;
                }
                break;
            case 7:
                // Chapter 7 repeats one walk over steps 0 to 3. Each pass starts from the same
                // placement at (16, 40), facing direction 1.
                if (GameData.scenarioStep >= 0 && GameData.scenarioStep < 4) {
                    ++this.animFrame;
                    if (this.animFrame == 4) {
                        this.animFrame = 0;
                    }

                    moveCursor(this.direction2);
                    if (this.animFrame % 2 == 0) {
                        this.moveX = 0;
                        this.moveY = 0;
                        if (GameData.heroRow == 34 || GameData.heroRow == 28 || GameData.heroRow == 22 || GameData.heroRow == 16 || GameData.heroRow == 10) {
                            ++this.elapsed;
                        }
                    }

                    // Chapter 7 advances once elapsed reaches the count parsed from the step's
                    // text. elapsed rises on even frames while heroY is on row 34, 28, 22, 16 or
                    // 10, so a count of 3 needs three such frames.
                    if (this.elapsed >= this.scenarioIndex) {
                        ++GameData.scenarioStep;
                        this.elapsed = 0;
                        this.imageLoader.unloadMapTiles();
                        this.resetState2();
                        this.placeSprite(2, 16, 40);
                        // The step has already been incremented, so step 1 means the first pass
                        // has just finished. Steps 1 to 3 pick the next map and rebuild it before
                        // the next text loads.
                        if (GameData.scenarioStep == 1) {
                            GameData.mapId = 12;
                        } else if (GameData.scenarioStep == 2) {
                            GameData.mapId = 9;
                        } else if (GameData.scenarioStep == 3) {
                            GameData.mapId = 0;
                        } else {
                            this.elapsed = 0;
                            this.message = null;
                            this.saveManager.stopTimer();
                            // Step 4 ends the sequence. The early return skips the hasFieldMonsters check
                            // and keyConsumed at the end of the method.
                            this.startLevel(5, 27);
                            return;
                        }

                        this.imageLoader.buildMapData(2, 0);
                        this.direction2 = 1;
                        this.elapsed = 0;
                        this.message = null;
                        this.message = this.saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                }
        }

        // This runs after the branches above, so hasFieldMonsters overrides any needsRedraw = false they
        // set this frame.
        if (this.hasFieldMonsters) {
            this.needsRedraw = true;
        }

        this.keyConsumed = true;
    }

    /**
     * With cursor 4, this waits 6 calls and then takes the next cursor value from combineItems.
     * Result 6 plays the success sound and anything else plays the failure sound. With cursor 7,
     * redraw stops after 5 calls; elapsed is not reset there.
     */
    void updateSmeltResult() {
        this.renderer.drawSmeltScreen();
        if (this.cursor == 4) {
            ++this.elapsed;
            if (this.elapsed > 5) {
                this.cursor = this.combineItems();
                // In altMode 1 the timer stops first, then player, world and inventory data are
                // all written to slot 2.
                if (this.altMode == 1) {
                    this.saveManager.stopTimer();
                    this.saveManager.savePlayerData((short)2);
                    this.saveManager.saveWorldData((short)2);
                    this.saveManager.saveInventory((short)2);
                }

                if (this.cursor == 6) {
                    this.playSound("/sound/smeltely_ok.mid", false, 0);
                } else {
                    this.playSound("/sound/smeltely_fail.mid", false, 0);
                }

                this.elapsed = 0;
            }
        } else if (this.cursor == 7) {
            ++this.elapsed;
            if (this.elapsed > 4) {
                this.needsRedraw = false;
            }
        } else {
            this.needsRedraw = false;
        }

        this.keyConsumed = true;
    }

    /**
     * With cursorRow 1, this waits 8 calls. Then it uses up one of item 2 if the player has any,
     * resets the screen fields and moves to the map chosen by storyFlags[28].
     */
    void updateRetry() {
        this.renderer.drawMap();
        if (this.cursorRow == 1) {
            ++this.elapsed;
            if (this.elapsed > 7) {
                int itemIndex = findItemIndex(2);
                // 99 is the not-found result checked here. Without that check the inventory lookup
                // would use 99 as an index.
                if (itemIndex != 99) {
                    --GameData.inventory[itemIndex][1];
                    // 111 marks an emptied slot
                    if (GameData.inventory[itemIndex][1] <= 0) {
                        GameData.inventory[itemIndex][0] = 111;
                    }
                }

                this.cursor = 0;
                this.cursorRow = 0;
                this.cursorCol = 0;
                this.pageIndex = 0;
                this.animFrame = 0;
                this.flag = 0;
                this.direction2 = 0;
                this.elapsed = 0;
                this.delay = 5;
                // Only the values 0, 9, 12 and 15 choose a map. For any other value, mapId stays
                // as it was and loadNewRegion is not called, but the screen change below still
                // happens.
                if (GameData.flags[28] == 0) {
                    GameData.mapId = 1;
                    loadNewRegion(2, (byte)81);
                } else if (GameData.flags[28] == 9) {
                    GameData.mapId = 10;
                    loadNewRegion(2, (byte)82);
                } else if (GameData.flags[28] == 12) {
                    GameData.mapId = 32;
                    loadNewRegion(2, (byte)81);
                } else if (GameData.flags[28] == 15) {
                    GameData.mapId = 14;
                    loadNewRegion(2, (byte)81);
                }

                this.elapsed = 0;
                // nextScreen takes delay, which was set to 5 above. delay is then cleared for the
                // next screen.
                this.nextScreen = this.delay;
                this.delay = 0;
            }
        } else {
            this.needsRedraw = false;
        }

        this.keyConsumed = true;
    }

    /**
     * Does nothing until elapsed passes 13. It then pins elapsed at 15, so while delay2 is 99 the
     * test keeps passing every call. keyConsumed is set only when the screen actually changes.
     */
    void updateIntro() {
        this.renderer.drawSelectionPanel();
        if (this.elapsed > 13) {
            this.elapsed = 15;
            if (this.delay2 != 99) {
                this.delay2 = 0;
                this.elapsed = 0;
                this.animFrame = 0;
                if (this.delay == 6) {
                    // delay 6 reuses scenarioIndex as a facing direction. The value is cast to
                    // byte.
                    this.direction2 = (byte)this.scenarioIndex;
                } else if (GameData.mapId == 21 && GameData.chapter == 5 && GameData.scenarioStep == 0) {
                    this.message = this.saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                    this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    this.delay = 7;
                }

                this.nextScreen = this.delay;
                this.delay = 0;
                this.keyConsumed = true;
            }
        }
    }

    // When actionId is 25, finishes once blinkPhase * 100 passes the screen extent plus 250
    void checkEndCondition() {
        advanceScript();

        this.renderer.paint();
        this.keyConsumed = true;
        if (actionId == 25) {
            int i = 0;
            // The larger dimension sets the distance. For example, width 240 and height 320 with
            // centerY 160 give 480, so blinkPhase must pass 7.3, meaning 8, before the level
            // starts.
            if (this.renderer.width > this.renderer.height) {
                i = this.renderer.width + this.renderer.centerX;
            } else {
                i = this.renderer.height + this.renderer.centerY;
            }

            if (this.blinkPhase * 100 > i + 250) {
                this.renderer.borderImages[0] = null;
                this.cursor = 0;
                actionId = 0;
                this.blinkPhase = 0;
                GameData.hp[0] = 45;
                GameData.maxHp[0] = 45;
                this.startLevel(61, 5);
            }
        }
    }

    /**
     * The method always updates the game, draws the tutorial and flips blinkPhase between 0 and 1
     * on every call. actionId 24, 16 and 31 each do extra setup first.
     */
    void loadTutorial() {
        if (this.actionId == 24) {
            // items has 4 slots, the same as sprites. If sprites grows, this copy indexes past the
            // end. Sprites that are moved are cleared from sprites, so each one is held by only
            // one of the two arrays.
            this.items = new SpriteSet[4];

            for(int i = this.sprites.length - 1; i >= 0; --i) {
                if (this.sprites[i] != null) {
                    this.items[i] = this.sprites[i];
                    this.sprites[i] = null;
                }
            }
        }

        this.updateGame();
        this.renderer.drawTutorial();
        if (this.blinkPhase == 0) {
            this.blinkPhase = 1;
        } else {
            this.blinkPhase = 0;
        }

        if (this.actionId == 16) {
            GameData.hp[0] = 45;
            GameData.maxHp[0] = 45;
            GameData.mp[0] = 10;
            GameData.maxMp[0] = 10;
            // Each inventory row is an item id followed by a count. The tutorial starts with one
            // each of items 0, 3 and 8.
            GameData.inventory[0][0] = 0;
            GameData.inventory[0][1] = 1;
            GameData.inventory[1][0] = 3;
            GameData.inventory[1][1] = 1;
            GameData.inventory[2][0] = 8;
            GameData.inventory[2][1] = 1;
            // hintShown 0 starts the level at once. Otherwise the hint text is shown first and
            // hintShown is cleared.
            if (this.hintShown == 0) {
                this.actionId = 0;
                this.blinkPhase = 0;
                this.direction2 = 0;
                this.startLevel(61, 5);
            } else {
                this.message = this.saveManager.loadText("tutorial_0");
                this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                this.hintShown = 0;
                this.actionId = 0;
            }
        } else if (this.actionId == 31) {
            this.activeIndex = 0;
            this.order[0] = 0;
            this.order[1] = 1;
            this.order[2] = 2;
            this.slotOrder[0] = 0;
            this.slotOrder[1] = 1;
            this.slotOrder[2] = 2;
            this.cursor2 = 0;
            // slotOrder was reset to 0, 1, 2 just above, so these stats land in slots 0, 1 and 2
            // in that order.
            this.slotStats[this.slotOrder[0]][2] = 60;
            this.slotStats[this.slotOrder[1]][2] = 25;
            this.slotStats[this.slotOrder[2]][2] = -10;
            if (this.hintShown == 0) {
                GameData.flags[27] = 1;
                this.actionId = 0;
                this.blinkPhase = 0;
                this.startLevel(61, 5);
            } else {
                this.message = this.saveManager.loadText("tutorial_9");
                this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                this.hintShown = 0;
                // After the hint, actionId moves to 17 instead of 0.
                this.actionId = 17;
            }
        }

        this.keyConsumed = true;
    }
    static final int KEY_CODE_130 = 130;
    static final int STATE_LEVEL_START = 3;
    static final int STATE_TRY = 101;
    static final int ARENA_CENTER = 33;
    static final int STATE_SELECT = 42;

    static final int STATE_SPRITES = 6;
    static final int STATE_LEVELUP = 14;

    byte frameIndex;
    int frameTimer;
    byte frameStep;
    byte menuLevel;

    public static boolean inGameScreen = false;

    public void showSoundTestPage(int keyCode) {
        this.hasFieldMonsters = false;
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
                    this.message = this.saveManager.loadText("explain");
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
                    this.settings.urlHandled = false;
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

    public void quitApp() {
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
            if (GameData.optionFlag == 0 && this.altMode == 1) {
                this.altMode = 0;
                this.delay = 30;
                this.nextScreen = 103;
            } else {
                if (this.altMode == 1) {
                    // The next menu's cursor starts at 0 only when the record exists and byte 8 is
                    // non-zero. A record shorter than 9 bytes would throw here.
                    byte[] data = this.saveManager.loadRecord("game_data_12");
                    if (data == null || data[8] == 0) {
                        this.cursor = 1;
                    } else {
                        this.cursor = 0;
                    }
                } else {
                    byte[] data = this.saveManager.loadRecord("game_data_10");
                    byte[] data1 = this.saveManager.loadRecord("game_data_11");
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
        this.renderer.updateUnits();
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
            if (GameData.flags[27] == 0 && GameData.chapter == 1 && GameData.scenarioStep >= 3) {
                this.renderer.backgroundImage = this.imageLoader.loadImage("/image/common/tutorial");
                this.message = this.saveManager.loadText("tutorial_9");
                // the two characters before the last '$' hold the number
                this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                this.actionId = 17;
                this.nextScreen = 104;
            } else if (GameData.flags[29] == 0 && GameData.chapter == 2 && GameData.scenarioStep >= 5) {
                this.message = this.saveManager.loadText("char_help_1");
                this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                this.nextScreen = 62;
            } else if (GameData.mapId == 4 && GameData.chapter == 2 && GameData.scenarioStep == 3) {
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
            } else if (GameData.mapId == 4 && GameData.chapter == 3 && GameData.scenarioStep == 2) {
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
            } else if (GameData.mapId == 11 && GameData.chapter == 2 && GameData.scenarioStep == 22) {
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
            } else if (GameData.mapId == 14 && GameData.chapter == 3 && GameData.scenarioStep == 15) {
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
            } else if (GameData.mapId == 24 && GameData.chapter == 6 && GameData.scenarioStep == 1) {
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
            } else if (GameData.mapId == 24 && GameData.chapter == 6 && GameData.scenarioStep == 2) {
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
            } else if (GameData.mapId == 24 && GameData.chapter == 6 && GameData.scenarioStep == 3) {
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
        this.renderer.drawHud();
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
            if (GameData.mapId == 4 && GameData.chapter == 2 && GameData.scenarioStep == 3) {
                this.cursor = 0;
                this.cursorRow = 1;
                this.elapsed = 1;
            } else if (GameData.mapId == 4 && GameData.chapter == 3 && GameData.scenarioStep == 2) {
                this.cursor = 0;
                this.cursorRow = 2;
                this.elapsed = 1;
            } else if (GameData.mapId == 11 && GameData.chapter == 2 && GameData.scenarioStep == 22) {
                this.cursor = 1;
                this.cursorRow = 2;
                this.elapsed = 1;
            } else if (GameData.mapId == 14 && GameData.chapter == 3 && GameData.scenarioStep == 15) {
                this.cursor = 1;
                this.cursorRow = 3;
                this.elapsed = 1;
            } else if (GameData.mapId == 24 && GameData.chapter == 6 && GameData.scenarioStep == 1) {
                this.cursor = 2;
                this.cursorRow = 4;
                this.elapsed = 1;
            } else if (GameData.mapId == 24 && GameData.chapter == 6 && GameData.scenarioStep == 2) {
                this.cursor = 1;
                this.cursorRow = 4;
                this.elapsed = 1;
            } else if (GameData.mapId == 24 && GameData.chapter == 6 && GameData.scenarioStep == 3) {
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
                    this.battleExp = this.battleExp * 150 / 100;
                } else if (clearedCount == 3) {
                    this.battleExp = this.battleExp * 200 / 100;
                }
                for (int slot = 0; slot < 3; ++slot) {
                    // This skip uses the same test as the count above, so the division runs only
                    // when activeCount is at least 1.
                    if (GameData.inParty[slot] != 1 || this.slotStats[slot][0] == 7) continue;
                    // Integer share: 80 split over 3 active members gives 26 each, and the
                    // remaining 2 are lost.
                    GameData.exp[slot] += this.battleExp / activeCount;
                    // Level-up threshold is 10*lv*lv + 2*lv. For example, lv 3 needs 96 exp.
                    if (GameData.exp[slot] < 10 * (GameData.levels[slot] * GameData.levels[slot]) + 2 * GameData.levels[slot]) continue;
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
        this.renderer.drawResultPanel();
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
                if (GameData.mapId == 4 && GameData.chapter == 2 && GameData.scenarioStep == 3) {
                    GameData.inParty[1] = 1;
                } else if (GameData.mapId == 4 && GameData.chapter == 3 && GameData.scenarioStep == 2) {
                    GameData.inParty[1] = 1;
                    GameData.inParty[2] = 1;
                } else if (GameData.mapId == 11 && GameData.chapter == 2 && GameData.scenarioStep == 22) {
                    GameData.inParty[0] = 1;
                    GameData.inParty[2] = 1;
                } else if (GameData.mapId == 14 && GameData.chapter == 3 && GameData.scenarioStep == 15) {
                    GameData.inParty[0] = 1;
                    GameData.inParty[2] = 1;
                } else if (GameData.mapId == 24 && GameData.chapter == 6 && GameData.scenarioStep == 1) {
                    GameData.inParty[0] = 1;
                    GameData.inParty[1] = 1;
                } else if (GameData.mapId == 24 && GameData.chapter == 6 && GameData.scenarioStep == 2) {
                    GameData.inParty[0] = 1;
                    GameData.inParty[2] = 1;
                } else if (GameData.mapId == 24 && GameData.chapter == 6 && GameData.scenarioStep == 3) {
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
            if (GameData.flags[26] == 0 && this.colorCodes[0] == 1) {
                this.message = this.saveManager.loadText("levelup_help");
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
        this.renderer.drawTimeScreen();
        ++this.elapsed;
        // The screen scrolls 5 pixels per frame until it passes 195 plus the screen height. With
        // height 208, that is after 81 frames (405 > 403).
        if (this.elapsed * 5 > 195 + this.renderer.height) {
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
        this.renderer.drawTransition();
        ++this.elapsed;
        // The first wait scales with screen size: on 240x320 it lasts 16 frames and the images
        // load on the 17th.
        if (this.cursor == 0 && this.elapsed > Math.max(this.renderer.width, this.renderer.height) / 20) {
            this.elapsed = 0;
            this.imageLoader.loadActionImages(this.imageLoader.code);
            this.renderer.edgeImages[0] = this.imageLoader.loadImage("/image/action/game");
            this.renderer.edgeImages[1] = this.imageLoader.loadImage("/image/action/over");
            this.renderer.edgeImages[2] = this.imageLoader.loadImage("/image/action/game_over");
            this.cursor = 1;
        } else if (this.cursor == 1 && this.elapsed * 15 > this.renderer.width / 2) {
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
                    this.renderer.drawWorld();
                    this.renderer.drawStatusOverlay();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 9: {
                    this.updateIntro();
                    break;
                }
                case 10: {
                    this.renderer.drawMinimap();
                    break;
                }
                case 12: {
                    this.updateRetry();
                    break;
                }
                case 13: {
                    drawHud = true;
                    this.renderer.drawPersonalStatus();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 14: {
                    drawHud = true;
                    this.renderer.drawEquipPage();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 15: {
                    drawHud = true;
                    this.renderer.drawItemPanel2();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 16: {
                    drawHud = true;
                    this.renderer.drawSkillList();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 17: {
                    drawHud = true;
                    this.renderer.renderFormationPanel();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 18: {
                    drawHud = true;
                    this.renderer.renderMissionPanel();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 19: {
                    drawHud = true;
                    this.renderer.renderHelpPanel();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 21: {
                    this.handleTurnEnd();
                    break;
                }
                case 22: {
                    this.renderer.drawItemObtained();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 23: {
                    drawHud = true;
                    this.renderer.drawItemBag();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 25: {
                    drawHud = true;
                    this.renderer.drawMartialArts();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 26: {
                    drawHud = true;
                    this.renderer.drawFormationPanel();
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
                    this.renderer.drawConfirm();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 30: {
                    drawHud = true;
                    this.renderer.paintModeSelect();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 32: {
                    drawHud = true;
                    this.renderer.drawStorage();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 35: {
                    drawHud = true;
                    this.renderer.drawGameInfo();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 36: {
                    drawHud = true;
                    this.renderer.drawSettings();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 37: {
                    this.renderer.paintSaveRecords();
                    drawHud = true;
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 39: {
                    drawHud = true;
                    this.renderer.drawAbout();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 40: {
                    drawHud = true;
                    this.renderer.drawItemPickup();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 41: {
                    drawHud = true;
                    this.renderer.drawInnPrompt();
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
                    this.renderer.drawMenu();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 43: {
                    drawHud = true;
                    this.renderer.renderPanel();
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
                    this.renderer.drawState();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 46: {
                    drawHud = true;
                    this.renderer.drawAskFight();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 47: {
                    drawHud = true;
                    this.renderer.drawTravelDialog();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 48: {
                    drawHud = true;
                    this.renderer.drawStatusPage();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 49: {
                    drawHud = true;
                    this.renderer.drawItemPanel();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 50: {
                    drawHud = true;
                    this.renderer.drawChangeEquipment();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 51: {
                    drawHud = true;
                    this.renderer.drawSavePanel();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 54: {
                    drawHud = true;
                    this.renderer.drawExitPanel();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 61: {
                    this.playTutorialDialog();
                    break;
                }
                case 62: {
                    this.renderer.drawMessage();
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
                    this.renderer.drawBoulderHint();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 71: {
                    drawHud = true;
                    this.renderer.drawItemGrid();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 72: {
                    drawHud = true;
                    this.renderer.drawItemDetail();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 73: {
                    drawHud = true;
                    this.renderer.drawPanel();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 90: {
                    drawHud = true;
                    this.renderer.drawConsumeItems();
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
                    this.renderer.paintContinueMenu();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                case 103: {
                    this.renderer.paintAdvancedLocked();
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
                    this.renderer.drawTrainingPrompt();
                    this.needsRedraw = false;
                    this.keyConsumed = true;
                    break;
                }
                // This screen sets neither needsRedraw nor keyConsumed.
                case 131: {
                    this.renderer.paintExitScreen();
                }
            }
        }
        catch (Exception ex) {
            // Any exception from the current screen, such as parseInt on help text, is printed and
            // the frame ends. State already changed before the throw is kept.
            ex.printStackTrace();
        }
    }

    //////////////////////////////////////////////////////
    //	Menu and in-game key handling.
    //////////////////////////////////////////////////////
    static final int CHOICE_COUNT = 4;

    // rotate menu selection for new game
    public void handleTitleKey(int key) {
        if (key == -5) {
            keyConsumed = false;
            playSound("/sound/menu_select.wav", false, 1);
            if (altMode == 1) {
                byte [] temp = saveManager.loadRecord("game_data_12");
                // A missing record or a zero at byte 8 sends the player to screen 37 instead of
                // starting; a non-null record must hold at least 9 bytes.
                if ((temp == null) || (temp[8] == 0)) {
                    nextScreen = 37;
                    needsRedraw = true;
                } else{
                    firstRun = false;
                    startLevel(3, 5);
                }
            } else {
                System.out.println("hehehe here is !");
                // Record name is built from mode, so mode 0 reads "game_data_10" and mode 1 reads
                // "game_data_11"; altMode 1 always reads "game_data_12".
                byte [] temp = saveManager.loadRecord("game_data_1"+mode);
                if ((temp == null) || (temp[8] == 0)) {
                    nextScreen = 37;
                    needsRedraw = true;
                } else{
                    firstRun = false;
                    startLevel(3, 5);
                }
            }
        } else if ((altMode == 0) && (key == -1)) {
            playSound("/sound/menu_move.wav", false, 1);
            keyConsumed = false;

            // Mode wraps within 0..1 and only changes when altMode is 0.
            mode--;
            if (mode < 0)
                mode = 1;
            needsRedraw = true;
        } else if ((altMode == 0) && (key == -2)) {
            playSound("/sound/menu_move.wav", false, 1);
            keyConsumed = false;

            mode++;
            if (mode > 1)
                mode = 0;
            needsRedraw = true;
        } else if (key == -7) {
            playSound("/sound/menu_select.wav", false, 1);
            // Only delay 101 or 3 leaves the screen; any other value plays the sound and stays.
            if (delay == 101) {
                keyConsumed = false;

                mode = 0;
                cursor = 0;
                nextScreen = 101;
                needsRedraw = true;
            }
            if (delay == 3) {
                keyConsumed = false;

                cursorRow = 0;
                cursor = 6;
                nextScreen = 3;
                needsRedraw = true;
            }

        }

    }

    // moves cursor through the list
    public void handleLoadKey(int key) {
        if (key == -5) {
            keyConsumed = false;
            cursorRow++;
            // Rows wrap over 0..scenarioIndex-1; with scenarioIndex 0, key -3 leaves cursorRow at
            // -1.
            if (cursorRow >= scenarioIndex) {
                cursorRow = 0;
            }

            playSound("/sound/menu_move.wav", false, 1);
            needsRedraw = true;
        } else if (key == -3) {
            keyConsumed = false;
            cursorRow--;
            if (cursorRow < 0)
                cursorRow = scenarioIndex - 1;

            playSound("/sound/menu_move.wav", false, 1);
            needsRedraw = true;
        }
        //these two work the same.
        else if (key == -4) {
            keyConsumed = false;
            cursorRow++;
            if (cursorRow >= scenarioIndex) {
                cursorRow = 0;
            }

            playSound("/sound/menu_move.wav", false, 1);
            needsRedraw = true;
        } else if (key == -7) {
            keyConsumed = false;
            // The cursor and row restored here match the entry that opened this screen on screens
            // 3 and 19.
            if (delay == 3) {
                cursor = 4;
                cursorRow = 0;
            } else if (delay == 19) {
                cursor = 1;
                cursorRow = 1;
            }

            // Returns to the screen saved in delay, then clears delay so a later exit does not
            // reuse it.
            nextScreen = delay;
            delay = 0;
            playSound("/sound/menu_select.wav", false, 1);
            needsRedraw = true;
        }
    }

    // handle options menu key events
    public void handleOptionsKey2(int key) {
        // Keys -5 and -4 both step the selected option forward; -3 steps it back.
        if (key == -5) {
            keyConsumed = false;

            switch (cursorRow) {
                case 0: { // modify sound effects
                    // Sound level wraps within 0..1; level 0 releases the player and any other
                    // level resumes it.
                    GameData.soundOn++;
                    if (GameData.soundOn > 1)
                        GameData.soundOn = 0;

                    soundPlayer.setVolume(GameData.soundOn);
                    if (GameData.soundOn == 0)
                        soundPlayer.releasePlayer();
                    else
                        soundPlayer.resumeIfNeeded();
                }
                break;
                case 1: { // modify dificulty
                    // Difficulty wraps within 0..4.
                    GameData.moveSpeed++;
                    if (GameData.moveSpeed > 4)
                        GameData.moveSpeed = 0;
                }
                break;
                case 2: { // modify game speed
                    // Game speed wraps within 0..9, so pressing past 9 gives 0.
                    GameData.battleSpeed++;
                    if (GameData.battleSpeed > 9)
                        GameData.battleSpeed = 0;
                }
                break;
            }
            playSound("/sound/menu_select.wav", false, 1);
            needsRedraw = true;
        } else if (key == -1) {
            keyConsumed = false;

            // Option rows wrap within 0..2.
            cursorRow--;
            if (cursorRow < 0)
                cursorRow = 2;
            playSound("/sound/menu_move.wav", false, 1);
            needsRedraw = true;
        } else if (key == -2) {
            keyConsumed = false;

            cursorRow++;
            if (cursorRow > 2)
                cursorRow = 0;
            playSound("/sound/menu_move.wav", false, 1);
            needsRedraw = true;
        } else if (key == -3) {
            keyConsumed = false;

            switch (cursorRow) {
                case 0: { // modify sound effects
                    GameData.soundOn--;
                    if (GameData.soundOn < 0)
                        GameData.soundOn = 1;
                    soundPlayer.setVolume(GameData.soundOn);
                    if (GameData.soundOn == 0)
                        soundPlayer.releasePlayer();
                    else
                        soundPlayer.resumeIfNeeded();
                }
                break;
                case 1: { // modify dificulty
                    GameData.moveSpeed--;
                    if (GameData.moveSpeed < 0)
                        GameData.moveSpeed = 4;
                }
                break;
                case 2: { // modify game speed
                    GameData.battleSpeed--;
                    if (GameData.battleSpeed < 0)
                        GameData.battleSpeed = 9;
                }
                break;
            }
            playSound("/sound/menu_select.wav", false, 1);
            needsRedraw = true;
        } else if (key == -4) {
            keyConsumed = false;

            switch (cursorRow) {
                case 0: { // modify sound effects
                    GameData.soundOn++;
                    if (GameData.soundOn > 1)
                        GameData.soundOn = 0;
                    soundPlayer.setVolume(GameData.soundOn);
                    if (GameData.soundOn == 0)
                        soundPlayer.releasePlayer();
                    else
                        soundPlayer.resumeIfNeeded();
                }
                break;
                case 1: { // modify dificulty
                    GameData.moveSpeed++;
                    if (GameData.moveSpeed > 4)
                        GameData.moveSpeed = 0;
                }
                break;
                case 2: { // modify game speed
                    GameData.battleSpeed++;
                    if (GameData.battleSpeed > 9)
                        GameData.battleSpeed = 0;
                }
                break;
            }
            playSound("/sound/menu_select.wav", false, 1);
            needsRedraw = true;
        } else if (key == -7) {
            keyConsumed = false;
            // Options are saved before leaving so the wrapped values persist.
            saveManager.saveOptions();

            if (delay == 3) {
                cursor = 2;
                cursorRow = 0;
            } else if (delay == 19) {
                cursor = 1;
                cursorRow = 2;
            }
            nextScreen = delay;
            delay = 0;

            playSound("/sound/menu_select.wav", false, 1);
            needsRedraw = true;
        }
    }

    public void handleHelpKey(int key) {
        // Either -5 or -7 leaves help for screen 3 with cursor 3.
        if ((key == -5) || (key == -7)) {
            keyConsumed = false;

            cursorRow = 0;
            cursor = 3;
            nextScreen = 3;

            playSound("/sound/menu_select.wav", false, 1);
            needsRedraw = true;
        } else if (key == -3) {
            keyConsumed = false;
            // Help rows wrap within 0..3.
            cursorRow--;
            if (cursorRow < 0)
                cursorRow = 3;

            playSound("/sound/menu_move.wav", false, 1);
            needsRedraw = true;
        } else if (key == -4) {
            keyConsumed = false;
            cursorRow++;
            if (cursorRow >= 4)
                cursorRow = 0;

            playSound("/sound/menu_move.wav", false, 1);
            needsRedraw = true;
        }
    }

    // step through pages and then allow to exit
    public void handleScrollKey(int key) {
        if ((key == -5) && (blinkPhase == 0)) {
            keyConsumed = false;

            elapsed++;
            // elapsed stops at scenarioIndex - 1; the press that would pass the last page sets
            // blinkPhase, which blocks both keys from then on.
            if (elapsed >= scenarioIndex) {
                elapsed--;
                blinkPhase = 1;
            }
            needsRedraw = true;
        } else if ((key == -7) && (blinkPhase == 0)) {
            keyConsumed = false;

            blinkPhase = 1;
            needsRedraw = true;
        }
    }

    // handle in-game key event
    public void handleGameKey(int key) {

        // Fire and '5' both check the tile and skip every other branch of the chain.
        if ((key == -5) || (key == 53)) // fire or '5'
            checkTile();

        else if (key == -2) {
            // While already paused only flag follows the latest key; direction2 and dirX or
            // counter keep the values from the first press.
            if (paused)
                flag = 0;
            else {
                flag = 0;
                direction2 = 0;
                // Keys -2 and -1 set dirX to +1 and -1, keys -3 and -4 set counter to -1 and +1;
                // neither pair resets the other.
                dirX = 1;
            }
            paused = true;
            moveKeyHeld = true;
            needsRedraw = true;
        } else if (key == -1) {
            if (paused)
                flag = 1;
            else {
                flag = 1;
                direction2 = 1;
                dirX = -1;
            }
            paused = true;
            moveKeyHeld = true;
            needsRedraw = true;
        } else if (key == -3) {
            if (paused)
                flag = 2;
            else {
                flag = 2;
                direction2 = 2;
                counter = -1;
            }
            paused = true;
            moveKeyHeld = true;
            needsRedraw = true;
        } else if (key == -4) {
            if (paused)
                flag = 3;
            else {
                flag = 3;
                direction2 = 3;
                counter = 1;
            }
            paused = true;
            moveKeyHeld = true;
            needsRedraw = true;
        } else if (key == -6) {

            playSound("/sound/menu_select.wav", false, 1);
            nextScreen = 13;
            needsRedraw = true;
        } else if ((key == 42) && (GameData.mapType == 2)) { // '*'
            nextScreen = 10;
            needsRedraw = true;
        } else if (key == 35) { // '#'

            playSound("/sound/menu_select.wav", false, 1);
            nextScreen = 19;
            // delay 5 is the screen these menus return to.
            delay = 5;
            needsRedraw = true;
        } else if (key == 48) { // '0'

            playSound("/sound/menu_select.wav", false, 1);
            // advance is cleared before opening screen 18.
            advance = false;
            cursor = 1;
            nextScreen = 18;
            delay = 5;
            needsRedraw = true;
        }

        // This block is outside the else-if chain, so '7' and '9' toggle paused2 and done even
        // after another branch ran.
        if (invincible) {
            if (key == 55) { // '7'
                if (paused2)
                    paused2 = false;
                else
                    paused2 = true;
            }
            if (key == 57) { // '9'
                if (done)
                    done = false;
                else
                    done = true;
            }

        }
    }

    /*
     * Drives the scripted scenario. handleScenarioKey moves GameData.chapter and GameData.scenarioStep forward on
     * select presses, loading each step's text and setting flags, map cells and the next screen.
     * Progress lives in static GameData fields, so it is shared by every instance.
     */

    /**
     * Number of accepted select presses the current text needs before the step advances. It
     * changes only when a text is loaded.
     */

    /**
     * Text for the current step. It is null after each advance until a step loads new text.
     */

    byte selectState;

    /**
     * Starts as {0, 1, 2}, and scenario steps restore this exact value together with slotOrder.
     */

    /**
     * elapsed counts accepted select presses toward scenarioIndex and is reset to 0 on each
     * advance.
     */

    /**
     * needsRedraw is set on every select press that is not blocked, whether or not the step
     * advanced.
     */

    /**
     * Set false at the start of each accepted select press, and true only when that press advanced
     * the step in chapters 0 to 6.
     */

    // Steps the running scenario's dialogue forward when the select key (-5) is pressed.
    public void handleScenarioKey(int keyCode) {
        // The chapter is read once here. Branches that change GameData.chapter still finish in the
        // old case and break, so the new chapter's handling starts with the next key press.
        switch (GameData.chapter) {
            case 0:
                if (keyCode == -5) {
                    // A press at a blocked step returns before anything changes, including
                    // needsRedraw, so this method can never move the step past it. Step 1 is
                    // entered through the step 0 advance below and then ignores select.
                    if (GameData.scenarioStep == 1)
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
                        if (this.renderer.heroPortraits[0] != null) {
                            this.renderer.heroPortraits[0] = null;
                            this.renderer.heroPortraits[1] = null;
                            this.renderer.heroPortraits[2] = null;
                            this.renderer.heroPortraits[3] = null;
                            this.renderer.heroPortraits[4] = null;
                            this.renderer.heroPortraits[5] = null;
                        }
                        // Icon slot 1 being null is taken to mean slots 1 to 4 are unloaded, so
                        // the four loads run at most once until slot 1 is null again. Each file
                        // number is the slot index plus one, and slot 0 is not touched here.
                        if (this.renderer.itemIcons[1] == null) {
                            this.renderer.itemIcons[1] = this.imageLoader.loadImage("/image/inven/item_2");
                            this.renderer.itemIcons[2] = this.imageLoader.loadImage("/image/inven/item_3");
                            this.renderer.itemIcons[3] = this.imageLoader.loadImage("/image/inven/item_4");
                            this.renderer.itemIcons[4] = this.imageLoader.loadImage("/image/inven/item_5");
                        }
                        // message and elapsed are cleared before the step changes, so the new step
                        // starts from a fresh count. A step that loads no text keeps the previous
                        // scenarioIndex, so its next advance needs that many presses again.
                        this.message = null;
                        this.elapsed = 0;
                        // The branches below test the value after the increment, so each runs
                        // once, on entry into that step. A step value with no branch advances with
                        // no other effect.
                        GameData.scenarioStep++;
                        if (GameData.scenarioStep == 1) {
                            this.direction2 = 2;
                        } else if (GameData.scenarioStep == 3) {
                            StringBuffer stringBuffer = new StringBuffer();
                            stringBuffer.append("tutorial_");
                            stringBuffer.append(0);
                            // The key is "tutorial_0", since StringBuffer.append(int) writes the
                            // number's decimal digits.
                            this.message = this.saveManager.loadText(stringBuffer.toString());
                            // The press count comes from the two characters just before the last
                            // '$' in the loaded text, trimmed and parsed. A text ending in "12$"
                            // gives 12, and one ending in " 3$" gives 3. The text must have a '$'
                            // with at least two characters before its last one, and those
                            // characters must parse as an int. Otherwise substring or parseInt
                            // throws after the step has already been incremented.
                            this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
                            this.delay = 104;
                            this.nextScreen = 2;
                        } else if (GameData.scenarioStep == 4) {
                            this.direction2 = 0;
                            // chapter and step are already 1 and 0 when the three saves below run.
                            GameData.chapter = 1;
                            GameData.scenarioStep = 0;
                            this.advance = true;
                            this.saveManager.savePlayerData((short) 3);
                            this.saveManager.saveWorldData((short) 3);
                            this.saveManager.saveInventory((short) 3);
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
                    if (GameData.scenarioStep == 1 || GameData.scenarioStep == 6 || GameData.scenarioStep == 8 || GameData.scenarioStep == 12)
                        return;
                    this.keyConsumed = false;
                    this.elapsed++;
                    if (this.elapsed >= this.scenarioIndex) {
                        if (this.renderer.heroPortraits[0] != null) {
                            this.renderer.heroPortraits[0] = null;
                            this.renderer.heroPortraits[1] = null;
                            this.renderer.heroPortraits[2] = null;
                            this.renderer.heroPortraits[3] = null;
                            this.renderer.heroPortraits[4] = null;
                            this.renderer.heroPortraits[5] = null;
                        }
                        if (this.renderer.itemIcons[1] == null) {
                            this.renderer.itemIcons[1] = this.imageLoader.loadImage("/image/inven/item_2");
                            this.renderer.itemIcons[2] = this.imageLoader.loadImage("/image/inven/item_3");
                            this.renderer.itemIcons[3] = this.imageLoader.loadImage("/image/inven/item_4");
                            this.renderer.itemIcons[4] = this.imageLoader.loadImage("/image/inven/item_5");
                        }
                        this.message = null;
                        this.elapsed = 0;
                        GameData.scenarioStep++;
                        if (GameData.scenarioStep == 1) {
                            this.nextScreen = 5;
                        } else if (GameData.scenarioStep == 3) {
                            GameData.inParty[1] = 1;
                            this.advance = true;
                            for (byte b = 0; b < 4; b++)
                                advanceUnit(1);
                            this.nextScreen = 5;
                        } else if (GameData.scenarioStep == 4) {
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
                            stringBuffer.append(GameData.scenarioStep);
                            this.message = this.saveManager.loadText(stringBuffer.toString());
                            this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
                            this.delay = 0;
                        } else if (GameData.scenarioStep == 5) {
                            this.advance = true;
                            this.nextScreen = 5;
                        } else if (GameData.scenarioStep == 6) {
                            this.direction2 = 2;
                        } else if (GameData.scenarioStep == 8) {
                            this.direction2 = 1;
                        } else if (GameData.scenarioStep == 10) {
                            StringBuffer stringBuffer = new StringBuffer();
                            stringBuffer.append("scenario_");
                            stringBuffer.append(GameData.chapter);
                            stringBuffer.append("_");
                            stringBuffer.append(GameData.scenarioStep);
                            this.message = this.saveManager.loadText(stringBuffer.toString());
                            this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
                        } else if (GameData.scenarioStep == 11) {
                            this.nextScreen = 2;
                        } else if (GameData.scenarioStep == 14) {
                            StringBuffer stringBuffer = new StringBuffer();
                            stringBuffer.append("scenario_");
                            stringBuffer.append(GameData.chapter);
                            stringBuffer.append("_");
                            stringBuffer.append(GameData.scenarioStep);
                            this.message = this.saveManager.loadText(stringBuffer.toString());
                            this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
                        } else if (GameData.scenarioStep == 15) {
                            this.advance = true;
                            this.nextScreen = 5;
                        } else if (GameData.scenarioStep == 16) {
                            // chapter and step are switched before the key is built, so this loads
                            // "scenario_2_0" and not text for chapter 1.
                            GameData.chapter = 2;
                            GameData.scenarioStep = 0;
                            loadNewRegion(1, (byte) 91);
                            this.elapsed = 0;
                            resetState2();
                            placeSprite(1, 13, 13);
                            StringBuffer stringBuffer = new StringBuffer();
                            stringBuffer.append("scenario_");
                            stringBuffer.append(GameData.chapter);
                            stringBuffer.append("_");
                            stringBuffer.append(GameData.scenarioStep);
                            this.message = this.saveManager.loadText(stringBuffer.toString());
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
                    if (GameData.scenarioStep == 13 || GameData.scenarioStep == 16 || GameData.scenarioStep == 18)
                        return;
                    this.keyConsumed = false;
                    this.elapsed++;
                    if (this.elapsed >= this.scenarioIndex) {
                        if (this.renderer.heroPortraits[0] != null) {
                            this.renderer.heroPortraits[0] = null;
                            this.renderer.heroPortraits[1] = null;
                            this.renderer.heroPortraits[2] = null;
                            this.renderer.heroPortraits[3] = null;
                            this.renderer.heroPortraits[4] = null;
                            this.renderer.heroPortraits[5] = null;
                        }
                        if (this.renderer.itemIcons[1] == null) {
                            this.renderer.itemIcons[1] = this.imageLoader.loadImage("/image/inven/item_2");
                            this.renderer.itemIcons[2] = this.imageLoader.loadImage("/image/inven/item_3");
                            this.renderer.itemIcons[3] = this.imageLoader.loadImage("/image/inven/item_4");
                            this.renderer.itemIcons[4] = this.imageLoader.loadImage("/image/inven/item_5");
                        }
                        this.message = null;
                        this.elapsed = 0;
                        GameData.scenarioStep++;
                        int i;
                        if (GameData.scenarioStep == 1) {
                            this.advance = true;
                            this.nextScreen = 5;
                        } else if (GameData.scenarioStep == 2) {
                            GameData.flags[9] = 1;
                            this.advance = true;
                            this.nextScreen = 5;
                        } else if (GameData.scenarioStep == 3) {
                            GameData.skillData[0][3] = 1;
                            GameData.skillData[0][4] = 1;
                            this.nextScreen = 2;
                        } else if (GameData.scenarioStep == 4) {
                            this.nextScreen = 5;
                        } else if (GameData.scenarioStep == 5) {
                            // These fixed-cell writes need tileMap to have at least 16 rows and
                            // row 15 at least 4 entries, or the write throws
                            // ArrayIndexOutOfBoundsException.
                            this.tileMap[15][3] = 0;
                            GameData.inParty[2] = 1;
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
                        } else if (GameData.scenarioStep == 6) {
                            GameData.inParty[2] = 0;
                            this.activeIndex = 0;
                            this.order[0] = 0;
                            this.order[1] = 1;
                            this.order[2] = 2;
                            this.slotOrder[0] = 0;
                            this.slotOrder[1] = 1;
                            this.slotOrder[2] = 2;
                            this.cursor2 = 0;
                            this.nextScreen = 5;
                        } else if (GameData.scenarioStep == 7) {
                            this.advance = true;
                            this.nextScreen = 5;
                        } else if (GameData.scenarioStep == 8) {
                            this.advance = true;
                            this.nextScreen = 5;
                        } else if (GameData.scenarioStep == 9) {
                            this.nextScreen = 2;
                        } else if (GameData.scenarioStep == 10) {
                            for (i = 0; i < 3; i++) {
                                // Each total is the base value plus the slot sum, cast to short. A
                                // base of 100 with a slot sum of 25 gives 125, while a total above
                                // 32767 wraps to a negative value. The same three-entry recompute
                                // recurs at several steps.
                                GameData.hp[i] = (short)(GameData.maxHp[i] + equipmentBonus(i, 5));
                                GameData.mp[i] = (short)(GameData.maxMp[i] + equipmentBonus(i, 6));
                            }
                            this.nextScreen = 2;
                        } else if (GameData.scenarioStep == 11) {
                            for (i = 0; i < 3; i++) {
                                GameData.hp[i] = (short)(GameData.maxHp[i] + equipmentBonus(i, 5));
                                GameData.mp[i] = (short)(GameData.maxMp[i] + equipmentBonus(i, 6));
                            }
                            this.nextScreen = 2;
                        } else if (GameData.scenarioStep == 12) {
                            loadNewRegion(0, (byte) 101);
                            this.elapsed = 0;
                            resetState2();
                            placeSprite(0, 6, 12);
                            for (i = 0; i < 3; i++) {
                                GameData.hp[i] = (short)(GameData.maxHp[i] + equipmentBonus(i, 5));
                                GameData.mp[i] = (short)(GameData.maxMp[i] + equipmentBonus(i, 6));
                            }
                            StringBuffer stringBuffer = new StringBuffer();
                            stringBuffer.append("scenario_");
                            stringBuffer.append(GameData.chapter);
                            stringBuffer.append("_");
                            stringBuffer.append(GameData.scenarioStep);
                            this.message = this.saveManager.loadText(stringBuffer.toString());
                            this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
                            this.delay = 0;
                        } else if (GameData.scenarioStep == 13) {
                            this.direction2 = 0;
                        } else if (GameData.scenarioStep == 15) {
                            resetArrays();
                            GameData.inParty[1] = 0;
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
                        } else if (GameData.scenarioStep == 16) {
                            this.direction2 = 2;
                        } else if (GameData.scenarioStep == 18) {
                            GameData.inParty[2] = 1;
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
                        } else if (GameData.scenarioStep == 20) {
                            this.nextScreen = 2;
                        } else if (GameData.scenarioStep == 21) {
                            this.nextScreen = 2;
                        } else if (GameData.scenarioStep == 22) {
                            GameData.inParty[1] = 1;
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
                            GameData.skillData[1][6] = 1;
                            GameData.skillData[1][7] = 1;
                            this.nextScreen = 2;
                        } else if (GameData.scenarioStep == 24) {
                            this.nextScreen = 5;
                        } else if (GameData.scenarioStep == 25) {
                            this.tileMap[11][14] = 0;
                            this.tileMap[12][13] = 22;
                            StringBuffer stringBuffer = new StringBuffer();
                            stringBuffer.append("scenario_");
                            stringBuffer.append(GameData.chapter);
                            stringBuffer.append("_");
                            stringBuffer.append(GameData.scenarioStep);
                            this.message = this.saveManager.loadText(stringBuffer.toString());
                            this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
                        } else if (GameData.scenarioStep == 26) {
                            loadNewRegion(1, (byte) 71);
                            this.elapsed = 0;
                            // The chapter and step change first, so the text loaded below is
                            // "scenario_3_0".
                            GameData.chapter = 3;
                            GameData.scenarioStep = 0;
                            StringBuffer stringBuffer = new StringBuffer();
                            stringBuffer.append("scenario_");
                            stringBuffer.append(GameData.chapter);
                            stringBuffer.append("_");
                            stringBuffer.append(GameData.scenarioStep);
                            this.message = this.saveManager.loadText(stringBuffer.toString());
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
                    if (GameData.scenarioStep == 8 || GameData.scenarioStep == 10 || GameData.scenarioStep == 13)
                        return;
                    this.keyConsumed = false;
                    this.elapsed++;
                    if (this.elapsed >= this.scenarioIndex) {
                        if (this.renderer.heroPortraits[0] != null) {
                            this.renderer.heroPortraits[0] = null;
                            this.renderer.heroPortraits[1] = null;
                            this.renderer.heroPortraits[2] = null;
                            this.renderer.heroPortraits[3] = null;
                            this.renderer.heroPortraits[4] = null;
                            this.renderer.heroPortraits[5] = null;
                        }
                        if (this.renderer.itemIcons[1] == null) {
                            this.renderer.itemIcons[1] = this.imageLoader.loadImage("/image/inven/item_2");
                            this.renderer.itemIcons[2] = this.imageLoader.loadImage("/image/inven/item_3");
                            this.renderer.itemIcons[3] = this.imageLoader.loadImage("/image/inven/item_4");
                            this.renderer.itemIcons[4] = this.imageLoader.loadImage("/image/inven/item_5");
                        }
                        this.message = null;
                        this.elapsed = 0;
                        GameData.scenarioStep++;
                        if (GameData.scenarioStep == 1) {
                            this.advance = true;
                            this.nextScreen = 5;
                        } else if (GameData.scenarioStep == 2) {
                            GameData.skillData[0][6] = 1;
                            GameData.skillData[0][7] = 1;
                            this.nextScreen = 2;
                        } else if (GameData.scenarioStep == 3) {
                            this.nextScreen = 5;
                        } else if (GameData.scenarioStep == 4) {
                            this.nextScreen = 2;
                        } else if (GameData.scenarioStep == 5) {
                            this.nextScreen = 2;
                        } else if (GameData.scenarioStep == 6) {
                            this.nextScreen = 2;
                        } else if (GameData.scenarioStep == 7) {
                            this.direction2 = 2;
                            this.nextScreen = 6;
                        } else if (GameData.scenarioStep == 8) {
                            this.direction2 = 2;
                        } else if (GameData.scenarioStep == 12) {
                            this.nextScreen = 2;
                        } else if (GameData.scenarioStep == 13) {
                            GameData.skillData[2][6] = 1;
                            GameData.skillData[2][7] = 1;
                            this.advance = true;
                            this.nextScreen = 5;
                        } else if (GameData.scenarioStep == 15) {
                            GameData.skillData[1][9] = 1;
                            GameData.skillData[1][10] = 1;
                            this.nextScreen = 2;
                        } else if (GameData.scenarioStep == 16) {
                            resetArrays();
                            GameData.inParty[1] = 0;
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
                            GameData.scenarioStep = 0;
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
                    if (GameData.scenarioStep == 1 || GameData.scenarioStep == 4 || GameData.scenarioStep == 8)
                        return;
                    this.keyConsumed = false;
                    this.elapsed++;
                    if (this.elapsed >= this.scenarioIndex) {
                        if (this.renderer.heroPortraits[0] != null) {
                            this.renderer.heroPortraits[0] = null;
                            this.renderer.heroPortraits[1] = null;
                            this.renderer.heroPortraits[2] = null;
                            this.renderer.heroPortraits[3] = null;
                            this.renderer.heroPortraits[4] = null;
                            this.renderer.heroPortraits[5] = null;
                        }
                        if (this.renderer.itemIcons[1] == null) {
                            this.renderer.itemIcons[1] = this.imageLoader.loadImage("/image/inven/item_2");
                            this.renderer.itemIcons[2] = this.imageLoader.loadImage("/image/inven/item_3");
                            this.renderer.itemIcons[3] = this.imageLoader.loadImage("/image/inven/item_4");
                            this.renderer.itemIcons[4] = this.imageLoader.loadImage("/image/inven/item_5");
                        }
                        this.message = null;
                        this.elapsed = 0;
                        GameData.scenarioStep++;
                        int i;
                        if (GameData.scenarioStep == 1) {
                            this.direction2 = 2;
                        } else if (GameData.scenarioStep == 3) {
                            loadNewRegion(0, (byte) 101);
                            this.elapsed = 0;
                            resetState2();
                            placeSprite(0, 17, 5);
                            StringBuffer stringBuffer = new StringBuffer();
                            stringBuffer.append("scenario_");
                            stringBuffer.append(GameData.chapter);
                            stringBuffer.append("_");
                            stringBuffer.append(GameData.scenarioStep);
                            this.message = this.saveManager.loadText(stringBuffer.toString());
                            this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
                            this.delay = 0;
                        } else if (GameData.scenarioStep == 4) {
                            for (i = 0; i < 3; i++) {
                                GameData.hp[i] = (short)(GameData.maxHp[i] + equipmentBonus(i, 5));
                                GameData.mp[i] = (short)(GameData.maxMp[i] + equipmentBonus(i, 6));
                            }
                            resetArrays();
                            GameData.inParty[2] = 0;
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
                        } else if (GameData.scenarioStep == 6) {
                            this.nextScreen = 2;
                        } else if (GameData.scenarioStep == 7) {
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
                            stringBuffer.append(GameData.scenarioStep);
                            this.message = this.saveManager.loadText(stringBuffer.toString());
                            this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
                            this.delay = 0;
                        } else if (GameData.scenarioStep == 8) {
                            for (i = 0; i < 3; i++) {
                                GameData.hp[i] = (short)(GameData.maxHp[i] + equipmentBonus(i, 5));
                                GameData.mp[i] = (short)(GameData.maxMp[i] + equipmentBonus(i, 6));
                            }
                            this.advance = true;
                            GameData.skillData[2][9] = 1;
                            GameData.skillData[2][10] = 1;
                            this.nextScreen = 5;
                        } else if (GameData.scenarioStep == 10) {
                            // Both cells are in row 9, which must hold at least 34 entries.
                            this.tileMap[9][32] = 0;
                            this.tileMap[9][33] = 0;
                            GameData.inParty[1] = 1;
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
                            GameData.scenarioStep = 0;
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
                    if (GameData.scenarioStep == 1)
                        return;
                    this.keyConsumed = false;
                    this.elapsed++;
                    if (this.elapsed >= this.scenarioIndex) {
                        if (this.renderer.heroPortraits[0] != null) {
                            this.renderer.heroPortraits[0] = null;
                            this.renderer.heroPortraits[1] = null;
                            this.renderer.heroPortraits[2] = null;
                            this.renderer.heroPortraits[3] = null;
                            this.renderer.heroPortraits[4] = null;
                            this.renderer.heroPortraits[5] = null;
                        }
                        if (this.renderer.itemIcons[1] == null) {
                            this.renderer.itemIcons[1] = this.imageLoader.loadImage("/image/inven/item_2");
                            this.renderer.itemIcons[2] = this.imageLoader.loadImage("/image/inven/item_3");
                            this.renderer.itemIcons[3] = this.imageLoader.loadImage("/image/inven/item_4");
                            this.renderer.itemIcons[4] = this.imageLoader.loadImage("/image/inven/item_5");
                        }
                        this.message = null;
                        this.elapsed = 0;
                        GameData.scenarioStep++;
                        if (GameData.scenarioStep == 1) {
                            this.nextScreen = 5;
                        } else if (GameData.scenarioStep == 3) {
                            GameData.inParty[2] = 1;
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
                        } else if (GameData.scenarioStep == 4) {
                            this.tileMap[5][24] = 39;
                            this.advance = true;
                            GameData.chapter = 6;
                            GameData.scenarioStep = 0;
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
                    if (GameData.scenarioStep == 4 || GameData.scenarioStep == 7 || GameData.scenarioStep == 10)
                        return;
                    this.keyConsumed = false;
                    this.elapsed++;
                    if (this.elapsed >= this.scenarioIndex) {
                        if (this.renderer.heroPortraits[0] != null) {
                            this.renderer.heroPortraits[0] = null;
                            this.renderer.heroPortraits[1] = null;
                            this.renderer.heroPortraits[2] = null;
                            this.renderer.heroPortraits[3] = null;
                            this.renderer.heroPortraits[4] = null;
                            this.renderer.heroPortraits[5] = null;
                        }
                        if (this.renderer.itemIcons[1] == null) {
                            this.renderer.itemIcons[1] = this.imageLoader.loadImage("/image/inven/item_2");
                            this.renderer.itemIcons[2] = this.imageLoader.loadImage("/image/inven/item_3");
                            this.renderer.itemIcons[3] = this.imageLoader.loadImage("/image/inven/item_4");
                            this.renderer.itemIcons[4] = this.imageLoader.loadImage("/image/inven/item_5");
                        }
                        this.message = null;
                        this.elapsed = 0;
                        GameData.scenarioStep++;
                        if (GameData.scenarioStep == 1) {
                            GameData.skillData[2][12] = 1;
                            GameData.skillData[2][13] = 1;
                            this.nextScreen = 2;
                        } else if (GameData.scenarioStep == 2) {
                            GameData.skillData[1][12] = 1;
                            GameData.skillData[1][13] = 1;
                            this.nextScreen = 2;
                        } else if (GameData.scenarioStep == 3) {
                            GameData.skillData[0][9] = 1;
                            GameData.skillData[0][10] = 1;
                            this.nextScreen = 2;
                        } else if (GameData.scenarioStep == 4) {
                            this.advance = true;
                            this.nextScreen = 5;
                        } else if (GameData.scenarioStep == 6) {
                            this.nextScreen = 2;
                        } else if (GameData.scenarioStep == 7) {
                            this.tileMap[27][24] = 41;
                            this.nextScreen = 5;
                        } else if (GameData.scenarioStep == 9) {
                            this.nextScreen = 2;
                        } else if (GameData.scenarioStep == 12) {
                            this.nextScreen = 2;
                        } else if (GameData.scenarioStep == 13) {
                            playSound("/sound/prologue.mid", true, 0);
                            // Chapter and step change before the key is built, so "scenario_7_0"
                            // is loaded. Map tiles are unloaded before buildMapData runs, and
                            // mapId is already 15 by then.
                            GameData.chapter = 7;
                            GameData.scenarioStep = 0;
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
                            stringBuffer.append(GameData.scenarioStep);
                            this.message = this.saveManager.loadText(stringBuffer.toString());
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
                    if (GameData.scenarioStep < 4)
                        return;
                    this.keyConsumed = false;
                    this.elapsed++;
                    if (this.elapsed >= this.scenarioIndex) {
                        if (this.renderer.heroPortraits[0] != null) {
                            this.renderer.heroPortraits[0] = null;
                            this.renderer.heroPortraits[1] = null;
                            this.renderer.heroPortraits[2] = null;
                            this.renderer.heroPortraits[3] = null;
                            this.renderer.heroPortraits[4] = null;
                            this.renderer.heroPortraits[5] = null;
                        }
                        if (this.renderer.itemIcons[1] == null) {
                            this.renderer.itemIcons[1] = this.imageLoader.loadImage("/image/inven/item_2");
                            this.renderer.itemIcons[2] = this.imageLoader.loadImage("/image/inven/item_3");
                            this.renderer.itemIcons[3] = this.imageLoader.loadImage("/image/inven/item_4");
                            this.renderer.itemIcons[4] = this.imageLoader.loadImage("/image/inven/item_5");
                        }
                        this.message = null;
                        this.elapsed = 0;
                        GameData.scenarioStep++;
                        this.nextScreen = 5;
                    }
                    this.needsRedraw = true;
                }
                break;
            default:
                break;
        }
    }

	/**
	 * GRID_CELLS is GRID_SIZE squared: 7 * 7 = 49.
	 */
	static final int GRID_SIZE = 7;
	static final int GRID_CELLS = 49;

	byte countAni;

	public int gridCell;
	public int[] menuOption;
	public int selectedValue;
	public boolean showInventory = false;

	/**
	 * Each fire press (-5) advances the shown text one line. Once elapsed reaches the line count
	 * in scenarioIndex, the text is dropped, the screen goes to delay and the map-specific
	 * follow-ups below run. keyConsumed stays false until the last line is passed.
	 */
	public void handleTextPageKey(int keyCode) {
		if (keyCode == -5) {
			keyConsumed = false;
			elapsed++;
			if (elapsed >= scenarioIndex) {
				message = null;
				elapsed = 0;
				countAni = 0;
				nextScreen = delay;
				// Only the first matching branch runs. Branches sharing a map are told apart by
				// the pageIndex value (11 or 2) and the progress check.
				if (GameData.mapId == 7 && GameData.flags[5] == 2) {
					tileMap[18][24] = 0;
				} else if (GameData.mapId == 9 && pageIndex == 11 && GameData.flags[9] == 1) {
					GameData.flags[9] = 2;
					pageIndex = 0;
				} else if (GameData.mapId == 9 && pageIndex == 11 && GameData.chapter >= 3) {
					// With cursor 1 and cursorRow 0, a scene load is queued and screen 9 is shown,
					// returning to 6. Any other cursor takes the page value and shows screen
					// 47. The load only starts on a later pass that arrives with cursor 1.
					if (cursor == 1) {
						if (cursorRow == 0) {
							elapsed = 0;
							keyConsumed = false;
							needsRedraw = false;
							lastKey = GameData.mapId;
							delay2 = 99;
							scenarioIndex = 2;
							direction2 = 2;
							delay = 6;
							nextScreen = 9;
							needsRedraw = true;
							imageLoader.startLoad(300, 83);
						} else {
							cursorRow = 0;
						}
						cursor = 0;
					} else {
						cursor = 11;
						nextScreen = 47;
					}
					// Cleared in every branch, so the same follow-up does not run again when the
					// next text finishes.
					pageIndex = 0;
				} else if (GameData.mapId == 9 && pageIndex == 2 && GameData.chapter >= 5) {
					if (cursor == 1) {
						if (cursorRow == 0) {
							elapsed = 0;
							keyConsumed = false;
							needsRedraw = false;
							lastKey = GameData.mapId;
							delay2 = 99;
							scenarioIndex = 3;
							direction2 = 3;
							delay = 6;
							nextScreen = 9;
							needsRedraw = true;
							imageLoader.startLoad(300, 84);
						} else {
							cursorRow = 0;
						}
						cursor = 0;
					} else {
						cursor = 2;
						nextScreen = 47;
					}
					pageIndex = 0;
				}  else if (GameData.mapId == 12 && pageIndex == 11 && GameData.chapter >= 3) {
					if (cursor == 1) {
						if (cursorRow == 0) {
							elapsed = 0;
							keyConsumed = false;
							needsRedraw = false;
							lastKey = GameData.mapId;
							delay2 = 99;
							scenarioIndex = 3;
							direction2 = 3;
							delay = 6;
							nextScreen = 9;
							needsRedraw = true;
							imageLoader.startLoad(300, 82);
						} else {
							cursorRow = 0;
						}
						cursor = 0;
					} else {
						cursor = 11;
						nextScreen = 47;
					}
					pageIndex = 0;
				} else if (GameData.mapId == 21 && pageIndex == 2 && GameData.chapter >= 5) {
					if (cursor == 1) {
						if (cursorRow == 0) {
							elapsed = 0;
							keyConsumed = false;
							needsRedraw = false;
							lastKey = GameData.mapId;
							delay2 = 99;
							scenarioIndex = 2;
							direction2 = 2;
							delay = 6;
							nextScreen = 9;
							needsRedraw = true;
							imageLoader.startLoad(300, 81);
						} else {
							cursorRow = 0;
						}
						cursor = 0;
					} else {
						cursor = 2;
						nextScreen = 47;
					}
					pageIndex = 0;
				}
				// Set only after the last line, so input is taken again once the text is done.
				keyConsumed = true;
			}
			needsRedraw = true;
		}
	}

	/**
	 * Both -5 and -6 confirm. With cursor 0, item lastKey is offered. With no space,
	 * cursor 1 is shown, and the next press returns to screen 5 without the item.
	 */
	public void onInventoryInput(int keyCode) {
		if (keyCode == -5 || keyCode == -6) {
			if (cursor == 0) {
				if (!hasFreeSlot(lastKey)) {
					cursor = 1;
				} else {
					addItem(lastKey, false);
					nextScreen = 5;
				}
			} else {
				cursor = 0;
				nextScreen = 5;
			}
			// Runs on every confirm here, including when no item was added.
			if (altMode == 1) {
				saveManager.stopTimer();
				saveManager.savePlayerData((short) 2);
				saveManager.saveWorldData((short) 2);
				saveManager.saveInventory((short) 2);
			}
			needsRedraw = true;
		}
	}

	public void onBackInput(int keyCode) {
		if (keyCode == -5) {
			keyConsumed = false;
			// Row 0 opens the tutorial text and returns to screen 104 after it. Any other row is
			// reset to 0 and screen 5 is shown.
			if (cursorRow == 0) {
				message = saveManager.loadText("tutorial_0");
				// the line count sits in the two characters before the last '$'
				scenarioIndex = Integer.parseInt(message.substring(message.lastIndexOf('$') - 2, message.lastIndexOf('$')).trim());
				delay = 104;
				nextScreen = 2;
				needsRedraw = true;
			} else {
				cursorRow = 0;
				nextScreen = 5;
				needsRedraw = true;
			}
		} else if (cursor == 0 && (keyCode == -3 || keyCode == -4)) {
			keyConsumed = false;
			// There are only two rows, so up and down both just toggle.
			cursorRow = cursorRow == 0 ? 1 : 0;
			needsRedraw = true;
		} else if (cursor != 1 && keyCode == -7) {
			keyConsumed = false;
			cursorRow = 0;
			nextScreen = 5;
			needsRedraw = true;
		}
	}

	public void onEventInput(int keyCode) {
		if (keyCode == -5) { // Key_fire
			if (cursor == 0) {
				keyConsumed = false;
				if (cursorRow == 0) {
					// Costs per map are 200, 500, 1000 and 3000. The check here and the deduction
					// below must list the same maps and amounts, or money can go below zero. Maps
					// not listed refill for free.
					if (GameData.mapId == 0 && GameData.money < 200
							|| GameData.mapId == 9 && GameData.money < 500
							|| GameData.mapId == 12 && GameData.money < 1000
							|| GameData.mapId == 15 && GameData.money < 3000) {
						cursor = 3;
					} else {
						// HP and MP are set to base plus slot attributes 5 and 6, e.g. base 120
						// with +30 gives 150. The cast truncates to short.
						for (int member = 0; member < 3; member++) {
							GameData.hp[member] = (short) (GameData.maxHp[member] + equipmentBonus(member, 5));
							GameData.mp[member] = (short) (GameData.maxMp[member] + equipmentBonus(member, 6));
						}
						if (GameData.mapId == 0) {
							GameData.money -= 200;
						} else if (GameData.mapId == 9) {
							GameData.money -= 500;
						} else if (GameData.mapId == 12) {
							GameData.money -= 1000;
						} else if (GameData.mapId == 15) {
							GameData.money -= 3000;
						}
						// Runs after both the refill and the charge, so both are in the save.
						if (altMode == 1) {
							saveManager.stopTimer();
							saveManager.savePlayerData((short) 2);
							saveManager.saveWorldData((short) 2);
							saveManager.saveInventory((short) 2);
						}
						cursor = 1;
					}
				} else {
					cursor = 0;
					cursorRow = 0;
					elapsed = 0;
					message = saveManager.loadText("talk_" + GameData.mapId + "_"
							+ GameData.roomId + "_0_2");
					// The text must contain '$' with two characters before it. Otherwise substring
					// throws StringIndexOutOfBoundsException, and a non-numeric pair throws
					// NumberFormatException.
					scenarioIndex = Integer.parseInt(message.substring(
							message.lastIndexOf('$') - 2,
							message.lastIndexOf('$')).trim());

					GameData.flags[0] = 1;
					delay = 5;
					nextScreen = 8;
				}
				needsRedraw = true;
			} else if (cursor == 2) {
				keyConsumed = false;
				cursor = 0;
				cursorRow = 0;
				elapsed = 0;
				// This scenario hand-off is reached from cursor 2 by either fire or the right
				// soft key, so both paths must stay the same.
				if (GameData.mapId == 9 && GameData.chapter == 2 && GameData.scenarioStep == 8) {
					loadNewRegion(0, (byte) 111);
					elapsed = 0;
					resetState2();
					placeSprite(2, 32, 5);
					message = saveManager.loadText("scenario_"
							+ GameData.chapter + "_" + GameData.scenarioStep);
					scenarioIndex = Integer
							.parseInt(message.substring(
									message.lastIndexOf('$') - 2,
									message.lastIndexOf('$')).trim());
					nextScreen = 7;
					delay = 0;
				} else {
					message = saveManager.loadText("talk_" + GameData.mapId + "_"
							+ GameData.roomId + "_0_2");
					scenarioIndex = Integer.parseInt(message.substring(
							message.lastIndexOf('$') - 2,
							message.lastIndexOf('$')).trim());

					GameData.flags[0] = 1;
					delay = 5;
					nextScreen = 8;
				}
				needsRedraw = true;
			} else if (cursor == 3) {
				cursor = 0;
				cursorRow = 0;
				GameData.flags[0] = 1;
				playSoundForType(GameData.mapId);
				nextScreen = 5;
				needsRedraw = true;
			}
		} else if (cursor == 0 && (keyCode == -3 || keyCode == -4)) {
			keyConsumed = false;
			cursorRow = cursorRow == 0 ? 1 : 0;
			needsRedraw = true;
		} else if (cursor != 1 && keyCode == -7) {// key right_soft
			keyConsumed = false;
			// Same scenario hand-off as the fire path above.
			if (cursor == 2 && GameData.mapId == 9 && GameData.chapter == 2 && GameData.scenarioStep == 8) {
				cursor = 0;
				cursorRow = 0;
				loadNewRegion(0, (byte) 111);
				elapsed = 0;
				resetState2();
				placeSprite(2, 32, 5);
				message = saveManager.loadText("scenario_"
						+ GameData.chapter + "_" + GameData.scenarioStep);
				scenarioIndex = Integer
						.parseInt(message.substring(
								message.lastIndexOf('$') - 2,
								message.lastIndexOf('$')).trim());
				nextScreen = 7;
				delay = 0;
			} else {
				cursor = 0;
				cursorRow = 0;
				GameData.flags[0] = 1;
				playSoundForType(GameData.mapId);
				nextScreen = 5;
			}
			needsRedraw = true;
		}
	}

	/**
	 * cursor here is 0 for the top menu (rows 0..2), 1 for the item grid, 2 for quantity, 3
	 * when money is short and 4 when there is no space.
	 */
	public void onMainMenuInput(int keyCode) {
		if (keyCode == -5) {
			keyConsumed = false;
			if (cursor == 0) {
				if (cursorRow == 0) {
					sortItems();
					cursor = 1;
					cursorRow = 0;
					pageIndex = 1;
					playSound("/sound/menu_select.wav", false, 1);
				} else if (cursorRow == 1) {
					cursor = 0;
					cursorRow = 0;
					elapsed = 0;
					delay = 42;
					nextScreen = 45;
					playSound("/sound/menu_select.wav", false, 1);
				} else if (cursorRow == 2) {
					cursor = 0;
					cursorRow = 0;
					pageIndex = 0;
					elapsed = 0;
					message = saveManager.loadText("talk_" + GameData.mapId + "_"
							+ GameData.roomId + "_0_2");
					scenarioIndex = Integer.parseInt(message.substring(
							message.lastIndexOf('$') - 2,
							message.lastIndexOf('$')).trim());
					playSoundForType(GameData.mapId);
					delay = 5;
					nextScreen = 8;
				}
			} else if (cursor == 1) {
				// Item index is cursorCol * 7 + cursorRow. Column 0 holds rows 0..6 (items 0..6) and
				// column 1 holds rows 0..1 (items 7..8). Price is itemTable column 12 times 10,
				// e.g. 45 gives 450.
				if (GameData.money < GameData.itemData[cursorCol * 7 + cursorRow][12] * 10) {
					cursor = 3;
					playSound("/sound/fail_item.wav", false, 1);
				} else if (!hasFreeSlot(cursorCol * 7 + cursorRow)) {
					cursor = 4;
					playSound("/sound/fail_item.wav", false, 1);
				} else {
					cursor = 2;
					playSound("/sound/menu_select.wav", false, 1);
				}
			} else if (cursor == 2) {
				// pageIndex holds the quantity (1..99) here. Items are bought one at a time,
				// with money and space rechecked each time. A failure stops the loop but keeps the
				// items already bought.
				for (int count = 0; count < pageIndex; count++) {
					if (GameData.money < GameData.itemData[cursorCol * 7 + cursorRow][12] * 10
							|| !hasFreeSlot(cursorCol * 7 + cursorRow)) {
						cursor = 1;
						pageIndex = 1;
						playSound("/sound/fail_item.wav", false, 1);
						break;
					}
					addItem(cursorCol * 7 + cursorRow, true);
					sortItems();
					if (altMode == 1) {
						saveManager.stopTimer();
						saveManager.savePlayerData((short) 2);
						saveManager.saveWorldData((short) 2);
						saveManager.saveInventory((short) 2);
					}
					// After the last unit, the quantity resets to 1 and the grid is shown again.
					if (count + 1 == pageIndex) {
						cursor = 1;
						pageIndex = 1;
					}
					playSound("/sound/use_item.wav", false, 1);
				}
			} else if (cursor == 3 || cursor == 4) {
				cursor = 1;
				pageIndex = 1;
				playSound("/sound/menu_select.wav", false, 1);
			}
			needsRedraw = true;
		} else if (keyCode == -3) {
			keyConsumed = false;
			if (cursor == 0) {
				cursorRow--;
				if (cursorRow < 0) {
					cursorRow = 2;
				}
			} else if (cursor == 1) {
				// The wrap target depends on column height: 7 rows in column 0, 2 in column 1.
				cursorRow--;
				if (cursorRow < 0) {
					if (cursorCol == 0) {
						cursorRow = 6;
					} else {
						cursorRow = 1;
					}
				}
				playSound("/sound/menu_move.wav", false, 1);
			} else if (cursor == 2) {
				pageIndex--;
				if (pageIndex < 1) {
					pageIndex = 1;
				}
				playSound("/sound/menu_move.wav", false, 1);
			}
			needsRedraw = true;
		} else if (keyCode == -4) {
			keyConsumed = false;
			if (cursor == 0) {
				cursorRow++;
				if (cursorRow > 2) {
					cursorRow = 0;
				}
			} else if (cursor == 1) {
				cursorRow++;
				if (cursorCol == 0 && cursorRow > 6) {
					cursorRow = 0;
				} else if (cursorCol == 1 && cursorRow > 1) {
					cursorRow = 0;
				}
				playSound("/sound/menu_move.wav", false, 1);
			} else if (cursor == 2) {
				pageIndex++;
				if (pageIndex > 99) {
					pageIndex = 99;
				}
				playSound("/sound/menu_move.wav", false, 1);
			}
			needsRedraw = true;
		} else if (keyCode == -1) {
			keyConsumed = false;
			// Left and right both toggle columns. cursorRow is clamped to 1 because column 1 has only
			// two rows.
			if (cursor == 1) {
				if (cursorCol == 0) {
					cursorCol = 1;
					if (cursorRow > 1) {
						cursorRow = 1;
					}
				} else {
					cursorCol = 0;
				}
				playSound("/sound/menu_move.wav", false, 1);
			}
			needsRedraw = true;
		} else if (keyCode == -2) {
			keyConsumed = false;
			if (cursor == 1) {
				if (cursorCol == 0) {
					cursorCol = 1;
					if (cursorRow > 1) {
						cursorRow = 1;
					}
				} else {
					cursorCol = 0;
				}
				playSound("/sound/menu_move.wav", false, 1);
			}
			needsRedraw = true;
		} else if (keyCode == -7) {
			// Leaving from the top menu also sets eventFlags[1]. The 35 key below leaves without
			// setting it.
			if (cursor == 0) {
				cursor = 0;
				cursorRow = 0;
				cursorCol = 0;
				pageIndex = 0;
				GameData.flags[1] = 1;
				playSoundForType(GameData.mapId);
				nextScreen = 5;
				needsRedraw = true;
			} else if (cursor == 1) {
				keyConsumed = false;
				cursor = 0;
				cursorRow = 0;
				cursorCol = 0;
				pageIndex = 0;
				playSound("/sound/menu_select.wav", false, 1);
				needsRedraw = true;
			} else if (cursor == 2 || cursor == 3 || cursor == 4) {
				keyConsumed = false;
				cursor = 1;
				pageIndex = 1;
				playSound("/sound/menu_select.wav", false, 1);
				needsRedraw = true;
			}
		} else if (keyCode == 35) {
			cursor = 0;
			cursorRow = 0;
			cursorCol = 0;
			pageIndex = 0;
			nextScreen = 5;
			playSoundForType(GameData.mapId);
			needsRedraw = true;
		}
	}

	/**
	 * cursorRow is the top-menu row at cursor 0 and the item category at cursor 1 to 3.
	 */
	public void onItemMenuInput(int keyCode) {
		if (keyCode == -5) {
			keyConsumed = false;
			int baseItem = 0;
			if (cursorRow == 0) {
				baseItem = 9;
			} else if (cursorRow == 1) {
				baseItem = 39;
			} else if (cursorRow == 2) {
				baseItem = 59;
			}
			// Categories start at 9, 39 and 59, and each step of elapsed or pageIndex moves
			// 7 items. Example: category 1, page 2, elapsed 0, cursorCol 5 gives 39 + 14 + 5 = 58,
			// the last index before 59. Category 0's last cell (elapsed 2, page 2, cursorCol 1)
			// gives 9 + 28 + 1 = 38. The index is computed up front but only used in cursor 3.
			int itemIndex = baseItem + elapsed * 7 + pageIndex * 7 + cursorCol;
			if (cursor == 0) {
				if (cursorRow == 0) {
					cursor = 1;
					playSound("/sound/menu_select.wav", false, 1);
				} else if (cursorRow == 1) {
					cursor = 0;
					cursorRow = 0;
					elapsed = 0;
					delay = 43;
					nextScreen = 45;
					playSound("/sound/menu_select.wav", false, 1);
				} else if (cursorRow == 2) {
					cursor = 0;
					cursorRow = 0;
					elapsed = 0;
					message = saveManager.loadText("talk_" + GameData.mapId + "_"
							+ GameData.roomId + "_0_3");
					scenarioIndex = Integer.parseInt(message.substring(
							message.lastIndexOf('$') - 2,
							message.lastIndexOf('$')).trim());
					GameData.flags[1] = 1;
					delay = 5;
					nextScreen = 8;
				}
			} else if (cursor == 1) {
				elapsed = 0;
				cursor = 2;
				playSound("/sound/menu_select.wav", false, 1);
			} else if (cursor == 2) {
				cursor = 3;
				playSound("/sound/menu_select.wav", false, 1);
			} else if (cursor == 3) {
				if (GameData.money < GameData.itemData[itemIndex][12] * 10) {
					cursor = 4;
					playSound("/sound/fail_item.wav", false, 1);
				} else if (!hasFreeSlot(itemIndex)) {
					cursor = 5;
					playSound("/sound/fail_item.wav", false, 1);
				} else {
					addItem(itemIndex, true);
					sortItems();
					if (altMode == 1) {
						saveManager.stopTimer();
						saveManager.savePlayerData((short) 2);
						saveManager.saveWorldData((short) 2);
						saveManager.saveInventory((short) 2);
					}
					cursor = 2;
					playSound("/sound/use_item.wav", false, 1);
				}
			} else if (cursor == 4 || cursor == 5) {
				cursor = 2;
				playSound("/sound/menu_select.wav", false, 1);
			}
			needsRedraw = true;
		} else if (keyCode == -3) {
			keyConsumed = false;
			if (cursor == 0) {
				cursorRow--;
				if (cursorRow < 0) {
					cursorRow = 2;
				}
			} else if (cursor == 2) {
				cursorCol--;
				// Category 1 has 6 cells on page 2. Categories 0 and 2 have 2 cells when elapsed
				// and page are both 2. Every other row has 7. These limits keep itemIndex inside
				// its category.
				if (cursorRow == 1) {
					if (pageIndex == 2) {
						if (cursorCol < 0) {
							cursorCol = 5;
						}
					} else {
						if (cursorCol < 0) {
							cursorCol = 6;
						}
					}
				} else {
					if (elapsed == 2 && pageIndex == 2) {
						if (cursorCol < 0) {
							cursorCol = 1;
						}
					} else {
						if (cursorCol < 0) {
							cursorCol = 6;
						}
					}
				}
				playSound("/sound/menu_move.wav", false, 1);
			}
			needsRedraw = true;
		} else if (keyCode == -4) {
			keyConsumed = false;
			if (cursor == 0) {
				cursorRow++;
				if (cursorRow > 2) {
					cursorRow = 0;
				}
			} else if (cursor == 2) {
				cursorCol++;
				if (cursorRow == 1) {
					if (pageIndex == 2) {
						if (cursorCol > 5) {
							cursorCol = 0;
						}
					} else {
						if (cursorCol > 6) {
							cursorCol = 0;
						}
					}
				} else {
					if (elapsed == 2 && pageIndex == 2) {
						if (cursorCol > 1) {
							cursorCol = 0;
						}
					} else {
						if (cursorCol > 6) {
							cursorCol = 0;
						}
					}
				}
				playSound("/sound/menu_move.wav", false, 1);
			}
			needsRedraw = true;
		} else if (keyCode == -1) {
			if (cursor == 1) {
				keyConsumed = false;
				cursorRow--;
				if (cursorRow < 0) {
					cursorRow = 2;
				}
				playSound("/sound/menu_move.wav", false, 1);
				needsRedraw = true;
			} else if (cursor == 2) {
				keyConsumed = false;
				// Left steps back through pages first, then elapsed. Both stop at 0.
				if (pageIndex > 0) {
					pageIndex--;
				} else {
					elapsed--;
					if (elapsed < 0) {
						elapsed = 0;
					}
				}
				playSound("/sound/menu_move.wav", false, 1);
				needsRedraw = true;
			}
		} else if (keyCode == -2) {
			if (cursor == 1) {
				keyConsumed = false;
				cursorRow++;
				if (cursorRow > 2) {
					cursorRow = 0;
				}
				playSound("/sound/menu_move.wav", false, 1);
				needsRedraw = true;
			} else if (cursor == 2) {
				System.out.println("Cho_3 = " + pageIndex);
				keyConsumed = false;
				// Right steps through pages 0..2 first, then raises elapsed, capped at 0 for
				// category 1 and at 2 otherwise. cursorCol shrinks when the new row is shorter.
				if (pageIndex < 2) {
					pageIndex++;
					if (cursorRow == 1) {
						if (pageIndex == 2 && cursorCol == 6) {
							cursorCol = 5;
						}
					} else {
						if (elapsed == 2 && pageIndex == 2) {
							if (cursorCol > 1) {
								cursorCol = 1;
							}
						}
					}
				} else {
					elapsed++;
					System.out.println("Cho_1 = " + cursorRow);
					System.out.println("ani_frame = " + elapsed);
					if (cursorRow == 1) {
						if (elapsed > 0) {
							elapsed = 0;
						}
					} else {
						if (elapsed > 2) {
							elapsed = 2;
						}
					}
					if (elapsed == 2 && pageIndex == 2) {
						if (cursorCol > 1) {
							cursorCol = 1;
						}
					}
				}
				playSound("/sound/menu_move.wav", false, 1);
				needsRedraw = true;
			}
		} else if (keyCode == -7) {
			if (cursor == 0) {
				keyConsumed = false;
				cursor = 0;
				cursorRow = 0;
				GameData.flags[1] = 1;
				playSoundForType(GameData.mapId);
				nextScreen = 5;
				needsRedraw = true;
			} else if (cursor == 1) {
				keyConsumed = false;
				cursor = 0;
				cursorRow = 0;
				playSound("/sound/menu_select.wav", false, 1);
				needsRedraw = true;
			} else if (cursor == 2) {
				// Resetting cursorCol, page and elapsed makes the next category start at its first
				// item.
				keyConsumed = false;
				cursor = 1;
				cursorCol = 0;
				pageIndex = 0;
				elapsed = 0;
				playSound("/sound/menu_select.wav", false, 1);
				needsRedraw = true;
			} else if (cursor == 3 || cursor == 4 || cursor == 5) {
				keyConsumed = false;
				cursor = 2;
				playSound("/sound/menu_select.wav", false, 1);
				needsRedraw = true;
			}
		} else if (keyCode == 35) {
			cursor = 0;
			cursorRow = 0;
			cursorCol = 0;
			pageIndex = 0;
			nextScreen = 5;
			playSoundForType(GameData.mapId);
			needsRedraw = true;
		}
	}

    static final int MAX_TYPE = 38;

    /**
     * Each entry holds a picked slot index, and 111 marks "nothing picked". Every reset writes 111
     * back into all three entries.
     */

    /**
     * elapsed is the stage of this menu. 0 picks one of three rows with cursorRow, 1 browses the
     * item grid, and 2 confirms selling the item under the cursor.
     */
    public void handleItemKey2(int paramInt) {
        int i;
        if (paramInt == -5) {
            this.keyConsumed = false;
            if (this.elapsed == 0) {
                sortItems();
                // itemCount and baseIndex come from this scan of the selected row. An empty result
                // keeps stage 1 from advancing to the sale stage.
                countItemRange(this.cursorRow, 0, 0);
                this.elapsed = 1;
                playSound("/sound/menu_select.wav", false, 1);
            } else if (this.elapsed == 1) {
                if (this.itemCount == 0) {
                    playSound("/sound/fail_item.wav", false, 1);
                } else {
                    this.elapsed = 2;
                    playSound("/sound/menu_select.wav", false, 1);
                }
            } else if (this.elapsed == 2) {
                playSound("/sound/use_potion.wav", false, 1);
                System.out.println("!!!!!!!!!!!!!!");
                // Slots are laid out in columns of 7 with three columns on screen, so the page and
                // the column both step by 7. With baseIndex 5, pageIndex 1, cursorCol 2 and cursor
                // 3, the slot is 4 + 7 + 14 + 3 = 28.
                i = this.baseIndex - 1 + this.pageIndex * 7 + this.cursorCol * 7 + this.cursor;
                // Sale value is five times stat 12, in integer arithmetic. A stat of 7 gives 70 /
                // 2 = 35 gold.
                GameData.money += GameData.itemData[GameData.inventory[i][0]][12] * 10 / 2;
                GameData.inventory[i][1] = (byte) (GameData.inventory[i][1] - 1);
                // The count is stored in a byte. A slot that reaches zero or below is cleared so
                // it no longer takes up a place in the list.
                if (GameData.inventory[i][1] <= 0) {
                    clearSlot(i);
                }
                // Sorting and rescanning must follow the removal, so that baseIndex and itemCount
                // match the new layout before the cursor is reset to the first entry.
                sortItems();
                countItemRange(this.cursorRow, 0, 0);
                // In altMode 1 each sale is written out at once: the timer is stopped first, then
                // player, world and inventory data are saved with the same argument 2.
                if (this.altMode == 1) {
                    this.saveManager.stopTimer();
                    this.saveManager.savePlayerData((short) 2);
                    this.saveManager.saveWorldData((short) 2);
                    this.saveManager.saveInventory((short) 2);
                }
                this.cursor = 0;
                this.cursorCol = 0;
                this.pageIndex = 0;
                this.elapsed = 1;
            }
            this.needsRedraw = true;
        } else if (paramInt == -3) {
            if (this.elapsed == 1) {
                this.keyConsumed = false;
                this.cursor -= 1;
                if ((this.itemCount - 1) / 7 == this.cursorCol + this.pageIndex) {
                    if (this.cursor < 0) {
                        if (this.itemCount == 0)
                            this.cursor = 0;
                        else if (this.itemCount % 7 == 0) {
                            this.cursor = 6;
                        } else {
                            this.cursor = this.itemCount % 7;
                        }
                    }
                } else if (this.cursor < 0) {
                    this.cursor = 6;
                }
                playSound("/sound/menu_move.wav", false, 1);
                this.needsRedraw = true;
            }
        } else if (paramInt == -4) {
            if (this.elapsed == 1) {
                this.keyConsumed = false;
                this.cursor += 1;
                // The last column holds itemCount % 7 entries, or a full 7 when that is zero. For
                // 17 items the last column is 2 and holds 3 entries, so the cursor wraps from 2
                // back to 0.
                if ((this.itemCount - 1) / 7 == this.cursorCol + this.pageIndex) {
                    if (this.itemCount == 0)
                        this.cursor = 0;
                    else if (this.itemCount % 7 == 0) {
                        if (this.cursor > 6)
                            this.cursor = 0;
                    } else {
                        System.out.println("cho = " + this.cursor);
                        System.out.println("item_count = " + this.itemCount);
                        if (this.cursor > this.itemCount % 7 - 1)
                            this.cursor = 0;
                    }
                } else if (this.cursor > 6) {
                    this.cursor = 0;
                }
                playSound("/sound/menu_move.wav", false, 1);
                this.needsRedraw = true;
            }
        } else if (paramInt == -1) {
            this.keyConsumed = false;
            if (this.elapsed == 0) {
                this.cursorRow -= 1;
                // The three rows wrap around, so 0 goes to 2 and 2 goes to 0.
                if (this.cursorRow < 0)
                    this.cursorRow = 2;
            } else if (this.elapsed == 1) {
                if (this.cursorCol > 0) {
                    this.cursorCol -= 1;
                } else {
                    // Moving left past the first visible column scrolls back one page, and
                    // pageIndex stops at 0.
                    this.pageIndex -= 1;
                    if (this.pageIndex < 0) {
                        this.pageIndex = 0;
                    }
                }
            }
            playSound("/sound/menu_move.wav", false, 1);
            this.needsRedraw = true;
        } else if (paramInt == -2) {
            this.keyConsumed = false;
            if (this.elapsed == 0) {
                this.cursorRow += 1;
                if (this.cursorRow > 2)
                    this.cursorRow = 0;
            } else if (this.elapsed == 1) {
                if (this.itemCount > 21) {
                    if (this.cursorCol < 2) {
                        this.cursorCol += 1;
                    } else if (this.pageIndex < (this.itemCount - 1) / 7 - 2) {
                        this.pageIndex += 1;
                    }
                } else if (this.cursorCol < (this.itemCount - 1) / 7) {
                    this.cursorCol += 1;
                }
                if ((this.cursorCol + this.pageIndex) * 7 >= this.itemCount)
                    if (this.itemCount != 0) {
                        this.cursor = (this.itemCount - (this.cursorCol + this.pageIndex - 1) * 7);
                    }
            }
            playSound("/sound/menu_move.wav", false, 1);
            this.needsRedraw = true;
        } else if (paramInt == -7) {
            if (this.elapsed == 0) {
                this.keyConsumed = false;
                this.cursor = 0;
                this.cursorRow = 0;
                this.cursorCol = 0;
                this.pageIndex = 0;
                // In this handler, delay holds the screen to return to when the item menu is left
                // from stage 0. It is cleared here so a later exit does not reuse it.
                this.nextScreen = this.delay;
                this.delay = 0;
                playSoundForType(GameData.mapId);
                this.needsRedraw = true;
            } else if (this.elapsed == 1) {
                this.keyConsumed = false;
                this.cursor = 0;
                this.cursorCol = 0;
                this.pageIndex = 0;
                this.elapsed = 0;
                playSound("/sound/menu_select.wav", false, 1);
                this.needsRedraw = true;
            } else {
                this.keyConsumed = false;
                // Backing out of the sale stage returns to the grid without changing the slot or
                // gold.
                this.elapsed = 1;
                playSound("/sound/menu_select.wav", false, 1);
                this.needsRedraw = true;
            }
        } else if (paramInt == 35) {
            this.cursor = 0;
            this.cursorRow = 0;
            this.cursorCol = 0;
            this.pageIndex = 0;
            this.elapsed = 0;
            this.delay = 0;
            this.nextScreen = 5;
            playSoundForType(GameData.mapId);
            this.needsRedraw = true;
        }
    }

    /**
     * cursor is the sub-state here. 0 is the two-choice prompt, 1 walks the three picks through
     * cycleLength, 2 is the item grid, 3 means no items were found, 4 means paid, 5 means not
     * enough gold, and 7 waits until elapsed passes 4.
     */
    public void handleSelectKey(int paramInt) {
        if (paramInt == -5) {

            if (this.cursor == 0) {
                this.needsRedraw = false;
                this.keyConsumed = false;
                if (this.cursorRow == 0) {
                    this.cursor = 1;
                    this.cursorRow = 0;
                    this.cycleLength = 0;
                    playSound("/sound/menu_select.wav", false, 1);
                } else if (this.cursorRow == 1) {
                    this.cursor = 0;
                    this.cursorRow = 0;
                    this.elapsed = 0;
                    this.message = this.saveManager.loadText("talk_" + GameData.mapId + "_" + GameData.roomId + "_0_2");
                    // The scenario number is the two characters just before the last '$', trimmed.
                    // "...12$" gives 12 and "... 7$" gives 7. The text must contain a '$' at index
                    // 2 or later and digits there, or substring or parseInt throws.
                    this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
                    GameData.flags[2] = 1;
                    this.delay = 5;
                    this.nextScreen = 8;
                }
                this.needsRedraw = true;
            } else if (this.cursor == 1) {
                this.needsRedraw = false;
                this.keyConsumed = false;
                // Steps 0 and 1 list items from rows 1 and 2. An empty list goes to state 3
                // instead of the grid.
                if (this.cycleLength == 0) {
                    sortItems();
                    countItemRange(1, 0, 0);
                    if (this.itemCount == 0) {
                        this.cursor = 3;
                        playSound("/sound/fail_item.wav", false, 1);
                    } else {
                        this.cursor = 2;
                        playSound("/sound/menu_select.wav", false, 1);
                    }
                } else if (this.cycleLength == 1) {
                    sortItems();
                    countItemRange(2, 0, 0);
                    if (this.itemCount == 0) {
                        this.cursor = 3;
                        playSound("/sound/fail_item.wav", false, 1);
                    } else {
                        this.cursor = 2;
                        playSound("/sound/menu_select.wav", false, 1);
                    }
                    playSound("/sound/menu_select.wav", false, 1);
                } else if (this.cycleLength == 2) {
                    int i;
                    // A value of 111 in the slot's third field is treated as the base level and
                    // costs 300. Otherwise the cost is 300 times (value + 1), so a value of 2
                    // costs 900. Gold is taken only when it covers the full cost.
                    if (GameData.inventory[this.colorCodes[0]][2] == 111) {
                        i = 300;
                    } else {
                        i = 300 * (GameData.inventory[this.colorCodes[0]][2] + 1);
                    }
                    if (GameData.money < i) {
                        this.cursor = 5;
                        playSound("/sound/fail_item.wav", false, 1);
                    } else {
                        GameData.money -= i;
                        this.cursor = 4;
                        playSound("/sound/menu_select.wav", false, 1);
                    }
                }
                this.needsRedraw = true;
            } else if (this.cursor == 2) {
                this.needsRedraw = false;
                this.keyConsumed = false;
                // Same column-of-7 indexing as the item menu, but here cursorRow is the row within
                // the column, because cursor holds the sub-state.
                if (isEligibleTarget(this.cycleLength, this.baseIndex - 1 + this.pageIndex * 7 + this.cursorCol * 7 + this.cursorRow)) {
                    // Picks are stored by step: colorCodes[cycleLength] receives the chosen slot
                    // and cycleLength advances. The cost check at step 2 therefore reads the slot
                    // picked at step 0.
                    this.colorCodes[this.cycleLength] = (byte) (this.baseIndex - 1 + this.pageIndex * 7 + this.cursorCol * 7 + this.cursorRow);
                    this.cursor = 1;
                    this.cursorRow = 0;
                    this.cursorCol = 0;
                    this.pageIndex = 0;
                    // The stored value must be a valid slot index, because it is narrowed to a
                    // byte and later used to index slots.
                    this.cycleLength = (byte) (this.cycleLength+1);
                    playSound("/sound/menu_select.wav", false, 1);
                } else {
                    playSound("/sound/fail_item.wav", false, 1);
                }
                this.needsRedraw = true;
            } else if (this.cursor != 3 && this.cursor != 5 && this.cursor != 6) {
                if (this.cursor == 7)
                    if (this.elapsed > 4) {
                        this.needsRedraw = false;
                        this.keyConsumed = false;
                        this.cursor = 1;
                        this.cursorRow = 0;
                        this.cursorCol = 0;
                        this.pageIndex = 0;
                        this.cycleLength = 0;
                        this.elapsed = 0;
                        // The same reset appears in several places: all picks go back to 111, and
                        // cycleLength and elapsed go back to 0.
                        this.colorCodes[0] = 111;
                        this.colorCodes[1] = 111;
                        this.colorCodes[2] = 111;
                        sortItems();
                        playSound("/sound/menu_select.wav", false, 1);
                        this.needsRedraw = true;
                    }
            } else {
                this.needsRedraw = false;
                this.keyConsumed = false;
                sortItems();
                this.cursor = 1;
                this.cursorRow = 0;
                this.cursorCol = 0;
                this.pageIndex = 0;
                this.cycleLength = 0;
                this.elapsed = 0;
                this.colorCodes[0] = 111;
                this.colorCodes[1] = 111;
                this.colorCodes[2] = 111;
                playSound("/sound/menu_select.wav", false, 1);
                this.needsRedraw = true;
            }
        } else if (paramInt == -3) {
            if (this.cursor == 0) {
                this.needsRedraw = false;
                this.cursorRow = (this.cursorRow == 0 ? 1 : 0);
                this.needsRedraw = true;
            } else if (this.cursor == 2) {
                this.needsRedraw = false;
                this.cursorRow -= 1;
                if ((this.itemCount - 1) / 7 == this.cursorCol + this.pageIndex) {
                    if (this.cursorRow < 0) {
                        if (this.itemCount == 0)
                            this.cursorRow = 0;
                        else if (this.itemCount % 7 == 0) {
                            this.cursorRow = 6;
                        } else {
                            this.cursorRow = this.itemCount % 7;
                        }
                    }
                } else if (this.cursorRow < 0) {
                    this.cursorRow = 6;
                }
                playSound("/sound/menu_move.wav", false, 1);
                this.needsRedraw = true;
            }
        } else if (paramInt == -4) {
            if (this.cursor == 0) {
                this.keyConsumed = false;
                this.cursorRow = (this.cursorRow == 0 ? 1 : 0);
                this.needsRedraw = true;
            } else if (this.cursor == 2) {
                this.keyConsumed = false;
                this.cursorRow += 1;
                if ((this.itemCount - 1) / 7 == this.cursorCol + this.pageIndex) {
                    if (this.itemCount == 0)
                        this.cursorRow = 0;
                    else if (this.itemCount % 7 == 0) {
                        if (this.cursorRow > 6)
                            this.cursorRow = 0;
                    } else if (this.cursorRow > this.itemCount % 7 - 1)
                        this.cursorRow = 0;
                } else if (this.cursorRow > 6) {
                    this.cursorRow = 0;
                }
                playSound("/sound/menu_move.wav", false, 1);
                this.needsRedraw = true;
            }
        } else if (paramInt == -1) {
            if (this.cursor == 2) {
                this.keyConsumed = false;
                if (this.cursorCol > 0) {
                    this.cursorCol -= 1;
                } else {
                    this.pageIndex -= 1;
                    if (this.pageIndex < 0) {
                        this.pageIndex = 0;
                    }
                }
                playSound("/sound/menu_move.wav", false, 1);
                this.needsRedraw = true;
            }
        } else if (paramInt == -2) {
            if (this.cursor == 2) {
                this.keyConsumed = false;
                if (this.itemCount > 21) {
                    if (this.cursorCol < 2) {
                        this.cursorCol += 1;
                    } else if (this.pageIndex < (this.itemCount - 1) / 7 - 2) {
                        this.pageIndex += 1;
                    }
                } else if (this.cursorCol < (this.itemCount - 1) / 7) {
                    this.cursorCol += 1;
                }
                if ((this.cursorCol + this.pageIndex) * 7 >= this.itemCount)
                    if (this.itemCount != 0) {
                        this.cursorRow = (this.itemCount - (this.cursorCol + this.pageIndex - 1) * 7);
                    }
                playSound("/sound/menu_move.wav", false, 1);
                this.needsRedraw = true;
            }
        } else if (paramInt == 48) {
            if (this.cursor == 2) {
                this.keyConsumed = false;
                // The selected row becomes the new sub-state, and delay 44 is set together with
                // screen 72.
                this.cursor = this.cursorRow;
                this.cursorRow = 0;
                this.delay = 44;
                this.nextScreen = 72;
                playSound("/sound/menu_select.wav", false, 1);
                this.needsRedraw = true;
            }
        } else if (paramInt == -7) {
            this.keyConsumed = false;
            if (this.cursor == 0) {
                this.cursor = 0;
                this.cursorRow = 0;
                this.cursorCol = 0;
                this.pageIndex = 0;
                this.cycleLength = 0;
                this.colorCodes[0] = 111;
                this.colorCodes[1] = 111;
                this.colorCodes[2] = 111;
                // Leaving this menu sets flags[2] to 1 on every exit path to screen 5 in this
                // handler.
                GameData.flags[2] = 1;
                this.nextScreen = 5;
                playSoundForType(GameData.mapId);
                this.needsRedraw = true;
            } else if (this.cursor == 1) {
                // Backing out before anything is picked leaves the menu. Once a pick has been
                // made, it only clears the picks.
                if (this.cycleLength == 0) {
                    this.cursor = 0;
                    this.cursorRow = 0;
                    this.cursorCol = 0;
                    this.pageIndex = 0;
                    this.cycleLength = 0;
                    this.colorCodes[0] = 111;
                    this.colorCodes[1] = 111;
                    this.colorCodes[2] = 111;
                    GameData.flags[2] = 1;
                    this.nextScreen = 5;
                    playSoundForType(GameData.mapId);
                    this.needsRedraw = true;
                } else {
                    this.cursor = 1;
                    this.cursorRow = 0;
                    this.cursorCol = 0;
                    this.pageIndex = 0;
                    this.cycleLength = 0;
                    this.elapsed = 0;
                    this.colorCodes[0] = 111;
                    this.colorCodes[1] = 111;
                    this.colorCodes[2] = 111;
                    sortItems();
                    playSound("/sound/menu_select.wav", false, 1);
                }
            } else if (this.cursor != 4) {
                this.cursor = 1;
                this.cursorRow = 0;
                this.cursorCol = 0;
                this.pageIndex = 0;
                this.cycleLength = 0;
                this.elapsed = 0;
                this.colorCodes[0] = 111;
                this.colorCodes[1] = 111;
                this.colorCodes[2] = 111;
                sortItems();
                playSound("/sound/menu_select.wav", false, 1);
            }
            this.needsRedraw = true;
        } else if (paramInt == 35) {
            if (this.cursor != 4) {
                this.cursor = 0;
                this.cursorRow = 0;
                this.cursorCol = 0;
                this.pageIndex = 0;
                this.cycleLength = 0;
                this.colorCodes[0] = 111;
                this.colorCodes[1] = 111;
                this.colorCodes[2] = 111;
                GameData.flags[2] = 1;
                sortItems();
                this.nextScreen = 5;
                playSoundForType(GameData.mapId);
                this.needsRedraw = true;
            }
        }
    }

    public void handleTalkKey(int paramInt) {
        if (paramInt == -5) {
            this.keyConsumed = false;
            if (this.cursor == 2) {
                if (this.cursorRow == 0) {
                    this.message = this.saveManager.loadText("talk_" + GameData.mapId + "_5_2");
                    this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
                    hasItem(9, true);
                    // The item is added three times, one call per item.
                    for (int i = 0; i < 3; i++) {
                        addItem(104, false);
                    }
                    addOrRemoveQueued((byte) 2, false);
                    GameData.flags[4] = 3;
                    this.cursor = 0;
                    this.delay = 5;
                    this.nextScreen = 8;
                } else {
                    this.message = this.saveManager.loadText("talk_" + GameData.mapId + "_5_1");
                    this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
                    this.cursor = 0;
                    this.cursorRow = 0;
                    this.delay = 5;
                    this.nextScreen = 8;
                }
            } else if (this.cursor == 3) {
                if (this.cursorRow == 0) {
                    this.message = this.saveManager.loadText("talk_" + GameData.mapId + "_2_9");
                    this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
                    // The reward depends on how many times the offer was declined. Values 1, 2 and
                    // 3 pay 2000, 5000 and 10000, and then flags[11] is set to 10 so no further
                    // reward is paid.
                    if (GameData.flags[11] == 1) {
                        GameData.money += 2000;
                    } else if (GameData.flags[11] == 2) {
                        GameData.money += 5000;
                    } else if (GameData.flags[11] == 3) {
                        GameData.money += 10000;
                    }
                    addOrRemoveQueued((byte) 3, false);
                    GameData.flags[11] = 10;
                    this.cursor = 0;
                    this.delay = 5;
                    this.nextScreen = 8;
                } else {
                    // Each decline raises flags[11] before the text is loaded, so the first
                    // decline from 1 loads "_2_2". From the fourth on, the prompt ends with 100
                    // gold and flags[11] is locked at 10.
                    GameData.flags[11]++;
                    this.message = this.saveManager.loadText("talk_" + GameData.mapId + "_2_" + GameData.flags[11]);
                    this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
                    this.cursorRow = 0;
                    if (GameData.flags[11] >= 4) {
                        GameData.money += 100;
                        addOrRemoveQueued((byte) 3, false);
                        GameData.flags[11] = 10;
                        this.cursor = 0;
                        this.delay = 5;
                    } else {
                        // A delay of 29 rather than 5 is used while this prompt continues, with
                        // flags[11] still below 4.
                        this.delay = 29;
                    }
                    this.nextScreen = 8;
                }
            } else if (this.cursor == 20) {
                if (this.cursorRow == 0) {
                    // The text is picked with the current flags[20] before it is toggled, so
                    // alternate visits show the "_0_" and "_1_" texts.
                    this.message = this.saveManager.loadText("talk_end_" + GameData.flags[20] + "_" + this.cursorRow);
                    this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
                    GameData.flags[20] = (byte) (GameData.flags[20] == 0 ? 1 : 0);
                    this.cursor = 0;
                    this.delay = 5;
                    this.nextScreen = 8;
                } else {
                    this.message = this.saveManager.loadText("talk_end_" + GameData.flags[20] + "_" + this.cursorRow);
                    this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
                    this.cursor = 0;
                    this.cursorRow = 0;
                    this.delay = 5;
                    this.nextScreen = 8;
                }
            }

            this.needsRedraw = true;
        } else if ((paramInt == -3) || (paramInt == -4)) {
            this.keyConsumed = false;
            this.cursorRow = (this.cursorRow == 0 ? 1 : 0);
            this.needsRedraw = true;
        } else if (paramInt == -7) {
            if (this.cursor == 3) {
                // Backing out of this prompt resets the decline counter to 1, so the reward starts
                // again from its lowest step.
                GameData.flags[11] = 1;
            }
            this.cursor = 0;
            this.cursorRow = 0;
            playSoundForType(GameData.mapId);
            this.nextScreen = 5;
            this.needsRedraw = true;
        }
    }

    public void handleConfirmKey(int paramInt) {
        if (paramInt == -5) {
            this.keyConsumed = false;
            // Row 0 goes straight to screen 2. Row 1 and the -7 key both load the same "_1_2"
            // text.
            if (this.cursorRow == 0) {
                this.elapsed = 0;
                this.nextScreen = 2;
            } else {
                this.cursorRow = 0;
                this.elapsed = 0;
                this.message = this.saveManager.loadText("talk_" + GameData.mapId + "_1_2");
                this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
                this.delay = 5;
                this.nextScreen = 8;
            }
            this.needsRedraw = true;
        } else if ((paramInt == -3) || (paramInt == -4)) {
            this.keyConsumed = false;
            this.cursorRow = (this.cursorRow == 0 ? 1 : 0);
            this.needsRedraw = true;
        } else if (paramInt == -7) {
            this.keyConsumed = false;
            this.cursorRow = 0;
            this.elapsed = 0;
            this.message = this.saveManager.loadText("talk_" + GameData.mapId + "_1_2");
            this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
            this.delay = 5;
            this.nextScreen = 8;
            this.needsRedraw = true;
        }
    }

    public void handleTalkChoiceKey(int paramInt) {
        if (paramInt == -5) {
            this.keyConsumed = false;
            this.elapsed = 0;
            this.message = this.saveManager.loadText("talk_" + GameData.mapId + "_" + this.cursor + "_2_" + this.cursorRow);
            this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
            // pageIndex keeps the old cursor before cursor is overwritten with 1. This order
            // matters, because the text key also uses cursor first.
            this.pageIndex = this.cursor;
            this.cursor = 1;
            this.delay = 5;
            this.nextScreen = 8;
            this.needsRedraw = true;
        } else if ((paramInt == -3) || (paramInt == -4)) {
            this.keyConsumed = false;
            this.cursorRow = (this.cursorRow == 0 ? 1 : 0);
            this.needsRedraw = true;
        } else if (paramInt == -7) {
            this.keyConsumed = false;
            // Backing out behaves as choosing row 1, with the same text and state change as
            // confirming that row.
            this.cursorRow = 1;
            this.elapsed = 0;
            this.message = this.saveManager.loadText("talk_" + GameData.mapId + "_" + this.cursor + "_2_" + this.cursorRow);
            this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
            this.pageIndex = this.cursor;
            this.cursor = 1;
            this.delay = 5;
            this.nextScreen = 8;
            this.needsRedraw = true;
        }
    }

    public void handleBackKey3(int paramInt) {
        if (paramInt == -5) {
            this.needsRedraw = false;
            this.keyConsumed = false;
            this.cursor = 0;
            playSound("/sound/menu_select.wav", false, 1);
            // The cursor is cleared before startLevel, and needsRedraw is left false on this path.
            startLevel(5, 3);
        } else if (paramInt == -7) {
            this.keyConsumed = false;
            // Returning to screen 19 puts the cursor on 1 and row 3 for that screen.
            this.cursor = 1;
            this.cursorRow = 3;
            playSound("/sound/menu_select.wav", false, 1);
            this.nextScreen = 19;
            this.needsRedraw = true;
        }
    }

    public void handleShopKey(int paramInt) {
        if (paramInt == -5) {
            this.keyConsumed = false;
            // Two-level menu. Fire on the top entry goes into row selection, and fire again leaves
            // for screen 48 with the cursor cleared.
            if (this.cursor == 0) {
                this.cursor = 1;
            } else if (this.cursor == 1) {
                this.cursor = 0;
                this.nextScreen = 48;
            }
            playSound("/sound/menu_select.wav", false, 1);
            this.needsRedraw = true;
        } else if (paramInt == -3) {
            if (this.cursor == 0) {
                this.keyConsumed = false;
                this.nextScreen = 19;
                playSound("/sound/menu_move.wav", false, 1);
                this.needsRedraw = true;
            }
        } else if (paramInt == -4) {
            if (this.cursor == 0) {
                this.keyConsumed = false;
                this.nextScreen = 14;
                playSound("/sound/menu_move.wav", false, 1);
                this.needsRedraw = true;
            }
        } else if (paramInt == -1) {
            if (this.cursor == 1) {
                this.keyConsumed = false;
                // The do-while always moves at least one step and skips entries whose enabledFlags
                // value is not 1. At least one of enabledFlags[0..2] must be 1, or this loop never
                // ends.
                do {
                    this.cursorRow -= 1;
                    if (this.cursorRow < 0)
                        this.cursorRow = 2;
                } while (GameData.inParty[this.cursorRow] != 1);
                playSound("/sound/menu_move.wav", false, 1);
                this.needsRedraw = true;
            }
        } else if (paramInt == -2) {
            if (this.cursor == 0) {
                this.keyConsumed = false;
                this.cursor = 1;
                playSound("/sound/menu_select.wav", false, 1);
                this.needsRedraw = true;
            } else if (this.cursor == 1) {
                this.keyConsumed = false;
                do {
                    this.cursorRow += 1;
                    if (this.cursorRow > 2)
                        this.cursorRow = 0;
                } while (GameData.inParty[this.cursorRow] != 1);
                playSound("/sound/menu_move.wav", false, 1);
                this.needsRedraw = true;
            }
        } else if (paramInt == -7) {
            // From the top entry this leaves for screen 5. From row selection it only returns to
            // the top entry.
            if (this.cursor == 0) {
                this.cursor = 0;
                this.cursorRow = 0;
                this.nextScreen = 5;
                playSoundForType(GameData.mapId);
            } else {
                this.cursor = 0;
                this.cursorRow = 0;
                playSound("/sound/menu_select.wav", false, 1);
            }
            this.needsRedraw = true;
        } else if (paramInt == 35) {
            this.cursor = 0;
            this.cursorRow = 0;
            this.nextScreen = 5;
            playSoundForType(GameData.mapId);
            this.needsRedraw = true;
        }
    }

    public void handleCursorKey(int paramInt) {
        if (paramInt == -3) {
            this.keyConsumed = false;
            // Rows 0..2 wrap around and skip disabled entries. The same rule applies as in the
            // shop, so at least one entry must be enabled.
            do {
                this.cursorRow -= 1;
                if (this.cursorRow < 0)
                    this.cursorRow = 2;
            } while (GameData.inParty[this.cursorRow] != 1);
            playSound("/sound/menu_move.wav", false, 1);
            this.needsRedraw = true;
        } else if (paramInt == -4) {
            this.keyConsumed = false;
            do {
                this.cursorRow += 1;
                if (this.cursorRow > 2)
                    this.cursorRow = 0;
            } while (GameData.inParty[this.cursorRow] != 1);
            playSound("/sound/menu_move.wav", false, 1);
            this.needsRedraw = true;
        } else if (paramInt == -1) {
            this.keyConsumed = false;
            // The cursor wraps over 0..6, and there is no dependency on the item count here.
            this.cursor -= 1;
            if (this.cursor < 0)
                this.cursor = 6;
            playSound("/sound/menu_move.wav", false, 1);
            this.needsRedraw = true;
        } else if (paramInt == -2) {
            this.keyConsumed = false;
            this.cursor += 1;
            if (this.cursor > 6)
                this.cursor = 0;
            playSound("/sound/menu_move.wav", false, 1);
            this.needsRedraw = true;
        } else if (paramInt == -7) {
            this.keyConsumed = false;
            this.cursor = 1;
            this.nextScreen = 13;
            playSound("/sound/menu_select.wav", false, 1);
            this.needsRedraw = true;
        } else if (paramInt == 35) {
            this.cursor = 0;
            this.cursorRow = 0;
            this.nextScreen = 5;
            playSoundForType(GameData.mapId);
            this.needsRedraw = true;
        }
    }

    /*
     * Key handlers for a set of menu screens. Each one moves the cursor fields, may pick the next
     * screen through nextScreen, plays a sound and sets needsRedraw so the change shows. The same
     * field can mean different things per screen: elapsed is a scroll offset in handleKeyItemUse but
     * the state of the remove prompt in the grid. delay and phase keep the screens to go back to.
     */

    /**
     * Filled in order by handleKeyQuickSlot, with cycleLength as the count of entries used; all
     * three start as 0x6F.
     */

    /**
     * cursor picks the level being navigated: 0 the top bar, 1 the grid chosen by cursorRow and
     * cursorCol (each 0 to 2), 2 the page chosen by pageIndex (0 to 2). -5 goes one level deeper
     * and -7 one level back.
     */
    public void handleKeyCommand(int keyCode) {
        if (keyCode == -5) {
            keyConsumed = false;
            if (cursor == 0) {
                cursor = 1;
                playSound("/sound/menu_select.wav", false, 1);
            } else if (cursor == 1) {
                cursor = 2;
                playSound("/sound/menu_select.wav", false, 1);
            } else if (cursor == 2) {
                if (pageIndex == 0) {
                    // Opening the item grid. cursorRow and cursorCol are kept in direction2 and
                    // flag, and delay is set to 14, so the grid can come back to this row and
                    // column when it closes.
                    sortItems();
                    countItemRange(1, cursorCol + 1, cursorRow);
                    direction2 = (byte) (cursorRow);
                    flag = (byte) (cursorCol);
                    cursor = 0;
                    cursorRow = 1;
                    cursorCol = 0;
                    elapsed = 0;
                    delay = 14;
                    nextScreen = 71;
                    playSound("/sound/menu_select.wav", false, 1);
                } else if (pageIndex == 1) {
                    // 99 means no free slot was found; 0x6F marks an empty inventory slot
                    int freeSlot = 99;
                    System.out.println("Player.Info.inven.length = " + GameData.inventory.length);
                    // The last nine entries are never chosen as the free slot.
                    for (int i = 0; i < (GameData.inventory.length) - 9; ++i) {
                        if (GameData.inventory[i][0] == 0x6F) {
                            freeSlot = i;
                            System.out.println("Here is a problem. i = " + i);
                            break;
                        }
                    }

                    if (freeSlot != 99) {
                        useItem(cursorRow, cursorCol, freeSlot);
                        cursor = 1;
                        pageIndex = 0;
                        playSound("/sound/use_item.wav", false, 1);
                    } else {
                        playSound("/sound/fail_item.wav", false, 1);
                    }
                } else if (pageIndex == 2) {
                    keyConsumed = false;
                    // Row and column pick one of nine slots from 30: row 2, col 1 gives 30 + 6 + 1
                    // = 37.
                    int slot = 30 + (cursorRow * 3) + cursorCol;
                    if (GameData.inventory[slot][0] == 0x6F) {
                        playSound("/sound/fail_item.wav", false, 1);
                    } else {
                        pageIndex = 0;
                        elapsed = 0;
                        delay = 14;
                        nextScreen = 72;
                        playSound("/sound/menu_select.wav", false, 1);
                    }
                }
            }
            needsRedraw = true;
        } else if (keyCode == -1) {
            if (cursor == 1) {
                keyConsumed = false;
                // Steps over members whose memberActive entry is not 1, wrapping from row 0 to row
                // 2. At least one of the three entries must be 1, or this loop never ends.
                do {
                    cursorRow += -1;
                    if (cursorRow < 0) {
                        cursorRow = 2;
                    }
                } while (GameData.inParty[cursorRow] != 1);
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            } else if (cursor == 2) {
                keyConsumed = false;
                pageIndex += -1;
                if (pageIndex < 0) {
                    pageIndex = 2;
                }
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -2) {
            if (cursor == 0) {
                keyConsumed = false;
                cursor = 1;
                playSound("/sound/menu_select.wav", false, 1);
                needsRedraw = true;
            } else if (cursor == 1) {
                keyConsumed = false;
                // Same skipping as moving up, wrapping from row 2 to row 0; it also needs at least
                // one active member.
                do {
                    cursorRow += 1;
                    if (cursorRow > 2) {
                        cursorRow = 0;
                    }
                } while (GameData.inParty[cursorRow] != 1);
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            } else if (cursor == 2) {
                keyConsumed = false;
                pageIndex += 1;
                if (pageIndex > 2) {
                    pageIndex = 0;
                }
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -3) {
            if (cursor == 0) {
                keyConsumed = false;
                nextScreen = 13;
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            } else if (cursor == 1) {
                keyConsumed = false;
                cursorCol += -1;
                if (cursorCol < 0) {
                    cursorCol = 2;
                }
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -4) {
            if (cursor == 0) {
                keyConsumed = false;
                nextScreen = 15;
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            } else if (cursor == 1) {
                keyConsumed = false;
                cursorCol += 1;
                if (cursorCol > 2) {
                    cursorCol = 0;
                }
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -7) {
            if (cursor == 0) {
                cursor = 0;
                cursorRow = 0;
                cursorCol = 0;
                nextScreen = 5;
                playSoundForType(GameData.mapId);
                needsRedraw = true;
            } else if (cursor == 1) {
                keyConsumed = false;
                cursor = 0;
                cursorRow = 0;
                cursorCol = 0;
                playSound("/sound/menu_select.wav", false, 1);
                needsRedraw = true;
            } else if (cursor == 2) {
                keyConsumed = false;
                cursor = 1;
                pageIndex = 0;
                playSound("/sound/menu_select.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == '#') {
            cursor = 0;
            cursorRow = 0;
            cursorCol = 0;
            nextScreen = 5;
            playSoundForType(GameData.mapId);
            needsRedraw = true;
        }
    }

    /**
     * Confirms using the item picked in the grid on the member kept in direction2. blinkPhase 1
     * means the last try failed, and the next -5 or -7 only goes back to screen 14.
     */
    public void handleKeyItemUse(int keyCode) {
        if (keyCode == -5) {
            keyConsumed = false;
            if (blinkPhase == 0) {
                // the member's value must reach the item's requirement (column 14)
                if (GameData.levels[direction2] >= GameData.itemData[GameData.inventory[baseIndex
                        + (pageIndex * 7) + (cursorCol * 7) + cursor - 1][0]][14]) {
                    // The slot is baseIndex plus seven per row, where pageIndex and cursorCol both
                    // count rows, plus cursor - 1. For example, baseIndex 30, page 1, column 2 and
                    // cursor 3 give 30 + 7 + 14 + 2 = 53.
                    useItem(direction2, flag,
                            baseIndex + (pageIndex * 7) + (cursorCol * 7) + cursor - 1);
                    // Goes back to screen 14 on the row and column kept when the grid opened, then
                    // clears the kept values.
                    cursor = 1;
                    cursorRow = direction2;
                    cursorCol = flag;
                    pageIndex = 0;
                    flag = 0;
                    direction2 = 0;
                    elapsed = 0;
                    delay = 0;
                    nextScreen = 14;
                    playSound("/sound/use_item.wav", false, 1);
                } else {
                    blinkPhase = 1;
                    playSound("/sound/fail_item.wav", false, 1);
                }
            } else if (blinkPhase == 1) {
                cursor = 1;
                cursorRow = direction2;
                cursorCol = flag;
                pageIndex = 0;
                flag = 0;
                direction2 = 0;
                elapsed = 0;
                blinkPhase = 0;
                delay = 0;
                nextScreen = 14;
            }
            needsRedraw = true;
        } else if (keyCode == -1) {
            if (blinkPhase == 0) {
                keyConsumed = false;
                // cursorRow moves within 0 to 6. At either end, elapsed scrolls instead and is
                // held to 0 to 3.
                if (cursorRow > 0) {
                    cursorRow += -1;
                } else {
                    elapsed = (elapsed + -1);
                    if (elapsed < 0) {
                        elapsed = 0;
                    }
                }
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -2) {
            if (blinkPhase == 0) {
                keyConsumed = false;
                if (cursorRow < 6) {
                    cursorRow += 1;
                } else {
                    elapsed = (elapsed + 1);
                    if (elapsed > 3) {
                        elapsed = 3;
                    }
                }
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -7) {
            keyConsumed = false;
            if (blinkPhase == 0) {
                // Undoes the 71 that the grid's '0' key leaves in delay, so the grid again returns
                // to screen 14.
                if (delay == 71) {
                    delay = 14;
                    phase = 0;
                }
                cursorRow = 1;
                elapsed = 0;
                nextScreen = 71;
            } else if (blinkPhase == 1) {
                cursor = 1;
                cursorRow = direction2;
                cursorCol = flag;
                pageIndex = 0;
                flag = 0;
                direction2 = 0;
                elapsed = 0;
                blinkPhase = 0;
                delay = 0;
                nextScreen = 14;
            }
            playSound("/sound/menu_select.wav", false, 1);
            needsRedraw = true;
        } else if (keyCode == '#') {
            cursor = 0;
            cursorRow = 0;
            cursorCol = 0;
            pageIndex = 0;
            flag = 0;
            direction2 = 0;
            elapsed = 0;
            blinkPhase = 0;
            phase = 0;
            delay = 0;
            nextScreen = 5;
            playSoundForType(GameData.mapId);
            needsRedraw = true;
        }
    }

    /**
     * Two levels like handleKeyCommand. Here rows wrap over all three without checking
     * memberActive.
     */
    public void handleKeySubmenu(int keyCode) {
        if (keyCode == -5) {
            keyConsumed = false;
            if (cursor == 0) {
                cursor = 1;
            } else if (cursor == 1) {
                sortItems();
                countItemRange(cursorRow, 0, 0);
                cursor = 0;
                elapsed = 0;
                nextScreen = 71;
            }
            playSound("/sound/menu_select.wav", false, 1);
            needsRedraw = true;
        } else if (keyCode == -3) {
            if (cursor == 0) {
                keyConsumed = false;
                nextScreen = 14;
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -4) {
            if (cursor == 0) {
                keyConsumed = false;
                nextScreen = 16;
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -1) {
            if (cursor == 1) {
                keyConsumed = false;
                cursorRow += -1;
                if (cursorRow < 0) {
                    cursorRow = 2;
                }
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -2) {
            if (cursor == 0) {
                keyConsumed = false;
                cursor = 1;
                playSound("/sound/menu_select.wav", false, 1);
                needsRedraw = true;
            } else if (cursor == 1) {
                keyConsumed = false;
                cursorRow += 1;
                if (cursorRow > 2) {
                    cursorRow = 0;
                }
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -7) {
            if (cursor == 0) {
                cursor = 0;
                cursorRow = 0;
                nextScreen = 5;
                playSoundForType(GameData.mapId);
                needsRedraw = true;
            } else if (cursor == 1) {
                keyConsumed = false;
                cursor = 0;
                cursorRow = 0;
                playSound("/sound/menu_select.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == '#') {
            cursor = 0;
            cursorRow = 0;
            nextScreen = 5;
            playSoundForType(GameData.mapId);
            needsRedraw = true;
        }
    }

    /**
     * Seven items per row. The row is cursorCol plus the scroll offset pageIndex, and cursor gives
     * the position in the row. elapsed 0 means browsing, while 1 and 2 are the two answers of the
     * remove prompt, swapped by -3 and -4. delay 14 means the grid was opened from
     * handleKeyCommand to use an item on the kept member.
     */
    public void handleKeyItemGrid(int keyCode) {
        if (keyCode == -5) {
            // When using an item on the kept member, the screen moves on only if canEquipInSlot
            // accepts the slot.
            if (delay == 14) {
                if (itemCount != 0 && canEquipInSlot(direction2, flag,
                        baseIndex + (pageIndex * 7) + (cursorCol * 7) + cursor - 1)) {
                    keyConsumed = false;
                    cursorRow = 0;
                    elapsed = 0;
                    nextScreen = 50;
                    playSound("/sound/menu_select.wav", false, 1);
                    needsRedraw = true;
                } else {
                    playSound("/sound/fail_item.wav", false, 1);
                }
            } else if (elapsed == 0 && cursorRow == 0) {
                keyConsumed = false;
                if (itemCount != 0) {
                    if (GameData.inventory[baseIndex + (pageIndex * 7) + (cursorCol * 7) + cursor
                            - 1][0] == 0x8) {
                        nextScreen = 12;
                    } else {
                        nextScreen = 49;
                    }
                    playSound("/sound/menu_select.wav", false, 1);
                } else {
                    playSound("/sound/fail_item.wav", false, 1);
                }
                needsRedraw = true;
            } else if (elapsed == 1) {
                // confirmed: remove the selected item
                keyConsumed = false;
                hasItem(GameData.inventory[baseIndex + (pageIndex * 7) + (cursorCol * 7) + cursor - 1][0], true);
                countItemRange(cursorRow, 0, 0);
                cursor = 0;
                cursorCol = 0;
                pageIndex = 0;
                elapsed = 0;
                playSound("/sound/smeltely_fail.mid", false, 0);
                needsRedraw = true;
            } else if (elapsed == 2) {
                keyConsumed = false;
                elapsed = 0;
                playSound("/sound/menu_select.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -3) {
            keyConsumed = false;
            if (elapsed == 0) {
                cursor += -1;

                // (itemCount - 1) / 7 is the last row that holds items. With 10 items it is row 1,
                // which holds 10 % 7 = 3 of them. Java division truncates, so with no items -1 / 7
                // is 0 and row 0 counts as last, which is why itemCount 0 is handled on its own.
                if ((itemCount - 1) / 7 == cursorCol + pageIndex) {
                    if (cursor < 0) {
                        if (itemCount == 0) {
                            cursor = 0;
                        } else if (itemCount % 7 == 0) {
                            cursor = 6;
                        } else {
                            cursor = itemCount % 7;
                        }
                    }
                } else if (cursor < 0) {
                    cursor = 6;
                }

            } else if (elapsed == 1) {
                elapsed = 2;
            } else {
                elapsed = 1;
            }
            playSound("/sound/menu_move.wav", false, 1);
            needsRedraw = true;
        } else if (keyCode == -4) {
            keyConsumed = false;
            if (elapsed == 0) {
                cursor += 1;
                // On the last row, moving past its final item goes back to 0; with 10 items that
                // happens above cursor 2.
                if ((itemCount - 1) / 7 == cursorCol + pageIndex) {
                    if (itemCount == 0) {
                        cursor = 0;
                    } else if (itemCount % 7 == 0) {
                        if (cursor > 6) {
                            cursor = 0;
                        }
                    } else if (cursor > (itemCount % 7) - 1) {
                        cursor = 0;
                    }
                } else if (cursor > 6) {
                    cursor = 0;
                }
            } else if (elapsed == 1) {
                elapsed = 2;
            } else {
                elapsed = 1;
            }
            playSound("/sound/menu_move.wav", false, 1);
            needsRedraw = true;
        } else if (keyCode == -1) {
            if (elapsed == 0) {
                keyConsumed = false;
                if (cursorCol > 0) {
                    cursorCol += -1;
                } else {
                    pageIndex += -1;
                    if (pageIndex < 0) {
                        pageIndex = 0;
                    }
                }
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -2) {
            if (elapsed == 0) {
                keyConsumed = false;
                // seven items per row, three rows visible at once
                if (itemCount > 21) {
                    if (cursorCol < 2) {
                        cursorCol += (1);
                    } else {
                        // pageIndex stops once the last item row is the third one shown. With 30
                        // items the last row is 4, so pageIndex goes no further than 2.
                        if (pageIndex < ((itemCount - 1) / 7) - 2) {
                            pageIndex += 1;
                        }
                    }
                } else {
                    if (cursorCol < (itemCount - 1) / 7) {
                        cursorCol += (1);
                    }
                }
                if ((cursorCol + pageIndex) * 7 >= itemCount && itemCount != 0) {
                    cursor = itemCount - ((cursorCol + pageIndex - 1) * 7);
                }
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -7) {
            keyConsumed = false;
            if (elapsed == 0) {
                // Coming from handleKeyCommand, the grid returns to screen 14 on the kept row and
                // column; otherwise it goes to screen 15.
                if (delay == 14) {
                    cursor = 1;
                    cursorRow = direction2;
                    cursorCol = flag;
                    pageIndex = 0;
                    direction2 = 0;
                    flag = 0;
                    delay = 0;
                    nextScreen = 14;
                } else {
                    cursor = 1;
                    cursorCol = 0;
                    pageIndex = 0;
                    nextScreen = 15;
                }
            } else {
                elapsed = 0;
            }
            playSound("/sound/menu_select.wav", false, 1);
            needsRedraw = true;
        } else if (keyCode == '0') {
            if (itemCount != 0 && elapsed == 0) {
                if (cursorRow != 0) {
                    keyConsumed = false;
                    // delay becomes the screen to come back to (71) and phase keeps the old delay.
                    // The next screen can then restore both with nextScreen = delay followed by
                    // delay = phase.
                    if (delay == 14) {
                        phase = 14;
                    }
                    delay = 71;
                    nextScreen = 72;
                    playSound("/sound/menu_select.wav", false, 1);
                    needsRedraw = true;
                }
            }
        } else if (keyCode == '*') {
            // Removing is offered only when the grid was not opened to use an item, that is when
            // delay is not 14.
            if (delay != 14) {
                if (itemCount != 0 && elapsed == 0) {
                    keyConsumed = false;
                    elapsed = 1;
                    playSound("/sound/menu_select.wav", false, 1);
                    needsRedraw = true;
                } else {
                    playSound("/sound/fail_item.wav", false, 1);
                }
            }
        } else if (keyCode == '#') {
            cursor = 0;
            cursorRow = 0;
            cursorCol = 0;
            pageIndex = 0;
            elapsed = 0;
            phase = 0;
            delay = 0;
            nextScreen = 5;
            playSoundForType(GameData.mapId);
            needsRedraw = true;
        }
    }

    /**
     * Runs with delay holding the screen to return to and phase holding the delay before that.
     * delay 71 with phase 14 stands for a grid opened from handleKeyCommand, so the same
     * canEquipInSlot check as the grid is used.
     */
    public void handleKeyQuickSlot(int keyCode) {
        if (keyCode == -5) {
            if (elapsed == 0) {
                if (delay == 44) {
                    needsRedraw = false;
                    keyConsumed = false;
                    // colorCodes has three entries, so cycleLength must be below 3 here. The slot
                    // index is narrowed to a byte, so an index above 127 is stored as a negative
                    // value.
                    if (isEligibleTarget(cycleLength, baseIndex + (pageIndex * 7) + (cursorCol * 7) + cursor - 1)) {
                        colorCodes[cycleLength] = (byte) (baseIndex + (pageIndex * 7) + (cursorCol * 7) + cursor - 1);
                        cycleLength++;
                        playSound("/sound/menu_select.wav", false, 1);
                    } else {
                        playSound("/sound/fail_item.wav", false, 1);
                    }
                    cursor = 1;
                    cursorRow = 0;
                    cursorCol = 0;
                    pageIndex = 0;
                    delay = 0;
                    nextScreen = 44;
                    needsRedraw = true;
                } else if (delay == 14) {
                    keyConsumed = false;
                    sortItems();
                    countItemRange(1, cursorCol + 1, cursorRow);
                    direction2 = (byte) (cursorRow);
                    flag = (byte) (cursorCol);
                    cursor = 0;
                    cursorRow = 1;
                    cursorCol = 0;
                    pageIndex = 0;
                    elapsed = 0;
                    nextScreen = 71;
                    playSound("/sound/menu_select.wav", false, 1);
                    needsRedraw = true;
                } else if (delay == 71 && phase == 14 && itemCount != 0
                        && canEquipInSlot(direction2, flag, baseIndex + (pageIndex * 7) + (cursorCol * 7) + cursor - 1)) {
                    keyConsumed = false;
                    cursorRow = 0;
                    elapsed = 0;
                    nextScreen = 50;
                    playSound("/sound/menu_select.wav", false, 1);
                    needsRedraw = true;
                }
            } else if (elapsed == 1) {
                keyConsumed = false;
                hasItem(GameData.inventory[baseIndex + (pageIndex * 7) + (cursorCol * 7) + cursor - 1][0], true);
                countItemRange(cursorRow, 0, 0);
                cursor = 0;
                cursorCol = 0;
                pageIndex = 0;
                elapsed = 0;
                nextScreen = 71;
                playSound("/sound/smeltely_fail.mid", false, 0);
                needsRedraw = true;
            } else if (elapsed == 2) {
                keyConsumed = false;
                elapsed = 0;
                playSound("/sound/menu_select.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -3) {
            if (elapsed != 0) {
                keyConsumed = false;
                if (elapsed == 1) {
                    elapsed = 2;
                } else {
                    elapsed = 1;
                }
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -4) {
            if (elapsed != 0) {
                keyConsumed = false;
                if (elapsed == 1) {
                    elapsed = 2;
                } else {
                    elapsed = 1;
                }
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -7) {
            keyConsumed = false;
            if (elapsed == 0) {
                if (delay == 44) {
                    cursorRow = cursor;
                    cursor = 2;
                }
                // Order matters: nextScreen must read delay before delay takes phase, or the
                // return screen is lost.
                nextScreen = delay;
                delay = phase;
                phase = 0;
            } else {
                elapsed = 0;
            }
            playSound("/sound/menu_select.wav", false, 1);
            needsRedraw = true;
        } else if (keyCode == '0') {
            if (elapsed == 0) {
                keyConsumed = false;
                if (delay == 44) {
                    cursorRow = cursor;
                    cursor = 2;
                }
                nextScreen = delay;
                delay = phase;
                phase = 0;
                playSound("/sound/menu_select.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == '*') {
            // Removing is not offered when phase is 14, matching the grid's own '*' check on
            // delay.
            if (phase != 14) {
                if (delay == 71 && itemCount != 0 && elapsed == 0) {
                keyConsumed = false;
                elapsed = 1;
                playSound("/sound/menu_select.wav", false, 1);
                needsRedraw = true;
            }
            }
        } else if (keyCode == '#') {
            cursor = 0;
            cursorRow = 0;
            cursorCol = 0;
            pageIndex = 0;
            elapsed = 0;
            phase = 0;
            delay = 0;
            nextScreen = 5;
            playSoundForType(GameData.mapId);
            needsRedraw = true;
        }
    }

    /**
     * Two levels like handleKeySubmenu, but here rows skip members whose memberActive entry is not
     * 1. That needs at least one active member, as in handleKeyCommand.
     */
    public void handleKeyOptions(int keyCode) {
        if (keyCode == -5) {
            keyConsumed = false;
            if (cursor == 0) {
                cursor = 1;
            } else if (cursor == 1) {
                cursor = 0;
                delay = 16;
                nextScreen = 73;
            }
            playSound("/sound/menu_select.wav", false, 1);
            needsRedraw = true;
        } else if (keyCode == -3) {
            if (cursor == 0) {
                keyConsumed = false;
                nextScreen = 15;
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -4) {
            if (cursor == 0) {
                keyConsumed = false;
                nextScreen = 17;
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -1) {
            if (cursor == 1) {
                keyConsumed = false;
                do {
                    cursorRow += -1;
                    if (cursorRow < 0) {
                        cursorRow = 2;
                    }
                } while (GameData.inParty[cursorRow] != 1);
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -2) {
            if (cursor == 0) {
                keyConsumed = false;
                cursor = 1;
                playSound("/sound/menu_select.wav", false, 1);
                needsRedraw = true;
            } else if (cursor == 1) {
                keyConsumed = false;
                do {
                    cursorRow += 1;
                    if (cursorRow > 2) {
                        cursorRow = 0;
                    }
                } while (GameData.inParty[cursorRow] != 1);
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -7) {
            if (cursor == 0) {
                keyConsumed = false;
                cursor = 0;
                cursorRow = 0;
                nextScreen = 5;
                playSoundForType(GameData.mapId);
                needsRedraw = true;
            } else if (cursor == 1) {
                keyConsumed = false;
                cursor = 0;
                cursorRow = 0;
                playSound("/sound/menu_select.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == '#') {
            cursor = 0;
            cursorRow = 0;
            nextScreen = 5;
            playSoundForType(GameData.mapId);
            needsRedraw = true;
        }
    }

    /**
     * An entry is chosen by cursorCol (0 to 2) plus pageIndex, and each entry takes three bytes of
     * the member's skills row. For row 0, pageIndex goes up to 1 (entries 0 to 3); for other rows
     * it goes up to 2 (entries 0 to 4). For example, column 2 on page 1 is entry 3, bytes 9 to 11.
     * delay holds the screen to return to.
     */
    public void handleKeyPotion(int keyCode) {
        if (keyCode == -5) {
            if (cursor == 0) {
                keyConsumed = false;
                // An entry whose id byte is 0 cannot be selected.
                if (GameData.skillData[cursorRow][(cursorCol + pageIndex) * 3] == 0) {
                    playSound("/sound/fail_item.wav", false, 1);
                } else {
                    cursor = 1;
                    playSound("/sound/menu_select.wav", false, 1);
                }
                needsRedraw = true;
            } else if (cursor == 1) {
                keyConsumed = false;
                // each entry takes three bytes: id, level, points towards the next level
                if (!(GameData.skillData[cursorRow][(cursorCol + pageIndex) * 3] == 0
                        || GameData.skillPoints[cursorRow] <= 0
                        || GameData.skillData[cursorRow][((cursorCol + pageIndex) * 3) + 1] >= (byte) ((cursorRow == 0) ? 7 : 6))) {
                    // One point goes in. When the points exceed the level, the level rises and the
                    // points reset to 0, so going from level n to n + 1 costs n + 1 points. For
                    // example, 2 to 3 costs 3, and 0 to the row-0 cap of 7 costs 1 + 2 + ... + 7 =
                    // 28 points (21 to reach 6 on other rows).
                    GameData.skillData[cursorRow][((cursorCol + pageIndex) * 3) + 2] += 1;
                    GameData.skillPoints[cursorRow] -= 1;
                    if (GameData.skillData[cursorRow][((cursorCol + pageIndex) * 3) + 1] < GameData.skillData[cursorRow][((cursorCol + pageIndex) * 3) + 2]) {
                        GameData.skillData[cursorRow][((cursorCol + pageIndex) * 3) + 1] += 1;
                        GameData.skillData[cursorRow][((cursorCol + pageIndex) * 3) + 2] = 0;
                        playSound("/sound/logo.wav", false, 1);
                    } else {
                        playSound("/sound/use_potion.wav", false, 1);
                    }
                } else {
                    playSound("/sound/fail_item.wav", false, 1);
                }
                needsRedraw = true;
            }
        } else if (keyCode == -1) {
            if (cursor == 0) {
                keyConsumed = false;
                if (cursorCol > 0) {
                    cursorCol += -1;
                } else {
                    pageIndex += -1;
                    if (pageIndex < 0) {
                        pageIndex = 0;
                    }
                }
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -2) {
            if (cursor == 0) {
                keyConsumed = false;
                if (cursorCol < 2) {
                    cursorCol += (1);
                } else {
                    pageIndex += 1;
                    if (cursorRow == 0) {
                        if (pageIndex > 1) {
                            pageIndex = 1;
                        }
                    } else {
                        if (pageIndex > 2) {
                            pageIndex = 2;
                        }
                    }
                }
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -7) {
            if (cursor == 0) {
                keyConsumed = false;
                cursor = 1;
                cursorCol = 0;
                pageIndex = 0;
                nextScreen = delay;
                delay = 0;
                playSound("/sound/menu_select.wav", false, 1);
                needsRedraw = true;
            } else if (cursor == 1) {
                keyConsumed = false;
                cursor = 0;
                playSound("/sound/menu_select.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == '#') {
            cursor = 0;
            cursorRow = 0;
            cursorCol = 0;
            pageIndex = 0;
            // delay 16 leads to screen 5 and delay 25 to screen 25. Any other value leaves
            // nextScreen as it was, but delay is still cleared.
            if (delay == 16) {
                nextScreen = 5;
                playSoundForType(GameData.mapId);
            } else if (delay == 25) {
                nextScreen = 25;
                playSound("/sound/menu_select.wav", false, 1);
            }
            delay = 0;
            needsRedraw = true;
        }
    }

    /*
     * Each handler takes one key code per call, updates cursor state and nextScreen, and sets
     * needsRedraw when something visible changed.
     */
  /** 공백 키 코드. */
  static final int KEY_SPACE = 32;
  /** 0 키 코드. */
  static final int KEY_ZERO = 48;

  //파티 순서 및 레벨 설정 키 처리.
  public void handleItemKey(int keyCode) {
    int totalItems;

    if (keyCode == -5) {
      keyConsumed = false;
      if (cursor == 0) {
        cursor = 1;
        cursorRow = order[0];
        playSound("/sound/menu_select.wav", false, 1);
      } else if (cursor == 1) {
        totalItems = countAvailable();
        // A slot can be held only when countAvailable() is above 1. The first confirm holds the
        // current slot, and a confirm while a slot is held releases it.
        if (totalItems > 1) {
          if (pendingSwap[0] == '\u0063') {
            pendingSwap[0] = (byte) cursorRow;
          } else if (pendingSwap[0] != '\u0063') {
            pendingSwap[0] = 99;
            pendingSwap[1] = 99;
          }
          playSound("/sound/menu_select.wav", false, 1);
        } else {
          playSound("/sound/fail_item.wav", false, 1);
        }
      } else if (cursor == 2 || cursor == 3) {
        if (cursorCol == 0) {
          cursorCol = 1;
          playSound("/sound/menu_select.wav", false, 1);
        } else {
          // Confirm in the edit column stores pageIndex as the level of the member in this slot.
          GameData.skillShortcuts[slotOrder[cursorRow]][cursor - 2] = (byte) pageIndex;
          cursorCol = 0;
          playSound("/sound/use_item.wav", false, 1);
        }
      }
      needsRedraw = true;
      return;
    }

    if (keyCode == -3 || keyCode == -4) {
      if (cursor == 0) {
        keyConsumed = false;
        nextScreen = (keyCode == -3) ? 16 : 18;
        if (nextScreen == 18) {
          advance = false;
        }
        playSound("/sound/menu_move.wav", false, 1);
        needsRedraw = true;
        return;
      }
      if (cursor == 1) {
        keyConsumed = false;
        // With no slot held, the cursor skips slots whose member has partyActive other than 1. At
        // least one such slot must exist or this loop never ends.
        if (pendingSwap[0] == 99) {
          do {
            if (keyCode == -3) {
              cursorRow++;
              if (cursorRow > 2) {
                cursorRow = 0;
              }
            } else {
              cursorRow--;
              if (cursorRow < 0) {
                cursorRow = 2;
              }
            }
          } while (GameData.inParty[slotOrder[cursorRow]] != 1);
        } else {
          // With a slot held, the cursor moves only within the first countAvailable() slots and
          // wraps at both ends.
          if (keyCode == -3) {
            cursorRow++;
            if (cursorRow >= countAvailable()) {
              cursorRow = 0;
            }
          } else {
            cursorRow--;
            if (cursorRow < 0) {
              cursorRow = countAvailable() - 1;
            }
          }
          pendingSwap[1] = (byte) cursorRow;
          // 두 슬롯의 파티원과 표시 위치를 맞바꾼다 ([0]이 7이면 슬롯별 기본 위치 60/25/-10 사용)
          byte member = slotOrder[pendingSwap[0]];
          int position = slotStats[slotOrder[pendingSwap[0]]][2];
          if (slotStats[member][0] == 7) {
            if (pendingSwap[0] == 0) {
              position = 60;
            } else if (pendingSwap[0] == 1) {
              position = 25;
            } else if (pendingSwap[0] == 2) {
              position = -10;
            }
          }
          slotStats[member][2] = slotStats[slotOrder[pendingSwap[1]]][2];
          slotOrder[pendingSwap[0]] = slotOrder[pendingSwap[1]];
          if (slotStats[slotOrder[pendingSwap[1]]][0] == 7) {
            if (pendingSwap[1] == 0) {
              slotStats[member][2] = 60;
            } else if (pendingSwap[1] == 1) {
              slotStats[member][2] = 25;
            } else if (pendingSwap[1] == 2) {
              slotStats[member][2] = -10;
            }
          }
          slotStats[slotOrder[pendingSwap[1]]][2] = position;
          // This is written last because the checks above need slotOrder at the target slot to
          // still hold the other member. For example, if held slot 0 has member 2 at 60 and slot 1
          // has member 0 at 25, moving down gives member 2 position 25, member 0 position 60, and
          // slotOrder {0, 2, ...}.
          slotOrder[pendingSwap[1]] = member;
          // Rebuilds order as the inverse of slotOrder, so order[m] is the slot of member m. Both
          // arrays must stay permutations of 0..2.
          for (int n = 0; n < 3; n++) {
            if (slotOrder[n] == 0) {
              order[0] = (byte) n;
            } else if (slotOrder[n] == 1) {
              order[1] = (byte) n;
            } else if (slotOrder[n] == 2) {
              order[2] = (byte) n;
            }
          }
          // 현재 파티원을 새 슬롯 위치로 이동
          cursor2 = order[activeIndex];
          if (cursor2 == 0) {
            int shift = 60 - slotStats[activeIndex][2];
            tick(shift);
            slotStats[activeIndex][2] += shift;
          } else if (cursor2 == 1) {
            int shift = 25 - slotStats[activeIndex][2];
            tick(shift);
            slotStats[activeIndex][2] += shift;
          } else if (cursor2 == 2) {
            int shift = -10 - slotStats[activeIndex][2];
            tick(shift);
            slotStats[activeIndex][2] += shift;
          }
          pendingSwap[0] = (byte) cursorRow;
        }
        playSound("/sound/menu_move.wav", false, 1);
        needsRedraw = true;
        return;
      }
      if (cursor == 2 || cursor == 3) {
        keyConsumed = false;
        if (cursorCol == 0) {
          do {
            if (keyCode == -3) {
              cursorRow++;
              if (cursorRow > 2) {
                cursorRow = 0;
              }
            } else {
              cursorRow--;
              if (cursorRow < 0) {
                cursorRow = 2;
              }
            }
          } while (GameData.inParty[slotOrder[cursorRow]] != 1);
          // Entering a row shows that member's stored level for this column: cursor 2 reads
          // skillLevels[..][0] and cursor 3 reads [1].
          pageIndex = GameData.skillShortcuts[slotOrder[cursorRow]][cursor - 2];
        } else {
          if (keyCode == -3) {
            // Lowering stops at 0 without wrapping.
            pageIndex--;
            if (pageIndex < 0) {
              pageIndex = 0;
            }
          } else {
            pageIndex++;
            // Member 0 tops out at level 4 and the others at 5. A step up is undone when
            // skillTable holds 0 at (pageIndex - 1) * 3, so level 3 checks index 6.
            if (slotOrder[cursorRow] == 0 && pageIndex > 4) {
              pageIndex = 4;
            } else if (slotOrder[cursorRow] != 0 && pageIndex > 5) {
              pageIndex = 5;
            }
            if (GameData.skillData[slotOrder[cursorRow]][(pageIndex - 1) * 3] == 0) {
              pageIndex--;
            }
          }
        }
        playSound("/sound/menu_move.wav", false, 1);
        needsRedraw = true;
        return;
      }
      return;
    }

    if (keyCode == -1) {
      // Moving left works only outside the edit column and cycles 3, 2, 1, 3, never returning to
      // cursor 0. Changing column drops any held slot and reloads the level shown.
      if (cursorCol != 0 || cursor <= 0) {
        return;
      }
      keyConsumed = false;
      cursor--;
      if (cursor < 1) {
        cursor = 3;
      }
      if (cursor != 1) {
        pageIndex = GameData.skillShortcuts[slotOrder[cursorRow]][cursor - 2];
      }
      pendingSwap[0] = 99;
      pendingSwap[1] = 99;
      playSound("/sound/menu_move.wav", false, 1);
      needsRedraw = true;
      return;
    }

    if (keyCode == -2) {
      if (cursorCol != 0) {
        return;
      }
      keyConsumed = false;
      // From the top row, the list opens on the slot of member 0.
      if (cursor == 0) {
        cursor = 1;
        cursorRow = order[0];
        playSound("/sound/menu_select.wav", false, 1);
      } else {
        cursor++;
        if (cursor > 3) {
          cursor = 1;
        }
        if (cursor != 1) {
          pageIndex = GameData.skillShortcuts[slotOrder[cursorRow]][cursor - 2];
        }
        pendingSwap[0] = 99;
        pendingSwap[1] = 99;
        playSound("/sound/menu_move.wav", false, 1);
      }
      needsRedraw = true;
      return;
    }

    // Cancel backs out one level. At cursor 0 it leaves to screen 5, in the swap list it first
    // releases a held slot, and in the edit column it discards the edit by reloading the stored
    // level.
    if (keyCode == -7) {
      if (cursor == 0) {
        keyConsumed = false;
        cursor = 0;
        cursorRow = 0;
        cursorCol = 0;
        pageIndex = 0;
        pendingSwap[0] = 99;
        pendingSwap[1] = 99;
        nextScreen = 5;
        playSoundForType(GameData.mapId);
        needsRedraw = true;
        return;
      }
      if (cursor == 1) {
        keyConsumed = false;
        if (pendingSwap[0] != 99) {
          pendingSwap[0] = 99;
          pendingSwap[1] = 99;
        } else {
          cursor = 0;
          cursorRow = 0;
        }
        playSound("/sound/menu_select.wav", false, 1);
        needsRedraw = true;
        return;
      }
      if (cursor == 2 || cursor == 3) {
        keyConsumed = false;
        if (cursorCol == 0) {
          cursor = 0;
          cursorRow = 0;
          pageIndex = 0;
        } else {
          cursorCol = 0;
          pageIndex = GameData.skillShortcuts[slotOrder[cursorRow]][cursor - 2];
        }
        pendingSwap[0] = 99;
        pendingSwap[1] = 99;
        playSound("/sound/menu_select.wav", false, 1);
        needsRedraw = true;
        return;
      }
      return;
    }

    // Key 35 leaves from any cursor state and resets all cursors and the swap hold.
    if (keyCode == 35) {
      cursor = 0;
      cursorRow = 0;
      cursorCol = 0;
      pageIndex = 0;
      pendingSwap[0] = 99;
      pendingSwap[1] = 99;
      nextScreen = 5;
      playSoundForType(GameData.mapId);
      needsRedraw = true;
    }
  }

  //아이템 목록 키 처리.
  public void handleSkillKey(int keyCode) {
    int count;

    if (keyCode == -5) {
      if (cursor == 0) {
        keyConsumed = false;
        cursor = 1;
        playSound("/sound/menu_select.wav", false, 1);
        needsRedraw = true;
      } else if (cursor == 1) {
        keyConsumed = false;
        cursor = 0;
        cursorRow = 0;
        cursorCol = 0;
        playSound("/sound/menu_select.wav", false, 1);
        needsRedraw = true;
      }
    } else if (keyCode == -3) {
      if (cursor == 0) {
        keyConsumed = false;
        nextScreen = 17;
        playSound("/sound/menu_move.wav", false, 1);
        needsRedraw = true;
      } else if (cursor == 1) {
        keyConsumed = false;
        count = 0;
        // With more than 5 items the list has two columns: column 0 has rows 0..4 and column 1 has
        // count % 5 rows. With 7 items, column 1 has rows 0 and 1. Up and down wrap inside the
        // current column.
        for (int i = 0; i < GameData.queue.length; i++) {
          if (GameData.queue[i] != 0) {
            count++;
          }
        }
        cursorRow--;
        if (count <= 5) {
          if (cursorRow < 0) {
            cursorRow = count - 1;
          }
        } else if (cursorCol == 0) {
          if (cursorRow < 0) {
            cursorRow = 4;
          }
        } else if (cursorRow < 0) {
          cursorRow = (count % 5 - 1);
        }
        playSound("/sound/menu_move.wav", false, 1);
        needsRedraw = true;
      }
    } else if (keyCode == -4) {
      if (cursor == 0) {
        keyConsumed = false;
        nextScreen = 19;
        playSound("/sound/menu_move.wav", false, 1);
        needsRedraw = true;
      } else if (cursor == 1) {
        keyConsumed = false;
        count = 0;
        for (int i = 0; i < GameData.queue.length; i++) {
          if (GameData.queue[i] != 0) {
            count++;
          }
        }
        cursorRow++;
        if (count <= 5) {
          if (cursorRow > count - 1) {
            cursorRow = 0;
          }
        } else if (cursorCol == 0) {
          if (cursorRow > 4) {
            cursorRow = 0;
          }
        } else if (cursorRow > count % 5 - 1) {
          cursorRow = 0;
        }
        playSound("/sound/menu_move.wav", false, 1);
        needsRedraw = true;
      }
    } else if (keyCode == -1) {
      if (cursor == 1) {
        keyConsumed = false;
        count = 0;
        for (int i = 0; i < GameData.queue.length; i++) {
          if (GameData.queue[i] != 0) {
            count++;
          }
        }
        if (count > 5) {
          cursorCol = 0;
        }
        playSound("/sound/menu_move.wav", false, 1);
        needsRedraw = true;
      }
    } else if (keyCode == -2) {
      if (cursor == 0) {
        keyConsumed = false;
        cursor = 1;
        playSound("/sound/menu_select.wav", false, 1);
        needsRedraw = true;
      } else if (cursor == 1) {
        keyConsumed = false;
        count = 0;
        for (int i = 0; i < GameData.queue.length; i++) {
          if (GameData.queue[i] != 0) {
            count++;
          }
        }
        if (count > 5) {
          // Moving into column 1 clamps the row to that column's last row.
          cursorCol = 1;
          if (cursorRow > count % 5 - 1) {
            cursorRow = count % 5 - 1;
          }
        }
        playSound("/sound/menu_move.wav", false, 1);
        needsRedraw = true;
      }
    } else if (keyCode == -7) {
      if (cursor == 0) {
        keyConsumed = false;
        cursor = 0;
        cursorRow = 0;
        nextScreen = 5;
        playSoundForType(GameData.mapId);
        needsRedraw = true;
      } else if (cursor == 1) {
        keyConsumed = false;
        cursor = 0;
        cursorRow = 0;
        cursorCol = 0;
        playSound("/sound/menu_select.wav", false, 1);
        needsRedraw = true;
      }
    } else if (keyCode == 48 && delay == 5) {
      cursor = 0;
      cursorRow = 0;
      cursorCol = 0;
      nextScreen = 5;
      playSoundForType(GameData.mapId);
      needsRedraw = true;
      delay = 18;
    }
  }

  //메뉴 키 처리.
  public void handleMenuKey(int keyCode) {
    if (keyCode == -5) {
      keyConsumed = false;
      if (cursor == 0) {
        cursor = 1;
      } else if (cursor == 1) {
        switch (cursorRow) {
          case 0:
            cursor = 0;
            nextScreen = 51;
            break;
          case 1:
            cursor = 0;
            cursorRow = 0;
            message = null;
            message = saveManager.loadText("explain");
            // scenarioIndex is the number in the two characters just before the last '$', trimmed,
            // so "..12$" gives 12 and ".. 7$" gives 7. Text with no '$', with '$' in its first two
            // characters, or with non-digits there throws.
            scenarioIndex = Integer.parseInt(
                message.substring(message.lastIndexOf('$') - 2,
                    message.lastIndexOf('$')).trim());
            delay = 19;
            nextScreen = 35;
            break;
          case 2:
            cursorRow = 0;
            delay = 19;
            nextScreen = 36;
            break;
          case 3:
            cursorRow = 0;
            nextScreen = 54;
            break;
        }
      }
      playSound("/sound/menu_select.wav", false, 1);
      needsRedraw = true;
    } else if (keyCode == -3) {
      if (cursor == 0) {
        keyConsumed = false;
        advance = false;
        nextScreen = 18;
        playSound("/sound/menu_move.wav", false, 1);
        needsRedraw = true;
      }
    } else if (keyCode == -4) {
      if (cursor == 0) {
        keyConsumed = false;
        nextScreen = 13;
        playSound("/sound/menu_move.wav", false, 1);
        needsRedraw = true;
      }
    } else if (keyCode == -1) {
      if (cursor == 1) {
        keyConsumed = false;
        cursorRow--;
        if (cursorRow < 0) {
          cursorRow = 3;
        }
        playSound("/sound/menu_move.wav", false, 1);
        needsRedraw = true;
      }
    } else if (keyCode == -2) {
      if (cursor == 0) {
        keyConsumed = false;
        cursor = 1;
        playSound("/sound/menu_select.wav", false, 1);
        needsRedraw = true;
      } else if (cursor == 1) {
        keyConsumed = false;
        cursorRow++;
        if (cursorRow > 3) {
          cursorRow = 0;
        }
        playSound("/sound/menu_move.wav", false, 1);
        needsRedraw = true;
      }
    } else if (keyCode == -7) {
      if (cursor == 0) {
        cursor = 0;
        cursorRow = 0;
        nextScreen = 5;
        playSoundForType(GameData.mapId);
        needsRedraw = true;
      } else if (cursor == 1) {
        keyConsumed = false;
        cursor = 0;
        cursorRow = 0;
        playSound("/sound/menu_select.wav", false, 1);
        needsRedraw = true;
      }
    } else if (keyCode == 35 && delay == 5) {
      cursor = 0;
      cursorRow = 0;
      nextScreen = 5;
      playSoundForType(GameData.mapId);
      needsRedraw = true;
      delay = 19;
    }
  }

  //아이템 사용 대상 선택.
  public void handleUseKey(int keyCode) {
    if (keyCode == -5) {
      keyConsumed = false;
      // The item index is baseIndex - 1 + (pageIndex + cursorCol) * 7 + cursor, so each page or
      // column spans 7 entries. For example, baseIndex 1, pageIndex 1, cursorCol 0 and cursor 3
      // give 10.
      if (setTargetType(cursorRow, (baseIndex
          - 1 + pageIndex * 7 + cursorCol * 7 + cursor))) {
        // When column 1 of the entry is at most 1, the list is re-sorted and rebuilt after use and
        // every cursor resets before leaving. Otherwise the screen stays open for another use.
        if (GameData.inventory[
            (baseIndex - 1 + pageIndex * 7 + cursorCol * 7 + cursor)][1] <= 1) {
          useItem(cursorRow, 0,
              (baseIndex - 1 + pageIndex * 7 + cursorCol * 7 + cursor));
          sortItems();
          countItemRange(0, 0, 0);
          cursor = 0;
          cursorRow = 0;
          cursorCol = 0;
          pageIndex = 0;
          // With delay at 90, control returns to screen 90 and delay is cleared. Otherwise screen
          // 71 starts with elapsed at 0.
          if (delay == 90) {
            nextScreen = 90;
            delay = 0;
          } else {
            elapsed = 0;
            nextScreen = 71;
          }
        } else {
          useItem(cursorRow, 0,
              (baseIndex - 1 + pageIndex * 7 + cursorCol * 7 + cursor));
        }
        playSound("/sound/use_potion.wav", false, 1);
      } else {
        playSound("/sound/fail_item.wav", false, 1);
      }
      needsRedraw = true;
    } else if (keyCode == -1) {
      keyConsumed = false;
      // Here cursorRow indexes partyActive directly as a member, not through slotOrder. At least
      // one active member is needed or the loop never ends.
      do {
        cursorRow--;
        if (cursorRow < 0) {
          cursorRow = 2;
        }
      } while (GameData.inParty[cursorRow] != 1);
      playSound("/sound/menu_move.wav", false, 1);
      needsRedraw = true;
    } else if (keyCode == -2) {
      keyConsumed = false;
      do {
        cursorRow++;
        if (cursorRow > 2) {
          cursorRow = 0;
        }
      } while (GameData.inParty[cursorRow] != 1);
      playSound("/sound/menu_move.wav", false, 1);
      needsRedraw = true;
    } else if (keyCode == -7) {
      keyConsumed = false;
      cursorRow = 0;
      if (delay == 90) {
        nextScreen = 90;
        delay = 0;
      } else {
        elapsed = 0;
        nextScreen = 71;
      }
      playSound("/sound/menu_select.wav", false, 1);
      needsRedraw = true;
    } else if (keyCode == 35) {
      cursor = 0;
      cursorRow = 0;
      cursorCol = 0;
      pageIndex = 0;
      elapsed = 0;
      if (delay == 90) {
        phase = 0;
        delay = 0;
        nextScreen = 63;
        playSound("/sound/menu_select.wav", false, 1);
        needsRedraw = true;
        keyConsumed = true;
      } else {
        phase = 0;
        delay = 0;
        nextScreen = 5;
        playSoundForType(GameData.mapId);
        needsRedraw = true;
      }
    }
  }

  public void handleStartKey(int keyCode) {
    // Confirm moves from row 0 to row 1 and restarts the frame counter. Key -6 goes to screen 15
    // with cursor set to 1.
    if (keyCode == -5 && cursorRow == 0) {
      cursorRow = 1;
      elapsed = 0;
      needsRedraw = true;
    } else if (keyCode == -6) {
      playSound("/sound/menu_select.wav", false, 1);
      cursor = 1;
      cursorRow = 0;
      nextScreen = 15;
      needsRedraw = true;
    }
  }

  //저장 키 처리.
  public void handleEquipKey2(int keyCode) {
    if (keyCode == -5) {
      keyConsumed = false;
      if (cursor == 0) {
        cursor = 1;
        playSound("/sound/menu_select.wav", false, 1);
      } else if (cursor == 1) {
        // The timer is stopped before writing, and all three parts go to the same slot. altMode 1
        // forces slot 2; otherwise mode picks slot 0 or 1.
        saveManager.stopTimer();
        if (altMode == 1) {
          saveManager.savePlayerData((short) 2);
          saveManager.saveWorldData((short) 2);
          saveManager.saveInventory((short) 2);
        } else {
          saveManager.savePlayerData((short) mode);
          saveManager.saveWorldData((short) mode);
          saveManager.saveInventory((short) mode);
        }
        cursor = 0;
        playSound("/sound/use_item.wav", false, 1);
      }
      needsRedraw = true;
      return;
    }

    if (keyCode == -1 || keyCode == -2) {
      // The slot toggles between 0 and 1 only on the top row and only when altMode is 0.
      if (cursor == 0 && altMode == 0) {
        keyConsumed = false;
        if (mode == 0) {
          mode = 1;
        } else {
          mode = 0;
        }
        playSound("/sound/menu_move.wav", false, 1);
        needsRedraw = true;
      }
      return;
    }

    if (keyCode == -7) {
      keyConsumed = false;
      if (cursor == 0) {
        cursor = 1;
        cursorRow = 0;
        nextScreen = 19;
      } else if (cursor == 1) {
        cursor = 0;
      }
      playSound("/sound/menu_select.wav", false, 1);
      needsRedraw = true;
      return;
    }

    if (keyCode == 35) {
      cursor = 0;
      cursorRow = 0;
      nextScreen = 5;
      playSoundForType(GameData.mapId);
      needsRedraw = true;
    }
  }

  //연출 진행 키 처리.
  public void handleAnimKey(int keyCode) {
    if (keyCode == -5) {
      if (actionId == 1 || actionId == 6 || actionId == 13 || actionId == 18 || actionId == 20
          || actionId == 23) {
        needsRedraw = false;
        keyConsumed = false;
        elapsed++;
        System.out.println(new StringBuffer().append("ani_frame = ").append(elapsed).toString());
        // Each confirm counts one frame, and actionId steps forward once the count reaches
        // scenarioIndex. Only the listed actionIds take confirm.
        if (elapsed >= scenarioIndex) {
          blinkPhase = 0;
          actionId++;
          if (actionId == 2) {
            // Entering action 2 or 7 replaces the first three sprite sets, with stats[8] and
            // stats[12] set to the same value.
            sprites[0] = new SpriteSet(4, 0, 0);
            sprites[0].stats[2] = 170;
            sprites[0].stats[8] = 80;
            sprites[0].stats[12] = 80;
            sprites[1] = new SpriteSet(1, 1, 0);
            sprites[1].stats[2] = 200;
            sprites[1].stats[8] = 80;
            sprites[1].stats[12] = 80;
            sprites[2] = new SpriteSet(13, 2, 0);
            sprites[2].stats[2] = 230;
            sprites[2].stats[8] = 80;
            sprites[2].stats[12] = 80;
            slotStats[0][0] = 1;
            slotStats[0][4] = 0;
          } else if (actionId == 7) {
            sprites[0] = new SpriteSet(16, 0, 0);
            sprites[0].stats[2] = 170;
            sprites[0].stats[8] = 100;
            sprites[0].stats[12] = 100;
            sprites[1] = new SpriteSet(17, 1, 0);
            sprites[1].stats[2] = 200;
            sprites[1].stats[8] = 100;
            sprites[1].stats[12] = 100;
            sprites[2] = new SpriteSet(18, 2, 0);
            sprites[2].stats[2] = 230;
            sprites[2].stats[8] = 100;
            sprites[2].stats[12] = 100;
            slotStats[0][0] = 1;
            slotStats[0][4] = 0;
          } else if (actionId == 14) {
            slotStats[0][0] = 3;
            slotStats[0][4] = 0;
          } else if (actionId == 19) {
            slotStats[0][0] = 2;
            slotStats[0][4] = 0;
          }
        }
        needsRedraw = true;
      }
      return;
    }

    // Cancel jumps straight to action 25 and resets the counters. It is ignored once actionId is
    // 25.
    if (actionId != 25 && keyCode == -7) {
      elapsed = 0;
      blinkPhase = 0;
      actionId = 25;
      return;
    }
  }

    /*
     * Runs the scripted tutorial battle. actionId is the current step. Text steps page through loaded
     * messages, and interactive steps take battle commands. inputState and hintShown record the
     * player's progress inside a step.
     */

    /**
     * Per member: true while the member can take a new command. Every accepted command clears it
     * again.
     */

    /**
     * Per member: [0] state (6 or 7 keeps the member out of selection), [2] screen x, [4] cleared
     * on every state or action change, [5] last horizontal key (2 or 3), [6] action code, [7]
     * cleared whenever commandState changes.
     */

    /**
     * order and slotOrder are inverse maps: slotOrder[position] is a member and order[member] is
     * its position. Every swap must update both.
     */

    /**
     * Only [0] is used, as scratch space while rotating slotOrder.
     */

    /**
     * A formation swap costs 30 and needs at least 30 left.
     */

    public byte dataPointsCollected = 0;

    /**
     * Keys 42, 35, 48, 51 and 57 are the char codes of '*', '#', '0', '3' and '9'.
     */
    public void handleInput(final int keyCode) {
        // Skips straight to the summary of the current half: step 15 for steps up to 15, step 30
        // otherwise.
        if (keyCode == -7) {
            this.elapsed = 0;
            this.hintShown = 0;
            // the number of pages sits in the two characters before the '$'
            if (this.actionId <= 15) {
                this.message = this.saveManager.loadText("tutorial_8");
                // This throws if the text has no '$' or fewer than two characters before it, or if
                // those two characters don't trim to an integer. For example, " 4$" gives 4 pages.
                this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                this.actionId = 15;
            } else {
                this.message = this.saveManager.loadText("tutorial_16");
                this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                this.actionId = 30;
            }
        } else if (this.actionId != 0 && this.actionId != 2 && this.actionId != 4 && this.actionId != 6 && this.actionId != 8 && this.actionId != 10 && this.actionId != 12 && this.actionId != 14 && this.actionId != 15 && this.actionId != 17 && this.actionId != 19 && this.actionId != 21 && this.actionId != 23 && this.actionId != 25 && this.actionId != 27 && this.actionId != 29 && this.actionId != 30) {
            // Only one swap is allowed until actionDone is cleared, and it needs more than one
            // available member.
            if ((this.actionId == 18 || (this.actionId == 24 && (this.cooldown == 1 || this.cooldown == 5 || this.inputState == 3)) || this.actionId == 30) && keyCode == 42 && this.actionDone == 0 && this.energy >= 30 && this.countAvailable() > 1) {
                if (this.actionId == 18) {
                    this.inputState = 1;
                    this.hintShown = 1;
                } else if (this.actionId == 24) {
                    if (this.inputState == 3) {
                        this.inputState = 4;
                        this.hintShown = 1;
                    } else {
                        ++this.cooldown;
                    }
                }
                this.tick2(7);
                this.actionDone = 1;
                this.energy -= 30;
                // rotate the formation, carrying the screen positions along
                if (this.countAvailable() == 3) {
                    // With three members, slotOrder [a,b,c] becomes [c,a,b]. For example, [0,1,2]
                    // becomes [2,0,1], and each member takes over the x of the slot it moves into.
                    this.pendingSwap[0] = this.slotOrder[2];
                    final int savedPos = this.slotStats[this.slotOrder[2]][2];
                    this.slotStats[this.slotOrder[2]][2] = this.slotStats[this.slotOrder[0]][2];
                    this.slotStats[this.slotOrder[0]][2] = this.slotStats[this.slotOrder[1]][2];
                    this.slotStats[this.slotOrder[1]][2] = savedPos;
                    this.slotOrder[2] = this.slotOrder[1];
                    this.order[this.slotOrder[1]] = 2;
                    this.slotOrder[1] = this.slotOrder[0];
                    this.order[this.slotOrder[0]] = 1;
                    this.slotOrder[0] = this.pendingSwap[0];
                    this.order[this.slotOrder[0]] = 0;
                } else if (this.countAvailable() == 2) {
                    // With two members, only slots 0 and 1 trade places, along with their x
                    // values. Slot 2 is left alone.
                    this.pendingSwap[0] = this.slotOrder[1];
                    final int savedPos = this.slotStats[this.slotOrder[1]][2];
                    this.slotStats[this.slotOrder[1]][2] = this.slotStats[this.slotOrder[0]][2];
                    this.slotStats[this.slotOrder[0]][2] = savedPos;
                    this.slotOrder[1] = this.slotOrder[0];
                    this.order[this.slotOrder[0]] = 1;
                    this.slotOrder[0] = this.pendingSwap[0];
                    this.order[this.slotOrder[0]] = 0;
                }
                // The cursor stays on the same position, so the active member becomes whoever now
                // stands there.
                this.activeIndex = this.slotOrder[this.cursor2];
                this.order[this.activeIndex] = this.cursor2;
                int shift = 0;
                if (this.cursor2 == 0) {
                    // Positions 0, 1 and 2 sit at x 60, 25 and -10. tick gets the delta before x
                    // is updated. For example, x 40 at position 0 gives tick(20), and x ends at
                    // 60.
                    shift = 60 - this.slotStats[this.activeIndex][2];
                    this.tick(shift);
                    this.slotStats[this.activeIndex][2] += shift;
                } else if (this.cursor2 == 1) {
                    shift = 25 - this.slotStats[this.activeIndex][2];
                    this.tick(shift);
                    this.slotStats[this.activeIndex][2] += shift;
                } else if (this.cursor2 == 2) {
                    shift = -10 - this.slotStats[this.activeIndex][2];
                    this.tick(shift);
                    this.slotStats[this.activeIndex][2] += shift;
                }
                this.tick(-2);
            }
            else if ((this.actionId == 26 || this.actionId == 30) && keyCode == 35 && this.countAvailable() > 1) {
                if (this.actionId == 26) {
                    this.inputState = 1;
                    this.hintShown = 1;
                }
                // step to the next member who can still act
                do {
                    ++this.cursor2;
                    if (this.cursor2 > 2) {
                        this.cursor2 = 0;
                    }
                } while (GameData.inParty[this.slotOrder[this.cursor2]] != 1 || this.slotStats[this.slotOrder[this.cursor2]][0] == 6 || this.slotStats[this.slotOrder[this.cursor2]][0] == 7);
                this.activeIndex = this.slotOrder[this.cursor2];
                this.order[this.activeIndex] = this.cursor2;
                int shift = 0;
                if (this.cursor2 == 0) {
                    shift = 60 - this.slotStats[this.activeIndex][2];
                    this.tick(shift);
                    this.slotStats[this.activeIndex][2] += shift;
                } else if (this.cursor2 == 1) {
                    shift = 25 - this.slotStats[this.activeIndex][2];
                    this.tick(shift);
                    this.slotStats[this.activeIndex][2] += shift;
                } else if (this.cursor2 == 2) {
                    shift = -10 - this.slotStats[this.activeIndex][2];
                    this.tick(shift);
                    this.slotStats[this.activeIndex][2] += shift;
                }
                this.playSound("/sound/menu_move.wav", false, 1);
            }
            else if ((this.actionId == 13 || this.actionId == 15) && keyCode == 48) {
                // Each quick slot goes, in position order, to the first usable member whose flags
                // entry for that slot is 1. An item of 99 means the slot is empty.
                for (int quickSlot = 0; quickSlot < 2; quickSlot++) {
                    int item = this.findItemIndex(quickSlot);
                    int used = 0;
                    if (item != 99) {
                        for (int position = 0; position < 3; position++) {
                            if (GameData.inParty[this.slotOrder[position]] == 1 && this.slotStats[this.slotOrder[position]][0] != 6 && this.slotStats[this.slotOrder[position]][0] != 7
                                    && this.flags[this.slotOrder[position]][quickSlot] == 1) {
                                this.useItem(this.slotOrder[position], 0, item);
                                used = 1;
                                this.inputState = 1;
                                this.hintShown = 1;
                                break;
                            }
                        }
                    }
                    // At most one item is used per press. The method returns whether or not
                    // anything was used.
                    if (used != 0) {
                        return;
                    }
                }
                return;
            }
            else if ((this.actionId == 28 || this.actionId == 30) && (keyCode == 51 || keyCode == 57)) {
                if (this.actionId == 28) {
                    this.inputState = 1;
                    this.hintShown = 1;
                }
                // '3' fires shortcut 0 and '9' fires shortcut 1.
                int shortcutIndex = 0;
                if (keyCode == 51) {
                    shortcutIndex = 0;
                }
                else if (keyCode == 57) {
                    shortcutIndex = 1;
                }
                // The shortcut always acts for a member other than the active one. From the front
                // the member in position 1 acts, and from position 1 or 2 the front member acts.
                // That member must be ready, active, and not in state 6 or 7.
                if (this.order[this.activeIndex] == 0) {
                    if (this.finished[this.slotOrder[1]] && GameData.inParty[this.slotOrder[1]] == 1 && this.slotStats[this.slotOrder[1]][0] != 6 && this.slotStats[this.slotOrder[1]][0] != 7) {
                        this.finished[this.slotOrder[1]] = false;
                        this.slotStats[this.slotOrder[1]][0] = 3;
                        this.slotStats[this.slotOrder[1]][4] = 0;
                        // Skill k of a member takes three entries in skillData. Entry (k-1)*3 must
                        // be nonzero, and entry (k-1)*3+1 is passed to skillCost.
                        if (GameData.skillShortcuts[this.slotOrder[1]][shortcutIndex] != 0 && GameData.skillData[this.slotOrder[1]][(GameData.skillShortcuts[this.slotOrder[1]][shortcutIndex] - 1) * 3] != 0) {
                            // The member in slot 2 pays for its third skill from reservePoints[2].
                            // If that is short, the next branch zeroes the action without checking
                            // skillPoints.
                            if (this.slotOrder[1] == 2 && GameData.skillShortcuts[this.slotOrder[1]][shortcutIndex] - 1 == 2 && GameData.hp[2] >= this.skillCost(2, GameData.skillData[2][(GameData.skillShortcuts[2][shortcutIndex] - 1) * 3 + 1], GameData.skillShortcuts[2][shortcutIndex])) {
                                // Skill k maps to action k+4 for member 0 and to action k for the
                                // others. For example, shortcut 2 gives action 6 for member 0 and
                                // action 2 for member 1.
                                this.slotStats[this.slotOrder[1]][6] = GameData.skillShortcuts[this.slotOrder[1]][shortcutIndex] - 1 + ((this.slotOrder[1] == 0) ? 5 : 1);
                            }
                            else if (this.slotOrder[1] == 2 && GameData.skillShortcuts[this.slotOrder[1]][shortcutIndex] - 1 == 2 || GameData.mp[this.slotOrder[1]] < this.skillCost(this.slotOrder[1], GameData.skillData[this.slotOrder[1]][(GameData.skillShortcuts[this.slotOrder[1]][shortcutIndex] - 1) * 3 + 1], GameData.skillShortcuts[this.slotOrder[1]][shortcutIndex])) {
                                this.slotStats[this.slotOrder[1]][6] = 0;
                            }
                            else {
                                this.slotStats[this.slotOrder[1]][6] = GameData.skillShortcuts[this.slotOrder[1]][shortcutIndex] - 1 + ((this.slotOrder[1] == 0) ? 5 : 1);
                            }
                        }
                        else {
                            this.slotStats[this.slotOrder[1]][6] = 0;
                        }
                    }
                }
                else if ((this.order[this.activeIndex] == 1 || this.order[this.activeIndex] == 2) && this.finished[this.slotOrder[0]] && GameData.inParty[this.slotOrder[0]] == 1 && this.slotStats[this.slotOrder[0]][0] != 6 && this.slotStats[this.slotOrder[0]][0] != 7) {
                    this.finished[this.slotOrder[0]] = false;
                    this.slotStats[this.slotOrder[0]][0] = 3;
                    this.slotStats[this.slotOrder[0]][4] = 0;
                    if (GameData.skillShortcuts[this.slotOrder[0]][shortcutIndex] != 0 && GameData.skillData[this.slotOrder[0]][(GameData.skillShortcuts[this.slotOrder[0]][shortcutIndex] - 1) * 3] != 0) {
                        if (this.slotOrder[0] == 2 && GameData.skillShortcuts[this.slotOrder[0]][shortcutIndex] - 1 == 2 && GameData.hp[2] >= this.skillCost(2, GameData.skillData[2][(GameData.skillShortcuts[2][shortcutIndex] - 1) * 3 + 1], GameData.skillShortcuts[2][shortcutIndex])) {
                            this.slotStats[this.slotOrder[0]][6] = GameData.skillShortcuts[this.slotOrder[0]][shortcutIndex] - 1 + ((this.slotOrder[0] == 0) ? 5 : 1);
                        }
                        else if (this.slotOrder[0] == 2 && GameData.skillShortcuts[this.slotOrder[0]][shortcutIndex] - 1 == 2 || GameData.mp[this.slotOrder[0]] < this.skillCost(this.slotOrder[0], GameData.skillData[this.slotOrder[0]][(GameData.skillShortcuts[this.slotOrder[0]][shortcutIndex] - 1) * 3 + 1], GameData.skillShortcuts[this.slotOrder[0]][shortcutIndex])) {
                            this.slotStats[this.slotOrder[0]][6] = 0;
                        }
                        else {
                            this.slotStats[this.slotOrder[0]][6] = GameData.skillShortcuts[this.slotOrder[0]][shortcutIndex] - 1 + ((this.slotOrder[0] == 0) ? 5 : 1);
                        }
                    }
                    else {
                        this.slotStats[this.slotOrder[0]][6] = 0;
                    }
                }
            }
            else if (this.actionId == 30 && keyCode == -6) {
                this.playSound("/sound/menu_select.wav", false, 1);
                this.cursor = 0;
                this.cursorCol = 0;
                this.pageIndex = 0;
                this.animFrame = 0;
                this.elapsed = 0;
                this.phase = 104;
                this.nextScreen = 23;
            }
            else if (this.activeIndex == 0) {
                // Member 0 controls. Combo actions are 1 to 4, skill actions start at 5, and the
                // finishers are 9 and 10.
                if (this.finished[0] && keyCode == -2) {
                    if (this.commandState[0] != 3 && this.commandState[0] != 4 && this.slotStats[0][0] != 2) {
                        // Capped at 2. Values 3 and 4 are set only by the left and right keys and
                        // block further changes here.
                        ++this.commandState[0];
                        if (this.commandState[0] > 2) {
                            this.commandState[0] = 2;
                        }
                        this.slotStats[0][7] = 0;
                        if (this.actionId == 11) {
                            this.inputState = this.commandState[0];
                        }
                        else if (this.actionId == 9) {
                            if (this.commandState[0] == 1) {
                                this.inputState = 1;
                            }
                            else if (this.commandState[0] == 2) {
                                this.inputState = 0;
                            }
                        }
                    }
                }
                else if (this.finished[0] && keyCode == -1) {
                    // A finisher is allowed only after combo hits 2 to 4, and it replaces them
                    // with action 9.
                    if (this.slotStats[0][0] == 3 && (this.slotStats[0][6] == 2 || this.slotStats[0][6] == 3 || this.slotStats[0][6] == 4)) {
                        if (this.slotStats[0][6] == 4 && this.actionId == 7) {
                            this.inputState = 5;
                        }
                        this.slotStats[0][4] = 0;
                        this.slotStats[0][6] = 9;
                        this.finished[0] = false;
                    }
                    else if (this.commandState[0] != 1 && this.commandState[0] != 2 && this.commandState[0] != 4 && this.slotStats[0][0] != 2) {
                        this.commandState[0] = 3;
                        this.slotStats[0][7] = 0;
                    }
                }
                else if (this.finished[0] && keyCode == -3) {
                    if (this.slotStats[0][6] == 0) {
                        // A second press the same way while [4] is still 0 to 3 turns state 1 into
                        // state 2.
                        if (this.slotStats[0][0] == 1 && this.slotStats[0][5] == 2 && this.slotStats[0][4] >= 0 && this.slotStats[0][4] <= 3) {
                            this.slotStats[0][0] = 2;
                            this.slotStats[0][4] = 0;
                            this.slotStats[0][5] = 2;
                        }
                        else if (this.slotStats[0][0] == 2 && this.slotStats[0][5] == 3) {
                            this.pending = 2;
                            this.finished[0] = false;
                        }
                        else if (this.slotStats[0][0] != 2) {
                            // With commandState 2, this key puts the member in state 9 instead of
                            // moving it.
                            if (this.commandState[0] == 2) {
                                this.slotStats[0][0] = 9;
                                this.slotStats[0][4] = 0;
                                this.finished[0] = false;
                                if (this.actionId == 11) {
                                    this.inputState = 3;
                                    this.hintShown = 1;
                                }
                            }
                            else {
                                this.slotStats[0][5] = 2;
                                this.slotStats[0][0] = 1;
                            }
                        }
                    }
                }
                else if (this.finished[0] && keyCode == -4) {
                    if (this.slotStats[0][6] == 0) {
                        if (this.slotStats[0][0] == 1 && this.slotStats[0][5] == 3 && this.slotStats[0][4] >= 0 && this.slotStats[0][4] <= 3) {
                            this.slotStats[0][0] = 2;
                            this.slotStats[0][4] = 0;
                            this.slotStats[0][5] = 3;
                            if (this.actionId == 1) {
                                this.inputState = 2;
                                this.hintShown = 1;
                            }
                            else if (this.actionId == 3) {
                                this.inputState = 2;
                            }
                        }
                        else if (this.slotStats[0][0] == 2 && this.slotStats[0][5] == 2) {
                            this.pending = 2;
                            this.finished[0] = false;
                        }
                        else if (this.slotStats[0][0] != 2) {
                            this.slotStats[0][5] = 3;
                            this.slotStats[0][0] = 1;
                            if (this.finished[0] && this.commandState[0] == 1) {
                                this.commandState[0] = 4;
                                this.slotStats[0][7] = 0;
                            }
                            if (this.actionId == 1 || this.actionId == 3) {
                                this.inputState = 1;
                            }
                        }
                    }
                    else if (this.slotStats[0][0] == 3 && (this.slotStats[0][6] == 2 || this.slotStats[0][6] == 3 || this.slotStats[0][6] == 4 || this.slotStats[0][6] == 9)) {
                        if (this.slotStats[0][6] == 9 && this.actionId == 7) {
                            this.inputState = 6;
                            this.hintShown = 1;
                        }
                        this.slotStats[0][4] = 0;
                        this.slotStats[0][6] = 10;
                        this.finished[0] = false;
                    }
                }
                else if (this.finished[0] && keyCode == -5) {
                    if (this.actionId == 31 && this.hintShown == 1) {
                        this.hintShown = 2;
                    }
                    // In state 2, direction 3 starts an attack from action 0. Any other direction
                    // only sets pending. Either way the member stops taking input.
                    if (this.slotStats[0][0] == 2) {
                        if (this.slotStats[0][5] == 3) {
                            this.slotStats[0][0] = 3;
                            this.slotStats[0][4] = 0;
                            this.slotStats[0][6] = 0;
                            if (this.actionId == 3) {
                                this.inputState = 3;
                                this.hintShown = 1;
                            }
                        }
                        else {
                            this.pending = 2;
                        }
                        this.finished[0] = false;
                    }
                    else if (this.commandState[0] == 1 && GameData.skillData[0][0] != 0) {
                        this.slotStats[0][0] = 3;
                        this.slotStats[0][4] = 0;
                        this.slotStats[0][6] = 5;
                        this.finished[0] = false;
                        if (this.actionId == 9) {
                            this.inputState = 2;
                            this.hintShown = 1;
                        }
                    }
                    else if (this.slotStats[0][6] == 0) {
                        this.slotStats[0][0] = 3;
                        this.slotStats[0][4] = 0;
                        this.slotStats[0][6] = 1;
                        this.finished[0] = false;
                        if (this.actionId != 5 && this.actionId != 7) {
                            // In step 24, inputState advances only in order 0, 1, 2, 3. A hit that
                            // doesn't match just counts up cooldown.
                            if (this.actionId == 24) {
                                if (this.inputState == 0) {
                                    this.inputState = 1;
                                }
                                else {
                                    ++this.cooldown;
                                }
                            }
                        }
                        else {
                            this.inputState = 1;
                        }
                    }
                    else if (this.slotStats[0][0] == 3 && this.slotStats[0][6] == 1) {
                        this.slotStats[0][4] = 0;
                        this.slotStats[0][6] = 2;
                        this.finished[0] = false;
                        if (this.actionId != 5 && this.actionId != 7) {
                            if (this.actionId == 24) {
                                if (this.inputState == 1) {
                                    this.inputState = 2;
                                }
                                else {
                                    ++this.cooldown;
                                }
                            }
                        }
                        else {
                            this.inputState = 2;
                        }
                    }
                    else if (this.slotStats[0][0] == 3 && this.slotStats[0][6] == 2) {
                        this.slotStats[0][4] = 0;
                        this.slotStats[0][6] = 3;
                        this.finished[0] = false;
                        if (this.actionId != 5 && this.actionId != 7) {
                            if (this.actionId == 24) {
                                // In step 24, the third combo hit completes the step only once
                                // cooldown has reached 8.
                                if (this.cooldown == 8) {
                                    this.inputState = 3;
                                }
                                else {
                                    ++this.cooldown;
                                }
                            }
                        }
                        else {
                            this.inputState = 3;
                        }
                    }
                    else if (this.slotStats[0][0] == 3 && this.slotStats[0][6] == 3) {
                        this.slotStats[0][4] = 0;
                        this.slotStats[0][6] = 4;
                        this.finished[0] = false;
                        if (this.actionId == 5) {
                            this.inputState = 4;
                            this.hintShown = 1;
                        }
                        else if (this.actionId == 7) {
                            this.inputState = 4;
                        }
                    }
                }
            }
            else if (this.activeIndex == 1) {
                if (this.finished[1] && keyCode == -2) {
                    if (this.commandState[1] != 3 && this.commandState[1] != 4 && this.commandState[1] != 5 && this.slotStats[1][0] != 2) {
                        ++this.commandState[1];
                        if (this.commandState[1] > 2) {
                            this.commandState[1] = 2;
                        }
                        this.slotStats[1][7] = 0;
                    }
                }
                else if (this.finished[1] && keyCode == -1) {
                    if (this.slotStats[1][0] == 3 && (this.slotStats[1][6] == 7 || this.slotStats[1][6] == 8)) {
                        this.slotStats[1][4] = 0;
                        this.slotStats[1][6] = 9;
                        this.finished[1] = false;
                        if (this.actionId == 22) {
                            this.inputState = 4;
                        }
                    }
                    else if (this.commandState[1] != 1 && this.commandState[1] != 2 && this.commandState[1] != 5 && this.slotStats[1][0] != 2) {
                        if (this.commandState[1] == 0) {
                            this.commandState[1] = 3;
                        }
                        else {
                            this.commandState[1] = 4;
                        }
                        this.slotStats[1][7] = 0;
                    }
                }
                else if (this.finished[1] && keyCode == -3) {
                    if (this.slotStats[1][6] == 0) {
                        // Unlike member 0, the repeat window accepts only [4] equal to 0 or 3.
                        if (this.slotStats[1][0] == 1 && this.slotStats[1][5] == 2 && (this.slotStats[1][4] == 0 || this.slotStats[1][4] == 3)) {
                            this.slotStats[1][0] = 2;
                            this.slotStats[1][5] = 2;
                            this.slotStats[1][4] = 0;
                        }
                        else if (this.slotStats[1][0] == 2 && this.slotStats[1][5] == 3) {
                            this.pending = 2;
                            this.finished[1] = false;
                        }
                        else if (this.slotStats[1][0] != 2) {
                            if (this.commandState[1] == 2) {
                                this.slotStats[1][0] = 9;
                                this.slotStats[1][4] = 0;
                                this.finished[1] = false;
                            }
                            else {
                                this.slotStats[1][5] = 2;
                                this.slotStats[1][0] = 1;
                            }
                        }
                    }
                }
                else if (this.finished[1] && keyCode == -4) {
                    if (this.slotStats[1][6] == 0) {
                        if (this.slotStats[1][0] == 1 && this.slotStats[1][5] == 3 && (this.slotStats[1][4] == 0 || this.slotStats[1][4] == 3)) {
                            this.slotStats[1][0] = 2;
                            this.slotStats[1][4] = 0;
                            this.slotStats[1][5] = 3;
                        }
                        else if (this.slotStats[1][0] == 2 && this.slotStats[1][5] == 2) {
                            this.pending = 2;
                            this.finished[1] = false;
                        }
                        else if (this.slotStats[1][0] != 2) {
                            this.slotStats[1][5] = 3;
                            this.slotStats[1][0] = 1;
                            if (this.finished[1] && this.commandState[1] == 1) {
                                this.commandState[1] = 5;
                                this.slotStats[1][7] = 0;
                            }
                        }
                    }
                    else if (this.slotStats[1][0] == 3 && (this.slotStats[1][6] == 7 || this.slotStats[1][6] == 8 || this.slotStats[1][6] == 9)) {
                        this.slotStats[1][4] = 0;
                        this.slotStats[1][6] = 10;
                        this.finished[1] = false;
                        if (this.actionId == 22) {
                            this.inputState = 5;
                            this.hintShown = 1;
                        }
                    }
                }
                else if (this.finished[1] && keyCode == -5) {
                    if (this.actionId == 31 && this.hintShown == 1) {
                        this.hintShown = 2;
                    }
                    if (this.slotStats[1][0] == 2) {
                        if (this.slotStats[1][5] == 3) {
                            this.slotStats[1][0] = 3;
                            this.slotStats[1][4] = 0;
                            this.slotStats[1][6] = 0;
                        }
                        else {
                            this.pending = 2;
                        }
                        this.finished[1] = false;
                    }
                    else if (this.commandState[1] == 1 && GameData.skillData[1][0] != 0 && GameData.mp[1] >= this.skillCost(1, GameData.skillData[1][1], 1)) {
                        this.slotStats[1][0] = 3;
                        this.slotStats[1][4] = 0;
                        this.slotStats[1][6] = 1;
                        this.finished[1] = false;
                    }
                    else if (this.commandState[1] == 2 && GameData.skillData[1][6] != 0 && GameData.mp[1] >= this.skillCost(1, GameData.skillData[1][7], 3)) {
                        this.slotStats[1][0] = 3;
                        this.slotStats[1][4] = 0;
                        this.slotStats[1][6] = 3;
                        this.finished[1] = false;
                    }
                    else if (this.commandState[1] == 3 && GameData.skillData[1][3] != 0 && GameData.mp[1] >= this.skillCost(1, GameData.skillData[1][4], 2)) {
                        this.slotStats[1][0] = 3;
                        this.slotStats[1][4] = 0;
                        this.slotStats[1][6] = 2;
                        this.finished[1] = false;
                    }
                    else if (this.commandState[1] == 4 && GameData.skillData[1][9] != 0 && GameData.mp[1] >= this.skillCost(1, GameData.skillData[1][10], 4)) {
                        this.slotStats[1][0] = 3;
                        this.slotStats[1][4] = 0;
                        this.slotStats[1][6] = 4;
                        this.finished[1] = false;
                    }
                    else if (this.commandState[1] == 5 && GameData.skillData[1][12] != 0 && GameData.mp[1] >= this.skillCost(1, GameData.skillData[1][13], 5)) {
                        this.slotStats[1][0] = 3;
                        this.slotStats[1][4] = 0;
                        this.slotStats[1][6] = 5;
                        this.finished[1] = false;
                    }
                    else if (this.slotStats[1][6] == 0) {
                        this.slotStats[1][4] = 0;
                        this.slotStats[1][0] = 3;
                        this.slotStats[1][6] = 6;
                        this.finished[1] = false;
                        if (this.actionId == 20 || this.actionId == 22 || this.actionId == 24) {
                            if (this.actionId == 24 && this.inputState != 0) {
                                ++this.cooldown;
                            }
                            else {
                                this.inputState = 1;
                            }
                        }
                    }
                    else if (this.slotStats[1][0] == 3 && this.slotStats[1][6] == 6) {
                        this.slotStats[1][4] = 0;
                        this.slotStats[1][6] = 7;
                        this.finished[1] = false;
                        if (this.actionId == 20 || this.actionId == 22 || this.actionId == 24) {
                            if (this.actionId == 24 && this.inputState != 1) {
                                ++this.cooldown;
                            }
                            else {
                                this.inputState = 2;
                            }
                        }
                    }
                    else if (this.slotStats[1][0] == 3 && this.slotStats[1][6] == 7) {
                        this.slotStats[1][4] = 0;
                        this.slotStats[1][6] = 8;
                        this.finished[1] = false;
                        if (this.actionId == 20) {
                            this.inputState = 3;
                            this.hintShown = 1;
                        }
                        else if (this.actionId == 22) {
                            this.inputState = 3;
                        }
                        else if (this.actionId == 24) {
                            if (this.cooldown == 8) {
                                this.inputState = 3;
                            }
                            else {
                                ++this.cooldown;
                            }
                        }
                    }
                }
            }
        }
        else if (keyCode == -5 || keyCode == -2) {
            this.keyConsumed = false;
            this.needsRedraw = false;
            if (this.actionId != 15 && this.actionId != 30) {
                ++this.elapsed;
                this.playSound("/sound/menu_move.wav", false, 1);
                // scenarioIndex holds the page count of the current message. Reaching it moves on
                // one step and restarts the page counter.
                if (this.elapsed >= this.scenarioIndex) {
                    this.message = null;
                    this.elapsed = 0;
                    ++this.actionId;
                    if (this.actionId == 15) {
                        this.message = this.saveManager.loadText("tutorial_8");
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    } else if (this.actionId == 30) {
                        this.message = this.saveManager.loadText("tutorial_16");
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                    else if (this.actionId == 28) {
                        // Step 28 opens screen 26 on the row where member 0 stands. Shortcut slot
                        // 0 (cursor 2 minus 2) of the member in that row sets the starting page.
                        this.cursor = 2;
                        this.cursorRow = this.order[0];
                        this.pageIndex = GameData.skillShortcuts[this.slotOrder[this.cursorRow]][this.cursor - 2];
                        this.phase = 104;
                        this.nextScreen = 26;
                    }
                }
                this.needsRedraw = true;
            } else {
                ++this.actionId;
                this.needsRedraw = true;
            }
        } else if (this.actionId == 15 || this.actionId == 30) {
            // On the summaries the left and right keys only toggle hintShown between 0 and 1.
            if (keyCode == -3 || keyCode == -4) {
                if (this.hintShown == 0) {
                    this.hintShown = 1;
                } else {
                    this.hintShown = 0;
                }
            }
        }
    }

	static final int KEY_CODE_131 = 131;
	static final int MAX_ROW_INDEX = 6;

	// 99 marks an empty entry: [0] is the picked slot, [1] the swap target

	public void handleResetSelection(int key)
	{
		if (key == -5 || key == -6)
		{
			keyConsumed = false;
			// Positions 0, 1 and 2 get the same defaults, 60, 25 and -10, that the swap in
			// handleEquipKey uses.
			slotStats[slotOrder[0]][2] = 60;
			slotStats[slotOrder[1]][2] = 25;
			slotStats[slotOrder[2]][2] = -10;
			// cursor and cursorRow are kept one-based in mode2 and stateCode before both are
			// cleared for the next screen.
			mode2 = (byte)(cursor + 1);
			stateCode = (byte)(cursorRow + 1);
			cursor = 0;
			cursorRow = 0;
			playSound("/sound/menu_select.wav", false, 1);
			nextScreen = 63;
			needsRedraw = true;
			keyConsumed = true;
		}
	}

	public void handleConfirmStep(int key)
	{
		if (key == -5 || key == -6)
		{
			keyConsumed = false;
			elapsed++;
			playSound("/sound/menu_select.wav", false, 1);
			// Each confirm advances elapsed. Only on reaching scenarioIndex does flag 26, then on
			// a later pass flag 29, run its one-time transition.
			if (elapsed >= scenarioIndex)
			{
				message = null;
				elapsed = 0;
				if (GameData.flags[26] == 0)
				{
					GameData.flags[26] = 1;
					colorCodes[0] = 111;
					colorCodes[1] = 111;
					colorCodes[2] = 111;
					delay = 16;
					// A lastKey of 111 goes straight to startLevel. Any other value first shows
					// screen 22.
					if (lastKey != 111)
					{
						nextScreen = 22;
						needsRedraw = true;
					} else
					{
						startLevel(61, 5);
					}
				} else
				if (GameData.flags[29] == 0)
				{
					GameData.flags[29] = 1;
					nextScreen = 26;
					needsRedraw = true;
					keyConsumed = true;
				}
			} else
			{
				needsRedraw = true;
			}
		}
	}

	public void toggleSlot(int key)
	{
		if (key == -5 || key == -6)
		{
			keyConsumed = false;
			playSound("/sound/menu_select.wav", false, 1);
			if (cursor == 0)
			{
				// Without a free slot for lastKey, the cursor moves to the second option instead
				// of adding the item.
				if (!hasFreeSlot(lastKey))
				{
					cursor = 1;
					needsRedraw = true;
				} else
				{
					addItem(lastKey, false);
					startLevel(61, 5);
				}
			} else
			{
				cursor = 0;
				startLevel(61, 5);
			}
		}
	}

	public void handleToggleFlag(int key)
	{
		if ((key == -5 || key == -6) && phase == 0)
		{
			keyConsumed = false;
			phase = 1;
		}
	}

	public void handleMenuKey3(int key)
	{
		if (key == -5)
		{
			keyConsumed = false;
			if (cursor == 0)
				cursor = 1;
			else
			if (cursor == 1)
			{
				sortItems();
				countItemRange(0, 0, 0);
				cursor = 0;
				nextScreen = 90;
			}
			playSound("/sound/menu_select.wav", false, 1);
			needsRedraw = true;
		} else
		if (key == -3)
		{
			if (cursor == 0)
			{
				keyConsumed = false;
				nextScreen = 26;
				playSound("/sound/menu_move.wav", false, 1);
				needsRedraw = true;
			}
		} else
		if (key == -4)
		{
			if (cursor == 0)
			{
				keyConsumed = false;
				nextScreen = 25;
				playSound("/sound/menu_move.wav", false, 1);
				needsRedraw = true;
			}
		} else
		if (key != -1)
		{
			if (key == -2)
			{
				if (cursor == 0)
				{
					keyConsumed = false;
					cursor = 1;
					playSound("/sound/menu_select.wav", false, 1);
					needsRedraw = true;
				}
			} else
			if (key == -7)
			{
				if (cursor == 0)
				{
					keyConsumed = false;
					cursor = 0;
					cursorRow = 0;
					// Phase 104 returns to screen 104 and is cleared. Otherwise back leads to
					// screen 63.
					if (phase == 104)
					{
						phase = 0;
						nextScreen = 104;
					} else
					{
						nextScreen = 63;
					}
					playSound("/sound/menu_select.wav", false, 1);
					needsRedraw = true;
					keyConsumed = true;
				} else
				if (cursor == 1)
				{
					keyConsumed = false;
					cursor = 0;
					cursorRow = 0;
					playSound("/sound/menu_select.wav", false, 1);
					needsRedraw = true;
				}
			}
		}
	}

	public void handleItemGridKey(int key)
	{
		if (key == -5)
		{
			if (itemCount != 0)
			{
				keyConsumed = false;
				// Items are laid out in columns of 7. The index is baseIndex - 1 + (pageIndex +
				// cursorCol) * 7 + cursor. For example, baseIndex 10, pageIndex 1, cursorCol 2 and
				// cursor 3 give 33.
				if (GameData.inventory[baseIndex - 1 + pageIndex * 7 + cursorCol * 7 + cursor][0] == 8)
				{
					playSound("/sound/fail_item.wav", false, 1);
				} else
				{
					delay = 90;
					nextScreen = 49;
					playSound("/sound/menu_select.wav", false, 1);
				}
				needsRedraw = true;
			}
		} else
		if (key == -3)
		{
			keyConsumed = false;
			cursor--;
			// (itemCount - 1) / 7 is the last column. With 16 items that is column 2, which holds
			// 16 % 7 = 2 items, so the wrap range there is shorter than 7.
			if ((itemCount - 1) / 7 == cursorCol + pageIndex)
			{
				if (cursor < 0)
					if (itemCount == 0)
					{
						cursor = 0;
					} else
					if (itemCount % 7 == 0)
					{
						cursor = 6;
					} else
					{
						cursor = itemCount % 7;
					}
			} else
			if (cursor < 0)
				cursor = 6;
			playSound("/sound/menu_move.wav", false, 1);
			needsRedraw = true;
		} else
		if (key == -4)
		{
			keyConsumed = false;
			cursor++;
			if ((itemCount - 1) / 7 == cursorCol + pageIndex)
			{
				if (itemCount == 0)
				{
					cursor = 0;
				} else
				if (itemCount % 7 == 0)
				{
					if (cursor > 6)
						cursor = 0;
				} else
				if (cursor > itemCount % 7 - 1)
					cursor = 0;
			} else
			if (cursor > 6)
				cursor = 0;
			playSound("/sound/menu_move.wav", false, 1);
			needsRedraw = true;
		} else
		if (key == -1)
		{
			keyConsumed = false;
			// Left moves within the three visible columns first and scrolls pageIndex only from
			// column 0. pageIndex never goes below 0.
			if (cursorCol > 0)
			{
				cursorCol--;
			} else
			{
				pageIndex--;
				if (pageIndex < 0)
					pageIndex = 0;
			}
			playSound("/sound/menu_move.wav", false, 1);
			needsRedraw = true;
		} else
		if (key == -2)
		{
			keyConsumed = false;
			// More than 21 items means more than three columns of 7. The cursor column stops at 2
			// and pageIndex scrolls up to the last column minus 2. For example, 30 items give a
			// last column of 4 and a pageIndex of at most 2.
			if (itemCount > 21)
			{
				if (cursorCol < 2)
					cursorCol++;
				else
				if (pageIndex < (itemCount - 1) / 7 - 2)
					pageIndex++;
			} else
			if (cursorCol < (itemCount - 1) / 7)
				cursorCol++;
			if ((cursorCol + pageIndex) * 7 >= itemCount && itemCount != 0)
				cursor = itemCount - (cursorCol + pageIndex - 1) * 7;
			playSound("/sound/menu_move.wav", false, 1);
			needsRedraw = true;
		} else
		if (key == -7)
		{
			keyConsumed = false;
			cursor = 1;
			cursorCol = 0;
			pageIndex = 0;
			nextScreen = 23;
			playSound("/sound/menu_select.wav", false, 1);
			needsRedraw = true;
		}
	}

	public void handleSlotKey(int key)
	{
		if (key == -5)
		{
			keyConsumed = false;
			if (cursor == 0)
				cursor = 1;
			else
			if (cursor == 1)
			{
				cursor = 0;
				delay = 25;
				nextScreen = 73;
			}
			playSound("/sound/menu_select.wav", false, 1);
			needsRedraw = true;
		} else
		if (key == -3)
		{
			if (cursor == 0)
			{
				keyConsumed = false;
				nextScreen = 23;
				playSound("/sound/menu_move.wav", false, 1);
				needsRedraw = true;
			}
		} else
		if (key == -4)
		{
			if (cursor == 0)
			{
				keyConsumed = false;
				nextScreen = 26;
				playSound("/sound/menu_move.wav", false, 1);
				needsRedraw = true;
			}
		} else
		if (key == -1)
		{
			if (cursor == 1)
			{
				keyConsumed = false;
				// The do-while skips inactive members. It never ends unless at least one of
				// memberActive[0..2] is 1.
				do
				{
					cursorRow--;
					if (cursorRow < 0)
						cursorRow = 2;
				} while (GameData.inParty[cursorRow] != 1);
				playSound("/sound/menu_move.wav", false, 1);
				needsRedraw = true;
			}
		} else
		if (key == -2)
		{
			if (cursor == 0)
			{
				keyConsumed = false;
				cursor = 1;
				playSound("/sound/menu_select.wav", false, 1);
				needsRedraw = true;
			} else
			if (cursor == 1)
			{
				keyConsumed = false;
				do
				{
					cursorRow++;
					if (cursorRow > 2)
						cursorRow = 0;
				} while (GameData.inParty[cursorRow] != 1);
				playSound("/sound/menu_move.wav", false, 1);
				needsRedraw = true;
			}
		} else
		if (key == -7)
			if (cursor == 0)
			{
				keyConsumed = false;
				cursor = 0;
				cursorRow = 0;
				if (phase == 104)
				{
					phase = 0;
					nextScreen = 104;
				} else
				{
					nextScreen = 63;
				}
				playSound("/sound/menu_select.wav", false, 1);
				needsRedraw = true;
				keyConsumed = true;
			} else
			if (cursor == 1)
			{
				keyConsumed = false;
				cursor = 0;
				cursorRow = 0;
				playSound("/sound/menu_select.wav", false, 1);
				needsRedraw = true;
			}
	}

	public void handleEquipKey(int key)
	{
		if (key == -5)
		{
			keyConsumed = false;
			if (cursor == 0)
			{
				cursor = 1;
				cursorRow = 0;
				playSound("/sound/menu_select.wav", false, 1);
			} else
			if (cursor == 1)
			{
				// Swapping needs at least two available slots. With one, confirm only plays the
				// fail sound.
				if (countAvailable() > 1)
				{
					if (pendingSwap[0] == 99)
						pendingSwap[0] = (byte)cursorRow;
					else
					if (pendingSwap[0] != 99)
						pendingSwap[0] = pendingSwap[1] = 99;
					playSound("/sound/menu_select.wav", false, 1);
				} else
				{
					playSound("/sound/fail_item.wav", false, 1);
				}
			} else
			if (cursor == 2 || cursor == 3)
				if (cursorCol == 0)
				{
					cursorCol = 1;
					playSound("/sound/menu_select.wav", false, 1);
				} else
				{
					// The second confirm stores the browsed level as skill level cursor - 2.
					// Column 0 only opens the edit.
					GameData.skillShortcuts[slotOrder[cursorRow]][cursor - 2] = (byte)pageIndex;
					cursorCol = 0;
					playSound("/sound/use_item.wav", false, 1);
				}
			needsRedraw = true;
		} else
		if (key == -3 || key == -4)
		{
			if (cursor == 0)
			{
				keyConsumed = false;
				nextScreen = key != -3 ? 23 : 25;
				playSound("/sound/menu_move.wav", false, 1);
				needsRedraw = true;
			} else
			if (cursor == 1)
			{
				keyConsumed = false;
				if (pendingSwap[0] == 99)
				{
					// The same skip as in handleSlotKey, but tested through slotOrder, so it
					// checks the member at that position.
					do
					{
						if (key == -3)
						{
							cursorRow++;
							if (cursorRow > 2)
								cursorRow = 0;
						} else
						{
							cursorRow--;
							if (cursorRow < 0)
								cursorRow = 2;
						}
					} while (GameData.inParty[slotOrder[cursorRow]] != 1);
				} else
				{
					if (key == -3)
					{
						cursorRow++;
						// While a swap is pending, the row wraps over 0..countAvailable()-1 and
						// does not skip inactive members the way the loop above does.
						if (cursorRow >= countAvailable())
							cursorRow = 0;
					} else
					{
						cursorRow--;
						if (cursorRow < 0)
							cursorRow = countAvailable() - 1;
					}
					// swap the picked slot with the target, keeping each position's default stat for type 7
					pendingSwap[1] = (byte)cursorRow;
					byte slot = slotOrder[pendingSwap[0]];
					// The picked slot's stat is read before slotOrder[pendingSwap[0]] is
					// overwritten below, because that write loses the way back to it.
					int oldStat = slotStats[slotOrder[pendingSwap[0]]][2];
					if (slotStats[slot][0] == 7)
					{
						if (pendingSwap[0] == 0)
							oldStat = 60;
						else
						if (pendingSwap[0] == 1)
							oldStat = 25;
						else
						if (pendingSwap[0] == 2)
							oldStat = -10;
					}
					slotStats[slot][2] = slotStats[slotOrder[pendingSwap[1]]][2];
					slotOrder[pendingSwap[0]] = slotOrder[pendingSwap[1]];
					if (slotStats[slotOrder[pendingSwap[1]]][0] == 7)
					{
						if (pendingSwap[1] == 0)
							slotStats[slot][2] = 60;
						else
						if (pendingSwap[1] == 1)
							slotStats[slot][2] = 25;
						else
						if (pendingSwap[1] == 2)
							slotStats[slot][2] = -10;
					}
					slotStats[slotOrder[pendingSwap[1]]][2] = oldStat;
					slotOrder[pendingSwap[1]] = slot;
					// Rebuilds order as the inverse of slotOrder, so order[s] is the position of
					// slot s. For example, slotOrder {2,0,1} gives order {1,2,0}.
					for (int k = 0; k < 3; k++)
						if (slotOrder[k] == 0)
							order[0] = (byte)k;
						else
						if (slotOrder[k] == 1)
							order[1] = (byte)k;
						else
						if (slotOrder[k] == 2)
							order[2] = (byte)k;

					// The active slot's stat is reset to its position's default. tick gets the
					// difference before it is added, e.g. a stat of 25 moved to position 0 gives
					// tick(35).
					cursor2 = order[activeIndex];
					if (cursor2 == 0)
					{
						int delta = 60 - slotStats[activeIndex][2];
						tick(delta);
						slotStats[activeIndex][2] += delta;
					} else
					if (cursor2 == 1)
					{
						int delta = 25 - slotStats[activeIndex][2];
						tick(delta);
						slotStats[activeIndex][2] += delta;
					} else
					if (cursor2 == 2)
					{
						int delta = -10 - slotStats[activeIndex][2];
						tick(delta);
						slotStats[activeIndex][2] += delta;
					}
					// The picked slot follows the cursor, so each further key press swaps it one
					// more step.
					pendingSwap[0] = (byte)cursorRow;
				}
				playSound("/sound/menu_move.wav", false, 1);
				needsRedraw = true;
			} else
			if (cursor == 2 || cursor == 3)
			{
				keyConsumed = false;
				if (cursorCol == 0)
				{
					do
					{
						if (key == -3)
						{
							cursorRow++;
							if (cursorRow > 2)
								cursorRow = 0;
						} else
						{
							cursorRow--;
							if (cursorRow < 0)
								cursorRow = 2;
						}
					} while (GameData.inParty[slotOrder[cursorRow]] != 1);
					pageIndex = GameData.skillShortcuts[slotOrder[cursorRow]][cursor - 2];
				} else
				if (key == -3)
				{
					pageIndex--;
					if (pageIndex < 0)
						pageIndex = 0;
				} else
				{
					pageIndex++;
					// The skill level is capped at 4 for slot 0 and at 5 for the others. A level
					// whose first skillTable entry, at (level - 1) * 3, is 0 is stepped back.
					// After the increment the level is at least 1, so the index is never negative.
					if (slotOrder[cursorRow] == 0 && pageIndex > 4)
						pageIndex = 4;
					else
					if (slotOrder[cursorRow] != 0 && pageIndex > 5)
						pageIndex = 5;
					if (GameData.skillData[slotOrder[cursorRow]][(pageIndex - 1) * 3] == 0)
						pageIndex--;
				}
				playSound("/sound/menu_move.wav", false, 1);
				needsRedraw = true;
			}
		} else
		if (key == -1)
		{
			if (cursorCol == 0 && cursor > 0)
			{
				keyConsumed = false;
				cursor--;
				// From the list, left wraps cursor among 1..3. Only the back key returns it to 0.
				if (cursor < 1)
					cursor = 3;
				// Rows 2 and 3 show a stored skill level, so pageIndex is reloaded. Any pending
				// swap is dropped when the row changes.
				if (cursor != 1)
					pageIndex = GameData.skillShortcuts[slotOrder[cursorRow]][cursor - 2];
				pendingSwap[0] = pendingSwap[1] = 99;
				playSound("/sound/menu_move.wav", false, 1);
				needsRedraw = true;
			}
		} else
		if (key == -2)
		{
			if (cursorCol == 0)
			{
				keyConsumed = false;
				if (cursor == 0)
				{
					cursor = 1;
					cursorRow = 0;
					System.out.println((new StringBuffer()).append("cho_1 = ").append(cursorRow).toString());
					playSound("/sound/menu_select.wav", false, 1);
				} else
				{
					cursor++;
					if (cursor > 3)
						cursor = 1;
					if (cursor != 1)
						pageIndex = GameData.skillShortcuts[slotOrder[cursorRow]][cursor - 2];
					pendingSwap[0] = pendingSwap[1] = 99;
					playSound("/sound/menu_move.wav", false, 1);
				}
				needsRedraw = true;
			}
		} else
		if (key == -7)
			if (cursor == 0)
			{
				keyConsumed = false;
				cursor = 0;
				cursorRow = 0;
				if (phase == 104)
				{
					phase = 0;
					nextScreen = 104;
				} else
				{
					nextScreen = 63;
				}
				playSound("/sound/menu_select.wav", false, 1);
				needsRedraw = true;
				keyConsumed = true;
			} else
			if (cursor == 1)
			{
				keyConsumed = false;
				if (pendingSwap[0] != 99)
				{
					pendingSwap[0] = pendingSwap[1] = 99;
				} else
				{
					cursor = 0;
					cursorRow = 0;
				}
				playSound("/sound/menu_select.wav", false, 1);
				needsRedraw = true;
			} else
			if (cursor == 2 || cursor == 3)
			{
				keyConsumed = false;
				if (cursorCol == 0)
				{
					cursor = 0;
					cursorRow = 0;
					pageIndex = 0;
				} else
				{
					cursorCol = 0;
					pageIndex = GameData.skillShortcuts[slotOrder[cursorRow]][cursor - 2];
				}
				pendingSwap[0] = pendingSwap[1] = 99;
				playSound("/sound/menu_select.wav", false, 1);
				needsRedraw = true;
			}
	}

	public void handleSaveRequest(int key)
	{
		// This only acts when delay is exactly 2, so the save runs once as delay passes that
		// value.
		if (delay == 2)
		{
			GameData.optionFlag = 1;
			saveManager.saveOptions();
			saveManager.savePlayTime(altMode, mode);
			message = null;
			startLevel(27, 5);
		}
	}

	public void handleGameOverKey(int key)
	{
		if (cursor == 2 && key == -5)
		{
			needsRedraw = false;
			cursor = 0;
			elapsed = 0;
			startLevel(28, 3);
		}
	}

    public void handleKey(int keyCode) {
        // The toggle is checked before the chase guard so it still works while chase is on.
        // Turning chase on also sets debugMode, and turning chase off leaves debugMode set.
        if (cheatEnabled && keyCode == -7) {
            if (chase) {
                chase = false;
                this.soundPlayer.resumeIfNeeded();
            } else {
                debugMode = true;
                chase = true;
                this.soundPlayer.releasePlayer();
            }
        }
        // While chase is on, every other key is dropped.
        if (chase) {
            return;
        }
        try {
            // This remap runs before the keypad mapping and the dispatch, so handlers never see
            // the raw code.
            if (drawHud && keyCode == -6) {
                keyCode = -5;
            }
            // Map the numeric keypad (5, 2, 8, 4, 6) onto fire and direction codes
            if (keyCode == 53) {
                keyCode = -5;
            } else if (keyCode == 50) {
                keyCode = -1;
            } else if (keyCode == 56) {
                keyCode = -2;
            } else if (keyCode == 52) {
                keyCode = -3;
            } else if (keyCode == 54) {
                keyCode = -4;
            }
            // Most screens ignore keys until keyConsumed is set. Screens 27, 28, 35, 36, 63 and
            // 131 take keys without that check. Screen 1, set by startLevel, and every unlisted
            // screen ignore input.
            switch (nextScreen) {
                case 3:
                    if (!keyConsumed) {
                        return;
                    }
                    showSoundTestPage(keyCode);
                    return;
                case 4:
                    if (!keyConsumed) {
                        return;
                    }
                    handleScrollKey(keyCode);
                    return;
                case 5:
                    if (!keyConsumed) {
                        return;
                    }
                    handleGameKey(keyCode);
                    return;
                case 7:
                    if (!keyConsumed) {
                        return;
                    }
                    handleScenarioKey(keyCode);
                    return;
                case 8:
                    if (!keyConsumed) {
                        return;
                    }
                    handleTextPageKey(keyCode);
                    return;
                case 10:
                    // This accepts -5, which includes the remapped '5', along with -7 and '*'
                    // (42).
                    if (keyCode != -5 && keyCode != -7 && keyCode != 42) {
                        return;
                    }
                    nextScreen = 5;
                    return;
                case 12:
                    if (!keyConsumed) {
                        return;
                    }
                    handleStartKey(keyCode);
                    return;
                case 13:
                    if (!keyConsumed) {
                        return;
                    }
                    handleShopKey(keyCode);
                    return;
                case 14:
                    if (!keyConsumed) {
                        return;
                    }
                    handleKeyCommand(keyCode);
                    return;
                case 15:
                    if (!keyConsumed) {
                        return;
                    }
                    handleKeySubmenu(keyCode);
                    return;
                case 16:
                    if (!keyConsumed) {
                        return;
                    }
                    handleKeyOptions(keyCode);
                    return;
                case 17:
                    if (!keyConsumed) {
                        return;
                    }
                    handleItemKey(keyCode);
                    return;
                case 18:
                    if (!keyConsumed) {
                        return;
                    }
                    handleSkillKey(keyCode);
                    return;
                case 19:
                    if (!keyConsumed) {
                        return;
                    }
                    handleMenuKey(keyCode);
                    return;
                case 21:
                    if (!keyConsumed) {
                        return;
                    }
                    handleToggleFlag(keyCode);
                    return;
                case 22:
                    if (!keyConsumed) {
                        return;
                    }
                    toggleSlot(keyCode);
                    return;
                case 23:
                    if (!keyConsumed) {
                        return;
                    }
                    handleMenuKey3(keyCode);
                    return;
                case 25:
                    if (!keyConsumed) {
                        return;
                    }
                    handleSlotKey(keyCode);
                    return;
                case 26:
                    if (!keyConsumed) {
                        return;
                    }
                    handleEquipKey(keyCode);
                    return;
                case 27:
                    handleSaveRequest(keyCode);
                    return;
                case 28:
                    handleGameOverKey(keyCode);
                    return;
                case 29:
                    if (!keyConsumed) {
                        return;
                    }
                    handleTalkKey(keyCode);
                    return;
                case 30:
                    if (!keyConsumed) {
                        return;
                    }
                    handleTitleKey2(keyCode);
                    return;
                case 32:
                    if (!keyConsumed) {
                        return;
                    }
                    handleTitleKey(keyCode);
                    return;
                case 35:
                    handleLoadKey(keyCode);
                    return;
                case 36:
                    handleOptionsKey2(keyCode);
                    return;
                case 37:
                    if (!keyConsumed) {
                        // Breaking here reaches the trailing return, which has the same effect as
                        // returning.
                        break;
                    }
                    handleDismissKey(keyCode);
                    return;
                case 39:
                    if (!keyConsumed) {
                        return;
                    }
                    handleHelpKey(keyCode);
                    return;
                case 40:
                    if (!keyConsumed) {
                        return;
                    }
                    onInventoryInput(keyCode);
                    return;
                case 41:
                    if (!keyConsumed) {
                        return;
                    }
                    onEventInput(keyCode);
                    return;
                case 42:
                    if (!keyConsumed) {
                        return;
                    }
                    onMainMenuInput(keyCode);
                    return;
                case 43:
                    if (!keyConsumed) {
                        return;
                    }
                    onItemMenuInput(keyCode);
                    return;
                case 44:
                    if (!keyConsumed) {
                        return;
                    }
                    handleSelectKey(keyCode);
                    return;
                case 45:
                    if (!keyConsumed) {
                        return;
                    }
                    handleItemKey2(keyCode);
                    return;
                case 46:
                    if (!keyConsumed) {
                        return;
                    }
                    handleConfirmKey(keyCode);
                    return;
                case 47:
                    if (!keyConsumed) {
                        return;
                    }
                    handleTalkChoiceKey(keyCode);
                    return;
                case 48:
                    if (!keyConsumed) {
                        return;
                    }
                    handleCursorKey(keyCode);
                    return;
                case 49:
                    if (!keyConsumed) {
                        return;
                    }
                    handleUseKey(keyCode);
                    return;
                case 50:
                    if (!keyConsumed) {
                        return;
                    }
                    handleKeyItemUse(keyCode);
                    return;
                case 51:
                    if (!keyConsumed) {
                        return;
                    }
                    handleEquipKey2(keyCode);
                    return;
                case 54:
                    if (!keyConsumed) {
                        return;
                    }
                    handleBackKey3(keyCode);
                    return;
                case 62:
                    if (!keyConsumed) {
                        return;
                    }
                    handleConfirmStep(keyCode);
                    return;
                case 63:
                    handleBattleKey(keyCode);
                    return;
                case STATE_64:
                    if (!keyConsumed) {
                        return;
                    }
                    handleResetSelection(keyCode);
                    return;
                case 71:
                    if (!keyConsumed) {
                        return;
                    }
                    handleKeyItemGrid(keyCode);
                    return;
                case 72:
                    if (!keyConsumed) {
                        return;
                    }
                    handleKeyQuickSlot(keyCode);
                    return;
                case 73:
                    if (!keyConsumed) {
                        return;
                    }
                    handleKeyPotion(keyCode);
                    return;
                case 90:
                    if (!keyConsumed) {
                        return;
                    }
                    handleItemGridKey(keyCode);
                    return;
                case 100:
                    if (!keyConsumed) {
                        return;
                    }
                    handleAnimKey(keyCode);
                    return;
                case 101:
                    if (!keyConsumed) {
                        return;
                    }
                    handleOptionsKey(keyCode);
                    return;
                case 103:
                    if (!keyConsumed) {
                        return;
                    }
                    handleBackKey(keyCode);
                    return;
                case 104:
                    // Input on screen 104 passes only when actionId is 15 or 30, or when hintShown
                    // is 0.
                    if (actionId != 15 && actionId != 30 && hintShown != 0) {
                        return;
                    }
                    handleInput(keyCode);
                    return;
                case 105:
                    if (!keyConsumed) {
                        return;
                    }
                    onBackInput(keyCode);
                    return;
                case KEY_CODE_131:
                    onCommand(keyCode);
                    return;
                default:
                    return;
            }
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
    }

    public void releaseMoveKey(int dir) {
        moveKeyHeld = false;
    }

    void startLevel(int levelId, int stage) {
        // nextScreen is set before loading starts so that keys arriving during the load fall
        // through to the default case.
        elapsed = 0;
        nextScreen = 1;
        needsRedraw = true;
        imageLoader.startLoad(levelId, stage);
    }

    // Centres the view on the target cell, clamping to the map edges and keeping the overshoot
    void placeSprite(int spritePos, int targetX, int targetY) {
        int spareX = 0;
        int spareY = 0;
        int mapWidth;
        int mapHeight;
        // Layout 2 uses a 39 × 49 map; every other value uses 21 × 21.
        if (spritePos == 2) {
            mapWidth = 39;
            mapHeight = 49;
        } else {
            mapWidth = 21;
            mapHeight = 21;
        }
        GameData.heroCol = (short) targetX;
        GameData.heroRow = (short) targetY;
        GameData.mapColOffset = (short) (GameData.heroCol - cellWidth);
        GameData.mapRowOffset = (short) (GameData.heroRow - cellHeight);
        // overflowX and overflowY are written only when a clamp happens. Otherwise they keep their
        // earlier values, which resetState2 zeroes.
        if (GameData.mapColOffset < 0) {
            GameData.actorOffsetX = (short) (GameData.mapColOffset * 2);
            GameData.mapColOffset = 0;
        } else if (GameData.mapColOffset > mapWidth - cellWidth * 2) {
            GameData.actorOffsetX = (short) ((GameData.mapColOffset - (mapWidth - cellWidth * 2)) * 2);
            GameData.mapColOffset = (short) (mapWidth - cellWidth * 2);
        }
        if (GameData.mapRowOffset < 0) {
            GameData.actorOffsetY = (short) (GameData.mapRowOffset * 2);
            GameData.mapRowOffset = 0;
        } else if (GameData.mapRowOffset > mapHeight - cellHeight * 2) {
            GameData.actorOffsetY = (short) ((GameData.mapRowOffset - (mapHeight - cellHeight * 2)) * 2);
            GameData.mapRowOffset = (short) (mapHeight - cellHeight * 2);
        }
    }

    void resetState2() {
        GameData.heroCol = 0;
        GameData.heroRow = 0;
        GameData.mapColOffset = 0;
        GameData.mapRowOffset = 0;
        GameData.actorOffsetX = 0;
        GameData.actorOffsetY = 0;
        counter = 0;
        dirX = 0;
        moveX = 0;
        moveY = 0;
        direction2 = 0;
        flag = 0;
        animFrame = 0;
        paused = false;
        moveKeyHeld = false;
    }

    void initLevel() {
        // The view is positioned first, on the 39 × 49 layout, before the stats are seeded.
        placeSprite(2, 20, 22);
        saveManager.startTimer();
        GameData.levels[0] = 1;
        GameData.levels[1] = 1;
        GameData.levels[2] = 1;
        GameData.maxHp[0] = 45;
        GameData.maxHp[1] = 20;
        GameData.maxHp[2] = 25;
        GameData.hp[0] = 45;
        GameData.hp[1] = 20;
        GameData.hp[2] = 25;
        GameData.mp[0] = 10;
        GameData.mp[1] = 25;
        GameData.mp[2] = 35;
        GameData.maxMp[0] = 10;
        GameData.maxMp[1] = 25;
        GameData.maxMp[2] = 35;
        GameData.strength[0] = 7;
        GameData.strength[1] = 3;
        GameData.strength[2] = 5;
        GameData.intelligence[0] = 3;
        GameData.intelligence[1] = 7;
        GameData.intelligence[2] = 6;
        GameData.money = 1000;
        // With invincible set, these values replace the gold, level and speed set above.
        if (invincible) {
            GameData.money = 10000000;
            GameData.levels[0] = 99;
            GameData.levels[1] = 99;
            GameData.levels[2] = 99;
            GameData.strength[0] = 5000;
            GameData.strength[1] = 5000;
            GameData.strength[2] = 5000;
            GameData.skillPoints[0] = 99;
            GameData.skillPoints[1] = 99;
            GameData.skillPoints[2] = 99;
        }
        // Every slot is cleared before seeding, so only the entries below hold data. This needs
        // slots to have at least 39 rows and unlocked rows to have at least 5 entries.
        for (int i = 0; i < GameData.inventory.length; i++) {
            clearSlot(i);
        }
        GameData.inventory[0][0] = 0;
        GameData.inventory[0][1] = 1;
        GameData.inventory[1][0] = 3;
        GameData.inventory[1][1] = 1;
        GameData.inventory[2][0] = 8;
        GameData.inventory[2][1] = 1;
        GameData.inventory[3][0] = 86;
        GameData.inventory[3][1] = 1;
        // For slots 30–38, only index 0 is set; index 1 keeps whatever clearSlot left.
        GameData.inventory[30][0] = 9;
        GameData.inventory[31][0] = 39;
        GameData.inventory[32][0] = 59;
        GameData.inventory[33][0] = 19;
        GameData.inventory[34][0] = 39;
        GameData.inventory[35][0] = 62;
        GameData.inventory[36][0] = 29;
        GameData.inventory[37][0] = 39;
        GameData.inventory[38][0] = 59;
        GameData.skillData[0][0] = 1;
        GameData.skillData[0][1] = 1;
        GameData.skillData[1][0] = 1;
        GameData.skillData[1][1] = 1;
        GameData.skillData[1][3] = 1;
        GameData.skillData[1][4] = 1;
        GameData.skillData[2][0] = 1;
        GameData.skillData[2][1] = 1;
        GameData.skillData[2][3] = 1;
        GameData.skillData[2][4] = 1;
        GameData.inParty[0] = 1;
    }

    void resetSession() {
        GameData.playTime = 0L;
        // Every table is emptied through random before resetState2 and resetArrays. This order
        // leaves view, overflow and ordering at their defaults for the next placeSprite.
        saveManager.clear(GameData.levels);
        saveManager.clear(GameData.maxHp);
        saveManager.clear(GameData.hp);
        saveManager.clear(GameData.mp);
        saveManager.clear(GameData.maxMp);
        saveManager.clear(GameData.strength);
        saveManager.clear(GameData.intelligence);
        saveManager.clear(GameData.exp);
        GameData.mapId = 0;
        GameData.money = 0;
        saveManager.clear(GameData.inventory);
        saveManager.clear(GameData.skillData);
        saveManager.clear(GameData.skillPoints);
        saveManager.clear(GameData.skillShortcuts);
        GameData.mapType = 0;
        GameData.steps = 0;
        GameData.chapter = 0;
        GameData.scenarioStep = 0;
        saveManager.clear(GameData.flags);
        saveManager.clear(GameData.inParty);
        resetState2();
        elapsed = 0;
        resetArrays();
    }

    void resetArrays() {
        activeIndex = 0;
        // order and slotOrder return to the identity 0, 1, 2. 99 lies outside that range, so
        // pendingSwap holds no valid slot.
        order[0] = 0;
        order[1] = 1;
        order[2] = 2;
        slotOrder[0] = 0;
        slotOrder[1] = 1;
        slotOrder[2] = 2;
        cursor2 = 0;
        pendingSwap[0] = 99;
        pendingSwap[1] = 99;
    }

    // Moves one step in the given direction, scrolling the view or shifting within it;
    // on odd animation frames only the pending scroll is recorded
    void moveCursor(int dir) {
        switch (dir) {
            case 0:
                if (animFrame % 2 == 0) {
                    // The scroll limits come from mapRows - viewRowCount and mapCols - viewColCount, not
                    // from the map sizes used in placeSprite.
                    if (GameData.actorOffsetY == 0 && GameData.mapRowOffset < mapRows - viewRowCount) {
                        GameData.mapRowOffset++;
                        GameData.heroRow++;
                        break;
                    }
                    if (GameData.actorOffsetY < (cellHeight - 1) * 2) {
                        GameData.actorOffsetY++;
                        GameData.heroRow++;
                    }
                    break;
                }
                // On an odd frame a scroll only records its sign in moveY or moveX, opposite
                // to the direction of travel, and target stays put. Overflow still moves on odd
                // frames, but target does not.
                if (GameData.actorOffsetY == 0 && GameData.mapRowOffset < mapRows - viewRowCount) {
                    moveY = -1;
                    break;
                }
                if (GameData.actorOffsetY < (cellHeight - 1) * 2) {
                    GameData.actorOffsetY++;
                }
                break;
            case 1:
                if (animFrame % 2 == 0) {
                    if (GameData.actorOffsetY == 0 && GameData.mapRowOffset > 0) {
                        GameData.mapRowOffset--;
                        GameData.heroRow--;
                        break;
                    }
                    if (GameData.actorOffsetY > -(cellHeight - 1) * 2) {
                        GameData.actorOffsetY--;
                        GameData.heroRow--;
                    }
                    break;
                }
                if (GameData.actorOffsetY == 0 && GameData.mapRowOffset > 0) {
                    moveY = 1;
                    break;
                }
                if (GameData.actorOffsetY > -(cellHeight - 1) * 2) {
                    GameData.actorOffsetY--;
                }
                break;
            case 2:
                if (animFrame % 2 == 0) {
                    if (GameData.actorOffsetX == 0 && GameData.mapColOffset > 0) {
                        GameData.mapColOffset--;
                        GameData.heroCol--;
                        break;
                    }
                    if (GameData.actorOffsetX > -(cellWidth - 1) * 2) {
                        GameData.actorOffsetX--;
                        GameData.heroCol--;
                    }
                    break;
                }
                if (GameData.actorOffsetX == 0 && GameData.mapColOffset > 0) {
                    moveX = 1;
                    break;
                }
                if (GameData.actorOffsetX > -(cellWidth - 1) * 2) {
                    GameData.actorOffsetX--;
                }
                break;
            case 3:
                if (animFrame % 2 == 0) {
                    if (GameData.actorOffsetX == 0 && GameData.mapColOffset < mapCols - viewColCount) {
                        GameData.mapColOffset++;
                        GameData.heroCol++;
                        break;
                    }
                    if (GameData.actorOffsetX < (cellWidth - 1) * 2) {
                        GameData.actorOffsetX++;
                        GameData.heroCol++;
                    }
                    break;
                }
                if (GameData.actorOffsetX == 0 && GameData.mapColOffset < mapCols - viewColCount) {
                    moveX = -1;
                    break;
                }
                if (GameData.actorOffsetX < (cellWidth - 1) * 2) {
                    GameData.actorOffsetX++;
                }
                break;
            default:
                break;
        }
    }

    boolean isPassable(int dx, int dy) {
        // No bounds check is made, so targetX + dx and targetY + dy must stay inside both maps.
        // The maps are indexed row first, as [y][x].
        byte mapTile = blockLayer[GameData.heroRow + dy][GameData.heroCol + dx];
        byte tile = tileMap[GameData.heroRow + dy][GameData.heroCol + dx];
        // Tiles 71–80 and 91–118 always pass, and so does a zero in blockLayer. Tiles 81–90 pass only
        // while isTileUnlocked returns true for them. isTileUnlocked runs for every tile that is not
        // in the first two ranges, before the 81–90 test, so its tileMap writes happen on nearly
        // every lookup.
        if (tile >= 71 && tile < 81 || tile >= 91 && tile < 119 || isTileUnlocked(tile) && tile >= 81 && tile < 91 || mapTile == 0) {
            return true;
        }
        return false;
    }

    // Some door tiles stay shut until the story has progressed far enough in the current stage
    boolean isTileUnlocked(byte tileCode) {
        boolean allowed = true;
        switch (GameData.mapId) {
            case 0:
                if (GameData.mapType == 2 && (GameData.chapter < 2 || GameData.chapter == 2 && GameData.scenarioStep < 2)) {
                    tileMap[40][19] = 0;
                    if (tileCode == 82) {
                        allowed = false;
                    }
                }
                break;
            case 6:
                if (GameData.mapType == 2 && (GameData.chapter < 3 || GameData.chapter == 3 && GameData.scenarioStep < 13)) {
                    tileMap[32][2] = 0;
                    tileMap[32][4] = 0;
                    if (tileCode == 81) {
                        allowed = false;
                    }
                }
                break;
            case 9:
                if (GameData.mapType == 2 && (GameData.chapter < 2 || GameData.chapter == 2 && GameData.scenarioStep < 13)) {
                    tileMap[8][35] = 0;
                    tileMap[8][37] = 0;
                    if (tileCode == 82) {
                        allowed = false;
                    }
                }
                break;
            case 12:
                if (GameData.mapType == 2 && GameData.chapter < 6) {
                    tileMap[2][12] = 0;
                    tileMap[4][12] = 0;
                    if (tileCode == 81) {
                        allowed = false;
                    }
                }
                break;
            // Stage 15 tests three windows independently, so any one of them can clear allowed.
            // Tile 82 and tile 85 share the cells zeroed in stages 9 and 6.
            case 15:
                if (GameData.mapType == 2 && GameData.chapter < 6) {
                    tileMap[2][27] = 0;
                    tileMap[4][27] = 0;
                    tileMap[46][11] = 0;
                    tileMap[47][11] = 0;
                    if (tileCode == 81 || tileCode == 84) {
                        allowed = false;
                    }
                }
                if (GameData.mapType == 2 && (GameData.chapter < 4 || GameData.chapter == 4 && GameData.scenarioStep < 8)) {
                    tileMap[8][35] = 0;
                    tileMap[8][37] = 0;
                    if (tileCode == 82) {
                        allowed = false;
                    }
                }
                if (GameData.mapType == 2 && GameData.chapter < 4) {
                    tileMap[32][2] = 0;
                    tileMap[32][4] = 0;
                    if (tileCode == 85) {
                        allowed = false;
                    }
                }
                break;
            default:
                break;
        }
        return allowed;
    }

    /*
     * Places the sprite when it moves between map regions and rooms, and starts any scenario tied to
     * that move. It keeps its state in GameData and in the fields below.
     */

	/**
	 * Switches to another map region and places the sprite at its entry point.
	 * A layer 0 or 1 region number in the portal range switches the sprite to layer 2.
	 */
	void loadNewRegion(int layer, byte newRegionNumber) {
		// The current tiles are released and state is reset before anything is placed.
		// buildMapData at the end loads the tiles for the final layer and region.
		imageLoader.unloadMapTiles();
		resetState2();
		
		// In these rooms, layer 0 region numbers 101–108 keep the sprite on layer 0, and 111–118
		// move it to layer 2.
		if (layer == 0) {
			switch(GameData.mapId) {
			case 0:
				if (newRegionNumber == 101) {
					placeSprite(layer, 10, 18);
				} else if (newRegionNumber == 102) {
					placeSprite(layer, 10, 18);
				} else if (newRegionNumber == 103) {
					placeSprite(layer, 10, 18);
				} else if (newRegionNumber == 104) {
					placeSprite(layer, 10, 18);
				} else if (newRegionNumber == 105) {
					placeSprite(layer, 6, 18);
				} else if (newRegionNumber == 111) {
					// Reassigning layer does not send control into the layer == 2 branch below,
					// because the else-if chain has already been chosen. Only buildMapData at the
					// end sees the new value.
					layer = 2;
					placeSprite(layer, 14, 35);
				} else if (newRegionNumber == 112) {
					layer = 2;
					placeSprite(layer, 27, 13);
				} else if (newRegionNumber == 113) {
					layer = 2;
					placeSprite(layer, 27, 23);
				} else if (newRegionNumber == 114) {
					layer = 2;
					placeSprite(layer, 34, 13);
				} else if (newRegionNumber == 115) {
					// Region 115 loads map 101 with its own entry point. The rewritten number is
					// the one passed to buildMapData.
					newRegionNumber = 101;
					placeSprite(layer, 5, 12);
				}
			break;
			case 9:
				if (newRegionNumber == 101) {
					placeSprite(layer, 10, 18);
				} else if (newRegionNumber == 103) {
					placeSprite(layer, 6, 18);
				} else if (newRegionNumber == 104) {
					
					// Only at chapter 2, step 6 does this entry use a different spawn point and
					// load a scenario message. Otherwise it behaves like the other 10,18 entries.
					if (GameData.chapter == 2 && GameData.scenarioStep == 6) {
						placeSprite(layer, 11, 14);
						// The message from loadText must contain a '$' with at least two
						// characters before it. Otherwise substring throws
						// StringIndexOutOfBoundsException, and a non-numeric slice makes parseInt
						// throw NumberFormatException. For example, a message ending in " 7$"
						// gives the slice " 7", which trim turns into 7.
						message = saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
						// the scenario index is the two characters before the last '$'
						scenarioIndex = Integer.parseInt(message.substring(
								message.lastIndexOf('$')-2,
								message.lastIndexOf('$')).trim());
						// delay is set to 7 every time a scenario message is loaded on entry. The
						// chapter 7 gate below also sets it to 7.
						delay = 7;
					} else {
						placeSprite(layer, 10, 18);
					}
				} else if (newRegionNumber == 111) {
					layer = 2;
					placeSprite(layer, 6, 20);
				} else if (newRegionNumber == 113) {
					layer = 2;
					placeSprite(layer, 9, 5);
				} else if (newRegionNumber == 114) {
					layer = 2;
					placeSprite(layer, 29, 31);
				}
			break;
			case 12:
				if (newRegionNumber == 101) {
					placeSprite(layer, 10, 18);
				} else if (newRegionNumber == 102) {
					placeSprite(layer, 10, 18);
				} else if (newRegionNumber == 103) {
					placeSprite(layer, 11, 18);
				} else if (newRegionNumber == 111) {
					layer = 2;
					placeSprite(layer, 4, 19);
				} else if (newRegionNumber == 112) {
					layer = 2;
					placeSprite(layer, 25, 33);
				} else if (newRegionNumber == 113) {
					layer = 2;
					placeSprite(layer, 6, 29);
				}
			break;
			case 15:
				if (newRegionNumber == 101) {
					placeSprite(layer, 4, 18);
				} else if (newRegionNumber == 106) {
					// Regions 106 and 107 both load map 101 and differ only in the spawn x: 10 and
					// 16.
					newRegionNumber = 101;
					placeSprite(layer, 10, 18);
				} else if (newRegionNumber == 107) {
					newRegionNumber = 101;
					placeSprite(layer, 16, 18);
				} else if (newRegionNumber == 102) {
					placeSprite(layer, 10, 18);
				} else if (newRegionNumber == 103) {
					placeSprite(layer, 6, 18);
				} else if (newRegionNumber == 108) {
					// Region 108 loads map 103 with spawn x 14, while region 103 itself uses x 6.
					newRegionNumber = 103;
					placeSprite(layer, 14, 18);
				} else if (newRegionNumber == 105) {
					placeSprite(layer, 16, 18);
				} else if (newRegionNumber == 111) {
					layer = 2;
					placeSprite(layer, 2, 10);
				} else if (newRegionNumber == 116) {
					layer = 2;
					placeSprite(layer, 7, 10);
				} else if (newRegionNumber == 117) {
					layer = 2;
					placeSprite(layer, 12, 10);
				} else if (newRegionNumber == 112) {
					layer = 2;
					placeSprite(layer, 19, 30);
				} else if (newRegionNumber == 113) {
					layer = 2;
					placeSprite(layer, 15, 44);
				} else if (newRegionNumber == 118) {
					layer = 2;
					placeSprite(layer, 22, 44);
				} else if (newRegionNumber == 115) {
					newRegionNumber = 101;
					placeSprite(layer, 16, 5);
				}
			break;
			}
		} else if (layer == 1) {
			switch(GameData.mapId) {
			case 0:
				if (newRegionNumber == 91) {
					// At chapter 2, step 24, entry 91 uses its own spawn point and loads a
					// scenario message.
					if (GameData.chapter == 2 && GameData.scenarioStep == 24) {
						placeSprite(layer, 13, 13);
						message = saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
						scenarioIndex = Integer.parseInt(message.substring(
								message.lastIndexOf('$')-2,
								message.lastIndexOf('$')).trim());
						delay = 7;
					} else {
						placeSprite(layer, 10, 18);
					}
				} else if (newRegionNumber == 92) {
					placeSprite(layer, 10, 18);
				} else if (newRegionNumber == 93) {
					placeSprite(layer, 10, 18);
				} else if (newRegionNumber == 94) {
					placeSprite(layer, 10, 18);
				} else if (newRegionNumber == 95) {
					placeSprite(layer, 10, 18);
				} else if (newRegionNumber == 71) {
					layer = 2;
					placeSprite(layer, 10, 14);
				} else if (newRegionNumber == 72) {
					layer = 2;
					placeSprite(layer, 8, 26);
				} else if (newRegionNumber == 73) {
					layer = 2;
					placeSprite(layer, 17, 21);
				} else if (newRegionNumber == 74) {
					layer = 2;
					placeSprite(layer, 7, 37);
				} else if (newRegionNumber == 75) {
					layer = 2;
					placeSprite(layer, 34, 23);
				}
			break;
			case 9:
				if (newRegionNumber == 91) {
					placeSprite(layer, 10, 18);
				} else if (newRegionNumber == 92) {
					placeSprite(layer, 10, 18);
				} else if (newRegionNumber == 93) {
					placeSprite(layer, 13, 18);
				} else if (newRegionNumber == 94) {
					placeSprite(layer, 11, 18);
				} else if (newRegionNumber == 71) {
					layer = 2;
					placeSprite(layer, 13, 27);
				} else if (newRegionNumber == 72) {
					layer = 2;
					placeSprite(layer, 35, 31);
				} else if (newRegionNumber == 73) {
					layer = 2;
					placeSprite(layer, 8, 27);
				} else if (newRegionNumber == 74) {
					layer = 2;
					placeSprite(layer, 7, 32);
				}
			break;
			case 12:
				if (newRegionNumber == 91) {
					placeSprite(layer, 11, 18);
				} else if (newRegionNumber == 92) {
					placeSprite(layer, 11, 18);
				} else if (newRegionNumber == 93) {
					placeSprite(layer, 12, 18);
				} else if (newRegionNumber == 94) {
					placeSprite(layer, 6, 12);
				} else if (newRegionNumber == 71) {
					layer = 2;
					placeSprite(layer, 29, 40);
				} else if (newRegionNumber == 72) {
					layer = 2;
					placeSprite(layer, 13, 44);
				} else if (newRegionNumber == 73) {
					layer = 2;
					placeSprite(layer, 9, 13);
				} else if (newRegionNumber == 74) {
					layer = 2;
					placeSprite(layer, 29, 19);
				}
			break;
			case 15:
				if (newRegionNumber == 91) {
					placeSprite(layer, 10, 18);
				} else if (newRegionNumber == 92) {
					placeSprite(layer, 10, 18);
				} else if (newRegionNumber == 93) {
					placeSprite(layer, 9, 18);
				} else if (newRegionNumber == 94) {
					placeSprite(layer, 9, 18);
				} else if (newRegionNumber == 95) {
					placeSprite(layer, 9, 18);
				} else if (newRegionNumber == 96) {
					placeSprite(layer, 6, 11);
				} else if (newRegionNumber == 71) {
					layer = 2;
					placeSprite(layer, 27, 12);
				} else if (newRegionNumber == 72) {
					layer = 2;
					placeSprite(layer, 5, 21);
				} else if (newRegionNumber == 73) {
					layer = 2;
					placeSprite(layer, 5, 30);
				} else if (newRegionNumber == 74) {
					layer = 2;
					placeSprite(layer, 5, 40);
				} else if (newRegionNumber == 75) {
					layer = 2;
					placeSprite(layer, 31, 28);
				} else if (newRegionNumber == 76) {
					layer = 2;
					placeSprite(layer, 31, 36);
				}
			break;
			}
		} else if (layer == 2) {
			// On layer 2, region numbers 81–85 are exits. Each one sets the destination room
			// before placing the sprite, so playSoundForType and delay2 below see the new room.
			switch(GameData.mapId) {
			case 0:
				if (newRegionNumber == 81) {
					GameData.mapId = 1;
					placeSprite(layer, 6, 47);
				} else if (newRegionNumber == 82) {
					GameData.mapId = 4;
					placeSprite(layer, 31, 4);
					// Entering room 4 from room 0 starts a scenario only at chapter 2, step 2 or
					// chapter 3, step 1.
					if (GameData.chapter == 2 && GameData.scenarioStep == 2) {
						
						message = saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
						scenarioIndex = Integer.parseInt(message.substring(
								message.lastIndexOf('$')-2,
								message.lastIndexOf('$')).trim());
						delay = 7;
					} else {
					if (GameData.chapter == 3 && GameData.scenarioStep == 1) {
						message = saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
						scenarioIndex = Integer.parseInt(message.substring(
								message.lastIndexOf('$')-2,
								message.lastIndexOf('$')).trim());
						delay = 7;
					}
					}
				}
			break;
			case 1:
				if (newRegionNumber == 81) {
					// gameFlags[28] is set to the destination room only when that room is 0, 9, 12
					// or 15. These are the rooms that have layer 0 and layer 1 tables above. Other
					// destinations leave it unchanged.
					GameData.flags[28] = 0;
					GameData.mapId = 0;
					placeSprite(layer, 19, 6);
					// Returning from room 1 to room 0 starts a scenario only at chapter 1, step 3
					// or chapter 1, step 15.
					if (GameData.chapter == 1 && GameData.scenarioStep == 3) {
						message = saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
						scenarioIndex = Integer.parseInt(message.substring(
								message.lastIndexOf('$')-2,
								message.lastIndexOf('$')).trim());
						delay = 7;
					} else {
						if (GameData.chapter == 1 && GameData.scenarioStep == 15) {
							message = saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
							scenarioIndex = Integer.parseInt(message.substring(
									message.lastIndexOf('$')-2,
									message.lastIndexOf('$')).trim());
							delay = 7;
						}
						
					}
				} else if (newRegionNumber == 82) {
					GameData.mapId = 2;
					placeSprite(layer, 2, 36);
					if (GameData.chapter == 1 && GameData.scenarioStep == 0) {
						System.out.println("11111111111111111111");
					
						System.out.println("scenario_"+GameData.chapter + "_" +  GameData.scenarioStep);
				
						message = saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
						scenarioIndex = Integer.parseInt(message.substring(
								message.lastIndexOf('$')-2,
								message.lastIndexOf('$')).trim());
						delay = 7;
						
						GameData.chapter = 1;
						GameData.scenarioStep = 0;
						// firstRun is cleared only on this path, the first chapter 1, step 0 entry
						// into room 2.
						if (firstRun) {
							firstRun = false;
						}
					}
				} else if (newRegionNumber == 83) {
					GameData.mapId = 3;
					placeSprite(layer, 4, 43);
				}
			break;
			case 2:
				if (newRegionNumber == 81) {
					GameData.mapId = 1;
					placeSprite(layer, 37, 36);
				}
			break;
			case 3:
				if (newRegionNumber == 81) {
					GameData.mapId = 1;
					placeSprite(layer, 30, 3);
				}
			break;
			case 4:
				if (newRegionNumber == 81) {
					GameData.mapId = 5;
					placeSprite(layer, 37, 20);
				} else if (newRegionNumber == 82) {
					GameData.flags[28] = 0;
					GameData.mapId = 0;
					placeSprite(layer, 19, 40);
				}
			break;
			case 5:
				if (newRegionNumber == 81) {
					GameData.mapId = 4;
					placeSprite(layer, 2, 40);
				} else if (newRegionNumber == 82) {
					GameData.mapId = 6;
					placeSprite(layer, 18, 3);
				}
			break;
			case 6:
				if (newRegionNumber == 81) {
					GameData.mapId = 13;
					placeSprite(layer, 37, 43);
				} else if (newRegionNumber == 82) {
					GameData.mapId = 5;
					placeSprite(layer, 34, 43);
				} else if (newRegionNumber == 83) {
					GameData.mapId = 7;
					placeSprite(layer, 2, 30);
				}
			break;
			case 7:
				if (newRegionNumber == 81) {
					GameData.mapId = 6;
					placeSprite(layer, 37, 30);
				} else if (newRegionNumber == 82) {
					GameData.mapId = 8;
					placeSprite(layer, 2, 18);
				}
			break;
			case 8:
				if (newRegionNumber == 81) {
					GameData.mapId = 7;
					placeSprite(layer, 37, 18);
				} else if (newRegionNumber == 82) {
					GameData.flags[28] = 9;
					GameData.mapId = 9;
					placeSprite(layer, 2, 6);
					// Room 9 entered from room 8 starts a scenario only at chapter 2, step 5.
					if (GameData.chapter == 2 && GameData.scenarioStep == 5) {
						message = saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
						scenarioIndex = Integer.parseInt(message.substring(
								message.lastIndexOf('$')-2,
								message.lastIndexOf('$')).trim());
						delay = 7;
					}
				}
			break;
			case 9:
				if (newRegionNumber == 81) {
					GameData.mapId = 8;
					placeSprite(layer, 37, 7);
				} else if (newRegionNumber == 82) {
					GameData.mapId = 10;
					placeSprite(layer, 7, 47);
				} else if (newRegionNumber == 83) {
					GameData.mapId = 32;
					placeSprite(layer, 37, 35);
				} else if (newRegionNumber == 84) {
					GameData.mapId = 33;
					placeSprite(layer, 2, 35);
				}
			break;
			case 10:
				if (newRegionNumber == 81) {
					GameData.mapId = 11;
					placeSprite(layer, 13, 47);
				} else if (newRegionNumber == 82) {
					GameData.flags[28] = 9;
					GameData.mapId = 9;
					placeSprite(layer, 37, 8);
					// Room 9 entered from room 10 starts a scenario only at chapter 2, step 23.
					if (GameData.chapter == 2 && GameData.scenarioStep == 23) {
						message = saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
						scenarioIndex = Integer.parseInt(message.substring(
								message.lastIndexOf('$')-2,
								message.lastIndexOf('$')).trim());
						delay = 7;
					}
				}
			break;
			case 11:
				if (newRegionNumber == 81) {
					GameData.mapId = 10;
					placeSprite(layer, 31, 2);
				}
			break;
			case 12:
				if (newRegionNumber == 81) {
					GameData.mapId = 22;
					placeSprite(layer, 26, 47);
				} else if (newRegionNumber == 82) {
					GameData.mapId = 32;
					placeSprite(layer, 2, 35);
				}
			break;
			case 13:
				if (newRegionNumber == 81) {
					GameData.mapId = 14;
					placeSprite(layer, 37, 5);
				} else if (newRegionNumber == 82) {
					GameData.mapId = 6;
					placeSprite(layer, 2, 31);
				}
			break;
			case 14:
				if (newRegionNumber == 81) {
					GameData.flags[28] = 15;
					GameData.mapId = 15;
					placeSprite(layer, 37, 47);
				} else if (newRegionNumber == 82) {
					GameData.mapId = 13;
					placeSprite(layer, 2, 5);
				}
			break;
			case 15:
				if (newRegionNumber == 81) {
					
					// The room is set before the branch, so both spawn points are in room 24.
					// Chapter 6, step 0 uses 11,43 and also loads a scenario message.
					GameData.mapId = 24;
					if (GameData.chapter == 6 && GameData.scenarioStep == 0) {
						placeSprite(layer, 11, 43);
						message = saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
						scenarioIndex = Integer.parseInt(message.substring(
								message.lastIndexOf('$')-2,
								message.lastIndexOf('$')).trim());
						delay = 7;
						
					} else {
						placeSprite(layer, 7, 47);
					}
				} else if (newRegionNumber == 82) {
					GameData.mapId = 19;
					placeSprite(layer, 2, 44);
				} else if (newRegionNumber == 83) {
					GameData.mapId = 14;
					placeSprite(layer, 2, 2);
				} else if (newRegionNumber == 84) {
					GameData.mapId = 23;
					placeSprite(layer, 30, 2);
				} else if (newRegionNumber == 85) {
					GameData.mapId = 16;
					placeSprite(layer, 37, 43);
				}
			break;
			case 16:
				if (newRegionNumber == 81) {
					GameData.mapId = 17;
					placeSprite(layer, 23, 46);
				} else if (newRegionNumber == 82) {
					GameData.flags[28] = 15;
					GameData.mapId = 15;
					placeSprite(layer, 2, 32);
				}
			break;
			case 17:
				if (newRegionNumber == 81) {
					GameData.mapId = 18;
					placeSprite(layer, 19, 8);
				} else if (newRegionNumber == 82) {
					GameData.mapId = 16;
					placeSprite(layer, 30, 2);
				}
			break;
			case 18:
				if (newRegionNumber == 81) {
					GameData.mapId = 17;
					placeSprite(layer, 33, 5);
				}
			break;
			case 19:
				if (newRegionNumber == 81) {
					GameData.flags[28] = 15;
					GameData.mapId = 15;
					placeSprite(layer, 37, 7);
				} else if (newRegionNumber == 82) {
					GameData.mapId = 20;
					placeSprite(layer, 2, 38);
				}
			break;
			case 20:
				if (newRegionNumber == 81) {
					GameData.mapId = 19;
					placeSprite(layer, 37, 13);
				}
			break;
			case 21:
				if (newRegionNumber == 81) {
					GameData.mapId = 33;
					placeSprite(layer, 37, 35);
				}
			break;
			case 22:
				if (newRegionNumber == 81) {
					GameData.mapId = 23;
					placeSprite(layer, 26, 47);
				} else if (newRegionNumber == 82) {
					GameData.flags[28] = 12;
					GameData.mapId = 12;
					placeSprite(layer, 12, 2);
				}
			break;
			case 23:
				if (newRegionNumber == 81) {
					GameData.flags[28] = 15;
					GameData.mapId = 15;
					placeSprite(layer, 11, 47);
				} else if (newRegionNumber == 82) {
					GameData.mapId = 22;
					placeSprite(layer, 26, 2);
				}
			break;
			case 24:
				if (newRegionNumber == 81) {
					GameData.mapId = 25;
					placeSprite(layer, 2, 43);
				} else if (newRegionNumber == 82) {
					GameData.flags[28] = 15;
					GameData.mapId = 15;
					placeSprite(layer, 28, 2);
				}
			break;
			case 25:
				if (newRegionNumber == 81) {
					GameData.mapId = 24;
					placeSprite(layer, 37, 6);
				} else if (newRegionNumber == 82) {
					GameData.mapId = 26;
					placeSprite(layer, 7, 41);
				}
			break;
			case 26:
				if (newRegionNumber == 81) {
					GameData.mapId = 27;
					placeSprite(layer, 18, 9);
				} else if (newRegionNumber == 82) {
					// Exits 81 and 82 both lead to room 27 and differ only in the spawn point. The
					// same holds in room 27 for the way back.
					GameData.mapId = 27;
					placeSprite(layer, 29, 6);
				} else if (newRegionNumber == 83) {
					GameData.mapId = 25;
					placeSprite(layer, 35, 4);
				}
			break;
			case 27:
				if (newRegionNumber == 81) {
					GameData.mapId = 26;
					placeSprite(layer, 10, 9);
				} else if (newRegionNumber == 82) {
					GameData.mapId = 26;
					placeSprite(layer, 21, 6);
				} else if (newRegionNumber == 83) {
					GameData.mapId = 28;
					placeSprite(layer, 6, 5);
				}
			break;
			case 28:
				if (newRegionNumber == 81) {
					GameData.mapId = 27;
					placeSprite(layer, 7, 41);
				} else if (newRegionNumber == 82) {
					GameData.mapId = 29;
					placeSprite(layer, 7, 5);
				}
			break;
			case 29:
				if (newRegionNumber == 81) {
					GameData.mapId = 28;
					placeSprite(layer, 37, 5);
				} else if (newRegionNumber == 82) {
					GameData.mapId = 30;
					placeSprite(layer, 3, 44);
				}
			break;
			case 30:
				if (newRegionNumber == 81) {
					// Before chapter 7, this exit leads to room 31; from chapter 7 on, it leads to
					// room 34.
					if (GameData.chapter < 7) {
						GameData.mapId = 31;
						placeSprite(layer, 8, 47);
		  	    		// Only the room 31 entry resets direction2 and elapsed, together with
		  	    		// delay.
		  	    		direction2 = 1;
		  	    		elapsed = 0;
		  	    		delay = 7;
					} else {
						System.out.println("!!!!!!!!!!!!!!!!");
						GameData.mapId = 34;
						placeSprite(layer, 10, 47);
						System.out.println("there is no problem.");
					}
				} else if (newRegionNumber == 82) {
					GameData.mapId = 29;
					placeSprite(layer, 11, 33);
				}
			break;
			case 32:
				if (newRegionNumber == 81) {
					GameData.flags[28] = 12;
					GameData.mapId = 12;
					placeSprite(layer, 35, 45);
				} else if (newRegionNumber == 82) {
					GameData.flags[28] = 9;
					GameData.mapId = 9;
					placeSprite(layer, 4, 45);
				}
			break;
			case 33:
				if (newRegionNumber == 81) {
					GameData.mapId = 21;
					placeSprite(layer, 3, 44);
				} else if (newRegionNumber == 82) {
					GameData.flags[28] = 9;
					GameData.mapId = 9;
					placeSprite(layer, 36, 44);
				}
			break;
			case 34:
				if (newRegionNumber == 81) {
					GameData.mapId = 30;
					placeSprite(layer, 36, 2);
				}
			break;
			}
		}
		
		// This is taken after the switch, so delay2 holds the room the sprite ends up in, not the
		// one it left.
		delay2 = GameData.mapId;
		// buildMapData runs even when no branch matched. In that case no placeSprite call is made
		// and the room is unchanged, but the map is still rebuilt for the given layer and number.
		imageLoader.buildMapData(layer, newRegionNumber);
		
		// Field monsters are built after the map, and the field music follows the final
		// currentRoom.
		initFieldMonster();
		playSoundForType(GameData.mapId);
	}

    /**
     * Picks the monster set and frame prefix for GameData.mapId and loads them. Fields without a
     * case (31 to 33 and anything above 34) fall to default, as do 9, 12 and 15, and get no
     * monster.
     */
    void initFieldMonster() {
        int monsterIndex = 0;
        String framePrefix = null;
        this.hasFieldMonsters = false;
        // Both flags are cleared first so values from the previous field never carry over into a
        // field that does not set them.
        this.isBoss = false;
        System.out.println(new StringBuffer().append("PlayerInfo.now_field = ").append(GameData.mapId).toString());

        switch(GameData.mapId) {
        case 1:
            this.hasFieldMonsters = true;
            monsterIndex = 0;
            framePrefix = "/image/f_monster/mog_4_";
            break;
        case 2:
            this.hasFieldMonsters = true;
            monsterIndex = 1;
            framePrefix = "/image/f_monster/mog_5_";
            break;
        case 3:
            this.hasFieldMonsters = true;
            monsterIndex = 2;
            framePrefix = "/image/f_monster/mog_6_";
            break;
        case 4:
            this.hasFieldMonsters = true;
            monsterIndex = 3;
            framePrefix = "/image/f_monster/mog_1_";
            this.isBoss = true;
            break;
        case 5:
            this.hasFieldMonsters = true;
            monsterIndex = 4;
            framePrefix = "/image/f_monster/mog_1_";
            this.isBoss = true;
            break;
        case 6:
            this.hasFieldMonsters = true;
            monsterIndex = 5;
            framePrefix = "/image/f_monster/mog_6_";
            break;
        case 7:
            this.hasFieldMonsters = true;
            monsterIndex = 6;
            framePrefix = "/image/f_monster/mog_5_";
            break;
        case 8:
            this.hasFieldMonsters = true;
            monsterIndex = 7;
            framePrefix = "/image/f_monster/mog_6_";
            break;
        case 9:
        // Case 9 shares the default branch, so a field id with no case leaves hasFieldMonsters false and
        // framePrefix null.
        default:
            this.hasFieldMonsters = false;
            break;
        case 10:
            this.hasFieldMonsters = true;
            monsterIndex = 8;
            framePrefix = "/image/f_monster/mog_6_";
            break;
        case 11:
            this.hasFieldMonsters = true;
            monsterIndex = 9;
            framePrefix = "/image/f_monster/mog_6_";
            break;
        case 12:
            this.hasFieldMonsters = false;
            break;
        case 13:
            this.hasFieldMonsters = true;
            monsterIndex = 10;
            framePrefix = "/image/f_monster/mog_3_";
            this.isBoss = true;
            break;
        case 14:
            this.hasFieldMonsters = true;
            monsterIndex = 11;
            framePrefix = "/image/f_monster/mog_2_";
            break;
        case 15:
            this.hasFieldMonsters = false;
            break;
        case 16:
            this.hasFieldMonsters = true;
            monsterIndex = 12;
            framePrefix = "/image/f_monster/mog_2_";
            break;
        case 17:
            this.hasFieldMonsters = true;
            monsterIndex = 13;
            framePrefix = "/image/f_monster/mog_1_";
            this.isBoss = true;
            break;
        case 18:
            this.hasFieldMonsters = true;
            monsterIndex = 14;
            framePrefix = "/image/f_monster/mog_1_";
            this.isBoss = true;
            break;
        case 19:
            this.hasFieldMonsters = true;
            monsterIndex = 15;
            framePrefix = "/image/f_monster/mog_2_";
            break;
        case 20:
            this.hasFieldMonsters = true;
            monsterIndex = 16;
            framePrefix = "/image/f_monster/mog_3_";
            this.isBoss = true;
            break;
        case 21:
            this.hasFieldMonsters = true;
            monsterIndex = 17;
            framePrefix = "/image/f_monster/mog_2_";
            break;
        case 22:
            this.hasFieldMonsters = true;
            monsterIndex = 18;
            framePrefix = "/image/f_monster/mog_3_";
            this.isBoss = true;
            break;
        case 23:
            this.hasFieldMonsters = true;
            monsterIndex = 19;
            framePrefix = "/image/f_monster/mog_2_";
            break;
        case 24:
            this.hasFieldMonsters = true;
            monsterIndex = 20;
            framePrefix = "/image/f_monster/mog_2_";
            break;
        case 25:
            this.hasFieldMonsters = true;
            monsterIndex = 21;
            framePrefix = "/image/f_monster/mog_2_";
            break;
        case 26:
            this.hasFieldMonsters = true;
            monsterIndex = 22;
            framePrefix = "/image/f_monster/mog_2_";
            break;
        case 27:
            this.hasFieldMonsters = true;
            monsterIndex = 23;
            framePrefix = "/image/f_monster/mog_2_";
            break;
        case 28:
            this.hasFieldMonsters = true;
            monsterIndex = 24;
            framePrefix = "/image/f_monster/mog_2_";
            break;
        case 29:
            this.hasFieldMonsters = true;
            monsterIndex = 25;
            framePrefix = "/image/f_monster/mog_2_";
            break;
        case 30:
            this.hasFieldMonsters = true;
            monsterIndex = 26;
            framePrefix = "/image/f_monster/mog_2_";
            break;
        case 34:
            this.hasFieldMonsters = true;
            monsterIndex = 27;
            framePrefix = "/image/f_monster/mog_2_";
            break;
        }

        // The guard keeps a null framePrefix from reaching loadMonsterFrames, where StringBuffer
        // would build names like "null1".
        if (this.hasFieldMonsters) {
            this.loadMonsterFrames(monsterIndex, framePrefix);
            this.fieldMonsters.bubbleImage = this.imageLoader.loadImage("/image/f_monster/shadow");
        }

        if (this.isBoss) {
        }

        // These two resets run on every call, including fields with no monster.
        this.renderer.pendingMode = 0;
        this.renderer.pageIndex = 0;
    }

    /**
     * setIndex must be a valid index into pieceSets. pieceIcons, pieceState and pieceFlags must be
     * at least as long as the largest set, and pieceImages must hold at least six entries.
     */
    public void loadMonsterFrames(int setIndex, String framePrefix) {

        // pieceCount comes from the chosen set, so the loop below touches exactly that many slots.
        this.fieldMonsters.actorCount = this.fieldMonsters.pieceSets[setIndex].length;
        this.fieldMonsters.clear();
        this.fieldMonsters.actorCell = this.fieldMonsters.pieceSets[setIndex];
        this.fieldMonsters.hpMax = 100;
        this.fieldMonsters.hp = 100;
        // These replace the field defaults (6, 200, 80) with the level's values each time a set
        // loads.
        this.stepSize = this.fieldMonsters.stepSize;
        this.moveLimit = this.fieldMonsters.moveRange;
        this.sightRange = this.fieldMonsters.sightRange;

        for(int i = 0; i < this.fieldMonsters.actorCount; i++) {
            this.fieldMonsters.positions[i] = this.tileToPixel(this.fieldMonsters.actorCell[i]);
            this.fieldMonsters.actorDelay[i] = 0;
            this.fieldMonsters.flags[i] = 0;
            this.clampViewport(

                    i
            );
        }

        // six animation frames, numbered from 1
        for(int i = 0; i < 6; i++) {
            this.fieldMonsters.frameImages[i] = null;
            // For prefix "/image/f_monster/mog_2_" this loads "mog_2_1" through "mog_2_6".
            this.fieldMonsters.frameImages[i] = this.imageLoader.loadImage(new StringBuffer().append(framePrefix).append(i + 1).toString());
        }

    }

    /**
     * Returns true when the player stands in a trigger area for the current field, chapter and
     * subStage. It then sets nextScreen and, where needed, direction2, message and scenarioIndex.
     * Unlisted fields never trigger.
     */
    boolean checkScenarioEvent() {
        boolean triggered = false;
        switch(GameData.mapId) {
        case 0:
        case 1:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 13:
        case 16:
        case 17:
        case 19:
        case 22:
        case 23:
        case 24:
        case 25:
        case 26:
        case 27:
        case 28:
        default:
            break;
        case 2:
            if (GameData.chapter == 1 && GameData.scenarioStep == 1 && GameData.heroCol >= 22 && GameData.heroCol <= 24 && GameData.heroRow == 15) {
                // At posX 24 direction2 becomes 1; at 22 or 23 it becomes 3.
                if (GameData.heroCol == 24) {
                    this.direction2 = 1;
                } else {
                    this.direction2 = 3;
                }

                this.nextScreen = 7;
                triggered = true;
            }
            break;
        case 3:
            if (GameData.chapter == 1 && GameData.scenarioStep == 5 && GameData.heroCol >= 13 && GameData.heroCol <= 17 && GameData.heroRow == 7) {
                // scenarioIndex must equal the number just before the last '$' in message. Here
                // that number is 1.
                this.message = "0$  \u9a6c\u9f99                   ? 1$";
                this.scenarioIndex = 1;
                this.nextScreen = 7;
                triggered = true;
            }
            break;
        case 4:
            if (GameData.chapter == 2 && GameData.scenarioStep == 4 && GameData.heroCol >= 2 && GameData.heroCol <= 4 && GameData.heroRow == 13) {
                this.message = this.saveManager.loadText(new StringBuffer().append("scenario_").append(GameData.chapter).append("_").append(GameData.scenarioStep).toString());
                // 36 is '$'. The index is the two characters before the last '$', trimmed. For
                // text ending "  3$" this gives 3. Text without '$' gives substring(-3, -1), which
                // throws StringIndexOutOfBoundsException. A non-numeric pair throws
                // NumberFormatException.
                this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                this.nextScreen = 7;
                triggered = true;
            }
            break;
        case 11:
            if (GameData.chapter == 2 && GameData.scenarioStep == 15 && GameData.heroCol >= 11 && GameData.heroCol <= 15 && GameData.heroRow == 36) {
                this.message = "0$  \u9a6c\u9f99                   ? 1$";
                this.scenarioIndex = 1;
                this.nextScreen = 7;
                triggered = true;
            } else if (GameData.chapter == 2 && GameData.scenarioStep == 18 && GameData.heroCol >= 12 && GameData.heroCol <= 16 && GameData.heroRow == 24) {
                // At posX 14 neither branch runs and direction2 keeps its previous value.
                if (GameData.heroCol > 14) {
                    this.direction2 = 2;
                } else if (GameData.heroCol < 14) {
                    this.direction2 = 3;
                }

                this.nextScreen = 7;
                triggered = true;
            }
            break;
        case 12:
            if (GameData.chapter == 3 && GameData.scenarioStep == 7) {
                this.message = "0$  \u9a6c\u9f99                   ? 1$";
                this.scenarioIndex = 1;
                this.nextScreen = 7;
                triggered = true;
            } else if (GameData.flags[16] == 0 && GameData.chapter < 6 && GameData.heroCol >= 8 && GameData.heroCol <= 17 && GameData.heroRow < 2) {
                this.message = "0$  \u9a6c\u9f99                   \u5317\u9762\u6709\u5f88\u591a\u9b54\u7269\uff0c\u5f88\u5371\u9669~1$  \u9a6c\u9f99                   \u98d8\u8fc7\u5927\u6d77\u53bb\u5357\u9762\u7684\u5ce1\u8c37! 2$";
                this.scenarioIndex = 2;
                GameData.flags[16] = 1;
                // Only this trigger sets delay and uses nextScreen 8.
                this.delay = 5;
                this.nextScreen = 8;
                triggered = true;
            }
            break;
        case 14:
            if (GameData.chapter == 3 && GameData.scenarioStep == 13 && GameData.heroCol >= 7 && GameData.heroCol <= 10 && GameData.heroRow == 20) {
                if (GameData.heroCol > 9) {
                    this.direction2 = 2;
                } else if (GameData.heroCol < 9) {
                    this.direction2 = 3;
                } else if (GameData.heroCol == 9) {
                    this.direction2 = 1;
                }

                this.nextScreen = 7;
                triggered = true;
           }
            break;
        case 15:
            if (GameData.chapter == 4 && GameData.scenarioStep == 0 && GameData.heroCol == 34) {
                this.message = "0$ \u4f4f\u6c11                   \u54b3\u54b3... 1$";
                this.scenarioIndex = 1;
                this.nextScreen = 7;
                triggered = true;
            }
            break;
        case 18:
            if (GameData.chapter == 4 && GameData.scenarioStep == 4 && GameData.heroCol >= 5 && GameData.heroCol <= 7 && GameData.heroRow == 11) {
                this.direction2 = 1;
                this.nextScreen = 7;
                triggered = true;
            }
            break;
        case 20:
            if (GameData.chapter == 4 && GameData.scenarioStep == 8 && (GameData.heroCol == 27 || GameData.heroCol == 28) && GameData.heroRow == 17) {
                this.direction2 = 3;
                this.nextScreen = 7;
                triggered = true;
            }
            break;
        case 21:
            if (GameData.chapter == 5 && GameData.scenarioStep == 1 && GameData.heroRow == 16) {
                if (GameData.heroCol > 23) {
                    this.direction2 = 2;
                } else if (GameData.heroCol < 23) {
                    this.direction2 = 3;
                } else if (GameData.heroCol == 23) {
                    this.direction2 = 1;
                }

                this.nextScreen = 7;
                triggered = true;
            }
            break;
        case 29:
            if (GameData.chapter == 6 && GameData.scenarioStep == 4 && GameData.heroCol >= 14 && GameData.heroCol <= 17 && GameData.heroRow == 29) {
                this.direction2 = 3;
                this.nextScreen = 7;
                triggered = true;
            }
        }

        return triggered;
    }

    /**
     * An event is possible only once elapsed exceeds 30 and the field is not 0, 9, 12 or 15.
     * Fields 1 and 2 draw from nextRandom(20), the rest from nextRandom(12), and the draw must
     * equal 1.
     */
    boolean canTriggerEvent() {
        int roll = 0;
        boolean allowed = false;
        if (this.elapsed > 30 && GameData.mapId != 0 && GameData.mapId != 9 && GameData.mapId != 12 && GameData.mapId != 15) {
            if (GameData.mapId == 1 || GameData.mapId == 2) {
                roll = this.saveManager.nextRandom(20);
            } else {
                roll = this.saveManager.nextRandom(12);
            }

            if (roll == 1) {
                // strongest of items 86/87/88 held by active party members lowers the chance
                int wardLevel = 0;

                // Only slots whose partySlots entry is 1 count. The highest level found wins,
                // whatever the slot order.
                for(int slot = 0; slot < 3; ++slot) {
                    if (GameData.inParty[slot] == 1) {
                        // Each slot's row is 30 + slot * 3 + 2, so slots 0, 1 and 2 read rows 32,
                        // 35 and 38, column 0.
                        if (GameData.inventory[30 + slot * 3 + 2][0] == 86) {
                            if (wardLevel < 1) {
                                wardLevel = 1;
                            }
                        } else if (GameData.inventory[30 + slot * 3 + 2][0] == 87) {
                            if (wardLevel < 2) {
                                wardLevel = 2;
                            }
                        } else if (GameData.inventory[30 + slot * 3 + 2][0] == 88 && wardLevel < 3) {
                            wardLevel = 3;
                        }
                    }
                }

                // With no ward the event is allowed outright. Otherwise a second draw must pass:
                // nextRandom(3) not 2 for level 1, nextRandom(2) equal to 1 for level 2,
                // nextRandom(5) equal to 3 for level 3.
                if (wardLevel == 0) {
                    allowed = true;
                } else if (wardLevel == 1 && this.saveManager.nextRandom(3) != 2) {
                    allowed = true;
                } else if (wardLevel == 2 && this.saveManager.nextRandom(2) == 1) {
                   allowed = true;
                } else if (wardLevel == 3 && this.saveManager.nextRandom(5) == 3) {
                   allowed = true;
                }
            }
        }

        return allowed;
    }

/**
 * Fills sprites for one encounter and sums stats[14] * level of every built sprite into delay2.
 * Only slots below count are written. Higher slots keep their old contents, and branches that skip
 * setting level keep the old level, so resetState should clear them first. Areas with no case
 * build nothing.
 */
void buildPieces(int stage)
{
	// Integer division before the byte cast: speed 40 gives 10, and speed 45 also gives 10.
	cycleLength = (byte)((renderer.speed + 60) / 10);
	delay2 = 0;
	anim = 350;
	if (stage == 100) {
		slotStats[0][2] = 40;
	} else {
		// slotOrder decides which slot gets 60, 25 and -10. Stage 100 writes only slot 0 and
		// leaves slots 1 and 2 as they were. These writes happen before the early return below, so
		// they apply even when no sprites are built.
		slotStats[slotOrder[0]][2] = 60;
		slotStats[slotOrder[1]][2] = 25;
		slotStats[slotOrder[2]][2] = -10;
	}
	int index = 0;
	int[] types = new int[4];
	byte[] candidates = new byte[5];
	// Chapter 0 mission 0 builds no sprites, delay2 stays 0, and level keeps its previous value.
	if (GameData.chapter == 0 && GameData.scenarioStep == 0) {
		return;
	}
	// These fixed encounters build a single sprite in slot 0, add nothing to delay2, and leave
	// level unchanged.
	if (stage == 104 || (GameData.chapter == 2 && GameData.scenarioStep == 3) || (GameData.chapter == 2 && GameData.scenarioStep == 22) || (GameData.chapter == 3 && GameData.scenarioStep == 2) || (GameData.chapter == 3 && GameData.scenarioStep == 15) || (GameData.chapter == 6 && GameData.scenarioStep == 1) || (GameData.chapter == 6 && GameData.scenarioStep == 2) || (GameData.chapter == 6 && GameData.scenarioStep == 3)) {
		sprites[0] = new SpriteSet(21, 0, 0);
		sprites[0].setMoveSpeed();
	} else if (GameData.flags[20] == 1) {
		int count = 2;
		types[0] = 19;
		types[1] = 20;
		level = 15;
		for (int slot = 0; slot < count; slot++) {
			// The third argument follows levels[0] instead of the area: levels[0] of 5 passes 25.
			sprites[slot] = new SpriteSet(types[slot], slot, GameData.levels[0] + 20);
			delay2 += sprites[slot].stats[14] * sprites[slot].level;
		}
	} else {
		switch (GameData.mapId) {
		case 1:
		case 2:
		case 3: {
			candidates[0] = 6;
			candidates[1] = 3;
			candidates[2] = 4;
			int count;
			if (GameData.mapId == 1) {
				count = 2;
				// Type 3 is listed twice in the pool. With draws from indexes 0 to 2 and count 2,
				// the two slots are always 6 and 3 in some order.
				candidates[2] = 3;
			} else {
				count = 2 + saveManager.nextRandom(2);
			}
			// The redraw loop only ends when the pool holds at least count distinct types. Every
			// pool here has enough, but shrinking a pool below count would make it spin forever.
			for (int slot = 0; slot < count; slot++) {
				types[slot] = candidates[saveManager.nextRandom(3)];
				// redraw until the type differs from every earlier slot
				int other = 0;
				while (slot != other) {
					if (types[slot] == types[other]) {
						types[slot] = candidates[saveManager.nextRandom(3)];
						other = 0;
						continue;
					}
					other++;
				}
			}
			level = 1;
			for (int slot = 0; slot < count; slot++) {
				sprites[slot] = new SpriteSet(types[slot], slot, GameData.mapId * 2);
				delay2 += sprites[slot].stats[14] * sprites[slot].level;
			}
			// Replacing the last slot leaves the drawn sprite's share in delay2 and adds the
			// replacement's share on top.
			if (GameData.mapId == 3 && GameData.chapter == 1 && GameData.scenarioStep == 11) {
				if (sprites[count - 1] != null) {
					sprites[count - 1] = null;
				}
				sprites[count - 1] = new SpriteSet(8, count - 1, GameData.mapId * 2 + 3);
				delay2 += sprites[count - 1].stats[14] * sprites[count - 1].level;
			}
			break;
		}
		case 4:
		case 5: {
			int count = 3;
			candidates[0] = 2;
			candidates[1] = 3;
			candidates[2] = 4;
			candidates[3] = 8;
			// Early missions swap type 8 for a second 2, so the three slots are always 2, 3 and 4
			// in some order.
			if (GameData.chapter <= 2 && GameData.scenarioStep < 24) {
				candidates[3] = 2;
			}
			for (int slot = 0; slot < count; slot++) {
				types[slot] = candidates[saveManager.nextRandom(4)];
				int other = 0;
				while (slot != other) {
					if (types[slot] == types[other]) {
						types[slot] = candidates[saveManager.nextRandom(4)];
						other = 0;
						continue;
					}
					other++;
				}
			}
			level = 2;
			for (int slot = 0; slot < count; slot++) {
				sprites[slot] = new SpriteSet(types[slot], slot, GameData.mapId * 2);
				delay2 += sprites[slot].stats[14] * sprites[slot].level;
			}
			break;
		}
		case 6:
		case 7:
		case 8: {
			int count = 3;
			candidates[0] = 3;
			candidates[1] = 6;
			candidates[2] = 4;
			candidates[3] = 9;
			for (int slot = 0; slot < count; slot++) {
				types[slot] = candidates[saveManager.nextRandom(4)];
				int other = 0;
				while (slot != other) {
					if (types[slot] == types[other]) {
						types[slot] = candidates[saveManager.nextRandom(4)];
						other = 0;
						continue;
					}
					other++;
				}
			}
			level = 3;
			for (int slot = 0; slot < count; slot++) {
				sprites[slot] = new SpriteSet(types[slot], slot, GameData.mapId * 2);
				delay2 += sprites[slot].stats[14] * sprites[slot].level;
			}
			break;
		}
		case 9: {
			int count;
			if (GameData.chapter == 2 && GameData.scenarioStep == 9) {
				count = 2;
				types[0] = 9;
				types[1] = 9;
			} else if (GameData.chapter == 2 && GameData.scenarioStep == 10) {
				count = 2;
				types[0] = 11;
				types[1] = 11;
			} else if (GameData.chapter == 2 && GameData.scenarioStep == 11) {
				count = 2;
				types[0] = 12;
				types[1] = 12;
			} else {
				// This pool is not deduplicated, so slots may repeat a type.
				count = 2 + saveManager.nextRandom(3);
				candidates[0] = 9;
				candidates[1] = 11;
				candidates[2] = 12;
				for (int slot = 0; slot < count; slot++) {
					types[slot] = candidates[saveManager.nextRandom(3)];
				}
			}
			level = 4;
			for (int slot = 0; slot < count; slot++) {
				sprites[slot] = new SpriteSet(types[slot], slot, GameData.mapId * 2);
				delay2 += sprites[slot].stats[14] * sprites[slot].level;
			}
			break;
		}
		case 10:
		case 11: {
			candidates[0] = 4;
			candidates[1] = 8;
			candidates[2] = 9;
			candidates[3] = 6;
			int count;
			// This mission uses three of type 9, and deduplication is skipped.
			if (GameData.mapId == 11 && GameData.chapter == 2 && GameData.scenarioStep == 20) {
				count = 3;
				types[0] = 9;
				types[1] = 9;
				types[2] = 9;
			} else {
				count = 3;
				for (int slot = 0; slot < count; slot++) {
					types[slot] = candidates[saveManager.nextRandom(4)];
					int other = 0;
					while (slot != other) {
						if (types[slot] == types[other]) {
							types[slot] = candidates[saveManager.nextRandom(4)];
							other = 0;
							continue;
						}
						other++;
					}
				}
			}
			level = 5;
			for (int slot = 0; slot < count; slot++) {
				sprites[slot] = new SpriteSet(types[slot], slot, GameData.mapId * 2);
				delay2 += sprites[slot].stats[14] * sprites[slot].level;
			}
			if (GameData.mapId == 11 && GameData.chapter == 2 && GameData.scenarioStep == 21) {
				if (sprites[count - 1] != null) {
					sprites[count - 1] = null;
				}
				sprites[count - 1] = new SpriteSet(10, count - 1, GameData.mapId * 2 + 5);
				delay2 += sprites[count - 1].stats[14] * sprites[count - 1].level;
			}
			break;
		}
		case 12:
			level = 7;
			// Both slots get type 16 with no draw.
			sprites[0] = new SpriteSet(16, 0, GameData.mapId * 2);
			delay2 += sprites[0].stats[14] * sprites[0].level;
			sprites[1] = new SpriteSet(16, 1, GameData.mapId * 2);
			delay2 += sprites[1].stats[14] * sprites[1].level;
			break;
		case 13:
		case 14: {
			int count = 3;
			candidates[0] = 7;
			candidates[1] = 1;
			candidates[2] = 9;
			candidates[3] = 14;
			for (int slot = 0; slot < count; slot++) {
				types[slot] = candidates[saveManager.nextRandom(4)];
				int other = 0;
				while (slot != other) {
					if (types[slot] == types[other]) {
						types[slot] = candidates[saveManager.nextRandom(4)];
						other = 0;
						continue;
					}
					other++;
				}
			}
			level = 8;
			for (int slot = 0; slot < count; slot++) {
				sprites[slot] = new SpriteSet(types[slot], slot, GameData.mapId * 2);
				delay2 += sprites[slot].stats[14] * sprites[slot].level;
			}
			break;
		}
		case 16:
		case 17:
		case 18: {
			int count = 2 + saveManager.nextRandom(2);
			candidates[0] = 2;
			candidates[1] = 8;
			candidates[2] = 9;
			candidates[3] = 12;
			for (int slot = 0; slot < count; slot++) {
				types[slot] = candidates[saveManager.nextRandom(4)];
				int other = 0;
				while (slot != other) {
					if (types[slot] == types[other]) {
						types[slot] = candidates[saveManager.nextRandom(4)];
						other = 0;
						continue;
					}
					other++;
				}
			}
			level = 9;
			for (int slot = 0; slot < count; slot++) {
				sprites[slot] = new SpriteSet(types[slot], slot, GameData.mapId * 2);
				delay2 += sprites[slot].stats[14] * sprites[slot].level;
			}
			if (GameData.mapId == 18 && GameData.chapter == 4 && GameData.scenarioStep == 6) {
				if (sprites[count - 1] != null) {
					sprites[count - 1] = null;
				}
				sprites[count - 1] = new SpriteSet(19, count - 1, 150);
				delay2 += sprites[count - 1].stats[14] * sprites[count - 1].level;
			}
			break;
		}
		case 19:
		case 20: {
			int count = 2 + saveManager.nextRandom(2);
			candidates[0] = 1;
			candidates[1] = 10;
			candidates[2] = 12;
			candidates[3] = 13;
			for (int slot = 0; slot < count; slot++) {
				types[slot] = candidates[saveManager.nextRandom(4)];
				int other = 0;
				while (slot != other) {
					if (types[slot] == types[other]) {
						types[slot] = candidates[saveManager.nextRandom(4)];
						other = 0;
						continue;
					}
					other++;
				}
			}
			level = 10;
			for (int slot = 0; slot < count; slot++) {
				sprites[slot] = new SpriteSet(types[slot], slot, GameData.mapId * 2);
				delay2 += sprites[slot].stats[14] * sprites[slot].level;
			}
			break;
		}
		case 21: {
			int count = 2 + saveManager.nextRandom(2);
			candidates[0] = 13;
			candidates[1] = 14;
			candidates[2] = 15;
			candidates[3] = 5;
			for (int slot = 0; slot < count; slot++) {
				types[slot] = candidates[saveManager.nextRandom(4)];
				int other = 0;
				while (slot != other) {
					if (types[slot] == types[other]) {
						types[slot] = candidates[saveManager.nextRandom(4)];
						other = 0;
						continue;
					}
					other++;
				}
			}
			level = 11;
			for (int slot = 0; slot < count; slot++) {
				sprites[slot] = new SpriteSet(types[slot], slot, GameData.mapId * 2);
				delay2 += sprites[slot].stats[14] * sprites[slot].level;
			}
			if (GameData.mapId == 21 && GameData.chapter == 5 && GameData.scenarioStep == 3) {
				if (sprites[count - 1] != null) {
					sprites[count - 1] = null;
				}
				sprites[count - 1] = new SpriteSet(17, count - 1, GameData.mapId * 2 + 6);
				delay2 += sprites[count - 1].stats[14] * sprites[count - 1].level;
			}
			break;
		}
		case 22:
		case 23: {
			int count = 3;
			candidates[0] = 14;
			candidates[1] = 15;
			candidates[2] = 16;
			candidates[3] = 13;
			candidates[4] = 7;
			for (int slot = 0; slot < count; slot++) {
				// This pool has five entries, so draws use nextRandom(5) instead of 4.
				types[slot] = candidates[saveManager.nextRandom(5)];
				int other = 0;
				while (slot != other) {
					if (types[slot] == types[other]) {
						types[slot] = candidates[saveManager.nextRandom(5)];
						other = 0;
						continue;
					}
					other++;
				}
			}
			level = 12;
			for (int slot = 0; slot < count; slot++) {
				sprites[slot] = new SpriteSet(types[slot], slot, GameData.mapId * 2);
				delay2 += sprites[slot].stats[14] * sprites[slot].level;
			}
			break;
		}
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29: {
			int count = 3;
			candidates[0] = 15;
			candidates[1] = 17;
			candidates[2] = 14;
			candidates[3] = 16;
			for (int slot = 0; slot < count; slot++) {
				types[slot] = candidates[saveManager.nextRandom(4)];
				int other = 0;
				while (slot != other) {
					if (types[slot] == types[other]) {
						types[slot] = candidates[saveManager.nextRandom(4)];
						other = 0;
						continue;
					}
					other++;
				}
			}
			level = 13;
			for (int slot = 0; slot < count; slot++) {
				sprites[slot] = new SpriteSet(types[slot], slot, GameData.mapId * 2);
				delay2 += sprites[slot].stats[14] * sprites[slot].level;
			}
			if (GameData.mapId == 29 && GameData.chapter == 6 && GameData.scenarioStep == 6) {
				if (sprites[count - 1] != null) {
					sprites[count - 1] = null;
				}
				sprites[count - 1] = new SpriteSet(18, count - 1, GameData.mapId * 2 + 5);
				delay2 += sprites[count - 1].stats[14] * sprites[count - 1].level;
			}
			break;
		}
		case 30:
		case 31: {
			int count = 3;
			candidates[0] = 14;
			candidates[1] = 16;
			candidates[2] = 17;
			candidates[3] = 18;
			for (int slot = 0; slot < count; slot++) {
				types[slot] = candidates[saveManager.nextRandom(4)];
				int other = 0;
				while (slot != other) {
					if (types[slot] == types[other]) {
						types[slot] = candidates[saveManager.nextRandom(4)];
						other = 0;
						continue;
					}
					other++;
				}
			}
			level = 14;
			for (int slot = 0; slot < count; slot++) {
				sprites[slot] = new SpriteSet(types[slot], slot, GameData.mapId * 2);
				delay2 += sprites[slot].stats[14] * sprites[slot].level;
			}
			if (GameData.chapter == 6 && GameData.scenarioStep == 9) {
				if (sprites[count - 1] != null) {
					sprites[count - 1] = null;
				}
				sprites[count - 1] = new SpriteSet(19, count - 1, GameData.mapId * 2 + 10);
				delay2 += sprites[count - 1].stats[14] * sprites[count - 1].level;
			} else if (GameData.chapter == 6 && GameData.scenarioStep == 12) {
				if (sprites[count - 1] != null) {
					sprites[count - 1] = null;
				}
				sprites[count - 1] = new SpriteSet(20, count - 1, GameData.mapId * 2 + 15);
				delay2 += sprites[count - 1].stats[14] * sprites[count - 1].level;
			}
			break;
		}
		case 32:
		case 33: {
			int count = 3;
			if (GameData.mapId == 32) {
				candidates[0] = 5;
				candidates[1] = 1;
				candidates[2] = 12;
				candidates[3] = 11;
			} else {
				count = 3;
				candidates[0] = 1;
				candidates[1] = 5;
				candidates[2] = 13;
				candidates[3] = 15;
			}
			for (int slot = 0; slot < count; slot++) {
				types[slot] = candidates[saveManager.nextRandom(4)];
				int other = 0;
				while (slot != other) {
					if (types[slot] == types[other]) {
						types[slot] = candidates[saveManager.nextRandom(4)];
						other = 0;
						continue;
					}
					other++;
				}
			}
			level = 6;
			// Areas 32 and 33 pass a fixed third argument of 25 or 47 instead of area * 2. For
			// example, area 10 elsewhere passes 20.
			for (int slot = 0; slot < count; slot++) {
				if (GameData.mapId == 32) {
					sprites[slot] = new SpriteSet(types[slot], slot, 25);
				} else {
					sprites[slot] = new SpriteSet(types[slot], slot, 47);
				}
				delay2 += sprites[slot].stats[14] * sprites[slot].level;
			}
			if (GameData.chapter == 3 && GameData.scenarioStep == 6) {
				if (sprites[count - 1] != null) {
					sprites[count - 1] = null;
				}
				sprites[count - 1] = new SpriteSet(10, count - 1, 29);
				delay2 += sprites[count - 1].stats[14] * sprites[count - 1].level;
			}
			break;
		}
		case 34: {
			int count = 3;
			// Only the first three entries are built, since count is 3.
			types[0] = 19;
			types[1] = 18;
			types[2] = 17;
			types[3] = 20;
			level = 15;
			for (int slot = 0; slot < count; slot++) {
				sprites[slot] = new SpriteSet(types[slot], slot, GameData.levels[0] + 20);
				delay2 += sprites[slot].stats[14] * sprites[slot].level;
			}
			break;
		}
		}
	}
}

/**
 * Drops all sprites and zeroes the per-slot tables and counters. delay2 and anim are not touched
 * here; buildPieces sets them itself. slotOrder is also kept, so slot ordering survives a reset.
 */
void resetState()
{
	for (int idx = 0; idx < 4; idx++) {
		if (sprites[idx] != null) {
			sprites[idx] = null;
		}
	}
	saveManager.clear(slotStats);
	saveManager.clear(targets);
	saveManager.clear(markerPos);
	saveManager.clear(skillFrames);
	saveManager.clear(cooldowns);
	saveManager.clear(activeSkills);
	saveManager.clear(commandState);
	// All three slots start marked finished.
	finished[0] = true;
	finished[1] = true;
	finished[2] = true;
	pending = 0;
	cycleLength = 0;
	elapsed = 0;
	blinkPhase = 0;
	level = 1;
	battleExp = 0;
	moveX = 0;
	moveY = 0;
	counter = 0;
	dirX = 0;
	paused = false;
	actionDone = 0;
	// Energy restarts at the same 100 it is declared with.
	energy = 100;
}

    /*
     * Runs the scripted prologue and the per-frame battle update for up to three party actors, their
     * effect slots and up to four sprites. slotStats[i][0] is the action code and slotStats[i][4] that
     * action's frame counter.
     */

    static final int SEQUENCE_LENGTH = 41;

    int selection;

    /**
     * A timer of 0 means that effect slot is idle. A non-zero timer means the effect is running
     * and counts its frames.
     */

    // Scripted prologue: each step waits for the timer, then changes the lead actor's action or loads the next text.
    void advanceScript() {
        blinkPhase++;
        if (actionId == 0 && blinkPhase > 8) {
            actionId++;
            blinkPhase = 0;
        } else if (actionId != 1) {
            if (actionId == 2 && blinkPhase > 3) {
                actionId++;
                blinkPhase = 0;
                // Each step that sets an action also zeroes slotStats[0][4], so action 3's frame
                // counter restarts at its first frame.
                slotStats[0][0] = 3;
                slotStats[0][4] = 0;
            } else if (actionId == 3 && blinkPhase > 6) {
                actionId++;
                blinkPhase = 0;
                slotStats[0][0] = 1;
                slotStats[0][4] = 0;
            } else if (actionId == 4 && blinkPhase > 8) {
                actionId++;
                blinkPhase = 0;
                slotStats[0][0] = 3;
                slotStats[0][4] = 0;
            } else if (actionId == 5 && blinkPhase > 6) {
                actionId++;
                blinkPhase = 0;
                message = this.saveManager.loadText("prologue_2");
                // Char code 36 is '$'. The page count is the two characters just before the last
                // '$', trimmed: "...12$" gives 12 and " 7$" gives 7. With no '$' the substring
                // throws StringIndexOutOfBoundsException, and a non-numeric pair throws
                // NumberFormatException.
                scenarioIndex = Integer.parseInt(message.substring(message.lastIndexOf(36) - 2, message.lastIndexOf(36)).trim());
                elapsed = 0;
            } else if (actionId != 6) {
                if (actionId == 7 && blinkPhase > 3) {
                    actionId++;
                    blinkPhase = 0;
                    slotStats[0][0] = 3;
                    slotStats[0][4] = 0;
                } else if (actionId == 8 && blinkPhase > 3) {
                    actionId++;
                    blinkPhase = 0;
                    slotStats[0][0] = 1;
                    slotStats[0][4] = 0;
                } else if (actionId == 9 && blinkPhase > 7) {
                    actionId++;
                    blinkPhase = 0;
                    slotStats[0][0] = 3;
                    slotStats[0][4] = 0;
                } else if (actionId == 10 && blinkPhase > 5) {
                    actionId++;
                    blinkPhase = 0;
                    slotStats[0][0] = 3;
                    slotStats[0][4] = 0;
                } else if (actionId == 11 && blinkPhase > 10) {
                    actionId++;
                    blinkPhase = 0;
                    System.out.println("hehehehhehehe");
                    sprites[0] = new SpriteSet(22, 0, 0);
                    slotStats[0][0] = 1;
                    slotStats[0][4] = 0;
                } else if (actionId == 12 && blinkPhase > 13) {
                    actionId++;
                    blinkPhase = 0;
                    slotStats[0][0] = 0;
                    slotStats[0][4] = 0;
                    System.out.println("1111111111111111");
                    message = this.saveManager.loadText("prologue_3");
                    scenarioIndex = Integer.parseInt(message.substring(message.lastIndexOf(36) - 2, message.lastIndexOf(36)).trim());
                    elapsed = 0;
                } else if (actionId != 13) {
                    if (actionId == 14 && blinkPhase > 8) {
                        actionId++;
                        blinkPhase = 0;
                        slotStats[0][0] = 1;
                        slotStats[0][4] = 0;
                    } else if (actionId == 15 && blinkPhase > 3) {
                        actionId++;
                        blinkPhase = 0;
                        slotStats[0][0] = 8;
                        slotStats[0][4] = 0;
                    } else if (actionId == 16 && blinkPhase > 3) {
                        actionId++;
                        blinkPhase = 0;
                        slotStats[0][0] = 2;
                        slotStats[0][4] = 0;
                    } else if (actionId == 17 && blinkPhase > 3) {
                        actionId++;
                        blinkPhase = 0;
                        slotStats[0][0] = 8;
                        slotStats[0][4] = 0;
                        message = this.saveManager.loadText("prologue_4");
                        scenarioIndex = Integer.parseInt(message.substring(message.lastIndexOf(36) - 2, message.lastIndexOf(36)).trim());
                        System.out.println(new StringBuffer().append("text_page = ").append(scenarioIndex).toString());
                        elapsed = 0;
                    } else if (actionId != 18) {
                        if (actionId == 19 && blinkPhase > 2) {
                            actionId++;
                            blinkPhase = 0;
                            slotStats[0][0] = 0;
                            slotStats[0][4] = 0;
                            message = this.saveManager.loadText("prologue_5");
                            scenarioIndex = Integer.parseInt(message.substring(message.lastIndexOf(36) - 2, message.lastIndexOf(36)).trim());
                            elapsed = 0;
                        } else if (actionId != 20) {
                            if (actionId == 21 && blinkPhase > 2) {
                                actionId++;
                                blinkPhase = 0;
                                slotStats[0][0] = 9;
                                slotStats[0][4] = 0;
                            } else if (actionId == 22 && blinkPhase > 10) {
                                actionId++;
                                blinkPhase = 0;
                                message = this.saveManager.loadText("prologue_6");
                                scenarioIndex = Integer.parseInt(message.substring(message.lastIndexOf(36) - 2, message.lastIndexOf(36)).trim());
                                elapsed = 0;
                            } else if (actionId != 23 && actionId == 24 && blinkPhase > 3) {
                                actionId++;
                                blinkPhase = 0;
                                elapsed = 0;
                                message = null;
                            }
                        }
                    }
                }
            }
        }
        cooldowns[0] = 0;
        targets[0][0] = 99;
        switch (slotStats[0][0]) {
            case 0:
                slotStats[0][1] = 0;
                // The idle frame cycles -6, -8, -7, -5 and back to -6. Any other value restarts
                // the cycle at -6.
                if (slotStats[0][3] == -6) {
                    slotStats[0][3] = -8;
                } else if (slotStats[0][3] == -8) {
                    slotStats[0][3] = -7;
                } else if (slotStats[0][3] == -7) {
                    slotStats[0][3] = -5;
                } else {
                    slotStats[0][3] = -6;
                }
                break;
            case 1:
            case 6:
                if (slotStats[0][0] == 1) {
                    tick(-10);
                } else {
                    slotStats[0][2] += 10;
                }
                slotStats[0][1] = 1;
                slotStats[0][3] = -7;
                break;
            case 2:
            case 7:
                if (slotStats[0][0] == 2) {
                    tick(10);
                } else {
                    slotStats[0][2] -= 10;
                }
                slotStats[0][1] = 8;
                slotStats[0][3] = -7;
                break;
            case 3:
                slotStats[0][4]++;
                if (slotStats[0][4] == 1) {
                    tick(-2);
                    slotStats[0][1] = 2;
                    slotStats[0][3] = -7;
                } else if (slotStats[0][4] == 2) {
                    tick(-3);
                    slotStats[0][1] = 3;
                    slotStats[0][3] = -7;
                } else if (slotStats[0][4] == 3) {
                    tick(-1);
                    slotStats[0][1] = 3;
                    slotStats[0][3] = -7;
                    // A new effect starts only when slot 0 is idle (timer 0). Which effect starts
                    // depends on the current prologue step. Otherwise the third frame falls
                    // through to resolveMove.
                    if (skillFrames[0] == 0 && actionId == 3) {
                        markerPos[0][3] = 0;
                        markerPos[0][1] = slotStats[0][2];
                        skillFrames[0] = 1;
                        activeSkills[0] = 0;
                    } else if (skillFrames[0] == 0 && (actionId == 11 || actionId == 14)) {
                        slotStats[1][2] = slotStats[0][2];
                        markerPos[0][3] = 0;
                        skillFrames[0] = 1;
                        activeSkills[0] = 2;
                    } else if (skillFrames[0] == 0 && actionId == 8) {
                        markerPos[0][3] = 0;
                        markerPos[0][1] = slotStats[0][2];
                        skillFrames[0] = 1;
                        activeSkills[0] = 3;
                    } else if (skillFrames[0] == 0 && actionId == 5) {
                        slotStats[1][2] = slotStats[0][2];
                        markerPos[0][3] = 0;
                        skillFrames[0] = 1;
                        activeSkills[0] = 4;
                    } else {
                        resolveMove(0, 0, 15, 0, 0);
                    }
                } else if (slotStats[0][4] == 4) {
                    tick(-1);
                    slotStats[0][1] = 3;
                    slotStats[0][3] = -7;
                } else if (slotStats[0][4] == 5) {
                    slotStats[0][0] = 0;
                    slotStats[0][1] = 0;
                    slotStats[0][3] = -6;
                    slotStats[0][4] = 0;
                }
                break;
            case 8:
                slotStats[0][1] = 9;
                slotStats[0][3] = -6;
                break;
            case 9:
                slotStats[0][1] = 10;
                // Each frame toggles between position 62 with frame 11 and position 58 with frame
                // 14.
                if (slotStats[0][2] == 62) {
                    slotStats[0][2] = 58;
                    slotStats[0][3] = 14;
                } else {
                    slotStats[0][2] = 62;
                    slotStats[0][3] = 11;
                }
                break;
        }
        if (skillFrames[0] != 0 && activeSkills[0] == 0) {
            skillFrames[0]++;
            if (skillFrames[0] % 2 == 0) {
                markerPos[0][0] = 6;
            } else {
                markerPos[0][0] = 7;
            }
            markerPos[0][1] += 15;
            markerPos[0][2] = 0;
            // The timer runs from 2 to 14 while moving and checking hits, 13 frames at +15 each.
            // At 15 the effect clears.
            if (skillFrames[0] >= 15) {
                markerPos[0][1] = 0;
                skillFrames[0] = 0;
            } else {
                for (int slot = 0; slot < this.sprites.length; slot++) {
                    // A sprite is hit when its stats[2] minus the effect position lies in (-20,
                    // -5]. With the effect at 100, a sprite at 90 gives -10 and is hit. Each frame
                    // can hit every sprite in range, not just the first.
                    if (sprites[slot] != null && sprites[slot].stats[0] != 7 && sprites[slot].stats[2] - (markerPos[0][1] + markerPos[0][3]) <= -5 && sprites[slot].stats[2] - (markerPos[0][1] + markerPos[0][3]) > -20) {
                        resolveMove(0, slot, 3, 3, 3);
                    }
                }
            }
        } else if (skillFrames[0] != 0 && activeSkills[0] == 2) {
            skillFrames[0]++;
            int slot = 0;
            while (true) {
                if (slot >= this.sprites.length) {
                    break;
                } else if (sprites[slot] == null || sprites[slot].stats[0] == 7) {
                    slot++;
                } else {
                    markerPos[0][1] = sprites[slot].stats[2] + 30;
                    break;
                }
            }
            markerPos[0][2] = 0;
            if (markerPos[0][0] == 10) {
                markerPos[0][0] = 11;
            } else {
                markerPos[0][0] = 10;
            }
            // The timer goes from 1 to 2 before this test, so 1 never matches. Hits land at 3, 5,
            // 7 and 9, which makes four per effect, and the effect ends at 10.
            if (skillFrames[0] == 1 || skillFrames[0] == 3 || skillFrames[0] == 5 || skillFrames[0] == 7 || skillFrames[0] == 9) {
                if (actionId == 11) {
                    for (int index = 0; index < this.sprites.length; index++) {
                        if (sprites[index] != null) {
                            sprites[index].stats[8] = 0;
                        }
                    }
                }
                resolveMove(1, 1, 3, 4, 5);
            } else if (skillFrames[0] == 10) {
                markerPos[0][1] = 0;
                skillFrames[0] = 0;
            }
        } else if (skillFrames[0] != 0 && activeSkills[0] == 3) {
            skillFrames[0]++;
            if (markerPos[0][0] == 99) {
                if (skillFrames[0] > 4) {
                    markerPos[0][0] = 0;
                    markerPos[0][1] = 0;
                    skillFrames[0] = 0;
                }
            } else {
                if (skillFrames[0] % 2 == 0) {
                    markerPos[0][0] = 4;
                    markerPos[0][1] += 20;
                } else {
                    markerPos[0][0] = 5;
                    markerPos[0][1] += 3;
                }
                markerPos[0][2] = 2;
                // Each frame adds 20 or 3 in turn, so the limit is cycleLength * 2 timer ticks. With
                // cycleLength 0 the effect ends on its first frame.
                if (skillFrames[0] < this.cycleLength * 2) {
                    int slot = 0;
                    while (true) {
                        if (slot >= this.sprites.length) {
                            break;
                        } else if (sprites[slot] == null || sprites[slot].stats[0] == 7 || sprites[slot].stats[2] - (markerPos[0][1] + markerPos[0][3]) >= -10) {
                            slot++;
                        } else {
                            resolveMove(1, slot, 3, 3, 2);
                            // The first hit marks the effect with 99 and restarts the timer. The
                            // 99 branch then clears the whole effect once the timer passes 4, so
                            // one effect lands at most one hit.
                            markerPos[0][0] = 99;
                            markerPos[0][1] += 15;
                            skillFrames[0] = 1;
                            break;
                        }
                    }
                } else {
                    markerPos[0][1] = 0;
                    skillFrames[0] = 0;
                }
            }
        } else if (skillFrames[0] != 0 && activeSkills[0] == 4) {
            skillFrames[0]++;
            markerPos[0][0] = 12;
            markerPos[0][1] = 0;
            markerPos[0][2] = 0;
            // A single hit lands at timer 5 and the effect ends at 10. The position is pinned to 0
            // every frame.
            if (skillFrames[0] == 5) {
                if (actionId == 5) {
                    for (int slot = 0; slot < this.sprites.length; slot++) {
                        if (sprites[slot] != null) {
                            sprites[slot].stats[8] = 0;
                        }
                    }
                }
                resolveMove(1, 1, 3, 5, 4);
            } else if (skillFrames[0] == 10) {
                markerPos[0][1] = 0;
                skillFrames[0] = 0;
            }
        }
        for (int slot = 0; slot < this.sprites.length; slot++) {
            if (sprites[slot] != null) {
                step(sprites[slot], slot);
                if (sprites[slot].state != 0) {
                    stepUnitState(sprites[slot], slot, sprites[slot].frameSpeed);
                }
                // Sprites whose stats[0] is 10 are dropped only before step 14. From step 14 on
                // they stay in their slots.
                if (sprites[slot].stats[0] == 10 && actionId < 14) {
                    sprites[slot] = null;
                    System.gc();
                }
            }
        }
    }

    void updateGame() {
        // Slot 0, 1 and 2 effects run after their own owner's update, interleaved in that order,
        // so each effect sees its owner's state from the same frame.
        updateLeader();
        if (skillFrames[0] != 0) {
            stepSlotZero(activeSkills[0]);
        }
        advanceState();
        if (skillFrames[1] != 0) {
            stepSlotOne(activeSkills[1]);
        }
        stepCharacter();
        if (skillFrames[2] != 0) {
            stepSlotTwo(activeSkills[2]);
        }
        // Flag party members whose HP or MP has fallen below a third of the maximum
        for (int index = 0; index < 3; index++) {
            // The threshold uses integer division. A base max of 100 plus 20 from equipmentBonus
            // gives 40, so 39 HP is flagged and 40 is not. Actors in action 6 or 7 are never
            // flagged.
            if (GameData.inParty[this.slotOrder[index]] == 1 && slotStats[this.slotOrder[index]][0] != 6 && slotStats[this.slotOrder[index]][0] != 7 && GameData.hp[this.slotOrder[index]] < (GameData.maxHp[this.slotOrder[index]] + equipmentBonus(this.slotOrder[index], 5)) / 3) {
                flags[this.slotOrder[index]][0] = 1;
            } else {
                flags[this.slotOrder[index]][0] = 0;
                lowStatBlink[this.slotOrder[index]][0] = 0;
            }
            if (GameData.inParty[this.slotOrder[index]] == 1 && slotStats[this.slotOrder[index]][0] != 6 && slotStats[this.slotOrder[index]][0] != 7 && GameData.mp[this.slotOrder[index]] < (GameData.maxMp[this.slotOrder[index]] + equipmentBonus(this.slotOrder[index], 6)) / 3) {
                flags[this.slotOrder[index]][1] = 1;
            } else {
                flags[this.slotOrder[index]][1] = 0;
                lowStatBlink[this.slotOrder[index]][1] = 0;
            }
        }
        for (int index = 0; index < 3; index++) {
            // The blink counter climbs to 8 and holds there. It returns to 0 only when the flag
            // clears.
            if (flags[this.slotOrder[index]][0] == 1 && lowStatBlink[this.slotOrder[index]][0] < 8) {
                lowStatBlink[this.slotOrder[index]][0]++;
            }
            if (flags[this.slotOrder[index]][1] == 1 && lowStatBlink[this.slotOrder[index]][1] < 8) {
                lowStatBlink[this.slotOrder[index]][1]++;
            }
        }
        // Every party member is absent or knocked out
        if ((GameData.inParty[0] == 0 || GameData.inParty[0] == 1 && slotStats[0][0] == 7) && ((GameData.inParty[1] == 0 || GameData.inParty[1] == 1 && slotStats[1][0] == 7) && (GameData.inParty[2] == 0 || GameData.inParty[2] == 1 && slotStats[2][0] == 7))) {
            // In this one area a full knockout sends the game to scene 21 with default party order
            // instead of game over. Returning early also skips this frame's sprite update.
            if (GameData.mapId == 18 && GameData.chapter == 4 && GameData.scenarioStep == 6) {
                activeIndex = 0;
                order[0] = 0;
                order[1] = 1;
                order[2] = 2;
                slotOrder[0] = 0;
                slotOrder[1] = 1;
                slotOrder[2] = 2;
                cursor2 = 0;
                elapsed = 2;
                lastKey = 111;
                delay2 = 99;
                phase = 0;
                nextScreen = 21;
                return;
            }
            // Unlike the branch above, this path does not return, so sprites still update on the
            // frame the game-over scene is queued.
            playSound("/sound/game_over.mid", false, 0);
            nextScreen = 28;
        }
        for (int slot = 0; slot < this.sprites.length; slot++) {
            if (sprites[slot] != null) {
                step(sprites[slot], slot);
                if (sprites[slot].state != 0) {
                    stepUnitState(sprites[slot], slot, sprites[slot].frameSpeed);
                }
                if (sprites[slot].stats[0] == 10) {
                    // While flags[61] is 1 or 2, each removed sprite whose stats[4] is 5 adds to
                    // flags[62]. At 8 or more, flags[61] is set to 2.
                    if ((GameData.flags[61] == 1 || GameData.flags[61] == 2) && sprites[slot].stats[4] == 5) {
                        GameData.flags[62]++;
                        if (GameData.flags[62] >= 8) {
                            GameData.flags[61] = 2;
                        }
                    }
                    // Clearing an array slot keeps the loop index valid, so removing a sprite
                    // mid-loop skips nothing.
                    sprites[slot] = null;
                    System.gc();
                }
            }
        }
    }

    // Advances slot 0 by one frame of its current action (slotStats[0][0]),
    // using slotStats[0][4] as the frame counter and slotStats[0][6] as the attack kind.
    void updateLeader() {
        cooldowns[0] = 0;
        bestDistances[0] = 99;
        attackOffsets[0] = 99;
        targets[0][0] = 99;
        switch(slotStats[0][0]) {
            case 0:
                if (nextScreen == 104 && activeIndex == 0) {
                    if (actionId == 9) {
                        if (commandState[0] == 1) {
                            inputState = 1;
                        } else {
                            inputState = 0;
                        }
                    } else if (actionId == 11) {
                        inputState = commandState[0];
                    } else if (actionDone == 0) {
                        inputState = 0;
                        cooldown = 0;
                    }
                }

                slotStats[0][1] = 0;
                if (slotStats[0][3] == -7) {
                    slotStats[0][3] = -8;
                } else {
                    slotStats[0][3] = -7;
                }

                if (activeIndex != 0) {
                    int distance = slotStats[0][2] - slotStats[activeIndex][2];
                    if (order[0] == 0) {
                        if (order[activeIndex] == 1) {
                            if (distance < 35) {
                                if (isSlotReady(0)) {
                                    setStance(0, false);
                                } else {
                                    slotStats[0][0] = 1;
                                    slotStats[0][5] = 3;
                                }
                            } else if (distance > 35) {
                                slotStats[0][0] = 1;
                                slotStats[0][5] = 2;
                            } else {
                                setStance(0, false);
                            }
                        } else if (order[activeIndex] == 2) {
                            if (distance < 70) {
                                if (isSlotReady(0)) {
                                    setStance(0, false);
                                } else {
                                    slotStats[0][0] = 1;
                                    slotStats[0][5] = 3;
                                }
                            } else if (distance > 70) {
                                slotStats[0][0] = 1;
                                slotStats[0][5] = 2;
                            } else {
                                setStance(0, false);
                            }
                        }
                    } else if (order[0] == 1) {
                        if (order[activeIndex] == 0) {
                            if (distance < -35) {
                                if (isSlotReady(0)) {
                                    setStance(0, false);
                                } else {
                                    slotStats[0][0] = 1;
                                    slotStats[0][5] = 3;
                                }
                            } else if (distance > -35) {
                                slotStats[0][0] = 1;
                                slotStats[0][5] = 2;
                            } else {
                                setStance(0, false);
                            }
                        } else if (order[activeIndex] == 2) {
                            if (distance < 35) {
                                if (isSlotReady(0)) {
                                    setStance(0, false);
                                } else {
                                    slotStats[0][0] = 1;
                                    slotStats[0][5] = 3;
                                }
                            } else if (distance > 35) {
                                slotStats[0][0] = 1;
                                slotStats[0][5] = 2;
                            } else {
                                setStance(0, false);
                            }
                        }
                    } else if (order[0] == 2) {
                        if (order[activeIndex] == 0) {
                            if (distance < -70) {
                                if (isSlotReady(0)) {
                                    setStance(0, false);
                                } else {
                                    slotStats[0][0] = 1;
                                    slotStats[0][5] = 3;
                                }
                            } else if (distance > -70) {
                                slotStats[0][0] = 1;
                                slotStats[0][5] = 2;
                            } else {
                                setStance(0, false);
                            }
                        } else if (order[activeIndex] == 1) {
                            if (distance < -35) {
                                if (isSlotReady(0)) {
                                    setStance(0, false);
                                } else {
                                    slotStats[0][0] = 1;
                                    slotStats[0][5] = 3;
                                }
                            } else if (distance > -35) {
                                slotStats[0][0] = 1;
                                slotStats[0][5] = 2;
                            } else {
                                setStance(0, false);
                            }
                        }
                    }
                }
                break;
            case 1:
                if (nextScreen == 104 && activeIndex == 0 && actionId != 1 && actionId != 3) {
                    inputState = 0;
                    cooldown = 0;
                }

                slotStats[0][3] = 0;
                if (slotStats[0][5] == 2) {
                    if (activeIndex == 0) {
                        tick(6);
                    } else {
                        slotStats[0][2] -= 6;
                    }
                } else if (slotStats[0][5] == 3 && !isSlotReady(0)) {
                    if (activeIndex == 0) {
                        tick(-6);
                    } else {
                        slotStats[0][2] += 6;
                    }
                }

                ++slotStats[0][4];
                if (activeIndex != 0) {
                    int distance = slotStats[0][2] - slotStats[activeIndex][2];
                    if (order[0] == 0) {
                        if (order[activeIndex] == 1) {
                            if (distance > 29 && distance < 41) {
                                slotStats[0][2] = 60;
                            }
                        } else if (order[activeIndex] == 2) {
                            if (distance > 64 && distance < 76) {
                                slotStats[0][2] = 60;
                            }
                        }
                    } else if (order[0] == 1) {
                        if (order[activeIndex] == 0) {
                            if (distance > -41 && distance < -29) {
                                slotStats[0][2] = 25;
                            }
                        } else if (order[activeIndex] == 2) {
                            if (distance > 29 && distance < 41) {
                                slotStats[0][2] = 25;
                            }
                        }
                    } else if (order[0] == 2) {
                        if (order[activeIndex] == 0) {
                            if (distance > -76 && distance < -64) {
                                slotStats[0][2] = -10;
                            }
                        } else if (order[activeIndex] == 1) {
                            if (distance > -41 && distance < -29) {
                                slotStats[0][2] = -10;
                            }
                        }
                    }

                    if (slotStats[0][2] == 60 - 35 * order[0]) {
                        slotStats[0][4] = 0;
                        slotStats[0][0] = 0;
                    }
                }

                if (slotStats[0][4] == 4) {
                    slotStats[0][4] = 0;
                    slotStats[0][0] = 0;
                }

                if (slotStats[0][4] % 2 == 0) {
                    if (GameData.flags[0] == 1 && activeIndex == 0) {
                        tick2(16);
                    }

                    slotStats[0][1] = 2;
                } else {
                    slotStats[0][1] = slotStats[0][4];
                }
                break;
            case 2:
                targets[0][0] = 0;
                if (pending == 2) {
                    slotStats[0][1] = 0;
                    slotStats[0][3] = -7;
                    if (slotStats[0][5] == 2) {
                        if (activeIndex == 0) {
                            tick(4);
                        } else {
                            slotStats[0][2] -= 4;
                        }
                    } else if (slotStats[0][5] == 3 && !isSlotReady(0)) {
                        if (activeIndex == 0) {
                            tick(-4);
                        } else {
                            slotStats[0][2] += 4;
                        }
                    }

                    ++slotStats[0][4];
                    if (slotStats[0][4] == 3) {
                        pending = 0;
                        slotStats[0][4] = 0;
                        slotStats[0][0] = 0;
                        finished[0] = true;
                    }
                } else {
                    slotStats[0][3] = 0;
                    if (slotStats[0][5] == 2) {
                        if (activeIndex == 0) {
                            tick(15);
                        } else {
                            slotStats[0][2] -= 15;
                        }

                        if (slotStats[0][1] == 7) {
                            slotStats[0][1] = 8;
                        } else {
                            slotStats[0][1] = 7;
                        }
                    } else if (slotStats[0][5] == 3) {
                        if (!isSlotReady(0)) {
                            if (activeIndex == 0) {
                                tick(-15);
                            } else {
                                slotStats[0][2] += 15;
                            }
                        }

                        if (slotStats[0][1] == 5) {
                            slotStats[0][1] = 6;
                        } else {
                            slotStats[0][1] = 5;
                        }
                    }

                    if (activeIndex == 0) {
                        tick2(16);
                    }

                    if (paused) {
                        paused = false;
                    } else {
                        paused = true;
                    }

                    if (activeIndex != 0) {
                        pending = 2;
                        finished[0] = false;
                    }

                    return;
                }
                break;
            case 3:
                ++slotStats[0][4];
                switch(slotStats[0][6]) {
                    case 0:
                        if (GameData.inventory[30][0] != 11 && GameData.inventory[30][0] != 15 && GameData.inventory[30][0] != 17) {
                            if (slotStats[0][4] != 1) {
                                if (slotStats[0][4] == 2) {
                                    if (!isSlotReady(0)) {
                                        if (activeIndex == 0) {
                                            tick(-8);
                                        } else {
                                            slotStats[0][2] += 8;
                                        }
                                    }

                                    targets[0][0] = 21;
                                    targets[0][1] = -17;
                                    targets[0][2] = 0;
                                    slotStats[0][1] = 19;
                                    slotStats[0][3] -= 30;
                                    if (GameData.inventory[30][0] != 10 && GameData.inventory[30][0] != 13 && GameData.inventory[30][0] != 16) {
                                        bestDistances[0] = 6;
                                        bestDistances[1] = -14;
                                        bestDistances[2] = -8;
                                    } else {
                                        bestDistances[0] = 6;
                                        bestDistances[1] = -19;
                                        bestDistances[2] = -6;
                                    }
                                } else if (slotStats[0][4] == 3) {
                                    if (!isSlotReady(0)) {
                                        if (activeIndex == 0) {
                                            tick(-8);
                                        } else {
                                            slotStats[0][2] += 8;
                                        }
                                    }

                                    targets[0][0] = 22;
                                    targets[0][1] = -35;
                                    targets[0][2] = 0;
                                    slotStats[0][1] = 20;
                                    if (GameData.inventory[30][0] != 10 && GameData.inventory[30][0] != 13 && GameData.inventory[30][0] != 16) {
                                        bestDistances[0] = 7;
                                        bestDistances[1] = 6;
                                        bestDistances[2] = 5;
                                    } else {
                                        bestDistances[0] = 7;
                                        bestDistances[1] = 10;
                                        bestDistances[2] = 12;
                                    }

                                    attackOffsets[0] = 5;
                                    attackOffsets[1] = 16;
                                    attackOffsets[2] = 3;
                                    tick2(1);
                                    resolveMove(0, 0, 8, 0, 0);
                                } else if (slotStats[0][4] == 4) {
                                    if (!isSlotReady(0)) {
                                        if (activeIndex == 0) {
                                            tick(-8);
                                        } else {
                                            slotStats[0][2] += 8;
                                        }
                                    }

                                    slotStats[0][1] = 20;
                                    slotStats[0][3] += 10;
                                    if (GameData.inventory[30][0] != 10 && GameData.inventory[30][0] != 13 && GameData.inventory[30][0] != 16) {
                                        bestDistances[0] = 7;
                                        bestDistances[1] = 6;
                                        bestDistances[2] = 5;
                                    } else {
                                        bestDistances[0] = 7;
                                        bestDistances[1] = 10;
                                        bestDistances[2] = 12;
                                    }
                                } else if (slotStats[0][4] == 5 || slotStats[0][4] == 6) {
                                    slotStats[0][1] = 18;
                                    if (slotStats[0][4] == 5) {
                                        if (!isSlotReady(0)) {
                                            if (activeIndex == 0) {
                                                tick(-8);
                                            } else {
                                                slotStats[0][2] += 8;
                                            }
                                        }

                                        slotStats[0][3] += 20;
                                    }
                                } else if (slotStats[0][4] == 7) {
                                    slotStats[0][0] = 0;
                                    slotStats[0][1] = 0;
                                    slotStats[0][3] = -7;
                                    slotStats[0][4] = 0;
                                    slotStats[0][6] = 0;
                                    finished[0] = true;
                                }
                            } else {
                                if (!isSlotReady(0)) {
                                    if (activeIndex == 0) {
                                        tick(-8);
                                    } else {
                                        slotStats[0][2] += 8;
                                    }
                                }

                                targets[0][0] = 20;
                                targets[0][1] = 0;
                                targets[0][2] = 0;
                                slotStats[0][1] = 18;
                                slotStats[0][3] = 0;
                            }
                        } else if (slotStats[0][4] == 1) {
                            if (!isSlotReady(0)) {
                                if (activeIndex == 0) {
                                    tick(-8);
                                } else {
                                    slotStats[0][2] += 8;
                                }
                            }

                            slotStats[0][1] = 21;
                            slotStats[0][3] = 0;
                            bestDistances[0] = 2;
                            bestDistances[1] = 30;
                            bestDistances[2] = -15;
                        } else if (slotStats[0][4] == 2) {
                            if (!isSlotReady(0)) {
                                if (activeIndex == 0) {
                                    tick(-8);
                                } else {
                                    slotStats[0][2] += 8;
                                }
                            }

                            slotStats[0][1] = 22;
                            bestDistances[0] = 5;
                            bestDistances[1] = -30;
                            bestDistances[2] = -12;
                        } else if (slotStats[0][4] == 3 || slotStats[0][4] == 4 || slotStats[0][4] == 5) {
                            if (!isSlotReady(0)) {
                                if (activeIndex == 0) {
                                    tick(-8);
                                } else {
                                    slotStats[0][2] += 8;
                                }
                            }

                            slotStats[0][1] = 6;
                            cooldowns[0] = 8;
                            bestDistances[0] = 6;
                            bestDistances[1] = 28;
                            bestDistances[2] = -17;
                            if (slotStats[0][4] == 3) {
                                targets[0][0] = 20;
                                targets[0][1] = -10;
                                targets[0][2] = 0;
                                attackOffsets[0] = 3;
                                attackOffsets[1] = 38;
                                attackOffsets[2] = 12;
                                tick2(1);
                            } else if (slotStats[0][4] == 4) {
                                targets[0][0] = 21;
                                targets[0][1] = -23;
                                targets[0][2] = 0;
                                attackOffsets[0] = 4;
                                attackOffsets[1] = 31;
                                attackOffsets[2] = -12;
                                resolveMove(0, 0, 12, 2, 0);
                            } else if (slotStats[0][4] == 5) {
                                targets[0][0] = 22;
                                targets[0][1] = -33;
                                targets[0][2] = 0;
                            }
                        } else if (slotStats[0][4] == 6 || slotStats[0][4] == 7) {
                            slotStats[0][1] = 18;
                        } else if (slotStats[0][4] == 8) {
                            slotStats[0][0] = 0;
                            slotStats[0][1] = 0;
                            slotStats[0][3] = -7;
                            slotStats[0][4] = 0;
                            slotStats[0][6] = 0;
                            finished[0] = true;
                        }
                        break;
                    case 1:
                        if (GameData.inventory[30][0] != 11 && GameData.inventory[30][0] != 15 && GameData.inventory[30][0] != 17) {
                            if (GameData.inventory[30][0] != 10 && GameData.inventory[30][0] != 13 && GameData.inventory[30][0] != 16) {
                                if (slotStats[0][4] == 1) {
                                    tick2(1);
                                    if (activeIndex == 0) {
                                        tick(-2);
                                    } else {
                                        slotStats[0][2] += 2;
                                    }

                                    slotStats[0][1] = 14;
                                    slotStats[0][3] = 0;
                                    bestDistances[0] = 0;
                                    bestDistances[1] = 14;
                                    bestDistances[2] = -13;
                                    attackOffsets[0] = 0;
                                    attackOffsets[1] = 14;
                                    attackOffsets[2] = -23;
                                    resolveMove(0, 0, 3, 0, 0);
                                } else if (slotStats[0][4] == 2) {
                                    if (activeIndex == 0) {
                                        tick(-2);
                                    } else {
                                        slotStats[0][2] += 2;
                                    }

                                    slotStats[0][1] = 13;
                                    bestDistances[0] = 1;
                                    bestDistances[1] = -22;
                                    bestDistances[2] = -4;
                                    attackOffsets[0] = 1;
                                    attackOffsets[1] = 12;
                                    attackOffsets[2] = -5;
                                    finished[0] = true;
                                } else if (slotStats[0][4] == 3 || slotStats[0][4] == 4 || slotStats[0][4] == 5 || slotStats[0][4] == 6) {
                                    slotStats[0][1] = 13;
                                    bestDistances[0] = 1;
                                    bestDistances[1] = -22;
                                    bestDistances[2] = -4;
                                    if (slotStats[0][4] == 6) {
                                        slotStats[0][4] = 0;
                                        slotStats[0][0] = 0;
                                        slotStats[0][6] = 0;
                                        if (nextScreen == 104 && activeIndex == 0) {
                                            inputState = 0;
                                            cooldown = 0;
                                        }
                                    }
                                }
                            } else if (slotStats[0][4] == 1) {
                                if (activeIndex == 0) {
                                    tick(-2);
                                } else {
                                    slotStats[0][2] += 2;
                                }

                                slotStats[0][1] = 14;
                                slotStats[0][3] = 0;
                                bestDistances[0] = 0;
                                bestDistances[1] = 20;
                                bestDistances[2] = -14;
                                attackOffsets[0] = 0;
                                attackOffsets[1] = 14;
                                attackOffsets[2] = -23;
                                tick2(1);
                            } else if (slotStats[0][4] == 2) {
                                if (activeIndex == 0) {
                                    tick(-2);
                                } else {
                                    slotStats[0][2] += 2;
                                }

                                slotStats[0][1] = 13;
                                bestDistances[0] = 1;
                                bestDistances[1] = -23;
                                bestDistances[2] = -2;
                                attackOffsets[0] = 1;
                                attackOffsets[1] = 12;
                                attackOffsets[2] = -5;
                                resolveMove(0, 0, 3, 0, 0);
                            } else if (slotStats[0][4] == 3 || slotStats[0][4] == 4 || slotStats[0][4] == 5 || slotStats[0][4] == 6 || slotStats[0][4] == 7) {
                                slotStats[0][1] = 13;
                                bestDistances[0] = 1;
                                bestDistances[1] = -23;
                                bestDistances[2] = -2;
                                if (slotStats[0][4] == 3) {
                                    finished[0] = true;
                                } else if (slotStats[0][4] == 7) {
                                    slotStats[0][4] = 0;
                                    slotStats[0][0] = 0;
                                    slotStats[0][6] = 0;
                                    if (nextScreen == 104 && activeIndex == 0) {
                                        inputState = 0;
                                        cooldown = 0;
                                    }
                                }
                            }
                        } else if (slotStats[0][4] == 1) {
                            slotStats[0][1] = 13;
                            slotStats[0][3] = 0;
                            bestDistances[0] = 1;
                            bestDistances[1] = 10;
                            bestDistances[2] = 0;
                        } else if (slotStats[0][4] == 2) {
                            tick2(1);
                            if (activeIndex == 0) {
                                tick(-2);
                            } else {
                                slotStats[0][2] += 2;
                            }

                            slotStats[0][1] = 14;
                            bestDistances[0] = 8;
                            bestDistances[1] = 2;
                            bestDistances[2] = -17;
                            attackOffsets[0] = 0;
                            attackOffsets[1] = 40;
                            attackOffsets[2] = -13;
                            resolveMove(0, 0, 13, 0, 0);
                        } else if (slotStats[0][4] == 3 || slotStats[0][4] == 4 || slotStats[0][4] == 5 || slotStats[0][4] == 6 || slotStats[0][4] == 7) {
                            slotStats[0][1] = 14;
                            bestDistances[0] = 8;
                            bestDistances[1] = 2;
                            bestDistances[2] = -17;
                            if (slotStats[0][4] == 3) {
                                finished[0] = true;
                            } else if (slotStats[0][4] == 7) {
                                slotStats[0][4] = 0;
                                slotStats[0][0] = 0;
                                slotStats[0][6] = 0;
                                if (nextScreen == 104 && activeIndex == 0) {
                                    inputState = 0;
                                    cooldown = 0;
                                }
                            }
                        }
                        break;
                    case 2:
                        if (GameData.inventory[30][0] != 11 && GameData.inventory[30][0] != 15 && GameData.inventory[30][0] != 17) {
                            if (GameData.inventory[30][0] != 10 && GameData.inventory[30][0] != 13 && GameData.inventory[30][0] != 16) {
                                if (slotStats[0][4] == 1) {
                                    tick2(1);
                                    if (activeIndex == 0) {
                                        tick(-2);
                                    } else {
                                        slotStats[0][2] += 2;
                                    }

                                    slotStats[0][1] = 14;
                                    bestDistances[0] = 2;
                                    bestDistances[1] = 17;
                                    bestDistances[2] = -2;
                                    attackOffsets[0] = 2;
                                    attackOffsets[1] = 16;
                                    attackOffsets[2] = 6;
                                    resolveMove(0, 0, 5, 0, 0);
                                } else if (slotStats[0][4] == 2) {
                                    if (activeIndex == 0) {
                                        tick(-2);
                                    } else {
                                        slotStats[0][2] += 2;
                                    }

                                    slotStats[0][1] = 15;
                                    bestDistances[0] = 3;
                                    bestDistances[1] = -7;
                                    bestDistances[2] = -29;
                                    attackOffsets[0] = 3;
                                    attackOffsets[1] = 18;
                                    attackOffsets[2] = -17;
                                    finished[0] = true;
                                } else if (slotStats[0][4] == 3 || slotStats[0][4] == 4 || slotStats[0][4] == 5 || slotStats[0][4] == 6) {
                                    slotStats[0][1] = 15;
                                    bestDistances[0] = 3;
                                    bestDistances[1] = -7;
                                    bestDistances[2] = -29;
                                } else if (slotStats[0][4] == 7) {
                                    slotStats[0][4] = 0;
                                    slotStats[0][0] = 0;
                                    slotStats[0][1] = 0;
                                    slotStats[0][3] = -7;
                                    slotStats[0][4] = 0;
                                    slotStats[0][6] = 0;
                                    if (nextScreen == 104 && activeIndex == 0) {
                                        inputState = 0;
                                        cooldown = 0;
                                    }
                                }
                            } else if (slotStats[0][4] == 1) {
                                if (activeIndex == 0) {
                                    tick(-2);
                                } else {
                                    slotStats[0][2] += 2;
                                }

                                slotStats[0][1] = 14;
                                bestDistances[0] = 2;
                                bestDistances[1] = 22;
                                bestDistances[2] = 0;
                                attackOffsets[0] = 2;
                                attackOffsets[1] = 16;
                                attackOffsets[2] = 6;
                                tick2(1);
                            } else if (slotStats[0][4] == 2) {
                                if (activeIndex == 0) {
                                    tick(-2);
                                } else {
                                    slotStats[0][2] += 2;
                                }

                                slotStats[0][1] = 15;
                                bestDistances[0] = 3;
                                bestDistances[1] = -4;
                                bestDistances[2] = -31;
                                attackOffsets[0] = 3;
                                attackOffsets[1] = 18;
                                attackOffsets[2] = -17;
                                resolveMove(0, 0, 5, 0, 0);
                            } else if (slotStats[0][4] == 3 || slotStats[0][4] == 4 || slotStats[0][4] == 5 || slotStats[0][4] == 6) {
                                slotStats[0][1] = 15;
                                bestDistances[0] = 3;
                                bestDistances[1] = -4;
                                bestDistances[2] = -31;
                                if (slotStats[0][4] == 3) {
                                    finished[0] = true;
                                }
                            } else if (slotStats[0][4] == 7) {
                                slotStats[0][4] = 0;
                                slotStats[0][0] = 0;
                                slotStats[0][1] = 0;
                                slotStats[0][3] = -7;
                                slotStats[0][4] = 0;
                                slotStats[0][6] = 0;
                                if (nextScreen == 104 && activeIndex == 0) {
                                    inputState = 0;
                                    cooldown = 0;
                                }
                            }
                        } else if (slotStats[0][4] == 1) {
                            slotStats[0][1] = 16;
                            bestDistances[0] = 3;
                            bestDistances[1] = -4;
                            bestDistances[2] = -18;
                        } else if (slotStats[0][4] == 2) {
                            tick2(1);
                            if (activeIndex == 0) {
                                tick(-2);
                            } else {
                                slotStats[0][2] += 2;
                            }

                            slotStats[0][1] = 17;
                            bestDistances[0] = 4;
                            bestDistances[1] = 17;
                            bestDistances[2] = 8;
                            attackOffsets[0] = 6;
                            attackOffsets[1] = 41;
                            attackOffsets[2] = 7;
                            resolveMove(0, 0, 13, 0, 0);
                        } else if (slotStats[0][4] == 3 || slotStats[0][4] == 4 || slotStats[0][4] == 5 || slotStats[0][4] == 6) {
                            slotStats[0][1] = 17;
                            bestDistances[0] = 4;
                            bestDistances[1] = 17;
                            bestDistances[2] = 8;
                            if (slotStats[0][4] == 3) {
                                finished[0] = true;
                            }
                        } else if (slotStats[0][4] == 7) {
                            slotStats[0][4] = 0;
                            slotStats[0][0] = 0;
                            slotStats[0][1] = 0;
                            slotStats[0][3] = -7;
                            slotStats[0][4] = 0;
                            slotStats[0][6] = 0;
                            if (nextScreen == 104 && activeIndex == 0) {
                                inputState = 0;
                                cooldown = 0;
                            }
                        }
                        break;
                    case 3:
                        if (GameData.inventory[30][0] != 11 && GameData.inventory[30][0] != 15 && GameData.inventory[30][0] != 17) {
                            if (GameData.inventory[30][0] != 10 && GameData.inventory[30][0] != 13 && GameData.inventory[30][0] != 16) {
                                if (slotStats[0][4] == 1) {
                                    slotStats[0][1] = 16;
                                    slotStats[0][3] = 0;
                                    bestDistances[0] = 4;
                                    bestDistances[1] = -26;
                                    bestDistances[2] = -28;
                                } else if (slotStats[0][4] == 2) {
                                    if (activeIndex == 0) {
                                        tick(-2);
                                    } else {
                                        slotStats[0][2] += 2;
                                    }

                                    slotStats[0][1] = 17;
                                    cooldowns[0] = 7;
                                    bestDistances[0] = 5;
                                    bestDistances[1] = -3;
                                    bestDistances[2] = 8;
                                    attackOffsets[0] = 4;
                                    attackOffsets[1] = 24;
                                    attackOffsets[2] = 8;
                                    tick2(1);
                                    resolveMove(0, 0, 15, 0, 0);
                                    finished[0] = true;
                                } else if (slotStats[0][4] == 3) {
                                    slotStats[0][1] = 17;
                                    cooldowns[0] = 7;
                                    bestDistances[0] = 5;
                                    bestDistances[1] = -3;
                                    bestDistances[2] = 8;
                                } else if (slotStats[0][4] != 4 && slotStats[0][4] != 5) {
                                    if (slotStats[0][4] == 6) {
                                        slotStats[0][4] = 0;
                                        slotStats[0][0] = 0;
                                        slotStats[0][1] = 0;
                                        slotStats[0][3] = -7;
                                        slotStats[0][6] = 0;
                                        if (nextScreen == 104 && activeIndex == 0) {
                                            inputState = 0;
                                            cooldown = 0;
                                        }
                                    }
                                } else {
                                    slotStats[0][1] = 17;
                                    cooldowns[0] = 7;
                                    bestDistances[0] = 5;
                                    bestDistances[1] = -3;
                                    bestDistances[2] = 8;
                                }
                            } else if (slotStats[0][4] == 1) {
                                slotStats[0][1] = 16;
                                slotStats[0][3] = 0;
                                bestDistances[0] = 4;
                                bestDistances[1] = -24;
                                bestDistances[2] = -24;
                            } else if (slotStats[0][4] == 2) {
                                if (activeIndex == 0) {
                                    tick(-2);
                                } else {
                                    slotStats[0][2] += 2;
                                }

                                slotStats[0][1] = 17;
                                cooldowns[0] = 7;
                                bestDistances[0] = 5;
                                bestDistances[1] = 0;
                                bestDistances[2] = 16;
                                attackOffsets[0] = 4;
                                attackOffsets[1] = 24;
                                attackOffsets[2] = 8;
                                tick2(1);
                                resolveMove(0, 0, 15, 0, 0);
                            } else if (slotStats[0][4] == 3) {
                                slotStats[0][1] = 17;
                                cooldowns[0] = 7;
                                bestDistances[0] = 5;
                                bestDistances[1] = 0;
                                bestDistances[2] = 16;
                                finished[0] = true;
                            } else if (slotStats[0][4] == 4 || slotStats[0][4] == 5) {
                                slotStats[0][1] = 17;
                                cooldowns[0] = 7;
                                bestDistances[0] = 5;
                                bestDistances[1] = 0;
                                bestDistances[2] = 16;
                            } else if (slotStats[0][4] == 6) {
                                slotStats[0][4] = 0;
                                slotStats[0][0] = 0;
                                slotStats[0][1] = 0;
                                slotStats[0][3] = -7;
                                slotStats[0][6] = 0;
                                if (nextScreen == 104 && activeIndex == 0) {
                                    inputState = 0;
                                    cooldown = 0;
                                }
                            }
                        } else if (slotStats[0][4] == 1) {
                            slotStats[0][1] = 13;
                            slotStats[0][3] = 0;
                            bestDistances[0] = 1;
                            bestDistances[1] = 10;
                            bestDistances[2] = 0;
                            tick2(1);
                        } else if (slotStats[0][4] == 2) {
                            if (activeIndex == 0) {
                                tick(-2);
                            } else {
                                slotStats[0][2] += 2;
                            }

                            slotStats[0][1] = 14;
                            cooldowns[0] = 7;
                            bestDistances[0] = 2;
                            bestDistances[1] = 34;
                            bestDistances[2] = -10;
                            attackOffsets[0] = 0;
                            attackOffsets[1] = 39;
                            attackOffsets[2] = -16;
                            resolveMove(0, 0, 17, 0, 0);
                        } else if (slotStats[0][4] == 3) {
                            slotStats[0][1] = 14;
                            cooldowns[0] = 7;
                            bestDistances[0] = 2;
                            bestDistances[1] = 25;
                            bestDistances[2] = -10;
                            attackOffsets[0] = 0;
                            attackOffsets[1] = 30;
                            attackOffsets[2] = -6;
                            tick2(1);
                        } else if (slotStats[0][4] == 4) {
                            slotStats[0][1] = 14;
                            cooldowns[0] = 7;
                            bestDistances[0] = 2;
                            bestDistances[1] = 32;
                            bestDistances[2] = -10;
                            attackOffsets[0] = 0;
                            attackOffsets[1] = 39;
                            attackOffsets[2] = -16;
                            resolveMove(0, 0, 20, 0, 0);
                            finished[0] = true;
                        } else if (slotStats[0][4] == 5) {
                            slotStats[0][1] = 14;
                            bestDistances[0] = 8;
                            bestDistances[1] = 2;
                            bestDistances[2] = -17;
                        } else if (slotStats[0][4] != 6 && slotStats[0][4] != 7 && slotStats[0][4] != 8) {
                            if (slotStats[0][4] == 9) {
                                slotStats[0][4] = 0;
                                slotStats[0][0] = 0;
                                slotStats[0][1] = 0;
                                slotStats[0][3] = -7;
                                slotStats[0][6] = 0;
                                if (nextScreen == 104 && activeIndex == 0) {
                                    inputState = 0;
                                    cooldown = 0;
                                }
                            }
                        } else {
                            slotStats[0][1] = 0;
                            slotStats[0][3] = -7;
                        }
                        break;
                    case 4:
                        if (slotStats[0][4] == 1) {
                            if (activeIndex == 0) {
                                tick(-4);
                            } else {
                                slotStats[0][2] += 4;
                            }

                            slotStats[0][1] = 6;
                            slotStats[0][3] = 0;
                        } else if (slotStats[0][4] != 2 && slotStats[0][4] != 3) {
                            if (slotStats[0][4] == 4 || slotStats[0][4] == 5 || slotStats[0][4] == 6) {
                                slotStats[0][1] = 18;
                            } else if (slotStats[0][4] == 7) {
                                slotStats[0][0] = 0;
                                slotStats[0][4] = 0;
                                slotStats[0][1] = 0;
                                slotStats[0][3] = -7;
                                slotStats[0][6] = 0;
                            }
                        } else {
                            slotStats[0][1] = 24;
                            slotStats[0][3] = 0;
                            cooldowns[0] = 7;
                            if (activeIndex == 0) {
                                tick(-4);
                            } else {
                                slotStats[0][2] += 4;
                            }

                            resolveMove(0, 0, 5, 0, 0);
                            if (slotStats[0][4] == 2) {
                                finished[0] = true;
                            }
                        }
                        break;
                    case 5:
                        if (GameData.inventory[30][0] != 11 && GameData.inventory[30][0] != 15 && GameData.inventory[30][0] != 17) {
                            if (slotStats[0][4] == 1) {
                                playSound("/sound/fire.wav", false, 1);
                                slotStats[0][1] = 16;
                                slotStats[0][3] = 0;
                                bestDistances[0] = 4;
                                bestDistances[1] = -26;
                                bestDistances[2] = -28;
                            } else if (slotStats[0][4] != 2 && slotStats[0][4] != 3 && slotStats[0][4] != 4) {
                                if (slotStats[0][4] == 5) {
                                    slotStats[0][4] = 0;
                                    slotStats[0][0] = 0;
                                    slotStats[0][1] = 0;
                                    slotStats[0][3] = -7;
                                    slotStats[0][6] = 0;
                                    finished[0] = true;
                                    if (nextScreen == 104 && activeIndex == 0) {
                                        inputState = 0;
                                        cooldown = 0;
                                    }
                                }
                            } else {
                                slotStats[0][1] = 17;
                                cooldowns[0] = 7;
                                bestDistances[0] = 5;
                                bestDistances[1] = -3;
                                bestDistances[2] = 8;
                                if (slotStats[0][4] == 2) {
                                    attackOffsets[0] = 4;
                                    attackOffsets[1] = 24;
                                    attackOffsets[2] = 8;
                                } else if (slotStats[0][4] == 3 && skillFrames[0] == 0) {
                                    markerPos[0][3] = 0;
                                    markerPos[0][1] = slotStats[0][2] + 8;
                                    skillFrames[0] = 1;
                                    activeSkills[0] = 0;
                                }
                            }
                        } else if (slotStats[0][4] == 1) {
                            slotStats[0][1] = 16;
                            slotStats[0][3] = 0;
                            bestDistances[0] = 3;
                            bestDistances[1] = -4;
                            bestDistances[2] = -18;
                        } else if (slotStats[0][4] == 2) {
                            if (activeIndex == 0) {
                                tick(-2);
                            } else {
                                slotStats[0][2] += 2;
                            }

                            slotStats[0][1] = 17;
                            bestDistances[0] = 4;
                            bestDistances[1] = 17;
                            bestDistances[2] = 8;
                            attackOffsets[0] = 6;
                            attackOffsets[1] = 41;
                            attackOffsets[2] = 7;
                        } else if (slotStats[0][4] != 3 && slotStats[0][4] != 4) {
                            if (slotStats[0][4] == 5) {
                                slotStats[0][1] = 0;
                                slotStats[0][3] = -7;
                            } else if (slotStats[0][4] == 6) {
                                slotStats[0][4] = 0;
                                slotStats[0][0] = 0;
                                slotStats[0][1] = 0;
                                slotStats[0][3] = -7;
                                slotStats[0][4] = 0;
                                slotStats[0][6] = 0;
                                finished[0] = true;
                                if (nextScreen == 104 && activeIndex == 0) {
                                    inputState = 0;
                                    cooldown = 0;
                                }
                            }
                        } else {
                            slotStats[0][1] = 17;
                            bestDistances[0] = 4;
                            bestDistances[1] = 17;
                            bestDistances[2] = 8;
                            if (slotStats[0][4] == 3 && skillFrames[0] == 0) {
                                markerPos[0][3] = 0;
                                markerPos[0][1] = slotStats[0][2] + 11;
                                skillFrames[0] = 1;
                                activeSkills[0] = 0;
                            }
                        }
                        break;
                    case 6:
                        if (slotStats[0][4] == 1 || slotStats[0][4] == 2) {
                            if (!isSlotReady(0)) {
                                if (activeIndex == 0) {
                                    tick(-11);
                                } else {
                                    slotStats[0][2] += 11;
                                }
                            } else {
                                slotStats[0][4] = 3;
                            }

                            if (slotStats[0][1] == 5) {
                                slotStats[0][1] = 6;
                            } else {
                                slotStats[0][1] = 5;
                            }

                            slotStats[0][3] = 0;
                            if (paused) {
                                paused = false;
                            } else {
                                paused = true;
                            }
                        } else if (slotStats[0][4] == 3) {
                            slotStats[0][1] = 6;
                            cooldowns[0] = 22;
                        } else if (slotStats[0][4] == 4) {
                            slotStats[0][1] = 8;
                            if (GameData.inventory[30][0] != 11 && GameData.inventory[30][0] != 15 && GameData.inventory[30][0] != 17) {
                                if (GameData.inventory[30][0] != 10 && GameData.inventory[30][0] != 13 && GameData.inventory[30][0] != 16) {
                                    bestDistances[0] = 12;
                                    bestDistances[1] = 8;
                                    bestDistances[2] = -2;
                                    attackOffsets[0] = 10;
                                } else {
                                    bestDistances[0] = 12;
                                    bestDistances[1] = 13;
                                    bestDistances[2] = 1;
                                    attackOffsets[0] = 10;
                                }
                            } else {
                                bestDistances[0] = 4;
                                bestDistances[1] = 23;
                                bestDistances[2] = 4;
                                attackOffsets[0] = 1;
                            }

                            attackOffsets[1] = 5;
                            attackOffsets[2] = 0;
                            markerPos[0][3] = 0;
                            markerPos[0][1] = slotStats[0][2];
                            skillFrames[0] = 1;
                            activeSkills[0] = 1;
                            resolveMove(0, 0, 25, 0, 2);
                            cooldowns[0] = 44;
                        } else if (slotStats[0][4] >= 5 && slotStats[0][4] < 8) {
                            slotStats[0][1] = 8;
                            if (GameData.inventory[30][0] != 11 && GameData.inventory[30][0] != 15 && GameData.inventory[30][0] != 17) {
                                if (GameData.inventory[30][0] != 10 && GameData.inventory[30][0] != 13 && GameData.inventory[30][0] != 16) {
                                    bestDistances[0] = 12;
                                    bestDistances[1] = 8;
                                    bestDistances[2] = -2;
                                    attackOffsets[0] = 10;
                                } else {
                                    bestDistances[0] = 12;
                                    bestDistances[1] = 13;
                                    bestDistances[2] = 1;
                                    attackOffsets[0] = 10;
                                }
                            } else {
                                bestDistances[0] = 4;
                                bestDistances[1] = 23;
                                bestDistances[2] = 4;
                                attackOffsets[0] = 1;
                            }

                            attackOffsets[1] = 5;
                            attackOffsets[2] = 0;
                            cooldowns[0] = 44 - (slotStats[0][4] - 4) * 11;
                        } else if (slotStats[0][4] >= 8 && slotStats[0][4] < 12) {
                            slotStats[0][1] = 8;
                            if (GameData.inventory[30][0] != 11 && GameData.inventory[30][0] != 15 && GameData.inventory[30][0] != 17) {
                                if (GameData.inventory[30][0] != 10 && GameData.inventory[30][0] != 13 && GameData.inventory[30][0] != 16) {
                                    bestDistances[0] = 12;
                                    bestDistances[1] = 8;
                                    bestDistances[2] = -2;
                                } else {
                                    bestDistances[0] = 12;
                                    bestDistances[1] = 13;
                                    bestDistances[2] = 1;
                                }
                            } else {
                                bestDistances[0] = 4;
                                bestDistances[1] = 23;
                                bestDistances[2] = 4;
                            }

                            if (slotStats[0][4] < 11) {
                                resolveMove(0, 0, 46, 0, 2);
                            }
                        } else if (slotStats[0][4] >= 12 && slotStats[0][4] < 15) {
                            slotStats[0][1] = 0;
                            slotStats[0][3] = -7;
                        } else if (slotStats[0][4] >= 15) {
                            slotStats[0][0] = 0;
                            slotStats[0][1] = 0;
                            slotStats[0][3] = -7;
                            slotStats[0][4] = 0;
                            slotStats[0][6] = 0;
                            commandState[0] = 0;
                            finished[0] = true;
                        }
                        break;
                    case 7:
                        if (GameData.inventory[30][0] != 11 && GameData.inventory[30][0] != 15 && GameData.inventory[30][0] != 17) {
                            if (slotStats[0][4] == 1) {
                                tick2(4);
                                slotStats[0][1] = 16;
                                slotStats[0][3] = 0;
                                bestDistances[0] = 4;
                                bestDistances[1] = -26;
                                bestDistances[2] = -28;
                            } else if (slotStats[0][4] != 2 && slotStats[0][4] != 3 && slotStats[0][4] != 4) {
                                if (slotStats[0][4] == 5) {
                                    slotStats[0][4] = 0;
                                    slotStats[0][0] = 0;
                                    slotStats[0][1] = 0;
                                    slotStats[0][3] = -7;
                                    slotStats[0][6] = 0;
                                    finished[0] = true;
                                }
                            } else {
                                slotStats[0][1] = 17;
                                cooldowns[0] = 7;
                                bestDistances[0] = 5;
                                bestDistances[1] = -3;
                                bestDistances[2] = 8;
                                if (slotStats[0][4] == 2) {
                                    attackOffsets[0] = 4;
                                    attackOffsets[1] = 24;
                                    attackOffsets[2] = 8;
                                    targets[0][0] = 2;
                                    targets[0][1] = 5;
                                    targets[0][2] = -8;
                                } else if (slotStats[0][4] == 3) {
                                    targets[0][0] = 3;
                                    targets[0][1] = 9;
                                    targets[0][2] = -4;
                                } else if (slotStats[0][4] == 4) {
                                    if (skillFrames[0] == 0) {
                                        markerPos[0][3] = 0;
                                        markerPos[0][1] = slotStats[0][2];
                                        skillFrames[0] = 1;
                                        activeSkills[0] = 2;
                                    }

                                }
                            }
                        } else if (slotStats[0][4] == 1) {
                            slotStats[0][1] = 16;
                            slotStats[0][3] = 0;
                            bestDistances[0] = 3;
                            bestDistances[1] = -4;
                            bestDistances[2] = -18;
                        } else if (slotStats[0][4] == 2) {
                            if (activeIndex == 0) {
                                tick(-2);
                            } else {
                                slotStats[0][2] += 2;
                            }

                            slotStats[0][1] = 17;
                            bestDistances[0] = 4;
                            bestDistances[1] = 17;
                            bestDistances[2] = 8;
                            attackOffsets[0] = 6;
                            attackOffsets[1] = 41;
                            attackOffsets[2] = 7;
                            targets[0][0] = 2;
                            targets[0][1] = 5;
                            targets[0][2] = -8;
                        } else if (slotStats[0][4] == 3) {
                            slotStats[0][1] = 17;
                            bestDistances[0] = 4;
                            bestDistances[1] = 17;
                            bestDistances[2] = 8;
                            targets[0][0] = 3;
                            targets[0][1] = 9;
                            targets[0][2] = -4;
                        } else if (slotStats[0][4] == 4) {
                            slotStats[0][1] = 17;
                            bestDistances[0] = 4;
                            bestDistances[1] = 17;
                            bestDistances[2] = 8;
                            if (skillFrames[0] == 0) {
                                markerPos[0][3] = 0;
                                markerPos[0][1] = slotStats[0][2];
                                skillFrames[0] = 1;
                                activeSkills[0] = 2;
                            }

                        } else if (slotStats[0][4] == 5) {
                            slotStats[0][1] = 0;
                            slotStats[0][3] = -7;
                        } else if (slotStats[0][4] == 6) {
                            slotStats[0][4] = 0;
                            slotStats[0][0] = 0;
                            slotStats[0][1] = 0;
                            slotStats[0][3] = -7;
                            slotStats[0][4] = 0;
                            slotStats[0][6] = 0;
                            finished[0] = true;
                        }
                        break;
                    case 8:
                        if (slotStats[0][4] == 1) {
                            tick2(15);
                            slotStats[0][1] = 0;
                            slotStats[0][3] = -7;
                            targets[0][0] = 4;
                            targets[0][1] = 0;
                            targets[0][2] = -2;
                        } else if (slotStats[0][4] == 2) {
                            slotStats[0][3] = -7;
                            targets[0][0] = 5;
                            targets[0][1] = 0;
                            targets[0][2] = -2;
                        } else if (slotStats[0][4] == 3) {
                            slotStats[0][3] = -7;
                            targets[0][0] = 6;
                            targets[0][1] = 18;
                            targets[0][2] = 15;
                            int cost = skillCost(0, GameData.skillData[0][10], 4);
                            if (GameData.mp[0] >= cost) {
                                GameData.mp[0] -= cost;
                            }
                        } else {
                            slotStats[0][3] = 0;
                            if (blink && !isSlotReady(0)) {
                                slotStats[0][4] = 4;
                                if (activeIndex == 0) {
                                    tick(-11);
                                } else {
                                    slotStats[0][2] += 11;
                                }

                                if (slotStats[0][1] == 5) {
                                    slotStats[0][1] = 6;
                                } else {
                                    slotStats[0][1] = 5;
                                }

                                if (paused) {
                                    paused = false;
                                } else {
                                    paused = true;
                                }

                                return;
                            }

                            blink = false;
                            if (slotStats[0][4] != 4 && slotStats[0][4] != 5) {
                                if (slotStats[0][4] == 6) {
                                    slotStats[0][1] = 24;
                                    if (activeIndex == 0) {
                                        tick(-5);
                                    } else {
                                        slotStats[0][2] += 5;
                                    }

                                    resolveMove(0, 0, 5, 0, 4);
                                } else if (slotStats[0][4] == 7) {
                                    slotStats[0][1] = 24;
                                    if (activeIndex == 0) {
                                        tick(-5);
                                    } else {
                                        slotStats[0][2] += 5;
                                    }

                                    resolveMove(0, 0, 5, 0, 4);
                                } else if (slotStats[0][4] == 8) {
                                    if (GameData.inventory[30][0] != 11 && GameData.inventory[30][0] != 15 && GameData.inventory[30][0] != 17) {
                                        if (GameData.inventory[30][0] != 10 && GameData.inventory[30][0] != 13 && GameData.inventory[30][0] != 16) {
                                            slotStats[0][1] = 21;
                                            slotStats[0][3] = 0;
                                            bestDistances[0] = 8;
                                            bestDistances[1] = 16;
                                            bestDistances[2] = -6;
                                            attackOffsets[0] = 6;
                                            attackOffsets[1] = 15;
                                            attackOffsets[2] = 3;
                                        } else {
                                            slotStats[0][1] = 21;
                                            slotStats[0][3] = 0;
                                            bestDistances[0] = 8;
                                            bestDistances[1] = 20;
                                            bestDistances[2] = -7;
                                            attackOffsets[0] = 6;
                                            attackOffsets[1] = 15;
                                            attackOffsets[2] = 3;
                                        }
                                    } else {
                                        slotStats[0][1] = 18;
                                        slotStats[0][3] = 0;
                                        bestDistances[0] = 2;
                                        bestDistances[1] = 16;
                                        bestDistances[2] = -4;
                                        attackOffsets[0] = 7;
                                        attackOffsets[1] = 12;
                                        attackOffsets[2] = 3;
                                    }
                                } else if (slotStats[0][4] == 9) {
                                    if (GameData.inventory[30][0] != 11 && GameData.inventory[30][0] != 15 && GameData.inventory[30][0] != 17) {
                                        if (GameData.inventory[30][0] != 10 && GameData.inventory[30][0] != 13 && GameData.inventory[30][0] != 16) {
                                            slotStats[0][1] = 21;
                                            bestDistances[0] = 9;
                                            bestDistances[1] = 5;
                                            bestDistances[2] = -34;
                                            attackOffsets[0] = 7;
                                            attackOffsets[1] = 27;
                                            attackOffsets[2] = -4;
                                            resolveMove(0, 0, 10, 1, 4);
                                        } else {
                                            slotStats[0][1] = 21;
                                            bestDistances[0] = 9;
                                            bestDistances[1] = 8;
                                            bestDistances[2] = -35;
                                            attackOffsets[0] = 7;
                                            attackOffsets[1] = 27;
                                            attackOffsets[2] = -4;
                                            resolveMove(0, 0, 10, 1, 4);
                                        }
                                    } else {
                                        slotStats[0][1] = 21;
                                        slotStats[0][3] -= 10;
                                        bestDistances[0] = 7;
                                        bestDistances[1] = -1;
                                        bestDistances[2] = -36;
                                        attackOffsets[0] = 8;
                                        attackOffsets[1] = 21;
                                        attackOffsets[2] = -5;
                                        resolveMove(0, 0, 10, 0, 4);
                                    }

                                    if (activeIndex == 0) {
                                        tick(-5);
                                    } else {
                                        slotStats[0][2] += 5;
                                    }

                                    return;
                                } else if (slotStats[0][4] == 10) {
                                    if (GameData.inventory[30][0] != 11 && GameData.inventory[30][0] != 15 && GameData.inventory[30][0] != 17) {
                                        if (GameData.inventory[30][0] != 10 && GameData.inventory[30][0] != 13 && GameData.inventory[30][0] != 16) {
                                            slotStats[0][1] = 22;
                                            bestDistances[0] = 10;
                                            bestDistances[1] = -29;
                                            bestDistances[2] = -18;
                                            attackOffsets[0] = 8;
                                            attackOffsets[1] = -1;
                                            attackOffsets[2] = -28;
                                        } else {
                                            slotStats[0][1] = 22;
                                            bestDistances[0] = 10;
                                            bestDistances[1] = -31;
                                            bestDistances[2] = -20;
                                            attackOffsets[0] = 8;
                                            attackOffsets[1] = -1;
                                            attackOffsets[2] = -28;
                                        }
                                    } else {
                                        slotStats[0][1] = 21;
                                        slotStats[0][3] -= 10;
                                        bestDistances[0] = 3;
                                        bestDistances[1] = -1;
                                        bestDistances[2] = -8;
                                        attackOffsets[0] = 2;
                                        attackOffsets[1] = 10;
                                        attackOffsets[2] = -32;
                                    }

                                    return;
                                } else if (slotStats[0][4] == 11) {
                                    slotStats[0][1] = 18;
                                    if (GameData.inventory[30][0] != 11 && GameData.inventory[30][0] != 15 && GameData.inventory[30][0] != 17) {
                                        return;
                                    }

                                    slotStats[0][3] = 0;
                                    return;
                                } else if (slotStats[0][4] == 12) {
                                    if (GameData.inventory[30][0] != 11 && GameData.inventory[30][0] != 15 && GameData.inventory[30][0] != 17) {
                                        if (GameData.inventory[30][0] != 10 && GameData.inventory[30][0] != 13 && GameData.inventory[30][0] != 16) {
                                            slotStats[0][1] = 21;
                                            slotStats[0][3] = 0;
                                            bestDistances[0] = 8;
                                            bestDistances[1] = 16;
                                            bestDistances[2] = -6;
                                            attackOffsets[0] = 6;
                                            attackOffsets[1] = 15;
                                            attackOffsets[2] = 3;
                                        } else {
                                            slotStats[0][1] = 21;
                                            slotStats[0][3] = 0;
                                            bestDistances[0] = 8;
                                            bestDistances[1] = 20;
                                            bestDistances[2] = -7;
                                            attackOffsets[0] = 6;
                                            attackOffsets[1] = 15;
                                            attackOffsets[2] = 3;
                                        }
                                    } else {
                                        slotStats[0][1] = 18;
                                        slotStats[0][3] = 0;
                                        bestDistances[0] = 2;
                                        bestDistances[1] = 16;
                                        bestDistances[2] = -4;
                                        attackOffsets[0] = 7;
                                        attackOffsets[1] = 12;
                                        attackOffsets[2] = 3;
                                    }

                                    return;
                                } else if (slotStats[0][4] == 13) {
                                    if (GameData.inventory[30][0] != 11 && GameData.inventory[30][0] != 15 && GameData.inventory[30][0] != 17) {
                                        if (GameData.inventory[30][0] != 10 && GameData.inventory[30][0] != 13 && GameData.inventory[30][0] != 16) {
                                            slotStats[0][1] = 21;
                                            bestDistances[0] = 9;
                                            bestDistances[1] = 5;
                                            bestDistances[2] = -34;
                                            attackOffsets[0] = 7;
                                            attackOffsets[1] = 27;
                                            attackOffsets[2] = -4;
                                            resolveMove(0, 0, 10, 1, 4);
                                        } else {
                                            slotStats[0][1] = 21;
                                            bestDistances[0] = 9;
                                            bestDistances[1] = 8;
                                            bestDistances[2] = -35;
                                            attackOffsets[0] = 7;
                                            attackOffsets[1] = 27;
                                            attackOffsets[2] = -4;
                                            resolveMove(0, 0, 10, 1, 4);
                                        }
                                    } else {
                                        slotStats[0][1] = 21;
                                        slotStats[0][3] -= 10;
                                        bestDistances[0] = 7;
                                        bestDistances[1] = -1;
                                        bestDistances[2] = -36;
                                        attackOffsets[0] = 8;
                                        attackOffsets[1] = 21;
                                        attackOffsets[2] = -5;
                                        resolveMove(0, 0, 10, 0, 4);
                                    }

                                    if (activeIndex == 0) {
                                        tick(-5);
                                    } else {
                                        slotStats[0][2] += 5;
                                    }

                                    return;
                                } else if (slotStats[0][4] == 14) {
                                    if (GameData.inventory[30][0] != 11 && GameData.inventory[30][0] != 15 && GameData.inventory[30][0] != 17) {
                                        if (GameData.inventory[30][0] != 10 && GameData.inventory[30][0] != 13 && GameData.inventory[30][0] != 16) {
                                            slotStats[0][1] = 22;
                                            bestDistances[0] = 10;
                                            bestDistances[1] = -29;
                                            bestDistances[2] = -18;
                                            attackOffsets[0] = 8;
                                            attackOffsets[1] = -1;
                                            attackOffsets[2] = -28;
                                        } else {
                                            slotStats[0][1] = 22;
                                            bestDistances[0] = 10;
                                            bestDistances[1] = -31;
                                            bestDistances[2] = -20;
                                            attackOffsets[0] = 8;
                                            attackOffsets[1] = -1;
                                            attackOffsets[2] = -28;
                                        }
                                    } else {
                                        slotStats[0][1] = 21;
                                        slotStats[0][3] -= 10;
                                        bestDistances[0] = 3;
                                        bestDistances[1] = -1;
                                        bestDistances[2] = -8;
                                        attackOffsets[0] = 2;
                                        attackOffsets[1] = 10;
                                        attackOffsets[2] = -32;
                                    }

                                    return;
                                } else if (slotStats[0][4] == 15) {
                                    slotStats[0][1] = 18;
                                    if (GameData.inventory[30][0] != 11 && GameData.inventory[30][0] != 15 && GameData.inventory[30][0] != 17) {
                                        return;
                                    }

                                    slotStats[0][3] = 0;
                                    return;
                                } else if (slotStats[0][4] == 16) {
                                    if (GameData.inventory[30][0] != 11 && GameData.inventory[30][0] != 15 && GameData.inventory[30][0] != 17) {
                                        if (GameData.inventory[30][0] != 10 && GameData.inventory[30][0] != 13 && GameData.inventory[30][0] != 16) {
                                            slotStats[0][1] = 21;
                                            slotStats[0][3] = 0;
                                            bestDistances[0] = 8;
                                            bestDistances[1] = 16;
                                            bestDistances[2] = -6;
                                            attackOffsets[0] = 6;
                                            attackOffsets[1] = 15;
                                            attackOffsets[2] = 3;
                                        } else {
                                            slotStats[0][1] = 21;
                                            slotStats[0][3] = 0;
                                            bestDistances[0] = 8;
                                            bestDistances[1] = 16;
                                            bestDistances[2] = -6;
                                            attackOffsets[0] = 6;
                                            attackOffsets[1] = 15;
                                            attackOffsets[2] = 3;
                                        }
                                    } else {
                                        slotStats[0][1] = 18;
                                        slotStats[0][3] = 0;
                                        bestDistances[0] = 2;
                                        bestDistances[1] = 16;
                                        bestDistances[2] = -4;
                                        attackOffsets[0] = 7;
                                        attackOffsets[1] = 12;
                                        attackOffsets[2] = 3;
                                    }

                                    return;
                                } else if (slotStats[0][4] == 17) {
                                    if (GameData.inventory[30][0] != 11 && GameData.inventory[30][0] != 15 && GameData.inventory[30][0] != 17) {
                                        if (GameData.inventory[30][0] != 10 && GameData.inventory[30][0] != 13 && GameData.inventory[30][0] != 16) {
                                            slotStats[0][1] = 21;
                                            bestDistances[0] = 9;
                                            bestDistances[1] = 5;
                                            bestDistances[2] = -34;
                                            attackOffsets[0] = 7;
                                            attackOffsets[1] = 27;
                                            attackOffsets[2] = -4;
                                            resolveMove(0, 0, 10, 1, 4);
                                        } else {
                                            slotStats[0][1] = 21;
                                            bestDistances[0] = 9;
                                            bestDistances[1] = 5;
                                            bestDistances[2] = -34;
                                            attackOffsets[0] = 7;
                                            attackOffsets[1] = 27;
                                            attackOffsets[2] = -4;
                                            resolveMove(0, 0, 10, 1, 4);
                                        }
                                    } else {
                                        slotStats[0][1] = 21;
                                        slotStats[0][3] = -10;
                                        bestDistances[0] = 7;
                                        bestDistances[1] = -1;
                                        bestDistances[2] = -36;
                                        attackOffsets[0] = 8;
                                        attackOffsets[1] = 21;
                                        attackOffsets[2] = -5;
                                        resolveMove(0, 0, 10, 0, 4);
                                    }

                                    if (activeIndex == 0) {
                                        tick(-5);
                                    } else {
                                        slotStats[0][2] += 5;
                                    }

                                    return;
                                } else if (slotStats[0][4] == 18) {
                                    if (GameData.inventory[30][0] != 11 && GameData.inventory[30][0] != 15 && GameData.inventory[30][0] != 17) {
                                        if (GameData.inventory[30][0] != 10 && GameData.inventory[30][0] != 13 && GameData.inventory[30][0] != 16) {
                                            slotStats[0][1] = 21;
                                            slotStats[0][3] = -10;
                                            bestDistances[0] = 9;
                                            bestDistances[1] = 5;
                                            bestDistances[2] = -34;
                                            attackOffsets[0] = 7;
                                            attackOffsets[1] = 27;
                                            attackOffsets[2] = -4;
                                        } else {
                                            slotStats[0][1] = 21;
                                            slotStats[0][3] = -10;
                                            bestDistances[0] = 9;
                                            bestDistances[1] = 5;
                                            bestDistances[2] = -34;
                                            attackOffsets[0] = 7;
                                            attackOffsets[1] = 27;
                                            attackOffsets[2] = -4;
                                        }
                                    } else {
                                        slotStats[0][1] = 21;
                                        slotStats[0][3] = -20;
                                        bestDistances[0] = 3;
                                        bestDistances[1] = -1;
                                        bestDistances[2] = -8;
                                        attackOffsets[0] = 2;
                                        attackOffsets[1] = 10;
                                        attackOffsets[2] = -32;
                                    }

                                    if (activeIndex == 0) {
                                        tick(-5);
                                    } else {
                                        slotStats[0][2] += 5;
                                    }

                                    return;
                                } else if (slotStats[0][4] == 19) {
                                    if (GameData.inventory[30][0] != 11 && GameData.inventory[30][0] != 15 && GameData.inventory[30][0] != 17) {
                                        if (GameData.inventory[30][0] != 10 && GameData.inventory[30][0] != 13 && GameData.inventory[30][0] != 16) {
                                            slotStats[0][1] = 21;
                                            slotStats[0][3] = -20;
                                            bestDistances[0] = 9;
                                            bestDistances[1] = 5;
                                            bestDistances[2] = -34;
                                        } else {
                                            slotStats[0][1] = 21;
                                            slotStats[0][3] = -20;
                                            bestDistances[0] = 9;
                                            bestDistances[1] = 5;
                                            bestDistances[2] = -34;
                                        }
                                    } else {
                                        slotStats[0][1] = 18;
                                        slotStats[0][3] = 0;
                                    }

                                    if (activeIndex == 0) {
                                        tick(-5);
                                    } else {
                                        slotStats[0][2] += 5;
                                    }

                                    return;
                                } else if (slotStats[0][4] == 20) {
                                    if (GameData.inventory[30][0] != 11 && GameData.inventory[30][0] != 15 && GameData.inventory[30][0] != 17) {
                                        if (GameData.inventory[30][0] != 10 && GameData.inventory[30][0] != 13 && GameData.inventory[30][0] != 16) {
                                            slotStats[0][1] = 19;
                                            slotStats[0][3] = -30;
                                            bestDistances[0] = 6;
                                            bestDistances[1] = -14;
                                            bestDistances[2] = -8;
                                        } else {
                                            slotStats[0][1] = 19;
                                            slotStats[0][3] = -30;
                                            bestDistances[0] = 6;
                                            bestDistances[1] = -14;
                                            bestDistances[2] = -8;
                                        }
                                    } else {
                                        slotStats[0][1] = 13;
                                        slotStats[0][3] = 0;
                                        bestDistances[0] = 1;
                                        bestDistances[1] = 10;
                                        bestDistances[2] = 0;
                                    }

                                    if (activeIndex == 0) {
                                        tick(-5);
                                    } else {
                                        slotStats[0][2] += 5;
                                    }

                                    return;
                                } else if (slotStats[0][4] != 21 && slotStats[0][4] != 22) {
                                    if (slotStats[0][4] != 23 && slotStats[0][4] != 24) {
                                        if (slotStats[0][4] == 25) {
                                            if (GameData.inventory[30][0] != 11 && GameData.inventory[30][0] != 15 && GameData.inventory[30][0] != 17) {
                                                if (GameData.inventory[30][0] != 10 && GameData.inventory[30][0] != 13 && GameData.inventory[30][0] != 16) {
                                                    slotStats[0][1] = 16;
                                                    slotStats[0][3] = 0;
                                                    bestDistances[0] = 4;
                                                    bestDistances[1] = -26;
                                                    bestDistances[2] = -28;
                                                } else {
                                                    slotStats[0][1] = 16;
                                                    slotStats[0][3] = 0;
                                                    bestDistances[0] = 4;
                                                    bestDistances[1] = -26;
                                                    bestDistances[2] = -28;
                                                }
                                            } else {
                                                slotStats[0][1] = 22;
                                                bestDistances[0] = 5;
                                                bestDistances[1] = -30;
                                                bestDistances[2] = -12;
                                            }

                                            return;
                                        } else if (slotStats[0][4] != 26 && slotStats[0][4] != 27 && slotStats[0][4] != 28) {
                                            if (slotStats[0][4] != 29 && slotStats[0][4] != 30) {
                                                if (slotStats[0][4] == 31) {
                                                    slotStats[0][1] = 6;
                                                    if (activeIndex == 0) {
                                                        tick(-22);
                                                    } else {
                                                        slotStats[0][2] += 22;
                                                    }

                                                    return;
                                                } else if (slotStats[0][4] == 32) {
                                                    slotStats[0][1] = 8;
                                                    if (GameData.inventory[30][0] != 11 && GameData.inventory[30][0] != 15 && GameData.inventory[30][0] != 17) {
                                                        if (GameData.inventory[30][0] != 10 && GameData.inventory[30][0] != 13 && GameData.inventory[30][0] != 16) {
                                                            bestDistances[0] = 12;
                                                            bestDistances[1] = 8;
                                                            bestDistances[2] = -2;
                                                            attackOffsets[0] = 10;
                                                        } else {
                                                            bestDistances[0] = 12;
                                                            bestDistances[1] = 13;
                                                            bestDistances[2] = 1;
                                                            attackOffsets[0] = 10;
                                                        }
                                                    } else {
                                                        bestDistances[0] = 4;
                                                        bestDistances[1] = 23;
                                                        bestDistances[2] = 4;
                                                        attackOffsets[0] = 1;
                                                    }

                                                    attackOffsets[1] = 5;
                                                    attackOffsets[2] = 0;
                                                    markerPos[0][3] = 0;
                                                    markerPos[0][1] = slotStats[0][2];
                                                    skillFrames[0] = 1;
                                                    activeSkills[0] = 3;
                                                    resolveMove(0, 0, 15, 0, 4);
                                                    if (activeIndex == 0) {
                                                        tick(22);
                                                    } else {
                                                        slotStats[0][2] -= 22;
                                                    }

                                                    return;
                                                } else if (slotStats[0][4] >= 33 && slotStats[0][4] < 36) {
                                                    slotStats[0][1] = 8;
                                                    if (GameData.inventory[30][0] != 11 && GameData.inventory[30][0] != 15 && GameData.inventory[30][0] != 17) {
                                                        if (GameData.inventory[30][0] != 10 && GameData.inventory[30][0] != 13 && GameData.inventory[30][0] != 16) {
                                                            bestDistances[0] = 12;
                                                            bestDistances[1] = 8;
                                                            bestDistances[2] = -2;
                                                            attackOffsets[0] = 10;
                                                        } else {
                                                            bestDistances[0] = 12;
                                                            bestDistances[1] = 13;
                                                            bestDistances[2] = 1;
                                                            attackOffsets[0] = 10;
                                                        }
                                                    } else {
                                                        bestDistances[0] = 4;
                                                        bestDistances[1] = 23;
                                                        bestDistances[2] = 4;
                                                        attackOffsets[0] = 1;
                                                    }

                                                    attackOffsets[1] = 5;
                                                    attackOffsets[2] = 0;
                                                    if (activeIndex == 0) {
                                                        tick(11);
                                                    } else {
                                                        slotStats[0][2] -= 11;
                                                    }

                                                    return;
                                                } else if (slotStats[0][4] >= 36 && slotStats[0][4] < 40) {
                                                    slotStats[0][1] = 8;
                                                    if (GameData.inventory[30][0] != 11 && GameData.inventory[30][0] != 15 && GameData.inventory[30][0] != 17) {
                                                        if (GameData.inventory[30][0] != 10 && GameData.inventory[30][0] != 13 && GameData.inventory[30][0] != 16) {
                                                            bestDistances[0] = 12;
                                                            bestDistances[1] = 8;
                                                            bestDistances[2] = -2;
                                                        } else {
                                                            bestDistances[0] = 12;
                                                            bestDistances[1] = 13;
                                                            bestDistances[2] = 1;
                                                        }
                                                    } else {
                                                        bestDistances[0] = 4;
                                                        bestDistances[1] = 23;
                                                        bestDistances[2] = 4;
                                                    }

                                                    resolveMove(0, 0, 0, 4, 4);
                                                } else if (slotStats[0][4] >= 40 && slotStats[0][4] < 43) {
                                                    slotStats[0][1] = 0;
                                                    slotStats[0][3] = -7;
                                                } else if (slotStats[0][4] >= 43) {
                                                    slotStats[0][0] = 0;
                                                    slotStats[0][1] = 0;
                                                    slotStats[0][3] = -7;
                                                    slotStats[0][4] = 0;
                                                    slotStats[0][6] = 0;
                                                    commandState[0] = 0;
                                                    finished[0] = true;
                                                }

                                                return;
                                            }

                                            if (activeIndex == 0) {
                                                tick(-11);
                                            } else {
                                                slotStats[0][2] += 11;
                                            }

                                            if (slotStats[0][1] == 5) {
                                                slotStats[0][1] = 6;
                                            } else {
                                                slotStats[0][1] = 5;
                                            }

                                            if (paused) {
                                                paused = false;
                                            } else {
                                                paused = true;
                                            }

                                            return;
                                        } else {
                                            if (GameData.inventory[30][0] != 11 && GameData.inventory[30][0] != 15 && GameData.inventory[30][0] != 17) {
                                                if (GameData.inventory[30][0] != 10 && GameData.inventory[30][0] != 13 && GameData.inventory[30][0] != 16) {
                                                    slotStats[0][1] = 17;
                                                    cooldowns[0] = 7;
                                                    bestDistances[0] = 5;
                                                    bestDistances[1] = -3;
                                                    bestDistances[2] = 8;
                                                    if (slotStats[0][4] == 26) {
                                                        attackOffsets[0] = 4;
                                                        attackOffsets[1] = 24;
                                                        attackOffsets[2] = 8;
                                                        resolveMove(0, 0, 15, 0, 4);
                                                    }
                                                } else {
                                                    slotStats[0][1] = 17;
                                                    cooldowns[0] = 7;
                                                    bestDistances[0] = 5;
                                                    bestDistances[1] = -3;
                                                    bestDistances[2] = 8;
                                                    if (slotStats[0][4] == 26) {
                                                        attackOffsets[0] = 4;
                                                        attackOffsets[1] = 24;
                                                        attackOffsets[2] = 8;
                                                        resolveMove(0, 0, 15, 0, 4);
                                                    }
                                                }
                                            } else {
                                                slotStats[0][1] = 6;
                                                cooldowns[0] = 8;
                                                bestDistances[0] = 6;
                                                bestDistances[1] = 28;
                                                bestDistances[2] = -17;
                                                if (slotStats[0][4] == 26) {
                                                    attackOffsets[0] = 3;
                                                    attackOffsets[1] = 38;
                                                    attackOffsets[2] = 12;
                                                } else if (slotStats[0][4] == 27) {
                                                    attackOffsets[0] = 4;
                                                    attackOffsets[1] = 31;
                                                    attackOffsets[2] = -12;
                                                    resolveMove(0, 0, 15, 0, 4);
                                                }
                                            }

                                            return;
                                        }
                                    } else {
                                        if (GameData.inventory[30][0] != 11 && GameData.inventory[30][0] != 15 && GameData.inventory[30][0] != 17) {
                                            if (GameData.inventory[30][0] != 10 && GameData.inventory[30][0] != 13 && GameData.inventory[30][0] != 16) {
                                                slotStats[0][1] = 18;
                                            } else {
                                                slotStats[0][1] = 18;
                                            }

                                            return;
                                        }

                                        if (slotStats[0][4] == 24) {
                                            slotStats[0][1] = 18;
                                            return;
                                        }

                                        slotStats[0][1] = 14;
                                        bestDistances[0] = 2;
                                        bestDistances[1] = 32;
                                        bestDistances[2] = -10;
                                        attackOffsets[0] = 0;
                                        attackOffsets[1] = 39;
                                        attackOffsets[2] = -16;
                                        return;
                                    }
                                } else {
                                    if (GameData.inventory[30][0] != 11 && GameData.inventory[30][0] != 15 && GameData.inventory[30][0] != 17) {
                                        if (GameData.inventory[30][0] != 10 && GameData.inventory[30][0] != 13 && GameData.inventory[30][0] != 16) {
                                            slotStats[0][1] = 20;
                                            slotStats[0][3] = -30;
                                            bestDistances[0] = 7;
                                            bestDistances[1] = 6;
                                            bestDistances[2] = 5;
                                            if (slotStats[0][4] != 21) {
                                                slotStats[0][3] = -20;
                                            } else {
                                                attackOffsets[0] = 5;
                                                attackOffsets[1] = 16;
                                                attackOffsets[2] = 3;
                                                resolveMove(0, 0, 8, 0, 4);
                                            }
                                        } else {
                                            slotStats[0][1] = 20;
                                            slotStats[0][3] = -30;
                                            bestDistances[0] = 7;
                                            bestDistances[1] = 6;
                                            bestDistances[2] = 5;
                                            if (slotStats[0][4] != 21) {
                                                slotStats[0][3] = -20;
                                            } else {
                                                attackOffsets[0] = 5;
                                                attackOffsets[1] = 16;
                                                attackOffsets[2] = 3;
                                                resolveMove(0, 0, 8, 0, 4);
                                            }
                                        }
                                    } else {
                                        slotStats[0][1] = 14;
                                        bestDistances[0] = 2;
                                        if (slotStats[0][4] == 21) {
                                            bestDistances[1] = 34;
                                            bestDistances[2] = -10;
                                            attackOffsets[0] = 0;
                                            attackOffsets[1] = 39;
                                            attackOffsets[2] = -16;
                                            resolveMove(0, 0, 12, 0, 4);
                                        } else {
                                            bestDistances[1] = 25;
                                            bestDistances[2] = -10;
                                            attackOffsets[0] = 0;
                                            attackOffsets[1] = 30;
                                            attackOffsets[2] = -6;
                                        }
                                    }

                                    if (activeIndex == 0) {
                                        tick(-5);
                                    } else {
                                        slotStats[0][2] += 5;
                                    }

                                    return;
                                }
                            } else {
                                slotStats[0][1] = 24;
                                if (activeIndex == 0) {
                                    tick(-5);
                                } else {
                                    slotStats[0][2] += 5;
                                }

                                resolveMove(0, 0, 5, 0, 4);
                            }
                        }
                        break;
                    case 9:
                        if (GameData.inventory[30][0] != 11 && GameData.inventory[30][0] != 15 && GameData.inventory[30][0] != 17) {
                            if (GameData.inventory[30][0] != 10 && GameData.inventory[30][0] != 13 && GameData.inventory[30][0] != 16) {
                                if (slotStats[0][4] == 1) {
                                    if (activeIndex == 0) {
                                        tick(-2);
                                    } else {
                                        slotStats[0][2] += 2;
                                    }

                                    slotStats[0][1] = 21;
                                    slotStats[0][3] = 0;
                                    bestDistances[0] = 8;
                                    bestDistances[1] = 16;
                                    bestDistances[2] = -6;
                                    attackOffsets[0] = 6;
                                    attackOffsets[1] = 15;
                                    attackOffsets[2] = 3;
                                    tick2(1);
                                } else if (slotStats[0][4] == 2) {
                                    if (activeIndex == 0) {
                                        tick(-2);
                                    } else {
                                        slotStats[0][2] += 2;
                                    }

                                    slotStats[0][1] = 21;
                                    bestDistances[0] = 9;
                                    bestDistances[1] = 5;
                                    bestDistances[2] = -34;
                                    attackOffsets[0] = 7;
                                    attackOffsets[1] = 27;
                                    attackOffsets[2] = -4;
                                    resolveMove(0, 0, 10, 1, 0);
                                } else if (slotStats[0][4] == 3) {
                                    slotStats[0][1] = 22;
                                    bestDistances[0] = 10;
                                    bestDistances[1] = -29;
                                    bestDistances[2] = -18;
                                    attackOffsets[0] = 8;
                                    attackOffsets[1] = -1;
                                    attackOffsets[2] = -28;
                                } else if (slotStats[0][4] >= 4 && slotStats[0][4] <= 7) {
                                    slotStats[0][1] = 18;
                                    if (slotStats[0][4] == 4) {
                                        attackOffsets[0] = 9;
                                        attackOffsets[1] = -16;
                                        attackOffsets[2] = -2;
                                        finished[0] = true;
                                    }
                                } else if (slotStats[0][4] == 8) {
                                    slotStats[0][4] = 0;
                                    slotStats[0][0] = 0;
                                    slotStats[0][1] = 0;
                                    slotStats[0][3] = -7;
                                    slotStats[0][6] = 0;
                                    if (nextScreen == 104 && activeIndex == 0) {
                                        inputState = 0;
                                        cooldown = 0;
                                    }
                                }
                            } else if (slotStats[0][4] == 1) {
                                if (activeIndex == 0) {
                                    tick(-2);
                                } else {
                                    slotStats[0][2] += 2;
                                }

                                slotStats[0][1] = 21;
                                slotStats[0][3] = 0;
                                bestDistances[0] = 8;
                                bestDistances[1] = 20;
                                bestDistances[2] = -7;
                                attackOffsets[0] = 6;
                                attackOffsets[1] = 15;
                                attackOffsets[2] = 3;
                                tick2(1);
                            } else if (slotStats[0][4] == 2) {
                                if (activeIndex == 0) {
                                    tick(-2);
                                } else {
                                    slotStats[0][2] += 2;
                                }

                                slotStats[0][1] = 21;
                                bestDistances[0] = 9;
                                bestDistances[1] = 8;
                                bestDistances[2] = -35;
                                attackOffsets[0] = 7;
                                attackOffsets[1] = 27;
                                attackOffsets[2] = -4;
                                resolveMove(0, 0, 10, 1, 0);
                            } else if (slotStats[0][4] == 3) {
                                slotStats[0][1] = 22;
                                bestDistances[0] = 10;
                                bestDistances[1] = -31;
                                bestDistances[2] = -20;
                                attackOffsets[0] = 8;
                                attackOffsets[1] = -1;
                                attackOffsets[2] = -28;
                            } else if (slotStats[0][4] >= 4 && slotStats[0][4] <= 7) {
                                slotStats[0][1] = 18;
                                if (slotStats[0][4] == 4) {
                                    attackOffsets[0] = 9;
                                    attackOffsets[1] = -16;
                                    attackOffsets[2] = -2;
                                    finished[0] = true;
                                }
                            } else if (slotStats[0][4] == 8) {
                                slotStats[0][4] = 0;
                                slotStats[0][0] = 0;
                                slotStats[0][1] = 0;
                                slotStats[0][3] = -7;
                                slotStats[0][6] = 0;
                                if (nextScreen == 104 && activeIndex == 0) {
                                    inputState = 0;
                                    cooldown = 0;
                                }
                            }
                        } else if (slotStats[0][4] == 1) {
                            if (activeIndex == 0) {
                                tick(-2);
                            } else {
                                slotStats[0][2] += 2;
                            }

                            slotStats[0][1] = 15;
                            slotStats[0][3] = 0;
                            bestDistances[0] = 9;
                            bestDistances[1] = -9;
                            bestDistances[2] = -23;
                        } else if (slotStats[0][4] == 2) {
                            if (activeIndex == 0) {
                                tick(-2);
                            } else {
                                slotStats[0][2] += 2;
                            }

                            slotStats[0][1] = 18;
                            bestDistances[0] = 2;
                            bestDistances[1] = 16;
                            bestDistances[2] = -4;
                            attackOffsets[0] = 7;
                            attackOffsets[1] = 12;
                            attackOffsets[2] = 3;
                            tick2(1);
                        } else if (slotStats[0][4] == 3) {
                            if (activeIndex == 0) {
                                tick(-2);
                            } else {
                                slotStats[0][2] += 2;
                            }

                            slotStats[0][1] = 21;
                            slotStats[0][3] -= 10;
                            bestDistances[0] = 7;
                            bestDistances[1] = -1;
                            bestDistances[2] = -36;
                            attackOffsets[0] = 8;
                            attackOffsets[1] = 21;
                            attackOffsets[2] = -5;
                            resolveMove(0, 0, 12, 0, 0);
                        } else if (slotStats[0][4] >= 4 && slotStats[0][4] <= 7) {
                            if (slotStats[0][4] == 4) {
                                if (activeIndex == 0) {
                                    tick(-2);
                                } else {
                                    slotStats[0][2] += 2;
                                }

                                slotStats[0][1] = 21;
                                slotStats[0][3] -= 10;
                                bestDistances[0] = 3;
                                bestDistances[1] = -1;
                                bestDistances[2] = -8;
                                attackOffsets[0] = 2;
                                attackOffsets[1] = 10;
                                attackOffsets[2] = -32;
                            } else {
                                if (slotStats[0][4] == 5) {
                                    finished[0] = true;
                                }

                                slotStats[0][1] = 18;
                                slotStats[0][3] = 0;
                            }
                        } else if (slotStats[0][4] == 8) {
                            slotStats[0][1] = 0;
                            slotStats[0][3] = -7;
                        } else if (slotStats[0][4] == 9) {
                            slotStats[0][4] = 0;
                            slotStats[0][0] = 0;
                            slotStats[0][1] = 0;
                            slotStats[0][3] = -7;
                            slotStats[0][6] = 0;
                            if (nextScreen == 104 && activeIndex == 0) {
                                inputState = 0;
                                cooldown = 0;
                            }
                        }
                        break;
                    case 10:
                        if (GameData.inventory[30][0] != 11 && GameData.inventory[30][0] != 15 && GameData.inventory[30][0] != 17) {
                            if (GameData.inventory[30][0] != 10 && GameData.inventory[30][0] != 13 && GameData.inventory[30][0] != 16) {
                                if (slotStats[0][4] == 1) {
                                    if (!isSlotReady(0)) {
                                        if (activeIndex == 0) {
                                            tick(-8);
                                        } else {
                                            slotStats[0][2] += 8;
                                        }
                                    }

                                    slotStats[0][1] = 21;
                                    slotStats[0][3] = 0;
                                    bestDistances[0] = 2;
                                    bestDistances[1] = 20;
                                    bestDistances[2] = -5;
                                } else if (slotStats[0][4] == 2) {
                                    if (!isSlotReady(0)) {
                                        if (activeIndex == 0) {
                                            tick(-8);
                                        } else {
                                            slotStats[0][2] += 8;
                                        }
                                    }

                                    slotStats[0][1] = 22;
                                    bestDistances[0] = 13;
                                    bestDistances[1] = -30;
                                    bestDistances[2] = -16;
                                } else if (slotStats[0][4] != 3 && slotStats[0][4] != 4 && slotStats[0][4] != 5) {
                                    if (slotStats[0][4] == 6 || slotStats[0][4] == 7) {
                                        slotStats[0][1] = 18;
                                    } else if (slotStats[0][4] == 8) {
                                        slotStats[0][0] = 0;
                                        slotStats[0][1] = 0;
                                        slotStats[0][3] = -7;
                                        slotStats[0][4] = 0;
                                        slotStats[0][6] = 0;
                                        finished[0] = true;
                                    }
                                } else {
                                    if (!isSlotReady(0)) {
                                        if (activeIndex == 0) {
                                            tick(-8);
                                        } else {
                                            slotStats[0][2] += 8;
                                        }
                                    }

                                    slotStats[0][1] = 6;
                                    cooldowns[0] = 8;
                                    bestDistances[0] = 14;
                                    bestDistances[1] = 21;
                                    bestDistances[2] = -16;
                                    if (slotStats[0][4] == 3) {
                                        targets[0][0] = 20;
                                        targets[0][1] = -10;
                                        targets[0][2] = 0;
                                        attackOffsets[0] = 11;
                                        attackOffsets[1] = 34;
                                        attackOffsets[2] = 16;
                                        tick2(1);
                                    } else if (slotStats[0][4] == 4) {
                                        targets[0][0] = 21;
                                        targets[0][1] = -23;
                                        targets[0][2] = 0;
                                        attackOffsets[0] = 12;
                                        attackOffsets[1] = 27;
                                        attackOffsets[2] = -8;
                                        resolveMove(0, 0, 12, 2, 0);
                                    } else if (slotStats[0][4] == 5) {
                                        targets[0][0] = 22;
                                        targets[0][1] = -33;
                                        targets[0][2] = 0;
                                    }
                                }
                            } else if (slotStats[0][4] == 1) {
                                if (!isSlotReady(0)) {
                                    if (activeIndex == 0) {
                                        tick(-8);
                                    } else {
                                        slotStats[0][2] += 8;
                                    }
                                }

                                slotStats[0][1] = 21;
                                slotStats[0][3] = 0;
                                bestDistances[0] = 2;
                                bestDistances[1] = 25;
                                bestDistances[2] = -2;
                            } else if (slotStats[0][4] == 2) {
                                if (!isSlotReady(0)) {
                                    if (activeIndex == 0) {
                                        tick(-8);
                                    } else {
                                        slotStats[0][2] += 8;
                                    }
                                }

                                slotStats[0][1] = 22;
                                bestDistances[0] = 13;
                                bestDistances[1] = -30;
                                bestDistances[2] = -16;
                            } else if (slotStats[0][4] != 3 && slotStats[0][4] != 4 && slotStats[0][4] != 5) {
                                if (slotStats[0][4] == 6 || slotStats[0][4] == 7) {
                                    slotStats[0][1] = 18;
                                } else if (slotStats[0][4] == 8) {
                                    slotStats[0][0] = 0;
                                    slotStats[0][1] = 0;
                                    slotStats[0][3] = -7;
                                    slotStats[0][4] = 0;
                                    slotStats[0][6] = 0;
                                    finished[0] = true;
                                }
                            } else {
                                if (!isSlotReady(0)) {
                                    if (activeIndex == 0) {
                                        tick(-8);
                                    } else {
                                        slotStats[0][2] += 8;
                                    }
                                }

                                slotStats[0][1] = 6;
                                cooldowns[0] = 8;
                                bestDistances[0] = 14;
                                bestDistances[1] = 27;
                                bestDistances[2] = -19;
                                if (slotStats[0][4] == 3) {
                                    targets[0][0] = 20;
                                    targets[0][1] = -10;
                                    targets[0][2] = 0;
                                    attackOffsets[0] = 11;
                                    attackOffsets[1] = 34;
                                    attackOffsets[2] = 16;
                                    tick2(1);
                                } else if (slotStats[0][4] == 4) {
                                    targets[0][0] = 21;
                                    targets[0][1] = -23;
                                    targets[0][2] = 0;
                                    attackOffsets[0] = 12;
                                    attackOffsets[1] = 27;
                                    attackOffsets[2] = -8;
                                    resolveMove(0, 0, 12, 2, 0);
                                } else if (slotStats[0][4] == 5) {
                                    targets[0][0] = 22;
                                    targets[0][1] = -33;
                                    targets[0][2] = 0;
                                }
                            }
                        } else if (slotStats[0][4] == 1) {
                            if (!isSlotReady(0)) {
                                if (activeIndex == 0) {
                                    tick(-8);
                                } else {
                                    slotStats[0][2] += 8;
                                }
                            }

                            slotStats[0][1] = 21;
                            slotStats[0][3] = 0;
                            bestDistances[0] = 2;
                            bestDistances[1] = 30;
                            bestDistances[2] = -15;
                        } else if (slotStats[0][4] == 2) {
                            if (!isSlotReady(0)) {
                                if (activeIndex == 0) {
                                    tick(-8);
                                } else {
                                    slotStats[0][2] += 8;
                                }
                            }

                            slotStats[0][1] = 22;
                            bestDistances[0] = 5;
                            bestDistances[1] = -30;
                            bestDistances[2] = -12;
                        } else if (slotStats[0][4] != 3 && slotStats[0][4] != 4 && slotStats[0][4] != 5) {
                            if (slotStats[0][4] == 6 || slotStats[0][4] == 7) {
                                slotStats[0][1] = 18;
                            } else if (slotStats[0][4] == 8) {
                                slotStats[0][0] = 0;
                                slotStats[0][1] = 0;
                                slotStats[0][3] = -7;
                                slotStats[0][4] = 0;
                                slotStats[0][6] = 0;
                                finished[0] = true;
                            }
                        } else {
                            if (!isSlotReady(0)) {
                                if (activeIndex == 0) {
                                    tick(-8);
                                } else {
                                    slotStats[0][2] += 8;
                                }
                            }

                            slotStats[0][1] = 6;
                            cooldowns[0] = 8;
                            bestDistances[0] = 6;
                            bestDistances[1] = 28;
                            bestDistances[2] = -17;
                            if (slotStats[0][4] == 3) {
                                targets[0][0] = 20;
                                targets[0][1] = -10;
                                targets[0][2] = 0;
                                attackOffsets[0] = 3;
                                attackOffsets[1] = 38;
                                attackOffsets[2] = 12;
                                tick2(1);
                            } else if (slotStats[0][4] == 4) {
                                targets[0][0] = 21;
                                targets[0][1] = -23;
                                targets[0][2] = 0;
                                attackOffsets[0] = 4;
                                attackOffsets[1] = 31;
                                attackOffsets[2] = -12;
                                resolveMove(0, 0, 12, 2, 0);
                            } else if (slotStats[0][4] == 5) {
                                targets[0][0] = 22;
                                targets[0][1] = -33;
                                targets[0][2] = 0;
                            }
                        }
                }
                break;
            case 4:
                slotStats[0][3] = 0;
                ++slotStats[0][4];
                if (slotStats[0][4] < 4) {
                    slotStats[0][1] = 9;
                    if (activeIndex == 0) {
                        tick(2);
                    } else {
                        slotStats[0][2] -= 2;
                    }

                    if (slotStats[0][4] == 1) {
                        if (saveManager.nextRandom(2) == 0) {
                            tick2(2);
                        } else if (saveManager.nextRandom(2) == 0) {
                            tick2(5);
                        } else {
                            tick2(8);
                        }
                    } else if (slotStats[0][4] == 2) {
                        targets[0][0] = 0;
                        targets[0][1] = 5;
                        targets[0][2] = -18;
                    } else if (slotStats[0][4] == 3) {
                        targets[0][0] = 1;
                        targets[0][1] = 8;
                        targets[0][2] = -11;
                    }
                } else {
                    slotStats[0][7] = 0;
                    slotStats[0][0] = 0;
                    slotStats[0][1] = 0;
                    slotStats[0][3] = -7;
                    slotStats[0][4] = 0;
                    slotStats[0][6] = 0;
                    finished[0] = true;
                }
                break;
            case 5:
                slotStats[0][3] = 0;
                ++slotStats[0][4];
                if (slotStats[0][4] < 4) {
                    slotStats[0][1] = 23;
                    if (activeIndex == 0) {
                        tick(2);
                    } else {
                        slotStats[0][2] -= 2;
                    }

                    if (GameData.inventory[30][0] != 11 && GameData.inventory[30][0] != 15 && GameData.inventory[30][0] != 17) {
                        if (GameData.inventory[30][0] != 10 && GameData.inventory[30][0] != 13 && GameData.inventory[30][0] != 16) {
                            bestDistances[0] = 11;
                            bestDistances[1] = 0;
                            bestDistances[2] = -15;
                        } else {
                            bestDistances[0] = 11;
                            bestDistances[1] = -2;
                            bestDistances[2] = -16;
                        }
                    } else {
                        bestDistances[0] = 3;
                        bestDistances[1] = -1;
                        bestDistances[2] = -15;
                    }

                    targets[0][0] = 10 + slotStats[0][4];
                } else {
                    slotStats[0][0] = 0;
                    slotStats[0][1] = 0;
                    slotStats[0][3] = -7;
                    slotStats[0][4] = 0;
                    slotStats[0][6] = 0;
                    finished[0] = true;
                }
                break;
            case 6:
                ++slotStats[0][4];
                if (slotStats[0][4] == 1) {
                    slotStats[0][1] = 10;
                    slotStats[0][2] -= 10;
                    slotStats[0][3] -= 10;
                    tick2(8);
                } else if (slotStats[0][4] == 2) {
                    slotStats[0][1] = 10;
                    slotStats[0][2] -= 10;
                    slotStats[0][3] -= 10;
                } else if (slotStats[0][4] == 3) {
                    slotStats[0][1] = 10;
                    slotStats[0][2] -= 10;
                    slotStats[0][3] += 10;
                } else if (slotStats[0][4] == 4) {
                    slotStats[0][1] = 10;
                    slotStats[0][2] -= 10;
                    slotStats[0][3] += 10;
                } else if (slotStats[0][4] == 5) {
                    slotStats[0][1] = 10;
                    slotStats[0][2] -= 5;
                    slotStats[0][3] += 5;
                } else if (slotStats[0][4] == 6) {
                    slotStats[0][1] = 11;
                    slotStats[0][2] -= 5;
                    slotStats[0][3] += 5;
                } else if (slotStats[0][4] == 7) {
                    slotStats[0][1] = 10;
                    slotStats[0][2] -= 3;
                    slotStats[0][3] -= 3;
                } else if (slotStats[0][4] == 8) {
                    slotStats[0][1] = 11;
                    slotStats[0][2] -= 3;
                    slotStats[0][3] = 0;
                    slotStats[0][0] = 7;
                    slotStats[0][4] = 0;
                    finished[0] = true;
                }
                break;
            case 7:
                slotStats[0][1] = 11;
                break;
            case 8:
                ++slotStats[0][4];
                if (slotStats[0][4] >= 6) {
                    slotStats[0][0] = 0;
                    slotStats[0][1] = 0;
                    slotStats[0][3] = -7;
                    slotStats[0][4] = 0;
                    slotStats[0][6] = 0;
                    finished[0] = true;
                }
                break;
            case 9:
                slotStats[0][3] = 0;
                ++slotStats[0][4];
                if (slotStats[0][4] < 4) {
                    slotStats[0][1] = 23;
                    if (GameData.inventory[30][0] != 11 && GameData.inventory[30][0] != 15 && GameData.inventory[30][0] != 17) {
                        if (GameData.inventory[30][0] != 10 && GameData.inventory[30][0] != 13 && GameData.inventory[30][0] != 16) {
                            bestDistances[0] = 11;
                            bestDistances[1] = 0;
                            bestDistances[2] = -15;
                        } else {
                            bestDistances[0] = 11;
                            bestDistances[1] = -2;
                            bestDistances[2] = -16;
                        }
                    } else {
                        bestDistances[0] = 3;
                        bestDistances[1] = -1;
                        bestDistances[2] = -15;
                    }
                } else {
                    slotStats[0][0] = 0;
                    slotStats[0][1] = 0;
                    slotStats[0][3] = -7;
                    slotStats[0][4] = 0;
                    slotStats[0][6] = 0;
                    finished[0] = true;
                }
        }

    }

    /*
     * Holds per-slot state for three slots, one row each in slotStats, cooldowns, targets and
     * markerPos. order holds each slot's place, and places are spaced 35 apart in column 2.
     */

	/**
	 * Advances slot 1 by one step. Column 0 of its slotStats row picks the state, column 4 counts
	 * calls spent in it, and column 2 is the coordinate compared with the active slot. Column 5
	 * picks the walking direction: 2 lowers column 2, 3 raises it. Every state that ends resets
	 * column 4, so the next state counts from 1.
	 */
	void advanceState(){
		// Cleared on every call so a value from an earlier frame never carries over; states that
		// need one set it again. 99 stays in targets[1][0] when no state sets a target.
		this.cooldowns[1] = 0;
		this.targets[1][0] = 99;
		switch (this.slotStats[1][0]) {
		case 0:
			// Input and cooldown reset only on screen 104, while slot 1 is active and actionDone
			// is 0.
			if (this.nextScreen == 104 && this.activeIndex == 1 && this.actionDone == 0) {
				this.inputState = 0;
				this.cooldown = 0;
			}
			this.slotStats[1][1] = 0;
			// Idle calls alternate column 3 between -3 and -4; any other value becomes -3.
			if (this.slotStats[1][3] == -3) {
				this.slotStats[1][3] = -4;
			} else {
				this.slotStats[1][3] = -3;
			}
			// The gap is compared with 35 times the active slot's order minus slot 1's order, e.g.
			// order[1] = 0 and active order 2 gives 70. Below it, slot 1 holds its stance if
			// ready, else walks with direction 3. Above it, slot 1 walks with direction 2. Exactly
			// on it, slot 1 holds its stance. Equal orders match no branch and leave slot 1 idle.
			if (this.activeIndex != 1) {
				int gap = this.slotStats[1][2] - this.slotStats[this.activeIndex][2];
				if (this.order[1] == 0) {
					if (this.order[this.activeIndex] == 1) {
						if (gap < 35) {
							if (isSlotReady(1)) {
								setStance(1, false);
							} else {
								this.slotStats[1][0] = 1;
								this.slotStats[1][5] = 3;
							}
						} else if (gap > 35) {
							this.slotStats[1][0] = 1;
							this.slotStats[1][5] = 2;
						} else {
							setStance(1, false);
						}
					} else if (this.order[this.activeIndex] == 2) {
						if (gap < 70) {
							if (isSlotReady(1)) {
								setStance(1, false);
							} else {
								this.slotStats[1][0] = 1;
								this.slotStats[1][5] = 3;
							}
						} else if (gap > 70) {
							this.slotStats[1][0] = 1;
							this.slotStats[1][5] = 2;
						} else {
							setStance(1, false);
						}
					}
				} else if (this.order[1] == 1) {
					if (this.order[this.activeIndex] == 0) {
						if (gap < -35) {
							if (isSlotReady(1)) {
								setStance(1, false);
							} else {
								this.slotStats[1][0] = 1;
								this.slotStats[1][5] = 3;
							}
						} else if (gap > -35) {
							this.slotStats[1][0] = 1;
							this.slotStats[1][5] = 2;
						} else {
							setStance(1, false);
						}
					} else if (this.order[this.activeIndex] == 2) {
						if (gap < 35) {
							if (isSlotReady(1)) {
								setStance(1, false);
							} else {
								this.slotStats[1][0] = 1;
								this.slotStats[1][5] = 3;
							}
						} else if (gap > 35) {
							this.slotStats[1][0] = 1;
							this.slotStats[1][5] = 2;
						} else {
							setStance(1, false);
						}
					}
				} else if (this.order[1] == 2) {
					if (this.order[this.activeIndex] == 0) {
						if (gap < -70) {
							if (isSlotReady(1)) {
								setStance(1, false);
							} else {
								this.slotStats[1][0] = 1;
								this.slotStats[1][5] = 3;
							}
						} else if (gap > -70) {
							this.slotStats[1][0] = 1;
							this.slotStats[1][5] = 2;
						} else {
							setStance(1, false);
						}
					} else if (this.order[this.activeIndex] == 1) {
						if (gap < -35) {
							if (isSlotReady(1)) {
								setStance(1, false);
							} else {
								this.slotStats[1][0] = 1;
								this.slotStats[1][5] = 3;
							}
						} else if (gap > -35) {
							this.slotStats[1][0] = 1;
							this.slotStats[1][5] = 2;
						} else {
							setStance(1, false);
						}
					}
				}
			}
			break;
		case 1:
			this.slotStats[1][3] = 0;
			// When slot 1 is active the step goes through tick; otherwise column 2 changes
			// directly. A positive tick argument pairs with a decrease. Direction 3 stops moving
			// once the slot is ready.
			if (this.slotStats[1][5] == 2) {
				if (this.activeIndex == 1) {
					tick(6);
				} else {
					int tmp = 1;
					this.slotStats[tmp][2] -= 6;
				}
			} else if (this.slotStats[1][5] == 3 &&  !isSlotReady(1)) {
				if (this.activeIndex == 1) {
					tick(-6);
				} else {
					int tmp = 1;
					this.slotStats[tmp][2] += 6;
				}
			} 
			this.slotStats[1][4] += 1;
			if (this.activeIndex != 1) {
				// A gap within 5 of the expected spacing snaps column 2 to the home value 60 - 35
				// * order[1]: 60, 25 or -10 for order 0, 1, 2. Reaching home, snapped or not, ends
				// the walk.
				int gap = this.slotStats[1][2] - this.slotStats[this.activeIndex][2];
				if (this.order[1] == 0) {
					if (this.order[this.activeIndex] == 1) {
						if (gap > 29 && gap < 41) {
							this.slotStats[1][2] = 60;
						}
					} else if (this.order[this.activeIndex] == 2) {
						if (gap > 64 && gap < 76) {
							this.slotStats[1][2] = 60;
						}
					}
				} else if (this.order[1] == 1) {
					if (this.order[this.activeIndex] == 0) {
						if (gap > -41 && gap < -29) {
							this.slotStats[1][2] = 25;
						}
					} else if (this.order[this.activeIndex] == 2) {
						if (gap > 29 && gap < 41) {
							this.slotStats[1][2] = 25;
						}
					}
				} else if (this.order[1] == 2) {
					if (this.order[this.activeIndex] == 0) {
						if (gap > -76 && gap < -64) {
							this.slotStats[1][2] = -10;
						}
					} else if (this.order[this.activeIndex] == 1) {
						if (gap > -41 && gap < -29) {
							this.slotStats[1][2] = -10;
						}
					}
				}
				if (this.slotStats[1][2] == 60 - 35 * this.order[1]) {
					this.slotStats[1][4] = 0;
					this.slotStats[1][0] = 0;
				}
			}
			// The walk also ends after four calls, whatever the distance.
			if (this.slotStats[1][4] == 4) {
				this.slotStats[1][4] = 0;
				this.slotStats[1][0] = 0;
			}
			// Column 1 reads 2 on even counts, including a count just reset to 0, and the count
			// itself, 1 or 3, on odd ones.
			if (this.slotStats[1][4] % 2 == 0) {
				if (GameData.flags[1] == 1 && this.activeIndex == 1) {
					tick2(16);
				}
				this.slotStats[1][1] = 2;
			} else {
				this.slotStats[1][1] = this.slotStats[1][4];
			}
			break;
		case 2:
			this.targets[1][0] = 0;
			// pending 2 is the second phase: three steps of 4, then the state ends. The first
			// phase steps 15 and flips paused on each call. pending becomes 2 only when another
			// slot is active.
			if (this.pending == 2) {
				this.slotStats[1][1] = 0;
				this.slotStats[1][3] = -3;
				if (this.slotStats[1][5] == 2) {
					if (this.activeIndex == 1) {
						tick(4);
					} else {
						int tmp = 1;
						this.slotStats[tmp][2] -= 4;
					}
				} else if (this.slotStats[1][5] == 3) {
					if (!isSlotReady(1)) {
						if (this.activeIndex == 1) {
							tick(-4);
						} else {
							int tmp = 1;
							this.slotStats[tmp][2] += 4;
						}
					}
				}
				this.slotStats[1][4] += 1;
				if (this.slotStats[1][4] == 3) {
					this.pending = 0;
					this.slotStats[1][4] = 0;
					this.slotStats[1][0] = 0;
					this.finished[1] = true;
				}
			} else {
				this.slotStats[1][3] = 0;
				if (this.slotStats[1][5] == 2) {
					if (this.activeIndex == 1) {
						tick(15);
					} else {
						int tmp = 1;
						this.slotStats[tmp][2] -= 15;
					}
					this.slotStats[1][1] = 10;
				} else if (this.slotStats[1][5] == 3) {
					if (!isSlotReady(1)) {
						if (this.activeIndex == 1) {
							tick(-15);
						} else {
							int tmp = 1;
							this.slotStats[tmp][2] += 15;
						}
					}
					this.slotStats[1][1] = 8;
				}
				if (this.activeIndex == 1) {
					tick2(16);
				}
				if (this.paused) {
					this.paused = false;
				} else {
					this.paused = true;
				}
				if (this.activeIndex != 1) {
					this.pending = 2;
					this.finished[1] = false;
				}
			}
			break;
		case 3:
			this.slotStats[1][3] = 0;
			this.slotStats[1][4] += 1;
			// Column 6 selects the move. Each branch keys on the call count in column 4 and ends
			// by clearing columns 0, 4 and 6.
			switch (this.slotStats[1][6]) {
			case 0:
				if (this.slotStats[1][4] == 1) {
					if (!isSlotReady(1)) {
						if (this.activeIndex == 1) {
							tick(-4);
						} else {
							int tmp = 1;
							this.slotStats[tmp][2] += 4;
						}
					}
					this.slotStats[1][1] = 16;
					this.cooldowns[1] = 8;
					tick2(1);
				} else if (this.slotStats[1][4] == 2) {
					if (!isSlotReady(1)) {
						if (this.activeIndex == 1) {
							tick(-8);
						} else {
							int tmp = 1;
							this.slotStats[tmp][2] += 8;
						}
					}
					this.slotStats[1][1] = 17;
					this.cooldowns[1] = 28;
					this.targets[1][0] = 1;
					this.targets[1][1] = -2;
					this.targets[1][2] = -4;
					resolveMove(1, 0, 10, 0, 0);
				} else if (this.slotStats[1][4] == 3 || this.slotStats[1][4] == 4) {
					this.slotStats[1][1] = 17;
					if (this.slotStats[1][4] == 3 && !isSlotReady(1)) {
						if (this.activeIndex == 1) {
							tick(-4);
						} else {
							int tmp = 1;
							this.slotStats[tmp][2] += 4;
						}
					}
					this.cooldowns[1] = 28;
				} else if (this.slotStats[1][4] == 5 || this.slotStats[1][4] == 6) {
					this.slotStats[1][1] = 0;
					this.slotStats[1][3] = -3;
				} else if (this.slotStats[1][4] == 7) {
					this.slotStats[1][0] = 0;
					this.slotStats[1][1] = 0;
					this.slotStats[1][3] = -3;
					this.slotStats[1][4] = 0;
					this.slotStats[1][6] = 0;
					this.finished[1] = true;
				}
				break;
			case 1:
			case 10:
				if (this.slotStats[1][4] == 1) {
					this.slotStats[1][1] = 10;
				} else if (this.slotStats[1][4] == 2) {
					this.slotStats[1][1] = 10;
					this.cooldowns[1] = -9;
					this.targets[1][0] = 2;
					this.targets[1][1] = 7;
					this.targets[1][2] = -7;
					// skillFrames[1] guards the marker, so it is placed once; this method never
					// clears the guard.
					if (this.skillFrames[1] == 0) {
						tick2(11);
						this.markerPos[1][3] = 0;
						// The marker starts 15 below slot 1's column 2.
						this.markerPos[1][1] = this.slotStats[1][2] - 15;
						this.skillFrames[1] = 1;
						this.activeSkills[1] = 0;
					}
				} else if (this.slotStats[1][4] == 3) {
					this.slotStats[1][1] = 10;
					this.cooldowns[1] = -11;
					this.targets[1][0] = 3;
					this.targets[1][1] = 10;
					this.targets[1][2] = -7;
				} else if (this.slotStats[1][4] == 4) {
					this.slotStats[1][1] = 10;
					this.cooldowns[1] = -13;
					this.targets[1][0] = 4;
					this.targets[1][1] = 13;
					this.targets[1][2] = -4;
				} else if (this.slotStats[1][4] == 5 || this.slotStats[1][4] == 6) {
					this.slotStats[1][1] = 0;
					this.slotStats[1][3] = -3;
				} else if (this.slotStats[1][4] == 7) {
					this.slotStats[1][4] = 0;
					this.slotStats[1][0] = 0;
					this.slotStats[1][1] = 0;
					this.slotStats[1][3] = -3;
					this.slotStats[1][6] = 0;
					this.finished[1] = true;
					if (this.nextScreen == 104 && this.activeIndex == 1) {
						this.inputState = 0;
						this.cooldown = 0;
					}
				}
				break;
			case 2:
				if (this.slotStats[1][4] == 1 || this.slotStats[1][4] == 2 || this.slotStats[1][4] == 3) {
					if (this.slotStats[1][4] == 1) {
						tick2(15);
					}
					this.slotStats[1][1] = 11;
					this.slotStats[1][3] = 3;
				} else {
					this.slotStats[1][1] = 12;
					this.slotStats[1][3] = 2;
					this.cooldowns[1] = 4;
					// Sub-mode 2 continues into case 3 with the same count. The guard set here
					// keeps case 3 from replacing activeSkills 1 with 2 at count 7.
					if (this.slotStats[1][4] == 7 && this.skillFrames[1] == 0) {
						this.markerPos[1][3] = 0;
						this.markerPos[1][1] = this.slotStats[1][2];
						this.skillFrames[1] = 1;
						this.activeSkills[1] = 1;
					} else if (this.slotStats[1][4] == 12) {
						this.cooldowns[1] = 0;
						this.slotStats[1][4] = 0;
						this.slotStats[1][0] = 0;
						this.slotStats[1][1] = 0;
						this.slotStats[1][3] = -3;
						this.slotStats[1][6] = 0;
						this.finished[1] = true;
					}
				}
				// continues into the handling shared with case 3
			case 3:
				if (this.slotStats[1][4] == 1 || this.slotStats[1][4] == 2 || this.slotStats[1][4] == 3) {
					if (this.slotStats[1][4] == 1) {
						tick2(15);
					}
					this.slotStats[1][1] = 11;
					this.slotStats[1][3] = 3;
				} else {
					this.slotStats[1][1] = 12;
					this.slotStats[1][3] = 2;
					this.cooldowns[1] = 4;
					if (this.slotStats[1][4] == 7 && this.skillFrames[1] == 0) {
						this.markerPos[1][3] = 0;
						this.skillFrames[1] = 1;
						this.activeSkills[1] = 2;
					} else if (this.slotStats[1][4] == 12) {
						this.slotStats[1][4] = 0;
						this.slotStats[1][0] = 0;
						this.slotStats[1][1] = 0;
						this.slotStats[1][3] = -3;
						this.slotStats[1][6] = 0;
						this.cooldowns[1] = 0;
						this.finished[1] = true;
					}
				}
				break;
			case 4:
			case 5:
				if (this.slotStats[1][4] == 1 || this.slotStats[1][4] == 2 || this.slotStats[1][4] == 3) {
					this.slotStats[1][1] = 11;
					this.slotStats[1][3] = 3;
					if (this.slotStats[1][4] == 3) {
						tick2(15);
					}
				} else if (this.slotStats[1][4] == 4 || this.slotStats[1][4] == 5 || this.slotStats[1][4] == 6) {
					this.slotStats[1][1] = 12;
					this.slotStats[1][3] = 2;
					this.cooldowns[1] = 4;
				} else {
					this.slotStats[1][1] = 13;
					this.slotStats[1][3] = 2;
					this.cooldowns[1] = -5;
					// Sub-mode 4 sends the marker with direction 3 and sub-mode 5 with direction
					// 4. The move lasts 20 calls.
					if (this.slotStats[1][4] == 10 && this.skillFrames[1] == 0) {
						this.markerPos[1][3] = 0;
						this.skillFrames[1] = 1;
						this.activeSkills[1] = (byte)(this.slotStats[1][6] == 4 ? 3 : 4);
					} else if (this.slotStats[1][4] == 20) {
						this.slotStats[1][4] = 0;
						this.slotStats[1][0] = 0;
						this.slotStats[1][1] = 0;
						this.slotStats[1][3] = -3;
						this.slotStats[1][6] = 0;
						this.cooldowns[1] = 0;
						this.finished[1] = true;
					}
				}
				break;
			case 6:
			case 8:
				if (this.slotStats[1][4] == 1) {
					if (this.activeIndex == 1) {
						tick(-2);
					} else {
						int tmp = 1;
						this.slotStats[tmp][2] += 2;
					}
					this.slotStats[1][1] = 8;
					this.cooldowns[1] = 4;
					tick2(1);
				} else if (this.slotStats[1][4] == 2) {
					if (this.activeIndex == 1) {
						tick(-2);
					} else {
						int tmp = 1;
						this.slotStats[tmp][2] += 2;
					}
					this.slotStats[1][1] = 9;
					this.cooldowns[1] = 18;
					this.targets[1][0] = 0;
					this.targets[1][1] = 12;
					this.targets[1][2] = -5;
					resolveMove(1, 0, 10, 0, 0);
				} else if (this.slotStats[1][4] == 3 || this.slotStats[1][4] == 4 || this.slotStats[1][4] == 5) {
					this.slotStats[1][1] = 9;
					this.cooldowns[1] = 18;
					// finished is raised at count 3, before the reset at count 6, so the end
					// branch leaves it set.
					if (this.slotStats[1][4] == 3) {
						this.finished[1] = true;
					}
				} else if (this.slotStats[1][4] == 6) {
					this.slotStats[1][0] = 0;
					this.slotStats[1][1] = 0;
					this.slotStats[1][3] = -3;
					this.slotStats[1][4] = 0;
					this.slotStats[1][6] = 0;
					if (this.nextScreen == 104 && this.activeIndex == 1) {
						this.inputState = 0;
						this.cooldown = 0;
					}
				}
				break;
			case 7:
				if (this.slotStats[1][4] == 1) {
					this.slotStats[1][1] = 16;
					this.cooldowns[1] = 8;
					tick2(1);
				} else if (this.slotStats[1][4] == 2) {
					if (this.activeIndex == 1) {
						tick(-4);
					} else {
						int tmp = 1;
						this.slotStats[tmp][2] += 4;
					}
					this.slotStats[1][1] = 17;
					this.cooldowns[1] = 28;
					this.targets[1][0] = 1;
					this.targets[1][1] = -2;
					this.targets[1][2] = -4;
					resolveMove(1, 0, 10, 0, 0);
				} else if (this.slotStats[1][4] == 3) {
					this.slotStats[1][1] = 17;
					if (this.activeIndex == 1) {
						tick(-2);
					} else {
						int tmp = 1;
						this.slotStats[tmp][2] += 2;
					}
					this.cooldowns[1] = 28;
					this.finished[1] = true;
				} else if (this.slotStats[1][4] == 4 || this.slotStats[1][4] == 5) {
					this.slotStats[1][1] = 0;
					this.slotStats[1][3] = -3;
				} else if (this.slotStats[1][4] == 6) {
					this.slotStats[1][0] = 0;
					this.slotStats[1][1] = 0;
					this.slotStats[1][3] = -3;
					this.slotStats[1][4] = 0;
					this.slotStats[1][6] = 0;
					if (this.nextScreen == 104 && this.activeIndex == 1) {
						this.inputState = 0;
						this.cooldown = 0;
					}
				}
				break;
			case 9:
				if (this.slotStats[1][4] == 1) {
					if (this.activeIndex == 1) {
						tick(-8);
					} else {
						int tmp = 1;
						this.slotStats[tmp][2] += 8;
					}
					this.slotStats[1][1] = 11;
					this.slotStats[1][3] = 3;
				} else if (this.slotStats[1][4] == 2) {
					this.slotStats[1][1] = 12;
					this.slotStats[1][3] = 2;
					this.cooldowns[1] = 4;
					this.targets[1][0] = 4;
					this.targets[1][1] = 15;
					this.targets[1][2] = 0;
					tick2(11);
				} else if (this.slotStats[1][4] == 3) {
					this.slotStats[1][1] = 12;
					this.slotStats[1][3] = 2;
					this.cooldowns[1] = 4;
					this.targets[1][0] = 5;
					this.targets[1][1] = 18;
					this.targets[1][2] = 0;
					resolveMove(1, 0, 8, 1, 0);
				} else if (this.slotStats[1][4] == 4) {
					this.slotStats[1][1] = 12;
					this.slotStats[1][3] = 2;
					this.cooldowns[1] = 4;
					this.targets[1][0] = 6;
					this.targets[1][1] = 12;
					this.targets[1][2] = 0;
					// finished is raised at count 4, four calls before the state resets at count
					// 8.
					this.finished[1] = true;
				} else if (this.slotStats[1][4] == 5) {
					this.slotStats[1][1] = 12;
					this.slotStats[1][3] = 2;
					this.cooldowns[1] = 4;
					this.targets[1][0] = 7;
					this.targets[1][1] = 8;
					this.targets[1][2] = -50;
				} else if (this.slotStats[1][4] == 6) {
					this.slotStats[1][1] = 12;
					this.slotStats[1][3] = 2;
					this.cooldowns[1] = 4;
				} else if (this.slotStats[1][4] == 7) {
					this.slotStats[1][1] = 0;
					this.slotStats[1][3] = -3;
				} else if (this.slotStats[1][4] == 8) {
					this.slotStats[1][4] = 0;
					this.slotStats[1][0] = 0;
					this.slotStats[1][1] = 0;
					this.slotStats[1][3] = -3;
					this.slotStats[1][6] = 0;
					if (this.nextScreen == 104 && this.activeIndex == 1) {
						this.inputState = 0;
						this.cooldown = 0;
					}
				}
				break;
			}
			break;
		case 4:
			this.slotStats[1][3] = 0;
			this.slotStats[1][4] += 1;
			if (this.slotStats[1][4] < 4) {
				this.slotStats[1][1] = 5;
				if (this.activeIndex == 1) {
					tick(2);
				} else {
					int tmp = 1;
					this.slotStats[tmp][2] -= 2;
				}
				if (this.slotStats[1][4] == 1) {
					// A second draw is taken only when the first is non-zero, so tick2(2) depends
					// on the first draw alone.
					if (this.saveManager.nextRandom(2) == 0) {
						tick2(2);
					} else if (this.saveManager.nextRandom(2) == 0) {
						tick2(6);
					} else {
						tick2(9);
					}
				} else if (this.slotStats[1][4] == 2) {
					this.targets[1][0] = 0;
					this.targets[1][1] = 5;
					this.targets[1][2] = -18;
				} else if (this.slotStats[1][4] == 3) {
					this.targets[1][0] = 1;
					this.targets[1][1] = 8;
					this.targets[1][2] = -11;
				}
			} else {
				// Column 7 is cleared only by this state.
				this.slotStats[1][7] = 0;
				this.slotStats[1][0] = 0;
				this.slotStats[1][1] = 0;
				this.slotStats[1][3] = -3;
				this.slotStats[1][4] = 0;
				this.slotStats[1][6] = 0;
				this.finished[1] = true;
			}
			break;
		case 5:
			this.slotStats[1][3] = 0;
			this.slotStats[1][4] += 1;
			if (this.slotStats[1][4] < 4) {
				this.slotStats[1][1] = 15;
				if (this.activeIndex == 1) {
					tick(2);
				} else {
					int tmp = 1;
					this.slotStats[tmp][2] -= 2;
				}
				// Target ids run 11, 12, 13 over the three moving calls.
				this.targets[1][0] = 10 + this.slotStats[1][4];
			} else {
				this.slotStats[1][0] = 0;
				this.slotStats[1][1] = 0;
				this.slotStats[1][3] = -3;
				this.slotStats[1][4] = 0;
				this.slotStats[1][6] = 0;
				this.finished[1] = true;
			}
			break;
		case 6:
			// Here column 2 moves directly even when slot 1 is active, without going through tick.
			// Over eight calls it drops 10+10+10+10+5+5+3+3 = 46. Column 3 is not reset on entry
			// and ends 10 above its starting value.
			this.slotStats[1][4] += 1;
			if (this.slotStats[1][4] == 1) {
				this.slotStats[1][1] = 6;
				int tmp = 1;
				this.slotStats[tmp][2] -= 10;
				this.slotStats[1][3] -= 10;
				tick2(9);
			} else if (this.slotStats[1][4] == 2) {
				this.slotStats[1][1] = 6;
				int tmp = 1;
				this.slotStats[tmp][2] -= 10;
				this.slotStats[1][3] -= 10;
			} else if (this.slotStats[1][4] == 3) {
				this.slotStats[1][1] = 6;
				int tmp = 1;
				this.slotStats[tmp][2] -= 10;
				this.slotStats[1][3] += 10;
			} else if (this.slotStats[1][4] == 4) {
				this.slotStats[1][1] = 6;
				int tmp = 1;
				this.slotStats[tmp][2] -= 10;
				this.slotStats[1][3] += 10;
			} else if (this.slotStats[1][4] == 5) {
				this.slotStats[1][1] = 6;
				int tmp = 1;
				this.slotStats[tmp][2] -= 5;
				this.slotStats[1][3] += 5;
			} else if (this.slotStats[1][4] == 6) {
				this.slotStats[1][1] = 7;
				int tmp = 1;
				this.slotStats[tmp][2] -= 5;
				this.slotStats[1][3] += 5;
			} else if (this.slotStats[1][4] == 7) {
				this.slotStats[1][1] = 6;
				int tmp = 1;
				this.slotStats[tmp][2] -= 3;
				this.slotStats[1][3] -= 3;
			} else if (this.slotStats[1][4] == 8) {
				this.slotStats[1][1] = 7;
				int tmp = 1;
				this.slotStats[tmp][2] -= 3;
				this.slotStats[1][3] += 3;
				// State 7 only holds column 1 at 7; this method has no exit from it.
				this.slotStats[1][0] = 7;
				this.slotStats[1][4] = 0;
				this.finished[1] = true;
			}
			break;
		case 7:
			this.slotStats[1][1] = 7;
			break;
		case 8:
			this.slotStats[1][4] += 1;
			// Waits six calls without changing column 1 or column 2.
			if (this.slotStats[1][4] >= 6) {
				this.slotStats[1][0] = 0;
				this.slotStats[1][1] = 0;
				this.slotStats[1][3] = -3;
				this.slotStats[1][4] = 0;
				this.slotStats[1][6] = 0;
				this.finished[1] = true;
			}
			break;
		case 9:
			// Same timing as state 5, but with no movement or target.
			this.slotStats[1][3] = 0;
			this.slotStats[1][4] += 1;
			if (this.slotStats[1][4] < 4) {
				this.slotStats[1][1] = 15;
			} else {
				this.slotStats[1][0] = 0;
				this.slotStats[1][1] = 0;
				this.slotStats[1][3] = -3;
				this.slotStats[1][4] = 0;
				this.slotStats[1][6] = 0;
				this.finished[1] = true;
			}
			break;
		}
	}

    /*
     * Per-slot state is kept in parallel arrays indexed by slot 0 to 2. order holds each slot's rank.
     * For the slot at activeIndex, movement goes through tick; other slots edit slotStats[slot][2]
     * directly.
     */

   // Advances the state machine of the character in slot 2 by one frame.
   void stepCharacter() {
      // These are per-frame defaults. Any state that does not write cooldowns[2] or targets[2][0]
      // leaves them at 0 and 99. A state value outside 0 to 9 matches no case and gets only these
      // resets.
      cooldowns[2] = 0;
      targets[2][0] = 99;
      switch(slotStats[2][0]) {
         case 0:
            slotStats[2][1] = 0;
            // Any value other than -3 becomes -3, so while in state 0 this alternates between -3
            // and -4 each frame.
            if(slotStats[2][3] == -3) {
               slotStats[2][3] = -4;
            } else {
               slotStats[2][3] = -3;
            }

            // When slot 2 is the active slot, state 0 does nothing beyond the toggle above.
            if(activeIndex != 2) {
               // Every threshold below equals 35 * (order[activeIndex] - order[2]); for example,
               // rank 0 against rank 2 gives 70 and rank 2 against rank 0 gives -70. Below the
               // threshold the slot enters state 1 with direction 3 (raising the offset) unless
               // isSlotReady(2) holds. Above it, the slot enters state 1 with direction 2. Exactly
               // on it, setStance is called. Equal ranks match no branch, so nothing changes.
               int offset = slotStats[2][2] - slotStats[activeIndex][2];
               if(order[2] == 0) {
                  if(order[activeIndex] == 1) {
                     if(offset < 35) {
                        if(this.isSlotReady(2)) {
                           this.setStance(2, false);
                        } else {
                           slotStats[2][0] = 1;
                           slotStats[2][5] = 3;
                        }
                     } else {
                        if(offset > 35) {
                           slotStats[2][0] = 1;
                           slotStats[2][5] = 2;
                        } else {
                           this.setStance(2, false);
                        }
                     }
                  } else if(order[activeIndex] == 2) {
                     if(offset < 70) {
                        if(this.isSlotReady(2)) {
                           this.setStance(2, false);
                        } else {
                           slotStats[2][0] = 1;
                           slotStats[2][5] = 3;
                        }
                     } else {
                        if(offset > 70) {
                           slotStats[2][0] = 1;
                           slotStats[2][5] = 2;
                        } else {
                           this.setStance(2, false);
                        }
                     }
                  }
               } else if(order[2] == 1) {
                  if(order[activeIndex] == 0) {
                     if(offset < -35) {
                        if(this.isSlotReady(2)) {
                           this.setStance(2, false);
                        } else {
                           slotStats[2][0] = 1;
                           slotStats[2][5] = 3;
                        }
                     } else {
                        if(offset > -35) {
                           slotStats[2][0] = 1;
                           slotStats[2][5] = 2;
                        } else {
                           this.setStance(2, false);
                        }
                     }
                  } else if(order[activeIndex] == 2) {
                     if(offset < 35) {
                        if(this.isSlotReady(2)) {
                           this.setStance(2, false);
                        } else {
                           slotStats[2][0] = 1;
                           slotStats[2][5] = 3;
                        }
                     } else {
                        if(offset > 35) {
                           slotStats[2][0] = 1;
                           slotStats[2][5] = 2;
                        } else {
                           this.setStance(2, false);
                        }
                     }
                  }
               } else if(order[2] == 2) {
                  if(order[activeIndex] == 0) {
                     if(offset < -70) {
                        if(this.isSlotReady(2)) {
                           this.setStance(2, false);
                        } else {
                           slotStats[2][0] = 1;
                           slotStats[2][5] = 3;
                        }
                     } else {
                        if(offset > -70) {
                           slotStats[2][0] = 1;
                           slotStats[2][5] = 2;
                        } else {
                           this.setStance(2, false);
                        }
                     }
                  } else if(order[activeIndex] == 1) {
                     if(offset < -35) {
                        if(this.isSlotReady(2)) {
                           this.setStance(2, false);
                        } else {
                           slotStats[2][0] = 1;
                           slotStats[2][5] = 3;
                        }
                     } else {
                        if(offset > -35) {
                           slotStats[2][0] = 1;
                           slotStats[2][5] = 2;
                        } else {
                           this.setStance(2, false);
                        }
                     }
                  }
               }
            }
            break;
         case 1:
            slotStats[2][3] = 0;
            // Direction 2 lowers slotStats[2][2] by 6. Direction 3 raises it by 6, but only while
            // isSlotReady(2) is false. For the active slot the same step goes through tick with
            // the opposite sign.
            if(slotStats[2][5] == 2) {
               if(activeIndex == 2) {
                  this.tick(6);
               } else {
                  slotStats[2][2] -= 6;
               }
            } else if(slotStats[2][5] == 3 && !this.isSlotReady(2)) {
               if(activeIndex == 2) {
                  this.tick(-6);
               } else {
                  slotStats[2][2] += 6;
               }
            }

            slotStats[2][4]++;
            if(activeIndex != 2) {
               int offset = slotStats[2][2] - slotStats[activeIndex][2];
               if(order[2] == 0) {
                  if(order[activeIndex] == 1) {
                     // The snap window is open on both ends, 29 to 41 exclusive, which is the
                     // threshold of 35 plus or minus 6. It is twelve wide against a six-unit step
                     // per frame, so the approach cannot step over it. The snap writes an absolute
                     // home value, not one relative to the active slot.
                     if(offset > 29 && offset < 41) {
                        slotStats[2][2] = 60;
                     }
                  } else if(order[activeIndex] == 2 && offset > 64 && offset < 76) {
                     slotStats[2][2] = 60;
                  }
               } else if(order[2] == 1) {
                  if(order[activeIndex] == 0) {
                     if(offset > -41 && offset < -29) {
                        slotStats[2][2] = 25;
                     }
                  } else if(order[activeIndex] == 2 && offset > 29 && offset < 41) {
                     slotStats[2][2] = 25;
                  }
               } else if(order[2] == 2) {
                  if(order[activeIndex] == 0) {
                     if(offset > -76 && offset < -64) {
                        slotStats[2][2] = -10;
                     }
                  } else if(order[activeIndex] == 1 && offset > -41 && offset < -29) {
                     slotStats[2][2] = -10;
                  }
               }

               // The home value is 60 - 35 * order[2], giving 60, 25 or -10 for ranks 0, 1 and 2,
               // the same values the snaps above write. This check also ends the approach when
               // slotStats[2][2] already holds the home value without a snap.
               if(slotStats[2][2] == 60 - 35 * order[2]) {
                  slotStats[2][4] = 0;
                  slotStats[2][0] = 0;
               }
            }

            // This caps each approach at four frames whether or not the home value was reached;
            // back in state 0 the threshold is checked again.
            if(slotStats[2][4] == 4) {
               slotStats[2][4] = 0;
               slotStats[2][0] = 0;
            }

            // This runs after the reset above, so the fourth frame (counter back to 0) counts as
            // even and sets 2. Odd frames 1 and 3 copy the counter itself.
            if(slotStats[2][4] % 2 == 0) {
               if(GameData.inParty[2] == 1) {
                  if(activeIndex == 2) {
                     this.tick2(16);
                  }
               }
               slotStats[2][1] = 2;
            } else {
               slotStats[2][1] = slotStats[2][4];
            }
            break;
         case 2:
            targets[2][0] = 0;
            // pending is a single field, not one per slot. A non-active slot spends one frame in
            // the 15-unit branch below, which sets pending to 2 and clears finished[2]. It then
            // spends three frames here before returning to state 0.
            if(pending == 2) {
               slotStats[2][1] = 0;
               slotStats[2][3] = -3;
               if(slotStats[2][5] == 2) {
                  if(activeIndex == 2) {
                     this.tick(4);
                  } else {
                     slotStats[2][2] -= 4;
                  }
               } else if(slotStats[2][5] == 3 && !this.isSlotReady(2)) {
                  if(activeIndex == 2) {
                     this.tick(-4);
                  } else {
                     slotStats[2][2] += 4;
                  }
               }

               slotStats[2][4]++;
               if(slotStats[2][4] == 3) {
                  // Clearing pending lets the next entry to state 2 take the 15-unit branch again.
                  pending = 0;
                  slotStats[2][4] = 0;
                  slotStats[2][0] = 0;
                  finished[2] = true;
               }
            } else {
               slotStats[2][3] = 0;
               if(slotStats[2][5] == 2) {
                  if(activeIndex == 2) {
                     this.tick(15);
                  } else {
                     slotStats[2][2] -= 15;
                  }

                  slotStats[2][1] = 12;
               } else if(slotStats[2][5] == 3) {
                  if(!this.isSlotReady(2)) {
                     if(activeIndex == 2) {
                        this.tick(-15);
                     } else {
                        slotStats[2][2] += 15;
                     }
                  }

                  slotStats[2][1] = 17;
               }

               if(activeIndex == 2) {
                  this.tick2(16);
               }

               // This flips on every frame of the 15-unit branch. The active slot never sets
               // pending, so it repeats that branch each frame and keeps flipping.
               if(this.paused) {
                  this.paused = false;
               } else {
                  this.paused = true;
               }

               if(activeIndex != 2) {
                  pending = 2;
                  finished[2] = false;
               }
            }
            break;
         case 3:
            slotStats[2][3] = 0;
            slotStats[2][4]++;
            // slotStats[2][6] selects the move, and slotStats[2][4] is its frame counter. The
            // counter is incremented above, so each move's first frame is 1. Each move's closing
            // frame resets [0], [1], [3], [4] and [6], returning to state 0.
            switch(slotStats[2][6]) {
               case 0:
                  if(slotStats[2][4] == 1) {
                     // In this move each step is skipped while isSlotReady(2) holds. Moves 6, 7, 8
                     // and 10 always step.
                     if(!this.isSlotReady(2)) {
                        if(activeIndex == 2) {
                           this.tick(-4);
                        } else {
                           slotStats[2][2] += 4;
                        }
                     }
                     slotStats[2][1] = 15;
                     slotStats[2][3] = -15;
                     cooldowns[2] = 5;
                     this.tick2(1);
                  } else if(slotStats[2][4] == 2) {
                     if(!this.isSlotReady(2)) {
                        if(activeIndex == 2) {
                           this.tick(-8);
                        } else {
                           slotStats[2][2] += 8;
                        }
                     }
                     slotStats[2][1] = 16;
                     slotStats[2][3] = -5;
                     cooldowns[2] = 10;
                     targets[2][0] = 1;
                     targets[2][1] = 5;
                     targets[2][2] = 4;
                     this.resolveMove(2, 0, 12, 0, 0);
                  } else if(slotStats[2][4] == 3 || slotStats[2][4] == 4) {
                     if(!this.isSlotReady(2)) {
                        if(activeIndex == 2) {
                           this.tick(-2);
                        } else {
                           slotStats[2][2] += 2;
                        }
                     }
                     slotStats[2][1] = 16;
                     slotStats[2][3] = -3;
                     cooldowns[2] = 10;
                  } else if(slotStats[2][4] == 5 || slotStats[2][4] == 6) {
                     slotStats[2][1] = 0;
                     slotStats[2][3] = -3;
                  } else if(slotStats[2][4] == 7) {
                     slotStats[2][0] = 0;
                     slotStats[2][1] = 0;
                     slotStats[2][3] = -3;
                     slotStats[2][4] = 0;
                     slotStats[2][6] = 0;
                     finished[2] = true;
                  }
                  break;
               case 1:
                  if(slotStats[2][4] == 1) {
                     this.tick2(11);
                     slotStats[2][1] = 9;
                     targets[2][0] = 10;
                     targets[2][1] = -40;
                     targets[2][2] = -35;
                  } else if(slotStats[2][4] == 2) {
                     slotStats[2][1] = 9;
                     targets[2][0] = 10;
                     targets[2][1] = -35;
                     targets[2][2] = -30;
                  } else if(slotStats[2][4] == 3) {
                     slotStats[2][1] = 9;
                     targets[2][0] = 10;
                     targets[2][1] = -29;
                     targets[2][2] = -24;
                  } else if(slotStats[2][4] == 4) {
                     slotStats[2][1] = 10;
                     cooldowns[2] = 10;
                  } else if(slotStats[2][4] == 5) {
                     slotStats[2][1] = 10;
                     // skillFrames[2] latches at 1 on first use, and nothing in this method clears
                     // it. markerPos and activeSkills are therefore written only while it is
                     // still 0.
                     if(skillFrames[2] == 0) {
                        cooldowns[2] = 10;
                        markerPos[2][3] = 0;
                        markerPos[2][1] = slotStats[2][2];
                        skillFrames[2] = 1;
                        activeSkills[2] = 0;
                     }
                  } else if(slotStats[2][4] == 6) {
                     slotStats[2][0] = 0;
                     slotStats[2][1] = 0;
                     slotStats[2][3] = -3;
                     slotStats[2][4] = 0;
                     slotStats[2][6] = 0;
                     finished[2] = true;
                  }
                  break;
               case 2:
               case 3:
               case 4:
                  slotStats[2][1] = 11;
                  slotStats[2][3] = 0;
                  cooldowns[2] = 3;
                  if(slotStats[2][4] == 1) {
                     if(slotStats[2][4] == 1) {
                        this.tick2(15);
                     }
                     targets[2][0] = 5;
                     targets[2][1] = 3;
                     targets[2][2] = -17;
                  } else if(slotStats[2][4] == 2) {
                     targets[2][0] = 6;
                     targets[2][1] = 10;
                     targets[2][2] = -11;
                  } else if(slotStats[2][4] == 3) {
                     targets[2][0] = 7;
                     targets[2][1] = 11;
                     targets[2][2] = -12;
                  } else if(slotStats[2][4] == 4) {
                     targets[2][0] = 8;
                     targets[2][1] = 10;
                     targets[2][2] = -10;
                  } else if(slotStats[2][4] == 5) {
                     targets[2][0] = 9;
                     targets[2][1] = 12;
                     targets[2][2] = -10;
                  } else if(slotStats[2][4] == 6) {
                     // Move 4 does not end at frame 6 like moves 2 and 3; it repeats the
                     // first-frame target and runs on to frame 11.
                     if(slotStats[2][6] == 4) {
                        targets[2][0] = 5;
                        targets[2][1] = 3;
                        targets[2][2] = -17;
                     } else {
                        if(skillFrames[2] == 0) {
                           skillFrames[2] = 1;
                           // Moves 2 and 3 store 1 and 2 here. Move 4 skips this and stores 3 on
                           // frame 8. Move 1 stores 0 and move 5 stores 4.
                           activeSkills[2] = (byte)(slotStats[2][6] - 1);
                        }
                        slotStats[2][0] = 0;
                        slotStats[2][1] = 0;
                        slotStats[2][3] = -3;
                        slotStats[2][4] = 0;
                        slotStats[2][6] = 0;
                        // This overrides the 3 written at the top of this block on the closing
                        // frame.
                        cooldowns[2] = 0;
                        finished[2] = true;
                     }
                  } else if(slotStats[2][4] == 7) {
                     targets[2][0] = 6;
                     targets[2][1] = 10;
                     targets[2][2] = -10;
                  } else if(slotStats[2][4] == 8) {
                     if(skillFrames[2] == 0) {
                        skillFrames[2] = 1;
                        activeSkills[2] = 3;
                     }
                     targets[2][0] = 7;
                     targets[2][1] = 10;
                     targets[2][2] = -10;
                  } else if(slotStats[2][4] == 9) {
                     targets[2][0] = 8;
                     targets[2][1] = 10;
                     targets[2][2] = -10;
                  } else if(slotStats[2][4] == 10) {
                     targets[2][0] = 9;
                     targets[2][1] = 10;
                     targets[2][2] = -10;
                  } else if(slotStats[2][4] == 11) {
                     slotStats[2][0] = 0;
                     slotStats[2][1] = 0;
                     slotStats[2][3] = -3;
                     slotStats[2][4] = 0;
                     slotStats[2][6] = 0;
                     cooldowns[2] = 0;
                     finished[2] = true;
                  }
                  break;
               case 5:
                  if(slotStats[2][4] == 1) {
                     slotStats[2][1] = 0;
                     slotStats[2][3] = -4;
                     this.tick2(15);
                  } else if(slotStats[2][4] == 2) {
                     slotStats[2][3] = -4;
                     targets[2][0] = 4;
                     targets[2][1] = 0;
                     targets[2][2] = -2;
                  } else if(slotStats[2][4] == 3) {
                     slotStats[2][3] = -4;
                     targets[2][0] = 5;
                     targets[2][1] = 0;
                     targets[2][2] = -2;
                  } else if(slotStats[2][4] == 4) {
                     slotStats[2][3] = -4;
                     targets[2][0] = 6;
                     targets[2][1] = 18;
                     targets[2][2] = 15;
                  } else if(slotStats[2][4] == 5) {
                     slotStats[2][1] = 8;
                     cooldowns[2] = 19;
                     targets[2][0] = 2;
                     targets[2][1] = 8;
                     targets[2][2] = 5;
                  } else if(slotStats[2][4] == 6) {
                     cooldowns[2] = 19;
                     if(skillFrames[2] == 0) {
                        markerPos[2][3] = 0;
                        // This stores slotStats[2][2] plus 25, whereas move 1 stores
                        // slotStats[2][2] unchanged.
                        markerPos[2][1] = slotStats[2][2] + 25;
                        skillFrames[2] = 1;
                        activeSkills[2] = 4;
                        if(slotStats[1][4] == 1) {
                           this.tick2(4);
                        }
                     }
                  } else if(slotStats[2][4] == 7) {
                     slotStats[2][1] = 0;
                     slotStats[2][3] = -4;
                  } else if(slotStats[2][4] == 8) {
                     slotStats[2][0] = 0;
                     slotStats[2][1] = 0;
                     slotStats[2][3] = -3;
                     slotStats[2][4] = 0;
                     slotStats[2][6] = 0;
                     finished[2] = true;
                  }
                  break;
               case 6:
                  if(slotStats[2][4] == 1) {
                     slotStats[2][1] = 13;
                     cooldowns[2] = 8;
                     this.tick2(1);
                  } else if(slotStats[2][4] == 2) {
                     if(activeIndex == 2) {
                        this.tick(-2);
                     } else {
                        slotStats[2][2] += 2;
                     }
                     slotStats[2][1] = 14;
                     cooldowns[2] = 13;
                     targets[2][0] = 3;
                     targets[2][1] = 17;
                     targets[2][2] = -10;
                     this.resolveMove(2, 0, 9, 0, 0);
                  } else if(slotStats[2][4] == 3 || slotStats[2][4] == 4 || slotStats[2][4] == 5) {
                     slotStats[2][1] = 14;
                     cooldowns[2] = 13;
                     // finished[2] is raised on frame 3, three frames before the move resets
                     // itself on frame 6. Moves 7, 8 and 9 likewise raise it early (on frames 2, 2
                     // and 3) and not on their closing frame.
                     if(slotStats[2][4] == 3) {
                        finished[2] = true;
                     }
                  } else if(slotStats[2][4] == 6) {
                     slotStats[2][0] = 0;
                     slotStats[2][1] = 0;
                     slotStats[2][3] = -3;
                     slotStats[2][4] = 0;
                     slotStats[2][6] = 0;
                  }
                  break;
               case 7:
                  if(slotStats[2][4] == 1) {
                     if(activeIndex == 2) {
                        this.tick(-4);
                     } else {
                        slotStats[2][2] += 4;
                     }
                     slotStats[2][1] = 15;
                     slotStats[2][3] = -15;
                     cooldowns[2] = 18;
                     this.tick2(1);
                     this.resolveMove(2, 0, 11, 0, 0);
                  } else if(slotStats[2][4] == 2) {
                     if(activeIndex == 2) {
                        this.tick(-2);
                     } else {
                        slotStats[2][2] += 2;
                     }
                     slotStats[2][1] = 15;
                     slotStats[2][3] = -17;
                     cooldowns[2] = 18;
                     finished[2] = true;
                  } else if(slotStats[2][4] == 3) {
                     if(activeIndex == 2) {
                        this.tick(-2);
                     } else {
                        slotStats[2][2] += 2;
                     }
                     slotStats[2][1] = 15;
                     slotStats[2][3] = -19;
                     cooldowns[2] = 18;
                  } else if(slotStats[2][4] == 4) {
                     if(activeIndex == 2) {
                        this.tick(-2);
                     } else {
                        slotStats[2][2] += 2;
                     }
                     slotStats[2][1] = 15;
                     slotStats[2][3] = -18;
                     cooldowns[2] = 18;
                  } else if(slotStats[2][4] == 5) {
                     if(activeIndex == 2) {
                        this.tick(-2);
                     } else {
                        slotStats[2][2] += 2;
                     }
                     slotStats[2][1] = 15;
                     slotStats[2][3] = -17;
                     cooldowns[2] = 18;
                  } else if(slotStats[2][4] == 6) {
                     slotStats[2][0] = 0;
                     slotStats[2][1] = 0;
                     slotStats[2][3] = -3;
                     slotStats[2][4] = 0;
                     slotStats[2][6] = 0;
                  }
                  break;
               case 8:
                  if(slotStats[2][4] == 1) {
                     if(activeIndex == 2) {
                        this.tick(-4);
                     } else {
                        slotStats[2][2] += 4;
                     }
                     slotStats[2][1] = 16;
                     slotStats[2][3] = -5;
                     cooldowns[2] = 20;
                     targets[2][0] = 1;
                     targets[2][1] = 5;
                     targets[2][2] = 4;
                     this.tick2(1);
                     this.resolveMove(2, 0, 11, 0, 0);
                  } else if(slotStats[2][4] == 2) {
                     if(activeIndex == 2) {
                        this.tick(-2);
                     } else {
                        slotStats[2][2] += 2;
                     }
                     slotStats[2][1] = 16;
                     slotStats[2][3] = -3;
                     cooldowns[2] = 20;
                     finished[2] = true;
                  } else if(slotStats[2][4] == 3 || slotStats[2][4] == 4 || slotStats[2][4] == 5) {
                     slotStats[2][1] = 0;
                     slotStats[2][3] = -3;
                  } else if(slotStats[2][4] == 6) {
                     slotStats[2][0] = 0;
                     slotStats[2][1] = 0;
                     slotStats[2][3] = -3;
                     slotStats[2][4] = 0;
                     slotStats[2][6] = 0;
                  }
                  break;
               case 9:
                  // Frames 1 to 6 all set 11 with a cooldown of 10, but only frames 2 to 4 set
                  // targets. Frame 7 resets without raising finished[2], which was already raised
                  // on frame 3.
                  if(slotStats[2][4] >= 1 && slotStats[2][4] <= 6) {
                     slotStats[2][1] = 11;
                     cooldowns[2] = 10;
                     if(slotStats[2][4] == 2) {
                        targets[2][0] = 0;
                        targets[2][1] = 26;
                        targets[2][2] = 3;
                        this.tick2(11);
                     } else if(slotStats[2][4] == 3) {
                        targets[2][0] = 4;
                        targets[2][1] = 23;
                        targets[2][2] = 1;
                        this.resolveMove(2, 0, 15, 1, 0);
                        finished[2] = true;
                     } else if(slotStats[2][4] == 4) {
                        targets[2][0] = 10;
                        targets[2][1] = 25;
                        targets[2][2] = 3;
                     }
                  } else if(slotStats[2][4] == 7) {
                     slotStats[2][0] = 0;
                     slotStats[2][1] = 0;
                     slotStats[2][3] = -3;
                     slotStats[2][4] = 0;
                     slotStats[2][6] = 0;
                  }
                  break;
               case 10:
                  if(slotStats[2][4] == 1) {
                     slotStats[2][1] = 0;
                     slotStats[2][3] = -3;
                  } else if(slotStats[2][4] == 2) {
                     if(activeIndex == 2) {
                        this.tick(-12);
                     } else {
                        slotStats[2][2] += 12;
                     }
                     slotStats[2][1] = 8;
                     cooldowns[2] = 25;
                     targets[2][0] = 20;
                     targets[2][1] = -30;
                     targets[2][2] = 0;
                     this.tick2(1);
                     this.resolveMove(2, 0, 12, 2, 0);
                  } else if(slotStats[2][4] == 3) {
                     if(activeIndex == 2) {
                        this.tick(-4);
                     } else {
                        slotStats[2][2] += 4;
                     }
                     slotStats[2][1] = 8;
                     cooldowns[2] = 25;
                     targets[2][0] = 21;
                     targets[2][1] = -34;
                     targets[2][2] = 0;
                  } else if(slotStats[2][4] == 4 || slotStats[2][4] == 5 || slotStats[2][4] == 6) {
                     slotStats[2][1] = 0;
                     slotStats[2][3] = -3;
                     if(slotStats[2][4] == 4) {
                        targets[2][0] = 22;
                        targets[2][1] = -34;
                        targets[2][2] = 0;
                     }
                  } else if(slotStats[2][4] == 7) {
                     slotStats[2][0] = 0;
                     slotStats[2][1] = 0;
                     slotStats[2][3] = -3;
                     slotStats[2][4] = 0;
                     slotStats[2][6] = 0;
                     finished[2] = true;
                  }
            }
            break;
         case 4:
            slotStats[2][3] = 0;
            slotStats[2][4]++;
            // Frames 1 to 3 each step 2 units; frame 4 resets to state 0.
            if(slotStats[2][4] < 4) {
               slotStats[2][1] = 5;
               if(activeIndex == 2) {
                  this.tick(2);
               } else {
                  slotStats[2][2] -= 2;
               }
               if(slotStats[2][4] == 1) {
                  // These are two separate draws: 2 when the first returns 0, 5 when the first is
                  // nonzero and the second is 0, otherwise 8.
                  if(this.saveManager.nextRandom(2) == 0) {
                     this.tick2(2);
                  } else if(this.saveManager.nextRandom(2) == 0) {
                     this.tick2(5);
                  } else {
                     this.tick2(8);
                  }
               } else if(slotStats[2][4] == 2) {
                  targets[2][0] = 0;
                  targets[2][1] = 5;
                  targets[2][2] = -18;
               } else if(slotStats[2][4] == 3) {
                  targets[2][0] = 1;
                  targets[2][1] = 8;
                  targets[2][2] = -11;
               }
            } else {
               // Within this method, only this state clears slotStats[2][7].
               slotStats[2][7] = 0;
               slotStats[2][0] = 0;
               slotStats[2][1] = 0;
               slotStats[2][3] = -3;
               slotStats[2][4] = 0;
               slotStats[2][6] = 0;
               finished[2] = true;
            }
            break;
         case 5:
            slotStats[2][3] = 0;
            slotStats[2][4]++;
            if(slotStats[2][4] < 4) {
               slotStats[2][1] = 12;
               if(activeIndex == 2) {
                  this.tick(2);
               } else {
                  slotStats[2][2] -= 2;
               }
               // Frames 1 to 3 give targets of 11, 12 and 13.
               targets[2][0] = 10 + slotStats[2][4];
            } else {
               slotStats[2][0] = 0;
               slotStats[2][1] = 0;
               slotStats[2][3] = -3;
               slotStats[2][4] = 0;
               slotStats[2][6] = 0;
               finished[2] = true;
            }
            break;
         case 6:
            // slotStats[2][2] drops by 10, 10, 10, 10, 5, 5, 3 and 3, which is 56 in all. It is
            // edited directly, even for the active slot. slotStats[2][3] changes by -10, -10, +10,
            // +10, +5, +5, -3 and +3, a net of +10. The last frame moves to state 7, not 0.
            slotStats[2][4]++;
            if(slotStats[2][4] == 1) {
               slotStats[2][1] = 6;
               slotStats[2][2] -= 10;
               slotStats[2][3] -= 10;
               this.tick2(8);
            } else if(slotStats[2][4] == 2) {
               slotStats[2][1] = 6;
               slotStats[2][2] -= 10;
               slotStats[2][3] -= 10;
            } else if(slotStats[2][4] == 3) {
               slotStats[2][1] = 6;
               slotStats[2][2] -= 10;
               slotStats[2][3] += 10;
            } else if(slotStats[2][4] == 4) {
               slotStats[2][1] = 6;
               slotStats[2][2] -= 10;
               slotStats[2][3] += 10;
            } else if(slotStats[2][4] == 5) {
               slotStats[2][1] = 6;
               slotStats[2][2] -= 5;
               slotStats[2][3] += 5;
            } else if(slotStats[2][4] == 6) {
               slotStats[2][1] = 7;
               slotStats[2][2] -= 5;
               slotStats[2][3] += 5;
            } else if(slotStats[2][4] == 7) {
               slotStats[2][1] = 6;
               slotStats[2][2] -= 3;
               slotStats[2][3] -= 3;
            } else if(slotStats[2][4] == 8) {
               slotStats[2][1] = 7;
               slotStats[2][2] -= 3;
               slotStats[2][3] += 3;
               slotStats[2][0] = 7;
               slotStats[2][4] = 0;
               finished[2] = true;
            }
            break;
         case 7:
            // This method has no exit from state 7; each frame only sets slotStats[2][1] to 7.
            slotStats[2][1] = 7;
            break;
         case 8:
            slotStats[2][4]++;
            // Using >= ends the wait once the counter reaches 6, even if it entered this state
            // already at or above 6.
            if(slotStats[2][4] >= 6) {
               slotStats[2][0] = 0;
               slotStats[2][1] = 0;
               slotStats[2][3] = -3;
               slotStats[2][4] = 0;
               slotStats[2][6] = 0;
               finished[2] = true;
            }
            break;
         case 9:
            slotStats[2][3] = 0;
            slotStats[2][4]++;
            // Frames 1 to 3 set 12; frame 4 resets to state 0.
            if(slotStats[2][4] < 4) {
               slotStats[2][1] = 12;
            } else {
               slotStats[2][0] = 0;
               slotStats[2][1] = 0;
               slotStats[2][3] = -3;
               slotStats[2][4] = 0;
               slotStats[2][6] = 0;
               finished[2] = true;
            }
      }

   }

    /*
     * Steps the per-frame attack animations of the three player slots and of the enemy units,
     * charging skill costs and triggering hits when a target comes into reach.
     */

    /**
     * Cycle lengths are compared against byte counters. A cycle, or twice one for the slower
     * skills, must stay within 127 steps or the counter wraps before it resets.
     */

    /**
     * Per slot, [0] is the frame id and [1] the travelling offset. [1] + [3] is the reach compared
     * against sprite positions.
     */

    /**
     * Per-slot step counters, incremented before each step's logic and reset to 0 when a cycle
     * ends.
     */

    /**
     * This is the order in which enemies try player slots. Its first entry is also the heal target
     * for slot 2's skills 1 and 2.
     */

    /**
     * Steps slot 0 one frame for the given skill. Skills 0 and 2 sweep the marker forward 15 per
     * step and hit sprites in reach. Skills 1 and 3 only play a scripted marker sequence and never
     * call resolveMove.
     */
    void stepSlotZero(int skill) {
        this.skillFrames[0]++;
        // skill 3 costs nothing
        if (this.skillFrames[0] == 2 && skill != 3) {
            // The cost is charged once per cycle, on the second step, because the counter is
            // incremented before this check. If resources fall short, the step still runs and
            // nothing is deducted. The entry is at skill*3+1, so skill 2 reads upgradeCosts[0][7].
            int cost = skillCost(0, GameData.skillData[0][(skill * 3) + 1], skill + 1);
            if (GameData.mp[0] >= cost) {
                GameData.mp[0] = (short) (GameData.mp[0] - cost);
            }
        }
        switch (skill) {
            case 0:
                if ((this.skillFrames[0] % 2) == 0) {
                    this.markerPos[0][0] = 0;
                    this.markerPos[0][2] = 1;
                } else {
                    this.markerPos[0][0] = 1;
                    this.markerPos[0][2] = 3;
                }
                this.markerPos[0][1] += 15;
                // The end-of-cycle check comes before the reach scan, so the final step of a cycle
                // never hits.
                if (this.skillFrames[0] >= this.cycleLength) {
                    this.markerPos[0][1] = 0;
                    this.skillFrames[0] = 0;
                } else {
                    for (int i = 0; i < this.sprites.length; i++) {
                        if (this.sprites[i] != null && this.sprites[i].stats[0] != 7) {
                            int targetPos = this.sprites[i].stats[2];
                            int reach = this.markerPos[0][1] + this.markerPos[0][3];
                            // Reach must pass the target by more than 5. Only the first such
                            // sprite in array order is hit, then the sweep restarts. Sprites whose
                            // stats[0] is 7 are skipped.
                            if (targetPos - reach < -5) {
                                resolveMove(0, i, 3, 3, 1);
                                this.markerPos[0][1] = 0;
                                this.skillFrames[0] = 0;
                                return;
                            }
                        }
                    }
                }
                break;
            case 1:
                this.markerPos[0][2] = 0;
                if (this.skillFrames[0] == 2) {
                    this.markerPos[0][0] = 5;
                    this.markerPos[0][1] = this.slotStats[0][2];
                } else if (this.skillFrames[0] == 3) {
                    this.markerPos[0][0] = 3;
                } else if (this.skillFrames[0] == 4) {
                    this.markerPos[0][0] = 2;
                } else if (this.skillFrames[0] == 5) {
                    this.markerPos[0][0] = 4;
                } else if (this.skillFrames[0] == 6) {
                    this.markerPos[0][0] = 5;
                    this.markerPos[0][1] += 26;
                } else if (this.skillFrames[0] == 7) {
                    this.markerPos[0][0] = 3;
                    this.markerPos[0][1] -= 12;
                } else if (this.skillFrames[0] >= 8) {
                    this.markerPos[0][0] = 0;
                    this.markerPos[0][1] = this.renderer.offset * 2;
                }
                // Skill 1 ends on a fixed step 13, while skill 3 below ends at cycleLength. From
                // step 8 on, both hold the marker at twice renderer.offset.
                if (this.skillFrames[0] >= 13) {
                    this.markerPos[0][1] = 0;
                    this.skillFrames[0] = 0;
                }
                break;
            case 2:
                if ((this.skillFrames[0] % 2) == 0) {
                    this.markerPos[0][0] = 6;
                } else {
                    this.markerPos[0][0] = 7;
                }
                this.markerPos[0][1] += 15;
                this.markerPos[0][2] = 0;
                if (this.skillFrames[0] >= this.cycleLength) {
                    this.markerPos[0][1] = 0;
                    this.skillFrames[0] = 0;
                } else {
                    for (int i = 0; i < this.sprites.length; i++) {
                        if (this.sprites[i] != null && this.sprites[i].stats[0] != 7) {
                            int targetPos = this.sprites[i].stats[2];
                            int reach = this.markerPos[0][1] + this.markerPos[0][3];
                            // The hit window (-20, -5] is 15 wide, the same as the 15 added per
                            // step. With markerPos[0][3] unchanged, a target falls inside it on at
                            // most one step. There is no return here, so every sprite inside the
                            // window is hit on the same step.
                            if (targetPos - reach <= -5 && targetPos - reach > -20) {
                                resolveMove(0, i, 3, 3, 3);
                            }
                        }
                    }
                }
                break;
            case 3:
                this.markerPos[0][2] = 0;
                if (this.skillFrames[0] == 2) {
                    this.markerPos[0][0] = 5;
                    this.markerPos[0][1] = this.slotStats[0][2];
                } else if (this.skillFrames[0] == 3) {
                    this.markerPos[0][0] = 3;
                } else if (this.skillFrames[0] == 4) {
                    this.markerPos[0][0] = 2;
                } else if (this.skillFrames[0] == 5) {
                    this.markerPos[0][0] = 4;
                } else if (this.skillFrames[0] == 6) {
                    this.markerPos[0][0] = 5;
                    this.markerPos[0][1] += 26;
                } else if (this.skillFrames[0] == 7) {
                    this.markerPos[0][0] = 3;
                    this.markerPos[0][1] -= 12;
                } else if (this.skillFrames[0] >= 8) {
                    this.markerPos[0][0] = 0;
                    this.markerPos[0][1] = this.renderer.offset * 2;
                }
                if (this.skillFrames[0] >= this.cycleLength) {
                    this.markerPos[0][1] = 0;
                    this.skillFrames[0] = 0;
                }
                break;
        }
    }

    void stepSlotOne(int skill) {
        this.skillFrames[1]++;
        // The 99 check matters because a landed skill-1 hit sets the counter back to 1, so the
        // next step reaches 2 again. Without it the skill would be charged a second time during
        // the pause.
        if (this.skillFrames[1] == 2 && this.markerPos[1][0] != 99) {
            int cost = skillCost(1, GameData.skillData[1][(skill * 3) + 1], skill + 1);
            if (GameData.mp[1] >= cost) {
                GameData.mp[1] = (short) (GameData.mp[1] - cost);
            }
        }

        switch (skill) {
            case 0:
                this.markerPos[1][0] = 0;
                this.markerPos[1][1] += 15;
                this.markerPos[1][2] = -17;
                if (this.skillFrames[1] >= this.cycleLength) {
                    this.markerPos[1][1] = 0;
                    this.skillFrames[1] = 0;
                } else {
                    for (int i = 0; i < this.sprites.length; i++) {
                        if (this.sprites[i] != null && this.sprites[i].stats[0] != 7) {
                            int targetPos = this.sprites[i].stats[2];
                            int reach = this.markerPos[1][1] + this.markerPos[1][3];
                            if (targetPos - reach < -5) {
                                resolveMove(1, i, 3, 3, 1);
                                this.markerPos[1][1] = 0;
                                this.skillFrames[1] = 0;
                                return;
                            }
                        }
                    }
                }
                break;
            case 1:
                if (this.markerPos[1][0] == 99) {
                    // state 99: pause after a landed hit
                    if (this.skillFrames[1] > 4) {
                        this.markerPos[1][0] = 0;
                        this.markerPos[1][1] = 0;
                        this.skillFrames[1] = 0;
                    }
                    break;
                }
                if ((this.skillFrames[1] % 2) == 0) {
                    this.markerPos[1][0] = 4;
                    this.markerPos[1][1] += 20;
                } else {
                    this.markerPos[1][0] = 5;
                    this.markerPos[1][1] += 3;
                }
                this.markerPos[1][2] = 2;
                // This skill gets twice the steps because it advances only 23 per two steps (20 on
                // even, 3 on odd), against 30 for the 15-per-step skills.
                if (this.skillFrames[1] >= this.cycleLength * 2) {
                    this.markerPos[1][1] = 0;
                    this.skillFrames[1] = 0;
                } else {
                    for (int i = 0; i < this.sprites.length; i++) {
                        if (this.sprites[i] != null && this.sprites[i].stats[0] != 7) {
                            int targetPos = this.sprites[i].stats[2];
                            int reach = this.markerPos[1][1] + this.markerPos[1][3];
                            if (targetPos - reach < -10) {
                                resolveMove(1, i, 3, 3, 2);
                                this.markerPos[1][0] = 99;
                                this.markerPos[1][1] += 15;
                                this.skillFrames[1] = 1;
                                return;
                            }
                        }
                    }
                }
                break;
            case 2: {
                int target = 0;
                for (int i = 0; i < this.sprites.length; i++) {
                    if (this.sprites[i] != null && this.sprites[i].stats[0] != 7) {
                        // The marker snaps to the first living sprite's position plus 20 on every
                        // step. With no such sprite it keeps its last value.
                        this.markerPos[1][1] = this.sprites[i].stats[2] + 20;
                        target = i;
                        break;
                    }
                }
                this.markerPos[1][2] = 0;
                // This gives three hits, on steps 3, 4 and 5, and step 6 ends the cycle.
                switch (this.skillFrames[1]) {
                    case 2:
                        this.markerPos[1][0] = 8;
                        break;
                    case 3:
                        this.markerPos[1][0] = 9;
                        resolveMove(1, target, 3, 3, 3);
                        break;
                    case 4:
                        this.markerPos[1][0] = 8;
                        resolveMove(1, target, 3, 3, 3);
                        break;
                    case 5:
                        this.markerPos[1][0] = 9;
                        resolveMove(1, target, 3, 3, 3);
                        break;
                    case 6:
                        this.markerPos[1][1] = 0;
                        this.skillFrames[1] = 0;
                        break;
                }
                break;
            }
            case 3:
                this.markerPos[1][0] = 12;
                this.markerPos[1][1] = 0;
                this.markerPos[1][2] = 0;
                if (this.skillFrames[1] == 5) {
                    // The target is fixed at sprite index 1, hit once at step 5, and the cycle
                    // ends at step 10.
                    resolveMove(1, 1, 3, 5, 4);
                }
                if (this.skillFrames[1] == 10) {
                    this.markerPos[1][1] = 0;
                    this.skillFrames[1] = 0;
                }
                break;
            case 4:
                for (int i = 0; i < this.sprites.length; i++) {
                    if (this.sprites[i] != null && this.sprites[i].stats[0] != 7) {
                        this.markerPos[1][1] = this.sprites[i].stats[2] + 30;
                        break;
                    }
                }
                this.markerPos[1][2] = 0;
                // The frame toggles on its own previous value, not on step parity. Entering this
                // skill while the frame is 10 therefore starts on 11.
                if (this.markerPos[1][0] == 10) {
                    this.markerPos[1][0] = 11;
                } else {
                    this.markerPos[1][0] = 10;
                }
                // This gives five hits per cycle, on the odd steps 1 to 9. The hit at step 1 lands
                // before the step-2 charge.
                if (this.skillFrames[1] == 1 || this.skillFrames[1] == 3 || this.skillFrames[1] == 5 || this.skillFrames[1] == 7 || this.skillFrames[1] == 9) {
                    resolveMove(1, 1, 3, 4, 5);
                }
                if (this.skillFrames[1] == 10) {
                    this.markerPos[1][1] = 0;
                    this.skillFrames[1] = 0;
                }
                break;
        }
    }

    /**
     * Steps slot 2 one frame. Skill 2 is paid from energy rather than resources, and unlike slot
     * 0, skill 3 is charged as well.
     */
    void stepSlotTwo(int skill) {
        this.skillFrames[2]++;
        if (this.skillFrames[2] == 2) {
            int cost = skillCost(2, GameData.skillData[2][(skill * 3) + 1], skill + 1);
            if (skill == 2) {
                if (GameData.hp[2] >= cost) {
                    GameData.hp[2] = (short) (GameData.hp[2] - cost);
                }
            } else if (GameData.mp[2] >= cost) {
                GameData.mp[2] = (short) (GameData.mp[2] - cost);
            }
        }
        switch (skill) {
            case 0:
                this.markerPos[2][0] = 0;
                this.markerPos[2][1] += 15;
                this.markerPos[2][2] = -6;
                if (this.skillFrames[2] >= this.cycleLength) {
                    this.markerPos[2][1] = 0;
                    this.skillFrames[2] = 0;
                } else {
                    for (int i = 0; i < this.sprites.length; i++) {
                        if (this.sprites[i] != null && this.sprites[i].stats[0] != 7) {
                            int targetPos = this.sprites[i].stats[2];
                            int reach = this.markerPos[2][1] + this.markerPos[2][3];
                            if (targetPos - reach < -5) {
                                resolveMove(2, i, 3, 3, 1);
                                this.markerPos[2][1] = 0;
                                this.skillFrames[2] = 0;
                                return;
                            }
                        }
                    }
                }
                break;
            case 1:
            case 2:
            case 3: {
                // Skill 3 targets slot 2 itself with the marker at 0. Skills 1 and 2 target the
                // first slot in slotOrder and place the marker on its position.
                byte targetSlot = 2;
                this.markerPos[2][0] = 2;
                if (skill == 3) {
                    this.markerPos[2][1] = 0;
                } else {
                    targetSlot = this.slotOrder[0];
                    this.markerPos[2][1] = this.slotStats[this.slotOrder[0]][2];
                }
                // The marker is rebuilt from its base each step, so it alternates between base-3
                // and base+9 rather than drifting.
                if ((this.skillFrames[2] % 2) == 0) {
                    this.markerPos[2][1] += -3;
                } else {
                    this.markerPos[2][1] += 9;
                }
                this.markerPos[2][2] = 5;
                // The heal lands at step 4, and the cycle ends at step 6.
                if (this.skillFrames[2] == 4) {
                    healUnit(0, skill, targetSlot);
                }
                if (this.skillFrames[2] == 6) {
                    this.markerPos[2][1] = 0;
                    this.skillFrames[2] = 0;
                }
                break;
            }
            case 4:
                this.markerPos[2][0] = 1;
                this.markerPos[2][1] += 15;
                this.markerPos[2][2] = 5;
                if (this.skillFrames[2] >= this.cycleLength) {
                    this.markerPos[2][1] = 0;
                    this.skillFrames[2] = 0;
                } else {
                    for (int i = 0; i < this.sprites.length; i++) {
                        if (this.sprites[i] != null && this.sprites[i].stats[0] != 7) {
                            int targetPos = this.sprites[i].stats[2];
                            int reach = this.markerPos[2][1] + this.markerPos[2][3];
                            // This follows the same one-step rule as slot zero's skill 2. The
                            // window [-45, -30) is 15 wide and the offset advances 15 per step,
                            // and every sprite inside it is hit.
                            if (targetPos - reach < -30 && (targetPos - reach) >= -45) {
                                resolveMove(2, i, 3, 3, 5);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Enemy counterpart of the slot methods: units move in the negative direction and no cost is
     * charged. Targets are only active slots whose slotStats[..][0] is neither 6 nor 7, tried in
     * slotOrder order.
     */
    void stepUnitState(SpriteSet unit, int enemyIndex, int action) {
        unit.state++;
        switch (action) {
            case 0:
                unit.flags[0] = 0;
                unit.flags[1] += -15;
                unit.flags[2] = -17;
                if (unit.state >= this.cycleLength) {
                    unit.flags[1] = 0;
                    unit.state = 0;
                } else {
                    for (int i = 0; i < 3; i++) {
                        if (GameData.inParty[this.slotOrder[i]] != 0 && this.slotStats[this.slotOrder[i]][0] != 6 && this.slotStats[this.slotOrder[i]][0] != 7) {
                            int slotPos = this.slotStats[this.slotOrder[i]][2];
                            int reach = unit.flags[1] + unit.flags[3];
                            // The sign is reversed from the slot side because enemy reach
                            // decreases. The first qualifying slot in slotOrder is hit, then the
                            // sweep restarts.
                            if (slotPos - reach >= -5) {
                                resolveAttack(this.slotOrder[i], enemyIndex, 3, 0, 1);
                                unit.flags[1] = 0;
                                unit.state = 0;
                                break;
                            }
                        }
                    }
                }
                break;
            case 1:
                if (unit.flags[0] == 99) {
                    if ((unit.state > 4)) {
                        unit.flags[0] = 0;
                        unit.flags[1] = 0;
                        unit.state = 0;
                    }
                } else {
                    if ((unit.state % 2) == 0) {
                        unit.flags[0] = 4;
                        unit.flags[1] += -20;
                    } else {
                        unit.flags[0] = 5;
                        unit.flags[1] += -3;
                    }
                    unit.flags[2] = 2;
                    if (unit.state >= this.cycleLength * 2) {
                        unit.flags[1] = 0;
                        unit.state = 0;
                    } else {
                        for (int i = 0; i < 3; i++) {
                            if (GameData.inParty[this.slotOrder[i]] != 0 && this.slotStats[this.slotOrder[i]][0] != 6 && this.slotStats[this.slotOrder[i]][0] != 7) {
                                int slotPos = this.slotStats[this.slotOrder[i]][2];
                                int reach = unit.flags[1] + unit.flags[3];
                                if (slotPos - reach >= -10) {
                                    resolveAttack(this.slotOrder[i], enemyIndex, 3, 0, 2);
                                    // Unlike the slot version, the offset is not pushed forward on
                                    // the hit. With state set to 1, the pause lasts four steps
                                    // before the reset at state 5.
                                    unit.flags[0] = 99;
                                    unit.state = 1;
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            case 2: {
                byte targetSlot = 0;
                for (int i = 0; i < 3; i++) {
                    if (GameData.inParty[this.slotOrder[i]] != 0 && this.slotStats[this.slotOrder[i]][0] != 6 && this.slotStats[this.slotOrder[i]][0] != 7) {
                        unit.flags[1] = this.slotStats[this.slotOrder[i]][2];
                        targetSlot = this.slotOrder[i];
                        break;
                    }
                }
                unit.flags[2] = 0;
                if (unit.state == 2) {
                    unit.flags[0] = 8;
                } else if (unit.state == 3) {
                    unit.flags[0] = 9;
                    resolveAttack(targetSlot, enemyIndex, 3, 0, 3);
                } else if (unit.state == 4) {
                    unit.flags[0] = 8;
                    resolveAttack(targetSlot, enemyIndex, 3, 0, 3);
                } else if (unit.state == 5) {
                    unit.flags[0] = 9;
                    resolveAttack(targetSlot, enemyIndex, 3, 0, 3);
                } else if (unit.state == 6) {
                    unit.flags[1] = 0;
                    unit.state = 0;
                }
                break;
            }
            case 3:
                unit.flags[0] = 12;
                unit.flags[1] = 0;
                unit.flags[2] = 0;
                if (unit.state == 5) {
                    // The target is fixed: this always hits slot 0 at state 5, whatever slotOrder
                    // holds.
                    resolveAttack(0, enemyIndex, 3, 2, 4);
                }
                if (unit.state == 10) {
                    unit.flags[1] = 0;
                    unit.state = 0;
                }
                break;
            case 4: {
                int targetIndex = 0;
                boolean found = false;
                for (int i = 0; i < this.sprites.length; i++) {
                    if (this.sprites[i] != null && this.sprites[i].stats[0] != 7) {
                        // The offset alternates between 10 and 22 past the first living sprite.
                        // The heal at state 4 is skipped if no such sprite exists.
                        unit.flags[1] = this.sprites[i].stats[2] + 10 + (unit.state % 2) * 12;
                        targetIndex = i;
                        found = true;
                        break;
                    }
                }
                unit.flags[0] = 2;
                unit.flags[2] = 5;
                if (unit.state == 4) {
                    if (found) {
                        healUnit(1, 1, targetIndex);
                    }
                }
                if (unit.state == 6) {
                    unit.flags[1] = 0;
                    unit.state = 0;
                }
                break;
            }
            case 5:
                unit.flags[0] = 1;
                unit.flags[1] += -15;
                unit.flags[2] = 5;
                if (unit.state >= this.cycleLength) {
                    unit.flags[1] = 0;
                    unit.state = 0;
                } else {
                    for (int i = 0; i < 3; i++) {
                        if (GameData.inParty[this.slotOrder[i]] != 0 && this.slotStats[this.slotOrder[i]][0] != 6 && this.slotStats[this.slotOrder[i]][0] != 7) {
                            int slotPos = this.slotStats[this.slotOrder[i]][2];
                            int reach = unit.flags[1] + unit.flags[3];
                            // The window (-10, 5] is 15 wide against a 15-per-step advance, so
                            // each slot falls inside on at most one step. Every slot inside the
                            // window is hit.
                            if ((slotPos - reach > -10) && (slotPos - reach <= 5)) {
                                resolveAttack(this.slotOrder[i], enemyIndex, 3, 0, 5);
                            }
                        }
                    }
                }
                break;
            case 6:
                unit.flags[0] = 14;
                unit.flags[1] += -15;
                unit.flags[2] = -17;
                if (unit.state >= this.cycleLength) {
                    unit.flags[1] = 0;
                    unit.state = 0;
                } else {
                    for (int i = 0; i < 3; i++) {
                        if (GameData.inParty[this.slotOrder[i]] != 0 && this.slotStats[this.slotOrder[i]][0] != 6 && this.slotStats[this.slotOrder[i]][0] != 7) {
                            int slotPos = this.slotStats[this.slotOrder[i]][2];
                            int reach = unit.flags[1] + unit.flags[3];
                            if (slotPos - reach >= -5) {
                                resolveAttack(this.slotOrder[i], enemyIndex, 3, 0, 6);
                                unit.flags[1] = 0;
                                unit.state = 0;
                                break;
                            }
                        }
                    }
                }
                break;
            case 7:
                unit.flags[0] = 15;
                unit.flags[1] += -15;
                unit.flags[2] = 0;
                if (unit.state >= this.cycleLength) {
                    unit.flags[1] = 0;
                    unit.state = 0;
                } else {
                    for (int i = 0; i < 3; i++) {
                        if (GameData.inParty[this.slotOrder[i]] != 0 && this.slotStats[this.slotOrder[i]][0] != 6 && this.slotStats[this.slotOrder[i]][0] != 7) {
                            int slotPos = this.slotStats[this.slotOrder[i]][2];
                            int reach = unit.flags[1] + unit.flags[3];
                            if (slotPos - reach >= -5) {
                                resolveAttack(this.slotOrder[i], enemyIndex, 3, 0, 7);
                                unit.flags[1] = 0;
                                unit.state = 0;
                                break;
                            }
                        }
                    }
                }
                break;
        }
    }

    /*
     * Steps each enemy sprite's action state once per tick. sprites holds up to four live sprites, a
     * null slot is free, and some attacks spawn helpers into free slots.
     */

	/**
	 * The four slots; null marks a free slot. Spawns in step always fill the lowest-index null
	 * slot.
	 */

	/**
	 * Compared against 104 in action 5 to choose the alternate pushes for kind 21.
	 */

	public int startDir;

	// Advances one sprite's action state machine (stats[0] = action, stats[4] = character kind) by one tick.
	void step(SpriteSet sprite,int controlID)
	{
		// Every call starts from these defaults. Branches that do not set frameIndex, frameCount
		// or the cooldowns leave them at 0, 0 and 99/0/0, so a value set on one tick never carries
		// into the next.
		sprite.frameIndex = 0;
		sprite.frameCount = 0;
		sprite.cooldowns[0] = 99;
		sprite.cooldowns[1] = 0;
		sprite.cooldowns[2] = 0;
		switch (sprite.stats[0])
		{
		case 0:
			switch (sprite.stats[4])
			{
			case 1:
				// stats[1] toggles each idle tick and stats[3] follows it: -39 when stats[1]
				// becomes 1, -40 when it becomes 0.
				if (sprite.stats[1] == 0)
				{
					sprite.stats[1] = 1;
					sprite.stats[3] = -39;

				} else
				{

					sprite.stats[1] = 0;
					sprite.stats[3] = -40;
				}
				sprite.stats[13] = -60;
				break;
			case 2:
				if (sprite.stats[1] == 0)
				{
					sprite.stats[1] = 1;
					sprite.stats[3] = -39;

				} else
				{

					sprite.stats[1] = 0;
					sprite.stats[3] = -40;
				}
				sprite.stats[13] = -62;
				break;
			case 3:
				sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -27;
				break;
			case 4:
				if (sprite.stats[1] == 0)
				{
					sprite.stats[1] = 1;
					sprite.frameIndex = -3;
				} else
					sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -34;
				break;
			case 5:
				sprite.stats[1] = 0;
				sprite.frameCount = -6;
				// stats[3] alternates between -4 and -5. Any starting value other than -4 goes to
				// -4.
				if (sprite.stats[3] == -4)
					sprite.stats[3] = -5;
				else
					sprite.stats[3] = -4;
				sprite.stats[13] = -34;
				break;
			case 6:
				sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -27;
				break;
			case 7:
				sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -34;
				break;
			case 8:
				sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -42;
				break;
			case 9:
				sprite.stats[1] = 1;
				sprite.stats[3] = 0;
				sprite.frameCount = -5;
				sprite.stats[13] = -45;
				break;
			case 10:
				sprite.stats[1] = 1;
				sprite.stats[3] = 0;
				sprite.frameIndex = -5;
				sprite.stats[13] = -46;
				break;
			case 11:
				sprite.stats[1] = 1;
				sprite.stats[3] = 0;
				sprite.frameCount = -4;
				sprite.stats[13] = -44;
				break;
			case 12:
				sprite.stats[1] = 0;
				if (sprite.stats[3] == -2)
					sprite.stats[3] = -1;
				else
					sprite.stats[3] = -2;
				sprite.stats[13] = -43;
				break;
			case 13:
				sprite.stats[1] = 1;
				if (sprite.stats[3] == -6)
					sprite.stats[3] = -5;
				else
					sprite.stats[3] = -6;
				sprite.stats[13] = -44;
				break;
			case 14:
				sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -43;
				break;
			case 15:
				sprite.stats[1] = 1;
				if (sprite.stats[3] == -10)
					sprite.stats[3] = -11;
				else
					sprite.stats[3] = -10;
				sprite.stats[13] = -55;
				break;
			case 16:
				sprite.stats[1] = 1;
				if (sprite.stats[3] == -8)
					sprite.stats[3] = -7;
				else
					sprite.stats[3] = -8;
				sprite.stats[13] = -55;
				break;
			case 17:
				sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -47;
				break;
			case 18:
				sprite.stats[1] = 1;
				sprite.frameIndex = 7;
				if (sprite.stats[3] == -10)
					sprite.stats[3] = -11;
				else
					sprite.stats[3] = -10;
				sprite.stats[13] = -58;
				break;
			case 19:
				sprite.stats[1] = 0;
				// The idle cycle for kind 19 runs stats[3] through -6, -8, -7, -5 and back to -6.
				// Any value outside the cycle re-enters it at -6.
				if (sprite.stats[3] == -6)
					sprite.stats[3] = -8;
				else if (sprite.stats[3] == -8)
					sprite.stats[3] = -7;
				else if (sprite.stats[3] == -7)
					sprite.stats[3] = -5;
				else
					sprite.stats[3] = -6;
				sprite.stats[13] = -55;
				break;
			case 20:
				// stats[1] cycles 0, 1, 2, and frameIndex -4 is set only on the tick it becomes 2.
				// A value outside 0 to 2 is left unchanged.
				if (sprite.stats[1] == 0)
					sprite.stats[1] = 1;
				else if (sprite.stats[1] == 1)
				{
					sprite.stats[1] = 2;
					sprite.frameIndex = -4;
				} else if (sprite.stats[1] == 2)
					sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -50;
				break;
			case 21:
				// Kinds 21 and 22 set no stats[13], so it keeps its previous value.
				sprite.stats[1] = 2;
				sprite.stats[3] = 0;
				break;
			case 22:
				sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				break;
			default:
			}
			break;
		case 1:
		case 2:
			// Walking is handled by actions 1 and 2; only the sign of the stats[2] step differs
			// between them.
			if (sprite.stats[0] == 1)
			{
				// Kinds 17, 19 and 20 walk 6 per tick and the rest walk 3. Action 1 lowers
				// stats[2] and action 2 raises it; the pose logic below is shared by both.
				if (sprite.stats[4] == 17 || sprite.stats[4] == 19
						|| sprite.stats[4] == 20)
					sprite.stats[2] -= 6;
				else
					sprite.stats[2] -= 3;
			} else if (sprite.stats[0] == 2)
			{
				if (sprite.stats[4] == 17 || sprite.stats[4] == 19
						|| sprite.stats[4] == 20)
					sprite.stats[2] += 6;
				else
					sprite.stats[2] += 3;
			}
			switch (sprite.stats[4])
			{
			case 1:
				if (sprite.stats[1] == 0)
				{
					sprite.stats[1] = 1;
					sprite.stats[3] = -39;
				} else
				{
					sprite.stats[1] = 0;
					sprite.stats[3] = -40;
				}
				sprite.stats[13] = -60;
				break;
			case 2:
				if (sprite.stats[1] == 0)
				{
					sprite.stats[1] = 1;
					sprite.stats[3] = -39;
				} else
				{
					sprite.stats[1] = 0;
					sprite.stats[3] = -40;
				}
				sprite.stats[13] = -62;
				break;
			case 3:
				if (sprite.stats[1] == 0)
					sprite.stats[1] = 1;
				else
					sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -27;
				break;
			case 4:
				if (sprite.stats[1] == 0)
					sprite.stats[1] = 1;
				else
					sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -34;
				break;
			case 5:
				sprite.stats[1] = 0;
				sprite.frameCount = -6;
				if (sprite.stats[3] == -4)
					sprite.stats[3] = -5;
				else
					sprite.stats[3] = -4;
				sprite.stats[13] = -34;
				break;
			case 6:
				if (sprite.stats[1] == 0)
					sprite.stats[1] = 1;
				else
					sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -27;
				break;
			case 7:
				if (sprite.stats[1] == 0)
					sprite.stats[1] = 1;
				else
					sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -34;
				break;
			case 8:
				if (sprite.stats[1] == 0)
					sprite.stats[1] = 1;
				else
					sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -42;
				break;
			case 9:
				// stats[1] alternates between 1 and 3. Any value other than 1 goes back to 1
				// together with frameCount -5.
				if (sprite.stats[1] == 1)
					sprite.stats[1] = 3;
				else
				{
					sprite.stats[1] = 1;
					sprite.frameCount = -5;
				}
				sprite.stats[3] = 0;
				sprite.stats[13] = -45;
				break;
			case 10:
				// stats[1] alternates between 1 and 2. Any other value is left unchanged.
				if (sprite.stats[1] == 1)
					sprite.stats[1] = 2;
				else if (sprite.stats[1] == 2)
					sprite.stats[1] = 1;
				sprite.stats[3] = 0;
				sprite.stats[13] = -46;
				break;
			case 11:
				if (sprite.stats[1] == 1)
					sprite.stats[1] = 3;
				else
				{
					sprite.stats[1] = 1;
					sprite.frameCount = -4;
				}
				sprite.stats[3] = 0;
				sprite.stats[13] = -44;
				break;
			case 12:
				// stats[1] alternates between 1 and 2, and frameIndex 5 is set only on the ticks
				// it becomes 2.
				if (sprite.stats[1] == 1)
				{
					sprite.stats[1] = 2;
					sprite.frameIndex = 5;
				} else
					sprite.stats[1] = 1;
				sprite.stats[3] = 0;
				sprite.stats[13] = -43;
				break;
			case 13:
				// stats[1] alternates between 1 and 3, and stats[3] follows it: 0 with 3, the
				// resting -6 otherwise. Kinds 15 and 16 do the same with -10 and -8.
				if (sprite.stats[1] == 1)
				{
					sprite.stats[1] = 3;
					sprite.stats[3] = 0;
				} else
				{
					sprite.stats[1] = 1;
					sprite.stats[3] = -6;
				}
				sprite.stats[13] = -44;
				break;
			case 14:
				if (sprite.stats[1] == 0)
					sprite.stats[1] = 1;
				else
					sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -43;
				break;
			case 15:
				if (sprite.stats[1] == 1)
				{
					sprite.stats[1] = 3;
					sprite.stats[3] = 0;
				} else
				{
					sprite.stats[1] = 1;
					sprite.stats[3] = -10;
				}
				sprite.stats[13] = -55;
				break;
			case 16:
				if (sprite.stats[1] == 1)
				{
					sprite.stats[1] = 3;
					sprite.stats[3] = 0;
				} else
				{
					sprite.stats[1] = 1;
					sprite.stats[3] = -8;
				}
				sprite.stats[13] = -55;
				break;
			// Kind 17 leaves stats[1] untouched while walking.
			case 17:
				sprite.stats[3] = 0;
				sprite.stats[13] = -47;
				break;
			case 18:
				if (sprite.stats[1] == 1)
				{
					sprite.stats[1] = 3;
					sprite.frameIndex = 7;
					sprite.stats[3] = 0;
				} else
				{
					sprite.stats[1] = 1;
					sprite.frameIndex = 7;
					sprite.stats[3] = -10;
				}
				sprite.stats[13] = -58;
				break;
			case 19:
				sprite.stats[1] = 0;
				sprite.stats[3] = -7;
				sprite.stats[13] = -55;
				break;
			case 20:
				if (sprite.stats[1] == 0)
					sprite.stats[1] = 1;
				else if (sprite.stats[1] == 1)
				{
					sprite.stats[1] = 2;
					sprite.frameIndex = -4;
				} else if (sprite.stats[1] == 2)
					sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -50;
				break;
			default:
			}
			break;
		case 3:
			// stats[5] counts ticks within the action and is incremented before the kind switch,
			// so the first tick sees 1. Every branch that returns stats[0] to 0 also clears
			// stats[5]. Kinds with no case below, such as 21 and 22, never leave action 3 through
			// this method.
			sprite.stats[5]++;
			switch (sprite.stats[4])
			{
			case 1:
				// This is a six-tick swing. stats[2] moves -12 on ticks 1 to 3 and +12 on ticks 4
				// to 6, so it ends where it started (-36 + 36 = 0). The hit is resolved only on
				// tick 3.
				switch (sprite.stats[5])
				{
				case 1:
					sprite.stats[1] = 2;
					sprite.stats[2] -= 12;
					sprite.stats[3] = -39;
					sprite.stats[13] = -60;
					break;
				case 2:
					sprite.stats[1] = 2;
					sprite.stats[2] -= 12;
					sprite.stats[3] = -29;
					sprite.stats[13] = -50;
					break;
				case 3:
					sprite.stats[1] = 2;
					sprite.stats[2] -= 12;
					sprite.stats[3] = -19;
					sprite.stats[13] = -40;
					resolveAttack(0, controlID, 1, 1, 0);
					break;
				case 4:
					sprite.stats[1] = 2;
					sprite.stats[2] += 12;
					sprite.stats[3] = -29;
					sprite.stats[13] = -50;
					break;
				case 5:
					sprite.stats[1] = 2;
					sprite.stats[2] += 12;
					sprite.stats[3] = -39;
					sprite.stats[13] = -60;
					break;
				case 6:
					sprite.stats[0] = 0;
					sprite.stats[2] += 12;
					sprite.stats[1] = 0;
					sprite.stats[5] = 0;
					break;
				}
				break;
			case 2:
				switch (sprite.stats[5])
				{
				case 1:
					sprite.stats[1] = 2;
					sprite.stats[2] -= 12;
					sprite.stats[3] = -39;
					sprite.stats[13] = -62;
					break;
				case 2:
					sprite.stats[1] = 2;
					sprite.stats[2] -= 12;
					sprite.stats[3] = -29;
					sprite.stats[13] = -52;
					break;
				case 3:
					sprite.stats[1] = 2;
					sprite.stats[2] -= 12;
					sprite.stats[3] = -19;
					sprite.stats[13] = -42;
					resolveAttack(0, controlID, 3, 1, 0);
					break;
				case 4:
					sprite.stats[1] = 2;
					sprite.stats[2] += 12;
					sprite.stats[3] = -29;
					sprite.stats[13] = -52;
					break;
				case 5:
					sprite.stats[1] = 2;
					sprite.stats[2] += 12;
					sprite.stats[3] = -39;
					sprite.stats[13] = -62;
					break;
				case 6:
					sprite.stats[0] = 0;
					sprite.stats[2] += 12;
					sprite.stats[1] = 0;
					sprite.stats[5] = 0;
					break;
				}
				break;
			case 3:
				// stats[3] is set to -5 on tick 1 and then moved relatively (-5, +5, +5), ending
				// at 0. stats[13] only moves relatively (-5, -5, +5, +5), so it ends where the
				// swing found it. stats[2] drifts -3 per tick, -12 in all, and is not restored on
				// exit.
				switch (sprite.stats[5])
				{
				case 1:
					sprite.stats[1] = 2;
					sprite.stats[2] -= 3;
					sprite.stats[3] = -5;
					sprite.stats[13] -= 5;
					break;
				case 2:
					sprite.stats[1] = 2;
					sprite.stats[2] -= 3;
					sprite.stats[3] -= 5;
					sprite.stats[13] -= 5;
					break;
				case 3:
					sprite.stats[1] = 2;
					sprite.stats[2] -= 3;
					sprite.stats[3] += 5;
					sprite.stats[13] += 5;
					resolveAttack(0, controlID, 5, 1, 0);
					break;
				case 4:
					sprite.stats[1] = 2;
					sprite.stats[2] -= 3;
					sprite.stats[3] += 5;
					sprite.stats[13] += 5;
					break;
				case 5:
					sprite.stats[0] = 0;
					sprite.stats[1] = 0;
					sprite.stats[5] = 0;
					break;
				}
				break;
			case 4:
				sprite.stats[3] = 0;
				sprite.stats[13] = -34;
				// Ticks 3 and 4 share the lunge pose and the -2 step, but only tick 3 calls
				// resolveAttack, so one lunge resolves once.
				if (sprite.stats[5] == 1 || sprite.stats[5] == 2)
				{
					sprite.frameIndex = 5;
					sprite.stats[1] = 2;
				} else if (sprite.stats[5] == 3 || sprite.stats[5] == 4)
				{
					sprite.frameIndex = -20;
					sprite.stats[1] = 3;
					sprite.stats[2] -= 2;
					if (sprite.stats[5] == 3)
						resolveAttack(0, controlID, 8, 1, 0);
				} else if (sprite.stats[5] == 5)
				{
					sprite.stats[0] = 0;
					sprite.stats[1] = 0;
					sprite.stats[5] = 0;
				}
				break;
			case 5:
				sprite.frameCount = -6;
				sprite.stats[3] = -5;
				sprite.stats[13] = -34;
				if (sprite.stats[5] < 5)
				{
					sprite.stats[1] = 2;
					// The state == 0 test lets this fire only while state is 0, and it sets state
					// to 1 before rolling. Only the roll other than 1 records stats[2] in
					// flags[1]; a roll of 1 leaves flags[1] as it was.
					if (sprite.stats[5] == 3 && sprite.state == 0)
					{
						sprite.flags[3] = 0;
						sprite.state = 1;
						if (saveManager.nextRandom(5) == 1)
							sprite.frameSpeed = 4;
						else
						{
							sprite.flags[1] = sprite.stats[2];
							sprite.frameSpeed = 0;
						}
					}
				} else
				{
					sprite.stats[0] = 0;
					sprite.stats[1] = 0;
					sprite.stats[5] = 0;
				}
				break;
			case 6:
				sprite.stats[3] = 0;
				sprite.stats[13] = -27;
				if (sprite.stats[5] == 1)
				{
					sprite.stats[1] = 2;
					sprite.frameIndex = -20;
					sprite.frameCount = -3;
				} else if (sprite.stats[5] == 2)
				{
					sprite.stats[1] = 1;
					sprite.stats[2] -= 3;
					sprite.frameIndex = -5;
					sprite.frameCount = -3;
					resolveAttack(0, controlID, 7, 1, 0);
				} else if (sprite.stats[5] == 3)
				{
					sprite.stats[0] = 0;
					sprite.stats[1] = 0;
					sprite.stats[5] = 0;
				}
				break;
			case 7:
				sprite.stats[3] = 0;
				sprite.stats[13] = -34;
				if (sprite.stats[5] == 1)
				{
					sprite.stats[1] = 2;
					sprite.frameIndex = -10;
				} else if (sprite.stats[5] == 2)
				{
					sprite.stats[1] = 2;
					sprite.frameIndex = -10;
					resolveAttack(0, controlID, 5, 1, 0);
					// Unlike kinds 5, 14 and 17, this kind touches flags[3] and state only when
					// nextRandom(5) returns 1. On any other roll state stays 0, so the next swing
					// can roll again.
					if (sprite.state == 0)
					{
						if (saveManager.nextRandom(5) == 1)
						{
							sprite.flags[3] = 0;
							sprite.flags[1] = sprite.stats[2];
							sprite.state = 1;
							sprite.frameSpeed = 1;
						}
					}
				} else if (sprite.stats[5] == 3)
				{
					sprite.stats[0] = 0;
					sprite.stats[1] = 0;
					sprite.stats[5] = 0;
				}
				break;
			case 8:
				sprite.stats[3] = 0;
				sprite.stats[13] = -42;
				if (sprite.stats[5] == 1)
				{
					sprite.stats[1] = 1;
					sprite.frameIndex = 5;
				} else if (sprite.stats[5] == 2)
				{
					sprite.stats[1] = 0;
					sprite.stats[2] -= 5;
					sprite.frameIndex = -5;
					resolveAttack(0, controlID, 12, 1, 0);
					if (sprite.state == 0)
					{
						if (saveManager.nextRandom(5) == 1)
						{
							sprite.flags[3] = 0;
							sprite.flags[1] = sprite.stats[2];
							sprite.state = 1;
							sprite.frameSpeed = 0;
						}
					}
				} else if (sprite.stats[5] == 3)
				{
					sprite.stats[0] = 0;
					sprite.stats[1] = 0;
					sprite.stats[5] = 0;
				}
				break;
			case 9:
				sprite.stats[3] = 0;
				sprite.stats[13] = -45;
				// Ticks 2 and 3 step -5 and -2, for -7 in all. Only tick 2 calls resolveAttack.
				if (sprite.stats[5] == 1)
				{
					sprite.stats[1] = 1;
					sprite.frameCount = -5;
				} else if (sprite.stats[5] == 2)
				{
					sprite.stats[1] = 4;
					sprite.stats[2] -= 5;
					sprite.frameIndex = -20;
					resolveAttack(0, controlID, 8, 1, 0);
				} else if (sprite.stats[5] == 3)
				{
					sprite.stats[1] = 4;
					sprite.stats[2] -= 2;
					sprite.frameIndex = -20;
				} else if (sprite.stats[5] == 4)
				{
					// These exits set stats[1], stats[3] and the frame fields to the values action
					// 0 gives the same kind at rest. Kinds 10 to 13, 15, 16 and 18 follow the same
					// rule.
					sprite.stats[0] = 0;
					sprite.stats[1] = 1;
					sprite.stats[5] = 0;
					sprite.frameCount = -5;
				}
				break;
			case 10:
				sprite.stats[3] = 0;
				sprite.stats[13] = -46;
				if (sprite.stats[5] == 1)
				{
					sprite.stats[1] = 3;
				} else if (sprite.stats[5] == 2)
				{
					sprite.stats[1] = 4;
					sprite.stats[2] -= 5;
					resolveAttack(0, controlID, 8, 1, 0);
				} else if (sprite.stats[5] == 3)
				{
					sprite.stats[1] = 4;
					sprite.frameIndex = -3;
				} else if (sprite.stats[5] == 4)
				{
					sprite.stats[1] = 4;
					sprite.frameIndex = -6;
				} else if (sprite.stats[5] == 5)
				{
					sprite.stats[0] = 0;
					sprite.stats[1] = 1;
					sprite.stats[5] = 0;
				}
				break;
			case 11:
				sprite.stats[3] = 0;
				sprite.stats[13] = -44;
				if (sprite.stats[5] == 1)
				{
					sprite.stats[1] = 4;
					sprite.frameIndex = -22;
				} else if (sprite.stats[5] == 2)
				{
					sprite.stats[1] = 4;
					sprite.stats[2] -= 5;
					sprite.frameIndex = -25;
					resolveAttack(0, controlID, 8, 1, 0);
					if (sprite.state == 0)
					{
						if (saveManager.nextRandom(5) == 1)
						{
							sprite.flags[3] = 0;
							sprite.flags[1] = sprite.stats[2];
							sprite.state = 1;
							sprite.frameSpeed = 6;
						}
					}
				} else if (sprite.stats[5] == 3)
				{
					sprite.stats[0] = 0;
					sprite.stats[1] = 1;
					sprite.stats[5] = 0;
					sprite.frameCount = -4;
				}
				break;
			case 12:
				sprite.stats[3] = 0;
				sprite.stats[13] = -43;
				// stats[2] moves -3 and then -5 over ticks 1 and 2 (-8). The hit is on tick 2, and
				// tick 3 only holds the pose before the exit on tick 4.
				if (sprite.stats[5] == 1)
				{
					sprite.stats[1] = 3;
					sprite.stats[2] -= 3;
					sprite.frameIndex = -23;
					sprite.frameCount = 4;
				} else if (sprite.stats[5] == 2)
				{
					sprite.stats[1] = 3;
					sprite.stats[2] -= 5;
					sprite.frameIndex = -23;
					sprite.frameCount = 4;
					resolveAttack(0, controlID, 10, 1, 0);
				} else if (sprite.stats[5] == 3)
				{
					sprite.stats[1] = 3;
					sprite.frameIndex = -23;
					sprite.frameCount = 4;
				} else if (sprite.stats[5] == 4)
				{
					sprite.stats[0] = 0;
					sprite.stats[1] = 0;
					sprite.stats[5] = 0;
				}
				break;
			case 13:
				sprite.stats[3] = 0;
				sprite.stats[13] = -44;
				if (sprite.stats[5] == 1)
				{
					sprite.stats[1] = 4;
				} else if (sprite.stats[5] == 2)
				{
					sprite.stats[1] = 5;
					sprite.stats[2] -= 5;
					sprite.frameIndex = -15;
					resolveAttack(0, controlID, 8, 1, 0);
				} else if (sprite.stats[5] == 3)
				{
					sprite.stats[1] = 5;
					sprite.frameIndex = -15;
				} else if (sprite.stats[5] == 4)
				{
					sprite.stats[0] = 0;
					sprite.stats[1] = 1;
					sprite.stats[3] = -6;
					sprite.stats[5] = 0;
				}
				break;
			case 14:
				sprite.stats[3] = 0;
				sprite.stats[13] = -43;
				if (sprite.stats[5] < 5)
				{
					sprite.stats[1] = 2;
					if (sprite.stats[5] == 3 && sprite.state == 0)
					{
						sprite.flags[3] = 0;
						sprite.state = 1;
						if (saveManager.nextRandom(5) == 1)
							sprite.frameSpeed = 4;
						else
							sprite.frameSpeed = 2;
					}
				} else
				{
					sprite.stats[0] = 0;
					sprite.stats[1] = 0;
					sprite.stats[5] = 0;
				}
				break;
			case 15:
				sprite.stats[3] = 0;
				sprite.stats[13] = -55;
				if (sprite.stats[5] == 1)
				{
					sprite.stats[1] = 1;
					sprite.stats[3] = -10;
				} else if (sprite.stats[5] == 2)
				{
					sprite.stats[1] = 5;
					sprite.stats[2] -= 8;
					sprite.frameIndex = -20;
					resolveAttack(0, controlID, 8, 1, 0);
					if (sprite.state == 0)
					{
						if (saveManager.nextRandom(5) == 1)
						{
							sprite.flags[3] = 0;
							sprite.flags[1] = sprite.stats[2];
							sprite.state = 1;
							sprite.frameSpeed = 1;
						}
					}
				} else if (sprite.stats[5] == 3)
				{
					sprite.stats[1] = 5;
					sprite.frameIndex = -20;
				} else if (sprite.stats[5] == 4)
				{
					sprite.stats[0] = 0;
					sprite.stats[1] = 1;
					sprite.stats[3] = -10;
					sprite.stats[5] = 0;
				}
				break;
			case 16:
				sprite.stats[3] = 0;
				sprite.stats[13] = -55;
				if (sprite.stats[5] == 1)
				{
					sprite.stats[1] = 4;
				} else if (sprite.stats[5] == 2)
				{
					sprite.stats[1] = 5;
					sprite.stats[2] -= 8;
					sprite.frameIndex = -12;
					sprite.frameCount = 9;
					resolveAttack(0, controlID, 6, 1, 0);
				} else if (sprite.stats[5] == 3)
				{
					sprite.stats[1] = 5;
					sprite.frameIndex = -12;
					sprite.frameCount = 9;
				} else if (sprite.stats[5] == 4)
				{
					sprite.stats[0] = 0;
					sprite.stats[1] = 1;
					sprite.stats[3] = -8;
					sprite.stats[5] = 0;
				}
				break;
			case 17:
				sprite.stats[3] = 0;
				sprite.stats[13] = -47;
				if (sprite.stats[5] < 5)
				{
					sprite.stats[1] = 2;
					if (sprite.stats[5] == 3 && sprite.state == 0)
					{
						// The roll is drawn once and reused across the chain. Results 1, 2 and 3
						// give frameSpeed 3, 4 and 1; anything else gives 6. Only result 3 and the
						// fallback record stats[2] in flags[1].
						int r = saveManager.nextRandom(5);
						sprite.flags[3] = 0;
						sprite.state = 1;
						if (r == 1)
							sprite.frameSpeed = 3;
						else if (r == 2)
							sprite.frameSpeed = 4;
						else if (r == 3)
						{
							sprite.flags[1] = sprite.stats[2];
							sprite.frameSpeed = 1;
						} else
						{
							sprite.flags[1] = sprite.stats[2];
							sprite.frameSpeed = 6;
						}
					}
				} else
				{
					sprite.stats[0] = 0;
					sprite.stats[1] = 0;
					sprite.stats[5] = 0;
				}
				break;
			case 18:
				sprite.stats[13] = -58;
				// stats[3] is -25 only on tick 1. Tick 4 restores frameIndex 7 and stats[3] -10,
				// the resting values for kind 18.
				if (sprite.stats[5] == 1)
				{
					sprite.stats[1] = 4;
					sprite.stats[3] = -25;
					sprite.frameIndex = 14;
				} else if (sprite.stats[5] == 2)
				{
					sprite.stats[1] = 5;
					sprite.stats[2] -= 8;
					sprite.stats[3] = 0;
					sprite.frameIndex = -27;
					resolveAttack(0, controlID, 10, 1, 0);
					if (sprite.state == 0)
					{
						if (saveManager.nextRandom(5) == 1)
						{
							sprite.flags[3] = 0;
							sprite.flags[1] = sprite.stats[2];
							sprite.state = 1;
							sprite.frameSpeed = 1;
						}
					}
				} else if (sprite.stats[5] == 3)
				{
					sprite.stats[1] = 5;
					sprite.stats[3] = 0;
					sprite.frameIndex = -27;
				} else if (sprite.stats[5] == 4)
				{
					sprite.stats[0] = 0;
					sprite.stats[1] = 1;
					sprite.stats[3] = -10;
					sprite.stats[5] = 0;
					sprite.frameIndex = 7;
				}
				break;
			case 19:
				sprite.stats[13] = -55;
				if (sprite.stats[5] == 1)
				{
					sprite.stats[1] = 3;
					sprite.stats[2] -= 2;
					sprite.stats[3] = -7;
				} else if (sprite.stats[5] == 2)
				{
					sprite.stats[1] = 4;
					sprite.stats[2] -= 5;
					sprite.stats[3] = -7;
					resolveAttack(0, controlID, 8, 1, 0);
					if (sprite.state == 0)
					{
						// A result of 4 or 5 gives frameSpeed 2 without recording flags[1]. A
						// result of 2 or 3 gives 1, and anything else gives 7; both of these
						// record stats[2] in flags[1].
						int r = saveManager.nextRandom(6);
						sprite.flags[3] = 0;
						sprite.state = 1;
						if (r == 5 || r == 4)
							sprite.frameSpeed = 2;
						else if (r == 3 || r == 2)
						{
							sprite.flags[1] = sprite.stats[2];
							sprite.frameSpeed = 1;
						} else
						{
							sprite.flags[1] = sprite.stats[2];
							sprite.frameSpeed = 7;
						}

						// spawn a helper sprite into a free slot while at most two slots are taken
						int mortisCount = 0;
						for (int i = 0; i < sprites.length; i++)
							if (sprites[i] != null)
								mortisCount += 1;
						// With at most two of the four slots taken, at least two are null, so the
						// search below always places the helper. Three or four occupied slots
						// suppress the spawn entirely.
						if (mortisCount <= 2)
						{
							for (int i = 0; i < sprites.length; i++)
								if (sprites[i] == null)
								{
									sprites[i] = new SpriteSet(14
											+ saveManager.nextRandom(5), i,
											GameData.levels[0] + 20);
									sprites[i].stats[2] = sprite.stats[2] + 20;
									break;
								}
						}
					}
				} else if (sprite.stats[5] == 3)
				{
					sprite.stats[1] = 4;
					sprite.stats[2] -= 2;
					sprite.stats[3] = -7;
				} else if (sprite.stats[5] == 4)
				{
					sprite.stats[1] = 4;
					sprite.stats[2] -= 2;
					sprite.stats[3] = -7;
				} else if (sprite.stats[5] == 5)
				{
					// Over ticks 1 to 4, stats[2] moves -2, -5, -2 and -2 (-11), and this exit
					// adds 2 back, for a net -9.
					sprite.stats[0] = 0;
					sprite.stats[1] = 0;
					sprite.stats[2] += 2;
					sprite.stats[3] = -6;
					sprite.stats[5] = 0;
				}
				break;
			case 20:
				sprite.stats[3] = 0;
				sprite.stats[13] = -50;
				// During the attack, kind 20 keeps cycling stats[1] through 0, 1, 2 instead of
				// fixing a pose, and its attack never calls resolveAttack. It stays active for
				// ticks 1 to 4 and ends on tick 5.
				if (sprite.stats[1] == 0)
					sprite.stats[1] = 1;
				else if (sprite.stats[1] == 1)
				{
					sprite.stats[1] = 2;
					sprite.frameIndex = -4;
				} else if (sprite.stats[1] == 2)
					sprite.stats[1] = 0;
				if (sprite.stats[5] < 5)
				{
					if (sprite.stats[5] == 3 && sprite.state == 0)
					{
						// Results map as 6 to frameSpeed 3, 5 to 5, 4 to 2, and 3 to 4; anything
						// else maps to 7. Only 5 and the fallback record stats[2] in flags[1].
						int r = saveManager.nextRandom(7);
						sprite.flags[3] = 0;
						sprite.state = 1;
						if (r == 6)
							sprite.frameSpeed = 3;
						else if (r == 5)
						{
							sprite.flags[1] = sprite.stats[2];
							sprite.frameSpeed = 5;
						} else if (r == 4)
							sprite.frameSpeed = 2;
						else if (r == 3)
							sprite.frameSpeed = 4;
						else
						{
							sprite.flags[1] = sprite.stats[2];
							sprite.frameSpeed = 7;
						}
						// This is the same helper spawn as kind 19. It runs only on the tick that
						// moves state from 0 to 1, and only when at most two of the four slots are
						// occupied, so the first null slot always exists. Here the helper kind is
						// 11 plus nextRandom(8) rather than 14 plus nextRandom(5).
						int mortisCount = 0;
						for (int i = 0; i < sprites.length; i++)
							if (sprites[i] != null)
								mortisCount += 1;
						if (mortisCount <= 2)
						{
							for (int i = 0; i < sprites.length; i++)
								if (sprites[i] == null)
								{
									sprites[i] = new SpriteSet(11
											+ saveManager.nextRandom(8), i,
											GameData.levels[0] + 20);
									sprites[i].stats[2] = sprite.stats[2] + 20;
									break;
								}
						}
					}
				} else
				{
					sprite.stats[0] = 0;
					sprite.stats[1] = 0;
					sprite.stats[5] = 0;
				}
				break;
			}
			break;
		case 4:
			sprite.stats[5]++;
			switch (sprite.stats[4])
			{
			case 1:
				sprite.stats[1] = 1;
				sprite.stats[3] = -39;
				sprite.stats[13] = -60;
				break;
			case 2:
				sprite.stats[1] = 1;
				sprite.stats[3] = -39;
				sprite.stats[13] = -62;
				break;
			case 3:
				sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -27;
				break;
			case 4:
				sprite.stats[1] = 1;
				sprite.frameIndex = -3;
				sprite.stats[3] = 0;
				sprite.stats[13] = -34;
				break;
			case 5:
				sprite.stats[1] = 0;
				sprite.frameCount = -6;
				sprite.stats[3] = -4;
				sprite.stats[13] = -34;
				break;
			case 6:
				sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -27;
				break;
			case 7:
				sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -34;
				break;
			case 8:
				sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -42;
				break;
			case 9:
				sprite.stats[1] = 1;
				sprite.stats[3] = 0;
				sprite.frameCount = -5;
				sprite.stats[13] = -45;
				break;
			case 10:
				sprite.stats[1] = 1;
				sprite.stats[3] = 0;
				sprite.frameIndex = -5;
				sprite.stats[13] = -46;
				break;
			case 11:
				sprite.stats[1] = 1;
				sprite.stats[3] = 0;
				sprite.frameCount = -4;
				sprite.stats[13] = -44;
				break;
			case 12:
				sprite.stats[1] = 0;
				sprite.stats[3] = -2;
				sprite.stats[13] = -43;
				break;
			case 13:
				sprite.stats[1] = 1;
				sprite.stats[3] = -6;
				sprite.stats[13] = -44;
				break;
			case 14:
				sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -43;
				break;
			case 15:
				sprite.stats[1] = 1;
				sprite.stats[3] = -10;
				sprite.stats[13] = -55;
				break;
			case 16:
				sprite.stats[1] = 1;
				sprite.stats[3] = -8;
				sprite.stats[13] = -55;
				break;
			case 17:
				sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -47;
				break;
			case 18:
				sprite.stats[1] = 1;
				sprite.frameIndex = 7;
				sprite.stats[3] = -10;
				sprite.stats[13] = -58;
				break;
			case 19:
				sprite.stats[1] = 0;
				sprite.stats[3] = -6;
				sprite.stats[13] = -55;
				break;
			case 20:
				sprite.stats[1] = 2;
				sprite.frameIndex = -4;
				sprite.stats[3] = 0;
				sprite.stats[13] = -50;
				break;
			}
			// The push and cooldowns below apply to every kind, including kinds with no case
			// above, so action 4 always ends on tick 4. Each of ticks 1 to 3 adds 2 to stats[2],
			// for +6 in all. The exit leaves stats[1] and stats[3] as the kind switch just set
			// them.
			if (sprite.stats[5] == 1)
			{
				sprite.stats[2] += 2;
				sprite.cooldowns[0] = 11;
				sprite.cooldowns[1] = 0;
				sprite.cooldowns[2] = 0;
			} else if (sprite.stats[5] == 2)
			{
				sprite.stats[2] += 2;
				sprite.cooldowns[0] = 12;
				sprite.cooldowns[1] = 0;
				sprite.cooldowns[2] = 0;
			} else if (sprite.stats[5] == 3)
			{
				sprite.stats[2] += 2;
				sprite.cooldowns[0] = 13;
				sprite.cooldowns[1] = 0;
				sprite.cooldowns[2] = 0;
			} else if (sprite.stats[5] == 4)
			{
				sprite.stats[0] = 0;
				sprite.stats[5] = 0;
			}
			break;
		case 5:
			// stats[7] selects the path. Value 1 runs a lift arc for kinds that have that branch.
			// Value 2 adds 50 instead of 1 on tick 2 where supported, for 4 + 50 + 1 = 55 in all.
			// Value 3 wobbles until tick 14. Any other value ends on tick 4 after 4 + 1 + 1 = +6.
			sprite.stats[5]++;
			switch (sprite.stats[4])
			{
			case 1:
				// Kinds 1, 2, 5, 10, 16, 19 and 20 have no stats[7] == 1 branch, so for them a
				// value of 1 follows the default path.
				if (sprite.stats[5] == 1)
				{
					sprite.stats[1] = 1;
					sprite.stats[2] += 4;
					sprite.stats[3] = -39;
					sprite.stats[13] = -60;
					sprite.cooldowns[0] = 0;
				} else if (sprite.stats[5] == 2)
				{
					if (sprite.stats[7] == 2)
						sprite.stats[2] += 50;
					else
						sprite.stats[2] += 1;
					sprite.cooldowns[0] = 1;
					sprite.cooldowns[1] = -7;
					sprite.cooldowns[2] = 6;
				} else if (sprite.stats[5] == 3)
					sprite.stats[2] += 1;
				else if (sprite.stats[5] >= 4)
				{
					// From tick 4 to tick 13, stats[7] == 3 moves stats[2] +2 on even ticks and -2
					// on odd ticks. That is five of each, a net 0, and tick 14 ends the action.
					if (sprite.stats[7] == 3 && sprite.stats[5] < 14)
					{
						if (sprite.stats[5] % 2 == 0)
							sprite.stats[2] += 2;
						else
							sprite.stats[2] -= 2;
					} else
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 0;
						sprite.stats[5] = 0;
					}
				}
				break;
			case 2:
				if (sprite.stats[5] == 1)
				{
					sprite.stats[1] = 3;
					sprite.stats[2] += 4;
					sprite.stats[3] = -39;
					sprite.stats[13] = -62;
					sprite.cooldowns[0] = 0;
				} else if (sprite.stats[5] == 2)
				{
					if (sprite.stats[7] == 2)
						sprite.stats[2] += 50;
					else
						sprite.stats[2] += 1;
					sprite.cooldowns[0] = 1;
					sprite.cooldowns[1] = -7;
					sprite.cooldowns[2] = 6;
				} else if (sprite.stats[5] == 3)
					sprite.stats[2] += 1;
				else if (sprite.stats[5] >= 4)
				{
					if (sprite.stats[7] == 3 && sprite.stats[5] < 14)
					{
						if (sprite.stats[5] % 2 == 0)
							sprite.stats[2] += 2;
						else
							sprite.stats[2] -= 2;
					} else
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 0;
						sprite.stats[5] = 0;
					}
				}
				break;
			case 3:
				// In the lift arc, stats[3] and stats[13] move -20, then -5, then +5 on each of
				// ticks 4 to 8 (-25 + 25 = 0), so both end where they started. stats[2] gains 4 +
				// 2 + 2 + 5 = 13, and the action ends on tick 9.
				if (sprite.stats[7] == 1)
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 3;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
					} else if (sprite.stats[5] == 2)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 20;
						sprite.stats[13] -= 20;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = 6;
					} else if (sprite.stats[5] == 3)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 5;
						sprite.stats[13] -= 5;
					} else if (sprite.stats[5] >= 4 && sprite.stats[5] < 9)
					{
						sprite.stats[2] += 1;
						sprite.stats[3] += 5;
						sprite.stats[13] += 5;
					} else if (sprite.stats[5] == 9)
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 0;
						sprite.stats[5] = 0;
					}
				} else
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 3;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
					} else if (sprite.stats[5] == 2)
					{
						// Only kinds 3 and 6 give stats[7] == 3 a +5 on tick 2; the other kinds
						// add 1.
						if (sprite.stats[7] == 2)
							sprite.stats[2] += 50;
						else if (sprite.stats[7] == 3)
							sprite.stats[2] += 5;
						else
							sprite.stats[2] += 1;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = 6;
					} else if (sprite.stats[5] == 3)
						sprite.stats[2] += 1;
					else if (sprite.stats[5] >= 4)
					{
						if (sprite.stats[7] == 3 && sprite.stats[5] < 14)
						{
							if (sprite.stats[5] % 2 == 0)
								sprite.stats[2] += 2;
							else
								sprite.stats[2] -= 2;
						} else
						{
							sprite.stats[0] = 0;
							sprite.stats[1] = 0;
							sprite.stats[5] = 0;
						}
					}
				}
				break;
			case 4:
				if (sprite.stats[7] == 1)
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 4;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
					} else if (sprite.stats[5] == 2)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 20;
						sprite.stats[13] -= 20;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = 6;
					} else if (sprite.stats[5] == 3)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 5;
						sprite.stats[13] -= 5;
					} else if (sprite.stats[5] >= 4 && sprite.stats[5] < 9)
					{
						sprite.stats[2] += 1;
						sprite.stats[3] += 5;
						sprite.stats[13] += 5;
					} else if (sprite.stats[5] == 9)
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 0;
						sprite.stats[5] = 0;
					}
				} else
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 4;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
					} else if (sprite.stats[5] == 2)
					{
						if (sprite.stats[7] == 2)
							sprite.stats[2] += 50;
						else
							sprite.stats[2] += 1;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = 6;
					} else if (sprite.stats[5] == 3)
						sprite.stats[2] += 1;
					else if (sprite.stats[5] >= 4)
					{
						if (sprite.stats[7] == 3 && sprite.stats[5] < 14)
						{
							if (sprite.stats[5] % 2 == 0)
								sprite.stats[2] += 2;
							else
								sprite.stats[2] -= 2;
						} else
						{
							sprite.stats[0] = 0;
							sprite.stats[1] = 0;
							sprite.stats[5] = 0;
						}
					}
				}
				break;
			case 5:
				if (sprite.stats[5] == 1)
				{
					sprite.stats[1] = 3;
					sprite.stats[2] += 4;
					sprite.stats[3] = -4;
					sprite.cooldowns[0] = 0;
				} else if (sprite.stats[5] == 2)
				{
					if (sprite.stats[7] == 2)
						sprite.stats[2] += 50;
					else
						sprite.stats[2] += 1;
					sprite.cooldowns[0] = 1;
					sprite.cooldowns[1] = -7;
					sprite.cooldowns[2] = 6;
				} else if (sprite.stats[5] == 3)
					sprite.stats[2] += 1;
				else if (sprite.stats[5] >= 4)
				{
					if (sprite.stats[7] == 3 && sprite.stats[5] < 14)
					{
						if (sprite.stats[5] % 2 == 0)
							sprite.stats[2] += 2;
						else
							sprite.stats[2] -= 2;
					} else
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 0;
						sprite.stats[5] = 0;
						sprite.frameCount = -6;
					}
				}
				break;
			case 6:
				if (sprite.stats[7] == 1)
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 3;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
					} else if (sprite.stats[5] == 2)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 20;
						sprite.stats[13] -= 20;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = 6;
					} else if (sprite.stats[5] == 3)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 5;
						sprite.stats[13] -= 5;
					} else if (sprite.stats[5] >= 4 && sprite.stats[5] < 9)
					{
						sprite.stats[2] += 1;
						sprite.stats[3] += 5;
						sprite.stats[13] += 5;
					} else if (sprite.stats[5] == 9)
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 0;
						sprite.stats[5] = 0;
					}
				} else
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 3;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
					} else if (sprite.stats[5] == 2)
					{
						if (sprite.stats[7] == 2)
							sprite.stats[2] += 50;
						else if (sprite.stats[7] == 3)
							sprite.stats[2] += 5;
						else
							sprite.stats[2] += 1;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = 6;
					} else if (sprite.stats[5] == 3)
						sprite.stats[2] += 1;
					else if (sprite.stats[5] >= 4)
					{
						if (sprite.stats[7] == 3 && sprite.stats[5] < 14)
						{
							if (sprite.stats[5] % 2 == 0)
								sprite.stats[2] += 2;
							else
								sprite.stats[2] -= 2;
						} else
						{
							sprite.stats[0] = 0;
							sprite.stats[1] = 0;
							sprite.stats[5] = 0;
						}
					}
				}
				break;
			case 7:
				if (sprite.stats[7] == 1)
				{
					sprite.frameIndex = 3;
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 3;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
					} else if (sprite.stats[5] == 2)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 20;
						sprite.stats[13] -= 20;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = 6;
					} else if (sprite.stats[5] == 3)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 5;
						sprite.stats[13] -= 5;
					} else if (sprite.stats[5] >= 4 && sprite.stats[5] < 9)
					{
						sprite.stats[2] += 1;
						sprite.stats[3] += 5;
						sprite.stats[13] += 5;
					} else if (sprite.stats[5] == 9)
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 0;
						sprite.stats[5] = 0;
					}
				} else
				{
					sprite.frameIndex = 3;
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 3;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
					} else if (sprite.stats[5] == 2)
					{
						if (sprite.stats[7] == 2)
							sprite.stats[2] += 50;
						else
							sprite.stats[2] += 1;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = 6;
					} else if (sprite.stats[5] == 3)
						sprite.stats[2] += 1;
					else if (sprite.stats[5] >= 4)
					{
						if (sprite.stats[7] == 3 && sprite.stats[5] < 14)
						{
							if (sprite.stats[5] % 2 == 0)
								sprite.stats[2] += 2;
							else
								sprite.stats[2] -= 2;
						} else
						{
							sprite.stats[0] = 0;
							sprite.stats[1] = 0;
							sprite.stats[5] = 0;
						}
					}
				}
				break;
			case 8:
				if (sprite.stats[7] == 1)
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 2;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
						// Tick 1 also sets cooldowns[2] here, unlike kinds 1 to 7. Tick 2 then
						// sets a negative cooldowns[2] on this path.
						sprite.cooldowns[2] = -12;
					} else if (sprite.stats[5] == 2)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 20;
						sprite.stats[13] -= 20;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = -6;
					} else if (sprite.stats[5] == 3)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 5;
						sprite.stats[13] -= 5;
					} else if (sprite.stats[5] >= 4 && sprite.stats[5] < 9)
					{
						sprite.stats[2] += 1;
						sprite.stats[3] += 5;
						sprite.stats[13] += 5;
					} else if (sprite.stats[5] == 9)
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 0;
						sprite.stats[5] = 0;
					}
				} else
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 2;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
						sprite.cooldowns[2] = -12;
					} else if (sprite.stats[5] == 2)
					{
						if (sprite.stats[7] == 2)
							sprite.stats[2] += 50;
						else
							sprite.stats[2] += 1;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = -6;
					} else if (sprite.stats[5] == 3)
						sprite.stats[2] += 1;
					else if (sprite.stats[5] >= 4)
					{
						if (sprite.stats[7] == 3 && sprite.stats[5] < 14)
						{
							if (sprite.stats[5] % 2 == 0)
								sprite.stats[2] += 2;
							else
								sprite.stats[2] -= 2;
						} else
						{
							sprite.stats[0] = 0;
							sprite.stats[1] = 0;
							sprite.stats[5] = 0;
						}
					}
				}
				break;
			case 9:
				if (sprite.stats[7] == 1)
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 5;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
						sprite.cooldowns[2] = -18;
					} else if (sprite.stats[5] == 2)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 20;
						sprite.stats[13] -= 20;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = -12;
					} else if (sprite.stats[5] == 3)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 5;
						sprite.stats[13] -= 5;
					} else if (sprite.stats[5] >= 4 && sprite.stats[5] < 9)
					{
						sprite.stats[2] += 1;
						sprite.stats[3] += 5;
						sprite.stats[13] += 5;
					} else if (sprite.stats[5] == 9)
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 1;
						sprite.stats[5] = 0;
						sprite.frameCount = -5;
					}
				} else
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 5;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
						sprite.cooldowns[2] = -18;
					} else if (sprite.stats[5] == 2)
					{
						// On this path tick 2 adds 1 whatever stats[7] is, so stats[7] == 2 gets
						// no +50 for kind 9. Kinds 13, 16 and 18 behave the same way.
						sprite.stats[2] += 1;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = -12;
					} else if (sprite.stats[5] == 3)
						sprite.stats[2] += 1;
					else if (sprite.stats[5] >= 4)
					{
						if (sprite.stats[7] == 3 && sprite.stats[5] < 14)
						{
							if (sprite.stats[5] % 2 == 0)
								sprite.stats[2] += 2;
							else
								sprite.stats[2] -= 2;
						} else
						{
							sprite.stats[0] = 0;
							sprite.stats[1] = 1;
							sprite.stats[5] = 0;
							sprite.frameCount = -5;
						}
					}
				}
				break;
			case 10:
				if (sprite.stats[5] == 1)
				{
					sprite.stats[1] = 5;
					sprite.stats[2] += 4;
					sprite.cooldowns[0] = 0;
					sprite.cooldowns[2] = -18;
				} else if (sprite.stats[5] == 2)
				{
					if (sprite.stats[7] == 2)
						sprite.stats[2] += 50;
					else
						sprite.stats[2] += 1;
					sprite.cooldowns[0] = 1;
					sprite.cooldowns[1] = -7;
					sprite.cooldowns[2] = -12;
				} else if (sprite.stats[5] == 3)
					sprite.stats[2] += 1;
				else if (sprite.stats[5] >= 4)
				{
					if (sprite.stats[7] == 3 && sprite.stats[5] < 14)
					{
						if (sprite.stats[5] % 2 == 0)
							sprite.stats[2] += 2;
						else
							sprite.stats[2] -= 2;
					} else
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 1;
						sprite.stats[5] = 0;
					}
				}
				break;
			case 11:
				if (sprite.stats[7] == 1)
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 5;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
						sprite.cooldowns[2] = -18;
					} else if (sprite.stats[5] == 2)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 20;
						sprite.stats[13] -= 20;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = -12;
					} else if (sprite.stats[5] == 3)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 5;
						sprite.stats[13] -= 5;
					} else if (sprite.stats[5] >= 4 && sprite.stats[5] < 9)
					{
						sprite.stats[2] += 1;
						sprite.stats[3] += 5;
						sprite.stats[13] += 5;
					} else if (sprite.stats[5] == 9)
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 1;
						sprite.stats[5] = 0;
						sprite.frameCount = -4;
					}
				} else
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 5;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
						sprite.cooldowns[2] = -18;
					} else if (sprite.stats[5] == 2)
					{
						if (sprite.stats[7] == 2)
							sprite.stats[2] += 50;
						else
							sprite.stats[2] += 1;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = -12;
					} else if (sprite.stats[5] == 3)
						sprite.stats[2] += 1;
					else if (sprite.stats[5] >= 4)
					{
						if (sprite.stats[7] == 3 && sprite.stats[5] < 14)
						{
							if (sprite.stats[5] % 2 == 0)
								sprite.stats[2] += 2;
							else
								sprite.stats[2] -= 2;
						} else
						{
							sprite.stats[0] = 0;
							sprite.stats[1] = 1;
							sprite.stats[5] = 0;
							sprite.frameCount = -4;
						}
					}
				}
				break;
			case 12:
				if (sprite.stats[7] == 1)
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 4;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
						sprite.cooldowns[2] = -18;
					} else if (sprite.stats[5] == 2)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 20;
						sprite.stats[13] -= 20;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = -12;
					} else if (sprite.stats[5] == 3)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 5;
						sprite.stats[13] -= 5;
					} else if (sprite.stats[5] >= 4 && sprite.stats[5] < 9)
					{
						sprite.stats[2] += 1;
						sprite.stats[3] += 5;
						sprite.stats[13] += 5;
					} else if (sprite.stats[5] == 9)
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 0;
						sprite.stats[3] = -2;
						sprite.stats[5] = 0;
					}
				} else
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 4;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
						sprite.cooldowns[2] = -18;
					} else if (sprite.stats[5] == 2)
					{
						if (sprite.stats[7] == 2)
							sprite.stats[2] += 50;
						else
							sprite.stats[2] += 1;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = -12;
					} else if (sprite.stats[5] == 3)
						sprite.stats[2] += 1;
					else if (sprite.stats[5] >= 4)
					{
						if (sprite.stats[7] == 3 && sprite.stats[5] < 14)
						{
							if (sprite.stats[5] % 2 == 0)
								sprite.stats[2] += 2;
							else
								sprite.stats[2] -= 2;
						} else
						{
							sprite.stats[0] = 0;
							sprite.stats[1] = 0;
							sprite.stats[3] = -2;
							sprite.stats[5] = 0;
						}
					}
				}
				break;
			case 13:
				if (sprite.stats[7] == 1)
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 6;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
						sprite.cooldowns[2] = -18;
					} else if (sprite.stats[5] == 2)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 20;
						sprite.stats[13] -= 20;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = -12;
					} else if (sprite.stats[5] == 3)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 5;
						sprite.stats[13] -= 5;
					} else if (sprite.stats[5] >= 4 && sprite.stats[5] < 9)
					{
						sprite.stats[2] += 1;
						sprite.stats[3] += 5;
						sprite.stats[13] += 5;
					} else if (sprite.stats[5] == 9)
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 1;
						sprite.stats[3] = -6;
						sprite.stats[5] = 0;
					}
				} else
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 6;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
						sprite.cooldowns[2] = -18;
					} else if (sprite.stats[5] == 2)
					{
						sprite.stats[2] += 1;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = -12;
					} else if (sprite.stats[5] == 3)
						sprite.stats[2] += 1;
					else if (sprite.stats[5] >= 4)
					{
						if (sprite.stats[7] == 3 && sprite.stats[5] < 14)
						{
							if (sprite.stats[5] % 2 == 0)
								sprite.stats[2] += 2;
							else
								sprite.stats[2] -= 2;
						} else
						{
							sprite.stats[0] = 0;
							sprite.stats[1] = 1;
							sprite.stats[3] = -6;
							sprite.stats[5] = 0;
						}
					}
				}
				break;
			case 14:
				if (sprite.stats[7] == 1)
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 3;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
						sprite.cooldowns[2] = -18;
					} else if (sprite.stats[5] == 2)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 20;
						sprite.stats[13] -= 20;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = -12;
					} else if (sprite.stats[5] == 3)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 5;
						sprite.stats[13] -= 5;
					} else if (sprite.stats[5] >= 4 && sprite.stats[5] < 9)
					{
						sprite.stats[2] += 1;
						sprite.stats[3] += 5;
						sprite.stats[13] += 5;
					} else if (sprite.stats[5] == 9)
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 0;
						sprite.stats[5] = 0;
					}
				} else
				{
					// On this path kind 14 ends on tick 4 even when stats[7] is 3, with no wobble.
					// Kinds 17, 18, 19 and 20 do the same.
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 3;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
						sprite.cooldowns[2] = -18;
					} else if (sprite.stats[5] == 2)
					{
						if (sprite.stats[7] == 2)
							sprite.stats[2] += 50;
						else
							sprite.stats[2] += 1;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = -12;
					} else if (sprite.stats[5] == 3)
						sprite.stats[2] += 1;
					else if (sprite.stats[5] == 4)
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 0;
						sprite.stats[5] = 0;
					}
				}
				break;
			case 15:
				if (sprite.stats[7] == 1)
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 6;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
						sprite.cooldowns[2] = -18;
					} else if (sprite.stats[5] == 2)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 20;
						sprite.stats[13] -= 20;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = 8;
					} else if (sprite.stats[5] == 3)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 5;
						sprite.stats[13] -= 5;
					} else if (sprite.stats[5] >= 4 && sprite.stats[5] < 9)
					{
						sprite.stats[2] += 1;
						sprite.stats[3] += 5;
						sprite.stats[13] += 5;
					} else if (sprite.stats[5] == 9)
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 1;
						sprite.stats[3] = -10;
						sprite.stats[5] = 0;
					}
				} else
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 6;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
						sprite.cooldowns[2] = -18;
					} else if (sprite.stats[5] == 2)
					{
						if (sprite.stats[7] == 2)
							sprite.stats[2] += 50;
						else
							sprite.stats[2] += 1;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = -12;
					} else if (sprite.stats[5] == 3)
						sprite.stats[2] += 1;
					else if (sprite.stats[5] >= 4)
					{
						if (sprite.stats[7] == 3 && sprite.stats[5] < 14)
						{
							if (sprite.stats[5] % 2 == 0)
								sprite.stats[2] += 2;
							else
								sprite.stats[2] -= 2;
						} else
						{
							sprite.stats[0] = 0;
							sprite.stats[1] = 1;
							sprite.stats[3] = -10;
							sprite.stats[5] = 0;
						}
					}
				}
				break;
			case 16:
				if (sprite.stats[5] == 1)
				{
					sprite.stats[1] = 4;
					sprite.stats[3] = -8;
					sprite.stats[2] += 4;
					sprite.cooldowns[0] = 0;
					sprite.cooldowns[2] = -18;
				} else if (sprite.stats[5] == 2)
				{
					sprite.stats[2] += 1;
					sprite.cooldowns[0] = 1;
					sprite.cooldowns[1] = -7;
					sprite.cooldowns[2] = -12;
				} else if (sprite.stats[5] == 3)
					sprite.stats[2] += 1;
				else if (sprite.stats[5] >= 4)
				{
					if (sprite.stats[7] == 3 && sprite.stats[5] < 14)
					{
						if (sprite.stats[5] % 2 == 0)
							sprite.stats[2] += 2;
						else
							sprite.stats[2] -= 2;
					} else
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 1;
						sprite.stats[3] = -8;
						sprite.stats[5] = 0;
					}
				}
				break;
			case 17:
				if (sprite.stats[7] == 1)
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 3;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
						sprite.cooldowns[2] = -18;
					} else if (sprite.stats[5] == 2)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 20;
						sprite.stats[13] -= 20;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = 8;
					} else if (sprite.stats[5] == 3)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 5;
						sprite.stats[13] -= 5;
					} else if (sprite.stats[5] >= 4 && sprite.stats[5] < 9)
					{
						sprite.stats[2] += 1;
						sprite.stats[3] += 5;
						sprite.stats[13] += 5;
					} else if (sprite.stats[5] == 9)
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 0;
						sprite.stats[5] = 0;
					}
				} else
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 3;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
						sprite.cooldowns[2] = -18;
					} else if (sprite.stats[5] == 2)
					{
						if (sprite.stats[7] == 2)
							sprite.stats[2] += 50;
						else
							sprite.stats[2] += 1;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = -12;
					} else if (sprite.stats[5] == 3)
						sprite.stats[2] += 1;
					else if (sprite.stats[5] == 4)
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 0;
						sprite.stats[5] = 0;
					}
				}
				break;
			case 18:
				if (sprite.stats[7] == 1)
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 4;
						sprite.stats[2] += 4;
						sprite.stats[3] = -25;
						sprite.frameIndex = 16;
						sprite.cooldowns[0] = 0;
						sprite.cooldowns[2] = -18;
					} else if (sprite.stats[5] == 2)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 20;
						sprite.stats[13] -= 20;
						sprite.frameIndex = 16;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = 8;
					} else if (sprite.stats[5] == 3)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 5;
						sprite.stats[13] -= 5;
						sprite.frameIndex = 16;
					} else if (sprite.stats[5] >= 4 && sprite.stats[5] < 9)
					{
						sprite.stats[2] += 1;
						sprite.stats[3] += 5;
						sprite.stats[13] += 5;
						sprite.frameIndex = 16;
					} else if (sprite.stats[5] == 9)
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 1;
						sprite.stats[3] = -10;
						sprite.stats[5] = 0;
						sprite.frameIndex = 7;
					}
				} else
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 4;
						sprite.stats[2] += 4;
						sprite.stats[3] = -25;
						sprite.frameIndex = 16;
						sprite.cooldowns[0] = 0;
						sprite.cooldowns[2] = -18;
					} else if (sprite.stats[5] == 2)
					{
						sprite.stats[2] += 1;
						sprite.frameIndex = 16;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = -12;
					} else if (sprite.stats[5] == 3)
					{
						sprite.stats[2] += 1;
						sprite.frameIndex = 16;
					} else if (sprite.stats[5] == 4)
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 1;
						sprite.stats[3] = -10;
						sprite.stats[5] = 0;
						sprite.frameIndex = 7;
					}
				}
				break;
			case 19:
				if (sprite.stats[5] == 1)
				{
					sprite.stats[1] = 5;
					sprite.stats[2] += 4;
					sprite.stats[3] = -2;
					sprite.cooldowns[0] = 0;
					sprite.cooldowns[2] = -18;
				} else if (sprite.stats[5] == 2)
				{
					if (sprite.stats[7] == 2)
						sprite.stats[2] += 50;
					else
						sprite.stats[2] += 1;
					sprite.cooldowns[0] = 1;
					sprite.cooldowns[1] = -7;
					sprite.cooldowns[2] = -12;
				} else if (sprite.stats[5] == 3)
					sprite.stats[2] += 1;
				else if (sprite.stats[5] == 4)
				{
					sprite.stats[0] = 0;
					sprite.stats[1] = 0;
					sprite.stats[5] = 0;
				}
				break;
			case 20:
				if (sprite.stats[5] == 1)
				{
					sprite.stats[1] = 3;
					sprite.stats[2] += 4;
					sprite.cooldowns[0] = 0;
					sprite.cooldowns[2] = -18;
				} else if (sprite.stats[5] == 2)
				{
					sprite.stats[1] = 3;
					if (sprite.stats[7] == 2)
						sprite.stats[2] += 50;
					else
						sprite.stats[2] += 1;
					sprite.cooldowns[0] = 1;
					sprite.cooldowns[1] = -7;
					sprite.cooldowns[2] = -12;
				} else if (sprite.stats[5] == 3)
				{
					sprite.stats[1] = 3;
					sprite.stats[2] += 1;
				} else if (sprite.stats[5] == 4)
				{
					sprite.stats[0] = 0;
					sprite.stats[1] = 0;
					sprite.stats[5] = 0;
				}
				break;
			case 21:
				// Kind 21 keys its arc on nextScreen being 104 as well as on stats[7]. Otherwise
				// it ends on tick 3 after pushes of 2 and then 2, or 30 when nextScreen is 104 and
				// stats[7] is 2. No path here changes stats[1], and the exits do not touch
				// cooldowns[1] or cooldowns[2].
				if (nextScreen == 104 && sprite.stats[7] == 1)
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
					} else if (sprite.stats[5] == 2)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 20;
						sprite.stats[13] -= 20;
						sprite.cooldowns[0] = 1;
					} else if (sprite.stats[5] == 3)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 5;
						sprite.stats[13] -= 5;
					} else if (sprite.stats[5] >= 4 && sprite.stats[5] < 9)
					{
						sprite.stats[2] += 1;
						sprite.stats[3] += 5;
						sprite.stats[13] += 5;
					} else if (sprite.stats[5] == 9)
					{
						sprite.stats[0] = 0;
						sprite.stats[5] = 0;
					}
				} else
				{
					if (sprite.stats[5] == 1)
					{
						sprite.cooldowns[0] = 0;
						sprite.stats[2] += 2;
					} else if (sprite.stats[5] == 2)
					{
						sprite.cooldowns[0] = 1;
						if (nextScreen == 104 && sprite.stats[7] == 2)
							sprite.stats[2] += 30;
						else
							sprite.stats[2] += 2;
					} else if (sprite.stats[5] == 3)
					{
						sprite.stats[0] = 0;
						sprite.stats[5] = 0;
					}
				}
				break;
			}
			break;
		case 6:
			sprite.stats[5]++;
			// Action 6 holds for five ticks with cooldowns[0] at 4, then on tick 6 restores the
			// resting pose of the kind and returns to 0. Kinds not listed, such as 22, keep their
			// current pose values.
			if (sprite.stats[5] >= 6)
			{
				sprite.stats[0] = 0;
				switch (sprite.stats[4])
				{
				case 1:
					sprite.stats[1] = 0;
					sprite.stats[3] = -40;
					break;
				case 2:
					sprite.stats[1] = 0;
					sprite.stats[3] = -40;
					break;
				case 3:
					sprite.stats[1] = 0;
					break;
				case 4:
					sprite.stats[1] = 0;
					break;
				case 5:
					sprite.stats[1] = 0;
					sprite.frameCount = -6;
					sprite.stats[3] = -4;
					break;
				case 6:
					sprite.stats[1] = 0;
					break;
				case 7:
					sprite.stats[1] = 0;
					break;
				case 8:
					sprite.stats[1] = 0;
					break;
				case 9:
					sprite.stats[1] = 1;
					sprite.frameCount = -5;
					break;
				case 10:
					sprite.stats[1] = 1;
					sprite.frameIndex = -5;
					break;
				case 11:
					sprite.stats[1] = 1;
					sprite.frameCount = -4;
					break;
				case 12:
					sprite.stats[1] = 0;
					sprite.stats[3] = -2;
					break;
				case 13:
					sprite.stats[1] = 1;
					sprite.stats[3] = -6;
					break;
				case 14:
					sprite.stats[1] = 0;
					break;
				case 15:
					sprite.stats[1] = 1;
					sprite.stats[3] = -10;
					break;
				case 16:
					sprite.stats[1] = 1;
					sprite.stats[3] = -8;
					break;
				case 17:
					sprite.stats[1] = 0;
					break;
				case 18:
					sprite.stats[1] = 1;
					sprite.frameIndex = 7;
					sprite.stats[3] = -10;
					break;
				case 19:
					sprite.stats[1] = 0;
					sprite.stats[3] = -6;
					break;
				case 20:
					sprite.stats[1] = 0;
					break;
				case 21:
					sprite.stats[1] = 2;
					break;
				}
				// The tick counter is cleared only after the pose restore, so every kind re-enters
				// action 0 with stats[5] at 0.
				sprite.stats[5] = 0;
			} else
			{
				sprite.cooldowns[0] = 4;
				sprite.cooldowns[1] = 0;
				sprite.cooldowns[2] = 0;
			}
			break;
		case 7:
			sprite.stats[5]++;
			// Tick 1 restores the resting pose and ticks 1 and 2 set cooldowns[0] to 2 and then 3.
			// Tick 3 hands over to action 10 rather than to 0.
			if (sprite.stats[5] == 1)
			{
				switch (sprite.stats[4])
				{
				case 1:
					sprite.stats[1] = 0;
					sprite.stats[3] = -40;
					break;
				case 2:
					sprite.stats[1] = 0;
					sprite.stats[3] = -40;
					break;
				case 3:
					sprite.stats[1] = 0;
					break;
				case 4:
					sprite.stats[1] = 0;
					break;
				case 5:
					sprite.stats[1] = 0;
					sprite.frameCount = -6;
					sprite.stats[3] = -4;
					break;
				case 6:
					sprite.stats[1] = 0;
					break;
				case 7:
					sprite.stats[1] = 0;
					break;
				case 8:
					sprite.stats[1] = 0;
					break;
				case 9:
					sprite.stats[1] = 1;
					sprite.frameCount = -5;
					break;
				case 10:
					sprite.stats[1] = 1;
					sprite.frameIndex = -5;
					break;
				case 11:
					sprite.stats[1] = 1;
					sprite.frameCount = -4;
					break;
				case 12:
					sprite.stats[1] = 0;
					sprite.stats[3] = -2;
					break;
				case 13:
					sprite.stats[1] = 1;
					sprite.stats[3] = -6;
					break;
				case 14:
					sprite.stats[1] = 0;
					break;
				case 15:
					sprite.stats[1] = 1;
					sprite.stats[3] = -10;
					break;
				case 16:
					sprite.stats[1] = 1;
					sprite.stats[3] = -8;
					break;
				case 17:
					sprite.stats[1] = 0;
					break;
				case 18:
					sprite.stats[1] = 1;
					sprite.frameIndex = 7;
					sprite.stats[3] = -10;
					break;
				case 19:
					sprite.stats[1] = 0;
					sprite.stats[3] = -6;
					break;
				case 20:
					sprite.stats[1] = 0;
					break;
				case 21:
					sprite.stats[1] = 2;
					break;
				}
				sprite.cooldowns[0] = 2;
				sprite.cooldowns[1] = 0;
				sprite.cooldowns[2] = 0;
			} else if (sprite.stats[5] == 2)
			{
				sprite.cooldowns[0] = 3;
				sprite.cooldowns[1] = 0;
				sprite.cooldowns[2] = 0;
			} else if (sprite.stats[5] == 3)
			{
				// Action 10 has no case in this switch. Until stats[0] changes elsewhere, each
				// later call only applies the defaults at the top.
				sprite.stats[0] = 10;
				sprite.stats[1] = 0;
				sprite.stats[5] = 0;
			}
			break;
		}
	}

    int countdownTimer;

    byte selectedSlot;

    /**
     * Enemy actions are blocked while nextScreen is 104 or on any of the listed scene/stage pairs.
     */
    boolean canAct() {
        return nextScreen != 104
                && !(GameData.chapter == 1 && GameData.scenarioStep == 11)
                && !(GameData.chapter == 2 && GameData.scenarioStep == 3)
                && !(GameData.chapter == 2 && GameData.scenarioStep == 9)
                && !(GameData.chapter == 2 && GameData.scenarioStep == 10)
                && !(GameData.chapter == 2 && GameData.scenarioStep == 11)
                && !(GameData.chapter == 2 && GameData.scenarioStep == 20)
                && !(GameData.chapter == 2 && GameData.scenarioStep == 21)
                && !(GameData.chapter == 2 && GameData.scenarioStep == 22)
                && !(GameData.chapter == 3 && GameData.scenarioStep == 2)
                && !(GameData.chapter == 3 && GameData.scenarioStep == 4)
                && !(GameData.chapter == 3 && GameData.scenarioStep == 5)
                && !(GameData.chapter == 3 && GameData.scenarioStep == 6)
                && !(GameData.chapter == 3 && GameData.scenarioStep == 12)
                && !(GameData.chapter == 3 && GameData.scenarioStep == 15)
                && !(GameData.chapter == 4 && GameData.scenarioStep == 6)
                && !(GameData.chapter == 5 && GameData.scenarioStep == 3)
                && !(GameData.chapter == 6 && GameData.scenarioStep == 1)
                && !(GameData.chapter == 6 && GameData.scenarioStep == 2)
                && !(GameData.chapter == 6 && GameData.scenarioStep == 3)
                && !(GameData.chapter == 6 && GameData.scenarioStep == 6)
                && !(GameData.chapter == 6 && GameData.scenarioStep == 9)
                && !(GameData.chapter == 6 && GameData.scenarioStep == 12);
    }

    void tick(int dt) {
        // ---------- 1. 计时超过 560 ----------
        if (anim > 560 && canAct() ) {
            keyConsumed = false;
            needsRedraw = false;
            // nextRandom(2) is compared with 1. Any other result takes the gold branch.
            int rand = saveManager.nextRandom(2);
            if (rand == 1) {
                // Clearing delay2 here means the next gold branch takes nothing, unless the gold
                // is already 0.
                delay2 = 0;
                int total = 0;
                int count = 0;
                for (int i = 0; i < sprites.length; ++i)
                    if (sprites[i] != null)
                        total += (sprites[i].level * sprites[i].level + sprites[i].level) / 2;

                for (int i = 0; i < 3; ++i)
                    if (GameData.inParty[i] == 1) ++count;

                for (int i = 0; i < 3; ++i) {
                    if (GameData.inParty[i] == 1) {
                        GameData.hp[i] -= total / count / 2;
                        // HP is clamped at 0 and never goes negative.
                        if (GameData.hp[i] < 0) GameData.hp[i] = 0;
                    }
                }
            } else {
                // If gold cannot cover delay2, all of it is taken and delay2 records the amount
                // taken. If nothing was taken, delay2 becomes 99.
                if (GameData.money <= delay2) {
                    delay2 = GameData.money;
                    GameData.money = 0;
                    if (delay2 == 0) delay2 = 99;
                } else {
                    GameData.money -= delay2;
                }
            }
            elapsed = 2;
            lastKey=111;
            phase = 0;
            nextScreen = 21;
            needsRedraw = true;
            // Returns before the timers below, so this tick's dt is not added to any of them.
            return;
        }

        // ---------- 2. 单位计时累积 ----------
        for (int i = 0; i < sprites.length; ++i) {
            if (sprites[i] == null) continue;

            sprites[i].stats[2] += dt;
            if (sprites[i].state != 0
                    && sprites[i].frameSpeed != 2
                    && sprites[i].frameSpeed != 4) {
                 sprites[i].flags[3] += dt;
             }
        }

        // 活动槽累积（谁是当前槽，另外两格增幅）
        if (activeIndex == 0) {
            slotStats[1][2] += dt;
            slotStats[2][2] += dt;
        } else if (activeIndex == 1) {
            slotStats[0][2] += dt;
            slotStats[2][2] += dt;
        } else if (activeIndex == 2) {
            slotStats[0][2] += dt;
            slotStats[1][2] += dt;
        }

        // 标记计时
        if (skillFrames[0] != 0 &&
                activeSkills[0] != 1 && activeSkills[0] != 3) {
            markerPos[0][3] += dt;
        }
        if (skillFrames[1] != 0 &&
                activeSkills[1] != 2 && activeSkills[1] != 3 && activeSkills[1] != 4) {
            markerPos[1][3] += dt;
        }
        if (skillFrames[2] != 0 &&
                activeSkills[2] != 1 && activeSkills[2] != 2 && activeSkills[2] != 3) {
            markerPos[2][3] += dt;
        }

        anim += dt;
    }

    /**
     * 检查指定槽位(0,1,2)中是否有单位计时不超过槽位计时
     * @param slotIndex 槽位索引 (0-2)
     * @return true=有这样的单位, false=没有
     */
    boolean isSlotReady(int slotIndex) {
        for (int i = 0; i < sprites.length; ++i) {
            if (sprites[i] == null) continue;
            // Returns true for the first sprite whose timer is at or below the slot's timer.
            int rest = sprites[i].stats[2] - slotStats[slotIndex][2];
            if (rest <= 0) return true;
        }
        return false;
    }

    /**
     * 统计在队伍中且状态不是 6、7 的角色数量
     * @return 可行动角色数量
     */
    int countAvailable() {
        int count = 0;
        for (int i = 0; i < 3; ++i) {
            // Goes through the slots in display order. Slots whose state (slotStats[..][0]) is 6
            // or 7 are not counted.
            if (GameData.inParty[slotOrder[i]] != 1) continue;
            if (slotStats[slotOrder[i]][0] == 6 || slotStats[slotOrder[i]][0] == 7) continue;
            ++count;
        }
        return count;
    }

    /**
     * 重新排列槽位顺序, 并把当前槽的计时推进到 60 或 25
     *
     * @param c 点击的槽位
     */
    void reorderSlots(int c) {
        // order and slotOrder are inverse permutations: order[slot] is a slot's position and
        // slotOrder[position] is the slot in it. Every branch rewrites both so they stay inverse.
        if (countAvailable() > 1) {

            if (order[c] == 0) {

                if (activeIndex==c) {
                    // Rotates the order left. For slotOrder {0,1,2} this gives {1,2,0}, and the
                    // slot in position 1 becomes active.
                    activeIndex = slotOrder[1];
                    order[slotOrder[2]] = 1;
                    slotOrder[1] =slotOrder[2];
                    order[slotOrder[0]]=2;
                    slotOrder[2]=slotOrder[0];
                    order[activeIndex]=0;
                    slotOrder[0]=activeIndex;
                }else if(cursor2==1){
                    cursor2 = 0;
                    activeIndex = slotOrder[1];
                    order[slotOrder[2]] = 1;
                    slotOrder[1] =slotOrder[2];
                    order[slotOrder[0]]=2;
                    slotOrder[2]=slotOrder[0];
                    order[activeIndex]=0;
                    slotOrder[0]=activeIndex;

                }else if(cursor2==2){
                    cursor2 = 1;
                    activeIndex = slotOrder[2];
                    order[slotOrder[0]] = 2;
                    slotOrder[2] =slotOrder[0];
                    order[slotOrder[1]]=0;
                    slotOrder[0]=slotOrder[1];
                    order[activeIndex]=1;
                    slotOrder[1]=activeIndex;
                }

                if (cursor2 == 0) {
                    // tick advances every other timer by tmp, then the active slot is raised by
                    // hand. For example, a timer of 40 gives tmp 20, and the active slot ends at
                    // exactly 60.
                    int tmp = 60 - slotStats[activeIndex][2];
                    tick(tmp);
                    slotStats[activeIndex][2] += tmp;
                } else if (cursor2 == 1) {
                    // When cursor2 is 1, the active slot is brought to 25 instead of 60.
                    int tmp = 25 - slotStats[activeIndex][2];
                    tick(tmp);
                    slotStats[activeIndex][2] += tmp;
                }

            } else if (order[c] == 1) {
                if (activeIndex==c){
                    activeIndex = slotOrder[2];
                    order[slotOrder[1]] = 2;
                    slotOrder[2]=slotOrder[1];
                    order[activeIndex]=1;
                    slotOrder[1]=activeIndex;

                }else if (cursor2 == 0) {
                    order[slotOrder[2]] = 1;
                    slotOrder[1] =slotOrder[2];
                    order[c]=2;
                    slotOrder[2]=(byte)c;
                } else if (cursor2 == 2) {
                    cursor2 = 1;
                    activeIndex = slotOrder[2];
                    order[slotOrder[1]] = 2;
                    slotOrder[2] =slotOrder[1];
                    order[activeIndex]=1;
                    slotOrder[1]=activeIndex;
                }

                if (cursor2 == 1) {
                    int tmp = 25 - slotStats[activeIndex][2];
                    tick(tmp);
                    slotStats[activeIndex][2] += tmp;
                }
            } else if(order[c] == 2){
                if(activeIndex==c){
                    activeIndex = slotOrder[1];
                    cursor2 = 1;
                    int tmp = 25 - slotStats[activeIndex][2];
                    tick(tmp);
                    slotStats[activeIndex][2] += tmp;
                }
            }
        } else if (order[c] == 0) {
            if (activeIndex==c){
                activeIndex=slotOrder[1];
            } else {
                cursor2 = 0;
            }
            order[c] = 1;
            slotOrder[1]=(byte)c;
            order[activeIndex]=0;
            slotOrder[0]=activeIndex;
            int tmp = 60 - slotStats[activeIndex][2];
            tick(tmp);
            slotStats[activeIndex][2] += tmp;
        } else if (order[c] == 1) {
            if (activeIndex==c){
                activeIndex=slotOrder[0];
                cursor2 = 0;
                int tmp = 60 - slotStats[activeIndex][2];
                tick(tmp);
                slotStats[activeIndex][2] += tmp;
            }
        }
    }

    boolean canUseTile(int x, int y){
        boolean canUseBoolean=false;
        // tileMap is indexed [x][y]. A tile is usable only for one combination of mapId, subState,
        // chapter, tile id and event flag. Every other case returns false.
        byte tileId=tileMap[x][y];
        if(GameData.mapId==0){
            if(GameData.mapType==1){

                if(tileId==2 && GameData.chapter==2 && GameData.scenarioStep==1){
                    canUseBoolean=true;
                }

            }else if(GameData.mapType==2){

                if(tileId==5 && y< 19 && GameData.flags[4]==0){
                    canUseBoolean=true;
                }else if(tileId==2 && x >=30 && GameData.flags[11]==1){
                    canUseBoolean=true;
                }

            }

        }else if(GameData.mapId==7) {
            if (tileId == 8 && GameData.flags[5] == 1) {
                canUseBoolean = true;
            }
        }else if(GameData.mapId==9){
            if(GameData.mapType==0){
                if(GameData.roomId==101){
                    if(tileId==10 && GameData.flags[24]==1){
                        canUseBoolean=true;
                    }
                }else if(GameData.roomId==104){
                    if(tileId==18 && GameData.flags[11]==0){
                        canUseBoolean=true;
                    }
                }
            }else if(GameData.mapType==1){
                if( GameData.roomId==91 && tileId==10 && (GameData.flags[61]==0
                        || GameData.flags[61]==1)  ){
                    canUseBoolean=true;
                }
            }else if(GameData.mapType==2){
                if(tileId==7 && (GameData.flags[5]==0
                        || GameData.flags[5]==2)){
                    canUseBoolean=true;
                }else if(tileId==11 && GameData.flags[9]==1){
                    canUseBoolean=true;
                }
            }

        }else if(GameData.mapId==12){
            if(GameData.mapType==1){
               if(GameData.roomId==92){
                   // Usable while flag 63 is below 7.
                   if(tileId==14 && GameData.flags[63]<7){
                       canUseBoolean=true;
                   }
               }else if(GameData.roomId==93){
                   if(tileId==17 && GameData.flags[22]==1){
                       canUseBoolean=true;
                   }
               }
            }
            
        }else if (GameData.mapId==15 ){
            if(GameData.mapType==1){
                if(GameData.roomId==92){
                    if( tileId==4 && GameData.flags[24]==0 ){
                        canUseBoolean=true;
                    }
                }else if(GameData.roomId==96){
                    if(tileId==5 && ( GameData.flags[22]==0 || GameData.flags[22]==2 )){
                        canUseBoolean=true;
                    }
                }

            }
        }

        return  canUseBoolean;
    };

    /*
     * Holds the state that checkTile fills when the player faces a tile: the level for a round, or the
     * text to show with its delay and next screen.
     */

    /**
     * checkTile loads every text through loadText on this field, by key.
     */

    /**
     * Changed in this class only by checkTile's round branch. Maps without a case keep whatever
     * value was last set.
     */

    /**
     * Looks at the tile the player faces and either starts a round or picks a text, then fills
     * message, delay and nextScreen (and on some paths cursor, cursorRow, pageIndex or advance).
     * Every tile read must lie inside tileMap, or the access throws
     * ArrayIndexOutOfBoundsException. The facing-up reaches of 2 or 3 rows need that many rows
     * above the player.
     */
    void checkTile() {
        // Offset of the tile in front of the player
        int dx = 0;
        int dy = 0;
        // 0 looks one row down, 1 one row up, 2 one column left and 3 one column right. Any other
        // value leaves both offsets at 0, so the player's own tile is read.
        if (direction2 == 0) dy = 1;
        else if (direction2 == 1) dy = -1;
        else if (direction2 == 2) dx = -1;
        else if (direction2 == 3) dx = 1;
        // tileMap is indexed by row first, then column.
        byte t = tileMap[GameData.heroRow + dy][GameData.heroCol + dx];
        // Set when a text was picked and has to be shown
        boolean hidden = false;

        // Tile 45 takes precedence over every per-map text check below, so while the map's flag is
        // zero a tile 45 on map 0, 7, 9, 12 or 15 starts a round instead of showing a text. The
        // flag read is flags[30 + mapId], so maps 0 to 30 use flags 30 to 60.
        if (t == 45 && GameData.mapId < 31 && GameData.flags[30 + GameData.mapId] == 0) {
            // Maps 0 to 3 have no case and leave level at its previous value, which is 1 until
            // first set. No map sets 6.
            switch (GameData.mapId) {
                case 4:
                case 5:
                    level = 2;
                    break;
                case 6:
                case 7:
                case 8:
                    level = 3;
                    break;
                case 9:
                    level = 4;
                    break;
                case 10:
                case 11:
                    level = 5;
                    break;
                case 12:
                    level = 7;
                    break;
                case 13:
                case 14:
                    level = 8;
                    break;
                case 15:
                case 16:
                case 17:
                case 18:
                    level = 9;
                    break;
                case 19:
                case 20:
                    level = 10;
                    break;
                case 21:
                    level = 11;
                    break;
                case 22:
                case 23:
                    level = 12;
                    break;
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                    level = 13;
                    break;
                case 30:
                    level = 14;
                    break;
            }

            // level is assigned first, so it already holds the map's value when startRound runs.
            // hidden stays false on this path.
            startRound();
        } else if (GameData.mapId == 0) {
            if (GameData.mapType == 0) {
                if (GameData.roomId == 101) {
                    // Facing up in room 101, the check reaches three rows up instead of one, and
                    // dx is 0 for that direction. Other directions keep the adjacent tile. t is
                    // not used in this room.
                    if (direction2 == 1) dy = -3;
                    if (tileMap[GameData.heroRow + dy][GameData.heroCol + dx] == 1) {
                        // Byte flags append as decimal numbers. With flags[0] = 2 the key is
                        // "talk_0_101_0_2".
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_0_").append(GameData.flags[0]).toString());
                        // Delays 41 to 44 follow the room the text belongs to, the same way on
                        // every map: 101 gives 41, 104 gives 42, 102 gives 43 and 103 gives 44.
                        // Ordinary talks use 5.
                        delay = 41;
                        // nextScreen is 8 for every talk_ text and 7 for the two scenario_ texts.
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (GameData.roomId == 102) {
                    if (t == 1) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_0_").append(GameData.flags[1]).toString());
                        delay = 43;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (GameData.roomId == 103) {
                    if (t == 4) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_0_").append(GameData.flags[2]).toString());
                        delay = 44;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (GameData.roomId == 104) {
                    // Facing up, the reach here is two rows. The same two-row reach is used for
                    // the matching rooms on maps 9, 12 and 15.
                    if (direction2 == 1) dy = -2;
                    if (tileMap[GameData.heroRow + dy][GameData.heroCol + dx] == 9) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_0_0").toString());
                        delay = 42;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (GameData.roomId != 105) {
                } else if (t == 5) {
                    // Only room 105 reaches these tile checks; other rooms of this area outside
                    // 101 to 104 show nothing. The key has no flag part, for example
                    // "talk_0_105_5".
                    message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).toString());
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                } else if (t == 12) {
                    message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).toString());
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                }
            } else if (GameData.mapType == 1) {
                if (GameData.roomId == 91) {
                    if (t == 1) {
                        // Chapter below 2 gives _0, and chapter 2 up to step 24 gives _1. Anything
                        // later (chapter 2 step 25 on, or chapter 3 and above) gives _2.
                        if (GameData.chapter < 2) {
                            message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_0").toString());
                            delay = 5;
                            nextScreen = 8;
                            hidden = true;
                        } else if (GameData.chapter == 2 && GameData.scenarioStep <= 24) {
                            message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_1").toString());
                            delay = 5;
                            nextScreen = 8;
                            hidden = true;
                        } else {
                            message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_2").toString());
                            delay = 5;
                            nextScreen = 8;
                            hidden = true;
                        }
                    } else if (t == 24) {
                        // Four variants: chapter below 2 is split at step 5, then comes chapter 2
                        // up to step 24, then everything later.
                        if (GameData.chapter < 2 && GameData.scenarioStep < 5) {
                            message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_0").toString());
                            delay = 5;
                            nextScreen = 8;
                            hidden = true;
                        } else if (GameData.chapter < 2) {
                            message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_1").toString());
                            delay = 5;
                            nextScreen = 8;
                            hidden = true;
                        } else if (GameData.chapter == 2 && GameData.scenarioStep <= 24) {
                            message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_2").toString());
                            delay = 5;
                            nextScreen = 8;
                            hidden = true;
                        } else {
                            message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_3").toString());
                            delay = 5;
                            nextScreen = 8;
                            hidden = true;
                        }
                    } else if (t == 22) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (GameData.roomId == 93) {
                    if (t == 2) {
                        if (GameData.chapter < 2) {
                            message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_0").toString());
                            delay = 5;
                            nextScreen = 8;
                            hidden = true;
                        } else if (GameData.chapter == 2 && GameData.scenarioStep == 1) {
                            // Chapter 2 step 1 gets a scenario text, here "scenario_2_1", and
                            // screen 7. delay is not assigned on this path and keeps its earlier
                            // value.
                            message = saveManager.loadText(new StringBuffer().append("scenario_").append(GameData.chapter).append("_").append(GameData.scenarioStep).toString());
                            // Queue entry 1 is passed with true here and with false at map 9 tile
                            // 11 when flags[9] is 1.
                            addOrRemoveQueued((byte)1, true);
                            nextScreen = 7;
                            hidden = true;
                        } else if (GameData.chapter == 2 && GameData.scenarioStep <= 24) {
                            message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_1").toString());
                            delay = 5;
                            nextScreen = 8;
                            hidden = true;
                        } else {
                            message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_2").toString());
                            delay = 5;
                            nextScreen = 8;
                            hidden = true;
                        }
                    }
                } else if (GameData.roomId != 94 || t != 7) {
                } else {
                    // Only tile 7 in room 94 reaches here; other rooms and tiles in this area show
                    // nothing. The key uses flags[7] before the increment, which is then clamped
                    // at 2, so talks give _0, _1, _2, _2 and so on.
                    message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_").append(GameData.flags[7]).toString());
                    GameData.flags[7]++;
                    if (GameData.flags[7] > 2) {
                        GameData.flags[7] = (byte) 2;
                    }
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                }
            } else if (GameData.mapType == 2) {
                if (t == 4) {
                    // Area type 2 keys leave out the room, for example "talk_0_4".
                    message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).toString());
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                } else if (t == 7) {
                    message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).toString());
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                } else if (t == 2) {
                    if (GameData.heroRow < 30) {
                        // Only the row < 30 half checks flags[27] and countAvailable(). Both must
                        // hold for the _100 text with delay 105; otherwise the _99 text shows.
                        if (GameData.flags[27] == 0 && countAvailable() == 1) {
                            message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_100").toString());
                            delay = 105;
                        } else {
                            message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_99").toString());
                            delay = 5;
                        }
                    } else {
                        // Rows 30 and beyond use flags[11], and the value 1 also sets cursor 3.
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_").append(GameData.flags[11]).toString());
                        if (GameData.flags[11] == 1) {
                            cursor = 3;
                            delay = 29;
                        } else {
                            delay = 5;
                        }
                    }
                    // These two lines are shared by all three row and flag branches of tile 2.
                    nextScreen = 8;
                    hidden = true;
                } else if (t == 10) {
                    message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).toString());
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                } else if (t == 8) {
                    message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).toString());
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                } else if (t == 3) {
                    message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).toString());
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                } else if (t == 9) {
                    // The key reads flags[8] before it is set to 1. Once the flag is 1, every
                    // later talk shows the _1 text.
                    message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_").append(GameData.flags[8]).toString());
                    GameData.flags[8] = 1;
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                } else if (t == 5) {
                    // Left of column 19 the text depends on flags[4]; from column 19 on it is
                    // always _99. Stage 0 passes entry 2 with true and moves to 1. At 1, holding
                    // item 9 sets cursor 2 with delay 29.
                    if (GameData.heroCol < 19) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_").append(GameData.flags[4]).toString());
                        if (GameData.flags[4] == 0) {
                            addOrRemoveQueued((byte) 2, true);
                            advance = true;
                            GameData.flags[4] = 1;
                            delay = 5;
                        } else if (GameData.flags[4] == 1 && hasItem(9, false)) {
                            cursor = 2;
                            delay = 29;
                        } else {
                            delay = 5;
                        }
                    } else {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_99").toString());
                        delay = 5;
                    }
                    nextScreen = 8;
                    hidden = true;
                }
            }
        } else if (GameData.mapId == 7) {
            if (t == 8) {
                // Sets flags[5] to 2 whatever it held, and the key uses the value from before the
                // write. 2 is the value map 9 tile 7 checks before handing out five of item 8.
                message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_").append(GameData.flags[5]).toString());
                GameData.flags[5] = 2;
                GameData.flags[28] = 9;
                cursorRow = 1;
                delay = 12;
                nextScreen = 8;
                hidden = true;
            }
        } else if (GameData.mapId == 9) {
            if (GameData.mapType == 0) {
                if (GameData.roomId == 101) {
                    if (t == 10) {
                        // flags[24] is moved from 0 to 1 at map 15 room 92 tile 4. Here 1 becomes
                        // 2, entry 7 is passed with false and money grows by 20000, once per pass
                        // through stage 1. Money is not capped here.
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_").append(GameData.flags[24]).toString());
                        if (GameData.flags[24] == 1) {
                            addOrRemoveQueued((byte) 7, false);
                            GameData.money += 20000;
                            GameData.flags[24] = 2;
                        }
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else {
                        if (direction2 == 1) dy = -2;
                        if (tileMap[GameData.heroRow + dy][GameData.heroCol + dx] == 1) {
                            message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_0_0").toString());
                            delay = 41;
                            nextScreen = 8;
                            hidden = true;
                        }
                    }
                } else if (GameData.roomId == 103) {
                    if (t == 3) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_0_0").toString());
                        delay = 44;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (GameData.roomId == 104) {
                    if (t == 2) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else if (t == 18) {
                        // flags[11] moves from 0 to 1 and passes entry 3 with true. The value 1 is
                        // what map 0 area 2 tile 2 checks in rows 30 and beyond.
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_").append(GameData.flags[11]).toString());
                        if (GameData.flags[11] == 0) {
                            addOrRemoveQueued((byte) 3, true);
                            advance = true;
                            GameData.flags[11] = 1;
                        }
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else {
                        if (direction2 == 1) dy = -2;
                        if (tileMap[GameData.heroRow + dy][GameData.heroCol + dx] == 9) {
                            message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_0_0").toString());
                            delay = 42;
                            nextScreen = 8;
                            hidden = true;
                        }
                    }
                }
            } else if (GameData.mapType == 1) {
                if (GameData.roomId == 91) {
                    if (t == 10) {
                        // flags[61]: 0 to 1 passes entry 5 with true, and 2 to 3 passes it with
                        // false and gives item 46. At 1 and 3 the text is shown and nothing
                        // changes here.
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_").append(GameData.flags[61]).toString());
                        if (GameData.flags[61] == 0) {
                            addOrRemoveQueued((byte) 5, true);
                            advance = true;
                            GameData.flags[61] = 1;
                        } else if (GameData.flags[61] == 2) {
                            addOrRemoveQueued((byte) 5, false);
                            addItem(46, false);
                            GameData.flags[61] = 3;
                        }
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (GameData.roomId == 92) {
                    if (t == 18) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (GameData.roomId == 93) {
                    if (t == 5) {
                        // Column 13 or less gives _0, and anything further right gives _1.
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_").append(GameData.heroCol <= 13 ? 0 : 1).toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (GameData.roomId == 94) {
                    if (t == 1) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else if (t == 7) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else if (t == 8) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                }
            } else if (GameData.mapType == 2) {
                // This exact spot facing up is checked before any tile, so it wins over whatever
                // tile lies there. roomId is written to GameData, so the change outlives this
                // call. The key becomes "talk_9_102_0_0" with delay 43, the pairing room 102 has
                // on maps 0, 12 and 15.
                if (GameData.heroCol == 15 && GameData.heroRow == 44 && direction2 == 1) {
                    GameData.roomId = 102;
                    message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_0_0").toString());
                    delay = 43;
                    nextScreen = 8;
                    hidden = true;
                } else if (GameData.chapter == 2 && GameData.scenarioStep == 8 && GameData.heroRow < 5 && (t == 3 || t == 5 || t == 6 || t == 8 || t == 12 || t == 31)) {
                    message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_100").toString());
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                } else if (t == 1) {
                    // Any step up to 7 is set to 7 before the key is built, so "scenario_2_7"
                    // shows even from step 2. As in the step-1 case, delay is left as it was.
                    if (GameData.chapter == 2 && GameData.scenarioStep <= 7) {
                        GameData.scenarioStep = 7;
                        message = saveManager.loadText(new StringBuffer().append("scenario_").append(GameData.chapter).append("_").append(GameData.scenarioStep).toString());
                        nextScreen = 7;
                        hidden = true;
                    } else if (GameData.chapter == 2 && GameData.scenarioStep <= 10) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_0").toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_1").toString());
                        delay = 46;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (t == 2) {
                    // Before chapter 5 flags[12] picks the variant, and from chapter 5 on
                    // flags[13] does. Each is set to 1 after its key is built.
                    if (GameData.chapter < 5) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_0_").append(GameData.flags[12]).toString());
                        GameData.flags[12] = 1;
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_1_").append(GameData.flags[13]).toString());
                        GameData.flags[13] = 1;
                        pageIndex = t;
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (t == 3) {
                    message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).toString());
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                } else if (t == 5) {
                    message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_").append(GameData.heroRow < 40 ? 0 : 1).toString());
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                } else if (t == 6) {
                    message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_").append(GameData.heroCol < 20 ? 0 : 1).toString());
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                } else if (t == 7) {
                    // flags[5] stages: 0 to 1 gives one item 8 and passes queue entry 4 with true.
                    // 2 to 3 passes entry 4 with false and gives five more. Stages 1 and 3 only
                    // show text.
                    message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_").append(GameData.flags[5]).toString());
                    if (GameData.flags[5] == 0) {
                        addOrRemoveQueued((byte) 4, true);
                        advance = true;
                        addItem(8, false);
                        GameData.flags[5] = 1;
                    } else if (GameData.flags[5] == 2) {
                        GameData.flags[5] = 3;
                        addOrRemoveQueued((byte) 4, false);
                        // addItem is called once per unit, five times.
                        for (int s = 0; s < 5; s++) {
                            addItem(8, false);
                        }
                    }
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                } else if (t == 8) {
                    message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_").append(GameData.flags[10]).toString());
                    GameData.flags[10] = 1;
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                } else if (t == 9) {
                    message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).toString());
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                } else if (t == 10) {
                    message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).toString());
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                } else if (t == 11) {
                    // flags[9] == 1 is tested before the chapter, so it wins in any chapter. Its
                    // key is "talk_9_11_1".
                    if (GameData.flags[9] == 1) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_").append(GameData.flags[9]).toString());
                        addOrRemoveQueued((byte) 1, false);
                        pageIndex = t;
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else if (GameData.chapter < 3) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_1_").append(GameData.flags[14]).toString());
                        GameData.flags[14] = 1;
                        pageIndex = t;
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                }
            }
        } else if (GameData.mapId == 12) {
            if (GameData.mapType == 0) {
                if (GameData.roomId == 101) {
                    if (t == 1) {
                        // Tile 1 in room 101 loads room 104's text, "talk_12_104_0_0", with room
                        // 104's delay 42. Map 15 does the same for tile 8.
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(104).append("_0_0").toString());
                        delay = 42;
                        nextScreen = 8;
                        hidden = true;
                    } else {
                        if (direction2 == 1) dy = -2;
                        if (tileMap[GameData.heroRow + dy][GameData.heroCol + dx] == 5) {
                            message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_0_0").toString());
                            delay = 41;
                            nextScreen = 8;
                            hidden = true;
                        }
                    }
                } else if (GameData.roomId == 102) {
                    if (direction2 == 1) dy = -2;
                    if (tileMap[GameData.heroRow + dy][GameData.heroCol + dx] == 5) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_0_0").toString());
                        delay = 43;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (GameData.roomId == 103 && t == 6) {
                    message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_0_0").toString());
                    delay = 44;
                    nextScreen = 8;
                    hidden = true;
                }
            } else if (GameData.mapType == 1) {
                if (GameData.roomId == 92) {
                    if (t == 14) {
                        // Before the text is picked, a stage waiting for an item (1, 3 or 5) moves
                        // to the next even stage (2, 4 or 6) if item 2, 7 or 6 is now held. The
                        // player then sees the hand-over text on this talk.
                        if (GameData.flags[63] == 1 && hasItem(2, false)) {
                            GameData.flags[63] = 2;
                        } else if (GameData.flags[63] == 3 && hasItem(7, false)) {
                            GameData.flags[63] = 4;
                        } else if (GameData.flags[63] == 5 && hasItem(6, false)) {
                            GameData.flags[63] = 6;
                        }
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_").append(GameData.flags[63]).toString());
                        // After the text is loaded, the stage advances again in the same call.
                        // Example: at stage 1 holding items 2 and 7, the flag goes 1 to 2,
                        // "talk_12_92_14_2" is loaded, hasItem(2, true) is called and the flag
                        // ends at 4. Stage 7 only shows its text.
                        if (GameData.flags[63] == 0) {
                            addOrRemoveQueued((byte) 6, true);
                            advance = true;
                            // Starting the chain while already holding item 2 skips stage 1.
                            if (hasItem(2, false)) {
                                GameData.flags[63] = 2;
                            } else {
                                GameData.flags[63] = 1;
                            }
                        } else if (GameData.flags[63] == 2) {
                            hasItem(2, true);
                            if (hasItem(7, false)) {
                                GameData.flags[63] = 4;
                            } else {
                                GameData.flags[63] = 3;
                            }
                        } else if (GameData.flags[63] == 4) {
                            hasItem(7, true);
                            if (hasItem(6, false)) {
                                GameData.flags[63] = 6;
                            } else {
                                GameData.flags[63] = 5;
                            }
                        } else if (GameData.flags[63] == 6) {
                            hasItem(6, true);
                            addOrRemoveQueued((byte) 6, false);
                            GameData.flags[63] = 7;
                        }
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (GameData.roomId == 93) {
                    if (t == 17) {
                        // Moves flags[22] from 1 to 2 only. The key uses the value from before the
                        // move.
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_").append(GameData.flags[22]).toString());
                        if (GameData.flags[22] == 1) {
                            GameData.flags[22] = 2;
                        }
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (GameData.roomId == 94) {
                    if (t == 13) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else if (t == 17) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                }
            } else if (GameData.mapType == 2) {
                if (t == 11) {
                    message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_1_1").toString());
                    pageIndex = t;
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                } else if (t == 23) {
                    message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).toString());
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                }
            }
        } else if (GameData.mapId == 15) {
            if (GameData.mapType == 0) {
                if (GameData.roomId == 101) {
                    if (t == 5) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else if (t == 8) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(104).append("_0_0").toString());
                        delay = 42;
                        nextScreen = 8;
                        hidden = true;
                    } else {
                        if (direction2 == 1) dy = -2;
                        if (tileMap[GameData.heroRow + dy][GameData.heroCol + dx] == 1) {
                            message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_0_0").toString());
                            delay = 41;
                            nextScreen = 8;
                            hidden = true;
                        }
                    }
                } else if (GameData.roomId == 102) {
                    if (direction2 == 1) dy = -2;
                    if (tileMap[GameData.heroRow + dy][GameData.heroCol + dx] == 1) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_0_0").toString());
                        delay = 43;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (GameData.roomId == 103) {
                    if (t == 24) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_0_0").toString());
                        delay = 44;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (GameData.roomId != 105) {
                } else {
                    if (t == 11) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_").append(GameData.flags[23]).toString());
                        GameData.flags[23] = 1;
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else if (t == 18) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else if (t == 7 || t == 8) {
                        // Tiles 7 and 8 share the tile-7 text, "talk_15_105_7".
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(7).toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                }
            } else if (GameData.mapType == 1) {
                if (GameData.roomId == 92) {
                    if (t == 4) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_").append(GameData.flags[24]).toString());
                        if (GameData.flags[24] == 0) {
                            addOrRemoveQueued((byte) 7, true);
                            advance = true;
                            GameData.flags[24] = 1;
                        }
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (GameData.roomId == 93) {
                    if (t == 3) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (GameData.roomId == 96) {
                    if (t == 6) {
                        if (GameData.heroRow < 12) {
                            message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_").append(0).toString());
                        } else {
                            message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_").append(1).toString());
                        }
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else {
                        if (direction2 == 1) dy = -2;
                        byte tt = tileMap[GameData.heroRow + dy][GameData.heroCol + dx];
                        if (tt == 5) {
                            // flags[22]: 0 to 1 passes entry 8 with true. Map 12 room 93 tile 17
                            // moves it from 1 to 2. Then 2 to 3 here passes entry 8 with false and
                            // gives item 36.
                            message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(tt).append("_").append(GameData.flags[22]).toString());
                            if (GameData.flags[22] == 0) {
                                addOrRemoveQueued((byte) 8, true);
                                advance = true;
                                GameData.flags[22] = 1;
                            } else if (GameData.flags[22] == 2) {
                                addOrRemoveQueued((byte) 8, false);
                                addItem(36, false);
                                GameData.flags[22] = 3;
                            }
                            delay = 5;
                            nextScreen = 8;
                            hidden = true;
                        }
                    }
                }
            } else if (GameData.mapType == 2) {
                // Row 30 matches neither branch, so nothing is shown there. The same gap exists at
                // row 32 for tile 4, row 30 for tiles 8 and 9, and row 25 for tile 10.
                if (t == 1) {
                    if (GameData.heroRow < 30) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_0_").append(GameData.flags[19]).toString());
                        GameData.flags[19] = 1;
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else if (GameData.heroRow > 30) {
                        // Tiles 1 and 2 share "talk_15_1_1_<flag>" and both toggle flags[18]. Any
                        // nonzero value goes back to 0, and the key uses the value from before the
                        // toggle.
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_1_1_").append(GameData.flags[18]).toString());
                        if (GameData.flags[18] == 0) {
                            GameData.flags[18] = 1;
                        } else {
                            GameData.flags[18] = 0;
                        }
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (t == 2) {
                    if (GameData.heroCol > 32 && GameData.heroRow < 10) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_0").toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else if (GameData.heroCol > 27 && GameData.heroCol < 31 && GameData.heroRow > 15 && GameData.heroRow < 19) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_1").toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else if (GameData.heroCol < 22 && GameData.heroRow > 30) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_1_1_").append(GameData.flags[18]).toString());
                        if (GameData.flags[18] == 0) {
                            GameData.flags[18] = 1;
                        } else {
                            GameData.flags[18] = 0;
                        }
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (t == 3) {
                    message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_").append(GameData.flags[17]).toString());
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                } else if (t == 4) {
                    if (GameData.heroRow < 32) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_0").toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else if (GameData.heroRow > 32) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_1").toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (t == 5) {
                    // The regions are tested in order, so a spot matching more than one gets the
                    // first: column > 34 with row < 5 gives _0, not _1. Positions matching none
                    // show nothing.
                    if (GameData.heroRow < 5) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_0").toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else if (GameData.heroCol > 34 && GameData.heroRow < 8) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_1").toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else if (GameData.heroCol > 34 && GameData.heroRow > 42) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_2").toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else if (GameData.heroCol < 12 && GameData.heroRow > 44) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_3").toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else if (GameData.heroCol < 4) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_4").toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (t == 7) {
                    message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).toString());
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                } else if (t == 8) {
                    if (GameData.heroRow < 30) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_0_0").toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else if (GameData.heroRow > 30) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_1_").append(GameData.flags[21]).toString());
                        // The key reads flags[21] before the increment, and the flag cycles 0, 1,
                        // 2, 3, 0. After "talk_15_8_1_3" the next talk gives "talk_15_8_1_0".
                        GameData.flags[21]++;
                        if (GameData.flags[21] > 3) {
                            GameData.flags[21] = 0;
                        }
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (t == 9) {
                    if (GameData.heroRow < 30) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_0").toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else if (GameData.heroRow > 30) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_1").toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (t == 10) {
                    if (GameData.heroRow < 25) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_0").toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else if (GameData.heroRow > 25) {
                        message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_1").toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (t == 42) {
                    // The ending text is chosen by flags[20], which this method does not change.
                    // In this method delay 29 always comes with a cursor value (3, 2 or 20).
                    message = saveManager.loadText(new StringBuffer().append("talk_end_").append(GameData.flags[20]).toString());
                    cursor = 20;
                    delay = 29;
                    nextScreen = 8;
                    hidden = true;
                }
            }
        } else if (GameData.mapId == 21 && t == 2) {
            message = saveManager.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_1_").append(GameData.flags[13]).toString());
            pageIndex = t;
            delay = 5;
            nextScreen = 8;
            hidden = true;
        }
        // Only a picked text leads to the parse and the reset. The round branch and every facing
        // that matched nothing leave hidden false, so elapsed, needsRedraw and scenarioIndex keep
        // their earlier values.
        if (hidden) {
            // The two characters before the last '$' of the text hold the scenario index
            scenarioIndex = Integer.parseInt(message.substring(message.lastIndexOf(36) - 2, message.lastIndexOf(36)).trim());
            elapsed = 0;
            needsRedraw = true;
        }
    }

    byte aiMode;
    byte auxState;
    int auxValue;

    /**
     * Only index 0 of this and attackOffsets is reset, always to 99, its initial value.
     */

    // Debug override for combat results: 100 forces fixed damage, slot + 1 targets one slot and skill

    /**
     * A unit is threatened when an active slot (gameMode 1, not state 7) is at most stats[6] * 20
     * behind it in stats[2]. For stats[6] of 3 that is 60. The difference is signed, so slots
     * ahead always count.
     */
    boolean isUnderThreat(SpriteSet unit) {
        boolean found = false;
        for (int i = 0;  i < 3;  i++) {
            if (GameData.inParty[slotOrder[i]] == 1 && slotStats[slotOrder[i]][0] != 7 && unit.stats[2] - slotStats[slotOrder[i]][2] <= unit.stats[6] * 20) {
                found = true;
                break;
            }
        }
        return found;
    }

    void setStance(int slot, boolean active) {
        if (GameData.inParty[slot] == 0) {
            return;
        }
        // finished && active is tested first, so nextRandom(5) is drawn only when that part is false.
        // Failing that, one call in five still applies the stance.
        if ((finished[slot] && active) || saveManager.nextRandom(5) == 1) {
            // Only a slot whose order entry is 0 changes. It gets state 3, a cleared stat 4
            // and its own stat 6 value of 3, 7 or 6.
            switch (slot) {
                case 0: {
                    if (order[0] == 0) {
                        slotStats[0][0] = 3;
                        slotStats[0][4] = 0;
                        slotStats[0][6] = 3;
                    }
                    break;
                }
                case 1: {
                    if (order[1] == 0) {
                        slotStats[1][0] = 3;
                        slotStats[1][4] = 0;
                        slotStats[1][6] = 7;
                    }
                    break;
                }
                case 2: {
                    if (order[2] == 0) {
                        slotStats[2][0] = 3;
                        slotStats[2][4] = 0;
                        slotStats[2][6] = 6;
                        break;
                    } else {
                        break;
                    }
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * Only states 0, 1 and 2 change, and aiMode 1 has its own odds. Each else-if draws only when
     * the previous test failed. In aiMode 1 under threat, state 0 moves to 3 with chance 1/8, to 2
     * with 7/8 × 1/5 = 7/40, and otherwise stays.
     */
    void updateState(SpriteSet unit) {
        if (aiMode == 1) {
            if (unit.stats[0] == 0) {
                if (!isUnderThreat(unit)) {
                    if (saveManager.nextRandom(9) == 5) {
                        unit.stats[0] = 3;
                    } else {
                        unit.stats[0] = 1;
                    }
                } else if (saveManager.nextRandom(8) == 4) {
                    unit.stats[0] = 3;
                } else if (saveManager.nextRandom(5) == 2) {
                    unit.stats[0] = 2;
                }
            } else if (unit.stats[0] == 1) {
                if (isUnderThreat(unit)) {
                    unit.stats[0] = 0;
                } else if (saveManager.nextRandom(15) == 5) {
                    unit.stats[0] = 3;
                } else if (saveManager.nextRandom(20) == 5) {
                    unit.stats[0] = 2;
                }
            } else if (unit.stats[0] == 2) {
                if (saveManager.nextRandom(8) == 5) {
                    unit.stats[0] = 3;
                } else if (saveManager.nextRandom(6) == 2) {
                    unit.stats[0] = 0;
                }
            }
        } else if (unit.stats[0] == 0) {
            if (!isUnderThreat(unit)) {
                if (saveManager.nextRandom(10) == 5) {
                    unit.stats[0] = 3;
                } else {
                    unit.stats[0] = 1;
                }
            } else if (saveManager.nextRandom(10) == 4) {
                unit.stats[0] = 3;
            } else if (saveManager.nextRandom(6) == 2) {
                unit.stats[0] = 2;
            }
        } else if (unit.stats[0] == 1) {
            if (isUnderThreat(unit)) {
                unit.stats[0] = 0;
            } else if (saveManager.nextRandom(20) == 5) {
                unit.stats[0] = 3;
            } else if (saveManager.nextRandom(20) == 5) {
                unit.stats[0] = 2;
            }
        } else if (unit.stats[0] == 2) {
            if (saveManager.nextRandom(10) == 5) {
                unit.stats[0] = 3;
            } else if (saveManager.nextRandom(6) == 2) {
                unit.stats[0] = 0;
            }
        }
    }

    /**
     * moveType 3 hits only sprite targetId. Other types hit every live sprite in range. A nextScreen
     * of 100 silences every effect here.
     */
    void resolveMove(int actor, int targetId, int play, int moveType, int skill) {
        // A moveType 3 with a null sprite falls into the loop below. There 3 is rejected by both
        // the range branch and the 4/5 check, so nobody is hit.
        if (moveType == 3 && this.sprites[targetId] != null) {

            int outcome = this.rollOutcome(actor, targetId, skill, 0);

            this.sprites[targetId].facing = 0;

            // A miss on a target already in state 5 takes the hit branch, which keeps it in state
            // 5 and resets stats[5]. On a real miss hp is still checked, so a target already at or
            // below zero becomes state 7 here without adding to battleExp.
            if (outcome == 0 && this.sprites[targetId].stats[0] != 5) {
                this.sprites[targetId].stats[0] = 4;
                this.sprites[targetId].stats[5] = 0;
                this.sprites[targetId].facing = 2;

                if (this.nextScreen != 100) {
                    this.tick2(10);
                }

                if (this.sprites[targetId].stats[8] <= 0) {
                    this.sprites[targetId].stats[0] = 7;
                    if (this.nextScreen != 100) {
                        if (this.saveManager.nextRandom(2) == 0) {
                            this.tick2(12);
                        } else {
                            this.tick2(13);
                        }
                    }
                }
            } else {
                // This reads the state before it is overwritten below. stats[3] survives only when
                // the target was already in state 5 or its stats[7] is 1.
                if (this.sprites[targetId].stats[0] != 5 && this.sprites[targetId].stats[7] != 1) {
                    this.sprites[targetId].stats[3] = 0;
                }

                if (this.sprites[targetId].stats[8] <= 0) {
                    this.sprites[targetId].stats[0] = 7;
                    this.addKillExp(actor, targetId);

                    if (this.nextScreen != 100) {
                        // Targets with stats[4] in 1..8 or equal to 21 always get effect 12.
                        // Others get 12 or 13 by coin flip, the only case that draws a random
                        // number here.
                        if ((this.sprites[targetId].stats[4] >= 1 && this.sprites[targetId].stats[4] <= 8) || this.sprites[targetId].stats[4] == 21) {
                            this.tick2(12);
                        } else if (this.saveManager.nextRandom(2) == 0) {
                            this.tick2(12);
                        } else {
                            this.tick2(13);
                        }
                    }
                } else {
                    this.sprites[targetId].stats[0] = 5;
                    if (outcome == 2) {
                        this.sprites[targetId].facing = 1;
                        if (this.nextScreen != 100) {
                            this.tick2(3);
                        }
                    } else if (this.nextScreen != 100) {
                        this.tick2(0);
                    }
                }

                this.sprites[targetId].stats[5] = 0;
                // Actor 1 with skill 2 sets stats[7] to 1. In rollOutcome that makes the next
                // typeSkill 0 attack land while the target stays in state 5.
                if (actor == 1 && skill == 2) {
                    this.sprites[targetId].stats[7] = 1;
                } else {
                    this.sprites[targetId].stats[7] = 0;
                }
            }
        } else {
            for (int i = 0;  i < this.sprites.length;  i++) {

                if (this.sprites[i] == null || this.sprites[i].stats[0] == 7) {
                    continue;
                }
                // Moves 0, 1, 2 and 6 use play as the range and never reach the check below. Moves
                // 4 and 5 use renderer.speed + 60, and any other moveType hits nothing.
                if (moveType == 0 || moveType == 1 || moveType == 2 || moveType == 6) {
                    // The difference is signed, so any sprite whose stats[2] is at or below the
                    // actor's passes however far away it is. Each sprite in range gets its own
                    // rollOutcome call.
                    if (this.sprites[i].stats[2] - this.slotStats[actor][2] < play) {

                        int outcome = this.rollOutcome(actor, i, skill, 0);

                        this.sprites[i].facing = 0;

                        if (outcome == 0 && this.sprites[i].stats[0] != 5) {
                            this.sprites[i].stats[0] = 4;
                            this.sprites[i].stats[5] = 0;
                            this.sprites[i].facing = 2;

                            if (this.nextScreen != 100) {
                                this.tick2(10);
                            }

                            if (this.sprites[i].stats[8] <= 0) {
                                this.sprites[i].stats[0] = 7;
                                if (this.nextScreen != 100) {
                                    if (this.saveManager.nextRandom(2) == 0) {
                                        this.tick2(12);
                                    } else {
                                        this.tick2(13);
                                    }
                                }
                            }
                        } else {
                            if (this.sprites[i].stats[0] != 5 && this.sprites[i].stats[7] != 1) {
                                this.sprites[i].stats[3] = 0;
                            }

                            if (this.sprites[i].stats[8] <= 0) {
                                this.sprites[i].stats[0] = 7;
                                this.addKillExp(actor, i);

                                if (this.nextScreen != 100) {
                                    if ((this.sprites[i].stats[4] >= 1 && this.sprites[i].stats[4] <= 8) || this.sprites[i].stats[4] == 21) {
                                        this.tick2(12);
                                    } else if (this.saveManager.nextRandom(2) == 0) {
                                        this.tick2(12);
                                    } else {
                                        this.tick2(13);
                                    }
                                }
                            } else {
                                this.sprites[i].stats[0] = 5;

                                if (outcome == 2) {
                                    this.sprites[i].facing = 1;
                                    if (this.nextScreen != 100) {
                                        this.tick2(3);
                                    }
                                } else if (this.nextScreen != 100) {
                                    // moveType 2 always plays effect 0. Moves 0, 1 and 6 play
                                    // effect 0 one time in three and effect 2 otherwise.
                                    if (moveType == 2) {
                                        this.tick2(0);
                                    } else if (this.saveManager.nextRandom(3) == 0) {
                                        this.tick2(0);
                                    } else {
                                        this.tick2(2);
                                    }
                                }
                            }

                            this.sprites[i].stats[5] = 0;
                            // stats[7] records which ranged move last hit: 0, 1, 2 and 3 for
                            // moveTypes 0, 1, 2 and 6.
                            if (moveType == 0) {
                                this.sprites[i].stats[7] = 0;
                            } else if (moveType == 1) {
                                this.sprites[i].stats[7] = 1;
                            } else if (moveType == 2) {
                                this.sprites[i].stats[7] = 2;
                            } else if (moveType == 6) {
                                this.sprites[i].stats[7] = 3;
                            }
                        }
                    }
                    continue;
                }
                if (this.sprites[i].stats[2] - this.slotStats[actor][2] < this.renderer.speed + 60) {
                    if (moveType != 4 && moveType != 5) {
                        continue;
                    }

                    int outcome = this.rollOutcome(actor, i, skill, 0);

                    this.sprites[i].facing = 0;

                    if (outcome == 0 && this.sprites[i].stats[0] != 5) {
                        this.sprites[i].stats[0] = 4;
                        this.sprites[i].stats[5] = 0;
                        this.sprites[i].facing = 2;

                        if (this.nextScreen != 100) {
                            this.tick2(10);
                        }

                        if (this.sprites[i].stats[8] <= 0) {
                            this.sprites[i].stats[0] = 7;
                            if (this.nextScreen != 100) {
                                if (this.saveManager.nextRandom(2) == 0) {
                                    this.tick2(12);
                                } else {
                                    this.tick2(13);
                                }
                            }
                        }
                    } else {
                        if (this.sprites[i].stats[0] != 5 && this.sprites[i].stats[7] != 1) {
                            this.sprites[i].stats[3] = 0;
                        }
                        if (this.sprites[i].stats[8] <= 0) {
                            this.sprites[i].stats[0] = 7;
                            this.addKillExp(actor, i);

                            if (this.nextScreen != 100) {
                                if ((this.sprites[i].stats[4] >= 1 && this.sprites[i].stats[4] <= 8) || this.sprites[i].stats[4] == 21) {
                                    this.tick2(12);
                                } else if (this.saveManager.nextRandom(2) == 0) {
                                    this.tick2(12);
                                } else {
                                    this.tick2(13);
                                }
                            }
                        } else {
                            // Moves 4 and 5 leave a surviving target in state 5 or 6, not the
                            // fixed 5 of the other moves, and always clear stats[7].
                            this.sprites[i].stats[0] = moveType + 1;
                            if (outcome == 2) {
                                this.sprites[i].facing = 1;
                                if (this.nextScreen != 100) {
                                    this.tick2(3);
                                }
                            } else if (this.nextScreen != 100) {
                                this.tick2(0);
                            }
                        }

                        this.sprites[i].stats[5] = 0;
                        this.sprites[i].stats[7] = 0;
                    }
                }
            }
        }
    }

    /**
     * play 0 hits slot target with no range test. play 1 and 2 hit every active, standing slot in
     * range.
     */
    void resolveAttack(int target, int actor, int range, int play, int skill) {

        if (play == 0) {
            int outcome = this.rollOutcome(actor, target, skill, 1);

            // Damage was already applied inside rollOutcome, so turning the outcome into a miss
            // here changes only the state and alert handling and leaves hit points reduced. With
            // nextScreen at 100 this happens two times in three.
            if (this.nextScreen == 100 && this.saveManager.nextRandom(3) != 1) {
                outcome = 0;
            }

            this.alerts[target] = 0;

            // While slotStats[0][6] is 8 the outcome for slot 0 is ignored and alerts stays 0. The
            // slot is knocked out only if its hp is already at or below zero.
            if (target == 0 && this.slotStats[0][6] == 8) {
                if (GameData.hp[target] <= 0) {
                    this.bestDistances[0] = 99;
                    this.attackOffsets[0] = 99;
                    this.cooldowns[target] = 0;
                    this.targets[target][0] = 99;
                    this.commandState[target] = 0;
                    this.slotStats[target][4] = 0;
                    this.slotStats[target][6] = 0;
                    this.slotStats[target][0] = 6;

                    // hp is set back to 1 before reorderSlots rather than left at or below zero.
                    GameData.hp[target] = 1;
                    reorderSlots(target);
                }
            } else if (outcome == 0) {
                this.alerts[target] = 2;
                this.slotStats[target][0] = 5;
                this.slotStats[target][4] = 0;
                this.finished[target] = false;
                // This effect plays even when nextScreen is 100.
                this.tick2(10);
            } else {
                this.finished[target] = false;
                if (target == 0) {
                    this.bestDistances[0] = 99;
                    this.attackOffsets[0] = 99;
                }
                this.cooldowns[target] = 0;
                this.targets[target][0] = 99;
                this.commandState[target] = 0;
                this.slotStats[target][4] = 0;
                this.slotStats[target][6] = 0;

                if (GameData.hp[target] > 0) {
                    this.slotStats[target][0] = 4;
                    if (outcome == 2) {
                        this.alerts[target] = 1;
                    }
                } else {
                    this.slotStats[target][0] = 6;
                    GameData.hp[target] = 1;
                    reorderSlots(target);
                }
            }

            return;
        }

        for (int i = 0;  i < 3;  i++) {

            if (GameData.inParty[i] == 0 || this.slotStats[i][0] == 6 || this.slotStats[i][0] == 7) {
                continue;
            }

            // A slot is skipped unless play is 1 and it is within range, or play is 2 and it is
            // within renderer.speed + 60. Any other nonzero play hits no slot. The difference is
            // sprite minus slot, the reverse of resolveMove.
            if ((play != 1 || this.sprites[actor].stats[2] - this.slotStats[i][2] >= range) &&
                (play != 2 || this.sprites[actor].stats[2] - this.slotStats[i][2] >= this.renderer.speed + 60)) {
                continue;
            }

            int outcome = this.rollOutcome(actor, i, skill, 1);

            if (this.nextScreen == 100 && this.saveManager.nextRandom(3) != 1) {
                outcome = 0;
            }

            this.alerts[i] = 0;

            if (i == 0 && this.slotStats[0][6] == 8) {
                if (GameData.hp[i] <= 0) {
                    this.finished[i] = false;
                    this.bestDistances[0] = 99;
                    this.attackOffsets[0] = 99;
                    this.cooldowns[i] = 0;
                    this.targets[i][0] = 99;
                    this.commandState[i] = 0;
                    this.slotStats[i][4] = 0;
                    this.slotStats[i][6] = 0;
                    this.slotStats[i][0] = 6;

                    GameData.hp[i] = 1;
                    reorderSlots(i);
                }
            } else if (outcome == 0) {
                this.alerts[i] = 2;
                this.slotStats[i][0] = 5;
                this.slotStats[i][4] = 0;
                this.finished[i] = false;
                this.tick2(10);
            } else {
                this.finished[i] = false;
                if (i == 0) {
                    this.bestDistances[0] = 99;
                    this.attackOffsets[0] = 99;
                }
                this.cooldowns[i] = 0;
                this.targets[i][0] = 99;
                this.commandState[i] = 0;
                this.slotStats[i][4] = 0;
                this.slotStats[i][6] = 0;

                if (GameData.hp[i] > 0) {
                    // A surviving slot hit by a play 2 attack goes to state 8, not 4, except when
                    // nextScreen is 100.
                    if (this.nextScreen != 100 && play == 2) {
                        this.slotStats[i][0] = 8;
                    } else {
                        this.slotStats[i][0] = 4;
                    }
                    if (outcome == 2) {
                        this.alerts[i] = 1;
                    }
                } else {
                    this.slotStats[i][0] = 6;
                    GameData.hp[i] = 1;
                    reorderSlots(i);
                }
            }
        }
    }

    // Returns 0 on a miss, 1 on a hit and 2 on a critical hit; damage is applied on a hit.
    int rollOutcome(int challenger, int defender, int strategy, int typeSkill) {
        // With typeSkill 0 a slot (challenger 0 to 2) attacks sprite defender. With typeSkill 1
        // sprite challenger attacks slot defender. Any other index leaves both chances at 0, so
        // hitChance ends at 50 and critChance at 0.
        int hitChance = 0;
        int critChance = 0;

        if (typeSkill == 0) {
            switch (challenger) {
                case 0:
                    if (strategy == 0) {
                        // Example: hit 30, stat 7 sum 0 and defender stats[9] of 12 give 85 + 18 /
                        // 3 = 91 and crit 5 + 18 / 5 = 8. Integer division truncates toward zero,
                        // so a gap of -7 removes only 2.
                        hitChance = 85 + this.equipmentBonus(challenger, 9) + (GameData.strength[challenger] + this.equipmentBonus(challenger, 7) - this.sprites[defender].stats[9]) / 3;
                        critChance = 5 + this.equipmentBonus(challenger, 11) + (GameData.strength[challenger] + this.equipmentBonus(challenger, 7) - this.sprites[defender].stats[9]) / 5;
                        break;
                    }
                    hitChance = 70 + this.equipmentBonus(challenger, 9) + (GameData.intelligence[challenger] + this.equipmentBonus(challenger, 8) - this.sprites[defender].stats[10]) / 3;
                    critChance = 1 + this.equipmentBonus(challenger, 11) + (GameData.intelligence[challenger] + this.equipmentBonus(challenger, 8) - this.sprites[defender].stats[10]) / 5;
                    break;
                case 1:
                    if (strategy == 0) {
                        hitChance = 70 + this.equipmentBonus(challenger, 9) + (GameData.strength[challenger] + this.equipmentBonus(challenger, 7) - this.sprites[defender].stats[9]) / 3;
                        critChance = 1 + this.equipmentBonus(challenger, 11) + (GameData.strength[challenger] + this.equipmentBonus(challenger, 7) - this.sprites[defender].stats[9]) / 5;
                        break;
                    }
                    hitChance = 80 + this.equipmentBonus(challenger, 9) + (GameData.intelligence[challenger] + this.equipmentBonus(challenger, 8) - this.sprites[defender].stats[10]) / 3;
                    critChance = 1 + this.equipmentBonus(challenger, 11) + (GameData.intelligence[challenger] + this.equipmentBonus(challenger, 8) - this.sprites[defender].stats[10]) / 5;
                    break;
                case 2:
                    if (strategy == 0) {
                        hitChance = 75 + this.equipmentBonus(challenger, 9) + (GameData.strength[challenger] + this.equipmentBonus(challenger, 7) - this.sprites[defender].stats[9]) / 3;
                        critChance = 2 + this.equipmentBonus(challenger, 11) + (GameData.strength[challenger] + this.equipmentBonus(challenger, 7) - this.sprites[defender].stats[9]) / 5;
                        break;
                    }
                    hitChance = 75 + this.equipmentBonus(challenger, 9) + (GameData.intelligence[challenger] + this.equipmentBonus(challenger, 8) - this.sprites[defender].stats[10]) / 3;
                    critChance = 1 + this.equipmentBonus(challenger, 11) + (GameData.intelligence[challenger] + this.equipmentBonus(challenger, 8) - this.sprites[defender].stats[10]) / 5;
                    break;
                default:
                    break;
            }
        } else if (defender == 0) {
            if (strategy == 0) {
                hitChance = 80 - this.equipmentBonus(defender, 10) + (this.sprites[challenger].stats[9] - (GameData.strength[defender] + this.equipmentBonus(defender, 7))) / 3;
                critChance = 1 + (this.sprites[challenger].stats[9] - (GameData.strength[defender] + this.equipmentBonus(defender, 7))) / 5;
            } else {
                hitChance = 90 - this.equipmentBonus(defender, 10) + (this.sprites[challenger].stats[10] - (GameData.intelligence[defender] + this.equipmentBonus(defender, 8))) / 3;
                critChance = 5 + (this.sprites[challenger].stats[10] - (GameData.intelligence[defender] + this.equipmentBonus(defender, 8))) / 5;
            }
        } else if (defender == 1) {
            if (strategy == 0) {
                hitChance = 90 - this.equipmentBonus(defender, 10) + (this.sprites[challenger].stats[9] - (GameData.strength[defender] + this.equipmentBonus(defender, 7))) / 3;
                critChance = 5 + (this.sprites[challenger].stats[9] - (GameData.strength[defender] + this.equipmentBonus(defender, 7))) / 5;
            } else {
                hitChance = 70 - this.equipmentBonus(defender, 10) + (this.sprites[challenger].stats[10] - (GameData.intelligence[defender] + this.equipmentBonus(defender, 8))) / 3;
                critChance = 1 + (this.sprites[challenger].stats[10] - (GameData.intelligence[defender] + this.equipmentBonus(defender, 8))) / 5;
            }
        } else if (defender == 2) {
            if (strategy == 0) {
                hitChance = 85 - this.equipmentBonus(defender, 10) + (this.sprites[challenger].stats[9] - (GameData.strength[defender] + this.equipmentBonus(defender, 7))) / 3;
                critChance = 3 + (this.sprites[challenger].stats[9] - (GameData.strength[defender] + this.equipmentBonus(defender, 7))) / 5;
            } else {
                hitChance = 80 - this.equipmentBonus(defender, 10) + (this.sprites[challenger].stats[10] - (GameData.intelligence[defender] + this.equipmentBonus(defender, 8))) / 3;
                critChance = 2 + (this.sprites[challenger].stats[10] - (GameData.intelligence[defender] + this.equipmentBonus(defender, 8))) / 5;
            }
        }

        // Held within 50..100, so every attack has at least an even chance to land.
        if (hitChance > 100) {
            hitChance = 100;
        } else if (hitChance < 50) {
            hitChance = 50;
        }

        // Drawn before the mode2 check, so one number is used on every call, forced or not.
        // The crit roll below is drawn only on a hit.
        int roll = this.saveManager.nextRandom(100);
        int outcome;

        // Under mode2 the hit roll and the state-9 check are skipped, and the outcome is
        // always a plain hit. computeDamage then returns 30, 100 or 0.
        if (this.mode2 != 0) {
            outcome = 1;
            this.applyDamage(typeSkill, defender, strategy, this.computeDamage(challenger, defender, strategy, typeSkill));
        } else if (typeSkill == 0 && this.sprites[defender].stats[0] == 5 && this.sprites[defender].stats[7] == 1 || roll < hitChance) {
            // A slot in state 9 always avoids a typeSkill 1 attack even when the roll succeeds,
            // and no crit roll is drawn.
            if (typeSkill == 1 && this.slotStats[defender][0] == 9) {
                outcome = 0;
            } else {
                // Crit chance is clamped to 0..40 only after a hit.
                if (critChance > 40) {
                    critChance = 40;
                } else if (critChance < 0) {
                    critChance = 0;
                }
                int damage;
                if (this.saveManager.nextRandom(100) < critChance) {
                    outcome = 2;
                    // A crit adds 20 percent, truncated. For example 17 becomes 20, and the
                    // minimum of 2 stays 2.
                    damage = this.computeDamage(challenger, defender, strategy, typeSkill) * 120 / 100;
                } else {
                    outcome = 1;
                    damage = this.computeDamage(challenger, defender, strategy, typeSkill);
                }
                this.applyDamage(typeSkill, defender, strategy, damage);
            }
        } else {
            outcome = 0;
        }

        return outcome;
    }

    int computeDamage(int challenger, int defender, int strategy, int typeSkill) {
        int damage = 0;

        if (typeSkill == 0) {
            if (strategy == 0) {
                // This is a uniform roll between the stat 0 and stat 1 sums, inclusive. The upper
                // sum must not be below the lower, or nextRandom gets a bound of zero or less and
                // throws.
                final int variance = this.equipmentBonus(challenger, 0) + this.saveManager.nextRandom(this.equipmentBonus(challenger, 1) - this.equipmentBonus(challenger, 0) + 1);
                damage = GameData.levels[challenger] / 3 + (GameData.strength[challenger] + this.equipmentBonus(challenger, 7)) / 3 + variance + 0;
            } else {
                damage = GameData.levels[challenger] / 3 + (GameData.intelligence[challenger] + this.equipmentBonus(challenger, 8)) / 2 + 1;
                damage = this.rollValue(damage, challenger, strategy, GameData.skillData[challenger][(strategy - 1) * 3 + 1]) + 0;
            }
        } else {
            // The same inclusive rule applies to the defender's stat 2 and 3 sums. This roll is
            // drawn before the damage roll.
            final int defenseRoll = this.equipmentBonus(defender, 2) + this.saveManager.nextRandom(this.equipmentBonus(defender, 3) - this.equipmentBonus(defender, 2) + 1);

            int levelBonus = 2;

            if (strategy == 0) {
                // Example: level 10 and stats[9] of 15 give 5 + 5 + 2 = 12, scaled by 120..140
                // percent to 14..16 before defense is subtracted.
                damage = (this.sprites[challenger].level / 2 + this.sprites[challenger].stats[9] / 3 + levelBonus) * (120 + this.saveManager.nextRandom(21)) / 100;
                damage -= GameData.levels[defender] / 3 + (GameData.strength[defender] + this.equipmentBonus(defender, 7)) / 3 + defenseRoll;
            } else {
                int skillBonus = 0;

                // The bonus raises the 100..120 percent range by up to 20 for strategy 8.
                // Strategies not listed get none.
                if (strategy == 3 || strategy == 4 || strategy == 5) {
                    skillBonus = 5;
                } else if (strategy == 2 || strategy == 6) {
                    skillBonus = 10;
                } else if (strategy == 7) {
                    skillBonus = 15;
                } else if (strategy == 8) {
                    skillBonus = 20;
                }

                damage = (this.sprites[challenger].level / 2 + this.sprites[challenger].stats[10] / 3 + levelBonus) * (100 + skillBonus + this.saveManager.nextRandom(21)) / 100;
                damage -= GameData.levels[defender] / 3 + (GameData.intelligence[defender] + this.equipmentBonus(defender, 8)) / 3 + defenseRoll;
            }
        }

        // The floor of 2 comes first, then nextScreen 104 zeroes the damage, then mode2
        // overrides both. Reordering changes which rule wins.
        if (damage < 2) {
            damage = 2;
        }

        if (this.nextScreen == 104) {
            damage = 0;
        }

        if (this.mode2 != 0) {
            if (this.mode2 == 100) {
                damage = 30;
            } else if (this.mode2 == challenger + 1 && this.stateCode == strategy) {
                damage = 100;
            } else {
                damage = 0;
            }
        }

        return damage;
    }

    void applyDamage(int typeSkill, int target, int strategy, int damage) {
        if (typeSkill == 0) {
            // Sprite hp in stats[8] has no floor and can go negative, which is why callers test
            // for at or below zero. stats[11] keeps the last damage taken.
            this.sprites[target].stats[11] = damage;
            this.sprites[target].stats[8] -= damage;
        } else {
            if (strategy != 0) {
                // Skills are reduced by the target's stat 4 sum as a percent. Results under 2
                // become 1, so 2 damage at 60 percent gives 0 and is raised to 1. Plain attacks
                // skip this and keep computeDamage's floor of 2.
                damage = damage * (100 - this.equipmentBonus(target, 4)) / 100;
                if (damage < 2) {
                    damage = 1;
                }
            }
            // This is recorded before the invincible check, so it is set even when hp stays
            // untouched.
            this.slotStats[target][7] = damage;
            // invincible is static, shared by every EnemyAi. Slot hp is not reduced while it is
            // set.
            if (EnemyAi.invincible) {
                return;
            }
            GameData.hp[target] -= damage;
        }
    }

    void addKillExp(int from, int target) {
        // Example: level 10 adds 100 / 2 + 10 = 60.
        this.battleExp += this.sprites[target].level * this.sprites[target].level / 2 + this.sprites[target].level;
    }

    /*
     * Inventory, levelling, healing and pricing rules over the GameData tables. In every slot row,
     * byte 0 is the item id, byte 1 the stack count, byte 2 the modifier marker and bytes 3..19 the
     * counts of the 17 modifiers; 111 marks an empty id or an absent modifier.
     */
    static final int LAST_WEAPON_ID = 38;

    int modeValue;
    byte equipCategory;

    byte priceMode;
    byte subState;
    public int h;
    public int anchor;

    void advanceUnit(int member) {
        // At level 99 no stats grow, but hp and mp are still refilled and attacked is still reset.
        if (GameData.levels[member] < 99) {
            GameData.levels[member]++;
            GameData.maxHp[member] += (short) ((member == 0 ? 9 : member == 1 ? 6 : 7) + this.saveManager.nextRandom(3));
            GameData.maxMp[member] += (short) ((member == 0 ? 5 : member == 1 ? 8 : 7) + this.saveManager.nextRandom(3));
            if (member == 0) {
                GameData.strength[member] += 2;
                GameData.intelligence[member]++;
            } else if (member == 1) {
                GameData.strength[member]++;
                GameData.intelligence[member] += 2;
            } else if (member == 2) {
                GameData.strength[member]++;
                GameData.intelligence[member]++;
                // This check runs after the level has been incremented, so an even new level adds
                // strength and an odd one adds agility.
                if (GameData.levels[member] % 2 == 0) {
                    GameData.strength[member]++;
                } else {
                    GameData.intelligence[member]++;
                }
            }
            GameData.skillPoints[member]++;
        }
        // Refills use the maximum plus equipment bonus (stats 5 and 6), which matches the caps
        // applied elsewhere.
        GameData.hp[member] = (short) (GameData.maxHp[member] + equipmentBonus(member, 5));
        GameData.mp[member] = (short) (GameData.maxMp[member] + equipmentBonus(member, 6));
        GameData.exp[member] = 0;
    }

    /**
     * Any attacker or skillNumber not handled below returns 0.
     */
    int rollValue(int baseDamage, int attacker, int skillNumber, int skillLevel) {
        int value = 0;
        if (attacker == 0) {
            switch (skillNumber) {
                case 1: {
                    int v1 = 10;
                    int k2 = 15;
                    // The bounds grow by (I - 1) times a step for each I, which is a triangular
                    // sum. For example, skillLevel = 3 gives v1 = 10 + 0 + 7 + 14 = 31 and k2 =
                    // 15 + 0 + 10 + 20 = 45, so the value is baseDamage + 31 + nextRandom(15).
                    for (int I = 1; I <= skillLevel; I++) {
                        v1 += (I - 1) * 7;
                        k2 += (I - 1) * 10;
                    }
                    value = baseDamage + v1 + this.saveManager.nextRandom((k2 - v1) + 1);
                    break;
                }
                case 2: {
                    int v1 = 9;
                    int k2 = 14;
                    for (int I2 = 1; I2 <= skillLevel; I2++) {
                        v1 += (I2 - 1) * 6;
                        k2 += (I2 - 1) * 9;
                    }
                    value = (baseDamage / 2) + v1 + this.saveManager.nextRandom((k2 - v1) + 1);
                    break;
                }
                case 3: {
                    int v1 = 25;
                    int k2 = 45;
                    for (int I3 = 1; I3 <= skillLevel; I3++) {
                        v1 += (I3 - 1) * 5;
                        k2 += (I3 - 1) * 7;
                    }
                    value = baseDamage + v1 + this.saveManager.nextRandom((k2 - v1) + 1);
                    break;
                }
                case 4:
                    // In these linear cases the random bound is the gap between the two ends,
                    // without the +1 that the looped cases add.
                    value = (baseDamage / 3) + (1 + ((skillLevel - 1) * 6) + this.saveManager.nextRandom((2 + ((skillLevel - 1) * 7)) - (1 + ((skillLevel - 1) * 6))));
                    break;
                default:
                    break;
            }
        } else if (attacker == 1) {
            switch (skillNumber) {
                case 1: {
                    int v1 = 1;
                    int k2 = 5;
                    for (int I4 = 1; I4 <= skillLevel; I4++) {
                        v1 += (I4 - 1) * 10;
                        k2 += (I4 - 1) * 14;
                    }
                    value = baseDamage + v1 + this.saveManager.nextRandom((k2 - v1) + 1);
                    break;
                }
                case 2: {
                    int v1 = 1;
                    int k2 = 7;
                    for (int I5 = 1; I5 <= skillLevel; I5++) {
                        v1 += (I5 - 1) * 9;
                        k2 += (I5 - 1) * 15;
                    }
                    value = baseDamage + v1 + this.saveManager.nextRandom((k2 - v1) + 1);
                    break;
                }
                case 3: {
                    int v1 = 1;
                    int k2 = 5;
                    for (int I6 = 1; I6 <= skillLevel; I6++) {
                        v1 += (I6 - 1) * 7;
                        k2 += (I6 - 1) * 8;
                    }
                    value = baseDamage + v1 + this.saveManager.nextRandom((k2 - v1) + 1);
                    break;
                }
                case 4:
                    value = baseDamage + (20 + ((skillLevel - 1) * 26) + this.saveManager.nextRandom((50 + ((skillLevel - 1) * 40)) - (20 + ((skillLevel - 1) * 26))));
                    break;
                case 5:
                    value = baseDamage + (20 + ((skillLevel - 1) * 30) + this.saveManager.nextRandom((40 + ((skillLevel - 1) * 32)) - (20 + ((skillLevel - 1) * 30))));
                    break;
                default:
                    break;
            }
        } else if (attacker == 2) {
            switch (skillNumber) {
                case 1: {
                    int v1 = 2;
                    int k2 = 8;
                    for (int I7 = 1; I7 <= skillLevel; I7++) {
                        v1 += (I7 - 1) * 13;
                        k2 += (I7 - 1) * 17;
                    }
                    value = baseDamage + v1 + this.saveManager.nextRandom((k2 - v1) + 1);
                    break;
                }
                case 5:
                    value = baseDamage + (50 + ((skillLevel - 1) * 36) + this.saveManager.nextRandom((80 + ((skillLevel - 1) * 40)) - (50 + ((skillLevel - 1) * 36))));
                    break;
                default:
                    break;
            }
        }
        return value;
    }

    void healUnit(int category, int skillChoice, int healTarget) {
        if (category == 0) {
            // The power always comes from unit 2's level and agility, whoever is healed. For
            // example, level 10 with agility plus bonus 20 gives 5 + 6 + 1 = 12.
            int k2 = (GameData.levels[2] / 2) + ((GameData.intelligence[2] + equipmentBonus(2, 8)) / 3) + 1;
            switch (skillChoice) {
                case 1:
                    // The arithmetic is integer, multiplied first and then divided by 100. For
                    // example, power 12 with gear 1 restores 24 * 50 / 100 = 12.
                    GameData.hp[healTarget] += k2 * 2 * (20 + GameData.skillData[2][(skillChoice * 3) + 1] * 30) / 100;
                    if (GameData.hp[healTarget] > GameData.maxHp[healTarget] + equipmentBonus(healTarget, 5)) {
                        GameData.hp[healTarget] = (short) (GameData.maxHp[healTarget] + equipmentBonus(healTarget, 5));
                    }
                    break;
                case 2:
                    GameData.mp[healTarget] += k2 * 2 * (20 + GameData.skillData[2][(skillChoice * 3) + 1] * 20) / 100;
                    if (GameData.mp[healTarget] > GameData.maxMp[healTarget] + equipmentBonus(healTarget, 6)) {
                        GameData.mp[healTarget] = (short) (GameData.maxMp[healTarget] + equipmentBonus(healTarget, 6));
                    }
                    break;
                case 3:
                    for (int I = 0; I < 3; I++) {
                        if (GameData.inParty[I] != 0 && this.slotStats[I][0] != 6 && this.slotStats[I][0] != 7) {
                            // This branch has no base of 20, so at gear level 0 it heals nothing.
                            // Units in state 6 or 7 and units with alive == 0 are skipped.
                            GameData.hp[I] += k2 * 2 * (GameData.skillData[2][(skillChoice * 3) + 1] * 30) / 100;
                            if (GameData.hp[I] > GameData.maxHp[I] + equipmentBonus(I, 5)) {
                                GameData.hp[I] = (short) (GameData.maxHp[I] + equipmentBonus(I, 5));
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            // restore 20% of the maximum, capped at the maximum
            this.sprites[healTarget].stats[8] += this.sprites[healTarget].stats[12] * 20 / 100;
            if (this.sprites[healTarget].stats[8] > this.sprites[healTarget].stats[12]) {
                this.sprites[healTarget].stats[8] = this.sprites[healTarget].stats[12];
            }
        }
    }

    int skillCost(int member, int skillLevel, int skillNumber) {
        int cost = 0;
        // Any other priceMode leaves the cost at 0.
        if (this.priceMode == 0) {
            if (member == 0) {
                switch (skillNumber) {
                    case 1:
                        cost = 5;
                        // The cost compounds with truncation at every step after the first level.
                        // For example, base 5 at skillLevel 4 goes 5 -> 6 -> 7 -> 9. An skillLevel
                        // of 1 or less keeps the base.
                        for (int i = 0; i < skillLevel - 1; i++) {
                            cost = (cost * 130) / 100;
                        }
                        break;
                    case 2:
                        cost = 7;
                        for (int i = 0; i < skillLevel - 1; i++) {
                            cost = (cost * 130) / 100;
                        }
                        break;
                    case 3:
                        cost = 10;
                        for (int i = 0; i < skillLevel - 1; i++) {
                            cost = (cost * 120) / 100;
                        }
                        break;
                    case 4:
                        cost = 15;
                        for (int i = 0; i < skillLevel - 1; i++) {
                            cost = (cost * 120) / 100;
                        }
                        break;
                    default:
                        break;
                }
            } else if (member == 1) {
                switch (skillNumber) {
                    case 1:
                        cost = 7;
                        for (int i = 0; i < skillLevel - 1; i++) {
                            cost = (cost * 130) / 100;
                        }
                        break;
                    case 2:
                        cost = 9;
                        for (int i = 0; i < skillLevel - 1; i++) {
                            cost = (cost * 120) / 100;
                        }
                        break;
                    case 3:
                        cost = 12;
                        for (int i = 0; i < skillLevel - 1; i++) {
                            cost = (cost * 130) / 100;
                        }
                        break;
                    case 4:
                        cost = 15;
                        for (int i = 0; i < skillLevel - 1; i++) {
                            cost = (cost * 130) / 100;
                        }
                        break;
                    case 5:
                        cost = 20;
                        for (int i = 0; i < skillLevel - 1; i++) {
                            cost = (cost * 120) / 100;
                        }
                        break;
                    default:
                        break;
                }
            } else if (member == 2) {
                switch (skillNumber) {
                    case 1:
                        cost = 7;
                        for (int I = 0; I < skillLevel - 1; I++) {
                            cost = (cost * 120) / 100;
                        }
                        break;
                    case 2:
                    case 4:
                        cost = 15;
                        for (int i2 = 0; i2 < skillLevel - 1; i2++) {
                            cost = (cost * 130) / 100;
                        }
                        break;
                    case 3:
                        cost = 18;
                        for (int I2 = 0; I2 < skillLevel - 1; I2++) {
                            cost = (cost * 130) / 100;
                        }
                        break;
                    case 5:
                        cost = 20;
                        for (int i3 = 0; i3 < skillLevel - 1; i3++) {
                            cost = (cost * 125) / 100;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // In screen state 104 every upgrade costs 0.
        if (this.nextScreen == 104) {
            cost = 0;
        }
        return cost;
    }

    // sums one stat over the three equipped slots of a unit
    int equipmentBonus(int unit, int statIndex) {
        int buy = 0;
        for (int i = 0; i < 3; i++) {
            buy += getItemStat(30 + (unit * 3) + i, statIndex);
        }
        return buy;
    }

    int getItemStat(int slotIndex, int statIndex) {
        int buy = 0;
        if (GameData.inventory[slotIndex][0] != 111) {
            buy = GameData.itemData[GameData.inventory[slotIndex][0]][statIndex];
            // Modifiers count only when byte 2 is not 111.
            if (GameData.inventory[slotIndex][2] != 111) {
                for (int bonusIndex = 0; bonusIndex < 17; bonusIndex++) {
                    if (GameData.inventory[slotIndex][3 + bonusIndex] != 111) {
                        // Each modifier adds its charTable row (89 + bonusIndex) once per stacked
                        // count. For example, a count of 3 in byte 5 adds row 91 three times.
                        for (int I = 0; I < GameData.inventory[slotIndex][3 + bonusIndex]; I++) {
                            buy += GameData.itemData[89 + bonusIndex][statIndex];
                        }
                    }
                }
            }
        }
        return buy;
    }

    boolean canEquipInSlot(int unit, int category, int itemIndex) {
        boolean equip = false;
        byte[] bArr = GameData.inventory[itemIndex];
        if (category == 0) {
            // Each unit has its own weapon ids: 9..18 for unit 0, 19..28 for unit 1 and 29..38 for
            // unit 2. An empty slot is always accepted.
            if (GameData.inventory[itemIndex][0] == 111 || (unit == 0 && GameData.inventory[itemIndex][0] >= 9 && GameData.inventory[itemIndex][0] <= 18)
                    || (unit == 1 && GameData.inventory[itemIndex][0] >= 19 && GameData.inventory[itemIndex][0] <= 28)
                    || (unit == 2 && GameData.inventory[itemIndex][0] >= 29 && GameData.inventory[itemIndex][0] <= 38)) {
                equip = true;
            }
        } else if (category == 1) {
            if (GameData.inventory[itemIndex][0] == 111 || (GameData.inventory[itemIndex][0] >= 39 && GameData.inventory[itemIndex][0] <= 58)) {
                equip = true;
            }
        } else if (category == 2 && (GameData.inventory[itemIndex][0] == 111 || (GameData.inventory[itemIndex][0] >= 59 && GameData.inventory[itemIndex][0] <= 88))) {
            equip = true;
        }
        return equip;
    }

    boolean setTargetType(int targetType, int index) {
        boolean canEquip = false;
        byte[] tempBytes = GameData.inventory[index];
        // Id 7 applies only to a unit in state 7; ids 0..6 apply only to units not in state 6 or
        // 7.
        if (GameData.inventory[index][0] >= 0 && GameData.inventory[index][0] <= 7) {
            if (GameData.inventory[index][0] == 7) {
                if (this.slotStats[targetType][0] == 7) {
                    canEquip = true;
                }
            } else if (this.slotStats[targetType][0] != 6 && this.slotStats[targetType][0] != 7) {
                canEquip = true;
            }
        } else if (GameData.inventory[index][0] != 111 && (targetType != 0 || GameData.inventory[index][0] < 9 || GameData.inventory[index][0] > 18)
                && (targetType != 1 || GameData.inventory[index][0] < 19 || GameData.inventory[index][0] > 28)
                && (targetType != 2 || GameData.inventory[index][0] < 29 || GameData.inventory[index][0] > 38)) {
            if (GameData.inventory[index][0] != 111 && (GameData.inventory[index][0] < 39 || GameData.inventory[index][0] > 58)) {
                if (GameData.inventory[index][0] == 111 || (GameData.inventory[index][0] >= 59 && GameData.inventory[index][0] <= 88)) {
                    this.equipCategory = 2;
                    canEquip = true;
                }
            } else {
                this.equipCategory = 1;
                canEquip = true;
            }
        } else {
            this.equipCategory = 0;
            canEquip = true;
        }
        return canEquip;
    }

    void useItem(int target, int temp, int index) {
        byte[] tempBytes = GameData.inventory[index];
        // Ids 0..8 are consumed from a stack. Any other id is swapped with the target's equipment
        // slot.
        if (GameData.inventory[index][0] >= 0 && GameData.inventory[index][0] <= 8) {
            if (GameData.inventory[index][0] == 7) {
                GameData.hp[target] = (short) (GameData.maxHp[target] + equipmentBonus(target, 5));
                this.slotStats[target][0] = 0;
                this.slotStats[target][1] = 0;
                if (target == 0) {
                    // Id 7 resets the unit's state row. Field 2 is set by party position (60, 25
                    // or -10) and field 3 to -7 for unit 0 and -3 otherwise.
                    this.slotStats[target][3] = -7;
                } else {
                    this.slotStats[target][3] = -3;
                }
                this.slotStats[target][4] = 0;
                this.slotStats[target][6] = 0;
                this.finished[target] = true;
                if (this.order[target] == 0) {
                    this.slotStats[target][2] = 60;
                } else if (this.order[target] == 1) {
                    this.slotStats[target][2] = 25;
                } else if (this.order[target] == 2) {
                    this.slotStats[target][2] = -10;
                }
                if (countAvailable() == 2 && this.order[target] == 2) {
                    reorderSlots(this.slotOrder[1]);
                }
            } else {
                GameData.hp[target] += GameData.itemData[GameData.inventory[index][0]][5];
                GameData.mp[target] += GameData.itemData[GameData.inventory[index][0]][6];
            }
            GameData.inventory[index][1]--;
            // The count stays 0 and only the id is cleared. addItem relies on this, since it
            // increments the count of a reused empty row.
            if (GameData.inventory[index][1] == 0) {
                GameData.inventory[index][0] = 111;
            }
        } else {
            // swap the item into the unit's equipment slot
            GameData.inventory[index] = GameData.inventory[30 + (target * 3) + temp];
            GameData.inventory[30 + (target * 3) + temp] = tempBytes;
        }
        // The clamp runs after both paths, because unequipping can lower the max that hp and mp
        // are compared against.
        if (GameData.hp[target] > GameData.maxHp[target] + equipmentBonus(target, 5)) {
            GameData.hp[target] = (short) (GameData.maxHp[target] + equipmentBonus(target, 5));
        }
        if (GameData.mp[target] > GameData.maxMp[target] + equipmentBonus(target, 6)) {
            GameData.mp[target] = (short) (GameData.maxMp[target] + equipmentBonus(target, 6));
        }
        sortItems();
    }

    boolean hasItem(int itemNeeded, boolean checkOnly) {
        boolean result = false;
        int i = 0;
        // The last nine rows of the table are never searched.
        while (i < GameData.inventory.length - 9) {
            if (GameData.inventory[i][0] != itemNeeded) {
                i++;
                continue;
            }
            result = true;
            // When checkOnly is true, one unit of the first matching stack is used up, and the
            // stack is removed once its count reaches 0 or below.
            if (checkOnly) {
                GameData.inventory[i][1]--;
                if (GameData.inventory[i][1] <= 0) {
                    clearSlot(i);
                }
                sortItems();
            }
            break;
        }
        return result;
    }

    int findItemIndex(int find) {
        int index = 99;
        for (int n = 0; n < GameData.inventory.length - 9; n++) {
            if (find == 0 && ((GameData.inventory[n][0] >= 0 && GameData.inventory[n][0] <= 2) || GameData.inventory[n][0] == 6)) {
                index = n;
                break;
            }
            if (find == 1 && ((GameData.inventory[n][0] >= 3 && GameData.inventory[n][0] <= 5) || GameData.inventory[n][0] == 6)) {
                index = n;
                break;
            }
            if (find == 2 && GameData.inventory[n][0] == 8) {
                index = n;
                break;
            }
            // Stackable ids sort first, so the search stops at the first larger id, including an
            // empty row. The result stays 99 when nothing is found.
            if (GameData.inventory[n][0] > 8) {
                break;
            }
        }
        return index;
    }

    boolean hasFreeSlot(int itemType) {
        boolean result = false;
        for (int i = 0; i < GameData.inventory.length - 9; i++) {
            // Stackable ids accept a row with the same id under 99 or an empty row; other ids
            // accept only an empty row.
            if (itemType >= 0 && itemType <= 8) {
                if (GameData.inventory[i][0] == itemType && GameData.inventory[i][1] < 99) {
                    return true;
                }
                if (GameData.inventory[i][0] == 111) {
                    return true;
                }
            } else if (GameData.inventory[i][0] == 111) {
                return true;
            }
        }
        return result;
    }

    void sortItems() {
        int q = 1;
        // Passes repeat until one makes no swap. findItemIndex and countItemRange depend on this
        // ascending order.
        while (q != 0) {
            q = 0;
            // Only rows 0..29 are sorted, so the equipment rows at 30 + unit * 3 + i never move.
            // Ids are compared as signed bytes, which still works because 111 is below 127; empty
            // rows end up last.
            for (int v1 = 0; v1 < 29; v1++) {
                if (GameData.inventory[v1][0] > GameData.inventory[v1 + 1][0]) {
                    byte[] bytes = GameData.inventory[v1];
                    GameData.inventory[v1] = GameData.inventory[v1 + 1];
                    GameData.inventory[v1 + 1] = bytes;
                    q = 1;
                }
            }
        }
    }

    // finds the run of inventory slots holding the given item group and returns its length
    int countItemRange(int group, int subGroup, int unit) {
        this.baseIndex = 0;
        this.rangeEnd = 0;
        this.itemCount = 0;
        for (int slot = 0; slot < 30; slot++) {
            byte itemId = GameData.inventory[slot][0];
            if (group == 0) {
                if (this.baseIndex == 0 && itemId >= 0 && itemId <= 8) {
                    this.baseIndex = slot + 1;
                }
                if (itemId > 8) {
                    this.rangeEnd = slot;
                    break;
                }
            } else if (group == 1) {
                if (subGroup == 0) {
                    if (this.baseIndex == 0 && itemId >= 9 && itemId < 89) {
                        this.baseIndex = slot + 1;
                    }
                    if (itemId >= 89) {
                        this.rangeEnd = slot;
                        break;
                    }
                } else if (subGroup == 1) {
                    if (this.baseIndex == 0 && itemId >= 9 + 10 * unit && itemId < 19 + 10 * unit) {
                        this.baseIndex = slot + 1;
                    }
                    if (itemId >= 19 + 10 * unit) {
                        this.rangeEnd = slot;
                        break;
                    }
                } else if (subGroup == 2) {
                    if (this.baseIndex == 0 && itemId >= 39 && itemId < 59) {
                        this.baseIndex = slot + 1;
                    }
                    if (itemId >= 59) {
                        this.rangeEnd = slot;
                        break;
                    }
                } else if (subGroup == 3) {
                    if (this.baseIndex == 0 && itemId >= 59 && itemId < 89) {
                        this.baseIndex = slot + 1;
                    }
                    if (itemId >= 89) {
                        this.rangeEnd = slot;
                        break;
                    }
                }
            } else if (group == 2) {
                if (this.baseIndex == 0 && itemId >= 89) {
                    this.baseIndex = slot + 1;
                }
                // An empty row (111) is the only id above 105 that ends this group.
                if (itemId > 105) {
                    this.rangeEnd = slot;
                    break;
                }
            }
            // The group runs to the last sorted row, so the end is set to 30, one past row 29.
            if (slot == 29 && this.rangeEnd == 0) {
                this.rangeEnd = 30;
            }
        }
        if (this.baseIndex != 0) {
            this.itemCount = this.rangeEnd - this.baseIndex + 1;
        }
        return this.itemCount;
    }

    /**
     * 0 marks a free queue entry, so a value of 0 cannot be queued. Adding to a full queue does
     * nothing.
     */
    void addOrRemoveQueued(byte data, boolean status) {
        if (status) {
            for (int k2 = 0; k2 < GameData.queue.length; k2++) {
                if (GameData.queue[k2] == 0) {
                    GameData.queue[k2] = data;
                    return;
                }
            }
            return;
        }
        // Removal shifts each following entry down one place as it goes. It stops at the first
        // pair of zeros.
        for (int k2 = 0; k2 < GameData.queue.length - 1; k2++) {
            if (GameData.queue[k2] == data) {
                GameData.queue[k2] = 0;
            }
            if (GameData.queue[k2] == 0) {
                if (GameData.queue[k2 + 1] == 0) {
                    break;
                }
                GameData.queue[k2] = GameData.queue[k2 + 1];
                GameData.queue[k2 + 1] = 0;
            }
        }
    }

    void addItem(int itemType, boolean battle) {
        for (int k2 = 0; k2 < GameData.inventory.length; k2++) {
            // Ids 0..8 and 89..105 stack up to 99. The first row that is either a matching stack
            // with room or empty receives the item.
            if ((itemType >= 0 && itemType <= 8) || (itemType >= 89 && itemType <= 105)) {
                if (GameData.inventory[k2][0] == itemType && GameData.inventory[k2][1] < 99) {
                    GameData.inventory[k2][1]++;
                    break;
                }
                if (GameData.inventory[k2][0] == 111) {
                    GameData.inventory[k2][0] = (byte) itemType;
                    GameData.inventory[k2][1]++;
                    break;
                }
            } else if (GameData.inventory[k2][0] == 111) {
                GameData.inventory[k2][0] = (byte) itemType;
                // random bonus modifiers on dropped equipment
                if (!battle && (itemType < 59 || itemType > 70) && this.saveManager.nextRandom(2) == 1) {
                    int k22 = this.saveManager.nextRandom(10);
                    int numMax;
                    // A roll of 9 gives 4 modifiers, 7..8 give 3, 4..6 give 2 and 0..3 give 1.
                    if (k22 == 9) {
                        numMax = 4;
                    } else if (k22 != 8 && k22 != 7) {
                        if (k22 != 6 && k22 != 5 && k22 != 4) {
                            numMax = 1;
                        } else {
                            numMax = 2;
                        }
                    } else {
                        numMax = 3;
                    }
                    for (int i2 = 0; i2 < numMax; i2++) {
                        // Draws can repeat, so one modifier may stack several times. Byte 2 ends
                        // at numMax.
                        int u = this.saveManager.nextRandom(17);
                        GameData.inventory[k2][2] = (byte) (i2 + 1);
                        if (GameData.inventory[k2][3 + u] == 111) {
                            GameData.inventory[k2][3 + u] = 1;
                        } else {
                            GameData.inventory[k2][3 + u]++;
                        }
                    }
                }
                break;
            }
        }
        // The charge is ten times stat 12 of the item.
        if (battle) {
            GameData.money -= GameData.itemData[itemType][12] * 10;
        }
    }

    boolean isEligibleTarget(int targetS, int index) {
        boolean result = false;
        // Ids 9..58, 71..85 and 89..105 qualify, and only while byte 2 is empty (111) or below
        // 100.
        if (((GameData.inventory[index][0] > 8 && GameData.inventory[index][0] <= 58) || (GameData.inventory[index][0] > 70 && GameData.inventory[index][0] <= 85)
                || (GameData.inventory[index][0] >= 89 && GameData.inventory[index][0] <= 105)) && (GameData.inventory[index][2] == 111 || GameData.inventory[index][2] < 100)) {
            if (targetS == 0) {
                result = true;
            } else if (targetS == 1 && this.colorCodes[0] != index && ((GameData.inventory[this.colorCodes[0]][0] >= 89 && GameData.inventory[index][0] < 89
                    && (GameData.inventory[index][2] == 111 || GameData.inventory[index][2] < 100)) || (GameData.inventory[this.colorCodes[0]][0] < 89 && GameData.inventory[index][0] >= 89))) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Entries 0 and 1 are the two inventory slots combineItems works on, and entry 2 receives the
     * slot that was upgraded. All start at 111, the value clearSlot writes into empty columns.
     */

    /**
     * Holds 111 when rollResult draws no code; otherwise it holds a computeCode result.
     */

    /**
     * Read by computeCode, where only 1 to 15 yield a code for kinds 1 to 3. startRound resets it
     * to 1.
     */

    // Applies the item in one selected slot to the other; 6 on success, 7 when the target is destroyed.
    int combineItems() {
        // Slot colorCodes[0] is tested first, so when both slots hold ids of 89 or more, the first
        // slot is the one consumed and the second the one upgraded. When neither slot holds an id
        // of 89 or more, nothing changes and 0 is returned.
        int result = 0;
        if (GameData.inventory[this.colorCodes[0]][0] >= 89) {
            if (this.upgradeSucceeds(GameData.inventory[this.colorCodes[1]][2])) {
                // A level of 111 means the target was never upgraded. The first success therefore
                // sets both the level and this id's counter to 1 instead of incrementing from 111.
                if (GameData.inventory[this.colorCodes[1]][2] == 111) {
                    GameData.inventory[this.colorCodes[1]][2] = (byte) 1;
                    // Column 3 + (id - 89) is a per-id counter. Id 89 uses column 3, and id 105,
                    // the highest that computeCode kind 4 yields, uses column 19, the last of the
                    // 20 columns clearSlot resets.
                    GameData.inventory[this.colorCodes[1]][3 + (GameData.inventory[this.colorCodes[0]][0] - 89)] = (byte) 1;
                } else {
                    GameData.inventory[this.colorCodes[1]][2] = (byte) (GameData.inventory[this.colorCodes[1]][2] + 1);
                    if (GameData.inventory[this.colorCodes[1]][3 + (GameData.inventory[this.colorCodes[0]][0] - 89)] == 111) {
                        GameData.inventory[this.colorCodes[1]][3 + (GameData.inventory[this.colorCodes[0]][0] - 89)] = (byte) 1;
                    } else {
                        GameData.inventory[this.colorCodes[1]][3 + (GameData.inventory[this.colorCodes[0]][0] - 89)] = (byte) (GameData.inventory[this.colorCodes[1]][3 + (GameData.inventory[this.colorCodes[0]][0] - 89)] + 1);
                    }
                }
                // Records which slot was upgraded. It is left unchanged when the attempt fails.
                this.colorCodes[2] = this.colorCodes[1];
                // One unit of the applied item is used per attempt. At a count of zero or below,
                // its slot is emptied.
                GameData.inventory[this.colorCodes[0]][1] = (byte) (GameData.inventory[this.colorCodes[0]][1] - 1);
                if (GameData.inventory[this.colorCodes[0]][1] <= 0) {
                    this.clearSlot(this.colorCodes[0]);
                }
                result = 6;
            } else {
                // On failure the applied item is still used up, and the target slot is cleared
                // entirely.
                GameData.inventory[this.colorCodes[0]][1] = (byte) (GameData.inventory[this.colorCodes[0]][1] - 1);
                if (GameData.inventory[this.colorCodes[0]][1] <= 0) {
                    this.clearSlot(this.colorCodes[0]);
                }
                this.clearSlot(this.colorCodes[1]);
                result = 7;
            }
        } else if (GameData.inventory[this.colorCodes[1]][0] >= 89) {
            if (this.upgradeSucceeds(GameData.inventory[this.colorCodes[0]][2])) {
                if (GameData.inventory[this.colorCodes[0]][2] == 111) {
                    GameData.inventory[this.colorCodes[0]][2] = (byte) 1;
                    GameData.inventory[this.colorCodes[0]][3 + (GameData.inventory[this.colorCodes[1]][0] - 89)] = (byte) 1;
                } else {
                    GameData.inventory[this.colorCodes[0]][2] = (byte) (GameData.inventory[this.colorCodes[0]][2] + 1);
                    if (GameData.inventory[this.colorCodes[0]][3 + (GameData.inventory[this.colorCodes[1]][0] - 89)] == 111) {
                        GameData.inventory[this.colorCodes[0]][3 + (GameData.inventory[this.colorCodes[1]][0] - 89)] = (byte) 1;
                    } else {
                        GameData.inventory[this.colorCodes[0]][3 + (GameData.inventory[this.colorCodes[1]][0] - 89)] = (byte) (GameData.inventory[this.colorCodes[0]][3 + (GameData.inventory[this.colorCodes[1]][0] - 89)] + 1);
                    }
                }
                this.colorCodes[2] = this.colorCodes[0];
                GameData.inventory[this.colorCodes[1]][1] = (byte) (GameData.inventory[this.colorCodes[1]][1] - 1);
                if (GameData.inventory[this.colorCodes[1]][1] <= 0) {
                    this.clearSlot(this.colorCodes[1]);
                }
                result = 6;
            } else {
                // Same as the first branch with the slot roles swapped. Here the target is cleared
                // before the applied item's count drops.
                this.clearSlot(this.colorCodes[0]);
                GameData.inventory[this.colorCodes[1]][1] = (byte) (GameData.inventory[this.colorCodes[1]][1] - 1);
                if (GameData.inventory[this.colorCodes[1]][1] <= 0) {
                    this.clearSlot(this.colorCodes[1]);
                }
                result = 7;
            }
        }
        return result;
    }

    // The higher the current level, the lower the chance of success; 111 marks an empty value.
    boolean upgradeSucceeds(int value) {
        boolean success = false;
        if (value == 111) {
            success = true;
        } else {
            // The roll is drawn for every value other than 111, even below 4 where it is ignored,
            // so each such call consumes one draw.
            int roll = this.saveManager.nextRandom(10);
            // Values below 4, negatives included, always succeed.
            if (value < 4) {
                success = true;
            } else if (value < 11) {
                if (roll < 10 - (value - 3)) {
                    success = true;
                }
            } else if (value >= 11 && value < 30) {
                if (roll < 3) {
                    success = true;
                }
            } else if (roll < 2) {
                success = true;
            }
        }
        return success;
    }

    /**
     * Every column becomes 111 first. Then the count in column 1 is set to 0, so an empty slot
     * reads as holding zero items rather than 111.
     */
    void clearSlot(int slot) {
        for (int i2 = 0; i2 < 20; i2 = (byte) (i2 + 1)) {
            GameData.inventory[slot][i2] = (byte) 111;
        }
        GameData.inventory[slot][1] = (byte) 0;
    }

    void startRound() {
        int roll = this.saveManager.nextRandom(10);
        int subRoll = this.saveManager.nextRandom(3);
        // Rolls 0 and 1 give kind 1, 2 and 3 give kind 2, 4 and 5 give kind 3, and anything else
        // gives kind 4. SubRoll only matters to kind 1, where it becomes the group.
        if (roll != 0 && roll != 1) {
            if (roll != 2 && roll != 3) {
                if (roll != 4 && roll != 5) {
                    this.lastKey = this.computeCode(4, subRoll);
                } else {
                    this.lastKey = this.computeCode(3, subRoll);
                }
            } else {
                this.lastKey = this.computeCode(2, subRoll);
            }
        } else {
            this.lastKey = this.computeCode(1, subRoll);
        }
        // Marks the current area's entry, which starts at offset 30 in GameData.flags.
        GameData.flags[30 + GameData.mapId] = 1;
        this.cursor = 0;
        // Level is reset only after computeCode has run above, so the starting code is drawn with
        // the level of the previous round, not with level 1.
        this.level = 1;
        this.nextScreen = 40;
    }

    void rollResult() {
        // 111 stands for no code. It stays that way unless nextRandom(3) returns 1 below.
        this.lastKey = 111;
        // delay2 is added to points whether or not a code is drawn.
        GameData.money += this.delay2;
        if (this.saveManager.nextRandom(3) == 1) {
            int roll = this.saveManager.nextRandom(10);
            int subRoll = this.saveManager.nextRandom(3);
            // Unlike startRound, kind 0 is reachable here, for rolls 3 to 5. Rolls 6 and up give
            // kind 4.
            if (roll == 0) {
                this.lastKey = this.computeCode(1, subRoll);
            } else if (roll == 1) {
                this.lastKey = this.computeCode(2, subRoll);
            } else if (roll == 2) {
                this.lastKey = this.computeCode(3, subRoll);
            } else if (roll != 3 && roll != 4 && roll != 5) {
                this.lastKey = this.computeCode(4, subRoll);
            } else {
                this.lastKey = this.computeCode(0, subRoll);
            }
        }
    }

    // Picks a random code of the given kind; higher levels favour higher codes.
    int computeCode(int kind, int group) {
        int code = 0;
        // This roll is drawn once per call, before the kind is examined, even for kinds that take
        // further draws below.
        int roll = this.saveManager.nextRandom(10);
        // Given nextRandom(n) returns 0 to n - 1, the ranges are as follows. Kind 0 gives 0 to 8.
        // Kind 1 gives 9 + 10 × group up to 18 + 10 × group. Kind 2 gives 39 to 58. Kind 3 gives
        // 59 to 88. Kind 4 gives 89 to 105. A kind outside 0 to 4, or a level outside 1 to 15 for
        // kinds 1 to 3, returns 0.
        switch (kind) {
            case 0: {
                // Roll 9 gives 8. Rolls 7 and 8 draw again among 7, 6, 5 and 2. Rolls 4 to 6 pick
                // 1 or 4, and rolls 0 to 3 pick 0 or 3.
                if (roll == 9) {
                    code = 8;
                    break;
                }
                if (roll == 8 || roll == 7) {
                    int subRoll = this.saveManager.nextRandom(4);
                    if (subRoll == 3) {
                        code = 7;
                        break;
                    }
                    if (subRoll == 2) {
                        code = 6;
                        break;
                    }
                    if (subRoll == 1) {
                        code = 5;
                        break;
                    }
                    code = 2;
                    break;
                }
                if (roll <= 6 && roll >= 4) {
                    if (this.saveManager.nextRandom(2) == 1) {
                        code = 1;
                        break;
                    }
                    code = 4;
                    break;
                }
                if (this.saveManager.nextRandom(2) == 1) {
                    code = 0;
                    break;
                }
                code = 3;
                break;
            }
            case 1: {
                switch (this.level) {
                    case 1: {
                        if (roll <= 9 && roll >= 7) {
                            // Group shifts the code by whole tens. For example, level 2 with roll
                            // 8 and group 2 gives 11 + 20 = 31.
                            code = 10 + group * 10;
                            break;
                        }
                        code = 9 + group * 10;
                        break;
                    }
                    case 2: {
                        if (roll == 9 || roll == 8) {
                            code = 11 + group * 10;
                            break;
                        }
                        if (roll <= 7 && roll >= 5) {
                            code = 10 + group * 10;
                            break;
                        }
                        code = 9 + group * 10;
                        break;
                    }
                    case 3: 
                    case 4: {
                        if (roll == 9 || roll == 8) {
                            code = 12 + group * 10;
                            break;
                        }
                        if (roll <= 7 && roll >= 5) {
                            code = 11 + group * 10;
                            break;
                        }
                        code = 10 + group * 10;
                        break;
                    }
                    case 5: {
                        if (roll == 9 || roll == 8) {
                            code = 13 + group * 10;
                            break;
                        }
                        if (roll == 7 && roll == 6) {
                            code = 12 + group * 10;
                            break;
                        }
                        if (roll == 5 && roll == 4) {
                            code = 11 + group * 10;
                            break;
                        }
                        code = 10 + group * 10;
                        break;
                    }
                    case 6: 
                    case 7: {
                        if (roll == 9 || roll == 8) {
                            code = 14 + group * 10;
                            break;
                        }
                        if (roll == 7 && roll == 6) {
                            code = 13 + group * 10;
                            break;
                        }
                        if (roll == 5 && roll == 4) {
                            code = 12 + group * 10;
                            break;
                        }
                        code = 11 + group * 10;
                        break;
                    }
                    case 8: {
                        if (roll == 9 || roll == 8) {
                            code = 15 + group * 10;
                            break;
                        }
                        if (roll == 7 && roll == 6) {
                            code = 14 + group * 10;
                            break;
                        }
                        if (roll == 5 && roll == 4) {
                            code = 13 + group * 10;
                            break;
                        }
                        code = 12 + group * 10;
                        break;
                    }
                    case 9: 
                    case 10: {
                        if (roll == 9 || roll == 8) {
                            code = 16 + group * 10;
                            break;
                        }
                        if (roll == 7 && roll == 6) {
                            code = 15 + group * 10;
                            break;
                        }
                        if (roll == 5 && roll == 4) {
                            code = 14 + group * 10;
                            break;
                        }
                        code = 13 + group * 10;
                        break;
                    }
                    case 11: 
                    case 12: {
                        if (roll == 9) {
                            code = 17 + group * 10;
                            break;
                        }
                        if (roll == 8 && roll == 7) {
                            code = 16 + group * 10;
                            break;
                        }
                        if (roll <= 6 && roll >= 4) {
                            code = 15 + group * 10;
                            break;
                        }
                        code = 14 + group * 10;
                        break;
                    }
                    case 13: 
                    case 14: 
                    case 15: {
                        if (roll == 9) {
                            code = 18 + group * 10;
                            break;
                        }
                        if (roll == 8 && roll == 7) {
                            code = 17 + group * 10;
                            break;
                        }
                        if (roll == 6 && roll == 5) {
                            code = 16 + group * 10;
                            break;
                        }
                        if (roll == 4 && roll == 3) {
                            code = 15 + group * 10;
                            break;
                        }
                        code = 14 + group * 10;
                        break;
                    }
                }
                break;
            }
            case 2: {
                switch (this.level) {
                    case 1: {
                        if (roll <= 9 && roll >= 7) {
                            code = 40;
                            break;
                        }
                        code = 39;
                        break;
                    }
                    case 2: {
                        if (roll == 9 || roll == 8) {
                            code = 41;
                            break;
                        }
                        if (roll <= 7 && roll >= 5) {
                            code = 40;
                            break;
                        }
                        code = 39;
                        break;
                    }
                    case 3: 
                    case 4: {
                        if (roll > 9 && roll < 7) {
                            if (roll <= 6 && roll >= 4) {
                                code = 42;
                                break;
                            }
                            code = 41;
                            break;
                        }
                        code = 43;
                        break;
                    }
                    case 5: {
                        if (roll == 9 || roll == 8) {
                            code = 45;
                            break;
                        }
                        if (roll == 7 && roll == 6) {
                            code = 44;
                            break;
                        }
                        if (roll == 5 && roll == 4) {
                            code = 43;
                            break;
                        }
                        code = 42;
                        break;
                    }
                    case 6: 
                    case 7: {
                        if (roll == 9 || roll == 8) {
                            code = 46;
                            break;
                        }
                        if (roll == 7 && roll == 6) {
                            code = 45;
                            break;
                        }
                        if (roll == 5 && roll == 4) {
                            code = 44;
                            break;
                        }
                        code = 43;
                        break;
                    }
                    case 8: {
                        if (roll == 9 || roll == 8) {
                            code = 49;
                            break;
                        }
                        if (roll == 7 && roll == 6) {
                            code = 48;
                            break;
                        }
                        if (roll == 5 && roll == 4) {
                            code = 47;
                            break;
                        }
                        code = 46;
                        break;
                    }
                    case 9: 
                    case 10: {
                        if (roll == 9 || roll == 8) {
                            code = 52;
                            break;
                        }
                        if (roll == 7 && roll == 6) {
                            code = 51;
                            break;
                        }
                        if (roll == 5 && roll == 4) {
                            code = 50;
                            break;
                        }
                        code = 47 + this.saveManager.nextRandom(3);
                        break;
                    }
                    case 11: 
                    case 12: {
                        if (roll == 9) {
                            code = 55;
                            break;
                        }
                        if (roll == 8) {
                            code = 54;
                            break;
                        }
                        if (roll == 7) {
                            code = 53;
                            break;
                        }
                        if (roll <= 6 && roll >= 4) {
                            code = 50 + this.saveManager.nextRandom(3);
                            break;
                        }
                        code = 47 + this.saveManager.nextRandom(3);
                        break;
                    }
                    case 13: 
                    case 14: 
                    case 15: {
                        if (roll == 9) {
                            code = 58;
                            break;
                        }
                        if (roll == 8) {
                            code = 57;
                            break;
                        }
                        if (roll == 7) {
                            code = 56;
                            break;
                        }
                        if (roll == 6 && roll == 5) {
                            code = 53 + this.saveManager.nextRandom(3);
                            break;
                        }
                        if (roll == 4 && roll == 3) {
                            code = 50 + this.saveManager.nextRandom(3);
                            break;
                        }
                        code = 47 + this.saveManager.nextRandom(3);
                        break;
                    }
                }
                break;
            }
            case 3: {
                switch (this.level) {
                    case 1: {
                        // The step of 3 keeps the three bases 59, 60 and 61 apart. Level 1 with a
                        // draw of 2 gives 59 + 6 = 65, and no 60- or 61-based code can equal it.
                        code = 59 + this.saveManager.nextRandom(4) * 3;
                        break;
                    }
                    case 2: {
                        if (roll <= 9 && roll >= 7) {
                            code = 60 + this.saveManager.nextRandom(4) * 3;
                            break;
                        }
                        if (roll == 9) {
                            code = 59 + this.saveManager.nextRandom(4) * 3;
                            break;
                        }
                        break;
                    }
                    case 3: 
                    case 4: 
                    case 5: {
                        if (roll == 9) {
                            code = 71 + this.saveManager.nextRandom(6) * 3;
                            break;
                        }
                        if (roll == 8 && roll == 7) {
                            code = 61 + this.saveManager.nextRandom(4) * 3;
                            break;
                        }
                        if (roll <= 6 && roll >= 4) {
                            code = 60 + this.saveManager.nextRandom(4) * 3;
                            break;
                        }
                        code = 59 + this.saveManager.nextRandom(4) * 3;
                        break;
                    }
                    case 6: 
                    case 7: 
                    case 8: {
                        if (roll == 9) {
                            code = 72 + this.saveManager.nextRandom(6) * 3;
                            break;
                        }
                        if (roll == 8 && roll == 7) {
                            code = 71 + this.saveManager.nextRandom(6) * 3;
                            break;
                        }
                        if (roll <= 6 && roll >= 4) {
                            code = 61 + this.saveManager.nextRandom(4) * 3;
                            break;
                        }
                        code = 60 + this.saveManager.nextRandom(4) * 3;
                        break;
                    }
                    case 9: 
                    case 10: 
                    case 11: 
                    case 12: 
                    case 13: 
                    case 14: 
                    case 15: {
                        if (roll == 9) {
                            code = 73 + this.saveManager.nextRandom(6) * 3;
                            break;
                        }
                        if (roll == 8 && roll == 7) {
                            code = 72 + this.saveManager.nextRandom(6) * 3;
                            break;
                        }
                        if (roll <= 6 && roll >= 4) {
                            code = 71 + this.saveManager.nextRandom(4) * 3;
                            break;
                        }
                        code = 61 + this.saveManager.nextRandom(4) * 3;
                    }
                }
                break;
            }
            case 4: {
                // Rolls 7 to 9 give 99 to 105, and rolls 0 to 6 give 89 to 98, so the two bands
                // never overlap.
                if (roll > 6) {
                    code = 99 + this.saveManager.nextRandom(7);
                    break;
                }
                code = 89 + this.saveManager.nextRandom(10);
            }
        }
        return code;
    }

    String lookupFieldText(int index) {
        String text = "";
        return this.saveManager.loadText("field_" + index);
    }

    String lookupItemText(int index) {
        String text = "";
        return this.saveManager.loadText("item_" + index);
    }

    void playSoundForType(byte type) {
        // Each type maps to one of four looping field tracks, and unlisted types fall through to
        // field_2. Every call passes loop true and track 0, so playSound does not discard them.
        if (type == 0 || type == 9 || type == 12 || type == 15) {
            this.playSound("/sound/field_1.mid", true, 0);
        } else if (type >= 3 && type <= 5 || type == 11 || type >= 22 && type <= 25) {
            this.playSound("/sound/field_3.mid", true, 0);
        } else if (type >= 16 && type <= 18 || type == 21 || type >= 26 && type <= 31) {
            this.playSound("/sound/field_4.mid", true, 0);
        } else {
            this.playSound("/sound/field_2.mid", true, 0);
        }
    }

    String questText(int index) {
        String text = "";
        // Index 0 gives the main quest line, chosen by chapter and questStep. A chapter outside 1
        // to 7 returns the empty string.
        if (index == 0) {
            switch (GameData.chapter) {
                case 1: {
                    if (GameData.scenarioStep < 2) {
                        text = this.saveManager.loadText("m_quest_0");
                        break;
                    }
                    if (GameData.scenarioStep < 5) {
                        text = this.saveManager.loadText("m_quest_1");
                        break;
                    }
                    if (GameData.scenarioStep < 7) {
                        text = this.saveManager.loadText("m_quest_2");
                        break;
                    }
                    text = this.saveManager.loadText("m_quest_3");
                    break;
                }
                case 2: {
                    // Chapters 2, 4 and 6 open on the same key the previous chapter ends with,
                    // here m_quest_3.
                    if (GameData.scenarioStep < 1) {
                        text = this.saveManager.loadText("m_quest_3");
                        break;
                    }
                    if (GameData.scenarioStep < 2) {
                        text = this.saveManager.loadText("m_quest_4");
                        break;
                    }
                    if (GameData.scenarioStep < 7) {
                        text = this.saveManager.loadText("m_quest_5");
                        break;
                    }
                    if (GameData.scenarioStep < 8) {
                        text = this.saveManager.loadText("m_quest_6");
                        break;
                    }
                    if (GameData.scenarioStep < 9) {
                        text = this.saveManager.loadText("m_quest_7");
                        break;
                    }
                    if (GameData.scenarioStep < 22) {
                        text = this.saveManager.loadText("m_quest_8");
                        break;
                    }
                    text = this.saveManager.loadText("m_quest_9");
                    break;
                }
                case 3: {
                    if (GameData.scenarioStep < 13) {
                        text = this.saveManager.loadText("m_quest_10");
                        break;
                    }
                    text = this.saveManager.loadText("m_quest_11");
                    break;
                }
                case 4: {
                    if (GameData.scenarioStep < 2) {
                        text = this.saveManager.loadText("m_quest_11");
                        break;
                    }
                    if (GameData.scenarioStep >= 2 && GameData.scenarioStep < 6) {
                        text = this.saveManager.loadText("m_quest_12");
                        break;
                    }
                    text = this.saveManager.loadText("m_quest_13");
                    break;
                }
                case 5: {
                    if (GameData.scenarioStep < 3) {
                        text = this.saveManager.loadText("m_quest_14");
                        break;
                    }
                    text = this.saveManager.loadText("m_quest_15");
                    break;
                }
                case 6: {
                    if (GameData.scenarioStep < 1) {
                        text = this.saveManager.loadText("m_quest_15");
                        break;
                    }
                    text = this.saveManager.loadText("m_quest_16");
                    break;
                }
                case 7: {
                    text = this.saveManager.loadText("m_quest_17");
                    break;
                }
            }
        } else {
            text = this.saveManager.loadText("s_quest_" + index);
            // Quest 5 has the current value of GameData.flags[62] appended inside its text.
            if (index == 5) {
                text = text + " -\u73b0\u5728 " + GameData.flags[62] + "\u53ea-";
            }
        }
        return text;
    }

    public void playSound(String file, boolean loop, int track) {
        // Calls with track 1, or with loop false, return before anything changes.
        if (track == 1) {
            return;
        }
        if (!loop) {
            return;
        }
        this.soundPlayer.trackId = track;
        System.out.println("soundPlayer.sound_index = " + this.soundPlayer.trackId);
        System.out.println("str = " + file);
        this.soundPlayer.setTrack(file, loop);
        // While settings.resumePending is set, the track is still stored on the soundPlayer, but
        // play() is not called here.
        if (!this.settings.resumePending) {
            this.soundPlayer.play();
        }
    }

    public void tick2(int n) {
        if (GameData.activeState == 0) {
            return;
        }
    }

    static final int moveEnemy = 2;
    static final int turnAtBoundary = 6;
    static final int getCellOffset = 54;

    byte[] stateFlags = {0, 0, 0};

    public static boolean overlayPending = false;
    public static boolean showOverlay = false;
    public byte overlapsPlayer(int actorIndex) {
        byte byte0 = 0;
        // This is the player's pixel position: tile times 16, less the scroll offsets times 8,
        // plus the sub-tile offset.
        int actorX = (GameData.heroCol * 16) - (moveX * 8) + GameData.playerSubX * 8;
        int actorY = (GameData.heroRow * 16) - (moveY * 8) + GameData.playerSubY;
        int enemyX = fieldMonsters.positions[actorIndex][0];
        int enemyY = fieldMonsters.positions[actorIndex][1];
        int tolerance = sightRange;
        // The test is a square box of half-width sightRange around the enemy. With 80, an enemy at
        // (100,100) overlaps a player anywhere from (20,20) to (180,180).
        if ((actorX <= enemyX + tolerance) && (enemyX - tolerance <= actorX) && (actorY <= enemyY + tolerance) && (enemyY - tolerance <= actorY)) {
            byte0 = 1;
        }
        return byte0;
    }
    public int[] getSpriteCenter(int actorIndex) {
        int[] position = new int[2];
        int scaledOffsetX = fieldMonsters.dirX[actorIndex] * stepSize;
        int scaledOffsetY = fieldMonsters.dirY[actorIndex] * stepSize;
        position[0] = fieldMonsters.positions[actorIndex][0] + scaledOffsetX;
        position[1] = fieldMonsters.positions[actorIndex][1] + scaledOffsetY;
        return position;
    }
    public int[] getOffsetPosition(int dx, int dy, int actorIndex) {
        int[] position = new int[2];
        int scaledDx = dx * stepSize;
        int scaledDy = dy * stepSize;
        position[0] = fieldMonsters.positions[actorIndex][0] + scaledDx;
        position[1] = fieldMonsters.positions[actorIndex][1] + scaledDy;
        return position;
    }

    /**
     * While done is false, actors that see the player (actorVisible 1) with no wait left in flags
     * chase the player with no bounds. Every other actor, and all actors once done is set, patrol
     * inside their bounds.
     */
    void updateActor(int actorIndex) {
        if (!done) {
            if (fieldMonsters.actorVisible[actorIndex] == 1) {
                if (fieldMonsters.flags[actorIndex] != 0) {
                    stepBounded(actorIndex);
                } else {
                    stepIfFree(actorIndex);
                }
            } else {
                stepBounded(actorIndex);
            }
        } else {
            stepBounded(actorIndex);
        }
    }
    int[] offsetByTile(int[] position, int actorIndex) {
        int[] offsetPosition = new int[2];
        // This probes one full tile (16 pixels) ahead of the given pixel position in the current
        // direction. The resulting tile must lie inside the map arrays, or the lookup throws.
        offsetPosition[0] = position[0] + fieldMonsters.dirX[actorIndex] * 16;
        offsetPosition[1] = position[1] + fieldMonsters.dirY[actorIndex] * 16;
        int[] tilePosition = new int[2];
        tilePosition = pixelToTile(offsetPosition);
        return tilePosition;
    }
    void stepIfFree(int actorIndex) {
        // Movement goes straight into the positions array, since originalPosition refers to the
        // same array and is not a copy.
        int[] originalPosition = fieldMonsters.positions[actorIndex];
        updateDirectionVector(actorIndex);
        int[] position = pixelToTile(getSpriteCenter(actorIndex));
        byte mapValue = blockLayer[position[1]][position[0]];
        byte tileValue = tileMap[position[1]][position[0]];
        // The cell tested is the one under the sprite's leading point, 6 pixels ahead of its
        // position. A step is taken only if that blockLayer cell is 0 and the tile value is not in
        // 1..50.
        if ((mapValue == 0) && (tileValue <= 0 || tileValue > 50)) {
            switch (fieldMonsters.direction[actorIndex]) {
                case 0:
                    fieldMonsters.positions[actorIndex][1] = fieldMonsters.positions[actorIndex][1] + stepSize;
                    break;
                case 1:
                    fieldMonsters.positions[actorIndex][1] = fieldMonsters.positions[actorIndex][1] - stepSize;
                    break;
                case 2:
                    fieldMonsters.positions[actorIndex][0] = fieldMonsters.positions[actorIndex][0] - stepSize;
                    break;
                case 3:
                    fieldMonsters.positions[actorIndex][0] = fieldMonsters.positions[actorIndex][0] + stepSize;
                    break;
            }
        }
        updateDirectionVector(actorIndex);
        chooseDirection(actorIndex);
    }
    public boolean isAdjacentToPlayer(int actorIndex) {
        boolean isAdjacent = false;
        int[] tileCoords = pixelToTile(fieldMonsters.positions[actorIndex]);
        int minX = tileCoords[0] - 1;
        int maxX = tileCoords[0] + 1;
        int minY = tileCoords[1] - 1;
        int maxY = tileCoords[1] + 1;
        if ((minX <= GameData.heroCol) && (GameData.heroCol <= maxX) && (minY <= GameData.heroRow) && (GameData.heroRow <= maxY)) {
            isAdjacent = true;
        }
        return isAdjacent;
    }
    /**
     * Moves an actor one step in its current direction, staying inside its bounds,
     * then possibly picks a random new direction and turns at the bounds.
     * @param actorIndex the index of the actor to move
     */
    void stepBounded(int actorIndex) {
        int[] originalPosition = fieldMonsters.positions[actorIndex];
        // getSpriteCenter reads dirX/dirY, so the vector must match the current direction before
        // probing. A stale vector would test the wrong cell.
        updateDirectionVector(actorIndex);
        int[] position = pixelToTile(getSpriteCenter(actorIndex));
        byte mapValue = blockLayer[position[1]][position[0]];
        byte tileValue = tileMap[position[1]][position[0]];
        if ((mapValue == 0) && (tileValue <= 0 || tileValue > 50)) {
            switch (fieldMonsters.direction[actorIndex]) {
                case 0:
                    // The limit is kept one step inside the bound, so the actor never steps past
                    // it. With maxY 200 and a step of 6, y stops below 194.
                    if (fieldMonsters.positions[actorIndex][1] < (fieldMonsters.maxY[actorIndex] - stepSize)) {
                        fieldMonsters.positions[actorIndex][1] = fieldMonsters.positions[actorIndex][1] + stepSize;
                    }
                    break;
                case 1:
                    if (fieldMonsters.positions[actorIndex][1] > (fieldMonsters.minY[actorIndex] + stepSize)) {
                        fieldMonsters.positions[actorIndex][1] = fieldMonsters.positions[actorIndex][1] - stepSize;
                    }
                    break;
                case 2:
                    if (fieldMonsters.positions[actorIndex][0] > (fieldMonsters.minX[actorIndex] + stepSize)) {
                        fieldMonsters.positions[actorIndex][0] = fieldMonsters.positions[actorIndex][0] - stepSize;
                    }
                    break;
                case 3:
                    if (fieldMonsters.positions[actorIndex][0] < (fieldMonsters.maxX[actorIndex] - stepSize)) {
                        fieldMonsters.positions[actorIndex][0] = fieldMonsters.positions[actorIndex][0] + stepSize;
                    }
                    break;
            }
        }
        updateDirectionVector(actorIndex);
        readDirection(actorIndex);
        turnAtBounds(actorIndex);
    }
    /**
     * Direction codes: 0 is down (+y), 1 is up, 2 is left, 3 is right. Any other value leaves both
     * components at 0, and the actor does not advance.
     */
    void updateDirectionVector(int actorIndex) {
        fieldMonsters.dirY[actorIndex] = 0;
        fieldMonsters.dirX[actorIndex] = 0;
        if (fieldMonsters.direction[actorIndex] == 0) {
            fieldMonsters.dirY[actorIndex] = 1;
        } else if (fieldMonsters.direction[actorIndex] == 1) {
            fieldMonsters.dirY[actorIndex] = -1;
        } else if (fieldMonsters.direction[actorIndex] == 2) {
            fieldMonsters.dirX[actorIndex] = -1;
        } else if (fieldMonsters.direction[actorIndex] == 3) {
            fieldMonsters.dirX[actorIndex] = 1;
        }
    }
    /**
     * With a chance of one in ten, gives the actor a random new direction.
     */
    void readDirection(int actorIndex) {
        if (saveManager.nextRandom(10) == 1) {
            fieldMonsters.direction[actorIndex] = (byte) saveManager.nextRandom(4);
            updateDirectionVector(actorIndex);
        }
    }
    /**
     * Turns the actor towards the player, sidestepping when the tile ahead is blocked.
     */
    void chooseDirection(int actorIndex) {
        int[] offsetPosition = pixelToTile(fieldMonsters.positions[actorIndex]);
        if (GameData.heroCol == offsetPosition[0]) {
            fieldMonsters.alignedX[actorIndex] = 1;
        } else {
            fieldMonsters.alignedX[actorIndex] = 0;
        }
        if (GameData.heroRow == offsetPosition[1]) {
            fieldMonsters.alignedY[actorIndex] = 1;
        } else {
            fieldMonsters.alignedY[actorIndex] = 0;
        }
        // Closing the column gap comes first and the row gap second. When the actor already shares
        // both column and row with the player, its direction is left as it was.
        if (fieldMonsters.alignedX[actorIndex] == 0) {
            if (offsetPosition[0] < GameData.heroCol) {
                fieldMonsters.direction[actorIndex] = 3;
            } else {
                fieldMonsters.direction[actorIndex] = 2;
            }
        } else if (fieldMonsters.alignedY[actorIndex] == 0) {
            if (offsetPosition[1] < GameData.heroRow) {
                fieldMonsters.direction[actorIndex] = 0;
            } else {
                fieldMonsters.direction[actorIndex] = 1;
            }
        }
        updateDirectionVector(actorIndex);
        int[] position = offsetByTile(fieldMonsters.positions[actorIndex], actorIndex);
        byte mapValue = blockLayer[position[1]][position[0]];
        byte tileValue = tileMap[position[1]][position[0]];
        // A tile counts as passable if it is in 71..80, in 91..118, or in 81..90 with
        // isTileUnlocked true, or if its blockLayer cell is 0. Only when the tile one step ahead fails
        // this does the actor try to sidestep.
        if ((!(tileValue >= 71 && tileValue < 81 || tileValue >= 91 && tileValue < 119 || (isTileUnlocked(tileValue) && (tileValue >= 81 && tileValue < 91)) || mapValue == 0))) {
            // Vertical movers try left, then right. Horizontal movers try down, then up. Each side
            // needs both the diagonal cell and the cell straight to the side to be passable. If
            // neither side is open, the blocked direction is kept.
            if (fieldMonsters.direction[actorIndex] == 0 || fieldMonsters.direction[actorIndex] == 1) {
                if (isWalkable(fieldMonsters.dirX[actorIndex] - 1, fieldMonsters.dirY[actorIndex], actorIndex) && isWalkable(-1, 0, actorIndex)) {
                    fieldMonsters.direction[actorIndex] = 2;
                } else if (isWalkable(fieldMonsters.dirX[actorIndex] + 1, fieldMonsters.dirY[actorIndex], actorIndex) && isWalkable(1, 0, actorIndex)) {
                    fieldMonsters.direction[actorIndex] = 3;
                }
            } else if (fieldMonsters.direction[actorIndex] == 2 || fieldMonsters.direction[actorIndex] == 3) {
                if (isWalkable(fieldMonsters.dirX[actorIndex], fieldMonsters.dirY[actorIndex] + 1, actorIndex) && isWalkable(0, 1, actorIndex)) {
                    fieldMonsters.direction[actorIndex] = 0;
                } else if (isWalkable(fieldMonsters.dirX[actorIndex], fieldMonsters.dirY[actorIndex] - 1, actorIndex) && isWalkable(0, -1, actorIndex)) {
                    fieldMonsters.direction[actorIndex] = 1;
                }
            }
            updateDirectionVector(actorIndex);
        }
    }
    void turnAtBounds(int actorIndex) {
        int[] offsetPosition = getSpriteCenter(actorIndex);
        int x = offsetPosition[0];
        int y = offsetPosition[1];
        if (y >= fieldMonsters.maxY[actorIndex]) {
            fieldMonsters.direction[actorIndex] = 1;
        }
        if (y <= fieldMonsters.minY[actorIndex]) {
            fieldMonsters.direction[actorIndex] = 0;
        }
        // The checks run in order and later ones overwrite earlier ones. At a corner, the x bound
        // decides the new direction.
        if (x >= fieldMonsters.maxX[actorIndex]) {
            fieldMonsters.direction[actorIndex] = 2;
        }
        if (x <= fieldMonsters.minX[actorIndex]) {
            fieldMonsters.direction[actorIndex] = 3;
        }
        updateDirectionVector(actorIndex);
        int[] position = offsetByTile(fieldMonsters.positions[actorIndex], actorIndex);
        byte mapValue = blockLayer[position[1]][position[0]];
        byte tileValue = tileMap[position[1]][position[0]];
        if ((!(tileValue >= 71 && tileValue < 81 || tileValue >= 91 && tileValue < 119 || (isTileUnlocked(tileValue) && (tileValue >= 81 && tileValue < 91)) || mapValue == 0))) {
            if (fieldMonsters.direction[actorIndex] == 0 || fieldMonsters.direction[actorIndex] == 1) {
                if (canStepTo(fieldMonsters.dirX[actorIndex] - 1, fieldMonsters.dirY[actorIndex], actorIndex) && canStepTo(-1, 0, actorIndex)) {
                    fieldMonsters.direction[actorIndex] = 2;
                } else if (canStepTo(fieldMonsters.dirX[actorIndex] + 1, fieldMonsters.dirY[actorIndex], actorIndex) && canStepTo(1, 0, actorIndex)) {
                    fieldMonsters.direction[actorIndex] = 3;
                }
            } else if (fieldMonsters.direction[actorIndex] == 2 || fieldMonsters.direction[actorIndex] == 3) {
                if (canStepTo(fieldMonsters.dirX[actorIndex], fieldMonsters.dirY[actorIndex] + 1, actorIndex) && canStepTo(0, 1, actorIndex)) {
                    fieldMonsters.direction[actorIndex] = 0;
                } else if (canStepTo(fieldMonsters.dirX[actorIndex], fieldMonsters.dirY[actorIndex] - 1, actorIndex) && canStepTo(0, -1, actorIndex)) {
                    fieldMonsters.direction[actorIndex] = 1;
                }
            }
            updateDirectionVector(actorIndex);
        }
    }
    boolean canStepTo(int dx, int dy, int actorIndex) {
        int[] offsetPosition = getOffsetPosition(dx, dy, actorIndex);
        int[] position = offsetByTile(offsetPosition, actorIndex);
        byte mapValue = blockLayer[position[1]][position[0]];
        byte tileValue = tileMap[position[1]][position[0]];
        int offsetDx = dx * stepSize;
        int offsetDy = dy * stepSize;
        if (tileValue >= 71 && tileValue < 81 || tileValue >= 91 && tileValue < 119 || (isTileUnlocked(tileValue) && (tileValue >= 81 && tileValue < 91)) || mapValue == 0) {
            // Unlike isWalkable, this also needs the shifted position to lie strictly inside the
            // actor's bounds. Staying inside on either axis is enough, so a step that leaves the x
            // range still passes if y stays inside.
            if (fieldMonsters.positions[actorIndex][1] + offsetDy < fieldMonsters.maxY[actorIndex] && fieldMonsters.positions[actorIndex][1] + offsetDy > fieldMonsters.minY[actorIndex])
                return true;
            else if (fieldMonsters.positions[actorIndex][0] + offsetDx < fieldMonsters.maxX[actorIndex] && fieldMonsters.positions[actorIndex][0] + offsetDx > fieldMonsters.minX[actorIndex])
                return true;
            else
                return false;
        } else {
            return false;
        }
    }
    boolean isWalkable(int dx, int dy, int actorIndex) {
        int[] offsetPosition = getOffsetPosition(dx, dy, actorIndex);
        int[] position = offsetByTile(offsetPosition, actorIndex);
        byte mapValue = blockLayer[position[1]][position[0]];
        byte tileValue = tileMap[position[1]][position[0]];
        int offsetDx = dx * stepSize;
        int offsetDy = dy * stepSize;
        if (tileValue >= 71 && tileValue < 81 || tileValue >= 91 && tileValue < 119 || (isTileUnlocked(tileValue) && (tileValue >= 81 && tileValue < 91)) || mapValue == 0) {
            return true;
        } else {
            return false;
        }
    }
    void updateFrame() {
        renderer.drawWorld();
        // showOverlay is never cleared here, so the overlay is drawn on every frame while it is
        // set.
        if (showOverlay) {
            graphics.drawImage(renderer.image, renderer.x, renderer.y, Graphics.HCENTER | Graphics.VCENTER);
            overlayPending = false;
        }
        // animFrame cycles 0,1,2,3. Scroll offsets are cleared after moveCursor on frames 0 and 2
        // only.
        animFrame = (byte) (animFrame + 1);
        if (animFrame == 4) {
            animFrame = 0;
        }
        moveCursor(direction2);
        if (animFrame % 2 == 0) {
            moveX = 0;
            moveY = 0;
        }
        if (GameData.chapter == 3 && GameData.scenarioStep == 3) {
            // This runs on every frame while the player stands in column 27, so the text is
            // fetched and parsed again each time.
            if (GameData.heroCol == 27) {
                String scenarioKey = new StringBuffer().append("scenario_").append(GameData.chapter).append("_").append(GameData.scenarioStep).toString();
                message = saveManager.loadText(scenarioKey);
                // The index is read from the two characters just before the last '$', trimmed, so
                // text ending "...12$" gives 12. The text must contain a '$' at position 2 or
                // later, and those two characters must parse as a number, or this throws.
                scenarioIndex = Integer.parseInt(message.substring(message.lastIndexOf('$') - 2, message.lastIndexOf('$')).trim());
                elapsed = 0;
                nextScreen = 7;
            }
        } else {
            // The checked cell is offset from the player by counter columns and dirX rows. Tile 37
            // or 38 switches to screen 2.
            if (((GameData.chapter > 3) || ((GameData.chapter == 3) && GameData.scenarioStep > 7)) && ((tileMap[GameData.heroRow + dirX][GameData.heroCol + counter] == 37) || (tileMap[GameData.heroRow + dirX][GameData.heroCol + counter] == 38))) {
                elapsed = 0;
                keyConsumed = false;
                nextScreen = 2;
            }
            // leaving the map at the left or right edge
            if (GameData.heroCol == 1) {
                // The image id depends on playerFrame, and the choice of 81 or 82 is swapped
                // between the left edge (column 1) and the right edge (column 38). needsRedraw
                // ends up true.
                if (GameData.mapId == 32) {
                    elapsed = 0;
                    keyConsumed = false;
                    needsRedraw = false;
                    // The frame is kept in lastKey for use after the screen change.
                    lastKey = GameData.mapId;
                    delay2 = 99;
                    delay = 5;
                    nextScreen = 9;
                    needsRedraw = true;
                    imageLoader.startLoad(300, 81);
                } else if (GameData.mapId == 33) {
                    elapsed = 0;
                    keyConsumed = false;
                    needsRedraw = false;
                    lastKey = GameData.mapId;
                    delay2 = 99;
                    delay = 5;
                    nextScreen = 9;
                    needsRedraw = true;
                    imageLoader.startLoad(300, 82);
                }
            } else if (GameData.heroCol == 38) {
                elapsed = 0;
                if (GameData.mapId == 32) {
                    elapsed = 0;
                    keyConsumed = false;
                    needsRedraw = false;
                    lastKey = GameData.mapId;
                    delay2 = 99;
                    delay = 5;
                    nextScreen = 9;
                    needsRedraw = true;
                    imageLoader.startLoad(300, 82);
                } else if (GameData.mapId == 33) {
                    elapsed = 0;
                    keyConsumed = false;
                    needsRedraw = false;
                    lastKey = GameData.mapId;
                    delay2 = 99;
                    delay = 5;
                    nextScreen = 9;
                    needsRedraw = true;
                    imageLoader.startLoad(300, 81);
                }
            }
        }
    }

    /**
     * Indexed by member. Column 0 is a state, where 6 and 7 bar the member from acting. Column 2
     * is the per-position value set on rotation, and column 4 restarts at 0 whenever a state or
     * action begins. Column 5 is 2 or 3, chosen by keys -3 and -4. Column 6 is an action id, and
     * column 7 restarts when commandState changes.
     */

    /**
     * order[m] is the position of member m, and slotOrder[p] is the member at position p. Both
     * start as the identity and must stay inverse to each other.
     */

    /**
     * Per member, this selects which skill key -5 tries; 0 tries none.
     */

    /**
     * Handles one key press. Party-wide keys are checked first and each returns; any other key
     * goes to the active member. Keys 42, 35, 48 and -6 act only while keyConsumed is set.
     */
    public void handleBattleKey(int key) {
        // Key 42 needs actionDone at 0, at least 30 energy and more than one available member. It
        // costs 30 and sets actionDone, so from 100 energy one press leaves 70, and later presses
        // are refused while actionDone stays 1.
        if(keyConsumed && key == 42 && actionDone == 0 && energy >= 30 && countAvailable() > 1) {
            tick2(7);
            actionDone = 1;
            energy -= 30;
            // rotate the party order by one place, carrying each slot's column value along
            if(countAvailable() == 3) {
                // pendingSwap[0] only holds the member leaving position 2 until it is placed at
                // position 0. The values in slotStats[..][2] end up staying with their positions,
                // not their members. With 60, 25 and -10 at positions 0, 1 and 2 before the
                // rotation, the members now at 0, 1 and 2 hold 60, 25 and -10 afterwards.
                pendingSwap[0] = slotOrder[2];
                int index = slotStats[slotOrder[2]][2];
                slotStats[slotOrder[2]][2] = slotStats[slotOrder[0]][2];
                slotStats[slotOrder[0]][2] = slotStats[slotOrder[1]][2];
                slotStats[slotOrder[1]][2] = index;
                slotOrder[2] = slotOrder[1];
                // Each order write follows the slotOrder write it mirrors, so order stays the
                // inverse of slotOrder (order[slotOrder[i]] == i). Reordering these lines breaks
                // that.
                order[slotOrder[1]] = 2;
                slotOrder[1] = slotOrder[0];
                order[slotOrder[0]] = 1;
                slotOrder[0] = pendingSwap[0];
                order[slotOrder[0]] = 0;
            } else
            if(countAvailable() == 2) {
                // With two available members only positions 0 and 1 are swapped, and position 2
                // keeps its member and value.
                pendingSwap[0] = slotOrder[1];
                int index = slotStats[slotOrder[1]][2];
                slotStats[slotOrder[1]][2] = slotStats[slotOrder[0]][2];
                slotStats[slotOrder[0]][2] = index;
                slotOrder[1] = slotOrder[0];
                order[slotOrder[0]] = 1;
                slotOrder[0] = pendingSwap[0];
                order[slotOrder[0]] = 0;
            }
            // The cursor keeps its position, so the active member becomes whoever rotated into
            // that position.
            activeIndex = slotOrder[cursor2];
            order[activeIndex] = cursor2;
            int index = 0;
            if(cursor2 == 0) {
                // delta is the gap to the fixed value for the cursor's position (60, 25 or -10),
                // so tick sees the change and the stored value lands exactly on the target. A
                // stored 25 at position 0 gives delta 35 and ends at 60.
                int delta = 60 - slotStats[activeIndex][2];
                tick(delta);
                slotStats[activeIndex][2] += delta;
            } else
            if(cursor2 == 1) {
                int delta = 25 - slotStats[activeIndex][2];
                tick(delta);
                slotStats[activeIndex][2] += delta;
            } else
            if(cursor2 == 2) {
                int delta = -10 - slotStats[activeIndex][2];
                tick(delta);
                slotStats[activeIndex][2] += delta;
            }
            tick(-2);
            return;
        }
        if(keyConsumed && key == 35 && countAvailable() > 1) {
            // move to the next party member that is present and able to act
            do {
                if(++cursor2 > 2) {
                    cursor2 = 0;
                }
            } while(GameData.inParty[slotOrder[cursor2]] != 1 || slotStats[slotOrder[cursor2]][0] == 6 || slotStats[slotOrder[cursor2]][0] == 7);
            activeIndex = slotOrder[cursor2];
            order[activeIndex] = cursor2;
            int index = 0;
            if(cursor2 == 0) {
                int delta = 60 - slotStats[activeIndex][2];
                tick(delta);
                slotStats[activeIndex][2] += delta;
            } else
            if(cursor2 == 1) {
                int delta = 25 - slotStats[activeIndex][2];
                tick(delta);
                slotStats[activeIndex][2] += delta;
            } else
            if(cursor2 == 2) {
                int delta = -10 - slotStats[activeIndex][2];
                tick(delta);
                slotStats[activeIndex][2] += delta;
            }
            playSound("/sound/menu_move.wav", false, 1);
            return;
        }
        if(keyConsumed && key == 48) {
            // Item columns 0 and 1 are tried in that order, and a findItemIndex result of 99 means
            // nothing to use. At most one item is used per press. It goes to the first member, in
            // position order, who is in the party, not in state 6 or 7, and flagged for that
            // column.
            for(int index = 0; index < 2; index++) {
                int itemIndex = findItemIndex(index);
                boolean found = false;
                if(itemIndex != 99) {
                    for(int slot = 0; slot < 3; slot++) {
                        if(GameData.inParty[slotOrder[slot]] != 1 || slotStats[slotOrder[slot]][0] == 6 || slotStats[slotOrder[slot]][0] == 7 || flags[slotOrder[slot]][index] != 1) {
                            continue;
                        }
                        useItem(slotOrder[slot], 0, itemIndex);
                        found = true;
                        playSound("/sound/use_potion.wav", false, 1);
                        break;
                    }
                }
                if(found) {
                    break;
                }
            }

            return;
        }
        // Cursors and animation counters are cleared before nextScreen switches to 23.
        if(keyConsumed && key == -6) {
            playSound("/sound/menu_select.wav", false, 1);
            cursor = 0;
            cursorCol = 0;
            pageIndex = 0;
            animFrame = 0;
            elapsed = 0;
            nextScreen = 23;
            return;
        }
        // Keys 49 and 55 fire shortcut 0 or 1 for a member other than the active one. That is the
        // member at position 2, or the one at position 1 when the active member is itself at
        // position 2. These keys do not require keyConsumed.
        if(key == 49 || key == 55) {
            int index = 0;
            if(key == 49) {
                index = 0;
            } else
            if(key == 55) {
                index = 1;
            }
            if(order[activeIndex] == 0 || order[activeIndex] == 1) {
                // The target must be ready (finished), in the party and not in state 6 or 7. It is
                // put into state 3 before its shortcut is checked, so an empty, unusable or
                // unaffordable shortcut still starts the action with slotStats[..][6] left at 0.
                if(finished[slotOrder[2]] && GameData.inParty[slotOrder[2]] == 1 && slotStats[slotOrder[2]][0] != 6 && slotStats[slotOrder[2]][0] != 7) {
                    finished[slotOrder[2]] = false;
                    slotStats[slotOrder[2]][0] = 3;
                    slotStats[slotOrder[2]][4] = 0;
                    // A shortcut value s is 1-based, and 0 means empty. Skill s owns three entries
                    // in military starting at (s-1)*3: the first is nonzero when the skill is
                    // usable, and the second is passed to skillCost. For s = 2 these are
                    // entries 3 and 4.
                    if(GameData.skillShortcuts[slotOrder[2]][index] != 0 && GameData.skillData[slotOrder[2]][(GameData.skillShortcuts[slotOrder[2]][index] - 1) * 3] != 0) {
                        // Member 2's third skill is paid from altMp instead of mp. When altMp
                        // falls short, the next branch sets 0 rather than trying mp.
                        if(slotOrder[2] == 2 && GameData.skillShortcuts[slotOrder[2]][index] - 1 == 2 && GameData.hp[2] >= skillCost(2, GameData.skillData[2][(GameData.skillShortcuts[2][index] - 1) * 3 + 1], GameData.skillShortcuts[2][index])) {
                            // The action id is s-1 plus 1 for members 1 and 2, or plus 5 for
                            // member 0. Shortcut 1 gives id 1 for member 1 but id 5 for member 0,
                            // matching the ids the switch below sets from commandState.
                            slotStats[slotOrder[2]][6] = (GameData.skillShortcuts[slotOrder[2]][index] - 1) + (slotOrder[2] != 0 ? 1 : 5);
                        } else
                        if(slotOrder[2] == 2 && GameData.skillShortcuts[slotOrder[2]][index] - 1 == 2 || GameData.mp[slotOrder[2]] < skillCost(slotOrder[2], GameData.skillData[slotOrder[2]][(GameData.skillShortcuts[slotOrder[2]][index] - 1) * 3 + 1], GameData.skillShortcuts[slotOrder[2]][index])) {
                            slotStats[slotOrder[2]][6] = 0;
                        } else {
                            slotStats[slotOrder[2]][6] = (GameData.skillShortcuts[slotOrder[2]][index] - 1) + (slotOrder[2] != 0 ? 1 : 5);
                        }
                    } else {
                        slotStats[slotOrder[2]][6] = 0;
                    }
                }
            } else
            if(order[activeIndex] == 2 && finished[slotOrder[1]] && GameData.inParty[slotOrder[1]] == 1 && slotStats[slotOrder[1]][0] != 6 && slotStats[slotOrder[1]][0] != 7) {
                finished[slotOrder[1]] = false;
                slotStats[slotOrder[1]][0] = 3;
                slotStats[slotOrder[1]][4] = 0;
                if(GameData.skillShortcuts[slotOrder[1]][index] != 0 && GameData.skillData[slotOrder[1]][(GameData.skillShortcuts[slotOrder[1]][index] - 1) * 3] != 0) {
                    if(slotOrder[1] == 2 && GameData.skillShortcuts[slotOrder[1]][index] - 1 == 2 && GameData.hp[2] >= skillCost(2, GameData.skillData[2][(GameData.skillShortcuts[2][index] - 1) * 3 + 1], GameData.skillShortcuts[2][index])) {
                        slotStats[slotOrder[1]][6] = (GameData.skillShortcuts[slotOrder[1]][index] - 1) + (slotOrder[1] != 0 ? 1 : 5);
                    } else
                    if(slotOrder[1] == 2 && GameData.skillShortcuts[slotOrder[1]][index] - 1 == 2 || GameData.mp[slotOrder[1]] < skillCost(slotOrder[1], GameData.skillData[slotOrder[1]][(GameData.skillShortcuts[slotOrder[1]][index] - 1) * 3 + 1], GameData.skillShortcuts[slotOrder[1]][index])) {
                        slotStats[slotOrder[1]][6] = 0;
                    } else {
                        slotStats[slotOrder[1]][6] = (GameData.skillShortcuts[slotOrder[1]][index] - 1) + (slotOrder[1] != 0 ? 1 : 5);
                    }
                } else {
                    slotStats[slotOrder[1]][6] = 0;
                }
            }
            return;
        }
        // Keys 51 and 57 do the same for the member at position 0, or the one at position 1 when
        // the active member is at position 0.
        if(key == 51 || key == 57) {
            int index = 0;
            if(key == 51) {
                index = 0;
            } else
            if(key == 57) {
                index = 1;
            }
            if(order[activeIndex] == 0) {
                if(finished[slotOrder[1]] && GameData.inParty[slotOrder[1]] == 1 && slotStats[slotOrder[1]][0] != 6 && slotStats[slotOrder[1]][0] != 7) {
                    finished[slotOrder[1]] = false;
                    slotStats[slotOrder[1]][0] = 3;
                    slotStats[slotOrder[1]][4] = 0;
                    if(GameData.skillShortcuts[slotOrder[1]][index] != 0 && GameData.skillData[slotOrder[1]][(GameData.skillShortcuts[slotOrder[1]][index] - 1) * 3] != 0) {
                        if(slotOrder[1] == 2 && GameData.skillShortcuts[slotOrder[1]][index] - 1 == 2 && GameData.hp[2] >= skillCost(2, GameData.skillData[2][(GameData.skillShortcuts[2][index] - 1) * 3 + 1], GameData.skillShortcuts[2][index])) {
                            slotStats[slotOrder[1]][6] = (GameData.skillShortcuts[slotOrder[1]][index] - 1) + (slotOrder[1] != 0 ? 1 : 5);
                        } else
                        if(slotOrder[1] == 2 && GameData.skillShortcuts[slotOrder[1]][index] - 1 == 2 || GameData.mp[slotOrder[1]] < skillCost(slotOrder[1], GameData.skillData[slotOrder[1]][(GameData.skillShortcuts[slotOrder[1]][index] - 1) * 3 + 1], GameData.skillShortcuts[slotOrder[1]][index])) {
                            slotStats[slotOrder[1]][6] = 0;
                        } else {
                            slotStats[slotOrder[1]][6] = (GameData.skillShortcuts[slotOrder[1]][index] - 1) + (slotOrder[1] != 0 ? 1 : 5);
                        }
                    } else {
                        slotStats[slotOrder[1]][6] = 0;
                    }
                }
            } else
            if(order[activeIndex] == 1 || order[activeIndex] == 2) {
                if(finished[slotOrder[0]] && GameData.inParty[slotOrder[0]] == 1 && slotStats[slotOrder[0]][0] != 6 && slotStats[slotOrder[0]][0] != 7) {
                    finished[slotOrder[0]] = false;
                    slotStats[slotOrder[0]][0] = 3;
                    slotStats[slotOrder[0]][4] = 0;
                    if(GameData.skillShortcuts[slotOrder[0]][index] != 0 && GameData.skillData[slotOrder[0]][(GameData.skillShortcuts[slotOrder[0]][index] - 1) * 3] != 0) {
                        if(slotOrder[0] == 2 && GameData.skillShortcuts[slotOrder[0]][index] - 1 == 2 && GameData.hp[2] >= skillCost(2, GameData.skillData[2][(GameData.skillShortcuts[2][index] - 1) * 3 + 1], GameData.skillShortcuts[2][index])) {
                            slotStats[slotOrder[0]][6] = (GameData.skillShortcuts[slotOrder[0]][index] - 1) + (slotOrder[0] != 0 ? 1 : 5);
                        } else
                        if(slotOrder[0] == 2 && GameData.skillShortcuts[slotOrder[0]][index] - 1 == 2 || GameData.mp[slotOrder[0]] < skillCost(slotOrder[0], GameData.skillData[slotOrder[0]][(GameData.skillShortcuts[slotOrder[0]][index] - 1) * 3 + 1], GameData.skillShortcuts[slotOrder[0]][index])) {
                            slotStats[slotOrder[0]][6] = 0;
                        } else {
                            slotStats[slotOrder[0]][6] = (GameData.skillShortcuts[slotOrder[0]][index] - 1) + (slotOrder[0] != 0 ? 1 : 5);
                        }
                    } else {
                        slotStats[slotOrder[0]][6] = 0;
                    }
                }
            }
            return;
        }
        // direction and action keys for the currently active party member
        switch(activeIndex) {
        case 0:
            if(slotStats[0][0] == 6 || slotStats[0][0] == 7) {
                return;
            }
            if(finished[0] && key == -2) {
                // Key -2 steps commandState from 0 to 1 to 2 and stops at 2. It is ignored from 3
                // or 4 and while in state 2.
                if(commandState[0] != 3 && commandState[0] != 4 && slotStats[0][0] != 2) {
                    commandState[0]++;
                    if(commandState[0] > 2) {
                        commandState[0] = 2;
                    }
                    slotStats[0][7] = 0;
                }
                break;
            }
            if(finished[0] && key == -1) {
                // In state 3 after basic ids 2 to 4, key -1 starts follow-up id 9 instead of
                // changing commandState.
                if(slotStats[0][0] == 3 && (slotStats[0][6] == 2 || slotStats[0][6] == 3 || slotStats[0][6] == 4)) {
                    slotStats[0][4] = 0;
                    slotStats[0][6] = 9;
                    finished[0] = false;
                    break;
                }
                // Otherwise -1 sets commandState 3, and only from 0 or 3.
                if(commandState[0] != 1 && commandState[0] != 2 && commandState[0] != 4 && slotStats[0][0] != 2) {
                    commandState[0] = 3;
                    slotStats[0][7] = 0;
                }
                break;
            }
            if(finished[0] && key == -3) {
                // Keys -3 and -4 are ignored while an action id is set.
                if(slotStats[0][6] != 0) {
                    break;
                }
                // A second -3 in state 1, with column 5 already 2 and column 4 still within 0..3,
                // moves the member to state 2. Pressing the opposite key from state 2 sets pending
                // instead.
                if(slotStats[0][0] == 1 && slotStats[0][5] == 2 && slotStats[0][4] >= 0 && slotStats[0][4] <= 3) {
                    slotStats[0][0] = 2;
                    slotStats[0][4] = 0;
                    slotStats[0][5] = 2;
                    break;
                }
                if(slotStats[0][0] == 2 && slotStats[0][5] == 3) {
                    pending = 2;
                    finished[0] = false;
                    break;
                }
                if(slotStats[0][0] != 2) {
                    // With commandState 2 the press goes to state 9 rather than state 1.
                    if(commandState[0] == 2) {
                        slotStats[0][0] = 9;
                        slotStats[0][4] = 0;
                        finished[0] = false;
                        break;
                    }
                    slotStats[0][5] = 2;
                    slotStats[0][0] = 1;
                }
                break;
            }
            if(finished[0] && key == -4) {
                if(slotStats[0][6] == 0) {
                    if(slotStats[0][0] == 1 && slotStats[0][5] == 3 && slotStats[0][4] >= 0 && slotStats[0][4] <= 3) {
                        slotStats[0][0] = 2;
                        slotStats[0][4] = 0;
                        slotStats[0][5] = 3;
                        break;
                    }
                    if(slotStats[0][0] == 2 && slotStats[0][5] == 2) {
                        pending = 2;
                        finished[0] = false;
                        break;
                    }
                    if(slotStats[0][0] != 2) {
                        slotStats[0][5] = 3;
                        slotStats[0][0] = 1;
                        // finished[0] is already true here, so commandState 1 always becomes 4 on
                        // this press.
                        if(finished[0] && commandState[0] == 1) {
                            commandState[0] = 4;
                            slotStats[0][7] = 0;
                        }
                    }
                    break;
                }
                // With an action id set, -4 acts only in state 3 after ids 2, 3, 4 or 9, and
                // starts id 10.
                if(slotStats[0][0] == 3 && (slotStats[0][6] == 2 || slotStats[0][6] == 3 || slotStats[0][6] == 4 || slotStats[0][6] == 9)) {
                    slotStats[0][4] = 0;
                    slotStats[0][6] = 10;
                    finished[0] = false;
                }
                break;
            }
            if(!finished[0] || key != -5) {
                break;
            }
            // In state 2, key -5 moves to state 3 with id 0 when column 5 is 3, and otherwise sets
            // pending. Either way the member stops being ready.
            if(slotStats[0][0] == 2) {
                if(slotStats[0][5] == 3) {
                    slotStats[0][0] = 3;
                    slotStats[0][4] = 0;
                    slotStats[0][6] = 0;
                } else {
                    pending = 2;
                }
                finished[0] = false;
                break;
            }
            // Skills are chosen by commandState: 1, 2, 3 and 4 give ids 5, 7, 6 and 8, and each
            // needs its military entry set and enough mp. States 3 and 4 also need skillFrames[0] at
            // 0. A skill that fails its check falls through to the basic chain below instead of
            // being refused.
            if(commandState[0] == 1 && GameData.skillData[0][0] != 0 && GameData.mp[0] >= skillCost(0, GameData.skillData[0][1], 1)) {
                slotStats[0][0] = 3;
                slotStats[0][4] = 0;
                slotStats[0][6] = 5;
                finished[0] = false;
                break;
            }
            if(commandState[0] == 2 && GameData.skillData[0][6] != 0 && GameData.mp[0] >= skillCost(0, GameData.skillData[0][7], 3)) {
                slotStats[0][0] = 3;
                slotStats[0][4] = 0;
                slotStats[0][6] = 7;
                finished[0] = false;
                break;
            }
            if(commandState[0] == 3 && skillFrames[0] == 0 && GameData.skillData[0][3] != 0 && GameData.mp[0] >= skillCost(0, GameData.skillData[0][4], 2)) {
                slotStats[0][0] = 3;
                slotStats[0][4] = 0;
                slotStats[0][6] = 6;
                finished[0] = false;
                break;
            }
            if(commandState[0] == 4 && skillFrames[0] == 0 && GameData.skillData[0][9] != 0 && GameData.mp[0] >= skillCost(0, GameData.skillData[0][10], 4)) {
                slotStats[0][0] = 3;
                slotStats[0][4] = 0;
                slotStats[0][6] = 8;
                blink = true;
                finished[0] = false;
                break;
            }
            // The basic chain for member 0 runs 0 to 1, then each press in state 3 moves 1 to 2, 2
            // to 3 and 3 to 4. At id 4 a press does nothing and the member stays ready.
            if(slotStats[0][6] == 0) {
                slotStats[0][0] = 3;
                slotStats[0][4] = 0;
                slotStats[0][6] = 1;
                finished[0] = false;
                break;
            }
            if(slotStats[0][0] == 3 && slotStats[0][6] == 1) {
                slotStats[0][4] = 0;
                slotStats[0][6] = 2;
                finished[0] = false;
                break;
            }
            if(slotStats[0][0] == 3 && slotStats[0][6] == 2) {
                slotStats[0][4] = 0;
                slotStats[0][6] = 3;
                finished[0] = false;
                break;
            }
            if(slotStats[0][0] == 3 && slotStats[0][6] == 3) {
                slotStats[0][4] = 0;
                slotStats[0][6] = 4;
                finished[0] = false;
            }
            break;

        case 1:
            if(slotStats[1][0] == 6 || slotStats[1][0] == 7) {
                return;
            }
            System.out.println((new StringBuffer()).append("key_save[1] = ").append(commandState[1]).toString());
            if(finished[1] && key == -2) {
                // Unlike member 0, commandState 5 also blocks stepping.
                if(commandState[1] != 3 && commandState[1] != 4 && commandState[1] != 5 && slotStats[1][0] != 2) {
                    commandState[1]++;
                    if(commandState[1] > 2) {
                        commandState[1] = 2;
                    }
                    slotStats[1][7] = 0;
                }
                break;
            }
            if(finished[1] && key == -1) {
                // Follow-up 9 for this member comes after basic ids 7 or 8.
                if(slotStats[1][0] == 3 && (slotStats[1][6] == 7 || slotStats[1][6] == 8)) {
                    slotStats[1][4] = 0;
                    slotStats[1][6] = 9;
                    finished[1] = false;
                    break;
                }
                // Key -1 moves commandState from 0 to 3, and from 3 or 4 to 4; it is ignored at 1,
                // 2 or 5.
                if(commandState[1] != 1 && commandState[1] != 2 && commandState[1] != 5 && slotStats[1][0] != 2) {
                    if(commandState[1] == 0) {
                        commandState[1] = 3;
                    } else {
                        commandState[1] = 4;
                    }
                    slotStats[1][7] = 0;
                }
                break;
            }
            if(finished[1] && key == -3) {
                if(slotStats[1][6] == 0) {
                    if(slotStats[1][0] == 1 && slotStats[1][5] == 2 && slotStats[1][4] >= 0 && slotStats[1][4] <= 3) {
                        slotStats[1][0] = 2;
                        slotStats[1][5] = 2;
                        slotStats[1][4] = 0;
                        break;
                    }
                    if(slotStats[1][0] == 2 && slotStats[1][5] == 3) {
                        pending = 2;
                        finished[1] = false;
                        break;
                    }
                    if(slotStats[1][0] != 2) {
                        if(commandState[1] == 2) {
                            slotStats[1][0] = 9;
                            slotStats[1][4] = 0;
                            finished[1] = false;
                            break;
                        }
                        slotStats[1][5] = 2;
                        slotStats[1][0] = 1;
                    }
                }
                break;
            }
            if(finished[1] && key == -4) {
                if(slotStats[1][6] == 0) {
                    if(slotStats[1][0] == 1 && slotStats[1][5] == 3 && slotStats[1][4] >= 0 && slotStats[1][4] <= 3) {
                        slotStats[1][0] = 2;
                        slotStats[1][4] = 0;
                        slotStats[1][5] = 3;
                        break;
                    }
                    if(slotStats[1][0] == 2 && slotStats[1][5] == 2) {
                        pending = 2;
                        finished[1] = false;
                        break;
                    }
                    if(slotStats[1][0] != 2) {
                        slotStats[1][5] = 3;
                        slotStats[1][0] = 1;
                        // For this member commandState 1 becomes 5, not 4 as for member 0.
                        if(finished[1] && commandState[1] == 1) {
                            commandState[1] = 5;
                            slotStats[1][7] = 0;
                        }
                    }
                    break;
                }
                if(slotStats[1][0] == 3 && (slotStats[1][6] == 7 || slotStats[1][6] == 8 || slotStats[1][6] == 9)) {
                    slotStats[1][4] = 0;
                    slotStats[1][6] = 10;
                    finished[1] = false;
                }
                break;
            }
            if(finished[1] && key == -5) {
                if(slotStats[1][0] == 2) {
                    if(slotStats[1][5] == 3) {
                        slotStats[1][0] = 3;
                        slotStats[1][4] = 0;
                        slotStats[1][6] = 0;
                    } else {
                        pending = 2;
                    }
                    finished[1] = false;
                    break;
                }
                System.out.println((new StringBuffer()).append("PlayerInfo.military[1][6] = ").append(GameData.skillData[1][6]).toString());
                System.out.println((new StringBuffer()).append("PlayerInfo.mp[1] = ").append(GameData.mp[1]).toString());
                int skillMp = skillCost(1, GameData.skillData[1][7], 3);
                System.out.println((new StringBuffer()).append("skill_mp_return(1, PlayerInfo.military[1][7], 3) = ").append(skillMp).toString());
                // For members 1 and 2, commandState 1, 2, 3, 4 and 5 use skills 1, 3, 2, 4 and 5,
                // and the action id equals the skill number. No cooldown applies.
                if(commandState[1] == 1 && GameData.skillData[1][0] != 0 && GameData.mp[1] >= skillCost(1, GameData.skillData[1][1], 1)) {
                    slotStats[1][0] = 3;
                    slotStats[1][4] = 0;
                    slotStats[1][6] = 1;
                    finished[1] = false;
                    break;
                }
                if(commandState[1] == 2 && GameData.skillData[1][6] != 0 && GameData.mp[1] >= skillCost(1, GameData.skillData[1][7], 3)) {
                    slotStats[1][0] = 3;
                    slotStats[1][4] = 0;
                    slotStats[1][6] = 3;
                    finished[1] = false;
                    break;
                }
                if(commandState[1] == 3 && GameData.skillData[1][3] != 0 && GameData.mp[1] >= skillCost(1, GameData.skillData[1][4], 2)) {
                    slotStats[1][0] = 3;
                    slotStats[1][4] = 0;
                    slotStats[1][6] = 2;
                    finished[1] = false;
                    break;
                }
                if(commandState[1] == 4 && GameData.skillData[1][9] != 0 && GameData.mp[1] >= skillCost(1, GameData.skillData[1][10], 4)) {
                    slotStats[1][0] = 3;
                    slotStats[1][4] = 0;
                    slotStats[1][6] = 4;
                    finished[1] = false;
                    break;
                }
                if(commandState[1] == 5 && GameData.skillData[1][12] != 0 && GameData.mp[1] >= skillCost(1, GameData.skillData[1][13], 5)) {
                    slotStats[1][0] = 3;
                    slotStats[1][4] = 0;
                    slotStats[1][6] = 5;
                    finished[1] = false;
                    break;
                }
                // The basic chain for members 1 and 2 is 6, 7, 8, placed after the skill ids.
                if(slotStats[1][6] == 0) {
                    slotStats[1][4] = 0;
                    slotStats[1][0] = 3;
                    slotStats[1][6] = 6;
                    finished[1] = false;
                    break;
                }
                if(slotStats[1][0] == 3 && slotStats[1][6] == 6) {
                    slotStats[1][4] = 0;
                    slotStats[1][6] = 7;
                    finished[1] = false;
                    break;
                }
                if(slotStats[1][0] == 3 && slotStats[1][6] == 7) {
                    slotStats[1][4] = 0;
                    slotStats[1][6] = 8;
                    finished[1] = false;
                }
            }
            break;

        case 2:
            if(slotStats[2][0] == 6 || slotStats[2][0] == 7) {
                return;
            }
            if(finished[2] && key == -2) {
                if(commandState[2] != 3 && commandState[2] != 4 && commandState[2] != 5 && slotStats[2][0] != 2) {
                    commandState[2]++;
                    if(commandState[2] > 2) {
                        commandState[2] = 2;
                    }
                    slotStats[2][7] = 0;
                }
                break;
            }
            if(finished[2] && key == -1) {
                if(slotStats[2][0] == 3 && (slotStats[2][6] == 7 || slotStats[2][6] == 8)) {
                    slotStats[2][4] = 0;
                    slotStats[2][6] = 9;
                    finished[2] = false;
                    break;
                }
                if(commandState[2] != 1 && commandState[2] != 2 && commandState[2] != 5 && slotStats[2][0] != 2) {
                    if(commandState[2] == 0) {
                        commandState[2] = 3;
                    } else {
                        commandState[2] = 4;
                    }
                    slotStats[2][7] = 0;
                }
                break;
            }
            if(finished[2] && key == -3) {
                if(slotStats[2][6] == 0) {
                    if(slotStats[2][0] == 1 && slotStats[2][5] == 2 && slotStats[2][4] >= 0 && slotStats[2][4] <= 3) {
                        slotStats[2][0] = 2;
                        slotStats[2][4] = 0;
                        slotStats[2][5] = 2;
                        break;
                    }
                    if(slotStats[2][0] == 2 && slotStats[2][5] == 3) {
                        pending = 2;
                        finished[2] = false;
                        break;
                    }
                    if(slotStats[2][0] != 2) {
                        if(commandState[2] == 2) {
                            slotStats[2][0] = 9;
                            slotStats[2][4] = 0;
                            finished[2] = false;
                            break;
                        }
                        slotStats[2][5] = 2;
                        slotStats[2][0] = 1;
                    }
                }
                break;
            }
            if(finished[2] && key == -4) {
                if(slotStats[2][6] == 0) {
                    if(slotStats[2][0] == 1 && slotStats[2][5] == 3 && slotStats[2][4] >= 0 && slotStats[2][4] <= 3) {
                        slotStats[2][0] = 2;
                        slotStats[2][4] = 0;
                        slotStats[2][5] = 3;
                        break;
                    }
                    if(slotStats[2][0] == 2 && slotStats[2][5] == 2) {
                        pending = 2;
                        finished[2] = false;
                        break;
                    }
                    if(slotStats[2][0] != 2) {
                        slotStats[2][5] = 3;
                        slotStats[2][0] = 1;
                        if(finished[2] && commandState[2] == 1) {
                            commandState[2] = 5;
                            slotStats[2][7] = 0;
                        }
                    }
                    break;
                }
                if(slotStats[2][0] == 3 && (slotStats[2][6] == 7 || slotStats[2][6] == 8 || slotStats[2][6] == 9)) {
                    slotStats[2][4] = 0;
                    slotStats[2][6] = 10;
                    finished[2] = false;
                }
                break;
            }
            if(finished[2] && key == -5) {
                if(slotStats[2][0] == 2) {
                    if(slotStats[2][5] == 3) {
                        slotStats[2][0] = 3;
                        slotStats[2][4] = 0;
                        slotStats[2][6] = 0;
                    } else {
                        pending = 2;
                    }
                    finished[2] = false;
                    break;
                }
                if(commandState[2] == 1 && GameData.skillData[2][0] != 0 && GameData.mp[2] >= skillCost(2, GameData.skillData[2][1], 1)) {
                    slotStats[2][0] = 3;
                    slotStats[2][4] = 0;
                    slotStats[2][6] = 1;
                    finished[2] = false;
                    break;
                }
                // Member 2's commandState 2 skill is paid from altMp, as with its shortcut.
                if(commandState[2] == 2 && GameData.skillData[2][6] != 0 && GameData.hp[2] >= skillCost(2, GameData.skillData[2][7], 3)) {
                    slotStats[2][0] = 3;
                    slotStats[2][4] = 0;
                    slotStats[2][6] = 3;
                    finished[2] = false;
                    break;
                }
                if(commandState[2] == 3 && GameData.skillData[2][3] != 0 && GameData.mp[2] >= skillCost(2, GameData.skillData[2][4], 2)) {
                    slotStats[2][0] = 3;
                    slotStats[2][4] = 0;
                    slotStats[2][6] = 2;
                    finished[2] = false;
                    break;
                }
                if(commandState[2] == 4 && GameData.skillData[2][9] != 0 && GameData.mp[2] >= skillCost(2, GameData.skillData[2][10], 4)) {
                    slotStats[2][0] = 3;
                    slotStats[2][4] = 0;
                    slotStats[2][6] = 4;
                    finished[2] = false;
                    break;
                }
                if(commandState[2] == 5 && GameData.skillData[2][12] != 0 && GameData.mp[2] >= skillCost(2, GameData.skillData[2][13], 5)) {
                    slotStats[2][0] = 3;
                    slotStats[2][4] = 0;
                    slotStats[2][6] = 5;
                    finished[2] = false;
                    break;
                }
                if(slotStats[2][6] == 0) {
                    slotStats[2][0] = 3;
                    slotStats[2][4] = 0;
                    slotStats[2][6] = 6;
                    finished[2] = false;
                    break;
                }
                if(slotStats[2][0] == 3 && slotStats[2][6] == 6) {
                    slotStats[2][4] = 0;
                    slotStats[2][6] = 7;
                    finished[2] = false;
                    break;
                }
                if(slotStats[2][0] == 3 && slotStats[2][6] == 7) {
                    slotStats[2][4] = 0;
                    slotStats[2][6] = 8;
                    finished[2] = false;
                }
            }
            break;

        default:
            break;
        }
    }
}
