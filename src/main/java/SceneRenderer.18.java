import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the battle screen from the state held in game. Some draw methods also change that state,
 * so how often and in what order they are called per frame matters.
 */
public class SceneRenderer {
    Image bubbleImage;
    Graphics graphics;
    int width;
    int height;
    int centerX;
    int centerY;
    EnemyAi game;
    Image[] dialogFrames = new Image[4];
    Image arrowImage;
    Image[] itemIcons = new Image[5];
    Image[] buttonImages = new Image[5];
    Image[] effectImages = new Image[15];
    Image[] uiImages = new Image[23];
    Image[] barImages = new Image[2];
    Image frameImage3;
    Image borderImage;
    Image fireImage;
    Image gemImage;
    Image highlightImage;
    Image bufferImage;
    Image[] charImages;
    Image frameImage2;
    Image bannerImage;
    Image bannerImage2;
    public static int scrollOffset = 0;
    public int mode = 0;
    public int hoverIndex = 0;
    public Font smallFont;
    Image[] charImages2;
    Image[] slotIcons = new Image[25];
    Image[] badgeImages = new Image[18];
    int effectLevel = 0;
    Image[] effectImages2 = new Image[2];

    /**
     * Steps every live sprite and redraws it in the same pass. stats[0] is reset to 0 before step
     * runs, so any value it holds afterwards was set during this frame's step. Sprites go from the
     * highest index down, so lower indices end up drawn over higher ones, and the footer goes on
     * last.
     */
    void updateUnits() {
        this.paintScene();
        for (int i = this.game.sprites.length - 1; i >= 0; --i) {
            if (this.game.sprites[i] != null) {
                this.game.sprites[i].stats[0] = 0;
                this.game.step(this.game.sprites[i], i);
                this.paintUnit(this.game.sprites[i]);
            }
        }
        this.drawFooter();
    }

