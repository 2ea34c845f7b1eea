package ca.syberia.msg;

import ca.syberia.util.InvalidInputException;

/**
 * Class to add request for status streams
 */

public class SohAddRequest extends ChannelAddRequest
{
  public static final int MSG_TYPE = 121;
  private static final int NMXP_TYPE = 2;


  /**
   * Constructor
   */

  public SohAddRequest(int[] chnlKeys, int maxDelay, boolean wantsBufData)
  {
    // The status add and remove requests share NMXP type 2 and differ only in MSG_TYPE, 121 here
    // and 131 for removal.
    super(chnlKeys, MSG_TYPE, NMXP_TYPE, maxDelay, wantsBufData);
  }

  /**
   * Constructor for unpacking message contents from packet.
   * @param bbuf byte[]
   * @param pos int
   * @param len int
   * @throws InvalidInputException from readFrom()
   */
  public SohAddRequest(byte[] bbuf, int pos, int len) throws InvalidInputException
  {
    // The type codes must be set before readFrom runs, because the superclass constructor does not
    // parse the buffer.
    super(MSG_TYPE, NMXP_TYPE);
    readFrom(bbuf, pos, len);
  }

}
