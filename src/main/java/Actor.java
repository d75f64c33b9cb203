import javax.microedition.lcdui.Graphics;

// Moving on-screen object; its movement and drawing depend on its type and state
final class Actor {
    int x;
    int y;
    Sprite altSprite;
    Sprite sprite;
    Sprite endSprite;
    int currentSpeed = -1;
    GameScreen2 world;
    int counter;
    private int destx;
    private int desty;
    private int midx;
    private int midy;
    int width;
    int height;
    int type;
    boolean isLaunching;
    boolean gotHit;
    boolean launchDelay_Copy_2;
    boolean isRunning;
    private boolean moveDownInstead;
    private boolean isExitScreen;
    public int frame;
    public boolean showFirst;
    public boolean showSecond;
    public Sprite[] frames = new Sprite[5];
    public Sprite[] pairFrames = new Sprite[2];
    public Sprite extraSprite = null;
    public Sprite hitSprite = null;
    public Sprite[] stateFrames = new Sprite[3];
    int lifetime;
    int fxMode_Copy;
    int attempts;
    boolean flagged;
    int delay = 0;
    private int lifeLeft;
    boolean hit;
    int lastStep;
    boolean done;

    public Actor(Sprite trigger, Sprite action, Sprite end, GameScreen2 game) {
        this.stateFrames[0] = trigger;
        this.stateFrames[1] = action;
        this.stateFrames[2] = end;
        this.type = 13;
        this.world = game;
        this.x = (GameScreen2.screenWidth - stateFrames[0].getWidth()) / 2;
        this.y = 0;
        this.currentSpeed = 0;
    }

    public Actor(int x, int y, Sprite action, Sprite launch, Sprite actor2, Sprite skin, Sprite coin, int delay, GameScreen2 game) {
        this.x = x;
        this.y = y;
        this.frames[0] = action;
        this.frames[1] = launch;
        this.frames[2] = actor2;
        this.frames[3] = skin;
        this.frames[4] = coin;
        this.width = action.getFrame(0).width;
        this.height = action.getFrame(0).height;
        this.type = 7;
        this.fxMode_Copy = delay;
        this.world = game;
        this.currentSpeed = 0;
        if (delay == 1) {
            this.destx = (GameScreen2.bestScoreA - GameScreen2.bestTime1 / 2);
            this.desty = ((PlayerController.yPos >> 8) - this.world.scrollY);
            this.midx = ((GameScreen2.screenWidth - GameScreen2.bestScoreA) - width / 2);
            this.midy = ((PlayerController.yPos >> 8) - this.world.scrollY - 120);
            this.isRunning = true;
            this.launchDelay_Copy_2 = false;
            this.frame = 2;
        } else {
            this.destx = (GameScreen2.screenWidth - GameScreen2.bestScoreA);
            this.desty = ((PlayerController.yPos >> 8) - this.world.scrollY);
            this.midx = (GameScreen2.bestScoreA - GameScreen2.bestTime1 / 2);
            this.midy = ((PlayerController.yPos >> 8) - this.world.scrollY - 120);
            this.isRunning = false;
            this.launchDelay_Copy_2 = true;
            this.frame = 0;
        }
        this.moveDownInstead = true;
        this.isExitScreen = false;
    }

    public Actor(int x, int y, Sprite img1, Sprite img2, int index, GameScreen2 game) {
        this.x = x;
        this.y = y;
        this.width = img1.getWidth();
        this.height = img1.getHeight();
        this.type = 8;
        this.fxMode_Copy = index;
        this.pairFrames[0] = img1;
        this.pairFrames[1] = img2;
        this.world = game;
        this.showFirst = true;
        this.showSecond = false;
        this.currentSpeed = 1;
    }

    public Actor(int x, int y, Sprite img, int kind, GameScreen2 game) {
        this.x = x;
        this.y = y;
        this.type = kind;
        if (kind == 9) {
            this.extraSprite = img;
            this.gotHit = false;
            this.isLaunching = true;
            this.isRunning = false;
            this.launchDelay_Copy_2 = false;
        } else if (kind == 10) {
            this.hitSprite = img;
        }
        this.width = img.getWidth();
        this.height = img.getHeight();
        this.world = game;
        this.currentSpeed = 1;
    }

