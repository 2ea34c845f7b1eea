package ca.syberia.msg;

import ca.syberia.packet.Packable;
import ca.syberia.util.InvalidInputException;

/**
 * Command request that carries an arbitrary sensor command packet
 * in addition to the CommandRequest fields.
 *
 */
public class SensorCommandRequest
    extends CommandRequest
    implements Packable
{
  public static final int MSG_TYPE = 142;

  public static final int LONG_SIZE = 8;
  public static final int INT_SIZE = 4;
  public static final int BYTE_SIZE = 1;
  public static final int CHAN_SIZE = 3;

  /**
   * command
   */
  private byte[] commandPacketBytes;

  /**
   * Constructor.
   * @param _identifier String
   * @param _username String
   * @param _instrument String
   * @param _channels String[]
   * @param _commandPacket byte[]
   */
  public SensorCommandRequest(String _identifier,
                        String _username,
                        String _instrument,
                        String[] _channels,
                        byte[] _commandPacket)
  {
    super(_identifier, _username, _instrument, _channels);
    commandPacketBytes = _commandPacket;
  }

  /**
   * Constructor for unpacking message contents from packet.
   * @param bbuf byte[]
   * @param pos int
   * @param len int
   * @throws InvalidInputException if insufficient data in bbuf.
   */
  public SensorCommandRequest(byte[] bbuf, int pos, int len) throws InvalidInputException
  {
    super(bbuf, pos, len);
  }

  public int getDataLength()
  {
    // Throws NullPointerException if the command packet was never set, for example when the
    // constructor was given null.
    return super.getDataLength()
        +commandPacketBytes.length;
  }

  /**
   * Get the data type.
   * @return int
   */
  public int getDataType()
  {
    return MSG_TYPE;
  }

  /**
   * Write the message contents into packet data buffer.
   * @param bbuf byte[]
   * @param pos int
   */
  public void writeTo(byte[] bbuf, int pos)
  {
    super.writeTo(bbuf, pos);
    // The command packet is written directly after the superclass fields, which is the same layout
    // readFrom expects.
    pos += super.getDataLength();
    System.arraycopy(commandPacketBytes, 0, bbuf, pos, commandPacketBytes.length);
  }

  /**
   * Read the message contents from packet data buffer.
   * @param bbuf byte[]
   * @param pos int
   * @param len int
   * @throws InvalidInputException if insufficient data in bbuf.
   */
  public void readFrom(byte[] bbuf, int pos, int len) throws InvalidInputException
  {
    int end = pos + len;
    super.readFrom(bbuf, pos, len);
    // The superclass length gives the offset where the command packet bytes begin, so the
    // superclass fields must be read first.
    pos += super.getDataLength();
    if(pos < 0 || end < pos || end > bbuf.length)
    {
      throw new InvalidInputException("readFrom: insufficient data.");
    }
    // Everything from the end of the superclass fields to end, len bytes after the given pos, is
    // taken as the command packet; a zero-length packet is allowed.
    commandPacketBytes = new byte[end - pos];
    System.arraycopy(bbuf, pos, commandPacketBytes, 0, end - pos);
  }

  /**
   * Get the command packet bytes for this request.
   * @return byte[]
   */
  public byte[] getCommandPacketBytes()
  {
    return commandPacketBytes;
  }
 
  /**
   * Get the length of the command packet.
   * @return int
   */
  public int getCommandPacketLength()
  {
    return commandPacketBytes.length;
  }
  
  public void setCommandPacketBytes(byte[] commandBytes)
  {
    commandPacketBytes = commandBytes;
  }

  /**
   * toString -- describe the instrument
   * @return String
   */
  public String toString()
  {
    return new StringBuffer("SensorCommandRequest: ").append(
      " for instrument:").append(getInstrument()).append("by user: ").
        append(getUsername()).toString();
  }

  /**
   * Test equality between two objects.
   * <p>
   * Two SensorCommandRequests are equal if the superclass is equal
   * and the length of commandPacketBytes are equal and the contents
   * of commandPacketBytes are the same.
   * Otherwise they are different.
   * @param obj Object the object to compare to this one.
   * @return boolean true if two SensorCommandRequests return the same results
   * otherwise false.
   */
  public boolean equals(Object obj)
  {
    boolean status;
    if(obj instanceof SensorCommandRequest)
    {
      SensorCommandRequest scr = (SensorCommandRequest)obj;
      // Lengths are compared first so the byte loop below never indexes past the end of the other
      // array.
      if(scr.getCommandPacketLength() != getCommandPacketLength())
      {
        return false;
      }
      byte[] equalBytes = scr.getCommandPacketBytes();
      for(int cpi = 0; cpi < getCommandPacketLength(); cpi++)
      {
        if(equalBytes[cpi] != commandPacketBytes[cpi])
        {
          return false;
        }
      }
      // The superclass comparison runs only after the packet bytes have matched.
      status = super.equals(scr);
    }
    else
    {
      status = false;
    }
    return status;
  }
}
