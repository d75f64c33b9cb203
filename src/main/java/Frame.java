/**
 * Immutable rectangle; Frame2.paint adds its x and y to the pivot when drawing.
 */
public final class Frame {

    public final int x;
    public final int y;
    public final int width;
    public final int height;

    Frame(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
