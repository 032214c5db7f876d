import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;

/**
 * Holds the level being played: the player, the camera and map, the enemies, the souls and the
 * short effects, and runs one frame of play at a time.
 */
public final class GameWorld {
	static final int FULL_LIVES = 3;
	static final int EFFECT_FRAMES = 6;
	/** Hash codes of this suite's MIDlet-Name and MIDlet-Vendor. */
	private static final int NAME_HASH = "Side Scroller".hashCode();
	private static final int VENDOR_HASH = "Example Studio".hashCode();
	/**
	 * Per enemy kind: height of its feet above the floor, first mode, health, damage to the player,
	 * width and height. Kinds 4 and 9 are the bosses of levels 11 and 12.
	 */
	private static final int[][] KIND_SPECS = { { 80, 0, 600, 4, 30, 30 }, { 0, 1, 600, 4, 30, 40 }, { 60, 1, 400, 3, 24, 30 }, { 0, 0, 800, 5, 40, 50 }, { 0, 0, 2000, 8, 100, 150 }, { 0, 0, 800, 5, 40, 60 }, { 0, 0, 800, 5, 40, 60 }, null, null, { 0, 0, 3000, 8, 60, 80 }, { 0, 0, 1000, 6, 50, 60 } };
	/** The kinds that ordinary levels take their three enemies from, in turn. */
	private static final byte[] LEVEL_KINDS = { 1, 0, 2, 3, 5, 6, 10 };

	static boolean halted = false;
	static boolean frozen = false;
	Player player;
	Viewport viewport;
	int level = 0;
	/** The floor line of the loaded map. */
	int baseY;
	/** The souls (EnemyPattern) of the level. */
	Vector enemies = new Vector();
	/** Short effects, each {x, y, frame, type}. */
	Vector effects = new Vector();
	/** The pistol's aim point. */
	int originX;
	int originY;
	int[][] coins, items, objects, bonusItems, grid2, anchors, platforms, exits, decorations, overlays, mapPoints, ramps, lowObstacles, markers, goals, bubbles, triggers, grid;
	short[][] hazards;
	/** The level's Enemy objects. */
	Vector bosses;
	javax.microedition.media.Player music;

	public GameWorld() {
		player = new Player();
		Player.world = this;
		viewport = new Viewport( GameScreen.SCREEN_WIDTH, GameScreen.SCREEN_HEIGHT, this );
		resetLevel();
	}

	static boolean isHalted() {
		return halted;
	}

	static boolean isFrozen() {
		return frozen;
	}

	/**
	 * True when the running suite's MIDlet-Name is not this game's.
	 */
	static boolean verifyChecksum0() {
		return !propertyMatches( "MIDlet-Name", NAME_HASH );
	}

	/**
	 * True when the running suite's MIDlet-Vendor is not this game's.
	 */
	static boolean verifyChecksum10() {
		return !propertyMatches( "MIDlet-Vendor", VENDOR_HASH );
	}

	private static boolean propertyMatches( final String key, final int hash ) {
		final String value = GameMIDlet.instance == null ? null : GameMIDlet.instance.getAppProperty( key );
		return value != null && value.trim().hashCode() == hash;
	}

	static InputStream getResource( final Class owner, final String path ) {
		return owner.getResourceAsStream( path );
	}

	/**
	 * Player back to base stats and full lives; the level is kept.
	 */
	void resetLevel() {
		player.maxEnergy = 100;
		player.energy = 100;
		player.maxShield = 100;
		player.shield = 100;
		player.bonusDamage = 100;
		player.damage = 100;
		player.weaponType = 0;
		player.lives = FULL_LIVES;
	}

	/**
	 * Loads the map of the current level, puts the player at its start and the level's enemies on
	 * it, and places the camera.
	 */
	void prepareLevel() {
		if( GameWorld.verifyChecksum10() ) {
			return;
		}
		if( level == 0 ) {
			resetLevel();
		}
		if( player.lives <= 0 ) {
			player.lives = FULL_LIVES;
			player.energy = player.maxEnergy;
		}
		viewport.loadMap( level );
		baseY = 0;
		while( baseY < viewport.mapSize[ 1 ] * Viewport.TILE_SIZE && viewport.canCrossAt( 0, baseY ) ) {
			baseY += Viewport.TILE_SIZE;
		}
		bosses = new Vector();
		if( level == 11 || level == 12 ) {
			addEnemy( level == 11 ? 4 : 9, 300 );
		} else if( level != 0 && level != 2 ) {
			for( int i = 0; i < 3; i++ ) {
				addEnemy( LEVEL_KINDS[ (level + i) % LEVEL_KINDS.length ], 500 + i * 400 );
			}
		}
		player.x = level == 0 ? 1460 : 32;
		player.y = baseY;
		player.facingRight = true;
		player.walk( 0 );
		player.setAction( PlayerStats.TYPE_9 );
		Player.ignoreInput = true;
		viewport.centerOn( player.x, player.y - player.height / 2, false );
	}

