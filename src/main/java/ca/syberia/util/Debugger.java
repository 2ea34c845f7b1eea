package ca.syberia.util;

/** Debugger is an interface to an object which displays debugging info */
public interface Debugger {

  /**
     Report any message. Displayed in a format that makes it easy to link 
     reported event with the package/object that reported it.
     @param reporter object which generated the report
     @param message piece of text being reported
  */
  public void report(Object reporter, String message);

  /** Display of basic message */
  public void report(String message);
}
