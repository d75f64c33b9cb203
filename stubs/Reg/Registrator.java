// Stand-in for the missing DCHOC registration library. There is no registration server: the MIDlet check is real,
// the demo period is counted in the record store, and every registration request is refused.
package Reg;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class Registrator {

    private static final String STORE = "reg";

    private final MIDlet midlet;
    private boolean registered;

    public Registrator(MIDlet midlet) {
        this.midlet = midlet;
    }

    // "" when every spec equals the MIDlet's MIDlet-1 attribute, otherwise what differs.
    public static String CheckMidletsSecutiry(MIDlet midlet, String[] specs) {
        String actual = midlet.getAppProperty("MIDlet-1");
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < specs.length; i++) {
            if (actual == null) {
                result.append("MIDlet-1 is missing, expected \"" + specs[i] + "\"\n");
            } else if (!specs[i].equals(actual.trim())) {
                result.append("MIDlet-1 is \"" + actual.trim() + "\", expected \"" + specs[i] + "\"\n");
            }
        }
        return result.toString();
    }

    public boolean isRegistered() {
        return registered;
    }

    // Days since the first start; the first start's time is kept in the record store.
    public int getDemoModeElapsed() {
        long now = System.currentTimeMillis();
        long first = now;
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            if (store.getNumRecords() == 0) {
                byte[] data = Long.toString(now).getBytes();
                store.addRecord(data, 0, data.length);
            } else {
                first = Long.parseLong(new String(store.getRecord(1)));
            }
            store.closeRecordStore();
        } catch (Exception e) {
            System.out.println("Registrator: " + e);
        }
        return (int) ((now - first) / 86400000L);
    }

    // Would send the registration to DCHOC's server; there is none, so the request is refused.
    public boolean register() {
        registered = false;
        System.out.println(midlet.getAppProperty("MIDlet-Name") + ": registration refused, no registration server");
        return registered;
    }
}
