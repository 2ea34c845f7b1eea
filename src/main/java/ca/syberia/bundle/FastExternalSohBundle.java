package ca.syberia.bundle;

import ca.syberia.util.Format;
import ca.syberia.util.InvalidInputException;
import ca.syberia.util.LittleEndian;

/**
 * The fast external SOH packet holds three mass position readings.
 * <p/>
 * <p>The fast external SOH packet has the following structure</p>
 * <table border>
 * <tr>
 * <td>byte</td><td>size</td><td>offset</td><td>description</td>
 * </tr>
 * <tr>
 * <td>D</td><td>1</td><td>0</td><td>bundle type</td>
 * </tr>
 * <tr>
 * <td>D</td><td>4</td><td>1</td><td>time in seconds</td>
 * </tr>
 * <tr>
 * <td>D</td><td>4</td><td>5</td><td>mass position 1</td>
 * </tr>
 * <tr>
 * <td>D</td><td>4</td><td>9</td><td>mass position 2</td>
 * </tr>
 * <tr>
 * <td>D</td><td>4</td><td>13</td><td>mass position 3</td>
 * </tr>
 * </table>
 */
public class FastExternalSohBundle extends SohBundle {
	/**
	 * Type code for byte 0 of the bundle; each constructor passes it to the superclass.
	 */
	public static final int BUNDLE_TYPE = 0x20;

	/**
	 * Three 4-byte floats at 5, 9 and 13 fill the bundle exactly to its 17 bytes.
	 */
	static final int OFFSET_TO_MASS_POS1 = 5;
	static final int OFFSET_TO_MASS_POS2 = OFFSET_TO_MASS_POS1 + 4;
	static final int OFFSET_TO_MASS_POS3 = OFFSET_TO_MASS_POS2 + 4;

	/**
	 * One formatter shared by all instances. Its two decimals match the precision of 2 given for
	 * the mass position columns.
	 */
	private static final Format f8p2 = new Format("%9.2f");

	// Number of columns in table (if implementation has changed, increase this
	// number!)
	private static final int NUMBER_OF_COLUMNS = 5;

	/**
	 * Column indices 0 to 4. When adding a column, change NUMBER_OF_COLUMNS and every switch below
	 * together.
	 */
	public static final int TIME_IN_SECONDS_COL = 0;
	public static final int FORMATTED_TIME_COL = 1;
	public static final int MASS_POS_1 = 2;
	public static final int MASS_POS_2 = 3;
	public static final int MASS_POS_3 = 4;

	/**
	 * Constructor.
	 */
	public FastExternalSohBundle() {
		super(BUNDLE_TYPE);
	}

	/**
	 * Constructor
	 * 
	 * @param buf
	 *            the byte array to store the data in.
	 * @param offset
	 *            the location within the buffer to start reading
	 */
	public FastExternalSohBundle(byte[] buf, int offset) {
		super(buf, offset, BUNDLE_TYPE);
	}

	/**
	 * Create a FastExternalSohBundle from an existing bundle
	 * 
	 * @param bundle
	 *            Origin bundle
	 * @throws ca.syberia.util.InvalidInputException
	 */
	public FastExternalSohBundle(SohBundle bundle) throws InvalidInputException {
		super(bundle, BUNDLE_TYPE);
	}

	/**
	 * Constructor.
	 */
	public FastExternalSohBundle(float massPos1, float massPos2, float massPos3) {
		// Time stamp is the current clock in whole seconds, truncated to int, so it holds only
		// while the count stays below 2^31.
		super(BUNDLE_TYPE, (int) (System.currentTimeMillis() / 1000L));

		LittleEndian.writeFloat(guts, OFFSET_TO_MASS_POS1, massPos1);
		LittleEndian.writeFloat(guts, OFFSET_TO_MASS_POS2, massPos2);
		LittleEndian.writeFloat(guts, OFFSET_TO_MASS_POS3, massPos3);
	}

	public SohBundle createBundle() {
		return new FastExternalSohBundle();
	}

	public float getMassPos1() {
		return LittleEndian.readFloat(guts, OFFSET_TO_MASS_POS1);
	}

	public float getMassPos2() {
		return LittleEndian.readFloat(guts, OFFSET_TO_MASS_POS2);
	}

	public float getMassPos3() {
		return LittleEndian.readFloat(guts, OFFSET_TO_MASS_POS3);
	}

	public SohBundle createBundle(byte[] bytes, int index) {
		return new FastExternalSohBundle(bytes, index);
	}

