import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the game screens into graphics, with most positions taken relative to centerX and
 * centerY. Screen state is read from game and GameData.
 */
public class SceneRenderer {
    EnemyAi game;
    Graphics graphics;
    int width;
    int height;
    int centerX;
    int centerY;
    Image[] digitImages = new Image[4];
    Image[] heroPortraits = new Image[6];
    Image arrowImage;
    Image[] slotImages2 = new Image[2];
    Image[] borderImages = new Image[4];
    Image[] iconImages = new Image[47];
    Image[] slotIcons = new Image[25];
    Image[] badgeImages = new Image[18];
    Image[] altBadgeImages = new Image[18];
    Image[] buttonImages = new Image[5];
    Image[] slotImages = new Image[13];
    Image[] uiImages = new Image[23];
    Image[] edgeImages = new Image[3];
    Image[] barImages = new Image[2];
    Image cursorImage;
    Image borderImage;
    Image tabImage;
    Image labelImage;
    Image[] imgSideArrows;
    Image selectedImage;
    Image footerImage;

    int cursorRow = 0;

    public int screenType = 0;
    public Font smallFont = Font.getFont(0, 0, 8);

    void drawFormationPanel() {
        drawHud();
        drawExpandedMenu(1);
        int i;
        drawImageRegion(tabImage, centerX - 60 + 5, centerY - 72 + 22 + 5, 14, 14, 28, 0);
        drawImageRegion(tabImage, centerX - 60 + 5 + 16, centerY - 72 + 22 + 5, 14, 14, 42, 0);
        drawImageRegion(tabImage, centerX - 60 + 5 + 32, centerY - 72 + 22 + 5, 14, 14, 56, 0);
        drawImageRegion(tabImage, centerX - 60 + 5 + 32, centerY - 72 + 22 + 5, 14, 14, 56, 14);
        drawImageRegion(labelImage, centerX - 60 + 5 - 7 + 32, centerY - 72 + 22 + 15 + 5, 23, 11, 0, 44);
        if (game.cursor == 0) {
            drawImageRegion(cursorImage, centerX - 36, centerY - 72 + 9, 3, 6, 36, 10);
            drawImageRegion(cursorImage, centerX + 33, centerY - 72 + 9, 3, 6, 39, 10);
        }
        graphics.setColor(0xFFFFFF);
        graphics.drawString("布阵", centerX,
            centerY - 72 + 4, Graphics.TOP | Graphics.HCENTER);
        if (game.cursor != 0) {
            // The highlight is 160 one-pixel columns cut from a bar tile. It covers the card row
            // when cursor is 1, and otherwise sits 47 px lower over the pattern rows.
            for (int pass = 0; pass < 160; pass++) {
                drawImageRegion(barImages[1], centerX - 60 + 5 + pass - 25,
                    centerY - 72 + 44 + (game.cursor != 1 ? 1 : 0) * 47 + 5 + 5,
                    1, 48, 1, 0);
            }
            graphics.setColor(0x000000);
            graphics.drawRect(centerX - 60 + 4 - 25,
                centerY - 72 + 43 + (game.cursor != 1 ? 1 : 0) * 47 + 5 + 5,
                161, 49);
        }
        int inventIndex = 0;
        for (i = 0; i < 3; i++) {
            // Positions are filled right to left, 35 px apart, with i = 0 rightmost. slotOrder
            // maps a position to a slot id 0 to 2, and only slots whose GameData.unlocked entry is
            // 1 are drawn.
            if (GameData.unlocked[game.slotOrder[i]] == 1) {
                switch (game.slotOrder[i]) {
                    case 0:
                        graphics.drawImage(slotIcons[0],
                            centerX + 37 - 2 - i * 35, centerY - 56 + 62 + 5 + 5, Graphics.BOTTOM | Graphics.HCENTER);
                        graphics.drawImage(slotIcons[4],
                            centerX + 37 - 2 - i * 35, centerY - 56 + 62 + 5 + 5, Graphics.TOP | Graphics.HCENTER);
                        break;
                    case 1:
                        graphics.drawImage(altBadgeImages[0],
                            centerX + 37 - 1 - i * 35, centerY - 56 + 62 + 4 + 5 + 5, Graphics.BOTTOM | Graphics.HCENTER);
                        graphics.drawImage(altBadgeImages[4],
                            centerX + 37 - 1 - i * 35, centerY - 56 + 62 + 4 + 5 + 5, Graphics.TOP | Graphics.HCENTER);
                        break;
                    case 2:
                        graphics.drawImage(badgeImages[0],
                            centerX + 37 - 4 - i * 35, centerY - 56 + 62 + 4 + 5 + 5, Graphics.BOTTOM | Graphics.HCENTER);
                        graphics.drawImage(badgeImages[4],
                            centerX + 37 - 4 - i * 35, centerY - 56 + 62 + 4 + 5 + 5, Graphics.TOP | Graphics.HCENTER);
                        break;
                    default:
                        break;
                }
                // sy = 22 - 11*i picks the 11 px tall position label for each position.
                drawImageRegion(game.imageLoader.loadImage("/image/inven/posi_text"),
                    centerX - 9 + 35 - 35 * i, centerY - 56 + 26 + 52 - 15 + 5 + 5, 20, 11, 0,
                    22 - 11 * i);
                graphics.setColor(0x000000);
                graphics.fillRect(
                    centerX - 8 + 35 - i * 35, centerY - 5 + 28 + 5 + 5,
                    16, 16);
                graphics.drawLine(centerX - 8 + 35 - i * 35, centerY - 5 + 28 - 1 + 5 + 5,
                    centerX - 8 + 35 - i * 35 + 15, centerY - 5 + 28 - 1 + 5 + 5);
                graphics.drawLine(centerX - 8 + 35 - i * 35, centerY - 5 + 28 + 16 + 5 + 5,
                    centerX - 8 + 35 - i * 35 + 15, centerY - 5 + 28 + 16 + 5 + 5);
                graphics.drawLine(centerX - 8 + 35 - i * 35 - 1, centerY - 5 + 28 + 5 + 5,
                    centerX - 8 + 35 - i * 35 - 1, centerY - 5 + 28 + 15 + 5 + 5);
                graphics.drawLine(centerX - 8 + 35 - i * 35 + 16, centerY - 5 + 28 + 5 + 5,
                    centerX - 8 + 35 - i * 35 + 16, centerY - 5 + 28 + 15 + 5 + 5);
                // While row 2 is being edited on this position, pageIndex is shown as a preview
                // instead of the stored pattern. Zero shows the empty frame.
                if (game.cursor == 2 && i == game.cursorRow) {
                    if (game.pageIndex == 0) {
                        graphics.drawImage(slotImages2[1],
                        centerX - 8 + 35 - i * 35, centerY - 5 + 28 + 5 + 5,
                        Graphics.TOP | Graphics.LEFT);
                    } else {
                        drawImageRegion(slotImages2[0],
                        centerX - 8 + 35 - i * 35, centerY - 5 + 28 + 5 + 5,
                        16, 16, (game.slotOrder[i] == 0 ? game.pageIndex - 1 : (game.slotOrder[i] == 1 ? 4 + game.pageIndex -
                        1 : 9 + game.pageIndex - 1)) * 17, 0);
                    }
                } else {
                    // A stored pattern of 0 means the slot is empty and shows slotImages2[1].
                    if (GameData.slotPatterns[game.slotOrder[i]][0] == 0) {
                        graphics.drawImage(slotImages2[1],
                        centerX - 8 + 35 - i * 35, centerY - 5 + 28 + 5 + 5,
                        Graphics.TOP | Graphics.LEFT);
                    } else {
                        drawImageRegion(slotImages2[0],
                        centerX - 8 + 35 - i * 35, centerY - 5 + 28 + 5 + 5,
                        16, 16, (game.slotOrder[i] == 0 ?
                        GameData.slotPatterns[game.slotOrder[i]][0] - 1 :
                        (game.slotOrder[i] == 1 ?
                        4 + GameData.slotPatterns[game.slotOrder[i]][0] - 1 :
                        9 + GameData.slotPatterns[game.slotOrder[i]][0] - 1)) * 17, 0);
                    }
                }
                graphics.setColor(0x000000);
                graphics.fillRect(
                    centerX - 8 + 35 - i * 35, centerY - 5 + 28 + 22 + 5 + 5,
                    16, 16);
                graphics.drawLine(centerX - 8 + 35 - i * 35, centerY - 5 + 28 + 22 - 1 + 5 + 5,
                    centerX - 8 + 35 - i * 35 + 15, centerY - 5 + 28 + 22 - 1 + 5 + 5);
                graphics.drawLine(centerX - 8 + 35 - i * 35, centerY - 5 + 28 + 22 + 16 + 5 + 5,
                    centerX - 8 + 35 - i * 35 + 15, centerY - 5 + 28 + 22 + 16 + 5 + 5);
                graphics.drawLine(centerX - 8 + 35 - i * 35 - 1, centerY - 5 + 28 + 22 + 5 + 5,
                    centerX - 8 + 35 - i * 35 - 1, centerY - 5 + 28 + 22 + 15 + 5 + 5);
                graphics.drawLine(centerX - 8 + 35 - i * 35 + 16, centerY - 5 + 28 + 22 + 5 + 5,
                    centerX - 8 + 35 - i * 35 + 16, centerY - 5 + 28 + 22 + 15 + 5 + 5);
                // Cursor 3 edits the second pattern, which sits 22 px below the first. (cursor -
                // 2) * 22 picks the row wherever both are handled.
                if (game.cursor == 3 && i == game.cursorRow) {
                    if (game.pageIndex == 0) {
                        graphics.drawImage(slotImages2[1],
                        centerX - 8 + 35 - i * 35, centerY - 5 + 28 + 22 + 5 + 5,
                        Graphics.TOP | Graphics.LEFT);
                    } else {
                        drawImageRegion(slotImages2[0],
                        centerX - 8 + 35 - i * 35, centerY - 5 + 28 + 22 + 5 + 5,
                        16, 16, (game.slotOrder[i] == 0 ? game.pageIndex - 1 : (game.slotOrder[i] == 1 ? 4 + game.pageIndex -
                        1 : 9 + game.pageIndex - 1)) * 17, 0);
                    }
                } else {
                    if (GameData.slotPatterns[game.slotOrder[i]][1] == 0) {
                        graphics.drawImage(slotImages2[1],
                        centerX - 8 + 35 - i * 35, centerY - 5 + 28 + 22 + 5 + 5,
                        Graphics.TOP | Graphics.LEFT);
                    } else {
                        drawImageRegion(slotImages2[0],
                        centerX - 8 + 35 - i * 35, centerY - 5 + 28 + 22 + 5 + 5,
                        16, 16, (game.slotOrder[i] == 0 ?
                        GameData.slotPatterns[game.slotOrder[i]][1] - 1 :
                        (game.slotOrder[i] == 1 ?
                        4 + GameData.slotPatterns[game.slotOrder[i]][1] - 1 :
                        9 + GameData.slotPatterns[game.slotOrder[i]][1] - 1)) * 17, 0);
                    }
                }
                if ( (game.cursor == 2 || game.cursor == 3) &&
                    game.cursorRow == i) {
                    drawImageRegion(borderImage,
                        centerX - 8 + 32 - game.cursorRow * 35,
                        centerY - 5 + 25 + (game.cursor - 2) * 22 + 5 + 5,
                        22, 4, 50, 0);
                    drawImageRegion(borderImage,
                        centerX - 8 + 32 - game.cursorRow * 35,
                        centerY - 5 + 25 + 18 + (game.cursor - 2) * 22 + 5 + 5,
                        22, 4, 50, 4);
                    drawImageRegion(borderImage,
                        centerX - 8 + 32 - game.cursorRow * 35,
                        centerY - 5 + 25 + 4 + (game.cursor - 2) * 22 + 5 + 5,
                        3, 14, 72, 0);
                    drawImageRegion(borderImage,
                        centerX - 8 + 32 + 19 - game.cursorRow * 35,
                        centerY - 5 + 25 + 4 + (game.cursor - 2) * 22 + 5 + 5,
                        3, 14, 72, 0);
                }
                if (game.slotOrder[i] != game.activeIndex) {
                    // The first slot that is not activeIndex uses the key hint at sx 18, and every
                    // later one uses sx 0.
                    if (inventIndex == 0) {
                        drawImageRegion(game.imageLoader.loadImage("/image/inven/h_key"),
                            centerX - 8 + 35 + 4 - i * 35,
                            centerY - 5 + 28 + 13 + 5 + 5, 18, 13, 18, 0);
                        drawImageRegion(game.imageLoader.loadImage("/image/inven/h_key"),
                            centerX - 8 + 35 + 4 - i * 35,
                            centerY - 5 + 28 + 13 + 22 + 5 + 5, 18, 13, 18, 13);
                    } else {
                        drawImageRegion(game.imageLoader.loadImage("/image/inven/h_key"),
                            centerX - 8 + 35 + 4 - i * 35,
                            centerY - 5 + 28 + 13 + 5 + 5, 18, 13, 0, 0);
                        drawImageRegion(game.imageLoader.loadImage("/image/inven/h_key"),
                            centerX - 8 + 35 + 4 - i * 35,
                            centerY - 5 + 28 + 13 + 22 + 5 + 5, 18, 13, 0, 13);
                    }
                }
            }
            // The count is outside the unlocked check, so locked positions still advance which
            // hint later slots get.
            if (game.slotOrder[i] != game.activeIndex) {
                inventIndex++;
            }
        }
        if (game.cursor == 1) {
            drawImageRegion(cursorImage,
                centerX - 60 + 77 + 4 - 35 * game.cursorRow,
                centerY - 56 + 38 + 5 + 5, 6, 6, 16, 21);
            drawImageRegion(cursorImage,
                centerX - 60 + 77 + 4 + 22 - 35 * game.cursorRow,
                centerY - 56 + 38 + 5 + 5, 6, 6, 22, 21);
            drawImageRegion(cursorImage,
                centerX - 60 + 77 + 4 - 35 * game.cursorRow,
                centerY - 56 + 38 + 22 + 5 + 5, 6, 6, 16, 27);
            drawImageRegion(cursorImage,
                centerX - 60 + 77 + 4 + 22 - 35 * game.cursorRow,
                centerY - 56 + 38 + 22 + 5 + 5, 6, 6, 22, 27);
            // Any pendingSwap[0] other than 99 shows the extra 15x12 marker above the selected
            // position.
            if (game.pendingSwap[0] != 99) {
                drawImageRegion(cursorImage,
                    centerX - 60 + 80 - 35 * game.cursorRow,
                    centerY - 72 + 41 + 5 + 5, 15, 12, 0, 12);
            }
        } else if (game.cursor == 2 || game.cursor == 3) {
            // Side arrows around the edited pattern appear only when cursorCol is not 0.
            if (game.cursorCol != 0) {
                drawImageRegion(arrowImage,
                    centerX - 8 + 35 + 19 - game.cursorRow * 35,
                    centerY - 5 + 28 + 4 + (game.cursor - 2) * 22 + 5 + 5,
                    9, 9, 0, 0);
                drawImageRegion(arrowImage,
                    centerX - 8 + 35 - 12 - game.cursorRow * 35,
                    centerY - 5 + 28 + 4 + (game.cursor - 2) * 22 + 5 + 5,
                    9, 9, 18, 0);
            }
        }
        graphics.drawImage(footerImage, centerX + 11 + 40, centerY + 116, 0);
    }

