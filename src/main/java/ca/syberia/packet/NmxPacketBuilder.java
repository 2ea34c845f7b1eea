package ca.syberia.packet;

import ca.syberia.util.InvalidInputException;

/**
 * Makes the packet of one packet type from its bytes; this default builder makes a plain
 * <code>NmxPacket</code>, and <code>NmxPacketFactory</code> holds one builder for each type.
 */
public class NmxPacketBuilder {

	/**
	 * A builder for another packet type must override both methods to return its own subclass.
	 */
	public NmxPacket createPacket(byte[] buffer, int offset, int length) throws InvalidInputException {
		return new NmxPacket(buffer, offset, length);
	}

	public NmxPacket createPacket(byte[] buffer, int offset) throws InvalidInputException {
		return new NmxPacket(buffer, offset);
	}
}
