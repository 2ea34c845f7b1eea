/*
 * Requests removal of NMXP channels as type 135, passing NMXP_TYPE 0 to ChannelRemoveRequest; the
 * byte constructor sets both, then calls readFrom.
 */
package ca.syberia.msg;

import ca.syberia.util.InvalidInputException;

/** a request to remove NMXP channels.
  */
public class NmxpRemoveRequest extends ChannelRemoveRequest {
	
	public static final int MSG_TYPE = 135;
	
	private static final int NMXP_TYPE = 0;
	
	public NmxpRemoveRequest(int[] chnlKeys) {
		super(chnlKeys, MSG_TYPE, NMXP_TYPE);
	}
	
	public NmxpRemoveRequest(byte[] buffer, int offset, int length) 
						throws InvalidInputException {
		super(MSG_TYPE, NMXP_TYPE);
		readFrom(buffer, offset, length);
	}
	
}
