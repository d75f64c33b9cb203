/*
 * Runs one scrolling game object, such as an obstacle, pickup, enemy or power-up token, which the
 * game screen updates and draws. Its integer type and actionId codes decide how update moves and
 * animates it, which box it tests against the player, and what happens on contact. Most effects
 * are written straight into static fields of GameScreen2 and PlayerController, so objects share
 * that state rather than talking to each other. paint picks idleAnim or hitAnim from the collided,
 * attacked and throwing flags that update sets. Objects leave play through
 * GameScreen2.removeEntity; once removed is set, update returns -1 and paint draws nothing.
 */
import javax.microedition.lcdui.Graphics;

final class ActorSprite {
    /**
     * Horizontal position in pixels, except for type 2, which keeps it in 8.8 fixed point (see
     * setPosX). Code reading it for type 2 shifts it right by 8 before comparing with screen
     * coordinates.
     */
    public int posX;
    /**
     * For type 10, set once its hit animation has played through, so that animation is not
     * advanced again.
     */
    private boolean finished;
    public int type;
    /**
     * For type 11, latched true when the player comes in range and cleared when the idle animation
     * finishes. While it is set it overrides the distance test and the facing test.
     */
    private boolean grounded;
    /**
     * Sign multiplier, +1 or -1, for horizontal movement. The facing constructor derives it from
     * facing, and the type 2 bounce flips it.
     */
    private int direction;
    /**
     * For type 11 with actionId 0x1c, true while the player is out of range, so paint shows
     * hitAnim.
     */
    private boolean throwing;
    /**
     * Side flag, 0 or nonzero. Type 11 compares it with the player's facing, and type 9 action 8
     * uses it to mirror its hitbox.
     */
    private int facing;
    public int width;
    public int height;
    /**
     * Subtracted from the x coordinate before the contact test, which shifts the hitbox left of
     * where the object is drawn.
     */
    public int baseOffset;
    Sprite idleAnim;
    Sprite hitAnim;
    public boolean removed;
    /**
     * Latched true on the first frame the hitbox overlaps the player and never cleared in this
     * class, so later frames branch on it.
     */
    boolean collided;
    public int offsetX;
    public int offsetY;
    /**
     * For type 7, set once the object drops below the ground threshold. After that it is no longer
     * painted, and it can fire when a power-up is pending.
     */
    boolean started;
    public int posY;
    public boolean active;
    /**
     * Also used as an index into Physics.actionCosts by tickCooldown, so it must be in range there
     * for any object that reaches capPlayerAction.
     */
    int actionId;
    GameScreen2 world;
    /**
     * Taken from Clock.getWidth at construction and used for the half-screen side tests and the
     * bounce margin.
     */
    private int screenWidth;
    /**
     * Accumulated from delta by update for type 15 only.
     */
    private int elapsed;
    /**
     * For actionId 39, latched true when its attack box (posX+offsetX, posY+offsetY, width by
     * height) overlaps the player.
     */
    private boolean attacked;
    public boolean attackSpawned;
    /**
     * For type 11 with ids 0x14 or 39, set after the idle animation completes once, so it is not
     * replayed.
     */
    private boolean landed;

    /**
     * Direction follows facing: 0 gives +1 (rightward) and any other value gives -1. hitAnim is
     * rewound to frame 0, and for type 11 idleAnim is rewound too.
     */
    public ActorSprite(int type, int actionId, Sprite idleAnim, Sprite hitAnim, int offsetX, int offsetY, int width, int height, int facing, GameScreen2 world, int baseOffset) {
        this.screenWidth = Clock.getWidth();
        this.direction = 1;
        this.elapsed = 0;
        this.collided = false;
        this.type = type;
        this.actionId = actionId;
        this.facing = facing;
        this.idleAnim = idleAnim;
        this.hitAnim = hitAnim;
        this.hitAnim.setFrame(0);
        this.width = width;
        this.height = height;
        if (facing == 0) {
            this.direction = 1;
        } else {
            this.direction = -1;
        }
        this.world = world;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.baseOffset = baseOffset;
        if (type == 11) {
            this.idleAnim.setFrame(0);
        }
        this.attackSpawned = false;
    }

    /**
     * Takes the same fields as the first constructor but keeps direction at +1 whatever facing
     * holds. Type 16 objects and actionId 0x20 objects start idleAnim on a frame from
     * GameScreen2.randomRange(0, 3), so copies placed together are out of step.
     */
    public ActorSprite(int type, int actionId, Sprite idleAnim, Sprite hitAnim, int offsetX, int offsetY, int width, int height, GameScreen2 world, int baseOffset, int facing) {
        this.screenWidth = Clock.getWidth();
        this.direction = 1;
        this.elapsed = 0;
        this.collided = false;

        this.type = type;
        this.actionId = actionId;
        this.idleAnim = idleAnim;
        this.hitAnim = hitAnim;
        this.hitAnim.setFrame(0);
        this.width = width;
        this.height = height;
        this.direction = 1;
        this.world = world;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.baseOffset = baseOffset;
        this.facing = facing;
        if (type == 16 || this.actionId == 0x20) {
            this.idleAnim.setFrame(GameScreen2.randomRange(0, 3));
        }
        this.attackSpawned = false;
    }

    /**
     * Token constructor: always type 7, with zero offsets, zero baseOffset and direction +1.
     * hitAnim is left unassigned and idleAnim is not rewound.
     */
    public ActorSprite(int actionId, Sprite idleAnim, int width, int height, GameScreen2 world) {
        this.screenWidth = Clock.getWidth();
        this.direction = 1;
        this.elapsed = 0;
        this.collided = false;
        this.type = 7;
        this.actionId = actionId;
        this.idleAnim = idleAnim;
        this.width = width;
        this.height = height;
        this.direction = 1;
        this.world = world;
        this.offsetX = 0;
        this.offsetY = 0;
        this.baseOffset = 0;
        this.attackSpawned = false;
    }

