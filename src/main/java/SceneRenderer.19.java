import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the fight scene from the state held in game onto graphics, with every sprite placed as an
 * offset from centerX and centerY.
 */
public class SceneRenderer {
    Image[] sprites;
    EnemyAi game;
    Graphics graphics;
    int width;
    int height;
    int centerX;
    int centerY;
    Image[] tileImages = new Image[8];
    Image[] slotIcons = new Image[25];
    Image[] cursorImages = new Image[7];
    Image[] auraImages = new Image[8];
    Image[] slotImages = new Image[13];
    Image[] badgeFrames = new Image[3];
    Image[] uiImages = new Image[23];
    Image caseRef;
    Image LGutters;
    public static int globalMode = 0;
    public int step = 0;

    //======Fighters======
    void event(int which, int jumpX, int jumpY, int plus) {
        //SELECTORS/////
        graphics.drawImage(slotIcons[7], centerX - 60 - 5 + jumpX, centerY + 20, 40);

        //ENERGY////////
        if (game.slotStats[0][0] == 3) {
            // The energy sprite is drawn only when slotStats[0][0] is 3 and slotStats[0][4] is 2 or 3. It is
            // painted before the fighter, so the fighter covers it.
            if (game.slotStats[0][4] == 2) {
                // Anchor 40 is Graphics.BOTTOM | Graphics.RIGHT, so each x, y given here is the
                // sprite's bottom-right corner. Raising plus moves the sprite up.
                graphics.drawImage(slotIcons[5], centerX - 60 + 28 + jumpX, centerY + 20 - 19 - plus + jumpY, 40);
            } else if (game.slotStats[0][4] == 3) {
                graphics.drawImage(slotIcons[6], centerX - 60 + 6 + jumpX, centerY + 20 - 27 - plus + jumpY, 40);
            }
        }

        //FIGHTERS//////
        graphics.drawImage(slotIcons[which], centerX - 60 + jumpX, centerY + 20 - plus + jumpY, 40);

        //TARGETS///////
        if (game.targets[0][0] != 99) {
            // A targets[0][0] of 99 means no target. Any other value indexes uiImages directly, so it
            // must stay within 0..22.
            if (game.slotStats[0][0] == 4) { //STAR
                graphics.drawImage(uiImages[game.targets[0][0]], centerX - 60 + jumpX + game.targets[0][1], centerY + 20 - plus + jumpY + game.targets[0][2], 40);
            } else if (game.slotStats[0][0] == 5) { //LIGHT
                // Light levels 1 and 2 also draw uiImages[19] through drawImageRegion(). Level 3 draws only the
                // three uiImages[13] sprites.
                if (game.slotStats[0][4] == 1) {
                    drawImageRegion(uiImages[19], centerX - 60 - 34 + jumpX, centerY + 20 - 50 - plus + jumpY, 27, 13, 0, 13);
                    graphics.drawImage(uiImages[11], centerX - 60 + jumpX, centerY + 20 - plus + jumpY - 15 - 12, 40);
                    graphics.drawImage(uiImages[11], centerX - 60 + jumpX + 5, centerY + 20 - plus + jumpY - 15 - 6, 40);
                } else if (game.slotStats[0][4] == 2) {
                    drawImageRegion(uiImages[19], centerX - 60 - 34 + jumpX, centerY + 20 - 50 - plus + jumpY, 27, 13, 0, 13);
                    graphics.drawImage(uiImages[12], centerX - 60 + jumpX + 6, centerY + 20 - plus + jumpY - 15 - 13, 40);
                    graphics.drawImage(uiImages[12], centerX - 60 + jumpX + 6 - 5, centerY + 20 - plus + jumpY - 15 - 13 - 8, 40);
                    graphics.drawImage(uiImages[12], centerX - 60 + jumpX + 6 + 3, centerY + 20 - plus + jumpY - 15 - 13 + 8, 40);
                } else if (game.slotStats[0][4] == 3) {
                    graphics.drawImage(uiImages[13], centerX - 60 + jumpX + 6 + 3, centerY + 20 - plus + jumpY - 15 - 13 - 3, 40);
                    graphics.drawImage(uiImages[13], centerX - 60 + jumpX + 6 - 5, centerY + 20 - plus + jumpY - 15 - 13 - 8 - 3, 40);
                    graphics.drawImage(uiImages[13], centerX - 60 + jumpX + 6 + 3 + 3, centerY + 20 - plus + jumpY - 15 - 13 + 8, 40);
                }

            }

        }

        //WEAPONS
        if ((game.cooldown2[0] != 0) && (game.chooseDirection[0] == 0)) {
            // The weapon layer ignores jumpX and jumpY. Its position comes only from
            // markerPos[0][1] + markerPos[0][3] across and markerPos[0][2] down. markerPos[0][0] picks
            // the frame, so it must fit the array that chooseDirection selects: 8 for auraImages, 3 for badgeFrames, 13
            // for slotImages.
            graphics.drawImage(auraImages[game.markerPos[0][0]], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3], centerY + 20 - plus + game.markerPos[0][2], 40);
        } else if ((game.cooldown2[0] != 0) && (game.chooseDirection[0] == 1)) {  //SPECIAL
            graphics.drawImage(badgeFrames[game.markerPos[0][0]], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3], centerY + 20 - plus + game.markerPos[0][2], 40);
        } else if ((game.cooldown2[0] != 0) && (game.chooseDirection[0] == 2)) { //TELEPORT
            // Each teleport sprite is drawn twice, with the second copy 86 pixels higher.
            graphics.drawImage(slotImages[game.markerPos[0][0]], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3], centerY + 20 - plus + game.markerPos[0][2], 40); //DOWN
            graphics.drawImage(slotImages[game.markerPos[0][0]], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3], centerY + 20 - plus + game.markerPos[0][2] - 86, 40); //UP

            if (game.cooldown2[0] == 3) { //SMALL BURST
                graphics.drawImage(slotImages[10], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 15, centerY + 20 - plus + game.markerPos[0][2], 40);
                graphics.drawImage(slotImages[10], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 15, centerY + 20 - plus + game.markerPos[0][2] - 86, 40);
                graphics.setColor(16448246);
                // A start of 360 and an arc of 360 give a full 48 by 48 disc. Subtracting 48 puts
                // its right edge on the sprites' anchor x and its bottom at centerY + 25, level with
                // the energy sprites. The disc ignores plus and markerPos[0][2].
                graphics.fillArc(centerX - 60 - 48 + game.markerPos[0][1] + game.markerPos[0][3], centerY + 20 + 5 - 48, 48, 48, 360, 360);
            } else if (game.cooldown2[0] == 4) { //BURST
                graphics.drawImage(slotImages[11], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] - 20, centerY + 20 - plus + game.markerPos[0][2], 40);
                graphics.drawImage(slotImages[11], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] - 20, centerY + 20 - plus + game.markerPos[0][2] - 86, 40);
                graphics.drawImage(slotImages[11], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 25, centerY + 20 - plus + game.markerPos[0][2], 40);
                graphics.drawImage(slotImages[11], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 25, centerY + 20 - plus + game.markerPos[0][2] - 86, 40);
                graphics.setColor(16448246);
                // The disc is shifted +25 here, +10 for double burst and +40 for vortex. Double
                // and triple vortex draw no disc.
                graphics.fillArc(centerX - 60 - 48 + game.markerPos[0][1] + game.markerPos[0][3] + 25, centerY + 20 + 5 - 48, 48, 48, 360, 360);
                graphics.drawImage(uiImages[6], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3], centerY + 20 + 5, 40);
            } else if (game.cooldown2[0] == 5) { //DOUBLE BURST
                graphics.drawImage(slotImages[10], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] - 15, centerY + 20 - plus + game.markerPos[0][2], 40);
                graphics.drawImage(slotImages[10], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] - 15, centerY + 20 - plus + game.markerPos[0][2] - 86, 40);
                graphics.drawImage(slotImages[10], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 25, centerY + 20 - plus + game.markerPos[0][2], 40);
                graphics.drawImage(slotImages[10], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 25, centerY + 20 - plus + game.markerPos[0][2] - 86, 40);
                graphics.setColor(16448246);
                graphics.fillArc(centerX - 60 - 48 + game.markerPos[0][1] + game.markerPos[0][3] + 10, centerY + 20 + 5 - 48, 48, 48, 360, 360);
                graphics.drawImage(uiImages[6], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 25, centerY + 20 + 5, 40);
                graphics.drawImage(uiImages[7], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3], centerY + 20 + 5, 40);
            } else if (game.cooldown2[0] == 6) { //VORTEX
                graphics.drawImage(slotImages[11], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] - 15, centerY + 20 - plus + game.markerPos[0][2], 40);
                graphics.drawImage(slotImages[11], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] - 15, centerY + 20 - plus + game.markerPos[0][2] - 86, 40);
                graphics.drawImage(slotImages[11], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 25, centerY + 20 - plus + game.markerPos[0][2], 40);
                graphics.drawImage(slotImages[11], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 25, centerY + 20 - plus + game.markerPos[0][2] - 86, 40);
                graphics.setColor(16448246);
                graphics.fillArc(centerX - 60 - 48 + game.markerPos[0][1] + game.markerPos[0][3] + 40, centerY + 20 + 5 - 48, 48, 48, 360, 360);
                graphics.drawImage(uiImages[6], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 10, centerY + 20 + 5, 40);
                graphics.drawImage(uiImages[7], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 25, centerY + 20 + 5, 40);
                graphics.drawImage(uiImages[8], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3], centerY + 20 + 5, 40);
            } else if (game.cooldown2[0] == 7) { //DOUBLE VORTEX
                graphics.drawImage(slotImages[10], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] - 15, centerY + 20 - plus + game.markerPos[0][2], 40);
                graphics.drawImage(slotImages[10], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] - 15, centerY + 20 - plus + game.markerPos[0][2] - 86, 40);
                graphics.drawImage(slotImages[10], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 25, centerY + 20 - plus + game.markerPos[0][2], 40);
                graphics.drawImage(slotImages[10], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 25, centerY + 20 - plus + game.markerPos[0][2] - 86, 40);
                graphics.drawImage(uiImages[6], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 40, centerY + 20 + 5, 40);
                graphics.drawImage(uiImages[7], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 10, centerY + 20 + 5, 40);
                graphics.drawImage(uiImages[8], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 25, centerY + 20 + 5, 40);
            } else if (game.cooldown2[0] == 8) { //TRIPLE VORTEX
                graphics.drawImage(slotImages[11], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 25, centerY + 20 - plus + game.markerPos[0][2], 40);
                graphics.drawImage(slotImages[11], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 25, centerY + 20 - plus + game.markerPos[0][2] - 86, 40);
                graphics.drawImage(uiImages[7], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 40, centerY + 20 + 5, 40);
                graphics.drawImage(uiImages[8], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 10, centerY + 20 + 5, 40);
            }
        } else if ((game.cooldown2[0] != 0) && (game.chooseDirection[0] == 3)) { //BALLOONS
            // A markerPos[0][0] of 99 means no balloon frame. In that case cooldown2 1 draws the disc and
            // any other cooldown2 draws uiImages[cooldown2 + 4]; for example, cooldown2 2 gives uiImages[6]. This means cooldown2
            // must not exceed 18.
            if (!(game.markerPos[0][0] == 99)) {
                graphics.drawImage(slotImages[game.markerPos[0][0]], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3], centerY + 20 - plus + game.markerPos[0][2], 40);
            }
            if (game.markerPos[0][0] == 99) {
                if (game.cooldown2[0] == 1) {
                    graphics.setColor(16448246);
                    graphics.fillArc(centerX - 60 - 48 + game.markerPos[0][1] + game.markerPos[0][3], centerY + 20 + 5 - 48, 48, 48, 360, 360);
                } else {
                    graphics.drawImage(uiImages[game.cooldown2[0] + 4], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3], centerY + 20 + 5, 40);
                }
            } else if ((game.markerPos[0][0] == 4) && !(game.cooldown2[0] == 2)) {
                // Frame 4 adds slotImages[6] 20 pixels to the left, except when cooldown2 is 2.
                graphics.drawImage(slotImages[6], centerX - 60 + game.markerPos[0][1] - 20 + game.markerPos[0][3], centerY + 20 - plus + game.markerPos[0][2], 40);
            } else if (game.markerPos[0][0] == 5) {
                graphics.drawImage(slotImages[7], centerX - 60 + game.markerPos[0][1] - 20 - 8 + game.markerPos[0][3], centerY + 20 - 50 - plus + game.markerPos[0][2], 40);
            }
        } else if ((game.cooldown2[0] != 0) && (game.chooseDirection[0] == 4)) { //ADVENTURE-TIME
            // The grid has width / 25 + 1 columns and height / 60 + 1 rows; for example, 240 by 320
            // gives 10 columns and 6 rows. The extra one covers the remainder of the division.
            for (int p = 0; p < width / 25 + 1; p++) {
                for (int q = 0; q < height / 60 + 1; q++) {
                    // Every coordinate makes its own nextRandom(10) call, so the pattern shifts
                    // on each draw. An odd cooldown2 moves it 12 right and 8 down. Anchor 20 is TOP |
                    // LEFT, unlike the 40 used elsewhere.
                    graphics.drawImage(tileImages[0], p * (25 + game.random.nextRandom(10)) + 12 * (game.cooldown2[0] % 2), q * (30 + game.random.nextRandom(10)) + 8 * (game.cooldown2[0] % 2) - 10, 20);
                    graphics.drawImage(tileImages[1], p * (25 + game.random.nextRandom(10)) + 12 * (game.cooldown2[0] % 2) - 12, q * (30 + game.random.nextRandom(10)) + 8 * (game.cooldown2[0] % 2) - 10 - 15, 20);
                }

                // These three sprites are drawn once per column near centerY, outside the row loop.
                graphics.drawImage(tileImages[2], p * (25 + game.random.nextRandom(10)) + 12 * (game.cooldown2[0] % 2) - 12, centerY - 5 + game.random.nextRandom(10), 20);
                graphics.drawImage(tileImages[3], p * (25 + game.random.nextRandom(10)) + 12 * (game.cooldown2[0] % 2) - 12, centerY - 5 + game.random.nextRandom(10), 20);
                graphics.drawImage(tileImages[4], p * (25 + game.random.nextRandom(10)) + 12 * (game.cooldown2[0] % 2) - 12, centerY - 5 + game.random.nextRandom(10), 20);
            }

        }
    }

}
