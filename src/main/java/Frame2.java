import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// One animation of banks 2/3: per frame a box around the pivot and the rects (rect 0 = hit box).
public final class Frame2 {

    int animId;
    int frameCount;
    int frameTime;
    boolean loop;
    Frame[] boxes;
    Frame[][] rects;

    Frame2(int animId, int frameCount, int frameTime, boolean loop, Frame[] boxes, Frame[][] rects) {
        this.animId = animId;
        this.frameCount = frameCount;
        this.frameTime = frameTime;
        this.loop = loop;
        this.boxes = boxes;
        this.rects = rects;
    }

    // Rect i of a frame; the frame box when the frame has fewer rects.
    final Frame rect(int frame, int i) {
        // Missing rects fall back to the frame box, so any index gives a rect.
        return i < rects[frame].length ? rects[frame][i] : boxes[frame];
    }

    // The image registered for this animation is looked up now, as it may be replaced.
    final void paint(Graphics g, int frame, int x, int y) {
        Image image = Clock.getRegisteredImage(animId);
        if (image == null) {
            return;
        }
        Frame box = boxes[frame];
        // Draws the top-left corner of the image, clipped to the image size, so a box larger than
        // the image never reads past its edges.
        g.drawRegion(image, 0, 0, Math.min(box.width, image.getWidth()), Math.min(box.height, image.getHeight()),
                Clock.getRegisteredTransform(animId), x + box.x, y + box.y, Graphics.TOP | Graphics.LEFT);
    }

    public final void draw(int x, int y, int frame) {
        paint(GraphicsContext.getInstance().getGraphics(), frame, x, y);
    }

    public final int getHeight() {
        // Uses frame 0 only; later frames of other heights are not reflected.
        return boxes[0].height;
    }

    // Drops the shared copy; sprites holding this one keep it.
    public final void dispose() {
        Resources.frames.remove(new Integer(animId));
    }
}
