// Part of the server replacement (stubs/server): the inspection upload endpoints (issue 8).
package server;

final class Upload {

    private Upload() {
    }

    static void register(Server server) {
    }
}
