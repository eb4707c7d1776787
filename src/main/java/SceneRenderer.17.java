import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Paints the background for the current scenario into graphics. graphics, game, width, height, centerX, centerY and the image
 * arrays are read but never set here, so they must be assigned before paintScene runs. Every slot
 * a scenario draws must hold an image, because Graphics.drawImage throws NullPointerException on a
 * null image.
 */
public class SceneRenderer {
    
    EnemyAi game;
    Graphics graphics;
    Image[] tileImages = new Image[8];
    Image[] fontImages = new Image[13];
    Image[] effectImages = new Image[15];
    int width;
    int height;
    int centerX;
    int centerY;
    /**
     * Vertical offset picked per scenario. It is static, so all instances and any reader of
     * SceneRenderer.scrollOffset share one value. paintScene resets it to 0 and leaves it at 0 for the
     * nextScreen 100 layout and for scenarios its first switch does not list.
     */
    public static int scrollOffset = 0;
    /**
     * Offset of the faster repeating row. The scenarios that draw it advance it once per
     * paintScene, and it is kept between frames.
     */
    public int pageIndex = 0;
    /**
     * Offset of the slower row, drawn within 0..199. pageIndex and pendingMode are shared by every scenario, so
     * changing scenario keeps the rows where they were.
     */
    public int pendingMode = 0;
    public int mode = 0;
    public int hoverIndex = 0;
    
