/**
 * Runnable that creates a browser window, shows it, then loads the URL passed to its constructor.
 */
final class BrowserLauncher implements Runnable {
    final String url;

    BrowserLauncher(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        SimpleSwingBrowser browser = new SimpleSwingBrowser();
        browser.setVisible(true);
        browser.loadURL(url);
    } // run
} // BrowserLauncher
