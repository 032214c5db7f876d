/**
 * Drives one moving object per instance, called once per frame through update. update first pulls
 * the object toward the player when their horizontal gap is under 100 during play, then turns it
 * at the edges of a 30-unit box anchored at its spawn point. Inactive instances stop there. Active
 * ones test for contact with the player, then either jitter and draw one small sprite (patterns 0
 * to 8) or, for pattern 9, step a 20-frame animation drawn through drawGhost. Position, the two
 * direction flags and frameIndex are the state that update, moveTowardPlayer, updateDirection and
 * checkPickup share.
 */
public final class EnemyPattern {
    /**
     * These values select both the behaviour in update and checkPickup and, in drawGhost, which
     * part layout is drawn.
     */
    public static final byte MODE_0 = 0;
    public static final byte MODE_1 = 1;
    public static final byte MODE_2 = 2;
    public static final byte MODE_3 = 3;
    public static final byte MODE_4 = 4;
    public static final byte MODE_5 = 5;
    public static final byte MODE_6 = 6;
    public static final byte MODE_7 = 7;
    public static final byte MODE_8 = 8;
    public static final byte MODE_9 = 9;

    int posX;
    int posY;
    int pattern;
    boolean active;
    final byte speedLimit = 10;
    /**
     * Used only by pattern 9 as an index into its 20-entry tables, so it must be 0 to 19 when
     * update runs.
     */
    byte frameIndex;
    /**
     * Width and height of the box tested against the player's box in checkPickup.
     */
    byte boxW;
    byte boxH;
    /**
     * Spawn point, fixed after construction; updateDirection turns the object at these values and
     * at these values plus 30.
     */
    int minX;
    int minY;

    boolean movingRight;
    boolean movingDown;
    /**
     * Only pattern 9 reads these, as an offset from the player's wrap position and, for rangeY, as
     * the y limit that triggers that reset.
     */
    int rangeX;
    int rangeY;
    final byte spawnRate = 5;
    final byte shootDelay = 15;
    final byte cooldown = 30;

    int stepX;
    int stepY;

    public EnemyPattern(int x, int y, int pattern, boolean active, byte frame, byte width, byte height, boolean movingRight, boolean movingDown, int rangeX, int rangeY) {

        this.minX = x;
        this.minY = y;

        this.posX = x;
        this.posY = y;

        this.pattern = pattern;
        this.active = active;
        this.frameIndex = frame;
        this.boxW = width;
        this.boxH = height;
        
        this.movingRight = movingRight;
        this.movingDown = movingDown;
        this.rangeX = rangeX;
        this.rangeY = rangeY;
    }

