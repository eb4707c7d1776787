import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 菜单画面渲染: 布阵, 任务记录与其他菜单.
 */
public class SceneRenderer {
    int renderState = 0;
    EnemyAi game;
    Graphics graphics;
    int centerX;
    int centerY;
    // 角色脚下的底图
    Image[] classIcons = new Image[3];
    Image[] buttonImages2 = new Image[3];
    Image arrowImage;
    Image[] panelImages = new Image[5];
    // [0] = 装备图标, [1] = 空槽图标
    Image[] slotImages2 = new Image[2];
    Image[] slotIcons = new Image[25];
    Image[] stageImages = new Image[5];
    Image[] menuImages = new Image[13];
    Image[] barImages = new Image[2];
    Image cursorImage;
    Image borderImage;
    Image tabImage;
    Image labelImage;
    Image bulletImage;
    Image overlayImage;
    Image statusImage;
    Image footerImage;
    Image cancelImage;
    int menuIndex = 0;
    public static int displayMode = 0;
    public int pageOffset = 0;
    public int activePanel = 0;

    /**
     * 渲染布阵面板: 队伍站位与两个装备栏.
     */
    void renderFormationPanel() {
        drawWorld();
        drawExpandedMenu(1);
        for (int i = 0; i < 7; i++) {
            // Seven tab icons sit 16 px apart on screen but 14 px apart in the sheet. This panel
            // redraws tab 4 from the highlighted row: x offset 64 = 4 * 16 and source x 56 = 4 *
            // 14.
            drawImageRegion(this.tabImage, this.centerX - 60 + 5 + 16 * i, this.centerY - 72 + 22 + 5, 14, 14, 14 * i, 0);
        }
        drawImageRegion(this.tabImage, this.centerX - 60 + 5 + 64, this.centerY - 72 + 22 + 5, 14, 14, 56, 14);
        drawImageRegion(this.labelImage, this.centerX - 60 + 5 - 7 + 64, this.centerY - 72 + 22 + 15 + 5, 23, 11, 0, 44);
        if (game.cursor == 0) {
            drawImageRegion(this.cursorImage, this.centerX - 36, this.centerY - 72 + 9, 3, 6, 36, 10);
            drawImageRegion(this.cursorImage, this.centerX + 33, this.centerY - 72 + 9, 3, 6, 39, 10);
        }
        graphics.setColor(16777215);
        graphics.drawString("布阵", this.centerX, this.centerY - 72 + 4, 17);
        if (game.cursor != 0) {
            for (int i = 0; i < 160; i++) {
                // The 160 one-pixel columns stretch column 1 of barImages[1] into a 160 px
                // highlight band. Cursor 1 puts it over the sprite row, and cursors 2 and 3 move
                // it 47 px down over the equipment boxes.
                drawImageRegion(this.barImages[1], this.centerX - 60 + 5 + i - 25, this.centerY - 72 + 44 + (game.cursor != 1 ? 1 : 0) * 47 + 5 + 5, 1, 48, 1, 0);
            }
            graphics.setColor(0);
            graphics.drawRect(this.centerX - 60 + 4 - 25, this.centerY - 72 + 43 + (game.cursor != 1 ? 1 : 0) * 47 + 5 + 5, 161, 49);
        }
        // 已绘制的非交换目标成员数, 决定按键提示的图样
        int keyIndex = 0;
        for (int slot = 0; slot < 3; slot++) {
            // Only members whose memberJoined flag is 1 get a sprite, equipment boxes and key
            // hints. Their slot stays blank otherwise.
            if (GameData.memberJoined[game.slotOrder[slot]] == 1) {
                switch (game.slotOrder[slot]) {
                    case 0:
                        // Slot x is centerX + 35 - 35 * slot, so slot 0 is rightmost and slot 2
                        // leftmost. The small per-member x and y offsets line up each sprite on
                        // its base. Anchor 33 is HCENTER|BOTTOM for the base and 17 is HCENTER|TOP
                        // for the sprite.
                        graphics.drawImage(this.classIcons[0], this.centerX + 37 - 2 - slot * 35, this.centerY - 56 + 62 + 5 + 5, 33);
                        graphics.drawImage(game.imageLoader.loadPackedImage("/image/action/GA_char", 4), this.centerX + 37 - 2 - slot * 35, this.centerY - 56 + 62 + 5 + 5, 17);
                        break;
                    case 1:
                        graphics.drawImage(this.classIcons[1], this.centerX + 37 - 1 - slot * 35, this.centerY - 56 + 62 + 4 + 5 + 5, 33);
                        graphics.drawImage(game.imageLoader.loadPackedImage("/image/action/BA_char", 4), this.centerX + 37 - 1 - slot * 35, this.centerY - 56 + 62 + 4 + 5 + 5, 17);
                        break;
                    case 2:
                        graphics.drawImage(this.classIcons[2], this.centerX + 37 - 4 - slot * 35, this.centerY - 56 + 62 + 4 + 5 + 5, 33);
                        graphics.drawImage(game.imageLoader.loadPackedImage("/image/action/DA_char", 4), this.centerX + 37 - 4 - slot * 35, this.centerY - 56 + 62 + 4 + 5 + 5, 17);
                        break;
                    default:
                        break;
                }
                // The label is chosen by slot: slot 0 reads source y 22, slot 1 reads 11 and slot
                // 2 reads 0.
                drawImageRegion(game.imageLoader.loadImage("/image/inven/posi_text"), this.centerX - 9 + 35 - 35 * slot, this.centerY - 56 + 26 + 52 - 15 + 5 + 5, 20, 11, 0, 22 - 11 * slot);
                graphics.setColor(0);
                // The black 16x16 box is filled first. Its border lines are drawn one pixel
                // outside it so the icon drawn next is not covered. The second equipment box
                // repeats this 22 px lower.
                graphics.fillRect(this.centerX - 8 + 35 - slot * 35, this.centerY - 5 + 28 + 5 + 5, 16, 16);
                graphics.drawLine(this.centerX - 8 + 35 - slot * 35, this.centerY - 5 + 28 - 1 + 5 + 5, this.centerX - 8 + 35 - slot * 35 + 15, this.centerY - 5 + 28 - 1 + 5 + 5);
                graphics.drawLine(this.centerX - 8 + 35 - slot * 35, this.centerY - 5 + 28 + 16 + 5 + 5, this.centerX - 8 + 35 - slot * 35 + 15, this.centerY - 5 + 28 + 16 + 5 + 5);
                graphics.drawLine(this.centerX - 8 + 35 - slot * 35 - 1, this.centerY - 5 + 28 + 5 + 5, this.centerX - 8 + 35 - slot * 35 - 1, this.centerY - 5 + 28 + 15 + 5 + 5);
                graphics.drawLine(this.centerX - 8 + 35 - slot * 35 + 16, this.centerY - 5 + 28 + 5 + 5, this.centerX - 8 + 35 - slot * 35 + 16, this.centerY - 5 + 28 + 15 + 5 + 5);
                if (game.cursor == 2 && slot == game.cursorRow) {
                    // While slot 0's first equipment box is being edited, pageIndex 0 previews the
                    // empty-slot icon. Any other value previews that level's icon from
                    // slotImages2[0].
                    if (game.pageIndex == 0) {
                        drawImageRegion(this.slotImages2[1], this.centerX - 8 + 35 - slot * 35, this.centerY - 5 + 28 + 5 + 5, 16, 16, 0, 16 * game.slotOrder[slot]);
                    } else {
                        drawImageRegion(this.slotImages2[0], this.centerX - 8 + 35 - slot * 35, this.centerY - 5 + 28 + 5 + 5, 16, 16,
                                (game.slotOrder[slot] != 0 ? game.slotOrder[slot] != 1 ? 9 + (game.pageIndex - 1) : 4 + (game.pageIndex - 1) : game.pageIndex - 1) * 17, 0);
                    }
                } else if (GameData.equipLevels[game.slotOrder[slot]][0] == 0) {
                    drawImageRegion(this.slotImages2[1], this.centerX - 8 + 35 - slot * 35, this.centerY - 5 + 28 + 5 + 5, 16, 16, 0, 16 * game.slotOrder[slot]);
                } else {
                    drawImageRegion(this.slotImages2[0], this.centerX - 8 + 35 - slot * 35, this.centerY - 5 + 28 + 5 + 5, 16, 16,
                            (game.slotOrder[slot] != 0 ? game.slotOrder[slot] != 1 ? 9 + (GameData.equipLevels[game.slotOrder[slot]][0] - 1) : 4 + (GameData.equipLevels[game.slotOrder[slot]][0] - 1)
                            : GameData.equipLevels[game.slotOrder[slot]][0] - 1) * 17, 0);
                }
                graphics.setColor(0);
                graphics.fillRect(this.centerX - 8 + 35 - slot * 35, this.centerY - 5 + 28 + 22 + 5 + 5, 16, 16);
                graphics.drawLine(this.centerX - 8 + 35 - slot * 35, this.centerY - 5 + 28 + 22 - 1 + 5 + 5, this.centerX - 8 + 35 - slot * 35 + 15, this.centerY - 5 + 28 + 22 - 1 + 5 + 5);
                graphics.drawLine(this.centerX - 8 + 35 - slot * 35, this.centerY - 5 + 28 + 22 + 16 + 5 + 5, this.centerX - 8 + 35 - slot * 35 + 15, this.centerY - 5 + 28 + 22 + 16 + 5 + 5);
                graphics.drawLine(this.centerX - 8 + 35 - slot * 35 - 1, this.centerY - 5 + 28 + 22 + 5 + 5, this.centerX - 8 + 35 - slot * 35 - 1, this.centerY - 5 + 28 + 22 + 15 + 5 + 5);
                graphics.drawLine(this.centerX - 8 + 35 - slot * 35 + 16, this.centerY - 5 + 28 + 22 + 5 + 5, this.centerX - 8 + 35 - slot * 35 + 16, this.centerY - 5 + 28 + 22 + 15 + 5 + 5);
                if (game.cursor == 3 && slot == game.cursorRow) {
                    if (game.pageIndex == 0) {
                        drawImageRegion(this.slotImages2[1], this.centerX - 8 + 35 - slot * 35, this.centerY - 5 + 28 + 22 + 5 + 5, 16, 16, 0, 16 * game.slotOrder[slot]);
                    } else {
                        drawImageRegion(this.slotImages2[0], this.centerX - 8 + 35 - slot * 35, this.centerY - 5 + 28 + 22 + 5 + 5, 16, 16,
                                (game.slotOrder[slot] != 0 ? game.slotOrder[slot] != 1 ? 9 + (game.pageIndex - 1) : 4 + (game.pageIndex - 1) : game.pageIndex - 1) * 17, 0);
                    }
                } else if (GameData.equipLevels[game.slotOrder[slot]][1] == 0) {
                    drawImageRegion(this.slotImages2[1], this.centerX - 8 + 35 - slot * 35, this.centerY - 5 + 28 + 22 + 5 + 5, 16, 16, 0, 16 * game.slotOrder[slot]);
                } else {
                    drawImageRegion(this.slotImages2[0], this.centerX - 8 + 35 - slot * 35, this.centerY - 5 + 28 + 22 + 5 + 5, 16, 16,
                            (game.slotOrder[slot] != 0 ? game.slotOrder[slot] != 1 ? 9 + (GameData.equipLevels[game.slotOrder[slot]][1] - 1) : 4 + (GameData.equipLevels[game.slotOrder[slot]][1] - 1)
                            : GameData.equipLevels[game.slotOrder[slot]][1] - 1) * 17, 0);
                }
                if ((game.cursor == 2 || game.cursor == 3) && game.cursorRow == slot) {
                    // (cursor - 2) * 22 picks the first box for cursor 2 and the second for cursor
                    // 3. The frame is 22 px wide, 3 px wider on each side than the 16 px box.
                    drawImageRegion(this.borderImage, this.centerX - 8 + 32 - game.cursorRow * 35, this.centerY - 5 + 25 + (game.cursor - 2) * 22 + 5 + 5, 22, 4, 50, 0);
                    drawImageRegion(this.borderImage, this.centerX - 8 + 32 - game.cursorRow * 35, this.centerY - 5 + 25 + 18 + (game.cursor - 2) * 22 + 5 + 5, 22, 4, 50, 4);
                    drawImageRegion(this.borderImage, this.centerX - 8 + 32 - game.cursorRow * 35, this.centerY - 5 + 25 + 4 + (game.cursor - 2) * 22 + 5 + 5, 3, 14, 72, 0);
                    drawImageRegion(this.borderImage, this.centerX - 8 + 32 + 19 - game.cursorRow * 35, this.centerY - 5 + 25 + 4 + (game.cursor - 2) * 22 + 5 + 5, 3, 14, 72, 0);
                }
                if (game.slotOrder[slot] != game.activeIndex) {
                    // The first counted slot takes the right half (source x 18) of h_key. Later
                    // slots take the left half (source x 0).
                    if (keyIndex == 0) {
                        drawImageRegion(game.imageLoader.loadImage("/image/inven/h_key"), this.centerX - 8 + 35 + 4 - slot * 35, this.centerY - 5 + 28 + 13 + 5 + 5, 18, 13, 18, 0);
                        drawImageRegion(game.imageLoader.loadImage("/image/inven/h_key"), this.centerX - 8 + 35 + 4 - slot * 35, this.centerY - 5 + 28 + 13 + 22 + 5 + 5, 18, 13, 18, 13);
                    } else {
                        drawImageRegion(game.imageLoader.loadImage("/image/inven/h_key"), this.centerX - 8 + 35 + 4 - slot * 35, this.centerY - 5 + 28 + 13 + 5 + 5, 18, 13, 0, 0);
                        drawImageRegion(game.imageLoader.loadImage("/image/inven/h_key"), this.centerX - 8 + 35 + 4 - slot * 35, this.centerY - 5 + 28 + 13 + 22 + 5 + 5, 18, 13, 0, 13);
                    }
                }
            }
            // This counter sits outside the joined check, so it also advances for members that are
            // not drawn. Every slot whose member is not activeIndex counts.
            if (game.slotOrder[slot] != game.activeIndex) {
                keyIndex++;
            }
        }
        if (game.cursor == 1) {
            drawImageRegion(this.cursorImage, this.centerX - 60 + 77 + 4 - 35 * game.cursorRow, this.centerY - 56 + 38 + 5 + 5, 6, 6, 16, 21);
            drawImageRegion(this.cursorImage, this.centerX - 60 + 77 + 4 + 22 - 35 * game.cursorRow, this.centerY - 56 + 38 + 5 + 5, 6, 6, 22, 21);
            drawImageRegion(this.cursorImage, this.centerX - 60 + 77 + 4 - 35 * game.cursorRow, this.centerY - 56 + 38 + 22 + 5 + 5, 6, 6, 16, 27);
            drawImageRegion(this.cursorImage, this.centerX - 60 + 77 + 4 + 22 - 35 * game.cursorRow, this.centerY - 56 + 38 + 22 + 5 + 5, 6, 6, 22, 27);
            // This marker is drawn only while pendingSwap[0] is not 99.
            if (game.pendingSwap[0] != 99) {
                drawImageRegion(this.cursorImage, this.centerX - 60 + 80 - 35 * game.cursorRow, this.centerY - 72 + 41 + 5 + 5, 15, 12, 0, 12);
            }
        } else if ((game.cursor == 2 || game.cursor == 3) && game.cursorCol != 0) {
            drawImageRegion(this.arrowImage, this.centerX - 8 + 35 + 19 - game.cursorRow * 35, this.centerY - 5 + 28 + 4 + (game.cursor - 2) * 22 + 5 + 5, 9, 9, 0, 0);
            drawImageRegion(this.arrowImage, this.centerX - 8 + 35 - 12 - game.cursorRow * 35, this.centerY - 5 + 28 + 4 + (game.cursor - 2) * 22 + 5 + 5, 9, 9, 18, 0);
        }
        graphics.drawImage(this.footerImage, this.centerX + 11 + 40, this.centerY + 116, 0);
    }

