import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Draws the storage, game-info, settings, about and frame screens from the shared game state.
public class SceneRenderer {

    int counter;
    EnemyAi game;
    Graphics graphics;
    int width;
    int height;
    int centerX;
    int centerY;
    Image[] dialogFrames = new Image[4];
    Image arrowImage;
    Image[] borderImages = new Image[4];
    Image[] tileImages = new Image[8];
    Image[] effectImages2 = new Image[2];
    Image[] auraImages = new Image[8];
    Image[] barImages = new Image[2];
    Image frameImage3;
    Image cursorImage;
    Image backgroundImage;
    Image selectedImage;
    Image bannerImage2;
    Image footerImage;
    Image footerImage2;
    Image cancelImage;

    public int mode = 0;
    public int hoverIndex = 0;

    /**
     * Draws the save-slot screen. Each slot is a pair of records, "game_data_1"+n and
     * "game_data_2"+n. The first record holds the time and counters, the second holds flags that
     * decide which counters show. game.mode, not this class's own mode field, picks the
     * highlighted slot, 0 or 1, with a row pitch of 63 px.
     */
    void drawStorage() {
        paintSideDecor();
        drawExpandedMenu(1);

        graphics.setColor(0x00ffffff);
        graphics.drawString("存储记录", centerX, centerY - 72 + 4, Graphics.HCENTER | Graphics.TOP);

        // Grey fill behind the unselected slot, bar texture behind the selected one
        graphics.setColor(0x009292aa);
        // The grey fill lands on the other slot: mode 0 puts it at +63, mode 1 at +0. The fill is
        // 59 px tall, matching the 49 px texture plus the 10 px white strip drawn for the selected
        // slot.
        graphics.fillRect(centerX - 60 + 5 - 25, centerY - 72 + 23 + (game.mode == 0 ? 63 : 0) + 5, 160, 59);
        // Draws the same bar region at 160 successive x positions one pixel apart, spanning the
        // 160 px panel width.
        for (int i1 = 0; i1 < 160; i1++) {
            drawImageRegion(barImages[1], centerX - 60 + 5 + i1 - 25, centerY - 72 + 23 + 63 * game.mode + 5, 1, 49, 1, 0);
        }

        graphics.setColor(0x00ffffff);
        graphics.fillRect(centerX - 60 + 5 - 25, centerY - 72 + 23 + 63 * game.mode + 5 + 49, 160, 10);
        graphics.setColor(0x00000000);
        graphics.drawRect(centerX - 60 + 4 - 25, centerY - 72 + 22 + 5, 161, 60);
        graphics.drawRect(centerX - 60 + 4 - 25, centerY - 72 + 22 + 63 + 5, 161, 60);

        // altMode 1 shows a single record pair whose keys end in "12"/"22". That is the same
        // naming as the loop below with index 2, so it is a third pair, separate from slots 0 and
        // 1, drawn in the first row position.
        if (game.altMode == 1) {
            long timestamp = 0L;
            byte[] data1 = game.random.loadRecord(new StringBuffer().append("game_data_12").toString());
            byte[] data2 = game.random.loadRecord(new StringBuffer().append("game_data_22").toString());
            // A missing record or a zero at byte 8 counts as an empty slot. Otherwise data1 must
            // hold at least 115 bytes, and data2 is indexed up to byte 21.
            if (data1 == null || data1[8] == 0) {
                graphics.drawString("存储空间", centerX, centerY - 72 + 22 + 18 + 5, Graphics.HCENTER | Graphics.TOP);
            } else {
                // Bytes 0..7 are read little-endian into a long. The & 0xFFL keeps negative bytes
                // from sign-extending over the higher bytes already set.
                timestamp |= data1[0] & 0xFFL;
                timestamp |= (data1[1] & 0xFFL) << 8;
                timestamp |= (data1[2] & 0xFFL) << 16;
                timestamp |= (data1[3] & 0xFFL) << 24;
                timestamp |= (data1[4] & 0xFFL) << 32;
                timestamp |= (data1[5] & 0xFFL) << 40;
                timestamp |= (data1[6] & 0xFFL) << 48;
                timestamp |= (data1[7] & 0xFFL) << 56;
                // The stored value is milliseconds, shown as hours then minutes. For example,
                // 5,400,000 gives 5,400,000/1000/60/60 = 1 hour and 5,400,000/1000/60 % 60 = 30
                // minutes. Hours are cast to int.
                drawNumber((int)(timestamp / 1000L / 60L / 60L), centerX - 42, centerY - 72 + 23 + 5, 0);
                // Two small marks from cursorImage, stacked 4 px apart, sit between the hour and
                // minute numbers.
                drawImageRegion(cursorImage, centerX - 42 + 8, centerY - 72 + 23 + 5, 4, 4, 39, 2);
                drawImageRegion(cursorImage, centerX - 42 + 8, centerY - 72 + 23 + 4 + 5, 4, 4, 39, 2);
                drawNumber((int)(timestamp / 1000L / 60L % 60L), centerX - 42 + 19, centerY - 72 + 23 + 5, 0);
                // data1[114] is passed as a signed byte, so stored values 128–255 reach
                // lookupFieldText as negative numbers.
                graphics.drawString(new StringBuffer().append("[").append(game.lookupFieldText(data1[114])).append("]").toString(), centerX - 53, centerY - 72 + 33 + 5, Graphics.TOP | Graphics.LEFT);
                // Each flag in data2 gates one icon and its count from data1: 21 pairs with
                // data1[10], 20 with data1[9], and 19 with data1[8].
                if (data2[21] == 1) {
                    drawImageRegion(dialogFrames[2], centerX - 60 + 29 + 7, centerY - 72 + 64 - 19 + 5, 14, 22, 0, 0);
                    drawImageRegion(cursorImage, centerX - 60 + 29, centerY - 72 + 64 + 5, 22, 10, 0, 0);
                    drawNumber(data1[10], centerX - 60 + 29 + 19 + 10, centerY - 72 + 64 + 5, 0);
                }
                if (data2[20] == 1) {
                    drawImageRegion(dialogFrames[1], centerX - 60 + 29 + 5 + 30, centerY - 72 + 64 - 19 + 5, 17, 22, 0, 0);
                    drawImageRegion(cursorImage, centerX - 60 + 29 + 30, centerY - 72 + 64 + 5, 22, 10, 0, 0);
                    drawNumber(data1[9], centerX - 60 + 29 + 30 + 19 + 10, centerY - 72 + 64 + 5, 0);
                }
                if (data2[19] == 1) {
                    drawImageRegion(dialogFrames[0], centerX - 60 + 29 + 5 + 30 + 30, centerY - 72 + 64 - 19 + 5, 18, 22, 0, 0);
                    drawImageRegion(cursorImage, centerX - 60 + 29 + 30 + 30, centerY - 72 + 64 + 5, 22, 10, 0, 0);
                    drawNumber(data1[8], centerX - 60 + 29 + 30 + 30 + 19 + 10, centerY - 72 + 64 + 5, 0);
                }
            }
        } else {
            // Each slot decodes into its own entry, so slot 1 never sees bits left over from slot
            // 0.
            long[] timestamps = new long[2];
            for (int i1 = 0; i1 < 2; i1++) {
                byte[] data1 = game.random.loadRecord(new StringBuffer().append("game_data_1").append(i1).toString());
                byte[] data2 = game.random.loadRecord(new StringBuffer().append("game_data_2").append(i1).toString());
                if (data1 == null || data1[8] == 0) {
                    graphics.drawString(new StringBuffer().append("存储空间").append(i1 + 1).toString(), centerX, centerY - 72 + 22 + 18 + i1 * 53 + 5, Graphics.HCENTER | Graphics.TOP);
                } else {
                    timestamps[i1] |= data1[0] & 0xFFL;
                    timestamps[i1] |= (data1[1] & 0xFFL) << 8;
                    timestamps[i1] |= (data1[2] & 0xFFL) << 16;
                    timestamps[i1] |= (data1[3] & 0xFFL) << 24;
                    timestamps[i1] |= (data1[4] & 0xFFL) << 32;
                    timestamps[i1] |= (data1[5] & 0xFFL) << 40;
                    timestamps[i1] |= (data1[6] & 0xFFL) << 48;
                    timestamps[i1] |= (data1[7] & 0xFFL) << 56;
                    drawNumber((int)(timestamps[i1] / 1000L / 60L / 60L), centerX - 42, centerY - 72 + 23 + i1 * 63 + 5, 0);
                    drawImageRegion(cursorImage, centerX - 42 + 8, centerY - 72 + 23 + i1 * 63 + 5, 4, 4, 39, 2);
                    drawImageRegion(cursorImage, centerX - 42 + 8, centerY - 72 + 23 + 4 + i1 * 63 + 5, 4, 4, 39, 2);
                    drawNumber((int)(timestamps[i1] / 1000L / 60L % 60L), centerX - 42 + 19, centerY - 72 + 23 + i1 * 63 + 5, 0);
                    graphics.drawString(new StringBuffer().append("[").append(game.lookupFieldText(data1[114])).append("]").toString(), centerX - 53, centerY - 72 + 33 + i1 * 63 + 5, Graphics.TOP | Graphics.LEFT);
                    if (data2[21] == 1) {
                        // In the two-slot layout, the icons sit 20 px further left and 40 px apart
                        // instead of 30, and 5 px lower than in the single-record layout.
                        drawImageRegion(dialogFrames[2], centerX - 60 + 29 + 7 - 10 - 10, centerY - 72 + 64 - 19 + i1 * 63 + 5 + 5, 14, 22, 0, 0);
                        drawImageRegion(cursorImage, centerX - 60 + 29 - 10 - 10, centerY - 72 + 64 + i1 * 63 + 5 + 5, 22, 10, 0, 0);
                        drawNumber(data1[10], centerX - 60 + 29 + 19 + 10 - 10 - 10, centerY - 72 + 64 + i1 * 63 + 5 + 5, 0);
                    }
                    if (data2[20] == 1) {
                        drawImageRegion(dialogFrames[1], centerX - 60 + 29 + 5 + 40 - 10, centerY - 72 + 64 - 19 + i1 * 63 + 5 + 5, 17, 22, 0, 0);
                        drawImageRegion(cursorImage, centerX - 60 + 29 + 40 - 10, centerY - 72 + 64 + i1 * 63 + 5 + 5, 22, 10, 0, 0);
                        drawNumber(data1[9], centerX - 60 + 29 + 40 + 19 + 10 - 10, centerY - 72 + 64 + i1 * 63 + 5 + 5, 0);
                    }
                    if (data2[19] == 1) {
                        drawImageRegion(dialogFrames[0], centerX - 60 + 29 + 5 + 40 + 40 - 10, centerY - 72 + 64 - 19 + i1 * 63 + 5 + 5, 18, 22, 0, 0);
                        drawImageRegion(cursorImage, centerX - 60 + 29 + 40 + 40 - 10, centerY - 72 + 64 + i1 * 63 + 5 + 5, 22, 10, 0, 0);
                        drawNumber(data1[8], centerX - 60 + 29 + 40 + 40 + 19 + 10 - 10, centerY - 72 + 64 + i1 * 63 + 5 + 5, 0);
                    }
                }
            }
        }

        // Cursor arrow pointing to selected slot
        drawImageRegion(cursorImage, centerX - 60 + 4 - 20, centerY - 72 + 41 + 53 * game.mode, 15, 12, 0, 12);
        graphics.drawImage(footerImage, centerX + 11 + 40, centerY + 116, 0);
    }

