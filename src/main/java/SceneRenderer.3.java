import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 场景绘制器。
 * <p>
 * 负责绘制游戏画面：角色、特效、箭头、标题框、对话文字和转场效果。
 * <p>
 * 坐标以屏幕中心（{@code centerX, centerY}）为基准进行偏移。
 */
public class SceneRenderer {

    // ========== 资源集合 ==========
    EnemyAi game;
    Graphics graphics;

    int width, height;
    public int mode = 0;
    Image footerImage2;
    Image frameImage2;
    Image[] barImages = new Image[2];
    Image[] charImages, charImages2;
    Image[] caseImages;
    Image frameImage4;
    Image bannerImage;
    Image bannerImage2;
    Image[] uiImages = new Image[23];
    Image cursorImage;
    Image[] effectImages = new Image[15];
    Image[] badgeImages = new Image[18];
    Image[] arrowImages = new Image[7];

    Image[] digitImages = new Image[4];
    Image[] battleCharImages;
    int centerX, centerY;

    /**
     * 主绘制入口。依次绘制场景、角色、特效、箭头、标题框、对话文字和转场效果。
     */
    void paint() {
        paintScene();


        // Drawn from the last slot down so sprites[0] ends up on top.
        for (int i = game.sprites.length - 1; i >= 0; i--) {
            if (game.sprites[i] != null)
                paintUnit(game.sprites[i]);
        }

        if (game.actionId >= 12&&game.actionId <= 14) {
            if (game.actionId == 14 && game.blinkPhase > 5) {
                if (game.actionId == 14 && game.blinkPhase >= 6 && game.blinkPhase <= 9) {
                    // Phase 6 shows the disk and phases 7 to 9 show uiImages 5 to 7. Past phase
                    // 9, nothing of sprites[0] is drawn here.
                    if (game.blinkPhase == 6) {
                        graphics.setColor(16448246);
                        // Anchor 36 is bottom-left, but fillArc takes the top-left corner, so the
                        // 48 px disk is raised by its own height to line up with the images in the
                        // other branch. A start of 360 with a sweep of 360 fills the whole disk.
                        graphics.fillArc(((centerX - 60) + 20) - 28 + game.sprites[0].stats[2], ((centerY + 20) - 27) + game.sprites[0].stats[3] - 48, 48, 48, 360, 360);
                    } else {
                        graphics.drawImage(uiImages[(game.blinkPhase - 6) + 4], ((centerX - 60) + 20) - 28 + game.sprites[0].stats[2], ((centerY + 20) - 27) + game.sprites[0].stats[3], 36);
                    }
                }
            } else {
                // The body rises 2 px when blinkPhase % 4 is 0 or 1, so it bobs on a four-frame
                // cycle.
                graphics.drawImage(game.sprites[0].images[1], ((centerX - 60) - 14) + game.sprites[0].stats[2],
                        ((centerY + 20) - 27) - ((game.blinkPhase % 4 == 0 || game.blinkPhase % 4 == 1) ? 2 : 0) + game.sprites[0].stats[3], 36);
            }
            // The arrow swaps between two frames on alternate phases; the odd frame is shifted 4
            // px left and 3 px down.
            if (game.blinkPhase % 2 == 0) {
                graphics.drawImage(this.arrowImages[0], (centerX - 60) + 12 + game.sprites[0].stats[2], (centerY + 20) - 25 + game.sprites[0].stats[3], 36);
            } else {
                graphics.drawImage(this.arrowImages[1], ((centerX - 60) + 12) - 4 + game.sprites[0].stats[2], ((centerY + 20) - 25) + 3 + game.sprites[0].stats[3], 36);
            }
        }
        event(game.slotStats[0][1], game.slotStats[0][2] + game.cooldowns[0], game.slotStats[0][3], 0);
        for (int i2 = game.sprites.length - 1; i2 >= 0; i2--) {
            // A cooldowns[0] of 99 marks a sprite with no effect image; any other value indexes
            // uiImages and must stay below 23.
            if (!(game.sprites[i2] == null || game.sprites[i2].cooldowns[0] == 99)) {
                // Type 4 draws a region of uiImages[19], then repeats the effect image: two
                // copies for stats[5] of 1, three for 2 or 3. Any other stats[5] draws nothing.
                if (game.sprites[i2].stats[0] == 4) {
                    if (game.sprites[i2].stats[5] == 1) {
                        drawImageRegion(this.uiImages[19], (centerX - 60) + game.sprites[i2].stats[2], (centerY + 10) + game.sprites[i2].stats[13], 27, 13, 0, 13);
                        graphics.drawImage(this.uiImages[game.sprites[i2].cooldowns[0]], ((((centerX - 60) + game.sprites[i2].stats[2]) + game.sprites[i2].frameIndex) + game.sprites[i2].cooldowns[1]) - 2, ((((centerY + 20) + game.sprites[i2].stats[3]) + game.sprites[i2].frameCount) + game.sprites[i2].cooldowns[2]) - 12, 36);
                        graphics.drawImage(this.uiImages[game.sprites[i2].cooldowns[0]], (((((centerX - 60) + game.sprites[i2].stats[2]) + game.sprites[i2].frameIndex) + game.sprites[i2].cooldowns[1]) - 2) - 5, ((((centerY + 20) + game.sprites[i2].stats[3]) + game.sprites[i2].frameCount) + game.sprites[i2].cooldowns[2]) - 6, 36);
                    } else if (game.sprites[i2].stats[5] == 2) {
                        drawImageRegion(this.uiImages[19], (centerX - 60) + game.sprites[i2].stats[2], (centerY + 10) + game.sprites[i2].stats[13], 27, 13, 0, 13);
                        graphics.drawImage(this.uiImages[game.sprites[i2].cooldowns[0]], ((((centerX - 60) + game.sprites[i2].stats[2]) + game.sprites[i2].frameIndex) + game.sprites[i2].cooldowns[1]) - 8, ((((centerY + 20) + game.sprites[i2].stats[3]) + game.sprites[i2].frameCount) + game.sprites[i2].cooldowns[2]) - 13, 36);
                        graphics.drawImage(this.uiImages[game.sprites[i2].cooldowns[0]], (((((centerX - 60) + game.sprites[i2].stats[2]) + game.sprites[i2].frameIndex) + game.sprites[i2].cooldowns[1]) - 8) + 5, ((((centerY + 20) + game.sprites[i2].stats[3]) + game.sprites[i2].frameCount) + game.sprites[i2].cooldowns[2]) - 13 - 8, 36);
                        graphics.drawImage(this.uiImages[game.sprites[i2].cooldowns[0]], (((((centerX - 60) + game.sprites[i2].stats[2]) + game.sprites[i2].frameIndex) + game.sprites[i2].cooldowns[1]) - 8) - 3, ((((centerY + 20) + game.sprites[i2].stats[3]) + game.sprites[i2].frameCount) + game.sprites[i2].cooldowns[2]) - 13 + 8, 36);
                    } else if (game.sprites[i2].stats[5] == 3) {
                        graphics.drawImage(this.uiImages[game.sprites[i2].cooldowns[0]], (((((centerX - 60) + game.sprites[i2].stats[2]) + game.sprites[i2].frameIndex) + game.sprites[i2].cooldowns[1]) - 8) - 3, ((((centerY + 20) + game.sprites[i2].stats[3]) + game.sprites[i2].frameCount) + game.sprites[i2].cooldowns[2]) - 13 - 3, 36);
                        graphics.drawImage(this.uiImages[game.sprites[i2].cooldowns[0]], (((((centerX - 60) + game.sprites[i2].stats[2]) + game.sprites[i2].frameIndex) + game.sprites[i2].cooldowns[1]) - 8) + 5, ((((centerY + 20) + game.sprites[i2].stats[3]) + game.sprites[i2].frameCount) + game.sprites[i2].cooldowns[2]) - 13 - 8 - 3, 36);
                        graphics.drawImage(this.uiImages[game.sprites[i2].cooldowns[0]], (((((centerX - 60) + game.sprites[i2].stats[2]) + game.sprites[i2].frameIndex) + game.sprites[i2].cooldowns[1]) - 8) - 3 - 3, ((((centerY + 20) + game.sprites[i2].stats[3]) + game.sprites[i2].frameCount) + game.sprites[i2].cooldowns[2]) - 13 + 8, 36);
                    }
                } else {
                    graphics.drawImage(this.uiImages[game.sprites[i2].cooldowns[0]], (((centerX - 60) + game.sprites[i2].stats[2]) + game.sprites[i2].frameIndex) + game.sprites[i2].cooldowns[1], (((centerY + 20) + game.sprites[i2].stats[3]) + game.sprites[i2].frameCount) + game.sprites[i2].cooldowns[2], 36);
                }
            }
        }
        if (game.actionId == 15 || game.actionId == 16) {
            System.out.println("hhhhhhhhhhhhhhhhhhhhhhhhh");
            System.out.println("canvas.aniframe = " + game.blinkPhase);
            if (game.blinkPhase % 2 == 0) {
                graphics.drawImage(this.arrowImages[0], ((centerX - 60) + 12) + game.sprites[0].stats[2], ((centerY + 20) - 25) + game.sprites[0].stats[3], 36);
            } else {
                graphics.drawImage(this.arrowImages[1], (((centerX - 60) + 12) - 4) + game.sprites[0].stats[2], (((centerY + 20) - 25) + 3) + game.sprites[0].stats[3], 36);
            }
        } else if (game.actionId == 18) {
            if (game.blinkPhase % 2 == 0) {
                // Fixed at centerX - 31 and not offset by the sprite position, unlike actions 15
                // and 16.
                graphics.drawImage(this.arrowImages[0], (((centerX - 60) + 12) + 11) + 3 + 3, (centerY + 20) - 25, 36);
            } else {
                graphics.drawImage(this.arrowImages[1], ((((centerX - 60) + 12) - 4) + 11) + 3 + 3, ((centerY + 20) - 25) + 3, 36);
            }
        } else if (game.actionId == 19) {
            if (game.blinkPhase % 2 == 0) {
                // Slides right 10 px per phase. Action 20 holds it 20 px right of the start, and
                // action 21 slides it back.
                graphics.drawImage(this.arrowImages[0], ((((centerX - 60) + 12) + 11) + 3 + 3) + (game.blinkPhase * 10), (centerY + 20) - 25, 36);
            } else {
                graphics.drawImage(this.arrowImages[1], (((((centerX - 60) + 12) - 4) + 11) + 3 + 3) + (game.blinkPhase * 10), ((centerY + 20) - 25) + 3, 36);
            }
        } else if (game.actionId == 20) {
            if (game.blinkPhase % 2 == 0) {
                graphics.drawImage(this.arrowImages[0], ((((centerX - 60) + 12) + 11) + 3 + 3) + 10 + 10, (centerY + 20) - 25, 36);
            } else {
                graphics.drawImage(this.arrowImages[1], (((((centerX - 60) + 12) - 4) + 11) + 3 + 3) + 10 + 10, ((centerY + 20) - 25) + 3, 36);
            }
        } else if (game.actionId == 21) {
            if (game.blinkPhase % 2 == 0) {
                graphics.drawImage(this.arrowImages[0], (((((centerX - 60) + 12) + 11) + 3 + 3) + 10 + 10) - (game.blinkPhase * 10), (centerY + 20) - 25, 36);
            } else {
                graphics.drawImage(this.arrowImages[1], ((((((centerX - 60) + 12) - 4) + 11) + 3 + 3) + 10 + 10) - (game.blinkPhase * 10), ((centerY + 20) - 25) + 3, 36);
            }
        } else if (game.actionId >= 22) {
            graphics.drawImage(this.arrowImages[4], ((centerX - 60) - 55) + game.slotStats[0][2], ((centerY + 20) - 17) + game.slotStats[0][3], 36);
            // A slot x of exactly 62 selects arrowImages[5]; any other position uses
            // arrowImages[6].
            if (game.slotStats[0][2] == 62) {
                graphics.drawImage(this.arrowImages[5], ((centerX - 60) - 85) + game.slotStats[0][2], (centerY + 20) + game.slotStats[0][3], 36);
            } else {
                graphics.drawImage(this.arrowImages[6], ((centerX - 60) - 85) + game.slotStats[0][2], (centerY + 20) + game.slotStats[0][3], 36);
            }
        }

        if (game.actionId == 0) {
            graphics.setColor(8537);
            // 94 / 2 binds first, so the box spans centerX - 47 to centerX + 47, and y 35 to 57.
            graphics.fillRect(centerX - 94 / 2, 35, 94, 22);
            // Five 18 px tiles cover 90 px along the top and bottom edges; the side pieces sit at
            // centerX - 46 and centerX + 45.
            for (int i3 = 0; i3 < 5; i3++) {
                drawImageRegion(this.barImages[0], (centerX - 45) + (18 * i3), 36, 18, 1, 4, 20);
                drawImageRegion(this.barImages[0], (centerX - 45) + (18 * i3), 55, 18, 1, 4, 20);
            }
            drawImageRegion(this.barImages[0], centerX - 46, 36, 1, 17, 34, 0);
            drawImageRegion(this.barImages[0], (centerX - 45) + 90, 36, 1, 17, 34, 0);
            drawImageRegion(this.barImages[0], centerX - 46, 53, 1, 3, 34, 0);
            drawImageRegion(this.barImages[0], (centerX - 45) + 90, 53, 1, 3, 34, 0);
            graphics.setColor(14417919);
            graphics.drawString("镇川宫", centerX, 38, 17);
            // One stripe per 20 px plus one, so the bottom edge is covered; a 320 px screen gets
            // 17 stripes.
            int blinkFrame = height / 20 + 1;
            graphics.setColor(0);
            for (int i4 = 0; i4 < blinkFrame; i4++) {
                // Stripes are 20 px apart and (8 - blinkPhase) * 3 tall. Phase 0 gives 24 px,
                // covering every gap, and each phase shrinks them by 3 until phase 8 leaves none.
                // Negative heights draw nothing.
                graphics.fillRect(0, i4 * 20, width, (8 - game.blinkPhase) * 3);
            }
        } else if (game.actionId == 1 || game.actionId == 6 || game.actionId == 13 || game.actionId == 18 || game.actionId == 20 || game.actionId == 23) {
            drawHeaderBar();

            String fullMsg = game.message;

            int currentIndex = game.elapsed;
            int nextIndex = game.elapsed + 1;
            // 找到 "x$" 和 "(x+1)$" 之间的子串
            String marker = currentIndex + "$";
            String nextMarker = nextIndex + "$";
            // The message holds pages, each led by its number and a dollar sign. The start skips
            // that marker: two characters below 10, three from 10 to 99. For "0$hi1$ok2$" and
            // elapsed 1, start is 6 and end is 8, giving "ok".
            int startIndex = fullMsg.indexOf(marker) + (currentIndex > 9 ? 3 : 2);
            // The last page also needs a following marker. Without one, indexOf returns -1 and
            // substring throws.
            int endIndex = fullMsg.indexOf(nextMarker);
            String displayMsg = fullMsg.substring(startIndex, endIndex);

            drawCharacterName(displayMsg, game.sizeLimit, centerX - 57, height - 50, 16777215, 20, 20);

            // Transform 2 mirrors the banner horizontally. Anchor 24 pins its top-right corner at
            // x = width - 1, y = height - 63.
            graphics.drawRegion(this.bannerImage, 0, 0, this.bannerImage.getWidth(), this.bannerImage.getHeight(), 2, (width - 1), (height - 72 - 14)-5+4+24, 24);

            graphics.drawImage(footerImage2, width - 68 - 8 + 30, height - 72 - 13 + 2 + 34 - 5 - 5, 20);

            // Action 1 keeps the title box from action 0 drawn over the dialog.
            if (game.actionId == 1) {
                graphics.setColor(8537);
                graphics.fillRect(centerX - 94 / 2, 35, 94, 22);
                for (int i5 = 0; i5 < 5; i5++) {
                    drawImageRegion(this.barImages[0], (centerX - 45) + (18 * i5), 36, 18, 1, 4, 20);
                    drawImageRegion(this.barImages[0], (centerX - 45) + (18 * i5), 55, 18, 1, 4, 20);
                }
                drawImageRegion(this.barImages[0], centerX - 46, 36, 1, 17, 34, 0);
                drawImageRegion(this.barImages[0], (centerX - 45) + 90, 36, 1, 17, 34, 0);
                drawImageRegion(this.barImages[0], centerX - 46, 53, 1, 3, 34, 0);
                drawImageRegion(this.barImages[0], (centerX - 45) + 90, 53, 1, 3, 34, 0);
                graphics.setColor(14417919);
                graphics.drawString("镇川宫", centerX, 38, 17);
            }
        } else if (game.actionId == 25) {
            int maxDist = 0;
            if (width > height) {
                maxDist = width + centerX;
            } else {
                maxDist = height + centerY;
            }
            // The white circle grows 100 px in diameter per phase, starting at 20, until it
            // reaches maxDist. With a 240x320 screen and centerY 160, maxDist is 480, so phases 0
            // to 4 grow and phase 5 starts the fade.
            if (game.blinkPhase * 100 < maxDist) {
                graphics.setColor(16777215);
                graphics.fillArc(centerX - ((game.blinkPhase * 100) + 20) / 2, centerY - ((game.blinkPhase * 100) + 20) / 2, (game.blinkPhase * 100) + 20, (game.blinkPhase * 100) + 20, 360, 360);
                // Overwritten on every growing frame, so cursor keeps the last growing phase and
                // the fade below counts frames from it.
                game.cursor = game.blinkPhase;
                return;
            }
            // One frame after growth the screen is white, then it darkens through three grays to
            // black, which stays from the fifth frame on.
            if (game.blinkPhase - game.cursor == 1) {
                graphics.setColor(16777215);
            } else if (game.blinkPhase - game.cursor == 2) {
                graphics.setColor(13027014);
            } else if (game.blinkPhase - game.cursor == 3) {
                graphics.setColor(7566195);
            } else if (game.blinkPhase - game.cursor == 4) {
                graphics.setColor(3815994);
            } else {
                graphics.setColor(0);
            }
            graphics.fillRect(0, 0, width, height);
        }
    }

}
