/*
 * Goes to the main menu, moves up once to the last row and presses fire, then checks that the
 * world halts and that the emulator's current MIDlet is no longer this game.
 */
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The main menu's last row ends the MIDlet. */
public class ExitTest {
	@Test
	public void exitRowHaltsTheWorldAndEndsTheMidlet() {
		Game.toMenu();
		assertSame( GameMIDlet.instance, org.microemu.MIDletBridge.getCurrentMIDlet() );
		Game.press( GameScreen.KEY_UP );
		Game.press( GameScreen.KEY_FIRE );
		assertTrue( GameWorld.isHalted() );
		Game.waitFor( () -> org.microemu.MIDletBridge.getCurrentMIDlet() != GameMIDlet.instance );
	}
}
