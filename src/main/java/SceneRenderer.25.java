import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the game screens into graphics, with most positions taken relative to screenCenterX and
 * screenCenterY. Screen state is read from enemyAi and GameData.
 */
public class SceneRenderer {
    EnemyAi enemyAi;
    Graphics graphics;
    int screenWidth;
    int screenHeight;
    int screenCenterX;
    int screenCenterY;
    Image[] imgDigits = new Image[4];
    Image[] imgHeroFaces = new Image[6];
    Image imgArrow;
    Image[] imgPatternSlots = new Image[2];
    Image[] imgBorderTiles = new Image[4];
    Image[] imgCards = new Image[47];
    Image[] imgPatternNums = new Image[25];
    Image[] imgSpecialCard = new Image[18];
    Image[] imgNormalCard = new Image[18];
    Image[] imgButtons = new Image[5];
    Image[] imgTextBoxes = new Image[13];
    Image[] imgPanels = new Image[23];
    Image[] imgEdge = new Image[3];
    Image[] imgBarTiles = new Image[2];
    Image imgCursor;
    Image imgSlotBorder;
    Image imgCardTabs;
    Image imgFormationLabels;
    Image[] imgSideArrows;
    Image imgSelectedFrame;
    Image imgSelectedArrows;

    int cursorRow = 0;

    public int screenType = 0;
    public Font font = Font.getFont(0, 0, 8);

