package ca.syberia.msg;

import ca.syberia.packet.Packable;
import ca.syberia.util.InvalidInputException;

/**
 * Request to cancel the command of the same identifier, username,
 * instrument and channels.
 */
public class CancelCommandRequest
    extends CommandRequest
    implements Packable
{
  public static final int MSG_TYPE = 143;

  public CancelCommandRequest(String _identifier,
                              String _username,
                              String _instrument,
                              String[] _channels)
  {
    super(_identifier, _username, _instrument, _channels);
  }

  /**
   * Constructor for unpacking message contents from packet.
   * @param bbuf byte[]
   * @param pos int
   * @param len int
   * @throws InvalidInputException if insufficient data in bbuf.
   */
  public CancelCommandRequest(byte[] bbuf, int pos, int len) throws InvalidInputException
  {
    super(bbuf, pos, len);
  }

  /**
   * Same payload layout as CommandRequest; only the type number marks it a cancel. Because equals
   * needs the same class, it never equals a plain CommandRequest with the same texts.
   */
  public int getDataType()
  {
    return MSG_TYPE;
  }
}
