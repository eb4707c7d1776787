import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SceneRenderer {
    EnemyAi game;
    Graphics graphics;
    int width;
    int height;
    int centerX;
    int centerY;
    
    // 图像
    Image[] digitImages = new Image[4];
    Image[] buttonImages2 = new Image[3];
    Image[] itemIcons = new Image[5];
    Image[] effectImages2 = new Image[2];
    Image[] slotImages = new Image[13];
    Image[] edgeImages = new Image[3];
    Image[] barImages = new Image[2];
    Image frameImage3;
    Image cursorImage;
    Image tabImage;
    Image bulletImage;
    Image highlightImage;
    Image backgroundImage;
    Image[] charImages2;
    Image[] charImages;
    Image selectedImage;
    Image backButtonImage;
    
    int cursorRow = 0;

    public int mode = 0;

    public int hoverIndex = 0;
    
    /**
     * Draws the smelting screens, chosen by game.cursor from 0 to 7. Every branch first repaints
     * the world, so each call redraws the full frame.
     */
    void paint2() {
        if (game.cursor == 0) {
            drawWorld();
            drawStatusBar(1);
            
            drawWrappedText("[主角]\n要制造吗？", game.maxAlpha, 10, height - 50 - 10, 0xFFFFFF, 20, 20);
            // These offsets reduce to height - 81. The glyphs below sit 2 px lower, at height -
            // 79.
            drawImageRegion(buttonImages2[0], 0, height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
            drawImageRegion(buttonImages2[0], width - 31, height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
            // The selected button is redrawn over both idle ones from source row 0 instead of 16.
            // cursorRow 0 selects the left button.
            drawImageRegion(buttonImages2[0], game.cursorRow == 0 ? 0 : width - 31, height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 0);
            drawImageRegion(buttonImages2[1], 7, height - 55 - 11 + 4 - 10 - 7, 11, 10, 17, 0);
            drawImageRegion(buttonImages2[1], width - 31 + 10, height - 55 - 11 + 4 - 10 - 7, 11, 10, 17, 10);
            // The height is 10 either way. Only the source y (0 or 10) changes with the selection.
            drawImageRegion(buttonImages2[1], game.cursorRow == 0 ? 7 : width - 31 + 10, height - 55 - 11 + 4 - 10 - 7, 11, (game.cursorRow == 0) ? 10 : 10, 0, (game.cursorRow == 0) ? 0 : 10);
            return;
        }
        if (game.cursor == 1) {
            drawWorld();
            
            drawExpandedMenu(1);
            
            graphics.setColor(0xFFFFFF);
            // Anchor 17 is HCENTER | TOP and anchor 20 is LEFT | TOP, so these strings are centred
            // on x and the detail lines start at x.
            graphics.drawString("冶炼", centerX, centerY - 72 + 4, 17);
            
            
            // 画提示
            for (int i = 0; i < 160; i++) {
                // A 1 px wide slice is drawn 160 times to stretch the bar across the panel. Its 49
                // px height plus the 20 px white band below exactly fill the 161x70 border drawn
                // next, which starts one pixel further left and up.
                drawImageRegion(barImages[1], centerX - 60 + 7 + i - 27, centerY - 72 + 32 + 45, 1, 49, 1, 5);
            }
            
            // 画框
            graphics.setColor(0xFFFFFF);
            graphics.fillRect(centerX - 60 + 7 - 27, centerY - 72 + 32 + 45 + 34 + 15, 160, 20);
            graphics.setColor(0x000000);
            graphics.drawRect(centerX - 60 + 6 - 27, centerY - 72 + 32 + 44, 161, 70);
            
            // 画选中框
            graphics.setColor(0xFFAA);
            // cycleLength selects the focus: 0 is the equipment slot, 1 the stone slot, 2 the
            // start slot, each 34 px apart. The third slot's icon is 16 px and drawn 2 px lower,
            // so its highlight is 18x18 and moved down 2.
            if (game.cycleLength == 2) {
                graphics.fillRect(centerX - 60 + 18 - 1 + game.cycleLength * 34, centerY - 40 - 1 + 2, 18, 18);
            } else {
                graphics.fillRect(centerX - 60 + 18 - 1 + game.cycleLength * 34, centerY - 40 - 1, 22, 22);
            }
            
            
            // 画槽位与符号
            drawImageRegion(bulletImage, centerX - 60 + 18, centerY - 40, 20, 20, 16, 13);
            drawImageRegion(bulletImage, centerX - 60 + 19 + 22, centerY - 40 + 9, 8, 2, 0, 41);
            drawImageRegion(bulletImage, centerX - 60 + 19 + 25, centerY - 40 + 6, 2, 8, 32, 33);
            
            drawImageRegion(bulletImage, centerX - 60 + 18 + 34, centerY - 40, 20, 20, 16, 13);
            drawImageRegion(bulletImage, centerX - 60 + 52 + 23, centerY - 40 + 7, 8, 2, 0, 41);
            drawImageRegion(bulletImage, centerX - 60 + 52 + 23, centerY - 40 + 11, 8, 2, 0, 41);
            
            drawImageRegion(bulletImage, centerX - 60 + 18 + 34 + 34, centerY - 40 + 2, 16, 16, 0, 13);
            
            // 画物品
            for (int i = 0; i < 2; i++) {
                // 111 is treated as an empty slot here and in itemTable field 2, and such slots
                // are skipped.
                if (game.colorCodes[i] != 111) {
                    byte j = GameData.itemTable[game.colorCodes[i]][0];
                    // Field 13 packs the icon sheet in the hundreds and the cell in the rest. 112
                    // gives sheet 1, cell 12. For items 9 to 38 that is row 12 / 7 = 1 and column
                    // 12 % 7 = 5, read at (85, 17) because cells are 17 px apart and hold 16 px
                    // icons.
                    int p1 = GameData.itemInfo[j][13] / 100;
                    int p4 = GameData.itemInfo[j][13] % 100;
                    // Only items 9 to 38 use multi-row sheets of 7 columns. Every other item reads
                    // from the top row.
                    if (j >= 9 && j <= 38) {
                        int ccc = p4 / 7;
                        p4 %= 7;
                        drawImageRegion(itemIcons[p1], centerX - 60 + 18 + 2 + 34 * i, centerY - 40 + 2, 16, 16, 17 * p4, 17 * ccc);
                    } else {
                        drawImageRegion(itemIcons[p1], centerX - 60 + 18 + 2 + 34 * i, centerY - 40 + 2, 16, 16, 17 * p4, 0);
                    }
                }
            }
            
            graphics.setColor(0x000000);
            
            if (game.cycleLength == 0) {
                graphics.drawString("请按确认键", centerX, centerY - 72 + 32 + 47, 17);
                graphics.drawString("选择", centerX, centerY - 72 + 32 + 47 + 20, 17);
                graphics.drawString("装备!", centerX, centerY - 72 + 32 + 47 + 40, 17);
                graphics.drawImage(backButtonImage, centerX - 72, centerY + 116, 0);
                
            }
            else if (game.cycleLength == 1) {
                graphics.drawString("请按确认键", centerX, centerY - 72 + 32 + 47, 17);
                graphics.drawString("选择", centerX, centerY - 72 + 32 + 47 + 20, 17);
                graphics.drawString("冶炼石!", centerX, centerY - 72 + 32 + 47 + 40, 17);
                graphics.drawImage(backButtonImage, centerX - 72, centerY + 116, 0);
            }
            else if (game.cycleLength == 2) {
                graphics.drawString("按确认键", centerX, centerY - 72 + 32 + 47, 17);
                graphics.drawString("开始", centerX, centerY - 72 + 32 + 47 + 20, 17);
                graphics.drawString("冶炼", centerX, centerY - 72 + 32 + 47 + 40, 17);

                // The cost is (level + 1) * 300, so +2 costs 900. An item with no level (111)
                // costs 300, the same as +0.
                int tmp = 0;
                if (GameData.itemTable[game.colorCodes[0]][2] == 111) {
                    tmp = 300;
                } else {
                    tmp = (GameData.itemTable[game.colorCodes[0]][2] + 1) * 300;
                }
            
                graphics.setColor(0xFFFFFF);
                graphics.drawString(new StringBuffer().append("冶炼费用:").append(tmp).append("钱").toString(),
                                    centerX,
                                    centerY - 72 + 32 + 28 + 20 + 10 + 60,
                                    17);
                
                drawImageRegion(buttonImages2[2], centerX - 72, centerY + 116, 25, 12, 0, 26);
                drawImageRegion(buttonImages2[2], centerX - 48, centerY + 116, 41, 13, 25, 0);
            }
            
            drawImageRegion(cursorImage, centerX + 21, centerY + 118, 10, 10, 15, 11);
            drawNumber(GameData.frameCounter, centerX + 32, centerY + 119, 1);
            return;
        }
        if (game.cursor == 2) {
            drawWorld();
            
            drawExpandedMenu(1);
            
            graphics.setColor(0xFFFFFF);
            graphics.drawString(game.cycleLength == 0 ? "装备选择" : "选择冶炼石", centerX, centerY - 72 + 4, 17);
            
            //画提示
            for (int i = 0; i < 160; i++) {
                // As on the slot screen, the 34 px stretched bar plus the 20 px band fill the 55
                // px border below.
                drawImageRegion(barImages[1], centerX - 60 + 7 + i - 27, centerY - 72 + 47 + 45, 1, 34, 1, 20);
            }
            
            graphics.setColor(0xFFFFFF);
            graphics.fillRect(centerX - 60 + 7 - 27, centerY - 72 + 47 + 45 + 34, 160, 20);
            
            graphics.setColor(0x000000);
            graphics.drawRect(centerX - 60 + 6 - 27, centerY - 72 + 47 + 44, 161, 55);
            graphics.setColor(0x49AA);
            graphics.drawLine(centerX - 60 + 7 + 4 - 22,
                              centerY - 72 + 47 + 61 + 10,
                              centerX - 60 + 7 + 4 + 98 + 22,
                              centerY - 72 + 47 + 61 + 10);

            // v is the 0-based index of the last row of 7, and v2 is the count in that row, where
            // 0 means the row is full. 16 items give v = 2, v2 = 2. 14 items give v = 1, v2 = 0.
            int v = (game.itemCount - 1) / 7;
            
            int v2 = game.itemCount % 7;
            
            if (game.itemCount != 0) {
                // 画物品
                for (int i = 0; i < 3; i++) {
                    // Three rows are shown from pageIndex on. The row equal to v - pageIndex is
                    // the list's last row, so it draws only v2 icons (7 when v2 is 0), and the
                    // break below stops after it.
                    for (int j = 0; j < ((i == v - game.pageIndex) ? (v2 == 0 ? 7 : v2) : 7); j++) {                                
                        // The table index is baseIndex - 1 + (pageIndex + i) * 7 + j. baseIndex is
                        // counted from 1.
                        byte c = GameData.itemTable[game.baseIndex - 1 + game.pageIndex * 7 + i * 7 + j][0];
                        if (c != 111) {
                            
                            int p1 = GameData.itemInfo[c][13] / 100;
                            int p4 = GameData.itemInfo[c][13] % 100;
    
                            byte cc = GameData.itemTable[game.baseIndex - 1 + game.pageIndex * 7 + i * 7 + j][1];
                            
                            int ccc = 0;
                            // In this grid the multi-row layout is chosen by sheet 1, not by item
                            // id as on the slot screen.
                            if(p1 == 1) {
                                ccc = p4 / 7;
                                p4 = p4 % 7;
                            }
                            drawImageRegion(itemIcons[p1], centerX - 50 + 18 * j - 18, centerY - 41 + i * 18, 16, 16, 17 * p4, 17 * ccc);
                        }
                            
                            
                    }
                    if (i == v - game.pageIndex) {
                        break;
                    }
                }

                // The multiply by 7 makes cursorCol the grid row and cursorRow the column within
                // it. The x offsets in the cursor corners below follow the same split.
                int tmp = game.baseIndex - 1 + game.pageIndex * 7 + game.cursorCol * 7 + game.cursorRow;
                
                // A cursor past the last item is pulled back to the last item, and cursorRow is
                // set to v2 - 1. This writes into game state during painting.
                if (tmp - (game.baseIndex - 1) > game.itemCount - 1) {
                    tmp = game.itemCount - 1 + (game.baseIndex - 1);
                    game.cursorRow = v2 - 1;
                }
                
                byte t = GameData.itemTable[tmp][0];
                graphics.setColor(0xFF);
                // cycleLength 0 lists equipment with its level. Otherwise it lists stones with
                // their count from field 1.
                if (game.cycleLength == 0) {
                    if (GameData.itemTable[tmp][2] != 111) {
                        graphics.drawString(new StringBuffer().append(game.lookupItemText(t)).append("(+").append(GameData.itemTable[tmp][2]).append(")").toString(), centerX - 45 - 15, centerY - 72 + 47 + 47 + 5, 20);
                    } else {
                        graphics.drawString(game.lookupItemText(t), centerX - 45 - 15, centerY - 72 + 47 + 47 + 5, 20);
                    }
                    // The label and number are drawn only when field 14 is nonzero. The success
                    // screen follows the same rule.
                    if (GameData.itemInfo[t][14] != 0) {
                        drawImageRegion(cursorImage, centerX + 20 + 15, centerY - 72 + 47 + 47 + 5 + 5 + 3, 22, 10, 0, 0);
                        drawNumber(GameData.itemInfo[t][14], centerX + 20 + 19 + 15 + 10, centerY - 72 + 47 + 47 + 5 + 5 + 3, 0);                        
                    }
                } else {
                    graphics.drawString(new StringBuffer().append(game.lookupItemText(t)).append("x").append(GameData.itemTable[tmp][1]).toString(), centerX, centerY - 72 + 47 + 47 + 5, 17);
                }
               
                
                graphics.setColor(0);
                
                graphics.drawString("详细情报:0键", centerX, centerY - 72 + 47 + 47 + 16 + 15, 17);                
            }
            
            drawImageRegion(cursorImage, centerX - 50 - 2 + 18 * game.cursorRow - 18, centerY - 41 - 2 + 18 * game.cursorCol, 6, 6, 16, 21);
            drawImageRegion(cursorImage, centerX - 50 - 2 + 14 + 18 * game.cursorRow - 18, centerY - 41 - 2 + 18 * game.cursorCol, 6, 6, 22, 21);
            drawImageRegion(cursorImage, centerX - 50 - 2 + 18 * game.cursorRow - 18, centerY - 41 - 2 + 14 + 18 * game.cursorCol, 6, 6, 16, 27);
            drawImageRegion(cursorImage, centerX - 50 - 2 + 14 + 18 * game.cursorRow - 18, centerY - 41 - 2 + 14 + 18 * game.cursorCol, 6, 6, 22, 27);
            
            
            // More than 21 items means more than the three visible rows of 7, so the scroll bar is
            // needed.
            if (game.itemCount > 21) {
                // 画物品滚条
                graphics.setColor(0xCED8FF);
                graphics.fillRect(centerX - 50 + 97 - 1 + 27, centerY - 55 + 9 - 1, 7, 62);
                drawImageRegion(cursorImage, centerX - 50 + 97 + 27, centerY - 55 + 9, 5, 3, 28, 21);
                drawImageRegion(cursorImage, centerX - 50 + 97 + 27, centerY - 55 + 9 + 34 + 23, 5, 3, 33, 21);
                
                graphics.setColor(0x215A);
                
                graphics.fillRect(centerX - 50 + 97 + 27, centerY - 55 + 9 + 4, 5, 52);
                graphics.setColor(0xCED8FF);
                // Thumb height is 40 - (v - 3) * 10 and each page moves it (50 - height) / (v - 2)
                // pixels. For example, 29 items give v = 4, a 30 px thumb and a 10 px step, so
                // pages 0 to 2 sit at 0, 10 and 20. v is at least 3 here, so v - 2 is never zero.
                graphics.fillRect(centerX - 50 + 97 + 1 + 27, centerY - 55 + 9 + 4 + 1 + game.pageIndex * ((50 - (40 - (v - 3) * 10)) / (v - 2)), 3, 40 - (v - 3) * 10);
            }
            graphics.drawImage(backButtonImage, centerX - 72, centerY + 116, 0);
            return;
        }
        if (game.cursor == 3) {
            
            drawWorld();
            drawExpandedMenu(1);
            graphics.setColor(0xFFFFFF);
            graphics.drawString("冶炼", centerX, centerY - 72 + 4, 17);
            
            drawFramedBox(150, 130, 15);
            
            graphics.drawString("没有要", centerX, centerY - 50 + 13 + 20, 17);
            graphics.drawString("冶炼的物品", centerX, centerY - 50 + 13 + 40, 17);
            graphics.drawImage(backButtonImage, centerX - 60, centerY + 65, 0);
            return;
        }
        if (game.cursor == 4) {
            
            drawWorld();
            drawExpandedMenu(1);
            graphics.setColor(0xFFFFFF);
            graphics.drawString("冶炼", centerX, centerY - 72 + 4, 17);
            drawFramedBox(150, 130, 15);
            graphics.setColor(0xFFFFFF);
            graphics.drawString("冶炼中...", centerX, centerY - 10, 17);
            
            return;
        }
        if (game.cursor == 5) {
            
            drawWorld();
            drawExpandedMenu(1);
            graphics.setColor(0xFFFFFF);
            graphics.drawString("冶炼", centerX, centerY - 72 + 4, 17);
            drawFramedBox(150, 130, 15);
            graphics.drawString("金钱不足", centerX, centerY - 50 + 13 + 5, 17);
            graphics.drawString("不能", centerX, centerY - 50 + 13 + 25, 17);
            graphics.drawString("冶炼", centerX, centerY - 50 + 13 + 45, 17);
            graphics.drawImage(backButtonImage, centerX - 70, centerY + 65, 0);
            return;
        }
        if (game.cursor == 6) {
            drawWorld();
            drawExpandedMenu(1);
            graphics.setColor(0xFFFFFF);
            graphics.drawString("冶炼成功", centerX, centerY - 72 + 4, 17);
            // The 57 px bar plus the 40 px band fill the 98 px border below.
            for (int i = 0; i < 160; i++) {
                drawImageRegion(barImages[1], centerX - 60 + 5 + i - 25, centerY - 72 + 48 + 10, 1, 57, 1, 0);
            }
            
            graphics.setColor(0xFFFFFF);
            graphics.fillRect(centerX - 60 + 5 - 25, centerY - 72 + 48 + 57 + 10, 160, 40);
            
            graphics.setColor(0x000000);
            graphics.drawRect(centerX - 60 + 4 - 25, centerY - 72 + 47 + 10, 161, 98);
            
            // colorCodes[2] is the table index of the item shown as the result.
            byte by = GameData.itemTable[game.colorCodes[2]][0];
            
            int p1 = GameData.itemInfo[by][13] / 100;
            int pp4 = GameData.itemInfo[by][13] % 100;
                
            int aa = 0;
            if(p1 == 1) {
            	aa = pp4 / 7;
            	pp4 = pp4 % 7;
            }
            drawImageRegion(itemIcons[p1], centerX - 70, centerY - 72 + 48 - 24 + 5, 16, 16, 17 * pp4, 17 * aa);
            
            if (GameData.itemInfo[by][14] != 0) {
                drawImageRegion(cursorImage, centerX - 70 - 5, centerY - 72 + 48 - 24 + 15 + 5, 22, 10, 0, 0);
                drawNumber(GameData.itemInfo[by][14], centerX - 70 - 5 + 19 + 10, centerY - 72 + 48 - 24 + 15 + 5, 0);                
            }
            
            graphics.setColor(0xFFFFFF);
            
            if (GameData.itemTable[game.colorCodes[2]][2] != 111) {
                graphics.drawString(new StringBuffer().append(game.lookupItemText(by)).append("(+").append(GameData.itemTable[game.colorCodes[2]][2]).append(")").toString(), centerX - 50, centerY - 72 + 48 - 21 + 5, 20);
            } else {
                graphics.drawString(game.lookupItemText(by), centerX - 50, centerY - 72 + 48 - 21 + 5, 20);
            }
            
            drawImageRegion(frameImage3, centerX - 60 + 9 - 20, centerY - 72 + 52 + 10 + 5, 37, 13, 28, 54);
            
            // Stats 0 and 1 are drawn as a pair with a separator between them, and only when stat
            // 0 is nonzero. Stats 2 and 3 follow the same pattern below.
            if (game.getItemStat(game.colorCodes[2], 0) != 0) {
                drawNumber(game.getItemStat(game.colorCodes[2], 0), centerX - 60 + 9 + 36 - 5, centerY - 72 + 53 +  10 + 5, 0);    
                
                drawImageRegion(cursorImage, centerX - 60 + 9 + 36 + 6 - 5, centerY - 72 + 55 + 10 + 5, 8, 5, 8, 24);
                
                drawNumber(game.getItemStat(game.colorCodes[2], 1), centerX - 60 + 9 + 36 + 19 - 5, centerY - 72 + 53 +  10 + 5, 0);
            }
            
            drawImageRegion(frameImage3, centerX + 18 + 10, centerY - 72 + 52 + 10 + 5, 26, 11, 28, 0);
            
            if (game.getItemStat(game.colorCodes[2], 7) != 0) {
                drawNumber(game.getItemStat(game.colorCodes[2], 7), centerX + 46 + 10, centerY - 72 + 53 +  10 + 5, 0);        
            }
    
            drawImageRegion(frameImage3, centerX - 60 + 9 - 20, centerY - 72 + 52 + 15 + 10 + 5, 48, 13, 0, 26);
            
            if (game.getItemStat(game.colorCodes[2], 2) != 0) {
                drawNumber(game.getItemStat(game.colorCodes[2], 2), centerX - 60 + 9 + 36 - 5, centerY - 72 + 53 + 15 + 10 + 5, 0);
    
                drawImageRegion(cursorImage, centerX - 60 + 9 + 36 + 6 - 5, centerY - 72 + 55 + 15 + 10 + 5, 8, 5, 8, 24);
                
                drawNumber(game.getItemStat(game.colorCodes[2], 3), centerX - 60 + 9 + 36 + 19 - 5, centerY - 72 + 53 + 15 + 10 + 5, 0);
            }
            
            drawImageRegion(frameImage3, centerX + 18 + 10, centerY - 72 + 52 + 15 + 10 + 5, 25, 12, 29, 12);
        
            if (game.getItemStat(game.colorCodes[2], 8) != 0) {
                drawNumber(game.getItemStat(game.colorCodes[2], 8), centerX + 46 + 10, centerY - 72 + 53 +15 + 10 + 5, 0);    
            }
    
            drawImageRegion(frameImage3, centerX - 60 + 9 - 20, centerY - 72 + 52 + 30 + 10 + 5, 48, 13, 0, 40);
            
            if (game.getItemStat(game.colorCodes[2], 4) != 0) {
                drawNumber(game.getItemStat(game.colorCodes[2], 4), centerX - 60 + 9 + 36 - 5, centerY - 72 + 53 + 30  + 10 + 5, 0);                
                drawImageRegion(cursorImage, centerX - 60 + 9 + 36 + 6 - 5, centerY - 72 + 53 + 30 + 10 + 5, 9, 8, 38, 2);
            }
            
            drawImageRegion(frameImage3, centerX + 18 + 10, centerY - 72 + 52 + 30 + 10 + 5, 23, 11, 0, 0);
            
            if (game.getItemStat(game.colorCodes[2], 5) != 0) {
                drawNumber(game.getItemStat(game.colorCodes[2], 5), centerX + 46 + 10, centerY - 72 + 53 + 30 + 10 + 5, 0);            
            }
    
            drawImageRegion(frameImage3, centerX - 60 + 9 - 20, centerY - 72 + 52 + 45 + 10 + 5, 24, 14, 29, 67);
            
            if (game.getItemStat(game.colorCodes[2], 9) != 0) {
                drawNumber(game.getItemStat(game.colorCodes[2], 9), centerX - 60 + 9 + 32 - 10, centerY - 72 + 53 + 45 + 10 + 5, 0);
                drawImageRegion(cursorImage, centerX - 60 + 9 + 32 + 6 - 10, centerY - 72 + 53 + 45 + 10 + 5, 9, 8, 38, 2);
            }         
            
            drawImageRegion(frameImage3, centerX + 18 + 10, centerY - 72 + 52 + 45 + 10 + 5, 23, 13, 0, 12);
            
            if (game.getItemStat(game.colorCodes[2], 6) != 0) {
                drawNumber(game.getItemStat(game.colorCodes[2], 6), centerX + 46 + 10, centerY - 72 + 53 + 45 + 10 + 5, 0);          
            }
    
            drawImageRegion(frameImage3, centerX - 60 + 9 - 20, centerY - 72 + 52 + 60  + 10 + 5, 23, 13, 0, 68);
            
            if (game.getItemStat(game.colorCodes[2], 10) != 0) {
                drawNumber(game.getItemStat(game.colorCodes[2], 10), centerX - 60 + 9 + 32 - 10, centerY - 72 + 53 + 60 + 10 + 5, 0);            
                drawImageRegion(cursorImage, centerX - 60 + 9 + 32 + 6 - 10, centerY - 72 + 53 + 60 + 10 + 5, 9, 8, 38, 2);
            }
            drawImageRegion(frameImage3, centerX - 1 + 10 + 20, centerY - 72 + 52 + 60 + 10 + 5, 23, 12, 0, 82);
    
            if (game.getItemStat(game.colorCodes[2], 11) != 0) {
                drawNumber(game.getItemStat(game.colorCodes[2], 11), centerX + 38 + 10 + 10, centerY - 72 + 53 + 60 + 10 + 5, 0);                
                drawImageRegion(cursorImage, centerX + 38 + 6 + 10 + 10, centerY - 72 + 53 + 60 + 10 + 5, 9, 8, 38, 2);
            }        
            
            graphics.drawImage(backButtonImage, centerX - 72, centerY + 116, 0);
        } else {
            if (game.cursor == 7) {
                drawWorld();
                drawExpandedMenu(1);
                graphics.setColor(0xFFFFFF);
                graphics.drawString("冶炼失败", centerX, centerY - 72 + 4, 17);
                // elapsed 0 draws a full disc, 1 to 3 show mon_eff frames 6 to 8, and 4 or more
                // show the slot icon with the item-destroyed text.
                if (game.elapsed < 4) {
                    if (game.elapsed == 0) {
                        graphics.setColor(0xFAFAF6);
                        // An arc angle of 360 fills the whole 48 px circle. The start angle has no
                        // effect.
                        graphics.fillArc(centerX - 24, centerY - 20, 48, 48, 360, 360);
                    } else {
                        // The image is requested through the loader on every paint while elapsed
                        // is 1 to 3.
                        graphics.drawImage(game.imageLoader.loadPackedImage("/image/monster/mon_eff", 5 + game.elapsed), centerX, centerY - 20, 17);
                    }
                } else {
                    drawImageRegion(bulletImage, centerX - 10, centerY - 30, 20, 20, 16, 13);
                    
                    graphics.drawString("物品销毁！", centerX, centerY - 44 + 50, 17);
                }
                
                graphics.drawImage(backButtonImage, centerX - 72, centerY + 116, 0);
                
            }
            // cursor values above 7 return without drawing anything.
            return;
        }        
    }
    
    /**
     * Yes/no prompt over the world. The text depends on cursor and event flags, and the button bar
     * is always drawn.
     */
    void drawConfirm() {
        drawWorld();
        drawStatusBar(1);
        if (game.cursor == 2) {
            drawWrappedText("把铁剑交给警卫兵吗？", game.maxAlpha, 10, height - 50 - 10, 0xFFFFFF, 20, 20);
        }
        else if (game.cursor == 3) {
            // Flag 11 values 1 to 3 choose the amount. Any other value leaves the prompt empty,
            // but the buttons still show.
            if (GameData.eventFlags[11] == 1 ) {
                drawWrappedText("接收2000金币吗？", game.maxAlpha, 10, height - 50 - 10, 0xFFFFFF, 20, 20);
            }
            else if (GameData.eventFlags[11] == 2) {
                drawWrappedText("接收5000金币吗？", game.maxAlpha, 10, height - 50 - 10, 0xFFFFFF, 20, 20);
            } else if (GameData.eventFlags[11] == 3){
                drawWrappedText("接收10000金币吗？", game.maxAlpha, 10, height - 50 - 10, 0xFFFFFF, 20, 20);
            }
        } else if (game.cursor == 20) {
            // Flag 20 at 0 offers to switch into the mode. Any other value offers to leave it.
            if (GameData.eventFlags[20] == 0) {
                drawWrappedText("变更为大魔王模式吗？", game.maxAlpha, 10, height - 50 - 10, 0xFFFFFF, 20, 20);
            } else {
                drawWrappedText("解除大魔王模式吗？", game.maxAlpha, 10, height - 50 - 10, 0xFFFFFF, 20, 20);
            }
        }
        
        // This is the same yes/no button bar as paint2 draws for cursor 0, so layout changes must
        // be made in both.
        drawImageRegion(buttonImages2[0], 0, height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
        drawImageRegion(buttonImages2[0], width - 31, height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
        drawImageRegion(buttonImages2[0], game.cursorRow == 0 ? 0 : width - 31, height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 0);
        drawImageRegion(buttonImages2[1], 7, height - 55 - 11 + 4 - 10 - 7, 11, 10, 17, 0);
        drawImageRegion(buttonImages2[1], width - 31 + 10, height - 55 -11 + 4 - 10 - 7, 11, 10, 17, 10);
        drawImageRegion(buttonImages2[1], game.cursorRow == 0 ? 7 : width - 31 + 10, height - 55 - 11 + 4 - 10 - 7, 11, (game.cursorRow == 0) ? 10 : 10, 0, (game.cursorRow == 0) ? 0 : 10);
    }   
    
}
