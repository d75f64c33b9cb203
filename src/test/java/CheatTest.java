/*
 * Checks the cheat code in one emulated MIDlet started with the cheat attribute; the methods run
 * in name order on shared state. a and b enter the code on screen 2 and then on the main menu, c
 * starts a run in the last mode and uses the in-run keys, and d ends that run and looks for save
 * records.
 */
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The cheat code 7-3-2-7-3-8 with the JAD attribute DCHOC-Cheats (trial properties kept). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CheatTest {

    /**
     * Key codes of the digits 7, 3, 2, 7, 3, 8.
     */
    private static final int[] CODE = {55, 51, 50, 55, 51, 56};

    @BeforeClass
    public static void start() throws Exception {
        Game.start("DCHOC-Cheats: 1");
        Game.toMainMenu();
    }

    @Test
    public void a_codeWorksOnlyOnTheMainMenu() {
        // Entry 6 opens screen 2, where the code must do nothing; -7 then returns to the main
        // menu.
        Game.select(6);
        Game.leave(0, Game.FIRE);
        Game.screen(2);
        Game.keys(CODE);
        assertFalse(GameScreen3.cheatUnlocked);
        Game.leave(2, -7);
        Game.screen(0);
    }

    @Test
    public void b_codeUnlocksAllModesWithItsMessage() {
        Game.keys(CODE);
        assertTrue(GameScreen3.cheatUnlocked);
        assertTrue(GameScreen3.earthTowerUnlocked && GameScreen3.woodTowerUnlocked && GameScreen3.fireTowerUnlocked);
        // cheatNotice is private in GameScreen3, so its message text is read by reflection.
        Dialog message = (Dialog) Game.field(Game.gs3(), GameScreen3.class, "cheatNotice");
        assertEquals(Clock.getString(22), ((String[]) Game.field(message, Dialog.class, "texts"))[0]);
        // Entry 2 is Play, which passes story pages 40 and 41 before mode select, screen 11.
        Game.select(2);
        Game.leave(0, Game.FIRE);
        Game.screen(40);
        Game.leave(40, Game.FIRE);
        Game.screen(41);
        Game.leave(41, Game.FIRE);
        Game.screen(11);
        Game.select(3);
        Game.leave(11, Game.FIRE);
        Game.screen(23);
        assertEquals("the last mode, locked without the cheat, starts", 3, GameScreen3.gameMode);
    }

    @Test
    public void c_inGameKeysOneZeroThree() {
        // Phase 3 waits for a 5; the test then presses 5 until isFinished holds, as Game.toPlay
        // does.
        assertTrue(Game.waitFor(() -> Game.game().phase == 3, 5000));
        Game.key(Game.FIRE);
        assertTrue(Game.waitFor(() -> {
            Game.key(Game.FIRE);
            return Game.game().isFinished();
        }, 10000));
        assertFalse(GameScreen2.isBusy());
        // tableIndex is private to the running game; key 0 must change it.
        int spawns = (Integer) Game.field(Game.game(), GameScreen2.class, "tableIndex");
        Game.key(48);
        assertTrue("0 schedules an item spawn", (Integer) Game.field(Game.game(), GameScreen2.class, "tableIndex") != spawns);
        Game.key(49);
        // Key 1 sets distanceOffset to 1000 at once; the distance read from the game then has up
        // to 2 s to pass 1000.
        assertEquals(1000, GameScreen2.distanceOffset);
        assertTrue("+1000 m", Game.waitFor(() -> Game.distance() >= 1000, 2000));
        assertFalse(GameScreen2.cheatInvulnerable);
        Game.key(51);
        assertTrue("3 makes the monk immune to the wall traps", GameScreen2.cheatInvulnerable);
    }

    @Test
    public void d_nothingIsSavedAfterwards() {
        GameScreen2.playerDead = true;
        // The best distance still reaches 1000 m in memory even though no record is written.
        assertTrue("the run ends with a new best", Game.waitFor(() -> GameScreen3.earthBestDistance >= 1000, 5000));
        assertTrue(Game.waitFor(() -> {
            Game.key(Game.FIRE);
            Game.sleep(200);
            return Game.game().phase == 1;
        }, 5000));
        // Records gamedata1 to gamedata4 must each be absent.
        for (int i = 1; i <= 4; i++) {
            assertNull("gamedata" + i, Clock.loadRecord("gamedata" + i));
        }
    }
}
