// Part of the server replacement (stubs/server): its data. Each data/<name>.json file is read into
// memory on first use; what the server stores stays in memory (and in its files directory).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class Store {

    public final File data;
    /** Where the server keeps the files it receives. */
    public final File files;
    private final Map<String, JsonElement> tables = new HashMap<>();

    Store(File data) throws IOException {
        this.data = data;
        this.files = Files.createTempDirectory("server-files").toFile();
    }

    /** The contents of data/name.json (an array or an object), loaded on first use. */
    public synchronized JsonElement get(String name) {
        return tables.computeIfAbsent(name, n -> {
            try {
                return JsonParser.parseString(Files.readString(new File(data, n + ".json").toPath(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public JsonArray table(String name) {
        return get(name).getAsJsonArray();
    }

    /** The first row of a table whose field equals value, or null. */
    public synchronized JsonObject find(String table, String field, String value) {
        for (JsonElement row : table(table)) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equalsIgnoreCase(value)) return row.getAsJsonObject();
        }
        return null;
    }

    public byte[] file(String name) throws IOException {
        return Files.readAllBytes(new File(data, name).toPath());
    }
}
