// Part of the server replacement (stubs/server): one HTTP request, with its path, query and body.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Built once per exchange by Server.dispatch, which parses the query here and fills pathParams per
 * route tried.
 */
public final class Request {

    public final HttpExchange exchange;
    public final byte[] body;
    /**
     * Filled by Server.dispatch for the matching route pattern and cleared before each candidate
     * route.
     */
    final Map<String, String> pathParams = new HashMap<>();
    private final Map<String, String> query = new HashMap<>();

    Request(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        // The body stream can be read only once, so it is read whole here and json() parses this
        // copy.
        this.body = exchange.getRequestBody().readAllBytes();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            // A pair without '=' gets an empty value: "a&b=2" gives a="" and b="2"; a repeated key
            // keeps its last value.
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                // URLDecoder turns '+' into a space and %XX escapes into UTF-8 characters.
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
    }

    public String path(String name) {
        return pathParams.get(name);
    }

    /** A query parameter, or null. */
    public String query(String name) {
        return query.get(name);
    }

    public JsonObject json() {
        // Parses on every call; a body that is not a JSON object throws, ending in a 500.
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }
}
