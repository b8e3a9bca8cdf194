package com.huawei.chaspark.util;

import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import unnamed.a15;
import unnamed.rm1;
import unnamed.ym1;

/**
 * Reads an int from a boolean (true 1, false 0), a numeric string, or a number; null is written as
 * JSON null.
 */
public class IntTypeAdapter extends a15 {
    public void write(ym1 writer, Integer num) throws IOException {
        if (num == null) {
            writer.C();
        } else {
            writer.W(num);
        }
    }

    @Override
    public Integer read(rm1 reader) throws IOException {
        JsonToken token = reader.W();
        switch (token) {
            case BOOLEAN:
                return Integer.valueOf(reader.I() ? 1 : 0);
            case STRING:
                // A non-numeric string throws NumberFormatException instead of JsonParseException.
                return Integer.valueOf(Integer.parseInt(reader.S()));
            case NUMBER:
                return Integer.valueOf(reader.K());
            default:
                throw new JsonParseException("Expected BOOLEAN, NUMBER, STRING, but was " + token);
        }
    }

    @Override
    public void write(ym1 writer, Object value) throws IOException {
        write(writer, (Integer) value);
    }
}
