import java.lang.reflect.Method;

import org.junit.After;

/** A test that runs the game in MidletHarness; the game is stopped after each test. */
public abstract class GameTest {
    protected MidletHarness game;

    @After
    public void stop() {
        // Null when the test failed before a game was started.
        if (game != null) {
            game.stop();
        }
    }

    /** Calls target's own method name, found by name and argument count, and returns its result. */
    protected static Object call(Object target, String name, Object... args) throws Exception {
        // Declared methods only, so inherited ones are not found. The first match by name and
        // argument count is called.
        for (Method m : target.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
