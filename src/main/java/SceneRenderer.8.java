import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the sell screens. Which screen is drawn depends on game.elapsed, and all cursor and paging
 * state is read from game.
 */
public class SceneRenderer {
    EnemyAi game;
    Graphics graphics;
    int width;
    int height;
    int centerX;
    int centerY;
    Image[] digitImages = new Image[4];
    Image[] buttonImages2 = new Image[3];
    /**
     * The sheet is chosen by itemDefs[id][13] / 100, so that field must stay below 500 to land in
     * these five sheets.
     */
    Image[] itemIcons = new Image[5];
    Image[] tileImages = new Image[8];
    Image[] slotImages = new Image[13];
    Image[] barImages = new Image[2];
    Image frameImage3;
    Image cursorImage;
    Image highlightImage;
    Image backgroundImage;
    Image[] charImages;
    Image selectedImage;
    Image backButtonImage;
    int cursorRow = 0;
    public int mode = 0;
    public int hoverIndex = 0;

    /**
     * Only elapsed values 0, 1 and 2 draw anything. Any other value leaves the frame untouched.
     */
    void drawState() {
        if (game.elapsed == 0) {
            drawBackground();
            drawStatusBar(1);
            graphics.setColor(0x6DFF);
            // The highlight moves 20 px per cursorRow, matching the three labels below, which sit
            // 20 px apart.
            graphics.fillRect(3, this.height - 55 + 5 + 20 * game.cursorRow - 10, this.width - 6, 15);
            graphics.setColor(0xFFFFFF);
            graphics.drawString("\u6d88\u8017\u54c1", this.centerX - 30, this.height - 49 - 14, Graphics.LEFT | Graphics.TOP);
            graphics.drawString("\u88c5\u5907", this.centerX - 30, this.height - 49 + 20 - 14, Graphics.LEFT | Graphics.TOP);
            graphics.drawString("\u51b6\u70bc\u77f3\u7269\u54c1", this.centerX - 30, this.height - 49 + 40 - 14, Graphics.LEFT | Graphics.TOP);
            drawImageRegion(this.buttonImages2[0], 0, this.height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
            drawImageRegion(this.buttonImages2[0], this.centerX - 15, this.height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
            drawImageRegion(this.buttonImages2[0], this.width - 31, this.height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
            // This draws over the button drawn two lines above, using source row 0 instead of 16.
            // The later draw wins, so keep this order.
            drawImageRegion(this.buttonImages2[0], this.centerX - 15, this.height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 0);
            drawImageRegion(this.buttonImages2[1], 7, this.height - 55 - 11 + 4 - 10 - 7, 12, 11, 17, 21);
            drawImageRegion(this.buttonImages2[1], this.centerX - 15 + 7, this.height - 55 - 11 + 4 - 10 - 7, 12, 11, 17, 32);
            drawImageRegion(this.buttonImages2[1], this.width - 31 + 7 - 4, this.height - 55 - 11 + 4 - 10 - 7, 24, 11, 29, 43);
            // This overwrites the icon drawn two lines above at the same spot. Drawing order
            // decides which icon shows.
            drawImageRegion(this.buttonImages2[1], this.centerX - 15 + 7, this.height - 55 - 11 + 4 - 10 - 7, 12, 11, 0, 32);
            drawImageRegion(this.cursorImage, this.centerX - 60 + 4, this.height - 50 - 5 + 20 * game.cursorRow - 10, 15, 12, 0, 12);
            return;
        } else if (game.elapsed == 1) {
            drawBackground();
            drawExpandedMenu(1);
            graphics.setColor(0xFFFFFF);
            graphics.drawString(game.cursorRow == 0 ? "\u6d88\u8017\u54c1" : game.cursorRow == 1 ? "\u88c5\u5907" : "\u51b6\u70bc\u77f3\u7269\u54c1", this.centerX, this.centerY - 72 + 4, Graphics.HCENTER | Graphics.TOP);
            // This tiles a 1x48 slice 160 times to build a 160 px wide panel background.
            for (int column = 0; column < 160; column++) {
                drawImageRegion(this.barImages[1], this.centerX - 60 + 5 + column - 25, this.centerY - 72 + 33 + 45 + 5, 1, 48, 1, 6);
            }
            graphics.setColor(0xFFFFFF);
            graphics.fillRect(this.centerX - 60 + 5 - 25, this.centerY - 72 + 33 + 45 + 48 + 5, 160, 20);
            graphics.setColor(0);
            graphics.drawRect(this.centerX - 60 + 5 - 25, this.centerY - 72 + 33 + 44 + 5, 161, 69);
            graphics.setColor(0x49AA);
            graphics.drawLine(this.centerX - 60 + 7 + 4 - 27, this.centerY - 72 + 33 + 61 + 7, this.centerX - 60 + 7 + 4 + 98 + 27, this.centerY - 72 + 33 + 61 + 7);
            // The list has 7 slots per row and at most 3 rows on screen. For example, 17 items
            // gives 2 full rows, 3 items in the last row, and 3 visible rows. 14 items gives 2
            // visible rows, and 30 items is capped at 3.
            int howManyPage = game.itemCount / 7;
            int lastRowCount = game.itemCount % 7;
            int visibleRows = lastRowCount != 0 ? (howManyPage < 3 ? howManyPage + 1 : 3) : (howManyPage <= 3 ? howManyPage : 3);
            // With no items, the slot contents, name and price are skipped. The cursor box, money
            // and buttons are still drawn.
            if (game.itemCount != 0) {
                // inventory slots: [0] item id (111 = empty), [1] count, [2] upgrade level (111 = none)
                for (int row = 0; row < visibleRows; row++) {
                    // The row whose index equals howManyPage - pageIndex is the last real row, so
                    // only lastRowCount slots are drawn there. Every other row draws all 7.
                    for (int col = 0; col < (row == howManyPage - game.pageIndex ? (lastRowCount == 0 ? 7 : lastRowCount) : 7); col++) {
                        // The slot index is the category start (baseIndex - 1), plus pageIndex
                        // rows of scroll, plus the row and column. The 0 * 7 term adds nothing.
                        byte itemId = GameData.inventory[(game.baseIndex - 1) + (game.pageIndex * 7) + (row * 7) + (0 * 7) + col][0];
                        if (itemId != 111) {
                            // itemDefs[id][13] packs the sheet * 100 plus an icon index. Icons sit
                            // on a 17 px grid but are drawn at 16 px.
                            int sheet = GameData.itemDefs[itemId][13] / 100;
                            int iconCol = GameData.itemDefs[itemId][13] % 100;
                            byte count = GameData.inventory[(game.baseIndex - 1) + (game.pageIndex * 7) + (row * 7) + (0 * 7) + col][1];
                            int iconRow = 0;
                            // Only sheet 1 wraps at 7 icons per row. For example, 112 means sheet
                            // 1 and index 12, which gives row 1, column 5. Other sheets use a
                            // single row.
                            if (sheet == 1) {
                                iconRow = iconCol / 7;
                                iconCol %= 7;
                            }
                            drawImageRegion(this.itemIcons[sheet], this.centerX - 50 + 18 * col - 18, this.centerY - 41 - 8 + row * 18 + 5, 16, 16, 17 * iconCol, 17 * iconRow);
                        }
                    }
                    // No rows exist past the last real row, so the loop stops there.
                    if (row == howManyPage - game.pageIndex) {
                        break;
                    }
                }

                // This is the same index formula as the grid, using the cursor's row and column.
                int slot = (game.baseIndex - 1) + (game.pageIndex * 7) + (0 * 7) + (game.cursorCol * 7) + game.cursor;
                // If the cursor points past the last item, the selection snaps to the last item.
                // The cursor column is also moved so the box is drawn on it.
                if (slot - (game.baseIndex - 1) > game.itemCount - 1) {
                    slot = (game.itemCount - 1) + (game.baseIndex - 1);
                    game.cursor = lastRowCount - 1;
                }
                byte selectedId = GameData.inventory[slot][0];
                graphics.setColor(0xFF);
                // For equipment (cursorRow 1), the name shows the upgrade level and the value from
                // itemDefs[id][14] instead of a count. Other categories append "x" and the count.
                if (game.cursorRow == 1) {
                    if (GameData.inventory[slot][2] != 111) {
                        graphics.drawString(game.lookupItemText(selectedId) + "(+" + GameData.inventory[slot][2] + ")", this.centerX - 65, this.centerY - 72 + 47 + 47 - 14 + 5, Graphics.LEFT | Graphics.TOP);
                    } else {
                        graphics.drawString(game.lookupItemText(selectedId), this.centerX - 65, this.centerY - 72 + 47 + 47 - 14 + 5, Graphics.LEFT | Graphics.TOP);
                    }
                    if (GameData.itemDefs[selectedId][14] != 0) {
                        drawImageRegion(this.cursorImage, this.centerX + 20 + 10 + 10, this.centerY - 72 + 47 + 47 + 5 - 14 + 5, 22, 10, 0, 0);
                        drawNumber(GameData.itemDefs[selectedId][14], this.centerX + 20 + 10 + 19 + 10 + 10, this.centerY - 72 + 47 + 47 + 5 - 14 + 5, 0);
                    }
                } else {
                    if (GameData.inventory[slot][2] != 111) {
                        graphics.drawString(game.lookupItemText(selectedId) + "(+" + GameData.inventory[slot][2] + ")" + "x" + GameData.inventory[slot][1], this.centerX, this.centerY - 72 + 47 + 47 - 14 + 5, Graphics.HCENTER | Graphics.TOP);
                    } else {
                        graphics.drawString(game.lookupItemText(selectedId) + "x" + GameData.inventory[slot][1], this.centerX, this.centerY - 72 + 47 + 47 - 14 + 5, Graphics.HCENTER | Graphics.TOP);
                    }
                }
                graphics.setColor(0);
                graphics.drawString("\u9500\u552e\u60c5\u62a5\u786e\u8ba4", this.centerX, this.centerY - 72 + 47 + 49 + 10, Graphics.HCENTER | Graphics.TOP);
                // The sell price is itemDefs[id][12] * 10 / 2, which is five times the field. For
                // example, 7 gives 35. Multiplying first keeps the integer result exact.
                graphics.drawString("\u4ef7\u683c:" + GameData.itemDefs[selectedId][12] * 10 / 2 + "\u94b1", this.centerX, this.centerY - 72 + 47 + 47 + 20 + 10, Graphics.HCENTER | Graphics.TOP);
            }
            // Four 6x6 corners at offsets 0 and 14 frame the 16 px cell under the cursor.
            drawImageRegion(this.cursorImage, this.centerX - 50 - 2 + 18 * game.cursor - 18, this.centerY - 41 - 8 - 2 + 18 * 0 + game.cursorCol * 18 + 5, 6, 6, 16, 21);
            drawImageRegion(this.cursorImage, this.centerX - 50 - 2 + 14 + 18 * game.cursor - 18, this.centerY - 41 - 8 - 2 + 18 * 0 + game.cursorCol * 18 + 5, 6, 6, 22, 21);
            drawImageRegion(this.cursorImage, this.centerX - 50 - 2 + 18 * game.cursor - 18, this.centerY - 41 - 8 - 2 + 14 + 18 * 0 + game.cursorCol * 18 + 5, 6, 6, 16, 27);
            drawImageRegion(this.cursorImage, this.centerX - 50 - 2 + 14 + 18 * game.cursor - 18, this.centerY - 41 - 8 - 2 + 14 + 18 * 0 + game.cursorCol * 18 + 5, 6, 6, 22, 27);
            // The scrollbar appears only above 21 items, which is more than the 3 rows of 7 that
            // fit on screen.
            if (game.itemCount > 21) {
                graphics.setColor(0xCED8FF);
                graphics.fillRect(this.centerX - 50 + 97 - 1 + 27, this.centerY - 55 + 6 - 1 + 3, 7, 53);
                drawImageRegion(this.cursorImage, this.centerX - 50 + 97 + 27, this.centerY - 55 + 6 + 3, 5, 3, 28, 21);
                drawImageRegion(this.cursorImage, this.centerX - 50 + 97 + 27, this.centerY - 55 + 6 + 34 + 14 + 3, 5, 3, 33, 21);
                graphics.setColor(0x215A);
                graphics.fillRect(this.centerX - 50 + 97 + 27, this.centerY - 55 + 6 + 4 + 3, 5, 43);
                graphics.setColor(0xCED8FF);
                // The thumb height is 30 - (howManyPage - 3) * 7, and it moves (41 - height) /
                // (howManyPage - 2) px per page. With 22 items, the height is 30 and the step is
                // 11. With 35 items, the height is 16 and the step is 8. Since there are more than
                // 21 items here, howManyPage is at least 3, so the divisor is at least 1.
                graphics.fillRect(this.centerX - 50 + 97 + 1 + 27, this.centerY - 55 + 6 + 4 + 1 + game.pageIndex * ((41 - (30 - (howManyPage - 3) * 7)) / (howManyPage - 2)) + 3, 3, 30 - (howManyPage - 3) * 7);
            }
            // The money display and the two bottom buttons are the same in states 1 and 2.
            drawImageRegion(this.cursorImage, this.centerX + 21, this.centerY + 118, 10, 10, 15, 11);
            drawNumber(GameData.money, this.centerX + 32, this.centerY + 119, 1);
            drawImageRegion(this.buttonImages2[2], this.centerX - 72, this.centerY + 116, 24, 12, 0, 39);
            drawImageRegion(this.buttonImages2[2], this.centerX - 48, this.centerY + 116, 41, 13, 25, 0);
            return;
        } else if (game.elapsed == 2) {
            // On screens no larger than 170x170 in both directions, a plain black fill replaces
            // the background.
            if (this.width <= 170 && this.height <= 170) {
                graphics.setColor(0);
                graphics.fillRect(0, 0, this.width, this.height);
            } else {
                drawBackground();
            }
            drawExpandedMenu(1);
            graphics.setColor(0xFFFFFF);
            graphics.drawString("\u51fa\u552e\u8be6\u60c5", this.centerX, this.centerY - 72 + 4, Graphics.HCENTER | Graphics.TOP);
            for (int column = 0; column < 160; column++) {
                drawImageRegion(this.barImages[1], this.centerX - 60 + 5 + column - 25, this.centerY - 72 + 48 + 5 + 5, 1, 48, 1, 6);
            }
            graphics.setColor(0xFFFFFF);
            graphics.fillRect(this.centerX - 60 + 5 - 25, this.centerY - 72 + 48 + 48 + 5 + 5, 160, 59);
            graphics.setColor(0);
            graphics.drawRect(this.centerX - 60 + 5 - 25, this.centerY - 72 + 47 + 5 + 5, 161, 108);
            // This is the same slot formula as the list view, but no clamp is applied here.
            int slot = (game.baseIndex - 1) + (game.pageIndex * 7) + (0 * 7) + (game.cursorCol * 7) + game.cursor;
            byte itemId = GameData.inventory[slot][0];
            int sheet = GameData.itemDefs[itemId][13] / 100;
            int iconCol = GameData.itemDefs[itemId][13] % 100;
            int iconRow = 0;
            if (sheet == 1) {
                iconRow = iconCol / 7;
                iconCol %= 7;
            }
            drawImageRegion(this.itemIcons[sheet], this.centerX - 70, this.centerY - 72 + 48 - 24 + 10, 16, 16, 17 * iconCol, 17 * iconRow);
            if (GameData.itemDefs[itemId][14] != 0) {
                drawImageRegion(this.cursorImage, this.centerX + 34 - 5 + 5, this.centerY - 72 + 48 - 24 + 20, 22, 10, 0, 0);
                drawNumber(GameData.itemDefs[itemId][14], this.centerX + 34 - 5 + 19 + 5 + 10, this.centerY - 72 + 48 - 24 + 20, 0);
            }
            graphics.setColor(0xFFFFFF);
            if (GameData.inventory[slot][2] != 111) {
                graphics.drawString(game.lookupItemText(itemId) + "(+" + GameData.inventory[slot][2] + ")", this.centerX - 50, this.centerY - 72 + 48 - 21 + 5, Graphics.LEFT | Graphics.TOP);
            } else {
                graphics.drawString(game.lookupItemText(itemId), this.centerX - 50, this.centerY - 72 + 48 - 21 + 5, Graphics.LEFT | Graphics.TOP);
            }
            // The detail line depends on the item id. Ids 0–2 show itemDefs[id][5], and ids 3–5
            // show itemDefs[id][6]. Id 6 shows a fixed 300, ids 7 and 8 show text only, and ids
            // 86–88 show 30, 50 or 80 percent. Every other id shows the stat grid.
            if (itemId >= 0 && itemId <= 2) {
                graphics.setColor(0xCD0000);
                graphics.drawString("\u6062\u590d\u751f\u547d:", this.centerX - 42, this.centerY - 72 + 48 - 21 + 40 + 5 + 5, Graphics.LEFT | Graphics.TOP);
                graphics.setColor(0);
                graphics.drawString(new StringBuffer("").append(GameData.itemDefs[itemId][5]).toString(), this.centerX + 13 + 16, this.centerY - 72 + 48 - 21 + 40 + 5 + 5, Graphics.LEFT | Graphics.TOP);
            } else if (itemId >= 3 && itemId <= 5) {
                graphics.setColor(0xCD0000);
                graphics.drawString("\u6062\u590d\u9b54\u6cd5:", this.centerX - 42, this.centerY - 72 + 48 - 21 + 40 + 5 + 5, Graphics.LEFT | Graphics.TOP);
                graphics.setColor(0);
                graphics.drawString(new StringBuffer("").append(GameData.itemDefs[itemId][6]).toString(), this.centerX + 13 + 16, this.centerY - 72 + 48 - 21 + 40 + 5 + 5, Graphics.LEFT | Graphics.TOP);
            } else if (itemId == 6) {
                graphics.setColor(0xCD0000);
                graphics.drawString("\u6062\u590d\u751f\u547d\uff0c\u9b54\u6cd5:", this.centerX - 42 - 30, this.centerY - 72 + 48 - 21 + 40 + 5 + 5, Graphics.LEFT | Graphics.TOP);
                graphics.setColor(0);
                graphics.drawString("300", this.centerX + 28 + 20, this.centerY - 72 + 48 - 21 + 40 + 5 + 5, Graphics.LEFT | Graphics.TOP);
            } else if (itemId == 7) {
                graphics.setColor(0xCD0000);
                graphics.drawString("\u6062\u590d\u77e5\u89c9", this.centerX, this.centerY - 72 + 48 - 21 + 40 + 5 + 5, Graphics.HCENTER | Graphics.TOP);
            } else if (itemId == 8) {
                graphics.setColor(0xCD0000);
                graphics.drawString("\u56de\u6751\u5e84", this.centerX, this.centerY - 72 + 48 - 21 + 40 + 5 + 5, Graphics.HCENTER | Graphics.TOP);
            } else if (itemId == 86 || itemId == 87 || itemId == 88) {
                graphics.setColor(0);
                graphics.drawString("\u4f24\u5bb3\u51cf\u514d" + (itemId == 86 ? 30 : itemId == 87 ? 50 : 80) + "%", this.centerX, this.centerY - 72 + 52 + 10 + 5 + 5, Graphics.HCENTER | Graphics.TOP);
            } else {
                // In the stat grid, labels are always drawn and each value only when it is
                // nonzero. Stats 0/1 and 2/3 are drawn as pairs with a separator glyph, and only
                // the first of each pair is checked. Stats 4, 9, 10 and 11 are followed by a
                // suffix glyph.
                drawImageRegion(this.frameImage3, this.centerX - 60 + 9 - 20, this.centerY - 72 + 52 + 5 + 5, 37, 13, 28, 54);
                if (game.getItemStat(slot, 0) != 0) {
                    drawNumber(game.getItemStat(slot, 0), this.centerX - 60 + 9 + 36 - 5, this.centerY - 72 + 53 + 5 + 5, 0);
                    drawImageRegion(this.cursorImage, this.centerX - 60 + 9 + 36 + 6 - 5, this.centerY - 72 + 55 + 5 + 5, 8, 5, 8, 24);
                    drawNumber(game.getItemStat(slot, 1), this.centerX - 60 + 9 + 36 + 19 - 5, this.centerY - 72 + 53 + 5 + 5, 0);
                }
                drawImageRegion(this.frameImage3, this.centerX + 18 + 10, this.centerY - 72 + 52 + 5 + 5, 26, 11, 28, 0);
                if (game.getItemStat(slot, 7) != 0) {
                    drawNumber(game.getItemStat(slot, 7), this.centerX + 46 + 15, this.centerY - 72 + 53 + 5 + 5, 0);
                }
                drawImageRegion(this.frameImage3, this.centerX - 60 + 9 - 20, this.centerY - 72 + 52 + 15 + 5 + 5, 48, 13, 0, 26);
                if (game.getItemStat(slot, 2) != 0) {
                    drawNumber(game.getItemStat(slot, 2), this.centerX - 60 + 9 + 36, this.centerY - 72 + 53 + 15 + 5 + 5, 0);
                    drawImageRegion(this.cursorImage, this.centerX - 60 + 9 + 36 + 6, this.centerY - 72 + 55 + 15 + 5 + 5, 8, 5, 8, 24);
                    drawNumber(game.getItemStat(slot, 3), this.centerX - 60 + 9 + 36 + 19, this.centerY - 72 + 53 + 15 + 5 + 5, 0);
                }
                drawImageRegion(this.frameImage3, this.centerX + 18 + 10, this.centerY - 72 + 52 + 15 + 5 + 5, 25, 12, 29, 12);
                if (game.getItemStat(slot, 8) != 0) {
                    drawNumber(game.getItemStat(slot, 8), this.centerX + 46 + 15, this.centerY - 72 + 53 + 15 + 5 + 5, 0);
                }
                drawImageRegion(this.frameImage3, this.centerX - 60 + 9 - 20, this.centerY - 72 + 52 + 30 + 5 + 5, 48, 13, 0, 40);
                if (game.getItemStat(slot, 4) != 0) {
                    drawNumber(game.getItemStat(slot, 4), this.centerX - 60 + 9 + 36, this.centerY - 72 + 53 + 30 + 5 + 5, 0);
                    drawImageRegion(this.cursorImage, this.centerX - 60 + 9 + 36 + 6, this.centerY - 72 + 53 + 30 + 5 + 5, 9, 8, 38, 2);
                }
                drawImageRegion(this.frameImage3, this.centerX + 18 + 10, this.centerY - 72 + 52 + 30 + 5 + 5, 23, 11, 0, 0);
                if (game.getItemStat(slot, 5) != 0) {
                    drawNumber(game.getItemStat(slot, 5), this.centerX + 46 + 15, this.centerY - 72 + 53 + 30 + 5 + 5, 0);
                }
                drawImageRegion(this.frameImage3, this.centerX - 60 + 9 - 20, this.centerY - 72 + 52 + 45 + 5 + 5, 24, 14, 29, 67);
                if (game.getItemStat(slot, 9) != 0) {
                    drawNumber(game.getItemStat(slot, 9), this.centerX - 60 + 9 + 32 - 5, this.centerY - 72 + 53 + 45 + 5 + 5, 0);
                    drawImageRegion(this.cursorImage, this.centerX - 60 + 9 + 32 + 6 - 5, this.centerY - 72 + 53 + 45 + 5 + 5, 9, 8, 38, 2);
                }
                drawImageRegion(this.frameImage3, this.centerX + 18 + 10, this.centerY - 72 + 52 + 45 + 5 + 5, 23, 13, 0, 12);
                if (game.getItemStat(slot, 6) != 0) {
                    drawNumber(game.getItemStat(slot, 6), this.centerX + 46 + 15, this.centerY - 72 + 53 + 45 + 5 + 5, 0);
                }
                drawImageRegion(this.frameImage3, this.centerX - 60 + 9 - 20, this.centerY - 72 + 52 + 60 + 5 + 5, 23, 13, 0, 68);
                if (game.getItemStat(slot, 10) != 0) {
                    drawNumber(game.getItemStat(slot, 10), this.centerX - 60 + 9 + 32 - 5, this.centerY - 72 + 53 + 60 + 5 + 5, 0);
                    drawImageRegion(this.cursorImage, this.centerX - 60 + 9 + 32 + 6 - 5, this.centerY - 72 + 53 + 60 + 5 + 5, 9, 8, 38, 2);
                }
                drawImageRegion(this.frameImage3, this.centerX + 18 + 10, this.centerY - 72 + 52 + 60 + 5 + 5, 23, 12, 0, 82);
                if (game.getItemStat(slot, 11) != 0) {
                    drawNumber(game.getItemStat(slot, 11), this.centerX + 46 + 15, this.centerY - 72 + 53 + 60 + 5 + 5, 0);
                    drawImageRegion(this.cursorImage, this.centerX + 46 + 6 + 10, this.centerY - 72 + 53 + 60 + 5 + 5, 9, 8, 38, 2);
                }
            }
            graphics.setColor(0);
            // This uses the same five-times price formula as the list view.
            graphics.drawString("\u51fa\u552e\u4ef7\u683c:" + (GameData.itemDefs[itemId][12] * 10) / 2 + "\u94b1", this.centerX, this.centerY - 72 + 47 + 47 + 16 + 5 + 5 + 20, Graphics.HCENTER | Graphics.TOP);
            drawImageRegion(this.cursorImage, this.centerX + 21, this.centerY + 118, 10, 10, 15, 11);
            drawNumber(GameData.money, this.centerX + 32, this.centerY + 119, 1);
            drawImageRegion(this.buttonImages2[2], this.centerX - 72, this.centerY + 116, 24, 12, 0, 39);
            drawImageRegion(this.buttonImages2[2], this.centerX - 48, this.centerY + 116, 41, 13, 25, 0);
            return;
        }
    }

}
