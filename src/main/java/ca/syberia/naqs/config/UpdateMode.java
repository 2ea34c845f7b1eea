package ca.syberia.naqs.config;

/**
 * How a parameter update is asked for: the access level of who asks, and whether it is only a
 * test that checks the value and leaves the parameter as it is.
 */

public class UpdateMode
{
  private int who;
  private boolean test;

  public UpdateMode(int who, boolean test)
  {
    this.who=who;
    // Both fields are set once here and never changed afterwards.
    this.test=test;
  }

  public int getWho()
  {
    return who;
  }

  public boolean isTest()
  {
    return test;
  }
}
