/*
 * Moves and draws the player, who climbs upward between a left and a right wall. Position,
 * animation state, input and power-up timers are static fields, so every instance shares them, and
 * GameScreen2 owns the flags that turn power-ups on. initialize loads the sprites and lays out the
 * wall positions, and restart repeats the layout on the sprites already loaded. Each frame, update
 * takes the elapsed milliseconds: it runs the timers, ends expired power-ups, steps the state
 * machine in state, advances the shared climb scroll, and handles the fall after death; paint then
 * draws the sprite for the current state. Positions are fixed-point with 8 fractional bits, so the
 * pixel value is position >> 8.
 */
import javax.microedition.lcdui.Graphics;

public final class PlayerController {

    /* resource ids of the player's animation sprites */
    private static int[] spriteIds = {
        131225, 131226, 131127, 131121,
        131145, 131147, 131146, 131148,
        131238, 196646, 131244, 131239,
        131237, 131245, 131292, 131243,
        131241, 131242, 131240, 131282,
        131294, 131295, 131125, 131116,
        -1, 196624, 196629, 196637,
        196638
    };

    /**
     * Parallel to spriteIds: sprites[i] is loaded from spriteIds[i], and paint and update pick
     * entries by these fixed indexes.
     */
    public Sprite[] sprites;

    /**
     * Read by update only on a free-movement frame: it starts a side switch from state 0, reverses
     * a switch already under way in state 1, and is then cleared.
     */
    public static boolean jumpRequested;

    /* horizontal movement bounds */
    private static int screenWidth;
    /**
     * Height of sprite 0, refreshed on every initialize and restart.
     */
    public static int playerHeight;

    /**
     * Fixed-point horizontal position (pixels << 8); leftX and rightX are the whole-pixel centre
     * positions against each wall.
     */
    public static int xPos, leftX, rightX;
    /**
     * Whole screen pixel coordinates for the state-9 sprite; paint uses them directly without
     * subtracting game.scrollY.
     */
    public static int anchorX, anchorY;

    /* facing / render flags */
    public static boolean isGoingUp, isFlipped;
    /**
     * Set together with isFlipped, always as its opposite in the code shown: isFlipped true means
     * the player is on the left wall.
     */
    public static boolean facingRight;
    public static boolean isSlowdown;
    public static boolean sliding = false;
    public static boolean isSwitching;
    public static boolean isReviving;
    public static boolean isDying;

    /* timers for power-ups and effects */
    public static int slideTimer = 0;
    public static int endTimer = 0;
    public static int dodgeTimer = 0;
    public static int flyTimer = 0;
    public static int slideProgress = 0;
    public static int rollTimer = 0;
    public static int hopTimer = 0;
    public static int sprintTimer = 0;
    public static int dashTimer = 0;
    public static int reviveTimer = 0;
    /**
     * Counts milliseconds for the blink cycle that drives blinkPhase.
     */
    private int blinkTimer;
    private static int anchorTimer;
    public static int spinTimer = 0;
    public static int hitTimer = 0;
    public static int magnetTimer = 0;
    public static int stunTimer = 0;
    public static int shieldTimer = 0;

    /**
     * Values above 700 mean the effect overlays are visible this frame; update drops it to 0 for
     * about the first 100 ms of each cycle of roughly 600 ms.
     */
    private int blinkPhase = 701;
    private int idleCount = 0;
    /**
     * Vertical speed in fixed-point units per millisecond; 54 is the normal climb speed, and lower
     * values (18, 36 while sliding, 0 while reviving) select the slower sprites 0/1 in paint.
     * Example: delta 50 at speed 54 moves yPos by 2700 units, about 10.5 pixels.
     */
    public static int fallSpeed;

    /**
     * Animation and movement state read by both paint and update; 0 means resting on a wall and 1
     * means switching sides, while other values select special sequences.
     */
    public static int state;

    /**
     * Set when the coinCapped power-up triggers a wall swap; in state 7 it plays sprite 15 or 17
     * once, then returns to state 0.
     */
    private static boolean jumpActive;
    /**
     * Key code from an eventType-3 key event, or -1 for none; when it is set, the next update
     * calls clearKeys, which wipes the held keys as well.
     */
    private int pendingKey = -1;

    /**
     * Bitmask of held keys built by onKeyState; bit 0x10 (key '5') is what starts a side switch in
     * update.
     */
    private int inputFlags;

