package ca.syberia.msg;

import ca.syberia.util.BigEndian;
import ca.syberia.util.InvalidInputException;

public class ValidatedChannel
{
  private int channelKey;
  private boolean valid;

  /**
   * Null constructor.
   */
  public ValidatedChannel()
  {
    channelKey = 0;
    valid = false;
  }

  /**
   * Constructor for channel key and validity status.
   */
  public ValidatedChannel(int _channelKey, boolean _valid)
  {
    channelKey = _channelKey;
    valid = _valid;
  }

  /**
   *   Constructor for unpacking message contents from packet.
   * @param bbuf byte[]
   * @param pos int
   * @param len int
   * @throws InvalidInputException from readFrom()
   */
  public ValidatedChannel(byte[] bbuf, int pos, int len) throws InvalidInputException
  {
    readFrom(bbuf, pos, len);
  }

  /**
   * Get the 4 byte ID.
   * @return int channel key as a 4-byte int in NMXP spec.
   */
  public int getChannelKey()
  {
    return channelKey;
  }

  /**
   * Get the valid status for this ID.
   * @return boolean
   */
  public boolean getValid()
  {
    return valid;
  }

  /**
   * Set the key.
   * @param _channelKey int
   */
  public void setChannelKey(int _channelKey)
  {
    channelKey = _channelKey;
  }

  /**
   * Set the valid flag.
   * @param _valid boolean
   */
  public void setValid(boolean _valid)
  {
    valid = _valid;
  }

  /**
   * Write the data contents of this object into a buffer according
   * to the NMXP spec.
   * @param bbuf byte[]
   * @param pos int
   */
  public void writeTo(byte[] bbuf, int pos) {
    BigEndian.writeInt(bbuf, pos, channelKey);
    pos += 4;
    byte validBool = valid ? (byte)1 : (byte)0;
    bbuf[pos] = validBool;
  }

  /**
   * Read the data contents of this object from a buffer according
   * to the NMXP spec.
   * @param bbuf byte[]
   * @param pos int
   * @param len int
   * @throws InvalidInputException if insufficient data in bbuf.
   */
  public void readFrom(byte[] bbuf, int pos, int len) throws InvalidInputException
  {
    // The check covers the end of the buffer but not a negative pos; len is not used.
    if(bbuf.length - pos < getDataLength())
    {
      throw new InvalidInputException("readFrom: insufficient data");
    }
    channelKey = BigEndian.readInt(bbuf, pos);
    pos += 4;
    // Any nonzero byte reads as valid, while writeTo only ever writes 1 or 0.
    valid = (bbuf[pos] == 0 ? false : true);
  }

  /**
   * Get the length of the data contents of this object.
   * @return int
   */
  public int getDataLength()
  {
    // Integer.SIZE is 32 bits, which gives 4 bytes for the key plus 1 for the flag, 5 in total.
    return (Integer.SIZE / 8 + 1);
  }

}
