package ca.syberia.packet;

import junit.framework.TestCase;

public class ChannelKeyTest extends TestCase {

	public void testKeyString() {
		assertEquals("4660:1:2", ChannelKey.getKeyStringOf(ChannelKey.makeKey(0x1234, 1, 2)));
		assertEquals("65535:31:7", ChannelKey.getKeyStringOf(ChannelKey.makeKey(0xffff, 31, 7)));
	}

	public void testSampleRateIndexFitsTheRateField() {
		int[] rates = {1, 2, 5, 10, 20, 40, 50, 80, 100, 200, 250, 500, 1000};
		boolean[] used = new boolean[32];
		for (int ix = 0; ix < rates.length; ix++) {
			int index = SampleRateTable.getIndex(rates[ix]);
			assertTrue(rates[ix] + " sps", index >= 0 && index < 32 && !used[index]);
			used[index] = true;
		}
		assertEquals(-1, SampleRateTable.getIndex(3));
	}
}
