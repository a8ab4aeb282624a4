import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;

import javax.swing.SwingUtilities;

class ErrorListener implements ChangeListener<Throwable> {
    final BrowserInitializer initializer;

    ErrorListener(BrowserInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void changed(ObservableValue<? extends Throwable> o, Throwable old, final Throwable value) {
        
        if (initializer.browser.getEngine().getLoadWorker().getState() == Worker.State.FAILED) {
                          
            SwingUtilities.invokeLater(new ErrorUpdater(this, value));
            
        } // if
    }
};
