import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Renders the game's screens and loads the images they use.
 */
public class SceneRenderer {

    // Texts of the exit screen: the confirmation prompt and the portal address
    String[] exitTexts = {"确认退出", "http://wap.gameportal.example/?from=game"};

    // State constants
    static final int STATE_MAIN_MENU = 0;
    static final int STATE_CHAR_SELECT = 1;

    // Exit screen
    int exitPage;
    Image exitImage;
    Image[] softKeyImages;
    public int lineHeight;
    public Font menuFont;
    public int charWidth;
    /**
     * 0 until initExitScreen runs and 1 after it; releaseExitImages sets it back to 0.
     */
    int exitLoaded = 0;

    // Drawing context and screen bounds
    EnemyAi game;
    Graphics graphics;
    int width;       // screen width
    int height;      // screen height
    int centerX;     // horizontal center of screen
    int centerY;     // vertical center of screen

    // Image resources
    Image[] digitImages = new Image[4];
    Image[] dialogFrames = new Image[4];
    Image[] classIcons = new Image[3];
    Image[] heroPortraits = new Image[6];
    Image[] buttonImages2 = new Image[3];
    Image loadingImage;
    Image arrowImage;
    Image[] itemIcons = new Image[5];
    Image[] slotImages2 = new Image[2];
    Image shadowImage;
    Image frameImage;
    Image[] arrowIcons = new Image[3];
    Image[] borderImages = new Image[4];
    Image[] tileImages = new Image[8];
    Image[] arrowImages = new Image[7];
    Image[] effectImages2 = new Image[2];
    Image[] frontImages = new Image[7];
    Image[] seatImages = new Image[7];
    Image[] actorImages = new Image[12];
    Image[] iconImages = new Image[47];
    Image[][] layerImages = new Image[3][127];
    Image[] exitImages = new Image[2];
    Image[] fontImages = new Image[13];
    Image[] slotIcons = new Image[25];
    Image[] badgeImages = new Image[18];
    Image[] altBadgeImages = new Image[18];
    Image[] cursorImages = new Image[7];
    Image[] auraImages = new Image[8];
    Image[] buttonImages = new Image[5];
    Image[] slotImages = new Image[13];
    Image[] bannerImages = new Image[11];
    Image[] badgeFrames = new Image[3];
    Image[] effectImages = new Image[15];
    Image[] backgroundImages = new Image[18];
    Image[] uiImages = new Image[23];
    Image[] edgeImages = new Image[3];
    Image frameImage4;
    Image[] bars = new Image[4];
    Image[] barImages = new Image[2];
    Image frameImage3;
    Image cursorImage;
    Image borderImage;
    Image tabImage;
    Image labelImage;
    Image bulletImage;
    Image fireImage;
    Image sparkImage;
    Image gemImage;
    Image highlightImage;
    Image backgroundImage;
    Image pauseImage;
    Image bufferImage;

    Image[] arrowImages2;
    Image[] charImages2;
    Image[] charImages;
    Image[] groundImages;
    Image[] itemKeys;
    Image[] effectPairImages;
    Image[] battleCharImages;
    Image frameImage2;
    Image selectedImage;
    Image bannerImage;
    Image bannerImage2;
    Image pageImage;
    Image footerImage;
    Image footerImage2;
    Image backButtonImage;
    Image cancelImage;

    // State flags
    boolean dirty = false;
    int animCounter = 0;
    int cursorRow = 0;
    boolean animationDone = false;

    // Animation frame index
    int animationTick = 0;

    /**
     * Static, so the value is shared by every SceneRenderer.
     */
    public static int scrollOffset = 0;
    public int pageIndex = 0;
    public int pendingMode = 0;
    public int mode = STATE_MAIN_MENU;
    public int hoverIndex = 0;
    // Read by EnemyAi through config (battle range, marker offset, field overlay); no renderer
    // code assigns them.
    int speed;
    int offset;
    Image image;
    int x;
    int y;
    /**
     * System face, plain style, small size.
     */
    public Font smallFont = Font.getFont(0, 0, 8);

    /**
     * Loads a PNG from /image/logo/, or returns null if it cannot be loaded.
     */
    public Image loadLogoImage(String name) {
        // Any failure, a missing file included, is logged and returned as null, so callers receive
        // null rather than an exception.
        try {
            return Image.createImage("/image/logo/" + name + ".png");
        } catch (Exception e) {
            System.out.println("load_Image:" + name + " don't exist!");
            return null;
        }
    }

