/*
 * Game-balance data read by GameScreen2, ActorSprite and PlayerController.
 * The original values are lost; every number here is authored.
 * Units: px are world pixels; speeds are 1/256 px per ms (24.8 fixed point, like PlayerController.xPos/yPos);
 * distance is the displayed score, about 11 px of climb per unit (18.75 units per second at normal speed).
 */
public final class Physics {

    /* extra vertical gap (px, doubled) left above a spawn code 8 or 10 flyer */
    public static int flyerGap = 25;
    /* empty gap (px) after the two first patterns of a run (load step 14) */
    public static int startGap = 120;
    /* sideways kick (1/256 px per ms) when a pusher (code 9) throws the player off the wall */
    public static int moveSpeed = 40;
    /* wall-to-wall jump speed (1/256 px per ms); the climb speed is PlayerController.fallSpeed 54 */
    public static int jumpSpeed = 192;
    /* gap (px) above the checkpoint marker placed every 1000 distance */
    public static final int CHECKPOINT_GAP = 100;
    /* gap (px) above the relic panel and after a new best distance */
    public static final int BONUS_GAP = 160;

    /* energy (0..100) lost when an obstacle hits the player, by actionId; 0 = not a hazard */
    public static int[] actionCosts = {
        10, 15, 10, 0, 0, 10, 0, 0, 10, 5,
        10, 10, 15, 0, 0, 0, 5, 10, 20, 10,
        10, 15, 10, 10, 10, 10, 10, 0, 15, 0,
        0, 0, 15, 10, 0, 0, 10, 0, 0, 15,
        10, 0, 0, 0, 5, 10, 10, 20, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

    /* after a power-up combo: != 0 gives an owned relic power-up (if any), 0 a bonus item */
    public static int[] spawnFlags = {1, 0, 1, 0, 0, 1};

    /* relic power-up kinds 0..5 in turn: every kind present, no element equal to its index,
       and spawnOrder[0..5] all repeated in 6..length-2, so the search in spawnPowerUpItem always ends in bounds */
    public static int[] spawnOrder = {3, 4, 5, 0, 1, 2, 4, 0, 5, 1, 3, 2, 0, 1};

    /* bonus items 1..5 in turn */
    public static int[] spawnCases = {4, 1, 2, 4, 3, 5, 2, 4, 1, 5, 3};

    /*
     * Per game mode (GameScreen3.gameMode), copied by GameScreen2.load(0):
     * Tables  [difficulty 0..4][pattern][3] spawn codes placed one gap apart, -1 ends the pattern early
     *         (only codes whose frames that mode loads; 27 = empty slot, 14 = combo orb, 8/10 always end their pattern).
     * Ranges  {fromDistance, toDistance, gapPx}: vertical gap between codes, covering every distance.
     * Thresholds distance thresholds of difficulty 1..4.
     * Relics  {relic event, distance}: relic found on passing the distance (48/49 also need earlier relics).
     * Walls   [difficulty][31] wall of each successive spawn, 0 left, 1 right.
     */

    /* mode 0: tiles 0 2 19 32, enemies 18 20 28 39, 23, 36 */
    public static int[][][] mode0Tables = {
        {{0, 14, -1}, {2, 0, 14}, {19, 27, 0}, {14, 2, -1}, {0, 2, -1}, {8, -1, -1}, {19, 14, 0}, {27, 14, 2}},
        {{0, 20, 14}, {2, 23, 0}, {28, 14, -1}, {9, 27, 19}, {8, -1, -1}, {14, 0, 20}, {19, 2, 14}, {39, 27, 0}, {36, 14, -1}},
        {{20, 0, 14}, {40, 27, 2}, {16, -1, -1}, {27, 32, -1}, {28, 19, 14}, {9, 0, 23}, {8, -1, -1}, {39, 14, 2}, {36, 20, -1}, {0, 14, 19}},
        {{32, 0, 14}, {18, 27, 2}, {20, 28, 14}, {40, 19, -1}, {16, -1, -1}, {9, 39, 0}, {23, 2, 14}, {8, -1, -1}, {0, 32, -1}, {36, 19, 14}},
        {{32, 20, 14}, {18, 0, 2}, {28, 32, -1}, {40, 39, 14}, {16, 0, -1}, {9, 18, -1}, {8, -1, -1}, {19, 23, 14}, {20, 2, 32}, {0, 28, 14}}
    };
    /**
     * Ranges are contiguous: each toDistance equals the next fromDistance, and 1 << 30 leaves the
     * last one open-ended within int. Example: distance 950 falls in {400, 1000, 205}, so codes
     * sit 205 px apart, about 19 distance units at 11 px per unit.
     */
    public static int[][] mode0Ranges = {{0, 400, 220}, {400, 1000, 205}, {1000, 1800, 190}, {1800, 2800, 176}, {2800, 1 << 30, 164}};
    /**
     * The first four values equal the range boundaries above. Keep both in step when editing
     * either one; the fifth lies beyond the last range start.
     */
    public static int[] mode0Thresholds = {400, 1000, 1800, 2800, 4000};
    /**
     * Rows ascend by distance. Every mode holds the same six events, with 48 and 49 last, so the
     * relics found earlier come first.
     */
    public static int[][] mode0Relics = {{29, 500}, {31, 1200}, {50, 2000}, {51, 2600}, {48, 3800}, {49, 4500}};
    /**
     * Five rows, one per difficulty, each exactly 31 entries of 0 or 1.
     */
    public static int[][] mode0Walls = {
        {0,0,0,1,1,1,0,0,1,1,1,1,0,0,0,1,1,1,1,0,0,0,1,1,1,0,0,0,0,1,1},
        {0,1,1,1,0,0,1,1,0,1,1,1,0,0,0,1,0,0,1,0,0,1,0,1,0,1,1,0,0,1,1},
        {1,0,0,1,1,0,0,0,1,1,0,0,1,0,0,0,1,1,1,0,1,0,1,1,1,0,0,1,0,0,0},
        {0,1,0,1,0,0,1,1,0,1,0,1,1,0,0,1,1,0,0,1,1,0,0,1,0,1,1,0,0,1,1},
        {0,0,1,1,0,0,1,0,1,1,0,1,0,0,1,0,1,0,0,1,0,0,1,1,0,0,1,0,1,1,0}
    };

    /* mode 1: tiles 0 2 19 21 32 47, enemies 17 18 20 22 39, 23, flyer 10 */
    public static int[][][] mode1Tables = {
        {{0, 14, -1}, {2, 0, 14}, {19, 27, 2}, {14, 21, -1}, {10, -1, -1}, {0, 19, -1}, {27, 14, 0}},
        {{21, 14, 0}, {22, 27, 19}, {17, 14, -1}, {9, 27, 2}, {8, -1, -1}, {20, 0, 14}, {23, 14, 21}, {19, 22, -1}},
        {{22, 0, 14}, {40, 27, 21}, {16, -1, -1}, {27, 47, -1}, {17, 19, 14}, {10, -1, -1}, {39, 14, 2}, {9, 23, 0}, {20, 21, 14}},
        {{47, 0, 14}, {18, 27, 22}, {32, 21, -1}, {40, 19, 14}, {16, -1, -1}, {17, 39, 0}, {8, -1, -1}, {23, 22, 14}, {9, 20, -1}},
        {{47, 22, 14}, {18, 21, 0}, {32, 17, -1}, {40, 39, 14}, {16, 19, -1}, {9, 47, -1}, {10, -1, -1}, {20, 23, 14}, {22, 32, 0}}
    };
    /**
     * Gaps run from 220 to 172 px, narrowing more slowly than mode 0 (220 to 164).
     */
    public static int[][] mode1Ranges = {{0, 500, 220}, {500, 1300, 208}, {1300, 2400, 195}, {2400, 3800, 183}, {3800, 1 << 30, 172}};
    /**
     * Same boundaries as mode1Ranges, plus 5200 beyond the last.
     */
    public static int[] mode1Thresholds = {500, 1300, 2400, 3800, 5200};
    /**
     * Same six events as mode 0, in another order and later distances.
     */
    public static int[][] mode1Relics = {{31, 600}, {29, 1400}, {51, 2200}, {50, 3000}, {49, 4000}, {48, 4800}};
    /**
     * Five rows of 31 entries, 0 or 1.
     */
    public static int[][] mode1Walls = {
        {0,0,0,0,1,1,1,0,0,0,1,1,0,0,0,0,1,1,1,1,0,0,1,1,1,1,0,0,1,1,1},
        {1,1,1,0,1,1,0,0,1,0,0,1,0,1,0,0,1,1,1,0,0,1,0,0,1,1,0,1,1,1,0},
        {1,0,1,1,0,0,1,1,0,1,0,0,0,1,1,1,0,0,0,1,1,0,0,0,1,1,0,0,1,1,0},
        {1,0,0,1,1,0,1,1,0,1,0,0,1,0,0,1,1,0,1,1,0,1,0,0,1,0,0,1,0,1,1},
        {1,1,0,1,1,0,0,1,0,1,0,1,0,0,1,1,0,1,1,0,1,0,1,1,0,1,0,1,1,0,0}
    };

    /* mode 2: tiles 0 1 2 12, enemies 5 11, 33 to kick, flyer 10 */
    public static int[][][] mode2Tables = {
        {{0, 14, -1}, {2, 0, 14}, {12, 27, 2}, {14, 0, -1}, {10, -1, -1}, {5, 14, -1}, {27, 14, 2}},
        {{11, 14, 0}, {12, 27, 2}, {5, 14, -1}, {9, 27, 0}, {8, -1, -1}, {33, 2, -1}, {0, 11, 14}, {2, 12, 14}},
        {{11, 0, 14}, {40, 27, 12}, {16, -1, -1}, {27, 1, -1}, {5, 2, 14}, {10, -1, -1}, {33, 14, 0}, {9, 12, -1}, {11, 5, 14}},
        {{1, 0, 14}, {11, 27, 12}, {40, 2, 14}, {16, -1, -1}, {5, 11, -1}, {8, -1, -1}, {33, 12, 14}, {9, 1, -1}, {0, 11, 2}},
        {{1, 11, 14}, {12, 1, -1}, {40, 5, 14}, {16, 12, -1}, {9, 11, 0}, {10, -1, -1}, {33, 1, -1}, {11, 2, 14}, {5, 12, 1}}
    };
    /**
     * The widest gaps of all modes: 225 down to 176 px.
     */
    public static int[][] mode2Ranges = {{0, 600, 225}, {600, 1500, 212}, {1500, 2700, 200}, {2700, 4200, 188}, {4200, 1 << 30, 176}};
    /**
     * Same boundaries as mode2Ranges, plus 5800 beyond the last.
     */
    public static int[] mode2Thresholds = {600, 1500, 2700, 4200, 5800};
    /**
     * Ascending distances; 48 and 49 come last.
     */
    public static int[][] mode2Relics = {{50, 700}, {51, 1500}, {29, 2300}, {31, 3200}, {48, 4200}, {49, 5000}};
    /**
     * Five rows of 31 entries, 0 or 1.
     */
    public static int[][] mode2Walls = {
        {0,0,0,0,1,1,1,1,0,0,0,1,1,0,0,0,0,1,1,1,1,0,0,0,0,1,1,1,1,0,0},
        {1,1,0,0,0,1,1,0,0,0,1,1,1,0,1,1,1,0,0,0,1,1,1,0,0,0,1,1,1,0,0},
        {0,0,0,1,1,0,0,1,0,0,0,1,0,1,0,0,0,1,0,0,0,1,1,1,0,0,1,1,1,0,1},
        {0,0,1,1,0,0,1,0,1,0,0,1,1,0,1,1,0,0,1,1,0,1,0,0,1,0,1,0,0,1,1},
        {0,0,1,1,0,0,1,1,0,0,1,0,0,1,0,1,0,0,1,0,0,1,0,0,1,0,0,1,0,0,1}
    };

    /* mode 3: tiles 0 2 19, enemies 17 18 20, flyer 10 */
    public static int[][][] mode3Tables = {
        {{0, 14, -1}, {2, 0, 14}, {19, 27, 2}, {14, 17, -1}, {8, -1, -1}, {0, 19, -1}, {27, 14, 0}},
        {{20, 14, 0}, {17, 27, 19}, {9, 27, 2}, {10, -1, -1}, {14, 2, 20}, {19, 17, 14}, {0, 20, -1}},
        {{20, 0, 14}, {40, 27, 19}, {16, -1, -1}, {27, 18, -1}, {17, 2, 14}, {8, -1, -1}, {9, 20, 0}, {19, 14, 17}},
        {{18, 0, 14}, {20, 17, -1}, {40, 19, 14}, {16, -1, -1}, {9, 18, -1}, {10, -1, -1}, {17, 20, 14}, {2, 18, 0}},
        {{18, 20, 14}, {17, 18, -1}, {40, 17, 14}, {16, 2, -1}, {9, 20, 19}, {8, -1, -1}, {18, 0, 14}, {20, 19, 18}}
    };
    /**
     * Starts tighter than mode 0 (215 px) but ends at the same 164 px.
     */
    public static int[][] mode3Ranges = {{0, 400, 215}, {400, 1000, 200}, {1000, 1800, 186}, {1800, 2800, 174}, {2800, 1 << 30, 164}};
    /**
     * Same boundaries as mode3Ranges, plus 4000 beyond the last.
     */
    public static int[] mode3Thresholds = {400, 1000, 1800, 2800, 4000};
    /**
     * Earliest first relic of any mode, at 400.
     */
    public static int[][] mode3Relics = {{51, 400}, {50, 1000}, {31, 1700}, {29, 2400}, {49, 3200}, {48, 3900}};
    /**
     * Five rows of 31 entries, 0 or 1.
     */
    public static int[][] mode3Walls = {
        {1,1,1,1,0,0,0,0,1,1,1,1,0,0,1,1,1,1,0,0,1,1,1,1,0,0,0,0,1,1,0},
        {1,1,0,0,1,1,1,0,1,1,0,1,0,1,1,1,0,1,0,1,0,0,0,1,0,0,0,1,1,1,0},
        {0,0,0,1,1,0,0,0,1,1,1,0,0,0,1,1,1,0,0,1,0,0,0,1,1,1,0,0,0,1,0},
        {1,0,1,1,0,0,1,1,0,1,1,0,1,1,0,1,1,0,1,0,0,1,1,0,1,1,0,0,1,0,1},
        {1,0,1,1,0,0,1,0,0,1,1,0,0,1,1,0,0,1,0,1,1,0,1,1,0,0,1,0,1,0,1}
    };
}
