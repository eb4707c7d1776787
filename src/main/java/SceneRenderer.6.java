import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws game screens onto graphics from the state held in game and GameData. Anchors follow the
 * Graphics constants: 17 is TOP | HCENTER, 20 is TOP | LEFT and 3 is HCENTER | VCENTER. Colour
 * 16777215 is 0xFFFFFF, white.
 */
public class SceneRenderer {
    public int charWidth;

    EnemyAi game;
    Graphics graphics;
    int width;
    int height;
    int centerX;
    int centerY;

    Image[] digitImages = new Image[4];
    Image[] heroPortraits = new Image[6];
    Image[] buttonImages2 = new Image[3];
    Image arrowImage;
    Image[] itemIcons = new Image[5];
    Image[] actorImages = new Image[12];
    Image[] iconImages = new Image[47];
    /**
     * There are three tile layers of 127 tiles each. The inn scene shows them drawn in the order
     * 0, 1, actors, then 2.
     */
    Image[][] layerImages = new Image[3][127];
    Image[] slotImages = new Image[13];
    Image[] badgeFrames = new Image[3];
    Image[] barImages = new Image[2];
    Image cursorImage;
    Image bulletImage;
    Image highlightImage;
    Image backgroundImage;
    Image[] arrowImages2;
    Image[] charImages;
    Image[] itemKeys;
    Image selectedImage;
    Image backButtonImage;

    boolean dirty = false;
    int cursorRow = 0;
    public int mode = 0;
    public int hoverIndex = 0;
    
    void drawStatusOverlay() {
        if (GameData.mapId == 2) {
            if (GameData.progress > 2) {
                // Marker coordinates are in 8 px grid units. GameData.markerX = 3 puts the marker
                // at centerX + 16 + 24. The anchor 32 | 1 is BOTTOM | HCENTER, so the sprite
                // stands on that point.
                this.graphics.drawImage(this.iconImages[29], this.centerX + 16 + GameData.markerX * 8, this.centerY + 5 + GameData.markerY * 8, 32 | 1);
            }
        } else if (GameData.mapId == 9 && this.game.pageIndex == 11 && GameData.flags[9] == 1) {
            if (GameData.markerStates[2] == 1) {
                // This marker is drawn 16 px above the other. Its frame is 31 + game.animFrame,
                // against 27 + game.animFrame for the other marker, so game.animFrame must keep
                // both inside the 47-entry iconImages.
                this.graphics.drawImage(this.iconImages[31 + this.game.animFrame], this.centerX + 16 + GameData.markerX * 8, this.centerY + 5 - 16 + GameData.markerY * 8, 32 | 1);
            }
            if (GameData.markerStates[1] == 1) {
                this.graphics.drawImage(this.iconImages[27 + this.game.animFrame], this.centerX + 16 + GameData.markerX * 8, this.centerY + 5 + GameData.markerY * 8, 32 | 1);
            }
        } else if (GameData.mapId == 9 && this.game.pageIndex == 11 && GameData.eventStep >= 3) {
            if (GameData.markerStates[2] == 1) {
                this.graphics.drawImage(this.iconImages[31 + this.game.animFrame], this.centerX + 16 + GameData.markerX * 8, this.centerY + 5 - 16 + GameData.markerY * 8, 32 | 1);
            }
            if (GameData.markerStates[1] == 1) {
                this.graphics.drawImage(this.iconImages[27 + this.game.animFrame], this.centerX + 16 + GameData.markerX * 8, this.centerY + 5 + GameData.markerY * 8, 32 | 1);
            }
        }
        drawHeaderBar();
        // The name is the segment of the table between the "<elapsed>$" and "<elapsed + 1>$"
        // markers
        drawCharacterName(this.game.message.substring(this.game.message.indexOf(this.game.elapsed + "$") + ((this.game.elapsed > 9) ? 3 : 2), this.game.message.indexOf((this.game.elapsed + 1) + "$")), this.game.sizeLimit, this.centerX - 57, this.height - 50, 16777215, 20, 20);
    }
    
