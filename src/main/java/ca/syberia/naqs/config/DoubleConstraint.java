package ca.syberia.naqs.config;

/**
 * Double constraint.
*/

public abstract class DoubleConstraint extends Constraint
{
  /**
   * Convert value string to a double value; if no value corresponds
   * to this value or this value is not a legal value then throw exception.
  */
  public double valueOf(String str)
  {
    // Parsing follows Double.valueOf, so strings such as "NaN", "Infinity" and "1e3" are accepted,
    // and malformed text throws NumberFormatException.
    Double val=Double.valueOf(str); // throws NumberFormatException
    return(val.doubleValue());
  }

  /**
   * Accept or reject a double parameter update.
   */
  public abstract boolean isGood(double newVal);

  /**
   * Get value of double as string.
  */
  public String getValueString(double val)
  {
    return(Double.toString(val));
  }

}
