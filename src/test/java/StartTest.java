import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The licence check passes, the loading bar runs, the first screens follow one another. */
public class StartTest {

    @BeforeClass
    public static void start() throws Exception {
        Game.start();
    }

    @Test
    public void firstLaunchReachesTheMainMenu() {
        // Passes the licence check and loading bar; screen 0 is the main menu.
        Game.toMainMenu();
        assertEquals(0, GameScreen3.screenId);
    }
}
