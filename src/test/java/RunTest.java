import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Runs in the water tower played from the main menu with the keys (trial build). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RunTest {

    /**
     * Keypad codes for 8 and 2. -7 is the right softkey.
     */
    private static final int DOWN = 56;
    private static final int UP = 50;
    private static final int RIGHT_SOFT = -7;

    @BeforeClass
    public static void start() throws Exception {
        Game.start();
        Game.toMainMenu();
    }

    /** The first Play shows the story pages 40 and 41, then mode select; the trial build (state 4) saves nothing. */
    @Test
    public void a_firstPlayShowsTheStoryOnceThenModeSelect() throws Exception {
        // Entry 2 is Play.
        Game.choose(2);
        Game.screen(40);
        confirmPage(40);
        Game.screen(41);
        confirmPage(41);
        Game.screen(11);
        // The probe is at x 2 on the middle row. On a 240x320 screen the index is 240 * 160 + 2 =
        // 38402.
        assertTrue("the tower panel (196625) spans the screen's middle", Game.waitFor(() -> Game.pixels()[Clock.getWidth() * (Clock.getHeight() / 2) + 2] == 0x1E3A5A, 2000));
        assertEquals("trial build", 4, Clock.getTrialManager().getState());
        // The trial build (state 4) writes no record.
        assertEquals("trial build keeps no progress", null, Clock.loadRecord("gamedata2"));
    }

    /**
     * A locked mode refuses with the formatted unlock text (string 59), wrapped within the screen in the notice's
     * own box on the tiled background; Back returns to mode select.
     */
    @Test
    public void b_lockedModeRefusesAndBackReturns() throws Exception {
        Game.screen(11);
        Game.choose(1);
        Game.screen(12);
        assertEquals(1, GameScreen3.gameMode);
        // String 59 formatted with strings 55 and 56.
        assertEquals(Clock.format(Clock.getString(59), new String[] {Clock.getString(55), Clock.getString(56)}),
                Game.field(null, GameScreen3.class, "optionTitle"));
        String[] lines = ((String[][]) Game.field(Game.stageDialog(), Dialog.class, "lines"))[0];
        assertArrayEquals("the notice's own box shows the wrapped lines", GameScreen3.optionLabels, lines);
        for (String line : lines) {
            // Every wrapped line fits the screen width.
            assertTrue(line, GameScreen3.defaultFont.stringWidth(line) <= Clock.getWidth());
        }
        // The probe is at x 4, y 4, index width * 4 + 4.
        assertTrue("the box is on the tiled background (65537)", Game.waitFor(() -> Game.pixels()[Clock.getWidth() * 4 + 4] == 0x305080, 2000));
        Game.leave(12, RIGHT_SOFT);
        Game.screen(11);
    }

    /** The water tower loads (load steps) and waits on the "press 5" page; 5 starts the run. */
    @Test
    public void c_waterLoadsAndFiveStartsTheRun() throws Exception {
        Game.choose(0);
        Game.screen(23);
        assertTrue("not on the press-5 page", Game.waitFor(() -> Game.game().phase == 3, 20000));
        int distance = Game.distance();
        Game.sleep(500);
        // The distance stands still until 5 is pressed.
        assertEquals("the run started before 5", distance, Game.distance());
        assertTrue(Game.waitFor(() -> {
            Game.key(Game.FIRE);
            return Game.game().phase != 3;
        }, 5000));
        assertEquals(0, Game.game().phase);
    }

    /** The first run opens the tutorial popup; 5 closes it; the first orb opens the orb tip. */
    @Test
    public void d_tutorialPopupsCloseWithFive() throws Exception {
        GameScreen2 game = Game.game();
        // The first-run tip is held by the exitRequested flag.
        assertTrue("no first-run tip", bool(game, "exitRequested"));
        close(game, "exitRequested");
        assertTrue("no orb tip", Game.waitFor(() -> bool(game, "orbTipOpen"), Game.ORB_WAIT));
        close(game, "orbTipOpen");
        assertTrue(GameScreen3.orbTipSeen);
        assertTrue(GameScreen3.firstRunTipSeen);
    }

    /** The monk climbs by himself (distance grows, camera follows); 5 flips him to the other wall. */
    @Test
    public void e_climbAndJumpToTheOtherWall() throws Exception {
        GameScreen2 game = Game.game();
        int distance = Game.distance();
        int scroll = game.scrollY;
        Game.sleep(1000);
        assertTrue("no climb", Game.distance() > distance);
        assertTrue("camera did not follow", game.scrollY < scroll);
        boolean right = PlayerController.facingRight;
        Game.key(Game.FIRE);
        assertTrue("no jump", Game.waitFor(() -> PlayerController.facingRight != right, 2000));
        // After the jump, isFlipped equals the old facing.
        assertEquals(right, PlayerController.isFlipped);
    }

    /** Climbing into the wall traps costs health. */
    @Test
    public void f_aHitLowersHealth() {
        int health = GameScreen2.energy;
        assertTrue("never hit", Game.waitFor(() -> GameScreen2.energy < health, 30000));
    }

    /** With the health gone the danger reaches the monk, he falls, the end card shows and the best is kept. */
    @Test
    public void g_deathEndsTheRunAndKeepsTheBest() throws Exception {
        GameScreen2.energy = 10;
        assertTrue("no death", Game.waitFor(() -> GameScreen2.playerDead, 30000));
        assertTrue("no end card", Game.waitFor(() -> GameScreen2.endScreensShown && GameScreen2.endCardShown, 10000));
        // The best takes this run's distance even though the trial build writes nothing.
        assertTrue("best not kept", Game.waitFor(() -> Game.distance() == GameScreen3.waterBestDistance, 2000));
        assertEquals("trial build keeps no progress", null, Clock.loadRecord("gamedata1"));
    }

    /** 5 on the end card asks to play again (string 19); yes starts a fresh run. */
    @Test
    public void h_playAgainStartsAFreshRun() throws Exception {
        // The first 5 brings the play-again question (phase 1). The next 5 answers yes and starts
        // phase 0.
        assertTrue(Game.waitFor(() -> {
            Game.key(Game.FIRE);
            return Game.game().phase == 1;
        }, 5000));
        assertTrue(Game.waitFor(() -> {
            Game.key(Game.FIRE);
            return Game.game().phase == 0 && !GameScreen2.endScreensShown;
        }, 5000));
        assertEquals(100, GameScreen2.energy);
        assertFalse(GameScreen2.playerDead);
        int distance = Game.distance();
        assertTrue("fresh run does not climb", Game.waitFor(() -> Game.distance() > distance, 5000));
        // The fresh run starts below the kept best.
        assertTrue(Game.distance() < GameScreen3.waterBestDistance);
    }

    /** Passing the best distance of the mode shows the record banner. */
    @Test
    public void i_passingTheBestShowsTheRecordBanner() throws Exception {
        GameScreen2 game = Game.game();
        assertFalse(bool(game, "bonusShown"));
        // Sets the distance to best + 5.
        GameScreen2.distanceOffset += GameScreen3.waterBestDistance + 5 - Game.distance();
        assertTrue("no record banner", Game.waitFor(() -> bool(game, "bonusShown"), 2000));
    }

    /** Reaching the top of the tower opens "LEVEL COMPLETED"; OK goes back to the main menu. */
    @Test
    public void j_levelCompleteGoesToTheMenu() throws Exception {
        // yPos is in 1/256 pixels, so << 8 puts the monk at screenHeight pixels.
        PlayerController.yPos = GameScreen2.screenHeight << 8;
        assertTrue("no level-complete dialog", Game.waitFor(() -> Game.game().phase == 2, 10000));
        Game.sleep(700);
        Game.leave(23, Game.FIRE);
        Game.screen(0);
    }

    /** After the first time, Play goes straight to mode select. */
    @Test
    public void k_laterPlayGoesStraightToModeSelect() throws Exception {
        Game.choose(2);
        // The story was seen in the first test, so Play skips it.
        Game.screen(11);
    }

    /**
     * Presses 5 until the flag clears, within 5 s.
     */
    private static void close(Object game, String flag) {
        assertTrue(flag + " not closed by 5", Game.waitFor(() -> {
            Game.key(Game.FIRE);
            return !bool(game, flag);
        }, 5000));
    }

    private static void confirmPage(int id) {
        assertTrue(Game.waitFor(() -> GameScreen3.animationOffset == 600, 5000));
        Game.leave(id, Game.FIRE);
    }


    /**
     * Reads a private boolean of the run by reflection.
     */
    private static boolean bool(Object game, String name) {
        return (Boolean) Game.field(game, GameScreen2.class, name);
    }

}