    public void loadExitImages() {
        this.exitImage = loadLogoImage("exit");
        this.softKeyImages = new Image[4];
        for (int i = 0; i < 4; i++) {
            // The soft-key files are named 00 to 03.
            this.softKeyImages[i] = loadLogoImage("0" + i);
        }
    }

    public void releaseExitImages() {
        this.exitImage = null;
        this.softKeyImages = null;
        // Clearing the flag makes the next paintExitScreen reload the images and the font.
        this.exitLoaded = 0;
    }

    void initExitScreen() {
        loadExitImages();
        // Monospace face, plain style, small size. The font stays set on the shared Graphics after
        // this call.
        this.menuFont = Font.getFont(32, 0, 8);
        this.graphics.setFont(this.menuFont);
        // Adds two pixels of spacing between lines.
        this.lineHeight = this.menuFont.getHeight() + 2;
        // Measures the width of one full-width CJK glyph.
        this.charWidth = this.menuFont.stringWidth("国");
        // The flag is set last, after everything above has loaded.
        this.exitLoaded = 1;
    }

    /**
     * Draws the exit screen, loading its resources on first use.
     */
    public void paintExitScreen() {
        // Resources load on the first paint after construction, or on the first paint after
        // releaseExitImages.
        if (this.exitLoaded == 0) {
            initExitScreen();
        }
        this.graphics.setColor(0);
        // game.screenHeight is the value the constructor stores as height, so this clears the full
        // screen and the soft keys sit on its bottom edge.
        this.graphics.fillRect(0, 0, this.game.screenWidth, this.game.screenHeight);
        switch (this.exitPage) {
            case 0:
                this.graphics.setColor(16777215);
                // Anchor 17 is TOP|HCENTER, and subtracting half a line height centres the prompt
                // vertically.
                this.graphics.drawString(this.exitTexts[0], this.game.halfWidth, this.game.halfHeight - this.lineHeight / 2, 17);
                // Anchor 36 is BOTTOM|LEFT and 40 is BOTTOM|RIGHT, placing the soft-key labels in
                // the two bottom corners. Page 0 uses key images 0 and 1, page 1 uses 3 and 2.
                this.graphics.drawImage(this.softKeyImages[0], 0, this.game.screenHeight, 36);
                this.graphics.drawImage(this.softKeyImages[1], this.game.screenWidth, this.game.screenHeight, 40);
                break;
            case 1:
                this.graphics.drawImage(this.exitImage, this.game.halfWidth, this.game.halfHeight, 3);
                this.graphics.drawImage(this.softKeyImages[3], 0, this.game.screenHeight, 36);
                this.graphics.drawImage(this.softKeyImages[2], this.game.screenWidth, this.game.screenHeight, 40);
                break;
            default:
                break;
        }
    }

    /**
     * Constructor — initializes rendering context.
     */
    public SceneRenderer(EnemyAi game) {
        this.game = game;
        // Screen bounds are copied once here. Later changes to the game's fields are not seen by
        // methods that use width, height, centerX and centerY.
        this.width = this.game.screenWidth;
        this.height = this.game.screenHeight;
        this.centerX = this.game.halfWidth;
        this.centerY = this.game.halfHeight;
        loadImages();
        // graphics is taken from the game after loadImages, which only loads images and does no
        // drawing.
        this.graphics = this.game.graphics;
        this.loadingImage = this.game.imageLoader.loadImage("/image/common/loading");
        // Each new renderer replaces game.level2 with a fresh GameState.
        this.game.level2 = new GameState();
    }

