/*
 * Runs one climbing session on a tall vertical world. World y starts at baseY and gets smaller as
 * the player rises, and an object's screen y is its world y minus scrollY. Three shared static
 * Vectors hold the moving pieces: entities (ActorSprite, world coordinates), actions (Actor,
 * screen coordinates) and effects (Projectile, screen coordinates). load(step) must run steps 0 to
 * 20 in order, because later steps use the tables, random source, wall sizes, frames and player
 * that earlier steps build. After that, update(delta) spawns, moves, collides and scores each
 * frame, and paint(g) draws the result. Most state is static so other classes can reach it without
 * a reference.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * All per-run state lives in fields of this class. The public static fields can be read or written
 * by other classes without a reference, so changing how a flag such as playerDead or one of the
 * isBusy() power-up flags is set affects code outside this file too. resetState is where a new run
 * puts these fields back to their start values.
 */
public final class GameScreen2 {
    // Fields that nothing uses.
    private int selectedIndex = -1;
    public int state;
    public static boolean invincible;
    public static boolean spinning;
    public static int laneMask;
    private int scroll;
    private int scrollTarget;
    private int scrollMax;
    private int scrollStart;
    private int musicIndex;
    public static int bestScoreB;
    public static int bestScoreC;
    public int frameCounter;
    private BitmapFont titleFont;
    private String labelX1;
    private String labelX2;
    private String labelX3;
    private String labelName;
    private int best;
    private String back;
    private String[] rules;
    private String[] controlsText;
    private int line0;
    private int line1;
    private int line2;
    private int line3;
    private String[] scoresText;
    private static String playerName;
    private int maxBoosts;
    private Sprite background;
    private int cooldown1;
    private int cooldown2;
    private int cooldown3;
    private int cooldown4;
    private static boolean config1;
    private static boolean config2;
    private static boolean config3;
    private static boolean item1;
    private static boolean item2;
    private static boolean debugGetItems;
    private static int platformWidth;
    private Sprite[] menuIcons = new Sprite[4];
    public static int topOffset;
    public static int botOffset;
    private Sprite[] menuIconsSelected = new Sprite[4];
    private int speed = 2;
    private Sprite obstacle = null;
    private Sprite obstacle2 = null;
    private Sprite obstacle3 = null;
    private static int menuWait;
    private static int poisonOffset;
    private static int poisonOffsetStart;
    public static boolean playerFrozen;
    public static boolean reverseControls;
    public static boolean hpLocked;
    private Frame2[] runFrames = new Frame2[2];
    private Frame2 idleFrame;
    private Frame2[] deathFrames = new Frame2[5];
    private Frame2 coinAnim;
    private Frame2 shieldFrame;
    private Frame2[] enemyWalkFrames = new Frame2[3];
    private Frame2[] enemyAttackFrames = new Frame2[3];
    private Frame2[] enemyDeathFrames = new Frame2[3];
    private Frame2[] bossWalkFrames = new Frame2[3];
    private Frame2[] bossAttackFrames = new Frame2[3];
    private Frame2[] bossDeathFrames = new Frame2[3];
    private Frame2[] birdFrames = new Frame2[3];
    private Frame2[] batFrames = new Frame2[3];
    private Frame2[] ghostFrames = new Frame2[3];
    private Frame2[] fireFrames = new Frame2[3];
    private Frame2[] smokeFrames = new Frame2[3];
    private Frame2[] sparkFrames = new Frame2[3];
    private Frame2[] splashFrames = new Frame2[3];
    private Frame2[] explosionFrames = new Frame2[3];
    private Frame2[] bulletFrames = new Frame2[2];
    private Frame2[] rockFrames = new Frame2[3];
    private Frame2[] spikeFrames = new Frame2[2];
    private Frame2[] springFrames = new Frame2[2];
    private Frame2[] platformFrames = new Frame2[2];
    private Frame2[] doorFrames = new Frame2[2];
    private Frame2 trophyFrame;
    private Frame2 warningFrame;
    private Frame2[] starFrames = new Frame2[3];
    private Frame2[] heartFrames = new Frame2[2];
    private Frame2[] digitFrames = new Frame2[5];
    private Frame2[] arrowFrames = new Frame2[2];
    private Frame2[] buttonFrames = new Frame2[2];
    private Frame2[] cloudFrames = new Frame2[4];
    private Frame2[] waterFrames = new Frame2[3];
    private Frame2[] lavaFrames = new Frame2[4];
    private Frame2[] keyFrames = new Frame2[2];
    private Frame2[] gemFrames = new Frame2[2];
    private Frame2[] boostFrames = new Frame2[4];
    private Frame2[] magnetFrames = new Frame2[2];
    private Frame2[] bombFrames = new Frame2[2];
    private Frame2[] trailFrames = new Frame2[8];
    private Frame2[] chestFrames = new Frame2[2];
    private Frame2 helpFrame;
    private Frame2 lockFrame;
    private Frame2[] flagFrames = new Frame2[2];
    private Frame2[] leverFrames = new Frame2[2];
    private Frame2[] fanFrames = new Frame2[2];
    private Frame2[] sawFrames = new Frame2[2];
    private Frame2[] laserFrames = new Frame2[2];
    private Frame2[] crateFrames = new Frame2[2];
    private Frame2[] barrelFrames = new Frame2[2];
    private Frame2[] torchFrames = new Frame2[2];
    private Frame2[] ropeFrames = new Frame2[2];
    private Frame2[] portalFrames = new Frame2[2];
    private Frame2[] tileFrames = new Frame2[60];
    private Frame2 shadowFrame;
    private Frame2 glowFrame;
    private static Random rand;
    private static int seed;
    public static int hp;
    private static int damageAmount;
    public static boolean bonusMode;
    private int[] effectTimers = new int[6];
    private int credits;
    private boolean reviving;
    private int reviveTimer;
    public static int gravity;
    private static boolean reviveReady;
    public static int coins;
    private static int[][] scoreTable;
    private static int[][][] levelData;
    private Sprite coinIcon;
    static boolean hit;
    private boolean waiting;
    private int touchStartX = -1;
    private int touchStartY = -1;
    private int touchIndex = -1;
    private int touchX;
    private int touchY = 0;
    private int pressedButton = -1;
    private int btnLeft;
    private int btnTop;
    public int kills = 0;
    private static int fireRate;
    private int animStep = 2;
    private boolean animEnabled = true;
    private boolean hudVisible = true;
    public static int difficulty;
    private static int elapsed;
    private static boolean flash;
    private static boolean historyFlag;
    private static int maxRight = 0;
    private static int maxRight2 = 0;
    private int[] colCounts;
    private int[][] laneGrid;
    private int[][] laneOffsets;
    public static int stageIndex = 0;
    public static boolean cinematicMode;
    public static boolean soundOn;
    public static boolean vibrationOn;
    public static boolean tutorialShown;
    public static int scoreA;
    public static int scoreB;
    public static int scoreC;
    private static int cooldown;
    private boolean moving;
    public static int coinTarget = 0;
    public static int coinAccum = 0;
    private static int startX;
    private int shakeTimeL = 0;
    private int shakeTimeR = 0;
    private int shakeOffsetL = 0;
    private int shakeOffsetR = 0;
    private int stripeOffset = 0;
    private static boolean typingReady;
    private int tickCounter;
    private int timeLimit = 3000;
    private Graphics graphics;
    private int menuState = 701;
    private int exitDelay;
    private int shimmerTimer;
    public static int playerX;
    public static int playerY;
    public static boolean gamePaused;
    private static int titleFade;
    public static boolean levelComplete;
    private static boolean canShop;
    private static int yPosCounter;
    private static int comboCount = 0;
    private static int maxCombo;
    private Sprite chipIcon;
    private Sprite highlight;
    private Sprite shopIcon;
    private int laneIndex;
    private static int bestScore;
    private static int bestCoins;
    private static boolean hasHit;
    private static boolean dismissedBonus;
    public static boolean musicEnabled;
    private boolean flickerOn;
    private Sprite labelX0;
    private String messageTitle;
    private String messageBody;
    private Sprite softkeyIcon;
    private boolean drawEnabled;
    private boolean wasMoving;
    public boolean dismissed;

  public static boolean playerDead;
  public static boolean killedByActor;
  public static boolean runOver;
  public static boolean sealMessageShown;
  public static boolean endScreensShown;
  public static boolean endCardShown;
  public static boolean relicFound;
  public static boolean galleryShown;
  public static boolean frozen3;
  public static boolean lotusGlideActive;
  public static boolean dragonCallPending;
  public static boolean blinking;
  public static int energyAtPowerUp;
  public static boolean cheatInvulnerable;
  public static int orbConversions;
  private Dialog dialog;
  /**
   * Opening progress, in milliseconds, of the dialog, tip panel and end card, capped at 600.
   * Panels are scaled by animProgress/600, and their text appears only when it equals 600. For
   * example, 300 draws a panel at half width and half height.
   */
  private int animProgress;
  /**
   * World objects such as wall hazards, orbs, pickups and the seal. posY is a world y, so subtract
   * scrollY to get the screen y. Type 2 entries keep posX scaled by 256. Removal goes through
   * removeEntity, which keeps the action-53 seal until sealTaken is set.
   */
  private static Vector entities = new Vector();
  /**
   * Free-moving Actor objects kept in screen coordinates and driven by updateSprites. Removal goes
   * through removeAction, which also restarts the spawn timer for types 3, 7 and 9, so that foe
   * can come back only after its full delay.
   */
  private static Vector actions = new Vector();
  /**
   * Short-lived Projectile overlays in screen coordinates. Their kind selects the behaviour in
   * updateEffects and paint: kinds 0, 1, 3 and 4 play a sprite animation once, and kind 2 is a
   * rising "+amount" text.
   */
  private static Vector effects = new Vector();
  /**
   * World y of the top screen row. It starts at baseY, falls as the camera climbs, and
   * updateCamera clamps it to 0..baseY-screenHeight. When it reaches screenHeight or less after
   * 2000 ms of climbing, update queues the level-complete menu.
   */
  public int scrollY;
  /**
   * World y of the tower bottom, set to 1000000 by resetState so there is plenty of room above.
   * Distance, wall row indices and the camera clamp are all measured from it.
   */
  private int baseY;
  /**
   * Height of one wall tile, taken from wall sprite frame 0 in load step 9. The wall loops in
   * paint step by this amount, and rows are numbered as (baseY - y) / wallTileHeight.
   */
  private static int wallTileHeight;
  /**
   * Width of the wall strip on each side. Random spawn positions stay between wallWidth and
   * screenWidth - wallWidth minus the object width.
   */
  public static int wallWidth;
  public static int screenWidth;
  public static int screenHeight;
  private BitmapFont font;
  private BitmapFont bodyFont;
  private BitmapFont popupFont;
  private String bestLabel;
  private String towerBestText;
  private String footerText;
  private String[] helpLines;
  /**
   * Shared player controller, created in load step 16. updateCamera, collision tests and paint
   * read its sprites, so nothing that touches it may run before that step.
   */
  static PlayerController player;
  private int tipPanelTop;
  private int lineWidth;
  private int tipPanelHeight;
  private String[] infoLines;
  private static String bannerText;
  private int digitSpacing;
  private Sprite orbMeter;
  private int orbMeterX;
  private int orbMeterY;
  private int counterX;
  private int counterY;
  /**
   * One tenth of the vertical gap between baseHeight and the player's screen y. paint lowers
   * floorY from baseHeight by whole multiples of it as energy drops. It is recomputed at the start
   * of every update.
   */
  private static int dangerStep;
  private Sprite[] wallSprites = new Sprite[4];
  /**
   * Width of frame 1 of the left and right wall sprites (load step 9). Spawn code uses a half or a
   * quarter of it to tuck hazards into the wall face.
   */
  public static int leftWallEdgeWidth;
  public static int rightWallEdgeWidth;
  private Sprite[] obstacleSprites = new Sprite[4];
  private Sprite sideDangerSprite;
  /**
   * How many wallSprites update() animates. Mode 0 ends with four (two regular tiles and two
   * alternate ones); the other modes use two.
   */
  private int wallSpriteCount = 2;
  private Sprite dangerSprite = null;
  private Sprite dangerBackSprite = null;
  /**
   * Row height used to place foes just below cameraY. Only mode 0 sets it (to 50) in load step 15;
   * because it is static, other modes keep whatever value it already held.
   */
  private static int rowHeight;
  private Frame2[] flyingOrbFrames = new Frame2[2];
  private Frame2[] relicFrames = new Frame2[2];
  private Frame2 sealFrame;
  private Frame2[] labelsD = new Frame2[2];
  private Frame2[] bigFoeFrames = new Frame2[5];
  private Frame2[] coinFrames2 = new Frame2[4];
  private Frame2 labelG;
  private Frame2 dragonFrame;
  private Frame2[] jadeSpiritFrames = new Frame2[3];
  private Frame2[] tile0Frames = new Frame2[3];
  private Frame2[] tile2Frames = new Frame2[3];
  private Frame2[] tile1Frames = new Frame2[3];
  private Frame2[] downArrows = new Frame2[3];
  private Frame2[] tile19Frames = new Frame2[3];
  private Frame2[] tile21Frames = new Frame2[3];
  private Frame2[] tile32Frames = new Frame2[3];
  private Frame2[] bigFoeOnWallFrames = new Frame2[3];
  private Frame2[] tile45Frames = new Frame2[3];
  private Frame2[] fallFrames = new Frame2[3];
  private Frame2[] tile47Frames = new Frame2[3];
  private Frame2[] orbFrames = new Frame2[2];
  private Frame2[] labelsV = new Frame2[3];
  private Frame2[] infoFrames = new Frame2[2];
  private Frame2[] alertFrames = new Frame2[2];
  private Frame2[] doneFrames = new Frame2[2];
  private Frame2[] failFrames = new Frame2[2];
  private Frame2 bulletImage;
  private Frame2 lotusGlideItemFrame;
  private Frame2[] hudFrames = new Frame2[3];
  private Frame2[] labelsBB = new Frame2[2];
  private Frame2[] labelsCC = new Frame2[5];
  private Frame2[] labelsDD = new Frame2[2];
  private Frame2[] fallingFrames = new Frame2[2];
  private Frame2[] labelsFF = new Frame2[4];
  private Frame2[] labelsGG = new Frame2[3];
  private Frame2[] pusherFrames = new Frame2[4];
  private Frame2[] bounceFrames = new Frame2[2];
  private Frame2[] jumpFrames = new Frame2[2];
  private Frame2[] diveFrames = new Frame2[4];
  private Frame2[] labelsLL = new Frame2[2];
  private Frame2[] hopFrames = new Frame2[2];
  private Frame2[] burstFrames = new Frame2[8];
  private Frame2[] chaseFrames = new Frame2[2];
  private Frame2 frameSource;
  private Frame2 labelL;
  private Frame2[] craneFlightItemFrames = new Frame2[2];
  private Frame2[] labelsQQ = new Frame2[2];
  private Frame2[] flyerFrames = new Frame2[2];
  private Frame2[] jadeSpiritItemFrames = new Frame2[2];
  private Frame2[] magnetItemFrames = new Frame2[2];
  private Frame2[] labelsUU = new Frame2[2];
  private Frame2[] tigerDashItemFrames = new Frame2[2];
  private Frame2[] dragonCallItemFrames = new Frame2[2];
  private Frame2[] monkeySpinItemFrames = new Frame2[2];
  private Frame2[] coinFrames = new Frame2[2];
  /**
   * Frame slots indexed by entity action id. addLabel plays animFrames[actionId] when an entity is
   * destroyed, so every action id that can be destroyed needs its slot filled by the current
   * mode's load steps.
   */
  private Frame2[] animFrames = new Frame2[60];
  private Frame2 warningSign;
  private Frame2 labelN;
  /**
   * Random source for randomRange, created in load step 0. resetState and the spawners call
   * randomRange, so step 0 must run before them.
   */
  private static Random random;
  /**
   * One cell per relic, set to 1 when GameScreen3 records that relic as found. spawnPowerUpItem
   * offers a relic item only when its cell is 1, and activeCount counts the cells that are set.
   */
  private int[] relicOwned = new int[6];
  /**
   * Rows of {fromDistance, toDistance, gap}. spawnObjects uses the gap of the first row whose
   * half-open range holds the current distance, or 0 when no row matches.
   */
  private static int[][] spawnRanges;
  /**
   * Spawn kinds indexed [difficultyLevel][pattern][slot]. spawnObjects reads three slots per
   * pattern, and a -1 entry ends the pattern early.
   */
  private static int[][][] spawnTables;
  private Sprite powerUpScroll;
  /**
   * Ascending distance limits. updateCamera maps distance to difficultyLevel 0 to 4 using the
   * first five entries.
   */
  private int[] difficultyThresholds;
  /**
   * Rows of {relicCase, distance}. triggerEvents fires a row once distance reaches its second
   * value.
   */
  private int[][] relicEvents;
  /**
   * Wall side for each spawn slot, indexed [difficultyLevel][cycleIndex] with cycleIndex in 0..30.
   * A value of 0 means the left wall; any other value means the right wall.
   */
  private int[][] spawnWallTables;
  /**
   * Milliseconds of play since the run started or restarted. It gates difficulty changes (over
   * 1000), the level-complete check (over 2000), the start-up count-up (under 500), type-5 foes
   * (need 4000) and the obstacle shake (over 5000).
   */
  public static int climbTime = 0;
  /**
   * Danger-line y at full energy, set to canvasHeight - 8. floorY and cameraY start here.
   */
  private int baseHeight;
  /**
   * Gauge from 0 to 100. paint maps it in bands of ten to floorY, so lower energy pulls the danger
   * line up towards the player. Touching an action-33 fixture sets it to 20 for 3000 ms.
   */
  public static int energy;
  private Sprite digitSprite;
  /**
   * One animated fill sprite per orb-meter value, 0 to 8. paint draws the one at index meterOrbs
   * over the meter frame.
   */
  public static Sprite[] orbMeterFills = new Sprite[9];
  private boolean newRecord;
  private Sprite frameImage;
    public static boolean magnetActive = false;
    /**
     * Scratch hit-box values copied from the last sprite frame built. spawnSideEntity fills them,
     * and addCursorEntity passes whatever they hold at the time it is called.
     */
    private int hitLeft;
    private int hitTop;
    private int hitRight;
    private int hitBottom;
    private static boolean craneFeatherFound;
    private static boolean tigerClawFound;
    private static boolean lotusFlowerFound;
    private static boolean jadeBuddhaFound;
    private static boolean dragonPearlFound;
    private static boolean monkeyCharmFound;
    /**
     * World y for the next spawned row. takeSpawnY hands it out and then moves it up (to a smaller
     * y) by a gap, so new rows stack above earlier ones.
     */
    private int nextSpawnY;
    private Sprite towerBackground = null;
    public static boolean active;
    private static int bonusX;
    private static int bonusY;
    private static int bonusType;
    private Frame2[] flashFrames = new Frame2[3];
    private Frame2[] menuItemsE = new Frame2[3];
    private Frame2[] dustFrames = new Frame2[3];
    public static int groundLevel;
    /**
     * Wall side chosen for the current spawn slot by spawnObjects (0 = left). spawnSideEntity and
     * addSpawnEffect read it to place their objects.
     */
    private int spawnWall;
    public static boolean sealTaken = false;
    private int comboA = 0;
    private int comboB = 0;
    private int comboC = 0;
    private int canvasWidth = Clock.getWidth();
    /**
     * Screen y of the danger line drawn by dangerSprite. paint eases it towards floorY by one
     * pixel per 100 ms of animSpeed, and the player dies once it reaches groundLevel minus the
     * player height.
     */
    public static int cameraY;
    public static boolean jadeSpiritActive;
    public static boolean tigerDashActive;
    public static boolean isInvincible;
    public static boolean coinCapped;
    public static boolean craneFlightActive;
    public static boolean bossFight;
    public static boolean dragonCallActive;
    public static boolean isSpinning;
    public static boolean attackMode;
    public static boolean dropPending;
    private int laneX;
    public int bestTime0;
  private static int difficultyLevel;
    private String distanceLabel;
    public static boolean hitPending;
    public static boolean powerUpPending;
    public static boolean bonusPending;
    private static int baseDistance;
    /**
     * Climb position scaled by 256. It starts at baseY << 8, which is 256000000 and still inside
     * int range. updateCamera derives climbScrollY and then distance from it.
     */
    public static int climbYFixed;
    private static int climbScrollY;
    public static boolean lastChanceUsed;
    private int effectTimer;
    public static int meterOrbs;
    /**
     * While set, orb slots in spawnObjects are replaced by wall hazards. update sets it near the
     * seal distance and while isBusy(), clears it while magnetActive, and resetState clears it
     * too.
     */
    private static boolean orbsSuppressed;
    /**
     * orbsCollected counts every orb that reached the meter this run. meterOrbs is the current
     * meter value; it wraps to 0 when the meter converts into a power-up.
     */
    public static int orbsCollected;
    static boolean isLocked;
    private boolean relicItemPending;
    /**
     * Relic case (29, 31, 48, 49, 50 or 51) found this run but not yet handed out as an item, or
     * -1 when there is none. spawnPowerUpItem serves it before anything else, and resetState turns
     * a leftover value into relicItemPending.
     */
    private int pendingCase = -1;
    /**
     * Cursors into Physics.spawnCases and Physics.spawnOrder. resetState starts them at random
     * positions, and spawnPowerUpItem advances them and wraps them to 0.
     */
    private int bonusItemIndex = -1;
    private int relicItemIndex = -1;
    /**
     * Number of relics already owned at the start of the run. When it is 0, spawnPowerUpItem skips
     * the relic branch and always hands out a bonus item.
     */
    private int activeCount = 0;
    private int lastSlot = -1;
    /**
     * Position in the current spawnWallTables row. It is advanced once per spawned slot and wraps
     * to 0 after 30.
     */
    private int cycleIndex;
    public int fallTimer = 0;
    public boolean boosted;
    /**
     * Score: climbed pixels divided by 10, plus distanceOffset. updateCamera recomputes it each
     * frame while the player is alive.
     */
    private static int distance;
    /**
     * Set the first time distance passes bestProgress in a run, so the record banner and the
     * BONUS_GAP skip happen only once.
     */
    private static boolean recordBeaten;
    private boolean distanceBlinking;
    private static int blinkTimer = 0;
    private static int blinkStep = 0;
    public static int climbSpeed = 0;
    public static boolean fireReleased;
    public static boolean leftHeld;
    public static boolean rightHeld;
    public static int distanceOffset;
    /**
     * Distance at which the last checkpoint pickup was placed. updateCamera places the next one
     * 1000 units later and, while isBusy(), keeps moving this mark forward.
     */
    private static int checkpointDistance;
    private boolean sealPlaced;
    public static int selectedItem = 0;
    private int itemA = 0;
    private int itemD = 0;
    private int canvasHeight = Clock.getHeight();
    /**
     * Target y for cameraY, chosen each paint from the energy band.
     */
    private int floorY;
    public static boolean frozen;
    public static boolean bonusStageActive;
    private static int chargeLevel;
    private boolean bonusShown;
    private int bannerTimer;
    /**
     * Request flag for a soft-key redraw. refresh() installs the new soft key only while it is set
     * and then clears it, so it works as a one-shot request, not as an end-of-run marker.
     */
    public boolean finished;
    private String[] sealMessageLines;
    private boolean invulnerable;
    private static boolean hazardPresent;
    private int tableIndex;
    private Graphics canvasGraphics;
    private static int savedEnergy;
  private int stepCounter;
    /**
     * Held-key bits from keyEvent: 4 gives 1, 6 gives 2, 2 gives 4, 8 gives 8 and 5 gives 16.
     * While a dialog is open, bit 16 makes update jump the opening animation straight to 600.
     */
    private int flagBits;
    /**
     * Key waiting to be consumed by update, or -1 when none. keyEvent stores 1 for fire on an
     * overlay screen, and the raw key code for type-3 events; update returns 1 when that code is
     * 9.
     */
    private int lastKey = -1;
    /**
     * Menu phase copied from pendingAction: 1 is the menu opened with string 19, 2 is "LEVEL
     * COMPLETED", and 3 is the text box queued by prepare().
     */
    public int phase;
    /**
     * Menu request handled at the start of the next update, or -1 when nothing is queued. The
     * field starts at 0, so the first update runs closeMenu once.
     */
    private int pendingAction;
    /**
     * Time gathered between update calls. Game logic runs only once it reaches 16 ms, and then
     * uses at most 333 ms.
     */
    private int frameTimer;
    private boolean done;
    private int bestProgress;
    /**
     * Screen y at which the camera holds the player, because updateCamera sets scrollY = playerY -
     * cameraOffset. Power-up modes shrink it to show more space above the player and later grow it
     * back to groundLevel.
     */
    private static int cameraOffset;
    private int animFrame = 2;
    private boolean bobUp = true;
    private boolean bobDown = true;
    public static int cameraLimit;
    private static boolean progressReported = false;
    /**
     * Most recent raw delta passed to update(). paint and updateCamera reuse it as the frame time
     * for their own timers and easing.
     */
    private static int animSpeed;
    private static boolean showTimeBar;
    /**
     * pauseTime cycles through 0..1500 ms; flashTime is 701 from 600 ms to the end of the cycle
     * and 0 otherwise, so text tested with flashTime > 700 shows for about 900 ms of every 1500.
     */
    private int pauseTime;
    /**
     * Blink counter. update moves it 2900 → 2800 → … → 0 → 2900, so tests against > 1000 are true
     * for 19 of every 30 updates.
     */
    private int blinkPhase = 3000;
    private int flashTime = 701;
    public static boolean exitReached;
    private String distanceText;
    private String bestDistanceText;
    /**
     * While set, paint shows the first-run help panel (helpLines) and update waits for fire to
     * clear it. prepare() sets it the first time it runs.
     */
    private boolean exitRequested;
    /**
     * While set, paint shows the orb tip panel (infoLines). It is opened when the first orb
     * scrolls below a fifth of the screen height.
     */
    private boolean orbTipOpen;
    private int fontLineHeight;
    /**
     * True when the previous paint found energy in the lowest band. Mode 3 then limits wall
     * drawing to rows above cameraY.
     */
    private static boolean wasAtTarget;
    private static int savedHeight;
    /**
     * Milliseconds gathered towards the next one-pixel step of cameraY, shared by both easing
     * blocks in paint.
     */
    private static int moveAccumulator = 0;
    public static boolean sealHintActive;
    public static boolean relicTaken;
    public static boolean relicHintActive;
    public static int sealHintTimer;
    public static int relicHintTimer;
    /**
     * Mode 3 obstacle sprites for the next left and right obstacle rows. null means paint picks a
     * new sprite on its next pass.
     */
    private Sprite leftObstacle;
    private Sprite rightObstacle;
    /**
     * Number of frame rectangles of the current left or right obstacle tested against the player:
     * 1 for obstacleSprites[0] or [1], 2 for [2] or [3].
     */
    private int leftCount;
    private int rightCount;
    private static int leftOffset;
    private static int rightOffset;
    private static boolean leftActive;
    private static boolean rightActive;
	private Sprite logo;
	private String winText;
    /**
     * Width of the type-8 actor's second sprite, recorded when spawnAction(8) builds it.
     */
    public static int laneWidth;

    /**
     * Only stores the three fonts. The first argument becomes bodyFont (end card, banner text,
     * dialogs), the second becomes font (tips, wrapped messages, end-card distance line) and the
     * third becomes popupFont ("+amount" popups and the record banner). Sprites, tables and the
     * player come later from load(step).
     */
    public GameScreen2(BitmapFont smallFont, BitmapFont font, BitmapFont bodyFont) {
        new StringBuffer();
        new StringBuffer();
        new StringBuffer();
        new StringBuffer();
        new StringBuffer();
        leftObstacle = null;
        rightObstacle = null;
        finished = false;
        this.font = font;
        this.bodyFont = smallFont;
        this.popupFont = bodyFont;
    }

    /**
     * Loads the best value, rules text and mode icon for the current game mode from {@link GameScreen3},
     * then the shared labels from {@link Clock}.
     */
    private void initLabels() {
        // Modes 0 to 2 set the best distance, wrap a mode message to the screen width minus 40 for
        // the seal screen, and give GameScreen3 a tower background. Mode 3 sets only the best
        // distance. Any other gameMode leaves towerBestText and bestProgress unchanged.
        if (GameScreen3.gameMode == 2) {
            towerBestText = Integer.toString(GameScreen3.fireBestDistance);
            bestProgress = GameScreen3.fireBestDistance;
            sealMessageLines = Dialog.wrapText(Clock.getString(100), font, Clock.getWidth() - 40);
            GameScreen3.setBackgroundSprite(new Sprite(196613));
        }
        if (GameScreen3.gameMode == 3) {
            towerBestText = Integer.toString(GameScreen3.earthBestDistance);
            bestProgress = GameScreen3.earthBestDistance;
        }
        if (GameScreen3.gameMode == 0) {
            towerBestText = Integer.toString(GameScreen3.waterBestDistance);
            bestProgress = GameScreen3.waterBestDistance;
            sealMessageLines = Dialog.wrapText(Clock.getString(98), font, Clock.getWidth() - 40);
            GameScreen3.setBackgroundSprite(new Sprite(196610));
        }
        if (GameScreen3.gameMode == 1) {
            towerBestText = Integer.toString(GameScreen3.woodBestDistance);
            bestProgress = GameScreen3.woodBestDistance;
            sealMessageLines = Dialog.wrapText(Clock.getString(99), font, Clock.getWidth() - 40);
            GameScreen3.setBackgroundSprite(new Sprite(196612));
        }
        // End-card texts: footer, distance label, best label and the record line. logo is the
        // animated sprite that drawEndScreen shows when a new record was set.
        footerText = Clock.getString(65);
        distanceLabel = Clock.getString(66);
        Clock.getString(67);
        bestLabel = Clock.getString(68);
        winText = Clock.getString(69);
        logo = new Sprite(196631);
    }

