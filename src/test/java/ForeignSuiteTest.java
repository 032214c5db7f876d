import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The tamper checks: under another suite's name and vendor the game loads no level. */
public class ForeignSuiteTest {
	@Test
	public void anotherSuitesDescriptorFailsTheChecksAndNoMapLoads() {
		Game.start( "src/test/resources/foreign.jad" );
		assertTrue( GameWorld.verifyChecksum0() );
		assertTrue( GameWorld.verifyChecksum10() );
		Game.toMenu();
		Game.press( GameScreen.KEY_FIRE );
		assertTrue( Game.until( () -> GameScreen.currentState == GameScreen.STATE_PLAYING, 100 ) );
		assertNull( Game.world.viewport.tiles );
		assertNull( Game.world.bosses );
	}
}
