import java.util.Random;
import java.util.Vector;

public final class GameScreen2 {

    private int frameTime;
    private int lastTime;

    public static boolean frozen2;
    public static boolean levelComplete;
    public static boolean shieldActive;
    public static boolean magnetActive;
    public static boolean speedUpActive;
    public static boolean slowDownActive;
    public static boolean ghostActive;
    public static boolean doubleCoins;
    public static boolean menuOpen;
    public static boolean tutorialShown;
    public static boolean bossActive2;
    public static boolean bonusReady;
    public static boolean autoScroll;
    public static boolean convertActions;
    public static boolean coinCapped;
    public static boolean stormActive;
    public static boolean bossFight;
    public static boolean attackMode;
    public static boolean bonusActive3;
    public static boolean isSpinning;
    public static boolean nightMode;
    public static boolean rainActive;
    public static int savedRecoverTicks;
    public static boolean dropPending;
    public static int comboCount;

    private GameEngine engine;
    private int elapsedTime;

    private static Vector entities = new Vector();
    private static Vector actions = new Vector();
    private static Vector effects = new Vector();

    private int hitLeft;
    private int hitTop;
    private int hitRight;
    private int hitBottom;

    public int scrollY;
    private int baseY;
    private int laneX;

    public static int bestScoreA;
    public static int screenWidth;
    public static int screenHeight;

    public int bestTime0;

    private static int stageIndex;

    private BitmapFont font;
    private BitmapFont bodyFont;
    private BitmapFont legTimers;

    private String titleText;
    private String musicName;
    private String footerText;

    static PlayerController player;

    private static String statusText;

    public static int bestTime1;
    public static int bestTime2;

    private int creditPoints;

    public static boolean active;
    public static boolean hitPending;
    public static boolean sfxPending;
    public static boolean bonusPending;

    private Frame2[] runFrames = new Frame2[3];
    private Frame2[] jumpFrames = new Frame2[3];
    private Frame2[] slideFrames = new Frame2[3];
    private Frame2[] fallFrames = new Frame2[3];
    private Frame2[] spawnFrames = new Frame2[2];
    private Frame2[] animFrames = new Frame2[60];

    private static Random random;

    private static int baseDistance;
    public static int playerXFixed;
    private static int levelWidth;

    public static int groundLevel;

    public static boolean paused;

    private int[] cellCounts = new int[6];

    private int bonusScore;

    public static int killStreak;
    private static boolean checkpointSet;

    public static int coinsEarned;

    static boolean isLocked;

    private boolean hasPendingCase;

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

    public static boolean fireHeld;
    public static boolean fireReleased;
    public static boolean leftHeld;
    public static boolean rightHeld;

    public static int distanceOffset;
    private static int checkpointDistance;

    private boolean introDone;

    public static int selectedItem = 0;
    public static int coinTimer = 0;
    private int itemA = 0;
    private int comboA = 0;
    private int comboB = 0;
    private int itemD = 0;
    private int comboC = 0;

    private int canvasHeight = MainCanvas.getHeight();

    private int baseHeight;
    private int floorHeight;

    public static int cameraY;

    public static int bossRecoverTicks;
    public static boolean frozen;
    public static boolean bonusStageActive;

    private static int chargeLevel;
    private boolean bonusShown;
    private int lastBonus;
    private boolean bonusTriggered;

    public boolean finished;

