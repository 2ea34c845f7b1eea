package ca.syberia.msg;

/**
 Interface for a status monitor.

*/
public interface StatusMonitor
{
  /**
    Report some status information.
    @param message The status message.
  */
  public void reportStatus(String message);

}
