package ca.syberia.packet;

import ca.syberia.util.InvalidInputException;

/**
 * A data packet (type 1) of one channel: the channel is in bits 0-2 of the first info byte, the
 * sample-rate index in bits 3-7.
 */
public class DataPacket extends NmxPacket {

	public DataPacket(byte[] buffer, int offset, int length) throws InvalidInputException {
		super(buffer, offset, length);
	}

	public DataPacket(byte[] buffer, int offset) throws InvalidInputException {
		super(buffer, offset);
	}

	/**
	 * This runs from the NmxPacket constructor before this class is set up, so it must use no
	 * fields. The 0x07 mask allows channels 0-7.
	 */
	protected int channelOf(int infoByte) {
		return infoByte & 0x07;
	}
}
