/*
 * Checks that NmxPacketFactory picks a packet class from the type byte and reads key, sequence
 * number, time and retransmission flag from the header. It also checks that the factory heeds the
 * offset it is given and turns away buffers too short for a header. The static packet helper, also
 * used by CompletionBufferTest, builds those buffers with NmxPacketMaker. Another test sums the
 * sample differences of packets from makeDataPackets back to their input.
 */
package ca.syberia.packet;

import ca.syberia.packet.test.NmxPacketMaker;
import ca.syberia.util.InvalidInputException;
import ca.syberia.util.LittleEndian;

import java.util.Date;

import junit.framework.TestCase;

public class NmxPacketFactoryTest extends TestCase {

	/** a packet laid out by NmxPacketMaker, with its sequence number set, made by the factory. */
	static NmxPacket packet(int typeByte, int instrument, int info, int seq, long millis)
			throws InvalidInputException {
		byte[] infoBytes = {(byte) info, 0, 0, 0};
		byte[] buf = new NmxPacketMaker(typeByte, instrument, infoBytes, new byte[8], new Date(millis))
				.makePacketBytes();
		// The maker takes no sequence number, so it is written little-endian into the finished
		// bytes before the factory parses them.
		LittleEndian.writeInt(buf, NmxPacket.SEQUENCE_OFFSET, seq);
		return NmxPacketFactory.makePacket(buf, 0, buf.length);
	}

	public void testMakePacket() throws Exception {
		NmxPacketFactory.setBuilder(20, new NmxPacketBuilder() {
			public NmxPacket createPacket(byte[] buffer, int offset, int length) throws InvalidInputException {
				return new LogPacket(buffer, offset, length);
			}
		});
		int[] types = {1, 2, 4, 5, 6, 9, 3, 20};
		Class[] classes = {DataPacket.class, SohPacket.class, TimeSyncPacket.class, LogPacket.class,
				SerialPacket.class, FillerPacket.class, NmxPacket.class, LogPacket.class};
		for (int ix = 0; ix < types.length; ix++)
			assertEquals(classes[ix], packet(types[ix], 7, 0, 1, 0).getClass());

		// a retransmitted data packet of channel 3 at rate index 5
		NmxPacket pkt = packet(0x21, 0x1234, (5 << 3) | 3, 42, 1500000123450L);
		assertEquals(ChannelKey.makeKey(0x1234, 1, 3), pkt.getKey());
		assertEquals(42, pkt.getSequenceNumber());
		assertEquals(1500000123.45, pkt.getPacketTime(), 1e-6);
		assertEquals("2017-07-14 02:42:03.450", pkt.getPacketTimeString());
		assertTrue(pkt.isReTx());
		assertFalse(packet(1, 0x1234, 3, 42, 0).isReTx());

		// the type is read at the offset, not at the start of the buffer
		byte[] raw = new byte[5 + pkt.getDataLength()];
		raw[NmxPacket.TYPE_OFFSET] = 2;
		pkt.writeTo(raw, 5);
		assertEquals(DataPacket.class, NmxPacketFactory.makePacket(raw, 5).getClass());
	}

	/** makeDataPackets from the 100th sample on: each packet's bundles add up to its samples. */
	public void testMadeDataPacketsCarryTheirSamples() throws InvalidInputException {
		int[] data = new int[200];
		for (int ix = 0; ix < data.length; ix++)
			data[ix] = (ix % 7) * ((ix % 2 == 0) ? 3 : -5);
		DataPacket[] pkts = NmxPacketMaker.makeDataPackets(data, 1000.0, 20, 1005.0, 100, 7, 2);
		assertEquals(2, pkts.length);
		for (int p = 0; p < pkts.length; p++) {
			byte[] raw = new byte[pkts[p].getDataLength()];
			pkts[p].writeTo(raw, 0);
			int sample = LittleEndian.readInt24(raw, NmxPacket.INFO_OFFSET + 1);
			// From sample 100 there are 100 samples: packet 0 carries 64 and packet 1 the other
			// 36, ending where 64 * p + ix reaches 100.
			for (int ix = 0; 64 * p + ix < 100 && ix < 64; ix++) {
				// Differences are single bytes after the header, with one byte skipped before each
				// run of 16, so ix 16 is read at HEADER_LENGTH + 18.
				sample += raw[NmxPacket.HEADER_LENGTH + 1 + ix + ix / 16];
				assertEquals(data[100 + 64 * p + ix], sample);
			}
		}
		assertEquals(68, NmxPacketMaker.generateBundles(false, new int[32], 0, 0).length);
	}

	public void testTooShortForAHeader() {
		byte[][] buffers = {null, new byte[3], new byte[NmxPacket.HEADER_LENGTH - 1]};
		for (int ix = 0; ix < buffers.length; ix++) {
			int length = (buffers[ix] == null) ? 0 : buffers[ix].length;
			try {
				NmxPacketFactory.makePacket(buffers[ix], 0, length);
				fail("made a packet of " + length + " bytes");
			} catch (InvalidInputException e) {
			}
		}
		try {
			NmxPacketFactory.makePacket(new byte[30], -10, 30);
			fail("made a packet before the buffer");
		} catch (InvalidInputException e) {
		}
	}
}
