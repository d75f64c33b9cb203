/*
 * Lays out and draws a scrollable list of items (wrapped static text, plain selectable entries,
 * choice items cycling through options, and counter bars) under an optional title, and turns key
 * input into result events. A caller sets it up with setLayout first, since that allocates every
 * per-item array, then fills items with the add/set methods, then calls setBounds or setSize to
 * compute positions, and show to reset scrolling and pick a selection. Layout stores each item's
 * box in itemBounds, and painting, hit testing and scrolling all read those boxes together with
 * scrollY. keyEvent only records an event, which the next update call hands back once and then
 * clears.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Dialog {

    /**
     * Shared by every dialog; the constructor hands the centre, left and right fonts to setFonts
     * as header, text and button fonts.
     */
    static BitmapFont leftButton;
    static BitmapFont centerButton;
    static BitmapFont rightButton;
    /**
     * Font of a focused entry's label when that entry has no font of its own.
     */
    static BitmapFont highlightButton;
    /**
     * Arrow sprites drawn on both sides of the value column of choice and counter items; frame 1
     * marks the focused item.
     */
    static Sprite leftArrow;
    static Sprite rightArrow;
    static int leftArrowWidth;
    static int rightArrowWidth;

    // item kinds (0 = empty slot)
    private static final int TEXT = 1;
    /**
     * Kinds of ENTRY and above are selectable; SPLIT and above also take left/right changes.
     */
    private static final int ENTRY = 2;
    private static final int SPLIT = 3;
    private static final int COUNT = 4;
    /**
     * Inner margin of the box, in pixels.
     */
    private static final int PAD = 4;
    /**
     * Spacing between items and between an icon and its text.
     */
    private static final int GAP = 2;
    /**
     * Width taken from the column when the scrollbar is shown.
     */
    private static final int BAR = 6;

    /**
     * Commands of the left and right softkeys while this dialog shows, -1 for none.
     */
    int[] commands = {-1, -1};
    int type;
    int itemCount;
    /**
     * Index of the focused item, -1 when no item is selectable.
     */
    int selectedIndex = -1;
    /**
     * Option index of a choice item or level of a counter, changed by left/right keys.
     */
    int[] values;
    /**
     * A value of 1 centres that item even when the dialog is left-aligned.
     */
    int[] itemFlags;
    /**
     * A value of 1 draws grey lines over the entry.
     */
    int[] disabledFlags;
    /**
     * Value column width of choice and counter items; layout only ever widens it until setLayout
     * makes a new array.
     */
    int[] itemWidths;
    /**
     * Four ints per item, {x, y, width, height}, relative to the dialog origin; y is in content
     * space, before scrollY is subtracted.
     */
    int[] itemBounds;
    /**
     * Per item, a cycle of frame durations in milliseconds that makes the entry flash; null for
     * items that do not animate.
     */
    int[][] frameDurations;
    Sprite[] leftSprites;
    /**
     * Used as an item's option display when it has neither option strings nor option images; its
     * frame count is the option count.
     */
    Sprite[] rightSprites;
    Sprite titleSprite;
    boolean hasTitleSprite;
    /**
     * True when the dialog has no title text, image or sprite; the title then takes no height.
     */
    boolean hideTitle = true;
    boolean hasScrollbar;
    int titleWidth;
    int titlePadding;
    int contentWidth;
    int columnWidth;
    int dialogWidth;
    int dialogHeight;
    BitmapFont headerFont;
    BitmapFont textFont;
    BitmapFont buttonFont;
    int headerLineHeight;
    int textLineHeight;
    int buttonLineHeight;

    private int x;
    private int y;
    private int align;
    private int[] kinds;
    private String[] texts;
    private Image[][] images;
    private String[][] options;
    private Image[][] optionImages;
    private int[] maxValues;
    private BitmapFont[] itemFonts;
    private String[][] lines;
    private int[] animSteps;
    private int[] animTimes;
    private String titleText;
    private Image titleImage;
    private int titleAnchor;
    private int titleHeight;
    /**
     * Bottom of the last item in content space; scrolling limits are taken from it.
     */
    private int contentEnd;
    /**
     * Pixels the content is scrolled up, kept between 0 and the limit that clampScroll computes.
     */
    private int scrollY;
    /**
     * Event waiting for the next update: {0, command}, {1, item index} or {2, item index}.
     */
    private int[] event;

    public Dialog() {
        this.setFonts(centerButton, leftButton, rightButton);
    }

    /**
     * For "Hi\nthere", each part is wrapped on its own; null text gives no lines, while "" gives
     * one empty line.
     */
    public static String[] wrapText(String text, BitmapFont font, int width) {
        Vector out = new Vector();
        if (text != null) {
            // the two-char sequence backslash-n is a line break like '\n'
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                // Backslash followed by 'n' collapses into one '\n' and the 'n' is skipped.
                if (c == '\\' && i + 1 < text.length() && text.charAt(i + 1) == 'n') {
                    c = '\n';
                    i++;
                }
                buffer.append(c);
            }

            String all = buffer.toString();
            int start = 0;
            // A trailing line break adds a final empty line, because the text after it is wrapped
            // too.
            while (true) {
                int end = all.indexOf('\n', start);
                if (end == -1) {
                    end = all.length();
                }

                wrapLine(all.substring(start, end), font, width, out);
                if (end == all.length()) {
                    break;
                }
                start = end + 1;
            }
        }

        String[] result = new String[out.size()];
        out.copyInto(result);
        return result;
    }

    /**
     * Greedy wrap: a word moves to a new line only when the current line is non-empty and the
     * joined line is wider than width. A word wider than width stays whole on a line of its own,
     * and runs of spaces produce empty words that keep the extra spaces.
     */
    private static void wrapLine(String line, BitmapFont font, int width, Vector out) {
        String current = "";
        int start = 0;
        while (start < line.length()) {
            int end = line.indexOf(' ', start);
            if (end == -1) {
                end = line.length();
            }

            String word = line.substring(start, end);
            String joined = current.length() == 0 ? word : current + " " + word;
            if (current.length() > 0 && font.stringWidth(joined) > width) {
                out.addElement(current);
                current = word;
            } else {
                current = joined;
            }
            start = end + 1;
        }
        out.addElement(current);
    }

    /**
     * Every per-item array is built anew, so items, values, widths and flags from before are
     * dropped; call this before any item setter.
     */
    public final void setLayout(int layoutId, int count, int align) {
        this.align = align;
        this.itemCount = count;
        this.kinds = new int[count];
        this.texts = new String[count];
        this.images = new Image[count][];
        this.options = new String[count][];
        this.optionImages = new Image[count][];
        this.maxValues = new int[count];
        this.itemFonts = new BitmapFont[count];
        this.lines = new String[count][];
        this.animSteps = new int[count];
        this.animTimes = new int[count];
        this.values = new int[count];
        this.itemFlags = new int[count];
        this.disabledFlags = new int[count];
        this.itemWidths = new int[count];
        this.itemBounds = new int[count << 2];
        this.leftSprites = new Sprite[count];
        this.rightSprites = new Sprite[count];
        this.selectedIndex = -1;
    }

    public final void setTitle(String text, Image image, int anchor) {
        this.titleText = text;
        this.titleImage = image;
        this.titleAnchor = anchor;
        // layout recomputes this flag, so a title sprite set later also counts.
        this.hideTitle = text == null && image == null && !this.hasTitleSprite;
    }

    // kind 1 = static text (wrapped, not selectable), anything else = selectable entry
    public final void addItem(int index, int kind, String text, Image[] icon, int link) {
        // Every kind other than 1 becomes a plain selectable entry.
        this.kinds[index] = kind == 1 ? TEXT : ENTRY;
        this.texts[index] = text;
        this.images[index] = icon;
    }

    public final void setSpriteItem(int index, int kind, String text, Sprite sprite, int link) {
        this.addItem(index, kind, text, (Image[]) null, link);
        // The sprite stands in for the icon: it sets the item's height and pushes its text right.
        this.leftSprites[index] = sprite;
    }

    /**
     * values[index] picks the shown choice; there is one choice per string, or per image when no
     * strings are given.
     */
    public final void setSplitItem(int index, String text, Image[] icon, String[] choices, Image[] choiceImages, int link) {
        this.kinds[index] = SPLIT;
        this.texts[index] = text;
        this.images[index] = icon;
        this.options[index] = choices;
        this.optionImages[index] = choiceImages;
    }

    /**
     * values[index] stays within 0..max; the bar draws the share value / max.
     */
    public final void setCountItem(int index, String text, Image[] icon, int value, int max, int link) {
        this.kinds[index] = COUNT;
        this.texts[index] = text;
        this.images[index] = icon;
        this.values[index] = value;
        this.maxValues[index] = max;
    }

    public final void setItemFont(int index, BitmapFont font) {
        this.itemFonts[index] = font;
    }

    /**
     * A null argument keeps the font already set for that role.
     */
    public final void setFonts(BitmapFont header, BitmapFont text, BitmapFont button) {
        if (header != null) {
            this.headerFont = header;
            this.headerLineHeight = header.lineHeight();
        }

        if (text != null) {
            this.textFont = text;
            this.textLineHeight = text.lineHeight();
        }

        if (button != null) {
            this.buttonFont = button;
            this.buttonLineHeight = button.lineHeight();
        }
    }

    public final void setStyle(int style) {
        this.type = style;
    }

    // Styles 4 and 5 are panels sized to their content, style 1 a box at its bounds: all three paint their box.
    final boolean isBoxed() {
        return this.type == 1 || this.type == 4 || this.type == 5;
    }

    /**
     * Keeps the position; measure set skips vertical centring.
     */
    public final void setSize(int width, int height, boolean measure) {
        this.layout(width, height, measure);
    }

    /**
     * Lays out with unbounded height, so no scrollbar is added, and caps the result. The dialog
     * keeps that layout until the next setSize or setBounds call.
     */
    public final int fitHeight(int width, int maxHeight) {
        return Math.min(this.layout(width, Integer.MAX_VALUE, true), maxHeight);
    }

    public final void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.layout(width, height, false);
    }

    // Lays the items out for a width x height box; returns the height the content needs.
    private int layout(int width, int height, boolean measure) {
        this.dialogWidth = width;
        this.dialogHeight = height;
        this.hideTitle = this.titleText == null && this.titleImage == null && !this.hasTitleSprite;
        this.titleWidth = 0;
        this.titleHeight = 0;
        if (!this.hideTitle) {
            if (this.hasTitleSprite) {
                this.titleWidth = this.titleSprite.getWidth();
                this.titleHeight = this.titleSprite.getHeight();
            } else if (this.titleImage != null) {
                this.titleWidth = this.titleImage.getWidth();
                this.titleHeight = this.titleImage.getHeight();
            } else {
                this.titleWidth = this.headerFont.stringWidth(this.titleText);
                this.titleHeight = this.headerLineHeight;
            }
            // GAP pixels separate the title from the first item.
            this.titleHeight += GAP;
        }

        this.titlePadding = PAD << 1;
        this.contentWidth = width;
        this.hasScrollbar = false;
        // Padding counts on both sides: a width of 176 gives a column of 168, and 162 with the
        // scrollbar. The second pass runs only when there is at least one item, and it rewraps
        // text for the narrower column.
        int needed = this.placeItems(width - this.titlePadding);
        if (needed > height && this.contentEnd > PAD + this.titleHeight) {
            this.hasScrollbar = true;
            needed = this.placeItems(width - this.titlePadding - BAR);
        }

        // Centring applies only when the content fits: a height of 200 with 120 needed shifts
        // every item down by 40.
        if (!measure && (this.align & Graphics.VCENTER) != 0 && needed < height) {
            int shift = height - needed >> 1;
            for (int i = 0; i < this.itemCount; i++) {
                this.itemBounds[(i << 2) + 1] += shift;
            }
            this.contentEnd += shift;
        }

        // Keeps the focused item in view after the boxes have moved.
        if (this.selectedIndex >= 0) {
            this.reveal(this.selectedIndex);
        }
        this.clampScroll();
        return needed;
    }

    /**
     * Stacks the items from under the title with GAP between them and returns the needed height:
     * the last item's bottom plus PAD.
     */
    private int placeItems(int column) {
        this.columnWidth = column;
        int top = PAD + this.titleHeight;
        int cursor = top;
        for (int i = 0; i < this.itemCount; i++) {
            int kind = this.kinds[i];
            // Empty slots (kind 0) get no box and take no space.
            if (kind == 0) {
                continue;
            }

            BitmapFont font = this.fontOf(i);
            int width = 0;
            int height;
            if (kind == TEXT) {
                // The column width becomes the wrap width; an image is drawn above the text and
                // adds its height.
                this.lines[i] = wrapText(this.texts[i], font, column);
                for (int j = 0; j < this.lines[i].length; j++) {
                    width = Math.max(width, font.stringWidth(this.lines[i][j]));
                }
                height = this.lines[i].length * font.lineHeight();
                if (this.images[i] != null) {
                    width = Math.max(width, this.images[i][0].getWidth());
                    height += this.images[i][0].getHeight();
                }
            } else {
                // Entries are one line high, or as tall as their sprite or icon if that is taller.
                width = this.iconWidth(i) + (this.texts[i] != null ? font.stringWidth(this.texts[i]) : 0);
                height = font.lineHeight();
                if (this.leftSprites[i] != null) {
                    height = Math.max(height, this.leftSprites[i].getHeight());
                } else if (this.images[i] != null) {
                    height = Math.max(height, this.images[i][0].getHeight());
                }

                if (kind == SPLIT) {
                    // Uses the widest option, string or image, and never narrows the column across
                    // passes.
                    this.itemWidths[i] = Math.max(this.itemWidths[i], this.optionWidth(i));
                } else if (kind == COUNT) {
                    // The counter bar is as wide as five zeros in the button font.
                    this.itemWidths[i] = Math.max(this.itemWidths[i], this.buttonFont.stringWidth("00000"));
                }

                // Choice and counter items add room for both arrows and the value column, and are
                // at least one button line high.
                if (kind != ENTRY) {
                    width += GAP + leftArrowWidth + this.itemWidths[i] + rightArrowWidth;
                    height = Math.max(height, this.buttonLineHeight);
                }
                // Selectable items get GAP of extra height, where the focus rectangle is drawn.
                height += GAP;
            }

            int b = i << 2;
            // Centred items start at PAD + (column - width) / 2: a column of 168 and a width of
            // 100 give x 38.
            this.itemBounds[b] = (this.align & Graphics.HCENTER) != 0 || this.itemFlags[i] == 1 ? PAD + (column - width >> 1) : PAD;
            this.itemBounds[b + 1] = cursor;
            this.itemBounds[b + 2] = width;
            this.itemBounds[b + 3] = height;
            cursor += height + GAP;
        }

        // With no placed items, the content ends at the top of the list area.
        this.contentEnd = cursor > top ? cursor - GAP : top;
        return this.contentEnd + PAD;
    }

    private BitmapFont fontOf(int index) {
        if (this.itemFonts[index] != null) {
            return this.itemFonts[index];
        }
        // An item font set with setItemFont overrides the kind's default.
        return this.kinds[index] == TEXT ? this.textFont : this.buttonFont;
    }

    private int iconWidth(int index) {
        if (this.leftSprites[index] != null) {
            return this.leftSprites[index].getWidth() + GAP;
        }
        return this.images[index] != null ? this.images[index][0].getWidth() + GAP : 0;
    }

    private int optionWidth(int index) {
        int width = 0;
        for (int j = 0; this.options[index] != null && j < this.options[index].length; j++) {
            width = Math.max(width, this.buttonFont.stringWidth(this.options[index][j]));
        }
        for (int j = 0; this.optionImages[index] != null && j < this.optionImages[index].length; j++) {
            width = Math.max(width, this.optionImages[index][j].getWidth());
        }
        return width;
    }

    private int optionCount(int index) {
        if (this.options[index] != null) {
            return this.options[index].length;
        }
        if (this.optionImages[index] != null) {
            return this.optionImages[index].length;
        }
        // Only reached when the item has neither option strings nor option images.
        return this.rightSprites[index].getFrameCount();
    }

    /**
     * Clamps the index, then searches forward and wraps: with 5 items starting at 3 it tests 3, 4,
     * 0, 1, 2. Without a selectable item the selection stays -1.
     */
    public final void select(int index) {
        if (index >= this.itemCount) {
            index = this.itemCount - 1;
        }
        if (index < 0) {
            index = 0;
        }

        this.selectedIndex = -1;
        for (int n = 0; n < this.itemCount; n++) {
            int i = (index + n) % this.itemCount;
            if (this.kinds[i] >= ENTRY) {
                this.selectedIndex = i;
                this.reveal(i);
                return;
            }
        }
    }

    // scrolls so that item i is inside the content area
    private void reveal(int index) {
        int top = this.itemBounds[(index << 2) + 1] - this.scrollY;
        int bottom = top + this.itemBounds[(index << 2) + 3];
        // An item above the list area scrolls the content down until the item's top meets the
        // area; an item below it scrolls the content up until its bottom meets the area.
        if (top < PAD + this.titleHeight) {
            this.scrollY -= PAD + this.titleHeight - top;
        } else if (bottom > this.listBottom()) {
            this.scrollY += bottom - this.listBottom();
        }
        this.clampScroll();
    }

    // where the items' visible area ends: inside the box and above the softkey bar
    private int listBottom() {
        // Dialog-relative: the list stops above the screen's softkey bar even when the box reaches
        // further down.
        return Math.min(this.dialogHeight, Clock.getHeight() - Clock.getSoftkeyHeight() - this.y) - PAD;
    }

    private void clampScroll() {
        // Content shorter than the list area makes max negative, and the scroll is then held at 0.
        int max = this.contentEnd - this.listBottom();
        if (this.scrollY > max) {
            this.scrollY = max;
        }
        if (this.scrollY < 0) {
            this.scrollY = 0;
        }
    }

    /**
     * Keeps the earlier selection while it is still a selectable item; otherwise the first
     * selectable item from index 0 gets focus.
     */
    public final void show() {
        this.event = null;
        this.scrollY = 0;
        for (int i = 0; i < this.itemCount; i++) {
            this.animSteps[i] = 0;
            this.animTimes[i] = 0;
        }

        this.select(this.selectedIndex < 0 || this.kinds[this.selectedIndex] < ENTRY ? 0 : this.selectedIndex);
        this.registerCommands();
        AppMain.repaintNeeded = true;
    }

    public final void refresh() {
        this.layout(this.dialogWidth, this.dialogHeight, false);
        this.registerCommands();
    }

    private void registerCommands() {
        // A dialog without commands leaves the softkeys as they were; otherwise commands[0] goes
        // to the left key and commands[1] to the right.
        if (this.commands[0] >= 0 || this.commands[1] >= 0) {
            Clock.clearSoftkeys();
            for (int i = 0; i < this.commands.length; i++) {
                if (this.commands[i] >= 0) {
                    Clock.setSoftkey(this.commands[i], i + 1);
                }
            }
        }
    }

    /**
     * After this the item count is 0, so update and paint loop over no items until setLayout runs
     * again.
     */
    public final void dispose() {
        this.itemCount = 0;
        this.selectedIndex = -1;
        this.images = null;
        this.optionImages = null;
        this.leftSprites = null;
        this.rightSprites = null;
        this.titleSprite = null;
        this.hasTitleSprite = false;
        this.titleImage = null;
        this.titleText = null;
        this.hideTitle = true;
        this.event = null;
    }

    /**
     * Advances the animations and returns the pending event, or null; each event is returned only
     * once.
     */
    public final int[] update(int delta) {
        if (this.hasTitleSprite) {
            this.titleSprite.update(delta);
            AppMain.repaintNeeded = true;
        }

        for (int i = 0; i < this.itemCount; i++) {
            if (this.leftSprites[i] != null) {
                this.leftSprites[i].update(delta);
                AppMain.repaintNeeded = true;
            }

            if (this.frameDurations != null && this.frameDurations[i] != null) {
                this.animTimes[i] += delta;
                // Handles frames that span several durations: with durations {100, 50} and 170 ms,
                // the step goes 0 -> 1 -> 0 and 20 ms carry over.
                while (this.animTimes[i] >= this.frameDurations[i][this.animSteps[i]]) {
                    this.animTimes[i] -= this.frameDurations[i][this.animSteps[i]];
                    this.animSteps[i] = (this.animSteps[i] + 1) % this.frameDurations[i].length;
                    AppMain.repaintNeeded = true;
                }
            }
        }

        int[] result = this.event;
        this.event = null;
        return result;
    }

    /**
     * A type 3 command with code 0 activates the focused item; a command that matches a softkey of
     * this dialog is reported as {0, code}.
     */
    public final void keyEvent(int code, int type) {
        if (type == 3) {
            if (code == 0 && this.selectedIndex >= 0) {
                this.event = new int[]{1, this.selectedIndex};
            } else if (code == this.commands[0] || code == this.commands[1]) {
                this.event = new int[]{0, code};
            }
            return;
        }

        // Only types 0 and 2 are handled; every other type, including key releases, is ignored.
        if (type != 0 && type != 2) {
            return;
        }

        int key = Clock.getKeyChar(code);
        // 2/8 move the focus, 4/6 change a choice or counter item, and 5 activates the focused
        // item or, with none, fires the left softkey's command.
        if (key == Canvas.KEY_NUM2 || key == Canvas.KEY_NUM8) {
            this.move(key == Canvas.KEY_NUM2 ? -1 : 1);
        } else if ((key == Canvas.KEY_NUM4 || key == Canvas.KEY_NUM6) && this.selectedIndex >= 0 && this.kinds[this.selectedIndex] >= SPLIT) {
            this.change(this.selectedIndex, key == Canvas.KEY_NUM4 ? -1 : 1);
        } else if (key == Canvas.KEY_NUM5) {
            if (this.selectedIndex >= 0) {
                this.event = new int[]{1, this.selectedIndex};
            } else if (this.commands[0] >= 0) {
                this.event = new int[]{0, this.commands[0]};
            }
        }
        AppMain.repaintNeeded = true;
    }

    private void move(int step) {
        if (this.selectedIndex < 0) {
            // nothing to focus: scroll the text
            this.scrollY += step * this.textLineHeight;
            this.clampScroll();
            return;
        }

        for (int n = 1; n < this.itemCount; n++) {
            // Moving up adds itemCount - n, which avoids a negative modulo: with 5 items and focus
            // on 1, the search tests 0, 4, 3, 2.
            int i = (this.selectedIndex + (step < 0 ? this.itemCount - n : n)) % this.itemCount;
            if (this.kinds[i] >= ENTRY) {
                this.selectedIndex = i;
                this.reveal(i);
                return;
            }
        }
    }

    private void change(int index, int step) {
        int value = this.values[index] + step;
        // Choice items wrap: with 3 options, 2 + 1 gives 0 and 0 - 1 gives 2.
        if (this.kinds[index] == SPLIT) {
            int count = this.optionCount(index);
            value = (value + count) % count;
        } else if (value < 0 || value > this.maxValues[index]) {
            // A counter stops at 0 and at max; a step beyond them changes nothing and raises no
            // event.
            return;
        }
        this.values[index] = value;
        this.event = new int[]{2, index};
    }

    // index of the selectable item under screen point (px, py), -1 if none
    public final int itemAt(int px, int py) {
        px -= this.x;
        py -= this.y;
        if (py < PAD + this.titleHeight || py >= this.listBottom()) {
            return -1;
        }

        py += this.scrollY;
        for (int i = 0; i < this.itemCount; i++) {
            int b = i << 2;
            if (this.kinds[i] >= ENTRY && px >= this.itemBounds[b] && px < this.itemBounds[b] + this.itemBounds[b + 2]
                    && py >= this.itemBounds[b + 1] && py < this.itemBounds[b + 1] + this.itemBounds[b + 3]) {
                return i;
            }
        }
        return -1;
    }

    public final void paint(Graphics g) {
        this.paintAt(g, 0, 0);
    }

    /**
     * The clip is saved and restored, so painting a dialog leaves the caller's clip as it was.
     */
    public final void paintAt(Graphics g, int dx, int dy) {
        int ox = this.x + dx;
        int oy = this.y + dy;
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        if (this.isBoxed()) {
            // the application's tiled background, clipped to the box
            g.clipRect(ox, oy, this.dialogWidth, this.dialogHeight);
            g.translate(ox, oy);
            // The translation lets the background paint from (0, 0) at the size of the box.
            AppMain.instance.paintBackground(g, this.dialogWidth, this.dialogHeight, this.align);
            g.translate(-ox, -oy);
            g.setClip(clipX, clipY, clipWidth, clipHeight);
            g.setColor(0x490700);
            g.drawRect(ox, oy, this.dialogWidth - 1, this.dialogHeight - 1);
        }

        if (!this.hideTitle) {
            int tx = ox + PAD;
            if ((this.titleAnchor & Graphics.HCENTER) != 0) {
                // The title is centred or right-aligned within the dialog width, otherwise placed
                // PAD in from the left.
                tx = ox + (this.dialogWidth - this.titleWidth >> 1);
            } else if ((this.titleAnchor & Graphics.RIGHT) != 0) {
                tx = ox + this.dialogWidth - PAD - this.titleWidth;
            }

            if (this.hasTitleSprite) {
                this.titleSprite.paint(g, tx, oy + PAD);
            } else if (this.titleImage != null) {
                g.drawImage(this.titleImage, tx, oy + PAD, Graphics.TOP | Graphics.LEFT);
            } else {
                this.headerFont.drawText(g, this.titleText, tx, oy + PAD, Graphics.TOP | Graphics.LEFT);
            }
        }

        int top = oy + PAD + this.titleHeight;
        int bottom = oy + this.listBottom();
        // Items are clipped to the list area, so scrolled-out parts do not cover the title or the
        // softkey bar.
        g.clipRect(ox, top, this.dialogWidth, bottom - top);
        for (int i = 0; i < this.itemCount; i++) {
            if (this.kinds[i] != 0) {
                this.paintItem(g, i, ox + this.itemBounds[i << 2], oy + this.itemBounds[(i << 2) + 1] - this.scrollY);
            }
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);

        if (this.hasScrollbar) {
            int barX = ox + this.dialogWidth - PAD - BAR + 2;
            int visible = bottom - top;
            int total = this.contentEnd - (PAD + this.titleHeight);
            g.setColor(0x490700);
            g.drawRect(barX, top, BAR - 3, visible - 1);
            g.setColor(0xE4E151);
            // Thumb position and length are proportional: visible 100, total 250 and scrollY 75
            // give an offset of 30 and a length of 40.
            g.fillRect(barX + 1, top + this.scrollY * visible / total, BAR - 4, visible * visible / total);
        }
    }

    private void paintItem(Graphics g, int index, int ix, int iy) {
        int width = this.itemBounds[(index << 2) + 2];
        int height = this.itemBounds[(index << 2) + 3];
        BitmapFont font = this.fontOf(index);
        if (this.kinds[index] == TEXT) {
            if (this.images[index] != null) {
                g.drawImage(this.images[index][0], ix + (width >> 1), iy, Graphics.TOP | Graphics.HCENTER);
                iy += this.images[index][0].getHeight();
            }

            // Each line is centred on its own within the item's width.
            boolean centered = (this.align & Graphics.HCENTER) != 0 || this.itemFlags[index] == 1;
            for (int j = 0; j < this.lines[index].length; j++) {
                String line = this.lines[index][j];
                font.drawText(g, line, centered ? ix + (width - font.stringWidth(line) >> 1) : ix, iy + j * font.lineHeight(), Graphics.TOP | Graphics.LEFT);
            }
            return;
        }

        boolean focused = index == this.selectedIndex;
        // animated entries alternate between their own font and the plain one
        boolean flash = this.frameDurations != null && this.frameDurations[index] != null && (this.animSteps[index] & 1) != 0;
        // Items without their own font, and flashing items on odd steps, use the highlight font
        // when focused and the button font otherwise.
        if (this.itemFonts[index] == null || flash) {
            font = focused ? highlightButton : this.buttonFont;
        }
        if (focused) {
            g.setColor(0xE4E151);
            // The focus rectangle reaches GAP beyond the item on both sides.
            g.drawRect(ix - GAP, iy, width + (GAP << 1) - 1, height - 1);
        }

        int middle = iy + (height >> 1);
        int tx = ix;
        if (this.leftSprites[index] != null) {
            Sprite icon = this.leftSprites[index];
            icon.paint(g, ix + (icon.getWidth() >> 1), middle);
            tx += icon.getWidth() + GAP;
        } else if (this.images[index] != null) {
            // A second icon image, when present, replaces the first while the item is focused.
            g.drawImage(this.images[index][focused && this.images[index].length > 1 ? 1 : 0], ix, middle, Graphics.LEFT | Graphics.VCENTER);
            tx += this.images[index][0].getWidth() + GAP;
        }

        if (this.texts[index] != null) {
            font.drawText(g, this.texts[index], tx, middle - (font.lineHeight() >> 1), Graphics.TOP | Graphics.LEFT);
        }

        if (this.kinds[index] != ENTRY) {
            int valueWidth = this.itemWidths[index];
            // The value column is pushed to the item's right edge; the arrows are positioned by
            // their centres on either side of it.
            int vx = ix + width - rightArrowWidth - valueWidth;
            leftArrow.setFrame(focused ? 1 : 0);
            leftArrow.paint(g, vx - (leftArrowWidth >> 1), middle);
            rightArrow.setFrame(focused ? 1 : 0);
            rightArrow.paint(g, vx + valueWidth + (rightArrowWidth >> 1), middle);
            int value = this.values[index];
            if (this.kinds[index] == COUNT) {
                g.setColor(0x490700);
                g.drawRect(vx, middle - 3, valueWidth - 1, 6);
                g.setColor(0xFCFF00);
                // The fill spans (valueWidth - 2) * value / max: a width of 40 at 3 of 5 fills 22
                // pixels.
                g.fillRect(vx + 1, middle - 2, (valueWidth - 2) * value / this.maxValues[index], 5);
            } else if (this.rightSprites[index] != null) {
                // The sprite frame is the option index.
                this.rightSprites[index].setFrame(value);
                this.rightSprites[index].paint(g, vx + (valueWidth >> 1), middle);
            } else if (this.optionImages[index] != null) {
                g.drawImage(this.optionImages[index][value], vx + (valueWidth >> 1), middle, Graphics.HCENTER | Graphics.VCENTER);
            } else {
                String option = this.options[index][value];
                font.drawText(g, option, vx + (valueWidth - font.stringWidth(option) >> 1), middle - (font.lineHeight() >> 1), Graphics.TOP | Graphics.LEFT);
            }
        }

        if (this.disabledFlags[index] == 1) {
            // greyed: grey scanlines over the entry
            g.setColor(0x808080);
            // Lines on every second row give a striped grey cover.
            for (int line = iy; line < iy + height; line += 2) {
                g.drawLine(ix, line, ix + width, line);
            }
        }
    }
}