    /**
     * Besides drawing, this advances game timers: each call bumps the command counters in
     * slotStats[n][7], actionDone and energy. Call it exactly once per frame, or those timers run
     * faster.
     */
    void drawHud() {
        this.paintScene();
        for (int i = this.game.sprites.length - 1; i >= 0; --i) {
            if (this.game.sprites[i] != null) {
                this.paintUnit(this.game.sprites[i]);
            }
        }
        int aliveCount = 0;
        for (int j = 2; j >= 0; --j) {
            switch (this.game.slotOrder[j]) {
                case 0: {
                    if (GameData.partyActive[0] == 1) {
                        ++aliveCount;
                        this.drawPlayer(this.game.slotStats[0][1], this.game.slotStats[0][2] + this.game.cooldowns[0], this.game.slotStats[0][3], 2 * j);
                        // A non-zero command state is held for four HUD frames: the counter in
                        // slotStats[n][7] goes 1, 2, 3, 4, and on passing 3 both are cleared. The
                        // other two cases follow the same rule.
                        if (this.game.commandState[0] != 0) {
                            ++this.game.slotStats[0][7];
                            if (this.game.slotStats[0][7] > 3) {
                                this.game.commandState[0] = 0;
                                this.game.slotStats[0][7] = 0;
                            }
                        }
                        break;
                    }
                    break;
                }
                case 1: {
                    if (GameData.partyActive[1] == 1) {
                        ++aliveCount;
                        this.drawCharacter(this.game.slotStats[1][1], this.game.slotStats[1][2] + this.game.cooldowns[1], this.game.slotStats[1][3], 2 * j);
                        if (this.game.commandState[1] != 0) {
                            ++this.game.slotStats[1][7];
                            if (this.game.slotStats[1][7] > 3) {
                                System.out.println(new StringBuffer().append("key_save[1] = ").append(this.game.commandState[1]).toString());
                                this.game.commandState[1] = 0;
                                this.game.slotStats[1][7] = 0;
                            }
                        }
                        break;
                    }
                    break;
                }
                case 2: {
                    if (GameData.partyActive[2] == 1) {
                        ++aliveCount;
                        this.drawUnit(this.game.slotStats[2][1], this.game.slotStats[2][2] + this.game.cooldowns[2], this.game.slotStats[2][3], 2 * j);
                        if (this.game.commandState[2] != 0) {
                            ++this.game.slotStats[2][7];
                            if (this.game.slotStats[2][7] > 3) {
                                this.game.commandState[2] = 0;
                                this.game.slotStats[2][7] = 0;
                            }
                        }
                        break;
                    }
                    break;
                }
            }
        }
        for (int k = this.game.sprites.length - 1; k >= 0; --k) {
            // 99 in cooldowns[0] marks a sprite with nothing to draw in this pass.
            if (this.game.sprites[k] != null && this.game.sprites[k].cooldowns[0] != 99) {
                // With stats[0] == 4 the sprite is drawn several times at fixed offsets: two
                // copies when stats[5] is 1, three when it is 2 or 3, and only 1 and 2 also draw
                // the region from uiImages[19] beneath. Any other stats[5] draws nothing. Anchor
                // 36 is BOTTOM | LEFT, so y is the bottom edge.
                if (this.game.sprites[k].stats[0] == 4) {
                    if (this.game.sprites[k].stats[5] == 1) {
                        this.drawImageRegion(this.uiImages[19], this.centerX - 60 + this.game.sprites[k].stats[2], this.centerY + 10 + this.game.sprites[k].stats[13] + SceneRenderer.scrollOffset, 27, 13, 0, 13);
                        this.graphics.drawImage(this.uiImages[this.game.sprites[k].cooldowns[0]], this.centerX - 60 + this.game.sprites[k].stats[2] + this.game.sprites[k].frameIndex + this.game.sprites[k].cooldowns[1] - 2, this.centerY + 20 + this.game.sprites[k].stats[3] + this.game.sprites[k].frameCount + this.game.sprites[k].cooldowns[2] - 12 + SceneRenderer.scrollOffset, 36);
                        this.graphics.drawImage(this.uiImages[this.game.sprites[k].cooldowns[0]], this.centerX - 60 + this.game.sprites[k].stats[2] + this.game.sprites[k].frameIndex + this.game.sprites[k].cooldowns[1] - 2 - 5, this.centerY + 20 + this.game.sprites[k].stats[3] + this.game.sprites[k].frameCount + this.game.sprites[k].cooldowns[2] - 6 + SceneRenderer.scrollOffset, 36);
                    }
                    else if (this.game.sprites[k].stats[5] == 2) {
                        this.drawImageRegion(this.uiImages[19], this.centerX - 60 + this.game.sprites[k].stats[2], this.centerY + 10 + this.game.sprites[k].stats[13] + SceneRenderer.scrollOffset, 27, 13, 0, 13);
                        this.graphics.drawImage(this.uiImages[this.game.sprites[k].cooldowns[0]], this.centerX - 60 + this.game.sprites[k].stats[2] + this.game.sprites[k].frameIndex + this.game.sprites[k].cooldowns[1] - 8, this.centerY + 20 + this.game.sprites[k].stats[3] + this.game.sprites[k].frameCount + this.game.sprites[k].cooldowns[2] - 13 + SceneRenderer.scrollOffset, 36);
                        this.graphics.drawImage(this.uiImages[this.game.sprites[k].cooldowns[0]], this.centerX - 60 + this.game.sprites[k].stats[2] + this.game.sprites[k].frameIndex + this.game.sprites[k].cooldowns[1] - 8 + 5, this.centerY + 20 + this.game.sprites[k].stats[3] + this.game.sprites[k].frameCount + this.game.sprites[k].cooldowns[2] - 13 - 8 + SceneRenderer.scrollOffset, 36);
                        this.graphics.drawImage(this.uiImages[this.game.sprites[k].cooldowns[0]], this.centerX - 60 + this.game.sprites[k].stats[2] + this.game.sprites[k].frameIndex + this.game.sprites[k].cooldowns[1] - 8 - 3, this.centerY + 20 + this.game.sprites[k].stats[3] + this.game.sprites[k].frameCount + this.game.sprites[k].cooldowns[2] - 13 + 8 + SceneRenderer.scrollOffset, 36);
                    }
                    else if (this.game.sprites[k].stats[5] == 3) {
                        this.graphics.drawImage(this.uiImages[this.game.sprites[k].cooldowns[0]], this.centerX - 60 + this.game.sprites[k].stats[2] + this.game.sprites[k].frameIndex + this.game.sprites[k].cooldowns[1] - 8 - 3, this.centerY + 20 + this.game.sprites[k].stats[3] + this.game.sprites[k].frameCount + this.game.sprites[k].cooldowns[2] - 13 - 3 + SceneRenderer.scrollOffset, 36);
                        this.graphics.drawImage(this.uiImages[this.game.sprites[k].cooldowns[0]], this.centerX - 60 + this.game.sprites[k].stats[2] + this.game.sprites[k].frameIndex + this.game.sprites[k].cooldowns[1] - 8 + 5, this.centerY + 20 + this.game.sprites[k].stats[3] + this.game.sprites[k].frameCount + this.game.sprites[k].cooldowns[2] - 13 - 8 - 3 + SceneRenderer.scrollOffset, 36);
                        this.graphics.drawImage(this.uiImages[this.game.sprites[k].cooldowns[0]], this.centerX - 60 + this.game.sprites[k].stats[2] + this.game.sprites[k].frameIndex + this.game.sprites[k].cooldowns[1] - 8 - 3 - 3, this.centerY + 20 + this.game.sprites[k].stats[3] + this.game.sprites[k].frameCount + this.game.sprites[k].cooldowns[2] - 13 + 8 + SceneRenderer.scrollOffset, 36);
                    }
                }
                else {
                    this.graphics.drawImage(this.uiImages[this.game.sprites[k].cooldowns[0]], this.centerX - 60 + this.game.sprites[k].stats[2] + this.game.sprites[k].frameIndex + this.game.sprites[k].cooldowns[1], this.centerY + 20 + this.game.sprites[k].stats[3] + this.game.sprites[k].frameCount + this.game.sprites[k].cooldowns[2] + SceneRenderer.scrollOffset, 36);
                }
            }
        }
        // actionDone counts up once per frame from any non-zero value and drops to 0 after passing
        // 4; starting at 1 it stays non-zero for four frames.
        if (this.game.actionDone != 0) {
            ++this.game.actionDone;
            if (this.game.actionDone > 4) {
                this.game.actionDone = 0;
            }
        }
        // Energy refills by one per HUD frame and is never raised past 100 here.
        if (this.game.energy < 100) {
            ++this.game.energy;
        }
        // The active-member arrow shows only when more than one member is active. For member 0 in
        // state 3 with slotStats[0][6] == 0, slotStats[0][3] is added so the arrow follows that
        // member's vertical offset.
        if (aliveCount > 1) {
            this.drawImageRegion(this.arrowImage, this.centerX - 60 - 18 + this.game.slotStats[this.game.activeIndex][2] + this.game.cooldowns[this.game.activeIndex], this.centerY + 20 - 50 + ((this.game.activeIndex == 0 && this.game.slotStats[0][0] == 3 && this.game.slotStats[0][6] == 0) ? this.game.slotStats[0][3] : 0), 9, 9, 9, 0);
        }
        this.drawTimeline();
        // Shows at most one item icon: the first of slots 0 and 1 whose item exists (findItemIndex
        // gives 99 for none) and that some active member not in state 6 or 7 has flagged. The
        // inner break leaves the member loop, the outer one the slot loop.
        for (int slot = 0; slot < 2; ++slot) {
            final int itemIndex = this.game.findItemIndex(slot);
            boolean drawn = false;
            if (itemIndex != 99) {
                for (int pos = 0; pos < 3; ++pos) {
                    if (GameData.partyActive[this.game.slotOrder[pos]] == 1 && this.game.slotStats[this.game.slotOrder[pos]][0] != 6 && this.game.slotStats[this.game.slotOrder[pos]][0] != 7 && this.game.flags[this.game.slotOrder[pos]][slot] == 1) {
                        // itemData[..][13] packs the icon as sheet * 100 + cell: 203 picks
                        // itemIcons[2] and source x 17 * 3 = 51 on a 17-pixel grid. The sheet part
                        // must stay below 5.
                        final int iconCol = GameData.itemData[GameData.inventory[itemIndex][0]][13] / 100;
                        final int iconRow = GameData.itemData[GameData.inventory[itemIndex][0]][13] % 100;
                        final byte type = GameData.inventory[itemIndex][1];
                        int srcY = 0;
                        // blinkPhase switches both the box colours and the label frame (source x 8
                        // or 39), so the box flashes.
                        if (this.game.blinkPhase == 0) {
                            this.graphics.setColor(0);
                            this.graphics.drawRect(7, 7, 17, 17);
                            this.graphics.setColor(7152640);
                            this.graphics.fillRect(8, 8, 16, 16);
                            this.drawImageRegion(this.borderImage, 32, 15, 30, 13, 8, 24);
                        }
                        else {
                            this.graphics.setColor(9568256);
                            this.graphics.drawRect(7, 7, 17, 17);
                            this.graphics.setColor(16749056);
                            this.graphics.fillRect(8, 8, 16, 16);
                            this.drawImageRegion(this.borderImage, 32, 15, 30, 13, 8 + 31, 24);
                        }
                        this.drawImageRegion(this.itemIcons[iconCol], 8, 8, 16, 16, 17 * iconRow, 17 * srcY);
                        drawn = true;
                        break;
                    }
                }
            }
            if (drawn) {
                break;
            }
        }
        this.drawFooter();
        if (this.game.mode2 != 0) {
            // Indexed by mode2 - 1 and stateCode - 1, so mode2 must be 1..3, and stateCode 1..3
            // when mode2 is 1, 1..4 otherwise.
            final String[][] themeNames = {{"", "\u8fc5\u5f71\u8fde\u6740", "\u51e4\u7fc5\u5929\u7fd4", "\u964d\u9b54\u65a9"}, {"", "", "\u5524\u96f7\u672f", "\u66b4\u98ce\u96ea", "\u6012\u96f7\u5f3a\u51fb"}, {"", "", "\u751f\u547d\u5206\u6d41", "\u6cbb\u7597\u7977\u8a00", "\u98d3\u98ce\u672f"}};
            this.graphics.setColor(16777215);
            this.graphics.drawString(themeNames[this.game.mode2 - 1][this.game.stateCode - 1], this.centerX, this.height - 55, 17);
            this.drawTutorialIcon(this.game.mode2 - 1, this.game.stateCode - 1, this.centerX, this.height - 35);
        }
        else {
            this.drawUnitPanels();
        }
        if (this.game.countAvailable() > 1) {
            if (this.game.energy < 30) {
                this.graphics.setColor(18943);
            }
            else {
                this.graphics.setColor(9624575);
            }
            // The banner is drawn at the left edge and again mirrored (transform 2, TRANS_MIRROR),
            // anchored top-right at the right edge.
            this.graphics.drawImage(this.bannerImage, 1, this.height - 72 - 21, 20);
            this.graphics.drawRegion(this.bannerImage, 0, 0, this.bannerImage.getWidth(), this.bannerImage.getHeight(), 2, this.width - 1, this.height - 72 - 21, 24);
            this.drawImageRegion(this.gemImage, 14, this.height - 72 - 16, 65, 11, 0, 11);
            this.drawImageRegion(this.gemImage, this.width - 67, this.height - 72 - 16, 65, 11, 0, 0);
        }
    }

