/*
 * Stand-in for the app's REST backend: serves the endpoints NetworkManager calls under /Ecco/api/
 * and the three Microsoft Graph paths OfficeLogin calls under /graph/v1.0/, from memory, seeded
 * from seed.json. Runs on the JDK's com.sun.net.httpserver; binds 127.0.0.1 only.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend: HTTP plumbing, uploaded files (/Ecco/uploads/NAME, a coloured
 * placeholder JPEG for any name never uploaded) and the Graph paths; the API itself is {@link Api}.
 */
public class BackendServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final String host;
    private volatile JsonObject seed;
    private volatile Api api;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private volatile boolean offline;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        seed = seed(host);
        api = new Api(seed, host, files);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts serving on 127.0.0.1:port (0 = a free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The app's BASE_URL for this server, "http://127.0.0.1:PORT/Ecco/api/". */
    public String apiUrl() {
        return host + "/Ecco/api/";
    }

    /** The Graph base URL for this server, "http://127.0.0.1:PORT/graph/v1.0/". */
    public String graphUrl() {
        return host + "/graph/v1.0/";
    }

    public void stop() {
        server.stop(0);
    }

    /** While on, every request's connection is closed at once without an answer, as if offline. */
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    /** Forgets every change and starts again from seed.json (uploaded files stay). */
    public void reset() {
        try {
            seed = seed(host);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        api = new Api(seed, host, files);
    }

    /** Serves on the port in args[0] (default 8080) until killed. */
    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.apiUrl());
        System.out.println(s.graphUrl());
    }

    /** seed.json from the class path root, else from stubs/backend/ under the working directory. */
    private static JsonObject seed(String host) throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/seed.json");
        String text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
                : Files.readString(Paths.get("stubs/backend/seed.json"));
        return JsonParser.parseString(text.replace("{host}", host)).getAsJsonObject();
    }

    private void handle(HttpExchange ex) throws IOException {
        if (offline) {
            ex.close();
            return;
        }
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        try {
            if (path.startsWith("/Ecco/uploads/")) {
                String name = path.substring(14);
                send(ex, 200, "image/jpeg", files.containsKey(name) ? files.get(name) : jpeg(name.hashCode()));
            } else if (path.startsWith("/graph/v1.0/")) {
                graph(ex, path.substring(12));
            } else if (path.startsWith("/Ecco/api/")) {
                json(ex, 200, api.handle(ex.getRequestMethod(), path.substring(10), ex.getRequestURI().getRawQuery(),
                        ex.getRequestHeaders().getFirst("Authorization"), ex.getRequestHeaders().getFirst("Content-Type"), body));
            } else {
                send(ex, 404, null, null);
            }
        } catch (Api.Fail f) {
            if (f.getMessage() == null) send(ex, f.status, null, null);
            else json(ex, f.status, Api.error(f.getMessage()));
        } catch (RuntimeException e) {
            json(ex, 400, Api.error(String.valueOf(e)));
        }
    }

    /** me, me/memberOf and me/photo/$value; any "Bearer x" token is accepted. */
    private void graph(HttpExchange ex, String path) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        JsonObject g = seed.getAsJsonObject("graph");
        // Only a missing or empty bearer token gets 401 here, whereas Microsoft Graph also rejects
        // any token it cannot validate.
        if (auth == null || !auth.startsWith("Bearer ") || auth.trim().length() < 8) {
            json(ex, 401, Api.error("InvalidAuthenticationToken"));
        } else if (path.equals("me")) {
            json(ex, 200, g.get("me"));
        } else if (path.equals("me/memberOf")) {
            JsonObject o = new JsonObject();
            // All groups come back in one value array with no @odata.nextLink, whereas Graph may
            // split memberOf results into pages.
            o.add("value", g.get("memberOf"));
            json(ex, 200, o);
        } else if (path.equals("me/photo/$value")) {
            // Every caller gets the same one-colour photo, whereas Graph serves the signed-in
            // user's own photo, or 404 when there is none.
            send(ex, 200, "image/jpeg", jpeg(0x3366CC));
        } else {
            send(ex, 404, null, null);
        }
    }

    private static void json(HttpExchange ex, int status, JsonElement e) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data == null ? -1 : data.length);
        if (data != null) try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
        ex.close();
    }

    /** A 96x96 JPEG of one colour. */
    static byte[] jpeg(int rgb) {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb & 0xFFFFFF));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** The first file part of a multipart body (any field name), or the whole body if not multipart. */
    static byte[] filePart(String type, byte[] body) {
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return body;
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(b + 9).split(";")[0].replace("\"", "").trim();
        int part = s.indexOf("filename=");
        int start = s.indexOf("\r\n\r\n", part < 0 ? s.indexOf(boundary) : part) + 4;
        return s.substring(start, s.indexOf("\r\n" + boundary, start)).getBytes(StandardCharsets.ISO_8859_1);
    }
}
