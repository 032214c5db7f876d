/*
 * Plays level 4 and kills the player on purpose, then checks the lost life, the revival on the
 * same level and each of the game-over menu's rows. The game-over menu appears here as
 * STATE_PAUSE.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Death, lives, revival and the game-over menu's rows. */
public class GameOverTest {
	/**
	 * Clears hurtTimer before the 10000 hit, and the test expects that hit to leave the player in
	 * TYPE_7.
	 */
	private static void die() {
		final Player player = Game.world.player;
		player.hurtTimer = 0;
		player.takeHit( 10000 );
		assertEquals( PlayerStats.TYPE_7, player.kind );
	}

	/**
	 * With lives forced to 1, this death must bring up the game-over menu (STATE_PAUSE) within 60
	 * frames.
	 */
	private static void gameOver() {
		Game.world.player.lives = 1;
		die();
		assertTrue( Game.until( () -> GameScreen.currentState == GameScreen.STATE_PAUSE, 60 ) );
	}

	@Test
	public void deathCostsALifeAndTheGameOverMenuContinuesLeavesAndExits() {
		Game.toMenu();
		Game.playLevel( 4 );
		die();
		assertTrue( Game.until( () -> GameScreen.currentState == GameScreen.STATE_SCRIPT, 30 ) );
		assertEquals( 2, Game.world.player.lives );
		assertTrue( "revived on the level", Game.until( () -> GameScreen.currentState == GameScreen.STATE_PLAYING, 60 ) );
		assertTrue( Game.world.player.energy > 2 );
		assertEquals( 4, Game.world.level );
		gameOver();
		Game.press( GameScreen.KEY_FIRE );
		assertTrue( "continue reloads the level", Game.until( () -> GameScreen.currentState == GameScreen.STATE_PLAYING, 100 ) );
		assertEquals( 4, Game.world.level );
		// Continue restores FULL_LIVES and full energy, not just the level number.
		assertEquals( GameWorld.FULL_LIVES, Game.world.player.lives );
		assertEquals( Game.world.player.maxEnergy, Game.world.player.energy );
		gameOver();
		// Down and fire on the game-over menu leave straight to the main menu in the same frame.
		Game.press( GameScreen.KEY_DOWN );
		Game.press( GameScreen.KEY_FIRE );
		assertEquals( GameScreen.STATE_MENU, GameScreen.currentState );
		Game.playLevel( 4 );
		gameOver();
		Game.press( GameScreen.KEY_UP );
		Game.press( GameScreen.KEY_FIRE );
		assertEquals( "the evaluation notice", GameScreen.STATE_STATS_EDIT, GameScreen.currentState );
		// The halt comes on the eighth frame of the notice: it is still running after 6 frames and
		// halted after 2 more.
		Game.frames( 6 );
		assertTrue( !GameWorld.isHalted() );
		Game.frames( 2 );
		assertTrue( "the MIDlet ends after 8 frames", GameWorld.isHalted() );
	}
}
