// Stand-in for the missing DCHOC registration library: the registration runs in the background and, with no
// registration server, is always refused.
package RegForms;

import Reg.Registrator;

import javax.microedition.midlet.MIDlet;

public class RegThread extends Thread {

    private final Registrator registrator;

    public RegThread(MIDlet midlet, Registrator registrator) {
        this.registrator = registrator;
    }

    public void run() {
        registrator.register();
    }
}
