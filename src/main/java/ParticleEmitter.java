/**
 * Runs a fixed pool of particles that are spawned, aged and drawn as sprites. allocate creates the
 * pool and must come before update or draw, and sprites must be set before anything is spawned.
 * update takes a running time value, ages live particles, retires expired ones and fills free
 * slots, all at once or at a set interval. draw works out each live particle's position from its
 * age alone, using start speed, acceleration that stops at a speed bound, and gravity. An elapsed
 * value of 0 clears the pool and resets the sprite and angle cycles.
 */
public final class ParticleEmitter
{
    Particle[] particles;

    Sprite[] sprites;

    /**
     * Sets which end of the pool spawnParticle scans for a free slot.
     */
    boolean searchForward;

    /**
     * When false, sprites are used in turn, as tracked by nextSpriteIndex.
     */
    boolean randomSprite;

    int originX;

    int originY;

    int spreadX;

    int spreadY;

    int spawnLimit;

    /**
     * Pool size as set by allocate; every loop is bounded by it.
     */
    private int particleCount;

    /**
     * 0 means no limit; otherwise spawning stops once elapsedTicks reaches this value.
     */
    int emitCap;

    private int elapsedTicks;

    /**
     * 0 fills every free slot on each update; a positive value spawns one particle per interval
     * ticks.
     */
    int interval;

    int lastEmitTick;

    boolean spawnOnce;

    /**
     * When true, a particle lives for as many ticks as its sprite has frames, rather than a random
     * time between minLife and maxLife.
     */
    boolean useSpriteDuration;

    private int nextSpriteIndex;

    boolean randomAngle;

    /**
     * Integer.MIN_VALUE means the sweep has not started; the next spawn then begins at minAngle.
     */
    private int angleCursor;

    int angleStep;

    int minLife;

    int maxLife;

    int minSpeed;

    int maxSpeed;

    /**
     * minSize and maxSize are used as speed bounds: they clamp startSpeed and give the speed that
     * acceleration stops at in draw.
     */
    int minSize;

    int maxSize;

    int minAccel;

    int maxAccel;

    int minAngle;

    int maxAngle;

    int gravityX;

    int gravityY;

    public ParticleEmitter(int x, int y, int spreadX, int spreadY)
    {
        searchForward = true;
        randomSprite = true;
        randomAngle = true;
        angleCursor = Integer.MIN_VALUE;
        originX = x;
        originY = y;
        this.spreadX = spreadX;
        this.spreadY = spreadY;
    }

    public ParticleEmitter() {
        searchForward = true;
        randomSprite = true;
        randomAngle = true;
        angleCursor = Integer.MIN_VALUE;
    }

    public final void allocate(int maxParticles)
    {
        particleCount = maxParticles;
        particles = new Particle[maxParticles];
        for (int i = maxParticles; --i >= 0;) {
            particles[i] = new Particle();
        }
        reset();
    }

    public final void update(int elapsed, int offsetX, int offsetY)
    {
        if (elapsed == 0) {
            reset();
        }
        int delta;
        // Ages particles only when time moves forward; a zero or negative delta only adopts the
        // new time at the end of the method.
        if ((delta = elapsed - elapsedTicks) > 0) {
            elapsedTicks += delta;
            int availableSlots = particleCount;
            for (int i = particleCount; --i >= 0;) {
                Particle p;
                if ((p = particles[i]).alive) {
                    p.age += delta;
                    if (p.age >= p.lifetime) {
                        p.setActive(false);
                    }
                    // Counts particles alive at the start of this call, including any that expire
                    // now, so freed slots become available only on the next update.
                    --availableSlots;
                }
            }
            boolean canEmit = emitCap == 0 ? true : elapsedTicks < emitCap;
            if (canEmit) {
                if (interval == 0) {
                    for (int i = availableSlots; --i >= 0;) {
                        spawnParticle(offsetX, offsetY);
                    }
                } else {
                    // After reset sets elapsedTicks to 0, lastEmitTick can be ahead of it;
                    // resetting it keeps ticksSinceLast from going negative.
                    if (lastEmitTick > elapsedTicks) {
                        lastEmitTick = 0;
                    }
                    int ticksSinceLast;
                    if ((ticksSinceLast = elapsedTicks - lastEmitTick) >= interval)
                    {
                        int maxEmit;
                        // For example, interval 10 and 35 ticks since the last spawn give 3
                        // spawns, capped by the free slots. lastEmitTick then jumps to now, so the
                        // remaining 5 ticks are dropped.
                        if ((maxEmit = ticksSinceLast / interval) > availableSlots) {
                            maxEmit = availableSlots;
                        }
                        for (int i = maxEmit; --i >= 0;) {
                            spawnParticle(offsetX, offsetY);
                        }
                        lastEmitTick = elapsedTicks;
                    }
                }
            }
        }
        elapsedTicks = elapsed;
    }

    private void reset() {
        for (int i = particleCount; --i >= 0;) {
            particles[i].setActive(false);
        }
        nextSpriteIndex = 0;
        angleCursor = Integer.MIN_VALUE;
        elapsedTicks = 0;
    }

