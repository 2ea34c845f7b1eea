package ca.syberia.naqs.config;

/**
 * Boolean parameter class
*/

public class BoolParam extends Param
{
  boolean value=false;
  char version='0';
  private BoolConstraint constraint;

  /**
    BoolParam constructor with a given initial value.
   * <b>Input:
   * <dl>
   * <dt>aLabel
   *  <dd> label with which to create this parameter
   * <dt>newValue
   * <dd> boolean value with which to initialise this parameter
   * <dt>newattrib
   * <dd> attribute to determine as read or read/write
   * <dt>newConstraint
   * <dd> the constraint to use on this parameter
   *
   * </dl>
   * <p><b>Effects: </b>
   * <dl>
   *  <dd>
   * <br>  create a boolean parameter with a new value
   * </dl>
   *
   * <b>Exceptions: </b>
   * <ul>
   * <li>UpdateException.BadValue: (by putValue())
   * </ul>
   */
  public BoolParam(String aLabel,boolean newValue,
               int newattrib,BoolConstraint newConstraint)    {
     super(aLabel,newattrib);
     constraint=newConstraint;
     // The initial value passes through the constraint, so the constructor throws UpdateException
     // if the constraint rejects it.
     putValue(newValue);
  }

  /**
    Get value
   * <b>Output: </b>
   * <dl>
   *  <dd>
   * <br>  current value of this parameter
   * </dl>
   *
   * <b>Exceptions: </b>
   * None
  */
  public boolean getValue() {
    return value;
  }

  /**
   * Get value as string.
   * <b>Output: </b>
   * <dl>
   *  <dd>
   * <br>  current value of this parameter as a String (using the
   *       constraints enumeration)
   * </dl>
   *
   * <b>Exceptions: </b>
   * None
  */
  public String getValueString() {
    // With no constraint the value is shown as literal "true" or "false", which valueOf accepts
    // back.
    if(constraint!=null) return(constraint.getValueString(getValue()));
    else return(getValue() ? "true" : "false");
  }

  /**
   * Check value.
   * <b>Input: </b>
   * <dl>
   * <dd>newValue
   * <dt>new value to check against the constraint
   *
   * </dl>
   * <p><b>Effects: </b>
   * <dl>
   * <dd>
   * <br> check against a constraint (if any)
   * </dl>
   *
   * <b>Exceptions: </b>
   * <ul>
   * <li>UpdateException.BadValue
   * </ul>
   */
  void validate(boolean newValue) throws UpdateException
  {
    if(constraint!=null&&!constraint.isGood(newValue))
      throw BadValue(newValue?"true":"false",constraint);
  }

  /**
   * Set new value.
   * <b>Input: </b>
   * <dl>
   * <dd>newValue
   * <dt>new value to put in this parameter
   *
   * </dl>
   * <p><b>Effects: </b>
   * <dl>
   * <dd>
   * <br> check value against a constraint (if any)
   * <br> set new value if passes constraint
   * </dl>
   *
   * <b>Exceptions: </b>
   * <ul>
   * <li>UpdateException.BadValue: (by validate)
   * </ul>
   */
   public void putValue(boolean newValue) throws UpdateException {
     validate(newValue);
     value=newValue;
   }

  /**
   * Set new value.
   * <b>Input: </b>
   * <dl>
   * <dd>newValue
   * <dt>new value to put in this parameter
   *
   * </dl>
   * <p><b>Effects: </b>
   * <dl>
   * <dd>
   * <br> if value changes then make sure user has write access
   * <br> check against a constraint (if any)
   * <br> if passes constraint and not a test then set new value
   * </dl>
   *
   * <b>Exceptions: </b>
   * <ul>
   * <li>UpdateException.NoPermission
   * <li>UpdateException.BadValue: (by validate)
   * </ul>
  */
  public void putValue(boolean newValue,
                       UpdateMode mode) throws UpdateException
  {
    // Writing an unchanged value skips both the permission and constraint checks, so it succeeds
    // even for read-only users.
    if(value != newValue) {
      if(!haveWritePermission(mode.getWho()))
        throw NoPermission();
      validate(newValue);
      // In test mode permission and validation still run, so a test reports the same errors
      // without changing the value.
      if(!mode.isTest())value=newValue;
    }
  }

