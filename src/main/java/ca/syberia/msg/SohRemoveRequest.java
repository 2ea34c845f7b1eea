package ca.syberia.msg;

import ca.syberia.util.InvalidInputException;

/**
 * Class to remove request for status streams
 */

public class SohRemoveRequest extends ChannelRemoveRequest
{
  public static final int MSG_TYPE = 131;
  private static final int NMXP_TYPE = 2;


  /**
   * Constructor for removing channels from active list
   */

  public SohRemoveRequest(int[] chnlKeys)
  {
    // This shares NMXP type 2 with SohAddRequest; MSG_TYPE 131 is what marks the request as a
    // removal.
    super(chnlKeys, MSG_TYPE, NMXP_TYPE);
  }

  /**
   * Constructor for unpacking message contents from packet.
   * @param bbuf byte[]
   * @param pos int
   * @param len int
   * @throws InvalidInputException from readFrom()
   */
  public SohRemoveRequest(byte[] bbuf, int pos, int len) throws InvalidInputException
  {
    // The type codes are set first, and readFrom then fills in the channel keys from the packet.
    super(MSG_TYPE, NMXP_TYPE);
    readFrom(bbuf, pos, len);
  }

}
