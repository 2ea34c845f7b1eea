package ca.syberia.msg;

import ca.syberia.util.InvalidInputException;

/**
 * Class to remove request for serial streams
 */

public class SerialRemoveRequest extends ChannelRemoveRequest
{
  public static final int MSG_TYPE = 134;
  private static final int NMXP_TYPE = 6;

   /**
   * Constructor for removing channels from active list
   */

  public SerialRemoveRequest(int[] chnlKeys)
  {
    // This shares NMXP type 6 with SerialAddRequest; MSG_TYPE 134 is what marks the request as a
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
  public SerialRemoveRequest(byte[] bbuf, int pos, int len) throws InvalidInputException
  {
    // The type codes are set first, and readFrom then fills in the channel keys from the packet.
    super(MSG_TYPE, NMXP_TYPE);
    readFrom(bbuf, pos, len);
  }

}
