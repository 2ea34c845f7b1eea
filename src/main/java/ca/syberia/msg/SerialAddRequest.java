package ca.syberia.msg;

import ca.syberia.util.InvalidInputException;

/**
 * Class to add request for serial streams
 */

public class SerialAddRequest extends ChannelAddRequest
{
  public static final int MSG_TYPE = 124;
  private static final int NMXP_TYPE = 6;

  /**
   * Constructor
   */

  public SerialAddRequest(int[] chnlKeys, int maxDelay, boolean wantsBufData)
  {
    // The add and remove serial requests share NMXP type 6 and differ only in MSG_TYPE, 124 here
    // and 134 for removal.
    super(chnlKeys, MSG_TYPE, NMXP_TYPE, maxDelay, wantsBufData);
  }

  /**
   * Constructor for unpacking message contents from packet.
   * @param bbuf byte[]
   * @param pos int
   * @param len int
   * @throws InvalidInputException from readFrom()
   */
  public SerialAddRequest(byte[] bbuf, int pos, int len) throws InvalidInputException
  {
    // The type codes must be set before readFrom runs, because the superclass constructor does not
    // parse the buffer.
    super(MSG_TYPE, NMXP_TYPE);
    readFrom(bbuf, pos, len);
  }

}
