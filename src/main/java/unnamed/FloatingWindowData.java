package unnamed;

import com.huawei.chaspark.video.H5FullScreenData;

/**
 * What the floating window plays: the full-screen data of the video and whether it is live; a
 * null live flag means not live.
 */
public final class FloatingWindowData {
    private final H5FullScreenData data;

    private final Boolean live;

    public FloatingWindowData(H5FullScreenData data, Boolean live) {
        this.data = data;
        this.live = live;
    }

    public H5FullScreenData getData() {
        return data;
    }

    public boolean isLive() {
        return live != null && live;
    }
}
