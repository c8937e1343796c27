// Stand-in for the app's feedback server (the "feedback_new" endpoint behind api.ApiService.feedback),
// which can't be had here: a small HTTP server (the JDK's com.sun.net.httpserver) on 127.0.0.1, on a
// free port, that takes each ticket (a JSON object: email, message, log, captcha_token), keeps it and
// answers with its number. The tests and the run start it and point the app's base-address setting
// at baseUrl().
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FeedbackServer {
    private static FeedbackServer running;

    private final HttpServer server;
    private final List<JsonObject> tickets = new ArrayList<>();

    /** Starts the server once per process; later calls return the running one. */
    public static synchronized FeedbackServer start() throws IOException {
        if (running == null) {
            running = new FeedbackServer();
        }
        return running;
    }

    private FeedbackServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/feedback_new", this::ticket);
        AutoFixServer.addTo(server);  // the auto-fix stand-in shares this address
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The tickets received so far, oldest first. */
    public synchronized List<JsonObject> tickets() {
        return new ArrayList<>(tickets);
    }

    private void ticket(HttpExchange exchange) throws IOException {
        int status;
        String answer;
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
            answer = "{\"error\":\"POST a ticket\"}";
        } else {
            JsonObject ticket = null;
            try (InputStreamReader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                ticket = JsonParser.parseReader(body).getAsJsonObject();
            } catch (RuntimeException notAnObject) {
                // answered below
            }
            if (ticket == null || !ticket.has("email") || !ticket.has("message")) {
                status = 400;
                answer = "{\"error\":\"a ticket has an email and a message\"}";
            } else {
                int number;
                synchronized (this) {
                    tickets.add(ticket);
                    number = tickets.size();
                }
                System.out.println("[feedback server] ticket " + number + " from " + ticket.get("email").getAsString()
                        + ": " + ticket.get("message").getAsString());
                status = 200;
                answer = "{\"ticket\":" + number + "}";
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
