/*
 * Lets the MIDlet's own frame loop run: the left soft key answers the music prompt with option 0,
 * each KEY_5 skips one logo synchronously, and the menu then starts the music.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/** The MIDlet's own frame loop from the music prompt to the main menu. */
public class StartTest {
	@Test
	public void musicPromptLoadingAndLogosLeadToTheMenuWithMusicOn() {
		Game.start();
		Game.screen.keyPressed( GameScreen.KEY_SOFT_LEFT );
		assertEquals( 0, Game.screen.musicOption );
		Game.waitFor( () -> GameScreen.currentState == GameScreen.STATE_MUSIC_PROMPT );
		Game.waitFor( () -> GameScreen.currentState == GameScreen.STATE_LOGO_A );
		// These presses are checked right after keyPressed with no frame between them, so each
		// logo skip happens inside the key handler.
		Game.screen.keyPressed( GameScreen.KEY_5 );
		assertEquals( GameScreen.STATE_LOGO_B, GameScreen.currentState );
		Game.screen.keyPressed( GameScreen.KEY_5 );
		assertEquals( GameScreen.STATE_LOGO_C, GameScreen.currentState );
		Game.screen.keyPressed( GameScreen.KEY_5 );
		assertEquals( GameScreen.STATE_MENU, GameScreen.currentState );
		// Music is checked only once introTicks reaches 15, after the menu has run a few frames.
		Game.waitFor( () -> Game.screen.introTicks >= 15 );
		assertNotNull( "the menu plays track 0", Game.world.music );
	}
}
