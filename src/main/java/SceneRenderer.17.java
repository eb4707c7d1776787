import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Paints the background for the current scenario into g. g, game, w, h, hw, hh and the image
 * arrays are read but never set here, so they must be assigned before paintScene runs. Every slot
 * a scenario draws must hold an image, because Graphics.drawImage throws NullPointerException on a
 * null image.
 */
public class SceneRenderer {
    
    EnemyAi game;
    Graphics g;
    Image[] b10 = new Image[8];
    Image[] totem = new Image[13];
    Image[] fx5 = new Image[15];
    int w;
    int h;
    int hw;
    int hh;
    /**
     * Vertical offset picked per scenario. It is static, so all instances and any reader of
     * SceneRenderer.sy share one value. paintScene resets it to 0 and leaves it at 0 for the
     * nextScreen 100 layout and for scenarios its first switch does not list.
     */
    public static int sy = 0;
    /**
     * Offset of the faster repeating row. The scenarios that draw it advance it once per
     * paintScene, and it is kept between frames.
     */
    public int hc = 0;
    /**
     * Offset of the slower row, drawn within 0..199. hc and Ab are shared by every scenario, so
     * changing scenario keeps the rows where they were.
     */
    public int Ab = 0;
    public int i = 0;
    public int Su = 0;
    