    public void update() {

        // Homing and turning run before the active check, so an inactive instance still moves.
        // Homing needs a horizontal gap under 100 and the game in play.
        if ((Math.abs(this.posX - Player.world.player.x) < 100) && GameScreen.currentState == GameScreen.STATE_PLAYING) {
            moveTowardPlayer();
        }
        updateDirection();

        if (!active) {
            return;
        }

        checkPickup();

        switch (pattern) {

            case MODE_0:
                // Declared in the first case but scoped to the whole switch block, so later cases
                // reuse these locals; every case assigns both before drawing.
                int currentUnitX;
                if(!movingRight) {
                   // The unsigned shift makes the value non-negative, so the remainder is 0 or 1
                   // and never -1; each axis moves at most one unit per frame. When movingDown is
                   // true, y decreases.
                   posX =(currentUnitX = posX - ((SpriteRenderer.random.nextInt() >>> 1) % 2));
                } else {
                   posX =(currentUnitX = posX + ((SpriteRenderer.random.nextInt() >>> 1) % 2));
                }
                int currentUnitY;
                if(movingDown) {
                  posY =(currentUnitY = posY -((SpriteRenderer.random.nextInt() >>> 1) % 2));
                } else {
                 posY = (currentUnitY = posY + ((SpriteRenderer.random.nextInt() >>> 1) % 2)) ;
                }
                // Modes 0 to 8 share this movement and differ only in the sprite source: sheet 6
                // at x 0, 24 or 12 for modes 0 to 2, sheet 99 at 0, 20 or 10 for modes 3 to 5,
                // sheet 78 at 0, 16 or 8 for modes 6 to 8.
                SpriteRenderer.drawSprite(6, currentUnitX, currentUnitY, 0, 0, 12, 12, 20, (byte) 0, 900);
                break;
                
            case MODE_1:
                if(!movingRight) {
                   posX =(currentUnitX = posX - ((SpriteRenderer.random.nextInt() >>> 1) % 2));
                } else {
                   posX =(currentUnitX = posX + ((SpriteRenderer.random.nextInt() >>> 1) % 2));
                }
                if(movingDown) {
                  posY =(currentUnitY = posY -((SpriteRenderer.random.nextInt() >>> 1) % 2));
                } else {
                  posY = (currentUnitY = posY + ((SpriteRenderer.random.nextInt() >>> 1) % 2)) ;
                }
                SpriteRenderer.drawSprite(6, currentUnitX, currentUnitY, 24, 0, 12, 12, 20, (byte) 0, 900);
                break;

            case MODE_2:
                if(!movingRight) {
                   posX =(currentUnitX = posX - ((SpriteRenderer.random.nextInt() >>> 1) % 2));
                } else {
                   posX =(currentUnitX = posX + ((SpriteRenderer.random.nextInt() >>> 1) % 2));
                }
                if(movingDown) {
                  posY =(currentUnitY = posY -((SpriteRenderer.random.nextInt() >>> 1) % 2));
                } else {
                  posY = (currentUnitY = posY + ((SpriteRenderer.random.nextInt() >>> 1) % 2)) ;
                }
                SpriteRenderer.drawSprite(6, currentUnitX, currentUnitY, 12, 0, 12, 12, 20, (byte) 0, 900);
                break;

            case MODE_3:
                if(!movingRight) {
                   posX =(currentUnitX = posX - ((SpriteRenderer.random.nextInt() >>> 1) % 2));
                } else {
                   posX =(currentUnitX = posX + ((SpriteRenderer.random.nextInt() >>> 1) % 2));
                }
                if(movingDown) {
                  posY =(currentUnitY = posY -((SpriteRenderer.random.nextInt() >>> 1) % 2));
                } else {
                  posY = (currentUnitY = posY + ((SpriteRenderer.random.nextInt() >>> 1) % 2)) ;
                }
                SpriteRenderer.drawSprite(99, currentUnitX, currentUnitY, 0, 0, 10, 10, 20, (byte) 0, 900);
                break;

            case MODE_4:
                if(!movingRight) {
                   posX =(currentUnitX = posX - ((SpriteRenderer.random.nextInt() >>> 1) % 2));
                } else {
                   posX =(currentUnitX = posX + ((SpriteRenderer.random.nextInt() >>> 1) % 2));
                }
                if(movingDown) {
                  posY =(currentUnitY = posY -((SpriteRenderer.random.nextInt() >>> 1) % 2));
                } else {
                  posY = (currentUnitY = posY + ((SpriteRenderer.random.nextInt() >>> 1) % 2)) ;
                }
                SpriteRenderer.drawSprite(99, currentUnitX, currentUnitY, 20, 0, 10, 10, 20, (byte) 0, 900);
                break;

            case MODE_5:
                if(!movingRight) {
                   posX =(currentUnitX = posX - ((SpriteRenderer.random.nextInt() >>> 1) % 2));
                } else {
                   posX =(currentUnitX = posX + ((SpriteRenderer.random.nextInt() >>> 1) % 2));
                }
                if(movingDown) {
                  posY =(currentUnitY = posY -((SpriteRenderer.random.nextInt() >>> 1) % 2));
                } else {
                  posY = (currentUnitY = posY + ((SpriteRenderer.random.nextInt() >>> 1) % 2)) ;
                }
                SpriteRenderer.drawSprite(99, currentUnitX, currentUnitY, 10, 0, 10, 10, 20, (byte) 0, 900);
                break;

            case MODE_6:
                if(!movingRight) {
                   posX =(currentUnitX = posX - ((SpriteRenderer.random.nextInt() >>> 1) % 2));
                } else {
                   posX =(currentUnitX = posX + ((SpriteRenderer.random.nextInt() >>> 1) % 2));
                }
                if(movingDown) {
                  posY =(currentUnitY = posY -((SpriteRenderer.random.nextInt() >>> 1) % 2));
                } else {
                  posY = (currentUnitY = posY + ((SpriteRenderer.random.nextInt() >>> 1) % 2)) ;
                }
                SpriteRenderer.drawSprite(78, currentUnitX, currentUnitY, 0, 0, 8, 8, 20, (byte) 0, 900);
                break;

            case MODE_7:
                if(!movingRight) {
                   posX =(currentUnitX = posX - ((SpriteRenderer.random.nextInt() >>> 1) % 2));
                } else {
                   posX =(currentUnitX = posX + ((SpriteRenderer.random.nextInt() >>> 1) % 2));
                }
                if(movingDown) {
                  posY =(currentUnitY = posY -((SpriteRenderer.random.nextInt() >>> 1) % 2));
                } else {
                  posY = (currentUnitY = posY + ((SpriteRenderer.random.nextInt() >>> 1) % 2)) ;
                }
                SpriteRenderer.drawSprite(78, currentUnitX, currentUnitY, 16, 0, 8, 8, 20, (byte) 0, 900);
                break;

            case MODE_8:
                if(!movingRight) {
                   posX =(currentUnitX = posX - ((SpriteRenderer.random.nextInt() >>> 1) % 2));
                } else {
                   posX =(currentUnitX = posX + ((SpriteRenderer.random.nextInt() >>> 1) % 2));
                }
                if(movingDown) {
                  posY =(currentUnitY = posY -((SpriteRenderer.random.nextInt() >>> 1) % 2));
                } else {
                  posY = (currentUnitY = posY + ((SpriteRenderer.random.nextInt() >>> 1) % 2)) ;
                }
                SpriteRenderer.drawSprite(78, currentUnitX, currentUnitY, 8, 0, 8, 8, 20, (byte) 0, 900);
                break;

            case MODE_9:
                // The tables are rebuilt on every call; each is one 4-step cycle repeated five
                // times.
                final byte[] SEQ1 = {5, 3, 5, 6, 5, 3, 5, 6, 5, 3, 5, 6, 5, 3, 5, 6, 5, 3, 5, 6};
                final byte[] SEQ2 = {0, -2, 0, 3, 0, -2, 0, 3, 0, -2, 0, 3, 0, -2, 0, 3, 0, -2, 0, 3};
                final byte[] SEQ3 = {0, -2, 0, 7, 0, -2, 0, 7, 0, -2, 0, 7, 0, -2, 0, 7, 0, -2, 0, 7};
                final byte[] SEQ4 = {0, 6, 0, 4, 0, 6, 0, 4, 0, 6, 0, 4, 0, 6, 0, 4, 0, 6, 0, 4};
                // SEQ1 supplies the pattern passed to drawGhost (5, 3, 5, 6 repeating). The x
                // offset comes from SEQ2 or SEQ4 depending on facing, and the y offset from SEQ3.
                drawGhost(posX + (movingRight ? SEQ2[frameIndex] : SEQ4[frameIndex]), posY + SEQ3[frameIndex], SEQ1[frameIndex], movingRight, 200);

                // The draw above already used the old position. Example: with wrapY 300 and rangeY
                // 120, posY is reset to 180.
                if (posY >= rangeY) {
                    posX = Player.world.player.wrapX - rangeX;
                    posY = Player.world.player.wrapY - rangeY;
                }
                // The pre-increment moves 19 back to 0, so the cycle length follows SEQ1.
                if (++frameIndex >= SEQ1.length) {
                    frameIndex = 0;
                }
                // Deactivation comes after this frame's draw, and the effect appears at the
                // current position, which may have just been reset.
                if (Player.world.player.kind == 31 && Player.world.player.progress >= 19) {

                active = false;
                GameWorld.addShortEffect(posX, posY, 23, 0);
                }
                break;

            default:
              break;
        }
    }

