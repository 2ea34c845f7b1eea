package ca.syberia.naqs.config;

/**
 * Stream that Serialisable objects write their fields to, at a given access level.
 */

public abstract class SerialOutStream
{
  private int accessLevel;

  public SerialOutStream(int accessLevel)
  {
    // Fixed for the life of the stream, since there is no setter.
    this.accessLevel=accessLevel;
  }

  /**
   * Get the access level of this stream.
   */
  public int getAccessLevel()
  {
    return accessLevel;
  }

  /**
   * Calls must come in the order in which the matching deserialise calls will read them.
   */
  public abstract void serialiseString(String value);

  public abstract void serialiseInt(int value);

  public abstract void serialiseDouble(double value);

  public abstract void serialiseChar(char value);

  public abstract void serialiseBool(boolean value);

  /**
   * Write a reference to an object already written on this stream; null is written as no object.
   * Throws SerialiseException if the object has not been written yet.
   */
  public abstract void serialiseReference(Object obj) throws SerialiseException;
}