    /**
     * Loads the common and prologue images.
     */
    public void loadImages() {
        this.pauseImage = this.game.imageLoader.loadImage("/image/common/zanting");
        this.bufferImage = this.game.imageLoader.loadImage("/image/common/num_2");
        // Each array length matches the count passed to its loadImageRange call (2, 24, 2, 2).
        // Keep the two in step when changing a range.
        this.arrowImages2 = new Image[2];
        this.game.imageLoader.loadImageRange(this.arrowImages2, "/image/action/G_effect", 0, 2, null);
        this.charImages2 = new Image[24];
        this.game.imageLoader.loadImageRange(this.charImages2, "/image/action/GA_char", 0, 24, null);
        this.charImages = new Image[2];
        this.game.imageLoader.loadImageRange(this.charImages, "/image/action/G_sword_1", 0, 2, null);
        this.groundImages = new Image[2];
        this.game.imageLoader.loadImageRange(this.groundImages, "/image/action/sword_eff", 0, 2, null);
        this.itemKeys = new Image[3];
        // paintAnimation draws itemKeys[0] with either itemKeys[1] or itemKeys[2], which are
        // frames 5 and 6 of the prologue pack.
        this.itemKeys[0] = this.game.imageLoader.loadPackedImage("/image/action/F_char", 10);
        this.itemKeys[1] = this.game.imageLoader.loadPackedImage("/image/action/prologue", 5);
        this.itemKeys[2] = this.game.imageLoader.loadPackedImage("/image/action/prologue", 6);
        this.effectPairImages = new Image[2];
        this.effectPairImages[0] = this.game.imageLoader.loadPackedImage("/image/action/G_effect", 0);
        this.effectPairImages[1] = this.game.imageLoader.loadPackedImage("/image/action/G_effect", 1);
        this.battleCharImages = new Image[2];
        this.battleCharImages[0] = this.game.imageLoader.loadPackedImage("/image/action/BA_char", 8);
        this.battleCharImages[1] = this.game.imageLoader.loadPackedImage("/image/action/BA_char", 9);
        this.frameImage2 = this.game.imageLoader.loadPackedImage("/image/action/B_effect", 0);
        this.bannerImage = this.game.imageLoader.loadImage("/image/action/left");
        this.bannerImage2 = this.game.imageLoader.loadImage("/image/common/box");
        this.selectedImage = this.game.imageLoader.loadImage("/image/common/take_off");
        this.backButtonImage = this.game.imageLoader.loadImage("/image/common/OK");
        this.cancelImage = this.game.imageLoader.loadImage("/image/common/cancel");
        this.footerImage = this.game.imageLoader.loadImage("/image/common/back");
        this.footerImage2 = this.game.imageLoader.loadImage("/image/common/tg");
    }

    /**
     * Draws the loading progress bar at the bottom of the screen.
     */
    public void paintHealthBar() {
        this.graphics.setColor(0);
        // The whole screen is cleared on each call, so the bar is redrawn from scratch every time.
        this.graphics.fillRect(0, 0, this.width, this.height);
        // The bar starts at x = width - 71 and is 3 px long per unit of game.elapsed, so elapsed
        // 10 gives a 30 px bar. The loading image's bottom edge sits at height - 15, 3 px above
        // the bar's first line.
        this.graphics.drawImage(this.loadingImage, this.width - 71, this.height - 12 - 3, 36);
        // Six one-pixel lines, from height - 12 to height - 7, each in its own colour, give the
        // bar a vertical gradient.
        this.graphics.setColor(18943);
        this.graphics.drawLine(this.width - 71, this.height - 12, (this.width - 71) + (this.game.elapsed * 3), this.height - 12);
        this.graphics.setColor(16777215);
        this.graphics.drawLine(this.width - 71, (this.height - 12) + 1, (this.width - 71) + (this.game.elapsed * 3), (this.height - 12) + 1);
        this.graphics.setColor(11132159);
        this.graphics.drawLine(this.width - 71, (this.height - 12) + 2, (this.width - 71) + (this.game.elapsed * 3), (this.height - 12) + 2);
        this.graphics.setColor(3503871);
        this.graphics.drawLine(this.width - 71, (this.height - 12) + 3, (this.width - 71) + (this.game.elapsed * 3), (this.height - 12) + 3);
        this.graphics.setColor(5016319);
        this.graphics.drawLine(this.width - 71, (this.height - 12) + 4, (this.width - 71) + (this.game.elapsed * 3), (this.height - 12) + 4);
        this.graphics.setColor(7975423);
        this.graphics.drawLine(this.width - 71, (this.height - 12) + 5, (this.width - 71) + (this.game.elapsed * 3), (this.height - 12) + 5);
    }

