import javafx.scene.web.WebEvent;

class StatusUpdater implements Runnable {
	final WebEvent event;
        final StatusHandler handler;
	
	StatusUpdater(StatusHandler handler, WebEvent event) {
            this.handler = handler;
            this.event = event;
	}
            
        public void run() { // This method will be executed in a Swing EDT thread            
           handler.initializer.browser.getStatusBar().setText((String) event.getData()); // Update the status bar
            
        }
  
};
