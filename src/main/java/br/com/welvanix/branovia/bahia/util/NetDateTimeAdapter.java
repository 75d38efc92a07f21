/*
 * Converts dates between Java and the server's JSON text for Gson. Reading tries the /Date(...)/
 * pattern first, then each ISO pattern in turn, and fails only when none matches. Writing always
 * emits the /Date form without an offset.
 */
package br.com.welvanix.branovia.bahia.util;

import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Gson adapter for the server's dates: reads "/Date(ms[+-hhmm])/" and ISO
 * yyyy-MM-dd'T'HH:mm:ss[.SSS][zone]; writes "/Date(ms)/".
 */
public class NetDateTimeAdapter extends TypeAdapter<Date> {

    /**
     * Group 1 holds the signed milliseconds since the epoch and group 2 the optional offset; e.g.
     * /Date(1000+0300)/ gives 1000 and +0300.
     */
    private static final Pattern NET_DATE = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");
    /**
     * Tried from the most to the least specific pattern. The last has no zone, so SimpleDateFormat
     * reads it in the device's default time zone.
     */
    private static final String[] ISO = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss"};

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value("/Date(" + value.getTime() + ")/");
        }
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        // The null token must be consumed before returning, or the reader stays positioned on it.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String texto = in.nextString();
        Matcher m = NET_DATE.matcher(texto);
        if (m.matches()) {
            // the milliseconds are UTC; the offset only tells the server's zone
            return new Date(Long.parseLong(m.group(1)));
        }
        for (String formato : ISO) {
            try {
                // A new formatter on each try, since SimpleDateFormat keeps state. parse needs
                // only a match at the start of the text, which is why the longer patterns come
                // first.
                return new SimpleDateFormat(formato, Locale.US).parse(texto);
            } catch (ParseException ignored) {
            }
        }
        // Unchecked, so it reaches Gson's caller without being declared by read.
        throw new JsonParseException("Data inválida: " + texto);
    }
}
