/*
 * Holds one moving or animated object of the game screen; each overloaded constructor fixes its
 * kind as an integer type. step, given a time delta, moves the object toward a waypoint and then a
 * destination. On the way it checks overlap with the player and, on contact, slows the player,
 * cuts energy or adds distance. paint then draws the image that matches state and type, and for
 * some types removes the object from the world once it reaches state 2. collidesWithPlayer is a
 * separate overlap test, and the static helpers write shared player and game fields.
 */
import javax.microedition.lcdui.Graphics;

// Moving on-screen object; its movement and drawing depend on its type and state
final class Actor {
    int x;
    int y;
    Sprite altSprite;
    Sprite sprite;
    Sprite endSprite;
    /**
     * Starts at -1 until a constructor sets it; paint draws the idle or trigger image in 0, the
     * moving image in 1, the end image in 2 and altSprite in 3.
     */
    int state = -1;
    GameScreen2 world;
    int counter;
    /**
     * Destination of the final leg in screen coordinates; for type 7 it is the wall the object
     * leaps to.
     */
    private int destx;
    private int desty;
    /**
     * Waypoint for the first leg of types 5, 6, 11 and 14, and the exit point type 7 heads for
     * after reaching its destination.
     */
    private int midx;
    private int midy;
    int width;
    int height;
    int type;
    boolean firstLeg;
    boolean lastLeg;
    boolean movingRight;
    boolean movingLeft;
    /**
     * Type 7 phase flags: true while leaping to the wall; after arrival isExitScreen is set and
     * the object heads for midx, midy until it leaves.
     */
    private boolean headingToDest;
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
    int startSide;
    int patrolTimer;
    boolean arrived;
    int delay = 0;
    /**
     * Remaining distance to the current target, recomputed on each step; -1 marks an object that
     * has finished moving.
     */
    private int distanceLeft;
    /**
     * Latches after the first overlap with the player inside step, so one object scores or hurts
     * only once there.
     */
    boolean hit;
    int spawnTimer;
    boolean done;

    /**
     * Type 13 object with trigger, action and end images, centred horizontally at the top of the
     * screen and starting in state 0.
     */
    public Actor(Sprite trigger, Sprite action, Sprite end, GameScreen2 game) {
        this.stateFrames[0] = trigger;
        this.stateFrames[1] = action;
        this.stateFrames[2] = end;
        this.type = 13;
        this.world = game;
        this.x = (GameScreen2.screenWidth - stateFrames[0].getWidth()) / 2;
        this.y = 0;
        this.state = 0;
    }

    /**
     * Type 7 object leaping between walls. Both targets take the player's current screen y (yPos
     * shifted right by 8, minus scrollY), and the waypoint sits 120 pixels above it. With side 1
     * it leaps to the left wall and faces left; otherwise it leaps to the right wall and faces
     * right.
     */
    public Actor(int x, int y, Sprite waitOnLeft, Sprite leapLeft, Sprite waitOnRight, Sprite leapRight, Sprite endAnim, int side, GameScreen2 game) {
        this.x = x;
        this.y = y;
        this.frames[0] = waitOnLeft;
        this.frames[1] = leapLeft;
        this.frames[2] = waitOnRight;
        this.frames[3] = leapRight;
        this.frames[4] = endAnim;
        // Size comes from the first frame of the left waiting image and is used for the box tested
        // in step.
        this.width = waitOnLeft.getFrame(0).width;
        this.height = waitOnLeft.getFrame(0).height;
        this.type = 7;
        this.startSide = side;
        this.world = game;
        this.state = 0;
        if (side == 1) {
            this.destx = (GameScreen2.wallWidth - GameScreen2.leftWallEdgeWidth / 2);
            this.desty = ((PlayerController.yPos >> 8) - this.world.scrollY);
            this.midx = ((GameScreen2.screenWidth - GameScreen2.wallWidth) - width / 2);
            this.midy = ((PlayerController.yPos >> 8) - this.world.scrollY - 120);
            this.movingLeft = true;
            this.movingRight = false;
            this.frame = 2;
        } else {
            this.destx = (GameScreen2.screenWidth - GameScreen2.wallWidth);
            this.desty = ((PlayerController.yPos >> 8) - this.world.scrollY);
            this.midx = (GameScreen2.wallWidth - GameScreen2.leftWallEdgeWidth / 2);
            this.midy = ((PlayerController.yPos >> 8) - this.world.scrollY - 120);
            this.movingLeft = false;
            this.movingRight = true;
            this.frame = 0;
        }
        this.headingToDest = true;
        this.isExitScreen = false;
    }

