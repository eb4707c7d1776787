import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws scene elements with MIDP Graphics. Unit positions are offsets from (centerX-60,
 * centerY+20), with scrollOffset added to every y.
 */
public class SceneRenderer {
	  Graphics graphics;
	  int width; int height;
	  int centerX; int centerY;
	  Image[] charImages;
	  EnemyAi game;
	  /**
	   * These fixed sizes bound the indices used below: slotImages takes flags[0] up to 12, and
	   * uiImages up to 22.
	   */
	  Image[] slotImages = new Image[13];
	  Image[] charImages2;
	  Image[] uiImages = new Image[23];
	  Image[] badgeFrames = new Image[3];
	  Image[] badgeImages = new Image[18];
	  Image[] caseImages;
	  Image bubbleImage;
	  Image[] bannerImages = new Image[11];
	  Image frameImage3;
	  Image frameImage4;
	  Image bannerImage2;
	  /**
	   * This is static, so one scroll value shifts the y of everything drawn by every renderer.
	   */
	  public static int scrollOffset = 0;
	  public int mode = 0;
	  public int hoverIndex = 0;

	  // Paints one unit: its line overlays, extra images, sprite, bar, effect images and number.
	  void paintUnit(SpriteSet unit) {
		    // A null unit draws nothing, not even its bar or number.
		    if (unit == null) return;
		    // Types 6 and 10 skip the overlays, extras and sprite, but the bar, effect images and
		    // number below are still drawn for them.
		    if (unit.stats[0]!=6 && unit.stats[0]!=10) {
		      // Line overlays appear only for type 5 while cooldowns[0] is 1. stats[7] picks
		      // vertical (1) or horizontal (2) strokes, and the listed stats[4] values get none.
		      if (unit.stats[0]==5 && (unit.cooldowns[0]==1)) {
		        if (unit.stats[7]==1 && !(unit.stats[4]==1||unit.stats[4]==2||unit.stats[4]==5||unit.stats[4]==10||unit.stats[4]==16||unit.stats[4]==19||unit.stats[4]==20||unit.stats[4]==21)) {
		          graphics.setColor(0x000000);
		          // All strokes share the sprite's origin, centerX-60+stats[2]+frameIndex across
		          // and centerY+20+stats[3]+frameCount+scrollOffset down, so they follow the
		          // animation offset.
		          graphics.drawLine(centerX-60+unit.stats[2]+unit.frameIndex,centerY+20+unit.stats[3]+unit.frameCount-3+scrollOffset,centerX-60+unit.stats[2]+unit.frameIndex,centerY+20+unit.stats[3]+unit.frameCount+20+scrollOffset);
		          graphics.drawLine(centerX-60+unit.stats[2]+unit.frameIndex+2,centerY+20+unit.stats[3]+unit.frameCount-4+scrollOffset,centerX-60+unit.stats[2]+unit.frameIndex+2,centerY+20+unit.stats[3]+unit.frameCount+30+scrollOffset);
		          graphics.drawLine(centerX-60+unit.stats[2]+unit.frameIndex+5,centerY+20+unit.stats[3]+unit.frameCount-20+scrollOffset,centerX-60+unit.stats[2]+unit.frameIndex+5,centerY+20+unit.stats[3]+unit.frameCount+6+scrollOffset);
		          graphics.drawLine(centerX-60+unit.stats[2]+unit.frameIndex+7,centerY+20+unit.stats[3]+unit.frameCount-25+scrollOffset,centerX-60+unit.stats[2]+unit.frameIndex+7,centerY+20+unit.stats[3]+unit.frameCount+10+scrollOffset);
		          graphics.drawLine(centerX-60+unit.stats[2]+unit.frameIndex+11,centerY+20+unit.stats[3]+unit.frameCount-8+scrollOffset,centerX-60+unit.stats[2]+unit.frameIndex+11,centerY+20+unit.stats[3]+unit.frameCount+25+scrollOffset);
		          graphics.drawLine(centerX-60+unit.stats[2]+unit.frameIndex+14,centerY+20+unit.stats[3]+unit.frameCount-3+scrollOffset,centerX-60+unit.stats[2]+unit.frameIndex+14,centerY+20+unit.stats[3]+unit.frameCount+30+scrollOffset);
		          graphics.drawLine(centerX-60+unit.stats[2]+unit.frameIndex+16,centerY+20+unit.stats[3]+unit.frameCount-15+scrollOffset,centerX-60+unit.stats[2]+unit.frameIndex+16,centerY+20+unit.stats[3]+unit.frameCount+17+scrollOffset);
		          graphics.drawLine(centerX-60+unit.stats[2]+unit.frameIndex+21,centerY+20+unit.stats[3]+unit.frameCount-3+scrollOffset,centerX-60+unit.stats[2]+unit.frameIndex+21,centerY+20+unit.stats[3]+unit.frameCount+30+scrollOffset);
		          graphics.drawLine(centerX-60+unit.stats[2]+unit.frameIndex+23,centerY+20+unit.stats[3]+unit.frameCount-10+scrollOffset,centerX-60+unit.stats[2]+unit.frameIndex+23,centerY+20+unit.stats[3]+unit.frameCount+22+scrollOffset);
		          graphics.drawLine(centerX-60+unit.stats[2]+unit.frameIndex+26,centerY+20+unit.stats[3]+unit.frameCount-12+scrollOffset,centerX-60+unit.stats[2]+unit.frameIndex+26,centerY+20+unit.stats[3]+unit.frameCount+10+scrollOffset);
		        }
		        else if (unit.stats[7]==2 && !(unit.stats[4]==9||unit.stats[4]==13||unit.stats[4]==16||unit.stats[4]==18||unit.stats[4]==19||unit.stats[4]==20||unit.stats[4]==21)) {
		          graphics.setColor(0x000000);
		          // The horizontal strokes run from 25 pixels above the sprite's bottom down to 1
		          // pixel above it.
		          graphics.drawLine(centerX-60+unit.stats[2]+unit.frameIndex-5,centerY+20-25+unit.stats[3]+unit.frameCount+scrollOffset,centerX-60+unit.stats[2]+unit.frameIndex+15,centerY+20-25+unit.stats[3]+unit.frameCount+scrollOffset);
		          graphics.drawLine(centerX-60+unit.stats[2]+unit.frameIndex-7,centerY+20-25+unit.stats[3]+unit.frameCount+2+scrollOffset,centerX-60+unit.stats[2]+unit.frameIndex+20,centerY+20-25+unit.stats[3]+unit.frameCount+2+scrollOffset);
		          graphics.drawLine(centerX-60+unit.stats[2]+unit.frameIndex-20,centerY+20-25+unit.stats[3]+unit.frameCount+5+scrollOffset,centerX-60+unit.stats[2]+unit.frameIndex+10,centerY+20-25+unit.stats[3]+unit.frameCount+5+scrollOffset);
		          graphics.drawLine(centerX-60+unit.stats[2]+unit.frameIndex-40,centerY+20-25+unit.stats[3]+unit.frameCount+7+scrollOffset,centerX-60+unit.stats[2]+unit.frameIndex,centerY+20-25+unit.stats[3]+unit.frameCount+7+scrollOffset);
		          graphics.drawLine(centerX-60+unit.stats[2]+unit.frameIndex-30,centerY+20-25+unit.stats[3]+unit.frameCount+11+scrollOffset,centerX-60+unit.stats[2]+unit.frameIndex+5,centerY+20-25+unit.stats[3]+unit.frameCount+11+scrollOffset);
		          graphics.drawLine(centerX-60+unit.stats[2]+unit.frameIndex-10,centerY+20-25+unit.stats[3]+unit.frameCount+14+scrollOffset,centerX-60+unit.stats[2]+unit.frameIndex+15,centerY+20-25+unit.stats[3]+unit.frameCount+14+scrollOffset);
		          graphics.drawLine(centerX-60+unit.stats[2]+unit.frameIndex-47,centerY+20-25+unit.stats[3]+unit.frameCount+16+scrollOffset,centerX-60+unit.stats[2]+unit.frameIndex,centerY+20-25+unit.stats[3]+unit.frameCount+16+scrollOffset);
		          graphics.drawLine(centerX-60+unit.stats[2]+unit.frameIndex-33,centerY+20-25+unit.stats[3]+unit.frameCount+21+scrollOffset,centerX-60+unit.stats[2]+unit.frameIndex+5,centerY+20-25+unit.stats[3]+unit.frameCount+21+scrollOffset);
		          graphics.drawLine(centerX-60+unit.stats[2]+unit.frameIndex-15,centerY+20-25+unit.stats[3]+unit.frameCount+23+scrollOffset,centerX-60+unit.stats[2]+unit.frameIndex+20,centerY+20-25+unit.stats[3]+unit.frameCount+23+scrollOffset);
		          graphics.drawLine(centerX-60+unit.stats[2]+unit.frameIndex-5,centerY+20-25+unit.stats[3]+unit.frameCount+26+scrollOffset,centerX-60+unit.stats[2]+unit.frameIndex+10,centerY+20-25+unit.stats[3]+unit.frameCount+26+scrollOffset);
		        }
		      }
		      // extra images drawn before the unit's sprite, chosen by stats[4]
		      switch (unit.stats[4]) {
		        case 1:
		          if (unit.stats[0]==3&&(unit.stats[5]==3)) {
		            // Anchor 36 is BOTTOM|LEFT, so each y here is the image's bottom edge and each
		            // x its left edge.
		            graphics.drawImage(unit.images[3],centerX-60+unit.stats[2]+unit.frameIndex,centerY+20+unit.stats[3]+unit.frameCount+5+scrollOffset,36);
		          }
		          break;
		        case 2:
		          if (unit.stats[0]==3&&(unit.stats[5]==2||unit.stats[5]==3)) {
		            graphics.drawImage(unit.images[4],centerX-60+7+unit.stats[2]+unit.frameIndex,centerY+20-10+unit.stats[3]+unit.frameCount+5+scrollOffset,36);
		          }
		          break;
		        case 3:
		          if (unit.stats[0]==3) {
		            if (unit.stats[5]==2) {
		              graphics.drawImage(unit.images[4],centerX-60-8+unit.stats[2]+unit.frameIndex,centerY+20-5+unit.stats[3]+unit.frameCount+5+scrollOffset,36);         
		            }
		            else if (unit.stats[5]==3) {
		              graphics.drawImage(unit.images[4],centerX-60-23+unit.stats[2]+unit.frameIndex,centerY+20-5+unit.stats[3]+unit.frameCount+5+scrollOffset,36);              
		            }
		            else if (unit.stats[5]==4) {
		              graphics.drawImage(unit.images[5],centerX-60-23+unit.stats[2]+unit.frameIndex,centerY+20-5+unit.stats[3]+unit.frameCount+5+scrollOffset,36);  
		            }   
		          }
		          break;
		        case 4:
		          if (unit.stats[0]==3&&(unit.stats[5]==3||unit.stats[5]==4)) {
		            graphics.drawImage(unit.images[5],centerX-60-1+unit.stats[2]+unit.frameIndex,centerY+20-3+unit.stats[3]+unit.frameCount+5+scrollOffset,36);         
		          }
		          break;
		        case 5:
		          if (unit.stats[1]==0||unit.stats[1]==2) {
		            // From this case on, most extras leave out frameIndex and frameCount, so they
		            // stay put while the sprite moves by its animation offset.
		            graphics.drawImage(unit.images[1],centerX-60+unit.stats[2],centerY+20+unit.stats[3]+scrollOffset,36);
		          }
		          if (unit.stats[1]==2&&(unit.stats[5]==1||unit.stats[5]==3))
		            graphics.drawImage(unit.images[4],centerX-60-12+unit.stats[2],centerY+20+5+unit.stats[3]+scrollOffset,36);
		          else if (unit.stats[1]==2&&(unit.stats[5]==2||unit.stats[5]==4))
		            graphics.drawImage(unit.images[5],centerX-60-12+unit.stats[2],centerY+20+5+unit.stats[3]+scrollOffset,36);
		          break;
		        case 7:
		          if (unit.stats[0]==3&&(unit.stats[5]==1)) {
		            graphics.drawImage(unit.images[4],centerX-60-12+unit.stats[2],centerY+20-11+unit.stats[3]+scrollOffset,36);
		          }
		          break;
		        case 8:
		          if (unit.stats[0]==3&&(unit.stats[5]==2)) {
		            graphics.drawImage(unit.images[3],centerX-60-40+unit.stats[2],centerY+20-10+unit.stats[3]+scrollOffset,36);
		          }
		          break;
		        case 9:
		          if (unit.stats[1]==1) {
		            graphics.drawImage(unit.images[0],centerX-60+3+unit.stats[2],centerY+20-24+unit.stats[3]+unit.frameCount+scrollOffset,36);
		            graphics.drawImage(unit.images[2],centerX-60+unit.stats[2],centerY+20+unit.stats[3]+scrollOffset,36);
		          }
		          else if (unit.stats[1]==3) {
		            graphics.drawImage(unit.images[0],centerX-60+3+unit.stats[2],centerY+20-24-5+unit.stats[3]+scrollOffset,36);
		          }
		          else if (unit.stats[0]==3&&(unit.stats[5]==2)) {
		            graphics.drawImage(unit.images[6],centerX-60-30+unit.stats[2],centerY+20+unit.stats[3]+scrollOffset,36);
		          }
		          break;
		        case 10:
		          if (unit.stats[1]==1) {
		            graphics.drawImage(unit.images[0],centerX-60-10+unit.stats[2]+unit.frameIndex,centerY+20-10+unit.stats[3]+unit.frameCount+scrollOffset,36);
		          }
		          else if (unit.stats[1]==2) {
		            graphics.drawImage(unit.images[0],centerX-60-17+unit.stats[2]+unit.frameIndex,centerY+20-13+unit.stats[3]+unit.frameCount+scrollOffset,36);
		          }
		          else if (unit.stats[0]==3&&(unit.stats[5]==2)) {
		            graphics.drawImage(unit.images[6],centerX-60-17+unit.stats[2],centerY+20-26+unit.stats[3]+scrollOffset,36);    
		          }
		          else if (unit.stats[0]==3&&(unit.stats[5]==3)) {
		            graphics.drawImage(unit.images[7],centerX-60+unit.stats[2],centerY+20-32+unit.stats[3]+scrollOffset,36);   
		          }
		          break;
		        case 11:
		          if (unit.stats[1]==1) {
		            graphics.drawImage(unit.images[0],centerX-60-4+unit.stats[2],centerY+20-8+unit.stats[3]+unit.frameCount+scrollOffset,36);
		            graphics.drawImage(unit.images[2],centerX-60-2+unit.stats[2],centerY+20+unit.stats[3]+scrollOffset,36);
		          }
		          else if (unit.stats[1]==3) {
		            graphics.drawImage(unit.images[0],centerX-60-4+unit.stats[2],centerY+20-8-4+unit.stats[3]+scrollOffset,36);
		          }
		          break;
		        case 12:
		          // Case 12 also leaves out stats[3], so its extras sit at the base line whatever
		          // the unit's vertical offset.
		          if (unit.stats[1]==0) {
		            graphics.drawImage(unit.images[1],centerX-60+unit.stats[2],centerY+20+scrollOffset,36);             
		          }
		          else if (unit.stats[1]==1||unit.stats[1]==2) {
		            graphics.drawImage(unit.images[0],centerX-60+unit.stats[2],centerY+20-2+scrollOffset,36);
		          }
		          else if (unit.stats[0]==3&&(unit.stats[5]==1)) {
		            graphics.drawImage(unit.images[5],centerX-60-32+unit.stats[2],centerY+20+scrollOffset,36);      
		          }
		          else if (unit.stats[0]==3&&(unit.stats[5]==2)) {
		            graphics.drawImage(unit.images[7],centerX-60-35+unit.stats[2],centerY+20+scrollOffset,36);    
		          }
		          else if (unit.stats[0]==3&&(unit.stats[5]==3)) {
		            graphics.drawImage(unit.images[6],centerX-60-35+unit.stats[2],centerY+20+scrollOffset,36);
		          }
		          break; 
		        case 13:
		          if (unit.stats[1]==1) {
		            graphics.drawImage(unit.images[0],centerX-60+unit.stats[2],centerY+20-7+unit.stats[3]+scrollOffset,36);
		            graphics.drawImage(unit.images[2],centerX-60+unit.stats[2],centerY+20+scrollOffset,36);
		          }
		          else if (unit.stats[1]==3) {
		            graphics.drawImage(unit.images[0],centerX-60+unit.stats[2],centerY+20-7-7+unit.stats[3]+scrollOffset,36);
		          }
		          else if (unit.stats[0]==3&&(unit.stats[5]==2)) {
		            graphics.drawImage(unit.images[7],centerX-60-17+unit.stats[2],centerY+20-8+scrollOffset,36);
		          }
		          break;
		        case 14:
		          if (unit.stats[0]==3) {
		            if (unit.stats[5]==1||unit.stats[5]==3) {
		              graphics.drawImage(unit.images[4],centerX-60-8+unit.stats[2],centerY+20+3+unit.stats[3]+scrollOffset,36);
		            }
		            else if (unit.stats[5]==2||unit.stats[5]==4) {
		              graphics.drawImage(unit.images[5],centerX-60-8+unit.stats[2],centerY+20+3+unit.stats[3]+scrollOffset,36);
		            }
		          }
		          break;
		        case 15:
		          if (unit.stats[1]==1) {
		            graphics.drawImage(unit.images[0],centerX-60-12+unit.stats[2],centerY+20-8+unit.stats[3]+scrollOffset,36);
		            graphics.drawImage(unit.images[2],centerX-60-1+unit.stats[2],centerY+20+scrollOffset,36);
		          }
		          else if (unit.stats[1]==3) {
		            graphics.drawImage(unit.images[0],centerX-60-14+unit.stats[2],centerY+20-8-12+unit.stats[3]+scrollOffset,36);
		          }
		          else if (unit.stats[0]==3&&(unit.stats[5]==2)) {
		            graphics.drawImage(unit.images[7],centerX-60-24+unit.stats[2],centerY+20-11+unit.stats[3]+scrollOffset,36);   
		          }
		          break;
		        case 16:
		          if (unit.stats[1]==1) {
		            graphics.drawImage(unit.images[0],centerX-60-12+unit.stats[2],centerY+20-8+unit.stats[3]+scrollOffset,36);
		            graphics.drawImage(unit.images[2],centerX-60-1+unit.stats[2],centerY+20+scrollOffset,36);
		          }
		          else if (unit.stats[1]==3) {
		            graphics.drawImage(unit.images[0],centerX-60-12+unit.stats[2],centerY+20-8-10+unit.stats[3]+scrollOffset,36);
		          }
		          else if (unit.stats[0]==3&&(unit.stats[5]==2)) {
		            graphics.drawImage(unit.images[7],centerX-60-27+unit.stats[2],centerY+20+3+unit.stats[3]+scrollOffset,36);   
		          }
		          break; 
		        case 17:
		          if (unit.stats[0]==1) {
		            graphics.drawImage(unit.images[1],centerX-60+15+unit.stats[2],centerY+20+unit.stats[3]+scrollOffset,36);
		            graphics.drawImage(unit.images[1],centerX-60+10+unit.stats[2],centerY+20+unit.stats[3]+scrollOffset,36);
		          }
		          else if (unit.stats[0]==2) {
		            graphics.drawImage(unit.images[1],centerX-60+unit.stats[2],centerY+20+unit.stats[3]+scrollOffset,36);
		          }
		          else if (unit.stats[0]==3&&(unit.stats[5]<=3)) {
		            // blacks out the whole screen
		            graphics.setColor(0x000000);
		            // This covers everything already painted this frame, including units drawn
		            // earlier; the sprite drawn after the switch still lands on top of the black.
		            graphics.fillRect(0,0,width,height);
		          }
		          break; 
		        case 18:
		          if (unit.stats[1]==1) {
		            graphics.drawImage(unit.images[0],centerX-60-10+unit.stats[2],centerY+20-14+unit.stats[3]+scrollOffset,36);
		            graphics.drawImage(unit.images[2],centerX-60+unit.stats[2],centerY+20+scrollOffset,36);
		          }
		          else if (unit.stats[1]==3) {
		            graphics.drawImage(unit.images[0],centerX-60-13+unit.stats[2],centerY+20-14-11+unit.stats[3]+scrollOffset,36);
		          }
		          else if (unit.stats[1]==4) {
		            graphics.drawImage(unit.images[1],centerX-60+7+unit.stats[2],centerY+20+25-11+unit.stats[3]+scrollOffset,36);
		            graphics.drawImage(unit.images[2],centerX-60+unit.stats[2],centerY+20+25+unit.stats[3]+scrollOffset,36);
		          }
		          else if (unit.stats[0]==3&&(unit.stats[5]==2)) {
		            graphics.drawImage(unit.images[6],centerX-60-28+unit.stats[2],centerY+20-14+unit.stats[3]+scrollOffset,36);   
		          }
		          break; 
		        case 19:
		          // This is drawn for every case 19 unit, so its images array needs at least nine
		          // entries.
		          graphics.drawImage(unit.images[8],centerX-60+5+unit.stats[2]+unit.frameIndex,centerY+20+scrollOffset,36);
		          if (unit.stats[0]==1) {
		            graphics.drawImage(unit.images[0],centerX-60+15+unit.stats[2],centerY+20+unit.stats[3]+scrollOffset,36);
		            graphics.drawImage(unit.images[0],centerX-60+10+unit.stats[2],centerY+20+unit.stats[3]+scrollOffset,36);
		          }
		          else if (unit.stats[0]==2) {
		            graphics.drawImage(unit.images[0],centerX-60+unit.stats[2],centerY+20+unit.stats[3]+scrollOffset,36);
		          }
		          else if (unit.stats[0]==3) {
		            if (unit.stats[5]==2) {
		              graphics.drawImage(unit.images[6],centerX-60-28+unit.stats[2],centerY+20-19+unit.stats[3]+scrollOffset,36);
		            }
		            else if (unit.stats[5]==3) {
		              graphics.drawImage(unit.images[7],centerX-60-6+unit.stats[2],centerY+20-27+unit.stats[3]+scrollOffset,36);     
		            }
		          }
		          break;
		        case 21:
		          // Case 21 draws all three extras for every unit, whatever its stats.
		          graphics.drawImage(unit.images[3],centerX-60+16+unit.stats[2]+unit.frameIndex,centerY+20+unit.stats[3]+unit.frameCount+scrollOffset,36);
		          graphics.drawImage(unit.images[0],centerX-60+unit.stats[2]+unit.frameIndex,centerY+20-16+unit.stats[3]+unit.frameCount+scrollOffset,36);
		          graphics.drawImage(unit.images[1],centerX-60+16+unit.stats[2]+unit.frameIndex,centerY+20-16+unit.stats[3]+unit.frameCount+scrollOffset,36);
		          break;
		      }
		      // This is drawn after the switch so the sprite covers the extras. stats[1] is used
		      // directly as an index, so it must be within unit.images.
		      graphics.drawImage(unit.images[unit.stats[1]],centerX-60+unit.stats[2]+unit.frameIndex,centerY+20+unit.stats[3]+unit.frameCount+scrollOffset,36);
		    }
		    // A nextScreen of 100 hides the bar and the number below; the sprite and effects are
		    // still drawn.
		    if (this.game.nextScreen!=100)  {
		      // bar filled by stats[8] out of stats[12]
		      graphics.setColor(0xff0000);
		      // The bar's y uses stats[13] rather than stats[3] and ignores frameIndex, so it does
		      // not follow the sprite's animation offset.
		      graphics.fillRect(centerX-60+unit.stats[2],centerY+20+unit.stats[13]+scrollOffset,25,4);
		      graphics.setColor(0xffdb00);
		      // The width is 25*stats[8]/stats[12], multiplied before dividing so integer math
		      // keeps precision; for example 30 of 120 gives 750/120 = 6 pixels. A stats[12] of 0
		      // throws ArithmeticException, and stats[8] above stats[12] fills past the 25-pixel
		      // background.
		      graphics.fillRect(centerX-60+unit.stats[2],centerY+20+unit.stats[13]+scrollOffset,25*unit.stats[8]/unit.stats[12],4);
		      graphics.setColor(0xff0000);
		      // drawRect covers width+1 by height+1 pixels, so 24 by 3 outlines exactly the 25 by
		      // 4 bar filled above.
		      graphics.drawRect(centerX-60+unit.stats[2],centerY+20+unit.stats[13]+scrollOffset,24,3);
		    }

		    if (unit.state!=0) { // effect images, chosen by unit.frameSpeed

		      if (unit.frameSpeed==0) {

		        // Anchor 40 is BOTTOM|RIGHT, so effect images sit left of and above their point.
		        // Their x offset is flags[1]+flags[3] and their y offset is flags[2].
		        graphics.drawImage(slotImages[unit.flags[0]], centerX-60+unit.flags[1]+unit.flags[3], centerY+20+unit.flags[2]+scrollOffset, 40);
		        // This is a trail of slotImages 1 to 3, each further left (3, 7, 12 pixels) and
		        // lower (1, 2, 3 pixels) than the base image.
		        graphics.drawImage(slotImages[1], centerX-60+unit.flags[1]-3+unit.flags[3], centerY+20+unit.flags[2]+1+scrollOffset, 40);
		        graphics.drawImage(slotImages[2], centerX-60+unit.flags[1]-3-4+unit.flags[3], centerY+20+unit.flags[2]+2+scrollOffset, 40);
		        graphics.drawImage(slotImages[3], centerX-60+unit.flags[1]-3-4-5+unit.flags[3], centerY+20+unit.flags[2]+3+scrollOffset, 40);

		      }

		      else if (unit.frameSpeed==1) {

		        if (unit.flags[0]==99) {
		          // State 1 paints a white disc. Any other state uses uiImages[state+4], so
		          // state must stay at most 18 for the 23-entry array.
		          if (unit.state==1) {
		            graphics.setColor(0xfafaf6);
		            // An arc of 360 degrees is a full disc 48 pixels wide. The -48 on x and y puts
		            // its bottom-right corner at the same point the images in this block anchor
		            // to.
		            graphics.fillArc(centerX-60-48+unit.flags[1]+unit.flags[3], centerY+20+5-48+scrollOffset, 48, 48, 360, 360);
		          }
		          else
		            graphics.drawImage(uiImages[unit.state+4], centerX-60+unit.flags[1]+unit.flags[3], centerY+20+5+scrollOffset, 40);
		        } else {
		          graphics.drawImage(slotImages[unit.flags[0]], centerX-60+unit.flags[1]+unit.flags[3], centerY+20+unit.flags[2]+scrollOffset, 40);
		          // flags[0] 4 adds slotImages[6] 20 pixels right, except in state 2. flags[0] 5
		          // adds slotImages[7] 28 pixels right and 50 up.
		          if (unit.flags[0]==4&&unit.state!=2) {
		            graphics.drawImage(slotImages[6], centerX-60+unit.flags[1]+unit.flags[3]+20, centerY+20+unit.flags[2]+scrollOffset, 40);
		          }
		          else if (unit.flags[0]==5) {
		            graphics.drawImage(slotImages[7], centerX-60+unit.flags[1]+unit.flags[3]+20+8, centerY+20+unit.flags[2]-50+scrollOffset, 40);
		          }
		        }

		      }

		      else if (unit.frameSpeed==2) {

		        graphics.drawImage(slotImages[unit.flags[0]], centerX-60+unit.flags[1]+unit.flags[3], centerY+20+unit.flags[2]+scrollOffset, 40);
		        // This stacks alternating slotImages 8 and 9 above the base image at 30, 63 and 96
		        // pixels up, each the opposite of the one below it.
		        if (unit.flags[0]==8) {
		          graphics.drawImage(slotImages[9], centerX-60+unit.flags[1]+unit.flags[3], centerY+20+unit.flags[2]-30+scrollOffset, 40);
		          graphics.drawImage(slotImages[8], centerX-60+unit.flags[1]+unit.flags[3], centerY+20+unit.flags[2]-63+scrollOffset, 40);
		          graphics.drawImage(slotImages[9], centerX-60+unit.flags[1]+unit.flags[3], centerY+20+unit.flags[2]-96+scrollOffset, 40);
		        }
		        else if (unit.flags[0]==9) {
		          graphics.drawImage(slotImages[8], centerX-60+unit.flags[1]+unit.flags[3], centerY+20+unit.flags[2]-30+scrollOffset, 40);
		          graphics.drawImage(slotImages[9], centerX-60+unit.flags[1]+unit.flags[3], centerY+20+unit.flags[2]-63+scrollOffset, 40);
		          graphics.drawImage(slotImages[8], centerX-60+unit.flags[1]+unit.flags[3], centerY+20+unit.flags[2]-96+scrollOffset, 40);
		        }

		      }

		      else if (unit.frameSpeed==3) {

		        graphics.drawImage(slotImages[unit.flags[0]], centerX-60+unit.flags[1]+unit.flags[3], centerY+20+unit.flags[2]+scrollOffset, 40);
		        // tile the screen with the image at randomly jittered spacing
		        for (int j = 0; j < height/30; j++) {
		          for (int i=0; i<width/25+1; i++) {
		            // Anchor 20 is TOP|LEFT, so the tiles grow right and down from each jittered
		            // point.
		            graphics.drawImage(slotImages[unit.flags[0]], (25+game.random.nextRandom(10))*i+unit.state%2*12, (30+game.random.nextRandom(10))*j+unit.state%2*8+scrollOffset, 20);
		            graphics.drawImage(slotImages[unit.flags[0]], (25+game.random.nextRandom(10))*i+unit.state%2*12-12, (30+game.random.nextRandom(10))*j+unit.state%2*8-15+scrollOffset, 20);
		          }
		        }

		      }

		      else if (unit.frameSpeed==4||unit.frameSpeed==5) {

		          // badgeFrames has 3 entries, so flags[0] must be 0 to 2 here; the uiImages
		          // case below allows 0 to 22.
		          graphics.drawImage(badgeFrames[unit.flags[0]], centerX-60+unit.flags[1]+unit.flags[3], centerY+20+unit.flags[2]+scrollOffset, 40);

		      }

		      else if (unit.frameSpeed==6||unit.frameSpeed==7) {

		          graphics.drawImage(uiImages[unit.flags[0]], centerX-60+unit.flags[1]+unit.flags[3], centerY+20+unit.flags[2]+scrollOffset, 40);

		      }

		    }

		    if (this.game.nextScreen!=100)  {
		      // The number label is drawn only for types 5 and 6 with stats[5] under 4.
		      if ((unit.stats[0]==5||unit.stats[0]==6)&&unit.stats[5]<4) {
		        if (unit.stats[5]==1) {
		          // facing 1 adds a backing image behind the number and uiImages[18] 20 pixels
		          // left of the sprite.
		          if (unit.facing==1) {
		            drawImageRegion(uiImages[19],centerX-60-10+unit.stats[2],centerY+10+unit.stats[13]+scrollOffset,27,13,0,0);
		            graphics.drawImage(uiImages[18],centerX-60-20+unit.stats[2]+unit.frameIndex,centerY+20+unit.stats[3]+unit.frameCount+scrollOffset,36);
		          }
		          drawDigits(unit.stats[11],centerX-60+unit.stats[2]+unit.frameIndex,centerY+30+unit.stats[13]-10+scrollOffset,0,1);
		        } else {
		          if (unit.stats[5]==2&&unit.facing==1) {
		            drawImageRegion(uiImages[19],centerX-60-10+unit.stats[2],centerY+10+unit.stats[13]+scrollOffset,27,13,0,0);
		          }
		          // For stats[5] 2 the number rises 7 pixels, otherwise 15; for example stats[5] 3
		          // puts it at centerY+5+stats[13]+scrollOffset.
		          drawDigits(unit.stats[11],centerX-60+unit.stats[2]+unit.frameIndex,centerY+30+unit.stats[13]-10-(unit.stats[5]==2?7:15)+scrollOffset,unit.stats[5]==2?1:2,1);
		        }

		      }
		    }
		  }

}