    // Draws the timeline bar at the top with a marker for every enemy and party member.
    void drawTimeline() {
        this.graphics.setColor(9605802);
        // The track spans 184 pixels centred on centerX; markers below are clamped to it.
        this.graphics.fillRect(this.centerX - 92, this.centerY - 120 + 15, 184, 4);
        this.graphics.setColor(0);
        this.graphics.drawLine(this.centerX - 92, this.centerY - 121 + 15, this.centerX - 92 + 183, this.centerY - 121 + 15);
        this.graphics.drawLine(this.centerX - 92, this.centerY - 115 + 15, this.centerX - 92 + 183, this.centerY - 115 + 15);
        this.graphics.setColor(4802901);
        this.graphics.drawLine(this.centerX - 92, this.centerY - 116 + 15, this.centerX - 92 + 183, this.centerY - 116 + 15);
        this.drawImageRegion(this.fireImage, this.centerX - 92 - 4, this.centerY - 120 + 15, 4, 6, 15, 5);
        this.drawImageRegion(this.fireImage, this.centerX - 92 + 184, this.centerY - 120 + 15, 4, 6, 19, 5);
        this.drawImageRegion(this.fireImage, this.centerX - 92 + 10, this.centerY - 121 + 15 - 15 - 5, 23, 12, 0, 11);
        this.drawImageRegion(this.fireImage, this.centerX - 92 + 13, this.centerY - 120 + 15 - 7, 7, 5, 15, 0);
        for (int i = this.game.sprites.length - 1; i >= 0; --i) {
            if (this.game.sprites[i] != null) {
                // Marker x maps the gap between anim + 60 and the sprite's stats[2] onto 150
                // pixels per 560 units, counted back from left + 172 for enemies. A gap of 280
                // gives 280 * 150 / 560 = 75, so x = left + 97. Results past left + 184 or before
                // left + 10 are pinned to those ends. Each marker is raised i pixels so markers at
                // the same spot stay apart.
                if (this.centerX - 92 + 17 + 5 + 150 - (this.game.anim + 60 - this.game.sprites[i].stats[2]) * 150 / 560 > this.centerX - 92 + 184) {
                    this.drawImageRegion(this.fireImage, this.centerX - 92 + 184, this.centerY - 120 + 15 - 7 - i, 5, 10, 10, 0);
                }
                else if (this.centerX - 92 + 17 + 5 + 150 - (this.game.anim + 60 - this.game.sprites[i].stats[2]) * 150 / 560 < this.centerX - 92 + 10) {
                    this.drawImageRegion(this.fireImage, this.centerX - 92 + 10, this.centerY - 120 + 15 - 7 - i, 5, 10, 10, 0);
                }
                else {
                    this.drawImageRegion(this.fireImage, this.centerX - 92 + 17 + 5 + 150 - (this.game.anim + 60 - this.game.sprites[i].stats[2]) * 150 / 560, this.centerY - 120 + 15 - 7 - i, 5, 10, 10, 0);
                }
            }
        }
        // Party markers use the same scale but start 5 pixels further left, at left + 167. The
        // active member's marker takes source x blinkPhase * 5, so it swaps frames as blinkPhase
        // changes.
        for (int j = 2; j >= 0; --j) {
            if (GameData.partyActive[this.game.slotOrder[j]] == 1) {
                if (this.centerX - 92 + 17 + 150 - (this.game.anim + 60 - this.game.slotStats[this.game.slotOrder[j]][2]) * 150 / 560 > this.centerX - 92 + 184) {
                    this.drawImageRegion(this.fireImage, this.centerX - 92 + 184, this.centerY - 120 + 15 - 7 - j, 5, 10, (this.game.slotOrder[j] == this.game.activeIndex) ? (this.game.blinkPhase * 5) : 0, 0);
                }
                else if (this.centerX - 92 + 17 + 150 - (this.game.anim + 60 - this.game.slotStats[this.game.slotOrder[j]][2]) * 150 / 560 < this.centerX - 92 + 10) {
                    this.drawImageRegion(this.fireImage, this.centerX - 92 + 10, this.centerY - 120 + 15 - 7 - j, 5, 10, (this.game.slotOrder[j] == this.game.activeIndex) ? (this.game.blinkPhase * 5) : 0, 0);
                }
                else {
                    this.drawImageRegion(this.fireImage, this.centerX - 92 + 17 + 150 - (this.game.anim + 60 - this.game.slotStats[this.game.slotOrder[j]][2]) * 150 / 560, this.centerY - 120 + 15 - 7 - j, 5, 10, (this.game.slotOrder[j] == this.game.activeIndex) ? (this.game.blinkPhase * 5) : 0, 0);
                }
            }
        }
    }

