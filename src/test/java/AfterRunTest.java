/*
 * Plays two runs end to end in one emulated MIDlet through the Game helpers, checking the screens
 * shown after each run. The methods run in name order and share the game's state: a ends on a
 * fresh run on screen 23, which b then plays to its end. Game state is read from static fields, or
 * from private fields by reflection, and each key goes to the canvas as a press and a release.
 */
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * After a run with a relic found, the "relic found" box, the gallery on that slot, then the play-again
 * question (text 19): Yes starts a fresh run, No returns to the menu. The run reaches the first relic (500 m)
 * with the cheat's +1000 m key; it ends when the danger reaches the monk (GameScreen2.playerDead).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AfterRunTest {

    /** The colour of the scroll box's placeholder frames. */
    private static final int SCROLL_BOX = 0xE8D8A8;

    @BeforeClass
    public static void start() throws Exception {
        // The cheat attribute lets the 7-3-2-7-3-8 code below unlock the cheats, which give the 1
        // key its +1000 m.
        Game.start("DCHOC-Cheats: 1");
        Game.toMainMenu();
        Game.keys(55, 51, 50, 55, 51, 56);
        assertTrue(GameScreen3.cheatUnlocked);
    }

    @Test
    public void a_relicBoxThenGalleryOnItsSlotThenYesPlaysAgain() {
        Game.toPlay();
        // Key 1 adds 1000 m at once, which passes the 500 m of the first relic.
        Game.key(49);
        assertTrue("the first relic is found at 500 m", Game.waitFor(() -> GameScreen2.relicFound, 5000));
        // Setting the flag ends the run without playing it out.
        GameScreen2.playerDead = true;
        assertTrue("the end card", Game.waitFor(() -> GameScreen2.endCardShown, 5000));
        pressUntil(Game.FIRE, () -> !GameScreen2.endCardShown);
        assertTrue("the relic found box", GameScreen2.relicFound);
        assertEquals(Clock.getString(71), String.join(" ", GameScreen.messageLines));
        // The sampled pixel is column 4 of the middle row: on a 176 by 208 screen its index is 176
        // * 104 + 4 = 18308.
        assertTrue("the box is painted", Game.waitFor(() -> Game.pixels()[Clock.getWidth() * (Clock.getHeight() / 2) + 4] == SCROLL_BOX, 2000));
        pressUntil(Game.FIRE, () -> GameScreen2.galleryShown);
        // Slots are numbered from 1, so 1 is the first relic's slot.
        assertEquals("the gallery on the found relic's slot", 1, GameScreen3.galleryScreen.selectedIndex);
        assertTrue(GameScreen3.craneFeatherFound);
        pressUntil(Game.FIRE, () -> Game.game().phase == 1);
        assertEquals(Clock.getString(19), Game.text(dialog(), 0));
        // 600 is the value the opening reaches when the question is fully open; menus ignore keys
        // while their frame opens.
        assertTrue("the question opens", Game.waitFor(() -> (Integer) Game.field(Game.game(), GameScreen2.class, "animProgress") == 600, 3000));
        // -6 answers Yes here: the run restarts on screen 23 with no question dialog left.
        pressUntil(-6, () -> Game.game().phase == 0 && dialog() == null);
        assertEquals(23, GameScreen3.screenId);
        assertTrue("a fresh run from the bottom", Game.distance() < 100);
        assertFalse(GameScreen2.galleryShown || GameScreen2.endScreensShown);
    }

    @Test
    public void b_withoutARelicTheQuestionComesAfterTheCardAndNoReturnsToTheMenu() {
        // The test expects the fresh run from a to reach isFinished without any key.
        assertTrue(Game.waitFor(() -> Game.game().isFinished(), 5000));
        GameScreen2.playerDead = true;
        assertTrue(Game.waitFor(() -> GameScreen2.endCardShown, 5000));
        // There is no 1 key this run, so the distance stays short of the first relic and the card
        // leads straight to the question.
        pressUntil(Game.FIRE, () -> Game.game().phase == 1);
        assertFalse("no relic box this time", GameScreen2.relicFound || GameScreen2.galleryShown);
        assertTrue("the question opens", Game.waitFor(() -> (Integer) Game.field(Game.game(), GameScreen2.class, "animProgress") == 600, 3000));
        // -7 answers No, and the main menu, screen 0, follows.
        Game.leave(23, -7);
        Game.screen(0);
    }

    /**
     * Each round presses and releases the key (160 ms), waits 200 ms, checks and then polls 20 ms,
     * so the 5 s limit allows about 13 presses.
     */
    private static void pressUntil(int code, java.util.function.BooleanSupplier condition) {
        assertTrue(Game.waitFor(() -> {
            Game.key(code);
            Game.sleep(200);
            return condition.getAsBoolean();
        }, 5000));
    }

    /**
     * The question Dialog is a private field of the running game, read by reflection; it is null
     * once the question has closed.
     */
    private static Dialog dialog() {
        return (Dialog) Game.field(Game.game(), GameScreen2.class, "dialog");
    }
}
