/*
 * Forwards each change of the load worker's work-done amount to a ProgressUpdater run on the Swing
 * event thread, which sets the progress bar to its integer value.
 */
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import javax.swing.SwingUtilities;

class ProgressListener implements ChangeListener<Number> {
    final BrowserInitializer initializer;

    ProgressListener(BrowserInitializer initializer) {
        this.initializer = initializer;
    }

    /**
     * The updater keeps newValue for later; oldValue is unused.
     */
    @Override
    public void changed(ObservableValue<? extends Number> observableValue, final Number oldValue, final Number newValue) {
        // Update the progress bar in a Swing thread
        SwingUtilities.invokeLater(new ProgressUpdater(this, newValue));
    }
};
