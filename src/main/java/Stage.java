import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// The screen machine between DCMonk and GameScreen3. It runs the screen table of resource 65536
// (screens, menus, links), loads the resource groups of a screen one step per frame, builds the menu
// Dialogs through the GameScreen3 callbacks and hands every input event to the current screen.
public final class Stage {

    private GameScreen3 callback;
    // rows of the table, see 65536.txt: screen rows and menu rows by screen id, link rows by link id
    private int[][] screens = new int[44][];
    private int[][] menus = new int[44][];
    private int[][] links = new int[100][];
    private Vector items = new Vector();
    private boolean[] loaded = new boolean[6];
    // screens to go back to; a screen is in it at most once
    private int[] history = new int[44];
    private int depth;
    private int screen = -1;
    // screen being entered while its groups load, -1 when the current screen is live
    private int target = -1;
    private int step;
    private int done;
    private int total;
    private int lockTime;
    private Dialog dialog;
    // the highlighted item of each menu screen when it was left, restored when the screen is entered again from history
    private int[] selections = new int[44];
    private boolean returning;

    public Stage(int resId, GameScreen3 callback) {
        this.callback = callback;
        // The table is a text resource named by its id, so 65536 reads "/65536.txt"; without it no
        // screen can run, so construction fails.
        String[] table = Clock.readLines("/" + resId + ".txt");
        if (table == null) {
            throw new RuntimeException("screen table " + resId + " missing");
        }
        // Stays -1 when the table has no start line; follow then ignores it and no screen is ever
        // entered.
        int begin = -1;
        for (int n = 0; n < table.length; n++) {
            String line = table[n];
            // Everything from '#' to the end of the line is a comment; lines left empty are
            // skipped.
            if (line.indexOf('#') >= 0) {
                line = line.substring(0, line.indexOf('#'));
            }
            line = line.trim();
            if (line.length() > 0) {
                int[] row = numbers(line);
                // The first character picks the row kind. row[0] indexes the arrays, so screen ids
                // must be below 44 and link ids below 100. Any other tag is the start line naming
                // the first link; a later one wins.
                switch (line.charAt(0)) {
                    case 's':
                        screens[row[0]] = row;
                        break;
                    case 'm':
                        menus[row[0]] = row;
                        break;
                    case 'i':
                        items.addElement(row);
                        break;
                    case 'l':
                        links[row[0]] = row;
                        break;
                    default:
                        begin = row[0];
                        break;
                }
            }
        }
        follow(begin);
    }

    // The numbers after the tag word of a table line.
    private static int[] numbers(String line) {
        // A line of n characters holds fewer than n numbers, so this array always suffices.
        // Parsing starts after the first space, so the tag word never counts; double spaces give
        // empty tokens, which are skipped. "s 3  1 5" gives {3, 1, 5}.
        int[] values = new int[line.length()];
        int count = 0;
        int pos = line.indexOf(' ');
        while (pos >= 0) {
            int next = line.indexOf(' ', pos + 1);
            String token = line.substring(pos + 1, next < 0 ? line.length() : next);
            if (token.length() > 0) {
                values[count++] = Integer.parseInt(token);
            }
            pos = next;
        }
        int[] row = new int[count];
        System.arraycopy(values, 0, row, 0, count);
        return row;
    }

    public final void update(int delta) {
        if (target >= 0) {
            // keys pressed while a screen loads are dropped
            Clock.resetInput();
            load();
            return;
        }
        // lockTime counts down by the frame time; input is reset on every frame it was still
        // positive, including the frame it runs out.
        if (lockTime > 0) {
            lockTime -= delta;
            Clock.resetInput();
        }
        // Read before the events so that a language change made by a key handler is noticed below.
        String locale = Clock.getLocale();
        int[] event;
        while ((event = Clock.nextEvent()) != null) {
            if (dialog != null) {
                // The menu gets each key first, then the screen's own handler.
                dialog.keyEvent(event[0], event[1]);
            }
            callback.handleKey(screen, event[0], event[1]);
        }
        if (dialog != null && !locale.equals(Clock.getLocale())) {
            // the language list switches the language live: its title follows
            GameScreen3.setPanelImage(dialog, callback.getMenuText(screen, menus[screen][5], -1), (Image) null, menus[screen][7]);
            dialog.refresh();
        }
        if (dialog != null) {
            int[] result = dialog.update(delta);
            if (result != null) {
                int[] row = screens[screen];
                // result[0] != 0 means an item was chosen and result[1] is its index. Otherwise
                // result[1] is a softkey command: row[4] maps to link row[5], row[6] to row[7],
                // anything else to -1.
                int link = result[0] != 0 ? itemLink(result[1]) : result[1] == row[4] ? row[5] : result[1] == row[6] ? row[7] : -1;
                callback.selectMenuEntry(screen, link);
                // With result[0] == 2 the callback hears of the link, but the link is not
                // followed.
                if (result[0] != 2) {
                    follow(link);
                }
            }
        }
        // A link followed above may have started loading another screen; the screen update waits
        // until that screen is entered.
        if (target < 0) {
            int result = callback.updateScreen(screen, delta);
            // -2 and -3 follow the links in columns 8 and 9 of the screen row; -1 and other
            // negatives stay put.
            if (result == -2) {
                follow(screens[screen][8]);
            } else if (result == -3) {
                follow(screens[screen][9]);
            } else if (result >= 0) {
                follow(result);
            }
        }
    }