    /**
     * Shows the amount as a floating label at the object's screen position (posY minus the world
     * scroll) and adds the same amount to the shared GameScreen2.distanceOffset total.
     */
    private void addProgress(int amount) {
        this.world.addTextLabel(this.posX, this.posY - this.world.scrollY, amount);
        GameScreen2.distanceOffset += amount;
    }

    /**
     * Layer 1 advances idleAnim and any other layer advances hitAnim. An actionId 35 object keeps
     * its idle animation still.
     */
    private void updateAnimation(int delta, int layer) {
        if (layer == 1) {
            if (this.actionId != 35) {
                this.idleAnim.update(delta);
            }
        } else {
            this.hitAnim.update(delta);
        }
    }

    /**
     * Per-frame step. It returns 200 only when a type 10 object touches the player, and -1
     * otherwise. The order of stages matters: a pending power-up fires first, then the ground
     * check, then the hit animations of objects already in contact, then a fresh overlap test,
     * then the contact response, and last the movement and animation of untouched objects. Types
     * 13, 11, 12, 14, 3, 0, 16, 10, 2 and 9 return inside the already-collided block, so their
     * contact response below runs only on the frame the overlap is first found.
     */
    public final int update(int delta) {
        if (this.removed) {
            return -1;
        }
        if (this.type == 15) {
            this.elapsed += delta;
        }
        // Objects with these ids do nothing in update; paint tiles them across the play area.
        if (this.actionId == 41 || this.actionId == 52) {
            return -1;
        }
        // A started type 7 token fires its power-up here when the game flags one as pending, then
        // clears the flag and removes itself. Unlike the contact dispatch further down, ids 43 and
        // 53 have no case here.
        if (this.started && GameScreen2.powerUpPending) {
            GameScreen2.isLocked = false;
            if (this.actionId == 6) {
                this.startWalk();
            } else if (this.actionId == 29) {
                this.startLeap();
            } else if (this.actionId == 30) {
                this.startShoot();
            } else if (this.actionId == 31) {
                this.startDash();
            } else if (this.actionId == 35) {
                this.startSlide();
            } else if (this.actionId == 38) {
                this.startRoll();
            } else if (this.actionId == 42) {
                this.startCharge();
            } else if (this.actionId == 51) {
                this.startJump();
            } else if (this.actionId == 50) {
                this.startSpawn();
            } else if (this.actionId == 48) {
                this.startSpin();
            } else if (this.actionId == 49) {
                this.startSummon();
            }
            GameScreen2.powerUpPending = false;
            GameScreen2.removeEntity(this);
        }
        // Type 7 tokens other than 0x2b stop here once their screen y passes groundLevel minus the
        // player height. Any id but 53 marks itself started once, posts a status label and
        // returns. Id 53 instead sets the seal flags and removes itself, then carries on with the
        // rest of the frame.
        if (this.type == 7 && this.actionId != 0x2b && this.posY - this.world.scrollY > GameScreen2.groundLevel - PlayerController.playerHeight) {
            if (this.actionId != 53) {
                if (!this.started) {
                    this.started = true;
                    this.world.addStatusLabel(this);
                }
                return -1;
            }

            clearFlags();
            this.world.addStatusLabel(this);
            GameScreen2.removeEntity(this);
        }
        int playerX;
        int playerY;
        int playerW;
        int playerH;
        // The player box here is sprites[0], centred on the player's fixed-point position shifted
        // down to pixels. Example: xPos 25600 is pixel 100, and with a sprite width of 20 the box
        // spans x 90 to 110.
        if (!this.attacked && this.actionId == 39 && !GameScreen2.cheatInvulnerable) {
            playerX = (PlayerController.xPos >> 8) - GameScreen2.player.sprites[0].getWidth() / 2;
            playerY = (PlayerController.yPos >> 8) - GameScreen2.player.sprites[0].getHeight() / 2;
            playerW = GameScreen2.player.sprites[0].getWidth();
            playerH = GameScreen2.player.sprites[0].getHeight();
            this.attacked = overlaps(playerX, playerY, playerW, playerH, this.posX + this.offsetX, this.posY + this.offsetY, this.width, this.height);
            // While the game is busy the slowdown and energy cost are skipped, but the attack
            // still latches and plays out below.
            if (this.attacked && !GameScreen2.isBusy()) {
                this.capPlayerAction();
                slowPlayer();
            }
        }
        // Once attacked, the object only plays hitAnim and removes itself when it ends, skipping
        // all other handling.
        if (this.actionId == 39 && this.attacked) {
            this.updateAnimation(delta, 2);
            if (this.hitAnim.isFinished()) {
                GameScreen2.removeEntity(this);
            }
            return -1;
        }
        // Objects already in contact are handled here. When the game is busy the object is
        // labelled and removed, but the step goes on, so the type branches below still run this
        // frame.
        if (this.collided) {
            if (GameScreen2.isBusy()) {
                this.world.addLabel(this);
                GameScreen2.removeEntity(this);
            }
            // Types 13 and 11 keep animating idle and return. Type 15 animates idle and then goes
            // on to the contact response. Types 12, 14, 3, 0 and 16 play hitAnim and are removed
            // when it ends. Type 10 plays hitAnim once and then holds frame 0. Types 2 and 9 play
            // hitAnim, then are labelled and removed.
            if (this.type != 13 && this.type != 11) {
                if (this.type == 15) {
                    this.updateAnimation(delta, 1);
                } else if (this.type == 12 || this.type == 14 || this.type == 3 || this.type == 0 || this.type == 16) {
                    this.updateAnimation(delta, 2);
                    if (this.hitAnim.isFinished()) {
                        GameScreen2.removeEntity(this);
                    }
                    return -1;
                } else {
                    if (this.type == 10) {
                        if (!this.finished) {
                            this.updateAnimation(delta, 2);
                        }
                        if (this.hitAnim.isFinished()) {
                            this.finished = true;
                            this.hitAnim.setFrame(0);
                        }
                        return -1;
                    }
                    if (this.type == 2 || this.type == 9) {
                        this.updateAnimation(delta, 2);
                        if (this.hitAnim.isFinished()) {
                            this.world.addLabel(this);
                            GameScreen2.removeEntity(this);
                        }
                        return -1;
                    }
                }
            } else {
                this.updateAnimation(delta, 1);
                return -1;
            }
        } else if (this.type == 12 || this.type == 14 || this.type == 3 || this.type == 0 || this.type == 16) {
            this.updateAnimation(delta, 1);
        }
        // The fresh contact test is treated as a miss while the player is dead, coins are capped,
        // the jade spirit or spin is active, or the invulnerability cheat is on.
        if (!this.collided) {
            boolean overlapResult;
            if (!GameScreen2.playerDead && !GameScreen2.coinCapped && !GameScreen2.jadeSpiritActive && !GameScreen2.isSpinning && !GameScreen2.cheatInvulnerable) {
                // type 2 keeps its x in 8.8 fixed point
                int baseX = this.type == 2 ? this.posX >> 8 : this.posX;
                // Example: a type 2 object with posX 10240 and baseOffset 4 tests from pixel x 36.
                baseX -= this.baseOffset;
                int baseY = this.posY;
                playerX = (PlayerController.xPos >> 8) - GameScreen2.player.sprites[0].getWidth() / 2;
                playerY = (PlayerController.yPos >> 8) - GameScreen2.player.sprites[0].getHeight() / 2;
                playerW = GameScreen2.player.sprites[0].getWidth();
                playerH = GameScreen2.player.sprites[0].getHeight();
                // In player state 1, types 7 and 14 test against a different player box. When
                // facing right it is the full size of sprites[5]; otherwise it is the
                // sub-rectangle of frame 0 of sprites[4], placed relative to the centred origin.
                if (PlayerController.getState() == 1 && (this.type == 7 || this.type == 14)) {
                    if (PlayerController.facingRight) {
                        playerX = (PlayerController.xPos >> 8) - GameScreen2.player.sprites[5].getWidth() / 2;
                        playerY = (PlayerController.yPos >> 8) - GameScreen2.player.sprites[5].getHeight() / 2;
                        playerW = GameScreen2.player.sprites[5].getWidth();
                        playerH = GameScreen2.player.sprites[5].getHeight();
                    } else {
                        playerX = (PlayerController.xPos >> 8) - GameScreen2.player.sprites[4].getWidth() / 2 + GameScreen2.player.sprites[4].getFrame(0).x;
                        playerY = (PlayerController.yPos >> 8) - GameScreen2.player.sprites[4].getHeight() / 2 + GameScreen2.player.sprites[4].getFrame(0).y;
                        playerW = GameScreen2.player.sprites[4].getFrame(0).width;
                        playerH = GameScreen2.player.sprites[4].getFrame(0).height;
                    }
                }
                // All of these cases use the rectangle of idleAnim frame 0, offset from the base
                // point, as the object's hitbox instead of width and height.
                if (this.type == 1 && this.actionId == 0x20) {
                    overlapResult = overlaps(playerX, playerY, playerW, playerH, baseX + this.idleAnim.getFrame(0).x, baseY + this.idleAnim.getFrame(0).y, this.idleAnim.getFrame(0).width, this.idleAnim.getFrame(0).height);
                } else if (this.type == 16) {
                    overlapResult = overlaps(playerX, playerY, playerW, playerH, baseX + this.idleAnim.getFrame(0).x, baseY + this.idleAnim.getFrame(0).y, this.idleAnim.getFrame(0).width, this.idleAnim.getFrame(0).height);
                } else if (this.type == 11) {
                    overlapResult = overlaps(playerX, playerY, playerW, playerH, baseX + this.idleAnim.getFrame(0).x, baseY + this.idleAnim.getFrame(0).y, this.idleAnim.getFrame(0).width, this.idleAnim.getFrame(0).height);
                } else if (this.type == 15) {
                    overlapResult = overlaps(playerX, playerY, playerW, playerH, baseX + this.idleAnim.getFrame(0).x, baseY + this.idleAnim.getFrame(0).y, this.idleAnim.getFrame(0).width, this.idleAnim.getFrame(0).height);
                } else if (this.type == 13 && this.actionId == 0x2f) {
                    overlapResult = overlaps(playerX, playerY, playerW, playerH, baseX + this.idleAnim.getFrame(0).x, baseY + this.idleAnim.getFrame(0).y, this.idleAnim.getFrame(0).width, this.idleAnim.getFrame(0).height);
                } else if (this.type == 14) {
                    overlapResult = overlaps(playerX, playerY, playerW, playerH, baseX + this.idleAnim.getFrame(0).x, baseY + this.idleAnim.getFrame(0).y, this.idleAnim.getFrame(0).width, this.idleAnim.getFrame(0).height);
                } else if (this.type == 9 && this.actionId == 8 && this.facing != 0) {
                    overlapResult = overlaps(playerX, playerY, playerW, playerH, baseX - this.width, baseY, this.width, this.height);
                } else {
                    overlapResult = overlaps(playerX, playerY, playerW, playerH, baseX, baseY, this.width, this.height);
                }
            } else {
                overlapResult = false;
            }
            // Once this is true it is never recomputed, because this block runs only while
            // collided is false.
            this.collided = overlapResult;
        }
        // While the game is busy a touching object does nothing more, except that ids 14 and 15
        // still count toward the orb meter.
        if (this.collided && GameScreen2.isBusy()) {
            if (this.actionId == 14 || this.actionId == 15) {
                this.finishAction();
            }
            return -1;
        }
        // Response when the player's pixel x equals a wall position (leftX or rightX). At a wall,
        // every type except 14 and 7 also triggers slowPlayer. Types 9 and 15 cost energy and are
        // removed at once, whereas away from the wall type 9 scores 10 instead.
        if (this.collided && (PlayerController.xPos >> 8 == PlayerController.leftX || PlayerController.xPos >> 8 == PlayerController.rightX)) {
            // Type 10 requests a jump and pushes the player delta * Physics.moveSpeed fixed-point
            // units along their facing, then slows them and charges energy. This is the only path
            // that returns something other than -1.
            if (this.type == 10) {
                PlayerController.jumpRequested = true;
                if (PlayerController.facingRight) {
                    PlayerController.xPos += delta * Physics.moveSpeed;
                } else {
                    PlayerController.xPos -= delta * Physics.moveSpeed;
                }
                slowPlayer();
                this.capPlayerAction();
                return 200;
            }

            if (this.type != 14 && this.type != 7) {
                slowPlayer();
            }
            // Touching a type 1 object ends the run through startFall.
            if (this.type == 1) {
                startFall();
            } else {
                // Type 13 with id 0x2f knocks the player back to a wall through retreat. Every
                // type 13 contact then costs energy.
                if (this.type == 13) {
                    if (this.actionId == 0x2f) {
                        this.retreat();
                    }
                    this.capPlayerAction();
                    return -1;
                }
                if (this.type == 12 || this.type == 3) {
                    this.capPlayerAction();
                    return -1;
                }
                if (this.type == 14) {
                    this.finishAction();
                    return -1;
                }
                // Type 7 is a power-up token: it unlocks the game, dispatches on actionId to the
                // matching start method, and then removes itself.
                if (this.type == 7) {
                    GameScreen2.isLocked = false;
                    if (this.actionId == 6) {
                        this.startWalk();
                    } else if (this.actionId == 29) {
                        this.startLeap();
                    } else if (this.actionId == 30) {
                        this.startShoot();
                    } else if (this.actionId == 31) {
                        this.startDash();
                    } else if (this.actionId == 35) {
                        this.startSlide();
                    } else if (this.actionId == 38) {
                        this.startRoll();
                    } else if (this.actionId == 42) {
                        this.startCharge();
                    } else if (this.actionId == 51) {
                        this.startJump();
                    } else if (this.actionId == 50) {
                        this.startSpawn();
                    } else if (this.actionId == 43) {
                        startRun();
                    } else if (this.actionId == 48) {
                        this.startSpin();
                    } else if (this.actionId == 49) {
                        this.startSummon();
                    } else if (this.actionId == 53) {
                        // Id 53 sets the seal flags and posts a status label instead of starting a
                        // power-up.
                        clearFlags();
                        world.addStatusLabel(this);
                    }
                    GameScreen2.removeEntity(this);
                } else {
                    // Types 0 and 16 cost energy. Id 46 also sends the player into cover at the
                    // nearer wall.
                    if (this.type == 0 || this.type == 16) {
                        this.capPlayerAction();
                        if (this.actionId == 46) {
                            this.takeCover();
                        }
                        return -1;
                    }
                    if (this.type == 9 || this.type == 15) {
                        this.capPlayerAction();
                        this.world.addLabel(this);
                        GameScreen2.removeEntity(this);
                    } else if (this.type == 2) {
                        this.capPlayerAction();
                        return -1;
                    } else if (this.type == 11) {
                        // Type 11 ids 0x0b, 0x16, 0x1c, 0x14 and 39 hurt the player: id 39 knocks
                        // them back, and the others slow them and cost energy. Id 0x12 ends the
                        // run instead.
                        if (this.actionId == 0x0b || this.actionId == 0x16 || this.actionId == 0x1c || this.actionId == 0x14 || this.actionId == 39) {
                            if (this.actionId == 39) {
                                this.startKnockback();
                            } else {
                                slowPlayer();
                                this.capPlayerAction();
                            }
                            return -1;
                        }
                        if (this.actionId == 0x12) {
                            startFall();
                        }
                    }
                }
            }
        } else if (this.collided && PlayerController.xPos >> 8 != PlayerController.leftX && PlayerController.xPos >> 8 != PlayerController.rightX) {
            if (this.type == 1) {
                startFall();
            } else {
                if (this.type == 0 || this.type == 16) {
                    // In the air, id 44 on types 0 and 16 costs nothing and does not slow the
                    // player.
                    if (this.actionId != 44) {
                        slowPlayer();
                        this.capPlayerAction();
                    }
                    if (this.actionId == 46) {
                        this.takeCover();
                    }
                    return -1;
                }
                // Type 13 id 0x2f retreats and then costs energy; other type 13 ids slow the
                // player and cost energy.
                if (this.type == 13) {
                    if (this.actionId == 0x2f) {
                        this.retreat();
                        this.capPlayerAction();
                    } else {
                        slowPlayer();
                        this.capPlayerAction();
                    }
                    return -1;
                } else if (this.type == 9) {
                    this.addProgress(10);
                } else if (this.type == 4) {
                    this.addProgress(5);
                } else if (this.actionId == 40) {
                    this.addProgress(5);
                } else {
                    if (this.type == 12) {
                        slowPlayer();
                        this.capPlayerAction();
                        return -1;
                    }
                    // Type 3 scores 5 only for ids 0x10, 5, 0x11, 0x1b and 0x21; other ids do
                    // nothing here.
                    if (this.type == 3) {
                        if (this.actionId == 0x10) {
                            this.addProgress(5);
                        } else if (this.actionId == 5) {
                            this.addProgress(5);
                        } else if (this.actionId == 0x11) {
                            this.addProgress(5);
                        } else if (this.actionId == 0x1b) {
                            this.addProgress(5);
                        } else if (this.actionId == 0x21) {
                            this.addProgress(5);
                        }
                    } else {
                        if (this.type == 14) {
                            this.finishAction();
                            return -1;
                        }

                        if (this.type == 7) {
                            GameScreen2.isLocked = false;
                            if (this.actionId == 6) {
                                this.startWalk();
                            } else if (this.actionId == 29) {
                                this.startLeap();
                            } else if (this.actionId == 30) {
                                this.startShoot();
                            } else if (this.actionId == 31) {
                                this.startDash();
                            } else if (this.actionId == 35) {
                                this.startSlide();
                            } else if (this.actionId == 38) {
                                this.startRoll();
                            } else if (this.actionId == 42) {
                                this.startCharge();
                            } else if (this.actionId == 51) {
                                this.startJump();
                            } else if (this.actionId == 50) {
                                this.startSpawn();
                            } else if (this.actionId == 43) {
                                startRun();
                            } else if (this.actionId == 48) {
                                this.startSpin();
                            } else if (this.actionId == 49) {
                                this.startSummon();
                            } else if (this.actionId == 53) {
                                clearFlags();
                                world.addStatusLabel(this);
                                GameScreen2.removeEntity(this);
                            }
                            GameScreen2.removeEntity(this);
                        } else {
                            // Same response as the wall case: jump request, push along the facing,
                            // slow, charge energy, return 200.
                            if (this.type == 10) {
                                PlayerController.jumpRequested = true;
                                if (PlayerController.facingRight) {
                                    PlayerController.xPos += delta * Physics.moveSpeed;
                                } else {
                                    PlayerController.xPos -= delta * Physics.moveSpeed;
                                }
                                slowPlayer();
                                this.capPlayerAction();
                                return 200;
                            }

                            // Same hazard rules for type 11 as at the wall.
                            if (this.type == 11) {
                                if (this.actionId == 0x0b || this.actionId == 0x16 || this.actionId == 0x1c || this.actionId == 0x14 || this.actionId == 39) {
                                    if (this.actionId == 39) {
                                        this.startKnockback();
                                    } else {
                                        slowPlayer();
                                        this.capPlayerAction();
                                    }
                                    return -1;
                                }
                                if (this.actionId == 0x12) {
                                    startFall();
                                }
                            }
                        }
                    }
                }
            }
        } else if (this.type == 2) {
            // Movement of untouched type 2 objects, whose posX is 8.8 fixed point, so each step
            // moves 0x24 * delta / 256 pixels. Example: delta 64 gives 2304, which is 9 pixels.
            if (this.actionId == 0x28) {
                // Id 0x28 moves at half rate, using delta/2 truncated, and reverses direction once
                // its pixel x leaves the band between the side walls.
                this.posX += 0x24 * this.direction * (delta / 2);
                // bounce between the side margins
                if (this.posX >> 8 < GameScreen2.wallWidth || this.posX >> 8 > this.screenWidth - GameScreen2.wallWidth - this.width) {
                    this.direction = -this.direction;
                }
            } else {
                this.posX += 0x24 * this.direction * delta;
            }
        } else if (this.type == 4) {
            // Type 4 moves 5 pixels per call whatever delta is.
            this.posX += this.direction * 5;
        } else if (this.type == 3) {
            // Type 3 falls delta/5 pixels, so a delta below 5 moves nothing.
            this.posY += delta / 5;
        } else if (this.type == 9 && this.actionId == 8) {
            // Type 9 with action 8 or 10 rises 2 pixels per call.
            this.posY -= 2;
        } else if (this.type == 9 && this.actionId == 10) {
            this.posY -= 2;
        }
        if (this.type != 11) {
            this.updateAnimation(delta, 1);
        } else {
            // Starts at the screen height, so a failed distance call counts as the player being
            // far away.
            int playerDistance = GameScreen2.screenHeight;

            try {
                playerDistance = GameScreen2.distance(PlayerController.xPos >> 8, PlayerController.yPos >> 8, this.posX, this.posY);
            } catch (Exception ignored) {
            }
            boolean facingMatch = false;
            int threshold;
            // Ids 0x14 and 39 trigger within 200 pixels, and only when the player is standing in
            // state 0, the object is above the player's top edge (scrollY cancels out of both
            // sides), and the player faces it. Facing it means facing 0 with facingRight, or
            // facing 1 with isFlipped. Other ids trigger within a third of the screen height
            // whatever the facing.
            if (this.actionId == 0x14 || this.actionId == 39) {
                threshold = 200;
                if (PlayerController.getState() == 0 && this.posY - this.world.scrollY < (PlayerController.yPos >> 8) - this.world.scrollY - GameScreen2.player.sprites[0].getHeight() / 2) {
                    if (this.facing == 0 && PlayerController.facingRight) {
                        facingMatch = true;
                    } else if (this.facing == 1 && PlayerController.isFlipped) {
                        facingMatch = true;
                    }
                }
                if (this.grounded) {
                    facingMatch = true;
                }
            } else {
                threshold = GameScreen2.screenHeight / 3;
                facingMatch = true;
            }
            // When out of range or not faced, id 0x1c plays its hitAnim, which paint shows while
            // throwing is set; other ids hold idle frame 0.
            if ((playerDistance > threshold && !this.grounded) || !facingMatch) {
                if (this.actionId == 0x1c) {
                    this.throwing = true;
                    this.updateAnimation(delta, 2);
                } else {
                    this.idleAnim.setFrame(0);
                }
            } else {
                // In range, grounded latches so the animation plays through even if the player
                // moves off. For ids 0x14 and 39 the animation holds frame 0 once the object is
                // level with or below the player's top, and it stops for good after one full run.
                this.throwing = false;
                this.grounded = true;
                if (this.actionId == 0x14 || this.actionId == 39) {
                    if (this.posY - this.world.scrollY >= (PlayerController.yPos >> 8) - this.world.scrollY - GameScreen2.player.sprites[0].getHeight() / 2) {
                        this.idleAnim.setFrame(0);
                    } else if (!this.landed) {
                        this.updateAnimation(delta, 1);
                    }
                } else {
                    this.updateAnimation(delta, 1);
                }
                // At the end of the animation grounded clears, so the range test applies again on
                // the next frame.
                if (this.idleAnim.isFinished()) {
                    if (this.actionId == 0x14 || this.actionId == 39) {
                        this.landed = true;
                        this.idleAnim.setFrame(0);
                    }
                    this.grounded = false;
                }
            }
        }
        // Unless attack mode is on, every updated object overwrites the shared active flag, so the
        // value left is set by whichever object was updated last.
        if (!GameScreen2.attackMode) {
            GameScreen2.active = this.type == 1 || this.actionId == 18;
        }
        return -1;
    }