    /**
     * Anchor 36 is BOTTOM | LEFT, pinning the footer to the bottom of the screen.
     */
    void drawFooter() {
        this.graphics.drawImage(this.bannerImage2, 1, this.height - 1, 36);
    }

    // Draws "current/max" from the digit strip, centred on x.
    void drawNumbers(final int current, final int max, final int x, final int y) {
        // Digits come from a strip in bufferImage: digit d at source x 6 * d, the slash at 60,
        // each glyph 6x7 and advanced by 7. Only '0'..'9' map into the strip, so both values must
        // be non-negative.
        final String curStr = new StringBuffer().append("").append(current).toString();
        final String maxStr = new StringBuffer().append("").append(max).toString();
        final int digitW = 6;
        final int digitH = 7;
        final int curLen = curStr.length();
        final int maxLen = maxStr.length();
        // The width covers both numbers plus the slash: 45/120 gives (2 + 3 + 1) * 7 = 42, so
        // drawing starts 21 pixels left of x.
        final int totalW = (curLen + maxLen + 1) * (digitW + 1);
        int startX = x - totalW / 2;
        for (int i = 0; i < curLen; ++i) {
            final int digit = curStr.charAt(i) - '0';
            this.graphics.drawRegion(this.bufferImage, digit * digitW, 0, digitW, digitH, 0, startX + i * (digitW + 1), y, 36);
        }
        startX += curLen * (digitW + 1);
        this.graphics.drawRegion(this.bufferImage, 60, 0, digitW, digitH, 0, startX, y, 36);
        startX += digitW + 1;
        for (int i = 0; i < maxLen; ++i) {
            final int digit = maxStr.charAt(i) - '0';
            this.graphics.drawRegion(this.bufferImage, digit * digitW, 0, digitW, digitH, 0, startX, y, 36);
            startX += digitW + 1;
        }
    }