  /**
   * Performs one slice of loading per call, so the caller can spread loading over several frames;
   * each call clears animProgress and requests a repaint. Frame loads are guarded by null checks,
   * so after unload() has nulled the slots a later load fetches them again, while slots that are
   * still filled are kept.
   */
  public final void load(int step) {
    this.animProgress = 0;
    AppMain.repaintNeeded = true;
    // Step 0 clears the end-of-run flags, registers a Clock command and points the spawn,
    // difficulty, relic and wall tables at the Physics set for the current mode. The Random
    // created at the end must exist before step 1, because resetState calls randomRange.
    if (step == 0) {
      endCardShown = false;
      newRecord = false;
      relicFound = false;
      galleryShown = false;
      endScreensShown = false;
      runOver = false;
      sealMessageShown = false;

      Clock.registerCommand(9, 13, (String[]) null, 2);
      bannerText = Clock.getString(62);
      climbTime = 0;

      switch (GameScreen3.gameMode) {
        case 0:
          spawnTables = Physics.mode0Tables;
          spawnRanges = Physics.mode0Ranges;
          difficultyThresholds = Physics.mode0Thresholds;
          relicEvents = Physics.mode0Relics;
          spawnWallTables = Physics.mode0Walls;
          break;
        case 1:
          spawnTables = Physics.mode1Tables;
          spawnRanges = Physics.mode1Ranges;
          difficultyThresholds = Physics.mode1Thresholds;
          relicEvents = Physics.mode1Relics;
          spawnWallTables = Physics.mode1Walls;
          break;
        case 2:
          spawnTables = Physics.mode2Tables;
          spawnRanges = Physics.mode2Ranges;
          difficultyThresholds = Physics.mode2Thresholds;
          relicEvents = Physics.mode2Relics;
          spawnWallTables = Physics.mode2Walls;
          break;
        case 3:
          spawnTables = Physics.mode3Tables;
          spawnRanges = Physics.mode3Ranges;
          difficultyThresholds = Physics.mode3Thresholds;
          relicEvents = Physics.mode3Relics;
          spawnWallTables = Physics.mode3Walls;
          break;
        default:
          break;
      }

      random = new Random();
    } else if (step == 1) {
      // resetState also sets screenWidth, screenHeight, baseY, groundLevel and nextSpawnY, which
      // every later step depends on.
      resetState();
      if (this.labelsGG[(int) 0] == null) {
        this.labelsGG[(int) 0] = Resources.loadFrame(131118, true);
        this.labelsGG[(int) 1] = Resources.loadFrame(131119, true);
        this.labelsGG[(int) 2] = Resources.loadFrame(131204, true);
      }
      if (this.tile0Frames[(int) 0] == null) {
        this.tile0Frames[(int) 0] = Resources.loadFrame(131131, true);
        this.tile0Frames[(int) 1] = Resources.loadFrame(131129, true);
        this.tile0Frames[(int) 2] = Resources.loadFrame(131196, true);
      }
      if (this.tile45Frames[(int) 0] == null) {
        this.tile45Frames[(int) 0] = Resources.loadFrame(131303, true);
        this.tile45Frames[(int) 1] = Resources.loadFrame(131305, true);
        this.tile45Frames[(int) 2] = Resources.loadFrame(131307, true);
      }
      if (this.fallFrames[(int) 0] == null) {
        this.fallFrames[(int) 0] = Resources.loadFrame(131306, true);
        this.fallFrames[(int) 1] = Resources.loadFrame(131304, true);
        this.fallFrames[(int) 2] = Resources.loadFrame(131196, true);
      }
      if (this.tile2Frames[(int) 0] == null) {
        this.tile2Frames[(int) 0] = Resources.loadFrame(131153, true);
        this.tile2Frames[(int) 1] = Resources.loadFrame(131152, true);
        this.tile2Frames[(int) 2] = Resources.loadFrame(196658, true);
      }
      if (this.chaseFrames[(int) 0] == null) {
        this.chaseFrames[(int) 0] = Resources.loadFrame(131275, true);
        this.chaseFrames[(int) 1] = Resources.loadFrame(196658, true);
      }
      // warningSign has no null check, so it is fetched again on each pass through step 1. paint
      // uses it for the mode-3 obstacle warnings and the foe timer bar.
      this.warningSign = Resources.loadFrame(196683, true);
    } else if (step == 2) {
      // Burst frames come in four pairs (0/1, 2/3, 4/5, 6/7), and spawnObjects kind 16 picks one
      // pair per burst. Mode 0 has its own frame set.
      if (GameScreen3.gameMode == 0) {
        if (this.burstFrames[(int) 0] == null) {
          this.burstFrames[(int) 0] = Resources.loadFrame(131177, true);
          this.burstFrames[(int) 1] = Resources.loadFrame(131216, true);
          this.burstFrames[(int) 2] = Resources.loadFrame(131175, true);
          this.burstFrames[(int) 3] = Resources.loadFrame(131216, true);
          this.burstFrames[(int) 4] = Resources.loadFrame(131172, true);
          this.burstFrames[(int) 5] = Resources.loadFrame(131216, true);
          this.burstFrames[(int) 6] = Resources.loadFrame(131168, true);
          this.burstFrames[(int) 7] = Resources.loadFrame(131216, true);
        }
      } else if (this.burstFrames[(int) 0] == null) {
        this.burstFrames[(int) 0] = Resources.loadFrame(131111, true);
        this.burstFrames[(int) 1] = Resources.loadFrame(131188, true);
        this.burstFrames[(int) 2] = Resources.loadFrame(131137, true);
        this.burstFrames[(int) 3] = Resources.loadFrame(131188, true);
        this.burstFrames[(int) 4] = Resources.loadFrame(131136, true);
        this.burstFrames[(int) 5] = Resources.loadFrame(131187, true);
        this.burstFrames[(int) 6] = Resources.loadFrame(131138, true);
        this.burstFrames[(int) 7] = Resources.loadFrame(131187, true);
      }

      // orbFrames feed the orb entities built by spawnEntity and are reloaded here on each pass.
      // flyingOrbFrames use the same resources for the actor that flies an orb to the meter.
      this.orbFrames[(int) 0] = Resources.loadFrame(131157, true);
      this.orbFrames[(int) 1] = Resources.loadFrame(131156, true);

      if (this.flyingOrbFrames[(int) 0] == null) {
        this.flyingOrbFrames[(int) 0] = Resources.loadFrame(131157, true);
        this.flyingOrbFrames[(int) 1] = Resources.loadFrame(131156, true);
      }
      if (this.relicFrames[(int) 0] == null) {
        this.relicFrames[(int) 0] = Resources.loadFrame(196623, true);
        this.relicFrames[(int) 1] = Resources.loadFrame(131255, true);
      }
      // Only modes 0 to 2 load a seal frame. updateCamera places the seal (addRelicPanel) only in
      // those modes.
      switch (GameScreen3.gameMode) {
        case 0:
          if (this.sealFrame == null)
            this.sealFrame = Resources.loadFrame(196648, true);
          break;
        case 1:
          if (this.sealFrame == null)
            this.sealFrame = Resources.loadFrame(196652, true);
          break;
        case 2:
          if (this.sealFrame == null)
            this.sealFrame = Resources.loadFrame(196649, true);
          break;
      }
    } else if (step == 3) {
      // Pusher frames come from a separate set in mode 1; spawnObjects kind 9 uses all four.
      if (this.frameSource == null)
        this.frameSource = Resources.loadFrame(131278, true);
      if (this.labelL == null) {
        this.labelL = Resources.loadFrame(-1, true);
      }
      if (GameScreen3.gameMode == 1) {
        if (this.pusherFrames[(int) 0] == null) {
          this.pusherFrames[(int) 0] = Resources.loadFrame(131312, true);
          this.pusherFrames[(int) 1] = Resources.loadFrame(131311, true);
          this.pusherFrames[(int) 2] = Resources.loadFrame(131309, true);
          this.pusherFrames[(int) 3] = Resources.loadFrame(131310, true);
        }
      } else {
        if (this.pusherFrames[(int) 0] == null) {
          this.pusherFrames[(int) 0] = Resources.loadFrame(131110, true);
          this.pusherFrames[(int) 1] = Resources.loadFrame(131115, true);
          this.pusherFrames[(int) 2] = Resources.loadFrame(131114, true);
          this.pusherFrames[(int) 3] = Resources.loadFrame(131113, true);
        }
      }
      if (this.labelsD[(int) 0] == null) {
        this.labelsD[(int) 0] = Resources.loadFrame(196662, true);
        this.labelsD[(int) 1] = Resources.loadFrame(196661, true);
      }

      // fallingFrames (kind 20) and hopFrames (kind 18) are not loaded in mode 2, and labelsV
      // (kind 10) is not loaded in mode 0. The spawn tables of those modes must therefore not
      // contain those kinds.
      if (GameScreen3.gameMode != 2) {
        if (this.fallingFrames[(int) 0] == null) {
          this.fallingFrames[(int) 0] = Resources.loadFrame(131246, true);
          this.fallingFrames[(int) 1] = Resources.loadFrame(131247, true);
        }
        if (this.hopFrames[(int) 0] == null) {
          this.hopFrames[(int) 0] = Resources.loadFrame(131150, true);
          this.hopFrames[(int) 1] = Resources.loadFrame(131144, true);
        }
      }
      if (GameScreen3.gameMode != 0 && this.labelsV[(int) 0] == null) {
        this.labelsV[(int) 0] = Resources.loadFrame(131164, true);
        this.labelsV[(int) 1] = Resources.loadFrame(131179, true);
        this.labelsV[(int) 2] = Resources.loadFrame(131171, true);
      }
    } else if (step == 4) {
      // Step 4 loads the frames for the power-up items placed by spawnPowerUpItem and its helpers
      // (addTitle, addFrame, addHeader, addSidebar, addIcon, addBanner), plus the dragon and jade
      // spirit actors that spawnAction builds.
      if (this.dragonCallItemFrames[(int) 0] == null) {
        this.dragonCallItemFrames[(int) 0] = Resources.loadFrame(196644, true);
      }
      if (this.dragonFrame == null) {
        this.dragonFrame = Resources.loadFrame(196630, true);
      }
      if (this.jadeSpiritFrames[(int) 0] == null) {
        this.jadeSpiritFrames[(int) 0] = Resources.loadFrame(196655, true);
      }
      if (this.jadeSpiritFrames[(int) 1] == null) {
        this.jadeSpiritFrames[(int) 1] = Resources.loadFrame(196656, true);
      }
      if (this.jadeSpiritFrames[(int) 2] == null) {
        this.jadeSpiritFrames[(int) 2] = Resources.loadFrame(196654, true);
      }
      if (this.monkeySpinItemFrames[(int) 0] == null) {
        this.monkeySpinItemFrames[(int) 0] = Resources.loadFrame(196647, true);
      }

      if (this.tigerDashItemFrames[(int) 0] == null) {
        this.tigerDashItemFrames[(int) 0] = Resources.loadFrame(131297, true);
      }
      if (this.craneFlightItemFrames[(int) 0] == null) {
        this.craneFlightItemFrames[(int) 0] = Resources.loadFrame(131193, true);
      }
      if (this.jadeSpiritItemFrames[(int) 0] == null) {
        this.jadeSpiritItemFrames[(int) 0] = Resources.loadFrame(196645, true);
      }
      if (this.lotusGlideItemFrame == null) {
        this.lotusGlideItemFrame = Resources.loadFrame(196643, true);
      }
      if (this.labelsQQ[(int) 0] == null) {
        this.labelsQQ[(int) 0] = Resources.loadFrame(131194, true);
      }
      if (this.bulletImage == null) {
        this.bulletImage = Resources.loadFrame(131197, true);
      }
      if (this.labelsDD[(int) 0] == null) {
        this.labelsDD[(int) 0] = Resources.loadFrame(131254, true);
      }
      if (this.labelsDD[(int) 1] == null) {
        this.labelsDD[(int) 1] = Resources.loadFrame(131254, true);
      }
      if (this.coinFrames[(int) 0] == null) {
        this.coinFrames[(int) 0] = Resources.loadFrame(131256, true);
      }
      if (this.flyerFrames[(int) 0] == null) {
        this.flyerFrames[(int) 0] = Resources.loadFrame(131195, true);
      }
      if (this.magnetItemFrames[(int) 0] == null) {
        this.magnetItemFrames[(int) 0] = Resources.loadFrame(131293, true);
      }
      if (this.labelsUU[(int) 0] == null) {
        this.labelsUU[(int) 0] = Resources.loadFrame(131281, true);
      }
    } else if (step == 5) {
      // Step 5 loads the mode's hazards and foes. The animFrames slots filled here must match the
      // action ids those hazards carry, because addLabel plays animFrames[actionId] when one is
      // destroyed; for example, kind 32 in modes 0 and 1 fills slot 32.
      switch (GameScreen3.gameMode) {
        case 0:
          if (this.failFrames[(int) 0] == null) {
            this.failFrames[(int) 0] = Resources.loadFrame(131173, true);
          }
          if (this.failFrames[(int) 1] == null) {
            this.failFrames[(int) 1] = Resources.loadFrame(131217, true);
          }
          if (this.diveFrames[(int) 0] == null) {
            this.diveFrames[(int) 0] = Resources.loadFrame(131181, true);
          }
          if (this.diveFrames[(int) 1] == null) {
            this.diveFrames[(int) 1] = Resources.loadFrame(131183, true);
          }
          if (this.diveFrames[(int) 2] == null) {
            this.diveFrames[(int) 2] = Resources.loadFrame(131182, true);
          }
          if (this.diveFrames[(int) 3] == null) {
            this.diveFrames[(int) 3] = Resources.loadFrame(131184, true);
          }
          if (this.bigFoeOnWallFrames[(int) 0] == null) {
            this.bigFoeOnWallFrames[(int) 0] = Resources.loadFrame(131302, true);
          }
          if (this.bigFoeOnWallFrames[(int) 1] == null) {
            this.bigFoeOnWallFrames[(int) 1] = Resources.loadFrame(131308, true);
          }
          if (this.bigFoeOnWallFrames[(int) 2] == null) {
            this.bigFoeOnWallFrames[(int) 2] = Resources.loadFrame(131196, true);
          }
          if (this.bigFoeFrames[(int) 0] == null) {
            this.bigFoeFrames[(int) 0] = Resources.loadFrame(131302, true);
          }
          if (this.bigFoeFrames[(int) 1] == null) {
            this.bigFoeFrames[(int) 1] = Resources.loadFrame(131290, true);
          }
          if (this.bigFoeFrames[(int) 2] == null) {
            this.bigFoeFrames[(int) 2] = Resources.loadFrame(131308, true);
          }
          if (this.bigFoeFrames[(int) 3] == null) {
            this.bigFoeFrames[(int) 3] = Resources.loadFrame(131291, true);
          }
          if (this.bigFoeFrames[(int) 4] == null) {
            this.bigFoeFrames[(int) 4] = Resources.loadFrame(131196, true);
          }
          if (this.labelsFF[(int) 0] == null) {
            this.labelsFF[(int) 0] = Resources.loadFrame(131272, true);
          }
          if (this.labelsFF[(int) 1] == null) {
            this.labelsFF[(int) 1] = Resources.loadFrame(131287, true);
          }
          if (this.labelsFF[(int) 2] == null) {
            this.labelsFF[(int) 2] = Resources.loadFrame(131271, true);
          }
          if (this.labelsFF[(int) 3] == null) {
            this.labelsFF[(int) 3] = Resources.loadFrame(131287, true);
          }
          if (this.labelsBB[(int) 0] == null) {
            this.labelsBB[(int) 0] = Resources.loadFrame(131248, true);
          }
          if (this.labelsBB[(int) 1] == null) {
            this.labelsBB[(int) 1] = Resources.loadFrame(131270, true);
          }
          if (this.labelsCC[(int) 0] == null) {
            this.labelsCC[(int) 0] = Resources.loadFrame(131279, true);
          }
          if (this.labelsCC[(int) 1] == null) {
            this.labelsCC[(int) 1] = Resources.loadFrame(131277, true);
          }
          if (this.labelsCC[(int) 2] == null) {
            this.labelsCC[(int) 2] = Resources.loadFrame(131276, true);
          }
          if (this.labelsCC[(int) 3] == null) {
            this.labelsCC[(int) 3] = Resources.loadFrame(131277, true);
          }
          if (this.labelsCC[(int) 4] == null) {
            this.labelsCC[(int) 4] = Resources.loadFrame(131214, true);
          }
          if (this.labelsLL[(int) 0] == null) {
            this.labelsLL[(int) 0] = Resources.loadFrame(131154, true);
          }
          if (this.labelsLL[(int) 1] == null) {
            this.labelsLL[(int) 1] = Resources.loadFrame(131155, true);
          }
          if (this.tile32Frames[(int) 0] == null) {
            this.tile32Frames[(int) 0] = Resources.loadFrame(131228, true);
          }
          if (this.tile32Frames[(int) 1] == null) {
            this.tile32Frames[(int) 1] = Resources.loadFrame(131227, true);
          }
          if (this.tile32Frames[(int) 2] == null) {
            this.tile32Frames[(int) 2] = Resources.loadFrame(131196, true);
          }
          if (this.tile19Frames[(int) 0] == null) {
            this.tile19Frames[(int) 0] = Resources.loadFrame(131151, true);
          }
          if (this.tile19Frames[(int) 1] == null) {
            this.tile19Frames[(int) 1] = Resources.loadFrame(131205, true);
          }
          if (this.tile19Frames[(int) 2] == null) {
            this.tile19Frames[(int) 2] = Resources.loadFrame(131208, true);
          }
          if (this.animFrames[(int) 23] == null) {
            this.animFrames[(int) 23] = Resources.loadFrame(131196, true);
          }
          if (this.animFrames[(int) 27] == null) {
            this.animFrames[(int) 27] = Resources.loadFrame(131217, true);
          }
          if (this.animFrames[(int) 28] == null) {
            this.animFrames[(int) 28] = Resources.loadFrame(131218, true);
          }
          if (this.animFrames[(int) 32] == null) {
            this.animFrames[(int) 32] = Resources.loadFrame(131260, true);
          }
          if (this.animFrames[(int) 36] == null) {
            this.animFrames[(int) 36] = Resources.loadFrame(131196, true);
          }
          if (this.animFrames[(int) 39] == null) {
            this.animFrames[(int) 39] = Resources.loadFrame(131287, true);
          }
          if (this.animFrames[(int) 44] == null) {
            this.animFrames[(int) 44] = Resources.loadFrame(131196, true);
          }
          break;
        case 1:
          if (this.jumpFrames[(int) 0] == null) {
            this.jumpFrames[(int) 0] = Resources.loadFrame(131178, true);
            this.jumpFrames[(int) 1] = Resources.loadFrame(131166, true);
          }
          if (this.tile47Frames[(int) 0] == null) {
            this.tile47Frames[(int) 0] = Resources.loadFrame(131280, true);
            this.tile47Frames[(int) 1] = Resources.loadFrame(131273, true);
            this.tile47Frames[(int) 2] = Resources.loadFrame(131196, true);
          }
          if (this.tile19Frames[(int) 0] == null) {
            this.tile19Frames[(int) 0] = Resources.loadFrame(131180, true);
            this.tile19Frames[(int) 1] = Resources.loadFrame(131162, true);
            this.tile19Frames[(int) 2] = Resources.loadFrame(131207, true);
          }
          if (this.labelsFF[(int) 0] == null) {
            this.labelsFF[(int) 0] = Resources.loadFrame(131272, true);
            this.labelsFF[(int) 1] = Resources.loadFrame(131287, true);
            this.labelsFF[(int) 2] = Resources.loadFrame(131271, true);
            this.labelsFF[(int) 3] = Resources.loadFrame(131287, true);
          }
          if (this.doneFrames[(int) 0] == null) {
            this.doneFrames[(int) 0] = Resources.loadFrame(131174, true);
            this.doneFrames[(int) 1] = Resources.loadFrame(131215, true);
          }
          if (this.coinFrames2[(int) 0] == null) {
            this.coinFrames2[(int) 0] = Resources.loadFrame(131313, true);
            this.coinFrames2[(int) 1] = Resources.loadFrame(131314, true);
            this.coinFrames2[(int) 2] = Resources.loadFrame(131315, true);
            this.coinFrames2[(int) 3] = Resources.loadFrame(196608, true);
          }
          if (this.tile21Frames[(int) 0] == null) {
            this.tile21Frames[(int) 0] = Resources.loadFrame(131169, true);
            this.tile21Frames[(int) 1] = Resources.loadFrame(131163, true);
            this.tile21Frames[(int) 2] = Resources.loadFrame(131208, true);
          }
          if (this.labelG == null) {
            this.labelG = Resources.loadFrame(196611, true);
          }
          if (this.labelsLL[(int) 0] == null) {
            this.labelsLL[(int) 0] = Resources.loadFrame(131154, true);
            this.labelsLL[(int) 1] = Resources.loadFrame(131155, true);
          }
          if (this.tile32Frames[(int) 0] == null) {
            this.tile32Frames[(int) 0] = Resources.loadFrame(131228, true);
            this.tile32Frames[(int) 1] = Resources.loadFrame(131227, true);
            this.tile32Frames[(int) 2] = Resources.loadFrame(131196, true);
          }
          if (this.hopFrames[(int) 0] == null) {
            this.hopFrames[(int) 0] = Resources.loadFrame(131150, true);
            this.hopFrames[(int) 1] = Resources.loadFrame(131144, true);
          }
          if (this.animFrames[(int) 17] == null) {
            this.animFrames[(int) 17] = Resources.loadFrame(131215, true);
          }
          if (this.animFrames[(int) 21] == null) {
            this.animFrames[(int) 21] = Resources.loadFrame(131212, true);
          }
          if (this.animFrames[(int) 22] == null) {
            this.animFrames[(int) 22] = Resources.loadFrame(131258, true);
          }
          if (this.animFrames[(int) 23] == null) {
            this.animFrames[(int) 23] = Resources.loadFrame(131196, true);
          }
          if (this.animFrames[(int) 32] == null) {
            this.animFrames[(int) 32] = Resources.loadFrame(131260, true);
          }
          if (this.animFrames[(int) 39] == null) {
            this.animFrames[(int) 39] = Resources.loadFrame(131287, true);
          }
          if (this.animFrames[(int) 47] == null) {
            this.animFrames[(int) 47] = Resources.loadFrame(131196, true);
          }
          if (this.animFrames[(int) 59] == null) {
            this.animFrames[(int) 59] = Resources.loadFrame(196660, true);
          }
          break;
        case 2:
          if (this.tile1Frames[(int) 0] == null) {
            this.tile1Frames[(int) 0] = Resources.loadFrame(131252, true);
          }
          if (this.tile1Frames[(int) 1] == null) {
            this.tile1Frames[(int) 1] = Resources.loadFrame(131250, true);
          }
          if (this.tile1Frames[(int) 2] == null) {
            this.tile1Frames[(int) 2] = Resources.loadFrame(131196, true);
          }
          if (this.downArrows[(int) 0] == null) {
            this.downArrows[(int) 0] = Resources.loadFrame(131141, true);
          }
          if (this.downArrows[(int) 1] == null) {
            this.downArrows[(int) 1] = Resources.loadFrame(131142, true);
          }
          if (this.downArrows[(int) 2] == null) {
            this.downArrows[(int) 2] = Resources.loadFrame(131213, true);
          }
          if (this.alertFrames[(int) 0] == null) {
            this.alertFrames[(int) 0] = Resources.loadFrame(131130, true);
          }
          if (this.alertFrames[(int) 1] == null) {
            this.alertFrames[(int) 1] = Resources.loadFrame(131211, true);
          }
          if (this.infoFrames[(int) 0] == null) {
            this.infoFrames[(int) 0] = Resources.loadFrame(131249, true);
          }
          if (this.infoFrames[(int) 1] == null) {
            this.infoFrames[(int) 1] = Resources.loadFrame(131253, true);
          }
          if (this.bounceFrames[(int) 0] == null) {
            this.bounceFrames[(int) 0] = Resources.loadFrame(131134, true);
          }
          if (this.bounceFrames[(int) 1] == null) {
            this.bounceFrames[(int) 1] = Resources.loadFrame(131132, true);
          }
          if (this.hudFrames[(int) 0] == null) {
            this.hudFrames[(int) 0] = Resources.loadFrame(131124, true);
          }
          if (this.hudFrames[(int) 1] == null) {
            this.hudFrames[(int) 1] = Resources.loadFrame(131126, true);
          }
          if (this.hudFrames[(int) 2] == null) {
            this.hudFrames[(int) 2] = Resources.loadFrame(131233, true);
          }
          if (this.animFrames[(int) 2] == null) {
            this.animFrames[(int) 2] = Resources.loadFrame(131196, true);
          }
          if (this.animFrames[(int) 4] == null) {
            this.animFrames[(int) 4] = Resources.loadFrame(131233, true);
          }
          if (this.animFrames[(int) 5] == null) {
            this.animFrames[(int) 5] = Resources.loadFrame(131211, true);
          }
          if (this.animFrames[(int) 11] == null) {
            this.animFrames[(int) 11] = Resources.loadFrame(131301, true);
          }
          if (this.animFrames[(int) 12] == null) {
            this.animFrames[(int) 12] = Resources.loadFrame(131213, true);
          }
          if (this.animFrames[(int) 33] == null) {
            this.animFrames[(int) 33] = Resources.loadFrame(131253, true);
          }
          if (this.labelN == null) {
            this.labelN = Resources.loadFrame(131263, true);
          }
          break;
        case 3:
          if (this.doneFrames[(int) 0] == null) {
            this.doneFrames[(int) 0] = Resources.loadFrame(131174, true);
          }
          if (this.doneFrames[(int) 1] == null) {
            this.doneFrames[(int) 1] = Resources.loadFrame(131215, true);
          }
          if (this.tile19Frames[(int) 0] == null) {
            this.tile19Frames[(int) 0] = Resources.loadFrame(131151, true);
          }
          if (this.tile19Frames[(int) 1] == null) {
            this.tile19Frames[(int) 1] = Resources.loadFrame(131205, true);
          }
          if (this.tile19Frames[(int) 2] == null) {
            this.tile19Frames[(int) 2] = Resources.loadFrame(131208, true);
          }
          if (this.animFrames[(int) 17] == null) {
            this.animFrames[(int) 17] = Resources.loadFrame(131215, true);
          }
          break;
      }
    } else if (step == 6) {
      // Step 6 fills the animFrames slots shared by every mode, for the break animations of action
      // ids 0, 1, 8, 9, 20, 40 and 41.
      if (this.animFrames[(int) 0] == null) {
        this.animFrames[(int) 0] = Resources.loadFrame(131196, true);
      }
      if (this.animFrames[(int) 1] == null) {
        this.animFrames[(int) 1] = Resources.loadFrame(131260, true);
      }
      if (this.animFrames[(int) 8] == null) {
        this.animFrames[(int) 8] = Resources.loadFrame(131204, true);
      }
      if (this.animFrames[(int) 9] == null) {
        this.animFrames[(int) 9] = Resources.loadFrame(131203, true);
      }
      if (this.animFrames[(int) 20] == null) {
        this.animFrames[(int) 20] = Resources.loadFrame(131196, true);
      }
      if (this.animFrames[(int) 40] == null) {
        this.animFrames[(int) 40] = Resources.loadFrame(196658, true);
      }
      if (this.animFrames[(int) 41] == null) {
        this.animFrames[(int) 41] = Resources.loadFrame(131156, true);
      }
    } else if (step == 7) {
      // Slot 16 takes the mode-0 or non-mode-0 frame to match the burst set loaded in step 2.
      // Slots 18 and 19 are skipped in mode 2, like the hop and falling frames.
      if (GameScreen3.gameMode != 0
        && this.animFrames[(int) 10] == null) {
        this.animFrames[(int) 10] = Resources.loadFrame(131171, true);
      }
      if (this.animFrames[(int) 14] == null) {
        this.animFrames[(int) 14] = Resources.loadFrame(131156, true);
      }
      if (this.animFrames[(int) 15] == null) {
        this.animFrames[(int) 15] = Resources.loadFrame(131156, true);
      }
      if (GameScreen3.gameMode != 0) {
        if (this.animFrames[(int) 16] == null) {
          this.animFrames[(int) 16] = Resources.loadFrame(131188, true);
        }
      } else if (this.animFrames[(int) 16] == null) {
        this.animFrames[(int) 16] = Resources.loadFrame(131216, true);
      }
      if (GameScreen3.gameMode != 2) {
        if (this.animFrames[(int) 18] == null) {
          this.animFrames[(int) 18] = Resources.loadFrame(131209, true);
        }
        if (this.animFrames[(int) 19] == null) {
          this.animFrames[(int) 19] = Resources.loadFrame(131208, true);
        }
      }
    } else if (step == 8) {
      // Slots 55 and 56 are the two status animations used by addStatusLabel, and slot 58 is the
      // spark that appears when a type-8 actor hits the player.
      if (this.animFrames[(int) 45] == null) {
        this.animFrames[(int) 45] = Resources.loadFrame(131307, true);
      }
      if (this.animFrames[(int) 46] == null) {
        this.animFrames[(int) 46] = Resources.loadFrame(131196, true);
      }
      if (this.animFrames[(int) 55] == null) {
        this.animFrames[(int) 55] = Resources.loadFrame(131255, true);
      }
      if (this.animFrames[(int) 56] == null) {
        this.animFrames[(int) 56] = Resources.loadFrame(196667, true);
      }
      if (this.animFrames[(int) 57] == null) {
        this.animFrames[(int) 57] = Resources.loadFrame(196664, true);
      }
      if (this.animFrames[(int) 58] == null) {
        this.animFrames[(int) 58] = Resources.loadFrame(196663, true);
      }
    } else if (step == 9) {
      // In mode 0 the count is set to 2 and then to 4, so four wall sprites end up loaded: two
      // regular tiles and two alternates. The other modes keep 2, and mode 3 also builds its four
      // obstacle sprites and the side danger sprite.
      switch (GameScreen3.gameMode) {
        case 0:
          this.wallSpriteCount = 2;
          if (this.wallSprites[(int) 0] == null
            || this.wallSprites[(int) 1] == null) {
            this.wallSprites[(int) 0] = new Sprite(131222);
            this.wallSprites[(int) 1] = new Sprite(131221);
          }
          this.wallSpriteCount = 4;
          if (this.wallSprites[(int) 2] == null
            || this.wallSprites[(int) 3] == null) {
            this.wallSprites[(int) 2] = new Sprite(131261);
            this.wallSprites[(int) 3] = new Sprite(131262);
          }
          break;
        case 1:
          this.wallSpriteCount = 2;
          if (this.wallSprites[(int) 0] == null
            || this.wallSprites[(int) 1] == null) {
            this.wallSprites[(int) 0] = new Sprite(131200);
            this.wallSprites[(int) 1] = new Sprite(131199);
          }
          break;
        case 2:
          this.wallSpriteCount = 2;
          if (this.wallSprites[(int) 0] == null
            || this.wallSprites[(int) 1] == null) {
            this.wallSprites[(int) 0] = new Sprite(131122);
            this.wallSprites[(int) 1] = new Sprite(131123);
          }
          break;
        case 3:
          this.wallSpriteCount = 2;
          if (this.wallSprites[(int) 0] == null
            || this.wallSprites[(int) 1] == null) {
            this.wallSprites[(int) 0] = new Sprite(131185);
            this.wallSprites[(int) 1] = new Sprite(131186);
          }
          if (this.obstacleSprites[(int) 0] == null) {
            this.obstacleSprites[(int) 0] = new Sprite(131189);
            this.obstacleSprites[(int) 1] = new Sprite(131190);
            this.obstacleSprites[(int) 2] = new Sprite(131191);
            this.obstacleSprites[(int) 3] = new Sprite(131192);
          }
          this.sideDangerSprite = new Sprite(131231);
          break;
      }
      // Wall metrics are read from whatever sprites sit in slots 0 and 1, so they must be set by
      // the switch above. The edge widths come from frame 1; the tile height and wall width come
      // from frame 0.
      leftWallEdgeWidth = this.wallSprites[(int) 0].getFrame(1).width;
      rightWallEdgeWidth = this.wallSprites[(int) 1].getFrame(1).width;
      wallTileHeight = this.wallSprites[(int) 0].getFrame(0).height;
      wallWidth = this.wallSprites[(int) 0].getFrame(0).width;
    } else if (step == 10) {
      // initLabels wraps text with font and sets the tower background, so it runs after the fonts
      // are set and before the end card or seal screen can be drawn.
      initLabels();
    } else if (step == 11) {
      // The lists are static and shared between runs, so this step empties them before the first
      // spawns of the new session.
      entities.removeAllElements();
      actions.removeAllElements();
      effects.removeAllElements();
    } else if (step == 12) {
      // Builds the scrolling tower background that paint draws first on every frame.
      loadModeSprite();
    } else if (step == 13) {
      // Two passes of spawnObjects place up to six rows above the starting view. They need the
      // tables from step 0, the wall sizes from step 9 and the frames from steps 1 to 8.
      for (int pass = 0; pass < 2; pass++) {
        spawnObjects();
      }
    } else if (step == 14) {
      // Leaves an empty stretch of Physics.startGap above the rows just placed, before the rows
      // that are spawned later.
      takeSpawnY(Physics.startGap);
    } else if (step == 15) {
      // Step 15 loads the danger-line sprite for modes 0 to 2 (mode 1 also gets a back layer).
      // Mode 3 uses sideDangerSprite from step 9 instead.
      switch (GameScreen3.gameMode) {
        case 0:
          if (this.dangerSprite == null) {
            this.dangerSprite = new Sprite(131219);
          }
          rowHeight = 50;
          break;
        case 1:
          if (this.dangerSprite == null) {
            this.dangerSprite = new Sprite(131202);
          }
          if (this.dangerBackSprite == null) {
            this.dangerBackSprite = new Sprite(131201);
          }
          break;
        case 2:
          if (this.dangerSprite == null) {
            this.dangerSprite = new Sprite(131128);
          }
          break;
        case 3:
          break;
      }
    } else if (step == 16) {
      (player = new PlayerController()).initialize(this, this.baseY);
      // Initial danger step. For example, baseHeight 312 and screenHeight 320 give 320 / 6 = 53,
      // 320 - 53 = 267, (312 - 267) / 10 = 4 pixels per energy band.
      dangerStep = (this.baseHeight - (screenHeight - screenHeight / 6)) / 10;
      energy = 100;
    } else if (step != 17) {
      if (step == 18) {
        // Step 18 sizes the help and orb tip panels, which are 3/5 of the screen wide. Their text
        // is wrapped to that width now, so paint does not have to wrap it.
        frameImage = new Sprite(131109);
        lineWidth = Clock.getWidth() * 3 / 5;
        infoLines = Dialog.wrapText(Clock.getString(121), font, lineWidth);
        helpLines = Dialog.wrapText(Clock.getString(118), font, lineWidth);
        tipPanelHeight = Clock.getHeight() / 4 + 10;
        // The panel is a quarter of the height plus 10, grown by half of that plus 30 when either
        // text needs more than three lines. For example, height 320 gives 90, then 90 + 45 + 30 =
        // 165.
        if (infoLines.length > 3 || helpLines.length > 3) {
          tipPanelHeight += (tipPanelHeight >> 1) + 30;
        }
        Clock.getWidth();
        // Subtraction binds tighter than the shift, so this centres the panel: (320 - 90) >> 1 =
        // 115.
        tipPanelTop = Clock.getHeight() - tipPanelHeight >> 1;
      } else if (step == 19) {
        // Step 19 places the camera once (the player from step 16 must already exist) and spawns
        // two particle layers whose colours depend on Particles.mode.
        updateCamera();
        Particles.init(1);
        int halfWidth = screenWidth >> 1;
        int newColor;
        if (Particles.mode == 1) {
          newColor = 6710886;
        } else if (Particles.mode == 3) {
          newColor = 0;
        } else {
          newColor = 10066329;
        }
        Particles.spawnParticles(0, halfWidth, screenWidth - halfWidth, screenHeight,
          newColor, 8);
        if (Particles.mode == 1) {
          newColor = 9869007;
        } else if (Particles.mode == 3) {
          newColor = 3355443;
        } else {
          newColor = 14540253;
        }
        Particles.spawnParticles(1, 0, screenWidth, screenHeight, newColor, 4);
      } else if (step == 20) {
        // Step 20 builds the HUD: the orb meter centred at the top, one fill sprite per meter
        // value, and the digit sprite for the distance counter at the bottom-left corner. It also
        // queues a "best" message with the stored best distance.
        GameScreen3.galleryScreen.elapsedTime = 0;
        loadSettings();
        orbMeter = new Sprite(196665);
        orbMeterFills[(int) 0] = new Sprite(Resources.loadFrame(196681), false);
        orbMeterFills[(int) 1] = new Sprite(Resources.loadFrame(196685), false);
        orbMeterFills[(int) 2] = new Sprite(Resources.loadFrame(196684), false);
        orbMeterFills[(int) 3] = new Sprite(Resources.loadFrame(196688), false);
        orbMeterFills[(int) 4] = new Sprite(Resources.loadFrame(196680), false);
        orbMeterFills[(int) 5] = new Sprite(Resources.loadFrame(196687), false);
        orbMeterFills[(int) 6] = new Sprite(Resources.loadFrame(196682), false);
        orbMeterFills[(int) 7] = new Sprite(Resources.loadFrame(196686), false);
        orbMeterFills[(int) 8] = new Sprite(Resources.loadFrame(196679), false);
        // Subtraction binds before the shift, so this is (screen width - meter width) / 2, which
        // centres the meter.
        orbMeterX = Clock.getWidth() - orbMeter.getFrame(0).width >> 1;
        orbMeterY = 2;
        digitSprite = new Sprite(Resources.loadFrame(196666), false);
        digitSpacing = digitSprite.getFrame(0).width;
        counterX = 2;
        counterY = screenHeight - digitSprite.getHeight() - 2;
        cheatInvulnerable = false;
        powerUpScroll = new Sprite(196678);
        GameScreen3.pendingMessage = new StringBuffer().append(bestLabel).append
          (" ").append
          (towerBestText).toString();
      }
    }
  }

