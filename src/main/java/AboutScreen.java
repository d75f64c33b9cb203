/*
 * Draws strings 0 and 1 as one centred block on black, wrapped once at construction to the screen
 * width less 40 pixels.
 */
import javax.microedition.lcdui.Graphics;

public final class AboutScreen {

    private String[] lines;

    public AboutScreen() {
        this.lines = Dialog.wrapText(Clock.getString(0) + "\\n" + Clock.getString(1),
                Clock.getDefaultFont(), Clock.getWidth() - 40);
    }

    public final void paint(Graphics g) {
        BitmapFont font = Clock.getDefaultFont();
        g.setColor(0);
        g.fillRect(0, 0, Clock.getWidth(), Clock.getHeight());
        // Minus binds before the shift: a height of 320 and 4 lines of 16 give a first top of 128.
        int top = Clock.getHeight() - this.lines.length * font.lineHeight() >> 1;
        for (int i = 0; i < this.lines.length; i++) {
            font.drawText(g, this.lines[i], Clock.getWidth() >> 1, top + i * font.lineHeight(), Graphics.TOP | Graphics.HCENTER);
        }
    }
}
