/*
 * Reads a JSON boolean, number or numeric string as an Integer, mapping true to 1 and false to 0,
 * and writes an Integer as a JSON number or null. The class extends the raw Gson TypeAdapter, so
 * the Object overload of write casts and delegates to the Integer one. Every other token, JSON
 * null included, makes read throw.
 */
package com.huawei.chaspark.util;

import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public class IntTypeAdapter extends TypeAdapter {
    public void write(JsonWriter writer, Integer num) throws IOException {
        if (num == null) {
            writer.nullValue();
        } else {
            writer.value(num);
        }
    }

    @Override
    public Integer read(JsonReader reader) throws IOException {
        // peek does not consume the token, so the matching next call below reads it.
        JsonToken token = reader.peek();
        switch (token) {
            case BOOLEAN:
                return Integer.valueOf(reader.nextBoolean() ? 1 : 0);
            case STRING:
                // Integer.parseInt throws NumberFormatException for strings such as "1.5" or "".
                return Integer.valueOf(Integer.parseInt(reader.nextString()));
            case NUMBER:
                // Gson's nextInt throws NumberFormatException for a non-integral number such as
                // 1.5.
                return Integer.valueOf(reader.nextInt());
            default:
                // A JSON null also ends up here, so nulls are rejected on read even though write
                // emits them.
                throw new JsonParseException("Expected BOOLEAN, NUMBER, STRING, but was " + token);
        }
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        // Throws ClassCastException for any value that is not an Integer.
        write(writer, (Integer) value);
    }
}
