/*
 * Connects a MsgClient to a data server, asks for every channel of the server's channel list and
 * prints what arrives, then stops the client after the given number of seconds.
 *
 *   java -cp target/classes example/ClientExample.java HOST PORT SECONDS [callback]
 *
 * With "callback", the client waits on PORT for the server to connect to it.
 */

import ca.syberia.msg.ChannelList;
import ca.syberia.msg.KeyedChannel;
import ca.syberia.msg.MsgClient;
import ca.syberia.msg.MsgConsumer;
import ca.syberia.msg.NmxpAddRequest;
import ca.syberia.msg.StatusMonitor;
import ca.syberia.packet.ChannelKey;
import ca.syberia.packet.NmxPacket;
import ca.syberia.packet.Packable;

public class ClientExample {

	public static void main(String[] args) throws Exception {
		final MsgClient client = new MsgClient("example");
		client.setMonitor(new StatusMonitor() {
			public void reportStatus(String message) {
				System.out.println("status: " + message);
			}
		});
		client.addSubscriber(new MsgConsumer() {
			public void put(Packable pack) {
				if (pack instanceof ChannelList) {
					KeyedChannel[] channels = ((ChannelList) pack).getChannels();
					int[] keys = new int[channels.length];
					for (int i = 0; i < channels.length; i++) {
						keys[i] = channels[i].getKey();
						System.out.println("channel " + channels[i].getKeyName() + " " + channels[i].getName());
					}
					// Asks for every listed channel as soon as the list arrives, with keys in the
					// list's order.
					client.acceptRequest(new NmxpAddRequest(keys, 0, false));
				}
				else if (pack instanceof NmxPacket) {
					NmxPacket pkt = (NmxPacket) pack;
					System.out.println(pkt.getClass().getSimpleName() + " " + ChannelKey.getKeyStringOf(pkt.getKey())
						+ " #" + pkt.getSequenceNumber() + " " + pkt.getPacketTimeString());
				}
				else
					System.out.println("message: " + pack);
			}
		});
		// Only an exact fourth argument "callback" makes the client wait; any other value, or
		// none, connects out.
		boolean callback = args.length > 3 && args[3].equals("callback");
		client.connectTo(args[0], Integer.parseInt(args[1]), callback);
		client.start();
		// 1000L keeps the product a long, so 3000000 seconds gives 3000000000 ms instead of
		// overflowing an int.
		Thread.sleep(1000L * Integer.parseInt(args[2]));
		client.terminate();
		// Waits for the client to finish after terminate, before main returns.
		client.join();
	}
}
