import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Config;
import org.microemu.app.classloader.MIDletClassLoader;
import org.microemu.app.ui.DisplayRepaintListener;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.MutableImage;
import org.microemu.device.impl.ButtonName;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceButtonsHelper;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Runs a MIDlet inside MicroEmulator with no window (emulator.md §8): the 240x320 "large" device,
 * the MIDlet loaded by MicroEmulator's own MIDlet class loader from a classes directory, RMS in
 * files under a fresh temporary user.home, keys sent through the device's input method, and the
 * last painted frame kept as a BufferedImage. The game's classes belong to that class loader, so
 * their state is read by reflection (get("canvas.ai.nextScreen")).
 */
public class MidletHarness {
    /** Where the program's compiled classes and resources are; -Dmir2.classes overrides it. */
    public static final String CLASSES = System.getProperty("mir2.classes", "target/classes");

    /**
     * There is no window: frames reach the test only through the repaint listener added in start.
     */
    private final NoUiDisplayComponent display = new NoUiDisplayComponent();
    private final J2SEInputMethod inputMethod = new J2SEInputMethod();
    private BufferedImage frame;
    private MIDlet midlet;
    public final File home;

    private MidletHarness(File home) {
        this.home = home;
    }

    /** Starts the game's MIDlet, Mir2, from CLASSES. */
    public static MidletHarness start() throws Exception {
        return start("Mir2", new File(CLASSES));
    }

