/*
 * Packs a list's pull-to-refresh state into the low byte of an int and its load-more footer state
 * into the high byte, so one int carries both.
 */
package com.huawei.chaspark.ui.common;

/**
 * 列表刷新加载更多状态
 */
public enum LoadingState {
    REFRESHING(0x0001),
    REFRESH_STOP(0x0002),

    LOADING_NEXT_PAGE(0x0100),
    LOAD_NEXT_PAGE_STOP(0x0200),
    NO_MORE(0x0300),
    NO_DATA(0x0400);

    public int value;

    LoadingState(int value) {
        this.value = value;
    }

    /**
     * REFRESHING replaces the whole value and drops any footer bits; REFRESH_STOP keeps the footer
     * byte, and any footer state keeps the header byte. Example: 0x0201 with REFRESH_STOP gives
     * 0x0202.
     */
    public static int changeState(int preState, LoadingState state) {
        if (state == REFRESHING) {
            return state.value;
        }
        return state == REFRESH_STOP ? (preState & 0xff00) | state.value : (preState & 0xff) | state.value;
    }

    public static LoadingState getFootState(int state) {
        if ((state & 0xff00) == LOADING_NEXT_PAGE.value) {
            return LOADING_NEXT_PAGE;
        }
        if ((state & 0xff00) == LOAD_NEXT_PAGE_STOP.value) {
            return LOAD_NEXT_PAGE_STOP;
        }
        if ((state & 0xff00) == NO_MORE.value) {
            return NO_MORE;
        }
        if ((state & 0xff00) == NO_DATA.value) {
            return NO_DATA;
        }
        // When no footer bits are set, as in a fresh 0x0001, the value reads as
        // LOAD_NEXT_PAGE_STOP.
        return LOAD_NEXT_PAGE_STOP;
    }

    public static LoadingState getHeaderState(int state) {
        if ((state & 0xff) == REFRESHING.value) {
            return REFRESHING;
        }
        return REFRESH_STOP;
    }
}
