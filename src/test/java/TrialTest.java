import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The launch that crosses the maximum in record "pc" gets the expired dialog, Buy or Exit, and nothing else. */
public class TrialTest {

    @BeforeClass
    public static void start() throws Exception {
        // the shipped JAD allows 5 launches; 5 were used before this one
        startWithRecord("pc", new byte[] {5});
    }

    @Test
    public void launchPastTheMaximumIsStoppedByTheExpiredDialog() throws Exception {
        Game.answerFirstLaunch();
        Game.screen(20);
        TrialManager trial = Clock.getTrialManager();
        // This launch is counted too, 5 becomes 6, one past the maximum.
        assertEquals(6, Clock.loadRecord("pc").toByteArray()[0]);
        assertEquals(600000, trial.timeoutMillis);
        assertTrue(Game.waitFor(() -> trial.currentDialog != null, 5000));
        assertEquals(1, trial.state);
        assertEquals(24, trial.currentDialog.commands[0]);
        assertEquals(6, trial.currentDialog.commands[1]);
        // no key but its two commands leaves it (FIRE would be Buy)
        Game.keys(50, 56, 52, 54, 48, 35, 42);
        Game.sleep(500);
        assertEquals(20, GameScreen3.screenId);
        assertFalse(trial.finished);
        // Exit must destroy the MIDlet without leaving screen 20.
        Game.key(-7);
        assertTrue("MIDlet still running", Game.waitFor(Game::destroyed, 5000));
        assertEquals(20, GameScreen3.screenId);
    }

    /** Headless.main, with one record put into the in-memory record store before the MIDlet is made. */
    private static void startWithRecord(String name, byte[] data) throws Exception {
        Headless headless = new Headless();
        // The emulator is reached through its private field so the store can be filled between
        // initParams and initMIDlet.
        Field field = Headless.class.getDeclaredField("emulator");
        field.setAccessible(true);
        Common emulator = (Common) field.get(headless);
        // With "--rms memory" the record added below lasts only for this run.
        emulator.initParams(new ArrayList<>(Arrays.asList("--rms", "memory", "--usesystemclassloader", "--propertiesjad", "src/main/jad/ShaolinJump.jad", "DCMonk")),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        RecordStore store = emulator.getRecordStoreManager().openRecordStore(name, true);
        store.addRecord(data, 0, data.length);
        store.closeRecordStore();
        // The MIDlet is made only now, so it finds "pc" already stored.
        emulator.initMIDlet(true);
    }
}
