package ca.syberia.msg;

/** a message that opens a session with the server.
  * MsgClient sends it on every new connection.
  */
public class ConnectMessage extends EmptyMessage {

	public static final int MSG_TYPE = 100;

	public ConnectMessage() {
	}

	/**
	 * An empty payload; any bytes given are ignored.
	 */
	public ConnectMessage(byte[] buffer, int offset, int length) {
	}

	public int getDataType() {
		return MSG_TYPE;
	}

}