    public Actor(int x, int y, Sprite img, Sprite img2, GameScreen2 game, int laserFrames, int laserOffsetTicks, int speed, int kind) {
        this.x = x;
        this.y = y;
        this.sprite = img;
        this.altSprite = img2;
        this.currentSpeed = 1;
        this.world = game;
        this.lifeLeft = 0;
        this.destx = speed;
        this.desty = (PlayerController.yPos >> 8) - this.world.scrollY;
        if (kind == 2) {
            this.desty = GameScreen2.groundLevel;
        }
        this.width = laserFrames;
        this.height = laserOffsetTicks;
        this.type = kind;
        if (kind == 3) {
            this.currentSpeed = 0;
            this.isLaunching = true;
            this.gotHit = false;
            return;
        }
        if (kind == 5) {
            this.isLaunching = true;
            this.gotHit = false;
        }
    }

    public Actor(int x, int y, Sprite img, Sprite img2, GameScreen2 game, int laserFrames, int laserOffsetTicks, int kind) {
        this.x = x;
        this.y = y;
        this.sprite = img;
        this.altSprite = img2;
        this.currentSpeed = 1;
        this.world = game;
        this.lifeLeft = 0;
        this.midx = GameScreen2.screenWidth >> 1;
        if (kind == 14) {
            this.midy = GameScreen2.screenHeight / 4;
        } else {
            this.midy = GameScreen2.screenHeight / 2;
        }
        this.isLaunching = true;
        this.gotHit = false;
        this.width = laserFrames;
        this.height = laserOffsetTicks;
        this.type = kind;
    }

    public Actor(int x, int y, Sprite img, Sprite img2, Sprite img3, GameScreen2 game, int laserFrames, int laserOffsetTicks, int speed, int kind) {
        this.x = x;
        this.y = y;
        this.sprite = img;
        this.altSprite = img2;
        this.endSprite = img3;
        this.currentSpeed = 1;
        this.world = game;
        this.lifeLeft = 0;
        this.destx = speed;
        this.desty = (PlayerController.yPos >> 8) - this.world.scrollY;
        this.midx = GameScreen2.screenWidth / 2;
        this.midy = GameScreen2.screenHeight / 2;
        this.width = laserFrames;
        this.height = laserOffsetTicks;
        this.type = 5;
        this.isLaunching = true;
        this.gotHit = false;
        this.fxMode_Copy = kind;
    }

    public Actor(int x, int y, Sprite img, Sprite img2, GameScreen2 game, int laserFrames, int laserOffsetTicks, int speed, int kind, int index) {
        this.x = x;
        this.y = y;
        this.sprite = img;
        this.altSprite = img2;
        this.currentSpeed = 1;
        this.world = game;
        this.lifeLeft = 0;
        this.destx = speed;
        this.desty = (PlayerController.yPos >> 8) - this.world.scrollY;
        this.midx = GameScreen2.screenWidth / 2;
        this.midy = GameScreen2.screenHeight / 2;
        this.width = laserFrames;
        this.height = laserOffsetTicks;
        this.type = 4;
        this.fxMode_Copy = index;
    }

    private void addProgress(int amount) {
        world.addTextLabel(x, y, amount);
        GameScreen2.distanceOffset += amount;
    }

