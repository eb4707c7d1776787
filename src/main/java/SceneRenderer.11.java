import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the menu pages onto graphics. Every position is an offset from centerX and centerY, so the
 * pages move with them.
 */
public class SceneRenderer {

    Image bubbleImage;
    EnemyAi game;
    Graphics graphics;
    int width;
    int height;
    int centerX;
    int centerY;
    Image[] classIcons = new Image[3];
    Image[] itemIcons = new Image[5];
    Image[] slotImages2 = new Image[2];
    Image[] iconImages = new Image[13];

    Image frameImage3;
    Image cursorImage;
    Image borderImage;
    Image tabImage;
    Image labelImage;
    Image fireImage;

    Image[] bannerImages = new Image[11];
    Image[] barImages = new Image[2];
    Image backgroundImage;
    Image[] charImages;
    Image selectedImage;
    Image footerImage;
    Image backButtonImage;
    Image cancelImage;

    int cursorRow = 0;

    public int pageIndex = 0;

    public int mode = 0;

    public int hoverIndex = 0;

    /**
     * Draws the status page for member cursorRow over the world and menu. Positions are offsets
     * from centerX - 60 and centerY - 72.
     */
    void drawStatusPage() {
        drawWorld();
   
        drawExpandedMenu(1);
       
        drawImageRegion(this.cursorImage,  this.centerX - 36,this.centerY - 72 + 9,3,6,  36,10);
        drawImageRegion(this.cursorImage,  this.centerX + 33,this.centerY - 72 + 9,3,6,  39,10);
        this.graphics.setColor(0xffffff);
               
        // cursorRow picks the member shown. It also indexes classIcons and the GameData arrays, so
        // it must be 0 to 2.
        if (this.game.cursorRow == 0) {
            this.graphics.drawString("马龙",  this.centerX,this.centerY - 72+4, this.graphics.HCENTER | this.graphics.TOP);
        }
        else if (this.game.cursorRow == 1) {
            this.graphics.drawString("艾兰",  this.centerX,this.centerY - 72+4, this.graphics.HCENTER | this.graphics.TOP);
        }
        else if (this.game.cursorRow == 2) {
            this.graphics.drawString("阿森",  this.centerX,this.centerY - 72+4, this.graphics.HCENTER | this.graphics.TOP);
        }
        // MIDP cannot scale an image, so a one-pixel column of the bar is drawn 160 times to fill
        // a 160-pixel band.
        for (int i = 0; i < 160; i++) 
            drawImageRegion(this.barImages[1], this.centerX - 60+5+i - 25,  this.centerY - 72 + 48+15,  1,57,  1,0);
       
        // The 57-pixel band plus this 51-pixel white area fill the panel that the 161 by 109
        // border encloses.
        this.graphics.setColor(0xffffff);
        this.graphics.fillRect(this.centerX - 60+5  - 25,  this.centerY - 72 + 48+57+15,  160,51);
        graphics.setColor(0x000000);
        graphics.drawRect(this.centerX  - 60+4 - 25,this.centerY - 72 + 47+15,161,109);
        drawImageRegion(this.classIcons[this.game.cursorRow],  this.centerX - 60+11 - 15,  this.centerY - 72 + 47 - 25+10,  31,25,  0,0);
   
        this.graphics.setColor(0x6db6ff);
        // Rows are 15 pixels apart, one for each label in s.
        this.graphics.fillRect(this.centerX - 60+6  - 25,  this.centerY - 72 + 52-1 + 15 * this.game.cursor+15,  158,15);

        drawImageRegion(this.cursorImage, this.centerX - 60+47,this.centerY - 72 + 25+10 -2,  22,10,  0,0);
        drawNumber(GameData.levels[this.game.cursorRow], this.centerX - 60+47+15+10,this.centerY - 72 + 25+10,  1);
       
        // The percentage divides by 10·L² + 2·L; at level 3 that is 96, so 48 experience shows as
        // 50. The level must stay above zero or the division throws ArithmeticException.
        drawImageRegion(this.frameImage3, this.centerX - 60+47,this.centerY - 72 + 25+11+10,  23,12,  0,55);
        // experience shown as a percentage of the amount the level requires
        drawNumber(GameData.experience[this.game.cursorRow] * 100 / (10 * GameData.levels[this.game.cursorRow] * GameData.levels[this.game.cursorRow] + 2 * GameData.levels[this.game.cursorRow]), this.centerX - 60+47+20+10,this.centerY - 72 + 25+12+10,  0);
        drawImageRegion(this.cursorImage, this.centerX - 60+47+20+16,this.centerY - 72 + 25+12+10,  6,8,  33,2);
        drawNumber(100, this.centerX - 60+47+20+16+17,this.centerY - 72 + 25+12+10,  0);



        // Equipment bonuses come from equipmentBonus: index 5 adds to max HP, 6 to max MP, 7 to
        // strength and 8 to intelligence. Each row draws the total, then the bonus alone between
        // two glyphs.
        drawImageRegion(this.frameImage3, this.centerX - 60 + 9,this.centerY - 72+52+15,  23,11,  0,0);
        drawNumber(GameData.hp[this.game.cursorRow], this.centerX - 60 + 42+10,this.centerY - 72+52+1+15, 0);
        drawImageRegion(this.cursorImage, this.centerX - 60 + 42+16,this.centerY - 72+52+1+15,  6,8,  33,2);
        drawNumber(GameData.maxHp[this.game.cursorRow] + this.game.equipmentBonus(this.game.cursorRow, 5), this.centerX - 60 + 42+16+17,this.centerY - 72+52+1+15, 0);
        drawImageRegion(this.cursorImage, this.centerX - 60 + 42+16+17+7,this.centerY - 72+52+1+15,  5,8,  23,2);
        drawImageRegion(this.cursorImage, this.centerX - 60 + 42+16+17+7+4,this.centerY - 72+52+1+1+15,  8,7,  0,24);
        drawNumber(this.game.equipmentBonus(this.game.cursorRow, 5), this.centerX - 60  + 42 + 16+17+7+4+13,this.centerY - 72+52+1+15, 0);
        drawImageRegion(this.cursorImage, this.centerX - 60 + 42+16+17+7+4+13+7,this.centerY - 72+52+1+15,  5,8,  28,2);



        drawImageRegion(this.frameImage3, this.centerX - 60 + 9,this.centerY - 72+52+15+15,  24,13,  0,12);
        drawNumber(GameData.mp[this.game.cursorRow], this.centerX - 60 + 42+10,this.centerY - 72+52+1+15+15, 0);
        drawImageRegion(this.cursorImage, this.centerX - 60 + 42+16,this.centerY - 72+52+1+15+15,  6,8,  33,2);
        drawNumber(GameData.maxMp[this.game.cursorRow] + this.game.equipmentBonus(this.game.cursorRow, 6), this.centerX - 60 + 42+16+17,this.centerY - 72+52+1+15+15, 0);
        drawImageRegion(this.cursorImage, this.centerX - 60 + 42+16+17+7,this.centerY - 72+52+1+15+15,  5,8,  23,2);
        drawImageRegion(this.cursorImage, this.centerX - 60 + 42+16+17+7+4,this.centerY - 72+52+1+1+15+15,  8,7,  0,24);
        drawNumber(this.game.equipmentBonus(this.game.cursorRow, 6), this.centerX - 60 + 42+16+17+7+4+13,this.centerY - 72+52+1+15+15, 0);
        drawImageRegion(this.cursorImage, this.centerX - 60 + 42+16+17+7+4+13+7,this.centerY - 72+52+1+15+15,  5,8,  28,2);



        drawImageRegion(this.frameImage3, this.centerX - 60 + 9,this.centerY - 72+52+30+15,  26,11,  29,0);
        drawNumber(GameData.strength[this.game.cursorRow] + this.game.equipmentBonus(this.game.cursorRow, 7), this.centerX - 60 + 42+10+20,this.centerY - 72+52+1+30+15, 0);
        drawImageRegion(this.cursorImage, this.centerX - 60 + 42+10+7+20,this.centerY - 72+52+1+30+15,  5,8,  23,2);
        drawImageRegion(this.cursorImage, this.centerX - 60 + 42+10+7+4+20,this.centerY - 72+52+1+1+30+15,  8,7,  0,24);
        drawNumber(this.game.equipmentBonus(this.game.cursorRow, 7), this.centerX - 60 + 42+10+7+4+13+20,this.centerY - 72+52+1+30+15, 0);
        drawImageRegion(this.cursorImage, this.centerX - 60 + 42+10+7+4+13+7+20,this.centerY - 72+52+1+30+15,  5,8,  28,2);



        drawImageRegion(this.frameImage3, this.centerX - 60 + 9,this.centerY - 72+52+45+15,  25,13,  29,12);
        drawNumber(GameData.intelligence[this.game.cursorRow] + this.game.equipmentBonus(this.game.cursorRow, 8), this.centerX - 60 + 42+10+20,this.centerY - 72+52+1+45+15, 0);
        drawImageRegion(this.cursorImage, this.centerX - 60 + 42+10+7+20,this.centerY - 72+52+1+45+15,  5,8,  23,2);
        drawImageRegion(this.cursorImage, this.centerX - 60 + 42+10+7+4+20,this.centerY - 72+52+1+1+45+15,  8,7,  0,24);
        drawNumber(this.game.equipmentBonus(this.game.cursorRow, 8), this.centerX - 60 + 42+10+7+4+13+20,this.centerY - 72+52+1+45+15, 0);
        drawImageRegion(this.cursorImage, this.centerX - 60 + 42+10+7+4+13+7+20,this.centerY - 72+52+1+45+15,  5,8,  28,2);
       
       
        // Attack and physical defence share a base of level/3 plus total strength/3, each part
        // truncated separately. Level 10 with strength 20 and a bonus of 4 gives 3 + 8 = 11. Slot
        // stats 0 and 1 are then added for the two numbers on the row.
        int i = GameData.levels[this.game.cursorRow] / 3 + (GameData.strength[this.game.cursorRow] + this.game.equipmentBonus(this.game.cursorRow, 7)) / 3;
        drawImageRegion(this.frameImage3, this.centerX - 60 + 9-7,this.centerY - 72+52+60+15,  37,13,  28,54);
        drawNumber(i + this.game.equipmentBonus(this.game.cursorRow, 0), this.centerX - 60 + 42+10+20,this.centerY - 72+53+60+15, 0);
        drawImageRegion(this.cursorImage, this.centerX - 60 + 42+18+20,this.centerY - 72+55+60+15,  8,5,  8,24);
        drawNumber(i + this.game.equipmentBonus(this.game.cursorRow, 1), this.centerX - 60 + 42 + 20+18+25,this.centerY - 72+53+60+15, 0);
       
        i = GameData.levels[this.game.cursorRow] / 3 + (GameData.strength[this.game.cursorRow] + this.game.equipmentBonus(this.game.cursorRow, 7)) / 3;
        drawImageRegion(this.frameImage3,this.centerX - 60 + 9-12,this.centerY - 72+52+75+15,  48,13,  0,26);
        drawNumber(i + this.game.equipmentBonus(this.game.cursorRow, 2), this.centerX - 60 + 42+10+20,this.centerY - 72+53+75+15, 0);
        drawImageRegion(this.cursorImage, this.centerX - 60 + 42+18+20,this.centerY - 72+55+75+15,  8,5,  8,24);
        drawNumber(i + this.game.equipmentBonus(this.game.cursorRow, 3), this.centerX - 60 + 42 + 20+18+25,this.centerY - 72+53+75+15, 0);


        // Magic defence takes its base from intelligence in place of strength.
        i = GameData.levels[this.game.cursorRow] / 3 + (GameData.intelligence[this.game.cursorRow] + this.game.equipmentBonus(this.game.cursorRow, 8)) / 3;
        drawImageRegion(this.frameImage3, this.centerX - 60 + 9-12,this.centerY - 72+52+90+15,  48,13,  0,40);
        drawNumber(i + this.game.equipmentBonus(this.game.cursorRow, 2), this.centerX - 60 + 42+10+20,this.centerY - 72+53+90+15, 0);
        drawImageRegion(this.cursorImage, this.centerX - 60 + 42+18+20,this.centerY - 72+55+90+15,  8,5,  8,24);
        drawNumber(i + this.game.equipmentBonus(this.game.cursorRow, 3), this.centerX - 60 + 42 + 20+18+25,this.centerY - 72+53+90+15, 0);
       


        // This is indexed by game.cursor, so the cursor must stay between 0 and 6.
        String s[] = {"生命","内力","力量","智力","攻击力","物理防御力","魔法防御力"};
        this.graphics.setColor(0xffffff);
        // Anchor 20 is TOP | LEFT.
        this.graphics.drawString(s[this.game.cursor], this.centerX - 78, this.centerY +113, 20);
        this.graphics.drawImage(this.footerImage,  this.centerX + 11+40,  this.centerY + 116,  0);
    }
   
