/*
 * Runs the start-up screens that come before a game: a logo screen, a short three-step animation,
 * a blinking prompt and a loading screen. These form a state machine held in state and timer.
 * update advances the states by counting its own calls in timer, and paint draws whatever the
 * current state shows. keyPressed moves state 0 into the animation and state 4 into loading. When
 * update reaches state 6 it builds a new EnemyAi on the shared Settings object and hands it the
 * Graphics captured by paint and the sound player. It then releases every intro image and clears
 * the Settings introShown flag.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class IntroScreen {
    /**
     * Two logo pictures, s0 and s1 under /image/logo, drawn only in state 0.
     */
    Image[] logoImages = new Image[2];
    Image background;
    /**
     * Five pictures named 0 to 4 under /image/logo; states 1 and 3 each draw three of them.
     */
    Image[] charImages;
    /**
     * Three pictures named 5 to 7, cycled in state 2 through idx0, idx1 and idx2.
     */
    Image[] digitImages;
    /**
     * Each of idx0 to idx2 stays in 0..2; paint rotates all three by one every time it draws state
     * 2, so 0,1,2 becomes 1,2,0.
     */
    int idx0 = 0;
    int idx1 = 1;
    int idx2 = 2;
    /**
     * Sound choice made on the logo screen, 1 or 0; copied into GameData.selected in state 6.
     */
    byte selected = 0;
    Settings game;
    Image[] introImages = new Image[4];
    Image pressImage;
    /**
     * 0 is the logo, 1 to 3 the animation, 4 the prompt, and 5 and 6 loading; values above 6 are
     * painted as loading, but update has no branch for them.
     */
    int state;
    /**
     * Counts update calls; it is reset to 0 on each timed state change and, in state 4, every 16
     * calls.
     */
    int timer;
    /**
     * Graphics from the first paint, passed to the EnemyAi built in state 6.
     */
    Graphics graphics;
    boolean firstPaint = true;
    boolean introLoaded = false;

    /**
     * An IOException stops the loop and leaves the later slots null.
     */
    void loadLogoImages() {
        try {
            int i = 0;
            while (i < 2) {
                this.logoImages[i] = Image.createImage(new StringBuffer().append("/image/logo/s").append(i).append(".png").toString());
                ++i;
            }
        } catch (IOException ioe) {
            System.out.println("Image loading Error!");
        }
    }

    /**
     * Returns the named picture from /image/logo, or prints a message and returns null if
     * createImage throws.
     */
    public Image loadImage(String img) {
        try {
            return Image.createImage(new StringBuffer().append("/image/logo/").append(img).append(".png").toString());
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("load_Image:").append(img).append(" don't exist!").toString());
            return null;
        }
    }

    /**
     * Loads bg, then pictures 0 to 4 into charImages and 5 to 7 into digitImages (for j = 2 the
     * name is 7.png). A missing file leaves a null slot, because loadImage catches its own errors.
     */
    public void loadCharImages() {
        try {
            this.background = this.loadImage("bg");
            this.charImages = new Image[5];
            int i = 0;
            while (i < this.charImages.length) {
                this.charImages[i] = this.loadImage(new StringBuffer().append("").append(i).toString());
                ++i;
            }
            this.digitImages = new Image[3];
            int j = 0;
            while (j < this.digitImages.length) {
                this.digitImages[j] = this.loadImage(new StringBuffer().append("").append(j + 5).toString());
                ++j;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Loading errors are printed rather than thrown, so construction completes even when pictures
     * are missing.
     */
    public IntroScreen(Settings game) {
        this.game = game;
        try {
            this.loadLogoImages();
            this.loadIntroImages();
            this.loadCharImages();
        } catch (Exception e) {
            System.out.println("Image loading Error!");
        }
    }

    /**
     * Only slot 0 of introImages is filled, and paint reads only slot 0.
     */
    void loadIntroImages() {
        try {
            this.introImages[0] = Image.createImage("/image/intro/intro_000.png");
            this.pressImage = Image.createImage("/image/intro/press.png");
        } catch (Exception e) {
            System.out.println("Image loading Error!");
        }
    }

    /**
     * The first call saves g for the game built later, so paint has to run at least once before
     * update reaches state 6. Anchor values: 3 centres both ways, 20 is top-left, 17 top-centre
     * and 33 baseline-centre.
     */
    void paint(Graphics g) {
        if (this.firstPaint) {
            this.firstPaint = false;
            this.graphics = g;
        }
        if (this.state == 1 || this.state == 2 || this.state == 3) {
            // States 1 to 3 draw their pictures over the same centred background.
            g.drawImage(this.background, this.game.centerX, this.game.centerY, 3);
        }
        if (this.state == 0) {
            g.setColor(7181055);
            g.fillRect(0, 0, this.game.screenWidth, this.game.screenHeight);
            g.drawImage(this.introImages[0], 0, 0, 20);
            // Both logos are centred horizontally, at 55 and 100 pixels above the bottom edge.
            g.drawImage(this.logoImages[0], this.game.centerX - this.logoImages[0].getWidth() / 2, this.game.screenHeight - 55, 20);
            g.drawImage(this.logoImages[1], this.game.centerX - this.logoImages[1].getWidth() / 2, this.game.screenHeight - 100, 20);
        } else if (this.state == 1) {
            g.drawImage(this.charImages[0], this.game.centerX - this.charImages[0].getWidth() - 2, this.game.centerY + 12, 3);
            g.drawImage(this.charImages[1], this.game.centerX + 2, this.game.centerY + 12, 3);
            g.drawImage(this.charImages[2], this.game.centerX + this.charImages[2].getWidth() + 6, this.game.centerY + 12, 3);
        } else if (this.state == 2) {
            // Every slot takes its x position from digitImages[0]'s width; with a width of 20 the
            // left picture is centred 22 pixels left of centre and the right one 26 pixels right
            // of it.
            g.drawImage(this.digitImages[this.idx0], this.game.centerX - this.digitImages[0].getWidth() - 2, this.game.centerY + 12, 3);
            g.drawImage(this.digitImages[this.idx1], this.game.centerX + 2, this.game.centerY + 12, 3);
            g.drawImage(this.digitImages[this.idx2], this.game.centerX + this.digitImages[0].getWidth() + 6, this.game.centerY + 12, 3);
            this.idx0 = (this.idx0 + 1) % 3;
            if (this.idx0 == 0) {
                this.idx0 = 0;
            }
            this.idx1 = (this.idx1 + 1) % 3;
            if (this.idx1 == 0) {
                this.idx1 = 0;
            }
            this.idx2 = (this.idx2 + 1) % 3;
            if (this.idx2 == 0) {
                this.idx2 = 0;
            }
        } else if (this.state == 3) {
            g.drawImage(this.charImages[3], this.game.centerX - this.charImages[3].getWidth() - 20, this.game.centerY + 12, 3);
            g.drawImage(this.charImages[0], this.game.centerX + 2, this.game.centerY + 12, 3);
            g.drawImage(this.charImages[4], this.game.centerX + this.charImages[4].getWidth() + 7, this.game.centerY + 12, 3);
        } else if (this.state == 4) {
            g.setColor(7181055);
            g.fillRect(0, 0, this.game.screenWidth, this.game.screenHeight);
            g.drawImage(this.introImages[0], 0, 0, 20);
            // In state 4 timer runs from 0 to 16, so the prompt shows on every other update, 89
            // pixels above the bottom edge.
            if (this.timer % 2 == 0) {
                g.drawImage(this.pressImage, this.game.centerX, this.game.screenHeight - 149 + 60, 17);
            }
        } else if (this.state >= 5) {
            g.setColor(0);
            g.fillRect(0, 0, this.game.screenWidth, this.game.screenHeight);
            g.setColor(0xFFFFFF);
            g.drawString("载入中...", this.game.centerX, this.game.centerY, 33);
        }
    }

    void update() {
        // timer grows on every call, including in state 0 where nothing reads it.
        ++this.timer;
        if (this.state == 0) {
            // introLoaded makes the first state-0 call load the intro pictures once more, and
            // never again.
            if (!this.introLoaded) {
                this.loadIntroImages();
                this.introLoaded = true;
            }
        } else if (this.state == 1) {
            // update increments timer before testing it, so state 1 ends on its 21st call, state 2
            // on its 16th and state 3 on its 19th.
            if (this.timer > 20) {
                this.timer = 0;
                this.state = 2;
            }
        } else if (this.state == 2) {
            if (this.timer > 15) {
                this.timer = 0;
                this.state = 3;
            }
        } else if (this.state == 3) {
            if (this.timer > 18) {
                this.timer = 0;
                this.state = 4;
            }
        } else if (this.state == 4) {
            if (this.timer > 15) {
                this.timer = 0;
            }
        } else if (this.state == 5) {
            // State 5 only advances to 6, leaving one update step on the loading screen before the
            // setup in state 6 runs.
            this.state = 6;
        } else if (this.state == 6) {
            // GameData.selected is refreshed from the local choice before applySoundChoice reads
            // it, and the new EnemyAi is stored in game.ai first because every later step reaches
            // it through that field.
            GameData.selected = this.selected;
            this.game.ai = new EnemyAi(this.game);
            this.game.ai.graphics = this.graphics;
            this.game.ai.renderer = new SceneRenderer(this.game.ai);
            this.game.ai.imageLoader.loadCommonImages();
            this.game.ai.imageLoader.loadMenuImages();
            this.game.ai.elapsed = 0;
            // The sound player is given to the new game, which applies the sound choice, and is
            // then cleared here; its reset ran before, on the key in state 4.
            this.game.ai.soundPlayer = this.game.soundPlayer;
            this.game.ai.soundPlayer.applySoundChoice(GameData.selected);
            this.game.soundPlayer = null;
            this.game.ai.keyConsumed = false;
            this.game.ai.fromMenu = true;
            EnemyAi enemyAi = this.game.ai;
            // nextScreen 3 and fromMenu are set before the first track starts; delay and elapsed
            // both start at 0.
            enemyAi.nextScreen = 3;
            this.game.ai.playSound("/sound/field_1.mid", true, 0);
            this.game.ai.delay = 0;
            // After releaseImages the picture fields are null, so this screen must not be painted
            // again; game.introShown is cleared right after.
            this.releaseImages();
            this.game.introShown = false;
        }
    }

    /**
     * Only states 0 and 4 react to keys. In state 0, key -6 chooses 1 and key -7 chooses 0,
     * storing the choice in both GameData.selected and selected and starting the animation; other
     * keys are ignored.
     */
    public void keyPressed(int key) {
        if (this.state == 0) {
            if (key == -6) {
                GameData.selected = 1;
                this.selected = 1;
                this.state = 1;
                this.timer = 0;
            } else if (key == -7) {
                GameData.selected = 0;
                this.selected = 0;
                this.state = 1;
                this.timer = 0;
            }
        } else if (this.state == 4) {
            // Key -5 starts loading. Keys pressed during states 1 to 3 are ignored, so the
            // animation cannot be skipped.
            if (key == -5) {
                // The sound player is reset before loading starts so the new game begins with no
                // track playing.
                this.game.soundPlayer.reset();
                this.state = 5;
            }
        }
    }

    /**
     * Drops every picture reference so the images can be garbage collected once nothing else holds
     * them.
     */
    public void releaseImages() {
        this.introImages = null;
        this.pressImage = null;
        this.logoImages = null;
        this.background = null;
        this.charImages = null;
        this.digitImages = null;
    }
}
