package ca.syberia.packet;

/**
 * Anything that travels as the payload of one frame: its type, the length of its payload and
 * a way to write the payload out.
 */
public interface Packable {

	/** the message type that heads the frame. */
	public int getDataType();

	/** the number of bytes writeTo writes. */
	public int getDataLength();

	/** writes getDataLength() bytes into buffer from start on. */
	public void writeTo(byte[] buffer, int start);
}
