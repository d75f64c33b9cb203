import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Language and volume ("settings") are kept across launches; in the shipped trial build the game records
 * gamedata1-4 are not written; a short record falls back through EOF to resetSaveData. A "launch" is what DCMonk
 * does at start: a new GameScreen3, whose constructor reads the records.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SaveTest {

    @BeforeClass
    public static void start() throws Exception {
        Game.start();
        Game.toMainMenu();
    }

    /**
     * Methods run in name order; this one leaves the run's end card showing, which is where b's
     * toMainMenu starts.
     */
    @Test
    public void a_trialBuildDoesNotWriteTheGameRecords() {
        // The null records below prove something only in the trial state this assertion pins.
        assertEquals(4, Clock.getTrialManager().getState());
        Game.select(2);
        Game.toPlay();
        // Setting playerDead ends the run at once instead of playing it out.
        GameScreen2.playerDead = true;
        // A new best shows the end-of-run save was reached, so the null records below are not
        // merely a save that never ran.
        assertTrue("the run ends with a new best", Game.waitFor(() -> GameScreen3.waterBestDistance > 0, 5000));
        // Gives the save time to finish before the records are read.
        Game.sleep(300);
        for (int i = 1; i <= 4; i++) {
            assertNull("gamedata" + i, Clock.loadRecord("gamedata" + i));
        }
    }

    @Test
    public void b_languageAndVolumeAreKeptAcrossLaunches() throws Exception {
        toMainMenu();
        Game.select(6);
        Game.leave(0, Game.FIRE);
        Game.screen(2);
        Game.select(4);
        Game.leave(2, Game.FIRE);
        Game.screen(6);
        Game.select(1);
        Game.leave(6, Game.FIRE);
        Game.screen(2);
        assertEquals("fr", Clock.getLocale());
        Game.select(1);
        int volume = Clock.getVolume();
        Game.key(52);
        // The volume was read before the key, and the change comes later, so it is polled.
        assertTrue(Game.waitFor(() -> Clock.getVolume() == volume - 1, 2000));
        Game.leave(2, -7);
        Game.screen(0);

        // Both values are overwritten so only a reload from the "settings" record can give back
        // "fr" and volume - 1.
        Clock.setLocale("en");
        Clock.setVolume(5);
        launch();
        assertEquals("fr", Clock.getLocale());
        assertEquals(volume - 1, Clock.getVolume());
        assertNotNull(Clock.loadRecord("settings"));
    }

    @Test
    public void c_aShortRecordFallsBackToResetSaveData() throws Exception {
        // Six bytes are fewer than the loader reads, so reading this record ends in EOF.
        Clock.saveRecord("gamedata1", DataBuffer.fromBytes(new byte[] {0, 0, 0, 0, 7, 0}, 0, 6), 1);
        // Set to 99 so that 0 afterwards proves resetSaveData ran.
        GameScreen3.waterBestDistance = 99;
        launch();
        assertNull("the short record is deleted", Clock.loadRecord("gamedata1"));
        assertEquals(0, GameScreen3.fireBestDistance);
        assertEquals(0, GameScreen3.waterBestDistance);
    }

    /** What DCMonk does at launch: the GameScreen3 constructor loads the records. */
    private static void launch() throws Exception {
        Object midlet = AppMain.instance;
        // The constructor takes the MIDlet's own three button fonts, read from its fields.
        new GameScreen3((DCMonk) midlet, (BitmapFont) Game.field(midlet, DCMonk.class, "rightButton"),
                (BitmapFont) Game.field(midlet, DCMonk.class, "leftButton"), (BitmapFont) Game.field(midlet, DCMonk.class, "centerButton"));
    }

    /** From the end card: 5 to the play-again question, No to the main menu. */
    private static void toMainMenu() {
        // Each FIRE moves one page, so it is pressed every 200 ms until phase is 1.
        assertTrue(Game.waitFor(() -> {
            Game.key(Game.FIRE);
            Game.sleep(200);
            return Game.game().phase == 1;
        }, 5000));
        // The No is sent only once animProgress has reached 600.
        assertTrue(Game.waitFor(() -> (Integer) Game.field(Game.game(), GameScreen2.class, "animProgress") == 600, 3000));
        Game.leave(23, -7);
        Game.screen(0);
    }
}