    /**
     * Prologue animation — the two characters run toward each other, clash,
     * then the screen fills with a growing white circle.
     * The run is driven by cursorRow, the rest by animationTick.
     */
    public void paintAnimation() {
        // The left character is drawn at x = baseX and the right one at width - baseX. Transform 2
        // in drawRegion is Sprite.TRANS_MIRROR, so the right-hand sprites face left. liftY and
        // bobY stay 0 throughout this method.
        int baseX = this.cursorRow;
        int liftY = 0;
        int bobY = 0;
        this.animCounter++;
        // cursorRow advances 7 per run frame. Starting from 0, the run draws 18 frames (cursorRow
        // 0 to 119) and this check trips at 126. animationDone is never cleared in this method,
        // and phase 2 starts on that same call with baseX at 126.
        if (this.cursorRow > 125) {
            this.animationDone = true;
        }
        if (!this.animationDone) {
            // Phase 1: run-in, alternating two frames
            if (this.dirty) {
                this.dirty = false;
            } else {
                this.dirty = true;
            }
            // dirty has just been flipped, so the two run-frame sets alternate on every call.
            if (this.dirty) {
                this.graphics.drawRegion(this.battleCharImages[0], 0, 0, this.battleCharImages[0].getWidth(), this.battleCharImages[0].getHeight(), 2, this.width - baseX, (this.centerY + 20) - liftY + bobY, 40);
                this.graphics.drawRegion(this.effectPairImages[0], 0, 0, this.effectPairImages[0].getWidth(), this.effectPairImages[0].getHeight(), 2, (this.width - baseX) + 22 - 30, (this.centerY + 20) - liftY + bobY, 40);
                this.graphics.drawImage(this.arrowImages2[0], baseX, (this.centerY + 20) - liftY + bobY, 40);
                this.graphics.drawImage(this.charImages2[5], baseX + 20, (this.centerY + 20) - liftY + bobY + 2, 40);
            } else {
                this.graphics.drawRegion(this.battleCharImages[0], 0, 0, this.battleCharImages[0].getWidth(), this.battleCharImages[0].getHeight(), 2, this.width - baseX, (this.centerY + 20) - liftY + bobY, 40);
                this.graphics.drawRegion(this.effectPairImages[1], 0, 0, this.effectPairImages[1].getWidth(), this.effectPairImages[1].getHeight(), 2, (this.width - baseX) + 22 - 30, (this.centerY + 20) - liftY + bobY + 2, 40);
                this.graphics.drawRegion(this.effectPairImages[0], 0, 0, this.effectPairImages[0].getWidth(), this.effectPairImages[0].getHeight(), 2, (this.width - baseX) + 34 - 30, (this.centerY + 20) - liftY + bobY, 40);
                this.graphics.drawImage(this.arrowImages2[1], baseX, (this.centerY + 20) - liftY + bobY + 2, 40);
                this.graphics.drawImage(this.arrowImages2[0], baseX - 12, (this.centerY + 20) - liftY + bobY, 40);
                this.graphics.drawImage(this.charImages2[6], baseX + 20, (this.centerY + 20) - liftY + bobY + 2, 40);
            }
            this.cursorRow += 7;
        } else {
            // Phase 2: clash sequence
            if (this.animationTick == 0) {
                // Tick 0 is a single clash frame. Ticks 1 to 9 show the recoil pose, and tick 1
                // alone adds the impact effects. Ticks 10 to 29 alternate the prologue frames, and
                // tick 30 onward is the white fill.
                this.graphics.drawRegion(this.battleCharImages[0], 0, 0, this.battleCharImages[0].getWidth(), this.battleCharImages[0].getHeight(), 2, this.width - baseX, (this.centerY + 20) - liftY + bobY, 40);
                this.graphics.drawImage(this.charImages2[14], baseX + 20, (this.centerY + 20) - liftY + bobY + 2, 40);
                this.graphics.drawImage(this.charImages[0], baseX + 20 + 14, ((this.centerY + 20) - liftY + bobY + 2) - 13, 40);
                this.graphics.drawImage(this.groundImages[0], baseX + 20 + 14, ((this.centerY + 20) - liftY + bobY + 2) - 23, 40);
            } else if (this.animationTick < 10) {
                this.graphics.drawRegion(this.battleCharImages[1], 0, 0, this.battleCharImages[1].getWidth(), this.battleCharImages[1].getHeight(), 2, this.width - baseX, (this.centerY + 20) - liftY + bobY, 40);
                this.graphics.drawImage(this.charImages2[13], baseX + 20, (this.centerY + 20) - liftY + bobY + 2, 40);
                this.graphics.drawImage(this.charImages[1], baseX + 20 - 22, ((this.centerY + 20) - liftY + bobY + 2) - 4, 40);
                if (this.animationTick == 1) {
                    this.graphics.drawRegion(this.frameImage2, 0, 0, this.frameImage2.getWidth(), this.frameImage2.getHeight(), 2, (this.width - baseX) - 12, ((this.centerY + 20) - liftY + bobY) - 5, 40);
                    this.graphics.drawImage(this.groundImages[1], baseX + 20 + 12, ((this.centerY + 20) - liftY + bobY + 2) - 5, 40);
                }
            } else if (this.animationTick < 30) {
                // Alternate two prologue frames
                if (this.animationTick % 2 == 0) {
                    // Even ticks pair itemKeys[0] with itemKeys[1]. Odd ticks shift both 4 px left
                    // and 3 px down and use itemKeys[2] instead.
                    this.graphics.drawImage(this.itemKeys[0], (this.centerX - 60) - 55 + 62 - 20 + 30, ((this.centerY + 20) - 17) + 11 + 15, 36);
                    this.graphics.drawImage(this.itemKeys[1], (this.centerX - 60) - 85 + 62 + 30, (this.centerY + 20) + 11, 36);
                } else {
                    this.graphics.drawImage(this.itemKeys[0], (this.centerX - 60) - 55 + 58 - 20 + 30, ((this.centerY + 20) - 17) + 14 + 15, 36);
                    this.graphics.drawImage(this.itemKeys[2], (this.centerX - 60) - 85 + 58 + 30, (this.centerY + 20) + 14, 36);
                }
            } else {
                // Fade to white with a growing circle, then fill the screen
                int originX = 0;
                int coverSize;
                // coverSize is the larger screen side plus half of it. On a 240x320 screen it is
                // 320 + 160 = 480, so ticks 30 to 34 draw discs of 20 to 420 px and tick 35 (500 ≥
                // 480) switches to the full white fill.
                if (this.width > this.height) {
                    coverSize = this.width + this.centerX;
                } else {
                    coverSize = this.height + this.centerY;
                }
                if (((this.animationTick - 30) * 100) < coverSize) {
                    this.graphics.setColor(16777215);
                    // The disc grows by 100 px of diameter per tick, starting at 20, and stays
                    // centred on the screen. A startAngle of 360 with an arcAngle of 360 draws a
                    // full disc.
                    this.graphics.fillArc(this.centerX - ((20 + ((this.animationTick - 30) * 100)) / 2), this.centerY - ((20 + ((this.animationTick - 30) * 100)) / 2), 20 + ((this.animationTick - 30) * 100), 20 + ((this.animationTick - 30) * 100), 360, 360);
                } else {
                    // From here on, every call fills the screen white and sets game.elapsed to 56,
                    // while animationTick keeps counting.
                    this.game.elapsed = 56;
                    this.graphics.setColor(16777215);
                    this.graphics.fillRect(0, 0, this.width, this.height);
                }
            }
            this.animationTick++;
        }
    }

