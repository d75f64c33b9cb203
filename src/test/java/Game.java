import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Starts the real MIDlet in MicroEmulator's headless mode and plays it through its canvas, as a player would. */
final class Game {

    /**
     * Key code of 5, which the game takes as FIRE.
     */
    static final int FIRE = 53;

    /** How long to wait for an orb: the spawn tables place them at random, with stretches of 15 s and more without one. */
    static final long ORB_WAIT = 45000;

    private Game() {
    }

    /** Starts DCMonk with the shipped JAD; each "Name: value" line replaces or adds that attribute ("Name:" drops it). */
    static void start(String... attributes) throws Exception {
        File jad = File.createTempFile("shaolin", ".jad");
        jad.deleteOnExit();
        StringBuilder text = new StringBuilder();
        BufferedReader in = new BufferedReader(new FileReader("src/main/jad/ShaolinJump.jad"));
        for (String line; (line = in.readLine()) != null; ) {
            boolean replaced = false;
            for (String a : attributes) {
                // Attributes are matched by the name before ':'; every given attribute drops the
                // JAD line of that name.
                replaced |= a.substring(0, a.indexOf(':')).equals(line.substring(0, line.indexOf(':')));
            }
            if (!replaced) {
                text.append(line).append('\n');
            }
        }
        in.close();
        for (String a : attributes) {
            // Only attributes with a value are appended; "Name:" and "Name: " just drop the line.
            if (a.trim().indexOf(':') < a.trim().length() - 1) {
                text.append(a).append('\n');
            }
        }
        FileWriter out = new FileWriter(jad);
        out.write(text.toString());
        out.close();
        // The system class loader lets the tests read the static fields of GameScreen3 and the
        // other game classes directly.
        org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", jad.getPath(), "DCMonk"});
    }

    /** The first launch: English, sound on, the splashes, the trial notice; ends on the main menu. */
    static void toMainMenu() {
        answerFirstLaunch();
        // the trial build shows its notice first
        assertTrue(waitFor(() -> GameScreen3.screenId == 20 || GameScreen3.screenId == 0, 20000));
        if (GameScreen3.screenId == 20) {
            leave(20, FIRE);
        }
        screen(0);
    }

    /** The first launch's questions: English, then sound on. */
    static void answerFirstLaunch() {
        screen(5);
        leave(5, FIRE);
        screen(4);
        leave(4, FIRE);
    }

    /** A water run from the main menu, started with 5, its first-run tip and first-orb tip closed. */
    static void toWaterRun() {
        toModeSelect();
        choose(0);
        screen(23);
        assertTrue(waitFor(() -> game().phase == 3, 20000));
        // fireUntil presses 5 at least once before it checks its condition.
        fireUntil(() -> game().phase != 3);
        fireUntil(() -> !flag("exitRequested"));
        // the first orb on screen opens its tip
        assertTrue("no orb tip", waitFor(() -> flag("orbTipOpen"), ORB_WAIT));
        fireUntil(() -> !flag("orbTipOpen"));
    }

    /** Main menu -> Play -> the first-time story pages 40 and 41 -> mode select (screen 11). */
    static void toModeSelect() {
        choose(2);
        for (int id = 40; id <= 41; id++) {
            screen(id);
            // Keys are sent only after the page's animation has reached offset 600.
            assertTrue(waitFor(() -> GameScreen3.animationOffset == 600, 5000));
            leave(id, FIRE);
        }
        screen(11);
    }

    /** Main menu -> Play (first time: story pages 40 and 41) -> mode select -> game -> 5 past "press 5" and the first-run help. */
    static void toPlay() {
        screen(0);
        toModeSelect();
        leave(11, FIRE);
        screen(23);
        assertTrue(waitFor(() -> game().phase == 3, 5000));
        key(FIRE);
        assertTrue(waitFor(() -> {
            key(FIRE);
            return game().isFinished();
        }, 10000));
    }

    /** Presses 5 until the condition holds (tips and pages close with 5). */
    static void fireUntil(BooleanSupplier done) {
        // Presses before the first check, so a tip that is already open gets closed; 8 s in all.
        assertTrue(waitFor(() -> {
            key(FIRE);
            return done.getAsBoolean();
        }, 8000));
    }

    /** Moves the current menu's highlight to the entry (2 up, 8 down) and presses 5. */
    static void choose(int entry) {
        // Gives the menu time to open before its highlight is read.
        sleep(700);
        // 8 moves down and 2 moves up; after at most 20 presses the assert reports where the
        // highlight stopped.
        for (int i = 0; i < 20 && menu().selectedIndex != entry; i++) {
            key(menu().selectedIndex < entry ? 56 : 50);
        }
        assertEquals(entry, menu().selectedIndex);
        key(FIRE);
    }

    /** A boolean field of the running game. */
    static boolean flag(String name) {
        return (Boolean) field(game(), GameScreen2.class, name);
    }

