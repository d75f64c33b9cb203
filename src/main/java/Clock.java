/*
 * Gathers the static services that the rest of the game calls: screen size, localized strings, JAD
 * properties, record-store saves, MIDI sound, softkey labels, key input and resource loading. All
 * state lives in static fields, and the screen and key-action helpers read AppMain.canvas, so that
 * canvas must exist before they run. Strings load lazily on first use, in a language taken from a
 * JAD property, then from the device locale, then English. keyEvent turns softkey presses into
 * command events and queues every other key, nextEvent drains that queue, and paintSoftkeys draws
 * the labels of whatever commands the softkeys hold at that moment.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

// The framework's static toolkit: screen, strings, JAD properties, records, sound, softkeys, keys and resources.
public final class Clock {

    /**
     * Each row is {display name, two-letter code}; setLocale expects the code, and
     * getLanguageIndex returns a row index.
     */
    private static final String[][] LANGUAGES = {{"English", "en"}, {"Fran\u00e7ais", "fr"}};

    // Index -> JAD attribute name, for getProperty(int).
    private static final String[] PROPERTIES = new String[17];

    // Command id -> string id of its softkey label; registerCommand adds to it.
    private static final Hashtable labels = new Hashtable();
    /**
     * Pairs of {command id, string id}, loaded into labels by the static block below.
     */
    private static final int[] LABELS = {0, 6, 1, 7, 2, 8, 5, 9, 6, 10, 7, 11, 13, 12, 9, 13, 24, 163, 34, 155};

    /**
     * Cached from the canvas by updateSize, so these stay 0 until the canvas has been created and
     * measured.
     */
    private static int width;
    private static int height;
    /**
     * Set together with strings by setLocale; both stay null until the first string lookup or an
     * explicit setLocale.
     */
    private static String locale;
    private static Hashtable strings;
    /**
     * Command id -> format arguments for its label; a missing entry means the label is shown
     * unformatted.
     */
    private static Hashtable labelArgs = new Hashtable();
    /**
     * Commands on the left (index 0) and right (index 1) softkeys, -1 for an empty key.
     */
    private static int[] softkeys = {-1, -1};
    /**
     * Commands shown instead of softkeys whenever both softkeys are empty; registerCommand
     * maintains it.
     */
    private static int[] standing = {-1, -1};
    /**
     * Pending {code, type} input pairs, read in arrival order by nextEvent.
     */
    private static final Vector events = new Vector();
    private static BitmapFont defaultFont;
    private static TrialManager trialManager;
    /**
     * animId -> Image and animId -> Integer transform, filled by registerImage.
     */
    private static Hashtable images = new Hashtable();
    private static Hashtable transforms = new Hashtable();
    /**
     * Resource id -> Player, kept so that a sound reuses its player until the player is closed.
     */
    private static Hashtable players = new Hashtable();
    /**
     * Level 0..5; start multiplies it by 20 for the VolumeControl level.
     */
    private static int volume = 3;
    /**
     * Id of the music currently requested, -1 for none; AppMain also reads it when the application
     * is hidden.
     */
    static int musicId = -1;

    static {
        // Only some indices get a name; getProperty(int) returns null for the others.
        PROPERTIES[5] = "DCHOC-GMG";
        PROPERTIES[7] = "DCHOC-Language";
        PROPERTIES[10] = "DCHOC-Trial-Link";
        PROPERTIES[11] = "DCHOC-Trial-Timeout";
        PROPERTIES[12] = "DCHOC-Trial-Launches";
        PROPERTIES[16] = "DCHOC-Cheats";
        // Steps in twos: LABELS[i] is the key and LABELS[i + 1] the value.
        for (int i = 0; i < LABELS.length; i += 2) {
            labels.put(new Integer(LABELS[i]), new Integer(LABELS[i + 1]));
        }
    }

    // ---- screen ----

    static void updateSize() {
        // Dereferences AppMain.canvas, so this can only run after startApp has created the canvas.
        width = AppMain.canvas.getWidth();
        height = AppMain.canvas.getHeight();
    }

    public static int getWidth() {
        return width;
    }

    public static int getHeight() {
        return height;
    }

    /**
     * Sizes are read again because the screen may have changed while the application was hidden,
     * and stale key events are dropped.
     */
    public static void notifyShow(int arg) {
        updateSize();
        resetInput();
        AppMain.repaintNeeded = true;
        AppMain.canvas.repaint();
    }

    public static void refresh() {
        resetInput();
        AppMain.repaintNeeded = true;
        AppMain.canvas.repaint();
    }

    /**
     * Moving frameTime to now keeps the next frame's delta from including time spent loading.
     */
    public static void resetClock() {
        AppMain.frameTime = System.currentTimeMillis();
        resetInput();
    }

    /**
     * Vibrates for 200 milliseconds through the MIDlet's Display.
     */
    public static void onFinish() {
        Display.getDisplay(AppMain.instance).vibrate(200);
    }

    public static GraphicsContext getGraphicsContext() {
        return GraphicsContext.getInstance();
    }

    public static void setDefaultFont(BitmapFont font) {
        defaultFont = font;
    }

    public static BitmapFont getDefaultFont() {
        return defaultFont;
    }

    // ---- strings and languages ----

    private static Hashtable strings() {
        // Tries the JAD language property first, then the platform locale; if neither names a
        // listed language, English is loaded.
        if (strings == null) {
            String code = matchLanguage(getProperty(7));
            if (code == null) {
                code = matchLanguage(System.getProperty("microedition.locale"));
            }
            setLocale(code != null ? code : "en");
        }
        return strings;
    }

    // The code of the listed language that the given locale ("fr", "fr-FR", "fr_FR") names, or null.
    private static String matchLanguage(String name) {
        if (name != null && name.length() >= 2) {
            // Keeps only the first two letters in lower case, so "FR_fr" and "fr-FR" both reduce
            // to "fr".
            name = name.substring(0, 2).toLowerCase();
            for (int i = 0; i < LANGUAGES.length; i++) {
                if (LANGUAGES[i][1].equals(name)) {
                    return name;
                }
            }
        }
        return null;
    }

    public static String[][] getLanguages() {
        return LANGUAGES;
    }

    public static String getLocale() {
        strings();
        return locale;
    }

    public static int getLanguageIndex() {
        strings();
        // Scans down from the last row and stops at row 0 without testing it, so an unlisted
        // locale gives index 0.
        int i = LANGUAGES.length - 1;
        while (i > 0 && !LANGUAGES[i][1].equals(locale)) {
            i--;
        }
        return i;
    }

    // Loads /lang_<code>.txt: UTF-8, one "id<TAB>text" line per string.
    public static void setLocale(String code) {
        // A fresh table replaces the old one, so ids missing from the new file return null instead
        // of the old language's text; a missing file gives an empty table.
        Hashtable table = new Hashtable();
        String[] lines = readLines("/lang_" + code + ".txt");
        for (int i = 0; lines != null && i < lines.length; i++) {
            String line = lines[i];
            int tab = line.indexOf('\t');
            // Requires a leading digit and a tab after at least one character; for "12\tPlay", id
            // 12 maps to "Play".
            if (tab > 0 && Character.isDigit(line.charAt(0))) {
                table.put(new Integer(Integer.parseInt(line.substring(0, tab))), line.substring(tab + 1));
            }
        }
        locale = code;
        strings = table;
    }

    public static String getString(int id) {
        // Returns null for an id that the loaded language file does not define.
        return (String) strings().get(new Integer(id));
    }

    // Replaces {0}, {1}, ... by the arguments.
    public static String format(String template, String[] args) {
        // For "{0} of {1}" with {"3", "5"}, the result is "3 of 5"; each mark is replaced at every
        // place it occurs.
        for (int i = 0; i < args.length; i++) {
            String mark = "{" + i + "}";
            int at = 0;
            while ((at = template.indexOf(mark, at)) != -1) {
                template = template.substring(0, at) + args[i] + template.substring(at + mark.length());
                // Searching resumes after the inserted text, so an argument that itself contains
                // the mark is not replaced again.
                at += args[i].length();
            }
        }
        return template;
    }

    // The link marker after a "more games" label: a space and n arrows.
    public static String getSuffix(int n) {
        // For n = 2 the result is " >>"; n <= 0 gives just the space.
        StringBuffer out = new StringBuffer(" ");
        while (n-- > 0) {
            out.append('>');
        }
        return out.toString();
    }

    // ---- JAD properties ----

    public static String getProperty(int index) {
        // The int form goes through the PROPERTIES table and yields null for unnamed indices; the
        // String form asks the MIDlet for that JAD or manifest attribute.
        String name = PROPERTIES[index];
        return name != null ? getProperty(name) : null;
    }

    public static String getProperty(String name) {
        return AppMain.instance.getAppProperty(name);
    }

    // ---- records: one record store per name, the data in its first record ----

    public static DataBuffer loadRecord(String name) {
        // Opening with createIfNecessary false fails for a missing store; that failure and any
        // other one land in the catch, so callers get null both for no data and for an error.
        try {
            RecordStore store = RecordStore.openRecordStore(name, false);
            try {
                // A store that exists but holds no record also reads as no data.
                if (store.getNumRecords() == 0) {
                    return null;
                }
                byte[] data = store.getRecord(1);
                return DataBuffer.fromBytes(data, 0, data.length);
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            return null;
        }
    }

    // Writes the record at once (both modes); null data deletes it.
    public static void saveRecord(String name, DataBuffer data, int mode) {
        try {
            // Deleting a store that is absent throws; the catch below swallows it.
            if (data == null) {
                RecordStore.deleteRecordStore(name);
                return;
            }
            byte[] bytes = data.toByteArray();
            RecordStore store = RecordStore.openRecordStore(name, true);
            try {
                // The first save adds what becomes record 1; later saves overwrite record 1 in
                // place.
                if (store.getNumRecords() == 0) {
                    store.addRecord(bytes, 0, bytes.length);
                } else {
                    store.setRecord(1, bytes, 0, bytes.length);
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            // Failures are only printed, so the caller cannot tell a failed save from a successful
            // one.
            System.out.println("saveRecord " + name + ": " + e);
        }
    }

    public static TrialManager getTrialManager() {
        // Created on first request and shared from then on.
        if (trialManager == null) {
            trialManager = new TrialManager();
        }
        return trialManager;
    }

    // ---- sound: /<id>.mid, volume 0..5 ----

    public static int getVolume() {
        return volume;
    }

    /**
     * Only stores the level; players already running keep their level until applyVolume or the
     * next start.
     */
    public static void setVolume(int value) {
        volume = value;
    }

    // Sets the level of the players; 0 stops the music, more starts the requested music again.
    public static void applyVolume(int value) {
        for (Enumeration e = players.elements(); e.hasMoreElements();) {
            Player player = (Player) e.nextElement();
            VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
            if (control != null) {
                // Maps levels 0..5 to 0..100 in steps of 20.
                control.setLevel(value * 20);
            }
            if (value == 0) {
                stop(player);
            }
        }
        // Restarts the requested music after a change from 0; start leaves a player that is
        // already playing alone.
        if (value > 0 && musicId != -1) {
            start(musicId, -1, value);
        }
    }

    // loops -1 = music, repeated until stopped; a new music replaces the old one.
    public static void playSound(int resId, int loops) {
        if (loops == -1) {
            // Asking for the current music again does nothing, even when volume 0 kept it from
            // starting.
            if (resId == musicId) {
                return;
            }
            // Stops the previous music's player; it stays in players and can be started again
            // later.
            if (musicId != -1) {
                stop((Player) players.get(new Integer(musicId)));
            }
            musicId = resId;
        }
        // At volume 0 the music id is still recorded, so a later applyVolume above 0 can start it.
        if (volume > 0) {
            start(resId, loops, volume);
        }
    }

    public static void stopSound() {
        for (Enumeration e = players.elements(); e.hasMoreElements();) {
            stop((Player) e.nextElement());
        }
        // Clearing musicId means a later applyVolume call starts no music again.
        musicId = -1;
    }

    // Rewinds every player, so the next start begins at the top.
    public static void resetSound() {
        for (Enumeration e = players.elements(); e.hasMoreElements();) {
            Player player = (Player) e.nextElement();
            try {
                // Closed players are skipped; setMediaTime is not tried on them.
                if (player.getState() != Player.CLOSED) {
                    player.setMediaTime(0);
                }
            } catch (Exception ex) {
                System.out.println("resetSound: " + ex);
            }
        }
    }

    // Starts the player of a sound unless it is playing already; players are kept per id.
    private static void start(int resId, int loops, int level) {
        Integer key = new Integer(resId);
        Player player = (Player) players.get(key);
        try {
            // A missing or closed player is rebuilt from /<id>.mid; a missing resource makes the
            // call return with nothing played.
            if (player == null || player.getState() == Player.CLOSED) {
                InputStream in = Clock.class.getResourceAsStream("/" + resId + ".mid");
                if (in == null) {
                    return;
                }
                player = Manager.createPlayer(in, "audio/midi");
                players.put(key, player);
            }
            // A player already playing is left running, so repeating a sound effect during
            // playback does not restart it.
            if (player.getState() != Player.STARTED) {
                player.setLoopCount(loops);
                VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
                if (control != null) {
                    control.setLevel(level * 20);
                }
                player.start();
            }
        } catch (Exception e) {
            System.out.println("playSound " + resId + ": " + e);
        }
    }

    private static void stop(Player player) {
        try {
            if (player != null && player.getState() == Player.STARTED) {
                player.stop();
            }
        } catch (Exception e) {
            System.out.println("stopSound: " + e);
        }
    }

    // ---- softkeys and commands ----

    // Empties both softkeys.
    public static void clearSoftkeys() {
        softkeys[0] = -1;
        softkeys[1] = -1;
    }

    // slot 0: Back/Exit/No/Resume (5, 6, 7, 13) go right, the rest left; 1 left; 2 right.
    public static void setSoftkey(int cmd, int slot) {
        if (slot == 0) {
            // Commands 5, 6, 7 and 13 resolve to slot 2 (right), all other commands to slot 1
            // (left).
            slot = cmd == 5 || cmd == 6 || cmd == 7 || cmd == 13 ? 2 : 1;
        }
        // Slots are 1-based here: slot 1 writes index 0 (left) and slot 2 writes index 1 (right).
        softkeys[slot - 1] = cmd;
    }

    // Gives a command its label (formatted with args when given). flags 1 or 2 make it the standing command
    // of the left or right softkey, shown while no softkey is set; flags 0 ends that.
    public static void registerCommand(int cmd, int labelStringId, String[] args, int flags) {
        // Replaces any earlier label of the command; args set or clear its format arguments.
        labels.put(new Integer(cmd), new Integer(labelStringId));
        if (args != null) {
            labelArgs.put(new Integer(cmd), args);
        } else {
            labelArgs.remove(new Integer(cmd));
        }
        // For cmd 9 with flags 2: standing[0] is cleared if it held 9, and standing[1] becomes 9;
        // with flags 0, cmd 9 is removed from both.
        for (int i = 0; i < 2; i++) {
            if (standing[i] == cmd || flags == i + 1) {
                standing[i] = flags == i + 1 ? cmd : -1;
            }
        }
    }

    // The command of a softkey (0 left, 1 right), -1 for none.
    public static int getSoftkey(int slot) {
        // Standing commands show only while both softkeys are empty; one set softkey hides both
        // standing ones.
        if (softkeys[0] == -1 && softkeys[1] == -1) {
            return standing[slot];
        }
        return softkeys[slot];
    }

    private static String getLabel(int cmd) {
        Integer id = (Integer) labels.get(new Integer(cmd));
        if (id == null) {
            return null;
        }
        String text = getString(id.intValue());
        String[] args = (String[]) labelArgs.get(new Integer(cmd));
        // Arguments apply only when the label string exists; a missing string makes the label null
        // and the softkey is not drawn.
        return text != null && args != null ? format(text, args) : text;
    }

    public static int getSoftkeyHeight() {
        // One line of the bitmap font when one is set, otherwise of the system font, plus 2
        // pixels.
        return (defaultFont != null ? defaultFont.lineHeight() : Font.getDefaultFont().getHeight()) + 2;
    }

    // Draws the softkey labels at the bottom corners with the default font.
    public static void paintSoftkeys(Graphics g) {
        // Resets the clip to the whole screen so that labels draw even after a painter narrowed
        // it.
        g.setClip(0, 0, width, height);
        for (int slot = 0; slot < 2; slot++) {
            int cmd = getSoftkey(slot);
            String label = cmd != -1 ? getLabel(cmd) : null;
            if (label != null) {
                // Labels sit 2 pixels in from each side with their bottoms on the last pixel row.
                int x = slot == 0 ? 2 : width - 2;
                int anchor = Graphics.BOTTOM | (slot == 0 ? Graphics.LEFT : Graphics.RIGHT);
                if (defaultFont != null) {
                    defaultFont.drawText(g, label, x, height - 1, anchor);
                } else {
                    g.setFont(Font.getDefaultFont());
                    g.setColor(0xFFFFFF);
                    g.drawString(label, x, height - 1, anchor);
                }
            }
        }
    }

    // ---- input: queue of {code, type}; type 0 press, 1 release, 3 command ----

    public static void keyEvent(int code, int type) {
        // -6 - code maps -6 to slot 0 (left) and -7 to slot 1 (right).
        if (code == -6 || code == -7) {
            // A softkey that holds a command yields a single {cmd, 3} on press, and its release is
            // dropped; a softkey without a command falls through as a raw key.
            int cmd = getSoftkey(-6 - code);
            if (cmd != -1) {
                if (type == 0) {
                    events.addElement(new int[] {cmd, 3});
                }
                return;
            }
        }
        events.addElement(new int[] {code, type});
    }

    public static int[] nextEvent() {
        // Taking an element and removing it run under one lock on the queue, so one event cannot
        // be taken twice.
        synchronized (events) {
            if (events.isEmpty()) {
                return null;
            }
            int[] event = (int[]) events.elementAt(0);
            events.removeElementAt(0);
            return event;
        }
    }

    public static void resetInput() {
        events.removeAllElements();
    }

    // Digits, '*' and '#' as they are; UP, LEFT, FIRE, RIGHT, DOWN as '2', '4', '5', '6', '8'; else 0.
    public static int getKeyChar(int keyCode) {
        // MIDP defines KEY_NUM0..KEY_NUM9, KEY_STAR and KEY_POUND as their character codes, so
        // these are returned unchanged.
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9 || keyCode == Canvas.KEY_STAR || keyCode == Canvas.KEY_POUND) {
            return keyCode;
        }
        switch (getKeyAction(keyCode)) {
            case Canvas.UP:
                return Canvas.KEY_NUM2;
            case Canvas.LEFT:
                return Canvas.KEY_NUM4;
            case Canvas.FIRE:
                return Canvas.KEY_NUM5;
            case Canvas.RIGHT:
                return Canvas.KEY_NUM6;
            case Canvas.DOWN:
                return Canvas.KEY_NUM8;
            default:
                return 0;
        }
    }

    // The Canvas game action of a raw key code, 0 for none.
    public static int getKeyAction(int code) {
        try {
            // getGameAction throws IllegalArgumentException for a code that is not a valid key,
            // which is reported here as 0.
            return AppMain.canvas.getGameAction(code);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    // ---- resources: /<id>.png, /<id>.bin ----

    private static byte[] readResource(String name) {
        // Reads the whole stream in 1 KB chunks; an absent resource or a read error both give
        // null.
        InputStream in = Clock.class.getResourceAsStream(name);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    // The lines of a UTF-8 text resource (line ends removed), null when it is absent.
    static String[] readLines(String name) {
        byte[] data = readResource(name);
        if (data == null) {
            return null;
        }
        String text;
        try {
            // UnsupportedEncodingException is an IOException, so a platform without UTF-8 decodes
            // with its default encoding instead.
            text = new String(data, "UTF-8");
        } catch (IOException e) {
            text = new String(data);
        }
        Vector lines = new Vector();
        int start = 0;
        // "a\r\nb\n" gives {"a", "b"}: a final line break adds no empty last line, because the
        // loop ends once start reaches the length.
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end == -1) {
                end = text.length();
            }
            String line = text.substring(start, end);
            // Strips the '\r' of CRLF endings.
            lines.addElement(line.endsWith("\r") ? line.substring(0, line.length() - 1) : line);
            start = end + 1;
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    public static Image loadImage(int id) {
        // Id -1 means no image and gives null without touching resources.
        byte[] data = id != -1 ? readResource("/" + id + ".png") : null;
        return data != null ? Image.createImage(data, 0, data.length) : null;
    }

    public static DataInputStream loadFontData(int id) {
        InputStream in = Clock.class.getResourceAsStream("/" + id + ".bin");
        // The caller owns the returned stream and has to close it.
        return in != null ? new DataInputStream(in) : null;
    }

    public static byte[] getBytes(int id) {
        return readResource("/" + id + ".bin");
    }

    public static DataBuffer openData(int id) {
        byte[] data = getBytes(id);
        if (data == null) {
            // A missing resource becomes an empty buffer, so callers always get a DataBuffer.
            data = new byte[0];
        }
        return DataBuffer.fromBytes(data, 0, data.length);
    }

    // Stores the image (and its transform) that the frames of an animation draw; frame is 0 in every record.
    public static void registerImage(int frame, int animId, Image img, int transform) throws EOFException {
        Integer key = new Integer(animId);
        if (img == null) {
            images.remove(key);
        } else {
            images.put(key, img);
        }
        // The transform is stored even when the image is removed.
        transforms.put(key, new Integer(transform));
    }

    public static Image getRegisteredImage(int animId) {
        return (Image) images.get(new Integer(animId));
    }

    public static int getRegisteredTransform(int animId) {
        Integer transform = (Integer) transforms.get(new Integer(animId));
        // Defaults to 0 for an animation without a registered transform.
        return transform != null ? transform.intValue() : 0;
    }
}
