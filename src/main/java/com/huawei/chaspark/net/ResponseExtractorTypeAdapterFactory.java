package com.huawei.chaspark.net;

import java.lang.reflect.Type;
import java.util.Map;

import unnamed.AccessMarker;
import unnamed.DateTypeFormat;
import unnamed.GsonHelper;
import unnamed.JsonStreamReader;
import unnamed.JsonStreamWriter;
import unnamed.JsonTypeAdapter;
import unnamed.JsonTypeToken;

/**
 * Builds adapters that unwrap a {code, message, data} envelope. The gson field, not the create()
 * parameter, is handed to the adapter, so it has to be set before create is called.
 */
public class ResponseExtractorTypeAdapterFactory implements DateTypeFormat {

    public GsonHelper gson;

    @Override
    public JsonTypeAdapter create(GsonHelper gson, JsonTypeToken type) {
        return new ResponseExtractorAdapter(this.gson, type.getType(), null);
    }

    public class ResponseExtractorAdapter extends JsonTypeAdapter {

        public final GsonHelper gson;

        public final Type type;

        public ResponseExtractorAdapter(GsonHelper gson, Type type, AccessMarker marker) {
            this(gson, type);
        }

        public ResponseExtractorAdapter(GsonHelper gson, Type type) {
            this.gson = gson;
            this.type = type;
        }

        /**
         * Returns only the parsed "data" value, or null when that key is absent. "code" must be an
         * int, or nextInt throws. Any other key is not consumed, so an unexpected field breaks the
         * read.
         */
        @Override
        public Object read(JsonStreamReader in) {
            String message = "";

            Object ret = null;

            in.beginObject();

            while (in.hasNext()) {
                String name = in.nextName();
                if ("code".equals(name)) {
                    // 读取并丢弃 code 的值
                    in.nextInt();
                } else if ("message".equals(name)) {
                    message = in.nextString();
                } else if ("data".equals(name)) {
                    ret = gson.fromJson(in, type);
                }
            }
            System.out.println(message);

            in.endObject();

            return ret;
        }

        /**
         * Assumes the value is a Map with String values and writes it as a flat JSON object; any
         * other type fails on the cast.
         */
        @Override
        public void write(JsonStreamWriter out, Object value) {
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
