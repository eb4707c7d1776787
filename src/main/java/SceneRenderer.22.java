import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SceneRenderer {

	public int mode = 0;
	
	Image uiImages[] = new Image[23];
	Image frameImage3;
	Image borderImage; 
	Image bufferImage;
	Image badgeImages[] = new Image[9*2];
	Image badgeFrames[] = new Image[3];
	Image cursorImages[] = new Image[7];
	Image frameImage2;
	Image bannerImages[] = new Image[11];
	public static int scrollOffset = 0;
	EnemyAi game;
	Graphics graphics;
	int centerX;
	int centerY;
	int effectLevel = 0;
	
	// Draws the unit in slot 2 together with its effects, overlays and number labels.
	void drawUnit(int unitIndex, int shakeX, int shakeY, int yOffset)
    {
        // The static scrollOffset is added to centerY for this call only and subtracted again before both
        // exits. A new return that skips the subtraction leaves centerY moved by scrollOffset on every
        // call.
        centerY += scrollOffset;
        
		// State 8 draws only its sprite and number label, then returns early, so the badge,
		// effect, actionDone and overlay drawing never happen for it.
		if(game.slotStats[2][0] == 8)
		  {
			// Anchor 40 is BOTTOM|RIGHT, so (centerX - 60, centerY + 20) is the unit's bottom-right
			// corner. With centerX 200, centerY 100, scrollOffset 4 and yOffset 10, the corner lands at
			// (140, 114).
			graphics.drawImage(uiImages[4], centerX - 60 + shakeX,
			centerY + 20 - yOffset, 40);
			// Only stages 1 to 3 have a label. Stages 2 and 3 lift the number by 7 and 15 pixels
			// and pass 1 or 2 to drawDigits instead of 0. This block repeats for state 4 further
			// down, and the two copies have to stay in step.
			if(game.slotStats[2][4] < 4)
			{
				if(game.slotStats[2][4] == 1)
				{
					if(game.alerts[2] == 1)
					{
						drawImageRegion(uiImages[19],
						centerX - 60 + -34 + shakeX,
						centerY + 20 + -50 - yOffset + shakeY, 27, 13, 0, 0);
						// Anchor 36 is BOTTOM|LEFT.
						graphics.drawImage(uiImages[18],
						centerX - 60 + -40 + shakeX,
						centerY + 20 + -5 - yOffset + shakeY, 36);
					}
					drawDigits(game.slotStats[2][7], centerX - 60 + -13 + shakeX,
					centerY + 20 + -34 - yOffset + shakeY - 10, 0, 0);
					
				}
				else if(game.slotStats[2][4] == 2)
				{
					if(game.alerts[2] == 1)
						drawImageRegion(uiImages[19],
						centerX - 60 + -34 + shakeX,
						centerY + 20 + -50 - yOffset + shakeY, 27, 13, 0, 0);
					drawDigits(game.slotStats[2][7], centerX - 60 + -13 + shakeX,
					centerY + 20 + -34 - yOffset + shakeY - 10 + -7, 1, 0);
				}
				else if(game.slotStats[2][4] == 3)
					drawDigits(game.slotStats[2][7], centerX - 60 + -13 + shakeX,
					centerY + 20 + -34 - yOffset + shakeY - 10 + -15, 2, 0);
			}
            centerY -= scrollOffset;
			return;
		  }
        
		// Unit 0 gets badgeImages[4] underneath its own badge. The underlay ignores shakeY, so
		// only the top badge moves vertically. unitIndex must be below 18, the length of
		// badgeImages.
		if(unitIndex == 0)
			graphics.drawImage(badgeImages[4],centerX - 60 + shakeX,centerY + 20 - yOffset,40);
        graphics.drawImage(badgeImages[unitIndex],centerX - 60 + shakeX,centerY + 20 - yOffset + shakeY,40);
        // A value of 99 in targets[2][0] means no effect. Otherwise that value indexes
        // cursorImages (7 entries) in state 2, bannerImages (11) or uiImages (23) in state 3,
        // and uiImages in state 4, so it must fit the array chosen.
        if(game.targets[2][0] != 99)
        {
            if(game.slotStats[2][0] == 2)
            {
                // Compared with the other layout, layout 2 moves the cursor 2 pixels further left
                // and 6 pixels down.
                if(game.pending == 2)
                {
                    // Side 3 puts the effect icon 12 pixels left of the base cursor. Side 2 shifts
                    // both 17 pixels right and puts the icon on the right.
                    if(game.slotStats[2][5] == 3)
                    {
                        // Stage 1 draws cursorImages[1] as a base 2 pixels lower, then the icon
                        // over it. Stage 2 draws the icon alone.
                        if(game.slotStats[2][4] == 1)
                        {
                            graphics.drawImage(cursorImages[1],(centerX - 60 + shakeX) + -24,(centerY + 20 - yOffset + shakeY) + 2 + 6,40);
                            graphics.drawImage(cursorImages[game.targets[2][0]],((centerX - 60 + shakeX) + -24) - 12,(centerY + 20 - yOffset + shakeY) + 6,40);
                        } else
                        if(game.slotStats[2][4] == 2)
                            graphics.drawImage(cursorImages[game.targets[2][0]], (centerX - 60 + shakeX) + -24, (centerY + 20 -yOffset + shakeY) + 6,40);
                    } else
                    if(game.slotStats[2][5] == 2)
                    {
                        if(game.slotStats[2][4] == 1)
                        {
                            graphics.drawImage(cursorImages[1],
                            (((centerX - 60) + shakeX) + -24) + 17 + 12,
                            (centerY + 20 - yOffset + shakeY) + 2 + 6, 40);
                            graphics.drawImage(cursorImages[game.targets[2][0]],
                            ((((centerX - 60) + shakeX) + -24) + 12) + 17 + 7,
                            (centerY + 20 - yOffset + shakeY) + 6, 40);
                        } else if(game.slotStats[2][4] == 2) {
                            graphics.drawImage(cursorImages[game.targets[2][0]],
                            (((centerX - 60) + shakeX) + -24) + 17 + 7,
                            (centerY + 20 - yOffset + shakeY) + 6, 40);
                        }
                    }
                } else if (game.slotStats[2][5] == 3) {
                    // paused drops cursorImages[1] and draws the icon at the base
                    // position.
                    if(game.paused) {
                        graphics.drawImage(cursorImages[game.targets[2][0]], (centerX - 60 + shakeX) + -22,(centerY + 20 - yOffset + shakeY),40);
                    } else {
                        graphics.drawImage(cursorImages[1],(centerX - 60 + shakeX) + -22,(centerY + 20 - yOffset + shakeY) + 2,40);
                        graphics.drawImage(cursorImages[game.targets[2][0]],((centerX - 60 + shakeX) + -22) - 12,(centerY + 20 - yOffset + shakeY),40);
                    }
                } else if(game.slotStats[2][5] == 2) {
                    if(game.paused) {
                        graphics.drawImage(cursorImages[game.targets[2][0]],((((centerX - 60) + shakeX) + -22) + 17),(centerY + 20 - yOffset + shakeY),40);
                    } else {
                        graphics.drawImage(cursorImages[1],((((centerX - 60) + shakeX) + -22) + 5) + 17,(centerY + 20 - yOffset + shakeY) + 2,40);
                        graphics.drawImage(cursorImages[game.targets[2][0]],(((centerX - 60) + shakeX) + -22) + 12 + 17,(centerY + 20 - yOffset + shakeY),40);
                    }
                }
            } else if(game.slotStats[2][0] == 3) {
                if(game.slotStats[2][6] == 1)
                {
                    if(game.slotStats[2][4] == 1)
                    {
                        graphics.setColor(16752640);
                        // drawArc with start 360 and arc 360 is a full circle. The second call,
                        // inset by 1 and 2 pixels smaller, makes the ring two pixels thick. Unlike
                        // the images, the arc box is placed by its top-left corner.
                        graphics.drawArc((centerX - 60 + shakeX) + game.targets[2][1],(centerY + 20 - yOffset + shakeY) + game.targets[2][2],39, 39, 360, 360);
                        graphics.drawArc(((centerX - 60 + shakeX) + game.targets[2][1]) + 1,((centerY + 20 - yOffset + shakeY) + game.targets[2][2]) + 1, 37, 37, 360, 360);
                    } else if(game.slotStats[2][4] == 2) {
                        graphics.setColor(16777088);
                        graphics.drawArc((centerX - 60 + shakeX) + game.targets[2][1],(centerY + 20 - yOffset + shakeY) + game.targets[2][2],29, 29, 360, 360);
                        graphics.drawArc(((centerX - 60 + shakeX) + game.targets[2][1]) + 1,((centerY + 20 - yOffset + shakeY) + game.targets[2][2]) + 1, 27, 27, 360, 360);
                    } else if(game.slotStats[2][4] == 3) {
                        graphics.setColor(16777152);
                        graphics.fillArc((centerX - 60 + shakeX) + game.targets[2][1],(centerY + 20 - yOffset + shakeY) + game.targets[2][2],16, 16, 360, 360);
                    }
                }
                else if(game.slotStats[2][6] != 5 && game.targets[2][0] == 4)
                {
                    graphics.setColor(16776183);
                    // This fills a 3-pixel column from the top of the screen down to 8 pixels
                    // above the effect point. The three pairs of lines that follow each sit one
                    // pixel further out, giving a beam 9 pixels wide.
                    graphics.fillRect(((centerX - 60 + shakeX) + game.targets[2][1]) - 14,0,3,((centerY + 20 - yOffset + shakeY) + game.targets[2][2]) - 8);
                    graphics.setColor(14614527);
                    graphics.drawLine((((centerX - 60 + shakeX) + game.targets[2][1]) - 14) - 1,0,(((centerX - 60 + shakeX) + game.targets[2][1]) - 14) - 1,(centerY + 20 - yOffset + shakeY) + game.targets[2][2] - 8);
                    graphics.drawLine((((centerX - 60 + shakeX) + game.targets[2][1]) - 14) + 3,0,(((centerX - 60 + shakeX) + game.targets[2][1]) - 14) + 3,(centerY + 20 - yOffset + shakeY) + game.targets[2][2] - 8);
                    graphics.setColor(7077805);
                    graphics.drawLine((((centerX - 60 + shakeX) + game.targets[2][1]) - 14) - 1 - 1,0,(((centerX - 60 + shakeX) + game.targets[2][1]) - 14) - 1 - 1,(centerY + 20 - yOffset + shakeY) + game.targets[2][2] - 8);
                    graphics.drawLine((((centerX - 60 + shakeX) + game.targets[2][1]) - 14) + 3 + 1,0,(((centerX - 60 + shakeX) + game.targets[2][1]) - 14) + 3 + 1,(centerY + 20 - yOffset + shakeY) + game.targets[2][2] - 8);
                    graphics.setColor(1629109);
                    graphics.drawLine(((((centerX - 60 + shakeX) + game.targets[2][1]) - 14) - 1 - 1) - 1,0,((((centerX - 60 + shakeX) + game.targets[2][1]) - 14) - 1 - 1) - 1,(centerY + 20 - yOffset + shakeY) + game.targets[2][2] - 8);
                    graphics.drawLine(((((centerX - 60 + shakeX) + game.targets[2][1]) - 14) + 3 + 1) + 1,0,((((centerX - 60 + shakeX) + game.targets[2][1]) - 14) + 3 + 1) + 1,(centerY + 20 - yOffset + shakeY) + game.targets[2][2] - 8);
                }
                else if(game.targets[2][0] == 10)
                {
                    graphics.setColor(301405);
                    graphics.fillRect(((centerX - 60 + shakeX) + game.targets[2][1]) - 15,0,2,((centerY + 20 - yOffset + shakeY) + game.targets[2][2]) - 4);
                }
                else if(game.slotStats[2][6] == 5 && (game.slotStats[2][4] == 2 || game.slotStats[2][4] == 3 || game.slotStats[2][4] == 4))
                {
                    graphics.drawImage(cursorImages[game.targets[2][0]],
                    (centerX - 60 + shakeX) + game.targets[2][1],
                    (centerY + 20 - yOffset + shakeY) + game.targets[2][2], 40);
                }
                else
                if(game.targets[2][0] == 20 || game.targets[2][0] == 21 || game.targets[2][0] == 22)
                {
                    graphics.drawImage(uiImages[game.targets[2][0]],
                    (centerX - 60 + shakeX) + game.targets[2][1],
                    (centerY + 20 - yOffset) + game.targets[2][2], 40);
                    if(game.targets[2][0] == 20)
                        graphics.drawImage(bannerImages[2],
                        (centerX - 60 + shakeX) + 8,
                        (centerY + 20 - yOffset + shakeY) + 5, 40);
                }
                // This draws the banner whenever no arc, cursor icon or sprite 20 to 22 was drawn
                // above. Effects 4 and 10 therefore still get their banner on top of the beam or
                // line.
                if((game.slotStats[2][6] != 1) && (game.targets[2][0] != 20) && (game.targets[2][0] != 21) && (game.targets[2][0] != 22) && ((game.slotStats[2][6] != 5) || (game.slotStats[2][4] != 2) && (game.slotStats[2][4] != 3) && (game.slotStats[2][4] != 4)))
                    graphics.drawImage(bannerImages[game.targets[2][0]],(centerX - 60 + shakeX) + game.targets[2][1],
                    (centerY + 20 - yOffset + shakeY) + game.targets[2][2], 40);
            } else
            if(game.slotStats[2][0] == 4)
                graphics.drawImage(uiImages[game.targets[2][0]],(centerX - 60 + shakeX) + game.targets[2][1],(centerY + 20 - yOffset + shakeY) + game.targets[2][2],40);
            else
            if(game.slotStats[2][0] == 5)
                if(game.slotStats[2][4] == 1)
                {
                    drawImageRegion(uiImages[19],
                    (centerX - 60 + shakeX) + -34,
                    (centerY + 20 + -50 - yOffset + shakeY),
                    27, 13, 0, 13);
                    graphics.drawImage(uiImages[11],
                    centerX - 60 + shakeX,
                    centerY + 20 - yOffset + shakeY +-15 + -12, 40);
                    graphics.drawImage(uiImages[11],(centerX - 60 + shakeX) + 5,(centerY + 20 - yOffset + shakeY) + -15 + -6, 40);
                } else
                if(game.slotStats[2][4] == 2)
                {
                    drawImageRegion(uiImages[19],
                    (centerX - 60 + shakeX ) + -34,
                    (centerY + 20 + -50 - yOffset + shakeY),
                    27, 13, 0, 13);
                    graphics.drawImage(uiImages[12],((centerX - 60 + shakeX) + 6),
                    (centerY + 20 - yOffset + shakeY) + -15 + -13, 40);
                    graphics.drawImage(uiImages[12],((centerX - 60 + shakeX) + 6) - 5,(centerY + 20 - yOffset + shakeY) + -15 + -13 + -8, 40);
                    graphics.drawImage(uiImages[12],((centerX - 60 + shakeX) + 6) + 3,(centerY + 20 - yOffset + shakeY) + -15 + -13 + 8, 40);
                } else
                if(game.slotStats[2][4] == 3)
                {
                    graphics.drawImage(uiImages[13],((centerX - 60 + shakeX) + 6) + 3,(centerY + 20 - yOffset + shakeY) + -15 + -13 + -3, 40);
                    graphics.drawImage(uiImages[13],((centerX - 60 + shakeX) + 6) - 5, (centerY + 20 - yOffset + shakeY) + -15 + -13 + -8 + -3, 40);
                    graphics.drawImage(uiImages[13],((centerX - 60 + shakeX) + 6) + 3 + 3,(centerY + 20 - yOffset + shakeY) + -15 + -13 + 8, 40);
                }
        }
        // actionDone 1, 2 and 3 choose uiImages 9, 10 and 16, each placed higher than the
        // last. Any other positive value draws nothing. Anchor 17 is TOP|HCENTER, and these
        // sprites ignore yOffset and shakeY. States 6 and 7 skip them.
        if(game.actionDone > 0)
        {
            if((game.slotStats[2][0] != 6) && (game.slotStats[2][0] != 7))
            {
                if(game.actionDone == 1){
                    graphics.drawImage(uiImages[9],
                    centerX - 60 + -17 + shakeX,
                    (centerY + 20 + -27), 17);
                } else{
                    if(game.actionDone == 2){
                        graphics.drawImage(uiImages[10],
                    	centerX - 60 + -17 + shakeX,
                    	(centerY + 20 +  -40), 17);
                    } else{
                    	if(game.actionDone == 3){
                    		graphics.drawImage(uiImages[16],
                    		centerX - 60 + -17 + shakeX,
                    		(centerY + 20 +  -44), 17);
                    	}
                    }
                }
            }
        }
        // The else branches below bind to the chooseDirection tests, not to cooldown2.
        // markerPos[2][0] must be 0 to 2 to index badgeFrames. Overlays ignore shake.
        if(game.cooldown2[2] != 0)
            if((game.chooseDirection[2] == 0) || (game.chooseDirection[2] == 4))
                graphics.drawImage(badgeFrames[game.markerPos[2][0]],
                (centerX - 60) + game.markerPos[2][1] + game.markerPos[2][3],
                (centerY + 20 + -yOffset) + game.markerPos[2][2], 40);
            else
            if(game.chooseDirection[2] == 3)
            {
                // Kind 3 repeats the frame over every active slot not in state 6 or 7, using each
                // slot's slotStats[k][2] as its x offset.
                for(int k = 0; k < 3; k++)
                    if((GameData.activeSlots[k] != 0) && (game.slotStats[k][0] != 6) && (game.slotStats[k][0] != 7))
                        graphics.drawImage(badgeFrames[game.markerPos[2][0]],
                        ((centerX - 60) + game.slotStats[k][2]) + game.markerPos[2][1],
                        (centerY + 20 + -yOffset) + game.markerPos[2][2], 40);
            } else {
                graphics.drawImage(badgeFrames[game.markerPos[2][0]],(centerX - 60) + game.markerPos[2][1],(centerY + 20 - yOffset) + game.markerPos[2][2],40);
            }
        // This is the same label block as in state 8, drawn here after the effects and overlays so
        // the number stays on top.
        if(game.slotStats[2][0] == 4 && game.slotStats[2][4] < 4)
        {
            if(game.slotStats[2][4] == 1)
            {
                if(game.alerts[2] == 1)
                {
                    drawImageRegion(uiImages[19], (centerX - 60 + shakeX) + -34,(centerY + 20 + -50 - yOffset + shakeY),
                    27, 13, 0, 0);
                    graphics.drawImage(uiImages[18],
                    (centerX - 60 + shakeX) + -40,
                    (centerY + 20 + -5 - yOffset + shakeY), 36);
                }
                drawDigits(game.slotStats[2][7], (centerX - 60 + shakeX) + -13,
                (centerY + 20 + -34 - yOffset + shakeY) - 10, 0, 0);
            } else
            if(game.slotStats[2][4] == 2)
            {
                if(game.alerts[2] == 1)
                    drawImageRegion(uiImages[19],
                    (centerX - 60 + shakeX) + -34,
                    (centerY + 20 + -50 - yOffset + shakeY),
                    27, 13, 0, 0);
                drawDigits(game.slotStats[2][7],
                (centerX - 60 + shakeX) + -13,
                (centerY + 20 + -34 - yOffset + shakeY) - 10 + -7, 1, 0);
            } else {
                if(game.slotStats[2][4] == 3)
                {
                    drawDigits(game.slotStats[2][7],
                    (centerX - 60 + shakeX) + -13,
                    (centerY + 20 + -34 - yOffset + shakeY) - 10 + -15, 2, 0);
                }
            }
        }
        centerY -= scrollOffset;
    }

}
