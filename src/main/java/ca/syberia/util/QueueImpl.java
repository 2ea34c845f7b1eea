package ca.syberia.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * An unbounded first-in first-out queue between threads.
 */
public class QueueImpl {

  private LinkedBlockingQueue queue = new LinkedBlockingQueue();

  public void put(Object obj) {
    // The queue has no bound, so this never waits. A null obj throws NullPointerException.
    queue.add(obj);
  }

  /** @return the oldest object, or null if none comes within millis milliseconds. */
  public Object get(int millis) throws InterruptedException {
    // A time-out also gives null, so null could not be told apart from a stored element.
    return queue.poll(millis, TimeUnit.MILLISECONDS);
  }

  public int size() {
    return queue.size();
  }
}