    /**
     * Limits the fall speed to 18, then applies this object's energy cost through tickCooldown.
     */
    private void capPlayerAction() {
        if (PlayerController.fallSpeed > 18) {
            PlayerController.fallSpeed = 18;
        }
        this.tickCooldown();
    }

    /**
     * Starts the player's slide state from time zero.
     */
    private static void slowPlayer() {
        boolean backdropFrozen = true;
        PlayerController.sliding = backdropFrozen;
        PlayerController.slideTimer = 0;
        PlayerController.slideProgress = 0;
    }

    /**
     * Ends the run: marks the player dead and killed by an object, freezes the screen, stops
     * blinking, puts the player in state 3 and rewinds the climb timer.
     */
    private static void startFall() {
        boolean frozenFlag = true;
        GameScreen2.playerDead = frozenFlag;
        GameScreen2.blinking = false;
        GameScreen2.killedByActor = frozenFlag;
        PlayerController.setState(3);
        GameScreen2.climbTime = 0;
        GameScreen2.frozen = frozenFlag;
    }

    /**
     * Applies one hit to the energy meter. During a bonus stage the hit only ends the stage: it
     * resets cameraY to the screen height and restores energy from energyAtPowerUp, doubled when
     * that was 40 or less (30 gives 60, 50 gives 50). Otherwise energy drops by
     * Physics.actionCosts[actionId]. The first time a hit takes energy to zero or below from 20 or
     * more, energy is set to 10 instead and lastChanceUsed is set. Example: 25 with a cost of 30
     * becomes 10, but 15 with a cost of 30 stays at -15.
     */
    public final void tickCooldown() {
        if (GameScreen2.bonusStageActive) {
            GameScreen2.bonusStageActive = false;
            GameScreen2.cameraY = GameScreen2.screenHeight;
            if (GameScreen2.energyAtPowerUp <= 40) {
                GameScreen2.energy = GameScreen2.energyAtPowerUp << 1;
            } else {
                GameScreen2.energy = GameScreen2.energyAtPowerUp;
            }
        } else {
            int prevTicks = GameScreen2.energy;
            GameScreen2.energy -= Physics.actionCosts[this.actionId];
            if (!GameScreen2.lastChanceUsed && GameScreen2.energy <= 0 && prevTicks >= 20) {
                GameScreen2.energy = 10;
                GameScreen2.lastChanceUsed = true;
                GameScreen2.energyAtPowerUp = GameScreen2.energy;
            }
        }
    }