	private void addEnemy( final int kind, final int x ) {
		final int[] spec = KIND_SPECS[ kind ];
		bosses.addElement( new Enemy( x, baseY - spec[ 0 ], kind, true, 0, spec[ 4 ], spec[ 5 ], true, (byte)spec[ 1 ], spec[ 2 ], spec[ 3 ] ) );
	}

	/**
	 * Clears what the finished level left.
	 */
	void updateWorld() {
		enemies.removeAllElements();
		effects.removeAllElements();
		bosses = null;
	}

	/**
	 * Plays track n, looped, while music is on.
	 */
	void setScene( final int n ) {
		if( music != null ) {
			music.close();
			music = null;
		}
		if( GameScreen.instance.musicOption != 0 ) {
			return;
		}
		try {
			music = Manager.createPlayer( getResource( getClass(), "/sound/" + n + ".mid" ), "audio/midi" );
			music.setLoopCount( -1 );
			music.start();
		} catch( final Exception e ) {
		}
	}

	/**
	 * Opens dialogue n.
	 */
	void setVariant( final int n ) {
		GameScreen.instance.dialogStep = (byte)n;
		GameScreen.setState( GameScreen.STATE_DIALOGUE );
	}

	/**
	 * Adds a soul of the given pattern that drifts within range of its spawn point.
	 */
	void spawnPickup( final int x, final int y, final int pattern, final boolean movingRight, final int range ) {
		enemies.addElement( new EnemyPattern( x, y, pattern, true, (byte)0, (byte)8, (byte)8, movingRight, true, range, range ) );
	}

	static void addShortEffect( final int x, final int y, final int type, final int frame ) {
		Player.world.effects.addElement( new int[] { x, y, frame, type } );
	}

	void setOrigin( final int x, final int y ) {
		originX = x;
		originY = y;
	}

	void onKeyPressed( final int key ) {
		if( Player.ignoreInput || player.kind == PlayerStats.TYPE_7 ) {
			return;
		}
		if( level == 0 && key < 101 ) {
			return;
		}
		switch( key ) {
		case GameScreen.KEY_4:
		case 102:
			player.walk( -1 );
			break;
		case GameScreen.KEY_6:
		case 101:
			player.walk( 1 );
			break;
		case GameScreen.KEY_2:
			player.jump( 0 );
			break;
		case GameScreen.KEY_1:
			player.jump( -1 );
			break;
		case GameScreen.KEY_3:
			player.jump( 1 );
			break;
		case GameScreen.KEY_5:
		case 103:
			player.attack();
			break;
		case GameScreen.KEY_7:
			player.changeWeapon();
			break;
		case GameScreen.KEY_8:
		case 104:
			player.rage();
			break;
		case GameScreen.KEY_9:
			player.speedUp();
			break;
		default:
			break;
		}
	}

	void onKeyReleased( final int key ) {
		if( key == GameScreen.KEY_4 || key == GameScreen.KEY_6 || key == 101 || key == 102 ) {
			player.walk( 0 );
		}
	}

