/*
 * Runs the trial build with the shipped JAD through its first launch and into the buy path, in
 * name order: a leaves the trial notice for the main menu, where b starts. The emulator's platform
 * requests are recorded instead of only logged, and the MIDlet's end is read from MIDlet's private
 * flag.
 */
import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The first launch counts in "pc" and shows the launches left; the menu's buy entry opens the JAD link and ends. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BuyLinkTest {

    /**
     * Vector's methods are synchronized; the MIDlet's thread adds the URL while the test thread
     * reads the list.
     */
    private static final List<String> requests = new Vector<>();

    @BeforeClass
    public static void start() throws Exception {
        Game.start();
        // The supplier is always false, so opening the URL never fails in this test.
        Game.watchPlatformRequests(requests, () -> false);
    }

    @Test
    public void a_firstLaunchShowsTheLaunchesLeftAndOkGoesOn() throws Exception {
        Game.answerFirstLaunch();
        Game.screen(20);
        TrialManager trial = Clock.getTrialManager();
        // After one launch the first byte of the "pc" record is 1.
        assertEquals(1, Clock.loadRecord("pc").toByteArray()[0]);
        assertTrue(Game.waitFor(() -> trial.currentDialog != null, 5000));
        assertEquals(0, trial.state);
        // The double backslash makes the expected text hold a backslash and an n, not a line
        // break.
        assertEquals("This is a trial version of Shaolin Jump.\\n5 plays left", Game.text(trial.currentDialog, 1));
        assertEquals(1, trial.currentDialog.commands[0]);
        Game.leave(20, Game.FIRE);
        Game.screen(0);
    }

    @Test
    public void b_buyEntryOpensTheJadLinkAndEndsTheMidlet() throws Exception {
        assertEquals("Buy full game", Game.text(Game.menu(), 0));
        assertEquals(0, Game.menu().selectedIndex);
        Game.leave(0, Game.FIRE);
        Game.screen(22);
        TrialManager trial = Clock.getTrialManager();
        assertTrue(Game.waitFor(() -> trial.currentDialog != null, 5000));
        assertEquals(2, trial.state);
        assertEquals(24, trial.currentDialog.commands[0]);
        Game.sleep(300);
        // The short sleep lets the dialog open before -6 is pressed.
        Game.key(-6);
        assertTrue("MIDlet still running", Game.waitFor(Game::destroyed, 5000));
        // Exactly one request is expected: the buy URL.
        assertEquals("[http://localhost:8765/buy]", requests.toString());
    }
}
