/*
 * Drives the whole game from one full-screen canvas: a state byte selects what paint draws and how
 * keyPressed reacts, and setState moves between states while zeroing the shared stepCounter that
 * each state uses as its frame timer or menu cursor. Startup runs through three logo splashes into
 * the main menu. Starting a game goes through the loading screen, a downward panel slide and the
 * result state into play, and finishing a level slides a panel up and loads the next one. Sprite
 * calls made inside a state's branch are collected by SpriteRenderer and drawn at the end of
 * paint, sorted by depth. The first level is scripted frame by frame with cutscenes and dialogue,
 * and a separate screen trades free points for the player's life, magic, sword and pistol stats.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds the static state machine shared with other classes and the per-instance menu, cutscene and
 * upgrade state; the constructor publishes the single instance through instance.
 */
public final class GameScreen extends Canvas {
	public static byte reserved = 0;
	/**
	 * Logical screen size in pixels; all layout below is computed from these constants rather than
	 * from the canvas size.
	 */
	public static final int SCREEN_WIDTH = 240;
	public static final int SCREEN_HEIGHT = 320;
	protected static final Font smallFont = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL );
	protected static final Font defaultFont = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM );
	protected static final Font largeFont = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE );
	/**
	 * Negative codes are the device's special keys as this canvas receives them; KEY_0 to KEY_9
	 * are the character codes of the digits '0' to '9', which is how MIDP reports number keys.
	 */
	public static final int KEY_UP = -1;
	public static final int KEY_DOWN = -2;
	public static final int KEY_LEFT = -3;
	public static final int KEY_RIGHT = -4;
	public static final int KEY_SOFT_LEFT = -6;
	public static final int KEY_SOFT_RIGHT = -7;
	public static final int KEY_FIRE = -5;
	public static final int KEY_BACK = -11;
	public static final byte KEY_0 = 48;
	public static final byte KEY_1 = 49;
	public static final byte KEY_2 = 50;
	public static final byte KEY_3 = 51;
	public static final byte KEY_4 = 52;
	public static final byte KEY_5 = 53;
	public static final byte KEY_6 = 54;
	public static final byte KEY_7 = 55;
	public static final byte KEY_8 = 56;
	public static final byte KEY_9 = 57;
	/**
	 * The logo states are negative and keyPressed steps through them as A, B, C, then the menu.
	 * The rest are case labels in paint and keyPressed, and a state missing from a switch does
	 * nothing there.
	 */
	protected static final byte STATE_LOGO_A = -3;
	protected static final byte STATE_LOGO_B = -2;
	protected static final byte STATE_LOGO_C = -1;
	protected static final byte STATE_LOADING = 1;
	protected static final byte STATE_MENU = 2;
	protected static final byte STATE_LEVEL_SELECT = 3;
	protected static final byte STATE_SETTINGS = 4;
	protected static final byte STATE_HELP = 5;
	protected static final byte STATE_CREDITS = 6;
	protected static final byte STATE_PLAYING = 7;
	protected static final byte STATE_PAUSE = 8;
	protected static final byte STATE_SUSPENDED = 9;
	protected static final byte STATE_DIALOGUE = 10;
	protected static final byte STATE_TRANSITION = 11;
	protected static final byte STATE_ENDING = 12;
	protected static final byte STATE_PANEL_UP = 13;
	protected static final byte STATE_PANEL_DOWN = 14;
	protected static final byte STATE_STAT_SCREEN = 15;
	protected static final byte STATE_RESULT = 16;
	protected static final byte STATE_DEATH = 17;
	protected static final byte STATE_REVIVE = 18;
	protected static final byte STATE_STATS_EDIT = 19;
	protected static final byte STATE_SHOP = 20;
	protected static final byte STATE_MUSIC_PROMPT = 21;
	protected static final byte STATE_SCRIPT = 22;
	protected static final byte STATE_INTRO_SCRIPT = 23;
	protected static final byte STATE_END_SCRIPT = 24;
	/**
	 * The canvas starts on the first logo. previousState is the state setState left, and it is
	 * where Back returns to from settings, help and credits.
	 */
	static byte currentState = STATE_LOGO_A;
	static byte previousState = STATE_LOGO_C;
	/**
	 * Per-state counter zeroed by setState: a frame timer in splashes, loading, dialogue and
	 * slides, and the cursor row in menus, help pages, pause and the stats editor. Code that
	 * assigns currentState directly keeps the old value.
	 */
	static int stepCounter = 0;
	static int frameCount = 0;
	static boolean firstRun = true;
	public static boolean isMusicPlaying = false;
	public static boolean isGameOver = false;
	GameWorld game;
	/**
	 * Upgrade rows edited on the stats screen: each has a level and a progress value in 0..500
	 * that wraps into the next or previous level.
	 */
	int lifeLevel = 0;
	int lifeProgress = 0;
	int magicLevel = 0;
	int magicProgress = 0;
	int swordLevel = 0;
	int swordProgress = 0;
	int pistolLevel = 0;
	int pistolProgress = 0;
	/**
	 * Free points spent and refunded on the stats screen in steps of 10; energyCap holds energy as
	 * it was when the screen opened and limits refunds.
	 */
	int energy = 0;
	int energyCap = 0;
	static GameScreen instance;
	/**
	 * Top-left of the tiled background; drawScrollingBackground moves it one pixel left and one
	 * down per call and wraps it after one 64-pixel tile.
	 */
	int bgOffsetX = 0;
	int bgOffsetY = -64;
	int viewX = 0;
	int viewY = 0;
	/**
	 * Seven 72 by 12 source strips stacked down the sheet of sprite 53; menuOrder maps a cursor
	 * row to one of these strips.
	 */
	int[][] menuRects = { {
			0, 0, 72, 12
		}, {
			0, 12, 72, 12
		}, {
			0, 24, 72, 12
		}, {
			0, 36, 72, 12
		}, {
			0, 48, 72, 12
		}, {
			0, 60, 72, 12
		}, {
			0, 72, 72, 12
		}
	};
	byte[] menuOrder;
	/**
	 * setState resets this to 1 on every transition; the main menu moves it to 2 after its
	 * one-time setScene(0).
	 */
	static byte introPhase = 1;
	/**
	 * Counts the 15 frames of the main-menu slide-in. Nothing shown resets it, so the slide plays
	 * once per run, and menu keys are ignored until it ends.
	 */
	byte introTicks = 0;
	/**
	 * Starts half the image's width off the left edge and gains 16 px per frame during the
	 * slide-in. This initializer needs image 117 to be available when the canvas is constructed.
	 */
	int introX = -SpriteRenderer.getImage( 117 ).getWidth() / 2;
	byte lastTick = 0;
	byte tickBuffer = 0;
	int panelX = 70;
	int panelY = 34;
	int panelWidth = 84;
	int panelHeight = 34;
	/**
	 * Per-row hold flags for the stats editor: -1 idle, 1 refunding, 2 spending. keyPressed sets
	 * one of them, keyReleased clears all four, and updateStats acts on them on every painted
	 * frame.
	 */
	byte holdStat0 = -1;
	byte holdStat1 = -1;
	byte holdStat2 = -1;
	byte holdStat3 = -1;
	/**
	 * Frame clock of the first-level script; resetGame zeroes it.
	 */
	int scriptTick = 0;
	/**
	 * Index into the pickup tables used from script tick 287 on; it stops at 5.
	 */
	byte waveIndex = 0;
	int loadingBarWidth = 0;
	/**
	 * First of the two 11-character rows currently shown in the dialogue box.
	 */
	byte textLine;
	/**
	 * Selects the dialogue text. For values 1, 2, 3 and 6 the box is drawn over the cutscene and
	 * closes back into it.
	 */
	byte dialogStep;
	String[] dialogLines;
	/**
	 * Set once the reader pages past the last rows; it switches drawDialogue to the slide-out.
	 */
	boolean dialogDone = false;
	boolean dialogAutoAdvance = true;
	byte dialogOption;
	final byte numStats = 11;
	int slideY = 0;
	private static final String[] creditsLines = { "Авторы: ", "Example Studio", "Example Games", "Перевод:", "example_translator, 2009", "Покоритесь вашей", "лосиной судьбе!" };
	static final String[] helpLines = { "Управление", "1,3 - прыжок влево/вправо", "5 - атака", "7 - сменить оружие", "8 - бешенство мага", "9 - ускорение/двойн.прыжок", "4,6 - движение", "2 - прыжок", "2, и 2 в воздухе", " - двойной прыжок", "Мадонна - сохранение", "Когда кончается мана", "ускорение жрет жизнь!", "Можно улучшить", "жизнь, магию", "силу атаки меча и пистолета.", "Собирайте души", "Красные - жизнь", "Голубые - магия", "Белые - улучшения", " ",
			"Переводчик желает вам", "удачи", "в борьбе с нечистью!"
		};
	private int helpPageCount;
	/**
	 * Starts at -1. The music prompt waits until a soft key sets it to 0 or 1, and the settings
	 * screen flips it between 0 and 1.
	 */
	int musicOption = -1;
	byte sfxOption = 0;
	int viewHeight = 240;
	/**
	 * A value of -1 means the dialogue slider has not been placed yet. drawSlider fills in all
	 * three on its first slide-in frame, and drawDialogue resets them when the box closes.
	 */
	int hudX = -1;
	int hudY = -1;
	int hudEndX = -1;
	/**
	 * Ten samples rising from 0 to 65536, one per 10 units of angle over a quarter turn, which
	 * sinLookup mirrors into the other three quarters.
	 */
	private static final int[] sinTable = { 0, 11380, 22415, 32768, 42126, 50203, 56756, 61584, 64540, 65536 };
	/**
	 * Set by showNotify so that the next PLAYING paint drops back to the suspended screen.
	 */
	boolean resumeRequested = false;
	byte[] scriptBytes;
	int swordFrame = 0;
	final byte maxCharge = 10;
	/**
	 * Frames spent in the current cutscene scene while in STATE_END_SCRIPT; at 15 the scene hands
	 * control back to play.
	 */
	int transitionTicks = 0;
	/**
	 * Step indices into the four-entry frame and offset arrays of the two cutscene figures.
	 */
	byte animFrameA = 0;
	byte animFrameB = 0;
	byte[] frameA;
	byte[] frameB;
	int figureAX = 121;
	int figureBX = 69;
	int figuresY = 168;
	byte[] animSeqA;
	byte[] animSeqB;
	/**
	 * Cutscene step: 0, 1 and 2 are the scenes that are shown, while 3, 4 and 5 are one-frame
	 * hand-offs that set the next scene and return to play.
	 */
	byte scene = 0;

	/**
	 * Takes the whole display and creates the world that all game states draw and update.
	 */
	public GameScreen() {
		setFullScreenMode( true );
		instance = this;
		game = new GameWorld();
	}

	/**
	 * Every transition goes through here unless currentState is assigned directly. It zeros
	 * stepCounter so the new state's timer or cursor starts fresh, resets introPhase, and records
	 * the old state for Back.
	 */
	public static void setState( final byte state ) {
		introPhase = 1;
		stepCounter = 0;
		previousState = currentState;
		currentState = state;
	}

	/**
	 * Tiles image 52 over a 9 by 11 grid of 64-px cells from the moving offset. The grid is one
	 * cell larger than the screen in each direction, so the shift leaves no edge uncovered.
	 */
	private void drawScrollingBackground( final Graphics graphics ) {
		// The scroll position is remembered only when both axes are non-zero; drawing then happens
		// from the origin.
		if( (Viewport.scrollX != 0) && (Viewport.scrollY != 0) ) {
			viewX = Viewport.scrollX;
			viewY = Viewport.scrollY;
		}
		Viewport.setOrigin( 0, 0 );
		graphics.translate( 0, 0 );
		for( int column = 0; column <= 8; ++column ) {
			for( int row = 0; row <= 10; ++row ) {
				graphics.drawImage( SpriteRenderer.getImage( 52 ), bgOffsetX + column * 64, bgOffsetY + row * 64, Graphics.TOP | Graphics.LEFT );
			}
		}
		// After 64 calls X has reached -64 and Y has reached 0, exactly one tile, so both return
		// to the start and the motion looks continuous.
		if( bgOffsetX <= -64 ) {
			bgOffsetX = 0;
			bgOffsetY = -64;
		}
		--bgOffsetX;
		++bgOffsetY;
	}

	/**
	 * Draws STATE_STATS_EDIT, which the pause menu's third entry leads to; on the eighth frame the
	 * application exits.
	 */
	private void drawExitNotice( final Graphics graphics ) {
		fillScreen( graphics, 0 );
		graphics.setFont( smallFont );
		final String[] lines = { "Использование оценки", "Колядки Безлимитный PDA продукты", "Просьба скачать официальную версию" };
		graphics.setFont( smallFont );
		for( int i = 0; i < lines.length; ++i ) {
			SpriteRenderer.drawSprite( (byte)4, lines[ i ], SCREEN_WIDTH / 2, 25 + i * 20, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 1 );
		}
		if( ++stepCounter > 7 ) {
			GameMIDlet.exit();
		}
	}

	/**
	 * For the first 15 frames sprite 117 slides in from the left by 16 px per frame. After that it
	 * sits at a fixed spot and the five-entry menu is drawn under it.
	 */
	private void drawMainMenu( final Graphics graphics ) {
		graphics.translate( 0, 0 );
		if( introTicks < 15 ) {
			SpriteRenderer.drawSprite( 117, introX += 16, 200, Graphics.HCENTER | Graphics.VCENTER, (byte)0, 1 );
			SpriteRenderer.drawSprite( 52, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.VCENTER | Graphics.HCENTER, (byte)0, 0 );
			// Runs once, on the first slide-in frame after a state change, and sets the world's
			// scene for the menu.
			if( introPhase == 1 ) {
				game.setScene( 0 );
				introPhase = 2;
			}
			++introTicks;
		} else {
			// Cursor rows 0..4 map through this table to strips of sprite 53. For example, row 2
			// draws strip 4, the rect at y 48.
			menuOrder = new byte[] { 1, 0, 4, 3, 5 };
			SpriteRenderer.drawSprite( 117, SpriteRenderer.getImage( 117 ).getWidth() / 2, 200, Graphics.HCENTER | Graphics.VCENTER, (byte)0, 1 );
			SpriteRenderer.drawSprite( 52, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.VCENTER | Graphics.HCENTER, (byte)0, 0 );

			SpriteRenderer.drawSprite( 9, SCREEN_WIDTH / 2, 278, Graphics.HCENTER | Graphics.VCENTER, (byte)0, 1 );
			SpriteRenderer.drawSprite( 53, SCREEN_WIDTH / 2, 282, menuRects[ menuOrder[ stepCounter ] ], Graphics.HCENTER | Graphics.VCENTER, (byte)0, 1 );
			// The up and down arrows are 15 by 18 clips of sprite 54 and move one pixel apart on
			// alternate blink frames.
			SpriteRenderer.drawSprite( 54, SCREEN_WIDTH / 2, 250 - (GameMIDlet.blinkFrame % 2 == 0 ? 1 : 0) + 12, 0, 0, 5 * 3, 6 * 3, Graphics.HCENTER | Graphics.VCENTER, (byte)0, 1 );
			SpriteRenderer.drawSprite( 54, SCREEN_WIDTH / 2, 288 + (GameMIDlet.blinkFrame % 2 == 0 ? 1 : 0) + 12, 0, 6 * 3, 5 * 3, 6 * 3, Graphics.HCENTER | Graphics.VCENTER, (byte)0, 1 );
		}
	}

	/**
	 * In-game menu drawn at the scroll position. Its four rows use strips 1, 4, 3 and 6, matching
	 * the four actions keyPressed offers in STATE_LEVEL_SELECT: play, help, credits and main menu.
	 */
	private void drawGameMenu( final Graphics graphics ) {
		menuOrder = new byte[] { 1, 4, 3, 6 };
		SpriteRenderer.drawSprite( 52, Viewport.scrollX, Viewport.scrollY, Graphics.TOP | Graphics.LEFT, (byte)0, 0 );
		SpriteRenderer.drawSprite( 9, Viewport.scrollX + SCREEN_WIDTH / 2, Viewport.scrollY + 266, Graphics.HCENTER | Graphics.VCENTER, (byte)0, 1 );
		SpriteRenderer.drawSprite( 53, Viewport.scrollX + SCREEN_WIDTH / 2, Viewport.scrollY + 270, menuRects[ menuOrder[ stepCounter ] ], Graphics.HCENTER | Graphics.VCENTER, (byte)0, 1 );
		SpriteRenderer.drawSprite( 54, Viewport.scrollX + SCREEN_WIDTH / 2 - 7, Viewport.scrollY + 270 - 10 - (GameMIDlet.blinkFrame % 2 == 0 ? 1 : 0), 0, 0, 5 * 3, 6 * 3, Graphics.LEFT | Graphics.BOTTOM, (byte)0, 1 );
		SpriteRenderer.drawSprite( 54, Viewport.scrollX + SCREEN_WIDTH / 2 - 7, Viewport.scrollY + 270 + 9 + (GameMIDlet.blinkFrame % 2 == 0 ? 1 : 0), 0, 6 * 3, 5 * 3, 6 * 3, Graphics.TOP | Graphics.LEFT, (byte)0, 1 );
	}

	/**
	 * Runs from STATE_ENDING. It clears queued sprites and unloads the viewport before going to
	 * the menu, so the menu starts without level data.
	 */
	private void resetToMenu( final Graphics graphics ) {
		lastTick = 0;
		tickBuffer = 0;
		SpriteRenderer.clearSprites();
		game.viewport.unload();
		setState( STATE_MENU );
	}

	/**
	 * The rectangle is placed at the scroll position, so it covers the screen when the graphics
	 * have been translated by minus the scroll, as most menu states do.
	 */
	public void fillScreen( final Graphics graphics, final int color ) {
		graphics.setColor( color );
		graphics.fillRect( Viewport.scrollX, Viewport.scrollY, SCREEN_WIDTH, SCREEN_HEIGHT );
	}

	/**
	 * Reached through STATE_REVIVE: the message stays for 25 frames, then the menu returns.
	 */
	private void drawGreetingPage() {
		if( ++stepCounter <= 25 ) {
			SpriteRenderer.drawSprite( (byte)4, "Поздравляем!", Viewport.scrollX + 120, Viewport.scrollY + 160, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 30 );
		} else {
			setState( STATE_MENU );
		}
	}

	/**
	 * Picks the image for the given logo state; any other id leaves img null.
	 */
	private void drawLogoSplash( final Graphics graphics, final int logoId ) {
		Image img = null;
		switch( logoId ) {
		case STATE_LOGO_A:
			img = SpriteRenderer.getImage( 56 );
			break;
		case STATE_LOGO_B:
			img = SpriteRenderer.getImage( 79 );
			break;
		case STATE_LOGO_C:
			img = SpriteRenderer.getImage( 11 );
			break;
		default:
			break;
		}
		// After 19 frames on white, the splash advances by feeding KEY_0 to keyPressed, the same
		// path a player's key takes to skip it.
		if( ++stepCounter < 20 ) {
			fillScreen( graphics, 0xFFFFFF );
			graphics.drawImage( img, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.VCENTER | Graphics.HCENTER );
		} else {
			keyPressed( KEY_0 );
		}
	}

	// Scripted playback of the first level: simulated key presses, dialogues and enemy spawns keyed to the tick counter
	private void runIntroScript() {
		// The cutscene positions are reset every playing frame, so scene 1's walk (which
		// increments figureAX) restarts from 121 each time.
		figureAX = 121;
		figureBX = 69;
		figuresY = 168;
		// Each later window has the form tick > n and tick <= n + 1, so its body runs on one frame
		// only, tick n + 1. The first block instead holds code 101 for ticks 1 to 30. Codes 101 to
		// 104 go through keyPressed and keyReleased, which in STATE_PLAYING pass them on to the
		// world.
		scriptTick++;
		if( scriptTick <= 30 ) {
			keyPressed( 101 );
		}
		if( scriptTick > 30 && scriptTick <= 31 ) {
			this.game.setVariant( 0 );
		}
		if( scriptTick > 31 && scriptTick <= 32 ) {
			this.keyReleased( 102 );
		}
		// Ticks 37 to 47 press 102 on every frame, and ticks 48 to 67 press 101.
		if( scriptTick > 36 && scriptTick <= 47 ) {
			this.keyPressed( 102 );
		}
		if( scriptTick > 47 && scriptTick <= 67 ) {
			this.keyPressed( 101 );
		}
		// On tick 68 a white overlay covers the screen and the cutscene takes over in
		// STATE_END_SCRIPT; the extra increment moves the clock past the window. The same hand-off
		// happens on ticks 89 and 110, and animateCharacter's scene value decides which cutscene
		// each one shows.
		if( scriptTick > 67 && scriptTick <= 68 ) {
			SpriteRenderer.drawSprite( (byte)1, Viewport.scrollX, Viewport.scrollY, SCREEN_WIDTH * 2, SCREEN_HEIGHT, true, Graphics.TOP | Graphics.LEFT, 0xFFFFFF, 10000 );
			scriptTick++;
			setState( STATE_END_SCRIPT );
		}
		if( scriptTick > 78 && scriptTick <= 79 ) {
			this.game.setVariant( 4 );
		}
		if( scriptTick > 88 && scriptTick <= 89 ) {
			SpriteRenderer.drawSprite( (byte)1, Viewport.scrollX, Viewport.scrollY, SCREEN_WIDTH * 2, SCREEN_HEIGHT, true, Graphics.TOP | Graphics.LEFT, 0xFFFFFF, 10000 );
			scriptTick++;
			setState( STATE_END_SCRIPT );
		}
		if( scriptTick > 109 && scriptTick <= 110 ) {
			SpriteRenderer.drawSprite( (byte)1, Viewport.scrollX, Viewport.scrollY, SCREEN_WIDTH * 2, SCREEN_HEIGHT, true, Graphics.TOP | Graphics.LEFT, 0xFFFFFF, 10000 );
			scriptTick++;
			setState( STATE_END_SCRIPT );
		}
		// From tick 116 to tick 184 one enemy spawns every four to six ticks, and tick 184 adds a
		// burst of ten. Enemies anchored at the view's left edge come with positive first offsets
		// and those at the right edge with negative ones.
		if( scriptTick > 115 && scriptTick <= 116 ) {
			this.game.enemies.addElement( new EnemyPattern( Viewport.scrollX, Viewport.scrollY, 9, true, (byte)0, (byte)( 8 ), (byte)( 8 ), false, true, 40, 30 ) );
		}
		if( scriptTick > 119 && scriptTick <= 120 ) {
			this.game.enemies.addElement( new EnemyPattern( Viewport.scrollX, Viewport.scrollY, 9, true, (byte)0, (byte)( 8 ), (byte)( 8 ), false, true, 24, 57 ) );
		}
		if( scriptTick > 123 && scriptTick <= 124 ) {
			this.game.enemies.addElement( new EnemyPattern( Viewport.scrollX, Viewport.scrollY, 9, true, (byte)0, (byte)( 8 ), (byte)( 8 ), false, true, 6, 80 ) );
		}
		if( scriptTick > 129 && scriptTick <= 130 ) {
			this.game.enemies.addElement( new EnemyPattern( Viewport.scrollX + SCREEN_WIDTH, Viewport.scrollY, 9, true, (byte)0, (byte)( 8 ), (byte)( 8 ), false, true, -20, 88 ) );
		}
		if( scriptTick > 134 && scriptTick <= 135 ) {
			this.game.enemies.addElement( new EnemyPattern( Viewport.scrollX + SCREEN_WIDTH, Viewport.scrollY, 9, true, (byte)0, (byte)( 8 ), (byte)( 8 ), false, true, -40, 88 ) );
		}
		if( scriptTick > 139 && scriptTick <= 140 ) {
			this.game.enemies.addElement( new EnemyPattern( Viewport.scrollX + SCREEN_WIDTH, Viewport.scrollY, 9, true, (byte)0, (byte)( 8 ), (byte)( 8 ), false, true, -63, 78 ) );
		}
		if( scriptTick > 143 && scriptTick <= 144 ) {
			this.game.enemies.addElement( new EnemyPattern( Viewport.scrollX + SCREEN_WIDTH, Viewport.scrollY, 9, true, (byte)0, (byte)( 8 ), (byte)( 8 ), false, true, -78, 49 ) );
		}
		if( scriptTick > 148 && scriptTick <= 149 ) {
			this.game.enemies.addElement( new EnemyPattern( Viewport.scrollX, Viewport.scrollY, 9, true, (byte)0, (byte)( 8 ), (byte)( 8 ), false, true, 36, 89 ) );
		}
		if( scriptTick > 153 && scriptTick <= 154 ) {
			this.game.enemies.addElement( new EnemyPattern( Viewport.scrollX, Viewport.scrollY, 9, true, (byte)0, (byte)( 8 ), (byte)( 8 ), false, true, 25, 114 ) );
		}
		if( scriptTick > 158 && scriptTick <= 159 ) {
			this.game.enemies.addElement( new EnemyPattern( Viewport.scrollX, Viewport.scrollY, 9, true, (byte)0, (byte)( 8 ), (byte)( 8 ), false, true, 9, 126 ) );
		}
		if( scriptTick > 163 && scriptTick <= 164 ) {
			this.game.enemies.addElement( new EnemyPattern( Viewport.scrollX + SCREEN_WIDTH, Viewport.scrollY, 9, true, (byte)0, (byte)( 8 ), (byte)( 8 ), false, true, -18, 141 ) );
		}
		if( scriptTick > 168 && scriptTick <= 169 ) {
			this.game.enemies.addElement( new EnemyPattern( Viewport.scrollX + SCREEN_WIDTH, Viewport.scrollY, 9, true, (byte)0, (byte)( 8 ), (byte)( 8 ), false, true, -41, 138 ) );
		}
		if( scriptTick > 173 && scriptTick <= 174 ) {
			this.game.enemies.addElement( new EnemyPattern( Viewport.scrollX + SCREEN_WIDTH, Viewport.scrollY, 9, true, (byte)0, (byte)( 8 ), (byte)( 8 ), false, true, -65, 102 ) );
		}
		if( scriptTick > 178 && scriptTick <= 179 ) {
			this.game.enemies.addElement( new EnemyPattern( Viewport.scrollX + SCREEN_WIDTH, Viewport.scrollY, 9, true, (byte)0, (byte)( 8 ), (byte)( 8 ), false, true, -42, 102 ) );
		}
		if( scriptTick > 183 && scriptTick <= 184 ) {
			this.game.enemies.addElement( new EnemyPattern( Viewport.scrollX + SCREEN_WIDTH, Viewport.scrollY, 9, true, (byte)0, (byte)( 8 ), (byte)( 8 ), false, true, -96, 95 ) );

			this.game.enemies.addElement( new EnemyPattern( Viewport.scrollX, Viewport.scrollY, 9, true, (byte)0, (byte)( 8 ), (byte)( 8 ), false, true, 16, 8 ) );
			this.game.enemies.addElement( new EnemyPattern( Viewport.scrollX, Viewport.scrollY, 9, true, (byte)0, (byte)( 8 ), (byte)( 8 ), false, true, 1, 66 ) );

			this.game.enemies.addElement( new EnemyPattern( Viewport.scrollX + SCREEN_WIDTH, Viewport.scrollY, 9, true, (byte)0, (byte)( 8 ), (byte)( 8 ), false, true, -13, 107 ) );
			this.game.enemies.addElement( new EnemyPattern( Viewport.scrollX + SCREEN_WIDTH, Viewport.scrollY, 9, true, (byte)0, (byte)( 8 ), (byte)( 8 ), false, true, -37, 52 ) );
			this.game.enemies.addElement( new EnemyPattern( Viewport.scrollX + SCREEN_WIDTH, Viewport.scrollY, 9, true, (byte)0, (byte)( 8 ), (byte)( 8 ), false, true, -61, 18 ) );
			this.game.enemies.addElement( new EnemyPattern( Viewport.scrollX + SCREEN_WIDTH, Viewport.scrollY, 9, true, (byte)0, (byte)( 8 ), (byte)( 8 ), false, true, -99, 20 ) );
			this.game.enemies.addElement( new EnemyPattern( Viewport.scrollX + SCREEN_WIDTH, Viewport.scrollY, 9, true, (byte)0, (byte)( 8 ), (byte)( 8 ), false, true, -100, 57 ) );
			this.game.enemies.addElement( new EnemyPattern( Viewport.scrollX + SCREEN_WIDTH, Viewport.scrollY, 9, true, (byte)0, (byte)( 8 ), (byte)( 8 ), false, true, -116, 91 ) );
			this.game.enemies.addElement( new EnemyPattern( Viewport.scrollX + SCREEN_WIDTH, Viewport.scrollY, 9, true, (byte)0, (byte)( 8 ), (byte)( 8 ), false, true, -95, 136 ) );
		}
		if( scriptTick > 191 && scriptTick <= 192 ) {
			this.game.setVariant( 5 );
		}
		// Later single-frame events release 101 on tick 198, press 103 on 203, press 101 on 214,
		// release it on 274, and press 104 on 279 and again on 284.
		if( scriptTick > 197 && scriptTick <= 198 ) {
			this.keyReleased( 101 );
		}
		if( scriptTick > 202 && scriptTick <= 203 ) {
			this.keyPressed( 103 );
		}
		if( scriptTick > 213 && scriptTick <= 214 ) {
			this.keyPressed( 101 );
		}
		if( scriptTick > 273 && scriptTick <= 274 ) {
			this.keyReleased( 101 );
		}
		if( scriptTick > 278 && scriptTick <= 279 ) {
			this.keyPressed( 104 );
		}
		if( scriptTick > 283 && scriptTick <= 284 ) {
			this.keyPressed( 104 );
		}
		// From tick 287 one pickup spawns every frame, walking the tables one entry per frame. The
		// entry at index 3 also plays an effect at the player and sets the player's action.
		// waveIndex then sticks at 5, so from the sixth frame on each frame spawns the last entry,
		// step 2 at 3277, 182.
		if( scriptTick >= 287 ) {
			final byte[] steps = new byte[] { 2, 3, 4, 6, 7, 2 };
			final byte[] xOffsets = new byte[] { 0, 32, 34, 34, 34, 0 };
			final byte[] yOffsets = new byte[] { 0, -12, 54, 42, 23, 0 };
			this.game.spawnPickup( 3277 + xOffsets[ waveIndex ], 182 + yOffsets[ waveIndex ], steps[ waveIndex ], false, 30 );
			if( waveIndex == 3 ) {
				GameWorld.addShortEffect( this.game.player.x, this.game.player.y, 24, 0 );
				this.game.player.setAction( (byte)36 );
			}
			if( ++waveIndex >= steps.length ) {
				waveIndex = 5;
			}
		}
	}

	/**
	 * Nothing is drawn while the world is halted. Otherwise the branch for the current state draws
	 * directly or queues depth-tagged sprites, and flushDeferredSprites draws that queue last.
	 */
	protected void paint( final Graphics graphics ) {
		if( GameWorld.isHalted() ) {
			return;
		}
		graphics.setFont( smallFont );
		switch( currentState ) {
		case STATE_LOGO_A:
			drawLogoSplash( graphics, STATE_LOGO_A );
			break;
		case STATE_LOGO_B:
			drawLogoSplash( graphics, STATE_LOGO_B );
			break;
		case STATE_LOGO_C:
			drawLogoSplash( graphics, STATE_LOGO_C );
			break;
		case STATE_LOADING:
			// States that lay out in world coordinates first translate by minus the scroll, so a
			// sprite placed at scrollX + x appears at screen x.
			graphics.translate( -Viewport.scrollX, -Viewport.scrollY );
			drawLoadingScreen( graphics );
			break;
		case STATE_MENU:
			fillScreen( graphics, 0 );
			drawMainMenu( graphics );
			break;
		case STATE_LEVEL_SELECT:
			graphics.translate( -Viewport.scrollX, -Viewport.scrollY );
			drawGameMenu( graphics );
			break;
		case STATE_SETTINGS:
			graphics.translate( -Viewport.scrollX, -Viewport.scrollY );
			fillScreen( graphics, 0 );
			drawSettingsPage( graphics );
			SpriteRenderer.drawSprite( (byte)4, " - ", Viewport.scrollX, Viewport.scrollY + SCREEN_HEIGHT, Graphics.LEFT | Graphics.BOTTOM, 0xFFFFFF, 30 );
			SpriteRenderer.drawSprite( (byte)4, "Назад", Viewport.scrollX + SCREEN_WIDTH, Viewport.scrollY + SCREEN_HEIGHT, Graphics.RIGHT | Graphics.BOTTOM, 0xFFFFFF, 30 );
			break;
		case STATE_HELP:
			graphics.translate( -Viewport.scrollX, -Viewport.scrollY );
			fillScreen( graphics, 0 );
			drawHelpPage( graphics );
			SpriteRenderer.drawSprite( (byte)4, " - ", Viewport.scrollX, Viewport.scrollY + SCREEN_HEIGHT, Graphics.LEFT | Graphics.BOTTOM, 0xFFFFFF, 30 );
			SpriteRenderer.drawSprite( (byte)4, "Назад", Viewport.scrollX + SCREEN_WIDTH, Viewport.scrollY + SCREEN_HEIGHT, Graphics.RIGHT | Graphics.BOTTOM, 0xFFFFFF, 30 );
			break;
		case STATE_CREDITS:
			graphics.translate( -Viewport.scrollX, -Viewport.scrollY );
			fillScreen( graphics, 0 );
			drawCreditsPage( graphics );
			SpriteRenderer.drawSprite( (byte)4, " - ", Viewport.scrollX, Viewport.scrollY + SCREEN_HEIGHT, Graphics.LEFT | Graphics.BOTTOM, 0xFFFFFF, 30 );
			SpriteRenderer.drawSprite( (byte)4, "Назад", Viewport.scrollX + SCREEN_WIDTH, Viewport.scrollY + SCREEN_HEIGHT, Graphics.RIGHT | Graphics.BOTTOM, 0xFFFFFF, 30 );
			break;
		case STATE_PLAYING:
			// The script for level 0 runs before the HUD and world are drawn, so its key events
			// and spawns are in place for this frame.
			if( this.game.level == 0 ) {
				runIntroScript();
			}
			this.game.drawHud( graphics );
			this.game.drawWorld( graphics, true );
			if( this.game.level != 0 ) {
				// Two clips of sprite 114 sit in the bottom corners at depth 4000, above
				// everything else.
				SpriteRenderer.drawSprite( 114, Viewport.scrollX, Viewport.scrollY + SCREEN_HEIGHT, 0, 16, 17, 9, Graphics.LEFT | Graphics.BOTTOM, (byte)0, 4000 );
				SpriteRenderer.drawSprite( 114, Viewport.scrollX + SCREEN_WIDTH - 17, Viewport.scrollY + SCREEN_HEIGHT, 0, 0, 17, 16, Graphics.LEFT | Graphics.BOTTOM, (byte)0, 4000 );
			}
			// Second half of the resume step begun in showNotify: play is shown for one frame,
			// then currentState is set straight to suspended without going through setState, and
			// the suspended screen clears the flag.
			if( resumeRequested ) {
				currentState = STATE_SUSPENDED;
			}
			break;
		case STATE_PAUSE:
			fillScreen( graphics, 0 );
			drawGameOverMenu();
			break;
		case STATE_SUSPENDED:
			graphics.setColor( 0xFFFFFF );
			graphics.drawString( "Подвесные", 120, 160, Graphics.TOP | Graphics.HCENTER );
			resumeRequested = false;
			break;
		case STATE_DIALOGUE:
			// For cutscene lines the figures are drawn in place of the world, in world
			// coordinates.
			if( dialogStep != 1 && dialogStep != 2 && dialogStep != 3 && dialogStep != 6 ) {
				this.game.drawWorld( graphics, true );
			} else {
				graphics.translate( -Viewport.scrollX, -Viewport.scrollY );
				animateCharacter();
			}
			drawDialogue( graphics, Viewport.scrollX, Viewport.scrollY );
			break;
		case STATE_TRANSITION:
			this.game.drawWorld( graphics, false );
			break;
		// Clears the screen and hands over to resetToMenu, which unloads the level.
		case STATE_ENDING:
			graphics.translate( 0, 0 );
			fillScreen( graphics, 0 );
			resetToMenu( graphics );
			break;
		case STATE_PANEL_DOWN:
			this.game.drawWorld( graphics, false );
			slideDownPanel( graphics );
			break;
		// The world is drawn only while the panel's top is still above the view; once the panel
		// reaches the top it covers the screen.
		case STATE_STAT_SCREEN:
			if( slideY < Viewport.scrollY ) {
				this.game.drawWorld( graphics, false );
			}
			slideUpPanel( graphics );
			break;
		case STATE_RESULT:
			enterLevel( graphics );
			break;
		case STATE_DEATH:
			returnToMenu( graphics );
			break;
		case STATE_REVIVE:
			graphics.translate( -Viewport.scrollX, -Viewport.scrollY );
			fillScreen( graphics, 0 );
			drawGreetingPage();
			break;
		case STATE_STATS_EDIT:
			fillScreen( graphics, 0 );
			drawExitNotice( graphics );
			break;
		case STATE_SHOP:
			drawMusicPrompt( graphics );
			break;
		case STATE_MUSIC_PROMPT:
			drawLoadingProgress( graphics );
			break;
		case STATE_SCRIPT:
			this.game.drawWorld( graphics, false );
			advanceScriptFrame();
			break;
		case STATE_INTRO_SCRIPT:
			graphics.translate( -Viewport.scrollX, -Viewport.scrollY );
			drawStatsScreen();
			break;
		case STATE_END_SCRIPT:
			graphics.translate( -Viewport.scrollX, -Viewport.scrollY );
			animateCharacter();
			break;
		default:
			break;
		}
		// Drawn last, so every sprite queued by the branch above is shown in depth order.
		flushDeferredSprites( graphics );
	}

	/**
	 * Runs every frame in STATE_RESULT, after the panel has slid away. Level 2 goes to play at
	 * once with action 15. Any other level waits here with action 1, unless the player's kind is
	 * 1, and goes to play with action 9 once the player's energy exceeds 2. In both cases the
	 * player is updated and the world drawn with the view's x origin pinned at 0.
	 */
	private void enterLevel( final Graphics graphics ) {
		this.game.player.attacking = false;
		if( this.game.level == 2 ) {
			setState( STATE_PLAYING );
			Player.ignoreInput = false;
			game.player.setAction( (byte)15 );
		} else {
			if( game.player.kind != 1 ) {
				this.game.player.setAction( (byte)1 );
			}
			if( this.game.player.energy > 2 ) {
				setState( STATE_PLAYING );
				Player.ignoreInput = false;
				game.player.setAction( (byte)9 );
			}
		}
		game.player.updatePlayer();
		Viewport.setOrigin( 0, Viewport.scrollY );
		this.game.drawWorld( graphics, true );
	}

	/**
	 * Options of STATE_PAUSE, which slideUpPanel reaches when no lives are left. keyPressed's
	 * three-row cursor picks STATE_LOADING, the menu or the exit notice.
	 */
	private void drawGameOverMenu() {
		Viewport.setOrigin( 0, 0 );
		SpriteRenderer.drawSprite( (byte)4, "Продолжить игру", SCREEN_WIDTH / 2, 70, Graphics.TOP | Graphics.HCENTER, 0x123456, 1 );
		SpriteRenderer.drawSprite( (byte)4, "Главное меню", SCREEN_WIDTH / 2, 90, Graphics.TOP | Graphics.HCENTER, 0x123456, 1 );
		SpriteRenderer.drawSprite( (byte)4, "Выход из игры", SCREEN_WIDTH / 2, 110, Graphics.TOP | Graphics.HCENTER, 0x123456, 1 );
	}

	/**
	 * The loading screen lasts 18 frames and then starts the downward panel slide. The bar grows
	 * from the centre in two halves, using two strips of sprite 51 given as {x, y, w, h}.
	 */
	private void drawLoadingScreen( final Graphics graphics ) {
		final int[][] loadingRects = { {0,
					0, 89, 40
				}, {0,
					40, 80, 6
				}
			};
		SpriteRenderer.drawSprite( (byte)1, Viewport.scrollX, Viewport.scrollY, SCREEN_WIDTH, SCREEN_HEIGHT, true, Graphics.TOP | Graphics.LEFT, 0, 0 );
		SpriteRenderer.drawSprite( 51, Viewport.scrollX + SCREEN_WIDTH / 2 - 44, Viewport.scrollY + SCREEN_HEIGHT / 2, loadingRects[ 0 ], Graphics.HCENTER | Graphics.VCENTER, (byte)0, 501 );
		SpriteRenderer.drawSprite( 51, Viewport.scrollX + SCREEN_WIDTH / 2 + 44, Viewport.scrollY + SCREEN_HEIGHT / 2, loadingRects[ 0 ], Graphics.HCENTER | Graphics.VCENTER, (byte)1, 501 );
		// The bar halves use the width from the previous frame, because the width is updated only
		// after drawing.
		SpriteRenderer.drawSprite( 51, Viewport.scrollX + SCREEN_WIDTH / 2 - loadingBarWidth / 2, Viewport.scrollY + SCREEN_HEIGHT / 2, loadingRects[ 1 ][ 0 ], loadingRects[ 1 ][ 1 ], loadingBarWidth, loadingRects[ 1 ][ 3 ], Graphics.HCENTER | Graphics.VCENTER, (byte)0, 501 );
		SpriteRenderer.drawSprite( 51, Viewport.scrollX + SCREEN_WIDTH / 2 + loadingBarWidth / 2, Viewport.scrollY + SCREEN_HEIGHT / 2, loadingRects[ 1 ][ 0 ], loadingRects[ 1 ][ 1 ], loadingBarWidth, loadingRects[ 1 ][ 3 ], Graphics.HCENTER | Graphics.VCENTER, (byte)1, 501 );
		// Five pixels per frame, capped at 80 from frame 16 on.
		loadingBarWidth = stepCounter * 5;
		if( loadingBarWidth >= 80 ) {
			loadingBarWidth = 80;
		}
		// Frame 8 prepares the level and frame 10 sets a scene by level number; a level missing
		// from the list keeps the current scene.
		if( stepCounter == 8 ) {
			game.prepareLevel();
		}
		if( stepCounter == 10 ) {
			switch( game.level ) {
			case 0:
			case 2:
			case 7:
			case 8:
			case 9:
			case 10:
			case 16:
			case 17:
			case 18:
			case 19:
				game.setScene( 3 );
				break;
			case 1:
				game.setScene( 1 );
				break;
			case 3:
			case 4:
			case 5:
			case 6:
			case 13:
			case 14:
			case 15:
			case 20:
			case 21:
				game.setScene( 2 );
				break;
			case 11:
			case 12:
				game.setScene( 4 );
				break;
			default:
				break;
			}
		}
		if( ++stepCounter >= 18 ) {
			loadingBarWidth = 0;
			setState( STATE_PANEL_DOWN );
			stepCounter = 0;
		}
	}

	private void skipFrame( final int skipState ) {
	}

	/**
	 * Three phases timed by stepCounter: six slide-in frames; the text, with the box held in place
	 * until the reader pages past the last rows; and six slide-out frames, after which the box
	 * resets and play or the cutscene resumes.
	 */
	private void drawDialogue( final Graphics graphics, final int dx, final int dy ) {
		graphics.setFont( smallFont );
		if( !dialogDone ) {
			if( stepCounter >= 6 ) {
				drawSlider( graphics, 1 );
				// The text is chosen again on every frame from dialogStep; a value outside 0..6
				// keeps whatever lines were set last.
				switch( dialogStep ) {
				case 0:
					dialogAutoAdvance = false;
					dialogLines = new String[] { "Адольф: Линда... Ждет меня..." };
					break;
				case 1:
					dialogAutoAdvance = false;
					dialogLines = new String[] { "Ричард: Я потратил массу времени что бы найти вас.. Мессия Линда" };
					break;
				case 2:
					dialogAutoAdvance = false;
					dialogLines = new String[] { "Линда: Ричард ..." };
					break;
				case 3:
					dialogAutoAdvance = false;
					dialogLines = new String[] { "Ричард: Линда, дорогая, ты готова зачать бога самым Пана наипорочнейшим образом?" };
					break;
				case 4:
					dialogAutoAdvance = false;
					dialogLines = new String[] { "Адольф: Линда... Я найду тебя... и тогда ты вылечишь меня, и тогда я перестану разговаривать сам с собой…" };
					break;
				case 5:
					dialogAutoAdvance = false;
					dialogLines = new String[] { "Адольф: Убирайтесь труполюбы!" };
					break;
				case 6:
					dialogAutoAdvance = false;
					dialogLines = new String[] { "Линда: Адольф… Где же ты?" };
					break;
				default:
					break;
				}
				// The text is shown in rows of 11 characters, two rows at a time, each with a one-pixel black outline
				for( int line = textLine; line < textLine + 2; ++line ) {
					// The row count is the length divided by 11, rounded up, and the last row
					// takes the rest of the string and ends the loop. A 29-character line has 3
					// rows: textLine 0 shows rows 0 and 1, and textLine 2 shows row 2 alone.
					if( line >= (dialogLines[ 0 ].toCharArray().length + 11 - 1) / 11 - 1 ) {
						// The white text at depth 2001 is drawn above its black copies at depth
						// 2000.
						SpriteRenderer.drawSprite( (byte)4, dialogLines[ 0 ].substring( line * 11 ), dx + 5, dy + SCREEN_HEIGHT - SpriteRenderer.getImage( 17 ).getHeight() + 2 + 20 * (line - textLine), Graphics.TOP | Graphics.LEFT, 0xFFFFFF, 2001 );
						SpriteRenderer.drawSprite( (byte)4, dialogLines[ 0 ].substring( line * 11 ), dx + 5 + 1, dy + SCREEN_HEIGHT - SpriteRenderer.getImage( 17 ).getHeight() + 2 + 20 * (line - textLine), Graphics.TOP | Graphics.LEFT, 0, 2000 );
						SpriteRenderer.drawSprite( (byte)4, dialogLines[ 0 ].substring( line * 11 ), dx + 5 - 1, dy + SCREEN_HEIGHT - SpriteRenderer.getImage( 17 ).getHeight() + 2 + 20 * (line - textLine), Graphics.TOP | Graphics.LEFT, 0, 2000 );
						SpriteRenderer.drawSprite( (byte)4, dialogLines[ 0 ].substring( line * 11 ), dx + 5, dy + SCREEN_HEIGHT - SpriteRenderer.getImage( 17 ).getHeight() + 2 + 20 * (line - textLine) + 1, Graphics.TOP | Graphics.LEFT, 0, 2000 );
						SpriteRenderer.drawSprite( (byte)4, dialogLines[ 0 ].substring( line * 11 ), dx + 5, dy + SCREEN_HEIGHT - SpriteRenderer.getImage( 17 ).getHeight() + 2 + 20 * (line - textLine) - 1, Graphics.TOP | Graphics.LEFT, 0, 2000 );
						break;
					}
					SpriteRenderer.drawSprite( (byte)4, dialogLines[ 0 ].substring( line * 11, line * 11 + 11 ), dx + 5, dy + SCREEN_HEIGHT - SpriteRenderer.getImage( 17 ).getHeight() + 2 + 20 * (line - textLine), Graphics.TOP | Graphics.LEFT, 0xFFFFFF, 2001 );
					SpriteRenderer.drawSprite( (byte)4, dialogLines[ 0 ].substring( line * 11, line * 11 + 11 ), dx + 5 - 1, dy + SCREEN_HEIGHT - SpriteRenderer.getImage( 17 ).getHeight() + 2 + 20 * (line - textLine), Graphics.TOP | Graphics.LEFT, 0, 2000 );
					SpriteRenderer.drawSprite( (byte)4, dialogLines[ 0 ].substring( line * 11, line * 11 + 11 ), dx + 5 + 1, dy + SCREEN_HEIGHT - SpriteRenderer.getImage( 17 ).getHeight() + 2 + 20 * (line - textLine), Graphics.TOP | Graphics.LEFT, 0, 2000 );
					SpriteRenderer.drawSprite( (byte)4, dialogLines[ 0 ].substring( line * 11, line * 11 + 11 ), dx + 5, dy + SCREEN_HEIGHT - SpriteRenderer.getImage( 17 ).getHeight() + 2 + 20 * (line - textLine) - 1, Graphics.TOP | Graphics.LEFT, 0, 2000 );
					SpriteRenderer.drawSprite( (byte)4, dialogLines[ 0 ].substring( line * 11, line * 11 + 11 ), dx + 5, dy + SCREEN_HEIGHT - SpriteRenderer.getImage( 17 ).getHeight() + 2 + 20 * (line - textLine) + 1, Graphics.TOP | Graphics.LEFT, 0, 2000 );
				}
			} else {
				// Before the box is fully in, paging and the option are reset for the new text.
				textLine = 0;
				dialogOption = 0;
				drawSlider( graphics, 0 );
			}
		} else if( stepCounter >= 6 ) {
			hudX = -1;
			hudY = -1;
			hudEndX = -1;
			dialogDone = false;
			if( dialogStep == 1 || dialogStep == 2 || dialogStep == 3 || dialogStep == 6 ) {
				setState( STATE_END_SCRIPT );
			} else {
				setState( STATE_PLAYING );
			}
		} else {
			drawSlider( graphics, 2 );
		}
		// Clamped at 100 so a box left open keeps the counter small; only the comparisons with 6
		// read it.
		++stepCounter;
		if( stepCounter >= 100 ) {
			stepCounter = 100;
		}
	}

	/**
	 * The panel starts 442 px above the view top and drops 25 px per frame, with image 62 tiled
	 * along its bottom edge. It reaches the top on the 18th frame (-442 + 18 × 25 = 8), when the
	 * old level is unloaded and updateWorld runs.
	 */
	private void slideUpPanel( final Graphics graphics ) {
		if( stepCounter == 0 ) {
			slideY = Viewport.scrollY - SCREEN_HEIGHT - 92 - 30;
		}
		slideY += 25;
		SpriteRenderer.drawSprite( (byte)1, Viewport.scrollX, slideY, SCREEN_WIDTH, 350, true, Graphics.TOP | Graphics.LEFT, 0, 4000 );
		// Enough tiles to span the width, plus one more for a partial tile.
		for( int i = 0; i < SCREEN_WIDTH / SpriteRenderer.getImage( 62 ).getWidth() + 1; i++ ) {
			SpriteRenderer.drawSprite( 62, Viewport.scrollX + i * SpriteRenderer.getImage( 62 ).getWidth(), slideY + SCREEN_HEIGHT, Graphics.TOP | Graphics.LEFT, (byte)0, 4000 );
		}
		if( slideY >= Viewport.scrollY ) {
			SpriteRenderer.clearSprites();
			game.viewport.unload();
			try {
				game.updateWorld();
			} catch( final Exception e ) {
			}
			// Level 22 goes to the greeting, no lives left goes to the game-over menu, and anything
			// else loads the next level. The new state starts counting from 0.
			if( game.level == 22 ) {
				setState( STATE_REVIVE );
			} else if( game.player.lives <= 0 ) {
				setState( STATE_PAUSE );
			} else {
				setState( STATE_LOADING );
			}
			return;
		}
		stepCounter++;
	}

	/**
	 * Reverse slide: the panel starts 30 px above the view top and rises 25 px per frame until it
	 * is 412 px up, which takes 16 frames, then STATE_RESULT starts the level.
	 */
	private void slideDownPanel( final Graphics graphics ) {
		if( stepCounter == 0 ) {
			slideY = Viewport.scrollY - 30;
		}
		slideY -= 25;
		SpriteRenderer.drawSprite( (byte)1, Viewport.scrollX, slideY, SCREEN_WIDTH, 350, true, Graphics.TOP | Graphics.LEFT, 0, 4000 );
		for( int i = 0; i < SCREEN_WIDTH / SpriteRenderer.getImage( 62 ).getWidth() + 1; i++ ) {
			SpriteRenderer.drawSprite( 62, Viewport.scrollX + i * SpriteRenderer.getImage( 62 ).getWidth(), slideY + SCREEN_HEIGHT, Graphics.TOP | Graphics.LEFT, (byte)0, 4000 );
		}
		if( slideY <= Viewport.scrollY - SCREEN_HEIGHT - 92 ) {
			setState( STATE_RESULT );
		}
		stepCounter++;
	}

	private void drawCreditsPage( final Graphics graphics ) {
		fillScreen( graphics, 0 );
		graphics.setFont( smallFont );
		for( int i = 0; i < creditsLines.length; ++i ) {
			SpriteRenderer.drawSprite( (byte)4, creditsLines[ i ], Viewport.scrollX + SCREEN_WIDTH / 2, Viewport.scrollY + 25 + i * 20, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 1 );
		}
	}

	/**
	 * The 24 help lines at 6 per page give (24 - 1) / 6 + 1 = 4 pages. A cursor outside 0..3 is
	 * wrapped, so -1 becomes 3 and 4 becomes 0.
	 */
	private void drawHelpPage( final Graphics graphics ) {
		final int linesPerPage = 6;
		helpPageCount = (helpLines.length - 1) / linesPerPage + 1;
		if( stepCounter >= helpPageCount || stepCounter < 0 ) {
			stepCounter = (stepCounter + helpPageCount) % helpPageCount;
		}
		final int startLine = stepCounter * linesPerPage;
		fillScreen( graphics, 0 );
		graphics.setFont( smallFont );
		SpriteRenderer.drawSprite( (byte)4, "Помощь", 121 + Viewport.scrollX, 30 + Viewport.scrollY, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 111 );
		for( int i = 0; i < linesPerPage && startLine + i < helpLines.length; ++i ) {
			SpriteRenderer.drawSprite( (byte)4, helpLines[ startLine + i ], Viewport.scrollX + SCREEN_WIDTH / 2, 55 + i * 20 + Viewport.scrollY, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 111 );
		}
		// Each arrow appears only when there is a page in that direction.
		if( stepCounter != 0 ) {
			SpriteRenderer.drawSprite( (byte)4, "<<", 119 + Viewport.scrollX, 174 + Viewport.scrollY, Graphics.TOP | Graphics.RIGHT, 0xFF9000, 111 );
		}
		if( stepCounter != helpPageCount - 1 ) {
			SpriteRenderer.drawSprite( (byte)4, ">>", 121 + Viewport.scrollX, 174 + Viewport.scrollY, Graphics.TOP | Graphics.LEFT, 0xFF9000, 111 );
		}
	}

	/**
	 * Shows the current music choice, indexed by musicOption, next to its label.
	 */
	private void drawSettingsPage( final Graphics graphics ) {
		SpriteRenderer.drawSprite( (byte)1, Viewport.scrollX, Viewport.scrollY, SCREEN_WIDTH, SCREEN_HEIGHT, true, Graphics.TOP | Graphics.LEFT, 0, 0 );
		graphics.setFont( smallFont );
		SpriteRenderer.drawSprite( (byte)4, "Настройки", 121 + Viewport.scrollX, 30 + Viewport.scrollY, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 1 );
		final String[] musicStr = { "Музыка " };
		final String[] musicValues = { "<Open>", "<Guan>" };
		for( int i = 0; i < musicStr.length; ++i ) {
			SpriteRenderer.drawSprite( (byte)4, musicStr[ i ], 70 + Viewport.scrollX, 90 + 30 * i + Viewport.scrollY, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 1 );
			SpriteRenderer.drawSprite( (byte)4, musicValues[ musicOption ], 110 + Viewport.scrollX, 90 + 30 * i + Viewport.scrollY, Graphics.TOP | Graphics.HCENTER, 0xFF9000, 1 );
		}
	}

	/**
	 * Runs for STATE_DEATH and goes to the menu unless the world is halted.
	 */
	public void returnToMenu( final Graphics graphics ) {
		if( GameWorld.isHalted() ) {
			return;
		}
		setState( STATE_MENU );
	}

	/**
	 * Handles real keys as well as the codes fed in by the logo timer and the first-level script;
	 * the branch taken depends only on the current state.
	 */
	public void keyPressed( final int keyCode ) {
		switch( currentState ) {
		// Any key skips a logo; leaving logo B or C releases its image.
		case STATE_LOGO_A:
			setState( STATE_LOGO_B );
			break;
		case STATE_LOGO_B:
			SpriteRenderer.releaseImage( 79 );
			setState( STATE_LOGO_C );
			break;
		case STATE_LOGO_C:
			SpriteRenderer.releaseImage( 11 );
			setState( STATE_MENU );
			break;
		case STATE_MENU:
			if( introTicks < 15 ) {
				return;
			}
			switch( keyCode ) {
			case KEY_SOFT_LEFT:
			case KEY_FIRE:
			case KEY_5:
				// Row 0 clears the editor's levels and progress and the player's sword values,
				// resets the level and loads it, or goes straight to the greeting if the reset
				// leaves level 22. Row 1 also resets the script state through resetGame and starts
				// at level 0, the scripted level; it leaves energy as it was.
				switch( stepCounter ) {
				case 0:
					energy = 0;
					magicLevel = 0;
					lifeLevel = 0;
					swordLevel = 0;
					pistolLevel = 0;
					magicProgress = 0;
					lifeProgress = 0;
					swordProgress = 0;
					pistolProgress = 0;
					game.player.swordLevel = 0;
					game.player.progress = 0;
					game.player.comboStep = 0;
					game.resetLevel();
					if( game.level == 22 ) {
						setState( STATE_REVIVE );
						break;
					}
					setState( STATE_LOADING );
					break;
				case 1:
					resetGame();
					magicLevel = 0;
					lifeLevel = 0;
					swordLevel = 0;
					pistolLevel = 0;
					magicProgress = 0;
					lifeProgress = 0;
					swordProgress = 0;
					pistolProgress = 0;
					game.player.swordLevel = 0;
					game.player.progress = 0;
					game.player.comboStep = 0;
					game.level = 0;
					setState( STATE_LOADING );
					break;
				case 2:
					setState( STATE_HELP );
					break;
				case 3:
					setState( STATE_CREDITS );
					break;
				case 4:
					GameMIDlet.exit();
					break;
				default:
					break;
				}
				break;
			case KEY_DOWN:
			case KEY_8:
				// The cursor wraps over rows 0..4 in both directions.
				if( stepCounter < 4 ) {
					++stepCounter;
				} else {
					stepCounter = 0;
				}
				break;
			case KEY_UP:
			case KEY_2:
				if( stepCounter > 0 ) {
					--stepCounter;
				} else {
					stepCounter = 4;
				}
				break;
			default:
				break;
			}
			break;
		// Four rows wrapping over 0..3: play, help, credits and main menu.
		case STATE_LEVEL_SELECT:
			switch( keyCode ) {
			case KEY_SOFT_LEFT:
			case KEY_FIRE:
			case KEY_5:
				switch( stepCounter ) {
				case 0:
					setState( STATE_PLAYING );
					break;
				case 1:
					setState( STATE_HELP );
					break;
				case 2:
					setState( STATE_CREDITS );
					break;
				case 3:
					setState( STATE_MENU );
					break;
				default:
					break;
				}
				break;
			case KEY_DOWN:
			case KEY_8:
				if( stepCounter < 3 ) {
					++stepCounter;
				} else {
					stepCounter = 0;
				}
				break;
			case KEY_UP:
			case KEY_2:
				if( stepCounter > 0 ) {
					--stepCounter;
				} else {
					stepCounter = 3;
				}
				break;
			default:
				break;
			}
			break;
		case STATE_SETTINGS:
			switch( keyCode ) {
			case KEY_BACK:
			case KEY_SOFT_RIGHT:
			case KEY_SOFT_LEFT:
			case KEY_FIRE:
				// Leaving restores a scene chosen from where settings were opened and from the
				// level number, except when music option 1 is set.
				if( musicOption != 1 ) {
					if( previousState == STATE_MENU ) {
						this.game.setScene( 0 );
					}
					if( previousState == STATE_LEVEL_SELECT ) {
						switch( this.game.level ) {
						case 0:
						case 1:
						case 6:
						case 7:
						case 8:
						case 10:
							this.game.setScene( 3 );
							break;
						case 2:
						case 3:
						case 4:
						case 5:
						case 9:
							this.game.setScene( 2 );
							break;
						case 11:
						case 13:
							this.game.setScene( 4 );
							break;
						case 12:
							this.game.setScene( 1 );
							break;
						default:
							break;
						}
					}
				}
				setState( previousState );
				break;
			case KEY_RIGHT:
			case KEY_LEFT:
				// Toggles between 0 and 1; from the initial -1 it becomes 0.
				musicOption = ( musicOption == 0 ) ? 1
							: 0;
				break;
			default:
				break;
			}
			break;
		case STATE_HELP:
			switch( keyCode ) {
			case KEY_BACK:
			case KEY_SOFT_RIGHT:
			case KEY_SOFT_LEFT:
			case KEY_FIRE:
				stepCounter = 0;
				setState( previousState );
				break;
			case KEY_RIGHT:
				// Paging here clamps at the ends, while drawHelpPage wraps an out-of-range cursor.
				if( stepCounter < helpPageCount - 1 ) {
					++stepCounter;
				}
				break;
			case KEY_LEFT:
				if( stepCounter > 0 ) {
					--stepCounter;
				}
				break;
			default:
				break;
			}
			break;
		case STATE_CREDITS:
			switch( keyCode ) {
			case KEY_BACK:
			case KEY_SOFT_RIGHT:
			case KEY_SOFT_LEFT:
			case KEY_FIRE:
				setState( previousState );
				break;
			default:
				break;
			}
			break;
		case STATE_PLAYING:
			// Every key reaches the world first; the soft keys then also change state.
			this.game.onKeyPressed( keyCode );
			switch( keyCode ) {
			case KEY_SOFT_RIGHT:
				// On the scripted level the right soft key skips ahead: the panel slides up with
				// the level set to 2. On other levels it opens the stats editor, with the current
				// energy kept as the refund cap.
				if( this.game.level == 0 ) {
					game.player.progress = 0;
					setState( STATE_STAT_SCREEN );
					this.game.level = 2;
					break;
				}
				energyCap = energy;
				setState( STATE_INTRO_SCRIPT );
				break;
			case KEY_SOFT_LEFT:
				setState( STATE_LEVEL_SELECT );
				break;
			default:
				break;
			}
			break;
		case STATE_PAUSE:
			switch( keyCode ) {
			case KEY_SOFT_LEFT:
			case KEY_FIRE:
				switch( stepCounter ) {
				case 0:
					setState( STATE_LOADING );
					break;
				case 1:
					setState( STATE_MENU );
					break;
				case 2:
					setState( STATE_STATS_EDIT );
					break;
				default:
					break;
				}
				break;
			case KEY_DOWN:
				// The pause cursor wraps over its three rows.
				stepCounter = ( stepCounter + 1 >= 3 ) ? 0
							: (stepCounter + 1);
				break;
			case KEY_UP:
				stepCounter = ( stepCounter - 1 <= -1 ) ? 2
							: (stepCounter - 1);
				break;
			default:
				break;
			}
			break;
		// Any key leaves the suspended screen.
		case STATE_SUSPENDED:
			setState( STATE_PLAYING );
			break;
		case STATE_DIALOGUE:
			switch( keyCode ) {
			case KEY_FIRE:
			case KEY_5:
				// Fire pages two rows at a time while rows remain beyond the pair shown; otherwise
				// it marks the text done and restarts stepCounter for the slide-out. With 3 rows,
				// rows - 2 is 1, so textLine 0 pages to 2 and the next press ends the text.
				if( !dialogDone && !dialogAutoAdvance ) {
					if( textLine < (dialogLines[ 0 ].toCharArray().length + 11 - 1) / 11 - 2 ) {
						textLine += 2;
					} else {
						dialogDone = true;
						stepCounter = 0;
					}
				}
				break;
			case KEY_RIGHT:
				// The option toggles only when dialogAutoAdvance is set, and drawDialogue clears
				// that flag for dialogue steps 0 to 6.
				if( dialogAutoAdvance ) {
					dialogOption = ( dialogOption == 0 ) ? (byte)1
								: (byte)0;
				}
				break;
			case KEY_LEFT:
				if( dialogAutoAdvance ) {
					dialogOption = ( dialogOption == 0 ) ? (byte)1
								: (byte)0;
				}
				break;
			default:
				break;
			}
			break;
		case STATE_SHOP:
			switch( keyCode ) {
			// Either soft key answers the music prompt, which then moves on at its next paint.
			case KEY_SOFT_RIGHT:
				musicOption = 1;
				break;
			case KEY_SOFT_LEFT:
				musicOption = 0;
				break;
			default:
				break;
			}
			break;
		case STATE_INTRO_SCRIPT:
			switch( keyCode ) {
			case KEY_SOFT_RIGHT:
			case KEY_SOFT_LEFT:
				setState( STATE_PLAYING );
				break;
			// With no energy nothing happens. The press itself only marks the row for spending and
			// moves its progress up by one, with a level-up at 500 that leaves the player's stat
			// as it is; updateStats moves points in steps of 10 while the key stays down.
			case KEY_RIGHT:
			case KEY_6:
				if( energy <= 0 ) {
					return;
				}
				switch( stepCounter ) {
				case 0:
					holdStat0 = 2;
					++lifeProgress;
					if( lifeProgress >= 500 ) {
						lifeProgress = 0;
						++lifeLevel;
					}
					break;
				case 1:
					holdStat1 = 2;
					++magicProgress;
					if( magicProgress >= 500 ) {
						magicProgress = 0;
						++magicLevel;
					}
					break;
				case 2:
					holdStat2 = 2;
					++swordProgress;
					if( swordProgress >= 500 ) {
						swordProgress = 0;
						++swordLevel;
					}
					break;
				case 3:
					holdStat3 = 2;
					++pistolProgress;
					if( pistolProgress >= 500 ) {
						pistolProgress = 0;
						++pistolLevel;
					}
					break;
				default:
					break;
				}
				break;
			case KEY_LEFT:
			case KEY_4:
				// Refunds stop once energy is back at the cap taken when the editor opened. The
				// press moves progress down by one; wrapping through zero drops a level and takes
				// 10% off the matching player stat, and a row at level 0 is clamped to zero
				// instead.
				if( energy >= energyCap ) {
					return;
				}
				switch( stepCounter ) {
				case 0:
					holdStat0 = 1;
					--lifeProgress;
					if( lifeProgress <= 0 ) {
						lifeProgress = 500;
						--lifeLevel;
						if( lifeLevel < 0 ) {
							lifeLevel = 0;
							lifeProgress = 0;
						} else {
							game.player.maxEnergy -= game.player.maxEnergy / 100 * 10;
						}
					}
					break;
				case 1:
					holdStat1 = 1;
					--magicProgress;
					if( magicProgress <= 0 ) {
						magicProgress = 500;
						--magicLevel;
						if( magicLevel < 0 ) {
							magicLevel = 0;
							magicProgress = 0;
						} else {
							game.player.maxShield -= game.player.maxShield / 100 * 10;
						}
					}
					break;
				case 2:
					holdStat2 = 1;
					--swordProgress;
					if( swordProgress <= 0 ) {
						swordProgress = 500;
						--swordLevel;
						if( swordLevel < 0 ) {
							swordLevel = 0;
							swordProgress = 0;
						} else {
							game.player.bonusDamage -= game.player.bonusDamage / 100 * 10;
						}
					}
					break;
				case 3:
					holdStat3 = 1;
					--pistolProgress;
					if( pistolProgress <= 0 ) {
						pistolProgress = 500;
						--pistolLevel;
						if( pistolLevel < 0 ) {
							pistolLevel = 0;
							pistolProgress = 0;
						} else {
							game.player.damage -= game.player.damage / 100 * 10;
						}
					}
					break;
				default:
					break;
				}
				break;
			case KEY_DOWN:
			case KEY_8:
				// The selected row wraps over 0..3 in both directions.
				++stepCounter;
				if( stepCounter > 3 ) {
					stepCounter = 0;
				}
				break;
			case KEY_UP:
			case KEY_2:
				--stepCounter;
				if( stepCounter < 0 ) {
					stepCounter = 3;
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Any release ends every stats-editor hold; only play forwards the release to the world.
	 */
	public void keyReleased( final int keyCode ) {
		holdStat0 = -1;
		holdStat1 = -1;
		holdStat2 = -1;
		holdStat3 = -1;
		if( currentState == STATE_PLAYING ) {
			this.game.onKeyReleased( keyCode );
		}
	}

	/**
	 * State 0 slides the box in by 40 px per frame, state 1 holds it at the view's right edge, and
	 * state 2 slides it back out. The box is right-anchored at hudX, so six steps of 40 from the
	 * left edge bring it fully on screen. Sprite 18 follows 8 px left of hudX and moves with the
	 * blink frame.
	 */
	public void drawSlider( final Graphics g, final int state ) {
		// Placed only on the first slide-in frame of a dialogue, because drawDialogue resets hudX
		// to -1 when the box closes.
		if( hudX == -1 && state == 0 ) {
			hudX = Viewport.scrollX;
			hudY = Viewport.scrollY + SCREEN_HEIGHT - SpriteRenderer.getImage( 17 ).getHeight();
			hudEndX = Viewport.scrollX + SCREEN_WIDTH;
		}
		SpriteRenderer.drawSprite( 17, hudX, hudY, Graphics.RIGHT | Graphics.TOP, (byte)0, 2000 );
		SpriteRenderer.drawSprite( 18, hudX - 8, Viewport.scrollY + SCREEN_HEIGHT - 1 - (GameMIDlet.blinkFrame % 2 == 0 ? 1 : 0), Graphics.LEFT | Graphics.BOTTOM, (byte)0, 2001 );
		switch( state ) {
		case 0:
			hudX += 40;
			hudEndX -= 40;
			break;
		case 1:
			hudX = Viewport.scrollX + SCREEN_WIDTH;
			hudEndX = Viewport.scrollX;
			break;
		case 2:
			hudX -= 40;
			hudEndX += 40;
			break;
		default:
			break;
		}
	}

	/**
	 * Draws every sprite queued this frame in depth order, then empties the queue so the next
	 * frame starts fresh.
	 */
	private void flushDeferredSprites( final Graphics graphics ) {
		sortSpritesByDepth();
		for( int i = 0; i < SpriteRenderer.spriteCount; ++i ) {
			SpriteRenderer.drawSprite( graphics, SpriteRenderer.spriteOrder[ i ] );
		}
		SpriteRenderer.spriteCount = 0;
	}

	/**
	 * Insertion sort of spriteOrder by ascending depth, so smaller depths are drawn first and end
	 * up underneath. The strict comparison keeps equal depths in queue order. Depths 2001, 2000,
	 * 2000 become 2000, 2000, 2001, which puts the white dialogue text on top of its outline.
	 * While the world is halted the queue order is kept as is.
	 */
	private void sortSpritesByDepth() {
		if( GameWorld.isHalted() ) {
			return;
		}
		for( int i = 1; i < SpriteRenderer.spriteCount; ++i ) {
			if( SpriteRenderer.spriteDepth[ SpriteRenderer.spriteOrder[ i ] ] < SpriteRenderer.spriteDepth[ SpriteRenderer.spriteOrder[ i - 1 ] ] ) {
				final int sortIndex = SpriteRenderer.spriteOrder[ i ];
				int previousOrder = i - 1;
				do {
					SpriteRenderer.spriteOrder[ previousOrder + 1 ] = SpriteRenderer.spriteOrder[ previousOrder ];
				} while( --previousOrder >= 0 && SpriteRenderer.spriteDepth[ sortIndex ] < SpriteRenderer.spriteDepth[ SpriteRenderer.spriteOrder[ previousOrder ] ] );
				SpriteRenderer.spriteOrder[ previousOrder + 1 ] = sortIndex;
			}
		}
	}

	/**
	 * The angle is divided by 10 and truncated to pick a sample, then mirrored by quarter: indices
	 * 0..9 read the table directly, 10..18 read it backwards, 19..27 read it negated, and 28..36
	 * read it negated and backwards. Angle 135 gives index 13 and sample 5, which is 50203; angle
	 * 200 gives index 20 and -22415.
	 */
	private static int sinLookup( final int angle ) {
		final int quadrant = angle / 10;
		if( quadrant <= 9 ) {
			return sinTable[ quadrant ];
		}
		if( quadrant <= 18 ) {
			return sinTable[ 18 - quadrant ];
		}
		if( quadrant <= 27 ) {
			return -sinTable[ quadrant - 18 ];
		}
		return -sinTable[ 36 - quadrant ];
	}

	/**
	 * Shifts the angle by a quarter turn of 90, wrapping angles above 270 back by 270; for 300 it
	 * reads sinLookup(30), which is 32768.
	 */
	private static int cosLookup( final int angle ) {
		if( angle <= 270 ) {
			return sinLookup( angle + 90 );
		}
		return sinLookup( angle - 270 );
	}

	/**
	 * Coming back from suspension starts the resume handshake: one frame of play, then the
	 * suspended screen until a key is pressed.
	 */
	public void showNotify() {
		if( currentState == STATE_SUSPENDED ) {
			setState( STATE_PLAYING );
			resumeRequested = true;
			repaint();
		}
	}

	/**
	 * Only play is suspended when the canvas is hidden; other states carry on as they were.
	 */
	public void hideNotify() {
		if( currentState == STATE_PLAYING ) {
			setState( STATE_SUSPENDED );
		}
	}

	/**
	 * Waits until a soft key sets musicOption; both choices lead to STATE_MUSIC_PROMPT, which
	 * draws the loading progress.
	 */
	public void drawMusicPrompt( final Graphics graphics ) {
		fillScreen( graphics, 0 );
		graphics.setFont( smallFont );
		SpriteRenderer.drawSprite( (byte)4, "Музыка?", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.BOTTOM | Graphics.HCENTER, 0xFFFFFF, 50 );
		SpriteRenderer.drawSprite( (byte)4, "Да", 10, SCREEN_HEIGHT - 15, Graphics.BOTTOM | Graphics.HCENTER, 0xFFFFFF, 50 );
		SpriteRenderer.drawSprite( (byte)4, "Нет", SCREEN_WIDTH - 10, SCREEN_HEIGHT - 15, Graphics.BOTTOM | Graphics.HCENTER, 0xFFFFFF, 50 );
		if( musicOption == 0 ) {
			setState( STATE_MUSIC_PROMPT );
		} else if( musicOption == 1 ) {
			setState( STATE_MUSIC_PROMPT );
		}
	}

	/**
	 * The counter is raised before the check, so the bar is drawn on six frames at widths 0 to
	 * 240, and then the logo sequence starts.
	 */
	public void drawLoadingProgress( final Graphics graphics ) {
		fillScreen( graphics, 0 );
		graphics.setFont( smallFont );
		SpriteRenderer.drawSprite( (byte)4, "Загрузка...", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.BOTTOM | Graphics.HCENTER, 0xFFFFFF, 50 );
		// viewWidth / 5 is divided first, so with a viewWidth of 240 the bar grows 48 px per step.
		SpriteRenderer.drawSprite( (byte)1, 0, Viewport.viewHeight - 29, Viewport.viewWidth / 5 * stepCounter, 3, true, Graphics.TOP | Graphics.LEFT, 0xFFFFFF, 10 );
		if( isLoadingDone( ++stepCounter ) ) {
			setState( STATE_LOGO_A );
		}
	}

	/**
	 * Loading finishes when the counter reaches exactly 6.
	 */
	public boolean isLoadingDone( final int step ) {
		if( step == 6 ) {
			return true;
		}
		return false;
	}

	/**
	 * STATE_SCRIPT lasts as many frames as this array has entries, 21, drawing the world each
	 * frame, and then enters STATE_RESULT.
	 */
	private void advanceScriptFrame() {
		scriptBytes = new byte[] { 0, 1, 2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3 };
		if( ++stepCounter >= scriptBytes.length ) {
			stepCounter = 0;
			setState( STATE_RESULT );
		}
	}

	private void drawNothing( final int x, final int y, final int radius, final boolean fill, final int extra ) {
	}

	/**
	 * Applies this frame's hold transfer first, so the numbers and bars already include it. Bars
	 * are 108 px at full progress: progress 250 draws 54 px. Rows are 55 px apart, and the cursor
	 * arrows and the 30-px marker follow stepCounter.
	 */
	private void drawStatsScreen() {
		updateStats();
		SpriteRenderer.drawSprite( 39, Viewport.scrollX + 66, Viewport.scrollY + 69, 0, 0, 108 * lifeProgress / 500, 6, Graphics.LEFT | Graphics.BOTTOM, (byte)0, 900 );
		SpriteRenderer.drawSprite( 40, Viewport.scrollX + 66, Viewport.scrollY + 124, 0, 0, 108 * magicProgress / 500, 6, Graphics.LEFT | Graphics.BOTTOM, (byte)0, 900 );
		SpriteRenderer.drawSprite( 41, Viewport.scrollX + 66, Viewport.scrollY + 179, 0, 0, 108 * swordProgress / 500, 6, Graphics.LEFT | Graphics.BOTTOM, (byte)0, 900 );
		SpriteRenderer.drawSprite( 41, Viewport.scrollX + 66, Viewport.scrollY + 233, 0, 0, 108 * pistolProgress / 500, 6, Graphics.LEFT | Graphics.BOTTOM, (byte)0, 900 );
		// The two cursor arrows alternate between two 9 by 9 clips of sprite 31 on blink frames.
		SpriteRenderer.drawSprite( 31, Viewport.scrollX + 66, Viewport.scrollY + 73 + stepCounter * 55, (GameMIDlet.blinkFrame % 2 == 0) ? 0
					: 9, 0, 9, 9, Graphics.TOP | Graphics.LEFT, (byte)0, 900 );
		SpriteRenderer.drawSprite( 31, Viewport.scrollX + 165, Viewport.scrollY + 73 + stepCounter * 55, (GameMIDlet.blinkFrame % 2 == 0) ? 18
					: 27, 0, 9, 9, Graphics.TOP | Graphics.LEFT, (byte)0, 900 );
		// Levels are drawn with number sprite 61, and progress against 500 with sprite 60, which
		// has a 5 by 7 clip at x 50 between the two numbers.
		GameWorld.drawNumber( (byte)61, lifeLevel, Viewport.scrollX + 63, Viewport.scrollY + 60, Graphics.LEFT | Graphics.BOTTOM, 900 );
		GameWorld.drawNumber( (byte)61, magicLevel, Viewport.scrollX + 63, Viewport.scrollY + 115, Graphics.LEFT | Graphics.BOTTOM, 900 );
		GameWorld.drawNumber( (byte)61, swordLevel, Viewport.scrollX + 63, Viewport.scrollY + 169, Graphics.LEFT | Graphics.BOTTOM, 900 );
		GameWorld.drawNumber( (byte)61, pistolLevel, Viewport.scrollX + 63, Viewport.scrollY + 224, Graphics.LEFT | Graphics.BOTTOM, 900 );
		GameWorld.drawNumber( (byte)60, lifeProgress, Viewport.scrollX + 181, Viewport.scrollY + 75, Graphics.LEFT | Graphics.BOTTOM, 900 );
		GameWorld.drawNumber( (byte)60, magicProgress, Viewport.scrollX + 181, Viewport.scrollY + 130, Graphics.LEFT | Graphics.BOTTOM, 900 );
		GameWorld.drawNumber( (byte)60, swordProgress, Viewport.scrollX + 181, Viewport.scrollY + 184, Graphics.LEFT | Graphics.BOTTOM, 900 );
		GameWorld.drawNumber( (byte)60, pistolProgress, Viewport.scrollX + 181, Viewport.scrollY + 239, Graphics.LEFT | Graphics.BOTTOM, 900 );
		GameWorld.drawNumber( (byte)60, 500, Viewport.scrollX + 209, Viewport.scrollY + 75, Graphics.LEFT | Graphics.BOTTOM, 900 );
		GameWorld.drawNumber( (byte)60, 500, Viewport.scrollX + 209, Viewport.scrollY + 130, Graphics.LEFT | Graphics.BOTTOM, 900 );
		GameWorld.drawNumber( (byte)60, 500, Viewport.scrollX + 209, Viewport.scrollY + 184, Graphics.LEFT | Graphics.BOTTOM, 900 );
		GameWorld.drawNumber( (byte)60, 500, Viewport.scrollX + 209, Viewport.scrollY + 239, Graphics.LEFT | Graphics.BOTTOM, 900 );
		SpriteRenderer.drawSprite( 60, Viewport.scrollX + 199, Viewport.scrollY + 75, 50, 0, 5, 7, Graphics.LEFT | Graphics.BOTTOM, (byte)0, 900 );
		SpriteRenderer.drawSprite( 60, Viewport.scrollX + 199, Viewport.scrollY + 130, 50, 0, 5, 7, Graphics.LEFT | Graphics.BOTTOM, (byte)0, 900 );
		SpriteRenderer.drawSprite( 60, Viewport.scrollX + 199, Viewport.scrollY + 184, 50, 0, 5, 7, Graphics.LEFT | Graphics.BOTTOM, (byte)0, 900 );
		SpriteRenderer.drawSprite( 60, Viewport.scrollX + 199, Viewport.scrollY + 239, 50, 0, 5, 7, Graphics.LEFT | Graphics.BOTTOM, (byte)0, 900 );
		GameWorld.drawNumber( (byte)60, energy, Viewport.scrollX + 90, Viewport.scrollY + 275, Graphics.LEFT | Graphics.BOTTOM, 900 );
		// The marker cycles through four 30-px-wide frames, one per paint.
		SpriteRenderer.drawSprite( 96, Viewport.scrollX + 17, Viewport.scrollY + 43 + stepCounter * 55, swordFrame * 30, 0, 30, 31, Graphics.TOP | Graphics.LEFT, (byte)0, 900 );
		SpriteRenderer.drawSprite( 30, Viewport.scrollX + 0, Viewport.scrollY + 0, Graphics.TOP | Graphics.LEFT, (byte)0, 0 );
		if( ++swordFrame >= 4 ) {
			swordFrame = 0;
		}
	}

	// Moves points between the free pool and the selected stat while a key is held; each full 500 changes the player's stat by 10%
	private void updateStats() {
		// While a refund is held, energy rises by 10 per frame; reaching the cap or an empty row
		// returns before anything changes.
		if( holdStat0 == 1 || holdStat1 == 1 || holdStat2 == 1 || holdStat3 == 1 ) {
			// A row at level 0 with no progress has nothing to give back.
			final int[] refundable = { lifeLevel + lifeProgress, magicLevel + magicProgress, swordLevel + swordProgress, pistolLevel + pistolProgress };
			if( energy >= energyCap || refundable[ stepCounter ] <= 0 ) {
				return;
			}
			energy += 10;
		}
		// While spending is held, energy drops by 10 per frame and stops at 0. Energy 30 with life
		// progress 490 becomes energy 20 and progress 500, which wraps to 0, raises lifeLevel and
		// adds 10% to maxEnergy.
		if( holdStat0 == 2 || holdStat1 == 2 || holdStat2 == 2 || holdStat3 == 2 ) {
			if( energy <= 0 ) {
				return;
			}
			energy -= 10;
		}
		// Each row changes a different player field: row 0 maxEnergy, row 1 maxShield, row 2
		// bonusDamage and the player's swordLevel, row 3 damage. The 10% is computed as value / 100 * 10, so it rises
		// in whole hundreds: 250 gives 20, and anything below 100 gives 0. On the way down, each
		// wrap of 500 takes a level's 10% back; below level 0 there is nothing to take back.
		switch( stepCounter ) {
		case 0:
			if( holdStat0 == 1 ) {
				lifeProgress -= 10;
				if( lifeProgress <= 0 ) {
					lifeProgress = 500;
					--lifeLevel;
					if( lifeLevel >= 0 ) {
						game.player.maxEnergy -= game.player.maxEnergy / 100 * 10;
					} else {
						lifeLevel = 0;
						lifeProgress = 0;
					}
				}
			}
			if( holdStat0 == 2 ) {
				lifeProgress += 10;
				if( lifeProgress >= 500 ) {
					game.player.maxEnergy += game.player.maxEnergy / 100 * 10;
					lifeProgress = 0;
					++lifeLevel;
				}
			}
			break;
		case 1:
			if( holdStat1 == 1 ) {
				magicProgress -= 10;
				if( magicProgress <= 0 ) {
					magicProgress = 500;
					--magicLevel;
					if( magicLevel >= 0 ) {
						game.player.maxShield -= game.player.maxShield / 100 * 10;
					} else {
						magicLevel = 0;
						magicProgress = 0;
					}
				}
			}
			if( holdStat1 == 2 ) {
				magicProgress += 10;
				if( magicProgress >= 500 ) {
					game.player.maxShield += game.player.maxShield / 100 * 10;
					magicProgress = 0;
					++magicLevel;
				}
			}
			break;
		case 2:
			if( holdStat2 == 1 ) {
				swordProgress -= 10;
				if( swordProgress <= 0 ) {
					swordProgress = 500;
					--swordLevel;
					// The player's swordLevel is kept within 0..4 by this clamp and the one in the increase
					// branch.
					--game.player.swordLevel;
					if( game.player.swordLevel <= 0 ) {
						game.player.swordLevel = 0;
					}
					if( swordLevel >= 0 ) {
						game.player.bonusDamage -= game.player.bonusDamage / 100 * 10;
					} else {
						swordLevel = 0;
						swordProgress = 0;
					}
				}
			}
			if( holdStat2 == 2 ) {
				swordProgress += 10;
				if( swordProgress >= 500 ) {
					++game.player.swordLevel;
					if( game.player.swordLevel >= 5 ) {
						game.player.swordLevel = 4;
					}
					game.player.bonusDamage += game.player.bonusDamage / 100 * 10;
					swordProgress = 0;
					++swordLevel;
				}
			}
			break;
		case 3:
			if( holdStat3 == 1 ) {
				pistolProgress -= 10;
				if( pistolProgress <= 0 ) {
					pistolProgress = 500;
					--pistolLevel;
					if( pistolLevel >= 0 ) {
						game.player.damage -= game.player.damage / 100 * 10;
					} else {
						pistolLevel = 0;
						pistolProgress = 0;
					}
				}
			}
			if( holdStat3 == 2 ) {
				pistolProgress += 10;
				if( pistolProgress >= 500 ) {
					game.player.damage += game.player.damage / 100 * 10;
					pistolProgress = 0;
					++pistolLevel;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Puts the first-level script and cutscene back at their start: clock, scene, animation
	 * indices, figure positions and pickup wave. The main menu's second row calls it before
	 * starting level 0.
	 */
	public void resetGame() {
		scriptTick = 0;
		transitionTicks = 0;
		animFrameA = 0;
		animFrameB = 0;
		frameA = null;
		frameB = null;
		figureAX = 121;
		figureBX = 69;
		figuresY = 168;
		animSeqA = null;
		animSeqB = null;
		scene = 0;
		game.player.progress = 0;
		waveIndex = 0;
	}

	/**
	 * Draws one frame of the current cutscene scene over background 45. Figure A uses image 57
	 * with the four rects in frames, and figure B uses image 58 with the two rects in framesB. The
	 * frame arrays choose a rect for each animation step, and the offset arrays move the figure a
	 * little sideways. In STATE_END_SCRIPT it counts 15 frames before switching to a hand-off
	 * scene.
	 */
	private void animateCharacter() {
		// Each rect is {x, y, width, height} in the figure's sheet.
		final int[][] frames = new int[][] {{0,
					0, 38, 55
				}, {38,
					0, 39, 55
				}, {77,
					0, 36, 54
				}, {113,
					0, 27, 34
				}
			};
		final int[][] framesB = new int[][] {{0,
					0, 32, 60
				}, {32,
					0, 34, 60
				}
			};
		switch( scene ) {
		case 0:
			SpriteRenderer.drawSprite( 45, Viewport.scrollX, Viewport.scrollY, Graphics.TOP | Graphics.LEFT, (byte)0, 0 );
			frameA = new byte[] { 0, 0, 1, 1 };
			animSeqA = new byte[] { 0, 0, 1, 1 };
			SpriteRenderer.drawSprite( 57, Viewport.scrollX + figureAX + animSeqA[ animFrameA ], Viewport.scrollY + figuresY, frames[ frameA[ animFrameA ] ], 36, (byte)0, 2 );
			frameB = new byte[] { 0, 0, 1, 1 };
			animSeqB = new byte[] { 0, 0, 2, 2 };
			SpriteRenderer.drawSprite( 58, Viewport.scrollX + figureBX + animSeqB[ animFrameB ], Viewport.scrollY + figuresY, framesB[ frameA[ animFrameB ] ], 36, (byte)1, 2 );
			// In scene 0 the world variant changes on ticks 5, 7 and 9. Each case adds one itself,
			// and the END_SCRIPT increment below adds another, so the three changes fall on
			// consecutive frames.
			switch( transitionTicks ) {
			case 5:
				this.game.setVariant( 1 );
				transitionTicks++;
				break;
			case 7:
				this.game.setVariant( 2 );
				transitionTicks++;
				break;
			case 9:
				this.game.setVariant( 3 );
				transitionTicks++;
				break;
			default:
				break;
			}
			// Both step indices wrap over their four entries.
			if( ++animFrameA >= frameA.length ) {
				animFrameA = 0;
			}
			if( ++animFrameB >= frameB.length ) {
				animFrameB = 0;
			}
			// Only the cutscene state advances the scene; the dialogue state draws the same frames
			// without counting.
			if( currentState == STATE_END_SCRIPT ) {
				transitionTicks++;
				if( transitionTicks >= 15 ) {
					scene = 3;
				}
			}
			break;
		case 1:
			SpriteRenderer.drawSprite( 45, Viewport.scrollX, Viewport.scrollY, Graphics.TOP | Graphics.LEFT, (byte)0, 0 );
			frameA = new byte[] { 0, 0, 2, 2 };
			animSeqA = new byte[] { 0, 0, 1, 1 };
			// Figure A walks right by one pixel per frame from its start position.
			SpriteRenderer.drawSprite( 57, Viewport.scrollX + ++figureAX + animSeqA[ animFrameA ], Viewport.scrollY + figuresY, frames[ frameA[ animFrameA ] ], 36, (byte)0, 2 );
			frameB = new byte[] { 0, 0, 1, 1 };
			animSeqB = new byte[] { 0, 0, 2, 2 };
			SpriteRenderer.drawSprite( 58, Viewport.scrollX + figureBX + animSeqB[ animFrameB ], Viewport.scrollY + figuresY, framesB[ frameB[ animFrameB ] ], 36, (byte)1, 2 );
			if( ++animFrameA >= frameA.length ) {
				animFrameA = 0;
			}
			if( ++animFrameB >= frameB.length ) {
				animFrameB = 0;
			}
			if( currentState == STATE_END_SCRIPT ) {
				transitionTicks++;
				if( transitionTicks >= 15 ) {
					scene = 4;
				}
			}
			break;
		case 2:
			SpriteRenderer.drawSprite( 45, Viewport.scrollX, Viewport.scrollY, Graphics.TOP | Graphics.LEFT, (byte)0, 0 );
			frameA = new byte[] { 3, 3, 3, 3 };
			animSeqA = new byte[] { 0, 0, 0, 0 };
			// Scene 2 shows figure A as the smaller fourth rect, 29 px further right, with no
			// sideways offset.
			SpriteRenderer.drawSprite( 57, Viewport.scrollX + figureAX + animSeqA[ animFrameA ] + 29, Viewport.scrollY + figuresY, frames[ frameA[ animFrameA ] ], 36, (byte)0, 2 );
			// In scene 2 the world variant changes once, on tick 5.
			switch( transitionTicks ) {
			case 5:
				this.game.setVariant( 6 );
				transitionTicks++;
				break;
			default:
				break;
			}
			frameB = new byte[] { 0, 0, 1, 1 };
			animSeqB = new byte[] { 0, 0, 2, 2 };
			SpriteRenderer.drawSprite( 58, Viewport.scrollX + figureBX + animSeqB[ animFrameB ], Viewport.scrollY + figuresY, framesB[ frameB[ animFrameB ] ], 36, (byte)1, 2 );
			if( ++animFrameA >= frameA.length ) {
				animFrameA = 0;
			}
			if( ++animFrameB >= frameB.length ) {
				animFrameB = 0;
			}
			if( currentState == STATE_END_SCRIPT ) {
				transitionTicks++;
				if( transitionTicks >= 15 ) {
					scene = 5;
				}
			}
			break;
		// Hand-off scenes cover the screen in white for a frame, set the scene the next cutscene
		// will show, and return to play; scene 5 keeps scene 2.
		case 3:
			scene = 1;
			transitionTicks = 0;
			SpriteRenderer.drawSprite( (byte)1, Viewport.scrollX, Viewport.scrollY, SCREEN_WIDTH * 2, SCREEN_HEIGHT, true, Graphics.TOP | Graphics.LEFT, 0xFFFFFF, 100 );
			setState( STATE_PLAYING );
			break;
		case 4:
			scene = 2;
			transitionTicks = 0;
			SpriteRenderer.drawSprite( (byte)1, Viewport.scrollX, Viewport.scrollY, SCREEN_WIDTH * 2, SCREEN_HEIGHT, true, Graphics.TOP | Graphics.LEFT, 0xFFFFFF, 100 );
			setState( STATE_PLAYING );
			break;
		case 5:
			SpriteRenderer.drawSprite( (byte)1, Viewport.scrollX, Viewport.scrollY, SCREEN_WIDTH * 2, SCREEN_HEIGHT, true, Graphics.TOP | Graphics.LEFT, 0xFFFFFF, 100 );
			transitionTicks = 0;
			scene = 2;
			setState( STATE_PLAYING );
			break;
		default:
			break;
		}
	}
}
