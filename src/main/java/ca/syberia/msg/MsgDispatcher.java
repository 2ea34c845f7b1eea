package ca.syberia.msg;

import ca.syberia.packet.Packable;

/** manages subscriptions and dispatches of packets to subscribers.
  */
public interface MsgDispatcher {
	
	/** sends a packet to a subscriber.
	  */
	public void dispatchMessage(Packable pkt, MsgSubscriber sub);
	
	/** informs the dispatcher to begin a subscription.
	  */
	public void open(MsgSubscriber sub);
	
	/** informs the dispatcher to end a subscription.
	  */
	public void close(MsgSubscriber sub);
	
}
