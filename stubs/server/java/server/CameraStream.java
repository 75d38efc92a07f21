// Stand-in for the kit cameras' streams (stubs/server): an IP camera of the company's kit answers at its
// EnderecoIP with its live stream; here the server replacement answers /camera/<CodCamera> with the small
// placeholder video that data/status_cameras.json names for that camera (ArquivoMp4), as video/mp4.
package server;

import com.google.gson.JsonObject;

final class CameraStream {

    private CameraStream() {
    }

    static void register(Server server) {
        Store store = server.store;
        server.route("GET", "/camera/{codCamera}", r -> {
            JsonObject camera = store.find("status_cameras", "CodCamera", r.path("codCamera"));
            if (camera == null) return Reply.ws(404, "Câmera não encontrada.", null);
            if (camera.get("ArquivoMp4").isJsonNull()) return Reply.ws(503, "Câmera sem sinal.", null);
            return Reply.bytes(store.file(camera.get("ArquivoMp4").getAsString()), "video/mp4");
        });
    }
}