    // Link of a menu item: from its item row, else the menu's link for the items the screen adds itself.
    private int itemLink(int index) {
        for (int i = 0; i < items.size(); i++) {
            int[] item = (int[]) items.elementAt(i);
            // The first item row matching this screen and index wins.
            if (item[0] == screen && item[1] == index) {
                return item[4];
            }
        }
        return menus[screen][8];
    }

    private void follow(int link) {
        int[] row = link >= 0 ? links[link] : null;
        if (row != null) {
            // A link row with more than two numbers names a command in row[2]. While that command
            // is disabled, row[3] is the target instead of row[1].
            int next = row.length > 2 && !callback.isCommandEnabled(row[2]) ? row[3] : row[1];
            // -3 goes back to the top of history and does nothing at depth 0; other negative
            // targets are ignored.
            if (next == -3 && depth > 0) {
                goTo(history[depth - 1]);
            } else if (next >= 0) {
                goTo(next);
            }
        }
    }

    private void goTo(int next) {
        // A refused screen changes nothing; the current screen is not even left.
        if (!GameScreen3.isScreenAllowed(next)) {
            return;
        }
        if (screen >= 0) {
            callback.leaveScreen(screen);
            callback.handleCommandState(screen, 2);
        }
        // Search history from the top for the target. If found, it and everything above it are
        // dropped, so going back pops rather than grows. Otherwise the current screen is pushed.
        // The current screen is never in history, which keeps depth below 44.
        int i = depth;
        while (i > 0 && history[i - 1] != next) {
            i--;
        }
        returning = i > 0;
        if (i > 0) {
            depth = i - 1;
        } else if (screen >= 0) {
            history[depth++] = screen;
        }
        if (dialog != null) {
            // screen still holds the old id here; it changes only when load enters the target.
            selections[screen] = dialog.selectedIndex;
            dialog.dispose();
            dialog = null;
        }
        callback.handleCommandState(next, 1);
        int[] row = screens[next];
        if (row[1] == 2) {
            LinkMenu.loadMenu();
        }
        total = 0;
        done = 0;
        step = 0;
        // row[3] masks the groups to release and row[2] the groups needed, with bit g for group g
        // (0 to 5). Releasing first means a group in both masks is loaded again. For example,
        // row[2] = 5 needs groups 0 and 2.
        for (int g = 0; g < loaded.length; g++) {
            if ((row[3] >> g & 1) != 0 && loaded[g]) {
                callback.releaseGroup(g);
                loaded[g] = false;
            }
            if ((row[2] >> g & 1) != 0 && !loaded[g]) {
                total += callback.getLoadStepCount(g);
            }
        }
        target = next;
        // One step runs at once; if nothing needs loading, the screen is entered within this call.
        load();
    }

    // One load step of the groups the target screen needs; enters it when all are loaded.
    private void load() {
        int[] row = screens[target];
        for (int g = 0; g < loaded.length; g++) {
            // A group's steps run 0, 1, 2 and so on, and step restarts at 0 for the next group. A
            // group with no steps is marked loaded without using up a call.
            if ((row[2] >> g & 1) != 0 && !loaded[g]) {
                if (step < callback.getLoadStepCount(g)) {
                    callback.loadGroupStep(g, step++);
                    done++;
                    return;
                }
                loaded[g] = true;
                step = 0;
            }
        }
        int previous = screen;
        screen = target;
        target = -1;
        // Only row[1] == 1 screens get a Dialog. The old highlight comes back only when the screen
        // was re-entered from history.
        if (row[1] == 1) {
            dialog = build(screen);
            if (returning) {
                dialog.select(selections[screen]);
            }
        }
        Clock.clearSoftkeys();
        // row[4] and row[6] are the softkey commands; a negative value means none.
        if (row[4] >= 0) {
            Clock.setSoftkey(row[4], 1);
        }
        if (row[6] >= 0) {
            Clock.setSoftkey(row[6], 2);
        }
        lockTime = GameScreen3.getInputLockTime(screen);
        callback.enterScreen(previous, screen, dialog);
    }

