import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the field map and the scripted event scenes onto graphics. Everything it reads lives in
 * game and in Stage's static fields. The one write is a tileMap cell in chapter 2, event 4.
 */
public class SceneRenderer {

    /**
     * mode starts at 0, which equals DEFAULT_STATE; MODE_PLAY is the only other value named here.
     */
    static final int DEFAULT_STATE = 0;
    static final int MODE_PLAY = 1;

    EnemyAi game;
    Graphics graphics;
    int scrollY;
    int width;
    int height;
    int centerX;
    int centerY;
    Image[] caseImages;
    /**
     * Fixed at 4 entries, so valid indices are 0 to 3.
     */
    Image[] digitImages = new Image[4];
    /**
     * Fixed at 6 entries, so valid indices are 0 to 5.
     */
    Image[] heroPortraits = new Image[6];
    /**
     * Laid out as 4 rows of 3 frames, one row per direction2 value. drawScene reads index frame +
     * direction2 * 3, so direction2 must be 0 to 3 and frame 0 to 2. Example: direction2 2 with
     * frame 1 gives index 7.
     */
    Image[] actorImages = new Image[12];
    /**
     * Indices 0 to 46. tileMap cells and the event code both index this array, so every icon
     * number they use must be below 47.
     */
    Image[] iconImages = new Image[47];
    /**
     * One row per map layer: [0] for colorMap, [1] for mapB, [2] for heightMap. A cell value picks
     * the column, so non-zero values must stay within 1 to 126.
     */
    Image[][] layerImages = new Image[3][127];
    /**
     * Chosen by direction2 != 2 ? 1 : 0, so entry 0 is used only when direction2 is 2.
     */
    Image[] exitImages = new Image[2];
    /**
     * These are not allocated here. backButtonImage and bulletImage must be assigned before
     * drawScene reaches an event that draws them.
     */
    Image cursorImage;
    Image tabImage;
    Image bulletImage;
    Image[] arrowImages2;
    Image[] itemKeys;
    Image[] battleCharImages;
    Image backButtonImage;
    boolean dirty = false;
    int animationTick = 0;
    /**
     * Starts at 0, the same value as DEFAULT_STATE.
     */
    public int mode = 0;

