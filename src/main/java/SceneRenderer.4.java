import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SceneRenderer
{
    int width;
    int height;
    int centerX;
    int centerY;
    Graphics graphics;
    EnemyAi game;
    public int charWidth;
    int frameCounter;
    int animCounter = 0;

    int cursorRow = 0;
    boolean active = false;

    public static int scrollOffset = 0;

    static final int DEFAULT_STATE = 0;
    static final int MODE_PLAY = 1;
    public int mode = DEFAULT_STATE;

    Image bannerImage;
    Image[] digitImages = new Image[4];
    Image bannerImage2;
    Image[] menuImages;
    Image[] panelImages = new Image[6];

    Image footerImage;
    Image footerImage2;
    Image arrowImage;
    Image[] effectImages2 = new Image[2];
    Image[] actorImages = new Image[12];

    Image[] iconImages = new Image[47];

    Image[][] layerImages = new Image[3][127];

    Image[] exitImages = new Image[2];

    Image[] slotIcons = new Image[25];
    Image[] badgeImages = new Image[18];
    Image[] effectImages = new Image[15];
    Image markerImage;

    Image[] barImages = new Image[2];
    Image boxImage;
    Image cursorImage;
    Image tabImage;
    Image bulletImage;
    Image gemImage;
    Image titleImage;
    Image[] charImages;
    Image[] groundImages;
    Image pointerImage;
    Image borderImage;

    void drawTutorial()
    {
        drawHud();
        // Transform 2 mirrors the banner. Anchor 24 (TOP|RIGHT) pins its right edge at width - 1.
        graphics.drawRegion(bannerImage, 0, 0, bannerImage.getWidth(), bannerImage.getHeight(), 2, width - 1, (height - 72) - 21, 24);
        graphics.drawImage(footerImage2, ((width - 68) - 8) + 30, (height - 72) - 16, 20);
        // These action ids are plain text pages, which fall to the final else with a blinking
        // cursor. Every other id is either a two-way choice (15, 16, 30, 31) or a key-entry step.
        if (game.actionId != 0 && game.actionId != 2 && game.actionId != 4 && game.actionId != 6 && game.actionId != 8 && game.actionId != 10 && game.actionId != 12 && game.actionId != 14 && game.actionId != 17 && game.actionId != 19 && game.actionId != 21 && game.actionId
                != 23 && game.actionId != 25 && game.actionId != 27 && game.actionId != 29)
        {
            // Choice steps draw two key boxes. hintShown 0 marks the left one and any other value
            // marks the right one. These steps are never advanced by the hintShown countdown
            // below.
            if (game.actionId == 15 || game.actionId == 16 || game.actionId == 30 || game.actionId == 31)
            {
                drawFramedBox(156, 105, -80);
                // The page text is cut from the message between the marker "elapsed$" and the
                // marker "(elapsed+1)$". The skip past the marker is one digit plus '$' (2) when
                // elapsed is 9 or less, and two digits plus '$' (3) otherwise. For example,
                // elapsed 3 starts after "3$" and elapsed 12 starts after "12$". If either marker
                // is absent, indexOf gives -1 and substring throws.
                drawWrappedText(game.message.substring((game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3)), game.message.indexOf((game.elapsed + 1) + "$")), 140, centerX
                        - 70, (centerY - 110), 0xffffff, 20, 20);

                drawImageRegion(game.imageLoader.loadImage("/image/common/key_box"), (centerX - 50), (((centerY - 63) + 2) - 7), 31, 16, 0, 16);
                drawImageRegion(game.imageLoader.loadImage("/image/common/key_box"), (centerX + 50) - 31, (((centerY - 63) + 2) - 7), 31, 16, 0, 16);
                // Both boxes are first drawn from sheet row y 16. The chosen box is then overdrawn
                // from row y 0, so only one box looks selected.
                drawImageRegion(game.imageLoader.loadImage("/image/common/key_box"), (game.hintShown == 0 ? centerX - 50 : centerX + 50 - 31), (((centerY - 63) + 2) - 7), 31, 16, 0, 0);
                drawImageRegion(game.imageLoader.loadImage("/image/common/key_text_1"), (centerX - 50) + 7, (((centerY - 63) + 4) - 7), 11, 10, 17, 0);
                drawImageRegion(game.imageLoader.loadImage("/image/common/key_text_1"), ((centerX + 50) - 31) + 10, (((centerY - 63) + 4) - 7), 11, 10, 17, 10);
                // The label overlay follows the same selection as the box: the left label uses
                // sheet offset (0, 0) and the right one uses (0, 10).
                drawImageRegion(game.imageLoader.loadImage("/image/common/key_text_1"), (game.hintShown == 0 ? (centerX - 50) + 7 : ((centerX + 50) - 31) + 10), (((centerY - 63) + 4) - 7), 11, (game.hintShown == 0 ? 10 : 10), 0, (game.hintShown == 0 ? 0 : 10));

            }
            else
            {
                // show the key sequence the player has to enter for this step
                if (game.hintShown == 0 || game.hintShown == 1)
                {
                    // scrollOffset is a shared static, so it is saved here and restored after the
                    // key row. Any value above 10 is replaced by -66 for this draw only.
                    int savedScroll = scrollOffset;
                    if (scrollOffset > 10)
                    {
                        scrollOffset = -66;
                    }
                    drawFramedBox(176, 30, 41 + scrollOffset);
                    if (game.actionId == 1)
                    {
                        // The last argument is 18 once inputState has reached this glyph's
                        // position in the sequence, so entered keys are drawn differently from
                        // keys still to press.
                        drawGlyph(3, (centerX - 20), (centerY + 32) + scrollOffset, game.inputState >= 1 ? 18 : 0);
                        drawGlyph(3, (centerX + 2), (centerY + 32) + scrollOffset, game.inputState >= 2 ? 18 : 0);
                    }
                    else if (game.actionId == 3)
                    {
                        drawGlyph(3, (centerX - 32), (centerY + 32) + scrollOffset, game.inputState >= 1 ? 18 : 0);
                        drawGlyph(3, (centerX - 10), (centerY + 32) + scrollOffset, game.inputState >= 2 ? 18 : 0);
                        drawGlyph(4, (centerX + 12), (centerY + 32) + scrollOffset, game.inputState >= 3 ? 18 : 0);
                    }
                    else if (game.actionId == 5)
                    {
                        drawGlyph(4, (centerX - 42) - 10, (centerY + 32) + scrollOffset, game.inputState >= 1 ? 18 : 0);
                        drawGlyph(4, (centerX - 20) - 5, (centerY + 32) + scrollOffset, game.inputState >= 2 ? 18 : 0);
                        drawGlyph(4, (centerX + 2), (centerY + 32) + scrollOffset, game.inputState >= 3 ? 18 : 0);
                        drawGlyph(4, (centerX + 24) + 5, (centerY + 32) + scrollOffset, game.inputState >= 4 ? 18 : 0);
                    }
                    else if (game.actionId == 7)
                    {
                        drawGlyph(4, (centerX - 64) - 10, (centerY + 32) + scrollOffset, game.inputState >= 1 ? 18 : 0);
                        drawGlyph(4, (centerX - 42) - 5, (centerY + 32) + scrollOffset, game.inputState >= 2 ? 18 : 0);
                        drawGlyph(4, (centerX - 20), (centerY + 32) + scrollOffset, game.inputState >= 3 ? 18 : 0);
                        drawGlyph(4, (centerX + 2) + 5, (centerY + 32) + scrollOffset, game.inputState >= 4 ? 18 : 0);
                        drawGlyph(0, (centerX + 24) + 10, (centerY + 32) + scrollOffset, game.inputState >= 5 ? 18 : 0);
                        drawGlyph(3, (centerX + 46) + 5, (centerY + 32) + scrollOffset, game.inputState >= 6 ? 18 : 0);
                    }
                    else if (game.actionId == 9)
                    {
                        drawGlyph(1, (centerX - 20), (centerY + 32) + scrollOffset, game.inputState >= 1 ? 18 : 0);
                        drawGlyph(4, (centerX + 2), (centerY + 32) + scrollOffset, game.inputState >= 2 ? 18 : 0);
                    }
                    else if (game.actionId == 11)
                    {
                        drawGlyph(1, (centerX - 32), (centerY + 32) + scrollOffset, game.inputState >= 1 ? 18 : 0);
                        drawGlyph(1, (centerX - 10), (centerY + 32) + scrollOffset, game.inputState >= 2 ? 18 : 0);
                        drawGlyph(2, (centerX + 12), (centerY + 32) + scrollOffset, game.inputState >= 3 ? 18 : 0);
                    }
                    else if (game.actionId == 13)
                    {
                        graphics.setColor(0xffffaa);
                        graphics.drawString("0\u952e", centerX, (centerY + 32) + scrollOffset, 17);
                    }
                    else if (game.actionId == 18)
                    {
                        drawGlyph(5, (centerX - 10), (centerY + 32) + scrollOffset, game.inputState >= 1 ? 18 : 0);
                    }
                    else if (game.actionId == 20)
                    {
                        drawGlyph(4, (centerX - 32) - 10, (centerY + 32) + scrollOffset, game.inputState >= 1 ? 18 : 0);
                        drawGlyph(4, (centerX - 10) - 5, (centerY + 32) + scrollOffset, game.inputState >= 2 ? 18 : 0);
                        drawGlyph(4, (centerX + 12), (centerY + 32) + scrollOffset, game.inputState >= 3 ? 18 : 0);
                    }
                    else if (game.actionId == 22)
                    {
                        drawGlyph(4, (centerX - 54) - 10, (centerY + 32) + scrollOffset, game.inputState >= 1 ? 18 : 0);
                        drawGlyph(4, (centerX - 32) - 5, (centerY + 32) + scrollOffset, game.inputState >= 2 ? 18 : 0);
                        drawGlyph(4, (centerX - 10), (centerY + 32) + scrollOffset, game.inputState >= 3 ? 18 : 0);
                        drawGlyph(0, (centerX + 12) + 10, (centerY + 32) + scrollOffset, game.inputState >= 4 ? 18 : 0);
                        drawGlyph(3, (centerX + 34) + 5, (centerY + 32) + scrollOffset, game.inputState >= 5 ? 18 : 0);
                    }
                    else if (game.actionId == 24)
                    {
                        // Four consecutive entries starting at game.cooldown are shown. With 12
                        // entries, cooldown must stay between 0 and 8 or the reads go out of
                        // bounds.
                        byte[] pattern = {4, 4, 4, 5, 4, 4, 4, 5, 4, 4, 4, 5};
                        drawGlyph(pattern[game.cooldown], (centerX - 42) - 10, (centerY + 32) + scrollOffset, game.inputState >= 1 ? 18 : 0);
                        drawGlyph(pattern[1 + game.cooldown], (centerX - 20) - 5, (centerY + 32) + scrollOffset, game.inputState >= 2 ? 18 : 0);
                        drawGlyph(pattern[2 + game.cooldown], (centerX + 2), (centerY + 32) + scrollOffset, game.inputState >= 3 ? 18 : 0);
                        drawGlyph(pattern[3 + game.cooldown], (centerX + 24) + 5, (centerY + 32) + scrollOffset, game.inputState >= 4 ? 18 : 0);
                    }
                    else if (game.actionId == 26)
                    {
                        graphics.setColor(0xffffaa);
                        graphics.drawString("#\u952e", centerX, (centerY + 32) + scrollOffset, 17);
                    }
                    else if (game.actionId == 28)
                    {
                        graphics.setColor(0xffffaa);
                        graphics.drawString("3\u952e\u62169\u952e", centerX, (centerY + 32) + scrollOffset, 17);
                    }
                    // Restores the shared offset, so the -66 substitution never leaks to other
                    // code that reads scrollOffset.
                    scrollOffset = savedScroll;
                }
                // Once a step succeeds, hintShown works as a frame counter. It rises by one every
                // frame, the sound plays at 5, the red ring shows from 6, and the step advances
                // when it passes 10.
                if (game.hintShown != 0)
                {
                    if (game.hintShown == 5)
                    {
                        if (game.actionId == 1)
                        {
                            // Only the first key step sets pending to 2. This happens on frame 5
                            // together with the success sound.
                            game.pending = 2;
                        }
                        // Because hintShown is exactly 5 on just one frame, the sound is started
                        // once per step, not every frame.
                        game.playSound("/sound/smeltely_ok.mid", false, 0);
                    }
                    else if (game.hintShown > 5)
                    {
                        graphics.setColor(0xdb0000);
                        // Each drawArc with a 360 start and 360 sweep is a full circle. Stepping
                        // the box inward by one pixel at a time over 22 arcs paints a thick ring
                        // centred 60 pixels above centerY.
                        graphics.drawArc((centerX - 33), ((centerY - 33) - 60), 66, 66, 360, 360);
                        graphics.drawArc((centerX - 33), ((centerY - 32) - 60), 65, 65, 360, 360);
                        graphics.drawArc((centerX - 32), ((centerY - 32) - 60), 64, 64, 360, 360);
                        graphics.drawArc((centerX - 32), ((centerY - 31) - 60), 63, 63, 360, 360);
                        graphics.drawArc((centerX - 31), ((centerY - 31) - 60), 62, 62, 360, 360);
                        graphics.drawArc((centerX - 31), ((centerY - 30) - 60), 61, 61, 360, 360);
                        graphics.drawArc((centerX - 30), ((centerY - 30) - 60), 60, 60, 360, 360);
                        graphics.drawArc((centerX - 30), ((centerY - 29) - 60), 59, 59, 360, 360);
                        graphics.drawArc((centerX - 29), ((centerY - 29) - 60), 58, 58, 360, 360);
                        graphics.drawArc((centerX - 29), ((centerY - 28) - 60), 57, 57, 360, 360);
                        graphics.drawArc((centerX - 28), ((centerY - 28) - 60), 56, 56, 360, 360);
                        graphics.drawArc((centerX - 28), ((centerY - 27) - 60), 55, 55, 360, 360);
                        graphics.drawArc((centerX - 27), ((centerY - 27) - 60), 54, 54, 360, 360);
                        graphics.drawArc((centerX - 27), ((centerY - 26) - 60), 53, 53, 360, 360);
                        graphics.drawArc((centerX - 26), ((centerY - 26) - 60), 52, 52, 360, 360);
                        graphics.drawArc((centerX - 26), ((centerY - 25) - 60), 51, 51, 360, 360);
                        graphics.drawArc((centerX - 25), ((centerY - 25) - 60), 50, 50, 360, 360);
                        graphics.drawArc((centerX - 25), ((centerY - 24) - 60), 49, 49, 360, 360);
                        graphics.drawArc((centerX - 24), ((centerY - 24) - 60), 48, 48, 360, 360);
                        graphics.drawArc((centerX - 24), ((centerY - 23) - 60), 47, 47, 360, 360);
                        graphics.drawArc((centerX - 23), ((centerY - 23) - 60), 46, 46, 360, 360);
                        graphics.drawArc((centerX - 23), ((centerY - 22) - 60), 45, 45, 360, 360);
                    }
                    game.hintShown++;
                    // after the success animation, move on to the next tutorial text
                    if (game.hintShown > 10)
                    {
                        if (game.actionId == 1)
                        {
                            game.message = game.random.loadText("tutorial_1");
                            game.actionId = 2;
                        }
                        else if (game.actionId == 3)
                        {
                            game.message = game.random.loadText("tutorial_2");
                            game.actionId = 4;
                        }
                        else if (game.actionId == 5)
                        {
                            game.message = game.random.loadText("tutorial_3");
                            game.actionId = 6;
                        }
                        else if (game.actionId == 7)
                        {
                            game.message = game.random.loadText("tutorial_4");
                            game.actionId = 8;
                        }
                        else if (game.actionId == 9)
                        {
                            game.message = game.random.loadText("tutorial_5");
                            game.actionId = 10;
                        }
                        else if (game.actionId == 11)
                        {
                            game.message = game.random.loadText("tutorial_6");
                            game.actionId = 12;
                            // Finishing action 11 also sets unlocks[0].
                            GameData.unlocks[0] = 1;
                        }
                        else if (game.actionId == 13)
                        {
                            game.message = game.random.loadText("tutorial_7");
                            game.actionId = 14;
                        }
                        else if (game.actionId == 18)
                        {
                            game.message = game.random.loadText("tutorial_10");
                            game.actionId = 19;
                        }
                        else if (game.actionId == 20)
                        {
                            game.message = game.random.loadText("tutorial_11");
                            game.actionId = 21;
                        }
                        else if (game.actionId == 22)
                        {
                            game.message = game.random.loadText("tutorial_12");
                            game.actionId = 23;
                        }
                        else if (game.actionId == 24)
                        {
                            game.message = game.random.loadText("tutorial_13");
                            game.actionId = 25;
                        }
                        else if (game.actionId == 26)
                        {
                            game.message = game.random.loadText("tutorial_14");
                            game.actionId = 27;
                        }
                        else if (game.actionId == 28)
                        {
                            game.message = game.random.loadText("tutorial_15");
                            game.actionId = 29;
                        }
                        // The scenario number is the two characters just before the last '$',
                        // trimmed. So "...12$" gives 12 and "... 7$" gives 7. The text needs at
                        // least two characters before its last '$', and they must parse as an int,
                        // or this throws.
                        game.scenarioIndex = Integer.parseInt(
                                game.message.substring(game.message.lastIndexOf('$') - 2, game.message.lastIndexOf('$')).trim());
                        // Both counters go back to 0, so the next key step starts with no keys
                        // entered and no success state.
                        game.inputState = 0;
                        game.hintShown = 0;
                    }
                }
            }
        }
        else
        {
            drawFramedBox(156, 105, -80);
            // Same marker slicing as the choice page: the text runs from just past "elapsed$" up
            // to "(elapsed+1)$". Both markers must exist in game.message.
            drawWrappedText(game.message.substring((game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3)), game.message.indexOf((game.elapsed + 1) + "$")), 140, centerX - 70, (centerY - 110), 0xffffff, 20, 20);
            // The continue cursor bobs vertically with game.blinkPhase.
            drawImageRegion(cursorImage, centerX + 64, ((centerY - 53) + game.blinkPhase) + 15, 5, 3, 36, 17);
        }
    }

    /**
     * Draws the map in three passes over the visible window of mode3 rows by offsetX columns. The
     * passes are ground layers, then objects, hero and characters cell by cell, then the top layer
     * and arrows. Because of this order, a later row's objects cover earlier ones and the top
     * layer covers everything.
     */
    void drawWorld()
    {
        int actorBase = 0;

        // Default lift of the character frame above its bubble. A boss uses 10 or 8, alternating
        // with talkPhase.
        int bubbleOffset = 2;

        // Three walk frames per facing: animFrame 1 selects frame 1, animFrame 3 selects frame 2,
        // and anything else selects frame 0. Combined with direction2 * 3, this fills the 12 actor
        // images for four facings.
        if (game.animFrame == 1)
        {
            actorBase = 1;
        }
        else if (game.animFrame == 3)
        {
            actorBase = 2;
        }

        for (int i = 0; i < game.mode3; i++)
        {
            for (int j = 0; j < game.offsetX; j++)
            {
                // Cell centre (anchor 3 is HCENTER|VCENTER) is centerX - 16*cellWidth + 16*j +
                // 8*moveX. For example, cellWidth 5, j 2 and moveX 1 give centerX - 80 + 32 + 8 =
                // centerX - 40. The row offsets add to i and j, so the window plus offset must
                // stay inside the map arrays.
                graphics.drawImage(layerImages[0][game.colorMap[i + GameData.mapRowOffset][j + GameData.mapColOffset]], (centerX - ((16 * game.cellWidth))) + (16 * j) + (game.moveX * 8), (centerY - ((16 * game.cellHeight))) + (16 * i) + (game.fieldAccum * 8), 3);
                // In layer 1, a value of 0 means empty. Layer 0 is drawn for every cell here,
                // including value 0.
                if (game.mapB[i + GameData.mapRowOffset][j + GameData.mapColOffset] != 0)
                {
                    graphics.drawImage(layerImages[1][game.mapB[i + GameData.mapRowOffset][j + GameData.mapColOffset]], (centerX - ((16 * game.cellWidth))) + (16 * j) + (game.moveX * 8), (centerY - ((16 * game.cellHeight))) + (16 * i) + (game.fieldAccum * 8), 3);
                }
            }
        }

        for (int i = 0; i < game.mode3; i++)
        {
            for (int j = 0; j < game.offsetX; j++)
            {
                // Values 1 to 50 are object icons drawn in this pass. Values 51 to 54 are arrow
                // tiles drawn in the last pass.
                if (game.tileMap[i + GameData.mapRowOffset][j + GameData.mapColOffset] > 0 && game.tileMap[i + GameData.mapRowOffset][j + GameData.mapColOffset] <= 50)
                {
                    // Tile 45 is drawn with icon 46 once the flag for the current stage (flags[30
                    // + stage]) is set.
                    if (game.tileMap[i + GameData.mapRowOffset][j + GameData.mapColOffset] == 45 && GameData.flags[30 + GameData.stage] == 1)
                    {
                        // Anchor 33 is HCENTER|BOTTOM, so objects stand on a point 3 pixels below
                        // the cell centre and can extend upward into the row above.
                        graphics.drawImage(iconImages[46], (centerX - ((16 * game.cellWidth))) + (16 * j) + (game.moveX * 8), ((3 + centerY) - ((16 * game.cellHeight))) + (16 * i) + (game.fieldAccum * 8), 33);
                    }
                    else
                    {
                        graphics.drawImage(iconImages[game.tileMap[i + GameData.mapRowOffset][j + GameData.mapColOffset]], (centerX - ((16 * game.cellWidth))) + (16 * j) + (game.moveX * 8), ((3 + centerY) - ((16 * game.cellHeight))) + (16 * i) + (game.fieldAccum * 8), 33);
                    }
                    // A marker is drawn 35 pixels above a usable tile. When cycleLength is 0,
                    // three dots are drawn inside it.
                    if (game.canUseTile(i + GameData.mapRowOffset, j + GameData.mapColOffset))
                    {
                        drawImageRegion(bulletImage, (((centerX - 5) - ((16 * game.cellWidth))) + (16 * j) + (game.moveX * 8)), ((((3 + centerY) - 35) - ((16 * game.cellHeight))) + (16 * i) + (game.fieldAccum * 8)), 12, 13, 0, 0);

                        graphics.setColor(0xffffff);
                        graphics.fillRect((((centerX - 5) - ((16 * game.cellWidth))) + (16 * j) + (game.moveX * 8)) + 4, ((((3 + centerY) - 35) - ((16 * game.cellHeight))) + (16 * i) + (game.fieldAccum * 8)) + 2, 6, 7);
                        if (game.cycleLength == 0)
                        {
                            graphics.setColor(0x0);
                            graphics.drawRect((((centerX - 5) - ((16 * game.cellWidth))) + (16 * j) + (game.moveX * 8)) + 2, ((((3 + centerY) - 35) - ((16 * game.cellHeight))) + (16 * i) + (game.fieldAccum * 8)) + 4, 1, 1);
                            graphics.drawRect((((centerX - 5) - ((16 * game.cellWidth))) + (16 * j) + (game.moveX * 8)) + 5, ((((3 + centerY) - 35) - ((16 * game.cellHeight))) + (16 * i) + (game.fieldAccum * 8)) + 4, 1, 1);
                            graphics.drawRect((((centerX - 5) - ((16 * game.cellWidth))) + (16 * j) + (game.moveX * 8)) + 8, ((((3 + centerY) - 35) - ((16 * game.cellHeight))) + (16 * i) + (game.fieldAccum * 8)) + 4, 1, 1);
                        }
                    }
                }
                // The hero is drawn during the cell loop when it reaches the hero's cell. Objects
                // in lower rows, which come later, therefore overlap it.
                if (i + GameData.mapRowOffset == GameData.heroRow && j + GameData.mapColOffset == GameData.heroCol)
                {
                    graphics.drawImage(actorImages[actorBase + (game.direction2 * 3)], GameData.heroDrawX * 8 + centerX, (5 + centerY) + (GameData.heroDrawY * 8), 33);
                }

                // Only kind-0 entries are drawn, and each one only in the cell its pixel position
                // maps to. This keeps characters in the same row-by-row depth order as objects.
                if (game.canScroll)
                {
                    for (int slot = 0; slot < game.level2.count; slot++)
                    {

                        if (game.level2.kinds[slot] == 0)
                        {
                            int[] tileCoords = game.pixelToTile(game.level2.positions[slot]);
                            if (i + GameData.mapRowOffset == tileCoords[1] && j + GameData.mapColOffset == tileCoords[0])
                            {
                                int[] screenPos = game.screenToWorld(game.level2.positions[slot]);
                                int drawX = screenPos[0];
                                int drawY = screenPos[1] + 5;

                                // Types 0 to 2 use frame pairs (0,1), (2,3) and (4,5), alternating
                                // with talkPhase parity. Type 3 reuses frames 4 and 5 mirrored
                                // (transform 2).
                                switch (game.level2.types[slot])
                                {
                                    case 0:
                                    {
                                        if (game.talkPhase % 2 == 0)
                                        {
                                            if (game.isBoss)
                                            {
                                                bubbleOffset = 10;
                                            }
                                            graphics.drawImage(game.level2.bubbleImage, drawX, drawY, 33);
                                            graphics.drawImage(game.level2.frameImages[0], drawX, drawY - bubbleOffset, 33);
                                        }
                                        else
                                        {
                                            if (game.isBoss)
                                            {
                                                bubbleOffset = 8;
                                            }
                                            graphics.drawImage(game.level2.bubbleImage, drawX, drawY, 33);
                                            graphics.drawImage(game.level2.frameImages[1], drawX, drawY - bubbleOffset, 33);
                                        }
                                        break;
                                    }
                                    case 1:
                                    {
                                        if (game.talkPhase % 2 == 0)
                                        {
                                            if (game.isBoss)
                                            {
                                                bubbleOffset = 10;
                                            }
                                            graphics.drawImage(game.level2.bubbleImage, drawX, drawY, 33);
                                            graphics.drawImage(game.level2.frameImages[2], drawX, drawY - bubbleOffset, 33);
                                        }
                                        else
                                        {
                                            if (game.isBoss)
                                            {
                                                bubbleOffset = 8;
                                            }
                                            graphics.drawImage(game.level2.bubbleImage, drawX, drawY, 33);
                                            graphics.drawImage(game.level2.frameImages[3], drawX, drawY - bubbleOffset, 33);
                                        }
                                        break;
                                    }
                                    case 2:
                                    {
                                        if (game.talkPhase % 2 == 0)
                                        {
                                            if (game.isBoss)
                                            {
                                                bubbleOffset = 10;
                                            }
                                            graphics.drawImage(game.level2.bubbleImage, drawX, drawY, 33);
                                            graphics.drawImage(game.level2.frameImages[4], drawX, drawY - bubbleOffset, 33);
                                        }
                                        else
                                        {
                                            if (game.isBoss)
                                            {
                                                bubbleOffset = 8;
                                            }
                                            graphics.drawImage(game.level2.bubbleImage, drawX, drawY, 33);
                                            graphics.drawImage(game.level2.frameImages[5], drawX, drawY - bubbleOffset, 33);
                                        }
                                        break;
                                    }
                                    case 3:
                                    {
                                        if (game.talkPhase % 2 == 0)
                                        {
                                            if (game.isBoss)
                                            {
                                                bubbleOffset = 10;
                                            }
                                            graphics.drawImage(game.level2.bubbleImage, drawX, drawY, 33);
                                            graphics.drawRegion(game.level2.frameImages[4], 0, 0, game.level2.frameImages[4].getWidth(), game.level2.frameImages[4].getHeight(), 2, drawX, drawY - bubbleOffset, 33);
                                        }
                                        else
                                        {
                                            if (game.isBoss)
                                            {
                                                bubbleOffset = 8;
                                            }
                                            graphics.drawImage(game.level2.bubbleImage, drawX, drawY, 33);
                                            graphics.drawRegion(game.level2.frameImages[5], 0, 0, game.level2.frameImages[5].getWidth(), game.level2.frameImages[5].getHeight(), 2, drawX, drawY - bubbleOffset, 33);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        for (int i = 0; i < game.mode3; i++)
        {
            for (int j = 0; j < game.offsetX; j++)
            {
                // Layer 2 is drawn after all characters, so it covers them. A value of 0 means
                // empty.
                if (game.heightMap[i + GameData.mapRowOffset][j + GameData.mapColOffset] != 0)
                {
                    graphics.drawImage(layerImages[2][game.heightMap[i + GameData.mapRowOffset][j + GameData.mapColOffset]], (centerX - ((16 * game.cellWidth))) + (16 * j) + (game.moveX * 8), (centerY - ((16 * game.cellHeight))) + (16 * i) + (game.fieldAccum * 8), 3);
                }
                byte tile = game.tileMap[i + GameData.mapRowOffset][j + GameData.mapColOffset];
                if (game.isBlockedTile(tile))
                {
                    // Arrows animate by cycleLength * 3 pixels along their direction. Each frame
                    // is 9 pixels wide in the sheet, at x offset (tile - 51) * 9: 51 at 0, 52 at
                    // 9, 53 at 18, 54 at 27.
                    if (tile == 51)
                    {
                        drawImageRegion(arrowImage, ((centerX - 8) + (game.cycleLength * 3)) - ((16 * game.cellWidth)) + (16 * j) + (game.moveX * 8), ((centerY - 12) - ((16 * game.cellHeight))) + (16 * i) + (game.fieldAccum * 8), 9, 9, (tile - 51) * 9, 0);
                    }
                    else if (tile == 52)
                    {
                        drawImageRegion(arrowImage, ((centerX - 4) - ((16 * game.cellWidth))) + (16 * j) + (game.moveX * 8), (((centerY - 16) + (game.cycleLength * 3)) - ((16 * game.cellHeight))) + (16 * i) + (game.fieldAccum * 8), 9, 9, (tile - 51) * 9, 0);
                    }
                    else if (tile == 53)
                    {
                        drawImageRegion(arrowImage, ((((centerX + 8) - 9) - (game.cycleLength * 3)) - ((16 * game.cellWidth))) + (16 * j) + (game.moveX * 8), ((centerY - 12) - ((16 * game.cellHeight))) + (16 * i) + (game.fieldAccum * 8), 9, 9, (tile - 51) * 9, 0);
                    }
                    else if (tile == 54)
                    {
                        drawImageRegion(arrowImage, ((centerX - 4) - ((16 * game.cellWidth))) + (16 * j) + (game.moveX * 8), (((centerY - 9) - (game.cycleLength * 3)) - ((16 * game.cellHeight))) + (16 * i) + (game.fieldAccum * 8), 9, 9, (tile - 51) * 9, 0);
                    }
                }
            }
        }
    }

    /**
     * A static map view without characters. Unlike drawWorld, layer 0 skips value 0 here. Objects
     * are drawn after both ground layers, so they cover layer 2.
     */
    void drawBackground()
    {
        for (int i = 0; i < game.mode3; i++)
        {
            for (int j = 0; j < game.offsetX; j++)
            {
                if (game.colorMap[i + GameData.mapRowOffset][j + GameData.mapColOffset] != 0)
                {
                    graphics.drawImage(layerImages[0][game.colorMap[i + GameData.mapRowOffset][j + GameData.mapColOffset]], (centerX - ((16 * game.cellWidth))) + (16 * j) + (game.moveX * 8), (centerY - ((16 * game.cellHeight))) + (16 * i) + (game.fieldAccum * 8), 3);
                }
                if (game.heightMap[i + GameData.mapRowOffset][j + GameData.mapColOffset] != 0)
                {
                    graphics.drawImage(layerImages[2][game.heightMap[i + GameData.mapRowOffset][j + GameData.mapColOffset]], (centerX - ((16 * game.cellWidth))) + (16 * j) + (game.moveX * 8), (centerY - ((16 * game.cellHeight))) + (16 * i) + (game.fieldAccum * 8), 3);
                }
            }
        }

        for (int i = 0; i < game.mode3; i++)
        {
            for (int j = 0; j < game.offsetX; j++)
            {
                if (game.tileMap[i + GameData.mapRowOffset][j + GameData.mapColOffset] > 0 && game.tileMap[i + GameData.mapRowOffset][j + GameData.mapColOffset] <= 50)
                {
                    graphics.drawImage(iconImages[game.tileMap[i + GameData.mapRowOffset][j + GameData.mapColOffset]], (centerX - ((16 * game.cellWidth))) + (16 * j) + (game.moveX * 8), ((3 + centerY) - ((16 * game.cellHeight))) + (16 * i) + (game.fieldAccum * 8), 33);
                }
            }
        }

        // The exit image is chosen by facing: image 0 when direction2 is 2, image 1 otherwise. It
        // is placed at the hero's draw position.
        graphics.drawImage(exitImages[game.direction2 == 2 ? 0 : 1], GameData.heroDrawX * 8 + centerX, (5 + centerY) + (GameData.heroDrawY * 8), 33);
    }
}
