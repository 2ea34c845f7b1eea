/*
 * Signals an unrecognised message type as an IOException, with either a given message or one built
 * from a source name and type code.
 */
package ca.syberia.msg;

import java.io.IOException;

/**
 * Exception thrown when unknown message type received.
*/
public class UnknownMsgTypeException extends IOException
{
  public UnknownMsgTypeException(String msg)
  {
    super(msg);
  }
  public UnknownMsgTypeException(String source, int type)
  {
    // String.valueOf gives "null" for a null source; source "reader" with type 7 yields "reader:
    // unknown message type 7".
    super(new StringBuffer(String.valueOf(source)).append(": unknown message type ").
          append(type).toString());
  }
}
