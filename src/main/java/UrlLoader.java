class UrlLoader implements Runnable {
    final String url;
    final SimpleSwingBrowser browser;

    UrlLoader(SimpleSwingBrowser browser, String url) {
        this.browser = browser;
        this.url = url;
    }

    @Override
    public void run() { // This method will be executed in a JavaFX Main thread
        String tmp = SimpleSwingBrowser.toValidUrl(url);
                    
        if (tmp == null) { // Not a valid URL: retry with an http:// prefix
            
            tmp = SimpleSwingBrowser.toValidUrl("http://" + url);
                            
        } // if

        browser.getEngine().load(tmp);           // Load the page
       
        
    } // run
};
