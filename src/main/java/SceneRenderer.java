import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import java.util.Vector;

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
    Image[] shipImages = new Image[2];
    Image[] battleBackgrounds = new Image[13];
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
    Image levelUpImage;
    Image[] bars = new Image[4];
    Image[] barImages = new Image[2];
    Image frameImage3;
    Image cursorImage;
    Image borderImage;
    Image tabImage;
    Image labelImage;
    Image bulletImage;
    Image timelineImage;
    Image sparkImage;
    Image gemImage;
    Image highlightImage;
    Image backgroundImage;
    Image pauseImage;
    Image digitStripImage;

    Image[] arrowImages2;
    Image[] charImages2;
    Image[] swordImages;
    Image[] swordEffectImages;
    Image[] itemKeys;
    Image[] effectPairImages;
    Image[] battleCharImages;
    Image frameImage2;
    Image takeOffImage;
    Image bannerImage;
    Image bannerImage2;
    Image pageImage;
    Image backButtonImage;
    Image footerImage2;
    Image okButtonImage;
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
    // Read by EnemyAi through renderer (battle range, marker offset, field overlay); no renderer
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
        // Each new renderer replaces game.fieldMonsters with a fresh GameState.
        this.game.fieldMonsters = new GameState();
    }

    /**
     * Loads the common and prologue images.
     */
    public void loadImages() {
        this.pauseImage = this.game.imageLoader.loadImage("/image/common/zanting");
        this.digitStripImage = this.game.imageLoader.loadImage("/image/common/num_2");
        // Each array length matches the count passed to its loadImageRange call (2, 24, 2, 2).
        // Keep the two in step when changing a range.
        this.arrowImages2 = new Image[2];
        this.game.imageLoader.loadImageRange(this.arrowImages2, "/image/action/G_effect", 0, 2, null);
        this.charImages2 = new Image[24];
        this.game.imageLoader.loadImageRange(this.charImages2, "/image/action/GA_char", 0, 24, null);
        this.swordImages = new Image[2];
        this.game.imageLoader.loadImageRange(this.swordImages, "/image/action/G_sword_1", 0, 2, null);
        this.swordEffectImages = new Image[2];
        this.game.imageLoader.loadImageRange(this.swordEffectImages, "/image/action/sword_eff", 0, 2, null);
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
        this.takeOffImage = this.game.imageLoader.loadImage("/image/common/take_off");
        this.okButtonImage = this.game.imageLoader.loadImage("/image/common/OK");
        this.cancelImage = this.game.imageLoader.loadImage("/image/common/cancel");
        this.backButtonImage = this.game.imageLoader.loadImage("/image/common/back");
        this.footerImage2 = this.game.imageLoader.loadImage("/image/common/tg");
    }

    /**
     * Draws the loading progress bar at the bottom of the screen.
     */
    public void paintLoadingBar() {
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
                this.graphics.drawImage(this.swordImages[0], baseX + 20 + 14, ((this.centerY + 20) - liftY + bobY + 2) - 13, 40);
                this.graphics.drawImage(this.swordEffectImages[0], baseX + 20 + 14, ((this.centerY + 20) - liftY + bobY + 2) - 23, 40);
            } else if (this.animationTick < 10) {
                this.graphics.drawRegion(this.battleCharImages[1], 0, 0, this.battleCharImages[1].getWidth(), this.battleCharImages[1].getHeight(), 2, this.width - baseX, (this.centerY + 20) - liftY + bobY, 40);
                this.graphics.drawImage(this.charImages2[13], baseX + 20, (this.centerY + 20) - liftY + bobY + 2, 40);
                this.graphics.drawImage(this.swordImages[1], baseX + 20 - 22, ((this.centerY + 20) - liftY + bobY + 2) - 4, 40);
                if (this.animationTick == 1) {
                    this.graphics.drawRegion(this.frameImage2, 0, 0, this.frameImage2.getWidth(), this.frameImage2.getHeight(), 2, (this.width - baseX) - 12, ((this.centerY + 20) - liftY + bobY) - 5, 40);
                    this.graphics.drawImage(this.swordEffectImages[1], baseX + 20 + 12, ((this.centerY + 20) - liftY + bobY + 2) - 5, 40);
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
        this.graphics.drawImage(this.backButtonImage, (this.centerX + 11) + 40, this.centerY + 116, 0);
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
        this.graphics.drawImage(this.okButtonImage, this.centerX - 72, this.centerY + 116, 0);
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
        this.graphics.drawImage(this.okButtonImage, this.centerX - 72, this.centerY + 116, 0);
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
        this.graphics.drawImage(this.backButtonImage, (this.centerX + 11) + 40, this.centerY + 116, 0);
    }

    // Draws the storage, game-info, settings, about and frame screens from the shared game state.

    int counter;

    /**
     * Draws the save-slot screen. Each slot is a pair of records, "game_data_1"+n and
     * "game_data_2"+n. The first record holds the time and counters, the second holds flags that
     * decide which counters show. game.mode, not this class's own mode field, picks the
     * highlighted slot, 0 or 1, with a row pitch of 63 px.
     */
    void drawStorage() {
        paintSideDecor();
        drawExpandedMenu(1);

        graphics.setColor(0x00ffffff);
        graphics.drawString("存储记录", centerX, centerY - 72 + 4, Graphics.HCENTER | Graphics.TOP);

        // Grey fill behind the unselected slot, bar texture behind the selected one
        graphics.setColor(0x009292aa);
        // The grey fill lands on the other slot: mode 0 puts it at +63, mode 1 at +0. The fill is
        // 59 px tall, matching the 49 px texture plus the 10 px white strip drawn for the selected
        // slot.
        graphics.fillRect(centerX - 60 + 5 - 25, centerY - 72 + 23 + (game.mode == 0 ? 63 : 0) + 5, 160, 59);
        // Draws the same bar region at 160 successive x positions one pixel apart, spanning the
        // 160 px panel width.
        for (int i1 = 0; i1 < 160; i1++) {
            drawImageRegion(barImages[1], centerX - 60 + 5 + i1 - 25, centerY - 72 + 23 + 63 * game.mode + 5, 1, 49, 1, 0);
        }

        graphics.setColor(0x00ffffff);
        graphics.fillRect(centerX - 60 + 5 - 25, centerY - 72 + 23 + 63 * game.mode + 5 + 49, 160, 10);
        graphics.setColor(0x00000000);
        graphics.drawRect(centerX - 60 + 4 - 25, centerY - 72 + 22 + 5, 161, 60);
        graphics.drawRect(centerX - 60 + 4 - 25, centerY - 72 + 22 + 63 + 5, 161, 60);

        // altMode 1 shows a single record pair whose keys end in "12"/"22". That is the same
        // naming as the loop below with index 2, so it is a third pair, separate from slots 0 and
        // 1, drawn in the first row position.
        if (game.altMode == 1) {
            long timestamp = 0L;
            byte[] data1 = game.saveManager.loadRecord(new StringBuffer().append("game_data_12").toString());
            byte[] data2 = game.saveManager.loadRecord(new StringBuffer().append("game_data_22").toString());
            // A missing record or a zero at byte 8 counts as an empty slot. Otherwise data1 must
            // hold at least 115 bytes, and data2 is indexed up to byte 21.
            if (data1 == null || data1[8] == 0) {
                graphics.drawString("存储空间", centerX, centerY - 72 + 22 + 18 + 5, Graphics.HCENTER | Graphics.TOP);
            } else {
                // Bytes 0..7 are read little-endian into a long. The & 0xFFL keeps negative bytes
                // from sign-extending over the higher bytes already set.
                timestamp |= data1[0] & 0xFFL;
                timestamp |= (data1[1] & 0xFFL) << 8;
                timestamp |= (data1[2] & 0xFFL) << 16;
                timestamp |= (data1[3] & 0xFFL) << 24;
                timestamp |= (data1[4] & 0xFFL) << 32;
                timestamp |= (data1[5] & 0xFFL) << 40;
                timestamp |= (data1[6] & 0xFFL) << 48;
                timestamp |= (data1[7] & 0xFFL) << 56;
                // The stored value is milliseconds, shown as hours then minutes. For example,
                // 5,400,000 gives 5,400,000/1000/60/60 = 1 hour and 5,400,000/1000/60 % 60 = 30
                // minutes. Hours are cast to int.
                drawNumber((int)(timestamp / 1000L / 60L / 60L), centerX - 42, centerY - 72 + 23 + 5, 0);
                // Two small marks from cursorImage, stacked 4 px apart, sit between the hour and
                // minute numbers.
                drawImageRegion(cursorImage, centerX - 42 + 8, centerY - 72 + 23 + 5, 4, 4, 39, 2);
                drawImageRegion(cursorImage, centerX - 42 + 8, centerY - 72 + 23 + 4 + 5, 4, 4, 39, 2);
                drawNumber((int)(timestamp / 1000L / 60L % 60L), centerX - 42 + 19, centerY - 72 + 23 + 5, 0);
                // data1[114] is passed as a signed byte, so stored values 128–255 reach
                // lookupFieldText as negative numbers.
                graphics.drawString(new StringBuffer().append("[").append(game.lookupFieldText(data1[114])).append("]").toString(), centerX - 53, centerY - 72 + 33 + 5, Graphics.TOP | Graphics.LEFT);
                // Each flag in data2 gates one icon and its count from data1: 21 pairs with
                // data1[10], 20 with data1[9], and 19 with data1[8].
                if (data2[21] == 1) {
                    drawImageRegion(dialogFrames[2], centerX - 60 + 29 + 7, centerY - 72 + 64 - 19 + 5, 14, 22, 0, 0);
                    drawImageRegion(cursorImage, centerX - 60 + 29, centerY - 72 + 64 + 5, 22, 10, 0, 0);
                    drawNumber(data1[10], centerX - 60 + 29 + 19 + 10, centerY - 72 + 64 + 5, 0);
                }
                if (data2[20] == 1) {
                    drawImageRegion(dialogFrames[1], centerX - 60 + 29 + 5 + 30, centerY - 72 + 64 - 19 + 5, 17, 22, 0, 0);
                    drawImageRegion(cursorImage, centerX - 60 + 29 + 30, centerY - 72 + 64 + 5, 22, 10, 0, 0);
                    drawNumber(data1[9], centerX - 60 + 29 + 30 + 19 + 10, centerY - 72 + 64 + 5, 0);
                }
                if (data2[19] == 1) {
                    drawImageRegion(dialogFrames[0], centerX - 60 + 29 + 5 + 30 + 30, centerY - 72 + 64 - 19 + 5, 18, 22, 0, 0);
                    drawImageRegion(cursorImage, centerX - 60 + 29 + 30 + 30, centerY - 72 + 64 + 5, 22, 10, 0, 0);
                    drawNumber(data1[8], centerX - 60 + 29 + 30 + 30 + 19 + 10, centerY - 72 + 64 + 5, 0);
                }
            }
        } else {
            // Each slot decodes into its own entry, so slot 1 never sees bits left over from slot
            // 0.
            long[] timestamps = new long[2];
            for (int i1 = 0; i1 < 2; i1++) {
                byte[] data1 = game.saveManager.loadRecord(new StringBuffer().append("game_data_1").append(i1).toString());
                byte[] data2 = game.saveManager.loadRecord(new StringBuffer().append("game_data_2").append(i1).toString());
                if (data1 == null || data1[8] == 0) {
                    graphics.drawString(new StringBuffer().append("存储空间").append(i1 + 1).toString(), centerX, centerY - 72 + 22 + 18 + i1 * 53 + 5, Graphics.HCENTER | Graphics.TOP);
                } else {
                    timestamps[i1] |= data1[0] & 0xFFL;
                    timestamps[i1] |= (data1[1] & 0xFFL) << 8;
                    timestamps[i1] |= (data1[2] & 0xFFL) << 16;
                    timestamps[i1] |= (data1[3] & 0xFFL) << 24;
                    timestamps[i1] |= (data1[4] & 0xFFL) << 32;
                    timestamps[i1] |= (data1[5] & 0xFFL) << 40;
                    timestamps[i1] |= (data1[6] & 0xFFL) << 48;
                    timestamps[i1] |= (data1[7] & 0xFFL) << 56;
                    drawNumber((int)(timestamps[i1] / 1000L / 60L / 60L), centerX - 42, centerY - 72 + 23 + i1 * 63 + 5, 0);
                    drawImageRegion(cursorImage, centerX - 42 + 8, centerY - 72 + 23 + i1 * 63 + 5, 4, 4, 39, 2);
                    drawImageRegion(cursorImage, centerX - 42 + 8, centerY - 72 + 23 + 4 + i1 * 63 + 5, 4, 4, 39, 2);
                    drawNumber((int)(timestamps[i1] / 1000L / 60L % 60L), centerX - 42 + 19, centerY - 72 + 23 + i1 * 63 + 5, 0);
                    graphics.drawString(new StringBuffer().append("[").append(game.lookupFieldText(data1[114])).append("]").toString(), centerX - 53, centerY - 72 + 33 + i1 * 63 + 5, Graphics.TOP | Graphics.LEFT);
                    if (data2[21] == 1) {
                        // In the two-slot layout, the icons sit 20 px further left and 40 px apart
                        // instead of 30, and 5 px lower than in the single-record layout.
                        drawImageRegion(dialogFrames[2], centerX - 60 + 29 + 7 - 10 - 10, centerY - 72 + 64 - 19 + i1 * 63 + 5 + 5, 14, 22, 0, 0);
                        drawImageRegion(cursorImage, centerX - 60 + 29 - 10 - 10, centerY - 72 + 64 + i1 * 63 + 5 + 5, 22, 10, 0, 0);
                        drawNumber(data1[10], centerX - 60 + 29 + 19 + 10 - 10 - 10, centerY - 72 + 64 + i1 * 63 + 5 + 5, 0);
                    }
                    if (data2[20] == 1) {
                        drawImageRegion(dialogFrames[1], centerX - 60 + 29 + 5 + 40 - 10, centerY - 72 + 64 - 19 + i1 * 63 + 5 + 5, 17, 22, 0, 0);
                        drawImageRegion(cursorImage, centerX - 60 + 29 + 40 - 10, centerY - 72 + 64 + i1 * 63 + 5 + 5, 22, 10, 0, 0);
                        drawNumber(data1[9], centerX - 60 + 29 + 40 + 19 + 10 - 10, centerY - 72 + 64 + i1 * 63 + 5 + 5, 0);
                    }
                    if (data2[19] == 1) {
                        drawImageRegion(dialogFrames[0], centerX - 60 + 29 + 5 + 40 + 40 - 10, centerY - 72 + 64 - 19 + i1 * 63 + 5 + 5, 18, 22, 0, 0);
                        drawImageRegion(cursorImage, centerX - 60 + 29 + 40 + 40 - 10, centerY - 72 + 64 + i1 * 63 + 5 + 5, 22, 10, 0, 0);
                        drawNumber(data1[8], centerX - 60 + 29 + 40 + 40 + 19 + 10 - 10, centerY - 72 + 64 + i1 * 63 + 5 + 5, 0);
                    }
                }
            }
        }

        // Cursor arrow pointing to selected slot
        drawImageRegion(cursorImage, centerX - 60 + 4 - 20, centerY - 72 + 41 + 53 * game.mode, 15, 12, 0, 12);
        graphics.drawImage(backButtonImage, centerX + 11 + 40, centerY + 116, 0);
    }

    /**
     * A delay of 19 draws the world behind the panel, and 3 draws the side decor. Any other value
     * draws no background here.
     */
    void drawGameInfo() {
        if (game.delay == 19) {
            drawWorld();
        } else if (game.delay == 3) {
            paintSideDecor();
        }
        drawExpandedMenu(1);

        // Title bar
        graphics.setColor(0x00ffffff);
        graphics.drawString("游戏方法", centerX, centerY - 72 + 4, Graphics.HCENTER | Graphics.TOP);
        for (int i1 = 0; i1 < 160; i1++) {
            drawImageRegion(barImages[1], centerX - 60 + 5 + i1 - 25, centerY - 72 + 48 - 17, 1, 57, 1, 0);
        }

        graphics.setColor(0x00ffffff);
        graphics.fillRect(centerX - 60 + 5 - 25, centerY - 72 + 48 + 57 - 17, 160, 77);
        graphics.setColor(0x00000000);
        graphics.drawRect(centerX - 60 + 4 - 25, centerY - 72 + 47 - 17, 161, 135);
        graphics.setColor(0x00000000);

        // Pages 4–7 are drawn by hand. Every other page is cut from game.message.
        if (game.cursorRow == 4) {
            graphics.drawString("<能力>", centerX - 52 - 25, centerY - 39, Graphics.TOP | Graphics.LEFT);
            drawImageRegion(frameImage3, centerX - 52 - 25, centerY - 39 + 20 + 2 + 2, 23, 12, 0, 55);
            drawImageRegion(frameImage3, centerX - 52 - 25, centerY - 39 + 40 + 2 + 2, 23, 11, 0, 0);
            drawImageRegion(frameImage3, centerX - 52 - 25, centerY - 39 + 60 + 2 + 2, 23, 13, 0, 12);
            graphics.drawString("经验", centerX - 52 + 20 - 25 + 10, centerY - 39 + 20, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("生命", centerX - 52 + 20 - 25 + 10, centerY - 39 + 40, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("内力", centerX - 52 + 20 - 25 + 10, centerY - 39 + 60, Graphics.TOP | Graphics.LEFT);
            drawImageRegion(frameImage3, centerX + 8 - 25 + 10, centerY - 39 + 40 + 2, 26, 11, 28, 0);
            drawImageRegion(frameImage3, centerX + 8 - 25 + 10, centerY - 39 + 60 + 2, 25, 12, 29, 12);
            graphics.drawString("力量", centerX + 30 - 25 + 10 + 5, centerY - 39 + 40, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("智力", centerX + 30 - 25 + 10 + 5, centerY - 39 + 60, Graphics.TOP | Graphics.LEFT);
            drawImageRegion(frameImage3, centerX - 52 - 25, centerY - 39 + 80 + 2 + 2, 37, 13, 28, 54);
            graphics.drawString("物理攻击", centerX - 52 + 20 - 25 + 15, centerY - 39 + 80, Graphics.TOP | Graphics.LEFT);
        } else if (game.cursorRow == 5) {
            drawImageRegion(frameImage3, centerX - 52 - 25, centerY - 39 + 2 + 2, 48, 13, 0, 26);
            drawImageRegion(frameImage3, centerX - 52 - 25, centerY - 39 + 20 + 2 + 2, 48, 13, 0, 40);
            drawImageRegion(frameImage3, centerX - 52 - 25, centerY - 39 + 40 + 1 + 2, 24, 14, 29, 67);
            drawImageRegion(frameImage3, centerX - 52 - 25, centerY - 39 + 60 + 1 + 2, 23, 13, 0, 68);
            drawImageRegion(frameImage3, centerX - 52 - 25, centerY - 39 + 80 + 1 + 2, 23, 12, 0, 82);
            graphics.drawString("物理防御", centerX - 52 + 32 - 25 + 20, centerY - 39, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("魔法防御", centerX - 52 + 32 - 25 + 20, centerY - 39 + 20, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("命中率", centerX - 52 + 32 - 25 + 20, centerY - 39 + 40, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("闪避率", centerX - 52 + 32 - 25 + 20, centerY - 39 + 60, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("暴击率", centerX - 52 + 32 - 25 + 20, centerY - 39 + 80, Graphics.TOP | Graphics.LEFT);
        } else if (game.cursorRow == 6) {
            drawImageRegion(frameImage3, centerX - 52 - 25, centerY - 39 + 2 + 2, 26, 11, 28, 0);
            graphics.drawString("可以影响物理", centerX - 52 + 20 - 25 + 10, centerY - 39, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("攻击和物理防御", centerX - 52 - 25, centerY - 39 + 20, Graphics.TOP | Graphics.LEFT);
            drawImageRegion(frameImage3, centerX - 52 - 25, centerY - 39 + 60 + 2 + 2, 25, 12, 29, 12);
            graphics.drawString("可以影响魔法", centerX - 52 + 20 - 25 + 10, centerY - 39 + 60, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("攻击和魔法防御", centerX - 52 - 25, centerY - 39 + 80, Graphics.TOP | Graphics.LEFT);
        } else if (game.cursorRow == 7) {
            drawImageRegion(frameImage3, centerX - 52 - 25, centerY - 39 + 2 + 2, 48, 13, 0, 40);
            graphics.drawString("可以减免", centerX - 52 + 30 - 25 + 20, centerY - 39, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("怪物的", centerX - 52 - 25, centerY - 39 + 20, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("魔法伤害", centerX - 52 - 25, centerY - 39 + 40, Graphics.TOP | Graphics.LEFT);
        } else {
            // The page text runs from the "N$" marker for cursorRow up to the marker for
            // cursorRow+1. The marker is 2 characters for single digits and 3 for two digits. For
            // example, with cursorRow 3, text starts just after "3$" and ends before "4$". The
            // next page's marker must exist, or indexOf returns -1 and substring throws, so the
            // last page needs a trailing marker.
            drawDialogText(game.message.substring(game.message.indexOf(new StringBuffer().append(game.cursorRow).append("$").toString()) + (game.cursorRow > 9 ? 3 : 2), game.message.indexOf(new StringBuffer().append(game.cursorRow + 1).append("$").toString())), 140, centerX - 52 - 25, centerY - 39, 0, 20, 20);
        }
        // cursorRow is zero-based, so the first page shows as 1. scenarioIndex serves as the page
        // total.
        graphics.drawString(new StringBuffer().append("(").append(game.cursorRow + 1).append("/").append(game.scenarioIndex).append(")").toString(), centerX, centerY + 75, Graphics.HCENTER | Graphics.TOP);
        drawImageRegion(arrowImage, centerX - 38, centerY + 38 + 3 + 40, 9, 9, 18, 0);
        drawImageRegion(arrowImage, centerX + 38 - 9, centerY + 38 + 3 + 40, 9, 9, 0, 0);
        graphics.drawImage(backButtonImage, centerX + 11 + 40, centerY + 116, 0);
    }

    /**
     * Three rows (sound, move speed, battle speed) sit 25 px apart. cursorRow selects the
     * highlight and the pointer on that pitch.
     */
    void drawSettings() {
        if (game.delay == 19) {
            drawWorld();
        } else if (game.delay == 3) {
            paintSideDecor();
        }
        String[] s1 = {"声音", "移动速度", "战斗速度"};

        drawExpandedMenu(1);
        drawImageRegion(cursorImage, centerX - 36, centerY - 72 + 9, 3, 6, 36, 10);
        drawImageRegion(cursorImage, centerX + 33, centerY - 72 + 9, 3, 6, 39, 10);
        graphics.setColor(0x00ffffff);
        graphics.drawString("环境设置", centerX, centerY - 72 + 4, Graphics.HCENTER | Graphics.TOP);
        for (int i1 = 0; i1 < 160; i1++) {
            drawImageRegion(barImages[1], centerX - 60 + 5 + i1 - 25, centerY - 72 + 48 - 17, 1, 57, 1, 0);
        }
        graphics.setColor(0x00ffffff);
        graphics.fillRect(centerX - 60 + 5 - 25, centerY - 72 + 48 + 57 - 17, 160, 77);
        graphics.setColor(0x00000000);
        graphics.drawRect(centerX - 60 + 4 - 25, centerY - 72 + 47 - 17, 161, 135);

        // Selected row highlight
        graphics.setColor(0x006db6ff);
        graphics.fillRect(centerX - 60 + 6 - 25, centerY - 72 + 52 - 10 + 25 * game.cursorRow, 158, 17);

        for (int i1 = 0; i1 < s1.length; i1++) {
            graphics.setColor(0x00000000);
            graphics.drawString(s1[i1], centerX - 60 + 20 - 25, centerY - 20 - 10 + 25 * i1, Graphics.TOP | Graphics.LEFT);
            if (i1 == 0) {
                // Any nonzero soundOn value shows the "on" label.
                if (GameData.soundOn == 0) {
                    graphics.setColor(0x001b37a9);
                    graphics.drawString("关", centerX + 20 + 25, centerY - 10 - 20, Graphics.HCENTER | Graphics.TOP);
                } else {
                    graphics.setColor(0x001b37a9);
                    graphics.drawString("开", centerX + 20 + 25, centerY - 10 - 20, Graphics.HCENTER | Graphics.TOP);
                }
            } else if (i1 == 1) {
                // The empty track is ten cells spaced 4 px apart. The filled cells are drawn
                // afterwards so they paint over it.
                for (int i2 = 0; i2 < 10; i2++) {
                    graphics.setColor(0x0092b6ff);
                    graphics.fillRect(centerX + 12 - 12 + 4 * i2 + 25, centerY - 20 - 10 + 3 + 40 + 10 - 20 - 5, 3, 9);
                    graphics.setColor(0x006d6dff);
                    graphics.drawRect(centerX + 12 - 12 + 4 * i2 + 25, centerY - 20 - 10 + 3 + 40 + 10 - 20 - 5, 2, 8);
                }

                // The inclusive bound fills moveSpeed*2+2 cells. For example, moveSpeed 2 fills
                // six cells, and moveSpeed 4 fills all ten. Larger values draw past the track.
                for (int i2 = 0; i2 <= GameData.moveSpeed * 2 + 1; i2++) {
                    graphics.setColor(0x00496dff);
                    graphics.fillRect(centerX + 12 - 12 + 4 * i2 + 25, centerY - 20 - 10 + 3 + 40 + 10 - 20 - 5, 3, 9);
                    graphics.setColor(0x001b37a9);
                    graphics.drawRect(centerX + 12 - 12 + 4 * i2 + 25, centerY - 20 - 10 + 3 + 40 + 10 - 20 - 5, 2, 8);
                }
            } else if (i1 == 2) {
                for (int i2 = 0; i2 < 10; i2++) {
                    graphics.setColor(0x0092b6ff);
                    graphics.fillRect(centerX + 12 - 12 + 4 * i2 + 25, centerY - 20 - 10 + 3 + 60 + 15 - 20 - 5, 3, 9);
                    graphics.setColor(0x006d6dff);
                    graphics.drawRect(centerX + 12 - 12 + 4 * i2 + 25, centerY - 20 - 10 + 3 + 60 + 15 - 20 - 5, 2, 8);
                }

                // Fills battleSpeed+1 cells, so 0 still shows one cell and 9 fills the track.
                for (int i2 = 0; i2 <= GameData.battleSpeed; i2++) {
                    graphics.setColor(0x00496dff);
                    graphics.fillRect(centerX + 12 - 12 + 4 * i2 + 25, centerY - 20 - 10 + 3 + 60 + 15 - 20 - 5, 3, 9);
                    graphics.setColor(0x001b37a9);
                    graphics.drawRect(centerX + 12 - 12 + 4 * i2 + 25, centerY - 20 - 10 + 3 + 60 + 15 - 20 - 5, 2, 8);
                }
            }

            // Left and right arrows flank every row, not just the selected one.
            drawImageRegion(arrowImage, centerX + 12 - 15 - 8 + 25, centerY - 20 - 10 + 3 + 25 * i1, 9, 9, 18, 0);
            drawImageRegion(arrowImage, centerX + 12 - 15 + 44 + 25, centerY - 20 - 10 + 3 + 25 * i1, 9, 9, 0, 0);
        }

        drawImageRegion(cursorImage, centerX - 60 + 4 - 25, centerY - 72 + 46 - 10 + 25 * game.cursorRow, 15, 12, 0, 12);
        graphics.drawImage(backButtonImage, centerX + 11 + 40, centerY + 116, 0);
    }

    /**
     * Shows four fixed pages chosen by cursorRow 0–3. Any other value leaves the panel blank,
     * while the counter still prints cursorRow+1 over 4.
     */
    void drawAbout() {
        paintSideDecor();
        drawExpandedMenu(1);
        graphics.setColor(0x00ffffff);
        graphics.drawString("关于", centerX, centerY - 72 + 4, Graphics.HCENTER | Graphics.TOP);
        for (int i1 = 0; i1 < 160; i1++) {
            drawImageRegion(barImages[1], centerX - 60 + 5 + i1 - 25, centerY - 72 + 48 - 17, 1, 57, 1, 0);
        }

        graphics.setColor(0x00ffffff);
        graphics.fillRect(centerX - 60 + 5 - 25, centerY - 72 + 48 + 57 - 17, 160, 77);

        int ty = centerY - 35, tx = centerX - 70;
        if (game.cursorRow == 0) {
            graphics.setColor(0x00000000);
            graphics.drawString("发行商：", centerX, ty, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("北方示例", centerX, ty + 20, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("数码娱乐", centerX, ty + 40, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("工作室", centerX, ty + 60, Graphics.HCENTER | Graphics.TOP);
        }
        if (game.cursorRow == 1) {
            graphics.setColor(0x00000000);
            graphics.drawString("简称：", centerX, ty, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("北方示例", centerX, ty + 20, Graphics.HCENTER | Graphics.TOP);
        }
        if (game.cursorRow == 2) {
            graphics.setColor(0x00000000);
            graphics.drawString("开发商:南方", centerX, ty, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("样例网络", centerX, ty + 20, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("开发团队", centerX, ty + 40, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("【示范游戏 ", centerX, ty + 60, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("制作小组】 ", centerX, ty + 80, Graphics.HCENTER | Graphics.TOP);
        }
        if (game.cursorRow == 3) {
            graphics.setColor(0x00000000);
            graphics.drawString("客服邮箱：", centerX, ty, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("game@studio.example", centerX, ty + 20, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("客服电话：", centerX, ty + 40, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("0000-00000000 ", centerX, ty + 60, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("网址： ", centerX, ty + 80, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("www.studio.example ", centerX, ty + 100, Graphics.HCENTER | Graphics.TOP);
        }
        // The outline is drawn after the text so text reaching the panel edge does not cover it.
        graphics.setColor(0x00000000);
        graphics.drawRect(centerX - 60 + 4 - 25, centerY - 72 + 47 - 17, 161, 135);

        // Page indicator
        graphics.setColor(0x00ffffff);
        graphics.drawString(new StringBuffer().append("(").append(game.cursorRow + 1).append("/").append(4).append(")").toString(), centerX, centerY + 111, Graphics.HCENTER | Graphics.TOP);
        drawImageRegion(arrowImage, centerX - 38, centerY + 116, 9, 9, 18, 0);
        drawImageRegion(arrowImage, centerX + 38 - 9, centerY + 116, 9, 9, 0, 0);
        graphics.drawImage(backButtonImage, centerX + 11 + 40, centerY + 116, 0);
    }

    /**
     * Draws the story frame: a border, a text block taken from game.message by game.elapsed, a
     * bottom bar, and an optional fade overlay.
     */
    void drawFrame() {
        // The four border pieces meet at centerX. Pieces 0 and 2 are right-anchored so they end
        // there, and 1 and 3 are left-anchored so they start there. The top row is at y 0 and the
        // lower row at y 149.
        graphics.drawImage(borderImages[0], centerX, 0, Graphics.TOP | Graphics.RIGHT);
        graphics.drawImage(borderImages[1], centerX, 0, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(borderImages[2], centerX, 149, Graphics.TOP | Graphics.RIGHT);
        graphics.drawImage(borderImages[3], centerX, 149, Graphics.TOP | Graphics.LEFT);
        // Uses the same "N$" marker scheme as drawGameInfo, so the marker for game.elapsed+1 must
        // exist in game.message.
        drawWrappedText(game.message.substring(game.message.indexOf(new StringBuffer().append(game.elapsed).append("$").toString()) + (game.elapsed > 9 ? 3 : 2), game.message.indexOf(new StringBuffer().append(game.elapsed + 1).append("$").toString())), 200, centerX, centerY - 45, 0x00ffffff, 20, Graphics.HCENTER | Graphics.TOP);

        // Bottom bar with footer image
        graphics.setColor(0x00000000);
        // A 13 px black strip across the bottom, behind footerImage2.
        graphics.fillRect(0, height - 13, width, 13);
        graphics.drawImage(footerImage2, width - 71 + 40, height - 15, 0);

        if (game.blinkPhase != 0) {
            // Splits the screen into 20 px bands. The +1 covers a partial band at the bottom, so
            // height 208 gives 11 bands reaching y 220. Each band is blacked from its top by
            // blinkPhase*3 px, and blinkPhase 7 (21 px) covers a whole band, blacking the screen.
            int i1 = height / 20 + 1;
            graphics.setColor(0x00000000);
            for (int i2 = 0; i2 < i1; i2++)
                graphics.fillRect(0, i2 * 20, width, game.blinkPhase * 3);
        }
    }

    /*
     * 场景绘制器。
     * <p>
     * 负责绘制游戏画面：角色、特效、箭头、标题框、对话文字和转场效果。
     * <p>
     * 坐标以屏幕中心（{@code centerX, centerY}）为基准进行偏移。
     */

    // ========== 资源集合 ==========

    Image[] caseImages;

    /**
     * 主绘制入口。依次绘制场景、角色、特效、箭头、标题框、对话文字和转场效果。
     */
    void paint() {
        paintScene();

        // Drawn from the last slot down so sprites[0] ends up on top.
        for (int i = game.sprites.length - 1; i >= 0; i--) {
            if (game.sprites[i] != null)
                paintUnit(game.sprites[i]);
        }

        if (game.actionId >= 12&&game.actionId <= 14) {
            if (game.actionId == 14 && game.blinkPhase > 5) {
                if (game.actionId == 14 && game.blinkPhase >= 6 && game.blinkPhase <= 9) {
                    // Phase 6 shows the disk and phases 7 to 9 show uiImages 5 to 7. Past phase
                    // 9, nothing of sprites[0] is drawn here.
                    if (game.blinkPhase == 6) {
                        graphics.setColor(16448246);
                        // Anchor 36 is bottom-left, but fillArc takes the top-left corner, so the
                        // 48 px disk is raised by its own height to line up with the images in the
                        // other branch. A start of 360 with a sweep of 360 fills the whole disk.
                        graphics.fillArc(((centerX - 60) + 20) - 28 + game.sprites[0].stats[2], ((centerY + 20) - 27) + game.sprites[0].stats[3] - 48, 48, 48, 360, 360);
                    } else {
                        graphics.drawImage(uiImages[(game.blinkPhase - 6) + 4], ((centerX - 60) + 20) - 28 + game.sprites[0].stats[2], ((centerY + 20) - 27) + game.sprites[0].stats[3], 36);
                    }
                }
            } else {
                // The body rises 2 px when blinkPhase % 4 is 0 or 1, so it bobs on a four-frame
                // cycle.
                graphics.drawImage(game.sprites[0].images[1], ((centerX - 60) - 14) + game.sprites[0].stats[2],
                        ((centerY + 20) - 27) - ((game.blinkPhase % 4 == 0 || game.blinkPhase % 4 == 1) ? 2 : 0) + game.sprites[0].stats[3], 36);
            }
            // The arrow swaps between two frames on alternate phases; the odd frame is shifted 4
            // px left and 3 px down.
            if (game.blinkPhase % 2 == 0) {
                graphics.drawImage(this.arrowImages[0], (centerX - 60) + 12 + game.sprites[0].stats[2], (centerY + 20) - 25 + game.sprites[0].stats[3], 36);
            } else {
                graphics.drawImage(this.arrowImages[1], ((centerX - 60) + 12) - 4 + game.sprites[0].stats[2], ((centerY + 20) - 25) + 3 + game.sprites[0].stats[3], 36);
            }
        }
        event(game.slotStats[0][1], game.slotStats[0][2] + game.cooldowns[0], game.slotStats[0][3], 0);
        for (int i2 = game.sprites.length - 1; i2 >= 0; i2--) {
            // A cooldowns[0] of 99 marks a sprite with no effect image; any other value indexes
            // uiImages and must stay below 23.
            if (!(game.sprites[i2] == null || game.sprites[i2].cooldowns[0] == 99)) {
                // Type 4 draws a region of uiImages[19], then repeats the effect image: two
                // copies for stats[5] of 1, three for 2 or 3. Any other stats[5] draws nothing.
                if (game.sprites[i2].stats[0] == 4) {
                    if (game.sprites[i2].stats[5] == 1) {
                        drawImageRegion(this.uiImages[19], (centerX - 60) + game.sprites[i2].stats[2], (centerY + 10) + game.sprites[i2].stats[13], 27, 13, 0, 13);
                        graphics.drawImage(this.uiImages[game.sprites[i2].cooldowns[0]], ((((centerX - 60) + game.sprites[i2].stats[2]) + game.sprites[i2].frameIndex) + game.sprites[i2].cooldowns[1]) - 2, ((((centerY + 20) + game.sprites[i2].stats[3]) + game.sprites[i2].frameCount) + game.sprites[i2].cooldowns[2]) - 12, 36);
                        graphics.drawImage(this.uiImages[game.sprites[i2].cooldowns[0]], (((((centerX - 60) + game.sprites[i2].stats[2]) + game.sprites[i2].frameIndex) + game.sprites[i2].cooldowns[1]) - 2) - 5, ((((centerY + 20) + game.sprites[i2].stats[3]) + game.sprites[i2].frameCount) + game.sprites[i2].cooldowns[2]) - 6, 36);
                    } else if (game.sprites[i2].stats[5] == 2) {
                        drawImageRegion(this.uiImages[19], (centerX - 60) + game.sprites[i2].stats[2], (centerY + 10) + game.sprites[i2].stats[13], 27, 13, 0, 13);
                        graphics.drawImage(this.uiImages[game.sprites[i2].cooldowns[0]], ((((centerX - 60) + game.sprites[i2].stats[2]) + game.sprites[i2].frameIndex) + game.sprites[i2].cooldowns[1]) - 8, ((((centerY + 20) + game.sprites[i2].stats[3]) + game.sprites[i2].frameCount) + game.sprites[i2].cooldowns[2]) - 13, 36);
                        graphics.drawImage(this.uiImages[game.sprites[i2].cooldowns[0]], (((((centerX - 60) + game.sprites[i2].stats[2]) + game.sprites[i2].frameIndex) + game.sprites[i2].cooldowns[1]) - 8) + 5, ((((centerY + 20) + game.sprites[i2].stats[3]) + game.sprites[i2].frameCount) + game.sprites[i2].cooldowns[2]) - 13 - 8, 36);
                        graphics.drawImage(this.uiImages[game.sprites[i2].cooldowns[0]], (((((centerX - 60) + game.sprites[i2].stats[2]) + game.sprites[i2].frameIndex) + game.sprites[i2].cooldowns[1]) - 8) - 3, ((((centerY + 20) + game.sprites[i2].stats[3]) + game.sprites[i2].frameCount) + game.sprites[i2].cooldowns[2]) - 13 + 8, 36);
                    } else if (game.sprites[i2].stats[5] == 3) {
                        graphics.drawImage(this.uiImages[game.sprites[i2].cooldowns[0]], (((((centerX - 60) + game.sprites[i2].stats[2]) + game.sprites[i2].frameIndex) + game.sprites[i2].cooldowns[1]) - 8) - 3, ((((centerY + 20) + game.sprites[i2].stats[3]) + game.sprites[i2].frameCount) + game.sprites[i2].cooldowns[2]) - 13 - 3, 36);
                        graphics.drawImage(this.uiImages[game.sprites[i2].cooldowns[0]], (((((centerX - 60) + game.sprites[i2].stats[2]) + game.sprites[i2].frameIndex) + game.sprites[i2].cooldowns[1]) - 8) + 5, ((((centerY + 20) + game.sprites[i2].stats[3]) + game.sprites[i2].frameCount) + game.sprites[i2].cooldowns[2]) - 13 - 8 - 3, 36);
                        graphics.drawImage(this.uiImages[game.sprites[i2].cooldowns[0]], (((((centerX - 60) + game.sprites[i2].stats[2]) + game.sprites[i2].frameIndex) + game.sprites[i2].cooldowns[1]) - 8) - 3 - 3, ((((centerY + 20) + game.sprites[i2].stats[3]) + game.sprites[i2].frameCount) + game.sprites[i2].cooldowns[2]) - 13 + 8, 36);
                    }
                } else {
                    graphics.drawImage(this.uiImages[game.sprites[i2].cooldowns[0]], (((centerX - 60) + game.sprites[i2].stats[2]) + game.sprites[i2].frameIndex) + game.sprites[i2].cooldowns[1], (((centerY + 20) + game.sprites[i2].stats[3]) + game.sprites[i2].frameCount) + game.sprites[i2].cooldowns[2], 36);
                }
            }
        }
        if (game.actionId == 15 || game.actionId == 16) {
            System.out.println("hhhhhhhhhhhhhhhhhhhhhhhhh");
            System.out.println("canvas.aniframe = " + game.blinkPhase);
            if (game.blinkPhase % 2 == 0) {
                graphics.drawImage(this.arrowImages[0], ((centerX - 60) + 12) + game.sprites[0].stats[2], ((centerY + 20) - 25) + game.sprites[0].stats[3], 36);
            } else {
                graphics.drawImage(this.arrowImages[1], (((centerX - 60) + 12) - 4) + game.sprites[0].stats[2], (((centerY + 20) - 25) + 3) + game.sprites[0].stats[3], 36);
            }
        } else if (game.actionId == 18) {
            if (game.blinkPhase % 2 == 0) {
                // Fixed at centerX - 31 and not offset by the sprite position, unlike actions 15
                // and 16.
                graphics.drawImage(this.arrowImages[0], (((centerX - 60) + 12) + 11) + 3 + 3, (centerY + 20) - 25, 36);
            } else {
                graphics.drawImage(this.arrowImages[1], ((((centerX - 60) + 12) - 4) + 11) + 3 + 3, ((centerY + 20) - 25) + 3, 36);
            }
        } else if (game.actionId == 19) {
            if (game.blinkPhase % 2 == 0) {
                // Slides right 10 px per phase. Action 20 holds it 20 px right of the start, and
                // action 21 slides it back.
                graphics.drawImage(this.arrowImages[0], ((((centerX - 60) + 12) + 11) + 3 + 3) + (game.blinkPhase * 10), (centerY + 20) - 25, 36);
            } else {
                graphics.drawImage(this.arrowImages[1], (((((centerX - 60) + 12) - 4) + 11) + 3 + 3) + (game.blinkPhase * 10), ((centerY + 20) - 25) + 3, 36);
            }
        } else if (game.actionId == 20) {
            if (game.blinkPhase % 2 == 0) {
                graphics.drawImage(this.arrowImages[0], ((((centerX - 60) + 12) + 11) + 3 + 3) + 10 + 10, (centerY + 20) - 25, 36);
            } else {
                graphics.drawImage(this.arrowImages[1], (((((centerX - 60) + 12) - 4) + 11) + 3 + 3) + 10 + 10, ((centerY + 20) - 25) + 3, 36);
            }
        } else if (game.actionId == 21) {
            if (game.blinkPhase % 2 == 0) {
                graphics.drawImage(this.arrowImages[0], (((((centerX - 60) + 12) + 11) + 3 + 3) + 10 + 10) - (game.blinkPhase * 10), (centerY + 20) - 25, 36);
            } else {
                graphics.drawImage(this.arrowImages[1], ((((((centerX - 60) + 12) - 4) + 11) + 3 + 3) + 10 + 10) - (game.blinkPhase * 10), ((centerY + 20) - 25) + 3, 36);
            }
        } else if (game.actionId >= 22) {
            graphics.drawImage(this.arrowImages[4], ((centerX - 60) - 55) + game.slotStats[0][2], ((centerY + 20) - 17) + game.slotStats[0][3], 36);
            // A slot x of exactly 62 selects arrowImages[5]; any other position uses
            // arrowImages[6].
            if (game.slotStats[0][2] == 62) {
                graphics.drawImage(this.arrowImages[5], ((centerX - 60) - 85) + game.slotStats[0][2], (centerY + 20) + game.slotStats[0][3], 36);
            } else {
                graphics.drawImage(this.arrowImages[6], ((centerX - 60) - 85) + game.slotStats[0][2], (centerY + 20) + game.slotStats[0][3], 36);
            }
        }

        if (game.actionId == 0) {
            graphics.setColor(8537);
            // 94 / 2 binds first, so the box spans centerX - 47 to centerX + 47, and y 35 to 57.
            graphics.fillRect(centerX - 94 / 2, 35, 94, 22);
            // Five 18 px tiles cover 90 px along the top and bottom edges; the side pieces sit at
            // centerX - 46 and centerX + 45.
            for (int i3 = 0; i3 < 5; i3++) {
                drawImageRegion(this.barImages[0], (centerX - 45) + (18 * i3), 36, 18, 1, 4, 20);
                drawImageRegion(this.barImages[0], (centerX - 45) + (18 * i3), 55, 18, 1, 4, 20);
            }
            drawImageRegion(this.barImages[0], centerX - 46, 36, 1, 17, 34, 0);
            drawImageRegion(this.barImages[0], (centerX - 45) + 90, 36, 1, 17, 34, 0);
            drawImageRegion(this.barImages[0], centerX - 46, 53, 1, 3, 34, 0);
            drawImageRegion(this.barImages[0], (centerX - 45) + 90, 53, 1, 3, 34, 0);
            graphics.setColor(14417919);
            graphics.drawString("镇川宫", centerX, 38, 17);
            // One stripe per 20 px plus one, so the bottom edge is covered; a 320 px screen gets
            // 17 stripes.
            int blinkFrame = height / 20 + 1;
            graphics.setColor(0);
            for (int i4 = 0; i4 < blinkFrame; i4++) {
                // Stripes are 20 px apart and (8 - blinkPhase) * 3 tall. Phase 0 gives 24 px,
                // covering every gap, and each phase shrinks them by 3 until phase 8 leaves none.
                // Negative heights draw nothing.
                graphics.fillRect(0, i4 * 20, width, (8 - game.blinkPhase) * 3);
            }
        } else if (game.actionId == 1 || game.actionId == 6 || game.actionId == 13 || game.actionId == 18 || game.actionId == 20 || game.actionId == 23) {
            drawHeaderBar();

            String fullMsg = game.message;

            int currentIndex = game.elapsed;
            int nextIndex = game.elapsed + 1;
            // 找到 "x$" 和 "(x+1)$" 之间的子串
            String marker = currentIndex + "$";
            String nextMarker = nextIndex + "$";
            // The message holds pages, each led by its number and a dollar sign. The start skips
            // that marker: two characters below 10, three from 10 to 99. For "0$hi1$ok2$" and
            // elapsed 1, start is 6 and end is 8, giving "ok".
            int startIndex = fullMsg.indexOf(marker) + (currentIndex > 9 ? 3 : 2);
            // The last page also needs a following marker. Without one, indexOf returns -1 and
            // substring throws.
            int endIndex = fullMsg.indexOf(nextMarker);
            String displayMsg = fullMsg.substring(startIndex, endIndex);

            drawCharacterName(displayMsg, game.sizeLimit, centerX - 57, height - 50, 16777215, 20, 20);

            // Transform 2 mirrors the banner horizontally. Anchor 24 pins its top-right corner at
            // x = width - 1, y = height - 63.
            graphics.drawRegion(this.bannerImage, 0, 0, this.bannerImage.getWidth(), this.bannerImage.getHeight(), 2, (width - 1), (height - 72 - 14)-5+4+24, 24);

            graphics.drawImage(footerImage2, width - 68 - 8 + 30, height - 72 - 13 + 2 + 34 - 5 - 5, 20);

            // Action 1 keeps the title box from action 0 drawn over the dialog.
            if (game.actionId == 1) {
                graphics.setColor(8537);
                graphics.fillRect(centerX - 94 / 2, 35, 94, 22);
                for (int i5 = 0; i5 < 5; i5++) {
                    drawImageRegion(this.barImages[0], (centerX - 45) + (18 * i5), 36, 18, 1, 4, 20);
                    drawImageRegion(this.barImages[0], (centerX - 45) + (18 * i5), 55, 18, 1, 4, 20);
                }
                drawImageRegion(this.barImages[0], centerX - 46, 36, 1, 17, 34, 0);
                drawImageRegion(this.barImages[0], (centerX - 45) + 90, 36, 1, 17, 34, 0);
                drawImageRegion(this.barImages[0], centerX - 46, 53, 1, 3, 34, 0);
                drawImageRegion(this.barImages[0], (centerX - 45) + 90, 53, 1, 3, 34, 0);
                graphics.setColor(14417919);
                graphics.drawString("镇川宫", centerX, 38, 17);
            }
        } else if (game.actionId == 25) {
            int maxDist = 0;
            if (width > height) {
                maxDist = width + centerX;
            } else {
                maxDist = height + centerY;
            }
            // The white circle grows 100 px in diameter per phase, starting at 20, until it
            // reaches maxDist. With a 240x320 screen and centerY 160, maxDist is 480, so phases 0
            // to 4 grow and phase 5 starts the fade.
            if (game.blinkPhase * 100 < maxDist) {
                graphics.setColor(16777215);
                graphics.fillArc(centerX - ((game.blinkPhase * 100) + 20) / 2, centerY - ((game.blinkPhase * 100) + 20) / 2, (game.blinkPhase * 100) + 20, (game.blinkPhase * 100) + 20, 360, 360);
                // Overwritten on every growing frame, so cursor keeps the last growing phase and
                // the fade below counts frames from it.
                game.cursor = game.blinkPhase;
                return;
            }
            // One frame after growth the screen is white, then it darkens through three grays to
            // black, which stays from the fifth frame on.
            if (game.blinkPhase - game.cursor == 1) {
                graphics.setColor(16777215);
            } else if (game.blinkPhase - game.cursor == 2) {
                graphics.setColor(13027014);
            } else if (game.blinkPhase - game.cursor == 3) {
                graphics.setColor(7566195);
            } else if (game.blinkPhase - game.cursor == 4) {
                graphics.setColor(3815994);
            } else {
                graphics.setColor(0);
            }
            graphics.fillRect(0, 0, width, height);
        }
    }

    int frameCounter;

    boolean active = false;

    static final int DEFAULT_STATE = 0;
    static final int MODE_PLAY = 1;

    Image[] menuImages;
    Image[] panelImages = new Image[6];

    Image markerImage;

    Image boxImage;

    Image titleImage;

    Image pointerImage;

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
                            game.message = game.saveManager.loadText("tutorial_1");
                            game.actionId = 2;
                        }
                        else if (game.actionId == 3)
                        {
                            game.message = game.saveManager.loadText("tutorial_2");
                            game.actionId = 4;
                        }
                        else if (game.actionId == 5)
                        {
                            game.message = game.saveManager.loadText("tutorial_3");
                            game.actionId = 6;
                        }
                        else if (game.actionId == 7)
                        {
                            game.message = game.saveManager.loadText("tutorial_4");
                            game.actionId = 8;
                        }
                        else if (game.actionId == 9)
                        {
                            game.message = game.saveManager.loadText("tutorial_5");
                            game.actionId = 10;
                        }
                        else if (game.actionId == 11)
                        {
                            game.message = game.saveManager.loadText("tutorial_6");
                            game.actionId = 12;
                            // Finishing action 11 also sets unlocks[0].
                            GameData.inParty[0] = 1;
                        }
                        else if (game.actionId == 13)
                        {
                            game.message = game.saveManager.loadText("tutorial_7");
                            game.actionId = 14;
                        }
                        else if (game.actionId == 18)
                        {
                            game.message = game.saveManager.loadText("tutorial_10");
                            game.actionId = 19;
                        }
                        else if (game.actionId == 20)
                        {
                            game.message = game.saveManager.loadText("tutorial_11");
                            game.actionId = 21;
                        }
                        else if (game.actionId == 22)
                        {
                            game.message = game.saveManager.loadText("tutorial_12");
                            game.actionId = 23;
                        }
                        else if (game.actionId == 24)
                        {
                            game.message = game.saveManager.loadText("tutorial_13");
                            game.actionId = 25;
                        }
                        else if (game.actionId == 26)
                        {
                            game.message = game.saveManager.loadText("tutorial_14");
                            game.actionId = 27;
                        }
                        else if (game.actionId == 28)
                        {
                            game.message = game.saveManager.loadText("tutorial_15");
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
     * Draws the map in three passes over the visible window of viewRowCount rows by viewColCount columns. The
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

        for (int i = 0; i < game.viewRowCount; i++)
        {
            for (int j = 0; j < game.viewColCount; j++)
            {
                // Cell centre (anchor 3 is HCENTER|VCENTER) is centerX - 16*cellWidth + 16*j +
                // 8*moveX. For example, cellWidth 5, j 2 and moveX 1 give centerX - 80 + 32 + 8 =
                // centerX - 40. The row offsets add to i and j, so the window plus offset must
                // stay inside the map arrays.
                graphics.drawImage(layerImages[0][game.groundLayer[i + GameData.mapRowOffset][j + GameData.mapColOffset]], (centerX - ((16 * game.cellWidth))) + (16 * j) + (game.moveX * 8), (centerY - ((16 * game.cellHeight))) + (16 * i) + (game.moveY * 8), 3);
                // In layer 1, a value of 0 means empty. Layer 0 is drawn for every cell here,
                // including value 0.
                if (game.blockLayer[i + GameData.mapRowOffset][j + GameData.mapColOffset] != 0)
                {
                    graphics.drawImage(layerImages[1][game.blockLayer[i + GameData.mapRowOffset][j + GameData.mapColOffset]], (centerX - ((16 * game.cellWidth))) + (16 * j) + (game.moveX * 8), (centerY - ((16 * game.cellHeight))) + (16 * i) + (game.moveY * 8), 3);
                }
            }
        }

        for (int i = 0; i < game.viewRowCount; i++)
        {
            for (int j = 0; j < game.viewColCount; j++)
            {
                // Values 1 to 50 are object icons drawn in this pass. Values 51 to 54 are arrow
                // tiles drawn in the last pass.
                if (game.tileMap[i + GameData.mapRowOffset][j + GameData.mapColOffset] > 0 && game.tileMap[i + GameData.mapRowOffset][j + GameData.mapColOffset] <= 50)
                {
                    // Tile 45 is drawn with icon 46 once the flag for the current stage (flags[30
                    // + stage]) is set.
                    if (game.tileMap[i + GameData.mapRowOffset][j + GameData.mapColOffset] == 45 && GameData.flags[30 + GameData.mapId] == 1)
                    {
                        // Anchor 33 is HCENTER|BOTTOM, so objects stand on a point 3 pixels below
                        // the cell centre and can extend upward into the row above.
                        graphics.drawImage(iconImages[46], (centerX - ((16 * game.cellWidth))) + (16 * j) + (game.moveX * 8), ((3 + centerY) - ((16 * game.cellHeight))) + (16 * i) + (game.moveY * 8), 33);
                    }
                    else
                    {
                        graphics.drawImage(iconImages[game.tileMap[i + GameData.mapRowOffset][j + GameData.mapColOffset]], (centerX - ((16 * game.cellWidth))) + (16 * j) + (game.moveX * 8), ((3 + centerY) - ((16 * game.cellHeight))) + (16 * i) + (game.moveY * 8), 33);
                    }
                    // A marker is drawn 35 pixels above a usable tile. When cycleLength is 0,
                    // three dots are drawn inside it.
                    if (game.canUseTile(i + GameData.mapRowOffset, j + GameData.mapColOffset))
                    {
                        drawImageRegion(bulletImage, (((centerX - 5) - ((16 * game.cellWidth))) + (16 * j) + (game.moveX * 8)), ((((3 + centerY) - 35) - ((16 * game.cellHeight))) + (16 * i) + (game.moveY * 8)), 12, 13, 0, 0);

                        graphics.setColor(0xffffff);
                        graphics.fillRect((((centerX - 5) - ((16 * game.cellWidth))) + (16 * j) + (game.moveX * 8)) + 4, ((((3 + centerY) - 35) - ((16 * game.cellHeight))) + (16 * i) + (game.moveY * 8)) + 2, 6, 7);
                        if (game.cycleLength == 0)
                        {
                            graphics.setColor(0x0);
                            graphics.drawRect((((centerX - 5) - ((16 * game.cellWidth))) + (16 * j) + (game.moveX * 8)) + 2, ((((3 + centerY) - 35) - ((16 * game.cellHeight))) + (16 * i) + (game.moveY * 8)) + 4, 1, 1);
                            graphics.drawRect((((centerX - 5) - ((16 * game.cellWidth))) + (16 * j) + (game.moveX * 8)) + 5, ((((3 + centerY) - 35) - ((16 * game.cellHeight))) + (16 * i) + (game.moveY * 8)) + 4, 1, 1);
                            graphics.drawRect((((centerX - 5) - ((16 * game.cellWidth))) + (16 * j) + (game.moveX * 8)) + 8, ((((3 + centerY) - 35) - ((16 * game.cellHeight))) + (16 * i) + (game.moveY * 8)) + 4, 1, 1);
                        }
                    }
                }
                // The hero is drawn during the cell loop when it reaches the hero's cell. Objects
                // in lower rows, which come later, therefore overlap it.
                if (i + GameData.mapRowOffset == GameData.heroRow && j + GameData.mapColOffset == GameData.heroCol)
                {
                    graphics.drawImage(actorImages[actorBase + (game.direction2 * 3)], GameData.actorOffsetX * 8 + centerX, (5 + centerY) + (GameData.actorOffsetY * 8), 33);
                }

                // Only kind-0 entries are drawn, and each one only in the cell its pixel position
                // maps to. This keeps characters in the same row-by-row depth order as objects.
                if (game.hasFieldMonsters)
                {
                    for (int slot = 0; slot < game.fieldMonsters.actorCount; slot++)
                    {

                        if (game.fieldMonsters.actorDelay[slot] == 0)
                        {
                            int[] tileCoords = game.pixelToTile(game.fieldMonsters.positions[slot]);
                            if (i + GameData.mapRowOffset == tileCoords[1] && j + GameData.mapColOffset == tileCoords[0])
                            {
                                int[] screenPos = game.screenToWorld(game.fieldMonsters.positions[slot]);
                                int drawX = screenPos[0];
                                int drawY = screenPos[1] + 5;

                                // Directions 0 to 2 use frame pairs (0,1), (2,3) and (4,5),
                                // alternating with talkPhase parity. Direction 3 reuses frames 4
                                // and 5 mirrored (transform 2).
                                switch (game.fieldMonsters.direction[slot])
                                {
                                    case 0:
                                    {
                                        if (game.talkPhase % 2 == 0)
                                        {
                                            if (game.isBoss)
                                            {
                                                bubbleOffset = 10;
                                            }
                                            graphics.drawImage(game.fieldMonsters.bubbleImage, drawX, drawY, 33);
                                            graphics.drawImage(game.fieldMonsters.frameImages[0], drawX, drawY - bubbleOffset, 33);
                                        }
                                        else
                                        {
                                            if (game.isBoss)
                                            {
                                                bubbleOffset = 8;
                                            }
                                            graphics.drawImage(game.fieldMonsters.bubbleImage, drawX, drawY, 33);
                                            graphics.drawImage(game.fieldMonsters.frameImages[1], drawX, drawY - bubbleOffset, 33);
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
                                            graphics.drawImage(game.fieldMonsters.bubbleImage, drawX, drawY, 33);
                                            graphics.drawImage(game.fieldMonsters.frameImages[2], drawX, drawY - bubbleOffset, 33);
                                        }
                                        else
                                        {
                                            if (game.isBoss)
                                            {
                                                bubbleOffset = 8;
                                            }
                                            graphics.drawImage(game.fieldMonsters.bubbleImage, drawX, drawY, 33);
                                            graphics.drawImage(game.fieldMonsters.frameImages[3], drawX, drawY - bubbleOffset, 33);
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
                                            graphics.drawImage(game.fieldMonsters.bubbleImage, drawX, drawY, 33);
                                            graphics.drawImage(game.fieldMonsters.frameImages[4], drawX, drawY - bubbleOffset, 33);
                                        }
                                        else
                                        {
                                            if (game.isBoss)
                                            {
                                                bubbleOffset = 8;
                                            }
                                            graphics.drawImage(game.fieldMonsters.bubbleImage, drawX, drawY, 33);
                                            graphics.drawImage(game.fieldMonsters.frameImages[5], drawX, drawY - bubbleOffset, 33);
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
                                            graphics.drawImage(game.fieldMonsters.bubbleImage, drawX, drawY, 33);
                                            graphics.drawRegion(game.fieldMonsters.frameImages[4], 0, 0, game.fieldMonsters.frameImages[4].getWidth(), game.fieldMonsters.frameImages[4].getHeight(), 2, drawX, drawY - bubbleOffset, 33);
                                        }
                                        else
                                        {
                                            if (game.isBoss)
                                            {
                                                bubbleOffset = 8;
                                            }
                                            graphics.drawImage(game.fieldMonsters.bubbleImage, drawX, drawY, 33);
                                            graphics.drawRegion(game.fieldMonsters.frameImages[5], 0, 0, game.fieldMonsters.frameImages[5].getWidth(), game.fieldMonsters.frameImages[5].getHeight(), 2, drawX, drawY - bubbleOffset, 33);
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

        for (int i = 0; i < game.viewRowCount; i++)
        {
            for (int j = 0; j < game.viewColCount; j++)
            {
                // Layer 2 is drawn after all characters, so it covers them. A value of 0 means
                // empty.
                if (game.overlayLayer[i + GameData.mapRowOffset][j + GameData.mapColOffset] != 0)
                {
                    graphics.drawImage(layerImages[2][game.overlayLayer[i + GameData.mapRowOffset][j + GameData.mapColOffset]], (centerX - ((16 * game.cellWidth))) + (16 * j) + (game.moveX * 8), (centerY - ((16 * game.cellHeight))) + (16 * i) + (game.moveY * 8), 3);
                }
                byte tile = game.tileMap[i + GameData.mapRowOffset][j + GameData.mapColOffset];
                if (game.isTileUnlocked(tile))
                {
                    // Arrows animate by cycleLength * 3 pixels along their direction. Each frame
                    // is 9 pixels wide in the sheet, at x offset (tile - 51) * 9: 51 at 0, 52 at
                    // 9, 53 at 18, 54 at 27.
                    if (tile == 51)
                    {
                        drawImageRegion(arrowImage, ((centerX - 8) + (game.cycleLength * 3)) - ((16 * game.cellWidth)) + (16 * j) + (game.moveX * 8), ((centerY - 12) - ((16 * game.cellHeight))) + (16 * i) + (game.moveY * 8), 9, 9, (tile - 51) * 9, 0);
                    }
                    else if (tile == 52)
                    {
                        drawImageRegion(arrowImage, ((centerX - 4) - ((16 * game.cellWidth))) + (16 * j) + (game.moveX * 8), (((centerY - 16) + (game.cycleLength * 3)) - ((16 * game.cellHeight))) + (16 * i) + (game.moveY * 8), 9, 9, (tile - 51) * 9, 0);
                    }
                    else if (tile == 53)
                    {
                        drawImageRegion(arrowImage, ((((centerX + 8) - 9) - (game.cycleLength * 3)) - ((16 * game.cellWidth))) + (16 * j) + (game.moveX * 8), ((centerY - 12) - ((16 * game.cellHeight))) + (16 * i) + (game.moveY * 8), 9, 9, (tile - 51) * 9, 0);
                    }
                    else if (tile == 54)
                    {
                        drawImageRegion(arrowImage, ((centerX - 4) - ((16 * game.cellWidth))) + (16 * j) + (game.moveX * 8), (((centerY - 9) - (game.cycleLength * 3)) - ((16 * game.cellHeight))) + (16 * i) + (game.moveY * 8), 9, 9, (tile - 51) * 9, 0);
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
        for (int i = 0; i < game.viewRowCount; i++)
        {
            for (int j = 0; j < game.viewColCount; j++)
            {
                if (game.groundLayer[i + GameData.mapRowOffset][j + GameData.mapColOffset] != 0)
                {
                    graphics.drawImage(layerImages[0][game.groundLayer[i + GameData.mapRowOffset][j + GameData.mapColOffset]], (centerX - ((16 * game.cellWidth))) + (16 * j) + (game.moveX * 8), (centerY - ((16 * game.cellHeight))) + (16 * i) + (game.moveY * 8), 3);
                }
                if (game.overlayLayer[i + GameData.mapRowOffset][j + GameData.mapColOffset] != 0)
                {
                    graphics.drawImage(layerImages[2][game.overlayLayer[i + GameData.mapRowOffset][j + GameData.mapColOffset]], (centerX - ((16 * game.cellWidth))) + (16 * j) + (game.moveX * 8), (centerY - ((16 * game.cellHeight))) + (16 * i) + (game.moveY * 8), 3);
                }
            }
        }

        for (int i = 0; i < game.viewRowCount; i++)
        {
            for (int j = 0; j < game.viewColCount; j++)
            {
                if (game.tileMap[i + GameData.mapRowOffset][j + GameData.mapColOffset] > 0 && game.tileMap[i + GameData.mapRowOffset][j + GameData.mapColOffset] <= 50)
                {
                    graphics.drawImage(iconImages[game.tileMap[i + GameData.mapRowOffset][j + GameData.mapColOffset]], (centerX - ((16 * game.cellWidth))) + (16 * j) + (game.moveX * 8), ((3 + centerY) - ((16 * game.cellHeight))) + (16 * i) + (game.moveY * 8), 33);
                }
            }
        }

        // The exit image is chosen by facing: image 0 when direction2 is 2, image 1 otherwise. It
        // is placed at the hero's draw position.
        graphics.drawImage(shipImages[game.direction2 == 2 ? 0 : 1], GameData.actorOffsetX * 8 + centerX, (5 + centerY) + (GameData.actorOffsetY * 8), 33);
    }

    /*
     * Draws the field map and the scripted event scenes onto graphics. Everything it reads lives in
     * game and in Stage's static fields. The one write is a tileMap cell in chapter 2, event 4.
     */

    /**
     * mode starts at 0, which equals DEFAULT_STATE; MODE_PLAY is the only other value named here.
     */

    int scrollY;

    /**
     * Fixed at 4 entries, so valid indices are 0 to 3.
     */

    /**
     * Fixed at 6 entries, so valid indices are 0 to 5.
     */

    /**
     * Laid out as 4 rows of 3 frames, one row per direction2 value. drawScene reads index frame +
     * direction2 * 3, so direction2 must be 0 to 3 and frame 0 to 2. Example: direction2 2 with
     * frame 1 gives index 7.
     */

    /**
     * Indices 0 to 46. tileMap cells and the event code both index this array, so every icon
     * number they use must be below 47.
     */

    /**
     * One row per map layer: [0] for groundLayer, [1] for blockLayer, [2] for overlayLayer. A cell value picks
     * the column, so non-zero values must stay within 1 to 126.
     */

    /**
     * Chosen by direction2 != 2 ? 1 : 0, so entry 0 is used only when direction2 is 2.
     */

    /**
     * These are not allocated here. okButtonImage and bulletImage must be assigned before
     * drawScene reaches an event that draws them.
     */

    /**
     * Starts at 0, the same value as DEFAULT_STATE.
     */

    /**
     * Paints one frame in three passes. First the map layers and tile icons, then the actors,
     * dialogue and captions of the event selected by GameData.chapter and GameData.scenarioStep. The map
     * window spans game.viewRowCount rows and game.viewColCount columns, starting at GameData.mapRowOffset and
     * GameData.mapColOffset. Every shifted index must fall inside the map arrays. Nothing is cleared
     * first, and cells holding 0 are skipped, so the earlier canvas shows through them.
     */
    void drawScene() {
        // First pass: ground layers 0 and 1 drawn cell by cell, so blockLayer always covers groundLayer
        // within the same cell.
        for (int j = 0; j < game.viewRowCount; j++)
        {
            for (int k = 0; k < game.viewColCount; k++)
            {
                // A value of 0 means the cell is empty on this layer. Any other value indexes
                // layerImages[0] directly.
                if (game.groundLayer[j + GameData.mapRowOffset][k + GameData.mapColOffset] != 0)
                {
                    // Cells are 16 px wide. The grid starts 16 * cellWidth px left of centerX, and
                    // each unit of moveX shifts it 8 px. Example: centerX 120, cellWidth 7, k 2,
                    // moveX 1 gives 120 - 112 + 32 + 8 = 48. y is built the same way from centerY,
                    // cellHeight, the row and moveY. Anchor 3 is HCENTER | VCENTER, so the
                    // point is the cell's centre.
                    graphics.drawImage(layerImages[0][game.groundLayer[j + GameData.mapRowOffset][k + GameData.mapColOffset]], centerX + -(16 * game.cellWidth) + 16 * k + game.moveX * 8,
                            (centerY + -(16 * game.cellHeight)) + 16 * j + game.moveY * 8, 3);
                }
                if (game.blockLayer[j + GameData.mapRowOffset][k + GameData.mapColOffset] != 0)
                {
                    graphics.drawImage(layerImages[1][game.blockLayer[j + GameData.mapRowOffset][k + GameData.mapColOffset]], centerX + -(16 * game.cellWidth) + 16 * k + game.moveX * 8,
                            (centerY + -(16 * game.cellHeight)) + 16 * j + game.moveY * 8, 3);
                }
            }

        }

        // Second pass, run only after every ground cell is down: tile icons. Icons are anchored at
        // the bottom and can reach above their own cell. Drawn inside the ground loop, the next
        // row's ground would paint over them. Rows go top to bottom, so a lower icon overlaps the
        // one above it.
        for (int l = 0; l < game.viewRowCount; l++)
        {
            for (int k = 0; k < game.viewColCount; k++)
            {
                // Only values 1 to 50 are drawn; 0 and negative values are skipped.
                if (game.tileMap[l + GameData.mapRowOffset][k + GameData.mapColOffset] > 0 && game.tileMap[l + GameData.mapRowOffset][k + GameData.mapColOffset] <= 50)
                {
                	// Anchor 33 is HCENTER | BOTTOM. The icon's bottom edge sits 3 px below the
                	// cell centre, which is 5 px above the cell's own bottom edge. Taller icons
                	// therefore rise into the row above.
                	graphics.drawImage(iconImages[game.tileMap[l + GameData.mapRowOffset][k + GameData.mapColOffset]], centerX + -(16 * game.cellWidth) + 16 * k + game.moveX * 8,
                            (((centerY + 3) + -(16 * game.cellHeight)) + 16 * l + game.moveY * 8), 33);
                }
            }

        }

        // Third pass, drawn last: layer 2 from overlayLayer covers the ground and every icon,
        // including icons rising from the row below.
        for (int row = 0; row < game.viewRowCount; row++)
        {
            for (int k = 0; k < game.viewColCount; k++)
            {
                if (game.overlayLayer[row + GameData.mapRowOffset][k + GameData.mapColOffset] != 0)
                {
                    graphics.drawImage(layerImages[2][game.overlayLayer[row + GameData.mapRowOffset][k + GameData.mapColOffset]], centerX + -(16 * game.cellWidth) + 16 * k + game.moveX * 8,
                            (centerY + -(16 * game.cellHeight)) + 16 * row + game.moveY * 8, 3);
                }
            }

        }

        // Each event draws its actors; the dialogue line shown is the text after "<elapsed>$" up to "<elapsed + 1>$" in the message.
        switch (GameData.chapter)
        {
        // Chapter 0. Each event ends with break once drawn, so at most one event is painted per
        // frame.
        case 0:
            if (GameData.scenarioStep == 0)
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
                    graphics.drawImage(okButtonImage, centerX, height - 1, 33);
                    break;
                }
                // Actors use anchor 33 (HCENTER | BOTTOM) at centerX + actorOffsetX * 8 and
                // centerY + 5 + actorOffsetY * 8, so the offsets move them in 8 px steps. Example:
                // actorOffsetX -2 and actorOffsetY 1 put the feet at centerX - 16, centerY + 13.
                graphics.drawImage(actorImages[0], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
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
            if (GameData.scenarioStep == 1)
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
                graphics.drawImage(actorImages[frame + game.direction2 * 3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                break;
            }
            if (GameData.scenarioStep == 2)
            {
                // Index 3 is frame 0 of the direction2 = 1 row. Likewise 0, 6 and 9 are frame 0 of
                // rows 0, 2 and 3.
                graphics.drawImage(actorImages[3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;
            }
            if (GameData.scenarioStep == 3)
            {
                // Steps 0 to 6 use sprite 3; later steps use sprite 0.
                graphics.drawImage(actorImages[game.elapsed <= 6 ? 3 : 0], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
            }
            break;

        // Chapter 1. Events with dialogue draw props first, then the actor, then the header bar
        // and the current line, so the text always ends up on top.
        case 1:
            if (GameData.scenarioStep == 0)
            {
                graphics.drawImage(actorImages[0], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;
            }
            if (GameData.scenarioStep == 1)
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

                graphics.drawImage(actorImages[frame + game.direction2 * 3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                break;
            }
            if (GameData.scenarioStep == 2)
            {
                // Props share the actor's bottom line and sit whole cells to its side (32 px here,
                // 16 px in the next events), so they move with actorOffsetX and actorOffsetY.
                // Drawing the prop before the actor lets the actor overlap it.
                graphics.drawImage(iconImages[29], (centerX + 32) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[9], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;
            }
            if (GameData.scenarioStep == 3)
            {
                graphics.drawImage(iconImages[29], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[9], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;
            }
            if (GameData.scenarioStep == 4)
            {
                graphics.drawImage(iconImages[28], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;
            }
            if (GameData.scenarioStep == 5)
            {
                graphics.drawImage(actorImages[3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                // Drawn after the actor so the region lands above it: 3 px left of and 43 px above
                // the actor's bottom-centre point.
                drawImageRegion(bulletImage, (centerX + GameData.actorOffsetX * 8) - 3, ((centerY + 5) + GameData.actorOffsetY * 8) - 43, 12, 13, 12, 0);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;
            }
            if (GameData.scenarioStep == 6)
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
                graphics.drawImage(actorImages[frame + game.direction2 * 3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                break;
            }
            if (GameData.scenarioStep == 7)
            {
                graphics.drawImage(actorImages[3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;
            }
            if (GameData.scenarioStep == 8)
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
                graphics.drawImage(actorImages[frame + game.direction2 * 3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                break;
            }
            if (GameData.scenarioStep == 9)
            {
                // These props follow the map grid, not just the actor. y adds (7 - GameData.heroRow)
                // * 16 and moveY * 8 like the tile rows, plus actorOffsetY * 8. With eventRow
                // 7 and both offsets 0, the bottom lands at centerY - 45. Each unit eventRow falls
                // below 7 lowers it by 16 px.
                graphics.drawImage(iconImages[22], centerX + GameData.actorOffsetX * 8, ((centerY + 3) + -48 + (7 - GameData.heroRow) * 16 + game.moveY * 8) + GameData.actorOffsetY * 8, 33);
                // Only when elapsed equals game.scenarioIndex - 1 does the lower prop switch from
                // icon 27 to icon 29.
                if (game.elapsed == game.scenarioIndex - 1)
                {
                    graphics.drawImage(iconImages[29], (centerX + 16) + GameData.actorOffsetX * 8, (((centerY + 3) + -48 + 16 + (7 - GameData.heroRow) * 16 + game.moveY * 8) + GameData.actorOffsetY * 8), 33);
                } else
                {
                    graphics.drawImage(iconImages[27], (centerX + 16) + GameData.actorOffsetX * 8, (((centerY + 3) + -48 + 16 + (7 - GameData.heroRow) * 16 + game.moveY * 8) + GameData.actorOffsetY * 8), 33);
                }
                graphics.drawImage(actorImages[3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;
            }
            if (GameData.scenarioStep == 10)
            {
                graphics.drawImage(iconImages[22], centerX + GameData.actorOffsetX * 8, ((centerY + 3) + -48 + (7 - GameData.heroRow) * 16 + game.moveY * 8) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[30], (centerX + 16) + GameData.actorOffsetX * 8, (((centerY + 3) + -48 + 16 + (7 - GameData.heroRow) * 16 + game.moveY * 8) + GameData.actorOffsetY * 8), 33);
                graphics.drawImage(actorImages[9], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                // The monster appears from step 1 on. It uses anchor 20 (TOP | LEFT) and ignores
                // actorOffsetX, so its left edge stays at centerX + 30 while its y follows
                // actorOffsetY.
                if (game.elapsed != 0)
                {
                    graphics.drawImage(game.imageLoader.loadPackedImage("/image/monster/mon_8", 0), centerX + 30, (centerY + -5) + GameData.actorOffsetY * 8, 20);
                }
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;
            }
            if (GameData.scenarioStep == 11)
            {
                graphics.drawImage(iconImages[22], centerX + GameData.actorOffsetX * 8, ((centerY + 3) + -48 + (7 - GameData.heroRow) * 16 + game.moveY * 8) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[27], (centerX + 16) + GameData.actorOffsetX * 8, (((centerY + 3) + -48 + 16 + (7 - GameData.heroRow) * 16 + game.moveY * 8) + GameData.actorOffsetY * 8), 33);
                graphics.drawImage(actorImages[3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;
            }
            if (GameData.scenarioStep == 12)
            {
                // Steps 0 to 2 and steps 3 onward draw the same icon 22, with the lower prop
                // changing from 29 to 27. From step 3 on, both are placed one cell (16 px) lower.
                if (game.elapsed < 3)
                {
                    graphics.drawImage(iconImages[22], centerX + GameData.actorOffsetX * 8, ((centerY + 3) + -48 + (7 - GameData.heroRow) * 16 + game.moveY * 8) + GameData.actorOffsetY * 8, 33);
                    graphics.drawImage(iconImages[29], (centerX + 16) + GameData.actorOffsetX * 8, (((centerY + 3) + -48 + 16 + (7 - GameData.heroRow) * 16 + game.moveY * 8) + GameData.actorOffsetY * 8), 33);
                } else
                if (game.elapsed >= 3)
                {
                    graphics.drawImage(iconImages[22], centerX + GameData.actorOffsetX * 8, ((centerY + 3) + -48 + 16 + (7 - GameData.heroRow) * 16 + game.moveY * 8) + GameData.actorOffsetY * 8, 33);
                    graphics.drawImage(iconImages[27], (centerX + 16) + GameData.actorOffsetX * 8, ((centerY + 3) + -48 + 16 + 16 + (7 - GameData.heroRow) * 16 + game.moveY * 8) + GameData.actorOffsetY * 8, 33);
                }
                // This event shows no header bar or dialogue, only the props and the actor.
                graphics.drawImage(actorImages[3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                break;
            }
            if (GameData.scenarioStep == 13)
            {
                graphics.drawImage(iconImages[22], centerX + GameData.actorOffsetX * 8, ((centerY + 3) + -48 + 16 + (7 - GameData.heroRow) * 16 + game.moveY * 8) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[27], (centerX + 16) + GameData.actorOffsetX * 8, (((centerY + 3) + -48 + 16 + 16 + (7 - GameData.heroRow) * 16 + game.moveY * 8) + GameData.actorOffsetY * 8), 33);
                graphics.drawImage(actorImages[3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;
            }
            if (GameData.scenarioStep == 14)
            {
                graphics.drawImage(iconImages[25], centerX + GameData.actorOffsetX * 8, ((centerY + 3) + -48 + 16 + (7 - GameData.heroRow) * 16 + game.moveY * 8) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[29], (centerX + 16) + GameData.actorOffsetX * 8, (((centerY + 3) + -48 + 16 + 16 + (7 - GameData.heroRow) * 16 + game.moveY * 8) + GameData.actorOffsetY * 8), 33);
                graphics.drawImage(actorImages[3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;
            }
            if (GameData.scenarioStep == 15)
            {
                graphics.drawImage(iconImages[29], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[9], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
            }
            break;

        // Chapter 2 switches on GameData.scenarioStep. Each break inside leaves only that inner switch;
        // the break after it leaves the chapter switch.
        case 2:
            switch (GameData.scenarioStep)
            {
            case 0:
                graphics.drawImage(iconImages[28], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 1:
                // direction2 picks the actor's row, drawing frame 0 of it, and the prop 27 +
                // direction2. With direction2 from 0 to 3, the prop index runs 27 to 30.
                graphics.drawImage(actorImages[game.direction2 * 3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[27 + game.direction2], centerX + GameData.actorOffsetX * 8, (centerY + 5 + 16) + GameData.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 2:
                graphics.drawImage(iconImages[29], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[9], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 3:
                graphics.drawImage(iconImages[29], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[0], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 4:
                graphics.drawImage(iconImages[27], (centerX + 8) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[0], (centerX + -8) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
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
                    graphics.drawImage(iconImages[33], (centerX + 32) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                }
                graphics.drawImage(iconImages[30], centerX + GameData.actorOffsetX * 8, ((centerY + 5) + -16) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[9], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 6:
                // Step 8, steps 9 and 10, step 11 and step 12 each pair their own prop with an
                // actor sprite. Every other step falls back to prop 28 with sprite 3.
                if (game.elapsed == 8)
                {
                    graphics.drawImage(iconImages[28], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                    graphics.drawImage(actorImages[9], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                } else
                if (game.elapsed == 9 || game.elapsed == 10)
                {
                    graphics.drawImage(iconImages[29], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                    graphics.drawImage(actorImages[9], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                } else
                if (game.elapsed == 11)
                {
                    graphics.drawImage(iconImages[29], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                    graphics.drawImage(actorImages[0], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                } else
                if (game.elapsed == 12)
                {
                    graphics.drawImage(iconImages[27], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                    graphics.drawImage(actorImages[0], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                } else
                {
                    graphics.drawImage(iconImages[28], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                    graphics.drawImage(actorImages[3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                }
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 7:
                graphics.drawImage(iconImages[27 + game.direction2], centerX + GameData.actorOffsetX * 8, ((centerY + 5) + -16) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[game.direction2 * 3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 8:
                if (game.elapsed == 9 || game.elapsed == 10)
                {
                    // Shown only on steps 9 and 10. The monster's x is fixed at centerX + 48 with
                    // no actorOffsetX, while its y follows actorOffsetY. The actor and its prop
                    // sit two cells left of centre.
                    graphics.drawImage(game.imageLoader.loadPackedImage("/image/monster/mon_9", 4), (centerX + 32) + 16, (centerY + 10) + GameData.actorOffsetY * 8, 33);
                    graphics.drawImage(actorImages[9], (centerX + -32) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                    graphics.drawImage(iconImages[30], (centerX + -32) + GameData.actorOffsetX * 8, ((centerY + 5) + 16) + GameData.actorOffsetY * 8, 33);
                }
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 9:
                // Step 0 shows mon_9 and step 3 onward shows mon_11; steps 1 and 2 show no
                // monster.
                if (game.elapsed < 1)
                {
                    graphics.drawImage(game.imageLoader.loadPackedImage("/image/monster/mon_9", 4), (centerX + 32) + 16, (centerY + 10) + GameData.actorOffsetY * 8, 33);
                } else
                if (game.elapsed > 2)
                {
                    graphics.drawImage(game.imageLoader.loadPackedImage("/image/monster/mon_11", 4), (centerX + 32) + 16, (centerY + 10) + GameData.actorOffsetY * 8, 33);
                }
                graphics.drawImage(actorImages[9], (centerX + -32) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[30], (centerX + -32) + GameData.actorOffsetX * 8, ((centerY + 5) + 16) + GameData.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 10:
                // Step 0 shows mon_11 and step 2 onward shows mon_12; step 1 shows none.
                if (game.elapsed < 1)
                {
                    graphics.drawImage(game.imageLoader.loadPackedImage("/image/monster/mon_11", 4), (centerX + 32) + 16, (centerY + 10) + GameData.actorOffsetY * 8, 33);
                } else
                if (game.elapsed > 1)
                {
                    graphics.drawImage(game.imageLoader.loadPackedImage("/image/monster/mon_12", 3), (centerX + 32) + 16, (centerY + 10) + GameData.actorOffsetY * 8, 33);
                }
                graphics.drawImage(actorImages[9], (centerX + -32) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[30], (centerX + -32) + GameData.actorOffsetX * 8, ((centerY + 5) + 16) + GameData.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 11:
                graphics.drawImage(actorImages[0], (centerX + -16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[27], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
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
                graphics.drawImage(actorImages[0], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                // Only step 2 draws the region over the actor, using the 0, 0 variant rather than
                // the 12, 0 variant used by events 15 and 5.
                if (game.elapsed == 2)
                {
                    drawImageRegion(bulletImage, (centerX + GameData.actorOffsetX * 8) - 3, ((centerY + 5) + GameData.actorOffsetY * 8) - 43, 12, 13, 0, 0);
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
                graphics.drawImage(actorImages[frame + game.direction2 * 3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                break;
            }

            case 14:
                graphics.drawImage(actorImages[3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 15:
                graphics.drawImage(actorImages[game.direction2 * 3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                drawImageRegion(bulletImage, (centerX + GameData.actorOffsetX * 8) - 3, ((centerY + 5) + GameData.actorOffsetY * 8) - 43, 12, 13, 12, 0);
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
                graphics.drawImage(actorImages[frame + game.direction2 * 3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                break;
            }

            case 17:
                if (game.elapsed < 3)
                {
                    graphics.drawImage(iconImages[36], centerX + GameData.actorOffsetX * 8, ((centerY + 5) + -16) + GameData.actorOffsetY * 8, 33);
                } else
                {
                    graphics.drawImage(iconImages[31], centerX + GameData.actorOffsetX * 8, ((centerY + 5) + -16) + GameData.actorOffsetY * 8, 33);
                }
                graphics.drawImage(actorImages[game.direction2 * 3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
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
                graphics.drawImage(actorImages[frame + game.direction2 * 3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                break;
            }

            case 19:
                graphics.drawImage(actorImages[game.direction2 * 3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[31 + game.direction2], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                if (game.elapsed == 1)
                {
                    drawImageRegion(bulletImage, (centerX + GameData.actorOffsetX * 8) - 3, (((centerY + 5) + -32) + GameData.actorOffsetY * 8) - 43, 12, 13, 0, 0);
                }
                if (game.elapsed == 5)
                {
                    graphics.drawImage(game.imageLoader.loadPackedImage("/image/monster/mon_9", 4), centerX + 25, (centerY + -35) + GameData.actorOffsetY * 8, 20);
                }
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 20:
                graphics.drawImage(actorImages[game.direction2 * 3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[31 + game.direction2], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 21:
                if (game.elapsed < 3)
                {
                    if (game.elapsed == 0)
                    {
                        graphics.drawImage(iconImages[12], centerX + GameData.actorOffsetX * 8, ((centerY + 5) + -32) + GameData.actorOffsetY * 8, 33);
                    }
                    graphics.drawImage(iconImages[35], (centerX + 16) + GameData.actorOffsetX * 8, ((centerY + 5) + -32) + GameData.actorOffsetY * 8, 33);
                } else
                {
                    graphics.drawImage(iconImages[27], (centerX + 16) + GameData.actorOffsetX * 8, ((centerY + 5) + -32) + GameData.actorOffsetY * 8, 33);
                }
                graphics.drawImage(actorImages[game.direction2 * 3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[31 + game.direction2], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            // Label order does not matter in a Java switch. Event 22, and any event above 25,
            // lands here and draws only the map.
            default:
                break;

            case 23:
                graphics.drawImage(iconImages[34], (centerX + -32) + GameData.actorOffsetX * 8, ((centerY + 5) + -16) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[30], (centerX + -32) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[6], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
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
                graphics.drawImage(iconImages[32], (centerX + -16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[28], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 25:
                // Steps 0 to 13 draw props 32 and 28 with sprite 3. Steps 14 and 15 swap the left
                // prop to 31 and the sprite to 0. Step 16 drops the left prop. Step 17 and later
                // keep only prop 28 with sprite 3.
                if (game.elapsed < 14)
                {
                    graphics.drawImage(iconImages[32], (centerX + -16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                    graphics.drawImage(iconImages[28], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                    graphics.drawImage(actorImages[3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                } else
                if (game.elapsed == 14 || game.elapsed == 15)
                {
                    graphics.drawImage(iconImages[31], (centerX + -16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                    graphics.drawImage(iconImages[28], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                    graphics.drawImage(actorImages[0], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                } else
                if (game.elapsed == 16)
                {
                    graphics.drawImage(iconImages[28], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                    graphics.drawImage(actorImages[0], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                } else
                {
                    graphics.drawImage(iconImages[28], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                    graphics.drawImage(actorImages[3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                }
                // On step 13 the region sits over the left prop, 16 px left of the actor, with the
                // same 3 px and 43 px offsets.
                if (game.elapsed == 13)
                {
                    drawImageRegion(bulletImage, ((centerX + -16) + GameData.actorOffsetX * 8) - 3, ((centerY + 5) + GameData.actorOffsetY * 8) - 43, 12, 13, 0, 0);
                }
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;
            }
            break;

        case 3:
            switch (GameData.scenarioStep)
            {
            case 0:
                // The prop two cells below the actor (32 px) is icon 31 on step 0 and icon 32
                // afterwards.
                if (game.elapsed < 1)
                {
                    graphics.drawImage(iconImages[31], centerX + GameData.actorOffsetX * 8, (centerY + 5) + 32 + GameData.actorOffsetY * 8, 33);
                } else
                {
                    graphics.drawImage(iconImages[32], centerX + GameData.actorOffsetX * 8, (centerY + 5) + 32 + GameData.actorOffsetY * 8, 33);
                }
                graphics.drawImage(iconImages[27], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[game.direction2 * 3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 1:
                graphics.drawImage(iconImages[31], (centerX + -16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[29], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[game.direction2 * 3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 2:
                if (game.elapsed < 3)
                {
                    // Icon 36 is shown for steps 0 to 2, then icon 31 takes the same place.
                    graphics.drawImage(iconImages[36], (centerX + -16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                } else
                {
                    graphics.drawImage(iconImages[31], (centerX + -16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                }
                graphics.drawImage(iconImages[29], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[game.direction2 * 3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 3:
                // An shipImages entry is drawn in the actor's place; entry 0 is used only when
                // direction2 is 2.
                graphics.drawImage(shipImages[game.direction2 != 2 ? 1 : 0], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                if (game.elapsed == 5)
                {
                    drawImageRegion(bulletImage, (centerX + GameData.actorOffsetX * 8) - 3, ((centerY + 5) + GameData.actorOffsetY * 8) - 43, 12, 13, 0, 0);
                }
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 4:
                graphics.drawImage(shipImages[game.direction2 != 2 ? 1 : 0], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 5:
                graphics.drawImage(shipImages[game.direction2 != 2 ? 1 : 0], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 6:
                graphics.drawImage(shipImages[game.direction2 != 2 ? 1 : 0], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 7:
                graphics.drawImage(actorImages[game.direction2 * 3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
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
                graphics.drawImage(actorImages[frame + game.direction2 * 3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                break;
            }

            case 9:
                graphics.drawImage(iconImages[32], (centerX + -16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[28], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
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
                        graphics.drawImage(game.imageLoader.loadPackedImage("/image/monster/mon_16", 4), centerX + 20, (centerY + -35) + GameData.actorOffsetY * 8, 36);
                    }
                } else
                {
                    graphics.drawImage(game.imageLoader.loadPackedImage("/image/monster/mon_16", 4), centerX + 20, (centerY + -35) + GameData.actorOffsetY * 8, 36);
                }
                graphics.drawImage(iconImages[32], (centerX + -16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[28], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                // This event draws no header bar or dialogue.
                break;

            case 11:
                graphics.drawImage(game.imageLoader.loadPackedImage("/image/monster/mon_16", 4), centerX + 20, (centerY + -35) + GameData.actorOffsetY * 8, 36);
                graphics.drawImage(iconImages[32], (centerX + -16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[28], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 12:
                graphics.drawImage(iconImages[32], (centerX + -16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[28], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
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
                graphics.drawImage(actorImages[frame + game.direction2 * 3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                break;
            }

            case 14:
                // Icon 24, three cells above the actor, appears from step 3 on.
                if (game.elapsed >= 3)
                {
                    graphics.drawImage(iconImages[24], centerX + GameData.actorOffsetX * 8, ((centerY + 5) + -48) + GameData.actorOffsetY * 8, 33);
                }
                graphics.drawImage(iconImages[32], (centerX + -16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[28], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                // Step 2 draws the region three times: over the actor and over the props 16 px to
                // either side.
                if (game.elapsed == 2)
                {
                    drawImageRegion(bulletImage, ((centerX + -16) + GameData.actorOffsetX * 8) - 3, ((centerY + 5) + GameData.actorOffsetY * 8) - 43, 12, 13, 0, 0);
                    drawImageRegion(bulletImage, ((centerX + 16) + GameData.actorOffsetX * 8) - 3, ((centerY + 5) + GameData.actorOffsetY * 8) - 43, 12, 13, 0, 0);
                    drawImageRegion(bulletImage, (centerX + GameData.actorOffsetX * 8) - 3, ((centerY + 5) + GameData.actorOffsetY * 8) - 43, 12, 13, 0, 0);
                }
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 15:
                // From step 15 on, icon 24 and the right prop are no longer drawn.
                if (game.elapsed < 15)
                {
                    graphics.drawImage(iconImages[24], centerX + GameData.actorOffsetX * 8, ((centerY + 5) + -48) + GameData.actorOffsetY * 8, 33);
                    graphics.drawImage(iconImages[32], (centerX + -16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                    graphics.drawImage(iconImages[28], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                    graphics.drawImage(actorImages[3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                } else
                {
                    graphics.drawImage(iconImages[32], (centerX + -16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                    graphics.drawImage(actorImages[3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                }
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;
            }
            break;

        case 4:
            switch (GameData.scenarioStep)
            {
            case 0:
                graphics.drawImage(actorImages[game.direction2 * 3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                drawImageRegion(bulletImage, (centerX + GameData.actorOffsetX * 8) - 3, ((centerY + 5) + GameData.actorOffsetY * 8) - 43, 12, 13, 12, 0);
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
                graphics.drawImage(actorImages[frame + game.direction2 * 3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                break;
            }

            case 2:
                graphics.drawImage(actorImages[game.direction2 * 3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[33], centerX + GameData.actorOffsetX * 8, (centerY + 5 + 16) + GameData.actorOffsetY * 8, 33);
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
                    graphics.drawImage(actorImages[3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                } else
                {
                    graphics.drawImage(actorImages[0], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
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
                graphics.drawImage(actorImages[frame + game.direction2 * 3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                break;
            }

            case 5:
                graphics.drawImage(actorImages[game.direction2 * 3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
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
                graphics.drawImage(iconImages[21], centerX + GameData.actorOffsetX * 8, ((centerY + 5) + -32) + GameData.actorOffsetY * 8, 33);
                if (game.elapsed < 12)
                {
                    graphics.drawImage(actorImages[3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                }
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 7:
                // Step 0 shows icon 44 in the actor's place; from step 1 the actor sprite is
                // drawn.
                if (game.elapsed < 1)
                {
                    graphics.drawImage(iconImages[44], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                } else
                {
                    graphics.drawImage(actorImages[3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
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
                graphics.drawImage(actorImages[frame + game.direction2 * 3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                break;
            }

            case 9:
                graphics.drawImage(actorImages[3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;
            }
            break;

        case 5:
            switch (GameData.scenarioStep)
            {
            case 0:
                graphics.drawImage(iconImages[27], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[game.direction2 * 3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                // Step 2 draws the region over both the prop and the actor.
                if (game.elapsed == 2)
                {
                    drawImageRegion(bulletImage, ((centerX + 16) + GameData.actorOffsetX * 8) - 3, ((centerY + 5) + GameData.actorOffsetY * 8) - 43, 12, 13, 0, 0);
                    drawImageRegion(bulletImage, (centerX + GameData.actorOffsetX * 8) - 3, ((centerY + 5) + GameData.actorOffsetY * 8) - 43, 12, 13, 0, 0);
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
                graphics.drawImage(actorImages[frame + game.direction2 * 3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                break;
            }

            case 2:
                graphics.drawImage(iconImages[19], (centerX + 16) + GameData.actorOffsetX * 8, ((centerY + 5) + -32) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                // The left prop is icon 30 only on step 9 and icon 28 otherwise. The right prop
                // changes from 32 to 33 at step 5.
                if (game.elapsed == 9)
                {
                    graphics.drawImage(iconImages[30], (centerX + -16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                } else
                {
                    graphics.drawImage(iconImages[28], (centerX + -16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                }
                if (game.elapsed < 5)
                {
                    graphics.drawImage(iconImages[32], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                } else
                {
                    graphics.drawImage(iconImages[33], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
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
                        graphics.drawImage(iconImages[39], (centerX + 16) + GameData.actorOffsetX * 8, ((centerY + 5) + -32) + GameData.actorOffsetY * 8, 33);
                    } else
                    {
                        graphics.drawImage(iconImages[19], (centerX + 16) + GameData.actorOffsetX * 8, ((centerY + 5) + -32) + GameData.actorOffsetY * 8, 33);
                    }
                    graphics.drawImage(iconImages[32], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                    graphics.drawImage(iconImages[28], (centerX + -16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                    graphics.drawImage(actorImages[3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                } else
                if (game.elapsed < 8)
                {
                    graphics.drawImage(iconImages[39], (centerX + 16) + GameData.actorOffsetX * 8, ((centerY + 5) + -32) + GameData.actorOffsetY * 8, 33);
                    graphics.drawImage(iconImages[40], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                    graphics.drawImage(iconImages[30], (centerX + -16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                    graphics.drawImage(actorImages[9], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                } else
                {
                    graphics.drawImage(iconImages[39], (centerX + 16) + GameData.actorOffsetX * 8, ((centerY + 5) + -32) + GameData.actorOffsetY * 8, 33);
                    graphics.drawImage(iconImages[31], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                    graphics.drawImage(iconImages[27], (centerX + -16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                    graphics.drawImage(actorImages[0], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                }
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;
            }
            break;

        case 6:
            switch (GameData.scenarioStep)
            {
            case 0:
                // Icon 24 above the group appears from step 3 on.
                if (game.elapsed > 2)
                {
                    graphics.drawImage(iconImages[24], centerX + GameData.actorOffsetX * 8, ((centerY + 5) + -32) + GameData.actorOffsetY * 8, 33);
                }
                graphics.drawImage(iconImages[28], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[32], (centerX + -16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 1:
                graphics.drawImage(iconImages[24], centerX + GameData.actorOffsetX * 8, ((centerY + 5) + -32) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[28], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[32], (centerX + -16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 2:
                graphics.drawImage(iconImages[24], centerX + GameData.actorOffsetX * 8, ((centerY + 5) + -32) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[28], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[32], (centerX + -16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 3:
                graphics.drawImage(iconImages[24], centerX + GameData.actorOffsetX * 8, ((centerY + 5) + -32) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[28], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[32], (centerX + -16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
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
                graphics.drawImage(actorImages[frame + game.direction2 * 3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                break;
            }

            case 5:
                graphics.drawImage(iconImages[28], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[32], (centerX + -16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 6:
                // The icon above is 20 on step 0 and 41 from step 1.
                if (game.elapsed < 1)
                {
                    graphics.drawImage(iconImages[20], centerX + GameData.actorOffsetX * 8, ((centerY + 5) + -32) + GameData.actorOffsetY * 8, 33);
                } else
                {
                    graphics.drawImage(iconImages[41], centerX + GameData.actorOffsetX * 8, ((centerY + 5) + -32) + GameData.actorOffsetY * 8, 33);
                }
                graphics.drawImage(iconImages[28], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[32], (centerX + -16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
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
                graphics.drawImage(actorImages[frame + game.direction2 * 3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                break;
            }

            case 8:
                graphics.drawImage(iconImages[28], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[32], (centerX + -16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 9:
                graphics.drawImage(iconImages[21], centerX + GameData.actorOffsetX * 8, ((centerY + 5) + -32) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[28], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[32], (centerX + -16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 10:
                // The icon above alternates: 21 on even steps, 42 on odd steps.
                if (game.elapsed % 2 == 0)
                {
                    graphics.drawImage(iconImages[21], centerX + GameData.actorOffsetX * 8, ((centerY + 5) + -32) + GameData.actorOffsetY * 8, 33);
                } else
                {
                    graphics.drawImage(iconImages[42], centerX + GameData.actorOffsetX * 8, ((centerY + 5) + -32) + GameData.actorOffsetY * 8, 33);
                }
                graphics.drawImage(iconImages[28], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[32], (centerX + -16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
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
                graphics.drawImage(iconImages[42], centerX + GameData.actorOffsetX * 8, ((centerY + 5) + -32) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[28], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[32], (centerX + -16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;

            case 12:
                // Step 0 shows icon 42, steps 1 to 13 show icon 43, and from step 14 there is no
                // upper icon. The left prop turns to 31 at step 13. At step 14 the right prop and
                // the actor switch to 27 and sprite 0.
                if (game.elapsed < 1)
                {
                    graphics.drawImage(iconImages[42], centerX + GameData.actorOffsetX * 8, ((centerY + 5) + -32) + GameData.actorOffsetY * 8, 33);
                } else
                if (game.elapsed < 14)
                {
                    graphics.drawImage(iconImages[43], centerX + GameData.actorOffsetX * 8, ((centerY + 5) + -32) + GameData.actorOffsetY * 8, 33);
                }
                if (game.elapsed < 13)
                {
                    graphics.drawImage(iconImages[32], (centerX + -16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                } else
                {
                    graphics.drawImage(iconImages[31], (centerX + -16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                }
                if (game.elapsed < 14)
                {
                    graphics.drawImage(iconImages[28], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                    graphics.drawImage(actorImages[3], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                } else
                {
                    graphics.drawImage(iconImages[27], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                    graphics.drawImage(actorImages[0], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                }
                drawHeaderBar();
                drawCharacterName(game.message.substring(game.message.indexOf(game.elapsed + "$") + (game.elapsed <= 9 ? 2 : 3), game.message.indexOf((game.elapsed + 1) + "$")), game.sizeLimit, centerX + -57, height - 50, 0xffffff, 20, 20);
                break;
            }
            break;

        case 7:
            // Chapter 7: only event 4 uses the header layout; every other event takes the default
            // branch.
            switch (GameData.scenarioStep)
            {
            case 4:
                graphics.drawImage(iconImages[27], (centerX + 16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(iconImages[31], (centerX + -16) + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
                graphics.drawImage(actorImages[0], centerX + GameData.actorOffsetX * 8, (centerY + 5) + GameData.actorOffsetY * 8, 33);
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

    /*
     * Draws game screens onto graphics from the state held in game and GameData. Anchors follow the
     * Graphics constants: 17 is TOP | HCENTER, 20 is TOP | LEFT and 3 is HCENTER | VCENTER. Colour
     * 16777215 is 0xFFFFFF, white.
     */

    /**
     * There are three tile layers of 127 tiles each. The inn scene shows them drawn in the order
     * 0, 1, actors, then 2.
     */

    void drawStatusOverlay() {
        if (GameData.mapId == 2) {
            if (GameData.chapter > 2) {
                // Marker coordinates are in 8 px grid units. GameData.actorOffsetX = 3 puts the marker
                // at centerX + 16 + 24. The anchor 32 | 1 is BOTTOM | HCENTER, so the sprite
                // stands on that point.
                this.graphics.drawImage(this.iconImages[29], this.centerX + 16 + GameData.actorOffsetX * 8, this.centerY + 5 + GameData.actorOffsetY * 8, 32 | 1);
            }
        } else if (GameData.mapId == 9 && this.game.pageIndex == 11 && GameData.flags[9] == 1) {
            if (GameData.inParty[2] == 1) {
                // This marker is drawn 16 px above the other. Its frame is 31 + game.animFrame,
                // against 27 + game.animFrame for the other marker, so game.animFrame must keep
                // both inside the 47-entry iconImages.
                this.graphics.drawImage(this.iconImages[31 + this.game.animFrame], this.centerX + 16 + GameData.actorOffsetX * 8, this.centerY + 5 - 16 + GameData.actorOffsetY * 8, 32 | 1);
            }
            if (GameData.inParty[1] == 1) {
                this.graphics.drawImage(this.iconImages[27 + this.game.animFrame], this.centerX + 16 + GameData.actorOffsetX * 8, this.centerY + 5 + GameData.actorOffsetY * 8, 32 | 1);
            }
        } else if (GameData.mapId == 9 && this.game.pageIndex == 11 && GameData.scenarioStep >= 3) {
            if (GameData.inParty[2] == 1) {
                this.graphics.drawImage(this.iconImages[31 + this.game.animFrame], this.centerX + 16 + GameData.actorOffsetX * 8, this.centerY + 5 - 16 + GameData.actorOffsetY * 8, 32 | 1);
            }
            if (GameData.inParty[1] == 1) {
                this.graphics.drawImage(this.iconImages[27 + this.game.animFrame], this.centerX + 16 + GameData.actorOffsetX * 8, this.centerY + 5 + GameData.actorOffsetY * 8, 32 | 1);
            }
        }
        drawHeaderBar();
        // The name is the segment of the table between the "<elapsed>$" and "<elapsed + 1>$"
        // markers
        drawCharacterName(this.game.message.substring(this.game.message.indexOf(this.game.elapsed + "$") + ((this.game.elapsed > 9) ? 3 : 2), this.game.message.indexOf((this.game.elapsed + 1) + "$")), this.game.sizeLimit, this.centerX - 57, this.height - 50, 16777215, 20, 20);
    }
    
    void drawItemPickup() {
        drawWorld();
        drawFramedBox(160, 150, 10);
        // A non-zero cursor means the item could not be stored, so the text says the bag is full
        // and no icon is drawn.
        if (this.game.cursor == 0) {
            // Column 13 packs the icon as type * 100 + index. For example, 107 gives sheet
            // itemIcons[1] and cell 7.
            int type = GameData.itemData[this.game.lastKey][13] / 100;
            int index = GameData.itemData[this.game.lastKey][13] % 100;
            
            int frameY = 0;
            // Only the type 1 sheet wraps at 7 cells per row, so cell 7 becomes row 1, column 0.
            // Cells sit 17 px apart, which is a 16 px icon plus a 1 px gap.
            if (type == 1) {
                frameY = index / 7;
                index %= 7;
            }
            drawImageRegion(this.itemIcons[type], this.centerX - 8, this.centerY - 20, 16, 16, 17 * index, 17 * frameY);
            
            this.graphics.setColor(16777215);
            this.graphics.drawString("获得物品", centerX, centerY - 40, 17);
            this.graphics.drawString(this.game.lookupItemText(this.game.lastKey), centerX, this.centerY - 20 + 20, 17);
        } else {
            this.graphics.setColor(16777215);
            this.graphics.drawString("背包空间不足", centerX, centerY - 40, 17);
            this.graphics.drawString("不能存储获得的", centerX, centerY - 40 + 20, 17);
            this.graphics.drawString("物品", centerX, centerY - 40 + 40, 17);
        }
        this.graphics.drawImage(this.okButtonImage, this.centerX - 70, this.centerY + 68, 0);
    }
    
    void drawTrainingPrompt() {
        drawWorld();
        drawBottomBar();
        drawWrappedText("要进行练习模式吗？", this.game.maxAlpha, 15, this.height - 50, 16777215, 15, 20);
        drawImageRegion(this.buttonImages2[0], 0, this.height - 55 - 11 + 2 - 7, 31, 16, 0, 16);
        drawImageRegion(this.buttonImages2[0], this.width - 31, this.height - 55 - 11 + 2 - 7, 31, 16, 0, 16);
        // The highlighted button is drawn last, from source row 0, so it covers whichever
        // unselected copy (source row 16) the cursor is on. Swapping the order would hide the
        // highlight.
        drawImageRegion(this.buttonImages2[0], (this.game.cursorRow == 0) ? 0 : (this.width - 31), this.height - 55 - 11 + 2 - 7, 31, 16, 0, 0);
        drawImageRegion(this.buttonImages2[1], 7, this.height - 55 - 11 + 4 - 7, 11, 10, 17, 0);
        drawImageRegion(this.buttonImages2[1], this.width - 31 + 10, this.height - 55 - 11 + 4 - 7, 11, 10, 17, 10);
        // Labels follow the same rule. Unselected labels come from source x 17 and the selected
        // one from x 0. The left label's row is y 0 and the right label's row is y 10.
        drawImageRegion(this.buttonImages2[1], (this.game.cursorRow == 0) ? 7 : (this.width - 31 + 10), this.height - 55 - 11 + 4 - 7, 11, (this.game.cursorRow == 0) ? 10 : 10, 0, (this.game.cursorRow == 0) ? 0 : 10);
    }
    
    void drawInnPrompt() {
        // The world is skipped only in sub-state 1, because that scene clears the whole screen to
        // black first.
        if (this.game.cursor != 1) {
            drawWorld();
        }
        if (this.game.cursor == 0) {
            drawStatusBar(1);
            // Maps not listed here leave the cost shown as 0.
            int cost = 0;
            if (GameData.mapId == 0) {
                cost = 200;
            } else if (GameData.mapId == 9) {
                cost = 500;
            } else if (GameData.mapId == 12) {
                cost = 1000;
            } else if (GameData.mapId == 15) {
                cost = 3000;
            }
            drawWrappedText(new StringBuffer().append("[主角]\n需要").append(cost).append("币。要住宿吗？").toString(), this.game.maxAlpha, 10, this.height - 50 - 10, 16777215, 20, 20);
            drawImageRegion(this.buttonImages2[0], 0, this.height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
            drawImageRegion(this.buttonImages2[0], this.width - 31, this.height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
            drawImageRegion(this.buttonImages2[0], (this.game.cursorRow == 0) ? 0 : (this.width - 31), this.height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 0);
            drawImageRegion(this.buttonImages2[1], 7, this.height - 55 - 11 + 4 - 10 - 7, 11, 10, 17, 0);
            drawImageRegion(this.buttonImages2[1], this.width - 31 + 10, this.height - 55 - 11 + 4 - 10 - 7, 11, 10, 17, 10);
            drawImageRegion(this.buttonImages2[1], (this.game.cursorRow == 0) ? 7 : (this.width - 31 + 10), this.height - 55 - 11 + 4 - 10 - 7, 11, (this.game.cursorRow == 0) ? 10 : 10, 0, (this.game.cursorRow == 0) ? 0 : 10);
        } else if (this.game.cursor == 1) {
            this.graphics.setColor(0);
            this.graphics.fillRect(0, 0, this.width, this.height);
            // The scene is built from 16 px tiles centred on the screen, with layer 0 and layer 1
            // first, then the actor, then layer 2. Layer 2 must come after the actor so it draws
            // over the figure.
            this.graphics.drawImage(this.layerImages[0][51], this.centerX - 8, this.centerY - 8, 3);
            this.graphics.drawImage(this.layerImages[0][52], this.centerX + 8, this.centerY - 8, 3);
            this.graphics.drawImage(this.layerImages[0][18], this.centerX - 8, this.centerY + 8, 3);
            this.graphics.drawImage(this.layerImages[0][19], this.centerX + 8, this.centerY + 8, 3);
            this.graphics.drawImage(this.layerImages[1][74], this.centerX - 8, this.centerY + 16 + 8, 3);
            this.graphics.drawImage(this.layerImages[1][75], this.centerX + 8, this.centerY + 16 + 8, 3);
            this.graphics.drawImage(this.actorImages[0], this.centerX, this.centerY + 18, 32 | 1);
            this.graphics.drawImage(this.layerImages[2][55], this.centerX - 8, this.centerY + 8, 3);
            this.graphics.drawImage(this.layerImages[2][56], this.centerX + 8, this.centerY + 8, 3);
            // These three small sprites shift by a few pixels whenever elapsed changes parity. That
            // alternation is the only animation here.
            drawImageRegion(this.bulletImage, 5 + this.centerX + 5 + ((this.game.elapsed % 2 == 0) ? 4 : 0), this.centerY - 34, 7, 7, 24, 0);
            drawImageRegion(this.bulletImage, this.centerX + 5 + 6 + ((this.game.elapsed % 2 == 0) ? -3 : 0), 2 + (this.centerY - 34 + 7), 5, 5, 31, 0);
            drawImageRegion(this.bulletImage, this.centerX + 5 + ((this.game.elapsed % 2 == 0) ? 2 : 0), 4 + (this.centerY - 34 + 7) + 5, 4, 4, 31, 5);
        } else if (this.game.cursor == 2) {
            drawStatusBar(1);
            drawWrappedText("[主角]\n回复了生命值和内力值。", this.game.maxAlpha, 10, this.height - 50 - 10, 16777215, 20, 20);
        } else if (this.game.cursor == 3) {
            drawStatusBar(1);
            drawWrappedText("[主角]\n金钱不足。", this.game.maxAlpha, 10, this.height - 50 - 10, 16777215, 20, 20);
        }
    }
    
    void drawMenu() {
        // Sub-state 0 is the three-button choice. A cursorRow of 0 picks the left button, 1 the
        // middle one, and any other value the right one.
        if (this.game.cursor == 0) {
            drawWorld();
            drawStatusBar(1);
            drawWrappedText("[主角]\n请选择菜单。", this.game.maxAlpha, 10, this.height - 50 - 10, 16777215, 20, 20);
            drawImageRegion(this.buttonImages2[0], 0, this.height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
            drawImageRegion(this.buttonImages2[0], this.centerX - 15, this.height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
            drawImageRegion(this.buttonImages2[0], this.width - 31, this.height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
            drawImageRegion(this.buttonImages2[0], (this.game.cursorRow == 0) ? 0 : ((this.game.cursorRow == 1) ? (this.centerX - 15) : (this.width - 31)), this.height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 0);
            drawImageRegion(this.buttonImages2[1], 7, this.height - 55 - 11 + 4 - 10 - 7, 12, 11, 17, 21);
            drawImageRegion(this.buttonImages2[1], this.centerX - 15 + 7, this.height - 55 - 11 + 4 - 10 - 7, 12, 11, 17, 32);
            drawImageRegion(this.buttonImages2[1], this.width - 31 + 7 - 4, this.height - 55 - 11 + 4 - 10 - 7, 24, 11, 29, 43);
            drawImageRegion(this.buttonImages2[1], (this.game.cursorRow == 0) ? 7 : ((this.game.cursorRow == 1) ? (this.centerX - 15 + 7) : (this.width - 31 + 7 - 4)), this.height - 55 - 11 + 4 - 10 - 7, (this.game.cursorRow == 0) ? 12 : ((this.game.cursorRow == 1) ? 12 : 24), (this.game.cursorRow == 0) ? 11 : ((this.game.cursorRow == 1) ? 11 : 11), 0, (this.game.cursorRow == 0) ? 21 : ((this.game.cursorRow == 1) ? 32 : 43));
        } else if (this.game.cursor == 1) {
            drawWorld();
            drawExpandedMenu(1);
            this.graphics.setColor(16777215);
            this.graphics.drawString("消耗品", this.centerX, this.centerY - 72 + 4, 17);
            // A 160 px wide band is built by repeating a single 1 px column of barImages[1] 160
            // times.
            for (int j = 0; j < 160; j++) {
                drawImageRegion(this.barImages[1], this.centerX - 60 + 5 + j - 25, this.centerY - 72 + 33 + 45 - 8, 1, 48, 1, 6);
            }
            this.graphics.setColor(16777215);
            this.graphics.fillRect(this.centerX - 60 + 5 - 25, this.centerY - 72 + 33 + 45 + 48 - 8, 160, 40);
            this.graphics.setColor(0);
            this.graphics.drawRect(this.centerX - 60 + 5 - 25, this.centerY - 72 + 33 + 44 - 8, 161, 89);
            this.graphics.setColor(18858);
            this.graphics.drawLine(this.centerX - 60 + 7 + 4 - 27, this.centerY - 72 + 33 + 61 + 7, this.centerX - 60 + 7 + 4 + 98 + 27, this.centerY - 72 + 33 + 61 + 7);
            for (int j = 0; j < 2; j++) {
                // Row 0 holds 7 items and row 1 holds 2, so the grid shows item ids 0 to 8. The id
                // j * 7 + i matches cursorCol * 7 + cursorRow.
                for (int i = 0; i < ((j != 0) ? 2 : 7); i++) {
                    int type = GameData.itemData[j * 7 + i][13] / 100;
                    int index = GameData.itemData[j * 7 + i][13] % 100;
                    // Only the first row of each icon sheet is used here, unlike the wrapping in
                    // drawItemPickup.
                    drawImageRegion(this.itemIcons[type], this.centerX - 50 + 18 * i - 18, this.centerY - 41 - 8 + j * 18 + 10, 16, 16, 17 * index, 0);
                }
            }
            // Four 6x6 corner pieces sit at offsets 0 and 14 inside an 18 px cell. They frame the
            // 16 px icon with a 2 px overhang.
            drawImageRegion(this.cursorImage, this.centerX - 50 - 2 + 18 * this.game.cursorRow - 18, this.centerY - 41 - 8 - 2 + 18 * this.game.cursorCol + 10, 6, 6, 16, 21);
            drawImageRegion(this.cursorImage, this.centerX - 50 - 2 + 14 + 18 * this.game.cursorRow - 18, this.centerY - 41 - 8 - 2 + 18 * this.game.cursorCol + 10, 6, 6, 22, 21);
            drawImageRegion(this.cursorImage, this.centerX - 50 - 2 + 18 * this.game.cursorRow - 18, this.centerY - 41 - 8 - 2 + 14 + 18 * this.game.cursorCol + 10, 6, 6, 16, 27);
            drawImageRegion(this.cursorImage, this.centerX - 50 - 2 + 14 + 18 * this.game.cursorRow - 18, this.centerY - 41 - 8 - 2 + 14 + 18 * this.game.cursorCol + 10, 6, 6, 22, 27);
            int index = this.game.cursorCol * 7 + this.game.cursorRow;
            this.graphics.setColor(255);
            this.graphics.drawString(this.game.lookupItemText(index), this.centerX, this.centerY - 72 + 47 + 47 - 14, 17);
            // Ids 0-2 show HP restored (column 5), ids 3-5 show MP restored (column 6), and id 6
            // shows a fixed "300". Ids 7 and 8 show text only.
            if (index >= 0 && index <= 2) {
                this.graphics.setColor(13434880);
                this.graphics.drawString("恢复生命:", this.centerX - 42, this.centerY - 72 + 47 + 48 + 15, 20);
                this.graphics.setColor(0);
                this.graphics.drawString(new StringBuffer().append("").append(GameData.itemData[index][5]).toString(), this.centerX + 13 + 19, this.centerY - 72 + 47 + 48 + 15, 20);
            } else if (index >= 3 && index <= 5) {
                this.graphics.setColor(13434880);
                this.graphics.drawString("恢复魔法:", this.centerX - 42, this.centerY - 72 + 47 + 48 + 15, 20);
                this.graphics.setColor(0);
                this.graphics.drawString(new StringBuffer().append("").append(GameData.itemData[index][6]).toString(), this.centerX + 13 + 19, this.centerY - 72 + 47 + 48 + 15, 20);
            } else if (index == 6) {
                this.graphics.setColor(13434880);
                this.graphics.drawString("恢复生命，魔法:", this.centerX - 42 - 30, this.centerY - 72 + 47 + 48 + 15, 20);
                this.graphics.setColor(0);
                this.graphics.drawString("300", this.centerX + 28 + 20, this.centerY - 72 + 47 + 48 + 15, 20);
            } else if (index == 7) {
                this.graphics.setColor(13434880);
                this.graphics.drawString("恢复知觉", this.centerX, this.centerY - 72 + 47 + 48 + 15, 17);
            } else if (index == 8) {
                this.graphics.setColor(13434880);
                this.graphics.drawString("回村庄", this.centerX, this.centerY - 72 + 47 + 48 + 15, 17);
            }
            this.graphics.setColor(0);
            // The shown price is column 12 times 10. A stored 15 displays as 150.
            this.graphics.drawString(new StringBuffer().append("价格:").append(GameData.itemData[index][12] * 10).append("钱").toString(), this.centerX, this.centerY - 72 + 47 + 47 + 20 + 15, 17);
            drawImageRegion(this.cursorImage, this.centerX + 21, this.centerY + 118, 10, 10, 15, 11);
            drawNumber(GameData.money, this.centerX + 32, this.centerY + 119, 1);
            drawImageRegion(this.buttonImages2[2], this.centerX - 72, this.centerY + 118, 25, 12, 24, 40);
            drawImageRegion(this.buttonImages2[2], this.centerX - 48, this.centerY + 116, 41, 13, 25, 0);
        } else if (this.game.cursor == 2) {
            drawWorld();
            drawExpandedMenu(1);
            this.graphics.setColor(16777215);
            this.graphics.drawString("确认购买信息", this.centerX, this.centerY - 72 + 4, 17);
            for (int j = 0; j < 160; j++) {
                drawImageRegion(this.barImages[1], this.centerX - 60 + 5 + j - 25, this.centerY - 72 + 48, 1, 57, 1, 0);
            }
            this.graphics.setColor(16777215);
            this.graphics.fillRect(this.centerX - 60 + 5 - 25, this.centerY - 72 + 48 + 57, 160, 40);
            this.graphics.setColor(0);
            this.graphics.drawRect(this.centerX - 60 + 4 - 25, this.centerY - 72 + 47, 161, 98);
            // This byte ends up as the held quantity shown after "x". It stays 0 when the item is
            // not in the 29 inventory rows.
            byte itemIndex = 0;
            int index = this.game.cursorCol * 7 + this.game.cursorRow;
            
            // Inventory rows are sorted by item id; stop once past the selected one
            for (int i = 0; i < 29; ) {
                if (GameData.inventory[i][0] == index) {
                    itemIndex = GameData.inventory[i][1];
                    break;
                } else {
                    if (GameData.inventory[i][0] > index) {
                        break;
                    }
                    ++i;
                }
            }
            this.graphics.setColor(16777215);
            this.graphics.drawString(this.game.lookupItemText(index), this.centerX - 54 - 15, this.centerY - 72 + 48 - 21, 20);
            
            int type = GameData.itemData[index][13] / 100;
            int idx = GameData.itemData[index][13] % 100;
            drawImageRegion(this.itemIcons[type], this.centerX - 78 - 5, this.centerY - 72 + 48 - 22, 16, 16, 17 * idx, 0);
            this.graphics.setColor(16777215);
            this.graphics.drawString(new StringBuffer().append("x").append(itemIndex).toString(), this.centerX + 20 + 16 + 20, this.centerY - 72 + 48 - 21, 20);
            if (index >= 0 && index <= 2) {
                this.graphics.setColor(13434880);
                this.graphics.drawString("恢复生命:", this.centerX - 42, this.centerY - 72 + 48 - 21 + 30, 20);
                this.graphics.setColor(0);
                this.graphics.drawString(new StringBuffer().append("").append(GameData.itemData[index][5]).toString(), this.centerX + 13 + 19, this.centerY - 72 + 48 - 21 + 30, 20);
            } else if (index >= 3 && index <= 5) {
                this.graphics.setColor(13434880);
                this.graphics.drawString("恢复魔法:", this.centerX - 42, this.centerY - 72 + 48 - 21 + 30, 20);
                this.graphics.setColor(0);
                this.graphics.drawString(new StringBuffer().append("").append(GameData.itemData[index][6]).toString(), this.centerX + 13 + 19, this.centerY - 72 + 48 - 21 + 30, 20);
            } else if (index == 6) {
                this.graphics.setColor(13434880);
                this.graphics.drawString("恢复生命，魔法:", this.centerX - 42 - 30, this.centerY - 72 + 48 - 21 + 30, 20);
                this.graphics.setColor(0);
                this.graphics.drawString("300", this.centerX + 28 + 20, this.centerY - 72 + 48 - 21 + 30, 20);
            } else if (index == 7) {
                this.graphics.setColor(13434880);
                this.graphics.drawString("恢复知觉", this.centerX, this.centerY - 72 + 48 - 21 + 30, 17);
            } else if (index == 8) {
                this.graphics.setColor(13434880);
                this.graphics.drawString("回村庄", this.centerX, this.centerY - 72 + 48 - 21 + 30, 17);
            }
            this.graphics.setColor(9831);
            this.graphics.drawString(new StringBuffer().append(this.game.pageIndex).append("个").toString(), this.centerX, this.centerY + 10, 17);
            drawImageRegion(this.arrowImage, this.centerX - 8 - 20, this.centerY + 10 + 3, 9, 9, 18, 0);
            drawImageRegion(this.arrowImage, this.centerX + 20, this.centerY + 10 + 3, 9, 9, 0, 0);
            this.graphics.setColor(0);
            // The total is the unit price times the quantity in game.pageIndex. For example,
            // 15 * 10 * 3 = 450.
            this.graphics.drawString(new StringBuffer().append("价格:").append(GameData.itemData[index][12] * 10 * this.game.pageIndex).append("钱").toString(), this.centerX, this.centerY - 72 + 47 + 47 + 20, 17);
            drawImageRegion(this.cursorImage, this.centerX + 21, this.centerY + 118, 10, 10, 15, 11);
            drawNumber(GameData.money, this.centerX + 32, this.centerY + 119, 1);
            drawImageRegion(this.buttonImages2[2], this.centerX - 72, this.centerY + 118, 25, 12, 24, 40);
            drawImageRegion(this.buttonImages2[2], this.centerX - 48, this.centerY + 116, 41, 13, 25, 0);
        } else {
            drawWorld();
            drawExpandedMenu(1);
            this.graphics.setColor(16777215);
            this.graphics.drawString("购买详情", this.centerX, this.centerY - 72 + 4, 17);
            drawImageRegion(this.cursorImage, this.centerX + 21, this.centerY + 118, 10, 10, 15, 11);
            drawNumber(GameData.money, this.centerX + 32, this.centerY + 119, 1);
            drawImageRegion(this.buttonImages2[2], this.centerX - 72, this.centerY + 118, 25, 12, 24, 40);
            drawImageRegion(this.buttonImages2[2], this.centerX - 48, this.centerY + 116, 41, 13, 25, 0);
            drawFramedBox(150, 145, 25);
            this.graphics.setColor(16777215);
            // Sub-state 3 reports too little money and 4 reports a full bag. Any other value
            // reaching this branch shows only the empty box and the back button.
            if (this.game.cursor == 3) {
                this.graphics.drawString("金钱不足", this.centerX, this.centerY - 50 + 13 + 20, 17);
                this.graphics.drawString("不能购买", this.centerX, this.centerY - 50 + 13 + 40, 17);
            } else if (this.game.cursor == 4) {
                this.graphics.drawString("背包", this.centerX, this.centerY - 50 + 13 + 20, 17);
                this.graphics.drawString("空间不够", this.centerX, this.centerY - 50 + 13 + 40, 17);
            }
            this.graphics.drawImage(this.okButtonImage, this.centerX - 60, this.centerY + 80, 0);
        }
    }

    /*
     * 负责画面绘制的类
     */

    // 图像资源

    // 其他图像资源

    /**
     * 渲染当前场景（根据 game.cursor 绘制不同界面）
     */
    void renderPanel() {
        // Picks the screen from game.cursor: 0 is the main menu, 1 the category submenu, 2 the
        // item list, 3 the purchase confirmation, and every other value falls to the message page.
        // Only 4 and 5 get a message there; any other value draws just the title, back button and
        // money.
        if (game.cursor == 0) {
            // 主界面背景 + 菜单
            drawWorld();
            drawStatusBar(1);
            // 16777215 is 0xFFFFFF, which is white.
            drawWrappedText("[主角]\n请选择菜单。", game.maxAlpha, 10, height - 50 - 10, 16777215, 20, 20);

            // 底部菜单条
            drawImageRegion(buttonImages2[0], 0, height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
            // All three buttons sit at height - 81, and their icons sit 2 px lower at height - 79.
            drawImageRegion(buttonImages2[0], centerX - 15, height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
            drawImageRegion(buttonImages2[0], width - 31, height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);

            // 高亮选中项
            drawImageRegion(buttonImages2[0], ((game.cursorRow != 0) ? ((game.cursorRow != 1) ? (width - 31) : (centerX - 15)) : 0), height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 0);

            // 菜单前景图标
            drawImageRegion(buttonImages2[1], 7, height - 55 - 11 + 4 - 10 - 7, 12, 11, 17, 21);
            drawImageRegion(buttonImages2[1], centerX - 15 + 7, height - 55 - 11 + 4 - 10 - 7, 12, 11, 17, 32);
            drawImageRegion(buttonImages2[1], width - 31 + 7 - 4, height - 55 - 11 + 4 - 10 - 7, 24, 11, 29, 43);

            // 高亮对应的前景素材
            drawImageRegion(buttonImages2[1], ((game.cursorRow != 0) ? ((game.cursorRow != 1) ? (width - 31 + 7 - 4) : (centerX - 15 + 7)) : 7), height - 55 - 11 + 4 - 10 - 7, ((game.cursorRow != 0) ? ((game.cursorRow != 1) ? 24 : 12) : 12), ((game.cursorRow != 0) ? ((game.cursorRow != 1) ? 11 : 11) : 11), 0, ((game.cursorRow != 0) ? ((game.cursorRow != 1) ? 43 : 32) : 21));

        } else if (game.cursor == 1) {
            // 子菜单选择界面（武器/盔甲/装饰品）
            drawWorld();
            drawStatusBar(1);

            // 蓝色高亮条
            graphics.setColor(28159);
            // The bar top is height - 60 + 20 × cursorRow. That lines up with the three labels
            // below, which are 20 px apart starting at height - 59.
            graphics.fillRect(3, height - 55 + 5 + 20 * game.cursorRow - 10, width - 6, 15);

            // 文字选项
            graphics.setColor(16777215);
            graphics.drawString("武器", centerX - 30, height - 49 - 10, 20);
            graphics.drawString("盔甲", centerX - 30, height - 49 + 20 - 10, 20);
            graphics.drawString("装饰品", centerX - 30, height - 49 + 40 - 10, 20);

            // 菜单底部条
            drawImageRegion(buttonImages2[0], 0, height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
            drawImageRegion(buttonImages2[0], centerX - 15, height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
            drawImageRegion(buttonImages2[0], width - 31, height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
            // This redraws the left button over the plain one just drawn. The redraw uses the
            // highlighted source row, so on this screen the first button always stays lit. It must
            // come after the plain draw to cover it.
            drawImageRegion(buttonImages2[0], 0, height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 0);

            drawImageRegion(buttonImages2[1], 7, height - 55 - 11 + 4 - 10 - 7, 12, 11, 17, 21);
            drawImageRegion(buttonImages2[1], centerX - 15 + 7, height - 55 - 11 + 4 - 10 - 7, 12, 11, 17, 32);
            drawImageRegion(buttonImages2[1], width - 31 + 7 - 4, height - 55 - 11 + 4 - 10 - 7, 24, 11, 29, 43);
            // Same overdraw for the left icon, keeping it highlighted.
            drawImageRegion(buttonImages2[1], 7, height - 55 - 11 + 4 - 10 - 7, 12, 11, 0, 21);

            // 指示箭头
            drawImageRegion(cursorImage, centerX - 60 + 4, height - 50 - 5 + 20 * game.cursorRow - 10, 15, 12, 0, 12);
        } else if (game.cursor == 2) {
            // 商品列表（展示项）
            drawWorld();
            drawExpandedMenu(1);

            // 标题
            graphics.setColor(16777215);
            // Anchor 17 is TOP | HCENTER, so the title is centered on centerX. Anchor 20 elsewhere
            // is TOP | LEFT.
            graphics.drawString((game.cursorRow != 0) ? ((game.cursorRow != 1) ? "装饰品" : "盔甲") : "武器", centerX, centerY - 72 + 4, 17);

            // 说明区背景
            for (int i = 0; i < 160; i++) {
                drawImageRegion(barImages[1], centerX - 60 + 5 + i - 25, centerY - 72 + 33 + 45 + 5, 1, 48, 1, 6);
            }
            graphics.setColor(16777215);
            graphics.fillRect(centerX - 60 + 5 - 25, centerY - 72 + 33 + 45 + 48 + 5, 160, 20);

            // 边框绘制
            graphics.setColor(0);
            graphics.drawRect(centerX - 60 + 5 - 25, centerY - 72 + 33 + 44 + 5, 161, 69);

            // 分隔横线
            graphics.setColor(18858);
            graphics.drawLine(centerX - 60 + 7 + 4 - 27, centerY - 72 + 33 + 61 + 7, centerX - 60 + 7 + 4 + 98 + 27, centerY - 72 + 33 + 61 + 7);

            // 列表项渲染逻辑
            int baseIndex = 0;
            // Each category starts at a fixed index into GameData.itemData: weapons run 9..38,
            // armor 39..58 and accessories 59..88. Any other cursorRow leaves the base at 0 and
            // skips the clamping below.
            if (game.cursorRow == 0) {
                baseIndex = 9;
            } else if (game.cursorRow == 1) {
                baseIndex = 39;
            } else if (game.cursorRow == 2) {
                baseIndex = 59;
            }
            int isVisible = 1;
            int slotIndex = 0;
            int sheetIndex = 0;
            int iconY = 0;
            int iconX = 0;
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 7; col++) {
                    isVisible = 1;
                    // Rows are seven slots wide and game.elapsed is the scroll offset in rows. For
                    // example, weapons with elapsed 2, row 1 and col 3 give 9 + 14 + 7 + 3 = 33.
                    slotIndex = baseIndex + game.elapsed * 7 + row * 7 + col;
                    if (game.cursorRow == 0) {
                        // Slots past the end of a category are pinned to its last index and
                        // hidden. The table read below then stays inside the category, and the
                        // cell is left empty.
                        if (slotIndex > 38) {
                            slotIndex = 38;
                            isVisible = 0;
                        }
                    } else if (game.cursorRow == 1) {
                        if (slotIndex > 58) {
                            slotIndex = 58;
                            isVisible = 0;
                        }
                    } else if (game.cursorRow == 2) {
                        if (slotIndex > 88) {
                            slotIndex = 88;
                            isVisible = 0;
                        }
                    }
                    // 图标编码：百位为图集序号，余数为图集内位置
                    sheetIndex = GameData.itemData[slotIndex][13] / 100;
                    iconX = GameData.itemData[slotIndex][13] % 100;
                    iconY = 0;
                    if (sheetIndex == 1) {
                        iconY = iconX / 7;
                        iconX %= 7;
                    }
                    if (isVisible == 1) {
                        // Hidden cells still run the icon decode above, using the clamped last
                        // entry, but nothing is drawn.
                        drawImageRegion(itemIcons[sheetIndex], centerX - 50 + 18 * col - 18, centerY - 41 - 8 + row * 18 + 4, 16, 16, 17 * iconX, 17 * iconY);
                    }
                }
            }

            // 高亮选中格
            isVisible = 1;
            // pageIndex is the highlighted row inside the three visible rows and cursorCol is its
            // column. When the cursor is past the end, the clamped index is still used below for
            // the name, stats and price. The details then show the category's last item even
            // though no highlight is drawn.
            slotIndex = baseIndex + game.elapsed * 7 + game.pageIndex * 7 + game.cursorCol;
            if (game.cursorRow == 0) {
                if (slotIndex > 38) {
                    slotIndex = 38;
                    isVisible = 0;
                }
            } else if (game.cursorRow == 1) {
                if (slotIndex > 58) {
                    slotIndex = 58;
                    isVisible = 0;
                }
            } else if (game.cursorRow == 2) {
                if (slotIndex > 88) {
                    slotIndex = 88;
                    isVisible = 0;
                }
            }
            if (isVisible == 1) {
                // Four 6×6 corner pieces at offsets 0 and 14 form a 20×20 frame. It starts 2 px up
                // and left of the 16×16 icon cell.
                drawImageRegion(cursorImage, centerX - 50 - 2 + 18 * game.cursorCol - 18, centerY - 41 - 8 - 2 + 18 * game.pageIndex + 5, 6, 6, 16, 21);
                drawImageRegion(cursorImage, centerX - 50 - 2 + 14 + 18 * game.cursorCol - 18, centerY - 41 - 8 - 2 + 18 * game.pageIndex + 5, 6, 6, 22, 21);
                drawImageRegion(cursorImage, centerX - 50 - 2 + 18 * game.cursorCol - 18, centerY - 41 - 8 - 2 + 14 + 18 * game.pageIndex + 5, 6, 6, 16, 27);
                drawImageRegion(cursorImage, centerX - 50 - 2 + 14 + 18 * game.cursorCol - 18, centerY - 41 - 8 - 2 + 14 + 18 * game.pageIndex + 5, 6, 6, 22, 27);
            }

            // 滚动条
            graphics.setColor(13555967);
            graphics.fillRect(centerX - 50 + 97 - 1 + 27, centerY - 55 + 6 - 1 + 3, 7, 53);

            drawImageRegion(cursorImage, centerX - 50 + 97 + 27, centerY - 55 + 6 + 3, 5, 3, 28, 21);
            drawImageRegion(cursorImage, centerX - 50 + 97 + 27, centerY - 55 + 6 + 34 + 14 + 3, 5, 3, 33, 21);

            graphics.setColor(8538);
            graphics.fillRect(centerX - 50 + 97 + 27, centerY - 55 + 6 + 4 + 3, 5, 43);

            graphics.setColor(13555967);
            // The thumb moves 8 px per scrolled row and is 17 px tall, except for armor, where it
            // moves 10 px and is 31 px tall. The track is 43 px. For weapons at elapsed 2, the
            // thumb spans 16 to 33 px down the track.
            graphics.fillRect(centerX - 50 + 97 + 1 + 27, centerY - 55 + 6 + 4 + 1 + game.elapsed * ((game.cursorRow != 1) ? 8 : 10) + 3, 3, ((game.cursorRow != 1) ? 17 : 31));

            // 物品名称
            graphics.setColor(255);
            graphics.drawString(game.lookupItemText(slotIndex), centerX - 45 - 15, centerY - 72 + 47 + 47 - 14 + 5, 20);
            // Column 14 adds a badge and its number only when it is nonzero.
            if (GameData.itemData[slotIndex][14] != 0) {
                drawImageRegion(cursorImage, centerX + 20 + 10 + 10, centerY - 72 + 47 + 47 - 14 + 5 + 5, 22, 10, 0, 0);
                drawNumber(GameData.itemData[slotIndex][14], centerX + 20 + 19 + 10 + 10 + 10, centerY - 72 + 47 + 47 - 14 + 5 + 5, 0);
            }

            if (game.cursorRow == 0) {
                // 武器
                drawImageRegion(frameImage3, centerX - 60 + 29 - 10, centerY - 72 + 47 + 50 + 9, 37, 13, 28, 54);
                // Columns 0 and 1 are drawn as a pair with a separator glyph between them. Both
                // are skipped when column 0 is zero, even if column 1 is set.
                if (GameData.itemData[slotIndex][0] != 0) {
                    drawNumber(GameData.itemData[slotIndex][0], centerX - 60 + 29 + 36, centerY - 72 + 47 + 51 + 9, 0);
                    drawImageRegion(cursorImage, centerX - 60 + 29 + 36 + 6, centerY - 72 + 47 + 53 + 9, 8, 5, 8, 24);
                    drawNumber(GameData.itemData[slotIndex][1], centerX - 60 + 29 + 36 + 19, centerY - 72 + 47 + 51 + 9, 0);
                }
            } else if (game.cursorRow == 1) {
                // 盔甲
                drawImageRegion(frameImage3, centerX - 60 + 29 - 10, centerY - 72 + 47 + 50 + 9, 48, 13, 0, 26);
                if (GameData.itemData[slotIndex][2] != 0) {
                    drawNumber(GameData.itemData[slotIndex][2], centerX - 60 + 29 + 36 + 10, centerY - 72 + 47 + 51 + 9, 0);
                    drawImageRegion(cursorImage, centerX - 60 + 29 + 36 + 6 + 10, centerY - 72 + 47 + 53 + 9, 8, 5, 8, 24);
                    drawNumber(GameData.itemData[slotIndex][3], centerX - 60 + 29 + 36 + 19 + 10, centerY - 72 + 47 + 51 + 9, 0);
                }
            } else if (game.cursorRow == 2) {
                // 装饰品
                if (slotIndex == 59 || slotIndex == 60 || slotIndex == 61) {
                    drawImageRegion(frameImage3, centerX - 60 + 9 + 10 - 10, centerY - 72 + 47 + 50 + 9, 26, 11, 28, 0);
                    if (GameData.itemData[slotIndex][7] != 0) {
                        drawNumber(GameData.itemData[slotIndex][7], centerX - 60 + 9 + 28 + 10, centerY - 72 + 47 + 51 + 9, 0);
                    }
                } else if (slotIndex == 62 || slotIndex == 63 || slotIndex == 64) {
                    drawImageRegion(frameImage3, centerX - 60 + 9 + 10 - 10, centerY - 72 + 47 + 50 + 9, 25, 12, 29, 12);
                    if (GameData.itemData[slotIndex][8] != 0) {
                        drawNumber(GameData.itemData[slotIndex][8], centerX - 60 + 9 + 28 + 10, centerY - 72 + 47 + 51 + 9, 0);
                    }
                } else if (slotIndex == 68 || slotIndex == 69 || slotIndex == 70) {
                    drawImageRegion(frameImage3, centerX - 60 + 11 - 10, centerY - 72 + 47 + 50 + 9, 48, 13, 0, 40);
                    if (GameData.itemData[slotIndex][4] != 0) {
                        drawNumber(GameData.itemData[slotIndex][4], centerX - 60 + 11 + 36 + 10, centerY - 72 + 47 + 51 + 9, 0);
                        drawImageRegion(cursorImage, centerX - 60 + 11 + 36 + 6 + 10, centerY - 72 + 47 + 51 + 9, 9, 8, 38, 2);
                    }
                    drawImageRegion(frameImage3, centerX + 15 - 10, centerY - 72 + 47 + 50 + 9, 23, 13, 0, 12);
                    if (GameData.itemData[slotIndex][6] != 0) {
                        drawNumber(GameData.itemData[slotIndex][6], centerX + 39, centerY - 72 + 47 + 51 + 9, 0);
                    }
                } else if (slotIndex == 80 || slotIndex == 81 || slotIndex == 82) {
                    drawImageRegion(frameImage3, centerX - 60 + 11 - 5, centerY - 72 + 47 + 50 + 9, 24, 14, 29, 67);
                    if (GameData.itemData[slotIndex][9] != 0) {
                        drawNumber(GameData.itemData[slotIndex][9], centerX - 60 + 9 + 32, centerY - 72 + 47 + 51 + 9, 0);
                        drawImageRegion(cursorImage, centerX - 60 + 9 + 32 + 6, centerY - 72 + 47 + 51 + 9, 9, 8, 38, 2);
                    }
                    drawImageRegion(frameImage3, centerX + 2, centerY - 72 + 47 + 50 + 9, 23, 13, 0, 68);
                    if (GameData.itemData[slotIndex][10] != 0) {
                        drawNumber(GameData.itemData[slotIndex][10], centerX + 36 + 5, centerY - 72 + 47 + 51 + 9, 0);
                        drawImageRegion(cursorImage, centerX + 36 + 6 + 5, centerY - 72 + 47 + 51 + 9, 9, 8, 38, 2);
                    }
                } else if (slotIndex == 83 || slotIndex == 84 || slotIndex == 85) {
                    drawImageRegion(frameImage3, centerX - 60 + 9 - 5, centerY - 72 + 47 + 50 + 9, 23, 13, 0, 68);
                    if (GameData.itemData[slotIndex][10] != 0) {
                        drawNumber(GameData.itemData[slotIndex][10], centerX - 60 + 9 + 30, centerY - 72 + 47 + 51 + 9, 0);
                        drawImageRegion(cursorImage, centerX - 60 + 9 + 30 + 6, centerY - 72 + 47 + 51 + 9, 9, 8, 38, 2);
                    }
                    drawImageRegion(frameImage3, centerX - 2, centerY - 72 + 47 + 50 + 9, 23, 12, 0, 82);
                    if (GameData.itemData[slotIndex][11] != 0) {
                        drawNumber(GameData.itemData[slotIndex][11], centerX + 36 + 5, centerY - 72 + 47 + 51 + 9, 0);
                        drawImageRegion(cursorImage, centerX + 36 + 6 + 5, centerY - 72 + 47 + 51 + 9, 9, 8, 38, 2);
                    }
                } else if (slotIndex == 86 || slotIndex == 87 || slotIndex == 88) {
                    graphics.setColor(13434880);
                    // Slots 86, 87 and 88 show a fixed reduction of 30, 50 and 80 percent. It is
                    // not read from the table.
                    graphics.drawString("伤害减免" + ((slotIndex != 86) ? ((slotIndex != 87) ? 80 : 50) : 30) + "%", centerX, centerY - 72 + 47 + 49 + 9, 17);
                } else {
                    graphics.setColor(0);
                    graphics.drawString("购买时情报确认", centerX, centerY - 72 + 47 + 49 + 9, 17);
                }
            }
            graphics.setColor(0);
            // The multiplication binds before string concatenation, so the stored price is shown
            // times ten. A stored 25 reads as "价格:250钱".
            graphics.drawString("价格:" + GameData.itemData[slotIndex][12] * 10 + "钱", centerX, centerY - 72 + 47 + 47 + 16 + 19, 17);
            drawImageRegion(cursorImage, centerX + 21, centerY + 118, 10, 10, 15, 11);
            drawNumber(GameData.money, centerX + 32, centerY + 119, 1);
            drawImageRegion(buttonImages2[2], centerX - 72, centerY + 118, 25, 12, 24, 40);
            drawImageRegion(buttonImages2[2], centerX - 48, centerY + 116, 41, 13, 25, 0);
        } else if (game.cursor == 3) {
            drawWorld();
            drawExpandedMenu(1);

            // 商品详情展示
            graphics.setColor(16777215);
            graphics.drawString("确认购买信息", centerX, centerY - 72 + 4, 17);

            // The same one-pixel slice tiling as the list screen, but 57 px tall for the larger
            // detail panel.
            for (int i = 0; i < 160; i++) {
                drawImageRegion(barImages[1], centerX - 60 + 5 + i - 25, centerY - 72 + 48 + 5, 1, 57, 1, 0);
            }

            graphics.setColor(16777215);
            graphics.fillRect(centerX - 60 + 5 - 25, centerY - 72 + 48 + 57 + 5, 160, 50);
            graphics.setColor(0);
            graphics.drawRect(centerX - 60 + 4 - 25, centerY - 72 + 47 + 5, 166, 108);

            int slotIndex = 0;
            if (game.cursorRow == 0) {
                slotIndex = 9;
            } else if (game.cursorRow == 1) {
                slotIndex = 39;
            } else if (game.cursorRow == 2) {
                slotIndex = 59;
            }
            // Unlike the list screen, this index is not clamped. The page relies on base + scroll
            // + row + column already pointing at a real entry in GameData.itemData.
            slotIndex += game.elapsed * 7 + game.pageIndex * 7 + game.cursorCol;

            // Same sheet and position decode as the list screen.
            int sheetIndex = GameData.itemData[slotIndex][13] / 100;
            int iconX = GameData.itemData[slotIndex][13] % 100;
            int iconY = 0;
            if (sheetIndex == 1) {
                iconY = iconX / 7;
                iconX %= 7;
            }
            drawImageRegion(itemIcons[sheetIndex], centerX + 34, centerY - 72 + 48 - 24, 16, 16, 17 * iconX, 17 * iconY);
            if (GameData.itemData[slotIndex][14] != 0) {
                drawImageRegion(cursorImage, centerX + 34 - 5, centerY - 72 + 48 - 24 + 15, 22, 10, 0, 0);
                drawNumber(GameData.itemData[slotIndex][14], centerX + 34 - 5 + 19 + 10, centerY - 72 + 48 - 24 + 15, 0);
            }

            graphics.setColor(16777215);
            graphics.drawString(game.lookupItemText(slotIndex), centerX - 50, centerY - 72 + 48 - 21, 20);

            // Except for the three fixed-reduction slots, this page shows every stat column
            // whatever the category, each label paired with its value.
            if (slotIndex == 86 || slotIndex == 87 || slotIndex == 88) {
                graphics.setColor(0);
                graphics.drawString("伤害减免" + ((slotIndex != 86) ? ((slotIndex != 87) ? 80 : 50) : 30) + "%", centerX, centerY - 72 + 52 + 15 + 5, 17);
            } else {
                drawImageRegion(frameImage3, centerX - 60 + 9 - 20, centerY - 72 + 52 + 5, 37, 13, 28, 54);
                if (GameData.itemData[slotIndex][0] != 0) {
                    drawNumber(GameData.itemData[slotIndex][0], centerX - 60 + 9 + 36 - 5, centerY - 72 + 53 + 5, 0);
                    drawImageRegion(cursorImage, centerX - 60 + 9 + 36 + 6 - 5, centerY - 72 + 55 + 5, 8, 5, 8, 24);
                    drawNumber(GameData.itemData[slotIndex][1], centerX - 60 + 9 + 36 + 19 - 5, centerY - 72 + 53 + 5, 0);
                }
                drawImageRegion(frameImage3, centerX + 18 + 10, centerY - 72 + 52 + 5, 26, 11, 28, 0);
                if (GameData.itemData[slotIndex][7] != 0) {
                    drawNumber(GameData.itemData[slotIndex][7], centerX + 46 + 15, centerY - 72 + 53 + 5, 0);
                }
                drawImageRegion(frameImage3, centerX - 60 + 9 - 20, centerY - 72 + 52 + 15 + 5, 48, 13, 0, 26);
                if (GameData.itemData[slotIndex][2] != 0) {
                    drawNumber(GameData.itemData[slotIndex][2], centerX - 60 + 9 + 36, centerY - 72 + 53 + 15 + 5, 0);
                    drawImageRegion(cursorImage, centerX - 60 + 9 + 36 + 6, centerY - 72 + 55 + 15 + 5, 8, 5, 8, 24);
                    drawNumber(GameData.itemData[slotIndex][3], centerX - 60 + 9 + 36 + 19, centerY - 72 + 53 + 15 + 5, 0);
                }
                drawImageRegion(frameImage3, centerX + 18 + 10, centerY - 72 + 52 + 15 + 5, 25, 12, 29, 12);
                if (GameData.itemData[slotIndex][8] != 0) {
                    drawNumber(GameData.itemData[slotIndex][8], centerX + 46 + 15, centerY - 72 + 53 + 15 + 5, 0);
                }
                drawImageRegion(frameImage3, centerX - 60 + 9 - 20, centerY - 72 + 52 + 30 + 5, 48, 13, 0, 40);
                if (GameData.itemData[slotIndex][4] != 0) {
                    drawNumber(GameData.itemData[slotIndex][4], centerX - 60 + 9 + 36, centerY - 72 + 53 + 30 + 5, 0);
                    drawImageRegion(cursorImage, centerX - 60 + 9 + 36 + 6, centerY - 72 + 53 + 30 + 5, 9, 8, 38, 2);
                }
                drawImageRegion(frameImage3, centerX + 18 + 10, centerY - 72 + 52 + 30 + 5, 23, 11, 0, 0);
                if (GameData.itemData[slotIndex][5] != 0) {
                    drawNumber(GameData.itemData[slotIndex][5], centerX + 46 + 15, centerY - 72 + 53 + 30 + 5, 0);
                }
                drawImageRegion(frameImage3, centerX - 60 + 9 - 20, centerY - 72 + 52 + 45 + 5, 24, 14, 29, 67);
                if (GameData.itemData[slotIndex][9] != 0) {
                    drawNumber(GameData.itemData[slotIndex][9], centerX - 60 + 9 + 32 - 5, centerY - 72 + 53 + 45 + 5, 0);
                    drawImageRegion(cursorImage, centerX - 60 + 9 + 32 + 6 - 5, centerY - 72 + 53 + 45 + 5, 9, 8, 38, 2);
                }
                drawImageRegion(frameImage3, centerX + 18 + 10, centerY - 72 + 52 + 45 + 5, 23, 13, 0, 12);
                if (GameData.itemData[slotIndex][6] != 0) {
                    drawNumber(GameData.itemData[slotIndex][6], centerX + 46 + 15, centerY - 72 + 53 + 45 + 5, 0);
                }
                drawImageRegion(frameImage3, centerX - 60 + 9 - 20, centerY - 72 + 52 + 60 + 5, 23, 13, 0, 68);
                if (GameData.itemData[slotIndex][10] != 0) {
                    drawNumber(GameData.itemData[slotIndex][10], centerX - 60 + 9 + 32 - 5, centerY - 72 + 53 + 60 + 5, 0);
                    drawImageRegion(cursorImage, centerX - 60 + 9 + 32 + 6 - 5, centerY - 72 + 53 + 60 + 5, 9, 8, 38, 2);
                }
                drawImageRegion(frameImage3, centerX + 18 + 10, centerY - 72 + 52 + 60 + 5, 23, 12, 0, 82);
                if (GameData.itemData[slotIndex][11] != 0) {
                    drawNumber(GameData.itemData[slotIndex][11], centerX + 46 + 15, centerY - 72 + 53 + 60 + 5, 0);
                    drawImageRegion(cursorImage, centerX + 46 + 6 + 15, centerY - 72 + 53 + 60 + 5, 9, 8, 38, 2);
                }
            }
            graphics.setColor(0);
            graphics.drawString("购买价格:" + GameData.itemData[slotIndex][12] * 10 + "钱", centerX, centerY - 72 + 47 + 47 + 16 + 20 + 5, 17);
            drawImageRegion(cursorImage, centerX + 21, centerY + 118, 10, 10, 15, 11);
            drawNumber(GameData.money, centerX + 32, centerY + 119, 1);
            drawImageRegion(buttonImages2[2], centerX - 72, centerY + 118, 25, 12, 24, 40);
            drawImageRegion(buttonImages2[2], centerX - 48, centerY + 116, 41, 13, 25, 0);
        } else {
            // 错误提示页面（金钱不足/背包空间不够）
            drawWorld();
            drawExpandedMenu(1);

            // 标题
            graphics.setColor(16777215);
            graphics.drawString("确认购买信息", centerX, centerY - 72 + 4, 17);

            drawFramedBox(150, 145, 25);

            graphics.setColor(16777215);
            if (game.cursor == 4) {
                graphics.drawString("金钱不足", centerX, centerY - 50 + 13 + 20, 17);
                graphics.drawString("不能购买", centerX, centerY - 50 + 13 + 40, 17);
            } else if (game.cursor == 5) {
                // cursor 5 is the not-enough-space message. cursor 4 above is the not-enough-money
                // message.
                graphics.drawString("背包", centerX, centerY - 50 + 13 + 20, 17);
                graphics.drawString("空间不够", centerX, centerY - 50 + 13 + 40, 17);
            }

            graphics.drawImage(okButtonImage, centerX - 60, centerY + 80, 0);

            // 钱图标 & 数量
            drawImageRegion(cursorImage, centerX - 72, centerY + 118, 10, 10, 15, 11);
            drawNumber(GameData.money, centerX - 61, centerY + 119, 1);
        }
    }

    /*
     * Draws the sell screens. Which screen is drawn depends on game.elapsed, and all cursor and paging
     * state is read from game.
     */

    /**
     * The sheet is chosen by itemDefs[id][13] / 100, so that field must stay below 500 to land in
     * these five sheets.
     */

    /**
     * Only elapsed values 0, 1 and 2 draw anything. Any other value leaves the frame untouched.
     */
    void drawState() {
        if (game.elapsed == 0) {
            drawWorld();
            drawStatusBar(1);
            graphics.setColor(0x6DFF);
            // The highlight moves 20 px per cursorRow, matching the three labels below, which sit
            // 20 px apart.
            graphics.fillRect(3, this.height - 55 + 5 + 20 * game.cursorRow - 10, this.width - 6, 15);
            graphics.setColor(0xFFFFFF);
            graphics.drawString("\u6d88\u8017\u54c1", this.centerX - 30, this.height - 49 - 14, Graphics.LEFT | Graphics.TOP);
            graphics.drawString("\u88c5\u5907", this.centerX - 30, this.height - 49 + 20 - 14, Graphics.LEFT | Graphics.TOP);
            graphics.drawString("\u51b6\u70bc\u77f3\u7269\u54c1", this.centerX - 30, this.height - 49 + 40 - 14, Graphics.LEFT | Graphics.TOP);
            drawImageRegion(this.buttonImages2[0], 0, this.height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
            drawImageRegion(this.buttonImages2[0], this.centerX - 15, this.height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
            drawImageRegion(this.buttonImages2[0], this.width - 31, this.height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
            // This draws over the button drawn two lines above, using source row 0 instead of 16.
            // The later draw wins, so keep this order.
            drawImageRegion(this.buttonImages2[0], this.centerX - 15, this.height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 0);
            drawImageRegion(this.buttonImages2[1], 7, this.height - 55 - 11 + 4 - 10 - 7, 12, 11, 17, 21);
            drawImageRegion(this.buttonImages2[1], this.centerX - 15 + 7, this.height - 55 - 11 + 4 - 10 - 7, 12, 11, 17, 32);
            drawImageRegion(this.buttonImages2[1], this.width - 31 + 7 - 4, this.height - 55 - 11 + 4 - 10 - 7, 24, 11, 29, 43);
            // This overwrites the icon drawn two lines above at the same spot. Drawing order
            // decides which icon shows.
            drawImageRegion(this.buttonImages2[1], this.centerX - 15 + 7, this.height - 55 - 11 + 4 - 10 - 7, 12, 11, 0, 32);
            drawImageRegion(this.cursorImage, this.centerX - 60 + 4, this.height - 50 - 5 + 20 * game.cursorRow - 10, 15, 12, 0, 12);
            return;
        } else if (game.elapsed == 1) {
            drawWorld();
            drawExpandedMenu(1);
            graphics.setColor(0xFFFFFF);
            graphics.drawString(game.cursorRow == 0 ? "\u6d88\u8017\u54c1" : game.cursorRow == 1 ? "\u88c5\u5907" : "\u51b6\u70bc\u77f3\u7269\u54c1", this.centerX, this.centerY - 72 + 4, Graphics.HCENTER | Graphics.TOP);
            // This tiles a 1x48 slice 160 times to build a 160 px wide panel background.
            for (int column = 0; column < 160; column++) {
                drawImageRegion(this.barImages[1], this.centerX - 60 + 5 + column - 25, this.centerY - 72 + 33 + 45 + 5, 1, 48, 1, 6);
            }
            graphics.setColor(0xFFFFFF);
            graphics.fillRect(this.centerX - 60 + 5 - 25, this.centerY - 72 + 33 + 45 + 48 + 5, 160, 20);
            graphics.setColor(0);
            graphics.drawRect(this.centerX - 60 + 5 - 25, this.centerY - 72 + 33 + 44 + 5, 161, 69);
            graphics.setColor(0x49AA);
            graphics.drawLine(this.centerX - 60 + 7 + 4 - 27, this.centerY - 72 + 33 + 61 + 7, this.centerX - 60 + 7 + 4 + 98 + 27, this.centerY - 72 + 33 + 61 + 7);
            // The list has 7 slots per row and at most 3 rows on screen. For example, 17 items
            // gives 2 full rows, 3 items in the last row, and 3 visible rows. 14 items gives 2
            // visible rows, and 30 items is capped at 3.
            int howManyPage = game.itemCount / 7;
            int lastRowCount = game.itemCount % 7;
            int visibleRows = lastRowCount != 0 ? (howManyPage < 3 ? howManyPage + 1 : 3) : (howManyPage <= 3 ? howManyPage : 3);
            // With no items, the slot contents, name and price are skipped. The cursor box, money
            // and buttons are still drawn.
            if (game.itemCount != 0) {
                // inventory slots: [0] item id (111 = empty), [1] count, [2] upgrade level (111 = none)
                for (int row = 0; row < visibleRows; row++) {
                    // The row whose index equals howManyPage - pageIndex is the last real row, so
                    // only lastRowCount slots are drawn there. Every other row draws all 7.
                    for (int col = 0; col < (row == howManyPage - game.pageIndex ? (lastRowCount == 0 ? 7 : lastRowCount) : 7); col++) {
                        // The slot index is the category start (baseIndex - 1), plus pageIndex
                        // rows of scroll, plus the row and column. The 0 * 7 term adds nothing.
                        byte itemId = GameData.inventory[(game.baseIndex - 1) + (game.pageIndex * 7) + (row * 7) + (0 * 7) + col][0];
                        if (itemId != 111) {
                            // itemDefs[id][13] packs the sheet * 100 plus an icon index. Icons sit
                            // on a 17 px grid but are drawn at 16 px.
                            int sheet = GameData.itemData[itemId][13] / 100;
                            int iconCol = GameData.itemData[itemId][13] % 100;
                            byte count = GameData.inventory[(game.baseIndex - 1) + (game.pageIndex * 7) + (row * 7) + (0 * 7) + col][1];
                            int iconRow = 0;
                            // Only sheet 1 wraps at 7 icons per row. For example, 112 means sheet
                            // 1 and index 12, which gives row 1, column 5. Other sheets use a
                            // single row.
                            if (sheet == 1) {
                                iconRow = iconCol / 7;
                                iconCol %= 7;
                            }
                            drawImageRegion(this.itemIcons[sheet], this.centerX - 50 + 18 * col - 18, this.centerY - 41 - 8 + row * 18 + 5, 16, 16, 17 * iconCol, 17 * iconRow);
                        }
                    }
                    // No rows exist past the last real row, so the loop stops there.
                    if (row == howManyPage - game.pageIndex) {
                        break;
                    }
                }

                // This is the same index formula as the grid, using the cursor's row and column.
                int slot = (game.baseIndex - 1) + (game.pageIndex * 7) + (0 * 7) + (game.cursorCol * 7) + game.cursor;
                // If the cursor points past the last item, the selection snaps to the last item.
                // The cursor column is also moved so the box is drawn on it.
                if (slot - (game.baseIndex - 1) > game.itemCount - 1) {
                    slot = (game.itemCount - 1) + (game.baseIndex - 1);
                    game.cursor = lastRowCount - 1;
                }
                byte selectedId = GameData.inventory[slot][0];
                graphics.setColor(0xFF);
                // For equipment (cursorRow 1), the name shows the upgrade level and the value from
                // itemDefs[id][14] instead of a count. Other categories append "x" and the count.
                if (game.cursorRow == 1) {
                    if (GameData.inventory[slot][2] != 111) {
                        graphics.drawString(game.lookupItemText(selectedId) + "(+" + GameData.inventory[slot][2] + ")", this.centerX - 65, this.centerY - 72 + 47 + 47 - 14 + 5, Graphics.LEFT | Graphics.TOP);
                    } else {
                        graphics.drawString(game.lookupItemText(selectedId), this.centerX - 65, this.centerY - 72 + 47 + 47 - 14 + 5, Graphics.LEFT | Graphics.TOP);
                    }
                    if (GameData.itemData[selectedId][14] != 0) {
                        drawImageRegion(this.cursorImage, this.centerX + 20 + 10 + 10, this.centerY - 72 + 47 + 47 + 5 - 14 + 5, 22, 10, 0, 0);
                        drawNumber(GameData.itemData[selectedId][14], this.centerX + 20 + 10 + 19 + 10 + 10, this.centerY - 72 + 47 + 47 + 5 - 14 + 5, 0);
                    }
                } else {
                    if (GameData.inventory[slot][2] != 111) {
                        graphics.drawString(game.lookupItemText(selectedId) + "(+" + GameData.inventory[slot][2] + ")" + "x" + GameData.inventory[slot][1], this.centerX, this.centerY - 72 + 47 + 47 - 14 + 5, Graphics.HCENTER | Graphics.TOP);
                    } else {
                        graphics.drawString(game.lookupItemText(selectedId) + "x" + GameData.inventory[slot][1], this.centerX, this.centerY - 72 + 47 + 47 - 14 + 5, Graphics.HCENTER | Graphics.TOP);
                    }
                }
                graphics.setColor(0);
                graphics.drawString("\u9500\u552e\u60c5\u62a5\u786e\u8ba4", this.centerX, this.centerY - 72 + 47 + 49 + 10, Graphics.HCENTER | Graphics.TOP);
                // The sell price is itemDefs[id][12] * 10 / 2, which is five times the field. For
                // example, 7 gives 35. Multiplying first keeps the integer result exact.
                graphics.drawString("\u4ef7\u683c:" + GameData.itemData[selectedId][12] * 10 / 2 + "\u94b1", this.centerX, this.centerY - 72 + 47 + 47 + 20 + 10, Graphics.HCENTER | Graphics.TOP);
            }
            // Four 6x6 corners at offsets 0 and 14 frame the 16 px cell under the cursor.
            drawImageRegion(this.cursorImage, this.centerX - 50 - 2 + 18 * game.cursor - 18, this.centerY - 41 - 8 - 2 + 18 * 0 + game.cursorCol * 18 + 5, 6, 6, 16, 21);
            drawImageRegion(this.cursorImage, this.centerX - 50 - 2 + 14 + 18 * game.cursor - 18, this.centerY - 41 - 8 - 2 + 18 * 0 + game.cursorCol * 18 + 5, 6, 6, 22, 21);
            drawImageRegion(this.cursorImage, this.centerX - 50 - 2 + 18 * game.cursor - 18, this.centerY - 41 - 8 - 2 + 14 + 18 * 0 + game.cursorCol * 18 + 5, 6, 6, 16, 27);
            drawImageRegion(this.cursorImage, this.centerX - 50 - 2 + 14 + 18 * game.cursor - 18, this.centerY - 41 - 8 - 2 + 14 + 18 * 0 + game.cursorCol * 18 + 5, 6, 6, 22, 27);
            // The scrollbar appears only above 21 items, which is more than the 3 rows of 7 that
            // fit on screen.
            if (game.itemCount > 21) {
                graphics.setColor(0xCED8FF);
                graphics.fillRect(this.centerX - 50 + 97 - 1 + 27, this.centerY - 55 + 6 - 1 + 3, 7, 53);
                drawImageRegion(this.cursorImage, this.centerX - 50 + 97 + 27, this.centerY - 55 + 6 + 3, 5, 3, 28, 21);
                drawImageRegion(this.cursorImage, this.centerX - 50 + 97 + 27, this.centerY - 55 + 6 + 34 + 14 + 3, 5, 3, 33, 21);
                graphics.setColor(0x215A);
                graphics.fillRect(this.centerX - 50 + 97 + 27, this.centerY - 55 + 6 + 4 + 3, 5, 43);
                graphics.setColor(0xCED8FF);
                // The thumb height is 30 - (howManyPage - 3) * 7, and it moves (41 - height) /
                // (howManyPage - 2) px per page. With 22 items, the height is 30 and the step is
                // 11. With 35 items, the height is 16 and the step is 8. Since there are more than
                // 21 items here, howManyPage is at least 3, so the divisor is at least 1.
                graphics.fillRect(this.centerX - 50 + 97 + 1 + 27, this.centerY - 55 + 6 + 4 + 1 + game.pageIndex * ((41 - (30 - (howManyPage - 3) * 7)) / (howManyPage - 2)) + 3, 3, 30 - (howManyPage - 3) * 7);
            }
            // The money display and the two bottom buttons are the same in states 1 and 2.
            drawImageRegion(this.cursorImage, this.centerX + 21, this.centerY + 118, 10, 10, 15, 11);
            drawNumber(GameData.money, this.centerX + 32, this.centerY + 119, 1);
            drawImageRegion(this.buttonImages2[2], this.centerX - 72, this.centerY + 116, 24, 12, 0, 39);
            drawImageRegion(this.buttonImages2[2], this.centerX - 48, this.centerY + 116, 41, 13, 25, 0);
            return;
        } else if (game.elapsed == 2) {
            // On screens no larger than 170x170 in both directions, a plain black fill replaces
            // the background.
            if (this.width <= 170 && this.height <= 170) {
                graphics.setColor(0);
                graphics.fillRect(0, 0, this.width, this.height);
            } else {
                drawWorld();
            }
            drawExpandedMenu(1);
            graphics.setColor(0xFFFFFF);
            graphics.drawString("\u51fa\u552e\u8be6\u60c5", this.centerX, this.centerY - 72 + 4, Graphics.HCENTER | Graphics.TOP);
            for (int column = 0; column < 160; column++) {
                drawImageRegion(this.barImages[1], this.centerX - 60 + 5 + column - 25, this.centerY - 72 + 48 + 5 + 5, 1, 48, 1, 6);
            }
            graphics.setColor(0xFFFFFF);
            graphics.fillRect(this.centerX - 60 + 5 - 25, this.centerY - 72 + 48 + 48 + 5 + 5, 160, 59);
            graphics.setColor(0);
            graphics.drawRect(this.centerX - 60 + 5 - 25, this.centerY - 72 + 47 + 5 + 5, 161, 108);
            // This is the same slot formula as the list view, but no clamp is applied here.
            int slot = (game.baseIndex - 1) + (game.pageIndex * 7) + (0 * 7) + (game.cursorCol * 7) + game.cursor;
            byte itemId = GameData.inventory[slot][0];
            int sheet = GameData.itemData[itemId][13] / 100;
            int iconCol = GameData.itemData[itemId][13] % 100;
            int iconRow = 0;
            if (sheet == 1) {
                iconRow = iconCol / 7;
                iconCol %= 7;
            }
            drawImageRegion(this.itemIcons[sheet], this.centerX - 70, this.centerY - 72 + 48 - 24 + 10, 16, 16, 17 * iconCol, 17 * iconRow);
            if (GameData.itemData[itemId][14] != 0) {
                drawImageRegion(this.cursorImage, this.centerX + 34 - 5 + 5, this.centerY - 72 + 48 - 24 + 20, 22, 10, 0, 0);
                drawNumber(GameData.itemData[itemId][14], this.centerX + 34 - 5 + 19 + 5 + 10, this.centerY - 72 + 48 - 24 + 20, 0);
            }
            graphics.setColor(0xFFFFFF);
            if (GameData.inventory[slot][2] != 111) {
                graphics.drawString(game.lookupItemText(itemId) + "(+" + GameData.inventory[slot][2] + ")", this.centerX - 50, this.centerY - 72 + 48 - 21 + 5, Graphics.LEFT | Graphics.TOP);
            } else {
                graphics.drawString(game.lookupItemText(itemId), this.centerX - 50, this.centerY - 72 + 48 - 21 + 5, Graphics.LEFT | Graphics.TOP);
            }
            // The detail line depends on the item id. Ids 0–2 show itemDefs[id][5], and ids 3–5
            // show itemDefs[id][6]. Id 6 shows a fixed 300, ids 7 and 8 show text only, and ids
            // 86–88 show 30, 50 or 80 percent. Every other id shows the stat grid.
            if (itemId >= 0 && itemId <= 2) {
                graphics.setColor(0xCD0000);
                graphics.drawString("\u6062\u590d\u751f\u547d:", this.centerX - 42, this.centerY - 72 + 48 - 21 + 40 + 5 + 5, Graphics.LEFT | Graphics.TOP);
                graphics.setColor(0);
                graphics.drawString(new StringBuffer("").append(GameData.itemData[itemId][5]).toString(), this.centerX + 13 + 16, this.centerY - 72 + 48 - 21 + 40 + 5 + 5, Graphics.LEFT | Graphics.TOP);
            } else if (itemId >= 3 && itemId <= 5) {
                graphics.setColor(0xCD0000);
                graphics.drawString("\u6062\u590d\u9b54\u6cd5:", this.centerX - 42, this.centerY - 72 + 48 - 21 + 40 + 5 + 5, Graphics.LEFT | Graphics.TOP);
                graphics.setColor(0);
                graphics.drawString(new StringBuffer("").append(GameData.itemData[itemId][6]).toString(), this.centerX + 13 + 16, this.centerY - 72 + 48 - 21 + 40 + 5 + 5, Graphics.LEFT | Graphics.TOP);
            } else if (itemId == 6) {
                graphics.setColor(0xCD0000);
                graphics.drawString("\u6062\u590d\u751f\u547d\uff0c\u9b54\u6cd5:", this.centerX - 42 - 30, this.centerY - 72 + 48 - 21 + 40 + 5 + 5, Graphics.LEFT | Graphics.TOP);
                graphics.setColor(0);
                graphics.drawString("300", this.centerX + 28 + 20, this.centerY - 72 + 48 - 21 + 40 + 5 + 5, Graphics.LEFT | Graphics.TOP);
            } else if (itemId == 7) {
                graphics.setColor(0xCD0000);
                graphics.drawString("\u6062\u590d\u77e5\u89c9", this.centerX, this.centerY - 72 + 48 - 21 + 40 + 5 + 5, Graphics.HCENTER | Graphics.TOP);
            } else if (itemId == 8) {
                graphics.setColor(0xCD0000);
                graphics.drawString("\u56de\u6751\u5e84", this.centerX, this.centerY - 72 + 48 - 21 + 40 + 5 + 5, Graphics.HCENTER | Graphics.TOP);
            } else if (itemId == 86 || itemId == 87 || itemId == 88) {
                graphics.setColor(0);
                graphics.drawString("\u4f24\u5bb3\u51cf\u514d" + (itemId == 86 ? 30 : itemId == 87 ? 50 : 80) + "%", this.centerX, this.centerY - 72 + 52 + 10 + 5 + 5, Graphics.HCENTER | Graphics.TOP);
            } else {
                // In the stat grid, labels are always drawn and each value only when it is
                // nonzero. Stats 0/1 and 2/3 are drawn as pairs with a separator glyph, and only
                // the first of each pair is checked. Stats 4, 9, 10 and 11 are followed by a
                // suffix glyph.
                drawImageRegion(this.frameImage3, this.centerX - 60 + 9 - 20, this.centerY - 72 + 52 + 5 + 5, 37, 13, 28, 54);
                if (game.getItemStat(slot, 0) != 0) {
                    drawNumber(game.getItemStat(slot, 0), this.centerX - 60 + 9 + 36 - 5, this.centerY - 72 + 53 + 5 + 5, 0);
                    drawImageRegion(this.cursorImage, this.centerX - 60 + 9 + 36 + 6 - 5, this.centerY - 72 + 55 + 5 + 5, 8, 5, 8, 24);
                    drawNumber(game.getItemStat(slot, 1), this.centerX - 60 + 9 + 36 + 19 - 5, this.centerY - 72 + 53 + 5 + 5, 0);
                }
                drawImageRegion(this.frameImage3, this.centerX + 18 + 10, this.centerY - 72 + 52 + 5 + 5, 26, 11, 28, 0);
                if (game.getItemStat(slot, 7) != 0) {
                    drawNumber(game.getItemStat(slot, 7), this.centerX + 46 + 15, this.centerY - 72 + 53 + 5 + 5, 0);
                }
                drawImageRegion(this.frameImage3, this.centerX - 60 + 9 - 20, this.centerY - 72 + 52 + 15 + 5 + 5, 48, 13, 0, 26);
                if (game.getItemStat(slot, 2) != 0) {
                    drawNumber(game.getItemStat(slot, 2), this.centerX - 60 + 9 + 36, this.centerY - 72 + 53 + 15 + 5 + 5, 0);
                    drawImageRegion(this.cursorImage, this.centerX - 60 + 9 + 36 + 6, this.centerY - 72 + 55 + 15 + 5 + 5, 8, 5, 8, 24);
                    drawNumber(game.getItemStat(slot, 3), this.centerX - 60 + 9 + 36 + 19, this.centerY - 72 + 53 + 15 + 5 + 5, 0);
                }
                drawImageRegion(this.frameImage3, this.centerX + 18 + 10, this.centerY - 72 + 52 + 15 + 5 + 5, 25, 12, 29, 12);
                if (game.getItemStat(slot, 8) != 0) {
                    drawNumber(game.getItemStat(slot, 8), this.centerX + 46 + 15, this.centerY - 72 + 53 + 15 + 5 + 5, 0);
                }
                drawImageRegion(this.frameImage3, this.centerX - 60 + 9 - 20, this.centerY - 72 + 52 + 30 + 5 + 5, 48, 13, 0, 40);
                if (game.getItemStat(slot, 4) != 0) {
                    drawNumber(game.getItemStat(slot, 4), this.centerX - 60 + 9 + 36, this.centerY - 72 + 53 + 30 + 5 + 5, 0);
                    drawImageRegion(this.cursorImage, this.centerX - 60 + 9 + 36 + 6, this.centerY - 72 + 53 + 30 + 5 + 5, 9, 8, 38, 2);
                }
                drawImageRegion(this.frameImage3, this.centerX + 18 + 10, this.centerY - 72 + 52 + 30 + 5 + 5, 23, 11, 0, 0);
                if (game.getItemStat(slot, 5) != 0) {
                    drawNumber(game.getItemStat(slot, 5), this.centerX + 46 + 15, this.centerY - 72 + 53 + 30 + 5 + 5, 0);
                }
                drawImageRegion(this.frameImage3, this.centerX - 60 + 9 - 20, this.centerY - 72 + 52 + 45 + 5 + 5, 24, 14, 29, 67);
                if (game.getItemStat(slot, 9) != 0) {
                    drawNumber(game.getItemStat(slot, 9), this.centerX - 60 + 9 + 32 - 5, this.centerY - 72 + 53 + 45 + 5 + 5, 0);
                    drawImageRegion(this.cursorImage, this.centerX - 60 + 9 + 32 + 6 - 5, this.centerY - 72 + 53 + 45 + 5 + 5, 9, 8, 38, 2);
                }
                drawImageRegion(this.frameImage3, this.centerX + 18 + 10, this.centerY - 72 + 52 + 45 + 5 + 5, 23, 13, 0, 12);
                if (game.getItemStat(slot, 6) != 0) {
                    drawNumber(game.getItemStat(slot, 6), this.centerX + 46 + 15, this.centerY - 72 + 53 + 45 + 5 + 5, 0);
                }
                drawImageRegion(this.frameImage3, this.centerX - 60 + 9 - 20, this.centerY - 72 + 52 + 60 + 5 + 5, 23, 13, 0, 68);
                if (game.getItemStat(slot, 10) != 0) {
                    drawNumber(game.getItemStat(slot, 10), this.centerX - 60 + 9 + 32 - 5, this.centerY - 72 + 53 + 60 + 5 + 5, 0);
                    drawImageRegion(this.cursorImage, this.centerX - 60 + 9 + 32 + 6 - 5, this.centerY - 72 + 53 + 60 + 5 + 5, 9, 8, 38, 2);
                }
                drawImageRegion(this.frameImage3, this.centerX + 18 + 10, this.centerY - 72 + 52 + 60 + 5 + 5, 23, 12, 0, 82);
                if (game.getItemStat(slot, 11) != 0) {
                    drawNumber(game.getItemStat(slot, 11), this.centerX + 46 + 15, this.centerY - 72 + 53 + 60 + 5 + 5, 0);
                    drawImageRegion(this.cursorImage, this.centerX + 46 + 6 + 10, this.centerY - 72 + 53 + 60 + 5 + 5, 9, 8, 38, 2);
                }
            }
            graphics.setColor(0);
            // This uses the same five-times price formula as the list view.
            graphics.drawString("\u51fa\u552e\u4ef7\u683c:" + (GameData.itemData[itemId][12] * 10) / 2 + "\u94b1", this.centerX, this.centerY - 72 + 47 + 47 + 16 + 5 + 5 + 20, Graphics.HCENTER | Graphics.TOP);
            drawImageRegion(this.cursorImage, this.centerX + 21, this.centerY + 118, 10, 10, 15, 11);
            drawNumber(GameData.money, this.centerX + 32, this.centerY + 119, 1);
            drawImageRegion(this.buttonImages2[2], this.centerX - 72, this.centerY + 116, 24, 12, 0, 39);
            drawImageRegion(this.buttonImages2[2], this.centerX - 48, this.centerY + 116, 41, 13, 25, 0);
            return;
        }
    }

    // 图像

    /**
     * Draws the smelting screens, chosen by game.cursor from 0 to 7. Every branch first repaints
     * the world, so each call redraws the full frame.
     */
    void drawSmeltScreen() {
        if (game.cursor == 0) {
            drawWorld();
            drawStatusBar(1);
            
            drawWrappedText("[主角]\n要制造吗？", game.maxAlpha, 10, height - 50 - 10, 0xFFFFFF, 20, 20);
            // These offsets reduce to height - 81. The glyphs below sit 2 px lower, at height -
            // 79.
            drawImageRegion(buttonImages2[0], 0, height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
            drawImageRegion(buttonImages2[0], width - 31, height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
            // The selected button is redrawn over both idle ones from source row 0 instead of 16.
            // cursorRow 0 selects the left button.
            drawImageRegion(buttonImages2[0], game.cursorRow == 0 ? 0 : width - 31, height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 0);
            drawImageRegion(buttonImages2[1], 7, height - 55 - 11 + 4 - 10 - 7, 11, 10, 17, 0);
            drawImageRegion(buttonImages2[1], width - 31 + 10, height - 55 - 11 + 4 - 10 - 7, 11, 10, 17, 10);
            // The height is 10 either way. Only the source y (0 or 10) changes with the selection.
            drawImageRegion(buttonImages2[1], game.cursorRow == 0 ? 7 : width - 31 + 10, height - 55 - 11 + 4 - 10 - 7, 11, (game.cursorRow == 0) ? 10 : 10, 0, (game.cursorRow == 0) ? 0 : 10);
            return;
        }
        if (game.cursor == 1) {
            drawWorld();
            
            drawExpandedMenu(1);
            
            graphics.setColor(0xFFFFFF);
            // Anchor 17 is HCENTER | TOP and anchor 20 is LEFT | TOP, so these strings are centred
            // on x and the detail lines start at x.
            graphics.drawString("冶炼", centerX, centerY - 72 + 4, 17);

            // 画提示
            for (int i = 0; i < 160; i++) {
                // A 1 px wide slice is drawn 160 times to stretch the bar across the panel. Its 49
                // px height plus the 20 px white band below exactly fill the 161x70 border drawn
                // next, which starts one pixel further left and up.
                drawImageRegion(barImages[1], centerX - 60 + 7 + i - 27, centerY - 72 + 32 + 45, 1, 49, 1, 5);
            }
            
            // 画框
            graphics.setColor(0xFFFFFF);
            graphics.fillRect(centerX - 60 + 7 - 27, centerY - 72 + 32 + 45 + 34 + 15, 160, 20);
            graphics.setColor(0x000000);
            graphics.drawRect(centerX - 60 + 6 - 27, centerY - 72 + 32 + 44, 161, 70);
            
            // 画选中框
            graphics.setColor(0xFFAA);
            // cycleLength selects the focus: 0 is the equipment slot, 1 the stone slot, 2 the
            // start slot, each 34 px apart. The third slot's icon is 16 px and drawn 2 px lower,
            // so its highlight is 18x18 and moved down 2.
            if (game.cycleLength == 2) {
                graphics.fillRect(centerX - 60 + 18 - 1 + game.cycleLength * 34, centerY - 40 - 1 + 2, 18, 18);
            } else {
                graphics.fillRect(centerX - 60 + 18 - 1 + game.cycleLength * 34, centerY - 40 - 1, 22, 22);
            }

            // 画槽位与符号
            drawImageRegion(bulletImage, centerX - 60 + 18, centerY - 40, 20, 20, 16, 13);
            drawImageRegion(bulletImage, centerX - 60 + 19 + 22, centerY - 40 + 9, 8, 2, 0, 41);
            drawImageRegion(bulletImage, centerX - 60 + 19 + 25, centerY - 40 + 6, 2, 8, 32, 33);
            
            drawImageRegion(bulletImage, centerX - 60 + 18 + 34, centerY - 40, 20, 20, 16, 13);
            drawImageRegion(bulletImage, centerX - 60 + 52 + 23, centerY - 40 + 7, 8, 2, 0, 41);
            drawImageRegion(bulletImage, centerX - 60 + 52 + 23, centerY - 40 + 11, 8, 2, 0, 41);
            
            drawImageRegion(bulletImage, centerX - 60 + 18 + 34 + 34, centerY - 40 + 2, 16, 16, 0, 13);
            
            // 画物品
            for (int i = 0; i < 2; i++) {
                // 111 is treated as an empty slot here and in itemTable field 2, and such slots
                // are skipped.
                if (game.colorCodes[i] != 111) {
                    byte j = GameData.inventory[game.colorCodes[i]][0];
                    // Field 13 packs the icon sheet in the hundreds and the cell in the rest. 112
                    // gives sheet 1, cell 12. For items 9 to 38 that is row 12 / 7 = 1 and column
                    // 12 % 7 = 5, read at (85, 17) because cells are 17 px apart and hold 16 px
                    // icons.
                    int p1 = GameData.itemData[j][13] / 100;
                    int p4 = GameData.itemData[j][13] % 100;
                    // Only items 9 to 38 use multi-row sheets of 7 columns. Every other item reads
                    // from the top row.
                    if (j >= 9 && j <= 38) {
                        int ccc = p4 / 7;
                        p4 %= 7;
                        drawImageRegion(itemIcons[p1], centerX - 60 + 18 + 2 + 34 * i, centerY - 40 + 2, 16, 16, 17 * p4, 17 * ccc);
                    } else {
                        drawImageRegion(itemIcons[p1], centerX - 60 + 18 + 2 + 34 * i, centerY - 40 + 2, 16, 16, 17 * p4, 0);
                    }
                }
            }
            
            graphics.setColor(0x000000);
            
            if (game.cycleLength == 0) {
                graphics.drawString("请按确认键", centerX, centerY - 72 + 32 + 47, 17);
                graphics.drawString("选择", centerX, centerY - 72 + 32 + 47 + 20, 17);
                graphics.drawString("装备!", centerX, centerY - 72 + 32 + 47 + 40, 17);
                graphics.drawImage(okButtonImage, centerX - 72, centerY + 116, 0);
                
            }
            else if (game.cycleLength == 1) {
                graphics.drawString("请按确认键", centerX, centerY - 72 + 32 + 47, 17);
                graphics.drawString("选择", centerX, centerY - 72 + 32 + 47 + 20, 17);
                graphics.drawString("冶炼石!", centerX, centerY - 72 + 32 + 47 + 40, 17);
                graphics.drawImage(okButtonImage, centerX - 72, centerY + 116, 0);
            }
            else if (game.cycleLength == 2) {
                graphics.drawString("按确认键", centerX, centerY - 72 + 32 + 47, 17);
                graphics.drawString("开始", centerX, centerY - 72 + 32 + 47 + 20, 17);
                graphics.drawString("冶炼", centerX, centerY - 72 + 32 + 47 + 40, 17);

                // The cost is (level + 1) * 300, so +2 costs 900. An item with no level (111)
                // costs 300, the same as +0.
                int tmp = 0;
                if (GameData.inventory[game.colorCodes[0]][2] == 111) {
                    tmp = 300;
                } else {
                    tmp = (GameData.inventory[game.colorCodes[0]][2] + 1) * 300;
                }
            
                graphics.setColor(0xFFFFFF);
                graphics.drawString(new StringBuffer().append("冶炼费用:").append(tmp).append("钱").toString(),
                                    centerX,
                                    centerY - 72 + 32 + 28 + 20 + 10 + 60,
                                    17);
                
                drawImageRegion(buttonImages2[2], centerX - 72, centerY + 116, 25, 12, 0, 26);
                drawImageRegion(buttonImages2[2], centerX - 48, centerY + 116, 41, 13, 25, 0);
            }
            
            drawImageRegion(cursorImage, centerX + 21, centerY + 118, 10, 10, 15, 11);
            drawNumber(GameData.money, centerX + 32, centerY + 119, 1);
            return;
        }
        if (game.cursor == 2) {
            drawWorld();
            
            drawExpandedMenu(1);
            
            graphics.setColor(0xFFFFFF);
            graphics.drawString(game.cycleLength == 0 ? "装备选择" : "选择冶炼石", centerX, centerY - 72 + 4, 17);
            
            //画提示
            for (int i = 0; i < 160; i++) {
                // As on the slot screen, the 34 px stretched bar plus the 20 px band fill the 55
                // px border below.
                drawImageRegion(barImages[1], centerX - 60 + 7 + i - 27, centerY - 72 + 47 + 45, 1, 34, 1, 20);
            }
            
            graphics.setColor(0xFFFFFF);
            graphics.fillRect(centerX - 60 + 7 - 27, centerY - 72 + 47 + 45 + 34, 160, 20);
            
            graphics.setColor(0x000000);
            graphics.drawRect(centerX - 60 + 6 - 27, centerY - 72 + 47 + 44, 161, 55);
            graphics.setColor(0x49AA);
            graphics.drawLine(centerX - 60 + 7 + 4 - 22,
                              centerY - 72 + 47 + 61 + 10,
                              centerX - 60 + 7 + 4 + 98 + 22,
                              centerY - 72 + 47 + 61 + 10);

            // v is the 0-based index of the last row of 7, and v2 is the count in that row, where
            // 0 means the row is full. 16 items give v = 2, v2 = 2. 14 items give v = 1, v2 = 0.
            int v = (game.itemCount - 1) / 7;
            
            int v2 = game.itemCount % 7;
            
            if (game.itemCount != 0) {
                // 画物品
                for (int i = 0; i < 3; i++) {
                    // Three rows are shown from pageIndex on. The row equal to v - pageIndex is
                    // the list's last row, so it draws only v2 icons (7 when v2 is 0), and the
                    // break below stops after it.
                    for (int j = 0; j < ((i == v - game.pageIndex) ? (v2 == 0 ? 7 : v2) : 7); j++) {                                
                        // The table index is baseIndex - 1 + (pageIndex + i) * 7 + j. baseIndex is
                        // counted from 1.
                        byte c = GameData.inventory[game.baseIndex - 1 + game.pageIndex * 7 + i * 7 + j][0];
                        if (c != 111) {
                            
                            int p1 = GameData.itemData[c][13] / 100;
                            int p4 = GameData.itemData[c][13] % 100;
    
                            byte cc = GameData.inventory[game.baseIndex - 1 + game.pageIndex * 7 + i * 7 + j][1];
                            
                            int ccc = 0;
                            // In this grid the multi-row layout is chosen by sheet 1, not by item
                            // id as on the slot screen.
                            if(p1 == 1) {
                                ccc = p4 / 7;
                                p4 = p4 % 7;
                            }
                            drawImageRegion(itemIcons[p1], centerX - 50 + 18 * j - 18, centerY - 41 + i * 18, 16, 16, 17 * p4, 17 * ccc);
                        }

                    }
                    if (i == v - game.pageIndex) {
                        break;
                    }
                }

                // The multiply by 7 makes cursorCol the grid row and cursorRow the column within
                // it. The x offsets in the cursor corners below follow the same split.
                int tmp = game.baseIndex - 1 + game.pageIndex * 7 + game.cursorCol * 7 + game.cursorRow;
                
                // A cursor past the last item is pulled back to the last item, and cursorRow is
                // set to v2 - 1. This writes into game state during painting.
                if (tmp - (game.baseIndex - 1) > game.itemCount - 1) {
                    tmp = game.itemCount - 1 + (game.baseIndex - 1);
                    game.cursorRow = v2 - 1;
                }
                
                byte t = GameData.inventory[tmp][0];
                graphics.setColor(0xFF);
                // cycleLength 0 lists equipment with its level. Otherwise it lists stones with
                // their count from field 1.
                if (game.cycleLength == 0) {
                    if (GameData.inventory[tmp][2] != 111) {
                        graphics.drawString(new StringBuffer().append(game.lookupItemText(t)).append("(+").append(GameData.inventory[tmp][2]).append(")").toString(), centerX - 45 - 15, centerY - 72 + 47 + 47 + 5, 20);
                    } else {
                        graphics.drawString(game.lookupItemText(t), centerX - 45 - 15, centerY - 72 + 47 + 47 + 5, 20);
                    }
                    // The label and number are drawn only when field 14 is nonzero. The success
                    // screen follows the same rule.
                    if (GameData.itemData[t][14] != 0) {
                        drawImageRegion(cursorImage, centerX + 20 + 15, centerY - 72 + 47 + 47 + 5 + 5 + 3, 22, 10, 0, 0);
                        drawNumber(GameData.itemData[t][14], centerX + 20 + 19 + 15 + 10, centerY - 72 + 47 + 47 + 5 + 5 + 3, 0);                        
                    }
                } else {
                    graphics.drawString(new StringBuffer().append(game.lookupItemText(t)).append("x").append(GameData.inventory[tmp][1]).toString(), centerX, centerY - 72 + 47 + 47 + 5, 17);
                }

                graphics.setColor(0);
                
                graphics.drawString("详细情报:0键", centerX, centerY - 72 + 47 + 47 + 16 + 15, 17);                
            }
            
            drawImageRegion(cursorImage, centerX - 50 - 2 + 18 * game.cursorRow - 18, centerY - 41 - 2 + 18 * game.cursorCol, 6, 6, 16, 21);
            drawImageRegion(cursorImage, centerX - 50 - 2 + 14 + 18 * game.cursorRow - 18, centerY - 41 - 2 + 18 * game.cursorCol, 6, 6, 22, 21);
            drawImageRegion(cursorImage, centerX - 50 - 2 + 18 * game.cursorRow - 18, centerY - 41 - 2 + 14 + 18 * game.cursorCol, 6, 6, 16, 27);
            drawImageRegion(cursorImage, centerX - 50 - 2 + 14 + 18 * game.cursorRow - 18, centerY - 41 - 2 + 14 + 18 * game.cursorCol, 6, 6, 22, 27);

            // More than 21 items means more than the three visible rows of 7, so the scroll bar is
            // needed.
            if (game.itemCount > 21) {
                // 画物品滚条
                graphics.setColor(0xCED8FF);
                graphics.fillRect(centerX - 50 + 97 - 1 + 27, centerY - 55 + 9 - 1, 7, 62);
                drawImageRegion(cursorImage, centerX - 50 + 97 + 27, centerY - 55 + 9, 5, 3, 28, 21);
                drawImageRegion(cursorImage, centerX - 50 + 97 + 27, centerY - 55 + 9 + 34 + 23, 5, 3, 33, 21);
                
                graphics.setColor(0x215A);
                
                graphics.fillRect(centerX - 50 + 97 + 27, centerY - 55 + 9 + 4, 5, 52);
                graphics.setColor(0xCED8FF);
                // Thumb height is 40 - (v - 3) * 10 and each page moves it (50 - height) / (v - 2)
                // pixels. For example, 29 items give v = 4, a 30 px thumb and a 10 px step, so
                // pages 0 to 2 sit at 0, 10 and 20. v is at least 3 here, so v - 2 is never zero.
                graphics.fillRect(centerX - 50 + 97 + 1 + 27, centerY - 55 + 9 + 4 + 1 + game.pageIndex * ((50 - (40 - (v - 3) * 10)) / (v - 2)), 3, 40 - (v - 3) * 10);
            }
            graphics.drawImage(okButtonImage, centerX - 72, centerY + 116, 0);
            return;
        }
        if (game.cursor == 3) {
            
            drawWorld();
            drawExpandedMenu(1);
            graphics.setColor(0xFFFFFF);
            graphics.drawString("冶炼", centerX, centerY - 72 + 4, 17);
            
            drawFramedBox(150, 130, 15);
            
            graphics.drawString("没有要", centerX, centerY - 50 + 13 + 20, 17);
            graphics.drawString("冶炼的物品", centerX, centerY - 50 + 13 + 40, 17);
            graphics.drawImage(okButtonImage, centerX - 60, centerY + 65, 0);
            return;
        }
        if (game.cursor == 4) {
            
            drawWorld();
            drawExpandedMenu(1);
            graphics.setColor(0xFFFFFF);
            graphics.drawString("冶炼", centerX, centerY - 72 + 4, 17);
            drawFramedBox(150, 130, 15);
            graphics.setColor(0xFFFFFF);
            graphics.drawString("冶炼中...", centerX, centerY - 10, 17);
            
            return;
        }
        if (game.cursor == 5) {
            
            drawWorld();
            drawExpandedMenu(1);
            graphics.setColor(0xFFFFFF);
            graphics.drawString("冶炼", centerX, centerY - 72 + 4, 17);
            drawFramedBox(150, 130, 15);
            graphics.drawString("金钱不足", centerX, centerY - 50 + 13 + 5, 17);
            graphics.drawString("不能", centerX, centerY - 50 + 13 + 25, 17);
            graphics.drawString("冶炼", centerX, centerY - 50 + 13 + 45, 17);
            graphics.drawImage(okButtonImage, centerX - 70, centerY + 65, 0);
            return;
        }
        if (game.cursor == 6) {
            drawWorld();
            drawExpandedMenu(1);
            graphics.setColor(0xFFFFFF);
            graphics.drawString("冶炼成功", centerX, centerY - 72 + 4, 17);
            // The 57 px bar plus the 40 px band fill the 98 px border below.
            for (int i = 0; i < 160; i++) {
                drawImageRegion(barImages[1], centerX - 60 + 5 + i - 25, centerY - 72 + 48 + 10, 1, 57, 1, 0);
            }
            
            graphics.setColor(0xFFFFFF);
            graphics.fillRect(centerX - 60 + 5 - 25, centerY - 72 + 48 + 57 + 10, 160, 40);
            
            graphics.setColor(0x000000);
            graphics.drawRect(centerX - 60 + 4 - 25, centerY - 72 + 47 + 10, 161, 98);
            
            // colorCodes[2] is the table index of the item shown as the result.
            byte by = GameData.inventory[game.colorCodes[2]][0];
            
            int p1 = GameData.itemData[by][13] / 100;
            int pp4 = GameData.itemData[by][13] % 100;
                
            int aa = 0;
            if(p1 == 1) {
            	aa = pp4 / 7;
            	pp4 = pp4 % 7;
            }
            drawImageRegion(itemIcons[p1], centerX - 70, centerY - 72 + 48 - 24 + 5, 16, 16, 17 * pp4, 17 * aa);
            
            if (GameData.itemData[by][14] != 0) {
                drawImageRegion(cursorImage, centerX - 70 - 5, centerY - 72 + 48 - 24 + 15 + 5, 22, 10, 0, 0);
                drawNumber(GameData.itemData[by][14], centerX - 70 - 5 + 19 + 10, centerY - 72 + 48 - 24 + 15 + 5, 0);                
            }
            
            graphics.setColor(0xFFFFFF);
            
            if (GameData.inventory[game.colorCodes[2]][2] != 111) {
                graphics.drawString(new StringBuffer().append(game.lookupItemText(by)).append("(+").append(GameData.inventory[game.colorCodes[2]][2]).append(")").toString(), centerX - 50, centerY - 72 + 48 - 21 + 5, 20);
            } else {
                graphics.drawString(game.lookupItemText(by), centerX - 50, centerY - 72 + 48 - 21 + 5, 20);
            }
            
            drawImageRegion(frameImage3, centerX - 60 + 9 - 20, centerY - 72 + 52 + 10 + 5, 37, 13, 28, 54);
            
            // Stats 0 and 1 are drawn as a pair with a separator between them, and only when stat
            // 0 is nonzero. Stats 2 and 3 follow the same pattern below.
            if (game.getItemStat(game.colorCodes[2], 0) != 0) {
                drawNumber(game.getItemStat(game.colorCodes[2], 0), centerX - 60 + 9 + 36 - 5, centerY - 72 + 53 +  10 + 5, 0);    
                
                drawImageRegion(cursorImage, centerX - 60 + 9 + 36 + 6 - 5, centerY - 72 + 55 + 10 + 5, 8, 5, 8, 24);
                
                drawNumber(game.getItemStat(game.colorCodes[2], 1), centerX - 60 + 9 + 36 + 19 - 5, centerY - 72 + 53 +  10 + 5, 0);
            }
            
            drawImageRegion(frameImage3, centerX + 18 + 10, centerY - 72 + 52 + 10 + 5, 26, 11, 28, 0);
            
            if (game.getItemStat(game.colorCodes[2], 7) != 0) {
                drawNumber(game.getItemStat(game.colorCodes[2], 7), centerX + 46 + 10, centerY - 72 + 53 +  10 + 5, 0);        
            }
    
            drawImageRegion(frameImage3, centerX - 60 + 9 - 20, centerY - 72 + 52 + 15 + 10 + 5, 48, 13, 0, 26);
            
            if (game.getItemStat(game.colorCodes[2], 2) != 0) {
                drawNumber(game.getItemStat(game.colorCodes[2], 2), centerX - 60 + 9 + 36 - 5, centerY - 72 + 53 + 15 + 10 + 5, 0);
    
                drawImageRegion(cursorImage, centerX - 60 + 9 + 36 + 6 - 5, centerY - 72 + 55 + 15 + 10 + 5, 8, 5, 8, 24);
                
                drawNumber(game.getItemStat(game.colorCodes[2], 3), centerX - 60 + 9 + 36 + 19 - 5, centerY - 72 + 53 + 15 + 10 + 5, 0);
            }
            
            drawImageRegion(frameImage3, centerX + 18 + 10, centerY - 72 + 52 + 15 + 10 + 5, 25, 12, 29, 12);
        
            if (game.getItemStat(game.colorCodes[2], 8) != 0) {
                drawNumber(game.getItemStat(game.colorCodes[2], 8), centerX + 46 + 10, centerY - 72 + 53 +15 + 10 + 5, 0);    
            }
    
            drawImageRegion(frameImage3, centerX - 60 + 9 - 20, centerY - 72 + 52 + 30 + 10 + 5, 48, 13, 0, 40);
            
            if (game.getItemStat(game.colorCodes[2], 4) != 0) {
                drawNumber(game.getItemStat(game.colorCodes[2], 4), centerX - 60 + 9 + 36 - 5, centerY - 72 + 53 + 30  + 10 + 5, 0);                
                drawImageRegion(cursorImage, centerX - 60 + 9 + 36 + 6 - 5, centerY - 72 + 53 + 30 + 10 + 5, 9, 8, 38, 2);
            }
            
            drawImageRegion(frameImage3, centerX + 18 + 10, centerY - 72 + 52 + 30 + 10 + 5, 23, 11, 0, 0);
            
            if (game.getItemStat(game.colorCodes[2], 5) != 0) {
                drawNumber(game.getItemStat(game.colorCodes[2], 5), centerX + 46 + 10, centerY - 72 + 53 + 30 + 10 + 5, 0);            
            }
    
            drawImageRegion(frameImage3, centerX - 60 + 9 - 20, centerY - 72 + 52 + 45 + 10 + 5, 24, 14, 29, 67);
            
            if (game.getItemStat(game.colorCodes[2], 9) != 0) {
                drawNumber(game.getItemStat(game.colorCodes[2], 9), centerX - 60 + 9 + 32 - 10, centerY - 72 + 53 + 45 + 10 + 5, 0);
                drawImageRegion(cursorImage, centerX - 60 + 9 + 32 + 6 - 10, centerY - 72 + 53 + 45 + 10 + 5, 9, 8, 38, 2);
            }         
            
            drawImageRegion(frameImage3, centerX + 18 + 10, centerY - 72 + 52 + 45 + 10 + 5, 23, 13, 0, 12);
            
            if (game.getItemStat(game.colorCodes[2], 6) != 0) {
                drawNumber(game.getItemStat(game.colorCodes[2], 6), centerX + 46 + 10, centerY - 72 + 53 + 45 + 10 + 5, 0);          
            }
    
            drawImageRegion(frameImage3, centerX - 60 + 9 - 20, centerY - 72 + 52 + 60  + 10 + 5, 23, 13, 0, 68);
            
            if (game.getItemStat(game.colorCodes[2], 10) != 0) {
                drawNumber(game.getItemStat(game.colorCodes[2], 10), centerX - 60 + 9 + 32 - 10, centerY - 72 + 53 + 60 + 10 + 5, 0);            
                drawImageRegion(cursorImage, centerX - 60 + 9 + 32 + 6 - 10, centerY - 72 + 53 + 60 + 10 + 5, 9, 8, 38, 2);
            }
            drawImageRegion(frameImage3, centerX - 1 + 10 + 20, centerY - 72 + 52 + 60 + 10 + 5, 23, 12, 0, 82);
    
            if (game.getItemStat(game.colorCodes[2], 11) != 0) {
                drawNumber(game.getItemStat(game.colorCodes[2], 11), centerX + 38 + 10 + 10, centerY - 72 + 53 + 60 + 10 + 5, 0);                
                drawImageRegion(cursorImage, centerX + 38 + 6 + 10 + 10, centerY - 72 + 53 + 60 + 10 + 5, 9, 8, 38, 2);
            }        
            
            graphics.drawImage(okButtonImage, centerX - 72, centerY + 116, 0);
        } else {
            if (game.cursor == 7) {
                drawWorld();
                drawExpandedMenu(1);
                graphics.setColor(0xFFFFFF);
                graphics.drawString("冶炼失败", centerX, centerY - 72 + 4, 17);
                // elapsed 0 draws a full disc, 1 to 3 show mon_eff frames 6 to 8, and 4 or more
                // show the slot icon with the item-destroyed text.
                if (game.elapsed < 4) {
                    if (game.elapsed == 0) {
                        graphics.setColor(0xFAFAF6);
                        // An arc angle of 360 fills the whole 48 px circle. The start angle has no
                        // effect.
                        graphics.fillArc(centerX - 24, centerY - 20, 48, 48, 360, 360);
                    } else {
                        // The image is requested through the loader on every paint while elapsed
                        // is 1 to 3.
                        graphics.drawImage(game.imageLoader.loadPackedImage("/image/monster/mon_eff", 5 + game.elapsed), centerX, centerY - 20, 17);
                    }
                } else {
                    drawImageRegion(bulletImage, centerX - 10, centerY - 30, 20, 20, 16, 13);
                    
                    graphics.drawString("物品销毁！", centerX, centerY - 44 + 50, 17);
                }
                
                graphics.drawImage(okButtonImage, centerX - 72, centerY + 116, 0);
                
            }
            // cursor values above 7 return without drawing anything.
            return;
        }        
    }
    
    /**
     * Yes/no prompt over the world. The text depends on cursor and event flags, and the button bar
     * is always drawn.
     */
    void drawConfirm() {
        drawWorld();
        drawStatusBar(1);
        if (game.cursor == 2) {
            drawWrappedText("把铁剑交给警卫兵吗？", game.maxAlpha, 10, height - 50 - 10, 0xFFFFFF, 20, 20);
        }
        else if (game.cursor == 3) {
            // Flag 11 values 1 to 3 choose the amount. Any other value leaves the prompt empty,
            // but the buttons still show.
            if (GameData.flags[11] == 1 ) {
                drawWrappedText("接收2000金币吗？", game.maxAlpha, 10, height - 50 - 10, 0xFFFFFF, 20, 20);
            }
            else if (GameData.flags[11] == 2) {
                drawWrappedText("接收5000金币吗？", game.maxAlpha, 10, height - 50 - 10, 0xFFFFFF, 20, 20);
            } else if (GameData.flags[11] == 3){
                drawWrappedText("接收10000金币吗？", game.maxAlpha, 10, height - 50 - 10, 0xFFFFFF, 20, 20);
            }
        } else if (game.cursor == 20) {
            // Flag 20 at 0 offers to switch into the mode. Any other value offers to leave it.
            if (GameData.flags[20] == 0) {
                drawWrappedText("变更为大魔王模式吗？", game.maxAlpha, 10, height - 50 - 10, 0xFFFFFF, 20, 20);
            } else {
                drawWrappedText("解除大魔王模式吗？", game.maxAlpha, 10, height - 50 - 10, 0xFFFFFF, 20, 20);
            }
        }
        
        // This is the same yes/no button bar as drawSmeltScreen draws for cursor 0, so layout changes must
        // be made in both.
        drawImageRegion(buttonImages2[0], 0, height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
        drawImageRegion(buttonImages2[0], width - 31, height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
        drawImageRegion(buttonImages2[0], game.cursorRow == 0 ? 0 : width - 31, height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 0);
        drawImageRegion(buttonImages2[1], 7, height - 55 - 11 + 4 - 10 - 7, 11, 10, 17, 0);
        drawImageRegion(buttonImages2[1], width - 31 + 10, height - 55 -11 + 4 - 10 - 7, 11, 10, 17, 10);
        drawImageRegion(buttonImages2[1], game.cursorRow == 0 ? 7 : width - 31 + 10, height - 55 - 11 + 4 - 10 - 7, 11, (game.cursorRow == 0) ? 10 : 10, 0, (game.cursorRow == 0) ? 0 : 10);
    }   

    /*
     * 绘制场景：地图、头像、状态栏等
     */

    Image bubbleImage;

    /**
     * Yes/no prompt over the map. Both buttons sit at height - 81 (55 + 11 - 2 + 10 + 7), the left
     * one at x = 0 and the right one at width - 31; their glyphs sit 2 px lower.
     */
    void drawAskFight() {
        drawWorld();
        drawStatusBar(1);
        drawWrappedText("[裁判]\n要和江湖的高手打吗？",
                game.maxAlpha, 10, height - 50 - 10, 0xffffff, 20, 20);
        drawImageRegion(buttonImages2[0], 0,
                height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
        // Both buttons are drawn plain first and the one at cursorRow (0 = left, otherwise
        // right) is drawn again on top; reversing this order would hide the highlight.
        drawImageRegion(buttonImages2[0], width - 31,
                height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);

        //高亮当前选项
        drawImageRegion(buttonImages2[0], game.cursorRow == 0 ? 0 : width - 31,
                height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 0);
        drawImageRegion(buttonImages2[1], 7, height - 55 - 11 + 4 - 10 - 7,
                11, 10, 17, 0);
        drawImageRegion(buttonImages2[1], width - 31 + 10,
                height - 55 - 11 + 4 - 10 - 7, 11, 10, 17, 10);

        //高亮当前选项
        drawImageRegion(buttonImages2[1], game.cursorRow == 0 ? 7 : width - 31 + 10,
                height - 55 - 11 + 4 - 10 - 7, 11, game.cursorRow == 0 ? 10 : 10, 0, game.cursorRow == 0 ? 0 : 10);
    }

    /**
     * 移动 选择目的地的 对话框
     */
    void drawTravelDialog() {
        // Same yes/no layout as drawAskFight; only the question changes, chosen by cursor 11
        // and by whether the current field is 9.
        drawWorld();
        drawStatusBar(1);
        if (game.cursor == 11) {
            if (GameData.mapId == 9) {
                drawWrappedText("去泥链镇吗？", game.maxAlpha, 10, height - 50 - 10, 0xffffff, 20, 20);
            } else {
                drawWrappedText("去瓦尼亚村吗？", game.maxAlpha, 10, height - 50 - 10, 0xffffff, 20, 20);
            }
        } else {
            if (GameData.mapId == 9) {
                drawWrappedText("去瓦尼亚岛吗？", game.maxAlpha, 10, height - 50 - 10, 0xffffff, 20, 20);
            } else {
                drawWrappedText("去瓦尼亚村吗？", game.maxAlpha, 10, height - 50 - 10, 0xffffff, 20, 20);
            }
        }

        drawImageRegion(buttonImages2[0], 0, height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
        drawImageRegion(buttonImages2[0], width - 31, height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 16);
        drawImageRegion(buttonImages2[0], game.cursorRow == 0 ? 0 : width - 31,
                height - 55 - 11 + 2 - 10 - 7, 31, 16, 0, 0);
        drawImageRegion(buttonImages2[1], 7, height - 55 - 11 + 4 - 10 - 7, 11, 10, 17, 0);
        drawImageRegion(buttonImages2[1], width - 31 + 10, height - 55 - 11 + 4 - 10 - 7, 11, 10, 17, 10);
        drawImageRegion(buttonImages2[1], game.cursorRow == 0 ? 7 : width - 31 + 10,
                height - 55 - 11 + 4 - 10 - 7, 11, game.cursorRow == 0 ? 10 : 10, 0, game.cursorRow == 0 ? 0 : 10);
    }

    void drawMap() {
        // cursorRow 1 draws the scrolling map; any other value shows the confirm box instead.
        // The map is painted in three full passes so the upper layer always lies over icons and
        // the hero.
        if (game.cursorRow == 1) {
            int i2, j3;
            //绘制底层
            for (i2 = 0; i2 < game.viewRowCount; i2++)
            {
                for (j3 = 0; j3 < game.viewColCount; j3++)
                {
                    if (game.groundLayer[i2 + GameData.mapRowOffset][j3 + GameData.mapColOffset] != 0) {
                        // A cell value of 0 means empty; any other value indexes its layer array
                        // directly. Cells are 16 px and centered (anchor 3), and moveX and
                        // moveY shift the view in 8 px half-steps; cellWidth 5 and j3 0 put
                        // the first column at centerX - 80.
                        graphics.drawImage(layerImages[0][game.groundLayer[i2 + GameData.mapRowOffset][j3 + GameData.mapColOffset]], centerX - 16 * game.cellWidth + 16 * j3 + game.moveX * 8,
                                centerY - 16 * game.cellHeight + 16 * i2 + game.moveY * 8, 3);
                    }
                    if (game.blockLayer[i2 + GameData.mapRowOffset][j3 + GameData.mapColOffset] != 0) {
                        graphics.drawImage(layerImages[1][game.blockLayer[i2 + GameData.mapRowOffset][j3 + GameData.mapColOffset]], centerX - 16 * game.cellWidth + 16 * j3 + game.moveX * 8,
                                centerY - 16 * game.cellHeight + 16 * i2 + game.moveY * 8, 3);
                    }
                }
            }

            //绘制图标
            for (i2 = 0; i2 < game.viewRowCount; i2++) {
                for (j3 = 0; j3 < game.viewColCount; j3++) {
                    //绘制地图Tile
                    if ((game.tileMap[i2 + GameData.mapRowOffset][j3 + GameData.mapColOffset] > 0) && (game.tileMap[i2 + GameData.mapRowOffset][j3 + GameData.mapColOffset] <= 50)) {
                        // Only tile values 1 to 50 are drawn as icons here; larger values carry
                        // other meanings, as the minimap shows. Icons are bottom-centered (32 | 1)
                        // 3 px below the cell center.
                        graphics.drawImage(iconImages[game.tileMap[i2 + GameData.mapRowOffset][j3 + GameData.mapColOffset]],
                                centerX - 16 * game.cellWidth + 16 * j3 + game.moveX * 8,
                                centerY + 3 - 16 * game.cellHeight + 16 * i2 + game.moveY * 8, 32 | 1);
                    }

                    //绘制角色
                    if (i2 + GameData.mapRowOffset == GameData.heroRow && j3 + GameData.mapColOffset == GameData.heroCol) {
                        // Icons and the hero share one pass, so the hero covers icons of rows
                        // above it and is covered by icons of rows below it. elapsed 0 or 1 shows
                        // the plain actor; 2, 3 and 4 show the arrow frames raised by 0, 10 and 32
                        // px.
                        if (game.elapsed != 0 && game.elapsed != 1) {
                            if (game.elapsed == 2)
                            {
                                // Drawing this frame also clears tileMap[3][10], so the map
                                // changes as a side effect of rendering, on every redraw while
                                // elapsed is 2.
                                game.tileMap[3][10] = 0;
                                graphics.drawImage(arrowIcons[0], centerX + GameData.actorOffsetX * 8, centerY + 5 + GameData.actorOffsetY * 8, 32 | 1);
                            } else if (game.elapsed == 3)
                            {
                                graphics.drawImage(arrowIcons[1], centerX + GameData.actorOffsetX * 8, centerY + 5 + GameData.actorOffsetY * 8 - 10, 32 | 1);
                            } else if (game.elapsed == 4)
                            {
                                graphics.drawImage(arrowIcons[2], centerX + GameData.actorOffsetX * 8, centerY + 5 + GameData.actorOffsetY * 8 - 32, 32 | 1);
                            }
                        } else {
                            graphics.drawImage(actorImages[0], centerX + GameData.actorOffsetX * 8, centerY + 5 + GameData.actorOffsetY * 8, 32 | 1);

                            // tick2(15) runs on every redraw for as long as elapsed stays 0.
                            if (game.elapsed == 0)
                            {
                                game.tick2(15);
                            }
                        }
                    }
                }
            }

            //绘制上层
            for (i2 = 0; i2 < game.viewRowCount; i2++) {
                for (j3 = 0; j3 < game.viewColCount; j3++) {
                    if (game.overlayLayer[i2 + GameData.mapRowOffset][j3 + GameData.mapColOffset] != 0) {
                        graphics.drawImage(layerImages[2][game.overlayLayer[i2 + GameData.mapRowOffset][j3 + GameData.mapColOffset]],
                                centerX - 16 * game.cellWidth + 16 * j3 + game.moveX * 8,
                                centerY - 16 * game.cellHeight + 16 * i2 + game.moveY * 8, 3);
                    }
                }
            }
        } else {
            drawWorld();
            drawFramedBox(120, 105, 5);
            graphics.setColor(0xffffff);
            graphics.drawString("移动到最后", centerX, centerY - 50 + 13, 17);
            graphics.drawString("访问的村庄", centerX, centerY - 50 + 13 + 15, 17);
            graphics.drawString("要使用吗？", centerX, centerY - 50 + 13 + 30, 17);
            graphics.drawImage(okButtonImage, centerX - 50, centerY + 40, 0);
        }
    }

    void drawSelectionPanel() {
        int i1;
        graphics.setColor(0);
        graphics.fillRect(0, 0, width, height);
        // Each bordered strip is seven 18 px segments from centerX - 76, 126 px in all, ending
        // where the right edge at centerX - 58 + 108 = centerX + 50 is drawn; its top and bottom
        // lines are 20 px apart and the side pieces are 18 + 3 = 21 px tall.
        drawImageRegion(frameImage, centerX - 58, centerY - 10 + 6, 12, 12, 10, 0);
        drawImageRegion(frameImage, centerX + 58 - 12, centerY - 10 + 6, 12, 12, 10, 0);
        for (i1 = 0; i1 < 7; i1++) {
            drawImageRegion(barImages[0], centerX - 58 + 18 * i1 - 18, centerY - 10 + 28 + 6, 18, 1, 4, 20);
            drawImageRegion(barImages[0], centerX - 58 + 18 * i1 - 18, centerY - 10 + 28 + 6 + 17 + 3, 18, 1, 4, 20);
        }
        drawImageRegion(barImages[0], centerX - 58 - 18, centerY - 10 + 28 + 6, 1, 18, 34, 0);
        drawImageRegion(barImages[0], centerX - 58 + 90 + 18, centerY - 10 + 28 + 6, 1, 18, 34, 0);
        drawImageRegion(barImages[0], centerX - 58 - 18, centerY - 10 + 28 + 6 + 18, 1, 3, 34, 0);
        drawImageRegion(barImages[0], centerX - 58 + 90 + 18, centerY - 10 + 28 + 6 + 18, 1, 3, 34, 0);
        drawImageRegion(frameImage, centerX - 58 + 9, centerY - 10 + 6 + 6 + 13, 5, 10, 0, 0);
        graphics.setColor(0xffffff);
        graphics.drawString(game.lookupFieldText(game.lastKey), centerX - 58 + 36 + 9, centerY - 10 + 30 + 6, 17);
        for (i1 = 0; i1 < 7; i1++) {
            drawImageRegion(barImages[0], centerX - 58 + 25 + 18 * i1 - 18, centerY - 10 - 28, 18, 1, 4, 20);
            drawImageRegion(barImages[0], centerX - 58 + 25 + 18 * i1 - 18, centerY - 10 - 28 + 17 + 3, 18, 1, 4, 20);
        }
        drawImageRegion(barImages[0], centerX - 58 + 25 - 18, centerY - 10 - 28, 1, 18, 34, 0);
        drawImageRegion(barImages[0], centerX - 58 + 25 + 90 + 18, centerY - 10 - 28, 1, 18, 34, 0);
        drawImageRegion(barImages[0], centerX - 58 + 25 - 18, centerY - 10 - 28 + 18, 1, 3, 34, 0);
        drawImageRegion(barImages[0], centerX - 58 + 25 + 90 + 18, centerY - 10 - 28 + 18, 1, 3, 34, 0);
        drawImageRegion(frameImage, centerX + 58 - 15, centerY - 10 + 6 - 17, 5, 10, 5, 0);
        graphics.setColor(0xffffff);
        // 99 means there is no second entry, so that strip stays empty.
        if (game.delay2 != 99) {
            graphics.drawString(game.lookupFieldText(game.delay2), centerX - 58 + 25 + 36 + 9, centerY - 10 - 26, 17);
        }
        // The frame counter advances on every redraw and wraps from 4 back to 0, so the walk speed
        // follows the redraw rate.
        game.animFrame++;
        if (game.animFrame == 4) {
            game.animFrame = 0;
        }

        // Frames 0 and 2 use actor image 9, frame 1 image 10 and frame 3 image 11, giving a
        // 9-10-9-11 step cycle.
        i1 = 0;
        if (game.animFrame == 1) {
            i1 = 1;
        } else if (game.animFrame == 3) {
            i1 = 2;
        }
        // The walker moves 7 px per step of elapsed while the bar below grows 6 px per step,
        // starting 12 px right of the same origin.
        graphics.drawImage(actorImages[9 + i1], centerX - 58 + game.elapsed * 7, centerY - 10 + 5, 32 | 1);
        graphics.setColor(18943);
        // Six 1 px lines of different colors, one row apart, form a gradient bar 6 px tall.
        graphics.drawLine(centerX - 58 + 12, centerY - 10 + 6 + 3, centerX - 58 + 12 + game.elapsed * 6, centerY - 10 + 6 + 3);
        graphics.setColor(16777215);
        graphics.drawLine(centerX - 58 + 12, centerY - 10 + 6 + 3 + 1, centerX - 58 + 12 + game.elapsed * 6, centerY - 10 + 6 + 3 + 1);
        graphics.setColor(11132159);
        graphics.drawLine(centerX - 58 + 12, centerY - 10 + 6 + 3 + 2, centerX - 58 + 12 + game.elapsed * 6, centerY - 10 + 6 + 3 + 2);
        graphics.setColor(3503871);
        graphics.drawLine(centerX - 58 + 12, centerY - 10 + 6 + 3 + 3, centerX - 58 + 12 + game.elapsed * 6, centerY - 10 + 6 + 3 + 3);
        graphics.setColor(5016319);
        graphics.drawLine(centerX - 58 + 12, centerY - 10 + 6 + 3 + 4, centerX - 58 + 12 + game.elapsed * 6, centerY - 10 + 6 + 3 + 4);
        graphics.setColor(7975423);
        graphics.drawLine(centerX - 58 + 12, centerY - 10 + 6 + 3 + 5, centerX - 58 + 12 + game.elapsed * 6, centerY - 10 + 6 + 3 + 5);
    }

    /**
     * 小地图
     */
    void drawMinimap() {
        int i1, j2;
        drawWorld();
        System.out.println("PlayerInfo,now_field = " + GameData.mapId);
        drawExpandedMenu(1);

        graphics.setColor(0xffffff);
        graphics.drawString(game.lookupFieldText(GameData.mapId), centerX, centerY - 72 + 4, 17);
        if (game.altMode == 1) {
            graphics.setColor(0xc0c0c0);
            drawWrappedText("高难度模式里不能看小地图。",
                    100, centerX - 40, centerY - 30, 0xffffff, 20, 20);
        } else {
            graphics.setColor(0);
            // Each map cell is a 2x2 dot, so the 80x100 box holds 40 columns by 50 rows.
            graphics.fillRect(centerX - 40, centerY - 50 + 8, 80, 100);
            graphics.setColor(0xc0c0c0);
            graphics.drawRect(centerX - 41, centerY - 51 + 8, 81, 101);
            for (i1 = 0; i1 < game.mapRows; i1++) {
                for (j2 = 0; j2 < game.mapCols; j2++) {
                    // Cells without a blockLayer tile are grey; the checks after this paint over the
                    // same cell, and the hero marker is drawn last of all.
                    if (game.blockLayer[i1][j2] == 0) {
                        graphics.setColor(0x494955);
                        graphics.fillRect(centerX - 40 + j2 * 2, centerY - 50 + 8 + i1 * 2, 2, 2);
                    }

                    if (game.isTileUnlocked(game.tileMap[i1][j2])) {
                        if (game.tileMap[i1][j2] >= 81 && game.tileMap[i1][j2] < 91) {
                            graphics.setColor(0xffffff);
                            graphics.fillRect(centerX - 40 + j2 * 2, centerY - 50 + 8 + i1 * 2, 2, 2);
                        }
                    }

                    // Tiles 101 to 104 get a colored marker of four overlapping dots (center,
                    // left, right, up) so they stand out from single-dot cells.
                    if (game.tileMap[i1][j2] >= 101 && game.tileMap[i1][j2] <= 104) {
                        if (game.tileMap[i1][j2] == 101) {
                            graphics.setColor(0xff00);
                        } else if (game.tileMap[i1][j2] == 102) {
                            graphics.setColor(0xffff00);
                        } else if (game.tileMap[i1][j2] == 103) {
                            graphics.setColor(0xffff);
                        } else if (game.tileMap[i1][j2] == 104) {
                            graphics.setColor(0xff49ff);
                        }
                        graphics.fillRect(centerX - 40 + j2 * 2, centerY - 50 + 8 + i1 * 2, 2, 2);
                        graphics.fillRect(centerX - 40 - 1 + j2 * 2, centerY - 50 + 8 + i1 * 2, 2, 2);
                        graphics.fillRect(centerX - 40 + 1 + j2 * 2, centerY - 50 + 8 + i1 * 2, 2, 2);
                        graphics.fillRect(centerX - 40 + j2 * 2, centerY - 50 + 8 - 1 + i1 * 2, 2, 2);
                    }
                    if (GameData.mapId == 9 && game.tileMap[i1][j2] == 4) {
                        graphics.setColor(0xffff00);
                        graphics.fillRect(centerX - 40 + j2 * 2, centerY - 50 + 8 + i1 * 2, 2, 2);
                        graphics.fillRect(centerX - 40 - 1 + j2 * 2, centerY - 50 + 8 + i1 * 2, 2, 2);
                        graphics.fillRect(centerX - 40 + 1 + j2 * 2, centerY - 50 + 8 + i1 * 2, 2, 2);
                        graphics.fillRect(centerX - 40 + j2 * 2, centerY - 50 + 8 - 1 + i1 * 2, 2, 2);
                    } else if (game.tileMap[i1][j2] == 45) {
                        graphics.setColor(0xffdb00);
                        graphics.fillRect(centerX - 40 + j2 * 2, centerY - 50 + 8 + i1 * 2, 2, 2);
                    }

                    //角色位置闪烁
                    if (GameData.heroCol == j2 && GameData.heroRow == i1) {
                        // blink flips each time the hero cell is drawn, which is once per redraw,
                        // so the marker alternates red and yellow frame by frame.
                        if (game.blink) {
                            game.blink = false;
                            graphics.setColor(0xff0000);
                        } else {
                            game.blink = true;
                            graphics.setColor(0xffdb00);
                        }
                        // The hero marker is 4x4 px, starting 2 px left of and above the cell dot.
                        graphics.fillRect(centerX - 40 - 2 + j2 * 2, centerY - 50 + 8 + i1 * 2, 4, 2);
                        graphics.fillRect(centerX - 40 - 2 + j2 * 2, centerY - 50 - 2 + 8 + i1 * 2, 4, 2);
                    }
                }
            }
        }

        graphics.drawImage(backButtonImage, centerX + 11 + 40, centerY + 116, 0);
    }

    /**
     * 个人状态
     */
    void drawPersonalStatus() {
        drawWorld();
        drawExpandedMenu(1);

        // Seven 14 px tabs at 16 px spacing; the first is then redrawn from the second row of the
        // sheet.
        for (int i2 = 0; i2 < 7; i2++) {
            drawImageRegion(tabImage, centerX - 60 + 5 + 16 * i2, centerY - 72 + 22 + 5, 14, 14, 14 * i2, 0);
        }
        drawImageRegion(tabImage, centerX - 60 + 5, centerY - 72 + 22 + 5, 14, 14, 0, 14);
        drawImageRegion(labelImage, centerX - 60 + 5 - 7 + 3, centerY - 72 + 22 + 15 + 5, 23, 11, 0, 0);
        // The arrows beside the title show only while cursor is 0; with cursor 1 the focus
        // is on the party list.
        if (game.cursor == 0) {
            drawImageRegion(cursorImage, centerX - 36, centerY - 72 + 9, 3, 6, 36, 10);
            drawImageRegion(cursorImage, centerX + 33, centerY - 72 + 9, 3, 6, 39, 10);
        }

        graphics.setColor(0xffffff);
        graphics.drawString("个人状态", centerX, centerY - 72 + 4, 17);

        // 160 one-pixel columns of the same slice fill a 160x57 background.
        for (int i2 = 0; i2 < 160; i2++) {
            drawImageRegion(barImages[1], centerX - 60 + 7 + i2 - 27, centerY - 72 + 45 + 5 + 5, 1, 57, 1, 0);
        }
        graphics.setColor(0xffffff);
        graphics.fillRect(centerX - 60 + 7 - 27, centerY - 72 + 45 + 57 + 5 + 5, 160, 72);
        graphics.setColor(0);
        graphics.drawRect(centerX - 60 + 6 - 27, centerY - 72 + 44 + 5 + 5, 161, 130);

        if (game.cursor == 1) {
            //同伴列表
            graphics.setColor(7190271);
            // Party rows are 40 px apart, so cursorRow picks the highlighted row.
            graphics.fillRect(centerX - 60 + 7 - 27, centerY - 72 + 45 + 40 * game.cursorRow + 5 + 10, 160, 39);
            graphics.setColor(0xffff);
            graphics.drawRect(centerX - 60 + 7 - 27, centerY - 72 + 45 + 40 * game.cursorRow + 5 + 10, 159, 38);
        }

        graphics.setColor(18858);
        graphics.drawLine(centerX - 60 + 9 - 22, centerY - 72 + 44 + 5 + 40 + 10, centerX - 60 + 9 + 101 + 22 + 5, centerY - 72 + 44 + 40 + 10 + 5);
        graphics.drawLine(centerX - 60 + 9 - 22, centerY - 72 + 44 + 80 + 10 + 5,
                centerX - 60 + 9 + 101 + 22, centerY - 72 + 44 + 80 + 10 + 5);

        int i2;
        for (i2 = 0; i2 < 3; i2++) {
            // Only members with partyActive 1 are drawn; other rows stay blank.
            if (GameData.inParty[i2] == 1) {
                //同伴头像
                drawImageRegion(classIcons[i2], centerX - 60 + 9 - 15,
                        centerY - 72 + 45 + 43 * i2 + 10 + 5, 31, 27, 0, 3);

                //同伴等级
                drawImageRegion(cursorImage, centerX - 60 + 9 - 15,
                        centerY - 72 + 46 + 18 + 43 * i2 + 10 + 5 + 5, 22, 10, 0, 0);

                drawNumber(GameData.levels[i2], centerX - 60 + 9 + 15 - 15 + 10,
                        centerY - 72 + 46 + 18 + 43 * i2 + 10 + 5 + 5 + 2, 1);

                //HP/MP/EXP
                drawImageRegion(frameImage3, centerX - 60 + 44 + 5,
                        centerY - 72 + 46 + 40 * i2 + 10 + 5, 23, 11, 0, 0);
                drawImageRegion(frameImage3, centerX - 60 + 44 + 5,
                        centerY - 72 + 46 + 11 + 40 * i2 + 10 + 5, 23, 12, 0, 12);
                drawImageRegion(frameImage3, centerX - 60 + 44 + 5,
                        centerY - 72 + 46 + 25 + 40 * i2 + 10 + 5, 23, 12, 0, 55);

                graphics.setColor(0);
                // A black 44x4 strip, shifted 1 px right and down, lies under each bar as a
                // shadow.
                graphics.fillRect(centerX - 60 + 64 + 1 + 10, centerY - 72 + 48 + 1 + 40 * i2 + 15, 44, 4);
                graphics.fillRect(centerX - 60 + 64 + 1 + 10, centerY - 72 + 48 + 12 + 1 + 40 * i2 + 15, 44, 4);
                graphics.fillRect(centerX - 60 + 64 + 1 + 10, centerY - 72 + 48 + 24 + 1 + 40 * i2 + 15, 44, 4);

                //绘制状态条:角色HP
                graphics.setColor(9568256);
                // Each bar is a dark 44x4 base, then a 1 px bright top line and a 3 px fill of
                // equal width. The width is 44 * hp / (maxHp + slot stat 5): hp 30, maxHp 50 and
                // bonus 10 give 22 px. The divisor must not be 0 or the division throws, and hp
                // above the total draws past 44 px.
                graphics.fillRect(centerX - 60 + 64 + 10, centerY - 72 + 48 + 40 * i2 + 15, 44, 4);
                graphics.setColor(16777130);
                graphics.fillRect(centerX - 60 + 64 + 10, centerY - 72 + 48 + 40 * i2 + 15,
                        44 * GameData.hp[i2] / (GameData.maxHp[i2] + game.equipmentBonus(i2, 5)), 1);
                graphics.setColor(14398976);
                graphics.fillRect(centerX - 60 + 64 + 10, centerY - 72 + 48 + 1 + 40 * i2 + 15,
                        44 * GameData.hp[i2] / (GameData.maxHp[i2] + game.equipmentBonus(i2, 5)), 3);

                //绘制状态条:角色MP
                graphics.setColor(9301);
                // MP uses the same layout, with slot stat 6 as the bonus.
                graphics.fillRect(centerX - 60 + 64 + 10, centerY - 72 + 48 + 12 + 40 * i2 + 15, 44, 4);
                graphics.setColor(11983871);
                graphics.fillRect(centerX - 60 + 64 + 10, centerY - 72 + 48 + 12 + 40 * i2 + 15,
                        44 * GameData.mp[i2] / (GameData.maxMp[i2] + game.equipmentBonus(i2, 6)), 1);
                graphics.setColor(7181055);
                graphics.fillRect(centerX - 60 + 64 + 10, centerY - 72 + 48 + 12 + 1 + 40 * i2 + 15,
                        44 * GameData.mp[i2] / (GameData.maxMp[i2] + game.equipmentBonus(i2, 6)), 3);

                //绘制状态条:角色EXP
                graphics.setColor(18688);
                graphics.fillRect(centerX - 60 + 64 + 10, centerY - 72 + 48 + 24 + 40 * i2 + 15, 44, 4);
                graphics.setColor(9624405);
                // EXP is measured against 10 * L * L + 2 * L for level L, first as a whole
                // percent: level 3 needs 96, so exp 48 gives 50 %, then 44 * 50 / 100 = 22 px.
                // Level 0 makes the divisor 0 and the integer division throws.
                graphics.fillRect(centerX - 60 + 64 + 10, centerY - 72 + 48 + 24 + 40 * i2 + 15,
                        44 * (GameData.exp[i2] * 100 / (10 * (GameData.levels[i2] * GameData.levels[i2]) + 2 * GameData.levels[i2])) / 100, 1);
                graphics.setColor(7190016);
                graphics.fillRect(centerX - 60 + 64 + 10, centerY - 72 + 48 + 24 + 1 + 40 * i2 + 15,
                        44 * (GameData.exp[i2] * 100 / (10 * (GameData.levels[i2] * GameData.levels[i2]) + 2 * GameData.levels[i2])) / 100, 3);
            }
        }

        // The row cursor is drawn after the rows so it stays on top of them.
        if (game.cursor == 1) {
            drawImageRegion(cursorImage, centerX - 60 + 4 + 5 - 29,
                    centerY - 72 + 41 + 40 * game.cursorRow + 10, 15, 12, 0, 12);
        }
        drawImageRegion(cursorImage, centerX - 72, centerY + 118, 10, 10, 15, 11);

        drawNumber(GameData.money, centerX - 61, centerY + 119, 1);

        graphics.drawImage(backButtonImage, centerX + 11 + 40, centerY + 116, 0);
    }

    /*
     * Draws the menu pages onto graphics. Every position is an offset from centerX and centerY, so the
     * pages move with them.
     */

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
        drawNumber(GameData.exp[this.game.cursorRow] * 100 / (10 * GameData.levels[this.game.cursorRow] * GameData.levels[this.game.cursorRow] + 2 * GameData.levels[this.game.cursorRow]), this.centerX - 60+47+20+10,this.centerY - 72 + 25+12+10,  0);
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
        this.graphics.drawImage(this.backButtonImage,  this.centerX + 11+40,  this.centerY + 116,  0);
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
            if (GameData.inParty[i] == 1) {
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
                    if (GameData.inventory[30 + i * 3 + j][0] == 111) {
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
                        int j1 = GameData.itemData[GameData.inventory[30 + i * 3 + j][0]][13] / 100;
                        int k1 = GameData.itemData[GameData.inventory[30 + i * 3 + j][0]][13] % 100;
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
        this.graphics.drawImage(this.backButtonImage,  this.centerX + 11+40,  this.centerY + 116,  0);

    }

    /*
     * Paints menu screens from the state held in game. The graphics field and centerX/centerY must be
     * set before any draw call, since every position is an offset from the screen centre.
     */

    public int shopSubMenu = 0;
    public int selectedTab = 0;
    public int selectedIndex = 0;

    void drawChangeEquipment() {
        // Paint order matters: the world first, then the menu frame, then the panel contents over
        // both.
        drawWorld();
        drawExpandedMenu(1);
        graphics.setColor(0xffffff);
        // Anchor 17 is HCENTER | TOP, so the title is centred on centerX.
        graphics.drawString("改变装备", centerX, centerY - 72 + 4, 17);
        // A one-pixel-wide column of the bar image is stamped 160 times to stretch it across the
        // panel width. The white fill below covers the rest of the box.
        for (int i = 0; i < 160; i ++) {
            drawImageRegion(barImages[1], centerX - 60 + 5 + i - 25, centerY - 72 + 48 + 5 + 5, 1, 57, 1, 0);
        }
        graphics.setColor(0xffffff);
        graphics.fillRect(centerX - 60 + 5 - 25, centerY - 72 + 48 + 57 + 5 + 5, 160, 60);
        graphics.setColor(0x000000);
        graphics.drawRect(centerX - 60 + 4 - 25, centerY - 72 + 47 + 5 + 5, 161, 118);

        // slots[0]: the equipped item, slots[1]: the item under the cursor
        int[] slots = {0, 0};
        // Equipped slots begin at index 30 of slotItems, three per page, so direction2 1 with
        // flag 2 reads slot 35.
        slots[0] = 30 + game.direction2 * 3 + game.flag;
        // Bag slot under the cursor. Page and row both step by 7 slots, so baseIndex 5,
        // pageIndex 1, cursorCol 0, cursor 2 reads slot 5 - 1 + 7 + 0 + 2 = 13.
        slots[1] = game.baseIndex - 1 + game.pageIndex * 7 + game.cursorCol * 7 + game.cursor;
        for (int i = 0; i < 2; i ++) {
            // Slots holding item id 111 get no icon and no count. The comparison list below still
            // queries them.
            if (GameData.inventory[slots[i]][0] != 111) {
                // field 13 holds the icon sheet (hundreds) and the cell in it
                int sheet = GameData.itemData[GameData.inventory[slots[i]][0]][13] / 100;
                int cell = GameData.itemData[GameData.inventory[slots[i]][0]][13] % 100;
                int row = 0;
                // Only sheet 1 wraps its cells into rows of seven. Field 13 = 123 gives sheet 1,
                // cell 23, so row 3, column 2, drawn from 17 * 2, 17 * 3. Other sheets use the
                // whole remainder as a column on row 0. The sheet must be 0 to 4 to index
                // itemIcons.
                if (sheet == 1) {
                    row = cell / 7;
                    cell %= 7;
                }
                // i * 50 puts the equipped item on the left and the candidate 50 px to its right,
                // with the arrow between them.
                drawImageRegion(itemIcons[sheet], centerX - 33 + i * 50, centerY - 72 + 24 + 5, 16, 16, 17 * cell, 17 * row);
                // The badge and number are drawn only when field 14 of the item is nonzero.
                if (GameData.itemData[GameData.inventory[slots[i]][0]][14] != 0) {
                    drawImageRegion(cursorImage, centerX - 33 - 5 + i * 50, centerY - 72 + 24 + 15 + 5, 22, 10, 0, 0);
                    drawNumber(GameData.itemData[GameData.inventory[slots[i]][0]][14], centerX - 33 - 5 + 19 + i * 50 + 10, centerY - 72 + 24 + 15 + 5 + 2, 0);
                }
            }
        }
        drawImageRegion(arrowImage, centerX - 5, centerY - 72 + 48 - 19 + 5, 9, 9, 0, 0);
        graphics.setColor(0x6db6ff);
        // Rows are 15 px apart. This uses game.cursorRow, not the cursorRow field of this class.
        graphics.fillRect(centerX - 60 + 6 - 20, centerY - 72 + 49 - 1 + 15 * game.cursorRow + 5 + 5, 152, 16);

        // seven visible rows of the stat comparison list, scrolled by elapsed
        for (int i = 0; i < 7; i ++) {
            // Ten rows exist (cases 0 to 9) but only seven fit, so elapsed runs 0 to 3.
            // Anything past 9 falls to default and leaves that row blank. Display order is not
            // stat order: rows 3 to 6 show stats 7, 8, 5 and 6.
            switch (i + game.elapsed) {
                case 0:
                    drawImageRegion(frameImage3, centerX - 60 + 7 - 20, centerY - 72 + 49 + 15 * i + 5 + 5, 37, 13, 28, 54);
                    // Rows 0 and 1 show a stat pair as "low, separator, high" (stats 0/1 and 2/3).
                    // Nothing is drawn when the first value of a pair is 0, even if the second is
                    // not.
                    if (game.getItemStat(slots[0], 0) != 0) {
                        drawNumber(game.getItemStat(slots[0], 0), centerX - 60 + 6 + 36 - 5, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                        drawImageRegion(cursorImage, centerX - 60 + 6 + 36 + 6 - 5, centerY - 72 + 49 + 3 + 15 * i + 5 + 5, 8, 5, 8, 24);
                        drawNumber(game.getItemStat(slots[0], 1), centerX - 60 + 6 + 36 + 19 - 10 + 5, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                    }
                    drawImageRegion(bulletImage, centerX - 60 + 9 + 60, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 5, 7, 27, 33);
                    if (game.getItemStat(slots[1], 0) != 0) {
                        drawNumber(game.getItemStat(slots[1], 0), centerX - 60 + 9 + 72, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                        drawImageRegion(cursorImage, centerX - 60 + 9 + 72 + 6, centerY - 72 + 49 + 3 + 15 * i + 5 + 5, 8, 5, 8, 24);
                        drawNumber(game.getItemStat(slots[1], 1), centerX - 60 + 9 + 72 + 19, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                    }
                    break;
                case 1:
                    drawImageRegion(frameImage3, centerX - 60 + 7 - 20, centerY - 72 + 49 + 15 * i + 5 + 5, 48, 13, 0, 26);
                    if (game.getItemStat(slots[0], 2) != 0) {
                        drawNumber(game.getItemStat(slots[0], 2), centerX - 60 + 6 + 36 - 10 + 5, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                        drawImageRegion(cursorImage, centerX - 60 + 6 + 36 + 6 - 10 + 5, centerY - 72 + 49 + 3 + 15 * i + 5 + 5, 8, 5, 8, 24);
                        drawNumber(game.getItemStat(slots[0], 3), centerX - 60 + 6 + 36 + 19 - 10 + 5, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                    }
                    drawImageRegion(bulletImage, centerX - 60 + 9 + 60, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 5, 7, 27, 33);
                    if (game.getItemStat(slots[1], 2) != 0) {
                        drawNumber(game.getItemStat(slots[1], 2), centerX - 60 + 9 + 72, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                        drawImageRegion(cursorImage, centerX - 60 + 9 + 72 + 6, centerY - 72 + 49 + 3 + 15 * i + 5 + 5, 8, 5, 8, 24);
                        drawNumber(game.getItemStat(slots[1], 3), centerX - 60 + 9 + 72 + 19, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                    }
                    break;
                case 2:
                    drawImageRegion(frameImage3, centerX - 60 + 7 - 20, centerY - 72 + 49 + 15 * i + 5 + 5, 48, 13, 0, 40);
                    if (game.getItemStat(slots[0], 4) != 0) {
                        drawNumber(game.getItemStat(slots[0], 4), centerX - 60 + 14 + 36 - 10 + 5, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                        drawImageRegion(cursorImage, centerX - 60 + 14 + 36 + 6 - 10 + 5, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 9, 8, 38, 2);
                    }
                    drawImageRegion(bulletImage, centerX - 60 + 9 + 60, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 5, 7, 27, 33);
                    if (game.getItemStat(slots[1], 4) != 0) {
                        drawNumber(game.getItemStat(slots[1], 4), centerX - 60 + 14 + 71, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                        drawImageRegion(cursorImage, centerX - 60 + 14 + 71 + 6, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 9, 8, 38, 2);
                    }
                    break;
                case 3:
                    drawImageRegion(frameImage3, centerX - 60 + 7 - 20, centerY - 72 + 49 + 15 * i + 5 + 5, 26, 11, 28, 0);
                    if (game.getItemStat(slots[0], 7) != 0) {
                        drawNumber(game.getItemStat(slots[0], 7), centerX - 60 + 17 + 36 - 10 + 5, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                    }
                    drawImageRegion(bulletImage, centerX - 60 + 9 + 60, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 5, 7, 27, 33);
                    if (game.getItemStat(slots[1], 7) != 0) {
                        drawNumber(game.getItemStat(slots[1], 7), centerX - 60 + 17 + 71, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                    }
                    break;
                case 4:
                    drawImageRegion(frameImage3, centerX - 60 + 7 - 2 - 20, centerY - 72 + 49 + 15 * i + 5 + 5, 29, 12, 25, 12);
                    if (game.getItemStat(slots[0], 8) != 0) {
                        drawNumber(game.getItemStat(slots[0], 8), centerX - 60 + 17 + 36 - 10 + 5, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                    }
                    drawImageRegion(bulletImage, centerX - 60 + 9 + 60, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 5, 7, 27, 33);
                    if (game.getItemStat(slots[1], 8) != 0) {
                        drawNumber(game.getItemStat(slots[1], 8), centerX - 60 + 17 + 71, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                    }
                    break;
                case 5:
                    drawImageRegion(frameImage3, centerX - 60 + 7 - 20, centerY - 72 + 49 + 15 * i + 5 + 5, 23, 11, 0, 0);
                    if (game.getItemStat(slots[0], 5) != 0) {
                        drawNumber(game.getItemStat(slots[0], 5), centerX - 60 + 17 + 36 - 10 + 5, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                    }
                    drawImageRegion(bulletImage, centerX - 60 + 9 + 60, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 5, 7, 27, 33);
                    if (game.getItemStat(slots[1], 5) != 0) {
                        drawNumber(game.getItemStat(slots[1], 5), centerX - 60 + 17 + 71, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                    }
                    break;
                case 6:
                    drawImageRegion(frameImage3, centerX - 60 + 7 - 20, centerY - 72 + 49 + 15 * i + 5 + 5, 23, 13, 0, 12);
                    if (game.getItemStat(slots[0], 6) != 0) {
                        drawNumber(game.getItemStat(slots[0], 6), centerX - 60 + 17 + 36 - 10 + 5, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                    }
                    drawImageRegion(bulletImage, centerX - 60 + 9 + 60, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 5, 7, 27, 33);
                    if (game.getItemStat(slots[1], 6) != 0) {
                        drawNumber(game.getItemStat(slots[1], 6), centerX - 60 + 17 + 71, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                    }
                    break;
                case 7:
                    drawImageRegion(frameImage3, centerX - 60 + 7 - 20, centerY - 72 + 48 + 15 * i + 5 + 5, 24, 14, 29, 67);
                    if (game.getItemStat(slots[0], 9) != 0) {
                        drawNumber(game.getItemStat(slots[0], 9), centerX - 60 + 17 + 32 - 10 + 5, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                        drawImageRegion(cursorImage, centerX - 60 + 17 + 32 + 6 - 10 + 5, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 9, 8, 38, 2);
                    }
                    drawImageRegion(bulletImage, centerX - 60 + 9 + 60, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 5, 7, 27, 33);
                    if (game.getItemStat(slots[1], 9) != 0) {
                        drawNumber(game.getItemStat(slots[1], 9), centerX - 60 + 17 + 67, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                        drawImageRegion(cursorImage, centerX - 60 + 17 + 67 + 6, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 9, 8, 38, 2);
                    }
                    break;
                case 8:
                    drawImageRegion(frameImage3, centerX - 60 + 7 - 20, centerY - 72 + 49 + 15 * i + 5 + 5, 23, 13, 0, 68);
                    if (game.getItemStat(slots[0], 10) != 0) {
                        drawNumber(game.getItemStat(slots[0], 10), centerX - 60 + 17 + 32 - 10 + 5, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                        drawImageRegion(cursorImage, centerX - 60 + 17 + 32 + 6 - 10 + 5, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 9, 8, 38, 2);
                    }
                    drawImageRegion(bulletImage, centerX - 60 + 9 + 60, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 5, 7, 27, 33);
                    if (game.getItemStat(slots[1], 10) != 0) {
                        drawNumber(game.getItemStat(slots[1], 10), centerX - 60 + 17 + 67, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                        drawImageRegion(cursorImage, centerX - 60 + 17 + 67 + 6, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 9, 8, 38, 2);
                    }
                    break;
                case 9:
                    drawImageRegion(frameImage3, centerX - 60 + 7 - 20, centerY - 72 + 48 + 15 * i + 5 + 5, 23, 12, 0, 82);
                    if (game.getItemStat(slots[0], 11) != 0) {
                        drawNumber(game.getItemStat(slots[0], 11), centerX - 60 + 17 + 32 - 10 + 5, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                        drawImageRegion(cursorImage, centerX - 60 + 17 + 32 + 6 - 10 + 5, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 9, 8, 38, 2);
                    }
                    drawImageRegion(bulletImage, centerX - 60 + 9 + 60, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 5, 7, 27, 33);
                    if (game.getItemStat(slots[1], 11) != 0) {
                        drawNumber(game.getItemStat(slots[1], 11), centerX - 60 + 17 + 67, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 0);
                        drawImageRegion(cursorImage, centerX - 60 + 17 + 67 + 6, centerY - 72 + 49 + 1 + 15 * i + 5 + 5, 9, 8, 38, 2);
                    }
                    break;
                default:
                    break;
            }
        }
        String[] statNames = {"攻击力", "物理防御力", "魔法防御力",
                "力量", "智力", "生命", "内力", "命中率",
                "闪避率", "暴击率"};

        // scroll bar
        graphics.setColor(0xced8ff);
        graphics.fillRect(centerX - 50 + 100 - 2 + 25, centerY - 55 + 32 - 1 + 5 + 5, 7, 107);
        drawImageRegion(cursorImage, centerX - 50 + 100 - 1 + 25, centerY - 55 + 32 + 5 + 5, 5, 3, 28, 21);
        drawImageRegion(cursorImage, centerX - 50 + 100 - 1 + 25, centerY - 55 + 32 + 34 + 23 + 15 + 20 + 5 + 5 + 5 + 5, 5, 3, 33, 21);
        graphics.setColor(0x00215a);
        graphics.fillRect(centerX - 50 + 100 - 1 + 25, centerY - 55 + 32 + 4 + 5 + 5, 5, 97);
        graphics.setColor(0xced8ff);
        // The 65 px thumb moves 10 px per scroll step inside the 97 px track. At offset 3 it ends
        // 4 + 1 + 30 + 65 = 100 px below the track top's reference, one pixel short of the track
        // end at 4 + 97.
        graphics.fillRect(centerX - 50 + 100 + 25, centerY - 55 + 32 + 4 + 1 + game.elapsed * 10 + 5 + 5, 3, 65);

        // Drawn last so the error box covers the list. The button hints are shown only when there
        // is no error.
        if (game.blinkPhase == 1) {
            drawFramedBox(120, 96, 24);
            graphics.setColor(0xffffff);
            graphics.drawString("等级不足无法装备。", centerX, centerY - 50 + 23 + 15, 17);
            // An anchor of 0 is treated as TOP | LEFT.
            graphics.drawImage(okButtonImage, centerX - 50, centerY + 57, 0);
        } else {
            drawImageRegion(buttonImages2[2], centerX - 72, centerY + 116, 25, 12, 24, 52);
            drawImageRegion(buttonImages2[2], centerX - 48, centerY + 116, 41, 13, 25, 0);
        }
    }
    
    /**
     * Item screen. game.cursor 0 puts focus on the tab strip and 1 on the three-line category
     * list.
     */
    void drawItemPanel2() {
        drawWorld();
        drawExpandedMenu(1);

        for (int i = 0; i < 7; i ++) {
            drawImageRegion(tabImage, centerX - 60 + 5 + 16 * i, centerY - 72 + 22 + 5, 14, 14, 14 * i, 0);
        }
        // Redraws tab 2 from the second row of the tab image over the plain one drawn by the loop.
        // It must come after the loop to stay visible.
        drawImageRegion(tabImage, centerX - 60 + 5 + 32, centerY - 72 + 22 + 5, 14, 14, 28, 14);
        
        drawImageRegion(labelImage, centerX - 60 + 5 - 7 + 32, centerY - 72 + 22 + 15 + 5, 23, 11, 0, 22);
        // The side arrows appear only while the tab strip has focus.
        if (game.cursor == 0) {
            drawImageRegion(cursorImage, centerX - 36, centerY - 72 + 9, 3, 6, 36, 10);
            drawImageRegion(cursorImage, centerX + 33, centerY - 72 + 9, 3, 6, 39, 10);
        }
        graphics.setColor(0xffffff);
        graphics.drawString("物品", centerX, centerY - 72 + 4, 17);
        for (int i = 0; i < 160; i ++) {
            drawImageRegion(barImages[1], centerX - 60 + 5 + 2 + i - 27, centerY - 72 + 45 + 5 + 5, 1, 49, 1, 0);
        }
        graphics.setColor(0xffffff);
        graphics.fillRect(centerX - 60 + 5 + 2 - 27, centerY - 72 + 45 + 49 + 5 + 5, 160, 57);
        graphics.setColor(0x000000);
        graphics.drawRect(centerX - 60 + 5 + 1 - 27, centerY - 72 + 44 + 5 + 5, 161, 107);
        if (game.cursor == 1) {
            graphics.setColor(0x6db6ff);
            // Category rows are 20 px apart, so cursorRow 0 to 2 highlights consumables, equipment
            // or smelting stones.
            graphics.fillRect(centerX - 60 + 5 + 2 - 27, centerY - 72 + 48 + (game.cursorRow) * 20 + 5 + 5 - 1, 160, 20);
        }
        graphics.setColor(0x000000);
        // Anchor 20 is TOP | LEFT.
        graphics.drawString("消耗品", centerX - 60 + 10 + 10, centerY - 72 + 48 + 5 + 5, 20);
        graphics.drawString("装备", centerX - 60 + 10 + 10, centerY - 72 + 48 + 20 + 5 + 5, 20);
        graphics.drawString("冶炼石", centerX - 60 + 10 + 10, centerY - 72 + 48 + 40 + 5 + 5, 20);
        graphics.setColor(0x9292aa);
        graphics.fillRect(centerX - 60 + 5 + 2 - 27, centerY - 72 + 98 + 5 + 10 + 5, 160, 23);
        graphics.setColor(0x000000);
        graphics.drawRect(centerX - 60 + 5 + 1 - 27, centerY - 72 + 97 + 5 + 10 + 5, 161, 24);
        
        graphics.drawString("背包", centerX - 60 + 5 + 2 + 32, centerY - 72 + 107 + 5 + 5 + 5, 17);
        
        // The bag count adds the three categories and is shown against a fixed capacity of 30.
        drawNumber(game.countItemRange(0, 0, 0) + game.countItemRange(1, 0, 0) + game.countItemRange(2, 0, 0), centerX - 60 + 5 + 63 , centerY - 72 + 110 + 5 + 5 + 5, 0);
        drawImageRegion(cursorImage, centerX - 60 + 5 + 63 + 8, centerY - 72 + 110 + 5 + 5 + 5, 6, 8, 33, 2);
        drawNumber(30, centerX - 60 + 5 + 63 + 8 + 13, centerY - 72 + 110 + 5 + 5 + 5, 0);

        switch(game.cursor) {
            case 1:
                // The pointer icon is drawn only when the category list has focus.
                drawImageRegion(cursorImage, centerX - 60 + 4 - 27, centerY - 72 + 41 + 20 * game.cursorRow + 5 + 5, 15, 12, 0, 12);
                break;
            default:
                break;
        }
        drawImageRegion(cursorImage, centerX - 72, centerY + 118, 10, 10, 15, 11);
        drawNumber(GameData.money, centerX - 61, centerY + 119, 1);
        graphics.drawImage(backButtonImage, centerX + 11 + 40, centerY + 116, 0);
    }

    /*
     * Draws the item grid and item detail screens from the state in game and the tables in GameData.
     * The value 111 in an item slot is treated as "nothing here", both for an empty slot and for a
     * missing "(+n)" suffix.
     */

    Image[] spriteImages = new Image[13];

    Image[] imageList;

    /**
     * Draws a 7-column grid showing 3 rows at a time. Slot k of the visible list lives at
     * GameData.inventory[baseIndex - 1 + k], so baseIndex is 1-based.
     */
    void drawItemGrid() {
        drawWorld();
        drawExpandedMenu(1);
        graphics.setColor(0xFFFFFF);
        graphics.drawString(game.cursorRow == 0 ? "\u6d88\u8017\u54c1" : (game.cursorRow == 1 ? "\u88c5\u5907" : "\u51b6\u70bc\u77f3\u7269\u54c1"), centerX, centerY - 72 + 4, Graphics.HCENTER | Graphics.TOP);
        // Draws one 1-pixel column of barImages[1] 160 times to stretch it into a 160-pixel-wide
        // strip.
        for (int i = 0; i < 160; i++) {
            drawImageRegion(barImages[1], centerX - 60 + 7 + i - 27, centerY - 72 + 47 + 45, 1, 34, 1, 20);
        }
        graphics.setColor(0xffffff);
        graphics.fillRect(centerX - 60 + 7 - 27, centerY - 72 + 47 + 45 + 34, 160, 20);
        graphics.setColor(0x000000);
        graphics.drawRect(centerX - 60 + 6 - 27, centerY - 72 + 47 + 44, 161, 55);
        graphics.setColor(0x49AA);
        graphics.drawLine(centerX - 60 + 7 + 4 - 27, centerY - 72 + 47 + 61 + 5, centerX - 60 + 7 + 4 + 98 + 27, centerY - 72 + 47 + 61 + 5);
        // rows is the zero-based index of the last occupied row, and lastRowItems is the fill of
        // that row, where 0 means full. For example, 15 items give rows 2 and lastRowItems 1, and
        // 14 items give rows 1 and lastRowItems 0.
        int rows = (game.itemCount - 1) / 7;
        int lastRowItems = game.itemCount % 7;
        if (game.itemCount != 0) {
            for (int i = 0; i < 3; i++) {
                // Only the visible row that equals the last occupied row (rows - pageIndex) is cut
                // short to lastRowItems. The break below then stops drawing rows past the end of
                // the list.
                for (int j = 0; j < ((i == rows - game.pageIndex) ? (lastRowItems == 0 ? 7 : lastRowItems) : 7); j++) {
                    byte type = GameData.inventory[game.baseIndex - 1 + game.pageIndex * 7 + i * 7 + j][0];
                    if (type != 111) {
                        // Retrieve sub-index and group
                        int group = GameData.itemData[type][13] / 100;
                        int sub = GameData.itemData[type][13] % 100;
                        byte num = GameData.inventory[game.baseIndex - 1 + game.pageIndex * 7 + i * 7 + j][1];

                        // Group 1 icons sit in a sheet 7 cells wide, so sub is split into a column
                        // and a row (dr). For example, code 109 gives group 1, sub 2, dr 1. Other
                        // groups use sub as a column only.
                        int dr = 0;
                        if (group == 1) {
                            dr = sub / 7;
                            sub = sub % 7;
                        }
                        // Cells in the icon sheet are 17 pixels apart, of which 16 are drawn. On
                        // screen the cells are 18 pixels apart.
                        drawImageRegion(itemIcons[group], centerX - 50 + 18 * j - 18, centerY - 41 + i * 18, 16, 16, 17 * sub, 17 * dr);
                    }
                }
                if (i == rows - game.pageIndex) {
                    break;
                }
            }

            // This clamps a cursor that points past the last item to the last item. It also writes
            // game.cursor while drawing. The discard overlay further down reads the same index
            // after this clamp, so this step must stay ahead of it.
            int idx = game.baseIndex - 1 + game.pageIndex * 7 + game.cursorCol * 7 + game.cursor;
            if (idx - (game.baseIndex - 1) > game.itemCount - 1) {
                idx = game.itemCount - 1 + game.baseIndex - 1;
                game.cursor = lastRowItems - 1;
            }
            byte type = GameData.inventory[idx][0];
            graphics.setColor(0x0000ff);
            if (game.cursorRow == 1) {
                if (GameData.inventory[idx][2] != 111) {
                    graphics.drawString(game.lookupItemText(type) + "(+" + GameData.inventory[idx][2] + ")", centerX - 65, centerY - 72 + 47 + 47, Graphics.TOP | Graphics.LEFT);
                } else {
                    graphics.drawString(game.lookupItemText(type), centerX - 65, centerY - 72 + 47 + 47, Graphics.TOP | Graphics.LEFT);
                }
                if (GameData.itemData[type][14] != 0) {
                    drawImageRegion(cursorImage, centerX + 20 + 10 + 10, centerY - 72 + 47 + 47 + 5, 22, 10, 0, 0);
                    drawNumber(GameData.itemData[type][14], centerX + 20 + 19 + 10 + 10 + 10, centerY - 72 + 47 + 47 + 5 + 3, 0);
                }
            } else {
                if (GameData.inventory[idx][2] != 111) {
                    graphics.drawString(game.lookupItemText(type) + "(+" + GameData.inventory[idx][2] + ")x" + GameData.inventory[idx][1], centerX, centerY - 72 + 47 + 47, Graphics.TOP | Graphics.HCENTER);
                } else {
                    graphics.drawString(game.lookupItemText(type) + "x" + GameData.inventory[idx][1], centerX, centerY - 72 + 47 + 47, Graphics.TOP | Graphics.HCENTER);
                }
            }
            graphics.setColor(0x000000);
            if (game.cursorRow == 1 || game.cursorRow == 2) {
                graphics.drawString("\u8be6\u7ec6\u60c5\u62a5:0\u952e", centerX, centerY - 72 + 47 + 47 + 16 + 10, Graphics.TOP | Graphics.HCENTER);
            } else {
                if ((type >= 0 && type <= 2)) {
                    graphics.setColor(0xCD0000);
                    graphics.drawString("\u6062\u590d\u751f\u547d:", centerX - 42, centerY - 72 + 47 + 47 + 16 + 10, Graphics.TOP | Graphics.LEFT);
                    graphics.setColor(0x000000);
                    graphics.drawString("" + (game.getItemStat(idx, 5)), centerX + 13 + 16, centerY - 72 + 47 + 47 + 16 + 10, Graphics.TOP | Graphics.LEFT);
                } else if ((type >= 3 && type <= 5)) {
                    graphics.setColor(0xCD0000);
                    graphics.drawString("\u6062\u590d\u9b54\u6cd5:", centerX - 42, centerY - 72 + 47 + 47 + 16 + 10, Graphics.TOP | Graphics.LEFT);
                    graphics.setColor(0x000000);
                    graphics.drawString("" + (game.getItemStat(idx, 6)), centerX + 13 + 16, centerY - 72 + 47 + 47 + 16 + 10, Graphics.TOP | Graphics.LEFT);
                } else if ((type == 6)) {
                    graphics.setColor(0xCD0000);
                    graphics.drawString("\u6062\u590d\u751f\u547d\uff0c\u9b54\u6cd5:", centerX - 42 - 30, centerY - 72 + 47 + 47 + 16 + 10, Graphics.TOP | Graphics.LEFT);
                    graphics.setColor(0x000000);
                    graphics.drawString("" + (game.getItemStat(idx, 6)), centerX + 28 + 20, centerY - 72 + 47 + 47 + 16 + 10, Graphics.TOP | Graphics.LEFT);
                } else if ((type == 7)) {
                    graphics.setColor(0xCD0000);
                    graphics.drawString("\u6062\u590d\u77e5\u89c9", centerX, centerY - 72 + 47 + 47 + 16 + 10, Graphics.TOP | Graphics.HCENTER);
                } else if ((type == 8)) {
                    graphics.setColor(0xCD0000);
                    graphics.drawString("\u56de\u6751\u5e84", centerX, centerY - 72 + 47 + 47 + 16 + 10, Graphics.TOP | Graphics.HCENTER);
                }
            }
        }
        // These four 6x6 corner pieces are placed 14 pixels apart to frame the 16-pixel icon in
        // the selected 18-pixel cell.
        drawImageRegion(cursorImage, centerX - 50 - 2 + 18 * game.cursor - 18, centerY - 41 - 2 + 18 * game.cursorCol, 6, 6, 16, 21);
        drawImageRegion(cursorImage, centerX - 50 - 2 + 14 + 18 * game.cursor - 18, centerY - 41 - 2 + 18 * game.cursorCol, 6, 6, 22, 21);
        drawImageRegion(cursorImage, centerX - 50 - 2 + 18 * game.cursor - 18, centerY - 41 - 2 + 14 + 18 * game.cursorCol, 6, 6, 16, 27);
        drawImageRegion(cursorImage, centerX - 50 - 2 + 14 + 18 * game.cursor - 18, centerY - 41 - 2 + 14 + 18 * game.cursorCol, 6, 6, 22, 27);

        // \u753b\u6eda\u52a8\u6761Y
        if (game.itemCount > 21) {
            // The scrollbar appears only when the list holds more than 21 items, which is more
            // than the 3 visible rows of 7.
            graphics.setColor(0xCED8FF);
            graphics.fillRect(centerX - 50 + 97 - 1 + 27, centerY - 55 + 9 - 1, 7, 62);
            drawImageRegion(cursorImage, centerX - 50 + 97 + 27, centerY - 55 + 9, 5, 3, 28, 21);
            drawImageRegion(cursorImage, centerX - 50 + 97 + 27, centerY - 55 + 9 + 34 + 23, 5, 3, 33, 21);
            graphics.setColor(0x215A);
            graphics.fillRect(centerX - 50 + 97 + 27, centerY - 55 + 9 + 4, 5, 52);
            graphics.setColor(0xCED8FF);
            // The thumb is 40 - (rows - 3) * 10 pixels tall and moves (50 - height) / (rows - 2)
            // pixels per page. With rows 4, the thumb is 30 tall and steps 10. At the last page
            // (pageIndex rows - 2) its bottom reaches 50 inside the 52-pixel track.
            graphics.fillRect(centerX - 50 + 97 + 1 + 27, centerY - 55 + 9 + 4 + 1 + game.pageIndex * ((50 - (40 - (rows - 3) * 10)) / (rows - 2)), 3, 40 - (rows - 3) * 10);
        }
        // The discard confirmation is drawn after the grid so it covers it. Its index has no clamp
        // of its own and relies on the clamp above.
        if (game.elapsed != 0) {
            byte type = GameData.inventory[game.baseIndex - 1 + game.pageIndex * 7 + game.cursorCol * 7 + game.cursor][0];
            drawFramedBox(160, 100, 10);
            int group2 = GameData.itemData[type][13] / 100;
            int sub2 = GameData.itemData[type][13] % 100;
            int dr = 0;
            if (group2 == 1) {
                dr = sub2 / 7;
                sub2 = sub2 % 7;
            }
            drawImageRegion(itemIcons[group2], centerX - 75, centerY - 72 + 48 - 19 + 10, 16, 16, 17 * sub2, 17 * dr);
            if (GameData.itemData[type][14] != 0) {
                drawImageRegion(cursorImage, centerX - 75 - 5, centerY - 72 + 48 - 19 + 15 + 10 + 5, 22, 10, 0, 0);
                drawNumber(GameData.itemData[type][14], centerX - 75 - 5 + 19 + 10, centerY - 72 + 48 - 19 + 15 + 10 + 5, 0);
            }
            graphics.setColor(0xffffff);
            if (GameData.inventory[game.baseIndex - 1 + game.pageIndex * 7 + game.cursorCol * 7 + game.cursor][2] != 111) {
                graphics.drawString(game.lookupItemText(type) + "(+" + GameData.inventory[game.baseIndex - 1 + game.pageIndex * 7 + game.cursorCol * 7 + game.cursor][2] + ")", centerX + 10, centerY - 72 + 48 - 16 + 10, Graphics.HCENTER | Graphics.TOP);
            } else {
                graphics.drawString(game.lookupItemText(type), centerX + 10, centerY - 72 + 48 - 16 + 10, Graphics.HCENTER | Graphics.TOP);
            }
            graphics.setColor(0xED145B);
            graphics.drawString("\u8981\u4e22\u5f03\u9009\u62e9", centerX, centerY - 72 + 60 + 10, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("\u7684\u7269\u54c1\u5417\uff1f", centerX, centerY - 72 + 60 + 20 + 10, Graphics.HCENTER | Graphics.TOP);
            graphics.drawImage(okButtonImage, centerX - 70, centerY + 45, 0);
        }
        if (game.delay != 14) {
            if (game.cursorRow == 0) {
                graphics.drawImage(takeOffImage, centerX + 35, centerY + 116, Graphics.TOP | Graphics.LEFT);
            } else {
                graphics.drawImage(takeOffImage, centerX - 72, centerY + 116, Graphics.TOP | Graphics.LEFT);
            }
        }
        // In category 0 the footer is built from two regions of buttonImages2[2]. The other
        // categories use okButtonImage when game.delay is 14, otherwise backButtonImage.
        if (game.cursorRow == 0) {
            drawImageRegion(buttonImages2[2], centerX - 72, centerY + 116, 23, 12, 0, 52);
            drawImageRegion(buttonImages2[2], centerX - 48, centerY + 116, 41, 13, 25, 0);
        } else {
            if (game.delay == 14) {
                graphics.drawImage(okButtonImage, centerX - 72, centerY + 116, 0);
            } else {
                graphics.drawImage(backButtonImage, centerX + 11 + 40, centerY + 116, 0);
            }
        }
    }

// ---------------------------------------------------------------------------
// item detail: icon, name and stat table of the selected item
// ---------------------------------------------------------------------------

    void drawItemDetail() {
        // Shows one item's icon, name and stat table over the same framed panel as the grid.
        drawWorld();
        drawExpandedMenu(1);
        graphics.setColor(0xFFFFFF);
        graphics.drawString("\u7269\u54c1\u8be6\u60c5", centerX, centerY - 72 + 4, Graphics.HCENTER | Graphics.TOP);
        for (int i = 0; i < 160; i++) {
            drawImageRegion(barImages[1], centerX - 60 + 5 + i - 25, centerY - 72 + 48 + 5, 1, 57, 1, 0);
        }
        graphics.setColor(0xffffff);
        graphics.fillRect(centerX - 60 + 5 - 25, centerY - 72 + 48 + 57 + 5, 160, 40);
        graphics.setColor(0x000000);
        graphics.drawRect(centerX - 60 + 4 - 25, centerY - 72 + 47 + 5, 161, 98);
        int dr = 0;
        int idx = 0;
        // The item's index depends on game.delay. When delay is 14, the index comes from a block
        // starting at slot 30 with 3 slots per row; for example, cursorRow 1 and cursorCol 2 give
        // slot 35. When delay is 71 or 44, it uses the same grid index as drawItemGrid. Any other
        // delay leaves idx at 0.
        if ((game.delay == 14)) {
            idx = 30 + game.cursorRow * 3 + game.cursorCol;
        } else if ((game.delay == 71 || game.delay == 44)) {
            idx = game.baseIndex - 1 + game.pageIndex * 7 + game.cursorCol * 7 + game.cursor;
        }
        byte type = GameData.inventory[idx][0];
        // Retrieve sub-index and group
        int group3 = GameData.itemData[type][13] / 100;
        int sub3 = GameData.itemData[type][13] % 100;
        dr = 0;
        if (group3 == 1) {
            dr = sub3 / 7;
            sub3 = sub3 % 7;
        }
        drawImageRegion(itemIcons[group3], centerX - 70 - 5, centerY - 72 + 48 - 24, 16, 16, 17 * sub3, 17 * dr);
        if (GameData.itemData[type][14] != 0) {
            drawImageRegion(cursorImage, centerX - 70 - 10, centerY - 72 + 48 - 24 + 15 + 2, 22, 10, 0, 0);
            drawNumber(GameData.itemData[type][14], centerX - 70 - 5 + 19 + 10 - 10, centerY - 72 + 48 - 24 + 15 + 2, 0);
        }
        graphics.setColor(0xffffff);
        if (GameData.inventory[idx][2] != 111) {
            graphics.drawString(game.lookupItemText(type) + "(+" + GameData.inventory[idx][2] + ")", centerX - 50 - 5, centerY - 72 + 48 - 21, Graphics.TOP | Graphics.LEFT);
        } else {
            graphics.drawString(game.lookupItemText(type), centerX - 50 - 5, centerY - 72 + 48 - 21, Graphics.TOP | Graphics.LEFT);
        }
        // Types 86, 87 and 88 show no stat table. They show one percentage line instead, with 30,
        // 50 and 80 respectively.
        if (type != 86 && type != 87 && type != 88) {

            drawImageRegion(frameImage3, centerX - 60 + 9 - 20, centerY - 72 + 52 + 10 + 5, 37, 13, 28, 54);
            // Stats 0 and 1 form a pair drawn as "first, separator, second", and the same holds
            // for stats 2 and 3. Each pair is shown only when its first value is nonzero, while
            // the label image is always drawn. Rows of the table are 15 pixels apart.
            if (game.getItemStat(idx, 0) != 0) {
                drawNumber(game.getItemStat(idx, 0), centerX - 60 + 9 + 36 - 5, centerY - 72 + 53 + 10 + 5, 0);
                drawImageRegion(cursorImage, centerX - 60 + 9 + 36 + 6 - 5, centerY - 72 + 55 + 10 + 5, 8, 5, 8, 24);
                drawNumber(game.getItemStat(idx, 1), centerX - 60 + 9 + 36 + 19 - 5, centerY - 72 + 53 + 10 + 5, 0);
            }
            drawImageRegion(frameImage3, centerX + 18 + 10, centerY - 72 + 52 + 10 + 5, 26, 11, 28, 0);
            if (game.getItemStat(idx, 7) != 0) {
                drawNumber(game.getItemStat(idx, 7), centerX + 46 + 10, centerY - 72 + 53 + 10 + 5, 0);
            }
            drawImageRegion(frameImage3, centerX - 60 + 9 - 20, centerY - 72 + 52 + 15 + 10 + 5, 48, 13, 0, 26);
            if (game.getItemStat(idx, 2) != 0) {
                drawNumber(game.getItemStat(idx, 2), centerX - 60 + 9 + 36 - 5, centerY - 72 + 53 + 15 + 10 + 5, 0);
                drawImageRegion(cursorImage, centerX - 60 + 9 + 36 + 6 - 5, centerY - 72 + 55 + 15 + 10 + 5, 8, 5, 8, 24);
                drawNumber(game.getItemStat(idx, 3), centerX - 60 + 9 + 36 + 19 - 5, centerY - 72 + 53 + 15 + 10 + 5, 0);
            }
            drawImageRegion(frameImage3, centerX + 18 + 10, centerY - 72 + 52 + 15 + 10 + 5, 25, 12, 29, 12);
            if (game.getItemStat(idx, 8) != 0) {
                drawNumber(game.getItemStat(idx, 8), centerX + 46 + 10, centerY - 72 + 53 + 15 + 10 + 5, 0);
            }
            drawImageRegion(frameImage3, centerX - 60 + 9 - 20, centerY - 72 + 52 + 30 + 10 + 5, 48, 13, 0, 40);
            if (game.getItemStat(idx, 4) != 0) {
                drawNumber(game.getItemStat(idx, 4), centerX - 60 + 9 + 36 - 5, centerY - 72 + 53 + 30 + 10 + 5, 0);
                drawImageRegion(cursorImage, centerX - 60 + 9 + 36 + 6 - 5, centerY - 72 + 53 + 30 + 10 + 5, 9, 8, 38, 2);
            }
            drawImageRegion(frameImage3, centerX + 18 + 10, centerY - 72 + 52 + 30 + 10 + 5, 23, 11, 0, 0);
            if (game.getItemStat(idx, 5) != 0) {
                drawNumber(game.getItemStat(idx, 5), centerX + 46 + 10, centerY - 72 + 53 + 30 + 10 + 5, 0);
            }

            drawImageRegion(frameImage3, centerX - 60 + 9 - 20, centerY - 72 + 52 + 45 + 10 + 5, 24, 14, 29, 67);
            if (game.getItemStat(idx, 9) != 0) {
                drawNumber(game.getItemStat(idx, 9), centerX - 60 + 9 + 32 - 10, centerY - 72 + 53 + 45 + 10 + 5, 0);
                drawImageRegion(cursorImage, centerX - 60 + 9 + 32 + 6 - 10, centerY - 72 + 53 + 45 + 10 + 5, 9, 8, 38, 2);
            }
            drawImageRegion(frameImage3, centerX + 18 + 10, centerY - 72 + 52 + 45 + 10 + 5, 23, 13, 0, 12);
            if (game.getItemStat(idx, 6) != 0) {
                drawNumber(game.getItemStat(idx, 6), centerX + 46 + 10, centerY - 72 + 53 + 45 + 10 + 5, 0);
            }

            drawImageRegion(frameImage3, centerX - 60 + 9 - 20, centerY - 72 + 52 + 60 + 10 + 5, 23, 13, 0, 68);
            if (game.getItemStat(idx, 10) != 0) {
                drawNumber(game.getItemStat(idx, 10), centerX - 60 + 9 + 32 - 10, centerY - 72 + 53 + 60 + 10 + 5, 0);
                drawImageRegion(cursorImage, centerX - 60 + 9 + 32 + 6 - 10, centerY - 72 + 53 + 60 + 10 + 5, 9, 8, 38, 2);
            }
            drawImageRegion(frameImage3, centerX - 1 + 10 + 20, centerY - 72 + 52 + 60 + 10 + 5, 23, 12, 0, 82);
            if (game.getItemStat(idx, 11) != 0) {
                drawNumber(game.getItemStat(idx, 11), centerX + 38 + 10 + 10, centerY - 72 + 53 + 60 + 10 + 5, 0);
                drawImageRegion(cursorImage, centerX + 38 + 6 + 10 + 10, centerY - 72 + 53 + 60 + 10 + 5, 9, 8, 38, 2);
            }
        } else {
            graphics.setColor(0x000000);
            graphics.drawString("\u4f24\u5bb3\u51cf\u514d" + (type == 86 ? 30 : (type == 87 ? 50 : 80)) + "%", centerX, centerY - 72 + 52 + 10 + 10 + 5, Graphics.TOP | Graphics.HCENTER);
        }

        // This is the same discard confirmation as in the grid. It uses the idx chosen above, so
        // it follows the same delay rules.
        if (game.elapsed != 0) {
            drawFramedBox(160, 100, 10);
            int group2 = GameData.itemData[type][13] / 100;
            int sub2 = GameData.itemData[type][13] % 100;
            dr = 0;
            if (group2 == 1) {
                dr = sub2 / 7;
                sub2 = sub2 % 7;
            }
            drawImageRegion(itemIcons[group2], centerX - 70, centerY - 72 + 48 - 19 + 10, 16, 16, 17 * sub2, 17 * dr);
            if (GameData.itemData[type][14] != 0) {
                drawImageRegion(cursorImage, centerX - 70 - 5, centerY - 72 + 48 - 19 + 15 + 10, 13, 8, 0, 0);
                drawNumber(GameData.itemData[type][14], centerX - 70 - 5 + 19, centerY - 72 + 48 - 19 + 15 + 10, 0);
            }
            graphics.setColor(0xffffff);
            if (GameData.inventory[idx][2] != 111) {
                graphics.drawString(game.lookupItemText(type) + "(+" + GameData.inventory[idx][2] + ")", centerX - 55, centerY - 72 + 48 - 16 + 10, Graphics.TOP | Graphics.LEFT);
            } else {
                graphics.drawString(game.lookupItemText(type), centerX - 55, centerY - 72 + 48 - 16 + 10, Graphics.TOP | Graphics.LEFT);
            }
            graphics.setColor(0xED145B);
            graphics.drawString("\u8981\u4e22\u5f03\u9009\u62e9", centerX, centerY - 72 + 60 + 10, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("\u7684\u7269\u54c1\u5417\uff1f", centerX, centerY - 72 + 60 + 20 + 10, Graphics.HCENTER | Graphics.TOP);
            graphics.drawImage(okButtonImage, centerX - 70, centerY + 45, 0);
        }
        // The footer drawn here depends on phase and delay together. delay 14 gets the two-part
        // footer, while any case that is neither this one nor delay 14 shows only the back button.
        if (game.phase != 14 && game.delay == 71) {
            graphics.drawImage(takeOffImage, centerX - 72, centerY + 116, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(backButtonImage, centerX + 11 + 40, centerY + 116, 0);
        } else if ((game.delay == 14)) {
            drawImageRegion(buttonImages2[2], centerX - 72, centerY + 116, 25, 12, 24, 52);
            drawImageRegion(buttonImages2[2], centerX - 48, centerY + 116, 41, 13, 25, 0);
        } else {
            graphics.drawImage(okButtonImage, centerX - 72, centerY + 116, 0);
        }
    }

    // 场景/UI 渲染器：技能列表与技能详情面板

    Image panelImage;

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
            if (GameData.inParty[r] == 1) {
                drawImageRegion(classIcons[r], centerX - 60 + 9 - 15, centerY - 72 + 45 + 36 * r + 10 + 5, 31, 27, 0, 3);
                drawImageRegion(cursorImage, centerX - 60 + 9 - 15, centerY - 72 + 46 + 18 + 36 * r + 10 + 5, 22, 10, 0, 0);
                drawNumber(GameData.levels[r], centerX - 60 + 9 + 15 - 15 + 10, centerY - 72 + 46 + 18 + 36 * r + 10 + 5 + 2, 1);
                drawImageRegion(borderImage, centerX - 60 + 45, centerY - 72 + 49 + 36 * r + 10 + 5, 49, 10, 0, 0);
                drawImageRegion(cursorImage, centerX - 60 + 42 + 22, centerY - 72 + 49 + 11 + 36 * r + 10 + 5, 5, 8, 23, 2);
                drawNumber(GameData.skillPoints[r], centerX - 60 + 42 + 22 + 11, centerY - 72 + 49 + 11 + 36 * r + 10 + 5, 0);
                drawImageRegion(cursorImage, centerX - 60 + 42 + 22 + 11 + 7, centerY - 72 + 49 + 11 + 36 * r + 10 + 5, 5, 8, 28, 2);
            }
        }
        if (game.cursor == 1) {
            drawImageRegion(cursorImage, centerX - 60 + 4 - 29, centerY - 72 + 41 + 36 * game.cursorRow + 10 + 5, 15, 12, 0, 12);
        }
        drawImageRegion(cursorImage, centerX - 72, centerY + 118, 10, 10, 15, 11);
        drawNumber(GameData.money, centerX - 61, centerY + 119, 1);
        graphics.drawImage(backButtonImage, centerX + 11 + 40, centerY + 116, 0);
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
        drawNumber(GameData.skillPoints[game.cursorRow], centerX + 46, centerY - 72 + 28 + 12, 0);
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
            graphics.drawImage(backButtonImage, centerX + 11 + 40, centerY + 116, 0);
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
            graphics.drawString("" + game.skillCost(game.cursorRow, GameData.skillData[game.cursorRow][(game.cursorCol + game.pageIndex) * 3 + 1],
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
            // backButtonImage instead.
            drawImageRegion(cursorImage, centerX - 72, centerY + 117, 22, 12, 29, 24);
            drawImageRegion(buttonImages2[2], centerX - 50, centerY + 116, 37, 13, 29, 0);
        }
    }

    /*
     * 菜单画面渲染: 布阵, 任务记录与其他菜单.
     */
    int renderState = 0;

    // 角色脚下的底图

    // [0] = 装备图标, [1] = 空槽图标

    Image[] stageImages = new Image[5];

    Image overlayImage;
    Image statusImage;

    int menuIndex = 0;
    public static int displayMode = 0;
    public int pageOffset = 0;
    public int activePanel = 0;

    /**
     * 渲染布阵面板: 队伍站位与两个装备栏.
     */
    void renderFormationPanel() {
        drawWorld();
        drawExpandedMenu(1);
        for (int i = 0; i < 7; i++) {
            // Seven tab icons sit 16 px apart on screen but 14 px apart in the sheet. This panel
            // redraws tab 4 from the highlighted row: x offset 64 = 4 * 16 and source x 56 = 4 *
            // 14.
            drawImageRegion(this.tabImage, this.centerX - 60 + 5 + 16 * i, this.centerY - 72 + 22 + 5, 14, 14, 14 * i, 0);
        }
        drawImageRegion(this.tabImage, this.centerX - 60 + 5 + 64, this.centerY - 72 + 22 + 5, 14, 14, 56, 14);
        drawImageRegion(this.labelImage, this.centerX - 60 + 5 - 7 + 64, this.centerY - 72 + 22 + 15 + 5, 23, 11, 0, 44);
        if (game.cursor == 0) {
            drawImageRegion(this.cursorImage, this.centerX - 36, this.centerY - 72 + 9, 3, 6, 36, 10);
            drawImageRegion(this.cursorImage, this.centerX + 33, this.centerY - 72 + 9, 3, 6, 39, 10);
        }
        graphics.setColor(16777215);
        graphics.drawString("布阵", this.centerX, this.centerY - 72 + 4, 17);
        if (game.cursor != 0) {
            for (int i = 0; i < 160; i++) {
                // The 160 one-pixel columns stretch column 1 of barImages[1] into a 160 px
                // highlight band. Cursor 1 puts it over the sprite row, and cursors 2 and 3 move
                // it 47 px down over the equipment boxes.
                drawImageRegion(this.barImages[1], this.centerX - 60 + 5 + i - 25, this.centerY - 72 + 44 + (game.cursor != 1 ? 1 : 0) * 47 + 5 + 5, 1, 48, 1, 0);
            }
            graphics.setColor(0);
            graphics.drawRect(this.centerX - 60 + 4 - 25, this.centerY - 72 + 43 + (game.cursor != 1 ? 1 : 0) * 47 + 5 + 5, 161, 49);
        }
        // 已绘制的非交换目标成员数, 决定按键提示的图样
        int keyIndex = 0;
        for (int slot = 0; slot < 3; slot++) {
            // Only members whose memberJoined flag is 1 get a sprite, equipment boxes and key
            // hints. Their slot stays blank otherwise.
            if (GameData.inParty[game.slotOrder[slot]] == 1) {
                switch (game.slotOrder[slot]) {
                    case 0:
                        // Slot x is centerX + 35 - 35 * slot, so slot 0 is rightmost and slot 2
                        // leftmost. The small per-member x and y offsets line up each sprite on
                        // its base. Anchor 33 is HCENTER|BOTTOM for the base and 17 is HCENTER|TOP
                        // for the sprite.
                        graphics.drawImage(this.classIcons[0], this.centerX + 37 - 2 - slot * 35, this.centerY - 56 + 62 + 5 + 5, 33);
                        graphics.drawImage(game.imageLoader.loadPackedImage("/image/action/GA_char", 4), this.centerX + 37 - 2 - slot * 35, this.centerY - 56 + 62 + 5 + 5, 17);
                        break;
                    case 1:
                        graphics.drawImage(this.classIcons[1], this.centerX + 37 - 1 - slot * 35, this.centerY - 56 + 62 + 4 + 5 + 5, 33);
                        graphics.drawImage(game.imageLoader.loadPackedImage("/image/action/BA_char", 4), this.centerX + 37 - 1 - slot * 35, this.centerY - 56 + 62 + 4 + 5 + 5, 17);
                        break;
                    case 2:
                        graphics.drawImage(this.classIcons[2], this.centerX + 37 - 4 - slot * 35, this.centerY - 56 + 62 + 4 + 5 + 5, 33);
                        graphics.drawImage(game.imageLoader.loadPackedImage("/image/action/DA_char", 4), this.centerX + 37 - 4 - slot * 35, this.centerY - 56 + 62 + 4 + 5 + 5, 17);
                        break;
                    default:
                        break;
                }
                // The label is chosen by slot: slot 0 reads source y 22, slot 1 reads 11 and slot
                // 2 reads 0.
                drawImageRegion(game.imageLoader.loadImage("/image/inven/posi_text"), this.centerX - 9 + 35 - 35 * slot, this.centerY - 56 + 26 + 52 - 15 + 5 + 5, 20, 11, 0, 22 - 11 * slot);
                graphics.setColor(0);
                // The black 16x16 box is filled first. Its border lines are drawn one pixel
                // outside it so the icon drawn next is not covered. The second equipment box
                // repeats this 22 px lower.
                graphics.fillRect(this.centerX - 8 + 35 - slot * 35, this.centerY - 5 + 28 + 5 + 5, 16, 16);
                graphics.drawLine(this.centerX - 8 + 35 - slot * 35, this.centerY - 5 + 28 - 1 + 5 + 5, this.centerX - 8 + 35 - slot * 35 + 15, this.centerY - 5 + 28 - 1 + 5 + 5);
                graphics.drawLine(this.centerX - 8 + 35 - slot * 35, this.centerY - 5 + 28 + 16 + 5 + 5, this.centerX - 8 + 35 - slot * 35 + 15, this.centerY - 5 + 28 + 16 + 5 + 5);
                graphics.drawLine(this.centerX - 8 + 35 - slot * 35 - 1, this.centerY - 5 + 28 + 5 + 5, this.centerX - 8 + 35 - slot * 35 - 1, this.centerY - 5 + 28 + 15 + 5 + 5);
                graphics.drawLine(this.centerX - 8 + 35 - slot * 35 + 16, this.centerY - 5 + 28 + 5 + 5, this.centerX - 8 + 35 - slot * 35 + 16, this.centerY - 5 + 28 + 15 + 5 + 5);
                if (game.cursor == 2 && slot == game.cursorRow) {
                    // While slot 0's first equipment box is being edited, pageIndex 0 previews the
                    // empty-slot icon. Any other value previews that level's icon from
                    // slotImages2[0].
                    if (game.pageIndex == 0) {
                        drawImageRegion(this.slotImages2[1], this.centerX - 8 + 35 - slot * 35, this.centerY - 5 + 28 + 5 + 5, 16, 16, 0, 16 * game.slotOrder[slot]);
                    } else {
                        drawImageRegion(this.slotImages2[0], this.centerX - 8 + 35 - slot * 35, this.centerY - 5 + 28 + 5 + 5, 16, 16,
                                (game.slotOrder[slot] != 0 ? game.slotOrder[slot] != 1 ? 9 + (game.pageIndex - 1) : 4 + (game.pageIndex - 1) : game.pageIndex - 1) * 17, 0);
                    }
                } else if (GameData.skillShortcuts[game.slotOrder[slot]][0] == 0) {
                    drawImageRegion(this.slotImages2[1], this.centerX - 8 + 35 - slot * 35, this.centerY - 5 + 28 + 5 + 5, 16, 16, 0, 16 * game.slotOrder[slot]);
                } else {
                    drawImageRegion(this.slotImages2[0], this.centerX - 8 + 35 - slot * 35, this.centerY - 5 + 28 + 5 + 5, 16, 16,
                            (game.slotOrder[slot] != 0 ? game.slotOrder[slot] != 1 ? 9 + (GameData.skillShortcuts[game.slotOrder[slot]][0] - 1) : 4 + (GameData.skillShortcuts[game.slotOrder[slot]][0] - 1)
                            : GameData.skillShortcuts[game.slotOrder[slot]][0] - 1) * 17, 0);
                }
                graphics.setColor(0);
                graphics.fillRect(this.centerX - 8 + 35 - slot * 35, this.centerY - 5 + 28 + 22 + 5 + 5, 16, 16);
                graphics.drawLine(this.centerX - 8 + 35 - slot * 35, this.centerY - 5 + 28 + 22 - 1 + 5 + 5, this.centerX - 8 + 35 - slot * 35 + 15, this.centerY - 5 + 28 + 22 - 1 + 5 + 5);
                graphics.drawLine(this.centerX - 8 + 35 - slot * 35, this.centerY - 5 + 28 + 22 + 16 + 5 + 5, this.centerX - 8 + 35 - slot * 35 + 15, this.centerY - 5 + 28 + 22 + 16 + 5 + 5);
                graphics.drawLine(this.centerX - 8 + 35 - slot * 35 - 1, this.centerY - 5 + 28 + 22 + 5 + 5, this.centerX - 8 + 35 - slot * 35 - 1, this.centerY - 5 + 28 + 22 + 15 + 5 + 5);
                graphics.drawLine(this.centerX - 8 + 35 - slot * 35 + 16, this.centerY - 5 + 28 + 22 + 5 + 5, this.centerX - 8 + 35 - slot * 35 + 16, this.centerY - 5 + 28 + 22 + 15 + 5 + 5);
                if (game.cursor == 3 && slot == game.cursorRow) {
                    if (game.pageIndex == 0) {
                        drawImageRegion(this.slotImages2[1], this.centerX - 8 + 35 - slot * 35, this.centerY - 5 + 28 + 22 + 5 + 5, 16, 16, 0, 16 * game.slotOrder[slot]);
                    } else {
                        drawImageRegion(this.slotImages2[0], this.centerX - 8 + 35 - slot * 35, this.centerY - 5 + 28 + 22 + 5 + 5, 16, 16,
                                (game.slotOrder[slot] != 0 ? game.slotOrder[slot] != 1 ? 9 + (game.pageIndex - 1) : 4 + (game.pageIndex - 1) : game.pageIndex - 1) * 17, 0);
                    }
                } else if (GameData.skillShortcuts[game.slotOrder[slot]][1] == 0) {
                    drawImageRegion(this.slotImages2[1], this.centerX - 8 + 35 - slot * 35, this.centerY - 5 + 28 + 22 + 5 + 5, 16, 16, 0, 16 * game.slotOrder[slot]);
                } else {
                    drawImageRegion(this.slotImages2[0], this.centerX - 8 + 35 - slot * 35, this.centerY - 5 + 28 + 22 + 5 + 5, 16, 16,
                            (game.slotOrder[slot] != 0 ? game.slotOrder[slot] != 1 ? 9 + (GameData.skillShortcuts[game.slotOrder[slot]][1] - 1) : 4 + (GameData.skillShortcuts[game.slotOrder[slot]][1] - 1)
                            : GameData.skillShortcuts[game.slotOrder[slot]][1] - 1) * 17, 0);
                }
                if ((game.cursor == 2 || game.cursor == 3) && game.cursorRow == slot) {
                    // (cursor - 2) * 22 picks the first box for cursor 2 and the second for cursor
                    // 3. The frame is 22 px wide, 3 px wider on each side than the 16 px box.
                    drawImageRegion(this.borderImage, this.centerX - 8 + 32 - game.cursorRow * 35, this.centerY - 5 + 25 + (game.cursor - 2) * 22 + 5 + 5, 22, 4, 50, 0);
                    drawImageRegion(this.borderImage, this.centerX - 8 + 32 - game.cursorRow * 35, this.centerY - 5 + 25 + 18 + (game.cursor - 2) * 22 + 5 + 5, 22, 4, 50, 4);
                    drawImageRegion(this.borderImage, this.centerX - 8 + 32 - game.cursorRow * 35, this.centerY - 5 + 25 + 4 + (game.cursor - 2) * 22 + 5 + 5, 3, 14, 72, 0);
                    drawImageRegion(this.borderImage, this.centerX - 8 + 32 + 19 - game.cursorRow * 35, this.centerY - 5 + 25 + 4 + (game.cursor - 2) * 22 + 5 + 5, 3, 14, 72, 0);
                }
                if (game.slotOrder[slot] != game.activeIndex) {
                    // The first counted slot takes the right half (source x 18) of h_key. Later
                    // slots take the left half (source x 0).
                    if (keyIndex == 0) {
                        drawImageRegion(game.imageLoader.loadImage("/image/inven/h_key"), this.centerX - 8 + 35 + 4 - slot * 35, this.centerY - 5 + 28 + 13 + 5 + 5, 18, 13, 18, 0);
                        drawImageRegion(game.imageLoader.loadImage("/image/inven/h_key"), this.centerX - 8 + 35 + 4 - slot * 35, this.centerY - 5 + 28 + 13 + 22 + 5 + 5, 18, 13, 18, 13);
                    } else {
                        drawImageRegion(game.imageLoader.loadImage("/image/inven/h_key"), this.centerX - 8 + 35 + 4 - slot * 35, this.centerY - 5 + 28 + 13 + 5 + 5, 18, 13, 0, 0);
                        drawImageRegion(game.imageLoader.loadImage("/image/inven/h_key"), this.centerX - 8 + 35 + 4 - slot * 35, this.centerY - 5 + 28 + 13 + 22 + 5 + 5, 18, 13, 0, 13);
                    }
                }
            }
            // This counter sits outside the joined check, so it also advances for members that are
            // not drawn. Every slot whose member is not activeIndex counts.
            if (game.slotOrder[slot] != game.activeIndex) {
                keyIndex++;
            }
        }
        if (game.cursor == 1) {
            drawImageRegion(this.cursorImage, this.centerX - 60 + 77 + 4 - 35 * game.cursorRow, this.centerY - 56 + 38 + 5 + 5, 6, 6, 16, 21);
            drawImageRegion(this.cursorImage, this.centerX - 60 + 77 + 4 + 22 - 35 * game.cursorRow, this.centerY - 56 + 38 + 5 + 5, 6, 6, 22, 21);
            drawImageRegion(this.cursorImage, this.centerX - 60 + 77 + 4 - 35 * game.cursorRow, this.centerY - 56 + 38 + 22 + 5 + 5, 6, 6, 16, 27);
            drawImageRegion(this.cursorImage, this.centerX - 60 + 77 + 4 + 22 - 35 * game.cursorRow, this.centerY - 56 + 38 + 22 + 5 + 5, 6, 6, 22, 27);
            // This marker is drawn only while pendingSwap[0] is not 99.
            if (game.pendingSwap[0] != 99) {
                drawImageRegion(this.cursorImage, this.centerX - 60 + 80 - 35 * game.cursorRow, this.centerY - 72 + 41 + 5 + 5, 15, 12, 0, 12);
            }
        } else if ((game.cursor == 2 || game.cursor == 3) && game.cursorCol != 0) {
            drawImageRegion(this.arrowImage, this.centerX - 8 + 35 + 19 - game.cursorRow * 35, this.centerY - 5 + 28 + 4 + (game.cursor - 2) * 22 + 5 + 5, 9, 9, 0, 0);
            drawImageRegion(this.arrowImage, this.centerX - 8 + 35 - 12 - game.cursorRow * 35, this.centerY - 5 + 28 + 4 + (game.cursor - 2) * 22 + 5 + 5, 9, 9, 18, 0);
        }
        graphics.drawImage(this.backButtonImage, this.centerX + 11 + 40, this.centerY + 116, 0);
    }

    /**
     * 渲染任务记录面板: 概览页 (主线/支线任务) 或任务详情页.
     */
    void renderMissionPanel() {
        // The world is drawn first and the menu frame over it. Every later call paints on top, so
        // moving these below would hide the panel.
        drawWorld();
        drawExpandedMenu(1);
        graphics.setColor(16777215);
        graphics.drawString("任务记录", this.centerX, this.centerY - 72 + 4, 17);
        if (game.cursor == 0) {
            for (int i = 0; i < 7; i++) {
                drawImageRegion(this.tabImage, this.centerX - 60 + 5 + 16 * i, this.centerY - 72 + 22 + 5, 14, 14, 14 * i, 0);
            }
            // This panel highlights tab 5: 80 = 5 * 16 on screen and 70 = 5 * 14 in the sheet.
            drawImageRegion(this.tabImage, this.centerX - 60 + 5 + 80, this.centerY - 72 + 22 + 5, 14, 14, 70, 14);
            drawImageRegion(this.labelImage, this.centerX - 60 + 5 - 7 + 80, this.centerY - 72 + 22 + 15 + 5, 22, 11, 0, 55);
            if (game.cursor == 0) {
                drawImageRegion(this.cursorImage, this.centerX - 36, this.centerY - 72 + 9, 3, 6, 36, 10);
                drawImageRegion(this.cursorImage, this.centerX + 33, this.centerY - 72 + 9, 3, 6, 39, 10);
            }
            graphics.setColor(16777215);
            graphics.drawString("[主线任务]", this.centerX, this.centerY - 72 + 54 + 5, 17);
            drawImageRegion(this.bulletImage, this.centerX - 46, this.centerY - 72 + 54 + 16 + 5 + 5, 12, 12, 0, 29);
            int questCount = 0;
            // Every nonzero id anywhere in questIds is counted, wherever it sits. Zero entries
            // between ids do not stop the count.
            for (int i = 0; i < GameData.queue.length; i++) {
                if (GameData.queue[i] != 0) {
                    questCount++;
                }
            }
            // 第一个任务是主线, 其余为支线
            if (questCount > 1) {
                graphics.drawString("[支线任务]", this.centerX, this.centerY - 72 + 54 + 39 + 5, 17);
                // At most five side-quest icons are shown here, however many quests are counted.
                for (int i = 0; i < questCount - 1 && i <= 4; i++) {
                    drawImageRegion(this.bulletImage, this.centerX - 46 + i * 19, this.centerY - 72 + 54 + 39 + 16 + 5 + 5, 15, 12, 12, 33);
                }
            }
            drawImageRegion(this.buttonImages2[2], this.centerX - 72, this.centerY + 116, 23, 13, 25, 26);
            graphics.drawImage(this.cancelImage, this.centerX - 50, this.centerY + 116, 0);
            graphics.drawImage(this.backButtonImage, this.centerX + 11 + 40, this.centerY + 116, 0);
        } else {
            // This stretches a 57 px band of the fill image across 160 px. A white 32 px strip is
            // added below it, and both are outlined together in a 161x90 rectangle.
            for (int i = 0; i < 160; i++) {
                drawImageRegion(this.barImages[1], this.centerX - 60 + 7 + i - 27, this.centerY - 72 + 65 + 5, 1, 57, 1, 0);
            }
            graphics.setColor(16777215);
            graphics.fillRect(this.centerX - 60 + 7 - 27, this.centerY - 72 + 65 + 57 + 5, 160, 32);
            graphics.setColor(0);
            graphics.drawRect(this.centerX - 60 + 6 - 27, this.centerY - 72 + 64 + 5, 161, 90);
            int questCount = 0;
            for (int i = 0; i < GameData.queue.length; i++) {
                if (GameData.queue[i] != 0) {
                    questCount++;
                }
            }
            // 任务图标每行 5 个
            for (int i = 0; i < questCount; i++) {
                if (i == 0) {
                    drawImageRegion(this.bulletImage, this.centerX - 46, this.centerY - 31 - 13 + 5, 12, 12, 0, 29);
                } else {
                    // Icons 1 to 4 fill the first row at 19 px spacing. Index 5 and up drop 20 px
                    // to a second row and restart at x offset 0.
                    drawImageRegion(this.bulletImage, this.centerX - 46 - 1 + 19 * (i >= 5 ? i - 5 : i), this.centerY - 31 - 13 + (i >= 5 ? 20 : 0) + 5, 15, 12, 12, 33);
                }
            }
            // Here cursorRow is the horizontal position and cursorCol the icon row. The quest
            // index is cursorRow + cursorCol * 5, so cursorRow 2, cursorCol 1 reads questIds[7].
            if (game.cursorCol == 0 && game.cursorRow == 0) {
                // The first icon passes 0 to questText rather than questIds[0]. Its four cursor
                // corners are also placed without the row offsets.
                drawWrappedText(game.questText(0), 140, this.centerX - 52 - 22, this.centerY - 28 + 25 + 5, 0, 20, 20);
                drawImageRegion(this.cursorImage, this.centerX - 46 - 4, this.centerY - 31 - 13 - 4 + 5, 6, 6, 16, 21);
                drawImageRegion(this.cursorImage, this.centerX - 46 - 4 + 13, this.centerY - 31 - 13 - 4 + 5, 6, 6, 22, 21);
                drawImageRegion(this.cursorImage, this.centerX - 46 - 4, this.centerY - 31 - 13 - 4 + 13 + 5, 6, 6, 16, 27);
                drawImageRegion(this.cursorImage, this.centerX - 46 - 4 + 13, this.centerY - 31 - 13 - 4 + 13 + 5, 6, 6, 22, 27);
            } else {
                drawWrappedText(game.questText(GameData.queue[game.cursorRow + game.cursorCol * 5]), 140, this.centerX - 52 - 22, this.centerY - 28 + 25 + 5, 0, 20, 20);
                drawImageRegion(this.cursorImage, this.centerX - 46 - 4 + 19 * game.cursorRow, this.centerY - 31 - 13 - 4 + 20 * game.cursorCol + 5, 6, 6, 16, 21);
                drawImageRegion(this.cursorImage, this.centerX - 46 - 4 + 13 + 19 * game.cursorRow, this.centerY - 31 - 13 - 4 + 20 * game.cursorCol + 5, 6, 6, 22, 21);
                drawImageRegion(this.cursorImage, this.centerX - 46 - 4 + 19 * game.cursorRow, this.centerY - 31 - 13 - 4 + 13 + 20 * game.cursorCol + 5, 6, 6, 16, 27);
                drawImageRegion(this.cursorImage, this.centerX - 46 - 4 + 13 + 19 * game.cursorRow, this.centerY - 31 - 13 - 4 + 13 + 20 * game.cursorCol + 5, 6, 6, 22, 27);
            }
            graphics.drawImage(this.backButtonImage, this.centerX + 11 + 40, this.centerY + 116, 0);
        }
    }

    /**
     * 渲染其他菜单面板 (保存/游戏方法/环境设定/主菜单).
     */
    void renderHelpPanel() {
        drawWorld();
        drawExpandedMenu(1);
        for (int i = 0; i < 7; i++) {
            drawImageRegion(this.tabImage, this.centerX - 60 + 5 + 16 * i, this.centerY - 72 + 22 + 5, 14, 14, 14 * i, 0);
        }
        // This panel highlights tab 6: 96 = 6 * 16 on screen and 84 = 6 * 14 in the sheet.
        drawImageRegion(this.tabImage, this.centerX - 60 + 5 + 96, this.centerY - 72 + 22 + 5, 14, 14, 84, 14);
        drawImageRegion(this.labelImage, this.centerX - 60 + 5 - 7 + 96, this.centerY - 72 + 22 + 15 + 5, 22, 11, 0, 66);
        if (game.cursor == 0) {
            drawImageRegion(this.cursorImage, this.centerX - 36, this.centerY - 72 + 9, 3, 6, 36, 10);
            drawImageRegion(this.cursorImage, this.centerX + 33, this.centerY - 72 + 9, 3, 6, 39, 10);
        }
        graphics.setColor(16777215);
        graphics.drawString("其他", this.centerX, this.centerY - 72 + 4, 17);
        // The list area is a 57 px fill band plus a 47 px white strip, outlined together in a
        // 161x105 rectangle.
        for (int i = 0; i < 160; i++) {
            drawImageRegion(this.barImages[1], this.centerX - 60 + 7 + i - 27, this.centerY - 72 + 45 + 10, 1, 57, 1, 0);
        }
        graphics.setColor(16777215);
        graphics.fillRect(this.centerX - 60 + 7 - 27, this.centerY - 72 + 45 + 10 + 57, 160, 47);
        graphics.setColor(0);
        graphics.drawRect(this.centerX - 60 + 6 - 27, this.centerY - 72 + 44 + 10, 161, 105);
        // Each entry is 20 px tall, so the light-blue highlight (0x6DB6FF) moves 20 px per
        // cursorRow over the four entries.
        if (game.cursor == 1) {
            graphics.setColor(7190271);
            graphics.fillRect(this.centerX - 60 + 8 - 15, this.centerY - 72 + 45 + 11 + 20 * game.cursorRow + 5, 134, 20);
        }
        graphics.setColor(0);
        // Entry order here must match cursorRow 0 to 3 for the highlight and the cursor to land on
        // the right text.
        graphics.drawString("保存", this.centerX - 60 + 18 + 10, this.centerY - 72 + 45 + 12 + 5, 20);
        graphics.drawString("游戏方法", this.centerX - 60 + 18 + 10, this.centerY - 72 + 45 + 12 + 20 + 5, 20);
        graphics.drawString("环境设定", this.centerX - 60 + 18 + 10, this.centerY - 72 + 45 + 12 + 40 + 5, 20);
        graphics.drawString("主菜单", this.centerX - 60 + 18 + 10, this.centerY - 72 + 45 + 12 + 60 + 5, 20);
        if (game.cursor == 1) {
            drawImageRegion(this.cursorImage, this.centerX - 60 + 4 - 15, this.centerY - 72 + 45 + 5 + 20 * game.cursorRow + 5, 15, 12, 0, 12);
        }
        graphics.drawImage(this.backButtonImage, this.centerX + 60 - 3 - 45 + 24 - 25 + 40, this.centerY + 116, 0);
    }

    /*
     * Draws the menu panels and their icons onto graphics. Every position is an offset from centerX
     * and centerY, so the panels stay centered whatever the screen size.
     */

    Image textImage;

    //居中坐标原点

    int tab;

    //使用物品菜单
    void drawItemPanel() {
        // When delay is 90, the HUD is the backdrop and the portraits come from the slot and badge
        // sets instead of classIcons.
        if (game.delay == 90) {
            drawHud();
        } else {
            drawWorld();
        }
        drawExpandedMenu(1);
        //标题
        graphics.setColor(16777215);
        // Anchor 17 is TOP|HCENTER, so the title is centered on centerX. The 20 used for field
        // names is TOP|LEFT.
        graphics.drawString("\u4f7f\u7528\u7269\u54c1", centerX, (centerY - 72) + 4, 17);
        //划线
        for (int i = 0; i < 160; i++) {
            drawImageRegion(barImages[1], (((centerX - 60) + 7) + i) - 27, (((centerY - 72) + 45) + 5), 1, 57, 1, 0);
        }
        graphics.setColor(16777215);
        // The panel's left edge works out to centerX-80 and it is 160 px wide, so it is centered.
        // The border rect is 1 px larger on every side.
        graphics.fillRect(((centerX - 60) + 7) - 27, ((((centerY - 72) + 45) + 57) + 5), 160, 75);
        graphics.setColor(0);
        graphics.drawRect(((centerX - 60) + 6) - 27, (((centerY - 72) + 44) + 5), 161, 133);
        graphics.setColor(16777215);
        // The item index is (baseIndex-1) + pageIndex*7 + cursorCol*7 + cursor, so pages and rows are 7
        // apart. For example, baseIndex 1, page 1, row 0 and cursor 2 give 9. Column 0 is the id passed
        // to lookupItemText and column 1 is the count.
        graphics.drawString(game.lookupItemText(GameData.inventory[((game.baseIndex - 1) + (game.pageIndex * 7)) + (game.cursorCol * 7) + game.cursor][0]) + " X " + GameData.inventory[((game.baseIndex - 1) + (game.pageIndex * 7)) + (game.cursorCol * 7) + game.cursor][1], centerX, (centerY - 72) + 48 - 21, 17);
        //选中指针
        graphics.setColor(7190271);
        graphics.fillRect(((centerX - 60) + 7) - 27, (((centerY - 72) + 45) + (45 * game.cursorRow) + 5), 160, 44);
        graphics.setColor(65535);
        graphics.drawRect(((centerX - 60) + 7) - 27, (((centerY - 72) + 45) + (45 * game.cursorRow) + 5), 159, 43);
        //划线
        graphics.setColor(18858);
        graphics.drawLine(((centerX - 60) + 9) - 22, (((centerY - 72) + 44) + 45) + 5, (((centerX - 60) + 9) + 101) + 22, (((centerY - 72) + 44) + 45) + 5);
        graphics.drawLine(((centerX - 60) + 9) - 22, (((centerY - 72) + 44) + (45 * 2)) + 5, (((centerX - 60) + 9) + 101) + 22, (((centerY - 72) + 44) + (45 * 2)) + 5);
        //绘制选项
        for (int i = 0; i < 3; i++) {
            // Only members whose joined flag is 1 are drawn. Rows keep a fixed 45 px pitch, so an
            // absent member leaves its row blank.
            if (GameData.inParty[i] == 1) {
                //绘制勇者头像图标
                if (game.delay == 90) {
                    if (i == 0) {
                        drawImageRegion(slotIcons[0], ((centerX - 60) + 9) - 15, (((centerY - 72) + 45) + (45 * i) + 10), 31, 27, 0, 3);
                    } else if (i == 1) {
                        drawImageRegion(altBadgeImages[0], ((centerX - 60) + 9) - 15, (((centerY - 72) + 45) + (45 * i) + 10), 31, 27, 0, 3);
                    } else if (i == 2) {
                        drawImageRegion(badgeImages[0], ((centerX - 60) + 9) - 15, (((centerY - 72) + 45) + (45 * i) + 10), 31, 27, 0, 3);
                    }
                } else {
                    drawImageRegion(classIcons[i], ((centerX - 60) + 9) - 15, (((centerY - 72) + 45) + (45 * i) + 10), 31, 27, 0, 3);
                }
                //LV
                drawImageRegion(cursorImage, ((centerX - 60) + 9) - 15, (((((centerY - 72) + 46) + 18) + (45 * i)) + 13), 22, 10, 0, 0);
                drawNumber(GameData.levels[i], (((centerX - 60) + 9) + 15) - 15 + 10, (((((centerY - 72) + 46) + 18) + (45 * i)) + 13), 1);
                //画HP/BP/EXP条
                drawImageRegion(frameImage3, (centerX - 60) + 44 - 10, (((centerY - 72) + 46) + (43 * i) + 10), 23, 11, 0, 0);
                drawImageRegion(frameImage3, (centerX - 60) + 44 - 10, (((centerY - 72) + 46) + 10 + (45 * i) + 10), 23, 13, 0, 12);
                drawImageRegion(frameImage3, (centerX - 60) + 44 - 10, (((centerY - 72) + 46) + 24 + (45 * i) + 10), 23, 12, 0, 55);
                graphics.setColor(0);
                // These black bars sit 1 px right and 1 px lower than the colored bars drawn after
                // them, so they show as a drop shadow. Drawing them later would cover the bars.
                graphics.fillRect((centerX - 60) + 64 + 1, ((((centerY - 72) + 48) + 1) + (45 * i) + 10), 44, 4);
                graphics.fillRect((centerX - 60) + 64 + 1, (((((centerY - 72) + 48) + 12) + 1) + (45 * i) + 10), 44, 4);
                graphics.fillRect((centerX - 60) + 64 + 1, (((((centerY - 72) + 48) + 24) + 1) + (45 * i) + 10), 44, 4);
                //Draw HP bar
                graphics.setColor(9568256);
                // Each bar is a full-width dark track, then a 1 px light top line and a 3 px body
                // scaled to the current value.
                graphics.fillRect((centerX - 60) + 64, (((centerY - 72) + 48) + (45 * i) + 10), 44, 4);
                graphics.setColor(16777130);
                // Bar width is 44*hp/(maxHp + slot bonus 5), so the divisor must be nonzero. For
                // example, hp 50, maxHp 80 and bonus 20 give 22 px. BP below uses stat 6 the same
                // way.
                graphics.fillRect((centerX - 60) + 64, (((centerY - 72) + 48) + (45 * i) + 10), (44 * GameData.hp[i]) / (GameData.maxHp[i] + game.equipmentBonus(i, 5)), 1);
                graphics.setColor(14398976);
                graphics.fillRect((centerX - 60) + 64, ((((centerY - 72) + 48) + 1) + (45 * i) + 10), (44 * GameData.hp[i]) / (GameData.maxHp[i] + game.equipmentBonus(i, 5)), 3);
                //Draw BP bar
                graphics.setColor(9301);
                graphics.fillRect((centerX - 60) + 64, (((centerY - 72) + 48) + 12 + (45 * i) + 10), 44, 4);
                graphics.setColor(11983871);
                graphics.fillRect((centerX - 60) + 64, (((centerY - 72) + 48) + 12 + (45 * i) + 10), (GameData.mp[i] * 44) / (GameData.maxMp[i] + game.equipmentBonus(i, 6)), 1);
                graphics.setColor(7181055);
                graphics.fillRect((centerX - 60) + 64, (((((centerY - 72) + 48) + 12) + 1) + (45 * i) + 10), (GameData.mp[i] * 44) / (GameData.maxMp[i] + game.equipmentBonus(i, 6)), 3);
                //Draw EXP bar
                graphics.setColor(18688);
                graphics.fillRect((centerX - 60) + 64, (((centerY - 72) + 48) + 24 + (45 * i) + 10), 44, 4);
                graphics.setColor(9624405);
                // The EXP needed for the level is 10*L*L + 2*L, so level must be at least 1. The
                // integer percent is then scaled to 44 px. For example, level 3 needs 96, and exp
                // 48 gives 50% and 22 px.
                graphics.fillRect((centerX - 60) + 64, (((centerY - 72) + 48) + 24 + (45 * i) + 10), (44 * ((100 * GameData.exp[i]) / ((10 * (GameData.levels[i] * GameData.levels[i])) + (2 * GameData.levels[i])))) / 100, 1);
                graphics.setColor(7190016);
                graphics.fillRect((centerX - 60) + 64, ((((centerY - 72) + 48) + 24) + 1 + (45 * i) + 10), (44 * ((100 * GameData.exp[i]) / ((10 * (GameData.levels[i] * GameData.levels[i])) + (2 * GameData.levels[i])))) / 100, 3);
            }
        }
        //勇者头像选标
        drawImageRegion(cursorImage, ((centerX - 60) + 4) - 27, ((((centerY - 72) + 41) + (40 * game.cursorRow)) + 10), 15, 12, 0, 12);
        //绘制主界面键
        graphics.drawImage(okButtonImage, centerX - 72, centerY + 116, 0);
    }

    //保存游戏界面
    void drawSavePanel() {
        drawWorld();
        drawExpandedMenu(1);
        //标题
        graphics.setColor(16777215);
        graphics.drawString(game.cursor == 0 ? "\u4fdd\u5b58" : "\u786e\u8ba4\u4fdd\u5b58", centerX, (centerY - 72) + 4, 17);
        //选中栏背景
        graphics.setColor(9605802);
        // mode is expected to be 0 or 1. This grey fill covers the row that is not selected
        // (offset 63 when mode is 0), and the selected row gets the bar strip and white band
        // below.
        graphics.fillRect(((centerX - 60) + 5) - 25, (((centerY - 72) + 23 + (game.mode == 0 ? 63 : 0)) + 5), 160, 59);
        for (int i = 0; i < 160; i++) {
            drawImageRegion(barImages[1], (((centerX - 60) + 5) + i) - 25, (((centerY - 72) + 23 + (63 * game.mode)) + 5), 1, 49, 1, 0);
        }
        graphics.setColor(16777215);
        graphics.fillRect(((centerX - 60) + 5) - 25, ((((centerY - 72) + 23) + (63 * game.mode)) + 5 + 49), 160, 10);
        //画控件
        graphics.setColor(0);
        graphics.drawRect(((centerX - 60) + 4) - 25, (((centerY - 72) + 22) + 5), 161, 60);
        graphics.drawRect(((centerX - 60) + 4) - 25, (((centerY - 72) + 22) + 63 + 5), 161, 60);
        //绘制信息
        if (game.altMode == 1) {
            long temp = 0;
            byte[] b = game.saveManager.loadRecord("game_data_12");
            byte[] b2 = game.saveManager.loadRecord("game_data_22");
            // Bytes 0 to 7 of the save record hold a little-endian long in milliseconds, and b[8]
            // must be nonzero for the slot to count as used. The 0xffL mask keeps a negative byte
            // from sign-extending over the higher bytes.
            if (game.cursor == 0 && b != null && b[8] != 0) {
                temp |= b[0] & 0xffL;
                temp |= (b[1] & 0xffL) << 8;
                temp |= (b[2] & 0xffL) << 16;
                temp |= (b[3] & 0xffL) << 24;
                temp |= (b[4] & 0xffL) << 32;
                temp |= (b[5] & 0xffL) << 40;
                temp |= (b[6] & 0xffL) << 48;
                temp |= (b[7] & 0xffL) << 56;
                // Hours are ms/1000/60/60 and minutes are that value before the last /60, taken
                // mod 60. For example, 5400000 ms gives 5400 s, then 90 min, so 1 hour and 30
                // minutes.
                drawNumber((int) (((temp / 1000) / 60) / 60), (centerX - 42), ((centerY - 72) + 23) + 5, 0);
                drawImageRegion(cursorImage, (centerX - 42) + 8, ((centerY - 72) + 23) + 5, 4, 4, 29, 0);
                drawImageRegion(cursorImage, (centerX - 42) + 8, (((centerY - 72) + 23) + 4) + 5, 4, 4, 29, 0);
                drawNumber((int) (((temp / 1000) / 60) % 60), (centerX - 42) + 19, ((centerY - 72) + 23) + 5, 0);
                //表示城镇名
                graphics.drawString("[" + game.lookupFieldText(b[114]) + "]", (centerX - 42) - 11, ((centerY - 72) + 33) + 5, 20);
                // b2 holds one flag per counter: b2[21], b2[20] and b2[19] gate the counts stored
                // in b[10], b[9] and b[8]. Only the value 1 shows a counter.
                if (b2[21] == 1) {
                    drawImageRegion(dialogFrames[2], (((centerX - 60) + 29) + 7), ((((centerY - 72) + 64) - 19) + 5) + 5, 14, 22, 0, 0);
                    drawImageRegion(cursorImage, (centerX - 60) + 29, (((centerY - 72) + 64) + 5) + 5, 13, 8, 0, 0);
                    drawNumber(b[10], (centerX - 60) + 29 + 19, (((centerY - 72) + 64) + 5) + 5, 0);
                }
                if (b2[20] == 1) {
                    drawImageRegion(dialogFrames[1], ((((centerX - 60) + 29) + 5) + 30), ((((centerY - 72) + 64) - 19) + 5) + 5, 17, 22, 0, 0);
                    drawImageRegion(cursorImage, ((centerX - 60) + 29) + 30, (((centerY - 72) + 64) + 5) + 5, 13, 8, 0, 0);
                    drawNumber(b[9], ((centerX - 60) + 29) + 30 + 19, (((centerY - 72) + 64) + 5) + 5, 0);
                }
                if (b2[19] == 1) {
                    drawImageRegion(dialogFrames[0], (((((centerX - 60) + 29) + 5) + 30) + 30), ((((centerY - 72) + 64) - 19) + 5) + 5, 18, 22, 0, 0);
                    drawImageRegion(cursorImage, (((centerX - 60) + 29) + 30) + 30, (((centerY - 72) + 64) + 5) + 5, 13, 8, 0, 0);
                    drawNumber(b[8], (((centerX - 60) + 29) + 30) + 30 + 19, (((centerY - 72) + 64) + 5) + 5, 0);
                }
            } else if (game.cursor == 1) {
                graphics.drawString("\u4fdd\u5b58\u6e38\u620f", centerX, (((centerY - 72) + 22) + 18) - 7 + 5, 17);
                graphics.drawString("\u5417\uff1f", centerX, (((centerY - 72) + 22) + 33) - 7 + 5, 17);
            } else {
                graphics.drawString("\u5b58\u50a8\u7a7a\u95f4", centerX, (((centerY - 72) + 22) + 15) + 3 + 5, 17);
            }
        } else {
            // With two slots, the keys are built as "game_data_1"+i and "game_data_2"+i. Slot i is
            // drawn 63 px below slot 0.
            long[] temp = new long[2];
            for (int i = 0; i < 2; i++) {
                byte[] b = game.saveManager.loadRecord("game_data_1" + i);
                byte[] b2 = game.saveManager.loadRecord("game_data_2" + i);
                // On the confirm step (cursor 1), the slot chosen by mode shows the prompt instead
                // of its summary. The other slot still shows its summary if it holds data.
                if (b != null && b[8] != 0 && (game.cursor == 0 || (game.cursor == 1 && game.mode != i))) {
                    temp[i] |= b[0] & 0xffL;
                    temp[i] |= (b[1] & 0xffL) << 8;
                    temp[i] |= (b[2] & 0xffL) << 16;
                    temp[i] |= (b[3] & 0xffL) << 24;
                    temp[i] |= (b[4] & 0xffL) << 32;
                    temp[i] |= (b[5] & 0xffL) << 40;
                    temp[i] |= (b[6] & 0xffL) << 48;
                    temp[i] |= (b[7] & 0xffL) << 56;
                    drawNumber((int) (((temp[i] / 1000) / 60) / 60), (centerX - 42), ((centerY - 72) + 23) + (i * 63) + 5, 0);
                    drawImageRegion(cursorImage, (centerX - 42) + 8, ((centerY - 72) + 23) + (i * 63) + 5, 4, 4, 39, 2);
                    drawImageRegion(cursorImage, (centerX - 42) + 8, (((centerY - 72) + 23) + 4) + (i * 63) + 5, 4, 4, 39, 2);
                    drawNumber((int) (((temp[i] / 1000) / 60) % 60), (centerX - 42) + 19, ((centerY - 72) + 23) + (i * 63) + 5, 0);
                    graphics.drawString("[" + game.lookupFieldText(b[114]) + "]", (centerX - 42) - 11, ((centerY - 72) + 33) + (i * 63) + 5, 20);
                    if (b2[21] == 1) {
                        drawImageRegion(dialogFrames[2], (((centerX - 60) + 29) + 7) - 20, (((((centerY - 72) + 64) - 19) + (i * 63)) + 5) + 5, 14, 22, 0, 0);
                        drawImageRegion(cursorImage, (centerX - 60) + 29 - 20, (((centerY - 72) + 64) + (i * 63) + 5) + 5, 22, 10, 0, 0);
                        drawNumber(b[10], ((centerX - 60) + 29) + 19 + 10 - 20, (((centerY - 72) + 64) + (i * 63) + 5) + 5, 0);
                    }
                    if (b2[20] == 1) {
                        drawImageRegion(dialogFrames[1], ((((centerX - 60) + 29) + 5) + 40) - 10, (((((centerY - 72) + 64) - 19) + (i * 63)) + 5) + 5, 17, 22, 0, 0);
                        drawImageRegion(cursorImage, ((centerX - 60) + 29) + 40 - 10, (((centerY - 72) + 64) + (i * 63) + 5) + 5, 22, 10, 0, 0);
                        drawNumber(b[9], ((centerX - 60) + 29) + 40 + 19 + 10 - 10, (((centerY - 72) + 64) + (i * 63) + 5) + 5, 0);
                    }
                    if (b2[19] == 1) {
                        drawImageRegion(dialogFrames[0], (((((centerX - 60) + 29) + 5) + 40) + 40) - 10, (((((centerY - 72) + 64) - 19) + (i * 63)) + 5) + 5, 18, 22, 0, 0);
                        drawImageRegion(cursorImage, (((centerX - 60) + 29) + 40) + 40 - 10, (((centerY - 72) + 64) + (i * 63) + 5) + 5, 22, 10, 0, 0);
                        drawNumber(b[8], ((((centerX - 60) + 29) + 40) + 40) + 19 + 10 - 10, (((centerY - 72) + 64) + (i * 63) + 5) + 5, 0);
                    }
                } else if (game.cursor != 1 || game.mode != i) {
                    graphics.drawString("\u5b58\u50a8\u7a7a\u95f4" + (i + 1), centerX, (((centerY - 72) + 22) + (i * 63) + 5) + 15 + 3, 17);
                } else {
                    graphics.drawString("\u8981\u4fdd\u5b58\u6e38\u620f\uff1f", centerX, (((centerY - 72) + 22) + 3 + (i * 63) + 5), 17);
                }
            }
        }
        //画光标
        drawImageRegion(cursorImage, ((centerX - 60) + 4) - 25, ((((centerY - 72) + 41) + (63 * game.mode)) + 5), 15, 12, 0, 12);
        //绘制确定键
        graphics.drawImage(backButtonImage, (centerX + 11) + 40, centerY + 116, 0);
    }

    //退出游戏
    void drawExitPanel() {
        drawWorld();
        drawExpandedMenu(1);
        //标题
        graphics.setColor(16777215);
        graphics.drawString("\u9000\u51fa", centerX, (centerY - 72) + 4, 17);
        //选中栏背景
        for (int i = 0; i < 160; i++) {
            drawImageRegion(barImages[1], (((centerX - 60) + 5) + i) - 25, (((centerY - 72) + 48) - 10) + 5, 1, 57, 1, 0);
        }
        //画背景
        graphics.setColor(16777215);
        graphics.fillRect(((centerX - 60) + 5) - 25, ((((centerY - 72) + 48) + 57) - 10) + 5, 160, 45);
        //边框
        graphics.setColor(0);
        graphics.drawRect(((centerX - 60) + 4) - 25, ((((centerY - 72) + 47) - 10) + 5), 161, 103);
        //标示文字
        graphics.setColor(0);
        graphics.drawString("\u8981\u8fd4\u56de", centerX, (centerY - 50) + 22 + 5, 17);
        graphics.drawString("\u4e3b\u83dc\u5355\u5417\uff1f", centerX, (centerY - 50) + 22 + 20 + 5, 17);
        graphics.setColor(16711680);
        // Red (0xFF0000) sets these two warning lines apart from the black prompt above.
        graphics.drawString("\u9000\u51fa\u65f6\u8bb0\u5f97\u4fdd\u5b58\u5440\uff01", centerX, (centerY - 50) + 22 + 45 + 5, 17);
        graphics.drawString("\u4fdd\u5b58\u8bb0\u5f55\uff01", centerX, (centerY - 50) + 22 + 65 + 5, 17);
        //绘制主界面键
        graphics.drawImage(okButtonImage, centerX - 72, centerY + 116, 0);
        //绘制确定键
        graphics.drawImage(backButtonImage, (centerX + 11) + 40, centerY + 116, 0);
    }

    //画评分图标
    void drawRating(int mode, int rate, int x, int y) {
        // In mode 0, a rating of 3 is drawn with the rate-4 layout. Ratings outside 0 to 4 draw
        // nothing.
        if (mode == 0 && rate == 3) {
            rate = 4;
        }

        switch (rate) {
            case 0:
                drawImageRegion(borderImage, x, y, 6, 7, 20, 11);
                drawImageRegion(borderImage, x + 8, y - 2, 23, 11, 26, 11);
                break;
            case 1:
                drawImageRegion(borderImage, x, y, 6, 7, 14, 11);
                drawImageRegion(borderImage, x + 8, y - 2, 23, 11, 26, 11);
                break;
            case 2:
                drawImageRegion(borderImage, x, y, 6, 7, 20, 11);
                drawImageRegion(borderImage, x + 8, y, 6, 7, 20, 11);
                drawImageRegion(borderImage, x + 8 + 8, y - 2, 23, 11, 26, 11);
                break;
            case 3:
                drawImageRegion(borderImage, x, y, 6, 7, 14, 11);
                drawImageRegion(borderImage, x + 8, y, 6, 7, 14, 11);
                drawImageRegion(borderImage, x + 8 + 8, y - 2, 23, 11, 26, 11);
                break;
            case 4:
                drawImageRegion(borderImage, x, y, 6, 7, 20, 11);
                drawImageRegion(borderImage, x + 8, y, 7, 6, 7, 11);
                drawImageRegion(borderImage, x + 8 + 8, y - 2, 23, 11, 26, 11);
                break;
            default:
                break;
        }
    }

    //绘制教程图标
    void drawTutorialIcon(int mode, int mask, int x, int y) {
        // In mode 0, mask 3 is drawn as mask 4. Masks 0 and 1 draw two pieces and 2 to 4 draw
        // three. Any other value draws nothing.
        if (mode == 0 && mask == 3) {
            mask = 4;
        }

        switch (mask) {
            case 0x00:
                // The tutorial sheet is requested from imageLoader on every draw call.
                drawImageRegion(game.imageLoader.loadImage("/image/common/tutorial"), x - 20, y, 13, 18, 30, 0);
                drawImageRegion(game.imageLoader.loadImage("/image/common/tutorial"), x + 2, y, 25, 18, 60, 0);
                break;
            case 0x01:
                drawImageRegion(game.imageLoader.loadImage("/image/common/tutorial"), x - 20, y, 13, 18, 17, 0);
                drawImageRegion(game.imageLoader.loadImage("/image/common/tutorial"), x + 2, y, 25, 18, 60, 0);
                break;
            case 0x02:
                drawImageRegion(game.imageLoader.loadImage("/image/common/tutorial"), x - 32, y, 13, 18, 30, 0);
                drawImageRegion(game.imageLoader.loadImage("/image/common/tutorial"), x - 10, y, 13, 18, 30, 0);
                drawImageRegion(game.imageLoader.loadImage("/image/common/tutorial"), x + 12, y, 25, 18, 60, 0);
                break;
            case 0x03:
                drawImageRegion(game.imageLoader.loadImage("/image/common/tutorial"), x - 32, y, 13, 18, 17, 0);
                drawImageRegion(game.imageLoader.loadImage("/image/common/tutorial"), x - 10, y, 13, 18, 17, 0);
                drawImageRegion(game.imageLoader.loadImage("/image/common/tutorial"), x + 12, y, 25, 18, 60, 0);
                break;
            case 0x04:
                drawImageRegion(game.imageLoader.loadImage("/image/common/tutorial"), x - 32, y, 13, 18, 30, 0);
                drawImageRegion(game.imageLoader.loadImage("/image/common/tutorial"), x - 10, y, 17, 18, 43, 0);
                drawImageRegion(game.imageLoader.loadImage("/image/common/tutorial"), x + 12, y, 25, 18, 60, 0);
                break;
        }
    }

    //从图集中绘制第index个图块
    void drawGlyph(int index, int x, int y, int srcY) {
        // The index picks a source x and width within one row of backgroundImage, and srcY picks
        // the row. Indices outside 0 to 5 draw nothing.
        switch (index) {
            case 0:
                drawImageRegion(backgroundImage, x, y, 13, 18, 17, srcY);
                return;
            case 1:
                drawImageRegion(backgroundImage, x, y, 13, 18, 30, srcY);
                return;
            case 2:
                drawImageRegion(backgroundImage, x, y, 17, 18, 0, srcY);
                return;
            case 3:
                drawImageRegion(backgroundImage, x, y, 17, 18, 43, srcY);
                return;
            case 4:
                drawImageRegion(backgroundImage, x, y, 25, 18, 60, srcY);
                return;
            case 5:
                drawImageRegion(backgroundImage, x, y, 17, 18, 85, srcY);
                return;
            default:
                return;
        }
    }

    /*
     * Paints the background for the current scenario into graphics. graphics, game, width, height, centerX, centerY and the image
     * arrays are read but never set here, so they must be assigned before paintScene runs. Every slot
     * a scenario draws must hold an image, because Graphics.drawImage throws NullPointerException on a
     * null image.
     */

    /**
     * Vertical offset picked per scenario. It is static, so all instances and any reader of
     * SceneRenderer.scrollOffset share one value. paintScene resets it to 0 and leaves it at 0 for the
     * nextScreen 100 layout and for scenarios its first switch does not list.
     */

    /**
     * Offset of the faster repeating row. The scenarios that draw it advance it once per
     * paintScene, and it is kept between frames.
     */

    /**
     * Offset of the slower row, drawn within 0..199. pageIndex and pendingMode are shared by every scenario, so
     * changing scenario keeps the rows where they were.
     */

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
            for (int z=0;z<=game.viewColCount/3;z++) {
                // 0x11 is Graphics.HCENTER|Graphics.TOP: x is the image's centre and y its top
                // edge.
                graphics.drawImage(battleBackgrounds[4], temp2+50+130*z, centerY+8-5-126-15, 0x11);
                graphics.drawImage(battleBackgrounds[7], temp2+50+33+130*z, centerY+8-5-126-15, 0x11);
                graphics.drawImage(battleBackgrounds[7], temp2+50+33+16+130*z, centerY+8-5-126-15, 0x11);
                graphics.drawImage(battleBackgrounds[7], temp2+50+33+32+130*z, centerY+8-5-126-15, 0x11);
                graphics.drawImage(battleBackgrounds[7], temp2+50+33+48+130*z, centerY+8-5-126-15, 0x11);
                graphics.drawImage(battleBackgrounds[7], temp2+50+33+64+130*z, centerY+8-5-126-15, 0x11);
                for (int h1=0;h1<11;h1++) {
                    graphics.drawImage(battleBackgrounds[5], temp2+50+130*z, centerY+8-5-126+10*h1, 0x11);
                    graphics.drawImage(battleBackgrounds[8], temp2+50+33+130*z, centerY+8-5-126+10*h1, 0x11);
                    graphics.drawImage(battleBackgrounds[8], temp2+50+33+16+130*z, centerY+8-5-126+10*h1, 0x11);
                    graphics.drawImage(battleBackgrounds[8], temp2+50+33+32+130*z, centerY+8-5-126+10*h1, 0x11);
                    graphics.drawImage(battleBackgrounds[8], temp2+50+33+48+130*z, centerY+8-5-126+10*h1, 0x11);
                    graphics.drawImage(battleBackgrounds[8], temp2+50+33+64+130*z, centerY+8-5-126+10*h1, 0x11);
                }
                graphics.drawImage(battleBackgrounds[10], temp2+50-4+130*z, centerY+8-5-126+40, 0x11);
                graphics.drawImage(battleBackgrounds[6], temp2+50+130*z, centerY+8-5-16, 0x11);
                graphics.drawImage(battleBackgrounds[9], temp2+50+33+130*z, centerY+8-5-16, 0x11);
                graphics.drawImage(battleBackgrounds[9], temp2+50+33+16+130*z, centerY+8-5-16, 0x11);
                graphics.drawImage(battleBackgrounds[9], temp2+50+33+32+130*z, centerY+8-5-16, 0x11);
                graphics.drawImage(battleBackgrounds[9], temp2+50+33+48+130*z, centerY+8-5-16, 0x11);
                graphics.drawImage(battleBackgrounds[9], temp2+50+33+64+130*z, centerY+8-5-16, 0x11);
                graphics.drawImage(battleBackgrounds[11], temp2+50+43-32+16+130*z, centerY+8-5-126+71+21, 0x11);
                graphics.drawImage(battleBackgrounds[12], temp2+50+43+16+130*z, centerY+8-5-126+71, 0x11);
                graphics.drawImage(battleBackgrounds[11], temp2+50+43+32+16+130*z, centerY+8-5-126+71+21, 0x11);
                }	
            for (int z=0;z<=game.viewColCount;z++) {
                graphics.drawImage(battleBackgrounds[3], sceneX+16*z, centerY+8-5-126-30, 0x11);
                graphics.drawImage(battleBackgrounds[0], sceneX+16*z, centerY+8-5, 0x11);
                graphics.drawImage(battleBackgrounds[1], sceneX+16*z, centerY+8-5+30, 0x11);
                graphics.drawImage(battleBackgrounds[2], sceneX+16*z, centerY+8-5+30+10, 0x11);
                graphics.drawImage(battleBackgrounds[2], sceneX+16*z, centerY+8-5+30+20, 0x11);
                graphics.drawImage(battleBackgrounds[2], sceneX+16*z, centerY+8-5+30+30, 0x11);
                graphics.drawImage(battleBackgrounds[2], sceneX+16*z, centerY+8-5+30+40, 0x11);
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
        switch(GameData.mapId) {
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
        switch(GameData.mapId) {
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
                graphics.drawImage(battleBackgrounds[3], 0, centerY+8-18-19, 32|4);
                for (int i2=0;i2<game.cellWidth;i2++) {
                    graphics.drawImage(battleBackgrounds[2], temp2+48*i2, centerY+8-19+22+20, 32|4);
                }
                for (int i2=0;i2<6;i2++) {
                    graphics.drawImage(battleBackgrounds[4], 100*(i2)-6-pageIndex, centerY+8-20-35-19-20-20, 32|4);
                    graphics.drawImage(battleBackgrounds[5], 100*(i2)+55-pendingMode, centerY+8-35-19-20-20, 32|4);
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
                for (int z=0;z<=game.viewColCount;z++) {
                    graphics.drawImage(battleBackgrounds[1], sceneX+16*z, centerY+8-19+22+20, 0x11);
                    graphics.drawImage(battleBackgrounds[0], sceneX+16*z, centerY+8+14+22+20, 0x11);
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
                    graphics.drawImage(battleBackgrounds[2], temp2+67*z, centerY+8-6-6, 32|4);
                    if (z < game.cellWidth/2) {
                        graphics.drawImage(battleBackgrounds[3], 15+67*z, centerY+8-16-6, 32|4);
                    }
                }
                for (int z=0;z<=game.viewColCount;z++) {
                    graphics.drawImage(battleBackgrounds[0], sceneX+16*z, centerY+8-6, 0x11);
                    graphics.drawImage(battleBackgrounds[1], sceneX+16*z, centerY+8+32, 0x11);
                    graphics.drawImage(battleBackgrounds[1], sceneX+16*z, centerY+8+32+16, 0x11);                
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
                graphics.drawImage(battleBackgrounds[5], 0, centerY+8-18-19+40, 32|4);
                for (int i2=0;i2<6;i2++) {
                    graphics.drawImage(battleBackgrounds[3], 100*(i2)-6-pageIndex, centerY+8-20-35-19-20-20, 32|4);
                    graphics.drawImage(battleBackgrounds[4], 100*(i2)+55-pendingMode, centerY+8-35-19-20-20, 32|4);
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
                for (int z=0;z<=game.viewColCount;z++) {
                    graphics.drawImage(battleBackgrounds[1], sceneX+16*z, centerY+8-19+20, 0x11);
                    graphics.drawImage(battleBackgrounds[0], sceneX+16*z, centerY+8+14+20, 0x11);
                }
                for (int z=0;z<game.cellWidth;z++) {
                    graphics.drawImage(battleBackgrounds[2], sceneX2+48*z, centerY+8+39+20, 0x11);
                }
                graphics.setColor(0x24aa);
                // The band starts 20 px below the y of the battleBackgrounds[2] row drawn just above.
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
                graphics.drawImage(battleBackgrounds[3], 0, centerY+8-18-19-10, 32|4);
                for (int z=0;z<=game.viewColCount;z++) {
                    graphics.drawImage(battleBackgrounds[0], sceneX+16*z, centerY+8-19-20+40, 0x11);
                    graphics.drawImage(battleBackgrounds[1], sceneX+16*z, centerY+8+14-20+40, 0x11);
                }
                for (int i2=0;i2<game.cellWidth;i2++) {
                    graphics.drawImage(battleBackgrounds[2], temp2+48*i2, centerY+8-19+22+20-20, 32|4);
                }
                for (int i2=0;i2<6;i2++) {
                    graphics.drawImage(battleBackgrounds[4], 100*(i2)-6-pageIndex, centerY+8-20-35-19-20-20-10, 32|4);
                    graphics.drawImage(battleBackgrounds[5], 100*(i2)+55-pendingMode, centerY+8-35-19-20-20-10, 32|4);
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
                // The 161-px wrap matches the 161-px step between the battleBackgrounds[0] pairs drawn below.
                sceneX = centerX-67*(game.cellWidth/2) + game.anim - (game.anim / 161 * 161) - 8;
                sceneX3 = centerX-67*(game.cellWidth/2) + game.anim/8 - (game.anim/8/170*170);
                sceneX2 = centerX-161*(game.cellWidth/2) + game.anim/3 - (game.anim/3/161*161);
                sx2 = centerX-41*game.cellWidth/2 + game.anim - (game.anim/41*41) - 8;
                sx3 = centerX-170*(game.cellWidth/2) + game.anim/12 - (game.anim/12/170*170);
                graphics.setColor(0xf0efb0);
                graphics.fillRect(0,centerY+8+30,width,height-(centerY+8+30));
                graphics.drawImage(battleBackgrounds[7],0,centerY+8-30+15-22-22+50+10,32|4);
                // For example, width=240 gives qx=4, so the loop over battleBackgrounds[4]/battleBackgrounds[6] draws 5 groups
                // and the battleBackgrounds[0] loop draws 6.
                int qx = 3+width/153;
                for (int ii=0;ii<game.cellWidth;ii++) {
                    graphics.drawImage(battleBackgrounds[3],sx3+70+170*ii,centerY+8-30+10,32|4);
                    graphics.drawImage(battleBackgrounds[3],sx3+170*ii,centerY+8-30+10,32|4);
                    graphics.drawImage(battleBackgrounds[3],sx3+170*ii+120,centerY+8-30+10,32|4);
                }
                for (int ii=0;ii<game.cellWidth;ii++) {
                    graphics.drawImage(battleBackgrounds[5],sx3+170*ii+120,centerY+8-30+10,32|4);
                    graphics.drawImage(battleBackgrounds[8],sx3+170*ii+170,centerY+8-30+10,32|4);
                    graphics.drawImage(battleBackgrounds[8],sx3+170*ii+80,centerY+8-30+10,32|4);
                }
                for (int ii=0;ii<=qx;ii++) {
                    graphics.drawImage(battleBackgrounds[4],sceneX3+20+170*ii-20,centerY+8-30+17,32|4);
                    graphics.drawImage(battleBackgrounds[6],sceneX3+20+170*ii-30,centerY+8-30+17,32|4);
                    graphics.drawImage(battleBackgrounds[6],sceneX3+20+170*ii+90,centerY+8-30+17,32|4);
                }
                for (int i2=0;i2<=game.cellWidth;i2++) {
                    graphics.drawImage(battleBackgrounds[1], sceneX2+161*i2, centerY+8-30, 0x11);
                }
                for (int i2=0;i2<=qx+1;i2++) {
                    // 0x21 is Graphics.BOTTOM|Graphics.HCENTER.
                    graphics.drawImage(battleBackgrounds[0], sceneX+161*i2, centerY+8-30+30, 0x21);
                    graphics.drawImage(battleBackgrounds[0], sceneX+50+161*i2, centerY+8-30+30, 0x21);
                }
                for (int i2=0;i2<game.cellWidth*2;i2++) {
                    graphics.drawImage(battleBackgrounds[2], sx2+41*i2, centerY+8-30+26, 0x11);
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
                for (int z=0;z<=game.viewColCount/3;z++) {
                    graphics.drawImage(battleBackgrounds[4], temp2+130*z, centerY+8-5-126-15, 0x11);
                    graphics.drawImage(battleBackgrounds[7], temp2+33+130*z, centerY+8-5-126-15, 0x11);
                    graphics.drawImage(battleBackgrounds[7], temp2+33+16+130*z, centerY+8-5-126-15, 0x11);
                    graphics.drawImage(battleBackgrounds[7], temp2+33+32+130*z, centerY+8-5-126-15, 0x11);
                    graphics.drawImage(battleBackgrounds[7], temp2+33+48+130*z, centerY+8-5-126-15, 0x11);
                    graphics.drawImage(battleBackgrounds[7], temp2+33+64+130*z, centerY+8-5-126-15, 0x11);
                    for (int h1=0;h1<11;h1++) {
                        graphics.drawImage(battleBackgrounds[5], temp2+130*z, centerY+8-5-126+10*h1, 0x11);
                        graphics.drawImage(battleBackgrounds[8], temp2+33+130*z, centerY+8-5-126+10*h1, 0x11);
                        graphics.drawImage(battleBackgrounds[8], temp2+33+16+130*z, centerY+8-5-126+10*h1, 0x11);
                        graphics.drawImage(battleBackgrounds[8], temp2+33+32+130*z, centerY+8-5-126+10*h1, 0x11);
                        graphics.drawImage(battleBackgrounds[8], temp2+33+48+130*z, centerY+8-5-126+10*h1, 0x11);
                        graphics.drawImage(battleBackgrounds[8], temp2+33+64+130*z, centerY+8-5-126+10*h1, 0x11);
                    }
                    graphics.drawImage(battleBackgrounds[10], temp2-4+130*z, centerY+8-5-126+40, 0x11);
                    graphics.drawImage(battleBackgrounds[6], temp2+130*z, centerY+8-5-16, 0x11);
                    graphics.drawImage(battleBackgrounds[9], temp2+33+130*z, centerY+8-5-16, 0x11);
                    graphics.drawImage(battleBackgrounds[9], temp2+33+16+130*z, centerY+8-5-16, 0x11);
                    graphics.drawImage(battleBackgrounds[9], temp2+33+32+130*z, centerY+8-5-16, 0x11);
                    graphics.drawImage(battleBackgrounds[9], temp2+33+48+130*z, centerY+8-5-16, 0x11);
                    graphics.drawImage(battleBackgrounds[9], temp2+33+64+130*z, centerY+8-5-16, 0x11);
                    graphics.drawImage(battleBackgrounds[11], temp2+43-32+16+130*z, centerY+8-5-126+71+21, 0x11);
                    graphics.drawImage(battleBackgrounds[12], temp2+43+16+130*z, centerY+8-5-126+71, 0x11);
                    graphics.drawImage(battleBackgrounds[11], temp2+43+32+16+130*z, centerY+8-5-126+71+21, 0x11);
                    }	
                for (int z=0;z<=game.viewColCount;z++) {
                    graphics.drawImage(battleBackgrounds[3], sceneX+16*z, centerY+8-5-126-30, 0x11);
                    graphics.drawImage(battleBackgrounds[0], sceneX+16*z, centerY+8-5, 0x11);
                    graphics.drawImage(battleBackgrounds[1], sceneX+16*z, centerY+8-5+30, 0x11);
                    graphics.drawImage(battleBackgrounds[2], sceneX+16*z, centerY+8-5+30+10, 0x11);
                    graphics.drawImage(battleBackgrounds[2], sceneX+16*z, centerY+8-5+30+20, 0x11);
                    graphics.drawImage(battleBackgrounds[2], sceneX+16*z, centerY+8-5+30+30, 0x11);
                    graphics.drawImage(battleBackgrounds[2], sceneX+16*z, centerY+8-5+30+40, 0x11);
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
                graphics.drawImage(battleBackgrounds[4], 0, centerY+8-18-19, 32|4);
                for (int i2=0;i2<game.cellWidth;i2++) {
                    graphics.drawImage(battleBackgrounds[3], temp2+48*i2, centerY+8-19+22+20, 32|4);
                }
                for (int i2=0;i2<6;i2++) {
                    graphics.drawImage(battleBackgrounds[5], 100*(i2)-6-pageIndex, centerY+8-20-35-19-20-20, 32|4);
                    graphics.drawImage(battleBackgrounds[6], 100*(i2)+55-pendingMode, centerY+8-35-19-20-20, 32|4);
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
                for (int z=0;z<=game.viewColCount;z++) {
                    graphics.drawImage(battleBackgrounds[1], sceneX+16*z, centerY+8-19+20, 0x11);
                    graphics.drawImage(battleBackgrounds[0], sceneX+16*z, centerY+8+14+20, 0x11);
                }
                for (int z=0;z<game.cellWidth;z++) {
                    graphics.drawImage(battleBackgrounds[2], sx2+48*z, centerY+8+39+20, 0x11);
                }
                break; 
            case 31:
                sceneX = centerX-16*game.cellWidth + game.anim - (game.anim / 16 * 16) - 8;
                temp2 = centerX - 67*(game.cellWidth/2) + game.anim/3 - (game.anim/3/76*76);
                temp3 = centerX - 67*(game.cellWidth/2) + game.anim/3 - (game.anim/3/120*120);
               graphics.setColor(0x000000);
                graphics.fillRect(0,0,width,centerY+8);
                for (int i2=0;i2<game.viewColCount;i2++) {
                    graphics.drawImage(battleBackgrounds[0], sceneX+18*i2, centerY+8-15, 0x11);
                    graphics.drawImage(battleBackgrounds[1], sceneX+18*i2, centerY+8+41-15, 0x11);
                    graphics.drawImage(battleBackgrounds[1], sceneX+18*i2, centerY+8+41-15+19, 0x11);
                }
                graphics.setColor(0x740000);
                graphics.fillRect(0,centerY+8+41-15+19+19,width,20);
                for (int i2=0;i2<game.cellWidth;i2++) {
                    graphics.drawImage(battleBackgrounds[2], temp2+76*i2, centerY+8-15, 32|4);
                    for (int h1=0;h1<11;h1++) {
                        graphics.drawImage(battleBackgrounds[3], temp2+76*i2, centerY+8-13-15-h1*13, 32|4);
                    }
                    graphics.drawImage(battleBackgrounds[4], temp2+76*i2, centerY+8-33-22-22-22-33-15, 32|4);
                    for (int z=1;z<=3;z++) {
                        graphics.drawImage(battleBackgrounds[7], temp2+19*z+76*i2, centerY+8-15, 32|4);
                        graphics.drawImage(battleBackgrounds[6], temp2+19*z+76*i2, centerY+8-15-33, 32|4);
                        graphics.drawImage(battleBackgrounds[6], temp2+19*z+76*i2, centerY+8-15-33-22, 32|4);
                        graphics.drawImage(battleBackgrounds[6], temp2+19*z+76*i2, centerY+8-15-33-22-22, 32|4);
                        graphics.drawImage(battleBackgrounds[5], temp2+19*z+76*i2, centerY+8-15-33-22-22-22, 32|4);
                    }
                    
                    // (i2%2)*47 lifts every odd column's image 47 px, so even columns sit at centerY-57
                    // and odd ones at centerY-104.
                    graphics.drawImage(battleBackgrounds[9], temp2+25+76*i2, centerY+8-65-(i2%2)*47, 32|4);
                }
                for (int i2=0;i2<=game.cellWidth/2;i2++) {
                    graphics.drawImage(battleBackgrounds[8], temp3+20+120*i2, centerY+8-30+17+70, 32|4);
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
                graphics.drawImage(battleBackgrounds[1], 0, centerY+8-30-11+50, 32|4);
                for (int i2=0;i2<6;i2++) {
                    graphics.drawImage(battleBackgrounds[0], 100*(i2)-6-pageIndex, centerY+8-20-35-19-20-20, 32|4);
                    graphics.drawImage(battleBackgrounds[6], 100*(i2)+55-pendingMode, centerY+8-35-19-20-20, 32|4);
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
                for (int i2=0;i2<=game.viewColCount;i2++) {
                    graphics.drawImage(battleBackgrounds[2], sceneX+16*i2, centerY+8-5+20, 0x11);
                }
                for (int i2=0;i2<game.viewColCount/2;i2++) {
                    graphics.drawImage(battleBackgrounds[3], sceneX+50*i2, centerY+8-5+12+20, 0x11);
                }
                for (int i2=0;i2<=game.viewColCount/3;i2++) {
                    graphics.drawImage(battleBackgrounds[4], temp2+100*i2, centerY+8-5+20, 0x21);
                    graphics.drawImage(battleBackgrounds[5], sceneX2+117*i2, centerY+8-5+12+51+20, 0x21);
                }
                break;  
            default:
                break;
        }
        }
        }
    } 
    }

    /*
     * Draws the battle screen from the state held in game. Some draw methods also change that state,
     * so how often and in what order they are called per frame matters.
     */

    int effectLevel = 0;

    /**
     * Steps every live sprite and redraws it in the same pass. stats[0] is reset to 0 before step
     * runs, so any value it holds afterwards was set during this frame's step. Sprites go from the
     * highest index down, so lower indices end up drawn over higher ones, and the footer goes on
     * last.
     */
    void updateUnits() {
        this.paintScene();
        for (int i = this.game.sprites.length - 1; i >= 0; --i) {
            if (this.game.sprites[i] != null) {
                this.game.sprites[i].stats[0] = 0;
                this.game.step(this.game.sprites[i], i);
                this.paintUnit(this.game.sprites[i]);
            }
        }
        this.drawFooter();
    }

    /**
     * Besides drawing, this advances game timers: each call bumps the command counters in
     * slotStats[n][7], actionDone and energy. Call it exactly once per frame, or those timers run
     * faster.
     */
    void drawHud() {
        this.paintScene();
        for (int i = this.game.sprites.length - 1; i >= 0; --i) {
            if (this.game.sprites[i] != null) {
                this.paintUnit(this.game.sprites[i]);
            }
        }
        int aliveCount = 0;
        for (int j = 2; j >= 0; --j) {
            switch (this.game.slotOrder[j]) {
                case 0: {
                    if (GameData.inParty[0] == 1) {
                        ++aliveCount;
                        this.drawPlayer(this.game.slotStats[0][1], this.game.slotStats[0][2] + this.game.cooldowns[0], this.game.slotStats[0][3], 2 * j);
                        // A non-zero command state is held for four HUD frames: the counter in
                        // slotStats[n][7] goes 1, 2, 3, 4, and on passing 3 both are cleared. The
                        // other two cases follow the same rule.
                        if (this.game.commandState[0] != 0) {
                            ++this.game.slotStats[0][7];
                            if (this.game.slotStats[0][7] > 3) {
                                this.game.commandState[0] = 0;
                                this.game.slotStats[0][7] = 0;
                            }
                        }
                        break;
                    }
                    break;
                }
                case 1: {
                    if (GameData.inParty[1] == 1) {
                        ++aliveCount;
                        this.drawCharacter(this.game.slotStats[1][1], this.game.slotStats[1][2] + this.game.cooldowns[1], this.game.slotStats[1][3], 2 * j);
                        if (this.game.commandState[1] != 0) {
                            ++this.game.slotStats[1][7];
                            if (this.game.slotStats[1][7] > 3) {
                                System.out.println(new StringBuffer().append("key_save[1] = ").append(this.game.commandState[1]).toString());
                                this.game.commandState[1] = 0;
                                this.game.slotStats[1][7] = 0;
                            }
                        }
                        break;
                    }
                    break;
                }
                case 2: {
                    if (GameData.inParty[2] == 1) {
                        ++aliveCount;
                        this.drawUnit(this.game.slotStats[2][1], this.game.slotStats[2][2] + this.game.cooldowns[2], this.game.slotStats[2][3], 2 * j);
                        if (this.game.commandState[2] != 0) {
                            ++this.game.slotStats[2][7];
                            if (this.game.slotStats[2][7] > 3) {
                                this.game.commandState[2] = 0;
                                this.game.slotStats[2][7] = 0;
                            }
                        }
                        break;
                    }
                    break;
                }
            }
        }
        for (int k = this.game.sprites.length - 1; k >= 0; --k) {
            // 99 in cooldowns[0] marks a sprite with nothing to draw in this pass.
            if (this.game.sprites[k] != null && this.game.sprites[k].cooldowns[0] != 99) {
                // With stats[0] == 4 the sprite is drawn several times at fixed offsets: two
                // copies when stats[5] is 1, three when it is 2 or 3, and only 1 and 2 also draw
                // the region from uiImages[19] beneath. Any other stats[5] draws nothing. Anchor
                // 36 is BOTTOM | LEFT, so y is the bottom edge.
                if (this.game.sprites[k].stats[0] == 4) {
                    if (this.game.sprites[k].stats[5] == 1) {
                        this.drawImageRegion(this.uiImages[19], this.centerX - 60 + this.game.sprites[k].stats[2], this.centerY + 10 + this.game.sprites[k].stats[13] + SceneRenderer.scrollOffset, 27, 13, 0, 13);
                        this.graphics.drawImage(this.uiImages[this.game.sprites[k].cooldowns[0]], this.centerX - 60 + this.game.sprites[k].stats[2] + this.game.sprites[k].frameIndex + this.game.sprites[k].cooldowns[1] - 2, this.centerY + 20 + this.game.sprites[k].stats[3] + this.game.sprites[k].frameCount + this.game.sprites[k].cooldowns[2] - 12 + SceneRenderer.scrollOffset, 36);
                        this.graphics.drawImage(this.uiImages[this.game.sprites[k].cooldowns[0]], this.centerX - 60 + this.game.sprites[k].stats[2] + this.game.sprites[k].frameIndex + this.game.sprites[k].cooldowns[1] - 2 - 5, this.centerY + 20 + this.game.sprites[k].stats[3] + this.game.sprites[k].frameCount + this.game.sprites[k].cooldowns[2] - 6 + SceneRenderer.scrollOffset, 36);
                    }
                    else if (this.game.sprites[k].stats[5] == 2) {
                        this.drawImageRegion(this.uiImages[19], this.centerX - 60 + this.game.sprites[k].stats[2], this.centerY + 10 + this.game.sprites[k].stats[13] + SceneRenderer.scrollOffset, 27, 13, 0, 13);
                        this.graphics.drawImage(this.uiImages[this.game.sprites[k].cooldowns[0]], this.centerX - 60 + this.game.sprites[k].stats[2] + this.game.sprites[k].frameIndex + this.game.sprites[k].cooldowns[1] - 8, this.centerY + 20 + this.game.sprites[k].stats[3] + this.game.sprites[k].frameCount + this.game.sprites[k].cooldowns[2] - 13 + SceneRenderer.scrollOffset, 36);
                        this.graphics.drawImage(this.uiImages[this.game.sprites[k].cooldowns[0]], this.centerX - 60 + this.game.sprites[k].stats[2] + this.game.sprites[k].frameIndex + this.game.sprites[k].cooldowns[1] - 8 + 5, this.centerY + 20 + this.game.sprites[k].stats[3] + this.game.sprites[k].frameCount + this.game.sprites[k].cooldowns[2] - 13 - 8 + SceneRenderer.scrollOffset, 36);
                        this.graphics.drawImage(this.uiImages[this.game.sprites[k].cooldowns[0]], this.centerX - 60 + this.game.sprites[k].stats[2] + this.game.sprites[k].frameIndex + this.game.sprites[k].cooldowns[1] - 8 - 3, this.centerY + 20 + this.game.sprites[k].stats[3] + this.game.sprites[k].frameCount + this.game.sprites[k].cooldowns[2] - 13 + 8 + SceneRenderer.scrollOffset, 36);
                    }
                    else if (this.game.sprites[k].stats[5] == 3) {
                        this.graphics.drawImage(this.uiImages[this.game.sprites[k].cooldowns[0]], this.centerX - 60 + this.game.sprites[k].stats[2] + this.game.sprites[k].frameIndex + this.game.sprites[k].cooldowns[1] - 8 - 3, this.centerY + 20 + this.game.sprites[k].stats[3] + this.game.sprites[k].frameCount + this.game.sprites[k].cooldowns[2] - 13 - 3 + SceneRenderer.scrollOffset, 36);
                        this.graphics.drawImage(this.uiImages[this.game.sprites[k].cooldowns[0]], this.centerX - 60 + this.game.sprites[k].stats[2] + this.game.sprites[k].frameIndex + this.game.sprites[k].cooldowns[1] - 8 + 5, this.centerY + 20 + this.game.sprites[k].stats[3] + this.game.sprites[k].frameCount + this.game.sprites[k].cooldowns[2] - 13 - 8 - 3 + SceneRenderer.scrollOffset, 36);
                        this.graphics.drawImage(this.uiImages[this.game.sprites[k].cooldowns[0]], this.centerX - 60 + this.game.sprites[k].stats[2] + this.game.sprites[k].frameIndex + this.game.sprites[k].cooldowns[1] - 8 - 3 - 3, this.centerY + 20 + this.game.sprites[k].stats[3] + this.game.sprites[k].frameCount + this.game.sprites[k].cooldowns[2] - 13 + 8 + SceneRenderer.scrollOffset, 36);
                    }
                }
                else {
                    this.graphics.drawImage(this.uiImages[this.game.sprites[k].cooldowns[0]], this.centerX - 60 + this.game.sprites[k].stats[2] + this.game.sprites[k].frameIndex + this.game.sprites[k].cooldowns[1], this.centerY + 20 + this.game.sprites[k].stats[3] + this.game.sprites[k].frameCount + this.game.sprites[k].cooldowns[2] + SceneRenderer.scrollOffset, 36);
                }
            }
        }
        // actionDone counts up once per frame from any non-zero value and drops to 0 after passing
        // 4; starting at 1 it stays non-zero for four frames.
        if (this.game.actionDone != 0) {
            ++this.game.actionDone;
            if (this.game.actionDone > 4) {
                this.game.actionDone = 0;
            }
        }
        // Energy refills by one per HUD frame and is never raised past 100 here.
        if (this.game.energy < 100) {
            ++this.game.energy;
        }
        // The active-member arrow shows only when more than one member is active. For member 0 in
        // state 3 with slotStats[0][6] == 0, slotStats[0][3] is added so the arrow follows that
        // member's vertical offset.
        if (aliveCount > 1) {
            this.drawImageRegion(this.arrowImage, this.centerX - 60 - 18 + this.game.slotStats[this.game.activeIndex][2] + this.game.cooldowns[this.game.activeIndex], this.centerY + 20 - 50 + ((this.game.activeIndex == 0 && this.game.slotStats[0][0] == 3 && this.game.slotStats[0][6] == 0) ? this.game.slotStats[0][3] : 0), 9, 9, 9, 0);
        }
        this.drawTimeline();
        // Shows at most one item icon: the first of slots 0 and 1 whose item exists (findItemIndex
        // gives 99 for none) and that some active member not in state 6 or 7 has flagged. The
        // inner break leaves the member loop, the outer one the slot loop.
        for (int slot = 0; slot < 2; ++slot) {
            final int itemIndex = this.game.findItemIndex(slot);
            boolean drawn = false;
            if (itemIndex != 99) {
                for (int pos = 0; pos < 3; ++pos) {
                    if (GameData.inParty[this.game.slotOrder[pos]] == 1 && this.game.slotStats[this.game.slotOrder[pos]][0] != 6 && this.game.slotStats[this.game.slotOrder[pos]][0] != 7 && this.game.flags[this.game.slotOrder[pos]][slot] == 1) {
                        // itemData[..][13] packs the icon as sheet * 100 + cell: 203 picks
                        // itemIcons[2] and source x 17 * 3 = 51 on a 17-pixel grid. The sheet part
                        // must stay below 5.
                        final int iconCol = GameData.itemData[GameData.inventory[itemIndex][0]][13] / 100;
                        final int iconRow = GameData.itemData[GameData.inventory[itemIndex][0]][13] % 100;
                        final byte type = GameData.inventory[itemIndex][1];
                        int srcY = 0;
                        // blinkPhase switches both the box colours and the label frame (source x 8
                        // or 39), so the box flashes.
                        if (this.game.blinkPhase == 0) {
                            this.graphics.setColor(0);
                            this.graphics.drawRect(7, 7, 17, 17);
                            this.graphics.setColor(7152640);
                            this.graphics.fillRect(8, 8, 16, 16);
                            this.drawImageRegion(this.borderImage, 32, 15, 30, 13, 8, 24);
                        }
                        else {
                            this.graphics.setColor(9568256);
                            this.graphics.drawRect(7, 7, 17, 17);
                            this.graphics.setColor(16749056);
                            this.graphics.fillRect(8, 8, 16, 16);
                            this.drawImageRegion(this.borderImage, 32, 15, 30, 13, 8 + 31, 24);
                        }
                        this.drawImageRegion(this.itemIcons[iconCol], 8, 8, 16, 16, 17 * iconRow, 17 * srcY);
                        drawn = true;
                        break;
                    }
                }
            }
            if (drawn) {
                break;
            }
        }
        this.drawFooter();
        if (this.game.mode2 != 0) {
            // Indexed by mode2 - 1 and stateCode - 1, so mode2 must be 1..3, and stateCode 1..3
            // when mode2 is 1, 1..4 otherwise.
            final String[][] themeNames = {{"", "\u8fc5\u5f71\u8fde\u6740", "\u51e4\u7fc5\u5929\u7fd4", "\u964d\u9b54\u65a9"}, {"", "", "\u5524\u96f7\u672f", "\u66b4\u98ce\u96ea", "\u6012\u96f7\u5f3a\u51fb"}, {"", "", "\u751f\u547d\u5206\u6d41", "\u6cbb\u7597\u7977\u8a00", "\u98d3\u98ce\u672f"}};
            this.graphics.setColor(16777215);
            this.graphics.drawString(themeNames[this.game.mode2 - 1][this.game.stateCode - 1], this.centerX, this.height - 55, 17);
            this.drawTutorialIcon(this.game.mode2 - 1, this.game.stateCode - 1, this.centerX, this.height - 35);
        }
        else {
            this.drawUnitPanels();
        }
        if (this.game.countAvailable() > 1) {
            if (this.game.energy < 30) {
                this.graphics.setColor(18943);
            }
            else {
                this.graphics.setColor(9624575);
            }
            // The banner is drawn at the left edge and again mirrored (transform 2, TRANS_MIRROR),
            // anchored top-right at the right edge.
            this.graphics.drawImage(this.bannerImage, 1, this.height - 72 - 21, 20);
            this.graphics.drawRegion(this.bannerImage, 0, 0, this.bannerImage.getWidth(), this.bannerImage.getHeight(), 2, this.width - 1, this.height - 72 - 21, 24);
            this.drawImageRegion(this.gemImage, 14, this.height - 72 - 16, 65, 11, 0, 11);
            this.drawImageRegion(this.gemImage, this.width - 67, this.height - 72 - 16, 65, 11, 0, 0);
        }
    }

    // Draws the timeline bar at the top with a marker for every enemy and party member.
    void drawTimeline() {
        this.graphics.setColor(9605802);
        // The track spans 184 pixels centred on centerX; markers below are clamped to it.
        this.graphics.fillRect(this.centerX - 92, this.centerY - 120 + 15, 184, 4);
        this.graphics.setColor(0);
        this.graphics.drawLine(this.centerX - 92, this.centerY - 121 + 15, this.centerX - 92 + 183, this.centerY - 121 + 15);
        this.graphics.drawLine(this.centerX - 92, this.centerY - 115 + 15, this.centerX - 92 + 183, this.centerY - 115 + 15);
        this.graphics.setColor(4802901);
        this.graphics.drawLine(this.centerX - 92, this.centerY - 116 + 15, this.centerX - 92 + 183, this.centerY - 116 + 15);
        this.drawImageRegion(this.timelineImage, this.centerX - 92 - 4, this.centerY - 120 + 15, 4, 6, 15, 5);
        this.drawImageRegion(this.timelineImage, this.centerX - 92 + 184, this.centerY - 120 + 15, 4, 6, 19, 5);
        this.drawImageRegion(this.timelineImage, this.centerX - 92 + 10, this.centerY - 121 + 15 - 15 - 5, 23, 12, 0, 11);
        this.drawImageRegion(this.timelineImage, this.centerX - 92 + 13, this.centerY - 120 + 15 - 7, 7, 5, 15, 0);
        for (int i = this.game.sprites.length - 1; i >= 0; --i) {
            if (this.game.sprites[i] != null) {
                // Marker x maps the gap between anim + 60 and the sprite's stats[2] onto 150
                // pixels per 560 units, counted back from left + 172 for enemies. A gap of 280
                // gives 280 * 150 / 560 = 75, so x = left + 97. Results past left + 184 or before
                // left + 10 are pinned to those ends. Each marker is raised i pixels so markers at
                // the same spot stay apart.
                if (this.centerX - 92 + 17 + 5 + 150 - (this.game.anim + 60 - this.game.sprites[i].stats[2]) * 150 / 560 > this.centerX - 92 + 184) {
                    this.drawImageRegion(this.timelineImage, this.centerX - 92 + 184, this.centerY - 120 + 15 - 7 - i, 5, 10, 10, 0);
                }
                else if (this.centerX - 92 + 17 + 5 + 150 - (this.game.anim + 60 - this.game.sprites[i].stats[2]) * 150 / 560 < this.centerX - 92 + 10) {
                    this.drawImageRegion(this.timelineImage, this.centerX - 92 + 10, this.centerY - 120 + 15 - 7 - i, 5, 10, 10, 0);
                }
                else {
                    this.drawImageRegion(this.timelineImage, this.centerX - 92 + 17 + 5 + 150 - (this.game.anim + 60 - this.game.sprites[i].stats[2]) * 150 / 560, this.centerY - 120 + 15 - 7 - i, 5, 10, 10, 0);
                }
            }
        }
        // Party markers use the same scale but start 5 pixels further left, at left + 167. The
        // active member's marker takes source x blinkPhase * 5, so it swaps frames as blinkPhase
        // changes.
        for (int j = 2; j >= 0; --j) {
            if (GameData.inParty[this.game.slotOrder[j]] == 1) {
                if (this.centerX - 92 + 17 + 150 - (this.game.anim + 60 - this.game.slotStats[this.game.slotOrder[j]][2]) * 150 / 560 > this.centerX - 92 + 184) {
                    this.drawImageRegion(this.timelineImage, this.centerX - 92 + 184, this.centerY - 120 + 15 - 7 - j, 5, 10, (this.game.slotOrder[j] == this.game.activeIndex) ? (this.game.blinkPhase * 5) : 0, 0);
                }
                else if (this.centerX - 92 + 17 + 150 - (this.game.anim + 60 - this.game.slotStats[this.game.slotOrder[j]][2]) * 150 / 560 < this.centerX - 92 + 10) {
                    this.drawImageRegion(this.timelineImage, this.centerX - 92 + 10, this.centerY - 120 + 15 - 7 - j, 5, 10, (this.game.slotOrder[j] == this.game.activeIndex) ? (this.game.blinkPhase * 5) : 0, 0);
                }
                else {
                    this.drawImageRegion(this.timelineImage, this.centerX - 92 + 17 + 150 - (this.game.anim + 60 - this.game.slotStats[this.game.slotOrder[j]][2]) * 150 / 560, this.centerY - 120 + 15 - 7 - j, 5, 10, (this.game.slotOrder[j] == this.game.activeIndex) ? (this.game.blinkPhase * 5) : 0, 0);
                }
            }
        }
    }

    /**
     * Anchor 36 is BOTTOM | LEFT, pinning the footer to the bottom of the screen.
     */
    void drawFooter() {
        this.graphics.drawImage(this.bannerImage2, 1, this.height - 1, 36);
    }

    // Draws "current/max" from the digit strip, centred on x.
    void drawNumbers(final int current, final int max, final int x, final int y) {
        // Digits come from a strip in digitStripImage: digit d at source x 6 * d, the slash at 60,
        // each glyph 6x7 and advanced by 7. Only '0'..'9' map into the strip, so both values must
        // be non-negative.
        final String curStr = new StringBuffer().append("").append(current).toString();
        final String maxStr = new StringBuffer().append("").append(max).toString();
        final int digitW = 6;
        final int digitH = 7;
        final int curLen = curStr.length();
        final int maxLen = maxStr.length();
        // The width covers both numbers plus the slash: 45/120 gives (2 + 3 + 1) * 7 = 42, so
        // drawing starts 21 pixels left of x.
        final int totalW = (curLen + maxLen + 1) * (digitW + 1);
        int startX = x - totalW / 2;
        for (int i = 0; i < curLen; ++i) {
            final int digit = curStr.charAt(i) - '0';
            this.graphics.drawRegion(this.digitStripImage, digit * digitW, 0, digitW, digitH, 0, startX + i * (digitW + 1), y, 36);
        }
        startX += curLen * (digitW + 1);
        this.graphics.drawRegion(this.digitStripImage, 60, 0, digitW, digitH, 0, startX, y, 36);
        startX += digitW + 1;
        for (int i = 0; i < maxLen; ++i) {
            final int digit = maxStr.charAt(i) - '0';
            this.graphics.drawRegion(this.digitStripImage, digit * digitW, 0, digitW, digitH, 0, startX, y, 36);
            startX += digitW + 1;
        }
    }

    void drawUnitPanels() {
        // Indexed by the member id taken from slotOrder, one name per member.
        final String[] charNames = {"\u9a6c\u9f99", "\u827e\u5170", "\u963f\u68ee"};
        int dialogFrame = 0;
        boolean showAlert = false;
        // Panel i sits at centerX + 80 - 80 * i, so order position 0 is rightmost and 2 leftmost.
        for (int i = 0; i < 3; ++i) {
            if (GameData.inParty[this.game.slotOrder[i]] == 1) {
                // While the member's lowStatBlink[.][0] or lowStatBlink[.][1] holds 1..7, a highlight blinks
                // over it on blinkPhase 0. This also calls soundPlayer.vibrate(100) when nextScreen is
                // 63 or 104, so drawing the panels has an effect beyond the screen.
                if (this.game.blinkPhase == 0 && ((this.game.lowStatBlink[this.game.slotOrder[i]][0] != 0 && this.game.lowStatBlink[this.game.slotOrder[i]][0] < 8) || (this.game.lowStatBlink[this.game.slotOrder[i]][1] != 0 && this.game.lowStatBlink[this.game.slotOrder[i]][1] < 8))) {
                    this.graphics.drawImage(this.highlightImage, this.centerX - 60 - 11 + this.game.slotStats[this.game.slotOrder[i]][2] + this.game.cooldowns[this.game.slotOrder[i]], this.centerY + 20 - 60, 17);
                    if (this.game.nextScreen == 63 || this.game.nextScreen == 104) {
                        this.game.soundPlayer.vibrate(100);
                    }
                }
                this.graphics.drawImage(this.dialogFrames[this.game.slotOrder[i]], this.centerX + 80 - i * 80 - 25, this.height - 72 + 10, 17);
                this.graphics.setColor(16777215);
                this.graphics.drawString(charNames[this.game.slotOrder[i]], this.centerX + 80 - i * 80 - 15, this.height - 72 + 10 + 32 + 10, 17);
                this.graphics.setColor(0);
                // Each bar is a black 3-pixel shadow shifted one pixel right and down, a
                // full-width back in a darker shade, then a 1-pixel top row and a 2-pixel lower
                // row of fill.
                this.graphics.fillRect(this.centerX + 80 - 22 + 1 - i * 80 + 10, this.height - 72 + 10 + 32 + 7 + 1 - 20 - 10, 44, 3);
                // When flags[.][0] is set, back and fill take colour 16711936 on alternate
                // blinkPhase values so the HP bar flashes; flags[.][1] does the same for MP.
                if (this.game.flags[this.game.slotOrder[i]][0] == 1 && this.game.blinkPhase == 1) {
                    this.graphics.setColor(16711936);
                }
                else {
                    this.graphics.setColor(9568256);
                }
                this.graphics.fillRect(this.centerX + 80 - 22 - i * 80 + 10, this.height - 72 + 10 + 32 + 7 - 20 - 10, 44, 3);
                if (this.game.flags[this.game.slotOrder[i]][0] == 1 && this.game.blinkPhase == 0) {
                    this.graphics.setColor(16711936);
                }
                else {
                    this.graphics.setColor(16777130);
                }
                // Fill width is 44 * hp / (maxHp + equipmentBonus(.., 5)); hp 30 with max 100 and
                // bonus 20 gives 44 * 30 / 120 = 11 pixels. The divisor must not be 0.
                this.graphics.fillRect(this.centerX + 80 - 22 - i * 80 + 10, this.height - 72 + 10 + 32 + 7 - 20 - 10, 44 * GameData.hp[this.game.slotOrder[i]] / (GameData.maxHp[this.game.slotOrder[i]] + this.game.equipmentBonus(this.game.slotOrder[i], 5)), 1);
                if (this.game.flags[this.game.slotOrder[i]][0] == 1 && this.game.blinkPhase == 0) {
                    this.graphics.setColor(16711936);
                }
                else {
                    this.graphics.setColor(14398976);
                }
                this.graphics.fillRect(this.centerX + 80 - 22 - i * 80 + 10, this.height - 72 + 10 + 32 + 7 + 1 - 20 - 10, 44 * GameData.hp[this.game.slotOrder[i]] / (GameData.maxHp[this.game.slotOrder[i]] + this.game.equipmentBonus(this.game.slotOrder[i], 5)), 2);
                this.drawNumbers(GameData.hp[this.game.slotOrder[i]], GameData.maxHp[this.game.slotOrder[i]] + this.game.equipmentBonus(this.game.slotOrder[i], 5), this.centerX + 80 - 22 - i * 80 + 10 + 22, this.height - 72 + 10 + 32 + 7 + 1 - 20 - 10);
                this.graphics.setColor(0);
                this.graphics.fillRect(this.centerX + 80 - 22 + 1 - i * 80 + 10, this.height - 72 + 10 + 32 + 7 + 10 + 1 - 20 - 10, 44, 3);
                if (this.game.flags[this.game.slotOrder[i]][1] == 1 && this.game.blinkPhase == 1) {
                    this.graphics.setColor(16711936);
                }
                else {
                    this.graphics.setColor(9301);
                }
                this.graphics.fillRect(this.centerX + 80 - 22 - i * 80 + 10, this.height - 72 + 10 + 32 + 7 + 10 - 20 - 10, 44, 3);
                if (this.game.flags[this.game.slotOrder[i]][1] == 1 && this.game.blinkPhase == 0) {
                    this.graphics.setColor(16711936);
                }
                else {
                    this.graphics.setColor(11983871);
                }
                this.graphics.fillRect(this.centerX + 80 - 22 - i * 80 + 10, this.height - 72 + 10 + 32 + 7 + 10 - 20 - 10, 44 * GameData.mp[this.game.slotOrder[i]] / (GameData.maxMp[this.game.slotOrder[i]] + this.game.equipmentBonus(this.game.slotOrder[i], 6)), 1);
                if (this.game.flags[this.game.slotOrder[i]][1] == 1 && this.game.blinkPhase == 0) {
                    this.graphics.setColor(16711936);
                }
                else {
                    this.graphics.setColor(7181055);
                }
                this.graphics.fillRect(this.centerX + 80 - 22 - i * 80 + 10, this.height - 72 + 10 + 32 + 7 + 10 + 1 - 20 - 10, 44 * GameData.mp[this.game.slotOrder[i]] / (GameData.maxMp[this.game.slotOrder[i]] + this.game.equipmentBonus(this.game.slotOrder[i], 6)), 2);
                this.drawNumbers(GameData.mp[this.game.slotOrder[i]], GameData.maxMp[this.game.slotOrder[i]] + this.game.equipmentBonus(this.game.slotOrder[i], 6), this.centerX + 80 - 22 - i * 80 + 10 + 22, this.height - 72 + 10 + 32 + 7 + 10 + 1 - 20 - 10);
                this.graphics.setColor(0);
                this.graphics.fillRect(this.centerX + 80 - 22 + 1 - i * 80 + 10, this.height - 72 + 10 + 32 + 7 + 20 + 1 - 20 - 10, 44, 3);
                this.graphics.setColor(18688);
                this.graphics.fillRect(this.centerX + 80 - 22 - i * 80 + 10, this.height - 72 + 10 + 32 + 7 + 20 - 20 - 10, 44, 3);
                this.graphics.setColor(9624405);
                // Experience is shown as a percent of 10 * L * L + 2 * L. At level 3 that is 96,
                // so exp 48 gives 50 percent and a 22-pixel bar. Level must be at least 1 or the
                // divisor is 0.
                this.graphics.fillRect(this.centerX + 80 - 22 - i * 80 + 10, this.height - 72 + 10 + 32 + 7 + 20 - 20 - 10, 44 * (GameData.exp[this.game.slotOrder[i]] * 100 / (10 * (GameData.levels[this.game.slotOrder[i]] * GameData.levels[this.game.slotOrder[i]]) + 2 * GameData.levels[this.game.slotOrder[i]])) / 100, 1);
                this.graphics.setColor(7190016);
                this.graphics.fillRect(this.centerX + 80 - 22 - i * 80 + 10, this.height - 72 + 10 + 32 + 7 + 20 + 1 - 20 - 10, 44 * (GameData.exp[this.game.slotOrder[i]] * 100 / (10 * (GameData.levels[this.game.slotOrder[i]] * GameData.levels[this.game.slotOrder[i]]) + 2 * GameData.levels[this.game.slotOrder[i]])) / 100, 2);
                this.drawNumbers(GameData.exp[this.game.slotOrder[i]] * 100 / (10 * (GameData.levels[this.game.slotOrder[i]] * GameData.levels[this.game.slotOrder[i]]) + 2 * GameData.levels[this.game.slotOrder[i]]), 100, this.centerX + 80 - 22 - i * 80 + 10 + 22, this.height - 72 + 10 + 32 + 7 + 20 + 1 - 20 - 10);
            }
            else {
                // An inactive slot gets frame 3 and empty bars with no numbers.
                this.graphics.drawImage(this.dialogFrames[3], this.centerX + 80 - i * 80 - 25, this.height - 72 + 10, 17);
                this.graphics.setColor(0);
                this.graphics.fillRect(this.centerX + 80 - 22 + 1 - i * 80 + 10, this.height - 72 + 10 + 32 + 7 + 1 - 20 - 10, 44, 3);
                this.graphics.setColor(9568256);
                this.graphics.fillRect(this.centerX + 80 - 22 - i * 80 + 10, this.height - 72 + 10 + 32 + 7 - 20 - 10, 44, 3);
                this.graphics.setColor(0);
                this.graphics.fillRect(this.centerX + 80 - 22 + 1 - i * 80 + 10, this.height - 72 + 10 + 32 + 7 + 10 + 1 - 20 - 10, 44, 3);
                this.graphics.setColor(9301);
                this.graphics.fillRect(this.centerX + 80 - 22 - i * 80 + 10, this.height - 72 + 10 + 32 + 7 + 10 - 20 - 10, 44, 3);
                this.graphics.setColor(0);
                this.graphics.fillRect(this.centerX + 80 - 22 + 1 - i * 80 + 10, this.height - 72 + 10 + 32 + 7 + 20 + 1 - 20 - 10, 44, 3);
                this.graphics.setColor(18688);
                this.graphics.fillRect(this.centerX + 80 - 22 - i * 80 + 10, this.height - 72 + 10 + 32 + 7 + 20 - 20 - 10, 44, 3);
            }
        }
    }

    /*
     * Draws the fight scene from the state held in game onto graphics, with every sprite placed as an
     * offset from centerX and centerY.
     */
    Image[] sprites;

    Image caseRef;
    Image LGutters;
    public static int globalMode = 0;
    public int step = 0;

    //======Fighters======
    void event(int which, int jumpX, int jumpY, int plus) {
        //SELECTORS/////
        graphics.drawImage(slotIcons[7], centerX - 60 - 5 + jumpX, centerY + 20, 40);

        //ENERGY////////
        if (game.slotStats[0][0] == 3) {
            // The energy sprite is drawn only when slotStats[0][0] is 3 and slotStats[0][4] is 2 or 3. It is
            // painted before the fighter, so the fighter covers it.
            if (game.slotStats[0][4] == 2) {
                // Anchor 40 is Graphics.BOTTOM | Graphics.RIGHT, so each x, y given here is the
                // sprite's bottom-right corner. Raising plus moves the sprite up.
                graphics.drawImage(slotIcons[5], centerX - 60 + 28 + jumpX, centerY + 20 - 19 - plus + jumpY, 40);
            } else if (game.slotStats[0][4] == 3) {
                graphics.drawImage(slotIcons[6], centerX - 60 + 6 + jumpX, centerY + 20 - 27 - plus + jumpY, 40);
            }
        }

        //FIGHTERS//////
        graphics.drawImage(slotIcons[which], centerX - 60 + jumpX, centerY + 20 - plus + jumpY, 40);

        //TARGETS///////
        if (game.targets[0][0] != 99) {
            // A targets[0][0] of 99 means no target. Any other value indexes uiImages directly, so it
            // must stay within 0..22.
            if (game.slotStats[0][0] == 4) { //STAR
                graphics.drawImage(uiImages[game.targets[0][0]], centerX - 60 + jumpX + game.targets[0][1], centerY + 20 - plus + jumpY + game.targets[0][2], 40);
            } else if (game.slotStats[0][0] == 5) { //LIGHT
                // Light levels 1 and 2 also draw uiImages[19] through drawImageRegion(). Level 3 draws only the
                // three uiImages[13] sprites.
                if (game.slotStats[0][4] == 1) {
                    drawImageRegion(uiImages[19], centerX - 60 - 34 + jumpX, centerY + 20 - 50 - plus + jumpY, 27, 13, 0, 13);
                    graphics.drawImage(uiImages[11], centerX - 60 + jumpX, centerY + 20 - plus + jumpY - 15 - 12, 40);
                    graphics.drawImage(uiImages[11], centerX - 60 + jumpX + 5, centerY + 20 - plus + jumpY - 15 - 6, 40);
                } else if (game.slotStats[0][4] == 2) {
                    drawImageRegion(uiImages[19], centerX - 60 - 34 + jumpX, centerY + 20 - 50 - plus + jumpY, 27, 13, 0, 13);
                    graphics.drawImage(uiImages[12], centerX - 60 + jumpX + 6, centerY + 20 - plus + jumpY - 15 - 13, 40);
                    graphics.drawImage(uiImages[12], centerX - 60 + jumpX + 6 - 5, centerY + 20 - plus + jumpY - 15 - 13 - 8, 40);
                    graphics.drawImage(uiImages[12], centerX - 60 + jumpX + 6 + 3, centerY + 20 - plus + jumpY - 15 - 13 + 8, 40);
                } else if (game.slotStats[0][4] == 3) {
                    graphics.drawImage(uiImages[13], centerX - 60 + jumpX + 6 + 3, centerY + 20 - plus + jumpY - 15 - 13 - 3, 40);
                    graphics.drawImage(uiImages[13], centerX - 60 + jumpX + 6 - 5, centerY + 20 - plus + jumpY - 15 - 13 - 8 - 3, 40);
                    graphics.drawImage(uiImages[13], centerX - 60 + jumpX + 6 + 3 + 3, centerY + 20 - plus + jumpY - 15 - 13 + 8, 40);
                }

            }

        }

        //WEAPONS
        if ((game.skillFrames[0] != 0) && (game.activeSkills[0] == 0)) {
            // The weapon layer ignores jumpX and jumpY. Its position comes only from
            // markerPos[0][1] + markerPos[0][3] across and markerPos[0][2] down. markerPos[0][0] picks
            // the frame, so it must fit the array that activeSkills selects: 8 for auraImages, 3 for badgeFrames, 13
            // for slotImages.
            graphics.drawImage(auraImages[game.markerPos[0][0]], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3], centerY + 20 - plus + game.markerPos[0][2], 40);
        } else if ((game.skillFrames[0] != 0) && (game.activeSkills[0] == 1)) {  //SPECIAL
            graphics.drawImage(badgeFrames[game.markerPos[0][0]], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3], centerY + 20 - plus + game.markerPos[0][2], 40);
        } else if ((game.skillFrames[0] != 0) && (game.activeSkills[0] == 2)) { //TELEPORT
            // Each teleport sprite is drawn twice, with the second copy 86 pixels higher.
            graphics.drawImage(slotImages[game.markerPos[0][0]], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3], centerY + 20 - plus + game.markerPos[0][2], 40); //DOWN
            graphics.drawImage(slotImages[game.markerPos[0][0]], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3], centerY + 20 - plus + game.markerPos[0][2] - 86, 40); //UP

            if (game.skillFrames[0] == 3) { //SMALL BURST
                graphics.drawImage(slotImages[10], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 15, centerY + 20 - plus + game.markerPos[0][2], 40);
                graphics.drawImage(slotImages[10], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 15, centerY + 20 - plus + game.markerPos[0][2] - 86, 40);
                graphics.setColor(16448246);
                // A start of 360 and an arc of 360 give a full 48 by 48 disc. Subtracting 48 puts
                // its right edge on the sprites' anchor x and its bottom at centerY + 25, level with
                // the energy sprites. The disc ignores plus and markerPos[0][2].
                graphics.fillArc(centerX - 60 - 48 + game.markerPos[0][1] + game.markerPos[0][3], centerY + 20 + 5 - 48, 48, 48, 360, 360);
            } else if (game.skillFrames[0] == 4) { //BURST
                graphics.drawImage(slotImages[11], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] - 20, centerY + 20 - plus + game.markerPos[0][2], 40);
                graphics.drawImage(slotImages[11], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] - 20, centerY + 20 - plus + game.markerPos[0][2] - 86, 40);
                graphics.drawImage(slotImages[11], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 25, centerY + 20 - plus + game.markerPos[0][2], 40);
                graphics.drawImage(slotImages[11], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 25, centerY + 20 - plus + game.markerPos[0][2] - 86, 40);
                graphics.setColor(16448246);
                // The disc is shifted +25 here, +10 for double burst and +40 for vortex. Double
                // and triple vortex draw no disc.
                graphics.fillArc(centerX - 60 - 48 + game.markerPos[0][1] + game.markerPos[0][3] + 25, centerY + 20 + 5 - 48, 48, 48, 360, 360);
                graphics.drawImage(uiImages[6], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3], centerY + 20 + 5, 40);
            } else if (game.skillFrames[0] == 5) { //DOUBLE BURST
                graphics.drawImage(slotImages[10], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] - 15, centerY + 20 - plus + game.markerPos[0][2], 40);
                graphics.drawImage(slotImages[10], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] - 15, centerY + 20 - plus + game.markerPos[0][2] - 86, 40);
                graphics.drawImage(slotImages[10], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 25, centerY + 20 - plus + game.markerPos[0][2], 40);
                graphics.drawImage(slotImages[10], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 25, centerY + 20 - plus + game.markerPos[0][2] - 86, 40);
                graphics.setColor(16448246);
                graphics.fillArc(centerX - 60 - 48 + game.markerPos[0][1] + game.markerPos[0][3] + 10, centerY + 20 + 5 - 48, 48, 48, 360, 360);
                graphics.drawImage(uiImages[6], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 25, centerY + 20 + 5, 40);
                graphics.drawImage(uiImages[7], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3], centerY + 20 + 5, 40);
            } else if (game.skillFrames[0] == 6) { //VORTEX
                graphics.drawImage(slotImages[11], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] - 15, centerY + 20 - plus + game.markerPos[0][2], 40);
                graphics.drawImage(slotImages[11], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] - 15, centerY + 20 - plus + game.markerPos[0][2] - 86, 40);
                graphics.drawImage(slotImages[11], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 25, centerY + 20 - plus + game.markerPos[0][2], 40);
                graphics.drawImage(slotImages[11], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 25, centerY + 20 - plus + game.markerPos[0][2] - 86, 40);
                graphics.setColor(16448246);
                graphics.fillArc(centerX - 60 - 48 + game.markerPos[0][1] + game.markerPos[0][3] + 40, centerY + 20 + 5 - 48, 48, 48, 360, 360);
                graphics.drawImage(uiImages[6], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 10, centerY + 20 + 5, 40);
                graphics.drawImage(uiImages[7], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 25, centerY + 20 + 5, 40);
                graphics.drawImage(uiImages[8], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3], centerY + 20 + 5, 40);
            } else if (game.skillFrames[0] == 7) { //DOUBLE VORTEX
                graphics.drawImage(slotImages[10], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] - 15, centerY + 20 - plus + game.markerPos[0][2], 40);
                graphics.drawImage(slotImages[10], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] - 15, centerY + 20 - plus + game.markerPos[0][2] - 86, 40);
                graphics.drawImage(slotImages[10], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 25, centerY + 20 - plus + game.markerPos[0][2], 40);
                graphics.drawImage(slotImages[10], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 25, centerY + 20 - plus + game.markerPos[0][2] - 86, 40);
                graphics.drawImage(uiImages[6], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 40, centerY + 20 + 5, 40);
                graphics.drawImage(uiImages[7], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 10, centerY + 20 + 5, 40);
                graphics.drawImage(uiImages[8], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 25, centerY + 20 + 5, 40);
            } else if (game.skillFrames[0] == 8) { //TRIPLE VORTEX
                graphics.drawImage(slotImages[11], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 25, centerY + 20 - plus + game.markerPos[0][2], 40);
                graphics.drawImage(slotImages[11], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 25, centerY + 20 - plus + game.markerPos[0][2] - 86, 40);
                graphics.drawImage(uiImages[7], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 40, centerY + 20 + 5, 40);
                graphics.drawImage(uiImages[8], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3] + 10, centerY + 20 + 5, 40);
            }
        } else if ((game.skillFrames[0] != 0) && (game.activeSkills[0] == 3)) { //BALLOONS
            // A markerPos[0][0] of 99 means no balloon frame. In that case skillFrames 1 draws the disc and
            // any other skillFrames draws uiImages[skillFrames + 4]; for example, skillFrames 2 gives uiImages[6]. This means skillFrames
            // must not exceed 18.
            if (!(game.markerPos[0][0] == 99)) {
                graphics.drawImage(slotImages[game.markerPos[0][0]], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3], centerY + 20 - plus + game.markerPos[0][2], 40);
            }
            if (game.markerPos[0][0] == 99) {
                if (game.skillFrames[0] == 1) {
                    graphics.setColor(16448246);
                    graphics.fillArc(centerX - 60 - 48 + game.markerPos[0][1] + game.markerPos[0][3], centerY + 20 + 5 - 48, 48, 48, 360, 360);
                } else {
                    graphics.drawImage(uiImages[game.skillFrames[0] + 4], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3], centerY + 20 + 5, 40);
                }
            } else if ((game.markerPos[0][0] == 4) && !(game.skillFrames[0] == 2)) {
                // Frame 4 adds slotImages[6] 20 pixels to the left, except when skillFrames is 2.
                graphics.drawImage(slotImages[6], centerX - 60 + game.markerPos[0][1] - 20 + game.markerPos[0][3], centerY + 20 - plus + game.markerPos[0][2], 40);
            } else if (game.markerPos[0][0] == 5) {
                graphics.drawImage(slotImages[7], centerX - 60 + game.markerPos[0][1] - 20 - 8 + game.markerPos[0][3], centerY + 20 - 50 - plus + game.markerPos[0][2], 40);
            }
        } else if ((game.skillFrames[0] != 0) && (game.activeSkills[0] == 4)) { //ADVENTURE-TIME
            // The grid has width / 25 + 1 columns and height / 60 + 1 rows; for example, 240 by 320
            // gives 10 columns and 6 rows. The extra one covers the remainder of the division.
            for (int p = 0; p < width / 25 + 1; p++) {
                for (int q = 0; q < height / 60 + 1; q++) {
                    // Every coordinate makes its own nextRandom(10) call, so the pattern shifts
                    // on each draw. An odd skillFrames moves it 12 right and 8 down. Anchor 20 is TOP |
                    // LEFT, unlike the 40 used elsewhere.
                    graphics.drawImage(tileImages[0], p * (25 + game.saveManager.nextRandom(10)) + 12 * (game.skillFrames[0] % 2), q * (30 + game.saveManager.nextRandom(10)) + 8 * (game.skillFrames[0] % 2) - 10, 20);
                    graphics.drawImage(tileImages[1], p * (25 + game.saveManager.nextRandom(10)) + 12 * (game.skillFrames[0] % 2) - 12, q * (30 + game.saveManager.nextRandom(10)) + 8 * (game.skillFrames[0] % 2) - 10 - 15, 20);
                }

                // These three sprites are drawn once per column near centerY, outside the row loop.
                graphics.drawImage(tileImages[2], p * (25 + game.saveManager.nextRandom(10)) + 12 * (game.skillFrames[0] % 2) - 12, centerY - 5 + game.saveManager.nextRandom(10), 20);
                graphics.drawImage(tileImages[3], p * (25 + game.saveManager.nextRandom(10)) + 12 * (game.skillFrames[0] % 2) - 12, centerY - 5 + game.saveManager.nextRandom(10), 20);
                graphics.drawImage(tileImages[4], p * (25 + game.saveManager.nextRandom(10)) + 12 * (game.skillFrames[0] % 2) - 12, centerY - 5 + game.saveManager.nextRandom(10), 20);
            }

        }
    }

    /*
     * Draws the player slot for the current frame from state held in EnemyAi and GameData, using the
     * shared Graphics set on this renderer.
     */

    /**
     * Draws slot image slotIcons[slot] near (centerX - 60, centerY + 20), raised by lift and
     * shifted by offsetX/offsetY, plus its flash, effect, cursor and number overlays.
     */
    void drawPlayer(int slot, int offsetX, int offsetY, int lift) {
        // centerY is shifted by the static scrollOffset only for this call and must be restored
        // before every return, or it drifts further on each frame.
        centerY += scrollOffset;
        // State 8 draws only uiImages[4] and the number overlay, then returns early so none of
        // the layers below are drawn.
        if (game.slotStats[0][0] == 8) {
            // Anchor 40 is Graphics.BOTTOM | Graphics.RIGHT, so coordinates name the image's
            // bottom-right corner; 36 below is BOTTOM | LEFT.
            this.graphics.drawImage(uiImages[4], centerX - 60 + offsetX, centerY + 20 - lift, 40);
            if (game.slotStats[0][4] < 4) {
                if (game.slotStats[0][4] == 1) {
                    if (game.alerts[0] == 1) {
                        drawImageRegion(uiImages[19], centerX - 60 - 34 + offsetX, centerY + 20 - 50 - lift + offsetY, 27, 13, 0, 0);
                        this.graphics.drawImage(uiImages[18], centerX - 60 - 40 + offsetX, centerY + 20 - 5 - lift + offsetY, 36);
                    }
                    // Stages 1, 2 and 3 raise the number by 10, 17 and 25 pixels and pass 0, 1, 2
                    // as its fourth argument; this matches the block near the end of the method.
                    drawDigits(game.slotStats[0][7], centerX - 60 - 13 + offsetX, centerY + 20 - 34 - lift + offsetY - 10, 0, 0);
                } else if (game.slotStats[0][4] == 2) {
                    if (game.alerts[0] == 1) {
                        drawImageRegion(uiImages[19], centerX - 60 - 34 + offsetX, centerY + 20 - 50 - lift + offsetY, 27, 13, 0, 0);
                    }
                    drawDigits(game.slotStats[0][7], centerX - 60 - 13 + offsetX, centerY + 20 - 34 - lift + offsetY - 10 - 7, 1, 0);
                } else if (game.slotStats[0][4] == 3) {
                    drawDigits(game.slotStats[0][7], centerX - 60 - 13 + offsetX, centerY + 20 - 34 - lift + offsetY - 10 - 15, 2, 0);
                }
            }
            // Restores centerY on the early-return path.
            centerY -= scrollOffset;
            return;
        }
        // For slot 0, slotIcons[4] is drawn first so the main icon drawn later covers it.
        if (slot == 0) {
            this.graphics.drawImage(slotIcons[4], centerX - 60 + offsetX, centerY + 20 - lift, 40);
            if (GameData.inventory[30][0] == 11 || GameData.inventory[30][0] == 15 || GameData.inventory[30][0] == 17) {
                this.graphics.drawImage(effectImages[0], centerX - 60 + offsetX - 3, centerY + 20 - lift + offsetY + 11, 40);
            }
        } else if (slot == 24) {
            // Two extra copies 10 and 5 pixels to the left; the main draw later adds a third copy
            // at offset 0.
            this.graphics.drawImage(slotIcons[24], centerX - 60 - 10 + offsetX, centerY + 20 - lift + offsetY, 40);
            this.graphics.drawImage(slotIcons[24], centerX - 60 - 5 + offsetX, centerY + 20 - lift + offsetY, 40);
        } else if (slot == 8 && game.slotStats[0][6] == 6 && game.slotStats[0][4] >= 5 && game.slotStats[0][4] < 12) {
            if (game.slotStats[0][4] >= 5 && game.slotStats[0][4] < 8) {
                // 16777215 is 0xFFFFFF, white. Stages 5 to 7 draw a 2-pixel strip and stages 8 to
                // 11 a 3-pixel strip.
                this.graphics.setColor(16777215);
                this.graphics.fillRect(0, centerY + 5, width, 2);
            } else if (game.slotStats[0][4] >= 8) {
                this.graphics.setColor(16777215);
                this.graphics.fillRect(0, centerY + 5, width, 3);
                // The icon slides right-to-left as the stage advances: stage 8 gives +44, stage 11
                // gives +11. Stage 12 is excluded by the outer test.
                this.graphics.drawImage(slotIcons[12], centerX - 60 + offsetX + (12 - game.slotStats[0][4]) * 11, centerY + 20 - lift + offsetY, 40);
            }
        } else if (slot == 8 && game.slotStats[0][6] == 8 && game.slotStats[0][4] >= 33 && game.slotStats[0][4] < 40) {
            if (game.slotStats[0][4] >= 33 && game.slotStats[0][4] < 36) {
                this.graphics.setColor(16777215);
                this.graphics.fillRect(0, centerY + 5, width, 2);
            } else if (game.slotStats[0][4] >= 36) {
                this.graphics.setColor(16777215);
                this.graphics.fillRect(0, centerY + 5, width, 3);
                if (game.slotStats[0][4] == 36) {
                    // 16448246 is 0xFAFAF6, near-white. Only stage 36 draws this 48x48 full circle
                    // (arc 360 degrees), placed 48 left of and above the icon.
                    this.graphics.setColor(16448246);
                    this.graphics.fillArc(centerX - 60 - 48 + offsetX + (40 - game.slotStats[0][4]) * 11, centerY + 20 - lift + offsetY - 48, 48, 48, 360, 360);
                } else {
                    // Stages 37 to 39 pick uiImages[6] to [8]; the x shift (40 - stage) * 11
                    // gives 33, 22 and 11.
                    this.graphics.drawImage(uiImages[5 + (game.slotStats[0][4] - 36)], centerX - 60 + offsetX + (40 - game.slotStats[0][4]) * 11, centerY + 20 - lift + offsetY, 40);
                }
                this.graphics.drawImage(slotIcons[12], centerX - 60 + offsetX + (40 - game.slotStats[0][4]) * 11, centerY + 20 - lift + offsetY, 40);
            }
        }
        // white horizontal flash strips
        if (game.markerPos[0][0] == 6 && game.skillFrames[0] == 2) {
            this.graphics.setColor(16777215);
            this.graphics.fillRect(0, centerY + 5, width, 6);
        } else if (game.markerPos[0][0] == 7 && game.skillFrames[0] == 3) {
            this.graphics.setColor(16777215);
            this.graphics.fillRect(0, centerY + 3, width, 2);
            this.graphics.fillRect(0, centerY + 3 + 4, width, 2);
            this.graphics.fillRect(0, centerY + 3 + 8, width, 2);
        }
        this.graphics.drawImage(slotIcons[slot], centerX - 60 + offsetX, centerY + 20 - lift + offsetY, 40);
        // 99 marks "no effect"; entries [1] and [2] are x and y offsets added to the base point.
        if (game.bestDistances[0] != 99) {
            System.out.println("canvas.sword_img_num[0] = " + game.bestDistances[0]);
            System.out.println("canvas.sword_img_num[1] = " + game.bestDistances[1]);
            System.out.println("canvas.sword_img_num[2] = " + game.bestDistances[2]);
            this.graphics.drawImage(effectImages[game.bestDistances[0]], centerX - 60 + offsetX + game.bestDistances[1], centerY + 20 - lift + offsetY + game.bestDistances[2], 40);
            if (GameData.inventory[30][0] == 11 || GameData.inventory[30][0] == 15 || GameData.inventory[30][0] == 17) {
                if (game.bestDistances[0] == 8) {
                    this.graphics.drawImage(effectImages[2], centerX - 60 + offsetX + game.bestDistances[1] + 35, centerY + 20 - lift + offsetY + game.bestDistances[2] + 4, 40);
                } else if (game.bestDistances[0] == 9) {
                    this.graphics.drawImage(effectImages[4], centerX - 60 + offsetX + game.bestDistances[1] + 32, centerY + 20 - lift + offsetY + game.bestDistances[2] + 16, 40);
                } else if (game.slotStats[0][6] == 3 && (game.slotStats[0][4] == 2 || game.slotStats[0][4] == 3 || game.slotStats[0][4] == 4)
                        || game.slotStats[0][6] == 8 && (game.slotStats[0][4] == 21 || game.slotStats[0][4] == 22 || game.slotStats[0][4] == 23)) {
                    // The ternaries only test stages 2 and 3, so stage 4 and stages 21 to 23 all
                    // take the last values: (-5, -8) for the first copy and (-19, 9) for the
                    // second.
                    this.graphics.drawImage(effectImages[2], centerX - 60 + offsetX + game.bestDistances[1] + (game.slotStats[0][4] == 2 ? -8 : game.slotStats[0][4] == 3 ? 22 : -5),
                            centerY + 20 - lift + offsetY + game.bestDistances[2] + (game.slotStats[0][4] == 2 ? -6 : game.slotStats[0][4] == 3 ? -6 : -8), 40);
                    this.graphics.drawImage(effectImages[2], centerX - 60 + offsetX + game.bestDistances[1] + (game.slotStats[0][4] == 2 ? -8 : game.slotStats[0][4] == 3 ? 14 : -19),
                            centerY + 20 - lift + offsetY + game.bestDistances[2] + (game.slotStats[0][4] == 2 ? 9 : game.slotStats[0][4] == 3 ? 10 : 9), 40);
                }
            }
        }
        if (game.attackOffsets[0] != 99) {
            System.out.println("canvas.sword_eff_num[0] = " + game.attackOffsets[0]);
            System.out.println("canvas.sword_eff_num[2] = " + game.attackOffsets[2]);
            System.out.println("canvas.sword_eff_num[1] = " + game.attackOffsets[1]);
            this.graphics.drawImage(backgroundImages[game.attackOffsets[0]], centerX - 60 + offsetX + game.attackOffsets[1], centerY + 20 - lift + offsetY + game.attackOffsets[2], 40);
            // On map types 11, 15 and 17, stages 2 and 4 get a second copy of the same image at
            // (-3, 13) or (-10, 12).
            if ((GameData.inventory[30][0] == 11 || GameData.inventory[30][0] == 15 || GameData.inventory[30][0] == 17) && game.slotStats[0][6] == 3
                    && (game.slotStats[0][4] == 2 || game.slotStats[0][4] == 4)) {
                this.graphics.drawImage(backgroundImages[game.attackOffsets[0]], centerX - 60 + offsetX + game.attackOffsets[1] + (game.slotStats[0][4] == 2 ? -3 : -10),
                        centerY + 20 - lift + offsetY + game.attackOffsets[2] + (game.slotStats[0][4] == 2 ? 13 : 12), 40);
            }
        }
        // 99 in targets[0][0] means no cursor. Otherwise the value indexes an image array chosen
        // by state.
        if (game.targets[0][0] != 99) {
            if (game.slotStats[0][0] == 2) {
                if (game.pending == 2) {
                    if (game.slotStats[0][5] == 3) {
                        if (game.slotStats[0][4] == 1) {
                            // cursorImages[1] is drawn under the selected cursor, shifted 2 down
                            // and 12 to the right of it.
                            this.graphics.drawImage(cursorImages[1], centerX - 60 + offsetX - 24, centerY + 20 - lift + offsetY + 2 + 6, 40);
                            this.graphics.drawImage(cursorImages[game.targets[0][0]], centerX - 60 + offsetX - 24 - 12, centerY + 20 - lift + offsetY + 6, 40);
                        } else if (game.slotStats[0][4] == 2) {
                            this.graphics.drawImage(cursorImages[game.targets[0][0]], centerX - 60 + offsetX - 24, centerY + 20 - lift + offsetY + 6, 40);
                        }
                    } else if (game.slotStats[0][5] == 2) {
                        if (game.slotStats[0][4] == 1) {
                            this.graphics.drawImage(cursorImages[1], centerX - 60 + offsetX - 24 + 17 + 12, centerY + 20 - lift + offsetY + 2 + 6, 40);
                            this.graphics.drawImage(cursorImages[game.targets[0][0]], centerX - 60 + offsetX - 24 + 12 + 17 + 7, centerY + 20 - lift + offsetY + 6, 40);
                        } else if (game.slotStats[0][4] == 2) {
                            this.graphics.drawImage(cursorImages[game.targets[0][0]], centerX - 60 + offsetX - 24 + 17 + 7, centerY + 20 - lift + offsetY + 6, 40);
                        }
                    }
                } else if (game.slotStats[0][5] == 3) {
                    // When paused, only the selected cursor is drawn and cursorImages[1] is left
                    // out.
                    if (game.paused) {
                        this.graphics.drawImage(cursorImages[game.targets[0][0]], centerX - 60 + offsetX - 22, centerY + 20 - lift + offsetY, 40);
                    } else {
                        this.graphics.drawImage(cursorImages[1], centerX - 60 + offsetX - 22, centerY + 20 - lift + offsetY + 2, 40);
                        this.graphics.drawImage(cursorImages[game.targets[0][0]], centerX - 60 + offsetX - 22 - 12, centerY + 20 - lift + offsetY, 40);
                    }
                } else if (game.slotStats[0][5] == 2) {
                    if (game.paused) {
                        this.graphics.drawImage(cursorImages[game.targets[0][0]], centerX - 60 + offsetX - 22 + 17, centerY + 20 - lift + offsetY, 40);
                    } else {
                        this.graphics.drawImage(cursorImages[1], centerX - 60 + offsetX - 22 + 5 + 17, centerY + 20 - lift + offsetY + 2, 40);
                        this.graphics.drawImage(cursorImages[game.targets[0][0]], centerX - 60 + offsetX - 22 + 12 + 17, centerY + 20 - lift + offsetY, 40);
                    }
                }
            } else if (game.slotStats[0][0] == 3) {
                if (game.targets[0][0] == 2 || game.targets[0][0] == 3) {
                    this.graphics.setColor(16777215);
                    this.graphics.fillRect(0, centerY + 8, width, 2);
                }
                // cursorImages has only 7 entries, so values 20 to 22 must be drawn from
                // uiImages, which has 23.
                if (game.targets[0][0] != 20 && game.targets[0][0] != 21 && game.targets[0][0] != 22) {
                    this.graphics.drawImage(cursorImages[game.targets[0][0]], centerX - 60 + offsetX + game.targets[0][1], centerY + 20 - lift + offsetY + game.targets[0][2], 40);
                } else {
                    this.graphics.drawImage(uiImages[game.targets[0][0]], centerX - 60 + offsetX + game.targets[0][1], centerY + 20 - lift + game.targets[0][2], 40);
                }
            } else if (game.slotStats[0][0] == 4) {
                this.graphics.drawImage(uiImages[game.targets[0][0]], centerX - 60 + offsetX + game.targets[0][1], centerY + 20 - lift + offsetY + game.targets[0][2], 40);
            } else if (game.slotStats[0][0] == 5) {
                if (game.slotStats[0][4] == 1) {
                    drawImageRegion(uiImages[19], centerX - 60 - 34 + offsetX, centerY + 20 - 50 - lift + offsetY, 27, 13, 0, 13);
                    this.graphics.drawImage(uiImages[11], centerX - 60 + offsetX, centerY + 20 - lift + offsetY - 15 - 12, 40);
                    this.graphics.drawImage(uiImages[11], centerX - 60 + offsetX + 5, centerY + 20 - lift + offsetY - 15 - 6, 40);
                } else if (game.slotStats[0][4] == 2) {
                    drawImageRegion(uiImages[19], centerX - 60 - 34 + offsetX, centerY + 20 - 50 - lift + offsetY, 27, 13, 0, 13);
                    this.graphics.drawImage(uiImages[12], centerX - 60 + offsetX + 6, centerY + 20 - lift + offsetY - 15 - 13, 40);
                    this.graphics.drawImage(uiImages[12], centerX - 60 + offsetX + 6 - 5, centerY + 20 - lift + offsetY - 15 - 13 - 8, 40);
                    this.graphics.drawImage(uiImages[12], centerX - 60 + offsetX + 6 + 3, centerY + 20 - lift + offsetY - 15 - 13 + 8, 40);
                } else if (game.slotStats[0][4] == 3) {
                    this.graphics.drawImage(uiImages[13], centerX - 60 + offsetX + 6 + 3, centerY + 20 - lift + offsetY - 15 - 13 - 3, 40);
                    this.graphics.drawImage(uiImages[13], centerX - 60 + offsetX + 6 - 5, centerY + 20 - lift + offsetY - 15 - 13 - 8 - 3, 40);
                    this.graphics.drawImage(uiImages[13], centerX - 60 + offsetX + 6 + 3 + 3, centerY + 20 - lift + offsetY - 15 - 13 + 8, 40);
                }
            }
        }
        if (game.actionDone > 0 && game.slotStats[0][0] != 6 && game.slotStats[0][0] != 7) {
            if (game.actionDone == 1) {
                // Anchor 17 is TOP | HCENTER. These markers use neither lift nor offsetY, so they
                // stay at a fixed height while the sprite moves.
                this.graphics.drawImage(uiImages[9], centerX - 60 - 17 + offsetX, centerY + 20 - 27, 17);
            } else if (game.actionDone == 2) {
                this.graphics.drawImage(uiImages[10], centerX - 60 - 17 + offsetX, centerY + 20 - 40, 17);
            } else if (game.actionDone == 3) {
                this.graphics.drawImage(uiImages[16], centerX - 60 - 17 + offsetX, centerY + 20 - 44, 17);
            }
        }
        // markerPos[0][0] indexes auraImages (8 entries). The x position adds both markerPos[0][1]
        // and markerPos[0][3] and ignores offsetX and offsetY.
        if (game.skillFrames[0] != 0) {
            this.graphics.drawImage(auraImages[game.markerPos[0][0]], centerX - 60 + game.markerPos[0][1] + game.markerPos[0][3], centerY + 20 - lift + game.markerPos[0][2], 40);
        }
        // Same number overlay as in state 8, drawn last here so it sits above all other layers.
        if (game.slotStats[0][0] == 4 && game.slotStats[0][4] < 4) {
            if (game.slotStats[0][4] == 1) {
                if (game.alerts[0] == 1) {
                    drawImageRegion(uiImages[19], centerX - 60 - 34 + offsetX, centerY + 20 - 50 - lift + offsetY, 27, 13, 0, 0);
                    this.graphics.drawImage(uiImages[18], centerX - 60 - 40 + offsetX, centerY + 20 - 5 - lift + offsetY, 36);
                }
                drawDigits(game.slotStats[0][7], centerX - 60 - 13 + offsetX, centerY + 20 - 34 - lift + offsetY - 10, 0, 0);
            } else if (game.slotStats[0][4] == 2) {
                if (game.alerts[0] == 1) {
                    drawImageRegion(uiImages[19], centerX - 60 - 34 + offsetX, centerY + 20 - 50 - lift + offsetY, 27, 13, 0, 0);
                }
                drawDigits(game.slotStats[0][7], centerX - 60 - 13 + offsetX, centerY + 20 - 34 - lift + offsetY - 10 - 7, 1, 0);
            } else if (game.slotStats[0][4] == 3) {
                drawDigits(game.slotStats[0][7], centerX - 60 - 13 + offsetX, centerY + 20 - 34 - lift + offsetY - 10 - 15, 2, 0);
            }
        }
        // Undoes the scrollOffset shift applied at the start of the method.
        centerY -= scrollOffset;
    }

    /*
     * Draws the second character's slot (index 1 in every EnemyAi table) relative to the screen
     * centre. Image indices read from game are used directly, so each must stay inside the array it
     * indexes.
     */
    int overlayLevel = 0;

    /**
     * Array lengths bound the indices used below. imgNum must be 0..17, shield item codes 0..6,
     * slot and marker codes 0..12, and icon codes 0..22.
     */

    Image backImage;

    // Draws the second character with its held item, status icon and marker effects,
    // shifted vertically by scrollOffset for the duration of the call.
    void drawCharacter(int imgNum, int offsetX, int offsetY, int animOffset) {
        // Every exit must subtract scrollOffset again, as the early return below and the last line do.
        // Otherwise centerY drifts by scrollOffset on each frame.
        centerY += scrollOffset;
        // State 8 draws only the icon and its number bubble, then returns. The body, held item,
        // effect icons and markers are not drawn in this state.
        if (game.slotStats[1][0] == 8) {
            // Anchor 40 is BOTTOM|RIGHT, so x,y are the sprite's lower-right corner. The
            // character's base point is (centerX - 60, centerY + 20); with centerX 120, centerY
            // 160 and no scroll that is (60, 180).
            graphics.drawImage(uiImages[4], centerX - 60 + offsetX, centerY + 20 - animOffset, 40);
            // Values 1..3 raise the number by 0, 7 and 15 px and pass style 0, 1 and 2. This block
            // mirrors the one at the end of the method, so keep the two in step.
            if (game.slotStats[1][4] < 4) {
                if (game.slotStats[1][4] == 1) {
                    if (game.alerts[1] == 1) {
                        drawImageRegion(uiImages[19], centerX - 60 - 34 + offsetX,
                                centerY + 20 - 50 - animOffset + offsetY, 27, 13, 0, 0);
                        // Anchor 36 is BOTTOM|LEFT, unlike the right-anchored sprites around it.
                        graphics.drawImage(uiImages[18], centerX - 60 - 40 + offsetX,
                                centerY + 20 - 5 - animOffset + offsetY, 36);
                    }
                    drawDigits(game.slotStats[1][7], centerX - 60 - 13 + offsetX,
                            centerY + 20 - 34 - animOffset + offsetY - 10, 0, 0);
                } else if (game.slotStats[1][4] == 2) {
                    if (game.alerts[1] == 1) {
                        drawImageRegion(uiImages[19], centerX - 60 - 34 + offsetX,
                                centerY + 20 - 50 - animOffset + offsetY, 27, 13, 0, 0);
                    }
                    drawDigits(game.slotStats[1][7], centerX - 60 - 13 + offsetX,
                            centerY + 20 - 34 - animOffset + offsetY - 10 - 7, 1, 0);
                } else if (game.slotStats[1][4] == 3) {
                    drawDigits(game.slotStats[1][7], centerX - 60 - 13 + offsetX,
                            centerY + 20 - 34 - animOffset + offsetY - 10 - 15, 2, 0);
                }
            }
            centerY -= scrollOffset;
            return;
        } else if (imgNum == 0) {
            // This does not return. altBadgeImages[0] is still drawn below, on top of
            // altBadgeImages[4].
            graphics.drawImage(altBadgeImages[4], centerX - 60 + offsetX, centerY + 20 - animOffset, 40);
        } else if (imgNum == 13) {
            // The column is drawn before altBadgeImages[13] below, so the character sprite covers
            // its lower end. It runs from the top of the screen (y 0) down to the character's
            // foot.
            if (game.slotStats[1][4] == 7) {
                graphics.setColor(0xFFFFFF);
                // The 25 px white fill reaches 3 px past the foot. Rectangles of width or height 0
                // draw one-pixel lines, giving two short white bars at its base.
                graphics.fillRect(centerX - 60 + offsetX - 25 + 2, 0, 25, centerY + 20 - animOffset + offsetY + 3);
                graphics.drawRect(centerX - 60 + offsetX - 25, centerY + 20 - animOffset + offsetY + 1, 28, 0);
                graphics.drawRect(centerX - 60 + offsetX - 25 + 5, centerY + 20 - animOffset + offsetY + 3, 18, 0);

                // Each colour pair moves one pixel further out on both sides, giving three-step
                // edges in light-to-dark blue.
                graphics.setColor(0x73FBFF);
                graphics.drawRect(centerX - 60 + offsetX - 1 - 25 + 2, 0, 0, centerY + 20 - animOffset + offsetY);
                graphics.drawRect(centerX - 60 + offsetX + 2, 0, 0, centerY + 20 - animOffset + offsetY);

                graphics.setColor(0x52BAFF);
                graphics.drawRect(centerX - 60 + offsetX - 2 - 25 + 2, 0, 0, centerY + 20 - animOffset + offsetY);
                graphics.drawRect(centerX - 60 + offsetX + 3, 0, 0, centerY + 20 - animOffset + offsetY);

                graphics.setColor(0x4271FF);
                graphics.drawRect(centerX - 60 + offsetX - 3 - 25 + 2, 0, 0, centerY + 20 - animOffset + offsetY);
                graphics.drawRect(centerX - 60 + offsetX + 4, 0, 0, centerY + 20 - animOffset + offsetY);
            } else if (game.slotStats[1][4] >= 7) {
                graphics.setColor(0xFFFFFF);
                graphics.fillRect(centerX - 60 + offsetX - 40 + 2 + 8, 0, 40, centerY + 20 - animOffset + offsetY);

                graphics.setColor(0x73FBFF);
                graphics.drawRect(centerX - 60 + offsetX - 1 - 40 + 2 + 8, 0, 0, centerY + 20 - animOffset + offsetY);
                graphics.drawRect(centerX - 60 + offsetX + 2 + 8, 0, 0, centerY + 20 - animOffset + offsetY);

                graphics.setColor(0x52BAFF);
                graphics.drawRect(centerX - 60 + offsetX - 2 - 40 + 2 + 8, 0, 0, centerY + 20 - animOffset + offsetY);
                graphics.drawRect(centerX - 60 + offsetX + 3 + 8, 0, 0, centerY + 20 - animOffset + offsetY);

                graphics.setColor(0x4271FF);
                graphics.drawRect(centerX - 60 + offsetX - 3 - 40 + 2 + 8, 0, 0, centerY + 20 - animOffset + offsetY);
                graphics.drawRect(centerX - 60 + offsetX + 4 + 8, 0, 0, centerY + 20 - animOffset + offsetY);

                // The overlay sits 13 px right of and 6 px below the base point, so it is drawn
                // over the column.
                graphics.drawImage(altBadgeImages[14], centerX - 60 + offsetX + 13,
                        centerY + 20 - animOffset + offsetY + 6, 40);
            }
        }

        System.out.println("img_num = " + imgNum);
        graphics.drawImage(altBadgeImages[imgNum], centerX - 60 + offsetX,
                centerY + 20 - animOffset + offsetY, 40);

        // Item code 99 means no item is drawn. Any other code indexes an image array chosen by the
        // action state.
        if (game.targets[1][0] == 99) {
            // nothing held
        } else if (game.slotStats[1][0] == 2) {
            // Pose mode 2 adds 6 px of downward shift to every held-shield sprite.
            if (game.pending == 2) {
                // Facing values 3 and 2 put the item on opposite sides of the body. The side-2
                // offsets add 17 px (plus 12 where the backing is drawn) to move it across.
                if (game.slotStats[1][5] == 3) {
                    if (game.slotStats[1][4] == 1) {
                        // cursorImages[1] is the backing layer and is drawn first, 2 px lower. The
                        // item goes 12 px further out, drawn over it.
                        graphics.drawImage(cursorImages[1], centerX - 60 + offsetX - 24,
                                centerY + 20 - animOffset + offsetY + 2 + 6, 40);
                        graphics.drawImage(cursorImages[game.targets[1][0]], centerX - 60 + offsetX - 24 - 12,
                                centerY + 20 - animOffset + offsetY + 6, 40);
                    } else if (game.slotStats[1][4] == 2) {
                        graphics.drawImage(cursorImages[game.targets[1][0]], centerX - 60 + offsetX - 24,
                                centerY + 20 - animOffset + offsetY + 6, 40);
                    }
                } else if (game.slotStats[1][5] == 2) {
                    if (game.slotStats[1][4] == 1) {
                        graphics.drawImage(cursorImages[1], centerX - 60 + offsetX - 24 + 17 + 12,
                                centerY + 20 - animOffset + offsetY + 2 + 6, 40);
                        graphics.drawImage(cursorImages[game.targets[1][0]], centerX - 60 + offsetX - 24 + 12 + 17 + 7,
                                centerY + 20 - animOffset + offsetY + 6, 40);
                    } else if (game.slotStats[1][4] == 2) {
                        graphics.drawImage(cursorImages[game.targets[1][0]], centerX - 60 + offsetX - 24 + 17 + 7,
                                centerY + 20 - animOffset + offsetY + 6, 40);
                    }
                }
            } else if (game.slotStats[1][5] == 3) {
                // With paused set, the backing cursorImages[1] is skipped and only the item
                // is drawn.
                if (game.paused) {
                    graphics.drawImage(cursorImages[game.targets[1][0]], centerX - 60 + offsetX - 22,
                            centerY + 20 - animOffset + offsetY, 40);
                } else {
                    graphics.drawImage(cursorImages[1], centerX - 60 + offsetX - 22,
                            centerY + 20 - animOffset + offsetY + 2, 40);
                    graphics.drawImage(cursorImages[game.targets[1][0]], centerX - 60 + offsetX - 22 - 12,
                            centerY + 20 - animOffset + offsetY, 40);
                }
            } else if (game.slotStats[1][5] == 2) {
                if (game.paused) {
                    graphics.drawImage(cursorImages[game.targets[1][0]], centerX - 60 + offsetX - 22 + 17,
                            centerY + 20 - animOffset + offsetY, 40);
                } else {
                    graphics.drawImage(cursorImages[1], centerX - 60 + offsetX - 22 + 5 + 17,
                            centerY + 20 - animOffset + offsetY + 2, 40);
                    graphics.drawImage(cursorImages[game.targets[1][0]], centerX - 60 + offsetX - 22 + 12 + 17,
                            centerY + 20 - animOffset + offsetY, 40);
                }
            }
        } else if (game.slotStats[1][0] == 3) {
            // Sub-state 9 takes the item from slotImages. Otherwise codes of 5 or more draw
            // nothing, since buttonImages holds only 5 entries.
            if (game.slotStats[1][6] == 9) {
                // targets[1][1] and [1][2] are per-item x and y offsets added to the base
                // point.
                graphics.drawImage(slotImages[game.targets[1][0]],
                        centerX - 60 + offsetX + game.targets[1][1],
                        centerY + 20 - animOffset + offsetY + game.targets[1][2], 40);
            } else if (game.targets[1][0] < 5) {
                graphics.drawImage(buttonImages[game.targets[1][0]],
                        centerX - 60 + offsetX + game.targets[1][1],
                        centerY + 20 - animOffset + offsetY + game.targets[1][2], 40);
            }
        } else if (game.slotStats[1][0] == 4) {
            graphics.drawImage(uiImages[game.targets[1][0]],
                    centerX - 60 + offsetX + game.targets[1][1],
                    centerY + 20 - animOffset + offsetY + game.targets[1][2], 40);
        } else if (game.slotStats[1][0] == 5) {
            // Values 1, 2 and 3 draw two, three and three copies of icons 11, 12 and 13 around the
            // head. Only values 1 and 2 also draw the region from uiImages[19].
            if (game.slotStats[1][4] == 1) {
                drawImageRegion(uiImages[19], centerX - 60 - 34 + offsetX,
                        centerY + 20 - 50 - animOffset + offsetY, 27, 13, 0, 13);
                graphics.drawImage(uiImages[11], centerX - 60 + offsetX,
                        centerY + 20 - animOffset + offsetY - 15 - 12, 40);
                graphics.drawImage(uiImages[11], centerX - 60 + offsetX + 5,
                        centerY + 20 - animOffset + offsetY - 15 - 6, 40);
            } else if (game.slotStats[1][4] == 2) {
                drawImageRegion(uiImages[19], centerX - 60 - 34 + offsetX,
                        centerY + 20 - 50 - animOffset + offsetY, 27, 13, 0, 13);
                graphics.drawImage(uiImages[12], centerX - 60 + offsetX + 6,
                        centerY + 20 - animOffset + offsetY - 15 - 13, 40);
                graphics.drawImage(uiImages[12], centerX - 60 + offsetX + 6 - 5,
                        centerY + 20 - animOffset + offsetY - 15 - 13 - 8, 40);
                graphics.drawImage(uiImages[12], centerX - 60 + offsetX + 6 + 3,
                        centerY + 20 - animOffset + offsetY - 15 - 13 + 8, 40);
            } else if (game.slotStats[1][4] == 3) {
                graphics.drawImage(uiImages[13], centerX - 60 + offsetX + 6 + 3,
                        centerY + 20 - animOffset + offsetY - 15 - 13 - 3, 40);
                graphics.drawImage(uiImages[13], centerX - 60 + offsetX + 6 - 5,
                        centerY + 20 - animOffset + offsetY - 15 - 13 - 8 - 3, 40);
                graphics.drawImage(uiImages[13], centerX - 60 + offsetX + 6 + 3 + 3,
                        centerY + 20 - animOffset + offsetY - 15 - 13 + 8, 40);
            }
        }

        // Effect icons use anchor 17 (TOP|HCENTER) and ignore animOffset and offsetY, so they stay
        // still while the body bobs. Levels 1..3 lift them 27, 40 and 44 px. States 6 and 7 hide
        // them.
        if (game.actionDone > 0 && game.slotStats[1][0] != 6 && game.slotStats[1][0] != 7) {
            if (game.actionDone == 1) {
                graphics.drawImage(uiImages[9], centerX - 60 - 17 + offsetX,
                        centerY + 20 - 27, 17);
            } else if (game.actionDone == 2) {
                graphics.drawImage(uiImages[10], centerX - 60 - 17 + offsetX,
                        centerY + 20 - 40, 17);
            } else if (game.actionDone == 3) {
                graphics.drawImage(uiImages[16], centerX - 60 - 17 + offsetX,
                        centerY + 20 - 44, 17);
            }
        }

        // Markers are placed from markerPos, not offsetX/offsetY. The x position is base +
        // markerPos[1][1] + markerPos[1][3], and y is base + markerPos[1][2] - animOffset.
        if (game.skillFrames[1] != 0) {
            // Code 99 skips the generic image but is still handled by the chain below. Every other
            // code first draws slotImages[code] at the marker point.
            if (game.markerPos[1][0] == 99) {
                // no marker image
            } else {
                graphics.drawImage(slotImages[game.markerPos[1][0]],
                        centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3],
                        centerY + 20 - animOffset + game.markerPos[1][2], 40);
            }

            // Three extra pieces step out by 3, 4 and 5 px (cumulative 3, 7, 12) and down 1 px
            // each.
            if (game.markerPos[1][0] == 0) {
                graphics.drawImage(slotImages[1],
                        centerX - 60 + game.markerPos[1][1] + 3 + game.markerPos[1][3],
                        centerY + 20 - animOffset + game.markerPos[1][2] + 1, 40);
                graphics.drawImage(slotImages[2],
                        centerX - 60 + game.markerPos[1][1] + 3 + 4 + game.markerPos[1][3],
                        centerY + 20 - animOffset + game.markerPos[1][2] + 2, 40);
                graphics.drawImage(slotImages[3],
                        centerX - 60 + game.markerPos[1][1] + 3 + 4 + 5 + game.markerPos[1][3],
                        centerY + 20 - animOffset + game.markerPos[1][2] + 3, 40);
            } else if (game.markerPos[1][0] == 99) {
                // Stage 1 draws a full 48x48 circle (start 360, arc 360) whose right edge meets
                // the marker x and whose bottom is 5 px below the base line. Later stages draw
                // uiImages[stage + 4], e.g. stage 2 gives icon 6, so the stage must stay at or
                // below 18.
                if (game.skillFrames[1] == 1) {
                    graphics.setColor(0xFAFAF6);
                    graphics.fillArc(centerX - 60 - 48 + game.markerPos[1][1] + game.markerPos[1][3],
                            centerY + 20 + 5 - 48, 48, 48, 360, 360);
                } else {
                    graphics.drawImage(uiImages[game.skillFrames[1] + 4],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3],
                            centerY + 20 + 5, 40);
                }
            } else if (game.markerPos[1][0] == 4) {
                // Stage 2 hides the extra piece 20 px to the left.
                if (game.skillFrames[1] != 2) {
                    graphics.drawImage(slotImages[6],
                            centerX - 60 + game.markerPos[1][1] - 20 + game.markerPos[1][3],
                            centerY + 20 - animOffset + game.markerPos[1][2], 40);
                }
            } else if (game.markerPos[1][0] == 5) {
                graphics.drawImage(slotImages[7],
                        centerX - 60 + game.markerPos[1][1] - 20 - 8 + game.markerPos[1][3],
                        centerY + 20 - 50 - animOffset + game.markerPos[1][2], 40);
            } else if (game.markerPos[1][0] == 8) {
                // Codes 8 and 9 stack three pieces 33 px apart (30, 63 and 96 px up), alternating
                // images 9 and 8 in opposite order. The generic image is already at the base.
                graphics.drawImage(slotImages[9],
                        centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3],
                        centerY + 20 - animOffset + game.markerPos[1][2] - 30, 40);
                graphics.drawImage(slotImages[8],
                        centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3],
                        centerY + 20 - animOffset + game.markerPos[1][2] - 63, 40);
                graphics.drawImage(slotImages[9],
                        centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3],
                        centerY + 20 - animOffset + game.markerPos[1][2] - 96, 40);
            } else if (game.markerPos[1][0] == 9) {
                graphics.drawImage(slotImages[8],
                        centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3],
                        centerY + 20 - animOffset + game.markerPos[1][2] - 30, 40);
                graphics.drawImage(slotImages[9],
                        centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3],
                        centerY + 20 - animOffset + game.markerPos[1][2] - 63, 40);
                graphics.drawImage(slotImages[8],
                        centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3],
                        centerY + 20 - animOffset + game.markerPos[1][2] - 96, 40);
            } else if (game.markerPos[1][0] == 10 || game.markerPos[1][0] == 11) {
                // Codes 10 and 11 draw a second copy 86 px up, matching the generic one at the
                // base. Each stage from 3 to 8 then adds pairs at those same two heights.
                graphics.drawImage(slotImages[game.markerPos[1][0]],
                        centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3],
                        centerY + 20 - animOffset + game.markerPos[1][2] - 86, 40);

                // In stages 3..8 the extra pairs, the circle and icons 6..8 shift step by step.
                // Changing one stage's offsets alters that sequence.
                if (game.skillFrames[1] == 3) {
                    graphics.drawImage(slotImages[10],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 15,
                            centerY + 20 - animOffset + game.markerPos[1][2], 40);
                    graphics.drawImage(slotImages[10],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 15,
                            centerY + 20 - animOffset + game.markerPos[1][2] - 86, 40);
                    graphics.setColor(0xFAFAF6);
                    graphics.fillArc(centerX - 60 - 48 + game.markerPos[1][1] + game.markerPos[1][3],
                            centerY + 20 + 5 - 48, 48, 48, 360, 360);
                } else if (game.skillFrames[1] == 4) {
                    graphics.drawImage(slotImages[11],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] - 20,
                            centerY + 20 - animOffset + game.markerPos[1][2], 40);
                    graphics.drawImage(slotImages[11],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] - 20,
                            centerY + 20 - animOffset + game.markerPos[1][2] - 86, 40);
                    graphics.drawImage(slotImages[11],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 25,
                            centerY + 20 - animOffset + game.markerPos[1][2], 40);
                    graphics.drawImage(slotImages[11],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 25,
                            centerY + 20 - animOffset + game.markerPos[1][2] - 86, 40);
                    graphics.setColor(0xFAFAF6);
                    graphics.fillArc(centerX - 60 - 48 + game.markerPos[1][1] + game.markerPos[1][3] + 25,
                            centerY + 20 + 5 - 48, 48, 48, 360, 360);
                    graphics.drawImage(uiImages[6],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3],
                            centerY + 20 + 5, 40);
                } else if (game.skillFrames[1] == 5) {
                    graphics.drawImage(slotImages[10],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] - 15,
                            centerY + 20 - animOffset + game.markerPos[1][2], 40);
                    graphics.drawImage(slotImages[10],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] - 15,
                            centerY + 20 - animOffset + game.markerPos[1][2] - 86, 40);
                    graphics.drawImage(slotImages[10],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 25,
                            centerY + 20 - animOffset + game.markerPos[1][2], 40);
                    graphics.drawImage(slotImages[10],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 25,
                            centerY + 20 - animOffset + game.markerPos[1][2] - 86, 40);
                    graphics.setColor(0xFAFAF6);
                    graphics.fillArc(centerX - 60 - 48 + game.markerPos[1][1] + game.markerPos[1][3] + 10,
                            centerY + 20 + 5 - 48, 48, 48, 360, 360);
                    graphics.drawImage(uiImages[6],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 25,
                            centerY + 20 + 5, 40);
                    graphics.drawImage(uiImages[7],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3],
                            centerY + 20 + 5, 40);
                } else if (game.skillFrames[1] == 6) {
                    graphics.drawImage(slotImages[11],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] - 15,
                            centerY + 20 - animOffset + game.markerPos[1][2], 40);
                    graphics.drawImage(slotImages[11],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] - 15,
                            centerY + 20 - animOffset + game.markerPos[1][2] - 86, 40);
                    graphics.drawImage(slotImages[11],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 25,
                            centerY + 20 - animOffset + game.markerPos[1][2], 40);
                    graphics.drawImage(slotImages[11],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 25,
                            centerY + 20 - animOffset + game.markerPos[1][2] - 86, 40);
                    graphics.setColor(0xFAFAF6);
                    graphics.fillArc(centerX - 60 - 48 + game.markerPos[1][1] + game.markerPos[1][3] + 40,
                            centerY + 20 + 5 - 48, 48, 48, 360, 360);
                    graphics.drawImage(uiImages[6],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 10,
                            centerY + 20 + 5, 40);
                    graphics.drawImage(uiImages[7],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 25,
                            centerY + 20 + 5, 40);
                    graphics.drawImage(uiImages[8],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3],
                            centerY + 20 + 5, 40);
                } else if (game.skillFrames[1] == 7) {
                    graphics.drawImage(slotImages[10],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] - 15,
                            centerY + 20 - animOffset + game.markerPos[1][2], 40);
                    graphics.drawImage(slotImages[10],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] - 15,
                            centerY + 20 - animOffset + game.markerPos[1][2] - 86, 40);
                    graphics.drawImage(slotImages[10],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 25,
                            centerY + 20 - animOffset + game.markerPos[1][2], 40);
                    graphics.drawImage(slotImages[10],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 25,
                            centerY + 20 - animOffset + game.markerPos[1][2] - 86, 40);
                    graphics.drawImage(uiImages[6],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 40,
                            centerY + 20 + 5, 40);
                    graphics.drawImage(uiImages[7],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 10,
                            centerY + 20 + 5, 40);
                    graphics.drawImage(uiImages[8],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 25,
                            centerY + 20 + 5, 40);
                } else if (game.skillFrames[1] == 8) {
                    graphics.drawImage(slotImages[11],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 25,
                            centerY + 20 - animOffset + game.markerPos[1][2], 40);
                    graphics.drawImage(slotImages[11],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 25,
                            centerY + 20 - animOffset + game.markerPos[1][2] - 86, 40);
                    graphics.drawImage(uiImages[7],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 40,
                            centerY + 20 + 5, 40);
                    graphics.drawImage(uiImages[8],
                            centerX - 60 + game.markerPos[1][1] + game.markerPos[1][3] + 10,
                            centerY + 20 + 5, 40);
                }
            } else if (game.markerPos[1][0] == 12) {
                // Code 12 tiles the whole screen from (0,0) with anchor 20 (TOP|LEFT) and ignores
                // the character's position. With 240x320 that is 10 rows by 10 columns, and two
                // images per cell.
                for (int j = 0; j < height / 30; j++) {
                    for (int k = 0; k < width / 25 + 1; k++) {
                        // Every coordinate takes a fresh game.random value, so the pattern jitters
                        // each frame. Each cell uses four values from that generator. The stage's
                        // parity shifts the whole grid by 12 px across and 8 px down.
                        graphics.drawImage(slotImages[game.markerPos[1][0]],
                                (25 + game.saveManager.nextRandom(10)) * k + game.skillFrames[1] % 2 * 12,
                                (30 + game.saveManager.nextRandom(10)) * j + game.skillFrames[1] % 2 * 8, 20);
                        // The second image in each cell is offset by -12, -15 from its own random
                        // position.
                        graphics.drawImage(slotImages[game.markerPos[1][0]],
                                (25 + game.saveManager.nextRandom(10)) * k + game.skillFrames[1] % 2 * 12 - 12,
                                (30 + game.saveManager.nextRandom(10)) * j + game.skillFrames[1] % 2 * 8 - 15, 20);
                    }
                }
            }
        }

        // The bubble and number are drawn last so they sit above the item and markers. This
        // repeats the state-8 block.
        if (game.slotStats[1][0] == 4 && game.slotStats[1][4] < 4) {
            if (game.slotStats[1][4] == 1) {
                if (game.alerts[1] == 1) {
                    drawImageRegion(uiImages[19], centerX - 60 - 34 + offsetX,
                            centerY + 20 - 50 - animOffset + offsetY, 27, 13, 0, 0);
                    graphics.drawImage(uiImages[18], centerX - 60 - 40 + offsetX,
                            centerY + 20 - 5 - animOffset + offsetY, 36);
                }
                drawDigits(game.slotStats[1][7], centerX - 60 - 13 + offsetX,
                        centerY + 20 - 34 - animOffset + offsetY - 10, 0, 0);
            } else if (game.slotStats[1][4] == 2) {
                if (game.alerts[1] == 1) {
                    drawImageRegion(uiImages[19], centerX - 60 - 34 + offsetX,
                            centerY + 20 - 50 - animOffset + offsetY, 27, 13, 0, 0);
                }
                drawDigits(game.slotStats[1][7], centerX - 60 - 13 + offsetX,
                        centerY + 20 - 34 - animOffset + offsetY - 10 - 7, 1, 0);
            } else if (game.slotStats[1][4] == 3) {
                drawDigits(game.slotStats[1][7], centerX - 60 - 13 + offsetX,
                        centerY + 20 - 34 - animOffset + offsetY - 10 - 15, 2, 0);
            }
        }
        // This undoes the scrollOffset shift applied on entry.
        centerY -= scrollOffset;
    }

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
        // The else branches below bind to the activeSkills tests, not to skillFrames.
        // markerPos[2][0] must be 0 to 2 to index badgeFrames. Overlays ignore shake.
        if(game.skillFrames[2] != 0)
            if((game.activeSkills[2] == 0) || (game.activeSkills[2] == 4))
                graphics.drawImage(badgeFrames[game.markerPos[2][0]],
                (centerX - 60) + game.markerPos[2][1] + game.markerPos[2][3],
                (centerY + 20 + -yOffset) + game.markerPos[2][2], 40);
            else
            if(game.activeSkills[2] == 3)
            {
                // Kind 3 repeats the frame over every active slot not in state 6 or 7, using each
                // slot's slotStats[k][2] as its x offset.
                for(int k = 0; k < 3; k++)
                    if((GameData.inParty[k] != 0) && (game.slotStats[k][0] != 6) && (game.slotStats[k][0] != 7))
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

    /*
     * Draws scene elements with MIDP Graphics. Unit positions are offsets from (centerX-60,
     * centerY+20), with scrollOffset added to every y.
     */

	  /**
	   * These fixed sizes bound the indices used below: slotImages takes flags[0] up to 12, and
	   * uiImages up to 22.
	   */

	  /**
	   * This is static, so one scroll value shifts the y of everything drawn by every renderer.
	   */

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
		            graphics.drawImage(slotImages[unit.flags[0]], (25+game.saveManager.nextRandom(10))*i+unit.state%2*12, (30+game.saveManager.nextRandom(10))*j+unit.state%2*8+scrollOffset, 20);
		            graphics.drawImage(slotImages[unit.flags[0]], (25+game.saveManager.nextRandom(10))*i+unit.state%2*12-12, (30+game.saveManager.nextRandom(10))*j+unit.state%2*8-15+scrollOffset, 20);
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

    /*
     * Draws the game's screens into graphics, placing everything relative to centerX and centerY.
     * State is read from game and GameData, and several screens write state back while drawing. Text
     * anchors follow the lcdui Graphics constants: 17 is TOP|HCENTER and 20 is TOP|LEFT.
     */

    void drawBoulderHint() {
        // The table is indexed [game.cursor][game.cursorRow], and its rows have different lengths.
        // cursorRow must stay inside its row: up to 3 for row 0 and up to 4 for rows 1 and 2.
        // Leading empty entries draw as blank text.
        String[][] skillNames = new String[][]{
                {"", "迅影连杀", "凤翅天翔", "降魔斩"},
                {"", "", "唤雷术", "暴风雪", "怒雷强击"},
                {"", "", "生命分流", "治疗祷言", "飓风术"}
        };

        paintScene();
        drawFooter();
        drawFramedBox(120, 130, 0);
        graphics.setColor(0xFFFFFF);
        graphics.drawString(skillNames[game.cursor][game.cursorRow], centerX, centerY - 30, 17);
        graphics.drawString("请利用技能破坏", centerX, centerY - 15, 17);
        graphics.drawString("岩石！", centerX, centerY, 17);
        graphics.drawImage(okButtonImage, centerX - 50, centerY + 50, 0);
    }
    void drawMessage() {
        // The HUD is drawn only once its font images are loaded. Before that, the box is drawn
        // over whatever is already on screen.
        if (battleBackgrounds[0] != null) {
            drawHud();
        }

        drawFramedBox(120, 130, 0);

        // The message holds segments that start with markers "N$", and elapsed picks segment N.
        // The start skips the marker: 2 chars for "3$", 3 chars for "12$". The next marker
        // "(N+1)$" must exist. Otherwise indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        int start = game.message.indexOf(game.elapsed + "$") + (game.elapsed > 9 ? 3 : 2);
        int end = game.message.indexOf((game.elapsed + 1) + "$");
        String text = game.message.substring(start, end);
        drawWrappedText(text, 100, centerX - 53, centerY - 55, 0xFFFFFF, 20, 20);
        graphics.drawImage(okButtonImage, centerX - 50, centerY + 48, 0);

    }

    void drawItemObtained() {

        if (battleBackgrounds[0] != null) {
            drawHud();
        }

        drawFramedBox(160, 150, 10);

        if (game.cursor == 0) {
            graphics.setColor(0xFFFFFF);
            graphics.drawString("获得物品", centerX, centerY - 40, 17);

            graphics.setColor(0xFFB2C6);
            int offsetY = 20;
            graphics.drawString("[" + game.lookupItemText(game.lastKey) + "]", centerX, centerY - 40 + 20 + offsetY, 17);
        } else {
            graphics.setColor(0xFFFFFF);
            graphics.drawString("空间不足，无法", centerX, centerY - 40, 17);
            graphics.drawString("存储获得的", centerX, centerY - 40 + 20, 17);
            graphics.drawString("物品", centerX, centerY - 40 + 40, 17);
        }

        graphics.drawImage(okButtonImage, centerX - 70, centerY + 60, 0);
    }

    void drawResultPanel() {
        int spacingX;
        int spacingY;

        if (battleBackgrounds[0] != null) {
            drawHud();
        }

        drawFramedBox(120, 130, 0);
        // elapsed selects which result view is drawn: 0 gain, 1 skill learned, 2 loss, 3 start
        // prompt.
        if (game.elapsed == 0) {
            spacingX = 47;
            spacingY = 2;
            for (int i = 0; i < 3; i++) {
                if (GameData.inParty[i] == 1) {
                    spacingY = 2 + i * 30;
                    drawImageRegion(dialogFrames[i], centerX - 35 - 9, centerY - 56 + i * 30, 18, 22, 0, 0);
                    drawImageRegion(cursorImage, centerX - 60 + 47, centerY - 56 + 2 + i * 30, 22, 10, 0, 0);
                    drawNumber(GameData.levels[i], centerX - 60 + spacingX + 15 + 10, centerY - 56 + 2 + i * 30, 1);

                    drawImageRegion(frameImage3, centerX - 60 + spacingX, centerY - 56 + 2 + 12 + i * 30, 23, 12, 0, 55);
                    // This is the percentage of experience toward the next level, where the
                    // requirement is 10*L*L + 2*L. For L=3 the requirement is 96, so 48 experience
                    // gives 4800/96 = 50. A level of 0 makes the divisor 0 and throws
                    // ArithmeticException.
                    int hpPercent = (GameData.exp[i] * 100) / (10 * (GameData.levels[i] * GameData.levels[i]) + 2 * GameData.levels[i]);
                    drawNumber(hpPercent, centerX - 60 + spacingX + 20 + 10, centerY - 56 + spacingY + 11 + 2, 0);
                    drawImageRegion(cursorImage, centerX - 60 + spacingX + 20 + 16, centerY - 56 + spacingY + 11 + 2, 6, 8, 33, 2);
                    drawNumber(100, centerX - 60 + spacingX + 20 + 16 + 17, centerY - 56 + spacingY + 11 + 2, 0);
                    if (game.colorCodes[i] == 1 && levelUpImage != null) {
                        // blink alternates between two frames stacked vertically in levelUpImage:
                        // 13 px high at y 0, and 12 px high at y 13.
                        drawImageRegion(levelUpImage, centerX - 35 - 9 - 6, centerY - 56 - 3 + i * 30, 30, game.blink ? 13 : 12, 0, game.blink ? 0 : 13);
                    }
                }
            }

            drawImageRegion(cursorImage, centerX - 57 + 15, centerY + 32, 10, 10, 15, 11);
            graphics.setColor(0xFFFFFF);
            graphics.drawString(game.delay2 + "入手", centerX - 57 + 15 + 12, centerY - 2 + 32, 20);

            graphics.drawImage(okButtonImage, centerX - 50, centerY + 48, 0);
            // This runs on every repaint while the panel is shown, not once. The state is
            // reassigned and the image is reloaded each frame.
            if (game.hasFieldMonsters && !game.endOfScenario) {
                game.fieldMonsters.actorDelay[game.targetMonster] = game.fieldMonsters.clearedState;
                game.fieldMonsters.images[game.targetMonster] = game.imageLoader.loadImage(game.fieldMonsters.imageNames[game.targetMonster]);
            }

        } else if (game.elapsed == 1) {
            String[][] skillNames = new String[][]{
                    {"", "迅影连杀", "凤翅天翔", "降魔斩"},
                    {"", "", "唤雷术", "暴风雪", "怒雷强击"},
                    {"", "", "生命分流", "治疗祷言", "飓风术"}
            };

            drawImageRegion(dialogFrames[game.cursor], centerX - 8, centerY - 43, 17, 22, 0, 0);

            drawImageRegion(cursorImage, centerX + 35 - 35 - 13, centerY - 43 + 20, 22, 10, 0, 0);
            drawNumber(GameData.levels[game.cursor], centerX + 35 - 35 - 13 + 15 + 10, centerY - 43 + 20, 1);

            graphics.setColor(0xFFFFFF);
            graphics.drawString(skillNames[game.cursor][game.cursorRow], centerX, centerY - 10, 17);
            graphics.drawString("获得了该技能!", centerX, centerY + 5, 17);
            graphics.drawImage(okButtonImage, centerX - 50, centerY + 48, 0);
        } else if (game.elapsed == 2) {
            spacingX = 47;
            spacingY = 2;
            for (int i = 0; i < 3; i++) {
                if (GameData.inParty[i] == 1) {
                    spacingY = 2 + i * 30;

                    drawImageRegion(dialogFrames[i], centerX - 35 - 9, centerY - 56 + i * 30, 18, 22, 0, 0);
                    drawImageRegion(cursorImage, centerX - 60 + spacingX, centerY - 56 + 2 + i * 30, 22, 10, 0, 0);
                    drawNumber(GameData.levels[i], centerX - 60 + spacingX + 15 + 10, centerY - 56 + 2 + i * 30, 1);

                    drawImageRegion(frameImage3, centerX - 60 + spacingX, centerY - 56 + 2 + 12 + i * 30, 23, 12, 0, 55);
                    int hp = (GameData.exp[i] * 100) / (10 * (GameData.levels[i] * GameData.levels[i]) + 2 * GameData.levels[i]);
                    drawNumber(hp, centerX - 60 + spacingX + 20 + 10, centerY - 56 + spacingY + 13, 0);
                    drawImageRegion(cursorImage, centerX - 60 + spacingX + 20 + 16, centerY - 56 + spacingY + 11 + 2, 6, 8, 33, 2);
                    drawNumber(100, centerX - 60 + spacingX + 20 + 16 + 9 + 8, centerY - 56 + spacingY + 11 + 2, 0);
                }
            }

            // delay2 of 0 shows the "gone" message. 99 is displayed as a loss of 0.
            if (game.delay2 == 0) {
                graphics.setColor(0xFFFFFF);
                graphics.drawString("经验消失", centerX, centerY - 2 + 32, 17);
            } else {
                drawImageRegion(cursorImage, centerX - 57 + 15, centerY + 32, 10, 10, 15, 11);
                graphics.setColor(0xFFFFFF);
                if (game.delay2 == 99) {
                    graphics.drawString("0损失", centerX - 57 + 15 + 12, centerY - 2 + 32, 20);
                } else {
                    graphics.drawString(game.delay2 + "损失", centerX - 57 + 15 + 12, centerY - 2 + 32, 20);
                }
            }
            graphics.drawImage(okButtonImage, centerX - 50, centerY + 48, 0);
            // Like the gain view, this writes the defeat flag on every repaint.
            if (game.hasFieldMonsters && !game.endOfScenario) {
                game.fieldMonsters.flags[game.targetMonster] = game.fieldMonsters.defeatFlag;
            }
        } else if (game.elapsed == 3) {
            graphics.setColor(0xFFFFFF);
            graphics.drawString("现在", centerX, centerY - 45, 17);
            graphics.drawString("要开始吗？接招吧。", centerX, centerY - 30, 17);
        }
    }
    void drawItemBag() {
        drawHud();

        drawExpandedMenu(1);

        int slotX = centerX - 60 + 5;
        int slotY = centerY - 72 + 22 + 5;
        drawImageRegion(tabImage, slotX, slotY, 14, 14, 28, 0);
        drawImageRegion(tabImage, centerX - 60 + 5 + 16, centerY - 72 + 22 + 5, 14, 14, 42, 0);
        drawImageRegion(tabImage, centerX - 60 + 5 + 32, centerY - 72 + 22 + 5, 14, 14, 56, 0);
        drawImageRegion(tabImage, slotX, slotY, 14, 14, 28, 14);
        drawImageRegion(labelImage, centerX - 60 + 5 - 5, centerY - 72 + 22 + 15 + 5, 23, 11, 0, 22);
        if (game.cursor == 0) {
            drawImageRegion(cursorImage, centerX - 36, centerY - 72 + 9, 3, 6, 36, 10);
            drawImageRegion(cursorImage, centerX + 33, centerY - 72 + 9, 3, 6, 39, 10);
        }

        graphics.setColor(0xFFFFFF);
        graphics.drawString("物品", centerX, centerY - 72 + 4, 17);

        // A single 1-px source column is drawn 160 times, which stretches the bar texture across
        // 160 px.
        for (int x = 0; x < 160; x++) {
            drawImageRegion(barImages[1], centerX - 60 + 7 + x - 20 - 7, centerY - 72 + 32 + 13 + 10, 1, 49, 1, 0);
        }

        graphics.setColor(0);
        graphics.drawRect(centerX - 60 + 6 - 20 - 7, centerY - 72 + 32 + 12 + 10, 161, 50);

        if (game.cursor == 1) {
            graphics.setColor(0x6DB6FF);
            graphics.fillRect(centerX - 60 + 7 - 20 - 7, centerY - 72 + 48 - 1 + game.cursorRow * 15 + 10, 160, 18);
        }

        graphics.setColor(0);
        graphics.drawString("消耗品", centerX - 60 + 10 + 10, centerY - 72 + 48 + 10, 20);

        graphics.setColor(0x9292AA);
        graphics.fillRect(centerX - 60 + 7 - 20 - 7, centerY - 72 + 98 + 5 + 10, 160, 23);

        graphics.setColor(0);
        graphics.drawRect(centerX - 60 + 6 - 20 - 7, centerY - 72 + 97 + 5 + 10, 160, 24);
        graphics.drawString("背包", centerX - 60 + 7 + 32, centerY - 72 + 107 + 10, 17);

        // The three countItemRange results are summed and shown against a fixed capacity of 30.
        int leftCount = game.countItemRange(0, 0, 0) + game.countItemRange(1, 0, 0) + game.countItemRange(2, 0, 0);
        drawNumber(leftCount, centerX - 60 + 68, centerY - 72 + 110 + 10, 0);
        drawImageRegion(cursorImage, centerX - 60 + 68 + 8, centerY - 72 + 110 + 10, 6, 8, 33, 2);
        drawNumber(30, centerX - 60 + 68 + 8 + 13, centerY - 72 + 110 + 10, 0);

        if (game.cursor == 1) {
            drawImageRegion(cursorImage, centerX - 60 + 4, centerY - 72 + 41 + 15 * game.cursorRow + 10, 15, 12, 0, 12);
        }

        drawImageRegion(cursorImage, centerX - 72, centerY + 118, 10, 10, 15, 11);
        drawNumber(GameData.money, centerX - 61, centerY + 119, 1);
        graphics.drawImage(backButtonImage, centerX + 11 + 40, centerY + 116, 0);
    }

    void drawConsumeItems() {
        int totalItems;
        drawHud();

        drawExpandedMenu(1);

        graphics.setColor(0xFFFFFF);
        graphics.drawString("消耗物品", centerX, centerY - 72 + 4, 17);

        for (int x = 0; x < 160; x++) {
            drawImageRegion(barImages[1], centerX - 60 + 7 + x - 20 - 7, centerY - 72 + 47 + 45 + 10, 1, 34, 1, 20);
        }

        graphics.setColor(0xFFFFFF);
        graphics.fillRect(centerX - 80, centerY - 72 + 47 + 45 + 10 + 34, 160, 20);

        graphics.setColor(0);
        graphics.drawRect(centerX - 60 + 6 - 20 - 7, centerY - 72 + 47 + 44 + 10, 161, 55);

        graphics.setColor(0x49AA);
        graphics.drawLine(centerX - 60 + 7 + 4 - 22, centerY - 72 + 47 + 61 + 10 + 10, centerX - 60 + 7 + 4 + 98 + 22, centerY - 72 + 47 + 61 + 20);

        int itemsPerPage = 7;
        // The grid shows 7 icons per row and up to 3 rows. pageCount is the index of the last row,
        // and pageIndex scrolls by whole rows. For itemCount 17, pageCount is 2 and remainder is
        // 3. With pageIndex 0, rows 0 and 1 hold 7 icons and row 2 holds 3.
        int pageCount = (game.itemCount - 1) / itemsPerPage;
        int remainder = game.itemCount % itemsPerPage;

        if (game.itemCount != 0) {
            for (int row = 0; row < 3; row++) {
                int rowsAvailable = pageCount - game.pageIndex;
                // A remainder of 0 means the last row is full, so it still gets 7 icons. For
                // example, 14 items gives rows of 7 and 7.
                totalItems = ((row != rowsAvailable) ? itemsPerPage : ((remainder != 0) ? remainder : itemsPerPage));

                for (int col = 0; col < totalItems; col++) {
                    // baseIndex is 1-based. The slot is baseIndex-1 + (pageIndex+row)*7 + col.
                    int itemId = GameData.inventory[(game.baseIndex - 1 + game.pageIndex * itemsPerPage + row * itemsPerPage + col)][0];
                    // 111 is treated as "no entry". The icon is skipped here, and the "(+n)"
                    // suffix is skipped below.
                    if (itemId != 111) {
                        // itemTable[id][13] packs an icon sheet and a cell as sheet*100 + cell.
                        // Sheet 1 wraps at 7 columns, so 112 gives sheet 1, row 1, column 5. The
                        // sheet must be below 5, the length of itemIcons.
                        int world = GameData.itemData[itemId][13] / 100;
                        int subId = GameData.itemData[itemId][13] % 100;
                        int count = GameData.inventory[(game.baseIndex - 1 + game.pageIndex * itemsPerPage + row * itemsPerPage + col)][1];

                        int spriteRow = 0;

                        if (world == 1) {
                            spriteRow = subId / 7;
                            subId %= 7;
                        }

                        // Cells are 17 px apart and 16 px wide, which leaves a 1-px gutter in the
                        // sheet.
                        drawImageRegion(itemIcons[world], centerX - 50 + 18 * col - 7 - 11, centerY - 41 + row * 18 + 10, 16, 16, 17 * subId, 17 * spriteRow);
                    }
                }
                // The loop stops after the last row, so rows past the final item are never read.
                if (row == pageCount - game.pageIndex)
                    break;
            }

            // If the cursor points past the last item, it snaps to the last item, and game.cursor
            // is written back so later input starts there. For 17 items, row 2 column 5 gives
            // offset 19, which becomes offset 16 with cursor 2.
            int index = (game.baseIndex - 1) + game.pageIndex * itemsPerPage + game.cursorCol * itemsPerPage + game.cursor;
            if (index - (game.baseIndex - 1) > game.itemCount - 1) {
                index = game.itemCount - 1 + (game.baseIndex - 1);
                game.cursor = remainder - 1;
            }
            byte idx2 = GameData.inventory[index][0];
            graphics.setColor(0xFF);
            // When cursorRow is 1, the name is left-aligned and followed by the level value.
            // Otherwise it is centered and followed by the count.
            if (game.cursorRow == 1) {
                if (GameData.inventory[index][2] != 111) {
                    graphics.drawString(game.lookupItemText(idx2) + "(+" + GameData.inventory[index][2] + ")", centerX - 45, centerY - 72 + 47 + 47 + 10, 20);
                } else {
                    graphics.drawString(game.lookupItemText(idx2), centerX - 45, centerY - 72 + 47 + 47 + 10, 20);
                }
                if (GameData.itemData[idx2][14] != 0) {
                    drawImageRegion(cursorImage, centerX + 20, centerY - 72 + 47 + 47 + 5 + 10, 22, 10, 0, 0);
                    drawNumber(GameData.itemData[idx2][14], centerX + 20 + 19 + 10, centerY - 72 + 47 + 47 + 5 + 10, 0);
                }
            } else {
                if (GameData.inventory[index][2] != 111) {
                    graphics.drawString(game.lookupItemText(idx2) + "(+" + GameData.inventory[index][2] + ")" + "x" + GameData.inventory[index][1], centerX, centerY - 72 + 47 + 47 + 10, 17);
                } else {
                    graphics.drawString(game.lookupItemText(idx2) + "x" + GameData.inventory[index][1], centerX, centerY - 72 + 47 + 47 + 10, 17);
                }
            }

            // The effect line depends on the item id. Ids 0–2 show stat 5, ids 3–6 show stat 6,
            // and ids 7 and 8 show text only.
            if (idx2 >= 0 && idx2 <= 2) {
                graphics.setColor(0xCD0000);
                graphics.drawString("恢复生命值:", centerX - 52, centerY - 72 + 47 + 47 + 16 + 20, 20);
                graphics.setColor(0);

                graphics.drawString("" + game.getItemStat(index, 5), centerX + 38, centerY - 72 + 47 + 47 + 16 + 20, 20);
            } else if (idx2 >= 3 && idx2 <= 5) {
                graphics.setColor(0xCD0000);
                graphics.drawString("恢复内力值:", centerX - 52, centerY - 72 + 47 + 47 + 16 + 20, 20);
                graphics.setColor(0);
                graphics.drawString("" + game.getItemStat(index, 6), centerX + 38, centerY - 72 + 47 + 47 + 16 + 20, 20);
            } else if (idx2 == 6) {
                graphics.setColor(0xCD0000);
                graphics.drawString("恢复生命，内力值:", centerX - 62 - 16, centerY - 72 + 47 + 47 + 16 + 20, 20);
                graphics.setColor(0);
                graphics.drawString("" + game.getItemStat(index, 6), centerX + 38 + 18, centerY - 72 + 47 + 47 + 16 + 20, 20);
            } else if (idx2 == 7) {
                graphics.setColor(0xCD0000);
                graphics.drawString("恢复意识", centerX, centerY - 72 + 47 + 47 + 16 + 20, 17);
            } else if (idx2 == 8) {
                graphics.setColor(0xCD0000);
                graphics.drawString("回村子", centerX, centerY - 72 + 47 + 47 + 16 + 20, 17);
            }
        }
        // Four 6x6 corner pieces frame the selected cell. Offsets 0 and 14 on an 18-px pitch give
        // a 20x20 frame around the 16x16 icon.
        drawImageRegion(cursorImage, centerX - 50 - 2 + 18 * game.cursor - 7 - 11, centerY - 37 - 4 - 2 + 10 + 18 * game.cursorCol, 6, 6, 16, 21);
        drawImageRegion(cursorImage, centerX - 50 - 2 + 14 + 18 * game.cursor - 7 - 11, centerY - 37 - 4 - 2 + 10 + 18 * game.cursorCol, 6, 6, 22, 21);
        drawImageRegion(cursorImage, centerX - 50 - 2 + 18 * game.cursor - 7 - 11, centerY - 37 - 4 - 2 + 10 + 14 + 18 * game.cursorCol, 6, 6, 16, 27);
        drawImageRegion(cursorImage, centerX - 50 - 2 + 14 + 18 * game.cursor - 7 - 11, centerY - 37 - 4 - 2 + 10 + 14 + 18 * game.cursorCol, 6, 6, 22, 27);

        drawImageRegion(buttonImages2[2], centerX - 72, centerY + 116, 23, 12, 0, 52);
        drawImageRegion(buttonImages2[2], centerX - 48, centerY + 116, 41, 13, 25, 0);
    }

    void drawMartialArts() {
        drawHud();
        drawExpandedMenu(1);

        int SLOT_WIDTH = 31;
        int SLOT_HEIGHT = 27;

        int slotX = centerX - 60 + 5;
        int slotY = centerY - 72 + 22 + 5;

        drawImageRegion(tabImage, slotX, slotY, 14, 14, 28, 0);
        drawImageRegion(tabImage, slotX + 16, slotY, 14, 14, 42, 0);
        drawImageRegion(tabImage, slotX + 32, slotY, 14, 14, 56, 0);
        drawImageRegion(tabImage, slotX + 16, slotY, 14, 14, 42, 14);

        drawImageRegion(labelImage, centerX - 60 + 5 - 7 + 16, centerY - 72 + 22 + 15 + 5, 22, 11, 0, 33);

        if (game.cursor == 0) {
            drawImageRegion(cursorImage, centerX - 36, centerY - 72 + 9, 3, 6, 36, 10);
            drawImageRegion(cursorImage, centerX + 33, centerY - 72 + 9, 3, 6, 39, 10);
        }

        graphics.setColor(0xffffff);
        graphics.drawString("武功", centerX, centerY - 72 + 4, 17);

        for (int x = 0; x < 160; x++) {
            drawImageRegion(barImages[1], centerX - 60 + 7 + x - 20 - 7, (centerY - 72 + 32 + 13 + 10), 1, 57, 1, 0);
        }

        graphics.setColor(0xFFFFFF);
        graphics.fillRect(centerX - 60 + 7 - 20 - 7, (centerY - 72 + 45 + 57 + 10), 160, 57);

        graphics.setColor(0);
        graphics.drawRect(centerX - 60 + 6 - 20 - 7, (centerY - 72 + 32 + 12 + 10), 161, 115);

        //选择
        if (game.cursor == 1) {
            graphics.setColor(0x6DB6FF);
            // The highlight uses a 36-px row pitch, matching the character rows drawn below.
            graphics.fillRect(centerX - 60 + 7 - 20 - 7, centerY - 72 + 45 + 36 * game.cursorRow + 10, 160, 35);
            graphics.setColor(0XFFFF);

            graphics.drawRect(centerX - 60 + 7 - 20 - 7, centerY - 72 + 45 + 36 * game.cursorRow + 10, 159, 34);
        }

        graphics.setColor(0x49AA);
        graphics.drawLine(centerX - 60 + 9 - 22, centerY - 72 + 44 + 36 + 10, centerX - 60 + 9 + 101 + 22, centerY - 72 + 44 + 36 + 10);
        graphics.drawLine(centerX - 60 + 9 - 22, centerY - 72 + 44 + 36 + 36 + 10, centerX - 60 + 9 + 101 + 22, centerY - 72 + 44 + 36 + 36 + 10);

        // Rows are fixed at 36 px per character. A locked character leaves its row empty instead
        // of shifting later rows up.
        for (int inventorySlot = 0; inventorySlot < 3; inventorySlot++) {
            if (GameData.inParty[inventorySlot] == 1) {
                if (inventorySlot == 0) {
                    drawImageRegion(slotIcons[0], centerX - 60 + 9, centerY - 72 + 45 + 36 * inventorySlot + 10 + 3, SLOT_WIDTH, SLOT_HEIGHT, 0, 3);
                } else if (inventorySlot == 1) {
                    drawImageRegion(altBadgeImages[0], centerX - 60 + 9, centerY - 72 + 45 + 36 * inventorySlot + 10 + 3, SLOT_WIDTH, SLOT_HEIGHT, 0, 3);
                } else if (inventorySlot == 2) {
                    drawImageRegion(badgeImages[0], centerX - 60 + 9, centerY - 72 + 45 + 36 * inventorySlot + 10 + 3, SLOT_WIDTH, SLOT_HEIGHT, 0, 3);
                }
                drawImageRegion(cursorImage, centerX - 60 + 9, centerY - 72 + 46 + 18 + 36 * inventorySlot + 10 + 5, 22, 10, 0, 0);
                drawNumber(GameData.levels[inventorySlot], centerX - 60 + 9 + 15 + 10, centerY - 72 + 46 + 18 + 36 * inventorySlot + 10 + 5, 1);

                drawImageRegion(borderImage, centerX - 60 + 45, centerY - 72 + 49 + 36 * inventorySlot + 10, 49, 10, 0, 0);
                drawImageRegion(cursorImage, centerX - 60 + 42 + 22, centerY - 72 + 49 + 11 + 36 * inventorySlot + 10, 5, 8, 23, 2);
                drawNumber(GameData.skillPoints[inventorySlot], centerX - 60 + 42 + 22 + 11, centerY - 72 + 49 + 11 + 36 * inventorySlot + 10, 0);
                drawImageRegion(cursorImage, centerX - 60 + 42 + 22 + 11 + 7, centerY - 72 + 49 + 11 + 36 * inventorySlot + 10, 5, 8, 28, 2);
            }
        }

        if (game.cursor == 1) {
            drawImageRegion(cursorImage, centerX - 60 + 4, centerY - 72 + 41 + 36 * game.cursorRow + 10, 15, 12, 0, 12);
        }

        drawImageRegion(cursorImage, centerX - 72, centerY + 118, 10, 10, 15, 11);
        drawNumber(GameData.money, centerX - 61, centerY + 119, 1);
        graphics.drawImage(backButtonImage, centerX + 11 + 40, centerY + 116, 0);
    }

    /*
     * Draws the game screens into graphics, with most positions taken relative to centerX and
     * centerY. Screen state is read from game and GameData.
     */

    Image[] imgSideArrows;

    public int screenType = 0;

    void drawFormationPanel() {
        drawHud();
        drawExpandedMenu(1);
        int i;
        drawImageRegion(tabImage, centerX - 60 + 5, centerY - 72 + 22 + 5, 14, 14, 28, 0);
        drawImageRegion(tabImage, centerX - 60 + 5 + 16, centerY - 72 + 22 + 5, 14, 14, 42, 0);
        drawImageRegion(tabImage, centerX - 60 + 5 + 32, centerY - 72 + 22 + 5, 14, 14, 56, 0);
        drawImageRegion(tabImage, centerX - 60 + 5 + 32, centerY - 72 + 22 + 5, 14, 14, 56, 14);
        drawImageRegion(labelImage, centerX - 60 + 5 - 7 + 32, centerY - 72 + 22 + 15 + 5, 23, 11, 0, 44);
        if (game.cursor == 0) {
            drawImageRegion(cursorImage, centerX - 36, centerY - 72 + 9, 3, 6, 36, 10);
            drawImageRegion(cursorImage, centerX + 33, centerY - 72 + 9, 3, 6, 39, 10);
        }
        graphics.setColor(0xFFFFFF);
        graphics.drawString("布阵", centerX,
            centerY - 72 + 4, Graphics.TOP | Graphics.HCENTER);
        if (game.cursor != 0) {
            // The highlight is 160 one-pixel columns cut from a bar tile. It covers the card row
            // when cursor is 1, and otherwise sits 47 px lower over the pattern rows.
            for (int pass = 0; pass < 160; pass++) {
                drawImageRegion(barImages[1], centerX - 60 + 5 + pass - 25,
                    centerY - 72 + 44 + (game.cursor != 1 ? 1 : 0) * 47 + 5 + 5,
                    1, 48, 1, 0);
            }
            graphics.setColor(0x000000);
            graphics.drawRect(centerX - 60 + 4 - 25,
                centerY - 72 + 43 + (game.cursor != 1 ? 1 : 0) * 47 + 5 + 5,
                161, 49);
        }
        int inventIndex = 0;
        for (i = 0; i < 3; i++) {
            // Positions are filled right to left, 35 px apart, with i = 0 rightmost. slotOrder
            // maps a position to a slot id 0 to 2, and only slots whose GameData.inParty entry is
            // 1 are drawn.
            if (GameData.inParty[game.slotOrder[i]] == 1) {
                switch (game.slotOrder[i]) {
                    case 0:
                        graphics.drawImage(slotIcons[0],
                            centerX + 37 - 2 - i * 35, centerY - 56 + 62 + 5 + 5, Graphics.BOTTOM | Graphics.HCENTER);
                        graphics.drawImage(slotIcons[4],
                            centerX + 37 - 2 - i * 35, centerY - 56 + 62 + 5 + 5, Graphics.TOP | Graphics.HCENTER);
                        break;
                    case 1:
                        graphics.drawImage(altBadgeImages[0],
                            centerX + 37 - 1 - i * 35, centerY - 56 + 62 + 4 + 5 + 5, Graphics.BOTTOM | Graphics.HCENTER);
                        graphics.drawImage(altBadgeImages[4],
                            centerX + 37 - 1 - i * 35, centerY - 56 + 62 + 4 + 5 + 5, Graphics.TOP | Graphics.HCENTER);
                        break;
                    case 2:
                        graphics.drawImage(badgeImages[0],
                            centerX + 37 - 4 - i * 35, centerY - 56 + 62 + 4 + 5 + 5, Graphics.BOTTOM | Graphics.HCENTER);
                        graphics.drawImage(badgeImages[4],
                            centerX + 37 - 4 - i * 35, centerY - 56 + 62 + 4 + 5 + 5, Graphics.TOP | Graphics.HCENTER);
                        break;
                    default:
                        break;
                }
                // sy = 22 - 11*i picks the 11 px tall position label for each position.
                drawImageRegion(game.imageLoader.loadImage("/image/inven/posi_text"),
                    centerX - 9 + 35 - 35 * i, centerY - 56 + 26 + 52 - 15 + 5 + 5, 20, 11, 0,
                    22 - 11 * i);
                graphics.setColor(0x000000);
                graphics.fillRect(
                    centerX - 8 + 35 - i * 35, centerY - 5 + 28 + 5 + 5,
                    16, 16);
                graphics.drawLine(centerX - 8 + 35 - i * 35, centerY - 5 + 28 - 1 + 5 + 5,
                    centerX - 8 + 35 - i * 35 + 15, centerY - 5 + 28 - 1 + 5 + 5);
                graphics.drawLine(centerX - 8 + 35 - i * 35, centerY - 5 + 28 + 16 + 5 + 5,
                    centerX - 8 + 35 - i * 35 + 15, centerY - 5 + 28 + 16 + 5 + 5);
                graphics.drawLine(centerX - 8 + 35 - i * 35 - 1, centerY - 5 + 28 + 5 + 5,
                    centerX - 8 + 35 - i * 35 - 1, centerY - 5 + 28 + 15 + 5 + 5);
                graphics.drawLine(centerX - 8 + 35 - i * 35 + 16, centerY - 5 + 28 + 5 + 5,
                    centerX - 8 + 35 - i * 35 + 16, centerY - 5 + 28 + 15 + 5 + 5);
                // While row 2 is being edited on this position, pageIndex is shown as a preview
                // instead of the stored pattern. Zero shows the empty frame.
                if (game.cursor == 2 && i == game.cursorRow) {
                    if (game.pageIndex == 0) {
                        graphics.drawImage(slotImages2[1],
                        centerX - 8 + 35 - i * 35, centerY - 5 + 28 + 5 + 5,
                        Graphics.TOP | Graphics.LEFT);
                    } else {
                        drawImageRegion(slotImages2[0],
                        centerX - 8 + 35 - i * 35, centerY - 5 + 28 + 5 + 5,
                        16, 16, (game.slotOrder[i] == 0 ? game.pageIndex - 1 : (game.slotOrder[i] == 1 ? 4 + game.pageIndex -
                        1 : 9 + game.pageIndex - 1)) * 17, 0);
                    }
                } else {
                    // A stored pattern of 0 means the slot is empty and shows slotImages2[1].
                    if (GameData.skillShortcuts[game.slotOrder[i]][0] == 0) {
                        graphics.drawImage(slotImages2[1],
                        centerX - 8 + 35 - i * 35, centerY - 5 + 28 + 5 + 5,
                        Graphics.TOP | Graphics.LEFT);
                    } else {
                        drawImageRegion(slotImages2[0],
                        centerX - 8 + 35 - i * 35, centerY - 5 + 28 + 5 + 5,
                        16, 16, (game.slotOrder[i] == 0 ?
                        GameData.skillShortcuts[game.slotOrder[i]][0] - 1 :
                        (game.slotOrder[i] == 1 ?
                        4 + GameData.skillShortcuts[game.slotOrder[i]][0] - 1 :
                        9 + GameData.skillShortcuts[game.slotOrder[i]][0] - 1)) * 17, 0);
                    }
                }
                graphics.setColor(0x000000);
                graphics.fillRect(
                    centerX - 8 + 35 - i * 35, centerY - 5 + 28 + 22 + 5 + 5,
                    16, 16);
                graphics.drawLine(centerX - 8 + 35 - i * 35, centerY - 5 + 28 + 22 - 1 + 5 + 5,
                    centerX - 8 + 35 - i * 35 + 15, centerY - 5 + 28 + 22 - 1 + 5 + 5);
                graphics.drawLine(centerX - 8 + 35 - i * 35, centerY - 5 + 28 + 22 + 16 + 5 + 5,
                    centerX - 8 + 35 - i * 35 + 15, centerY - 5 + 28 + 22 + 16 + 5 + 5);
                graphics.drawLine(centerX - 8 + 35 - i * 35 - 1, centerY - 5 + 28 + 22 + 5 + 5,
                    centerX - 8 + 35 - i * 35 - 1, centerY - 5 + 28 + 22 + 15 + 5 + 5);
                graphics.drawLine(centerX - 8 + 35 - i * 35 + 16, centerY - 5 + 28 + 22 + 5 + 5,
                    centerX - 8 + 35 - i * 35 + 16, centerY - 5 + 28 + 22 + 15 + 5 + 5);
                // Cursor 3 edits the second pattern, which sits 22 px below the first. (cursor -
                // 2) * 22 picks the row wherever both are handled.
                if (game.cursor == 3 && i == game.cursorRow) {
                    if (game.pageIndex == 0) {
                        graphics.drawImage(slotImages2[1],
                        centerX - 8 + 35 - i * 35, centerY - 5 + 28 + 22 + 5 + 5,
                        Graphics.TOP | Graphics.LEFT);
                    } else {
                        drawImageRegion(slotImages2[0],
                        centerX - 8 + 35 - i * 35, centerY - 5 + 28 + 22 + 5 + 5,
                        16, 16, (game.slotOrder[i] == 0 ? game.pageIndex - 1 : (game.slotOrder[i] == 1 ? 4 + game.pageIndex -
                        1 : 9 + game.pageIndex - 1)) * 17, 0);
                    }
                } else {
                    if (GameData.skillShortcuts[game.slotOrder[i]][1] == 0) {
                        graphics.drawImage(slotImages2[1],
                        centerX - 8 + 35 - i * 35, centerY - 5 + 28 + 22 + 5 + 5,
                        Graphics.TOP | Graphics.LEFT);
                    } else {
                        drawImageRegion(slotImages2[0],
                        centerX - 8 + 35 - i * 35, centerY - 5 + 28 + 22 + 5 + 5,
                        16, 16, (game.slotOrder[i] == 0 ?
                        GameData.skillShortcuts[game.slotOrder[i]][1] - 1 :
                        (game.slotOrder[i] == 1 ?
                        4 + GameData.skillShortcuts[game.slotOrder[i]][1] - 1 :
                        9 + GameData.skillShortcuts[game.slotOrder[i]][1] - 1)) * 17, 0);
                    }
                }
                if ( (game.cursor == 2 || game.cursor == 3) &&
                    game.cursorRow == i) {
                    drawImageRegion(borderImage,
                        centerX - 8 + 32 - game.cursorRow * 35,
                        centerY - 5 + 25 + (game.cursor - 2) * 22 + 5 + 5,
                        22, 4, 50, 0);
                    drawImageRegion(borderImage,
                        centerX - 8 + 32 - game.cursorRow * 35,
                        centerY - 5 + 25 + 18 + (game.cursor - 2) * 22 + 5 + 5,
                        22, 4, 50, 4);
                    drawImageRegion(borderImage,
                        centerX - 8 + 32 - game.cursorRow * 35,
                        centerY - 5 + 25 + 4 + (game.cursor - 2) * 22 + 5 + 5,
                        3, 14, 72, 0);
                    drawImageRegion(borderImage,
                        centerX - 8 + 32 + 19 - game.cursorRow * 35,
                        centerY - 5 + 25 + 4 + (game.cursor - 2) * 22 + 5 + 5,
                        3, 14, 72, 0);
                }
                if (game.slotOrder[i] != game.activeIndex) {
                    // The first slot that is not activeIndex uses the key hint at sx 18, and every
                    // later one uses sx 0.
                    if (inventIndex == 0) {
                        drawImageRegion(game.imageLoader.loadImage("/image/inven/h_key"),
                            centerX - 8 + 35 + 4 - i * 35,
                            centerY - 5 + 28 + 13 + 5 + 5, 18, 13, 18, 0);
                        drawImageRegion(game.imageLoader.loadImage("/image/inven/h_key"),
                            centerX - 8 + 35 + 4 - i * 35,
                            centerY - 5 + 28 + 13 + 22 + 5 + 5, 18, 13, 18, 13);
                    } else {
                        drawImageRegion(game.imageLoader.loadImage("/image/inven/h_key"),
                            centerX - 8 + 35 + 4 - i * 35,
                            centerY - 5 + 28 + 13 + 5 + 5, 18, 13, 0, 0);
                        drawImageRegion(game.imageLoader.loadImage("/image/inven/h_key"),
                            centerX - 8 + 35 + 4 - i * 35,
                            centerY - 5 + 28 + 13 + 22 + 5 + 5, 18, 13, 0, 13);
                    }
                }
            }
            // The count is outside the unlocked check, so locked positions still advance which
            // hint later slots get.
            if (game.slotOrder[i] != game.activeIndex) {
                inventIndex++;
            }
        }
        if (game.cursor == 1) {
            drawImageRegion(cursorImage,
                centerX - 60 + 77 + 4 - 35 * game.cursorRow,
                centerY - 56 + 38 + 5 + 5, 6, 6, 16, 21);
            drawImageRegion(cursorImage,
                centerX - 60 + 77 + 4 + 22 - 35 * game.cursorRow,
                centerY - 56 + 38 + 5 + 5, 6, 6, 22, 21);
            drawImageRegion(cursorImage,
                centerX - 60 + 77 + 4 - 35 * game.cursorRow,
                centerY - 56 + 38 + 22 + 5 + 5, 6, 6, 16, 27);
            drawImageRegion(cursorImage,
                centerX - 60 + 77 + 4 + 22 - 35 * game.cursorRow,
                centerY - 56 + 38 + 22 + 5 + 5, 6, 6, 22, 27);
            // Any pendingSwap[0] other than 99 shows the extra 15x12 marker above the selected
            // position.
            if (game.pendingSwap[0] != 99) {
                drawImageRegion(cursorImage,
                    centerX - 60 + 80 - 35 * game.cursorRow,
                    centerY - 72 + 41 + 5 + 5, 15, 12, 0, 12);
            }
        } else if (game.cursor == 2 || game.cursor == 3) {
            // Side arrows around the edited pattern appear only when cursorCol is not 0.
            if (game.cursorCol != 0) {
                drawImageRegion(arrowImage,
                    centerX - 8 + 35 + 19 - game.cursorRow * 35,
                    centerY - 5 + 28 + 4 + (game.cursor - 2) * 22 + 5 + 5,
                    9, 9, 0, 0);
                drawImageRegion(arrowImage,
                    centerX - 8 + 35 - 12 - game.cursorRow * 35,
                    centerY - 5 + 28 + 4 + (game.cursor - 2) * 22 + 5 + 5,
                    9, 9, 18, 0);
            }
        }
        graphics.drawImage(backButtonImage, centerX + 11 + 40, centerY + 116, 0);
    }

    void drawTimeScreen() {
        if (game.delay == 0) {
            graphics.setColor(0x0041AF);
            graphics.fillRect(0, 0, width, height);
            // The message starts at the bottom edge and moves up 5 px per elapsed tick.
            drawWrappedText(game.message, 200, centerX,
                height - game.elapsed * 5, 0xFFFFFF, 20,
                Graphics.TOP | Graphics.HCENTER);
        } else if (game.delay == 1) {
            paintSideDecor();
        } else if (game.delay == 2) {
            paintSideDecor();
            // The label is drawn four times in white, each offset by 1 px, and then once in black
            // on top, which gives it an outline.
            graphics.setColor(0xFFFFFF);
            graphics.drawString("完成时间 :", centerX - 55 - 1, height - 15,
                Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawString("完成时间 :", centerX - 55 + 1, height - 15,
                Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawString("完成时间 :", centerX - 55, height - 15 - 1,
                Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawString("完成时间 :", centerX - 55, height - 15 + 1,
                Graphics.BOTTOM | Graphics.LEFT);
            graphics.setColor(0x000000);
            graphics.drawString("完成时间 :", centerX - 55, height - 15,
                Graphics.BOTTOM | Graphics.LEFT);
            // playTime is in milliseconds. Hours are total hours and are not wrapped, while
            // minutes wrap at 60. For 5,400,000 ms that is 1 and 30.
            drawNumber((int) (GameData.playTime / 1000L / 60L / 60L),
                       centerX - 42 + 63 + 9, height - 25, 0);
            // The separator between hours and minutes is two 4x4 dots from the cursor sheet, one
            // placed 4 px below the other.
            drawImageRegion(cursorImage, centerX
                    - 42 + 63 + 9 + 10,
                    height - 25, 4, 4, 39, 2);
            drawImageRegion(cursorImage, centerX
                    - 42 + 63 + 9 + 10,
                    height - 25 + 4, 4, 4, 39, 2);
            drawNumber( (int) (GameData.playTime / 1000L / 60L % 60L),
                       centerX - 42 + 63 + 9 + 21, height - 25, 0);
        }
    }

    // Closing black border for state 0, edge images sliding in for 1, bobbing edge images for 2
    void drawTransition() {
        if (game.cursor == 0) {
            graphics.setColor(0x000000);
            // Each edge bar grows 10 px per tick, so the screen is fully black once 10 * elapsed
            // reaches half the smaller screen side.
            graphics.fillRect(0, 0, width, 10 * game.elapsed);
            graphics.fillRect(0, height - 10 * game.elapsed, width, 10 * game.elapsed);
            graphics.fillRect(0, 0, 10 * game.elapsed, height);
            graphics.fillRect(width - 10 * game.elapsed, 0, 10 * game.elapsed, height);
        } else if (game.cursor == 1) {
            graphics.setColor(0x000000);
            graphics.fillRect(0, 0, width, height);
            // The two edge images enter from opposite sides at 15 px per tick.
            graphics.drawImage(edgeImages[0], game.elapsed * 15 - 5, centerY - 8 - 15,
                Graphics.TOP | Graphics.HCENTER);
            graphics.drawImage(edgeImages[1], width - game.elapsed * 15 + 5, centerY + 8 - 15,
                Graphics.TOP | Graphics.HCENTER);
        } else if (game.cursor == 2) {
            graphics.setColor(0x000000);
            graphics.fillRect(0, 0, width, height);
            // elapsed % 3 * 2 moves both upper images up by 0, 2 or 4 px in a three-tick cycle.
            graphics.drawImage(edgeImages[0], centerX - 5, centerY - 8 - 15 - game.elapsed % 3 * 2,
                Graphics.TOP | Graphics.HCENTER);
            graphics.drawImage(edgeImages[1], centerX + 5, centerY + 8 - 15 - game.elapsed % 3 * 2,
                Graphics.TOP | Graphics.HCENTER);
            graphics.drawImage(edgeImages[2], centerX, centerY + 8 + 10,
                Graphics.TOP | Graphics.HCENTER);
        }
    }

    // direction 0 lays the digits out leftwards from x, any other value rightwards
    void drawDigits(int num, int x, int y, int size, int direction) {
        // Each digit is drawn by clipping to one glyph cell and then drawing the whole digit strip
        // shifted left by the digit's value times the cell width, so only that glyph shows through
        // the clip. For size 0 and digit '3' at i = 0, the cell is 7x9 at x and the strip is drawn
        // at x - 21. Math.abs drops any minus sign.
        String s = "" + Math.abs(num);
        int i;
        char number;
        if (direction == 0) {
            for (i = 0; i < s.length(); i++) {
                // Direction 0 reads the string from its last character, so the ones digit sits at
                // x and higher digits step left by one cell each.
                number = s.charAt(s.length() - 1 - i);
                if (size == 2) {
                    // Size 2 uses a fixed 10x13 cell rather than 7 + size by 9 + size, so the size
                    // 2 strip must be laid out at 10 px per glyph. size selects digitImages[1 +
                    // size], so it must be 0 to 2.
                    graphics.setClip(x - 10 * i, y, 10, 13);
                    graphics.drawImage(digitImages[1 + size],
                                       x - 10 * (number - 48) - 10 * i, y,
                                       Graphics.TOP | Graphics.LEFT);

                } else {
                    graphics.setClip(x - (7 + size) * i, y, 7 + size, 9 + size);
                    graphics.drawImage(digitImages[1 + size],
                                       x - (7 + size) * (number - 48) -
                                       (7 + size) * i, y,
                                       Graphics.TOP | Graphics.LEFT);
                }
            }
        } else {
            for (i = 0; i < s.length(); i++) {
                number = s.charAt(i);
                if (size == 2) {
                    graphics.setClip(x + 10 * i, y, 10, 13);
                    graphics.drawImage(digitImages[1 + size],
                                       x - 10 * (number - 48) + 10 * i, y,
                                       Graphics.TOP | Graphics.LEFT);

                } else {
                    graphics.setClip(x + (7 + size) * i, y, 7 + size, 9 + size);
                    graphics.drawImage(digitImages[1 + size],
                                       x - (7 + size) * (number - 48) +
                                       (7 + size) * i, y,
                                       Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        // The clip is narrowed to a single cell above, so it is reset to the full screen for any
        // drawing that follows.
        graphics.setClip(0, 0, width, height);
    }

    void drawImageRegion(Image img, int x, int y, int w, int h, int sx, int sy) {
        int write_x = 0, write_y = 0, write_width = 0, write_height = 0;
        int img_width = img.getWidth(), img_height = img.getHeight();
        write_x = x;
        write_y = y;
        write_width = w;
        write_height = h;
        // The source region is clamped to the image's right and bottom edges because drawRegion
        // rejects a region that runs past the image. With a 40 px wide image, sx 36 and w 6, only
        // 4 px are drawn.
        if (img_width < sx + write_width) {
            write_width = img_width - sx;
        }

        if (img_height < sy + write_height) {
            write_height = img_height - sy;
        }

        graphics.drawRegion(img, sx, sy, write_width, write_height, 0,
                            write_x, write_y, Graphics.TOP | Graphics.LEFT);
    }

    void drawWrappedText(String s, int w, int x, int y, int color, int h, int f) {
        int pointer = 0, line = 0;
        String[] lines = wrapText(s, w);
        int lineCount = lines.length;
        do {
            // pointer stays 0, so the first character of s picks the colour for every line. A
            // leading '[' draws all lines in 0xFFB600. s must not be empty.
            if (s.charAt(pointer) == '[') {
                graphics.setColor(0xFFB600);
            } else {
                graphics.setColor(color);
            }
            graphics.drawString(lines[line], x, y + h * line, f);
        } while (++line < lineCount);
    }

    void drawDialogText(String s, int w, int x, int y, int color, int h, int f) {
        int pointer = 0, line = 0;
        String[] lines = wrapText(s, w);
        int lineCount = lines.length;
        boolean atSide = false;
        do {
            if (s.charAt(pointer) == '[') {
                graphics.setColor(0xFFB600);
            } else {
                graphics.setColor(color);
            }
            // A leading '<' centres only the first line on the screen. Later lines still use x and
            // f.
            if (s.charAt(pointer) == '<') {
                atSide = true;
            }
            if (line == 0) {
                if (atSide == true) {
                    graphics.drawString(lines[line], centerX, y + h * line,
                                        Graphics.TOP | Graphics.HCENTER);
                } else {
                    graphics.drawString(lines[line], x, y + h * line, f);
                }
            } else {
                graphics.drawString(lines[line], x, y + h * line, f);
            }
        } while (++line < lineCount);
    }

    void drawCharacterName(String s, int x, int y, int base_y, int color, int h,
                           int f) {
        int pointer = 0, line = 0;
        int CHARACTER_WIDTH = 22;
        // The name takes at most 22 characters. When s is no longer than that, the whole string is
        // used both as the name and as the body text.
        CHARACTER_WIDTH = (CHARACTER_WIDTH >= s.length()) ? s.length() :
                          CHARACTER_WIDTH;
        int base_height = 20;
        // the first CHARACTER_WIDTH characters are the speaker's name, the rest is wrapped as the body
        String[] lines = (CHARACTER_WIDTH == s.length()) ?
                         wrapText(s.substring(0, s.length()).trim(), 220) :
                         wrapText(s.substring(CHARACTER_WIDTH, s.length()).trim(),
                                  220);
        int lineCount = lines.length, line2 = 0;
        String str = "";
        do {
            // The name line is lifted 8 px and body lines 5 px. With base_height 20, the name sits
            // at base_y - 14 and body line k at base_y + 20k + 10.
            int adjust_ = (line == 0) ? 8 : 5;
            if (line == 0) {
                str = s.substring(pointer, pointer + CHARACTER_WIDTH).trim();
                graphics.setColor(0xFFB600);
                // A name of "**" draws no name text, but it still goes through the face lookup.
                if (!str.equals("**")) {
                    graphics.drawString(str, 53,
                                        base_y + base_height * line - 5 -
                                        adjust_ - 1,
                                        Graphics.TOP | Graphics.HCENTER);
                }

                // Portraits only appear for nextScreen 7 (matched by name) or for nextScreen 100
                // with one specific name. Any other name shows no image.
                if (game.nextScreen == 7) {
                    if (str.equals("马龙")) {
                        graphics.drawImage(heroPortraits[0],
                                           44, height - 57 - 8,
                                           Graphics.BOTTOM | Graphics.HCENTER);
                    } else if (str.equals("艾兰")) {
                        graphics.drawImage(heroPortraits[1],
                                           44, height - 57 - 8,
                                           Graphics.BOTTOM | Graphics.HCENTER);
                    } else if (str.equals("阿森")) {
                        graphics.drawImage(heroPortraits[2],
                                           44, height - 57 - 8,
                                           Graphics.BOTTOM | Graphics.HCENTER);
                    } else if (str.equals("大魔王")) {
                        graphics.drawImage(heroPortraits[3],
                                           centerX + centerX / 2,
                                           height - 57 + 13,
                                           Graphics.BOTTOM | Graphics.HCENTER);
                    } else if (str.equals("宋盈")) {
                        graphics.drawImage(heroPortraits[4],
                                           44, height - 57 - 8,
                                           Graphics.BOTTOM | Graphics.HCENTER);
                    } else if (str.equals("爷爷")) {
                        graphics.drawImage(heroPortraits[5],
                                           44, height - 57 - 8,
                                           Graphics.BOTTOM | Graphics.HCENTER);
                    }
                } else if (game.nextScreen == 100 && str.equals("白河愁")) {
                    graphics.drawImage(borderImages[0],
                                       44, height - 57 - 8 - 1,
                                       Graphics.BOTTOM | Graphics.HCENTER);
                }
                pointer += CHARACTER_WIDTH;
            } else {
                graphics.setColor(color);
                graphics.drawString(lines[line2], 10,
                                    base_y + base_height * line - adjust_ - 4 -
                                    1, f);
                pointer += lines[line2].length();
                line2++;
            }
            line++;
        } while (line2 < lineCount);
    }

    public String[] wrapText(String s, int width) {
        char c;
        int lw = 0;
        Vector lineVect = new Vector();
        StringBuffer tl = new StringBuffer();
        smallFont.charWidth('1');
        for (int i = 0; i < s.length(); i++) {
            c = s.charAt(i);
            switch (c) {
                // '\n' is dropped, while '\r' and '\\' both force a line break.
                case '\n':
                    continue;
                case '\r':
                case '\\':
                    lineVect.addElement(tl.toString());
                    tl = new StringBuffer();
                    lw = 0;
                    continue;
            }
            // A new line starts once the running width plus a 5 px margin reaches the limit. A
            // space never starts a line, so trailing spaces may run past the width.
            if ( (lw + 5) >= width && c != ' ') {
                lineVect.addElement(tl.toString());
                tl = new StringBuffer();
                lw = 0;
            }
            // The final character is appended without adding to lw and closes the last line. Text
            // before it only becomes a line here or at a break.
            if (i == s.length() - 1) {
                if (lw != 0) {
                    tl.append(c);
                    lineVect.addElement(tl.toString());
                }
            } else {
                lw += smallFont.charWidth(c);
                tl.append(c);
            }
        }
        // When nothing produced a line, the whole input is returned as a single line, so callers
        // always get at least one element.
        if (lineVect.size() == 0) {
            lineVect.addElement(s);
        }
        String[] lines = new String[lineVect.size()];
        lineVect.copyInto(lines);
        return lines;
    }

    void drawBottomBar() {
        graphics.setColor(0x000000);
        graphics.fillRect(0, height - 55, width, 55);
        graphics.setColor(0x2159);
        graphics.fillRect(3, height - 55 + 3, width - 6, 15);
        // The 34 px band under the header is built from a 1 px wide tile column repeated across
        // the inner width.
        for (int i = 0; i < width - 6; i++) {
            drawImageRegion(barImages[1], 3 + i, height - 55 + 3 + 15, 1,
                            34, 0, 0);
        }

        // Border tiles are laid from both ends toward the middle. centerX / 18 + 1 tiles per
        // side make the two halves overlap, so the full width is covered.
        for (int i = 0; i < centerX / 18 + 1; i++) {
            drawImageRegion(barImages[0], 1 + i * 18,
                            height - 55 + 1, 18, 1, 4, 20);

            drawImageRegion(barImages[0], 1 + i * 18,
                            height - 55 + 1 + 52, 18, 1, 4, 20);

            drawImageRegion(barImages[0], width - 19 - i * 18,
                            height - 55 + 1, 18, 1, 4, 20);

            drawImageRegion(barImages[0], width - 19 - i * 18,
                            height - 55 + 1 + 52, 18, 1, 4, 20);

        }

        for (int i = 0; i < 3; i++) {

            // The side edges are three segments of 18, 18 and 15 px, which cover 51 px of the 55
            // px panel below its top border rows.
            if (i == 2) {
                drawImageRegion(barImages[0], 1, height - 55 + 2 + 18 * i,
                                1, 15, 34, 0);
                drawImageRegion(barImages[0], width - 2,
                                height - 55 + 2 + 18 * i, 1, 15, 34, 0);
            } else {
                drawImageRegion(barImages[0], 1, height - 55 + 2 + 18 * i,
                                1, 18, 34, 0);
                drawImageRegion(barImages[0], width - 2,
                                height - 55 + 2 + 18 * i, 1, 18, 34, 0);
            }
        }

    }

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
