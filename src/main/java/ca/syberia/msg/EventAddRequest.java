/*
 * Requests event channels as type 123, handing ChannelRequest the type and 0; no payload is
 * written or read, so its data length stays zero.
 */
package ca.syberia.msg;

import ca.syberia.util.InvalidInputException;

/** a request to add event channels.
 */
public class EventAddRequest extends ChannelRequest {

	public static final int MSG_TYPE = 123;

	public EventAddRequest(int[] chnlKeys) {
		super(chnlKeys, MSG_TYPE, 0);
	}

	public EventAddRequest(byte[] buffer, int offset, int length) 
						throws InvalidInputException {
		
		super(MSG_TYPE, 0);
		readFrom(buffer, offset, length);
	}

	public int getDataLength() {
		return 0;
	}

	public void writeTo(byte[] buffer, int offset) {
	}

	/**
	 * Reads nothing, so the byte constructor accepts any buffer it is given.
	 */
	public void readFrom(byte[] buffer, int offset, int length) {
	}
}
