// Stand-in for the app's own server, which cannot be had: a small HTTP server on 127.0.0.1 that
// answers the calls of app.network.ApiService from the data in stubs/server/data.json (hot styles,
// slides, sub products, free-trial prompts), runs paint tasks that finish after two polls, draws a
// solid-colour PNG for each of its image URLs (/img/N.png) and refuses every subscription check.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;

public final class StubServer {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    private static StubServer running;

    private final HttpServer server;
    private final JsonObject data;
    // taskId -> polls so far
    private final Map<String, Integer> tasks = new ConcurrentHashMap<>();
    private final AtomicInteger nextTaskId = new AtomicInteger(1);
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean failing;

    private StubServer(int port) throws IOException {
        String file = System.getProperty("stub.data", "stubs/server/data.json");
        data = JsonParser.parseString(Files.readString(Path.of(file))).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Starts the server on the port, or returns the one already running. */
    public static synchronized StubServer start(int port) {
        if (running == null) {
            try {
                running = new StubServer(port);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return running;
    }

    /** While true every /api/ call answers HTTP 500 (images are still served). */
    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    /** Request targets received so far, in order: the path plus "?query" when there is one. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            requests.add(rawQuery == null ? path : path + "?" + rawQuery);
            ex.getRequestBody().readAllBytes();
            if (path.startsWith("/img/")) {
                image(ex, path);
                return;
            }
            if (failing) {
                send(ex, 500, "text/plain", "failing".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> query = parseQuery(rawQuery);
            JsonObject body;
            switch (path) {
                case "/api/subscription/check" -> body = answer(403, null);
                case "/api/sub/products" -> {
                    // The sub product bean reads its code from "ret".
                    body = new JsonObject();
                    body.addProperty("ret", 200);
                    body.add("result", data.get("subProducts"));
                }
                case "/api/hot_style" -> body = answer(200, data.get("hotStyles"));
                case "/api/slide_show" -> body = answer(200, data.get("slides"));
                case "/api/task/create" -> {
                    String taskId = "task-" + nextTaskId.getAndIncrement();
                    tasks.put(taskId, 0);
                    body = answer(200, task(taskId, 0, new JsonArray()));
                }
                case "/api/task/images" -> body = poll(query.get("taskId"));
                case "/api/free_trial" -> body = trial(query.get("code"));
                default -> {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            send(ex, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // The first two polls find the task running, later ones find it done with two images.
    private JsonObject poll(String taskId) {
        if (taskId == null || !tasks.containsKey(taskId)) return answer(404, null);
        int polls = tasks.merge(taskId, 1, Integer::sum);
        if (polls <= 2) return answer(200, task(taskId, 0, new JsonArray()));
        return answer(200, task(taskId, 1, data.getAsJsonArray("taskImages")));
    }

    private JsonObject trial(String code) {
        for (JsonElement e : data.getAsJsonArray("freeTrials")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) return answer(200, e);
        }
        return answer(404, null);
    }

    private static JsonObject task(String taskId, int status, JsonArray imageUrls) {
        JsonObject task = new JsonObject();
        task.addProperty("taskId", taskId);
        task.add("imageUrls", imageUrls);
        task.addProperty("taskStatus", status);
        return task;
    }

    private static JsonObject answer(int code, JsonElement result) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        if (result != null) body.add("result", result);
        return body;
    }

    // /img/N.png: a 64x64 PNG in a colour picked by N.
    private static void image(HttpExchange ex, String path) throws IOException {
        int n;
        try {
            n = Integer.parseInt(path.substring("/img/".length()).replace(".png", ""));
        } catch (NumberFormatException e) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((n * 0.13f) % 1f, 0.6f, 0.9f) & 0xffffff;
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
