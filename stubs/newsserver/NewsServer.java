// Stand-in for the two news services the app reads, which cannot be reached from here: the news
// API's v2 "top-headlines" (newsapi.org) and the New York Times top-stories "home.json". One server
// on localhost answers both routes from the stories of its data file, so the app's two base URLs
// (system properties "news.api.url" and "nyt.api.url") can both point at it.
// Port: the first argument or the system property "news.server.port" (default 8089; 0 takes any
// free port). Data file: the system property "news.server.data", else stubs/newsserver/news.json
// relative to the working directory (the repository root for Maven).
package newsserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsServer {

    private static HttpServer server;
    private static JsonArray stories;

    /** Loads the data file, starts serving on the given port and returns the port bound. */
    public static int start(int port) throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get(
                System.getProperty("news.server.data", "stubs/newsserver/news.json")), StandardCharsets.UTF_8)) {
            stories = new Gson().fromJson(in, JsonArray.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", NewsServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("news.server.port", 8089);
        System.out.println("News stand-in serving http://localhost:" + start(port) + "/ (top-headlines, home.json)");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        int code = 200;
        JsonObject body;
        if (path.equals("/top-headlines")) {
            if (isBlank(query.get("apiKey"))) {
                code = 401;
                body = error("apiKeyMissing", "Your API key is missing. Append it to the URL with the apiKey param.");
            } else {
                body = topHeadlines(query);
            }
        } else if (path.equals("/home.json")) {
            if (isBlank(query.get("api-key"))) {
                code = 401;
                body = new JsonObject();
                JsonObject fault = new JsonObject();
                fault.addProperty("faultstring", "Failed to resolve API Key variable request.queryparam.api-key");
                body.add("fault", fault);
            } else {
                body = home();
            }
        } else {
            code = 404;
            body = error("notFound", "No route " + path);
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The stories matching every given filter - country, category, sources (a comma-separated list
     * of source ids) and q (in the title or description, ignoring case) - in the data file's order,
     * cut into pages of pageSize (default 20); page counts from 1.
     */
    private static JsonObject topHeadlines(Map<String, String> query) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : stories) {
            JsonObject story = element.getAsJsonObject();
            if (is(story, "country", query.get("country"))
                    && is(story, "category", query.get("category"))
                    && (isBlank(query.get("sources")) || Arrays.asList(query.get("sources").toLowerCase().split(","))
                            .contains(story.getAsJsonObject("source").get("id").getAsString()))
                    && (isBlank(query.get("q")) || (text(story, "title") + "\n" + text(story, "description"))
                            .toLowerCase().contains(query.get("q").toLowerCase()))) {
                found.add(story);
            }
        }
        int pageSize = isBlank(query.get("pageSize")) ? 20 : Integer.parseInt(query.get("pageSize"));
        int page = isBlank(query.get("page")) ? 1 : Integer.parseInt(query.get("page"));
        int from = Math.min((page - 1) * pageSize, found.size());
        JsonArray articles = new JsonArray();
        for (JsonObject story : found.subList(from, Math.min(from + pageSize, found.size()))) {
            articles.add(fields(story, "source", "author", "title", "description", "url", "urlToImage", "publishedAt"));
        }
        JsonObject body = new JsonObject();
        body.addProperty("status", "ok");
        body.addProperty("totalResults", found.size());
        body.add("articles", articles);
        return body;
    }

    /** The stories that have a New York Times section, in the top-stories shape. */
    private static JsonObject home() {
        JsonArray results = new JsonArray();
        for (JsonElement element : stories) {
            JsonObject story = element.getAsJsonObject();
            if (story.has("section")) {
                results.add(fields(story, "section", "title", "abstract", "url", "updated_date", "multimedia"));
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("status", "OK");
        body.addProperty("num_results", results.size());
        body.add("results", results);
        return body;
    }

    /** A new object holding just these fields of the story. */
    private static JsonObject fields(JsonObject story, String... keys) {
        JsonObject copy = new JsonObject();
        for (String key : keys) {
            copy.add(key, story.get(key));
        }
        return copy;
    }

    private static boolean is(JsonObject story, String key, String wanted) {
        return isBlank(wanted) || wanted.equalsIgnoreCase(text(story, key));
    }

    private static String text(JsonObject story, String key) {
        return story.has(key) ? story.get(key).getAsString() : "";
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static JsonObject error(String code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", "error");
        body.addProperty("code", code);
        body.addProperty("message", message);
        return body;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return query;
    }
}
