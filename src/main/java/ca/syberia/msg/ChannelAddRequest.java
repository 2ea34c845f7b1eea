package ca.syberia.msg;

import ca.syberia.util.BigEndian;
import ca.syberia.util.InvalidInputException;

/** a request to add channels to the stream the server sends.
  * After the keys come the maximum delay (a big-endian int) and
  * a byte that is 1 when the buffered data is wanted too.
  */
public class ChannelAddRequest extends ChannelRequest {

	/**
	 * Four bytes of maxDelay, then one byte for wantsBufData.
	 */
	private static final int OPTIONS_SIZE = INT_SIZE + 1;

	private int maxDelay;
	private boolean wantsBufData;

	public ChannelAddRequest(int[] chnlKeys, int msgType, int nmxpType,
						int maxDelay, boolean wantsBufData) {
		super(chnlKeys, msgType, nmxpType);
		this.maxDelay = maxDelay;
		this.wantsBufData = wantsBufData;
	}

	public ChannelAddRequest(int msgType, int nmxpType) {
		super(msgType, nmxpType);
	}

	public int getDataLength() {
		return super.getDataLength() + OPTIONS_SIZE;
	}

	public void writeTo(byte[] buffer, int offset) {
		super.writeTo(buffer, offset);
		// The options go right after the keys; super's length counts only the count and the keys.
		offset += super.getDataLength();
		BigEndian.writeInt(buffer, offset, maxDelay);
		buffer[offset + INT_SIZE] = (byte)(wantsBufData ? 1 : 0);
	}

	public void readFrom(byte[] buffer, int offset, int length)
						throws InvalidInputException {
		super.readFrom(buffer, offset, length);
		// This is the size of the keys just read: 3 keys use 16 bytes, so the options start at
		// offset + 16.
		int used = super.getDataLength();
		if (length - used < OPTIONS_SIZE)
			throw new InvalidInputException("readFrom: insufficient data.");
		offset += used;
		maxDelay = BigEndian.readInt(buffer, offset);
		// Any nonzero byte reads as true.
		wantsBufData = buffer[offset + INT_SIZE] != 0;
	}

}
