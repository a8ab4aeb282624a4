import javafx.scene.web.WebEvent;

class StatusUpdater implements Runnable {
	final WebEvent<String> event;
        final StatusHandler handler;
	
	StatusUpdater(StatusHandler handler, WebEvent<String> event) {
            this.handler = handler;
            this.event = event;
	}
            
        public void run() { // This method will be executed in a Swing EDT thread            
           handler.initializer.browser.getStatusBar().setText(event.getData()); // Update the status bar
            
        }
  
};
