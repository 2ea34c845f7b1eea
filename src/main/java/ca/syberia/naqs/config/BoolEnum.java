package ca.syberia.naqs.config;

/**
 * Enumerated boolean.
 */

public class BoolEnum extends BoolConstraint
{
  private final int TRUE = 1;
  private final int FALSE = 0;
  String values[] = new String [2];
  char version = '0';

 /**
  * BoolEnum instance constructor.
  * <br>
  * <b>Declaration:</b>
  * <pre>class BoolEnum : abstract BoolConstraint inherits Constraint
  * {
  *   values : String[2];
  *
  *   BoolEnum(trueVal, falseVal : String);
  *   valueOf(s : String) : boolean;
  *   isGood(value : boolean) : boolean;
  *   getDescription() : String;
  *   GetValueString(value : boolean) : String;
  * };
  * </pre>
  * <br>
  * <b>Input:</b>
  * <p>trueVal - String value corresponding to true boolean;
  * <br>falseVal - String value corresponding to false boolean.
  * <br>
  * <b>Effects:</b>
  * <br>
  * <b>Output:</b>
  * <br>
  * <b>Modifies:<b>
  * <p>values[]
  * <br>
  * <b>Exceptions:</b>
*/
  public BoolEnum(String trueVal, String falseVal)
  {
    // Index 1 holds the true string and index 0 the false string, so a boolean's 1/0 value maps
    // directly onto an index.
    values[FALSE]=falseVal;
    values[TRUE]=trueVal;
  }

  /**
   * Convert value string to a boolean; if no value corresponds
   * to this value or this value is not a legal value then throw exception.
   * <br>
   * <b>Input:</b>
   * <p>str - String to be converted to boolean.
   * <br>
   * <b>Effects:</b>
   * <p> If string matches true or false value then return true or false else
   * throw IllegalArgumentException.
   * <br>
   * <b>Output:</b>
   * <p> Boolean derived from string.
   * <br>
   * <b>Exceptions:</b>
   * <p> Throws IllegalArgumentException if String does not have the same
   * value as true or false values.
  */
  public boolean valueOf(String str)
  {
    // Matching ignores case; when both strings are equal ignoring case, the input always reads as
    // true.
    if(str.equalsIgnoreCase(values[TRUE])) return(true);
    else if(str.equalsIgnoreCase(values[FALSE])) return(false);
    else throw new IllegalArgumentException(str);
  }

  /**
   * Accept or reject a Boolean parameter update.
   * <br>
   * <b>Input:</b>
   * <p> value - Unused.
   * <br>
   * <b>Effects:</b>
   * <br>
   * <b>Output:</b>
   * <p> True.
   * <br>
   * <b>Exceptions:</b>
  */
  public boolean isGood(boolean value)
  {
    // Every boolean value is accepted; the enum only limits which strings can be parsed.
    return(true);
  }

  /**
   * Get textual description of allowed (legal) values for the boolean.
   * <br>
   * <b>Input:</b>
   * <br>
   * <b>Effects:</b>
   * <br>
   * <b Output:</b>
   * <br>
   * <b>Exceptions:</b>
  */
  public String getDescription()
  {
    return(new String("x = "+values[TRUE]+" (T) or "+values[FALSE]+" (F)"));
  }

  /**
   * Get value of boolean as string.
   * <br>
   * <b>Input:</b>
   * <p>val - Value of boolean to convert to string.
   * <br>
   * <b>Effects:</b>
   * <br>
   * <b Output:</b>
   * With boolean value of val as string.
   * <br>
   * <b>Exceptions:</b>
  */
  public String getValueString(boolean val)
  {
    return(val ? values[TRUE] : values[FALSE]);
  }

  /**
   * Save object to serialised stream.
   * <br>
   * <b>Input:</b>
   * <p>strm - Stream to write object to.
   * <br>
   * <b>Effects</b>
   * <p> Writes version to stream.
   * Writes to stream strings corresponding to truth(values[1]) and falsehood(values[0]).
   * <br>
   * <b Output:</b>
   * <p> Receiver object in serialised form.
   * <br>
   * <b>Modifies:</b>
   * <p> Stream.
   * <br>
   * <b>Exceptions:</b>
  */
  public void saveGuts(SerialOutStream strm)
  {
    strm.serialiseChar(version);

    // The true string is written before the false string, and restoreGuts must read them in that
    // same order.
    strm.serialiseString(values[TRUE]);
    strm.serialiseString(values[FALSE]);
  }

  /**
   * Restore object from serialised stream.
   * <br>
   * <b>Input:</b>
   * <p>strm - Stream to read object from.
   * <br>
   * <b>Effects:</b>
   * <p>
   * <br>
   * <b Output:</b>
   * <br>
   * <b>Modifies:</b>
   * <p> Restored BoolEnum object.
   * <br>
   * <b>Exceptions:</b>
  */
  public void restoreGuts(SerialInStream strm)
  {
    // The version char is read and discarded; it only keeps the stream position in step with what
    // saveGuts wrote.
    strm.deserialiseChar();
    values[TRUE]=strm.deserialiseString();
    values[FALSE]=strm.deserialiseString();
  }
/**
   * return class name
*/
public String getClassName()
{
  return "BoolEnum";
}
}
