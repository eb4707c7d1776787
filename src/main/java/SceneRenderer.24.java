import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the game's screens into graphics, placing everything relative to centerX and centerY.
 * State is read from game and GameData, and several screens write state back while drawing. Text
 * anchors follow the lcdui Graphics constants: 17 is TOP|HCENTER and 20 is TOP|LEFT.
 */
public class SceneRenderer {

    public int lineHeight;
    Image[] caseImages;
    static final int DEFAULT_STATE = 0;

    Image panelImage;

    Image[] digitImages = new Image[4];

    Image[] dialogFrames = new Image[4];

    Image[] buttonImages2 = new Image[3];

    Image[] itemIcons = new Image[5];

    Image[] iconImages = new Image[47];
    Image[] fontImages = new Image[13];

    Image[] slotIcons = new Image[25];

    Image[] badgeImages = new Image[18];
    Image[] altBadgeImages = new Image[18];
    Image[] slotImages = new Image[13];

    Image[] effectImages = new Image[15];
    Image[] edgeImages = new Image[3];


    Image frameImage4;
    Image[] barImages = new Image[2];
    Image frameImage3;
    Image cursorImage;
    Image borderImage;
    Image tabImage;
    Image labelImage;

    Image bulletImage;
    Image fireImage;
    Image highlightImage;

    Image[] charImages;

    Image[] itemKeys;

    Image selectedImage;

    Image bannerImage;

    Image footerImage;

    Image backButtonImage;

    Graphics graphics;
  int centerX;
  int centerY;

    int animCounter = 0;
    int cursorRow = 0;
    int animationTick = 0;
    public int mode = DEFAULT_STATE;
    public int hoverIndex = 0;
  boolean dirty = false;
  EnemyAi game;
    void drawBoulderHint() {
        // The table is indexed [game.cursor][game.cursorRow], and its rows have different lengths.
        // cursorRow must stay inside its row: up to 3 for row 0 and up to 4 for rows 1 and 2.
        // Leading empty entries draw as blank text.
        String[][] skillNames = new String[][]{
                {"", "迅影连杀", "凤翅天翔", "降魔斩"},
                {"", "", "唤雷术", "暴风雪", "怒雷强击"},
                {"", "", "生命分流", "治疗祷言", "飓风术"}
        };

        paintScene();
        drawFooter();
        drawFramedBox(120, 130, 0);
        graphics.setColor(0xFFFFFF);
        graphics.drawString(skillNames[game.cursor][game.cursorRow], centerX, centerY - 30, 17);
        graphics.drawString("请利用技能破坏", centerX, centerY - 15, 17);
        graphics.drawString("岩石！", centerX, centerY, 17);
        graphics.drawImage(backButtonImage, centerX - 50, centerY + 50, 0);
    }
    void drawMessage() {
        // The HUD is drawn only once its font images are loaded. Before that, the box is drawn
        // over whatever is already on screen.
        if (fontImages[0] != null) {
            drawHud();
        }

        drawFramedBox(120, 130, 0);

        // The message holds segments that start with markers "N$", and elapsed picks segment N.
        // The start skips the marker: 2 chars for "3$", 3 chars for "12$". The next marker
        // "(N+1)$" must exist. Otherwise indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        int start = game.message.indexOf(game.elapsed + "$") + (game.elapsed > 9 ? 3 : 2);
        int end = game.message.indexOf((game.elapsed + 1) + "$");
        String text = game.message.substring(start, end);
        drawWrappedText(text, 100, centerX - 53, centerY - 55, 0xFFFFFF, 20, 20);
        graphics.drawImage(backButtonImage, centerX - 50, centerY + 48, 0);


    }


    void drawItemObtained() {

        if (fontImages[0] != null) {
            drawHud();
        }

        drawFramedBox(160, 150, 10);

        if (game.cursor == 0) {
            graphics.setColor(0xFFFFFF);
            graphics.drawString("获得物品", centerX, centerY - 40, 17);

            graphics.setColor(0xFFB2C6);
            int offsetY = 20;
            graphics.drawString("[" + game.lookupItemText(game.lastKey) + "]", centerX, centerY - 40 + 20 + offsetY, 17);
        } else {
            graphics.setColor(0xFFFFFF);
            graphics.drawString("空间不足，无法", centerX, centerY - 40, 17);
            graphics.drawString("存储获得的", centerX, centerY - 40 + 20, 17);
            graphics.drawString("物品", centerX, centerY - 40 + 40, 17);
        }

        graphics.drawImage(backButtonImage, centerX - 70, centerY + 60, 0);
    }

