package ca.syberia.naqs.config;

/**
 * Object that a serialised stream can write and restore.
 */

public interface Serialisable
{
  /**
   * Write the object's fields to the stream.
   */
  void saveGuts(SerialOutStream strm) throws SerialiseException;

  /**
   * Read the object's fields back from the stream, in the order saveGuts wrote them.
   */
  void restoreGuts(SerialInStream strm) throws SerialiseException;
}
