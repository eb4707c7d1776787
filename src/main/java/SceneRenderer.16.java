import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the menu panels and their icons onto graphics. Every position is an offset from centerX
 * and centerY, so the panels stay centered whatever the screen size.
 */
public class SceneRenderer {
    EnemyAi game;
    Graphics graphics;

    Image textImage;

    int width;
    int height;

    //居中坐标原点
    int centerX;
    int centerY;

    int tab;

    Image[] dialogFrames = new Image[4];
    Image[] classIcons = new Image[3];
    Image[] tileImages = new Image[8];
    Image[] slotIcons = new Image[25];
    Image[] badgeImages = new Image[18];
    Image[] altBadgeImages = new Image[18];
    Image[] slotImages = new Image[13];
    Image[] bannerImages = new Image[11];
    Image[] barImages = new Image[2];
    Image frameImage3;
    Image cursorImage;
    Image borderImage;
    Image tabImage;
    Image fireImage;
    Image highlightImage;
    Image backgroundImage;
    Image[] charImages;
    Image selectedImage;
    Image footerImage;
    Image backButtonImage;

    int cursorRow = 0;
    public int mode = 0;
    public int hoverIndex = 0;

    //使用物品菜单
    void drawItemPanel() {
        // When delay is 90, the HUD is the backdrop and the portraits come from the slot and badge
        // sets instead of classIcons.
        if (game.delay == 90) {
            drawHud();
        } else {
            drawWorld();
        }
        drawExpandedMenu(1);
        //标题
        graphics.setColor(16777215);
        // Anchor 17 is TOP|HCENTER, so the title is centered on centerX. The 20 used for field
        // names is TOP|LEFT.
        graphics.drawString("\u4f7f\u7528\u7269\u54c1", centerX, (centerY - 72) + 4, 17);
        //划线
        for (int i = 0; i < 160; i++) {
            drawImageRegion(barImages[1], (((centerX - 60) + 7) + i) - 27, (((centerY - 72) + 45) + 5), 1, 57, 1, 0);
        }
        graphics.setColor(16777215);
        // The panel's left edge works out to centerX-80 and it is 160 px wide, so it is centered.
        // The border rect is 1 px larger on every side.
        graphics.fillRect(((centerX - 60) + 7) - 27, ((((centerY - 72) + 45) + 57) + 5), 160, 75);
        graphics.setColor(0);
        graphics.drawRect(((centerX - 60) + 6) - 27, (((centerY - 72) + 44) + 5), 161, 133);
        graphics.setColor(16777215);
        // The item index is (baseIndex-1) + pageIndex*7 + cursorCol*7 + cursor, so pages and rows are 7
        // apart. For example, baseIndex 1, page 1, row 0 and cursor 2 give 9. Column 0 is the id passed
        // to lookupItemText and column 1 is the count.
        graphics.drawString(game.lookupItemText(GameData.items[((game.baseIndex - 1) + (game.pageIndex * 7)) + (game.cursorCol * 7) + game.cursor][0]) + " X " + GameData.items[((game.baseIndex - 1) + (game.pageIndex * 7)) + (game.cursorCol * 7) + game.cursor][1], centerX, (centerY - 72) + 48 - 21, 17);
        //选中指针
        graphics.setColor(7190271);
        graphics.fillRect(((centerX - 60) + 7) - 27, (((centerY - 72) + 45) + (45 * game.cursorRow) + 5), 160, 44);
        graphics.setColor(65535);
        graphics.drawRect(((centerX - 60) + 7) - 27, (((centerY - 72) + 45) + (45 * game.cursorRow) + 5), 159, 43);
        //划线
        graphics.setColor(18858);
        graphics.drawLine(((centerX - 60) + 9) - 22, (((centerY - 72) + 44) + 45) + 5, (((centerX - 60) + 9) + 101) + 22, (((centerY - 72) + 44) + 45) + 5);
        graphics.drawLine(((centerX - 60) + 9) - 22, (((centerY - 72) + 44) + (45 * 2)) + 5, (((centerX - 60) + 9) + 101) + 22, (((centerY - 72) + 44) + (45 * 2)) + 5);
        //绘制选项
        for (int i = 0; i < 3; i++) {
            // Only members whose joined flag is 1 are drawn. Rows keep a fixed 45 px pitch, so an
            // absent member leaves its row blank.
            if (GameData.joined[i] == 1) {
                //绘制勇者头像图标
                if (game.delay == 90) {
                    if (i == 0) {
                        drawImageRegion(slotIcons[0], ((centerX - 60) + 9) - 15, (((centerY - 72) + 45) + (45 * i) + 10), 31, 27, 0, 3);
                    } else if (i == 1) {
                        drawImageRegion(altBadgeImages[0], ((centerX - 60) + 9) - 15, (((centerY - 72) + 45) + (45 * i) + 10), 31, 27, 0, 3);
                    } else if (i == 2) {
                        drawImageRegion(badgeImages[0], ((centerX - 60) + 9) - 15, (((centerY - 72) + 45) + (45 * i) + 10), 31, 27, 0, 3);
                    }
                } else {
                    drawImageRegion(classIcons[i], ((centerX - 60) + 9) - 15, (((centerY - 72) + 45) + (45 * i) + 10), 31, 27, 0, 3);
                }
                //LV
                drawImageRegion(cursorImage, ((centerX - 60) + 9) - 15, (((((centerY - 72) + 46) + 18) + (45 * i)) + 13), 22, 10, 0, 0);
                drawNumber(GameData.level[i], (((centerX - 60) + 9) + 15) - 15 + 10, (((((centerY - 72) + 46) + 18) + (45 * i)) + 13), 1);
                //画HP/BP/EXP条
                drawImageRegion(frameImage3, (centerX - 60) + 44 - 10, (((centerY - 72) + 46) + (43 * i) + 10), 23, 11, 0, 0);
                drawImageRegion(frameImage3, (centerX - 60) + 44 - 10, (((centerY - 72) + 46) + 10 + (45 * i) + 10), 23, 13, 0, 12);
                drawImageRegion(frameImage3, (centerX - 60) + 44 - 10, (((centerY - 72) + 46) + 24 + (45 * i) + 10), 23, 12, 0, 55);
                graphics.setColor(0);
                // These black bars sit 1 px right and 1 px lower than the colored bars drawn after
                // them, so they show as a drop shadow. Drawing them later would cover the bars.
                graphics.fillRect((centerX - 60) + 64 + 1, ((((centerY - 72) + 48) + 1) + (45 * i) + 10), 44, 4);
                graphics.fillRect((centerX - 60) + 64 + 1, (((((centerY - 72) + 48) + 12) + 1) + (45 * i) + 10), 44, 4);
                graphics.fillRect((centerX - 60) + 64 + 1, (((((centerY - 72) + 48) + 24) + 1) + (45 * i) + 10), 44, 4);
                //Draw HP bar
                graphics.setColor(9568256);
                // Each bar is a full-width dark track, then a 1 px light top line and a 3 px body
                // scaled to the current value.
                graphics.fillRect((centerX - 60) + 64, (((centerY - 72) + 48) + (45 * i) + 10), 44, 4);
                graphics.setColor(16777130);
                // Bar width is 44*hp/(maxHp + slot bonus 5), so the divisor must be nonzero. For
                // example, hp 50, maxHp 80 and bonus 20 give 22 px. BP below uses stat 6 the same
                // way.
                graphics.fillRect((centerX - 60) + 64, (((centerY - 72) + 48) + (45 * i) + 10), (44 * GameData.hp[i]) / (GameData.maxHp[i] + game.equipmentBonus(i, 5)), 1);
                graphics.setColor(14398976);
                graphics.fillRect((centerX - 60) + 64, ((((centerY - 72) + 48) + 1) + (45 * i) + 10), (44 * GameData.hp[i]) / (GameData.maxHp[i] + game.equipmentBonus(i, 5)), 3);
                //Draw BP bar
                graphics.setColor(9301);
                graphics.fillRect((centerX - 60) + 64, (((centerY - 72) + 48) + 12 + (45 * i) + 10), 44, 4);
                graphics.setColor(11983871);
                graphics.fillRect((centerX - 60) + 64, (((centerY - 72) + 48) + 12 + (45 * i) + 10), (GameData.bp[i] * 44) / (GameData.maxBp[i] + game.equipmentBonus(i, 6)), 1);
                graphics.setColor(7181055);
                graphics.fillRect((centerX - 60) + 64, (((((centerY - 72) + 48) + 12) + 1) + (45 * i) + 10), (GameData.bp[i] * 44) / (GameData.maxBp[i] + game.equipmentBonus(i, 6)), 3);
                //Draw EXP bar
                graphics.setColor(18688);
                graphics.fillRect((centerX - 60) + 64, (((centerY - 72) + 48) + 24 + (45 * i) + 10), 44, 4);
                graphics.setColor(9624405);
                // The EXP needed for the level is 10*L*L + 2*L, so level must be at least 1. The
                // integer percent is then scaled to 44 px. For example, level 3 needs 96, and exp
                // 48 gives 50% and 22 px.
                graphics.fillRect((centerX - 60) + 64, (((centerY - 72) + 48) + 24 + (45 * i) + 10), (44 * ((100 * GameData.exp[i]) / ((10 * (GameData.level[i] * GameData.level[i])) + (2 * GameData.level[i])))) / 100, 1);
                graphics.setColor(7190016);
                graphics.fillRect((centerX - 60) + 64, ((((centerY - 72) + 48) + 24) + 1 + (45 * i) + 10), (44 * ((100 * GameData.exp[i]) / ((10 * (GameData.level[i] * GameData.level[i])) + (2 * GameData.level[i])))) / 100, 3);
            }
        }
        //勇者头像选标
        drawImageRegion(cursorImage, ((centerX - 60) + 4) - 27, ((((centerY - 72) + 41) + (40 * game.cursorRow)) + 10), 15, 12, 0, 12);
        //绘制主界面键
        graphics.drawImage(backButtonImage, centerX - 72, centerY + 116, 0);
    }

