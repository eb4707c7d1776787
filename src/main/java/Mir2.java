import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Mir2
        extends MIDlet {
    // The running MIDlet, for NetworkRequest's application property.
    static Mir2 instance;
    private Settings canvas;
    boolean paused = false;

    public void startApp() {
        // A resume after pauseApp keeps the existing canvas instead of building a new one.
        if (!paused) {
            instance = this;
            canvas = new Settings(this);
            Display.getDisplay(this).setCurrent(canvas);
            canvas.start();
        } else {
            paused = false;
            canvas.showNotify();
        }
    }

    public void pauseApp() {
        // A pause that leaves the canvas on the display (MicroEmulator's, when its window is
        // iconified) stops and restarts the music as hideNotify and showNotify do.
        paused = true;
        canvas.hideNotify();
    }

    public void destroyApp(boolean unconditional) {
        // The canvas loop is stopped, and the canvas reference and the current display are
        // dropped before notifyDestroyed.
        canvas.running = false;
        canvas = null;
        Display.getDisplay(this).setCurrent(null);
        notifyDestroyed();
    }
}
