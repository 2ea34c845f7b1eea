package ca.syberia.msg;

import ca.syberia.packet.Packable;

/** a message carrying the result of a mass recentering.
  */
public class MassCenterResult extends StringMessage implements Packable {
	
	/**
	 * Type 192, which DefaultMessageDecoder decodes back into this class.
	 */
	public static final int MSG_TYPE = 192;

	public MassCenterResult(String msg) {
		super(msg);
	}
	
	public MassCenterResult(byte[] buffer, int offset, int length) {
		super(buffer, offset, length);
	}
	
	public int getDataType() {
		return MSG_TYPE;
	}
	
}
