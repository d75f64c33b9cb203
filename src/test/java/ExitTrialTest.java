/*
 * Runs the trial build with the shipped JAD to the main menu, then follows Exit through its
 * confirmation and the upsell dialog to the MIDlet's end, in one test.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** In the trial, Exit and its confirmation lead to the Buy-or-Exit dialog (screen 22); Exit ends the MIDlet. */
public class ExitTrialTest {

    @BeforeClass
    public static void start() throws Exception {
        Game.start();
        Game.toMainMenu();
    }

    @Test
    public void exitGoesThroughTheUpsellAndEndsTheMidlet() throws Exception {
        // Entry 15 is Exit; -6 confirms it on screen 3.
        Game.select(15);
        Game.leave(0, Game.FIRE);
        Game.screen(3);
        Game.leave(3, -6);
        Game.screen(22);
        TrialManager trial = Clock.getTrialManager();
        assertTrue(Game.waitFor(() -> trial.currentDialog != null, 5000));
        assertEquals(2, trial.state);
        assertEquals(24, trial.currentDialog.commands[0]);
        assertEquals(6, trial.currentDialog.commands[1]);
        // The sleep lets the dialog open before -7 is pressed.
        Game.sleep(300);
        Game.key(-7);
        assertTrue("MIDlet still running", Game.waitFor(Game::destroyed, 5000));
    }
}
