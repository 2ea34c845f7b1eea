package ca.syberia.msg;

import ca.syberia.packet.Packable;

import java.net.InetAddress;

/** a recipient of packets sent by a dispatcher.
  */
public interface MsgSubscriber {
	
	/** returns the port the subscriber communicates on.
	  */
	public int getPort();
	
	/** returns the remote address of the subscriber.
	  */
	public InetAddress getAddress();
	
	/** sends a packet to the subscriber.
	  *@return true if the packet was delivered.
	  */
	public boolean send(Packable pkt);

	/** flushes outstanding packets to the subscriber.
	  */
	public void flush();
	
	/** two MsgSubscribers should be considered the same if they
	  * communicate with the same address or queue on the same
	  * network port.
	  */
	public boolean equals(Object o);

}
