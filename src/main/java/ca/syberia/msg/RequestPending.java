package ca.syberia.msg;

/** an empty message sent to keep a connection alive.
  */
public class RequestPending extends EmptyMessage {
	
	/**
	 * Type 110, with no payload; MsgClient.tick() sends it as the keep-alive.
	 */
	public static final int MSG_TYPE = 110;
	
	public RequestPending() {
	}
	
	public RequestPending(byte[] buffer, int offset, int length) {
	}
	
	public int getDataType() {
		return MSG_TYPE;
	}
	
	public String toString() {
		return "RequestPending";
	}
	
}
