/*
 * Stand-in for the app's backend server, written for local runs and tests (not the real backend).
 * StubServer: the HTTP side (JDK com.sun.net.httpserver) - the ajaxCall and uploadservlet endpoints,
 * the files replies link to, and a payment gateway stand-in that always answers "not paid".
 *
 * Start it in-process with StubServer.start(port, orgType), or run main() with the system properties
 * stub.port (default 8023), stub.orgType (default "5") and stub.dataDir (default "stubs/data").
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.HashMap;
import java.util.Map;

public class StubServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final String root;
    private final Store store;
    private final Actions actions;

    private StubServer(int port, String orgType, File dataDir) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        root = "http://127.0.0.1:" + server.getAddress().getPort();
        store = new Store(dataDir, root, orgType);
        actions = new Actions(store);
        server.createContext("/app/mobile/ajaxCall", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = exchange.getRequestBody().readAllBytes();
                sendJson(exchange, actions.handle(new Actions.Req(parseForm(new String(body, StandardCharsets.UTF_8)), null)));
            }
        });
        server.createContext("/app/mobile/uploadservlet", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> fields = new HashMap<String, String>();
                byte[] file = parseMultipart(exchange, fields);
                sendJson(exchange, actions.handle(new Actions.Req(fields, file)));
            }
        });
        server.createContext("/app/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                sendFile(exchange, exchange.getRequestURI().getPath().substring("/app/files/".length()));
            }
        });
        // The six fixed products the shop build seeds locally point at {root}/myworld/org/17/products/abc.jpg.
        server.createContext("/myworld/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                sendFile(exchange, "products/" + path.substring(path.lastIndexOf('/') + 1));
            }
        });
        server.createContext("/payu/_payment", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                payuPayment(exchange);
            }
        });
        server.createContext("/pg/responseHandler", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                payuResponse(exchange);
            }
        });
        server.start();
    }

    // ---------------------------------------------------------------- API for tests and the start command

    /** Starts a server on 127.0.0.1 (port 0 = any free port) whose org "23" has the given type ("5", "2", "4"). */
    public static StubServer start(int port, String orgType) throws IOException {
        return new StubServer(port, orgType, new File(System.getProperty("stub.dataDir", "stubs/data")));
    }

    /** The root every absolute URL is built from, e.g. http://127.0.0.1:8023. */
    public String getRoot() {
        return root;
    }

    public void stop() {
        server.stop(0);
    }

    /** The stored user (live object: loginId, password, userCode, profile fields, orgPrefs) or null. */
    public JsonObject getUser(String loginId) {
        synchronized (actions) {
            return store.userByLoginId(loginId);
        }
    }

    /**
     * A stored list (live): users, orgs, notifications, news, csvInfos, documents, surveys, surveyResponses,
     * queries, products, orders, scheduledOrders, feedback, families, members, familyChildren, errorReports.
     */
    public JsonArray getList(String name) {
        synchronized (actions) {
            return store.list(name);
        }
    }

    /** Runs a check of the state between requests, so that it sees each request's changes whole. */
    public <T> T betweenRequests(Callable<T> check) throws Exception {
        synchronized (actions) {
            return check.call();
        }
    }

    /** The content of a file uploaded through the uploadservlet, by its absolute URL (null when unknown). */
    public byte[] getUploadedFile(String url) {
        return store.uploads.get(url.substring(Math.min(url.length(), (root + "/app/files/").length())));
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(Integer.parseInt(System.getProperty("stub.port", "8023")),
                System.getProperty("stub.orgType", "5"));
        System.out.println("Stub server listening on " + stub.getRoot() + " (org 23 type "
                + System.getProperty("stub.orgType", "5") + ")");
    }

    // ---------------------------------------------------------------- HTTP helpers

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /** Fills fields with the text parts and returns the first file part (null when none). */
    private static byte[] parseMultipart(HttpExchange exchange, Map<String, String> fields) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = exchange.getRequestBody().readAllBytes();
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        byte[] delimiter = ("--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] file = null;
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headerEnd > 0 && headerEnd < next) {
                String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
                int contentEnd = Math.max(headerEnd + 4, next - 2);
                String name = headerValue(headers, "name");
                if (headers.contains("filename=")) {
                    if (file == null) {
                        file = java.util.Arrays.copyOfRange(body, headerEnd + 4, contentEnd);
                    }
                } else if (name != null) {
                    fields.put(name, new String(body, headerEnd + 4, contentEnd - headerEnd - 4, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
        return file;
    }

    private static String headerValue(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int from = i + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.getResponseHeaders().set("Cache-Control", "no-store, no-cache");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void sendJson(HttpExchange exchange, JsonObject reply) throws IOException {
        send(exchange, 200, "application/json; charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** Serves an uploaded or data file; a missing thumbnail "name_t.ext" falls back to "name.ext". */
    private void sendFile(HttpExchange exchange, String path) throws IOException {
        byte[] content = store.uploads.get(path);
        File file = new File(store.filesDir, path);
        if (content == null && !file.isFile()) {
            file = new File(store.filesDir, path.replaceFirst("_t(\\.[A-Za-z0-9]+)$", "$1"));
        }
        if (content == null && !path.contains("..") && file.isFile()) {
            content = Files.readAllBytes(file.toPath());
        }
        if (content == null) {
            send(exchange, 404, "text/plain; charset=UTF-8", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(path);
        send(exchange, 200, type == null ? "application/octet-stream" : type, content);
    }

    // ---------------------------------------------------------------- payment gateway stand-in

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String js(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"").replace("<", "\\u003c").replace("\n", " ");
    }

    private static Map<String, String> formOrQuery(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> params = parseForm(query == null ? "" : query);
        params.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        return params;
    }

    /** The payment page: declines at once and posts the failure to the response handler (the app's furl). */
    private void payuPayment(HttpExchange exchange) throws IOException {
        Map<String, String> p = formOrQuery(exchange);
        String handler = p.containsKey("furl") && p.get("furl").startsWith(root) ? p.get("furl") : root + "/pg/responseHandler";
        // Unlike a real payment gateway, which decides each payment on its merits, this page asks
        // for no payment details and declines every payment. On load it auto-submits status
        // "failure" to the handler URL, along with the txnid and amount it was given. A missing
        // txnid or amount is posted as the text "null".
        String page = "<!DOCTYPE html><html><head><title>Test payment gateway</title></head>"
                + "<body onload=\"document.forms[0].submit()\"><p>Test payment gateway: the payment is declined.</p>"
                + "<form method=\"post\" action=\"" + html(handler) + "\">"
                + "<input type=\"hidden\" name=\"txnid\" value=\"" + html(String.valueOf(p.get("txnid"))) + "\">"
                + "<input type=\"hidden\" name=\"amount\" value=\"" + html(String.valueOf(p.get("amount"))) + "\">"
                + "<input type=\"hidden\" name=\"status\" value=\"failure\">"
                + "<input type=\"hidden\" name=\"error_Message\" value=\"Payment declined by the test gateway\">"
                + "<noscript><input type=\"submit\" value=\"Continue\"></noscript></form></body></html>";
        send(exchange, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** The response handler: marks the order's payment failed and tells the app through PayUMoney.success. */
    private void payuResponse(HttpExchange exchange) throws IOException {
        Map<String, String> p = formOrQuery(exchange);
        String message = p.containsKey("error_Message") ? p.get("error_Message") : "Payment declined by the test gateway";
        JsonObject order = actions.paymentFailed(String.valueOf(p.get("txnid")), message);
        String orderCode = order == null ? "" : Store.str(order, "code");
        String page = "<!DOCTYPE html><html><head><title>Payment result</title></head><body>"
                + "<p>Payment failed: " + html(message) + "</p><script>"
                + "if (window.PayUMoney) { PayUMoney.success(\"F\", \"" + js(orderCode) + "\", \"" + js(message) + "\"); }"
                + "</script></body></html>";
        send(exchange, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
