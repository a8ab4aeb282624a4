/*
 * Mirrors the web page title into the Swing window title: each title change is wrapped in a
 * TitleUpdater and run on the event thread.
 */
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import javax.swing.SwingUtilities;

class TitleListener implements ChangeListener<String> {
    final BrowserInitializer initializer;

    TitleListener(BrowserInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void changed(ObservableValue<? extends String> observable, final String oldValue, final String newValue) {
        // Update the title in a Swing thread
        SwingUtilities.invokeLater(new TitleUpdater(this, newValue));
    }
}
