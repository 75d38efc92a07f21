// Part of the server replacement (stubs/server): the new-inspection endpoints: camera status, state lookup, special yard authorisation (issue 6).
package server;

final class NovaVistoria {

    private NovaVistoria() {
    }

    static void register(Server server) {
    }
}