    /** Starts midletClass from the classes directory, in a fresh user.home with file RMS. */
    public static MidletHarness start(String midletClass, File classes) throws Exception {
        // The temporary file is made only for its unique name, then turned into a directory.
        File home = File.createTempFile("midlet-home", "");
        home.delete();
        home.mkdirs();
        // Set before the emulator starts, so this run's file RMS lands in the fresh home and
        // starts empty.
        System.setProperty("user.home", home.getAbsolutePath());
        System.setProperty("java.awt.headless", "true");
        // MicroEmulator keeps its home (where file RMS lives) from the first start in this JVM.
        Field meHome = Config.class.getDeclaredField("meHome");
        meHome.setAccessible(true);
        // Cleared so the home set above is used instead of the one kept from an earlier start.
        meHome.set(null, null);
        final MidletHarness h = new MidletHarness(home);
        h.display.addDisplayRepaintListener(new DisplayRepaintListener() {
            public void repaintInvoked(MutableImage image) {
                java.awt.Image source = ((J2SEMutableImage) image).getImage();
                // Painted into a new image, so the kept frame does not change when the emulator
                // paints the next one.
                BufferedImage copy = new BufferedImage(source.getWidth(null), source.getHeight(null), BufferedImage.TYPE_INT_RGB);
                Graphics g = copy.getGraphics();
                g.drawImage(source, 0, 0, null);
                g.dispose();
                // Same monitor as the synchronized frame(), which locks this harness.
                synchronized (h) {
                    h.frame = copy;
                }
            }
        });
        EmulatorContext context = new EmulatorContext() {
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fontManager = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() {
                return h.display;
            }

            public InputMethod getDeviceInputMethod() {
                return h.inputMethod;
            }

            public DeviceDisplay getDeviceDisplay() {
                return deviceDisplay;
            }

            public FontManager getDeviceFontManager() {
                return fontManager;
            }

            public InputStream getResourceAsStream(String name) {
                // Resources are looked up through the current MIDlet's class, that is, through the
                // MIDlet class loader.
                return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
            }

            public boolean platformRequest(String url) {
                // No URL is opened. As MIDP defines it, false tells the MIDlet it need not exit
                // for the request.
                return false;
            }
        };
        List<String> params = new ArrayList<String>();
        params.add("--device");
        params.add("org/microemu/device/large/device.xml");
        params.add("--rms");
        params.add("file");
        params.add("--logCallLocation");
        params.add("false");
        params.add("--appclasspath");
        params.add(classes.getAbsolutePath());
        // The MIDlet class name comes after all the options.
        params.add(midletClass);
        Common emulator = new Common(context);
        emulator.initParams(params, new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
        emulator.initMIDlet(true);
        // Another MIDlet, such as the emulator's launcher, may be current first; only the named
        // class counts as started.
        if (!h.waitUntil(new BooleanSupplier() {
            public boolean getAsBoolean() {
                MIDlet m = MIDletBridge.getCurrentMIDlet();
                return m != null && m.getClass().getName().equals(midletClass);
            }
        }, 10000)) {
            throw new IllegalStateException(midletClass + " did not start");
        }
        h.midlet = MIDletBridge.getCurrentMIDlet();
        // Resources opened through a system class (Runtime.getRuntime().getClass()) are found only
        // when MicroEmulator's MIDlet class loader has loaded and rewritten the MIDlet's classes.
        if (!(h.midlet.getClass().getClassLoader() instanceof MIDletClassLoader)) {
            throw new IllegalStateException(midletClass + " was not loaded by the MIDlet class loader");
        }
        return h;
    }

    /** The MIDlet started (an object of the MIDlet class loader). */
    public MIDlet midlet() {
        return midlet;
    }

    /** True once the MIDlet has ended (the emulator then shows its launcher). */
    public boolean ended() {
        // Compared by identity: any other current MIDlet, the launcher or none, means this one has
        // ended.
        return MIDletBridge.getCurrentMIDlet() != midlet;
    }

    /**
     * Presses and releases device buttons in turn: UP, DOWN, LEFT, RIGHT, SELECT (FIRE, -5),
     * SOFT1 (-6), SOFT2 (-7), 0..9, * and #.
     */
    public void press(String... buttons) throws InterruptedException {
        for (String name : buttons) {
            J2SEButton button = J2SEDeviceButtonsHelper.getButton(ButtonName.getButtonName(name));
            // A name that is not a device button fails here rather than sending nothing.
            if (button == null) {
                throw new IllegalArgumentException("no button " + name);
            }
            J2SEInputMethod im = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
            im.buttonPressed(button, '\0');
            // Held only 60 ms: in the field a tap walks one cell, while a held key goes on
            // walking.
            Thread.sleep(60);
            im.buttonReleased(button, '\0');
            // keyReleased reaches the MIDlet about 50 ms after the release.
            Thread.sleep(120);
        }
    }

    /** Presses and releases raw MIDP key codes in turn. */
    public void pressCode(int... codes) throws InterruptedException {
        for (int code : codes) {
            // Codes go straight to the current display, so codes with no device button can be
            // sent. After the release it waits only 60 ms, less than press does.
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
            Thread.sleep(60);
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(code);
            Thread.sleep(60);
        }
    }

    /** Puts another screen in front of the game's canvas (the canvas gets hideNotify). */
    public void hide() {
        Display.getDisplay(midlet).setCurrent(new Form(""));
    }

    /** Makes the game's canvas current again (showNotify). */
    public void show() {
        Display.getDisplay(midlet).setCurrent((Displayable) get("canvas"));
    }

    /** Waits until the condition holds (true) or the time is up (false); checks every 20 ms. */
    public boolean waitUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            // Any RuntimeException counts as "not yet", so a misspelled path or a wrong type shows
            // up as a timeout rather than an error.
            try {
                // The condition is checked at least once, even with a timeout of 0.
                if (condition.getAsBoolean()) {
                    return true;
                }
            } catch (RuntimeException e) {
                // state not there yet (a null on the path)
            }
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /** Waits until the int at path equals value; see get. */
    public boolean waitFor(final String path, final int value, long timeoutMillis) throws InterruptedException {
        return waitUntil(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return getInt(path) == value;
            }
        }, timeoutMillis);
    }

    /**
     * A field path from the MIDlet, e.g. "canvas.ai.nextScreen"; private and inherited fields
     * are read too. A class name and '#' first read a static field of a class of the MIDlet's
     * class loader, e.g. "EnemyAi#chase" or "GameData#selected". Arrays are returned whole.
     */
    public Object get(String path) {
        Object target;
        String[] names;
        int hash = path.indexOf('#');
        if (hash >= 0) {
            try {
                // Loaded through the MIDlet's class loader: a class of the same name from the
                // test's class path would be another class with its own statics.
                Class<?> c = Class.forName(path.substring(0, hash), true, midlet().getClass().getClassLoader());
                names = path.substring(hash + 1).split("\\.");
                target = read(c, null, names[0]);
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(path, e);
            }
            // Starts from 1, as names[0] was already read as the static field.
            return walk(target, names, 1);
        }
        return walk(midlet(), path.split("\\."), 0);
    }

    public int getInt(String path) {
        // Accepts any Number, so byte, short, int and long fields all read; a long is cut to its
        // low 32 bits.
        return ((Number) get(path)).intValue();
    }

    public boolean getBoolean(String path) {
        return ((Boolean) get(path)).booleanValue();
    }

    private static Object walk(Object target, String[] names, int from) {
        for (int i = from; i < names.length; i++) {
            if (target == null) {
                // The message names the field that was null; with from 0, a null start names
                // names[0].
                throw new NullPointerException(names[i - 1 < 0 ? 0 : i - 1] + " is null");
            }
            // The runtime class is used, so fields of a subclass of the declared type are found.
            target = read(target.getClass(), target, names[i]);
        }
        return target;
    }

    private static Object read(Class<?> c, Object target, String name) {
        // Superclasses are searched after the class itself; the first class declaring the name
        // wins.
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                // For a static field, target is null.
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("no field " + name + " in " + c.getName());
    }

    /** A copy of the last frame painted (the whole LCD, 240x320), or null before the first. */
    public synchronized BufferedImage frame() {
        return frame;
    }

    /** Writes the last frame as a PNG. */
    public void saveFrame(File file) throws IOException {
        // Made absolute first, since a bare file name has no parent otherwise.
        file.getAbsoluteFile().getParentFile().mkdirs();
        // Before the first paint frame() is null, and ImageIO.write throws on a null image.
        ImageIO.write(frame(), "png", file);
    }

    /** Ends the MIDlet if it still runs (destroyApp, as the platform would). */
    public void stop() {
        // Does nothing once ended, so it may follow an exit the test drove itself.
        if (midlet != null && !ended()) {
            try {
                MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
            } catch (Exception e) {
                // already ending
            }
        }
    }

    /**
     * Ends this MIDlet and starts Mir2 again, as a phone would, with the RecordStores (file RMS)
     * this run left: they are copied into the new run's home. The game opens RMS only once the
     * intro has built it, so the copy is in place before its first read.
     */
    public MidletHarness restart() throws Exception {
        stop();
        // The timeout result is not checked; the new start follows anyway.
        waitUntil(this::ended, 5000);
        // start points user.home at a new directory, so the copies below go to next.home.
        MidletHarness next = start();
        File from = new File(home, ".microemulator");
        for (File dir : from.listFiles()) {
            File to = new File(new File(next.home, ".microemulator"), dir.getName());
            to.mkdirs();
            for (File store : dir.listFiles()) {
                // Copied without replacing: the new home must not hold a store of that name yet.
                java.nio.file.Files.copy(store.toPath(), new File(to, store.getName()).toPath());
            }
        }
        return next;
    }

    /**
     * From the main menu (screen 3, cursor on its first entry) drives a new game to the field
     * (screen 5): mode select (30), new game on the continue menu (101), the prologue pages (4,
     * skipped with SOFT2), the scripted prologue (100) and the story pages (7) with SELECT, the
     * tutorial battle (104) skipped with SOFT2 to its closing choice and SELECT. False if the
     * field is not reached within 90 s.
     */
    public boolean newGameToField() throws InterruptedException {
        // A single 90 s deadline covers the whole drive, not each screen.
        long end = System.currentTimeMillis() + 90000;
        int screen;
        while ((screen = getInt("canvas.ai.nextScreen")) != 5) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // && binds tighter than ||: SOFT2 on any prologue page (4), and on the battle (104)
            // until actionId is 15, its closing choice, which takes SELECT.
            if (screen == 4 || screen == 104 && getInt("canvas.ai.actionId") != 15) {
                press("SOFT2");
            } else if (screen == 101 && getInt("canvas.ai.cursor") == 0) {
                press("DOWN");
            } else {
                press("SELECT");
            }
            // Lets the screen change before the next key is chosen.
            Thread.sleep(100);
        }
        return true;
    }
}
