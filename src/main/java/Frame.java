public final class Frame {

    public final int x;
    public final int y;
    public final int width;
    public final int height;
    // The same four values under the names some callers use.
    public final int offsetX;
    public final int offsetY;
    public final int frameWidth;
    public final int frameHeight;

    Frame(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        offsetX = x;
        offsetY = y;
        frameWidth = width;
        frameHeight = height;
    }
}
