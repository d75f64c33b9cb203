/*
 * Runs the shipped JAD, without the cheat attribute, to the main menu, in name order: a visits the
 * gallery and comes back, then b tries the cheat code on that menu.
 */
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The relic gallery from the main menu; and the cheat code without its JAD attribute. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GalleryTest {

    @BeforeClass
    public static void start() throws Exception {
        Game.start();
        Game.toMainMenu();
    }

    @Test
    public void a_galleryBrowsesTheSixSlotsAndBackReturns() {
        // At most 16 presses of 8 move the highlight to entry 3, the gallery.
        for (int i = 0; i < 16 && Game.menu().selectedIndex != 3; i++) {
            Game.key(56);
        }
        Game.leave(0, Game.FIRE);
        Game.screen(34);
        // 65550 is the gallery's music; 65544 plays again once the menu is back.
        assertEquals("the gallery music", 65550, Clock.musicId);
        GameScreen gallery = GameScreen3.galleryScreen;
        assertEquals(1, gallery.selectedIndex);
        // 6 moves to the next slot and 4 to the previous one.
        Game.key(54);
        assertTrue(Game.waitFor(() -> gallery.selectedIndex == 2, 2000));
        Game.key(52);
        assertTrue(Game.waitFor(() -> gallery.selectedIndex == 1, 2000));
        Game.key(52);
        assertTrue("4 on the first slot wraps to the sixth", Game.waitFor(() -> gallery.selectedIndex == 6, 2000));
        Game.key(54);
        assertTrue("6 on the sixth slot wraps to the first", Game.waitFor(() -> gallery.selectedIndex == 1, 2000));
        Game.leave(34, -7);
        Game.screen(0);
        assertEquals(65544, Clock.musicId);
    }

    @Test
    public void b_cheatCodeNeedsItsJadAttribute() {
        // Screen 0 is where CheatTest shows that the code works; here, without the attribute, it
        // must unlock nothing.
        Game.screen(0);
        Game.keys(55, 51, 50, 55, 51, 56);
        Game.sleep(300);
        assertFalse(GameScreen3.cheatUnlocked);
        assertFalse(GameScreen3.earthTowerUnlocked || GameScreen3.woodTowerUnlocked || GameScreen3.fireTowerUnlocked);
    }
}