    /**
     * Tests the object's box against the player's box and, on overlap, grants the reward for its
     * pattern, spawns a matching effect and clears active. Pattern 9 is never taken by contact.
     */
    private void checkPickup() {
        if (SpriteRenderer.overlaps(posX,posY,boxW,boxH,Player.world.player.x,Player.world.player.y,Player.world.player.width,Player.world.player.height) && pattern != MODE_9) {
        switch (pattern) {

            case MODE_0:
                GameWorld.addShortEffect(posX, posY, 15, 0);
                // The upgrade pool has no cap, unlike player energy and shield below. The
                // grants are 30 for modes 0 to 2, 15 for modes 3 to 5 and 5 for modes 6 to 8.
                GameScreen.instance.energy += 30;
                break;

            case MODE_1:
                GameWorld.addShortEffect(posX, posY, 17, 0);
                Player.world.player.energy += 30;
                // Energy and shield are raised first and then clamped: energy 90 with maxEnergy
                // 100 plus 30 gives 120, which becomes 100.
                if (Player.world.player.energy >= Player.world.player.maxEnergy) {
                    Player.world.player.energy = Player.world.player.maxEnergy;
                }
                break;

            case MODE_2:
                GameWorld.addShortEffect(posX, posY, 16, 0);
                Player.world.player.shield += 30;
                if (Player.world.player.shield >= Player.world.player.maxShield) {
                    Player.world.player.shield = Player.world.player.maxShield;
                }
                break;

            case MODE_3:
                GameWorld.addShortEffect(posX, posY, 15, 0);
                GameScreen.instance.energy += 15;
                break;

            case MODE_4:
                GameWorld.addShortEffect(posX, posY, 17, 0);
                Player.world.player.energy += 15;
                if (Player.world.player.energy >= Player.world.player.maxEnergy) {
                    Player.world.player.energy = Player.world.player.maxEnergy;
                }
                break;

            case MODE_5:
                GameWorld.addShortEffect(posX, posY, 16, 0);
                Player.world.player.shield += 15;
                if (Player.world.player.shield >= Player.world.player.maxShield) {
                    Player.world.player.shield = Player.world.player.maxShield;
                }
                break;

            case MODE_6:
                GameWorld.addShortEffect(posX, posY, 15, 0);
                GameScreen.instance.energy += 5;
                break;

            case MODE_7:
                GameWorld.addShortEffect(posX, posY, 17, 0);
                Player.world.player.energy += 5;
                if (Player.world.player.energy >= Player.world.player.maxEnergy) {
                    Player.world.player.energy = Player.world.player.maxEnergy;
                }
                break;

            case MODE_8:
                GameWorld.addShortEffect(posX, posY, 16, 0);
                Player.world.player.shield += 5;
                if (Player.world.player.shield >= Player.world.player.maxShield) {
                    Player.world.player.shield = Player.world.player.maxShield;
                }
                break;

            default:
              break;
        }

        // Cleared for any overlapping pattern other than 9, including values with no case, which
        // give no reward.
        active = false;
        }
    }