    //保存游戏界面
    void drawSavePanel() {
        drawWorld();
        drawExpandedMenu(1);
        //标题
        graphics.setColor(16777215);
        graphics.drawString(game.cursor == 0 ? "\u4fdd\u5b58" : "\u786e\u8ba4\u4fdd\u5b58", centerX, (centerY - 72) + 4, 17);
        //选中栏背景
        graphics.setColor(9605802);
        // mode is expected to be 0 or 1. This grey fill covers the row that is not selected
        // (offset 63 when mode is 0), and the selected row gets the bar strip and white band
        // below.
        graphics.fillRect(((centerX - 60) + 5) - 25, (((centerY - 72) + 23 + (game.mode == 0 ? 63 : 0)) + 5), 160, 59);
        for (int i = 0; i < 160; i++) {
            drawImageRegion(barImages[1], (((centerX - 60) + 5) + i) - 25, (((centerY - 72) + 23 + (63 * game.mode)) + 5), 1, 49, 1, 0);
        }
        graphics.setColor(16777215);
        graphics.fillRect(((centerX - 60) + 5) - 25, ((((centerY - 72) + 23) + (63 * game.mode)) + 5 + 49), 160, 10);
        //画控件
        graphics.setColor(0);
        graphics.drawRect(((centerX - 60) + 4) - 25, (((centerY - 72) + 22) + 5), 161, 60);
        graphics.drawRect(((centerX - 60) + 4) - 25, (((centerY - 72) + 22) + 63 + 5), 161, 60);
        //绘制信息
        if (game.altMode == 1) {
            long temp = 0;
            byte[] b = game.random.loadRecord("game_data_12");
            byte[] b2 = game.random.loadRecord("game_data_22");
            // Bytes 0 to 7 of the save record hold a little-endian long in milliseconds, and b[8]
            // must be nonzero for the slot to count as used. The 0xffL mask keeps a negative byte
            // from sign-extending over the higher bytes.
            if (game.cursor == 0 && b != null && b[8] != 0) {
                temp |= b[0] & 0xffL;
                temp |= (b[1] & 0xffL) << 8;
                temp |= (b[2] & 0xffL) << 16;
                temp |= (b[3] & 0xffL) << 24;
                temp |= (b[4] & 0xffL) << 32;
                temp |= (b[5] & 0xffL) << 40;
                temp |= (b[6] & 0xffL) << 48;
                temp |= (b[7] & 0xffL) << 56;
                // Hours are ms/1000/60/60 and minutes are that value before the last /60, taken
                // mod 60. For example, 5400000 ms gives 5400 s, then 90 min, so 1 hour and 30
                // minutes.
                drawNumber((int) (((temp / 1000) / 60) / 60), (centerX - 42), ((centerY - 72) + 23) + 5, 0);
                drawImageRegion(cursorImage, (centerX - 42) + 8, ((centerY - 72) + 23) + 5, 4, 4, 29, 0);
                drawImageRegion(cursorImage, (centerX - 42) + 8, (((centerY - 72) + 23) + 4) + 5, 4, 4, 29, 0);
                drawNumber((int) (((temp / 1000) / 60) % 60), (centerX - 42) + 19, ((centerY - 72) + 23) + 5, 0);
                //表示城镇名
                graphics.drawString("[" + game.lookupFieldText(b[114]) + "]", (centerX - 42) - 11, ((centerY - 72) + 33) + 5, 20);
                // b2 holds one flag per counter: b2[21], b2[20] and b2[19] gate the counts stored
                // in b[10], b[9] and b[8]. Only the value 1 shows a counter.
                if (b2[21] == 1) {
                    drawImageRegion(dialogFrames[2], (((centerX - 60) + 29) + 7), ((((centerY - 72) + 64) - 19) + 5) + 5, 14, 22, 0, 0);
                    drawImageRegion(cursorImage, (centerX - 60) + 29, (((centerY - 72) + 64) + 5) + 5, 13, 8, 0, 0);
                    drawNumber(b[10], (centerX - 60) + 29 + 19, (((centerY - 72) + 64) + 5) + 5, 0);
                }
                if (b2[20] == 1) {
                    drawImageRegion(dialogFrames[1], ((((centerX - 60) + 29) + 5) + 30), ((((centerY - 72) + 64) - 19) + 5) + 5, 17, 22, 0, 0);
                    drawImageRegion(cursorImage, ((centerX - 60) + 29) + 30, (((centerY - 72) + 64) + 5) + 5, 13, 8, 0, 0);
                    drawNumber(b[9], ((centerX - 60) + 29) + 30 + 19, (((centerY - 72) + 64) + 5) + 5, 0);
                }
                if (b2[19] == 1) {
                    drawImageRegion(dialogFrames[0], (((((centerX - 60) + 29) + 5) + 30) + 30), ((((centerY - 72) + 64) - 19) + 5) + 5, 18, 22, 0, 0);
                    drawImageRegion(cursorImage, (((centerX - 60) + 29) + 30) + 30, (((centerY - 72) + 64) + 5) + 5, 13, 8, 0, 0);
                    drawNumber(b[8], (((centerX - 60) + 29) + 30) + 30 + 19, (((centerY - 72) + 64) + 5) + 5, 0);
                }
            } else if (game.cursor == 1) {
                graphics.drawString("\u4fdd\u5b58\u6e38\u620f", centerX, (((centerY - 72) + 22) + 18) - 7 + 5, 17);
                graphics.drawString("\u5417\uff1f", centerX, (((centerY - 72) + 22) + 33) - 7 + 5, 17);
            } else {
                graphics.drawString("\u5b58\u50a8\u7a7a\u95f4", centerX, (((centerY - 72) + 22) + 15) + 3 + 5, 17);
            }
        } else {
            // With two slots, the keys are built as "game_data_1"+i and "game_data_2"+i. Slot i is
            // drawn 63 px below slot 0.
            long[] temp = new long[2];
            for (int i = 0; i < 2; i++) {
                byte[] b = game.random.loadRecord("game_data_1" + i);
                byte[] b2 = game.random.loadRecord("game_data_2" + i);
                // On the confirm step (cursor 1), the slot chosen by mode shows the prompt instead
                // of its summary. The other slot still shows its summary if it holds data.
                if (b != null && b[8] != 0 && (game.cursor == 0 || (game.cursor == 1 && game.mode != i))) {
                    temp[i] |= b[0] & 0xffL;
                    temp[i] |= (b[1] & 0xffL) << 8;
                    temp[i] |= (b[2] & 0xffL) << 16;
                    temp[i] |= (b[3] & 0xffL) << 24;
                    temp[i] |= (b[4] & 0xffL) << 32;
                    temp[i] |= (b[5] & 0xffL) << 40;
                    temp[i] |= (b[6] & 0xffL) << 48;
                    temp[i] |= (b[7] & 0xffL) << 56;
                    drawNumber((int) (((temp[i] / 1000) / 60) / 60), (centerX - 42), ((centerY - 72) + 23) + (i * 63) + 5, 0);
                    drawImageRegion(cursorImage, (centerX - 42) + 8, ((centerY - 72) + 23) + (i * 63) + 5, 4, 4, 39, 2);
                    drawImageRegion(cursorImage, (centerX - 42) + 8, (((centerY - 72) + 23) + 4) + (i * 63) + 5, 4, 4, 39, 2);
                    drawNumber((int) (((temp[i] / 1000) / 60) % 60), (centerX - 42) + 19, ((centerY - 72) + 23) + (i * 63) + 5, 0);
                    graphics.drawString("[" + game.lookupFieldText(b[114]) + "]", (centerX - 42) - 11, ((centerY - 72) + 33) + (i * 63) + 5, 20);
                    if (b2[21] == 1) {
                        drawImageRegion(dialogFrames[2], (((centerX - 60) + 29) + 7) - 20, (((((centerY - 72) + 64) - 19) + (i * 63)) + 5) + 5, 14, 22, 0, 0);
                        drawImageRegion(cursorImage, (centerX - 60) + 29 - 20, (((centerY - 72) + 64) + (i * 63) + 5) + 5, 22, 10, 0, 0);
                        drawNumber(b[10], ((centerX - 60) + 29) + 19 + 10 - 20, (((centerY - 72) + 64) + (i * 63) + 5) + 5, 0);
                    }
                    if (b2[20] == 1) {
                        drawImageRegion(dialogFrames[1], ((((centerX - 60) + 29) + 5) + 40) - 10, (((((centerY - 72) + 64) - 19) + (i * 63)) + 5) + 5, 17, 22, 0, 0);
                        drawImageRegion(cursorImage, ((centerX - 60) + 29) + 40 - 10, (((centerY - 72) + 64) + (i * 63) + 5) + 5, 22, 10, 0, 0);
                        drawNumber(b[9], ((centerX - 60) + 29) + 40 + 19 + 10 - 10, (((centerY - 72) + 64) + (i * 63) + 5) + 5, 0);
                    }
                    if (b2[19] == 1) {
                        drawImageRegion(dialogFrames[0], (((((centerX - 60) + 29) + 5) + 40) + 40) - 10, (((((centerY - 72) + 64) - 19) + (i * 63)) + 5) + 5, 18, 22, 0, 0);
                        drawImageRegion(cursorImage, (((centerX - 60) + 29) + 40) + 40 - 10, (((centerY - 72) + 64) + (i * 63) + 5) + 5, 22, 10, 0, 0);
                        drawNumber(b[8], ((((centerX - 60) + 29) + 40) + 40) + 19 + 10 - 10, (((centerY - 72) + 64) + (i * 63) + 5) + 5, 0);
                    }
                } else if (game.cursor != 1 || game.mode != i) {
                    graphics.drawString("\u5b58\u50a8\u7a7a\u95f4" + (i + 1), centerX, (((centerY - 72) + 22) + (i * 63) + 5) + 15 + 3, 17);
                } else {
                    graphics.drawString("\u8981\u4fdd\u5b58\u6e38\u620f\uff1f", centerX, (((centerY - 72) + 22) + 3 + (i * 63) + 5), 17);
                }
            }
        }
        //画光标
        drawImageRegion(cursorImage, ((centerX - 60) + 4) - 25, ((((centerY - 72) + 41) + (63 * game.mode)) + 5), 15, 12, 0, 12);
        //绘制确定键
        graphics.drawImage(footerImage, (centerX + 11) + 40, centerY + 116, 0);
    }

