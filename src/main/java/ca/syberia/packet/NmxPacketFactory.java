package ca.syberia.packet;

import ca.syberia.util.InvalidInputException;

/**
 * The <code>NmxPacketFactory</code> creates <code>NmxPacket</code> objects from a sequence
 * of bytes by invoking the appropriate <code>NmxPacketBuilder</code> as determined by the packet
 * type value.
 */

public class NmxPacketFactory
{
	/**
	 * Packet type codes used as indices into builders; each must be less than the array size of
	 * 32.
	 */
	static final int DATA_PACKET = 0x01;
	static final int SOH_PACKET = 0x02;
	static final int TIME_PACKET = 0x04;
	static final int LOG_PACKET = 0x05;
	static final int SERIAL_PACKET = 0x06;
	static final int FILLER_PACKET = 0x09;

	private static NmxPacketBuilder[] builders;
	private static NmxPacketBuilder defaultBuilder;

	private static void initialize()
	{
		// Covers type values 0 to 31; types outside this range go to defaultBuilder in getBuilder.
		int numBuilders = 32;

		defaultBuilder = new NmxPacketBuilder();
		builders = new NmxPacketBuilder[numBuilders];

		for (int ix = 0; ix < numBuilders; ix++)
		{
			builders[ix] = defaultBuilder;
		}
		setStandardBuilders();
	}

	// -------------------------------------------

	/**
	 * Returns the <code>NmxPacketBuilder</code> associated with the packet type.
	 * 
	 * @param type
	 *            the packet type.
	 * @return the <code>NmxPacketBuilder</code>.
	 */
	public static NmxPacketBuilder getBuilder(int type)
	{
		// The first lookup installs the standard builders. setBuilder creates the table first if
		// needed, with the standard builders in it, so a setBuilder call made before the first
		// lookup is kept.
		if (builders == null) setStandardBuilders();

		// Negative or out-of-range types fall back to the default builder instead of throwing.
		if ((type < 0) || (type >= builders.length))
		{
			return defaultBuilder;
		}
		return builders[type];
	}

	/**
	 * Sets the <code>NmxPacketBuilder</code> for packets of the given type.
	 * 
	 * @param type
	 *            the packet type.
	 * @param builder
	 *            the <code>NmxPacketBuilder</code> to handle the given type.
	 */
	public static void setBuilder(int type, NmxPacketBuilder builder)
	{
		if (builders == null) initialize();

		// A null builder or an out-of-range type is ignored without any error.
		if ((type < 0) || (type >= builders.length) || (builder == null)) return;
		builders[type] = builder;
	}

	/**
	 * Sets the builders to those for the standard nmx packets.
	 */
	private static void setStandardBuilders()
	{
		// Goes through setBuilder, which creates the table with default entries before filling in
		// these six types.
		setBuilder(DATA_PACKET, new DataPacketBuilder());
		setBuilder(SOH_PACKET, new SohPacketBuilder());
		setBuilder(SERIAL_PACKET, new SerialPacketBuilder());
		setBuilder(LOG_PACKET, new LogPacketBuilder());
		setBuilder(TIME_PACKET, new TimePacketBuilder());
		setBuilder(FILLER_PACKET, new FillerPacketBuilder());
	}

	// -------------- create a packet ------------

	/**
	 * Returns a new <code>NmxPacket</code> constructed from the sequence of bytes.
	 * 
	 * @param buffer
	 *            the byte array containing the packet.
	 * @param offset
	 *            the offset in the array at which the packet starts.
	 * @param length
	 *            the length of the packet.
	 * @return the <code>NmxPacket</code>.
	 * @exception InvalidInputException
	 *                if not able to contruct an <code>NmxPacket</code> from the input.
	 */
	public static NmxPacket makePacket(byte[] buffer, int offset, int length) throws InvalidInputException
	{
		int type = -1;
		try
		{
			// The type is read at offset, as in the two-argument overload.
			type = NmxPacket.readTypeFrom(buffer, offset);
			return getBuilder(type).createPacket(buffer, offset, length);
		}
		catch (Exception e)
		{
			// The message gives the type read, or -1 if reading it is what failed.
			throw new InvalidInputException("Error in NmxPacketFactory:" + type);
		}
	}

	/**
	 * Same as makePacket(byte[] buffer, int offset, int length), except buffer length found from NMXP header.
	 */
	
	public static NmxPacket makePacket(byte[] buffer, int offset) throws InvalidInputException
	{
		int type = -1;
		try
		{
			type = NmxPacket.readTypeFrom(buffer, offset);
			return getBuilder(type).createPacket(buffer, offset);
		}
		catch (Exception e)
		{
			// Any builder failure becomes InvalidInputException; the original exception is not
			// kept.
			throw new InvalidInputException("Error in NmxPacketFactory:" + type);
		}
	}


	/**
	 * Same as makePacket(byte[] buffer, int offset, int length), except starting at the first byte of the buffer.
	 */
	public static NmxPacket makePacket(byte[] buffer) throws InvalidInputException
	{
		// Uses the header-length overload, so the length is taken from the NMXP header.
		return makePacket(buffer, 0);
	}

	// ---------------------------------------------------------------------------

	// ---------------------------------------
	// Private classes used to buid packets.
	// ---------------------------------------

	private static class DataPacketBuilder extends NmxPacketBuilder
	{
		public NmxPacket createPacket(byte[] buffer, int offset, int length) throws InvalidInputException
		{
			return new DataPacket(buffer, offset, length);
		}		
		
		public NmxPacket createPacket(byte[] buffer, int offset) throws InvalidInputException
		{
			return new DataPacket(buffer, offset);
		}
	}

	private static class SohPacketBuilder extends NmxPacketBuilder
	{
		public NmxPacket createPacket(byte[] buffer, int offset, int length) throws InvalidInputException
		{
			return new SohPacket(buffer, offset, length);
		}
		public NmxPacket createPacket(byte[] buffer, int offset) throws InvalidInputException
		{
			return new SohPacket(buffer, offset);
		}
	}

	private static class SerialPacketBuilder extends NmxPacketBuilder
	{
		public NmxPacket createPacket(byte[] buffer, int offset, int length) throws InvalidInputException
		{
			return new SerialPacket(buffer, offset, length);
		}
		public NmxPacket createPacket(byte[] buffer, int offset) throws InvalidInputException
		{
			return new SerialPacket(buffer, offset);
		}
	}

	private static class TimePacketBuilder extends NmxPacketBuilder
	{
		public NmxPacket createPacket(byte[] buffer, int offset, int length) throws InvalidInputException
		{
			return new TimeSyncPacket(buffer, offset, length);
		}
		public NmxPacket createPacket(byte[] buffer, int offset) throws InvalidInputException
		{
			return new TimeSyncPacket(buffer, offset);
		}
	}

	private static class LogPacketBuilder extends NmxPacketBuilder
	{
		public NmxPacket createPacket(byte[] buffer, int offset, int length) throws InvalidInputException
		{
			return new LogPacket(buffer, offset, length);
		}
		public NmxPacket createPacket(byte[] buffer, int offset) throws InvalidInputException
		{
			return new LogPacket(buffer, offset);
		}
	}

	private static class FillerPacketBuilder extends NmxPacketBuilder
	{
		public NmxPacket createPacket(byte[] buffer, int offset, int length) throws InvalidInputException
		{
			return new FillerPacket(buffer, offset, length);
		}
		public NmxPacket createPacket(byte[] buffer, int offset) throws InvalidInputException
		{
			return new FillerPacket(buffer, offset);
		}
	}

	// -----------end private stuff --------
}
