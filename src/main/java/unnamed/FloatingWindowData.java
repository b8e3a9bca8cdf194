/*
 * An immutable pair of a content object and a nullable live flag. matches tells whether a caller's
 * key refers to this content, either as the same content or, for H5 data, as its url string.
 * reopen starts the player activity with the content as an extra.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.chaspark.ui.main.video.VideoPlayH5Activity;
import com.huawei.chaspark.video.H5FullScreenData;

/**
 * What the floating window plays: the content of the page that handed its player over (here the
 * full-screen data of an H5 video) and whether it is live; a null live flag means not live.
 */
public class FloatingWindowData {
    private final Object data;

    private final Boolean live;

    public FloatingWindowData(H5FullScreenData data, Boolean live) {
        // The cast to Object selects the protected constructor instead of calling this one again.
        this((Object) data, live);
    }

    /**
     * Protected, so subclasses can hold content of other types.
     */
    protected FloatingWindowData(Object data, Boolean live) {
        this.data = data;
        this.live = live;
    }

    public Object getData() {
        return data;
    }

    public boolean isLive() {
        // Checks for null before unboxing, so a missing flag reads as false instead of throwing.
        return live != null && live;
    }

    /**
     * True when param stands for this content: the same object, or for H5 data also its url.
     */
    public boolean matches(Object param) {
        if (data == null || param == null) {
            return false;
        }
        if (param instanceof String && data instanceof H5FullScreenData) {
            // TextUtils.equals is null-safe. Because param is non-null here, a null url never
            // matches.
            return TextUtils.equals(((H5FullScreenData) data).getUrl(), (String) param);
        }
        return data.equals(param);
    }

    /**
     * Opens the player page for the content again; the page takes the player over from the window.
     */
    public void reopen(Context context) {
        Intent intent = new Intent(context, VideoPlayH5Activity.class);
        // Requires data to be an H5FullScreenData or null; any other content makes this cast throw
        // ClassCastException.
        intent.putExtra("extra_data", (H5FullScreenData) data);
        // NEW_TASK allows starting from a non-activity context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
