/*
 * A track-type record that adds the event name and an optional duration to the base JSON built by
 * KoocdpTrack.
 */
package com.huawei.clouds.koocdp.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTrack extends KoocdpTrack {

    public final String eventName;
    public Long duration;

    public EventTrack(String eventName, String anonymousId) {
        super(anonymousId);
        this.eventName = eventName;
        this.type = Type.TRACK;
    }

    @Override
    public final JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = super.toJsonObject();
        jsonObject.put("event", eventName);
        // org.json removes a key when it is put with null, so "duration" appears only once it has
        // been set.
        jsonObject.put("duration", duration);
        return jsonObject;
    }
}
