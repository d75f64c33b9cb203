import java.util.Vector;

public final class GameScreen2 {
    public static boolean frozen2 = false;
    public static boolean bonusActive = false;
    public static boolean inMenu = false;
    public static boolean bonusEnabled = false;
    public static boolean bossActive = false;
    public static boolean frozen3 = false;
    public static boolean bonusActive2 = false;
    public static boolean cheatMode = false;
    public static boolean blinking = false;
    public static int bonusCount;
    private static Vector entities = new Vector();
    private static Vector actions = new Vector();
    private static Vector effects = new Vector();
    private int hitLeft;
    private int hitTop;
    private int hitRight;
    private int hitBottom;
    public int scrollY;
    public static int bestScoreA;
    public static int screenWidth;
    public static int screenHeight;
    static PlayerController player;
    private static boolean carryFlag0;
    private static boolean carryFlag1;
    private static boolean carryFlag2;
    private static boolean carryFlag3;
    private static boolean carryFlag4;
    private static boolean bigText;
    public static int bestTime1;
    public static int bestTime2;
    private int creditPoints;
    private Sprite cursor = null;
    private static int rowHeight;
    public static boolean active;
    private static int bonusX;
    private static int bonusY;
    private static int bonusType;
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
    private Frame2[] hitTimers = new Frame2[3];
    private Frame2[] labelsK = new Frame2[3];
    private Frame2[] downArrows = new Frame2[3];
    private Frame2[] deathTimers = new Frame2[3];
    private Frame2[] labelsO = new Frame2[3];
    private Frame2[] flashFrames = new Frame2[3];
    private Frame2[] menuItemsE = new Frame2[3];
    private Frame2[] dustFrames = new Frame2[3];
    private Frame2[] burstFrames2 = new Frame2[3];
    private Frame2[] cursorFrames = new Frame2[3];
    private Frame2[] labelsR = new Frame2[3];
    private Frame2[] fallFrames = new Frame2[3];
    private Frame2[] labelsT = new Frame2[3];
    private Frame2[] infoFrames = new Frame2[2];
    private Frame2[] alertFrames = new Frame2[2];
    private Frame2[] doneFrames = new Frame2[2];
    private Frame2[] failFrames = new Frame2[2];
    private Frame2 footerFrame;
    private Frame2[] hudFrames = new Frame2[3];
    private Frame2[] labelsBB = new Frame2[2];
    private Frame2[] labelsCC = new Frame2[5];
    private Frame2[] labelsDD = new Frame2[2];
    private Frame2[] headerFrame = new Frame2[2];
    private Frame2[] labelsSS = new Frame2[2];
    private Frame2[] emptyFrame = new Frame2[2];
    private Frame2[] endFrame = new Frame2[2];
    private Frame2[] labelsXX = new Frame2[2];
    private Frame2[] animFrames = new Frame2[60];
    public static int groundLevel;
    private int phase2;
    public static boolean fireHeld = false;
    private int comboA = 0;
    private int comboB = 0;
    private int comboC = 0;
    private int canvasWidth = Clock.now();
    public static int cameraY;

    private static void loadSettings() {
        carryFlag0 = GameScreen3.flagD4;
        carryFlag1 = GameScreen3.flagE3;
        carryFlag2 = GameScreen3.flagF3;
        carryFlag3 = GameScreen3.flagG4;
        carryFlag4 = GameScreen3.levelThreeDone;
        bigText = GameScreen3.levelTwoDone;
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
        if (actor.kind == 7) {
            comboB = 0;
        } else if (actor.kind == 9) {
            comboC = 0;
        } else if (actor.kind == 3) {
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
                spritesF[1].setFrame(0);
                if (PlayerController.flipped) {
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
}