    /**
     * A delay of 19 draws the world behind the panel, and 3 draws the side decor. Any other value
     * draws no background here.
     */
    void drawGameInfo() {
        if (game.delay == 19) {
            drawWorld();
        } else if (game.delay == 3) {
            paintSideDecor();
        }
        drawExpandedMenu(1);

        // Title bar
        graphics.setColor(0x00ffffff);
        graphics.drawString("游戏方法", centerX, centerY - 72 + 4, Graphics.HCENTER | Graphics.TOP);
        for (int i1 = 0; i1 < 160; i1++) {
            drawImageRegion(barImages[1], centerX - 60 + 5 + i1 - 25, centerY - 72 + 48 - 17, 1, 57, 1, 0);
        }

        graphics.setColor(0x00ffffff);
        graphics.fillRect(centerX - 60 + 5 - 25, centerY - 72 + 48 + 57 - 17, 160, 77);
        graphics.setColor(0x00000000);
        graphics.drawRect(centerX - 60 + 4 - 25, centerY - 72 + 47 - 17, 161, 135);
        graphics.setColor(0x00000000);

        // Pages 4–7 are drawn by hand. Every other page is cut from game.message.
        if (game.cursorRow == 4) {
            graphics.drawString("<能力>", centerX - 52 - 25, centerY - 39, Graphics.TOP | Graphics.LEFT);
            drawImageRegion(frameImage3, centerX - 52 - 25, centerY - 39 + 20 + 2 + 2, 23, 12, 0, 55);
            drawImageRegion(frameImage3, centerX - 52 - 25, centerY - 39 + 40 + 2 + 2, 23, 11, 0, 0);
            drawImageRegion(frameImage3, centerX - 52 - 25, centerY - 39 + 60 + 2 + 2, 23, 13, 0, 12);
            graphics.drawString("经验", centerX - 52 + 20 - 25 + 10, centerY - 39 + 20, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("生命", centerX - 52 + 20 - 25 + 10, centerY - 39 + 40, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("内力", centerX - 52 + 20 - 25 + 10, centerY - 39 + 60, Graphics.TOP | Graphics.LEFT);
            drawImageRegion(frameImage3, centerX + 8 - 25 + 10, centerY - 39 + 40 + 2, 26, 11, 28, 0);
            drawImageRegion(frameImage3, centerX + 8 - 25 + 10, centerY - 39 + 60 + 2, 25, 12, 29, 12);
            graphics.drawString("力量", centerX + 30 - 25 + 10 + 5, centerY - 39 + 40, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("智力", centerX + 30 - 25 + 10 + 5, centerY - 39 + 60, Graphics.TOP | Graphics.LEFT);
            drawImageRegion(frameImage3, centerX - 52 - 25, centerY - 39 + 80 + 2 + 2, 37, 13, 28, 54);
            graphics.drawString("物理攻击", centerX - 52 + 20 - 25 + 15, centerY - 39 + 80, Graphics.TOP | Graphics.LEFT);
        } else if (game.cursorRow == 5) {
            drawImageRegion(frameImage3, centerX - 52 - 25, centerY - 39 + 2 + 2, 48, 13, 0, 26);
            drawImageRegion(frameImage3, centerX - 52 - 25, centerY - 39 + 20 + 2 + 2, 48, 13, 0, 40);
            drawImageRegion(frameImage3, centerX - 52 - 25, centerY - 39 + 40 + 1 + 2, 24, 14, 29, 67);
            drawImageRegion(frameImage3, centerX - 52 - 25, centerY - 39 + 60 + 1 + 2, 23, 13, 0, 68);
            drawImageRegion(frameImage3, centerX - 52 - 25, centerY - 39 + 80 + 1 + 2, 23, 12, 0, 82);
            graphics.drawString("物理防御", centerX - 52 + 32 - 25 + 20, centerY - 39, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("魔法防御", centerX - 52 + 32 - 25 + 20, centerY - 39 + 20, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("命中率", centerX - 52 + 32 - 25 + 20, centerY - 39 + 40, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("闪避率", centerX - 52 + 32 - 25 + 20, centerY - 39 + 60, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("暴击率", centerX - 52 + 32 - 25 + 20, centerY - 39 + 80, Graphics.TOP | Graphics.LEFT);
        } else if (game.cursorRow == 6) {
            drawImageRegion(frameImage3, centerX - 52 - 25, centerY - 39 + 2 + 2, 26, 11, 28, 0);
            graphics.drawString("可以影响物理", centerX - 52 + 20 - 25 + 10, centerY - 39, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("攻击和物理防御", centerX - 52 - 25, centerY - 39 + 20, Graphics.TOP | Graphics.LEFT);
            drawImageRegion(frameImage3, centerX - 52 - 25, centerY - 39 + 60 + 2 + 2, 25, 12, 29, 12);
            graphics.drawString("可以影响魔法", centerX - 52 + 20 - 25 + 10, centerY - 39 + 60, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("攻击和魔法防御", centerX - 52 - 25, centerY - 39 + 80, Graphics.TOP | Graphics.LEFT);
        } else if (game.cursorRow == 7) {
            drawImageRegion(frameImage3, centerX - 52 - 25, centerY - 39 + 2 + 2, 48, 13, 0, 40);
            graphics.drawString("可以减免", centerX - 52 + 30 - 25 + 20, centerY - 39, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("怪物的", centerX - 52 - 25, centerY - 39 + 20, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("魔法伤害", centerX - 52 - 25, centerY - 39 + 40, Graphics.TOP | Graphics.LEFT);
        } else {
            // The page text runs from the "N$" marker for cursorRow up to the marker for
            // cursorRow+1. The marker is 2 characters for single digits and 3 for two digits. For
            // example, with cursorRow 3, text starts just after "3$" and ends before "4$". The
            // next page's marker must exist, or indexOf returns -1 and substring throws, so the
            // last page needs a trailing marker.
            drawDialogText(game.message.substring(game.message.indexOf(new StringBuffer().append(game.cursorRow).append("$").toString()) + (game.cursorRow > 9 ? 3 : 2), game.message.indexOf(new StringBuffer().append(game.cursorRow + 1).append("$").toString())), 140, centerX - 52 - 25, centerY - 39, 0, 20, 20);
        }
        // cursorRow is zero-based, so the first page shows as 1. scenarioIndex serves as the page
        // total.
        graphics.drawString(new StringBuffer().append("(").append(game.cursorRow + 1).append("/").append(game.scenarioIndex).append(")").toString(), centerX, centerY + 75, Graphics.HCENTER | Graphics.TOP);
        drawImageRegion(arrowImage, centerX - 38, centerY + 38 + 3 + 40, 9, 9, 18, 0);
        drawImageRegion(arrowImage, centerX + 38 - 9, centerY + 38 + 3 + 40, 9, 9, 0, 0);
        graphics.drawImage(footerImage, centerX + 11 + 40, centerY + 116, 0);
    }

    /**
     * Three rows (sound, move speed, battle speed) sit 25 px apart. cursorRow selects the
     * highlight and the pointer on that pitch.
     */
    void drawSettings() {
        if (game.delay == 19) {
            drawWorld();
        } else if (game.delay == 3) {
            paintSideDecor();
        }
        String[] s1 = {"声音", "移动速度", "战斗速度"};

        drawExpandedMenu(1);
        drawImageRegion(cursorImage, centerX - 36, centerY - 72 + 9, 3, 6, 36, 10);
        drawImageRegion(cursorImage, centerX + 33, centerY - 72 + 9, 3, 6, 39, 10);
        graphics.setColor(0x00ffffff);
        graphics.drawString("环境设置", centerX, centerY - 72 + 4, Graphics.HCENTER | Graphics.TOP);
        for (int i1 = 0; i1 < 160; i1++) {
            drawImageRegion(barImages[1], centerX - 60 + 5 + i1 - 25, centerY - 72 + 48 - 17, 1, 57, 1, 0);
        }
        graphics.setColor(0x00ffffff);
        graphics.fillRect(centerX - 60 + 5 - 25, centerY - 72 + 48 + 57 - 17, 160, 77);
        graphics.setColor(0x00000000);
        graphics.drawRect(centerX - 60 + 4 - 25, centerY - 72 + 47 - 17, 161, 135);

        // Selected row highlight
        graphics.setColor(0x006db6ff);
        graphics.fillRect(centerX - 60 + 6 - 25, centerY - 72 + 52 - 10 + 25 * game.cursorRow, 158, 17);

        for (int i1 = 0; i1 < s1.length; i1++) {
            graphics.setColor(0x00000000);
            graphics.drawString(s1[i1], centerX - 60 + 20 - 25, centerY - 20 - 10 + 25 * i1, Graphics.TOP | Graphics.LEFT);
            if (i1 == 0) {
                // Any nonzero soundOn value shows the "on" label.
                if (GameData.soundOn == 0) {
                    graphics.setColor(0x001b37a9);
                    graphics.drawString("关", centerX + 20 + 25, centerY - 10 - 20, Graphics.HCENTER | Graphics.TOP);
                } else {
                    graphics.setColor(0x001b37a9);
                    graphics.drawString("开", centerX + 20 + 25, centerY - 10 - 20, Graphics.HCENTER | Graphics.TOP);
                }
            } else if (i1 == 1) {
                // The empty track is ten cells spaced 4 px apart. The filled cells are drawn
                // afterwards so they paint over it.
                for (int i2 = 0; i2 < 10; i2++) {
                    graphics.setColor(0x0092b6ff);
                    graphics.fillRect(centerX + 12 - 12 + 4 * i2 + 25, centerY - 20 - 10 + 3 + 40 + 10 - 20 - 5, 3, 9);
                    graphics.setColor(0x006d6dff);
                    graphics.drawRect(centerX + 12 - 12 + 4 * i2 + 25, centerY - 20 - 10 + 3 + 40 + 10 - 20 - 5, 2, 8);
                }

                // The inclusive bound fills moveSpeed*2+2 cells. For example, moveSpeed 2 fills
                // six cells, and moveSpeed 4 fills all ten. Larger values draw past the track.
                for (int i2 = 0; i2 <= GameData.moveSpeed * 2 + 1; i2++) {
                    graphics.setColor(0x00496dff);
                    graphics.fillRect(centerX + 12 - 12 + 4 * i2 + 25, centerY - 20 - 10 + 3 + 40 + 10 - 20 - 5, 3, 9);
                    graphics.setColor(0x001b37a9);
                    graphics.drawRect(centerX + 12 - 12 + 4 * i2 + 25, centerY - 20 - 10 + 3 + 40 + 10 - 20 - 5, 2, 8);
                }
            } else if (i1 == 2) {
                for (int i2 = 0; i2 < 10; i2++) {
                    graphics.setColor(0x0092b6ff);
                    graphics.fillRect(centerX + 12 - 12 + 4 * i2 + 25, centerY - 20 - 10 + 3 + 60 + 15 - 20 - 5, 3, 9);
                    graphics.setColor(0x006d6dff);
                    graphics.drawRect(centerX + 12 - 12 + 4 * i2 + 25, centerY - 20 - 10 + 3 + 60 + 15 - 20 - 5, 2, 8);
                }

                // Fills battleSpeed+1 cells, so 0 still shows one cell and 9 fills the track.
                for (int i2 = 0; i2 <= GameData.battleSpeed; i2++) {
                    graphics.setColor(0x00496dff);
                    graphics.fillRect(centerX + 12 - 12 + 4 * i2 + 25, centerY - 20 - 10 + 3 + 60 + 15 - 20 - 5, 3, 9);
                    graphics.setColor(0x001b37a9);
                    graphics.drawRect(centerX + 12 - 12 + 4 * i2 + 25, centerY - 20 - 10 + 3 + 60 + 15 - 20 - 5, 2, 8);
                }
            }

            // Left and right arrows flank every row, not just the selected one.
            drawImageRegion(arrowImage, centerX + 12 - 15 - 8 + 25, centerY - 20 - 10 + 3 + 25 * i1, 9, 9, 18, 0);
            drawImageRegion(arrowImage, centerX + 12 - 15 + 44 + 25, centerY - 20 - 10 + 3 + 25 * i1, 9, 9, 0, 0);
        }

        drawImageRegion(cursorImage, centerX - 60 + 4 - 25, centerY - 72 + 46 - 10 + 25 * game.cursorRow, 15, 12, 0, 12);
        graphics.drawImage(footerImage, centerX + 11 + 40, centerY + 116, 0);
    }

    /**
     * Shows four fixed pages chosen by cursorRow 0–3. Any other value leaves the panel blank,
     * while the counter still prints cursorRow+1 over 4.
     */
    void drawAbout() {
        paintSideDecor();
        drawExpandedMenu(1);
        graphics.setColor(0x00ffffff);
        graphics.drawString("关于", centerX, centerY - 72 + 4, Graphics.HCENTER | Graphics.TOP);
        for (int i1 = 0; i1 < 160; i1++) {
            drawImageRegion(barImages[1], centerX - 60 + 5 + i1 - 25, centerY - 72 + 48 - 17, 1, 57, 1, 0);
        }

        graphics.setColor(0x00ffffff);
        graphics.fillRect(centerX - 60 + 5 - 25, centerY - 72 + 48 + 57 - 17, 160, 77);

        int ty = centerY - 35, tx = centerX - 70;
        if (game.cursorRow == 0) {
            graphics.setColor(0x00000000);
            graphics.drawString("发行商：", centerX, ty, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("北方示例", centerX, ty + 20, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("数码娱乐", centerX, ty + 40, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("工作室", centerX, ty + 60, Graphics.HCENTER | Graphics.TOP);
        }
        if (game.cursorRow == 1) {
            graphics.setColor(0x00000000);
            graphics.drawString("简称：", centerX, ty, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("北方示例", centerX, ty + 20, Graphics.HCENTER | Graphics.TOP);
        }
        if (game.cursorRow == 2) {
            graphics.setColor(0x00000000);
            graphics.drawString("开发商:南方", centerX, ty, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("样例网络", centerX, ty + 20, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("开发团队", centerX, ty + 40, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("【示范游戏 ", centerX, ty + 60, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("制作小组】 ", centerX, ty + 80, Graphics.HCENTER | Graphics.TOP);
        }
        if (game.cursorRow == 3) {
            graphics.setColor(0x00000000);
            graphics.drawString("客服邮箱：", centerX, ty, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("game@studio.example", centerX, ty + 20, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("客服电话：", centerX, ty + 40, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("0000-00000000 ", centerX, ty + 60, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("网址： ", centerX, ty + 80, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("www.studio.example ", centerX, ty + 100, Graphics.HCENTER | Graphics.TOP);
        }
        // The outline is drawn after the text so text reaching the panel edge does not cover it.
        graphics.setColor(0x00000000);
        graphics.drawRect(centerX - 60 + 4 - 25, centerY - 72 + 47 - 17, 161, 135);

        // Page indicator
        graphics.setColor(0x00ffffff);
        graphics.drawString(new StringBuffer().append("(").append(game.cursorRow + 1).append("/").append(4).append(")").toString(), centerX, centerY + 111, Graphics.HCENTER | Graphics.TOP);
        drawImageRegion(arrowImage, centerX - 38, centerY + 116, 9, 9, 18, 0);
        drawImageRegion(arrowImage, centerX + 38 - 9, centerY + 116, 9, 9, 0, 0);
        graphics.drawImage(footerImage, centerX + 11 + 40, centerY + 116, 0);
    }

    /**
     * Draws the story frame: a border, a text block taken from game.message by game.elapsed, a
     * bottom bar, and an optional fade overlay.
     */
    void drawFrame() {
        // The four border pieces meet at centerX. Pieces 0 and 2 are right-anchored so they end
        // there, and 1 and 3 are left-anchored so they start there. The top row is at y 0 and the
        // lower row at y 149.
        graphics.drawImage(borderImages[0], centerX, 0, Graphics.TOP | Graphics.RIGHT);
        graphics.drawImage(borderImages[1], centerX, 0, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(borderImages[2], centerX, 149, Graphics.TOP | Graphics.RIGHT);
        graphics.drawImage(borderImages[3], centerX, 149, Graphics.TOP | Graphics.LEFT);
        // Uses the same "N$" marker scheme as drawGameInfo, so the marker for game.elapsed+1 must
        // exist in game.message.
        drawWrappedText(game.message.substring(game.message.indexOf(new StringBuffer().append(game.elapsed).append("$").toString()) + (game.elapsed > 9 ? 3 : 2), game.message.indexOf(new StringBuffer().append(game.elapsed + 1).append("$").toString())), 200, centerX, centerY - 45, 0x00ffffff, 20, Graphics.HCENTER | Graphics.TOP);

        // Bottom bar with footer image
        graphics.setColor(0x00000000);
        // A 13 px black strip across the bottom, behind footerImage2.
        graphics.fillRect(0, height - 13, width, 13);
        graphics.drawImage(footerImage2, width - 71 + 40, height - 15, 0);

        if (game.blinkPhase != 0) {
            // Splits the screen into 20 px bands. The +1 covers a partial band at the bottom, so
            // height 208 gives 11 bands reaching y 220. Each band is blacked from its top by
            // blinkPhase*3 px, and blinkPhase 7 (21 px) covers a whole band, blacking the screen.
            int i1 = height / 20 + 1;
            graphics.setColor(0x00000000);
            for (int i2 = 0; i2 < i1; i2++)
                graphics.fillRect(0, i2 * 20, width, game.blinkPhase * 3);
        }
    }

}