    void drawTimeScreen() {
        if (game.delay == 0) {
            graphics.setColor(0x0041AF);
            graphics.fillRect(0, 0, width, height);
            // The message starts at the bottom edge and moves up 5 px per elapsed tick.
            drawWrappedText(game.message, 200, centerX,
                height - game.elapsed * 5, 0xFFFFFF, 20,
                Graphics.TOP | Graphics.HCENTER);
        } else if (game.delay == 1) {
            paintSideDecor();
        } else if (game.delay == 2) {
            paintSideDecor();
            // The label is drawn four times in white, each offset by 1 px, and then once in black
            // on top, which gives it an outline.
            graphics.setColor(0xFFFFFF);
            graphics.drawString("完成时间 :", centerX - 55 - 1, height - 15,
                Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawString("完成时间 :", centerX - 55 + 1, height - 15,
                Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawString("完成时间 :", centerX - 55, height - 15 - 1,
                Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawString("完成时间 :", centerX - 55, height - 15 + 1,
                Graphics.BOTTOM | Graphics.LEFT);
            graphics.setColor(0x000000);
            graphics.drawString("完成时间 :", centerX - 55, height - 15,
                Graphics.BOTTOM | Graphics.LEFT);
            // playTime is in milliseconds. Hours are total hours and are not wrapped, while
            // minutes wrap at 60. For 5,400,000 ms that is 1 and 30.
            drawNumber((int) (GameData.playTime / 1000L / 60L / 60L),
                       centerX - 42 + 63 + 9, height - 25, 0);
            // The separator between hours and minutes is two 4x4 dots from the cursor sheet, one
            // placed 4 px below the other.
            drawImageRegion(cursorImage, centerX
                    - 42 + 63 + 9 + 10,
                    height - 25, 4, 4, 39, 2);
            drawImageRegion(cursorImage, centerX
                    - 42 + 63 + 9 + 10,
                    height - 25 + 4, 4, 4, 39, 2);
            drawNumber( (int) (GameData.playTime / 1000L / 60L % 60L),
                       centerX - 42 + 63 + 9 + 21, height - 25, 0);
        }
    }

    // Closing black border for state 0, edge images sliding in for 1, bobbing edge images for 2
    void drawTransition() {
        if (game.cursor == 0) {
            graphics.setColor(0x000000);
            // Each edge bar grows 10 px per tick, so the screen is fully black once 10 * elapsed
            // reaches half the smaller screen side.
            graphics.fillRect(0, 0, width, 10 * game.elapsed);
            graphics.fillRect(0, height - 10 * game.elapsed, width, 10 * game.elapsed);
            graphics.fillRect(0, 0, 10 * game.elapsed, height);
            graphics.fillRect(width - 10 * game.elapsed, 0, 10 * game.elapsed, height);
        } else if (game.cursor == 1) {
            graphics.setColor(0x000000);
            graphics.fillRect(0, 0, width, height);
            // The two edge images enter from opposite sides at 15 px per tick.
            graphics.drawImage(edgeImages[0], game.elapsed * 15 - 5, centerY - 8 - 15,
                Graphics.TOP | Graphics.HCENTER);
            graphics.drawImage(edgeImages[1], width - game.elapsed * 15 + 5, centerY + 8 - 15,
                Graphics.TOP | Graphics.HCENTER);
        } else if (game.cursor == 2) {
            graphics.setColor(0x000000);
            graphics.fillRect(0, 0, width, height);
            // elapsed % 3 * 2 moves both upper images up by 0, 2 or 4 px in a three-tick cycle.
            graphics.drawImage(edgeImages[0], centerX - 5, centerY - 8 - 15 - game.elapsed % 3 * 2,
                Graphics.TOP | Graphics.HCENTER);
            graphics.drawImage(edgeImages[1], centerX + 5, centerY + 8 - 15 - game.elapsed % 3 * 2,
                Graphics.TOP | Graphics.HCENTER);
            graphics.drawImage(edgeImages[2], centerX, centerY + 8 + 10,
                Graphics.TOP | Graphics.HCENTER);
        }
    }

    // direction 0 lays the digits out leftwards from x, any other value rightwards
    void drawDigits(int num, int x, int y, int size, int direction) {
        // Each digit is drawn by clipping to one glyph cell and then drawing the whole digit strip
        // shifted left by the digit's value times the cell width, so only that glyph shows through
        // the clip. For size 0 and digit '3' at i = 0, the cell is 7x9 at x and the strip is drawn
        // at x - 21. Math.abs drops any minus sign.
        String s = "" + Math.abs(num);
        int i;
        char number;
        if (direction == 0) {
            for (i = 0; i < s.length(); i++) {
                // Direction 0 reads the string from its last character, so the ones digit sits at
                // x and higher digits step left by one cell each.
                number = s.charAt(s.length() - 1 - i);
                if (size == 2) {
                    // Size 2 uses a fixed 10x13 cell rather than 7 + size by 9 + size, so the size
                    // 2 strip must be laid out at 10 px per glyph. size selects digitImages[1 +
                    // size], so it must be 0 to 2.
                    graphics.setClip(x - 10 * i, y, 10, 13);
                    graphics.drawImage(digitImages[1 + size],
                                       x - 10 * (number - 48) - 10 * i, y,
                                       Graphics.TOP | Graphics.LEFT);

                } else {
                    graphics.setClip(x - (7 + size) * i, y, 7 + size, 9 + size);
                    graphics.drawImage(digitImages[1 + size],
                                       x - (7 + size) * (number - 48) -
                                       (7 + size) * i, y,
                                       Graphics.TOP | Graphics.LEFT);
                }
            }
        } else {
            for (i = 0; i < s.length(); i++) {
                number = s.charAt(i);
                if (size == 2) {
                    graphics.setClip(x + 10 * i, y, 10, 13);
                    graphics.drawImage(digitImages[1 + size],
                                       x - 10 * (number - 48) + 10 * i, y,
                                       Graphics.TOP | Graphics.LEFT);

                } else {
                    graphics.setClip(x + (7 + size) * i, y, 7 + size, 9 + size);
                    graphics.drawImage(digitImages[1 + size],
                                       x - (7 + size) * (number - 48) +
                                       (7 + size) * i, y,
                                       Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        // The clip is narrowed to a single cell above, so it is reset to the full screen for any
        // drawing that follows.
        graphics.setClip(0, 0, width, height);
    }

    void drawImageRegion(Image img, int x, int y, int w, int h, int sx, int sy) {
        int write_x = 0, write_y = 0, write_width = 0, write_height = 0;
        int img_width = img.getWidth(), img_height = img.getHeight();
        write_x = x;
        write_y = y;
        write_width = w;
        write_height = h;
        // The source region is clamped to the image's right and bottom edges because drawRegion
        // rejects a region that runs past the image. With a 40 px wide image, sx 36 and w 6, only
        // 4 px are drawn.
        if (img_width < sx + write_width) {
            write_width = img_width - sx;
        }

        if (img_height < sy + write_height) {
            write_height = img_height - sy;
        }

        graphics.drawRegion(img, sx, sy, write_width, write_height, 0,
                            write_x, write_y, Graphics.TOP | Graphics.LEFT);
    }

    void drawWrappedText(String s, int w, int x, int y, int color, int h, int f) {
        int pointer = 0, line = 0;
        String[] lines = wrapText(s, w);
        int lineCount = lines.length;
        do {
            // pointer stays 0, so the first character of s picks the colour for every line. A
            // leading '[' draws all lines in 0xFFB600. s must not be empty.
            if (s.charAt(pointer) == '[') {
                graphics.setColor(0xFFB600);
            } else {
                graphics.setColor(color);
            }
            graphics.drawString(lines[line], x, y + h * line, f);
        } while (++line < lineCount);
    }

    void drawDialogText(String s, int w, int x, int y, int color, int h, int f) {
        int pointer = 0, line = 0;
        String[] lines = wrapText(s, w);
        int lineCount = lines.length;
        boolean atSide = false;
        do {
            if (s.charAt(pointer) == '[') {
                graphics.setColor(0xFFB600);
            } else {
                graphics.setColor(color);
            }
            // A leading '<' centres only the first line on the screen. Later lines still use x and
            // f.
            if (s.charAt(pointer) == '<') {
                atSide = true;
            }
            if (line == 0) {
                if (atSide == true) {
                    graphics.drawString(lines[line], centerX, y + h * line,
                                        Graphics.TOP | Graphics.HCENTER);
                } else {
                    graphics.drawString(lines[line], x, y + h * line, f);
                }
            } else {
                graphics.drawString(lines[line], x, y + h * line, f);
            }
        } while (++line < lineCount);
    }

    void drawCharacterName(String s, int x, int y, int base_y, int color, int h,
                           int f) {
        int pointer = 0, line = 0;
        int CHARACTER_WIDTH = 22;
        // The name takes at most 22 characters. When s is no longer than that, the whole string is
        // used both as the name and as the body text.
        CHARACTER_WIDTH = (CHARACTER_WIDTH >= s.length()) ? s.length() :
                          CHARACTER_WIDTH;
        int base_height = 20;
        // the first CHARACTER_WIDTH characters are the speaker's name, the rest is wrapped as the body
        String[] lines = (CHARACTER_WIDTH == s.length()) ?
                         wrapText(s.substring(0, s.length()).trim(), 220) :
                         wrapText(s.substring(CHARACTER_WIDTH, s.length()).trim(),
                                  220);
        int lineCount = lines.length, line2 = 0;
        String str = "";
        do {
            // The name line is lifted 8 px and body lines 5 px. With base_height 20, the name sits
            // at base_y - 14 and body line k at base_y + 20k + 10.
            int adjust_ = (line == 0) ? 8 : 5;
            if (line == 0) {
                str = s.substring(pointer, pointer + CHARACTER_WIDTH).trim();
                graphics.setColor(0xFFB600);
                // A name of "**" draws no name text, but it still goes through the face lookup.
                if (!str.equals("**")) {
                    graphics.drawString(str, 53,
                                        base_y + base_height * line - 5 -
                                        adjust_ - 1,
                                        Graphics.TOP | Graphics.HCENTER);
                }

                // Portraits only appear for nextScreen 7 (matched by name) or for nextScreen 100
                // with one specific name. Any other name shows no image.
                if (game.nextScreen == 7) {
                    if (str.equals("马龙")) {
                        graphics.drawImage(heroPortraits[0],
                                           44, height - 57 - 8,
                                           Graphics.BOTTOM | Graphics.HCENTER);
                    } else if (str.equals("艾兰")) {
                        graphics.drawImage(heroPortraits[1],
                                           44, height - 57 - 8,
                                           Graphics.BOTTOM | Graphics.HCENTER);
                    } else if (str.equals("阿森")) {
                        graphics.drawImage(heroPortraits[2],
                                           44, height - 57 - 8,
                                           Graphics.BOTTOM | Graphics.HCENTER);
                    } else if (str.equals("大魔王")) {
                        graphics.drawImage(heroPortraits[3],
                                           centerX + centerX / 2,
                                           height - 57 + 13,
                                           Graphics.BOTTOM | Graphics.HCENTER);
                    } else if (str.equals("宋盈")) {
                        graphics.drawImage(heroPortraits[4],
                                           44, height - 57 - 8,
                                           Graphics.BOTTOM | Graphics.HCENTER);
                    } else if (str.equals("爷爷")) {
                        graphics.drawImage(heroPortraits[5],
                                           44, height - 57 - 8,
                                           Graphics.BOTTOM | Graphics.HCENTER);
                    }
                } else if (game.nextScreen == 100 && str.equals("白河愁")) {
                    graphics.drawImage(borderImages[0],
                                       44, height - 57 - 8 - 1,
                                       Graphics.BOTTOM | Graphics.HCENTER);
                }
                pointer += CHARACTER_WIDTH;
            } else {
                graphics.setColor(color);
                graphics.drawString(lines[line2], 10,
                                    base_y + base_height * line - adjust_ - 4 -
                                    1, f);
                pointer += lines[line2].length();
                line2++;
            }
            line++;
        } while (line2 < lineCount);
    }

    public String[] wrapText(String s, int width) {
        char c;
        int lw = 0;
        Vector lineVect = new Vector();
        StringBuffer tl = new StringBuffer();
        smallFont.charWidth('1');
        for (int i = 0; i < s.length(); i++) {
            c = s.charAt(i);
            switch (c) {
                // '\n' is dropped, while '\r' and '\\' both force a line break.
                case '\n':
                    continue;
                case '\r':
                case '\\':
                    lineVect.addElement(tl.toString());
                    tl = new StringBuffer();
                    lw = 0;
                    continue;
            }
            // A new line starts once the running width plus a 5 px margin reaches the limit. A
            // space never starts a line, so trailing spaces may run past the width.
            if ( (lw + 5) >= width && c != ' ') {
                lineVect.addElement(tl.toString());
                tl = new StringBuffer();
                lw = 0;
            }
            // The final character is appended without adding to lw and closes the last line. Text
            // before it only becomes a line here or at a break.
            if (i == s.length() - 1) {
                if (lw != 0) {
                    tl.append(c);
                    lineVect.addElement(tl.toString());
                }
            } else {
                lw += smallFont.charWidth(c);
                tl.append(c);
            }
        }
        // When nothing produced a line, the whole input is returned as a single line, so callers
        // always get at least one element.
        if (lineVect.size() == 0) {
            lineVect.addElement(s);
        }
        String[] lines = new String[lineVect.size()];
        lineVect.copyInto(lines);
        return lines;
    }

    void drawBottomBar() {
        graphics.setColor(0x000000);
        graphics.fillRect(0, height - 55, width, 55);
        graphics.setColor(0x2159);
        graphics.fillRect(3, height - 55 + 3, width - 6, 15);
        // The 34 px band under the header is built from a 1 px wide tile column repeated across
        // the inner width.
        for (int i = 0; i < width - 6; i++) {
            drawImageRegion(barImages[1], 3 + i, height - 55 + 3 + 15, 1,
                            34, 0, 0);
        }

        // Border tiles are laid from both ends toward the middle. centerX / 18 + 1 tiles per
        // side make the two halves overlap, so the full width is covered.
        for (int i = 0; i < centerX / 18 + 1; i++) {
            drawImageRegion(barImages[0], 1 + i * 18,
                            height - 55 + 1, 18, 1, 4, 20);

            drawImageRegion(barImages[0], 1 + i * 18,
                            height - 55 + 1 + 52, 18, 1, 4, 20);

            drawImageRegion(barImages[0], width - 19 - i * 18,
                            height - 55 + 1, 18, 1, 4, 20);

            drawImageRegion(barImages[0], width - 19 - i * 18,
                            height - 55 + 1 + 52, 18, 1, 4, 20);

        }

        for (int i = 0; i < 3; i++) {

            // The side edges are three segments of 18, 18 and 15 px, which cover 51 px of the 55
            // px panel below its top border rows.
            if (i == 2) {
                drawImageRegion(barImages[0], 1, height - 55 + 2 + 18 * i,
                                1, 15, 34, 0);
                drawImageRegion(barImages[0], width - 2,
                                height - 55 + 2 + 18 * i, 1, 15, 34, 0);
            } else {
                drawImageRegion(barImages[0], 1, height - 55 + 2 + 18 * i,
                                1, 18, 34, 0);
                drawImageRegion(barImages[0], width - 2,
                                height - 55 + 2 + 18 * i, 1, 18, 34, 0);
            }
        }


    }
}
