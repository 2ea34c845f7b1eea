package ca.syberia.msg;

import ca.syberia.util.InvalidInputException;

/**
 * Class to add request for time-series data streams
 */

public class DataAddRequest extends ChannelAddRequest
{
  public static final int MSG_TYPE = 120;
  private static final int NMXP_TYPE = 1;

  /**
   * Constructor
   */

  public DataAddRequest(int[] chnlKeys, int maxDelay, boolean wantsBufData)
  {
    // Data packets are NMXP type 1; MSG_TYPE 120 asks for them and 130 stops them.
    super(chnlKeys, MSG_TYPE, NMXP_TYPE, maxDelay, wantsBufData);
  }

  /**
   * Constructor for unpacking message contents from packet.
   * @param bbuf byte[]
   * @param pos int
   * @param len int
   * @throws InvalidInputException from readFrom()
   */
  public DataAddRequest(byte[] bbuf, int pos, int len) throws InvalidInputException
  {
    // Sets both types first, then reads the keys and options; throws if the data is too short.
    super(MSG_TYPE, NMXP_TYPE);
    readFrom(bbuf, pos, len);
  }

}
