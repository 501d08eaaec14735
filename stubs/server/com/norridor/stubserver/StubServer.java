/*
 * StubServer: a stand-in for the school's backend (the real *.ashx service can't be had here).
 *
 * A small HTTP server on the JDK's com.sun.net.httpserver, bound to 127.0.0.1. At start() it loads a
 * JSON data file (users, notices, articles, areas, risks, inspections, feedback) and keeps it in
 * memory; every answer is computed from that data and the request, and the writing paths change it
 * (the file itself is never written). The path logic is in StubApi.
 *
 * Protocol (as the app speaks it): POST <path>.ashx, form-encoded, one field "data" = a JSON object of
 * string params; answer {"status":1|0,"message":"...","data":[...]} as application/json; charset=utf-8.
 * GET also serves the article pages (News/Page.html?ID=..), uploaded pictures (upload/<file>) and the
 * article covers (img/<name>.png). Anything else: 404.
 *
 * Run: java com.norridor.stubserver.StubServer [dataFile=stubs/data.json] [port=8090] [uploadDir=temp]
 * Tests: new StubServer(path, 0).start(); getPort(); data(); stop().
 */
package com.norridor.stubserver;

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
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Path dataFile;
    private final int requestedPort;
    private Path uploadDir;
    private HttpServer server;
    private ExecutorService pool;
    private JsonObject data;
    private StubApi api;

    /** port 0 = a free port; uploads go to a new temp directory. */
    public StubServer(Path dataFile, int port) {
        this(dataFile, port, null);
    }

    /** uploadDir null = a new temp directory (created at start). */
    public StubServer(Path dataFile, int port, Path uploadDir) {
        this.dataFile = dataFile;
        this.requestedPort = port;
        this.uploadDir = uploadDir;
    }

    public synchronized void start() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        if (uploadDir == null) {
            uploadDir = Files.createTempDirectory("stubserver-upload");
        }
        Files.createDirectories(uploadDir);
        api = new StubApi(data, uploadDir);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        server.createContext("/", this::handle);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The live data (the object the server reads and changes); lock on it while reading during requests. */
    public JsonObject data() {
        return data;
    }

    /** Where uploaded pictures are written: "upload/x.jpg" answers are files uploadDir/x.jpg. */
    public Path getUploadDir() {
        return uploadDir;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String query = ex.getRequestURI().getRawQuery();
            if (path.toLowerCase().endsWith(".ashx")) {
                byte[] body = readAll(ex.getRequestBody());
                Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
                JsonObject params = new JsonObject();
                String raw = form.get("data");
                if (raw != null && !raw.trim().isEmpty()) {
                    JsonElement el;
                    try {
                        el = JsonParser.parseString(raw);
                    } catch (RuntimeException e) {
                        el = null;
                    }
                    if (el == null || !el.isJsonObject()) {
                        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(StubApi.fail("参数格式错误")));
                        return;
                    }
                    params = el.getAsJsonObject();
                }
                JsonObject answer;
                synchronized (data) {
                    answer = api.call(path, params, ex.getRequestHeaders().getFirst("Host"));
                }
                if (answer == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "unknown path: " + path);
                } else {
                    send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer));
                }
            } else if (path.equalsIgnoreCase("News/Page.html")) {
                String id = parseForm(query).get("ID");
                String html;
                synchronized (data) {
                    html = api.articlePage(id);
                }
                if (html == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "no article " + id);
                } else {
                    send(ex, 200, "text/html; charset=utf-8", html);
                }
            } else if (path.startsWith("upload/") && !path.contains("..")) {
                Path file = uploadDir.resolve(path.substring("upload/".length()));
                if (Files.isRegularFile(file)) {
                    send(ex, 200, "image/jpeg", Files.readAllBytes(file));
                } else {
                    send(ex, 404, "text/plain; charset=utf-8", "no file " + path);
                }
            } else if (path.startsWith("img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", cover(path));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "unknown path: " + path);
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain; charset=utf-8", "stub error: " + e);
        } finally {
            ex.close();
        }
    }

    /** A small generated cover picture, its colour taken from the name. */
    private static byte[] cover(String name) throws IOException {
        BufferedImage img = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(name.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 80, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static Map<String, String> parseForm(String s) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        Path file = Paths.get(args.length > 0 ? args[0] : "stubs/data.json");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8090;
        Path uploads = args.length > 2 ? Paths.get(args[2]) : null;
        StubServer s = new StubServer(file, port, uploads);
        s.start();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("StubServer on http://127.0.0.1:" + s.getPort() + "/ data " + file + " uploads " + s.getUploadDir());
        Thread.currentThread().join();
    }
}
