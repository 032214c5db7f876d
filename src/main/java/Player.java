import javax.microedition.lcdui.Graphics;

/**
 * The player: keys set what it wants to do, act() runs the current action and move() the
 * physics and the camera, once per frame of play. x, y is the bottom-left of its body, at its feet.
 */
public final class Player extends PlayerStats {
	static final int WALK_SPEED = 8;
	static final int FAST_SPEED = 14;
	static final int GRAVITY = 2;
	static final int MAX_FALL = 12;
	static final int RAGE_COST = 30;
	static final int SPEED_COST = 10;
	static final int SWORD_FRAMES = 12;
	static final int PISTOL_FRAMES = 28;

	static GameWorld world;
	/** The camera follows the player while this is set. */
	static boolean followCamera = true;
	/** Keys do nothing while this is set: during loading, death and revival. */
	static boolean ignoreInput = false;
	int hitX, hitY, hitW, hitH;
	int weaponX, weaponY, weaponW, weaponH;
	/** 0 sword, 1 pistol. */
	int weaponType = 0;
	/** Frame of the sword swing. */
	int comboStep = 0;
	/** Frame of the pistol shot. */
	int attackId = 0;
	/** What the sword takes from an enemy. */
	int bonusDamage;
	/** What the pistol takes from an enemy. */
	int damage;
	boolean facingRight = true;
	int lives;
	boolean attacking = false;
	int swordLevel = 0;
	/** The point the story's ghosts return to. */
	int wrapX, wrapY;
	int walkDir = 0;
	int jumpDir = 0;
	int speedY = 0;
	boolean onGround = true;
	boolean doubleJumped = false;
	int speedTimer = 0;
	int hurtTimer = 0;

	public Player() {
		width = 20;
		height = 40;
	}

	void setAction( final byte action ) {
		kind = action;
		progress = 0;
		comboStep = 0;
		attackId = 0;
		attacking = action == TYPE_10 || action == TYPE_18;
	}

	private boolean isBusy() {
		return kind == TYPE_1 || kind == TYPE_7 || kind == TYPE_9 || kind == TYPE_10 || kind == TYPE_15 || kind == TYPE_18 || kind == TYPE_31 || kind == TYPE_36;
	}

	void walk( final int dir ) {
		walkDir = dir;
		if( dir != 0 ) {
			facingRight = dir > 0;
		}
	}

	/**
	 * From the ground a jump, in the air the one double jump; dir gives the jump a sideways push.
	 */
	void jump( final int dir ) {
		if( kind == TYPE_31 || kind == TYPE_36 ) {
			return;
		}
		if( onGround ) {
			speedY = -16;
		} else if( !doubleJumped ) {
			doubleJumped = true;
			speedY = -14;
		} else {
			return;
		}
		onGround = false;
		if( dir != 0 ) {
			jumpDir = dir;
			facingRight = dir > 0;
		}
	}

	void attack() {
		if( !isBusy() ) {
			setAction( onGround ? TYPE_10 : TYPE_18 );
		}
	}

	void changeWeapon() {
		if( !attacking ) {
			weaponType = 1 - weaponType;
		}
	}

	/**
	 * Rage costs magic; without enough magic nothing happens.
	 */
	void rage() {
		if( !isBusy() && shield >= RAGE_COST ) {
			shield -= RAGE_COST;
			setAction( TYPE_31 );
		}
	}

	/**
	 * On the ground a burst of speed, paid with magic and, once that is gone, with life; in the
	 * air the double jump.
	 */
	void speedUp() {
		if( !onGround ) {
			jump( 0 );
			return;
		}
		if( shield >= SPEED_COST ) {
			shield -= SPEED_COST;
		} else {
			takeHit( SPEED_COST );
		}
		speedTimer = 20;
	}

	void takeHit( final int amount ) {
		if( hurtTimer > 0 || kind == TYPE_7 ) {
			return;
		}
		energy -= amount;
		hurtTimer = 10;
		if( energy <= 0 ) {
			energy = 0;
			walkDir = 0;
			setAction( TYPE_7 );
		}
	}

