// Part of the server replacement (stubs/server): the menu endpoints: checklists, configurations, camera kit, facial registration (issue 5).
package server;

final class Menu {

    private Menu() {
    }

    static void register(Server server) {
    }
}
