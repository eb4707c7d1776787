import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SceneRenderer {

    Graphics graphics;
    int width;
    int height;
    int centerX;
    int centerY;

    Image[] digitImages = new Image[4];
    Image[] barImages = new Image[2];
    Image bannerImage2;

    static final int DEFAULT_STATE = 0;
    public int mode = 0;

    void drawStatusBar(int state) {

        graphics.setColor(0X000000);
        graphics.fillRect(0, height - 55 - 10, width, 54 + 11);
        graphics.setColor(0X2159);
        graphics.fillRect(3, height - 55 + 3 - 10, width - 6, 25);
        int x;
        for (x = 0; x < width - 6; x++) {
            drawImageRegion(barImages[1], 3 + x, height - 55 + 3 + 15, 1, 34, 0, 0);
        }
        // Tiles run inward from both edges. centerX/18+1 tiles of 18 pixels always exceed centerX,
        // so the two runs meet or overlap in the middle.
        for (x = 0; x < centerX / 18 + 1; x++) {
            drawImageRegion(barImages[0], 1 + (x * 18), height - 55 + 1 - 10, 18, 1, 4, 20);
            drawImageRegion(barImages[0], 1 + (x * 18), height - 55 + 1 + 52, 18, 1, 4, 20);
            drawImageRegion(barImages[0], width - 19 - (x * 18), height - 55 + 1 - 10, 18, 1, 4, 20);
            drawImageRegion(barImages[0], width - 19 - (x * 18), height - 55 + 1 + 52, 18, 1, 4, 20);
        }
        int y;
        for (y = 0; y < 3; y++) {
            // The last of the three edge pieces is 3 rows shorter so the side edge stops above the
            // lower border.
            if (y == 2) {
                drawImageRegion(barImages[0], 1, height - 55 + 2 + (18 * y) - 10, 1, 18 - 3, 34, 0);
                drawImageRegion(barImages[0], width - 2, height - 55 + 2 + (18 * y) - 10, 1, 18 - 3, 34, 0);
            } else {
                drawImageRegion(barImages[0], 1, height - 55 + 2 + (18 * y) - 10, 1, 18, 34, 0);
                drawImageRegion(barImages[0], width - 2, height - 55 + 2 + (18 * y) - 10, 1, 18, 34, 0);
            }
        }
        drawImageRegion(barImages[0], 1, height - 18, 1, 18, 34, 0);
        drawImageRegion(barImages[0], width - 2, height - 18, 1, 18, 34, 0);
    }

    void drawHeaderBar() {
        graphics.setColor(0X000000);
        graphics.fillRect(0, height - 55 + 16 - 5, width, 44);
        graphics.setColor(0X2159);
        graphics.fillRect(0, height - 55 - 3 - 8, 2 + 104, 22);
        drawImageRegion(barImages[0], 1, height - 55 - 3 + 1 - 8, 1, 21, 34, 0);
        drawImageRegion(barImages[0], 2 + 104 - 2, height - 55 - 3 + 1 - 8, 1, 21, 34, 0);
        int x;
        // Five full 18-pixel segments plus a final 14-pixel one give 104 pixels, ending at x=105
        // just inside the 106-wide tab.
        for (x = 0; x < 6; x++) {
            if (x == 5) {
                drawImageRegion(barImages[0], 1 + (x * 18), height - 55 - 3 + 1 - 8, 18 - 4, 1, 4, 20);
                drawImageRegion(barImages[0], 1 + (x * 18), height - 55 - 3 + 1 + 18 - 1 - 5, 18 - 4, 1, 4, 20);
            } else {
                drawImageRegion(barImages[0], 1 + (x * 18), height - 55 - 3 + 1 - 8, 18, 1, 4, 20);
                drawImageRegion(barImages[0], 1 + (x * 18), height - 55 - 3 + 1 + 18 - 1 - 5, 18, 1, 4, 20);
            }
        }
        drawImageRegion(barImages[0], 0 + 1, height - 55 - 3 + 1 - 8, (17 - 1) + 1, 18 - 3, 0, 0);
        drawImageRegion(barImages[0], 88, height - 55 - 3 + 1 - 8, (17 - 1) + 1, 18 - 3, 17, 0);
        // Anchor 20 is TOP|LEFT. The right copy uses transform 2, a mirror, with anchor 24
        // (TOP|RIGHT), so one left half of the banner gives both matching ends.
        graphics.drawRegion(bannerImage2, 0, 0, bannerImage2.getWidth() / 2, 40, 0, 0 + 1, height - 44 + 1, 20);
        graphics.drawRegion(bannerImage2, 0, 0, bannerImage2.getWidth() / 2, 40, 2, (0 + width) - 1, height - 44 + 1, 24);
        // Anchors 36 and 40 are BOTTOM|LEFT and BOTTOM|RIGHT. They pin a 4-row strip from source
        // row 68 so its bottom sits on row height-1.
        graphics.drawRegion(bannerImage2, 0, 40 + 28, bannerImage2.getWidth() / 2, 40 - 36, 0, 0 + 1, (height - 40) + 39, 36);
        graphics.drawRegion(bannerImage2, 0, 40 + 28, bannerImage2.getWidth() / 2, 40 - 36, 2, (0 + width) - 1, (height - 40) + 39, 40);
    }

    void drawMenuBox() {
        graphics.setColor(0x225e);
        graphics.fillRect(centerX - 61, centerY - 72, 122, 36);
        int i;
        for (i = 0; i < 122; i++) {
            drawImageRegion(barImages[1], i + (centerX - 61), (centerY - 72) + 36, 1, 110, 0, 0);
        }
        for (i = 0; i < 7; i++) {
            drawImageRegion(barImages[0], (centerX - 61) + 16 + (i * 13), (centerY - 72) + 2, 13, 1, 7, 20);
            drawImageRegion(barImages[0], (centerX - 61) + 16 + (i * 13), ((centerY - 72) + 2) + 20, 13, 1, 7, 20);
        }
        graphics.setColor(0xdfbe9a);
        graphics.drawLine((centerX - 12), (centerY - 72) + 2, centerX + 12, (centerY - 72) + 2);
        graphics.drawLine((centerX - 12), ((centerY - 72) + 2) + 20, centerX + 12, ((centerY - 72) + 2) + 20);
        drawImageRegion(barImages[0], (centerX - 61) + 2, (centerY - 72) + 2, 16 + 1, 16, 0, 0);
        drawImageRegion(barImages[0], ((centerX + 61) - 17) - 2, (centerY - 72) + 2, 16 + 1, 16, 17, 0);
        drawImageRegion(barImages[0], (centerX - 61) + 2, (centerY - 72) + 21, 16 + 1, 2, 0, 16);
        drawImageRegion(barImages[0], (centerX + 61) - 17 - 2, (centerY - 72) + 21, 16 + 1, 2, 17, 16);
        drawImageRegion(barImages[0], (centerX - 61) + 29, (centerY - 72) + 2, 4, 3, 0, 18);
        drawImageRegion(barImages[0], (centerX + 61) - 33, (centerY - 72) + 2, 4, 3, 30, 18);
        drawImageRegion(barImages[0], (centerX - 61) + 2, ((centerY - 72) + 2) + 16, 1, 5, 34, 0);
        drawImageRegion(barImages[0], (centerX + 61) - 3, ((centerY - 72) + 2) + 16, 1, 5, 34, 0);
        drawImageRegion(barImages[0], (centerX - 61) + 2, ((centerY - 72) + 2) + 18, 1, 16, 34, 0);
        drawImageRegion(barImages[0], (centerX + 61) - 3, ((centerY - 72) + 2) + 18, 1, 16, 34, 0);
        graphics.setColor(0xefdec5);
        graphics.drawLine((centerX - 61) + 2, ((centerY - 72) + 2) + 34, (centerX - 61) + 2, (((centerY - 72) + 2) + 34) + 104);
        graphics.drawLine((centerX + 61) - 3, ((centerY - 72) + 2) + 34, (centerX + 61) - 3, (((centerY - 72) + 2) + 34) + 104);
        graphics.drawLine((centerX - 61) + 2 + 1, ((centerY - 72) + 2) + 34 + 104 + 1, ((centerX + 61) - 3) - 1, ((centerY - 72) + 2) + 34 + 104 + 1);
        graphics.setColor(0);
        // 64 + 143 - 64 is 143, so the outline spans 144 rows from centerY-72.
        graphics.drawRect(centerX - 61, centerY - 72, 121, 64 + 143 - 64);
    }

    void drawExpandedMenu(int state) {
        int extraWidth = 0;
        int extraHeight = 0;
        // Only state 1 widens the menu, by 25 pixels each side (122 becomes 172), and lengthens
        // the side lines by 63. Every other state uses the base size.
        if (state == 1) {
            extraWidth = 25;
            extraHeight = 63;
        }

        graphics.setColor(0X58EE);
        graphics.fillRect(centerX - 61 - extraWidth, centerY - 72, 122 + (extraWidth * 2), 64 + 144);
        graphics.setColor(0x225e);
        graphics.fillRect(centerX - 61 - extraWidth, centerY - 72, 122 + (extraWidth * 2), 36);
        int i;
        // One column per pixel of width, so the body strip stretches to any width.
        for (i = 0; i < 122 + (extraWidth * 2); i++) {
            drawImageRegion(barImages[1], (i + (centerX - 61)) - extraWidth, (centerY - 72) + 36, 1, 110, 0, 0);
        }
        for (i = 0; i < 11; i++) {
            drawImageRegion(barImages[0], ((centerX - 61) + 16 + (i * 13)) - extraWidth, (centerY - 72) + 2, 13, 1, 7, 20);
            drawImageRegion(barImages[0], ((centerX - 61) + 16 + (i * 13)) - extraWidth, ((centerY - 72) + 2) + 20, 13, 1, 7, 20);
        }
        graphics.setColor(0xdfbe9a);
        graphics.drawLine((centerX - 12) - extraWidth, (centerY - 72) + 2, (centerX + 12) + extraWidth, (centerY - 72) + 2);
        graphics.drawLine((centerX - 12) - extraWidth, ((centerY - 72) + 2) + 20, (centerX + 12) + extraWidth, ((centerY - 72) + 2) + 20);
        drawImageRegion(barImages[0], ((centerX - 61) + 2) - extraWidth, (centerY - 72) + 2, 16 + 1, 16, 0, 0);
        drawImageRegion(barImages[0], (centerX + 61) - 17 - 2 + extraWidth, (centerY - 72) + 2, 16 + 1, 16, 17, 0);
        drawImageRegion(barImages[0], ((centerX - 61) + 2) - extraWidth, (centerY - 72) + 21, 16 + 1, 2, 0, 16);
        drawImageRegion(barImages[0], (centerX + 61) - 17 - 2 + extraWidth, (centerY - 72) + 21, 16 + 1, 2, 17, 16);
        drawImageRegion(barImages[0], ((centerX - 61) + 29) - extraWidth, (centerY - 72) + 2, 4, 3, 0, 18);
        drawImageRegion(barImages[0], ((centerX + 61) - 33) + extraWidth, (centerY - 72) + 2, 4, 3, 30, 18);
        drawImageRegion(barImages[0], ((centerX - 61) + 2) - extraWidth, ((centerY - 72) + 2) + 16, 1, 5, 34, 0);
        drawImageRegion(barImages[0], (centerX + 61) - 3 + extraWidth, ((centerY - 72) + 2) + 16, 1, 5, 34, 0);
        drawImageRegion(barImages[0], ((centerX - 61) + 2) - extraWidth, ((centerY - 72) + 2) + 18, 1, 16, 34, 0);
        drawImageRegion(barImages[0], (centerX + 61) - 3 + extraWidth, ((centerY - 72) + 2) + 18, 1, 16, 34, 0);
        graphics.setColor(0xefdec5);
        graphics.drawLine(((centerX - 61) + 2) - extraWidth, ((centerY - 72) + 2) + 34, ((centerX - 61) + 2) - extraWidth, (((centerY - 72) + 2) + 34) + 104 + extraHeight);
        graphics.drawLine((centerX + 61) - 3 + extraWidth, ((centerY - 72) + 2) + 34, (centerX + 61) - 3 + extraWidth, (((centerY - 72) + 2) + 34) + 104 + extraHeight);
        graphics.drawLine(((centerX - 61) + 2 + 1) - extraWidth, ((extraHeight + ((centerY - 72) + 2)) + 34 + 104) + 1, ((centerX + 61) - 3) - 1 + extraWidth, (extraHeight + ((centerY - 72) + 2)) + 34 + 104 + 1);
        graphics.setColor(0);
        // drawRect covers width+1 by height+1 pixels, so 121 spans the full 122-pixel box.
        graphics.drawRect((centerX - 61) - extraWidth, centerY - 72, 121 + (extraWidth * 2), 143 + extraHeight);
    }

    /**
     * The box is centred on centerX horizontally and on centerY+yOffset vertically, with a 3-pixel
     * inset for the fill. A width of 6 or less draws no fill.
     */
    void drawFramedBox(int boxWidth, int boxHeight, int yOffset) {
        int x;
        int boxX = centerX - (boxWidth / 2);
        int boxY = (centerY + yOffset) - (boxHeight / 2);
        for (x = 0; x < boxWidth - 6; x++) {
            // Boxes taller than 51 get a solid top and the 51-row strip at the bottom. For height
            // 60 at boxY 130, rows 133..135 are solid and rows 136..186 come from the strip.
            // Shorter boxes take only the first height-6 rows of the strip.
            if (boxHeight > 51) {
                graphics.setColor(0X0E29);
                graphics.drawLine((boxX + 3) + x, boxY + 3, (boxX + 3) + x, ((boxY + 3) + boxHeight) - 6 - 51);
                drawImageRegion(barImages[1], (boxX + 3) + x, (boxY + 3) + ((boxHeight - 6) - 51), 1, 51, 1, 57);
            } else {
                drawImageRegion(barImages[1], (boxX + 3) + x, boxY + 3, 1, boxHeight - 6, 1, 57);
            }
        }
        // The black rectangle plus the four lines one pixel outside its edges, which stop short of
        // the corners, give rounded black corners.
        graphics.setColor(0x0);
        graphics.drawRect(boxX + 1, boxY + 1, boxWidth - 3, boxHeight - 3);
        graphics.drawLine(boxX + 1, boxY, ((boxX + 1) + boxWidth) - 3, boxY);
        graphics.drawLine(boxX + 1, ((boxY + boxHeight) - 3) + 2, ((boxX + 1) + boxWidth) - 3, ((boxY + boxHeight) - 3) + 2);
        graphics.drawLine(boxX, boxY + 1, boxX, ((boxY + 1) + boxHeight) - 3);
        graphics.drawLine(((boxX + boxWidth) - 3) + 2, boxY + 1, ((boxX + boxWidth) - 3) + 2, ((boxY + 1) + boxHeight) - 3);
        // The white border repeats the same corner shape one pixel further in.
        graphics.setColor(0xffffff);
        graphics.drawRect(boxX + 2, boxY + 2, (boxWidth - 3) - 2, (boxHeight - 3) - 2);
        graphics.drawLine(boxX + 2, boxY + 1, ((boxX + 2) + boxWidth) - 5, boxY + 1);
        graphics.drawLine(boxX + 2, (((boxY + 1) + boxHeight) - 5) + 2, ((boxX + 2) + boxWidth) - 5, (((boxY + 1) + boxHeight) - 5) + 2);
        graphics.drawLine(boxX + 1, boxY + 2, boxX + 1, ((boxY + 2) + boxHeight) - 5);
        graphics.drawLine(((boxX + 1) + boxWidth) - 5 + 2, boxY + 2, ((boxX + 1) + boxWidth) - 5 + 2, ((boxY + 2) + boxHeight) - 5);
    }

    /**
     * Draws the same box as drawFramedBox.
     */
    void drawPaddedBox(int boxWidth, int boxHeight, int yOffset, int padding) {
        int x;
        int boxX = centerX - (boxWidth / 2);
        int boxY = (centerY + yOffset) - (boxHeight / 2);
        for (x = 0; x < boxWidth - 6; x++) {
            if (boxHeight > 51) {
                graphics.setColor(0X0E29);
                graphics.drawLine((boxX + 3) + x, boxY + 3, (boxX + 3) + x, ((boxY + 3) + boxHeight) - 6 - 51);
                drawImageRegion(barImages[1], (boxX + 3) + x, (boxY + 3) + ((boxHeight - 6) - 51), 1, 51, 1, 57);
            } else {
                drawImageRegion(barImages[1], (boxX + 3) + x, boxY + 3, 1, boxHeight - 6, 1, 57);
            }
        }
        graphics.setColor(0x0);
        graphics.drawRect(boxX + 1, boxY + 1, boxWidth - 3, boxHeight - 3);
        graphics.drawLine(boxX + 1, boxY, ((boxX + 1) + boxWidth) - 3, boxY);
        graphics.drawLine(boxX + 1, ((boxY + boxHeight) - 3) + 2, ((boxX + 1) + boxWidth) - 3, ((boxY + boxHeight) - 3) + 2);
        graphics.drawLine(boxX, boxY + 1, boxX, ((boxY + 1) + boxHeight) - 3);
        graphics.drawLine(((boxX + boxWidth) - 3) + 2, boxY + 1, ((boxX + boxWidth) - 3) + 2, ((boxY + 1) + boxHeight) - 3);
        graphics.setColor(0xffffff);
        graphics.drawRect(boxX + 2, boxY + 2, (boxWidth - 3) - 2, (boxHeight - 3) - 2);
        graphics.drawLine(boxX + 2, boxY + 1, ((boxX + 2) + boxWidth) - 5, boxY + 1);
        graphics.drawLine(boxX + 2, (((boxY + 1) + boxHeight) - 5) + 2, ((boxX + 2) + boxWidth) - 5, (((boxY + 1) + boxHeight) - 5) + 2);
        graphics.drawLine(boxX + 1, boxY + 2, boxX + 1, ((boxY + 2) + boxHeight) - 5);
        graphics.drawLine(((boxX + 1) + boxWidth) - 5 + 2, boxY + 2, ((boxX + 1) + boxWidth) - 5 + 2, ((boxY + 2) + boxHeight) - 5);
    }

    // Digits are clipped out of a horizontal strip image, 7 pixels per glyph.
    void drawNumber(int number, int x, int y, int alignMode) {

        // Only the magnitude is drawn; a negative number shows without its sign.
        String s = new StringBuffer().append("").append(Math.abs(number)).toString();
        int i;
        char c;
        // Mode 0 right-aligns, with x as the left edge of the last digit and earlier digits
        // stepping 6 pixels left; any other mode left-aligns from x.
        if (alignMode == 0) {
            for (i = 0; i < s.length(); i++) {
                c = s.charAt((s.length() - 1) - i);
                graphics.setClip(x - (6 * i), y, 6 + 1, 8);
                // The strip holds glyphs 7 pixels apart, so shifting the image left by 7 per digit
                // value puts that glyph under the 7-wide clip. For 42 right-aligned, '2' is
                // clipped at x with the image at x-14, and '4' is clipped at x-6 with the image at
                // x-34.
                graphics.drawImage(digitImages[0], (x - (7 * (c - '0'))) - (6 * i), y, 20);
            }
        } else {
            for (i = 0; i < s.length(); i++) {
                c = s.charAt(i);
                graphics.setClip(x + (6 * i), y, 6 + 1, 8);
                graphics.drawImage(digitImages[0], (x - (7 * (c - '0'))) + (6 * i), y, 20);
            }
        }
        // Resets the clip to the full screen rather than restoring whatever clip the caller had
        // set.
        graphics.setClip(0, 0, width, height);
    }
}
