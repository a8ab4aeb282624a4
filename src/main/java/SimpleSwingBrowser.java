import java.awt.BorderLayout;
import java.net.MalformedURLException;
import java.net.URL;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.web.WebEngine;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

class SimpleSwingBrowser extends JFrame {
    final JFXPanel fxPanel = new JFXPanel(); // Starts the JavaFX runtime
    final JTextField addressField = new JTextField();
    final JProgressBar progressBar = new JProgressBar();
    final JLabel statusBar = new JLabel();
    volatile WebEngine engine;

    SimpleSwingBrowser() {
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        // Address field and Go button at the top
        BrowserActionListener action = new BrowserActionListener(this);
        JButton go = new JButton("Go");
        go.addActionListener(action);
        addressField.addActionListener(action);
        JPanel top = new JPanel(new BorderLayout(5, 0));
        top.add(addressField, BorderLayout.CENTER);
        top.add(go, BorderLayout.EAST);
        add(top, BorderLayout.NORTH);
        add(fxPanel, BorderLayout.CENTER);
        // Status bar and progress bar at the bottom
        JPanel bottom = new JPanel(new BorderLayout(5, 0));
        bottom.add(statusBar, BorderLayout.CENTER);
        bottom.add(progressBar, BorderLayout.EAST);
        add(bottom, BorderLayout.SOUTH);
        setSize(1024, 600);
        // Build the web view in the JavaFX thread
        Platform.runLater(new BrowserInitializer(this));
    }

    JFrame getFrame() {
        return this;
    }

    JFXPanel getFxPanel() {
        return fxPanel;
    }

    void setEngine(WebEngine engine) {
        this.engine = engine;
    }

    WebEngine getEngine() {
        return engine;
    }

    JTextField getAddressField() {
        return addressField;
    }

    JProgressBar getProgressBar() {
        return progressBar;
    }

    JLabel getStatusBar() {
        return statusBar;
    }

    void loadURL(String url) {
        Platform.runLater(new UrlLoader(this, url));
    }

    // The text as a well-formed URL, or null when it is none
    static String toValidUrl(String url) {
        try {
            return new URL(url).toExternalForm();
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public static void main(String[] args) {
        // Without an address, about:blank: UrlLoader finds no URL in it and the engine shows an empty page
        SwingUtilities.invokeLater(new BrowserLauncher(args.length > 0 ? args[0] : "about:blank"));
    }
}
