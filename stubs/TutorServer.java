// Stand-in for the tutor server (https://tutor.example/programs2122/), which can't be had here.
// Run from the project's root as `java stubs/TutorServer.java PORT`: it serves HTTPS with its own certificate
// for tutor.example (made at the first start in target/tutor-server.p12, password changeit), signs in any
// student, and answers POST /programs2122/get_question_by_id.php with one line of JSON from the question bank
// stubs/questions.properties. Q reaches it through -Dhttps.proxyHost=127.0.0.1/-Dhttps.proxyPort=PORT: each
// CONNECT to 127.0.0.1:PORT is tunnelled to the HTTPS server; Q trusts the certificate through
// -Djavax.net.ssl.trustStore=target/tutor-server.p12 -Djavax.net.ssl.trustStorePassword=changeit.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

class TutorServer implements HttpHandler {
    static final String PATH = "/programs2122/get_question_by_id.php";
    static final String[] FIELDS = {"class_name", "initial_code", "type", "sample_input_output"};
    static final String KEYSTORE = "target/tutor-server.p12";
    static final char[] PASSWORD = "changeit".toCharArray();
    final Properties questions = new Properties();

    public static void main(String[] args) throws Exception {
        TutorServer tutor = new TutorServer();
        try (FileReader reader = new FileReader("stubs/questions.properties", StandardCharsets.UTF_8)) {
            tutor.questions.load(reader);
        }
        if (!new File(KEYSTORE).exists()) {
            new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "tutor",
                    "-keyalg", "RSA", "-dname", "CN=tutor.example", "-ext", "san=dns:tutor.example", "-validity", "3650",
                    "-keystore", KEYSTORE, "-storepass", new String(PASSWORD)).inheritIO().start().waitFor();
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(KeyStore.getInstance(new File(KEYSTORE), PASSWORD), PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", tutor);
        server.start();
        ServerSocket proxy = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getByName("127.0.0.1"));
        System.out.println("Tutor server stand-in on 127.0.0.1:" + args[0]);
        while (true) {
            new Thread(new Tunnel(proxy.accept(), server.getAddress().getPort())).start();
        }
    }

    // One proxy connection: reads the CONNECT request, answers 200, then copies bytes both ways to the HTTPS server
    static class Tunnel implements Runnable {
        final Socket client;
        final int port;

        Tunnel(Socket client, int port) {
            this.client = client;
            this.port = port;
        }

        @Override
        public void run() {
            try (client; Socket server = new Socket("127.0.0.1", port)) {
                InputStream in = client.getInputStream();
                StringBuilder request = new StringBuilder();
                while (request.indexOf("\r\n\r\n") < 0) {
                    int b = in.read();
                    if (b < 0) {
                        return;
                    }
                    request.append((char) b);
                }
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                new Thread(new Pipe(server, client)).start();
                new Pipe(client, server).run();
            } catch (IOException e) {
                System.out.println("tunnel: " + e);
            }
        }
    }

    // Copies what one socket reads to the other until the end, then ends the other's output
    static class Pipe implements Runnable {
        final Socket from;
        final Socket to;

        Pipe(Socket from, Socket to) {
            this.from = from;
            this.to = to;
        }

        @Override
        public void run() {
            try {
                from.getInputStream().transferTo(to.getOutputStream());
                to.shutdownOutput();
            } catch (IOException e) {
                // the other side closed
            }
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("POST") || !exchange.getRequestURI().getPath().equals(PATH)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        // The form fields that Q posts
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] parts = pair.split("=", 2);
            form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                     parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        System.out.println("get_question_by_id " + form);
        String qid = form.get("qid");
        StringBuilder answer = new StringBuilder();
        if (questions.containsKey(qid + ".type")) {
            answer.append("{\"error_code\":0,\"question_id\":").append(json(qid));
            for (String field : FIELDS) {
                answer.append(",\"").append(field).append("\":").append(json(questions.getProperty(qid + "." + field)));
            }
        } else {
            answer.append("{\"error_code\":1,\"error_message\":").append(json("No question with id " + qid));
        }
        byte[] body = answer.append("}\n").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // The text as a JSON string, with quotes, backslashes and control characters escaped
    static String json(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c == '\n') {
                out.append("\\n");
            } else if (c < ' ') {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }
}
