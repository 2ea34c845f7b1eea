package ca.syberia.packet;

/**
 * A event message (type 6), kept as its payload.
 */
public class EventPacket extends RawPacket {

	public static final int MSG_TYPE = 6;

	/**
	 * Copies length bytes from offset. A negative length keeps nothing.
	 */
	public EventPacket(byte[] buffer, int offset, int length) {
		super(MSG_TYPE, buffer, offset, length);
	}
}
