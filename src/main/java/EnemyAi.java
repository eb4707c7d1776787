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

    SaveManager random;
    SceneLoader imageLoader;
    OptionsMenu listener;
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
    byte limitValue;
    byte maxIndex;
    byte offsetX;
    byte mode3;
    byte cellWidth;
    byte cellHeight;
    int counter;
    int dirX;
    int moveX;
    int fieldAccum;
    byte direction2;
    byte flag;
    byte animFrame;
    boolean paused;
    boolean isVisible;
    byte[] colorCodes;
    int anim;
    byte cycleLength;
    int[][] slotStats;
    int[] cooldowns;
    int[][] targets;
    int[][] markerPos;
    byte[] cooldown2;
    byte[] chooseDirection;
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
    int accumulatedLoad;
    byte[] alerts;
    int actionDone;
    int energy;
    byte[][] flags;
    byte[][] cells;
    boolean advance;
    byte actionId;
    String label;
    byte[][] tileMap;
    byte[][] colorMap;
    byte[][] mapB;
    byte[][] heightMap;
    GameState level2;
    SceneRenderer config;
    public int screenWidth;
    public int screenHeight;
    public int halfWidth;
    public int halfHeight;
    public int hitCount;
    public int padBottom;
    Settings settings;
    public boolean fromMenu;
    public boolean isActive;
    public boolean autoSave;
    public int lastHit;
    boolean battleActive;
    public int[] actionKeys;
    public boolean endOfScenario;
    public int maxAttempts;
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
    public int timeLimit;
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
    public static boolean deductEnabled;
    public boolean canScroll;
    public boolean isBoss;
    int baseIndex;
    int rangeEnd;
    int itemCount;
    boolean running;

    /**
     * Only codes -6 and -7 do anything; each branches on config.exitPage, and any other code or
     * state is ignored.
     */
    public void onCommand(final int n) {
        switch (n) {
            case -6: {
                switch (this.config.exitPage) {
                    case 0: {
                        this.keyConsumed = false;
                        this.nextScreen = 3;
                        this.config.releaseExitImages();
                        break;
                    }
                    case 1: {
                        this.settings.urlPending = false;
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
            case -7: {
                switch (this.config.exitPage) {
                    case 0: {
                        // The first -7 only arms the exit (state 1); a second -7 while armed ends
                        // the MIDlet.
                        this.config.exitPage = 1;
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
        maxAttempts = 6;
        fieldIndex = 0;
        moveLimit = 200;
        weatherCode = 0;
        lastSlot = 0;
        direction = 0;
        targetMonster = 0;
        flashing = false;
        timeLimit = 80;
        soundCode = 0;
        musicCode = 0;
        saveSlot = 0;
        talkPhase = 0;
        soundOn = true;
        done = false;
        paused2 = false;
        firstRun = true;
        canScroll = false;
        isBoss = false;
        sizeLimit = 22;
        maxAlpha = 220;
        limitValue = 40;
        maxIndex = 50;
        colorCodes = new byte[] {111, 111, 111};
        slotStats = new int[3][8];
        cooldowns = new int[3];
        targets = new int[3][3];
        markerPos = new int[3][4];
        cooldown2 = new byte[] {0, 0, 0};
        chooseDirection = new byte[] {0, 0, 0};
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
        accumulatedLoad = 0;
        alerts = new byte[3];
        energy = 100;
        flags = new byte[3][2];
        cells = new byte[3][2];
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
        hitCount = cellWidth * 16 - halfWidth;
        padBottom = cellHeight * 16 - halfHeight;
        // Visible tile count is one centre tile plus cellWidth on each side, e.g. 2 * 8 + 1 = 17
        // columns; isRectInView uses it as the view width.
        offsetX = (byte)(cellWidth * 2 + 1);
        mode3 = (byte)(cellHeight * 2 + 1);
        imageLoader = new SceneLoader(this);
        imageLoader.hookBeforeLoad();
        random = new SaveManager(this);
        elapsed = 0;
        // Row 0 holds 4 groups of three entries and rows 1 and 2 hold 5 groups; with deductEnabled
        // the first two entries of each group become 1 and the third stays 0.
        GameData.tileFlags[0] = new byte[12];
        GameData.tileFlags[1] = new byte[15];
        GameData.tileFlags[2] = new byte[15];
        if (EnemyAi.deductEnabled) {
            int index = 0;
            for (int i = 0; i < 4; ++i) {
                GameData.tileFlags[0][i * 3] = 1;
                GameData.tileFlags[0][i * 3 + 1] = 1;
            }
            for (int i = 0; i < 5; ++i) {
                GameData.tileFlags[1][i * 3] = 1;
                GameData.tileFlags[1][i * 3 + 1] = 1;
                GameData.tileFlags[2][i * 3] = 1;
                GameData.tileFlags[2][i * 3 + 1] = 1;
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
     * Does nothing until resume has set isActive; with chase set, the player is released but not
     * resumed.
     */
    public void repaintIfReady() {
        if (isActive) {
            this.listener.releasePlayer();
            if (!EnemyAi.chase) {
                this.listener.resumeIfNeeded();
            }
        }
    }

    public void resume() {
        this.isActive = true;
        // pendingTrack and playing are read before releasePlayer, so the stored values are the
        // ones from before the release.
        this.lastHit = this.listener.pendingTrack;
        this.autoSave = this.listener.playing;
        this.listener.releasePlayer();
        // cheatEnabled also sets chase, so repaintIfReady stops calling resumeIfNeeded.
        if (EnemyAi.cheatEnabled) {
            EnemyAi.chase = true;
            EnemyAi.debugMode = true;
        }
    }

    void updateState(int event) {
        switch (event) {
            case 1: {
                this.config.paintHealthBar();
                break;
            }
            case 2: {
                this.battleActive = true;
                this.config.paintAnimation();
                this.elapsed++;
                int unused = 0;
                int span;
                // span is the longer screen side plus its centre, e.g. width 240 with centerX 120
                // gives 360.
                if (this.config.width > this.config.height) {
                    span = this.config.width + this.config.centerX;
                }
                else {
                    span = this.config.height + this.config.centerY;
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
                if (this.config.animationTick > 30 && (this.config.animationTick - 31) * 100 >= span) {
                    this.config.animationTick = 0;
                    this.config.animationDone = false;
                    this.config.cursorRow = 0;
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
        this.config.paintModeCharacters();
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
        this.config.drawFrame();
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
        byte ground = this.mapB[GameData.playerX + this.dirX][GameData.playerY + this.counter];
        byte tile = this.tileMap[GameData.playerX + this.dirX][GameData.playerY + this.counter];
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
                this.fieldAccum = 0;
                this.counter = 0;
                this.dirX = 0;
                if (this.isVisible) {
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
                    byte nextGround = this.mapB[GameData.playerX + this.dirX][GameData.playerY + this.counter];
                    byte nextTile = this.tileMap[GameData.playerX + this.dirX][GameData.playerY + this.counter];
                    // Tiles 71-80, 91-118, and blocked tiles in 81-90 are entered as triggers, so
                    // no side-step is tried toward them.
                    if (nextTile < 71 || nextTile >= 81) {
                        if (nextTile < 91 || nextTile >= 119) {
                            if (!this.isBlockedTile(nextTile) || nextTile < 81 || nextTile >= 91) {
                                if (nextGround != 0) {
                                    // Blocked ahead: try to turn sideways around the obstacle
                                    if (this.direction2 == 0 || this.direction2 == 1) {
                                        // Arguments are (Y step, X step): the diagonal cell ahead
                                        // on that side and the cell straight beside the player
                                        // must both pass.
                                        if (this.isBlocked(this.counter - 1, this.dirX) && this.isBlocked(-1, 0)) {
                                            this.direction2 = 2;
                                        }
                                        else if (this.isBlocked(this.counter + 1, this.dirX) && this.isBlocked(1, 0)) {
                                            this.direction2 = 3;
                                        }
                                    }
                                    else if (this.direction2 == 2 || this.direction2 == 3) {
                                        if (this.isBlocked(this.counter, this.dirX + 1) && this.isBlocked(0, 1)) {
                                            this.direction2 = 0;
                                        }
                                        else if (this.isBlocked(this.counter, this.dirX - 1) && this.isBlocked(0, -1)) {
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
                        // lookupFieldText(GameData.sceneFlag).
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
                if (this.isBlockedTile(tile) && tile >= 81 && tile < 91) {
                    // Scene 1, tile 83, while talkCount < 2 and talkStep < 5 opens a talk on
                    // screen 8 instead of loading.
                    if (GameData.sceneFlag == 1 && tile == 83 && GameData.talkCount < 2 && GameData.talkStep < 5) {
                        this.direction2 = 0;
                        this.moveX = 0;
                        this.fieldAccum = 0;
                        this.counter = 0;
                        this.dirX = 0;
                        if (GameData.talkStep < 2) {
                            this.message = this.random.loadText("talk_2_0");
                        }
                        else {
                            this.message = this.random.loadText("talk_2_1");
                        }
                        // The two characters before the last '$' hold the scenario index
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                        this.elapsed = 0;
                        this.delay = 5;
                        this.nextScreen = 8;
                        this.config.drawWorld();
                        return;
                    }
                    this.elapsed = 0;
                    this.keyConsumed = false;
                    this.needsRedraw = false;
                    this.lastKey = GameData.sceneFlag;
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
                    this.config.drawWorld();
                    return;
                }
                // An actor starts an encounter only when both its timer and delay are 0 and it is
                // ahead of the player; the first such actor wins.
                if (this.canScroll) {
                    if (!this.done) {
                        for (int actor = 0; actor < this.level2.actorCount; ++actor) {
                            if (this.level2.actorTimer[actor] == 0 && this.level2.actorDelay[actor] == 0 && this.isAdjacentToPlayer(actor)) {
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
        else if (this.canScroll) {
            // Without a step in progress the encounter check runs every frame.
            if (!this.done) {
                for (int actor = 0; actor < this.level2.actorCount; ++actor) {
                    if (this.level2.actorTimer[actor] == 0 && this.level2.actorDelay[actor] == 0 && this.isAdjacentToPlayer(actor)) {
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
        if (this.canScroll) {
            if (!this.paused2) {
                ++this.talkPhase;
                if (this.talkPhase > 1) {
                    this.talkPhase = 0;
                }
                for (int actor = 0; actor < this.level2.actorCount; ++actor) {
                    // A nonzero delay holds the actor entirely; only when it reaches 0 does the
                    // timer count down and the actor get updated.
                    if (this.level2.actorDelay[actor] != 0) {
                        final GameState level2 = this.level2;
                        --level2.actorDelay[actor];
                    }
                    else {
                        if (this.level2.actorTimer[actor] != 0) {
                            final GameState level3 = this.level2;
                            --level3.actorTimer[actor];
                        }
                        // Visibility is left unchanged once done is set.
                        if (!this.done) {
                            if (this.overlapsPlayer(actor) == 1) {
                                this.level2.actorVisible[actor] = 1;
                            }
                            else {
                                this.level2.actorVisible[actor] = 0;
                            }
                        }
                        if (this.isTileInView(this.level2.actorKind[actor])) {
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
        this.config.drawWorld();
        // The banner shows while actionId is 1 to 10, so a trigger that sets 1 displays it for 10
        // frames.
        if (this.actionId > 0) {
            this.graphics.setColor(8537);
            // Box is 130 wide from centerX - 65; the 7 edge segments of 18 pixels cover 126 of it.
            this.graphics.fillRect(this.config.centerX - 47 - 18, 15, 130, 22);
            for (int i = 0; i < 7; ++i) {
                this.config.drawImageRegion(this.config.barImages[0], this.config.centerX - 45 + i * 18 - 18, 16, 18, 1, 4, 20);
                this.config.drawImageRegion(this.config.barImages[0], this.config.centerX - 45 + i * 18 - 18, 35, 18, 1, 4, 20);
            }
            this.config.drawImageRegion(this.config.barImages[0], this.config.centerX - 46 - 18, 16, 1, 17, 34, 0);
            this.config.drawImageRegion(this.config.barImages[0], this.config.centerX - 45 + 90 + 18, 16, 1, 17, 34, 0);
            this.config.drawImageRegion(this.config.barImages[0], this.config.centerX - 46 - 18, 33, 1, 3, 34, 0);
            this.config.drawImageRegion(this.config.barImages[0], this.config.centerX - 45 + 90 + 18, 33, 1, 3, 34, 0);
            this.graphics.setColor(14417919);
            // Anchor 17 is TOP | HCENTER, so the text is centred on centerX.
            if (this.label.equals("1")) {
                this.graphics.drawString(this.lookupFieldText(GameData.sceneFlag), this.config.centerX, 18, 17);
            }
            else {
                this.graphics.drawString(this.label, this.config.centerX, 18, 17);
            }
            ++this.actionId;
            if (this.actionId > 10) {
                this.actionId = 0;
            }
        }
        // Anchor 36 is BOTTOM | LEFT.
        this.graphics.drawImage(this.config.pageImage, 1, this.config.height - 1, 36);
        this.config.drawImageRegion(this.config.sparkImage, 11, this.config.height - 13 - 2, 35, 11, 0, 0);
        this.config.drawImageRegion(this.config.sparkImage, this.config.centerX - 18, this.config.height - 13 - 2, 35, 11, 0, 11);
        this.config.drawImageRegion(this.config.sparkImage, this.config.width - 68 + 6 + 4, this.config.height - 13 - 2, 35, 11, 0, 22);
        // The sprite sheet holds 35x11 cells stacked at Y 0, 11, 22 and 33; the last cell is the
        // highlight over the middle one.
        if (this.advance && this.cycleLength == 0) {
            this.config.drawImageRegion(this.config.sparkImage, this.config.centerX - 18, this.config.height - 13 - 2, 35, 11, 0, 33);
        }
        if (GameData.sceneFlag == 1 && this.nextScreen == 5) {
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
        final short originX = GameData.mapOriginX;
        final short originY = GameData.mapOriginY;
        final int stepX = this.moveX;
        final int stepY = this.fieldAccum;
        // moveX and fieldAccum shift the view in 8-pixel half-tile steps, e.g. centerX 120 with
        // cellWidth 8 and no step gives viewLeft -8.
        final int viewLeft = this.config.centerX - 16 * this.cellWidth + stepX * 8;
        final int viewTop = this.config.centerY - 16 * this.cellHeight + stepY * 8;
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
        final short originX = GameData.mapOriginX;
        final short originY = GameData.mapOriginY;
        final int stepX = this.moveX;
        final int stepY = this.fieldAccum;
        final int viewLeft = this.config.centerX - 16 * this.cellWidth + stepX * 8;
        final int viewTop = this.config.centerY - 16 * this.cellHeight + stepY * 8;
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
        final short originX = GameData.mapOriginX;
        final short originY = GameData.mapOriginY;
        final int stepX = this.moveX;
        final int stepY = this.fieldAccum;
        final int viewLeft = this.config.centerX - 16 * this.cellWidth + stepX * 8;
        final int viewTop = this.config.centerY - 16 * this.cellHeight + stepY * 8;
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
        final short originX = GameData.mapOriginX;
        final short originY = GameData.mapOriginY;
        final byte viewCols = this.offsetX;
        final byte viewRows = this.mode3;
        // The view is half-open: columns originX up to originX + offsetX - 1, rows likewise with
        // mode3.
        if (originX <= tileX && tileX < viewCols + originX && originY <= tileY && tileY < viewRows + originY) {
            inView = true;
        }
        return inView;
    }

    /**
     * Limits an actor to moveLimit pixels around its start cell, kept maxAttempts pixels inside
     * the map edges.
     */
    void clampViewport(int index) {
        int xp = this.level2.actorCell[index][0] * 16;
        int yp = this.level2.actorCell[index][1] * 16;
        // Defaults give a 40 x 50 tile map, 640 x 800 pixels.
        int mapWidth = this.limitValue * 16;
        int mapHeight = this.maxIndex * 16;
        // With defaults, a start cell of (2, 3) gives X from 6 to 232 and Y from 6 to 248.
        if (yp + this.moveLimit > mapHeight - this.maxAttempts) {
            this.level2.viewMaxY[index] = mapHeight - this.maxAttempts;
        }
        else {
            this.level2.viewMaxY[index] = yp + this.moveLimit;
        }
        if (yp - this.moveLimit < this.maxAttempts) {
            this.level2.viewMinY[index] = this.maxAttempts;
        }
        else {
            this.level2.viewMinY[index] = yp - this.moveLimit;
        }
        if (xp + this.moveLimit > mapWidth - this.maxAttempts) {
            this.level2.viewMaxX[index] = mapWidth - this.maxAttempts;
        }
        else {
            this.level2.viewMaxX[index] = xp + this.moveLimit;
        }
        if (xp - this.moveLimit < this.maxAttempts) {
            this.level2.viewMinX[index] = this.maxAttempts;
        }
        else {
            this.level2.viewMinX[index] = xp - this.moveLimit;
        }
    }

    static {
        // deductEnabled is already true when any instance is built, so the constructor fills
        // tileFlags unless it is cleared first.
        debugMode = false;
        cheatEnabled = false;
        EnemyAi.chase = false;
        drawHud = false;
        EnemyAi.deductEnabled = true;
    }
}
