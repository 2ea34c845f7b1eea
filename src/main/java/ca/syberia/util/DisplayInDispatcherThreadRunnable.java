/*
 * Holds an error text and title, and passes both to ErrorDisplay.display when run is called.
 */
package ca.syberia.util;

class DisplayInDispatcherThreadRunnable implements Runnable {
  private String error;
  private String title;
  
  public DisplayInDispatcherThreadRunnable(String error, String title){
    this.error = error;
    this.title = title;
  }
  
  public void run() {
    ErrorDisplay.display(error, title);
  }
}
