package ca.syberia.msg;

import ca.syberia.packet.Packable;
import ca.syberia.util.BigEndian;
import ca.syberia.util.InvalidInputException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Message to signal termination of processing.
 * <p>
 * This is to report the detection of a serious or fatal
 * error by the transmitting program.
 * <p>
 * The purpose here is to substitute for the TCP connection
 * breakage in cases where an error on the sending side doesn't
 * cause program termination and hence breakage of the TCP socket.
 *
 */
public class TerminateMessage implements Packable
{
   public static final int MSG_TYPE = 200;
   public static final int NORMAL_SHUTDOWN = 1;
   public static final int ERROR_SHUTDOWN = 2;
   public static final int TIMEOUT_SHUTDOWN = 3;

   public static final int INT_SIZE = 4;
   /*
    * Local data
    */
   private int termType;
   private byte msgBuffer[];

   /**
    * Constructor for building error message to send.
    * @param _type int termination type
    * @param _message String termination message.
    */
   public TerminateMessage(int _type, String _message)
   {
     termType = _type;
     ByteArrayOutputStream bs = new ByteArrayOutputStream();
     DataOutputStream ds = new DataOutputStream(bs);

     try
     {
       ds.writeBytes(_message);
       ds.writeByte(0);
     }
     catch(IOException e)
     {
     }

     msgBuffer = bs.toByteArray();
   }
   /**
    * Constructor for building error message to send.
    * @param _type int termination type
    */
   public TerminateMessage(int _type)
   {
     termType = _type;
     // An empty buffer makes getTermMessage return "" and keeps the message at 4 bytes.
     msgBuffer = new byte[0];
   }
   /**
    * Constructor for unpacking message contents from packet.
    * <p>
    * @param bbuf byte[]
    * @param pos int
    * @param len int
    * @throws InvalidInputException if insufficient data in bbuf.
    */
   public TerminateMessage(byte[] bbuf, int pos, int len) throws InvalidInputException
   {
     readFrom(bbuf, pos, len);
   }

   /**
    * Get the message type.
    * @return int
    */
   public int getDataType()
   {
     return MSG_TYPE;
   }

   /**
    * Get the size of all fields in this message.
    * @return int
    */
   public int getDataLength()
   {
     // For example, type 2 with the message "x" gives 4 + 2 = 6 bytes.
     return INT_SIZE + msgBuffer.length;
   }

   /**
    * Write the message contents into packet data buffer.
    * @param bbuf byte[]
    * @param pos int
    */
   public void writeTo(byte[] bbuf, int pos)
   {
     BigEndian.writeInt(bbuf, pos, termType);
     System.arraycopy(msgBuffer, 0, bbuf, pos + INT_SIZE, msgBuffer.length);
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
     if(pos < 0 || bbuf.length - pos < INT_SIZE)
     {
       throw new InvalidInputException("readFrom: insufficient data.");
     }
     // len covers the 4-byte type plus the message bytes and must fit inside bbuf starting at pos.
     if(len < INT_SIZE || bbuf.length - pos < len)
     {
       throw new InvalidInputException("readFrom: insufficient data.");
     }

     termType = BigEndian.readInt(bbuf, pos);
     // The message bytes are copied as they are, so any terminator depends on the sender having
     // included one.
     msgBuffer = new byte[len - INT_SIZE];

     System.arraycopy(bbuf, pos + INT_SIZE, msgBuffer, 0, len - INT_SIZE);
   }


  /**
   * Get the message contents as a string.
   * @return String
   */
  public String getTermMessage()
  {
    if(msgBuffer.length > 0)
    {
      // The last byte is assumed to be the zero terminator; a message sent without one loses its
      // final character here.
      return new String(msgBuffer, 0, msgBuffer.length -1);
    }
    else
    {
      return "";
    }
  }

   /**
    * Get the termination type code.
    * @return int
    */
   public int getTermType()
   {
     return termType;
   }

  /**
   * Returns a string representing the state of this object.
   * @return String
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer("TerminateMessage ");
    sb.append("(");
    sb.append(termType);
    sb.append(")");

    String msg = getTermMessage();
    if(msg.length() > 0)
    {
      sb.append(" ");
      sb.append(msg);
    }

    return sb.toString();
  }
}