    private static int initRow;
    private GameScreen2 game;

    /**
     * Initialize sprites and layout for this controller.
     */
    public final void initialize(GameScreen2 game, int initialRow) {
        // Kept for scrollY and for the power-up flags that update and paint read on every frame.
        this.game = game;
        initRow = initialRow;

        // A new array on every call, so any sprites held from an earlier initialize are dropped
        // without being disposed here.
        sprites = new Sprite[spriteIds.length];
        for (int i = 0; i < spriteIds.length; i++) {
            if (sprites[i] == null) {
                sprites[i] = new Sprite(spriteIds[i]);
            }
        }

        // Index 0 is the normal climbing sprite, so its height stands in for the player's height.
        PlayerController.playerHeight = sprites[0].getHeight();
        resetLayout();
    }

	/*
	 * Places the player on a new starting row and resets its state,
	 * keeping the sprites already loaded.
	 */
    public final void restart(int initialRow) {
        // Needs the sprites from initialize still loaded, because sprites[0] is read here; calling
        // it after releaseSprites would fail on the null entry.
        initRow = initialRow;
        PlayerController.playerHeight = sprites[0].getHeight();
        resetLayout();
    }

	/*
	 * Resets positions and many state flags based on current game mode.
	 */
    private void resetLayout() {
        // Cached so wall bounds and the bouncing limits in state 6 use the current screen width.
        screenWidth = Clock.getWidth();
        Clock.resetClock();

        // In mode 0 the resting positions are pushed a third of the wall edge width outward, so
        // the sprite overlaps the edge. Example: wallWidth 20, sprite width 30, edge width 9 and
        // screen 240 give leftX 32 and rightX 208, against 35 and 205 in other modes.
        if (GameScreen3.gameMode == 0) {
            leftX = GameScreen2.wallWidth + (sprites[0].getWidth() / 2) - GameScreen2.leftWallEdgeWidth / 3;
            rightX = screenWidth - GameScreen2.wallWidth - (sprites[0].getWidth() / 2) + GameScreen2.rightWallEdgeWidth / 3;
        } else {
            leftX = GameScreen2.wallWidth + (sprites[0].getWidth() / 2);
            rightX = screenWidth - GameScreen2.wallWidth - (sprites[0].getWidth() / 2);
        }

        // Positions are stored << 8 so that per-millisecond speeds under one pixel still add up
        // over frames.
        yPos = initRow << 8;
        xPos = leftX << 8;

        // The player always starts on the left wall, at normal speed, with every special flag
        // cleared.
        isFlipped = true;
        facingRight = false;
        state = 0;
        fallSpeed = 54;
        jumpRequested = false;
        sliding = false;
        isSlowdown = false;
        jumpActive = false;
        isReviving = false;
        isDying = false;
        isSwitching = false;
        isGoingUp = false;
    }

