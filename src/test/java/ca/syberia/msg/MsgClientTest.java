/*
 * Runs MsgClient against a local ServerSocket. The client connects and sends ConnectMessage, then
 * hands received messages to every subscriber and forwards accepted requests. It reconnects when
 * the server drops the link and sends TerminateMessage when terminated. A callback connection and
 * ClientSocket's handling of a split frame and a bad signature are checked too. readFrame and send
 * speak the same framing from the server side, and waitFor polls because delivery happens on the
 * client's own thread.
 */
package ca.syberia.msg;

import ca.syberia.packet.InternetPacketWrapper;
import ca.syberia.packet.Packable;
import ca.syberia.util.Log;
import ca.syberia.util.PrintLog;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Vector;

import junit.framework.TestCase;

public class MsgClientTest extends TestCase {

	private static final InetAddress LOCAL = InetAddress.getLoopbackAddress();

	/**
	 * Gathers every message it is given, in a Vector because the client's thread adds while the
	 * test thread reads.
	 */
	static class Collector implements MsgConsumer {
		Vector got = new Vector();
		public void put(Packable pack) {
			got.addElement(pack);
		}
	}

	protected void setUp() {
		PrintLog quiet = new PrintLog();
		// PrintLog prints only levels at or below its verbosity, so -1 silences every report of
		// level 0 or more.
		quiet.setVerbosity(-1);
		Log.installLog(quiet);
	}

	/** reads one frame as the server sees it. */
	private static Packable readFrame(Socket s) throws IOException {
		// A 10-second read timeout, so a frame that never comes fails the test instead of hanging
		// it.
		s.setSoTimeout(10000);
		DataInputStream in = new DataInputStream(s.getInputStream());
		assertEquals(InternetPacketWrapper.SIGNATURE, in.readInt());
		int type = in.readInt();
		byte[] payload = new byte[in.readInt()];
		in.readFully(payload);
		return new DefaultMessageDecoder().decodeMessage(type, payload.length, payload);
	}

	private static void send(Socket s, Packable msg) throws IOException {
		s.getOutputStream().write(new InternetPacketWrapper().makeWrappedPacket(msg));
	}

	private static void waitFor(Vector v, int size) throws InterruptedException {
		// Waits at most 100 * 50 ms = 5 s and returns quietly either way; the caller's assertions
		// report a shortfall.
		for (int i = 0; i < 100 && v.size() < size; i++)
			Thread.sleep(50);
	}

	public void testSessionWithServer() throws Exception {
		// Port 0 picks a free port, with a backlog of 5, on the loopback address.
		ServerSocket server = new ServerSocket(0, 5, LOCAL);
		server.setSoTimeout(10000);
		MsgClient client = new MsgClient();
		Collector first = new Collector();
		Collector second = new Collector();
		client.addSubscriber(first);
		client.addSubscriber(second);
		client.connectTo(LOCAL.getHostAddress(), server.getLocalPort(), false);
		client.start();

		Socket link = server.accept();
		assertTrue(readFrame(link) instanceof ConnectMessage);
		send(link, new ChannelList(new KeyedChannel[] { new KeyedChannel(0x10101, "HHZ") }));
		// Only the second subscriber is waited for, and the first is asserted right after, so both
		// must have the message by then.
		waitFor(second.got, 1);
		assertEquals(1, first.got.size());
		assertEquals("HHZ", ((ChannelList)second.got.elementAt(0)).getChannels()[0].getName());

		InternetPacketWrapper wrapper = new InternetPacketWrapper();
		Packable request = new NmxpAddRequest(new int[] { 0x10101 }, 5, true);
		// The request is accepted and must reach the server byte for byte as sent.
		assertTrue(client.acceptRequest(request));
		Packable received = readFrame(link);
		assertTrue(received instanceof NmxpAddRequest);
		assertTrue(Arrays.equals(wrapper.makeWrappedPacket(request), wrapper.makeWrappedPacket(received)));

		// the server drops the link: the client connects again
		link.close();
		// The client reconnects to the same server and opens again with a ConnectMessage.
		link = server.accept();
		assertTrue(readFrame(link) instanceof ConnectMessage);

		client.terminate();
		client.join(5000);
		assertFalse(client.isAlive());
		// After terminate, the server still receives a TerminateMessage on the open link.
		assertTrue(readFrame(link) instanceof TerminateMessage);
		link.close();
		server.close();
	}

	public void testCallbackConnection() throws Exception {
		// A socket is opened and closed only to learn a free port. In callback mode the client
		// listens on that port, and the test connects to it.
		ServerSocket probe = new ServerSocket(0, 1, LOCAL);
		int port = probe.getLocalPort();
		probe.close();
		MsgClient client = new MsgClient();
		client.connectTo(LOCAL.getHostAddress(), port, true);
		client.start();

		Socket back = null;
		// The client may not be listening yet, so connecting is retried for up to 100 * 100 ms.
		for (int i = 0; i < 100 && back == null; i++) {
			try {
				back = new Socket(LOCAL, port);
			}
			catch (IOException notYet) {
				Thread.sleep(100);
			}
		}
		assertNotNull(back);
		assertTrue(readFrame(back) instanceof ConnectMessage);
		client.terminate();
		client.join(5000);
		assertTrue(readFrame(back) instanceof TerminateMessage);
		back.close();
	}

	public void testSocketReadsSplitFrameAndRefusesBadSignature() throws Exception {
		ServerSocket server = new ServerSocket(0, 1, LOCAL);
		ClientSocket sock = new ClientSocket(LOCAL, server.getLocalPort(), false);
		sock.reconnect();
		Socket link = server.accept();
		OutputStream out = link.getOutputStream();

		byte[] frame = new InternetPacketWrapper().makeWrappedPacket(new TerminateMessage(2, "bye"));
		// Only the first 15 bytes go out, the 12-byte header and 3 payload bytes, so receive must
		// time out with InterruptedIOException instead of returning.
		out.write(frame, 0, 15);
		out.flush();
		try {
			sock.receive();
			fail("half a frame");
		}
		catch (InterruptedIOException e) {
		}
		out.write(frame, 15, frame.length - 15);
		// With the rest of the frame sent, receive must return the whole message, so the part read
		// before the time-out is kept.
		TerminateMessage msg = (TerminateMessage)sock.receive();
		assertEquals(2, msg.getTermType());
		assertEquals("bye", msg.getTermMessage());

		// Twelve zero bytes make a header without the frame signature.
		out.write(new byte[12]);
		try {
			sock.receive();
			fail("bad signature");
		}
		catch (IOException e) {
			assertEquals("invalid packet signature", e.getMessage());
		}
		sock.close();
		link.close();
		server.close();
	}
}