    /**
     * Copies the saved relic-found flags into this run's statics. triggerEvents sets the run
     * copies, and update writes them back to GameScreen3 when the run ends, so a relic found in a
     * run is saved at that point.
     */
    private static void loadSettings() {
        craneFeatherFound = GameScreen3.craneFeatherFound;
        tigerClawFound = GameScreen3.tigerClawFound;
        lotusFlowerFound = GameScreen3.lotusFlowerFound;
        jadeBuddhaFound = GameScreen3.jadeBuddhaFound;
        dragonPearlFound = GameScreen3.dragonPearlFound;
        monkeyCharmFound = GameScreen3.monkeyCharmFound;
    }

    /**
     * Returns the current spawn y and moves the next one up by gap. For example, with nextSpawnY
     * 999360 and gap 80 it returns 999360 and leaves 999280. Calls whose result is dropped simply
     * skip a stretch.
     */
    private int takeSpawnY(int gap) {
        int before = nextSpawnY;
        nextSpawnY -= gap;
        return before;
    }

    /**
     * Picks the full-screen background for the current mode. A gameMode outside 0..3 leaves the
     * previous one, which paint draws unconditionally.
     */
    private void loadModeSprite() {
        switch (GameScreen3.gameMode) {
            case 0:
                towerBackground = new Sprite(196677);
                break;
            case 1:
                towerBackground = new Sprite(196674);
                return;
            case 2:
                towerBackground = new Sprite(196676);
                return;
            case 3:
                towerBackground = new Sprite(196675);
                return;
        }
    }

    /**
     * The seal (action 53) stays in the list until sealTaken is set, so sweeps, obstacle hits and
     * off-screen culling cannot remove it before then.
     */
    public static void removeEntity(ActorSprite actor) {
        if (actor.actionId == 53 && !sealTaken) {
            return;
        }
        entities.removeElement(actor);
    }

    /**
     * Builds a wall fixture for kinds 5, 17 and 33 from the mode's frame set. Frame 0 of the
     * chosen set gives the size, spawnWall picks the left or right wall face, and kind 33 is
     * centred using half-size bounds. In modes other than 2 the alert sprites stay unset.
     */
    private void addSpawnEffect(int posY, int kind) {
        Sprite[] alertSprites = new Sprite[2];
        Sprite[] doneSprites = new Sprite[2];
        Sprite[] failSprites = new Sprite[2];
        Sprite[] infoSprites = new Sprite[2];
        int frameW = 0;
        int frameH = 0;
        int halfW = 0;
        int halfH = 0;
        if (GameScreen3.gameMode == 2) {
            alertSprites[0] = new Sprite(alertFrames[0]);
            alertSprites[1] = new Sprite(alertFrames[1]);
            alertSprites[0].setFrame(0);
            alertSprites[1].setFrame(0);
            frameW = alertSprites[0].getFrame(0).width;
            frameH = alertSprites[0].getFrame(0).height;
            infoSprites[0] = new Sprite(infoFrames[0]);
            infoSprites[1] = new Sprite(infoFrames[1]);
            infoSprites[0].setFrame(0);
            infoSprites[1].setFrame(0);
            halfW = infoSprites[0].getFrame(0).width / 2;
            halfH = infoSprites[0].getFrame(0).height / 2;
        }
        if (GameScreen3.gameMode == 3 || GameScreen3.gameMode == 1) {
            doneSprites[0] = new Sprite(doneFrames[0]);
            doneSprites[1] = new Sprite(doneFrames[1]);
            doneSprites[0].setFrame(0);
            doneSprites[1].setFrame(0);
            frameW = doneSprites[0].getFrame(0).width;
            frameH = doneSprites[0].getFrame(0).height;
        }
        if (GameScreen3.gameMode == 0) {
            failSprites[0] = new Sprite(failFrames[0]);
            failSprites[1] = new Sprite(failFrames[1]);
            failSprites[0].setFrame(0);
            failSprites[1].setFrame(0);
            frameW = failSprites[0].getFrame(0).width;
            frameH = failSprites[0].getFrame(0).height;
        }
        ActorSprite actor = null;
        switch (kind) {
            case 5:
                if (GameScreen3.gameMode == 2) {
                    actor = new ActorSprite(3, 5, alertSprites[0], alertSprites[1], 0, 0, frameW, frameH, this, 0, 0);
                }
                // Left placement sits at the inner wall edge (wallWidth - leftWallEdgeWidth).
                // Right placement mirrors it from the screen's right side using the frame width;
                // for example, width 240, frame 30, wall 40 and right edge 10 give 240 - 30 - 40 +
                // 10 = 180.
                if (spawnWall == 0) {
                    entities.addElement(actor);
                    actor.setPosX(GameScreen2.wallWidth - GameScreen2.leftWallEdgeWidth);
                } else {
                    entities.addElement(actor);
                    actor.setPosX((GameScreen2.screenWidth - frameW) - GameScreen2.wallWidth + (GameScreen2.rightWallEdgeWidth));
                }
                actor.posY = posY;
                break;
            case 17:
                actor = new ActorSprite(3, 17, doneSprites[0], doneSprites[1], 0, 0, frameW, frameH, this, 0, 0);
                if (spawnWall == 0) {
                    entities.addElement(actor);
                    actor.setPosX(GameScreen2.wallWidth - GameScreen2.leftWallEdgeWidth);
                } else {
                    entities.addElement(actor);
                    actor.setPosX((GameScreen2.screenWidth - frameW) - GameScreen2.wallWidth + (GameScreen2.rightWallEdgeWidth));
                }
                actor.posY = posY;
                break;

            case 33:
                // Centred horizontally using the half width, so with width 240 and halfW 20 the
                // fixture goes to x = 110.
                actor = new ActorSprite(3, 33, infoSprites[0], infoSprites[1], 0, 0, halfW, halfH, this, 0, 0);
                entities.addElement(actor);
                actor.setPosX((GameScreen2.screenWidth - halfW) / 2);
                actor.posY = posY;
        }
    }

    /**
     * Clears the spawn countdown of the removed foe type (7 → comboB, 9 → comboC, 3 → comboA), so
     * update waits a full period before spawning that type again.
     */
    public final void removeAction(Actor actor) {
        if (actor.type == 7) {
            comboB = 0;
        } else if (actor.type == 9) {
            comboC = 0;
        } else if (actor.type == 3) {
            comboA = 0;
        }
        actions.removeElement(actor);
    }

    /**
     * Removes one overlay from the shared effects list. updateEffects calls it once an effect's
     * animation or timer is done.
     */
    private static void removeLabel(Projectile projectile) {
        effects.removeElement(projectile);
    }

    /**
     * Creates one Actor of the given type in screen coordinates and adds it to actions. Types 2,
     * 4, 7, 8 and 14 add their own actor and return, the other handled types fall through to the
     * shared add at the end, and unknown types add nothing.
     */
    public final void spawnAction(int type) {
        // While active, only types 4 and 13 are accepted
        if (active && type != 4 && type != 13) {
            return;
        }
        Actor actor = null;
        switch (type) {
            // Enters at the right edge when the player faces right and at the left edge otherwise,
            // one tenth of the way down the screen. The extra argument is the player's side x:
            // leftX minus the player width, or rightX.
            case 2:
                Sprite[] sprites = new Sprite[3];
                sprites[0] = new Sprite(hudFrames[0]);
                sprites[1] = new Sprite(hudFrames[1]);
                sprites[2] = new Sprite(hudFrames[2]);
                Frame frameF = sprites[0].getFrame(0);
                int frameW = frameF.width;
                int frameH = sprites[0].getFrame(0).height;
                int frameWB = sprites[1].getFrame(0).width;
                int frameHB = sprites[1].getFrame(0).height;
                Actor actor1;
                if (PlayerController.facingRight) {
                    actor1 = new Actor(screenWidth, screenHeight / 10, sprites[0], sprites[2], this, frameW, frameH,
                            PlayerController.leftX - player.sprites[0].getWidth(), 2);
                } else {
                    actor1 = new Actor(0, screenHeight / 10, sprites[1], sprites[2], this, frameWB, frameHB,
                            PlayerController.rightX, 2);
                }
                actions.addElement(actor1);
                return;

            // Appears at a random x between the walls, half a row below the danger line. Because
            // rowHeight is set only in mode 0, other modes use whatever value the static field
            // holds.
            case 3:
                Sprite[] spritesB = new Sprite[2];
                spritesB[0] = new Sprite(labelsBB[0]);
                spritesB[1] = new Sprite(labelsBB[1]);
                int frameWB2 = spritesB[0].getFrame(0).width;
                int frameHB2 = spritesB[0].getFrame(0).height;
                int spawnX = randomRange(wallWidth, (screenWidth - wallWidth) - frameWB2);
                actor = new Actor(spawnX, cameraY + (rowHeight / 2), spritesB[0], spritesB[1], this, frameWB2, frameHB2,
                        PlayerController.leftX, 3);
                break;

            // Starts at groundLevel on the player's half of the screen: x 0 when the player's
            // fixed-point x is left of centre, otherwise the inner right wall. In updateSprites it
            // rises and destroys the first entity it overlaps.
            case 4:
                Sprite[] spritesD = new Sprite[2];
                spritesD[0] = new Sprite(labelsDD[0]);
                int frameWD_START = spritesD[0].getFrame(0).width;
                int frameHD_START = spritesD[0].getFrame(0).height;
                int speed = 0;

                Actor actor1B;
                if ((PlayerController.xPos >> 8) < (screenWidth / 2)) {
                    actor1B = new Actor(0, groundLevel, spritesD[0], spritesD[0], this, frameWD_START, frameHD_START,
                            PlayerController.leftX, 4, 0);

                } else {
                    int rightSideX = screenWidth - wallWidth;
                    actor1B = new Actor(rightSideX, groundLevel, spritesD[0], spritesD[0], this, frameWD_START, frameHD_START,
                            PlayerController.leftX, 4, 1);
                }
                actions.addElement(actor1B);

                return;
            // Placed against the wall on the side the player faces, half a row below cameraY. The
            // third sprite set is its end animation.
            case 5:
                Sprite[] spritesC = new Sprite[5];
                spritesC[0] = new Sprite(labelsCC[0]);
                spritesC[1] = new Sprite(labelsCC[1]);
                spritesC[2] = new Sprite(labelsCC[2]);
                spritesC[3] = new Sprite(labelsCC[3]);
                spritesC[4] = new Sprite(labelsCC[4]);
                int frameWC = spritesC[0].getFrame(0).width;
                int frameHC = spritesC[0].getFrame(0).height;
                if (PlayerController.facingRight) {
                    int rightSideX = screenWidth - wallWidth - spritesC[0].getWidth();
                    actor = new Actor(rightSideX, cameraY + (rowHeight / 2), spritesC[2], spritesC[3], spritesC[4], this,
                            frameWC, frameHC, PlayerController.leftX, 1);
                } else {
                    int leftSideX = wallWidth + spritesC[1].getWidth();
                    actor = new Actor(leftSideX, cameraY + (rowHeight / 2), spritesC[0], spritesC[1], spritesC[4], this,
                            frameWC, frameHC, PlayerController.rightX, 0);
                }
                break;

            // Only built when bonusType is 14, which the magnet pull in updateEntities sets
            // together with the orb's screen position. bonusX and bonusY are then reset, so a
            // second call without a new pull has no position to use.
            case 6:
                Sprite[] spritesA = new Sprite[4];
                spritesA[0] = new Sprite(flyingOrbFrames[0]);
                spritesA[1] = new Sprite(flyingOrbFrames[1]);
                Frame frameA = spritesA[0].getFrame(0);
                int frameWA = frameA.width;
                int frameHA = spritesA[0].getFrame(0).height;
                if (bonusType == 14) {
                    if (PlayerController.facingRight) {
                        actor = new Actor(bonusX, bonusY, spritesA[0], spritesA[1], this, frameWA, frameHA, 6);
                    } else {
                        actor = new Actor(bonusX, bonusY, spritesA[0], spritesA[1], this, frameWA, frameHA, 6);
                    }
                }
                bonusX = 0;
                bonusY = 0;
                break;

            // Enters from the bottom of the screen against the wall on the side the player faces.
            // It uses all five bigFoe frames: walk, turn and death.
            case 7:
                Sprite[] spritesE = new Sprite[5];
                spritesE[0] = new Sprite(bigFoeFrames[0]);
                spritesE[1] = new Sprite(bigFoeFrames[1]);
                spritesE[2] = new Sprite(bigFoeFrames[2]);
                spritesE[3] = new Sprite(bigFoeFrames[3]);
                spritesE[4] = new Sprite(bigFoeFrames[4]);

                if (PlayerController.facingRight) {
                    actor1 = new Actor(screenWidth - wallWidth, screenHeight, spritesE[0], spritesE[1],
                            spritesE[2], spritesE[3], spritesE[4], 1, this);
                } else {
                    actor1 = new Actor(wallWidth, screenHeight, spritesE[0], spritesE[1], spritesE[2],
                            spritesE[3], spritesE[4], 0, this);
                }

                actions.addElement(actor1);
                return;

            // The actor starts just off the left edge when the player is flipped, otherwise at the
            // right edge. Its y is raised from groundLevel by the y offset read from frame 6, so
            // its feet line up with the ground.
            case 8:
                Sprite[] spritesF = new Sprite[4];
                spritesF[0] = new Sprite(coinFrames2[0]);
                spritesF[1] = new Sprite(coinFrames2[1]);
                spritesF[2] = new Sprite(coinFrames2[2]);
                spritesF[3] = new Sprite(coinFrames2[3]);
                // Read the y offset of frame 6, then go back to frame 0
                spritesF[1].setFrame(6);
                Frame frameF2 = spritesF[1].getFrame(0);
                int offsetY = frameF2.y;
                laneWidth = spritesF[1].getWidth();
                spritesF[1].setFrame(0);
                if (PlayerController.isFlipped) {
                    actor1 = new Actor(-spritesF[2].getWidth(), groundLevel - offsetY, spritesF[0],
                            spritesF[1], 0, this);
                } else {
                    actor1 = new Actor(screenWidth, groundLevel - offsetY, spritesF[2],
                            spritesF[3], 1, this);
                }
                actions.addElement(actor1);
                return;

            // Starts centred at the bottom edge. In updateSprites it rises, patrols between the
            // walls and can grab the player.
            case 9:
                Sprite spriteG = new Sprite(labelG);
                int frameWG = spriteG.getWidth();
                actor = new Actor((screenWidth - frameWG) / 2, screenHeight, spriteG, 9, this);
                break;

            // Uses frame 2 for the width, so the dragon is centred by that frame. It starts at the
            // bottom edge and rises to groundLevel minus one eighth of it.
            case 10:

                Sprite dragonSprite = new Sprite(dragonFrame);
                dragonSprite.setFrame(2);
                int dragonWidth = dragonSprite.getWidth();
                actor = new Actor((screenWidth - dragonWidth) / 2, screenHeight, dragonSprite, 10, this);
                break;

            // Starts centred just above the top edge (y = -height) and is moved by its own step()
            // in updateSprites.
            case 11:
                Sprite[] spritesH = new Sprite[2];
                spritesH[0] = new Sprite(relicFrames[0]);
                spritesH[1] = new Sprite(relicFrames[1]);
                Frame frameB = spritesH[0].getFrame(0);
                int frameWH = frameB.width;
                int frameHH = spritesH[0].getFrame(0).height;
                actor = new Actor((screenWidth - frameWH) >> 1, -frameHH, spritesH[0], spritesH[1],
                        this, frameWH, frameHH, 11);
                break;

            // The jade spirit actor gets three stateFrames sprites (entry, active, exit) that
            // updateSprites plays in states 0, 1 and 2.
            case 13:
                Sprite[] spritesI = new Sprite[3];
                spritesI[0] = new Sprite(jadeSpiritFrames[0]);
                spritesI[1] = new Sprite(jadeSpiritFrames[1]);
                spritesI[2] = new Sprite(jadeSpiritFrames[2]);
                actor = new Actor(spritesI[0], spritesI[1], spritesI[2], this);
                break;
            // Sets the player switching at a fall speed of 900 and places the actor at the
            // player's screen y, against the left wall when the player is left of centre and the
            // right wall otherwise.
            case 14:
                PlayerController.isSwitching = true;
                PlayerController.fallSpeed = 900;
                Sprite[] spritesJ = new Sprite[2];
                spritesJ[0] = new Sprite(labelsD[0]);
                spritesJ[1] = new Sprite(labelsD[1]);
                Frame frameClear = spritesJ[0].getFrame(0);
                int frameWJ = frameClear.width;
                int frameHJ = spritesJ[0].getFrame(0).height;
                Actor actor1J;
                if (((PlayerController.xPos) >> 8) < (canvasWidth / 2)) {
                    actor1J = new Actor(wallWidth, ((PlayerController.yPos >> 8) - scrollY), spritesJ[0], spritesJ[0], this,
                            frameWJ, frameHJ, 14);
                } else {
                    actor1J = new Actor(screenWidth - wallWidth, ((PlayerController.yPos >> 8) - scrollY), spritesJ[1], spritesJ[1], this,
                            frameWJ, frameHJ, 14);
                }
                actions.addElement(actor1J);
                return;
            default:
                return;
        }
        actions.addElement(actor);
    }

    /**
     * Places the action-48 item built from lotusGlideItemFrame, centred, at world y posY. The
     * random draw does not affect the position. addTitle, addFrame, addSidebar, addIcon and
     * addBanner do the same for actions 29, 31, 49, 50 and 51.
     */
    private void addHeader(int posY) {
        Sprite sprite = new Sprite();
        sprite = new Sprite(lotusGlideItemFrame);
        Frame frame = sprite.getFrame(0);
        int frameW = frame.width;
        int frameH = sprite.getFrame(0).height;
        randomRange(wallWidth, screenWidth - wallWidth - frameW / 2);

        ActorSprite actor;
        actor = new ActorSprite(48, sprite, frameW, frameH, this);
        actor.setPosX((GameScreen2.screenWidth - frameW) / 2);
        entities.addElement(actor);
        actor.posY = posY;
    }

    /**
     * Centred action-29 item built from craneFlightItemFrames; spawnPowerUpItem uses it for relic
     * case 29 and spawnOrder value 0.
     */
    private void addTitle(int posY) {
        Sprite sprite = new Sprite();
        sprite = new Sprite(craneFlightItemFrames);
        Frame frame = sprite.getFrame(0);
        int frameW = frame.width;
        int frameH = sprite.getFrame(0).height;
        randomRange(3, 100);
        ActorSprite actor;
        actor = new ActorSprite(29, sprite, frameW, frameH, this);
        actor.setPosX((GameScreen2.screenWidth - frameW) / 2);
        entities.addElement(actor);
        actor.posY = posY;
    }

    /**
     * Centred action-31 item built from tigerDashItemFrames; used for relic case 31 and spawnOrder
     * value 1.
     */
    private void addFrame(int posY) {
        Sprite sprite = new Sprite();
        sprite = new Sprite(tigerDashItemFrames);
        Frame frame = sprite.getFrame(0);
        int frameW = frame.width;
        int frameH = sprite.getFrame(0).height;
        ActorSprite actor = new ActorSprite(31, sprite, frameW, frameH, this);
        entities.addElement(actor);
        actor.setPosX((GameScreen2.screenWidth - frameW) / 2);
        actor.posY = posY;
    }

    /**
     * Centred action-51 item built from monkeySpinItemFrames; used for relic case 51 and
     * spawnOrder value 5.
     */
    private void addBanner(int posY) {
        Sprite sprite = new Sprite();
        sprite = new Sprite(monkeySpinItemFrames);
        Frame frame = sprite.getFrame(0);
        int frameW = frame.width;
        int frameH = sprite.getFrame(0).height;
        ActorSprite actor = new ActorSprite(51, sprite, frameW, frameH, this);
        entities.addElement(actor);
        randomRange(3, 100);
        actor.setPosX((GameScreen2.screenWidth - frameW) / 2);
        actor.posY = posY;
    }

    /**
     * Centred action-50 item built from dragonCallItemFrames; used for relic case 50 and
     * spawnOrder value 4.
     */
    private void addIcon(int posY) {
        Sprite sprite = new Sprite();
        sprite = new Sprite(dragonCallItemFrames);
        Frame frame = sprite.getFrame(0);
        int frameW = frame.width;
        int frameH = sprite.getFrame(0).height;
        ActorSprite actor = new ActorSprite(50, sprite, frameW, frameH, this);
        entities.addElement(actor);
        actor.setPosX((GameScreen2.screenWidth - frameW) / 2);
        actor.posY = posY;
    }

    /**
     * Plays the break animation for a destroyed entity at its screen position as a kind-0 effect.
     * It reads animFrames[actionId], so that slot must have been loaded for the current mode.
     */
    public final void addLabel(ActorSprite actor) {
        Sprite sprite = new Sprite(animFrames[actor.actionId]);
        sprite.setFrame(0);
        Projectile projectile = new Projectile(sprite, actor.posX, actor.posY - scrollY, this, 0);
        effects.addElement(projectile);
    }

    /**
     * Shows animFrames[59] where an action disappeared. Slot 59 is loaded only in mode 1 (step 5),
     * where the type-9 foes that call this spawn.
     */
    public final void addActionLabel(Actor actor) {
        Sprite sprite = new Sprite(animFrames[59]);
        sprite.setFrame(0);
        Projectile projectile = new Projectile(sprite, actor.x, actor.y, this, 0);
        effects.addElement(projectile);
    }

    /**
     * The seal (action 53) gets animation 55 as kind 0. Any other entity gets animation 56 as kind
     * 3, which sets powerUpPending when it first updates.
     */
    public final void addStatusLabel(ActorSprite actor) {
        Sprite sprite;
        if (actor.actionId == 53) {
            sprite = new Sprite(animFrames[55]);

        } else {
            sprite = new Sprite(animFrames[56]);
        }
        sprite.setFrame(0);
        Projectile projectile;
        if (actor.actionId == 53) {
            projectile = new Projectile(sprite, actor.posX, actor.posY - scrollY, this, 0);
        } else {
            projectile = new Projectile(sprite, actor.posX, actor.posY - scrollY, this, 3);
        }
        effects.addElement(projectile);
    }

    /**
     * Adds a kind-2 "+amount" text that drifts up towards mid-screen and disappears after 500 ms.
     */
    public final void addTextLabel(int x, int y, int amount) {
        Projectile projectile = new Projectile(amount, x, y, this);
        effects.addElement(projectile);
    }

    private void addSidebar(int posY) {
        Sprite sprite;
        Frame frame;
        sprite = new Sprite(jadeSpiritItemFrames);
        frame = sprite.getFrame(0);
        int frameW = frame.width;
        int frameH = sprite.getFrame(0).height;
        ActorSprite actor = new ActorSprite(49, sprite, frameW, frameH, this);
        entities.addElement(actor);
        actor.setPosX((GameScreen2.screenWidth - frameW) / 2);
        actor.posY = posY;
    }

    /**
     * Places the action-53 seal built from the mode's sealFrame, centred, at world y posY.
     * removeEntity will not remove it until sealTaken is set.
     */
    private void addRelicPanel(int posY) {
        System.out.println("relic opened");
        Sprite sprite;
        Frame frame;
        sprite = new Sprite(sealFrame);
        frame = sprite.getFrame(0);
        int frameW = frame.width;
        int frameH = sprite.getFrame(0).height;
        ActorSprite actor = new ActorSprite(53, sprite, frameW, frameH, this);
        entities.addElement(actor);
        actor.setPosX((GameScreen2.screenWidth - frameW) / 2);
        actor.posY = posY;
    }

    /**
     * Places an action-44 big foe on the wall. It takes a screen y and stores it as world y by
     * adding scrollY, and it uses whatever hit-box values the hit fields currently hold.
     */
    public final void addCursorEntity(int screenY, int side) {
        Sprite[] sprites = new Sprite[3];
        int leftInset = (leftWallEdgeWidth / 2);
        int rightInset = (rightWallEdgeWidth / 2);
        sprites[0] = new Sprite(bigFoeOnWallFrames[0]);
        sprites[1] = new Sprite(bigFoeOnWallFrames[1]);
        sprites[2] = new Sprite(bigFoeOnWallFrames[2]);
        ActorSprite actor;
        if (side == 0) {
            actor = new ActorSprite(0, 44, sprites[0], sprites[2], hitLeft, hitTop, hitRight, hitBottom, this, 0, 0);
            actor.setPosX(wallWidth - (leftInset / 2));

        } else {
            actor = new ActorSprite(0, 44, sprites[1], sprites[2], hitLeft, hitTop, hitRight, hitBottom, this, 0, 0);
            actor.setPosX((screenWidth - wallWidth) + (rightInset / 2));
        }
        entities.addElement(actor);
        actor.posY = screenY + scrollY;
    }

    // Builds a side entity of the given kind at the given y
    private void spawnSideEntity(int posY, int kind) {

        // Builds one wall hazard of the given kind. Each kind uses a three-frame set (left sprite,
        // right sprite, end animation), a type and an action id. On the right wall, the right
        // sprite's width is passed as baseOffset so hit tests shift back by it.
        Sprite[] sprites = new Sprite[3];
        int type = 0;
        int actionId = -1;
        int baseOffset = 0;
        int leftInset = (leftWallEdgeWidth / 2);
        int rightInset = (rightWallEdgeWidth / 2);

        switch (kind) {
            case 0:
                sprites[0] = new Sprite(tile0Frames[0]);
                sprites[1] = new Sprite(tile0Frames[1]);
                sprites[2] = new Sprite(tile0Frames[2]);
                type = 0;
                actionId = 0;
                baseOffset = sprites[1].getWidth();
                break;
            case 1:
                sprites[0] = new Sprite(tile1Frames[0]);
                sprites[1] = new Sprite(tile1Frames[1]);
                sprites[2] = new Sprite(tile1Frames[2]);
                type = 1;
                actionId = 1;
                baseOffset = sprites[1].getWidth();
                break;
            case 2:
                sprites[0] = new Sprite(tile2Frames[0]);
                sprites[1] = new Sprite(tile2Frames[1]);
                sprites[2] = new Sprite(tile2Frames[2]);
                type = 0;
                actionId = 2;
                baseOffset = sprites[1].getWidth();
                break;
            case 12:
                sprites[0] = new Sprite(downArrows[0]);
                sprites[1] = new Sprite(downArrows[1]);
                sprites[2] = new Sprite(downArrows[2]);
                type = 13;
                actionId = 12;
                baseOffset = sprites[1].getWidth();
                break;
            case 21:
                sprites[0] = new Sprite(tile21Frames[0]);
                sprites[1] = new Sprite(tile21Frames[1]);
                sprites[2] = new Sprite(tile21Frames[2]);
                type = 13;
                actionId = 21;
                baseOffset = sprites[1].getWidth();
                break;
            case 47:
                sprites[0] = new Sprite(tile47Frames[0]);
                sprites[1] = new Sprite(tile47Frames[1]);
                sprites[2] = new Sprite(tile47Frames[2]);
                type = 13;
                actionId = 47;
                baseOffset = sprites[1].getWidth();
                break;
            case 46:
                sprites[0] = new Sprite(fallFrames[0]);
                sprites[1] = new Sprite(fallFrames[1]);
                sprites[2] = new Sprite(fallFrames[2]);
                type = 0;
                actionId = 46;
                baseOffset = sprites[1].getWidth();
                break;
            case 45:
                sprites[0] = new Sprite(tile45Frames[0]);
                sprites[1] = new Sprite(tile45Frames[1]);
                sprites[2] = new Sprite(tile45Frames[2]);
                type = 0;
                actionId = 45;
                baseOffset = sprites[1].getWidth();
                break;
            case 25:
                sprites[0] = new Sprite(menuItemsE[0]);
                sprites[1] = new Sprite(menuItemsE[1]);
                sprites[2] = new Sprite(menuItemsE[2]);
                type = 16;
                actionId = 25;
                break;
            case 19:
                sprites[0] = new Sprite(tile19Frames[0]);
                sprites[1] = new Sprite(tile19Frames[1]);
                sprites[2] = new Sprite(tile19Frames[2]);
                type = 0;
                actionId = 19;
                baseOffset = sprites[1].getWidth();
                // Kind 19 moves by the full wall width, so it sits exactly at x 0 on the left
                // (wallWidth - wallWidth) and at screenWidth on the right.
                leftInset = (wallWidth);
                rightInset = (wallWidth);
                break;
            case 32:
                sprites[0] = new Sprite(tile32Frames[0]);
                sprites[1] = new Sprite(tile32Frames[1]);
                sprites[2] = new Sprite(tile32Frames[2]);
                type = 1;
                actionId = 32;
                break;
            case 24:
                sprites[0] = new Sprite(flashFrames[0]);
                sprites[1] = new Sprite(flashFrames[1]);
                sprites[2] = new Sprite(flashFrames[2]);
                type = 16;
                actionId = 24;
                break;
            case 26:
                sprites[0] = new Sprite(dustFrames[0]);
                sprites[1] = new Sprite(dustFrames[1]);
                sprites[2] = new Sprite(dustFrames[2]);
                type = 16;
                actionId = 26;
                break;
        }

        ActorSprite actor;

        // On the left wall the hit box comes from the left sprite's frame 0, and x is wallWidth
        // minus half the edge width; for example, 40 - 12 / 2 = 34.
        if (spawnWall == 0) {
            hitLeft = sprites[0].getFrame(0).x;
            hitTop = sprites[0].getFrame(0).y;
            hitRight = sprites[0].getFrame(0).width;
            hitBottom = sprites[0].getFrame(0).height;
            actor = new ActorSprite(type, actionId, sprites[0], sprites[2], hitLeft,
                    hitTop, hitRight, hitBottom, this, 0, 0);
            entities.addElement(actor);
            // Kinds 47 and 21 are pinned to the screen edge itself rather than to the wall face.
            if (kind == 47 || kind == 21) {
                actor.setPosX(0);
            } else {
                actor.setPosX(wallWidth - leftInset);
            }
        } else {
            hitLeft = sprites[1].getFrame(0).x;
            hitTop = sprites[1].getFrame(0).y;
            hitRight = sprites[1].getFrame(0).width;
            hitBottom = sprites[1].getFrame(0).height;
            actor = new ActorSprite(type, actionId, sprites[1], sprites[2], hitLeft,
                    hitTop, hitRight, hitBottom, this, baseOffset, 1);
            entities.addElement(actor);
            if (kind == 47 || kind == 21) {
                actor.setPosX(screenWidth);
            } else {
                actor.setPosX((screenWidth - wallWidth) + rightInset);
            }
        }
        actor.posY = posY;
    }

