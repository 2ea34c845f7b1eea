/*
 * Commands a mass recentering of channels for a float duration, as type 141. The payload is
 * ChannelCommand's data followed by a 4-byte big-endian duration, and writeTo and readFrom both
 * place it right after the parent's bytes.
 */
package ca.syberia.msg;

import ca.syberia.packet.Packable;
import ca.syberia.util.BigEndian;
import ca.syberia.util.InvalidInputException;

/** a command to recenter the masses of the given channels.
  */
public class MassCenterCommand extends ChannelCommand implements Packable {
	
	public static final int MSG_TYPE = 141;
	
	public static final int FLOAT_SIZE = 4;
	
	/** the mass recentering duration.
	  */
	private float duration;
	
	public MassCenterCommand(int[] chnlKeys, String password, float dur) {
		super(chnlKeys, password);
		duration = dur;
	}
	
	public MassCenterCommand(byte[] buffer, int offset, int length)
						throws InvalidInputException {
		readFrom(buffer, offset, length);
	}
	
	public int getDataType() {
		return MSG_TYPE;
	}
	
	public int getDataLength() {
		return super.getDataLength() + FLOAT_SIZE;
	}
	
	public void writeTo(byte[] buffer, int offset) {
		super.writeTo(buffer, offset);
		// Skips past the parent's bytes; e.g. a parent length of 20 at offset 0 puts the float at
		// bytes 20 to 23.
		offset += super.getDataLength();
		BigEndian.writeFloat(buffer, offset, duration);
	}
	
	public void readFrom(byte[] buffer, int offset, int length) 
						throws InvalidInputException {
		super.readFrom(buffer, offset, length);
		offset += super.getDataLength();
		// Needs at least 4 bytes between the new offset and the end of the array, otherwise throws
		// InvalidInputException.
		if (buffer.length - offset >= FLOAT_SIZE)
			duration = BigEndian.readFloat(buffer, offset);
		else
			throw new InvalidInputException("readFrom: insufficient data.");
	}
	
	public float getDuration() {
		return duration;
	}
	
}
