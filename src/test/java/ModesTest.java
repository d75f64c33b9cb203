import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J13, J16, J23, J26 in the Fire and Earth towers (opened in memory here; UnlockTest opens a tower by playing). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ModesTest {

    private static GameScreen2 game;

    @BeforeClass
    public static void start() throws Exception {
        Game.start();
        Game.toMainMenu();
        choose(2);
        for (int id = 40; id <= 41; id++) {
            Game.screen(id);
            assertTrue(Game.waitFor(() -> GameScreen3.animationOffset == 600, 5000));
            Game.leave(id, Game.FIRE);
        }
        Game.screen(11);
        GameScreen3.bonusThreeUnlocked = true;
        GameScreen3.bonusOneUnlocked = true;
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
        if (GameScreen3.screenId == 0) {
            choose(2);
            Game.screen(11);
        }
        choose(mode == 2 ? 2 : 3);
        Game.screen(23);
        assertEquals(mode, GameScreen3.gameMode);
        game = Game.game();
        assertTrue("not loaded", Game.waitFor(() -> game.phase == 3, 20000));
        fire(() -> game.phase != 3);
        fire(() -> !bool("exitRequested"));
        int distance = Game.distance();
        assertTrue("no climb", Game.waitFor(() -> {
            if (bool("finished2")) {
                Game.key(Game.FIRE);
            }
            return Game.distance() > distance + 20;
        }, 10000));
        GameScreen2.bossRecoverTicks = 5;
        assertTrue("no end card", Game.waitFor(() -> {
            if (bool("finished2")) {
                Game.key(Game.FIRE);
            }
            return GameScreen2.bonusEnabled && GameScreen2.bossDefeated;
        }, 30000));
        assertTrue("best not kept", Game.waitFor(() -> Game.distance() == new int[] {GameScreen3.levelCount, GameScreen3.bestTime,
                GameScreen3.coinCount, GameScreen3.starCount}[mode], 2000));
        fire(() -> game.phase == 1);
        Game.sleep(700);
        Game.key(-7);
        Game.screen(0);
    }

    private static void fire(java.util.function.BooleanSupplier done) {
        assertTrue(Game.waitFor(() -> {
            Game.key(Game.FIRE);
            return done.getAsBoolean();
        }, 8000));
    }

    private static void choose(int entry) throws Exception {
        Game.sleep(700);
        for (int i = 0; i < 20 && Game.menu().selectedIndex != entry; i++) {
            Game.key(Game.menu().selectedIndex < entry ? 56 : 50);
        }
        assertEquals(entry, Game.menu().selectedIndex);
        Game.key(Game.FIRE);
    }

    private static boolean bool(String name) {
        return (Boolean) Game.field(game, GameScreen2.class, name);
    }

}
