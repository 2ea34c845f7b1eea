/*
 * A log packet parsed by NmxPacket alone; with the default channelOf, the channel part of its key
 * is 0.
 */
package ca.syberia.packet;

import ca.syberia.util.InvalidInputException;

/**
 * A log packet (type 5).
 */
public class LogPacket extends NmxPacket {

	public LogPacket(byte[] buffer, int offset, int length) throws InvalidInputException {
		super(buffer, offset, length);
	}

	public LogPacket(byte[] buffer, int offset) throws InvalidInputException {
		super(buffer, offset);
	}
}