    /**
     * Type 8 object with two images: the first is shown at its own position, the second aligned
     * with the wall on the start side.
     */
    public Actor(int x, int y, Sprite img1, Sprite img2, int side, GameScreen2 game) {
        this.x = x;
        this.y = y;
        this.width = img1.getWidth();
        this.height = img1.getHeight();
        this.type = 8;
        this.startSide = side;
        this.pairFrames[0] = img1;
        this.pairFrames[1] = img2;
        this.world = game;
        this.showFirst = true;
        this.showSecond = false;
        this.state = 1;
    }

    /**
     * Type 9 keeps img as extraSprite and type 10 as hitSprite; other kinds keep only the size of
     * img.
     */
    public Actor(int x, int y, Sprite img, int kind, GameScreen2 game) {
        this.x = x;
        this.y = y;
        this.type = kind;
        if (kind == 9) {
            this.extraSprite = img;
            this.lastLeg = false;
            this.firstLeg = true;
            this.movingLeft = false;
            this.movingRight = false;
        } else if (kind == 10) {
            this.hitSprite = img;
        }
        this.width = img.getWidth();
        this.height = img.getHeight();
        this.world = game;
        this.state = 1;
    }

    /**
     * Single-leg mover aimed at targetX and the player's current screen y, or at ground level for
     * kind 2. Kind 3 starts in state 0 and returns after setting its leg flags; kind 5 also gets
     * the two-leg flags.
     */
    public Actor(int x, int y, Sprite img, Sprite img2, GameScreen2 game, int frameWidth, int frameHeight, int targetX, int kind) {
        this.x = x;
        this.y = y;
        this.sprite = img;
        this.altSprite = img2;
        this.state = 1;
        this.world = game;
        this.distanceLeft = 0;
        this.destx = targetX;
        this.desty = (PlayerController.yPos >> 8) - this.world.scrollY;
        if (kind == 2) {
            this.desty = GameScreen2.groundLevel;
        }
        this.width = frameWidth;
        this.height = frameHeight;
        this.type = kind;
        if (kind == 3) {
            this.state = 0;
            this.firstLeg = true;
            this.lastLeg = false;
            return;
        }
        if (kind == 5) {
            this.firstLeg = true;
            this.lastLeg = false;
        }
    }

    /**
     * Two-leg mover whose first leg ends at the screen centre, or a quarter of the way down for
     * kind 14.
     */
    public Actor(int x, int y, Sprite img, Sprite img2, GameScreen2 game, int frameWidth, int frameHeight, int kind) {
        this.x = x;
        this.y = y;
        this.sprite = img;
        this.altSprite = img2;
        this.state = 1;
        this.world = game;
        this.distanceLeft = 0;
        this.midx = GameScreen2.screenWidth >> 1;
        if (kind == 14) {
            this.midy = GameScreen2.screenHeight / 4;
        } else {
            this.midy = GameScreen2.screenHeight / 2;
        }
        this.firstLeg = true;
        this.lastLeg = false;
        this.width = frameWidth;
        this.height = frameHeight;
        this.type = kind;
    }

    /**
     * Type 5 mover with a third image shown once it ends; its first leg ends at the screen centre
     * and the second at targetX and the player's screen y.
     */
    public Actor(int x, int y, Sprite img, Sprite img2, Sprite img3, GameScreen2 game, int frameWidth, int frameHeight, int targetX, int side) {
        this.x = x;
        this.y = y;
        this.sprite = img;
        this.altSprite = img2;
        this.endSprite = img3;
        this.state = 1;
        this.world = game;
        this.distanceLeft = 0;
        this.destx = targetX;
        this.desty = (PlayerController.yPos >> 8) - this.world.scrollY;
        this.midx = GameScreen2.screenWidth / 2;
        this.midy = GameScreen2.screenHeight / 2;
        this.width = frameWidth;
        this.height = frameHeight;
        this.type = 5;
        this.firstLeg = true;
        this.lastLeg = false;
        this.startSide = side;
    }

