// Part of the server replacement (stubs/server): the inspection upload endpoints. Each
// inspection is a row of the table "vistorias" (Codigo, the posted data, EnvioCompleto, Arquivos,
// Reconhecimentos); its files are kept in store.files under the names in Arquivo/ArquivoCropped.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Upload {

    private static final Pattern NOME = Pattern.compile("\\bname=\"([^\"]*)\"");

    private Upload() {
    }

    static void register(Server server) {
        Store store = server.store;
        server.route("POST", "/api/Vistoria", r -> {
            synchronized (store) {
                JsonObject vistoria = r.json();
                int codigo = 1000 + store.table("vistorias").size() + 1;
                vistoria.addProperty("Codigo", codigo);
                vistoria.addProperty("EnvioCompleto", false);
                vistoria.add("Arquivos", new JsonArray());
                vistoria.add("Reconhecimentos", new JsonArray());
                store.table("vistorias").add(vistoria);
                return Reply.ok(String.valueOf(codigo));
            }
        });
        server.route("POST", "/api/Vistoria/Reconhecimento", r -> {
            synchronized (store) {
                JsonObject rec = r.json();
                JsonObject vistoria = store.find("vistorias", "Codigo", rec.get("CodInspecaoMovel").getAsString());
                if (vistoria == null) return Reply.ws(404, "Vistoria não encontrada.", null);
                String nome = vistoria.get("Codigo").getAsString() + "_rec_" + rec.get("CodTipoFotoInspecao").getAsString() + ".jpg";
                guardar(store, nome, Base64.getMimeDecoder().decode(rec.remove("Base64ImagemOriginal").getAsString()));
                guardar(store, "cropped_" + nome, Base64.getMimeDecoder().decode(rec.remove("Base64ImagemEditada").getAsString()));
                rec.addProperty("Arquivo", nome);
                rec.addProperty("ArquivoEditado", "cropped_" + nome);
                vistoria.getAsJsonArray("Reconhecimentos").add(rec);
                return Reply.ok(null);
            }
        });
        server.route("POST", "/api/Vistoria/Arquivo", r -> {
            synchronized (store) {
                Map<String, byte[]> partes = partes(r);
                JsonObject arquivo = new JsonObject();
                for (Map.Entry<String, byte[]> parte : partes.entrySet()) {
                    if (!parte.getKey().startsWith("file")) arquivo.addProperty(parte.getKey(), new String(parte.getValue(), StandardCharsets.UTF_8));
                }
                JsonObject vistoria = store.find("vistorias", "Codigo", arquivo.get("CodInspecaoMovel").getAsString());
                if (vistoria == null) return Reply.ws(404, "Vistoria não encontrada.", null);
                String nome = vistoria.get("Codigo").getAsString() + "_" + new File(arquivo.get("NomeArquivo").getAsString()).getName();
                byte[] file = partes.get("file");
                if (file != null) {
                    if (!md5(file).equals(arquivo.get("Hash").getAsString())) {
                        return Reply.ws(400, "Hash do arquivo " + arquivo.get("Descricao").getAsString() + " não confere.", null);
                    }
                    guardar(store, nome, file);
                    arquivo.addProperty("Arquivo", nome);
                }
                if (partes.containsKey("fileCropped")) {
                    guardar(store, "cropped_" + nome, partes.get("fileCropped"));
                    arquivo.addProperty("ArquivoCropped", "cropped_" + nome);
                }
                vistoria.getAsJsonArray("Arquivos").add(arquivo);
                return Reply.ok(null);
            }
        });
        server.route("PUT", "/api/Vistoria/{cod}/EnvioCompleto", r -> {
            synchronized (store) {
                JsonObject vistoria = store.find("vistorias", "Codigo", r.path("cod"));
                if (vistoria == null) return Reply.ws(404, "Vistoria não encontrada.", null);
                vistoria.addProperty("EnvioCompleto", true);
                return Reply.ok(null);
            }
        });
    }

    /** The parts of a multipart/form-data body, by name. */
    private static Map<String, byte[]> partes(Request r) {
        String tipo = r.header("Content-Type");
        String limite = "--" + tipo.substring(tipo.indexOf("boundary=") + 9);
        // ISO-8859-1 keeps one char per byte, so binary parts survive the split.
        String corpo = new String(r.body, StandardCharsets.ISO_8859_1);
        Map<String, byte[]> partes = new HashMap<>();
        for (String parte : corpo.split(Pattern.quote(limite))) {
            int inicio = parte.indexOf("\r\n\r\n");
            Matcher nome = NOME.matcher(parte.substring(0, Math.max(inicio, 0)));
            if (inicio >= 0 && nome.find()) {
                partes.put(nome.group(1), parte.substring(inicio + 4, parte.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return partes;
    }

    private static void guardar(Store store, String nome, byte[] dados) throws IOException {
        Files.write(new File(store.files, nome).toPath(), dados);
    }

    static String md5(byte[] dados) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(dados)));
    }
}
