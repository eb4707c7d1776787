import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the player slot for the current frame from state held in EnemyAi and GameData, using the
 * shared Graphics set on this renderer.
 */
public class SceneRenderer {
    public static int scrollOffset = 0;
    int effectLevel = 0;
    EnemyAi game;
    int width;
    public int mode = 0;
    public int hoverIndex = 0;
    Graphics graphics;
    int centerX;
    int centerY;
    Image[] slotIcons = new Image[25];
    Image[] cursorImages = new Image[7];
    Image[] auraImages = new Image[8];
    Image[] effectImages = new Image[15];
    Image[] backgroundImages = new Image[18];
    Image[] uiImages = new Image[23];
    Image bufferImage;
    Image[] effectPairImages;
    Image frameImage2;

    /**
     * Draws slot image slotIcons[slot] near (centerX - 60, centerY + 20), raised by lift and
     * shifted by offsetX/offsetY, plus its flash, effect, cursor and number overlays.
     */
    void drawPlayer(int slot, int offsetX, int offsetY, int lift) {
        // centerY is shifted by the static scrollOffset only for this call and must be restored
        // before every return, or it drifts further on each frame.
        centerY += scrollOffset;
        // State 8 draws only uiImages[4] and the number overlay, then returns early so none of
        // the layers below are drawn.
        if (game.slotStats[0][0] == 8) {
            // Anchor 40 is Graphics.BOTTOM | Graphics.RIGHT, so coordinates name the image's
            // bottom-right corner; 36 below is BOTTOM | LEFT.
            this.graphics.drawImage(uiImages[4], centerX - 60 + offsetX, centerY + 20 - lift, 40);
            if (game.slotStats[0][4] < 4) {
                if (game.slotStats[0][4] == 1) {
                    if (game.alerts[0] == 1) {
                        drawImageRegion(uiImages[19], centerX - 60 - 34 + offsetX, centerY + 20 - 50 - lift + offsetY, 27, 13, 0, 0);
                        this.graphics.drawImage(uiImages[18], centerX - 60 - 40 + offsetX, centerY + 20 - 5 - lift + offsetY, 36);
                    }
                    // Stages 1, 2 and 3 raise the number by 10, 17 and 25 pixels and pass 0, 1, 2
                    // as its fourth argument; this matches the block near the end of the method.
                    drawDigits(game.slotStats[0][7], centerX - 60 - 13 + offsetX, centerY + 20 - 34 - lift + offsetY - 10, 0, 0);
                } else if (game.slotStats[0][4] == 2) {
                    if (game.alerts[0] == 1) {
                        drawImageRegion(uiImages[19], centerX - 60 - 34 + offsetX, centerY + 20 - 50 - lift + offsetY, 27, 13, 0, 0);
                    }
                    drawDigits(game.slotStats[0][7], centerX - 60 - 13 + offsetX, centerY + 20 - 34 - lift + offsetY - 10 - 7, 1, 0);
                } else if (game.slotStats[0][4] == 3) {
                    drawDigits(game.slotStats[0][7], centerX - 60 - 13 + offsetX, centerY + 20 - 34 - lift + offsetY - 10 - 15, 2, 0);
                }
            }
            // Restores centerY on the early-return path.
            centerY -= scrollOffset;
            return;
        }
        // For slot 0, slotIcons[4] is drawn first so the main icon drawn later covers it.
        if (slot == 0) {
            this.graphics.drawImage(slotIcons[4], centerX - 60 + offsetX, centerY + 20 - lift, 40);
            if (GameData.mapData[30][0] == 11 || GameData.mapData[30][0] == 15 || GameData.mapData[30][0] == 17) {
                this.graphics.drawImage(effectImages[0], centerX - 60 + offsetX - 3, centerY + 20 - lift + offsetY + 11, 40);
            }
        } else if (slot == 24) {
            // Two extra copies 10 and 5 pixels to the left; the main draw later adds a third copy
            // at offset 0.
            this.graphics.drawImage(slotIcons[24], centerX - 60 - 10 + offsetX, centerY + 20 - lift + offsetY, 40);
            this.graphics.drawImage(slotIcons[24], centerX - 60 - 5 + offsetX, centerY + 20 - lift + offsetY, 40);
        } else if (slot == 8 && game.slotStats[0][6] == 6 && game.slotStats[0][4] >= 5 && game.slotStats[0][4] < 12) {
            if (game.slotStats[0][4] >= 5 && game.slotStats[0][4] < 8) {
                // 16777215 is 0xFFFFFF, white. Stages 5 to 7 draw a 2-pixel strip and stages 8 to
                // 11 a 3-pixel strip.
                this.graphics.setColor(16777215);
                this.graphics.fillRect(0, centerY + 5, width, 2);
            } else if (game.slotStats[0][4] >= 8) {
                this.graphics.setColor(16777215);
                this.graphics.fillRect(0, centerY + 5, width, 3);
                // The icon slides right-to-left as the stage advances: stage 8 gives +44, stage 11
                // gives +11. Stage 12 is excluded by the outer test.
                this.graphics.drawImage(slotIcons[12], centerX - 60 + offsetX + (12 - game.slotStats[0][4]) * 11, centerY + 20 - lift + offsetY, 40);
            }
        } else if (slot == 8 && game.slotStats[0][6] == 8 && game.slotStats[0][4] >= 33 && game.slotStats[0][4] < 40) {
            if (game.slotStats[0][4] >= 33 && game.slotStats[0][4] < 36) {
                this.graphics.setColor(16777215);
                this.graphics.fillRect(0, centerY + 5, width, 2);
            } else if (game.slotStats[0][4] >= 36) {
                this.graphics.setColor(16777215);
                this.graphics.fillRect(0, centerY + 5, width, 3);
                if (game.slotStats[0][4] == 36) {
                    // 16448246 is 0xFAFAF6, near-white. Only stage 36 draws this 48x48 full circle
                    // (arc 360 degrees), placed 48 left of and above the icon.
                    this.graphics.setColor(16448246);
                    this.graphics.fillArc(centerX - 60 - 48 + offsetX + (40 - game.slotStats[0][4]) * 11, centerY + 20 - lift + offsetY - 48, 48, 48, 360, 360);
                } else {
                    // Stages 37 to 39 pick uiImages[6] to [8]; the x shift (40 - stage) * 11
                    // gives 33, 22 and 11.
                    this.graphics.drawImage(uiImages[5 + (game.slotStats[0][4] - 36)], centerX - 60 + offsetX + (40 - game.slotStats[0][4]) * 11, centerY + 20 - lift + offsetY, 40);
                }
                this.graphics.drawImage(slotIcons[12], centerX - 60 + offsetX + (40 - game.slotStats[0][4]) * 11, centerY + 20 - lift + offsetY, 40);
            }
        }
        // white horizontal flash strips
        if (game.markerPos[0][0] == 6 && game.cooldown2[0] == 2) {
            this.graphics.setColor(16777215);
            this.graphics.fillRect(0, centerY + 5, width, 6);
        } else if (game.markerPos[0][0] == 7 && game.cooldown2[0] == 3) {
            this.graphics.setColor(16777215);
            this.graphics.fillRect(0, centerY + 3, width, 2);
            this.graphics.fillRect(0, centerY + 3 + 4, width, 2);
            this.graphics.fillRect(0, centerY + 3 + 8, width, 2);
        }
        this.graphics.drawImage(slotIcons[slot], centerX - 60 + offsetX, centerY + 20 - lift + offsetY, 40);
        // 99 marks "no effect"; entries [1] and [2] are x and y offsets added to the base point.
        if (game.bestDistances[0] != 99) {
            System.out.println("canvas.sword_img_num[0] = " + game.bestDistances[0]);
            System.out.println("canvas.sword_img_num[1] = " + game.bestDistances[1]);
            System.out.println("canvas.sword_img_num[2] = " + game.bestDistances[2]);
            this.graphics.drawImage(effectImages[game.bestDistances[0]], centerX - 60 + offsetX + game.bestDistances[1], centerY + 20 - lift + offsetY + game.bestDistances[2], 40);
            if (GameData.mapData[30][0] == 11 || GameData.mapData[30][0] == 15 || GameData.mapData[30][0] == 17) {
                if (game.bestDistances[0] == 8) {
                    this.graphics.drawImage(effectImages[2], centerX - 60 + offsetX + game.bestDistances[1] + 35, centerY + 20 - lift + offsetY + game.bestDistances[2] + 4, 40);
                } else if (game.bestDistances[0] == 9) {
                    this.graphics.drawImage(effectImages[4], centerX - 60 + offsetX + game.bestDistances[1] + 32, centerY + 20 - lift + offsetY + game.bestDistances[2] + 16, 40);
                } else if (game.slotStats[0][6] == 3 && (game.slotStats[0][4] == 2 || game.slotStats[0][4] == 3 || game.slotStats[0][4] == 4)
                        || game.slotStats[0][6] == 8 && (game.slotStats[0][4] == 21 || game.slotStats[0][4] == 22 || game.slotStats[0][4] == 23)) {
                    // The ternaries only test stages 2 and 3, so stage 4 and stages 21 to 23 all
                    // take the last values: (-5, -8) for the first copy and (-19, 9) for the
                    // second.
                    this.graphics.drawImage(effectImages[2], centerX - 60 + offsetX + game.bestDistances[1] + (game.slotStats[0][4] == 2 ? -8 : game.slotStats[0][4] == 3 ? 22 : -5),
                            centerY + 20 - lift + offsetY + game.bestDistances[2] + (game.slotStats[0][4] == 2 ? -6 : game.slotStats[0][4] == 3 ? -6 : -8), 40);
                    this.graphics.drawImage(effectImages[2], centerX - 60 + offsetX + game.bestDistances[1] + (game.slotStats[0][4] == 2 ? -8 : game.slotStats[0][4] == 3 ? 14 : -19),
                            centerY + 20 - lift + offsetY + game.bestDistances[2] + (game.slotStats[0][4] == 2 ? 9 : game.slotStats[0][4] == 3 ? 10 : 9), 40);
                }
            }
        }
        if (game.attackOffsets[0] != 99) {
            System.out.println("canvas.sword_eff_num[0] = " + game.attackOffsets[0]);
            System.out.println("canvas.sword_eff_num[2] = " + game.attackOffsets[2]);
            System.out.println("canvas.sword_eff_num[1] = " + game.attackOffsets[1]);
            this.graphics.drawImage(backgroundImages[game.attackOffsets[0]], centerX - 60 + offsetX + game.attackOffsets[1], centerY + 20 - lift + offsetY + game.attackOffsets[2], 40);
            // On map types 11, 15 and 17, stages 2 and 4 get a second copy of the same image at
            // (-3, 13) or (-10, 12).
            if ((GameData.mapData[30][0] == 11 || GameData.mapData[30][0] == 15 || GameData.mapData[30][0] == 17) && game.slotStats[0][6] == 3
                    && (game.slotStats[0][4] == 2 || game.slotStats[0][4] == 4)) {
                this.graphics.drawImage(backgroundImages[game.attackOffsets[0]], centerX - 60 + offsetX + game.attackOffsets[1] + (game.slotStats[0][4] == 2 ? -3 : -10),
                        centerY + 20 - lift + offsetY + game.attackOffsets[2] + (game.slotStats[0][4] == 2 ? 13 : 12), 40);
            }
        }
        // 99 in targets[0][0] means no cursor. Otherwise the value indexes an image array chosen
        // by state.
        if (game.targets[0][0] != 99) {
            if (game.slotStats[0][0] == 2) {
                if (game.pending == 2) {
                    if (game.slotStats[0][5] == 3) {
                        if (game.slotStats[0][4] == 1) {
                            // cursorImages[1] is drawn under the selected cursor, shifted 2 down
                            // and 12 to the right of it.
                            this.graphics.drawImage(cursorImages[1], centerX - 60 + offsetX - 24, centerY + 20 - lift + offsetY + 2 + 6, 40);
                            this.graphics.drawImage(cursorImages[game.targets[0][0]], centerX - 60 + offsetX - 24 - 12, centerY + 20 - lift + offsetY + 6, 40);
                        } else if (game.slotStats[0][4] == 2) {
                            this.graphics.drawImage(cursorImages[game.targets[0][0]], centerX - 60 + offsetX - 24, centerY + 20 - lift + offsetY + 6, 40);
                        }
                    } else if (game.slotStats[0][5] == 2) {
                        if (game.slotStats[0][4] == 1) {
                            this.graphics.drawImage(cursorImages[1], centerX - 60 + offsetX - 24 + 17 + 12, centerY + 20 - lift + offsetY + 2 + 6, 40);
                            this.graphics.drawImage(cursorImages[game.targets[0][0]], centerX - 60 + offsetX - 24 + 12 + 17 + 7, centerY + 20 - lift + offsetY + 6, 40);
                        } else if (game.slotStats[0][4] == 2) {
                            this.graphics.drawImage(cursorImages[game.targets[0][0]], centerX - 60 + offsetX - 24 + 17 + 7, centerY + 20 - lift + offsetY + 6, 40);
                        }
                    }
                } else if (game.slotStats[0][5] == 3) {
                    // When paused, only the selected cursor is drawn and cursorImages[1] is left
                    // out.
                    if (game.paused) {
                        this.graphics.drawImage(cursorImages[game.targets[0][0]], centerX - 60 + offsetX - 22, centerY + 20 - lift + offsetY, 40);
                    } else {
                        this.graphics.drawImage(cursorImages[1], centerX - 60 + offsetX - 22, centerY + 20 - lift + offsetY + 2, 40);
                        this.graphics.drawImage(cursorImages[game.targets[0][0]], centerX - 60 + offsetX - 22 - 12, centerY + 20 - lift + offsetY, 40);
                    }
                } else if (game.slotStats[0][5] == 2) {
                    if (game.paused) {
                        this.graphics.drawImage(cursorImages[game.targets[0][0]], centerX - 60 + offsetX - 22 + 17, centerY + 20 - lift + offsetY, 40);
                    } else {
                        this.graphics.drawImage(cursorImages[1], centerX - 60 + offsetX - 22 + 5 + 17, centerY + 20 - lift + offsetY + 2, 40);
                        this.graphics.drawImage(cursorImages[game.targets[0][0]], centerX - 60 + offsetX - 22 + 12 + 17, centerY + 20 - lift + offsetY, 40);
                    }
                }
            } else if (game.slotStats[0][0] == 3) {
                if (game.targets[0][0] == 2 || game.targets[0][0] == 3) {
                    this.graphics.setColor(16777215);
                    this.graphics.fillRect(0, centerY + 8, width, 2);
                }
                // cursorImages has only 7 entries, so values 20 to 22 must be drawn from
                // uiImages, which has 23.
                if (game.targets[0][0] != 20 && game.targets[0][0] != 21 && game.targets[0][0] != 22) {
                    this.graphics.drawImage(cursorImages[game.targets[0][0]], centerX - 60 + offsetX + game.targets[0][1], centerY + 20 - lift + offsetY + game.targets[0][2], 40);
                } else {
                    this.graphics.drawImage(uiImages[game.targets[0][0]], centerX - 60 + offsetX + game.targets[0][1], centerY + 20 - lift + game.targets[0][2], 40);
                }
            } else if (game.slotStats[0][0] == 4) {
                this.graphics.drawImage(uiImages[game.targets[0][0]], centerX - 60 + offsetX + game.targets[0][1], centerY + 20 - lift + offsetY + game.targets[0][2], 40);
            } else if (game.slotStats[0][0] == 5) {
                if (game.slotStats[0][4] == 1) {
                    drawImageRegion(uiImages[19], centerX - 60 - 34 + offsetX, centerY + 20 - 50 - lift + offsetY, 27, 13, 0, 13);
                    this.graphics.drawImage(uiImages[11], centerX - 60 + offsetX, centerY + 20 - lift + offsetY - 15 - 12, 40);
                    this.graphics.drawImage(uiImages[11], centerX - 60 + offsetX + 5, centerY + 20 - lift + offsetY - 15 - 6, 40);
                } else if (game.slotStats[0][4] == 2) {
                    drawImageRegion(uiImages[19], centerX - 60 - 34 + offsetX, centerY + 20 - 50 - lift + offsetY, 27, 13, 0, 13);
                    this.graphics.drawImage(uiImages[12], centerX - 60 + offsetX + 6, centerY + 20 - lift + offsetY - 15 - 13, 40);
                    this.graphics.drawImage(uiImages[12], centerX - 60 + offsetX + 6 - 5, centerY + 20 - lift + offsetY - 15 - 13 - 8, 40);
                    this.graphics.drawImage(uiImages[12], centerX - 60 + offsetX + 6 + 3, centerY + 20 - lift + offsetY - 15 - 13 + 8, 40);
                } else if (game.slotStats[0][4] == 3) {
                    this.graphics.drawImage(uiImages[13], centerX - 60 + offsetX + 6 + 3, centerY + 20 - lift + offsetY - 15 - 13 - 3, 40);
                    this.graphics.drawImage(uiImages[13], centerX - 60 + offsetX + 6 - 5, centerY + 20 - lift + offsetY - 15 - 13 - 8 - 3, 40);
                    this.graphics.drawImage(uiImages[13], centerX - 60 + offsetX + 6 + 3 + 3, centerY + 20 - lift + offsetY - 15 - 13 + 8, 40);
                }
            }
        }
        if (game.actionDone > 0 && game.slotStats[0][0] != 6 && game.slotStats[0][0] != 7) {
            if (game.actionDone == 1) {
                // Anchor 17 is TOP | HCENTER. These markers use neither lift nor offsetY, so they
                // stay at a fixed height while the sprite moves.
                this.graphics.drawImage(uiImages[9], centerX - 60 - 17 + offsetX, centerY + 20 - 27, 17);
            } else if (game.actionDone == 2) {
                this.graphics.drawImage(uiImages[10], centerX - 60 - 17 + offsetX, centerY + 20 - 40, 17);
            } else if (game.actionDone == 3) {
                this.graphics.drawImage(uiImages[16], centerX - 60 - 17 + offsetX, centerY + 20 - 44, 17);
            }
        }
        // markerPos[0][0] indexes auraImages (8 entries). The x position adds both markerPos[0][1]
        // and markerPos[0][3] and ignores offsetX and offsetY.
        if (game.cooldown2[0] != 0) {
            this.graphics.drawImage(auraImages[game.markerPos[0][0]], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3], centerY + 20 - lift + game.markerPos[0][2], 40);
        }
        // Same number overlay as in state 8, drawn last here so it sits above all other layers.
        if (game.slotStats[0][0] == 4 && game.slotStats[0][4] < 4) {
            if (game.slotStats[0][4] == 1) {
                if (game.alerts[0] == 1) {
                    drawImageRegion(uiImages[19], centerX - 60 - 34 + offsetX, centerY + 20 - 50 - lift + offsetY, 27, 13, 0, 0);
                    this.graphics.drawImage(uiImages[18], centerX - 60 - 40 + offsetX, centerY + 20 - 5 - lift + offsetY, 36);
                }
                drawDigits(game.slotStats[0][7], centerX - 60 - 13 + offsetX, centerY + 20 - 34 - lift + offsetY - 10, 0, 0);
            } else if (game.slotStats[0][4] == 2) {
                if (game.alerts[0] == 1) {
                    drawImageRegion(uiImages[19], centerX - 60 - 34 + offsetX, centerY + 20 - 50 - lift + offsetY, 27, 13, 0, 0);
                }
                drawDigits(game.slotStats[0][7], centerX - 60 - 13 + offsetX, centerY + 20 - 34 - lift + offsetY - 10 - 7, 1, 0);
            } else if (game.slotStats[0][4] == 3) {
                drawDigits(game.slotStats[0][7], centerX - 60 - 13 + offsetX, centerY + 20 - 34 - lift + offsetY - 10 - 15, 2, 0);
            }
        }
        // Undoes the scrollOffset shift applied at the start of the method.
        centerY -= scrollOffset;
    }

}
