/*
 * Gives each automatic event type its own bit so that several types can be combined in one int
 * mask.
 */
package com.huawei.clouds.koocdp.sdk;

public class AutotrackEventType {
    public static final int APP_START = 1;
    public static final int APP_END = 1 << 1;
    public static final int APP_CLICK = 1 << 2;
    public static final int PAGE_VIEW = 1 << 3;
    public static final int PAGE_LEAVE = 1 << 4;
    public static final int APP_UPDATE = 1 << 5;
    public static final int APP_CRASHED = 1 << 6;
    public static final int ALL = 255;

    public static boolean match(final int schemaEventType, final int expectedEventType) {
        // True when the two masks share any bit; for example, match(255, PAGE_VIEW) is 255 & 8 =
        // 8, so it is true.
        return (schemaEventType & expectedEventType) != 0;
    }
}
