import java.util.Vector;

public final class GameScreen2 {
    private int flagBits;
    private int lastKey = -1;
    public int phase;
    private int pendingAction;
    private int frameTimer;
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
    public static boolean bossActive2;
    public static boolean debugMode;
    public static boolean autoScroll;
    public static boolean isInvincible;
    public static boolean coinCapped;
    public static boolean cheatMode;
    public static boolean ammoLimited;
    public static boolean bossFight;
    public static boolean bonusActive3;
    public static boolean isSpinning;
    public static boolean attackMode;
    public static boolean blinking;
    public static int bonusCount;
    public static int lives;
    private Dialog dialog;
    private int animProgress;
    private boolean done;
    private static Vector entities = new Vector();
    private static Vector actions = new Vector();
    private static Vector effects = new Vector();
    public int scrollY;
    private int baseY;
    public static int bestScoreA;
    public static int screenWidth;
    public static int screenHeight;
    public int bestTime0;
    private static int difficultyLevel = 0;
    private String titleText;
    private String musicName;
    private int bestProgress;
    private String footerText;
    static PlayerController player;
    private static String bannerText;
    private static boolean carryFlag0;
    private static boolean carryFlag1;
    private static boolean carryFlag2;
    private static boolean carryFlag3;
    private static boolean carryFlag4;
    private static boolean bigText;
    private static int barWidth;
    private Sprite[] ballSprites = new Sprite[4];
    public static int bestTime1;
    public static int bestTime2;
    private Sprite bossSprite;
    private int softkeyCount = 2;
    private Sprite auxSprite = null;
    private Sprite bonusButton = null;
    private Frame2[] jumpTimers = new Frame2[3];
    private Frame2[] labelsK = new Frame2[3];
    private Frame2[] hitTimers = new Frame2[3];
    private Frame2[] flashFrames = new Frame2[3];
    private Frame2[] menuItemsE = new Frame2[3];
    private Frame2[] dustFrames = new Frame2[3];
    private Frame2[] burstFrames2 = new Frame2[3];
    private Frame2[] fallFrames = new Frame2[3];
    private Frame2[] labelsT = new Frame2[3];
    private Frame2[] labelsTT = new Frame2[2];
    private static int baseDistance;
    public static int playerXFixed;
    private static int levelWidth = 0;
    public static int groundLevel = 0;
    private int effectTimer;
    private boolean invulnerable;
    public static int killStreak = 0;
    private static boolean checkpointSet;
    public static int coinsEarned = 0;
    public int fallTimer = 0;
    private static int cameraOffset;
    private int animFrame = 2;
    private boolean bobUp = true;
    private boolean bobDown = true;
    public boolean boosted = false;
    public static int cameraLimit;
    private static int distance;
    private static boolean bossFlag = false;
    private static boolean progressReported = false;
    private boolean bonusPending2;
    private static int blinkTimer = 0;
    private static int blinkStep = 0;
    private int[] rowOffsets;
    public static int animState = 0;
    public static boolean fireHeld = false;
    public static int distanceOffset = 0;
    private static int checkpointDistance;
    private boolean cutsceneStarted;
    public static int coinTimer = 0;
    private static int animSpeed;
    private int itemA = 0;
    private int comboA = 0;
    private int comboB = 0;
    private int itemD = 0;
    private int comboC = 0;
    private static boolean showTimeBar;
    private int pauseTime;
    private int blinkPhase = 3000;
    private int flashTime = 701;
    private int baseHeight;
    public static int bossRecoverTicks = 0;
    private static int savedDelay;
    public static boolean bonusStageActive;
    private boolean bonusShown;
    private int bannerTimer;
    public static boolean exitReached;
    private boolean fastMode;
    private String detailText;
    private String altDetailText;
    private boolean exitRequested;
    private boolean finished2;
    public boolean finished;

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
                if (PlayerController.isSwitching && PlayerController.powerTimer > 300) {
                    if (PlayerController.powerTimer > 9333) {
                        PlayerController.fallSpeed = 35;
                        if (cameraOffset <= groundLevel) {
                            cameraOffset += animSpeed / 4;
                        } else {
                            PlayerController.powerTimer = 14000;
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
                int credit = consumeCredit(Physics.SPAWN_EVENT);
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
                        if (distance > 3242 && !GameScreen3.bonusTwoUnlocked && !screen.cutsceneStarted) {
                            screen.cutsceneStarted = true;
                            screen.addRelicPanel(screen.consumeCredit(Physics.BONUS_EVENT));
                            return;
                        }
                    }
                    break;
                    case 1: {
                        if (distance > 5524 && !GameScreen3.bonusThreeUnlocked && !screen.cutsceneStarted) {
                            screen.cutsceneStarted = true;
                            screen.addRelicPanel(screen.consumeCredit(Physics.BONUS_EVENT));
                        }
                    }
                    break;
                    case 2: {
                        if (distance > 6342 && !GameScreen3.bonusOneUnlocked && !screen.cutsceneStarted) {
                            screen.cutsceneStarted = true;
                            screen.addRelicPanel(screen.consumeCredit(Physics.BONUS_EVENT));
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

    public final void resetLevel() {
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
                    GameScreen3.bonusTwoUnlocked = true;
                }
                break;
                case 1: {
                    GameScreen3.bonusThreeUnlocked = true;
                }
                break;
                case 2: {
                    GameScreen3.bonusOneUnlocked = true;
                }
                default:
                    break;
            }
            GameScreen3.flagT3 = true;
            if (bossDefeated && bestProgress < distance && !progressReported) {
                progressReported = true;
                switch (GameScreen3.gameMode) {
                    case 0: {
                        GameScreen3.levelCount = distance;
                    }
                    break;
                    case 1: {
                        GameScreen3.bestTime = distance;
                    }
                    break;
                    case 2: {
                        GameScreen3.coinCount = distance;
                    }
                    break;
                    case 3: {
                        GameScreen3.starCount = distance;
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
                    GameScreen3.levelCount = distance;
                }
                break;
                case 1: {
                    GameScreen3.bestTime = distance;
                }
                break;
                case 2: {
                    GameScreen3.coinCount = distance;
                }
                break;
                case 3: {
                    GameScreen3.starCount = distance;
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
                    screen.openMenu(Clock.getText(19), 1);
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
                    resetLevel();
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
                resetLevel();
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
                        if (!GameScreen3.levelSevenDone) {
                            GameScreen3.levelSevenDone = true;
                        }
                    }
                    break;
                    case 1: {
                        if (!GameScreen3.levelSixDone) {
                            GameScreen3.levelSixDone = true;
                        }
                    }
                    break;
                    case 2: {
                        if (!GameScreen3.levelFourDone) {
                            GameScreen3.levelFourDone = true;
                        }
                    }
                    break;
                    case 3: {
                        if (!GameScreen3.levelFiveDone) {
                            GameScreen3.levelFiveDone = true;
                        }
                    }
                    default:
                        break;
                }
                GameScreen3.flagD4 = carryFlag0;
                GameScreen3.flagE3 = carryFlag1;
                GameScreen3.flagF3 = carryFlag2;
                GameScreen3.flagG4 = carryFlag3;
                GameScreen3.levelThreeDone = carryFlag4;
                GameScreen3.levelTwoDone = bigText;
                detailText = new StringBuffer().append("").append(distance).toString();
                new StringBuffer().append("").append(coinsEarned).toString();
                altDetailText = new StringBuffer().append("").append(bestProgress).toString();
                bossDefeated = true;
            }
            if ((bossActive || bossDefeated2) && bonusEnabled) {
                GameScreen3.endScreen.update(n);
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
                    if (distance > 2942 && distance < 3342 && !GameScreen3.bonusTwoUnlocked) {
                        checkpointSet = true;
                    }
                }
                break;
                case 1: {
                    if (distance > 5224 && distance < 5624 && !GameScreen3.bonusThreeUnlocked) {
                        checkpointSet = true;
                    }
                }
                break;
                case 2: {
                    if (distance > 6042 && distance < 6442 && !GameScreen3.bonusOneUnlocked) {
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
                    if (phase == 2 && result[1] == 1) {
                        return 3;
                    }
                }
            }
        }
        if (distance > bestProgress && !bossFlag) {
            bossFlag = true;
            consumeCredit(Physics.BONUS_EVENT);
            fastMode = true;
            switch (GameScreen3.gameMode) {
                case 0: {
                    if (GameScreen3.levelSevenDone) {
                        bonusPending2 = true;
                        bannerTimer = 0;
                        bonusShown = true;
                    }
                }
                break;
                case 1: {
                    if (GameScreen3.levelSixDone) {
                        bonusPending2 = true;
                        bannerTimer = 0;
                        bonusShown = true;
                    }
                }
                break;
                case 2: {
                    if (GameScreen3.levelFourDone) {
                        bonusPending2 = true;
                        bannerTimer = 0;
                        bonusShown = true;
                    }
                }
                break;
                case 3: {
                    if (GameScreen3.levelFiveDone) {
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
}
