import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 场景/UI 渲染器：技能列表与技能详情面板
public class SceneRenderer {
    static final int DEFAULT_STATE = 0;
    Image backgroundImage;
    EnemyAi game;
    Graphics graphics;
    int centerX;
    int centerY;

    Image[] dialogFrames = new Image[4];
    Image[] classIcons = new Image[3];
    Image[] buttonImages2 = new Image[3];
    Image[] slotImages2 = new Image[2];
    Image[] slotIcons = new Image[25];
    Image[] badgeImages = new Image[18];
    Image[] altBadgeImages = new Image[18];
    Image[] slotImages = new Image[13];
    Image[] barImages = new Image[2];
    Image cursorImage;
    Image borderImage;
    Image tabImage;
    Image labelImage;
    Image selectedImage;
    Image panelImage;
    Image footerImage;
    Image backButtonImage;

    int cursorRow = 0;
    public int mode = 0;
    public int hoverIndex = 0;

    void drawSkillList() {
        drawWorld();
        drawExpandedMenu(1);
        for (int s = 0; s < 7; s++) {
            drawImageRegion(tabImage, centerX - 60 + 5 + 16 * s, centerY - 72 + 22 + 5, 14, 14, 14 * s + 0, 0);
        }
        // Tab 3 is drawn again from the second sprite row (y 14) over the plain one so that it
        // stands out. Its label uses frame 3 of labelImage, 11 px per frame.
        drawImageRegion(tabImage, centerX - 60 + 5 + 16 * 3, centerY - 72 + 22 + 5, 14, 14, 14 * 3, 14);
        drawImageRegion(labelImage, centerX - 60 + 5 - 7 + 16 * 3, centerY - 72 + 22 + 15 + 5, 22, 11, 0, 11 * 3);
        // The arrows beside the title appear only while cursor is 0. With cursor 1, the member row
        // highlight and pointer are shown instead.
        if (game.cursor == 0) {
            drawImageRegion(cursorImage, centerX - 36, centerY - 72 + 9, 3, 6, 3 * 12, 10);
            drawImageRegion(cursorImage, centerX + 33, centerY - 72 + 9, 3, 6, 3 * 13, 10);
        }
        graphics.setColor(16777215);
        // Anchor 1|16 is Graphics.HCENTER|TOP, so the title is centred on centerX. Elsewhere, 20
        // is TOP|LEFT.
        graphics.drawString("\u6280\u80fd", centerX, centerY - 72 + 4, 1 | 16);
        for (int s = 0; s < 160; s++) {
            drawImageRegion(barImages[1], centerX - 60 + 7 + s - 27, centerY - 72 + 45 + 5 + 5, 1, 57, 1, 0);
        }
        graphics.setColor(16777215);
        graphics.fillRect(centerX - 60 + 7 - 27, centerY - 72 + 45 + 57 + 5 + 5, 160, 57);
        graphics.setColor(0);
        graphics.drawRect(centerX - 60 + 6 - 27, centerY - 72 + 44 + 5 + 5, 161, 115);
        if (game.cursor == 1) {
            graphics.setColor(7190271);
            // The highlight follows cursorRow in 36-px steps. It assumes cursorRow stays in
            // 0..2, the same range as the three rows below.
            graphics.fillRect(centerX - 60 + 7 - 27, centerY - 72 + 45 + 36 * game.cursorRow + 5 + 5, 160, 35);
            graphics.setColor(65535);
            graphics.drawRect(centerX - 60 + 7 - 27, centerY - 72 + 45 + 36 * game.cursorRow + 5 + 5, 159, 34);
        }
        graphics.setColor(18858);
        graphics.drawLine(centerX - 60 + 9 - 22, centerY - 72 + 44 + 28 + 8 + 5 + 5, centerX - 60 + 9 + 101 + 22,
                centerY - 72 + 44 + 28 + 8 + 5 + 5);
        graphics.drawLine(centerX - 60 + 9 - 22, centerY - 72 + 44 + 28 + 28 + 16 + 5 + 5, centerX - 60 + 9 + 101 + 22,
                centerY - 72 + 44 + 28 + 28 + 16 + 5 + 5);
        // 已解锁角色：头像、等级与数值
        for (int r = 0; r < 3; r++) {
            if (GameData.unlocked[r] == 1) {
                drawImageRegion(classIcons[r], centerX - 60 + 9 - 15, centerY - 72 + 45 + 36 * r + 10 + 5, 31, 27, 0, 3);
                drawImageRegion(cursorImage, centerX - 60 + 9 - 15, centerY - 72 + 46 + 18 + 36 * r + 10 + 5, 22, 10, 0, 0);
                drawNumber(GameData.levels[r], centerX - 60 + 9 + 15 - 15 + 10, centerY - 72 + 46 + 18 + 36 * r + 10 + 5 + 2, 1);
                drawImageRegion(borderImage, centerX - 60 + 45, centerY - 72 + 49 + 36 * r + 10 + 5, 49, 10, 0, 0);
                drawImageRegion(cursorImage, centerX - 60 + 42 + 22, centerY - 72 + 49 + 11 + 36 * r + 10 + 5, 5, 8, 23, 2);
                drawNumber(GameData.costs[r], centerX - 60 + 42 + 22 + 11, centerY - 72 + 49 + 11 + 36 * r + 10 + 5, 0);
                drawImageRegion(cursorImage, centerX - 60 + 42 + 22 + 11 + 7, centerY - 72 + 49 + 11 + 36 * r + 10 + 5, 5, 8, 28, 2);
            }
        }
        if (game.cursor == 1) {
            drawImageRegion(cursorImage, centerX - 60 + 4 - 29, centerY - 72 + 41 + 36 * game.cursorRow + 10 + 5, 15, 12, 0, 12);
        }
        drawImageRegion(cursorImage, centerX - 72, centerY + 118, 10, 10, 15, 11);
        drawNumber(GameData.coins, centerX - 61, centerY + 119, 1);
        graphics.drawImage(footerImage, centerX + 11 + 40, centerY + 116, 0);
    }

