package ca.syberia.packet;

import ca.syberia.util.InvalidInputException;

import junit.framework.TestCase;

public class CompletionBufferTest extends TestCase implements NmxPacketHandler {

	private static final int INSTRUMENT = 7;
	private static final int KEY = ChannelKey.makeKey(INSTRUMENT, 1, 2);

	private StringBuffer got = new StringBuffer();
	private long now = System.currentTimeMillis();

	public void put(NmxPacket pkt) {
		got.append(pkt.getSequenceNumber()).append(' ');
	}

	/** a data packet of channel 2 (of channel 1 when otherKey), ageSecs seconds old. */
	private NmxPacket pkt(int seq, int ageSecs, boolean reTx, boolean otherKey) throws InvalidInputException {
		return NmxPacketFactoryTest.packet(reTx ? 0x21 : 1, INSTRUMENT, otherKey ? 1 : 2, seq, now - 1000L * ageSecs);
	}

	private NmxPacket pkt(int seq, int ageSecs) throws InvalidInputException {
		return pkt(seq, ageSecs, false, false);
	}

	public void testCompletionBuffer() throws Exception {
		CompletionBuffer cb = new CompletionBuffer(KEY, 2, this);
		// a first retransmission does not set the start; 3 waits behind the gap
		cb.put(pkt(10, 0, true, false));
		cb.put(pkt(1, 0));
		cb.put(pkt(3, 0));
		cb.tick();
		assertEquals("1 ", got.toString());
		cb.put(pkt(2, 0));
		assertEquals("1 2 3 ", got.toString());

		// a duplicate, an old retransmission and another key are dropped; 5, older than its
		// delay, goes across the gap; a late 4 with a newer time goes through
		cb.put(pkt(2, 0));
		cb.put(pkt(1, 0, true, false));
		cb.put(pkt(4, 0, false, true));
		cb.put(pkt(5, 10));
		cb.put(pkt(4, -1));
		assertEquals("1 2 3 5 4 ", got.toString());

		// new packets below the expected number are taken past the discard limit
		for (int ix = 0; ix <= CompletionBuffer.RX_DISCARD_LIMIT; ix++)
			cb.put(pkt(1, 20));
		assertEquals("1 2 3 5 4 1 ", got.toString());
	}

	public void testOldCompletionBuffer() throws Exception {
		OldCompletionBuffer ob = new OldCompletionBuffer(KEY, 2, this);
		ob.put(pkt(10, 0, true, false));
		ob.put(pkt(1, 0));
		ob.put(pkt(3, 0));
		ob.tick();
		assertEquals("1 ", got.toString());
		ob.put(pkt(2, 0));
		assertEquals("1 2 3 ", got.toString());

		ob.put(pkt(2, 0));
		ob.put(pkt(4, 0, false, true));
		ob.put(pkt(5, 10));
		assertEquals("1 2 3 ", got.toString());
		// only a tick sends a timed-out packet
		ob.tick();
		ob.put(pkt(4, -1));
		ob.put(pkt(4, -1));
		assertEquals("1 2 3 5 4 ", got.toString());
	}
}
