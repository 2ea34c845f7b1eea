package ca.syberia.msg;

import ca.syberia.util.InvalidInputException;

/**
 * Class to add request for trigger streams
 */

public class TriggerAddRequest extends ChannelRequest
{
  public static final int MSG_TYPE = 122;

  /**
   * Constructor for adding trigger channels
   */

  public TriggerAddRequest(int[] chnlKeys)
  {
    // Type code 0 is passed where the stream request classes pass their own NMXP type.
    super(chnlKeys, MSG_TYPE, 0);
  }

  /**
   * Constructor for unpacking message contents from packet.
   * @param bbuf byte[]
   * @param pos int
   * @param len int
   * @throws InvalidInputException from readFrom()
   */
  public TriggerAddRequest(byte[] bbuf, int pos, int len) throws InvalidInputException
  {
    // The type codes are set first, and readFrom then parses the channel keys.
    super(MSG_TYPE, 0);
    readFrom(bbuf, pos, len);
  }

}
