/*
 * Loads a tile map from a binary resource and answers terrain questions about world pixel
 * positions. It also moves the shared camera offset (scrollX, scrollY) and draws the per-map
 * background and the visible tiles. loadMap clears the per-map object arrays held by GameWorld,
 * reads the map file, loads its tile images and sets up any hard-coded objects for that map.
 * render runs each frame: paint draws the background, drawTiles draws the visible tiles, then tick
 * runs. Collision queries (isWalkableAt, canCrossAt, isHazardAt and others) work out a tile from a
 * pixel position, look up the attribute word for that tile's image index and test one flag bit.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class Viewport {
  /**
   * Flag numbers tested against a tile's attribute word through SpriteRenderer.hasFlag; values 0
   * to 3 are also the tile kinds that getTileKind returns.
   */
  public static final byte TILE_WALKABLE_FLAG = 0;
  public static final byte TILE_SOLID_FLAG = 1;
  public static final byte TILE_CLIMB_FLAG = 2;
  public static final byte TILE_SWIM_FLAG = 3;
  public static final byte TILE_HAZARD_FLAG = 4;
  public static final byte TILE_TRIGGER_FLAG = 5;
  public static final byte TILE_ACTOR_FLAG = 6;
  public static final byte TILE_SAFE_FLAG = 7;
  public static final byte TILE_SHADE_FLAG = 8;
  public static final byte TILE_DOOR_FLAG = 9;
  public static final byte TILE_EXIT_FLAG = 10;
  public static final byte TILE_ENTRY_FLAG = 11;
  public static final byte TILE_CHEST_FLAG = 12;
  public static final byte TILE_SIGN_FLAG = 13;
  public static final byte TILE_NPC_FLAG = 14;
  public static final byte TILE_ITEM_FLAG = 15;
  public static final byte TILE_LINK_FLAG = 16;
  public static final byte TILE_BRIDGE_FLAG = 17;
  public static final byte TILE_WATER_FLAG = 18;
  public static final byte TILE_SPIKE_FLAG = 19;
  public static final byte TILE_ICE_FLAG = 20;
  public static final byte TILE_FIRE_FLAG = 21;
  public static final byte TILE_ROOF_FLAG = 22;
  /**
   * Camera offset in world pixels. It is static, so every Viewport shares it, and so do the static
   * drawStrip and drawScrollingBand.
   */
  static int scrollX;
  static int scrollY;
  /** 地图ID */
  byte mapId;
  /** 地图数据 */
  short[] tiles;
  /** 地图尺寸 */
  int[] mapSize = new int[2];
  /** 图块名称 */
  String[] tileNames;
  /** 图块属性 */
  short[] tileAttrs;
  GameWorld game;
  /**
   * Reset to 0 by loadMap.
   */
  byte loadState;
  short pendingX;
  short pendingY;
  /**
   * Width and height of one square tile in pixels; every conversion between a pixel and a tile
   * divides or multiplies by it.
   */
  static final byte TILE_SIZE = 16;
  /**
   * Static and set by the constructor, so the last Viewport built decides the view size for all of
   * them.
   */
  static int viewWidth;
  static int viewHeight;
  /**
   * Screen position where the camera tries to keep its target; followTarget and centerOn subtract
   * it from the target's coordinates.
   */
  int focusX = 75;
  int focusY = 140;
  static final int ORIGIN = 0;

  /* 背景移动初始值 */
  short layerAX = 0, layerAY = -128, layerBX = 0, layerBY = -128;

  /**
   * Pixels per frame that scrollLayerB moves its layer; layerASpeed does the same for
   * scrollLayerA.
   */
  int layerBSpeed = 3;
  int twoValue = 2;
  int layerASpeed = 1;
  /**
   * Depth passed to drawStrip for each map's background strip.
   */
  int stripDepth = 0;
  /**
   * Largest step, in pixels, that followTarget moves the camera in one call before it snaps to the
   * target.
   */
  public static byte scrollStep = 20;
  static final byte TILE_PIXELS = 16;
  int exitY = ORIGIN, exitX = ORIGIN;

  /**
   * Built by checkExit; indexed by the third field of an exit entry to shift exitX.
   */
  byte[] exitOffsets;
  int entryY = ORIGIN, entryX = ORIGIN;
  /**
   * Static scroll phase for drawScrollingBand, kept between calls and shared by every band drawn
   * with it.
   */
  static int bandOffset;

  /**
   * Drops the tile array before a new map is read, so the old and new arrays are not held at once.
   */
  public void unload() {
    tiles = null;
    System.gc();
  }

  /**
   * Stores the view size in the static fields and puts the camera back at the origin.
   */
  public Viewport(final int x, final int y, final GameWorld game) {
    this.game = game;
    viewWidth = x;
    viewHeight = y;
    setOrigin(ORIGIN, ORIGIN);
  }

  public static void setOrigin(final int x, final int y) {
    scrollX = x;
    scrollY = y;
  }

  /**
   * Switches to map mapId. It drops the previous tiles and clears every per-map array held by
   * GameWorld, so no coins, triggers and so on carry over. Then it reads the map file for that id
   * and loads its tile images. Some maps also set hard-coded object positions after that. An id
   * outside 0 to 21 leaves tiles null, and render then skips the tiles.
   */
  public void loadMap(final int mapId) {
    if (GameWorld.verifyChecksum10()) {
      return;
    }
    // Stored as a byte, so values above 127 wrap to negative and match no case.
    this.mapId = (byte) mapId;
    unload();
    loadState = 0;
    game.coins = null;
    game.items = null;
    game.objects = null;
    game.bonusItems = null;
    game.grid2 = null;
    game.anchors = null;
    game.platforms = null;

    game.exits = null;
    game.decorations = null;
    game.overlays = null;
    game.bosses = null;
    game.mapPoints = null;
    game.ramps = null;
    game.lowObstacles = null;
    game.mapPoints = null;
    game.markers = null;
    game.goals = null;
    game.bubbles = null;
    game.hazards = null;
    game.triggers = null;
    game.grid = null;
    game.effects.removeAllElements();
    game.enemies.removeAllElements();

    switch (this.mapId) {
      case 0:
        loadMapFile("/map/juqing.bin");
        SpriteRenderer.loadImages(tileNames, 1);
        break;

      case 1:
        // Each row here and in the later hard-coded arrays is read elsewhere in GameWorld; the
        // first two values look like world x and y in pixels.
        game.mapPoints = new int[][] { { 78, 273, 0, 4 }, { 576, 272, 0, 2 }, { 703, 273, 0, 2 },
            { 813, 288, 0, 8 }, { 878, 290, 0, 2 }, { 904, 274, 0, 14 }, { 927, 261, 0, 2 } };
        game.ramps = new int[][] { { 36, 273, 0, 14 }, { 91, 230, 0, 14 }, { 150, 270, 0, 14 }, { 222, 283, 0, 14 },
            { 289, 242, 0, 14 }, { 384, 226, 0, 14 }, { 457, 247, 0, 14 }, { 541, 272, 0, 14 }, { 637, 265, 0, 14 },
            { 742, 264, 0, 14 }, { 688, 218, 0, 14 }, { 809, 239, 0, 14 }, { 880, 268, 0, 14 }, { 948, 239, 0, 14 },
            { 1030, 266, 0, 14 }, { 1114, 232, 0, 14 } };
        game.coins = new int[][] { { 982, 336, 0, 23 } };
        loadMapFile("/map/jiaoxue.bin");
        SpriteRenderer.loadImages(tileNames, 1);
        break;

      case 2:
        loadMapFile("/map/guodu.bin");
        SpriteRenderer.loadImages(tileNames, 1);
        break;

      case 3:
        game.mapPoints = new int[][] { { 234, 220, 0, 4 } };
        loadMapFile("/map/hai1.bin");
        SpriteRenderer.loadImages(tileNames, 1);
        break;

      case 4:
        loadMapFile("/map/hai2.bin");
        SpriteRenderer.loadImages(tileNames, 1);
        break;

      case 5:
        loadMapFile("/map/hai3.bin");
        SpriteRenderer.loadImages(tileNames, 1);
        break;

      case 6:
        loadMapFile("/map/hai4.bin");
        SpriteRenderer.loadImages(tileNames, 1);
        break;

      case 7:
        loadMapFile("/map/senlin1.bin");
        SpriteRenderer.loadImages(tileNames, 1);
        break;

      case 8:
        loadMapFile("/map/senlin2.bin");
        SpriteRenderer.loadImages(tileNames, 1);
        game.hazards = new short[][] { { 886, 289, 0, 0 } };
        game.triggers = new int[][] { { 1317, 437, 0, 0 } };
        break;

      case 9:
        loadMapFile("/map/senlin3.bin");
        SpriteRenderer.loadImages(tileNames, 1);
        game.triggers = new int[][] { { 369, 435, 0, 0 }, { 798, 306, 0, 0 } };
        break;

      case 10:
        loadMapFile("/map/senlin4.bin");
        SpriteRenderer.loadImages(tileNames, 1);
        game.hazards = new short[][] { { 452, -2, 0, 0 }, { 689 - 8, 2, 0, 0 },
            { 1583, 368 - 16, 0, 0 } };
        game.triggers = new int[][] { { 897, 240, 0, 0 }, { 1091, 450 - 16, 0, 0 }, { 1265, 451 - 16, 0, 0 } };
        break;

      // Maps 11 and 12 share one file; drawTiles skips them and paint draws their layered
      // background instead.
      case 11:
        loadMapFile("/map/boss.bin");
        SpriteRenderer.loadImages(tileNames, 1);
        break;

      case 12:
        loadMapFile("/map/boss.bin");
        SpriteRenderer.loadImages(tileNames, 1);
        break;

      case 13:
        loadMapFile("/map/xinhai0.bin");
        SpriteRenderer.loadImages(tileNames, 1);
        break;
      case 14:
        loadMapFile("/map/xinhai1.bin");
        SpriteRenderer.loadImages(tileNames, 1);
        break;
      case 15:
        loadMapFile("/map/xinhai2.bin");
        SpriteRenderer.loadImages(tileNames, 1);
        break;
      case 16:
        loadMapFile("/map/xinsenlin0.bin");
        SpriteRenderer.loadImages(tileNames, 1);
        break;
      case 17:
        loadMapFile("/map/xinsenlin1.bin");
        SpriteRenderer.loadImages(tileNames, 1);
        break;
      case 18:
        loadMapFile("/map/shinei0.bin");
        SpriteRenderer.loadImages(tileNames, 1);
        game.hazards = new short[][] { { 2080, 47, 0, 0 }, { 2208, 49, 0, 0 } };
        game.triggers = new int[][] { { 1341, 241 + 16, 0, 0 }, { 1453, 241 + 16, 0, 0 } };
        break;
      case 19:
        loadMapFile("/map/shinei1.bin");
        SpriteRenderer.loadImages(tileNames, 1);
        game.hazards = new short[][] { { 591, 562, 0, 0 }, { 1089, 561, 0, 0 }, { 1647, 447 + 16, 0, 0 } };
        game.triggers =
            new int[][] { { 2141, 483 - 16, 0, 0 }, { 1926, 274 + 16, 0, 0 }, { 1690, 289, 0, 0 }, { 1437, 274 + 16, 0, 0 },
                { 2350, 98 + 16, 0, 0 }, { 2478, 98 + 16, 0, 0 } };
        break;
      case 20:
        loadMapFile("/map/tingyuan0.bin");
        SpriteRenderer.loadImages(tileNames, 1);
        break;
      case 21:
        loadMapFile("/map/tingyuan1.bin");
        SpriteRenderer.loadImages(tileNames, 1);
        break;
    }
  }

  /**
   * Draws a 3 by 3 grid of 128-pixel copies of image 77 around the camera. It then drifts the grid
   * left and down by layerASpeed each frame. The offsets wrap (x back to 0 after reaching -128, y
   * back to -128 after reaching 0), so the pattern scrolls without a seam. The wrap check runs
   * before the step, so an offset can pass the limit by less than one step for one frame.
   */
  private void scrollLayerA() {
    for (int y = 0; y < 3; y++) {
      for (int x = 0; x < 3; x++) {
        SpriteRenderer.drawSprite(77, scrollX + layerAX + 128 * x, scrollY + layerAY + 128 * y, 20, (byte) 0, 10);
      }
    }

    if (layerAX <= -128) {
      layerAX = 0;
    }

    if (layerAY >= 0) {
      layerAY = -128;
    }
    layerAX -= layerASpeed;
    layerAY += layerASpeed;
  }

  /**
   * Same as scrollLayerA, but with image 76, depth 11 and layerBSpeed, so this layer drifts three
   * times as fast with the default speeds.
   */
  private void scrollLayerB() {
    for (int y = 0; y < 3; y++) {
      for (int x = 0; x < 3; x++) {
        SpriteRenderer.drawSprite(76, scrollX + layerBX + 128 * x, scrollY + layerBY + 128 * y, 20, (byte) 0, 11);
      }
    }

    if (layerBX <= -128) {
      layerBX = 0;
    }

    if (layerBY >= 0) {
      layerBY = -128;
    }
    layerBX -= layerBSpeed;
    layerBY += layerBSpeed;
  }

  /**
   * Every map except 11 and 12 draws image 44 as a strip with speed 100, which moves it one-to-one
   * with scrollX. Maps 11 and 12 draw the two drifting layers, a 240x320 image and three copies of
   * image 7 along the bottom edge. Ids without a case draw nothing.
   */
  public void paint(final Graphics g) {
    if (GameWorld.verifyChecksum0()) {
      return;
    }
    switch (mapId) {
      case 0:
      case 7:
      case 8:
      case 9:
      case 10:
      case 16:
      case 17:
        drawStrip(44, scrollY, 100, stripDepth);
        break;
      case 3:
      case 4:
      case 5:
      case 6:
      case 13:
      case 14:
      case 15:
        drawStrip(44, scrollY, 100, stripDepth);
        break;
      case 1:
        drawStrip(44, scrollY, 100, stripDepth);
        break;
      case 11:
      case 12:
        scrollLayerA();
        scrollLayerB();
        SpriteRenderer.drawSprite((byte) 1, scrollX, scrollY, 240, 320, true, 20, 0, 0);
        // Copies of image 7 are placed one image width apart from x 0, with their bottom edge at
        // scrollY + 320.
        for (int x = 0; x < 3; x++) {
          SpriteRenderer.drawSprite(7, x * SpriteRenderer.getImage(7).getWidth(),
              scrollY + 320 - SpriteRenderer.getImage(7).getHeight(), 20, (byte) 0, 22);
        }
        break;
      case 2:
        drawStrip(44, scrollY, 100, stripDepth);
        break;
      case 18:
      case 19:
      case 20:
      case 21:
        drawStrip(44, scrollY, 100, stripDepth);
        break;
    }
  }

  /**
   * Draws only the tiles that can be on screen. mapStartIndex is the tile under the camera's
   * top-left corner, and each later column starts mapSize[1] entries further on. The extra 2
   * columns and rows cover tiles that are only partly visible at the edges. Empty cells (-1) and
   * indices outside the array are skipped.
   */
  public void drawTiles() {
    if (GameWorld.verifyChecksum0()) {
      return;
    }
    // viewWidth 可视屏幕宽 viewHeight 可视屏幕高
    if (game.level == 11 || game.level == 12) {
      return;
    }
    final int mapStartIndex = scrollX / TILE_SIZE * mapSize[1] + scrollY / TILE_SIZE;
    final int width = viewWidth / TILE_SIZE + 2;
    final int height = viewHeight / TILE_SIZE + 2;
    for (int i = 0; i < width; i++) {
      int offset = mapStartIndex + i * mapSize[1];// 每列的起始索引
      for (int j = offset; j < offset + height; j++) {
        if (j >= tiles.length || j < 0) {
          continue;
        }
        if (tiles[j] == -1) {
          continue;
        }
        final int img = getTileIndex(tiles[j]);
        // The tile array is stored by column: index / rows gives the column and index % rows the
        // row. These are world coordinates, not screen coordinates.
        final int x = j / mapSize[1] * TILE_SIZE;
        final int y = j % mapSize[1] * TILE_SIZE;
        int cx = 0;
        // getTileKind only returns 0 to 3, so cx ends up equal to the kind and is passed to
        // drawSprite as its byte argument.
        switch (getTileKind(tiles[j])) {
          case TILE_WALKABLE_FLAG:
            cx = 0;
            break;
          case TILE_SOLID_FLAG:
            cx = 1;
            break;
          case TILE_CLIMB_FLAG:
            cx = 2;
            break;
          case TILE_SWIM_FLAG:
            cx = 3;
            break;
          default:
            break;
        }
        SpriteRenderer.drawSprite(SpriteRenderer.FIRST_TILE_ID + img, x, y, 0, 0, TILE_SIZE, TILE_SIZE, 20, (byte) cx, 20);
      }
    }
  }

  /**
   * The background is drawn before the tiles so the tiles appear on top of it.
   */
  public void render(final Graphics g) {
    if (GameWorld.verifyChecksum0()) {
      return;
    }
    paint(g);
    if (tiles != null) {
      drawTiles();
    }
    tick();
  }

  /**
   * Returns at once for every map id.
   */
  public void tick() {
    switch (mapId) {
      default:
        return;
    }
  }

  /**
   * Snaps the camera so the target sits at focusX, or at viewWidth - focusX when flipped, and
   * focusY from the top, then clamps it inside the map. For example, with viewWidth 240 and x 500,
   * unflipped gives scrollX 425 and flipped gives 500 - 165 = 335. The lower clamp runs before the
   * upper one, so a map smaller than the view ends with scrollX at the negative upper bound.
   */
  public void centerOn(final int x, final int y, final boolean flipped) {
    // 居中
    scrollX = !flipped ? x - focusX : x - (viewWidth - focusX);
    scrollX = (short) Math.max(scrollX, ORIGIN);
    scrollX = (short) Math.min(scrollX, mapSize[0] * TILE_SIZE - viewWidth);
    scrollY = y - focusY;
    scrollY = (short) Math.max(scrollY, ORIGIN);
    scrollY = (short) Math.min(scrollY, mapSize[1] * TILE_SIZE - viewHeight);
  }

  /**
   * Moves the camera toward the target by at most scrollStep per call, on the same focus points as
   * centerOn. For example, with focusX 75 and the target 200 pixels right of scrollX, the gap of
   * 125 is more than 20, so scrollX grows by 20. Once the gap is within 20 the camera snaps to it.
   * A hero of kind 29 only has scrollY clamped.
   */
  public void followTarget(final Player hero, final int x, final int y, final boolean flipped) {
    if (hero.kind == 29) {
      scrollY = (short) Math.min(scrollY, mapSize[1] * TILE_SIZE - viewHeight);
      return;
    }
    // Horizontal following only happens while Player.followCamera is set.
    if (Player.followCamera) {
      if (flipped) {
        if (Math.abs(x - (scrollX + viewWidth - focusX)) <= scrollStep) {
          scrollX = x - (viewWidth - focusX);
        } else {
          if (x - scrollX < viewWidth - focusX) {
            scrollX -= scrollStep;
          }
          if (x - scrollX > viewWidth - focusX) {
            scrollX += scrollStep;
          }
        }
      } else {
        if (Math.abs(x - (scrollX + focusX)) <= scrollStep) {
          scrollX = x - focusX;
        } else {
          if (x - scrollX > focusX) {
            scrollX += scrollStep;
          }
          if (x - scrollX < focusX) {
            scrollX -= scrollStep;
          }
        }
      }
      scrollX = (short) Math.max(scrollX, ORIGIN);
      scrollX = (short) Math.min(scrollX, mapSize[0] * TILE_SIZE - viewWidth);
    }
    if (mapId == 3 || mapId == 4 || mapId == 5 || mapId == 6 || mapId == 1 || mapId == 11 || mapId == 13 || mapId == 14
        || mapId == 15 || mapId == 12) {
      // 这些地图镜头不纵向跟随
      return;
    }
    // Same step-or-snap rule as the horizontal move, using focusY.
    if (Math.abs(y - scrollY - focusY) > scrollStep) {
      if (y - scrollY - focusY >= scrollStep) {
        scrollY += scrollStep;
      } else {
        scrollY -= scrollStep;
      }
    } else {
      scrollY = (short) (y - focusY);
    }
    scrollY = (short) Math.max(scrollY, ORIGIN);
    scrollY = (short) Math.min(scrollY, mapSize[1] * TILE_SIZE - viewHeight);
  }

  /**
   * True only when the tile's image has flag 3 set and the tile's kind bits are 0.
   */
  public boolean isSpecialAt(final int x, final int y) {
    if (tiles == null) {
      return false;
    }
    if (tileAt(x, y) == -1) {
      return false;
    }
    if (SpriteRenderer.hasFlag(tileAttrs[getTileIndex(tileAt(x, y))], TILE_SWIM_FLAG)) {
      if (getTileKind(tileAt(x, y)) == TILE_WALKABLE_FLAG) {
        return true;
      }
    }
    return false;
  }

  /**
   * Like isSpecialAt, but needs kind 1 instead of kind 0.
   */
  public boolean isTypeOneAt(final int x, final int y) {
    if (tiles == null) {
      return false;
    }
    if (tileAt(x, y) == -1) {
      return false;
    }
    if (SpriteRenderer.hasFlag(tileAttrs[getTileIndex(tileAt(x, y))], TILE_SWIM_FLAG)) {
      if (getTileKind(tileAt(x, y)) == TILE_SOLID_FLAG) {
        return true;
      }
    }
    return false;
  }

  /**
   * True when the tile's image has flag 4; empty cells and a map that is not loaded give false.
   */
  public final boolean isHazardAt(final int x, final int y) {
    if (tiles == null) {
      return false;
    }
    final short tile = tileAt(x, y);
    if (tile == -1) {
      return false;
    }
    if (SpriteRenderer.hasFlag(tileAttrs[getTileIndex(tile)], TILE_HAZARD_FLAG)) {
      return true;
    }
    return false;
  }

  /**
   * Empty cells count as true; a filled cell needs flag 2 on its image.
   */
  public boolean isStandableAt(final int x, final int y) {
    if (tileAt(x, y) != -1) {
      if (!SpriteRenderer.hasFlag(tileAttrs[getTileIndex(tileAt(x, y))], TILE_CLIMB_FLAG)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns true when no map is loaded or the cell is empty; otherwise it needs flag 1 on the
   * tile's image.
   */
  public final boolean canCrossAt(final int x, final int y) {
    if (tiles == null) {
      return true;
    }
    if (tileAt(x, y) != -1) {
      if (!SpriteRenderer.hasFlag(tileAttrs[getTileIndex(tileAt(x, y))], TILE_SOLID_FLAG)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Tests a box at (x, y), as wide as the player and 5 high, against each exit: 49x33 at the
   * exit's x, with y tied to game.baseY and not to the exit. On the first overlap it stores a
   * landing point and returns true. exits[i][2] picks an entry of exitOffsets, so it must be from
   * 0 to 13.
   */
  public boolean checkExit(final int x, final int y) {
    if (GameWorld.verifyChecksum10()) {
      return false;
    }
    if (game.exits == null) {
      return false;
    }
    for (int i = 0; i < game.exits.length; i++) {
      if (SpriteRenderer.overlaps(x, y, game.player.width, 5, game.exits[i][0], game.baseY - 49 + 10, 49, 33)) {
        exitOffsets = new byte[] { 0, 0, 1, 0, 1, 0, 1, 0, -1, 0, -1, 0, -1, 0 };
        exitX = x + exitOffsets[game.exits[i][2]];
        exitY = game.baseY - 39 - 32;
        return true;
      }
    }
    return false;
  }

  /**
   * Tests the same player box against a 35x16 area centred on each goal's x, starting 8 pixels
   * below its y. Only goals whose third value is below 40 count. On a hit it records entryX = x
   * and entryY = goal y - 8.
   */
  public boolean checkEntry(final int x, final int y) {
    if (game.goals == null) {
      return false;
    }
    for (int i = 0; i < game.goals.length; i++) {
      if (SpriteRenderer.overlaps(x, y, game.player.width, 5, game.goals[i][0] - 18, game.goals[i][1] + 8, 35, 16)) {
        if (game.goals[i][2] < 40) {
          entryX = x;
          entryY = game.goals[i][1] + 8 - 16;
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Returns true when no map is loaded or the cell is empty; otherwise it needs flag 0 on the
   * tile's image.
   */
  public boolean isWalkableAt(final int x, final int y) {
    if (tiles == null) {
      return true;
    }
    if (tileAt(x, y) != -1) {
      if (!SpriteRenderer.hasFlag(tileAttrs[getTileIndex(tileAt(x, y))], TILE_WALKABLE_FLAG)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Turns a pixel position into a column-major index and returns -1 outside the array. For
   * example, with 30 rows, (40, 100) is column 2 and row 6, so index 66. A position past the
   * bottom row wraps into the next column instead of returning -1.
   */
  private short tileAt(final int x, final int y) {
    final int index = x / TILE_SIZE * mapSize[1] + y / TILE_SIZE;
    if (index >= 0 && index < tiles.length) {
      return tiles[index];
    }
    return -1;
  }

  public static int getTileKind(final int v) {
    // Shifts bind tighter than &, so this is (v >> 8) & 3: bits 8 and 9. For example, 0x0205 gives
    // kind 2.
    return v >> 8 & 0xf >> 2;
  }

  public static int getTileFlag(final int v) {
    // ((v << 1) >> 7) & 1 picks out bit 6 of v.
    return v << 1 >> 7 & 0x1;
  }

  /**
   * The low byte chooses the tile image and also indexes tileNames and tileAttrs.
   */
  public static int getTileIndex(final int v) {
    return v & 0xff;
  }

  /**
   * Reads a byte as 0 to 255; for example, -1 becomes 255.
   */
  static int toUnsigned(final byte b) {
    int v = b;
    if (v < 0) {
      v += 256;
    }
    return v;
  }

  /**
   * Tiles image id across the view with parallax: the offset is scrollX * speed / 100, so speed
   * 100 follows the camera exactly. The loop then raises the offset by whole widths until it is
   * less than one width behind scrollX. For example, with speed 50, scrollX 300 and width 64, the
   * offset goes 150, 214, 278. count copies (view width / image width + 2) then fill the view.
   */
  public static void drawStrip(final int id, final int y, final int speed, final int depth) {
    final int width = SpriteRenderer.getImage(id).getWidth();
    final int height = SpriteRenderer.getImage(id).getHeight();
    final int count = viewWidth / width + 2;
    int offset = scrollX * speed * 10 / 1000;
    while (scrollX - offset >= width) {
      offset += width;
    }
    for (int i = 0; i < count; i++) {
      SpriteRenderer.drawSprite(id, offset + i * width, y, 0, 0, width, height, 20, (byte) 0, depth);
    }
  }

  /**
   * Moves the shared bandOffset left by speed each call and wraps it by one width. It then draws
   * three copies placed relative to scrollX, so the band keeps scrolling while the camera is
   * still.
   */
  public static void drawScrollingBand(final int id, final int y, final int speed, final int depth) {
    final int width = SpriteRenderer.getImage(id).getWidth();
    final int height = SpriteRenderer.getImage(id).getHeight();
    bandOffset -= speed;
    if (bandOffset <= -width) {
      bandOffset += width;
    }
    for (int i = 0; i < 3; i++) {
      SpriteRenderer.drawSprite(id, bandOffset + i * width + scrollX, y, 20, (byte) 0, depth);
    }
  }

  /**
   * File layout: columns and rows as shorts, columns * rows tile shorts in column-major order, a
   * name count, then for each name a length-prefixed byte string and an attribute short. On an
   * IOException the trace is printed and the arrays stay partly filled. The stream is always
   * closed.
   */
  public void loadMapFile(final String path) {
    tiles = null;
    tileAttrs = null;
    final DataInputStream dis = new DataInputStream(GameWorld.getResource(getClass(), path));
    try {
      mapSize[0] = dis.readShort();
      mapSize[1] = dis.readShort();
      final int tileCount = mapSize[0] * mapSize[1];
      tiles = new short[tileCount];
      for (int i = 0; i < tileCount; i++) {
        tiles[i] = dis.readShort();
      }
      final int count = dis.readShort();
      tileNames = new String[count];
      tileAttrs = new short[count];
      for (int j = 0; j < count; j++) {
        final byte[] array = new byte[dis.readShort()];
        dis.readFully(array);
        // Decoded with the platform's default character encoding.
        tileNames[j] = new String(array);
        tileAttrs[j] = dis.readShort();
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      try {
        dis.close();
      } catch (IOException e) {
      }
    }
  }

  public void drawDecor(final int screenX, final int drawY, final int mapId, final boolean flipped) {
    // Source rectangles inside image 110, chosen by the first byte of each 5-byte group.
    final int[][] clips = { { 0, 0, 8, 8 }, { 8, 0, 6, 6 }, { 14, 2, 3, 3 }, { 0, 9, 5, 16 }, { 6, 9, 5, 16 }, { 12, 9, 5, 16 } };
    byte[] array = null;
    // This mapId is the parameter, not the field. Ids other than 0 to 3 leave array null.
    switch (mapId) {
      case 0:
        array =
            new byte[] { 0, 0, -88, 0, 0, 0, 0, 0, 0, 0, 3, 1, -72, 2, 0, 4, 1, -56, 2, 0, 5, 2, -40, 1,
                0, 3, 1, -24, 2, 0, 4, 1, -8, 2, 0 };
        break;
      case 1:
        array =
            new byte[] { 3, 0, -70, 1, 0, 4, 0, -54, 1, 0, 5, 1, -38, 0, 0, 3, 0, -22, 1, 0, 4, 0, -6, 1,
                0, 1, 0, -86, 0, 0, 1, 0, 0, 0, 0 };
        break;
      case 2:
        array = new byte[] { 2, 0, -85, 0, 0, 2, 0, 0, 0, 0 };
        break;
      case 3:
        array = new byte[] { 2, 1, -87, 2, 0, 2, 1, -2, 2, 0, 1, 0, -85, 0, 0, 1, 0, 0, 0, 0 };
        break;
    }
    // 每 5 个字节一组：裁剪框序号、未翻转 x、y、翻转 x、翻转方式
    for (int i = 0; i < array.length; i += 5) {
      // When flipped, the x value comes from the fourth byte, and bit 0 of the transform byte is
      // toggled so the piece is mirrored.
      SpriteRenderer.drawSprite(110, screenX + array[i + (!flipped ? 1 : 3)], drawY + array[i + 2], clips[array[i]], 36,
          flipped ? (byte) (array[i + 4] ^ 0x1) : array[i + 4], 40);
    }
  }
}
