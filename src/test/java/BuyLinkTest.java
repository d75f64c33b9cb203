import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J6 and J8: the first launch counts in "pc" and shows the launches left; the menu's buy entry opens the JAD link and ends. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BuyLinkTest {

    private static final List<String> requests = new Vector<>();

    @BeforeClass
    public static void start() throws Exception {
        Game.start();
        watchPlatformRequests();
    }

    @Test
    public void a_firstLaunchShowsTheLaunchesLeftAndOkGoesOn() throws Exception {
        Game.screen(5);
        Game.leave(5, Game.FIRE);
        Game.screen(4);
        Game.leave(4, Game.FIRE);
        Game.screen(20);
        TrialManager trial = Clock.getTrialManager();
        assertEquals(1, Clock.loadRecord("pc").toByteArray()[0]);
        assertTrue(Game.waitFor(() -> trial.currentDialog != null, 5000));
        assertEquals(0, trial.state);
        assertEquals("This is a trial version of Shaolin Jump.\\n5 plays left", text(trial.currentDialog, 1));
        assertEquals(1, trial.currentDialog.commands[0]);
        Game.leave(20, Game.FIRE);
        Game.screen(0);
    }

    @Test
    public void b_buyEntryOpensTheJadLinkAndEndsTheMidlet() throws Exception {
        assertEquals("Buy full game", text(menu(), 0));
        assertEquals(0, menu().selectedIndex);
        Game.leave(0, Game.FIRE);
        Game.screen(22);
        TrialManager trial = Clock.getTrialManager();
        assertTrue(Game.waitFor(() -> trial.currentDialog != null, 5000));
        assertEquals(2, trial.state);
        assertEquals(24, trial.currentDialog.commands[0]);
        Game.sleep(300);
        Game.key(-6);
        Field destroyed = field(MIDlet.class, "destroyed");
        assertTrue("MIDlet still running", Game.waitFor(() -> {
            try {
                return destroyed.getBoolean(AppMain.instance);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }, 5000));
        assertEquals("[http://localhost:8765/buy]", requests.toString());
    }

    /** The main menu's Dialog, as GameScreen3 holds it. */
    private static Dialog menu() throws Exception {
        Object stage = field(DCMonk.class, "gameScreen").get(AppMain.instance);
        return (Dialog) field(GameScreen3.class, "currentMenu").get(field(Stage.class, "callback").get(stage));
    }

    private static String text(Dialog dialog, int index) throws Exception {
        return ((String[]) field(Dialog.class, "texts").get(dialog))[index];
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Records each URL the MIDlet hands to the platform (headless only logs them). */
    private static void watchPlatformRequests() throws Exception {
        Field f = field(MIDletBridge.class, "emulator");
        MicroEmulator real = (MicroEmulator) f.get(null);
        f.set(null, Proxy.newProxyInstance(MicroEmulator.class.getClassLoader(), new Class<?>[] {MicroEmulator.class}, (proxy, method, args) -> {
            if (method.getName().equals("platformRequest")) {
                requests.add((String) args[0]);
            }
            try {
                return method.invoke(real, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }));
    }
}
