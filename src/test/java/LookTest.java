import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * In a full version (no trial link): the loading tip, a fire run (no rain; red fade at death),
 * a water run (rain and lightning; a power-up blinks before it ends), and the tips kept as seen at the next launch.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LookTest {

    @BeforeClass
    public static void start() throws Exception {
        Game.start("DCHOC-Trial-Link:");
        Game.toMainMenu();
        Game.toModeSelect();
        GameScreen3.fireTowerUnlocked = true;
    }

    /** While the Fire tower loads, the loading screen animates "Loading" and shows a tip from the Fire tip table. */
    @Test
    public void a_loadingShowsATipOfTheChosenMode() throws Exception {
        GameScreen3 gs3 = Game.gs3();
        Field randomText = Game.field(GameScreen3.class, "randomText");
        Field helpShown = Game.field(GameScreen3.class, "helpShown");
        // The tip is cleared first, so a non-null value proves it was picked during this load.
        randomText.set(gs3, null);
        Game.choose(2);
        assertTrue("no tip while loading", Game.waitFor(() -> loading() && Game.field(gs3, GameScreen3.class, "randomText") != null, 3000));
        String tip = (String) randomText.get(gs3);
        // the same screen draws the tip again with a loaded die: GameScreen2.randomRange gives the table's last tip
        Field random = Game.field(GameScreen2.class, "random");
        Random dice = (Random) random.get(null);
        int[] fireTips = (int[]) Game.field(gs3, GameScreen3.class, "fireTipIds");
        // Loaded die: when the bound equals the Fire tip count it returns the last index (with 5
        // tips it returns 4). Any other bound goes to the real generator, so the rest of the load
        // is unchanged.
        random.set(null, new Random() {
            @Override
            public int nextInt(int bound) {
                return bound == fireTips.length ? bound - 1 : dice.nextInt(bound);
            }
        });
        // Clearing helpShown makes the loading screen pick and draw a tip again, this time with
        // the loaded die.
        helpShown.setBoolean(gs3, false);
        Set<Object> dots = new HashSet<>();
        // Collects every blinkPhase value seen while loading; more than one distinct value means
        // the dots move.
        while (loading()) {
            dots.add(Game.field(gs3, GameScreen3.class, "blinkPhase"));
            Thread.yield();
        }
        // The real generator is put back before the run starts.
        random.set(null, dice);
        Game.screen(23);
        assertEquals(2, GameScreen3.gameMode);
        assertTrue("tip not drawn again", helpShown.getBoolean(gs3));
        assertTrue("the loading dots do not move", dots.size() > 1);
        List<String> tips = new ArrayList<>();
        for (int id : fireTips) {
            tips.add(Clock.getString(id));
        }
        assertTrue("not a Fire tip: " + tip, tips.contains(tip));
        assertEquals("not the Fire tip", Clock.getString(fireTips[fireTips.length - 1]), randomText.get(gs3));
        String[] lines = (String[]) Game.field(null, GameScreen3.class, "helpLines");
        // helpLines is the tip as split for drawing; joined with spaces, with whitespace
        // collapsed, it must equal the tip.
        assertEquals(String.join(" ", lines).replaceAll("\\s+", " "), ((String) randomText.get(gs3)).replaceAll("\\s+", " "));
    }

    private static boolean loading() {
        // A target of 23 means the Stage is still loading the game screen.
        return (Integer) Game.field(Game.stage(), Stage.class, "target") == 23;
    }

    /** No rain and no lightning outside the Water tower. */
    @Test
    public void b_noRainOrLightningInTheFireTower() throws Exception {
        GameScreen2 game = Game.game();
        assertTrue(Game.waitFor(() -> game.phase == 3, 20000));
        Game.fireUntil(() -> game.phase != 3);
        Game.fireUntil(() -> !Game.flag("exitRequested"));
        // Snapshot the drops, then force the lightning timer to 300. In the Fire tower the drops
        // must not move and flashState must stay 0.
        int[][][] drops = rain();
        Game.field(Particles.class, "flashTimer").setInt(null, 300);
        Game.sleep(1000);
        assertTrue("rain falls in the Fire tower", Arrays.deepEquals(drops, rain()));
        assertEquals("lightning in the Fire tower", 0, Game.field(null, Particles.class, "flashState"));
    }

    /** When the danger reaches the monk the screen fades red (Particles.drawFade's red window of fadeTimer). */
    @Test
    public void c_theScreenFadesRedAtDeath() throws Exception {
        // the first orb's tip comes in this run
        assertTrue("no orb tip", Game.waitFor(() -> Game.flag("orbTipOpen"), Game.ORB_WAIT));
        Game.fireUntil(() -> !Game.flag("orbTipOpen"));
        // The fade timer must not change before death.
        int fade = Particles.fadeTimer;
        Game.sleep(300);
        assertEquals("fade before death", fade, Particles.fadeTimer);
        GameScreen2.energy = 5;
        assertTrue("no death", Game.waitFor(() -> GameScreen2.playerDead, 30000));
        // The red fade is the window 50..500 of fadeTimer while the player is dead.
        assertTrue("no red fade", Game.waitFor(() -> GameScreen2.playerDead && Particles.fadeTimer >= 50 && Particles.fadeTimer <= 500, 3000));
        assertTrue("no end card", Game.waitFor(() -> GameScreen2.endScreensShown && GameScreen2.endCardShown, 30000));
    }

    /** In the Water tower the rain falls and the lightning flashes. */
    @Test
    public void d_rainAndLightningInTheWaterTower() throws Exception {
        Game.fireUntil(() -> Game.game().phase == 1);
        Game.sleep(700);
        // Right softkey (-7) leaves the finished run from screen 23.
        Game.leave(23, -7);
        Game.screen(0);
        Game.choose(2);
        Game.screen(11);
        // Entry 0 of the mode list is the Water tower (gameMode 0).
        Game.choose(0);
        Game.screen(23);
        GameScreen2 game = Game.game();
        assertTrue(Game.waitFor(() -> game.phase == 3, 20000));
        Game.fireUntil(() -> game.phase != 3);
        assertEquals(0, GameScreen3.gameMode);
        int[][][] drops = rain();
        // 300 ms gives the rain time to move at least once.
        Game.sleep(300);
        assertFalse("no rain", Arrays.deepEquals(drops, rain()));
        Game.field(Particles.class, "flashTimer").setInt(null, 300);
        assertTrue("no lightning", Game.waitFor(() -> (Integer) Game.field(null, Particles.class, "flashState") == 1, 2000));
    }

    /** The charge power-up's effect blinks (is not drawn in some frames) before it ends, and is steady before. */
    @Test
    public void e_aPowerUpBlinksBeforeItEnds() throws Exception {
        PlayerController player = (PlayerController) Game.field(null, GameScreen2.class, "player");
        ActorSprite item = (ActorSprite) ((java.util.Vector) Game.field(null, GameScreen2.class, "entities")).elementAt(0);
        java.lang.reflect.Method paint = PlayerController.class.getDeclaredMethod("paintEffects", Graphics.class);
        paint.setAccessible(true);
        java.lang.reflect.Method charge = ActorSprite.class.getDeclaredMethod("startCharge");
        charge.setAccessible(true);
        charge.invoke(item);
        boolean steady = true;
        boolean blinked = false;
        while (GameScreen2.isInvincible) {
            Counter g = new Counter();
            paint.invoke(player, g);
            int timer = PlayerController.dashTimer;
            // Invincibility can end during the paint; that frame is skipped, because its draw
            // count no longer shows the effect.
            if (!GameScreen2.isInvincible) {
                break;
            }
            // Missing draws are allowed only while dashTimer is 500 or less. For example, a frame
            // with no draws at timer 800 clears steady.
            steady &= g.draws > 0 || timer > 500;
            // At least one frame must draw nothing.
            blinked |= g.draws == 0;
            Game.sleep(5);
        }
        assertTrue("the effect blinks from the start", steady);
        assertTrue("no blink before the end", blinked);
        assertFalse(GameScreen2.isInvincible);
    }

    /** The tips were closed; the next launch (a new GameScreen3, as DCMonk builds it) reads them back as seen. */
    @Test
    public void f_tipsAreNotShownAgainAfterARestart() throws Exception {
        assertEquals(2, Clock.getTrialManager().getState());
        Game.sleep(300);
        GameScreen2 game = Game.game();
        // The flags are cleared in memory, so only what the new GameScreen3 reads back can set
        // them again.
        GameScreen3.firstRunTipSeen = false;
        GameScreen3.orbTipSeen = false;
        Object midlet = AppMain.instance;
        new GameScreen3((DCMonk) midlet, (BitmapFont) Game.field(midlet, DCMonk.class, "rightButton"),
                (BitmapFont) Game.field(midlet, DCMonk.class, "leftButton"), (BitmapFont) Game.field(midlet, DCMonk.class, "centerButton"));
        // After building a second GameScreen3, the static game is pointed back at the running
        // game.
        Game.field(GameScreen3.class, "game").set(null, game);
        assertTrue("first-run tip shown again", GameScreen3.firstRunTipSeen);
        assertTrue("orb tip shown again", GameScreen3.orbTipSeen);
    }

    /** The drops of the rain (Particles.particles), copied. */
    private static int[][][] rain() {
        int[][][] p = (int[][][]) Game.field(null, Particles.class, "particles");
        // A deep copy, because the drops change inside the inner arrays, which a shallow copy
        // would share.
        int[][][] copy = new int[p.length][][];
        for (int i = 0; i < p.length; i++) {
            copy[i] = new int[p[i].length][];
            for (int j = 0; j < p[i].length; j++) {
                copy[i][j] = p[i][j].clone();
            }
        }
        return copy;
    }

    /** Counts the images drawn on it. */
    private static final class Counter extends Graphics {
        int draws;

        @Override
        public void drawRegion(Image src, int x, int y, int w, int h, int transform, int dx, int dy, int anchor) {
            draws++;
        }

        @Override
        public void drawImage(Image img, int x, int y, int anchor) {
            draws++;
        }
    }
}