    /**
     * Puts the player against the nearer wall with fall speed zero and the dying flag set.
     * groundLevel is lowered by a sixth of the object's screen y only around setState(0), then
     * raised by the same expression, so the net change is zero while posY and scrollY stay the
     * same. Example: screen y 120 lowers it by 20 for that call.
     */
    private void retreat() {
        GameScreen2.groundLevel -= (this.posY - this.world.scrollY) / 6;
        PlayerController.endTimer = 0;
        PlayerController.isDying = true;
        PlayerController.fallSpeed = 0;
        if (PlayerController.xPos >> 8 < this.screenWidth / 2) {
            PlayerController.xPos = PlayerController.leftX << 8;
            PlayerController.facingRight = true;
            PlayerController.isFlipped = false;
        } else {
            PlayerController.xPos = PlayerController.rightX << 8;
            PlayerController.isFlipped = true;
            PlayerController.facingRight = false;
        }
        PlayerController.setState(0);
        GameScreen2.groundLevel += (this.posY - this.world.scrollY) / 6;
    }

    /**
     * Cancels an active magnet before another power-up starts: it resets the magnet timer, ends
     * the slide and sets fall speed 54.
     */
    private static void clearPending() {
        if (GameScreen2.magnetActive) {
            PlayerController.magnetTimer = 0;
            PlayerController.fallSpeed = 54;
            GameScreen2.magnetActive = false;
            PlayerController.sliding = false;
        }
    }

