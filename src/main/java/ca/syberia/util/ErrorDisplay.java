package ca.syberia.util;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Shows an error to the user in a modal dialog. Swing must only be touched from the event
 * dispatch thread, so a call from any other thread is handed over to it.
 */
public class ErrorDisplay {

  private ErrorDisplay() {
  }

  public static void display(String error, String title) {
    if (SwingUtilities.isEventDispatchThread()) {
      // Blocks until the user closes the dialog.
      JOptionPane.showMessageDialog(null, error, title, JOptionPane.ERROR_MESSAGE);
    } else {
      // Returns at once, and the dialog appears later on the dispatch thread.
      SwingUtilities.invokeLater(new DisplayInDispatcherThreadRunnable(error, title));
    }
  }
}
