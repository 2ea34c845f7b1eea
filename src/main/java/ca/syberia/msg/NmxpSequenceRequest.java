/*
 * Asks for a resend of one channel's NMXP packets from sequence first to last, as type 145. The
 * payload is three big-endian ints, key then first then last, 12 bytes in all; writeTo and
 * readFrom must keep this order matched.
 */
package ca.syberia.msg;

import ca.syberia.packet.ChannelKey;
import ca.syberia.packet.Packable;
import ca.syberia.util.BigEndian;
import ca.syberia.util.InvalidInputException;

/** a request to resend a range of packets.
  * It asks for the NMXP packets of a channel in a given
  * range of sequence numbers.
  */
public class NmxpSequenceRequest implements Packable {

	public static final int MSG_TYPE = 145;

	private static final int INT_SIZE = 4;

	private int key = 0;
	private int first = 0;
	private int last = 0;

	public NmxpSequenceRequest(int channelKey, int firstSeq, int lastSeq) {
		key = channelKey;
		first = firstSeq;
		last = lastSeq;
	}

	public NmxpSequenceRequest(byte[] buffer, int offset, int length) 
						throws InvalidInputException {
		readFrom(buffer, offset, length);
	}

	public int getDataType() {
		return MSG_TYPE;
	}

	public int getDataLength() {
		// Three 4-byte ints, so always 12.
		return INT_SIZE*3;
	}

	/**
	 * The buffer needs 12 bytes from offset; e.g. offset 8 fills bytes 8 to 19.
	 */
	public void writeTo(byte[] buffer, int offset) {

		BigEndian.writeInt(buffer, offset, key);
		offset += INT_SIZE;
		BigEndian.writeInt(buffer, offset, first);
		offset += INT_SIZE;
		BigEndian.writeInt(buffer, offset, last);
	}

	public void readFrom(byte[] buffer, int offset, int length) 
						throws InvalidInputException {
		// Checks the room left in the array after offset and throws InvalidInputException when
		// under 12 bytes.
		if (buffer.length - offset >= INT_SIZE*3) {

			key = BigEndian.readInt(buffer, offset);
			offset += INT_SIZE;
			first = BigEndian.readInt(buffer, offset);
			offset += INT_SIZE;
			last = BigEndian.readInt(buffer, offset);
		}
		else
			throw new InvalidInputException("readFrom: insufficient data.");
	}

	public String toString() {
		// Yields text such as "NmxpSequenceRequest KEY 100-200", with the key rendered by
		// ChannelKey.
		StringBuffer sb = new StringBuffer("NmxpSequenceRequest ");
		sb.append(ChannelKey.getKeyStringOf(getKey()));
		sb.append(" "+getFirst());
		sb.append("-"+getLast());
		return sb.toString();
	}

	public int getKey() {
		return key;
	}

	public int getFirst() {
		return first;
	}

	public int getLast() {
		return last;
	}

}
