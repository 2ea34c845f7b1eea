package ca.syberia.util;

/**
 * A named thread whose loop runs while stayAlive is set. Its owner ends it with terminate():
 * the loop finishes its pass and the thread closes.
 */
public abstract class Runner extends Thread {

  protected volatile boolean stayAlive = true;
  private volatile long wdgDeadline = 0;

  public Runner(String name) {
    super(name);
  }

  /**
   * Resets the watchdog: the loop promises to call again within the given number of seconds.
   */
  public void setWdgTimeout(int seconds) {
    wdgDeadline = System.currentTimeMillis() + 1000L * seconds;
  }

  /** asks the loop to end: it stops after the current pass. */
  public void terminate() {
    stayAlive = false;
    // The interrupt wakes a loop blocked in sleep or wait, so it sees stayAlive false without
    // waiting out its time-out.
    interrupt();
  }
}
