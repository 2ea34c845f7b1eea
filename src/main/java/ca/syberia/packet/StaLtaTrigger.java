package ca.syberia.packet;

/**
 * A STA/LTA trigger message (type 5), kept as its payload.
 */
public class StaLtaTrigger extends RawPacket {

	public static final int MSG_TYPE = 5;

	public StaLtaTrigger(byte[] buffer, int offset, int length) {
		// Copies length bytes from offset. A negative length keeps nothing.
		super(MSG_TYPE, buffer, offset, length);
	}
}
