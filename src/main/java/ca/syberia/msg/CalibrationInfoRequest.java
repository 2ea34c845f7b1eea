package ca.syberia.msg;

/** a request for the table of calibration information.
  */
public class CalibrationInfoRequest extends EmptyMessage {

	public static final int MSG_TYPE = 102;

	public CalibrationInfoRequest() {
	}

	/**
	 * The payload is ignored, since this request carries no fields.
	 */
	public CalibrationInfoRequest(byte[] buffer, int offset, int length) {
	}

	public int getDataType() {
		return MSG_TYPE;
	}

}
