/*
 * A serial data packet parsed by NmxPacket alone; with the default channelOf, its key's channel is
 * 0.
 */
package ca.syberia.packet;

import ca.syberia.util.InvalidInputException;

/**
 * A serial data packet (type 6).
 */
public class SerialPacket extends NmxPacket {

	public SerialPacket(byte[] buffer, int offset, int length) throws InvalidInputException {
		super(buffer, offset, length);
	}

	public SerialPacket(byte[] buffer, int offset) throws InvalidInputException {
		super(buffer, offset);
	}
}
