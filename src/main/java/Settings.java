import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game canvas and its loop: the intro runs until it has built the game, then EnemyAi.runState
 * draws whenever needsRedraw is set. Everything is drawn into one off-screen image, because the
 * Graphics that IntroScreen's first paint keeps is used by the game for all later drawing.
 */
public class Settings extends Canvas implements Runnable {
    Mir2 midlet;
    int screenWidth;
    int screenHeight;
    int centerX;
    int centerY;
    EnemyAi ai;
    // The sound player; IntroScreen hands it to ai.soundPlayer once the game is built.
    OptionsMenu soundPlayer;
    IntroScreen intro;
    boolean introShown;
    boolean urlHandled;
    boolean resumePending;
    boolean running;
    Image buffer;
    Graphics bufferGraphics;

    public Settings(Mir2 midlet) {
        this.midlet = midlet;
        // Full-screen mode is set before the size is read, so the buffer and the centre cover the
        // whole screen.
        this.setFullScreenMode(true);
        this.screenWidth = this.getWidth();
        this.screenHeight = this.getHeight();
        this.centerX = this.screenWidth / 2;
        this.centerY = this.screenHeight / 2;
        this.buffer = Image.createImage(this.screenWidth, this.screenHeight);
        this.bufferGraphics = this.buffer.getGraphics();
        this.soundPlayer = new OptionsMenu(midlet);
        this.intro = new IntroScreen(this);
        // The intro runs first. ai stays null until the intro builds it, so every handler checks
        // introShown before touching ai.
        this.introShown = true;
        // Starts true so the loop opens no address while ai, which holds it, is still null.
        this.urlHandled = true;
    }

    public void start() {
        this.running = true;
        new Thread(this).start();
    }

    public void run() {
        while (this.running) {
            long frameStart = System.currentTimeMillis();
            // The menu's "more" entry and the exit dialog's second page clear urlHandled to open
            // the portal address; the MIDlet ends first when the device needs it to.
            if (!this.urlHandled) {
                this.urlHandled = true;
                try {
                    // platformRequest returns true when the MIDlet must end before the device can
                    // serve the request.
                    if (this.midlet.platformRequest(this.ai.renderer.exitTexts[1])) {
                        this.exitApp();
                    }
                } catch (Exception e) {
                }
            }
            if (this.introShown) {
                this.intro.update();
                this.intro.paint(this.bufferGraphics);
            } else if (this.ai.needsRedraw) {
                // Keys are handled between frames: a key that set needsRedraw during a frame that
                // then cleared it would leave the new screen undrawn and unanswered.
                synchronized (this.ai) {
                    this.ai.runState();
                }
            }
            this.repaint();
            this.serviceRepaints();
            // Frames are paced to 60 ms, about 16 a second. A frame that took longer is followed
            // at once, with no sleep.
            long wait = 60 - (System.currentTimeMillis() - frameStart);
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    protected void paint(Graphics g) {
        // 20 is Graphics.TOP | Graphics.LEFT.
        g.drawImage(this.buffer, 0, 0, 20);
    }

    protected void keyPressed(int keyCode) {
        if (this.introShown) {
            this.intro.keyPressed(keyCode);
        } else {
            synchronized (this.ai) {
                this.ai.handleKey(keyCode);
            }
        }
    }

    protected void keyReleased(int keyCode) {
        if (!this.introShown) {
            this.ai.releaseMoveKey(keyCode);
        }
    }

    protected void hideNotify() {
        this.resumePending = true;
        if (!this.introShown) {
            this.ai.pauseSound();
        }
    }

    protected void showNotify() {
        this.resumePending = false;
        if (!this.introShown) {
            this.ai.resumeSound();
        }
    }

    void exitApp() {
        // The loop ends after the frame in progress.
        this.running = false;
        this.midlet.destroyApp(true);
    }
}
