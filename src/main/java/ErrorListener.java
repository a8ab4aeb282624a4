/*
 * Watches the page-load worker's exception property and, when a new non-null exception appears,
 * hands it to an ErrorUpdater queued on the Swing event thread.
 */
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import javax.swing.SwingUtilities;

class ErrorListener implements ChangeListener<Throwable> {
    final BrowserInitializer initializer;

    ErrorListener(BrowserInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void changed(ObservableValue<? extends Throwable> o, Throwable old, final Throwable value) {
        
        // A change to null carries no error, so no dialog is shown.
        if (value != null) { // The load failed
                          
            SwingUtilities.invokeLater(new ErrorUpdater(this, value));
            
        } // if
    }
};
