/*
 * Plays levels in the shared headless game: loading from both main-menu rows, walking, jumping and
 * wall collision, the level ends, the in-game menu and suspend.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Loading levels, moving on the map, level ends, in-game menu and suspend. */
public class LevelTest {
	/**
	 * JUnit makes a new instance for each test, so this runs toMenu before every test. The tests
	 * then go on using this Player after playLevel, so they rely on the world keeping the same
	 * Player object across level loads.
	 */
	private final Player player = playerOf();

	private static Player playerOf() {
		Game.toMenu();
		return Game.world.player;
	}

	@Test
	public void newGameAndContinueLoadTheirLevelAndReachPlay() {
		// Down and fire pick new game, which passes through LOADING, PANEL_DOWN and RESULT before
		// PLAYING starts on level and map 0.
		Game.press( GameScreen.KEY_DOWN );
		Game.press( GameScreen.KEY_FIRE );
		assertEquals( GameScreen.STATE_LOADING, GameScreen.currentState );
		assertTrue( Game.until( () -> GameScreen.currentState == GameScreen.STATE_PANEL_DOWN, 30 ) );
		assertTrue( Game.until( () -> GameScreen.currentState == GameScreen.STATE_RESULT, 30 ) );
		assertTrue( Game.until( () -> GameScreen.currentState == GameScreen.STATE_PLAYING, 30 ) );
		assertEquals( 0, Game.world.level );
		assertEquals( 0, Game.world.viewport.mapId );
		Game.toMenu();
		// Setting world.level before pressing fire on the first row makes continue load that map,
		// with the player placed at baseY.
		Game.world.level = 5;
		Game.press( GameScreen.KEY_FIRE );
		assertTrue( Game.until( () -> GameScreen.currentState == GameScreen.STATE_PLAYING, 100 ) );
		assertEquals( 5, Game.world.viewport.mapId );
		assertEquals( Game.world.baseY, player.y );
	}

	@Test
	public void playerWalksJumpsFallsAndIsStoppedByWalls() {
		Game.playLevel( 2 );
		final int floorY = player.y;
		final int startX = player.x;
		Game.hold( GameScreen.KEY_6, 10 );
		// Each held frame moves the player WALK_SPEED pixels, so 10 frames add 10 * WALK_SPEED.
		// The 3 idle frames after that must add nothing.
		assertEquals( startX + 10 * Player.WALK_SPEED, player.x );
		Game.frames( 3 );
		assertEquals( "stops when the key is let go", startX + 10 * Player.WALK_SPEED, player.x );
		assertTrue( "the camera follows", Viewport.scrollX > 0 );
		Game.hold( GameScreen.KEY_2, 4 );
		assertTrue( player.y < floorY );
		Game.frames( 20 );
		assertEquals( "lands on the floor", floorY, player.y );
		// A jump held for 8 frames sets the single-jump height. Pressing 6 frames and then 8 more
		// while still in the air must climb above that height.
		Game.hold( GameScreen.KEY_2, 8 );
		final int singlePeak = player.y;
		Game.frames( 20 );
		Game.hold( GameScreen.KEY_2, 6 );
		Game.hold( GameScreen.KEY_2, 8 );
		assertTrue( "a double jump goes higher", player.y < singlePeak );
		Game.frames( 40 );
		assertEquals( floorY, player.y );
		// Putting the player at y = 40, high above the floor, checks that gravity lands them back
		// on floorY within 40 frames.
		player.y = 40;
		Game.frames( 40 );
		assertEquals( "falls back to the floor", floorY, player.y );
		// Tiles are stored by column: the index is column * rows + row, with 16-pixel tiles. The
		// wall goes 6 columns right of the player's tile and fills rows rows-5 to rows-3. For
		// example, with x = 100 the column is 12 and the player must stop at 192 - width.
		final int column = player.x / 16 + 6;
		final int rows = Game.world.viewport.mapSize[ 1 ];
		for( int row = rows - 5; row < rows - 2; row++ ) {
			Game.world.viewport.tiles[ column * rows + row ] = 0;
		}
		Game.hold( GameScreen.KEY_6, 20 );
		assertEquals( "stopped by the wall", column * 16 - player.width, player.x );
		Game.hold( GameScreen.KEY_3, 20 );
		// Holding KEY_3 for 20 frames must carry the player past the wall's left edge, which the
		// test reads as jumping over it.
		assertTrue( "jumps over it", player.x > column * 16 );
	}

	@Test
	public void reachingTheRightEndLoadsTheNextLevelAndLevel21EndsInTheGreeting() {
		Game.playLevel( 7 );
		// Puts the player 40 pixels short of the map's right edge (tile count times 16). Five
		// frames of walking reach the end, and level becomes 8 at once while the stat screen
		// shows.
		player.x = Game.world.viewport.mapSize[ 0 ] * 16 - 40;
		Game.hold( GameScreen.KEY_6, 5 );
		assertEquals( 8, Game.world.level );
		assertEquals( GameScreen.STATE_STAT_SCREEN, GameScreen.currentState );
		assertTrue( Game.until( () -> GameScreen.currentState == GameScreen.STATE_PLAYING, 100 ) );
		assertEquals( 8, Game.world.viewport.mapId );
		Game.playLevel( 21 );
		player.x = Game.world.viewport.mapSize[ 0 ] * 16 - 40;
		Game.hold( GameScreen.KEY_6, 5 );
		// The end of level 21 goes through STATE_REVIVE, which this test treats as the greeting,
		// and then back to the main menu.
		assertTrue( Game.until( () -> GameScreen.currentState == GameScreen.STATE_REVIVE, 40 ) );
		assertTrue( Game.until( () -> GameScreen.currentState == GameScreen.STATE_MENU, 40 ) );
	}

	@Test
	public void inGameMenuResumesAndSuspendWaitsForAKey() {
		Game.playLevel( 3 );
		// The left soft key opens the in-game menu, which runs as STATE_LEVEL_SELECT, and fire on
		// its first row resumes play.
		Game.press( GameScreen.KEY_SOFT_LEFT );
		assertEquals( GameScreen.STATE_LEVEL_SELECT, GameScreen.currentState );
		Game.press( GameScreen.KEY_FIRE );
		assertEquals( GameScreen.STATE_PLAYING, GameScreen.currentState );
		Game.press( GameScreen.KEY_SOFT_LEFT );
		Game.press( GameScreen.KEY_DOWN );
		Game.press( GameScreen.KEY_FIRE );
		assertEquals( GameScreen.STATE_HELP, GameScreen.currentState );
		// From help, the right soft key returns to the in-game menu, and up then fire there leaves
		// to the main menu.
		Game.press( GameScreen.KEY_SOFT_RIGHT );
		assertEquals( GameScreen.STATE_LEVEL_SELECT, GameScreen.currentState );
		Game.press( GameScreen.KEY_UP );
		Game.press( GameScreen.KEY_FIRE );
		assertEquals( GameScreen.STATE_MENU, GameScreen.currentState );
		Game.playLevel( 3 );
		// hideNotify suspends the game. showNotify alone does not resume it, even after frames are
		// drawn; only a key press such as KEY_5 returns to play.
		Game.screen.hideNotify();
		assertEquals( GameScreen.STATE_SUSPENDED, GameScreen.currentState );
		Game.screen.showNotify();
		Game.frames( 2 );
		assertEquals( GameScreen.STATE_SUSPENDED, GameScreen.currentState );
		Game.press( GameScreen.KEY_5 );
		assertEquals( GameScreen.STATE_PLAYING, GameScreen.currentState );
	}
}
