import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A water run past the seal's distance unlocks the Wood tower and carries its relics into later runs. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UnlockTest {

    /**
     * The ordered tests continue one run on this shared screen.
     */
    private static GameScreen2 game;

    @BeforeClass
    public static void start() throws Exception {
        Game.start();
        Game.toMainMenu();
        Game.toWaterRun();
        game = Game.game();
    }

    /** Past 3242 in the water tower the seal comes down the tower; it is taken as it passes the monk. */
    @Test
    public void a_theSealAppearsPastItsDistance() throws Exception {
        assertFalse(GameScreen3.woodTowerUnlocked);
        // Moves the distance to 3300, past 3242, without climbing there: at distance 100 the
        // offset grows by 3200.
        GameScreen2.distanceOffset += 3300 - Game.distance();
        assertTrue("seal not taken", Game.waitFor(() -> GameScreen2.sealTaken, 20000));
    }

    /** At death the unlock message shows, the Wood tower opens, then the end card, relic and gallery pages. */
    @Test
    public void b_deathWithTheSealUnlocksTheNextTower() throws Exception {
        // Energy is cut to 5 so the death comes within the wait.
        GameScreen2.energy = 5;
        assertTrue("no unlock message", Game.waitFor(() -> GameScreen2.sealMessageShown, 30000));
        assertTrue(Game.waitFor(() -> GameScreen3.woodTowerUnlocked, 2000));
        // fireUntil presses FIRE page by page until the condition holds.
        Game.fireUntil(() -> GameScreen2.endScreensShown && GameScreen2.endCardShown);
        // relics found on the way (Physics.mode0Relics 500, 1200, 2000, 2600) are carried into later runs
        assertTrue(GameScreen3.craneFeatherFound);
        assertTrue(GameScreen3.tigerClawFound);
        Game.fireUntil(() -> !GameScreen2.endCardShown && GameScreen2.relicFound);
        Game.fireUntil(() -> GameScreen2.galleryShown);
        Game.fireUntil(() -> game.phase == 1);
    }

    /** "No" to playing again: back in the menu the Wood tower can be chosen and loads. */
    @Test
    public void c_theWoodTowerIsSelectableNow() throws Exception {
        Game.sleep(700);
        // No to the play-again question, as in SaveTest.
        Game.key(-7);
        Game.screen(0);
        Game.choose(2);
        Game.screen(11);
        Game.choose(1);
        Game.screen(23);
        // Choosing 1 on screen 11 must give gameMode 1, the Wood tower.
        assertEquals(1, GameScreen3.gameMode);
        // Phase 3 is where the tower has loaded and waits for 5.
        assertTrue(Game.waitFor(() -> game.phase == 3, 20000));
    }

    /** In the Wood tower too, 5 starts the climb. */
    @Test
    public void d_theWoodTowerClimbs() throws Exception {
        Game.fireUntil(() -> game.phase != 3);
        int distance = Game.distance();
        // The distance must grow by more than 20 within 5 s.
        assertTrue(Game.waitFor(() -> Game.distance() > distance + 20, 5000));
    }




}
