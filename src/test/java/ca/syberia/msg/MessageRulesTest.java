/*
 * Checks that SensorCommandRequest equality goes by content and that a request reads back at an
 * offset. It also checks that StringMessage stops at a zero terminator and that TerminateMessage
 * refuses buffers too short for its data.
 */
package ca.syberia.msg;

import ca.syberia.util.InvalidInputException;

import junit.framework.TestCase;

/**
 * The rules the messages rest on: command equality, text terminators, length checks.
 */
public class MessageRulesTest extends TestCase {

	private static final String[] CHANNELS = {"BHZ", "BHN"};

	private static SensorCommandRequest request(String user, String[] channels, byte[] command) {
		return new SensorCommandRequest("id1", user, "STN01", channels, command);
	}

	public void testSensorCommandRequestEquals() {
		SensorCommandRequest one = request("ann", CHANNELS, new byte[] {1, 2, 3});
		// A distinct but equal channel array still counts as equal, so channels are compared by
		// content.
		assertTrue(one.equals(request("ann", new String[] {"BHZ", "BHN"}, new byte[] {1, 2, 3})));
		assertFalse(one.equals(request("ann", CHANNELS, new byte[] {1, 2, 4})));
		assertFalse(one.equals(request("ann", CHANNELS, new byte[] {1, 2})));
		assertFalse(one.equals(request("bob", CHANNELS, new byte[] {1, 2, 3})));
		assertFalse(one.equals(request("ann", new String[] {"BHZ"}, new byte[] {1, 2, 3})));
		// A cancel request with the same fields is not equal, so the class counts too.
		assertFalse(one.equals(new CancelCommandRequest("id1", "ann", "STN01", CHANNELS)));
	}

	public void testSensorCommandRequestReadAtAnOffset() throws InvalidInputException {
		SensorCommandRequest one = request("ann", CHANNELS, new byte[] {1, 2, 3});
		// The message is written at offset 5 with two spare bytes after it, so reading has to use
		// both the offset and the length.
		byte[] buf = new byte[5 + one.getDataLength() + 2];
		one.writeTo(buf, 5);
		assertEquals(one, new SensorCommandRequest(buf, 5, one.getDataLength()));
	}

	public void testStringMessageEndsAtTerminator() {
		StringMessage cut = new StringMessage(new byte[] {'x', 'a', 'b', 0, 'c'}, 1, 4);
		assertEquals("ab", cut.getMessage());
		// The length counts the text and its terminator: 'a', 'b' and the zero make 3.
		assertEquals(3, cut.getDataLength());
		// no terminator before the buffer ends: the text runs to the end
		StringMessage open = new StringMessage(new byte[] {'a', 'b', 'c'}, 1, 10);
		assertEquals("bc", open.getMessage());
		// Without a terminator the text runs from offset 1 to the buffer's end, 'bc', and the
		// length is text plus one, 3, though 10 were offered.
		assertEquals(3, open.getDataLength());
	}

	public void testTerminateMessageRefusesShortBuffer() {
		byte[] buf = new byte[6];
		new TerminateMessage(TerminateMessage.NORMAL_SHUTDOWN, "x").writeTo(buf, 0);
		// Each pair is an offset and a length: 3 bytes at offset 3, only 3 bytes at 0, and 7 bytes
		// from a 6-byte buffer must all fail.
		int[][] cases = {{3, 3}, {0, 3}, {0, 7}};
		for (int i = 0; i < cases.length; i++) {
			try {
				new TerminateMessage(buf, cases[i][0], cases[i][1]);
				fail("read " + cases[i][1] + " bytes at " + cases[i][0]);
			}
			catch (InvalidInputException expected) {
			}
		}
	}
}
