import org.junit.After;

/** A test that runs the game in MidletHarness; the game is stopped after each test. */
public abstract class GameTest {
    protected MidletHarness game;

    @After
    public void stop() {
        if (game != null) {
            game.stop();
        }
    }
}
