import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/** Starts the real MIDlet in MicroEmulator's headless mode and plays it through its canvas, as a player would. */
final class Game {

    static final int FIRE = 53;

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
                replaced |= a.substring(0, a.indexOf(':')).equals(line.substring(0, line.indexOf(':')));
            }
            if (!replaced) {
                text.append(line).append('\n');
            }
        }
        in.close();
        for (String a : attributes) {
            if (a.trim().indexOf(':') < a.trim().length() - 1) {
                text.append(a).append('\n');
            }
        }
        FileWriter out = new FileWriter(jad);
        out.write(text.toString());
        out.close();
        org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", jad.getPath(), "DCMonk"});
    }

    /** The first launch: English, sound on, the splashes, the trial notice; ends on the main menu. */
    static void toMainMenu() {
        screen(5);
        leave(5, FIRE);
        screen(4);
        leave(4, FIRE);
        screen(20);
        leave(20, FIRE);
        screen(0);
    }

    /** Presses the key until the game leaves the screen (menus ignore keys while their frame opens). */
    static void leave(int id, int code) {
        assertTrue("still on screen " + id, waitFor(() -> {
            key(code);
            return GameScreen3.screenId != id;
        }, 10000));
    }

    static void key(int code) {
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
        return condition.getAsBoolean();
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