    /**
     * Places an orb (type and action 14). posX -1 picks a random x between the walls. The four hit
     * fields are reused here as scratch for frame x, y, width and height, in the constructor's
     * order.
     */
    private void spawnEntity(int posY, int posX) {
        Sprite[] sprites = new Sprite[]{new Sprite(orbFrames[0]), new Sprite(orbFrames[1])};
        hitRight = sprites[0].getFrame(0).x;
        hitBottom = sprites[0].getFrame(0).y;
        hitLeft = sprites[0].getFrame(0).width;
        hitTop = sprites[0].getFrame(0).height;
        ActorSprite actor = new ActorSprite(14, 14, sprites[0], sprites[1],
                hitRight, hitBottom, hitLeft, hitTop, this, 0, 0);

        entities.addElement(actor);
        if (posX == -1) {
            actor.setPosX(randomRange(wallWidth, screenWidth - wallWidth - sprites[0].getWidth()));
        } else {
            actor.setPosX(posX);
        }
        actor.posY = posY;
    }

    /**
     * Returns a value from minVal up to maxVal - 1, so randomRange(1, 4) gives 1, 2 or 3.
     * Random.nextInt throws IllegalArgumentException when maxVal is not greater than minVal, and
     * the random field must already exist (load step 0).
     */
    public static int randomRange(int minVal, int maxVal) {
        return minVal + random.nextInt(maxVal - minVal);
    }

    /**
     * Puts every per-run counter, flag and cursor back to its start value. load step 1,
     * continueGame and unload call it. Screen size, world base and spawn height are taken from
     * Clock again, so a size change takes effect on the next run.
     */
    private void resetState() {
        animProgress = 0;
        distance = 0;
        distanceOffset = 0;
        effectTimer = 0;
        playerDead = false;
        killedByActor = false;

        screenHeight = Clock.getHeight();
        screenWidth = Clock.getWidth();
        // The world bottom sits at y 1000000. The camera and spawns move towards smaller y from
        // here, which gives a long climb without negative coordinates.
        baseY = 1000000;
        laneX = Clock.getWidth();
        scrollY = baseY;
        groundLevel = screenHeight - 60;
        // First spawn row two screen heights above baseY, which is one screen above the top of the
        // first view once the camera clamp applies.
        nextSpawnY = baseY - (screenHeight << 1);
        selectedItem = -1;
        baseHeight = canvasHeight - 8;
        floorY = baseHeight;
        cameraY = baseHeight;
        climbTime = 0;
        energy = 100;
        difficultyLevel = 0;

        frozen3 = false;
        isInvincible = false;
        magnetActive = false;
        lotusGlideActive = false;
        craneFlightActive = false;
        bossFight = false;
        dragonCallActive = false;
        dragonCallPending = false;
        isSpinning = false;
        coinCapped = false;
        jadeSpiritActive = false;
        tigerDashActive = false;
        attackMode = false;
        blinking = false;
        PlayerController.isSwitching = false;
        PlayerController.isGoingUp = false;
        bonusStageActive = false;

        meterOrbs = 0;
        boosted = false;
        fallTimer = 0;
        itemA = 0;
        comboA = 0;
        distanceBlinking = false;

        blinkStep = 0;
        blinkTimer = 0;
        recordBeaten = false;

        chargeLevel = 0;
        // Distance is measured from baseDistance, and the climb starts in fixed point at the same
        // world y, so distance begins at 0 (plus distanceOffset, which is also cleared above).
        baseDistance = baseY;
        climbYFixed = baseY << 8;
        climbScrollY = baseY;

        climbSpeed = 48;

        frozen = false;
        sealTaken = false;
        fireReleased = false;
        rightHeld = false;
        leftHeld = false;
        comboC = 0;
        itemD = 0;
        endCardShown = false;
        newRecord = false;
        relicFound = false;
        galleryShown = false;
        endScreensShown = false;
        runOver = false;
        sealMessageShown = false;

        orbsCollected = 0;
        dropPending = false;
        bonusPending = false;
        lastSlot = -1;
        System.out.println(pendingCase);
        // A relic case still pending from the last run is turned into relicItemPending, so
        // spawnPowerUpItem serves that relic item first in this run.
        if (pendingCase != -1) {
            relicItemPending = true;
        }
        checkpointDistance = 0;
        loadSettings();
        orbsSuppressed = false;
        lastChanceUsed = false;
        powerUpPending = false;
        sealPlaced = false;
        itemA = 0;
        comboA = 0;
        itemD = 0;
        comboC = 0;
        comboB = 0;
        // Start the wall-side cycle at a random position from 0 to 28.
        cycleIndex = randomRange(0, 29);
        orbConversions = 0;

        // one cell per owned upgrade
        activeCount = 0;
        // Rebuild the owned-relic cells from the saved GameScreen3 flags; activeCount ends as the
        // number of owned relics, 0 to 6.
        for (int i = 0; i < relicOwned.length; i++) {
            relicOwned[i] = 0;
        }
        if (GameScreen3.craneFeatherFound) {
            relicOwned[0] = 1;
            activeCount++;
        }
        if (GameScreen3.tigerClawFound) {
            relicOwned[1] = 1;
            activeCount++;
        }
        if (GameScreen3.lotusFlowerFound) {
            relicOwned[2] = 1;
            activeCount++;
        }
        if (GameScreen3.jadeBuddhaFound) {
            relicOwned[3] = 1;
            activeCount++;
        }
        if (GameScreen3.dragonPearlFound) {
            relicOwned[4] = 1;
            activeCount++;
        }
        if (GameScreen3.monkeyCharmFound) {
            relicOwned[5] = 1;
            activeCount++;
        }
        // Start both item cursors at a random index from 1 up to, but not including, length - 1.
        relicItemIndex = randomRange(1, Physics.spawnOrder.length - 1);
        bonusItemIndex = randomRange(1, Physics.spawnCases.length - 1);
        bannerTimer = -1;
        isLocked = false;
        bonusShown = false;
        // Requests a soft-key redraw for the fresh run.
        finished = true;
    }

    /**
     * Advances every action one frame according to its type and state: 0 is entry, 1 is main
     * behaviour, 2 is leaving, 3 is recovery. Collisions with the player and with entities are
     * handled here as well. Nothing moves while frozen.
     */
    private void updateSprites(int delta) {
        if (frozen) {
            return;
        }
        for (int i = 0; i < actions.size(); i++) {
            Actor actor = (Actor) actions.elementAt(i);

            if (actor != null) {
                // Dragon call, spinning and invincibility clear every action. Invincibility first
                // turns each one into an orb entity at the action's x, clamped between the walls,
                // with world y = screen y + scrollY.
                if (isInvincible || dragonCallActive || isSpinning) {
                    if (isInvincible) {
                        if (actor.x > screenWidth - wallWidth) {
                            actor.x = screenWidth - wallWidth;
                        }
                        if (actor.x < wallWidth) {
                            actor.x = wallWidth;
                        }
                        spawnEntity(actor.y + scrollY, actor.x);
                    }
                    removeAction(actor);
                }

                // Type-5 foes are not allowed during the bonus stage or in the first 4000 ms of
                // climbing.
                if ((actor.type == 5) && (bonusStageActive || climbTime < 4000)) {
                    removeAction(actor);
                }

                // Tiger dash and the coin cap push every action into state 2, its leaving phase.
                if (tigerDashActive || coinCapped) {
                    actor.state = 2;
                }

                // A pending drop or bonus request is used by the first type-13 actor found and
                // then cleared, so only one actor reacts to it.
                if ((actor.type == 13) && dropPending) {
                    dropPending = false;
                    actor.state = 1;
                }

                if (bonusPending && (actor.type == 13)) {
                    bonusPending = false;
                    actor.state = 2;
                }


                // counter holds the milliseconds since the action was added. It gates the action's
                // first moves: 100 ms before state 0 acts, 300 ms for the type-7 turn, 2000 ms
                // before type 1 steps.
                actor.counter += delta;

                // While any of these power-ups is active, every action except types 13, 10, 11 and
                // 14 is removed.
                if ((bossFight || coinCapped || craneFlightActive || dragonCallActive || isSpinning || jadeSpiritActive)
                        && (actor.type != 13 && actor.type != 10 && actor.type != 11 && actor.type != 14)) {
                    actor.world.removeAction(actor);

                }

                // While active is set, types 1 and 2 are sent straight to their leaving state.
                if (((actor.type == 1) || (actor.type == 2)) && active) {
                    actor.state = 2;
                }

                if (bonusStageActive && (actor.type == 3)) {
                    actor.world.removeAction(actor);
                }

                // In state 0 most types just animate. Types 3, 13 and 7 instead animate and act
                // inside the 100 ms check below.
                if (actor.state == 0) {
                    if ((actor.type != 3) && (actor.type != 7) && (actor.type != 13)) {
                        actor.sprite.update(delta);
                    }

                    if (actor.counter > 100) {
                        // Type 3 plays its animation once and then falls away. While it overlaps a
                        // player in state 0 it slows the player and records a hit.
                        if (actor.type == 3) {
                            actor.sprite.update(delta);

                            if (actor.sprite.isFinished()) {
                                actor.sprite.setFrame(0);
                                actor.state = 2;
                            }
                            if (actor.collidesWithPlayer() && (PlayerController.getState() == 0)) {
                                Actor.slowPlayer();
                                actor.registerHit();
                            }
                        } else if (actor.type == 13) {
                            // Type 13 summons one action 14 once it has been alive more than 600
                            // ms after its entry delay; done stops it from summoning again.
                            actor.stateFrames[0].update(delta);
                            actor.delay += delta;
                            if (hitPending) {
                                hitPending = false;
                                actor.state = 1;
                            }

                            actor.spawnTimer += delta;

                            if ((actor.spawnTimer > 600) && (actor.done == false)) {
                                actor.done = true;
                                actor.world.spawnAction(14);
                            }
                        } else if (actor.type == 7) {
                            // Type 7 plays its entry animation for 300 ms and then turns into
                            // walking frame 1 (going left) or 3 (going right).
                            if (actor.movingLeft) {
                                actor.frames[2].update(delta);

                                if (actor.counter > 300) {
                                    actor.frame = 1;
                                    actor.state = 1;
                                }
                            } else if (actor.movingRight) {
                                actor.frames[0].update(delta);
                                if (actor.counter > 300) {
                                    actor.frame = 3;
                                    actor.state = 1;
                                }
                            }

                            if (!actor.hit) {
                                // The player box is centred on its fixed-point position: xPos >> 8
                                // minus half the sprite width, and yPos >> 8 minus half the sprite
                                // height minus scrollY to reach screen space.
                                actor.hit = rectsOverlap(actor.x, actor.y,
                                        actor.width, actor.height,
                                        (PlayerController.xPos >> 8) - player.sprites[0].getWidth() / 2,
                                        (PlayerController.yPos >> 8) - player.sprites[0].getHeight() / 2 - actor.world.scrollY,
                                        player.sprites[0].getWidth(),
                                        player.sprites[0].getHeight());

                                if (actor.hit) {
                                    Actor.slowPlayer();
                                    actor.registerHit();

                                    // Frame 4 is the foe's death animation, which state 2 plays to
                                    // the end before removing it.
                                    actor.frame = 4;
                                    actor.state = 2;
                                }
                            }
                        }
                    }
                } else if (actor.state == 1) {
                    if (actor.type == 5) {
                        if (!actor.firstLeg) {
                            actor.altSprite.update(delta);
                        } else {
                            actor.sprite.update(delta);
                        }
                    } else if (actor.type == 13) {
                        actor.stateFrames[1].update(delta);
                    } else if (actor.type == 7) {
                        actor.frames[actor.frame].update(delta);
                    } else if (actor.type == 8) {
                        // Type 8 walks delta/2 px per frame in its first animation. Moving left,
                        // it switches when its centre passes x 0; moving right, it switches once x
                        // minus a third of its width reaches screenWidth, then steps back half a
                        // width.
                        if (actor.showFirst) {
                            actor.pairFrames[0].update(delta);
                            if (actor.startSide != 0) {
                                actor.x -= delta / 2;
                                if ((actor.x + (actor.pairFrames[0].getWidth() / 2)) <= 0) {
                                    actor.showSecond = true;
                                    actor.showFirst = false;
                                }
                            } else {
                                actor.x += delta / 2;

                                if ((actor.x - (actor.pairFrames[0].getWidth() / 3)) >= screenWidth) {
                                    actor.x -= actor.pairFrames[0].getWidth() / 2;
                                    actor.showSecond = true;
                                    actor.showFirst = false;
                                }
                            }
                        } else if (actor.showSecond) {
                            actor.pairFrames[1].update(delta);
                            // Only frames 6 to 8 of the second animation can hit, and only once. A
                            // hit drops a spark at the player's x on the ground line.
                            if ((actor.pairFrames[1].currentFrame() == 6
                                    || actor.pairFrames[1].currentFrame() == 7
                                    || actor.pairFrames[1].currentFrame() == 8) && !actor.hit) {
                                actor.hit = actor.collidesWithPlayer();

                                if (actor.hit) {
                                    GameScreen2 world = actor.world;
                                    Sprite spark = new Sprite(world.animFrames[58]);
                                    spark.setFrame(0);
                                    Projectile p = new Projectile(spark,
                                            PlayerController.xPos >> 8, groundLevel, world, 0);
                                    effects.addElement(p);
                                    actor.registerHit();
                                    Actor.slowPlayer();
                                }
                            }

                            if (actor.pairFrames[1].isFinished()) {
                                actor.showSecond = false;
                                actor.showFirst = false;
                                actor.world.removeAction(actor);
                            }
                        }
                    } else if (actor.type == 10) {
                        actor.hitSprite.update(delta);
                    } else if (actor.type == 9) {
                        actor.extraSprite.update(delta);
                    } else {
                        actor.sprite.update(delta);
                    }

                    // Type 1 starts moving only after 2000 ms. Types 2, 6, 11 and 14 move from
                    // their first state-1 frame.
                    if (actor.type == 1) {
                        if (actor.counter > 2000) {
                            actor.step(delta);
                        }
                    } else if (actor.type == 6 || actor.type == 11 || actor.type == 14) {
                        actor.step(delta);
                    } else if (actor.type == 2) {
                        actor.step(delta);
                    } else if (actor.type == 4) {
                        // Type 4 rises delta/2 px per frame until y reaches 0. After 50 more ms it
                        // switches to state 2, and continue skips the rest of this actor's frame.
                        if (actor.y > 0) {
                            actor.y -= delta / 2;
                        } else {
                            actor.lifetime += delta;
                            if (actor.lifetime > 50) {
                                actor.state = 2;
                                continue;
                            }
                        }

                        ActorSprite entity;
                        GameScreen2 world = actor.world;
                        // the scan ends at the first entity with action 41 or 52 or of type 7
                        for (int i2 = 0;
                             i2 < entities.size()
                                     && (entity = (ActorSprite) entities.elementAt(i2)).actionId != 41
                                     && entity.actionId != 52
                                     && (entity.type != 7);
                             i2++) {
                            if (entity != null) {
                                if (actor.type != 7) {
                                    boolean intersects;
                                    if (playerDead) {
                                        intersects = false;
                                    } else {
                                        // Type-2 entities keep posX scaled by 256, so the value is
                                        // shifted back. baseOffset then moves right-wall entities
                                        // so the box lines up with their sprite.
                                        int entityX = entity.type == 2 ? entity.posX >> 8 : entity.posX;
                                        entityX -= entity.baseOffset;
                                        int entityY = entity.posY;

                                        // Types 16, 11 and 15 and action 32 use the idle
                                        // animation's first frame rectangle as hit box. Every
                                        // other entity uses its own width and height.
                                        if (entity.type == 1 && entity.actionId == 32) {
                                            intersects = ActorSprite.overlaps(
                                                    actor.x + actor.sprite.getFrame(0).x,
                                                    actor.y + actor.sprite.getFrame(0).y,
                                                    actor.sprite.getFrame(0).width,
                                                    actor.sprite.getFrame(0).height,
                                                    entityX + entity.idleAnim.getFrame(0).x,
                                                    entityY + entity.idleAnim.getFrame(0).y - entity.world.scrollY,
                                                    entity.idleAnim.getFrame(0).width,
                                                    entity.idleAnim.getFrame(0).height);
                                        } else if (entity.type == 16) {
                                            intersects = ActorSprite.overlaps(
                                                    actor.x + actor.sprite.getFrame(0).x,
                                                    actor.y + actor.sprite.getFrame(0).y,
                                                    actor.sprite.getFrame(0).width,
                                                    actor.sprite.getFrame(0).height,
                                                    entityX + entity.idleAnim.getFrame(0).x,
                                                    entityY + entity.idleAnim.getFrame(0).y - entity.world.scrollY,
                                                    entity.idleAnim.getFrame(0).width,
                                                    entity.idleAnim.getFrame(0).height);
                                        } else if (entity.type == 11) {
                                            intersects = ActorSprite.overlaps(
                                                    actor.x + actor.sprite.getFrame(0).x,
                                                    actor.y + actor.sprite.getFrame(0).y,
                                                    actor.sprite.getFrame(0).width,
                                                    actor.sprite.getFrame(0).height,
                                                    entityX + entity.idleAnim.getFrame(0).x,
                                                    entityY + entity.idleAnim.getFrame(0).y - entity.world.scrollY,
                                                    entity.idleAnim.getFrame(0).width,
                                                    entity.idleAnim.getFrame(0).height);
                                        } else if (entity.type == 15) {
                                            intersects = ActorSprite.overlaps(
                                                    actor.x + actor.sprite.getFrame(0).x,
                                                    actor.y + actor.sprite.getFrame(0).y,
                                                    actor.sprite.getFrame(0).width,
                                                    actor.sprite.getFrame(0).height,
                                                    entityX + entity.idleAnim.getFrame(0).x,
                                                    entityY + entity.idleAnim.getFrame(0).y - entity.world.scrollY,
                                                    entity.idleAnim.getFrame(0).width,
                                                    entity.idleAnim.getFrame(0).height);
                                        } else {
                                            intersects = ActorSprite.overlaps(
                                                    actor.x + actor.sprite.getFrame(0).x,
                                                    actor.y + actor.sprite.getFrame(0).y,
                                                    actor.sprite.getFrame(0).width,
                                                    actor.sprite.getFrame(0).height,
                                                    entityX,
                                                    entityY - entity.world.scrollY,
                                                    entity.width,
                                                    entity.height);
                                        }
                                    }

                                    // On overlap an orb is finished first; then the projectile is
                                    // removed and the entity is replaced by its break animation.
                                    if (intersects) {
                                        if (entity.type == 14) {
                                            entity.finishAction();
                                        }

                                        world.removeAction(actor);
                                        world.addLabel(entity);
                                        removeEntity(entity);
                                    }
                                } else {
                                    world.removeAction(actor);
                                }
                            }
                        }
                    } else if (actor.type == 5) {
                        actor.step(delta);
                    } else if (actor.type == 10) {
                        if (PlayerController.getState() != 3) {
                            // Type 10 rises delta/4 px per frame until groundLevel - groundLevel /
                            // 8; for example, groundLevel 260 gives 228. On arrival it turns the
                            // player around once and clears held keys.
                            if (actor.y > groundLevel - groundLevel / 8) {
                                actor.y -= delta / 4;
                            } else {
                                actor.y = groundLevel - groundLevel / 8;

                                if (!actor.arrived) {
                                    actor.arrived = true;
                                    PlayerController.setState(1);
                                    // Toggles facingRight and sets isFlipped to the opposite of
                                    // its new value, so the two flags stay opposite.
                                    PlayerController.isFlipped = !(PlayerController.facingRight = !PlayerController.facingRight);
                                    player.clearKeys();
                                }
                            }

                            if (!actor.hit) {
                                actor.hit = actor.collidesWithPlayer();

                                // Touching the dragon starts the dragon call bonus stage. It saves
                                // the energy and the dragon's position, slows the fall to 180 and
                                // puts the player in state 10.
                                if (actor.hit) {
                                    PlayerController.fallSpeed = 180;
                                    dragonCallActive = true;
                                    dragonCallPending = false;
                                    PlayerController.isSwitching = true;
                                    PlayerController.sprintTimer = 0;
                                    PlayerController.bonusX = actor.x;
                                    PlayerController.bonusY = actor.y;
                                    PlayerController.setState(10);
                                    bonusStageActive = true;
                                    energyAtPowerUp = energy;

                                    powerUpPending = false;
                                    actor.world.removeAction(actor);
                                }
                            }
                        }
                    } else if (actor.type == 9) {
                        // Type 9 patrols in legs: it rises to groundLevel minus a fifth of the
                        // screen, walks between the walls at delta/7 px per frame, and after 8000
                        // ms of walking restarts from the rising leg. Once it has hit and the
                        // player is not held, it sinks off the bottom.
                        if (!PlayerController.isDying) {
                            if (actor.hit && PlayerController.getState() != 9) {
                                actor.patrolTimer = 0;
                                actor.firstLeg = false;
                                actor.lastLeg = true;
                                actor.movingLeft = false;
                                actor.movingRight = false;
                            }

                            if (actor.patrolTimer > 8000) {
                                actor.patrolTimer = 0;
                                actor.firstLeg = true;
                                actor.lastLeg = false;
                                actor.movingLeft = false;
                                actor.movingRight = false;
                            }

                            if (actor.firstLeg) {
                                if (actor.y >= groundLevel - screenHeight / 5) {
                                    actor.y -= delta / 4;
                                } else {
                                    actor.firstLeg = false;
                                    actor.lastLeg = false;
                                    actor.movingLeft = true;
                                }
                            } else if (actor.lastLeg) {
                                if (actor.y <= screenHeight) {
                                    actor.y += delta / 4;
                                } else {
                                    actor.world.removeAction(actor);
                                }
                            } else if (actor.movingLeft) {
                                actor.patrolTimer += delta;
                                if (actor.x > wallWidth) {
                                    actor.x -= delta / 7;
                                } else {
                                    actor.movingLeft = false;
                                    actor.movingRight = true;
                                }
                            } else if (actor.movingRight) {
                                actor.patrolTimer += delta;
                                if (actor.x + actor.width < screenWidth - wallWidth) {
                                    actor.x += delta / 7;
                                } else {
                                    actor.movingLeft = true;
                                    actor.movingRight = false;
                                }
                            }

                            if (!actor.hit) {
                                actor.hit = actor.collidesWithPlayer();
                                if (actor.hit && isBusy()) {
                                    actor.state = 2;
                                }

                                // A hit on a free player (state 0) grabs them: the player goes to
                                // state 9 at the foe's position, on the side chosen by comparing
                                // against half the screen width.
                                if (actor.hit && (PlayerController.getState() == 0)) {
                                    Actor.slowPlayer();
                                    actor.registerHit();

                                    PlayerController.setState(9);

                                    if ((PlayerController.xPos >> 8) - actor.world.scrollY < screenWidth / 2) {
                                        PlayerController.anchorX = actor.x;
                                        PlayerController.anchorY = actor.y;
                                        PlayerController.xPos = actor.x + actor.width;
                                        PlayerController.isFlipped = true;
                                    } else {
                                        PlayerController.anchorX = actor.x;
                                        PlayerController.anchorY = actor.y;
                                        PlayerController.xPos = actor.x;
                                        PlayerController.facingRight = true;
                                    }
                                } else if (actor.hit && PlayerController.getState() == 1 || isBusy()) {
                                    actor.world.addActionLabel(actor);
                                    actor.world.removeAction(actor);
                                }
                            }
                        }
                    } else if (actor.type == 7) {
                        if (actor.movingLeft) {
                            actor.frame = 1;
                            actor.frames[1].update(delta);
                        } else {
                            actor.frame = 3;
                            actor.frames[3].update(delta);
                        }
                        actor.step(delta);
                    }
                } else if (actor.state == 2) {
                    // Leaving phase. Actions that were not hit fall delta/2 px per frame, then
                    // each type plays its end animation and removes itself.
                    if ((!actor.hit) && (actor.type != 13)) {
                        actor.y += delta / 2;
                    }

                    if (actor.type == 4) {
                        actor.world.removeAction(actor);
                    } else if (actor.type == 9) {
                        actor.world.addActionLabel(actor);
                        actor.world.removeAction(actor);
                    } else if (actor.type == 10) {
                        actor.world.removeAction(actor);
                    } else if (actor.type == 13) {
                        // When the jade spirit's exit animation ends, it hands control back to the
                        // player (state 1) and starts the camera's return climb.
                        actor.stateFrames[2].update(delta);

                        if (actor.stateFrames[2].isFinished()) {
                            PlayerController.setState(1);

                            jadeSpiritActive = false;
                            PlayerController.isSwitching = false;
                            PlayerController.isGoingUp = true;
                            actor.world.removeAction(actor);
                        }
                    } else if (actor.type == 5) {
                        actor.endSprite.update(delta);

                        if (actor.endSprite.isFinished()) {
                            actor.world.removeAction(actor);
                        }
                    } else if (actor.type == 6 || actor.type == 11) {
                        actor.altSprite.update(delta);

                        // Each finished flying orb raises the meter. At 5 the next orb resets it
                        // to 0 and calls spawnPowerUp; for example, 4 → 5, then 5 → 0 plus a
                        // power-up. Relic actions (type 11) do not count.
                        if (actor.altSprite.isFinished()) {
                            if (actor.type != 11 && actor.type != 14) {
                                if (meterOrbs < 5) {
                                    orbsCollected++;
                                    meterOrbs++;
                                } else {
                                    meterOrbs = 0;
                                    orbsCollected++;
                                    actor.world.spawnPowerUp();
                                }
                            }
                            actor.world.removeAction(actor);
                        }
                    } else if (actor.type == 7) {
                        actor.frames[4].update(delta);

                        if (actor.frames[4].isFinished()) {
                            actor.world.removeAction(actor);
                        }
                    } else {
                        if (actor.altSprite != null) {
                            actor.altSprite.update(delta);
                            if (actor.altSprite.isFinished()) {
                                actor.world.removeAction(actor);
                            }
                        } else {
                            actor.world.removeAction(actor);
                        }
                    }
                } else if (actor.state == 3) {
                    // State 3 holds the first frame while the alternate animation plays, then
                    // returns to state 0 marked as last leg.
                    actor.sprite.setFrame(0);
                    actor.altSprite.update(delta);
                    if (actor.altSprite.isFinished()) {
                        actor.altSprite.setFrame(0);
                        actor.state = 0;
                        actor.lastLeg = true;
                        actor.firstLeg = false;
                    }
                }
            }
        }
    }

    /**
     * Advances overlays by kind. Kinds 0, 1 and 4 play once and are removed; on finishing, kind 1
     * sets powerUpPending and kind 4 calls spawnPowerUpItem. Kind 2 drifts and expires, and kind 3
     * sets powerUpPending on its first frame.
     */
    private static void updateEffects(int delta) {
        for (int i = 0; i < effects.size(); i++) {
            Projectile effect = (Projectile) effects.elementAt(i);
            if (effect.kind != 0 && effect.kind != 1 && effect.kind != 4) {
                if (effect.kind == 2) {
                    // drifts up towards the middle of the screen, then expires
                    if (effect.posY > screenHeight >> 1) {
                        effect.posY -= delta / 6;
                    }
                    effect.timer += delta;
                    // A kind-2 popup expires after 500 ms, whether or not it reached the middle of
                    // the screen.
                    if (effect.timer > 500) {
                        removeLabel(effect);
                    }
                } else if (effect.kind == 3) {
                    effect.sprite.update(delta);
                    if (!effect.soundPlayed) {
                        effect.soundPlayed = true;
                        powerUpPending = true;
                    }
                    if (effect.sprite.isFinished()) {
                        effect.sprite.setFrame(0);
                        removeLabel(effect);
                    }
                }
            } else {
                effect.sprite.update(delta);
                if (effect.sprite.isFinished()) {
                    if (effect.kind == 1) {
                        powerUpPending = true;
                    }
                    if (effect.kind == 4) {
                        effect.game.spawnPowerUpItem();
                    }
                    effect.sprite.setFrame(0);
                    removeLabel(effect);
                }
            }
        }
    }

