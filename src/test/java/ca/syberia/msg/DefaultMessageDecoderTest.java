/*
 * Round-trips every message class through InternetPacketWrapper framing and DefaultMessageDecoder.
 * Each message must come back as its own class and re-encode to the same bytes. Payloads one byte
 * short of their fields, and a missing payload, must be refused with IOException. decodeFrame
 * reads the header as a big-endian signature, type and payload length, with the payload from byte
 * 12.
 */
package ca.syberia.msg;

import ca.syberia.packet.DecompDataPacket;
import ca.syberia.packet.DoDRequestPacket;
import ca.syberia.packet.EventPacket;
import ca.syberia.packet.FillerPacket;
import ca.syberia.packet.InternetPacketWrapper;
import ca.syberia.packet.Packable;
import ca.syberia.packet.RawPacket;
import ca.syberia.packet.StaLtaTrigger;
import ca.syberia.util.BigEndian;

import java.io.IOException;
import java.util.Arrays;

import junit.framework.TestCase;

/**
 * Every message the decoder names is written, framed, decoded and written again.
 */
public class DefaultMessageDecoderTest extends TestCase {

	/**
	 * A negative key among them checks that keys keep their sign.
	 */
	private static final int[] KEYS = {0x10203, -7, 42};
	private static final byte[] BYTES = {5, 0, -1};
	private static final String[] CHANNELS = {"BHZ", "BHN"};

	private InternetPacketWrapper wrapper = new InternetPacketWrapper();
	private DefaultMessageDecoder decoder = new DefaultMessageDecoder();

	/** decodes a frame as ClientSocket does: no buffer for an empty payload. */
	private Packable decodeFrame(byte[] frame) throws IOException {
		assertEquals(InternetPacketWrapper.SIGNATURE, BigEndian.readInt(frame, 0));
		int length = BigEndian.readInt(frame, 8);
		// An empty payload is passed as null, so decoders of bodyless messages must accept null.
		// Otherwise the payload is bytes 12 up to 12 + length.
		byte[] payload = length == 0 ? null : Arrays.copyOfRange(frame, 12, 12 + length);
		return decoder.decodeMessage(BigEndian.readInt(frame, 4), length, payload);
	}

	public void testEveryTypeComesBackAsItsOwnClass() throws IOException {
		// One non-zero byte in the filler, so its content must survive the round trip, not just
		// its length.
		byte[] filler = new byte[38];
		filler[4] = 9;
		Packable[] msgs = {
			new FillerPacket(filler, 0, filler.length),
			new DecompDataPacket(BYTES, 0, 3), new StaLtaTrigger(BYTES, 0, 3),
			new EventPacket(BYTES, 0, 3), new DoDRequestPacket(BYTES, 0, 3),
			new ConnectMessage(), new RequestPending(), new ErrorMessage("bad key"),
			new TerminateMessage(TerminateMessage.ERROR_SHUTDOWN, "bye"),
			new DataAddRequest(KEYS, 30, true), new SohAddRequest(KEYS, 5, false),
			new SerialAddRequest(new int[0], 0, true), new TriggerAddRequest(KEYS),
			new EventAddRequest(KEYS), new NmxpAddRequest(KEYS, 7, true),
			new NmxpSequenceRequest(42, 100, 200),
			new DataRemoveRequest(KEYS), new SohRemoveRequest(KEYS), new SerialRemoveRequest(KEYS),
			new TriggerRemoveRequest(KEYS), new EventRemoveRequest(KEYS), new NmxpRemoveRequest(KEYS),
			new CalibrationInfoRequest(), new CalibrationCommand(BYTES, 0, 3),
			new MassCenterCommand(KEYS, "secret", 2.5f),
			new SensorCommandRequest("id1", "ann", "STN01", CHANNELS, BYTES),
			new CancelCommandRequest("id1", "ann", "STN01", CHANNELS),
			new CalibrationResult("done"), new MassCenterResult("centred"), new CommandResult("ok"),
			new ChannelList(new KeyedChannel[] {new KeyedChannel(7, "STN01.BHZ"), new KeyedChannel(-9, "")}),
			new CalibrationInfoTable(BYTES, 0, 3), new CalibrationEventMessage("started"),
			new RawPacket(999, 3, BYTES)
		};
		for (int i = 0; i < msgs.length; i++) {
			byte[] frame = wrapper.makeWrappedPacket(msgs[i]);
			Packable back = decodeFrame(frame);
			assertSame(msgs[i].getClass(), back.getClass());
			// The class name is the failure text, so a mismatch names the type that failed.
			assertTrue(back.getClass().getName(), Arrays.equals(frame, wrapper.makeWrappedPacket(back)));
			// Only CommandRequest classes are also compared with equals.
			if (back instanceof CommandRequest)
				assertEquals(msgs[i], back);
		}

		// Indexes 30 and 24 pick the ChannelList and the MassCenterCommand out of msgs, so they
		// must change if the array is reordered.
		ChannelList list = (ChannelList) decodeFrame(wrapper.makeWrappedPacket(msgs[30]));
		assertEquals(2, list.getChannels().length);
		assertEquals(-9, list.getChannels()[1].getKey());
		assertEquals("STN01.BHZ", list.getChannels()[0].getName());
		MassCenterCommand mc = (MassCenterCommand) decodeFrame(wrapper.makeWrappedPacket(msgs[24]));
		assertEquals(2.5f, mc.getDuration(), 0);
	}

	public void testPayloadTooShortForItsFieldsFails() {
		Packable[] msgs = {
			new DataAddRequest(KEYS, 30, true), new DataRemoveRequest(KEYS),
			new MassCenterCommand(KEYS, "secret", 2.5f), new NmxpSequenceRequest(42, 100, 200),
			new CancelCommandRequest("id1", "ann", "STN01", CHANNELS),
			new ChannelList(new KeyedChannel[] {new KeyedChannel(7, "STN01.BHZ")})
		};
		for (int i = 0; i < msgs.length; i++) {
			// One byte less than the message declares, copied from the payload that starts at
			// frame byte 12.
			byte[] payload = new byte[msgs[i].getDataLength() - 1];
			System.arraycopy(wrapper.makeWrappedPacket(msgs[i]), 12, payload, 0, payload.length);
			assertFails(msgs[i].getDataType(), payload.length, payload);
		}
		// A data add request with no payload at all (length 0, null buffer) must fail as well.
		assertFails(DataAddRequest.MSG_TYPE, 0, null);
	}

	/**
	 * Passes only when decodeMessage throws IOException, and any other exception escapes and fails
	 * the test.
	 */
	private void assertFails(int type, int length, byte[] payload) {
		try {
			decoder.decodeMessage(type, length, payload);
			fail("type " + type + " decoded from " + length + " bytes");
		}
		catch (IOException expected) {
		}
	}
}