    void drawResultPanel() {
        int spacingX;
        int spacingY;

        if (fontImages[0] != null) {
            drawHud();
        }

        drawFramedBox(120, 130, 0);
        // elapsed selects which result view is drawn: 0 gain, 1 skill learned, 2 loss, 3 start
        // prompt.
        if (game.elapsed == 0) {
            spacingX = 47;
            spacingY = 2;
            for (int i = 0; i < 3; i++) {
                if (GameData.unlocked[i] == 1) {
                    spacingY = 2 + i * 30;
                    drawImageRegion(dialogFrames[i], centerX - 35 - 9, centerY - 56 + i * 30, 18, 22, 0, 0);
                    drawImageRegion(cursorImage, centerX - 60 + 47, centerY - 56 + 2 + i * 30, 22, 10, 0, 0);
                    drawNumber(GameData.levels[i], centerX - 60 + spacingX + 15 + 10, centerY - 56 + 2 + i * 30, 1);

                    drawImageRegion(frameImage3, centerX - 60 + spacingX, centerY - 56 + 2 + 12 + i * 30, 23, 12, 0, 55);
                    // This is the percentage of experience toward the next level, where the
                    // requirement is 10*L*L + 2*L. For L=3 the requirement is 96, so 48 experience
                    // gives 4800/96 = 50. A level of 0 makes the divisor 0 and throws
                    // ArithmeticException.
                    int hpPercent = (GameData.experience[i] * 100) / (10 * (GameData.levels[i] * GameData.levels[i]) + 2 * GameData.levels[i]);
                    drawNumber(hpPercent, centerX - 60 + spacingX + 20 + 10, centerY - 56 + spacingY + 11 + 2, 0);
                    drawImageRegion(cursorImage, centerX - 60 + spacingX + 20 + 16, centerY - 56 + spacingY + 11 + 2, 6, 8, 33, 2);
                    drawNumber(100, centerX - 60 + spacingX + 20 + 16 + 17, centerY - 56 + spacingY + 11 + 2, 0);
                    if (game.colorCodes[i] == 1 && frameImage4 != null) {
                        // blink alternates between two frames stacked vertically in frameImage4:
                        // 13 px high at y 0, and 12 px high at y 13.
                        drawImageRegion(frameImage4, centerX - 35 - 9 - 6, centerY - 56 - 3 + i * 30, 30, game.blink ? 13 : 12, 0, game.blink ? 0 : 13);
                    }
                }
            }

            drawImageRegion(cursorImage, centerX - 57 + 15, centerY + 32, 10, 10, 15, 11);
            graphics.setColor(0xFFFFFF);
            graphics.drawString(game.delay2 + "入手", centerX - 57 + 15 + 12, centerY - 2 + 32, 20);

            graphics.drawImage(backButtonImage, centerX - 50, centerY + 48, 0);
            // This runs on every repaint while the panel is shown, not once. The state is
            // reassigned and the image is reloaded each frame.
            if (game.canScroll && !game.endOfScenario) {
                game.level2.states[game.targetMonster] = game.level2.clearedState;
                game.level2.images[game.targetMonster] = game.imageLoader.loadImage(game.level2.imageNames[game.targetMonster]);
            }

        } else if (game.elapsed == 1) {
            String[][] skillNames = new String[][]{
                    {"", "迅影连杀", "凤翅天翔", "降魔斩"},
                    {"", "", "唤雷术", "暴风雪", "怒雷强击"},
                    {"", "", "生命分流", "治疗祷言", "飓风术"}
            };

            drawImageRegion(dialogFrames[game.cursor], centerX - 8, centerY - 43, 17, 22, 0, 0);


            drawImageRegion(cursorImage, centerX + 35 - 35 - 13, centerY - 43 + 20, 22, 10, 0, 0);
            drawNumber(GameData.levels[game.cursor], centerX + 35 - 35 - 13 + 15 + 10, centerY - 43 + 20, 1);


            graphics.setColor(0xFFFFFF);
            graphics.drawString(skillNames[game.cursor][game.cursorRow], centerX, centerY - 10, 17);
            graphics.drawString("获得了该技能!", centerX, centerY + 5, 17);
            graphics.drawImage(backButtonImage, centerX - 50, centerY + 48, 0);
        } else if (game.elapsed == 2) {
            spacingX = 47;
            spacingY = 2;
            for (int i = 0; i < 3; i++) {
                if (GameData.unlocked[i] == 1) {
                    spacingY = 2 + i * 30;

                    drawImageRegion(dialogFrames[i], centerX - 35 - 9, centerY - 56 + i * 30, 18, 22, 0, 0);
                    drawImageRegion(cursorImage, centerX - 60 + spacingX, centerY - 56 + 2 + i * 30, 22, 10, 0, 0);
                    drawNumber(GameData.levels[i], centerX - 60 + spacingX + 15 + 10, centerY - 56 + 2 + i * 30, 1);

                    drawImageRegion(frameImage3, centerX - 60 + spacingX, centerY - 56 + 2 + 12 + i * 30, 23, 12, 0, 55);
                    int hp = (GameData.experience[i] * 100) / (10 * (GameData.levels[i] * GameData.levels[i]) + 2 * GameData.levels[i]);
                    drawNumber(hp, centerX - 60 + spacingX + 20 + 10, centerY - 56 + spacingY + 13, 0);
                    drawImageRegion(cursorImage, centerX - 60 + spacingX + 20 + 16, centerY - 56 + spacingY + 11 + 2, 6, 8, 33, 2);
                    drawNumber(100, centerX - 60 + spacingX + 20 + 16 + 9 + 8, centerY - 56 + spacingY + 11 + 2, 0);
                }
            }

            // delay2 of 0 shows the "gone" message. 99 is displayed as a loss of 0.
            if (game.delay2 == 0) {
                graphics.setColor(0xFFFFFF);
                graphics.drawString("经验消失", centerX, centerY - 2 + 32, 17);
            } else {
                drawImageRegion(cursorImage, centerX - 57 + 15, centerY + 32, 10, 10, 15, 11);
                graphics.setColor(0xFFFFFF);
                if (game.delay2 == 99) {
                    graphics.drawString("0损失", centerX - 57 + 15 + 12, centerY - 2 + 32, 20);
                } else {
                    graphics.drawString(game.delay2 + "损失", centerX - 57 + 15 + 12, centerY - 2 + 32, 20);
                }
            }
            graphics.drawImage(backButtonImage, centerX - 50, centerY + 48, 0);
            // Like the gain view, this writes the defeat flag on every repaint.
            if (game.canScroll && !game.endOfScenario) {
                game.level2.flags[game.targetMonster] = game.level2.defeatFlag;
            }
        } else if (game.elapsed == 3) {
            graphics.setColor(0xFFFFFF);
            graphics.drawString("现在", centerX, centerY - 45, 17);
            graphics.drawString("要开始吗？接招吧。", centerX, centerY - 30, 17);
        }
    }
    void drawItemBag() {
        drawHud();

        drawExpandedMenu(1);

        int slotX = centerX - 60 + 5;
        int slotY = centerY - 72 + 22 + 5;
        drawImageRegion(tabImage, slotX, slotY, 14, 14, 28, 0);
        drawImageRegion(tabImage, centerX - 60 + 5 + 16, centerY - 72 + 22 + 5, 14, 14, 42, 0);
        drawImageRegion(tabImage, centerX - 60 + 5 + 32, centerY - 72 + 22 + 5, 14, 14, 56, 0);
        drawImageRegion(tabImage, slotX, slotY, 14, 14, 28, 14);
        drawImageRegion(labelImage, centerX - 60 + 5 - 5, centerY - 72 + 22 + 15 + 5, 23, 11, 0, 22);
        if (game.cursor == 0) {
            drawImageRegion(cursorImage, centerX - 36, centerY - 72 + 9, 3, 6, 36, 10);
            drawImageRegion(cursorImage, centerX + 33, centerY - 72 + 9, 3, 6, 39, 10);
        }

        graphics.setColor(0xFFFFFF);
        graphics.drawString("物品", centerX, centerY - 72 + 4, 17);

        // A single 1-px source column is drawn 160 times, which stretches the bar texture across
        // 160 px.
        for (int x = 0; x < 160; x++) {
            drawImageRegion(barImages[1], centerX - 60 + 7 + x - 20 - 7, centerY - 72 + 32 + 13 + 10, 1, 49, 1, 0);
        }

        graphics.setColor(0);
        graphics.drawRect(centerX - 60 + 6 - 20 - 7, centerY - 72 + 32 + 12 + 10, 161, 50);

        if (game.cursor == 1) {
            graphics.setColor(0x6DB6FF);
            graphics.fillRect(centerX - 60 + 7 - 20 - 7, centerY - 72 + 48 - 1 + game.cursorRow * 15 + 10, 160, 18);
        }

        graphics.setColor(0);
        graphics.drawString("消耗品", centerX - 60 + 10 + 10, centerY - 72 + 48 + 10, 20);

        graphics.setColor(0x9292AA);
        graphics.fillRect(centerX - 60 + 7 - 20 - 7, centerY - 72 + 98 + 5 + 10, 160, 23);

        graphics.setColor(0);
        graphics.drawRect(centerX - 60 + 6 - 20 - 7, centerY - 72 + 97 + 5 + 10, 160, 24);
        graphics.drawString("背包", centerX - 60 + 7 + 32, centerY - 72 + 107 + 10, 17);

        // The three countItemRange results are summed and shown against a fixed capacity of 30.
        int leftCount = game.countItemRange(0, 0, 0) + game.countItemRange(1, 0, 0) + game.countItemRange(2, 0, 0);
        drawNumber(leftCount, centerX - 60 + 68, centerY - 72 + 110 + 10, 0);
        drawImageRegion(cursorImage, centerX - 60 + 68 + 8, centerY - 72 + 110 + 10, 6, 8, 33, 2);
        drawNumber(30, centerX - 60 + 68 + 8 + 13, centerY - 72 + 110 + 10, 0);

        if (game.cursor == 1) {
            drawImageRegion(cursorImage, centerX - 60 + 4, centerY - 72 + 41 + 15 * game.cursorRow + 10, 15, 12, 0, 12);
        }

        drawImageRegion(cursorImage, centerX - 72, centerY + 118, 10, 10, 15, 11);
        drawNumber(GameData.money, centerX - 61, centerY + 119, 1);
        graphics.drawImage(footerImage, centerX + 11 + 40, centerY + 116, 0);
    }

