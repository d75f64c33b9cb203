import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The first launch (keys and taps while loading, language, sound off, title) and the next one. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LanguageTest {

    /**
     * Keypad codes of '2' and '8', used as up and down.
     */
    static final int UP = 50;
    static final int DOWN = 56;

    @BeforeClass
    public static void start() throws Exception {
        Game.start();
    }

    /** Keys and taps during the boot bar and the Stage's own loading are dropped; the list opens untouched. */
    @Test
    public void a_inputIgnoredWhileLoading() throws Exception {
        int presses = 0;
        long end = System.currentTimeMillis() + 10000;
        // Input goes out only while DCMonk's loading flag is set or the Stage's first screen is
        // below load step 2, so every press lands inside loading. The loop ends once the Stage
        // reports a target below 0, or after 10 s.
        while (System.currentTimeMillis() < end && (AppMain.instance == null || !loaded())) {
            if (AppMain.canvas != null && AppMain.instance != null && (booting() || loadStep() < 2)) {
                AppMain.canvas.keyPressed(Game.FIRE);
                AppMain.canvas.keyReleased(Game.FIRE);
                AppMain.canvas.pointerPressed(Clock.getWidth() / 2, Clock.getHeight() / 2);
                presses++;
            }
            Game.sleep(2);
        }
        // At least one press must have been sent, or the test would pass without touching the
        // loading window.
        assertTrue("no key reached the loading", presses > 0);
        Game.screen(5);
        Game.sleep(300);
        assertEquals(5, GameScreen3.screenId);
        // Entry 0 still selected and the locale still "en" show that none of the fired keys or
        // taps moved or chose anything.
        assertEquals(0, Game.stageDialog().selectedIndex);
        assertEquals("en", Clock.getLocale());
    }

    /** Screen 5 lists English and French; moving the highlight switches the strings at once. */
    @Test
    public void b_languageListRelabelsLive() throws Exception {
        String[] texts = (String[]) Game.field(Dialog.class, "texts").get(Game.stageDialog());
        assertEquals("English", texts[0]);
        assertEquals("Fran\u00e7ais", texts[1]);
        String english = Clock.getString(28);
        Game.key(DOWN);
        assertEquals("fr", Clock.getLocale());
        // String 28 must change as soon as the highlight moves, before any confirmation.
        assertFalse(english.equals(Clock.getString(28)));
        // The dialog title is read again from the string table, so it follows the new locale.
        assertEquals(Clock.getString(28), Game.field(Dialog.class, "titleText").get(Game.stageDialog()));
        Game.key(UP);
        assertEquals("en", Clock.getLocale());
        // Down again, so French is highlighted when 5 confirms the choice.
        Game.key(DOWN);
        Game.leave(5, Game.FIRE);
        Game.screen(4);
        assertEquals("fr", Clock.getLocale());
    }

    /** "Off" at the sound question sets the volume to 0. */
    @Test
    public void c_soundOff() throws Exception {
        Game.key(DOWN);
        Game.leave(4, Game.FIRE);
        assertEquals(0, Clock.getVolume());
    }

    /** The title (screen 16) carries the French footer and ends by itself; the trial notice is French. */
    @Test
    public void d_titleFooterFollowsLocale() throws Exception {
        Game.screen(16);
        Object footer = Game.field(GameScreen3.class, "titleLogo").get(Game.gs3());
        Object[] parts = (Object[]) Game.field(Sprite.class, "parts").get(footer);
        assertEquals(GameScreen3.getLogoSpriteId(), ((Frame2) parts[0]).animId);
        // Both the getter and the fixed id must match the first footer part, so a change to either
        // is caught.
        assertEquals(196672, ((Frame2) parts[0]).animId);
        Game.screen(20);
        // the trial notice, built while the first screens loaded, speaks the chosen language too
        assertTrue(Game.waitFor(() -> Clock.getTrialManager().currentDialog != null, 3000));
        assertEquals(Clock.getString(167), Game.field(Dialog.class, "titleText").get(Clock.getTrialManager().currentDialog));
    }

    /** The choice is kept in "settings"; a game built afterwards takes it and does not ask again (link 44 → 4). */
    @Test
    public void e_languageKeptAndNotAskedAgain() throws Exception {
        // Byte 0 of "settings" holds the language index: 0 for English, 1 for French, in list
        // order.
        assertEquals(1, Clock.loadRecord("settings").toByteArray()[0]);
        // English is set in memory only, so French on the new GameScreen3 can only come from the
        // record.
        Clock.setLocale("en");
        GameScreen3 next = new GameScreen3((DCMonk) AppMain.instance, Dialog.rightButton, Dialog.leftButton, Dialog.centerButton);
        assertEquals("fr", Clock.getLocale());
        assertFalse(next.isCommandEnabled(44));
    }

    /** A short "settings" record (language only) is read as far as it goes; the volume stays as it was. */
    @Test
    public void f_shortSettingsRecord() throws Exception {
        DataBuffer data = DataBuffer.createForWriting();
        // One byte, language 0, and no volume byte after it.
        data.writeByte(0);
        Clock.saveRecord("settings", data, 1);
        // Volume 4 is set before construction; it must survive because the record stops before any
        // volume byte.
        Clock.setVolume(4);
        GameScreen3 next = new GameScreen3((DCMonk) AppMain.instance, Dialog.rightButton, Dialog.leftButton, Dialog.centerButton);
        assertEquals("en", Clock.getLocale());
        assertEquals(4, Clock.getVolume());
        assertFalse(next.isCommandEnabled(44));
    }

    private static boolean booting() throws Exception {
        return (Boolean) Game.field(DCMonk.class, "loading").get(AppMain.instance);
    }

    /**
     * A target below 0 means the Stage has no screen left to load.
     */
    private static boolean loaded() throws Exception {
        Stage stage = Game.stage();
        return stage != null && (Integer) Game.field(Stage.class, "target").get(stage) < 0;
    }

    /** The load step of the Stage's first screen; 0 before the Stage exists. */
    private static int loadStep() throws Exception {
        Stage stage = Game.stage();
        return stage == null ? 0 : (Integer) Game.field(Stage.class, "done").get(stage);
    }
}
