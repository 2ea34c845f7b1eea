package ca.syberia.msg;

import ca.syberia.packet.Packable;

import java.io.IOException;

/** used for explicit decoding of Naqs messages.
  * This interface defines the method for creating a Packable
  * message based on its message ID and data.
  */
public interface MessageDecoder {

	/** creates a Packable of a particular type using byte data.
	  */
	Packable decodeMessage(int msgType, int length, byte[] msgData)
			throws IOException;

}
