package ca.syberia.msg;

/** a request to remove channels from the stream the server sends.
  */
public class ChannelRemoveRequest extends ChannelRequest {

	public ChannelRemoveRequest(int[] chnlKeys, int msgType, int nmxpType) {
		super(chnlKeys, msgType, nmxpType);
	}

	public ChannelRemoveRequest(int msgType, int nmxpType) {
		super(msgType, nmxpType);
	}

}