    void drawItemPickup() {
        drawWorld();
        drawFramedBox(160, 150, 10);
        // A non-zero cursor means the item could not be stored, so the text says the bag is full
        // and no icon is drawn.
        if (this.game.cursor == 0) {
            // Column 13 packs the icon as type * 100 + index. For example, 107 gives sheet
            // itemIcons[1] and cell 7.
            int type = GameData.itemData[this.game.lastKey][13] / 100;
            int index = GameData.itemData[this.game.lastKey][13] % 100;
            
            int frameY = 0;
            // Only the type 1 sheet wraps at 7 cells per row, so cell 7 becomes row 1, column 0.
            // Cells sit 17 px apart, which is a 16 px icon plus a 1 px gap.
            if (type == 1) {
                frameY = index / 7;
                index %= 7;
            }
            drawImageRegion(this.itemIcons[type], this.centerX - 8, this.centerY - 20, 16, 16, 17 * index, 17 * frameY);
            
            this.graphics.setColor(16777215);
            this.graphics.drawString("获得物品", centerX, centerY - 40, 17);
            this.graphics.drawString(this.game.lookupItemText(this.game.lastKey), centerX, this.centerY - 20 + 20, 17);
        } else {
            this.graphics.setColor(16777215);
            this.graphics.drawString("背包空间不足", centerX, centerY - 40, 17);
            this.graphics.drawString("不能存储获得的", centerX, centerY - 40 + 20, 17);
            this.graphics.drawString("物品", centerX, centerY - 40 + 40, 17);
        }
        this.graphics.drawImage(this.backButtonImage, this.centerX - 70, this.centerY + 68, 0);
    }
    
    void drawTrainingPrompt() {
        drawWorld();
        drawBottomBar();
        drawWrappedText("要进行练习模式吗？", this.game.maxAlpha, 15, this.height - 50, 16777215, 15, 20);
        drawImageRegion(this.buttonImages2[0], 0, this.height - 55 - 11 + 2 - 7, 31, 16, 0, 16);
        drawImageRegion(this.buttonImages2[0], this.width - 31, this.height - 55 - 11 + 2 - 7, 31, 16, 0, 16);
        // The highlighted button is drawn last, from source row 0, so it covers whichever
        // unselected copy (source row 16) the cursor is on. Swapping the order would hide the
        // highlight.
        drawImageRegion(this.buttonImages2[0], (this.game.cursorRow == 0) ? 0 : (this.width - 31), this.height - 55 - 11 + 2 - 7, 31, 16, 0, 0);
        drawImageRegion(this.buttonImages2[1], 7, this.height - 55 - 11 + 4 - 7, 11, 10, 17, 0);
        drawImageRegion(this.buttonImages2[1], this.width - 31 + 10, this.height - 55 - 11 + 4 - 7, 11, 10, 17, 10);
        // Labels follow the same rule. Unselected labels come from source x 17 and the selected
        // one from x 0. The left label's row is y 0 and the right label's row is y 10.
        drawImageRegion(this.buttonImages2[1], (this.game.cursorRow == 0) ? 7 : (this.width - 31 + 10), this.height - 55 - 11 + 4 - 7, 11, (this.game.cursorRow == 0) ? 10 : 10, 0, (this.game.cursorRow == 0) ? 0 : 10);
    }
    
