/*
 * Checks that a keyed channel cuts its name and prints its key, and that a validated channel
 * survives a write and read at offset 2.
 */
package ca.syberia.msg;

import ca.syberia.packet.ChannelKey;
import ca.syberia.util.InvalidInputException;

import junit.framework.TestCase;

/**
 * The channel entries of the protocol: named channels and validated channels.
 */
public class ChannelEntryTest extends TestCase {

	public void testKeyedChannelAndValidatedChannel() throws InvalidInputException {
		KeyedChannel named = new KeyedChannel(ChannelKey.makeKey(4660, 1, 2), "STN01.BHZ.XYZ");
		// The name keeps 11 characters, so STN01.BHZ.XYZ loses its last two.
		assertEquals("STN01.BHZ.X", named.getName());
		assertEquals("4660:1:2", named.getKeyName());

		byte[] buf = new byte[8];
		new ValidatedChannel(0x12345, true).writeTo(buf, 2);
		ValidatedChannel back = new ValidatedChannel(buf, 2, 5);
		assertEquals(0x12345, back.getChannelKey());
		assertTrue(back.getValid());
	}
}
