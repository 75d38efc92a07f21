// Part of the server replacement (stubs/server): the start-up endpoints (issue 3).
package server;

final class Startup {

    private Startup() {
    }

    static void register(Server server) {
        server.route("GET", "/api/Login/IsAlive", r -> Reply.ok(true));
    }
}