    void drawConsumeItems() {
        int totalItems;
        drawHud();

        drawExpandedMenu(1);

        graphics.setColor(0xFFFFFF);
        graphics.drawString("消耗物品", centerX, centerY - 72 + 4, 17);

        for (int x = 0; x < 160; x++) {
            drawImageRegion(barImages[1], centerX - 60 + 7 + x - 20 - 7, centerY - 72 + 47 + 45 + 10, 1, 34, 1, 20);
        }

        graphics.setColor(0xFFFFFF);
        graphics.fillRect(centerX - 80, centerY - 72 + 47 + 45 + 10 + 34, 160, 20);

        graphics.setColor(0);
        graphics.drawRect(centerX - 60 + 6 - 20 - 7, centerY - 72 + 47 + 44 + 10, 161, 55);

        graphics.setColor(0x49AA);
        graphics.drawLine(centerX - 60 + 7 + 4 - 22, centerY - 72 + 47 + 61 + 10 + 10, centerX - 60 + 7 + 4 + 98 + 22, centerY - 72 + 47 + 61 + 20);

        int itemsPerPage = 7;
        // The grid shows 7 icons per row and up to 3 rows. pageCount is the index of the last row,
        // and pageIndex scrolls by whole rows. For itemCount 17, pageCount is 2 and remainder is
        // 3. With pageIndex 0, rows 0 and 1 hold 7 icons and row 2 holds 3.
        int pageCount = (game.itemCount - 1) / itemsPerPage;
        int remainder = game.itemCount % itemsPerPage;

        if (game.itemCount != 0) {
            for (int row = 0; row < 3; row++) {
                int rowsAvailable = pageCount - game.pageIndex;
                // A remainder of 0 means the last row is full, so it still gets 7 icons. For
                // example, 14 items gives rows of 7 and 7.
                totalItems = ((row != rowsAvailable) ? itemsPerPage : ((remainder != 0) ? remainder : itemsPerPage));

                for (int col = 0; col < totalItems; col++) {
                    // baseIndex is 1-based. The slot is baseIndex-1 + (pageIndex+row)*7 + col.
                    int itemId = GameData.inventory[(game.baseIndex - 1 + game.pageIndex * itemsPerPage + row * itemsPerPage + col)][0];
                    // 111 is treated as "no entry". The icon is skipped here, and the "(+n)"
                    // suffix is skipped below.
                    if (itemId != 111) {
                        // itemTable[id][13] packs an icon sheet and a cell as sheet*100 + cell.
                        // Sheet 1 wraps at 7 columns, so 112 gives sheet 1, row 1, column 5. The
                        // sheet must be below 5, the length of itemIcons.
                        int world = GameData.itemTable[itemId][13] / 100;
                        int subId = GameData.itemTable[itemId][13] % 100;
                        int count = GameData.inventory[(game.baseIndex - 1 + game.pageIndex * itemsPerPage + row * itemsPerPage + col)][1];

                        int spriteRow = 0;

                        if (world == 1) {
                            spriteRow = subId / 7;
                            subId %= 7;
                        }

                        // Cells are 17 px apart and 16 px wide, which leaves a 1-px gutter in the
                        // sheet.
                        drawImageRegion(itemIcons[world], centerX - 50 + 18 * col - 7 - 11, centerY - 41 + row * 18 + 10, 16, 16, 17 * subId, 17 * spriteRow);
                    }
                }
                // The loop stops after the last row, so rows past the final item are never read.
                if (row == pageCount - game.pageIndex)
                    break;
            }

            // If the cursor points past the last item, it snaps to the last item, and game.cursor
            // is written back so later input starts there. For 17 items, row 2 column 5 gives
            // offset 19, which becomes offset 16 with cursor 2.
            int index = (game.baseIndex - 1) + game.pageIndex * itemsPerPage + game.cursorCol * itemsPerPage + game.cursor;
            if (index - (game.baseIndex - 1) > game.itemCount - 1) {
                index = game.itemCount - 1 + (game.baseIndex - 1);
                game.cursor = remainder - 1;
            }
            byte idx2 = GameData.inventory[index][0];
            graphics.setColor(0xFF);
            // When cursorRow is 1, the name is left-aligned and followed by the level value.
            // Otherwise it is centered and followed by the count.
            if (game.cursorRow == 1) {
                if (GameData.inventory[index][2] != 111) {
                    graphics.drawString(game.lookupItemText(idx2) + "(+" + GameData.inventory[index][2] + ")", centerX - 45, centerY - 72 + 47 + 47 + 10, 20);
                } else {
                    graphics.drawString(game.lookupItemText(idx2), centerX - 45, centerY - 72 + 47 + 47 + 10, 20);
                }
                if (GameData.itemTable[idx2][14] != 0) {
                    drawImageRegion(cursorImage, centerX + 20, centerY - 72 + 47 + 47 + 5 + 10, 22, 10, 0, 0);
                    drawNumber(GameData.itemTable[idx2][14], centerX + 20 + 19 + 10, centerY - 72 + 47 + 47 + 5 + 10, 0);
                }
            } else {
                if (GameData.inventory[index][2] != 111) {
                    graphics.drawString(game.lookupItemText(idx2) + "(+" + GameData.inventory[index][2] + ")" + "x" + GameData.inventory[index][1], centerX, centerY - 72 + 47 + 47 + 10, 17);
                } else {
                    graphics.drawString(game.lookupItemText(idx2) + "x" + GameData.inventory[index][1], centerX, centerY - 72 + 47 + 47 + 10, 17);
                }
            }

            // The effect line depends on the item id. Ids 0–2 show stat 5, ids 3–6 show stat 6,
            // and ids 7 and 8 show text only.
            if (idx2 >= 0 && idx2 <= 2) {
                graphics.setColor(0xCD0000);
                graphics.drawString("恢复生命值:", centerX - 52, centerY - 72 + 47 + 47 + 16 + 20, 20);
                graphics.setColor(0);

                graphics.drawString("" + game.getItemStat(index, 5), centerX + 38, centerY - 72 + 47 + 47 + 16 + 20, 20);
            } else if (idx2 >= 3 && idx2 <= 5) {
                graphics.setColor(0xCD0000);
                graphics.drawString("恢复内力值:", centerX - 52, centerY - 72 + 47 + 47 + 16 + 20, 20);
                graphics.setColor(0);
                graphics.drawString("" + game.getItemStat(index, 6), centerX + 38, centerY - 72 + 47 + 47 + 16 + 20, 20);
            } else if (idx2 == 6) {
                graphics.setColor(0xCD0000);
                graphics.drawString("恢复生命，内力值:", centerX - 62 - 16, centerY - 72 + 47 + 47 + 16 + 20, 20);
                graphics.setColor(0);
                graphics.drawString("" + game.getItemStat(index, 6), centerX + 38 + 18, centerY - 72 + 47 + 47 + 16 + 20, 20);
            } else if (idx2 == 7) {
                graphics.setColor(0xCD0000);
                graphics.drawString("恢复意识", centerX, centerY - 72 + 47 + 47 + 16 + 20, 17);
            } else if (idx2 == 8) {
                graphics.setColor(0xCD0000);
                graphics.drawString("回村子", centerX, centerY - 72 + 47 + 47 + 16 + 20, 17);
            }
        }
        // Four 6x6 corner pieces frame the selected cell. Offsets 0 and 14 on an 18-px pitch give
        // a 20x20 frame around the 16x16 icon.
        drawImageRegion(cursorImage, centerX - 50 - 2 + 18 * game.cursor - 7 - 11, centerY - 37 - 4 - 2 + 10 + 18 * game.cursorCol, 6, 6, 16, 21);
        drawImageRegion(cursorImage, centerX - 50 - 2 + 14 + 18 * game.cursor - 7 - 11, centerY - 37 - 4 - 2 + 10 + 18 * game.cursorCol, 6, 6, 22, 21);
        drawImageRegion(cursorImage, centerX - 50 - 2 + 18 * game.cursor - 7 - 11, centerY - 37 - 4 - 2 + 10 + 14 + 18 * game.cursorCol, 6, 6, 16, 27);
        drawImageRegion(cursorImage, centerX - 50 - 2 + 14 + 18 * game.cursor - 7 - 11, centerY - 37 - 4 - 2 + 10 + 14 + 18 * game.cursorCol, 6, 6, 22, 27);

        drawImageRegion(buttonImages2[2], centerX - 72, centerY + 116, 23, 12, 0, 52);
        drawImageRegion(buttonImages2[2], centerX - 48, centerY + 116, 41, 13, 25, 0);
    }