    void drawUnitPanels() {
        // Indexed by the member id taken from slotOrder, one name per member.
        final String[] charNames = {"\u9a6c\u9f99", "\u827e\u5170", "\u963f\u68ee"};
        int dialogFrame = 0;
        boolean showAlert = false;
        // Panel i sits at centerX + 80 - 80 * i, so order position 0 is rightmost and 2 leftmost.
        for (int i = 0; i < 3; ++i) {
            if (GameData.partyActive[this.game.slotOrder[i]] == 1) {
                // While the member's cells[.][0] or cells[.][1] holds 1..7, a highlight blinks
                // over it on blinkPhase 0. This also calls listener.ignore(100) when nextScreen is
                // 63 or 104, so drawing the panels has an effect beyond the screen.
                if (this.game.blinkPhase == 0 && ((this.game.cells[this.game.slotOrder[i]][0] != 0 && this.game.cells[this.game.slotOrder[i]][0] < 8) || (this.game.cells[this.game.slotOrder[i]][1] != 0 && this.game.cells[this.game.slotOrder[i]][1] < 8))) {
                    this.graphics.drawImage(this.highlightImage, this.centerX - 60 - 11 + this.game.slotStats[this.game.slotOrder[i]][2] + this.game.cooldowns[this.game.slotOrder[i]], this.centerY + 20 - 60, 17);
                    if (this.game.nextScreen == 63 || this.game.nextScreen == 104) {
                        this.game.listener.ignore(100);
                    }
                }
                this.graphics.drawImage(this.dialogFrames[this.game.slotOrder[i]], this.centerX + 80 - i * 80 - 25, this.height - 72 + 10, 17);
                this.graphics.setColor(16777215);
                this.graphics.drawString(charNames[this.game.slotOrder[i]], this.centerX + 80 - i * 80 - 15, this.height - 72 + 10 + 32 + 10, 17);
                this.graphics.setColor(0);
                // Each bar is a black 3-pixel shadow shifted one pixel right and down, a
                // full-width back in a darker shade, then a 1-pixel top row and a 2-pixel lower
                // row of fill.
                this.graphics.fillRect(this.centerX + 80 - 22 + 1 - i * 80 + 10, this.height - 72 + 10 + 32 + 7 + 1 - 20 - 10, 44, 3);
                // When flags[.][0] is set, back and fill take colour 16711936 on alternate
                // blinkPhase values so the HP bar flashes; flags[.][1] does the same for MP.
                if (this.game.flags[this.game.slotOrder[i]][0] == 1 && this.game.blinkPhase == 1) {
                    this.graphics.setColor(16711936);
                }
                else {
                    this.graphics.setColor(9568256);
                }
                this.graphics.fillRect(this.centerX + 80 - 22 - i * 80 + 10, this.height - 72 + 10 + 32 + 7 - 20 - 10, 44, 3);
                if (this.game.flags[this.game.slotOrder[i]][0] == 1 && this.game.blinkPhase == 0) {
                    this.graphics.setColor(16711936);
                }
                else {
                    this.graphics.setColor(16777130);
                }
                // Fill width is 44 * hp / (maxHp + equipmentBonus(.., 5)); hp 30 with max 100 and
                // bonus 20 gives 44 * 30 / 120 = 11 pixels. The divisor must not be 0.
                this.graphics.fillRect(this.centerX + 80 - 22 - i * 80 + 10, this.height - 72 + 10 + 32 + 7 - 20 - 10, 44 * GameData.hp[this.game.slotOrder[i]] / (GameData.maxHp[this.game.slotOrder[i]] + this.game.equipmentBonus(this.game.slotOrder[i], 5)), 1);
                if (this.game.flags[this.game.slotOrder[i]][0] == 1 && this.game.blinkPhase == 0) {
                    this.graphics.setColor(16711936);
                }
                else {
                    this.graphics.setColor(14398976);
                }
                this.graphics.fillRect(this.centerX + 80 - 22 - i * 80 + 10, this.height - 72 + 10 + 32 + 7 + 1 - 20 - 10, 44 * GameData.hp[this.game.slotOrder[i]] / (GameData.maxHp[this.game.slotOrder[i]] + this.game.equipmentBonus(this.game.slotOrder[i], 5)), 2);
                this.drawNumbers(GameData.hp[this.game.slotOrder[i]], GameData.maxHp[this.game.slotOrder[i]] + this.game.equipmentBonus(this.game.slotOrder[i], 5), this.centerX + 80 - 22 - i * 80 + 10 + 22, this.height - 72 + 10 + 32 + 7 + 1 - 20 - 10);
                this.graphics.setColor(0);
                this.graphics.fillRect(this.centerX + 80 - 22 + 1 - i * 80 + 10, this.height - 72 + 10 + 32 + 7 + 10 + 1 - 20 - 10, 44, 3);
                if (this.game.flags[this.game.slotOrder[i]][1] == 1 && this.game.blinkPhase == 1) {
                    this.graphics.setColor(16711936);
                }
                else {
                    this.graphics.setColor(9301);
                }
                this.graphics.fillRect(this.centerX + 80 - 22 - i * 80 + 10, this.height - 72 + 10 + 32 + 7 + 10 - 20 - 10, 44, 3);
                if (this.game.flags[this.game.slotOrder[i]][1] == 1 && this.game.blinkPhase == 0) {
                    this.graphics.setColor(16711936);
                }
                else {
                    this.graphics.setColor(11983871);
                }
                this.graphics.fillRect(this.centerX + 80 - 22 - i * 80 + 10, this.height - 72 + 10 + 32 + 7 + 10 - 20 - 10, 44 * GameData.mp[this.game.slotOrder[i]] / (GameData.maxMp[this.game.slotOrder[i]] + this.game.equipmentBonus(this.game.slotOrder[i], 6)), 1);
                if (this.game.flags[this.game.slotOrder[i]][1] == 1 && this.game.blinkPhase == 0) {
                    this.graphics.setColor(16711936);
                }
                else {
                    this.graphics.setColor(7181055);
                }
                this.graphics.fillRect(this.centerX + 80 - 22 - i * 80 + 10, this.height - 72 + 10 + 32 + 7 + 10 + 1 - 20 - 10, 44 * GameData.mp[this.game.slotOrder[i]] / (GameData.maxMp[this.game.slotOrder[i]] + this.game.equipmentBonus(this.game.slotOrder[i], 6)), 2);
                this.drawNumbers(GameData.mp[this.game.slotOrder[i]], GameData.maxMp[this.game.slotOrder[i]] + this.game.equipmentBonus(this.game.slotOrder[i], 6), this.centerX + 80 - 22 - i * 80 + 10 + 22, this.height - 72 + 10 + 32 + 7 + 10 + 1 - 20 - 10);
                this.graphics.setColor(0);
                this.graphics.fillRect(this.centerX + 80 - 22 + 1 - i * 80 + 10, this.height - 72 + 10 + 32 + 7 + 20 + 1 - 20 - 10, 44, 3);
                this.graphics.setColor(18688);
                this.graphics.fillRect(this.centerX + 80 - 22 - i * 80 + 10, this.height - 72 + 10 + 32 + 7 + 20 - 20 - 10, 44, 3);
                this.graphics.setColor(9624405);
                // Experience is shown as a percent of 10 * L * L + 2 * L. At level 3 that is 96,
                // so exp 48 gives 50 percent and a 22-pixel bar. Level must be at least 1 or the
                // divisor is 0.
                this.graphics.fillRect(this.centerX + 80 - 22 - i * 80 + 10, this.height - 72 + 10 + 32 + 7 + 20 - 20 - 10, 44 * (GameData.exp[this.game.slotOrder[i]] * 100 / (10 * (GameData.level[this.game.slotOrder[i]] * GameData.level[this.game.slotOrder[i]]) + 2 * GameData.level[this.game.slotOrder[i]])) / 100, 1);
                this.graphics.setColor(7190016);
                this.graphics.fillRect(this.centerX + 80 - 22 - i * 80 + 10, this.height - 72 + 10 + 32 + 7 + 20 + 1 - 20 - 10, 44 * (GameData.exp[this.game.slotOrder[i]] * 100 / (10 * (GameData.level[this.game.slotOrder[i]] * GameData.level[this.game.slotOrder[i]]) + 2 * GameData.level[this.game.slotOrder[i]])) / 100, 2);
                this.drawNumbers(GameData.exp[this.game.slotOrder[i]] * 100 / (10 * (GameData.level[this.game.slotOrder[i]] * GameData.level[this.game.slotOrder[i]]) + 2 * GameData.level[this.game.slotOrder[i]]), 100, this.centerX + 80 - 22 - i * 80 + 10 + 22, this.height - 72 + 10 + 32 + 7 + 20 + 1 - 20 - 10);
            }
            else {
                // An inactive slot gets frame 3 and empty bars with no numbers.
                this.graphics.drawImage(this.dialogFrames[3], this.centerX + 80 - i * 80 - 25, this.height - 72 + 10, 17);
                this.graphics.setColor(0);
                this.graphics.fillRect(this.centerX + 80 - 22 + 1 - i * 80 + 10, this.height - 72 + 10 + 32 + 7 + 1 - 20 - 10, 44, 3);
                this.graphics.setColor(9568256);
                this.graphics.fillRect(this.centerX + 80 - 22 - i * 80 + 10, this.height - 72 + 10 + 32 + 7 - 20 - 10, 44, 3);
                this.graphics.setColor(0);
                this.graphics.fillRect(this.centerX + 80 - 22 + 1 - i * 80 + 10, this.height - 72 + 10 + 32 + 7 + 10 + 1 - 20 - 10, 44, 3);
                this.graphics.setColor(9301);
                this.graphics.fillRect(this.centerX + 80 - 22 - i * 80 + 10, this.height - 72 + 10 + 32 + 7 + 10 - 20 - 10, 44, 3);
                this.graphics.setColor(0);
                this.graphics.fillRect(this.centerX + 80 - 22 + 1 - i * 80 + 10, this.height - 72 + 10 + 32 + 7 + 20 + 1 - 20 - 10, 44, 3);
                this.graphics.setColor(18688);
                this.graphics.fillRect(this.centerX + 80 - 22 - i * 80 + 10, this.height - 72 + 10 + 32 + 7 + 20 - 20 - 10, 44, 3);
            }
        }
    }
}
