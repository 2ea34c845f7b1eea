package ca.syberia.util;

/**
 * A Runner that calls open(), then body() over and over while alive, with tick() about once
 * a second between calls of body(), then close(). body() must return now and then (after a
 * read time-out or a short sleep) for the ticks and the end to come.
 */
public abstract class LoopRunner extends Runner {

  private static final int TICK_INTERVAL = 1000;  // ms

  public LoopRunner(String name) {
    super(name);
  }

  protected void open() {
    // default do nothing
  }

  protected void close() {
    // default do nothing
  }

  protected void tick() {
    // default do nothing
  }

  protected abstract void body();

  public void run() {
    open();
    // A tick comes whenever the whole second changes, so the first may come well under a second
    // after open(). A body() taking 3 s yields one tick, not three.
    long tickTime = System.currentTimeMillis() / TICK_INTERVAL;
    while (stayAlive) {
      // A throwing body() is logged and the loop goes on; only stayAlive ends it.
      try {
        body();
      } catch (Exception e) {
        Log.report(this, 1, 4, "Exception in body(): " + e);
      }
      long now = System.currentTimeMillis() / TICK_INTERVAL;
      if (now != tickTime) {
        tickTime = now;
        try {
          tick();
        } catch (Exception e) {
          Log.report(this, 2, 4, "Exception in tick(): " + e);
        }
      }
    }
    close();
  }
}
