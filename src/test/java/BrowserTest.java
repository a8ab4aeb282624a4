/*
 * Drives the browser end to end through its main method and checks it through its Swing
 * components. Each test starts its own window with open, acts on it with type or a JavaFX script,
 * and then polls with waitFor until the frame title, progress bar, address field or status bar
 * shows the expected state. Pages are temporary HTML files with known titles, so a finished load
 * can be recognised by the title. Windows from earlier tests stay open in the same JVM, and the
 * static seen set is what keeps open from returning one of them again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javafx.application.Platform;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

// Runs the browser as main starts it; needs a display (xvfb-run)
public class BrowserTest {
    /**
     * Frames already handed out by open; add returns false for a frame that is already in the set,
     * so only the window of the latest main call is accepted.
     */
    static final Set<Frame> seen = new HashSet<>();

    // Writes a local page and returns its file: URL
    static String page(String title, String body) throws Exception {
        File file = File.createTempFile("page", ".html");
        file.deleteOnExit();
        Files.writeString(file.toPath(), "<html><head><title>" + title + "</title></head><body>" + body + "</body></html>");
        return "file://" + file.getPath();
    }

    // Calls check on the Swing thread until it gives a value other than null or false
    static <T> T waitFor(String what, Callable<T> check) throws Exception {
        // 300 tries with 100 ms pauses bound each wait at about 30 seconds, plus the time the
        // checks take.
        for (int i = 0; i < 300; i++) {
            FutureTask<T> task = new FutureTask<>(check);
            // Running the check through invokeAndWait keeps component reads on the event thread,
            // and task.get rethrows anything the check threw, wrapped in an ExecutionException.
            SwingUtilities.invokeAndWait(task);
            T value = task.get();
            // A Boolean check stops only on true and any other check stops on a non-null value, so
            // errorDialog's null and a false condition both mean keep polling.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    // Starts the program through main and returns the window it opens
    static SimpleSwingBrowser open(String... args) throws Exception {
        SimpleSwingBrowser.main(args);
        // main only queues the launch with invokeLater, so the window appears some time after it
        // returns and has to be polled for.
        return waitFor("the browser window", () -> {
            for (Frame frame : Frame.getFrames()) {
                if (frame instanceof SimpleSwingBrowser && frame.isVisible() && seen.add(frame)) {
                    return (SimpleSwingBrowser) frame;
                }
            }
            return null;
        });
    }

    // Types text into the address field and presses Enter
    static void type(SimpleSwingBrowser browser, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            browser.getAddressField().setText(text);
            // postActionEvent fires the field's action listeners, as pressing Enter would.
            browser.getAddressField().postActionEvent();
        });
    }

    // The "Loading error..." dialog on the screen, or null
    static JDialog errorDialog() {
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isVisible() && "Loading error...".equals(((JDialog) window).getTitle())) {
                return (JDialog) window;
            }
        }
        return null;
    }

    @Test
    public void opensTheAddressGivenToMain() throws Exception {
        SimpleSwingBrowser browser = open(page("Page A", "A"));
        // Waiting for 100 on the progress bar as well makes sure the load has finished, not just
        // that the title has arrived.
        waitFor("title and full progress", () -> "Page A".equals(browser.getTitle()) && browser.getProgressBar().getValue() == 100);
    }

    @Test
    public void loadsTheTypedAddress() throws Exception {
        SimpleSwingBrowser browser = open();
        String url = page("Page B", "B");
        type(browser, url);
        waitFor("the typed page's title", () -> "Page B".equals(browser.getTitle()));
    }

    @Test
    public void followingALinkPutsTheNewAddressInTheField() throws Exception {
        String second = page("Second", "2");
        SimpleSwingBrowser browser = open(page("First", "<a id='link' href='" + second + "'>next</a>"));
        waitFor("the first page", () -> "First".equals(browser.getTitle()));
        // executeScript has to run on the JavaFX thread, so it is queued there rather than on the
        // Swing thread that waitFor uses.
        Platform.runLater(() -> browser.getEngine().executeScript("document.getElementById('link').click()"));
        waitFor("the second page's address", () -> second.equals(browser.getAddressField().getText()));
    }

    @Test
    public void windowStatusGoesToTheStatusBarNotTheAddressField() throws Exception {
        String url = page("Status", "<script>window.status = 'working'</script>");
        SimpleSwingBrowser browser = open(url);
        waitFor("the status text", () -> "working".equals(browser.getStatusBar().getText()) && "Status".equals(browser.getTitle()));
        // A failing assertion inside invokeAndWait reaches the test as the
        // InvocationTargetException that invokeAndWait throws, so the test still fails.
        SwingUtilities.invokeAndWait(() -> assertEquals(url, browser.getAddressField().getText()));
    }

    @Test
    public void aFailedLoadShowsTheErrorDialogAndTheNextLoadNone() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) { // a port that nothing listens on
            port = socket.getLocalPort();
        }
        SimpleSwingBrowser browser = open();
        type(browser, "127.0.0.1:" + port);
        JDialog dialog = waitFor("the error dialog", BrowserTest::errorDialog);
        // The message is read from the JOptionPane that is expected as the dialog's first content
        // component.
        String text = (String) ((JOptionPane) dialog.getContentPane().getComponent(0)).getMessage();
        assertTrue(text, text.startsWith("http://127.0.0.1:" + port + "/\n"));
        // Disposing the dialog removes it from the visible windows; otherwise the final assertNull
        // would find this same dialog.
        SwingUtilities.invokeAndWait(dialog::dispose);
        type(browser, page("Next", "N"));
        waitFor("the next page", () -> "Next".equals(browser.getTitle()) && browser.getProgressBar().getValue() == 100);
        assertNull(errorDialog());
    }

    @Test
    public void toValidUrlGivesTheUrlOrNull() {
        assertEquals("http://localhost:8000/a.html", SimpleSwingBrowser.toValidUrl("http://localhost:8000/a.html"));
        // Here "localhost" is read as the scheme, and no handler exists for it, so the URL
        // constructor throws and toValidUrl returns null.
        assertNull(SimpleSwingBrowser.toValidUrl("localhost:8000/a.html"));
    }
}