    /**
     * Main paint method: renders the player (and power-up effects) on screen.
     */
    public final void paint(Graphics g) {
        if (sprites == null) {
            return;
        }

        // Every branch that follows the player draws at (xPos >> 8, (yPos >> 8) - game.scrollY),
        // turning world position into screen position.
        switch (state) {
            // Side switch in progress; effect overlays are drawn after the player here, whereas
            // states 0 and 8 draw them first.
            case 1:
                if (isFlipped) {
                    sprites[4].paint(g, xPos >> 8, (yPos >> 8) - game.scrollY);
                } else {
                    sprites[5].paint(g, xPos >> 8, (yPos >> 8) - game.scrollY);
                }
                paintEffects(g);
                break;

            case 2:
                // Always drawn at the screen's horizontal centre, whatever xPos is.
                sprites[9].paint(g, screenWidth / 2, (yPos >> 8) - game.scrollY);
                break;

            case 3:
                // Picks the sprite by which half of the screen the player is in, not by isFlipped.
                if (xPos >> 8 < GameScreen2.screenWidth / 2) {
                    sprites[6].paint(g, xPos >> 8, (yPos >> 8) - game.scrollY);
                } else {
                    sprites[7].paint(g, xPos >> 8, (yPos >> 8) - game.scrollY);
                }
                break;

            // Pinned against the wall by its own width, not placed at xPos.
            case 4:
                if (isFlipped) {
                    sprites[10].paint(g, GameScreen2.wallWidth + sprites[10].getWidth(), (yPos >> 8) - game.scrollY);
                } else {
                    sprites[11].paint(g, GameScreen2.screenWidth - GameScreen2.wallWidth - sprites[11].getWidth(), (yPos >> 8) - game.scrollY);
                }
                break;

            case 5:
                if (isFlipped) {
                    sprites[12].paint(g, xPos >> 8, (yPos >> 8) - game.scrollY);
                } else {
                    sprites[13].paint(g, xPos >> 8, (yPos >> 8) - game.scrollY);
                }
                break;

            case 6:
                sprites[14].paint(g, xPos >> 8, (yPos >> 8) - game.scrollY);
                break;

            case 7:
                if (isSlowdown) {
                    if (isFlipped) {
                        sprites[16].paint(g, xPos >> 8, (yPos >> 8) - game.scrollY);
                    } else {
                        sprites[18].paint(g, xPos >> 8, (yPos >> 8) - game.scrollY);
                    }
                }
                if (jumpActive) {
                    if (isFlipped) {
                        sprites[15].paint(g, xPos >> 8, (yPos >> 8) - game.scrollY);
                    } else {
                        sprites[17].paint(g, xPos >> 8, (yPos >> 8) - game.scrollY);
                    }
                }
                break;

            // Effects are painted first so the player sprite covers them; a dying player uses
            // sprites 22/23 in place of the climbing ones.
            case 0:
            case 8:
                paintEffects(g);
                if (!isDying) {
                    // Below normal speed (sliding, or after a slowdown) the slower sprites 0/1 are
                    // shown; at 54 or more, sprites 2/3 are.
                    if (fallSpeed < 54) {
                        if (isFlipped) {
                            sprites[0].paint(g, xPos >> 8, (yPos >> 8) - game.scrollY);
                        } else {
                            sprites[1].paint(g, xPos >> 8, (yPos >> 8) - game.scrollY);
                        }
                    } else if (isFlipped) {
                        sprites[2].paint(g, xPos >> 8, (yPos >> 8) - game.scrollY);
                    } else {
                        sprites[3].paint(g, xPos >> 8, (yPos >> 8) - game.scrollY);
                    }
                } else if (isFlipped) {
                    sprites[22].paint(g, xPos >> 8, (yPos >> 8) - game.scrollY);
                } else {
                    sprites[23].paint(g, xPos >> 8, (yPos >> 8) - game.scrollY);
                }
                break;

            // Drawn at absolute screen coordinates, so it does not scroll with the world.
            case 9:
                sprites[25].paint(g, anchorX, anchorY);
                break;

            case 10:
                sprites[26].paint(g, bonusX, bonusY);
                break;

            case 11:
                if (isFlipped) {
                    sprites[27].paint(g, xPos >> 8, (yPos >> 8) - game.scrollY);
                } else {
                    sprites[28].paint(g, xPos >> 8, (yPos >> 8) - game.scrollY);
                }
                break;

            // Draws nothing; the player is invisible in this state.
            case 12:
                break;

            default:
        }
    }