    void paintSideDecor() {
        // All four bars are anchored at centerX. bars[0] and bars[2] use RIGHT anchors and end at
        // the centre, while bars[1] and bars[3] start there. The top pair sits at y 0 and the
        // bottom pair on the last pixel row.
        this.graphics.drawImage(this.bars[0], this.centerX, 0, 24);
        this.graphics.drawImage(this.bars[1], this.centerX, 0, 20);
        this.graphics.drawImage(this.bars[2], this.centerX, this.height - 1, 40);
        this.graphics.drawImage(this.bars[3], this.centerX, this.height - 1, 36);
    }

    void paintModeCharacters() {
        paintSideDecor();
        // game.elapsed selects the layout: 0 is the resting ring, and 1 and 2 are the two rotation
        // layouts. Any other value draws only the side decor.
        if (this.game.elapsed == 0) {
            // seatImages has 7 entries, and cursor + k above 6 wraps by subtracting 7 once. The
            // index stays in range only while cursor is 0 to 6 and k is at most 6: cursor 4 with k
            // 5 gives 9, which wraps to 2. frontImages[cursor] needs the same 0 to 6 range.
            this.graphics.drawImage(this.seatImages[this.game.cursor + 1 > 6 ? (this.game.cursor + 1) - 7 : this.game.cursor + 1], (this.centerX - 97) + 8, (this.height - 149) + 40, 3);
            this.graphics.drawImage(this.seatImages[this.game.cursor + 2 > 6 ? (this.game.cursor + 2) - 7 : this.game.cursor + 2], (this.centerX - 97) + 8, ((this.height - 149) + 40) - 55, 3);
            this.graphics.drawImage(this.seatImages[this.game.cursor + 5 > 6 ? (this.game.cursor + 5) - 7 : this.game.cursor + 5], (this.centerX + 97) - 8, ((this.height - 149) + 40) - 55, 3);
            this.graphics.drawImage(this.seatImages[this.game.cursor + 6 > 6 ? (this.game.cursor + 6) - 7 : this.game.cursor + 6], (this.centerX + 97) - 8, (this.height - 149) + 40, 3);
            this.graphics.drawImage(this.frontImages[this.game.cursor], this.centerX, (this.height - 149) + 70, 3);
            // game.advance only switches the last argument between 0 and 17 for both side pieces.
            if (this.game.advance) {
                drawImageRegion(this.effectImages2[0], (this.centerX - 41) - 11, (this.height - 149) + 62, 11, 17, 0, 0);
                drawImageRegion(this.effectImages2[0], this.centerX + 41, (this.height - 149) + 62, 11, 17, 11, 0);
            } else {
                drawImageRegion(this.effectImages2[0], (this.centerX - 41) - 11, (this.height - 149) + 62, 11, 17, 0, 17);
                drawImageRegion(this.effectImages2[0], this.centerX + 41, (this.height - 149) + 62, 11, 17, 11, 17);
            }
        } else if (this.game.elapsed == 1) {
            // The blink frame uses offsets 1, 2, 3, 5 and 6, the other frame 0, 1, 2, 4 and 5.
            // Each position therefore shows the seat one step further round.
            if (this.game.blink) {
                this.graphics.drawImage(this.seatImages[this.game.cursor + 1 > 6 ? (this.game.cursor + 1) - 7 : this.game.cursor + 1], this.centerX - 50, ((this.height - 149) + 70) - 10, 3);
                this.graphics.drawImage(this.seatImages[this.game.cursor + 2 > 6 ? (this.game.cursor + 2) - 7 : this.game.cursor + 2], (this.centerX - 97) - 15, ((this.height - 149) + 40) - 18, 3);
                this.graphics.drawImage(this.seatImages[this.game.cursor + 3 > 6 ? (this.game.cursor + 3) - 7 : this.game.cursor + 3], (this.centerX - 97) + 15, (((this.height - 149) + 40) - 55) - 18, 3);
                this.graphics.drawImage(this.seatImages[this.game.cursor + 5 > 6 ? (this.game.cursor + 5) - 7 : this.game.cursor + 5], (this.centerX + 97) + 15, (((this.height - 149) + 40) - 55) + 18, 3);
                this.graphics.drawImage(this.seatImages[this.game.cursor + 6 > 6 ? (this.game.cursor + 6) - 7 : this.game.cursor + 6], (this.centerX + 50) + 32, ((this.height - 149) + 40) + 15, 3);
            } else {
                this.graphics.drawImage(this.seatImages[this.game.cursor > 6 ? this.game.cursor - 7 : this.game.cursor], this.centerX - 50, ((this.height - 149) + 70) - 10, 3);
                this.graphics.drawImage(this.seatImages[this.game.cursor + 1 > 6 ? (this.game.cursor + 1) - 7 : this.game.cursor + 1], (this.centerX - 97) - 15, ((this.height - 149) + 40) - 18, 3);
                this.graphics.drawImage(this.seatImages[this.game.cursor + 2 > 6 ? (this.game.cursor + 2) - 7 : this.game.cursor + 2], (this.centerX - 97) + 15, (((this.height - 149) + 40) - 55) - 18, 3);
                this.graphics.drawImage(this.seatImages[this.game.cursor + 4 > 6 ? (this.game.cursor + 4) - 7 : this.game.cursor + 4], (this.centerX + 97) + 15, (((this.height - 149) + 40) - 55) + 18, 3);
                this.graphics.drawImage(this.seatImages[this.game.cursor + 5 > 6 ? (this.game.cursor + 5) - 7 : this.game.cursor + 5], (this.centerX + 50) + 32, ((this.height - 149) + 40) + 15, 3);
            }
            drawImageRegion(this.effectImages2[1], this.centerX - 35, ((this.height - 149) - 100) - 12, 61, 22, 0, 0);
        } else if (this.game.elapsed == 2) {
            // Same scheme as the layout above: the blink offsets 1, 2, 4, 5, 6 are each one step
            // past 0, 1, 3, 4, 5.
            if (this.game.blink) {
                this.graphics.drawImage(this.seatImages[this.game.cursor + 1 > 6 ? (this.game.cursor + 1) - 7 : this.game.cursor + 1], (this.centerX - 97) + 25, ((this.height - 149) + 40) + 15, 3);
                this.graphics.drawImage(this.seatImages[this.game.cursor + 2 > 6 ? (this.game.cursor + 2) - 7 : this.game.cursor + 2], (this.centerX - 97) - 15, (((this.height - 149) + 40) - 55) + 18, 3);
                this.graphics.drawImage(this.seatImages[this.game.cursor + 4 > 6 ? (this.game.cursor + 4) - 7 : this.game.cursor + 4], (this.centerX + 97) - 15, (((this.height - 149) + 40) - 55) - 18, 3);
                this.graphics.drawImage(this.seatImages[this.game.cursor + 5 > 6 ? (this.game.cursor + 5) - 7 : this.game.cursor + 5], (this.centerX + 97) + 15, ((this.height - 149) + 40) - 18, 3);
                this.graphics.drawImage(this.seatImages[this.game.cursor + 6 > 6 ? (this.game.cursor + 6) - 7 : this.game.cursor + 6], this.centerX + 50, ((this.height - 149) + 70) - 10, 3);
            } else {
                this.graphics.drawImage(this.seatImages[this.game.cursor > 6 ? this.game.cursor - 7 : this.game.cursor], (this.centerX - 97) + 25, ((this.height - 149) + 40) + 15, 3);
                this.graphics.drawImage(this.seatImages[this.game.cursor + 1 > 6 ? (this.game.cursor + 1) - 7 : this.game.cursor + 1], (this.centerX - 97) - 15, (((this.height - 149) + 40) - 55) + 18, 3);
                this.graphics.drawImage(this.seatImages[this.game.cursor + 3 > 6 ? (this.game.cursor + 3) - 7 : this.game.cursor + 3], (this.centerX + 97) - 15, (((this.height - 149) + 40) - 55) - 18, 3);
                this.graphics.drawImage(this.seatImages[this.game.cursor + 4 > 6 ? (this.game.cursor + 4) - 7 : this.game.cursor + 4], (this.centerX + 97) + 15, ((this.height - 149) + 40) - 18, 3);
                this.graphics.drawImage(this.seatImages[this.game.cursor + 5 > 6 ? (this.game.cursor + 5) - 7 : this.game.cursor + 5], this.centerX + 50, ((this.height - 149) + 70) - 10, 3);
            }
            drawImageRegion(this.effectImages2[1], this.centerX - 35, ((this.height - 149) - 100) - 12, 61, 22, 0, 22);
        }
    }