	/**
	 * Advances the current action and ends it when its frames are done.
	 */
	void updatePlayer() {
		progress++;
		switch( kind ) {
		case TYPE_1:
			energy = Math.min( maxEnergy, energy + 2 );
			break;
		case TYPE_9:
		case TYPE_15:
			if( progress >= 10 ) {
				setAction( TYPE_0 );
			}
			break;
		case TYPE_10:
		case TYPE_18:
			comboStep = progress;
			attackId = progress;
			if( progress >= (weaponType == 0 ? SWORD_FRAMES : PISTOL_FRAMES) ) {
				setAction( TYPE_0 );
			}
			break;
		case TYPE_31:
			// Rage counts two a frame: it lasts 20 frames, and the ghosts end from its tenth on.
			progress++;
			if( progress > 40 ) {
				setAction( TYPE_0 );
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Runs the current action and places the sword's box in front of the player while it swings.
	 */
	public void act() {
		updatePlayer();
		if( hurtTimer > 0 ) {
			hurtTimer--;
		}
		if( speedTimer > 0 ) {
			speedTimer--;
		}
		weaponW = 0;
		weaponH = 0;
		if( attacking && weaponType == 0 ) {
			weaponW = 30 + swordLevel * 5;
			weaponH = 30;
			weaponX = facingRight ? x + width : x - weaponW;
			weaponY = y - 5;
		}
	}

	/**
	 * Walks, falls and jumps against the map's tiles, then moves the camera.
	 */
	public void move() {
		final Viewport map = world.viewport;
		final int dir = kind == TYPE_1 || kind == TYPE_7 || kind == TYPE_31 || kind == TYPE_36 ? 0 : walkDir != 0 ? walkDir : jumpDir;
		final int step = dir * (speedTimer > 0 ? FAST_SPEED : WALK_SPEED);
		if( step != 0 ) {
			final int edge = step > 0 ? x + width - 1 + step : x + step;
			if( map.canCrossAt( edge, y - height ) && map.canCrossAt( edge, y - height / 2 ) && map.canCrossAt( edge, y - 1 ) ) {
				x += step;
			} else {
				x = step > 0 ? (edge / Viewport.TILE_SIZE) * Viewport.TILE_SIZE - width : (edge / Viewport.TILE_SIZE + 1) * Viewport.TILE_SIZE;
			}
			x = Math.max( 0, Math.min( x, map.mapSize[ 0 ] * Viewport.TILE_SIZE - width ) );
		}
		speedY = Math.min( speedY + GRAVITY, MAX_FALL );
		final int nextY = y + speedY;
		if( speedY > 0 && !(map.canCrossAt( x, nextY ) && map.canCrossAt( x + width - 1, nextY )) ) {
			y = nextY / Viewport.TILE_SIZE * Viewport.TILE_SIZE;
			speedY = 0;
			onGround = true;
			doubleJumped = false;
			jumpDir = 0;
		} else if( speedY < 0 && !(map.canCrossAt( x, nextY - height ) && map.canCrossAt( x + width - 1, nextY - height )) ) {
			y = ((nextY - height) / Viewport.TILE_SIZE + 1) * Viewport.TILE_SIZE + height;
			speedY = 0;
		} else {
			y = nextY;
			onGround = false;
		}
		map.checkExit( x, y );
		map.checkEntry( x, y );
		if( !isBusy() ) {
			kind = onGround ? (dir != 0 ? TYPE_2 : TYPE_0) : (speedY < 0 ? TYPE_3 : TYPE_5);
		}
		hitX = x;
		hitY = y;
		hitW = width;
		hitH = height;
		wrapX = x + width / 2;
		wrapY = y;
		// A player out of sight, as at a level's start, is found at once; otherwise the camera follows.
		if( Math.abs( x - Viewport.scrollX - Viewport.viewWidth / 2 ) > Viewport.viewWidth || Math.abs( y - Viewport.scrollY - Viewport.viewHeight / 2 ) > Viewport.viewHeight ) {
			map.centerOn( x + width / 2, y - height / 2, !facingRight );
		} else {
			map.followTarget( this, x + width / 2, y - height / 2, !facingRight );
		}
	}

	/**
	 * The player as a plain figure, its sword's box and, while it shoots, the pistol's aim.
	 */
	void draw() {
		final int color = kind == TYPE_7 ? 0x808080 : kind == TYPE_31 ? 0xFF00FF : hurtTimer > 0 ? 0xFF8080 : 0x40FF40;
		SpriteRenderer.drawSprite( SpriteRenderer.TYPE_RECT, x, y, width, height, true, Graphics.BOTTOM | Graphics.LEFT, color, 50 );
		SpriteRenderer.drawSprite( SpriteRenderer.TYPE_RECT, facingRight ? x + width - 6 : x + 2, y - height + 6, 4, 4, true, Graphics.TOP | Graphics.LEFT, 0, 51 );
		if( weaponW > 0 ) {
			SpriteRenderer.drawSprite( SpriteRenderer.TYPE_RECT, weaponX, weaponY, weaponW, weaponH, false, Graphics.BOTTOM | Graphics.LEFT, 0xFFFFFF, 51 );
		}
		if( attacking && weaponType == 1 ) {
			SpriteRenderer.drawSprite( SpriteRenderer.TYPE_RECT, world.originX - 13, world.originY + 13, 25, 25, false, Graphics.BOTTOM | Graphics.LEFT, 0xFFFF00, 51 );
		}
	}
}
