import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the second character's slot (index 1 in every EnemyAi table) relative to the screen
 * centre. Image indices read from game are used directly, so each must stay inside the array it
 * indexes.
 */
public class SceneRenderer {
    int overlayLevel = 0;
    EnemyAi game;
    Graphics graphics;
    int width;
    int height;
    int centerX;
    int centerY;

    /**
     * Array lengths bound the indices used below. imgNum must be 0..17, shield item codes 0..6,
     * slot and marker codes 0..12, and icon codes 0..22.
     */
    Image[] altBadgeImages = new Image[18];
    Image[] cursorImages = new Image[7];
    Image[] buttonImages = new Image[5];
    Image[] slotImages = new Image[13];
    Image[] uiImages = new Image[23];
    Image bufferImage;
    Image backImage;

    public static int scrollOffset = 0;
    public int displayMode = 0;

    // Draws the second character with its held item, status icon and marker effects,
    // shifted vertically by scrollOffset for the duration of the call.
    void drawCharacter(int imgNum, int offsetX, int offsetY, int animOffset) {
        // Every exit must subtract scrollOffset again, as the early return below and the last line do.
        // Otherwise centerY drifts by scrollOffset on each frame.
        centerY += scrollOffset;
        // State 8 draws only the icon and its number bubble, then returns. The body, held item,
        // effect icons and markers are not drawn in this state.
        if (game.slotStats[1][0] == 8) {
            // Anchor 40 is BOTTOM|RIGHT, so x,y are the sprite's lower-right corner. The
            // character's base point is (centerX - 60, centerY + 20); with centerX 120, centerY
            // 160 and no scroll that is (60, 180).
            graphics.drawImage(uiImages[4], centerX - 60 + offsetX, centerY + 20 - animOffset, 40);
            // Values 1..3 raise the number by 0, 7 and 15 px and pass style 0, 1 and 2. This block
            // mirrors the one at the end of the method, so keep the two in step.
            if (game.slotStats[1][4] < 4) {
                if (game.slotStats[1][4] == 1) {
                    if (game.alerts[1] == 1) {
                        drawImageRegion(uiImages[19], centerX - 60 - 34 + offsetX,
                                centerY + 20 - 50 - animOffset + offsetY, 27, 13, 0, 0);
                        // Anchor 36 is BOTTOM|LEFT, unlike the right-anchored sprites around it.
                        graphics.drawImage(uiImages[18], centerX - 60 - 40 + offsetX,
                                centerY + 20 - 5 - animOffset + offsetY, 36);
                    }
                    drawDigits(game.slotStats[1][7], centerX - 60 - 13 + offsetX,
                            centerY + 20 - 34 - animOffset + offsetY - 10, 0, 0);
                } else if (game.slotStats[1][4] == 2) {
                    if (game.alerts[1] == 1) {
                        drawImageRegion(uiImages[19], centerX - 60 - 34 + offsetX,
                                centerY + 20 - 50 - animOffset + offsetY, 27, 13, 0, 0);
                    }
                    drawDigits(game.slotStats[1][7], centerX - 60 - 13 + offsetX,
                            centerY + 20 - 34 - animOffset + offsetY - 10 - 7, 1, 0);
                } else if (game.slotStats[1][4] == 3) {
                    drawDigits(game.slotStats[1][7], centerX - 60 - 13 + offsetX,
                            centerY + 20 - 34 - animOffset + offsetY - 10 - 15, 2, 0);
                }
            }
            centerY -= scrollOffset;
            return;
        } else if (imgNum == 0) {
            // This does not return. altBadgeImages[0] is still drawn below, on top of
            // altBadgeImages[4].
            graphics.drawImage(altBadgeImages[4], centerX - 60 + offsetX, centerY + 20 - animOffset, 40);
        } else if (imgNum == 13) {
            // The column is drawn before altBadgeImages[13] below, so the character sprite covers
            // its lower end. It runs from the top of the screen (y 0) down to the character's
            // foot.
            if (game.slotStats[1][4] == 7) {
                graphics.setColor(0xFFFFFF);
                // The 25 px white fill reaches 3 px past the foot. Rectangles of width or height 0
                // draw one-pixel lines, giving two short white bars at its base.
                graphics.fillRect(centerX - 60 + offsetX - 25 + 2, 0, 25, centerY + 20 - animOffset + offsetY + 3);
                graphics.drawRect(centerX - 60 + offsetX - 25, centerY + 20 - animOffset + offsetY + 1, 28, 0);
                graphics.drawRect(centerX - 60 + offsetX - 25 + 5, centerY + 20 - animOffset + offsetY + 3, 18, 0);

                // Each colour pair moves one pixel further out on both sides, giving three-step
                // edges in light-to-dark blue.
                graphics.setColor(0x73FBFF);
                graphics.drawRect(centerX - 60 + offsetX - 1 - 25 + 2, 0, 0, centerY + 20 - animOffset + offsetY);
                graphics.drawRect(centerX - 60 + offsetX + 2, 0, 0, centerY + 20 - animOffset + offsetY);

                graphics.setColor(0x52BAFF);
                graphics.drawRect(centerX - 60 + offsetX - 2 - 25 + 2, 0, 0, centerY + 20 - animOffset + offsetY);
                graphics.drawRect(centerX - 60 + offsetX + 3, 0, 0, centerY + 20 - animOffset + offsetY);

                graphics.setColor(0x4271FF);
                graphics.drawRect(centerX - 60 + offsetX - 3 - 25 + 2, 0, 0, centerY + 20 - animOffset + offsetY);
                graphics.drawRect(centerX - 60 + offsetX + 4, 0, 0, centerY + 20 - animOffset + offsetY);
            } else if (game.slotStats[1][4] >= 7) {
                graphics.setColor(0xFFFFFF);
                graphics.fillRect(centerX - 60 + offsetX - 40 + 2 + 8, 0, 40, centerY + 20 - animOffset + offsetY);

                graphics.setColor(0x73FBFF);
                graphics.drawRect(centerX - 60 + offsetX - 1 - 40 + 2 + 8, 0, 0, centerY + 20 - animOffset + offsetY);
                graphics.drawRect(centerX - 60 + offsetX + 2 + 8, 0, 0, centerY + 20 - animOffset + offsetY);

                graphics.setColor(0x52BAFF);
                graphics.drawRect(centerX - 60 + offsetX - 2 - 40 + 2 + 8, 0, 0, centerY + 20 - animOffset + offsetY);
                graphics.drawRect(centerX - 60 + offsetX + 3 + 8, 0, 0, centerY + 20 - animOffset + offsetY);

                graphics.setColor(0x4271FF);
                graphics.drawRect(centerX - 60 + offsetX - 3 - 40 + 2 + 8, 0, 0, centerY + 20 - animOffset + offsetY);
                graphics.drawRect(centerX - 60 + offsetX + 4 + 8, 0, 0, centerY + 20 - animOffset + offsetY);

                // The overlay sits 13 px right of and 6 px below the base point, so it is drawn
                // over the column.
                graphics.drawImage(altBadgeImages[14], centerX - 60 + offsetX + 13,
                        centerY + 20 - animOffset + offsetY + 6, 40);
            }
        }

        System.out.println("img_num = " + imgNum);
        graphics.drawImage(altBadgeImages[imgNum], centerX - 60 + offsetX,
                centerY + 20 - animOffset + offsetY, 40);

        // Item code 99 means no item is drawn. Any other code indexes an image array chosen by the
        // action state.
        if (game.targets[1][0] == 99) {
            // nothing held
        } else if (game.slotStats[1][0] == 2) {
            // Pose mode 2 adds 6 px of downward shift to every held-shield sprite.
            if (game.pending == 2) {
                // Facing values 3 and 2 put the item on opposite sides of the body. The side-2
                // offsets add 17 px (plus 12 where the backing is drawn) to move it across.
                if (game.slotStats[1][5] == 3) {
                    if (game.slotStats[1][4] == 1) {
                        // cursorImages[1] is the backing layer and is drawn first, 2 px lower. The
                        // item goes 12 px further out, drawn over it.
                        graphics.drawImage(cursorImages[1], centerX - 60 + offsetX - 24,
                                centerY + 20 - animOffset + offsetY + 2 + 6, 40);
                        graphics.drawImage(cursorImages[game.targets[1][0]], centerX - 60 + offsetX - 24 - 12,
                                centerY + 20 - animOffset + offsetY + 6, 40);
                    } else if (game.slotStats[1][4] == 2) {
                        graphics.drawImage(cursorImages[game.targets[1][0]], centerX - 60 + offsetX - 24,
                                centerY + 20 - animOffset + offsetY + 6, 40);
                    }
                } else if (game.slotStats[1][5] == 2) {
                    if (game.slotStats[1][4] == 1) {
                        graphics.drawImage(cursorImages[1], centerX - 60 + offsetX - 24 + 17 + 12,
                                centerY + 20 - animOffset + offsetY + 2 + 6, 40);
                        graphics.drawImage(cursorImages[game.targets[1][0]], centerX - 60 + offsetX - 24 + 12 + 17 + 7,
                                centerY + 20 - animOffset + offsetY + 6, 40);
                    } else if (game.slotStats[1][4] == 2) {
                        graphics.drawImage(cursorImages[game.targets[1][0]], centerX - 60 + offsetX - 24 + 17 + 7,
                                centerY + 20 - animOffset + offsetY + 6, 40);
                    }
                }
            } else if (game.slotStats[1][5] == 3) {
                // With paused set, the backing cursorImages[1] is skipped and only the item
                // is drawn.
                if (game.paused) {
                    graphics.drawImage(cursorImages[game.targets[1][0]], centerX - 60 + offsetX - 22,
                            centerY + 20 - animOffset + offsetY, 40);
                } else {
                    graphics.drawImage(cursorImages[1], centerX - 60 + offsetX - 22,
                            centerY + 20 - animOffset + offsetY + 2, 40);
                    graphics.drawImage(cursorImages[game.targets[1][0]], centerX - 60 + offsetX - 22 - 12,
                            centerY + 20 - animOffset + offsetY, 40);
                }
            } else if (game.slotStats[1][5] == 2) {
                if (game.paused) {
                    graphics.drawImage(cursorImages[game.targets[1][0]], centerX - 60 + offsetX - 22 + 17,
                            centerY + 20 - animOffset + offsetY, 40);
                } else {
                    graphics.drawImage(cursorImages[1], centerX - 60 + offsetX - 22 + 5 + 17,
                            centerY + 20 - animOffset + offsetY + 2, 40);
                    graphics.drawImage(cursorImages[game.targets[1][0]], centerX - 60 + offsetX - 22 + 12 + 17,
                            centerY + 20 - animOffset + offsetY, 40);
                }
            }
        } else if (game.slotStats[1][0] == 3) {
            // Sub-state 9 takes the item from slotImages. Otherwise codes of 5 or more draw
            // nothing, since buttonImages holds only 5 entries.
            if (game.slotStats[1][6] == 9) {
                // targets[1][1] and [1][2] are per-item x and y offsets added to the base
                // point.
                graphics.drawImage(slotImages[game.targets[1][0]],
                        centerX - 60 + offsetX + game.targets[1][1],
                        centerY + 20 - animOffset + offsetY + game.targets[1][2], 40);
            } else if (game.targets[1][0] < 5) {
                graphics.drawImage(buttonImages[game.targets[1][0]],
                        centerX - 60 + offsetX + game.targets[1][1],
                        centerY + 20 - animOffset + offsetY + game.targets[1][2], 40);
            }
        } else if (game.slotStats[1][0] == 4) {
            graphics.drawImage(uiImages[game.targets[1][0]],
                    centerX - 60 + offsetX + game.targets[1][1],
                    centerY + 20 - animOffset + offsetY + game.targets[1][2], 40);
        } else if (game.slotStats[1][0] == 5) {
            // Values 1, 2 and 3 draw two, three and three copies of icons 11, 12 and 13 around the
            // head. Only values 1 and 2 also draw the region from uiImages[19].
            if (game.slotStats[1][4] == 1) {
                drawImageRegion(uiImages[19], centerX - 60 - 34 + offsetX,
                        centerY + 20 - 50 - animOffset + offsetY, 27, 13, 0, 13);
                graphics.drawImage(uiImages[11], centerX - 60 + offsetX,
                        centerY + 20 - animOffset + offsetY - 15 - 12, 40);
                graphics.drawImage(uiImages[11], centerX - 60 + offsetX + 5,
                        centerY + 20 - animOffset + offsetY - 15 - 6, 40);
            } else if (game.slotStats[1][4] == 2) {
                drawImageRegion(uiImages[19], centerX - 60 - 34 + offsetX,
                        centerY + 20 - 50 - animOffset + offsetY, 27, 13, 0, 13);
                graphics.drawImage(uiImages[12], centerX - 60 + offsetX + 6,
                        centerY + 20 - animOffset + offsetY - 15 - 13, 40);
                graphics.drawImage(uiImages[12], centerX - 60 + offsetX + 6 - 5,
                        centerY + 20 - animOffset + offsetY - 15 - 13 - 8, 40);
                graphics.drawImage(uiImages[12], centerX - 60 + offsetX + 6 + 3,
                        centerY + 20 - animOffset + offsetY - 15 - 13 + 8, 40);
            } else if (game.slotStats[1][4] == 3) {
                graphics.drawImage(uiImages[13], centerX - 60 + offsetX + 6 + 3,
                        centerY + 20 - animOffset + offsetY - 15 - 13 - 3, 40);
                graphics.drawImage(uiImages[13], centerX - 60 + offsetX + 6 - 5,
                        centerY + 20 - animOffset + offsetY - 15 - 13 - 8 - 3, 40);
                graphics.drawImage(uiImages[13], centerX - 60 + offsetX + 6 + 3 + 3,
                        centerY + 20 - animOffset + offsetY - 15 - 13 + 8, 40);
            }
        }

        // Effect icons use anchor 17 (TOP|HCENTER) and ignore animOffset and offsetY, so they stay
        // still while the body bobs. Levels 1..3 lift them 27, 40 and 44 px. States 6 and 7 hide
        // them.
        if (game.actionDone > 0 && game.slotStats[1][0] != 6 && game.slotStats[1][0] != 7) {
            if (game.actionDone == 1) {
                graphics.drawImage(uiImages[9], centerX - 60 - 17 + offsetX,
                        centerY + 20 - 27, 17);
            } else if (game.actionDone == 2) {
                graphics.drawImage(uiImages[10], centerX - 60 - 17 + offsetX,
                        centerY + 20 - 40, 17);
            } else if (game.actionDone == 3) {
                graphics.drawImage(uiImages[16], centerX - 60 - 17 + offsetX,
                        centerY + 20 - 44, 17);
            }
        }

        // Markers are placed from markerPos, not offsetX/offsetY. The x position is base +
        // markerPos[1][1] + markerPos[1][3], and y is base + markerPos[1][2] - animOffset.
        if (game.cooldown2[1] != 0) {
            // Code 99 skips the generic image but is still handled by the chain below. Every other
            // code first draws slotImages[code] at the marker point.
            if (game.markerPos[1][0] == 99) {
                // no marker image
            } else {
                graphics.drawImage(slotImages[game.markerPos[1][0]],
                        centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3],
                        centerY + 20 - animOffset + game.markerPos[1][2], 40);
            }

            // Three extra pieces step out by 3, 4 and 5 px (cumulative 3, 7, 12) and down 1 px
            // each.
            if (game.markerPos[1][0] == 0) {
                graphics.drawImage(slotImages[1],
                        centerX - 60 + game.markerPos[1][1] + 3 + game.markerPos[1][3],
                        centerY + 20 - animOffset + game.markerPos[1][2] + 1, 40);
                graphics.drawImage(slotImages[2],
                        centerX - 60 + game.markerPos[1][1] + 3 + 4 + game.markerPos[1][3],
                        centerY + 20 - animOffset + game.markerPos[1][2] + 2, 40);
                graphics.drawImage(slotImages[3],
                        centerX - 60 + game.markerPos[1][1] + 3 + 4 + 5 + game.markerPos[1][3],
                        centerY + 20 - animOffset + game.markerPos[1][2] + 3, 40);
            } else if (game.markerPos[1][0] == 99) {
                // Stage 1 draws a full 48x48 circle (start 360, arc 360) whose right edge meets
                // the marker x and whose bottom is 5 px below the base line. Later stages draw
                // uiImages[stage + 4], e.g. stage 2 gives icon 6, so the stage must stay at or
                // below 18.
                if (game.cooldown2[1] == 1) {
                    graphics.setColor(0xFAFAF6);
                    graphics.fillArc(centerX - 60 - 48 + game.markerPos[1][1] + game.markerPos[1][3],
                            centerY + 20 + 5 - 48, 48, 48, 360, 360);
                } else {
                    graphics.drawImage(uiImages[game.cooldown2[1] + 4],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3],
                            centerY + 20 + 5, 40);
                }
            } else if (game.markerPos[1][0] == 4) {
                // Stage 2 hides the extra piece 20 px to the left.
                if (game.cooldown2[1] != 2) {
                    graphics.drawImage(slotImages[6],
                            centerX - 60 + game.markerPos[1][1] - 20 + game.markerPos[1][3],
                            centerY + 20 - animOffset + game.markerPos[1][2], 40);
                }
            } else if (game.markerPos[1][0] == 5) {
                graphics.drawImage(slotImages[7],
                        centerX - 60 + game.markerPos[1][1] - 20 - 8 + game.markerPos[1][3],
                        centerY + 20 - 50 - animOffset + game.markerPos[1][2], 40);
            } else if (game.markerPos[1][0] == 8) {
                // Codes 8 and 9 stack three pieces 33 px apart (30, 63 and 96 px up), alternating
                // images 9 and 8 in opposite order. The generic image is already at the base.
                graphics.drawImage(slotImages[9],
                        centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3],
                        centerY + 20 - animOffset + game.markerPos[1][2] - 30, 40);
                graphics.drawImage(slotImages[8],
                        centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3],
                        centerY + 20 - animOffset + game.markerPos[1][2] - 63, 40);
                graphics.drawImage(slotImages[9],
                        centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3],
                        centerY + 20 - animOffset + game.markerPos[1][2] - 96, 40);
            } else if (game.markerPos[1][0] == 9) {
                graphics.drawImage(slotImages[8],
                        centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3],
                        centerY + 20 - animOffset + game.markerPos[1][2] - 30, 40);
                graphics.drawImage(slotImages[9],
                        centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3],
                        centerY + 20 - animOffset + game.markerPos[1][2] - 63, 40);
                graphics.drawImage(slotImages[8],
                        centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3],
                        centerY + 20 - animOffset + game.markerPos[1][2] - 96, 40);
            } else if (game.markerPos[1][0] == 10 || game.markerPos[1][0] == 11) {
                // Codes 10 and 11 draw a second copy 86 px up, matching the generic one at the
                // base. Each stage from 3 to 8 then adds pairs at those same two heights.
                graphics.drawImage(slotImages[game.markerPos[1][0]],
                        centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3],
                        centerY + 20 - animOffset + game.markerPos[1][2] - 86, 40);

                // In stages 3..8 the extra pairs, the circle and icons 6..8 shift step by step.
                // Changing one stage's offsets alters that sequence.
                if (game.cooldown2[1] == 3) {
                    graphics.drawImage(slotImages[10],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 15,
                            centerY + 20 - animOffset + game.markerPos[1][2], 40);
                    graphics.drawImage(slotImages[10],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 15,
                            centerY + 20 - animOffset + game.markerPos[1][2] - 86, 40);
                    graphics.setColor(0xFAFAF6);
                    graphics.fillArc(centerX - 60 - 48 + game.markerPos[1][1] + game.markerPos[1][3],
                            centerY + 20 + 5 - 48, 48, 48, 360, 360);
                } else if (game.cooldown2[1] == 4) {
                    graphics.drawImage(slotImages[11],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] - 20,
                            centerY + 20 - animOffset + game.markerPos[1][2], 40);
                    graphics.drawImage(slotImages[11],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] - 20,
                            centerY + 20 - animOffset + game.markerPos[1][2] - 86, 40);
                    graphics.drawImage(slotImages[11],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 25,
                            centerY + 20 - animOffset + game.markerPos[1][2], 40);
                    graphics.drawImage(slotImages[11],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 25,
                            centerY + 20 - animOffset + game.markerPos[1][2] - 86, 40);
                    graphics.setColor(0xFAFAF6);
                    graphics.fillArc(centerX - 60 - 48 + game.markerPos[1][1] + game.markerPos[1][3] + 25,
                            centerY + 20 + 5 - 48, 48, 48, 360, 360);
                    graphics.drawImage(uiImages[6],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3],
                            centerY + 20 + 5, 40);
                } else if (game.cooldown2[1] == 5) {
                    graphics.drawImage(slotImages[10],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] - 15,
                            centerY + 20 - animOffset + game.markerPos[1][2], 40);
                    graphics.drawImage(slotImages[10],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] - 15,
                            centerY + 20 - animOffset + game.markerPos[1][2] - 86, 40);
                    graphics.drawImage(slotImages[10],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 25,
                            centerY + 20 - animOffset + game.markerPos[1][2], 40);
                    graphics.drawImage(slotImages[10],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 25,
                            centerY + 20 - animOffset + game.markerPos[1][2] - 86, 40);
                    graphics.setColor(0xFAFAF6);
                    graphics.fillArc(centerX - 60 - 48 + game.markerPos[1][1] + game.markerPos[1][3] + 10,
                            centerY + 20 + 5 - 48, 48, 48, 360, 360);
                    graphics.drawImage(uiImages[6],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 25,
                            centerY + 20 + 5, 40);
                    graphics.drawImage(uiImages[7],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3],
                            centerY + 20 + 5, 40);
                } else if (game.cooldown2[1] == 6) {
                    graphics.drawImage(slotImages[11],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] - 15,
                            centerY + 20 - animOffset + game.markerPos[1][2], 40);
                    graphics.drawImage(slotImages[11],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] - 15,
                            centerY + 20 - animOffset + game.markerPos[1][2] - 86, 40);
                    graphics.drawImage(slotImages[11],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 25,
                            centerY + 20 - animOffset + game.markerPos[1][2], 40);
                    graphics.drawImage(slotImages[11],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 25,
                            centerY + 20 - animOffset + game.markerPos[1][2] - 86, 40);
                    graphics.setColor(0xFAFAF6);
                    graphics.fillArc(centerX - 60 - 48 + game.markerPos[1][1] + game.markerPos[1][3] + 40,
                            centerY + 20 + 5 - 48, 48, 48, 360, 360);
                    graphics.drawImage(uiImages[6],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 10,
                            centerY + 20 + 5, 40);
                    graphics.drawImage(uiImages[7],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 25,
                            centerY + 20 + 5, 40);
                    graphics.drawImage(uiImages[8],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3],
                            centerY + 20 + 5, 40);
                } else if (game.cooldown2[1] == 7) {
                    graphics.drawImage(slotImages[10],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] - 15,
                            centerY + 20 - animOffset + game.markerPos[1][2], 40);
                    graphics.drawImage(slotImages[10],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] - 15,
                            centerY + 20 - animOffset + game.markerPos[1][2] - 86, 40);
                    graphics.drawImage(slotImages[10],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 25,
                            centerY + 20 - animOffset + game.markerPos[1][2], 40);
                    graphics.drawImage(slotImages[10],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 25,
                            centerY + 20 - animOffset + game.markerPos[1][2] - 86, 40);
                    graphics.drawImage(uiImages[6],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 40,
                            centerY + 20 + 5, 40);
                    graphics.drawImage(uiImages[7],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 10,
                            centerY + 20 + 5, 40);
                    graphics.drawImage(uiImages[8],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 25,
                            centerY + 20 + 5, 40);
                } else if (game.cooldown2[1] == 8) {
                    graphics.drawImage(slotImages[11],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 25,
                            centerY + 20 - animOffset + game.markerPos[1][2], 40);
                    graphics.drawImage(slotImages[11],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 25,
                            centerY + 20 - animOffset + game.markerPos[1][2] - 86, 40);
                    graphics.drawImage(uiImages[7],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 40,
                            centerY + 20 + 5, 40);
                    graphics.drawImage(uiImages[8],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 10,
                            centerY + 20 + 5, 40);
                }
            } else if (game.markerPos[1][0] == 12) {
                // Code 12 tiles the whole screen from (0,0) with anchor 20 (TOP|LEFT) and ignores
                // the character's position. With 240x320 that is 10 rows by 10 columns, and two
                // images per cell.
                for (int j = 0; j < height / 30; j++) {
                    for (int k = 0; k < width / 25 + 1; k++) {
                        // Every coordinate takes a fresh game.random value, so the pattern jitters
                        // each frame. Each cell uses four values from that generator. The stage's
                        // parity shifts the whole grid by 12 px across and 8 px down.
                        graphics.drawImage(slotImages[game.markerPos[1][0]],
                                (25 + game.random.nextRandom(10)) * k + game.cooldown2[1] % 2 * 12,
                                (30 + game.random.nextRandom(10)) * j + game.cooldown2[1] % 2 * 8, 20);
                        // The second image in each cell is offset by -12, -15 from its own random
                        // position.
                        graphics.drawImage(slotImages[game.markerPos[1][0]],
                                (25 + game.random.nextRandom(10)) * k + game.cooldown2[1] % 2 * 12 - 12,
                                (30 + game.random.nextRandom(10)) * j + game.cooldown2[1] % 2 * 8 - 15, 20);
                    }
                }
            }
        }

        // The bubble and number are drawn last so they sit above the item and markers. This
        // repeats the state-8 block.
        if (game.slotStats[1][0] == 4 && game.slotStats[1][4] < 4) {
            if (game.slotStats[1][4] == 1) {
                if (game.alerts[1] == 1) {
                    drawImageRegion(uiImages[19], centerX - 60 - 34 + offsetX,
                            centerY + 20 - 50 - animOffset + offsetY, 27, 13, 0, 0);
                    graphics.drawImage(uiImages[18], centerX - 60 - 40 + offsetX,
                            centerY + 20 - 5 - animOffset + offsetY, 36);
                }
                drawDigits(game.slotStats[1][7], centerX - 60 - 13 + offsetX,
                        centerY + 20 - 34 - animOffset + offsetY - 10, 0, 0);
            } else if (game.slotStats[1][4] == 2) {
                if (game.alerts[1] == 1) {
                    drawImageRegion(uiImages[19], centerX - 60 - 34 + offsetX,
                            centerY + 20 - 50 - animOffset + offsetY, 27, 13, 0, 0);
                }
                drawDigits(game.slotStats[1][7], centerX - 60 - 13 + offsetX,
                        centerY + 20 - 34 - animOffset + offsetY - 10 - 7, 1, 0);
            } else if (game.slotStats[1][4] == 3) {
                drawDigits(game.slotStats[1][7], centerX - 60 - 13 + offsetX,
                        centerY + 20 - 34 - animOffset + offsetY - 10 - 15, 2, 0);
            }
        }
        // This undoes the scrollOffset shift applied on entry.
        centerY -= scrollOffset;
    }

}
