/*
 * Unwraps response envelopes with code, message and data keys so that Gson yields only the data
 * payload. create returns a ResponseExtractorAdapter for the requested type. Its read method walks
 * the envelope, prints the message and parses data with the Gson held in the factory's field. Its
 * write method handles only a Map of strings and writes it as a flat JSON object.
 */
package com.huawei.chaspark.net;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import unnamed.AccessMarker;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

public class ResponseExtractorTypeAdapterFactory implements TypeAdapterFactory {

    /**
     * create uses this field in place of the Gson passed to it, so the field must be set before
     * reading, or a data key causes a NullPointerException.
     */
    public Gson gson;

    @Override
    public TypeAdapter create(Gson gson, TypeToken type) {
        // Every requested type gets this adapter; the TypeToken's Type is the type that data is
        // parsed into.
        return new ResponseExtractorAdapter(this.gson, type.getType(), null);
    }

    public class ResponseExtractorAdapter extends TypeAdapter {

        public final Gson gson;

        public final Type type;

        /**
         * The marker is ignored; this constructor only forwards to the two-argument one.
         */
        public ResponseExtractorAdapter(Gson gson, Type type, AccessMarker marker) {
            this(gson, type);
        }

        public ResponseExtractorAdapter(Gson gson, Type type) {
            this.gson = gson;
            this.type = type;
        }

        /**
         * Returns only the parsed "data" value, or null when that key is absent. "code" must be an
         * int, or nextInt throws. The value of any other key is skipped.
         */
        @Override
        public Object read(JsonReader in) throws IOException {
            // Stays empty when the envelope has no message key, so an empty line is printed.
            String message = "";

            Object ret = null;

            // Throws IllegalStateException if the JSON is not an object, for example an array or a
            // bare string.
            in.beginObject();

            while (in.hasNext()) {
                String name = in.nextName();
                if ("code".equals(name)) {
                    // 读取并丢弃 code 的值
                    in.nextInt();
                } else if ("message".equals(name)) {
                    message = in.nextString();
                } else if ("data".equals(name)) {
                    // Parsed as the adapter's type. For example,
                    // {"code":0,"message":"ok","data":{"id":1}} returns the data object as that
                    // type and prints ok. If data appears twice, the later value replaces the
                    // earlier one.
                    ret = gson.fromJson(in, type);
                } else {
                    // skipValue consumes unknown keys so that the reader is positioned on the next
                    // name.
                    in.skipValue();
                }
            }
            System.out.println(message);

            in.endObject();

            return ret;
        }

        @Override
        public void write(JsonWriter out, Object value) throws IOException {
            // The value must be a Map with String values, or a ClassCastException is thrown. Keys
            // go through String.valueOf and values are written as JSON strings, so {a="1"} becomes
            // {"a":"1"}.
            Map<String, String> map = (Map) value;
            out.beginObject();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                out.name(String.valueOf(entry.getKey()));
                out.value(entry.getValue());
            }
            out.endObject();
        }

    }
}