    /**
     * Moves the object straight toward the player by a tenth of each gap plus a fixed step (2 on
     * y, 4 on x). update calls it only when the horizontal gap is under 100, so stepX is then at
     * most 9.
     */
    public void moveTowardPlayer() {
        if (GameWorld.isFrozen()) {
            return;
        }
        // A pattern-9 object whose y equals rangeY exactly is not pulled.
        if (pattern == MODE_9&&posY==rangeY) {
            return;
        }

        stepX = 0;
        stepY = 0;

        // Integer division, so a gap under 10 gives a step of 0 and only the fixed step applies.
        stepX = (Math.abs(this.posX - Player.world.player.x))/10;
        stepY = (Math.abs(this.posY - Player.world.player.y))/10;

        // The two y checks run in turn, so near the target they can undo each other: posY 99
        // toward 100 goes to 101, then back to 99.
        if (this.posY < Player.world.player.y) {
            this.posY += stepY+2;
        }

        if (this.posY > Player.world.player.y) {
            this.posY -= stepY+2;
        }

        // Example: posX 150 and player x 100 give stepX 5, so posX becomes 141; posX 103 goes to
        // 99, then back to 103.
        if (this.posX > Player.world.player.x) {
            this.posX -= stepX+4;
        }

        if (this.posX < Player.world.player.x) {
            this.posX += stepX+4;
        }
    }