    /**
     * Places the player against the nearer wall in state 0 with zero fall speed, starts the revive
     * timer, and sets the world's boosted flag with its fall timer reset.
     */
    private void takeCover() {
        boolean boostedFlag = true;
        this.world.boosted = boostedFlag;
        this.world.fallTimer = 0;
        PlayerController.reviveTimer = 0;
        PlayerController.isReviving = boostedFlag;
        PlayerController.fallSpeed = 0;
        if ((PlayerController.xPos >> 8) < (this.screenWidth / 2)) {
            PlayerController.xPos = PlayerController.leftX << 8;
            PlayerController.facingRight = true;
            PlayerController.isFlipped = false;
        } else {
            PlayerController.xPos = PlayerController.rightX << 8;
            PlayerController.isFlipped = true;
            PlayerController.facingRight = false;
        }
        PlayerController.setState(0);
    }

    /**
     * Id 51 power-up: snaps the player to the nearer wall and starts a bonus stage, saving the
     * current energy for tickCooldown to restore. It also sets the spin flag, which disables
     * contact tests in update, then fall speed 180 and state 11.
     */
    private void startJump() {
        clearPending();
        if ((PlayerController.xPos >> 8) < (GameScreen2.screenWidth / 2)) {
            PlayerController.facingRight = true;
            PlayerController.isFlipped = false;
            PlayerController.xPos = PlayerController.leftX << 8;
        } else {
            PlayerController.facingRight = false;
            PlayerController.isFlipped = true;
            PlayerController.xPos = PlayerController.rightX << 8;
        }
        boolean boostFlag = true;
        GameScreen2.bonusStageActive = boostFlag;
        GameScreen2.energyAtPowerUp = GameScreen2.energy;
        GameScreen2.isSpinning = boostFlag;
        PlayerController.hitCount = 0;
        PlayerController.isSwitching = boostFlag;
        PlayerController.fallSpeed = 18 * 10;
        PlayerController.setState(11);
        GameScreen2.powerUpPending = false;
    }