    private Dialog build(int id) {
        int[] menu = menus[id];
        Dialog menuDialog = new Dialog();
        callback.setMenuLayout(id, menuDialog, menu[1], menu[2], menu[3]);
        // The callback sees phases 0, 1 and 2 in this order: before the title and items, after the
        // items, and after layout.
        callback.setMenuOption(id, menuDialog, 0);
        String title = callback.getMenuText(id, menu[5], -1);
        // -2 means the logo sprite, ids from 131072 up are sprites, and any other value is an
        // image resource.
        if (menu[6] == -2 || menu[6] >= 131072) {
            callback.setPanelText(menuDialog, title, new Sprite(menu[6] == -2 ? GameScreen3.getLogoSpriteId() : menu[6]), menu[7]);
        } else {
            GameScreen3.setPanelImage(menuDialog, title, Clock.loadImage(menu[6]), menu[7]);
        }
        for (int i = 0; i < items.size(); i++) {
            int[] item = (int[]) items.elementAt(i);
            if (item[0] == id) {
                // item[3] == -2 takes the lines of GameScreen3.optionLabels instead of a text id.
                // item[2] == 2 makes a count entry, which also gets item[6] and item[7]. item[4]
                // is passed to both kinds.
                String text = item[3] == -2 ? join(GameScreen3.optionLabels) : callback.getMenuText(id, item[3], item[1]);
                if (item[2] == 2) {
                    callback.addCountEntry(id, menuDialog, item[1], text, (Sprite) null, (Image[]) null, item[6], item[7], item[4]);
                } else {
                    callback.addLabeledEntry(id, menuDialog, item[1], item[2], text, (Sprite) null, (Image[]) null, item[4]);
                }
                callback.setItemFlag(menuDialog, item[5], item[1]);
            }
        }
        callback.setMenuOption(id, menuDialog, 1);
        GameScreen3.setPanelStyle(menuDialog, menu[4]);
        callback.layoutPanel(menuDialog);
        callback.setMenuOption(id, menuDialog, 2);
        menuDialog.commands[0] = screens[id][4];
        menuDialog.commands[1] = screens[id][6];
        menuDialog.show();
        return menuDialog;
    }

    // Lines already wrapped by GameScreen3, one per line of a text item.
    private static String join(String[] lines) {
        // The lines are joined with "\n" and get no trailing newline; an empty array gives "".
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            text.append(i > 0 ? "\n" : "").append(lines[i]);
        }
        return text.toString();
    }

    private int percent() {
        // Reports 100 when there is nothing to load. The division is integer, so 3 of 12 steps
        // gives 25.
        return total == 0 ? 100 : done * 100 / total;
    }

    // Percent of the first screen's loading, -1 once a screen is live.
    public final int getProgress() {
        // Stays -1 after the first screen is entered, even while later screens load.
        return screen < 0 ? percent() : -1;
    }

    public final void paint(Graphics g) {
        if (target >= 0) {
            callback.drawLoadingScreen(g, percent());
            return;
        }
        // a boxed menu lies over what the screen draws itself, other menus under it
        boolean boxed = dialog != null && dialog.isBoxed();
        if (dialog != null && !boxed) {
            callback.paintMenu(screen, g, dialog);
        }
        callback.paintScreen(screen, g);
        if (boxed) {
            callback.paintMenu(screen, g, dialog);
        }
        if (GameScreen3.shouldPaintSoftkeys(screen)) {
            Clock.paintSoftkeys(g);
        }
    }

    // A tap on the softkey bar presses that softkey; a tap on a menu item selects and fires it;
    // any other tap is a FIRE press, so splashes and text screens go on.
    public final void pointerPressed(int x, int y) {
        if (target < 0) {
            // The bottom strip of softkey height: the left half presses softkey 0 and the right
            // half softkey 1, sent as event type 3. An empty slot does nothing.
            if (y >= Clock.getHeight() - Clock.getSoftkeyHeight()) {
                int command = Clock.getSoftkey(x < Clock.getWidth() / 2 ? 0 : 1);
                if (command >= 0) {
                    Clock.keyEvent(command, 3);
                }
                return;
            }
            // The tapped item is highlighted first so that the FIRE press below acts on it.
            int index = dialog != null ? dialog.itemAt(x, y) : -1;
            if (index >= 0) {
                dialog.select(index);
            }
            // 53 is FIRE; both a press and a release are queued. Taps are ignored while a screen
            // loads.
            Clock.keyEvent(53, 0);
            Clock.keyEvent(53, 1);
        }
    }

    // The app was hidden: sound off.
    public final void onHidden() {
        GameScreen3.setAudioSuspended(true);
    }

    // The app is shown again: sound back.
    public final void onShown() {
        GameScreen3.setAudioSuspended(false);
    }

    // The platform asks the app to close.
    public final void onCloseRequest() {
        callback.requestExit();
    }

    public final void reset() {
        callback.requestRedraw();
        // Pending input is dropped and the menu Dialog is shown again.
        Clock.resetInput();
        if (dialog != null) {
            dialog.show();
        }
    }
}