    // Clears the screen and draws the background layers, choosing the layout from the game state.
    void paintScene() {
        // The black clear comes first, so a layout that is skipped or not listed leaves a black
        // screen.
        g.setColor(0x000000);
        g.fillRect(0, 0, w, h);
        int sceneX;
        int temp2;
        int temp3;
        int temp4;
        // Reset before anything else, so a frame that sets no scenario value does not keep the
        // previous frame's sy.
        sy = 0;
	if (game.nextScreen == 100) {
            // anim - anim/16*16 is anim mod 16 for non-negative anim, so the row slides through
            // one 16-px tile and snaps back. For example, hw=120, cellWidth=8 and anim=37 give
            // 120-128+5-8 = -11. A negative anim gives a negative remainder, because Java division
            // truncates toward zero.
            sceneX = hw-16*game.cellWidth + game.anim - (game.anim / 16 *16) - 8;
            // The same wrap at a third of anim's speed with a 130-px period, the step between
            // blocks in the loop below. For example, anim=400 gives 133-130 = 3.
            temp2 = hw - 67*(game.cellWidth/2) + game.anim/3 - (game.anim/3/130*130);
            temp3 = hw - 67*(game.cellWidth/2) + game.anim/3 - (game.anim/3/67*67);
            temp4 = hw - 67*game.cellWidth + game.anim - (game.anim/67*67);
            for (int z=0;z<=game.offsetX/3;z++) {
                // 0x11 is Graphics.HCENTER|Graphics.TOP: x is the image's centre and y its top
                // edge.
                g.drawImage(totem[4], temp2+50+130*z, hh+8-5-126-15, 0x11);
                g.drawImage(totem[7], temp2+50+33+130*z, hh+8-5-126-15, 0x11);
                g.drawImage(totem[7], temp2+50+33+16+130*z, hh+8-5-126-15, 0x11);
                g.drawImage(totem[7], temp2+50+33+32+130*z, hh+8-5-126-15, 0x11);
                g.drawImage(totem[7], temp2+50+33+48+130*z, hh+8-5-126-15, 0x11);
                g.drawImage(totem[7], temp2+50+33+64+130*z, hh+8-5-126-15, 0x11);
                for (int h1=0;h1<11;h1++) {
                    g.drawImage(totem[5], temp2+50+130*z, hh+8-5-126+10*h1, 0x11);
                    g.drawImage(totem[8], temp2+50+33+130*z, hh+8-5-126+10*h1, 0x11);
                    g.drawImage(totem[8], temp2+50+33+16+130*z, hh+8-5-126+10*h1, 0x11);
                    g.drawImage(totem[8], temp2+50+33+32+130*z, hh+8-5-126+10*h1, 0x11);
                    g.drawImage(totem[8], temp2+50+33+48+130*z, hh+8-5-126+10*h1, 0x11);
                    g.drawImage(totem[8], temp2+50+33+64+130*z, hh+8-5-126+10*h1, 0x11);
                }
                g.drawImage(totem[10], temp2+50-4+130*z, hh+8-5-126+40, 0x11);
                g.drawImage(totem[6], temp2+50+130*z, hh+8-5-16, 0x11);
                g.drawImage(totem[9], temp2+50+33+130*z, hh+8-5-16, 0x11);
                g.drawImage(totem[9], temp2+50+33+16+130*z, hh+8-5-16, 0x11);
                g.drawImage(totem[9], temp2+50+33+32+130*z, hh+8-5-16, 0x11);
                g.drawImage(totem[9], temp2+50+33+48+130*z, hh+8-5-16, 0x11);
                g.drawImage(totem[9], temp2+50+33+64+130*z, hh+8-5-16, 0x11);
                g.drawImage(totem[11], temp2+50+43-32+16+130*z, hh+8-5-126+71+21, 0x11);
                g.drawImage(totem[12], temp2+50+43+16+130*z, hh+8-5-126+71, 0x11);
                g.drawImage(totem[11], temp2+50+43+32+16+130*z, hh+8-5-126+71+21, 0x11);
                }	
            for (int z=0;z<=game.offsetX;z++) {
                g.drawImage(totem[3], sceneX+16*z, hh+8-5-126-30, 0x11);
                g.drawImage(totem[0], sceneX+16*z, hh+8-5, 0x11);
                g.drawImage(totem[1], sceneX+16*z, hh+8-5+30, 0x11);
                g.drawImage(totem[2], sceneX+16*z, hh+8-5+30+10, 0x11);
                g.drawImage(totem[2], sceneX+16*z, hh+8-5+30+20, 0x11);
                g.drawImage(totem[2], sceneX+16*z, hh+8-5+30+30, 0x11);
                g.drawImage(totem[2], sceneX+16*z, hh+8-5+30+40, 0x11);
                g.drawImage(b10[5], sceneX+16*z, hh+8-5+30+50, 0x11);
            }
            for (int z=0;z<game.cellWidth;z++) {
                // (z%2)*6 drops every odd-numbered group 6 px lower, staggering the pattern.
                g.drawImage(b10[6], temp4+204+67*z, hh+8-5+30+48+(z%2)*6, 0x11);
                g.drawImage(b10[6], temp4+204-34+67*z, hh+8-5+30+75+(z%2)*6, 0x11);
                g.drawImage(b10[7], temp4+204-17+67*z, hh+8-5+30+88+(z%2)*6, 0x11);
                g.drawImage(b10[7], temp4+204+17+67*z, hh+8-5+30+61+(z%2)*6, 0x11);
            }
        } else {
            
        // This switch only sets sy and draws nothing. It runs before the two skip checks, so sy is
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
                sy = 40;
                break;
            case 6:
            case 7:
            case 8:
            case 21:
                sy = 20;
                break;
            case 9:
                sy = 15;
                break;
            case 19:
            case 20:
            case 24:
            case 25:
            case 30:
            case 34:
                sy = 25;
                break;
            case 32:
            case 33:
                sy = 20;
                break;
        }
        // When either check matches, only the black clear remains, but sy still holds its scenario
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
                sy = 40;
                sceneX = hw-16*game.cellWidth + game.anim - (game.anim / 16 * 16) - 8;
                temp2 = hw - 48*(game.cellWidth/2) + game.anim/3 - (game.anim/3/48*48);
                temp3 = hw - 67*(game.cellWidth/2) + game.anim/8 - (game.anim/8/100*100);
                // Layers are painted back to front, and each drawImage covers what came before, so
                // reordering the calls changes what is visible.
                g.setColor(0x5070F0);
                g.fillRect(0,0,w,hh+8-19);
                int qw = 1+w/139;
                // 32|4 is Graphics.BOTTOM|Graphics.LEFT: y gives the image's bottom edge and x its
                // left edge.
                g.drawImage(totem[3], 0, hh+8-18-19, 32|4);
                for (int i2=0;i2<game.cellWidth;i2++) {
                    g.drawImage(totem[2], temp2+48*i2, hh+8-19+22+20, 32|4);
                }
                for (int i2=0;i2<6;i2++) {
                    g.drawImage(totem[4], 100*(i2)-6-hc, hh+8-20-35-19-20-20, 32|4);
                    g.drawImage(totem[5], 100*(i2)+55-Ab, hh+8-35-19-20-20, 32|4);
                }
                // advance the two scrolling rows, the second at half speed
                hc++;
                // hc is incremented first, so Ab moves on frames where the new hc is even. Because
                // 300 is even, the parity stays the same across the hc wrap.
                if (hc%2 == 0) {
                    Ab++;
                }
                // 294-hc == -6 means hc == 300. Drawing happens before the increment, so hc is
                // drawn as 0..299. 300 is a multiple of the 100-px spacing of the row images, so
                // the wrap shifts the row by whole image slots.
                if (294-hc == -6) {
                    hc = 0;
                }
                // 255-Ab == 55 means Ab == 200. Ab wraps every 400 frames and hc every 300, so the
                // two rows return to the same relative position every 1200 frames.
                if (255-Ab == 55) {
                    Ab = 0;
                }
                for (int z=0;z<=game.offsetX;z++) {
                    g.drawImage(totem[1], sceneX+16*z, hh+8-19+22+20, 0x11);
                    g.drawImage(totem[0], sceneX+16*z, hh+8+14+22+20, 0x11);
                }
                break;
            case 3:
            case 4:
            case 5:
                sceneX = hw-16*game.cellWidth + game.anim - (game.anim / 16 * 16) - 8;
                temp2 = hw - 67*(game.cellWidth/2) + game.anim/3 - (game.anim/3/67*67);
                g.setColor(0x000000);
                g.fillRect(0,0,w,hh+8);
                for (int z=0;z<game.cellWidth;z++) {
                    g.drawImage(totem[2], temp2+67*z, hh+8-6-6, 32|4);
                    if (z < game.cellWidth/2) {
                        g.drawImage(totem[3], 15+67*z, hh+8-16-6, 32|4);
                    }
                }
                for (int z=0;z<=game.offsetX;z++) {
                    g.drawImage(totem[0], sceneX+16*z, hh+8-6, 0x11);
                    g.drawImage(totem[1], sceneX+16*z, hh+8+32, 0x11);
                    g.drawImage(totem[1], sceneX+16*z, hh+8+32+16, 0x11);                
                }
                break;
            case 6:
            case 7:
            case 8:
            case 21:
                sceneX = hw-16*game.cellWidth + game.anim - (game.anim / 16 * 16) - 8;
                // sceneX2 is declared inside case 6, but the switch body is one scope, so cases
                // 12/16/22/23 and 32/33 use this same variable and assign it before reading it.
                // Moving or removing this declaration stops those cases compiling.
                // 48*game.cellWidth/2 multiplies before dividing, so an odd cellWidth is not
                // rounded down: cellWidth=7 gives 168 here, not the 144 of 48*(cellWidth/2).
                int sceneX2 = hw-48*game.cellWidth/2 + game.anim - (game.anim/48*48) - 8;
                g.setColor(0x5070F0);
                g.fillRect(0,0,w,hh+8);
                sy = 20;
                g.drawImage(totem[5], 0, hh+8-18-19+40, 32|4);
                for (int i2=0;i2<6;i2++) {
                    g.drawImage(totem[3], 100*(i2)-6-hc, hh+8-20-35-19-20-20, 32|4);
                    g.drawImage(totem[4], 100*(i2)+55-Ab, hh+8-35-19-20-20, 32|4);
                }
                hc++;
                if (hc%2 == 0) {
                    Ab++;
                }
                if (294-hc == -6) {
                    hc = 0;
                }
                if (255-Ab == 55) {
                    Ab = 0;
                }
                for (int z=0;z<=game.offsetX;z++) {
                    g.drawImage(totem[1], sceneX+16*z, hh+8-19+20, 0x11);
                    g.drawImage(totem[0], sceneX+16*z, hh+8+14+20, 0x11);
                }
                for (int z=0;z<game.cellWidth;z++) {
                    g.drawImage(totem[2], sceneX2+48*z, hh+8+39+20, 0x11);
                }
                g.setColor(0x24aa);
                // The band starts 20 px below the y of the totem[2] row drawn just above.
                g.fillRect(0,hh+8+39+20+20,w,20);
                break;  
            case 9:
                sy = 15;
                sceneX = hw-16*game.cellWidth + game.anim - (game.anim / 16 * 16) - 8;
                temp2 = hw - 48*(game.cellWidth/2) + game.anim/3 - (game.anim/3/48*48);
                temp3 = hw - 67*(game.cellWidth/2) + game.anim/8 - (game.anim/8/100*100);
                g.setColor(0x5070F0);
                g.fillRect(0,0,w,hh+8);
                g.setColor(0x609820);
                // A height of h-(hh+2+40) makes the fill reach the bottom edge of the screen.
                g.fillRect(0,hh+2+40,w,h-(hh+2+40));
                g.drawImage(totem[3], 0, hh+8-18-19-10, 32|4);
                for (int z=0;z<=game.offsetX;z++) {
                    g.drawImage(totem[0], sceneX+16*z, hh+8-19-20+40, 0x11);
                    g.drawImage(totem[1], sceneX+16*z, hh+8+14-20+40, 0x11);
                }
                for (int i2=0;i2<game.cellWidth;i2++) {
                    g.drawImage(totem[2], temp2+48*i2, hh+8-19+22+20-20, 32|4);
                }
                for (int i2=0;i2<6;i2++) {
                    g.drawImage(totem[4], 100*(i2)-6-hc, hh+8-20-35-19-20-20-10, 32|4);
                    g.drawImage(totem[5], 100*(i2)+55-Ab, hh+8-35-19-20-20-10, 32|4);
                }
                hc++;
                if (hc%2 == 0) {
                    Ab++;
                }
                if (294-hc == -6) {
                    hc = 0;
                }
                if (255-Ab == 55) {
                    Ab = 0;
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
                // The 161-px wrap matches the 161-px step between the totem[0] pairs drawn below.
                sceneX = hw-67*(game.cellWidth/2) + game.anim - (game.anim / 161 * 161) - 8;
                sceneX3 = hw-67*(game.cellWidth/2) + game.anim/8 - (game.anim/8/170*170);
                sceneX2 = hw-161*(game.cellWidth/2) + game.anim/3 - (game.anim/3/161*161);
                sx2 = hw-41*game.cellWidth/2 + game.anim - (game.anim/41*41) - 8;
                sx3 = hw-170*(game.cellWidth/2) + game.anim/12 - (game.anim/12/170*170);
                g.setColor(0xf0efb0);
                g.fillRect(0,hh+8+30,w,h-(hh+8+30));
                g.drawImage(totem[7],0,hh+8-30+15-22-22+50+10,32|4);
                // For example, w=240 gives qx=4, so the loop over totem[4]/totem[6] draws 5 groups
                // and the totem[0] loop draws 6.
                int qx = 3+w/153;
                for (int ii=0;ii<game.cellWidth;ii++) {
                    g.drawImage(totem[3],sx3+70+170*ii,hh+8-30+10,32|4);
                    g.drawImage(totem[3],sx3+170*ii,hh+8-30+10,32|4);
                    g.drawImage(totem[3],sx3+170*ii+120,hh+8-30+10,32|4);
                }
                for (int ii=0;ii<game.cellWidth;ii++) {
                    g.drawImage(totem[5],sx3+170*ii+120,hh+8-30+10,32|4);
                    g.drawImage(totem[8],sx3+170*ii+170,hh+8-30+10,32|4);
                    g.drawImage(totem[8],sx3+170*ii+80,hh+8-30+10,32|4);
                }
                for (int ii=0;ii<=qx;ii++) {
                    g.drawImage(totem[4],sceneX3+20+170*ii-20,hh+8-30+17,32|4);
                    g.drawImage(totem[6],sceneX3+20+170*ii-30,hh+8-30+17,32|4);
                    g.drawImage(totem[6],sceneX3+20+170*ii+90,hh+8-30+17,32|4);
                }
                for (int i2=0;i2<=game.cellWidth;i2++) {
                    g.drawImage(totem[1], sceneX2+161*i2, hh+8-30, 0x11);
                }
                for (int i2=0;i2<=qx+1;i2++) {
                    // 0x21 is Graphics.BOTTOM|Graphics.HCENTER.
                    g.drawImage(totem[0], sceneX+161*i2, hh+8-30+30, 0x21);
                    g.drawImage(totem[0], sceneX+50+161*i2, hh+8-30+30, 0x21);
                }
                for (int i2=0;i2<game.cellWidth*2;i2++) {
                    g.drawImage(totem[2], sx2+41*i2, hh+8-30+26, 0x11);
                }
                break;  
            case 17:
            case 18:
            case 26:
            case 27:
            case 28:
            case 29:
                sceneX = hw-16*game.cellWidth + game.anim - (game.anim / 16 * 16) - 8;
                temp2 = hw - 67*(game.cellWidth/2) + game.anim/3 - (game.anim/3/130*130) - 40;
                for (int z=0;z<=game.offsetX/3;z++) {
                    g.drawImage(totem[4], temp2+130*z, hh+8-5-126-15, 0x11);
                    g.drawImage(totem[7], temp2+33+130*z, hh+8-5-126-15, 0x11);
                    g.drawImage(totem[7], temp2+33+16+130*z, hh+8-5-126-15, 0x11);
                    g.drawImage(totem[7], temp2+33+32+130*z, hh+8-5-126-15, 0x11);
                    g.drawImage(totem[7], temp2+33+48+130*z, hh+8-5-126-15, 0x11);
                    g.drawImage(totem[7], temp2+33+64+130*z, hh+8-5-126-15, 0x11);
                    for (int h1=0;h1<11;h1++) {
                        g.drawImage(totem[5], temp2+130*z, hh+8-5-126+10*h1, 0x11);
                        g.drawImage(totem[8], temp2+33+130*z, hh+8-5-126+10*h1, 0x11);
                        g.drawImage(totem[8], temp2+33+16+130*z, hh+8-5-126+10*h1, 0x11);
                        g.drawImage(totem[8], temp2+33+32+130*z, hh+8-5-126+10*h1, 0x11);
                        g.drawImage(totem[8], temp2+33+48+130*z, hh+8-5-126+10*h1, 0x11);
                        g.drawImage(totem[8], temp2+33+64+130*z, hh+8-5-126+10*h1, 0x11);
                    }
                    g.drawImage(totem[10], temp2-4+130*z, hh+8-5-126+40, 0x11);
                    g.drawImage(totem[6], temp2+130*z, hh+8-5-16, 0x11);
                    g.drawImage(totem[9], temp2+33+130*z, hh+8-5-16, 0x11);
                    g.drawImage(totem[9], temp2+33+16+130*z, hh+8-5-16, 0x11);
                    g.drawImage(totem[9], temp2+33+32+130*z, hh+8-5-16, 0x11);
                    g.drawImage(totem[9], temp2+33+48+130*z, hh+8-5-16, 0x11);
                    g.drawImage(totem[9], temp2+33+64+130*z, hh+8-5-16, 0x11);
                    g.drawImage(totem[11], temp2+43-32+16+130*z, hh+8-5-126+71+21, 0x11);
                    g.drawImage(totem[12], temp2+43+16+130*z, hh+8-5-126+71, 0x11);
                    g.drawImage(totem[11], temp2+43+32+16+130*z, hh+8-5-126+71+21, 0x11);
                    }	
                for (int z=0;z<=game.offsetX;z++) {
                    g.drawImage(totem[3], sceneX+16*z, hh+8-5-126-30, 0x11);
                    g.drawImage(totem[0], sceneX+16*z, hh+8-5, 0x11);
                    g.drawImage(totem[1], sceneX+16*z, hh+8-5+30, 0x11);
                    g.drawImage(totem[2], sceneX+16*z, hh+8-5+30+10, 0x11);
                    g.drawImage(totem[2], sceneX+16*z, hh+8-5+30+20, 0x11);
                    g.drawImage(totem[2], sceneX+16*z, hh+8-5+30+30, 0x11);
                    g.drawImage(totem[2], sceneX+16*z, hh+8-5+30+40, 0x11);
                }
                break;  
            case 19:
            case 20:
            case 24:
            case 25:
            case 30:
            case 34:
                sceneX = hw-16*game.cellWidth + game.anim - (game.anim / 16 * 16) - 8;
                temp2 = hw - 48*(game.cellWidth/2) + game.anim/3 - (game.anim/3/48*48);
                temp3 = hw - 67*(game.cellWidth/2) + game.anim/8 - (game.anim/8/100*100);
                sx2 = hw-48*game.cellWidth/2 + game.anim - (game.anim/48*48) - 8;
                g.setColor(0xff9200);
                g.fillRect(0,0,w,hh+8);
                sy = 25;
                g.drawImage(totem[4], 0, hh+8-18-19, 32|4);
                for (int i2=0;i2<game.cellWidth;i2++) {
                    g.drawImage(totem[3], temp2+48*i2, hh+8-19+22+20, 32|4);
                }
                for (int i2=0;i2<6;i2++) {
                    g.drawImage(totem[5], 100*(i2)-6-hc, hh+8-20-35-19-20-20, 32|4);
                    g.drawImage(totem[6], 100*(i2)+55-Ab, hh+8-35-19-20-20, 32|4);
                }
                hc++;
                if (hc%2 == 0) {
                    Ab++;
                }
                if (294-hc == -6) {
                    hc = 0;
                }
                if (255-Ab == 55) {
                    Ab = 0;
                }
                for (int z=0;z<=game.offsetX;z++) {
                    g.drawImage(totem[1], sceneX+16*z, hh+8-19+20, 0x11);
                    g.drawImage(totem[0], sceneX+16*z, hh+8+14+20, 0x11);
                }
                for (int z=0;z<game.cellWidth;z++) {
                    g.drawImage(totem[2], sx2+48*z, hh+8+39+20, 0x11);
                }
                break; 
            case 31:
                sceneX = hw-16*game.cellWidth + game.anim - (game.anim / 16 * 16) - 8;
                temp2 = hw - 67*(game.cellWidth/2) + game.anim/3 - (game.anim/3/76*76);
                temp3 = hw - 67*(game.cellWidth/2) + game.anim/3 - (game.anim/3/120*120);
               g.setColor(0x000000);
                g.fillRect(0,0,w,hh+8);
                for (int i2=0;i2<game.offsetX;i2++) {
                    g.drawImage(totem[0], sceneX+18*i2, hh+8-15, 0x11);
                    g.drawImage(totem[1], sceneX+18*i2, hh+8+41-15, 0x11);
                    g.drawImage(totem[1], sceneX+18*i2, hh+8+41-15+19, 0x11);
                }
                g.setColor(0x740000);
                g.fillRect(0,hh+8+41-15+19+19,w,20);
                for (int i2=0;i2<game.cellWidth;i2++) {
                    g.drawImage(totem[2], temp2+76*i2, hh+8-15, 32|4);
                    for (int h1=0;h1<11;h1++) {
                        g.drawImage(totem[3], temp2+76*i2, hh+8-13-15-h1*13, 32|4);
                    }
                    g.drawImage(totem[4], temp2+76*i2, hh+8-33-22-22-22-33-15, 32|4);
                    for (int z=1;z<=3;z++) {
                        g.drawImage(totem[7], temp2+19*z+76*i2, hh+8-15, 32|4);
                        g.drawImage(totem[6], temp2+19*z+76*i2, hh+8-15-33, 32|4);
                        g.drawImage(totem[6], temp2+19*z+76*i2, hh+8-15-33-22, 32|4);
                        g.drawImage(totem[6], temp2+19*z+76*i2, hh+8-15-33-22-22, 32|4);
                        g.drawImage(totem[5], temp2+19*z+76*i2, hh+8-15-33-22-22-22, 32|4);
                    }
                    
                    // (i2%2)*47 lifts every odd column's image 47 px, so even columns sit at hh-57
                    // and odd ones at hh-104.
                    g.drawImage(totem[9], temp2+25+76*i2, hh+8-65-(i2%2)*47, 32|4);
                }
                for (int i2=0;i2<=game.cellWidth/2;i2++) {
                    g.drawImage(totem[8], temp3+20+120*i2, hh+8-30+17+70, 32|4);
                }                
                break;  
            case 32:
            case 33:
                sy = 20;
                sceneX = hw-16*game.cellWidth + game.anim - (game.anim / 16 * 16) - 8;
                temp2 = hw - 67*(game.cellWidth/2) + game.anim - (game.anim/100*100);
                sceneX2 = hw - 67*(game.cellWidth/2) + game.anim - (game.anim/117*117);
                temp3 = hw - 67*(game.cellWidth/2) + game.anim/8 - (game.anim/8/170*170);
                g.setColor(0x6BB6FF);
                g.fillRect(0,0,w,hh+8-30-11);
                g.setColor(0x237DEB);
                // The second band starts where the first fill ends, at hh-33, and is 99 px tall.
                g.fillRect(0,hh+8-30-11,w,99);
                g.setColor(0x704721);
                // The fill runs from hh+66 to the bottom edge.
                g.fillRect(0,hh+8-5+12+51,w,h-(hh+8-5+12+51));
                g.drawImage(totem[1], 0, hh+8-30-11+50, 32|4);
                for (int i2=0;i2<6;i2++) {
                    g.drawImage(totem[0], 100*(i2)-6-hc, hh+8-20-35-19-20-20, 32|4);
                    g.drawImage(totem[6], 100*(i2)+55-Ab, hh+8-35-19-20-20, 32|4);
                }
                hc++;
                if (hc%2 == 0) {
                    Ab++;
                }
                if (294-hc == -6) {
                    hc = 0;
                }
                if (255-Ab == 55) {
                    Ab = 0;
                }
                for (int i2=0;i2<=game.offsetX;i2++) {
                    g.drawImage(totem[2], sceneX+16*i2, hh+8-5+20, 0x11);
                }
                for (int i2=0;i2<game.offsetX/2;i2++) {
                    g.drawImage(totem[3], sceneX+50*i2, hh+8-5+12+20, 0x11);
                }
                for (int i2=0;i2<=game.offsetX/3;i2++) {
                    g.drawImage(totem[4], temp2+100*i2, hh+8-5+20, 0x21);
                    g.drawImage(totem[5], sceneX2+117*i2, hh+8-5+12+51+20, 0x21);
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