    /**
     * Id 42 power-up: resets the orb conversion count and dash timer and turns on invincibility
     * without changing the player state.
     */
    private void startCharge() {
        clearPending();
        int chargeState = 0;
        GameScreen2.orbConversions = chargeState;
        boolean frozenFlag = true;
        GameScreen2.isInvincible = frozenFlag;
        PlayerController.dashTimer = chargeState;
        GameScreen2.powerUpPending = false;
    }

    /**
     * Id 50 power-up: asks the world to spawn action 10, flags the dragon call, and removes this
     * token itself.
     */
    private void startSpawn() {
        clearPending();
        int spawnState = 10;
        this.world.spawnAction(spawnState);
        GameScreen2.dragonCallPending = true;
        GameScreen2.powerUpPending = false;
        GameScreen2.removeEntity(this);
    }

    /**
     * Id 43 power-up: starts the magnet. It does not call clearPending, since that would cancel a
     * magnet.
     */
    private static void startRun() {
        GameScreen2.magnetActive = true;
        PlayerController.magnetTimer = 0;
        GameScreen2.powerUpPending = false;
    }

    /**
     * Id 6 power-up: raises energy to 20 when it is under 10, then sets fall speed 54, frozen3 and
     * a fresh dodge timer.
     */
    private void startWalk() {
        clearPending();
        if (GameScreen2.energy < 10) {
            GameScreen2.energy = 20;
        }
        PlayerController.fallSpeed = 18 * 3;
        boolean frozenFlag = true;
        GameScreen2.frozen3 = frozenFlag;
        PlayerController.dodgeTimer = 0;
        GameScreen2.powerUpPending = false;
    }

