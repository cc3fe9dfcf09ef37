package messageserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the lending network's message server (sendmessage.php, getmessages.php and
 * msgupdatesyncsts.php), which cannot be had here: a small local HTTPS server that keeps the
 * messages in memory, with the key in the JVM's default key store. It takes the app's form posts
 * and answers with JSON; a path it does not serve answers 404, a request it cannot read answers 500.
 */
public class MessageServer {
    private static final Gson GSON = new Gson();
    private static final Type ROWS = new TypeToken<List<Map<String, String>>>() { }.getType();
    private static final String[] FIELDS = {"message", "tox", "fromx", "toname", "fromname"};

    private final List<Map<String, String>> messages = new ArrayList<>();
    private final HttpsServer server;
    private long lastStamp;

    public MessageServer(int port) throws IOException, NoSuchAlgorithmException {
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Every stored message, each with its date and sync status. */
    public synchronized List<Map<String, String>> messages() {
        return new ArrayList<>(messages);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            Map<String, String> form = readForm(exchange);
            switch (exchange.getRequestURI().getPath()) {
                case "/openloanschad/sendmessage.php":
                    answer = send(form.get("renJSON"));
                    break;
                case "/openloanschad/getmessages.php":
                    answer = messagesOf(form.get("renJSON"));
                    break;
                case "/openvoteschad/msgupdatesyncsts.php":
                    answer = updateSyncStatus(form.get("syncsts"));
                    break;
                default:
                    status = 404;
                    answer = "Not Found";
            }
        } catch (RuntimeException e) {
            status = 500;
            answer = String.valueOf(e);
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** Stores each posted message with a date stamp that sorts, as text, in the order of arrival. */
    public synchronized String send(String renJSON) {
        List<Map<String, String>> stored = new ArrayList<>();
        for (Map<String, String> posted : parse(renJSON)) {
            Map<String, String> message = new HashMap<>();
            for (String field : FIELDS) {
                message.put(field, posted.get(field));
            }
            lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
            message.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(lastStamp)));
            message.put("status", "0");
            stored.add(message);
        }
        messages.addAll(stored);
        return GSON.toJson(stored);
    }

    private String messagesOf(String renJSON) {
        String user = parse(renJSON).get(0).get("useremail");
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> message : messages) {
            if (user.equals(message.get("fromx")) || user.equals(message.get("tox"))) {
                found.add(message);
            }
        }
        return GSON.toJson(found);
    }

    private String updateSyncStatus(String syncsts) {
        for (Map<String, String> update : parse(syncsts)) {
            for (Map<String, String> message : messages) {
                if (message.get("message").equals(update.get("message"))) {
                    message.put("status", update.get("status"));
                }
            }
        }
        return "";
    }

    private static List<Map<String, String>> parse(String json) {
        return GSON.fromJson(json, ROWS);
    }
}
