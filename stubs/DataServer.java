/*
 * A stand-in for the data server that MsgClient talks to. It is not the real server: it serves
 * the packets of a feed file, one raw packet a line in hex, to the clients that ask for them.
 *
 *   java -cp target/classes stubs/DataServer.java FEED [PORT] [--callback HOST]
 *
 * It listens on PORT (28000 by default), or with --callback connects out to a client that waits
 * for the server on HOST:PORT. On a ConnectMessage it sends the list of the feed's channels; on a
 * channel add request it sends the packets of those channels in the feed's order, one every
 * 100 ms, until a remove request stops them (adding them again goes on where they stopped); on an NmxpSequenceRequest it sends that channel's
 * packets in the range again; on a TerminateMessage it closes the connection. It prints a line
 * for each frame it receives.
 */

import ca.syberia.msg.ChannelAddRequest;
import ca.syberia.msg.ChannelList;
import ca.syberia.msg.ChannelRemoveRequest;
import ca.syberia.msg.ConnectMessage;
import ca.syberia.msg.DefaultMessageDecoder;
import ca.syberia.msg.KeyedChannel;
import ca.syberia.msg.NmxpSequenceRequest;
import ca.syberia.msg.TerminateMessage;
import ca.syberia.packet.ChannelKey;
import ca.syberia.packet.InternetPacketWrapper;
import ca.syberia.packet.NmxPacket;
import ca.syberia.packet.NmxPacketFactory;
import ca.syberia.packet.Packable;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

public class DataServer {

	private static final int SEND_INTERVAL = 100;  // ms

	private static Vector feed = new Vector();
	private static Vector keys = new Vector();

	private Socket sock;
	private OutputStream out;
	private Set subscribed = new HashSet();
	private boolean[] sent = new boolean[feed.size()];

	DataServer(Socket sock) throws IOException {
		this.sock = sock;
		out = sock.getOutputStream();
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: DataServer FEED [PORT] [--callback HOST]");
			System.exit(2);
		}
		BufferedReader reader = new BufferedReader(new FileReader(args[0]));
		for (String line; (line = reader.readLine()) != null; ) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#"))
				continue;
			byte[] bytes = new byte[line.length() / 2];
			for (int i = 0; i < bytes.length; i++)
				bytes[i] = (byte) Integer.parseInt(line.substring(2 * i, 2 * i + 2), 16);
			NmxPacket pkt = (NmxPacket) NmxPacketFactory.makePacket(bytes, 0, bytes.length);
			feed.addElement(pkt);
			if (!keys.contains(Integer.valueOf(pkt.getKey())))
				keys.addElement(Integer.valueOf(pkt.getKey()));
		}
		reader.close();
		System.out.println(feed.size() + " packets of " + keys.size() + " channels");

		int port = (args.length > 1 && !args[1].startsWith("--")) ? Integer.parseInt(args[1]) : 28000;
		String callbackHost = null;
		for (int i = 1; i < args.length - 1; i++)
			if (args[i].equals("--callback"))
				callbackHost = args[i + 1];

		if (callbackHost != null) {
			// the client listens only while it tries to connect: try until it takes the call
			for (int tries = 0; ; tries++) {
				try {
					new DataServer(new Socket(callbackHost, port)).serve();
					return;
				}
				catch (IOException notYet) {
					if (tries == 300)
						throw notYet;
					Thread.sleep(200);
				}
			}
		}
		ServerSocket server = new ServerSocket(port);
		System.out.println("listening on port " + port);
		while (true) {
			final DataServer conn = new DataServer(server.accept());
			new Thread() {
				public void run() {
					conn.serve();
				}
			}.start();
		}
	}

	private synchronized void send(Packable msg) throws IOException {
		out.write(new InternetPacketWrapper().makeWrappedPacket(msg));
		out.flush();
	}

	/** reads the client's frames and answers them until the client leaves. */
	void serve() {
		System.out.println("client " + sock.getRemoteSocketAddress());
		Thread sender = new Thread() {
			public void run() {
				sendSubscribed();
			}
		};
		sender.setDaemon(true);
		sender.start();
		try {
			DataInputStream in = new DataInputStream(sock.getInputStream());
			while (true) {
				if (in.readInt() != InternetPacketWrapper.SIGNATURE)
					throw new IOException("invalid packet signature");
				int type = in.readInt();
				byte[] payload = new byte[in.readInt()];
				in.readFully(payload);
				Packable msg = new DefaultMessageDecoder().decodeMessage(type, payload.length, payload);
				System.out.println("received type " + type + ", " + payload.length + " bytes: " + msg);
				if (!answer(msg))
					break;
			}
		}
		catch (IOException e) {
			System.out.println("connection ended: " + e);
		}
		try {
			sock.close();
		}
		catch (IOException e) {
		}
	}

	/** answers one message; false when the client terminates. */
	private boolean answer(Packable msg) throws IOException {
		if (msg instanceof ConnectMessage) {
			KeyedChannel[] channels = new KeyedChannel[keys.size()];
			for (int i = 0; i < channels.length; i++) {
				int key = ((Integer) keys.elementAt(i)).intValue();
				channels[i] = new KeyedChannel(key, ChannelKey.getKeyStringOf(key));
			}
			send(new ChannelList(channels));
		}
		else if (msg instanceof ChannelAddRequest || msg instanceof ChannelRemoveRequest) {
			int[] asked = (msg instanceof ChannelAddRequest)
				? ((ChannelAddRequest) msg).getKeys() : ((ChannelRemoveRequest) msg).getKeys();
			synchronized (this) {
				for (int i = 0; i < asked.length; i++) {
					if (msg instanceof ChannelAddRequest)
						subscribed.add(Integer.valueOf(asked[i]));
					else
						subscribed.remove(Integer.valueOf(asked[i]));
				}
			}
		}
		else if (msg instanceof NmxpSequenceRequest) {
			NmxpSequenceRequest req = (NmxpSequenceRequest) msg;
			for (int i = 0; i < feed.size(); i++) {
				NmxPacket pkt = (NmxPacket) feed.elementAt(i);
				if (pkt.getKey() == req.getKey() && pkt.getSequenceNumber() >= req.getFirst()
						&& pkt.getSequenceNumber() <= req.getLast())
					send(pkt);
			}
		}
		else if (msg instanceof TerminateMessage)
			return false;
		return true;
	}

	/** sends, one at a time in the feed's order, the packets of the subscribed channels not yet sent. */
	private void sendSubscribed() {
		try {
			while (!sock.isClosed()) {
				Thread.sleep(SEND_INTERVAL);
				synchronized (this) {
					for (int i = 0; i < feed.size(); i++) {
						NmxPacket pkt = (NmxPacket) feed.elementAt(i);
						if (!sent[i] && subscribed.contains(Integer.valueOf(pkt.getKey()))) {
							sent[i] = true;
							send(pkt);
							break;
						}
					}
				}
			}
		}
		catch (Exception e) {
		}
	}
}