    public final boolean collidesWithPlayer() {
        if (GameScreen2.isBusy() || GameScreen2.bonusActive4) {
            return false;
        }

        if (type == 3) {
            return GameScreen2.rectsOverlap((PlayerController.xPos >> 8) - GameScreen2.player.sprites[0].getWidth() / 2,
                    (PlayerController.yPos >> 8) - world.scrollY - GameScreen2.player.sprites[0].getHeight() / 2,
                    GameScreen2.player.sprites[0].getWidth(),
                    GameScreen2.player.sprites[0].getHeight(),
                    x + sprite.getFrame(0).offsetX,
                    y + sprite.getFrame(0).offsetY,
                    sprite.getFrame(0).width,
                    sprite.getFrame(0).height);
        } else if (type == 8) {
            return GameScreen2.rectsOverlap((PlayerController.xPos >> 8) - GameScreen2.player.sprites[0].getWidth() / 2, (PlayerController.yPos >> 8) - world.scrollY - GameScreen2.player.sprites[0].getHeight() / 2, GameScreen2.player.sprites[0].getWidth(), GameScreen2.player.sprites[0].getHeight(), x + pairFrames[1].getFrame(0).x, y + pairFrames[1].getFrame(0).y, pairFrames[1].getFrame(0).width, pairFrames[1].getFrame(0).height);
        } else if (type == 7) {
            return GameScreen2.rectsOverlap((PlayerController.xPos >> 8) - GameScreen2.player.sprites[0].getWidth() / 2, (PlayerController.yPos >> 8) - world.scrollY - GameScreen2.player.sprites[0].getHeight() / 2, GameScreen2.player.sprites[0].getWidth(), GameScreen2.player.sprites[0].getHeight(), x + frames[frame].getFrame(0).x, y + frames[frame].getFrame(0).y, frames[frame].getWidth(), frames[frame].getHeight());
        } else if (type == 10) {
            return GameScreen2.rectsOverlap((PlayerController.xPos >> 8) - GameScreen2.player.sprites[0].getWidth() / 2, (PlayerController.yPos >> 8) - world.scrollY - GameScreen2.player.sprites[0].getHeight() / 2, GameScreen2.player.sprites[0].getWidth(), GameScreen2.player.sprites[0].getHeight(), x + hitSprite.getFrame(0).x, y + hitSprite.getFrame(0).y, hitSprite.getFrame(0).width, hitSprite.getFrame(0).height);
        }
        if (type == 9) {
            return GameScreen2.rectsOverlap((PlayerController.xPos >> 8) - GameScreen2.player.sprites[0].getWidth() / 2, (PlayerController.yPos >> 8) - world.scrollY - GameScreen2.player.sprites[0].getHeight() / 2, GameScreen2.player.sprites[0].getWidth(), GameScreen2.player.sprites[0].getHeight(), x, y, extraSprite.getWidth(), extraSprite.getHeight());
        }
        return GameScreen2.rectsOverlap((PlayerController.xPos >> 8) - GameScreen2.player.sprites[0].getWidth() / 2, (PlayerController.yPos >> 8) - world.scrollY - GameScreen2.player.sprites[0].getHeight() / 2, GameScreen2.player.sprites[0].getWidth(), GameScreen2.player.sprites[0].getHeight(), x, y, sprite.getWidth(), sprite.getHeight());
    }

    public final void step(int cy) {
        int tx = 0;
        int ty = 0;
        int rate;
        if (type == 6 || type == 14) {
            rate = type == 14 ? (cy << 1) : cy;
        } else {
            rate = cy / 3;
        }
        if (type == 5 || type == 6 || type == 11 || type == 14) {
            if (isLaunching) {
                tx = midx - x;
                ty = midy - y;
            } else {
                tx = destx - x;
                ty = desty - y;
            }
        } else if (type == 7 && !moveDownInstead) {
            if (isExitScreen) {
                tx = midx - x;
                ty = midy - y;
            } else if (!moveDownInstead && !isExitScreen) {
                currentSpeed = 2;
                return;
            }
        } else {
            tx = destx - x;
            ty = desty - y;
        }
        // remaining distance to the current target
        lifeLeft = GameScreen2.approxHypot(tx, ty);
        int divisor;
        if ((divisor = lifeLeft) < rate) {
            divisor = rate;
        }
        int advanceX = tx * rate / divisor;
        int advanceY = ty * rate / divisor;
        if (lifeLeft > 0) {
            lifeLeft -= rate;
            x += advanceX;
            y += advanceY;
            if (!hit && type != 14) {
                hit = GameScreen2.rectsOverlap(x, y, width, height,
                        (PlayerController.xPos >> 8) - GameScreen2.player.sprites[0].getWidth() / 2,
                        (PlayerController.yPos >> 8) - GameScreen2.player.sprites[0].getHeight() / 2 - world.scrollY,
                        GameScreen2.player.sprites[0].getWidth(),
                        GameScreen2.player.sprites[0].getHeight());
                if (hit) {
                    if (type == 6 || type == 11) {
                        lifeLeft = -1;
                        if (type == 11) {
                            finish();
                        }
                        currentSpeed = 2;
                        return;
                    }
                    if (PlayerController.state == 0) {
                        lifeLeft = -1;
                        currentSpeed = 2;
                        resetPlayer();
                        registerHit();
                        return;
                    }
                    if (type == 2) {
                        addProgress(5);
                    } else if (type == 7) {
                        addProgress(10);
                    } else if (type == 5) {
                        addProgress(10);
                    }
                    lifeLeft = -1;
                    currentSpeed = 2;
                    return;
                }
            }
        } else if (type == 5 || type == 6 || type == 11 || type == 14) {
            if (isLaunching) {
                if (type == 6 || type == 11) {
                    if (PlayerController.facingRight) {
                        destx = PlayerController.leftX;
                    } else {
                        destx = PlayerController.rightX;
                    }
                    desty = GameScreen2.groundLevel;
                }
                if (type == 14) {
                    GameScreen2.dropPending = true;
                    GameScreen2.hitPending = true;
                    world.removeAction(this);
                }
                gotHit = true;
                isLaunching = false;
                return;
            }
            if (gotHit) {
                lifeLeft = -1;
                if (type == 11) {
                    finish();
                }
                currentSpeed = 2;
                return;
            }
        } else if (type == 7) {
            if (isRunning) {
                launchDelay_Copy_2 = true;
                isRunning = false;
            } else if (launchDelay_Copy_2) {
                launchDelay_Copy_2 = false;
                isRunning = true;
            }
            if (moveDownInstead) {
                moveDownInstead = !moveDownInstead;
                counter = 0;
                currentSpeed = 0;
                isExitScreen = true;
                return;
            }
            if (isExitScreen) {
                isExitScreen = false;
                if (isRunning) {
                    world.addCursorEntity(midy, 1);
                } else {
                    world.addCursorEntity(midy, 0);
                }
                world.removeAction(this);
                return;
            }
        } else {
            lifeLeft = -1;
            frame = 4;
            currentSpeed = 2;
        }
    }

