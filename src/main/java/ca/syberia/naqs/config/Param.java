package ca.syberia.naqs.config;

/**
 * Configuration parameter: a label and an attribute, the lowest access level that may write it.
 * Subclasses hold the value and its constraint.
 */

public abstract class Param implements Serialisable
{
  String label;
  int attrib;
  /**
   * saveGuts writes this value; restoreGuts reads it back and drops it, so a restored Param keeps
   * '0'.
   */
  char version='0';

  public Param(String aLabel,int newattrib)
  {
    label=aLabel;
    attrib=newattrib;
  }

  /**
   * True if a user at access level <code>who</code> may write this parameter, that is, if that
   * level is at least attrib.
   */
  public boolean haveWritePermission(int who)
  {
    // Example: attrib 2 lets levels 2 and above write, but not level 1.
    return(who>=attrib);
  }

  /**
   * Exception for a value that the constraint refuses.
   */
  UpdateException BadValue(String value,Constraint constraint)
  {
    // Returns the exception for the caller to throw; the constraint supplies the text of what is
    // allowed.
    return(new UpdateException("Bad value for "+label+": "+value+", allowed "+
                               constraint.getDescription()));
  }

  /**
   * Exception for a user who may not write this parameter.
   */
  UpdateException NoPermission()
  {
    return(new UpdateException("No permission to write "+label));
  }

  /**
   * Exception for a string that does not convert to a value.
   */
  UpdateException FormatError(String value)
  {
    return(new UpdateException("Format error for "+label+": "+value));
  }

  /**
   * Save object to serialised stream.
   * <p>Writes version, label and attribute to stream.
  */
  public void saveGuts(SerialOutStream strm)
                       throws SerialiseException
  {
    // The order here must match restoreGuts: version, label, attribute.
    strm.serialiseChar(version);
    strm.serialiseString(label);
    strm.serialiseInt(attrib);
  }

  /**
   * Restore object from serialised stream.
   * <p>Reads version, label and attribute from stream.
  */
  public void restoreGuts(SerialInStream strm)
                          throws SerialiseException
  {
    strm.deserialiseChar();
    label=strm.deserialiseString();
    attrib=strm.deserialiseInt();
  }
}