    //退出游戏
    void drawExitPanel() {
        drawWorld();
        drawExpandedMenu(1);
        //标题
        graphics.setColor(16777215);
        graphics.drawString("\u9000\u51fa", centerX, (centerY - 72) + 4, 17);
        //选中栏背景
        for (int i = 0; i < 160; i++) {
            drawImageRegion(barImages[1], (((centerX - 60) + 5) + i) - 25, (((centerY - 72) + 48) - 10) + 5, 1, 57, 1, 0);
        }
        //画背景
        graphics.setColor(16777215);
        graphics.fillRect(((centerX - 60) + 5) - 25, ((((centerY - 72) + 48) + 57) - 10) + 5, 160, 45);
        //边框
        graphics.setColor(0);
        graphics.drawRect(((centerX - 60) + 4) - 25, ((((centerY - 72) + 47) - 10) + 5), 161, 103);
        //标示文字
        graphics.setColor(0);
        graphics.drawString("\u8981\u8fd4\u56de", centerX, (centerY - 50) + 22 + 5, 17);
        graphics.drawString("\u4e3b\u83dc\u5355\u5417\uff1f", centerX, (centerY - 50) + 22 + 20 + 5, 17);
        graphics.setColor(16711680);
        // Red (0xFF0000) sets these two warning lines apart from the black prompt above.
        graphics.drawString("\u9000\u51fa\u65f6\u8bb0\u5f97\u4fdd\u5b58\u5440\uff01", centerX, (centerY - 50) + 22 + 45 + 5, 17);
        graphics.drawString("\u4fdd\u5b58\u8bb0\u5f55\uff01", centerX, (centerY - 50) + 22 + 65 + 5, 17);
        //绘制主界面键
        graphics.drawImage(backButtonImage, centerX - 72, centerY + 116, 0);
        //绘制确定键
        graphics.drawImage(footerImage, (centerX + 11) + 40, centerY + 116, 0);
    }