    private void spawnEntity(int depth, int countHint) {
        Sprite[] sh = new Sprite[]{new Sprite(spawnFrames[0]), new Sprite(spawnFrames[1])};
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
        elapsedTime = 0;
        distance = 0;
        distanceOffset = 0;
        bonusScore = 0;
        frozen2 = false;
        levelComplete = false;

        screenHeight = MainCanvas.getHeight();
        screenWidth = MainCanvas.getWidth();
        baseY = 1000000;
        laneX = MainCanvas.getWidth();
        scrollY = baseY;
        groundLevel = screenHeight - 60;
        creditPoints = baseY - (screenHeight << 1);
        selectedItem = -1;
        baseHeight = canvasHeight - 8;
        floorHeight = baseHeight;
        cameraY = baseHeight;
        coinTimer = 0;
        bossRecoverTicks = 100;
        stageIndex = 0;

        menuOpen = false;
        convertActions = false;
        stormActive = false;
        tutorialShown = false;
        bossFight = false;
        attackMode = false;
        bonusActive3 = false;
        bonusReady = false;
        isSpinning = false;
        coinCapped = false;
        bossActive2 = false;
        autoScroll = false;
        nightMode = false;
        rainActive = false;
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
        slowDownActive = false;
        bonusTriggered = false;
        ghostActive = false;
        doubleCoins = false;
        speedUpActive = false;
        shieldActive = false;
        magnetActive = false;

        coinsEarned = 0;
        dropPending = false;
        bonusPending = false;
        lastSlot = -1;
        System.out.println(pendingCase);
        if (pendingCase != -1) {
            hasPendingCase = true;
        }
        checkpointDistance = 0;
        resetStatics();
        checkpointSet = false;
        paused = false;
        sfxPending = false;
        introDone = false;
        itemA = 0;
        comboA = 0;
        itemD = 0;
        comboC = 0;
        comboB = 0;
        cycleIndex = randomRange(0, 29);
        comboCount = 0;

        // one cell per owned upgrade
        activeCount = 0;
        for (int i = 0; i < cellCounts.length; i++) {
            cellCounts[i] = 0;
        }
        if (Upgrades.hasFirst) {
            cellCounts[0] = 1;
            activeCount++;
        }
        if (Upgrades.hasSecond) {
            cellCounts[1] = 1;
            activeCount++;
        }
        if (Upgrades.hasThird) {
            cellCounts[2] = 1;
            activeCount++;
        }
        if (Upgrades.hasFourth) {
            cellCounts[3] = 1;
            activeCount++;
        }
        if (Upgrades.hasFifth) {
            cellCounts[4] = 1;
            activeCount++;
        }
        if (Upgrades.hasSixth) {
            cellCounts[5] = 1;
            activeCount++;
        }
        sfxIndex = randomRange(1, Catalog.soundList.length - 1);
        bgmIndex = randomRange(1, Catalog.musicList.length - 1);
        lastBonus = -1;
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
                if (convertActions || bonusActive3 || isSpinning) {
                    if (convertActions) {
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

                if ((lt.kind == 5) && (bonusStageActive || coinTimer < 4000)) {
                    removeAction(lt);
                }

                if (autoScroll || coinCapped) {
                    lt.state = 2;
                }

                if ((lt.kind == 13) && dropPending) {
                    dropPending = false;
                    lt.state = 1;
                }

                if (bonusPending && (lt.kind == 13)) {
                    bonusPending = false;
                    lt.state = 2;
                }

                Actor el = lt;

                el.counter += delta;

                if ((attackMode || coinCapped || bossFight || bonusActive3 || isSpinning || bossActive2)
                        && (el.kind != 13 && el.kind != 10 && el.kind != 11 && el.kind != 14)) {
                    el.world.removeAction(el);

                }

                if (((el.kind == 1) || (el.kind == 2)) && active) {
                    el.state = 2;
                }

                if (bonusStageActive && (el.kind == 3)) {
                    el.world.removeAction(el);
                }

                if (el.state == 0) {
                    if ((el.kind != 3) && (el.kind != 7) && (el.kind != 13)) {
                        el.sprite.update(delta);
                    }

                    if (el.counter > 100) {
                        if (el.kind == 3) {
                            el.sprite.update(delta);

                            if (el.sprite.isFinished()) {
                                el.sprite.setFrame(0);
                                el.state = 2;
                            }
                            Actor actor = el;
                            if (el.collidesWithPlayer() && (PlayerController.getState() == 0)) {
                                Actor.resetPlayer();
                                actor.registerHit();
                            }
                        } else if (el.kind == 13) {
                            el.stateFrames[0].update(delta);
                            el.delay += delta;
                            if (hitPending) {
                                hitPending = false;
                                el.state = 1;
                            }

                            el.lastStep += delta;

                            if ((el.lastStep > 600) && (el.done == false)) {
                                el.done = true;
                                el.world.setState(14);
                            }
                        } else if (el.kind == 7) {
                            if (el.facingRight) {
                                el.frames[2].update(delta);

                                if (el.counter > 300) {
                                    el.frame = 1;
                                    el.state = 1;
                                }
                            } else if (el.facingLeft) {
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
                                    Actor.resetPlayer();
                                    el.registerHit();

                                    el.frame = 4;
                                    el.state = 2;
                                }
                            }
                        }
                    }
                } else if (el.state == 1) {
                    if (el.kind == 5) {
                        if (!el.movingOut) {
                            el.altSprite.update(delta);
                        } else {
                            el.sprite.update(delta);
                        }
                    } else if (el.kind == 13) {
                        el.stateFrames[1].update(delta);
                    } else if (el.kind == 7) {
                        el.frames[el.frame].update(delta);
                    } else if (el.kind == 8) {
                        if (el.showFirst) {
                            el.pairFrames[0].update(delta);
                            Actor actor = el;
                            if (actor.variant != 0) {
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
                                    Actor.resetPlayer();
                                }
                            }

                            if (el.pairFrames[1].isFinished()) {
                                el.showSecond = false;
                                el.showFirst = false;
                                el.world.removeAction(el);
                            }
                        }
                    } else if (el.kind == 10) {
                        el.hitSprite.update(delta);
                    } else if (el.kind == 9) {
                        el.extraSprite.update(delta);
                    } else {
                        el.sprite.update(delta);
                    }

                    if (el.kind == 1) {
                        if (el.counter > 2000) {
                            el.step(delta);
                        }
                    } else if (el.kind == 6 || el.kind == 11 || el.kind == 14) {
                        el.step(delta);
                    } else if (el.kind == 2) {
                        el.step(delta);
                    } else if (el.kind == 4) {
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
                                if (actor2.kind != 7) {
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
                    } else if (el.kind == 5) {
                        el.step(delta);
                    } else if (el.kind == 10) {
                        Actor actor = el;
                        if (PlayerController.getState() != 3) {
                            if (actor.y > groundLevel - groundLevel / 8) {
                                actor.y -= delta / 4;
                            } else {
                                actor.y = groundLevel - groundLevel / 8;

                                if (!actor.flagged) {
                                    actor.flagged = true;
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
                                    bonusReady = false;
                                    PlayerController.isSwitching = true;
                                    PlayerController.sprintTimer = 0;
                                    PlayerController.targetX = actor.x;
                                    PlayerController.targetY = actor.y;
                                    PlayerController.setState(10);
                                    bonusStageActive = true;
                                    savedRecoverTicks = bossRecoverTicks;

                                    sfxPending = false;
                                    actor.world.removeAction(actor);
                                }
                            }
                        }
                    } else if (el.kind == 9) {
                        Actor actor = el;
                        if (!PlayerController.isDying) {
                            if (actor.hit && PlayerController.getState() != 9) {
                                actor.attempts = 0;
                                actor.movingOut = false;
                                actor.arrived = true;
                                actor.facingRight = false;
                                actor.facingLeft = false;
                            }

                            if (actor.attempts > 8000) {
                                actor.attempts = 0;
                                actor.movingOut = true;
                                actor.arrived = false;
                                actor.facingRight = false;
                                actor.facingLeft = false;
                            }

                            if (actor.movingOut) {
                                if (actor.y >= groundLevel - screenHeight / 5) {
                                    actor.y -= delta / 4;
                                } else {
                                    actor.movingOut = false;
                                    actor.arrived = false;
                                    actor.facingRight = true;
                                }
                            } else if (actor.arrived) {
                                if (actor.y <= screenHeight) {
                                    actor.y += delta / 4;
                                } else {
                                    actor.world.removeAction(actor);
                                }
                            } else if (actor.facingRight) {
                                actor.attempts += delta;
                                if (actor.x > bestScoreA) {
                                    actor.x -= delta / 7;
                                } else {
                                    actor.facingRight = false;
                                    actor.facingLeft = true;
                                }
                            } else if (actor.facingLeft) {
                                actor.attempts += delta;
                                if (actor.x + actor.width < screenWidth - bestScoreA) {
                                    actor.x += delta / 7;
                                } else {
                                    actor.facingRight = true;
                                    actor.facingLeft = false;
                                }
                            }

                            if (!actor.hit) {
                                actor.hit = actor.collidesWithPlayer();
                                if (actor.hit && isBusy()) {
                                    actor.state = 2;
                                }

                                if (actor.hit && (PlayerController.getState() == 0)) {
                                    Actor.resetPlayer();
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
                    } else if (el.kind == 7) {
                        if (el.facingRight) {
                            el.frame = 1;
                            el.frames[1].update(delta);
                        } else {
                            el.frame = 3;
                            el.frames[3].update(delta);
                        }
                        el.step(delta);
                    }
                } else if (el.state == 2) {
                    if ((!el.hit) && (el.kind != 13)) {
                        el.y += delta / 2;
                    }

                    if (el.kind == 4) {
                        el.world.removeAction(el);
                    } else if (el.kind == 9) {
                        el.world.addActionLabel(el);
                        el.world.removeAction(el);
                    } else if (el.kind == 10) {
                        el.world.removeAction(el);
                    } else if (el.kind == 13) {
                        el.stateFrames[2].update(delta);

                        if (el.stateFrames[2].isFinished()) {
                            PlayerController.setState(1);

                            bossActive2 = false;
                            PlayerController.isSwitching = false;
                            PlayerController.isGoingUp = true;
                            el.world.removeAction(el);
                        }
                    } else if (el.kind == 5) {
                        el.endSprite.update(delta);

                        if (el.endSprite.isFinished()) {
                            el.world.removeAction(el);
                        }
                    } else if (el.kind == 6 || el.kind == 11) {
                        el.altSprite.update(delta);

                        if (el.altSprite.isFinished()) {
                            if (el.kind != 11 && el.kind != 14) {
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
                    } else if (el.kind == 7) {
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
                        el.arrived = true;
                        el.movingOut = false;
                    }
                }
            }
        }
    }

}
