package ca.syberia.packet;

import ca.syberia.util.InvalidInputException;
import ca.syberia.util.LittleEndian;
import ca.syberia.util.NmxDateFormat;

/**
 * A packet from an instrument, kept as it came. Its header (multi-byte fields little-endian) is
 * a 4-byte header, the type byte (the type in the low 5 bits, the retransmission flag above
 * them), the time in seconds and hundredths of a second, the instrument key, the sequence number
 * and 4 bytes of the type's own information; the data follow.
 */
public class NmxPacket extends RawPacket {

	/** the message type that carries a packet. */
	public static final int MSG_TYPE = 1;
	/**
	 * The header is 4 + 1 type + 4 seconds + 2 hundredths + 2 instrument + 4 sequence + 4 info =
	 * 21 bytes.
	 */
	public static final int HEADER_LENGTH = 21;

	static final int TYPE_OFFSET = 4;
	static final int SECONDS_OFFSET = 5;
	static final int HUNDREDTHS_OFFSET = 9;
	static final int INSTRUMENT_OFFSET = 11;
	static final int SEQUENCE_OFFSET = 13;
	static final int INFO_OFFSET = 17;

	static final int TYPE_MASK = 0x1f;
	static final int RETX_FLAG = 0x20;

	private static final NmxDateFormat timeFormat = new NmxDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	private int typeByte;
	private double packetTime;
	private int instrument;
	private int sequenceNumber;
	private int channel;

	public NmxPacket(byte[] buffer, int offset, int length) throws InvalidInputException {
		// The length is checked inside the super call because nothing may run before it, so a
		// short packet throws before any copy is made.
		super(MSG_TYPE, buffer, offset, checkLength(buffer, offset, length));
		typeByte = buffer[offset + TYPE_OFFSET] & 0xff;
		// Seconds are read unsigned. For example, 1000 s and 25 hundredths give 1000.25.
		packetTime = LittleEndian.readUInt(buffer, offset + SECONDS_OFFSET)
				+ 0.01 * LittleEndian.readUShort(buffer, offset + HUNDREDTHS_OFFSET);
		instrument = LittleEndian.readUShort(buffer, offset + INSTRUMENT_OFFSET);
		// The sequence number is read as a signed int.
		sequenceNumber = LittleEndian.readInt(buffer, offset + SEQUENCE_OFFSET);
		// channelOf is overridden per packet type and runs here, before the subclass's own fields
		// are set.
		channel = channelOf(buffer[offset + INFO_OFFSET] & 0xff);
	}

	/** the packet runs from offset to the end of buffer. */
	public NmxPacket(byte[] buffer, int offset) throws InvalidInputException {
		this(buffer, offset, buffer.length - offset);
	}

	private static int checkLength(byte[] buffer, int offset, int length) throws InvalidInputException {
		// Both the whole header and the stated length must fit in buffer.
		if ((length < HEADER_LENGTH) || (buffer.length - offset < length))
			throw new InvalidInputException("NmxPacket: no whole packet in " + length + " bytes");
		return length;
	}

	/** the packet type of the packet at offset in buffer. */
	public static int readTypeFrom(byte[] buffer, int offset) throws InvalidInputException {
		// Only the type byte needs to be present, not a whole header.
		if ((buffer == null) || (buffer.length <= offset + TYPE_OFFSET))
			throw new InvalidInputException("NmxPacket: no packet type");
		return buffer[offset + TYPE_OFFSET] & TYPE_MASK;
	}

	/** the packet type of the packet at the start of buffer. */
	public static int getNmxpType(byte[] buffer) throws InvalidInputException {
		return readTypeFrom(buffer, 0);
	}

	/** the channel number, from the first info byte; a packet of one channel per type has 0. */
	protected int channelOf(int infoByte) {
		return 0;
	}

	public int getKey() {
		// The retransmission flag is masked off, so a retransmitted packet has the same key as the
		// first copy.
		return ChannelKey.makeKey(instrument, typeByte & TYPE_MASK, channel);
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	/** the packet time in seconds since the epoch. */
	public double getPacketTime() {
		return packetTime;
	}

	public String getPacketTimeString() {
		// One formatter is shared by all packets, so calls on it are serialized.
		synchronized (timeFormat) {
			return timeFormat.format(packetTime);
		}
	}

	public boolean isReTx() {
		return (typeByte & RETX_FLAG) != 0;
	}
}
