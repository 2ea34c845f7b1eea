package ca.syberia.msg;

import ca.syberia.packet.RawPacket;

/**
 * The table of calibration information (type 151), kept as its payload.
 */
public class CalibrationInfoTable extends RawPacket {

	public static final int MSG_TYPE = 151;

	public CalibrationInfoTable(byte[] buffer, int offset, int length) {
		// The length bytes from offset in buffer become the table's payload.
		super(MSG_TYPE, buffer, offset, length);
	}
}
