/*
 * Stand-in for the video API server at api2.media-portal.example:8888, which can't be had here.
 * It listens on 127.0.0.1:8888 (stubs/hosts points the API's host name there) and computes each
 * answer from the request and the data set in stubs/data: hot keywords, channels, topics, movies
 * and the files they name (posters, icons, the web play page).
 */
package com.bradetra.apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class ApiServer {
    private static HttpServer server;

    /** Starts the server once; later calls do nothing while it runs. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8888), 0);
        server.createContext("/", ApiServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static JsonArray load(String name) {
        try (InputStream in = ApiServer.class.getResourceAsStream("/apistub/" + name)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static int intParam(Map<String, String> params, String name, int fallback) {
        return params.containsKey(name) ? Integer.parseInt(params.get(name)) : fallback;
    }

    /** Movies matching the filter, sorted, then cut to the request's offset and limit. */
    private static JsonArray page(Map<String, String> params, List<JsonObject> movies) {
        int offset = intParam(params, "offset", 0);
        int limit = intParam(params, "limit", movies.size());
        JsonArray out = new JsonArray();
        for (int i = offset; i < Math.min(movies.size(), offset + limit); i++) {
            out.add(movies.get(i));
        }
        return out;
    }

    private static List<JsonObject> movies(Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : load("movies.json")) {
            if (filter.test(e.getAsJsonObject())) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    private static boolean inTopic(JsonObject movie, int topic) {
        for (JsonElement t : movie.getAsJsonArray("topics")) {
            if (t.getAsInt() == topic) {
                return true;
            }
        }
        return false;
    }

    /** A detail answer: a movie without sites of its own gets one site whose one episode is made from its id. */
    private static JsonObject withSites(JsonObject movie) {
        if (!movie.has("sites")) {
            String files = "http://api2.media-portal.example:8888/files/";
            String id = movie.get("id").getAsString();
            String title = movie.get("type").getAsString().equals("movie") ? "正片" : "1";
            JsonObject sites = JsonParser.parseString(String.format("{'sites':['example.tv'],'sitetotitle':{'example.tv':'示例视频'},"
                    + "'submovies':{'example.tv':[{'number':1,'title':'%s','m3u8':'%sm%s_1.m3u8','vodurl':'%2$splay.html?id=%3$s&ep=1',"
                    + "'allow_download':0,'vod_method':0}]}}", title, files, id)).getAsJsonObject();
            sites.entrySet().forEach(e -> movie.add(e.getKey(), e.getValue()));
        }
        return movie;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = query(exchange);
        String type = "application/json; charset=utf-8";
        Object body;
        if (path.equals("/hotkeywords.php")) {
            body = load("hotkeywords.json");
        } else if (path.equals("/channel.php")) {
            body = load("channels.json");
        } else if (path.equals("/topics/index.json")) {
            body = load("topics.json");
        } else if (path.equals("/search.php")) {
            String q = params.getOrDefault("q", "").toLowerCase();
            body = page(params, movies(m -> !q.isEmpty() && m.get("title").getAsString().toLowerCase().contains(q)));
        } else if (path.equals("/detail.php")) {
            List<JsonObject> found = movies(m -> m.get("id").getAsString().equals(params.get("id")));
            body = found.isEmpty() ? null : withSites(found.get(0));
        } else if (path.equals("/channel_movies.php")) {
            int channel = intParam(params, "channel", 0);
            List<JsonObject> found = movies(m -> m.get("channel").getAsInt() == channel);
            String order = params.get("order");
            if (order != null) {
                found.sort(Comparator.comparingDouble((JsonObject m) -> m.get(order).getAsDouble()).reversed());
            }
            body = page(params, found);
        } else if (path.equals("/topic_movies.php")) {
            int topic = intParam(params, "topic", 0);
            body = page(params, movies(m -> inTopic(m, topic)));
        } else if (path.startsWith("/files/")) {
            String name = path.substring("/files/".length());
            type = name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
            body = ApiServer.class.getResourceAsStream("/apistub/files/" + name);
        } else {
            body = null;
        }
        byte[] bytes;
        if (body instanceof InputStream) {
            try (InputStream in = (InputStream) body) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                bytes = out.toByteArray();
            }
        } else {
            bytes = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
