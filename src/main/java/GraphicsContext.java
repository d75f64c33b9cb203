/*
 * Wraps the single shared MIDP Graphics that drawing code reaches through getInstance. Each method
 * forwards straight to the stored Graphics, so setGraphics must be called before any drawing call.
 * clear resets translation and clip so later drawing uses screen coordinates.
 */
import javax.microedition.lcdui.Graphics;

public final class GraphicsContext {

    private static final GraphicsContext instance = new GraphicsContext();

    private Graphics graphics;

    public static GraphicsContext getInstance() {
        return instance;
    }

    public final void setGraphics(Graphics g) {
        graphics = g;
    }

    public final Graphics getGraphics() {
        return graphics;
    }

    public final void setColor(int color) {
        graphics.setColor(color);
    }

    public final void fillRect(int x, int y, int width, int height) {
        graphics.fillRect(x, y, width, height);
    }

    public final void drawRect(int x, int y, int width, int height) {
        graphics.drawRect(x, y, width, height);
    }

    public final void setClip(int x, int y, int width, int height) {
        graphics.setClip(x, y, width, height);
    }

    public final void drawImage(ImageBuffer image, int x, int y, int transform, int anchor) {
        // Draws only the buffer's sub-rectangle that starts at clipX, clipY and has its width and
        // height, placed at x, y according to transform and anchor.
        graphics.drawRegion(image.image, image.clipX, image.clipY, image.getWidth(), image.getHeight(), transform, x, y, anchor);
    }

    // Back to the untranslated full screen, cleared to black.
    public final void clear() {
        // Translating by the negated current offset puts the origin back at 0,0, so the clip and
        // fill below cover the real screen.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.setClip(0, 0, Clock.getWidth(), Clock.getHeight());
        graphics.setColor(0);
        graphics.fillRect(0, 0, Clock.getWidth(), Clock.getHeight());
    }

    // Line style of the rectangles: Graphics.SOLID (0) or Graphics.DOTTED (1).
    public final void setMode(int mode) {
        graphics.setStrokeStyle(mode);
    }
}
