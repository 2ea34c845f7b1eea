package ca.syberia.msg;

import ca.syberia.packet.Packable;
import ca.syberia.util.BigEndian;
import ca.syberia.util.InvalidInputException;

/** a request naming a set of channels by their keys.
  * The payload is the number of keys, then each key, as big-endian
  * ints; the message type tells the server what to do with them.
  */
public class ChannelRequest implements Packable {

	static final int INT_SIZE = 4;

	private int msgType;
	private int nmxpType;
	private int[] keys;

	public ChannelRequest(int[] chnlKeys, int msgType, int nmxpType) {
		this.msgType = msgType;
		this.nmxpType = nmxpType;
		keys = chnlKeys;
	}

	/** a request without keys, to be filled by readFrom.
	  */
	public ChannelRequest(int msgType, int nmxpType) {
		// An empty key array rather than null, so getDataLength gives 4 before readFrom runs.
		this(new int[0], msgType, nmxpType);
	}

	public int getDataType() {
		return msgType;
	}

	/** the keys of the channels named.
	  */
	public int[] getKeys() {
		// Returns the array itself; changing it changes the request.
		return keys;
	}

	public int getDataLength() {
		return keysLength(keys);
	}

	public void writeTo(byte[] buffer, int offset) {
		writeKeys(buffer, offset, keys);
	}

	public void readFrom(byte[] buffer, int offset, int length)
						throws InvalidInputException {
		keys = readKeys(buffer, offset, length);
	}

	/** the bytes taken by the count and the keys.
	  */
	static int keysLength(int[] keys) {
		// Example: 3 keys take 4*(3+1) = 16 bytes, the count included.
		return INT_SIZE*(keys.length + 1);
	}

	static void writeKeys(byte[] buffer, int offset, int[] keys) {
		BigEndian.writeInt(buffer, offset, keys.length);
		for (int i = 0; i < keys.length; i++)
			BigEndian.writeInt(buffer, offset + INT_SIZE*(i + 1), keys[i]);
	}

	/** reads the count and the keys within length bytes from offset.
	  */
	static int[] readKeys(byte[] buffer, int offset, int length)
						throws InvalidInputException {
		// -1 makes the check below throw when fewer than 4 bytes hold the count.
		int count = -1;
		if (length >= INT_SIZE)
			count = BigEndian.readInt(buffer, offset);
		// The keys must fit after the count: length 16 allows at most 3. This also caps the array
		// before it is made.
		if (count < 0 || count > length/INT_SIZE - 1)
			throw new InvalidInputException("readFrom: insufficient data.");

		int[] keys = new int[count];
		for (int i = 0; i < count; i++)
			keys[i] = BigEndian.readInt(buffer, offset + INT_SIZE*(i + 1));
		return keys;
	}

}
