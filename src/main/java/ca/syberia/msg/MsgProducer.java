package ca.syberia.msg;

import ca.syberia.packet.Packable;

/** produces messages for a set of subscribing consumers.
  */
public interface MsgProducer {
	
	/** adds an object to a list to notify when messages are received.
	  */
	public void addSubscriber(MsgConsumer aConsumer);
	
	/** removes an object from the list to notify when packets are received.
	  */
	public void removeSubscriber(MsgConsumer aConsumer);
	
	/** handles an outgoing packet.
	  * @return true if the packet was accepted.
	  */
	public boolean acceptRequest(Packable pkt);
	
}