  /**
   * Get value for this string.
   * <b>Input: </b>
   * <dl>
   * <dd>str
   * <dt>String corresponding to a boolean.
   * </dl>
   * <p><b>Effects: </b>
   * <dl>
   * <dd>
   * <br> Return value of string as boolean.
   *  <br> If this fails (because of an illegal string) and the constraint is not
   *     null then throw BadValue exception.
   * </dl>
   *
   * <b>Output: </b>
   * <dl>
   * <dd>
   * <br> Value of this string as a boolean.
   * </dl>
   *
   * <b>Exceptions: </b>
   * <ul>
   * <li>UpdateException.BadValue:
   * <li>UpdateException.FormatError:
   * </ul>
  */
  public boolean valueOf(String str) throws UpdateException {
    try {
      // With a constraint, only its enumerated strings parse; "true" and "false" are not accepted
      // unless they are in the enumeration.
      if(constraint!=null) return(constraint.valueOf(str));
      else {
        if(str.equalsIgnoreCase("true")) return(true);
        else if(str.equalsIgnoreCase("false")) return(false);
        else throw new IllegalArgumentException(str);
      }
    } catch(IllegalArgumentException iae) {
      // A rejected string becomes BadValue when a constraint exists, or FormatError when there is
      // none.
      if(constraint!=null)
        throw BadValue(str,constraint);
      else throw FormatError(str);
    }
  }

  /**
   * Set value for this string.
   * <b>Input: </b>
   * <dl>
   * <dd>str
   * <dt>String corresponding to a boolean.
   * </dl>
   * <p><b>Effects: </b>
   * <dl>
   * <dd>
   * <br> convert string to value.
   * <br> putValue of this value.
   * <br> may throw exception bad value (if value fails constraint) or
   *     format error (if string does not convert to a proper value)
   * </dl>
   *
   * <b>Exceptions: </b>
   * <ul>
   * <li>UpdateException.BadValue: (by valueOf(str))
   * <li>UpdateException.FormatError:
   * </ul>
  */
  public void putValue(String str) throws UpdateException {
    boolean newValue=valueOf(str);
    // This path does not check write permission; only the overload that takes an UpdateMode does.
    putValue(newValue);
  }

  /**
   * Set value for this string.
   * <b>Input: </b>
   * <dl>
   * <dd>str
   * <dt>String corresponding to a boolean.
   * </dl>
   * <p><b>Effects: </b>
   * <dl>
   * <dd>
   * <br> convert string to value.
   * <br> putValue of this value.
   * <br> may throw exception bad value (if value fails constraint) or
   *     format error (if string does not convert to a proper value)
   * </dl>
   *
   * <b>Exceptions: </b>
   * <ul>
   * <li>UpdateException.BadValue: (by valueOf(str))
   * <li>UpdateException.FormatError:
   * </ul>
  */
  public void putValue(String str,
                       UpdateMode mode) throws UpdateException
  {
    boolean newValue=valueOf(str);
    putValue(newValue,mode);
  }

  /**
   * Save object to serialised stream.
   * <p>Writes super guts to stream and then writes
   *    version to stream.  Then
   *    writes the value and a reference to the
   *    constraint (if any) to the stream.
  */
  public void saveGuts(SerialOutStream strm)
                       throws SerialiseException
  {
    // Superclass fields come first, and restoreGuts must read them back in the same order.
    super.saveGuts(strm);
    strm.serialiseChar(version);

    strm.serialiseBool(value);
    // The constraint object must already have been serialised earlier on this stream, otherwise
    // this throws; a null constraint is written as reference 0.
    strm.serialiseReference(constraint);
  }

  /**
   * Restore object from serialised stream.
   * <p>Restores superclass guts and then reads version,
   *    value and constraint reference from stream.
  */
  public void restoreGuts(SerialInStream strm)
                          throws SerialiseException
  {
    super.restoreGuts(strm);
    strm.deserialiseChar();

    value=strm.deserialiseBool();
    // A reference written as 0 restores as null, which leaves the parameter unconstrained.
    constraint=(BoolConstraint)strm.deserialiseReference();
  }

}
