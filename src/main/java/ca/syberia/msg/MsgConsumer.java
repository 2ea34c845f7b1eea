package ca.syberia.msg;

import ca.syberia.packet.Packable;

/** receives messages from a producer.
  */
public interface MsgConsumer {
	
	/** called by objects using this consumer when a message is received.
	  */
	public void put(Packable pack);
	
}
