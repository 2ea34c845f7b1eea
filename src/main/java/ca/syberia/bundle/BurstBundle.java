package ca.syberia.bundle;

import ca.syberia.util.Format;
import ca.syberia.util.InvalidInputException;
import ca.syberia.util.LittleEndian;

/**
 * The burst SOH packet indicates the slot and burst status of a transmitter.
 * 
 */
public class BurstBundle extends SlotBundle {
	/**
	 * Type code for byte 0 of the bundle; each constructor passes it to the superclass.
	 */
	public static final int BUNDLE_TYPE = 0x34;

	/**
	 * Layout: 4-byte slot id at 5, one state byte at 9, then two 3-byte counters at 10 and 13.
	 * Byte 16 of the 17-byte bundle is unused.
	 */
	static final int OFFSET_TO_IP = 5; // IP of the transmitter at this slot
	static final int OFFSET_TO_STATE = 9; // Slot state
	static final int OFFSET_TO_GOOD = 10; // The number of good burst frames
											// received.
	static final int OFFSET_TO_BAD = 13; // The number of bad burst frames
											// received.

	// Number of columns in table (if implementation has changed, increase this
	// number!)
	private static final int NUMBER_OF_COLUMNS = 7;

	/**
	 * Column indices 0 to 6. When adding a column, change NUMBER_OF_COLUMNS and every switch below
	 * together.
	 */
	public static final int TIME_IN_SECONDS_COL = 0;
	public static final int FORMATTED_TIME_COL = 1;
	public static final int TRANS_IP_COL = 2;
	public static final int SLOT_STATE_COL = 3;
	public static final int BURST_STATE_COL = 4;
	public static final int GOOD_BURSTS_COL = 5;
	public static final int BAD_BURSTS_COL = 6;

	/**
	 * Constructor.
	 */
	public BurstBundle() {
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
	public BurstBundle(byte[] buf, int offset) {
		super(buf, offset, BUNDLE_TYPE);
	}

	/**
	 * Create a BurstBundle from an existing bundle
	 * 
	 * @param bundle
	 *            Origin bundle
	 * @throws ca.syberia.util.InvalidInputException
	 */
	public BurstBundle(SohBundle bundle) throws InvalidInputException {
		super(bundle, BUNDLE_TYPE);
	}

	public SohBundle createBundle() {
		return new BurstBundle();
	}

	public int getSlotId() {
		return LittleEndian.readInt(guts, OFFSET_TO_IP);
	}

	public String getTxIp() {
		return getSlotIdName(getSlotId());
	}

	public int getSlotState() {
		// The low two bits of the state byte hold the slot state, 0 to 3. A state byte of 0x0E
		// gives 2.
		return guts[OFFSET_TO_STATE] & 0x3;
	}

	public int getBurstState() {
		// Bits 2 and 3 hold the burst state. Masking after the shift drops the byte's sign
		// extension, so the result is always 0 to 3; 0x0E gives 3.
		return (guts[OFFSET_TO_STATE] >> 2) & 0x3;
	}

	public int getNumOfGoodBursts() {
		// Reads the three bytes 10 to 12; the bad-burst counter begins right after, at 13.
		return LittleEndian.readUInt24(guts, OFFSET_TO_GOOD);
	}

	public int getNumOfBadBursts() {
		return LittleEndian.readUInt24(guts, OFFSET_TO_BAD);
	}

	/**
	 * Creates a bundle of this type from the given buffer
	 * 
	 * @param buffer
	 *            byte array of bundles
	 * @param offset
	 *            start offset for a bundle in the buffer
	 * @return a new BurstBundle
	 */
	public SohBundle createBundle(byte[] buffer, int offset) {
		return new BurstBundle(buffer, offset);
	}

	/**
	 * The name of the file in the CSV archive that this bundle will output to.
	 * 
	 * @return the name of the file, without an extension.
	 */
	public String getCsvName() {
		return "bxb";
	}

	/**
	 * Returns a string suitable for use as a CSV title.
	 * 
	 * @return the CSV title.
	 */
	public String getCsvTitle() {
		return "VSat: Burst for Instrument";
	}

	/**
	 * Returns a string representing this bundle in the CSV format.
	 * 
	 * @return the CSV formatted string.
	 */
	public String getCsvData() {
		StringBuffer sb = new StringBuffer(getCsvDateString());
		Format f;

		// All widths here are minimums: 15 for the transmitter name, 2 for the two states and 6
		// for the counters.
		f = new Format("%15s");
		sb.append(new StringBuffer(",").append(f.form(getTxIp())).toString());

		f = new Format("%2d");
		sb.append(new StringBuffer(",").append(f.form(getSlotState()))
				.toString());
		sb.append(new StringBuffer(",").append(f.form(getBurstState()))
				.toString());

		f = new Format("%6d");
		sb.append(new StringBuffer(",").append(f.form(getNumOfGoodBursts()))
				.toString());
		sb.append(new StringBuffer(",").append(f.form(getNumOfBadBursts()))
				.toString());

		return sb.toString();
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
		case TRANS_IP_COL:
			return getTxIp();
		case SLOT_STATE_COL:
			return new Integer(getSlotState());
		case BURST_STATE_COL:
			return new Integer(getBurstState());
		case GOOD_BURSTS_COL:
			return new Integer(getNumOfGoodBursts());
		case BAD_BURSTS_COL:
			return new Integer(getNumOfBadBursts());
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
		case TRANS_IP_COL:
			return "string";
		case SLOT_STATE_COL:
			return "integer";
		case BURST_STATE_COL:
			return "integer";
		case GOOD_BURSTS_COL:
			return "integer";
		case BAD_BURSTS_COL:
			return "integer";
		}
		return "";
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
		// Every column is shown without decimals; the switch only lists them.
		switch (aColumn) {
		case TIME_IN_SECONDS_COL:
			return 0;
		case FORMATTED_TIME_COL:
			return 0;
		case TRANS_IP_COL:
			return 0;
		case SLOT_STATE_COL:
			return 0;
		case BURST_STATE_COL:
			return 0;
		case GOOD_BURSTS_COL:
			return 0;
		case BAD_BURSTS_COL:
			return 0;
		}
		return 0;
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
		case TRANS_IP_COL:
			return " TransmitterIP";
		case SLOT_STATE_COL:
			return " SlotState";
		case BURST_STATE_COL:
			return " BurstState";
		case GOOD_BURSTS_COL:
			return " GoodBursts";
		case BAD_BURSTS_COL:
			return " BadBursts";
		}
		return "";
	}

	public int getColumnCount() {
		return NUMBER_OF_COLUMNS;
	}

	public String getName() {
		return "Burst SOH";
	}
}
