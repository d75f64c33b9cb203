import java.lang.reflect.Field;
import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The menus of one running game (trial JAD), driven by keys and taps. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

    static final int UP = 50;
    static final int LEFT = 52;
    static final int RIGHT = 54;
    static final int DOWN = 56;
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;

    @BeforeClass
    public static void start() throws Exception {
        Game.start();
        // Confirms the first entries, English and sound "On", to reach the publisher logo.
        Game.screen(5);
        Game.leave(5, Game.FIRE);
        Game.screen(4);
        Game.leave(4, Game.FIRE);
    }

    /** 5 skips the publisher logo long before its 2 s animation ends; the title then ends by itself. */
    @Test
    public void a_splashSkipsAndTitleEndsByItself() {
        Game.screen(15);
        long t = System.currentTimeMillis();
        Game.key(Game.FIRE);
        Game.screen(16);
        // Under 1.5 s from the key to screen 16 means 5 cut the 2 s logo short.
        assertTrue("5 did not skip the logo", System.currentTimeMillis() - t < 1500);
        Game.screen(20);
        Game.leave(20, Game.FIRE);
        Game.screen(0);
    }

    /** "On" at the start left the volume at 3. */
    @Test
    public void b_soundOnSetsVolumeThree() {
        assertEquals(3, Clock.getVolume());
    }

    /** The main menu holds exactly the entries isEntryEnabled allows for the trial JAD with DCHOC-GMG. */
    @Test
    public void c_mainMenuEntries() throws Exception {
        Game.screen(0);
        Dialog menu = Game.stageDialog();
        int[] kinds = (int[]) Game.field(Dialog.class, "kinds").get(menu);
        StringBuilder entries = new StringBuilder();
        for (int i = 0; i < menu.itemCount; i++) {
            // Kind 0 marks an entry that is left out; the index of every other entry is listed.
            if (kinds[i] != 0) {
                entries.append(i).append(' ');
            }
        }
        // Indices are separated by spaces, with a trailing space.
        assertEquals("0 1 2 3 6 9 10 13 14 15 ", entries.toString());
    }

    /** Back from a submenu returns to the main menu with the entry that was chosen still selected. */
    @Test
    public void d_backRestoresSelection() throws Exception {
        choose(6);
        Game.screen(2);
        Game.leave(2, RIGHT_SOFT);
        Game.screen(0);
        assertEquals(6, Game.stageDialog().selectedIndex);
    }

    /** The options volume slider sets the volume at once, plays sample 65545 and saves it in "settings". */
    @Test
    public void e_optionsVolume() throws Exception {
        choose(6);
        Game.screen(2);
        // Options opens with entry 1, the volume slider, selected; Left lowers the volume from 3
        // to 2.
        assertEquals(1, Game.stageDialog().selectedIndex);
        Game.key(LEFT);
        assertTrue(Game.waitFor(() -> Clock.getVolume() == 2, 2000));
        // players is keyed by sample id, so the key shows sample 65545 was loaded to play.
        assertTrue("sample not played", players().containsKey(65545));
        // Byte 1 of "settings" holds the volume.
        assertEquals(2, settings()[1]);
    }

    /** Options > Language (screen 6) switches to French at once and keeps it in "settings". */
    @Test
    public void f_optionsLanguage() throws Exception {
        choose(4);
        Game.screen(6);
        Game.key(DOWN);
        Game.leave(6, Game.FIRE);
        Game.screen(2);
        assertEquals("fr", Clock.getLocale());
        assertEquals(1, settings()[0]);
        Game.leave(2, RIGHT_SOFT);
        Game.screen(0);
    }

    /** The three help pages open in a scroll box; 8 and 2 scroll the first one; Back returns to the topics. */
    @Test
    public void g_help() throws Exception {
        choose(9);
        Game.screen(1);
        int[] headers = {107, 116, 122};
        for (int page = 0; page < 3; page++) {
            Game.leave(1, Game.FIRE);
            Game.screen(39);
            // animationOffset 600 marks the frame as fully open.
            assertTrue(Game.waitFor(() -> GameScreen3.animationOffset == 600, 3000));
            assertEquals(Clock.getString(headers[page]), Game.field(GameScreen3.class, "headerText").get(Game.gs3()));
            if (page == 0) {
                assertTrue("no down arrow", (Boolean) Game.field(GameScreen3.class, "downArrowVisible").get(null));
                int top = (Integer) Game.field(GameScreen3.class, "listScrollY").get(null);
                // 8 scrolls the text up, so listScrollY falls; 2 raises it again.
                hold(DOWN);
                int scrolled = (Integer) Game.field(GameScreen3.class, "listScrollY").get(null);
                assertTrue("8 did not scroll", scrolled < top);
                hold(UP);
                assertTrue("2 did not scroll", (Integer) Game.field(GameScreen3.class, "listScrollY").get(null) > scrolled);
            }
            Game.leave(39, RIGHT_SOFT);
            Game.screen(1);
            // Back returns with the same topic selected; Down then moves to the next topic for the
            // next page.
            assertEquals(page, Game.stageDialog().selectedIndex);
            Game.key(DOWN);
        }
        Game.leave(1, RIGHT_SOFT);
        Game.screen(0);
    }

    /** Story (link 36) shows the story page 38; Back returns to the main menu. */
    @Test
    public void h_story() throws Exception {
        choose(10);
        Game.screen(38);
        assertEquals(Clock.getString(41), Game.field(GameScreen3.class, "headerText").get(Game.gs3()));
        Game.leave(38, RIGHT_SOFT);
        Game.screen(0);
    }

    /** About (screen 35) shows the game's name and version; Back returns. */
    @Test
    public void i_about() throws Exception {
        choose(13);
        Game.screen(35);
        Object about = Game.field(GameScreen3.class, "aboutScreen").get(null);
        String text = String.join("|", (String[]) Game.field(AboutScreen.class, "lines").get(about));
        assertTrue(text, text.contains(Clock.getString(0)));
        assertTrue(text, text.contains(Clock.getString(1)));
        Game.leave(35, RIGHT_SOFT);
        Game.screen(0);
    }

    /** Reset progress asks first; No keeps everything, Yes clears bests, relics, unlocked towers and the record. */
    @Test
    public void j_resetProgress() throws Exception {
        GameScreen3.woodBestDistance = 120;
        GameScreen3.craneFeatherFound = true;
        GameScreen3.earthTowerUnlocked = true;
        DataBuffer data = DataBuffer.createForWriting();
        data.writeByte(0);
        // A one-byte "gamedata1" record is written, so its removal by Yes can be checked.
        Clock.saveRecord("gamedata1", data, 0);
        choose(14);
        Game.screen(8);
        // Right softkey answers No, and the values must be unchanged.
        Game.leave(8, RIGHT_SOFT);
        Game.screen(0);
        assertEquals(120, GameScreen3.woodBestDistance);
        choose(14);
        Game.screen(8);
        // Left softkey answers Yes.
        Game.leave(8, LEFT_SOFT);
        Game.screen(0);
        assertEquals(0, GameScreen3.woodBestDistance);
        assertFalse(GameScreen3.craneFeatherFound);
        assertFalse(GameScreen3.earthTowerUnlocked);
        assertNull(Clock.loadRecord("gamedata1"));
    }

    /**
     * A tap on a menu entry chooses it; a tap on the right softkey label acts as Back. The last entry, Exit,
     * scrolled into view, stays clear of the softkey bar, so a tap on it asks to quit.
     */
    @Test
    public void k_touch() throws Exception {
        tap(9);
        Game.screen(1);
        assertTrue(Game.waitFor(() -> {
            // Taps near the bottom-right corner, on the Back label, every 100 ms until the main
            // menu is back, for up to 5 s.
            AppMain.canvas.pointerPressed(Clock.getWidth() - 3, Clock.getHeight() - 2);
            Game.sleep(100);
            return GameScreen3.screenId == 0;
        }, 5000));
        // Selecting Exit scrolls it into view; Up then moves the highlight away, so the tap, not
        // the highlight, chooses it.
        Game.select(15);
        Game.key(UP);
        tap(15);
        Game.screen(3);
        Game.leave(3, RIGHT_SOFT);
        Game.screen(0);
    }

    /** Taps the middle of the main-menu entry where the menu draws it. */
    private static void tap(int entry) {
        Dialog menu = Game.stageDialog();
        int top = -1;
        int bottom = -1;
        int left = Clock.getWidth();
        int right = -1;
        // Scans every pixel for the entry's bounds: top is the first row hit, bottom the last row,
        // left and right the extremes. The tap goes to the centre.
        for (int y = 0; y < Clock.getHeight(); y++) {
            for (int x = 0; x < Clock.getWidth(); x++) {
                if (menu.itemAt(x, y) == entry) {
                    top = top < 0 ? y : top;
                    bottom = y;
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        assertTrue("entry " + entry + " not on screen", top >= 0);
        AppMain.canvas.pointerPressed((left + right) / 2, (top + bottom) / 2);
    }

    /** The options frame grows open, then the softkey labels Select and Back are painted at the bottom corners. */
    @Test
    public void l_chrome() throws Exception {
        choose(6);
        Game.screen(2);
        // The frame must still be growing just after it opens, so the animation itself is checked.
        assertTrue("frame already open", GameScreen3.animationOffset < 600);
        assertTrue(Game.waitFor(() -> GameScreen3.animationOffset == 600, 3000));
        Game.sleep(100);
        int[] rgb = Game.pixels();
        int w = Clock.getWidth();
        int left = 0;
        int right = 0;
        // In the softkey bar rows, a pixel in the left or right third that differs from the centre
        // pixel of its row counts as label ink.
        for (int y = Clock.getHeight() - Clock.getSoftkeyHeight(); y < Clock.getHeight(); y++) {
            for (int x = 0; x < w / 3; x++) {
                left += rgb[y * w + x] != rgb[y * w + w / 2] ? 1 : 0;
                right += rgb[y * w + w - 1 - x] != rgb[y * w + w / 2] ? 1 : 0;
            }
        }
        assertTrue("no left label", left > 10);
        assertTrue("no right label", right > 10);
        Game.leave(2, RIGHT_SOFT);
        Game.screen(0);
    }

    /** The main menu hidden and shown again keeps the selected entry at the bottom in view. */
    @Test
    public void y_showingAgainKeepsTheSelectionInView() throws Exception {
        Game.screen(0);
        Game.select(15);
        Field scroll = Game.field(Dialog.class, "scrollY");
        int y = scroll.getInt(Game.stageDialog());
        // scrollY above 0 shows Exit needed scrolling, so keeping the scroll is a real check.
        assertTrue("Exit is below the first screenful", y > 0);
        AppMain.canvas.hideNotify();
        AppMain.canvas.showNotify();
        Game.sleep(500);
        assertEquals(15, Game.stageDialog().selectedIndex);
        assertEquals(y, scroll.getInt(Game.stageDialog()));
    }

    /** Exit asks first; No returns to the menu, Yes leaves the question (trial build: to the upsell 22). */
    @Test
    public void z_exit() throws Exception {
        choose(15);
        Game.screen(3);
        Game.leave(3, RIGHT_SOFT);
        Game.screen(0);
        choose(15);
        Game.screen(3);
        Game.leave(3, LEFT_SOFT);
        // In the trial build, Yes goes to the upsell, screen 22.
        Game.screen(22);
    }

    private static void hold(int code) {
        AppMain.canvas.keyPressed(code);
        // The key is held 400 ms so scrolling runs over several frames, then 100 ms are left for
        // it to settle after release.
        Game.sleep(400);
        AppMain.canvas.keyReleased(code);
        Game.sleep(100);
    }

    private static byte[] settings() {
        return Clock.loadRecord("settings").toByteArray();
    }

    private static Hashtable<?, ?> players() throws Exception {
        return (Hashtable<?, ?>) Game.field(Clock.class, "players").get(null);
    }

    /** Moves the highlight down to the entry and presses 5. */
    private static void choose(int index) throws Exception {
        // The current screen is kept so that leave waits for this screen to close.
        int screen = GameScreen3.screenId;
        // At most 20 Down presses; the assert fails if the entry is never reached.
        for (int i = 0; i < 20 && Game.stageDialog().selectedIndex != index; i++) {
            Game.key(DOWN);
        }
        assertEquals(index, Game.stageDialog().selectedIndex);
        Game.leave(screen, Game.FIRE);
    }
}
