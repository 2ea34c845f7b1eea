package ca.syberia.msg;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An message consisting of a string terminated with a null byte.
 * This class translates the data between the local representation as a string
 * and the wire representation as a null-byte terminate sequence of 8-bit bytes.
 *
 */
public class StringMessage
{
  private byte msgBuffer[];

  /**
   * Constructor from a string containing the message.  Used when sending
   * the message.
   * @param _errmesg String
   */
  public StringMessage(String _errmesg)
  {
    ByteArrayOutputStream bs = new ByteArrayOutputStream();
    DataOutputStream ds = new DataOutputStream(bs);

    try
    {
      // writeBytes keeps only the low 8 bits of each char, and the trailing zero terminates the
      // message on the wire.
      ds.writeBytes(_errmesg);
      ds.writeByte(0);
    }
    catch(IOException e)
   {
   }

    // The buffer always ends in a zero byte, so "ab" gives 3 bytes.
    msgBuffer = bs.toByteArray();
  }

  /**
   * Constructor for unpacking message contents from packet.
   * <p>
   * The input length len may be the total negotiated packet length so the
   * message may arrive with a buffer full of
   * data beyond the end of the terminated message.  When the buffer is
   * terminated early, the resulting message may be zero length.
   * @param bbuf byte[]
   * @param pos int
   * @param len int
   */
  public StringMessage(byte[] bbuf, int pos, int len)
  {
    readFrom(bbuf, pos, len);
  }

  /**
   * Get the length of the data message contents.
   * @return int
   */
  public int getDataLength()
  {
    return msgBuffer.length;
  }

  /**
   * Write the message contents into packet data buffer.
   * @param bbuf byte[]
   * @param pos int
   */
  public void writeTo(byte[] bbuf, int pos)
  {
    System.arraycopy(msgBuffer, 0, bbuf, pos, msgBuffer.length);
  }

  /**
   * Read the message contents from packet data buffer.
   * <p>
   * For the input buffer the length len may be the total negotiated packet length so the
   * message may arrive with a buffer full of
   * data beyond the end of the terminated error message but the buffer is
   * terminated at the first null byte in the input bbuf.
   * <p>
   * When the buffer is terminated early, the resulting
   * message may be zero length.
   * <p>
   * This method handles premature arrival of incomplete messages
   * (e.g. buffer runs out of data).
   * @param bbuf byte[]
   * @param pos int
   * @param len int
   */
  public void readFrom(byte[] bbuf, int pos, int len)
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    int readLength = len;
    int bi;
    // check for premature buffer termination
    if(bbuf.length - pos < len)
    {
      // shorten read to available data
      readLength = bbuf.length - pos;
    }

    // Reading stops at the first zero byte, so any padding after the terminator is ignored.
    for(bi = pos; bi < (readLength + pos) && bbuf[bi] != 0; bi++)
    {
      baos.write(bbuf[bi]);
    }
    // in case there was no terminating null byte in buffer,
    // add one now
    baos.write(0);
    // The buffer always ends with exactly one zero byte, so getMessage can drop the last byte
    // safely.
    msgBuffer = baos.toByteArray();
  }

  /**
   * Get the message contents as a string.
   * @return String
   */
  public String getMessage()
  {
    // The final byte is the terminator that readFrom or the constructor added, and it is excluded
    // here.
    return new String(msgBuffer, 0, msgBuffer.length - 1);
  }
}