    void paintModeSelect() {
        String[] modes = {"普通模式", "高级模式"};
        paintSideDecor();
        drawExpandedMenu(1);
        this.graphics.setColor(16777215);
        this.graphics.drawString("游戏模式选择", this.centerX, (this.centerY - 72) + 4, 17);

        // Box background, drawn one column at a time
        for (int i = 0; i < 160; i++) {
            // x works out to centerX - 80 + i, so the 160 iterations cover centerX - 80 to centerX
            // + 79.
            drawImageRegion(this.barImages[1], ((this.centerX - 60) + 5) + i - 25, ((this.centerY - 72) + 48) - 10 + 20, 1, 57, 1, 0);
        }
        this.graphics.setColor(16777215);
        // The strip above starts at centerY - 14 and this white band follows at centerY + 43.
        // Together they are 57 + 25 = 82 px tall, and the 161x83 outline, placed one pixel up and
        // left, encloses both.
        this.graphics.fillRect((this.centerX - 60) + 5 - 25, (((this.centerY - 72) + 48) + 57) - 10 + 20, 160, 25);
        this.graphics.setColor(0);
        this.graphics.drawRect(((this.centerX - 60) + 4) - 25, (((this.centerY - 72) + 47) - 10) + 20, 161, 83);

        this.graphics.setColor(7190271);
        // The highlight y works out to centerY + cursor*30, the same as the y of the row labels
        // below, so the 20 px band sits under a label. cursor must be 0 or 1 to land on a row.
        this.graphics.fillRect((this.centerX - 60) + 6 - 25, (((this.centerY - 72) + 62) + (this.game.cursor * 30)) + 10, 158, 20);
        for (int row = 0; row < modes.length; row++) {
            this.graphics.setColor(0);
            this.graphics.drawString(modes[row], this.centerX, ((this.centerY - 10) + (row * 30)) + 10, 17);
        }
        drawImageRegion(this.cursorImage, ((this.centerX - 60) + 4) - 25, (((this.centerY - 72) + 56) + (this.game.cursor * 30)) + 10, 15, 12, 0, 12);
        // Anchor 0 is treated as TOP|LEFT.
        this.graphics.drawImage(this.footerImage, (this.centerX + 11) + 40, this.centerY + 116, 0);
    }

