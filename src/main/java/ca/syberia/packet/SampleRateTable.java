package ca.syberia.packet;

/**
 * The sample rates a data packet can have: the packet carries the index of its rate in this
 * table in its 5-bit rate field.
 */
public class SampleRateTable {

	/**
	 * The 17 entries use indexes 0-16, which fit the 5-bit field. For example, getIndex(100) is 9.
	 */
	private static final int[] RATES = {1, 2, 5, 10, 20, 25, 40, 50, 80, 100, 120, 125, 200, 250, 500, 1000, 2000};

	/** the index of samplesPerSecond in the table, or -1 for a rate not in it. */
	public static int getIndex(int samplesPerSecond) {
		for (int ix = 0; ix < RATES.length; ix++) {
			if (RATES[ix] == samplesPerSecond)
				return ix;
		}
		return -1;
	}
}