    /** Moves the current menu's highlight down (8) to the entry, without choosing it; waits while the menu opens. */
    static void select(int index) {
        assertTrue("entry " + index + " not reached", waitFor(() -> {
            // Only presses 8, so it reaches entries below the highlight, or others only if the
            // menu wraps round.
            if (menu().selectedIndex != index) {
                key(56);
            }
            return menu().selectedIndex == index;
        }, 10000));
    }

    /** Presses the key until the game leaves the screen (menus ignore keys while their frame opens). */
    static void leave(int id, int code) {
        assertTrue("still on screen " + id, waitFor(() -> {
            key(code);
            return GameScreen3.screenId != id;
        }, 10000));
    }

    static void key(int code) {
        // Each half of the key is followed by 80 ms, so one key takes 160 ms.
        AppMain.canvas.keyPressed(code);
        sleep(80);
        AppMain.canvas.keyReleased(code);
        sleep(80);
    }

    static void keys(int... codes) {
        for (int code : codes) {
            key(code);
        }
    }

    /** Waits until GameScreen3 has entered the screen, skipping splashes with FIRE on the way if asked. */
    static void screen(int id) {
        assertTrue("screen " + id + " not reached, at " + GameScreen3.screenId,
                waitFor(() -> GameScreen3.screenId == id && settled(), 20000));
    }

    static boolean settled() {
        return AppMain.canvas != null;
    }

    static boolean waitFor(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(20);
        }
        // A last check after the deadline, so a condition that turns true during the final sleep
        // still counts.
        return condition.getAsBoolean();
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** What the screen shows: the game painted into an image, its RGB pixels row by row. */
    static int[] pixels() {
        int w = Clock.getWidth();
        Image image = Image.createImage(w, Clock.getHeight());
        AppMain.instance.paint(image.getGraphics());
        int[] rgb = new int[w * Clock.getHeight()];
        image.getRGB(rgb, 0, w, 0, 0, w, Clock.getHeight());
        for (int i = 0; i < rgb.length; i++) {
            // Alpha is masked off so that pixels compare equal to 0xRRGGBB constants.
            rgb[i] &= 0xFFFFFF;
        }
        return rgb;
    }

    /** The value of a declared (possibly private) field; owner is null for a static one. */
    static Object field(Object owner, Class<?> type, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test as an assertion.
            throw new AssertionError(e);
        }
    }

    /** A declared (possibly private) field, made accessible. */
    static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** The MIDlet's Stage (DCMonk.gameScreen). */
    static Stage stage() {
        return (Stage) field(AppMain.instance, DCMonk.class, "gameScreen");
    }

    /** The GameScreen3 behind the Stage (Stage.callback). */
    static GameScreen3 gs3() {
        return (GameScreen3) field(stage(), Stage.class, "callback");
    }

    /** The current menu Dialog as GameScreen3 holds it (currentMenu). */
    static Dialog menu() {
        return (Dialog) field(gs3(), GameScreen3.class, "currentMenu");
    }

    /** The menu Dialog as the Stage holds it (Stage.dialog; null while it changes screens). */
    static Dialog stageDialog() {
        return (Dialog) field(stage(), Stage.class, "dialog");
    }

    /** One item's text of a Dialog. */
    static String text(Dialog dialog, int item) {
        return ((String[]) field(dialog, Dialog.class, "texts"))[item];
    }

    /** The running game (GameScreen3.game). */
    static GameScreen2 game() {
        return (GameScreen2) field(null, GameScreen3.class, "game");
    }

    /** The metres climbed in the current run. */
    static int distance() {
        return (Integer) field(null, GameScreen2.class, "distance");
    }

    /** Whether the MIDlet has ended (MIDlet.destroyed). */
    static boolean destroyed() {
        try {
            // destroyed is private in MIDlet, so it is read by reflection.
            return field(MIDlet.class, "destroyed").getBoolean(AppMain.instance);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Records each URL the MIDlet hands to the platform in requests (headless only logs them); while failOpen holds, opening fails. */
    static void watchPlatformRequests(List<String> requests, BooleanSupplier failOpen) throws Exception {
        // The static emulator is swapped for a proxy that records platformRequest and forwards
        // every call to the real emulator.
        Field f = field(MIDletBridge.class, "emulator");
        MicroEmulator real = (MicroEmulator) f.get(null);
        f.set(null, Proxy.newProxyInstance(MicroEmulator.class.getClassLoader(), new Class<?>[] {MicroEmulator.class}, (proxy, method, args) -> {
            if (method.getName().equals("platformRequest")) {
                requests.add((String) args[0]);
                if (failOpen.getAsBoolean()) {
                    // Thrown before forwarding, so the MIDlet sees the failure coming from the
                    // platform call.
                    throw new ConnectionNotFoundException("no browser");
                }
            }
            try {
                return method.invoke(real, args);
            } catch (InvocationTargetException e) {
                // Unwrapped so that the caller gets the real emulator's exception rather than the
                // reflection wrapper.
                throw e.getCause();
            }
        }));
    }
}
