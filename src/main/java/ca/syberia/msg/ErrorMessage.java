/*
 * A message carrying an error string, with type 190 so DefaultMessageDecoder can rebuild it;
 * StringMessage holds and packs the text, and getErrorString returns it.
 */
package ca.syberia.msg;

import ca.syberia.packet.Packable;

/** a message carrying an error string.
  */
public class ErrorMessage extends StringMessage implements Packable {
	
	public static final int MSG_TYPE = 190;	
	
	public ErrorMessage(String errStr) {
		super(errStr);
	}
	
	public ErrorMessage(byte[] buffer, int offset, int length) {
		super(buffer, offset, length);
	}
	
	public int getDataType() {
		return MSG_TYPE;
	}
	
	public String getErrorString() {
		return getMessage();
	}
	
	public String toString() {
		return "ErrorMessage "+getMessage();
	}
	
}
