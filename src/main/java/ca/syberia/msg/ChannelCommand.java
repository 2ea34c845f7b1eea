package ca.syberia.msg;

import ca.syberia.util.InvalidInputException;

/** a command on a set of channels, given with a password.
  * The payload is the channel keys as a ChannelRequest holds them,
  * then the password as null-terminated text.
  */
public class ChannelCommand {

	private int[] keys;
	private StringMessage password;

	public ChannelCommand(int[] chnlKeys, String password) {
		keys = chnlKeys;
		this.password = new StringMessage(password);
	}

	/** a command to be filled by readFrom.
	  */
	public ChannelCommand() {
	}

	/**
	 * Valid only once keys and password are set, by the first constructor or by readFrom.
	 */
	public int getDataLength() {
		return ChannelRequest.keysLength(keys) + password.getDataLength();
	}

	public void writeTo(byte[] buffer, int offset) {
		ChannelRequest.writeKeys(buffer, offset, keys);
		password.writeTo(buffer, offset + ChannelRequest.keysLength(keys));
	}

	public void readFrom(byte[] buffer, int offset, int length)
						throws InvalidInputException {
		keys = ChannelRequest.readKeys(buffer, offset, length);
		// The password must end before offset + length, or readText throws.
		password = CommandRequest.readText(buffer,
				offset + ChannelRequest.keysLength(keys), offset + length);
	}

}
