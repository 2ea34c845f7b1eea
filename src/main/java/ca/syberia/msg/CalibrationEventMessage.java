/*
 * Wraps calibration-event text as message type 194; StringMessage packs and unpacks the text, and
 * getDataType supplies the type number.
 */
package ca.syberia.msg;

import ca.syberia.packet.Packable;

/** a message carrying a calibration event as text.
  */
public class CalibrationEventMessage extends StringMessage implements Packable {

	public static final int MSG_TYPE = 194;

	public CalibrationEventMessage(String msg) {
		super(msg);
	}

	public CalibrationEventMessage(byte[] buffer, int offset, int length) {
		super(buffer, offset, length);
	}

	public int getDataType() {
		return MSG_TYPE;
	}

}
