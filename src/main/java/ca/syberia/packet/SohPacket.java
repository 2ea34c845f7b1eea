/*
 * A state-of-health packet parsed by NmxPacket alone; with the default channelOf, its key's
 * channel is 0.
 */
package ca.syberia.packet;

import ca.syberia.util.InvalidInputException;

/**
 * A state-of-health packet (type 2).
 */
public class SohPacket extends NmxPacket {

	public SohPacket(byte[] buffer, int offset, int length) throws InvalidInputException {
		super(buffer, offset, length);
	}

	public SohPacket(byte[] buffer, int offset) throws InvalidInputException {
		super(buffer, offset);
	}
}
