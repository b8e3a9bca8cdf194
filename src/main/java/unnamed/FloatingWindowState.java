package unnamed;

import android.content.Context;
import android.content.Intent;

import com.huawei.chaspark.ui.main.video.VideoPlayH5Activity;
import com.huawei.chaspark.video.H5FullScreenData;

import java.util.Objects;

/**
 * The video shown in the floating window, kept so the player page can be opened again from it.
 */
public final class FloatingWindowState {
    private H5FullScreenData data;

    private boolean live;

    public void update(H5FullScreenData data, boolean live) {
        this.data = data;
        this.live = live;
    }

    public boolean isLive() {
        return live;
    }

    public H5FullScreenData getData() {
        return data;
    }

    public void clear() {
        data = null;
        live = false;
    }

    /**
     * True when the floating window shows the content param stands for.
     */
    public boolean matches(Object param) {
        return data != null && Objects.equals(data, param);
    }

    /**
     * Leaves the floating window: the player page is opened again with the stored video, and
     * takes the player over from the window.
     */
    public void release(Context context) {
        if (data == null) {
            return;
        }
        Intent intent = new Intent(context, VideoPlayH5Activity.class);
        intent.putExtra("extra_data", data);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
