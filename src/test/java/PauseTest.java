import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J29 pause menu, resume and quit to the menu; J30 auto-pause when the app is hidden and shown again. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PauseTest {

    private static final int LEFT_SOFTKEY = -6;
    private static final int RIGHT_SOFTKEY = -7;

    @BeforeClass
    public static void start() throws Exception {
        Game.start();
        Game.toMainMenu();
    }

    @Test
    public void a_softkeyMenuPausesAndResumeContinuesTheRun() throws Exception {
        toPlay();
        Game.leave(23, LEFT_SOFTKEY);
        Game.screen(7);
        int distance = distance();
        Game.sleep(1000);
        assertEquals("the run is frozen under the pause menu", distance, distance());
        Game.leave(7, Game.FIRE);
        Game.screen(23);
        assertEquals(0, game().phase);
        assertTrue("still the same run, actively playing", game().isFinished());
        assertTrue(Game.waitFor(() -> distance() > distance, 5000));
        assertTrue("climbing on from where it was, not from a fresh start", distance() - distance < 200 && distance >= 20);
        assertEquals(65549, Clock.musicId);
    }

    @Test
    public void b_hidingThePlayingGameBringsItBackPaused() throws Exception {
        Game.screen(23);
        assertEquals(65549, Clock.musicId);
        AppMain.canvas.hideNotify();
        assertTrue("music off while hidden", Game.waitFor(() -> Clock.musicId == -1, 2000));
        AppMain.canvas.showNotify();
        Game.screen(7);
        int distance = distance();
        Game.sleep(500);
        assertEquals(distance, distance());
        Game.leave(7, RIGHT_SOFTKEY);
        Game.screen(23);
        assertTrue("the game music comes back with the run", Game.waitFor(() -> Clock.musicId == 65549, 2000));
        assertTrue(game().isFinished());
    }

    @Test
    public void c_volumeThenMainMenuEntryAsksFirstThenQuitsToTheMenu() throws Exception {
        Game.leave(23, LEFT_SOFTKEY);
        Game.screen(7);
        for (int i = 0; i < 10 && menu().selectedIndex != 2; i++) {
            Game.key(56);
        }
        int volume = Clock.getVolume();
        Game.key(52);
        assertTrue("the volume entry of the pause menu", Game.waitFor(() -> Clock.getVolume() == volume - 1, 2000));
        assertEquals(volume - 1, Clock.loadRecord("settings").toByteArray()[1]);
        for (int i = 0; i < 10 && menu().selectedIndex != 7; i++) {
            Game.key(56);
        }
        assertEquals(7, menu().selectedIndex);
        Game.leave(7, Game.FIRE);
        Game.screen(13);
        Game.leave(13, RIGHT_SOFTKEY);
        Game.screen(7);
        for (int i = 0; i < 10 && menu().selectedIndex != 7; i++) {
            Game.key(56);
        }
        Game.leave(7, Game.FIRE);
        Game.screen(13);
        Game.leave(13, LEFT_SOFTKEY);
        Game.screen(0);
        assertEquals(65544, Clock.musicId);
    }

    @Test
    public void d_hidingTheGameOutsideActivePlayOnlyRestoresTheMusic() throws Exception {
        Game.screen(0);
        Game.leave(0, Game.FIRE);
        Game.screen(11);
        Game.leave(11, Game.FIRE);
        Game.screen(23);
        assertTrue(Game.waitFor(() -> game().phase == 3, 5000));
        AppMain.canvas.hideNotify();
        AppMain.canvas.showNotify();
        Game.sleep(1000);
        assertEquals("the 'press 5' screen is not paused", 23, GameScreen3.screenId);
        assertEquals(65544, Clock.musicId);
    }

    /** Main menu -> Play (first time: story pages 40 and 41) -> mode select -> game -> 5 past "press 5" and the first-run help. */
    private static void toPlay() throws Exception {
        Game.screen(0);
        for (int i = 0; i < 16 && menu().selectedIndex != 2; i++) {
            Game.key(56);
        }
        Game.leave(0, Game.FIRE);
        Game.screen(40);
        Game.leave(40, Game.FIRE);
        Game.screen(41);
        Game.leave(41, Game.FIRE);
        Game.screen(11);
        Game.leave(11, Game.FIRE);
        Game.screen(23);
        assertTrue(Game.waitFor(() -> game().phase == 3, 5000));
        Game.key(Game.FIRE);
        assertTrue(Game.waitFor(() -> {
            Game.key(Game.FIRE);
            return game().isFinished();
        }, 10000));
    }

    private static Object field(Object owner, Class<?> type, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static GameScreen2 game() {
        return (GameScreen2) field(null, GameScreen3.class, "mainMenu");
    }

    private static Dialog menu() {
        Object stage = field(AppMain.instance, DCMonk.class, "gameScreen");
        return (Dialog) field(field(stage, Stage.class, "callback"), GameScreen3.class, "currentMenu");
    }

    private static int distance() {
        return (Integer) field(null, GameScreen2.class, "distance");
    }
}