    /**
     * Type 4 mover; the centre waypoint is stored, but step moves this type straight toward
     * targetX and the player's screen y.
     */
    public Actor(int x, int y, Sprite img, Sprite img2, GameScreen2 game, int frameWidth, int frameHeight, int targetX, int kind, int side) {
        this.x = x;
        this.y = y;
        this.sprite = img;
        this.altSprite = img2;
        this.state = 1;
        this.world = game;
        this.distanceLeft = 0;
        this.destx = targetX;
        this.desty = (PlayerController.yPos >> 8) - this.world.scrollY;
        this.midx = GameScreen2.screenWidth / 2;
        this.midy = GameScreen2.screenHeight / 2;
        this.width = frameWidth;
        this.height = frameHeight;
        this.type = 4;
        this.startSide = side;
    }

    /**
     * Shows the amount as a floating label at this object and adds it to the shared distance
     * offset.
     */
    private void addProgress(int amount) {
        world.addTextLabel(x, y, amount);
        GameScreen2.distanceOffset += amount;
    }

    /**
     * Overlap test against a player box centred on the player's position, converted to screen
     * space by dropping 8 low bits and subtracting scrollY. It is always false while the game is
     * busy or the invulnerability cheat is on. The object's box depends on type: frame-offset
     * rectangles for 3, 8, 7 and 10, the plain image size at x, y for 9 and the rest.
     */
    public final boolean collidesWithPlayer() {
        if (GameScreen2.isBusy() || GameScreen2.cheatInvulnerable) {
            return false;
        }

        if (type == 3) {
            return GameScreen2.rectsOverlap((PlayerController.xPos >> 8) - GameScreen2.player.sprites[0].getWidth() / 2,
                    (PlayerController.yPos >> 8) - world.scrollY - GameScreen2.player.sprites[0].getHeight() / 2,
                    GameScreen2.player.sprites[0].getWidth(),
                    GameScreen2.player.sprites[0].getHeight(),
                    x + sprite.getFrame(0).x,
                    y + sprite.getFrame(0).y,
                    sprite.getFrame(0).width,
                    sprite.getFrame(0).height);
        } else if (type == 8) {
            // Type 8 tests the second image's first frame, offset from this object's own x, y.
            return GameScreen2.rectsOverlap((PlayerController.xPos >> 8) - GameScreen2.player.sprites[0].getWidth() / 2, (PlayerController.yPos >> 8) - world.scrollY - GameScreen2.player.sprites[0].getHeight() / 2, GameScreen2.player.sprites[0].getWidth(), GameScreen2.player.sprites[0].getHeight(), x + pairFrames[1].getFrame(0).x, y + pairFrames[1].getFrame(0).y, pairFrames[1].getFrame(0).width, pairFrames[1].getFrame(0).height);
        } else if (type == 7) {
            // Type 7 tests the image for the current frame index, offset by its first frame but
            // sized by the whole image.
            return GameScreen2.rectsOverlap((PlayerController.xPos >> 8) - GameScreen2.player.sprites[0].getWidth() / 2, (PlayerController.yPos >> 8) - world.scrollY - GameScreen2.player.sprites[0].getHeight() / 2, GameScreen2.player.sprites[0].getWidth(), GameScreen2.player.sprites[0].getHeight(), x + frames[frame].getFrame(0).x, y + frames[frame].getFrame(0).y, frames[frame].getWidth(), frames[frame].getHeight());
        } else if (type == 10) {
            return GameScreen2.rectsOverlap((PlayerController.xPos >> 8) - GameScreen2.player.sprites[0].getWidth() / 2, (PlayerController.yPos >> 8) - world.scrollY - GameScreen2.player.sprites[0].getHeight() / 2, GameScreen2.player.sprites[0].getWidth(), GameScreen2.player.sprites[0].getHeight(), x + hitSprite.getFrame(0).x, y + hitSprite.getFrame(0).y, hitSprite.getFrame(0).width, hitSprite.getFrame(0).height);
        }
        if (type == 9) {
            return GameScreen2.rectsOverlap((PlayerController.xPos >> 8) - GameScreen2.player.sprites[0].getWidth() / 2, (PlayerController.yPos >> 8) - world.scrollY - GameScreen2.player.sprites[0].getHeight() / 2, GameScreen2.player.sprites[0].getWidth(), GameScreen2.player.sprites[0].getHeight(), x, y, extraSprite.getWidth(), extraSprite.getHeight());
        }
        return GameScreen2.rectsOverlap((PlayerController.xPos >> 8) - GameScreen2.player.sprites[0].getWidth() / 2, (PlayerController.yPos >> 8) - world.scrollY - GameScreen2.player.sprites[0].getHeight() / 2, GameScreen2.player.sprites[0].getWidth(), GameScreen2.player.sprites[0].getHeight(), x, y, sprite.getWidth(), sprite.getHeight());
    }