    void drawPanel() {
        String[][] skillNames = {{"\u534a\u6708\u5251", "\u8fc5\u5f71\u8fde\u6740", "\u51e4\u7fc5\u5929\u7fd4", "\u964d\u9b54\u65a9"},
                {"\u70e7\u8d77\u8c08", "\u708e\u6740\u638c", "\u5524\u96f7\u672f", "\u66b4\u98ce\u96ea", "\u6012\u96f7\u5f3a\u51fb"},
                {"\u706b\u7130\u638c", "\u6062\u590d", "\u751f\u547d\u5206\u6d41", "\u6cbb\u7597\u7977\u8a00", "\u98d3\u98ce\u672f"}};
        // The background is drawn only when delay is 16 or 25. Any other value leaves whatever is
        // already on screen under the panel.
        if (game.delay == 16) drawWorld();
        else if(game.delay == 25) drawHud();
        drawExpandedMenu(1);
        graphics.setColor(16777215);
        // Index 0 and 1 pick their own title, and any other index falls through to the third.
        graphics.drawString(game.cursorRow != 0 ? game.cursorRow != 1 ? "\u963f\u68ee\u6280\u80fd" : "\u827e\u5170" : "\u9a6c\u9f99",
                centerX, centerY - 72 + 4, 1 | 16);
        // When delay is 25, the portrait comes from a different image array for each member.
        // Otherwise classIcons is used, which needs cursorRow in 0..2.
        if (game.delay==25){
            if (game.cursorRow == 0) drawImageRegion(slotIcons[0], centerX - 60 + 11 - 6, centerY - 72 + 47 - 23, 31, 29, 0, 0);
            else if (game.cursorRow == 1) drawImageRegion(altBadgeImages[0], centerX - 60 + 11 - 6, centerY - 72 + 47 - 23, 31, 29, 0, 0);
            else if (game.cursorRow == 2) drawImageRegion(badgeImages[0], centerX - 60 + 11 - 6, centerY - 72 + 47 - 23, 31, 29, 0, 0);
        }
        else drawImageRegion(classIcons[game.cursorRow], centerX - 60 + 11 - 6, centerY - 72 + 47 - 23, 31, 29, 0, 0);
        // levels and costs are indexed by cursorRow, so both need at least three entries.
        drawImageRegion(cursorImage, centerX - 60 + 45 - 9, centerY - 72 + 28, 22, 10, 0, 0);
        drawNumber(GameData.levels[game.cursorRow], centerX - 60 + 45 - 9 + 15 + 10, centerY - 72 + 28, 1);
        drawImageRegion(borderImage, centerX - 60 + 45 - 9, centerY - 72 + 28 + 11, 49, 10, 0, 0);
        drawNumber(GameData.costs[game.cursorRow], centerX + 46, centerY - 72 + 28 + 12, 0);
        if (game.cursor == 0) {
            // 技能列表（每页 3 条）
            for (int s = 0; s < 160; s++) {
                drawImageRegion(barImages[1], centerX - 60 + 7 + s - 27, centerY - 72 + 8 + 45 + 5, 1, 57, 1, 0);
            }
            graphics.setColor(16777215);
            graphics.fillRect(centerX - 60 + 7 - 27, centerY - 72 + 8 + 45 + 57 + 5, 160, 57);
            graphics.setColor(0);
            graphics.drawRect(centerX - 60 + 6 - 27, centerY - 72 + 8 + 44 + 5, 161, 115);
            graphics.setColor(7190271);
            // Rows are 36 px apart and the highlight is 35 tall, which leaves a 1-px gap above the
            // next row. This one is 151 wide rather than 160, which keeps it clear of the
            // scrollbar.
            graphics.fillRect(centerX - 60 + 7 - 27, centerY - 72 + 8 + 45 + 36 * game.cursorCol + 5, 151, 35);
            graphics.setColor(65535);
            graphics.drawRect(centerX - 60 + 7 - 27, centerY - 72 + 8 + 45 + 36 * game.cursorCol + 5, 150, 34);
            graphics.setColor(18858);
            graphics.drawLine(centerX - 60 + 9 - 22, centerY - 72 + 8 + 44 + 28 + 8 + 5, centerX - 60 + 9 + 101 - 9 + 22,
                    centerY - 72 + 8 + 44 + 28 + 8 + 5);
            graphics.drawLine(centerX - 60 + 9 - 22, centerY - 72 + 8 + 44 + 28 + 28 + 16 + 5, centerX - 60 + 9 + 101 - 9 + 22,
                    centerY - 72 + 8 + 44 + 28 + 28 + 16 + 5);
            // Each row's 16x16 icon box has its 1-px frame drawn as four lines just outside the
            // fill. The selected row gets a different fill colour.
            for (int c = 0; c < 3; c++) {
                graphics.setColor(9301);
                graphics.drawLine(centerX - 60 + 12 - 10 - 5, centerY - 72 + 8 + 47 + 36 * c - 1 + 5 + 3, centerX - 60 + 12 + 15 - 10 - 5,
                        centerY - 72 + 8 + 47 + 36 * c - 1 + 5 + 3);
                graphics.drawLine(centerX - 60 + 12 - 10 - 5, centerY - 72 + 8 + 47 + 36 * c + 16 + 5 + 3, centerX - 60 + 12 + 15 - 10 - 5,
                        centerY - 72 + 8 + 47 + 36 * c + 16 + 5 + 3);
                graphics.drawLine(centerX - 60 + 12 - 1 - 10 - 5, centerY - 72 + 8 + 47 + 36 * c + 5 + 3, centerX - 60 + 12 - 1 - 10 - 5,
                        centerY - 72 + 8 + 47 + 36 * c + 15 + 5 + 3);
                graphics.drawLine(centerX - 60 + 12 + 16 - 10 - 5, centerY - 72 + 8 + 47 + 36 * c + 5 + 3, centerX - 60 + 12 + 16 - 10 - 5,
                        centerY - 72 + 8 + 47 + 36 * c + 15 + 5 + 3);
                if (game.cursorCol == c){
                    graphics.setColor(2455782);
                }else{
                    graphics.setColor(9605802);
                }
                graphics.fillRect(centerX - 60 + 12 - 10 - 5, centerY - 72 + 8 + 47 + 36 * c + 5 + 3, 16, 16);
                // Each skill takes three ints in skillData: [i*3] nonzero means the slot holds a
                // skill, [i*3+1] is the number drawn beside the cursorImage label, and [i*3+2] is
                // how many pips are highlighted. The visible index is c + pageIndex, so one page step
                // scrolls by a single row, not by three.
                if (GameData.skillData[game.cursorRow][(c + game.pageIndex) * 3] != 0) {
                    // The icon strip in slotImages2[0] holds 17-px frames. Member 0 starts at
                    // frame 0, member 1 at frame 4 and member 2 at frame 9. For example, member 1
                    // with c=2 and pageIndex=1 gives (4+3)*17 = 119.
                    drawImageRegion(slotImages2[0], centerX - 60 + 12 - 10 - 5, centerY - 72 + 8 + 47 + 36 * c + 5 + 3, 16, 16,
                            (game.cursorRow != 0 ? game.cursorRow != 1 ? 9 + (c + game.pageIndex) : 4 + (c + game.pageIndex)
                            : c + game.pageIndex) * 17, 0);
                    drawImageRegion(cursorImage, centerX - 60 + 9 - 10 - 5, centerY - 72 + 8 + 46 + 18 + 36 * c + 5 + 3, 22, 10, 0, 0);
                    drawNumber(GameData.skillData[game.cursorRow][(c + game.pageIndex) * 3 + 1], centerX - 60 + 9 + 15 - 10 + 10 - 5,
                            centerY - 72 + 8 + 46 + 18 + 36 * c + 5 + 3, 1);
                    graphics.setColor(0);
                    // The name row for member 0 has four entries and the others have five. With
                    // three visible rows, pageIndex can be at most 1 for member 0 and 2 otherwise, or
                    // this index runs past the row.
                    graphics.drawString(skillNames[game.cursorRow][c + game.pageIndex], centerX - 60 + 33 - 10 - 5, centerY - 72 + 8 + 46 + 36 * c + 5, 20);
                    drawRating(game.cursorRow, c + game.pageIndex, centerX - 60 + 33 + 40 + 20 - 5, centerY - 72 + 8 + 46 + 3 + 36 * c + 5);
                    // Member 0 gets seven pips and the others six. The loop bound and the "all
                    // filled" check must use the same value.
                    int maxLvl = game.cursorRow != 0 ? 6 : 7;
                    for (int lvl = 0; lvl < maxLvl; lvl++) {
                        // Pip rules: yellow with a red outline below the [i*3+2] count, or on
                        // every pip once [i*3+1] equals maxLvl; grey and outlined up to and
                        // including [i*3+1]; flat grey after that. For example, with maxLvl 7,
                        // [+1]=3 and [+2]=1: pip 0 is yellow, pips 1 to 3 are outlined grey, and
                        // pips 4 to 6 are flat.
                        if (lvl < GameData.skillData[game.cursorRow][(c + game.pageIndex) * 3 + 2] || GameData.skillData[game.cursorRow][(c + game.pageIndex) * 3 + 1] == maxLvl) {
                            graphics.setColor(16777045);
                            graphics.fillRect(centerX - 60 + 45 + lvl * 8 - 5, centerY - 72 + 8 + 46 + 14 + 36 * c + 5 + 5, 6, 10);
                            graphics.setColor(16711680);
                            graphics.drawRect(centerX - 60 + 45 + lvl * 8 - 5, centerY - 72 + 8 + 46 + 14 + 36 * c + 5 + 5, 5, 9);
                        } else if (lvl < GameData.skillData[game.cursorRow][(c + game.pageIndex) * 3 + 1] + 1) {
                            graphics.setColor(9605802);
                            graphics.fillRect(centerX - 60 + 45 + lvl * 8 - 5, centerY - 72 + 8 + 46 + 14 + 36 * c + 5 + 5, 6, 10);
                            graphics.setColor(4802901);
                            graphics.drawRect(centerX - 60 + 45 + lvl * 8 - 5, centerY - 72 + 8 + 46 + 14 + 36 * c + 5 + 5, 5, 9);
                        } else {
                            graphics.setColor(13290187);
                            graphics.fillRect(centerX - 60 + 45 + lvl * 8 - 5, centerY - 72 + 8 + 46 + 14 + 36 * c + 5 + 5, 6, 10);
                        }
                    }
                } else {
                    // An empty slot shows this borderImage region and fixed text instead of the
                    // icon, level, name, rating and pips.
                    drawImageRegion(borderImage, centerX - 60 + 12 + 3 - 27 - 5, centerY - 72 + 8 + 47 + 36 * c + 2 + 5, 10, 12, 0, 17);
                    graphics.setColor(0);
                    graphics.drawString("\u6ca1\u6709\u7279\u6280", centerX - 60 + 38 - 5, centerY - 72 + 8 + 51 + 36 * c + 5, 20);
                }
            }
            drawImageRegion(cursorImage, centerX - 60 - 24, centerY - 72 + 8 + 41 + 36 * game.cursorCol + 5, 15, 12, 0, 12);
            // 滚动条
            graphics.setColor(13555967);
            graphics.fillRect(centerX - 50 + 97 - 2 + 27, centerY - 55 + 38 - 1 + 5, 7, 112);
            drawImageRegion(cursorImage, centerX - 50 + 97 - 1 + 27, centerY - 55 + 38 + 5, 5, 3, 28, 21);
            drawImageRegion(cursorImage, centerX - 50 + 97 - 1 + 27, centerY - 55 + 38 + 34 + 23 + 19 + 5 + 31, 5, 3, 33, 21);
            graphics.setColor(8538);
            graphics.fillRect(centerX - 50 + 97 - 1 + 27, centerY - 55 + 38 + 4 + 5, 5, 102);
            graphics.setColor(13555967);
            if (game.cursorRow == 0) {
                // The thumb starts 1 px inside the 102-px track. For member 0 it is 81 tall and
                // moves 19 per page, so page 1 ends at 1+19+81 = 101. For the others it is 70 tall
                // and moves 15 per page, so page 2 ends at 1+30+70 = 101. This keeps it in the
                // track for the page ranges the name rows allow.
                graphics.fillRect(centerX - 50 + 97 + 27, centerY - 55 + 38 + 4 + 1 + game.pageIndex * 19 + 5, 3, 81);
            } else {
                graphics.fillRect(centerX - 50 + 97 + 27, centerY - 55 + 38 + 4 + 1 + game.pageIndex * 15 + 5, 3, 70);
            }
            graphics.drawImage(footerImage, centerX + 11 + 40, centerY + 116, 0);
        } else {
            // 单个技能详情
            for (int s = 0; s < 160; s++) {
                drawImageRegion(barImages[1], centerX - 60 + 7 + s - 27, centerY - 72 + 8 + 45 + 5, 1, 57, 1, 0);
            }
            graphics.setColor(16777215);
            graphics.fillRect(centerX - 60 + 7 - 27, centerY - 72 + 8 + 45 + 57 + 5, 160, 57);
            graphics.setColor(0);
            graphics.drawRect(centerX - 60 + 6 - 27, centerY - 72 + 8 + 44 + 5, 161, 115);
            graphics.setColor(18858);
            graphics.drawLine(centerX - 60 + 9 - 22, centerY - 72 + 8 + 44 + 23 + 5, centerX - 60 + 9 + 101 + 22, centerY - 72 + 8 + 44 + 23 + 5);
            graphics.setColor(9301);
            graphics.drawLine(centerX - 60, centerY - 72 + 9 + 47 - 1 + 5, centerX - 60 + 15, centerY - 72 + 9 + 47 - 1 + 5);
            graphics.drawLine(centerX - 60, centerY - 72 + 9 + 47 + 16 + 5, centerX - 60 + 15, centerY - 72 + 9 + 47 + 16 + 5);
            graphics.drawLine(centerX - 60 - 1, centerY - 72 + 9 + 47 + 5, centerX - 60 - 1, centerY - 72 + 9 + 47 + 15 + 5);
            graphics.drawLine(centerX - 60 + 16, centerY - 72 + 9 + 47 + 5, centerX - 60 + 16, centerY - 72 + 9 + 47 + 15 + 5);
            graphics.setColor(2455782);
            graphics.fillRect(centerX - 60, centerY - 72 + 9 + 47 + 5, 16, 16);
            drawImageRegion(slotImages2[0], centerX - 60, centerY - 72 + 9 + 47 + 5, 16, 16,
                    (game.cursorRow != 0 ? game.cursorRow != 1 ? 9 + (game.cursorCol + game.pageIndex) : 4 + (game.cursorCol + game.pageIndex)
                    : game.cursorCol + game.pageIndex) * 17, 0);
            graphics.setColor(0);
            graphics.drawString(skillNames[game.cursorRow][game.cursorCol + game.pageIndex], centerX - 60 + 23, centerY - 72 + 8 + 49 + 5, 20);
            drawImageRegion(cursorImage, centerX - 60 + 35 + 42 + 15, centerY - 72 + 8 + 52 + 5, 22, 10, 0, 0);
            drawNumber(GameData.skillData[game.cursorRow][(game.cursorCol + game.pageIndex) * 3 + 1], centerX - 60 + 35 + 42 + 15 + 15 + 10,
                    centerY - 72 + 8 + 52 + 5, 1);
            graphics.setColor(0);
            graphics.drawString("\u6d88\u8017\u5185\u529b\u503c:", centerX - 60 + 13, centerY - 72 + 8 + 44 + 28 + 5, 20);
            graphics.drawString("\u53d1\u52a8\u65b9\u6cd5: ", centerX - 60 + 13, centerY - 72 + 8 + 44 + 28 + 20 + 5, 20);
            graphics.drawString("\u70b9\u6570", centerX - 60 + 13, centerY - 72 + 8 + 44 + 28 + 40 + 5, 20);
            // The third argument is the skill index plus one, so it is 1-based. The second
            // argument is the [i*3+1] value of the selected skill.
            graphics.drawString("" + game.computeUpgradeCost(game.cursorRow, GameData.skillData[game.cursorRow][(game.cursorCol + game.pageIndex) * 3 + 1],
                    game.cursorCol + game.pageIndex + 1), centerX - 60 + 14 + 60 + 28, centerY - 72 + 8 + 44 + 28 + 5, 20);
            drawRating(game.cursorRow, game.cursorCol + game.pageIndex, centerX - 60 + 14 + 60 + 18, centerY - 72 + 8 + 44 + 28 + 15 + 3 + 5 + 5 + 2);
            int maxLvl = game.cursorRow != 0 ? 6 : 7;
            for (int lvl = 0; lvl < maxLvl; lvl++) {
                // Same pip rules as the list view, drawn larger and lower in the detail panel.
                if (lvl < GameData.skillData[game.cursorRow][(game.cursorCol + game.pageIndex) * 3 + 2] || GameData.skillData[game.cursorRow][(game.cursorCol + game.pageIndex) * 3 + 1] == maxLvl) {
                    graphics.setColor(16777045);
                    graphics.fillRect(centerX - 60 + 54 + lvl * 8 + 5, centerY - 72 + 8 + 46 + 58 + 5 + 10 + 3, 6, 10);
                    graphics.setColor(16711680);
                    graphics.drawRect(centerX - 60 + 54 + lvl * 8 + 5, centerY - 72 + 8 + 46 + 58 + 5 + 10 + 3, 5, 9);
                } else if (lvl < GameData.skillData[game.cursorRow][(game.cursorCol + game.pageIndex) * 3 + 1] + 1) {
                    graphics.setColor(9605802);
                    graphics.fillRect(centerX - 60 + 54 + lvl * 8 + 5, centerY - 72 + 8 + 46 + 58 + 5 + 10 + 3, 6, 10);
                    graphics.setColor(4802901);
                    graphics.drawRect(centerX - 60 + 54 + lvl * 8 + 5, centerY - 72 + 8 + 46 + 58 + 5 + 10 + 3, 5, 9);
                } else {
                    graphics.setColor(13290187);
                    graphics.fillRect(centerX - 60 + 54 + lvl * 8 + 5, centerY - 72 + 8 + 46 + 58 + 5 + 10 + 3, 6, 10);
                }
            }
            // In the detail view the footer is replaced by two button regions. The list view draws
            // footerImage instead.
            drawImageRegion(cursorImage, centerX - 72, centerY + 117, 22, 12, 29, 24);
            drawImageRegion(buttonImages2[2], centerX - 50, centerY + 116, 37, 13, 29, 0);
        }
    }
}