    // Clears the screen and draws the background layers, choosing the layout from the game state.
    void paintScene() {
        // The black clear comes first, so a layout that is skipped or not listed leaves a black
        // screen.
        graphics.setColor(0x000000);
        graphics.fillRect(0, 0, width, height);
        int sceneX;
        int temp2;
        int temp3;
        int temp4;
        // Reset before anything else, so a frame that sets no scenario value does not keep the
        // previous frame's scrollOffset.
        scrollOffset = 0;
	if (game.nextScreen == 100) {
            // anim - anim/16*16 is anim mod 16 for non-negative anim, so the row slides through
            // one 16-px tile and snaps back. For example, centerX=120, cellWidth=8 and anim=37 give
            // 120-128+5-8 = -11. A negative anim gives a negative remainder, because Java division
            // truncates toward zero.
            sceneX = centerX-16*game.cellWidth + game.anim - (game.anim / 16 *16) - 8;
            // The same wrap at a third of anim's speed with a 130-px period, the step between
            // blocks in the loop below. For example, anim=400 gives 133-130 = 3.
            temp2 = centerX - 67*(game.cellWidth/2) + game.anim/3 - (game.anim/3/130*130);
            temp3 = centerX - 67*(game.cellWidth/2) + game.anim/3 - (game.anim/3/67*67);
            temp4 = centerX - 67*game.cellWidth + game.anim - (game.anim/67*67);
            for (int z=0;z<=game.offsetX/3;z++) {
                // 0x11 is Graphics.HCENTER|Graphics.TOP: x is the image's centre and y its top
                // edge.
                graphics.drawImage(fontImages[4], temp2+50+130*z, centerY+8-5-126-15, 0x11);
                graphics.drawImage(fontImages[7], temp2+50+33+130*z, centerY+8-5-126-15, 0x11);
                graphics.drawImage(fontImages[7], temp2+50+33+16+130*z, centerY+8-5-126-15, 0x11);
                graphics.drawImage(fontImages[7], temp2+50+33+32+130*z, centerY+8-5-126-15, 0x11);
                graphics.drawImage(fontImages[7], temp2+50+33+48+130*z, centerY+8-5-126-15, 0x11);
                graphics.drawImage(fontImages[7], temp2+50+33+64+130*z, centerY+8-5-126-15, 0x11);
                for (int h1=0;h1<11;h1++) {
                    graphics.drawImage(fontImages[5], temp2+50+130*z, centerY+8-5-126+10*h1, 0x11);
                    graphics.drawImage(fontImages[8], temp2+50+33+130*z, centerY+8-5-126+10*h1, 0x11);
                    graphics.drawImage(fontImages[8], temp2+50+33+16+130*z, centerY+8-5-126+10*h1, 0x11);
                    graphics.drawImage(fontImages[8], temp2+50+33+32+130*z, centerY+8-5-126+10*h1, 0x11);
                    graphics.drawImage(fontImages[8], temp2+50+33+48+130*z, centerY+8-5-126+10*h1, 0x11);
                    graphics.drawImage(fontImages[8], temp2+50+33+64+130*z, centerY+8-5-126+10*h1, 0x11);
                }
                graphics.drawImage(fontImages[10], temp2+50-4+130*z, centerY+8-5-126+40, 0x11);
                graphics.drawImage(fontImages[6], temp2+50+130*z, centerY+8-5-16, 0x11);
                graphics.drawImage(fontImages[9], temp2+50+33+130*z, centerY+8-5-16, 0x11);
                graphics.drawImage(fontImages[9], temp2+50+33+16+130*z, centerY+8-5-16, 0x11);
                graphics.drawImage(fontImages[9], temp2+50+33+32+130*z, centerY+8-5-16, 0x11);
                graphics.drawImage(fontImages[9], temp2+50+33+48+130*z, centerY+8-5-16, 0x11);
                graphics.drawImage(fontImages[9], temp2+50+33+64+130*z, centerY+8-5-16, 0x11);
                graphics.drawImage(fontImages[11], temp2+50+43-32+16+130*z, centerY+8-5-126+71+21, 0x11);
                graphics.drawImage(fontImages[12], temp2+50+43+16+130*z, centerY+8-5-126+71, 0x11);
                graphics.drawImage(fontImages[11], temp2+50+43+32+16+130*z, centerY+8-5-126+71+21, 0x11);
                }	
            for (int z=0;z<=game.offsetX;z++) {
                graphics.drawImage(fontImages[3], sceneX+16*z, centerY+8-5-126-30, 0x11);
                graphics.drawImage(fontImages[0], sceneX+16*z, centerY+8-5, 0x11);
                graphics.drawImage(fontImages[1], sceneX+16*z, centerY+8-5+30, 0x11);
                graphics.drawImage(fontImages[2], sceneX+16*z, centerY+8-5+30+10, 0x11);
                graphics.drawImage(fontImages[2], sceneX+16*z, centerY+8-5+30+20, 0x11);
                graphics.drawImage(fontImages[2], sceneX+16*z, centerY+8-5+30+30, 0x11);
                graphics.drawImage(fontImages[2], sceneX+16*z, centerY+8-5+30+40, 0x11);
                graphics.drawImage(tileImages[5], sceneX+16*z, centerY+8-5+30+50, 0x11);
            }
            for (int z=0;z<game.cellWidth;z++) {
                // (z%2)*6 drops every odd-numbered group 6 px lower, staggering the pattern.
                graphics.drawImage(tileImages[6], temp4+204+67*z, centerY+8-5+30+48+(z%2)*6, 0x11);
                graphics.drawImage(tileImages[6], temp4+204-34+67*z, centerY+8-5+30+75+(z%2)*6, 0x11);
                graphics.drawImage(tileImages[7], temp4+204-17+67*z, centerY+8-5+30+88+(z%2)*6, 0x11);
                graphics.drawImage(tileImages[7], temp4+204+17+67*z, centerY+8-5+30+61+(z%2)*6, 0x11);
            }
        } else {
            
        // This switch only sets scrollOffset and draws nothing. It runs before the two skip checks, so scrollOffset is
        // set even when those checks leave the background black. Its values must match the ones
        // the drawing switch below assigns again.
        switch(GameData.scenario) {
            case 0:
            case 1:
            case 2:
            case 10:
            case 11:
            case 13:
            case 14:
                scrollOffset = 40;
                break;
            case 6:
            case 7:
            case 8:
            case 21:
                scrollOffset = 20;
                break;
            case 9:
                scrollOffset = 15;
                break;
            case 19:
            case 20:
            case 24:
            case 25:
            case 30:
            case 34:
                scrollOffset = 25;
                break;
            case 32:
            case 33:
                scrollOffset = 20;
                break;
        }
        // When either check matches, only the black clear remains, but scrollOffset still holds its scenario
        // value.
        if ((game.slotStats[2][0] == 3 && game.slotStats[2][6] == 5) && (game.slotStats[2][4] == 2 || game.slotStats[2][4] == 3 || game.slotStats[2][4] == 4)) {
            // no background layers for this setup
        } else {
        if ((game.slotStats[0][0] == 3 && game.slotStats[0][6] == 8) && (game.targets[0][0] == 4 || game.targets[0][0] == 5 || game.targets[0][0] == 6)) {
            // no background layers for this setup
        } else {
        switch(GameData.scenario) {
            case 0:
            case 1:
            case 2:
            case 10:
            case 11:
            case 13:
            case 14:
                int temp5;
                int temp6;
                scrollOffset = 40;
                sceneX = centerX-16*game.cellWidth + game.anim - (game.anim / 16 * 16) - 8;
                temp2 = centerX - 48*(game.cellWidth/2) + game.anim/3 - (game.anim/3/48*48);
                temp3 = centerX - 67*(game.cellWidth/2) + game.anim/8 - (game.anim/8/100*100);
                // Layers are painted back to front, and each drawImage covers what came before, so
                // reordering the calls changes what is visible.
                graphics.setColor(0x5070F0);
                graphics.fillRect(0,0,width,centerY+8-19);
                int qw = 1+width/139;
                // 32|4 is Graphics.BOTTOM|Graphics.LEFT: y gives the image's bottom edge and x its
                // left edge.
                graphics.drawImage(fontImages[3], 0, centerY+8-18-19, 32|4);
                for (int i2=0;i2<game.cellWidth;i2++) {
                    graphics.drawImage(fontImages[2], temp2+48*i2, centerY+8-19+22+20, 32|4);
                }
                for (int i2=0;i2<6;i2++) {
                    graphics.drawImage(fontImages[4], 100*(i2)-6-pageIndex, centerY+8-20-35-19-20-20, 32|4);
                    graphics.drawImage(fontImages[5], 100*(i2)+55-pendingMode, centerY+8-35-19-20-20, 32|4);
                }
                // advance the two scrolling rows, the second at half speed
                pageIndex++;
                // pageIndex is incremented first, so pendingMode moves on frames where the new pageIndex is even. Because
                // 300 is even, the parity stays the same across the pageIndex wrap.
                if (pageIndex%2 == 0) {
                    pendingMode++;
                }
                // 294-pageIndex == -6 means pageIndex == 300. Drawing happens before the increment, so pageIndex is
                // drawn as 0..299. 300 is a multiple of the 100-px spacing of the row images, so
                // the wrap shifts the row by whole image slots.
                if (294-pageIndex == -6) {
                    pageIndex = 0;
                }
                // 255-pendingMode == 55 means pendingMode == 200. pendingMode wraps every 400 frames and pageIndex every 300, so the
                // two rows return to the same relative position every 1200 frames.
                if (255-pendingMode == 55) {
                    pendingMode = 0;
                }
                for (int z=0;z<=game.offsetX;z++) {
                    graphics.drawImage(fontImages[1], sceneX+16*z, centerY+8-19+22+20, 0x11);
                    graphics.drawImage(fontImages[0], sceneX+16*z, centerY+8+14+22+20, 0x11);
                }
                break;
            case 3:
            case 4:
            case 5:
                sceneX = centerX-16*game.cellWidth + game.anim - (game.anim / 16 * 16) - 8;
                temp2 = centerX - 67*(game.cellWidth/2) + game.anim/3 - (game.anim/3/67*67);
                graphics.setColor(0x000000);
                graphics.fillRect(0,0,width,centerY+8);
                for (int z=0;z<game.cellWidth;z++) {
                    graphics.drawImage(fontImages[2], temp2+67*z, centerY+8-6-6, 32|4);
                    if (z < game.cellWidth/2) {
                        graphics.drawImage(fontImages[3], 15+67*z, centerY+8-16-6, 32|4);
                    }
                }
                for (int z=0;z<=game.offsetX;z++) {
                    graphics.drawImage(fontImages[0], sceneX+16*z, centerY+8-6, 0x11);
                    graphics.drawImage(fontImages[1], sceneX+16*z, centerY+8+32, 0x11);
                    graphics.drawImage(fontImages[1], sceneX+16*z, centerY+8+32+16, 0x11);                
                }
                break;
            case 6:
            case 7:
            case 8:
            case 21:
                sceneX = centerX-16*game.cellWidth + game.anim - (game.anim / 16 * 16) - 8;
                // sceneX2 is declared inside case 6, but the switch body is one scope, so cases
                // 12/16/22/23 and 32/33 use this same variable and assign it before reading it.
                // Moving or removing this declaration stops those cases compiling.
                // 48*game.cellWidth/2 multiplies before dividing, so an odd cellWidth is not
                // rounded down: cellWidth=7 gives 168 here, not the 144 of 48*(cellWidth/2).
                int sceneX2 = centerX-48*game.cellWidth/2 + game.anim - (game.anim/48*48) - 8;
                graphics.setColor(0x5070F0);
                graphics.fillRect(0,0,width,centerY+8);
                scrollOffset = 20;
                graphics.drawImage(fontImages[5], 0, centerY+8-18-19+40, 32|4);
                for (int i2=0;i2<6;i2++) {
                    graphics.drawImage(fontImages[3], 100*(i2)-6-pageIndex, centerY+8-20-35-19-20-20, 32|4);
                    graphics.drawImage(fontImages[4], 100*(i2)+55-pendingMode, centerY+8-35-19-20-20, 32|4);
                }
                pageIndex++;
                if (pageIndex%2 == 0) {
                    pendingMode++;
                }
                if (294-pageIndex == -6) {
                    pageIndex = 0;
                }
                if (255-pendingMode == 55) {
                    pendingMode = 0;
                }
                for (int z=0;z<=game.offsetX;z++) {
                    graphics.drawImage(fontImages[1], sceneX+16*z, centerY+8-19+20, 0x11);
                    graphics.drawImage(fontImages[0], sceneX+16*z, centerY+8+14+20, 0x11);
                }
                for (int z=0;z<game.cellWidth;z++) {
                    graphics.drawImage(fontImages[2], sceneX2+48*z, centerY+8+39+20, 0x11);
                }
                graphics.setColor(0x24aa);
                // The band starts 20 px below the y of the fontImages[2] row drawn just above.
                graphics.fillRect(0,centerY+8+39+20+20,width,20);
                break;  
            case 9:
                scrollOffset = 15;
                sceneX = centerX-16*game.cellWidth + game.anim - (game.anim / 16 * 16) - 8;
                temp2 = centerX - 48*(game.cellWidth/2) + game.anim/3 - (game.anim/3/48*48);
                temp3 = centerX - 67*(game.cellWidth/2) + game.anim/8 - (game.anim/8/100*100);
                graphics.setColor(0x5070F0);
                graphics.fillRect(0,0,width,centerY+8);
                graphics.setColor(0x609820);
                // A height of height-(centerY+2+40) makes the fill reach the bottom edge of the screen.
                graphics.fillRect(0,centerY+2+40,width,height-(centerY+2+40));
                graphics.drawImage(fontImages[3], 0, centerY+8-18-19-10, 32|4);
                for (int z=0;z<=game.offsetX;z++) {
                    graphics.drawImage(fontImages[0], sceneX+16*z, centerY+8-19-20+40, 0x11);
                    graphics.drawImage(fontImages[1], sceneX+16*z, centerY+8+14-20+40, 0x11);
                }
                for (int i2=0;i2<game.cellWidth;i2++) {
                    graphics.drawImage(fontImages[2], temp2+48*i2, centerY+8-19+22+20-20, 32|4);
                }
                for (int i2=0;i2<6;i2++) {
                    graphics.drawImage(fontImages[4], 100*(i2)-6-pageIndex, centerY+8-20-35-19-20-20-10, 32|4);
                    graphics.drawImage(fontImages[5], 100*(i2)+55-pendingMode, centerY+8-35-19-20-20-10, 32|4);
                }
                pageIndex++;
                if (pageIndex%2 == 0) {
                    pendingMode++;
                }
                if (294-pageIndex == -6) {
                    pageIndex = 0;
                }
                if (255-pendingMode == 55) {
                    pendingMode = 0;
                }
                break;  
            case 12:
            case 16:
            case 22:
            case 23:
                int sceneX3;
                // sx2 is also read by cases 19/20/24/25/30/34 through the shared switch scope;
                // they assign it first.
                int sx2;
                int sx3;
                // The 161-px wrap matches the 161-px step between the fontImages[0] pairs drawn below.
                sceneX = centerX-67*(game.cellWidth/2) + game.anim - (game.anim / 161 * 161) - 8;
                sceneX3 = centerX-67*(game.cellWidth/2) + game.anim/8 - (game.anim/8/170*170);
                sceneX2 = centerX-161*(game.cellWidth/2) + game.anim/3 - (game.anim/3/161*161);
                sx2 = centerX-41*game.cellWidth/2 + game.anim - (game.anim/41*41) - 8;
                sx3 = centerX-170*(game.cellWidth/2) + game.anim/12 - (game.anim/12/170*170);
                graphics.setColor(0xf0efb0);
                graphics.fillRect(0,centerY+8+30,width,height-(centerY+8+30));
                graphics.drawImage(fontImages[7],0,centerY+8-30+15-22-22+50+10,32|4);
                // For example, width=240 gives qx=4, so the loop over fontImages[4]/fontImages[6] draws 5 groups
                // and the fontImages[0] loop draws 6.
                int qx = 3+width/153;
                for (int ii=0;ii<game.cellWidth;ii++) {
                    graphics.drawImage(fontImages[3],sx3+70+170*ii,centerY+8-30+10,32|4);
                    graphics.drawImage(fontImages[3],sx3+170*ii,centerY+8-30+10,32|4);
                    graphics.drawImage(fontImages[3],sx3+170*ii+120,centerY+8-30+10,32|4);
                }
                for (int ii=0;ii<game.cellWidth;ii++) {
                    graphics.drawImage(fontImages[5],sx3+170*ii+120,centerY+8-30+10,32|4);
                    graphics.drawImage(fontImages[8],sx3+170*ii+170,centerY+8-30+10,32|4);
                    graphics.drawImage(fontImages[8],sx3+170*ii+80,centerY+8-30+10,32|4);
                }
                for (int ii=0;ii<=qx;ii++) {
                    graphics.drawImage(fontImages[4],sceneX3+20+170*ii-20,centerY+8-30+17,32|4);
                    graphics.drawImage(fontImages[6],sceneX3+20+170*ii-30,centerY+8-30+17,32|4);
                    graphics.drawImage(fontImages[6],sceneX3+20+170*ii+90,centerY+8-30+17,32|4);
                }
                for (int i2=0;i2<=game.cellWidth;i2++) {
                    graphics.drawImage(fontImages[1], sceneX2+161*i2, centerY+8-30, 0x11);
                }
                for (int i2=0;i2<=qx+1;i2++) {
                    // 0x21 is Graphics.BOTTOM|Graphics.HCENTER.
                    graphics.drawImage(fontImages[0], sceneX+161*i2, centerY+8-30+30, 0x21);
                    graphics.drawImage(fontImages[0], sceneX+50+161*i2, centerY+8-30+30, 0x21);
                }
                for (int i2=0;i2<game.cellWidth*2;i2++) {
                    graphics.drawImage(fontImages[2], sx2+41*i2, centerY+8-30+26, 0x11);
                }
                break;  
            case 17:
            case 18:
            case 26:
            case 27:
            case 28:
            case 29:
                sceneX = centerX-16*game.cellWidth + game.anim - (game.anim / 16 * 16) - 8;
                temp2 = centerX - 67*(game.cellWidth/2) + game.anim/3 - (game.anim/3/130*130) - 40;
                for (int z=0;z<=game.offsetX/3;z++) {
                    graphics.drawImage(fontImages[4], temp2+130*z, centerY+8-5-126-15, 0x11);
                    graphics.drawImage(fontImages[7], temp2+33+130*z, centerY+8-5-126-15, 0x11);
                    graphics.drawImage(fontImages[7], temp2+33+16+130*z, centerY+8-5-126-15, 0x11);
                    graphics.drawImage(fontImages[7], temp2+33+32+130*z, centerY+8-5-126-15, 0x11);
                    graphics.drawImage(fontImages[7], temp2+33+48+130*z, centerY+8-5-126-15, 0x11);
                    graphics.drawImage(fontImages[7], temp2+33+64+130*z, centerY+8-5-126-15, 0x11);
                    for (int h1=0;h1<11;h1++) {
                        graphics.drawImage(fontImages[5], temp2+130*z, centerY+8-5-126+10*h1, 0x11);
                        graphics.drawImage(fontImages[8], temp2+33+130*z, centerY+8-5-126+10*h1, 0x11);
                        graphics.drawImage(fontImages[8], temp2+33+16+130*z, centerY+8-5-126+10*h1, 0x11);
                        graphics.drawImage(fontImages[8], temp2+33+32+130*z, centerY+8-5-126+10*h1, 0x11);
                        graphics.drawImage(fontImages[8], temp2+33+48+130*z, centerY+8-5-126+10*h1, 0x11);
                        graphics.drawImage(fontImages[8], temp2+33+64+130*z, centerY+8-5-126+10*h1, 0x11);
                    }
                    graphics.drawImage(fontImages[10], temp2-4+130*z, centerY+8-5-126+40, 0x11);
                    graphics.drawImage(fontImages[6], temp2+130*z, centerY+8-5-16, 0x11);
                    graphics.drawImage(fontImages[9], temp2+33+130*z, centerY+8-5-16, 0x11);
                    graphics.drawImage(fontImages[9], temp2+33+16+130*z, centerY+8-5-16, 0x11);
                    graphics.drawImage(fontImages[9], temp2+33+32+130*z, centerY+8-5-16, 0x11);
                    graphics.drawImage(fontImages[9], temp2+33+48+130*z, centerY+8-5-16, 0x11);
                    graphics.drawImage(fontImages[9], temp2+33+64+130*z, centerY+8-5-16, 0x11);
                    graphics.drawImage(fontImages[11], temp2+43-32+16+130*z, centerY+8-5-126+71+21, 0x11);
                    graphics.drawImage(fontImages[12], temp2+43+16+130*z, centerY+8-5-126+71, 0x11);
                    graphics.drawImage(fontImages[11], temp2+43+32+16+130*z, centerY+8-5-126+71+21, 0x11);
                    }	
                for (int z=0;z<=game.offsetX;z++) {
                    graphics.drawImage(fontImages[3], sceneX+16*z, centerY+8-5-126-30, 0x11);
                    graphics.drawImage(fontImages[0], sceneX+16*z, centerY+8-5, 0x11);
                    graphics.drawImage(fontImages[1], sceneX+16*z, centerY+8-5+30, 0x11);
                    graphics.drawImage(fontImages[2], sceneX+16*z, centerY+8-5+30+10, 0x11);
                    graphics.drawImage(fontImages[2], sceneX+16*z, centerY+8-5+30+20, 0x11);
                    graphics.drawImage(fontImages[2], sceneX+16*z, centerY+8-5+30+30, 0x11);
                    graphics.drawImage(fontImages[2], sceneX+16*z, centerY+8-5+30+40, 0x11);
                }
                break;  
            case 19:
            case 20:
            case 24:
            case 25:
            case 30:
            case 34:
                sceneX = centerX-16*game.cellWidth + game.anim - (game.anim / 16 * 16) - 8;
                temp2 = centerX - 48*(game.cellWidth/2) + game.anim/3 - (game.anim/3/48*48);
                temp3 = centerX - 67*(game.cellWidth/2) + game.anim/8 - (game.anim/8/100*100);
                sx2 = centerX-48*game.cellWidth/2 + game.anim - (game.anim/48*48) - 8;
                graphics.setColor(0xff9200);
                graphics.fillRect(0,0,width,centerY+8);
                scrollOffset = 25;
                graphics.drawImage(fontImages[4], 0, centerY+8-18-19, 32|4);
                for (int i2=0;i2<game.cellWidth;i2++) {
                    graphics.drawImage(fontImages[3], temp2+48*i2, centerY+8-19+22+20, 32|4);
                }
                for (int i2=0;i2<6;i2++) {
                    graphics.drawImage(fontImages[5], 100*(i2)-6-pageIndex, centerY+8-20-35-19-20-20, 32|4);
                    graphics.drawImage(fontImages[6], 100*(i2)+55-pendingMode, centerY+8-35-19-20-20, 32|4);
                }
                pageIndex++;
                if (pageIndex%2 == 0) {
                    pendingMode++;
                }
                if (294-pageIndex == -6) {
                    pageIndex = 0;
                }
                if (255-pendingMode == 55) {
                    pendingMode = 0;
                }
                for (int z=0;z<=game.offsetX;z++) {
                    graphics.drawImage(fontImages[1], sceneX+16*z, centerY+8-19+20, 0x11);
                    graphics.drawImage(fontImages[0], sceneX+16*z, centerY+8+14+20, 0x11);
                }
                for (int z=0;z<game.cellWidth;z++) {
                    graphics.drawImage(fontImages[2], sx2+48*z, centerY+8+39+20, 0x11);
                }
                break; 
            case 31:
                sceneX = centerX-16*game.cellWidth + game.anim - (game.anim / 16 * 16) - 8;
                temp2 = centerX - 67*(game.cellWidth/2) + game.anim/3 - (game.anim/3/76*76);
                temp3 = centerX - 67*(game.cellWidth/2) + game.anim/3 - (game.anim/3/120*120);
               graphics.setColor(0x000000);
                graphics.fillRect(0,0,width,centerY+8);
                for (int i2=0;i2<game.offsetX;i2++) {
                    graphics.drawImage(fontImages[0], sceneX+18*i2, centerY+8-15, 0x11);
                    graphics.drawImage(fontImages[1], sceneX+18*i2, centerY+8+41-15, 0x11);
                    graphics.drawImage(fontImages[1], sceneX+18*i2, centerY+8+41-15+19, 0x11);
                }
                graphics.setColor(0x740000);
                graphics.fillRect(0,centerY+8+41-15+19+19,width,20);
                for (int i2=0;i2<game.cellWidth;i2++) {
                    graphics.drawImage(fontImages[2], temp2+76*i2, centerY+8-15, 32|4);
                    for (int h1=0;h1<11;h1++) {
                        graphics.drawImage(fontImages[3], temp2+76*i2, centerY+8-13-15-h1*13, 32|4);
                    }
                    graphics.drawImage(fontImages[4], temp2+76*i2, centerY+8-33-22-22-22-33-15, 32|4);
                    for (int z=1;z<=3;z++) {
                        graphics.drawImage(fontImages[7], temp2+19*z+76*i2, centerY+8-15, 32|4);
                        graphics.drawImage(fontImages[6], temp2+19*z+76*i2, centerY+8-15-33, 32|4);
                        graphics.drawImage(fontImages[6], temp2+19*z+76*i2, centerY+8-15-33-22, 32|4);
                        graphics.drawImage(fontImages[6], temp2+19*z+76*i2, centerY+8-15-33-22-22, 32|4);
                        graphics.drawImage(fontImages[5], temp2+19*z+76*i2, centerY+8-15-33-22-22-22, 32|4);
                    }
                    
                    // (i2%2)*47 lifts every odd column's image 47 px, so even columns sit at centerY-57
                    // and odd ones at centerY-104.
                    graphics.drawImage(fontImages[9], temp2+25+76*i2, centerY+8-65-(i2%2)*47, 32|4);
                }
                for (int i2=0;i2<=game.cellWidth/2;i2++) {
                    graphics.drawImage(fontImages[8], temp3+20+120*i2, centerY+8-30+17+70, 32|4);
                }                
                break;  
            case 32:
            case 33:
                scrollOffset = 20;
                sceneX = centerX-16*game.cellWidth + game.anim - (game.anim / 16 * 16) - 8;
                temp2 = centerX - 67*(game.cellWidth/2) + game.anim - (game.anim/100*100);
                sceneX2 = centerX - 67*(game.cellWidth/2) + game.anim - (game.anim/117*117);
                temp3 = centerX - 67*(game.cellWidth/2) + game.anim/8 - (game.anim/8/170*170);
                graphics.setColor(0x6BB6FF);
                graphics.fillRect(0,0,width,centerY+8-30-11);
                graphics.setColor(0x237DEB);
                // The second band starts where the first fill ends, at centerY-33, and is 99 px tall.
                graphics.fillRect(0,centerY+8-30-11,width,99);
                graphics.setColor(0x704721);
                // The fill runs from centerY+66 to the bottom edge.
                graphics.fillRect(0,centerY+8-5+12+51,width,height-(centerY+8-5+12+51));
                graphics.drawImage(fontImages[1], 0, centerY+8-30-11+50, 32|4);
                for (int i2=0;i2<6;i2++) {
                    graphics.drawImage(fontImages[0], 100*(i2)-6-pageIndex, centerY+8-20-35-19-20-20, 32|4);
                    graphics.drawImage(fontImages[6], 100*(i2)+55-pendingMode, centerY+8-35-19-20-20, 32|4);
                }
                pageIndex++;
                if (pageIndex%2 == 0) {
                    pendingMode++;
                }
                if (294-pageIndex == -6) {
                    pageIndex = 0;
                }
                if (255-pendingMode == 55) {
                    pendingMode = 0;
                }
                for (int i2=0;i2<=game.offsetX;i2++) {
                    graphics.drawImage(fontImages[2], sceneX+16*i2, centerY+8-5+20, 0x11);
                }
                for (int i2=0;i2<game.offsetX/2;i2++) {
                    graphics.drawImage(fontImages[3], sceneX+50*i2, centerY+8-5+12+20, 0x11);
                }
                for (int i2=0;i2<=game.offsetX/3;i2++) {
                    graphics.drawImage(fontImages[4], temp2+100*i2, centerY+8-5+20, 0x21);
                    graphics.drawImage(fontImages[5], sceneX2+117*i2, centerY+8-5+12+51+20, 0x21);
                }
                break;  
            default:
                break;
        }
        }
        }
    } 
    }
    
}
