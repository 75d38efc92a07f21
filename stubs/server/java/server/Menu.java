// Part of the server replacement (stubs/server): the menu endpoints: checklists, configurations, camera kit, facial registration.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;

/**
 * Registers read-only routes over the store's tables: checklists, device and company
 * configurations, the cameras of a kit, and facial registrations with their photo binaries;
 * filtering goes through linhas.
 */
final class Menu {

    private Menu() {
    }

    static void register(Server server) {
        Store store = server.store;
        // Even a lookup by one checklist code answers with an array, empty and still HTTP 200 when
        // nothing matches.
        server.route("GET", "/api/Checklist/{cod}", r -> Reply.ok(linhas(store.table("checklists"), "CodCheckList", r.path("cod"))));
        server.route("GET", "/api/Checklist/Customizada/{codEmpresa}",
                r -> Reply.ok(linhas(store.table("checklists"), "CodigoEmpresa", r.path("codEmpresa"))));

        server.route("GET", "/api/Configuracoes", r -> {
            // The device only has to exist; its Ativo flag is not checked here, and a missing
            // chaveAcesso is looked up as the text "null".
            if (store.find("dispositivos", "ChaveAcesso", String.valueOf(r.query("chaveAcesso"))) == null) {
                return Reply.ws(404, "Dispositivo não cadastrado.", null);
            }
            // Without codEmpresa, query gives null, no row's value equals it, and the answer is an
            // empty array.
            return Reply.ok(linhas(configuracoes(store).getAsJsonArray("Dispositivo"), "CodigoEmpresa", r.query("codEmpresa")));
        });
        server.route("GET", "/api/Configuracoes/Globais", r -> Reply.ok(configuracoes(store).get("Globais")));
        server.route("GET", "/api/Configuracoes/Especificas", r -> {
            JsonArray empresa = linhas(configuracoes(store).getAsJsonArray("Especificas"), "CodigoEmpresa", r.query("codEmpresa"));
            // Only the first matching company row is returned, as an object rather than an array.
            if (empresa.isEmpty()) return Reply.ws(404, "Empresa sem configurações específicas.", null);
            return Reply.ok(empresa.get(0));
        });

        server.route("GET", "/api/KitCamera/{codKitCamera}/Cameras",
                r -> Reply.ok(linhas(store.table("cameras"), "CodKitCamera", r.path("codKitCamera"))));

        // Each photo is rebuilt with only TipoFotoId and BinarioId, leaving out the Arquivo file
        // name that the binary route below reads.
        server.route("GET", "/api/CadastroFacial", r -> {
            JsonObject cadastro = store.find("cadastros_faciais", "Login", String.valueOf(r.query("login")));
            if (cadastro == null) return Reply.ws(404, "O usuário informado não está cadastrado.", null);
            JsonObject dados = new JsonObject();
            dados.add("SituacaoId", cadastro.get("SituacaoId"));
            JsonArray fotos = new JsonArray();
            for (JsonElement f : cadastro.getAsJsonArray("Fotos")) {
                JsonObject foto = new JsonObject();
                foto.add("TipoFotoId", f.getAsJsonObject().get("TipoFotoId"));
                foto.add("BinarioId", f.getAsJsonObject().get("BinarioId"));
                fotos.add(foto);
            }
            dados.add("Fotos", fotos);
            return Reply.ok(dados);
        });
        // Scans every registration and every photo; the first photo whose BinarioId equals the
        // path segment wins, and its file bytes go out Base64-encoded in Binario.
        server.route("GET", "/api/CadastroFacial/Binario/{binarioId}", r -> {
            for (JsonElement c : store.table("cadastros_faciais")) {
                for (JsonElement f : c.getAsJsonObject().getAsJsonArray("Fotos")) {
                    JsonObject foto = f.getAsJsonObject();
                    if (foto.get("BinarioId").getAsString().equals(r.path("binarioId"))) {
                        JsonObject binario = new JsonObject();
                        binario.addProperty("Binario", Base64.getEncoder().encodeToString(store.file(foto.get("Arquivo").getAsString())));
                        return Reply.ok(binario);
                    }
                }
            }
            return Reply.ws(404, "Binário não encontrado.", null);
        });
    }

    private static JsonObject configuracoes(Store store) {
        // Expected to hold the members Dispositivo, Globais and Especificas read by the routes
        // above; a non-object value makes getAsJsonObject throw.
        return store.get("configuracoes").getAsJsonObject();
    }

    /** The rows whose field equals value. */
    private static JsonArray linhas(JsonArray tabela, String campo, String valor) {
        JsonArray linhas = new JsonArray();
        for (JsonElement row : tabela) {
            JsonElement v = row.getAsJsonObject().get(campo);
            // A missing or JSON null field never matches; getAsString renders a number 7 as "7",
            // so it matches the segment "7" but not "07". Matching rows are added as they are, not
            // copied.
            if (v != null && !v.isJsonNull() && v.getAsString().equals(valor)) linhas.add(row);
        }
        return linhas;
    }
}
