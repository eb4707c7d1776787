import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Paints menu screens from the state held in game. The graphics field and centerX/centerY must be
 * set before any draw call, since every position is an offset from the screen centre.
 */
public class SceneRenderer {
    EnemyAi game;
    Graphics graphics;

    int centerX;
    int centerY;
    
    Image[] digitImages = new Image[4];

    Image[] buttonImages2 = new Image[3];
    Image arrowImage;
    Image[] itemIcons = new Image[5];
    Image[] slotImages = new Image[13];
    Image[] barImages = new Image[2];

    Image frameImage3;
    Image cursorImage;
    Image tabImage;
    Image labelImage;
    Image bulletImage;
    Image highlightImage;
    Image backgroundImage;

    Image[] charImages;
    Image selectedImage;
    Image footerImage;
    Image backButtonImage;

    int cursorRow = 0;

    boolean animationDone = false;

    public int shopSubMenu = 0;
    public int selectedTab = 0;
    public int selectedIndex = 0;

    void drawChangeEquipment() {
        // Paint order matters: the world first, then the menu frame, then the panel contents over
        // both.
        drawWorld();
        drawExpandedMenu(1);
        graphics.setColor(0xffffff);
        // Anchor 17 is HCENTER | TOP, so the title is centred on centerX.
        graphics.drawString("改变装备", centerX, centerY - 72 + 4, 17);
        // A one-pixel-wide column of the bar image is stamped 160 times to stretch it across the
        // panel width. The white fill below covers the rest of the box.
        for (int i = 0; i < 160; i ++) {
            drawImageRegion(barImages[1], centerX - 60 + 5 + i - 25, centerY - 72 + 48 + 5 + 5, 1, 57, 1, 0);
        }
        graphics.setColor(0xffffff);
        graphics.fillRect(centerX - 60 + 5 - 25, centerY - 72 + 48 + 57 + 5 + 5, 160, 60);
        graphics.setColor(0x000000);
        graphics.drawRect(centerX - 60 + 4 - 25, centerY - 72 + 47 + 5 + 5, 161, 118);

        // slots[0]: the equipped item, slots[1]: the item under the cursor
        int[] slots = {0, 0};
        // Equipped slots begin at index 30 of slotItems, three per page, so direction2 1 with
        // flag 2 reads slot 35.
        slots[0] = 30 + game.direction2 * 3 + game.flag;
        // Bag slot under the cursor. Page and row both step by 7 slots, so baseIndex 5,
        // pageIndex 1, cursorCol 0, cursor 2 reads slot 5 - 1 + 7 + 0 + 2 = 13.
        slots[1] = game.baseIndex - 1 + game.pageIndex * 7 + game.cursorCol * 7 + game.cursor;
        for (int i = 0; i < 2; i ++) {
            // Slots holding item id 111 get no icon and no count. The comparison list below still
            // queries them.
            if (GameData.slotItems[slots[i]][0] != 111) {
                // field 13 holds the icon sheet (hundreds) and the cell in it
                int sheet = GameData.itemTable[GameData.slotItems[slots[i]][0]][13] / 100;
                int cell = GameData.itemTable[GameData.slotItems[slots[i]][0]][13] % 100;
                int row = 0;
                // Only sheet 1 wraps its cells into rows of seven. Field 13 = 123 gives sheet 1,
                // cell 23, so row 3, column 2, drawn from 17 * 2, 17 * 3. Other sheets use the
                // whole remainder as a column on row 0. The sheet must be 0 to 4 to index
                // itemIcons.
                if (sheet == 1) {
                    row = cell / 7;
                    cell %= 7;
                }
                // i * 50 puts the equipped item on the left and the candidate 50 px to its right,
                // with the arrow between them.
                drawImageRegion(itemIcons[sheet], centerX - 33 + i * 50, centerY - 72 + 24 + 5, 16, 16, 17 * cell, 17 * row);
                // The badge and number are drawn only when field 14 of the item is nonzero.
                if (GameData.itemTable[GameData.slotItems[slots[i]][0]][14] != 0) {
                    drawImageRegion(cursorImage, centerX - 33 - 5 + i * 50, centerY - 72 + 24 + 15 + 5, 22, 10, 0, 0);
                    drawNumber(GameData.itemTable[GameData.slotItems[slots[i]][0]][14], centerX - 33 - 5 + 19 + i * 50 + 10, centerY - 72 + 24 + 15 + 5 + 2, 0);
                }
            }
        }
        drawImageRegion(arrowImage, centerX - 5, centerY - 72 + 48 - 19 + 5, 9, 9, 0, 0);
        graphics.setColor(0x6db6ff);
        // Rows are 15 px apart. This uses game.cursorRow, not the cursorRow field of this class.
        graphics.fillRect(centerX - 60 + 6 - 20, centerY - 72 + 49 - 1 + 15 * game.cursorRow + 5 + 5, 152, 16);

        // seven visible rows of the stat comparison list, scrolled by elapsed
        for (int i = 0; i < 7; i ++) {
            // Ten rows exist (cases 0 to 9) but only seven fit, so elapsed runs 0 to 3.
            // Anything past 9 falls to default and leaves that row blank. Display order is not
            // stat order: rows 3 to 6 show stats 7, 8, 5 and 6.
            switch (i + game.elapsed) {
                case 0:
                    drawImageRegion(frameImage3, centerX - 60 + 7 - 20, centerY - 72 + 49 + 15 * i + 5 + 5, 37, 13, 28, 54);
                    // Rows 0 and 1 show a stat pair as "low, separator, high" (stats 0/1 and 2/3).
                    // Nothing is drawn when the first value of a pair is 0, even if the second is
                    // not.
                    if (game.getItemStat(slots[0], 0) != 0) {
                        drawNumber(game.getItemStat(slots[0], 0), centerX - 60 + 6 + 36 - 5, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                        drawImageRegion(cursorImage, centerX - 60 + 6 + 36 + 6 - 5, centerY - 72 + 49 + 3 + 15 * i + 5 + 5, 8, 5, 8, 24);
                        drawNumber(game.getItemStat(slots[0], 1), centerX - 60 + 6 + 36 + 19 - 10 + 5, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                    }
                    drawImageRegion(bulletImage, centerX - 60 + 9 + 60, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 5, 7, 27, 33);
                    if (game.getItemStat(slots[1], 0) != 0) {
                        drawNumber(game.getItemStat(slots[1], 0), centerX - 60 + 9 + 72, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                        drawImageRegion(cursorImage, centerX - 60 + 9 + 72 + 6, centerY - 72 + 49 + 3 + 15 * i + 5 + 5, 8, 5, 8, 24);
                        drawNumber(game.getItemStat(slots[1], 1), centerX - 60 + 9 + 72 + 19, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                    }
                    break;
                case 1:
                    drawImageRegion(frameImage3, centerX - 60 + 7 - 20, centerY - 72 + 49 + 15 * i + 5 + 5, 48, 13, 0, 26);
                    if (game.getItemStat(slots[0], 2) != 0) {
                        drawNumber(game.getItemStat(slots[0], 2), centerX - 60 + 6 + 36 - 10 + 5, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                        drawImageRegion(cursorImage, centerX - 60 + 6 + 36 + 6 - 10 + 5, centerY - 72 + 49 + 3 + 15 * i + 5 + 5, 8, 5, 8, 24);
                        drawNumber(game.getItemStat(slots[0], 3), centerX - 60 + 6 + 36 + 19 - 10 + 5, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                    }
                    drawImageRegion(bulletImage, centerX - 60 + 9 + 60, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 5, 7, 27, 33);
                    if (game.getItemStat(slots[1], 2) != 0) {
                        drawNumber(game.getItemStat(slots[1], 2), centerX - 60 + 9 + 72, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                        drawImageRegion(cursorImage, centerX - 60 + 9 + 72 + 6, centerY - 72 + 49 + 3 + 15 * i + 5 + 5, 8, 5, 8, 24);
                        drawNumber(game.getItemStat(slots[1], 3), centerX - 60 + 9 + 72 + 19, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                    }
                    break;
                case 2:
                    drawImageRegion(frameImage3, centerX - 60 + 7 - 20, centerY - 72 + 49 + 15 * i + 5 + 5, 48, 13, 0, 40);
                    if (game.getItemStat(slots[0], 4) != 0) {
                        drawNumber(game.getItemStat(slots[0], 4), centerX - 60 + 14 + 36 - 10 + 5, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                        drawImageRegion(cursorImage, centerX - 60 + 14 + 36 + 6 - 10 + 5, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 9, 8, 38, 2);
                    }
                    drawImageRegion(bulletImage, centerX - 60 + 9 + 60, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 5, 7, 27, 33);
                    if (game.getItemStat(slots[1], 4) != 0) {
                        drawNumber(game.getItemStat(slots[1], 4), centerX - 60 + 14 + 71, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                        drawImageRegion(cursorImage, centerX - 60 + 14 + 71 + 6, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 9, 8, 38, 2);
                    }
                    break;
                case 3:
                    drawImageRegion(frameImage3, centerX - 60 + 7 - 20, centerY - 72 + 49 + 15 * i + 5 + 5, 26, 11, 28, 0);
                    if (game.getItemStat(slots[0], 7) != 0) {
                        drawNumber(game.getItemStat(slots[0], 7), centerX - 60 + 17 + 36 - 10 + 5, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                    }
                    drawImageRegion(bulletImage, centerX - 60 + 9 + 60, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 5, 7, 27, 33);
                    if (game.getItemStat(slots[1], 7) != 0) {
                        drawNumber(game.getItemStat(slots[1], 7), centerX - 60 + 17 + 71, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                    }
                    break;
                case 4:
                    drawImageRegion(frameImage3, centerX - 60 + 7 - 2 - 20, centerY - 72 + 49 + 15 * i + 5 + 5, 29, 12, 25, 12);
                    if (game.getItemStat(slots[0], 8) != 0) {
                        drawNumber(game.getItemStat(slots[0], 8), centerX - 60 + 17 + 36 - 10 + 5, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                    }
                    drawImageRegion(bulletImage, centerX - 60 + 9 + 60, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 5, 7, 27, 33);
                    if (game.getItemStat(slots[1], 8) != 0) {
                        drawNumber(game.getItemStat(slots[1], 8), centerX - 60 + 17 + 71, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                    }
                    break;
                case 5:
                    drawImageRegion(frameImage3, centerX - 60 + 7 - 20, centerY - 72 + 49 + 15 * i + 5 + 5, 23, 11, 0, 0);
                    if (game.getItemStat(slots[0], 5) != 0) {
                        drawNumber(game.getItemStat(slots[0], 5), centerX - 60 + 17 + 36 - 10 + 5, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                    }
                    drawImageRegion(bulletImage, centerX - 60 + 9 + 60, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 5, 7, 27, 33);
                    if (game.getItemStat(slots[1], 5) != 0) {
                        drawNumber(game.getItemStat(slots[1], 5), centerX - 60 + 17 + 71, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                    }
                    break;
                case 6:
                    drawImageRegion(frameImage3, centerX - 60 + 7 - 20, centerY - 72 + 49 + 15 * i + 5 + 5, 23, 13, 0, 12);
                    if (game.getItemStat(slots[0], 6) != 0) {
                        drawNumber(game.getItemStat(slots[0], 6), centerX - 60 + 17 + 36 - 10 + 5, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                    }
                    drawImageRegion(bulletImage, centerX - 60 + 9 + 60, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 5, 7, 27, 33);
                    if (game.getItemStat(slots[1], 6) != 0) {
                        drawNumber(game.getItemStat(slots[1], 6), centerX - 60 + 17 + 71, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                    }
                    break;
                case 7:
                    drawImageRegion(frameImage3, centerX - 60 + 7 - 20, centerY - 72 + 48 + 15 * i + 5 + 5, 24, 14, 29, 67);
                    if (game.getItemStat(slots[0], 9) != 0) {
                        drawNumber(game.getItemStat(slots[0], 9), centerX - 60 + 17 + 32 - 10 + 5, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                        drawImageRegion(cursorImage, centerX - 60 + 17 + 32 + 6 - 10 + 5, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 9, 8, 38, 2);
                    }
                    drawImageRegion(bulletImage, centerX - 60 + 9 + 60, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 5, 7, 27, 33);
                    if (game.getItemStat(slots[1], 9) != 0) {
                        drawNumber(game.getItemStat(slots[1], 9), centerX - 60 + 17 + 67, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                        drawImageRegion(cursorImage, centerX - 60 + 17 + 67 + 6, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 9, 8, 38, 2);
                    }
                    break;
                case 8:
                    drawImageRegion(frameImage3, centerX - 60 + 7 - 20, centerY - 72 + 49 + 15 * i + 5 + 5, 23, 13, 0, 68);
                    if (game.getItemStat(slots[0], 10) != 0) {
                        drawNumber(game.getItemStat(slots[0], 10), centerX - 60 + 17 + 32 - 10 + 5, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                        drawImageRegion(cursorImage, centerX - 60 + 17 + 32 + 6 - 10 + 5, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 9, 8, 38, 2);
                    }
                    drawImageRegion(bulletImage, centerX - 60 + 9 + 60, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 5, 7, 27, 33);
                    if (game.getItemStat(slots[1], 10) != 0) {
                        drawNumber(game.getItemStat(slots[1], 10), centerX - 60 + 17 + 67, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                        drawImageRegion(cursorImage, centerX - 60 + 17 + 67 + 6, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 9, 8, 38, 2);
                    }
                    break;
                case 9:
                    drawImageRegion(frameImage3, centerX - 60 + 7 - 20, centerY - 72 + 48 + 15 * i + 5 + 5, 23, 12, 0, 82);
                    if (game.getItemStat(slots[0], 11) != 0) {
                        drawNumber(game.getItemStat(slots[0], 11), centerX - 60 + 17 + 32 - 10 + 5, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                        drawImageRegion(cursorImage, centerX - 60 + 17 + 32 + 6 - 10 + 5, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 9, 8, 38, 2);
                    }
                    drawImageRegion(bulletImage, centerX - 60 + 9 + 60, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 5, 7, 27, 33);
                    if (game.getItemStat(slots[1], 11) != 0) {
                        drawNumber(game.getItemStat(slots[1], 11), centerX - 60 + 17 + 67, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                        drawImageRegion(cursorImage, centerX - 60 + 17 + 67 + 6, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 9, 8, 38, 2);
                    }
                    break;
                default:
                    break;
            }
        }
        String[] statNames = {"攻击力", "物理防御力", "魔法防御力",
                "力量", "智力", "生命", "内力", "命中率",
                "闪避率", "暴击率"};

        // scroll bar
        graphics.setColor(0xced8ff);
        graphics.fillRect(centerX - 50 + 100 - 2 + 25, centerY - 55 + 32 - 1 + 5 + 5, 7, 107);
        drawImageRegion(cursorImage, centerX - 50 + 100 - 1 + 25, centerY - 55 + 32 + 5 + 5, 5, 3, 28, 21);
        drawImageRegion(cursorImage, centerX - 50 + 100 - 1 + 25, centerY - 55 + 32 + 34 + 23 + 15 + 20 + 5 + 5 + 5 + 5, 5, 3, 33, 21);
        graphics.setColor(0x00215a);
        graphics.fillRect(centerX - 50 + 100 - 1 + 25, centerY - 55 + 32 + 4 + 5 + 5, 5, 97);
        graphics.setColor(0xced8ff);
        // The 65 px thumb moves 10 px per scroll step inside the 97 px track. At offset 3 it ends
        // 4 + 1 + 30 + 65 = 100 px below the track top's reference, one pixel short of the track
        // end at 4 + 97.
        graphics.fillRect(centerX - 50 + 100 + 25, centerY - 55 + 32 + 4 + 1 + game.elapsed * 10 + 5 + 5, 3, 65);

        // Drawn last so the error box covers the list. The button hints are shown only when there
        // is no error.
        if (game.blinkPhase == 1) {
            drawFramedBox(120, 96, 24);
            graphics.setColor(0xffffff);
            graphics.drawString("等级不足无法装备。", centerX, centerY - 50 + 23 + 15, 17);
            // An anchor of 0 is treated as TOP | LEFT.
            graphics.drawImage(backButtonImage, centerX - 50, centerY + 57, 0);
        } else {
            drawImageRegion(buttonImages2[2], centerX - 72, centerY + 116, 25, 12, 24, 52);
            drawImageRegion(buttonImages2[2], centerX - 48, centerY + 116, 41, 13, 25, 0);
        }
    }
    
    /**
     * Item screen. game.cursor 0 puts focus on the tab strip and 1 on the three-line category
     * list.
     */
    void drawItemPanel2() {
        drawWorld();
        drawExpandedMenu(1);

        for (int i = 0; i < 7; i ++) {
            drawImageRegion(tabImage, centerX - 60 + 5 + 16 * i, centerY - 72 + 22 + 5, 14, 14, 14 * i, 0);
        }
        // Redraws tab 2 from the second row of the tab image over the plain one drawn by the loop.
        // It must come after the loop to stay visible.
        drawImageRegion(tabImage, centerX - 60 + 5 + 32, centerY - 72 + 22 + 5, 14, 14, 28, 14);
        
        drawImageRegion(labelImage, centerX - 60 + 5 - 7 + 32, centerY - 72 + 22 + 15 + 5, 23, 11, 0, 22);
        // The side arrows appear only while the tab strip has focus.
        if (game.cursor == 0) {
            drawImageRegion(cursorImage, centerX - 36, centerY - 72 + 9, 3, 6, 36, 10);
            drawImageRegion(cursorImage, centerX + 33, centerY - 72 + 9, 3, 6, 39, 10);
        }
        graphics.setColor(0xffffff);
        graphics.drawString("物品", centerX, centerY - 72 + 4, 17);
        for (int i = 0; i < 160; i ++) {
            drawImageRegion(barImages[1], centerX - 60 + 5 + 2 + i - 27, centerY - 72 + 45 + 5 + 5, 1, 49, 1, 0);
        }
        graphics.setColor(0xffffff);
        graphics.fillRect(centerX - 60 + 5 + 2 - 27, centerY - 72 + 45 + 49 + 5 + 5, 160, 57);
        graphics.setColor(0x000000);
        graphics.drawRect(centerX - 60 + 5 + 1 - 27, centerY - 72 + 44 + 5 + 5, 161, 107);
        if (game.cursor == 1) {
            graphics.setColor(0x6db6ff);
            // Category rows are 20 px apart, so cursorRow 0 to 2 highlights consumables, equipment
            // or smelting stones.
            graphics.fillRect(centerX - 60 + 5 + 2 - 27, centerY - 72 + 48 + (game.cursorRow) * 20 + 5 + 5 - 1, 160, 20);
        }
        graphics.setColor(0x000000);
        // Anchor 20 is TOP | LEFT.
        graphics.drawString("消耗品", centerX - 60 + 10 + 10, centerY - 72 + 48 + 5 + 5, 20);
        graphics.drawString("装备", centerX - 60 + 10 + 10, centerY - 72 + 48 + 20 + 5 + 5, 20);
        graphics.drawString("冶炼石", centerX - 60 + 10 + 10, centerY - 72 + 48 + 40 + 5 + 5, 20);
        graphics.setColor(0x9292aa);
        graphics.fillRect(centerX - 60 + 5 + 2 - 27, centerY - 72 + 98 + 5 + 10 + 5, 160, 23);
        graphics.setColor(0x000000);
        graphics.drawRect(centerX - 60 + 5 + 1 - 27, centerY - 72 + 97 + 5 + 10 + 5, 161, 24);
        
        graphics.drawString("背包", centerX - 60 + 5 + 2 + 32, centerY - 72 + 107 + 5 + 5 + 5, 17);
        
        // The bag count adds the three categories and is shown against a fixed capacity of 30.
        drawNumber(game.countItemRange(0, 0, 0) + game.countItemRange(1, 0, 0) + game.countItemRange(2, 0, 0), centerX - 60 + 5 + 63 , centerY - 72 + 110 + 5 + 5 + 5, 0);
        drawImageRegion(cursorImage, centerX - 60 + 5 + 63 + 8, centerY - 72 + 110 + 5 + 5 + 5, 6, 8, 33, 2);
        drawNumber(30, centerX - 60 + 5 + 63 + 8 + 13, centerY - 72 + 110 + 5 + 5 + 5, 0);

        switch(game.cursor) {
            case 1:
                // The pointer icon is drawn only when the category list has focus.
                drawImageRegion(cursorImage, centerX - 60 + 4 - 27, centerY - 72 + 41 + 20 * game.cursorRow + 5 + 5, 15, 12, 0, 12);
                break;
            default:
                break;
        }
        drawImageRegion(cursorImage, centerX - 72, centerY + 118, 10, 10, 15, 11);
        drawNumber(GameData.money, centerX - 61, centerY + 119, 1);
        graphics.drawImage(footerImage, centerX + 11 + 40, centerY + 116, 0);
    }
}
