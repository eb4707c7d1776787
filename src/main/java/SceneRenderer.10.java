import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 绘制场景：地图、头像、状态栏等
 */
public class SceneRenderer {

    int width;   //屏幕宽度
    int height;  //屏幕高度
    EnemyAi game;
    Graphics graphics;
    Image bubbleImage;
    public int charWidth;
    int centerX;
    int centerY;
    Image[] caseImages;
    Image digitImages[] = new Image[4];
    Image classIcons[] = new Image[3];   //三个同伴的头像
    boolean dirty = false;
    int scrollY;
    Image heroPortraits[] = new Image[6];
    Image[] buttonImages2 = new Image[3];  //【确认】文字框
    int animationTick = 0;
    Image frameImage;
    Image[] arrowIcons = new Image[3];
    Image actorImages[] = new Image[12];  //角色
    Image iconImages[] = new Image[47];
    Image[][] layerImages = new Image[3][127]; //三层图块 3 * 127
    Image badgeImages[] = new Image[18];
    Image[] bannerImages = new Image[11];
    Image[] bars = new Image[4];
    Image[] barImages = new Image[2];
    Image frameImage3;
    Image cursorImage;
    Image borderImage;
    Image tabImage;
    Image labelImage;
    Image fireImage;
    Image backgroundImage;
    Image[] groundImages;
    Image[] effectPairImages;
    Image selectedImage;
    Image footerImage;
    Image backButtonImage;
    static final int DEFAULT_STATE = 0;
    static final int MODE_PLAY = 1;
    public int mode = DEFAULT_STATE;


