/**
 * Abstract base holding an entity's state in public fields: kind, position and size, shield and
 * energy with their maxima, plus timer, flag, mode, progress, waitA, waitB, phase and byte arrays
 * named frames, colors and tiles, alongside the named codes TYPE_0 to TYPE_36. Subclasses supply
 * move and act. The class has no constructor or logic of its own, so every field holds the Java
 * default (0, false or null) until a subclass or caller sets it.
 */
public abstract class PlayerStats {

	/**
	 * The codes skip 4 and 8, so those values have no named constant here.
	 */
	public static final byte TYPE_0 = 0;
	public static final byte TYPE_1 = 1;
	public static final byte TYPE_2 = 2;
	public static final byte TYPE_3 = 3;
	public static final byte TYPE_5 = 5;
	public static final byte TYPE_6 = 6;
	public static final byte TYPE_7 = 7;
	public static final byte TYPE_9 = 9;
	public static final byte TYPE_10 = 10;
	public static final byte TYPE_11 = 11;
	public static final byte TYPE_12 = 12;
	public static final byte TYPE_13 = 13;
	public static final byte TYPE_14 = 14;
	public static final byte TYPE_15 = 15;
	public static final byte TYPE_16 = 16;
	public static final byte TYPE_17 = 17;
	public static final byte TYPE_18 = 18;
	public static final byte TYPE_19 = 19;
	public static final byte TYPE_20 = 20;
	public static final byte TYPE_21 = 21;
	public static final byte TYPE_22 = 22;
	public static final byte TYPE_23 = 23;
	public static final byte TYPE_24 = 24;
	public static final byte TYPE_25 = 25;
	public static final byte TYPE_26 = 26;
	public static final byte TYPE_27 = 27;
	public static final byte TYPE_28 = 28;
	public static final byte TYPE_29 = 29;
	public static final byte TYPE_30 = 30;
	public static final byte TYPE_31 = 31;
	public static final byte TYPE_32 = 32;
	public static final byte TYPE_33 = 33;
	public static final byte TYPE_34 = 34;
	public static final byte TYPE_35 = 35;
	public static final byte TYPE_36 = 36;

	public byte kind;
	public int x;
	public int y;
	public int width;
	public int height;
	/**
	 * No setter or check keeps shield at most maxShield or energy at most maxEnergy; code that
	 * raises them must clamp them itself.
	 */
	public int shield;
	public int energy;
	public int maxShield;
	public int maxEnergy;
	public short timer;
	public boolean flag;
	public byte mode;
	public int progress;
	public byte[] frames;
	public byte[] colors;
	public byte[] tiles;
	public short waitA;
	public short waitB;
	public byte phase;

	/**
	 * Concrete subclasses must supply both methods; this class calls neither, so their order is
	 * left to callers.
	 */
	public abstract void move();

	public abstract void act();
}
