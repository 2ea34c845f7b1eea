/*
 * Runs a BufferedConsumer thread with a queue of one against a Collector whose process() blocks
 * until the test hands out permits, so the test decides when the queue is full. It checks that
 * overflowing objects are discarded and reported through the installed log, and that later objects
 * go through again. It also checks that tick is called within 1.1 seconds, and that terminate ends
 * the thread and calls close.
 */
package ca.syberia.util;

import java.util.Vector;

import junit.framework.TestCase;

public class BufferedConsumerTest extends TestCase {

  static class Collector extends BufferedConsumer {
    Vector got = new Vector();
    int ticks = 0;
    boolean closed = false;
    Object gate = new Object();
    int permits = 0;

    Collector() {
      super("collector", 1);
    }

    protected void process(Object obj) {
      synchronized (gate) {
        // The consumer thread is held here until release adds a permit; each processed object uses
        // one.
        while (permits == 0) {
          try { gate.wait(); } catch (InterruptedException e) { }
        }
        permits--;
      }
      got.addElement(obj);
    }

    protected void tick() {
      ticks++;
    }

    protected void close() {
      closed = true;
    }

    void release(int count) {
      synchronized (gate) {
        permits += count;
        gate.notifyAll();
      }
    }
  }

  /**
   * Returns after at most 100 polls of 50 ms even if the size is never reached, leaving the
   * asserts to report the failure.
   */
  private static void waitFor(Vector v, int size) throws InterruptedException {
    for (int i = 0; i < 100 && v.size() < size; i++) {
      Thread.sleep(50);
    }
  }

  private static void waitForQueue(Collector c, int size) throws InterruptedException {
    for (int i = 0; i < 100 && c.getQsize() != size; i++) {
      Thread.sleep(10);
    }
  }

  public void testQueueProcessTickAndStop() throws Exception {
    final Vector reports = new Vector();
    Log.installLog(new PrintLog() {
      public void report(Object reporter, int number, int level, String message) {
        reports.addElement(message);
      }
    });
    Collector c = new Collector();
    c.start();

    // the first object is taken and held in process(), one more fills the queue of one
    c.append("a");
    waitForQueue(c, 0);
    c.append("1");
    c.append("x1");
    assertEquals(1, c.getQsize());

    // "1" is taken and held: the queue is empty, but run() has not yet seen it drain
    c.release(1);
    waitForQueue(c, 0);
    c.append("x2");
    assertEquals(0, c.getQsize());

    c.release(100);
    waitFor(reports, 2);
    assertEquals("[Queue full, data being discarded, Discarded 2 packets since Queue full]",
      reports.toString());
    c.append("again");
    waitFor(c.got, 3);
    assertEquals("[a, 1, again]", c.got.toString());

    Thread.sleep(1100);
    assertTrue(c.ticks > 0);
    c.terminate();
    c.join(2000);
    assertFalse(c.isAlive());
    assertTrue(c.closed);
  }
}
