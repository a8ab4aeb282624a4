/*
 * Copies each new page location reported by the web engine into the Swing address field, deferring
 * the write to the event thread through a LocationUpdater.
 */
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import javax.swing.SwingUtilities;

class LocationListener implements ChangeListener<String> {
    final BrowserInitializer initializer;

    LocationListener(BrowserInitializer initializer) {
        this.initializer = initializer;
    }

    /**
     * Only the new value is passed on; the old location is not needed.
     */
    @Override
    public void changed(ObservableValue<? extends String> ov,  final String oldValue, final String newValue) {
        // Schedule the location update in a Swing thread
        SwingUtilities.invokeLater(new LocationUpdater(this, newValue));
    }
  
};
