package ca.syberia.msg;

import ca.syberia.util.InvalidInputException;

/**
 * <i>Class to remove a TriggerAddRequest from further forwarding.</i>
 */

public class TriggerRemoveRequest extends ChannelRequest
{
  public static final int MSG_TYPE = 132;

  /**
   * Constructor for removing trigger channels
   */

  public TriggerRemoveRequest(int[] chnlKeys)
  {
    // Type code 0 is passed, the same as TriggerAddRequest; only MSG_TYPE 132 tells the two apart.
    super(chnlKeys, MSG_TYPE, 0);
  }

  /**
   * Constructor for unpacking message contents from packet.
   * @param bbuf byte[]
   * @param pos int
   * @param len int
   * @throws InvalidInputException from readFrom()
   */
  public TriggerRemoveRequest(byte[] bbuf, int pos, int len) throws InvalidInputException
  {
    // The type codes are set first, and readFrom then parses the channel keys.
    super(MSG_TYPE, 0);
    readFrom(bbuf, pos, len);
  }
}
