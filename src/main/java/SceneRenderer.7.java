import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 负责画面绘制的类
 */
public class SceneRenderer {

    int width;
    int height;
    int centerX;
    int centerY;
    public int mode = 0;
    EnemyAi game;
    Graphics graphics;

    // 图像资源
    Image backgroundImage;
    Image cursorImage;       // 光标及小图标
    Image highlightImage;
    Image selectedImage;
    Image charImages[];

    int cursorRow = 0;

    // 其他图像资源
    Image barImages[] = new Image[2];      // 面板背景条
    Image frameImage3;                     // 属性标签图
    Image frameImage4;
    Image slotImages[] = new Image[13];
    Image itemIcons[] = new Image[5];      // 物品图标
    Image buttonImages2[] = new Image[3];  // 按钮图
    Image digitImages[] = new Image[4];
    Image backButtonImage;                 // 返回按钮图

    /**
     * 渲染当前场景（根据 game.cursor 绘制不同界面）
     */
    void renderPanel() {
        // Picks the screen from game.cursor: 0 is the main menu, 1 the category submenu, 2 the
        // item list, 3 the purchase confirmation, and every other value falls to the message page.
        // Only 4 and 5 get a message there; any other value draws just the title, back button and
        // money.
        if (game.cursor == 0) {
            // 主界面背景 + 菜单
            drawWorld();
            drawStatusBar(1);
            // 16777215 is 0xFFFFFF, which is white.
            drawWrappedText("[主角]\n请选择菜单。", game.maxAlpha, 10, height - 50 - 10, 16777215, 20, 20);

            // 底部菜单条
            drawImageRegion(buttonImages2[0], 0, height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
            // All three buttons sit at height - 81, and their icons sit 2 px lower at height - 79.
            drawImageRegion(buttonImages2[0], centerX - 15, height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
            drawImageRegion(buttonImages2[0], width - 31, height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);

            // 高亮选中项
            drawImageRegion(buttonImages2[0], ((game.cursorRow != 0) ? ((game.cursorRow != 1) ? (width - 31) : (centerX - 15)) : 0), height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 0);

            // 菜单前景图标
            drawImageRegion(buttonImages2[1], 7, height - 55 - 11 + 4 - 10 - 7, 12, 11, 17, 21);
            drawImageRegion(buttonImages2[1], centerX - 15 + 7, height - 55 - 11 + 4 - 10 - 7, 12, 11, 17, 32);
            drawImageRegion(buttonImages2[1], width - 31 + 7 - 4, height - 55 - 11 + 4 - 10 - 7, 24, 11, 29, 43);

            // 高亮对应的前景素材
            drawImageRegion(buttonImages2[1], ((game.cursorRow != 0) ? ((game.cursorRow != 1) ? (width - 31 + 7 - 4) : (centerX - 15 + 7)) : 7), height - 55 - 11 + 4 - 10 - 7, ((game.cursorRow != 0) ? ((game.cursorRow != 1) ? 24 : 12) : 12), ((game.cursorRow != 0) ? ((game.cursorRow != 1) ? 11 : 11) : 11), 0, ((game.cursorRow != 0) ? ((game.cursorRow != 1) ? 43 : 32) : 21));

        } else if (game.cursor == 1) {
            // 子菜单选择界面（武器/盔甲/装饰品）
            drawWorld();
            drawStatusBar(1);

            // 蓝色高亮条
            graphics.setColor(28159);
            // The bar top is height - 60 + 20 × cursorRow. That lines up with the three labels
            // below, which are 20 px apart starting at height - 59.
            graphics.fillRect(3, height - 55 + 5 + 20 * game.cursorRow - 10, width - 6, 15);

            // 文字选项
            graphics.setColor(16777215);
            graphics.drawString("武器", centerX - 30, height - 49 - 10, 20);
            graphics.drawString("盔甲", centerX - 30, height - 49 + 20 - 10, 20);
            graphics.drawString("装饰品", centerX - 30, height - 49 + 40 - 10, 20);

            // 菜单底部条
            drawImageRegion(buttonImages2[0], 0, height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
            drawImageRegion(buttonImages2[0], centerX - 15, height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
            drawImageRegion(buttonImages2[0], width - 31, height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
            // This redraws the left button over the plain one just drawn. The redraw uses the
            // highlighted source row, so on this screen the first button always stays lit. It must
            // come after the plain draw to cover it.
            drawImageRegion(buttonImages2[0], 0, height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 0);

            drawImageRegion(buttonImages2[1], 7, height - 55 - 11 + 4 - 10 - 7, 12, 11, 17, 21);
            drawImageRegion(buttonImages2[1], centerX - 15 + 7, height - 55 - 11 + 4 - 10 - 7, 12, 11, 17, 32);
            drawImageRegion(buttonImages2[1], width - 31 + 7 - 4, height - 55 - 11 + 4 - 10 - 7, 24, 11, 29, 43);
            // Same overdraw for the left icon, keeping it highlighted.
            drawImageRegion(buttonImages2[1], 7, height - 55 - 11 + 4 - 10 - 7, 12, 11, 0, 21);

            // 指示箭头
            drawImageRegion(cursorImage, centerX - 60 + 4, height - 50 - 5 + 20 * game.cursorRow - 10, 15, 12, 0, 12);
        } else if (game.cursor == 2) {
            // 商品列表（展示项）
            drawWorld();
            drawExpandedMenu(1);

            // 标题
            graphics.setColor(16777215);
            // Anchor 17 is TOP | HCENTER, so the title is centered on centerX. Anchor 20 elsewhere
            // is TOP | LEFT.
            graphics.drawString((game.cursorRow != 0) ? ((game.cursorRow != 1) ? "装饰品" : "盔甲") : "武器", centerX, centerY - 72 + 4, 17);

            // 说明区背景
            for (int i = 0; i < 160; i++) {
                drawImageRegion(barImages[1], centerX - 60 + 5 + i - 25, centerY - 72 + 33 + 45 + 5, 1, 48, 1, 6);
            }
            graphics.setColor(16777215);
            graphics.fillRect(centerX - 60 + 5 - 25, centerY - 72 + 33 + 45 + 48 + 5, 160, 20);

            // 边框绘制
            graphics.setColor(0);
            graphics.drawRect(centerX - 60 + 5 - 25, centerY - 72 + 33 + 44 + 5, 161, 69);

            // 分隔横线
            graphics.setColor(18858);
            graphics.drawLine(centerX - 60 + 7 + 4 - 27, centerY - 72 + 33 + 61 + 7, centerX - 60 + 7 + 4 + 98 + 27, centerY - 72 + 33 + 61 + 7);

            // 列表项渲染逻辑
            int baseIndex = 0;
            // Each category starts at a fixed index into GameData.charImages: weapons run 9..38,
            // armor 39..58 and accessories 59..88. Any other cursorRow leaves the base at 0 and
            // skips the clamping below.
            if (game.cursorRow == 0) {
                baseIndex = 9;
            } else if (game.cursorRow == 1) {
                baseIndex = 39;
            } else if (game.cursorRow == 2) {
                baseIndex = 59;
            }
            int isVisible = 1;
            int slotIndex = 0;
            int sheetIndex = 0;
            int iconY = 0;
            int iconX = 0;
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 7; col++) {
                    isVisible = 1;
                    // Rows are seven slots wide and game.elapsed is the scroll offset in rows. For
                    // example, weapons with elapsed 2, row 1 and col 3 give 9 + 14 + 7 + 3 = 33.
                    slotIndex = baseIndex + game.elapsed * 7 + row * 7 + col;
                    if (game.cursorRow == 0) {
                        // Slots past the end of a category are pinned to its last index and
                        // hidden. The table read below then stays inside the category, and the
                        // cell is left empty.
                        if (slotIndex > 38) {
                            slotIndex = 38;
                            isVisible = 0;
                        }
                    } else if (game.cursorRow == 1) {
                        if (slotIndex > 58) {
                            slotIndex = 58;
                            isVisible = 0;
                        }
                    } else if (game.cursorRow == 2) {
                        if (slotIndex > 88) {
                            slotIndex = 88;
                            isVisible = 0;
                        }
                    }
                    // 图标编码：百位为图集序号，余数为图集内位置
                    sheetIndex = GameData.charImages[slotIndex][13] / 100;
                    iconX = GameData.charImages[slotIndex][13] % 100;
                    iconY = 0;
                    if (sheetIndex == 1) {
                        iconY = iconX / 7;
                        iconX %= 7;
                    }
                    if (isVisible == 1) {
                        // Hidden cells still run the icon decode above, using the clamped last
                        // entry, but nothing is drawn.
                        drawImageRegion(itemIcons[sheetIndex], centerX - 50 + 18 * col - 18, centerY - 41 - 8 + row * 18 + 4, 16, 16, 17 * iconX, 17 * iconY);
                    }
                }
            }

            // 高亮选中格
            isVisible = 1;
            // pageIndex is the highlighted row inside the three visible rows and cursorCol is its
            // column. When the cursor is past the end, the clamped index is still used below for
            // the name, stats and price. The details then show the category's last item even
            // though no highlight is drawn.
            slotIndex = baseIndex + game.elapsed * 7 + game.pageIndex * 7 + game.cursorCol;
            if (game.cursorRow == 0) {
                if (slotIndex > 38) {
                    slotIndex = 38;
                    isVisible = 0;
                }
            } else if (game.cursorRow == 1) {
                if (slotIndex > 58) {
                    slotIndex = 58;
                    isVisible = 0;
                }
            } else if (game.cursorRow == 2) {
                if (slotIndex > 88) {
                    slotIndex = 88;
                    isVisible = 0;
                }
            }
            if (isVisible == 1) {
                // Four 6×6 corner pieces at offsets 0 and 14 form a 20×20 frame. It starts 2 px up
                // and left of the 16×16 icon cell.
                drawImageRegion(cursorImage, centerX - 50 - 2 + 18 * game.cursorCol - 18, centerY - 41 - 8 - 2 + 18 * game.pageIndex + 5, 6, 6, 16, 21);
                drawImageRegion(cursorImage, centerX - 50 - 2 + 14 + 18 * game.cursorCol - 18, centerY - 41 - 8 - 2 + 18 * game.pageIndex + 5, 6, 6, 22, 21);
                drawImageRegion(cursorImage, centerX - 50 - 2 + 18 * game.cursorCol - 18, centerY - 41 - 8 - 2 + 14 + 18 * game.pageIndex + 5, 6, 6, 16, 27);
                drawImageRegion(cursorImage, centerX - 50 - 2 + 14 + 18 * game.cursorCol - 18, centerY - 41 - 8 - 2 + 14 + 18 * game.pageIndex + 5, 6, 6, 22, 27);
            }

            // 滚动条
            graphics.setColor(13555967);
            graphics.fillRect(centerX - 50 + 97 - 1 + 27, centerY - 55 + 6 - 1 + 3, 7, 53);

            drawImageRegion(cursorImage, centerX - 50 + 97 + 27, centerY - 55 + 6 + 3, 5, 3, 28, 21);
            drawImageRegion(cursorImage, centerX - 50 + 97 + 27, centerY - 55 + 6 + 34 + 14 + 3, 5, 3, 33, 21);

            graphics.setColor(8538);
            graphics.fillRect(centerX - 50 + 97 + 27, centerY - 55 + 6 + 4 + 3, 5, 43);

            graphics.setColor(13555967);
            // The thumb moves 8 px per scrolled row and is 17 px tall, except for armor, where it
            // moves 10 px and is 31 px tall. The track is 43 px. For weapons at elapsed 2, the
            // thumb spans 16 to 33 px down the track.
            graphics.fillRect(centerX - 50 + 97 + 1 + 27, centerY - 55 + 6 + 4 + 1 + game.elapsed * ((game.cursorRow != 1) ? 8 : 10) + 3, 3, ((game.cursorRow != 1) ? 17 : 31));

            // 物品名称
            graphics.setColor(255);
            graphics.drawString(game.lookupItemText(slotIndex), centerX - 45 - 15, centerY - 72 + 47 + 47 - 14 + 5, 20);
            // Column 14 adds a badge and its number only when it is nonzero.
            if (GameData.charImages[slotIndex][14] != 0) {
                drawImageRegion(cursorImage, centerX + 20 + 10 + 10, centerY - 72 + 47 + 47 - 14 + 5 + 5, 22, 10, 0, 0);
                drawNumber(GameData.charImages[slotIndex][14], centerX + 20 + 19 + 10 + 10 + 10, centerY - 72 + 47 + 47 - 14 + 5 + 5, 0);
            }

            if (game.cursorRow == 0) {
                // 武器
                drawImageRegion(frameImage3, centerX - 60 + 29 - 10, centerY - 72 + 47 + 50 + 9, 37, 13, 28, 54);
                // Columns 0 and 1 are drawn as a pair with a separator glyph between them. Both
                // are skipped when column 0 is zero, even if column 1 is set.
                if (GameData.charImages[slotIndex][0] != 0) {
                    drawNumber(GameData.charImages[slotIndex][0], centerX - 60 + 29 + 36, centerY - 72 + 47 + 51 + 9, 0);
                    drawImageRegion(cursorImage, centerX - 60 + 29 + 36 + 6, centerY - 72 + 47 + 53 + 9, 8, 5, 8, 24);
                    drawNumber(GameData.charImages[slotIndex][1], centerX - 60 + 29 + 36 + 19, centerY - 72 + 47 + 51 + 9, 0);
                }
            } else if (game.cursorRow == 1) {
                // 盔甲
                drawImageRegion(frameImage3, centerX - 60 + 29 - 10, centerY - 72 + 47 + 50 + 9, 48, 13, 0, 26);
                if (GameData.charImages[slotIndex][2] != 0) {
                    drawNumber(GameData.charImages[slotIndex][2], centerX - 60 + 29 + 36 + 10, centerY - 72 + 47 + 51 + 9, 0);
                    drawImageRegion(cursorImage, centerX - 60 + 29 + 36 + 6 + 10, centerY - 72 + 47 + 53 + 9, 8, 5, 8, 24);
                    drawNumber(GameData.charImages[slotIndex][3], centerX - 60 + 29 + 36 + 19 + 10, centerY - 72 + 47 + 51 + 9, 0);
                }
            } else if (game.cursorRow == 2) {
                // 装饰品
                if (slotIndex == 59 || slotIndex == 60 || slotIndex == 61) {
                    drawImageRegion(frameImage3, centerX - 60 + 9 + 10 - 10, centerY - 72 + 47 + 50 + 9, 26, 11, 28, 0);
                    if (GameData.charImages[slotIndex][7] != 0) {
                        drawNumber(GameData.charImages[slotIndex][7], centerX - 60 + 9 + 28 + 10, centerY - 72 + 47 + 51 + 9, 0);
                    }
                } else if (slotIndex == 62 || slotIndex == 63 || slotIndex == 64) {
                    drawImageRegion(frameImage3, centerX - 60 + 9 + 10 - 10, centerY - 72 + 47 + 50 + 9, 25, 12, 29, 12);
                    if (GameData.charImages[slotIndex][8] != 0) {
                        drawNumber(GameData.charImages[slotIndex][8], centerX - 60 + 9 + 28 + 10, centerY - 72 + 47 + 51 + 9, 0);
                    }
                } else if (slotIndex == 68 || slotIndex == 69 || slotIndex == 70) {
                    drawImageRegion(frameImage3, centerX - 60 + 11 - 10, centerY - 72 + 47 + 50 + 9, 48, 13, 0, 40);
                    if (GameData.charImages[slotIndex][4] != 0) {
                        drawNumber(GameData.charImages[slotIndex][4], centerX - 60 + 11 + 36 + 10, centerY - 72 + 47 + 51 + 9, 0);
                        drawImageRegion(cursorImage, centerX - 60 + 11 + 36 + 6 + 10, centerY - 72 + 47 + 51 + 9, 9, 8, 38, 2);
                    }
                    drawImageRegion(frameImage3, centerX + 15 - 10, centerY - 72 + 47 + 50 + 9, 23, 13, 0, 12);
                    if (GameData.charImages[slotIndex][6] != 0) {
                        drawNumber(GameData.charImages[slotIndex][6], centerX + 39, centerY - 72 + 47 + 51 + 9, 0);
                    }
                } else if (slotIndex == 80 || slotIndex == 81 || slotIndex == 82) {
                    drawImageRegion(frameImage3, centerX - 60 + 11 - 5, centerY - 72 + 47 + 50 + 9, 24, 14, 29, 67);
                    if (GameData.charImages[slotIndex][9] != 0) {
                        drawNumber(GameData.charImages[slotIndex][9], centerX - 60 + 9 + 32, centerY - 72 + 47 + 51 + 9, 0);
                        drawImageRegion(cursorImage, centerX - 60 + 9 + 32 + 6, centerY - 72 + 47 + 51 + 9, 9, 8, 38, 2);
                    }
                    drawImageRegion(frameImage3, centerX + 2, centerY - 72 + 47 + 50 + 9, 23, 13, 0, 68);
                    if (GameData.charImages[slotIndex][10] != 0) {
                        drawNumber(GameData.charImages[slotIndex][10], centerX + 36 + 5, centerY - 72 + 47 + 51 + 9, 0);
                        drawImageRegion(cursorImage, centerX + 36 + 6 + 5, centerY - 72 + 47 + 51 + 9, 9, 8, 38, 2);
                    }
                } else if (slotIndex == 83 || slotIndex == 84 || slotIndex == 85) {
                    drawImageRegion(frameImage3, centerX - 60 + 9 - 5, centerY - 72 + 47 + 50 + 9, 23, 13, 0, 68);
                    if (GameData.charImages[slotIndex][10] != 0) {
                        drawNumber(GameData.charImages[slotIndex][10], centerX - 60 + 9 + 30, centerY - 72 + 47 + 51 + 9, 0);
                        drawImageRegion(cursorImage, centerX - 60 + 9 + 30 + 6, centerY - 72 + 47 + 51 + 9, 9, 8, 38, 2);
                    }
                    drawImageRegion(frameImage3, centerX - 2, centerY - 72 + 47 + 50 + 9, 23, 12, 0, 82);
                    if (GameData.charImages[slotIndex][11] != 0) {
                        drawNumber(GameData.charImages[slotIndex][11], centerX + 36 + 5, centerY - 72 + 47 + 51 + 9, 0);
                        drawImageRegion(cursorImage, centerX + 36 + 6 + 5, centerY - 72 + 47 + 51 + 9, 9, 8, 38, 2);
                    }
                } else if (slotIndex == 86 || slotIndex == 87 || slotIndex == 88) {
                    graphics.setColor(13434880);
                    // Slots 86, 87 and 88 show a fixed reduction of 30, 50 and 80 percent. It is
                    // not read from the table.
                    graphics.drawString("伤害减免" + ((slotIndex != 86) ? ((slotIndex != 87) ? 80 : 50) : 30) + "%", centerX, centerY - 72 + 47 + 49 + 9, 17);
                } else {
                    graphics.setColor(0);
                    graphics.drawString("购买时情报确认", centerX, centerY - 72 + 47 + 49 + 9, 17);
                }
            }
            graphics.setColor(0);
            // The multiplication binds before string concatenation, so the stored price is shown
            // times ten. A stored 25 reads as "价格:250钱".
            graphics.drawString("价格:" + GameData.charImages[slotIndex][12] * 10 + "钱", centerX, centerY - 72 + 47 + 47 + 16 + 19, 17);
            drawImageRegion(cursorImage, centerX + 21, centerY + 118, 10, 10, 15, 11);
            drawNumber(GameData.money, centerX + 32, centerY + 119, 1);
            drawImageRegion(buttonImages2[2], centerX - 72, centerY + 118, 25, 12, 24, 40);
            drawImageRegion(buttonImages2[2], centerX - 48, centerY + 116, 41, 13, 25, 0);
        } else if (game.cursor == 3) {
            drawWorld();
            drawExpandedMenu(1);

            // 商品详情展示
            graphics.setColor(16777215);
            graphics.drawString("确认购买信息", centerX, centerY - 72 + 4, 17);

            // The same one-pixel slice tiling as the list screen, but 57 px tall for the larger
            // detail panel.
            for (int i = 0; i < 160; i++) {
                drawImageRegion(barImages[1], centerX - 60 + 5 + i - 25, centerY - 72 + 48 + 5, 1, 57, 1, 0);
            }

            graphics.setColor(16777215);
            graphics.fillRect(centerX - 60 + 5 - 25, centerY - 72 + 48 + 57 + 5, 160, 50);
            graphics.setColor(0);
            graphics.drawRect(centerX - 60 + 4 - 25, centerY - 72 + 47 + 5, 166, 108);

            int slotIndex = 0;
            if (game.cursorRow == 0) {
                slotIndex = 9;
            } else if (game.cursorRow == 1) {
                slotIndex = 39;
            } else if (game.cursorRow == 2) {
                slotIndex = 59;
            }
            // Unlike the list screen, this index is not clamped. The page relies on base + scroll
            // + row + column already pointing at a real entry in GameData.charImages.
            slotIndex += game.elapsed * 7 + game.pageIndex * 7 + game.cursorCol;

            // Same sheet and position decode as the list screen.
            int sheetIndex = GameData.charImages[slotIndex][13] / 100;
            int iconX = GameData.charImages[slotIndex][13] % 100;
            int iconY = 0;
            if (sheetIndex == 1) {
                iconY = iconX / 7;
                iconX %= 7;
            }
            drawImageRegion(itemIcons[sheetIndex], centerX + 34, centerY - 72 + 48 - 24, 16, 16, 17 * iconX, 17 * iconY);
            if (GameData.charImages[slotIndex][14] != 0) {
                drawImageRegion(cursorImage, centerX + 34 - 5, centerY - 72 + 48 - 24 + 15, 22, 10, 0, 0);
                drawNumber(GameData.charImages[slotIndex][14], centerX + 34 - 5 + 19 + 10, centerY - 72 + 48 - 24 + 15, 0);
            }

            graphics.setColor(16777215);
            graphics.drawString(game.lookupItemText(slotIndex), centerX - 50, centerY - 72 + 48 - 21, 20);

            // Except for the three fixed-reduction slots, this page shows every stat column
            // whatever the category, each label paired with its value.
            if (slotIndex == 86 || slotIndex == 87 || slotIndex == 88) {
                graphics.setColor(0);
                graphics.drawString("伤害减免" + ((slotIndex != 86) ? ((slotIndex != 87) ? 80 : 50) : 30) + "%", centerX, centerY - 72 + 52 + 15 + 5, 17);
            } else {
                drawImageRegion(frameImage3, centerX - 60 + 9 - 20, centerY - 72 + 52 + 5, 37, 13, 28, 54);
                if (GameData.charImages[slotIndex][0] != 0) {
                    drawNumber(GameData.charImages[slotIndex][0], centerX - 60 + 9 + 36 - 5, centerY - 72 + 53 + 5, 0);
                    drawImageRegion(cursorImage, centerX - 60 + 9 + 36 + 6 - 5, centerY - 72 + 55 + 5, 8, 5, 8, 24);
                    drawNumber(GameData.charImages[slotIndex][1], centerX - 60 + 9 + 36 + 19 - 5, centerY - 72 + 53 + 5, 0);
                }
                drawImageRegion(frameImage3, centerX + 18 + 10, centerY - 72 + 52 + 5, 26, 11, 28, 0);
                if (GameData.charImages[slotIndex][7] != 0) {
                    drawNumber(GameData.charImages[slotIndex][7], centerX + 46 + 15, centerY - 72 + 53 + 5, 0);
                }
                drawImageRegion(frameImage3, centerX - 60 + 9 - 20, centerY - 72 + 52 + 15 + 5, 48, 13, 0, 26);
                if (GameData.charImages[slotIndex][2] != 0) {
                    drawNumber(GameData.charImages[slotIndex][2], centerX - 60 + 9 + 36, centerY - 72 + 53 + 15 + 5, 0);
                    drawImageRegion(cursorImage, centerX - 60 + 9 + 36 + 6, centerY - 72 + 55 + 15 + 5, 8, 5, 8, 24);
                    drawNumber(GameData.charImages[slotIndex][3], centerX - 60 + 9 + 36 + 19, centerY - 72 + 53 + 15 + 5, 0);
                }
                drawImageRegion(frameImage3, centerX + 18 + 10, centerY - 72 + 52 + 15 + 5, 25, 12, 29, 12);
                if (GameData.charImages[slotIndex][8] != 0) {
                    drawNumber(GameData.charImages[slotIndex][8], centerX + 46 + 15, centerY - 72 + 53 + 15 + 5, 0);
                }
                drawImageRegion(frameImage3, centerX - 60 + 9 - 20, centerY - 72 + 52 + 30 + 5, 48, 13, 0, 40);
                if (GameData.charImages[slotIndex][4] != 0) {
                    drawNumber(GameData.charImages[slotIndex][4], centerX - 60 + 9 + 36, centerY - 72 + 53 + 30 + 5, 0);
                    drawImageRegion(cursorImage, centerX - 60 + 9 + 36 + 6, centerY - 72 + 53 + 30 + 5, 9, 8, 38, 2);
                }
                drawImageRegion(frameImage3, centerX + 18 + 10, centerY - 72 + 52 + 30 + 5, 23, 11, 0, 0);
                if (GameData.charImages[slotIndex][5] != 0) {
                    drawNumber(GameData.charImages[slotIndex][5], centerX + 46 + 15, centerY - 72 + 53 + 30 + 5, 0);
                }
                drawImageRegion(frameImage3, centerX - 60 + 9 - 20, centerY - 72 + 52 + 45 + 5, 24, 14, 29, 67);
                if (GameData.charImages[slotIndex][9] != 0) {
                    drawNumber(GameData.charImages[slotIndex][9], centerX - 60 + 9 + 32 - 5, centerY - 72 + 53 + 45 + 5, 0);
                    drawImageRegion(cursorImage, centerX - 60 + 9 + 32 + 6 - 5, centerY - 72 + 53 + 45 + 5, 9, 8, 38, 2);
                }
                drawImageRegion(frameImage3, centerX + 18 + 10, centerY - 72 + 52 + 45 + 5, 23, 13, 0, 12);
                if (GameData.charImages[slotIndex][6] != 0) {
                    drawNumber(GameData.charImages[slotIndex][6], centerX + 46 + 15, centerY - 72 + 53 + 45 + 5, 0);
                }
                drawImageRegion(frameImage3, centerX - 60 + 9 - 20, centerY - 72 + 52 + 60 + 5, 23, 13, 0, 68);
                if (GameData.charImages[slotIndex][10] != 0) {
                    drawNumber(GameData.charImages[slotIndex][10], centerX - 60 + 9 + 32 - 5, centerY - 72 + 53 + 60 + 5, 0);
                    drawImageRegion(cursorImage, centerX - 60 + 9 + 32 + 6 - 5, centerY - 72 + 53 + 60 + 5, 9, 8, 38, 2);
                }
                drawImageRegion(frameImage3, centerX + 18 + 10, centerY - 72 + 52 + 60 + 5, 23, 12, 0, 82);
                if (GameData.charImages[slotIndex][11] != 0) {
                    drawNumber(GameData.charImages[slotIndex][11], centerX + 46 + 15, centerY - 72 + 53 + 60 + 5, 0);
                    drawImageRegion(cursorImage, centerX + 46 + 6 + 15, centerY - 72 + 53 + 60 + 5, 9, 8, 38, 2);
                }
            }
            graphics.setColor(0);
            graphics.drawString("购买价格:" + GameData.charImages[slotIndex][12] * 10 + "钱", centerX, centerY - 72 + 47 + 47 + 16 + 20 + 5, 17);
            drawImageRegion(cursorImage, centerX + 21, centerY + 118, 10, 10, 15, 11);
            drawNumber(GameData.money, centerX + 32, centerY + 119, 1);
            drawImageRegion(buttonImages2[2], centerX - 72, centerY + 118, 25, 12, 24, 40);
            drawImageRegion(buttonImages2[2], centerX - 48, centerY + 116, 41, 13, 25, 0);
        } else {
            // 错误提示页面（金钱不足/背包空间不够）
            drawWorld();
            drawExpandedMenu(1);

            // 标题
            graphics.setColor(16777215);
            graphics.drawString("确认购买信息", centerX, centerY - 72 + 4, 17);

            drawFramedBox(150, 145, 25);

            graphics.setColor(16777215);
            if (game.cursor == 4) {
                graphics.drawString("金钱不足", centerX, centerY - 50 + 13 + 20, 17);
                graphics.drawString("不能购买", centerX, centerY - 50 + 13 + 40, 17);
            } else if (game.cursor == 5) {
                // cursor 5 is the not-enough-space message. cursor 4 above is the not-enough-money
                // message.
                graphics.drawString("背包", centerX, centerY - 50 + 13 + 20, 17);
                graphics.drawString("空间不够", centerX, centerY - 50 + 13 + 40, 17);
            }

            graphics.drawImage(backButtonImage, centerX - 60, centerY + 80, 0);

            // 钱图标 & 数量
            drawImageRegion(cursorImage, centerX - 72, centerY + 118, 10, 10, 15, 11);
            drawNumber(GameData.money, centerX - 61, centerY + 119, 1);
        }
    }

}
