package ca.syberia.util;

/**
A consumer thread: it reads objects from an input queue and calls the
abstract method process for each one. Derived classes override process
to specify the processing steps PER OBJECT, and may additionally override
open, close, tick, onNewHour and onNewDay to implement lifecycle.
If a queue length is given, objects appended while the queue is full are
discarded until the queue drains below 80% of that length.
*/
public abstract class BufferedConsumer extends Runner {
  
  private static final int TICK_INTERVAL = 1000;
  private static final int MILLIS_PER_HOUR = 1000 * 60 * 60;
  private static final int HOURS_PER_DAY = 24;
  private static final int READ_TIMEOUT = 200;  // ms
  private static final int WDG_LOOP_TIMEOUT = 60;  // secs

  protected QueueImpl objQ = new QueueImpl();
  private int maxQueue = 0;  // 0 == infinite (unlimited queue size)
  private int minQueue = 0;  
  private int discardCount = 0;
  private boolean queueFull = false;
    
  public BufferedConsumer(String name) {
    super(name);
  }
  
  public BufferedConsumer(String name, int queueLength) {
    super(name);
    maxQueue = queueLength;
    // Resume threshold is 80% of the limit, rounded up: a length of 10 gives 8, a length of 1
    // gives 1, so a full queue resumes accepting once it drains below 80%.
    minQueue = (8 * maxQueue + 9) / 10;
  }

  protected synchronized void append(Object obj) {
    if (maxQueue != 0) {
      // Once full, objects are dropped rather than blocking the producer until run() sees the queue
      // below minQueue; only the first drop per full episode is logged.
      if (queueFull || objQ.size() >= maxQueue) {
        if (!queueFull) {
          Log.report(
            this, 2, 3, "Queue full, data being discarded");
          queueFull = true;
          // Counter restarts each time the queue fills, so the later report covers one full
          // episode only.
          discardCount = 0;
        }
        discardCount++;
        return;
      }
    }
    objQ.put(obj);
  }
  
  protected int getQsize() {
    return objQ.size();
  }

  protected abstract void process(Object obj);
  
  protected void open() {
    // default do nothing
  }
  
  protected void close() {
    // default do nothing
  }
    
  protected void tick() {
    // default do nothing
  }
  
  protected void onNewHour() {
    // default do nothing
  }
  
  protected void onNewDay() {
  // default do nothing
  }

  public final void run() {
    setWdgTimeout(WDG_LOOP_TIMEOUT);
    open();
    Object obj;
    long timeMillis = System.currentTimeMillis();
    // Whole seconds since the epoch; tick fires when this value changes, at most once per loop
    // pass.
    long tickSecs = timeMillis / TICK_INTERVAL;  // time in whole seconds
    int tickHour = (int)(timeMillis / MILLIS_PER_HOUR);
    int tickDay = tickHour / HOURS_PER_DAY;
    while (stayAlive) {
      setWdgTimeout(WDG_LOOP_TIMEOUT);
      try {
        // Bounded wait so the loop still ticks and re-checks stayAlive while the queue is empty.
        obj = objQ.get(READ_TIMEOUT);
        if (obj != null) {
          process(obj);
        }
      } catch (InterruptedException e) {
      } catch (Exception e) {
        Log.report(this, 4, 4, 
          "Exception in process(): " + e);
      }
      // Hysteresis: accepting resumes only below minQueue, not at the first free slot, to avoid
      // flapping between full and not full. The lock is append's, so no discard is lost.
      synchronized (this) {
        if (queueFull && (objQ.size() < minQueue)) {
          queueFull = false;
          Log.report(
            this,
            3,
            3,
            "Discarded " + discardCount + " packets since Queue full");
        }
      }
      timeMillis = System.currentTimeMillis();
      long secs = timeMillis / TICK_INTERVAL;
      if (secs != tickSecs) {
        tickSecs = secs;
        try { 
          tick();  // call virtual function
        } catch (Exception e) {
          Log.report(this, 4, 4, 
            "Exception in tick(): " + e);
        }
        int hour = (int)(timeMillis / MILLIS_PER_HOUR);
        if (hour != tickHour) {
          tickHour = hour;
          try { 
            onNewHour();  // call virtual function
          } catch (Exception e) {
            Log.report(this, 4, 4, 
            	"Exception in onNewHour(): " + e);
          }
        }
        // Day boundaries are UTC midnights, since the hour count is from the epoch with no time
        // zone offset.
        int day = hour / HOURS_PER_DAY;
        if (day != tickDay) {
          tickDay = day;
          try { 
            onNewDay();  // call virtual function
          } catch (Exception e) {
            Log.report(this, 4, 4, 
              "Exception in onNewDay(): " + e);
          }
        }
      }
    }
    close();
  }
}
