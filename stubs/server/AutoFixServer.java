// Stand-in for the auto-fix server (the "removebg/multi" and "quota/multi" endpoints behind
// api.ApiService), which can't be had here: background removal is not rebuilt. Its two endpoints
// sit on the feedback server's stand-in (FeedbackServer adds them), so one base address serves
// both. It keeps the user's credits: "quota/multi" answers how many are left, "removebg/multi"
// spends one removal's worth and answers with the photo it was sent (the multipart "photo" part),
// or with HTTP 402 when too few are left. The tests and the run set the credits with setCredits.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class AutoFixServer {
    /** Credits one removal costs: the remover asks for at least this many before it uploads. */
    public static final int REMOVAL_COST = 13;

    private static int credits;
    private static int removals, quotaCalls;

    static void addTo(HttpServer server) {
        server.createContext("/quota/multi", AutoFixServer::quota);
        server.createContext("/removebg/multi", AutoFixServer::removeBackground);
    }

    public static synchronized void setCredits(int count) {
        credits = count;
    }

    public static synchronized int credits() {
        return credits;
    }

    /** The credit questions answered so far. */
    public static synchronized int quotaCalls() {
        return quotaCalls;
    }

    /** The photos answered so far. */
    public static synchronized int removals() {
        return removals;
    }

    private static void quota(HttpExchange exchange) throws IOException {
        readAll(exchange.getRequestBody());
        int left;
        synchronized (AutoFixServer.class) {
            left = credits;
            quotaCalls++;
        }
        answer(exchange, 200, "application/json", String.valueOf(left).getBytes(StandardCharsets.UTF_8));
    }

    private static void removeBackground(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] photo = part(readAll(exchange.getRequestBody()), type, "photo");
        if (photo == null) {
            answer(exchange, 400, "text/plain", "a photo part is needed".getBytes(StandardCharsets.UTF_8));
            return;
        }
        synchronized (AutoFixServer.class) {
            if (credits < REMOVAL_COST) {
                answer(exchange, 402, "text/plain", "no credits left".getBytes(StandardCharsets.UTF_8));
                return;
            }
            credits -= REMOVAL_COST;
            removals++;
        }
        System.out.println("[auto-fix server] photo of " + photo.length + " bytes answered, " + credits() + " credits left");
        answer(exchange, 200, "application/octet-stream", photo);
    }

    /** The body of the multipart part with the given name, or null. */
    private static byte[] part(byte[] body, String contentType, String name) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) return null;
        byte[] boundary = ("--" + contentType.substring(at + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, start + boundary.length);
            if (headersEnd < 0 || next < 0) return null;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
            if (headers.contains("name=\"" + name + "\"")) {
                int from = headersEnd + 4, to = next - 2;  // the part ends with CRLF before the boundary
                byte[] data = new byte[to - from];
                System.arraycopy(body, from, data, 0, data.length);
                return data;
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
