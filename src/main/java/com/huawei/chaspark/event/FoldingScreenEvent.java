/*
 * An immutable event whose values are fixed at construction; receivers read the new width in dp
 * together with a type string set by the sender.
 */
package com.huawei.chaspark.event;

/**
 * Posted on the RxBus when the screen width changes (a foldable opened or closed).
 */
public class FoldingScreenEvent {
    private final String type;
    private final int screenWidthDp;

    public FoldingScreenEvent(String type, int screenWidthDp) {
        this.type = type;
        this.screenWidthDp = screenWidthDp;
    }

    public String getType() {
        return type;
    }

    public int getScreenWidthDp() {
        return screenWidthDp;
    }
}
