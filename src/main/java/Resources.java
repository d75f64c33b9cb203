/*
 * Loads animation definitions from /anims.txt and turns them into Frame2 objects on demand. init
 * stores each non-comment line under its leading id and queues that id. loadFrame parses the
 * stored line and caches the result only when asked. preloadNext walks the queue in file order, so
 * a loader calls it getPreloadCount times after init. Sprite images are created lazily and cached
 * per id.
 */
import java.util.Hashtable;
import java.util.Vector;

// Animation table of banks 2/3 (/anims.txt) and the shared sprite images.
public final class Resources {

    private static Hashtable definitions = new Hashtable();
    static Hashtable frames = new Hashtable();
    private static Hashtable images = new Hashtable();
    private static Vector preloadQueue = new Vector();
    private static int preloaded;

    // Reads one line per id: <id> <frameCount> <frameTimeMs> <loop> then per frame "| x,y,w,h rx,ry,rw,rh ...".
    public static void init() {
        String[] lines = Clock.readLines("/anims.txt");
        for (int i = 0; lines != null && i < lines.length; i++) {
            String text = lines[i].trim();
            // Blank lines and lines starting with '#' are skipped; a repeated id replaces the
            // stored line but is queued twice.
            if (text.length() > 0 && text.charAt(0) != '#') {
                Integer id = Integer.valueOf(text.substring(0, text.indexOf(' ')));
                definitions.put(id, text);
                preloadQueue.addElement(id);
            }
        }
    }

    public static Frame2 loadFrame(int id) {
        return loadFrame(id, false);
    }

    // keep: share the parsed animation with later loads (until it is disposed).
    public static Frame2 loadFrame(int id, boolean keep) {
        Integer key = new Integer(id);
        Frame2 frame = (Frame2) frames.get(key);
        if (frame == null) {
            String text = (String) definitions.get(key);
            if (text == null) {
                return null;
            }
            frame = parse(id, text);
            if (keep) {
                frames.put(key, frame);
            }
        }
        return frame;
    }

    /**
     * Collects every integer in order and treats any other character as a separator. Each '|'
     * records how many numbers came before it, so starts[f] is where frame f's numbers begin and
     * starts[bars] closes the last frame.
     */
    private static Frame2 parse(int id, String text) {
        int length = text.length();
        int[] numbers = new int[length];
        int[] starts = new int[length + 1];
        int count = 0;
        int bars = 0;
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            if (c == '|') {
                starts[bars++] = count;
            } else if (c == '-' || (c >= '0' && c <= '9')) {
                int end = i + 1;
                while (end < length && text.charAt(end) >= '0' && text.charAt(end) <= '9') {
                    end++;
                }
                numbers[count++] = Integer.parseInt(text.substring(i, end));
                i = end - 1;
            }
        }
        starts[bars] = count;
        // Header numbers: 0 is the id, 1 the frame count, 2 the frame time and 3 the loop flag.
        int frameCount = numbers[1];
        Frame[] boxes = new Frame[frameCount];
        Frame[][] rects = new Frame[frameCount][];
        for (int f = 0; f < frameCount; f++) {
            int p = starts[f];
            boxes[f] = new Frame(numbers[p], numbers[p + 1], numbers[p + 2], numbers[p + 3]);
            // The first four numbers after a bar are the frame box and the rest are rectangles, so
            // 12 numbers give 12/4 - 1 = 2 rectangles.
            rects[f] = new Frame[(starts[f + 1] - p) / 4 - 1];
            for (int r = 0; r < rects[f].length; r++) {
                p += 4;
                rects[f][r] = new Frame(numbers[p], numbers[p + 1], numbers[p + 2], numbers[p + 3]);
            }
        }
        return new Frame2(id, frameCount, numbers[2], numbers[3] == 1, boxes, rects);
    }

    public static ImageBuffer getCachedImage(int id) {
        Integer key = new Integer(id);
        ImageBuffer image = (ImageBuffer) images.get(key);
        if (image == null) {
            image = new ImageBuffer(id);
            images.put(key, image);
        }
        return image;
    }

    // Every animation of the table is parsed once during loading.
    public static int getPreloadCount() {
        return preloadQueue.size();
    }

    public static void preloadNext() {
        // Loaded with keep set, so later loadFrame calls share this parse.
        loadFrame(((Integer) preloadQueue.elementAt(preloaded++)).intValue(), true);
    }
}
