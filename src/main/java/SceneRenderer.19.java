import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the fight scene from the state held in ai onto graphics, with every sprite placed as an
 * offset from w2 and h2.
 */
public class SceneRenderer {
    Image[] sprites;
    EnemyAi ai;
    Graphics graphics;
    int w;
    int height;
    int w2;
    int h2;
    Image[] selector = new Image[8];
    Image[] iconSlot = new Image[25];
    Image[] cursor = new Image[7];
    Image[] aura = new Image[8];
    Image[] eventIcon = new Image[13];
    Image[] countdown = new Image[3];
    Image[] energy = new Image[23];
    Image caseRef;
    Image LGutters;
    public static int globalMode = 0;
    public int step = 0;

    //======Fighters======
    void event(int which, int jumpX, int jumpY, int plus) {
        //SELECTORS/////
        graphics.drawImage(iconSlot[7], w2 - 60 - 5 + jumpX, h2 + 20, 40);

        //ENERGY////////
        if (ai.act1[0][0] == 3) {
            // The energy sprite is drawn only when act1[0][0] is 3 and act1[0][4] is 2 or 3. It is
            // painted before the fighter, so the fighter covers it.
            if (ai.act1[0][4] == 2) {
                // Anchor 40 is Graphics.BOTTOM | Graphics.RIGHT, so each x, y given here is the
                // sprite's bottom-right corner. Raising plus moves the sprite up.
                graphics.drawImage(iconSlot[5], w2 - 60 + 28 + jumpX, h2 + 20 - 19 - plus + jumpY, 40);
            } else if (ai.act1[0][4] == 3) {
                graphics.drawImage(iconSlot[6], w2 - 60 + 6 + jumpX, h2 + 20 - 27 - plus + jumpY, 40);
            }
        }

        //FIGHTERS//////
        graphics.drawImage(iconSlot[which], w2 - 60 + jumpX, h2 + 20 - plus + jumpY, 40);

        //TARGETS///////
        if (ai.pt[0][0] != 99) {
            // A pt[0][0] of 99 means no target. Any other value indexes energy directly, so it
            // must stay within 0..22.
            if (ai.act1[0][0] == 4) { //STAR
                graphics.drawImage(energy[ai.pt[0][0]], w2 - 60 + jumpX + ai.pt[0][1], h2 + 20 - plus + jumpY + ai.pt[0][2], 40);
            } else if (ai.act1[0][0] == 5) { //LIGHT
                // Light levels 1 and 2 also draw energy[19] through draw(). Level 3 draws only the
                // three energy[13] sprites.
                if (ai.act1[0][4] == 1) {
                    draw(energy[19], w2 - 60 - 34 + jumpX, h2 + 20 - 50 - plus + jumpY, 27, 13, 0, 13);
                    graphics.drawImage(energy[11], w2 - 60 + jumpX, h2 + 20 - plus + jumpY - 15 - 12, 40);
                    graphics.drawImage(energy[11], w2 - 60 + jumpX + 5, h2 + 20 - plus + jumpY - 15 - 6, 40);
                } else if (ai.act1[0][4] == 2) {
                    draw(energy[19], w2 - 60 - 34 + jumpX, h2 + 20 - 50 - plus + jumpY, 27, 13, 0, 13);
                    graphics.drawImage(energy[12], w2 - 60 + jumpX + 6, h2 + 20 - plus + jumpY - 15 - 13, 40);
                    graphics.drawImage(energy[12], w2 - 60 + jumpX + 6 - 5, h2 + 20 - plus + jumpY - 15 - 13 - 8, 40);
                    graphics.drawImage(energy[12], w2 - 60 + jumpX + 6 + 3, h2 + 20 - plus + jumpY - 15 - 13 + 8, 40);
                } else if (ai.act1[0][4] == 3) {
                    graphics.drawImage(energy[13], w2 - 60 + jumpX + 6 + 3, h2 + 20 - plus + jumpY - 15 - 13 - 3, 40);
                    graphics.drawImage(energy[13], w2 - 60 + jumpX + 6 - 5, h2 + 20 - plus + jumpY - 15 - 13 - 8 - 3, 40);
                    graphics.drawImage(energy[13], w2 - 60 + jumpX + 6 + 3 + 3, h2 + 20 - plus + jumpY - 15 - 13 + 8, 40);
                }

            }

        }

        //WEAPONS
        if ((ai.tp[0] != 0) && (ai.sp[0] == 0)) {
            // The weapon layer ignores jumpX and jumpY. Its position comes only from
            // circDraw[0][1] + circDraw[0][3] across and circDraw[0][2] down. circDraw[0][0] picks
            // the frame, so it must fit the array that sp selects: 8 for aura, 3 for countdown, 13
            // for eventIcon.
            graphics.drawImage(aura[ai.circDraw[0][0]], w2 - 60 + ai.circDraw[0][1] + ai.circDraw[0][3], h2 + 20 - plus + ai.circDraw[0][2], 40);
        } else if ((ai.tp[0] != 0) && (ai.sp[0] == 1)) {  //SPECIAL
            graphics.drawImage(countdown[ai.circDraw[0][0]], w2 - 60 + ai.circDraw[0][1] + ai.circDraw[0][3], h2 + 20 - plus + ai.circDraw[0][2], 40);
        } else if ((ai.tp[0] != 0) && (ai.sp[0] == 2)) { //TELEPORT
            // Each teleport sprite is drawn twice, with the second copy 86 pixels higher.
            graphics.drawImage(eventIcon[ai.circDraw[0][0]], w2 - 60 + ai.circDraw[0][1] + ai.circDraw[0][3], h2 + 20 - plus + ai.circDraw[0][2], 40); //DOWN
            graphics.drawImage(eventIcon[ai.circDraw[0][0]], w2 - 60 + ai.circDraw[0][1] + ai.circDraw[0][3], h2 + 20 - plus + ai.circDraw[0][2] - 86, 40); //UP

            if (ai.tp[0] == 3) { //SMALL BURST
                graphics.drawImage(eventIcon[10], w2 - 60 + ai.circDraw[0][1] + ai.circDraw[0][3] + 15, h2 + 20 - plus + ai.circDraw[0][2], 40);
                graphics.drawImage(eventIcon[10], w2 - 60 + ai.circDraw[0][1] + ai.circDraw[0][3] + 15, h2 + 20 - plus + ai.circDraw[0][2] - 86, 40);
                graphics.setColor(16448246);
                // A start of 360 and an arc of 360 give a full 48 by 48 disc. Subtracting 48 puts
                // its right edge on the sprites' anchor x and its bottom at h2 + 25, level with
                // the energy sprites. The disc ignores plus and circDraw[0][2].
                graphics.fillArc(w2 - 60 - 48 + ai.circDraw[0][1] + ai.circDraw[0][3], h2 + 20 + 5 - 48, 48, 48, 360, 360);
            } else if (ai.tp[0] == 4) { //BURST
                graphics.drawImage(eventIcon[11], w2 - 60 + ai.circDraw[0][1] + ai.circDraw[0][3] - 20, h2 + 20 - plus + ai.circDraw[0][2], 40);
                graphics.drawImage(eventIcon[11], w2 - 60 + ai.circDraw[0][1] + ai.circDraw[0][3] - 20, h2 + 20 - plus + ai.circDraw[0][2] - 86, 40);
                graphics.drawImage(eventIcon[11], w2 - 60 + ai.circDraw[0][1] + ai.circDraw[0][3] + 25, h2 + 20 - plus + ai.circDraw[0][2], 40);
                graphics.drawImage(eventIcon[11], w2 - 60 + ai.circDraw[0][1] + ai.circDraw[0][3] + 25, h2 + 20 - plus + ai.circDraw[0][2] - 86, 40);
                graphics.setColor(16448246);
                // The disc is shifted +25 here, +10 for double burst and +40 for vortex. Double
                // and triple vortex draw no disc.
                graphics.fillArc(w2 - 60 - 48 + ai.circDraw[0][1] + ai.circDraw[0][3] + 25, h2 + 20 + 5 - 48, 48, 48, 360, 360);
                graphics.drawImage(energy[6], w2 - 60 + ai.circDraw[0][1] + ai.circDraw[0][3], h2 + 20 + 5, 40);
            } else if (ai.tp[0] == 5) { //DOUBLE BURST
                graphics.drawImage(eventIcon[10], w2 - 60 + ai.circDraw[0][1] + ai.circDraw[0][3] - 15, h2 + 20 - plus + ai.circDraw[0][2], 40);
                graphics.drawImage(eventIcon[10], w2 - 60 + ai.circDraw[0][1] + ai.circDraw[0][3] - 15, h2 + 20 - plus + ai.circDraw[0][2] - 86, 40);
                graphics.drawImage(eventIcon[10], w2 - 60 + ai.circDraw[0][1] + ai.circDraw[0][3] + 25, h2 + 20 - plus + ai.circDraw[0][2], 40);
                graphics.drawImage(eventIcon[10], w2 - 60 + ai.circDraw[0][1] + ai.circDraw[0][3] + 25, h2 + 20 - plus + ai.circDraw[0][2] - 86, 40);
                graphics.setColor(16448246);
                graphics.fillArc(w2 - 60 - 48 + ai.circDraw[0][1] + ai.circDraw[0][3] + 10, h2 + 20 + 5 - 48, 48, 48, 360, 360);
                graphics.drawImage(energy[6], w2 - 60 + ai.circDraw[0][1] + ai.circDraw[0][3] + 25, h2 + 20 + 5, 40);
                graphics.drawImage(energy[7], w2 - 60 + ai.circDraw[0][1] + ai.circDraw[0][3], h2 + 20 + 5, 40);
            } else if (ai.tp[0] == 6) { //VORTEX
                graphics.drawImage(eventIcon[11], w2 - 60 + ai.circDraw[0][1] + ai.circDraw[0][3] - 15, h2 + 20 - plus + ai.circDraw[0][2], 40);
                graphics.drawImage(eventIcon[11], w2 - 60 + ai.circDraw[0][1] + ai.circDraw[0][3] - 15, h2 + 20 - plus + ai.circDraw[0][2] - 86, 40);
                graphics.drawImage(eventIcon[11], w2 - 60 + ai.circDraw[0][1] + ai.circDraw[0][3] + 25, h2 + 20 - plus + ai.circDraw[0][2], 40);
                graphics.drawImage(eventIcon[11], w2 - 60 + ai.circDraw[0][1] + ai.circDraw[0][3] + 25, h2 + 20 - plus + ai.circDraw[0][2] - 86, 40);
                graphics.setColor(16448246);
                graphics.fillArc(w2 - 60 - 48 + ai.circDraw[0][1] + ai.circDraw[0][3] + 40, h2 + 20 + 5 - 48, 48, 48, 360, 360);
                graphics.drawImage(energy[6], w2 - 60 + ai.circDraw[0][1] + ai.circDraw[0][3] + 10, h2 + 20 + 5, 40);
                graphics.drawImage(energy[7], w2 - 60 + ai.circDraw[0][1] + ai.circDraw[0][3] + 25, h2 + 20 + 5, 40);
                graphics.drawImage(energy[8], w2 - 60 + ai.circDraw[0][1] + ai.circDraw[0][3], h2 + 20 + 5, 40);
            } else if (ai.tp[0] == 7) { //DOUBLE VORTEX
                graphics.drawImage(eventIcon[10], w2 - 60 + ai.circDraw[0][1] + ai.circDraw[0][3] - 15, h2 + 20 - plus + ai.circDraw[0][2], 40);
                graphics.drawImage(eventIcon[10], w2 - 60 + ai.circDraw[0][1] + ai.circDraw[0][3] - 15, h2 + 20 - plus + ai.circDraw[0][2] - 86, 40);
                graphics.drawImage(eventIcon[10], w2 - 60 + ai.circDraw[0][1] + ai.circDraw[0][3] + 25, h2 + 20 - plus + ai.circDraw[0][2], 40);
                graphics.drawImage(eventIcon[10], w2 - 60 + ai.circDraw[0][1] + ai.circDraw[0][3] + 25, h2 + 20 - plus + ai.circDraw[0][2] - 86, 40);
                graphics.drawImage(energy[6], w2 - 60 + ai.circDraw[0][1] + ai.circDraw[0][3] + 40, h2 + 20 + 5, 40);
                graphics.drawImage(energy[7], w2 - 60 + ai.circDraw[0][1] + ai.circDraw[0][3] + 10, h2 + 20 + 5, 40);
                graphics.drawImage(energy[8], w2 - 60 + ai.circDraw[0][1] + ai.circDraw[0][3] + 25, h2 + 20 + 5, 40);
            } else if (ai.tp[0] == 8) { //TRIPLE VORTEX
                graphics.drawImage(eventIcon[11], w2 - 60 + ai.circDraw[0][1] + ai.circDraw[0][3] + 25, h2 + 20 - plus + ai.circDraw[0][2], 40);
                graphics.drawImage(eventIcon[11], w2 - 60 + ai.circDraw[0][1] + ai.circDraw[0][3] + 25, h2 + 20 - plus + ai.circDraw[0][2] - 86, 40);
                graphics.drawImage(energy[7], w2 - 60 + ai.circDraw[0][1] + ai.circDraw[0][3] + 40, h2 + 20 + 5, 40);
                graphics.drawImage(energy[8], w2 - 60 + ai.circDraw[0][1] + ai.circDraw[0][3] + 10, h2 + 20 + 5, 40);
            }
        } else if ((ai.tp[0] != 0) && (ai.sp[0] == 3)) { //BALLOONS
            // A circDraw[0][0] of 99 means no balloon frame. In that case tp 1 draws the disc and
            // any other tp draws energy[tp + 4]; for example, tp 2 gives energy[6]. This means tp
            // must not exceed 18.
            if (!(ai.circDraw[0][0] == 99)) {
                graphics.drawImage(eventIcon[ai.circDraw[0][0]], w2 - 60 + ai.circDraw[0][1] + ai.circDraw[0][3], h2 + 20 - plus + ai.circDraw[0][2], 40);
            }
            if (ai.circDraw[0][0] == 99) {
                if (ai.tp[0] == 1) {
                    graphics.setColor(16448246);
                    graphics.fillArc(w2 - 60 - 48 + ai.circDraw[0][1] + ai.circDraw[0][3], h2 + 20 + 5 - 48, 48, 48, 360, 360);
                } else {
                    graphics.drawImage(energy[ai.tp[0] + 4], w2 - 60 + ai.circDraw[0][1] + ai.circDraw[0][3], h2 + 20 + 5, 40);
                }
            } else if ((ai.circDraw[0][0] == 4) && !(ai.tp[0] == 2)) {
                // Frame 4 adds eventIcon[6] 20 pixels to the left, except when tp is 2.
                graphics.drawImage(eventIcon[6], w2 - 60 + ai.circDraw[0][1] - 20 + ai.circDraw[0][3], h2 + 20 - plus + ai.circDraw[0][2], 40);
            } else if (ai.circDraw[0][0] == 5) {
                graphics.drawImage(eventIcon[7], w2 - 60 + ai.circDraw[0][1] - 20 - 8 + ai.circDraw[0][3], h2 + 20 - 50 - plus + ai.circDraw[0][2], 40);
            }
        } else if ((ai.tp[0] != 0) && (ai.sp[0] == 4)) { //ADVENTURE-TIME
            // The grid has w / 25 + 1 columns and height / 60 + 1 rows; for example, 240 by 320
            // gives 10 columns and 6 rows. The extra one covers the remainder of the division.
            for (int p = 0; p < w / 25 + 1; p++) {
                for (int q = 0; q < height / 60 + 1; q++) {
                    // Every coordinate makes its own randomBelow(10) call, so the pattern shifts
                    // on each draw. An odd tp moves it 12 right and 8 down. Anchor 20 is TOP |
                    // LEFT, unlike the 40 used elsewhere.
                    graphics.drawImage(selector[0], p * (25 + ai.random.randomBelow(10)) + 12 * (ai.tp[0] % 2), q * (30 + ai.random.randomBelow(10)) + 8 * (ai.tp[0] % 2) - 10, 20);
                    graphics.drawImage(selector[1], p * (25 + ai.random.randomBelow(10)) + 12 * (ai.tp[0] % 2) - 12, q * (30 + ai.random.randomBelow(10)) + 8 * (ai.tp[0] % 2) - 10 - 15, 20);
                }

                // These three sprites are drawn once per column near h2, outside the row loop.
                graphics.drawImage(selector[2], p * (25 + ai.random.randomBelow(10)) + 12 * (ai.tp[0] % 2) - 12, h2 - 5 + ai.random.randomBelow(10), 20);
                graphics.drawImage(selector[3], p * (25 + ai.random.randomBelow(10)) + 12 * (ai.tp[0] % 2) - 12, h2 - 5 + ai.random.randomBelow(10), 20);
                graphics.drawImage(selector[4], p * (25 + ai.random.randomBelow(10)) + 12 * (ai.tp[0] % 2) - 12, h2 - 5 + ai.random.randomBelow(10), 20);
            }

        }
    }

}
