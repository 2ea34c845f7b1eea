package ca.syberia.naqs.config;

/**
 * Validation constraint.
*/

public abstract class Constraint implements Serialisable
{
  // internal strings for valueOf() for derived classes to use
  static final String INVALID = "invalid",
     UNCONSTRAINED = "unconstrained";


  /**
   * Get textual description of allowed (legal) values for the parameter.
  */
  public abstract String getDescription();
}
