/*
 * Requests NMXP channels as type 125, giving ChannelAddRequest NMXP_TYPE 0 along with the maximum
 * delay and whether buffered data is wanted.
 */
package ca.syberia.msg;

import ca.syberia.util.InvalidInputException;

/** a request to add NMXP channels.
  */
public class NmxpAddRequest extends ChannelAddRequest {
	
	public static final int MSG_TYPE = 125;
	
	private static final int NMXP_TYPE = 0;
	
	public NmxpAddRequest(int[] chnlKeys, int maxDelay, boolean wantsBufData) {
		super(chnlKeys, MSG_TYPE, NMXP_TYPE, maxDelay, wantsBufData);
	}
	
	public NmxpAddRequest(byte[] buffer, int offset, int length) 
						throws InvalidInputException {
		// Types are set before readFrom fills the rest.
		super(MSG_TYPE, NMXP_TYPE);
		readFrom(buffer, offset, length);
	}
	
}
