/*
 * Carries a server reply decoded from JSON: a numeric code, a message, the payload and the auth
 * data, under keys that match the capitalized field names. Gson fills the fields by reflection.
 * The nested DataAdapter turns whatever JSON sits under Data into text, so callers parse the
 * payload themselves.
 */
package br.com.welvanix.branovia.bahia.model.ServiceModel;

import br.com.welvanix.branovia.bahia.model.DadosAuth;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * The server's answer envelope. Data reaches callers as text: a JSON string gives its value, a
 * number its raw text ("12345"), an object or array its JSON text, and null stays null.
 */
public class RetornoWS {

    /**
     * Set from the reply or by the two-argument constructor; it stays 0 when the key is missing.
     */
    private int CodRetorno;
    private String MensagemRetorno;
    /**
     * DataAdapter replaces Gson's default handling of Object, which would turn JSON objects into
     * maps and numbers into Double.
     */
    @JsonAdapter(DataAdapter.class)
    private Object Data;
    private DadosAuth DadosAuth;

    public RetornoWS() {
    }

    /**
     * Leaves Data and DadosAuth null.
     */
    public RetornoWS(int codRetorno, String mensagemRetorno) {
        CodRetorno = codRetorno;
        MensagemRetorno = mensagemRetorno;
    }

    public int getCodRetorno() {
        return CodRetorno;
    }

    public void setCodRetorno(int codRetorno) {
        CodRetorno = codRetorno;
    }

    public String getMensagemRetorno() {
        return MensagemRetorno;
    }

    public void setMensagemRetorno(String mensagemRetorno) {
        MensagemRetorno = mensagemRetorno;
    }

    public Object getData() {
        return Data;
    }

    public void setData(Object data) {
        Data = data;
    }

    public DadosAuth getDadosAuth() {
        return DadosAuth;
    }

    /**
     * Gson creates this adapter itself through the annotation on Data, so it needs its implicit
     * public no-argument constructor.
     */
    public static class DataAdapter extends TypeAdapter<Object> {

        @Override
        public void write(JsonWriter out, Object value) throws IOException {
            // A String is written as a JSON string. Anything else is serialized with a fresh Gson
            // and spliced in as raw JSON.
            if (value == null) out.nullValue();
            else if (value instanceof String) out.value((String) value);
            else out.jsonValue(new Gson().toJson(value));
        }

        @Override
        public Object read(JsonReader in) throws IOException {
            JsonElement e = JsonParser.parseReader(in);
            // A boolean true gives "true", and {"a":1} gives the text {"a":1}.
            if (e.isJsonNull()) return null;
            // getAsString keeps a number's text as the server wrote it
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
    }
}