    /**
     * Id 35 power-up: the same energy floor, then attackMode. attackMode also stops update from
     * writing GameScreen2.active.
     */
    private void startSlide() {
        clearPending();
        if (GameScreen2.energy < 10) {
            GameScreen2.energy = 20;
        }
        PlayerController.fallSpeed = 18 * 3;
        boolean attackFlag = true;
        GameScreen2.attackMode = attackFlag;
        PlayerController.flyTimer = 0;
        GameScreen2.powerUpPending = false;
    }

    /**
     * Orb meter. While fewer than 5 fills are lit, it lights the next one (index 0 to 4) by
     * resetting its frame. On the call after the fifth, the meter resets, other objects are
     * removed through the world, and a power-up is spawned. Example: meterOrbs 4 lights fill 4 and
     * becomes 5, and the next orb triggers the power-up.
     */
    public final void finishAction() {
        if (GameScreen2.meterOrbs < 5) {
            GameScreen2.orbsCollected++;
            GameScreen2.orbMeterFills[GameScreen2.meterOrbs].setFrame(0);
            GameScreen2.meterOrbs++;
        } else {
            GameScreen2.meterOrbs = 0;
            GameScreen2.orbsCollected++;
            this.world.removeOthers(this);
            this.world.spawnPowerUp();
            GameScreen2.removeEntity(this);
        }
    }

    /**
     * Id 31 power-up: dash with fall speed 54. isBouncing is set to the opposite of isFlipped,
     * then state 6 and a bonus stage with the energy saved.
     */
    private void startDash() {
        clearPending();
        boolean autoScrollFlag = true;
        GameScreen2.tigerDashActive = autoScrollFlag;
        PlayerController.fallSpeed = 18 * 3;
        PlayerController.shieldTimer = 0;
        if (PlayerController.isFlipped) {
            PlayerController.isBouncing = false;
        } else {
            PlayerController.isBouncing = autoScrollFlag;
        }
        PlayerController.setState(6);
        GameScreen2.bonusStageActive = autoScrollFlag;
        GameScreen2.energyAtPowerUp = GameScreen2.energy;
        PlayerController.isSwitching = autoScrollFlag;
        GameScreen2.powerUpPending = false;
    }

    /**
     * Knockback from an id 39 type 11 object: snaps the player to the nearer wall, starts
     * blinking, and limits the camera to the object's bottom edge on screen (posY - scrollY +
     * height) before state 8. It neither calls clearPending nor ends a bonus stage.
     */
    private void startKnockback() {
        boolean blinkFlag = true;
        GameScreen2.blinking = blinkFlag;
        if ((PlayerController.xPos >> 8) < (this.screenWidth / 2)) {
            PlayerController.xPos = PlayerController.leftX << 8;
            PlayerController.facingRight = true;
            PlayerController.isFlipped = false;
        } else {
            PlayerController.xPos = PlayerController.rightX << 8;
            PlayerController.isFlipped = true;
            PlayerController.facingRight = false;
        }
        PlayerController.isSwitching = blinkFlag;
        GameScreen2.cameraLimit = this.posY - this.world.scrollY + this.height;
        PlayerController.setState(8);
    }

    /**
     * Id 38 power-up: caps coins, which also disables contact tests in update, turns on slowdown,
     * snaps the player to the nearer wall and sets state 7.
     */
    private void startRoll() {

        clearPending();
        GameScreen2.coinCapped = true;
        boolean attackFlag = true;
        PlayerController.isSlowdown = attackFlag;
        if ((PlayerController.xPos >> 8) < (GameScreen2.screenWidth / 2)) {
            PlayerController.isFlipped = false;
            PlayerController.facingRight = attackFlag;
            PlayerController.xPos = PlayerController.leftX << 8;
        } else {
            PlayerController.isFlipped = attackFlag;
            PlayerController.facingRight = false;
            PlayerController.xPos = PlayerController.rightX << 8;
        }
        PlayerController.setState(7);
        GameScreen2.powerUpPending = false;
    }

    /**
     * Id 30 power-up: fall speed 180, boss fight flag, fresh hop timer, state 5 and a bonus stage
     * with the energy saved.
     */
    private void startShoot() {
        clearPending();
        PlayerController.fallSpeed = 18 * 10;
        boolean bossFlag = true;
        GameScreen2.bossFight = bossFlag;
        PlayerController.hopTimer = 0;
        PlayerController.setState(5);
        GameScreen2.bonusStageActive = bossFlag;
        GameScreen2.energyAtPowerUp = GameScreen2.energy;
        PlayerController.isSwitching = bossFlag;
        GameScreen2.powerUpPending = false;
    }