    private void spawnParticle(int offsetX, int offsetY) {
        Particle p = null;
        if (searchForward) {
            for (int i = 0; i < particleCount; i++) {
                if (!particles[i].alive) {
                    p = particles[i];
                    break;
                }
            }
        } else {
            for (int i = particleCount; --i >= 0;) {
                if (!particles[i].alive) {
                    p = particles[i];
                    break;
                }
            }
        }
        // A full pool returns early, before the sprite cycle or the angle sweep moves on.
        if (p == null) {
            return;
        }
        int spriteIdx;
        if (randomSprite) {
            spriteIdx = SineTable.random(sprites.length);
        } else {
            spriteIdx = nextSpriteIndex;
            nextSpriteIndex += 1;
            nextSpriteIndex %= sprites.length;
        }
        Sprite spr;
        p.sprite = (spr = sprites[spriteIdx]);
        int startX = originX + SineTable.random(spreadX) + offsetX;
        int startY = originY + SineTable.random(spreadY) + offsetY;
        p.x = startX;
        p.y = startY;
        if (useSpriteDuration) {
            p.lifetime = spr.getFrameCount();
        } else {
            p.lifetime = (minLife + SineTable.random(maxLife - minLife));
        }
        p.gravityX = gravityX;
        p.gravityY = gravityY;
        p.minSize = minSize;
        p.maxSize = maxSize;
        int speed;
        if (maxSpeed != minSpeed) {
            speed = minSpeed + SineTable.random(maxSpeed - minSpeed);
        } else {
            speed = minSpeed;
        }
        // For example, minSize 100 and maxSize 400 turn a rolled speed of 500 into 400.
        p.startSpeed = Math.min(p.maxSize, Math.max(p.minSize, speed));
        int accel;
        if (maxAccel != minAccel) {
            accel = minAccel + SineTable.random(maxAccel - minAccel);
        } else {
            accel = minAccel;
        }
        p.accel = accel;
        int angle = minAngle;
        if (maxAngle != minAngle) {
            if (randomAngle) {
                angle = minAngle + SineTable.random(maxAngle - minAngle);
            } else {
                // Sweeps through the range by angleStep and wraps to the opposite end when it
                // leaves it. With min 0, max 90 and step 30 this gives 0, 30, 60, 90, 0. A
                // negative step from 0 wraps to maxAngle.
                if (angleCursor == Integer.MIN_VALUE) {
                    angleCursor = minAngle;
                }
                angle = angleCursor;
                angleCursor += angleStep;
                if (angleCursor < minAngle) {
                    angleCursor = maxAngle;
                } else if (angleCursor > maxAngle) {
                    angleCursor = minAngle;
                }
            }
        }
        // degrees to the 16-bit angle used by the sine table
        int heading = (angle << 16) / 360;
        p.dirX = SineTable.cos(heading);
        // Negated so that larger angles point upward on a screen whose y grows downward. For
        // example, 90 degrees becomes 16384 and points straight up.
        p.dirY = (-SineTable.sin(heading));
        p.setActive(true);
    }

    public final void draw(int offsetX, int offsetY)
    {
        for (int i = 0; i < particleCount; i++) {
            Particle p;
            if ((p = particles[i]).alive) {
                // Fixed point with 10 fractional bits: age squared divided by 1024, shared by the
                // acceleration and gravity terms.
                int t2 = p.age * p.age >> 10;
                int peakAge = 0;
                int peakSpeed = 0;
                if (p.accel != 0) {
                    if (p.accel > 0) {
                        peakSpeed = p.maxSize;
                    } else if (p.accel < 0) {
                        peakSpeed = p.minSize;
                    }
                    // Works out the age at which speed reaches its bound. For example, startSpeed
                    // 1024, accel 512 and a bound of 2048 give 2048. If startSpeed is already at
                    // the bound, the result is 0 and speed stays constant.
                    peakAge = (peakSpeed - p.startSpeed << 10) / p.accel;
                }
                int distance;
                if (peakAge == 0) {
                    distance = p.startSpeed * p.age >> 10;
                } else if (p.age < peakAge) {
                    // Starting speed times time plus half of accel times time squared; the shift
                    // by 11 divides by 2048, which covers both the halving and the fixed-point
                    // scale.
                    distance = (p.age * p.startSpeed >> 10) + (p.accel * t2 >> 11);
                } else {
                    int decayAge = p.age - peakAge;
                    // Past the peak, the distance covered up to the peak is kept and the particle
                    // then moves on at a steady peakSpeed.
                    distance = (peakAge * p.startSpeed >> 10) + (p.accel * (peakAge * peakAge >> 10) >> 11) + (decayAge * peakSpeed >> 10);
                }
                // The direction values are scaled by a factor of 32768, so shifting by 15 turns
                // them into a fraction of the distance.
                int dx = p.x + (p.dirX * distance >> 15);
                int dy = p.y + (p.dirY * distance >> 15);
                dx += (p.gravityX * t2 >> 11);
                dy += (p.gravityY * t2 >> 11);
                // Maps age onto the sprite's frames; for example, age 5 of a lifetime of 10 with 8
                // frames shows frame 4. A live particle's age stays below its lifetime, so the
                // index stays below the frame count.
                int frameIdx = p.age * p.sprite.getFrameCount() / p.lifetime;
                p.sprite.setFrame(frameIdx);
                p.sprite.setPosition(dx + offsetX, dy + offsetY);
            }
        }
    }
}
