package ca.syberia.util;

import java.io.IOException;

/**
 * Thrown when bytes or text handed to a parser do not hold what it expects.
 */
public class InvalidInputException extends IOException {

  /**
   * As an IOException, it passes through any method that declares IOException.
   */
  public InvalidInputException(String message) {
    super(message);
  }
}