    /**
     * Advances the object one tick toward its current target. Speed is delta for type 6, twice
     * delta for type 14 and delta / 3 for the rest. Each call moves about rate pixels along the
     * line to the target. Once the remaining distance is zero or less, the call instead switches
     * legs, ends the object or removes it.
     */
    public final void step(int delta) {
        int tx = 0;
        int ty = 0;
        int rate;
        if (type == 6 || type == 14) {
            rate = type == 14 ? (delta << 1) : delta;
        } else {
            // For example delta 30 gives rate 10, so a type 2 object covers about 10 pixels per
            // call.
            rate = delta / 3;
        }
        // Two-leg types aim at the waypoint first and the destination after.
        if (type == 5 || type == 6 || type == 11 || type == 14) {
            if (firstLeg) {
                tx = midx - x;
                ty = midy - y;
            } else {
                tx = destx - x;
                ty = desty - y;
            }
        } else if (type == 7 && !headingToDest) {
            if (isExitScreen) {
                tx = midx - x;
                ty = midy - y;
            } else if (!headingToDest && !isExitScreen) {
                state = 2;
                return;
            }
        } else {
            tx = destx - x;
            ty = desty - y;
        }
        // remaining distance to the current target
        distanceLeft = GameScreen2.approxHypot(tx, ty);
        // Dividing by at least rate keeps the step from overshooting: within rate of the target, t
        // * rate / rate lands exactly on it. With tx 30, ty 40, rate 10 and a distance of 50, x
        // grows by 6 and y by 8.
        int divisor;
        if ((divisor = distanceLeft) < rate) {
            divisor = rate;
        }
        int advanceX = tx * rate / divisor;
        int advanceY = ty * rate / divisor;
        if (distanceLeft > 0) {
            distanceLeft -= rate;
            x += advanceX;
            y += advanceY;
            // Type 14 never tests for contact, and the test stops after the first hit.
            if (!hit && type != 14) {
                hit = GameScreen2.rectsOverlap(x, y, width, height,
                        (PlayerController.xPos >> 8) - GameScreen2.player.sprites[0].getWidth() / 2,
                        (PlayerController.yPos >> 8) - GameScreen2.player.sprites[0].getHeight() / 2 - world.scrollY,
                        GameScreen2.player.sprites[0].getWidth(),
                        GameScreen2.player.sprites[0].getHeight());
                if (hit) {
                    // Types 6 and 11 end on contact without penalty or score; 11 also sets the
                    // relic flags.
                    if (type == 6 || type == 11) {
                        distanceLeft = -1;
                        if (type == 11) {
                            finish();
                        }
                        state = 2;
                        return;
                    }
                    // When PlayerController.state is 0 the contact hurts: the player slides and
                    // loses energy or the bonus stage.
                    if (PlayerController.state == 0) {
                        distanceLeft = -1;
                        state = 2;
                        slowPlayer();
                        registerHit();
                        return;
                    }
                    // In any other player state the contact scores: 5 for type 2, 10 for types 7
                    // and 5, nothing for the rest.
                    if (type == 2) {
                        addProgress(5);
                    } else if (type == 7) {
                        addProgress(10);
                    } else if (type == 5) {
                        addProgress(10);
                    }
                    distanceLeft = -1;
                    state = 2;
                    return;
                }
            }
        } else if (type == 5 || type == 6 || type == 11 || type == 14) {
            // End of the first leg. Types 6 and 11 retarget the ground beside the player, taking
            // leftX when the player faces right and rightX otherwise. Type 14 raises the drop and
            // hit flags and removes itself.
            if (firstLeg) {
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
                lastLeg = true;
                firstLeg = false;
                return;
            }
            // End of the second leg; type 11 also sets the relic flags.
            if (lastLeg) {
                distanceLeft = -1;
                if (type == 11) {
                    finish();
                }
                state = 2;
                return;
            }
        } else if (type == 7) {
            // Type 7 reverses direction at each arrival.
            if (movingLeft) {
                movingRight = true;
                movingLeft = false;
            } else if (movingRight) {
                movingRight = false;
                movingLeft = true;
            }
            // Arrival at the wall: show the waiting pose in state 0 and start the exit leg.
            if (headingToDest) {
                headingToDest = !headingToDest;
                counter = 0;
                state = 0;
                isExitScreen = true;
                return;
            }
            // Arrival at the exit point: hand over to the world with the waypoint's y and 1 when
            // now facing left, 0 otherwise, then leave the world.
            if (isExitScreen) {
                isExitScreen = false;
                if (movingLeft) {
                    world.addCursorEntity(midy, 1);
                } else {
                    world.addCursorEntity(midy, 0);
                }
                world.removeAction(this);
                return;
            }
        } else {
            // Single-leg types switch to their end state on arrival.
            distanceLeft = -1;
            frame = 4;
            state = 2;
        }
    }

