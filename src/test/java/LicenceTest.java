import java.lang.reflect.Field;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A JAD whose MIDlet-1 differs from the spec RegStarter checks closes the MIDlet at once. */
public class LicenceTest {

    @Test
    public void wrongMidletOneClosesTheMidlet() throws Exception {
        // The MIDlet-1 line names another entry than the one RegStarter expects.
        Game.start("MIDlet-1: Other, /i1.png, DCMonk");
        Field destroyed = MIDlet.class.getDeclaredField("destroyed");
        destroyed.setAccessible(true);
        assertTrue("notifyDestroyed not called", destroyed.getBoolean(AppMain.instance));
        // Waits so that any late start-up would have had time to create the canvas before the null
        // checks.
        Game.sleep(1000);
        // startApp never ran: no canvas, no game loop, no registration
        assertNull(AppMain.canvas);
        Field registrator = RegStarter.class.getDeclaredField("registrator");
        registrator.setAccessible(true);
        // A null registrator shows that registration never began.
        assertNull(registrator.get(null));
    }
}
