// Part of the server replacement (stubs/server): the start-up endpoints: probe, device
// registration and query, installed-apps post, reference data, the updater's files, version check.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * Registers the routes the app calls on start: probe, device registration and lookup, blacklist,
 * reference data filtered by company, version check and the updater's files.
 */
final class Startup {

    /**
     * The message cadastrar returns with 403 for a device not yet active.
     */
    static final String NAO_ATIVADA = "Chave de acesso não está ativada!";

    private Startup() {
    }

    static void register(Server server) {
        Store store = server.store;
        server.route("GET", "/api/Login/IsAlive", r -> Reply.ok(true));
        server.route("POST", "/api/Dispositivos", r -> cadastrar(store, r.json()));
        server.route("GET", "/api/Dispositivos", r -> {
            JsonObject d = store.find("dispositivos", "ChaveAcesso", r.query("chaveAcesso"));
            if (d == null) return Reply.ws(404, "Dispositivo não cadastrado.", null);
            // An inactive device still gets HTTP 200 with its row; only the message differs.
            return Reply.ws(200, d.get("Ativo").getAsBoolean() ? "OK" : "Dispositivo aguardando ativação pela empresa.", d);
        });
        server.route("POST", "/api/Blacklist", r -> {
            // A body without ChaveAcesso makes getAsString fail on null, ending in a 500.
            String chave = r.json().get("ChaveAcesso").getAsString();
            if (store.find("dispositivos", "ChaveAcesso", chave) == null) return Reply.ws(404, "Dispositivo não cadastrado.", null);
            return Reply.ok(store.table("blacklist"));
        });
        server.route("GET", "/api/Configuracoes/Modalidades", r -> Reply.ok(daEmpresa(store.table("modalidades"), r.query("codEmpresa"))));
        server.route("GET", "/api/Configuracoes/Instituicoes", r -> Reply.ok(store.table("instituicoes")));
        server.route("GET", "/api/Configuracoes/LocaisAutorizados", r -> Reply.ok(daEmpresa(store.table("locais_autorizados"), r.query("codEmpresa"))));
        server.route("GET", "/api/Configuracoes/ValidarVersao", r -> {
            String minima = versao(store).get("MinimaAceita").getAsString();
            String versao = r.query("versao");
            // A missing versao gets the 400 with "null" in its message; a part that is not a
            // number makes compara throw.
            if (versao != null && compara(versao, minima) >= 0) return Reply.ok(null);
            return Reply.ws(400, "A versão " + versao + " do aplicativo não é mais aceita. Atualize para a versão "
                    + minima + " ou superior.", null);
        });
        // The Publicada member's JSON text is served verbatim as the updater's version.json.
        server.route("GET", "/updater/version.json", r -> Reply.bytes(
                versao(store).get("Publicada").toString().getBytes(StandardCharsets.UTF_8), "application/json"));
        server.route("GET", "/updater/app.apk", r -> Reply.bytes(store.file("app.apk"), "application/vnd.android.package-archive"));
    }

    /**
     * Upsert by ChaveAcesso of what the phone sends. A new device joins the first company and is
     * active when that company's AtivarNovosDispositivos says so.
     */
    private static Reply cadastrar(Store store, JsonObject post) {
        // Locking the store makes concurrent registrations take turns, so two new devices cannot
        // compute the same next Codigo.
        synchronized (store) {
            JsonObject d = store.find("dispositivos", "ChaveAcesso", post.get("ChaveAcesso").getAsString());
            if (d == null) {
                JsonArray dispositivos = store.table("dispositivos");
                // The first company row; an empty empresas table makes get(0) throw.
                JsonObject empresa = store.table("empresas").get(0).getAsJsonObject();
                int codigo = 0;
                // The next code is the highest plus one: codes 1 and 4 give 5, an empty table
                // gives 1.
                for (JsonElement e : dispositivos) codigo = Math.max(codigo, e.getAsJsonObject().get("Codigo").getAsInt());
                d = new JsonObject();
                d.add("ChaveAcesso", post.get("ChaveAcesso"));
                d.addProperty("PermiteInspecaoMovel", false);
                d.addProperty("DiretorioCompartilhado", "");
                d.add("CameraPanoramica", new JsonArray());
                d.addProperty("DominioRede", "");
                d.addProperty("UsuarioRede", "");
                d.addProperty("SenhaRede", "");
                d.add("CodigoEmpresa", empresa.get("CodigoEmpresa"));
                d.add("Ativo", empresa.get("AtivarNovosDispositivos"));
                d.addProperty("Codigo", codigo + 1);
                dispositivos.add(d);
            }
            // On every call, new device or not, only these fields present in the post are
            // overwritten; absent ones keep their old values.
            for (String campo : new String[]{"Nome", "Modelo", "SistemaOperacional", "Processador", "VersaoMobile", "VersionSdk"}) {
                if (post.has(campo)) d.add(campo, post.get(campo));
            }
            return d.get("Ativo").getAsBoolean() ? Reply.ok(null) : Reply.ws(403, NAO_ATIVADA, null);
        }
    }

    private static JsonObject versao(Store store) {
        return store.get("versao").getAsJsonObject();
    }

    private static JsonArray daEmpresa(JsonArray linhas, String codEmpresa) {
        JsonArray lista = new JsonArray();
        for (JsonElement e : linhas) {
            // Every row needs a CodigoEmpresa, compared as text; a null codEmpresa matches
            // nothing.
            if (e.getAsJsonObject().get("CodigoEmpresa").getAsString().equals(codEmpresa)) lista.add(e);
        }
        return lista;
    }

    /** Compares dotted versions part by part as numbers: "1.10" > "1.9". */
    static int compara(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // A missing part counts as 0, so "1.2" equals "1.2.0"; "1.10" against "1.9" compares
            // 10 with 9 and is greater.
            int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }
}
