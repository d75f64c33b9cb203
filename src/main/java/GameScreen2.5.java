import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GameScreen2 {
    private int baseY;
    public static boolean frozen2;
    public static boolean bonusActive;
    public static boolean inMenu;
    public static boolean bonusEnabled;
    public static boolean bossActive;
    public static boolean bossDefeated2;
    public static boolean bonusActive2;
    public static boolean debugMode;
    public static boolean autoScroll;
    public static boolean isInvincible;
    public static boolean cheatMode;
    public static boolean ammoLimited;
    public static boolean bossFight;
    public static boolean bonusActive3;
    public static boolean attackMode;
    public static boolean blinking;
    public static int bonusCount;
    public static int lives;
    private Dialog dialog;
    private static Vector entities = new Vector<>();
    private static Vector actions = new Vector<>();
    private static Vector effects = new Vector<>();
    public int scrollY;
    public static int bestScoreA;
    public static int screenWidth;
    public static int screenHeight;
    public int bestTime0;
    private BitmapFont font;
    private String titleText;
    private String musicName;
    private String footerText;
    private String[] introLines;
    static PlayerController player;
    private static String bannerText;
    private int spawnX;
    private int headerY;
    private static boolean carryFlag0;
    private static boolean carryFlag1;
    private static boolean carryFlag2;
    private static boolean carryFlag3;
    private static boolean carryFlag4;
    private static boolean bigText;
    private int creditPoints;
    private static int bonusX;
    private static int bonusY;
    private static int bonusType;
    public static boolean sfxPending;
    private Frame2 healthBar;
    private Frame2[] extraFrames = new Frame2[3];
    private Frame2[] hitTimers = new Frame2[3];
    private Frame2 bulletImage;
    private Frame2[] type30Frames = new Frame2[2];
    private Frame2[] flyerFrames = new Frame2[2];
    private Frame2[] type42Frames = new Frame2[2];
    private Frame2[] coinFrames = new Frame2[2];
    private Frame2 pickupFrame;
    private int[] cellCounts = new int[6];
    private int effectTimer;
    private boolean invulnerable;
    private static boolean hazardPresent;
    private Sprite hudText;
    static boolean isLocked;
    private boolean pendingAction2;
    private int pendingCase = -1;
    private int bgmIndex = -1;
    private int sfxIndex = -1;
    private int tableIndex;
    private int activeCount = 0;
    private int lastSlot = -1;
    private static int travelDistance;
    private int[][] colTables;
    private Graphics canvasGraphics;
    public static int cameraY;
    public static int bossRecoverTicks;
    public static boolean frozen;
    private static int savedDelay;
    public static boolean bonusStageActive;
    public boolean finished;

    private static void updateEffects(int delta) {
        for (int i = 0; i < effects.size(); i++) {
            Effect effect = (Effect) effects.elementAt(i);
            if (effect.type != 0 && effect.type != 1 && effect.type != 4) {
                if (effect.type == 2) {
                    // drifts up towards the middle of the screen, then expires
                    if (effect.posY > screenHeight >> 1) {
                        effect.posY -= delta / 6;
                    }
                    effect.timer += delta;
                    if (effect.timer > 500) {
                        removeLabel(effect);
                    }
                } else if (effect.type == 3) {
                    effect.player.update(delta);
                    if (!effect.inRange) {
                        effect.inRange = true;
                        sfxPending = true;
                    }
                    if (effect.player.isFinished()) {
                        effect.player.setFrame(0);
                        removeLabel(effect);
                    }
                }
            } else {
                effect.player.update(delta);
                if (effect.player.isFinished()) {
                    if (effect.type == 1) {
                        sfxPending = true;
                    }
                    if (effect.type == 4) {
                        effect.game.scheduleSpawns();
                    }
                    effect.player.setFrame(0);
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
                if (actor.type == 7 && actor.actionFlag) {
                    actor.update(delta);
                }
                if (rectsOverlap(0, -rngY, screenWidth, screenHeight + rngY, eX + offX, sY + offY, rngX, rngY)) {
                    if (attackMode && !actor.inRange && PlayerController.getState() == 0) {
                        int dist = screenHeight;
                        try {
                            dist = distance(PlayerController.xPos >> 8, PlayerController.yPos >> 8, actor.posX, actor.posY);
                        } catch (Exception e) {
                        }
                        if (dist <= screenHeight / 2) {
                            actor.inRange = true;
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
                            PlayerController.finishing = false;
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
                        Sprite sprite = new Sprite(pickupFrame);
                        Effect effect = new Effect(sprite, x, y, this, 0);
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
        Effect effect = new Effect(hudText, spawnX, headerY, this, 4);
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
                Sprite sprite = new Sprite(type30Frames);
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
                Sprite sprite = new Sprite(type42Frames);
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
            if (travelDistance >= colTables[i][1]) {
                int poscode = colTables[i][0];
                switch (poscode) {
                    case 29:
                        if (!carryFlag0) {
                            setState(11);
                            carryFlag0 = true;
                            GameScreen.messageLines = Dialog.create(Clock.getString(71), font, GameScreen.messageX);
                            bossActive = true;
                            finished = true;
                            pendingCase = 29;
                            GameScreen3.infoScreen.mode = 1;
                        }
                        break;
                    case 31:
                        if (!carryFlag1) {
                            setState(11);
                            GameScreen.messageLines = Dialog.create(Clock.getString(71), font, GameScreen.messageX);
                            bossActive = true;
                            finished = true;
                            carryFlag1 = true;
                            pendingCase = 31;
                            GameScreen3.infoScreen.mode = 2;
                        }
                        break;
                    case 48:
                        if (GameScreen3.levelThreeDone && GameScreen3.levelOneDone && GameScreen3.levelFourDone && GameScreen3.levelTwoDone) {
                            if (!carryFlag2) {
                                setState(11);
                                bossActive = true;
                                GameScreen.messageLines = Dialog.create(Clock.getString(71), font, GameScreen.messageX);
                                finished = true;
                                carryFlag2 = true;
                                pendingCase = 48;
                                GameScreen3.infoScreen.mode = 5;
                            }
                        }
                        break;
                    case 49:
                        if (GameScreen3.levelThreeDone && GameScreen3.levelOneDone && GameScreen3.levelFourDone && GameScreen3.levelTwoDone) {
                            if (!carryFlag3) {
                                setState(11);
                                bossActive = true;
                                GameScreen.messageLines = Dialog.create(Clock.getString(71), font, GameScreen.messageX);
                                finished = true;
                                carryFlag3 = true;
                                pendingCase = 49;
                                GameScreen3.infoScreen.mode = 6;
                            }
                        }
                        break;
                    case 50:
                        if (!carryFlag4) {
                            setState(11);
                            bossActive = true;
                            GameScreen.messageLines = Dialog.create(Clock.getString(71), font, GameScreen.messageX);
                            finished = true;
                            carryFlag4 = true;
                            pendingCase = 50;
                            GameScreen3.infoScreen.mode = 4;
                        }
                        break;
                    case 51:
                        if (!bigText) {
                            setState(11);
                            bossActive = true;
                            GameScreen.messageLines = Dialog.create(Clock.getString(71), font, GameScreen.messageX);
                            finished = true;
                            bigText = true;
                            pendingCase = 51;
                            GameScreen3.infoScreen.mode = 3;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