    /**
     * Main update method: runs timers, movement and animations.
     */
    public final void update(int delta) {
        // blinking effect logic
        blinkTimer += delta;
        // Blink cycle: over 100 ms blinkPhase is set above 700, and past 600 ms both fields go
        // back to 0, giving a hidden phase of about 100 ms per cycle.
        if (blinkTimer > 100) {
            blinkPhase = 701;
            if (blinkTimer > 600) {
                blinkTimer = 0;
                blinkPhase = 0;
            }
        }

        // update power-up timers (only increase if active)
        if (game.frozen3) {
            // Each timer grows only while its matching flag is set, so it measures how long that
            // power-up has been on; the expiry checks below reset it.
            dodgeTimer += delta;
        }
        if (game.attackMode) {
            flyTimer += delta;
        }
        if (game.craneFlightActive) {
            rollTimer += delta;
        }
        if (game.bossFight) {
            hopTimer += delta;
        }
        if (game.dragonCallActive) {
            sprintTimer += delta;
        }
        if (game.tigerDashActive) {
            shieldTimer += delta;
        }
        if (game.coinCapped) {
            stunTimer += delta;
        }
        if (game.isInvincible) {
            dashTimer += delta;
        }
        if (game.magnetActive) {
            magnetTimer += delta;
        }
        if (isReviving) {
            reviveTimer += delta;
        }
        if (isDying) {
            endTimer += delta;
        }
        if (game.lotusGlideActive) {
            spinTimer += delta;
        }
        if (game.jadeSpiritActive) {
            hitTimer += delta;
        }

        // freeze / recovery flow
        if (game.isBusy() && game.playerDead && state != 3) {
            state = 3;
            game.fallTimer = 0;
            isReviving = false;
            isDying = false;
            game.boosted = false;
            isSwitching = false;
            isGoingUp = false;
        }

        // Pushing the timer to 1005 makes the check below end the revive on this same frame,
        // because it tests reviveTimer > 1000.
        if ((game.playerDead || game.energy <= 0) && isReviving && state != 3 && reviveTimer > 500 && reviveTimer < 1000) {
            reviveTimer = 1005;
        }
        // After 2000 ms of dying the player starts a slide, which ramps the speed back from 18
        // through 36 to 54 over about three seconds.
        if (isDying && endTimer > 2000) {
            endTimer = 0;
            isDying = false;
            sliding = true;
            slideTimer = 0;
            slideProgress = 0;
        }
        // A revive lasts just over 1000 ms; while it runs, update returns early, before any
        // movement or scrolling.
        if (isReviving && reviveTimer > 1000) {
            reviveTimer = 0;
            fallSpeed = 54;
            isReviving = false;
        }

        // disable power-ups after their timers expire
        if (dodgeTimer > 15000 && game.frozen3) {
            dodgeTimer = 0;
            fallSpeed = 54;
            game.frozen3 = false;
            sliding = false;
        }
        // flyTimer keeps counting while game.exitReached holds, so the power-up ends on the first
        // frame after exitReached turns false.
        if (flyTimer > 10000 && game.attackMode) {
            if (!game.exitReached) {
                flyTimer = 0;
                fallSpeed = 54;
                game.attackMode = false;
                sliding = false;
            }
        }
        // Moves the player to the horizontal centre of the screen, sets game.bonusPending and
        // clears the entities.
        if (hitTimer > 5000 && game.jadeSpiritActive) {
            hitTimer = 0;
            fallSpeed = 54;
            sliding = false;
            xPos = (GameScreen2.screenWidth >> 1) << 8;
            game.bonusPending = true;
            game.clearEntities();
        }
        // Invincibility lasts just over 2000 ms; paintEffects starts blinking its overlay after
        // 500 ms.
        if (dashTimer > 2000 && game.isInvincible) {
            dashTimer = 0;
            fallSpeed = 54;
            game.isInvincible = false;
            sliding = false;
        }
        if (magnetTimer > 7000 && game.magnetActive) {
            magnetTimer = 0;
            fallSpeed = 54;
            game.magnetActive = false;
            sliding = false;
        }
        // Ends in state 1 with isGoingUp set, so the player leaves the glide by switching sides.
        if (spinTimer > 14000 && game.lotusGlideActive) {
            if (!game.exitReached) {
                spinTimer = 0;
                fallSpeed = 54;
                state = 1;
                game.lotusGlideActive = false;
                sliding = false;
                isSwitching = false;
                isGoingUp = true;
                game.clearEntities();
            }
        }
        // Also clears isBouncing, which is the direction flag for the state-6 bounce.
        if (shieldTimer > 8000 && game.tigerDashActive) {
            if (!game.exitReached) {
                shieldTimer = 0;
                fallSpeed = 54;
                state = 1;
                isBouncing = false;
                game.tigerDashActive = false;
                sliding = false;
                isGoingUp = false;
                game.clearEntities();
            }
        }
        // Puts the player back on the wall given by facingRight, in state 0.
        if (rollTimer > 5500 && game.craneFlightActive) {
            if (!game.exitReached) {
                rollTimer = 0;
                fallSpeed = 54;
                state = 0;
                if (facingRight) {
                    xPos = rightX << 8;
                } else {
                    xPos = leftX << 8;
                }
                game.craneFlightActive = false;
                sliding = false;
                game.clearEntities();
            }
        }
        if (hopTimer > 3500 && game.bossFight) {
            if (!game.exitReached) {
                hopTimer = 0;
                fallSpeed = 54;
                state = 0;
                game.bossFight = false;
                sliding = false;
                game.clearEntities();
            }
        }
        if (sprintTimer > 8000 && game.dragonCallActive) {
            if (!game.exitReached) {
                sprintTimer = 0;
                fallSpeed = 54;
                state = 1;
                game.dragonCallActive = false;
                isSwitching = false;
                isGoingUp = true;
                sliding = false;
                game.clearEntities();
            }
        }

        // coinCapped power-up
        if (game.coinCapped && !jumpActive) {
            if (game.exitReached) {
                stunTimer = 990;
            }
            if (stunTimer > 0 && stunTimer < 1000) {
                yPos -= delta * fallSpeed;
            }
        }
        // Checked after the climb above, so a slowdown stops vertical movement from this frame on.
        if (isSlowdown) {
            fallSpeed = 0;
        }
        // After one second of coinCapped the player is moved at once to the opposite wall, and
        // jumpActive is set so that state 7 plays the jump sprite; jumpActive also keeps this from
        // firing again.
        if (stunTimer > 1000 && game.coinCapped && !isSlowdown && !jumpActive) {
            stunTimer = 0;
            jumpActive = true;
            fallSpeed = 54;
            if (isFlipped) {
                isFlipped = false;
                facingRight = true;
                xPos = rightX << 8;
            } else {
                isFlipped = true;
                facingRight = false;
                xPos = leftX << 8;
            }
            sliding = false;
            game.clearEntities();
        }

        // process pending key press
        if (pendingKey != -1) {
            clearKeys();
        }

        // per-state motion/animation
        if (sprites != null) {
            // Reviving freezes the player: the early return skips the state logic, the scroll
            // advance, free movement and the fall after death.
            if (isReviving) {
                fallSpeed = 0;
                return;
            } else {
                // Dying stops vertical movement but still lets the state animation play.
                if (isDying) {
                    fallSpeed = 0;
                }
                switch (state) {
                    case 0:
                        if (!isDying) {
                            if (game.frozen3) {
                                sprites[8].update(delta);
                            }
                            if (game.isInvincible) {
                                sprites[19].update(delta);
                            }
                            if (game.magnetActive) {
                                sprites[20].update(delta);
                            }
                            if (game.attackMode) {
                                sprites[21].update(delta);
                            }
                            // Uses the same speed test as paint, so the sprite that is animating
                            // is the one being drawn; idleCount rises once per frame at full
                            // speed.
                            if (fallSpeed < 54) {
                                if (isFlipped) {
                                    sprites[0].update(delta);
                                } else {
                                    sprites[1].update(delta);
                                }
                            } else {
                                if (isFlipped) {
                                    sprites[2].update(delta);
                                } else {
                                    sprites[3].update(delta);
                                }
                                idleCount++;
                            }
                        } else if (isFlipped) {
                            sprites[22].update(delta);
                        } else {
                            sprites[23].update(delta);
                        }
                        break;

                    case 1:
                        if (game.frozen3) {
                            sprites[8].update(delta);
                        }
                        if (game.isInvincible) {
                            sprites[19].update(delta);
                        }
                        if (game.magnetActive) {
                            sprites[20].update(delta);
                        }
                        if (game.attackMode) {
                            sprites[21].update(delta);
                        }
                        if (isFlipped) {
                            sprites[4].update(delta);
                        } else {
                            sprites[5].update(delta);
                        }
                        break;

                    case 2:
                        yPos -= delta * fallSpeed;
                        sprites[9].update(delta);
                        break;

                    // Falling state entered on death: the player sinks at 18 units per
                    // millisecond, about 0.07 pixels per ms.
                    case 3:
                        yPos += delta * 18;
                        // When game.selectedItem passes 2000 it is reset and game.bestTime0 is
                        // decremented.
                        if (game.selectedItem > 2000) {
                            game.bestTime0--;
                            game.selectedItem = 0;
                        }
                        if (isFlipped) {
                            sprites[6].update(delta);
                        } else {
                            sprites[7].update(delta);
                        }
                        break;

                    case 4:
                        yPos -= delta * fallSpeed;
                        if (isFlipped) {
                            sprites[10].update(delta);
                        } else {
                            sprites[11].update(delta);
                        }
                        break;

                    // The player climbs while pinned to the wall given by isFlipped.
                    case 5:
                        yPos -= delta * fallSpeed;
                        if (isFlipped) {
                            xPos = leftX << 8;
                        } else {
                            xPos = rightX << 8;
                        }
                        if (isFlipped) {
                            sprites[12].update(delta);
                        } else {
                            sprites[13].update(delta);
                        }
                        break;

                    // Climbs while bouncing between the walls at 18 units per millisecond;
                    // isBouncing true means moving left. The turn points use the x of sprite 14's
                    // first frame as the inset from each wall.
                    case 6:
                        yPos -= delta * fallSpeed;
                        if (isBouncing) {
                            xPos -= delta * 18;
                            // Example: delta 40 moves 720 units, about 2.8 pixels; the direction
                            // flips on the frame the whole-pixel x reaches the inset.
                            if (xPos >> 8 <= GameScreen2.wallWidth + sprites[14].getFrame(0).x) {
                                isBouncing = false;
                            }
                        } else {
                            xPos += delta * 18;
                            if (xPos >> 8 >= screenWidth - GameScreen2.wallWidth - sprites[14].getFrame(0).x) {
                                isBouncing = true;
                            }
                        }
                        sprites[14].update(delta);
                        break;

                    // Slowdown and jump are separate one-shot animations: each runs only while its
                    // flag is set, and on finishing it rewinds the sprite to frame 0 so it can
                    // play again.
                    case 7:
                        if (isSlowdown) {
                            if (isFlipped) {
                                sprites[16].update(delta);
                                if (sprites[16].isFinished()) {
                                    sprites[16].setFrame(0);
                                    // When the slowdown animation ends, speed jumps to 900 (about
                                    // 3.5 pixels per millisecond), the bonus stage starts, and the
                                    // current energy is recorded.
                                    fallSpeed = 900;
                                    stunTimer = 0;
                                    game.bonusStageActive = true;
                                    game.energyAtPowerUp = game.energy;
                                    isSlowdown = false;
                                }
                            } else {
                                sprites[18].update(delta);
                                if (sprites[18].isFinished()) {
                                    sprites[18].setFrame(0);
                                    fallSpeed = 900;
                                    stunTimer = 0;
                                    game.bonusStageActive = true;
                                    game.energyAtPowerUp = game.energy;
                                    isSlowdown = false;
                                }
                            }
                        }
                        // A completed jump ends the coinCapped power-up and returns to the resting
                        // state.
                        if (jumpActive) {
                            if (isFlipped) {
                                sprites[15].update(delta);
                                if (sprites[15].isFinished()) {
                                    sprites[15].setFrame(0);
                                    jumpActive = false;
                                    fallSpeed = 54;
                                    state = 0;
                                    game.coinCapped = false;
                                    game.clearEntities();
                                }
                            } else {
                                sprites[17].update(delta);
                                if (sprites[17].isFinished()) {
                                    sprites[17].setFrame(0);
                                    jumpActive = false;
                                    fallSpeed = 54;
                                    state = 0;
                                    game.coinCapped = false;
                                    game.clearEntities();
                                }
                            }
                        }
                        break;

                    case 8:
                        yPos -= delta * fallSpeed;
                        break;

                    // Anchored for 3000 ms (tracked in a static timer), then starts a side switch;
                    // the scroll does not advance in this state.
                    case 9:
                        yPos -= delta * fallSpeed;
                        anchorTimer += delta;
                        sprites[25].update(delta);
                        if (anchorTimer > 3000) {
                            anchorTimer = 0;
                            state = 1;
                        }
                        break;

                    // bonusY moves up one pixel per millisecond until it drops below a third of
                    // the screen height.
                    case 10:
                        yPos -= delta * fallSpeed;
                        if (bonusY >= game.screenHeight / 3) {
                            bonusY -= delta;
                        }
                        sprites[26].update(delta);
                        break;

                    // Plays sprite 27 or 28 in a loop, counting finished loops in the static
                    // hitCount; at 4 or more the spin ends and the player rests on the matching
                    // wall.
                    case 11:
                        yPos -= delta * fallSpeed;
                        if (isFlipped) {
                            sprites[27].update(delta);
                            if (sprites[27].isFinished()) {
                                hitCount++;
                                sprites[27].setFrame(0);
                                if (hitCount >= 4) {
                                    fallSpeed = 54;
                                    state = 0;
                                    xPos = leftX << 8;
                                    game.isSpinning = false;
                                    sliding = false;
                                    game.clearEntities();
                                }
                            }
                        } else {
                            sprites[28].update(delta);
                            if (sprites[28].isFinished()) {
                                hitCount++;
                                sprites[28].setFrame(0);
                                if (hitCount >= 4) {
                                    fallSpeed = 54;
                                    state = 0;
                                    xPos = rightX << 8;
                                    game.isSpinning = false;
                                    sliding = false;
                                    game.clearEntities();
                                }
                            }
                        }
                        break;

                    case 12:
                        yPos -= delta * fallSpeed;
                        break;

                    default:
                }
            }
        }

        // advance the scroll unless movement is blocked
        if (!game.boosted && !game.playerDead && !isReviving && !isDying && state != 9) {
            game.climbYFixed -= delta * game.climbSpeed;
        }

        // normal movement: climbing, switching sides and speed ramp-up
        if (!game.playerDead && game.isIdle() && !game.boosted && !isReviving && !isDying && state != 9) {
            // Rewinds the switch sprites while resting, so the next switch starts from its first
            // frame.
            if (state == 0) {
                sprites[4].setFrame(0);
                sprites[5].setFrame(0);
            }
            // The climb itself: yPos falls (the player rises) by delta * fallSpeed in fixed-point
            // units.
            yPos -= delta * fallSpeed;

            // From state 0 a request flips the side and clears the keys. In state 1 only
            // jumpRequested flips it, so a held '5' bit stays set and starts a second switch once
            // the player lands.
            if ((inputFlags & 0x10) != 0 || jumpRequested) {
                if (state == 0) {
                    isFlipped = !isFlipped;
                    facingRight = !isFlipped;
                    clearKeys();
                }
                // Flipping mid-switch reverses the horizontal direction in case 1 below, sending
                // the player back to the wall it left.
                if (jumpRequested && state == 1) {
                    isFlipped = !isFlipped;
                    facingRight = !isFlipped;
                    clearKeys();
                }
                jumpRequested = false;
                sprites[4].setFrame(0);
                sprites[5].setFrame(0);
                state = 1;
            }
            // Slide ramp: speed 18 below 1000 ms, 36 from just past 1000, 54 from just past 2000,
            // and then the slide ends. At exactly 1000 or 2000 ms no branch matches, so the speed
            // is left as it was.
            if (sliding) {
                slideTimer += delta;
                if (slideTimer < 1000) {
                    fallSpeed = 18;
                } else if (slideTimer > 1000 && slideTimer < 2000 && slideProgress == 0) {
                    fallSpeed = 36;
                    slideProgress = 1;
                } else if (slideTimer > 2000 && slideTimer < 3000 && slideProgress == 1) {
                    fallSpeed = 54;
                    slideProgress = 2;
                    sliding = false;
                }
            }

            // Horizontal motion for the free-movement states; state 0 has none and returns here.
            switch (state) {
                case 0:
                    return;

                // Moves at Physics.jumpSpeed per millisecond toward the target wall, clamps to it
                // on arrival and goes back to the resting state.
                case 1:
                    if (isFlipped) {
                        xPos -= delta * Physics.jumpSpeed;
                        if (xPos >> 8 <= leftX) {
                            xPos = leftX << 8;
                            state = 0;
                        }
                    } else {
                        xPos += delta * Physics.jumpSpeed;
                        if (xPos >> 8 >= rightX) {
                            xPos = rightX << 8;
                            state = 0;
                        }
                    }
                    break;

                case 5:
                    if (isFlipped) {
                        xPos = leftX << 8;
                    } else {
                        xPos = rightX << 8;
                    }
                    state = 0;
                    break;

                default:
            }
            return;
        }

        // fall off the screen while frozen
        if (game.playerDead) {
            // Horizontal drift stops once x is within half a sprite width of the centre; a player
            // on the left wall (isFlipped) drifts right.
            if ((xPos >> 8) > GameScreen2.screenWidth / 2 + sprites[0].getWidth() / 2
                    || (xPos >> 8) < GameScreen2.screenWidth / 2 - sprites[0].getWidth() / 2) {
                if (isFlipped) {
                    xPos += delta * 18;
                } else {
                    xPos -= delta * 18;
                }
            }
            fallSpeed = 18;
            yPos += delta * fallSpeed;
            // Checked once the sprite's screen y reaches the bottom edge; game.finished is set
            // either way, and the flags decide which ending is shown.
            if ((yPos >> 8) - game.scrollY >= GameScreen2.screenHeight) {
                // Once runOver is set, this branch is no longer taken, and the else branch is also
                // skipped once game.endCardShown is set.
                if (game.sealTaken && !game.runOver) {
                    GameScreen3.animationOffset = 600;
                    game.sealMessageShown = true;
                    game.finished = true;
                } else if (!game.endCardShown) {
                    Clock.onFinish();
                    game.finished = true;
                    game.runOver = true;
                }
            }
        }
    }

