import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the item grid and item detail screens from the state in game and the tables in GameData.
 * The value 111 in an item slot is treated as "nothing here", both for an empty slot and for a
 * missing "(+n)" suffix.
 */
public class SceneRenderer {

    EnemyAi game;
    Graphics graphics;
    int centerX;

    int centerY;

    Image[] panelImages = new Image[4];
    Image[] buttonImages2 = new Image[3];
    Image[] itemIcons = new Image[5];
    Image[] spriteImages = new Image[13];
    Image[] effectImages = new Image[11];
    Image[] barImages = new Image[2];
    Image frameImage3;
    Image cursorImage;
    Image titleImage;
    Image backgroundImage;
    Image[] imageList;
    Image selectedImage;
    Image footerImage;
    Image backButtonImage;

    int cursorRow = 0;

    public int mode = 0;
    public int hoverIndex = 0;

    /**
     * Draws a 7-column grid showing 3 rows at a time. Slot k of the visible list lives at
     * GameData.itemSlots[baseIndex - 1 + k], so baseIndex is 1-based.
     */
    void drawItemGrid() {
        drawWorld();
        drawExpandedMenu(1);
        graphics.setColor(0xFFFFFF);
        graphics.drawString(game.cursorRow == 0 ? "\u6d88\u8017\u54c1" : (game.cursorRow == 1 ? "\u88c5\u5907" : "\u51b6\u70bc\u77f3\u7269\u54c1"), centerX, centerY - 72 + 4, Graphics.HCENTER | Graphics.TOP);
        // Draws one 1-pixel column of barImages[1] 160 times to stretch it into a 160-pixel-wide
        // strip.
        for (int i = 0; i < 160; i++) {
            drawImageRegion(barImages[1], centerX - 60 + 7 + i - 27, centerY - 72 + 47 + 45, 1, 34, 1, 20);
        }
        graphics.setColor(0xffffff);
        graphics.fillRect(centerX - 60 + 7 - 27, centerY - 72 + 47 + 45 + 34, 160, 20);
        graphics.setColor(0x000000);
        graphics.drawRect(centerX - 60 + 6 - 27, centerY - 72 + 47 + 44, 161, 55);
        graphics.setColor(0x49AA);
        graphics.drawLine(centerX - 60 + 7 + 4 - 27, centerY - 72 + 47 + 61 + 5, centerX - 60 + 7 + 4 + 98 + 27, centerY - 72 + 47 + 61 + 5);
        // rows is the zero-based index of the last occupied row, and lastRowItems is the fill of
        // that row, where 0 means full. For example, 15 items give rows 2 and lastRowItems 1, and
        // 14 items give rows 1 and lastRowItems 0.
        int rows = (game.itemCount - 1) / 7;
        int lastRowItems = game.itemCount % 7;
        if (game.itemCount != 0) {
            for (int i = 0; i < 3; i++) {
                // Only the visible row that equals the last occupied row (rows - pageIndex) is cut
                // short to lastRowItems. The break below then stops drawing rows past the end of
                // the list.
                for (int j = 0; j < ((i == rows - game.pageIndex) ? (lastRowItems == 0 ? 7 : lastRowItems) : 7); j++) {
                    byte type = GameData.itemSlots[game.baseIndex - 1 + game.pageIndex * 7 + i * 7 + j][0];
                    if (type != 111) {
                        // Retrieve sub-index and group
                        int group = GameData.itemInfo[type][13] / 100;
                        int sub = GameData.itemInfo[type][13] % 100;
                        byte num = GameData.itemSlots[game.baseIndex - 1 + game.pageIndex * 7 + i * 7 + j][1];

                        // Group 1 icons sit in a sheet 7 cells wide, so sub is split into a column
                        // and a row (dr). For example, code 109 gives group 1, sub 2, dr 1. Other
                        // groups use sub as a column only.
                        int dr = 0;
                        if (group == 1) {
                            dr = sub / 7;
                            sub = sub % 7;
                        }
                        // Cells in the icon sheet are 17 pixels apart, of which 16 are drawn. On
                        // screen the cells are 18 pixels apart.
                        drawImageRegion(itemIcons[group], centerX - 50 + 18 * j - 18, centerY - 41 + i * 18, 16, 16, 17 * sub, 17 * dr);
                    }
                }
                if (i == rows - game.pageIndex) {
                    break;
                }
            }

            // This clamps a cursor that points past the last item to the last item. It also writes
            // game.cursor while drawing. The discard overlay further down reads the same index
            // after this clamp, so this step must stay ahead of it.
            int idx = game.baseIndex - 1 + game.pageIndex * 7 + game.cursorCol * 7 + game.cursor;
            if (idx - (game.baseIndex - 1) > game.itemCount - 1) {
                idx = game.itemCount - 1 + game.baseIndex - 1;
                game.cursor = lastRowItems - 1;
            }
            byte type = GameData.itemSlots[idx][0];
            graphics.setColor(0x0000ff);
            if (game.cursorRow == 1) {
                if (GameData.itemSlots[idx][2] != 111) {
                    graphics.drawString(game.lookupItemText(type) + "(+" + GameData.itemSlots[idx][2] + ")", centerX - 65, centerY - 72 + 47 + 47, Graphics.TOP | Graphics.LEFT);
                } else {
                    graphics.drawString(game.lookupItemText(type), centerX - 65, centerY - 72 + 47 + 47, Graphics.TOP | Graphics.LEFT);
                }
                if (GameData.itemInfo[type][14] != 0) {
                    drawImageRegion(cursorImage, centerX + 20 + 10 + 10, centerY - 72 + 47 + 47 + 5, 22, 10, 0, 0);
                    drawNumber(GameData.itemInfo[type][14], centerX + 20 + 19 + 10 + 10 + 10, centerY - 72 + 47 + 47 + 5 + 3, 0);
                }
            } else {
                if (GameData.itemSlots[idx][2] != 111) {
                    graphics.drawString(game.lookupItemText(type) + "(+" + GameData.itemSlots[idx][2] + ")x" + GameData.itemSlots[idx][1], centerX, centerY - 72 + 47 + 47, Graphics.TOP | Graphics.HCENTER);
                } else {
                    graphics.drawString(game.lookupItemText(type) + "x" + GameData.itemSlots[idx][1], centerX, centerY - 72 + 47 + 47, Graphics.TOP | Graphics.HCENTER);
                }
            }
            graphics.setColor(0x000000);
            if (game.cursorRow == 1 || game.cursorRow == 2) {
                graphics.drawString("\u8be6\u7ec6\u60c5\u62a5:0\u952e", centerX, centerY - 72 + 47 + 47 + 16 + 10, Graphics.TOP | Graphics.HCENTER);
            } else {
                if ((type >= 0 && type <= 2)) {
                    graphics.setColor(0xCD0000);
                    graphics.drawString("\u6062\u590d\u751f\u547d:", centerX - 42, centerY - 72 + 47 + 47 + 16 + 10, Graphics.TOP | Graphics.LEFT);
                    graphics.setColor(0x000000);
                    graphics.drawString("" + (game.getItemStat(idx, 5)), centerX + 13 + 16, centerY - 72 + 47 + 47 + 16 + 10, Graphics.TOP | Graphics.LEFT);
                } else if ((type >= 3 && type <= 5)) {
                    graphics.setColor(0xCD0000);
                    graphics.drawString("\u6062\u590d\u9b54\u6cd5:", centerX - 42, centerY - 72 + 47 + 47 + 16 + 10, Graphics.TOP | Graphics.LEFT);
                    graphics.setColor(0x000000);
                    graphics.drawString("" + (game.getItemStat(idx, 6)), centerX + 13 + 16, centerY - 72 + 47 + 47 + 16 + 10, Graphics.TOP | Graphics.LEFT);
                } else if ((type == 6)) {
                    graphics.setColor(0xCD0000);
                    graphics.drawString("\u6062\u590d\u751f\u547d\uff0c\u9b54\u6cd5:", centerX - 42 - 30, centerY - 72 + 47 + 47 + 16 + 10, Graphics.TOP | Graphics.LEFT);
                    graphics.setColor(0x000000);
                    graphics.drawString("" + (game.getItemStat(idx, 6)), centerX + 28 + 20, centerY - 72 + 47 + 47 + 16 + 10, Graphics.TOP | Graphics.LEFT);
                } else if ((type == 7)) {
                    graphics.setColor(0xCD0000);
                    graphics.drawString("\u6062\u590d\u77e5\u89c9", centerX, centerY - 72 + 47 + 47 + 16 + 10, Graphics.TOP | Graphics.HCENTER);
                } else if ((type == 8)) {
                    graphics.setColor(0xCD0000);
                    graphics.drawString("\u56de\u6751\u5e84", centerX, centerY - 72 + 47 + 47 + 16 + 10, Graphics.TOP | Graphics.HCENTER);
                }
            }
        }
        // These four 6x6 corner pieces are placed 14 pixels apart to frame the 16-pixel icon in
        // the selected 18-pixel cell.
        drawImageRegion(cursorImage, centerX - 50 - 2 + 18 * game.cursor - 18, centerY - 41 - 2 + 18 * game.cursorCol, 6, 6, 16, 21);
        drawImageRegion(cursorImage, centerX - 50 - 2 + 14 + 18 * game.cursor - 18, centerY - 41 - 2 + 18 * game.cursorCol, 6, 6, 22, 21);
        drawImageRegion(cursorImage, centerX - 50 - 2 + 18 * game.cursor - 18, centerY - 41 - 2 + 14 + 18 * game.cursorCol, 6, 6, 16, 27);
        drawImageRegion(cursorImage, centerX - 50 - 2 + 14 + 18 * game.cursor - 18, centerY - 41 - 2 + 14 + 18 * game.cursorCol, 6, 6, 22, 27);

        // \u753b\u6eda\u52a8\u6761Y
        if (game.itemCount > 21) {
            // The scrollbar appears only when the list holds more than 21 items, which is more
            // than the 3 visible rows of 7.
            graphics.setColor(0xCED8FF);
            graphics.fillRect(centerX - 50 + 97 - 1 + 27, centerY - 55 + 9 - 1, 7, 62);
            drawImageRegion(cursorImage, centerX - 50 + 97 + 27, centerY - 55 + 9, 5, 3, 28, 21);
            drawImageRegion(cursorImage, centerX - 50 + 97 + 27, centerY - 55 + 9 + 34 + 23, 5, 3, 33, 21);
            graphics.setColor(0x215A);
            graphics.fillRect(centerX - 50 + 97 + 27, centerY - 55 + 9 + 4, 5, 52);
            graphics.setColor(0xCED8FF);
            // The thumb is 40 - (rows - 3) * 10 pixels tall and moves (50 - height) / (rows - 2)
            // pixels per page. With rows 4, the thumb is 30 tall and steps 10. At the last page
            // (pageIndex rows - 2) its bottom reaches 50 inside the 52-pixel track.
            graphics.fillRect(centerX - 50 + 97 + 1 + 27, centerY - 55 + 9 + 4 + 1 + game.pageIndex * ((50 - (40 - (rows - 3) * 10)) / (rows - 2)), 3, 40 - (rows - 3) * 10);
        }
        // The discard confirmation is drawn after the grid so it covers it. Its index has no clamp
        // of its own and relies on the clamp above.
        if (game.elapsed != 0) {
            byte type = GameData.itemSlots[game.baseIndex - 1 + game.pageIndex * 7 + game.cursorCol * 7 + game.cursor][0];
            drawFramedBox(160, 100, 10);
            int group2 = GameData.itemInfo[type][13] / 100;
            int sub2 = GameData.itemInfo[type][13] % 100;
            int dr = 0;
            if (group2 == 1) {
                dr = sub2 / 7;
                sub2 = sub2 % 7;
            }
            drawImageRegion(itemIcons[group2], centerX - 75, centerY - 72 + 48 - 19 + 10, 16, 16, 17 * sub2, 17 * dr);
            if (GameData.itemInfo[type][14] != 0) {
                drawImageRegion(cursorImage, centerX - 75 - 5, centerY - 72 + 48 - 19 + 15 + 10 + 5, 22, 10, 0, 0);
                drawNumber(GameData.itemInfo[type][14], centerX - 75 - 5 + 19 + 10, centerY - 72 + 48 - 19 + 15 + 10 + 5, 0);
            }
            graphics.setColor(0xffffff);
            if (GameData.itemSlots[game.baseIndex - 1 + game.pageIndex * 7 + game.cursorCol * 7 + game.cursor][2] != 111) {
                graphics.drawString(game.lookupItemText(type) + "(+" + GameData.itemSlots[game.baseIndex - 1 + game.pageIndex * 7 + game.cursorCol * 7 + game.cursor][2] + ")", centerX + 10, centerY - 72 + 48 - 16 + 10, Graphics.HCENTER | Graphics.TOP);
            } else {
                graphics.drawString(game.lookupItemText(type), centerX + 10, centerY - 72 + 48 - 16 + 10, Graphics.HCENTER | Graphics.TOP);
            }
            graphics.setColor(0xED145B);
            graphics.drawString("\u8981\u4e22\u5f03\u9009\u62e9", centerX, centerY - 72 + 60 + 10, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("\u7684\u7269\u54c1\u5417\uff1f", centerX, centerY - 72 + 60 + 20 + 10, Graphics.HCENTER | Graphics.TOP);
            graphics.drawImage(backButtonImage, centerX - 70, centerY + 45, 0);
        }
        if (game.delay != 14) {
            if (game.cursorRow == 0) {
                graphics.drawImage(selectedImage, centerX + 35, centerY + 116, Graphics.TOP | Graphics.LEFT);
            } else {
                graphics.drawImage(selectedImage, centerX - 72, centerY + 116, Graphics.TOP | Graphics.LEFT);
            }
        }
        // In category 0 the footer is built from two regions of buttonImages2[2]. The other
        // categories use backButtonImage when game.delay is 14, otherwise footerImage.
        if (game.cursorRow == 0) {
            drawImageRegion(buttonImages2[2], centerX - 72, centerY + 116, 23, 12, 0, 52);
            drawImageRegion(buttonImages2[2], centerX - 48, centerY + 116, 41, 13, 25, 0);
        } else {
            if (game.delay == 14) {
                graphics.drawImage(backButtonImage, centerX - 72, centerY + 116, 0);
            } else {
                graphics.drawImage(footerImage, centerX + 11 + 40, centerY + 116, 0);
            }
        }
    }

// ---------------------------------------------------------------------------
// item detail: icon, name and stat table of the selected item
// ---------------------------------------------------------------------------

    void drawItemDetail() {
        // Shows one item's icon, name and stat table over the same framed panel as the grid.
        drawWorld();
        drawExpandedMenu(1);
        graphics.setColor(0xFFFFFF);
        graphics.drawString("\u7269\u54c1\u8be6\u60c5", centerX, centerY - 72 + 4, Graphics.HCENTER | Graphics.TOP);
        for (int i = 0; i < 160; i++) {
            drawImageRegion(barImages[1], centerX - 60 + 5 + i - 25, centerY - 72 + 48 + 5, 1, 57, 1, 0);
        }
        graphics.setColor(0xffffff);
        graphics.fillRect(centerX - 60 + 5 - 25, centerY - 72 + 48 + 57 + 5, 160, 40);
        graphics.setColor(0x000000);
        graphics.drawRect(centerX - 60 + 4 - 25, centerY - 72 + 47 + 5, 161, 98);
        int dr = 0;
        int idx = 0;
        // The item's index depends on game.delay. When delay is 14, the index comes from a block
        // starting at slot 30 with 3 slots per row; for example, cursorRow 1 and cursorCol 2 give
        // slot 35. When delay is 71 or 44, it uses the same grid index as drawItemGrid. Any other
        // delay leaves idx at 0.
        if ((game.delay == 14)) {
            idx = 30 + game.cursorRow * 3 + game.cursorCol;
        } else if ((game.delay == 71 || game.delay == 44)) {
            idx = game.baseIndex - 1 + game.pageIndex * 7 + game.cursorCol * 7 + game.cursor;
        }
        byte type = GameData.itemSlots[idx][0];
        // Retrieve sub-index and group
        int group3 = GameData.itemInfo[type][13] / 100;
        int sub3 = GameData.itemInfo[type][13] % 100;
        dr = 0;
        if (group3 == 1) {
            dr = sub3 / 7;
            sub3 = sub3 % 7;
        }
        drawImageRegion(itemIcons[group3], centerX - 70 - 5, centerY - 72 + 48 - 24, 16, 16, 17 * sub3, 17 * dr);
        if (GameData.itemInfo[type][14] != 0) {
            drawImageRegion(cursorImage, centerX - 70 - 10, centerY - 72 + 48 - 24 + 15 + 2, 22, 10, 0, 0);
            drawNumber(GameData.itemInfo[type][14], centerX - 70 - 5 + 19 + 10 - 10, centerY - 72 + 48 - 24 + 15 + 2, 0);
        }
        graphics.setColor(0xffffff);
        if (GameData.itemSlots[idx][2] != 111) {
            graphics.drawString(game.lookupItemText(type) + "(+" + GameData.itemSlots[idx][2] + ")", centerX - 50 - 5, centerY - 72 + 48 - 21, Graphics.TOP | Graphics.LEFT);
        } else {
            graphics.drawString(game.lookupItemText(type), centerX - 50 - 5, centerY - 72 + 48 - 21, Graphics.TOP | Graphics.LEFT);
        }
        // Types 86, 87 and 88 show no stat table. They show one percentage line instead, with 30,
        // 50 and 80 respectively.
        if (type != 86 && type != 87 && type != 88) {

            drawImageRegion(frameImage3, centerX - 60 + 9 - 20, centerY - 72 + 52 + 10 + 5, 37, 13, 28, 54);
            // Stats 0 and 1 form a pair drawn as "first, separator, second", and the same holds
            // for stats 2 and 3. Each pair is shown only when its first value is nonzero, while
            // the label image is always drawn. Rows of the table are 15 pixels apart.
            if (game.getItemStat(idx, 0) != 0) {
                drawNumber(game.getItemStat(idx, 0), centerX - 60 + 9 + 36 - 5, centerY - 72 + 53 + 10 + 5, 0);
                drawImageRegion(cursorImage, centerX - 60 + 9 + 36 + 6 - 5, centerY - 72 + 55 + 10 + 5, 8, 5, 8, 24);
                drawNumber(game.getItemStat(idx, 1), centerX - 60 + 9 + 36 + 19 - 5, centerY - 72 + 53 + 10 + 5, 0);
            }
            drawImageRegion(frameImage3, centerX + 18 + 10, centerY - 72 + 52 + 10 + 5, 26, 11, 28, 0);
            if (game.getItemStat(idx, 7) != 0) {
                drawNumber(game.getItemStat(idx, 7), centerX + 46 + 10, centerY - 72 + 53 + 10 + 5, 0);
            }
            drawImageRegion(frameImage3, centerX - 60 + 9 - 20, centerY - 72 + 52 + 15 + 10 + 5, 48, 13, 0, 26);
            if (game.getItemStat(idx, 2) != 0) {
                drawNumber(game.getItemStat(idx, 2), centerX - 60 + 9 + 36 - 5, centerY - 72 + 53 + 15 + 10 + 5, 0);
                drawImageRegion(cursorImage, centerX - 60 + 9 + 36 + 6 - 5, centerY - 72 + 55 + 15 + 10 + 5, 8, 5, 8, 24);
                drawNumber(game.getItemStat(idx, 3), centerX - 60 + 9 + 36 + 19 - 5, centerY - 72 + 53 + 15 + 10 + 5, 0);
            }
            drawImageRegion(frameImage3, centerX + 18 + 10, centerY - 72 + 52 + 15 + 10 + 5, 25, 12, 29, 12);
            if (game.getItemStat(idx, 8) != 0) {
                drawNumber(game.getItemStat(idx, 8), centerX + 46 + 10, centerY - 72 + 53 + 15 + 10 + 5, 0);
            }
            drawImageRegion(frameImage3, centerX - 60 + 9 - 20, centerY - 72 + 52 + 30 + 10 + 5, 48, 13, 0, 40);
            if (game.getItemStat(idx, 4) != 0) {
                drawNumber(game.getItemStat(idx, 4), centerX - 60 + 9 + 36 - 5, centerY - 72 + 53 + 30 + 10 + 5, 0);
                drawImageRegion(cursorImage, centerX - 60 + 9 + 36 + 6 - 5, centerY - 72 + 53 + 30 + 10 + 5, 9, 8, 38, 2);
            }
            drawImageRegion(frameImage3, centerX + 18 + 10, centerY - 72 + 52 + 30 + 10 + 5, 23, 11, 0, 0);
            if (game.getItemStat(idx, 5) != 0) {
                drawNumber(game.getItemStat(idx, 5), centerX + 46 + 10, centerY - 72 + 53 + 30 + 10 + 5, 0);
            }

            drawImageRegion(frameImage3, centerX - 60 + 9 - 20, centerY - 72 + 52 + 45 + 10 + 5, 24, 14, 29, 67);
            if (game.getItemStat(idx, 9) != 0) {
                drawNumber(game.getItemStat(idx, 9), centerX - 60 + 9 + 32 - 10, centerY - 72 + 53 + 45 + 10 + 5, 0);
                drawImageRegion(cursorImage, centerX - 60 + 9 + 32 + 6 - 10, centerY - 72 + 53 + 45 + 10 + 5, 9, 8, 38, 2);
            }
            drawImageRegion(frameImage3, centerX + 18 + 10, centerY - 72 + 52 + 45 + 10 + 5, 23, 13, 0, 12);
            if (game.getItemStat(idx, 6) != 0) {
                drawNumber(game.getItemStat(idx, 6), centerX + 46 + 10, centerY - 72 + 53 + 45 + 10 + 5, 0);
            }

            drawImageRegion(frameImage3, centerX - 60 + 9 - 20, centerY - 72 + 52 + 60 + 10 + 5, 23, 13, 0, 68);
            if (game.getItemStat(idx, 10) != 0) {
                drawNumber(game.getItemStat(idx, 10), centerX - 60 + 9 + 32 - 10, centerY - 72 + 53 + 60 + 10 + 5, 0);
                drawImageRegion(cursorImage, centerX - 60 + 9 + 32 + 6 - 10, centerY - 72 + 53 + 60 + 10 + 5, 9, 8, 38, 2);
            }
            drawImageRegion(frameImage3, centerX - 1 + 10 + 20, centerY - 72 + 52 + 60 + 10 + 5, 23, 12, 0, 82);
            if (game.getItemStat(idx, 11) != 0) {
                drawNumber(game.getItemStat(idx, 11), centerX + 38 + 10 + 10, centerY - 72 + 53 + 60 + 10 + 5, 0);
                drawImageRegion(cursorImage, centerX + 38 + 6 + 10 + 10, centerY - 72 + 53 + 60 + 10 + 5, 9, 8, 38, 2);
            }
        } else {
            graphics.setColor(0x000000);
            graphics.drawString("\u4f24\u5bb3\u51cf\u514d" + (type == 86 ? 30 : (type == 87 ? 50 : 80)) + "%", centerX, centerY - 72 + 52 + 10 + 10 + 5, Graphics.TOP | Graphics.HCENTER);
        }

        // This is the same discard confirmation as in the grid. It uses the idx chosen above, so
        // it follows the same delay rules.
        if (game.elapsed != 0) {
            drawFramedBox(160, 100, 10);
            int group2 = GameData.itemInfo[type][13] / 100;
            int sub2 = GameData.itemInfo[type][13] % 100;
            dr = 0;
            if (group2 == 1) {
                dr = sub2 / 7;
                sub2 = sub2 % 7;
            }
            drawImageRegion(itemIcons[group2], centerX - 70, centerY - 72 + 48 - 19 + 10, 16, 16, 17 * sub2, 17 * dr);
            if (GameData.itemInfo[type][14] != 0) {
                drawImageRegion(cursorImage, centerX - 70 - 5, centerY - 72 + 48 - 19 + 15 + 10, 13, 8, 0, 0);
                drawNumber(GameData.itemInfo[type][14], centerX - 70 - 5 + 19, centerY - 72 + 48 - 19 + 15 + 10, 0);
            }
            graphics.setColor(0xffffff);
            if (GameData.itemSlots[idx][2] != 111) {
                graphics.drawString(game.lookupItemText(type) + "(+" + GameData.itemSlots[idx][2] + ")", centerX - 55, centerY - 72 + 48 - 16 + 10, Graphics.TOP | Graphics.LEFT);
            } else {
                graphics.drawString(game.lookupItemText(type), centerX - 55, centerY - 72 + 48 - 16 + 10, Graphics.TOP | Graphics.LEFT);
            }
            graphics.setColor(0xED145B);
            graphics.drawString("\u8981\u4e22\u5f03\u9009\u62e9", centerX, centerY - 72 + 60 + 10, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("\u7684\u7269\u54c1\u5417\uff1f", centerX, centerY - 72 + 60 + 20 + 10, Graphics.HCENTER | Graphics.TOP);
            graphics.drawImage(backButtonImage, centerX - 70, centerY + 45, 0);
        }
        // The footer drawn here depends on phase and delay together. delay 14 gets the two-part
        // footer, while any case that is neither this one nor delay 14 shows only the back button.
        if (game.phase != 14 && game.delay == 71) {
            graphics.drawImage(selectedImage, centerX - 72, centerY + 116, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(footerImage, centerX + 11 + 40, centerY + 116, 0);
        } else if ((game.delay == 14)) {
            drawImageRegion(buttonImages2[2], centerX - 72, centerY + 116, 25, 12, 24, 52);
            drawImageRegion(buttonImages2[2], centerX - 48, centerY + 116, 41, 13, 25, 0);
        } else {
            graphics.drawImage(backButtonImage, centerX - 72, centerY + 116, 0);
        }
    }

}
