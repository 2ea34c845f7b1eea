/*
 * A filler packet, parsed only by NmxPacket's header reading; it keeps the default channelOf, so
 * its key's channel is 0.
 */
package ca.syberia.packet;

import ca.syberia.util.InvalidInputException;

/**
 * A filler packet (type 9).
 */
public class FillerPacket extends NmxPacket {

	public FillerPacket(byte[] buffer, int offset, int length) throws InvalidInputException {
		super(buffer, offset, length);
	}

	public FillerPacket(byte[] buffer, int offset) throws InvalidInputException {
		super(buffer, offset);
	}
}
