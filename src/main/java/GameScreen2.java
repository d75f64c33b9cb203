import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameScreen2 {
    // Names that the first piece of this class gave to the fields below (decompiler aliases); unused, kept as they were.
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

  public static boolean frozen2;
  public static boolean bonusActive;
  public static boolean inMenu;
  public static boolean gameOver;
  public static boolean bonusEnabled;
  public static boolean bossDefeated;
  public static boolean bossActive;
  public static boolean bossDefeated2;
  public static boolean frozen3;
  public static boolean bonusActive2;
  public static boolean debugMode;
  public static boolean blinking;
  public static int bonusCount;
  public static boolean bonusActive4;
  public static int lives;
  private Dialog dialog;
  private int animProgress;
  private static Vector entities = new Vector();
  private static Vector actions = new Vector();
  private static Vector effects = new Vector();
  public int scrollY;
  private int baseY;
  private static int cursorX;
  public static int bestScoreA;
  public static int screenWidth;
  public static int screenHeight;
  private BitmapFont font;
  private BitmapFont bodyFont;
  private BitmapFont legTimers;
  private String loseText;
  private String musicName;
  private String footerText;
  private String[] helpLines;
  static PlayerController player;
  private int rowTop;
  private int lineWidth;
  private int lineHeight;
  private String[] infoLines;
  private static String bannerText;
  private int digitSpacing;
  private Sprite header;
  private int headerX;
  private int headerY;
  private int footerY;
  private int footerX;
  private static int barWidth;
  private Sprite[] ballSprites = new Sprite[4];
  public static int bestTime1;
  public static int bestTime2;
  private Sprite[] buttonsB = new Sprite[4];
  private Sprite bossSprite;
  private int softkeyCount = 2;
  private Sprite auxSprite = null;
  private Sprite bonusButton = null;
  private static int rowHeight;
  private Frame2[] labelsA = new Frame2[2];
  private Frame2[] labelsB = new Frame2[2];
  private Frame2 labelC;
  private Frame2[] labelsD = new Frame2[2];
  private Frame2[] labelsE = new Frame2[5];
  private Frame2[] coinFrames2 = new Frame2[4];
  private Frame2 labelG;
  private Frame2 healthBar;
  private Frame2[] labelsI = new Frame2[3];
  private Frame2[] jumpTimers = new Frame2[3];
  private Frame2[] labelsK = new Frame2[3];
  private Frame2[] hitTimers = new Frame2[3];
  private Frame2[] downArrows = new Frame2[3];
  private Frame2[] deathTimers = new Frame2[3];
  private Frame2[] labelsO = new Frame2[3];
  private Frame2[] burstFrames2 = new Frame2[3];
  private Frame2[] cursorFrames = new Frame2[3];
  private Frame2[] labelsR = new Frame2[3];
  private Frame2[] fallFrames = new Frame2[3];
  private Frame2[] labelsT = new Frame2[3];
  private Frame2[] labelsU = new Frame2[2];
  private Frame2[] labelsV = new Frame2[3];
  private Frame2[] infoFrames = new Frame2[2];
  private Frame2[] alertFrames = new Frame2[2];
  private Frame2[] doneFrames = new Frame2[2];
  private Frame2[] failFrames = new Frame2[2];
  private Frame2 bulletImage;
  private Frame2 footerFrame;
  private Frame2[] hudFrames = new Frame2[3];
  private Frame2[] labelsBB = new Frame2[2];
  private Frame2[] labelsCC = new Frame2[5];
  private Frame2[] labelsDD = new Frame2[2];
  private Frame2[] fallingFrames = new Frame2[2];
  private Frame2[] labelsFF = new Frame2[4];
  private Frame2[] labelsGG = new Frame2[3];
  private Frame2[] labelsHH = new Frame2[4];
  private Frame2[] bounceFrames = new Frame2[2];
  private Frame2[] jumpFrames = new Frame2[2];
  private Frame2[] diveFrames = new Frame2[4];
  private Frame2[] labelsLL = new Frame2[2];
  private Frame2[] hopFrames = new Frame2[2];
  private Frame2[] burstFrames = new Frame2[8];
  private Frame2[] chaseFrames = new Frame2[2];
  private Frame2 frameSource;
  private Frame2 labelL;
  private Frame2[] headerFrame = new Frame2[2];
  private Frame2[] labelsQQ = new Frame2[2];
  private Frame2[] flyerFrames = new Frame2[2];
  private Frame2[] labelsSS = new Frame2[2];
  private Frame2[] labelsTT = new Frame2[2];
  private Frame2[] labelsUU = new Frame2[2];
  private Frame2[] emptyFrame = new Frame2[2];
  private Frame2[] endFrame = new Frame2[2];
  private Frame2[] labelsXX = new Frame2[2];
  private Frame2[] coinFrames = new Frame2[2];
  private Frame2[] animFrames = new Frame2[60];
  private Frame2 labelM;
  private Frame2 labelN;
  private static Random random;
  private int[] cellCounts = new int[6];
  private static int[][] spawnRanges;
  private static int[][][] spawnTables;
  private Sprite hudText;
  private int[] rowOffsets;
  private int[][] colTables;
  private int[][] altTables;
  public static int coinTimer = 0;
  private int baseHeight;
  public static int bossRecoverTicks;
  private Sprite labelImage;
  public static Sprite[] menuItems = new Sprite[9];
  private boolean fastMode;
  private Sprite frameImage;
    public static boolean cheatMode = false;
    private int hitLeft;
    private int hitTop;
    private int hitRight;
    private int hitBottom;
    private static boolean carryFlag0;
    private static boolean carryFlag1;
    private static boolean carryFlag2;
    private static boolean carryFlag3;
    private static boolean carryFlag4;
    private static boolean bigText;
    private int creditPoints;
    private Sprite cursor = null;
    public static boolean active;
    private static int bonusX;
    private static int bonusY;
    private static int bonusType;
    private Frame2[] flashFrames = new Frame2[3];
    private Frame2[] menuItemsE = new Frame2[3];
    private Frame2[] dustFrames = new Frame2[3];
    public static int groundLevel;
    private int phase2;
    public static boolean fireHeld = false;
    private int comboA = 0;
    private int comboB = 0;
    private int comboC = 0;
    private int canvasWidth = Clock.getWidth();
    public static int cameraY;
    public static boolean bossActive2;
    public static boolean autoScroll;
    public static boolean isInvincible;
    public static boolean coinCapped;
    public static boolean ammoLimited;
    public static boolean bossFight;
    public static boolean bonusActive3;
    public static boolean isSpinning;
    public static boolean attackMode;
    public static boolean dropPending;
    private int laneX;
    public int bestTime0;
  private static int difficultyLevel;
    private String titleText;
    public static boolean hitPending;
    public static boolean sfxPending;
    public static boolean bonusPending;
    private static int baseDistance;
    public static int playerXFixed;
    private static int levelWidth;
    public static boolean paused;
    private int effectTimer;
    public static int killStreak;
    private static boolean checkpointSet;
    public static int coinsEarned;
    static boolean isLocked;
    private boolean pendingAction2;
    private int pendingCase = -1;
    private int bgmIndex = -1;
    private int sfxIndex = -1;
    private int activeCount = 0;
    private int lastSlot = -1;
    private int cycleIndex;
    public int fallTimer = 0;
    public boolean boosted;
    private static int distance;
    private static boolean bossFlag;
    private boolean bonusPending2;
    private static int blinkTimer = 0;
    private static int blinkStep = 0;
    public static int animState = 0;
    public static boolean fireReleased;
    public static boolean leftHeld;
    public static boolean rightHeld;
    public static int distanceOffset;
    private static int checkpointDistance;
    private boolean cutsceneStarted;
    public static int selectedItem = 0;
    private int itemA = 0;
    private int itemD = 0;
    private int canvasHeight = Clock.getHeight();
    private int floorY;
    public static boolean frozen;
    public static boolean bonusStageActive;
    private static int chargeLevel;
    private boolean bonusShown;
    private int bannerTimer;
    public boolean finished;
    private String[] introLines;
    private boolean invulnerable;
    private static boolean hazardPresent;
    private int tableIndex;
    private Graphics canvasGraphics;
    private static int savedDelay;
  private int stepCounter;
    private int flagBits;
    private int lastKey = -1;
    public int phase;
    private int pendingAction;
    private int frameTimer;
    private boolean done;
    private int bestProgress;
    private static int cameraOffset;
    private int animFrame = 2;
    private boolean bobUp = true;
    private boolean bobDown = true;
    public static int cameraLimit;
    private static boolean progressReported = false;
    private static int animSpeed;
    private static boolean showTimeBar;
    private int pauseTime;
    private int blinkPhase = 3000;
    private int flashTime = 701;
    public static boolean exitReached;
    private String detailText;
    private String altDetailText;
    private boolean exitRequested;
    private boolean finished2;
    private int lineHeight2;
    private static boolean wasAtTarget;
    private static int savedHeight;
    private static int moveAccumulator = 0;
    public static boolean hintActiveA;
    public static boolean showHintB;
    public static boolean hintActiveB;
    public static int hintTimerA;
    public static int hintTimerB;
    private Sprite leftObstacle;
    private Sprite rightObstacle;
    private int leftCount;
    private int rightCount;
    private static int leftOffset;
    private static int rightOffset;
    private static boolean leftActive;
    private static boolean rightActive;
	private Sprite logo;
	private String winText;
    public static int laneWidth;

    public GameScreen2(BitmapFont titleFont, BitmapFont font, BitmapFont bodyFont) {
        new StringBuffer();
        new StringBuffer();
        new StringBuffer();
        new StringBuffer();
        new StringBuffer();
        leftObstacle = null;
        rightObstacle = null;
        finished = false;
        this.font = font;
        this.bodyFont = titleFont;
        this.legTimers = bodyFont;
    }

    /**
     * Loads the best value, rules text and mode icon for the current game mode from {@link GameState},
     * then the shared labels from {@link AppContext}.
     */
    private void initLabels() {
        if (GameScreen3.gameMode == 2) {
            musicName = Integer.toString(GameScreen3.fireBestDistance);
            bestProgress = GameScreen3.fireBestDistance;
            introLines = Dialog.wrapText(Clock.getString(100), font, Clock.getWidth() - 40);
            GameScreen3.setBackgroundSprite(new Sprite(196613));
        }
        if (GameScreen3.gameMode == 3) {
            musicName = Integer.toString(GameScreen3.earthBestDistance);
            bestProgress = GameScreen3.earthBestDistance;
        }
        if (GameScreen3.gameMode == 0) {
            musicName = Integer.toString(GameScreen3.waterBestDistance);
            bestProgress = GameScreen3.waterBestDistance;
            introLines = Dialog.wrapText(Clock.getString(98), font, Clock.getWidth() - 40);
            GameScreen3.setBackgroundSprite(new Sprite(196610));
        }
        if (GameScreen3.gameMode == 1) {
            musicName = Integer.toString(GameScreen3.woodBestDistance);
            bestProgress = GameScreen3.woodBestDistance;
            introLines = Dialog.wrapText(Clock.getString(99), font, Clock.getWidth() - 40);
            GameScreen3.setBackgroundSprite(new Sprite(196612));
        }
        footerText = Clock.getString(65);
        titleText = Clock.getString(66);
        Clock.getString(67);
        loseText = Clock.getString(68);
        winText = Clock.getString(69);
        logo = new Sprite(196631);
    }

  public final void load(int stageIndex) {
    this.animProgress = 0;
    AppMain.repaintNeeded = true;
    if (stageIndex == 0) {
      bossDefeated = false;
      fastMode = false;
      bossActive = false;
      bossDefeated2 = false;
      bonusEnabled = false;
      inMenu = false;
      gameOver = false;

      Clock.registerCommand(9, 13, (String[]) null, 2);
      bannerText = Clock.getString(62);
      coinTimer = 0;

      switch (GameScreen3.gameMode) {
        case 0:
          spawnTables = Physics.mode0Tables;
          spawnRanges = Physics.mode0Ranges;
          rowOffsets = Physics.mode0Thresholds;
          colTables = Physics.mode0Relics;
          altTables = Physics.mode0Walls;
          break;
        case 1:
          spawnTables = Physics.mode1Tables;
          spawnRanges = Physics.mode1Ranges;
          rowOffsets = Physics.mode1Thresholds;
          colTables = Physics.mode1Relics;
          altTables = Physics.mode1Walls;
          break;
        case 2:
          spawnTables = Physics.mode2Tables;
          spawnRanges = Physics.mode2Ranges;
          rowOffsets = Physics.mode2Thresholds;
          colTables = Physics.mode2Relics;
          altTables = Physics.mode2Walls;
          break;
        case 3:
          spawnTables = Physics.mode3Tables;
          spawnRanges = Physics.mode3Ranges;
          rowOffsets = Physics.mode3Thresholds;
          colTables = Physics.mode3Relics;
          altTables = Physics.mode3Walls;
          break;
        default:
          break;
      }

      random = new Random();
    } else if (stageIndex == 1) {
      resetState();
      if (this.labelsGG[(int) 0] == null) {
        this.labelsGG[(int) 0] = Resources.loadFrame(131118, true);
        this.labelsGG[(int) 1] = Resources.loadFrame(131119, true);
        this.labelsGG[(int) 2] = Resources.loadFrame(131204, true);
      }
      if (this.jumpTimers[(int) 0] == null) {
        this.jumpTimers[(int) 0] = Resources.loadFrame(131131, true);
        this.jumpTimers[(int) 1] = Resources.loadFrame(131129, true);
        this.jumpTimers[(int) 2] = Resources.loadFrame(131196, true);
      }
      if (this.labelsR[(int) 0] == null) {
        this.labelsR[(int) 0] = Resources.loadFrame(131303, true);
        this.labelsR[(int) 1] = Resources.loadFrame(131305, true);
        this.labelsR[(int) 2] = Resources.loadFrame(131307, true);
      }
      if (this.fallFrames[(int) 0] == null) {
        this.fallFrames[(int) 0] = Resources.loadFrame(131306, true);
        this.fallFrames[(int) 1] = Resources.loadFrame(131304, true);
        this.fallFrames[(int) 2] = Resources.loadFrame(131196, true);
      }
      if (this.labelsK[(int) 0] == null) {
        this.labelsK[(int) 0] = Resources.loadFrame(131153, true);
        this.labelsK[(int) 1] = Resources.loadFrame(131152, true);
        this.labelsK[(int) 2] = Resources.loadFrame(196658, true);
      }
      if (this.chaseFrames[(int) 0] == null) {
        this.chaseFrames[(int) 0] = Resources.loadFrame(131275, true);
        this.chaseFrames[(int) 1] = Resources.loadFrame(196658, true);
      }
      this.labelM = Resources.loadFrame(196683, true);
    } else if (stageIndex == 2) {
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

      this.labelsU[(int) 0] = Resources.loadFrame(131157, true);
      this.labelsU[(int) 1] = Resources.loadFrame(131156, true);

      if (this.labelsA[(int) 0] == null) {
        this.labelsA[(int) 0] = Resources.loadFrame(131157, true);
        this.labelsA[(int) 1] = Resources.loadFrame(131156, true);
      }
      if (this.labelsB[(int) 0] == null) {
        this.labelsB[(int) 0] = Resources.loadFrame(196623, true);
        this.labelsB[(int) 1] = Resources.loadFrame(131255, true);
      }
      switch (GameScreen3.gameMode) {
        case 0:
          if (this.labelC == null)
            this.labelC = Resources.loadFrame(196648, true);
          break;
        case 1:
          if (this.labelC == null)
            this.labelC = Resources.loadFrame(196652, true);
          break;
        case 2:
          if (this.labelC == null)
            this.labelC = Resources.loadFrame(196649, true);
          break;
      }
    } else if (stageIndex == 3) {
      if (this.frameSource == null)
        this.frameSource = Resources.loadFrame(131278, true);
      if (this.labelL == null) {
        this.labelL = Resources.loadFrame(-1, true);
      }
      if (GameScreen3.gameMode == 1) {
        if (this.labelsHH[(int) 0] == null) {
          this.labelsHH[(int) 0] = Resources.loadFrame(131312, true);
          this.labelsHH[(int) 1] = Resources.loadFrame(131311, true);
          this.labelsHH[(int) 2] = Resources.loadFrame(131309, true);
          this.labelsHH[(int) 3] = Resources.loadFrame(131310, true);
        }
      } else {
        if (this.labelsHH[(int) 0] == null) {
          this.labelsHH[(int) 0] = Resources.loadFrame(131110, true);
          this.labelsHH[(int) 1] = Resources.loadFrame(131115, true);
          this.labelsHH[(int) 2] = Resources.loadFrame(131114, true);
          this.labelsHH[(int) 3] = Resources.loadFrame(131113, true);
        }
      }
      if (this.labelsD[(int) 0] == null) {
        this.labelsD[(int) 0] = Resources.loadFrame(196662, true);
        this.labelsD[(int) 1] = Resources.loadFrame(196661, true);
      }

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
    } else if (stageIndex == 4) {
      if (this.endFrame[(int) 0] == null) {
        this.endFrame[(int) 0] = Resources.loadFrame(196644, true);
      }
      if (this.healthBar == null) {
        this.healthBar = Resources.loadFrame(196630, true);
      }
      if (this.labelsI[(int) 0] == null) {
        this.labelsI[(int) 0] = Resources.loadFrame(196655, true);
      }
      if (this.labelsI[(int) 1] == null) {
        this.labelsI[(int) 1] = Resources.loadFrame(196656, true);
      }
      if (this.labelsI[(int) 2] == null) {
        this.labelsI[(int) 2] = Resources.loadFrame(196654, true);
      }
      if (this.labelsXX[(int) 0] == null) {
        this.labelsXX[(int) 0] = Resources.loadFrame(196647, true);
      }

      if (this.emptyFrame[(int) 0] == null) {
        this.emptyFrame[(int) 0] = Resources.loadFrame(131297, true);
      }
      if (this.headerFrame[(int) 0] == null) {
        this.headerFrame[(int) 0] = Resources.loadFrame(131193, true);
      }
      if (this.labelsSS[(int) 0] == null) {
        this.labelsSS[(int) 0] = Resources.loadFrame(196645, true);
      }
      if (this.footerFrame == null) {
        this.footerFrame = Resources.loadFrame(196643, true);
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
      if (this.labelsTT[(int) 0] == null) {
        this.labelsTT[(int) 0] = Resources.loadFrame(131293, true);
      }
      if (this.labelsUU[(int) 0] == null) {
        this.labelsUU[(int) 0] = Resources.loadFrame(131281, true);
      }
    } else if (stageIndex == 5) {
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
          if (this.cursorFrames[(int) 0] == null) {
            this.cursorFrames[(int) 0] = Resources.loadFrame(131302, true);
          }
          if (this.cursorFrames[(int) 1] == null) {
            this.cursorFrames[(int) 1] = Resources.loadFrame(131308, true);
          }
          if (this.cursorFrames[(int) 2] == null) {
            this.cursorFrames[(int) 2] = Resources.loadFrame(131196, true);
          }
          if (this.labelsE[(int) 0] == null) {
            this.labelsE[(int) 0] = Resources.loadFrame(131302, true);
          }
          if (this.labelsE[(int) 1] == null) {
            this.labelsE[(int) 1] = Resources.loadFrame(131290, true);
          }
          if (this.labelsE[(int) 2] == null) {
            this.labelsE[(int) 2] = Resources.loadFrame(131308, true);
          }
          if (this.labelsE[(int) 3] == null) {
            this.labelsE[(int) 3] = Resources.loadFrame(131291, true);
          }
          if (this.labelsE[(int) 4] == null) {
            this.labelsE[(int) 4] = Resources.loadFrame(131196, true);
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
          if (this.burstFrames2[(int) 0] == null) {
            this.burstFrames2[(int) 0] = Resources.loadFrame(131228, true);
          }
          if (this.burstFrames2[(int) 1] == null) {
            this.burstFrames2[(int) 1] = Resources.loadFrame(131227, true);
          }
          if (this.burstFrames2[(int) 2] == null) {
            this.burstFrames2[(int) 2] = Resources.loadFrame(131196, true);
          }
          if (this.deathTimers[(int) 0] == null) {
            this.deathTimers[(int) 0] = Resources.loadFrame(131151, true);
          }
          if (this.deathTimers[(int) 1] == null) {
            this.deathTimers[(int) 1] = Resources.loadFrame(131205, true);
          }
          if (this.deathTimers[(int) 2] == null) {
            this.deathTimers[(int) 2] = Resources.loadFrame(131208, true);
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
          if (this.labelsT[(int) 0] == null) {
            this.labelsT[(int) 0] = Resources.loadFrame(131280, true);
            this.labelsT[(int) 1] = Resources.loadFrame(131273, true);
            this.labelsT[(int) 2] = Resources.loadFrame(131196, true);
          }
          if (this.deathTimers[(int) 0] == null) {
            this.deathTimers[(int) 0] = Resources.loadFrame(131180, true);
            this.deathTimers[(int) 1] = Resources.loadFrame(131162, true);
            this.deathTimers[(int) 2] = Resources.loadFrame(131207, true);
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
          if (this.labelsO[(int) 0] == null) {
            this.labelsO[(int) 0] = Resources.loadFrame(131169, true);
            this.labelsO[(int) 1] = Resources.loadFrame(131163, true);
            this.labelsO[(int) 2] = Resources.loadFrame(131208, true);
          }
          if (this.labelG == null) {
            this.labelG = Resources.loadFrame(196611, true);
          }
          if (this.labelsLL[(int) 0] == null) {
            this.labelsLL[(int) 0] = Resources.loadFrame(131154, true);
            this.labelsLL[(int) 1] = Resources.loadFrame(131155, true);
          }
          if (this.burstFrames2[(int) 0] == null) {
            this.burstFrames2[(int) 0] = Resources.loadFrame(131228, true);
            this.burstFrames2[(int) 1] = Resources.loadFrame(131227, true);
            this.burstFrames2[(int) 2] = Resources.loadFrame(131196, true);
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
          if (this.hitTimers[(int) 0] == null) {
            this.hitTimers[(int) 0] = Resources.loadFrame(131252, true);
          }
          if (this.hitTimers[(int) 1] == null) {
            this.hitTimers[(int) 1] = Resources.loadFrame(131250, true);
          }
          if (this.hitTimers[(int) 2] == null) {
            this.hitTimers[(int) 2] = Resources.loadFrame(131196, true);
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
          if (this.deathTimers[(int) 0] == null) {
            this.deathTimers[(int) 0] = Resources.loadFrame(131151, true);
          }
          if (this.deathTimers[(int) 1] == null) {
            this.deathTimers[(int) 1] = Resources.loadFrame(131205, true);
          }
          if (this.deathTimers[(int) 2] == null) {
            this.deathTimers[(int) 2] = Resources.loadFrame(131208, true);
          }
          if (this.animFrames[(int) 17] == null) {
            this.animFrames[(int) 17] = Resources.loadFrame(131215, true);
          }
          break;
      }
    } else if (stageIndex == 6) {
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
    } else if (stageIndex == 7) {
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
    } else if (stageIndex == 8) {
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
    } else if (stageIndex == 9) {
      switch (GameScreen3.gameMode) {
        case 0:
          this.softkeyCount = 2;
          if (this.ballSprites[(int) 0] == null
            || this.ballSprites[(int) 1] == null) {
            this.ballSprites[(int) 0] = new Sprite(131222);
            this.ballSprites[(int) 1] = new Sprite(131221);
          }
          this.softkeyCount = 4;
          if (this.ballSprites[(int) 2] == null
            || this.ballSprites[(int) 3] == null) {
            this.ballSprites[(int) 2] = new Sprite(131261);
            this.ballSprites[(int) 3] = new Sprite(131262);
          }
          break;
        case 1:
          this.softkeyCount = 2;
          if (this.ballSprites[(int) 0] == null
            || this.ballSprites[(int) 1] == null) {
            this.ballSprites[(int) 0] = new Sprite(131200);
            this.ballSprites[(int) 1] = new Sprite(131199);
          }
          break;
        case 2:
          this.softkeyCount = 2;
          if (this.ballSprites[(int) 0] == null
            || this.ballSprites[(int) 1] == null) {
            this.ballSprites[(int) 0] = new Sprite(131122);
            this.ballSprites[(int) 1] = new Sprite(131123);
          }
          break;
        case 3:
          this.softkeyCount = 2;
          if (this.ballSprites[(int) 0] == null
            || this.ballSprites[(int) 1] == null) {
            this.ballSprites[(int) 0] = new Sprite(131185);
            this.ballSprites[(int) 1] = new Sprite(131186);
          }
          if (this.buttonsB[(int) 0] == null) {
            this.buttonsB[(int) 0] = new Sprite(131189);
            this.buttonsB[(int) 1] = new Sprite(131190);
            this.buttonsB[(int) 2] = new Sprite(131191);
            this.buttonsB[(int) 3] = new Sprite(131192);
          }
          this.bossSprite = new Sprite(131231);
          break;
      }
      bestTime1 = this.ballSprites[(int) 0].getFrame(1).width;
      bestTime2 = this.ballSprites[(int) 1].getFrame(1).width;
      cursorX = this.ballSprites[(int) 0].getFrame(0).height;
      bestScoreA = this.ballSprites[(int) 0].getFrame(0).width;
    } else if (stageIndex == 10) {
      initLabels();
    } else if (stageIndex == 11) {
      entities.removeAllElements();
      actions.removeAllElements();
      effects.removeAllElements();
    } else if (stageIndex == 12) {
      chooseMode();
    } else if (stageIndex == 13) {
      for (int pass = 0; pass < 2; pass++) {
        spawnObjects();
      }
    } else if (stageIndex == 14) {
      consumeCredit(Physics.startGap);
    } else if (stageIndex == 15) {
      switch (GameScreen3.gameMode) {
        case 0:
          if (this.auxSprite == null) {
            this.auxSprite = new Sprite(131219);
          }
          rowHeight = 50;
          break;
        case 1:
          if (this.auxSprite == null) {
            this.auxSprite = new Sprite(131202);
          }
          if (this.bonusButton == null) {
            this.bonusButton = new Sprite(131201);
          }
          break;
        case 2:
          if (this.auxSprite == null) {
            this.auxSprite = new Sprite(131128);
          }
          break;
        case 3:
          break;
      }
    } else if (stageIndex == 16) {
      (player = new PlayerController()).initialize(this, this.baseY);
      barWidth = (this.baseHeight - (screenHeight - screenHeight / 6)) / 10;
      bossRecoverTicks = 100;
    } else if (stageIndex != 17) {
      if (stageIndex == 18) {
        frameImage = new Sprite(131109);
        lineWidth = Clock.getWidth() * 3 / 5;
        infoLines = Dialog.wrapText(Clock.getString(121), font, lineWidth);
        helpLines = Dialog.wrapText(Clock.getString(118), font, lineWidth);
        lineHeight = Clock.getHeight() / 4 + 10;
        if (infoLines.length > 3 || helpLines.length > 3) {
          lineHeight += (lineHeight >> 1) + 30;
        }
        Clock.getWidth();
        rowTop = Clock.getHeight() - lineHeight >> 1;
      } else if (stageIndex == 19) {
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
      } else if (stageIndex == 20) {
        GameScreen3.galleryScreen.elapsedTime = 0;
        loadSettings();
        header = new Sprite(196665);
        menuItems[(int) 0] = new Sprite(Resources.loadFrame(196681), false);
        menuItems[(int) 1] = new Sprite(Resources.loadFrame(196685), false);
        menuItems[(int) 2] = new Sprite(Resources.loadFrame(196684), false);
        menuItems[(int) 3] = new Sprite(Resources.loadFrame(196688), false);
        menuItems[(int) 4] = new Sprite(Resources.loadFrame(196680), false);
        menuItems[(int) 5] = new Sprite(Resources.loadFrame(196687), false);
        menuItems[(int) 6] = new Sprite(Resources.loadFrame(196682), false);
        menuItems[(int) 7] = new Sprite(Resources.loadFrame(196686), false);
        menuItems[(int) 8] = new Sprite(Resources.loadFrame(196679), false);
        headerX = Clock.getWidth() - header.getFrame(0).width >> 1;
        headerY = 2;
        labelImage = new Sprite(Resources.loadFrame(196666), false);
        digitSpacing = labelImage.getFrame(0).width;
        footerY = 2;
        footerX = screenHeight - labelImage.getHeight() - 2;
        bonusActive4 = false;
        hudText = new Sprite(196678);
        GameScreen3.pendingMessage = new StringBuffer().append(loseText).append
          (" ").append
          (musicName).toString();
      }
    }
  }

    private static void loadSettings() {
        carryFlag0 = GameScreen3.craneFeatherFound;
        carryFlag1 = GameScreen3.tigerClawFound;
        carryFlag2 = GameScreen3.lotusFlowerFound;
        carryFlag3 = GameScreen3.jadeBuddhaFound;
        carryFlag4 = GameScreen3.dragonPearlFound;
        bigText = GameScreen3.monkeyCharmFound;
    }

    private int consumeCredit(int amount) {
        int before = creditPoints;
        creditPoints -= amount;
        return before;
    }

    private void chooseMode() {
        switch (GameScreen3.gameMode) {
            case 0:
                cursor = new Sprite(196677);
                break;
            case 1:
                cursor = new Sprite(196674);
                return;
            case 2:
                cursor = new Sprite(196676);
                return;
            case 3:
                cursor = new Sprite(196675);
                return;
        }
    }

    public static void removeEntity(ActorSprite actor) {
        if (actor.actionId == 53 && !fireHeld) {
            return;
        }
        entities.removeElement(actor);
    }

    private void addSpawnEffect(int posY, int kind) {
        Sprite[] sprites = new Sprite[2];
        Sprite[] sprites1 = new Sprite[2];
        Sprite[] sprites2 = new Sprite[2];
        Sprite[] sprites3 = new Sprite[2];
        int frameW = 0;
        int frameH = 0;
        int halfW = 0;
        int halfH = 0;
        if (GameScreen3.gameMode == 2) {
            sprites[0] = new Sprite(alertFrames[0]);
            sprites[1] = new Sprite(alertFrames[1]);
            sprites[0].setFrame(0);
            sprites[1].setFrame(0);
            frameW = sprites[0].getFrame(0).width;
            frameH = sprites[0].getFrame(0).height;
            sprites3[0] = new Sprite(infoFrames[0]);
            sprites3[1] = new Sprite(infoFrames[1]);
            sprites3[0].setFrame(0);
            sprites3[1].setFrame(0);
            halfW = sprites3[0].getFrame(0).width / 2;
            halfH = sprites3[0].getFrame(0).height / 2;
        }
        if (GameScreen3.gameMode == 3 || GameScreen3.gameMode == 1) {
            sprites1[0] = new Sprite(doneFrames[0]);
            sprites1[1] = new Sprite(doneFrames[1]);
            sprites1[0].setFrame(0);
            sprites1[1].setFrame(0);
            frameW = sprites1[0].getFrame(0).width;
            frameH = sprites1[0].getFrame(0).height;
        }
        if (GameScreen3.gameMode == 0) {
            sprites2[0] = new Sprite(failFrames[0]);
            sprites2[1] = new Sprite(failFrames[1]);
            sprites2[0].setFrame(0);
            sprites2[1].setFrame(0);
            frameW = sprites2[0].getFrame(0).width;
            frameH = sprites2[0].getFrame(0).height;
        }
        ActorSprite actor = null;
        switch (kind) {
            case 5:
                if (GameScreen3.gameMode == 2) {
                    actor = new ActorSprite(3, 5, sprites[0], sprites[1], 0, 0, frameW, frameH, this, 0, 0);
                }
                if (phase2 == 0) {
                    entities.addElement(actor);
                    actor.setPosX(GameScreen2.bestScoreA - GameScreen2.bestTime1);
                } else {
                    entities.addElement(actor);
                    actor.setPosX((GameScreen2.screenWidth - frameW) - GameScreen2.bestScoreA + (GameScreen2.bestTime2));
                }
                actor.posY = posY;
                break;
            case 17:
                actor = new ActorSprite(3, 17, sprites1[0], sprites1[1], 0, 0, frameW, frameH, this, 0, 0);
                if (phase2 == 0) {
                    entities.addElement(actor);
                    actor.setPosX(GameScreen2.bestScoreA - GameScreen2.bestTime1);
                } else {
                    entities.addElement(actor);
                    actor.setPosX((GameScreen2.screenWidth - frameW) - GameScreen2.bestScoreA + (GameScreen2.bestTime2));
                }
                actor.posY = posY;
                break;

            case 33:
                actor = new ActorSprite(3, 33, sprites3[0], sprites3[1], 0, 0, halfW, halfH, this, 0, 0);
                entities.addElement(actor);
                actor.setPosX((GameScreen2.screenWidth - halfW) / 2);
                actor.posY = posY;
        }
    }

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

    private static void removeLabel(Projectile projectile) {
        effects.removeElement(projectile);
    }

    public final void setState(int state) {
        // While active, only states 4 and 13 are accepted
        if (active && state != 4 && state != 13) {
            return;
        }
        Actor actor = null;
        switch (state) {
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

            case 3:
                Sprite[] spritesB = new Sprite[2];
                spritesB[0] = new Sprite(labelsBB[0]);
                spritesB[1] = new Sprite(labelsBB[1]);
                int frameWB2 = spritesB[0].getFrame(0).width;
                int frameHB2 = spritesB[0].getFrame(0).height;
                int phaseX = (int) (randomRange(bestScoreA, (screenWidth - bestScoreA) - frameWB2));
                actor = new Actor(phaseX, cameraY + (rowHeight / 2), spritesB[0], spritesB[1], this, frameWB2, frameHB2,
                        PlayerController.leftX, 3);
                break;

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
                    int status = screenWidth - bestScoreA;
                    actor1B = new Actor(status, groundLevel, spritesD[0], spritesD[0], this, frameWD_START, frameHD_START,
                            PlayerController.leftX, 4, 1);
                }
                actions.addElement(actor1B);

                return;
            case 5:
                Sprite[] spritesC = new Sprite[5];
                spritesC[0] = new Sprite(labelsCC[0]);
                spritesC[1] = new Sprite(labelsCC[1]);
                spritesC[2] = new Sprite(labelsCC[2]);
                spritesC[3] = new Sprite(labelsCC[3]);
                spritesC[4] = new Sprite(labelsCC[4]);
                int frameW2 = spritesC[0].getFrame(0).width;
                int frameH2 = spritesC[0].getFrame(0).height;
                if (PlayerController.facingRight) {
                    int phaseX1 = screenWidth - bestScoreA - spritesC[0].getWidth();
                    actor = new Actor(phaseX1, cameraY + (rowHeight / 2), spritesC[2], spritesC[3], spritesC[4], this,
                            frameW2, frameH2, PlayerController.leftX, 1);
                } else {
                    int phaseX2 = bestScoreA + spritesC[1].getWidth();
                    actor = new Actor(phaseX2, cameraY + (rowHeight / 2), spritesC[0], spritesC[1], spritesC[4], this,
                            frameW2, frameH2, PlayerController.rightX, 0);
                }
                break;

            case 6:
                Sprite[] spritesA = new Sprite[4];
                spritesA[0] = new Sprite(labelsA[0]);
                spritesA[1] = new Sprite(labelsA[1]);
                Frame framea2 = spritesA[0].getFrame(0);
                int frameWA = framea2.width;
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

            case 7:
                Sprite[] spritesE = new Sprite[5];
                spritesE[0] = new Sprite(labelsE[0]);
                spritesE[1] = new Sprite(labelsE[1]);
                spritesE[2] = new Sprite(labelsE[2]);
                spritesE[3] = new Sprite(labelsE[3]);
                spritesE[4] = new Sprite(labelsE[4]);

                if (PlayerController.facingRight) {
                    actor1 = new Actor(screenWidth - bestScoreA, screenHeight, spritesE[0], spritesE[1],
                            spritesE[2], spritesE[3], spritesE[4], 1, this);
                } else {
                    actor1 = new Actor(bestScoreA, screenHeight, spritesE[0], spritesE[1], spritesE[2],
                            spritesE[3], spritesE[4], 0, this);
                }

                actions.addElement(actor1);
                return;

            case 8:
                Sprite[] spritesF = new Sprite[4];
                spritesF[0] = new Sprite(coinFrames2[0]);
                spritesF[1] = new Sprite(coinFrames2[1]);
                spritesF[2] = new Sprite(coinFrames2[2]);
                spritesF[3] = new Sprite(coinFrames2[3]);
                // Read the y offset of frame 6, then go back to frame 0
                spritesF[1].setFrame(6);
                Frame frameF2 = spritesF[1].getFrame(0);
                int frameHF = frameF2.y;
                laneWidth = spritesF[1].getWidth();
                spritesF[1].setFrame(0);
                if (PlayerController.isFlipped) {
                    actor1 = new Actor(-spritesF[2].getWidth(), groundLevel - frameHF, spritesF[0],
                            spritesF[1], 0, this);
                } else {
                    actor1 = new Actor(screenWidth, groundLevel - frameHF, spritesF[2],
                            spritesF[3], 1, this);
                }
                actions.addElement(actor1);
                return;

            case 9:
                Sprite spriteG = new Sprite(labelG);
                int frameWG = spriteG.getWidth();
                actor = new Actor((screenWidth - frameWG) / 2, screenHeight, spriteG, 9, this);
                break;

            case 10:

                Sprite spriteG2 = new Sprite(healthBar);
                spriteG2.setFrame(2);
                int frameWG2 = spriteG2.getWidth();
                actor = new Actor((screenWidth - frameWG2) / 2, screenHeight, spriteG2, 10, this);
                break;

            case 11:
                Sprite[] spritesH = new Sprite[2];
                spritesH[0] = new Sprite(labelsB[0]);
                spritesH[1] = new Sprite(labelsB[1]);
                Frame frameB = spritesH[0].getFrame(0);
                int frameWH = frameB.width;
                int frameHH = spritesH[0].getFrame(0).height;
                actor = new Actor((screenWidth - frameWH) >> 1, -frameHH, spritesH[0], spritesH[1],
                        this, frameWH, frameHH, 11);
                break;

            case 13:
                Sprite[] spritesI = new Sprite[3];
                spritesI[0] = new Sprite(labelsI[0]);
                spritesI[1] = new Sprite(labelsI[1]);
                spritesI[2] = new Sprite(labelsI[2]);
                actor = new Actor(spritesI[0], spritesI[1], spritesI[2], this);
                break;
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
                    actor1J = new Actor(bestScoreA, ((PlayerController.yPos >> 8) - scrollY), spritesJ[0], spritesJ[0], this,
                            frameWJ, frameHJ, 14);
                } else {
                    actor1J = new Actor(screenWidth - bestScoreA, ((PlayerController.yPos >> 8) - scrollY), spritesJ[1], spritesJ[1], this,
                            frameWJ, frameHJ, 14);
                }
                actions.addElement(actor1J);
                return;
            default:
                return;
        }
        actions.addElement(actor);
    }

    private void addHeader(int posY) {
        Sprite sprite = new Sprite();
        sprite = new Sprite(footerFrame);
        Frame frame = sprite.getFrame(0);
        int frameW = frame.width;
        int frameH = sprite.getFrame(0).height;
        randomRange(bestScoreA, screenWidth - bestScoreA - frameW / 2);

        ActorSprite actor;
        actor = new ActorSprite(48, sprite, frameW, frameH, this);
        actor.setPosX((GameScreen2.screenWidth - frameW) / 2);
        entities.addElement(actor);
        actor.posY = posY;
    }

    private void addTitle(int posY) {
        Sprite sprite = new Sprite();
        sprite = new Sprite(headerFrame);
        Frame frame = sprite.getFrame(0);
        int frameW = frame.width;
        int frameY = sprite.getFrame(0).height;
        randomRange(3, 100);
        ActorSprite actor;
        actor = new ActorSprite(29, sprite, frameW, frameY, this);
        actor.setPosX((GameScreen2.screenWidth - frameW) / 2);
        entities.addElement(actor);
        actor.posY = posY;
    }

    private void addFrame(int posY) {
        Sprite sprite = new Sprite();
        sprite = new Sprite(emptyFrame);
        Frame frame = sprite.getFrame(0);
        int frameW = frame.width;
        int frameH = sprite.getFrame(0).height;
        ActorSprite actor = new ActorSprite(31, sprite, frameW, frameH, this);
        entities.addElement(actor);
        actor.setPosX((GameScreen2.screenWidth - frameW) / 2);
        actor.posY = posY;
    }

    private void addBanner(int posY) {
        Sprite sprite = new Sprite();
        sprite = new Sprite(labelsXX);
        Frame frame = sprite.getFrame(0);
        int frameW = frame.width;
        int frameH = sprite.getFrame(0).height;
        ActorSprite actor = new ActorSprite(51, sprite, frameW, frameH, this);
        entities.addElement(actor);
        randomRange(3, 100);
        actor.setPosX((GameScreen2.screenWidth - frameW) / 2);
        actor.posY = posY;
    }

    private void addIcon(int posY) {
        Sprite sprite = new Sprite();
        sprite = new Sprite(endFrame);
        Frame frame = sprite.getFrame(0);
        int frameW = frame.width;
        int frameH = sprite.getFrame(0).height;
        ActorSprite actor = new ActorSprite(50, sprite, frameW, frameH, this);
        entities.addElement(actor);
        actor.setPosX((GameScreen2.screenWidth - frameW) / 2);
        actor.posY = posY;
    }

    public final void addLabel(ActorSprite actor) {
        Sprite sprite = new Sprite(animFrames[actor.actionId]);
        sprite.setFrame(0);
        Projectile projectile = new Projectile(sprite, actor.posX, actor.posY - scrollY, this, 0);
        effects.addElement(projectile);
    }

    public final void addActionLabel(Actor actor) {
        Sprite sprite = new Sprite(animFrames[59]);
        sprite.setFrame(0);
        Projectile projectile = new Projectile(sprite, actor.x, actor.y, this, 0);
        effects.addElement(projectile);
    }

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

    public final void addTextLabel(int x, int y, int sprite) {
        Projectile projectile = new Projectile(sprite, x, y, this);
        effects.addElement(projectile);
    }

    private void addSidebar(int posY) {
        Sprite sprite;
        Frame frame;
        sprite = new Sprite(labelsSS);
        frame = sprite.getFrame(0);
        int frameW = frame.width;
        int frameH = sprite.getFrame(0).height;
        ActorSprite actor = new ActorSprite(49, sprite, frameW, frameH, this);
        entities.addElement(actor);
        actor.setPosX((GameScreen2.screenWidth - frameW) / 2);
        actor.posY = posY;
    }

    private void addRelicPanel(int posY) {
        System.out.println("relic opened");
        Sprite sprite;
        Frame frame;
        sprite = new Sprite(labelC);
        frame = sprite.getFrame(0);
        int frameW = frame.width;
        int frameH = sprite.getFrame(0).height;
        ActorSprite actor = new ActorSprite(53, sprite, frameW, frameH, this);
        entities.addElement(actor);
        actor.setPosX((GameScreen2.screenWidth - frameW) / 2);
        actor.posY = posY;
    }

    public final void addCursorEntity(int x, int side) {
        Sprite[] sprites = new Sprite[3];
        int halfW = (bestTime1 / 2);
        int halfH = (bestTime2 / 2);
        sprites[0] = new Sprite(cursorFrames[0]);
        sprites[1] = new Sprite(cursorFrames[1]);
        sprites[2] = new Sprite(cursorFrames[2]);
        ActorSprite actor;
        if (side == 0) {
            actor = new ActorSprite(0, 44, sprites[0], sprites[2], hitLeft, hitTop, hitRight, hitBottom, this, 0, 0);
            actor.setPosX(bestScoreA - (halfW / 2));

        } else {
            actor = new ActorSprite(0, 44, sprites[1], sprites[2], hitLeft, hitTop, hitRight, hitBottom, this, 0, 0);
            actor.setPosX((screenWidth - bestScoreA) + (halfH / 2));
        }
        entities.addElement(actor);
        actor.posY = x + scrollY;
    }

    // Builds a side entity of the given kind at the given y
    private void spawnTile(int x, int kind) {

        Sprite[] sprites = new Sprite[3];
        int spriteGroup = 0;
        int inverted = -1;
        int barrier = 0;
        int halfW = (bestTime1 / 2);
        int halfH = (bestTime2 / 2);

        switch (kind) {
            case 0:
                sprites[0] = new Sprite(jumpTimers[0]);
                sprites[1] = new Sprite(jumpTimers[1]);
                sprites[2] = new Sprite(jumpTimers[2]);
                spriteGroup = 0;
                inverted = 0;
                barrier = sprites[1].getWidth();
                break;
            case 1:
                sprites[0] = new Sprite(hitTimers[0]);
                sprites[1] = new Sprite(hitTimers[1]);
                sprites[2] = new Sprite(hitTimers[2]);
                spriteGroup = 1;
                inverted = 1;
                barrier = sprites[1].getWidth();
                break;
            case 2:
                sprites[0] = new Sprite(labelsK[0]);
                sprites[1] = new Sprite(labelsK[1]);
                sprites[2] = new Sprite(labelsK[2]);
                spriteGroup = 0;
                inverted = 2;
                barrier = sprites[1].getWidth();
                break;
            case 12:
                sprites[0] = new Sprite(downArrows[0]);
                sprites[1] = new Sprite(downArrows[1]);
                sprites[2] = new Sprite(downArrows[2]);
                spriteGroup = 13;
                inverted = 12;
                barrier = sprites[1].getWidth();
                break;
            case 21:
                sprites[0] = new Sprite(labelsO[0]);
                sprites[1] = new Sprite(labelsO[1]);
                sprites[2] = new Sprite(labelsO[2]);
                spriteGroup = 13;
                inverted = 21;
                barrier = sprites[1].getWidth();
                break;
            case 47:
                sprites[0] = new Sprite(labelsT[0]);
                sprites[1] = new Sprite(labelsT[1]);
                sprites[2] = new Sprite(labelsT[2]);
                spriteGroup = 13;
                inverted = 47;
                barrier = sprites[1].getWidth();
                break;
            case 46:
                sprites[0] = new Sprite(fallFrames[0]);
                sprites[1] = new Sprite(fallFrames[1]);
                sprites[2] = new Sprite(fallFrames[2]);
                spriteGroup = 0;
                inverted = 46;
                barrier = sprites[1].getWidth();
                break;
            case 45:
                sprites[0] = new Sprite(labelsR[0]);
                sprites[1] = new Sprite(labelsR[1]);
                sprites[2] = new Sprite(labelsR[2]);
                spriteGroup = 0;
                inverted = 45;
                barrier = sprites[1].getWidth();
                break;
            case 25:
                sprites[0] = new Sprite(menuItemsE[0]);
                sprites[1] = new Sprite(menuItemsE[1]);
                sprites[2] = new Sprite(menuItemsE[2]);
                spriteGroup = 16;
                inverted = 25;
                break;
            case 19:
                sprites[0] = new Sprite(deathTimers[0]);
                sprites[1] = new Sprite(deathTimers[1]);
                sprites[2] = new Sprite(deathTimers[2]);
                spriteGroup = 0;
                inverted = 19;
                barrier = sprites[1].getWidth();
                halfW = (bestScoreA);
                halfH = (bestScoreA);
                break;
            case 32:
                sprites[0] = new Sprite(burstFrames2[0]);
                sprites[1] = new Sprite(burstFrames2[1]);
                sprites[2] = new Sprite(burstFrames2[2]);
                spriteGroup = 1;
                inverted = 32;
                break;
            case 24:
                sprites[0] = new Sprite(flashFrames[0]);
                sprites[1] = new Sprite(flashFrames[1]);
                sprites[2] = new Sprite(flashFrames[2]);
                spriteGroup = 16;
                inverted = 24;
                break;
            case 26:
                sprites[0] = new Sprite(dustFrames[0]);
                sprites[1] = new Sprite(dustFrames[1]);
                sprites[2] = new Sprite(dustFrames[2]);
                spriteGroup = 16;
                inverted = 26;
                break;
        }

        ActorSprite actor;

        if (phase2 == 0) {
            hitLeft = sprites[0].getFrame(0).x;
            hitTop = sprites[0].getFrame(0).y;
            hitRight = sprites[0].getFrame(0).width;
            hitBottom = sprites[0].getFrame(0).height;
            actor = new ActorSprite(spriteGroup, inverted, sprites[0], sprites[2], hitLeft,
                    hitTop, hitRight, hitBottom, this, 0, 0);
            entities.addElement(actor);
            if (kind == 47 || kind == 21) {
                actor.setPosX(0);
            } else {
                actor.setPosX(bestScoreA - halfW);
            }
        } else {
            hitLeft = sprites[1].getFrame(0).x;
            hitTop = sprites[1].getFrame(0).y;
            hitRight = sprites[1].getFrame(0).width;
            hitBottom = sprites[1].getFrame(0).height;
            actor = new ActorSprite(spriteGroup, inverted, sprites[1], sprites[2], hitLeft,
                    hitTop, hitRight, hitBottom, this, barrier, 1);
            entities.addElement(actor);
            if (kind == 47 || kind == 21) {
                actor.setPosX(screenWidth);
            } else {
                actor.setPosX((screenWidth - bestScoreA) + halfH);
            }
        }
        actor.posY = x;
    }

    private void spawnEntity(int depth, int countHint) {
        Sprite[] sh = new Sprite[]{new Sprite(labelsU[0]), new Sprite(labelsU[1])};
        hitRight = sh[0].getRect(0).x;
        hitBottom = sh[0].getRect(0).y;
        hitLeft = sh[0].getRect(0).width;
        hitTop = sh[0].getRect(0).height;
        ActorSprite ln = new ActorSprite(14, 14, sh[0], sh[1],
                hitRight, hitBottom, hitLeft, hitTop, this, 0, 0);

        entities.addElement(ln);
        if (countHint == -1) {
            ln.setPosX(randomRange(bestScoreA, screenWidth - bestScoreA - sh[0].getWidth()));
        } else {
            ln.setPosX(countHint);
        }
        ln.posY = depth;
    }

    public static int randomRange(int minVal, int maxVal) {
        return minVal + random.nextInt(maxVal - minVal);
    }

    private void resetState() {
        animProgress = 0;
        distance = 0;
        distanceOffset = 0;
        effectTimer = 0;
        frozen2 = false;
        bonusActive = false;

        screenHeight = Clock.getHeight();
        screenWidth = Clock.getWidth();
        baseY = 1000000;
        laneX = Clock.getWidth();
        scrollY = baseY;
        groundLevel = screenHeight - 60;
        creditPoints = baseY - (screenHeight << 1);
        selectedItem = -1;
        baseHeight = canvasHeight - 8;
        floorY = baseHeight;
        cameraY = baseHeight;
        coinTimer = 0;
        bossRecoverTicks = 100;
        difficultyLevel = 0;

        frozen3 = false;
        isInvincible = false;
        cheatMode = false;
        bonusActive2 = false;
        ammoLimited = false;
        bossFight = false;
        bonusActive3 = false;
        debugMode = false;
        isSpinning = false;
        coinCapped = false;
        bossActive2 = false;
        autoScroll = false;
        attackMode = false;
        blinking = false;
        PlayerController.isSwitching = false;
        PlayerController.isGoingUp = false;
        bonusStageActive = false;

        killStreak = 0;
        boosted = false;
        fallTimer = 0;
        itemA = 0;
        comboA = 0;
        bonusPending2 = false;

        blinkStep = 0;
        blinkTimer = 0;
        bossFlag = false;

        chargeLevel = 0;
        baseDistance = baseY;
        playerXFixed = baseY << 8;
        levelWidth = baseY;

        animState = 48;

        frozen = false;
        fireHeld = false;
        fireReleased = false;
        rightHeld = false;
        leftHeld = false;
        comboC = 0;
        itemD = 0;
        bossDefeated = false;
        fastMode = false;
        bossActive = false;
        bossDefeated2 = false;
        bonusEnabled = false;
        inMenu = false;
        gameOver = false;

        coinsEarned = 0;
        dropPending = false;
        bonusPending = false;
        lastSlot = -1;
        System.out.println(pendingCase);
        if (pendingCase != -1) {
            pendingAction2 = true;
        }
        checkpointDistance = 0;
        loadSettings();
        checkpointSet = false;
        paused = false;
        sfxPending = false;
        cutsceneStarted = false;
        itemA = 0;
        comboA = 0;
        itemD = 0;
        comboC = 0;
        comboB = 0;
        cycleIndex = randomRange(0, 29);
        lives = 0;

        // one cell per owned upgrade
        activeCount = 0;
        for (int i = 0; i < cellCounts.length; i++) {
            cellCounts[i] = 0;
        }
        if (GameScreen3.craneFeatherFound) {
            cellCounts[0] = 1;
            activeCount++;
        }
        if (GameScreen3.tigerClawFound) {
            cellCounts[1] = 1;
            activeCount++;
        }
        if (GameScreen3.lotusFlowerFound) {
            cellCounts[2] = 1;
            activeCount++;
        }
        if (GameScreen3.jadeBuddhaFound) {
            cellCounts[3] = 1;
            activeCount++;
        }
        if (GameScreen3.dragonPearlFound) {
            cellCounts[4] = 1;
            activeCount++;
        }
        if (GameScreen3.monkeyCharmFound) {
            cellCounts[5] = 1;
            activeCount++;
        }
        sfxIndex = randomRange(1, Physics.spawnOrder.length - 1);
        bgmIndex = randomRange(1, Physics.spawnCases.length - 1);
        bannerTimer = -1;
        isLocked = false;
        bonusShown = false;
        finished = true;
    }

    private void updateSprites(int delta) {
        if (frozen) {
            return;
        }
        for (int i = 0; i < actions.size(); i++) {
            Actor lt = (Actor) actions.elementAt(i);

            if (lt != null) {
                if (isInvincible || bonusActive3 || isSpinning) {
                    if (isInvincible) {
                        if (lt.x > screenWidth - bestScoreA) {
                            lt.x = screenWidth - bestScoreA;
                        }
                        if (lt.x < bestScoreA) {
                            lt.x = bestScoreA;
                        }
                        spawnEntity(lt.y + scrollY, lt.x);
                    }
                    removeAction(lt);
                }

                if ((lt.type == 5) && (bonusStageActive || coinTimer < 4000)) {
                    removeAction(lt);
                }

                if (autoScroll || coinCapped) {
                    lt.state = 2;
                }

                if ((lt.type == 13) && dropPending) {
                    dropPending = false;
                    lt.state = 1;
                }

                if (bonusPending && (lt.type == 13)) {
                    bonusPending = false;
                    lt.state = 2;
                }

                Actor el = lt;

                el.counter += delta;

                if ((bossFight || coinCapped || ammoLimited || bonusActive3 || isSpinning || bossActive2)
                        && (el.type != 13 && el.type != 10 && el.type != 11 && el.type != 14)) {
                    el.world.removeAction(el);

                }

                if (((el.type == 1) || (el.type == 2)) && active) {
                    el.state = 2;
                }

                if (bonusStageActive && (el.type == 3)) {
                    el.world.removeAction(el);
                }

                if (el.state == 0) {
                    if ((el.type != 3) && (el.type != 7) && (el.type != 13)) {
                        el.sprite.update(delta);
                    }

                    if (el.counter > 100) {
                        if (el.type == 3) {
                            el.sprite.update(delta);

                            if (el.sprite.isFinished()) {
                                el.sprite.setFrame(0);
                                el.state = 2;
                            }
                            Actor actor = el;
                            if (el.collidesWithPlayer() && (PlayerController.getState() == 0)) {
                                Actor.slowPlayer();
                                actor.registerHit();
                            }
                        } else if (el.type == 13) {
                            el.stateFrames[0].update(delta);
                            el.delay += delta;
                            if (hitPending) {
                                hitPending = false;
                                el.state = 1;
                            }

                            el.spawnTimer += delta;

                            if ((el.spawnTimer > 600) && (el.done == false)) {
                                el.done = true;
                                el.world.setState(14);
                            }
                        } else if (el.type == 7) {
                            if (el.movingLeft) {
                                el.frames[2].update(delta);

                                if (el.counter > 300) {
                                    el.frame = 1;
                                    el.state = 1;
                                }
                            } else if (el.movingRight) {
                                el.frames[0].update(delta);
                                if (el.counter > 300) {
                                    el.frame = 3;
                                    el.state = 1;
                                }
                            }

                            if (!el.hit) {
                                el.hit = rectsOverlap(el.x, el.y,
                                        el.width, el.height,
                                        (PlayerController.xPos >> 8) - player.sprites[0].getWidth() / 2,
                                        (PlayerController.yPos >> 8) - player.sprites[0].getHeight() / 2 - el.world.scrollY,
                                        player.sprites[0].getWidth(),
                                        player.sprites[0].getHeight());

                                if (el.hit) {
                                    Actor.slowPlayer();
                                    el.registerHit();

                                    el.frame = 4;
                                    el.state = 2;
                                }
                            }
                        }
                    }
                } else if (el.state == 1) {
                    if (el.type == 5) {
                        if (!el.firstLeg) {
                            el.altSprite.update(delta);
                        } else {
                            el.sprite.update(delta);
                        }
                    } else if (el.type == 13) {
                        el.stateFrames[1].update(delta);
                    } else if (el.type == 7) {
                        el.frames[el.frame].update(delta);
                    } else if (el.type == 8) {
                        if (el.showFirst) {
                            el.pairFrames[0].update(delta);
                            Actor actor = el;
                            if (actor.startSide != 0) {
                                el.x -= delta / 2;
                                if ((el.x + (el.pairFrames[0].getWidth() / 2)) <= 0) {
                                    actor.showSecond = true;
                                    actor.showFirst = false;
                                }
                            } else {
                                el.x += delta / 2;

                                if ((el.x - (el.pairFrames[0].getWidth() / 3)) >= screenWidth) {
                                    el.x -= el.pairFrames[0].getWidth() / 2;
                                    actor.showSecond = true;
                                    actor.showFirst = false;
                                }
                            }
                        } else if (el.showSecond) {
                            el.pairFrames[1].update(delta);
                            if ((el.pairFrames[1].currentFrame() == 6
                                    || el.pairFrames[1].currentFrame() == 7
                                    || el.pairFrames[1].currentFrame() == 8) && !el.hit) {
                                el.hit = el.collidesWithPlayer();

                                if (el.hit) {
                                    GameScreen2 world = el.world;
                                    Sprite spark = new Sprite(world.animFrames[58]);
                                    spark.setFrame(0);
                                    Projectile p = new Projectile(spark,
                                            PlayerController.xPos >> 8, groundLevel, world, 0);
                                    effects.addElement(p);
                                    el.registerHit();
                                    Actor.slowPlayer();
                                }
                            }

                            if (el.pairFrames[1].isFinished()) {
                                el.showSecond = false;
                                el.showFirst = false;
                                el.world.removeAction(el);
                            }
                        }
                    } else if (el.type == 10) {
                        el.hitSprite.update(delta);
                    } else if (el.type == 9) {
                        el.extraSprite.update(delta);
                    } else {
                        el.sprite.update(delta);
                    }

                    if (el.type == 1) {
                        if (el.counter > 2000) {
                            el.step(delta);
                        }
                    } else if (el.type == 6 || el.type == 11 || el.type == 14) {
                        el.step(delta);
                    } else if (el.type == 2) {
                        el.step(delta);
                    } else if (el.type == 4) {
                        Actor actor = el;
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
                        Actor actor2 = actor;
                        GameScreen2 worldRef = world;
                        // the scan ends at the first entity with action 41 or 52 or of type 7
                        for (int i2 = 0;
                             i2 < entities.size()
                                     && (entity = (ActorSprite) entities.elementAt(i2)).actionId != 41
                                     && entity.actionId != 52
                                     && (entity.type != 7);
                             i2++) {
                            if (entity != null) {
                                if (actor2.type != 7) {
                                    Actor actor3 = actor2;
                                    ActorSprite entity2 = entity;
                                    boolean intersects;
                                    if (frozen2) {
                                        intersects = false;
                                    } else {
                                        int entityX = entity2.type == 2 ? entity2.posX >> 8 : entity2.posX;
                                        entityX -= entity2.baseOffset;
                                        int entityY = entity2.posY;

                                        if (entity2.type == 1 && entity2.actionId == 32) {
                                            intersects = ActorSprite.overlaps(
                                                    actor3.x + actor3.sprite.getRect(0).x,
                                                    actor3.y + actor3.sprite.getRect(0).y,
                                                    actor3.sprite.getRect(0).width,
                                                    actor3.sprite.getRect(0).height,
                                                    entityX + entity2.idleAnim.getRect(0).x,
                                                    entityY + entity2.idleAnim.getRect(0).y - entity2.world.scrollY,
                                                    entity2.idleAnim.getRect(0).width,
                                                    entity2.idleAnim.getRect(0).height);
                                        } else if (entity2.type == 16) {
                                            intersects = ActorSprite.overlaps(
                                                    actor3.x + actor3.sprite.getRect(0).x,
                                                    actor3.y + actor3.sprite.getRect(0).y,
                                                    actor3.sprite.getRect(0).width,
                                                    actor3.sprite.getRect(0).height,
                                                    entityX + entity2.idleAnim.getRect(0).x,
                                                    entityY + entity2.idleAnim.getRect(0).y - entity2.world.scrollY,
                                                    entity2.idleAnim.getRect(0).width,
                                                    entity2.idleAnim.getRect(0).height);
                                        } else if (entity2.type == 11) {
                                            intersects = ActorSprite.overlaps(
                                                    actor3.x + actor3.sprite.getRect(0).x,
                                                    actor3.y + actor3.sprite.getRect(0).y,
                                                    actor3.sprite.getRect(0).width,
                                                    actor3.sprite.getRect(0).height,
                                                    entityX + entity2.idleAnim.getRect(0).x,
                                                    entityY + entity2.idleAnim.getRect(0).y - entity2.world.scrollY,
                                                    entity2.idleAnim.getRect(0).width,
                                                    entity2.idleAnim.getRect(0).height);
                                        } else if (entity2.type == 15) {
                                            intersects = ActorSprite.overlaps(
                                                    actor3.x + actor3.sprite.getRect(0).x,
                                                    actor3.y + actor3.sprite.getRect(0).y,
                                                    actor3.sprite.getRect(0).width,
                                                    actor3.sprite.getRect(0).height,
                                                    entityX + entity2.idleAnim.getRect(0).x,
                                                    entityY + entity2.idleAnim.getRect(0).y - entity2.world.scrollY,
                                                    entity2.idleAnim.getRect(0).width,
                                                    entity2.idleAnim.getRect(0).height);
                                        } else {
                                            intersects = ActorSprite.overlaps(
                                                    actor3.x + actor3.sprite.getRect(0).x,
                                                    actor3.y + actor3.sprite.getRect(0).y,
                                                    actor3.sprite.getRect(0).width,
                                                    actor3.sprite.getRect(0).height,
                                                    entityX,
                                                    entityY - entity2.world.scrollY,
                                                    entity2.width,
                                                    entity2.height);
                                        }
                                    }
                                    boolean hit = intersects;

                                    if (hit) {
                                        if (entity.type == 14) {
                                            entity.finishAction();
                                        }

                                        worldRef.removeAction(actor2);
                                        worldRef.addLabel(entity);
                                        removeEntity(entity);
                                    }
                                } else {
                                    worldRef.removeAction(actor2);
                                }
                            }
                        }
                    } else if (el.type == 5) {
                        el.step(delta);
                    } else if (el.type == 10) {
                        Actor actor = el;
                        if (PlayerController.getState() != 3) {
                            if (actor.y > groundLevel - groundLevel / 8) {
                                actor.y -= delta / 4;
                            } else {
                                actor.y = groundLevel - groundLevel / 8;

                                if (!actor.arrived) {
                                    actor.arrived = true;
                                    PlayerController.setState(1);
                                    PlayerController.isFlipped = !(PlayerController.facingRight = !PlayerController.facingRight);
                                    player.clearKeys();
                                }
                            }

                            if (!actor.hit) {
                                actor.hit = actor.collidesWithPlayer();

                                if (actor.hit) {
                                    PlayerController.fallSpeed = 180;
                                    bonusActive3 = true;
                                    debugMode = false;
                                    PlayerController.isSwitching = true;
                                    PlayerController.sprintTimer = 0;
                                    PlayerController.bonusX = actor.x;
                                    PlayerController.bonusY = actor.y;
                                    PlayerController.setState(10);
                                    bonusStageActive = true;
                                    bonusCount = bossRecoverTicks;

                                    sfxPending = false;
                                    actor.world.removeAction(actor);
                                }
                            }
                        }
                    } else if (el.type == 9) {
                        Actor actor = el;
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
                                if (actor.x > bestScoreA) {
                                    actor.x -= delta / 7;
                                } else {
                                    actor.movingLeft = false;
                                    actor.movingRight = true;
                                }
                            } else if (actor.movingRight) {
                                actor.patrolTimer += delta;
                                if (actor.x + actor.width < screenWidth - bestScoreA) {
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
                    } else if (el.type == 7) {
                        if (el.movingLeft) {
                            el.frame = 1;
                            el.frames[1].update(delta);
                        } else {
                            el.frame = 3;
                            el.frames[3].update(delta);
                        }
                        el.step(delta);
                    }
                } else if (el.state == 2) {
                    if ((!el.hit) && (el.type != 13)) {
                        el.y += delta / 2;
                    }

                    if (el.type == 4) {
                        el.world.removeAction(el);
                    } else if (el.type == 9) {
                        el.world.addActionLabel(el);
                        el.world.removeAction(el);
                    } else if (el.type == 10) {
                        el.world.removeAction(el);
                    } else if (el.type == 13) {
                        el.stateFrames[2].update(delta);

                        if (el.stateFrames[2].isFinished()) {
                            PlayerController.setState(1);

                            bossActive2 = false;
                            PlayerController.isSwitching = false;
                            PlayerController.isGoingUp = true;
                            el.world.removeAction(el);
                        }
                    } else if (el.type == 5) {
                        el.endSprite.update(delta);

                        if (el.endSprite.isFinished()) {
                            el.world.removeAction(el);
                        }
                    } else if (el.type == 6 || el.type == 11) {
                        el.altSprite.update(delta);

                        if (el.altSprite.isFinished()) {
                            if (el.type != 11 && el.type != 14) {
                                Actor actor = el;
                                if (killStreak < 5) {
                                    coinsEarned++;
                                    killStreak++;
                                } else {
                                    killStreak = 0;
                                    coinsEarned++;
                                    actor.world.spawnPowerUp();
                                }
                            }
                            el.world.removeAction(el);
                        }
                    } else if (el.type == 7) {
                        el.frames[4].update(delta);

                        if (el.frames[4].isFinished()) {
                            el.world.removeAction(el);
                        }
                    } else {
                        if (el.altSprite != null) {
                            el.altSprite.update(delta);
                            if (el.altSprite.isFinished()) {
                                el.world.removeAction(el);
                            }
                        } else {
                            el.world.removeAction(el);
                        }
                    }
                } else if (el.state == 3) {
                    el.sprite.setFrame(0);
                    el.altSprite.update(delta);
                    if (el.altSprite.isFinished()) {
                        el.altSprite.setFrame(0);
                        el.state = 0;
                        el.lastLeg = true;
                        el.firstLeg = false;
                    }
                }
            }
        }
    }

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
                    if (effect.timer > 500) {
                        removeLabel(effect);
                    }
                } else if (effect.kind == 3) {
                    effect.sprite.update(delta);
                    if (!effect.soundPlayed) {
                        effect.soundPlayed = true;
                        sfxPending = true;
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
                        sfxPending = true;
                    }
                    if (effect.kind == 4) {
                        effect.game.scheduleSpawns();
                    }
                    effect.sprite.setFrame(0);
                    removeLabel(effect);
                }
            }
        }
    }

    private void updateEntities(int delta) {
        if (frozen) return;
        if (entities.size() < 4) spawnObjects();
        boolean hazardFound = false;
        for (int i = 0; i < entities.size(); i++) {
            ActorSprite actor = (ActorSprite) entities.elementAt(i);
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
                int rngX = actor.width;
                int rngY = actor.height;
                int sY = actor.posY - scrollY;
                if ((bonusActive3 || autoScroll) && actor.type == 14 && !rectsOverlap(0, -rngY, screenWidth, screenHeight + rngY, eX + offX, sY + offY, rngX, rngY)) {
                    removeEntity(actor);
                }
                if (actor.type == 7 && actor.started) {
                    actor.update(delta);
                }
                if (rectsOverlap(0, -rngY, screenWidth, screenHeight + rngY, eX + offX, sY + offY, rngX, rngY)) {
                    if (attackMode && !actor.attackSpawned && PlayerController.getState() == 0) {
                        int dist = screenHeight;
                        try {
                            dist = distance(PlayerController.xPos >> 8, PlayerController.yPos >> 8, actor.posX, actor.posY);
                        } catch (Exception e) {
                        }
                        if (dist <= screenHeight / 2) {
                            actor.attackSpawned = true;
                            setState(4);
                        }
                    }
                    if (cheatMode && actor.type == 14 && actor.actionId == 14 && actor.posY - scrollY > screenHeight / 8) {
                        bonusType = 14;
                        bonusX = actor.posX;
                        bonusY = actor.posY - scrollY;
                        setState(6);
                        removeEntity(actor);
                    }
                    if (isInvincible && actor.posY - scrollY > screenHeight / 7 && actor.type != 14 && actor.actionId != 52 && actor.actionId != 41 && actor.type != 7) {
                        if (lives < 4) {
                            if (actor.posX > screenWidth - bestScoreA) actor.posX = screenWidth - bestScoreA - actor.width;
                            lives++;
                            spawnEntity(actor.posY, actor.posX);
                            System.out.println("Element type " + actor.actionId);
                            addLabel(actor);
                            removeEntity(actor);
                        } else {
                            lives = 0;
                            PlayerController.dashTimer = 0;
                            PlayerController.fallSpeed = 54;
                            isInvincible = false;
                            PlayerController.sliding = false;
                        }
                    }

                    if (bonusActive3 || ammoLimited) {
                        int rX;
                        int rY;
                        int rW;
                        int rH;
                        if (bonusActive3) {
                            rX = PlayerController.bonusX;
                            rY = PlayerController.bonusY;
                            rW = screenWidth;
                            rH = healthBar.height();
                        } else {
                            if (PlayerController.facingRight) {
                                rX = 0;
                                rY = (PlayerController.yPos >> 8) - scrollY;
                            } else {
                                rX = screenWidth - screenWidth / 3;
                                rY = (PlayerController.yPos >> 8) - scrollY;
                            }
                            rW = screenWidth / 3;
                            rH = player.sprites[11].height();
                        }
                        if (rectsOverlap(rX, rY, rW, rH, actor.posX, actor.posY - scrollY, actor.width, actor.height)) {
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

                    if ((autoScroll || bonusActive2) && actor.posY - scrollY > screenHeight / 5) {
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

                    if (!actor.active && actor.type != 7 && actor.type != 14 && actor.actionId != 44) {
                        actor.active = true;
                        if (actor.posY - scrollY > screenHeight / 6) {
                            actor.removed = true;
                        }
                    }

                    if (actor.update(delta) == 200) {
                        actor.paint(canvasGraphics, 0, scrollY);
                    }
                }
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
                        savedDelay = bossRecoverTicks;
                        bossRecoverTicks = 20;
                        removeEntity(actor);
                    }
                } else if (actor != null) {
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

    public final void clearEntities() {
        entities.removeAllElements();
        creditPoints = scrollY - screenHeight;
        int i = 0;
        while (i < 2) {
            spawnObjects();
            i++;
        }
    }

    public final void spawnPowerUp() {
        System.out.println("convertHudScrollToPowerUp");
        isLocked = true;
        Projectile effect = new Projectile(hudText, headerX, headerY, this, 4);
        effects.addElement(effect);
    }

    private void scheduleSpawns() {
        int scroll = scrollY;
        if (pendingAction2) {
            pendingAction2 = false;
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
        if (cheatMode) {
            PlayerController.magnetTimer = 7001;
        }
        tableIndex++;
        if (tableIndex >= Physics.spawnFlags.length) tableIndex = 0;
        if (Physics.spawnFlags[tableIndex] != 0) {
            sfxIndex++;
            if (sfxIndex >= Physics.spawnOrder.length) sfxIndex = 0;
            if (activeCount != 0) {
                // advance to the next slot whose cell is available
                boolean found = false;
                do {
                    for (int k = 0; k < 6; ++k) {
                        if (Physics.spawnOrder[sfxIndex] == k && cellCounts[k] == 1) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        sfxIndex++;
                        if (sfxIndex >= Physics.spawnOrder.length) sfxIndex = 0;
                        if (Physics.spawnOrder[sfxIndex] == lastSlot) sfxIndex++;
                        if (sfxIndex >= Physics.spawnOrder.length) sfxIndex = 0;
                    }
                } while (!found);
                lastSlot = sfxIndex;
                switch (Physics.spawnOrder[sfxIndex]) {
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
        bgmIndex++;
        if (bgmIndex >= Physics.spawnCases.length) bgmIndex = 0;
        switch (Physics.spawnCases[bgmIndex]) {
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

    public final void removeOthers(ActorSprite a) {
        int i = 0;
        while (i < entities.size()) {
            ActorSprite cur = (ActorSprite) entities.elementAt(i);
            if (cur != null && cur != a) {
                if (cur.type == 14) removeEntity(cur);
            }
            i++;
        }
    }

    private void triggerEvents() {
        if (isBusy()) return;
        for (int i = 0; i < colTables.length; i++) {
            if (distance >= colTables[i][1]) {
                int poscode = colTables[i][0];
                switch (poscode) {
                    case 29:
                        if (!carryFlag0) {
                            setState(11);
                            carryFlag0 = true;
                            GameScreen.messageLines = Dialog.wrapText(Clock.getString(71), font, GameScreen.messageWidth);
                            bossActive = true;
                            finished = true;
                            pendingCase = 29;
                            GameScreen3.galleryScreen.selectedIndex = 1;
                        }
                        break;
                    case 31:
                        if (!carryFlag1) {
                            setState(11);
                            GameScreen.messageLines = Dialog.wrapText(Clock.getString(71), font, GameScreen.messageWidth);
                            bossActive = true;
                            finished = true;
                            carryFlag1 = true;
                            pendingCase = 31;
                            GameScreen3.galleryScreen.selectedIndex = 2;
                        }
                        break;
                    case 48:
                        if (GameScreen3.dragonPearlFound && GameScreen3.craneFeatherFound && GameScreen3.fireTowerPlayed && GameScreen3.monkeyCharmFound) {
                            if (!carryFlag2) {
                                setState(11);
                                bossActive = true;
                                GameScreen.messageLines = Dialog.wrapText(Clock.getString(71), font, GameScreen.messageWidth);
                                finished = true;
                                carryFlag2 = true;
                                pendingCase = 48;
                                GameScreen3.galleryScreen.selectedIndex = 5;
                            }
                        }
                        break;
                    case 49:
                        if (GameScreen3.dragonPearlFound && GameScreen3.craneFeatherFound && GameScreen3.fireTowerPlayed && GameScreen3.monkeyCharmFound) {
                            if (!carryFlag3) {
                                setState(11);
                                bossActive = true;
                                GameScreen.messageLines = Dialog.wrapText(Clock.getString(71), font, GameScreen.messageWidth);
                                finished = true;
                                carryFlag3 = true;
                                pendingCase = 49;
                                GameScreen3.galleryScreen.selectedIndex = 6;
                            }
                        }
                        break;
                    case 50:
                        if (!carryFlag4) {
                            setState(11);
                            bossActive = true;
                            GameScreen.messageLines = Dialog.wrapText(Clock.getString(71), font, GameScreen.messageWidth);
                            finished = true;
                            carryFlag4 = true;
                            pendingCase = 50;
                            GameScreen3.galleryScreen.selectedIndex = 4;
                        }
                        break;
                    case 51:
                        if (!bigText) {
                            setState(11);
                            bossActive = true;
                            GameScreen.messageLines = Dialog.wrapText(Clock.getString(71), font, GameScreen.messageWidth);
                            finished = true;
                            bigText = true;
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

  private void spawnObjects() {
        // No new spawns while an active limit has been exceeded.
        if (GameScreen2.bonusActive2 && PlayerController.spinTimer > 12000) {
            return;
        }
        if (GameScreen2.ammoLimited && PlayerController.rollTimer > 3500) {
            return;
        }
        if (GameScreen2.bossFight && PlayerController.hopTimer > 1500) {
            return;
        }
        if (GameScreen2.bonusActive3 && PlayerController.sprintTimer > 6000) {
            return;
        }
        if (GameScreen2.isSpinning && PlayerController.hitCount > 1) {
            return;
        }
        if (GameScreen2.autoScroll && PlayerController.shieldTimer > 6000) {
            return;
        }
        if (GameScreen2.coinCapped && PlayerController.stunTimer > 500) {
            return;
        }
        if (GameScreen2.bossActive2 && PlayerController.hitTimer > 3000) {
            return;
        }
        int n = randomRange(0, GameScreen2.spawnTables[GameScreen2.difficultyLevel].length);
        for (int i = 0; i < 3; ++i) {
            int consumeCredit = 0;
            for (int j = 0; j < GameScreen2.spawnRanges.length; ++j) {
                if (GameScreen2.distance >= GameScreen2.spawnRanges[j][0] && GameScreen2.distance < GameScreen2.spawnRanges[j][1]) {
                    consumeCredit = GameScreen2.spawnRanges[j][2];
                    break;
                }
            }
            final int consumeCredit2 = this.consumeCredit(consumeCredit);
            if (GameScreen2.spawnTables[GameScreen2.difficultyLevel][n][i] == -1) {
                return;
            }
            ++this.cycleIndex;
            if (this.cycleIndex > 30) {
                this.cycleIndex = 0;
            }
            this.phase2 = this.altTables[GameScreen2.difficultyLevel][this.cycleIndex];
            switch (GameScreen2.spawnTables[GameScreen2.difficultyLevel][n][i]) {
                case 10: {
                    if (GameScreen2.difficultyLevel < 5) {
                        this.consumeCredit(Physics.flyerGap << 1);
                    }
                    final Sprite[] array = new Sprite[3];
                    array[0] = new Sprite(this.labelsV[0]);
                    array[1] = new Sprite(this.labelsV[1]);
                    array[2] = new Sprite(this.labelsV[2]);
                    final int width = array[0].getFrame(0).width;
                    final int height = array[0].getFrame(0).height;
                    final int width2 = array[1].getFrame(0).width;
                    final int height2 = array[1].getFrame(0).height;
                    final int n2 = GameScreen2.bestTime1 / 2;
                    final int n3 = GameScreen2.bestTime2 / 2;
                    ActorSprite actorSprite = null;
                    if (this.phase2 == 0) {
                        actorSprite = new ActorSprite(9, 10, array[0], array[2], 0, 0, width, height, 0, this, 0);
                        GameScreen2.entities.addElement(actorSprite);
                        actorSprite.setPosX(GameScreen2.bestScoreA - n2);
                    } else {
                        final int frameCount = array[1].getFrameCount();
                        actorSprite = new ActorSprite(9, 10, array[1], array[2], array[1].getFrame(0).x, 0, width2, height2, 1, this, frameCount);
                        GameScreen2.entities.addElement(actorSprite);
                        actorSprite.setPosX(GameScreen2.screenWidth - GameScreen2.bestScoreA + n3);
                    }
                    final ActorSprite actorSprite2 = actorSprite;
                    final int n4 = consumeCredit2;
                    actorSprite2.posY = n4;
                    break;
                }
                case 9: {
                    final Sprite[] array2 = new Sprite[4];
                    array2[0] = new Sprite(this.labelsHH[0]);
                    array2[1] = new Sprite(this.labelsHH[1]);
                    array2[2] = new Sprite(this.labelsHH[2]);
                    array2[3] = new Sprite(this.labelsHH[3]);
                    final int width3 = array2[0].getFrame(0).width;
                    final int height3 = array2[0].getFrame(0).height;
                    ActorSprite actorSprite3 = new ActorSprite(10, 9, array2[0], array2[1], 0, 0, width3, height3, 0, this, 0);
                    GameScreen2.entities.addElement(actorSprite3);
                    if (GameScreen3.gameMode != 1) {
                        actorSprite3.setPosX(GameScreen2.bestScoreA - GameScreen2.bestTime1 - GameScreen2.bestTime1 / 4);
                    } else {
                        actorSprite3.setPosX(GameScreen2.bestScoreA - GameScreen2.bestTime1);
                    }
                    final ActorSprite actorSprite4 = actorSprite3;
                    final int n5 = consumeCredit2;
                    actorSprite4.posY = n5;
                    break;
                }
                case 11: {
                    final Sprite[] array3 = new Sprite[2];
                    array3[0] = new Sprite(this.bounceFrames[0]);
                    array3[1] = new Sprite(this.bounceFrames[1]);
                    final int width4 = array3[0].getFrame(0).width;
                    final int height4 = array3[0].getFrame(0).height;
                    final int width5 = array3[1].getFrame(0).width;
                    final int height5 = array3[1].getFrame(0).height;
                    ActorSprite actorSprite5 = null;
                    if (this.phase2 == 0) {
                        actorSprite5 = new ActorSprite(11, 11, array3[0], array3[0], 0, 0, width4, height4, 0, this, 0);
                        GameScreen2.entities.addElement(actorSprite5);
                        actorSprite5.setPosX(GameScreen2.bestScoreA - GameScreen2.bestTime1 + GameScreen2.bestTime1 / 4);
                    } else {
                        actorSprite5 = new ActorSprite(11, 11, array3[1], array3[1], array3[1].getFrame(0).x, 0, width5, height5, 1, this, 0);
                        GameScreen2.entities.addElement(actorSprite5);
                        actorSprite5.setPosX(GameScreen2.screenWidth - GameScreen2.bestScoreA + (GameScreen2.bestTime2 << 1) / 3);
                    }
                    final ActorSprite actorSprite6 = actorSprite5;
                    final int n6 = consumeCredit2;
                    actorSprite6.posY = n6;
                    break;
                }
                case 8: {
                    if (GameScreen2.difficultyLevel < 5) {
                        this.consumeCredit(Physics.flyerGap << 1);
                    }
                    final Sprite[] array4 = new Sprite[3];
                    array4[0] = new Sprite(this.labelsGG[0]);
                    array4[1] = new Sprite(this.labelsGG[1]);
                    array4[2] = new Sprite(this.labelsGG[2]);
                    final int width6 = array4[0].getFrame(0).width;
                    final int height6 = array4[0].getFrame(0).height;
                    final int width7 = array4[1].getFrame(0).width;
                    final int height7 = array4[1].getFrame(0).height;
                    ActorSprite actorSprite7 = null;
                    if (this.phase2 == 0) {
                        (actorSprite7 = new ActorSprite(9, 8, array4[0], array4[2], 0, 0, width6, height6, 0, this, 0)).setPosX(GameScreen2.bestScoreA - width6 / 4);
                    } else {
                        (actorSprite7 = new ActorSprite(9, 8, array4[1], array4[2], array4[0].getFrame(0).x, 0, width7, height7, 1, this, 1)).setPosX(GameScreen2.screenWidth - (width7 / 3 << 1) - GameScreen2.bestScoreA);
                    }
                    GameScreen2.entities.addElement(actorSprite7);
                    final ActorSprite actorSprite8 = actorSprite7;
                    final int n7 = consumeCredit2;
                    actorSprite8.posY = n7;
                    break;
                }
                case 16: {
                    final Sprite[] array5 = new Sprite[2];
                    int n8 = 0;
                    int n10 = 0;
                    final int randomRange = randomRange(1, 99);
                    if (randomRange % 2 == 0) {
                        n10 = 1;
                    }
                    for (int k = 0; k < 4; ++k) {
                        final int randomRange2 = randomRange(0, 3);
                        final int randomRange3 = randomRange(0, 10);
                        final int randomRange4 = randomRange(0, 30);
                        switch (randomRange2) {
                            case 0: {
                                array5[0] = new Sprite(this.burstFrames[0]);
                                array5[1] = new Sprite(this.burstFrames[1]);
                                break;
                            }
                            case 1: {
                                array5[0] = new Sprite(this.burstFrames[2]);
                                array5[1] = new Sprite(this.burstFrames[3]);
                                break;
                            }
                            case 2: {
                                array5[0] = new Sprite(this.burstFrames[4]);
                                array5[1] = new Sprite(this.burstFrames[5]);
                                break;
                            }
                            case 3: {
                                array5[0] = new Sprite(this.burstFrames[6]);
                                array5[1] = new Sprite(this.burstFrames[7]);
                                break;
                            }
                        }
                        n8 = array5[0].getFrame(0).width / 2;
                        final int n12 = array5[0].getFrame(0).height / 2;
                        final ActorSprite actorSprite9 = new ActorSprite(3, 16, array5[0], array5[1], 0, 0, n8, n12, this, 0, 0);
                        GameScreen2.entities.addElement(actorSprite9);
                        if (GameScreen2.difficultyLevel < 5) {
                            if (n10 != 0) {
                                actorSprite9.setPosX(randomRange(n8, GameScreen2.screenWidth / 2) + randomRange3);
                            } else {
                                actorSprite9.setPosX(randomRange(GameScreen2.screenWidth / 2, GameScreen2.screenWidth - GameScreen2.bestScoreA - n8) + randomRange3);
                            }
                        }
                        else {
                            actorSprite9.setPosX(randomRange(n8, GameScreen2.screenWidth - GameScreen2.bestScoreA - n8) + randomRange3);
                        }
                        final ActorSprite actorSprite10 = actorSprite9;
                        final int n13 = consumeCredit2 - randomRange4;
                        final ActorSprite actorSprite11 = actorSprite10;
                        actorSprite11.posY = n13;
                    }
                    break;
                }
                case 18: {
                    final Sprite[] array6 = new Sprite[2];
                    array6[0] = new Sprite(this.hopFrames[0]);
                    array6[1] = new Sprite(this.hopFrames[1]);
                    final int width8 = array6[0].getFrame(0).width;
                    final int height8 = array6[0].getFrame(0).height;
                    final int width9 = array6[1].getFrame(0).width;
                    final int height9 = array6[1].getFrame(0).height;
                    ActorSprite actorSprite12 = null;
                    if (this.phase2 == 0) {
                        actorSprite12 = new ActorSprite(11, 18, array6[0], array6[0], 0, 0, width8, height8, 0, this, 0);
                        GameScreen2.entities.addElement(actorSprite12);
                        actorSprite12.setPosX(GameScreen2.bestScoreA - GameScreen2.bestTime1 / 2);
                    } else {
                        actorSprite12 = new ActorSprite(11, 18, array6[1], array6[1], array6[1].getFrame(0).x, 0, width9, height9, 1, this, 0);
                        GameScreen2.entities.addElement(actorSprite12);
                        actorSprite12.setPosX(GameScreen2.screenWidth - GameScreen2.bestScoreA + GameScreen2.bestTime2 / 2);
                    }
                    final ActorSprite actorSprite13 = actorSprite12;
                    final int n14 = consumeCredit2;
                    actorSprite13.posY = n14;
                    break;
                }
                case 20: {
                    final Sprite[] array12 = new Sprite[2];
                    array12[0] = new Sprite(this.fallingFrames[0]);
                    array12[1] = new Sprite(this.fallingFrames[1]);
                    final int width19 = array12[0].getFrame(0).width;
                    final int height19 = array12[0].getFrame(0).height;
                    final int width20 = array12[1].getFrame(0).width;
                    final int height20 = array12[1].getFrame(0).height;
                    ActorSprite actorSprite22 = null;
                    if (this.phase2 == 0) {
                        actorSprite22 = new ActorSprite(11, 20, array12[0], array12[0], 0, 0, width19, height19, 0, this, 0);
                        GameScreen2.entities.addElement(actorSprite22);
                        actorSprite22.setPosX(0);
                    } else {
                        actorSprite22 = new ActorSprite(11, 20, array12[1], array12[1], array12[1].getFrame(0).x, 0, width20, height20, 1, this, 0);
                        GameScreen2.entities.addElement(actorSprite22);
                        actorSprite22.setPosX(GameScreen2.screenWidth - GameScreen2.bestScoreA / 6);
                    }
                    final ActorSprite actorSprite27 = actorSprite22;
                    final int n28 = consumeCredit2;
                    actorSprite27.posY = n28;
                    break;
                }
                case 22: {
                    final Sprite[] array7 = new Sprite[2];
                    array7[0] = new Sprite(this.jumpFrames[0]);
                    array7[1] = new Sprite(this.jumpFrames[1]);
                    final int width10 = array7[0].getFrame(0).width;
                    final int height10 = array7[0].getFrame(0).height;
                    final int width11 = array7[1].getFrame(0).width;
                    final int height11 = array7[1].getFrame(0).height;
                    ActorSprite actorSprite14 = null;
                    if (this.phase2 == 0) {
                        actorSprite14 = new ActorSprite(11, 22, array7[0], array7[0], 0, 0, width10, height10, 0, this, 0);
                        GameScreen2.entities.addElement(actorSprite14);
                        actorSprite14.setPosX(GameScreen2.bestScoreA - GameScreen2.bestTime1 / 2);
                    } else {
                        actorSprite14 = new ActorSprite(11, 22, array7[1], array7[1], array7[1].getFrame(0).x, 0, width11, height11, 1, this, 0);
                        GameScreen2.entities.addElement(actorSprite14);
                        actorSprite14.setPosX(GameScreen2.screenWidth - GameScreen2.bestScoreA + GameScreen2.bestTime2 / 2);
                    }
                    final ActorSprite actorSprite15 = actorSprite14;
                    final int n15 = consumeCredit2;
                    actorSprite15.posY = n15;
                    break;
                }
                case 28: {
                    final Sprite[] array8 = new Sprite[4];
                    array8[0] = new Sprite(this.diveFrames[0]);
                    array8[1] = new Sprite(this.diveFrames[1]);
                    array8[2] = new Sprite(this.diveFrames[2]);
                    array8[3] = new Sprite(this.diveFrames[3]);
                    final int width12 = array8[0].getFrame(0).width;
                    final int height12 = array8[0].getFrame(0).height;
                    final int width13 = array8[2].getFrame(0).width;
                    final int height13 = array8[2].getFrame(0).height;
                    ActorSprite actorSprite16 = null;
                    if (this.phase2 == 0) {
                        actorSprite16 = new ActorSprite(11, 28, array8[0], array8[1], 0, 0, width12, height12, 0, this, 0);
                        GameScreen2.entities.addElement(actorSprite16);
                        actorSprite16.setPosX(GameScreen2.bestScoreA - GameScreen2.bestTime1 / 2);
                    } else {
                        actorSprite16 = new ActorSprite(11, 28, array8[2], array8[3], array8[2].getFrame(0).x, 0, width13, height13, 1, this, 0);
                        GameScreen2.entities.addElement(actorSprite16);
                        actorSprite16.setPosX(GameScreen2.screenWidth - GameScreen2.bestScoreA + GameScreen2.bestTime2 / 2);
                    }
                    final ActorSprite actorSprite17 = actorSprite16;
                    final int n16 = consumeCredit2;
                    actorSprite17.posY = n16;
                    break;
                }
                case 23: {
                    final Sprite[] array10 = new Sprite[2];
                    array10[0] = new Sprite(this.labelsLL[0]);
                    array10[1] = new Sprite(this.labelsLL[1]);
                    final int width14 = array10[0].getFrame(0).width;
                    final int height14 = array10[0].getFrame(0).height;
                    final int width15 = array10[1].getFrame(0).width;
                    final int height15 = array10[1].getFrame(0).height;
                    ActorSprite actorSprite18 = null;
                    if (this.phase2 == 0) {
                        actorSprite18 = new ActorSprite(15, 23, array10[0], array10[0], 0, 0, width14, height14, 0, this, 0);
                        GameScreen2.entities.addElement(actorSprite18);
                        actorSprite18.setPosX(0);
                    } else {
                        actorSprite18 = new ActorSprite(15, 23, array10[1], array10[1], 0, 0, width15, height15, 1, this, 0);
                        GameScreen2.entities.addElement(actorSprite18);
                        actorSprite18.setPosX(GameScreen2.screenWidth - GameScreen2.bestScoreA / 3);
                    }
                    final ActorSprite actorSprite19 = actorSprite18;
                    final int n20 = consumeCredit2;
                    actorSprite19.posY = n20;
                    break;
                }
                case 39: {
                    final Sprite[] array11 = new Sprite[4];
                    array11[0] = new Sprite(this.labelsFF[0]);
                    array11[1] = new Sprite(this.labelsFF[1]);
                    array11[2] = new Sprite(this.labelsFF[2]);
                    array11[3] = new Sprite(this.labelsFF[3]);
                    final int n21 = array11[0].getFrame(0).x;
                    final int n22 = array11[0].getFrame(0).y;
                    final int width16 = array11[0].getFrame(0).width;
                    final int height16 = array11[0].getFrame(0).height;
                    final int n23 = array11[2].getFrame(0).x;
                    final int n24 = array11[2].getFrame(0).y;
                    final int width17 = array11[2].getFrame(0).width;
                    final int height17 = array11[2].getFrame(0).height;
                    ActorSprite actorSprite20 = null;
                    if (this.phase2 == 0) {
                        actorSprite20 = new ActorSprite(11, 39, array11[0], array11[1], n21, n22, width16, height16, 0, this, 0);
                        GameScreen2.entities.addElement(actorSprite20);
                        actorSprite20.setPosX(GameScreen2.bestScoreA - GameScreen2.bestTime1 / 2);
                    }
                    else {
                        actorSprite20 = new ActorSprite(11, 39, array11[2], array11[3], n23, n24, width17, height17, 1, this, 0);
                        GameScreen2.entities.addElement(actorSprite20);
                        actorSprite20.setPosX(GameScreen2.screenWidth - GameScreen2.bestScoreA + GameScreen2.bestTime2 / 2);
                    }
                    final ActorSprite actorSprite21 = actorSprite20;
                    final int n25 = consumeCredit2;
                    actorSprite21.posY = n25;
                    break;
                }

                case 40: {
                    final Sprite[] array13 = new Sprite[2];
                    array13[0] = new Sprite(this.chaseFrames[0]);
                    array13[1] = new Sprite(this.chaseFrames[1]);
                    ActorSprite actorSprite23 = null;
                    final int width18 = array13[0].getFrame(0).width;
                    final int height18 = array13[0].getFrame(0).height;
                    if (this.phase2 == 0) {
                        actorSprite23 = new ActorSprite(2, 40, array13[0], array13[1], 0, 0, width18, height18, 1, this, 0);
                        GameScreen2.entities.addElement(actorSprite23);
                        actorSprite23.setPosX(GameScreen2.screenWidth - width18 - GameScreen2.bestScoreA);
                    } else {
                        actorSprite23 = new ActorSprite(2, 40, array13[0], array13[1], 0, 0, width18, height18, 0, this, 0);
                        GameScreen2.entities.addElement(actorSprite23);
                        actorSprite23.setPosX(GameScreen2.bestScoreA);
                    }
                    final ActorSprite actorSprite24 = actorSprite23;
                    final int n26 = consumeCredit2;
                    actorSprite24.posY = n26;
                    final Sprite sprite = new Sprite(this.frameSource);
                    randomRange(3, 100);
                    final ActorSprite actorSprite25 = new ActorSprite(18, 41, sprite, sprite, 0, 0, 0, 0, 1, this, 0);
                    GameScreen2.entities.addElement(actorSprite25);
                    actorSprite25.setPosX(GameScreen2.bestScoreA - GameScreen2.bestTime1);
                    final ActorSprite actorSprite26 = actorSprite25;
                    final int n27 = consumeCredit2;
                    actorSprite26.posY = n27;
                    break;
                }
                case 12:
                case 19:
                case 21:
                case 32:
                case 47: {
                    this.spawnTile(consumeCredit2, GameScreen2.spawnTables[GameScreen2.difficultyLevel][n][i]);
                    break;
                }
                case 0:
                case 1:
                case 2: {
                    this.spawnTile(consumeCredit2, GameScreen2.spawnTables[GameScreen2.difficultyLevel][n][i]);
                    break;
                }
                case 5:
                case 17:
                case 27:
                case 33: {
                    this.addSpawnEffect(consumeCredit2, GameScreen2.spawnTables[GameScreen2.difficultyLevel][n][i]);
                    break;
                }
                case 36: {
                    if (GameScreen2.bossRecoverTicks > 60 && !GameScreen2.bonusStageActive) {
                        this.setState(5);
                        break;
                    }
                    this.spawnTile(consumeCredit2, 0);
                    break;
                }
                case 14: {
                    if (!GameScreen2.checkpointSet) {
                        this.spawnEntity(consumeCredit2, -1);
                        break;
                    }
                    switch (randomRange(1, 4)) {
                        case 1: {
                            if (GameScreen3.gameMode == 2) {
                                this.spawnTile(consumeCredit2, 2);
                                break;
                            }
                            this.spawnTile(consumeCredit2, 0);
                            break;
                        }
                        case 2: {
                            this.spawnTile(consumeCredit2, 46);
                            break;
                        }
                        case 3: {
                            this.spawnTile(consumeCredit2, 45);
                            break;
                        }
                    }
                    break;
                }
            }
            ++this.stepCounter;
        }
    }

    private void updateCamera() {
        if (!frozen2) {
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
            levelWidth = clamp(levelWidth = (playerXFixed >> 8) - groundLevel, baseY - screenHeight);
            if (blinking) {
                if (PlayerController.isSwitching) {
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
            } else if (bossActive2) {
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
            } else if (ammoLimited) {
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
            } else if (bonusActive2) {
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
            } else if (bonusActive3) {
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
            } else if (autoScroll) {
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
            scrollY <<= 8;
            scrollY += PlayerController.fallSpeed;
            scrollY >>= 8;
        }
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
        if (!frozen2 && !PlayerController.isDying) {
            int animId;
            if (!attackMode) {
                if (ammoLimited) {
                    animId = 112;
                } else if (autoScroll) {
                    animId = 96;
                } else if (!bonusActive2 && (!isInvincible && !cheatMode && !bossFight)) {
                    if (bonusActive3) {
                        animId = 144;
                    } else if (isSpinning) {
                        animId = 128;
                    } else if (coinCapped || bossActive2) {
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
            animState = animId;
            distance = (baseDistance - levelWidth) / 10 + distanceOffset;
            if (isBusy()) {
                checkpointDistance = distance;
            }
            if (killStreak >= 4 && killStreak == 0) {
                checkpointDistance = distance;
            }
            if (distance - checkpointDistance > 1000 && !isBusy() && killStreak < 4) {
                checkpointDistance = distance;
                int credit = consumeCredit(Physics.CHECKPOINT_GAP);
                GameScreen2 screen = this;
                Sprite sprite;
                Frame frame = (sprite = new Sprite(screen.labelsTT)).getFrame(0);
                Object unused1 = null;
                int frameWidth = frame.width;
                int frameHeight = sprite.getFrame(0).height;
                Object unused2 = null;
                ActorSprite actor = new ActorSprite(43, sprite, frameWidth, frameHeight, screen);
                entities.addElement(actor);
                actor.setPosX((screenWidth - frameWidth) / 2);
                int spawnY = credit;
                actor.posY = credit;
            }
            if (coinTimer > 1000) {
                if (distance <= rowOffsets[0]) {
                    difficultyLevel = 0;
                } else if (distance > rowOffsets[0] && distance <= rowOffsets[1]) {
                    difficultyLevel = 1;
                } else if (distance > rowOffsets[1] && distance <= rowOffsets[2]) {
                    difficultyLevel = 2;
                } else if (distance > rowOffsets[2] && distance <= rowOffsets[3]) {
                    difficultyLevel = 3;
                } else if (distance > rowOffsets[3] && distance <= rowOffsets[4]) {
                    difficultyLevel = 4;
                } else if (distance > rowOffsets[4]) {
                    difficultyLevel = 4;
                }
            }
            GameScreen2 screen = this;
            if (!isBusy()) {
                switch (GameScreen3.gameMode) {
                    case 0: {
                        if (distance > 3242 && !GameScreen3.woodTowerUnlocked && !screen.cutsceneStarted) {
                            screen.cutsceneStarted = true;
                            screen.addRelicPanel(screen.consumeCredit(Physics.BONUS_GAP));
                            return;
                        }
                    }
                    break;
                    case 1: {
                        if (distance > 5524 && !GameScreen3.fireTowerUnlocked && !screen.cutsceneStarted) {
                            screen.cutsceneStarted = true;
                            screen.addRelicPanel(screen.consumeCredit(Physics.BONUS_GAP));
                        }
                    }
                    break;
                    case 2: {
                        if (distance > 6342 && !GameScreen3.earthTowerUnlocked && !screen.cutsceneStarted) {
                            screen.cutsceneStarted = true;
                            screen.addRelicPanel(screen.consumeCredit(Physics.BONUS_GAP));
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

    public final void continueGame() {
        inMenu = false;
        gameOver = false;
        coinTimer = 0;
        frozen2 = false;
        entities.removeAllElements();
        actions.removeAllElements();
        resetState();
        GameScreen2 screen = this;
        player.restart(screen.baseY);
        barWidth = (screen.baseHeight - (screenHeight - screenHeight / 6)) / 10;
        bossRecoverTicks = 100;
        initLabels();
        for (int pass = 0; pass < 2; ++pass) {
            spawnObjects();
        }
        chooseMode();
        if (!GameScreen3.helpRequested) {
            pendingAction = 1;
        }
        updateCamera();
        GameScreen3.helpRequested = false;
    }

    public final int update(int n) {
        if (inMenu || gameOver || bonusEnabled || bossDefeated || finished2 || exitRequested || phase == 3 || dialog != null) {
            AppMain.stopRequested = true;
        }
        blinkPhase = (blinkPhase + 2900) % 3000;
        pauseTime += n;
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
        animSpeed = n;
        barWidth = (baseHeight - ((PlayerController.yPos >> 8) - scrollY)) / 10;
        if (gameOver && fireHeld) {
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
            if (bossDefeated && bestProgress < distance && !progressReported) {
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
        if (bossDefeated && bestProgress < distance && (!progressReported)) {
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
        if ((exitRequested || finished2) && animProgress == 600) {
            refresh(1, 1);
            if (lastKey != -1) {
                int key = lastKey;
                resetKeys();
                if (key == 1 && exitRequested) {
                    finished = true;
                    exitRequested = false;
                }
                if (key == 1 && finished2) {
                    finished = true;
                    GameScreen3.needsSave = true;
                    finished2 = false;
                }
                animProgress = 0;
            }
            return -1;
        }
        if (lastKey != -1) {
            int key = lastKey;
            resetKeys();
            if (bossDefeated && bossActive) {
                if (key == 1) {
                    animProgress = 0;
                    bossDefeated = false;
                }
            } else if (bossDefeated) {
                if (key == 1) {
                    animProgress = 0;
                    bonusEnabled = false;
                    continueGame();
                }
            } else if (bossActive && bonusEnabled) {
                if (key == 1) {
                    animProgress = 0;
                    bossActive = false;
                    bossDefeated2 = true;
                    finished = true;
                }
            } else if (bossDefeated2 && bonusEnabled && key == 1) {
                animProgress = 0;
                bossDefeated2 = false;
                bonusEnabled = false;
                continueGame();
            }
            if (gameOver && key == 1) {
                animProgress = 0;
                gameOver = false;
                inMenu = true;
                return -1;
            }
            if (key == 9) {
                return 1;
            }
        }
        frameTimer += n;
        if (frameTimer < 16) {
            return 0;
        }
        if ((n = frameTimer) > 333) {
            n = 333;
        }
        frameTimer = 0;
        if (dialog == null) {
            if (phase == 3) {
                return -1;
            }
            if (exitRequested || finished2) {
                return -1;
            }
            if (inMenu) {
                inMenu = false;
                bonusEnabled = true;
                gameOver = false;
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
                GameScreen3.craneFeatherFound = carryFlag0;
                GameScreen3.tigerClawFound = carryFlag1;
                GameScreen3.lotusFlowerFound = carryFlag2;
                GameScreen3.jadeBuddhaFound = carryFlag3;
                GameScreen3.dragonPearlFound = carryFlag4;
                GameScreen3.monkeyCharmFound = bigText;
                detailText = new StringBuffer().append("").append(distance).toString();
                new StringBuffer().append("").append(coinsEarned).toString();
                altDetailText = new StringBuffer().append("").append(bestProgress).toString();
                bossDefeated = true;
            }
            if ((bossActive || bossDefeated2) && bonusEnabled) {
                GameScreen3.galleryScreen.tick(n);
                return -1;
            }
            itemA += n;
            comboA += n;
            comboB += n;
            itemD += n;
            comboC += n;
            if (ammoLimited || bossFight || autoScroll || bonusActive2 || bonusActive3 || isSpinning || bossActive2) {
                itemA = 0;
                comboA = 0;
                itemD = 0;
                comboC = 0;
                comboB = 0;
            }
            triggerEvents();
            if (GameScreen3.gameMode == 1 && !bonusActive3 && !attackMode && !isSpinning && itemD > 40000) {
                itemD = 0;
                setState(8);
            }
            showTimeBar = false;
            if (GameScreen3.gameMode == 1 && !bonusActive3 && !attackMode && !isSpinning) {
                if (comboC > 27000 && comboC < 29800) {
                    showTimeBar = true;
                }
                if (comboC > 30000) {
                    comboC = 0;
                    setState(9);
                }
            }
            if (GameScreen3.gameMode == 0) {
                int threshold = 0;
                if (!bonusStageActive && !isSpinning && !attackMode && !bonusActive3 && bossRecoverTicks >= 70) {
                    if (comboB > 37000 && comboB < 39800) {
                        showTimeBar = true;
                    }
                    if (comboB > 40000 && PlayerController.getState() == 0) {
                        comboB = 0;
                        setState(7);
                    }
                }
                if (bossRecoverTicks >= 70) {
                    comboA = 0;
                }
                if (bossRecoverTicks <= 70 && bossRecoverTicks >= 50) {
                    threshold = 30000;
                } else if (bossRecoverTicks < 50 && bossRecoverTicks >= 30) {
                    threshold = 20000;
                }
                if (!bonusStageActive && !isSpinning && !attackMode && !bonusActive3 && bossRecoverTicks <= 50 && bossRecoverTicks >= 30) {
                    if (comboA > threshold - 3000 && comboA < threshold - 200) {
                        showTimeBar = true;
                    }
                    if (comboA > threshold) {
                        comboA = 0;
                        setState(3);
                    }
                }
            }
            if (!attackMode && itemA > 20000 && GameScreen3.gameMode == 2) {
                itemA = 0;
                setState(2);
            }
            updateEntities(n);
            switch (GameScreen3.gameMode) {
                case 0: {
                    if (distance > 2942 && distance < 3342 && !GameScreen3.woodTowerUnlocked) {
                        checkpointSet = true;
                    }
                }
                break;
                case 1: {
                    if (distance > 5224 && distance < 5624 && !GameScreen3.fireTowerUnlocked) {
                        checkpointSet = true;
                    }
                }
                break;
                case 2: {
                    if (distance > 6042 && distance < 6442 && !GameScreen3.earthTowerUnlocked) {
                        checkpointSet = true;
                    }
                }
                default:
                    break;
            }
            if (isBusy()) {
                checkpointSet = true;
            }
            if (cheatMode) {
                checkpointSet = false;
            }
            updateEffects(n);
            updateSprites(n);
            if (GameScreen3.gameMode != 3) {
                exitReached = false;
            }
            player.update(n);
            if (!frozen2) {
                if (!exitRequested && !exitRequested && phase != 3) {
                    coinTimer += n;
                }
                if (coinTimer > 2000) {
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
                effectTimer += n;
                if (effectTimer > 3000) {
                    bossRecoverTicks = savedDelay;
                    invulnerable = false;
                }
            }
            if (auxSprite != null) {
                auxSprite.update(n);
            }
            if (GameScreen3.gameMode == 1 && bonusButton != null) {
                bonusButton.update(n);
            }
            int k = 0;
            while (k < softkeyCount) {
                ballSprites[k].update(n);
                ++k;
            }
            if (GameScreen3.gameMode == 3) {
                bossSprite.update(n);
            }
            GameScreen2 screen = this;
            if (boosted && coinTimer > 5000) {
                screen.fallTimer += n;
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
            animProgress += n;
            if ((flagBits & 0x10) != 0) {
                animProgress = 600;
            }
            if (animProgress >= 600) {
                animProgress = 600;
                if (previousProgress < 600) {
                    updateState();
                }
                if ((result = dialog.update(n)) != null && result[0] == 0) {
                    if (phase == 1) {
                        if (result[1] != 2) {
                            finished = true;
                            return 3;
                        }
                        GameScreen3.onScreenChanged(23);
                        finished = true;
                        Object unused = null;
                        pendingAction = 0;
                    }
                    if (phase == 2 && result[1] == 2) {
                        return 3;
                    }
                }
            }
        }
        if (distance > bestProgress && !bossFlag) {
            bossFlag = true;
            consumeCredit(Physics.BONUS_GAP);
            fastMode = true;
            switch (GameScreen3.gameMode) {
                case 0: {
                    if (GameScreen3.waterTowerPlayed) {
                        bonusPending2 = true;
                        bannerTimer = 0;
                        bonusShown = true;
                    }
                }
                break;
                case 1: {
                    if (GameScreen3.woodTowerPlayed) {
                        bonusPending2 = true;
                        bannerTimer = 0;
                        bonusShown = true;
                    }
                }
                break;
                case 2: {
                    if (GameScreen3.fireTowerPlayed) {
                        bonusPending2 = true;
                        bannerTimer = 0;
                        bonusShown = true;
                    }
                }
                break;
                case 3: {
                    if (GameScreen3.earthTowerPlayed) {
                        bonusPending2 = true;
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

    public final void paint(Graphics screen)
    {
        // 保存 Graphics 对象
        if (canvasGraphics == null) {
            canvasGraphics = screen;
        }
        GraphicsContext gc = Clock.getGraphicsContext();
        gc.clear();
        gc.setMode(0);
        gc.setClip(0, 0, canvasWidth, canvasHeight);

        if(gameOver)
        {
            GameScreen3.drawOptionList(screen, introLines);
            refresh(1, 1);
        }

        if(bonusEnabled){
            screen.setColor(0);
            screen.fillRect(0, 0, canvasWidth, canvasHeight);
            if(bossDefeated && bossActive){
                drawEndScreen(screen);
                if (animProgress == 600)
                    refresh(1, 1);
            } else if(bossDefeated) {
                drawEndScreen(screen);
                if (animProgress == 600)
                    refresh(1, 1);
            } else if(bossActive){
                GameScreen3.galleryScreen.paint(screen);
                refresh(1, 1);
            } else if(bossDefeated2){
                GameScreen3.galleryScreen.paint(screen);
                refresh(1, 1);
            }
        }
        if (!bossDefeated && !bonusEnabled && !gameOver)
        {
            if(phase == 3){
                Clock.clearSoftkeys();
                GameScreen3.drawTextBox(screen, font);
                if (flashTime > 700)
                    bodyFont.drawText(screen, bannerText, Clock.getWidth() >> 1, GameScreen3.textBottomY, 1);
                return;
            }

            if (dialog != null)
            {
                Graphics g = screen;
                int w = (dialog.dialogWidth * animProgress) / 600;
                int h = (dialog.dialogHeight * animProgress) / 600;
                int px = (canvasWidth - w) >> 1;
                int py = (canvasHeight - h) >> 1;
                drawFramedPanel(px, py, w, h);
                if (animProgress == 600)
                {
                    Dialog currentDialog2 = dialog;
                    currentDialog2.commands[0] = 2;
                    dialog.commands[1] = 7;
                    dialog.refresh();
                    dialog.paintAt(g, px, py);
                    return;
                }
                return;
            }

			if (!exitRequested && !finished2 && !inMenu && !bossDefeated)
			{
				refresh(9, 0);
			}
            Graphics g = screen;
            cursor.paint(g, 0, 0);
            if (GameScreen3.gameMode == 1)
            {
                Graphics g2 = screen;
                GameScreen2 lg = this;
                if(!bonusStageActive)
                {
                    if(!frozen2)
                    {
                        g2.setColor(0x00FFFFFF);
                        // 平滑移动 cameraY 至目标 floorY（用累加器控制速度）
                        if (cameraY < lg.floorY) {
                            moveAccumulator += animSpeed;
                            if (moveAccumulator >= 100) {
                                cameraY++;
                                moveAccumulator = 0;
                            }
                        } else if (cameraY > lg.floorY) {
                            moveAccumulator += animSpeed;
                            if (moveAccumulator >= 100) {
                                cameraY--;
                                moveAccumulator = 0;
                            }
                        }
                        savedHeight = cameraY;
                        if(cameraY <= (groundLevel - player.sprites[0].getHeight()))
                        {
                            frozen2 = true;
                            PlayerController.isSwitching = false;
                            PlayerController.isGoingUp = true;
                            blinking = false;
                        }
                    }else{
                        // 冻结时在 bonus 阶段恢复已保存的高度
                        if (bonusActive) {
                            cameraY = savedHeight;
                        }
                    }
                    if(!bonusStageActive && bonusButton != null)
                        bonusButton.paint(g2, 0, cameraY);
                    wasAtTarget = false;
                }
            }
            {
                Graphics gfx = screen;
                for (int i = 0; i < actions.size(); i++)
                {
                    Actor lt = (Actor) actions.elementAt(i);
                    if (lt.type == 8 && lt.showFirst)
                    {
                        lt.paint(gfx);
                    }
                }
            }
            if (frozen2)
            {
                Particles.fadeTimer += animSpeed;
                Particles.drawFade(screen);
            }
            Graphics g2 = screen;
            int i10 = ((scrollY / cursorX) * cursorX) + screenHeight + cursorX;
            if(GameScreen3.gameMode == 2 || (GameScreen3.gameMode == 1)){
                for(int y = i10; y > (scrollY-screenHeight); y -= cursorX)
                {
                    if((y - scrollY) > (-cursorX) && (y - scrollY) < screenHeight + cursorX){
                        ballSprites[0].paint(g2, 0, y - scrollY);
                        ballSprites[1].paint(g2, laneX - bestScoreA, y - scrollY);
                    }
                }
            } else
            if (GameScreen3.gameMode == 0)
            {
                for (int y = i10; y > (scrollY-screenHeight); y -= cursorX)
                {
                    if (!((y - scrollY) > (-cursorX) && (y - scrollY) < screenHeight + cursorX))
                    {
                        continue;
                    }
                    // 根据绝对行索引选择贴图
                    int row = (baseY - y) / cursorX;
                    if (row % 7 == 0) ballSprites[2].paint(g2, 0, y - scrollY);
                    else ballSprites[0].paint(g2, 0, y - scrollY);
                    if (row % 11 == 0) ballSprites[3].paint(g2, laneX - bestScoreA, y - scrollY);
                    else ballSprites[1].paint(g2, laneX - bestScoreA, y - scrollY);
                }
            }
            else
            {
                boolean collision = false;
                GameScreen2 lg = this;
                if (lg.leftObstacle == null)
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
                            lg.leftCount = 2;
                            lg.leftObstacle = lg.buttonsB[2];
                            break;
                        case 2:
                            lg.leftCount = 2;
                            lg.leftObstacle = lg.buttonsB[2];
                            break;
                        case 1:
                            lg.leftCount = 1;
                            lg.leftObstacle = lg.buttonsB[0];
                            break;
                    }

                    leftActive = true;
                    lg.leftObstacle.setFrame(1);
                }
                if (lg.rightObstacle == null)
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
                            lg.rightCount = 2;
                            lg.rightObstacle = lg.buttonsB[3];
                            break;
                        case 2:
                            lg.rightCount = 2;
                            lg.rightObstacle = lg.buttonsB[3];
                            break;
                        case 1:
                            lg.rightCount = 1;
                            lg.rightObstacle = lg.buttonsB[1];
                            break;
                    }

                    rightActive = true;
                    lg.rightObstacle.setFrame(1);
                }
                // 模式 3 且已到达目标时以 cameraY 作为显示上限
                int displayLimit = (GameScreen3.gameMode == 3) ? (wasAtTarget ? cameraY : screenHeight + cursorX) : (screenHeight + cursorX);
                exitReached = false;
                for (int y = i10; y > (scrollY-screenHeight); y -= cursorX)
                {
                    if (!((y - scrollY) > (-cursorX) && (y - scrollY) < displayLimit))
                    {
                        continue;
                    }
                    int row = (baseY - y) / cursorX;
                    if (((row % 21) == 0) || ((row % 19) == 0))
                    {
                        exitReached = true;
                    }
                    if (((row % 21) == 0) && ((row % 19) != 0) && (y - scrollY) < 0 && (distance > 50) && lg.blinkPhase > 1000)
                    {
                        lg.labelM.draw(bestScoreA * 2, lg.labelM.getHeight() * 2, 0);
                    }
                    if (((row % 19) == 0) && ((row % 21) != 0) && (y - scrollY) < 0 && (distance > 50) && lg.blinkPhase > 1000)
                    {
                        lg.labelM.draw(screenWidth - (bestScoreA*2), lg.labelM.getHeight() * 2, 0);
                    }
                    if (((row % 21) == 0) && (lg.leftObstacle != null) && ((row % 19) != 0) && (distance > 50))
                    {
                        leftOffset = y - scrollY;
                        // 进入视窗时播放动画
                        if (leftOffset > (-lg.leftObstacle.getHeight()/2) && leftActive && leftOffset < screenHeight)
                        {
                            if(!lg.boosted && leftOffset + cursorX > 0)
                            {
                                lg.boosted = true;
                                lg.fallTimer = 0;
                            }
                            lg.leftObstacle.advance(animSpeed);
                            if (lg.leftObstacle.isFinished())
                            {
                                lg.leftObstacle.setFrame(0);
                                leftActive = false;
                            }

                        }
                        lg.hitActors(screenWidth / 2, leftOffset - cursorX / 2, screenWidth / 2, cursorX + cursorX / 2);
                        {
                            Graphics gfx = screen;
                            lg.leftObstacle.paint(gfx, 0, y - scrollY);
                        }
                        for (int i = 0; i < lg.leftCount; i++)
                        {
                            if (!bonusActive4 && !frozen3 && !isInvincible && !attackMode && !coinCapped && !bossActive2 && !debugMode)
                            {
                                collision = rectsOverlap((PlayerController.xPos >> 8) - player.sprites[2].getWidth() / 2,
                                        (PlayerController.yPos >> 8) - player.sprites[2].getHeight() / 2 - scrollY + (player.sprites[2].getHeight() - player.sprites[2].getFrame(0).height),
                                        player.sprites[2].getFrame(0).width,
                                        player.sprites[2].getFrame(0).height,
                                        lg.leftObstacle.getFrame(i).x,
                                        y - scrollY + lg.leftObstacle.getFrame(i).y,
                                        lg.leftObstacle.getFrame(i).width,
                                        lg.leftObstacle.getFrame(i).height);
                            }
                            if (collision)
                            {
                                if (isBusy()) collision = false;
                            }
                            if (!leftActive)
                                lg.hitAllActors(0, y - scrollY + lg.leftObstacle.getFrame(i).y,
                                        lg.leftObstacle.getFrame(i).width,
                                        lg.leftObstacle.getFrame(i).height);

                            if (collision)
                            {
                                frozen2 = true;
                                PlayerController.isSwitching = false;
                                PlayerController.isGoingUp = true;
                                blinking = false;
                                PlayerController.setState(3);
                                coinTimer = 0;
                            }
                            if ((y - scrollY) > screenHeight)
                            {
                                if(lg.leftObstacle != null)
                                {
                                    lg.leftObstacle = null;
                                    break;
                                }
                            }
                        }
                    }
                    else
                    {
                        lg.ballSprites[0].setFrame(0);
                        lg.ballSprites[0].paint(g2, 0, y - scrollY);
                    }
                    if (((row % 19) == 0) && (lg.rightObstacle != null) && ((row % 21) != 0) && (distance > 50))
                    {
                        rightOffset = y - scrollY;
                        if (rightOffset > (-lg.rightObstacle.getHeight()/2) && rightActive && rightOffset < screenHeight)
                        {
                            lg.rightObstacle.advance(animSpeed);
                            if(!lg.boosted && !isBusy() && rightOffset + cursorX > 0)
                            {
                                lg.boosted = true;
                                lg.fallTimer = 0;
                            }
                            if (lg.rightObstacle.isFinished())
                            {
                                lg.rightObstacle.setFrame(0);
                                rightActive = false;
                            }
                        }
                        lg.hitActors(0, rightOffset - cursorX / 2, screenWidth / 2, cursorX + cursorX / 2);
                        {
                            Graphics gfx = screen;
                            lg.rightObstacle.paint(gfx, laneX - bestScoreA, y - scrollY);
                        }
                        for (int i = 0; i < lg.rightCount; i++)
                        {
                            if (!bonusActive4 && !frozen3 && !isInvincible && !attackMode && !coinCapped && !bossActive2 && !debugMode)
                            {
                                collision = rectsOverlap((PlayerController.xPos >> 8) - player.sprites[3].getWidth() / 2 + (player.sprites[3].getWidth() - player.sprites[3].getFrame(0).width),
                                        (PlayerController.yPos >> 8) - player.sprites[3].getHeight() / 2 - scrollY + (player.sprites[3].getHeight() - player.sprites[3].getFrame(0).height),
                                        player.sprites[3].getFrame(0).width,
                                        player.sprites[3].getFrame(0).height,
                                        laneX - bestScoreA - lg.rightObstacle.getFrame(i).width / 2,
                                        y - scrollY + lg.rightObstacle.getFrame(i).y,
                                        lg.rightObstacle.getFrame(i).width,
                                        lg.rightObstacle.getFrame(i).height);
                            }
                            if (collision)
                            {
                                if (isBusy()) collision = false;
                            }
                            if (!rightActive)
                                lg.hitAllActors(laneX - bestScoreA, y - scrollY + lg.rightObstacle.getFrame(i).y,
                                        lg.rightObstacle.getFrame(i).width,
                                        lg.rightObstacle.getFrame(i).height);
                            if (collision)
                            {
                                frozen2 = true;
                                PlayerController.isSwitching = false;
                                PlayerController.isGoingUp = true;
                                blinking = false;
                                PlayerController.setState(3);
                                coinTimer = 0;
                            }
                            if ((y - scrollY) > screenHeight)
                            {
                                if(lg.rightObstacle != null)
                                {
                                    lg.rightObstacle = null;
                                    break;
                                }
                            }
                        }
                    }
                    else
                    {
                        lg.ballSprites[1].setFrame(0);
                        lg.ballSprites[1].paint(g2, laneX - bestScoreA, y - scrollY);
                    }
                }

            }
            Graphics g3 = screen;
            GameScreen2 lg1 = this;
            for (int r0 = 0; r0 < entities.size(); r0++) {
                ActorSprite ln = (ActorSprite) entities.elementAt(r0);
                if (ln == null) {
                    continue;
                }
                int pposX;
                if (ln.type == 2) {
                    pposX = (ln.posX) >> 8;
                } else {
                    int w6 = ln.posX;
                    pposX = w6;
                }
                int ppposY = ln.posY;
                int offsetX = ln.offsetX;
                int offsetY = ln.offsetY;
                int screenY = ppposY - lg1.scrollY;
                int t = ln.height;
                if (rectsOverlap(0, -t, screenWidth, (screenHeight) + t, pposX + offsetX, screenY + offsetY, ln.width, ln.height)) {
                    if (!(ln.active) && !(ln.type == 14) && ln.actionId != 44) {
                        ln.active = true;
                        if ((ln.posY - lg1.scrollY) > (screenHeight) / 5) {
                            ln.removed = true;
                        }
                    }
                    ln.paint(g3, 0, lg1.scrollY);
                    if (ln.type == 14 && !GameScreen3.orbTipSeen) {
                        int v5 = (ln.posY - lg1.scrollY);
                        if (v5 > (screenHeight) / 5) {
                            GameScreen3.orbTipSeen = true;
                            lg1.animProgress = 0;
                            lg1.finished2 = true;
                            lg1.finished = true;
                        }
                    }
                }
            }
            for (int i = 0; i < effects.size(); i++) {
                Projectile proj = (Projectile) effects.elementAt(i);
                Graphics effectG = screen;
                Projectile p = proj;
                if (!(p.kind == 0) && !(p.kind == 3) && !(p.kind == 4)) {
                    if (p.kind == 1) {
                        p.sprite.paint(effectG, (PlayerController.xPos) >> 8, ((PlayerController.yPos) >> 8) - p.game.scrollY);
                    } else if (p.kind == 2) {
                        GameScreen2 game = p.game;
                        game.legTimers.drawText(effectG, "+" + p.amount, p.posX, p.posY + (0 - game.legTimers.lineHeight()) / 2, 1);
                    }
                } else {
                    p.sprite.paint(effectG, p.posX, p.posY);
                }
            }
            player.paint(screen);
            drawEffects(screen);
            GameScreen2 lg = this;
            if(!bonusStageActive)
            {
                boolean isDuringSlowdown = false;
                if(!frozen2)
                {
                    if(bossRecoverTicks < 0) bossRecoverTicks = 0;
                    int gain = (bossRecoverTicks * 100)/100;
                    if(gain >= 0 && gain < 10){ lg.floorY = groundLevel - player.sprites[0].getHeight(); isDuringSlowdown = true; }
                    else if(gain >= 10 && gain < 20){ lg.floorY = (lg.baseHeight - (barWidth << 3)); }
                    else if(gain >= 20 && gain < 30){ lg.floorY = (lg.baseHeight - (7 * barWidth)); }
                    else if(gain >= 30 && gain < 40){ lg.floorY = (lg.baseHeight - (6 * barWidth)); }
                    else if(gain >= 40 && gain < 50){ lg.floorY = (lg.baseHeight - (5 * barWidth)); }
                    else if(gain >= 50 && gain < 60){ lg.floorY = (lg.baseHeight - (barWidth << 2)); }
                    else if(gain >= 60 && gain < 70){ lg.floorY = (lg.baseHeight - (3 * barWidth)); }
                    else if(gain >= 70 && gain < 80){ lg.floorY = (lg.baseHeight - (barWidth << 1)); }
                    else if(gain >= 80 && gain < 90){ lg.floorY = (lg.baseHeight - barWidth); }
                    else if(gain >= 90 && gain <= 100){ lg.floorY = lg.baseHeight; }
                    g.setColor(0x00FFFFFF);
                    
                    // 平滑移动 cameraY；减速阶段每帧下移一格
                    if (cameraY < lg.floorY) {
                        moveAccumulator += animSpeed;
                        if (moveAccumulator >= 100) { cameraY++; moveAccumulator = 0; }
                    } else if (cameraY > lg.floorY) {
                        moveAccumulator += animSpeed;
                        if (!isDuringSlowdown && moveAccumulator >= 100) { cameraY--; moveAccumulator = 0; }
                        else if (isDuringSlowdown) { cameraY--; }
                    }
                    savedHeight = cameraY;
                    if(cameraY <= (groundLevel - player.sprites[0].getHeight()))
                    {
                        frozen2 = true;
                        PlayerController.isSwitching = false;
                        PlayerController.isGoingUp = true;
                        blinking = false;
                    }
                }else{
                    if (bonusActive) {
                        cameraY = savedHeight;
                    }
                }
                if(GameScreen3.gameMode == 3)
                {
                    if(!bonusStageActive)
                    {
                        lg.bossSprite.paint(g, 0, cameraY);
                        lg.bossSprite.paint(g, screenWidth, cameraY);
                    }
                } else {
                    if(!bonusStageActive && lg.auxSprite != null)
                        lg.auxSprite.paint(g, 0, cameraY);
                }
                wasAtTarget = isDuringSlowdown;
            }

            if(showTimeBar && (blinkPhase > 1000) && !isBusy())
                labelM.draw(screenWidth >> 1, screenHeight - labelM.getHeight(), 0);



            if(PlayerController.getState() != 3)
            {
                if(!exitRequested)
                {
                    if (coinTimer < 500 && chargeLevel < 60)
                    {
                        lg.drawNumber(g, lg.labelImage, chargeLevel, lg.footerY, lg.footerX, 0);
                        chargeLevel++;
                    }else{
                        if(!lg.finished2)
                        {
                            if(lg.bonusPending2)
                            {
                                blinkTimer += animSpeed;
                                blinkStep  += animSpeed;
                                if(blinkTimer >= 3000)
                                {
                                    blinkTimer = 0;
                                    lg.bonusPending2 = false;
                                }
                                else
                                {
                                    if(blinkStep >= 200)
                                    {
                                        if(blinkStep > 400)blinkStep = 0;
                                    }else
                                    {
                                        lg.drawNumber(g, lg.labelImage, distance, lg.footerY, lg.footerX,  0);
                                    }
                                }
                            } else {
                                lg.drawNumber(g, lg.labelImage, distance, lg.footerY, lg.footerX, 0);
                            }
                        }
                        if(!frozen2 && !isLocked && !bonusActive3 && !bossActive2 &&
                            !coinCapped && !bossFight && !isSpinning && !bonusActive2 && !autoScroll &&
                            !ammoLimited && (!frozen3 && !isInvincible && !cheatMode && !attackMode || killStreak > 0))
                        {
                            lg.header.setFrame(killStreak);
                            lg.header.paint(g, lg.headerX, lg.headerY);
                            menuItems[killStreak].advance(animSpeed);
                            menuItems[killStreak].paint(g, lg.headerX, lg.headerY);
                        }
                        if(hintActiveA)
                        {
                            hintTimerA += animSpeed;
                            if(hintTimerA > 5000)
                            {
                                hintActiveA = false;
                            }
                        }
                        if(fireHeld && hintActiveA && lg.flashTime > 700)
                        {
                            lg.font.drawText(g, Clock.getString(57), screenWidth >> 1,
                                lg.headerY + lg.header.getHeight() + (lg.font.lineHeight() << 1), 1);
                        }
                        if(hintActiveB)
                        {
                            hintTimerB += animSpeed;
                            if(hintTimerB > 5000)
                            {
                                hintActiveB = false;
                            }
                        }
                        if(showHintB && hintActiveB && lg.flashTime > 700)
                        {
                            lg.font.drawText(g, Clock.getString(58), screenWidth >> 1,
                                lg.headerY + lg.header.getHeight() + (lg.font.lineHeight() << 1), 1);
                        }
                        if(lg.bonusShown)
                        {
                            if(lg.bannerTimer != -1)
                            {
                                lg.bannerTimer += animSpeed;
                            }
                            if(lg.bannerTimer > 5000)
                            {
                                lg.bannerTimer = -1;
                                lg.bonusShown = false;
                            }
                            lg.legTimers.drawText(g, Clock.getString(70),
                                Clock.getWidth() >> 1,
                                lg.legTimers.lineHeight() << 2, 1);
                        }
                    }
                }
            }
            if(GameScreen3.gameMode == 0 && !frozen2) {
                Particles.render(screen);
                Particles.drawFlash(screen);
                Particles.update(animSpeed);
                Particles.tick(animSpeed);
            }

            if (exitRequested || finished2)
            {
                lineHeight2 = font.lineHeight();
                // 按动画进度缩放面板尺寸
                int targetW = (lineWidth + frameImage.getFrameWidth(2)) * animProgress / 600;
                int targetH = (lineHeight + frameImage.getFrameHeight(0)) * animProgress / 600;
                drawFramedPanel((Clock.getWidth() - targetW) >> 1, (Clock.getHeight() - targetH) >> 1, targetW, targetH);
                animProgress += animSpeed;
                if (animProgress > 600) animProgress = 600;
                // 动画完成后才显示文本
                if (animProgress == 600)
                {
                    if(exitRequested)
                    {
                        int startY = rowTop + (lineHeight - font.lineHeight()) / 2 + 8;
                        // 如果至少有4行，则整体上移半行
                        if(helpLines.length > 3)
                        {
                            startY -= font.lineHeight()/2;
                        }
                        for(int i5 = 0; i5 < helpLines.length; i5++)
                        {
                            // 使用屏幕中心坐标绘制文本
                            font.drawText(screen, helpLines[i5], Clock.getWidth() >> 1, startY, 1);
                            startY += lineHeight2;
                        }
                    }else{
                        int startY = rowTop + (lineHeight - font.lineHeight() - font.lineHeight()) / 2;
                        // 如果至少有4行，则整体上移半行
                        if(infoLines.length > 3)
                        {
                            startY -= font.lineHeight()/2;
                        }
                        for(int i5 = 0; i5 < infoLines.length; i5++)
                        {
                            font.drawText(screen, infoLines[i5], Clock.getWidth() >> 1, startY, 1);
                            startY += lineHeight2;
                        }
                    }
                }
            }
        }
    }

	public static boolean isIdle() {
		if (!autoScroll && !coinCapped && !bossActive2 && !blinking && !bonusActive2 && !bonusActive3 && !isSpinning && !ammoLimited) {
			return true;
		}
		return false;
	}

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
            				
			font.draw(g, x, y);
            
			x += advance;
		}
	}

	public static boolean isBusy() {
		if (ammoLimited || bossActive2 || frozen3 || attackMode || autoScroll || isInvincible || bonusActive2 || bonusActive3 || isSpinning || coinCapped) {
			return true;
		} 
		return false;
	}

	private static void drawEffects(Graphics g) {
		
		for (int i = 0; i < actions.size(); i++) {
			Actor e;
            
			if ((e = (Actor) actions.elementAt(i)) != null) {
				if ( e.type != 8 || e.showSecond ) {
					e.paint(g);
				}
			}
		}
	}

	private void hitActors(int x, int y, int width, int height) {
		
        ActorSprite f;
				
		for (int i = 0; i < entities.size(); i++) {
			if ((f = (ActorSprite) entities.elementAt(i)) != null) {
				if ( f.actionId == 18 || f.type == 11 || f.type == 10 || f.actionId == 1 || f.actionId == 32 || f.actionId == 20 ||
					 f.actionId == 39 || f.actionId == 1  || f.actionId == 46 || f.actionId == 0 || f.actionId == 45) {
					if ((rectsOverlap(f.posX, f.posY - scrollY, f.width, f.height, x, y, width, height))) {
						this.addLabel(f);
						removeEntity(f);
					}
				}
			}
		}
	}

	private void hitAllActors(int x, int y, int width, int height) {
		
        ActorSprite f;
				
		for (int i = 0; i < entities.size(); i++) {
			if ((f = (ActorSprite) entities.elementAt(i)) != null) {
				if ( f.actionId != 27 && f.actionId != 17 && f.actionId != 33 && f.actionId != 20 && f.actionId != 52) {
					if ((rectsOverlap(f.posX, f.posY - scrollY, f.width, f.height, x, y, width, height))) {
				        this.addLabel(f);
						removeEntity(f);
					}
				}
			}
		}
	}

	public static int distance(int x1, int y1, int x2, int y2) {
		return Particles.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}

	public static final boolean rectsOverlap(int x, int y, int w, int h, int x2, int y2, int w2, int h2) {
		if ((y + h) <= y2 || y >= (y2 + h2)) {
			return false;
		}
		if ((x + w) <= x2 || x >= (x2 + w2)) {
			return false;
		}
		return true;
	}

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
		
		int tx1 = col1;
		
		int detailY = titleY + font.lineHeight() + 2;
		
		int instructionY = detailY + (bodyFont.lineHeight() << 1) + 2;
		
		int instructionTextY = 0;
		
		int footerY = cardY + frameImage.getFrameHeight(0) + 3;
		
		int elementX = 0;
		int elementY = 0;
		int screenX = (screenWidth - logo.getFullWidth()) >> 1;
		int screenY = cardY + (cardH / 2) + 20;
		
		// The panel grows until animProgress reaches 600
		animProgress += animSpeed;
		if (animProgress > 600) {
			animProgress = 600;
		}
		
		int animationFrame = (animProgress * cardW) / 600;
		int animCardH = (animProgress * cardH) / 600;
		
		drawFramedPanel((Clock.getWidth() - animationFrame) >> 1, (Clock.getHeight() - animCardH) >> 1, animationFrame, animCardH);
		
		
		
		if (animProgress == 600) {
			if (fastMode) {
                logo.update(animSpeed);
                
                logo.draw(g, screenX, screenY);
                
                if (flashTime > 700) { 
                	bodyFont.drawText(g, winText, screenWidth / 2, instructionY, 1);
                	bodyFont.drawText(g, detailText, screenWidth >> 1, instructionY + bodyFont.lineHeight() + 2, 1);
                }
				
			} else {
				bodyFont.drawText(g, loseText, screenWidth / 2, instructionY, 1);
				bodyFont.drawText(g, altDetailText, screenWidth >> 1, instructionY + bodyFont.lineHeight() + 2, 1);
			}
			
			bodyFont.drawText(g, footerText, screenWidth >> 1, footerY, 1);
			
			font.drawText(g, titleText, tx1, detailY, 0);
			font.drawText(g, detailText, (col2) - font.stringWidth(detailText), detailY, 0);
			bodyFont.lineHeight();
		}
	}

	private void openMenu(String message, int corner) {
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
		
		int[] posX = { (Clock.getWidth() << 3) / 10, Clock.getWidth() * 9 / 10, Clock.getWidth() * 9 / 10, (Clock.getWidth() << 3) / 10, (Clock.getWidth() << 3) / 10 };
		
		int height = dialog.fitHeight(posX[corner], Clock.getHeight() - (Clock.getSoftkeyHeight() << 1));
		int minHeight = this.bodyFont.lineHeight();
		int screenBottom = Clock.getHeight() - (Clock.getSoftkeyHeight() << 1);
		
		if (null != this.frameImage) {
			this.frameImage.setFrame(0);
			minHeight = this.frameImage.getHeight() << 1;
		}
		int cy = height + (minHeight >> 1);
		cy = (cy > screenBottom ? screenBottom : cy);
		cy = (cy < minHeight ? minHeight : cy);
		dialog.setSize(posX[corner], cy, false);
		Clock.resetClock();
	}

	private void closeMenu() {
		if (dialog != null) {
			dialog.dispose();
			dialog = null;
		}
	}

	// Draws the frame from rows of frames 0 (top), 3 (middle, repeated) and 6 (bottom)
	private boolean drawFramedPanel(int x, int y, int w, int h) {
		AppMain.repaintNeeded = true;
		GraphicsContext n = Clock.getGraphicsContext();

		if (frameImage != null) {
			frameImage.setFrame(6);
			int offsetX = frameImage.getHeight();
			
			frameImage.setFrame(0);
			int sliceH = frameImage.getHeight();

			if (w < frameImage.getWidth() << 1 || h < sliceH << 1) {
				return false;
			}

			this.drawFrameRow(n, 0, x, y, w, frameImage.getHeight());

			int offsetY = h - sliceH - offsetX;
			int clipHeight = y + sliceH;
			frameImage.setFrame(3);
			int rowH = frameImage.getHeight();

			for (int i = 0; i < offsetY; i += rowH) {
				this.drawFrameRow(n, 3, x, clipHeight + i, w, i + rowH > offsetY ? offsetY - i : rowH);
			}

			this.drawFrameRow(n, 6, x, y + h - offsetX, w, offsetX);
			n.setClip(0, 0, Clock.getWidth(), Clock.getHeight());
			return true;
		}
		return true;
	}

	// Left piece is frame offset, right piece offset + 2, tiled middle offset + 1
	private void drawFrameRow(GraphicsContext n, int offset, int x, int y, int w, int h) {
		frameImage.setFrame(offset  );
		int frameW = frameImage.getWidth();
		w -= frameW << 1;
		n.setClip(x, y, w + (frameW << 1), h);
		frameImage.drawAt(x, y);
		frameImage.setFrame(offset + 2);
		frameImage.drawAt(x + w + (frameW << 1), y);
		x += frameW;
		frameImage.setFrame(offset + 1);
		frameW = frameImage.getWidth();
		n.setClip(x, y, w, h);
		
		for (int i = 0; i < w; i += frameW) {
			frameImage.drawAt(x + i, y);
		}
	}

	public final void keyEvent(int key, int type) {
		int bits = 0;
		

		switch (type) {
		case 0	:
		case 1	:
			switch (Clock.getKeyChar(key)) {
			case 52:
				bits = 1;
				break;
			case 50:
				bits = 4;
				break;
			case 54:
				bits = 2;
				break;
			case 56:
				bits = 8;
				break;
			case 53:
				bits = 16;
				break;
			}

			if (type == 0) {
				flagBits |= bits;
				
				if ( key == Canvas.KEY_NUM1 && GameScreen3.cheatUnlocked ) {
					distanceOffset += 1000;
				}
				if ( key == Canvas.KEY_NUM0 && GameScreen3.cheatUnlocked && phase != 3 && !bonusEnabled) {
					if (!exitRequested && !finished2) {
						if (!isBusy()) {							
							scheduleSpawns();
						}
					}
				}
				if ( key == Canvas.KEY_NUM3 && GameScreen3.cheatUnlocked) {
					bonusActive4 = true;
				}
				
				if(key == 53 || bits == 16) {
					if(phase == 3) {
						GameScreen3.onScreenChanged(23);
						finished = true;
						pendingAction = 0;
						return;
					}
				}
				
				if ((key == 53 || bits == 16) && (bossDefeated || bonusEnabled || exitRequested || finished2 || gameOver)) {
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
		
		if (dialog != null) {
			if (animProgress == 600) {
				dialog.keyEvent(key, type);
				return;
			}
		} else {
			player.onKeyState(key, type);
		}
		
		if (bossFight) {
			if (bonusEnabled) {
				GameScreen3.galleryScreen.handleKey(key, type);
			}
		}
		
	}

	public final void layoutMenu() {
		if (dialog != null) {
			dialog.setSize(Clock.getWidth() * 9 / 10, Clock.getHeight() * 9 / 10, false);
		}
	}

	public final void resume() {
		resetKeys();
	    player.clearKeys();
		done = true;
		finished = true;
		GameScreen3.onScreenChanged(23);
		animProgress = 0;
		Clock.resetClock();
	}

	public final void prepare() {
		done = true;
		if (!GameScreen3.firstRunTipSeen) {
			GameScreen3.firstRunTipSeen = true;
			exitRequested = true;
			finished = true;
		}
		pendingAction = 3;
	}

	private void resetKeys() {
		lastKey = -1;
		flagBits = 0;
	}

	private void refresh(int x, int y) {
		if (finished) {
			finished = false;			
			Clock.clearSoftkeys();			
			Clock.setSoftkey(x, y);
		}
	}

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
		return (x << 8) - (x << 3) + (small << 7) - (small << 5) >> 8;
	}

	// Frees the loaded frames and sprites; which ones are freed depends on the current game mode.
	public final void unload() {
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

		if (this.healthBar != null) {
			this.healthBar.dispose();
			this.healthBar = null;
		}

		if (this.endFrame[0] != null) {
			this.endFrame[0].dispose();
			this.endFrame[0] = null;
		}

		if (this.labelsXX[0] != null) {
			this.labelsXX[0].dispose();
			this.labelsXX[0] = null;
		}

		for (int i = 0; i < labelsI.length; i++) {
			if (labelsI[i] != null) {
				labelsI[i].dispose();
				labelsI[i] = null;
			}
		}

		if (labelsSS[0] != null) {
			labelsSS[0].dispose();
			labelsSS[0] = null;
		}

		if (headerFrame[0] != null) {
			headerFrame[0].dispose();
			headerFrame[0] = null;
		}
		if (this.emptyFrame[0] != null) {
			this.emptyFrame[0].dispose();
			this.emptyFrame[0] = null;
		}
		if (this.footerFrame != null) {
			this.footerFrame.dispose();
			this.footerFrame = null;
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

		if (labelsTT[0] != null) {
			labelsTT[0].dispose();
			labelsTT[0] = null;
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
				for (int i = 0; i < this.cursorFrames.length; i++) {
					if (this.cursorFrames[i] != null) {
						this.cursorFrames[i].dispose();
						this.cursorFrames[i] = null;
					}
				}
				for (int i = 0; i < this.labelsE.length; i++) {
					if (this.labelsE[i] != null) {
						this.labelsE[i].dispose();
						this.labelsE[i] = null;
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

				for (int k = 0; k < this.burstFrames2.length; k++) {
					if (this.burstFrames2[k] != null) {
						this.burstFrames2[k].dispose();
						this.burstFrames2[k] = null;
					}
				}
				for (int i = 0; i < this.deathTimers.length; i++) {
					if (this.deathTimers[i] != null) {
						this.deathTimers[i].dispose();
						this.deathTimers[i] = null;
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
				for (int k = 0; k < this.labelsT.length; k++) {
					if (this.labelsT[k] != null) {
						this.labelsT[k].dispose();
						this.labelsT[k] = null;
					}
				}
				for (int i = 0; i < this.deathTimers.length; i++) {
					if (this.deathTimers[i] != null) {
						this.deathTimers[i].dispose();
						this.deathTimers[i] = null;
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

				for (int k = 0; k < this.labelsO.length; k++) {
					if (this.labelsO[k] != null) {
						this.labelsO[k].dispose();
						this.labelsO[k] = null;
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
				for (int i = 0; i < this.burstFrames2.length; i++) {
					if (this.burstFrames2[i] != null) {
						this.burstFrames2[i].dispose();
						this.burstFrames2[i] = null;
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
				this.hitTimers[0].dispose();
				this.hitTimers[0] = null;
				this.hitTimers[1].dispose();
				this.hitTimers[1] = null;
				this.hitTimers[2].dispose();
				this.hitTimers[2] = null;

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
				for (int i = 0; i < this.deathTimers.length; i++) {
					if (this.deathTimers[i] != null) {
						this.deathTimers[i].dispose();
						this.deathTimers[i] = null;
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
		for (int i = 0; i < this.jumpTimers.length; i++) {
			if (this.jumpTimers[i] != null) {
				this.jumpTimers[i].dispose();
				this.jumpTimers[i] = null;
			}
		}
		for (int i = 0; i < this.labelsR.length; i++) {
			if (this.labelsR[i] != null) {
				this.labelsR[i].dispose();
				this.labelsR[i] = null;
			}
		}
		for (int i = 0; i < this.fallFrames.length; i++) {
			if (this.fallFrames[i] != null) {
				this.fallFrames[i].dispose();
				this.fallFrames[i] = null;
			}
		}
		for (int i = 0; i < this.labelsK.length; i++) {
			if (this.labelsK[i] != null) {
				this.labelsK[i].dispose();
				this.labelsK[i] = null;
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

		for (int i = 0; i < this.labelsHH.length; i++) {
			if (this.labelsHH[i] != null) {
				this.labelsHH[i].dispose();
				this.labelsHH[i] = null;
			}
		}
		for (int i = 0; i < this.burstFrames.length; i++) {
			if (this.burstFrames[i] != null) {
				this.burstFrames[i].dispose();
				this.burstFrames[i] = null;
			}
		}
		if (this.labelsU[0] != null) {
			this.labelsU[0].dispose();
			this.labelsU[0] = null;
		}
		if (this.labelsU[1] != null) {
			this.labelsU[1].dispose();
			this.labelsU[1] = null;
		}

		for (int i = 0; i < this.labelsA.length; i++) {
			if (this.labelsA[i] != null) {
				this.labelsA[i].dispose();
				this.labelsA[i] = null;
			}
		}
		for (int i = 0; i < this.labelsB.length; i++) {
			if (this.labelsB[i] != null) {
				this.labelsB[i].dispose();
				this.labelsB[i] = null;
			}
		}
		if (this.labelC != null) {
			this.labelC.dispose();
			this.labelC = null;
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

		if (this.cursor != null) {
			this.cursor.dispose();
			this.cursor = null;
		}
		for (int i = 0; i < this.buttonsB.length; i++) {
			if (this.buttonsB[i] != null) {
				this.buttonsB[i].dispose();
				this.buttonsB[i] = null;
			}
		}

		if (this.bossSprite != null) {
			this.bossSprite.dispose();
			this.bossSprite = null;
		}

		if (this.leftObstacle != null) {
			this.leftObstacle.dispose();
			this.leftObstacle = null;
		}

		if (this.rightObstacle != null) {
			this.rightObstacle.dispose();
			this.rightObstacle = null;
		}

		if (GameScreen3.gameMode == 0) {
			for (int i = 0; i < 4; i++) {
				if (this.ballSprites[i] != null) {
					this.ballSprites[i].dispose();
					this.ballSprites[i] = null;
				}
			}
		} else {
			for (int i = 0; i < 2; i++) {
				if (this.ballSprites[i] != null) {
					this.ballSprites[i].dispose();
					this.ballSprites[i] = null;
				}
			}
		}

		if (this.auxSprite != null) {
			this.auxSprite.dispose();
			this.auxSprite = null;
		}

		if (this.bonusButton != null) {
			this.bonusButton.dispose();
			this.bonusButton = null;
		}

		player.releaseSprites();
		leftObstacle = null;
		rightObstacle = null;
		logo.dispose();
		logo = null;

		header.dispose();
		header = null;

		for (int i = 0; i < menuItems.length; i++) {
			if (menuItems[i] != null) {
				menuItems[i].dispose();
				menuItems[i] = null;
			}
		}
		if (this.labelImage != null) {
			this.labelImage.dispose();
			this.labelImage = null;
		}
	}

    public final boolean isFinished() {
        return !(bonusEnabled 
                || inMenu 
                || gameOver 
                || bossDefeated 
                || exitRequested 
                || finished2 
                || phase == 3 
                || dialog != null);
    }

    private static int clamp(int value, int max) {
        return value < 0 ? 0 : (value > max ? max : value);
    }

    public final void release() {
        if (header != null) {
            unload();
        }
    }
}