    void drawFormationPanel() {
        drawHud();
        drawExpandedMenu(1);
        int i;
        drawImageRegion(imgCardTabs, screenCenterX - 60 + 5, screenCenterY - 72 + 22 + 5, 14, 14, 28, 0);
        drawImageRegion(imgCardTabs, screenCenterX - 60 + 5 + 16, screenCenterY - 72 + 22 + 5, 14, 14, 42, 0);
        drawImageRegion(imgCardTabs, screenCenterX - 60 + 5 + 32, screenCenterY - 72 + 22 + 5, 14, 14, 56, 0);
        drawImageRegion(imgCardTabs, screenCenterX - 60 + 5 + 32, screenCenterY - 72 + 22 + 5, 14, 14, 56, 14);
        drawImageRegion(imgFormationLabels, screenCenterX - 60 + 5 - 7 + 32, screenCenterY - 72 + 22 + 15 + 5, 23, 11, 0, 44);
        if (enemyAi.cursor == 0) {
            drawImageRegion(imgCursor, screenCenterX - 36, screenCenterY - 72 + 9, 3, 6, 36, 10);
            drawImageRegion(imgCursor, screenCenterX + 33, screenCenterY - 72 + 9, 3, 6, 39, 10);
        }
        graphics.setColor(0xFFFFFF);
        graphics.drawString("布阵", screenCenterX,
            screenCenterY - 72 + 4, Graphics.TOP | Graphics.HCENTER);
        if (enemyAi.cursor != 0) {
            // The highlight is 160 one-pixel columns cut from a bar tile. It covers the card row
            // when cursor is 1, and otherwise sits 47 px lower over the pattern rows.
            for (int pass = 0; pass < 160; pass++) {
                drawImageRegion(imgBarTiles[1], screenCenterX - 60 + 5 + pass - 25,
                    screenCenterY - 72 + 44 + (enemyAi.cursor != 1 ? 1 : 0) * 47 + 5 + 5,
                    1, 48, 1, 0);
            }
            graphics.setColor(0x000000);
            graphics.drawRect(screenCenterX - 60 + 4 - 25,
                screenCenterY - 72 + 43 + (enemyAi.cursor != 1 ? 1 : 0) * 47 + 5 + 5,
                161, 49);
        }
        int inventIndex = 0;
        for (i = 0; i < 3; i++) {
            // Positions are filled right to left, 35 px apart, with i = 0 rightmost. slotOrder
            // maps a position to a slot id 0 to 2, and only slots whose GameData.unlocked entry is
            // 1 are drawn.
            if (GameData.unlocked[enemyAi.slotOrder[i]] == 1) {
                switch (enemyAi.slotOrder[i]) {
                    case 0:
                        graphics.drawImage(imgPatternNums[0],
                            screenCenterX + 37 - 2 - i * 35, screenCenterY - 56 + 62 + 5 + 5, Graphics.BOTTOM | Graphics.HCENTER);
                        graphics.drawImage(imgPatternNums[4],
                            screenCenterX + 37 - 2 - i * 35, screenCenterY - 56 + 62 + 5 + 5, Graphics.TOP | Graphics.HCENTER);
                        break;
                    case 1:
                        graphics.drawImage(imgNormalCard[0],
                            screenCenterX + 37 - 1 - i * 35, screenCenterY - 56 + 62 + 4 + 5 + 5, Graphics.BOTTOM | Graphics.HCENTER);
                        graphics.drawImage(imgNormalCard[4],
                            screenCenterX + 37 - 1 - i * 35, screenCenterY - 56 + 62 + 4 + 5 + 5, Graphics.TOP | Graphics.HCENTER);
                        break;
                    case 2:
                        graphics.drawImage(imgSpecialCard[0],
                            screenCenterX + 37 - 4 - i * 35, screenCenterY - 56 + 62 + 4 + 5 + 5, Graphics.BOTTOM | Graphics.HCENTER);
                        graphics.drawImage(imgSpecialCard[4],
                            screenCenterX + 37 - 4 - i * 35, screenCenterY - 56 + 62 + 4 + 5 + 5, Graphics.TOP | Graphics.HCENTER);
                        break;
                    default:
                        break;
                }
                // sy = 22 - 11*i picks the 11 px tall position label for each position.
                drawImageRegion(enemyAi.graphics_loader.loadImage("/image/inven/posi_text"),
                    screenCenterX - 9 + 35 - 35 * i, screenCenterY - 56 + 26 + 52 - 15 + 5 + 5, 20, 11, 0,
                    22 - 11 * i);
                graphics.setColor(0x000000);
                graphics.fillRect(
                    screenCenterX - 8 + 35 - i * 35, screenCenterY - 5 + 28 + 5 + 5,
                    16, 16);
                graphics.drawLine(screenCenterX - 8 + 35 - i * 35, screenCenterY - 5 + 28 - 1 + 5 + 5,
                    screenCenterX - 8 + 35 - i * 35 + 15, screenCenterY - 5 + 28 - 1 + 5 + 5);
                graphics.drawLine(screenCenterX - 8 + 35 - i * 35, screenCenterY - 5 + 28 + 16 + 5 + 5,
                    screenCenterX - 8 + 35 - i * 35 + 15, screenCenterY - 5 + 28 + 16 + 5 + 5);
                graphics.drawLine(screenCenterX - 8 + 35 - i * 35 - 1, screenCenterY - 5 + 28 + 5 + 5,
                    screenCenterX - 8 + 35 - i * 35 - 1, screenCenterY - 5 + 28 + 15 + 5 + 5);
                graphics.drawLine(screenCenterX - 8 + 35 - i * 35 + 16, screenCenterY - 5 + 28 + 5 + 5,
                    screenCenterX - 8 + 35 - i * 35 + 16, screenCenterY - 5 + 28 + 15 + 5 + 5);
                // While row 2 is being edited on this position, pageIndex is shown as a preview
                // instead of the stored pattern. Zero shows the empty frame.
                if (enemyAi.cursor == 2 && i == enemyAi.cursorRow) {
                    if (enemyAi.pageIndex == 0) {
                        graphics.drawImage(imgPatternSlots[1],
                        screenCenterX - 8 + 35 - i * 35, screenCenterY - 5 + 28 + 5 + 5,
                        Graphics.TOP | Graphics.LEFT);
                    } else {
                        drawImageRegion(imgPatternSlots[0],
                        screenCenterX - 8 + 35 - i * 35, screenCenterY - 5 + 28 + 5 + 5,
                        16, 16, (enemyAi.slotOrder[i] == 0 ? enemyAi.pageIndex - 1 : (enemyAi.slotOrder[i] == 1 ? 4 + enemyAi.pageIndex -
                        1 : 9 + enemyAi.pageIndex - 1)) * 17, 0);
                    }
                } else {
                    // A stored pattern of 0 means the slot is empty and shows imgPatternSlots[1].
                    if (GameData.slotPatterns[enemyAi.slotOrder[i]][0] == 0) {
                        graphics.drawImage(imgPatternSlots[1],
                        screenCenterX - 8 + 35 - i * 35, screenCenterY - 5 + 28 + 5 + 5,
                        Graphics.TOP | Graphics.LEFT);
                    } else {
                        drawImageRegion(imgPatternSlots[0],
                        screenCenterX - 8 + 35 - i * 35, screenCenterY - 5 + 28 + 5 + 5,
                        16, 16, (enemyAi.slotOrder[i] == 0 ?
                        GameData.slotPatterns[enemyAi.slotOrder[i]][0] - 1 :
                        (enemyAi.slotOrder[i] == 1 ?
                        4 + GameData.slotPatterns[enemyAi.slotOrder[i]][0] - 1 :
                        9 + GameData.slotPatterns[enemyAi.slotOrder[i]][0] - 1)) * 17, 0);
                    }
                }
                graphics.setColor(0x000000);
                graphics.fillRect(
                    screenCenterX - 8 + 35 - i * 35, screenCenterY - 5 + 28 + 22 + 5 + 5,
                    16, 16);
                graphics.drawLine(screenCenterX - 8 + 35 - i * 35, screenCenterY - 5 + 28 + 22 - 1 + 5 + 5,
                    screenCenterX - 8 + 35 - i * 35 + 15, screenCenterY - 5 + 28 + 22 - 1 + 5 + 5);
                graphics.drawLine(screenCenterX - 8 + 35 - i * 35, screenCenterY - 5 + 28 + 22 + 16 + 5 + 5,
                    screenCenterX - 8 + 35 - i * 35 + 15, screenCenterY - 5 + 28 + 22 + 16 + 5 + 5);
                graphics.drawLine(screenCenterX - 8 + 35 - i * 35 - 1, screenCenterY - 5 + 28 + 22 + 5 + 5,
                    screenCenterX - 8 + 35 - i * 35 - 1, screenCenterY - 5 + 28 + 22 + 15 + 5 + 5);
                graphics.drawLine(screenCenterX - 8 + 35 - i * 35 + 16, screenCenterY - 5 + 28 + 22 + 5 + 5,
                    screenCenterX - 8 + 35 - i * 35 + 16, screenCenterY - 5 + 28 + 22 + 15 + 5 + 5);
                // Cursor 3 edits the second pattern, which sits 22 px below the first. (cursor -
                // 2) * 22 picks the row wherever both are handled.
                if (enemyAi.cursor == 3 && i == enemyAi.cursorRow) {
                    if (enemyAi.pageIndex == 0) {
                        graphics.drawImage(imgPatternSlots[1],
                        screenCenterX - 8 + 35 - i * 35, screenCenterY - 5 + 28 + 22 + 5 + 5,
                        Graphics.TOP | Graphics.LEFT);
                    } else {
                        drawImageRegion(imgPatternSlots[0],
                        screenCenterX - 8 + 35 - i * 35, screenCenterY - 5 + 28 + 22 + 5 + 5,
                        16, 16, (enemyAi.slotOrder[i] == 0 ? enemyAi.pageIndex - 1 : (enemyAi.slotOrder[i] == 1 ? 4 + enemyAi.pageIndex -
                        1 : 9 + enemyAi.pageIndex - 1)) * 17, 0);
                    }
                } else {
                    if (GameData.slotPatterns[enemyAi.slotOrder[i]][1] == 0) {
                        graphics.drawImage(imgPatternSlots[1],
                        screenCenterX - 8 + 35 - i * 35, screenCenterY - 5 + 28 + 22 + 5 + 5,
                        Graphics.TOP | Graphics.LEFT);
                    } else {
                        drawImageRegion(imgPatternSlots[0],
                        screenCenterX - 8 + 35 - i * 35, screenCenterY - 5 + 28 + 22 + 5 + 5,
                        16, 16, (enemyAi.slotOrder[i] == 0 ?
                        GameData.slotPatterns[enemyAi.slotOrder[i]][1] - 1 :
                        (enemyAi.slotOrder[i] == 1 ?
                        4 + GameData.slotPatterns[enemyAi.slotOrder[i]][1] - 1 :
                        9 + GameData.slotPatterns[enemyAi.slotOrder[i]][1] - 1)) * 17, 0);
                    }
                }
                if ( (enemyAi.cursor == 2 || enemyAi.cursor == 3) &&
                    enemyAi.cursorRow == i) {
                    drawImageRegion(imgSlotBorder,
                        screenCenterX - 8 + 32 - enemyAi.cursorRow * 35,
                        screenCenterY - 5 + 25 + (enemyAi.cursor - 2) * 22 + 5 + 5,
                        22, 4, 50, 0);
                    drawImageRegion(imgSlotBorder,
                        screenCenterX - 8 + 32 - enemyAi.cursorRow * 35,
                        screenCenterY - 5 + 25 + 18 + (enemyAi.cursor - 2) * 22 + 5 + 5,
                        22, 4, 50, 4);
                    drawImageRegion(imgSlotBorder,
                        screenCenterX - 8 + 32 - enemyAi.cursorRow * 35,
                        screenCenterY - 5 + 25 + 4 + (enemyAi.cursor - 2) * 22 + 5 + 5,
                        3, 14, 72, 0);
                    drawImageRegion(imgSlotBorder,
                        screenCenterX - 8 + 32 + 19 - enemyAi.cursorRow * 35,
                        screenCenterY - 5 + 25 + 4 + (enemyAi.cursor - 2) * 22 + 5 + 5,
                        3, 14, 72, 0);
                }
                if (enemyAi.slotOrder[i] != enemyAi.activeIndex) {
                    // The first slot that is not activeIndex uses the key hint at sx 18, and every
                    // later one uses sx 0.
                    if (inventIndex == 0) {
                        drawImageRegion(enemyAi.graphics_loader.loadImage("/image/inven/h_key"),
                            screenCenterX - 8 + 35 + 4 - i * 35,
                            screenCenterY - 5 + 28 + 13 + 5 + 5, 18, 13, 18, 0);
                        drawImageRegion(enemyAi.graphics_loader.loadImage("/image/inven/h_key"),
                            screenCenterX - 8 + 35 + 4 - i * 35,
                            screenCenterY - 5 + 28 + 13 + 22 + 5 + 5, 18, 13, 18, 13);
                    } else {
                        drawImageRegion(enemyAi.graphics_loader.loadImage("/image/inven/h_key"),
                            screenCenterX - 8 + 35 + 4 - i * 35,
                            screenCenterY - 5 + 28 + 13 + 5 + 5, 18, 13, 0, 0);
                        drawImageRegion(enemyAi.graphics_loader.loadImage("/image/inven/h_key"),
                            screenCenterX - 8 + 35 + 4 - i * 35,
                            screenCenterY - 5 + 28 + 13 + 22 + 5 + 5, 18, 13, 0, 13);
                    }
                }
            }
            // The count is outside the unlocked check, so locked positions still advance which
            // hint later slots get.
            if (enemyAi.slotOrder[i] != enemyAi.activeIndex) {
                inventIndex++;
            }
        }
        if (enemyAi.cursor == 1) {
            drawImageRegion(imgCursor,
                screenCenterX - 60 + 77 + 4 - 35 * enemyAi.cursorRow,
                screenCenterY - 56 + 38 + 5 + 5, 6, 6, 16, 21);
            drawImageRegion(imgCursor,
                screenCenterX - 60 + 77 + 4 + 22 - 35 * enemyAi.cursorRow,
                screenCenterY - 56 + 38 + 5 + 5, 6, 6, 22, 21);
            drawImageRegion(imgCursor,
                screenCenterX - 60 + 77 + 4 - 35 * enemyAi.cursorRow,
                screenCenterY - 56 + 38 + 22 + 5 + 5, 6, 6, 16, 27);
            drawImageRegion(imgCursor,
                screenCenterX - 60 + 77 + 4 + 22 - 35 * enemyAi.cursorRow,
                screenCenterY - 56 + 38 + 22 + 5 + 5, 6, 6, 22, 27);
            // Any pendingSwap[0] other than 99 shows the extra 15x12 marker above the selected
            // position.
            if (enemyAi.pendingSwap[0] != 99) {
                drawImageRegion(imgCursor,
                    screenCenterX - 60 + 80 - 35 * enemyAi.cursorRow,
                    screenCenterY - 72 + 41 + 5 + 5, 15, 12, 0, 12);
            }
        } else if (enemyAi.cursor == 2 || enemyAi.cursor == 3) {
            // Side arrows around the edited pattern appear only when cursorCol is not 0.
            if (enemyAi.cursorCol != 0) {
                drawImageRegion(imgArrow,
                    screenCenterX - 8 + 35 + 19 - enemyAi.cursorRow * 35,
                    screenCenterY - 5 + 28 + 4 + (enemyAi.cursor - 2) * 22 + 5 + 5,
                    9, 9, 0, 0);
                drawImageRegion(imgArrow,
                    screenCenterX - 8 + 35 - 12 - enemyAi.cursorRow * 35,
                    screenCenterY - 5 + 28 + 4 + (enemyAi.cursor - 2) * 22 + 5 + 5,
                    9, 9, 18, 0);
            }
        }
        graphics.drawImage(imgSelectedArrows, screenCenterX + 11 + 40, screenCenterY + 116, 0);
    }

