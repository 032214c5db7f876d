/*
 * Plays the story on level 0 from new game, paging the dialogues with fire. It checks the cutscene
 * leads to level 1, that the rage clears the ghost waves and their souls fly to the player, and
 * that the right soft key skips to level 2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.Test;

/** The story level 0 from "new game" to level 1, its ghosts, and the skip to level 2. */
public class StoryTest {
	/**
	 * Down and fire pick new game, which must reach play on level 0 within 100 frames.
	 */
	private static void newGame() {
		Game.toMenu();
		Game.press( GameScreen.KEY_DOWN );
		Game.press( GameScreen.KEY_FIRE );
		assertTrue( Game.until( () -> GameScreen.currentState == GameScreen.STATE_PLAYING, 100 ) );
		assertEquals( 0, Game.world.level );
	}

	/** Plays on, pressing fire only to page and close dialogues, until the condition holds. */
	private static boolean playStoryUntil( final BooleanSupplier condition, final int max ) {
		// The check runs before each frame, so fire goes in at most once per frame, and only once
		// the dialogue's stepCounter is above 6.
		return Game.until( () -> {
			if( GameScreen.currentState == GameScreen.STATE_DIALOGUE && GameScreen.stepCounter > 6 ) {
				Game.screen.keyPressed( GameScreen.KEY_FIRE );
			}
			return condition.getAsBoolean();
		}, max );
	}

	private static int ghosts() {
		int count = 0;
		for( int i = 0; i < Game.world.enemies.size(); i++ ) {
			// Counts the enemies (EnemyPattern objects in a Vector) whose pattern is MODE_9; the
			// tests treat these as ghosts.
			count += ((EnemyPattern)Game.world.enemies.elementAt( i )).pattern == EnemyPattern.MODE_9 ? 1 : 0;
		}
		return count;
	}

	@Test
	public void storyPlaysThroughItsDialoguesAndCutsceneToLevel1() {
		newGame();
		assertTrue( playStoryUntil( () -> GameScreen.currentState == GameScreen.STATE_END_SCRIPT, 200 ) );
		// The cutscene is reached when a dialogue is on its step 1 after STATE_END_SCRIPT.
		assertTrue( "the cutscene's dialogues", playStoryUntil( () -> GameScreen.currentState == GameScreen.STATE_DIALOGUE && Game.screen.dialogStep == 1, 50 ) );
		assertTrue( playStoryUntil( () -> Game.world.level == 1 && GameScreen.currentState == GameScreen.STATE_PLAYING, 3000 ) );
		assertEquals( 1, Game.world.viewport.mapId );
	}

	@Test
	public void rageEndsTheGhostWavesAndTheSoulsFlyToThePlayer() {
		newGame();
		// Waits for at least ten ghosts, then for the player to become TYPE_31. From then, all
		// ghosts must be gone within 25 frames.
		assertTrue( playStoryUntil( () -> ghosts() >= 10, 2000 ) );
		assertTrue( playStoryUntil( () -> Game.world.player.kind == PlayerStats.TYPE_31, 2000 ) );
		assertTrue( "rage ends the ghosts", playStoryUntil( () -> ghosts() == 0, 25 ) );
		assertTrue( playStoryUntil( () -> !Game.world.enemies.isEmpty(), 20 ) );
		// The first enemy to appear after the ghosts clear is taken as a soul. After one frame it
		// must be inactive or horizontally closer to the player, and within 20 frames it must be
		// gone.
		final EnemyPattern soul = (EnemyPattern)Game.world.enemies.elementAt( 0 );
		final int distance = Math.abs( soul.posX - Game.world.player.x );
		Game.frame();
		assertTrue( "souls fly to the player", !soul.active || Math.abs( soul.posX - Game.world.player.x ) < distance );
		assertTrue( "and are taken", playStoryUntil( () -> !soul.active, 20 ) );
	}

	@Test
	public void rightSoftKeySkipsTheStoryToLevel2() {
		newGame();
		// After 5 frames, the right soft key jumps straight to the stat screen and then to play on
		// level 2 and map 2.
		Game.frames( 5 );
		Game.press( GameScreen.KEY_SOFT_RIGHT );
		assertEquals( GameScreen.STATE_STAT_SCREEN, GameScreen.currentState );
		assertTrue( Game.until( () -> GameScreen.currentState == GameScreen.STATE_PLAYING, 100 ) );
		assertEquals( 2, Game.world.level );
		assertEquals( 2, Game.world.viewport.mapId );
		final Player player = Game.world.player;
		final int startX = player.x;
		Game.frames( 10 );
		assertEquals( "level 2 starts with the player standing", startX, player.x );
		// A 10000 hit goes through STATE_SCRIPT back to play. Sixty frames later, the test expects
		// exactly 2 lives left and a player no longer in TYPE_7.
		player.takeHit( 10000 );
		assertTrue( Game.until( () -> GameScreen.currentState == GameScreen.STATE_SCRIPT, 30 ) );
		assertTrue( Game.until( () -> GameScreen.currentState == GameScreen.STATE_PLAYING, 60 ) );
		Game.frames( 60 );
		assertEquals( "a death on level 2 costs one life", 2, player.lives );
		assertTrue( player.kind != PlayerStats.TYPE_7 );
	}
}
