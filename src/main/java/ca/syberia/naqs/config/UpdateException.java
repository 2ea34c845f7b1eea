package ca.syberia.naqs.config;

/**
 * Thrown when a parameter refuses a new value: a bad value, no write permission or a format
 * error (see Param).
 */

public class UpdateException extends RuntimeException
{
  public UpdateException(String message)
  {
    // Unchecked, so parameter updates may throw it without declaring it.
    super(message);
  }
}
