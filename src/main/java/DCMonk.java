/*
 * Runs the application's startup and main loop. update performs six loading steps, one per call,
 * then makes the game stage the active screen and passes each later update to it. paint draws a
 * progress bar while loading, or while the active stage still reports progress, and otherwise lets
 * the stage draw itself. Touch and lifecycle events are dropped during loading and go to the
 * active stage afterwards. The button fonts and arrow sprites built during loading are stored in
 * Dialog's static fields, which other code reads.
 */
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DCMonk extends AppMain {

    /**
     * When false, the buttons are built from the system font and colours only, with null images
     * and null font data.
     */
    public  static boolean useImages = true;
    
    /**
     * Built in loading step 3; stays null until then, which is why onShow checks initialized
     * before resetting it.
     */
    private Stage gameScreen;
    private Stage activeScreen;
    private Stage nextScreen;
    private boolean initialized;
    private boolean loading;
    private int stepCount;
    private int stepIndex;
    /**
     * Starts at 0, so the stage's progress is read on every update; once the stage returns -1 it
     * is no longer read, and paint draws the stage from then on.
     */
    private int screenProgress;
    private boolean spritesLoaded;
    /**
     * Computed once, on the first drawProgress call, and cached; a height of 0 means not yet
     * computed.
     */
    static  private int progressBarY;
    static private int progressBarHeight;

    private BitmapFont leftButton;
    private BitmapFont centerButton;
    private BitmapFont rightButton;
    private BitmapFont highlightButton;

    private ImageBuffer backgroundTile;

    public DCMonk() {
        RegStarter.start(this);

    }

    public final void update(int delta) {
        if (!initialized) {
            // Loading runs one step per call so the progress bar is painted in between.
            if (!loading) {
                // Must equal the number of switch cases (0 to 5), and it is the divisor in paint's
                // progress formula. This first call only arms loading and returns, so paint can
                // draw a 0% bar before any work is done.
                stepCount = 6;
                stepIndex = 0;
                loading = true;
                return;
            }
            if (stepIndex < stepCount) {
                switch (stepIndex) {
                    case 0: {
                        Resources.init();

                        try {
                            // Any exception is swallowed and the step still counts as done, so
                            // loading goes on without this background sprite.
                            GameScreen3.setBackgroundSprite(new Sprite(Resources.loadFrame(131223, true), false));
                        } catch (Exception e) {}
                    }
                    break;

                    case 1: {
                        try {
                            Image leftImg = null;
                            Image centerImg = null;
                            Image rightImg = null;
                            Font plainFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                            Font boldFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);

                            if (useImages) {
                                leftImg = Clock.loadImage(65542);
                                centerImg = Clock.loadImage(65538);
                                rightImg = Clock.loadImage(65540);
                            }
                            leftButton = new BitmapFont(leftImg, useImages? Clock.loadFontData(65543) : null, plainFont, 4785920, 16044176);
                            centerButton = new BitmapFont(centerImg, useImages? Clock.loadFontData(65539) : null, boldFont, 16580352, 3938583);
                            rightButton = new BitmapFont(rightImg, useImages? Clock.loadFontData(65541) : null, boldFont, 16580352, 12079104);
                            // Shares the right button's image and font data, and differs only in
                            // the first colour passed.
                            highlightButton = new BitmapFont(rightImg, useImages? Clock.loadFontData(65541) : null, boldFont, 14999889, 12079104);
                            // Dialog keeps these as shared statics. If step 1 ends in an
                            // IOException, the fields that were not yet assigned stay null here
                            // and in the game stage built in step 3.
                            Dialog.rightButton = rightButton;
                            Dialog.leftButton = leftButton;
                            Dialog.centerButton = centerButton;
                            Dialog.highlightButton = highlightButton;
                            Clock.setDefaultFont(centerButton);
                        } catch (IOException e) {
                        }
                    }
                    break;

                    case 2: {
                        Sprite leftArrow = new Sprite(new int[] {
                                131079, 131081, 131080
                        });
                        Sprite rightArrow = new Sprite(new int[] {
                                131082, 131084, 131083
                        });

                        Dialog.leftArrow = leftArrow;
                        Dialog.rightArrow = rightArrow;
                        // Reset before taking the maximum. The loop selects each frame in turn and
                        // keeps the widest plus 2 pixels: frames 10, 12 and 11 wide give 14.
                        Dialog.leftArrowWidth = 0;
                        for (int i = 0; i < leftArrow.getFrameCount(); i++) {
                            leftArrow.setFrame(i, -1, true);
                            Dialog.leftArrowWidth = Math.max(Dialog.leftArrowWidth, leftArrow.getWidth() + 2);
                        }

                        Dialog.rightArrowWidth = 0;
                        for (int i = 0; i < rightArrow.getFrameCount(); i++) {
                            rightArrow.setFrame(i, -1, true);
                            Dialog.rightArrowWidth = Math.max(Dialog.rightArrowWidth, rightArrow.getWidth() + 2);
                        }
                    }
                    break;

                    case 3: {
                        // Must come after step 1, because the stage receives the button fonts
                        // built there.
                        gameScreen = new Stage(65536, new GameScreen3(this, rightButton, leftButton, centerButton));
                    }
                    break;

                    case 4: {
                        loadSprites();
                    }
                    break;

                    case 5: {
                        for (int i = 0; i < Resources.getPreloadCount(); i++) {
                            Resources.preloadNext();
                        }
                    }
                    break;
                }//switch
                // paint reads this to draw loading progress as stepIndex * 50 / stepCount. After
                // step 3 it is 4, giving 4 * 50 / 6 = 33%.
                stepIndex++;
                return;
            }
            // Reached on the call after the last step. Clearing loading makes paint,
            // pointerPressed and onLifecycle start forwarding to the stage.
            initialized = true;
            loading = false;
            nextScreen = gameScreen;
            onLoadingFinished();
            return;
        }
        // Screen switches are applied only here, at the start of an update.
        if (nextScreen != activeScreen) {
            activeScreen = nextScreen;
        }

        if (activeScreen != null) {
            activeScreen.update(delta);
            if (screenProgress != -1) {
                screenProgress = activeScreen.getProgress();
            }
        }
    }


    private void loadSprites() {
        if (spritesLoaded) {
            return;
        }
        // Records are read until the counted bytes run out; a short read ends the loop through
        // EOFException.
        DataBuffer in = Clock.openData(2162739);
        int offset = 0;
        int total = in.size();
        try {
            ImageBuffer ib = null;
            // Each record is 11 bytes long.
            while (offset < total) {
                int frame = in.readUnsignedByte();
                int animId = in.readInt();
                int shared = in.readUnsignedByte();
                int spriteId = in.readInt();
                int transform = in.readUnsignedByte();
                // Cleared for each record, so a spriteId of -1 registers a null image for that
                // frame and animation.
                ib = null;
                offset += 11;
                if (spriteId != -1) {
                    // A shared value of 1 takes the image from the resource cache. Any other value
                    // creates a fresh ImageBuffer for this record.
                    if (shared == 1) {
                        ib = Resources.getCachedImage(spriteId);
                    } else {
                        ib = new ImageBuffer(spriteId);
                    }
                }
                Clock.registerImage(frame, animId, ib != null ? ib.image : null, transform);
            }
        } catch (EOFException e) {

        }

        // Set even if reading stopped early, so later calls skip the reload until onShow clears
        // the flag.
        spritesLoaded = true;
    }

    public final void paint(Graphics g) {
        Clock.getGraphicsContext().setGraphics(g);
        if (loading) {
            // Loading fills the first half of the bar, from 0 to 50%.
            drawProgress(stepIndex * 50 / stepCount);
            return;
        }
        if (activeScreen != null) {
            if (screenProgress != -1) {
                // Stage progress fills the second half: a screenProgress of 60 gives 50 + 30 =
                // 80%.
                drawProgress(50 + (screenProgress >> 1));
                return;
            }
            activeScreen.paint(g);
        }
    }

    public final void pointerPressed(int x, int y) {
        if (loading) {
            return;
        }
        if(activeScreen != null)
            activeScreen.pointerPressed(x, y);
    }

    public final void onLifecycle(int code) {
        if (loading) {
            return;
        }
        if (activeScreen != null) {
            // Code 1 hides, 5 shows and 4 asks to close; any other code is ignored.
            if (code == 1) {
                activeScreen.onHidden();
            } else if (code == 5) {
                activeScreen.onShown();
            } else if (code == 4) {
                activeScreen.onCloseRequest();
            }
        }
    }

    public final void onShow(int arg) {
        if (initialized) {
            // Only after loading, since gameScreen is null before step 3.
            gameScreen.reset();
        }

        Clock.notifyShow(arg);
        // Cleared so loadSprites rebuilds the image registrations instead of returning early.
        spritesLoaded = false;
        loadSprites();
    }

    // Clears the screen to white and draws a centred progress bar filled to the given percent.
    private static void drawProgress(int percent) {
        GraphicsContext renderer = Clock.getGraphicsContext();
        renderer.setClip(0, 0, Clock.getWidth(), Clock.getHeight());
        renderer.setColor(16777215);
        renderer.fillRect(0, 0, Clock.getWidth(), Clock.getHeight());
        if (progressBarHeight == 0) {
            // Bar height is 8/208 of the screen height, but at least 5: a height of 208 gives 8,
            // while 100 gives 3, raised to 5. The subtraction binds before the shift, so the bar
            // is centred vertically.
            if ((progressBarHeight = (Clock.getHeight() << 3) / 208) < 5) {
                progressBarHeight = 5;
            }
            progressBarY = Clock.getHeight() - progressBarHeight >> 1;
        }
        // Half the screen width in integer steps: 240 gives 120, placed at (240 - 120) >> 1 = 60.
        int barWidth = Clock.getWidth() * 88 / 176;
        int barX = Clock.getWidth() - barWidth >> 1;
        int height = progressBarHeight;
        int y = progressBarY;
        // Fill stays inside a 2-pixel border: a width of 120 at 50% gives 116 * 50 / 100 = 58.
        int fill = (barWidth - 4) * percent / 100;
        renderer.setColor(0);
        renderer.drawRect(barX, y, barWidth - 1, height - 1);
        renderer.fillRect(barX + 2, y + 2, fill, height - 4);
    }

    // Tiles the background image over the area; alignment selects how the tiles are offset.
    public final void paintBackground(Graphics graphics, int width, int height, int alignment) {
        GraphicsContext renderer = Clock.getGraphicsContext();
        if (backgroundTile == null) {
            // Loaded on first use and kept for later calls.
            backgroundTile = new ImageBuffer(65537);
        }
        int offsetX = 0;
        int offsetY = 0;
        // The width alone is used as the tile step on both axes.
        int tileSize = backgroundTile.getWidth();
        if (alignment != 1 && alignment != 0) {
            if (alignment == 2) {
                offsetX = -(tileSize - (Clock.getWidth() + (width << 1)) % tileSize >> 1);
            } else if (alignment == 3) {
                int span = Clock.getWidth() + (width << 1);
                int shift = (span - width) % tileSize;
                offsetX = -shift - (tileSize - span % tileSize >> 1);
            }
        } else {
            // Centres the tiles across the width: a tile of 32 and a width of 100 give 100 % 32 =
            // 4, then (32 - 4) >> 1 = 14, so the offset is -14. It is shifted one more pixel left
            // when the width and the screen width differ in parity.
            offsetX = -(tileSize - width % tileSize >> 1);
            if ((width - Clock.getWidth() & 1) != 0) {
                offsetX--;
            }
        }
        // The subtraction binds before the shift, so this is half the part of a tile left over
        // below the screen height.
        int marginY = tileSize - Clock.getHeight() % tileSize >> 1;
        if (alignment != 2 && alignment != 3) {
            if (alignment == 0) {
                offsetY = tileSize > height ? height - tileSize - marginY : -tileSize + (height - marginY) % tileSize;
            } else if (alignment == 1) {
                offsetY = -((Clock.getHeight() + marginY) % tileSize);
            }
        } else {
            offsetY = -marginY;
        }
        // Two extra tiles on each axis make the grid cover the area even after the negative
        // offsets; alignments outside 0 to 3 keep both offsets at 0.
        int spanX = width + (tileSize << 1);
        int spanY = height + (tileSize << 1);
        for (int x = 0; x < spanX; x += tileSize) {
            for (int y = 0; y < spanY; y += tileSize) {
                renderer.drawImage(backgroundTile, offsetX + x, offsetY + y, 0, 20);
            }
        }
    }
} // end class