    void paintAdvancedLocked() {
        paintSideDecor();
        drawExpandedMenu(1);
        this.graphics.setColor(16777215);
        this.graphics.drawString("游戏模式选择", this.centerX, (this.centerY - 72) + 4, 17);
        for (int i = 0; i < 160; i++) {
            drawImageRegion(this.barImages[1], ((this.centerX - 60) + 5) + i - 25, ((this.centerY - 72) + 48) - 10 + 20, 1, 57, 1, 0);
        }
        this.graphics.setColor(16777215);
        // This band is taller than in the menus: 57 + 45 = 102 px inside a 161x103 outline,
        // leaving room for two lines of text.
        this.graphics.fillRect((this.centerX - 60) + 5 - 25, (((this.centerY - 72) + 48) + 57) - 10 + 20, 160, 45);
        this.graphics.setColor(0);
        this.graphics.drawRect(((this.centerX - 60) + 4) - 25, (((this.centerY - 72) + 47) - 10) + 20, 161, 103);
        this.graphics.setColor(0);
        // Only game.delay 30 or 32 produces a message; any other value leaves the box empty.
        if (this.game.delay == 30) {
            this.graphics.drawString("要开启高级模式，", this.centerX, this.centerY, 17);
            // This second line's y works out to centerY + 30.
            this.graphics.drawString("请先完成普通模式。", this.centerX, ((this.centerY - 10) + 20) + 20, 17);
        }
        if (this.game.delay == 32) {
            this.graphics.drawString("战斗时终止", this.centerX, this.centerY, 17);
            this.graphics.drawString("游戏会丢失数据", this.centerX, this.centerY + 30, 17);
        }
        this.graphics.drawImage(this.backButtonImage, this.centerX - 72, this.centerY + 116, 0);
    }