    //画评分图标
    void drawRating(int mode, int rate, int x, int y) {
        // In mode 0, a rating of 3 is drawn with the rate-4 layout. Ratings outside 0 to 4 draw
        // nothing.
        if (mode == 0 && rate == 3) {
            rate = 4;
        }

        switch (rate) {
            case 0:
                drawImageRegion(borderImage, x, y, 6, 7, 20, 11);
                drawImageRegion(borderImage, x + 8, y - 2, 23, 11, 26, 11);
                break;
            case 1:
                drawImageRegion(borderImage, x, y, 6, 7, 14, 11);
                drawImageRegion(borderImage, x + 8, y - 2, 23, 11, 26, 11);
                break;
            case 2:
                drawImageRegion(borderImage, x, y, 6, 7, 20, 11);
                drawImageRegion(borderImage, x + 8, y, 6, 7, 20, 11);
                drawImageRegion(borderImage, x + 8 + 8, y - 2, 23, 11, 26, 11);
                break;
            case 3:
                drawImageRegion(borderImage, x, y, 6, 7, 14, 11);
                drawImageRegion(borderImage, x + 8, y, 6, 7, 14, 11);
                drawImageRegion(borderImage, x + 8 + 8, y - 2, 23, 11, 26, 11);
                break;
            case 4:
                drawImageRegion(borderImage, x, y, 6, 7, 20, 11);
                drawImageRegion(borderImage, x + 8, y, 7, 6, 7, 11);
                drawImageRegion(borderImage, x + 8 + 8, y - 2, 23, 11, 26, 11);
                break;
            default:
                break;
        }
    }

