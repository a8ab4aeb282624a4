import javafx.scene.Scene;
import javafx.scene.web.WebView;

class  BrowserInitializer implements Runnable{
    final SimpleSwingBrowser browser;

    BrowserInitializer(SimpleSwingBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void run() { // This method will be executed in a JavaFX Main thread
        WebView view = new WebView();                
        browser.setEngine(view.getEngine());
        // Add a title listener
        browser.getEngine().titleProperty().addListener(new TitleListener(this));
        // Add a status change handler
        browser.getEngine().setOnStatusChanged(new StatusHandler(this));
        // Add a location change listener
        browser.getEngine().locationProperty().addListener(new LocationListener(this));
        // Add a progress listener
        browser.getEngine().getLoadWorker().workDoneProperty().addListener(new ProgressListener(this));
        // Add an error listener
        browser.getEngine().getLoadWorker().exceptionProperty().addListener(new ErrorListener(this));
        // Display the view into the FX panel
        browser.getFxPanel().setScene(new Scene(view));
        
    }
}
