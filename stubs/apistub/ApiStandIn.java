/*
 * Stand-in for the app's web API server, which can't be had here: a small HTTP server on a loopback
 * port, started by the tests and by the start command. It keeps what the app sends in memory and
 * answers each endpoint that a job calls from it. The app reaches it through the setting "api.host"
 * (a system property read at the start), never through a fixed address.
 * Routes: one file per part (see Routes.java); each registers its paths with route().
 */
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ApiStandIn {
    /** The setting that points the app at a server: the root URL of the stand-in. */
    public static final String SETTING = "api.host";

    /** One request as the app sent it: the endpoint key, the form or query fields and the headers. */
    public static final class Call {
        public final String key;
        public final Map<String, String> params;
        public final Map<String, String> headers;
        public final byte[] body;

        Call(String key, Map<String, String> params, Map<String, String> headers, byte[] body) {
            this.key = key;
            this.params = params;
            this.headers = headers;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }
    }

    public interface Route {
        /** Answers a call with the body to send back. */
        String handle(Call call) throws Exception;
    }

    /** Turns a request into its endpoint key; the protocols (Retrofit "?do=", legacy "m.php?do=") add theirs. */
    public interface KeyDecoder {
        /** Returns the key, or null when the request is not of this protocol. */
        String key(String path, Map<String, String> params);
    }

    private static final Map<String, Route> routes = new ConcurrentHashMap<>();
    private static final List<KeyDecoder> decoders = new CopyOnWriteArrayList<>();
    /** Every call received, in order: what the app sent. */
    public static final List<Call> received = new CopyOnWriteArrayList<>();
    private static HttpServer server;
    private static String rootUrl;

    private ApiStandIn() {
    }

    /** Starts the server once and returns its root URL, which is also set as the setting "api.host". */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/", ApiStandIn::serve);
            server.start();
            rootUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            Routes.registerAll();
        }
        System.setProperty(SETTING, rootUrl);
        return rootUrl;
    }

    public static void route(String key, Route route) {
        routes.put(key, route);
    }

    public static void decoder(KeyDecoder decoder) {
        decoders.add(decoder);
    }

    private static void serve(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        Map<String, String> headers = new LinkedHashMap<>();
        ex.getRequestHeaders().forEach((k, v) -> headers.put(k, v.get(0)));
        String path = ex.getRequestURI().getPath();
        // a file kept from an upload, at the address the upload answered; a poster's picture, which
        // the guarantee badge shows too
        byte[] kept = path.startsWith("/upload/") ? LegacyAccountRoutes.files.get(path.substring("/upload/".length()))
                : PointsRoutes.posters.contains(path.substring(1)) || ShopRoutes.INTEGRITY_BADGE.equals(path.substring(1))
                ? PointsRoutes.picture() : null;
        if (kept != null) {
            ex.sendResponseHeaders(200, kept.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(kept);
            }
            return;
        }
        String key = path;
        for (KeyDecoder d : decoders) {
            String k = d.key(path, params);
            if (k != null) {
                key = k;
                break;
            }
        }
        Call call = new Call(key, params, headers, body);
        received.add(call);
        Route route = routes.get(key);
        int status = 200;
        String answer;
        try {
            answer = route == null ? null : route.handle(call);
            if (answer == null) {
                status = 404;
                answer = "no route for " + key;
            }
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e);
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            String key = URLDecoder.decode(k, StandardCharsets.UTF_8);
            String value = URLDecoder.decode(v, StandardCharsets.UTF_8);
            // an array field ("ids[]") comes once per element: its values are kept comma-joined
            into.merge(key, value, (a, b) -> key.endsWith("[]") ? a + "," + b : b);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
