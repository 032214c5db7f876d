import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Test helper: starts the game in a headless MicroEmulator with the project's own descriptor,
 * then plays it frame by frame through GameScreen's paint and key methods.
 */
final class Game {
	static GameScreen screen;
	static GameWorld world;
	private static Graphics graphics;

	private Game() {
	}

	/** Starts the MIDlet as the emulator does; its own frame loop runs until detach(). */
	static void start() {
		start( "game.jad" );
	}

	/** Starts the MIDlet with the given suite descriptor. */
	static void start( final String descriptor ) {
		if( screen == null ) {
			org.microemu.app.Headless.main( new String[] { "--rms", "memory", "--appclassloader", "system", "--propertiesjad", descriptor, "GameMIDlet" } );
			waitFor( () -> GameScreen.instance != null && GameScreen.currentState == GameScreen.STATE_SHOP );
			screen = GameScreen.instance;
			world = screen.game;
		}
	}

	/** Waits up to 20 s of the MIDlet's own frame loop for the condition. */
	static void waitFor( final BooleanSupplier condition ) {
		final long end = System.currentTimeMillis() + 20000;
		while( !condition.getAsBoolean() ) {
			if( System.currentTimeMillis() > end ) {
				throw new AssertionError( "timed out in state " + GameScreen.currentState );
			}
			try {
				Thread.sleep( 20 );
			} catch( final InterruptedException e ) {
				throw new AssertionError( e );
			}
		}
	}

	/** Starts the game and takes over its frames: another screen is shown, and frame() paints. */
	static void detach() {
		start();
		if( graphics == null ) {
			Display.getDisplay( GameMIDlet.instance ).setCurrent( new Form( "tests" ) );
			waitFor( () -> !screen.isShown() );
			graphics = Image.createImage( GameScreen.SCREEN_WIDTH, GameScreen.SCREEN_HEIGHT ).getGraphics();
		}
	}

	/** One frame, painted as the host paints: from the untranslated origin. */
	static void frame() {
		graphics.translate( -graphics.getTranslateX(), -graphics.getTranslateY() );
		screen.paint( graphics );
	}

	static void frames( final int n ) {
		for( int i = 0; i < n; i++ ) {
			frame();
		}
	}

	/** Presses and releases a key, then draws a frame. */
	static void press( final int key ) {
		screen.keyPressed( key );
		screen.keyReleased( key );
		frame();
	}

	/** Draws frames until the condition holds, at most max of them; returns the condition. */
	static boolean until( final BooleanSupplier condition, final int max ) {
		for( int i = 0; i < max && !condition.getAsBoolean(); i++ ) {
			frame();
		}
		return condition.getAsBoolean();
	}

	/** Goes through the music prompt (music off), the logos and the title slide to the main menu. */
	static void toMenu() {
		detach();
		if( GameScreen.currentState == GameScreen.STATE_SHOP ) {
			screen.keyPressed( GameScreen.KEY_SOFT_RIGHT );
			until( () -> GameScreen.currentState == GameScreen.STATE_MENU, 200 );
			frames( 16 );
		}
		GameScreen.setState( GameScreen.STATE_MENU );
	}

	/** Starts level n from the main menu's continue row and plays until the player can move. */
	static void playLevel( final int n ) {
		toMenu();
		world.level = n;
		screen.keyPressed( GameScreen.KEY_FIRE );
		if( !until( () -> GameScreen.currentState == GameScreen.STATE_PLAYING && world.player.kind == PlayerStats.TYPE_0, 200 ) ) {
			throw new AssertionError( "level " + n + " not reached, state " + GameScreen.currentState );
		}
	}

	/** Holds a key down for n frames, then lets it go. */
	static void hold( final int key, final int n ) {
		screen.keyPressed( key );
		frames( n );
		screen.keyReleased( key );
	}
}
