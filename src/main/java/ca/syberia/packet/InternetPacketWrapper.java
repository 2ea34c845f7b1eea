package ca.syberia.packet;

import ca.syberia.util.BigEndian;

/**
 * Frames a message for the network: the signature, the message type and the payload length,
 * each a big-endian int, then the payload.
 */
public class InternetPacketWrapper {

	public static final int SIGNATURE = 2059197967;
	public static final int HEADER_LENGTH = 12;

	public byte[] makeWrappedPacket(Packable pkt) {
		int length = pkt.getDataLength();
		// The header is three 4-byte ints, so a 30-byte payload makes a 42-byte frame.
		byte[] frame = new byte[HEADER_LENGTH + length];
		BigEndian.writeInt(frame, 0, SIGNATURE);
		BigEndian.writeInt(frame, 4, pkt.getDataType());
		BigEndian.writeInt(frame, 8, length);
		// writeTo must fill exactly getDataLength() bytes, or the frame disagrees with its length
		// field.
		pkt.writeTo(frame, HEADER_LENGTH);
		return frame;
	}
}
