import javax.microedition.lcdui.Graphics;

// Plays the frames of one or more animations (Frame2), one after the other.
public final class Sprite {

    /**
     * Zero-sized box returned by every size query while the sprite has no frames.
     */
    private static final Frame EMPTY = new Frame(0, 0, 0, 0);

    private Frame2[] parts;
    private int[] local;
    private int count;
    private int frame;
    private int time;
    private boolean loop;
    private boolean finished;
    private int posX;
    private int posY;

    public Sprite() {
        init(null);
    }

    public Sprite(int id) {
        // A null from loadFrame yields an empty sprite, since init skips null entries.
        this(Resources.loadFrame(id, true));
    }

    public Sprite(int[] ids) {
        Frame2[] data = new Frame2[ids.length];
        for (int i = 0; i < ids.length; i++) {
            data[i] = Resources.loadFrame(ids[i], true);
        }
        init(data);
    }

    public Sprite(Frame2 data) {
        init(new Frame2[] { data });
    }

    public Sprite(Frame2 data, boolean loop) {
        init(new Frame2[] { data });
        this.loop = loop;
    }

    public Sprite(Frame2[] data) {
        init(data);
    }

    // Concatenates the frames of the non-null animations; the first one gives the loop flag.
    private void init(Frame2[] data) {
        count = 0;
        loop = true;
        // Walks backwards so the last loop flag written is that of the first non-null animation.
        // Null or all-null input gives count 0 and loop true.
        for (int i = data == null ? 0 : data.length; --i >= 0;) {
            if (data[i] != null) {
                count += data[i].frameCount;
                loop = data[i].loop;
            }
        }
        parts = new Frame2[count];
        local = new int[count];
        int n = 0;
        // Stops once n reaches count, so trailing nulls are never read and null data never enters
        // the loop.
        for (int i = 0; n < count; i++) {
            if (data[i] != null) {
                for (int f = 0; f < data[i].frameCount; f++) {
                    parts[n] = data[i];
                    local[n++] = f;
                }
            }
        }
        frame = 0;
        time = 0;
        finished = false;
    }

    // Frame time 0 holds the frame; stepping past the last frame finishes the animation.
    public final void update(int ms) {
        if (count == 0) {
            finished = true;
            return;
        }
        // Non-looping animations stay put once finished; only setFrame clears the flag.
        if (finished && !loop) {
            return;
        }
        time += ms;
        // One update may pass several frames. Example: frameTime 100, time 250 advances two frames
        // and keeps 50.
        for (;;) {
            int duration = parts[frame].frameTime;
            if (duration <= 0) {
                if (frame == count - 1) {
                    finished = true;
                }
                // A hold on a frame before the last never finishes the animation.
                return;
            }
            if (time < duration) {
                return;
            }
            time -= duration;
            if (frame < count - 1) {
                frame++;
            } else {
                finished = true;
                if (!loop) {
                    // Parks on the last frame with its full duration spent.
                    time = duration;
                    return;
                }
                // Looping keeps finished true after the wrap, marking one full pass.
                frame = 0;
            }
        }
    }

    public final boolean isFinished() {
        return finished;
    }

    public final void setFrame(int f) {
        // With count 0 this clamps to 0.
        frame = Math.max(0, Math.min(f, count - 1));
        time = 0;
        finished = false;
    }

    // Frame f, already t ms into it (t < 0: from its start), then looping or not.
    public final void setFrame(int f, int t, boolean loop) {
        setFrame(f);
        time = Math.max(0, t);
        this.loop = loop;
    }

    public final int currentFrame() {
        return frame;
    }

    public final int getFrameCount() {
        return count;
    }

    private Frame box(int f) {
        return count == 0 ? EMPTY : parts[f].boxes[local[f]];
    }

    // Rect i of the current frame, relative to the pivot.
    public final Frame getFrame(int i) {
        return count == 0 ? EMPTY : parts[frame].rect(local[frame], i);
    }

    public final int getWidth() {
        return box(frame).width;
    }

    public final int getHeight() {
        return box(frame).height;
    }

    public final int getFrameWidth(int f) {
        return box(f).width;
    }

    public final int getFrameHeight(int f) {
        return box(f).height;
    }

    // Width of the union of all frame boxes.
    public final int getTotalWidth() {
        // No frames gives 0. Example: boxes at x -10 width 20 and x -4 width 30 span -10 to 26, so
        // 36.
        int left = 0;
        int right = 0;
        for (int f = 0; f < count; f++) {
            Frame b = box(f);
            if (f == 0 || b.x < left) {
                left = b.x;
            }
            if (f == 0 || b.x + b.width > right) {
                right = b.x + b.width;
            }
        }
        return right - left;
    }

    // Offset added to every later draw of this sprite.
    public final void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }

    // Current frame with its pivot at (x, y).
    public final void paint(Graphics g, int x, int y) {
        if (count > 0) {
            parts[frame].paint(g, local[frame], posX + x, posY + y);
        }
    }

    public final void draw(int x, int y) {
        paint(GraphicsContext.getInstance().getGraphics(), x, y);
    }

    public final void dispose() {
        // Only forgets the animations; the Frame2 objects are not disposed here.
        init(null);
    }
}
