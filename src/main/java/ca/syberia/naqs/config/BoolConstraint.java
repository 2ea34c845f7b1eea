package ca.syberia.naqs.config;

/**
 * Boolean value validation constraint used by the Boolean parameter.
 */

public abstract class BoolConstraint extends Constraint
{
  /**
   * Convert value string to a Boolean value; if no value corresponds
   * to this value or this value is not a legal value then throw exception.
  */
  public abstract boolean valueOf(String value);

  /**
   * Accept or reject a Boolean parameter update.
   */
  public abstract boolean isGood(boolean value);

  /**
   * Get the Boolean value as a string.
   */
  public abstract String getValueString(boolean value);
}
