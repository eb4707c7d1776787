/**
 * The game state shared by every screen. The arrays hold one entry per party member (0..2) unless
 * noted. The starting values are those the new-game path (initLevel) sets.
 */
public class GameData {
    // hero tile, view origin tile and hero offset from the screen centre in 8-px units
    public static short heroCol = 0;
    public static short heroRow = 0;
    public static short mapColOffset = 0;
    public static short mapRowOffset = 0;
    public static short actorOffsetX = 0;
    public static short actorOffsetY = 0;

    public static byte chapter = 0;
    public static byte scenarioStep = 0;
    public static byte mapId = 0;
    // 2 is the 40 x 50 field, 0 and 1 the rooms; roomId is the room number within the map
    public static byte mapType = 2;
    public static byte roomId = 0;
    public static int steps = 0;
    public static byte[] flags = new byte[64];
    /**
     * Only member 0 starts with a 1 here, so a new game begins with the leader alone.
     */
    public static byte[] inParty = {1, 0, 0};
    // the mission list: entry 0 is the main quest line (shown through questText(0)), then the side
    // quests 1..8 in the order they were taken
    public static byte[] queue = {9, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Starting stats by member: 0 has the most HP and strength (45, 7), 1 the most intelligence
     * (7), 2 the most MP (35). hp and mp start equal to their maxima, so the party begins unhurt.
     * The leader's 10 MP pays for two casts of a 5 MP skill.
     */
    public static byte[] levels = {1, 1, 1};
    public static short[] hp = {45, 20, 25};
    public static short[] maxHp = {45, 20, 25};
    public static short[] mp = {10, 25, 35};
    public static short[] maxMp = {10, 25, 35};
    public static short[] strength = {7, 3, 5};
    public static short[] intelligence = {3, 7, 6};
    public static int[] exp = new int[3];
    public static byte[] skillPoints = new byte[3];
    /**
     * The battle test checks this 1000 before its first fight and expects the gold won to be added
     * to it.
     */
    public static int money = 1000;
    public static long playTime = 0L;

    // three bytes per skill (learned, level, points); EnemyAi's constructor allocates the rows
    public static byte[][] skillData = new byte[3][];
    // the skill number on each member's two shortcut keys, 0 for none
    public static byte[][] skillShortcuts = new byte[3][2];
    // rows 0..29 the bag, 30 + member * 3 + 0..2 the weapon, armour and accessory; columns: id
    // (111 for none), count, upgrade level, then the counts of the 17 modifier stones
    public static byte[][] inventory = new byte[39][20];

    // game_option record
    public static byte optionFlag = 0;
    public static byte soundOn = 0;
    public static byte moveSpeed = 0;
    public static byte battleSpeed = 0;
    public static byte textSpeed = 0;
    public static byte version = 0;
    // the sound choice on the title screen
    public static byte selected = 0;

    public static int playerSubX = 0;
    public static int playerSubY = 0;
    public static int activeState = 0;

    /**
     * One row per item id: attack min and max, defence min and max, magic defence (%), HP, MP,
     * strength, intelligence, hit (%), evade (%), critical (%), price / 10, icon (sheet * 100 +
     * cell), required level. Ids 0..8 are consumables, 9..18, 19..28 and 29..38 the weapons of
     * members 0, 1 and 2, 39..58 armour, 59..88 accessories, 89..105 modifier stones. The
     * accessories come in threes as the shop page shows them: 59..61 strength, 62..64
     * intelligence, 68..70 magic defence and MP, 80..82 hit and evade, 83..85 evade and critical.
     */
    public static final int[][] itemData = {
            {0, 0, 0, 0, 0, 50, 0, 0, 0, 0, 0, 0, 5, 0, 0},
            {0, 0, 0, 0, 0, 150, 0, 0, 0, 0, 0, 0, 15, 1, 0},
            {0, 0, 0, 0, 0, 400, 0, 0, 0, 0, 0, 0, 40, 2, 0},
            {0, 0, 0, 0, 0, 0, 30, 0, 0, 0, 0, 0, 8, 3, 0},
            {0, 0, 0, 0, 0, 0, 80, 0, 0, 0, 0, 0, 20, 4, 0},
            {0, 0, 0, 0, 0, 0, 200, 0, 0, 0, 0, 0, 50, 5, 0},
            {0, 0, 0, 0, 0, 300, 300, 0, 0, 0, 0, 0, 100, 6, 0},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 80, 7, 0},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 30, 8, 0},
            {5, 9, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 20, 100, 0},
            {13, 21, 0, 0, 0, 0, 0, 3, 0, 1, 0, 1, 80, 101, 9},
            {21, 33, 0, 0, 0, 0, 0, 5, 0, 2, 0, 2, 180, 102, 18},
            {29, 45, 0, 0, 0, 0, 0, 7, 0, 3, 0, 2, 320, 103, 27},
            {37, 57, 0, 0, 0, 0, 0, 9, 0, 4, 0, 3, 500, 104, 36},
            {45, 69, 0, 0, 0, 0, 0, 11, 0, 5, 0, 3, 720, 105, 45},
            {53, 81, 0, 0, 0, 0, 0, 13, 0, 6, 0, 4, 980, 106, 54},
            {61, 93, 0, 0, 0, 0, 0, 15, 0, 7, 0, 4, 1280, 107, 63},
            {69, 105, 0, 0, 0, 0, 0, 17, 0, 8, 0, 5, 1620, 108, 72},
            {77, 117, 0, 0, 0, 0, 0, 19, 0, 9, 0, 5, 2000, 109, 81},
            {3, 6, 0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 20, 110, 0},
            {9, 15, 0, 0, 0, 0, 0, 0, 3, 1, 0, 1, 80, 111, 9},
            {15, 24, 0, 0, 0, 0, 0, 0, 5, 2, 0, 2, 180, 112, 18},
            {21, 33, 0, 0, 0, 0, 0, 0, 7, 3, 0, 2, 320, 113, 27},
            {27, 42, 0, 0, 0, 0, 0, 0, 9, 4, 0, 3, 500, 114, 36},
            {33, 51, 0, 0, 0, 0, 0, 0, 11, 5, 0, 3, 720, 115, 45},
            {39, 60, 0, 0, 0, 0, 0, 0, 13, 6, 0, 4, 980, 116, 54},
            {45, 69, 0, 0, 0, 0, 0, 0, 15, 7, 0, 4, 1280, 117, 63},
            {51, 78, 0, 0, 0, 0, 0, 0, 17, 8, 0, 5, 1620, 118, 72},
            {57, 87, 0, 0, 0, 0, 0, 0, 19, 9, 0, 5, 2000, 119, 81},
            {5, 9, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 20, 120, 0},
            {13, 21, 0, 0, 0, 0, 0, 3, 0, 1, 0, 1, 80, 121, 9},
            {21, 33, 0, 0, 0, 0, 0, 5, 0, 2, 0, 2, 180, 122, 18},
            {29, 45, 0, 0, 0, 0, 0, 7, 0, 3, 0, 2, 320, 123, 27},
            {37, 57, 0, 0, 0, 0, 0, 9, 0, 4, 0, 3, 500, 124, 36},
            {45, 69, 0, 0, 0, 0, 0, 11, 0, 5, 0, 3, 720, 125, 45},
            {53, 81, 0, 0, 0, 0, 0, 13, 0, 6, 0, 4, 980, 126, 54},
            {61, 93, 0, 0, 0, 0, 0, 15, 0, 7, 0, 4, 1280, 127, 63},
            {69, 105, 0, 0, 0, 0, 0, 17, 0, 8, 0, 5, 1620, 128, 72},
            {77, 117, 0, 0, 0, 0, 0, 19, 0, 9, 0, 5, 2000, 129, 81},
            {0, 0, 2, 4, 0, 0, 0, 0, 0, 0, 0, 0, 8, 200, 0},
            {0, 0, 5, 9, 1, 5, 0, 0, 0, 0, 0, 0, 32, 201, 5},
            {0, 0, 8, 14, 2, 10, 0, 0, 0, 0, 0, 0, 72, 202, 10},
            {0, 0, 11, 19, 3, 15, 0, 0, 0, 0, 0, 0, 128, 203, 15},
            {0, 0, 14, 24, 4, 20, 0, 0, 0, 0, 1, 0, 200, 204, 20},
            {0, 0, 17, 29, 5, 25, 0, 0, 0, 0, 1, 0, 288, 205, 25},
            {0, 0, 20, 34, 6, 30, 0, 0, 0, 0, 1, 0, 392, 206, 30},
            {0, 0, 23, 39, 7, 35, 0, 0, 0, 0, 1, 0, 512, 207, 35},
            {0, 0, 26, 44, 8, 40, 0, 0, 0, 0, 2, 0, 648, 208, 40},
            {0, 0, 29, 49, 9, 45, 0, 0, 0, 0, 2, 0, 800, 209, 45},
            {0, 0, 32, 54, 10, 50, 0, 0, 0, 0, 2, 0, 968, 210, 50},
            {0, 0, 35, 59, 11, 55, 0, 0, 0, 0, 2, 0, 1152, 211, 55},
            {0, 0, 38, 64, 12, 60, 0, 0, 0, 0, 3, 0, 1352, 212, 60},
            {0, 0, 41, 69, 13, 65, 0, 0, 0, 0, 3, 0, 1568, 213, 65},
            {0, 0, 44, 74, 14, 70, 0, 0, 0, 0, 3, 0, 1800, 214, 70},
            {0, 0, 47, 79, 15, 75, 0, 0, 0, 0, 3, 0, 2048, 215, 75},
            {0, 0, 50, 84, 16, 80, 0, 0, 0, 0, 4, 0, 2312, 216, 80},
            {0, 0, 53, 89, 17, 85, 0, 0, 0, 0, 4, 0, 2592, 217, 85},
            {0, 0, 56, 94, 18, 90, 0, 0, 0, 0, 4, 0, 2888, 218, 90},
            {0, 0, 59, 99, 19, 95, 0, 0, 0, 0, 4, 0, 3200, 219, 95},
            {0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 20, 300, 0},
            {0, 0, 0, 0, 0, 0, 0, 4, 0, 0, 0, 0, 30, 301, 0},
            {0, 0, 0, 0, 0, 0, 0, 6, 0, 0, 0, 0, 40, 302, 0},
            {0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 50, 303, 0},
            {0, 0, 0, 0, 0, 0, 0, 0, 4, 0, 0, 0, 60, 304, 0},
            {0, 0, 0, 0, 0, 0, 0, 0, 6, 0, 0, 0, 70, 305, 0},
            {0, 0, 0, 0, 0, 40, 0, 0, 0, 0, 0, 0, 80, 306, 15},
            {0, 0, 0, 0, 0, 0, 30, 0, 0, 0, 0, 0, 90, 307, 15},
            {0, 0, 0, 0, 0, 0, 0, 4, 0, 0, 0, 0, 100, 308, 15},
            {0, 0, 0, 0, 2, 0, 15, 0, 0, 0, 0, 0, 110, 309, 15},
            {0, 0, 0, 0, 4, 0, 30, 0, 0, 0, 0, 0, 120, 310, 15},
            {0, 0, 0, 0, 6, 0, 45, 0, 0, 0, 0, 0, 130, 311, 15},
            {0, 0, 0, 0, 0, 60, 0, 0, 0, 0, 0, 0, 180, 312, 30},
            {0, 0, 0, 0, 0, 0, 45, 0, 0, 0, 0, 0, 190, 313, 30},
            {0, 0, 0, 0, 0, 0, 0, 6, 0, 0, 0, 0, 200, 314, 30},
            {0, 0, 0, 0, 0, 0, 0, 0, 6, 0, 0, 0, 210, 315, 30},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 9, 6, 0, 220, 316, 30},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 6, 230, 317, 30},
            {0, 0, 0, 0, 0, 80, 0, 0, 0, 0, 0, 0, 320, 318, 45},
            {0, 0, 0, 0, 0, 0, 60, 0, 0, 0, 0, 0, 330, 319, 45},
            {0, 0, 0, 0, 0, 0, 0, 8, 0, 0, 0, 0, 340, 320, 45},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 6, 4, 0, 350, 321, 45},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 12, 8, 0, 360, 322, 45},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 18, 12, 0, 370, 323, 45},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 4, 500, 324, 60},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 6, 6, 510, 325, 60},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 8, 8, 520, 326, 60},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 30, 327, 0},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 60, 328, 20},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 90, 329, 40},
            {1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 50, 400, 0},
            {0, 0, 1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 50, 401, 0},
            {0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 50, 402, 0},
            {0, 0, 0, 0, 0, 10, 0, 0, 0, 0, 0, 0, 50, 403, 0},
            {0, 0, 0, 0, 0, 0, 10, 0, 0, 0, 0, 0, 50, 404, 0},
            {0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 50, 405, 0},
            {0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 50, 406, 0},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 50, 407, 0},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 50, 408, 0},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 50, 409, 0},
            {2, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 50, 410, 0},
            {0, 0, 2, 4, 0, 0, 0, 0, 0, 0, 0, 0, 50, 411, 0},
            {0, 0, 0, 0, 0, 25, 0, 0, 0, 0, 0, 0, 50, 412, 0},
            {0, 0, 0, 0, 0, 0, 25, 0, 0, 0, 0, 0, 50, 413, 0},
            {0, 0, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 50, 414, 0},
            {0, 0, 0, 0, 0, 0, 0, 0, 3, 0, 0, 0, 50, 415, 0},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 50, 416, 0}
    };

    static {
        // Every row starts as an empty slot: the loop writes the none id 111 into every column,
        // then count goes back to 0.
        for (int i = 0; i < inventory.length; i++) {
            for (int j = 0; j < inventory[i].length; j++) {
                inventory[i][j] = 111;
            }
            inventory[i][1] = 0;
        }
        // The starting bag holds one each of item 0 (+50 HP), item 3 (+30 MP), item 8 and
        // accessory 86, which adds no stat. Rows 4..29 stay empty. Prices are stored as a tenth,
        // so item 0's 5 means it costs 50.
        inventory[0][0] = 0;
        inventory[0][1] = 1;
        inventory[1][0] = 3;
        inventory[1][1] = 1;
        inventory[2][0] = 8;
        inventory[2][1] = 1;
        inventory[3][0] = 86;
        inventory[3][1] = 1;
        // Each member's starting gear sits at 30 + member * 3. Weapons 9, 19 and 29 are the first
        // of each member's ten, with no level needed. Armour 39 goes to all three. Accessory 59
        // (+2 strength) goes to members 0 and 2, and 62 (+2 intelligence) to member 1. These rows
        // keep count 0. Each later weapon of member 0 adds 8 to min attack, 12 to max, 2 strength
        // and 9 to the level needed: 9 hits 5..9 with no level needed, 10 hits 13..21 at level 9.
        inventory[30][0] = 9;
        inventory[31][0] = 39;
        inventory[32][0] = 59;
        inventory[33][0] = 19;
        inventory[34][0] = 39;
        inventory[35][0] = 62;
        inventory[36][0] = 29;
        inventory[37][0] = 39;
        inventory[38][0] = 59;
    }
}