    void drawMartialArts() {
        drawHud();
        drawExpandedMenu(1);

        int SLOT_WIDTH = 31;
        int SLOT_HEIGHT = 27;

        int slotX = centerX - 60 + 5;
        int slotY = centerY - 72 + 22 + 5;

        drawImageRegion(tabImage, slotX, slotY, 14, 14, 28, 0);
        drawImageRegion(tabImage, slotX + 16, slotY, 14, 14, 42, 0);
        drawImageRegion(tabImage, slotX + 32, slotY, 14, 14, 56, 0);
        drawImageRegion(tabImage, slotX + 16, slotY, 14, 14, 42, 14);

        drawImageRegion(labelImage, centerX - 60 + 5 - 7 + 16, centerY - 72 + 22 + 15 + 5, 22, 11, 0, 33);

        if (game.cursor == 0) {
            drawImageRegion(cursorImage, centerX - 36, centerY - 72 + 9, 3, 6, 36, 10);
            drawImageRegion(cursorImage, centerX + 33, centerY - 72 + 9, 3, 6, 39, 10);
        }

        graphics.setColor(0xffffff);
        graphics.drawString("武功", centerX, centerY - 72 + 4, 17);

        for (int x = 0; x < 160; x++) {
            drawImageRegion(barImages[1], centerX - 60 + 7 + x - 20 - 7, (centerY - 72 + 32 + 13 + 10), 1, 57, 1, 0);
        }

        graphics.setColor(0xFFFFFF);
        graphics.fillRect(centerX - 60 + 7 - 20 - 7, (centerY - 72 + 45 + 57 + 10), 160, 57);

        graphics.setColor(0);
        graphics.drawRect(centerX - 60 + 6 - 20 - 7, (centerY - 72 + 32 + 12 + 10), 161, 115);

        //选择
        if (game.cursor == 1) {
            graphics.setColor(0x6DB6FF);
            // The highlight uses a 36-px row pitch, matching the character rows drawn below.
            graphics.fillRect(centerX - 60 + 7 - 20 - 7, centerY - 72 + 45 + 36 * game.cursorRow + 10, 160, 35);
            graphics.setColor(0XFFFF);

            graphics.drawRect(centerX - 60 + 7 - 20 - 7, centerY - 72 + 45 + 36 * game.cursorRow + 10, 159, 34);
        }

        graphics.setColor(0x49AA);
        graphics.drawLine(centerX - 60 + 9 - 22, centerY - 72 + 44 + 36 + 10, centerX - 60 + 9 + 101 + 22, centerY - 72 + 44 + 36 + 10);
        graphics.drawLine(centerX - 60 + 9 - 22, centerY - 72 + 44 + 36 + 36 + 10, centerX - 60 + 9 + 101 + 22, centerY - 72 + 44 + 36 + 36 + 10);

        // Rows are fixed at 36 px per character. A locked character leaves its row empty instead
        // of shifting later rows up.
        for (int inventorySlot = 0; inventorySlot < 3; inventorySlot++) {
            if (GameData.unlocked[inventorySlot] == 1) {
                if (inventorySlot == 0) {
                    drawImageRegion(slotIcons[0], centerX - 60 + 9, centerY - 72 + 45 + 36 * inventorySlot + 10 + 3, SLOT_WIDTH, SLOT_HEIGHT, 0, 3);
                } else if (inventorySlot == 1) {
                    drawImageRegion(altBadgeImages[0], centerX - 60 + 9, centerY - 72 + 45 + 36 * inventorySlot + 10 + 3, SLOT_WIDTH, SLOT_HEIGHT, 0, 3);
                } else if (inventorySlot == 2) {
                    drawImageRegion(badgeImages[0], centerX - 60 + 9, centerY - 72 + 45 + 36 * inventorySlot + 10 + 3, SLOT_WIDTH, SLOT_HEIGHT, 0, 3);
                }
                drawImageRegion(cursorImage, centerX - 60 + 9, centerY - 72 + 46 + 18 + 36 * inventorySlot + 10 + 5, 22, 10, 0, 0);
                drawNumber(GameData.levels[inventorySlot], centerX - 60 + 9 + 15 + 10, centerY - 72 + 46 + 18 + 36 * inventorySlot + 10 + 5, 1);

                drawImageRegion(borderImage, centerX - 60 + 45, centerY - 72 + 49 + 36 * inventorySlot + 10, 49, 10, 0, 0);
                drawImageRegion(cursorImage, centerX - 60 + 42 + 22, centerY - 72 + 49 + 11 + 36 * inventorySlot + 10, 5, 8, 23, 2);
                drawNumber(GameData.skillPoints[inventorySlot], centerX - 60 + 42 + 22 + 11, centerY - 72 + 49 + 11 + 36 * inventorySlot + 10, 0);
                drawImageRegion(cursorImage, centerX - 60 + 42 + 22 + 11 + 7, centerY - 72 + 49 + 11 + 36 * inventorySlot + 10, 5, 8, 28, 2);
            }
        }

        if (game.cursor == 1) {
            drawImageRegion(cursorImage, centerX - 60 + 4, centerY - 72 + 41 + 36 * game.cursorRow + 10, 15, 12, 0, 12);
        }

        drawImageRegion(cursorImage, centerX - 72, centerY + 118, 10, 10, 15, 11);
        drawNumber(GameData.money, centerX - 61, centerY + 119, 1);
        graphics.drawImage(footerImage, centerX + 11 + 40, centerY + 116, 0);
    }

}
