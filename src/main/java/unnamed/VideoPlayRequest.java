/*
 * Wraps a VideoListItem and its PlayRequest for the floating window. The base class receives the
 * item together with false, and reopen turns the stored request into VideoPlayActivity extras.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.huawei.chaspark.ui.main.video.VideoPlayActivity;
import com.huawei.chaspark.ui.main.video.model.VideoListItem;

/**
 * A short video handed to the floating window: the item it plays and where it played. Leaving the
 * window opens the short-video pager again on that page and position, which takes the player over
 * (from_recover names the page) with its play info and orientation.
 */
public final class VideoPlayRequest extends FloatingWindowData {
    private final PlayRequest request;

    public VideoPlayRequest(VideoListItem item, PlayRequest request) {
        super(item, false);
        this.request = request;
    }

    @Override
    public void reopen(Context context) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("columnType", request.getColumnType());
        intent.putExtra("position", request.getPosition());
        // The column type is sent twice: once as columnType and once as from_recover.
        intent.putExtra("from_recover", request.getColumnType());
        intent.putExtra("extra_orientation", request.isLandscape());
        intent.putExtra("extra_video_data", request.getPlayInfo());
        // NEW_TASK is always added, so this start also works when the given context is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
