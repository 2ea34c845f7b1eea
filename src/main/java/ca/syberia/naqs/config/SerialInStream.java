package ca.syberia.naqs.config;

/**
 * Stream that Serialisable objects restore their fields from; it holds the access level the
 * data was written at.
 */

public abstract class SerialInStream
{
  private int accessLevel;

  /**
   * Get the access level read from this stream.
   */
  public int getAccessLevel()
  {
    return accessLevel;
  }

  protected void setAccessLevel(int accessLevel)
  {
    // Set by the concrete stream; protected so that only subclasses set it.
    this.accessLevel=accessLevel;
  }

  /**
   * Each read must match the type and order of the write that produced the data.
   */
  public abstract String deserialiseString();

  public abstract int deserialiseInt();

  public abstract double deserialiseDouble();

  public abstract char deserialiseChar();

  public abstract boolean deserialiseBool();

  /**
   * Read a reference and return the object restored earlier on this stream that it names, or
   * null. Throws SerialiseException if it names no object restored so far.
   */
  public abstract Object deserialiseReference() throws SerialiseException;
}
