package ca.syberia.msg;

import ca.syberia.packet.Packable;

/** a message carrying the result of a calibration as text.
  */
public class CalibrationResult extends StringMessage implements Packable {

	public static final int MSG_TYPE = 191;

	public CalibrationResult(String msg) {
		super(msg);
	}

	public CalibrationResult(byte[] buffer, int offset, int length) {
		super(buffer, offset, length);
	}

	/**
	 * Only this type number sets the result apart from other text messages.
	 */
	public int getDataType() {
		return MSG_TYPE;
	}

}
