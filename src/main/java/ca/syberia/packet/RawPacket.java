package ca.syberia.packet;

/**
 * A message kept as it came: its type and its payload bytes, written back unchanged.
 */
public class RawPacket implements Packable {

	private int type;
	private byte[] data;

	public RawPacket(int type, int length, byte[] buffer) {
		// Takes length before buffer, unlike the protected form, and always copies from index 0.
		this(type, buffer, 0, length);
	}

	/** keeps a copy of length bytes of buffer from offset on. */
	protected RawPacket(int type, byte[] buffer, int offset, int length) {
		this.type = type;
		// A negative length gives an empty payload instead of an exception. The copy keeps later
		// changes to buffer out of the payload.
		data = new byte[Math.max(length, 0)];
		if (length > 0)
			System.arraycopy(buffer, offset, data, 0, length);
	}

	public int getDataType() {
		return type;
	}

	public int getDataLength() {
		return data.length;
	}

	public void writeTo(byte[] buffer, int start) {
		// buffer must have room for data.length bytes from start.
		System.arraycopy(data, 0, buffer, start, data.length);
	}

	public String toString() {
		return getClass().getName() + " type " + type + ", " + data.length + " bytes";
	}
}
