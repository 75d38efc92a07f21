// Part of the server replacement (stubs/server): an HTTP answer, mostly a RetornoWS envelope.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * Every route handler returns one of these, and Server.serve writes its status, content type and
 * body.
 */
public final class Reply {

    static final Gson GSON = new Gson();

    final int status;
    final byte[] body;
    final String contentType;

    private Reply(int status, byte[] body, String contentType) {
        this.status = status;
        this.body = body;
        this.contentType = contentType;
    }

    /** A RetornoWS envelope {CodRetorno, MensagemRetorno, Data, DadosAuth}, sent with HTTP status cod. */
    public static Reply ws(int cod, String mensagem, Object data) {
        return ws(cod, mensagem, data, null);
    }

    public static Reply ws(int cod, String mensagem, Object data, Object dadosAuth) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("CodRetorno", cod);
        envelope.addProperty("MensagemRetorno", mensagem);
        // A JsonElement goes in as is; anything else is serialised by Gson, so Reply.ok(true)
        // gives Data true and a null data gives JSON null.
        envelope.add("Data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        envelope.add("DadosAuth", dadosAuth instanceof JsonElement ? (JsonElement) dadosAuth : GSON.toJsonTree(dadosAuth));
        // The HTTP status equals cod, so ws(404, ...) sends a 404 as well.
        return new Reply(cod, GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    public static Reply ok(Object data) {
        return ws(200, "OK", data);
    }

    public static Reply bytes(byte[] body, String contentType) {
        // Always HTTP 200; used for file downloads and for Login's refusals.
        return new Reply(200, body, contentType);
    }
}