    void drawTimeScreen() {
        if (enemyAi.delay == 0) {
            graphics.setColor(0x0041AF);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            // The message starts at the bottom edge and moves up 5 px per elapsed tick.
            drawWrappedText(enemyAi.message, 200, screenCenterX,
                screenHeight - enemyAi.elapsed * 5, 0xFFFFFF, 20,
                Graphics.TOP | Graphics.HCENTER);
        } else if (enemyAi.delay == 1) {
            paintSideDecor();
        } else if (enemyAi.delay == 2) {
            paintSideDecor();
            // The label is drawn four times in white, each offset by 1 px, and then once in black
            // on top, which gives it an outline.
            graphics.setColor(0xFFFFFF);
            graphics.drawString("完成时间 :", screenCenterX - 55 - 1, screenHeight - 15,
                Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawString("完成时间 :", screenCenterX - 55 + 1, screenHeight - 15,
                Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawString("完成时间 :", screenCenterX - 55, screenHeight - 15 - 1,
                Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawString("完成时间 :", screenCenterX - 55, screenHeight - 15 + 1,
                Graphics.BOTTOM | Graphics.LEFT);
            graphics.setColor(0x000000);
            graphics.drawString("完成时间 :", screenCenterX - 55, screenHeight - 15,
                Graphics.BOTTOM | Graphics.LEFT);
            // playTime is in milliseconds. Hours are total hours and are not wrapped, while
            // minutes wrap at 60. For 5,400,000 ms that is 1 and 30.
            drawNumber((int) (GameData.playTime / 1000L / 60L / 60L),
                       screenCenterX - 42 + 63 + 9, screenHeight - 25, 0);
            // The separator between hours and minutes is two 4x4 dots from the cursor sheet, one
            // placed 4 px below the other.
            drawImageRegion(imgCursor, screenCenterX
                    - 42 + 63 + 9 + 10,
                    screenHeight - 25, 4, 4, 39, 2);
            drawImageRegion(imgCursor, screenCenterX
                    - 42 + 63 + 9 + 10,
                    screenHeight - 25 + 4, 4, 4, 39, 2);
            drawNumber( (int) (GameData.playTime / 1000L / 60L % 60L),
                       screenCenterX - 42 + 63 + 9 + 21, screenHeight - 25, 0);
        }
    }

    // Closing black border for state 0, edge images sliding in for 1, bobbing edge images for 2
    void drawTransition() {
        if (enemyAi.cursor == 0) {
            graphics.setColor(0x000000);
            // Each edge bar grows 10 px per tick, so the screen is fully black once 10 * elapsed
            // reaches half the smaller screen side.
            graphics.fillRect(0, 0, screenWidth, 10 * enemyAi.elapsed);
            graphics.fillRect(0, screenHeight - 10 * enemyAi.elapsed, screenWidth, 10 * enemyAi.elapsed);
            graphics.fillRect(0, 0, 10 * enemyAi.elapsed, screenHeight);
            graphics.fillRect(screenWidth - 10 * enemyAi.elapsed, 0, 10 * enemyAi.elapsed, screenHeight);
        } else if (enemyAi.cursor == 1) {
            graphics.setColor(0x000000);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            // The two edge images enter from opposite sides at 15 px per tick.
            graphics.drawImage(imgEdge[0], enemyAi.elapsed * 15 - 5, screenCenterY - 8 - 15,
                Graphics.TOP | Graphics.HCENTER);
            graphics.drawImage(imgEdge[1], screenWidth - enemyAi.elapsed * 15 + 5, screenCenterY + 8 - 15,
                Graphics.TOP | Graphics.HCENTER);
        } else if (enemyAi.cursor == 2) {
            graphics.setColor(0x000000);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            // elapsed % 3 * 2 moves both upper images up by 0, 2 or 4 px in a three-tick cycle.
            graphics.drawImage(imgEdge[0], screenCenterX - 5, screenCenterY - 8 - 15 - enemyAi.elapsed % 3 * 2,
                Graphics.TOP | Graphics.HCENTER);
            graphics.drawImage(imgEdge[1], screenCenterX + 5, screenCenterY + 8 - 15 - enemyAi.elapsed % 3 * 2,
                Graphics.TOP | Graphics.HCENTER);
            graphics.drawImage(imgEdge[2], screenCenterX, screenCenterY + 8 + 10,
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
                    // 2 strip must be laid out at 10 px per glyph. size selects imgDigits[1 +
                    // size], so it must be 0 to 2.
                    graphics.setClip(x - 10 * i, y, 10, 13);
                    graphics.drawImage(imgDigits[1 + size],
                                       x - 10 * (number - 48) - 10 * i, y,
                                       Graphics.TOP | Graphics.LEFT);

                } else {
                    graphics.setClip(x - (7 + size) * i, y, 7 + size, 9 + size);
                    graphics.drawImage(imgDigits[1 + size],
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
                    graphics.drawImage(imgDigits[1 + size],
                                       x - 10 * (number - 48) + 10 * i, y,
                                       Graphics.TOP | Graphics.LEFT);

                } else {
                    graphics.setClip(x + (7 + size) * i, y, 7 + size, 9 + size);
                    graphics.drawImage(imgDigits[1 + size],
                                       x - (7 + size) * (number - 48) +
                                       (7 + size) * i, y,
                                       Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        // The clip is narrowed to a single cell above, so it is reset to the full screen for any
        // drawing that follows.
        graphics.setClip(0, 0, screenWidth, screenHeight);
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
                    graphics.drawString(lines[line], screenCenterX, y + h * line,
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

                // Portraits only appear for dialogType 7 (matched by name) or for dialogType 100
                // with one specific name. Any other name shows no image.
                if (enemyAi.dialogType == 7) {
                    if (str.equals("马龙")) {
                        graphics.drawImage(imgHeroFaces[0],
                                           44, screenHeight - 57 - 8,
                                           Graphics.BOTTOM | Graphics.HCENTER);
                    } else if (str.equals("艾兰")) {
                        graphics.drawImage(imgHeroFaces[1],
                                           44, screenHeight - 57 - 8,
                                           Graphics.BOTTOM | Graphics.HCENTER);
                    } else if (str.equals("阿森")) {
                        graphics.drawImage(imgHeroFaces[2],
                                           44, screenHeight - 57 - 8,
                                           Graphics.BOTTOM | Graphics.HCENTER);
                    } else if (str.equals("大魔王")) {
                        graphics.drawImage(imgHeroFaces[3],
                                           screenCenterX + screenCenterX / 2,
                                           screenHeight - 57 + 13,
                                           Graphics.BOTTOM | Graphics.HCENTER);
                    } else if (str.equals("宋盈")) {
                        graphics.drawImage(imgHeroFaces[4],
                                           44, screenHeight - 57 - 8,
                                           Graphics.BOTTOM | Graphics.HCENTER);
                    } else if (str.equals("爷爷")) {
                        graphics.drawImage(imgHeroFaces[5],
                                           44, screenHeight - 57 - 8,
                                           Graphics.BOTTOM | Graphics.HCENTER);
                    }
                } else if (enemyAi.dialogType == 100 && str.equals("白河愁")) {
                    graphics.drawImage(imgBorderTiles[0],
                                       44, screenHeight - 57 - 8 - 1,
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
        font.charWidth('1');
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
                lw += font.charWidth(c);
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
        graphics.fillRect(0, screenHeight - 55, screenWidth, 55);
        graphics.setColor(0x2159);
        graphics.fillRect(3, screenHeight - 55 + 3, screenWidth - 6, 15);
        // The 34 px band under the header is built from a 1 px wide tile column repeated across
        // the inner width.
        for (int i = 0; i < screenWidth - 6; i++) {
            drawImageRegion(imgBarTiles[1], 3 + i, screenHeight - 55 + 3 + 15, 1,
                            34, 0, 0);
        }

        // Border tiles are laid from both ends toward the middle. screenCenterX / 18 + 1 tiles per
        // side make the two halves overlap, so the full width is covered.
        for (int i = 0; i < screenCenterX / 18 + 1; i++) {
            drawImageRegion(imgBarTiles[0], 1 + i * 18,
                            screenHeight - 55 + 1, 18, 1, 4, 20);

            drawImageRegion(imgBarTiles[0], 1 + i * 18,
                            screenHeight - 55 + 1 + 52, 18, 1, 4, 20);

            drawImageRegion(imgBarTiles[0], screenWidth - 19 - i * 18,
                            screenHeight - 55 + 1, 18, 1, 4, 20);

            drawImageRegion(imgBarTiles[0], screenWidth - 19 - i * 18,
                            screenHeight - 55 + 1 + 52, 18, 1, 4, 20);

        }

        for (int i = 0; i < 3; i++) {

            // The side edges are three segments of 18, 18 and 15 px, which cover 51 px of the 55
            // px panel below its top border rows.
            if (i == 2) {
                drawImageRegion(imgBarTiles[0], 1, screenHeight - 55 + 2 + 18 * i,
                                1, 15, 34, 0);
                drawImageRegion(imgBarTiles[0], screenWidth - 2,
                                screenHeight - 55 + 2 + 18 * i, 1, 15, 34, 0);
            } else {
                drawImageRegion(imgBarTiles[0], 1, screenHeight - 55 + 2 + 18 * i,
                                1, 18, 34, 0);
                drawImageRegion(imgBarTiles[0], screenWidth - 2,
                                screenHeight - 55 + 2 + 18 * i, 1, 18, 34, 0);
            }
        }


    }
}