    /**
     * Draws the image for the current state and type. In state 2, types 8, 9 and 10 are removed
     * from the world instead of drawn, type 9 after adding an action label, so painting is also
     * where these objects end.
     */
    public final void paint(Graphics g) {
        if (state == 0) {
            if (type != 7) {
                if (type == 13) {
                    stateFrames[0].paint(g, x, y);
                } else {
                    sprite.paint(g, x, y);
                }
                return;
            }

            // Type 7 idles showing the waiting image for its direction of travel.
            if (movingLeft) {
                frames[2].paint(g, x, y);
                return;
            } else if (movingRight) {
                frames[0].paint(g, x, y);
                return;
            }
        } else if (state == 1) {
            if (type == 5) {
                if (firstLeg) {
                    sprite.paint(g, x, y);
                } else {
                    altSprite.paint(g, x, y);
                }
                return;
            } else if (type == 13) {
                stateFrames[1].paint(g, x, y);
                return;
            } else if (type == 9) {
                // Type 9 is hidden while the player's state is 9.
                if (PlayerController.getState() != 9) {
                    extraSprite.paint(g, x, y);
                    return;
                }
            } else if (type == 10) {
                hitSprite.paint(g, x, y);
                return;
            } else if (type == 7) {
                if (movingLeft) {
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
                if (startSide == 1) {
                    pairFrames[1].draw(GameScreen2.wallWidth, y);
                } else {
                    pairFrames[1].draw(((GameScreen2.screenWidth - GameScreen2.wallWidth) - GameScreen2.laneWidth), y);
                }
                return;
            }
        } else if (state == 3) {
            altSprite.paint(g, x, y);
        } else if (state == 2) {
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
            // Other types show altSprite when ending, if one was given.
            if (altSprite != null) {
                altSprite.paint(g, x, y);
            }
        }
    }

    /**
     * Starts the player's slide from its beginning by resetting its timer and progress; does
     * nothing while the game is busy.
     */
    public static void slowPlayer() {
        if (GameScreen2.isBusy()) {
            return;
        }
        PlayerController.sliding = true;
        PlayerController.slideTimer = 0;
        PlayerController.slideProgress = 0;
    }

    /**
     * Applies a hit unless the game is busy, first capping fall speed at 18. During the bonus
     * stage the hit ends it, resets cameraY to the screen height and restores energy from its
     * value at power-up. That value is doubled when at most 40, so 30 gives 60 and 50 stays 50.
     * Otherwise energy drops by 10.
     */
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
            if (GameScreen2.energyAtPowerUp <= 40) {
                GameScreen2.energy = (GameScreen2.energyAtPowerUp << 1);
            } else {
                GameScreen2.energy = GameScreen2.energyAtPowerUp;
            }
        } else {
            GameScreen2.energy -= 10;
            GameScreen2.bonusStageActive = false;
        }
    }

    /**
     * Marks the relic as taken and starts its hint with the timer at zero.
     */
    private static void finish() {
        GameScreen2.relicHintActive = true;
        GameScreen2.relicTaken = true;
        GameScreen2.relicHintTimer = 0;
    }
}
