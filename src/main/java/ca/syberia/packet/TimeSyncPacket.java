/*
 * A time synchronisation packet parsed by NmxPacket alone; with the default channelOf, its key's
 * channel is 0.
 */
package ca.syberia.packet;

import ca.syberia.util.InvalidInputException;

/**
 * A time synchronisation packet (type 4).
 */
public class TimeSyncPacket extends NmxPacket {

	public TimeSyncPacket(byte[] buffer, int offset, int length) throws InvalidInputException {
		super(buffer, offset, length);
	}

	public TimeSyncPacket(byte[] buffer, int offset) throws InvalidInputException {
		super(buffer, offset);
	}
}
