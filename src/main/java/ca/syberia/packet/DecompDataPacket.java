package ca.syberia.packet;

/**
 * A decompressed data message (type 4), kept as its payload.
 */
public class DecompDataPacket extends RawPacket {

	public static final int MSG_TYPE = 4;

	/**
	 * Copies length bytes from offset. A negative length gives an empty payload.
	 */
	public DecompDataPacket(byte[] buffer, int offset, int length) {
		super(MSG_TYPE, buffer, offset, length);
	}
}
