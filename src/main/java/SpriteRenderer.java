import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The one renderer: an image cache and a queue of sprites (texts, rectangles, images and image
 * regions) that GameScreen sorts by depth and draws once per frame.
 */
public final class SpriteRenderer {
	static final byte TYPE_RECT = 1;
	static final byte TYPE_IMAGE = 2;
	static final byte TYPE_TEXT = 4;
	static final int MAX_SPRITES = 1024;
	static final int FIRST_TILE_ID = 200;

	static Random random = new Random();
	static int spriteCount = 0;
	static int[] spriteOrder = new int[ MAX_SPRITES ];
	static int[] spriteDepth = new int[ MAX_SPRITES ];
	static byte[] spriteType = new byte[ MAX_SPRITES ];
	static int[][] spriteValues = new int[ MAX_SPRITES ][ 10 ];
	static String[] spriteText = new String[ MAX_SPRITES ];
	static Image[] images = new Image[ 512 ];

	/**
	 * Loads image id from the jar on first use and keeps it until released.
	 */
	static Image getImage( final int id ) {
		if( images[ id ] == null ) {
			images[ id ] = loadImage( "/img/" + id + ".png" );
		}
		return images[ id ];
	}

	static void releaseImage( final int id ) {
		images[ id ] = null;
	}

	/**
	 * Loads the tile images a map names into ids 200 + index. Only tile set 1 exists.
	 */
	static void loadImages( final String[] names, final int set ) {
		for( int i = 0; i < names.length; i++ ) {
			images[ FIRST_TILE_ID + i ] = loadImage( "/map/" + names[ i ] );
		}
	}

	private static Image loadImage( final String path ) {
		try {
			return Image.createImage( path );
		} catch( final java.io.IOException e ) {
			throw new RuntimeException( "missing image " + path );
		}
	}

	static boolean hasFlag( final int attrs, final int flag ) {
		return (attrs >> flag & 1) != 0;
	}

	/**
	 * Whether two boxes meet. Each box is given by its bottom-left corner, as the game places
	 * bodies by their feet, and reaches w to the right and h up.
	 */
	static boolean overlaps( final int x1, final int y1, final int w1, final int h1, final int x2, final int y2, final int w2, final int h2 ) {
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 - h1 < y2 && y2 - h2 < y1;
	}

	static void clearSprites() {
		spriteCount = 0;
	}

	private static int[] queue( final byte type, final int depth ) {
		if( spriteCount >= MAX_SPRITES ) {
			return new int[ 10 ];
		}
		final int index = spriteCount++;
		spriteOrder[ index ] = index;
		spriteDepth[ index ] = depth;
		spriteType[ index ] = type;
		return spriteValues[ index ];
	}

	/** Queues a text; type is 4. */
	static void drawSprite( final byte type, final String text, final int x, final int y, final int anchor, final int color, final int depth ) {
		if( spriteCount < MAX_SPRITES ) {
			spriteText[ spriteCount ] = text;
		}
		final int[] v = queue( TYPE_TEXT, depth );
		v[ 0 ] = x;
		v[ 1 ] = y;
		v[ 2 ] = anchor;
		v[ 3 ] = color;
	}

	/** Queues a rectangle, filled or outlined; type is 1. */
	static void drawSprite( final byte type, final int x, final int y, final int w, final int h, final boolean fill, final int anchor, final int color, final int depth ) {
		final int[] v = queue( TYPE_RECT, depth );
		v[ 0 ] = x;
		v[ 1 ] = y;
		v[ 2 ] = anchor;
		v[ 3 ] = color;
		v[ 4 ] = w;
		v[ 5 ] = h;
		v[ 6 ] = fill ? 1 : 0;
	}

	/** Queues a whole image. */
	static void drawSprite( final int id, final int x, final int y, final int anchor, final byte transform, final int depth ) {
		final Image img = getImage( id );
		drawSprite( id, x, y, 0, 0, img.getWidth(), img.getHeight(), anchor, transform, depth );
	}

	/** Queues the region {x, y, w, h} of an image. */
	static void drawSprite( final int id, final int x, final int y, final int[] rect, final int anchor, final byte transform, final int depth ) {
		drawSprite( id, x, y, rect[ 0 ], rect[ 1 ], rect[ 2 ], rect[ 3 ], anchor, transform, depth );
	}

	/** Queues the region {x, y, w, h} of an image. */
	static void drawSprite( final int id, final int x, final int y, final byte[] rect, final int anchor, final byte transform, final int depth ) {
		drawSprite( id, x, y, rect[ 0 ], rect[ 1 ], rect[ 2 ], rect[ 3 ], anchor, transform, depth );
	}

	/**
	 * Queues a region of an image. Transform bit 0 mirrors it left to right, bit 1 turns it upside
	 * down. An empty region draws nothing.
	 */
	static void drawSprite( final int id, final int x, final int y, final int sx, final int sy, final int w, final int h, final int anchor, final byte transform, final int depth ) {
		if( w <= 0 || h <= 0 ) {
			return;
		}
		final int[] v = queue( TYPE_IMAGE, depth );
		v[ 0 ] = x;
		v[ 1 ] = y;
		v[ 2 ] = anchor;
		v[ 3 ] = id;
		v[ 4 ] = w;
		v[ 5 ] = h;
		v[ 6 ] = sx;
		v[ 7 ] = sy;
		v[ 8 ] = transform;
	}

	/** Draws queued sprite index. */
	static void drawSprite( final Graphics g, final int index ) {
		final int[] v = spriteValues[ index ];
		switch( spriteType[ index ] ) {
		case TYPE_TEXT:
			g.setColor( v[ 3 ] );
			g.drawString( spriteText[ index ], v[ 0 ], v[ 1 ], v[ 2 ] );
			break;
		case TYPE_RECT:
			g.setColor( v[ 3 ] );
			int x = v[ 0 ];
			int y = v[ 1 ];
			if( (v[ 2 ] & Graphics.HCENTER) != 0 ) {
				x -= v[ 4 ] / 2;
			} else if( (v[ 2 ] & Graphics.RIGHT) != 0 ) {
				x -= v[ 4 ];
			}
			if( (v[ 2 ] & Graphics.VCENTER) != 0 ) {
				y -= v[ 5 ] / 2;
			} else if( (v[ 2 ] & Graphics.BOTTOM) != 0 ) {
				y -= v[ 5 ];
			}
			if( v[ 6 ] == 1 ) {
				g.fillRect( x, y, v[ 4 ], v[ 5 ] );
			} else {
				g.drawRect( x, y, v[ 4 ], v[ 5 ] );
			}
			break;
		default:
			final Image img = getImage( v[ 3 ] );
			final int[] transforms = { 0, 2, 1, 3 };
			final int w = Math.min( v[ 4 ], img.getWidth() - v[ 6 ] );
			final int h = Math.min( v[ 5 ], img.getHeight() - v[ 7 ] );
			if( w > 0 && h > 0 ) {
				g.drawRegion( img, v[ 6 ], v[ 7 ], w, h, transforms[ v[ 8 ] & 3 ], v[ 0 ], v[ 1 ], v[ 2 ] );
			}
			break;
		}
	}
}
