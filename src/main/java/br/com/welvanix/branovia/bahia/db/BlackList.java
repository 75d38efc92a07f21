/*
 * A read-only pair of strings, Pacote and Nome, filled from JSON by Gson; deserializeBlackList
 * turns a JSON array into a list of these.
 */
package br.com.welvanix.branovia.bahia.db;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * An app package the company forbids on its phones.
 */
public class BlackList {

    /**
     * Gson matches JSON keys to field names by default, so these capitalised names must match the
     * keys.
     */
    private String Pacote;
    private String Nome;

    public String getPacote() { return Pacote; }
    public String getNome() { return Nome; }

    /** A null json gives a null list. */
    public static List<BlackList> deserializeBlackList(String json) {
        return new Gson().fromJson(json, new TypeToken<List<BlackList>>() {}.getType());
    }
}
