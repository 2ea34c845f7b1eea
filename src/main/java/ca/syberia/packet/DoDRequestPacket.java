package ca.syberia.packet;

/**
 * A data-on-demand request message (type 2), kept as its payload.
 */
public class DoDRequestPacket extends RawPacket {

	public static final int MSG_TYPE = 2;

	/**
	 * Copies length bytes from offset. A negative length keeps nothing.
	 */
	public DoDRequestPacket(byte[] buffer, int offset, int length) {
		super(MSG_TYPE, buffer, offset, length);
	}
}
