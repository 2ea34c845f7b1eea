package ca.syberia.msg;

import ca.syberia.util.InvalidInputException;

/**
 * Class to remove request for time-series data streams
 */

public class DataRemoveRequest extends ChannelRemoveRequest
{
  public static final int MSG_TYPE = 130;
  private static final int NMXP_TYPE = 1;

  /**
   * Constructor
   */

  public DataRemoveRequest(int[] chnlKeys)
  {
    super(chnlKeys, MSG_TYPE, NMXP_TYPE);
  }

  /**
   * Constructor for unpacking message contents from packet.
   * @param bbuf byte[]
   * @param pos int
   * @param len int
   * @throws InvalidInputException from readFrom()
   */
  public DataRemoveRequest(byte[] bbuf, int pos, int len) throws InvalidInputException
  {
    // Only the count and the keys follow, with no options as in DataAddRequest.
    super(MSG_TYPE, NMXP_TYPE);
    readFrom(bbuf, pos, len);
  }

}
