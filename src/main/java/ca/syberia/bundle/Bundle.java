package ca.syberia.bundle;

/**
 * Holds the size of a bundle in bytes.
 */
public class Bundle {
	/**
	 * Bundles are 17 bytes; every subclass field shown here lies between offsets 5 and 16.
	 */
	public static final int BSIZE = 17;
}
