/*
 * Starts stubs/TutorServer.java as a separate java process on a free port, waits until that port
 * accepts connections, and makes new HttpsURLConnections trust the certificate in its keystore
 * before any test runs. The userinfo file is written first, because the C test expects those three
 * values back in upper case. Each Q test sets or clears the https proxy properties itself, so the
 * two do not depend on the order in which they run.
 */
package org.belmetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// C and Q as they are, against the tutor server stand-in (stubs/TutorServer.java)
public class TutorTest {
    static Process server;
    static int port;

    @BeforeClass
    public static void start() throws Exception {
        File info = new File("c:/TutorBluej/userinfo.txt"); // C's first place, under the working folder
        info.getParentFile().mkdirs();
        Files.writeString(info.toPath(), "Student_Id: s42\nPassword: pw7\nClass: 9b\n");
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The child process runs in the basedir folder, so its stubs/ paths resolve there, and its
        // combined output goes to tutor-server.log.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/TutorServer.java", "" + port)
                .directory(new File(System.getProperty("basedir"))).redirectErrorStream(true)
                .redirectOutput(new File("tutor-server.log")).start();
        // Retries a connect every 100 ms and fails after about 300 attempts, so the tests start
        // only once the server is listening.
        for (int i = 0; ; i++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                break;
            } catch (java.io.IOException e) {
                assertTrue("the stand-in did not start", i < 300);
                Thread.sleep(100);
            }
        }
        // Q speaks HTTPS only: trust the stand-in's certificate, which it keeps in target/
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // keytool -genkeypair makes a self-signed certificate, so loading that keystore as the
        // trust store is enough for the TLS handshake to succeed.
        trust.init(KeyStore.getInstance(new File("tutor-server.p12"), "changeit".toCharArray()));
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    @AfterClass
    public static void stop() {
        // The server process loops on accept with no end of its own, so it keeps running until it
        // is destroyed here.
        server.destroy();
    }

    @Test
    public void cReadsTheUserinfoFile() {
        assertEquals("S42", C.get_student_id());
        assertEquals("PW7", C.get_passcode());
        assertEquals("9B", C.get_student_class());
    }

    @Test
    public void qGetsAQuestionOrTheServersError() {
        // With these properties set, the https request goes to the server's port as a CONNECT,
        // which is then tunnelled to its HTTPS listener.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "" + port);
        Q q = Q.getQuestionById("input001");
        assertEquals(0, q.error_code);
        assertEquals("input001", q.question_id);
        assertEquals("Square", q.class_name);
        assertEquals("input", q.type);
        assertTrue(q.initial_code, q.initial_code.contains("\n        System.out.print(\"Enter a number: \");\n"));
        assertEquals("Enter a number: 5\nSquare of 5 is 25", q.sample_input_output);
        q = Q.getQuestionById("nope");
        assertEquals(1, q.error_code);
        assertEquals("No question with id nope", q.error_message);
    }

    @Test
    public void qWithoutTheServerIsHostNotReachable() {
        // Without the proxy there is no route to the server, and the test expects error code -1
        // with the message "Host not reachable".
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        Q q = Q.getQuestionById("input001");
        assertEquals(-1, q.error_code);
        assertEquals("Host not reachable", q.error_message);
    }
}
