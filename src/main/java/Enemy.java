/**
 * Runs one on-screen foe per instance. update() is called once per tick: while the foe is alive
 * and the player is not in state 7, it first resolves contact, weapon and projectile hits against
 * Player.world.player. It then runs the movement helper and mode animation chosen by kind, and
 * draws the result as layered parts from a sprite sheet. Mode changes go through setMode, which
 * rewinds frameIndex, and the per-mode tables are rebuilt each tick and indexed by frameIndex. The
 * hit checks read drawX and drawY before the switch recomputes them, so they test the previous
 * tick's drawn position.
 */
public final class Enemy
{

////////////////////////////////////////////////////////////////////////////////////////////////////
//FIELD DECLARATIONS                                                                              //
//----------------------------------------------------------------------------------------------//
    public static final byte KIND_0 = 0;
    /**
     * The KIND_ values are what update() switches on for kind; kinds 7 and 8 have no branch there,
     * so such a foe runs only its hit checks. checkDeath also passes KIND_0 and KIND_8 as plain
     * numeric arguments to the EnemyPattern constructor, so changing these values also changes the
     * objects spawned as pickups.
     */
    public static final byte KIND_1 = 1;
    public static final byte KIND_2 = 2;
    public static final byte KIND_3 = 3;
    public static final byte KIND_4 = 4;
    public static final byte KIND_5 = 5;
    public static final byte KIND_6 = 6;
    public static final byte KIND_7 = 7;
    public static final byte KIND_8 = 8;
    public static final byte KIND_9 = 9;
    public static final byte KIND_10 = 10;

    /**
     * Logical position, moved by the behaviour helpers and by the mode code. In most modes the
     * per-frame offsets go into drawX and drawY only, but kinds 1 and 2 add offsetsY into posY
     * itself. Their offset tables therefore sum to zero over a cycle, which keeps the foe from
     * drifting.
     */
    int posX;
    int posY;
    /**
     * Selects the branch of update() and which hit methods apply. checkHit covers kinds 5 and 6,
     * checkPlayerHit and checkHitsOnPlayer cover kind 4, and updateSpecial covers kind 10.
     * updateCombat covers every kind except 4 and 10, and checkCollisionWithPlayer skips kinds 4,
     * 5, 6, 9 and 10.
     */
    int kind;
    /**
     * Gates the hit checks at the top of update(), but the animation switch below them still runs
     * when it is false. checkPlayerHit and animateExplosion set it false. checkDeath acts only
     * while it is true, so the death sequence stops once the explosion has finished.
     */
    boolean alive;
    /**
     * Position within the current mode's animFrames and the parallel offset tables. setMode
     * rewinds it to 0. Each mode either wraps it to 0 or changes mode when it reaches the length
     * of its table.
     */
    int frameIndex;
    /**
     * width and height form the body box passed to SpriteRenderer.overlaps together with drawX and
     * drawY. Hit effects and the pull origin set by pullPlayer are centred at drawX + width / 2,
     * drawY - height / 2.
     */
    int width;
    int height;
    /**
     * Start point copied from the constructor arguments. patrol, reactToPlayer, attackPlayer and
     * the kind 10 walk use originX as the left edge of a beat that is 80 or 100 pixels wide.
     */
    int originX;
    int originY;
    /**
     * Direction flag whose meaning differs by kind. Kinds 0 and 1 move left while it is true, but
     * kinds 3, 6 and 10 set it false while moving left. The drawing code uses it to choose the
     * mirrored x-offset column and to flip the low transform bit.
     */
    boolean facingLeft;
    /**
     * Per-kind state, compared against the STATE_ constants. Change it through setMode so that
     * frameIndex restarts. Outside the constructor, patrol is the one place that assigns it
     * directly.
     */
    byte mode;
    /**
     * Shape number drawn on this tick, taken from animFrames. checkHitsOnPlayer runs before the
     * switch, so it reads the value left by the previous tick to time kind 4's strike.
     */
    byte frame;
    /**
     * Lowered by player hits and by clampToArena. At zero or below, checkDeath starts pickups and
     * the explosion for most kinds, while checkPlayerHit marks kind 4 dead directly.
     */
    int health;
    /**
     * Amount passed to player.takeHit by every attack this foe lands, whether by body contact,
     * projectile, strike column or side piece.
     */
    int damage;
    /**
     * Cycles 0 to 3 to pick the projectile sprite rectangle in updateProjectile, and is reset to 0
     * whenever the projectile is parked.
     */
    int armIndex;
    /**
     * burst and burstTimer drive kind 4 mode 7. The timer counts ticks, burst turns on once ten
     * have passed, and both are cleared after the five projectiles have risen and fallen back
     * below the view.
     */
    boolean burst;
    byte burstTimer;
    boolean flipped;
    /**
     * Counts dying ticks. checkDeath adds pickups only while it is 0, and animateExplosion uses it
     * to choose each burst position, then resets it when the sequence ends.
     */
    byte effectStep;
    /**
     * Current position of kind 10's wing. It is set at index 5 of mode 3 and moved by animateWing,
     * and shoot tests it for hits.
     */
    int spawnX;
    int spawnY;
    /**
     * Which of the four wing rectangles animateWing draws next; it is set to 0 whenever the wing
     * is launched.
     */
    int partIndex;
    /**
     * Player position captured at index 8 of kind 9 mode 6. The falling strike lands here, so it
     * ignores where the player moves after the snapshot.
     */
    int savedX;
    int savedY;
    /**
     * Where the current stage of the falling strike is drawn and tested; it is set to -100, -100
     * when the strike ends.
     */
    int targetX;
    int targetY;
    /**
     * Stage of kind 9's falling strike, 0 to 4. It advances once per tick while falling is true.
     */
    byte stepIndex;
    boolean falling;
    /**
     * Kind 3 projectile state. armX and armY are its position, armStepX and armStepY its per-tick
     * speed, and targetArmX and targetArmY the player point captured at launch. armState is its
     * phase: 0 rising, 1 falling, 2 launch on the next update, 3 parked at -100, -100.
     */
    int armX;
    int armY;
    int armStepX;
    int armStepY;
    int targetArmX;
    int targetArmY;
    byte armState;

    /**
     * Source rectangles as x, y, width, height. C holds three whole frames for drawPartsI, B the
     * pieces for drawPartsB and A the pieces for drawPartsA. The part tables in those methods
     * index these rows, so reordering a row changes every shape that uses it.
     */
    int[][] spriteRectsC;
    int[][] spriteRectsB;
    int[][] spriteRectsA;

    /**
     * Mode values. STATE_4 is set by checkDeath and has no case in any of update's mode switches,
     * so a dying foe's body is not drawn. Kind 9 is the exception: its body is drawn after its
     * switch and stays visible.
     */
    public static final byte STATE_0 = 0;
    public static final byte STATE_1 = 1;
    public static final byte STATE_2 = 2;
    public static final byte STATE_3 = 3;
    public static final byte STATE_4 = 4;
    public static final byte STATE_5 = 5;
    public static final byte STATE_6 = 6;
    public static final byte STATE_7 = 7;

    /**
     * Frame and offset tables rebuilt by update() on each tick for the current mode. In most modes
     * offsetsA is the x offset when facingLeft is false and offsetsB when it is true. offsetsY is
     * the y offset in either direction.
     */
    byte[] animFrames;
    /**
     * Order in which kind 4 mode 7 uses the four projectile shapes; its length of eight also sets
     * when that mode's frameIndex wraps.
     */
    byte[] sequence;
    byte[] offsetsA;
    byte[] offsetsB;
    byte[] offsetsY;
    /**
     * Kind 9 mode 3 column. bonusX is a random world x, bonusY is fixed at 208 and bonusWidth at
     * 54. bonusOffset is the height passed to the draw; it grows 16 a tick up to 64 and then
     * shrinks back.
     */
    int bonusX;
    int bonusY;
    int bonusWidth;
    int bonusOffset;
    /**
     * Positions of kind 4's five mode-7 projectiles. They are laid out when mode 6 ends and moved
     * by mode 7, and checkHitsOnPlayer centres a 14 by 14 box on each.
     */
    int slot1X;
    int slot1Y;
    int slot2X;
    int slot2Y;
    int slot3X;
    int slot3Y;
    int slot4X;
    int slot4Y;
    int slot5X;
    int slot5Y;
    /**
     * Phase of kind 4's mode-7 projectiles: false while they rise, true while they fall.
     */
    boolean effectDone;
    /**
     * Positions of the left and right side pieces of kind 4 mode 6, with their shared y.
     * checkHitsOnPlayer builds its mode-6 boxes from them, so they must keep their meaning between
     * ticks.
     */
    int tmpX1;
    int tmpX2;
    int tmpY;
    /**
     * Anchor of the last drawn frame. The hit checks at the top of update() run before it is
     * recomputed, so they use the value left by the previous tick. Before the first draw it holds
     * Java's default of 0.
     */
    int drawX;
    int drawY;

////////////////////////////////////////////////////////////////////////////////////////////////////
//CONSTRUCTOR                                                                                     //
//----------------------------------------------------------------------------------------------//
    public Enemy(int x, int y, int kind, boolean alive, int frameIndex, int width, int height,
            boolean facingLeft, byte mode, int health, int damage)
    {
        // State not passed in starts idle: no burst, the first explosion step, the first wing and
        // projectile rectangle, and the falling strike off.
        this.armIndex = 0;
        this.burst = false;
        this.burstTimer = 0;
        this.flipped = false;
        this.effectStep = 0;
        // Eleven rows, indexed by the first value of each drawPartsA part.
        this.spriteRectsA = new int[][] { { 0, 0, 18, 24 }, { 18, 0, 8, 6 }, { 26, 0, 9, 6 }, { 35, 0, 7, 6 }, { 18, 6, 18, 14 },
                { 37, 7, 9, 10 }, { 18, 20, 16, 6 }, { 37, 18, 5, 9 }, { 15, 26, 14, 17 }, { 29, 28, 17, 14 }, { 0, 24, 15, 19 } };
        this.spriteRectsB = new int[][] { { 0, 0, 14, 7 }, { 0, 7, 14, 10 }, { 14, 0, 9, 6 }, { 14, 6, 16, 6 }, { 14, 12, 7, 5 },
                { 2, 17, 12, 20 }, { 14, 17, 25, 23 } };
        this.stepIndex = 0;
        this.falling = false;
        this.spriteRectsC = new int[][] { { 0, 0, 21, 35 }, { 21, 0, 24, 35 }, { 45, 0, 20, 35 } };
        // Parks the kind 3 projectile off screen at -100, -100. armState 2 makes the first
        // updateProjectile call launch it toward the player at once.
        this.armX = -100;
        this.armY = -100;
        this.armState = 2;

        // Origin and position start equal, so a patrol or walk beat begins at the spawn point and
        // extends 80 or 100 pixels to its right.
        this.originX = x;
        this.originY = y;
        this.posX = x;
        this.posY = y;
        this.kind = kind;
        this.alive = alive;
        this.frameIndex = frameIndex;
        this.width = width;
        this.height = height;
        this.facingLeft = facingLeft;
        this.mode = mode;
        this.health = health;
        this.damage = damage;
    }