    /**
     * Id 29 power-up: turns the player away from the nearer wall without moving them, then sets
     * fall speed 180, crane flight, state 4 and a bonus stage with the energy saved.
     */
    private void startLeap() {
        clearPending();
        if ((PlayerController.xPos >> 8) < (this.screenWidth / 2)) {
            PlayerController.facingRight = true;
            PlayerController.isFlipped = false;
        } else {
            PlayerController.isFlipped = true;
            PlayerController.facingRight = false;
        }
        PlayerController.fallSpeed = 18 * 10;
        boolean boostFlag = true;
        GameScreen2.craneFlightActive = boostFlag;
        PlayerController.rollTimer = 0;
        PlayerController.setState(4);
        GameScreen2.bonusStageActive = boostFlag;
        PlayerController.isSwitching = boostFlag;
        GameScreen2.energyAtPowerUp = GameScreen2.energy;
        GameScreen2.powerUpPending = false;
    }

    /**
     * Id 49 power-up: asks the world to spawn action 13 and sets the jade spirit flag, which
     * disables contact tests in update, then state 12 and a bonus stage. Unlike the other
     * bonus-stage starters it leaves isSwitching untouched.
     */
    private void startSummon() {

        clearPending();
        int summonState = 13;
        this.world.spawnAction(summonState);
        boolean bossFlag = true;
        GameScreen2.jadeSpiritActive = bossFlag;
        PlayerController.hitTimer = 0;
        PlayerController.setState(12);
        GameScreen2.bonusStageActive = bossFlag;
        GameScreen2.energyAtPowerUp = GameScreen2.energy;
        GameScreen2.powerUpPending = false;
    }

    /**
     * Id 48 power-up: fall speed 35, lotus glide, a fresh spin timer, state 2 and a bonus stage
     * with the energy saved.
     */
    private void startSpin() {
        clearPending();
        PlayerController.fallSpeed = 35;
        boolean spinFlag = true;
        GameScreen2.lotusGlideActive = spinFlag;
        PlayerController.spinTimer = 0;
        PlayerController.setState(2);
        GameScreen2.bonusStageActive = spinFlag;
        GameScreen2.energyAtPowerUp = GameScreen2.energy;
        PlayerController.isSwitching = spinFlag;
        GameScreen2.powerUpPending = false;
    }

    /**
     * Draws in screen space at posY - cameraY, so cameraY is the world y of the top of the view.
     */
    public final void paint(Graphics graphics, int tick, int cameraY) {
        if (this.removed) {
            return;
        } else if (this.actionId == 41 || this.actionId == 52) {
            // tile the sprite across the play area between the side margins
            int loops = GameScreen2.screenWidth / this.idleAnim.getWidth();
            int tileX = 0;
            // Example: screen width 240 and sprite width 64 give loops 3, so four copies at x 0,
            // 64, 128 and 192 cover 256 pixels. The clip trims them to the space between the
            // walls, and the full-screen clip is restored afterwards.
            graphics.setClip(GameScreen2.wallWidth, this.posY - cameraY, GameScreen2.screenWidth - (GameScreen2.wallWidth << 1), this.idleAnim.getHeight());
            for (int idx = 0; idx <= loops; idx++) {
                this.idleAnim.paint(graphics, tileX, this.posY - cameraY);
                tileX += this.idleAnim.getWidth();
            }
            graphics.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
            return;
        } else {
            // Converts type 2's fixed-point x back to pixels for drawing.
            int paintX = this.type == 2 ? this.posX >> 8 : this.posX;
            int y = this.posY;
            // Type 11 shows hitAnim while attacked (id 39) or throwing (id 0x1c).
            if (this.type == 11) {
                if (this.actionId == 39) {
                    if (this.attacked) {
                        this.hitAnim.paint(graphics, paintX, y - cameraY);
                    } else {
                        this.idleAnim.paint(graphics, paintX, y - cameraY);
                    }
                } else if (this.actionId == 0x1c) {
                    if (this.throwing) {
                        this.hitAnim.paint(graphics, paintX, y - cameraY);
                    } else {
                        this.idleAnim.paint(graphics, paintX, y - cameraY);
                    }
                } else {
                    this.idleAnim.paint(graphics, paintX, y - cameraY);
                }
            } else if (this.type == 10 || this.type == 16 || this.type == 0 || this.type == 2 || this.type == 9 || this.type == 12 || this.type == 14 || this.type == 3) {
                if (this.collided) {
                    this.hitAnim.paint(graphics, paintX, y - cameraY);
                } else {
                    this.idleAnim.paint(graphics, paintX, y - cameraY);
                }
            } else if (this.type == 7 && this.actionId != 53 && this.actionId != 0x2b && this.started) {
                return;
            } else {
                this.idleAnim.paint(graphics, paintX, y - cameraY);
            }

        }
    }

    /**
     * Type 2 stores x in 8.8 fixed point, so pixel 40 is kept as 10240.
     */
    public final void setPosX(int x) {
        this.posX = x;
        if (this.type == 2) {
            this.posX <<= 8;
        }
    }

    /**
     * Uses strict comparisons, so boxes that only share an edge do not overlap. Example: a box at
     * x 0 with width 10 and one at x 10 give 0 + 10 > 10, which is false.
     */
    public static final boolean overlaps(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        return y1 + h1 > y2 && y1 < y2 + h2 && x1 + w1 > x2 && x1 < x2 + w2;
    }
    /**
     * Marks the seal as taken, shows its hint and rewinds the hint timer.
     */
    private static void clearFlags() {
        GameScreen2.sealTaken = true;
        GameScreen2.sealHintActive = true;
        GameScreen2.sealHintTimer = 0;
    }
    }
