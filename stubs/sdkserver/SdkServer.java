/*
 * Serves the SDK's HTTP calls on localhost from a JSON file read once when the server is built.
 * answer() strips the first path segment as the environment, adds the request to the copy-on-write
 * requests list, then routes on the rest of the path. Image links it returns are built from the
 * request's Host header plus that environment, so they point back at this same server. A price
 * with no entry for the requested lang falls back to the "default" entry, and an unknown product,
 * app, key or path gets 404 with an empty JSON object.
 */
package sdkserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the subscription SDK's server (another program, not to be had), for this machine only. It
 * answers the paths the SDK calls from sdk-server-data.json beside this file. The first path segment names
 * the environment the app chose (the app's settings put "test" or "production" there), the rest is the
 * SDK's path:
 * GET /price?lang&amp;iap_pid (the product's price in that language), GET /apps/PACKAGE/KEY/status (404 for an
 * unknown app or key), GET /benefits (app icons), GET /apps/PACKAGE/KEY/benefits (game images), GET
 * /images/NAME (the placeholder image) and POST /events (kept and printed).
 * Run: java -cp CLASSPATH sdkserver.SdkServer PORT
 */
public class SdkServer {
    private static final File DATA_DIR = new File("stubs/sdkserver");
    /** Every request, as "environment METHOD path?query", and every event body received, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final List<String> events = new CopyOnWriteArrayList<>();
    private final JsonObject data;
    private final HttpServer server;

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("SDK server stand-in listening on port " + args[0]);
    }

    public static SdkServer start(int port) throws IOException {
        return new SdkServer(port);
    }

    private SdkServer(int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(new File(DATA_DIR, "sdk-server-data.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String uri = exchange.getRequestURI().getRawPath();
        String[] parts = uri.split("/", 3);
        String environment = parts.length > 1 ? parts[1] : "";
        String path = parts.length > 2 ? "/" + parts[2] : "/";
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(environment + " " + exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + environment;
        String[] segments = path.split("/");

        if (exchange.getRequestMethod().equals("POST") && path.equals("/events")) {
            String event = read(exchange.getRequestBody());
            events.add(event);
            System.out.println("SDK server stand-in: received event " + event.replaceAll(".*\"customEvent\":\"([^\"]*)\".*", "$1"));
            send(exchange, 200, "{}");
        } else if (path.equals("/price")) {
            Map<String, String> params = parseQuery(query);
            JsonObject prices = data.getAsJsonObject("prices").getAsJsonObject(params.get("iap_pid"));
            if (prices == null) {
                send(exchange, 404, "{}");
            } else {
                JsonElement price = prices.has(params.get("lang")) ? prices.get(params.get("lang")) : prices.get("default");
                JsonObject answer = new JsonObject();
                answer.add("price", price);
                send(exchange, 200, answer.toString());
            }
        } else if (path.equals("/benefits")) {
            JsonArray icons = new JsonArray();
            for (JsonElement appId : data.getAsJsonArray("appIcons")) {
                JsonObject icon = new JsonObject();
                icon.add("app_id", appId);
                icon.addProperty("icon_url", base + "/images/placeholder.png");
                icons.add(icon);
            }
            send(exchange, 200, icons.toString());
        } else if (segments.length == 5 && segments[1].equals("apps")) {
            JsonObject app = data.getAsJsonObject("apps").getAsJsonObject(segments[2]);
            JsonObject key = app == null ? null : app.getAsJsonObject(segments[3]);
            if (key == null) {
                send(exchange, 404, "{}");
            } else if (segments[4].equals("status")) {
                send(exchange, 200, key.toString());
            } else {
                JsonArray images = new JsonArray();
                for (int i = 0; i < data.get("gameImages").getAsInt(); i++) {
                    JsonObject image = new JsonObject();
                    image.addProperty("img", base + "/images/placeholder.png?n=" + i);
                    images.add(image);
                }
                send(exchange, 200, images.toString());
            }
        } else if (path.equals("/images/placeholder.png")) {
            byte[] image = Files.readAllBytes(new File(DATA_DIR, "placeholder.png").toPath());
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        } else {
            send(exchange, 404, "{}");
        }
    }

    private static Map<String, String> parseQuery(String query) {
        if (query == null) {
            return Collections.emptyMap();
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            String[] keyValue = pair.split("=", 2);
            params.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return bytes.toString(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
