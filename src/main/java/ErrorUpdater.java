/*
 * Shows a modal error dialog over the browser frame with the engine's current location and the
 * failure message; it runs on the Swing event thread after ErrorListener queues it.
 */
import javax.swing.JOptionPane;

class ErrorUpdater implements Runnable {
    final ErrorListener listener;
    final Throwable error;

    ErrorUpdater(ErrorListener listener, Throwable error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        // The null branch only guards a direct caller, since ErrorListener never passes null;
        // getMessage may still return null, which the concatenation prints as "null".
        JOptionPane.showMessageDialog(
                    listener.initializer.browser.getFrame(),
                    (error != null) ?
                        listener.initializer.browser.getEngine().getLocation() + "\n" + error.getMessage() :
                        listener.initializer.browser.getEngine().getLocation() + "\nUnexpected error.",
                    "Loading error...",
                    JOptionPane.ERROR_MESSAGE);
      
    } 
};
