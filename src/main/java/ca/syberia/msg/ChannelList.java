package ca.syberia.msg;

import ca.syberia.packet.Packable;
import ca.syberia.util.BigEndian;
import ca.syberia.util.InvalidInputException;

/** the list of channels the server offers.
  * The payload is the number of channels, then for each channel
  * its key (big-endian ints) and its name as null-terminated text.
  */
public class ChannelList implements Packable {

	public static final int MSG_TYPE = 150;

	private static final int INT_SIZE = 4;

	private KeyedChannel[] channels;

	public ChannelList(KeyedChannel[] chnls) {
		channels = chnls;
	}

	public ChannelList(byte[] buffer, int offset, int length)
						throws InvalidInputException {
		readFrom(buffer, offset, length);
	}

	public int getDataType() {
		return MSG_TYPE;
	}

	public int getDataLength() {
		int length = INT_SIZE;
		// Each channel adds its 4-byte key and its name's length, terminator included.
		for (int i = 0; i < channels.length; i++)
			length += INT_SIZE + new StringMessage(channels[i].getName()).getDataLength();
		return length;
	}

	public void writeTo(byte[] buffer, int offset) {
		BigEndian.writeInt(buffer, offset, channels.length);
		offset += INT_SIZE;
		for (int i = 0; i < channels.length; i++) {
			BigEndian.writeInt(buffer, offset, channels[i].getKey());
			StringMessage name = new StringMessage(channels[i].getName());
			name.writeTo(buffer, offset + INT_SIZE);
			// Advances past the key and the name, so the next channel starts right after this
			// terminator.
			offset += INT_SIZE + name.getDataLength();
		}
	}

	public void readFrom(byte[] buffer, int offset, int length)
						throws InvalidInputException {
		int end = offset + length;
		// -1 makes the check below throw when fewer than 4 bytes hold the count.
		int count = -1;
		if (length >= INT_SIZE) {
			count = BigEndian.readInt(buffer, offset);
			offset += INT_SIZE;
		}
		// Each channel takes at least its key and a terminator.
		if (count < 0 || count > (end - offset)/(INT_SIZE + 1))
			throw new InvalidInputException("readFrom: insufficient data.");

		// The bound caps the array: 20 bytes after the count allow at most 4 channels, so a large
		// count cannot force a large allocation.
		channels = new KeyedChannel[count];
		for (int i = 0; i < count; i++) {
			// The name is read first: it fails if the key would run past end.
			StringMessage name = CommandRequest.readText(buffer, offset + INT_SIZE, end);
			channels[i] = new KeyedChannel(BigEndian.readInt(buffer, offset), name.getMessage());
			offset += INT_SIZE + name.getDataLength();
		}
	}

	public KeyedChannel[] getChannels() {
		// Returns the array itself, not a copy.
		return channels;
	}

}
