package com.huawei.clouds.koocdp.sdk;

/**
 * A track callback that also supplies the url property for view events.
 */
public interface KoocdpAppViewTrackCallback extends KoocdpTrackCallback {
    /**
     * @return event's url properties
     */
    String getUrl();
}
