package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import lib.shared.core.http.HttpUtils;
import okhttp3.OkHttpClient;

/**
 * The local replacement of the app's server, for the start command and the tests.
 *
 * A plain HTTP server (the JDK's com.sun.net.httpserver) on a free loopback port. start() also
 * sets the system property "star.server" to its base URL; the app's HttpUtils sends every request
 * there, keeping the original path and query. The answers are computed from the in-memory
 * {@link Store} (seeded from seed.json) and the request; {@link Api} holds the paths. Request
 * parameters are read from the query, a form body or a JSON body alike (a multipart upload gives
 * its text parts as parameters and its files in Request.files). Images named in the data as
 * "/img/NAME.png" are served as small plain-coloured pictures, uploaded files (table "uploads")
 * under /upload/image/ with their own bytes. Unknown paths answer 404.
 */
public final class LocalServer {

    public static final String PROPERTY = "star.server";
    /** Where uploaded files are served (see uploaded). */
    static final String UPLOADED = "/upload/image/";

    private final HttpServer http;
    private final Store store;
    private final Api api;
    private final String baseUrl;

    private LocalServer(Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        api = new Api(store, baseUrl);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on the seed data and points "star.server" at it. */
    public static LocalServer start() {
        return start(Store.fromSeed());
    }

    /** Starts a server on the given data and points "star.server" at it. */
    public static LocalServer start(Store store) {
        try {
            LocalServer server = new LocalServer(store);
            System.setProperty(PROPERTY, server.baseUrl);
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stops once the app has its answers; clears "star.server" if it still points here. */
    public void stop() {
        awaitAppAnswers();
        http.stop(0);
        if (baseUrl.equals(System.getProperty(PROPERTY))) {
            System.clearProperty(PROPERTY);
        }
    }

    /**
     * Waits (at most 10 s) until the app's HTTP client has handed every answer on to the main
     * thread. An answer handed on later would reach the main looper while Robolectric sets up the
     * next test, before its activity thread exists, and fail that test.
     */
    public static void awaitAppAnswers() {
        OkHttpClient client;
        try {
            Field field = HttpUtils.class.getDeclaredField("client");
            field.setAccessible(true);
            client = (OkHttpClient) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        long end = System.currentTimeMillis() + 10000;
        while (client != null && client.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** e.g. "http://127.0.0.1:41234" */
    public String baseUrl() {
        return baseUrl;
    }

    public Store store() {
        return store;
    }

    /** Runs the server alone until the process is stopped (prints its base URL). */
    public static void main(String[] args) throws InterruptedException {
        LocalServer server = start();
        System.out.println(PROPERTY + "=" + server.baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = Request.read(exchange);
            if (request.path.startsWith("/img/") && request.path.endsWith(".png")) {
                reply = Reply.png(picture(request.path));
            } else if (request.path.startsWith(UPLOADED)) {
                reply = uploaded(request.path);
            } else {
                synchronized (store) {
                    reply = api.answer(request);
                }
            }
        } catch (IllegalArgumentException e) {
            reply = Reply.text(400, "text/plain; charset=utf-8", String.valueOf(e.getMessage()));
        } catch (RuntimeException e) {
            reply = Reply.text(500, "text/plain; charset=utf-8", String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /**
     * A file stored by the upload path (table "uploads": path, content_type, data in base64), with
     * its own bytes and type; 404 when there is none.
     */
    private Reply uploaded(String path) {
        JsonObject file = store.find("uploads", "path", path);
        if (file == null) {
            return Reply.text(404, "text/plain; charset=utf-8", "Not Found: " + path);
        }
        byte[] bytes = java.util.Base64.getDecoder().decode(Store.str(file, "data"));
        return new Reply(200, Store.str(file, "content_type"), bytes);
    }

    /** A 96×96 picture in a colour taken from its name, so each image looks different. */
    private static byte[] picture(String path) {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Color colour = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    /** One request: its path and all its parameters (query, form body or JSON body). */
    static final class Request {
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        /** The files of a multipart upload, by part name. */
        final Map<String, Part> files = new LinkedHashMap<>();

        private Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        static Request read(HttpExchange exchange) throws IOException {
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
            request.addForm(exchange.getRequestURI().getRawQuery());
            byte[] raw;
            try (InputStream in = exchange.getRequestBody()) {
                raw = in.readAllBytes();
            }
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.toLowerCase().startsWith("multipart/form-data")) {
                request.addMultipart(raw, type);
                return request;
            }
            String body = new String(raw, StandardCharsets.UTF_8).trim();
            if (body.startsWith("{") || type.contains("json")) {
                request.addJson(body);
            } else {
                request.addForm(body);
            }
            return request;
        }

        /**
         * A multipart/form-data body (file uploads): text parts become parameters, parts with a
         * file name go to files (by part name).
         */
        private void addMultipart(byte[] body, String contentType) {
            String boundary = null;
            for (String attribute : contentType.split(";")) {
                String a = attribute.trim();
                if (a.toLowerCase().startsWith("boundary=")) {
                    boundary = a.substring("boundary=".length()).replace("\"", "");
                }
            }
            if (boundary == null || boundary.isEmpty()) {
                throw new IllegalArgumentException("multipart body without a boundary");
            }
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int partStart = start + delimiter.length;
                if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                    break; // closing delimiter
                }
                partStart += 2; // CRLF after the delimiter
                int next = indexOf(body, delimiter, partStart);
                if (next < 0) {
                    break;
                }
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
                if (headersEnd < 0 || headersEnd > next) {
                    throw new IllegalArgumentException("malformed multipart part");
                }
                String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
                int contentEnd = next - 2; // CRLF before the next delimiter
                byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, contentEnd));
                String name = null;
                String fileName = null;
                String partType = "application/octet-stream";
                for (String header : headers.split("\r\n")) {
                    String lower = header.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        name = headerAttribute(header, "name");
                        fileName = headerAttribute(header, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        partType = header.substring("content-type:".length()).trim();
                    }
                }
                if (name != null) {
                    if (fileName != null) {
                        files.put(name, new Part(fileName, partType, content));
                    } else {
                        params.put(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
                start = next;
            }
        }

        private static String headerAttribute(String header, String attribute) {
            for (String piece : header.split(";")) {
                String p = piece.trim();
                if (p.startsWith(attribute + "=")) {
                    return p.substring(attribute.length() + 1).replace("\"", "");
                }
            }
            return null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        /** The parameter, or "" when it was not sent. */
        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        double doubleParam(String name) {
            try {
                return Double.parseDouble(param(name));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        private void addForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(decode(name), decode(value));
            }
        }

        /** Text and numbers are taken as text; arrays and objects as their JSON text. */
        private void addJson(String json) {
            if (json.isEmpty()) {
                return;
            }
            JsonObject object;
            try {
                object = new JsonParser().parse(json).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new IllegalArgumentException("the body is not a JSON object: " + json);
            }
            for (Map.Entry<String, JsonElement> member : object.entrySet()) {
                JsonElement value = member.getValue();
                if (value.isJsonPrimitive()) {
                    params.put(member.getKey(), value.getAsString());
                } else if (!value.isJsonNull()) {
                    params.put(member.getKey(), value.toString());
                }
            }
        }

        private static String decode(String text) {
            try {
                return URLDecoder.decode(text, "UTF-8");
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** One uploaded file: its name, media type and bytes. */
    static final class Part {
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Part(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** One answer: HTTP code, content type and body. */
    static final class Reply {
        final int code;
        final String contentType;
        final byte[] body;

        private Reply(int code, String contentType, byte[] body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int code, JsonElement json) {
            return text(code, "application/json; charset=utf-8", json.toString());
        }

        static Reply text(int code, String contentType, String text) {
            return new Reply(code, contentType, text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply png(byte[] bytes) {
            return new Reply(200, "image/png", bytes);
        }
    }
}