    /**
     * Draws the equipment page: tabs, one row per member with three slots, and the money footer.
     * game.cursor sets what is highlighted: 0 the tabs, 1 the member rows, 2 the action box.
     */
    void drawEquipPage() {
       
        drawWorld();

       
        drawExpandedMenu(1);

        for (int i = 0; i < 7; i++) {
            drawImageRegion(tabImage, this.centerX - 60+5+16 * i,this.centerY - 72 + 22+5, 14,14,  14*i,0);
           
        }
        // Redraws tab 1 from the sheet's second row over the plain one, so it must come after the
        // loop.
        drawImageRegion(tabImage, this.centerX - 60+5+16,this.centerY - 72 + 22+5, 14,14,  14,14);
       
        drawImageRegion(labelImage, this.centerX - 60+5-7+16,this.centerY - 72 + 22+15+5, 22,11,  0,11);
       
        // Cursor 0 is the tab level, and only then are the title markers drawn.
        if (this.game.cursor == 0) {
            drawImageRegion(this.cursorImage,  this.centerX - 36,this.centerY - 72 + 9,3,6,  36,10);
            drawImageRegion(this.cursorImage,  this.centerX + 33,this.centerY - 72 + 9,3,6,  39,10);
           
        }
        this.graphics.setColor(0xffffff);
        this.graphics.drawString("装备",  this.centerX,this.centerY - 72+4, this.graphics.HCENTER | this.graphics.TOP);
       
        // The same one-pixel column is repeated to stretch the bar to 160 pixels.
        for (int i = 0;i < 160; i++) {
            drawImageRegion(this.barImages[1], this.centerX - 80+i,  this.centerY - 17,  1,57,  1,0);
           
        }
      
        this.graphics.setColor(0xffffff);
        this.graphics.fillRect(this.centerX - 60+7-27,this.centerY - 72+ 45+57+5+5,160,72);        
        this.graphics.setColor(0x000000);
        this.graphics.drawRect(this.centerX - 60+6-27,this.centerY - 72+ 44+5+5,161,130);
       
        // Each member row is 40 pixels tall.
        if (this.game.cursor == 1) {
            this.graphics.setColor(0x6db6ff);
            this.graphics.fillRect(this.centerX - 60+7-27,this.centerY - 72+ 45+40 * this.game.cursorRow+5+5,160,39);
            this.graphics.setColor(0x00ffff);
            this.graphics.drawRect(this.centerX - 60+7-27,this.centerY - 72+ 45+40 * this.game.cursorRow+5+5,158+1,37+1);
        }
       
        // Drawn after the highlight so the two dividers between the three rows stay on top of it.
        this.graphics.setColor(0x49aa);
        this.graphics.drawLine(this.centerX - 60+9-22,this.centerY - 72+ 44+40+5+5,this.centerX - 60+9+101+22,this.centerY - 72+ 44+40+5+5);
        this.graphics.drawLine(this.centerX - 60+9-22,this.centerY - 72+ 44+40+40+5+5,this.centerX - 60+9+101+22,this.centerY - 72+ 44+40+40+5+5);
        for (int i = 0;i < 3; i++) {
            // Only members whose partyMembers entry is 1 get an icon and slots; other rows stay
            // blank.
            if (GameData.partyMembers[i] == 1) {
                drawImageRegion(this.classIcons[i], this.centerX - 60+9-15,this.centerY - 72+ 45+40 * i+10+5,  31,27,  0,3);
                drawImageRegion(this.cursorImage, this.centerX - 60+9-15,this.centerY - 72+ 46+18+40 * i+10+8,  22,10,  0,0);
                drawNumber(GameData.levels[i], this.centerX - 60+9 + 15 - 15+10,this.centerY - 72+ 46+18+40 * i+10+8+2,  1);
                // Member i's three slots are slots[30 + 3·i + j], so members 0 to 2 use entries 30
                // to 38.
                for (int j = 0;j < 3; j++) {
                    this.graphics.setColor(0x2455);
                    this.graphics.drawLine(this.centerX - 60+44+23 * j, this.centerY - 72+ 50+40 * i-1+10+5, this.centerX - 60+44+23 * j+17, this.centerY - 72+ 50+40 * i-1+10+5);
                    this.graphics.drawLine(this.centerX - 60+44+23 * j, this.centerY - 72+ 50+40 * i+18+10+5, this.centerX - 60+44+23 * j+17, this.centerY - 72+ 50+40 * i+18+10+5);
                    this.graphics.drawLine(this.centerX - 60+44+23 * j-1, this.centerY - 72+ 50+40 * i+10+5, this.centerX - 60+44+23 * j-1, this.centerY - 72+ 50+40 * i+17+10+5);
                    this.graphics.drawLine(this.centerX - 60+44+23 * j+18, this.centerY - 72+ 50+40 * i+10+5, this.centerX - 60+44+23 * j+18, this.centerY - 72+ 50+40 * i+17+10+5);

                    // 111 marks an empty equipment slot
                    if (GameData.slots[30 + i * 3 + j][0] == 111) {
                        this.graphics.setColor(0x9292aa);
                        this.graphics.fillRect(this.centerX - 60+44+23 * j,this.centerY - 72+ 50+40 * i+10+5,18,18);
                        // The empty placeholder for the first slot differs per member (y = 16·i).
                        // The other two slots use fixed cells at y 64 and 48.
                        drawImageRegion(this.slotImages2[1], this.centerX - 60+44+23 * j+1,this.centerY - 72+ 50+40 * i+1+10+5,  16,16,  0,j == 0 ? 16 * i:(j == 1 ? 64:48));
                    }
                    else {
                        this.graphics.setColor(0x2578e6);
                        this.graphics.fillRect(this.centerX - 60+44+23 * j,this.centerY - 72+ 50+40 * i+10+5,18,18);
                        // icon code: hundreds pick the sheet, the rest the cell
                        int j1 = GameData.itemData[GameData.slots[30 + i * 3 + j][0]][13] / 100;
                        int k1 = GameData.itemData[GameData.slots[30 + i * 3 + j][0]][13] % 100;
                        int l1 = 0;
                       
                        // Only the first slot's sheet is a grid seven cells wide, so its cell
                        // number is split into row and column. Code 215 gives sheet 2, row 2,
                        // column 1, read from (17, 34). Cells are 17 pixels apart and 16 are
                        // drawn.
                        if (j == 0) {
                            l1 = k1 / 7;
                            k1 = k1 % 7;
                        }
                        // j1 indexes itemIcons, which holds five sheets, so icon codes must stay
                        // below 500.
                        drawImageRegion(this.itemIcons[j1],this.centerX - 60+44+23 * j+1,this.centerY - 72+ 50+40 * i+1+10+5,  16,16,  17 * k1,17 * l1);
                       
                    }                  
                }
            }
        }
        // Past the tab level, corner pieces frame slot cursorCol of row cursorRow, at 23 pixels
        // per column.
        if (this.game.cursor != 0) {
            drawImageRegion(this.cursorImage, this.centerX - 60+4-29,this.centerY - 72+ 41+40 * this.game.cursorRow+10+5, 15,12,  0,12);
            drawImageRegion(this.cursorImage, this.centerX - 60+41+this.game.cursorCol*23,this.centerY - 72+ 47+40 * this.game.cursorRow+10+5,  6,6,  16,21);

            drawImageRegion(this.cursorImage, this.centerX - 60+41+18+this.game.cursorCol*23,this.centerY - 72+ 47+40 * this.game.cursorRow+10+5,  6,6,  22,21);

            drawImageRegion(this.cursorImage, this.centerX - 60+41+this.game.cursorCol*23,this.centerY - 72+ 47+18+40 * this.game.cursorRow+10+5,  6,6,  16,27);

            drawImageRegion(this.cursorImage, this.centerX - 60+41+18+this.game.cursorCol*23,this.centerY - 72+ 47+18+40 * this.game.cursorRow+10+5,  6,6,  22,27);
            // Cursor 2 opens the three-option box. pageIndex 0 to 2 moves the highlight in
            // 20-pixel steps, and the highlight is drawn after the box so it shows on top.
            if (this.game.cursor == 2) {
                drawFramedBox(100,75,10);
                this.graphics.setColor(0x6db6ff);
                this.graphics.fillRect(this.centerX - 36-10,this.centerY - 22+ 20 * this.game.pageIndex+5,92,20);
                this.graphics.setColor(0xffffff);
                this.graphics.drawString("改变装备", this.centerX - 25-10+3,this.centerY - 22+1+5, 20);
                this.graphics.drawString("解除装备", this.centerX - 25-10+3,this.centerY - 22+1+20+5, 20);
                this.graphics.drawString("详细情报", this.centerX - 25-10+3,this.centerY - 22+1+40+5, 20);
            }           
        }
       
        drawImageRegion(this.cursorImage,  this.centerX - 72,this.centerY+118,10,10,  15,11);
        drawNumber(GameData.money, this.centerX - 61,this.centerY+119,  1);
        this.graphics.drawImage(this.footerImage,  this.centerX + 11+40,  this.centerY + 116,  0);

    }
   
}
