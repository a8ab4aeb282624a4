/*
 * Handles the address field's action event, usually Enter, by passing the field's current text to
 * the browser's loadURL for loading.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowserActionListener  implements ActionListener{
    final SimpleSwingBrowser browser;

    BrowserActionListener(SimpleSwingBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        browser.loadURL(browser.getAddressField().getText()); // Load the typed address
    }
};