    void paintSaveRecords() {
        paintSideDecor();
        drawExpandedMenu(1);
        this.graphics.setColor(16777215);
        this.graphics.drawString("存储记录", this.centerX, (this.centerY - 72) + 4, 17);
        for (int i = 0; i < 160; i++) {
            drawImageRegion(this.barImages[1], ((this.centerX - 60) + 5) + i - 25, ((this.centerY - 72) + 48) - 10 + 20, 1, 57, 1, 0);
        }
        this.graphics.setColor(16777215);
        this.graphics.fillRect((this.centerX - 60) + 5 - 25, (((this.centerY - 72) + 48) + 57) - 10 + 20, 160, 45);
        this.graphics.setColor(0);
        this.graphics.drawRect(((this.centerX - 60) + 4) - 25, (((this.centerY - 72) + 47) - 10) + 20, 161, 103);
        this.graphics.setColor(0);
        this.graphics.drawString("无保存记录", this.centerX, this.centerY, 17);
        this.graphics.drawImage(this.backButtonImage, this.centerX - 72, this.centerY + 116, 0);
    }

    void paintContinueMenu() {
        String[] options = {"继续游戏", "重新开始"};
        paintSideDecor();
        drawExpandedMenu(1);
        this.graphics.setColor(16777215);
        this.graphics.drawString("开始游戏", this.centerX, (this.centerY - 72) + 4, 17);
        for (int i = 0; i < 160; i++) {
            drawImageRegion(this.barImages[1], ((this.centerX - 60) + 5) + i - 25, ((this.centerY - 72) + 48) - 10 + 20, 1, 57, 1, 0);
        }
        this.graphics.setColor(16777215);
        this.graphics.fillRect((this.centerX - 60) + 5 - 25, (((this.centerY - 72) + 48) + 57) - 10 + 20, 160, 25);
        this.graphics.setColor(0);
        this.graphics.drawRect(((this.centerX - 60) + 4) - 25, (((this.centerY - 72) + 47) - 10) + 20, 161, 83);
        this.graphics.setColor(7190271);
        // +20 - 10 lands at centerY + cursor*30, the same position as in paintModeSelect.
        this.graphics.fillRect((this.centerX - 60) + 6 - 25, (((this.centerY - 72) + 62) + (this.game.cursor * 30)) + 20 - 10, 158, 20);
        for (int row = 0; row < options.length; row++) {
            this.graphics.setColor(0);
            this.graphics.drawString(options[row], this.centerX, ((this.centerY - 10) + (row * 30)) + 10, 17);
        }
        // The arrow's y is centerY - 6 + cursor*30, 6 px above its row's label.
        drawImageRegion(this.cursorImage, ((this.centerX - 60) + 4) - 25, (((this.centerY - 72) + 56) + (this.game.cursor * 30)) + 10, 15, 12, 0, 12);
        this.graphics.drawImage(this.footerImage, (this.centerX + 11) + 40, this.centerY + 116, 0);
    }
}
