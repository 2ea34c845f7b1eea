package ca.syberia.msg;

import ca.syberia.util.BigEndian;
import ca.syberia.util.InvalidInputException;

/**
 * Request for a command on the channels of an instrument, made by a user.
 * <p>
 * The payload is the number of channels as a big-endian int, then the
 * identifier, the username, the instrument and each channel as
 * null-terminated text.
 *
 */
public class CommandRequest
{
  private static final int INT_SIZE = 4;

  /**
   * Positions in texts; the channels follow from CHANNELS on.
   */
  private static final int IDENTIFIER = 0;
  private static final int USERNAME = 1;
  private static final int INSTRUMENT = 2;
  /**
   * CHANNELS is also the number of fixed texts that come before the channels.
   */
  private static final int CHANNELS = 3;

  private StringMessage[] texts;

  /**
   * Constructor.
   * @param _identifier String
   * @param _username String
   * @param _instrument String
   * @param _channels String[]
   */
  public CommandRequest(String _identifier,
                        String _username,
                        String _instrument,
                        String[] _channels)
  {
    // texts holds the three fixed texts, then the channels in their given order.
    texts = new StringMessage[CHANNELS + _channels.length];
    texts[IDENTIFIER] = new StringMessage(_identifier);
    texts[USERNAME] = new StringMessage(_username);
    texts[INSTRUMENT] = new StringMessage(_instrument);
    for(int ci = 0; ci < _channels.length; ci++)
    {
      texts[CHANNELS + ci] = new StringMessage(_channels[ci]);
    }
  }

  /**
   * Constructor for unpacking message contents from packet, through
   * the readFrom of the class being built.
   * @param bbuf byte[]
   * @param pos int
   * @param len int
   * @throws InvalidInputException if insufficient data in bbuf.
   */
  public CommandRequest(byte[] bbuf, int pos, int len) throws InvalidInputException
  {
    // readFrom is a virtual call from a constructor: an override runs before the subclass's own
    // field initialisers.
    readFrom(bbuf, pos, len);
  }

  public int getDataLength()
  {
    // Example: three 3-byte texts and no channels give 4 + 9 = 13 bytes.
    int length = INT_SIZE;
    for(int ti = 0; ti < texts.length; ti++)
    {
      length += texts[ti].getDataLength();
    }
    return length;
  }

  /**
   * Write the message contents into packet data buffer.
   * @param bbuf byte[]
   * @param pos int
   */
  public void writeTo(byte[] bbuf, int pos)
  {
    // Only the channel count is written, because the three fixed texts are always present.
    BigEndian.writeInt(bbuf, pos, texts.length - CHANNELS);
    pos += INT_SIZE;
    for(int ti = 0; ti < texts.length; ti++)
    {
      texts[ti].writeTo(bbuf, pos);
      pos += texts[ti].getDataLength();
    }
  }

  /**
   * Read the message contents from the len bytes of bbuf from pos on.
   * @param bbuf byte[]
   * @param pos int
   * @param len int
   * @throws InvalidInputException if insufficient data in bbuf.
   */
  public void readFrom(byte[] bbuf, int pos, int len) throws InvalidInputException
  {
    int end = pos + len;
    // -1 makes the check below throw when fewer than 4 bytes hold the count.
    int count = -1;
    if(len >= INT_SIZE)
    {
      count = BigEndian.readInt(bbuf, pos);
      pos += INT_SIZE;
    }
    // Each text takes at least its terminator, which bounds the count.
    if(count < 0 || count > end - pos - CHANNELS)
    {
      throw new InvalidInputException("readFrom: insufficient data.");
    }
    // Example: 10 bytes after the count allow at most 7 channels, since each of the 3 + count
    // texts needs at least one byte.
    texts = new StringMessage[CHANNELS + count];
    for(int ti = 0; ti < texts.length; ti++)
    {
      // Each text must end before end, or readText throws.
      texts[ti] = readText(bbuf, pos, end);
      pos += texts[ti].getDataLength();
    }
  }

  /**
   * Read one null-terminated text from pos, whose terminator must come
   * before end.
   * @throws InvalidInputException if no terminator comes before end.
   */
  static StringMessage readText(byte[] bbuf, int pos, int end) throws InvalidInputException
  {
    // An empty range cannot hold even a terminator.
    if(pos >= end)
    {
      throw new InvalidInputException("readFrom: insufficient data.");
    }
    StringMessage text = new StringMessage(bbuf, pos, end - pos);
    // Without a terminator, StringMessage adds one, one byte past end.
    if(pos + text.getDataLength() > end)
    {
      throw new InvalidInputException("readFrom: insufficient data.");
    }
    return text;
  }

  public String getUsername()
  {
    return texts[USERNAME].getMessage();
  }

  public String getInstrument()
  {
    return texts[INSTRUMENT].getMessage();
  }

  /**
   * Two CommandRequests of the same class are equal if their identifiers,
   * usernames, instruments and channels are the same.
   * @param obj Object the object to compare to this one.
   * @return boolean
   */
  public boolean equals(Object obj)
  {
    // Exact class rather than instanceof, so a subclass never equals its parent or a sibling with
    // the same texts.
    if(obj == null || obj.getClass() != getClass())
    {
      return false;
    }
    StringMessage[] other = ((CommandRequest)obj).texts;
    if(other.length != texts.length)
    {
      return false;
    }
    for(int ti = 0; ti < texts.length; ti++)
    {
      // Compares the texts in order, so the same channels in another order are not equal.
      if(!other[ti].getMessage().equals(texts[ti].getMessage()))
      {
        return false;
      }
    }
    return true;
  }
}