    //绘制教程图标
    void drawTutorialIcon(int mode, int mask, int x, int y) {
        // In mode 0, mask 3 is drawn as mask 4. Masks 0 and 1 draw two pieces and 2 to 4 draw
        // three. Any other value draws nothing.
        if (mode == 0 && mask == 3) {
            mask = 4;
        }

        switch (mask) {
            case 0x00:
                // The tutorial sheet is requested from imageLoader on every draw call.
                drawImageRegion(game.imageLoader.loadImage("/image/common/tutorial"), x - 20, y, 13, 18, 30, 0);
                drawImageRegion(game.imageLoader.loadImage("/image/common/tutorial"), x + 2, y, 25, 18, 60, 0);
                break;
            case 0x01:
                drawImageRegion(game.imageLoader.loadImage("/image/common/tutorial"), x - 20, y, 13, 18, 17, 0);
                drawImageRegion(game.imageLoader.loadImage("/image/common/tutorial"), x + 2, y, 25, 18, 60, 0);
                break;
            case 0x02:
                drawImageRegion(game.imageLoader.loadImage("/image/common/tutorial"), x - 32, y, 13, 18, 30, 0);
                drawImageRegion(game.imageLoader.loadImage("/image/common/tutorial"), x - 10, y, 13, 18, 30, 0);
                drawImageRegion(game.imageLoader.loadImage("/image/common/tutorial"), x + 12, y, 25, 18, 60, 0);
                break;
            case 0x03:
                drawImageRegion(game.imageLoader.loadImage("/image/common/tutorial"), x - 32, y, 13, 18, 17, 0);
                drawImageRegion(game.imageLoader.loadImage("/image/common/tutorial"), x - 10, y, 13, 18, 17, 0);
                drawImageRegion(game.imageLoader.loadImage("/image/common/tutorial"), x + 12, y, 25, 18, 60, 0);
                break;
            case 0x04:
                drawImageRegion(game.imageLoader.loadImage("/image/common/tutorial"), x - 32, y, 13, 18, 30, 0);
                drawImageRegion(game.imageLoader.loadImage("/image/common/tutorial"), x - 10, y, 17, 18, 43, 0);
                drawImageRegion(game.imageLoader.loadImage("/image/common/tutorial"), x + 12, y, 25, 18, 60, 0);
                break;
        }
    }

    //从图集中绘制第index个图块
    void drawGlyph(int index, int x, int y, int srcY) {
        // The index picks a source x and width within one row of backgroundImage, and srcY picks
        // the row. Indices outside 0 to 5 draw nothing.
        switch (index) {
            case 0:
                drawImageRegion(backgroundImage, x, y, 13, 18, 17, srcY);
                return;
            case 1:
                drawImageRegion(backgroundImage, x, y, 13, 18, 30, srcY);
                return;
            case 2:
                drawImageRegion(backgroundImage, x, y, 17, 18, 0, srcY);
                return;
            case 3:
                drawImageRegion(backgroundImage, x, y, 17, 18, 43, srcY);
                return;
            case 4:
                drawImageRegion(backgroundImage, x, y, 25, 18, 60, srcY);
                return;
            case 5:
                drawImageRegion(backgroundImage, x, y, 17, 18, 85, srcY);
                return;
            default:
                return;
        }
    }
}
