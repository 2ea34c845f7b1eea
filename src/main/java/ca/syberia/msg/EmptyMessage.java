package ca.syberia.msg;

import ca.syberia.packet.Packable;

/** a simple message that contains no information.
  * It does have a unique ID, which may be insufficient for
  * decoding it in some cases.
  */
public abstract class EmptyMessage implements Packable {

	public EmptyMessage() {
	}
	/**
	 * The arguments are ignored because the message has no payload. Only the subclass's type id
	 * tells messages apart.
	 */
	public EmptyMessage(byte[] buffer, int start, int length) {
	}
	
	public int getDataLength() {
		return 0;
	}
	public void writeTo(byte[] buffer, int start) {
	}
	public void readFrom(byte[] buffer, int start, int length) {
	}

}