    /**
     * Handles key press/release and maps keys to movement flags.
     */
    public final void onKeyState(int keyCode, int eventType) {
        // eventType 0 sets the mapped bit (press), 1 clears it (release), and 3 only records the
        // key for update to consume.
        if (eventType == 0 || eventType == 1) {
            int mapped = 0;
            // Matches the ASCII codes of the keypad digits '2', '4', '5', '6' and '8'; any other
            // key maps to 0 and leaves inputFlags unchanged.
            switch (Clock.getKeyChar(keyCode)) {
                case 50:
                    mapped = 4;
                    break;
                case 52:
                    mapped = 1;
                    break;
                case 53:
                    mapped = 16;
                    break;
                case 54:
                    mapped = 2;
                    break;
                case 56:
                    mapped = 8;
                    break;
                default:
            }
            // Bits are combined, so several keys can be held at once and releasing one leaves the
            // others set.
            if (eventType == 0) {
                inputFlags |= mapped;
            } else {
                inputFlags &= ~mapped;
            }
        } else if (eventType == 3) {
            pendingKey = keyCode;
        }
    }

    /**
     * Writes the shared static state read by every update and paint.
     */
    public static void setState(int state) {
        PlayerController.state = state;
    }

    public static int getState() {
        return state;
    }

    /**
     * Explicitly release all sprites
     */
    public final void releaseSprites() {
        // Disposes each loaded sprite and nulls its entry; the array itself is kept, so paint's
        // null check on sprites does not catch a released controller.
        for (int i = 0; i < spriteIds.length; i++) {
            if (sprites[i] != null) {
                sprites[i].dispose();
                sprites[i] = null;
            }
        }
    }

