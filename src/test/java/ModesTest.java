/*
 * Plays each unlocked tower through one shared game: both tests call play, which picks the tower,
 * waits for loading, climbs, forces a death and declines another run. Tests run by name, so Earth
 * runs after Fire and starts from the main menu Fire left.
 */
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Loading, climbing, looks and death in the Fire and Earth towers (opened in memory here; UnlockTest opens a tower by playing). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ModesTest {

    /**
     * The run of the current play call, read by its wait conditions.
     */
    private static GameScreen2 game;

    @BeforeClass
    public static void start() throws Exception {
        Game.start();
        Game.toMainMenu();
        Game.toModeSelect();
        GameScreen3.fireTowerUnlocked = true;
        GameScreen3.earthTowerUnlocked = true;
    }

    @Test
    public void fireTowerLoadsClimbsAndEnds() throws Exception {
        play(2);
    }

    @Test
    public void earthTowerLoadsClimbsAndEnds() throws Exception {
        play(3);
    }

    /** Chooses the tower, starts the run with 5, climbs, dies, and says no to another run (back to the menu). */
    private static void play(int mode) throws Exception {
        // Only the first run starts on mode select (11); a finished run leaves the main menu (0),
        // where entry 2 reopens it.
        if (GameScreen3.screenId == 0) {
            Game.choose(2);
            Game.screen(11);
        }
        Game.choose(mode == 2 ? 2 : 3);
        Game.screen(23);
        assertEquals(mode, GameScreen3.gameMode);
        game = Game.game();
        assertTrue("not loaded", Game.waitFor(() -> game.phase == 3, 20000));
        // Once loaded (phase 3), 5 starts the run; any exit question is then closed.
        Game.fireUntil(() -> game.phase != 3);
        Game.fireUntil(() -> !Game.flag("exitRequested"));
        int distance = Game.distance();
        assertTrue("no climb", Game.waitFor(() -> {
            if (Game.flag("orbTipOpen")) {
                Game.key(Game.FIRE);
            }
            return Game.distance() > distance + 20;
        }, 10000));
        // Low energy makes the danger reach the monk soon.
        GameScreen2.energy = 5;
        assertTrue("no end card", Game.waitFor(() -> {
            if (Game.flag("orbTipOpen")) {
                Game.key(Game.FIRE);
            }
            return GameScreen2.endScreensShown && GameScreen2.endCardShown;
        }, 30000));
        // Bests are indexed by mode: 0 water, 1 wood, 2 fire, 3 earth.
        assertTrue("best not kept", Game.waitFor(() -> Game.distance() == new int[] {GameScreen3.waterBestDistance, GameScreen3.woodBestDistance,
                GameScreen3.fireBestDistance, GameScreen3.earthBestDistance}[mode], 2000));
        Game.fireUntil(() -> game.phase == 1);
        Game.sleep(700);
        // The right softkey (-7) says no to another run.
        Game.key(-7);
        Game.screen(0);
    }




}