    /**
     * 渲染任务记录面板: 概览页 (主线/支线任务) 或任务详情页.
     */
    void renderMissionPanel() {
        // The world is drawn first and the menu frame over it. Every later call paints on top, so
        // moving these below would hide the panel.
        drawWorld();
        drawExpandedMenu(1);
        graphics.setColor(16777215);
        graphics.drawString("任务记录", this.centerX, this.centerY - 72 + 4, 17);
        if (game.cursor == 0) {
            for (int i = 0; i < 7; i++) {
                drawImageRegion(this.tabImage, this.centerX - 60 + 5 + 16 * i, this.centerY - 72 + 22 + 5, 14, 14, 14 * i, 0);
            }
            // This panel highlights tab 5: 80 = 5 * 16 on screen and 70 = 5 * 14 in the sheet.
            drawImageRegion(this.tabImage, this.centerX - 60 + 5 + 80, this.centerY - 72 + 22 + 5, 14, 14, 70, 14);
            drawImageRegion(this.labelImage, this.centerX - 60 + 5 - 7 + 80, this.centerY - 72 + 22 + 15 + 5, 22, 11, 0, 55);
            if (game.cursor == 0) {
                drawImageRegion(this.cursorImage, this.centerX - 36, this.centerY - 72 + 9, 3, 6, 36, 10);
                drawImageRegion(this.cursorImage, this.centerX + 33, this.centerY - 72 + 9, 3, 6, 39, 10);
            }
            graphics.setColor(16777215);
            graphics.drawString("[主线任务]", this.centerX, this.centerY - 72 + 54 + 5, 17);
            drawImageRegion(this.bulletImage, this.centerX - 46, this.centerY - 72 + 54 + 16 + 5 + 5, 12, 12, 0, 29);
            int questCount = 0;
            // Every nonzero id anywhere in questIds is counted, wherever it sits. Zero entries
            // between ids do not stop the count.
            for (int i = 0; i < GameData.questIds.length; i++) {
                if (GameData.questIds[i] != 0) {
                    questCount++;
                }
            }
            // 第一个任务是主线, 其余为支线
            if (questCount > 1) {
                graphics.drawString("[支线任务]", this.centerX, this.centerY - 72 + 54 + 39 + 5, 17);
                // At most five side-quest icons are shown here, however many quests are counted.
                for (int i = 0; i < questCount - 1 && i <= 4; i++) {
                    drawImageRegion(this.bulletImage, this.centerX - 46 + i * 19, this.centerY - 72 + 54 + 39 + 16 + 5 + 5, 15, 12, 12, 33);
                }
            }
            drawImageRegion(this.buttonImages2[2], this.centerX - 72, this.centerY + 116, 23, 13, 25, 26);
            graphics.drawImage(this.cancelImage, this.centerX - 50, this.centerY + 116, 0);
            graphics.drawImage(this.footerImage, this.centerX + 11 + 40, this.centerY + 116, 0);
        } else {
            // This stretches a 57 px band of the fill image across 160 px. A white 32 px strip is
            // added below it, and both are outlined together in a 161x90 rectangle.
            for (int i = 0; i < 160; i++) {
                drawImageRegion(this.barImages[1], this.centerX - 60 + 7 + i - 27, this.centerY - 72 + 65 + 5, 1, 57, 1, 0);
            }
            graphics.setColor(16777215);
            graphics.fillRect(this.centerX - 60 + 7 - 27, this.centerY - 72 + 65 + 57 + 5, 160, 32);
            graphics.setColor(0);
            graphics.drawRect(this.centerX - 60 + 6 - 27, this.centerY - 72 + 64 + 5, 161, 90);
            int questCount = 0;
            for (int i = 0; i < GameData.questIds.length; i++) {
                if (GameData.questIds[i] != 0) {
                    questCount++;
                }
            }
            // 任务图标每行 5 个
            for (int i = 0; i < questCount; i++) {
                if (i == 0) {
                    drawImageRegion(this.bulletImage, this.centerX - 46, this.centerY - 31 - 13 + 5, 12, 12, 0, 29);
                } else {
                    // Icons 1 to 4 fill the first row at 19 px spacing. Index 5 and up drop 20 px
                    // to a second row and restart at x offset 0.
                    drawImageRegion(this.bulletImage, this.centerX - 46 - 1 + 19 * (i >= 5 ? i - 5 : i), this.centerY - 31 - 13 + (i >= 5 ? 20 : 0) + 5, 15, 12, 12, 33);
                }
            }
            // Here cursorRow is the horizontal position and cursorCol the icon row. The quest
            // index is cursorRow + cursorCol * 5, so cursorRow 2, cursorCol 1 reads questIds[7].
            if (game.cursorCol == 0 && game.cursorRow == 0) {
                // The first icon passes 0 to questText rather than questIds[0]. Its four cursor
                // corners are also placed without the row offsets.
                drawWrappedText(game.questText(0), 140, this.centerX - 52 - 22, this.centerY - 28 + 25 + 5, 0, 20, 20);
                drawImageRegion(this.cursorImage, this.centerX - 46 - 4, this.centerY - 31 - 13 - 4 + 5, 6, 6, 16, 21);
                drawImageRegion(this.cursorImage, this.centerX - 46 - 4 + 13, this.centerY - 31 - 13 - 4 + 5, 6, 6, 22, 21);
                drawImageRegion(this.cursorImage, this.centerX - 46 - 4, this.centerY - 31 - 13 - 4 + 13 + 5, 6, 6, 16, 27);
                drawImageRegion(this.cursorImage, this.centerX - 46 - 4 + 13, this.centerY - 31 - 13 - 4 + 13 + 5, 6, 6, 22, 27);
            } else {
                drawWrappedText(game.questText(GameData.questIds[game.cursorRow + game.cursorCol * 5]), 140, this.centerX - 52 - 22, this.centerY - 28 + 25 + 5, 0, 20, 20);
                drawImageRegion(this.cursorImage, this.centerX - 46 - 4 + 19 * game.cursorRow, this.centerY - 31 - 13 - 4 + 20 * game.cursorCol + 5, 6, 6, 16, 21);
                drawImageRegion(this.cursorImage, this.centerX - 46 - 4 + 13 + 19 * game.cursorRow, this.centerY - 31 - 13 - 4 + 20 * game.cursorCol + 5, 6, 6, 22, 21);
                drawImageRegion(this.cursorImage, this.centerX - 46 - 4 + 19 * game.cursorRow, this.centerY - 31 - 13 - 4 + 13 + 20 * game.cursorCol + 5, 6, 6, 16, 27);
                drawImageRegion(this.cursorImage, this.centerX - 46 - 4 + 13 + 19 * game.cursorRow, this.centerY - 31 - 13 - 4 + 13 + 20 * game.cursorCol + 5, 6, 6, 22, 27);
            }
            graphics.drawImage(this.footerImage, this.centerX + 11 + 40, this.centerY + 116, 0);
        }
    }

