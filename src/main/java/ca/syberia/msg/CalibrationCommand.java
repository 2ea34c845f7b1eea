package ca.syberia.msg;

import ca.syberia.packet.RawPacket;

/**
 * A calibration command (type 140), kept as its payload.
 */
public class CalibrationCommand extends RawPacket {

	public static final int MSG_TYPE = 140;

	public CalibrationCommand(byte[] buffer, int offset, int length) {
		// The length bytes from offset in buffer make up the payload.
		super(MSG_TYPE, buffer, offset, length);
	}
}
