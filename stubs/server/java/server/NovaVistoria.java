// Part of the server replacement (stubs/server): the new-inspection endpoints: camera status, state lookup, special yard authorisation.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Registers the camera status, vehicle lookup and special-authorisation routes; each reads one
 * data table and answers with a filtered or copied row.
 */
final class NovaVistoria {

    private NovaVistoria() {
    }

    static void register(Server server) {
        Store store = server.store;
        // Shared by every ConsultaBin call of this server; atomic because the server's cached
        // thread pool runs requests concurrently. The first lookup gets 1.
        AtomicInteger consultas = new AtomicInteger();

        // data/status_cameras.json: a camera with Erro ("CODE: detail") is not operating; with the
        // dates, the answer carries its recording of that window.
        server.route("GET", "/api/KitCamera/Camera/{codCamera}/Status", r -> {
            JsonObject camera = store.find("status_cameras", "CodCamera", r.path("codCamera"));
            if (camera == null) return Reply.ws(404, "Câmera não encontrada.", null);
            // texto treats a missing or null Erro as empty, so only a non-empty Erro yields the
            // 400 with that text as message.
            if (!texto(camera, "Erro").isEmpty()) return Reply.ws(400, texto(camera, "Erro"), null);
            JsonObject status = new JsonObject();
            // Only the presence of both dates is checked; their values are not used, and without
            // them the answer is an empty object.
            if (r.query("dataInicio") != null && r.query("dataFim") != null) {
                JsonObject conteudo = new JsonObject();
                conteudo.add("ArquivoMp4", camera.get("ArquivoMp4"));
                conteudo.add("Assertividade", camera.get("Assertividade"));
                status.add("Conteudo", conteudo);
            }
            return Reply.ok(status);
        });

        // data/veiculos.json: the vehicle whose plate, Renavam, chassis and state match every one given.
        server.route("POST", "/api/ConsultaBin", r -> {
            JsonObject post = r.json();
            if (texto(post, "placa").isEmpty() && texto(post, "chassi").isEmpty())
                return Reply.ws(400, "Informe a placa ou o chassi.", null);
            // Pairs of request key and vehicle key compared below.
            String[][] campos = {{"placa", "Placa"}, {"renavam", "Renavam"}, {"chassi", "Chassi"}, {"veiculoUF", "Uf"}};
            for (JsonElement e : store.table("veiculos")) {
                JsonObject veiculo = e.getAsJsonObject();
                boolean confere = true;
                for (String[] c : campos)
                    confere &= texto(post, c[0]).isEmpty() || texto(post, c[0]).equalsIgnoreCase(texto(veiculo, c[1]));
                if (confere) {
                    // The copy keeps CodConsultaBIN out of the stored row.
                    JsonObject data = veiculo.deepCopy();
                    data.addProperty("CodConsultaBIN", consultas.incrementAndGet());
                    return Reply.ok(data);
                }
            }
            return Reply.ws(404, "Veículo não encontrado na base estadual.", null);
        });

        // data/autorizacoes_especiais.json: the yard authorised for the plate, if the position is within its radius.
        server.route("GET", "/api/LocalAutorizado/AutorizacaoEspecial", r -> {
            JsonObject autorizacao = store.find("autorizacoes_especiais", "Placa", r.query("placa"));
            if (autorizacao == null) return Reply.ws(404, "Veículo sem autorização especial.", null);
            // A missing latitude or longitude makes Double.parseDouble throw, which ends in a 500.
            double distancia = metros(Double.parseDouble(r.query("latitude")), Double.parseDouble(r.query("longitude")),
                    autorizacao.get("Latitude").getAsDouble(), autorizacao.get("Longitude").getAsDouble());
            // Raio is in metres; a distance equal to it still counts as inside.
            if (distancia > autorizacao.get("Raio").getAsDouble())
                return Reply.ws(400, "Fora do local da autorização especial.", null);
            JsonObject local = autorizacao.deepCopy();
            // Removing Placa from the copy leaves the stored row intact.
            local.remove("Placa");
            return Reply.ok(local);
        });
    }

    private static String texto(JsonObject o, String campo) {
        JsonElement e = o.get(campo);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Great-circle distance in metres. */
    private static double metros(double lat1, double lon1, double lat2, double lon2) {
        // Haversine formula with a mean Earth radius of 6,371,000 m: a latitude difference of
        // 0.001 degree gives about 111 m.
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }
}
