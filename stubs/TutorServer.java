// Stand-in for the tutor server (http://tutor.example/programs2122/), which can't be had here.
// Run from the project's root as `java stubs/TutorServer.java PORT`: it listens on 127.0.0.1:PORT,
// signs in any student, and answers POST /programs2122/get_question_by_id.php with one line of JSON
// from the question bank stubs/questions.properties. Q reaches it through -Dhttp.proxyHost/-Dhttp.proxyPort.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

class TutorServer implements HttpHandler {
    static final String PATH = "/programs2122/get_question_by_id.php";
    static final String[] FIELDS = {"class_name", "initial_code", "type", "sample_input_output"};
    final Properties questions = new Properties();

    public static void main(String[] args) throws IOException {
        TutorServer tutor = new TutorServer();
        try (FileReader reader = new FileReader("stubs/questions.properties", StandardCharsets.UTF_8)) {
            tutor.questions.load(reader);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", tutor);
        server.start();
        System.out.println("Tutor server stand-in on 127.0.0.1:" + args[0]);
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
