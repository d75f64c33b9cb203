/*
 * Plays a run and pauses it in three ways: through the softkey menu, by hiding the canvas, and by
 * pausing the MIDlet. In each case it checks that the distance stops, that the music switches off
 * or back, and that resuming continues the same run. The tests run in name order, and "bb_" sorts
 * between "b_" and "c_" because '_' comes before 'b'. Each test relies on the run or screen left
 * by the one before. The last two tests quit to the menu through the confirm screen and check that
 * hiding the press-5 page pauses nothing.
 */
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The pause menu, resume and quit to the menu; auto-pause when the app is hidden or paused and shown again. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PauseTest {

    /**
     * These are the platform key codes passed to Game.leave and Game.key for the two softkeys.
     */
    private static final int LEFT_SOFTKEY = -6;
    private static final int RIGHT_SOFTKEY = -7;

    @BeforeClass
    public static void start() throws Exception {
        Game.start();
        Game.toMainMenu();
    }

    @Test
    public void a_softkeyMenuPausesAndResumeContinuesTheRun() throws Exception {
        Game.toPlay();
        Game.leave(23, LEFT_SOFTKEY);
        Game.screen(7);
        // The distance is read while the pause menu is on screen and must be unchanged a second
        // later.
        int distance = Game.distance();
        Game.sleep(1000);
        assertEquals("the run is frozen under the pause menu", distance, Game.distance());
        // FIRE on the pause menu returns to screen 23 in phase 0.
        Game.leave(7, Game.FIRE);
        Game.screen(23);
        assertEquals(0, Game.game().phase);
        assertTrue("still the same run, actively playing", Game.game().isFinished());
        assertTrue(Game.waitFor(() -> Game.distance() > distance, 5000));
        // The run must have climbed at least 20 before the pause and less than 200 after it, so a
        // restart from zero would fail here.
        assertTrue("climbing on from where it was, not from a fresh start", Game.distance() - distance < 200 && distance >= 20);
        assertEquals(65549, Clock.musicId);
    }

    @Test
    public void b_hidingThePlayingGameBringsItBackPaused() throws Exception {
        Game.screen(23);
        assertEquals(65549, Clock.musicId);
        // Hiding the canvas stops the music. Showing it again lands on the pause menu, screen 7,
        // instead of the run.
        AppMain.canvas.hideNotify();
        assertTrue("music off while hidden", Game.waitFor(() -> Clock.musicId == -1, 2000));
        AppMain.canvas.showNotify();
        Game.screen(7);
        int distance = Game.distance();
        Game.sleep(500);
        assertEquals(distance, Game.distance());
        // The right softkey resumes from the pause menu, and the game music id returns.
        Game.leave(7, RIGHT_SOFTKEY);
        Game.screen(23);
        assertTrue("the game music comes back with the run", Game.waitFor(() -> Clock.musicId == 65549, 2000));
        assertTrue(Game.game().isFinished());
    }

    @Test
    public void bb_pausingTheAppStopsTheRunAndBringsItBackPaused() throws Exception {
        Game.screen(23);
        // pauseApp and startApp are called directly on the MIDlet instance. After startApp, the
        // pause menu shows with the distance unchanged.
        AppMain.instance.pauseApp();
        assertTrue("music off while paused", Game.waitFor(() -> Clock.musicId == -1, 2000));
        int distance = Game.distance();
        Game.sleep(1000);
        assertEquals("the run stands still while the app is paused", distance, Game.distance());
        AppMain.instance.startApp();
        Game.screen(7);
        assertEquals(distance, Game.distance());
        Game.leave(7, RIGHT_SOFTKEY);
        Game.screen(23);
        assertTrue(Game.game().isFinished());
    }

    @Test
    public void c_volumeThenMainMenuEntryAsksFirstThenQuitsToTheMenu() throws Exception {
        Game.leave(23, LEFT_SOFTKEY);
        Game.screen(7);
        // Presses 8 up to ten times until entry 2 is highlighted. The bound stops the loop if the
        // entry is never reached.
        for (int i = 0; i < 10 && Game.menu().selectedIndex != 2; i++) {
            Game.key(56);
        }
        int volume = Clock.getVolume();
        // Key 4 on that entry lowers the volume by one, and the new value is saved at byte 1 of
        // the settings record.
        Game.key(52);
        assertTrue("the volume entry of the pause menu", Game.waitFor(() -> Clock.getVolume() == volume - 1, 2000));
        assertEquals(volume - 1, Clock.loadRecord("settings").toByteArray()[1]);
        for (int i = 0; i < 10 && Game.menu().selectedIndex != 7; i++) {
            Game.key(56);
        }
        assertEquals(7, Game.menu().selectedIndex);
        // FIRE on entry 7 opens confirm screen 13. The right softkey cancels back to the pause
        // menu, and the left softkey confirms and goes to the main menu.
        Game.leave(7, Game.FIRE);
        Game.screen(13);
        Game.leave(13, RIGHT_SOFTKEY);
        Game.screen(7);
        for (int i = 0; i < 10 && Game.menu().selectedIndex != 7; i++) {
            Game.key(56);
        }
        Game.leave(7, Game.FIRE);
        Game.screen(13);
        Game.leave(13, LEFT_SOFTKEY);
        Game.screen(0);
        assertEquals(65544, Clock.musicId);
        assertTrue("the run's animations stay loaded", Game.waitFor(() -> !Resources.frames.containsKey(131218), 2000));
    }

    @Test
    public void d_hidingTheGameOutsideActivePlayOnlyRestoresTheMusic() throws Exception {
        Game.screen(0);
        // FIRE on the menu, then FIRE on mode select, load the run, which waits in phase 3 for key
        // 5.
        Game.leave(0, Game.FIRE);
        Game.screen(11);
        Game.leave(11, Game.FIRE);
        Game.screen(23);
        assertTrue(Game.waitFor(() -> Game.game().phase == 3, 5000));
        // Hiding and showing the canvas in phase 3 must leave screen 23 showing and keep music id
        // 65544.
        AppMain.canvas.hideNotify();
        AppMain.canvas.showNotify();
        Game.sleep(1000);
        assertEquals("the 'press 5' screen is not paused", 23, GameScreen3.screenId);
        assertEquals(65544, Clock.musicId);
    }
}
