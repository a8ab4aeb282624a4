import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.SwingUtilities;

import org.junit.Test;

// Runs the browser as main starts it; needs a display (xvfb-run)
public class BrowserTest {
    static final Set<Frame> seen = new HashSet<>();

    // Writes a local page and returns its file: URL
    static String page(String title, String body) throws Exception {
        File file = File.createTempFile("page", ".html");
        file.deleteOnExit();
        Files.writeString(file.toPath(), "<html><head><title>" + title + "</title></head><body>" + body + "</body></html>");
        return file.toURI().toString();
    }

    // Calls check on the Swing thread until it gives a value other than null or false
    static <T> T waitFor(String what, Callable<T> check) throws Exception {
        for (int i = 0; i < 300; i++) {
            FutureTask<T> task = new FutureTask<>(check);
            SwingUtilities.invokeAndWait(task);
            T value = task.get();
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
        return waitFor("the browser window", () -> {
            for (Frame frame : Frame.getFrames()) {
                if (frame instanceof SimpleSwingBrowser && frame.isVisible() && seen.add(frame)) {
                    return (SimpleSwingBrowser) frame;
                }
            }
            return null;
        });
    }

    @Test
    public void opensTheAddressGivenToMain() throws Exception {
        SimpleSwingBrowser browser = open(page("Page A", "A"));
        waitFor("title and full progress", () -> "Page A".equals(browser.getTitle()) && browser.getProgressBar().getValue() == 100);
    }

    @Test
    public void loadsTheTypedAddress() throws Exception {
        SimpleSwingBrowser browser = open();
        String url = page("Page B", "B");
        SwingUtilities.invokeAndWait(() -> {
            browser.getAddressField().setText(url);
            browser.getAddressField().postActionEvent();
        });
        waitFor("the typed page's title", () -> "Page B".equals(browser.getTitle()));
    }

    @Test
    public void toValidUrlGivesTheUrlOrNull() {
        assertEquals("http://localhost:8000/a.html", SimpleSwingBrowser.toValidUrl("http://localhost:8000/a.html"));
        assertNull(SimpleSwingBrowser.toValidUrl("localhost:8000/a.html"));
    }
}