    /**
     * Updates and culls world objects each frame. It tops the list up when fewer than 4 remain,
     * applies power-up sweeps and conversions to on-screen entities, and removes what has scrolled
     * below the view. At the end, hazardPresent records whether a type-14 entity was in the list.
     */
    private void updateEntities(int delta) {
        if (frozen) return;
        if (entities.size() < 4) spawnObjects();
        boolean hazardFound = false;
        for (int i = 0; i < entities.size(); i++) {
            ActorSprite actor = (ActorSprite) entities.elementAt(i);
            // Checkpoint pickups (action 43) are removed while a power-up is active.
            if (isBusy() && actor.actionId == 43) {
                removeEntity(actor);
            }
            if (actor != null && actor.type == 14) hazardFound = true;
            if (actor.actionId == 52) {
                // clears the other entities close to it
                int top = actor.posY - actor.width * 3;
                int bottom = actor.posY + (actor.width << 1);
                for (int k = 0; k < entities.size(); k++) {
                    ActorSprite other = (ActorSprite) entities.elementAt(k);
                    if (other != null && other != actor && other.type != 3 && other.type != 7
                            && other.posY > top && other.posY < bottom) {
                        removeEntity(other);
                    }
                }
            }
            if (actor != null) {
                int eX;
                if (actor.type == 2) {
                    eX = actor.posX >> 8;
                } else {
                    eX = actor.posX;
                }
                int offX = actor.offsetX;
                int offY = actor.offsetY;
                int width = actor.width;
                int height = actor.height;
                int sY = actor.posY - scrollY;
                if ((dragonCallActive || tigerDashActive) && actor.type == 14 && !rectsOverlap(0, -height, screenWidth, screenHeight + height, eX + offX, sY + offY, width, height)) {
                    removeEntity(actor);
                }
                if (actor.type == 7 && actor.started) {
                    actor.update(delta);
                }
                // The visible band extends one entity height above and below the screen, so
                // objects are processed just before they appear and just after they leave.
                if (rectsOverlap(0, -height, screenWidth, screenHeight + height, eX + offX, sY + offY, width, height)) {
                    // In attack mode, the first visible entity within half a screen of the player
                    // fires one action 4 at it. If distance() throws, dist stays at screenHeight
                    // and nothing fires.
                    if (attackMode && !actor.attackSpawned && PlayerController.getState() == 0) {
                        int dist = screenHeight;
                        try {
                            dist = distance(PlayerController.xPos >> 8, PlayerController.yPos >> 8, actor.posX, actor.posY);
                        } catch (Exception e) {
                        }
                        if (dist <= screenHeight / 2) {
                            actor.attackSpawned = true;
                            spawnAction(4);
                        }
                    }
                    // The magnet pulls an orb once it is more than an eighth of the screen below
                    // the top: the entity becomes a flying-orb action at the same screen position.
                    if (magnetActive && actor.type == 14 && actor.actionId == 14 && actor.posY - scrollY > screenHeight / 8) {
                        bonusType = 14;
                        bonusX = actor.posX;
                        bonusY = actor.posY - scrollY;
                        spawnAction(6);
                        removeEntity(actor);
                    }
                    // Invincibility turns up to four hazards into orbs. The fifth hazard ends
                    // invincibility instead, sets fall speed 54 and resets the counter.
                    if (isInvincible && actor.posY - scrollY > screenHeight / 7 && actor.type != 14 && actor.actionId != 52 && actor.actionId != 41 && actor.type != 7) {
                        if (orbConversions < 4) {
                            if (actor.posX > screenWidth - wallWidth) actor.posX = screenWidth - wallWidth - actor.width;
                            orbConversions++;
                            spawnEntity(actor.posY, actor.posX);
                            System.out.println("Element type " + actor.actionId);
                            addLabel(actor);
                            removeEntity(actor);
                        } else {
                            orbConversions = 0;
                            PlayerController.dashTimer = 0;
                            PlayerController.fallSpeed = 54;
                            isInvincible = false;
                            PlayerController.sliding = false;
                        }
                    }

                    if (dragonCallActive || craneFlightActive) {
                        int rX;
                        int rY;
                        int rW;
                        int rH;
                        // Dragon call sweeps a full-width strip the height of the dragon frame
                        // from the dragon's saved position. Crane flight sweeps a third of the
                        // screen, on the left when the player faces right and on the right
                        // otherwise, as tall as player sprite 11.
                        if (dragonCallActive) {
                            rX = PlayerController.bonusX;
                            rY = PlayerController.bonusY;
                            rW = screenWidth;
                            rH = dragonFrame.getHeight();
                        } else {
                            if (PlayerController.facingRight) {
                                rX = 0;
                                rY = (PlayerController.yPos >> 8) - scrollY;
                            } else {
                                rX = screenWidth - screenWidth / 3;
                                rY = (PlayerController.yPos >> 8) - scrollY;
                            }
                            rW = screenWidth / 3;
                            rH = player.sprites[11].getHeight();
                        }
                        if (rectsOverlap(rX, rY, rW, rH, actor.posX, actor.posY - scrollY, actor.width, actor.height)) {
                            // Orbs in the sweep are finished (collected). Other entities are
                            // destroyed unless their action id is in the list, which spares
                            // pickups, relic items, the action-41 strip and action 52.
                            if (actor.actionId == 14) {
                                actor.finishAction();
                                addLabel(actor);
                                removeEntity(actor);
                            } else if (actor.actionId != 6 && actor.actionId != 7 && actor.actionId != 48 && actor.actionId != 50 && actor.actionId != 51
                                    && actor.actionId != 30 && actor.actionId != 31 && actor.actionId != 29 && actor.actionId != 35 && actor.actionId != 41
                                    && actor.actionId != 52) {
                                addLabel(actor);
                                removeEntity(actor);
                            }
                        }
                    }

                    // Tiger dash and lotus glide destroy the same entities as the sweeps, but only
                    // once they are more than a fifth of the screen below the top.
                    if ((tigerDashActive || lotusGlideActive) && actor.posY - scrollY > screenHeight / 5) {
                        if (actor.actionId == 14) {
                            actor.finishAction();
                            addLabel(actor);
                            removeEntity(actor);
                        } else if (actor.actionId != 6 && actor.actionId != 7 && actor.actionId != 48 && actor.actionId != 50 && actor.actionId != 51
                                && actor.actionId != 30 && actor.actionId != 31 && actor.actionId != 29 && actor.actionId != 35 && actor.actionId != 41
                                && actor.actionId != 52) {
                            addLabel(actor);
                            removeEntity(actor);
                        }
                    }

                    // The first time an entity is seen it is marked active. If it is already lower
                    // than a sixth of the screen at that moment, it is flagged as removed.
                    if (!actor.active && actor.type != 7 && actor.type != 14 && actor.actionId != 44) {
                        actor.active = true;
                        if (actor.posY - scrollY > screenHeight / 6) {
                            actor.removed = true;
                        }
                    }

                    // An update result of 200 makes the entity paint itself at once, using the
                    // Graphics kept from the first paint.
                    if (actor.update(delta) == 200) {
                        actor.paint(canvasGraphics, 0, scrollY);
                    }
                }
                // An action-33 fixture that passes below the danger line sets energy to 20 for
                // 3000 ms (update restores the saved value), shows labelN and is removed.
                if (actor != null && actor.actionId == 33 && !actor.collided && !bonusStageActive) {
                    if (actor.posY - scrollY > cameraY) {
                        int x = actor.posX;
                        int y = actor.posY - scrollY;
                        new Sprite();
                        Sprite sprite = new Sprite(labelN);
                        Projectile effect = new Projectile(sprite, x, y, this, 0);
                        effects.addElement(effect);
                        invulnerable = true;
                        effectTimer = 0;
                        if (!isBusy()) {
                            actor.tickCooldown();
                        }
                        savedEnergy = energy;
                        energy = 20;
                        removeEntity(actor);
                    }
                } else if (actor != null) {
                    // Type-7 entities other than the seal are kept until two screens below the
                    // view; everything else is culled one screen below.
                    if (actor.type == 7 && actor.actionId != 53) {
                        if (actor.posY - scrollY > screenHeight << 1) removeEntity(actor);
                    } else if (actor.posY - scrollY > screenHeight) {
                        removeEntity(actor);
                    }
                }
            }
        }
        hazardPresent = hazardFound;
    }

    /**
     * Empties the world objects and restarts spawning one screen above the current view with two
     * spawnObjects passes.
     */
    public final void clearEntities() {
        entities.removeAllElements();
        nextSpawnY = scrollY - screenHeight;
        int i = 0;
        while (i < 2) {
            spawnObjects();
            i++;
        }
    }

    /**
     * Called when the orb meter is full. It hides the meter (isLocked) and starts a kind-4 scroll
     * effect at the meter position; when that effect finishes, updateEffects calls
     * spawnPowerUpItem.
     */
    public final void spawnPowerUp() {
        System.out.println("convertHudScrollToPowerUp");
        isLocked = true;
        Projectile effect = new Projectile(powerUpScroll, orbMeterX, orbMeterY, this, 4);
        effects.addElement(effect);
    }

