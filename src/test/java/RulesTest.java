import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Rules of a run in the water tower, each checked once in a run started from the menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RulesTest {

    private static GameScreen2 game;

    @BeforeClass
    public static void start() throws Exception {
        Game.start();
        Game.toMainMenu();
        // All tests share this one run and build on each other in name order: a sets up b, b
        // leaves the item c takes.
        Game.toWaterRun();
        game = Game.game();
    }

    /** The collision rule for a foe of type 3: its hit box is as tall as its frame, not as wide. */
    @Test
    public void a0_aTallFoeHitsWithItsWholeHeight() throws Exception {
        // One frame, 8 pixels wide and 200 tall.
        Sprite tall = new Sprite(new Frame2(-1, 1, 0, true, new Frame[] {new Frame(0, 0, 8, 200)}, new Frame[][] {{}}));
        Actor foe = new Actor(0, 0, tall, tall, game, 8, 200, 0, 3);
        // Positions are 8-bit fixed point, so >> 8 gives pixels. The - 4 centres the 8-wide foe on
        // the monk.
        foe.x = (PlayerController.xPos >> 8) - 4;
        // Screen y is world y minus scrollY. The foe starts 150 above the monk, so only the lower
        // part of its 200 height can reach him.
        foe.y = (PlayerController.yPos >> 8) - game.scrollY - 150;
        assertTrue("the lower part of a tall foe misses the monk", foe.collidesWithPlayer());
    }

    /** The collision rule: the monk touching an orb fills one meter slot. */
    @Test
    public void a_anOrbTouchedFillsOneMeterSlot() throws Exception {
        int slots = GameScreen2.meterOrbs;
        int orbs = GameScreen2.orbsCollected;
        assertTrue("no orb in the tower", Game.waitFor(() -> nearest(14) != null, Game.ORB_WAIT));
        ActorSprite orb = nearest(14);
        // The orb is moved onto the monk on every poll because the game loop keeps moving it.
        assertTrue("orb not taken", Game.waitFor(() -> {
            onPlayer(orb);
            return GameScreen2.orbsCollected > orbs;
        }, 3000));
        assertEquals(slots + 1, GameScreen2.meterOrbs);
    }

    /** The sixth orb turns the full meter into a power-up scroll that flies into the tower. */
    @Test
    public void b_theSixthOrbTurnsTheMeterIntoAPowerUp() throws Exception {
        // With 5 slots already full, the next orb is the sixth. The meter empties and an item of
        // type 7 appears.
        GameScreen2.meterOrbs = 5;
        assertTrue("no orb in the tower", Game.waitFor(() -> nearest(14) != null, Game.ORB_WAIT));
        ActorSprite orb = nearest(14);
        int orbs = GameScreen2.orbsCollected;
        assertTrue("orb not taken", Game.waitFor(() -> {
            onPlayer(orb);
            return GameScreen2.orbsCollected > orbs;
        }, 3000));
        assertEquals(0, GameScreen2.meterOrbs);
        assertTrue("no power-up item", Game.waitFor(() -> nearest(7) != null, 5000));
    }

    /** A power-up item taken runs its special state, which clears up when its time is over. */
    @Test
    public void c_aPowerUpRunsAndExpires() throws Exception {
        ActorSprite item = nearest(7);
        assertNotNull(item);
        assertTrue("power-up not started", Game.waitFor(() -> {
            onPlayer(item);
            return powerUp();
        }, 5000));
        // The power-up may last up to 16 s. After it ends, fallSpeed is back at 54.
        assertTrue("power-up never ends", Game.waitFor(() -> !powerUp(), 16000));
        assertEquals(54, PlayerController.fallSpeed);
    }

    /**
     * Any of these flags counts, since the item can start any of the special states.
     */
    private static boolean powerUp() {
        return GameScreen2.craneFlightActive || GameScreen2.bossFight || GameScreen2.tigerDashActive || GameScreen2.attackMode
                || GameScreen2.coinCapped || GameScreen2.isInvincible || GameScreen2.lotusGlideActive || GameScreen2.jadeSpiritActive
                || GameScreen2.frozen3 || GameScreen2.isSpinning || GameScreen2.magnetActive;
    }

    /** Passing the first relic's distance (Physics.mode0Relics) finds the relic once, and the climb goes on. */
    @Test
    public void d_aRelicIsFoundAtItsMilestoneAndTheClimbGoesOn() throws Exception {
        assertFalse(Game.flag("craneFeatherFound"));
        // Distance rises by exactly the amount added to distanceOffset. At 300, with the relic at
        // 500, the offset grows by 220 and the distance becomes 520.
        GameScreen2.distanceOffset += Physics.mode0Relics[0][1] + 20 - Game.distance();
        assertTrue("no relic", Game.waitFor(() -> Game.flag("craneFeatherFound"), 2000));
        assertTrue(GameScreen2.relicFound);
        assertEquals(29, Game.field(game, GameScreen2.class, "pendingCase"));
        int y = PlayerController.yPos;
        Game.sleep(1000);
        // yPos falls as the monk climbs.
        assertTrue("the climb stopped after the relic", PlayerController.yPos < y);
    }

    /** The spawn tables: the difficulty row follows the distance thresholds (Physics.mode0Thresholds). */
    @Test
    public void e_theDifficultyFollowsTheDistance() throws Exception {
        // Passing threshold 1 moves to difficulty row 2.
        GameScreen2.distanceOffset += Physics.mode0Thresholds[1] + 20 - Game.distance();
        assertTrue(Game.waitFor(() -> (Integer) Game.field(null, GameScreen2.class, "difficultyLevel") == 2, 2000));
    }

    /** In the water tower a big foe comes every 40 s while health is high, announced by the blinking warning. */
    @Test
    public void f_aBossIsAnnouncedThenComes() throws Exception {
        // Health is kept at 100 on every poll. Whenever the timer is below 37000 it is pushed to
        // 37500, so the warning comes within the wait.
        GameScreen2.energy = 100;
        Field timer = Game.field(GameScreen2.class, "comboB");
        assertTrue("no warning", Game.waitFor(() -> {
            if ((Integer) Game.field(game, GameScreen2.class, "comboB") < 37000) {
                GameScreen2.energy = 100;
                setField(timer, 37500);
            }
            return (Boolean) Game.field(null, GameScreen2.class, "showTimeBar");
        }, 5000));
        assertTrue("no boss", Game.waitFor(() -> boss() != null, 5000));
    }

    /** Meeting a foe in mid-jump knocks it off for points (+10 on the distance, with a "+10" popup). */
    @Test
    public void g_aFoeMetMidJumpGivesPoints() throws Exception {
        // the test moves the foe while the game loop runs: a meeting that lands too late counts as a hit on the
        // wall, so the leap is tried again with the next foe
        StringBuilder trace = new StringBuilder();
        // Up to five foes are tried, since the meeting can land too late.
        for (int attempt = 0; attempt < 5; attempt++) {
            int points = GameScreen2.distanceOffset;
            Actor boss = meetFoeMidJump(trace);
            // Exactly +10 on the distance means the foe was kicked.
            if (GameScreen2.distanceOffset == points + 10) {
                boolean popup = false;
                for (Object o : (Vector) Game.field(null, GameScreen2.class, "effects")) {
                    // The +10 popup is an effect of kind 2 with amount 10.
                    popup |= ((Projectile) o).kind == 2 && ((Projectile) o).amount == 10;
                }
                assertTrue("no +10 popup", popup);
                return;
            }
            // Without points, the foe must at least have hit the monk, which shows the two met.
            assertTrue("never met" + trace, boss.hit);
        }
        fail("no points" + trace);
    }

    private Actor meetFoeMidJump(StringBuilder trace) throws Exception {
        Actor old = boss();
        Field timer = Game.field(GameScreen2.class, "comboB");
        // The previous foe must be out of the actions first, so boss() finds the new one.
        assertTrue(Game.waitFor(() -> old == null || !((Vector) Game.field(null, GameScreen2.class, "actions")).contains(old), 10000));
        GameScreen2.energy = 100;
        // The timer is set near the 40 s mark so the next foe comes quickly.
        timer.setInt(game, 39000);
        assertTrue("no boss", Game.waitFor(() -> boss() != null, 5000));
        Actor boss = boss();
        assertFalse(boss.hit);
        // it hurts while it waits on the wall; in flight it can be kicked
        assertTrue(Game.waitFor(() -> boss.state == 1 || boss.hit, 5000));
        assertFalse("hurt before the leap", boss.hit);
        // the leap lasts a few frames: put the foe on the monk's path as soon as he leaves the wall
        AppMain.canvas.keyPressed(Game.FIRE);
        long end = System.currentTimeMillis() + 3000;
        String last = "";
        while (!boss.hit && System.currentTimeMillis() < end) {
            String now = "\n state " + PlayerController.getState() + " x " + (PlayerController.xPos >> 8) + " foe " + boss.state;
            // The trace records only changes, to keep failure messages short.
            if (!now.equals(last)) {
                trace.append(last = now);
            }
            int x = PlayerController.xPos >> 8;
            // Monk state 1 is mid-leap and foe state 1 is in flight. The 30-pixel margins keep the
            // meeting away from both walls.
            if (PlayerController.getState() == 1 && boss.state == 1
                    && x > PlayerController.leftX + 30 && x < PlayerController.rightX - 30) {
                boss.x = (PlayerController.xPos >> 8) - boss.width / 2;
                boss.y = (PlayerController.yPos >> 8) - game.scrollY - boss.height / 2;
            }
            // Lets the game thread run between moves.
            Thread.yield();
        }
        AppMain.canvas.keyReleased(Game.FIRE);
        return boss;
    }

    /**
     * Returns the first actor of type 7, or null if there is none.
     */
    private static Actor boss() {
        for (Object o : (Vector) Game.field(null, GameScreen2.class, "actions")) {
            if (((Actor) o).type == 7) {
                return (Actor) o;
            }
        }
        return null;
    }

    /** Puts the actor on the monk (the rectangles the game compares overlap). */
    private static void onPlayer(ActorSprite a) {
        int x = PlayerController.xPos >> 8;
        int y = (PlayerController.yPos >> 8) - 4;
        // An orb (type 14) is aligned by its first idle frame's box; other types are centred on
        // their width and height.
        if (a.type == 14) {
            Frame f = a.idleAnim.getFrame(0);
            a.posX = x + a.baseOffset - f.x - f.width / 2;
            a.posY = y - f.y - f.height / 2;
        } else {
            a.posX = x + a.baseOffset - a.width / 2;
            a.posY = y - a.height / 2;
        }
    }

    private static ActorSprite nearest(int type) {
        ActorSprite best = null;
        for (Object o : (Vector) Game.field(null, GameScreen2.class, "entities")) {
            ActorSprite a = (ActorSprite) o;
            // Takes the lowest one on screen (largest posY), skipping removed and collided ones.
            if (a.type == type && !a.removed && !a.collided && (best == null || a.posY > best.posY)) {
                best = a;
            }
        }
        return best;
    }




    /**
     * Wraps the checked exception so it can be used inside a lambda.
     */
    private static void setField(Field f, int value) {
        try {
            f.setInt(game, value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
