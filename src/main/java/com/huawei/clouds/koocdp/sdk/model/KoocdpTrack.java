/*
 * Base analytics record holding a type, the distinct and anonymous ids, a millisecond timestamp
 * taken at construction and a properties object. toJsonObject turns these into a JSON object, and
 * subclasses set type and extend that method. mergeProperties and putProperty write into the one
 * shared properties object and return this for chaining.
 */
package com.huawei.clouds.koocdp.sdk.model;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonUtils;

public abstract class KoocdpTrack {

    public Type type;
    public String distinctId;
    public String anonymousId;
    /**
     * Epoch milliseconds, set to the creation time unless setTime overrides it.
     */
    public long time;
    public JSONObject properties = new JSONObject();

    public KoocdpTrack(String anonymousId) {
        this.anonymousId = anonymousId;
        this.time = System.currentTimeMillis();
    }

    public KoocdpTrack mergeProperties(JSONObject properties) {
        JsonUtils.merge(this.properties, properties);
        return this;
    }

    public KoocdpTrack putProperty(String key, Object value) {
        JsonUtils.put(properties, key, (value));
        return this;
    }

    public JSONObject getProperties() {
        return properties;
    }

    public void setDistinctId(String distinctId) {
        this.distinctId = distinctId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("time", time);
        jsonObject.put("properties", getProperties());
        // type must be set before serializing, or name() throws; TRACK becomes "track" and
        // USER_SET_ONCE becomes "user_set_once".
        jsonObject.put("type", type.name().toLowerCase(Locale.ROOT));
        // A null distinct id leaves the key out, because put with null removes it.
        jsonObject.put("distinctId", distinctId);
        jsonObject.put("anonymousId", anonymousId);
        return jsonObject;
    }

    public String toJsonString() throws JSONException {
        return toJsonObject().toString();
    }

    public enum Type {
        TRACK,
        USER_SET,
        USER_SET_ONCE,
        USER_ADD,
        USER_UNSET,
        USER_APPEND,
        USER_DELETE,
        USER_REMOVE,
        USER_UNION,
    }

}