    /**
     * Yes/no prompt over the map. Both buttons sit at height - 81 (55 + 11 - 2 + 10 + 7), the left
     * one at x = 0 and the right one at width - 31; their glyphs sit 2 px lower.
     */
    void drawAskFight() {
        drawWorld();
        drawStatusBar(1);
        drawWrappedText("[裁判]\n要和江湖的高手打吗？",
                game.maxAlpha, 10, height - 50 - 10, 0xffffff, 20, 20);
        drawImageRegion(buttonImages2[0], 0,
                height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
        // Both buttons are drawn plain first and the one at cursorRow (0 = left, otherwise
        // right) is drawn again on top; reversing this order would hide the highlight.
        drawImageRegion(buttonImages2[0], width - 31,
                height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);

        //高亮当前选项
        drawImageRegion(buttonImages2[0], game.cursorRow == 0 ? 0 : width - 31,
                height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 0);
        drawImageRegion(buttonImages2[1], 7, height - 55 - 11 + 4 - 10 - 7,
                11, 10, 17, 0);
        drawImageRegion(buttonImages2[1], width - 31 + 10,
                height - 55 - 11 + 4 - 10 - 7, 11, 10, 17, 10);

        //高亮当前选项
        drawImageRegion(buttonImages2[1], game.cursorRow == 0 ? 7 : width - 31 + 10,
                height - 55 - 11 + 4 - 10 - 7, 11, game.cursorRow == 0 ? 10 : 10, 0, game.cursorRow == 0 ? 0 : 10);
    }

    /**
     * 移动 选择目的地的 对话框
     */
    void drawTravelDialog() {
        // Same yes/no layout as drawAskFight; only the question changes, chosen by cursor 11
        // and by whether the current field is 9.
        drawWorld();
        drawStatusBar(1);
        if (game.cursor == 11) {
            if (data.currentField == 9) {
                drawWrappedText("去泥链镇吗？", game.maxAlpha, 10, height - 50 - 10, 0xffffff, 20, 20);
            } else {
                drawWrappedText("去瓦尼亚村吗？", game.maxAlpha, 10, height - 50 - 10, 0xffffff, 20, 20);
            }
        } else {
            if (data.currentField == 9) {
                drawWrappedText("去瓦尼亚岛吗？", game.maxAlpha, 10, height - 50 - 10, 0xffffff, 20, 20);
            } else {
                drawWrappedText("去瓦尼亚村吗？", game.maxAlpha, 10, height - 50 - 10, 0xffffff, 20, 20);
            }
        }

        drawImageRegion(buttonImages2[0], 0, height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
        drawImageRegion(buttonImages2[0], width - 31, height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
        drawImageRegion(buttonImages2[0], game.cursorRow == 0 ? 0 : width - 31,
                height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 0);
        drawImageRegion(buttonImages2[1], 7, height - 55 - 11 + 4 - 10 - 7, 11, 10, 17, 0);
        drawImageRegion(buttonImages2[1], width - 31 + 10, height - 55 - 11 + 4 - 10 - 7, 11, 10, 17, 10);
        drawImageRegion(buttonImages2[1], game.cursorRow == 0 ? 7 : width - 31 + 10,
                height - 55 - 11 + 4 - 10 - 7, 11, game.cursorRow == 0 ? 10 : 10, 0, game.cursorRow == 0 ? 0 : 10);
    }

    void drawMap() {
        // cursorRow 1 draws the scrolling map; any other value shows the confirm box instead.
        // The map is painted in three full passes so the upper layer always lies over icons and
        // the hero.
        if (game.cursorRow == 1) {
            int i2, j3;
            //绘制底层
            for (i2 = 0; i2 < game.mode3; i2++)
            {
                for (j3 = 0; j3 < game.offsetX; j3++)
                {
                    if (game.colorMap[i2 + data.scrollRow][j3 + data.scrollCol] != 0) {
                        // A cell value of 0 means empty; any other value indexes its layer array
                        // directly. Cells are 16 px and centered (anchor 3), and moveX and
                        // fieldAccum shift the view in 8 px half-steps; cellWidth 5 and j3 0 put
                        // the first column at centerX - 80.
                        graphics.drawImage(layerImages[0][game.colorMap[i2 + data.scrollRow][j3 + data.scrollCol]], centerX - 16 * game.cellWidth + 16 * j3 + game.moveX * 8,
                                centerY - 16 * game.cellHeight + 16 * i2 + game.fieldAccum * 8, 3);
                    }
                    if (game.mapB[i2 + data.scrollRow][j3 + data.scrollCol] != 0) {
                        graphics.drawImage(layerImages[1][game.mapB[i2 + data.scrollRow][j3 + data.scrollCol]], centerX - 16 * game.cellWidth + 16 * j3 + game.moveX * 8,
                                centerY - 16 * game.cellHeight + 16 * i2 + game.fieldAccum * 8, 3);
                    }
                }
            }

            //绘制图标
            for (i2 = 0; i2 < game.mode3; i2++) {
                for (j3 = 0; j3 < game.offsetX; j3++) {
                    //绘制地图Tile
                    if ((game.tileMap[i2 + data.scrollRow][j3 + data.scrollCol] > 0) && (game.tileMap[i2 + data.scrollRow][j3 + data.scrollCol] <= 50)) {
                        // Only tile values 1 to 50 are drawn as icons here; larger values carry
                        // other meanings, as the minimap shows. Icons are bottom-centered (32 | 1)
                        // 3 px below the cell center.
                        graphics.drawImage(iconImages[game.tileMap[i2 + data.scrollRow][j3 + data.scrollCol]],
                                centerX - 16 * game.cellWidth + 16 * j3 + game.moveX * 8,
                                centerY + 3 - 16 * game.cellHeight + 16 * i2 + game.fieldAccum * 8, 32 | 1);
                    }

                    //绘制角色
                    if (i2 + data.scrollRow == data.heroRow && j3 + data.scrollCol == data.heroCol) {
                        // Icons and the hero share one pass, so the hero covers icons of rows
                        // above it and is covered by icons of rows below it. elapsed 0 or 1 shows
                        // the plain actor; 2, 3 and 4 show the arrow frames raised by 0, 10 and 32
                        // px.
                        if (game.elapsed != 0 && game.elapsed != 1) {
                            if (game.elapsed == 2)
                            {
                                // Drawing this frame also clears tileMap[3][10], so the map
                                // changes as a side effect of rendering, on every redraw while
                                // elapsed is 2.
                                game.tileMap[3][10] = 0;
                                graphics.drawImage(arrowIcons[0], centerX + data.heroOffsetX * 8, centerY + 5 + data.heroOffsetY * 8, 32 | 1);
                            } else if (game.elapsed == 3)
                            {
                                graphics.drawImage(arrowIcons[1], centerX + data.heroOffsetX * 8, centerY + 5 + data.heroOffsetY * 8 - 10, 32 | 1);
                            } else if (game.elapsed == 4)
                            {
                                graphics.drawImage(arrowIcons[2], centerX + data.heroOffsetX * 8, centerY + 5 + data.heroOffsetY * 8 - 32, 32 | 1);
                            }
                        } else {
                            graphics.drawImage(actorImages[0], centerX + data.heroOffsetX * 8, centerY + 5 + data.heroOffsetY * 8, 32 | 1);

                            // tick2(15) runs on every redraw for as long as elapsed stays 0.
                            if (game.elapsed == 0)
                            {
                                game.tick2(15);
                            }
                        }
                    }
                }
            }

            //绘制上层
            for (i2 = 0; i2 < game.mode3; i2++) {
                for (j3 = 0; j3 < game.offsetX; j3++) {
                    if (game.heightMap[i2 + data.scrollRow][j3 + data.scrollCol] != 0) {
                        graphics.drawImage(layerImages[2][game.heightMap[i2 + data.scrollRow][j3 + data.scrollCol]],
                                centerX - 16 * game.cellWidth + 16 * j3 + game.moveX * 8,
                                centerY - 16 * game.cellHeight + 16 * i2 + game.fieldAccum * 8, 3);
                    }
                }
            }
        } else {
            drawWorld();
            drawFramedBox(120, 105, 5);
            graphics.setColor(0xffffff);
            graphics.drawString("移动到最后", centerX, centerY - 50 + 13, 17);
            graphics.drawString("访问的村庄", centerX, centerY - 50 + 13 + 15, 17);
            graphics.drawString("要使用吗？", centerX, centerY - 50 + 13 + 30, 17);
            graphics.drawImage(backButtonImage, centerX - 50, centerY + 40, 0);
        }
    }

    void drawSelectionPanel() {
        int i1;
        graphics.setColor(0);
        graphics.fillRect(0, 0, width, height);
        // Each bordered strip is seven 18 px segments from centerX - 76, 126 px in all, ending
        // where the right edge at centerX - 58 + 108 = centerX + 50 is drawn; its top and bottom
        // lines are 20 px apart and the side pieces are 18 + 3 = 21 px tall.
        drawImageRegion(frameImage, centerX - 58, centerY - 10 + 6, 12, 12, 10, 0);
        drawImageRegion(frameImage, centerX + 58 - 12, centerY - 10 + 6, 12, 12, 10, 0);
        for (i1 = 0; i1 < 7; i1++) {
            drawImageRegion(barImages[0], centerX - 58 + 18 * i1 - 18, centerY - 10 + 28 + 6, 18, 1, 4, 20);
            drawImageRegion(barImages[0], centerX - 58 + 18 * i1 - 18, centerY - 10 + 28 + 6 + 17 + 3, 18, 1, 4, 20);
        }
        drawImageRegion(barImages[0], centerX - 58 - 18, centerY - 10 + 28 + 6, 1, 18, 34, 0);
        drawImageRegion(barImages[0], centerX - 58 + 90 + 18, centerY - 10 + 28 + 6, 1, 18, 34, 0);
        drawImageRegion(barImages[0], centerX - 58 - 18, centerY - 10 + 28 + 6 + 18, 1, 3, 34, 0);
        drawImageRegion(barImages[0], centerX - 58 + 90 + 18, centerY - 10 + 28 + 6 + 18, 1, 3, 34, 0);
        drawImageRegion(frameImage, centerX - 58 + 9, centerY - 10 + 6 + 6 + 13, 5, 10, 0, 0);
        graphics.setColor(0xffffff);
        graphics.drawString(game.lookupFieldText(game.lastKey), centerX - 58 + 36 + 9, centerY - 10 + 30 + 6, 17);
        for (i1 = 0; i1 < 7; i1++) {
            drawImageRegion(barImages[0], centerX - 58 + 25 + 18 * i1 - 18, centerY - 10 - 28, 18, 1, 4, 20);
            drawImageRegion(barImages[0], centerX - 58 + 25 + 18 * i1 - 18, centerY - 10 - 28 + 17 + 3, 18, 1, 4, 20);
        }
        drawImageRegion(barImages[0], centerX - 58 + 25 - 18, centerY - 10 - 28, 1, 18, 34, 0);
        drawImageRegion(barImages[0], centerX - 58 + 25 + 90 + 18, centerY - 10 - 28, 1, 18, 34, 0);
        drawImageRegion(barImages[0], centerX - 58 + 25 - 18, centerY - 10 - 28 + 18, 1, 3, 34, 0);
        drawImageRegion(barImages[0], centerX - 58 + 25 + 90 + 18, centerY - 10 - 28 + 18, 1, 3, 34, 0);
        drawImageRegion(frameImage, centerX + 58 - 15, centerY - 10 + 6 - 17, 5, 10, 5, 0);
        graphics.setColor(0xffffff);
        // 99 means there is no second entry, so that strip stays empty.
        if (game.delay2 != 99) {
            graphics.drawString(game.lookupFieldText(game.delay2), centerX - 58 + 25 + 36 + 9, centerY - 10 - 26, 17);
        }
        // The frame counter advances on every redraw and wraps from 4 back to 0, so the walk speed
        // follows the redraw rate.
        game.animFrame++;
        if (game.animFrame == 4) {
            game.animFrame = 0;
        }

        // Frames 0 and 2 use actor image 9, frame 1 image 10 and frame 3 image 11, giving a
        // 9-10-9-11 step cycle.
        i1 = 0;
        if (game.animFrame == 1) {
            i1 = 1;
        } else if (game.animFrame == 3) {
            i1 = 2;
        }
        // The walker moves 7 px per step of elapsed while the bar below grows 6 px per step,
        // starting 12 px right of the same origin.
        graphics.drawImage(actorImages[9 + i1], centerX - 58 + game.elapsed * 7, centerY - 10 + 5, 32 | 1);
        graphics.setColor(18943);
        // Six 1 px lines of different colors, one row apart, form a gradient bar 6 px tall.
        graphics.drawLine(centerX - 58 + 12, centerY - 10 + 6 + 3, centerX - 58 + 12 + game.elapsed * 6, centerY - 10 + 6 + 3);
        graphics.setColor(16777215);
        graphics.drawLine(centerX - 58 + 12, centerY - 10 + 6 + 3 + 1, centerX - 58 + 12 + game.elapsed * 6, centerY - 10 + 6 + 3 + 1);
        graphics.setColor(11132159);
        graphics.drawLine(centerX - 58 + 12, centerY - 10 + 6 + 3 + 2, centerX - 58 + 12 + game.elapsed * 6, centerY - 10 + 6 + 3 + 2);
        graphics.setColor(3503871);
        graphics.drawLine(centerX - 58 + 12, centerY - 10 + 6 + 3 + 3, centerX - 58 + 12 + game.elapsed * 6, centerY - 10 + 6 + 3 + 3);
        graphics.setColor(5016319);
        graphics.drawLine(centerX - 58 + 12, centerY - 10 + 6 + 3 + 4, centerX - 58 + 12 + game.elapsed * 6, centerY - 10 + 6 + 3 + 4);
        graphics.setColor(7975423);
        graphics.drawLine(centerX - 58 + 12, centerY - 10 + 6 + 3 + 5, centerX - 58 + 12 + game.elapsed * 6, centerY - 10 + 6 + 3 + 5);
    }

    /**
     * 小地图
     */
    void drawMinimap() {
        int i1, j2;
        drawWorld();
        System.out.println("PlayerInfo,now_field = " + data.currentField);
        drawExpandedMenu(1);

        graphics.setColor(0xffffff);
        graphics.drawString(game.lookupFieldText(data.currentField), centerX, centerY - 72 + 4, 17);
        if (game.altMode == 1) {
            graphics.setColor(0xc0c0c0);
            drawWrappedText("高难度模式里不能看小地图。",
                    100, centerX - 40, centerY - 30, 0xffffff, 20, 20);
        } else {
            graphics.setColor(0);
            // Each map cell is a 2x2 dot, so the 80x100 box holds 40 columns by 50 rows.
            graphics.fillRect(centerX - 40, centerY - 50 + 8, 80, 100);
            graphics.setColor(0xc0c0c0);
            graphics.drawRect(centerX - 41, centerY - 51 + 8, 81, 101);
            for (i1 = 0; i1 < game.maxIndex; i1++) {
                for (j2 = 0; j2 < game.limitValue; j2++) {
                    // Cells without a mapB tile are grey; the checks after this paint over the
                    // same cell, and the hero marker is drawn last of all.
                    if (game.mapB[i1][j2] == 0) {
                        graphics.setColor(0x494955);
                        graphics.fillRect(centerX - 40 + j2 * 2, centerY - 50 + 8 + i1 * 2, 2, 2);
                    }

                    if (game.isBlockedTile(game.tileMap[i1][j2])) {
                        if (game.tileMap[i1][j2] >= 81 && game.tileMap[i1][j2] < 91) {
                            graphics.setColor(0xffffff);
                            graphics.fillRect(centerX - 40 + j2 * 2, centerY - 50 + 8 + i1 * 2, 2, 2);
                        }
                    }

                    // Tiles 101 to 104 get a colored marker of four overlapping dots (center,
                    // left, right, up) so they stand out from single-dot cells.
                    if (game.tileMap[i1][j2] >= 101 && game.tileMap[i1][j2] <= 104) {
                        if (game.tileMap[i1][j2] == 101) {
                            graphics.setColor(0xff00);
                        } else if (game.tileMap[i1][j2] == 102) {
                            graphics.setColor(0xffff00);
                        } else if (game.tileMap[i1][j2] == 103) {
                            graphics.setColor(0xffff);
                        } else if (game.tileMap[i1][j2] == 104) {
                            graphics.setColor(0xff49ff);
                        }
                        graphics.fillRect(centerX - 40 + j2 * 2, centerY - 50 + 8 + i1 * 2, 2, 2);
                        graphics.fillRect(centerX - 40 - 1 + j2 * 2, centerY - 50 + 8 + i1 * 2, 2, 2);
                        graphics.fillRect(centerX - 40 + 1 + j2 * 2, centerY - 50 + 8 + i1 * 2, 2, 2);
                        graphics.fillRect(centerX - 40 + j2 * 2, centerY - 50 + 8 - 1 + i1 * 2, 2, 2);
                    }
                    if (data.currentField == 9 && game.tileMap[i1][j2] == 4) {
                        graphics.setColor(0xffff00);
                        graphics.fillRect(centerX - 40 + j2 * 2, centerY - 50 + 8 + i1 * 2, 2, 2);
                        graphics.fillRect(centerX - 40 - 1 + j2 * 2, centerY - 50 + 8 + i1 * 2, 2, 2);
                        graphics.fillRect(centerX - 40 + 1 + j2 * 2, centerY - 50 + 8 + i1 * 2, 2, 2);
                        graphics.fillRect(centerX - 40 + j2 * 2, centerY - 50 + 8 - 1 + i1 * 2, 2, 2);
                    } else if (game.tileMap[i1][j2] == 45) {
                        graphics.setColor(0xffdb00);
                        graphics.fillRect(centerX - 40 + j2 * 2, centerY - 50 + 8 + i1 * 2, 2, 2);
                    }

                    //角色位置闪烁
                    if (data.heroCol == j2 && data.heroRow == i1) {
                        // blink flips each time the hero cell is drawn, which is once per redraw,
                        // so the marker alternates red and yellow frame by frame.
                        if (game.blink) {
                            game.blink = false;
                            graphics.setColor(0xff0000);
                        } else {
                            game.blink = true;
                            graphics.setColor(0xffdb00);
                        }
                        // The hero marker is 4x4 px, starting 2 px left of and above the cell dot.
                        graphics.fillRect(centerX - 40 - 2 + j2 * 2, centerY - 50 + 8 + i1 * 2, 4, 2);
                        graphics.fillRect(centerX - 40 - 2 + j2 * 2, centerY - 50 - 2 + 8 + i1 * 2, 4, 2);
                    }
                }
            }
        }

        graphics.drawImage(footerImage, centerX + 11 + 40, centerY + 116, 0);
    }

    /**
     * 个人状态
     */
    void drawPersonalStatus() {
        drawWorld();
        drawExpandedMenu(1);

        // Seven 14 px tabs at 16 px spacing; the first is then redrawn from the second row of the
        // sheet.
        for (int i2 = 0; i2 < 7; i2++) {
            drawImageRegion(tabImage, centerX - 60 + 5 + 16 * i2, centerY - 72 + 22 + 5, 14, 14, 14 * i2, 0);
        }
        drawImageRegion(tabImage, centerX - 60 + 5, centerY - 72 + 22 + 5, 14, 14, 0, 14);
        drawImageRegion(labelImage, centerX - 60 + 5 - 7 + 3, centerY - 72 + 22 + 15 + 5, 23, 11, 0, 0);
        // The arrows beside the title show only while cursor is 0; with cursor 1 the focus
        // is on the party list.
        if (game.cursor == 0) {
            drawImageRegion(cursorImage, centerX - 36, centerY - 72 + 9, 3, 6, 36, 10);
            drawImageRegion(cursorImage, centerX + 33, centerY - 72 + 9, 3, 6, 39, 10);
        }

        graphics.setColor(0xffffff);
        graphics.drawString("个人状态", centerX, centerY - 72 + 4, 17);

        // 160 one-pixel columns of the same slice fill a 160x57 background.
        for (int i2 = 0; i2 < 160; i2++) {
            drawImageRegion(barImages[1], centerX - 60 + 7 + i2 - 27, centerY - 72 + 45 + 5 + 5, 1, 57, 1, 0);
        }
        graphics.setColor(0xffffff);
        graphics.fillRect(centerX - 60 + 7 - 27, centerY - 72 + 45 + 57 + 5 + 5, 160, 72);
        graphics.setColor(0);
        graphics.drawRect(centerX - 60 + 6 - 27, centerY - 72 + 44 + 5 + 5, 161, 130);

        if (game.cursor == 1) {
            //同伴列表
            graphics.setColor(7190271);
            // Party rows are 40 px apart, so cursorRow picks the highlighted row.
            graphics.fillRect(centerX - 60 + 7 - 27, centerY - 72 + 45 + 40 * game.cursorRow + 5 + 10, 160, 39);
            graphics.setColor(0xffff);
            graphics.drawRect(centerX - 60 + 7 - 27, centerY - 72 + 45 + 40 * game.cursorRow + 5 + 10, 159, 38);
        }

        graphics.setColor(18858);
        graphics.drawLine(centerX - 60 + 9 - 22, centerY - 72 + 44 + 5 + 40 + 10, centerX - 60 + 9 + 101 + 22 + 5, centerY - 72 + 44 + 40 + 10 + 5);
        graphics.drawLine(centerX - 60 + 9 - 22, centerY - 72 + 44 + 80 + 10 + 5,
                centerX - 60 + 9 + 101 + 22, centerY - 72 + 44 + 80 + 10 + 5);

        int i2;
        for (i2 = 0; i2 < 3; i2++) {
            // Only members with partyActive 1 are drawn; other rows stay blank.
            if (data.partyActive[i2] == 1) {
                //同伴头像
                drawImageRegion(classIcons[i2], centerX - 60 + 9 - 15,
                        centerY - 72 + 45 + 43 * i2 + 10 + 5, 31, 27, 0, 3);

                //同伴等级
                drawImageRegion(cursorImage, centerX - 60 + 9 - 15,
                        centerY - 72 + 46 + 18 + 43 * i2 + 10 + 5 + 5, 22, 10, 0, 0);

                drawNumber(data.partyLevel[i2], centerX - 60 + 9 + 15 - 15 + 10,
                        centerY - 72 + 46 + 18 + 43 * i2 + 10 + 5 + 5 + 2, 1);

                //HP/MP/EXP
                drawImageRegion(frameImage3, centerX - 60 + 44 + 5,
                        centerY - 72 + 46 + 40 * i2 + 10 + 5, 23, 11, 0, 0);
                drawImageRegion(frameImage3, centerX - 60 + 44 + 5,
                        centerY - 72 + 46 + 11 + 40 * i2 + 10 + 5, 23, 12, 0, 12);
                drawImageRegion(frameImage3, centerX - 60 + 44 + 5,
                        centerY - 72 + 46 + 25 + 40 * i2 + 10 + 5, 23, 12, 0, 55);

                graphics.setColor(0);
                // A black 44x4 strip, shifted 1 px right and down, lies under each bar as a
                // shadow.
                graphics.fillRect(centerX - 60 + 64 + 1 + 10, centerY - 72 + 48 + 1 + 40 * i2 + 15, 44, 4);
                graphics.fillRect(centerX - 60 + 64 + 1 + 10, centerY - 72 + 48 + 12 + 1 + 40 * i2 + 15, 44, 4);
                graphics.fillRect(centerX - 60 + 64 + 1 + 10, centerY - 72 + 48 + 24 + 1 + 40 * i2 + 15, 44, 4);

                //绘制状态条:角色HP
                graphics.setColor(9568256);
                // Each bar is a dark 44x4 base, then a 1 px bright top line and a 3 px fill of
                // equal width. The width is 44 * hp / (maxHp + slot stat 5): hp 30, maxHp 50 and
                // bonus 10 give 22 px. The divisor must not be 0 or the division throws, and hp
                // above the total draws past 44 px.
                graphics.fillRect(centerX - 60 + 64 + 10, centerY - 72 + 48 + 40 * i2 + 15, 44, 4);
                graphics.setColor(16777130);
                graphics.fillRect(centerX - 60 + 64 + 10, centerY - 72 + 48 + 40 * i2 + 15,
                        44 * data.partyHp[i2] / (data.partyMaxHp[i2] + game.equipmentBonus(i2, 5)), 1);
                graphics.setColor(14398976);
                graphics.fillRect(centerX - 60 + 64 + 10, centerY - 72 + 48 + 1 + 40 * i2 + 15,
                        44 * data.partyHp[i2] / (data.partyMaxHp[i2] + game.equipmentBonus(i2, 5)), 3);

                //绘制状态条:角色MP
                graphics.setColor(9301);
                // MP uses the same layout, with slot stat 6 as the bonus.
                graphics.fillRect(centerX - 60 + 64 + 10, centerY - 72 + 48 + 12 + 40 * i2 + 15, 44, 4);
                graphics.setColor(11983871);
                graphics.fillRect(centerX - 60 + 64 + 10, centerY - 72 + 48 + 12 + 40 * i2 + 15,
                        44 * data.partyMp[i2] / (data.partyMaxMp[i2] + game.equipmentBonus(i2, 6)), 1);
                graphics.setColor(7181055);
                graphics.fillRect(centerX - 60 + 64 + 10, centerY - 72 + 48 + 12 + 1 + 40 * i2 + 15,
                        44 * data.partyMp[i2] / (data.partyMaxMp[i2] + game.equipmentBonus(i2, 6)), 3);

                //绘制状态条:角色EXP
                graphics.setColor(18688);
                graphics.fillRect(centerX - 60 + 64 + 10, centerY - 72 + 48 + 24 + 40 * i2 + 15, 44, 4);
                graphics.setColor(9624405);
                // EXP is measured against 10 * L * L + 2 * L for level L, first as a whole
                // percent: level 3 needs 96, so exp 48 gives 50 %, then 44 * 50 / 100 = 22 px.
                // Level 0 makes the divisor 0 and the integer division throws.
                graphics.fillRect(centerX - 60 + 64 + 10, centerY - 72 + 48 + 24 + 40 * i2 + 15,
                        44 * (data.partyExp[i2] * 100 / (10 * (data.partyLevel[i2] * data.partyLevel[i2]) + 2 * data.partyLevel[i2])) / 100, 1);
                graphics.setColor(7190016);
                graphics.fillRect(centerX - 60 + 64 + 10, centerY - 72 + 48 + 24 + 1 + 40 * i2 + 15,
                        44 * (data.partyExp[i2] * 100 / (10 * (data.partyLevel[i2] * data.partyLevel[i2]) + 2 * data.partyLevel[i2])) / 100, 3);
            }
        }


        // The row cursor is drawn after the rows so it stays on top of them.
        if (game.cursor == 1) {
            drawImageRegion(cursorImage, centerX - 60 + 4 + 5 - 29,
                    centerY - 72 + 41 + 40 * game.cursorRow + 10, 15, 12, 0, 12);
        }
        drawImageRegion(cursorImage, centerX - 72, centerY + 118, 10, 10, 15, 11);

        drawNumber(data.showHint, centerX - 61, centerY + 119, 1);

        graphics.drawImage(footerImage, centerX + 11 + 40, centerY + 116, 0);
    }

}