    /**
     * Paints one frame in three passes. First the map layers and tile icons, then the actors,
     * dialogue and captions of the event selected by Stage.chapter and Stage.eventIndex. The map
     * window spans game.mode3 rows and game.offsetX columns, starting at Stage.rowOffset and
     * Stage.colOffset. Every shifted index must fall inside the map arrays. Nothing is cleared
     * first, and cells holding 0 are skipped, so the earlier canvas shows through them.
     */
    void drawScene() {
        // First pass: ground layers 0 and 1 drawn cell by cell, so mapB always covers colorMap
        // within the same cell.
        for (int j = 0; j < game.mode3; j++)
        {
            for (int k = 0; k < game.offsetX; k++)
            {
                // A value of 0 means the cell is empty on this layer. Any other value indexes
                // layerImages[0] directly.
                if (game.colorMap[j + Stage.rowOffset][k + Stage.colOffset] != 0)
                {
                    // Cells are 16 px wide. The grid starts 16 * cellWidth px left of centerX, and
                    // each unit of moveX shifts it 8 px. Example: centerX 120, cellWidth 7, k 2,
                    // moveX 1 gives 120 - 112 + 32 + 8 = 48. y is built the same way from centerY,
                    // cellHeight, the row and fieldAccum. Anchor 3 is HCENTER | VCENTER, so the
                    // point is the cell's centre.
                    graphics.drawImage(layerImages[0][game.colorMap[j + Stage.rowOffset][k + Stage.colOffset]], centerX + -(16 * game.cellWidth) + 16 * k + game.moveX * 8,
                            (centerY + -(16 * game.cellHeight)) + 16 * j + game.fieldAccum * 8, 3);
                }
                if (game.mapB[j + Stage.rowOffset][k + Stage.colOffset] != 0)
                {
                    graphics.drawImage(layerImages[1][game.mapB[j + Stage.rowOffset][k + Stage.colOffset]], centerX + -(16 * game.cellWidth) + 16 * k + game.moveX * 8,
                            (centerY + -(16 * game.cellHeight)) + 16 * j + game.fieldAccum * 8, 3);
                }
            }

        }

        // Second pass, run only after every ground cell is down: tile icons. Icons are anchored at
        // the bottom and can reach above their own cell. Drawn inside the ground loop, the next
        // row's ground would paint over them. Rows go top to bottom, so a lower icon overlaps the
        // one above it.
        for (int l = 0; l < game.mode3; l++)
        {
            for (int k = 0; k < game.offsetX; k++)
            {
                // Only values 1 to 50 are drawn; 0 and negative values are skipped.
                if (game.tileMap[l + Stage.rowOffset][k + Stage.colOffset] > 0 && game.tileMap[l + Stage.rowOffset][k + Stage.colOffset] <= 50)
                {
                	// Anchor 33 is HCENTER | BOTTOM. The icon's bottom edge sits 3 px below the
                	// cell centre, which is 5 px above the cell's own bottom edge. Taller icons
                	// therefore rise into the row above.
                	graphics.drawImage(iconImages[game.tileMap[l + Stage.rowOffset][k + Stage.colOffset]], centerX + -(16 * game.cellWidth) + 16 * k + game.moveX * 8,
                            (((centerY + 3) + -(16 * game.cellHeight)) + 16 * l + game.fieldAccum * 8), 33);
                }
            }

        }

        // Third pass, drawn last: layer 2 from heightMap covers the ground and every icon,
        // including icons rising from the row below.
        for (int row = 0; row < game.mode3; row++)
        {
            for (int k = 0; k < game.offsetX; k++)
            {
                if (game.heightMap[row + Stage.rowOffset][k + Stage.colOffset] != 0)
                {
                    graphics.drawImage(layerImages[2][game.heightMap[row + Stage.rowOffset][k + Stage.colOffset]], centerX + -(16 * game.cellWidth) + 16 * k + game.moveX * 8,
                            (centerY + -(16 * game.cellHeight)) + 16 * row + game.fieldAccum * 8, 3);
                }
            }

        }

        // Each event draws its actors; the dialogue line shown is the text after "<elapsed>$" up to "<elapsed + 1>$" in the message.
        switch (Stage.chapter)
        {
        // Chapter 0. Each event ends with break once drawn, so at most one event is painted per
        // frame.
        case 0:
            if (Stage.eventIndex == 0)
            {
                // The first step of the opening event is a title card. The map already drawn is
                // blanked with black, and a white caption is centred on centerX with its top at
                // centerY (anchor 17 is HCENTER | TOP). The break leaves the chapter switch, so no
                // actor or dialogue appears on this step.
                if (game.elapsed == 0)
                {
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, width, height);
                    graphics.setColor(0xffffff);
                    graphics.drawString("\u6D77\u4F26\u7701...", centerX, centerY, 17);
                    // Anchor 33 puts the button's bottom edge on the last pixel row, height - 1,
                    // centred on centerX.
                    graphics.drawImage(backButtonImage, centerX, height - 1, 33);
                    break;
                }
                // Actors use anchor 33 (HCENTER | BOTTOM) at centerX + actorOffsetX * 8 and
                // centerY + 5 + actorOffsetY * 8, so the offsets move them in 8 px steps. Example:
                // actorOffsetX -2 and actorOffsetY 1 put the feet at centerX - 16, centerY + 13.
                graphics.drawImage(actorImages[0], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                // The line for step n is the text between the marker "n$" and the marker "(n+1)$".
                // The start skips the marker: 2 characters while n is at most 9, 3 for 10 to 99,
                // so elapsed must stay below 100. Example: for message "0$Hi1$Go2$" and elapsed 1,
                // "1$" is at 4, the text starts at 6, "2$" is at 8, and the result is "Go".
                // Markers must appear in ascending order, so the first match of "1$" is the real
                // one and not the tail of "11$". A "(n+1)$" marker must follow the last line
                // shown. Otherwise indexOf returns -1 and substring throws
                // StringIndexOutOfBoundsException.
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;
            }
            if (Stage.eventIndex == 1)
            {
                // walking animation frame
                int frame = 0;
                // animFrame 1 picks frame 1, animFrame 3 picks frame 2, and any other value the
                // standing frame 0. An animFrame cycling 0 to 3 therefore shows frames 0, 1, 0, 2.
                if (game.animFrame == 1)
                {
                    frame = 1;
                } else
                if (game.animFrame == 3)
                {
                    frame = 2;
                }

                // Walking steps draw only the moving actor: no header bar and no dialogue.
                graphics.drawImage(actorImages[frame + game.direction2 * 3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                break;
            }
            if (Stage.eventIndex == 2)
            {
                // Index 3 is frame 0 of the direction2 = 1 row. Likewise 0, 6 and 9 are frame 0 of
                // rows 0, 2 and 3.
                graphics.drawImage(actorImages[3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;
            }
            if (Stage.eventIndex == 3)
            {
                // Steps 0 to 6 use sprite 3; later steps use sprite 0.
                graphics.drawImage(actorImages[game.elapsed <= 6 ? 3 : 0], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
            }
            break;

        // Chapter 1. Events with dialogue draw props first, then the actor, then the header bar
        // and the current line, so the text always ends up on top.
        case 1:
            if (Stage.eventIndex == 0)
            {
                graphics.drawImage(actorImages[0], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;
            }
            if (Stage.eventIndex == 1)
            {
                int frame = 0;
                if (game.animFrame == 1)
                {
                    frame = 1;
                } else
                if (game.animFrame == 3)
                {
                    frame = 2;
                }

                graphics.drawImage(actorImages[frame + game.direction2 * 3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                break;
            }
            if (Stage.eventIndex == 2)
            {
                // Props share the actor's bottom line and sit whole cells to its side (32 px here,
                // 16 px in the next events), so they move with actorOffsetX and actorOffsetY.
                // Drawing the prop before the actor lets the actor overlap it.
                graphics.drawImage(iconImages[29], (centerX + 32) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[9], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;
            }
            if (Stage.eventIndex == 3)
            {
                graphics.drawImage(iconImages[29], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[9], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;
            }
            if (Stage.eventIndex == 4)
            {
                graphics.drawImage(iconImages[28], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;
            }
            if (Stage.eventIndex == 5)
            {
                graphics.drawImage(actorImages[3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                // Drawn after the actor so the region lands above it: 3 px left of and 43 px above
                // the actor's bottom-centre point.
                drawImageRegion(bulletImage, (centerX + Stage.actorOffsetX * 8) - 3, ((centerY + 5) + Stage.actorOffsetY * 8) - 43, 12, 13, 12, 0);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;
            }
            if (Stage.eventIndex == 6)
            {
                int frame = 0;
                if (game.animFrame == 1)
                {
                    frame = 1;
                } else
                if (game.animFrame == 3)
                {
                    frame = 2;
                }
                graphics.drawImage(actorImages[frame + game.direction2 * 3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                break;
            }
            if (Stage.eventIndex == 7)
            {
                graphics.drawImage(actorImages[3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;
            }
            if (Stage.eventIndex == 8)
            {
                int frame = 0;
                if (game.animFrame == 1)
                {
                    frame = 1;
                } else
                if (game.animFrame == 3)
                {
                    frame = 2;
                }
                graphics.drawImage(actorImages[frame + game.direction2 * 3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                break;
            }
            if (Stage.eventIndex == 9)
            {
                // These props follow the map grid, not just the actor. y adds (7 - Stage.eventRow)
                // * 16 and fieldAccum * 8 like the tile rows, plus actorOffsetY * 8. With eventRow
                // 7 and both offsets 0, the bottom lands at centerY - 45. Each unit eventRow falls
                // below 7 lowers it by 16 px.
                graphics.drawImage(iconImages[22], centerX + Stage.actorOffsetX * 8, ((centerY + 3) + -48 + (7 - Stage.eventRow) * 16 + game.fieldAccum * 8) + Stage.actorOffsetY * 8, 33);
                // Only when elapsed equals game.scenarioIndex - 1 does the lower prop switch from
                // icon 27 to icon 29.
                if (game.elapsed == game.scenarioIndex - 1)
                {
                    graphics.drawImage(iconImages[29], (centerX + 16) + Stage.actorOffsetX * 8, (((centerY + 3) + -48 + 16 + (7 - Stage.eventRow) * 16 + game.fieldAccum * 8) + Stage.actorOffsetY * 8), 33);
                } else
                {
                    graphics.drawImage(iconImages[27], (centerX + 16) + Stage.actorOffsetX * 8, (((centerY + 3) + -48 + 16 + (7 - Stage.eventRow) * 16 + game.fieldAccum * 8) + Stage.actorOffsetY * 8), 33);
                }
                graphics.drawImage(actorImages[3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;
            }
            if (Stage.eventIndex == 10)
            {
                graphics.drawImage(iconImages[22], centerX + Stage.actorOffsetX * 8, ((centerY + 3) + -48 + (7 - Stage.eventRow) * 16 + game.fieldAccum * 8) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[30], (centerX + 16) + Stage.actorOffsetX * 8, (((centerY + 3) + -48 + 16 + (7 - Stage.eventRow) * 16 + game.fieldAccum * 8) + Stage.actorOffsetY * 8), 33);
                graphics.drawImage(actorImages[9], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                // The monster appears from step 1 on. It uses anchor 20 (TOP | LEFT) and ignores
                // actorOffsetX, so its left edge stays at centerX + 30 while its y follows
                // actorOffsetY.
                if (game.elapsed != 0)
                {
                    graphics.drawImage(game.imageLoader.loadPackedImage("/image/monster/mon_8", 0), centerX + 30, (centerY + -5) + Stage.actorOffsetY * 8, 20);
                }
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;
            }
            if (Stage.eventIndex == 11)
            {
                graphics.drawImage(iconImages[22], centerX + Stage.actorOffsetX * 8, ((centerY + 3) + -48 + (7 - Stage.eventRow) * 16 + game.fieldAccum * 8) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[27], (centerX + 16) + Stage.actorOffsetX * 8, (((centerY + 3) + -48 + 16 + (7 - Stage.eventRow) * 16 + game.fieldAccum * 8) + Stage.actorOffsetY * 8), 33);
                graphics.drawImage(actorImages[3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;
            }
            if (Stage.eventIndex == 12)
            {
                // Steps 0 to 2 and steps 3 onward draw the same icon 22, with the lower prop
                // changing from 29 to 27. From step 3 on, both are placed one cell (16 px) lower.
                if (game.elapsed < 3)
                {
                    graphics.drawImage(iconImages[22], centerX + Stage.actorOffsetX * 8, ((centerY + 3) + -48 + (7 - Stage.eventRow) * 16 + game.fieldAccum * 8) + Stage.actorOffsetY * 8, 33);
                    graphics.drawImage(iconImages[29], (centerX + 16) + Stage.actorOffsetX * 8, (((centerY + 3) + -48 + 16 + (7 - Stage.eventRow) * 16 + game.fieldAccum * 8) + Stage.actorOffsetY * 8), 33);
                } else
                if (game.elapsed >= 3)
                {
                    graphics.drawImage(iconImages[22], centerX + Stage.actorOffsetX * 8, ((centerY + 3) + -48 + 16 + (7 - Stage.eventRow) * 16 + game.fieldAccum * 8) + Stage.actorOffsetY * 8, 33);
                    graphics.drawImage(iconImages[27], (centerX + 16) + Stage.actorOffsetX * 8, ((centerY + 3) + -48 + 16 + 16 + (7 - Stage.eventRow) * 16 + game.fieldAccum * 8) + Stage.actorOffsetY * 8, 33);
                }
                // This event shows no header bar or dialogue, only the props and the actor.
                graphics.drawImage(actorImages[3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                break;
            }
            if (Stage.eventIndex == 13)
            {
                graphics.drawImage(iconImages[22], centerX + Stage.actorOffsetX * 8, ((centerY + 3) + -48 + 16 + (7 - Stage.eventRow) * 16 + game.fieldAccum * 8) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[27], (centerX + 16) + Stage.actorOffsetX * 8, (((centerY + 3) + -48 + 16 + 16 + (7 - Stage.eventRow) * 16 + game.fieldAccum * 8) + Stage.actorOffsetY * 8), 33);
                graphics.drawImage(actorImages[3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;
            }
            if (Stage.eventIndex == 14)
            {
                graphics.drawImage(iconImages[25], centerX + Stage.actorOffsetX * 8, ((centerY + 3) + -48 + 16 + (7 - Stage.eventRow) * 16 + game.fieldAccum * 8) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[29], (centerX + 16) + Stage.actorOffsetX * 8, (((centerY + 3) + -48 + 16 + 16 + (7 - Stage.eventRow) * 16 + game.fieldAccum * 8) + Stage.actorOffsetY * 8), 33);
                graphics.drawImage(actorImages[3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;
            }
            if (Stage.eventIndex == 15)
            {
                graphics.drawImage(iconImages[29], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[9], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
            }
            break;

        // Chapter 2 switches on Stage.eventIndex. Each break inside leaves only that inner switch;
        // the break after it leaves the chapter switch.
        case 2:
            switch (Stage.eventIndex)
            {
            case 0:
                graphics.drawImage(iconImages[28], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 1:
                // direction2 picks the actor's row, drawing frame 0 of it, and the prop 27 +
                // direction2. With direction2 from 0 to 3, the prop index runs 27 to 30.
                graphics.drawImage(actorImages[game.direction2 * 3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[27 + game.direction2], centerX + Stage.actorOffsetX * 8, (centerY + 5 + 16) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 2:
                graphics.drawImage(iconImages[29], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[9], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 3:
                graphics.drawImage(iconImages[29], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[0], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 4:
                graphics.drawImage(iconImages[27], (centerX + 8) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[0], (centerX + -8) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                if (game.elapsed > 2)
                {
                    // This writes to the map while drawing: from step 3 on, cell [15][3] is set to
                    // icon 32 on every frame. The icon pass has already run for this frame, so the
                    // icon first shows on the next frame. Nothing in drawScene restores the old
                    // value, so the cell keeps 32 after the event ends.
                    game.tileMap[15][3] = 32;
                }
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 5:
                // Icon 33 stands two cells right of the actor only for steps 0 to 2.
                if (game.elapsed < 3)
                {
                    graphics.drawImage(iconImages[33], (centerX + 32) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                }
                graphics.drawImage(iconImages[30], centerX + Stage.actorOffsetX * 8, ((centerY + 5) + -16) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[9], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 6:
                // Step 8, steps 9 and 10, step 11 and step 12 each pair their own prop with an
                // actor sprite. Every other step falls back to prop 28 with sprite 3.
                if (game.elapsed == 8)
                {
                    graphics.drawImage(iconImages[28], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                    graphics.drawImage(actorImages[9], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                } else
                if (game.elapsed == 9 || game.elapsed == 10)
                {
                    graphics.drawImage(iconImages[29], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                    graphics.drawImage(actorImages[9], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                } else
                if (game.elapsed == 11)
                {
                    graphics.drawImage(iconImages[29], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                    graphics.drawImage(actorImages[0], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                } else
                if (game.elapsed == 12)
                {
                    graphics.drawImage(iconImages[27], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                    graphics.drawImage(actorImages[0], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                } else
                {
                    graphics.drawImage(iconImages[28], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                    graphics.drawImage(actorImages[3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                }
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 7:
                graphics.drawImage(iconImages[27 + game.direction2], centerX + Stage.actorOffsetX * 8, ((centerY + 5) + -16) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[game.direction2 * 3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 8:
                if (game.elapsed == 9 || game.elapsed == 10)
                {
                    // Shown only on steps 9 and 10. The monster's x is fixed at centerX + 48 with
                    // no actorOffsetX, while its y follows actorOffsetY. The actor and its prop
                    // sit two cells left of centre.
                    graphics.drawImage(game.imageLoader.loadPackedImage("/image/monster/mon_9", 4), (centerX + 32) + 16, (centerY + 10) + Stage.actorOffsetY * 8, 33);
                    graphics.drawImage(actorImages[9], (centerX + -32) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                    graphics.drawImage(iconImages[30], (centerX + -32) + Stage.actorOffsetX * 8, ((centerY + 5) + 16) + Stage.actorOffsetY * 8, 33);
                }
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 9:
                // Step 0 shows mon_9 and step 3 onward shows mon_11; steps 1 and 2 show no
                // monster.
                if (game.elapsed < 1)
                {
                    graphics.drawImage(game.imageLoader.loadPackedImage("/image/monster/mon_9", 4), (centerX + 32) + 16, (centerY + 10) + Stage.actorOffsetY * 8, 33);
                } else
                if (game.elapsed > 2)
                {
                    graphics.drawImage(game.imageLoader.loadPackedImage("/image/monster/mon_11", 4), (centerX + 32) + 16, (centerY + 10) + Stage.actorOffsetY * 8, 33);
                }
                graphics.drawImage(actorImages[9], (centerX + -32) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[30], (centerX + -32) + Stage.actorOffsetX * 8, ((centerY + 5) + 16) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 10:
                // Step 0 shows mon_11 and step 2 onward shows mon_12; step 1 shows none.
                if (game.elapsed < 1)
                {
                    graphics.drawImage(game.imageLoader.loadPackedImage("/image/monster/mon_11", 4), (centerX + 32) + 16, (centerY + 10) + Stage.actorOffsetY * 8, 33);
                } else
                if (game.elapsed > 1)
                {
                    graphics.drawImage(game.imageLoader.loadPackedImage("/image/monster/mon_12", 3), (centerX + 32) + 16, (centerY + 10) + Stage.actorOffsetY * 8, 33);
                }
                graphics.drawImage(actorImages[9], (centerX + -32) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[30], (centerX + -32) + Stage.actorOffsetX * 8, ((centerY + 5) + 16) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 11:
                graphics.drawImage(actorImages[0], (centerX + -16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[27], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 12:
                // Caption card on step 0. The break leaves the event switch before the actor and
                // dialogue are drawn.
                if (game.elapsed == 0)
                {
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, width, height);
                    graphics.setColor(0xffffff);
                    graphics.drawString("\u90A3\u5929\u665A\u4E0A...", centerX, centerY, 17);
                    break;
                }
                graphics.drawImage(actorImages[0], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                // Only step 2 draws the region over the actor, using the 0, 0 variant rather than
                // the 12, 0 variant used by events 15 and 5.
                if (game.elapsed == 2)
                {
                    drawImageRegion(bulletImage, (centerX + Stage.actorOffsetX * 8) - 3, ((centerY + 5) + Stage.actorOffsetY * 8) - 43, 12, 13, 0, 0);
                }
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 13:
            {
                int frame = 0;
                if (game.animFrame == 1)
                {
                    frame = 1;
                } else
                if (game.animFrame == 3)
                {
                    frame = 2;
                }
                graphics.drawImage(actorImages[frame + game.direction2 * 3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                break;
            }

            case 14:
                graphics.drawImage(actorImages[3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 15:
                graphics.drawImage(actorImages[game.direction2 * 3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawImageRegion(bulletImage, (centerX + Stage.actorOffsetX * 8) - 3, ((centerY + 5) + Stage.actorOffsetY * 8) - 43, 12, 13, 12, 0);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 16:
            {
                int frame = 0;
                if (game.animFrame == 1)
                {
                    frame = 1;
                } else
                if (game.animFrame == 3)
                {
                    frame = 2;
                }
                graphics.drawImage(actorImages[frame + game.direction2 * 3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                break;
            }

            case 17:
                if (game.elapsed < 3)
                {
                    graphics.drawImage(iconImages[36], centerX + Stage.actorOffsetX * 8, ((centerY + 5) + -16) + Stage.actorOffsetY * 8, 33);
                } else
                {
                    graphics.drawImage(iconImages[31], centerX + Stage.actorOffsetX * 8, ((centerY + 5) + -16) + Stage.actorOffsetY * 8, 33);
                }
                graphics.drawImage(actorImages[game.direction2 * 3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 18:
            {
                int frame = 0;
                if (game.animFrame == 1)
                {
                    frame = 1;
                } else
                if (game.animFrame == 3)
                {
                    frame = 2;
                }
                graphics.drawImage(actorImages[frame + game.direction2 * 3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                break;
            }

            case 19:
                graphics.drawImage(actorImages[game.direction2 * 3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[31 + game.direction2], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                if (game.elapsed == 1)
                {
                    drawImageRegion(bulletImage, (centerX + Stage.actorOffsetX * 8) - 3, (((centerY + 5) + -32) + Stage.actorOffsetY * 8) - 43, 12, 13, 0, 0);
                }
                if (game.elapsed == 5)
                {
                    graphics.drawImage(game.imageLoader.loadPackedImage("/image/monster/mon_9", 4), centerX + 25, (centerY + -35) + Stage.actorOffsetY * 8, 20);
                }
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 20:
                graphics.drawImage(actorImages[game.direction2 * 3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[31 + game.direction2], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 21:
                if (game.elapsed < 3)
                {
                    if (game.elapsed == 0)
                    {
                        graphics.drawImage(iconImages[12], centerX + Stage.actorOffsetX * 8, ((centerY + 5) + -32) + Stage.actorOffsetY * 8, 33);
                    }
                    graphics.drawImage(iconImages[35], (centerX + 16) + Stage.actorOffsetX * 8, ((centerY + 5) + -32) + Stage.actorOffsetY * 8, 33);
                } else
                {
                    graphics.drawImage(iconImages[27], (centerX + 16) + Stage.actorOffsetX * 8, ((centerY + 5) + -32) + Stage.actorOffsetY * 8, 33);
                }
                graphics.drawImage(actorImages[game.direction2 * 3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[31 + game.direction2], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            // Label order does not matter in a Java switch. Event 22, and any event above 25,
            // lands here and draws only the map.
            default:
                break;

            case 23:
                graphics.drawImage(iconImages[34], (centerX + -32) + Stage.actorOffsetX * 8, ((centerY + 5) + -16) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[30], (centerX + -32) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[6], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 24:
                // Step 3 is a caption card over a black screen; the other steps draw the scene.
                if (game.elapsed == 3)
                {
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, width, height);
                    graphics.setColor(0xffffff);
                    graphics.drawString("\u8FC7\u4E00\u4F1A...", centerX, centerY, 17);
                    break;
                }
                graphics.drawImage(iconImages[32], (centerX + -16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[28], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 25:
                // Steps 0 to 13 draw props 32 and 28 with sprite 3. Steps 14 and 15 swap the left
                // prop to 31 and the sprite to 0. Step 16 drops the left prop. Step 17 and later
                // keep only prop 28 with sprite 3.
                if (game.elapsed < 14)
                {
                    graphics.drawImage(iconImages[32], (centerX + -16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                    graphics.drawImage(iconImages[28], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                    graphics.drawImage(actorImages[3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                } else
                if (game.elapsed == 14 || game.elapsed == 15)
                {
                    graphics.drawImage(iconImages[31], (centerX + -16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                    graphics.drawImage(iconImages[28], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                    graphics.drawImage(actorImages[0], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                } else
                if (game.elapsed == 16)
                {
                    graphics.drawImage(iconImages[28], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                    graphics.drawImage(actorImages[0], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                } else
                {
                    graphics.drawImage(iconImages[28], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                    graphics.drawImage(actorImages[3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                }
                // On step 13 the region sits over the left prop, 16 px left of the actor, with the
                // same 3 px and 43 px offsets.
                if (game.elapsed == 13)
                {
                    drawImageRegion(bulletImage, ((centerX + -16) + Stage.actorOffsetX * 8) - 3, ((centerY + 5) + Stage.actorOffsetY * 8) - 43, 12, 13, 0, 0);
                }
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;
            }
            break;

        case 3:
            switch (Stage.eventIndex)
            {
            case 0:
                // The prop two cells below the actor (32 px) is icon 31 on step 0 and icon 32
                // afterwards.
                if (game.elapsed < 1)
                {
                    graphics.drawImage(iconImages[31], centerX + Stage.actorOffsetX * 8, (centerY + 5) + 32 + Stage.actorOffsetY * 8, 33);
                } else
                {
                    graphics.drawImage(iconImages[32], centerX + Stage.actorOffsetX * 8, (centerY + 5) + 32 + Stage.actorOffsetY * 8, 33);
                }
                graphics.drawImage(iconImages[27], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[game.direction2 * 3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 1:
                graphics.drawImage(iconImages[31], (centerX + -16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[29], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[game.direction2 * 3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 2:
                if (game.elapsed < 3)
                {
                    // Icon 36 is shown for steps 0 to 2, then icon 31 takes the same place.
                    graphics.drawImage(iconImages[36], (centerX + -16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                } else
                {
                    graphics.drawImage(iconImages[31], (centerX + -16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                }
                graphics.drawImage(iconImages[29], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[game.direction2 * 3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 3:
                // An exitImages entry is drawn in the actor's place; entry 0 is used only when
                // direction2 is 2.
                graphics.drawImage(exitImages[game.direction2 != 2 ? 1 : 0], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                if (game.elapsed == 5)
                {
                    drawImageRegion(bulletImage, (centerX + Stage.actorOffsetX * 8) - 3, ((centerY + 5) + Stage.actorOffsetY * 8) - 43, 12, 13, 0, 0);
                }
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 4:
                graphics.drawImage(exitImages[game.direction2 != 2 ? 1 : 0], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 5:
                graphics.drawImage(exitImages[game.direction2 != 2 ? 1 : 0], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 6:
                graphics.drawImage(exitImages[game.direction2 != 2 ? 1 : 0], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 7:
                graphics.drawImage(actorImages[game.direction2 * 3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 8:
            {
                int frame = 0;
                if (game.animFrame == 1)
                {
                    frame = 1;
                } else
                if (game.animFrame == 3)
                {
                    frame = 2;
                }
                graphics.drawImage(actorImages[frame + game.direction2 * 3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                break;
            }

            case 9:
                graphics.drawImage(iconImages[32], (centerX + -16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[28], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 10:
                // For steps 0 to 3 the monster blinks, drawn only on even steps 0 and 2. From step
                // 4 it stays. Anchor 36 is BOTTOM | LEFT, so centerX + 20 is its left edge.
                if (game.elapsed < 4)
                {
                    if (game.elapsed % 2 == 0)
                    {
                        graphics.drawImage(game.imageLoader.loadPackedImage("/image/monster/mon_16", 4), centerX + 20, (centerY + -35) + Stage.actorOffsetY * 8, 36);
                    }
                } else
                {
                    graphics.drawImage(game.imageLoader.loadPackedImage("/image/monster/mon_16", 4), centerX + 20, (centerY + -35) + Stage.actorOffsetY * 8, 36);
                }
                graphics.drawImage(iconImages[32], (centerX + -16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[28], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                // This event draws no header bar or dialogue.
                break;

            case 11:
                graphics.drawImage(game.imageLoader.loadPackedImage("/image/monster/mon_16", 4), centerX + 20, (centerY + -35) + Stage.actorOffsetY * 8, 36);
                graphics.drawImage(iconImages[32], (centerX + -16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[28], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 12:
                graphics.drawImage(iconImages[32], (centerX + -16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[28], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 13:
            {
                int frame = 0;
                if (game.animFrame == 1)
                {
                    frame = 1;
                } else
                if (game.animFrame == 3)
                {
                    frame = 2;
                }
                graphics.drawImage(actorImages[frame + game.direction2 * 3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                break;
            }

            case 14:
                // Icon 24, three cells above the actor, appears from step 3 on.
                if (game.elapsed >= 3)
                {
                    graphics.drawImage(iconImages[24], centerX + Stage.actorOffsetX * 8, ((centerY + 5) + -48) + Stage.actorOffsetY * 8, 33);
                }
                graphics.drawImage(iconImages[32], (centerX + -16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[28], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                // Step 2 draws the region three times: over the actor and over the props 16 px to
                // either side.
                if (game.elapsed == 2)
                {
                    drawImageRegion(bulletImage, ((centerX + -16) + Stage.actorOffsetX * 8) - 3, ((centerY + 5) + Stage.actorOffsetY * 8) - 43, 12, 13, 0, 0);
                    drawImageRegion(bulletImage, ((centerX + 16) + Stage.actorOffsetX * 8) - 3, ((centerY + 5) + Stage.actorOffsetY * 8) - 43, 12, 13, 0, 0);
                    drawImageRegion(bulletImage, (centerX + Stage.actorOffsetX * 8) - 3, ((centerY + 5) + Stage.actorOffsetY * 8) - 43, 12, 13, 0, 0);
                }
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 15:
                // From step 15 on, icon 24 and the right prop are no longer drawn.
                if (game.elapsed < 15)
                {
                    graphics.drawImage(iconImages[24], centerX + Stage.actorOffsetX * 8, ((centerY + 5) + -48) + Stage.actorOffsetY * 8, 33);
                    graphics.drawImage(iconImages[32], (centerX + -16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                    graphics.drawImage(iconImages[28], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                    graphics.drawImage(actorImages[3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                } else
                {
                    graphics.drawImage(iconImages[32], (centerX + -16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                    graphics.drawImage(actorImages[3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                }
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;
            }
            break;

        case 4:
            switch (Stage.eventIndex)
            {
            case 0:
                graphics.drawImage(actorImages[game.direction2 * 3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawImageRegion(bulletImage, (centerX + Stage.actorOffsetX * 8) - 3, ((centerY + 5) + Stage.actorOffsetY * 8) - 43, 12, 13, 12, 0);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 1:
            {
                int frame = 0;
                if (game.animFrame == 1)
                {
                    frame = 1;
                } else
                if (game.animFrame == 3)
                {
                    frame = 2;
                }
                graphics.drawImage(actorImages[frame + game.direction2 * 3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                break;
            }

            case 2:
                graphics.drawImage(actorImages[game.direction2 * 3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[33], centerX + Stage.actorOffsetX * 8, (centerY + 5 + 16) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 3:
                // Caption card on step 0. Step 1 then draws sprite 3, and step 2 onward draws
                // sprite 0.
                if (game.elapsed == 0)
                {
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, width, height);
                    graphics.setColor(0xffffff);
                    graphics.drawString("\u7B2C\u4E8C\u5929\u65E9\u4E0A...", centerX, centerY, 17);
                    break;
                }
                if (game.elapsed < 2)
                {
                    graphics.drawImage(actorImages[3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                } else
                {
                    graphics.drawImage(actorImages[0], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                }
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 4:
            {
                int frame = 0;
                if (game.animFrame == 1)
                {
                    frame = 1;
                } else
                if (game.animFrame == 3)
                {
                    frame = 2;
                }
                graphics.drawImage(actorImages[frame + game.direction2 * 3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                break;
            }

            case 5:
                graphics.drawImage(actorImages[game.direction2 * 3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 6:
                // Step 14 is a caption card. On the other steps icon 21 stands two cells above,
                // and the actor is drawn only for steps 0 to 11.
                if (game.elapsed == 14)
                {
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, width, height);
                    graphics.setColor(0xffffff);
                    graphics.drawString("\u5357\u68A6\u5BAB...", centerX, centerY, 17);
                    break;
                }
                graphics.drawImage(iconImages[21], centerX + Stage.actorOffsetX * 8, ((centerY + 5) + -32) + Stage.actorOffsetY * 8, 33);
                if (game.elapsed < 12)
                {
                    graphics.drawImage(actorImages[3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                }
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 7:
                // Step 0 shows icon 44 in the actor's place; from step 1 the actor sprite is
                // drawn.
                if (game.elapsed < 1)
                {
                    graphics.drawImage(iconImages[44], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                } else
                {
                    graphics.drawImage(actorImages[3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                }
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 8:
            {
                int frame = 0;
                if (game.animFrame == 1)
                {
                    frame = 1;
                } else
                if (game.animFrame == 3)
                {
                    frame = 2;
                }
                graphics.drawImage(actorImages[frame + game.direction2 * 3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                break;
            }

            case 9:
                graphics.drawImage(actorImages[3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;
            }
            break;

        case 5:
            switch (Stage.eventIndex)
            {
            case 0:
                graphics.drawImage(iconImages[27], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[game.direction2 * 3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                // Step 2 draws the region over both the prop and the actor.
                if (game.elapsed == 2)
                {
                    drawImageRegion(bulletImage, ((centerX + 16) + Stage.actorOffsetX * 8) - 3, ((centerY + 5) + Stage.actorOffsetY * 8) - 43, 12, 13, 0, 0);
                    drawImageRegion(bulletImage, (centerX + Stage.actorOffsetX * 8) - 3, ((centerY + 5) + Stage.actorOffsetY * 8) - 43, 12, 13, 0, 0);
                }
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 1:
            {
                int frame = 0;
                if (game.animFrame == 1)
                {
                    frame = 1;
                } else
                if (game.animFrame == 3)
                {
                    frame = 2;
                }
                graphics.drawImage(actorImages[frame + game.direction2 * 3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                break;
            }

            case 2:
                graphics.drawImage(iconImages[19], (centerX + 16) + Stage.actorOffsetX * 8, ((centerY + 5) + -32) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                // The left prop is icon 30 only on step 9 and icon 28 otherwise. The right prop
                // changes from 32 to 33 at step 5.
                if (game.elapsed == 9)
                {
                    graphics.drawImage(iconImages[30], (centerX + -16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                } else
                {
                    graphics.drawImage(iconImages[28], (centerX + -16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                }
                if (game.elapsed < 5)
                {
                    graphics.drawImage(iconImages[32], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                } else
                {
                    graphics.drawImage(iconImages[33], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                }
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 3:
                // Three phases by step: 0 to 4, 5 to 7, and 8 onward. The upper icon becomes 39 at
                // step 4 and stays 39 after that.
                if (game.elapsed < 5)
                {
                    if (game.elapsed == 4)
                    {
                        graphics.drawImage(iconImages[39], (centerX + 16) + Stage.actorOffsetX * 8, ((centerY + 5) + -32) + Stage.actorOffsetY * 8, 33);
                    } else
                    {
                        graphics.drawImage(iconImages[19], (centerX + 16) + Stage.actorOffsetX * 8, ((centerY + 5) + -32) + Stage.actorOffsetY * 8, 33);
                    }
                    graphics.drawImage(iconImages[32], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                    graphics.drawImage(iconImages[28], (centerX + -16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                    graphics.drawImage(actorImages[3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                } else
                if (game.elapsed < 8)
                {
                    graphics.drawImage(iconImages[39], (centerX + 16) + Stage.actorOffsetX * 8, ((centerY + 5) + -32) + Stage.actorOffsetY * 8, 33);
                    graphics.drawImage(iconImages[40], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                    graphics.drawImage(iconImages[30], (centerX + -16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                    graphics.drawImage(actorImages[9], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                } else
                {
                    graphics.drawImage(iconImages[39], (centerX + 16) + Stage.actorOffsetX * 8, ((centerY + 5) + -32) + Stage.actorOffsetY * 8, 33);
                    graphics.drawImage(iconImages[31], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                    graphics.drawImage(iconImages[27], (centerX + -16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                    graphics.drawImage(actorImages[0], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                }
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;
            }
            break;

        case 6:
            switch (Stage.eventIndex)
            {
            case 0:
                // Icon 24 above the group appears from step 3 on.
                if (game.elapsed > 2)
                {
                    graphics.drawImage(iconImages[24], centerX + Stage.actorOffsetX * 8, ((centerY + 5) + -32) + Stage.actorOffsetY * 8, 33);
                }
                graphics.drawImage(iconImages[28], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[32], (centerX + -16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 1:
                graphics.drawImage(iconImages[24], centerX + Stage.actorOffsetX * 8, ((centerY + 5) + -32) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[28], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[32], (centerX + -16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 2:
                graphics.drawImage(iconImages[24], centerX + Stage.actorOffsetX * 8, ((centerY + 5) + -32) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[28], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[32], (centerX + -16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 3:
                graphics.drawImage(iconImages[24], centerX + Stage.actorOffsetX * 8, ((centerY + 5) + -32) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[28], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[32], (centerX + -16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 4:
            {
                int frame = 0;
                if (game.animFrame == 1)
                {
                    frame = 1;
                } else
                if (game.animFrame == 3)
                {
                    frame = 2;
                }
                graphics.drawImage(actorImages[frame + game.direction2 * 3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                break;
            }

            case 5:
                graphics.drawImage(iconImages[28], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[32], (centerX + -16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 6:
                // The icon above is 20 on step 0 and 41 from step 1.
                if (game.elapsed < 1)
                {
                    graphics.drawImage(iconImages[20], centerX + Stage.actorOffsetX * 8, ((centerY + 5) + -32) + Stage.actorOffsetY * 8, 33);
                } else
                {
                    graphics.drawImage(iconImages[41], centerX + Stage.actorOffsetX * 8, ((centerY + 5) + -32) + Stage.actorOffsetY * 8, 33);
                }
                graphics.drawImage(iconImages[28], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[32], (centerX + -16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 7:
            {
                int frame = 0;
                if (game.animFrame == 1)
                {
                    frame = 1;
                } else
                if (game.animFrame == 3)
                {
                    frame = 2;
                }
                graphics.drawImage(actorImages[frame + game.direction2 * 3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                break;
            }

            case 8:
                graphics.drawImage(iconImages[28], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[32], (centerX + -16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 9:
                graphics.drawImage(iconImages[21], centerX + Stage.actorOffsetX * 8, ((centerY + 5) + -32) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[28], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[32], (centerX + -16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 10:
                // The icon above alternates: 21 on even steps, 42 on odd steps.
                if (game.elapsed % 2 == 0)
                {
                    graphics.drawImage(iconImages[21], centerX + Stage.actorOffsetX * 8, ((centerY + 5) + -32) + Stage.actorOffsetY * 8, 33);
                } else
                {
                    graphics.drawImage(iconImages[42], centerX + Stage.actorOffsetX * 8, ((centerY + 5) + -32) + Stage.actorOffsetY * 8, 33);
                }
                graphics.drawImage(iconImages[28], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[32], (centerX + -16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                // Steps 7 and 8 cover the whole frame, map and sprites included: black on 7, white
                // on 8. The fills come after the sprites, so nothing shows through. This event
                // draws no dialogue.
                if (game.elapsed == 7)
                {
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, width, height);
                } else
                if (game.elapsed == 8)
                {
                    graphics.setColor(0xffffff);
                    graphics.fillRect(0, 0, width, height);
                }
                break;

            case 11:
                graphics.drawImage(iconImages[42], centerX + Stage.actorOffsetX * 8, ((centerY + 5) + -32) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[28], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[32], (centerX + -16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 12:
                // Step 0 shows icon 42, steps 1 to 13 show icon 43, and from step 14 there is no
                // upper icon. The left prop turns to 31 at step 13. At step 14 the right prop and
                // the actor switch to 27 and sprite 0.
                if (game.elapsed < 1)
                {
                    graphics.drawImage(iconImages[42], centerX + Stage.actorOffsetX * 8, ((centerY + 5) + -32) + Stage.actorOffsetY * 8, 33);
                } else
                if (game.elapsed < 14)
                {
                    graphics.drawImage(iconImages[43], centerX + Stage.actorOffsetX * 8, ((centerY + 5) + -32) + Stage.actorOffsetY * 8, 33);
                }
                if (game.elapsed < 13)
                {
                    graphics.drawImage(iconImages[32], (centerX + -16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                } else
                {
                    graphics.drawImage(iconImages[31], (centerX + -16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                }
                if (game.elapsed < 14)
                {
                    graphics.drawImage(iconImages[28], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                    graphics.drawImage(actorImages[3], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                } else
                {
                    graphics.drawImage(iconImages[27], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                    graphics.drawImage(actorImages[0], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                }
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;
            }
            break;

        case 7:
            // Chapter 7: only event 4 uses the header layout; every other event takes the default
            // branch.
            switch (Stage.eventIndex)
            {
            case 4:
                graphics.drawImage(iconImages[27], (centerX + 16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[31], (centerX + -16) + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[0], centerX + Stage.actorOffsetX * 8, (centerY + 5) + Stage.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            default:
                // The other events draw the bottom bar and wrap the current line starting at x 10,
                // passing game.maxAlpha where other events pass game.sizeLimit. The same marker
                // rules hold: a "(elapsed + 1)$" marker must follow the line.
                drawBottomBar();
                drawWrappedText(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.maxAlpha, 10, height - 50, 0xffffff, 20, 20);
                break;
            }
            break;

        // Chapters outside 0 to 7 draw only the map.
        default:
            break;
        }
    }

}