	/**
	 * The name of the file in the CSV archive that this bundle will output to.
	 * 
	 * @return the name of the file, without an extension.
	 */
	public String getCsvName() {
		return "fes";
	}

	/**
	 * Returns a string suitable for use as a CSV title.
	 * 
	 * @return the CSV title.
	 */
	public String getCsvTitle() {
		return "Fast external SOH";
	}

	/**
	 * Returns a string representing this bundle in the CSV format.
	 * 
	 * @return the CSV formatted string.
	 */
	public String getCsvData() {
		StringBuffer sb = new StringBuffer(getCsvDateString());

		// Fields here are separated by a comma and a space, where the other bundle types use a
		// bare comma.
		sb.append(new StringBuffer(", ").append(f8p2.form(getMassPos1()))
				.toString());
		sb.append(new StringBuffer(", ").append(f8p2.form(getMassPos2()))
				.toString());
		sb.append(new StringBuffer(", ").append(f8p2.form(getMassPos3()))
				.toString());

		return sb.toString();
	}

	/**
	 * Returns reading precision for this column to be displayed in a History
	 * Window table
	 * 
	 * @param aColumn
	 *            index of column
	 * @return data precision for this column
	 */
	public int getPrecisionByIndex(int aColumn) {
		switch (aColumn) {
		case TIME_IN_SECONDS_COL:
			return 0;
		case FORMATTED_TIME_COL:
			return 0;
		case MASS_POS_1:
			// Two decimals, matching the %9.2f CSV format.
			return 2;
		case MASS_POS_2:
			return 2;
		case MASS_POS_3:
			return 2;
		}
		return 0;
	}

	/**
	 * Returns a reading for this bundle to be displayed in a History Window
	 * table
	 * 
	 * @param aColumn
	 *            index of column
	 * @return reading for this column
	 */
	public Object getReadingByIndex(int aColumn) {
		switch (aColumn) {
		case TIME_IN_SECONDS_COL:
			return new Long(getLongSeconds());
		case FORMATTED_TIME_COL:
			return csvDateFormat.format(getLongSeconds());
		case MASS_POS_1:
			// Widening a float to Double is exact, matching the "double" type these columns
			// report.
			return new Double(getMassPos1());
		case MASS_POS_2:
			return new Double(getMassPos2());
		case MASS_POS_3:
			return new Double(getMassPos3());
		}
		return null;
	}

	/**
	 * Returns reading data type for this column to be displayed in a History
	 * Window table
	 * 
	 * @param aColumn
	 *            index of column
	 * @return data type for this column
	 */
	public String getDataTypeByIndex(int aColumn) {
		switch (aColumn) {
		case TIME_IN_SECONDS_COL:
			return "time";
		case FORMATTED_TIME_COL:
			return "formattedTime";
		case MASS_POS_1:
			return "double";
		case MASS_POS_2:
			return "double";
		case MASS_POS_3:
			return "double";
		}
		return "";
	}

	/**
	 * Returns reading header text for this column to be displayed in a History
	 * Window table
	 * 
	 * @param aColumn
	 *            index of column
	 * @return reading header text for this column
	 */
	public String getReadingHeaderByIndex(int aColumn) {
		switch (aColumn) {
		case TIME_IN_SECONDS_COL:
			return "Time(longsecs)";
		case FORMATTED_TIME_COL:
			return " Time(date-time)";
		case MASS_POS_1:
			return "   FSOH1";
		case MASS_POS_2:
			return "   FSOH2";
		case MASS_POS_3:
			return "   FSOH3";
		}
		return "";
	}

	/**
	 * Returns the four chart thresholds for a column. The mass position
	 * columns use -4, -1, 1 and 4; all other columns get 0, 10, 20 and 30.
	 *
	 * @param aColIndex
	 *            index of column
	 * @return chart thresholds for this column
	 */
	public double[] getThresholds(int aColIndex) {
		// Allocated on every call, so a caller that edits the returned array cannot change the
		// next result. All columns other than the mass positions, the time columns included, keep
		// these defaults.
		double[] thresholds = new double[] { 0, 10, 20, 30 };
		switch (aColIndex) {
		case MASS_POS_1:
		case MASS_POS_2:
		case MASS_POS_3:
			thresholds[0] = -4;
			thresholds[1] = -1;
			thresholds[2] = 1;
			thresholds[3] = 4;
			break;
		}
		return thresholds;
	}

	public int getColumnCount() {
		return NUMBER_OF_COLUMNS;
	}

	public String getName() {
		return "Fast External SOH";
	}
}