    /**
     * 渲染其他菜单面板 (保存/游戏方法/环境设定/主菜单).
     */
    void renderHelpPanel() {
        drawWorld();
        drawExpandedMenu(1);
        for (int i = 0; i < 7; i++) {
            drawImageRegion(this.tabImage, this.centerX - 60 + 5 + 16 * i, this.centerY - 72 + 22 + 5, 14, 14, 14 * i, 0);
        }
        // This panel highlights tab 6: 96 = 6 * 16 on screen and 84 = 6 * 14 in the sheet.
        drawImageRegion(this.tabImage, this.centerX - 60 + 5 + 96, this.centerY - 72 + 22 + 5, 14, 14, 84, 14);
        drawImageRegion(this.labelImage, this.centerX - 60 + 5 - 7 + 96, this.centerY - 72 + 22 + 15 + 5, 22, 11, 0, 66);
        if (game.cursor == 0) {
            drawImageRegion(this.cursorImage, this.centerX - 36, this.centerY - 72 + 9, 3, 6, 36, 10);
            drawImageRegion(this.cursorImage, this.centerX + 33, this.centerY - 72 + 9, 3, 6, 39, 10);
        }
        graphics.setColor(16777215);
        graphics.drawString("其他", this.centerX, this.centerY - 72 + 4, 17);
        // The list area is a 57 px fill band plus a 47 px white strip, outlined together in a
        // 161x105 rectangle.
        for (int i = 0; i < 160; i++) {
            drawImageRegion(this.barImages[1], this.centerX - 60 + 7 + i - 27, this.centerY - 72 + 45 + 10, 1, 57, 1, 0);
        }
        graphics.setColor(16777215);
        graphics.fillRect(this.centerX - 60 + 7 - 27, this.centerY - 72 + 45 + 10 + 57, 160, 47);
        graphics.setColor(0);
        graphics.drawRect(this.centerX - 60 + 6 - 27, this.centerY - 72 + 44 + 10, 161, 105);
        // Each entry is 20 px tall, so the light-blue highlight (0x6DB6FF) moves 20 px per
        // cursorRow over the four entries.
        if (game.cursor == 1) {
            graphics.setColor(7190271);
            graphics.fillRect(this.centerX - 60 + 8 - 15, this.centerY - 72 + 45 + 11 + 20 * game.cursorRow + 5, 134, 20);
        }
        graphics.setColor(0);
        // Entry order here must match cursorRow 0 to 3 for the highlight and the cursor to land on
        // the right text.
        graphics.drawString("保存", this.centerX - 60 + 18 + 10, this.centerY - 72 + 45 + 12 + 5, 20);
        graphics.drawString("游戏方法", this.centerX - 60 + 18 + 10, this.centerY - 72 + 45 + 12 + 20 + 5, 20);
        graphics.drawString("环境设定", this.centerX - 60 + 18 + 10, this.centerY - 72 + 45 + 12 + 40 + 5, 20);
        graphics.drawString("主菜单", this.centerX - 60 + 18 + 10, this.centerY - 72 + 45 + 12 + 60 + 5, 20);
        if (game.cursor == 1) {
            drawImageRegion(this.cursorImage, this.centerX - 60 + 4 - 15, this.centerY - 72 + 45 + 5 + 20 * game.cursorRow + 5, 15, 12, 0, 12);
        }
        graphics.drawImage(this.footerImage, this.centerX + 60 - 3 - 45 + 24 - 25 + 40, this.centerY + 116, 0);
    }
}
