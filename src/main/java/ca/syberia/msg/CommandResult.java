package ca.syberia.msg;

import ca.syberia.packet.Packable;

/** a message carrying the result of a sensor command as text.
  */
public class CommandResult extends StringMessage implements Packable {

	public static final int MSG_TYPE = 193;

	public CommandResult(String msg) {
		super(msg);
	}

	public CommandResult(byte[] buffer, int offset, int length) {
		super(buffer, offset, length);
	}

	/**
	 * This type number alone sets the result apart from other text messages.
	 */
	public int getDataType() {
		return MSG_TYPE;
	}

}
