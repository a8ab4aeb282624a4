/*
 * Receives the web engine's status-change events and queues a StatusUpdater on the Swing event
 * thread, which writes the event's text into the status bar.
 */
import javafx.event.EventHandler;
import javafx.scene.web.WebEvent;

import javax.swing.SwingUtilities;

class StatusHandler implements EventHandler<WebEvent<String>> {
    final BrowserInitializer initializer;

    StatusHandler(BrowserInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void handle(WebEvent<String> event) {
        // Update the status in a Swing thread
        SwingUtilities.invokeLater(new StatusUpdater(this, event));
    }
};