    /**
     * Turns the object at the edges of a 30-unit box from minX, minY. Once past an edge it keeps
     * the new direction until it reaches the opposite edge. Homing can carry it outside the box,
     * and the flags then keep it heading back.
     */
    public void updateDirection() {

        if (this.posX >= minX+ 30) {
            movingRight = false;
        }
        if (this.posX <= minX) {
            movingRight = true;
        }
        // When movingDown is true update lowers y, so reaching minY + 30 turns the object back
        // toward minY.
        if (this.posY >= minY + 30) {
            movingDown = true;
        }
        if (this.posY <= minY) {
            movingDown = false;
        }
    }

    /**
     * The pattern parameter shadows the field and chooses a list of parts; each part is drawn from
     * sheet 94 at an offset from x, y.
     */
    public void drawGhost(int x, int y, int pattern, boolean movingRight, int depth) {

        // Eleven rows, chosen by the first byte of each part; every frame index in the part lists
        // must be 0 to 10.
        final int[][] FRAMES = {{0, 0, 18, 24}, {18, 0, 8, 6}, {26, 0, 9, 6}, {35, 0, 7, 6}, {18, 6, 18, 14}, {37, 7, 9, 10}, {18, 20, 16, 6}, {37, 18, 5, 9}, {15, 26, 14, 17}, {29, 28, 17, 14}, {0, 24, 15, 19}};
        // Each entry of 5 bytes: frame index, x offset (unflipped), y offset, x offset (flipped), flip flag
        byte[] SEQUENCE = null;
 
        switch (pattern) {

            case MODE_0:
                SEQUENCE = new byte[]{8, 0, 0, 0, 0, 1, 1, -12, 5, 0};
                break;
 
            case MODE_1:
                SEQUENCE = new byte[]{8, 2, 0, 0, 0, 2, 0, -12, 7, 0};
                break;

            case MODE_2:
                SEQUENCE = new byte[]{8, 2, 0, 0, 0, 3, 0, -12, 9, 0};
                break;

            case MODE_3:
                // A single part, frame 0, with no offsets in either facing.
                SEQUENCE = new byte[]{0, 0, 0, 0, 0};
                break;

            case MODE_4:
                SEQUENCE = new byte[]{4, 5, -4, 9, 0, 6, 0, 0, 16, 0, 5, 23, -11, 0, 0};
                break;

            case MODE_5:
                SEQUENCE = new byte[]{9, 0, 0, 5, 0, 7, 17, -1, 0, 0};
                break;

            case MODE_6:
                SEQUENCE = new byte[]{10, 0, 0, 0, 0};
                break;

            // Any pattern outside 0 to 6 leaves SEQUENCE null, and the loop below then throws
            // NullPointerException.
            default:
              break;
        }

        // Steps by 5, so each part list's length must be a multiple of 5.
        for (int index = 0; index < SEQUENCE.length; index += 5) {
            // Facing right flips the stored flag by XOR with 1. For mode 5 facing right at x, y
            // the parts are frame 9 at x+5, y with flag 1 and frame 7 at x, y-1 with flag 1.
            // Facing left they are frame 9 at x, y with flag 0 and frame 7 at x+17, y-1 with flag
            // 0.
            SpriteRenderer.drawSprite(94, x + (SEQUENCE[index + (!movingRight ? 1 : 3)]), y + (SEQUENCE[index + 2]), FRAMES[SEQUENCE[index]], 36, movingRight ? (byte) (SEQUENCE[index + 4] ^ 1) : SEQUENCE[index + 4], depth);
        }
    }
}
