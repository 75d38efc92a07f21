// Part of the server replacement (stubs/server): the login, password reset and face model endpoints (issue 4).
package server;

final class Login {

    private Login() {
    }

    static void register(Server server) {
    }
}
