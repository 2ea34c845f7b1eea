package ca.syberia.util;

import java.util.Vector;

import junit.framework.TestCase;

public class BufferedConsumerTest extends TestCase {

  static class Collector extends BufferedConsumer {
    Vector got = new Vector();
    int ticks = 0;
    boolean closed = false;
    Object gate = new Object();
    boolean held = true;

    Collector() {
      super("collector", 5);
    }

    protected void process(Object obj) {
      synchronized (gate) {
        while (held) {
          try { gate.wait(); } catch (InterruptedException e) { }
        }
      }
      got.addElement(obj);
    }

    protected void tick() {
      ticks++;
    }

    protected void close() {
      closed = true;
    }

    void release() {
      synchronized (gate) {
        held = false;
        gate.notifyAll();
      }
    }
  }

  private static void waitFor(Vector v, int size) throws InterruptedException {
    for (int i = 0; i < 100 && v.size() < size; i++) {
      Thread.sleep(50);
    }
  }

  public void testQueueProcessTickAndStop() throws Exception {
    PrintLog quiet = new PrintLog();
    quiet.setVerbosity(-1);
    Log.installLog(quiet);
    Collector c = new Collector();
    c.start();

    // the first object is taken and held in process(), five more fill the queue
    c.append("a");
    while (c.getQsize() > 0) {
      Thread.sleep(10);
    }
    for (int i = 1; i <= 5; i++) {
      c.append(Integer.valueOf(i));
    }
    c.append("dropped");
    assertEquals(5, c.getQsize());

    c.release();
    waitFor(c.got, 6);
    c.append("again");
    waitFor(c.got, 7);
    assertEquals("[a, 1, 2, 3, 4, 5, again]", c.got.toString());

    Thread.sleep(1100);
    assertTrue(c.ticks > 0);
    c.terminate();
    c.join(2000);
    assertFalse(c.isAlive());
    assertTrue(c.closed);
  }
}
