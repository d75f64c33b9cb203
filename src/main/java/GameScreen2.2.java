import java.util.Random;
import java.util.Vector;

public final class GameScreen2 {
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

  public final void loadStage(int stageIndex) {
    this.animProgress = 0;
    GameScreen3.redrawFlag = true;
    if (stageIndex == 0) {
      bossDefeated = false;
      fastMode = false;
      bossActive = false;
      bossDefeated2 = false;
      bonusEnabled = false;
      inMenu = false;
      gameOver = false;

      Clock.configure(9, 13, Resources.getId(131300), 2);
      bannerText = Clock.getText(62);
      coinTimer = 0;

      switch (GameScreen3.gameMode) {
        case 0:
          spawnTables = Physics.mode0Tables;
          spawnRanges = Physics.mode0Ranges;
          rowOffsets = Physics.mode0Offsets;
          colTables = Physics.mode0Cols;
          altTables = Physics.mode0Alt;
          break;
        case 1:
          spawnTables = Physics.mode1Tables;
          spawnRanges = Physics.mode1Ranges;
          rowOffsets = Physics.mode1Offsets;
          colTables = Physics.mode1Cols;
          altTables = Physics.mode1Alt;
          break;
        case 2:
          spawnTables = Physics.mode2Tables;
          spawnRanges = Physics.mode2Ranges;
          rowOffsets = Physics.mode2Offsets;
          colTables = Physics.mode2Cols;
          altTables = Physics.mode2Alt;
          break;
        case 3:
          spawnTables = Physics.mode3Tables;
          spawnRanges = Physics.mode3Ranges;
          rowOffsets = Physics.mode3Offsets;
          colTables = Physics.mode3Cols;
          altTables = Physics.mode3Alt;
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
      consumeCredit(Physics.creditCost);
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
        infoLines = Dialog.wrapText(Clock.getText(121), font, lineWidth);
        helpLines = Dialog.wrapText(Clock.getText(118), font, lineWidth);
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
        GameScreen3.infoScreen.scrollIndex = 0;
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
}
