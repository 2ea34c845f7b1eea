package ca.syberia.naqs.config;

/**
 * Thrown when an object cannot be written to or read from a serialised stream.
 */

public class SerialiseException extends Exception
{
  public SerialiseException(String message)
  {
    // Checked, unlike UpdateException, so callers must handle or declare it.
    super(message);
  }
}
