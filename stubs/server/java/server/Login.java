// Part of the server replacement (stubs/server): the login, password reset and face model endpoints.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Registers the login, password-reset request and face model routes; the login route decrypts the
 * app's CypherLogin, checks user, company and device in that order, and answers with the user's
 * companies and a fresh token written onto the user row.
 */
final class Login {

    /** The key and IV of the app's EncryptionUtil. */
    private static final String CHAVE = "Br4n0v14B4h14L0g";
    private static final String IV = "V1st0r14M0v3l#16";
    /**
     * String.split reads this as a regular expression, and since '#' and '!' have no special
     * meaning there it matches literally.
     */
    private static final String SEPARADOR = "#!##!##!##!#";
    /**
     * Twelve hours in milliseconds: 12 * 60 * 60 * 1000 = 43,200,000, added to the current time
     * for the token's Expires date.
     */
    private static final long VALIDADE_TOKEN = 12 * 60 * 60 * 1000L;
    private static final String MODELO = "shape_predictor_68_face_landmarks.dat";

    private Login() {
    }

    static void register(Server server) {
        Store store = server.store;
        server.route("POST", "/api/Login", r -> login(store, r));
        server.route("POST", "/api/Login/ResetarSenha", r -> {
            // String.valueOf turns a missing login parameter into the text "null", so the lookup
            // finds no user unless one has that login, and the reply is 404.
            JsonObject usuario = store.find("usuarios", "Login", String.valueOf(r.query("login")));
            if (usuario == null) return Reply.ws(404, "Usuário não encontrado.", null);
            // Sets the flag on the row object that store.find returned; the reply only
            // acknowledges the request.
            usuario.addProperty("ResetSenhaSolicitado", true);
            return Reply.ws(200, "Solicitação de nova senha registrada para " + usuario.get("Login").getAsString() + ".", null);
        });
        server.route("GET", "/api/Modelo", r -> Reply.bytes(store.file(MODELO), "application/octet-stream"));
    }

    /** CypherLogin = login, senha, codEmpresa and chaveAcesso joined by SEPARADOR, encrypted. */
    private static Reply login(Store store, Request r) throws Exception {
        // Same cipher, key and IV as the app's encryption, so decryption reverses it; a wrong key,
        // bad Base64 or bad padding throws, which Server.serve turns into a 500 envelope.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(CHAVE.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        // The limit -1 keeps trailing empty fields, so an empty access key still yields four
        // parts; text with fewer than four parts makes the indexing below throw, also ending in a
        // 500.
        String[] partes = new String(cipher.doFinal(Base64.getDecoder().decode(r.json().get("CypherLogin").getAsString())),
                StandardCharsets.UTF_8).split(SEPARADOR, -1);
        JsonObject usuario = store.find("usuarios", "Login", partes[0]);
        if (usuario == null || !usuario.get("Senha").getAsString().equals(partes[1])) {
            return recusa(401, "Usuário ou senha inválidos.");
        }
        // The codes in Empresas must be JSON numbers: JsonPrimitive equality matches a stored 7 to
        // the parsed 7, but not to a stored string "7".
        if (!usuario.getAsJsonArray("Empresas").contains(new JsonPrimitive(Integer.parseInt(partes[2])))) {
            return recusa(403, "Usuário sem acesso à empresa do dispositivo.");
        }
        // The fourth field is the device's access key; an unknown or inactive device is refused
        // after the user has already passed.
        JsonObject dispositivo = store.find("dispositivos", "ChaveAcesso", partes[3]);
        if (dispositivo == null || !dispositivo.get("Ativo").getAsBoolean()) {
            return recusa(403, "Dispositivo não ativado.");
        }
        JsonArray empresas = new JsonArray();
        // Each company code is resolved to its full empresas row; a code with no row is added as
        // JSON null.
        for (JsonElement codigo : usuario.getAsJsonArray("Empresas")) {
            empresas.add(store.find("empresas", "CodigoEmpresa", codigo.getAsString()));
        }
        JsonObject data = new JsonObject();
        data.addProperty("Login", usuario.get("Login").getAsString());
        data.addProperty("Nome", usuario.get("Nome").getAsString());
        data.add("Empresas", empresas);

        long agora = System.currentTimeMillis();
        // A new random token on every login replaces any token the user row held before.
        String token = UUID.randomUUID().toString();
        usuario.addProperty("Token", token);
        JsonObject auth = new JsonObject();
        // VersaoMobile is the value Startup.cadastrar copied from what the phone last posted.
        auth.addProperty("AppVersion", dispositivo.get("VersaoMobile").getAsString());
        // Dates use the "/Date(ms)/" form: with agora = 1000, ServerDate is "/Date(1000)/" and
        // Expires is "/Date(43201000)/".
        auth.addProperty("ServerDate", "/Date(" + agora + ")/");
        auth.addProperty("Token", token);
        auth.addProperty("Imei", partes[3]);
        auth.addProperty("Expires", "/Date(" + (agora + VALIDADE_TOKEN) + ")/");
        return Reply.ws(200, "OK", data, auth);
    }

    /** A refusal the app reads from the body (ActivityLogin shows its message), so sent with HTTP 200. */
    private static Reply recusa(int cod, String mensagem) {
        // For example recusa(401, ...) sends HTTP 200 whose JSON carries CodRetorno 401, because
        // Reply.bytes always sets status 200.
        return Reply.bytes(Reply.ws(cod, mensagem, null).body, "application/json; charset=utf-8");
    }
}
