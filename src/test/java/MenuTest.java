/*
 * Walks the main menu with music off from the prompt: the row cursor wraps both ways, the help
 * pages stop at the last one, and help and credits go back to the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The main menu's rows, help pages and credits; music off from the prompt. */
public class MenuTest {
	@Test
	public void rowsWrapAndHelpAndCreditsGoBack() {
		Game.toMenu();
		assertNull( "music is off after Нет", Game.world.music );
		assertEquals( 0, GameScreen.stepCounter );
		Game.press( GameScreen.KEY_UP );
		// The cursor wraps: up from row 0 gives 4, and down from 4 gives 0, so the menu has five
		// rows.
		assertEquals( 4, GameScreen.stepCounter );
		Game.press( GameScreen.KEY_DOWN );
		assertEquals( 0, GameScreen.stepCounter );
		Game.press( GameScreen.KEY_DOWN );
		Game.press( GameScreen.KEY_DOWN );
		// Two downs from row 0 reach row 2, which opens help.
		Game.press( GameScreen.KEY_FIRE );
		assertEquals( GameScreen.STATE_HELP, GameScreen.currentState );
		Game.press( GameScreen.KEY_RIGHT );
		Game.press( GameScreen.KEY_RIGHT );
		Game.press( GameScreen.KEY_RIGHT );
		Game.press( GameScreen.KEY_RIGHT );
		// Four right presses from page 0 stop at page 3, so paging does not go past the last page.
		assertEquals( "the last of 4 pages", 3, GameScreen.stepCounter );
		Game.press( GameScreen.KEY_LEFT );
		assertEquals( 2, GameScreen.stepCounter );
		Game.press( GameScreen.KEY_SOFT_RIGHT );
		assertEquals( GameScreen.STATE_MENU, GameScreen.currentState );
		// From the row the menu shows after help, three downs and fire open the credits, which the
		// left soft key closes.
		Game.press( GameScreen.KEY_DOWN );
		Game.press( GameScreen.KEY_DOWN );
		Game.press( GameScreen.KEY_DOWN );
		Game.press( GameScreen.KEY_FIRE );
		assertEquals( GameScreen.STATE_CREDITS, GameScreen.currentState );
		Game.press( GameScreen.KEY_SOFT_LEFT );
		assertEquals( GameScreen.STATE_MENU, GameScreen.currentState );
	}
}