    void drawInnPrompt() {
        // The world is skipped only in sub-state 1, because that scene clears the whole screen to
        // black first.
        if (this.game.cursor != 1) {
            drawWorld();
        }
        if (this.game.cursor == 0) {
            drawStatusBar(1);
            // Maps not listed here leave the cost shown as 0.
            int cost = 0;
            if (GameData.mapId == 0) {
                cost = 200;
            } else if (GameData.mapId == 9) {
                cost = 500;
            } else if (GameData.mapId == 12) {
                cost = 1000;
            } else if (GameData.mapId == 15) {
                cost = 3000;
            }
            drawWrappedText(new StringBuffer().append("[主角]\n需要").append(cost).append("币。要住宿吗？").toString(), this.game.maxAlpha, 10, this.height - 50 - 10, 16777215, 20, 20);
            drawImageRegion(this.buttonImages2[0], 0, this.height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
            drawImageRegion(this.buttonImages2[0], this.width - 31, this.height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
            drawImageRegion(this.buttonImages2[0], (this.game.cursorRow == 0) ? 0 : (this.width - 31), this.height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 0);
            drawImageRegion(this.buttonImages2[1], 7, this.height - 55 - 11 + 4 - 10 - 7, 11, 10, 17, 0);
            drawImageRegion(this.buttonImages2[1], this.width - 31 + 10, this.height - 55 - 11 + 4 - 10 - 7, 11, 10, 17, 10);
            drawImageRegion(this.buttonImages2[1], (this.game.cursorRow == 0) ? 7 : (this.width - 31 + 10), this.height - 55 - 11 + 4 - 10 - 7, 11, (this.game.cursorRow == 0) ? 10 : 10, 0, (this.game.cursorRow == 0) ? 0 : 10);
        } else if (this.game.cursor == 1) {
            this.graphics.setColor(0);
            this.graphics.fillRect(0, 0, this.width, this.height);
            // The scene is built from 16 px tiles centred on the screen, with layer 0 and layer 1
            // first, then the actor, then layer 2. Layer 2 must come after the actor so it draws
            // over the figure.
            this.graphics.drawImage(this.layerImages[0][51], this.centerX - 8, this.centerY - 8, 3);
            this.graphics.drawImage(this.layerImages[0][52], this.centerX + 8, this.centerY - 8, 3);
            this.graphics.drawImage(this.layerImages[0][18], this.centerX - 8, this.centerY + 8, 3);
            this.graphics.drawImage(this.layerImages[0][19], this.centerX + 8, this.centerY + 8, 3);
            this.graphics.drawImage(this.layerImages[1][74], this.centerX - 8, this.centerY + 16 + 8, 3);
            this.graphics.drawImage(this.layerImages[1][75], this.centerX + 8, this.centerY + 16 + 8, 3);
            this.graphics.drawImage(this.actorImages[0], this.centerX, this.centerY + 18, 32 | 1);
            this.graphics.drawImage(this.layerImages[2][55], this.centerX - 8, this.centerY + 8, 3);
            this.graphics.drawImage(this.layerImages[2][56], this.centerX + 8, this.centerY + 8, 3);
            // These three small sprites shift by a few pixels whenever elapsed changes parity. That
            // alternation is the only animation here.
            drawImageRegion(this.bulletImage, 5 + this.centerX + 5 + ((this.game.elapsed % 2 == 0) ? 4 : 0), this.centerY - 34, 7, 7, 24, 0);
            drawImageRegion(this.bulletImage, this.centerX + 5 + 6 + ((this.game.elapsed % 2 == 0) ? -3 : 0), 2 + (this.centerY - 34 + 7), 5, 5, 31, 0);
            drawImageRegion(this.bulletImage, this.centerX + 5 + ((this.game.elapsed % 2 == 0) ? 2 : 0), 4 + (this.centerY - 34 + 7) + 5, 4, 4, 31, 5);
        } else if (this.game.cursor == 2) {
            drawStatusBar(1);
            drawWrappedText("[主角]\n回复了生命值和内力值。", this.game.maxAlpha, 10, this.height - 50 - 10, 16777215, 20, 20);
        } else if (this.game.cursor == 3) {
            drawStatusBar(1);
            drawWrappedText("[主角]\n金钱不足。", this.game.maxAlpha, 10, this.height - 50 - 10, 16777215, 20, 20);
        }
    }
    
    void drawMenu() {
        // Sub-state 0 is the three-button choice. A cursorRow of 0 picks the left button, 1 the
        // middle one, and any other value the right one.
        if (this.game.cursor == 0) {
            drawWorld();
            drawStatusBar(1);
            drawWrappedText("[主角]\n请选择菜单。", this.game.maxAlpha, 10, this.height - 50 - 10, 16777215, 20, 20);
            drawImageRegion(this.buttonImages2[0], 0, this.height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
            drawImageRegion(this.buttonImages2[0], this.centerX - 15, this.height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
            drawImageRegion(this.buttonImages2[0], this.width - 31, this.height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
            drawImageRegion(this.buttonImages2[0], (this.game.cursorRow == 0) ? 0 : ((this.game.cursorRow == 1) ? (this.centerX - 15) : (this.width - 31)), this.height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 0);
            drawImageRegion(this.buttonImages2[1], 7, this.height - 55 - 11 + 4 - 10 - 7, 12, 11, 17, 21);
            drawImageRegion(this.buttonImages2[1], this.centerX - 15 + 7, this.height - 55 - 11 + 4 - 10 - 7, 12, 11, 17, 32);
            drawImageRegion(this.buttonImages2[1], this.width - 31 + 7 - 4, this.height - 55 - 11 + 4 - 10 - 7, 24, 11, 29, 43);
            drawImageRegion(this.buttonImages2[1], (this.game.cursorRow == 0) ? 7 : ((this.game.cursorRow == 1) ? (this.centerX - 15 + 7) : (this.width - 31 + 7 - 4)), this.height - 55 - 11 + 4 - 10 - 7, (this.game.cursorRow == 0) ? 12 : ((this.game.cursorRow == 1) ? 12 : 24), (this.game.cursorRow == 0) ? 11 : ((this.game.cursorRow == 1) ? 11 : 11), 0, (this.game.cursorRow == 0) ? 21 : ((this.game.cursorRow == 1) ? 32 : 43));
        } else if (this.game.cursor == 1) {
            drawWorld();
            drawExpandedMenu(1);
            this.graphics.setColor(16777215);
            this.graphics.drawString("消耗品", this.centerX, this.centerY - 72 + 4, 17);
            // A 160 px wide band is built by repeating a single 1 px column of barImages[1] 160
            // times.
            for (int j = 0; j < 160; j++) {
                drawImageRegion(this.barImages[1], this.centerX - 60 + 5 + j - 25, this.centerY - 72 + 33 + 45 - 8, 1, 48, 1, 6);
            }
            this.graphics.setColor(16777215);
            this.graphics.fillRect(this.centerX - 60 + 5 - 25, this.centerY - 72 + 33 + 45 + 48 - 8, 160, 40);
            this.graphics.setColor(0);
            this.graphics.drawRect(this.centerX - 60 + 5 - 25, this.centerY - 72 + 33 + 44 - 8, 161, 89);
            this.graphics.setColor(18858);
            this.graphics.drawLine(this.centerX - 60 + 7 + 4 - 27, this.centerY - 72 + 33 + 61 + 7, this.centerX - 60 + 7 + 4 + 98 + 27, this.centerY - 72 + 33 + 61 + 7);
            for (int j = 0; j < 2; j++) {
                // Row 0 holds 7 items and row 1 holds 2, so the grid shows item ids 0 to 8. The id
                // j * 7 + i matches cursorCol * 7 + cursorRow.
                for (int i = 0; i < ((j != 0) ? 2 : 7); i++) {
                    int type = GameData.itemData[j * 7 + i][13] / 100;
                    int index = GameData.itemData[j * 7 + i][13] % 100;
                    // Only the first row of each icon sheet is used here, unlike the wrapping in
                    // drawItemPickup.
                    drawImageRegion(this.itemIcons[type], this.centerX - 50 + 18 * i - 18, this.centerY - 41 - 8 + j * 18 + 10, 16, 16, 17 * index, 0);
                }
            }
            // Four 6x6 corner pieces sit at offsets 0 and 14 inside an 18 px cell. They frame the
            // 16 px icon with a 2 px overhang.
            drawImageRegion(this.cursorImage, this.centerX - 50 - 2 + 18 * this.game.cursorRow - 18, this.centerY - 41 - 8 - 2 + 18 * this.game.cursorCol + 10, 6, 6, 16, 21);
            drawImageRegion(this.cursorImage, this.centerX - 50 - 2 + 14 + 18 * this.game.cursorRow - 18, this.centerY - 41 - 8 - 2 + 18 * this.game.cursorCol + 10, 6, 6, 22, 21);
            drawImageRegion(this.cursorImage, this.centerX - 50 - 2 + 18 * this.game.cursorRow - 18, this.centerY - 41 - 8 - 2 + 14 + 18 * this.game.cursorCol + 10, 6, 6, 16, 27);
            drawImageRegion(this.cursorImage, this.centerX - 50 - 2 + 14 + 18 * this.game.cursorRow - 18, this.centerY - 41 - 8 - 2 + 14 + 18 * this.game.cursorCol + 10, 6, 6, 22, 27);
            int index = this.game.cursorCol * 7 + this.game.cursorRow;
            this.graphics.setColor(255);
            this.graphics.drawString(this.game.lookupItemText(index), this.centerX, this.centerY - 72 + 47 + 47 - 14, 17);
            // Ids 0-2 show HP restored (column 5), ids 3-5 show MP restored (column 6), and id 6
            // shows a fixed "300". Ids 7 and 8 show text only.
            if (index >= 0 && index <= 2) {
                this.graphics.setColor(13434880);
                this.graphics.drawString("恢复生命:", this.centerX - 42, this.centerY - 72 + 47 + 48 + 15, 20);
                this.graphics.setColor(0);
                this.graphics.drawString(new StringBuffer().append("").append(GameData.itemData[index][5]).toString(), this.centerX + 13 + 19, this.centerY - 72 + 47 + 48 + 15, 20);
            } else if (index >= 3 && index <= 5) {
                this.graphics.setColor(13434880);
                this.graphics.drawString("恢复魔法:", this.centerX - 42, this.centerY - 72 + 47 + 48 + 15, 20);
                this.graphics.setColor(0);
                this.graphics.drawString(new StringBuffer().append("").append(GameData.itemData[index][6]).toString(), this.centerX + 13 + 19, this.centerY - 72 + 47 + 48 + 15, 20);
            } else if (index == 6) {
                this.graphics.setColor(13434880);
                this.graphics.drawString("恢复生命，魔法:", this.centerX - 42 - 30, this.centerY - 72 + 47 + 48 + 15, 20);
                this.graphics.setColor(0);
                this.graphics.drawString("300", this.centerX + 28 + 20, this.centerY - 72 + 47 + 48 + 15, 20);
            } else if (index == 7) {
                this.graphics.setColor(13434880);
                this.graphics.drawString("恢复知觉", this.centerX, this.centerY - 72 + 47 + 48 + 15, 17);
            } else if (index == 8) {
                this.graphics.setColor(13434880);
                this.graphics.drawString("回村庄", this.centerX, this.centerY - 72 + 47 + 48 + 15, 17);
            }
            this.graphics.setColor(0);
            // The shown price is column 12 times 10. A stored 15 displays as 150.
            this.graphics.drawString(new StringBuffer().append("价格:").append(GameData.itemData[index][12] * 10).append("钱").toString(), this.centerX, this.centerY - 72 + 47 + 47 + 20 + 15, 17);
            drawImageRegion(this.cursorImage, this.centerX + 21, this.centerY + 118, 10, 10, 15, 11);
            drawNumber(GameData.money, this.centerX + 32, this.centerY + 119, 1);
            drawImageRegion(this.buttonImages2[2], this.centerX - 72, this.centerY + 118, 25, 12, 24, 40);
            drawImageRegion(this.buttonImages2[2], this.centerX - 48, this.centerY + 116, 41, 13, 25, 0);
        } else if (this.game.cursor == 2) {
            drawWorld();
            drawExpandedMenu(1);
            this.graphics.setColor(16777215);
            this.graphics.drawString("确认购买信息", this.centerX, this.centerY - 72 + 4, 17);
            for (int j = 0; j < 160; j++) {
                drawImageRegion(this.barImages[1], this.centerX - 60 + 5 + j - 25, this.centerY - 72 + 48, 1, 57, 1, 0);
            }
            this.graphics.setColor(16777215);
            this.graphics.fillRect(this.centerX - 60 + 5 - 25, this.centerY - 72 + 48 + 57, 160, 40);
            this.graphics.setColor(0);
            this.graphics.drawRect(this.centerX - 60 + 4 - 25, this.centerY - 72 + 47, 161, 98);
            // This byte ends up as the held quantity shown after "x". It stays 0 when the item is
            // not in the 29 inventory rows.
            byte itemIndex = 0;
            int index = this.game.cursorCol * 7 + this.game.cursorRow;
            
            // Inventory rows are sorted by item id; stop once past the selected one
            for (int i = 0; i < 29; ) {
                if (GameData.inventory[i][0] == index) {
                    itemIndex = GameData.inventory[i][1];
                    break;
                } else {
                    if (GameData.inventory[i][0] > index) {
                        break;
                    }
                    ++i;
                }
            }
            this.graphics.setColor(16777215);
            this.graphics.drawString(this.game.lookupItemText(index), this.centerX - 54 - 15, this.centerY - 72 + 48 - 21, 20);
            
            int type = GameData.itemData[index][13] / 100;
            int idx = GameData.itemData[index][13] % 100;
            drawImageRegion(this.itemIcons[type], this.centerX - 78 - 5, this.centerY - 72 + 48 - 22, 16, 16, 17 * idx, 0);
            this.graphics.setColor(16777215);
            this.graphics.drawString(new StringBuffer().append("x").append(itemIndex).toString(), this.centerX + 20 + 16 + 20, this.centerY - 72 + 48 - 21, 20);
            if (index >= 0 && index <= 2) {
                this.graphics.setColor(13434880);
                this.graphics.drawString("恢复生命:", this.centerX - 42, this.centerY - 72 + 48 - 21 + 30, 20);
                this.graphics.setColor(0);
                this.graphics.drawString(new StringBuffer().append("").append(GameData.itemData[index][5]).toString(), this.centerX + 13 + 19, this.centerY - 72 + 48 - 21 + 30, 20);
            } else if (index >= 3 && index <= 5) {
                this.graphics.setColor(13434880);
                this.graphics.drawString("恢复魔法:", this.centerX - 42, this.centerY - 72 + 48 - 21 + 30, 20);
                this.graphics.setColor(0);
                this.graphics.drawString(new StringBuffer().append("").append(GameData.itemData[index][6]).toString(), this.centerX + 13 + 19, this.centerY - 72 + 48 - 21 + 30, 20);
            } else if (index == 6) {
                this.graphics.setColor(13434880);
                this.graphics.drawString("恢复生命，魔法:", this.centerX - 42 - 30, this.centerY - 72 + 48 - 21 + 30, 20);
                this.graphics.setColor(0);
                this.graphics.drawString("300", this.centerX + 28 + 20, this.centerY - 72 + 48 - 21 + 30, 20);
            } else if (index == 7) {
                this.graphics.setColor(13434880);
                this.graphics.drawString("恢复知觉", this.centerX, this.centerY - 72 + 48 - 21 + 30, 17);
            } else if (index == 8) {
                this.graphics.setColor(13434880);
                this.graphics.drawString("回村庄", this.centerX, this.centerY - 72 + 48 - 21 + 30, 17);
            }
            this.graphics.setColor(9831);
            this.graphics.drawString(new StringBuffer().append(this.game.pageIndex).append("个").toString(), this.centerX, this.centerY + 10, 17);
            drawImageRegion(this.arrowImage, this.centerX - 8 - 20, this.centerY + 10 + 3, 9, 9, 18, 0);
            drawImageRegion(this.arrowImage, this.centerX + 20, this.centerY + 10 + 3, 9, 9, 0, 0);
            this.graphics.setColor(0);
            // The total is the unit price times the quantity in game.pageIndex. For example,
            // 15 * 10 * 3 = 450.
            this.graphics.drawString(new StringBuffer().append("价格:").append(GameData.itemData[index][12] * 10 * this.game.pageIndex).append("钱").toString(), this.centerX, this.centerY - 72 + 47 + 47 + 20, 17);
            drawImageRegion(this.cursorImage, this.centerX + 21, this.centerY + 118, 10, 10, 15, 11);
            drawNumber(GameData.money, this.centerX + 32, this.centerY + 119, 1);
            drawImageRegion(this.buttonImages2[2], this.centerX - 72, this.centerY + 118, 25, 12, 24, 40);
            drawImageRegion(this.buttonImages2[2], this.centerX - 48, this.centerY + 116, 41, 13, 25, 0);
        } else {
            drawWorld();
            drawExpandedMenu(1);
            this.graphics.setColor(16777215);
            this.graphics.drawString("购买详情", this.centerX, this.centerY - 72 + 4, 17);
            drawImageRegion(this.cursorImage, this.centerX + 21, this.centerY + 118, 10, 10, 15, 11);
            drawNumber(GameData.money, this.centerX + 32, this.centerY + 119, 1);
            drawImageRegion(this.buttonImages2[2], this.centerX - 72, this.centerY + 118, 25, 12, 24, 40);
            drawImageRegion(this.buttonImages2[2], this.centerX - 48, this.centerY + 116, 41, 13, 25, 0);
            drawFramedBox(150, 145, 25);
            this.graphics.setColor(16777215);
            // Sub-state 3 reports too little money and 4 reports a full bag. Any other value
            // reaching this branch shows only the empty box and the back button.
            if (this.game.cursor == 3) {
                this.graphics.drawString("金钱不足", this.centerX, this.centerY - 50 + 13 + 20, 17);
                this.graphics.drawString("不能购买", this.centerX, this.centerY - 50 + 13 + 40, 17);
            } else if (this.game.cursor == 4) {
                this.graphics.drawString("背包", this.centerX, this.centerY - 50 + 13 + 20, 17);
                this.graphics.drawString("空间不够", this.centerX, this.centerY - 50 + 13 + 40, 17);
            }
            this.graphics.drawImage(this.backButtonImage, this.centerX - 60, this.centerY + 80, 0);
        }
    }
}
