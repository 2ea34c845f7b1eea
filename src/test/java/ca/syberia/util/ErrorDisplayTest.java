/*
 * Checks that ErrorDisplay.display, called off the Swing event thread, returns without waiting and
 * leaves a modal error dialog with the given title and message. The test polls the event thread
 * for a showing JDialog and finds its JOptionPane by walking the component tree. It disposes the
 * dialog before checking it.
 */
package ca.syberia.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

public class ErrorDisplayTest extends TestCase {

  private JDialog dialog;
  private JOptionPane pane;

  /**
   * Depth-first search through nested containers; returns null when no JOptionPane is found.
   */
  private static JOptionPane findPane(Container c) {
    Component[] children = c.getComponents();
    for (int i = 0; i < children.length; i++) {
      if (children[i] instanceof JOptionPane) {
        return (JOptionPane)children[i];
      }
      if (children[i] instanceof Container) {
        JOptionPane p = findPane((Container)children[i]);
        if (p != null) {
          return p;
        }
      }
    }
    return null;
  }

  public void testDialogFromWorkerThread() throws Exception {
    Thread worker = new Thread() {
      public void run() {
        ErrorDisplay.display("disk full", "Archive error");
      }
    };
    worker.start();
    // the modal dialog is the dispatcher's: the worker goes on at once
    worker.join(5000);
    assertFalse(worker.isAlive());

    for (int i = 0; i < 100 && dialog == null; i++) {
      Thread.sleep(50);
      // Windows are looked up on the event dispatch thread, where Swing components are meant to be
      // touched; each try waits 50 ms first, for up to 100 tries.
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          Window[] windows = Window.getWindows();
          for (int j = 0; j < windows.length; j++) {
            if (windows[j] instanceof JDialog && windows[j].isShowing()) {
              dialog = (JDialog)windows[j];
              pane = findPane(dialog.getContentPane());
            }
          }
        }
      });
    }
    assertNotNull(dialog);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        dialog.dispose();
      }
    });
    assertTrue(dialog.isModal());
    assertEquals("Archive error", dialog.getTitle());
    assertEquals("disk full", pane.getMessage());
    assertEquals(JOptionPane.ERROR_MESSAGE, pane.getMessageType());
  }
}
