// Replacement for the company's server: a small working HTTP server (the JDK's HttpServer and Gson) on
// 127.0.0.1, its data in the JSON files of stubs/server/data, answering RetornoWS envelopes.
// Run alone: see the README; tests and the start example start it in-process with Server.start().
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public final class Server {

    /** The port of the app's endpoint setting (res/values/endpoints.xml). */
    public static final int PORT = 8089;
    public static final File DATA = new File("stubs/server/data");

    public final Store store;
    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] pattern;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.pattern = path.split("/");
            this.handler = handler;
        }
    }

    private Server(int port, File data) throws IOException {
        store = new Store(data);
        Startup.register(this);
        Login.register(this);
        Menu.register(this);
        NovaVistoria.register(this);
        Upload.register(this);
        CameraStream.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on the app's port with a fresh copy of the data files. */
    public static Server start() throws IOException {
        return new Server(PORT, DATA);
    }

    public void stop() {
        http.stop(0);
    }

    /** Adds an endpoint; {name} in the path matches one segment, read with Request.path(name). */
    public void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.ws(500, String.valueOf(e.getMessage()), null);
        }
        exchange.getResponseHeaders().add("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply dispatch(HttpExchange exchange) throws Exception {
        String[] segments = exchange.getRequestURI().getPath().split("/");
        // Read once: the body can be read only once, and several routes may be tried.
        Request request = new Request(exchange);
        for (Route route : routes) {
            if (route.method.equals(exchange.getRequestMethod()) && route.pattern.length == segments.length) {
                request.pathParams.clear();
                boolean match = true;
                for (int i = 0; i < segments.length && match; i++) {
                    String p = route.pattern[i];
                    if (p.startsWith("{")) request.pathParams.put(p.substring(1, p.length() - 1), segments[i]);
                    else match = p.equalsIgnoreCase(segments[i]);
                }
                if (match) return route.handler.handle(request);
            }
        }
        return Reply.ws(404, "Não encontrado: " + exchange.getRequestURI().getPath(), null);
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Server on http://127.0.0.1:" + PORT + "/ (data: " + DATA + ")");
    }
}
