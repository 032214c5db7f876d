import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Starts the game: creates the one GameScreen, opens the music prompt and runs the frame loop.
 */
public final class GameMIDlet extends MIDlet implements Runnable {
	/** Frame counter, advanced once per frame; screens blink their arrows on it. */
	static int blinkFrame = 0;
	static GameMIDlet instance;
	private GameScreen screen;

	public GameMIDlet() {
		instance = this;
	}

	protected void startApp() {
		if( screen == null ) {
			screen = new GameScreen();
			GameScreen.setState( GameScreen.STATE_SHOP );
			new Thread( this ).start();
		}
		Display.getDisplay( this ).setCurrent( screen );
	}

	protected void pauseApp() {
	}

	protected void destroyApp( final boolean unconditional ) {
	}

	public void run() {
		while( !GameWorld.isHalted() ) {
			screen.repaint();
			screen.serviceRepaints();
			blinkFrame++;
			try {
				Thread.sleep( 60 );
			} catch( final InterruptedException e ) {
			}
		}
	}

	/**
	 * Halts the world first, so the frame loop and paint stop, then ends the MIDlet.
	 */
	static void exit() {
		GameWorld.halted = true;
		instance.destroyApp( true );
		instance.notifyDestroyed();
	}
}