    public void update()
    {
        // Hit handling runs only while the foe is alive and the player is not in state 7, the
        // action that checkCollisionWithPlayer sets when energy runs out. The drawing switch below
        // runs in either case.
        if (Player.world.player.kind != 7 && alive) {
            // Order matters. pullPlayer uses last tick's drawX before anything moves, and the
            // damage methods then lower health. updateCombat and updateSpecial call checkDeath,
            // which may switch to STATE_4 so that checkCollisionWithPlayer deals no contact damage
            // on the same tick.
            pullPlayer();
            clampToArena();
            checkHit();
            updateCombat();
            updateSpecial();
            checkPlayerHit();
            checkCollisionWithPlayer();
            checkHitsOnPlayer();
        }

        // Per-kind behaviour: each branch may run a movement helper, then animates by the current
        // mode. A mode without a case here, including STATE_4, draws nothing for that kind on this
        // tick.
        switch (kind) {
            case 0: {
                switch (mode) {
                    // Kind 0 idle lasts sixteen ticks: the first four on shape 0, then shapes 1
                    // and 2 alternating. It loops until turnAway starts a dive.
                    case 0: {
                        animFrames = new byte[] { 0, 0, 0, 0, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2 };
                        offsetsA = new byte[] { 0, 0, 0, 0, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2 };
                        offsetsB = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
                        offsetsY = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

                        frame = animFrames[frameIndex];
                        // Chooses the x-offset column by direction. With facingLeft false, the
                        // shapes from index 4 onward draw 2 pixels left of posX.
                        drawX = posX + (!facingLeft ? offsetsA[frameIndex] : offsetsB[frameIndex]);
                        drawY = posY + offsetsY[frameIndex];

                        // turnAway runs after this tick's frame and offsets have been taken, so a
                        // switch to mode 1 still draws the idle frame now. Because frameIndex is
                        // incremented after the switch, the dive's first drawn tick uses index 1.
                        turnAway();

                        frameIndex++;
                        if (frameIndex >= animFrames.length) {
                            frameIndex = 0;
                        }
                        // The idle is drawn with direction true whatever facingLeft holds; only
                        // the dive, hover and climb follow facingLeft.
                        drawPartsA(drawX, drawY, frame, true, 30);
                    }
                        break;

                    // Dive: eight ticks of shape 4, moving 5 pixels sideways and 5 down on each
                    // tick, 40 and 40 in all. It then hovers in STATE_3.
                    case 1: {
                        animFrames = new byte[] { 4, 4, 4, 4, 4, 4, 4, 4 };
                        offsetsA = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };
                        offsetsY = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };
                        offsetsB = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };

                        frame = animFrames[frameIndex];
                        if (facingLeft) {
                            posX -= 5;
                        } else {
                            posX += 5;
                        }
                        posY += 5;
                        drawX = posX + (!facingLeft ? offsetsA[frameIndex] : offsetsB[frameIndex]);
                        drawY = posY + offsetsY[frameIndex];
                        frameIndex++;

                        if (frameIndex >= animFrames.length) {
                            // Ends the dive, and setMode rewinds the index for the hover's shorter
                            // cycle.
                            setMode(STATE_3);
                        }
                        drawPartsA(drawX, drawY, frame, facingLeft, 30);
                    }
                        break;

                    // Return climb: twenty ticks moving 2 sideways and 2 up on each tick. It
                    // regains the 40 pixels dropped in the dive while travelling another 40 in the
                    // same direction, so one dive and climb moves the foe 80 sideways and leaves
                    // its height unchanged. It then idles in STATE_0.
                    case 2: {
                        // The four-tick cycle 5, 3, 5, 6 repeats five times, and only shapes 3 and
                        // 6 get non-zero offsets. For example, shape 6 draws 3 right and 7 down
                        // when facingLeft is false.
                        animFrames = new byte[] { 5, 3, 5, 6, 5, 3, 5, 6, 5, 3, 5, 6, 5, 3, 5, 6, 5, 3, 5, 6 };
                        offsetsA = new byte[] { 0, -2, 0, 3, 0, -2, 0, 3, 0, -2, 0, 3, 0, -2, 0, 3, 0, -2, 0, 3 };
                        offsetsY = new byte[] { 0, -2, 0, 7, 0, -2, 0, 7, 0, -2, 0, 7, 0, -2, 0, 7, 0, -2, 0, 7 };
                        offsetsB = new byte[] { 0, 6, 0, 4, 0, 6, 0, 4, 0, 6, 0, 4, 0, 6, 0, 4, 0, 6, 0, 4 };

                        frame = animFrames[frameIndex];
                        if (facingLeft) {
                            posX -= 2;
                        } else {
                            posX += 2;
                        }
                        posY -= 2;
                        drawX = posX + (!facingLeft ? offsetsA[frameIndex] : offsetsB[frameIndex]);
                        drawY = posY + offsetsY[frameIndex];
                        frameIndex++;

                        if (frameIndex >= animFrames.length) {
                            setMode(STATE_0);
                        }
                        drawPartsA(drawX, drawY, frame, facingLeft, 30);
                    }
                        break;

                    // Hover: the same four-tick cycle twice in place, eight ticks in all, then the
                    // climb in STATE_2.
                    case 3: {
                        animFrames = new byte[] { 5, 3, 5, 6, 5, 3, 5, 6 };
                        offsetsA = new byte[] { 0, -2, 0, 3, 0, -2, 0, 3 };
                        offsetsY = new byte[] { 0, -2, 0, 7, 0, -2, 0, 7 };
                        offsetsB = new byte[] { 0, 6, 0, 4, 0, 6, 0, 4 };

                        frame = animFrames[frameIndex];
                        drawX = posX + (!facingLeft ? offsetsA[frameIndex] : offsetsB[frameIndex]);
                        drawY = posY + offsetsY[frameIndex];
                        frameIndex++;

                        if (frameIndex >= animFrames.length) {
                            setMode(STATE_2);
                        }
                        drawPartsA(drawX, drawY, frame, facingLeft, 30);
                    }
                        break;
                }
            }
                break;

            case 1: {
                // patrol moves the foe 5 pixels per tick and flips between modes 1 and 2 at the
                // beat edges before the frame is drawn.
                patrol(5);

                switch (mode) {
                    // Modes 1 and 2 animate identically; only patrol's direction of travel differs
                    // between them. Any other mode value draws nothing for this kind.
                    case 1: {
                        animFrames = new byte[] { 0, 1, 2, 3, 4 };
                        offsetsY = new byte[] { 0, -10, 0, 10, 0 };

                        frame = animFrames[frameIndex];
                        // offsetsY is added into posY itself. Over the five ticks the foe rises 10
                        // and drops 10, ending where it began. A changed table must still sum to
                        // zero or the foe drifts vertically.
                        posY += offsetsY[frameIndex];
                        drawX = posX;
                        drawY = posY;
                        frameIndex++;

                        if (frameIndex >= animFrames.length) {
                            frameIndex = 0;
                        }
                        // Drawn with flip true in both directions, so the sprite does not turn
                        // with patrol.
                        drawPartsB(drawX, drawY, frame, true, 30);
                    }
                        break;

                    case 2: {
                        animFrames = new byte[] { 0, 1, 2, 3, 4 };
                        offsetsY = new byte[] { 0, -10, 0, 10, 0 };

                        frame = animFrames[frameIndex];
                        posY += offsetsY[frameIndex];
                        drawX = posX;
                        drawY = posY;
                        frameIndex++;

                        if (frameIndex >= animFrames.length) {
                            frameIndex = 0;
                        }
                        drawPartsB(drawX, drawY, frame, true, 30);
                    }
                        break;
                }
            }
                break;

            case 2: {
                // homeIn closes on the player when within 100 pixels horizontally; the mode switch
                // below then adds a bob on top of that movement.
                homeIn(2);

                switch (mode) {
                    case 1: {
                        animFrames = new byte[] { 0, 1, 2, 0, 1, 2 };
                        offsetsY = new byte[] { 0, -1, 2, -1, 2, -2 };

                        frame = animFrames[frameIndex];
                        // The six offsets sum to zero, so the bob adds no net drift to the posY
                        // that homeIn leaves.
                        posY += offsetsY[frameIndex];
                        drawX = posX;
                        drawY = posY;
                        frameIndex++;

                        if (frameIndex >= animFrames.length) {
                            frameIndex = 0;
                        }
                        // drawPartsI draws one whole rectangle from spriteRectsC, which has three
                        // rows, so frames here must be 0 to 2.
                        drawPartsI(drawX, drawY, frame, true, 30);
                    }
                        break;

                    case 2: {
                        animFrames = new byte[] { 0, 1, 2, 0, 1, 2 };
                        offsetsY = new byte[] { 0, -1, 2, -1, 2, -2 };

                        frame = animFrames[frameIndex];
                        posY += offsetsY[frameIndex];
                        drawX = posX;
                        drawY = posY;
                        frameIndex++;

                        if (frameIndex >= animFrames.length) {
                            frameIndex = 0;
                        }
                        drawPartsI(drawX, drawY, frame, true, 30);
                    }
                        break;
                }
            }
                break;

            case 3: {
                // reactToPlayer may change mode before the switch. updateProjectile moves the
                // thrown projectile on every tick in every mode, independently of the body's
                // animation.
                reactToPlayer();
                updateProjectile();

                switch (mode) {
                    // Standing: frameIndex is not advanced in this mode, so shape 0 is held until
                    // the player's hit box comes within 150 pixels of drawX and walking starts.
                    case 0: {
                        animFrames = new byte[] { 0, 0, 0 };

                        frame = animFrames[frameIndex];
                        drawX = posX;
                        drawY = posY;
                        if (Math.abs(Player.world.player.hitX - drawX) <= 150) {
                            setMode(STATE_1);
                        }
                        drawPartsF(drawX, drawY, frame, facingLeft, 30);
                    }
                        break;

                    case 1: {
                        // Walks left 5 per tick with facingLeft false; the assignment moves posX
                        // and drawX together. reactToPlayer turns the foe around once posX is left
                        // of originX.
                        facingLeft = false;

                        animFrames = new byte[] { 1, 2, 3, 4 };
                        frame = animFrames[frameIndex];
                        drawX = posX -= 5;
                        drawY = posY;
                        frameIndex++;

                        if (frameIndex >= animFrames.length) {
                            frameIndex = 0;
                        }
                        drawPartsF(drawX, drawY, frame, facingLeft, 30);
                    }
                        break;

                    case 2: {
                        // Mirror of mode 1: walks right 5 per tick until reactToPlayer turns it
                        // back once it is past originX + 100.
                        facingLeft = true;

                        animFrames = new byte[] { 1, 2, 3, 4 };
                        frame = animFrames[frameIndex];
                        drawX = posX += 5;
                        drawY = posY;
                        frameIndex++;

                        if (frameIndex >= animFrames.length) {
                            frameIndex = 0;
                        }
                        drawPartsF(drawX, drawY, frame, facingLeft, 30);
                    }
                        break;

                    case 3: {
                        // Throw: the foe faces the player on each tick, with facingLeft false when
                        // the player is to the left, and holds shape 5 for three ticks.
                        if (Player.world.player.x < posX) {
                            facingLeft = false;
                        } else {
                            facingLeft = true;
                        }

                        animFrames = new byte[] { 5, 5, 5, 6, 9 };
                        frame = animFrames[frameIndex];

                        offsetsA = new byte[] { 0, 0, 0, 0, -19 };
                        offsetsB = new byte[] { 0, 0, 0, 3, 3 };

                        // Index 4 is the release. armState 2 makes updateProjectile, which already
                        // ran on this tick, launch from the hand on the next tick.
                        if (frameIndex == 4) {
                            armState = 2;
                        }

                        // When facingLeft is false, the last shape is drawn 19 pixels left. When
                        // it is true, shapes 6 and 9 shift 3 right.
                        drawX = posX + (!facingLeft ? offsetsA[frameIndex] : offsetsB[frameIndex]);
                        drawY = posY;

                        frameIndex++;
                        if (frameIndex >= animFrames.length) {
                            setMode(STATE_0);
                        }

                        drawPartsF(drawX, drawY, frame, facingLeft, 30);
                    }
                        break;

                    // Close attack, chosen by reactToPlayer when the player is 20 to 40 pixels
                    // away. Four shapes play, the middle two drawn 32 pixels left when facingLeft
                    // is false, and the foe then returns to standing.
                    case 6: {
                        if (Player.world.player.x < posX) {
                            facingLeft = false;
                        } else {
                            facingLeft = true;
                        }

                        animFrames = new byte[] { 6, 7, 8, 9 };

                        offsetsA = new byte[] { 0, -32, -32, -19 };
                        offsetsB = new byte[] { 0, 0, 0, 0 };
                        frame = animFrames[frameIndex];
                        drawX = posX + (!facingLeft ? offsetsA[frameIndex] : offsetsB[frameIndex]);
                        drawY = posY;
                        frameIndex++;

                        if (frameIndex >= animFrames.length) {
                            setMode(STATE_0);
                        }
                        drawPartsF(drawX, drawY, frame, facingLeft, 30);
                    }
                        break;
                }
            }
                break;

            case 4: {
                // approachPlayer acts only in STATE_0. It walks toward the player and starts the
                // STATE_3 strike when the player is near the body centre.
                approachPlayer();

                switch (mode) {
                    case 0: {
                        // Walk loop of shapes 0, 1, 2, 1, repeated three times; the cycle restarts
                        // without changing mode.
                        animFrames = new byte[] { 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1 };
                        frame = animFrames[frameIndex];
                        drawX = posX;
                        drawY = posY;
                        frameIndex++;

                        if (frameIndex >= animFrames.length) {
                            frameIndex = 0;
                        }
                        drawPartsC(drawX, drawY, frame, facingLeft, 30);
                    }
                        break;

                    // Strike: five ticks of shape 3, then shapes 4, 4, 6 and 7 lowered by up to 42
                    // pixels, then a recovery walk cycle. checkHitsOnPlayer hurts the player only
                    // while the drawn shape is 4 to 7. The strike ends in STATE_6.
                    case 3: {
                        animFrames = new byte[] { 3, 3, 3, 3, 3, 4, 4, 6, 7, 0, 1, 2, 1, 0, 1, 2, 1 };
                        offsetsA = new byte[] { 32, 32, 32, 32, 32, 34, 34, 34, 34, 0, 0, 0, 0, 0, 0, 0, 0 };
                        offsetsY = new byte[] { 0, 0, 0, 0, 0, 39, 42, 28, 11, 0, 0, 0, 0, 0, 0, 0, 0 };

                        frame = animFrames[frameIndex];
                        drawX = posX + offsetsA[frameIndex];
                        drawY = posY + offsetsY[frameIndex];
                        frameIndex++;

                        if (frameIndex >= animFrames.length) {
                            setMode(STATE_6);
                        }
                        // Drawn unflipped and offset 32 or 34 pixels right of posX, on the same
                        // side as the posX + 70 strike box.
                        drawPartsC(drawX, drawY, frame, false, 30);
                    }
                        break;

                    // Shape 8 is held for 34 ticks. posY drops 10 on each of indices 0 to 4 and
                    // rises 10 on each of indices 28 to 31, and the walk then resumes in STATE_0.
                    // STATE_5 is entered from the end of mode 7.
                    case 5: {
                        animFrames = new byte[] { 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8,
                                8, 8, 8, 8, 8, 8, 8, 8 };

                        frame = animFrames[frameIndex];
                        if (frameIndex <= 4) {
                            posY += 10;
                        }
                        if (frameIndex >= 28 && frameIndex < 32) {
                            posY -= 10;
                        }
                        // Shape 8 is drawn at a fixed offset, 34 right and 35 up from posX and
                        // posY.
                        drawX = posX + 34;
                        drawY = posY - 35;
                        frameIndex++;

                        if (frameIndex >= animFrames.length) {
                            setMode(STATE_0);
                        }
                        drawPartsC(drawX, drawY, frame, false, 30);
                    }
                        break;

                    // Mode 6 runs 68 ticks: 60 ticks cycling shapes 12, 13, 14, 13, then eight
                    // ticks of the walk cycle. Alongside them, the two side pieces, shapes 15 and
                    // 16, are drawn phase by phase in the blocks below.
                    case 6: {
                        animFrames = new byte[] { 12, 13, 14, 13, 12, 13, 14, 13, 12, 13, 14, 13, 12, 13, 14, 13, 12, 13, 14, 13,
                                12, 13, 14, 13, 12, 13, 14, 13, 12, 13, 14, 13, 12, 13, 14, 13, 12, 13, 14, 13, 12, 13, 14, 13,
                                12, 13, 14, 13, 12, 13, 14, 13, 12, 13, 14, 13, 12, 13, 14, 13, 0, 1, 2, 1, 0, 1, 2, 1 };
                        offsetsA = new byte[] { 0, -6, -8, -6, 0, -6, -8, -6, 0, -6, -8, -6, 0, -6, -8, -6, 0, -6, -8, -6, 0, -6,
                                -8, -6, 0, -6, -8, -6, 0, -6, -8, -6, 0, -6, -8, -6, 0, -6, -8, -6, 0, -6, -8, -6, 0, -6, -8, -6,
                                0, -6, -8, -6, 0, -6, -8, -6, 0, -6, -8, -6, -31, -31, -31, -31, -31, -31, -31, -31 };

                        frame = animFrames[frameIndex];
                        // The + 31 applies while shapes 12 to 14 play. In the last eight ticks,
                        // offsetsA of -31 cancels it, so the walk shapes draw at posX as they do
                        // in mode 0.
                        drawX = posX + offsetsA[frameIndex] + 31;
                        drawY = posY;

                        // Indices 0 to 7: the side pieces are held 25 left of and 67 right of posX
                        // + 31, 68 above drawY.
                        if (frameIndex <= 7) {
                            tmpX1 = posX + 31 - 25;
                            tmpX2 = posX + 31 + 67;
                            tmpY = drawY - 68;
                            drawPartsC(tmpX1, tmpY, 15, false, 30);
                            drawPartsC(tmpX2, tmpY, 16, false, 30);
                        }

                        // Indices 8 to 10: from the same start, each piece moves 25 further
                        // outward per tick. On indices 11 to 14 neither piece is drawn.
                        if (frameIndex > 7 && frameIndex <= 10) {
                            if (frameIndex == 8) {
                                tmpX1 = drawX - 25;
                                tmpX2 = drawX + 67;
                                tmpY = drawY - 68;
                            }
                            drawPartsC(tmpX1 -= 25, tmpY, 15, false, 30);
                            drawPartsC(tmpX2 += 25, tmpY, 16, false, 30);
                        }

                        // Indices 15 to 47: sprite 75 pieces start 196 left of and 100 right of
                        // the player's x, at y 208, and close in by 10 per tick. Over the 33 ticks
                        // each travels 330, so the left one ends 134 right of the captured x and
                        // the right one 230 left of it, crossing the player's position.
                        if (frameIndex > 14 && frameIndex <= 47) {
                            if (frameIndex == 15) {
                                // The player's x is read only on index 15, so the player's
                                // movement after that does not steer the pieces.
                                tmpX1 = Player.world.player.x - 100 - 96;
                                tmpX2 = Player.world.player.x + 100;
                                tmpY = 208;
                            }
                            SpriteRenderer.drawSprite(75, tmpX1 += 10, tmpY, 36, (byte) 0, 30);
                            SpriteRenderer.drawSprite(75, tmpX2 -= 10, tmpY, 36, (byte) 1, 30);
                        }

                        // Indices 48 to 50: the pieces start 80 beyond their outward positions and
                        // move back 20 per tick. Indices 51 to 58 then hold them at rest.
                        if (frameIndex > 47 && frameIndex <= 50) {
                            if (frameIndex == 48) {
                                tmpX1 = drawX - 25 - 80;
                                tmpX2 = drawX + 67 + 80;
                                tmpY = drawY - 68;
                            }
                            drawPartsC(tmpX1 += 20, tmpY, 15, false, 30);
                            drawPartsC(tmpX2 -= 20, tmpY, 16, false, 30);
                        }

                        if (frameIndex > 50 && frameIndex <= 58) {
                            tmpX1 = posX + 31 - 25;
                            tmpX2 = posX + 31 + 67;
                            tmpY = drawY - 68;
                            drawPartsC(tmpX1, tmpY, 15, false, 30);
                            drawPartsC(tmpX2, tmpY, 16, false, 30);
                        }
                        frameIndex++;

                        if (frameIndex >= animFrames.length) {
                            // Picks one of five horizontal layouts for the mode 7 projectiles; >>>
                            // 1 clears the sign bit so the remainder is 0 to 4. All five share y =
                            // scrollY + 160. Layouts 0 and 1 are evenly spaced 50 apart, starting
                            // at +10 and +40. Each of the others has one 80-pixel gap. The slots
                            // are fixed world positions from here on, taken from the scroll at
                            // this moment.
                            switch ((SpriteRenderer.random.nextInt() >>> 1) % 5) {
                                case 0: {
                                    slot1X = Viewport.scrollX + 10;
                                    slot1Y = Viewport.scrollY + 160;
                                    slot2X = Viewport.scrollX + 40 + 20;
                                    slot2Y = Viewport.scrollY + 160;
                                    slot3X = Viewport.scrollX + 70 + 40;
                                    slot3Y = Viewport.scrollY + 160;
                                    slot4X = Viewport.scrollX + 100 + 60;
                                    slot4Y = Viewport.scrollY + 160;
                                    slot5X = Viewport.scrollX + 130 + 80;
                                    slot5Y = Viewport.scrollY + 160;
                                }
                                    break;

                                case 1: {
                                    slot1X = Viewport.scrollX + 40;
                                    slot1Y = Viewport.scrollY + 160;
                                    slot2X = Viewport.scrollX + 70 + 20;
                                    slot2Y = Viewport.scrollY + 160;
                                    slot3X = Viewport.scrollX + 100 + 40;
                                    slot3Y = Viewport.scrollY + 160;
                                    slot4X = Viewport.scrollX + 130 + 60;
                                    slot4Y = Viewport.scrollY + 160;
                                    slot5X = Viewport.scrollX + 160 + 80;
                                    slot5Y = Viewport.scrollY + 160;
                                }
                                    break;

                                case 2: {
                                    slot1X = Viewport.scrollX + 10;
                                    slot1Y = Viewport.scrollY + 160;
                                    slot2X = Viewport.scrollX + 70 + 20;
                                    slot2Y = Viewport.scrollY + 160;
                                    slot3X = Viewport.scrollX + 100 + 40;
                                    slot3Y = Viewport.scrollY + 160;
                                    slot4X = Viewport.scrollX + 130 + 60;
                                    slot4Y = Viewport.scrollY + 160;
                                    slot5X = Viewport.scrollX + 160 + 80;
                                    slot5Y = Viewport.scrollY + 160;
                                }
                                    break;

                                case 3: {
                                    slot1X = Viewport.scrollX + 10;
                                    slot1Y = Viewport.scrollY + 160;
                                    slot2X = Viewport.scrollX + 40 + 20;
                                    slot2Y = Viewport.scrollY + 160;
                                    slot3X = Viewport.scrollX + 100 + 40;
                                    slot3Y = Viewport.scrollY + 160;
                                    slot4X = Viewport.scrollX + 130 + 60;
                                    slot4Y = Viewport.scrollY + 160;
                                    slot5X = Viewport.scrollX + 160 + 80;
                                    slot5Y = Viewport.scrollY + 160;
                                }
                                    break;

                                default: {
                                    slot1X = Viewport.scrollX + 10;
                                    slot1Y = Viewport.scrollY + 160;
                                    slot2X = Viewport.scrollX + 40 + 20;
                                    slot2Y = Viewport.scrollY + 160;
                                    slot3X = Viewport.scrollX + 70 + 40;
                                    slot3Y = Viewport.scrollY + 160;
                                    slot4X = Viewport.scrollX + 130 + 60;
                                    slot4Y = Viewport.scrollY + 160;
                                    slot5X = Viewport.scrollX + 160 + 80;
                                    slot5Y = Viewport.scrollY + 160;
                                }
                                    break;
                            }
                            // Starts mode 7 with the projectiles in their rising phase.
                            effectDone = false;
                            setMode(STATE_7);
                        }
                        drawPartsC(drawX, drawY, frame, facingLeft, 30);
                    }
                        break;

                    case 7: {
                        // Mode 7: shapes 10 and 11 alternate in pairs for the body, while the five
                        // projectiles are drawn from the four local rectangles in the order 3, 0,
                        // 1, 2. frameIndex wraps at sequence's length of eight, so only the first
                        // eight entries of animFrames and offsetsA are used.
                        final byte[][] shapes = { { 0, 0, 25, 19 }, { 0, 22, 22, 22 }, { 22, 22, 19, 25 }, { 25, 0, 22, 22 } };
                        animFrames = new byte[] { 10, 10, 11, 11, 10, 10, 11, 11, 10, 10, 11, 11, 10, 10, 11, 11, 10, 10, 11, 11, 10,
                                10, 11, 11, 10, 10, 11, 11, 10, 10, 11, 11 };
                        offsetsA = new byte[] { 0, 0, -6, -6, 0, 0, -6, -6, 0, 0, -6, -6, 0, 0, -6, -6, 0, 0, -6, -6, 0, 0, -6, -6, 0,
                                0, -6, -6, 0, 0, -6, -6 };

                        frame = animFrames[frameIndex];
                        drawX = posX + 31 + offsetsA[frameIndex];
                        drawY = posY;

                        sequence = new byte[] { 3, 0, 1, 2, 3, 0, 1, 2 };

                        // Transform 0 for the first four ticks of each cycle and 3 for the next
                        // four. The slots keep their x; only their y changes in this mode.
                        SpriteRenderer.drawSprite(103, slot1X, slot1Y, shapes[sequence[frameIndex]], 3,
                                frameIndex < 4 ? (byte) 0 : (byte) 3, 9000);
                        SpriteRenderer.drawSprite(103, slot2X, slot2Y, shapes[sequence[frameIndex]], 3,
                                frameIndex < 4 ? (byte) 0 : (byte) 3, 9000);
                        SpriteRenderer.drawSprite(103, slot3X, slot3Y, shapes[sequence[frameIndex]], 3,
                                frameIndex < 4 ? (byte) 0 : (byte) 3, 9000);
                        SpriteRenderer.drawSprite(103, slot4X, slot4Y, shapes[sequence[frameIndex]], 3,
                                frameIndex < 4 ? (byte) 0 : (byte) 3, 9000);
                        SpriteRenderer.drawSprite(103, slot5X, slot5Y, shapes[sequence[frameIndex]], 3,
                                frameIndex < 4 ? (byte) 0 : (byte) 3, 9000);

                        // Once burst is on, all five rise 10 per tick. For example, with a still
                        // view they go from scrollY + 160 to scrollY - 160 in 32 ticks, and
                        // effectDone then flips.
                        if (!effectDone && burst) {
                            slot1Y -= 10;
                            slot2Y -= 10;
                            slot3Y -= 10;
                            slot4Y -= 10;
                            slot5Y -= 10;

                            if (slot1Y <= Viewport.scrollY - 160) {
                                effectDone = true;
                            }
                        }

                        // Falling phase: 20 per tick until slot1Y reaches scrollY + 340, which
                        // takes 25 ticks from scrollY - 160 on a still view. The burst state is
                        // then cleared and mode 5 runs. Only slot 1 is tested, since all five move
                        // together.
                        if (effectDone) {
                            slot1Y += 20;
                            slot2Y += 20;
                            slot3Y += 20;
                            slot4Y += 20;
                            slot5Y += 20;

                            if (slot1Y >= Viewport.scrollY + 320 + 20) {
                                effectDone = false;
                                burst = false;
                                burstTimer = 0;
                                setMode(STATE_5);
                            }
                        }

                        // Pre-increment, so this tick is counted before the test. Once burst is
                        // set, further counts have no effect until the fall clears it.
                        if (++burstTimer >= 10 && !burst) {
                            burst = true;
                        }
                        drawPartsC(drawX, drawY, frame, false, 30);
                        frameIndex++;

                        if (frameIndex >= sequence.length) {
                            frameIndex = 0;
                        }
                    }
                        break;
                }
            }
                break;

            case 5: {
                // attackPlayer picks the walking modes and the STATE_3 attack before the frame is
                // drawn.
                attackPlayer();

                switch (mode) {
                    case 0: {
                        // Idle: two shapes alternate, drawn at depth 9000 like the walk modes.
                        animFrames = new byte[] { 0, 1 };

                        drawX = posX;
                        drawY = posY;
                        drawPartsD(drawX, drawY, animFrames[frameIndex], false, 9000);
                        frameIndex++;

                        if (frameIndex >= animFrames.length) {
                            frameIndex = 0;
                        }
                    }
                        break;

                    case 1: {
                        animFrames = new byte[] { 3, 2, 5, 4 };

                        drawX = posX;
                        drawY = posY;
                        drawPartsD(drawX, drawY, animFrames[frameIndex], false, 9000);
                        frameIndex++;

                        if (frameIndex >= animFrames.length) {
                            frameIndex = 0;
                        }
                    }
                        break;

                    case 2: {
                        animFrames = new byte[] { 3, 2, 5, 4 };

                        // Walking right reuses the left-walk shapes, drawn flipped with drawX set
                        // 79 right of posX.
                        drawX = posX + 79;
                        drawY = posY;
                        drawPartsD(drawX, drawY, animFrames[frameIndex], true, 9000);
                        frameIndex++;

                        if (frameIndex >= animFrames.length) {
                            frameIndex = 0;
                        }
                    }
                        break;

                    case 3: {
                        // Attack: three idle ticks, then shapes 6 to 9. When facingLeft is true
                        // the anchor is posX + 79 plus offsetsB; when it is false it is posX.
                        // Depth drops to 21 for this mode, and the foe returns to STATE_0
                        // afterward.
                        animFrames = new byte[] { 0, 0, 0, 6, 7, 8, 9 };
                        offsetsB = new byte[] { 0, 0, 0, 12, -30, -33, -21 };

                        drawX = posX + (!facingLeft ? 0 : 79 + offsetsB[frameIndex]);
                        drawY = posY;
                        drawPartsD(drawX, drawY, animFrames[frameIndex], facingLeft, 21);
                        frameIndex++;

                        if (frameIndex >= animFrames.length) {
                            setMode(STATE_0);
                        }
                    }
                        break;
                }
            }
                break;

            case 6: {
                // chasePlayer chooses the direction and moves the body; the modes below only
                // animate it.
                chasePlayer();

                switch (mode) {
                    case 0: {
                        animFrames = new byte[] { 11, 12 };

                        drawX = posX;
                        drawY = posY;
                        drawPartsD(drawX, drawY, animFrames[frameIndex], false, 21);
                        frameIndex++;

                        if (frameIndex >= animFrames.length) {
                            frameIndex = 0;
                        }
                    }
                        break;

                    case 1: {
                        animFrames = new byte[] { 11, 12 };

                        drawX = posX;
                        drawY = posY;
                        drawPartsD(drawX, drawY, animFrames[frameIndex], false, 21);
                        frameIndex++;

                        if (frameIndex >= animFrames.length) {
                            frameIndex = 0;
                        }
                    }
                        break;

                    case 2: {
                        // Facing right: drawn flipped, 79 right of posX, with shape 12 pulled 34
                        // pixels back.
                        animFrames = new byte[] { 11, 12 };
                        offsetsA = new byte[] { 0, -34 };

                        drawX = posX + offsetsA[frameIndex] + 79;
                        drawY = posY;
                        drawPartsD(drawX, drawY, animFrames[frameIndex], true, 21);
                        frameIndex++;

                        if (frameIndex >= animFrames.length) {
                            frameIndex = 0;
                        }
                    }
                        break;

                    case 3: {
                        // Attack: shape 14 is held for eight ticks, then shapes 15 to 17 play,
                        // shifted 34 left of the flipped anchor when facingLeft is true. The foe
                        // returns to STATE_0 afterward.
                        animFrames = new byte[] { 14, 14, 14, 14, 14, 14, 14, 14, 15, 16, 17 };
                        offsetsA = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, -34, -34, -34 };

                        drawX = posX + (!facingLeft ? 0 : 79 + offsetsA[frameIndex]);
                        drawY = posY;
                        drawPartsD(drawX, drawY, animFrames[frameIndex], facingLeft, 21);
                        frameIndex++;
                        if (frameIndex >= animFrames.length) {
                            setMode(STATE_0);
                        }
                    }
                        break;
                }
            }
                break;

            case 9: {
                // Kind 9 has no movement helper. Its body is drawn after this switch by
                // drawPartsG, using the frame and drawX/drawY set on this tick.
                switch (mode) {
                    case 0: {
                        // Idle: a twenty-tick bob of up to 2 pixels in drawY only. It then picks
                        // the column attack (STATE_3) or the falling strike (STATE_6) at random,
                        // with even odds from the parity of the shifted random value.
                        animFrames = new byte[] { 0, 1, 0, 2, 0, 1, 0, 2, 0, 1, 0, 2, 0, 1, 0, 2, 0, 1, 0, 2 };
                        offsetsY = new byte[] { 0, 1, 2, 1, 0, 0, 1, 2, 1, 0, 0, 1, 2, 1, 0, 0, 1, 2, 1, 0 };

                        frame = animFrames[frameIndex];
                        drawX = posX;
                        drawY = posY + offsetsY[frameIndex];
                        frameIndex++;

                        if (frameIndex >= animFrames.length) {
                            if ((SpriteRenderer.random.nextInt() >>> 1) % 2 == 0) {
                                setMode(STATE_3);
                            } else {
                                setMode(STATE_6);
                            }
                        }
                    }
                        break;
                    case 3: {
                        // Column attack lasts 40 ticks. The body alternates shapes 3 and 5,
                        // switching to 3 and 4 for the last six.
                        animFrames = new byte[] { 3, 5, 3, 5, 3, 5, 3, 5, 3, 5, 3, 5, 3, 5, 3, 5, 3, 5, 3, 5, 3, 5, 3, 5, 3, 5, 3, 5,
                                3, 5, 3, 5, 3, 5, 3, 4, 3, 4, 3, 4 };

                        frame = animFrames[frameIndex];
                        drawX = posX;
                        drawY = posY;
                        // On the first tick, bonusX is chosen from 30, 80, 120, 170 or 220 in
                        // world x, and the column starts with zero height.
                        if (frameIndex == 0) {
                            switch ((SpriteRenderer.random.nextInt() >>> 1) % 5) {
                                case 0: {
                                    bonusX = 30;
                                }
                                    break;
                                case 1: {
                                    bonusX = 80;
                                }
                                    break;
                                case 2: {
                                    bonusX = 120;
                                }
                                    break;
                                case 3: {
                                    bonusX = 170;
                                }
                                    break;
                                default: {
                                    bonusX = 220;
                                }
                                    break;
                            }
                            bonusY = 208;
                            bonusWidth = 54;
                            bonusOffset = 0;
                        }

                        // Height grows 16 on indices 0 to 3, reaching 64, and shrinks 16 on
                        // indices 36 to 39, back to 0 at the end.
                        if (frameIndex <= 3) {
                            bonusOffset += 16;
                        }
                        if (frameIndex >= 36) {
                            bonusOffset -= 16;
                        }

                        // When bonusX is outside the 240-pixel-wide view, sprite 116 is drawn at
                        // the nearer screen edge. The side is chosen by bonusX plus half the width
                        // of image 105, so a column whose x is just outside while its middle is
                        // inside gets no edge sprite.
                        if (bonusX < Viewport.scrollX || bonusX > Viewport.scrollX + 240) {
                            if (bonusX + SpriteRenderer.getImage(105).getWidth() / 2 < Viewport.scrollX) {
                                SpriteRenderer.drawSprite(116, Viewport.scrollX, Viewport.scrollY + 160, 36, (byte) 0, 30);
                            }
                            if (bonusX + SpriteRenderer.getImage(105).getWidth() / 2 > Viewport.scrollX + 240) {
                                SpriteRenderer.drawSprite(116, Viewport.scrollX + 240, Viewport.scrollY + 160, 40, (byte) 1, 30);
                            }
                        }

                        // Draws image 105 with bonusWidth and bonusOffset passed as the size
                        // arguments, so the drawn column follows the growing and shrinking height.
                        SpriteRenderer.drawSprite(105, bonusX, bonusY, 0, 0, bonusWidth, bonusOffset, 36, (byte) 0, 40);

                        // Only index 34 passes this test (over 33, even, under 36), so this block
                        // runs once per attack, including the full-view sprite 1 draw.
                        if (frameIndex > 33 && frameIndex % 2 == 0 && frameIndex < 36) {
                            if (!SpriteRenderer.overlaps(bonusX, bonusY, bonusWidth, bonusOffset, Player.world.player.hitX,
                                    Player.world.player.hitY, Player.world.player.hitW, Player.world.player.hitH)) {
                                Player.world.player.takeHit(damage);
                            }
                            SpriteRenderer.drawSprite((byte) 1, Viewport.scrollX, Viewport.scrollY, 480, 320, true, 20, 16777215, 200);
                        }

                        frameIndex++;
                        if (frameIndex >= animFrames.length) {
                            setMode(STATE_0);
                        }
                    }
                        break;

                    case 6: {
                        // Falling strike: the body alternates shapes 3 and 6. On indices 0 to 7,
                        // sprite 55 is drawn over the player's current hit box.
                        animFrames = new byte[] { 3, 6, 3, 6, 3, 6, 3, 6, 3, 6, 3, 6, 3, 6, 3, 6, 3, 6, 3, 6 };

                        frame = animFrames[frameIndex];
                        drawX = posX;
                        drawY = posY;
                        if (frameIndex < 8) {
                            SpriteRenderer.drawSprite(55, Player.world.player.hitX + Player.world.player.hitW / 2,
                                    Player.world.player.hitY - Player.world.player.hitH / 2, 3, (byte) 0, 60);
                        }
                        // Index 8 captures the player's position, so the strike lands where the
                        // player stood at that moment, not where the player is when it falls.
                        if (frameIndex == 8) {
                            savedX = Player.world.player.x;
                            savedY = Player.world.player.y;
                        }
                        // Index 14 starts the five-stage strike, which then runs on indices 14 to
                        // 18.
                        if (frameIndex == 14) {
                            stepIndex = 0;
                            falling = true;
                        }

                        if (falling) {
                            // Each stage draws one drawPartsH shape at savedX plus a per-stage
                            // offset. Only the stages whose shape is 1 or 2, the second and third,
                            // can deal damage, tested with a 15 by 201 box at the stage position.
                            byte[] shapeIds = new byte[] { 0, 1, 2, 4, 3 };
                            byte[] armOffsets = new byte[] { 0, -13, -7, -34, -23 };
                            targetX = savedX + armOffsets[stepIndex];
                            targetY = savedY;

                            drawPartsH(targetX, targetY, shapeIds[stepIndex], false, 200);
                            if (SpriteRenderer.overlaps(Player.world.player.hitX, Player.world.player.hitY, Player.world.player.hitW,
                                    Player.world.player.hitH, targetX, targetY, 15, 201)) {
                                if (shapeIds[stepIndex] == 2 || shapeIds[stepIndex] == 1) {
                                    Player.world.player.takeHit(damage);
                                }
                            }
                            stepIndex++;
                            // After the fifth stage, the strike is parked at -100, -100 and the
                            // foe returns to idle.
                            if (stepIndex >= shapeIds.length) {
                                targetX = -100;
                                targetY = -100;
                                falling = false;
                                setMode(STATE_0);
                            }
                        }

                        frameIndex++;
                        if (frameIndex >= animFrames.length) {
                            frameIndex = 0;
                        }
                    }
                        break;
                }
                drawPartsG(drawX, drawY, frame, false, 25);
            }
                break;

            case 10: {
                // The wing flies from frame 5 of the attack; from frame 6 on, spawnX/Y is where it is drawn.
                if (alive && mode == STATE_3 && frameIndex > 5) {
                    shoot();
                }

                switch (mode) {
                    case 0: {
                        // Idle: eight ticks. The foe then walks toward the player if within 480
                        // pixels; otherwise the idle loops.
                        animFrames = new byte[] { 0, 0, 1, 1, 2, 2, 1, 1 };

                        drawX = posX;
                        drawY = posY;
                        drawPartsE(drawX, drawY, animFrames[frameIndex], facingLeft, 25);
                        frameIndex++;

                        if (frameIndex >= animFrames.length) {
                            if (Math.abs(Player.world.player.x - posX) <= 480) {
                                if (Player.world.player.x < posX) {
                                    setMode(STATE_1);
                                }
                                if (Player.world.player.x > posX) {
                                    setMode(STATE_2);
                                }
                            } else {
                                frameIndex = 0;
                            }
                        }
                    }
                        break;

                    case 1: {
                        // Walks left 3 pixels every second tick with facingLeft false. Once left
                        // of originX it turns right. Within 100 pixels it attacks if the player is
                        // to the left, or turns right otherwise.
                        animFrames = new byte[] { 3, 3, 4, 4, 10, 10, 5, 5, 6, 6, 11, 11 };
                        if (frameIndex % 2 == 0) {
                            posX -= 3;
                        }
                        if (posX < originX) {
                            setMode(STATE_2);
                        }
                        if (Math.abs(Player.world.player.x - posX) <= 100) {
                            if (Player.world.player.x < posX) {
                                setMode(STATE_3);
                            }
                            if (Player.world.player.x > posX) {
                                setMode(STATE_2);
                            }
                        }
                        drawX = posX;
                        drawY = posY;
                        // Walking left leaves facingLeft false; mode 3 keeps whatever the walk
                        // left, and that value chooses the side the wing launches from.
                        facingLeft = false;
                        drawPartsE(drawX, drawY, animFrames[frameIndex], facingLeft, 25);
                        frameIndex++;

                        if (frameIndex >= animFrames.length) {
                            frameIndex = 0;
                        }
                    }
                        break;

                    case 2: {
                        animFrames = new byte[] { 3, 3, 4, 4, 10, 10, 5, 5, 6, 6, 11, 11 };
                        // Walks right 3 pixels every second tick, up to originX + 80. Within 100
                        // pixels it attacks when the player is more than 40 right of posX, and
                        // turns left when the player is less than 40 right.
                        if (frameIndex % 2 == 0) {
                            posX += 3;
                        }
                        if (posX > originX + 80) {
                            setMode(STATE_1);
                        }
                        if (Math.abs(Player.world.player.x - posX) <= 100) {
                            if (Player.world.player.x > posX + 40) {
                                setMode(STATE_3);
                            }
                            if (Player.world.player.x < posX + 40) {
                                setMode(STATE_1);
                            }
                        }
                        drawX = posX;
                        drawY = posY;
                        facingLeft = true;
                        drawPartsE(drawX, drawY, animFrames[frameIndex], facingLeft, 25);
                        frameIndex++;

                        if (frameIndex >= animFrames.length) {
                            frameIndex = 0;
                        }
                    }
                        break;

                    case 3: {
                        // Attack: 15 ticks. At index 5 the wing is placed 40 left of posX or 80
                        // right of it, 17 above posY. animateWing then moves it 16 per tick
                        // outward for indices 5 to 9 and back for 10 to 14, so after going 80 out
                        // and 80 in it ends at its launch point.
                        animFrames = new byte[] { 8, 8, 12, 12, 13, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9 };
                        drawX = posX;
                        drawY = posY;
                        if (frameIndex > 4) {
                            if (frameIndex == 5) {
                                if (!facingLeft) {
                                    spawnX = posX - 40;
                                } else {
                                    spawnX = posX + 80;
                                }
                                spawnY = posY - 17;
                                partIndex = 0;
                            }
                            // animateWing draws and then moves, so shoot, called earlier in
                            // update, tests the same position that animateWing draws on that tick.
                            animateWing(facingLeft, frameIndex);
                        }
                        drawPartsE(drawX, drawY, animFrames[frameIndex], facingLeft, 25);
                        frameIndex++;

                        if (frameIndex >= animFrames.length) {
                            setMode(STATE_0);
                        }
                    }
                        break;
                }
            }
                break;
        }
    }

    /**
     * Rewinds frameIndex whenever the mode changes, because modes index tables of different
     * lengths and an index left from a longer table would overrun a shorter one. When a call comes
     * before the current mode's own frameIndex++, the new mode's first drawn tick uses index 1.
     */
    public void setMode(byte mode)
    {
        frameIndex = 0;
        this.mode = mode;
    }

    /**
     * Aims the player's weaponType 1 attack at this foe. When the player's hit x is more than 50
     * and under 150 pixels from drawX and the player faces the foe, Player.world's origin moves to
     * the body centre. Example: hitX 100, drawX 220, width 40, facing right gives an origin x of
     * 240.
     */
    public void pullPlayer()
    {
        if (Math.abs(Player.world.player.hitX - drawX) < 150 && Math.abs(Player.world.player.hitX - drawX) > 50) {
            // facingRight selects the test: the foe must be at a larger x when it is true and a
            // smaller x when it is false.
            if (Player.world.player.facingRight ? Player.world.player.hitX < drawX : Player.world.player.hitX > drawX) {
                if (Player.world.player.weaponType == 1) {
                    Player.world.setOrigin(drawX + width / 2, drawY - height / 2);
                }
            }
        }
    }

    /**
     * Contact damage for kinds 5 and 6. It tests the body box against the player's x and y with
     * the player's hit size, and deals damage on every tick they overlap.
     */
    private void checkHit()
    {
        // When GameWorld.verifyChecksum10() returns true, no contact damage is dealt on that tick.
        if (GameWorld.verifyChecksum10()) {
            return;
        }

        if (kind != KIND_5 && kind != KIND_6) {
            return;
        }

        if (SpriteRenderer.overlaps(drawX, drawY, width, height, Player.world.player.x, Player.world.player.y,
                Player.world.player.hitW, Player.world.player.hitH)) {
            Player.world.player.takeHit(damage);
        }
    }

    /**
     * Attack hit boxes for kind 4, one block per attacking mode.
     */
    private void checkHitsOnPlayer()
    {
        if (kind != KIND_4) {
            return;
        }

        // Mode 7: a 14 by 14 box centred on each projectile. Each overlapping box calls takeHit
        // separately, so two projectiles touching the player on one tick hit twice.
        if (mode == STATE_7) {
            if (SpriteRenderer.overlaps(Player.world.player.hitX, Player.world.player.hitY, Player.world.player.hitW,
                    Player.world.player.hitH, slot1X - 7, slot1Y - 7, 14, 14)) {
                Player.world.player.takeHit(damage);
            }
            if (SpriteRenderer.overlaps(Player.world.player.hitX, Player.world.player.hitY, Player.world.player.hitW,
                    Player.world.player.hitH, slot2X - 7, slot2Y - 7, 14, 14)) {
                Player.world.player.takeHit(damage);
            }
            if (SpriteRenderer.overlaps(Player.world.player.hitX, Player.world.player.hitY, Player.world.player.hitW,
                    Player.world.player.hitH, slot3X - 7, slot3Y - 7, 14, 14)) {
                Player.world.player.takeHit(damage);
            }
            if (SpriteRenderer.overlaps(Player.world.player.hitX, Player.world.player.hitY, Player.world.player.hitW,
                    Player.world.player.hitH, slot4X - 7, slot4Y - 7, 14, 14)) {
                Player.world.player.takeHit(damage);
            }
            if (SpriteRenderer.overlaps(Player.world.player.hitX, Player.world.player.hitY, Player.world.player.hitW,
                    Player.world.player.hitH, slot5X - 7, slot5Y - 7, 14, 14)) {
                Player.world.player.takeHit(damage);
            }
        }

        // Mode 3: a box 15 wide and 151 tall at posX + 70. It counts only while the previous tick
        // drew shapes 4 to 7, the lowered part of the strike.
        if (mode == STATE_3) {
            if (SpriteRenderer.overlaps(Player.world.player.hitX, Player.world.player.hitY, Player.world.player.hitW,
                    Player.world.player.hitH, posX + 70, posY, 15, 151)) {
                if (frame == 4 || frame == 5 || frame == 6 || frame == 7) {
                    Player.world.player.takeHit(damage);
                }
            }
        }

        // Mode 6: two 51 by 21 boxes built from the side-piece positions, used only while
        // frameIndex is 15 to 47, the span in which update moves those pieces. tmpX1 and tmpX2
        // still hold the previous tick's positions here.
        if (mode == STATE_6) {
            if (frameIndex > 14 && frameIndex <= 47) {
                if (SpriteRenderer.overlaps(Player.world.player.hitX, Player.world.player.hitY, Player.world.player.hitW,
                        Player.world.player.hitH, tmpX1 + 37, tmpY - 7, 51, 21)) {
                    Player.world.player.takeHit(damage);
                }

                if (SpriteRenderer.overlaps(Player.world.player.hitX, Player.world.player.hitY, Player.world.player.hitW,
                        Player.world.player.hitH, tmpX2 + 8, tmpY - 7, 51, 21)) {
                    Player.world.player.takeHit(damage);
                }
            }
        }
    }

    /**
     * Damage taken by kind 4. A melee hit needs the weapon box to overlap the body, weaponType 0,
     * player kind 10 or 18, and a comboStep of 1 to 3 or 6 to 10; it subtracts bonusDamage.
     * Otherwise a weaponType 1 hit needs the 25 by 25 box at Player.world's origin and one of
     * eight attackId values, and subtracts damage. Either can repeat on each tick its conditions
     * hold.
     */
    private void checkPlayerHit()
    {
        if (kind != KIND_4) {
            return;
        }

        if (SpriteRenderer.overlaps(Player.world.player.weaponX, Player.world.player.weaponY, Player.world.player.weaponW,
                Player.world.player.weaponH, drawX, drawY, width, height)
                && Player.world.player.weaponType == 0
                && (Player.world.player.kind == 10 || Player.world.player.kind == 18)
                && (Player.world.player.comboStep == 1 || Player.world.player.comboStep == 2 || Player.world.player.comboStep == 3
                || Player.world.player.comboStep == 6 || Player.world.player.comboStep == 7 || Player.world.player.comboStep == 8
                || Player.world.player.comboStep == 9 || Player.world.player.comboStep == 10)) {
            // The melee effect is placed 23 pixels left of the body centre; the weaponType 1
            // branch uses the centre itself.
            GameWorld.addShortEffect(drawX + width / 2 - 23, drawY - height / 2, 24, 0);
            health -= Player.world.player.bonusDamage;
        } else if (Player.world.player.weaponType == 1
                && SpriteRenderer.overlaps(Player.world.originX - 13, Player.world.originY + 13, 25, 25, drawX, drawY, width, height)
                && (Player.world.player.attackId == 1 || Player.world.player.attackId == 5 || Player.world.player.attackId == 9
                || Player.world.player.attackId == 12 || Player.world.player.attackId == 15 || Player.world.player.attackId == 19
                || Player.world.player.attackId == 23 || Player.world.player.attackId == 26)) {
            GameWorld.addShortEffect(drawX + width / 2, drawY - height / 2, 24, 0);
            health -= Player.world.player.damage;
        }

        // Kind 4 is marked dead directly here. updateCombat returns before checkDeath for this
        // kind, so no pickups or explosion follow.
        if (health <= 0) {
            alive = false;
        }
    }

    /**
     * Player damage for every kind except 4 and 10. Unlike checkPlayerHit, the melee branch has no
     * comboStep filter: any overlap while the player is kind 10 or 18 with weaponType 0 subtracts
     * bonusDamage, on every overlapping tick.
     */
    private void updateCombat()
    {
        // When GameWorld.verifyChecksum10() returns true, the method returns before checkDeath as
        // well, so a foe already at zero health does not advance its death sequence on that tick.
        if (GameWorld.verifyChecksum10()) {
            return;
        }

        if (kind == KIND_4) {
            return;
        }

        if (kind == KIND_10) {
            return;
        }

        if (Player.world.player.kind == 10 || Player.world.player.kind == 18) {
            if (Player.world.player.weaponType == 0) {
                if (SpriteRenderer.overlaps(Player.world.player.weaponX, Player.world.player.weaponY, Player.world.player.weaponW,
                        Player.world.player.weaponH, drawX, drawY, width, height)) {
                    GameWorld.addShortEffect(drawX + width / 2, drawY - height / 2, 24, 0);
                    health -= Player.world.player.bonusDamage;
                }
            } else {
                if (Player.world.player.weaponType == 1) {
                    // The 25 by 25 box sits 13 left of and 13 below Player.world's origin, the
                    // point that pullPlayer moves onto a foe's centre.
                    if (SpriteRenderer.overlaps(Player.world.originX - 13, Player.world.originY + 13, 25, 25, drawX, drawY, width,
                            height)
                            && (Player.world.player.attackId == 1 || Player.world.player.attackId == 5 || Player.world.player.attackId == 9
                            || Player.world.player.attackId == 12 || Player.world.player.attackId == 15
                            || Player.world.player.attackId == 19 || Player.world.player.attackId == 23
                            || Player.world.player.attackId == 26)) {
                        GameWorld.addShortEffect(drawX + width / 2, drawY - height / 2, 24, 0);
                        health -= Player.world.player.damage;
                    }
                }
            }
        }
        // Called on every tick that reaches this point, so a foe at zero health advances one
        // explosion step per tick.
        checkDeath();
    }

    /**
     * Player damage for kind 10, following the same rules as updateCombat. The difference is that
     * the melee test shifts the body box 30 pixels left when facingLeft is false and 30 right when
     * it is true. checkDeath then runs for kind 10 alone.
     */
    private void updateSpecial()
    {
        if (kind == KIND_10) {
            if (Player.world.player.kind == 10 || Player.world.player.kind == 18) {
                if (Player.world.player.weaponType == 0) {
                    if (SpriteRenderer.overlaps(Player.world.player.weaponX, Player.world.player.weaponY, Player.world.player.weaponW,
                            Player.world.player.weaponH, drawX + (!facingLeft ? -30 : 30), drawY, width, height)) {
                        GameWorld.addShortEffect(drawX + width / 2, drawY - height / 2, 24, 0);
                        health -= Player.world.player.bonusDamage;
                    }
                } else {
                    if (Player.world.player.weaponType == 1) {
                        if (SpriteRenderer.overlaps(Player.world.originX - 13, Player.world.originY + 13, 25, 25, drawX, drawY, width,
                                height)
                                && (Player.world.player.attackId == 1 || Player.world.player.attackId == 5 || Player.world.player.attackId == 9
                                || Player.world.player.attackId == 12 || Player.world.player.attackId == 15
                                || Player.world.player.attackId == 19 || Player.world.player.attackId == 23
                                || Player.world.player.attackId == 26)) {
                            GameWorld.addShortEffect(drawX + width / 2, drawY - height / 2, 24, 0);
                            health -= Player.world.player.damage;
                        }
                    }
                }
            }
            checkDeath();
        }
    }

    /**
     * Body contact damage for kinds without their own attack checks. Kinds 4, 5, 6, 9 and 10 are
     * skipped, as is any foe in STATE_4, the dying mode.
     */
    private void checkCollisionWithPlayer()
    {
        if (Player.world.player.kind == 7) {
            return;
        }

        if (kind == KIND_4 || kind == KIND_9 || kind == KIND_5 || kind == KIND_6 || kind == KIND_10 || mode == STATE_4) {
            return;
        }

        if (SpriteRenderer.overlaps(Player.world.player.x, Player.world.player.y, Player.world.player.hitW,
                Player.world.player.hitH, drawX, drawY, width, height)) {
            Player.world.player.takeHit(damage);
        }

        // Moves the player to action 7 once energy is at or below zero. That action stops the hit
        // checks at the top of update for every Enemy.
        if (Player.world.player.energy <= 0) {
            if (Player.world.player.kind != 7) {
                Player.world.player.setAction((byte) 7);
            }
        }
    }

    private void checkHitEffects()
    {
        if (kind != KIND_5) {
            return;
        }

        if (kind != KIND_6) {
            return;
        }

        if (Player.world.player.kind != 10) {
            if (Player.world.player.kind != 18) {
                checkDeath();
                return;
            }
        }

        if (Player.world.player.weaponType == 0) {
            if (SpriteRenderer.overlaps(Player.world.player.weaponX, Player.world.player.weaponY, Player.world.player.weaponW,
                    Player.world.player.weaponH, drawX + (!facingLeft ? 20 : -20), drawY, width, height)) {
                GameWorld.addShortEffect(drawX + width / 2, drawY - height / 2, 24, 0);
                health -= Player.world.player.bonusDamage;
            }
        } else {
            if (Player.world.player.weaponType == 1) {
                if (SpriteRenderer.overlaps(Player.world.originX - 13, Player.world.originY + 13, 25, 25, drawX, drawY, width, height)
                        && (Player.world.player.attackId == 1 || Player.world.player.attackId == 5 || Player.world.player.attackId == 9
                        || Player.world.player.attackId == 12 || Player.world.player.attackId == 15
                        || Player.world.player.attackId == 19 || Player.world.player.attackId == 23
                        || Player.world.player.attackId == 26)) {
                    GameWorld.addShortEffect(drawX + width / 2, drawY - height / 2, 24, 0);
                    health -= Player.world.player.damage;
                }
            }
        }
        checkDeath();
    }

    // Once health is gone, drops random pickups on the first step and runs the death explosion.
    private void checkDeath()
    {
        if (health <= 0 && alive) {
            // effectStep 0 is the first tick at zero health; pickups are added only then, and
            // later ticks go straight to the explosion.
            switch (effectStep) {
                case 0: {
                    // Three nested rolls. This one picks a group of EnemyPattern types (6 to 8, 3
                    // to 5, or 0 to 2), the next picks how many to add, from one to five, and the
                    // innermost picks the type within the group, with every copy of the same type.
                    // Example: rolls 1, 2, 0 add three EnemyPattern objects of type 3 at drawX,
                    // drawY.
                    switch ((SpriteRenderer.random.nextInt() >>> 1) % 3) {
                        case 0: {
                            switch ((SpriteRenderer.random.nextInt() >>> 1) % 5) {
                                case 0: {
                                    switch ((SpriteRenderer.random.nextInt() >>> 1) % 3) {
                                        case 0: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 6, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                        case 1: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 7, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                        default: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 8, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                    }
                                }
                                    break;
                                case 1: {
                                    switch ((SpriteRenderer.random.nextInt() >>> 1) % 3) {
                                        case 0: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 6, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 6, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                        case 1: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 7, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 7, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                        default: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 8, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 8, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                    }
                                }
                                    break;
                                case 2: {
                                    switch ((SpriteRenderer.random.nextInt() >>> 1) % 3) {
                                        case 0: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 6, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 6, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 6, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                        case 1: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 7, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 7, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 7, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                        default: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 8, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 8, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 8, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                    }
                                }
                                    break;
                                case 3: {
                                    switch ((SpriteRenderer.random.nextInt() >>> 1) % 3) {
                                        case 0: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 6, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 6, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 6, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 6, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                        case 1: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 7, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 7, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 7, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 7, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                        default: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 8, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 8, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 8, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 8, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                    }
                                }
                                    break;
                                default: {
                                    switch ((SpriteRenderer.random.nextInt() >>> 1) % 3) {
                                        case 0: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 6, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 6, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 6, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 6, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 6, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                        case 1: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 7, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 7, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 7, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 7, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 7, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                        default: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 8, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 8, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 8, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 8, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 8, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                    }
                                }
                                    break;
                            }
                        }
                            break;
                        case 1: {
                            switch ((SpriteRenderer.random.nextInt() >>> 1) % 5) {
                                case 0: {
                                    switch ((SpriteRenderer.random.nextInt() >>> 1) % 3) {
                                        case 0: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 3, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                        case 1: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 4, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                        default: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 5, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                    }
                                }
                                    break;
                                case 1: {
                                    switch ((SpriteRenderer.random.nextInt() >>> 1) % 3) {
                                        case 0: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 3, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 3, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                        case 1: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 4, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 4, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                        default: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 5, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 5, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                    }
                                }
                                    break;
                                case 2: {
                                    switch ((SpriteRenderer.random.nextInt() >>> 1) % 3) {
                                        case 0: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 3, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 3, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 3, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                        case 1: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 4, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 4, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 4, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                        default: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 5, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 5, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 5, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                    }
                                }
                                    break;
                                case 3: {
                                    switch ((SpriteRenderer.random.nextInt() >>> 1) % 3) {
                                        case 0: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 3, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 3, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 3, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 3, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                        case 1: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 4, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 4, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 4, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 4, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                        default: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 5, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 5, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 5, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 5, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                    }
                                }
                                    break;
                                default: {
                                    switch ((SpriteRenderer.random.nextInt() >>> 1) % 3) {
                                        case 0: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 3, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 3, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 3, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 3, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 3, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                        case 1: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 4, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 4, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 4, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 4, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 4, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                        default: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 5, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 5, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 5, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 5, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 5, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                    }
                                }
                                    break;
                            }
                        }
                            break;
                        default: {
                            switch ((SpriteRenderer.random.nextInt() >>> 1) % 5) {
                                case 0: {
                                    switch ((SpriteRenderer.random.nextInt() >>> 1) % 3) {
                                        case 0: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 0, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                        case 1: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 1, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                        default: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 2, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                    }
                                }
                                    break;
                                case 1: {
                                    switch ((SpriteRenderer.random.nextInt() >>> 1) % 3) {
                                        case 0: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 0, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 0, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                        case 1: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 1, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 1, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                        default: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 2, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 2, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                    }
                                }
                                    break;
                                case 2: {
                                    switch ((SpriteRenderer.random.nextInt() >>> 1) % 3) {
                                        case 0: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 0, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 0, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 0, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                        case 1: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 1, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 1, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 1, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                        default: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 2, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 2, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 2, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                    }
                                }
                                    break;
                                case 3: {
                                    switch ((SpriteRenderer.random.nextInt() >>> 1) % 3) {
                                        case 0: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 0, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 0, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 0, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 0, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                        case 1: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 1, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 1, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 1, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 1, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                        default: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 2, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 2, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 2, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 2, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                    }
                                }
                                    break;
                                default: {
                                    switch ((SpriteRenderer.random.nextInt() >>> 1) % 3) {
                                        case 0: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 0, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 0, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 0, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 0, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 0, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                        case 1: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 1, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 1, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 1, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 1, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 1, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                        default: {
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 2, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 2, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 2, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 2, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                            Player.world.enemies
                                                    .addElement(new EnemyPattern(drawX, drawY, 2, true, KIND_0, KIND_8, KIND_8, false,
                                                            true, KIND_0, KIND_0));
                                        }
                                            break;
                                    }
                                }
                                    break;
                            }
                        }
                            break;
                    }
                }
            }
            // Re-entered on every dying tick, which keeps frameIndex at 0 and the mode at STATE_4.
            // No drawing case handles that mode, so only kind 9's body stays visible while the
            // bursts play.
            setMode(STATE_4);
            // Passes kind, so the explosion pattern depends on the foe type.
            animateExplosion(kind);
        }
    }

    /**
     * Adds one burst effect per call, at a position chosen by effectStep, and sets alive false at
     * the end. Kinds 1 and 2 use three bursts near the centre and finish on the fourth call. All
     * other kinds use six bursts spread around the centre and finish on the seventh call.
     */
    private void animateExplosion(int explodeType)
    {
        switch (explodeType) {
            case KIND_1:
            case KIND_2: {
                switch (effectStep) {
                    case 0: {
                        GameWorld.addShortEffect(drawX + width / 2, drawY - height / 2, 23, 0);
                    }
                        break;
                    case 1: {
                        GameWorld.addShortEffect(drawX + width / 2 - 10, drawY - height / 2 - 10, 23, 0);
                    }
                        break;
                    case 2: {
                        GameWorld.addShortEffect(drawX + width / 2 + 10, drawY - height / 2 + 10, 23, 0);
                    }
                        break;
                    case 3: {
                        effectStep = 0;
                        alive = false;
                    }
                        break;
                }
            }
                break;
            default: {
                switch (effectStep) {
                    case 0: {
                        GameWorld.addShortEffect(drawX + width / 2 - 23, drawY - height / 2 - 3, 23, 0);
                    }
                        break;
                    case 1: {
                        GameWorld.addShortEffect(drawX + width / 2 - 2, drawY - height / 2 - 24, 23, 0);
                    }
                        break;
                    case 2: {
                        GameWorld.addShortEffect(drawX + width / 2 + 24, drawY - height / 2 - 5, 23, 0);
                    }
                        break;
                    case 3: {
                        GameWorld.addShortEffect(drawX + width / 2 + 23, drawY - height / 2 + 29, 23, 0);
                    }
                        break;
                    case 4: {
                        GameWorld.addShortEffect(drawX + width / 2 - 17, drawY - height / 2 + 29, 23, 0);
                    }
                        break;
                    case 5: {
                        GameWorld.addShortEffect(drawX + width / 2, drawY - height / 2, 23, 0);
                    }
                        break;
                    case 6: {
                        effectStep = 0;
                        alive = false;
                    }
                        break;
                }
            }
                break;
        }
        // Advanced after every call, so each dying tick shows the next burst.
        effectStep++;
    }

    // Each part takes five values: rect index, x offset, y offset, mirrored x offset, transform.
    public void drawPartsA(int x, int y, int shape, boolean direction, int depth)
    {
        // Picks the part list for the shape, then draws each part from sheet 94. Example for shape
        // 0 at (100, 50): direction false draws rect 8 at (100, 50) and rect 1 at (101, 38), both
        // with transform 0. Direction true draws rect 1 at (105, 38) instead, and gives both parts
        // transform 1.
        byte[] spec = null;
        switch (shape) {
            case 0: {
                spec = new byte[] { 8, 0, 0, 0, 0, 1, 1, -12, 5, 0 };
            }
                break;

            case 1: {
                spec = new byte[] { 8, 2, 0, 0, 0, 2, 0, -12, 7, 0 };
            }
                break;

            case 2: {
                spec = new byte[] { 8, 2, 0, 0, 0, 3, 0, -12, 9, 0 };
            }
                break;

            case 3: {
                spec = new byte[] { 0, 0, 0, 0, 0 };
            }
                break;

            case 4: {
                spec = new byte[] { 4, 5, -4, 9, 0, 6, 0, 0, 16, 0, 5, 23, -11, 0, 0 };
            }
                break;

            case 5: {
                spec = new byte[] { 9, 0, 0, 5, 0, 7, 17, -1, 0, 0 };
            }
                break;

            case 6: {
                spec = new byte[] { 10, 0, 0, 0, 0 };
            }
                break;
        }

        // Steps five values per part, so every list length must be a multiple of five. XOR with 1
        // flips the low transform bit when drawing mirrored.
        for (int idx = 0; idx < spec.length; idx += 5) {
            SpriteRenderer.drawSprite(94, x + spec[idx + (!direction ? 1 : 3)], y + spec[idx + 2], spriteRectsA[spec[idx]], 36,
                    direction ? (byte) (spec[idx + 4] ^ 1) : spec[idx + 4], depth);
        }
    }

    /**
     * Uses the same five-value part layout and mirroring as drawPartsA, drawn from sheet 48 with
     * rectangles from spriteRectsB, so each part's rectangle number must stay within its seven
     * rows.
     */
    private void drawPartsB(int x, int y, int shape, boolean flip, int depth)
    {
        byte[] spec = null;
        switch (shape) {
            case 0: {
                spec = new byte[]{5, 12, 0, 0, 1, 5, 0, 0, 12, 0, 4, 4, -12, 13, 0, 4, 13, -12, 4,
                        1, 2, 3, -4, 12, 0, 2, 11, -4, 4, 1, 0, 5, -20, 5, 0};
                break;
            }
            case 1: {
                spec = new byte[]{5, 12, 0, 0, 1, 5, 0, 0, 12, 0, 0, 5, -20, 5, 0, 4, 2, -11, 15, 1, 2, 1,
                        -4, 14, 1};
                break;
            }
            case 2: {
                spec = new byte[]{5, 12, 0, 0, 1, 5, 0, 0, 12, 0, 0, 5, -20, 5, 0};
                break;
            }
            case 3: {
                spec = new byte[]{5, 12, 0, 0, 1, 5, 0, 0, 12, 0, 0, 5, -20, 5, 0, 4, 15, -11, 2, 0,
                        2, 14, -4, 1, 0};
                break;
            }
            case 4: {
                spec = new byte[]{3, 5, -10, 5, 0, 1, 0, 0, 12, 0, 1, 12, 0, 0, 1};
                break;
            }
            case 5: {
                spec = new byte[]{6, 0, 0, 0, 0};
                break;
            }
        }
        for (int idx = 0; idx < spec.length; idx += 5) {
            SpriteRenderer.drawSprite(48, x + spec[idx + (!flip ? 1 : 3)], y + spec[idx + 2], spriteRectsB[spec[idx]], 36,
                    flip ? (byte) (spec[idx + 4] ^ 1) : spec[idx + 4], depth);
        }
    }

    /**
     * Kind 4's parts on sheet 74, with the rectangle table local to the method and the same
     * five-value layout as drawPartsA. Parts are short so that offsets beyond the byte range, such
     * as -134 and 135, fit. Shapes 15 and 16 are one rectangle, plain and mirrored, used for the
     * mode 6 side pieces.
     */
    private void drawPartsC(int x, int y, int shape, boolean flip, int depth)
    {
        int[][] rects = {{0, 0, 35, 52}, {35, 0, 48, 66}, {83, 0, 56, 66}, {139, 0, 54, 66},
                {193, 0, 32, 50}, {0, 52, 28, 81}, {28, 66, 43, 35}, {28, 101, 37, 22},
                {71, 66, 54, 19}, {71, 85, 25, 41}, {96, 85, 18, 46}, {115, 96, 8, 11},
                {125, 66, 23, 57}, {148, 66, 4, 56}, {152, 66, 29, 50}, {195, 62, 14, 4},
                {181, 66, 28, 43}, {209, 51, 9, 49}, {220, 52, 3, 25}, {225, 0, 7, 123},
                {172, 111, 22, 22}, {197, 115, 18, 18}};

        short[] parts = null;
        switch (shape) {
            case 0: {
                parts = new short[]{0, 44, -66, 64, 0, 0, 79, -66, 29, 1, 1, 79, 0, 16, 1, 1, 31, 0, 64, 0, 14, 34,
                        -36, 80, 0, 9, 98, -74, 20, 0, 15, 91, -101, 38, 0, 15, 121, -101, 8, 0, 15, 88, -101, 41, 0,
                        15, 57, -101, 72, 0, 15, 43, -101, 86, 0, 15, 34, -101, 95, 0, 11, 135, -98, 0, 0, 6, 5, -81,
                        95, 0, 12, 0, -24, 120, 0};
                break;
            }
            case 1: {
                parts = new short[]{0, 44, -66, 64, 0, 0, 79, -66, 29, 1, 9, 98, -74, 20, 0, 15, 91, -101, 38, 0, 15,
                        121, -101, 8, 0, 15, 88, -101, 41, 0, 15, 57, -101, 72, 0, 15, 43, -101, 86, 0, 15, 34, -101,
                        95, 0, 11, 135, -98, 0, 0, 6, 5, -81, 95, 0, 12, 0, -24, 120, 0, 3, 25, 0, 64, 0, 3, 79, 0, 10,
                        1, 14, 34, -36, 80, 0};
                break;
            }
            case 2: {
                parts = new short[]{0, 44, -66, 64, 0, 0, 79, -66, 29, 1, 9, 98, -74, 20, 0, 15, 91, -101, 38, 0, 15,
                        121, -101, 8, 0, 15, 88, -101, 41, 0, 15, 57, -101, 72, 0, 15, 43, -101, 86, 0, 15, 34, -101,
                        95, 0, 11, 135, -98, 0, 0, 6, 5, -81, 95, 0, 12, 0, -24, 120, 0, 2, 23, 0, 64, 0, 14, 34, -36,
                        80, 0, 2, 79, 0, 8, 1};
                break;
            }
            case 3: {
                parts = new short[]{0, 13, -66, 48, 0, 0, 48, -66, 13, 1, 1, 0, 0, 48, 0, 1, 48, 0, 0, 1, 4, 21, -85,
                        43, 0, 4, 42, -77, 22, 1, 18, 46, -134, 47, 0, 18, 46, -94, 47, 0, 17, 43, -135, 44, 0};
                break;
            }
            case 4: {
                parts = new short[]{5, 17, -70, 46, 0, 5, 45, -70, 18, 1, 14, 37, -76, 25, 0, 14, 24, -75, 38, 1, 17,
                        41, -34, 41, 0, 10, 0, -70, 73, 0, 10, 73, -69, 0, 1, 19, 37, 0, 47, 0, 19, 44, 0, 40, 1};
                break;
            }
            case 5: {
                parts = new short[]{5, 17, -70, 46, 0, 5, 45, -70, 18, 1, 14, 37, -76, 25, 0, 14, 24, -75, 38, 1, 17,
                        41, -34, 41, 0, 10, 0, -70, 73, 0, 10, 73, -69, 0, 1, 19, 37, 0, 47, 0, 19, 44, 0, 40, 1};
                break;
            }
            case 6: {
                parts = new short[]{5, 17, -57, 46, 0, 5, 45, -57, 18, 1, 14, 37, -63, 25, 0, 14, 24, -62, 38, 1, 17,
                        41, -21, 41, 0, 10, 0, -57, 73, 0, 10, 73, -56, 0, 1, 13, 41, 0, 46, 0, 13, 45, 0, 42, 1};
                break;
            }
            case 7: {
                parts = new short[]{5, 17, -36, 46, 0, 5, 45, -36, 18, 1, 14, 37, -42, 25, 0, 14, 24, -41, 38, 1, 17,
                        41, 0, 41, 0, 10, 0, -36, 73, 0, 10, 73, -35, 0, 1};
                break;
            }
            case 8: {
                parts = new short[]{5, 17, -1, 46, 0, 5, 45, -1, 18, 1, 10, 0, -1, 73, 0, 10, 73, 0, 0, 1, 14, 2, -5,
                        60, 0, 14, 57, -4, 5, 1};
                break;
            }
            case 9: {
                parts = new short[]{0, 13, -66, 48, 0, 0, 48, -66, 13, 1, 1, 0, 0, 48, 0, 1, 48, 0, 0, 1, 7, 13, -67, 46, 0,
                        7, 42, -68, 17, 1};
                break;
            }
            case 10: {
                parts = new short[]{0, 13, -66, 48, 0, 0, 48, -66, 13, 1, 1, 0, 0, 48, 0, 1, 48, 0, 0, 1, 20, 27, -75, 47, 0,
                        20, 49, -75, 25, 1, 20, 27, -53, 47, 2, 20, 49, -53, 25, 3, 7, 14, -67, 45, 0, 7, 43, -72, 16, 1};
                break;
            }
            case 11: {
                parts = new short[]{0, 19, -66, 54, 0, 0, 54, -66, 19, 1, 3, 0, 0, 54, 0, 21, 36, -75, 54, 0, 21, 54, -75, 36, 1,
                        21, 36, -57, 54, 2, 3, 54, 0, 0, 1, 21, 54, -57, 36, 3, 7, 20, -67, 51, 0, 7, 49, -72, 22, 1};
                break;
            }
            case 12: {
                parts = new short[]{0, 13, -66, 48, 0, 0, 48, -66, 13, 1, 1, 0, 0, 48, 0, 1, 48, 0, 0, 1};
                break;
            }
            case 13: {
                parts = new short[]{0, 19, -66, 54, 0, 0, 54, -66, 19, 1, 3, 0, 0, 54, 0, 3, 54, 0, 0, 1};
                break;
            }
            case 14: {
                parts = new short[]{0, 21, -66, 56, 0, 0, 56, -66, 21, 1, 2, 0, 0, 56, 0, 2, 56, 0, 0, 1};
                break;
            }
            case 15: {
                parts = new short[]{8, 0, 0, 0, 0};
                break;
            }
            case 16: {
                parts = new short[]{8, 0, 0, 0, 1};
                break;
            }
        }
        for (int idx = 0; idx < parts.length; idx += 5) {
            SpriteRenderer.drawSprite(74, x + parts[idx + (!flip ? 1 : 3)], y + parts[idx + 2], rects[parts[idx]], 36,
                    flip ? (byte) (parts[idx + 4] ^ 1) : (byte) parts[idx + 4], depth);
        }
    }

    /**
     * Kinds 5 and 6 share these 43 rectangles on sheet 20: kind 5's update uses shapes 0 to 9, and
     * kind 6's uses 11 to 17. Uses the same five-value part layout and mirroring as drawPartsA.
     */
    private void drawPartsD(int x, int y, int shape, boolean flip, int depth)
    {
        int[][] rects = {
                { 0, 0, 77, 48 },
                { 77, 0, 77, 43 },
                { 154, 0, 17, 33 },
                { 155, 35, 13, 11 },
                { 0, 48, 24, 39 },
                { 24, 48, 25, 21 },
                { 24, 69, 11, 13 },
                { 36, 69, 10, 13 },
                { 49, 48, 19, 29 },
                { 49, 77, 17, 23 },
                { 68, 48, 21, 22 },
                { 89, 46, 29, 14 },
                { 121, 47, 19, 12 },
                { 140, 47, 13, 15 },
                { 0, 87, 13, 26 },
                { 13, 87, 9, 12 },
                { 22, 83, 10, 11 },
                { 32, 83, 15, 18 },
                { 66, 77, 19, 22 },
                { 78, 70, 5, 7 },
                { 85, 70, 14, 25 },
                { 99, 61, 22, 24 },
                { 127, 62, 18, 25 },
                { 147, 62, 3, 50 },
                { 153, 47, 13, 35 },
                { 0, 113, 14, 23 },
                { 14, 99, 16, 24 },
                { 30, 101, 15, 24 },
                { 46, 100, 14, 23 },
                { 60, 100, 10, 21 },
                { 70, 101, 14, 14 },
                { 85, 95, 28, 24 },
                { 113, 84, 14, 25 },
                { 127, 87, 6, 13 },
                { 133, 87, 13, 29 },
                { 154, 82, 13, 56 },
                { 121, 109, 9, 15 },
                { 14, 125, 58, 13 },
                { 73, 120, 35, 13 },
                { 108, 119, 12, 16 },
                { 72, 135, 50, 3 },
                { 123, 123, 12, 15 },
                { 136, 123, 17, 15 }
        };

        short[] parts = null;
        switch (shape) {
            case 0: {
                parts = new short[]{15, 56, -25, -6, 0, 4, 53, -52, -18, 0, 16, 67, -24, -18, 0, 6, 51, -13, -3, 0, 7, 67,
                        -13, -18, 0, 17, 47, -35, -3, 0, 40, 39, -22, -30, 0, 14, 69, -43, -23, 0, 11, 10, -28, 20, 0};
                break;
            }
            case 1: {
                parts = new short[]{15, 56, -24, -6, 0, 4, 53, -51, -18, 0, 16, 67, -23, -18, 0, 6, 51, -13, -3, 0, 7, 67,
                        -13, -18, 0, 17, 47, -34, -3, 0, 40, 39, -21, -30, 0, 14, 69, -42, -23, 0, 11, 10, -27, 20, 0};
                break;
            }
            case 2: {
                parts = new short[]{25, 69, -23, -24, 0, 26, 48, -24, -5, 0, 4, 53, -53, -18, 0, 17, 47, -36, -3, 0, 40,
                        39, -23, -30, 0, 14, 69, -44, -23, 0, 11, 10, -29, 20, 0};
                break;
            }
            case 3: {
                parts = new short[]{20, 64, -25, -19, 0, 4, 53, -54, -18, 0, 17, 47, -37, -3, 0, 40, 39, -24, -30, 0, 14,
                        69, -45, -23, 0, 11, 10, -30, 20, 0};
                break;
            }
            case 4: {
                parts = new short[]{31, 54, -24, -23, 0, 4, 53, -53, -18, 0, 17, 47, -36, -3, 0, 40, 39, -23, -30, 0, 14,
                        69, -44, -23, 0, 11, 10, -29, 20, 0};
                break;
            }
            case 5: {
                parts = new short[]{32, 63, -25, -18, 0, 4, 53, -54, -18, 0, 17, 47, -37, -3, 0, 40, 39, -24, -30, 0, 14,
                        69, -45, -23, 0, 11, 10, -30, 20, 0};
                break;
            }
            case 6: {
                parts = new short[]{27, 52, -24, -15, 0, 4, 57, -50, -29, 0, 30, 58, -34, -20, 0, 40, 51, -24, -49, 0, 9,
                        72, -42, -37, 0, 28, 74, -23, -36, 0, 11, 22, -30, 1, 0};
                break;
            }
            case 7: {
                parts = new short[]{18, 69, -22, 1, 0, 11, -11, -31, 71, 0, 4, 52, -48, 13, 0, 13, 57, -38, 19, 0, 40, 18,
                        -25, 21, 0, 12, 38, -32, 32, 0, 29, 56, -21, 23, 0, 37, -20, -30, 51, 0};
                break;
            }
            case 8: {
                parts = new short[]{18, 69, -22, 4, 0, 11, -11, -31, 74, 0, 4, 52, -48, 16, 0, 13, 57, -38, 22, 0, 40, 18,
                        -25, 24, 0, 12, 38, -32, 35, 0, 29, 56, -21, 26, 0, 38, -23, -30, 80, 0};
                break;
            }
            case 9: {
                parts = new short[]{18, 69, -22, -8, 0, 11, -11, -31, 62, 0, 4, 52, -48, 4, 0, 13, 57, -38, 10, 0, 40, 18,
                        -25, 12, 0, 12, 38, -32, 23, 0, 29, 56, -21, 14, 0};
                break;
            }
            case 10: {
                parts = new short[]{17, 35, -34, 7, 0, 5, 39, -47, -7, 0, 42, 48, -26, -8, 0, 33, 42, -20, 9, 0, 41, 30,
                        -15, 15, 0, 3, 57, -11, -13, 0, 9, 54, -42, -14, 0, 11, 0, -27, 28, 0, 40, 29, -21, -22, 0};
                break;
            }
            case 11: {
                parts = new short[]{0, 30, -65, -45, 0, 8, 58, -29, -15, 0, 4, 51, -58, -13, 0, 17, 44, -43, 3, 0, 40,
                        34, -28, -22, 0, 14, 67, -49, -18, 0, 11, 5, -34, 28, 0};
                break;
            }
            case 12: {
                parts = new short[]{1, 22, -66, -5, 0, 8, 58, -29, 17, 0, 4, 51, -58, 19, 0, 17, 44, -43, 35, 0, 40, 34,
                        -28, 10, 0, 14, 67, -49, 14, 0, 11, 5, -34, 60, 0, 2, 99, -52, -22, 0};
                break;
            }
            case 13: {
                parts = new short[]{0, 22, -61, -41, 0, 17, 38, -41, 5, 0, 5, 44, -53, -11, 0, 22, 53, -32, -13, 0, 36,
                        44, -31, 5, 0, 39, 32, -26, 14, 0, 40, 28, -29, -20, 0, 9, 59, -49, -18, 0, 11, 1, -35, 28, 0};
                break;
            }
            case 14: {
                parts = new short[]{0, 22, -72, -67, 0, 8, 54, -37, -41, 0, 4, 47, -66, -39, 0, 21, 43, -73, -33, 0, 23,
                        46, -97, -17, 0, 34, 41, -48, -22, 0};
                break;
            }
            case 15: {
                parts = new short[]{36, 46, -32, 22, 0, 1, 16, -64, -16, 0, 2, 93, -50, -33, 0, 5, 45, -53, 7, 0, 19, 40,
                        -44, 32, 0, 22, 55, -32, 4, 0, 10, 42, -47, 14, 0, 39, 34, -27, 31, 0, 23, 42, -51, 32, 0, 34,
                        37, -2, 27, 0, 35, 37, -16, 27, 0};
                break;
            }
            case 16: {
                parts = new short[]{36, 46, -32, 22, 0, 1, 16, -64, -16, 0, 2, 93, -50, -33, 0, 5, 45, -53, 7, 0, 19, 40,
                        -44, 32, 0, 22, 55, -32, 4, 0, 10, 42, -47, 14, 0, 39, 34, -27, 31, 0, 23, 42, -51, 32, 0, 34,
                        37, -2, 27, 0, 24, 37, 6, 27, 0};
                break;
            }
            case 17: {
                parts = new short[]{36, 46, -32, 22, 0, 1, 16, -64, -16, 0, 2, 93, -50, -33, 0, 5, 45, -53, 7, 0, 19, 40,
                        -44, 32, 0, 22, 55, -32, 4, 0, 10, 42, -47, 14, 0, 39, 34, -27, 31, 0, 23, 42, -51, 32, 0, 34,
                        37, -2, 27, 0};
                break;
            }
        }
        for (int idx = 0; idx < parts.length; idx += 5) {
            SpriteRenderer.drawSprite(20, x + parts[idx + (!flip ? 1 : 3)], y + parts[idx + 2], rects[parts[idx]], 20,
                    flip ? (byte) (parts[idx + 4] ^ 1) : (byte) parts[idx + 4], depth);
        }
    }

    /**
     * While the player is in state 31, every tick on which the body box overlaps the 240 by 320
     * area starting at scrollY + 320 costs 10 health. A foe with 30 health therefore reaches 0
     * after three such ticks.
     */
    private void clampToArena()
    {
        if (Player.world.player.kind == 31 && SpriteRenderer.overlaps(posX, posY, width, height, Viewport.scrollX, Viewport.scrollY + 320,
                240, 320)) {
            health -= 10;
        }
    }

    /**
     * Draws the wing from sheet 108 with each of four rectangles in turn, the fourth being the
     * second rectangle mirrored. It then moves spawnX 16 pixels: away from the body for index 9
     * and below, back toward it after. Example facing false: launched at posX - 40, it reaches
     * posX - 120 after indices 5 to 9 and returns to posX - 40 after 10 to 14.
     */
    private void animateWing(boolean direction, int index)
    {
        int[][] array = { { 1, 0, 31, 33 }, { 66, 0, 33, 34 }, { 33, 2, 33, 31 }, { 66, 0, 33, 34 } };
        SpriteRenderer.drawSprite(108, spawnX, spawnY, array[partIndex], 3, partIndex == 3 ? (byte) 1 : (byte) 0, 40);

        if (!direction) {
            if (index <= 9) {
                spawnX -= 16;
            } else {
                spawnX += 16;
            }
        }
        if (direction) {
            if (index <= 9) {
                spawnX += 16;
            } else {
                spawnX -= 16;
            }
        }
        if (++partIndex >= 4) {
            partIndex = 0;
        }
    }

    /**
     * Kind 10's parts on sheet 107, with 26 local rectangles in the same five-value layout as
     * drawPartsA. update uses shapes 0 to 13.
     */
    private void drawPartsE(int x, int y, int shape, boolean flip, int depth)
    {
        int[][] rects = {{0, 0, 37, 42}, {37, 0, 35, 31}, {72, 0, 36, 28}, {108, 0, 36, 30}, {144, 0, 33, 34},
                {177, 1, 28, 36}, {37, 31, 25, 13}, {63, 31, 36, 13}, {100, 30, 12, 15}, {113, 30, 19, 15},
                {132, 33, 16, 12}, {0, 43, 22, 37}, {22, 44, 21, 35}, {43, 44, 16, 38}, {59, 44, 18, 27},
                {78, 48, 19, 19}, {98, 47, 12, 19}, {111, 46, 34, 22}, {149, 35, 28, 40}, {180, 40, 24, 36},
                {79, 69, 25, 9}, {0, 81, 28, 40}, {28, 84, 48, 34}, {76, 82, 57, 39}, {133, 75, 43, 39},
                {177, 81, 35, 40}};

        short[] parts = null;
        switch (shape) {
            case 0:
                parts = new short[]{4, -37, -52, 52, 0, 0, -26, -79, 37, 0, 17, -17, -37, 31, 0, 8, 11, -15, 25, 0,
                        9, -20, -15, 49, 0, 12, 2, -65, 25, 0, 10, -24, -43, 56, 0};
                break;

            case 1:
                parts = new short[]{4, -37, -51, 52, 0, 0, -26, -78, 37, 0, 17, -17, -36, 31, 0, 8, 11, -15, 25, 0,
                        9, -20, -15, 49, 0, 12, 2, -64, 25, 0, 10, -24, -42, 56, 0};
                break;

            case 2:
                parts = new short[]{4, -37, -50, 52, 0, 0, -26, -77, 37, 0, 17, -17, -35, 31, 0, 8, 11, -15, 25, 0,
                        9, -20, -15, 49, 0, 12, 2, -63, 25, 0, 10, -24, -41, 56, 0};
                break;

            case 3:
                parts = new short[]{4, -37, -55, 43, 0, 0, -26, -82, 28, 0, 10, -24, -46, 47, 0, 18, -10, -40, 21, 0,
                        12, 2, -68, 16, 0};
                break;

            case 4:
                parts = new short[]{4, -37, -54, 43, 0, 0, -26, -81, 28, 0, 10, -24, -45, 47, 0, 23, -25, -39, 7, 0,
                        12, 2, -67, 16, 0};
                break;

            case 5:
                parts = new short[]{4, -37, -55, 43, 0, 0, -26, -82, 28, 0, 10, -24, -46, 47, 0, 21, -8, -40, 19, 0,
                        12, 2, -68, 16, 0};
                break;

            case 6:
                parts = new short[]{4, -37, -54, 43, 0, 0, -26, -81, 28, 0, 10, -24, -45, 47, 0, 24, -20, -39, 16, 0,
                        12, 2, -67, 16, 0};
                break;

            case 7:
                parts = new short[]{4, -31, -50, 44, 0, 3, -12, -79, 22, 0, 20, -6, -49, 27, 0, 25, -17, -40, 28, 0,
                        13, 15, -62, 15, 0};
                break;

            case 8:
                parts = new short[]{1, -12, -80, 16, 0, 7, -19, -49, 22, 0, 5, -22, -36, 33, 0, 14, 17, -49, 4, 0, 4,
                        14, -43, -8, 0, 19, 6, -36, 9, 0};
                break;

            case 9:
                parts = new short[]{2, -35, -75, 48, 0, 11, 1, -61, 26, 0, 6, -17, -47, 41, 0, 16, -29, -47, 66, 0, 15,
                        -48, -39, 78, 0, 22, -23, -34, 24, 0};
                break;

            case 10:
                parts = new short[]{4, -37, -53, 43, 0, 0, -26, -80, 28, 0, 10, -24, -44, 47, 0, 23, -25, -39, 7, 0,
                        12, 2, -66, 16, 0};
                break;

            case 11:
                parts = new short[]{4, -37, -53, 43, 0, 0, -26, -80, 28, 0, 10, -24, -44, 47, 0, 24, -20, -39, 16, 0,
                        12, 2, -66, 16, 0};
                break;

            case 12:
                parts = new short[]{1, -11, -80, 15, 0, 7, -18, -49, 21, 0, 5, -22, -36, 33, 0, 14, 17, -53, 4, 0, 4,
                        15, -46, -9, 0, 19, 6, -36, 9, 0};
                break;

            case 13:
                parts = new short[]{4, -36, -40, 41, 0, 13, -22, -54, 44, 0, 2, -32, -75, 34, 0, 11, 2, -61, 14, 0, 6,
                        -16, -47, 29, 0, 22, -23, -34, 13, 0};
                break;
        }

        for (int idx = 0; idx < parts.length; idx += 5) {
            SpriteRenderer.drawSprite(107,
                    x + parts[idx + (!flip ? 1 : 3)],
                    y + parts[idx + 2],
                    rects[parts[idx]],
                    20,
                    flip ? (byte) (parts[idx + 4] ^ 1) : (byte) parts[idx + 4],
                    depth);
        }
    }

    /**
     * Kind 3's parts on sheet 23, in the same five-value layout as drawPartsA. Shape 0 is
     * standing, 1 to 4 are walking, and 5 to 9 serve modes 3 and 6.
     */
    private void drawPartsF(int x, int y, int shape, boolean flip, int depth)
    {
        int[][] rects = {{0, 0, 10, 12}, {10, 0, 13, 10}, {23, 0, 9, 27}, {32, 0, 13, 17}, {45, 0, 8, 20}, {53, 0, 14, 15},
                {67, 0, 11, 9}, {80, 0, 10, 24}, {0, 12, 16, 19}, {16, 10, 6, 23}, {33, 20, 18, 11}, {54, 15, 23, 7},
                {0, 31, 14, 30}, {14, 33, 24, 29}, {38, 33, 17, 27}, {55, 22, 25, 31}, {80, 24, 14, 21}, {80, 45, 13, 13},
                {0, 62, 29, 27}, {30, 61, 22, 28}, {52, 60, 17, 14}, {52, 75, 16, 13}, {69, 60, 27, 23}, {69, 84, 16, 5}};

        byte[] spec = null;
        switch (shape) {
            case 0:
                spec = new byte[]{16, 0, -20, 16, 0, 8, 9, -27, 5, 0, 0, 9, -42, 11, 0, 19, 8, 0, 0, 0, 7, 20, -20, 0, 0};
                break;

            case 1:
                spec = new byte[]{9, 5, -20, 13, 0, 8, 5, -27, 3, 0, 0, 5, -42, 9, 0, 13, 0, 0, 0, 0, 2, 12, -19, 3, 0};
                break;

            case 2:
                spec = new byte[]{9, 0, -22, 10, 0, 8, 0, -29, 0, 0, 0, 0, -44, 6, 0, 12, 2, 0, 0, 0, 2, 7, -21, 0, 0};
                break;

            case 3:
                spec = new byte[]{9, 6, -18, 17, 0, 8, 6, -25, 7, 0, 0, 6, -40, 13, 0, 18, 0, 0, 0, 0, 2, 13, -17, 7, 0};
                break;

            case 4:
                spec = new byte[]{9, 0, -20, 14, 0, 8, 0, -27, 4, 0, 0, 0, -42, 10, 0, 14, 3, 0, 0, 0, 2, 7, -19, 4, 0};
                break;

            case 5:
                spec = new byte[]{21, 13, -39, 0, 0, 8, 6, -28, 7, 0, 0, 7, -41, 12, 0, 16, 0, -20, 15, 0, 17, 15, -44, 1, 0,
                        13, 0, 0, 5, 0};
                break;

            case 6:
                spec = new byte[]{13, 0, 0, 2, 0, 8, 4, -27, 6, 0, 5, 0, -44, 12, 0, 0, 5, -40, 11, 0, 7, 16, -18, 0, 0, 17,
                        3, -50, 10, 1};
                break;

            case 7:
                spec = new byte[]{13, 32, 0, 2, 0, 23, 0, -35, 42, 0, 11, 13, -35, 22, 0, 8, 32, -28, 10, 0, 0, 32, -40, 16,
                        0, 20, 41, -34, 0, 0, 22, 1, -39, 30, 0};
                break;

            case 8:
                spec = new byte[]{13, 32, 0, 2, 0, 23, 0, -35, 42, 0, 11, 13, -35, 22, 0, 8, 32, -28, 10, 0, 0, 32, -40, 16,
                        0, 20, 41, -34, 0, 0, 6, 1, -39, 46, 0};
                break;

            case 9:
                spec = new byte[]{13, 19, 0, 2, 0, 11, 0, -35, 22, 0, 8, 19, -28, 10, 0, 0, 19, -40, 16, 0, 20, 28, -34, 0, 0};
                break;
        }

        for (int idx = 0; idx < spec.length; idx += 5) {
            SpriteRenderer.drawSprite(23,
                    x + spec[idx + (!flip ? 1 : 3)],
                    y + spec[idx + 2],
                    rects[spec[idx]],
                    36,
                    flip ? (byte) (spec[idx + 4] ^ 1) : spec[idx + 4],
                    depth);
        }
    }

    /**
     * Kind 9's body on sheet 104. Every shape draws rectangles 0 and 1 twice, once plain and once
     * mirrored. Shapes 0 to 2 add two copies of rectangle 2, shape 3 adds nothing, and shapes 4 to
     * 6 add one to three mirrored pairs from rectangles 3, 4 and 5. Parts are short so that
     * offsets such as 130 fit.
     */
    private void drawPartsG(int x, int y, int shape, boolean flip, int depth)
    {
        int[][] rects = {{0, 0, 56, 129}, {56, 8, 18, 93}, {56, 125, 5, 4}, {63, 115, 11, 4}, {63, 120, 11, 4}, {63, 125, 11, 4}};

        short[] parts = null;
        switch (shape) {
            case 0:
                parts = new short[]{0, 74, 0, 18, 0, 0, 18, 0, 74, 1, 1, 130, -28, 0, 0, 1, 0, -29, 130, 1, 2, 58, -55, 85, 0,
                        2, 85, -55, 58, 0};
                break;

            case 1:
                parts = new short[]{0, 74, 0, 18, 0, 0, 18, 0, 74, 1, 1, 130, -28, 0, 0, 1, 0, -29, 130, 1, 2, 55, -55, 88, 0,
                        2, 83, -55, 60, 0};
                break;

            case 2:
                parts = new short[]{0, 74, 0, 18, 0, 0, 18, 0, 74, 1, 1, 130, -28, 0, 0, 1, 0, -29, 130, 1, 2, 60, -55, 83, 0,
                        2, 88, -55, 55, 0};
                break;

            case 3:
                parts = new short[]{0, 73, 0, 18, 0, 0, 17, 0, 74, 1, 1, 129, -28, 0, 0, 1, 0, -28, 129, 1};
                break;

            case 4:
                parts = new short[]{0, 73, 0, 18, 0, 0, 17, 0, 74, 1, 1, 129, -28, 0, 0, 1, 0, -28, 129, 1, 3, 54, -55, 82, 0,
                        3, 81, -55, 55, 1};
                break;

            case 5:
                parts = new short[]{0, 73, 0, 18, 0, 0, 17, 0, 74, 1, 1, 129, -28, 0, 0, 1, 0, -28, 129, 1, 3, 54, -55, 82, 0,
                        3, 81, -55, 55, 1, 4, 54, -55, 82, 0, 4, 81, -55, 55, 1};
                break;

            case 6:
                parts = new short[]{0, 73, 0, 18, 0, 0, 17, 0, 74, 1, 1, 129, -28, 0, 0, 1, 0, -28, 129, 1, 3, 54, -55, 82, 0,
                        3, 81, -55, 55, 1, 4, 54, -55, 82, 0, 4, 81, -55, 55, 1, 5, 54, -55, 82, 0, 5, 81, -55, 55, 1};
                break;
        }

        for (int idx = 0; idx < parts.length; idx += 5) {
            SpriteRenderer.drawSprite(104,
                    x + parts[idx + (!flip ? 1 : 3)],
                    y + parts[idx + 2],
                    rects[parts[idx]],
                    36,
                    flip ? (byte) (parts[idx + 4] ^ 1) : (byte) parts[idx + 4],
                    depth);
        }
    }

    /**
     * Draws one stage of kind 9's falling strike from sheet 106. Nothing is drawn when
     * GameWorld.verifyChecksum0() returns true, though the stage still advances and its damage
     * test in update still runs.
     */
    private void drawPartsH(int x, int y, int shape, boolean flip, int depth)
    {
        if (GameWorld.verifyChecksum0()) {
            return;
        }

        int[][] rects = {{0, 0, 13, 157}, {13, 0, 26, 157}, {40, 0, 23, 39}, {63, 0, 5, 44}, {68, 0, 3, 30},
                {70, 30, 3, 19}, {39, 49, 34, 63}, {39, 112, 25, 45}, {64, 113, 9, 44}};

        short[] parts = null;
        switch (shape) {
            case 0:
                // Rectangle 4 is 30 pixels tall, so six copies at 30-pixel steps from -169 to -19
                // form one tall column, capped by rectangle 5 at 0. Parts are short so that
                // offsets such as -169 fit.
                parts = new short[]{4, 0, -169, 0, 0, 4, 0, -139, 0, 0, 4, 0, -109, 0, 0, 4, 0, -79, 0, 0, 4, 0, -49, 0, 0, 4,
                        0, -19, 0, 0, 5, 0, 0, 0, 0};
                break;
            case 1:
                parts = new short[]{1, 0, -45, 0, 0, 7, 1, 0, 0, 0};
                break;

            case 2:
                parts = new short[]{0, 2, -44, 0, 0, 8, 0, 0, 6, 0, 3, 9, 0, 1, 0};
                break;

            case 3:
                parts = new short[]{2, 23, 0, 0, 0, 2, 0, 0, 23, 1};
                break;

            case 4:
                parts = new short[]{6, 34, 0, 0, 0, 6, 0, 0, 34, 1};
                break;
        }

        for (int idx = 0; idx < parts.length; idx += 5) {
            SpriteRenderer.drawSprite(106,
                    x + parts[idx + (!flip ? 1 : 3)],
                    y + parts[idx + 2],
                    rects[parts[idx]],
                    36,
                    flip ? (byte) (parts[idx + 4] ^ 1) : (byte) parts[idx + 4],
                    depth);
        }
    }

    private void drawPartsI(int x, int y, int shape, boolean flip, int depth)
    {
        // Draws the whole frame from spriteRectsC on sheet 21 with transform 0 whatever flip
        // holds.
        SpriteRenderer.drawSprite(21, x, y, spriteRectsC[shape], 36, (byte) 0, depth);
    }

    // Thrown projectile: rises toward a point above the player's hit box, then falls onto it.
    private void updateProjectile()
    {
        // Four projectile rectangles on sheet 22, cycled by armIndex.
        int[][] array = { { 0, 0, 5, 16 }, { 5, 2, 13, 13 }, { 18, 6, 16, 5 }, { 34, 2, 13, 13 } };
        // Parked: keeps everything off screen at -100 and waits for a throw to set armState 2.
        if (armState == 3) {
            targetArmX = -100;
            targetArmY = -100;
            armX = -100;
            armY = -100;
            armIndex = 0;
            return;
        }

        // Launch: captures the player's hit position as the target and starts at the hand, 30
        // right of drawX when facingLeft is true or 7 left when it is false, 53 above drawY.
        if (armState == 2) {
            targetArmX = Player.world.player.hitX;
            targetArmY = Player.world.player.hitY;
            armX = facingLeft ? drawX + 30 : drawX - 7;
            armY = drawY - 53;
            armState = 0;
        }

        // Rising: the horizontal speed is the distance from a hand reference point to the target
        // divided by 12, and the vertical speed is the target y minus 80, divided by 20. Example:
        // target (300, 200), drawX 200, facing false gives |300 - 188| / 2 / 6 = 9 per tick across
        // and (200 - 80) / 20 = 6 per tick up, until armY reaches 120 and falling starts.
        if (armState == 0) {
            armStepX = Math.abs(targetArmX - (!facingLeft ? drawX - 12 : drawX + 35)) / 2 / 6;
            armStepY = (targetArmY - 80) / 20;
            if (armY <= targetArmY - 80) {
                armState = 1;
            }
        }

        // Falling uses the same speeds, with abs keeping the vertical step positive.
        if (armState == 1) {
            armStepX = Math.abs(targetArmX - (!facingLeft ? drawX - 12 : drawX + 35)) / 2 / 6;
            armStepY = Math.abs(targetArmY - 80) / 20;
        }

        // The horizontal direction follows where the player's hit box is now, not the launch
        // target, so the projectile drifts toward a moving player.
        armX += Player.world.player.hitX < drawX ? -armStepX : armStepX;
        armY += armState == 0 ? -armStepY : armStepY;
        SpriteRenderer.drawSprite(22, armX, armY, array[armIndex], 3, (byte) 0, 30);

        // Landing: once within 20 above the target, the flight ends. If the hand starts at or
        // below that line, the flight ends on its first tick.
        if (armY >= targetArmY - 20) {
            armState = 3;
        }

        armIndex++;
        if (armIndex >= array.length) {
            armIndex = 0;
        }

        // A 5 by 5 box at the projectile touching the player's box at x, y also ends the flight
        // and deals damage.
        if (SpriteRenderer.overlaps(armX, armY, 5, 5, Player.world.player.x, Player.world.player.y,
                Player.world.player.hitW, Player.world.player.hitH)) {
            armState = 3;
            Player.world.player.takeHit(damage);
        }
    }

    /**
     * Hit test for kind 10's wing: a 22 by 22 box offset (5, -6) from spawnX, spawnY. update calls
     * it only in mode 3 after index 5, once the wing has been placed.
     */
    private void shoot()
    {
        if (Player.world.player.kind == 7) {
            return;
        }

        if (SpriteRenderer.overlaps(spawnX + 5, spawnY - 6, 22, 22, Player.world.player.x, Player.world.player.y,
                Player.world.player.hitW, Player.world.player.hitH)) {
            Player.world.player.takeHit(damage);
        }
    }

    /**
     * Starts kind 0's dive from idle. Within 100 pixels horizontally, and with the player's hit x
     * more than 30 right of drawX, the foe switches to mode 1 with facingLeft false, which dives
     * to the right.
     */
    private void turnAway()
    {
        if (Math.abs(Player.world.player.x - posX) < 100) {
            if (mode == STATE_0) {
                if (Player.world.player.hitX > drawX + 30) {
                    setMode(STATE_1);
                    facingLeft = false;
                }
            }
        }
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
//HELPER METHODS                                                                                  //
//----------------------------------------------------------------------------------------------//
    private void patrol(int speed)
    {
        // Beyond 480 pixels the foe stays in place, though update still animates its bob.
        if (Math.abs(Player.world.player.x - posX) >= 480) return;

        if (posX < originX && facingLeft) {
            facingLeft = false;
            mode = STATE_2;
        }
        if (posX > originX + 80 && !facingLeft) {
            facingLeft = true;
            mode = STATE_1;
        }

        if (!facingLeft) {
            posX += speed;
        } else {
            posX -= speed;
        }
    }

	/**
	 * Within 100 pixels horizontally, steps toward the player by a twentieth of the distance plus
	 * 2 vertically, and plus 4 horizontally. Example: 80 pixels left of the player, the foe moves
	 * 8 right. The minimum steps of 2 and 4 mean it can pass the player's x or y and step back on
	 * the next tick.
	 */
	private void homeIn(int speed)
	{
		if (Math.abs(Player.world.player.x - posX) >= 100) return;
		int stepX = Math.abs(posX - Player.world.player.x) / 20;
		int stepY = Math.abs(posY - Player.world.player.y) / 20;

		if (posY < Player.world.player.y) 
		{
			posY += stepY + 2;
		}
		if (posY > Player.world.player.y) 
		{
			posY -= stepY + 2;
		}
		if (posX > Player.world.player.x) 
		{
			posX -= stepX + 4;
		}
		if (posX < Player.world.player.x) 
		{
			posX += stepX + 4;
		}
	}

    /**
     * Kind 3's mode choices: a throw when the projectile is parked and the player is 60 to 80
     * pixels away, a close attack at 20 to 40, and turning at originX and originX + 100 while
     * walking. Neither attack interrupts a throw or close attack already running.
     */
    private void reactToPlayer()
    {
        if (armState == 3) {
            if (Math.abs(Player.world.player.x - posX) >= 60) {
                if (Math.abs(Player.world.player.x - posX) <= 80) {
                    if (mode != STATE_3) {
                        if (mode != STATE_6) {
                            setMode(STATE_3);
                        }
                    }
                }
            }
        }

        if (Math.abs(Player.world.player.x - posX) >= 20) {
            if (Math.abs(Player.world.player.x - posX) <= 40) {
                if (mode != STATE_3) {
                    if (mode != STATE_6) {
                        setMode(STATE_6);
                    }
                }
            }
        }

        // Walking left past originX turns the foe to walk right with facingLeft true; past originX
        // + 100 the reverse happens.
        if (posX < originX) {
            if (mode == STATE_1) {
                facingLeft = true;
                setMode(STATE_2);
            }
        }
        if (posX > originX + 100) {
            if (mode == STATE_2) {
                facingLeft = false;
                setMode(STATE_1);
            }
        }
    }

    /**
     * Kind 4 in STATE_0 steps 6 toward a point 20 right of its body centre, then starts the strike
     * (STATE_3) once the player is within 30 of the centre. When the player is 0 to 6 pixels right
     * of that point, both tests fire and the steps cancel. Example with width 40: a player at posX
     * + 90 is past posX + 40, so posX grows by 6.
     */
    private void approachPlayer()
    {
        if (mode == STATE_0) {
            if (Player.world.player.x >= posX + width / 2 + 20) {
                posX += 6;
            }
            if (Player.world.player.x <= posX + width / 2 + 20) {
                posX -= 6;
            }
            if (Player.world.player.x >= posX + width / 2 - 30) {
                if (Player.world.player.x <= posX + width / 2 + 30) {
                    setMode(STATE_3);
                }
            }
        }
    }

    /**
     * Kind 5's behaviour. From idle, it walks toward the player once within 80 pixels of drawX;
     * within 20 it attacks, with facingLeft set from its walking direction. Walking moves 4 per
     * tick between originX and originX + 80. Because the walk blocks run in order, reaching
     * originX in mode 1 switches to mode 2 and moves 4 right in the same call.
     */
    private void attackPlayer()
    {
        if (mode == STATE_0) {
            if (Math.abs(Player.world.player.x - drawX) <= 80) {
                if (Player.world.player.x < drawX) {
                    setMode(STATE_1);
                }
                if (Player.world.player.x > drawX) {
                    setMode(STATE_2);
                }
            }
        }

        if (Math.abs(Player.world.player.x - drawX) <= 20) {
            if (mode == STATE_1) {
                facingLeft = false;
                setMode(STATE_3);
            }
            if (mode == STATE_2) {
                facingLeft = true;
                setMode(STATE_3);
            }
        }
        if (mode == STATE_1) {
            posX -= 4;
            if (posX <= originX) {
                setMode(STATE_2);
            }
        }
        if (mode == STATE_2) {
            posX += 4;
            if (posX >= originX + 80) {
                setMode(STATE_1);
            }
        }
    }

    /**
     * Kind 6's behaviour. From idle, a player within 150 pixels of drawX sets the walking mode and
     * facingLeft. While walking and within 150, it homes in like homeIn, a twentieth of the
     * distance plus 2 vertically and plus 4 horizontally, updating facingLeft on each step.
     * Example: 100 pixels right of the player, the foe moves 9 left.
     */
    private void chasePlayer()
    {
        if (mode == STATE_0) {
            if (Math.abs(Player.world.player.x - drawX) <= 150) {
                if (Player.world.player.x < drawX) {
                    facingLeft = false;
                    setMode(STATE_1);
                }
                if (Player.world.player.x > drawX) {
                    facingLeft = true;
                    setMode(STATE_2);
                }
            }
        }

        if ((mode == STATE_1 || mode == STATE_2) && Math.abs(Player.world.player.x - drawX) <= 150) {
            int stepX = Math.abs(posX - Player.world.player.x) / 20;
            int stepY = Math.abs(posY - Player.world.player.y) / 20;
            if (posY < Player.world.player.y) {
                posY += stepY + 2;
            }
            if (posY > Player.world.player.y) {
                posY -= stepY + 2;
            }
            if (posX > Player.world.player.x) {
                facingLeft = false;
                posX -= stepX + 4;
            }
            if (posX < Player.world.player.x) {
                facingLeft = true;
                posX += stepX + 4;
            }
        }
    }
}