	/**
	 * One frame of play. With active false the player neither takes input nor moves, and the souls
	 * stop homing.
	 */
	void drawWorld( final Graphics g, final boolean active ) {
		frozen = !active;
		if( active ) {
			player.act();
			player.move();
		}
		setOrigin( player.x + player.width / 2 + (player.facingRight ? 100 : -100), player.y - player.height / 2 );
		g.translate( -Viewport.scrollX - g.getTranslateX(), -Viewport.scrollY - g.getTranslateY() );
		viewport.render( g );
		player.draw();
		boolean bossAlive = false;
		for( int i = 0; bosses != null && i < bosses.size(); i++ ) {
			final Enemy enemy = (Enemy)bosses.elementAt( i );
			enemy.update();
			if( !enemy.alive ) {
				bosses.removeElementAt( i-- );
			} else if( enemy.kind == Enemy.KIND_4 || enemy.kind == Enemy.KIND_9 ) {
				bossAlive = true;
			}
		}
		for( int i = 0; i < enemies.size(); i++ ) {
			final EnemyPattern soul = (EnemyPattern)enemies.elementAt( i );
			soul.update();
			if( !soul.active ) {
				enemies.removeElementAt( i-- );
			}
		}
		for( int i = 0; i < effects.size(); i++ ) {
			final int[] effect = (int[])effects.elementAt( i );
			drawEffect( effect );
			if( ++effect[ 2 ] >= EFFECT_FRAMES ) {
				effects.removeElementAt( i-- );
			}
		}
		final Object[] mapEffects = { coins, items, objects, bonusItems, grid2, anchors, platforms, decorations, overlays, mapPoints, ramps, lowObstacles, markers, bubbles, triggers, grid };
		for( int i = 0; i < mapEffects.length; i++ ) {
			final int[][] entries = (int[][])mapEffects[ i ];
			for( int j = 0; entries != null && j < entries.length; j++ ) {
				drawEffect( entries[ j ] );
				entries[ j ][ 2 ] = (entries[ j ][ 2 ] + 1) % EFFECT_FRAMES;
			}
		}
		for( int j = 0; hazards != null && j < hazards.length; j++ ) {
			drawEffect( new int[] { hazards[ j ][ 0 ], hazards[ j ][ 1 ], hazards[ j ][ 3 ], hazards[ j ][ 2 ] } );
			hazards[ j ][ 2 ] = (short)((hazards[ j ][ 2 ] + 1) % EFFECT_FRAMES);
		}
		if( !active ) {
			return;
		}
		if( player.kind == PlayerStats.TYPE_7 && player.progress >= 15 ) {
			Player.ignoreInput = true;
			player.progress = 0;
			if( --player.lives > 0 ) {
				GameScreen.setState( GameScreen.STATE_SCRIPT );
			} else {
				GameScreen.setState( GameScreen.STATE_STAT_SCREEN );
			}
		} else if( level == 0 ? player.kind == PlayerStats.TYPE_36 && player.progress >= 30 : (level == 11 || level == 12) ? !bossAlive : player.x + player.width >= viewport.mapSize[ 0 ] * Viewport.TILE_SIZE - 1 ) {
			level++;
			Player.ignoreInput = true;
			GameScreen.setState( GameScreen.STATE_STAT_SCREEN );
		}
	}

	/**
	 * Draws an effect {x, y, frame, type} as a square that shrinks over its frames.
	 */
	private static void drawEffect( final int[] effect ) {
		final int size = 12 - effect[ 2 ] * 2;
		final int[] colors = { 0xFFFFFF, 0xFF4040, 0x40A0FF, 0xFFD040 };
		SpriteRenderer.drawSprite( SpriteRenderer.TYPE_RECT, effect[ 0 ], effect[ 1 ], size, size, true, Graphics.HCENTER | Graphics.VCENTER, colors[ effect[ 3 ] % colors.length ], 2500 );
	}

	/**
	 * Life and magic bars, lives and upgrade points.
	 */
	void drawHud( final Graphics g ) {
		final int x = Viewport.scrollX + 4;
		final int y = Viewport.scrollY + 4;
		SpriteRenderer.drawSprite( SpriteRenderer.TYPE_RECT, x, y, 62, 6, false, Graphics.TOP | Graphics.LEFT, 0xFFFFFF, 3000 );
		SpriteRenderer.drawSprite( SpriteRenderer.TYPE_RECT, x + 1, y + 1, 60 * player.energy / player.maxEnergy, 5, true, Graphics.TOP | Graphics.LEFT, 0xFF2020, 3001 );
		SpriteRenderer.drawSprite( SpriteRenderer.TYPE_RECT, x, y + 9, 62, 6, false, Graphics.TOP | Graphics.LEFT, 0xFFFFFF, 3000 );
		SpriteRenderer.drawSprite( SpriteRenderer.TYPE_RECT, x + 1, y + 10, 60 * player.shield / player.maxShield, 5, true, Graphics.TOP | Graphics.LEFT, 0x2060FF, 3001 );
		drawNumber( 60, player.lives, x + 70, y + 7, Graphics.LEFT | Graphics.BOTTOM, 3000 );
		drawNumber( 60, GameScreen.instance.energy, x + 70, y + 16, Graphics.LEFT | Graphics.BOTTOM, 3000 );
	}

	/**
	 * Draws value with the digit strip of image 60 or 61: digits 0 to 9 side by side in 11 cells.
	 */
	static void drawNumber( final int imageId, final int value, final int x, final int y, final int anchor, final int depth ) {
		final String digits = String.valueOf( Math.abs( value ) );
		final int w = SpriteRenderer.getImage( imageId ).getWidth() / 11;
		final int h = SpriteRenderer.getImage( imageId ).getHeight();
		for( int i = 0; i < digits.length(); i++ ) {
			SpriteRenderer.drawSprite( imageId, x + i * w, y, (digits.charAt( i ) - '0') * w, 0, w, h, anchor, (byte)0, depth );
		}
	}
}