    /**
     * Clears pending keys
     */
    public final void clearKeys() {
        // Drops both the pending key and every held-key bit.
        pendingKey = -1;
        inputFlags = 0;
    }

    /**
     * Helper for drawing transient power-up effects; they blink shortly before expiring.
     */
    private void paintEffects(Graphics g) {
        // Each overlay is drawn steadily until its blink threshold and then only when blinkPhase
        // is above 700, which warns of expiry: the last 3000 ms of 15000 here, then the last 1500
        // ms of 2000, 1500 ms of 7000 and 3000 ms of 10000.
        if (game.frozen3) {
            if (dodgeTimer <= 12000 || blinkPhase > 700) {
                sprites[8].paint(g, xPos >> 8, (yPos >> 8) - game.scrollY);
            }
        }
        if (game.isInvincible) {
            if (dashTimer <= 500 || blinkPhase > 700) {
                sprites[19].paint(g, xPos >> 8, (yPos >> 8) - game.scrollY);
            }
        }
        if (game.magnetActive) {
            if (magnetTimer <= 5500 || blinkPhase > 700) {
                sprites[20].paint(g, xPos >> 8, (yPos >> 8) - game.scrollY);
            }
        }
        if (game.attackMode) {
            if (flyTimer <= 7000 || blinkPhase > 700) {
                sprites[21].paint(g, xPos >> 8, (yPos >> 8) - game.scrollY);
            }
        }
        // Reuses the frozen3 overlay sprite, drawn whenever game.blinking is set, with no timer.
        if (game.blinking) {
            sprites[8].paint(g, xPos >> 8, (yPos >> 8) - game.scrollY);
        }
    }

    // various flags and coordinates
    public static int hitCount = 0;

    /**
     * Horizontal direction in state 6: true moves left, false moves right.
     */
    public static boolean isBouncing;
    /**
     * Screen coordinates of the state-10 sprite; update moves bonusY upward and paint draws it
     * unscrolled.
     */
    public static int bonusX;
    public static int bonusY;

    /**
     * Fixed-point vertical world position (pixels << 8); it decreases as the player climbs, and
     * paint subtracts game.scrollY from the pixel value.
     */
    public static int yPos;

}
