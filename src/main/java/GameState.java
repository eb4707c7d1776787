import javax.microedition.lcdui.Image;

/**
 * The monsters of the current field. loadMonsterFrames picks a set from pieceSets, the field
 * loop moves the actors and the renderer draws them.
 */
public class GameState {
    // the spawn cell {column, row} of each actor, per monster set 0..27
    public int[][][] pieceSets = {
            {{4, 4}, {8, 7}, {12, 10}, {16, 13}},
            {{5, 6}, {9, 9}, {13, 12}, {4, 15}},
            {{6, 8}, {10, 11}, {14, 14}, {5, 4}},
            {{7, 10}, {11, 13}, {15, 16}, {6, 6}},
            {{8, 12}, {12, 15}, {16, 5}, {7, 8}},
            {{9, 14}, {13, 4}, {4, 7}, {8, 10}},
            {{10, 16}, {14, 6}, {5, 9}, {9, 12}},
            {{11, 5}, {15, 8}, {6, 11}, {10, 14}},
            {{12, 7}, {16, 10}, {7, 13}, {11, 16}},
            {{13, 9}, {4, 12}, {8, 15}, {12, 5}},
            {{14, 11}, {5, 14}, {9, 4}, {13, 7}},
            {{15, 13}, {6, 16}, {10, 6}, {14, 9}},
            {{16, 15}, {7, 5}, {11, 8}, {15, 11}},
            {{4, 4}, {8, 7}, {12, 10}, {16, 13}},
            {{5, 6}, {9, 9}, {13, 12}, {4, 15}},
            {{6, 8}, {10, 11}, {14, 14}, {5, 4}},
            {{7, 10}, {11, 13}, {15, 16}, {6, 6}},
            {{8, 12}, {12, 15}, {16, 5}, {7, 8}},
            {{9, 14}, {13, 4}, {4, 7}, {8, 10}},
            {{10, 16}, {14, 6}, {5, 9}, {9, 12}},
            {{11, 5}, {15, 8}, {6, 11}, {10, 14}},
            {{12, 7}, {16, 10}, {7, 13}, {11, 16}},
            {{13, 9}, {4, 12}, {8, 15}, {12, 5}},
            {{14, 11}, {5, 14}, {9, 4}, {13, 7}},
            {{15, 13}, {6, 16}, {10, 6}, {14, 9}},
            {{16, 15}, {7, 5}, {11, 8}, {15, 11}},
            {{4, 4}, {8, 7}, {12, 10}, {16, 13}},
            {{5, 6}, {9, 9}, {13, 12}, {4, 15}}
    };
    // step in pixels, roam range in pixels around the spawn cell, half-width of the detection box
    public int stepSize = 6;
    public int moveRange = 200;
    public int sightRange = 80;

    /**
     * How many of the four actor slots the current field uses. Every per-actor array has room for
     * four, and the spawn cells in pieceSets lie within columns and rows 4..16.
     */
    public int actorCount;
    public int[][] actorCell;
    // pixel position {x, y} of each actor
    public int[][] positions = new int[4][2];
    public byte[] dirX = new byte[4];
    public byte[] dirY = new byte[4];
    public byte[] direction = new byte[4];
    public int[] minX = new int[4];
    public int[] maxX = new int[4];
    public int[] minY = new int[4];
    public int[] maxY = new int[4];
    public byte[] alignedX = new byte[4];
    public byte[] alignedY = new byte[4];
    public byte[] type = new byte[4];
    // frames an actor waits before it can start a battle again
    public byte[] flags = new byte[4];
    // frames an actor stays hidden and still
    public byte[] actorDelay = new byte[4];
    public byte[] actorVisible = new byte[4];
    // set after a won battle and after a lost one
    public byte clearedState = 100;
    public byte defeatFlag = 50;
    public int[] values = new int[4];
    public int[] extraValues = new int[4];
    public int hp;
    public int hpMax;

    public Image[] frameImages = new Image[6];
    public Image bubbleImage;
    public Image[] images = new Image[4];
    public String[] imageNames = {"/image/f_monster/shadow", "/image/f_monster/shadow", "/image/f_monster/shadow", "/image/f_monster/shadow"};

    /**
     * Resets per-actor movement, timers and visibility, and drops the actor images. positions, the
     * bounds, values, actorCount, frameImages, clearedState and defeatFlag are left as they are,
     * so whatever reuses the slots must set them.
     */
    void clear() {
        for (int i = 0; i < 4; i++) {
            dirX[i] = 0;
            dirY[i] = 0;
            direction[i] = 0;
            alignedX[i] = 0;
            alignedY[i] = 0;
            type[i] = 0;
            flags[i] = 0;
            actorDelay[i] = 0;
            actorVisible[i] = 0;
            images[i] = null;
        }
    }
}
