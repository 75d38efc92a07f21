package br.com.welvanix.branovia.bahia.util;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.util.Date;

/** Gson adapter for the server's dates. */
public class NetDateTimeAdapter extends TypeAdapter<Date> {

    @Override
    public void write(JsonWriter out, Date value) {
        throw new UnsupportedOperationException("issue 4");
    }

    @Override
    public Date read(JsonReader in) {
        throw new UnsupportedOperationException("issue 4");
    }
}
