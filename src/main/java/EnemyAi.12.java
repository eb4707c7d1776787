public class EnemyAi {
    static final int KEY_CODE_130 = 130;
    static final int KEY_CODE_131 = 131;
    static final int STATE_3 = 3;
    static final int KEY_SPACE = 32;
    static final int ARENA_CENTER = 33;
    static final int MAX_TYPE = 38;
    static final int CHOICE_COUNT = 4;
    static final int STATE_42 = 42;
    static final int STATE_44 = 44;
    static final int FRAME_LIMIT = 47;
    static final int MAX_ROW_INDEX = 6;
    static final int STATE_1 = 1;
    static final int GRID_SIZE = 7;
    static final int KEY_ZERO = 48;
    static final int STATE_14 = 14;
    static final int STATE_15 = 15;
    static final int GRID_CELLS = 49;
    static final int STATE_64 = 64;
    SaveManager random;
    SceneLoader imageLoader;
    OptionsMenu listener;
    int nextScreen;
    boolean needsRedraw;
    boolean keyConsumed;
    int cursorRow;
    int cursorCol;
    int elapsed;
    int blinkPhase;
    int hintShown;
    byte mode;
    byte sizeLimit = 22;
    byte limitValue = 40;
    byte maxIndex = 50;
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
    byte[] colorCodes = {111, 111, 111};
    int anim;
    int[][] targets = new int[3][3];
    int[] attackOffsets = {99, 0, 0};
    byte activeIndex;
    byte[] order = {0, 1, 2};
    byte[] slotOrder = {0, 1, 2};
    byte[] buffer = new byte[3];
    byte cursor2;
    byte[] pendingSwap = {99, 99};
    byte mode2;
    int delay2 = 0;
    int accumulatedLoad = 0;
    int actionDone;
    byte[][] cells = new byte[3][2];
    byte actionId;
    String label;
    byte[][] tileMap;
    byte[][] mapB;
    GameState level2;
    public int hitCount;
    public int[] actionKeys = {19, 42};
    public int fieldIndex = 0;
    public int[] pointCounts;
    public int coins;
    public int highScore;
    public boolean flashing = false;
    SpriteSet[] items;
    public static boolean debugMode = false;
    public static boolean cheatEnabled = false;
    public static boolean chase = false;
    public boolean done = false;
    public boolean paused2 = false;
    public static boolean drawHud = false;
    public static boolean deductEnabled = true;

    public void handleKey(int keyCode) {
        // The toggle is checked before the chase guard so it still works while chase is on.
        // Turning chase on also sets debugMode, and turning chase off leaves debugMode set.
        if (cheatEnabled && keyCode == -7) {
            if (chase) {
                chase = false;
                this.listener.resumeIfNeeded();
            } else {
                debugMode = true;
                chase = true;
                this.listener.releasePlayer();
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
                    handleKey2(keyCode);
                    return;
                case 8:
                    if (!keyConsumed) {
                        return;
                    }
                    onAnimationTick(keyCode);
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
                    handleBackKey2(keyCode);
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
                    handleKey3(keyCode);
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

    public void resetPending(int dir) {
        isVisible = false;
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
        GameData.targetX = (short) targetX;
        GameData.targetY = (short) targetY;
        GameData.viewX = (short) (GameData.targetX - cellWidth);
        GameData.viewY = (short) (GameData.targetY - cellHeight);
        // overflowX and overflowY are written only when a clamp happens. Otherwise they keep their
        // earlier values, which resetState2 zeroes.
        if (GameData.viewX < 0) {
            GameData.overflowX = (short) (GameData.viewX * 2);
            GameData.viewX = 0;
        } else if (GameData.viewX > mapWidth - cellWidth * 2) {
            GameData.overflowX = (short) ((GameData.viewX - (mapWidth - cellWidth * 2)) * 2);
            GameData.viewX = (short) (mapWidth - cellWidth * 2);
        }
        if (GameData.viewY < 0) {
            GameData.overflowY = (short) (GameData.viewY * 2);
            GameData.viewY = 0;
        } else if (GameData.viewY > mapHeight - cellHeight * 2) {
            GameData.overflowY = (short) ((GameData.viewY - (mapHeight - cellHeight * 2)) * 2);
            GameData.viewY = (short) (mapHeight - cellHeight * 2);
        }
    }

    void resetState2() {
        GameData.targetX = 0;
        GameData.targetY = 0;
        GameData.viewX = 0;
        GameData.viewY = 0;
        GameData.overflowX = 0;
        GameData.overflowY = 0;
        counter = 0;
        dirX = 0;
        moveX = 0;
        fieldAccum = 0;
        direction2 = 0;
        flag = 0;
        animFrame = 0;
        paused = false;
        isVisible = false;
    }

    void initLevel() {
        // The view is positioned first, on the 39 × 49 layout, before the stats are seeded.
        placeSprite(2, 20, 22);
        random.startTimer();
        GameData.levels[0] = 1;
        GameData.levels[1] = 1;
        GameData.levels[2] = 1;
        GameData.maxHp[0] = 45;
        GameData.maxHp[1] = 20;
        GameData.maxHp[2] = 25;
        GameData.hp[0] = 45;
        GameData.hp[1] = 20;
        GameData.hp[2] = 25;
        GameData.attack[0] = 10;
        GameData.attack[1] = 25;
        GameData.attack[2] = 35;
        GameData.defense[0] = 10;
        GameData.defense[1] = 25;
        GameData.defense[2] = 35;
        GameData.speed[0] = 7;
        GameData.speed[1] = 3;
        GameData.speed[2] = 5;
        GameData.magic[0] = 3;
        GameData.magic[1] = 7;
        GameData.magic[2] = 6;
        GameData.gold = 1000;
        // deductEnabled starts as true, so by default these values replace the gold, level and
        // speed set above, and capacity is set only on this path.
        if (deductEnabled) {
            GameData.gold = 10000000;
            GameData.levels[0] = 99;
            GameData.levels[1] = 99;
            GameData.levels[2] = 99;
            GameData.speed[0] = 5000;
            GameData.speed[1] = 5000;
            GameData.speed[2] = 5000;
            GameData.capacity[0] = 99;
            GameData.capacity[1] = 99;
            GameData.capacity[2] = 99;
        }
        // Every slot is cleared before seeding, so only the entries below hold data. This needs
        // slots to have at least 39 rows and unlocked rows to have at least 5 entries.
        for (int i = 0; i < GameData.slots.length; i++) {
            clearSlot(i);
        }
        GameData.slots[0][0] = 0;
        GameData.slots[0][1] = 1;
        GameData.slots[1][0] = 3;
        GameData.slots[1][1] = 1;
        GameData.slots[2][0] = 8;
        GameData.slots[2][1] = 1;
        GameData.slots[3][0] = 86;
        GameData.slots[3][1] = 1;
        // For slots 30–38, only index 0 is set; index 1 keeps whatever clearSlot left.
        GameData.slots[30][0] = 9;
        GameData.slots[31][0] = 39;
        GameData.slots[32][0] = 59;
        GameData.slots[33][0] = 19;
        GameData.slots[34][0] = 39;
        GameData.slots[35][0] = 62;
        GameData.slots[36][0] = 29;
        GameData.slots[37][0] = 39;
        GameData.slots[38][0] = 59;
        GameData.unlocked[0][0] = 1;
        GameData.unlocked[0][1] = 1;
        GameData.unlocked[1][0] = 1;
        GameData.unlocked[1][1] = 1;
        GameData.unlocked[1][3] = 1;
        GameData.unlocked[1][4] = 1;
        GameData.unlocked[2][0] = 1;
        GameData.unlocked[2][1] = 1;
        GameData.unlocked[2][3] = 1;
        GameData.unlocked[2][4] = 1;
        GameData.seen[0] = 1;
    }

    void resetSession() {
        GameData.playTimeMs = 0L;
        // Every table is emptied through random before resetState2 and resetArrays. This order
        // leaves view, overflow and ordering at their defaults for the next placeSprite.
        random.clear(GameData.levels);
        random.clear(GameData.maxHp);
        random.clear(GameData.hp);
        random.clear(GameData.attack);
        random.clear(GameData.defense);
        random.clear(GameData.speed);
        random.clear(GameData.magic);
        random.clear(GameData.inventory);
        GameData.stage = 0;
        GameData.gold = 0;
        random.clear(GameData.slots);
        random.clear(GameData.unlocked);
        random.clear(GameData.capacity);
        random.clear(GameData.shopStock);
        GameData.phase = 0;
        GameData.stepCount = 0;
        GameData.eventIndex = 0;
        GameData.eventStep = 0;
        random.clear(GameData.keyItems);
        random.clear(GameData.seen);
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
                    // The scroll limits come from maxIndex - mode3 and limitValue - offsetX, not
                    // from the map sizes used in placeSprite.
                    if (GameData.overflowY == 0 && GameData.viewY < maxIndex - mode3) {
                        GameData.viewY++;
                        GameData.targetY++;
                        break;
                    }
                    if (GameData.overflowY < (cellHeight - 1) * 2) {
                        GameData.overflowY++;
                        GameData.targetY++;
                    }
                    break;
                }
                // On an odd frame a scroll only records its sign in fieldAccum or moveX, opposite
                // to the direction of travel, and target stays put. Overflow still moves on odd
                // frames, but target does not.
                if (GameData.overflowY == 0 && GameData.viewY < maxIndex - mode3) {
                    fieldAccum = -1;
                    break;
                }
                if (GameData.overflowY < (cellHeight - 1) * 2) {
                    GameData.overflowY++;
                }
                break;
            case 1:
                if (animFrame % 2 == 0) {
                    if (GameData.overflowY == 0 && GameData.viewY > 0) {
                        GameData.viewY--;
                        GameData.targetY--;
                        break;
                    }
                    if (GameData.overflowY > -(cellHeight - 1) * 2) {
                        GameData.overflowY--;
                        GameData.targetY--;
                    }
                    break;
                }
                if (GameData.overflowY == 0 && GameData.viewY > 0) {
                    fieldAccum = 1;
                    break;
                }
                if (GameData.overflowY > -(cellHeight - 1) * 2) {
                    GameData.overflowY--;
                }
                break;
            case 2:
                if (animFrame % 2 == 0) {
                    if (GameData.overflowX == 0 && GameData.viewX > 0) {
                        GameData.viewX--;
                        GameData.targetX--;
                        break;
                    }
                    if (GameData.overflowX > -(cellWidth - 1) * 2) {
                        GameData.overflowX--;
                        GameData.targetX--;
                    }
                    break;
                }
                if (GameData.overflowX == 0 && GameData.viewX > 0) {
                    moveX = 1;
                    break;
                }
                if (GameData.overflowX > -(cellWidth - 1) * 2) {
                    GameData.overflowX--;
                }
                break;
            case 3:
                if (animFrame % 2 == 0) {
                    if (GameData.overflowX == 0 && GameData.viewX < limitValue - offsetX) {
                        GameData.viewX++;
                        GameData.targetX++;
                        break;
                    }
                    if (GameData.overflowX < (cellWidth - 1) * 2) {
                        GameData.overflowX++;
                        GameData.targetX++;
                    }
                    break;
                }
                if (GameData.overflowX == 0 && GameData.viewX < limitValue - offsetX) {
                    moveX = -1;
                    break;
                }
                if (GameData.overflowX < (cellWidth - 1) * 2) {
                    GameData.overflowX++;
                }
                break;
            default:
                break;
        }
    }

    boolean isBlocked(int dx, int dy) {
        // No bounds check is made, so targetX + dx and targetY + dy must stay inside both maps.
        // The maps are indexed row first, as [y][x].
        byte mapTile = mapB[GameData.targetY + dy][GameData.targetX + dx];
        byte tile = tileMap[GameData.targetY + dy][GameData.targetX + dx];
        // Tiles 71–80 and 91–118 always block, and so does a zero in mapB. Tiles 81–90 block only
        // while isBlockedTile returns true for them. isBlockedTile runs for every tile that is not
        // in the first two ranges, before the 81–90 test, so its tileMap writes happen on nearly
        // every lookup.
        if (tile >= 71 && tile < 81 || tile >= 91 && tile < 119 || isBlockedTile(tile) && tile >= 81 && tile < 91 || mapTile == 0) {
            return true;
        }
        return false;
    }

    // Some door tiles stay shut until the story has progressed far enough in the current stage
    boolean isBlockedTile(byte tileCode) {
        boolean allowed = true;
        switch (GameData.stage) {
            case 0:
                if (GameData.phase == 2 && (GameData.eventIndex < 2 || GameData.eventIndex == 2 && GameData.eventStep < 2)) {
                    tileMap[40][19] = 0;
                    if (tileCode == 82) {
                        allowed = false;
                    }
                }
                break;
            case 6:
                if (GameData.phase == 2 && (GameData.eventIndex < 3 || GameData.eventIndex == 3 && GameData.eventStep < 13)) {
                    tileMap[32][2] = 0;
                    tileMap[32][4] = 0;
                    if (tileCode == 81) {
                        allowed = false;
                    }
                }
                break;
            case 9:
                if (GameData.phase == 2 && (GameData.eventIndex < 2 || GameData.eventIndex == 2 && GameData.eventStep < 13)) {
                    tileMap[8][35] = 0;
                    tileMap[8][37] = 0;
                    if (tileCode == 82) {
                        allowed = false;
                    }
                }
                break;
            case 12:
                if (GameData.phase == 2 && GameData.eventIndex < 6) {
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
                if (GameData.phase == 2 && GameData.eventIndex < 6) {
                    tileMap[2][27] = 0;
                    tileMap[4][27] = 0;
                    tileMap[46][11] = 0;
                    tileMap[47][11] = 0;
                    if (tileCode == 81 || tileCode == 84) {
                        allowed = false;
                    }
                }
                if (GameData.phase == 2 && (GameData.eventIndex < 4 || GameData.eventIndex == 4 && GameData.eventStep < 8)) {
                    tileMap[8][35] = 0;
                    tileMap[8][37] = 0;
                    if (tileCode == 82) {
                        allowed = false;
                    }
                }
                if (GameData.phase == 2 && GameData.eventIndex < 4) {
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
}
