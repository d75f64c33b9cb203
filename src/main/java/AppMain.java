import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

// The MIDlet base: owns the full-screen canvas and the game loop, and turns platform events into game calls.
// Lifecycle codes to onLifecycle: 1 hidden, 5 shown again, 4 the platform asks the application to close.
public abstract class AppMain extends MIDlet implements Runnable {

    public static AppMain instance;
    public static boolean repaintNeeded;
    public static boolean stopRequested;
    public static View canvas;
    static long frameTime;

    public boolean quitRequested;
    private Thread loop;
    private boolean hidden;
    private int pausedMusic = -1;
    // Events run on the loop thread: {0, code} onLifecycle, {1, x, y} pointerPressed, {2, arg} onShow.
    private final Vector pending = new Vector();

    public AppMain() {
        instance = this;
    }

    public abstract void update(int delta);

    public abstract void paint(Graphics g);

    public abstract void pointerPressed(int x, int y);

    public abstract void onLifecycle(int code);

    public abstract void onShow(int arg);

    public abstract void paintBackground(Graphics g, int width, int height, int alignment);

    protected void startApp() {
        if (loop == null) {
            canvas = new View();
            canvas.setFullScreenMode(true);
            Clock.updateSize();
            Display.getDisplay(this).setCurrent(canvas);
            frameTime = System.currentTimeMillis();
            loop = new Thread(this);
            loop.start();
        } else {
            resume();
        }
    }

    protected void pauseApp() {
        suspend();
    }

    // A conditional destroy from outside the game loop is the platform asking to close: the game answers it
    // through its own exit flow (code 4). Any other destroy ends the application.
    public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        if (!unconditional && loop != null && Thread.currentThread() != loop) {
            pending.addElement(new int[] {0, 4});
            throw new MIDletStateChangeException("the game asks the player first");
        }
        exit();
    }

    private void exit() {
        loop = null;
        Clock.stopSound();
        notifyDestroyed();
    }

    private void suspend() {
        if (!hidden) {
            hidden = true;
            pending.addElement(new int[] {0, 1});
        }
    }

    // Shown again after pauseApp or hideNotify: sound back, then onShow once (a running game comes back paused).
    private void resume() {
        if (hidden) {
            hidden = false;
            pending.addElement(new int[] {0, 5});
            pending.addElement(new int[] {2, 1});
        }
    }

    public void run() {
        Thread self = Thread.currentThread();
        while (loop == self) {
            long now = System.currentTimeMillis();
            int delta = (int) (now - frameTime);
            frameTime = now;
            while (!pending.isEmpty()) {
                int[] event = (int[]) pending.elementAt(0);
                pending.removeElementAt(0);
                if (event[0] == 0) {
                    if (event[1] == 1) {
                        pausedMusic = Clock.musicId;
                    }
                    onLifecycle(event[1]);
                } else if (event[0] == 1) {
                    pointerPressed(event[1], event[2]);
                } else {
                    onShow(event[1]);
                }
            }
            if (!hidden) {
                // the game stands still while the application is paused or hidden
                update(delta);
            }
            if (quitRequested) {
                exit();
            }
            if (loop != self) {
                return;
            }
            canvas.repaint();
            canvas.serviceRepaints();
            repaintNeeded = false;
            stopRequested = false;
            long wait = 30 - (System.currentTimeMillis() - now);
            try {
                Thread.sleep(wait > 1 ? wait : 1);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public static boolean openUrl(String url) {
        try {
            instance.platformRequest(url);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // Plays again the music that ran when the application was hidden.
    public void restoreSound() {
        if (pausedMusic != -1) {
            Clock.playSound(pausedMusic, -1);
            pausedMusic = -1;
        }
    }

    public void setLanguage(int index) {
        Clock.setLocale(Clock.getLanguages()[index][1]);
        if (Clock.getTrialManager().hasLink) {
            // the trial dialogs may be built already: their texts follow the language
            Clock.getTrialManager().refresh();
        }
    }

    public void onLoadingFinished() {
        Clock.resetClock();
        repaintNeeded = true;
    }

    // The full-screen canvas: raw keys go to Clock's queue, the rest to the MIDlet.
    public final class View extends Canvas {

        public void paint(Graphics g) {
            instance.paint(g);
        }

        public void keyPressed(int code) {
            Clock.keyEvent(code, 0);
        }

        public void keyReleased(int code) {
            Clock.keyEvent(code, 1);
        }

        public void pointerPressed(int x, int y) {
            pending.addElement(new int[] {1, x, y});
        }

        public void showNotify() {
            resume();
        }

        public void hideNotify() {
            suspend();
        }

        public void sizeChanged(int w, int h) {
            Clock.updateSize();
        }
    }
}
