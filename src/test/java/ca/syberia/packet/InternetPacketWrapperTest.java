package ca.syberia.packet;

import ca.syberia.util.BigEndian;

import java.util.Arrays;

import junit.framework.TestCase;

public class InternetPacketWrapperTest extends TestCase {

	private static void assertFrame(byte[] frame, int type, byte[] payload) {
		assertEquals(InternetPacketWrapper.SIGNATURE, BigEndian.readInt(frame, 0));
		assertEquals(type, BigEndian.readInt(frame, 4));
		assertEquals(payload.length, BigEndian.readInt(frame, 8));
		assertTrue(Arrays.equals(payload, Arrays.copyOfRange(frame, 12, frame.length)));
	}

	public void testFrameHoldsThePayloadAsItCame() throws Exception {
		InternetPacketWrapper wrapper = new InternetPacketWrapper();
		byte[] buffer = {1, 2, 3, 4};
		RawPacket raw = new RawPacket(777, 3, buffer);
		buffer[0] = 9;
		assertFrame(wrapper.makeWrappedPacket(raw), 777, new byte[] {1, 2, 3});

		byte[] bytes = new byte[NmxPacket.HEADER_LENGTH + 2];
		bytes[NmxPacket.TYPE_OFFSET] = 2;
		bytes[bytes.length - 1] = 5;
		assertFrame(wrapper.makeWrappedPacket(NmxPacketFactory.makePacket(bytes, 0, bytes.length)), 1, bytes);
	}
}