    public final void paint(Graphics g) {
        if (currentSpeed == 0) {
            if (type != 7) {
                if (type == 13) {
                    stateFrames[0].paint(g, x, y);
                } else {
                    sprite.paint(g, x, y);
                }
                return;
            }

            if (isRunning) {
                frames[2].paint(g, x, y);
                return;
            } else if (launchDelay_Copy_2) {
                frames[0].paint(g, x, y);
                return;
            }
        } else if (currentSpeed == 1) {
            if (type == 5) {
                if (isLaunching) {
                    sprite.paint(g, x, y);
                } else {
                    altSprite.paint(g, x, y);
                }
                return;
            } else if (type == 13) {
                stateFrames[1].paint(g, x, y);
                return;
            } else if (type == 9) {
                if (PlayerController.getState() != 9) {
                    extraSprite.paint(g, x, y);
                    return;
                }
            } else if (type == 10) {
                hitSprite.paint(g, x, y);
                return;
            } else if (type == 7) {
                if (isRunning) {
                    frames[1].paint(g, x, y);
                    return;
                } else {
                    frames[3].paint(g, x, y);
                    return;
                }
            } else if (type != 8) {
                sprite.paint(g, x, y);
                return;
            } else if (showFirst) {
                pairFrames[0].draw(x, y);
                return;
            } else if (showSecond) {
                if (fxMode_Copy == 1) {
                    pairFrames[1].draw(GameScreen2.bestScoreA, y);
                } else {
                    pairFrames[1].draw(((GameScreen2.screenWidth - GameScreen2.bestScoreA) - GameScreen2.laneWidth), y);
                }
                return;
            }
        } else if (currentSpeed == 3) {
            altSprite.paint(g, x, y);
        } else if (currentSpeed == 2) {
            if (type == 8) {
                world.removeAction(this);
                return;
            }
            if (type == 13) {
                stateFrames[2].paint(g, x, y);
                return;
            }
            if (type == 5) {
                endSprite.paint(g, x, y);
                return;
            }
            if (type == 7) {
                frames[4].draw(x, y);
                return;
            } else if (type == 9) {
                world.addActionLabel(this);
                world.removeAction(this);
                return;
            } else if (type == 10) {
                world.removeAction(this);
                return;
            }
            if (altSprite != null) {
                altSprite.paint(g, x, y);
            }
        }
    }

    public static void resetPlayer() {
        if (GameScreen2.isBusy()) {
            return;
        }
        PlayerController.finishing = true;
        PlayerController.slideTimer = 0;
        PlayerController.slideProgress = 0;
    }

    public final void registerHit() {
        if (GameScreen2.isBusy()) {
            return;
        }
        if (PlayerController.fallSpeed > 18) {
            PlayerController.fallSpeed = 18;
        }
        if (GameScreen2.bonusStageActive) {
            GameScreen2.bonusStageActive = false;
            GameScreen2.cameraY = GameScreen2.screenHeight;
            if (GameScreen2.bonusCount <= 40) {
                GameScreen2.bossRecoverTicks = (GameScreen2.bonusCount << 1);
            } else {
                GameScreen2.bossRecoverTicks = GameScreen2.bonusCount;
            }
        } else {
            GameScreen2.bossRecoverTicks -= 10;
            GameScreen2.bonusStageActive = false;
        }
    }

    private static void finish() {
        GameScreen2.hintActiveB = true;
        GameScreen2.showHintB = true;
        GameScreen2.hintTimerB = 0;
    }
}