    /**
     * Places one power-up item at the top of the current view (world y = scrollY). A pending relic
     * case goes first. Otherwise spawnFlags decides between the next owned relic in spawnOrder and
     * the next bonus in spawnCases.
     */
    private void spawnPowerUpItem() {
        int scroll = scrollY;
        if (relicItemPending) {
            relicItemPending = false;
            switch (pendingCase) {
                case 29:
                    addTitle(scroll);
                    break;
                case 31:
                    addFrame(scroll);
                    break;
                case 48:
                    addHeader(scroll);
                    break;
                case 49:
                    addSidebar(scroll);
                    break;
                case 50:
                    addIcon(scroll);
                    break;
                case 51:
                    addBanner(scroll);
                    break;
                default:
                    break;
            }
            pendingCase = -1;
            return;
        }
        // An item granted while the magnet is active sets the player's magnet timer to 7001.
        if (magnetActive) {
            PlayerController.magnetTimer = 7001;
        }
        tableIndex++;
        if (tableIndex >= Physics.spawnFlags.length) tableIndex = 0;
        // The relic branch is used only when the flag at tableIndex is non-zero and at least one
        // relic is owned; otherwise the code falls through to the bonus items below.
        if (Physics.spawnFlags[tableIndex] != 0) {
            relicItemIndex++;
            if (relicItemIndex >= Physics.spawnOrder.length) relicItemIndex = 0;
            if (activeCount != 0) {
                // advance to the next slot whose cell is available
                boolean found = false;
                do {
                    for (int k = 0; k < 6; ++k) {
                        if (Physics.spawnOrder[relicItemIndex] == k && relicOwned[k] == 1) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        relicItemIndex++;
                        if (relicItemIndex >= Physics.spawnOrder.length) relicItemIndex = 0;
                        if (Physics.spawnOrder[relicItemIndex] == lastSlot) relicItemIndex++;
                        if (relicItemIndex >= Physics.spawnOrder.length) relicItemIndex = 0;
                    }
                } while (!found);
                // lastSlot records the index that was chosen, which the search loop compares on
                // the next call.
                lastSlot = relicItemIndex;
                switch (Physics.spawnOrder[relicItemIndex]) {
                    case 0:
                        addTitle(scroll);
                        return;
                    case 1:
                        addFrame(scroll);
                        return;
                    case 2:
                        addHeader(scroll);
                        return;
                    case 3:
                        addSidebar(scroll);
                        return;
                    case 4:
                        addIcon(scroll);
                        return;
                    case 5:
                        addBanner(scroll);
                        break;
                    default:
                        break;
                }
                return;
            }
        }
        // Bonus items cycle through spawnCases. Values 1 to 5 build items with action ids 30, 6,
        // 42, 35 and 38; other values place nothing.
        bonusItemIndex++;
        if (bonusItemIndex >= Physics.spawnCases.length) bonusItemIndex = 0;
        switch (Physics.spawnCases[bonusItemIndex]) {
            case 1: {
                Sprite sprite = new Sprite(labelsQQ);
                Frame frame = sprite.getFrame(0);
                int w = frame.width;
                int h = sprite.getFrame(0).height;
                ActorSprite actor = new ActorSprite(30, sprite, w, h, this);
                entities.addElement(actor);
                actor.setPosX((screenWidth - w) / 2);
                actor.posY = scroll;
                return;
            }
            case 2: {
                Sprite sprite = new Sprite(bulletImage);
                Frame frame = sprite.getFrame(0);
                int w = frame.width;
                int h = sprite.getFrame(0).height;
                ActorSprite actor = new ActorSprite(6, sprite, w, h, this);
                entities.addElement(actor);
                actor.setPosX((screenWidth - w) / 2);
                actor.posY = scroll;
                return;
            }
            case 3: {
                Sprite sprite = new Sprite(labelsUU);
                Frame frame = sprite.getFrame(0);
                int w = frame.width;
                int h = sprite.getFrame(0).height;
                ActorSprite actor = new ActorSprite(42, sprite, w, h, this);
                entities.addElement(actor);
                actor.setPosX((screenWidth - w) / 2);
                actor.posY = scroll;
                return;
            }
            case 4: {
                new Sprite();
                Sprite sprite = new Sprite(coinFrames);
                Frame frame = sprite.getFrame(0);
                int w = frame.width;
                int h = sprite.getFrame(0).height;
                randomRange(3, 100);
                ActorSprite actor = new ActorSprite(35, sprite, w, h, this);
                actor.setPosX((screenWidth - w) / 2);
                entities.addElement(actor);
                actor.posY = scroll;
                return;
            }
            case 5: {
                Sprite sprite = new Sprite(flyerFrames);
                Frame frame = sprite.getFrame(0);
                int w = frame.width;
                int h = sprite.getFrame(0).height;
                ActorSprite actor = new ActorSprite(38, sprite, w, h, this);
                entities.addElement(actor);
                actor.setPosX((screenWidth - w) / 2);
                actor.posY = scroll;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Removes every type-14 entity except keep.
     */
    public final void removeOthers(ActorSprite keep) {
        int i = 0;
        while (i < entities.size()) {
            ActorSprite cur = (ActorSprite) entities.elementAt(i);
            if (cur != null && cur != keep) {
                if (cur.type == 14) removeEntity(cur);
            }
            i++;
        }
    }

    /**
     * Checks every relic event against the distance while no power-up is active. A relic whose run
     * flag is still false drops a relic actor, sets the message text and soft-key refresh, and
     * stores pendingCase so the matching item is offered first at the next power-up.
     */
    private void triggerEvents() {
        if (isBusy()) return;
        for (int i = 0; i < relicEvents.length; i++) {
            if (distance >= relicEvents[i][1]) {
                int eventCase = relicEvents[i][0];
                switch (eventCase) {
                    case 29:
                        if (!craneFeatherFound) {
                            spawnAction(11);
                            craneFeatherFound = true;
                            GameScreen.messageLines = Dialog.wrapText(Clock.getString(71), font, GameScreen.messageWidth);
                            relicFound = true;
                            finished = true;
                            pendingCase = 29;
                            GameScreen3.galleryScreen.selectedIndex = 1;
                        }
                        break;
                    case 31:
                        if (!tigerClawFound) {
                            spawnAction(11);
                            GameScreen.messageLines = Dialog.wrapText(Clock.getString(71), font, GameScreen.messageWidth);
                            relicFound = true;
                            finished = true;
                            tigerClawFound = true;
                            pendingCase = 31;
                            GameScreen3.galleryScreen.selectedIndex = 2;
                        }
                        break;
                    case 48:
                        // Cases 48 and 49 also require the dragon pearl, crane feather and monkey
                        // charm to be saved as found, and the fire tower to have been played.
                        if (GameScreen3.dragonPearlFound && GameScreen3.craneFeatherFound && GameScreen3.fireTowerPlayed && GameScreen3.monkeyCharmFound) {
                            if (!lotusFlowerFound) {
                                spawnAction(11);
                                relicFound = true;
                                GameScreen.messageLines = Dialog.wrapText(Clock.getString(71), font, GameScreen.messageWidth);
                                finished = true;
                                lotusFlowerFound = true;
                                pendingCase = 48;
                                GameScreen3.galleryScreen.selectedIndex = 5;
                            }
                        }
                        break;
                    case 49:
                        if (GameScreen3.dragonPearlFound && GameScreen3.craneFeatherFound && GameScreen3.fireTowerPlayed && GameScreen3.monkeyCharmFound) {
                            if (!jadeBuddhaFound) {
                                spawnAction(11);
                                relicFound = true;
                                GameScreen.messageLines = Dialog.wrapText(Clock.getString(71), font, GameScreen.messageWidth);
                                finished = true;
                                jadeBuddhaFound = true;
                                pendingCase = 49;
                                GameScreen3.galleryScreen.selectedIndex = 6;
                            }
                        }
                        break;
                    case 50:
                        if (!dragonPearlFound) {
                            spawnAction(11);
                            relicFound = true;
                            GameScreen.messageLines = Dialog.wrapText(Clock.getString(71), font, GameScreen.messageWidth);
                            finished = true;
                            dragonPearlFound = true;
                            pendingCase = 50;
                            GameScreen3.galleryScreen.selectedIndex = 4;
                        }
                        break;
                    case 51:
                        if (!monkeyCharmFound) {
                            spawnAction(11);
                            relicFound = true;
                            GameScreen.messageLines = Dialog.wrapText(Clock.getString(71), font, GameScreen.messageWidth);
                            finished = true;
                            monkeyCharmFound = true;
                            pendingCase = 51;
                            GameScreen3.galleryScreen.selectedIndex = 3;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

  /**
   * Fills up to three slots of one random pattern for the current difficulty. Each slot takes a
   * spawn y from the distance-based gap, chooses a wall side from the cycle table, and builds the
   * entity for that slot's kind.
   */
  private void spawnObjects() {
        // No new spawns while an active limit has been exceeded.
        if (GameScreen2.lotusGlideActive && PlayerController.spinTimer > 12000) {
            return;
        }
        if (GameScreen2.craneFlightActive && PlayerController.rollTimer > 3500) {
            return;
        }
        if (GameScreen2.bossFight && PlayerController.hopTimer > 1500) {
            return;
        }
        if (GameScreen2.dragonCallActive && PlayerController.sprintTimer > 6000) {
            return;
        }
        if (GameScreen2.isSpinning && PlayerController.hitCount > 1) {
            return;
        }
        if (GameScreen2.tigerDashActive && PlayerController.shieldTimer > 6000) {
            return;
        }
        if (GameScreen2.coinCapped && PlayerController.stunTimer > 500) {
            return;
        }
        if (GameScreen2.jadeSpiritActive && PlayerController.hitTimer > 3000) {
            return;
        }
        // The pattern is chosen once for all three slots from every pattern of the current
        // difficulty, using a range that excludes the length.
        int pattern = randomRange(0, GameScreen2.spawnTables[GameScreen2.difficultyLevel].length);
        for (int i = 0; i < 3; ++i) {
            int spawnGap = 0;
            for (int j = 0; j < GameScreen2.spawnRanges.length; ++j) {
                if (GameScreen2.distance >= GameScreen2.spawnRanges[j][0] && GameScreen2.distance < GameScreen2.spawnRanges[j][1]) {
                    spawnGap = GameScreen2.spawnRanges[j][2];
                    break;
                }
            }
            // The gap is taken before the -1 check, so a slot that ends the pattern still moves
            // nextSpawnY up by its gap.
            final int spawnY = this.takeSpawnY(spawnGap);
            if (GameScreen2.spawnTables[GameScreen2.difficultyLevel][pattern][i] == -1) {
                return;
            }
            ++this.cycleIndex;
            if (this.cycleIndex > 30) {
                this.cycleIndex = 0;
            }
            this.spawnWall = this.spawnWallTables[GameScreen2.difficultyLevel][this.cycleIndex];
            switch (GameScreen2.spawnTables[GameScreen2.difficultyLevel][pattern][i]) {
                case 10: {
                    // Below difficulty 5, kinds 8 and 10 leave an extra gap of twice
                    // Physics.flyerGap before themselves.
                    if (GameScreen2.difficultyLevel < 5) {
                        this.takeSpawnY(Physics.flyerGap << 1);
                    }
                    final Sprite[] sprites = new Sprite[3];
                    sprites[0] = new Sprite(this.labelsV[0]);
                    sprites[1] = new Sprite(this.labelsV[1]);
                    sprites[2] = new Sprite(this.labelsV[2]);
                    final int leftWidth = sprites[0].getFrame(0).width;
                    final int leftHeight = sprites[0].getFrame(0).height;
                    final int rightWidth = sprites[1].getFrame(0).width;
                    final int rightHeight = sprites[1].getFrame(0).height;
                    final int halfLeftWidth = GameScreen2.leftWallEdgeWidth / 2;
                    final int halfRightWidth = GameScreen2.rightWallEdgeWidth / 2;
                    ActorSprite actorSprite = null;
                    // On the left the entity sits half an edge width into the wall face. On the
                    // right it is passed the right sprite's frame count, and x is mirrored from
                    // screenWidth.
                    if (this.spawnWall == 0) {
                        actorSprite = new ActorSprite(9, 10, sprites[0], sprites[2], 0, 0, leftWidth, leftHeight, 0, this, 0);
                        GameScreen2.entities.addElement(actorSprite);
                        actorSprite.setPosX(GameScreen2.wallWidth - halfLeftWidth);
                    } else {
                        final int frameCount = sprites[1].getFrameCount();
                        actorSprite = new ActorSprite(9, 10, sprites[1], sprites[2], sprites[1].getFrame(0).x, 0, rightWidth, rightHeight, 1, this, frameCount);
                        GameScreen2.entities.addElement(actorSprite);
                        actorSprite.setPosX(GameScreen2.screenWidth - GameScreen2.wallWidth + halfRightWidth);
                    }
                    actorSprite.posY = spawnY;
                    break;
                }
                case 9: {
                    final Sprite[] sprites = new Sprite[4];
                    sprites[0] = new Sprite(this.pusherFrames[0]);
                    sprites[1] = new Sprite(this.pusherFrames[1]);
                    sprites[2] = new Sprite(this.pusherFrames[2]);
                    sprites[3] = new Sprite(this.pusherFrames[3]);
                    final int width = sprites[0].getFrame(0).width;
                    final int height = sprites[0].getFrame(0).height;
                    ActorSprite actorSprite = new ActorSprite(10, 9, sprites[0], sprites[1], 0, 0, width, height, 0, this, 0);
                    GameScreen2.entities.addElement(actorSprite);
                    // Pushers are placed on the left wall only. For example, with wallWidth 40 and
                    // edge 12 they sit at 28 in mode 1, or 25 (a further quarter edge in) in other
                    // modes.
                    if (GameScreen3.gameMode != 1) {
                        actorSprite.setPosX(GameScreen2.wallWidth - GameScreen2.leftWallEdgeWidth - GameScreen2.leftWallEdgeWidth / 4);
                    } else {
                        actorSprite.setPosX(GameScreen2.wallWidth - GameScreen2.leftWallEdgeWidth);
                    }
                    actorSprite.posY = spawnY;
                    break;
                }
                case 11: {
                    final Sprite[] sprites = new Sprite[2];
                    sprites[0] = new Sprite(this.bounceFrames[0]);
                    sprites[1] = new Sprite(this.bounceFrames[1]);
                    final int leftWidth = sprites[0].getFrame(0).width;
                    final int leftHeight = sprites[0].getFrame(0).height;
                    final int rightWidth = sprites[1].getFrame(0).width;
                    final int rightHeight = sprites[1].getFrame(0).height;
                    ActorSprite actorSprite = null;
                    if (this.spawnWall == 0) {
                        actorSprite = new ActorSprite(11, 11, sprites[0], sprites[0], 0, 0, leftWidth, leftHeight, 0, this, 0);
                        GameScreen2.entities.addElement(actorSprite);
                        // For example, with wallWidth 40, both edges 12 and screenWidth 240: left
                        // x = 40 - 12 + 3 = 31, right x = 240 - 40 + 8 = 208.
                        actorSprite.setPosX(GameScreen2.wallWidth - GameScreen2.leftWallEdgeWidth + GameScreen2.leftWallEdgeWidth / 4);
                    } else {
                        actorSprite = new ActorSprite(11, 11, sprites[1], sprites[1], sprites[1].getFrame(0).x, 0, rightWidth, rightHeight, 1, this, 0);
                        GameScreen2.entities.addElement(actorSprite);
                        actorSprite.setPosX(GameScreen2.screenWidth - GameScreen2.wallWidth + (GameScreen2.rightWallEdgeWidth << 1) / 3);
                    }
                    actorSprite.posY = spawnY;
                    break;
                }
                case 8: {
                    if (GameScreen2.difficultyLevel < 5) {
                        this.takeSpawnY(Physics.flyerGap << 1);
                    }
                    final Sprite[] sprites = new Sprite[3];
                    sprites[0] = new Sprite(this.labelsGG[0]);
                    sprites[1] = new Sprite(this.labelsGG[1]);
                    sprites[2] = new Sprite(this.labelsGG[2]);
                    final int leftWidth = sprites[0].getFrame(0).width;
                    final int leftHeight = sprites[0].getFrame(0).height;
                    final int rightWidth = sprites[1].getFrame(0).width;
                    final int rightHeight = sprites[1].getFrame(0).height;
                    ActorSprite actorSprite = null;
                    if (this.spawnWall == 0) {
                        (actorSprite = new ActorSprite(9, 8, sprites[0], sprites[2], 0, 0, leftWidth, leftHeight, 0, this, 0)).setPosX(GameScreen2.wallWidth - leftWidth / 4);
                    } else {
                        (actorSprite = new ActorSprite(9, 8, sprites[1], sprites[2], sprites[0].getFrame(0).x, 0, rightWidth, rightHeight, 1, this, 1)).setPosX(GameScreen2.screenWidth - (rightWidth / 3 << 1) - GameScreen2.wallWidth);
                    }
                    // For example, with wallWidth 40: left x = 40 - leftWidth / 4, and for a right
                    // width of 30, right x = 240 - 20 - 40 = 180.
                    GameScreen2.entities.addElement(actorSprite);
                    actorSprite.posY = spawnY;
                    break;
                }
                case 16: {
                    final Sprite[] sprites = new Sprite[2];
                    int halfWidth = 0;
                    int leftSide = 0;
                    // randomRange(1, 99) gives 1 to 98, and an even roll puts the cluster in the
                    // left half (below difficulty 5).
                    final int roll = randomRange(1, 99);
                    if (roll % 2 == 0) {
                        leftSide = 1;
                    }
                    // Four bursts share this slot. Each gets a random frame pair, up to 9 px of x
                    // jitter and is raised by up to 29 px.
                    for (int k = 0; k < 4; ++k) {
                        final int variant = randomRange(0, 3);
                        final int jitterX = randomRange(0, 10);
                        final int jitterY = randomRange(0, 30);
                        switch (variant) {
                            case 0: {
                                sprites[0] = new Sprite(this.burstFrames[0]);
                                sprites[1] = new Sprite(this.burstFrames[1]);
                                break;
                            }
                            case 1: {
                                sprites[0] = new Sprite(this.burstFrames[2]);
                                sprites[1] = new Sprite(this.burstFrames[3]);
                                break;
                            }
                            case 2: {
                                sprites[0] = new Sprite(this.burstFrames[4]);
                                sprites[1] = new Sprite(this.burstFrames[5]);
                                break;
                            }
                            case 3: {
                                sprites[0] = new Sprite(this.burstFrames[6]);
                                sprites[1] = new Sprite(this.burstFrames[7]);
                                break;
                            }
                        }
                        halfWidth = sprites[0].getFrame(0).width / 2;
                        final int halfHeight = sprites[0].getFrame(0).height / 2;
                        final ActorSprite actorSprite = new ActorSprite(3, 16, sprites[0], sprites[1], 0, 0, halfWidth, halfHeight, this, 0, 0);
                        GameScreen2.entities.addElement(actorSprite);
                        // Below difficulty 5 the cluster stays in one half of the screen; from
                        // level 5 onwards each burst may land anywhere between the left and right
                        // walls.
                        if (GameScreen2.difficultyLevel < 5) {
                            if (leftSide != 0) {
                                actorSprite.setPosX(randomRange(halfWidth, GameScreen2.screenWidth / 2) + jitterX);
                            } else {
                                actorSprite.setPosX(randomRange(GameScreen2.screenWidth / 2, GameScreen2.screenWidth - GameScreen2.wallWidth - halfWidth) + jitterX);
                            }
                        }
                        else {
                            actorSprite.setPosX(randomRange(halfWidth, GameScreen2.screenWidth - GameScreen2.wallWidth - halfWidth) + jitterX);
                        }
                        final int jitteredY = spawnY - jitterY;
                        actorSprite.posY = jitteredY;
                    }
                    break;
                }
                case 18: {
                    final Sprite[] sprites = new Sprite[2];
                    sprites[0] = new Sprite(this.hopFrames[0]);
                    sprites[1] = new Sprite(this.hopFrames[1]);
                    final int leftWidth = sprites[0].getFrame(0).width;
                    final int leftHeight = sprites[0].getFrame(0).height;
                    final int rightWidth = sprites[1].getFrame(0).width;
                    final int rightHeight = sprites[1].getFrame(0).height;
                    ActorSprite actorSprite = null;
                    if (this.spawnWall == 0) {
                        actorSprite = new ActorSprite(11, 18, sprites[0], sprites[0], 0, 0, leftWidth, leftHeight, 0, this, 0);
                        GameScreen2.entities.addElement(actorSprite);
                        actorSprite.setPosX(GameScreen2.wallWidth - GameScreen2.leftWallEdgeWidth / 2);
                    } else {
                        actorSprite = new ActorSprite(11, 18, sprites[1], sprites[1], sprites[1].getFrame(0).x, 0, rightWidth, rightHeight, 1, this, 0);
                        GameScreen2.entities.addElement(actorSprite);
                        actorSprite.setPosX(GameScreen2.screenWidth - GameScreen2.wallWidth + GameScreen2.rightWallEdgeWidth / 2);
                    }
                    actorSprite.posY = spawnY;
                    break;
                }
                case 20: {
                    final Sprite[] sprites = new Sprite[2];
                    sprites[0] = new Sprite(this.fallingFrames[0]);
                    sprites[1] = new Sprite(this.fallingFrames[1]);
                    final int leftWidth = sprites[0].getFrame(0).width;
                    final int leftHeight = sprites[0].getFrame(0).height;
                    final int rightWidth = sprites[1].getFrame(0).width;
                    final int rightHeight = sprites[1].getFrame(0).height;
                    ActorSprite actorSprite = null;
                    if (this.spawnWall == 0) {
                        actorSprite = new ActorSprite(11, 20, sprites[0], sprites[0], 0, 0, leftWidth, leftHeight, 0, this, 0);
                        GameScreen2.entities.addElement(actorSprite);
                        actorSprite.setPosX(0);
                    } else {
                        actorSprite = new ActorSprite(11, 20, sprites[1], sprites[1], sprites[1].getFrame(0).x, 0, rightWidth, rightHeight, 1, this, 0);
                        GameScreen2.entities.addElement(actorSprite);
                        // The right-side falling hazard sits a sixth of the wall width inside the
                        // right edge, e.g. 240 - 40 / 6 = 234.
                        actorSprite.setPosX(GameScreen2.screenWidth - GameScreen2.wallWidth / 6);
                    }
                    actorSprite.posY = spawnY;
                    break;
                }
                case 22: {
                    final Sprite[] sprites = new Sprite[2];
                    sprites[0] = new Sprite(this.jumpFrames[0]);
                    sprites[1] = new Sprite(this.jumpFrames[1]);
                    final int leftWidth = sprites[0].getFrame(0).width;
                    final int leftHeight = sprites[0].getFrame(0).height;
                    final int rightWidth = sprites[1].getFrame(0).width;
                    final int rightHeight = sprites[1].getFrame(0).height;
                    ActorSprite actorSprite = null;
                    if (this.spawnWall == 0) {
                        actorSprite = new ActorSprite(11, 22, sprites[0], sprites[0], 0, 0, leftWidth, leftHeight, 0, this, 0);
                        GameScreen2.entities.addElement(actorSprite);
                        actorSprite.setPosX(GameScreen2.wallWidth - GameScreen2.leftWallEdgeWidth / 2);
                    } else {
                        actorSprite = new ActorSprite(11, 22, sprites[1], sprites[1], sprites[1].getFrame(0).x, 0, rightWidth, rightHeight, 1, this, 0);
                        GameScreen2.entities.addElement(actorSprite);
                        actorSprite.setPosX(GameScreen2.screenWidth - GameScreen2.wallWidth + GameScreen2.rightWallEdgeWidth / 2);
                    }
                    actorSprite.posY = spawnY;
                    break;
                }
                case 28: {
                    final Sprite[] sprites = new Sprite[4];
                    sprites[0] = new Sprite(this.diveFrames[0]);
                    sprites[1] = new Sprite(this.diveFrames[1]);
                    sprites[2] = new Sprite(this.diveFrames[2]);
                    sprites[3] = new Sprite(this.diveFrames[3]);
                    final int leftWidth = sprites[0].getFrame(0).width;
                    final int leftHeight = sprites[0].getFrame(0).height;
                    final int rightWidth = sprites[2].getFrame(0).width;
                    final int rightHeight = sprites[2].getFrame(0).height;
                    ActorSprite actorSprite = null;
                    if (this.spawnWall == 0) {
                        actorSprite = new ActorSprite(11, 28, sprites[0], sprites[1], 0, 0, leftWidth, leftHeight, 0, this, 0);
                        GameScreen2.entities.addElement(actorSprite);
                        actorSprite.setPosX(GameScreen2.wallWidth - GameScreen2.leftWallEdgeWidth / 2);
                    } else {
                        actorSprite = new ActorSprite(11, 28, sprites[2], sprites[3], sprites[2].getFrame(0).x, 0, rightWidth, rightHeight, 1, this, 0);
                        GameScreen2.entities.addElement(actorSprite);
                        actorSprite.setPosX(GameScreen2.screenWidth - GameScreen2.wallWidth + GameScreen2.rightWallEdgeWidth / 2);
                    }
                    actorSprite.posY = spawnY;
                    break;
                }
                case 23: {
                    final Sprite[] sprites = new Sprite[2];
                    sprites[0] = new Sprite(this.labelsLL[0]);
                    sprites[1] = new Sprite(this.labelsLL[1]);
                    final int leftWidth = sprites[0].getFrame(0).width;
                    final int leftHeight = sprites[0].getFrame(0).height;
                    final int rightWidth = sprites[1].getFrame(0).width;
                    final int rightHeight = sprites[1].getFrame(0).height;
                    ActorSprite actorSprite = null;
                    if (this.spawnWall == 0) {
                        actorSprite = new ActorSprite(15, 23, sprites[0], sprites[0], 0, 0, leftWidth, leftHeight, 0, this, 0);
                        GameScreen2.entities.addElement(actorSprite);
                        actorSprite.setPosX(0);
                    } else {
                        actorSprite = new ActorSprite(15, 23, sprites[1], sprites[1], 0, 0, rightWidth, rightHeight, 1, this, 0);
                        GameScreen2.entities.addElement(actorSprite);
                        // Type-15 hazards hang from the screen edge; on the right they start a
                        // third of the wall width in.
                        actorSprite.setPosX(GameScreen2.screenWidth - GameScreen2.wallWidth / 3);
                    }
                    actorSprite.posY = spawnY;
                    break;
                }
                case 39: {
                    final Sprite[] sprites = new Sprite[4];
                    sprites[0] = new Sprite(this.labelsFF[0]);
                    sprites[1] = new Sprite(this.labelsFF[1]);
                    sprites[2] = new Sprite(this.labelsFF[2]);
                    sprites[3] = new Sprite(this.labelsFF[3]);
                    final int leftFrameX = sprites[0].getFrame(0).x;
                    final int leftFrameY = sprites[0].getFrame(0).y;
                    final int leftWidth = sprites[0].getFrame(0).width;
                    final int leftHeight = sprites[0].getFrame(0).height;
                    final int rightFrameX = sprites[2].getFrame(0).x;
                    final int rightFrameY = sprites[2].getFrame(0).y;
                    final int rightWidth = sprites[2].getFrame(0).width;
                    final int rightHeight = sprites[2].getFrame(0).height;
                    ActorSprite actorSprite = null;
                    if (this.spawnWall == 0) {
                        actorSprite = new ActorSprite(11, 39, sprites[0], sprites[1], leftFrameX, leftFrameY, leftWidth, leftHeight, 0, this, 0);
                        GameScreen2.entities.addElement(actorSprite);
                        actorSprite.setPosX(GameScreen2.wallWidth - GameScreen2.leftWallEdgeWidth / 2);
                    }
                    else {
                        actorSprite = new ActorSprite(11, 39, sprites[2], sprites[3], rightFrameX, rightFrameY, rightWidth, rightHeight, 1, this, 0);
                        GameScreen2.entities.addElement(actorSprite);
                        actorSprite.setPosX(GameScreen2.screenWidth - GameScreen2.wallWidth + GameScreen2.rightWallEdgeWidth / 2);
                    }
                    actorSprite.posY = spawnY;
                    break;
                }

                case 40: {
                    final Sprite[] sprites = new Sprite[2];
                    sprites[0] = new Sprite(this.chaseFrames[0]);
                    sprites[1] = new Sprite(this.chaseFrames[1]);
                    ActorSprite actorSprite = null;
                    final int width = sprites[0].getFrame(0).width;
                    final int height = sprites[0].getFrame(0).height;
                    // The chase entity goes on the wall opposite spawnWall. An action-41 strip of
                    // zero size is added at the left wall edge at the same y; type-4 entity scans
                    // stop when they reach it.
                    if (this.spawnWall == 0) {
                        actorSprite = new ActorSprite(2, 40, sprites[0], sprites[1], 0, 0, width, height, 1, this, 0);
                        GameScreen2.entities.addElement(actorSprite);
                        actorSprite.setPosX(GameScreen2.screenWidth - width - GameScreen2.wallWidth);
                    } else {
                        actorSprite = new ActorSprite(2, 40, sprites[0], sprites[1], 0, 0, width, height, 0, this, 0);
                        GameScreen2.entities.addElement(actorSprite);
                        actorSprite.setPosX(GameScreen2.wallWidth);
                    }
                    actorSprite.posY = spawnY;
                    final Sprite sprite = new Sprite(this.frameSource);
                    randomRange(3, 100);
                    final ActorSprite strip = new ActorSprite(18, 41, sprite, sprite, 0, 0, 0, 0, 1, this, 0);
                    GameScreen2.entities.addElement(strip);
                    strip.setPosX(GameScreen2.wallWidth - GameScreen2.leftWallEdgeWidth);
                    strip.posY = spawnY;
                    break;
                }
                // These kinds are plain wall hazards, built by spawnSideEntity with the kind
                // number itself.
                case 12:
                case 19:
                case 21:
                case 32:
                case 47: {
                    this.spawnSideEntity(spawnY, GameScreen2.spawnTables[GameScreen2.difficultyLevel][pattern][i]);
                    break;
                }
                case 0:
                case 1:
                case 2: {
                    this.spawnSideEntity(spawnY, GameScreen2.spawnTables[GameScreen2.difficultyLevel][pattern][i]);
                    break;
                }
                // These kinds are wall fixtures built by addSpawnEffect.
                case 5:
                case 17:
                case 27:
                case 33: {
                    this.addSpawnEffect(spawnY, GameScreen2.spawnTables[GameScreen2.difficultyLevel][pattern][i]);
                    break;
                }
                // With energy above 60 and no bonus stage, this slot calls spawnAction(5) instead
                // of placing a hazard; otherwise it becomes a kind-0 hazard.
                case 36: {
                    if (GameScreen2.energy > 60 && !GameScreen2.bonusStageActive) {
                        this.spawnAction(5);
                        break;
                    }
                    this.spawnSideEntity(spawnY, 0);
                    break;
                }
                // Orb slots place an orb at a random x unless orbs are suppressed. Then a random
                // choice of 1 to 3 places a kind-0 hazard (kind 2 in mode 2), a kind-46 hazard or
                // a kind-45 hazard.
                case 14: {
                    if (!GameScreen2.orbsSuppressed) {
                        this.spawnEntity(spawnY, -1);
                        break;
                    }
                    switch (randomRange(1, 4)) {
                        case 1: {
                            if (GameScreen3.gameMode == 2) {
                                this.spawnSideEntity(spawnY, 2);
                                break;
                            }
                            this.spawnSideEntity(spawnY, 0);
                            break;
                        }
                        case 2: {
                            this.spawnSideEntity(spawnY, 46);
                            break;
                        }
                        case 3: {
                            this.spawnSideEntity(spawnY, 45);
                            break;
                        }
                    }
                    break;
                }
            }
            ++this.stepCounter;
        }
    }

    /**
     * Sets scrollY from the player's position and the active power-up, recomputes distance and
     * difficulty, places the checkpoint pickup and the seal. While the player is dying nothing
     * changes; while reviving only the shake runs.
     */
    private void updateCamera() {
        if (!playerDead) {
            if (PlayerController.isDying) {
                return;
            }
            if (PlayerController.isReviving) {
                if (boosted) {
                    if (animFrame % 4 == 0) {
                        bobUp = true;
                        if (bobDown) {
                            bobDown = false;
                            scrollY -= 5;
                        }
                    } else {
                        bobDown = true;
                        if (bobUp) {
                            bobUp = false;
                            scrollY += 5;
                        }
                    }
                    animFrame++;
                }
                return;
            }
            // climbScrollY is the climb position minus groundLevel, clamped like scrollY. Distance
            // uses it rather than scrollY, so the camera moves below do not change the score.
            climbScrollY = clamp(climbScrollY = (climbYFixed >> 8) - groundLevel, baseY - screenHeight);
            if (blinking) {
                if (PlayerController.isSwitching) {
                    // After blinking, the view slides until cameraOffset drops below cameraLimit.
                    // Then the player gets back control in state 0 with fall speed at most 18.
                    if (cameraOffset >= cameraLimit) {
                        cameraOffset -= animSpeed;
                    } else {
                        PlayerController.isSwitching = false;
                        PlayerController.isGoingUp = true;
                        blinking = false;
                        if (PlayerController.fallSpeed > 18) {
                            PlayerController.fallSpeed = 18;
                        }
                        PlayerController.setState(0);
                    }
                }
                scrollY = (PlayerController.yPos >> 8) - cameraOffset;
                scrollY = clamp(scrollY, baseY - screenHeight);
            } else if (isSpinning) {
                if (PlayerController.isSwitching) {
                    if (cameraOffset >= screenHeight / 2) {
                        cameraOffset -= animSpeed / 2;
                    } else {
                        PlayerController.isSwitching = false;
                        PlayerController.isGoingUp = true;
                    }
                }
                scrollY = (PlayerController.yPos >> 8) - cameraOffset;
                scrollY = clamp(scrollY, baseY - screenHeight);
            } else if (jadeSpiritActive) {
                if (PlayerController.isSwitching) {
                    if (cameraOffset >= screenHeight / 4) {
                        cameraOffset -= animSpeed / 2;
                    } else {
                        PlayerController.isSwitching = false;
                        PlayerController.isGoingUp = true;
                    }
                }
                scrollY = (PlayerController.yPos >> 8) - cameraOffset;
                scrollY = clamp(scrollY, baseY - screenHeight);
            } else if (craneFlightActive) {
                PlayerController.fallSpeed = 180;
                if (PlayerController.isSwitching) {
                    if (cameraOffset >= screenHeight / 4) {
                        cameraOffset -= animSpeed / 2;
                    } else {
                        PlayerController.isSwitching = false;
                        PlayerController.isGoingUp = true;
                    }
                }
                scrollY = (PlayerController.yPos >> 8) - cameraOffset;
                scrollY = clamp(scrollY, baseY - screenHeight);
            } else if (lotusGlideActive) {
                // Lotus glide waits 300 ms, then lifts the view to a sixth of the screen. After
                // 9333 ms it slows the fall to 35 and lowers the view back to groundLevel; then
                // spinTimer is forced to 14000, which is above the 12000 at which spawnObjects
                // stops.
                if (PlayerController.isSwitching && PlayerController.spinTimer > 300) {
                    if (PlayerController.spinTimer > 9333) {
                        PlayerController.fallSpeed = 35;
                        if (cameraOffset <= groundLevel) {
                            cameraOffset += animSpeed / 4;
                        } else {
                            PlayerController.spinTimer = 14000;
                        }
                    } else if (cameraOffset >= screenHeight / 6) {
                        cameraOffset -= animSpeed / 4;
                    } else {
                        PlayerController.fallSpeed = 180;
                    }
                }
                scrollY = (PlayerController.yPos >> 8) - cameraOffset;
                scrollY = clamp(scrollY, baseY - screenHeight);
            } else if (dragonCallActive) {
                if (PlayerController.isSwitching && cameraOffset >= screenHeight / 3) {
                    cameraOffset -= animSpeed / 2;
                }
                scrollY = (PlayerController.yPos >> 8) - cameraOffset;
                scrollY = clamp(scrollY, baseY - screenHeight);
            } else if (bossFight) {
                PlayerController.fallSpeed = 180;
                if (PlayerController.isSwitching) {
                    if (cameraOffset >= screenHeight / 2) {
                        cameraOffset -= animSpeed;
                    } else {
                        PlayerController.isSwitching = false;
                        PlayerController.isGoingUp = true;
                    }
                }
                scrollY = (PlayerController.yPos >> 8) - cameraOffset;
                scrollY = clamp(scrollY, baseY - screenHeight);
            } else if (tigerDashActive) {
                // Tiger dash lifts the view to a quarter of the screen until shieldTimer reaches
                // 5333, then drifts back to groundLevel at animSpeed/4 and ends the climb flag.
                if (PlayerController.isSwitching) {
                    if (PlayerController.shieldTimer < 5333) {
                        if (cameraOffset >= screenHeight / 4) {
                            cameraOffset -= animSpeed / 2;
                        }
                    } else {
                        PlayerController.isSwitching = false;
                        PlayerController.isGoingUp = true;
                    }
                } else if (cameraOffset <= groundLevel) {
                    cameraOffset += animSpeed / 4;
                } else {
                    PlayerController.isGoingUp = false;
                }
                scrollY = (PlayerController.yPos >> 8) - cameraOffset;
                scrollY = clamp(scrollY, baseY - screenHeight);
            } else {
                // After a power-up, cameraOffset grows back to groundLevel at animSpeed/2; for
                // example, from 80 to 260 at delta 20 takes 18 frames. Otherwise the player is
                // held at groundLevel.
                if (PlayerController.isGoingUp) {
                    if (cameraOffset <= groundLevel) {
                        cameraOffset += animSpeed / 2;
                    } else {
                        PlayerController.isGoingUp = false;
                    }
                    scrollY = (PlayerController.yPos >> 8) - cameraOffset;
                } else {
                    scrollY = (PlayerController.yPos >> 8) - groundLevel;
                    cameraOffset = groundLevel;
                }
                scrollY = clamp(scrollY, baseY - screenHeight);
            }
        } else {
            // When dead the view keeps falling by fallSpeed in 1/256 px units; only whole pixels
            // are kept.
            scrollY <<= 8;
            scrollY += PlayerController.fallSpeed;
            scrollY >>= 8;
        }
        // While boosted in mode 3, scrollY shifts 5 px up on every fourth frame and 5 px back on
        // the others, so the view shakes.
        if (boosted && GameScreen3.gameMode == 3) {
            if (animFrame % 4 == 0) {
                bobUp = true;
                if (bobDown) {
                    bobDown = false;
                    scrollY -= 5;
                }
            } else {
                bobDown = true;
                if (bobUp) {
                    bobUp = false;
                    scrollY += 5;
                }
            }
            animFrame++;
        }
        if (!playerDead && !PlayerController.isDying) {
            int animId;
            if (!attackMode) {
                if (craneFlightActive) {
                    animId = 112;
                } else if (tigerDashActive) {
                    animId = 96;
                } else if (!lotusGlideActive && (!isInvincible && !magnetActive && !bossFight)) {
                    if (dragonCallActive) {
                        animId = 144;
                    } else if (isSpinning) {
                        animId = 128;
                    } else if (coinCapped || jadeSpiritActive) {
                        animId = 160;
                    } else if (!frozen3 && PlayerController.fallSpeed != 54) {
                        if (PlayerController.fallSpeed == 36) {
                            animId = 32;
                        } else if (PlayerController.fallSpeed == 18) {
                            animId = 16;
                        } else {
                            animId = 48;
                        }
                    } else {
                        animId = 48;
                    }
                } else {
                    animId = 48;
                }
            } else {
                animId = 48;
            }
            // The value picked here from the active power-up and fall speed is stored in
            // climbSpeed for other code to read.
            climbSpeed = animId;
            // For example, a climbScrollY of 999000 with baseDistance 1000000 gives (1000000 -
            // 999000) / 10 = 100, plus distanceOffset.
            distance = (baseDistance - climbScrollY) / 10 + distanceOffset;
            if (isBusy()) {
                checkpointDistance = distance;
            }
            if (meterOrbs >= 4 && meterOrbs == 0) {
                checkpointDistance = distance;
            }
            // Every 1000 distance units, while idle and the meter shows fewer than 4, a centred
            // action-43 pickup is placed Physics.CHECKPOINT_GAP higher.
            if (distance - checkpointDistance > 1000 && !isBusy() && meterOrbs < 4) {
                checkpointDistance = distance;
                int spawnY = takeSpawnY(Physics.CHECKPOINT_GAP);
                GameScreen2 screen = this;
                Sprite sprite;
                Frame frame = (sprite = new Sprite(screen.magnetItemFrames)).getFrame(0);
                int frameWidth = frame.width;
                int frameHeight = sprite.getFrame(0).height;
                ActorSprite actor = new ActorSprite(43, sprite, frameWidth, frameHeight, screen);
                entities.addElement(actor);
                actor.setPosX((screenWidth - frameWidth) / 2);
                actor.posY = spawnY;
            }
            // After the first second, distance picks difficulty level 0 to 4; for example,
            // thresholds 100 and 200 give level 1 at distance 150. Past the fourth limit the level
            // stays at 4.
            if (climbTime > 1000) {
                if (distance <= difficultyThresholds[0]) {
                    difficultyLevel = 0;
                } else if (distance > difficultyThresholds[0] && distance <= difficultyThresholds[1]) {
                    difficultyLevel = 1;
                } else if (distance > difficultyThresholds[1] && distance <= difficultyThresholds[2]) {
                    difficultyLevel = 2;
                } else if (distance > difficultyThresholds[2] && distance <= difficultyThresholds[3]) {
                    difficultyLevel = 3;
                } else if (distance > difficultyThresholds[3] && distance <= difficultyThresholds[4]) {
                    difficultyLevel = 4;
                } else if (distance > difficultyThresholds[4]) {
                    difficultyLevel = 4;
                }
            }
            GameScreen2 screen = this;
            // Modes 0 to 2 place the seal once per run when distance passes 3242, 5524 or 6342 and
            // the next tower is still locked.
            if (!isBusy()) {
                switch (GameScreen3.gameMode) {
                    case 0: {
                        if (distance > 3242 && !GameScreen3.woodTowerUnlocked && !screen.sealPlaced) {
                            screen.sealPlaced = true;
                            screen.addRelicPanel(screen.takeSpawnY(Physics.BONUS_GAP));
                            return;
                        }
                    }
                    break;
                    case 1: {
                        if (distance > 5524 && !GameScreen3.fireTowerUnlocked && !screen.sealPlaced) {
                            screen.sealPlaced = true;
                            screen.addRelicPanel(screen.takeSpawnY(Physics.BONUS_GAP));
                        }
                    }
                    break;
                    case 2: {
                        if (distance > 6342 && !GameScreen3.earthTowerUnlocked && !screen.sealPlaced) {
                            screen.sealPlaced = true;
                            screen.addRelicPanel(screen.takeSpawnY(Physics.BONUS_GAP));
                            return;
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Starts a fresh run after the end screens. It clears the lists and run state, restarts the
     * player at baseY, resets energy and labels, spawns two rows, and queues the start menu unless
     * GameScreen3 asked for help.
     */
    public final void continueGame() {
        runOver = false;
        sealMessageShown = false;
        climbTime = 0;
        playerDead = false;
        entities.removeAllElements();
        actions.removeAllElements();
        resetState();
        GameScreen2 screen = this;
        player.restart(screen.baseY);
        dangerStep = (screen.baseHeight - (screenHeight - screenHeight / 6)) / 10;
        energy = 100;
        initLabels();
        for (int pass = 0; pass < 2; ++pass) {
            spawnObjects();
        }
        loadModeSprite();
        if (!GameScreen3.helpRequested) {
            pendingAction = 1;
        }
        updateCamera();
        GameScreen3.helpRequested = false;
    }

    /**
     * Advances the session by one call and returns a code. 0 means normal play, -1 means an
     * overlay is up, 1 means key 9 was pressed, 3 means the dialog picked its result, and 4 means
     * a new best distance was just stored.
     */
    public final int update(int delta) {
        if (runOver || sealMessageShown || endScreensShown || endCardShown || orbTipOpen || exitRequested || phase == 3 || dialog != null) {
            // Any overlay, menu or dialog sets AppMain.stopRequested on every call.
            AppMain.stopRequested = true;
        }
        blinkPhase = (blinkPhase + 2900) % 3000;
        pauseTime += delta;
        if (pauseTime > 600) {
            flashTime = 701;
            if (pauseTime > 1500) {
                pauseTime = 0;
                flashTime = 0;
            }
        }
        if (GameScreen3.restartRequested) {
            GameScreen3.restartRequested = false;
            GameScreen3.onScreenChanged(23);
        }
        animSpeed = delta;
        // For example, with baseHeight 312 and the player 100 px down the screen, dangerStep is
        // (312 - 100) / 10 = 21.
        dangerStep = (baseHeight - ((PlayerController.yPos >> 8) - scrollY)) / 10;
        // Taking the seal unlocks the next tower for this mode and asks GameScreen3 to save.
        if (sealMessageShown && sealTaken) {
            switch (GameScreen3.gameMode) {
                case 0: {
                    GameScreen3.woodTowerUnlocked = true;
                }
                break;
                case 1: {
                    GameScreen3.fireTowerUnlocked = true;
                }
                break;
                case 2: {
                    GameScreen3.earthTowerUnlocked = true;
                }
                default:
                    break;
            }
            GameScreen3.towerSavePending = true;
            if (endCardShown && bestProgress < distance && !progressReported) {
                progressReported = true;
                switch (GameScreen3.gameMode) {
                    case 0: {
                        GameScreen3.waterBestDistance = distance;
                    }
                    break;
                    case 1: {
                        GameScreen3.woodBestDistance = distance;
                    }
                    break;
                    case 2: {
                        GameScreen3.fireBestDistance = distance;
                    }
                    break;
                    case 3: {
                        GameScreen3.earthBestDistance = distance;
                    }
                    break;
                    default:
                        break;
                }
                bestProgress = distance;
                return 4;
            }
        }
        // On the end card, a distance above the stored best is written to that mode's best and
        // returned as 4. progressReported stops repeats until the next run ends.
        if (endCardShown && bestProgress < distance && (!progressReported)) {
            progressReported = true;
            switch (GameScreen3.gameMode) {
                case 0: {
                    GameScreen3.waterBestDistance = distance;
                }
                break;
                case 1: {
                    GameScreen3.woodBestDistance = distance;
                }
                break;
                case 2: {
                    GameScreen3.fireBestDistance = distance;
                }
                break;
                case 3: {
                    GameScreen3.earthBestDistance = distance;
                }
                break;
                default:
                    break;
            }
            bestProgress = distance;
            return 4;
        }
        // A queued menu request runs before anything else. It opens or closes the dialog, becomes
        // the new phase, clears keys and soft keys, and ends this call.
        if (pendingAction != -1) {
            GameScreen2 screen = this;
            switch (pendingAction) {
                case 0: {
                    screen.closeMenu();
                }
                break;
                case 1: {
                    screen.openMenu(Clock.getString(19), 1);
                }
                break;
                case 2: {
                    screen.openMenu("LEVEL COMPLETED", 0);
                }
                break;
                default:
                    break;
            }
            screen.phase = screen.pendingAction;
            screen.pendingAction = -1;
            screen.resetKeys();
            player.clearKeys();
            screen.updateState();
            return 0;
        }
        if (done) {
            updateState();
            done = false;
        }
        // While the help or orb tip panel is fully open, update only waits for fire, which closes
        // it and requests soft keys.
        if ((exitRequested || orbTipOpen) && animProgress == 600) {
            refresh(1, 1);
            if (lastKey != -1) {
                int key = lastKey;
                resetKeys();
                if (key == 1 && exitRequested) {
                    finished = true;
                    exitRequested = false;
                }
                if (key == 1 && orbTipOpen) {
                    finished = true;
                    GameScreen3.needsSave = true;
                    orbTipOpen = false;
                }
                animProgress = 0;
            }
            return -1;
        }
        if (lastKey != -1) {
            int key = lastKey;
            resetKeys();
            // Fire on the end-card and gallery screens steps through them. With a relic: end card,
            // then relic screen, then gallery, then a new run. Without a relic: end card, then a
            // new run.
            if (endCardShown && relicFound) {
                if (key == 1) {
                    animProgress = 0;
                    endCardShown = false;
                }
            } else if (endCardShown) {
                if (key == 1) {
                    animProgress = 0;
                    endScreensShown = false;
                    continueGame();
                }
            } else if (relicFound && endScreensShown) {
                if (key == 1) {
                    animProgress = 0;
                    relicFound = false;
                    galleryShown = true;
                    finished = true;
                }
            } else if (galleryShown && endScreensShown && key == 1) {
                animProgress = 0;
                galleryShown = false;
                endScreensShown = false;
                continueGame();
            }
            // Fire on the seal message ends the run.
            if (sealMessageShown && key == 1) {
                animProgress = 0;
                sealMessageShown = false;
                runOver = true;
                return -1;
            }
            if (key == 9) {
                return 1;
            }
        }
        // Calls closer than 16 ms apart are merged, and a long pause counts as at most 333 ms; for
        // example, 20 + 15 ms run once as 35.
        frameTimer += delta;
        if (frameTimer < 16) {
            return 0;
        }
        if ((delta = frameTimer) > 333) {
            delta = 333;
        }
        frameTimer = 0;
        if (dialog == null) {
            if (phase == 3) {
                return -1;
            }
            if (exitRequested || orbTipOpen) {
                return -1;
            }
            // When the run ends, the end card is shown, the tower is marked as played, the relic
            // flags are saved back to GameScreen3 and the texts for the final and best distance
            // are built.
            if (runOver) {
                runOver = false;
                endScreensShown = true;
                sealMessageShown = false;
                progressReported = false;
                GameScreen3.onScreenChanged(23);
                switch (GameScreen3.gameMode) {
                    case 0: {
                        if (!GameScreen3.waterTowerPlayed) {
                            GameScreen3.waterTowerPlayed = true;
                        }
                    }
                    break;
                    case 1: {
                        if (!GameScreen3.woodTowerPlayed) {
                            GameScreen3.woodTowerPlayed = true;
                        }
                    }
                    break;
                    case 2: {
                        if (!GameScreen3.fireTowerPlayed) {
                            GameScreen3.fireTowerPlayed = true;
                        }
                    }
                    break;
                    case 3: {
                        if (!GameScreen3.earthTowerPlayed) {
                            GameScreen3.earthTowerPlayed = true;
                        }
                    }
                    default:
                        break;
                }
                GameScreen3.craneFeatherFound = craneFeatherFound;
                GameScreen3.tigerClawFound = tigerClawFound;
                GameScreen3.lotusFlowerFound = lotusFlowerFound;
                GameScreen3.jadeBuddhaFound = jadeBuddhaFound;
                GameScreen3.dragonPearlFound = dragonPearlFound;
                GameScreen3.monkeyCharmFound = monkeyCharmFound;
                distanceText = new StringBuffer().append("").append(distance).toString();
                new StringBuffer().append("").append(orbsCollected).toString();
                bestDistanceText = new StringBuffer().append("").append(bestProgress).toString();
                endCardShown = true;
            }
            if ((relicFound || galleryShown) && endScreensShown) {
                GameScreen3.galleryScreen.tick(delta);
                return -1;
            }
            // Spawn timers grow with play time but are held at 0 while any power-up is active.
            itemA += delta;
            comboA += delta;
            comboB += delta;
            itemD += delta;
            comboC += delta;
            if (craneFlightActive || bossFight || tigerDashActive || lotusGlideActive || dragonCallActive || isSpinning || jadeSpiritActive) {
                itemA = 0;
                comboA = 0;
                itemD = 0;
                comboC = 0;
                comboB = 0;
            }
            triggerEvents();
            // In mode 1 a type-8 actor comes every 40000 ms, and a type-9 foe every 30000 ms with
            // its warning bar from 27000 to 29800 ms.
            if (GameScreen3.gameMode == 1 && !dragonCallActive && !attackMode && !isSpinning && itemD > 40000) {
                itemD = 0;
                spawnAction(8);
            }
            showTimeBar = false;
            if (GameScreen3.gameMode == 1 && !dragonCallActive && !attackMode && !isSpinning) {
                if (comboC > 27000 && comboC < 29800) {
                    showTimeBar = true;
                }
                if (comboC > 30000) {
                    comboC = 0;
                    spawnAction(9);
                }
            }
            if (GameScreen3.gameMode == 0) {
                int threshold = 0;
                // Mode 0 sends a type-7 foe every 40000 ms while energy is 70 or more. The player
                // must be free (state 0), and the warning bar shows from 37000 to 39800 ms.
                if (!bonusStageActive && !isSpinning && !attackMode && !dragonCallActive && energy >= 70) {
                    if (comboB > 37000 && comboB < 39800) {
                        showTimeBar = true;
                    }
                    if (comboB > 40000 && PlayerController.getState() == 0) {
                        comboB = 0;
                        spawnAction(7);
                    }
                }
                if (energy >= 70) {
                    comboA = 0;
                }
                // Type-3 foes come faster as energy drops. For example, at energy 45 the threshold
                // is 20000 ms, with the bar shown from 17000 to 19800 ms.
                if (energy <= 70 && energy >= 50) {
                    threshold = 30000;
                } else if (energy < 50 && energy >= 30) {
                    threshold = 20000;
                }
                if (!bonusStageActive && !isSpinning && !attackMode && !dragonCallActive && energy <= 50 && energy >= 30) {
                    if (comboA > threshold - 3000 && comboA < threshold - 200) {
                        showTimeBar = true;
                    }
                    if (comboA > threshold) {
                        comboA = 0;
                        spawnAction(3);
                    }
                }
            }
            // Mode 2 sends a type-2 actor every 20000 ms outside attack mode.
            if (!attackMode && itemA > 20000 && GameScreen3.gameMode == 2) {
                itemA = 0;
                spawnAction(2);
            }
            updateEntities(delta);
            // In modes 0 to 2, orbs are suppressed in a band around the seal distance while the
            // next tower is locked; for example, 2942 to 3342 in mode 0 around the seal at 3242.
            switch (GameScreen3.gameMode) {
                case 0: {
                    if (distance > 2942 && distance < 3342 && !GameScreen3.woodTowerUnlocked) {
                        orbsSuppressed = true;
                    }
                }
                break;
                case 1: {
                    if (distance > 5224 && distance < 5624 && !GameScreen3.fireTowerUnlocked) {
                        orbsSuppressed = true;
                    }
                }
                break;
                case 2: {
                    if (distance > 6042 && distance < 6442 && !GameScreen3.earthTowerUnlocked) {
                        orbsSuppressed = true;
                    }
                }
                default:
                    break;
            }
            if (isBusy()) {
                orbsSuppressed = true;
            }
            if (magnetActive) {
                orbsSuppressed = false;
            }
            // Order matters: effects, then actions, then the player, then the camera, so this
            // frame's collisions use the positions the player had before it moved.
            updateEffects(delta);
            updateSprites(delta);
            if (GameScreen3.gameMode != 3) {
                exitReached = false;
            }
            player.update(delta);
            if (!playerDead) {
                if (!exitRequested && !exitRequested && phase != 3) {
                    climbTime += delta;
                }
                // After 2 s of climbing, reaching the top screen of the world queues the
                // level-complete menu.
                if (climbTime > 2000) {
                    GameScreen2 screen = this;
                    if (scrollY <= screenHeight) {
                        screen.pendingAction = 2;
                    }
                }
            }
            if (bonusStageActive) {
                invulnerable = false;
            }
            if (invulnerable) {
                effectTimer += delta;
                if (effectTimer > 3000) {
                    energy = savedEnergy;
                    invulnerable = false;
                }
            }
            if (dangerSprite != null) {
                dangerSprite.update(delta);
            }
            if (GameScreen3.gameMode == 1 && dangerBackSprite != null) {
                dangerBackSprite.update(delta);
            }
            int k = 0;
            while (k < wallSpriteCount) {
                wallSprites[k].update(delta);
                ++k;
            }
            if (GameScreen3.gameMode == 3) {
                sideDangerSprite.update(delta);
            }
            GameScreen2 screen = this;
            // The obstacle shake lasts 1000 ms once 5 s of climbing have passed; before that it is
            // cancelled at once.
            if (boosted && climbTime > 5000) {
                screen.fallTimer += delta;
                if (screen.fallTimer > 1000) {
                    screen.fallTimer = 0;
                    screen.boosted = false;
                }
            } else {
                screen.boosted = false;
                screen.fallTimer = 0;
            }
            updateCamera();
        } else {
            int[] result;
            int previousProgress = animProgress;
            animProgress += delta;
            if ((flagBits & 0x10) != 0) {
                animProgress = 600;
            }
            // The dialog grows for 600 ms, soft keys are set on the frame it completes, and only
            // then does it get updates.
            if (animProgress >= 600) {
                animProgress = 600;
                if (previousProgress < 600) {
                    updateState();
                }
                if ((result = dialog.update(delta)) != null && result[0] == 0) {
                    if (phase == 1) {
                        if (result[1] != 2) {
                            finished = true;
                            return 3;
                        }
                        GameScreen3.onScreenChanged(23);
                        finished = true;
                        pendingAction = 0;
                    }
                    if (phase == 2 && result[1] == 2) {
                        return 3;
                    }
                }
            }
        }
        // The first time the distance passes the best in a run, a gap is left and newRecord is
        // set. If this tower was played before, the counter blinks and the banner shows.
        if (distance > bestProgress && !recordBeaten) {
            recordBeaten = true;
            takeSpawnY(Physics.BONUS_GAP);
            newRecord = true;
            switch (GameScreen3.gameMode) {
                case 0: {
                    if (GameScreen3.waterTowerPlayed) {
                        distanceBlinking = true;
                        bannerTimer = 0;
                        bonusShown = true;
                    }
                }
                break;
                case 1: {
                    if (GameScreen3.woodTowerPlayed) {
                        distanceBlinking = true;
                        bannerTimer = 0;
                        bonusShown = true;
                    }
                }
                break;
                case 2: {
                    if (GameScreen3.fireTowerPlayed) {
                        distanceBlinking = true;
                        bannerTimer = 0;
                        bonusShown = true;
                    }
                }
                break;
                case 3: {
                    if (GameScreen3.earthTowerPlayed) {
                        distanceBlinking = true;
                        bannerTimer = 0;
                        bonusShown = true;
                    }
                }
                default:
                    break;
            }
            blinkTimer = 0;
            blinkStep = 0;
        }
        return 0;
    }

    /**
     * Draws one frame in a fixed order. Overlays (seal text, end screens) come first; otherwise
     * the phase-3 box or the dialog; otherwise background, walls and obstacles, entities, effects,
     * player, actions, danger line and HUD. Some game logic also runs here: cameraY easing, mode-3
     * obstacle deaths, the orb tip trigger and the start-up count-up.
     */
    public final void paint(Graphics g)
    {
        // 保存 Graphics 对象
        if (canvasGraphics == null) {
            // Kept for updateEntities, which paints an entity immediately when its update returns
            // 200.
            canvasGraphics = g;
        }
        GraphicsContext gc = Clock.getGraphicsContext();
        gc.clear();
        gc.setMode(0);
        gc.setClip(0, 0, canvasWidth, canvasHeight);

        if(sealMessageShown)
        {
            GameScreen3.drawOptionList(g, sealMessageLines);
            refresh(1, 1);
        }

        // End screens clear to black and then show the end card (growing over 600 ms) or the
        // gallery.
        if(endScreensShown){
            g.setColor(0);
            g.fillRect(0, 0, canvasWidth, canvasHeight);
            if(endCardShown && relicFound){
                drawEndScreen(g);
                if (animProgress == 600)
                    refresh(1, 1);
            } else if(endCardShown) {
                drawEndScreen(g);
                if (animProgress == 600)
                    refresh(1, 1);
            } else if(relicFound){
                GameScreen3.galleryScreen.paint(g);
                refresh(1, 1);
            } else if(galleryShown){
                GameScreen3.galleryScreen.paint(g);
                refresh(1, 1);
            }
        }
        if (!endCardShown && !endScreensShown && !sealMessageShown)
        {
            // Phase 3 draws GameScreen3's text box with the blinking banner line and nothing else.
            if(phase == 3){
                Clock.clearSoftkeys();
                GameScreen3.drawTextBox(g, font);
                if (flashTime > 700)
                    bodyFont.drawText(g, bannerText, Clock.getWidth() >> 1, GameScreen3.textBottomY, 1);
                return;
            }

            if (dialog != null)
            {
                // The dialog panel grows from the centre; for example, at animProgress 300 a
                // 200-px-wide dialog is drawn 100 px wide.
                int w = (dialog.dialogWidth * animProgress) / 600;
                int h = (dialog.dialogHeight * animProgress) / 600;
                int px = (canvasWidth - w) >> 1;
                int py = (canvasHeight - h) >> 1;
                drawFramedPanel(px, py, w, h);
                if (animProgress == 600)
                {
                    // The dialog's two commands are set before it is drawn at the panel position.
                    dialog.commands[0] = 2;
                    dialog.commands[1] = 7;
                    dialog.refresh();
                    dialog.paintAt(g, px, py);
                    return;
                }
                return;
            }

			if (!exitRequested && !orbTipOpen && !runOver && !endCardShown)
			{
				refresh(9, 0);
			}
            towerBackground.paint(g, 0, 0);
            // In mode 1 the danger line is also eased and drawn here, before the walls, so
            // dangerBackSprite sits behind them. The block further down eases it again with the
            // same accumulator.
            if (GameScreen3.gameMode == 1)
            {
                GameScreen2 screen = this;
                if(!bonusStageActive)
                {
                    if(!playerDead)
                    {
                        g.setColor(0x00FFFFFF);
                        // 平滑移动 cameraY 至目标 floorY（用累加器控制速度）
                        if (cameraY < screen.floorY) {
                            moveAccumulator += animSpeed;
                            if (moveAccumulator >= 100) {
                                cameraY++;
                                moveAccumulator = 0;
                            }
                        } else if (cameraY > screen.floorY) {
                            moveAccumulator += animSpeed;
                            if (moveAccumulator >= 100) {
                                cameraY--;
                                moveAccumulator = 0;
                            }
                        }
                        savedHeight = cameraY;
                        // Death when the danger line reaches the player's feet line.
                        if(cameraY <= (groundLevel - player.sprites[0].getHeight()))
                        {
                            playerDead = true;
                            PlayerController.isSwitching = false;
                            PlayerController.isGoingUp = true;
                            blinking = false;
                        }
                    }else{
                        // 冻结时在 bonus 阶段恢复已保存的高度
                        if (killedByActor) {
                            cameraY = savedHeight;
                        }
                    }
                    if(!bonusStageActive && dangerBackSprite != null)
                        dangerBackSprite.paint(g, 0, cameraY);
                    wasAtTarget = false;
                }
            }
            {
                // A type-8 actor in its first phase is drawn before the walls, so it passes behind
                // them; its second phase is drawn in drawActors.
                for (int i = 0; i < actions.size(); i++)
                {
                    Actor actor = (Actor) actions.elementAt(i);
                    if (actor.type == 8 && actor.showFirst)
                    {
                        actor.paint(g);
                    }
                }
            }
            if (playerDead)
            {
                Particles.fadeTimer += animSpeed;
                Particles.drawFade(g);
            }
            // Wall tiles snap to the world grid. For example, scrollY 999700 and tile 32 give
            // 999680 + 320 + 32 = 1000032, and the loop walks up from just below the screen.
            int startRowY = ((scrollY / wallTileHeight) * wallTileHeight) + screenHeight + wallTileHeight;
            if(GameScreen3.gameMode == 2 || (GameScreen3.gameMode == 1)){
                for(int y = startRowY; y > (scrollY-screenHeight); y -= wallTileHeight)
                {
                    if((y - scrollY) > (-wallTileHeight) && (y - scrollY) < screenHeight + wallTileHeight){
                        wallSprites[0].paint(g, 0, y - scrollY);
                        wallSprites[1].paint(g, laneX - wallWidth, y - scrollY);
                    }
                }
            } else
            if (GameScreen3.gameMode == 0)
            {
                for (int y = startRowY; y > (scrollY-screenHeight); y -= wallTileHeight)
                {
                    if (!((y - scrollY) > (-wallTileHeight) && (y - scrollY) < screenHeight + wallTileHeight))
                    {
                        continue;
                    }
                    // 根据绝对行索引选择贴图
                    int row = (baseY - y) / wallTileHeight;
                    // Mode 0 swaps in the alternate left tile on every seventh row and the
                    // alternate right tile on every eleventh, so row 77 shows both.
                    if (row % 7 == 0) wallSprites[2].paint(g, 0, y - scrollY);
                    else wallSprites[0].paint(g, 0, y - scrollY);
                    if (row % 11 == 0) wallSprites[3].paint(g, laneX - wallWidth, y - scrollY);
                    else wallSprites[1].paint(g, laneX - wallWidth, y - scrollY);
                }
            }
            else
            {
                boolean collision = false;
                GameScreen2 screen = this;
                // A new obstacle is picked after the previous one has left the screen. In mode 3,
                // after distance 50, the choice can be the two-rectangle sprite.
                if (screen.leftObstacle == null)
                {
                    int spawnChoice = 0;
                    if (GameScreen3.gameMode == 3)
                    {
                        spawnChoice = distance > 50 ? randomRange(1, 3) : 1;
                    }
                    else
                    {
                        spawnChoice = 1;
                    }
                    switch (spawnChoice)
                    {
                        case 3:
                            screen.leftCount = 2;
                            screen.leftObstacle = screen.obstacleSprites[2];
                            break;
                        case 2:
                            screen.leftCount = 2;
                            screen.leftObstacle = screen.obstacleSprites[2];
                            break;
                        case 1:
                            screen.leftCount = 1;
                            screen.leftObstacle = screen.obstacleSprites[0];
                            break;
                    }

                    leftActive = true;
                    screen.leftObstacle.setFrame(1);
                }
                if (screen.rightObstacle == null)
                {
                    int spawnChoice = 0;
                    if (GameScreen3.gameMode == 3)
                    {
                        spawnChoice = distance > 50 ? randomRange(1, 3) : 1;
                    }
                    else
                    {
                        spawnChoice = 1;
                    }
                    switch (spawnChoice)
                    {
                        case 3:
                            screen.rightCount = 2;
                            screen.rightObstacle = screen.obstacleSprites[3];
                            break;
                        case 2:
                            screen.rightCount = 2;
                            screen.rightObstacle = screen.obstacleSprites[3];
                            break;
                        case 1:
                            screen.rightCount = 1;
                            screen.rightObstacle = screen.obstacleSprites[1];
                            break;
                    }

                    rightActive = true;
                    screen.rightObstacle.setFrame(1);
                }
                // 模式 3 且已到达目标时以 cameraY 作为显示上限
                int displayLimit = (GameScreen3.gameMode == 3) ? (wasAtTarget ? cameraY : screenHeight + wallTileHeight) : (screenHeight + wallTileHeight);
                // Set while any obstacle row is visible; other code can read it. update clears it
                // in the other modes.
                exitReached = false;
                for (int y = startRowY; y > (scrollY-screenHeight); y -= wallTileHeight)
                {
                    if (!((y - scrollY) > (-wallTileHeight) && (y - scrollY) < displayLimit))
                    {
                        continue;
                    }
                    int row = (baseY - y) / wallTileHeight;
                    // Left obstacles sit on rows divisible by 21 and right ones on rows divisible
                    // by 19. Rows divisible by both (e.g. 399) show plain walls.
                    if (((row % 21) == 0) || ((row % 19) == 0))
                    {
                        exitReached = true;
                    }
                    // While an obstacle row is still above the screen, a blinking warning sign is
                    // drawn on its side.
                    if (((row % 21) == 0) && ((row % 19) != 0) && (y - scrollY) < 0 && (distance > 50) && screen.blinkPhase > 1000)
                    {
                        screen.warningSign.draw(wallWidth * 2, screen.warningSign.getHeight() * 2, 0);
                    }
                    if (((row % 19) == 0) && ((row % 21) != 0) && (y - scrollY) < 0 && (distance > 50) && screen.blinkPhase > 1000)
                    {
                        screen.warningSign.draw(screenWidth - (wallWidth*2), screen.warningSign.getHeight() * 2, 0);
                    }
                    if (((row % 21) == 0) && (screen.leftObstacle != null) && ((row % 19) != 0) && (distance > 50))
                    {
                        leftOffset = y - scrollY;
                        // 进入视窗时播放动画
                        if (leftOffset > (-screen.leftObstacle.getHeight()/2) && leftActive && leftOffset < screenHeight)
                        {
                            // An obstacle entering the view starts the camera shake and plays its
                            // animation once.
                            if(!screen.boosted && leftOffset + wallTileHeight > 0)
                            {
                                screen.boosted = true;
                                screen.fallTimer = 0;
                            }
                            screen.leftObstacle.update(animSpeed);
                            if (screen.leftObstacle.isFinished())
                            {
                                screen.leftObstacle.setFrame(0);
                                leftActive = false;
                            }

                        }
                        // Wall hazards in a band on the opposite half of the screen, level with
                        // the obstacle, are destroyed.
                        screen.hitActors(screenWidth / 2, leftOffset - wallTileHeight / 2, screenWidth / 2, wallTileHeight + wallTileHeight / 2);
                        {
                            screen.leftObstacle.paint(g, 0, y - scrollY);
                        }
                        for (int i = 0; i < screen.leftCount; i++)
                        {
                            if (!cheatInvulnerable && !frozen3 && !isInvincible && !attackMode && !coinCapped && !jadeSpiritActive && !dragonCallPending)
                            {
                                // The player box is sprite 2 aligned to its bottom. Cheat, freeze,
                                // invincibility, attack, coin cap, jade spirit and a pending
                                // dragon call all disable the test.
                                collision = rectsOverlap((PlayerController.xPos >> 8) - player.sprites[2].getWidth() / 2,
                                        (PlayerController.yPos >> 8) - player.sprites[2].getHeight() / 2 - scrollY + (player.sprites[2].getHeight() - player.sprites[2].getFrame(0).height),
                                        player.sprites[2].getFrame(0).width,
                                        player.sprites[2].getFrame(0).height,
                                        screen.leftObstacle.getFrame(i).x,
                                        y - scrollY + screen.leftObstacle.getFrame(i).y,
                                        screen.leftObstacle.getFrame(i).width,
                                        screen.leftObstacle.getFrame(i).height);
                            }
                            if (collision)
                            {
                                if (isBusy()) collision = false;
                            }
                            // After its animation, the obstacle destroys any overlapping entity
                            // except the listed fixtures.
                            if (!leftActive)
                                screen.hitAllActors(0, y - scrollY + screen.leftObstacle.getFrame(i).y,
                                        screen.leftObstacle.getFrame(i).width,
                                        screen.leftObstacle.getFrame(i).height);

                            if (collision)
                            {
                                playerDead = true;
                                PlayerController.isSwitching = false;
                                PlayerController.isGoingUp = true;
                                blinking = false;
                                PlayerController.setState(3);
                                climbTime = 0;
                            }
                            // Once the obstacle row is below the screen, the slot is cleared so
                            // the next row gets a new one.
                            if ((y - scrollY) > screenHeight)
                            {
                                if(screen.leftObstacle != null)
                                {
                                    screen.leftObstacle = null;
                                    break;
                                }
                            }
                        }
                    }
                    else
                    {
                        screen.wallSprites[0].setFrame(0);
                        screen.wallSprites[0].paint(g, 0, y - scrollY);
                    }
                    // The right side mirrors the left, using sprite 3 aligned to its right and
                    // bottom, and the obstacle rectangle centred on the inner wall line.
                    if (((row % 19) == 0) && (screen.rightObstacle != null) && ((row % 21) != 0) && (distance > 50))
                    {
                        rightOffset = y - scrollY;
                        if (rightOffset > (-screen.rightObstacle.getHeight()/2) && rightActive && rightOffset < screenHeight)
                        {
                            screen.rightObstacle.update(animSpeed);
                            if(!screen.boosted && !isBusy() && rightOffset + wallTileHeight > 0)
                            {
                                screen.boosted = true;
                                screen.fallTimer = 0;
                            }
                            if (screen.rightObstacle.isFinished())
                            {
                                screen.rightObstacle.setFrame(0);
                                rightActive = false;
                            }
                        }
                        screen.hitActors(0, rightOffset - wallTileHeight / 2, screenWidth / 2, wallTileHeight + wallTileHeight / 2);
                        {
                            screen.rightObstacle.paint(g, laneX - wallWidth, y - scrollY);
                        }
                        for (int i = 0; i < screen.rightCount; i++)
                        {
                            if (!cheatInvulnerable && !frozen3 && !isInvincible && !attackMode && !coinCapped && !jadeSpiritActive && !dragonCallPending)
                            {
                                collision = rectsOverlap((PlayerController.xPos >> 8) - player.sprites[3].getWidth() / 2 + (player.sprites[3].getWidth() - player.sprites[3].getFrame(0).width),
                                        (PlayerController.yPos >> 8) - player.sprites[3].getHeight() / 2 - scrollY + (player.sprites[3].getHeight() - player.sprites[3].getFrame(0).height),
                                        player.sprites[3].getFrame(0).width,
                                        player.sprites[3].getFrame(0).height,
                                        laneX - wallWidth - screen.rightObstacle.getFrame(i).width / 2,
                                        y - scrollY + screen.rightObstacle.getFrame(i).y,
                                        screen.rightObstacle.getFrame(i).width,
                                        screen.rightObstacle.getFrame(i).height);
                            }
                            if (collision)
                            {
                                if (isBusy()) collision = false;
                            }
                            if (!rightActive)
                                screen.hitAllActors(laneX - wallWidth, y - scrollY + screen.rightObstacle.getFrame(i).y,
                                        screen.rightObstacle.getFrame(i).width,
                                        screen.rightObstacle.getFrame(i).height);
                            if (collision)
                            {
                                playerDead = true;
                                PlayerController.isSwitching = false;
                                PlayerController.isGoingUp = true;
                                blinking = false;
                                PlayerController.setState(3);
                                climbTime = 0;
                            }
                            if ((y - scrollY) > screenHeight)
                            {
                                if(screen.rightObstacle != null)
                                {
                                    screen.rightObstacle = null;
                                    break;
                                }
                            }
                        }
                    }
                    else
                    {
                        screen.wallSprites[1].setFrame(0);
                        screen.wallSprites[1].paint(g, laneX - wallWidth, y - scrollY);
                    }
                }

            }
            GameScreen2 screen = this;
            // Entities are drawn in list order. The first time an orb is seen more than a fifth of
            // the screen down, the one-time orb tip opens.
            for (int i = 0; i < entities.size(); i++) {
                ActorSprite entity = (ActorSprite) entities.elementAt(i);
                if (entity == null) {
                    continue;
                }
                int entityX;
                if (entity.type == 2) {
                    entityX = (entity.posX) >> 8;
                } else {
                    int posX = entity.posX;
                    entityX = posX;
                }
                int entityY = entity.posY;
                int offsetX = entity.offsetX;
                int offsetY = entity.offsetY;
                int screenY = entityY - screen.scrollY;
                int entityHeight = entity.height;
                if (rectsOverlap(0, -entityHeight, screenWidth, (screenHeight) + entityHeight, entityX + offsetX, screenY + offsetY, entity.width, entity.height)) {
                    if (!(entity.active) && !(entity.type == 14) && entity.actionId != 44) {
                        entity.active = true;
                        if ((entity.posY - screen.scrollY) > (screenHeight) / 5) {
                            entity.removed = true;
                        }
                    }
                    entity.paint(g, 0, screen.scrollY);
                    if (entity.type == 14 && !GameScreen3.orbTipSeen) {
                        int orbScreenY = (entity.posY - screen.scrollY);
                        if (orbScreenY > (screenHeight) / 5) {
                            GameScreen3.orbTipSeen = true;
                            screen.animProgress = 0;
                            screen.orbTipOpen = true;
                            screen.finished = true;
                        }
                    }
                }
            }
            // Kind 1 follows the player, kind 2 draws "+amount" text, and kinds 0, 3 and 4 draw
            // their sprite at their own position.
            for (int i = 0; i < effects.size(); i++) {
                Projectile proj = (Projectile) effects.elementAt(i);
                if (!(proj.kind == 0) && !(proj.kind == 3) && !(proj.kind == 4)) {
                    if (proj.kind == 1) {
                        proj.sprite.paint(g, (PlayerController.xPos) >> 8, ((PlayerController.yPos) >> 8) - proj.game.scrollY);
                    } else if (proj.kind == 2) {
                        GameScreen2 game = proj.game;
                        game.popupFont.drawText(g, "+" + proj.amount, proj.posX, proj.posY + (0 - game.popupFont.lineHeight()) / 2, 1);
                    }
                } else {
                    proj.sprite.paint(g, proj.posX, proj.posY);
                }
            }
            player.paint(g);
            drawActors(g);
            if(!bonusStageActive)
            {
                boolean isDuringSlowdown = false;
                if(!playerDead)
                {
                    if(energy < 0) energy = 0;
                    // Energy picks floorY in bands of ten. For example, energy 45 gives baseHeight
                    // - 5 * dangerStep (312 - 100 = 212 with dangerStep 20), and below 10 the line
                    // heads for the player's feet.
                    int gain = (energy * 100)/100;
                    if(gain >= 0 && gain < 10){ screen.floorY = groundLevel - player.sprites[0].getHeight(); isDuringSlowdown = true; }
                    else if(gain >= 10 && gain < 20){ screen.floorY = (screen.baseHeight - (dangerStep << 3)); }
                    else if(gain >= 20 && gain < 30){ screen.floorY = (screen.baseHeight - (7 * dangerStep)); }
                    else if(gain >= 30 && gain < 40){ screen.floorY = (screen.baseHeight - (6 * dangerStep)); }
                    else if(gain >= 40 && gain < 50){ screen.floorY = (screen.baseHeight - (5 * dangerStep)); }
                    else if(gain >= 50 && gain < 60){ screen.floorY = (screen.baseHeight - (dangerStep << 2)); }
                    else if(gain >= 60 && gain < 70){ screen.floorY = (screen.baseHeight - (3 * dangerStep)); }
                    else if(gain >= 70 && gain < 80){ screen.floorY = (screen.baseHeight - (dangerStep << 1)); }
                    else if(gain >= 80 && gain < 90){ screen.floorY = (screen.baseHeight - dangerStep); }
                    else if(gain >= 90 && gain <= 100){ screen.floorY = screen.baseHeight; }
                    g.setColor(0x00FFFFFF);
                    
                    // 平滑移动 cameraY；减速阶段每帧下移一格
                    if (cameraY < screen.floorY) {
                        moveAccumulator += animSpeed;
                        if (moveAccumulator >= 100) { cameraY++; moveAccumulator = 0; }
                    } else if (cameraY > screen.floorY) {
                        moveAccumulator += animSpeed;
                        // In the lowest band the line rises one pixel every frame rather than one
                        // per 100 ms.
                        if (!isDuringSlowdown && moveAccumulator >= 100) { cameraY--; moveAccumulator = 0; }
                        else if (isDuringSlowdown) { cameraY--; }
                    }
                    savedHeight = cameraY;
                    if(cameraY <= (groundLevel - player.sprites[0].getHeight()))
                    {
                        playerDead = true;
                        PlayerController.isSwitching = false;
                        PlayerController.isGoingUp = true;
                        blinking = false;
                    }
                }else{
                    if (killedByActor) {
                        cameraY = savedHeight;
                    }
                }
                // Mode 3 draws its side danger sprite at both screen edges; other modes draw the
                // danger line across.
                if(GameScreen3.gameMode == 3)
                {
                    if(!bonusStageActive)
                    {
                        screen.sideDangerSprite.paint(g, 0, cameraY);
                        screen.sideDangerSprite.paint(g, screenWidth, cameraY);
                    }
                } else {
                    if(!bonusStageActive && screen.dangerSprite != null)
                        screen.dangerSprite.paint(g, 0, cameraY);
                }
                wasAtTarget = isDuringSlowdown;
            }

            // The foe warning bar blinks while a spawn timer is inside its warning window.
            if(showTimeBar && (blinkPhase > 1000) && !isBusy())
                warningSign.draw(screenWidth >> 1, screenHeight - warningSign.getHeight(), 0);



            if(PlayerController.getState() != 3)
            {
                if(!exitRequested)
                {
                    // For the first 500 ms the counter counts up one per frame, to at most 59,
                    // before showing the distance.
                    if (climbTime < 500 && chargeLevel < 60)
                    {
                        screen.drawNumber(g, screen.digitSprite, chargeLevel, screen.counterX, screen.counterY, 0);
                        chargeLevel++;
                    }else{
                        if(!screen.orbTipOpen)
                        {
                            // After a new record the distance blinks, shown 200 ms and hidden
                            // about 200 ms, for 3000 ms.
                            if(screen.distanceBlinking)
                            {
                                blinkTimer += animSpeed;
                                blinkStep  += animSpeed;
                                if(blinkTimer >= 3000)
                                {
                                    blinkTimer = 0;
                                    screen.distanceBlinking = false;
                                }
                                else
                                {
                                    if(blinkStep >= 200)
                                    {
                                        if(blinkStep > 400)blinkStep = 0;
                                    }else
                                    {
                                        screen.drawNumber(g, screen.digitSprite, distance, screen.counterX, screen.counterY,  0);
                                    }
                                }
                            } else {
                                screen.drawNumber(g, screen.digitSprite, distance, screen.counterX, screen.counterY, 0);
                            }
                        }
                        // The orb meter is hidden during power-ups and while locked. Magnet,
                        // invincibility and attack mode also hide it unless some orbs are already
                        // held.
                        if(!playerDead && !isLocked && !dragonCallActive && !jadeSpiritActive &&
                            !coinCapped && !bossFight && !isSpinning && !lotusGlideActive && !tigerDashActive &&
                            !craneFlightActive && (!frozen3 && !isInvincible && !magnetActive && !attackMode || meterOrbs > 0))
                        {
                            screen.orbMeter.setFrame(meterOrbs);
                            screen.orbMeter.paint(g, screen.orbMeterX, screen.orbMeterY);
                            orbMeterFills[meterOrbs].update(animSpeed);
                            orbMeterFills[meterOrbs].paint(g, screen.orbMeterX, screen.orbMeterY);
                        }
                        // Hint texts for the seal and relic show, blinking, for 5000 ms after
                        // their flags are set.
                        if(sealHintActive)
                        {
                            sealHintTimer += animSpeed;
                            if(sealHintTimer > 5000)
                            {
                                sealHintActive = false;
                            }
                        }
                        if(sealTaken && sealHintActive && screen.flashTime > 700)
                        {
                            screen.font.drawText(g, Clock.getString(57), screenWidth >> 1,
                                screen.orbMeterY + screen.orbMeter.getHeight() + (screen.font.lineHeight() << 1), 1);
                        }
                        if(relicHintActive)
                        {
                            relicHintTimer += animSpeed;
                            if(relicHintTimer > 5000)
                            {
                                relicHintActive = false;
                            }
                        }
                        if(relicTaken && relicHintActive && screen.flashTime > 700)
                        {
                            screen.font.drawText(g, Clock.getString(58), screenWidth >> 1,
                                screen.orbMeterY + screen.orbMeter.getHeight() + (screen.font.lineHeight() << 1), 1);
                        }
                        // The record banner shows for 5000 ms from when update set bannerTimer to
                        // 0.
                        if(screen.bonusShown)
                        {
                            if(screen.bannerTimer != -1)
                            {
                                screen.bannerTimer += animSpeed;
                            }
                            if(screen.bannerTimer > 5000)
                            {
                                screen.bannerTimer = -1;
                                screen.bonusShown = false;
                            }
                            screen.popupFont.drawText(g, Clock.getString(70),
                                Clock.getWidth() >> 1,
                                screen.popupFont.lineHeight() << 2, 1);
                        }
                    }
                }
            }
            // Mode 0 draws and advances its particle layers while the player is alive.
            if(GameScreen3.gameMode == 0 && !playerDead) {
                Particles.render(g);
                Particles.drawFlash(g);
                Particles.update(animSpeed);
                Particles.tick(animSpeed);
            }

            if (exitRequested || orbTipOpen)
            {
                fontLineHeight = font.lineHeight();
                // 按动画进度缩放面板尺寸
                int targetW = (lineWidth + frameImage.getFrameWidth(2)) * animProgress / 600;
                int targetH = (tipPanelHeight + frameImage.getFrameHeight(0)) * animProgress / 600;
                drawFramedPanel((Clock.getWidth() - targetW) >> 1, (Clock.getHeight() - targetH) >> 1, targetW, targetH);
                animProgress += animSpeed;
                if (animProgress > 600) animProgress = 600;
                // 动画完成后才显示文本
                if (animProgress == 600)
                {
                    if(exitRequested)
                    {
                        // Help text is centred in the panel and raised half a line when it has
                        // more than three lines.
                        int startY = tipPanelTop + (tipPanelHeight - font.lineHeight()) / 2 + 8;
                        // 如果至少有4行，则整体上移半行
                        if(helpLines.length > 3)
                        {
                            startY -= font.lineHeight()/2;
                        }
                        for(int i = 0; i < helpLines.length; i++)
                        {
                            // 使用屏幕中心坐标绘制文本
                            font.drawText(g, helpLines[i], Clock.getWidth() >> 1, startY, 1);
                            startY += fontLineHeight;
                        }
                    }else{
                        int startY = tipPanelTop + (tipPanelHeight - font.lineHeight() - font.lineHeight()) / 2;
                        // 如果至少有4行，则整体上移半行
                        if(infoLines.length > 3)
                        {
                            startY -= font.lineHeight()/2;
                        }
                        for(int i = 0; i < infoLines.length; i++)
                        {
                            font.drawText(g, infoLines[i], Clock.getWidth() >> 1, startY, 1);
                            startY += fontLineHeight;
                        }
                    }
                }
            }
        }
    }

	/**
	 * True when none of the movement power-ups or the blinking state is active. Unlike isBusy it
	 * ignores freeze, attack mode and invincibility.
	 */
	public static boolean isIdle() {
		if (!tigerDashActive && !coinCapped && !jadeSpiritActive && !blinking && !lotusGlideActive && !dragonCallActive && !isSpinning && !craneFlightActive) {
			return true;
		}
		return false;
	}

	/**
	 * Draws v in decimal with one sprite frame per digit. Digits are collected least significant
	 * first and drawn in reverse; for example, 1234 gives [4, 3, 2, 1] and is drawn "1234" at
	 * digitSpacing steps. The loop runs at least once, so 0 draws "0".
	 */
	private void drawNumber(Graphics g, Sprite font, int v, int x, int y, int params) {
		int[] digits = { 0, 0, 0, 0, 0, 0 };
		int count = 0;
		font.setFrame(0);
        
		int advance = digitSpacing;
        
		do {
			digits[count] = v % 10;
			v /= 10;
			count++;
		} while (v != 0);
        
		for (int i = count - 1; i >= 0; i--) {
			font.setFrame(digits[i]);
            				
			font.paint(g, x, y);
            
			x += advance;
		}
	}

	/**
	 * True while any power-up, freeze, attack mode or invincibility is active. Spawning, events,
	 * checkpoints and obstacle deaths check it.
	 */
	public static boolean isBusy() {
		if (craneFlightActive || jadeSpiritActive || frozen3 || attackMode || tigerDashActive || isInvincible || lotusGlideActive || dragonCallActive || isSpinning || coinCapped) {
			return true;
		} 
		return false;
	}

	/**
	 * Draws every action except type 8 in its first phase, which paint already drew behind the
	 * walls.
	 */
	private static void drawActors(Graphics g) {
		
		for (int i = 0; i < actions.size(); i++) {
			Actor e;
            
			if ((e = (Actor) actions.elementAt(i)) != null) {
				if ( e.type != 8 || e.showSecond ) {
					e.paint(g);
				}
			}
		}
	}

	/**
	 * Destroys wall hazards of the listed types and action ids that overlap the given screen
	 * rectangle.
	 */
	private void hitActors(int x, int y, int width, int height) {
		
        ActorSprite entity;
				
		for (int i = 0; i < entities.size(); i++) {
			if ((entity = (ActorSprite) entities.elementAt(i)) != null) {
				if ( entity.actionId == 18 || entity.type == 11 || entity.type == 10 || entity.actionId == 1 || entity.actionId == 32 || entity.actionId == 20 ||
					 entity.actionId == 39 || entity.actionId == 1  || entity.actionId == 46 || entity.actionId == 0 || entity.actionId == 45) {
					if ((rectsOverlap(entity.posX, entity.posY - scrollY, entity.width, entity.height, x, y, width, height))) {
						this.addLabel(entity);
						removeEntity(entity);
					}
				}
			}
		}
	}

	/**
	 * Destroys every entity overlapping the rectangle except fixtures 17, 27 and 33, action 20 and
	 * action 52.
	 */
	private void hitAllActors(int x, int y, int width, int height) {
		
        ActorSprite entity;
				
		for (int i = 0; i < entities.size(); i++) {
			if ((entity = (ActorSprite) entities.elementAt(i)) != null) {
				if ( entity.actionId != 27 && entity.actionId != 17 && entity.actionId != 33 && entity.actionId != 20 && entity.actionId != 52) {
					if ((rectsOverlap(entity.posX, entity.posY - scrollY, entity.width, entity.height, x, y, width, height))) {
				        this.addLabel(entity);
						removeEntity(entity);
					}
				}
			}
		}
	}

	/**
	 * Euclidean distance via Particles.sqrt of the summed squares.
	 */
	public static int distance(int x1, int y1, int x2, int y2) {
		return Particles.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}

	/**
	 * Half-open overlap test, so rectangles that only touch do not overlap; for example, (0, 0,
	 * 10, 10) and (10, 0, 5, 5) return false.
	 */
	public static final boolean rectsOverlap(int x, int y, int w, int h, int x2, int y2, int w2, int h2) {
		if ((y + h) <= y2 || y >= (y2 + h2)) {
			return false;
		}
		if ((x + w) <= x2 || x >= (x2 + w2)) {
			return false;
		}
		return true;
	}

	/**
	 * Draws the end card: a full-width panel 80 px plus a third of the screen tall (186 px on a
	 * 320-px screen) that grows over 600 ms. Once open it shows the distance, a record logo or the
	 * best distance, and the footer.
	 */
	private void drawEndScreen(Graphics g) {
		int cardW = screenWidth;
		int cardH = 80 + (screenHeight / 3);
		
		int cardX = (screenWidth - cardW) / 2;
		int cardY = (screenHeight - cardH) / 2;
		
		int textOffset = 0;
		int col1 = cardX + frameImage.getFrameWidth(0) / 2;
		
		int titleY = cardY + 8 + (cardH - (font.lineHeight() << 1) - (bodyFont.lineHeight() << 1)) / 2;
		
		int width2 = 0;
		
		int col2 = cardX + cardW - frameImage.getFrameWidth(0) / 2;
		
		
		int detailY = titleY + font.lineHeight() + 2;
		
		int instructionY = detailY + (bodyFont.lineHeight() << 1) + 2;
		
		int instructionTextY = 0;
		
		int footerY = cardY + frameImage.getFrameHeight(0) + 3;
		
		int elementX = 0;
		int elementY = 0;
		int logoX = (screenWidth - logo.getTotalWidth()) >> 1;
		int logoY = cardY + (cardH / 2) + 20;
		
		// The panel grows until animProgress reaches 600
		animProgress += animSpeed;
		if (animProgress > 600) {
			animProgress = 600;
		}
		
		int animCardW = (animProgress * cardW) / 600;
		int animCardH = (animProgress * cardH) / 600;
		
		drawFramedPanel((Clock.getWidth() - animCardW) >> 1, (Clock.getHeight() - animCardH) >> 1, animCardW, animCardH);
		
		
		
		// A new record shows the animated logo with the record line and this run's distance,
		// blinking with flashTime. Otherwise the best distance is shown.
		if (animProgress == 600) {
			if (newRecord) {
                logo.update(animSpeed);
                
                logo.paint(g, logoX, logoY);
                
                if (flashTime > 700) { 
                	bodyFont.drawText(g, winText, screenWidth / 2, instructionY, 1);
                	bodyFont.drawText(g, distanceText, screenWidth >> 1, instructionY + bodyFont.lineHeight() + 2, 1);
                }
				
			} else {
				bodyFont.drawText(g, bestLabel, screenWidth / 2, instructionY, 1);
				bodyFont.drawText(g, bestDistanceText, screenWidth >> 1, instructionY + bodyFont.lineHeight() + 2, 1);
			}
			
			bodyFont.drawText(g, footerText, screenWidth >> 1, footerY, 1);
			
			font.drawText(g, distanceLabel, col1, detailY, 0);
			font.drawText(g, distanceText, (col2) - font.stringWidth(distanceText), detailY, 0);
			bodyFont.lineHeight();
		}
	}

	/**
	 * Replaces any open dialog with a one-line message. The width is picked by index (0, 3 and 4
	 * give 80% of the screen, 1 and 2 give 90%; e.g. 192 or 216 on 240 px), and the dialog is
	 * sized to fit.
	 */
	private void openMenu(String message, int widthIndex) {
		closeMenu();
		animProgress = 0;
		
		dialog = new Dialog();
		// All three dialog fonts use the body font
		if (bodyFont != null) {
			dialog.headerFont = bodyFont;
			dialog.headerLineHeight = bodyFont.lineHeight();
		}
		if (bodyFont != null) {
			dialog.textFont = bodyFont;
			dialog.textLineHeight = bodyFont.lineHeight();
		}
		if (bodyFont != null) {
			dialog.buttonFont = bodyFont;
			dialog.buttonLineHeight = bodyFont.lineHeight();
		}
		dialog.setLayout(1, 1,  Graphics.HCENTER | Graphics.VCENTER);
		dialog.setStyle(2);
		dialog.addItem(0, 1, message, null, 0);
		
		int[] dialogWidths = { (Clock.getWidth() << 3) / 10, Clock.getWidth() * 9 / 10, Clock.getWidth() * 9 / 10, (Clock.getWidth() << 3) / 10, (Clock.getWidth() << 3) / 10 };
		
		int height = dialog.fitHeight(dialogWidths[widthIndex], Clock.getHeight() - (Clock.getSoftkeyHeight() << 1));
		int minHeight = this.bodyFont.lineHeight();
		int screenBottom = Clock.getHeight() - (Clock.getSoftkeyHeight() << 1);
		
		if (null != this.frameImage) {
			this.frameImage.setFrame(0);
			minHeight = this.frameImage.getHeight() << 1;
		}
		// The fitted height plus half the minimum is clamped between the minimum and the screen
		// less two soft-key heights; for example, 100 + 12 = 112 fits under 280.
		int dialogHeight = height + (minHeight >> 1);
		dialogHeight = (dialogHeight > screenBottom ? screenBottom : dialogHeight);
		dialogHeight = (dialogHeight < minHeight ? minHeight : dialogHeight);
		dialog.setSize(dialogWidths[widthIndex], dialogHeight, false);
		Clock.resetClock();
	}

	/**
	 * Disposes the open dialog, if any, and forgets it.
	 */
	private void closeMenu() {
		if (dialog != null) {
			dialog.dispose();
			dialog = null;
		}
	}

	// Draws the frame from rows of frames 0 (top), 3 (middle, repeated) and 6 (bottom)
	private boolean drawFramedPanel(int x, int y, int w, int h) {
		// Returns false and draws nothing when the panel is smaller than two corner widths or two
		// top-slice heights. Otherwise it draws the top row, tiles middle rows and draws the
		// bottom row.
		AppMain.repaintNeeded = true;
		GraphicsContext gc = Clock.getGraphicsContext();

		if (frameImage != null) {
			frameImage.setFrame(6);
			int bottomH = frameImage.getHeight();
			
			frameImage.setFrame(0);
			int sliceH = frameImage.getHeight();

			if (w < frameImage.getWidth() << 1 || h < sliceH << 1) {
				return false;
			}

			this.drawFrameRow(gc, 0, x, y, w, frameImage.getHeight());

			int middleH = h - sliceH - bottomH;
			int middleY = y + sliceH;
			frameImage.setFrame(3);
			int rowH = frameImage.getHeight();

			// Middle rows tile frame 3's height and cut the last one; for example, 50 px in 16-px
			// rows gives 16, 16, 16, 2.
			for (int i = 0; i < middleH; i += rowH) {
				this.drawFrameRow(gc, 3, x, middleY + i, w, i + rowH > middleH ? middleH - i : rowH);
			}

			this.drawFrameRow(gc, 6, x, y + h - bottomH, w, bottomH);
			gc.setClip(0, 0, Clock.getWidth(), Clock.getHeight());
			return true;
		}
		return true;
	}

	// Left piece is frame offset, right piece offset + 2, tiled middle offset + 1
	private void drawFrameRow(GraphicsContext gc, int offset, int x, int y, int w, int h) {
		// Draws the two corner pieces inside a clip of the full row, then tiles the middle piece
		// inside a clip between the corners.
		frameImage.setFrame(offset  );
		int frameW = frameImage.getWidth();
		w -= frameW << 1;
		gc.setClip(x, y, w + (frameW << 1), h);
		frameImage.draw(x, y);
		frameImage.setFrame(offset + 2);
		frameImage.draw(x + w + (frameW << 1), y);
		x += frameW;
		frameImage.setFrame(offset + 1);
		frameW = frameImage.getWidth();
		gc.setClip(x, y, w, h);
		
		for (int i = 0; i < w; i += frameW) {
			frameImage.draw(x + i, y);
		}
	}

	/**
	 * Type 0 is press, 1 is release and 3 stores a key for update. Directions and fire set or
	 * clear flagBits; fire on overlays becomes lastKey 1. Other keys go to the dialog once it is
	 * open, or to the player.
	 */
	public final void keyEvent(int key, int type) {
		int bits = 0;
		

		switch (type) {
		case 0	:
		case 1	:
			switch (Clock.getKeyChar(key)) {
			case Canvas.KEY_NUM4:
				bits = 1;
				break;
			case Canvas.KEY_NUM2:
				bits = 4;
				break;
			case Canvas.KEY_NUM6:
				bits = 2;
				break;
			case Canvas.KEY_NUM8:
				bits = 8;
				break;
			case Canvas.KEY_NUM5:
				bits = 16;
				break;
			}

			if (type == 0) {
				flagBits |= bits;
				
				// With cheats unlocked, key 1 adds 1000 distance, key 0 places a power-up item and
				// key 3 disables obstacle deaths.
				if ( key == Canvas.KEY_NUM1 && GameScreen3.cheatUnlocked ) {
					distanceOffset += 1000;
				}
				if ( key == Canvas.KEY_NUM0 && GameScreen3.cheatUnlocked && phase != 3 && !endScreensShown) {
					if (!exitRequested && !orbTipOpen) {
						if (!isBusy()) {							
							spawnPowerUpItem();
						}
					}
				}
				if ( key == Canvas.KEY_NUM3 && GameScreen3.cheatUnlocked) {
					cheatInvulnerable = true;
				}
				
				// Fire in phase 3 closes the text box and queues closing the menu.
				if(key == Canvas.KEY_NUM5 || bits == 16) {
					if(phase == 3) {
						GameScreen3.onScreenChanged(23);
						finished = true;
						pendingAction = 0;
						return;
					}
				}
				
				if ((key == Canvas.KEY_NUM5 || bits == 16) && (endCardShown || endScreensShown || exitRequested || orbTipOpen || sealMessageShown)) {
					lastKey = 1;
					return;
				}
			} else {
				flagBits &= ~bits;
			}

			break;
		case 3	:
			lastKey = key;
			break;
		}
		
		// While the dialog is opening, keys go to nobody.
		if (dialog != null) {
			if (animProgress == 600) {
				dialog.keyEvent(key, type);
				return;
			}
		} else {
			player.onKeyState(key, type);
		}
		
		// Key events also go to the gallery when the boss fight flag is set on the end screens.
		if (bossFight) {
			if (endScreensShown) {
				GameScreen3.galleryScreen.handleKey(key, type);
			}
		}
		
	}

	/**
	 * Resizes the open dialog to 90% of the screen.
	 */
	public final void layoutMenu() {
		if (dialog != null) {
			dialog.setSize(Clock.getWidth() * 9 / 10, Clock.getHeight() * 9 / 10, false);
		}
	}

	/**
	 * Clears keys and schedules a soft-key refresh so play continues cleanly after an
	 * interruption.
	 */
	public final void resume() {
		resetKeys();
	    player.clearKeys();
		done = true;
		finished = true;
		GameScreen3.onScreenChanged(23);
		animProgress = 0;
		Clock.resetClock();
	}

	/**
	 * Queues phase 3, the text box. The first time, it also opens the help panel.
	 */
	public final void prepare() {
		done = true;
		if (!GameScreen3.firstRunTipSeen) {
			GameScreen3.firstRunTipSeen = true;
			exitRequested = true;
			finished = true;
		}
		pendingAction = 3;
	}

	/**
	 * Forgets the pending key and held bits.
	 */
	private void resetKeys() {
		lastKey = -1;
		flagBits = 0;
	}

	/**
	 * Installs one soft key, only when finished requests a redraw, and then clears the request.
	 */
	private void refresh(int cmd, int slot) {
		if (finished) {
			finished = false;			
			Clock.clearSoftkeys();			
			Clock.setSoftkey(cmd, slot);
		}
	}

	/**
	 * Clears soft keys. Phase 2 also marks the dialog's first item.
	 */
	private void updateState() {
	    Clock.clearSoftkeys();
		switch (phase) {
		case	0	:					
			
			return;

		case	2	:
			dialog.itemFlags[0] = 1;
			dialog.refresh();
			break;
		}
	}

	// Fast approximation of sqrt(x * x + y * y)
	public static final int approxHypot(int x, int y) {
		// Uses max·248/256 + min·96/256 on absolute values, so no square root is needed.
		if (0 > x) {
			x = -x;
		}
		
		if (0 > y) {
			y = -y;
		}
		
        int small;
		if (x < y) {
			small = x;
			x = y;
		} else {
			small = y;
		}
		// For example, (3, 4): max 4 and min 3 give (1024 - 32 + 384 - 96) >> 8 = 5.
		return (x << 8) - (x << 3) + (small << 7) - (small << 5) >> 8;
	}

	// Frees the loaded frames and sprites; which ones are freed depends on the current game mode.
	public final void unload() {
		// Disposes every entity and action sprite, resets the run, and frees shared and
		// mode-specific frames. It needs GameScreen3.gameMode to still be the mode that was
		// loaded.
		ActorSprite actorSprite;
		Actor actor;

		for (int i = 0; i < this.entities.size(); i++) {
			if ((actorSprite = (ActorSprite) this.entities.elementAt(i)) != null) {
				if (actorSprite.idleAnim != null) {
					actorSprite.idleAnim.dispose();
					actorSprite.idleAnim = null;
				}
				if (actorSprite.hitAnim != null) {
					actorSprite.hitAnim.dispose();
					actorSprite.hitAnim = null;
				}
				this.entities.removeElement(actorSprite);
				// Stay on the same index after removing an element, because the next one has
				// shifted into it.
				i--;
			}
		}
		for (int i = 0; i < this.actions.size(); i++) {
			if ((actor = (Actor) this.actions.elementAt(i)) != null) {
				if (actor.sprite != null) {
					actor.sprite.dispose();
					actor.sprite = null;
				}
				if (actor.altSprite != null) {
					actor.altSprite.dispose();
					actor.altSprite = null;
				}
				if (actor.endSprite != null) {
					actor.endSprite.dispose();
					actor.endSprite = null;
				}
				for (int j = 0; j < actor.frames.length; j++) {
					if (actor.frames[j] != null) {
						actor.frames[j].dispose();
						actor.frames[j] = null;
					}
				}
				for (int j = 0; j < actor.pairFrames.length; j++) {
					if (actor.pairFrames[j] != null) {
						actor.pairFrames[j].dispose();
						actor.pairFrames[j] = null;
					}
				}
				for (int j = 0; j < actor.stateFrames.length; j++) {
					if (actor.stateFrames[j] != null) {
						actor.stateFrames[j].dispose();
						actor.stateFrames[j] = null;
					}
				}
				if (actor.extraSprite != null) {
					actor.extraSprite.dispose();
					actor.extraSprite = null;
				}

				if (actor.hitSprite != null) {
					actor.hitSprite.dispose();
					actor.hitSprite = null;
				}
				this.actions.removeElement(actor);
				i--;
			}
		}
		this.resetState();
		for (int i = 0; i < this.animFrames.length; i++) {
			if (this.animFrames[i] != null) {
				this.animFrames[i].dispose();
				this.animFrames[i] = null;
			}
		}

		if (this.dragonFrame != null) {
			this.dragonFrame.dispose();
			this.dragonFrame = null;
		}

		if (this.dragonCallItemFrames[0] != null) {
			this.dragonCallItemFrames[0].dispose();
			this.dragonCallItemFrames[0] = null;
		}

		if (this.monkeySpinItemFrames[0] != null) {
			this.monkeySpinItemFrames[0].dispose();
			this.monkeySpinItemFrames[0] = null;
		}

		for (int i = 0; i < jadeSpiritFrames.length; i++) {
			if (jadeSpiritFrames[i] != null) {
				jadeSpiritFrames[i].dispose();
				jadeSpiritFrames[i] = null;
			}
		}

		if (jadeSpiritItemFrames[0] != null) {
			jadeSpiritItemFrames[0].dispose();
			jadeSpiritItemFrames[0] = null;
		}

		if (craneFlightItemFrames[0] != null) {
			craneFlightItemFrames[0].dispose();
			craneFlightItemFrames[0] = null;
		}
		if (this.tigerDashItemFrames[0] != null) {
			this.tigerDashItemFrames[0].dispose();
			this.tigerDashItemFrames[0] = null;
		}
		if (this.lotusGlideItemFrame != null) {
			this.lotusGlideItemFrame.dispose();
			this.lotusGlideItemFrame = null;
		}
		if (this.labelsQQ[0] != null) {
			this.labelsQQ[0].dispose();
			this.labelsQQ[0] = null;
		}

		if (this.bulletImage != null) {
			this.bulletImage.dispose();
			this.bulletImage = null;
		}

		if (flyerFrames[0] != null) {
			flyerFrames[0].dispose();
			flyerFrames[0] = null;

		}

		if (magnetItemFrames[0] != null) {
			magnetItemFrames[0].dispose();
			magnetItemFrames[0] = null;
		}

		if (labelsUU[0] != null) {
			labelsUU[0].dispose();
			labelsUU[0] = null;
		}

		if (labelsDD[0] != null) {
			labelsDD[0].dispose();
			labelsDD[0] = null;
		}
		if (labelsDD[1] != null) {
			labelsDD[1].dispose();
			labelsDD[1] = null;
		}

		if (this.coinFrames[0] != null) {
			this.coinFrames[0].dispose();
			this.coinFrames[0] = null;
		}

		if (this.animFrames[6] != null) {
			this.animFrames[6].dispose();
			this.animFrames[6] = null;
		}
		if (this.animFrames[7] != null) {
			this.animFrames[7].dispose();
			this.animFrames[7] = null;
		}
		if (this.animFrames[29] != null) {
			this.animFrames[29].dispose();
			this.animFrames[29] = null;
		}
		if (this.animFrames[30] != null) {
			this.animFrames[30].dispose();
			this.animFrames[30] = null;
		}
		if (this.animFrames[31] != null) {
			this.animFrames[31].dispose();
			this.animFrames[31] = null;
		}
		if (this.animFrames[35] != null) {
			this.animFrames[35].dispose();
			this.animFrames[35] = null;
		}

		if (this.animFrames[38] != null) {
			this.animFrames[38].dispose();
			this.animFrames[38] = null;
		}

		if (this.animFrames[42] != null) {
			this.animFrames[42].dispose();
			this.animFrames[42] = null;
		}

		if (this.animFrames[43] != null) {
			this.animFrames[43].dispose();
			this.animFrames[43] = null;
		}
		if (this.animFrames[48] != null) {
			this.animFrames[49].dispose();
			this.animFrames[49] = null;
		}
		if (this.animFrames[50] != null) {
			this.animFrames[50].dispose();
			this.animFrames[50] = null;
		}
		if (this.animFrames[51] != null) {
			this.animFrames[51].dispose();
			this.animFrames[51] = null;
		}

		switch (GameScreen3.gameMode) {
			case 0:
				for (int i = 0; i < this.failFrames.length; i++) {
					if (this.failFrames[i] != null) {
						this.failFrames[i].dispose();
						this.failFrames[i] = null;
					}
				}
				for (int i = 0; i < this.diveFrames.length; i++) {
					if (this.diveFrames[i] != null) {
						this.diveFrames[i].dispose();
						this.diveFrames[i] = null;
					}
				}
				for (int i = 0; i < this.bigFoeOnWallFrames.length; i++) {
					if (this.bigFoeOnWallFrames[i] != null) {
						this.bigFoeOnWallFrames[i].dispose();
						this.bigFoeOnWallFrames[i] = null;
					}
				}
				for (int i = 0; i < this.bigFoeFrames.length; i++) {
					if (this.bigFoeFrames[i] != null) {
						this.bigFoeFrames[i].dispose();
						this.bigFoeFrames[i] = null;
					}
				}
				for (int k = 0; k < this.labelsFF.length; k++) {
					if (this.labelsFF[k] != null) {
						this.labelsFF[k].dispose();
						this.labelsFF[k] = null;
					}
				}

				for (int k = 0; k < this.labelsBB.length; k++) {
					if (this.labelsBB[k] != null) {
						this.labelsBB[k].dispose();
						this.labelsBB[k] = null;
					}
				}
				for (int k = 0; k < this.labelsCC.length; k++) {
					if (this.labelsCC[k] != null) {
						this.labelsCC[k].dispose();
						this.labelsCC[k] = null;
					}
				}

				for (int k = 0; k < this.labelsLL.length; k++) {
					if (this.labelsLL[k] != null) {
						this.labelsLL[k].dispose();
						this.labelsLL[k] = null;
					}
				}

				for (int k = 0; k < this.tile32Frames.length; k++) {
					if (this.tile32Frames[k] != null) {
						this.tile32Frames[k].dispose();
						this.tile32Frames[k] = null;
					}
				}
				for (int i = 0; i < this.tile19Frames.length; i++) {
					if (this.tile19Frames[i] != null) {
						this.tile19Frames[i].dispose();
						this.tile19Frames[i] = null;
					}
				}
				break;
			case 1:
				for (int i = 0; i < this.jumpFrames.length; i++) {
					if (this.jumpFrames[i] != null) {
						this.jumpFrames[i].dispose();
						this.jumpFrames[i] = null;
					}
				}
				for (int k = 0; k < this.tile47Frames.length; k++) {
					if (this.tile47Frames[k] != null) {
						this.tile47Frames[k].dispose();
						this.tile47Frames[k] = null;
					}
				}
				for (int i = 0; i < this.tile19Frames.length; i++) {
					if (this.tile19Frames[i] != null) {
						this.tile19Frames[i].dispose();
						this.tile19Frames[i] = null;
					}
				}
				for (int k = 0; k < this.labelsFF.length; k++) {
					if (this.labelsFF[k] != null) {
						this.labelsFF[k].dispose();
						this.labelsFF[k] = null;
					}
				}
				for (int j = 0; j < this.doneFrames.length; j++) {
					if (this.doneFrames[j] != null) {
						this.doneFrames[j].dispose();
						this.doneFrames[j] = null;
					}
				}

				for (int k = 0; k < this.tile21Frames.length; k++) {
					if (this.tile21Frames[k] != null) {
						this.tile21Frames[k].dispose();
						this.tile21Frames[k] = null;
					}
				}

				if (this.labelG != null) {
					this.labelG.dispose();
					this.labelG = null;
				}

				for (int i = 0; i < this.coinFrames2.length; i++) {
					if (this.coinFrames2[i] != null) {
						this.coinFrames2[i].dispose();
						this.coinFrames2[i] = null;
					}
				}
				for (int i = 0; i < this.labelsLL.length; i++) {
					if (this.labelsLL[i] != null) {
						this.labelsLL[i].dispose();
						this.labelsLL[i] = null;
					}
				}
				for (int i = 0; i < this.tile32Frames.length; i++) {
					if (this.tile32Frames[i] != null) {
						this.tile32Frames[i].dispose();
						this.tile32Frames[i] = null;
					}
				}
				for (int i = 0; i < this.hopFrames.length; i++) {
					if (this.hopFrames[i] != null) {
						this.hopFrames[i].dispose();
						this.hopFrames[i] = null;
					}
				}

				break;
			case 2:
				// Mode 2 disposes these without null checks, so it relies on step 5 having loaded
				// them.
				this.tile1Frames[0].dispose();
				this.tile1Frames[0] = null;
				this.tile1Frames[1].dispose();
				this.tile1Frames[1] = null;
				this.tile1Frames[2].dispose();
				this.tile1Frames[2] = null;

				this.downArrows[0].dispose();
				this.downArrows[0] = null;
				this.downArrows[1].dispose();
				this.downArrows[1] = null;
				this.downArrows[2].dispose();
				this.downArrows[2] = null;

				this.alertFrames[0].dispose();
				this.alertFrames[0] = null;

				this.alertFrames[1].dispose();
				this.alertFrames[1] = null;

				this.infoFrames[0].dispose();
				this.infoFrames[0] = null;

				this.infoFrames[1].dispose();
				this.infoFrames[1] = null;

				this.bounceFrames[0].dispose();
				this.bounceFrames[0] = null;
				this.bounceFrames[1].dispose();
				this.bounceFrames[1] = null;

				this.hudFrames[0].dispose();
				this.hudFrames[0] = null;
				this.hudFrames[1].dispose();
				this.hudFrames[1] = null;
				this.hudFrames[2].dispose();
				this.hudFrames[2] = null;

				break;
			case 3:
				for (int i = 0; i < this.doneFrames.length; i++) {
					if (this.doneFrames[i] != null) {
						this.doneFrames[i].dispose();
						this.doneFrames[i] = null;
					}
				}
				for (int i = 0; i < this.tile19Frames.length; i++) {
					if (this.tile19Frames[i] != null) {
						this.tile19Frames[i].dispose();
						this.tile19Frames[i] = null;
					}
				}
				break;
			default:
				break;
		}
		switch (GameScreen3.gameMode) {
			case 0:

				if (this.animFrames[23] != null) {
					this.animFrames[23].dispose();
					this.animFrames[23] = null;
				}
				if (this.animFrames[27] != null) {
					this.animFrames[27].dispose();
					this.animFrames[27] = null;
				}
				if (this.animFrames[28] != null) {
					this.animFrames[28].dispose();
					this.animFrames[28] = null;
				}
				if (this.animFrames[32] != null) {
					this.animFrames[32].dispose();
					this.animFrames[32] = null;
				}
				if (this.animFrames[36] != null) {
					this.animFrames[36].dispose();
					this.animFrames[36] = null;
				}
				if (this.animFrames[39] != null) {
					this.animFrames[39].dispose();
					this.animFrames[39] = null;
				}
				if (this.animFrames[44] != null) {
					this.animFrames[44].dispose();
					this.animFrames[44] = null;
				}

				break;
			case 1:
				if (this.animFrames[17] != null) {
					this.animFrames[17].dispose();
					this.animFrames[17] = null;
				}
				if (this.animFrames[21] != null) {
					this.animFrames[21].dispose();
					this.animFrames[21] = null;
				}
				if (this.animFrames[22] != null) {
					this.animFrames[22].dispose();
					this.animFrames[22] = null;
				}
				if (this.animFrames[23] != null) {
					this.animFrames[23].dispose();
					this.animFrames[23] = null;
				}
				if (this.animFrames[32] != null) {
					this.animFrames[32].dispose();
					this.animFrames[32] = null;
				}
				if (this.animFrames[39] != null) {
					this.animFrames[39].dispose();
					this.animFrames[39] = null;
				}
				if (this.animFrames[47] != null) {
					this.animFrames[47].dispose();
					this.animFrames[47] = null;
				}
				if (this.animFrames[59] != null) {
					this.animFrames[59].dispose();
					this.animFrames[59] = null;
				}

				break;
			case 2:
				if (this.animFrames[2] != null) {
					this.animFrames[2].dispose();
					this.animFrames[2] = null;
				}
				if (this.animFrames[4] != null) {
					this.animFrames[4].dispose();
					this.animFrames[4] = null;
				}
				if (this.animFrames[5] != null) {
					this.animFrames[5].dispose();
					this.animFrames[5] = null;
				}

				if (this.animFrames[11] != null) {
					this.animFrames[11].dispose();
					this.animFrames[11] = null;
				}
				if (this.animFrames[12] != null) {
					this.animFrames[12].dispose();
					this.animFrames[12] = null;
				}
				if (this.animFrames[33] != null) {
					this.animFrames[33].dispose();
					this.animFrames[33] = null;
				}
				if (labelN != null) {
					labelN.dispose();
					labelN = null;
				}
				break;
			case 3:
				if (this.animFrames[17] != null) {
					this.animFrames[17].dispose();
					this.animFrames[17] = null;
				}
				break;
			default:
				break;
		}
		for (int i = 0; i < this.labelsGG.length; i++) {
			if (this.labelsGG[i] != null) {
				this.labelsGG[i].dispose();
				this.labelsGG[i] = null;
			}
		}
		for (int i = 0; i < this.tile0Frames.length; i++) {
			if (this.tile0Frames[i] != null) {
				this.tile0Frames[i].dispose();
				this.tile0Frames[i] = null;
			}
		}
		for (int i = 0; i < this.tile45Frames.length; i++) {
			if (this.tile45Frames[i] != null) {
				this.tile45Frames[i].dispose();
				this.tile45Frames[i] = null;
			}
		}
		for (int i = 0; i < this.fallFrames.length; i++) {
			if (this.fallFrames[i] != null) {
				this.fallFrames[i].dispose();
				this.fallFrames[i] = null;
			}
		}
		for (int i = 0; i < this.tile2Frames.length; i++) {
			if (this.tile2Frames[i] != null) {
				this.tile2Frames[i].dispose();
				this.tile2Frames[i] = null;
			}
		}
		for (int i = 0; i < this.chaseFrames.length; i++) {
			if (this.chaseFrames[i] != null) {
				this.chaseFrames[i].dispose();
				this.chaseFrames[i] = null;
			}
		}
		if (this.frameSource != null) {
			this.frameSource.dispose();
			this.frameSource = null;
		}

		if (this.labelL != null) {
			this.labelL.dispose();
			this.labelL = null;
		}

		for (int i = 0; i < this.pusherFrames.length; i++) {
			if (this.pusherFrames[i] != null) {
				this.pusherFrames[i].dispose();
				this.pusherFrames[i] = null;
			}
		}
		for (int i = 0; i < this.burstFrames.length; i++) {
			if (this.burstFrames[i] != null) {
				this.burstFrames[i].dispose();
				this.burstFrames[i] = null;
			}
		}
		if (this.orbFrames[0] != null) {
			this.orbFrames[0].dispose();
			this.orbFrames[0] = null;
		}
		if (this.orbFrames[1] != null) {
			this.orbFrames[1].dispose();
			this.orbFrames[1] = null;
		}

		for (int i = 0; i < this.flyingOrbFrames.length; i++) {
			if (this.flyingOrbFrames[i] != null) {
				this.flyingOrbFrames[i].dispose();
				this.flyingOrbFrames[i] = null;
			}
		}
		for (int i = 0; i < this.relicFrames.length; i++) {
			if (this.relicFrames[i] != null) {
				this.relicFrames[i].dispose();
				this.relicFrames[i] = null;
			}
		}
		if (this.sealFrame != null) {
			this.sealFrame.dispose();
			this.sealFrame = null;
		}
		for (int k = 0; k < this.labelsD.length; k++) {
			if (this.labelsD[k] != null) {
				this.labelsD[k].dispose();
				this.labelsD[k] = null;
			}
		}

		if (GameScreen3.gameMode != 2) {
			for (int i = 0; i < this.fallingFrames.length; i++) {
				if (this.fallingFrames[i] != null) {
					this.fallingFrames[i].dispose();
					this.fallingFrames[i] = null;
				}
			}
			for (int i = 0; i < this.hopFrames.length; i++) {
				if (this.hopFrames[i] != null) {
					this.hopFrames[i].dispose();
					this.hopFrames[i] = null;
				}
			}
		}

		if (GameScreen3.gameMode != 0) {
			for (int k = 0; k < this.labelsV.length; k++) {
				if (this.labelsV[k] != null) {
					this.labelsV[k].dispose();
					this.labelsV[k] = null;
				}
			}
		}

		if (this.animFrames[0] != null) {
			this.animFrames[0].dispose();
			this.animFrames[0] = null;
		}
		if (this.animFrames[1] != null) {
			this.animFrames[1].dispose();
			this.animFrames[1] = null;
		}

		if (this.animFrames[8] != null) {
			this.animFrames[8].dispose();
			this.animFrames[8] = null;
		}
		if (this.animFrames[9] != null) {
			this.animFrames[9].dispose();
			this.animFrames[9] = null;
		}

		if (GameScreen3.gameMode != 0) {
			if (this.animFrames[10] != null) {
				this.animFrames[10].dispose();
				this.animFrames[10] = null;
			}
		}
		if (this.animFrames[14] != null) {
			this.animFrames[14].dispose();
			this.animFrames[14] = null;
		}
		if (this.animFrames[15] != null) {
			this.animFrames[15].dispose();
			this.animFrames[15] = null;
		}
		if (this.animFrames[16] != null) {
			this.animFrames[16].dispose();
			this.animFrames[16] = null;
		}
		if (GameScreen3.gameMode != 2) {
			if (this.animFrames[18] != null) {
				this.animFrames[18].dispose();
				this.animFrames[18] = null;
			}
			if (this.animFrames[19] != null) {
				this.animFrames[19].dispose();
				this.animFrames[19] = null;
			}
		}
		if (this.animFrames[20] != null) {
			this.animFrames[20].dispose();
			this.animFrames[20] = null;
		}
		if (this.animFrames[40] != null) {
			this.animFrames[40].dispose();
			this.animFrames[40] = null;
		}
		if (this.animFrames[41] != null) {
			this.animFrames[41].dispose();
			this.animFrames[41] = null;
		}
		if (this.animFrames[45] != null) {
			this.animFrames[45].dispose();
			this.animFrames[45] = null;
		}
		if (this.animFrames[46] != null) {
			this.animFrames[46].dispose();
			this.animFrames[46] = null;
		}
		if (this.animFrames[57] != null) {
			this.animFrames[57].dispose();
			this.animFrames[57] = null;
		}
		if (this.animFrames[58] != null) {
			this.animFrames[58].dispose();
			this.animFrames[58] = null;
		}

		if (this.towerBackground != null) {
			this.towerBackground.dispose();
			this.towerBackground = null;
		}
		for (int i = 0; i < this.obstacleSprites.length; i++) {
			if (this.obstacleSprites[i] != null) {
				this.obstacleSprites[i].dispose();
				this.obstacleSprites[i] = null;
			}
		}

		if (this.sideDangerSprite != null) {
			this.sideDangerSprite.dispose();
			this.sideDangerSprite = null;
		}

		if (this.leftObstacle != null) {
			this.leftObstacle.dispose();
			this.leftObstacle = null;
		}

		if (this.rightObstacle != null) {
			this.rightObstacle.dispose();
			this.rightObstacle = null;
		}

		// Mode 0 has four wall sprites; the other modes have two.
		if (GameScreen3.gameMode == 0) {
			for (int i = 0; i < 4; i++) {
				if (this.wallSprites[i] != null) {
					this.wallSprites[i].dispose();
					this.wallSprites[i] = null;
				}
			}
		} else {
			for (int i = 0; i < 2; i++) {
				if (this.wallSprites[i] != null) {
					this.wallSprites[i].dispose();
					this.wallSprites[i] = null;
				}
			}
		}

		if (this.dangerSprite != null) {
			this.dangerSprite.dispose();
			this.dangerSprite = null;
		}

		if (this.dangerBackSprite != null) {
			this.dangerBackSprite.dispose();
			this.dangerBackSprite = null;
		}

		// The logo and orb meter are disposed without checks, so steps 10 and 20 must have run.
		player.releaseSprites();
		leftObstacle = null;
		rightObstacle = null;
		logo.dispose();
		logo = null;

		orbMeter.dispose();
		orbMeter = null;

		for (int i = 0; i < orbMeterFills.length; i++) {
			if (orbMeterFills[i] != null) {
				orbMeterFills[i].dispose();
				orbMeterFills[i] = null;
			}
		}
		if (this.digitSprite != null) {
			this.digitSprite.dispose();
			this.digitSprite = null;
		}
	}

    /**
     * True when no overlay, menu or dialog is up.
     */
    public final boolean isFinished() {
        return !(endScreensShown 
                || runOver 
                || sealMessageShown 
                || endCardShown 
                || exitRequested 
                || orbTipOpen 
                || phase == 3 
                || dialog != null);
    }

    /**
     * Limits value to the range 0..max.
     */
    private static int clamp(int value, int max) {
        return value < 0 ? 0 : (value > max ? max : value);
    }

    /**
     * Only unloads when the orb meter exists, which is after step 20 and before unload.
     */
    public final void release() {
        if (orbMeter != null) {
            unload();
        }
    }
}
