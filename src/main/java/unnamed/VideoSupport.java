package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.huawei.chaspark.ui.main.video.VideoPlayH5Activity;
import com.huawei.chaspark.video.H5FullScreenData;
import com.huawei.chaspark.video.PlayerHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

/**
 * 视频播放管理
 * <p>
 * 处理视频播放从内嵌到全屏的切换
 */
public final class VideoSupport {

    /**
     * All state is static, so every caller shares one listener list and one current data item.
     */
    public static final VideoSupport INSTANCE = new VideoSupport();

    public static final ArrayList<StateListener> listeners = new ArrayList<>();
    public static H5FullScreenData fullScreenData;

    /**
     * A null argument never matches, even when no data is set.
     */
    public static final boolean isSameData(H5FullScreenData data) {
        if (data == null) {
            return false;
        }

        return Objects.equals(data, fullScreenData);
    }

    public static final void init() {

    }

    public final void addListener(StateListener listener) {
        if(listener != null) {
            listeners.add(listener);
        }
    }

    public static final ExoPlayer getPlayer() {
        return PlayerHolder.getPlayer();
    }


    public static final boolean isCurrent(H5FullScreenData data) {
        return isSameData(data);
    }


    public static final boolean isCurrentSource(String source) {
        H5FullScreenData data = fullScreenData;
        // A null source matches when no data is set.
        return Objects.equals(source, data != null ? data.getUrl() : null);
    }

    /**
     * Calls onShow on each listener, then drops the listeners and the current data.
     */
    public static final void notifyExitAndClear() {
        Iterator<StateListener> iterator = listeners.iterator();
        while(iterator.hasNext()) {
            StateListener listener = iterator.next();
            listener.onShow();
        }
        listeners.clear();
        clearFullScreenData();
    }


    public static final void exitFullScreen(Context context) {
        // Captured before the list is cleared. With no listeners, the native player page is opened
        // using the data that is still kept.
        final boolean hasLaunched = !listeners.isEmpty();
        Iterator<StateListener> iterator = listeners.iterator();
        // 通知所有监听器
        while (iterator.hasNext()) {
            StateListener listener = iterator.next();
            listener.onHide();
        }
        // 清除所有监听器
        listeners.clear();

        // 没有监听器时打开播放页面
        if (!hasLaunched) {
            INSTANCE.startPlayerPage(context);
        }
    }


    /**
     * 启动并显示原生视频播放器
     *
     * @param context windows context
     */
    public final void startPlayerPage(Context context) {
        VideoPlayerLauncher launcher = new VideoPlayerLauncher();
        // Without current data, both the info and the url are passed as null.
        launcher.setData(fullScreenData != null ? fullScreenData.getVideoInfo() : null,
                fullScreenData != null ? fullScreenData.getUrl() : null);
        launcher.start(context);
    }

    /**
     * 独立全屏方式 使用VideoPlayH5Activity
     */
    public final void launchFullScreen(ExoPlayer player, PlayerView hostView, Context context, H5FullScreenData data) {
        // Set before the activity starts, so isCurrent and the player page see the new data.
        fullScreenData = data;
        if (hostView != null) {
            // 解绑旧view
            hostView.setPlayer(null);
        }
        // The player is stored in PlayerHolder before the activity starts.
        PlayerHolder.instance.setPlayer(player);
        Intent intent = new Intent(context, VideoPlayH5Activity.class);
        intent.putExtra("extra_data", data);
        // 没有宿主view时以新任务启动
        if (hostView == null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * The player went from the player page to the floating window: the H5 page no longer takes it
     * back as its full-screen source, it resumes it from the window instead.
     */
    public static final void onFloatingStarted() {
        clearFullScreenData();
    }

    /**
     * True when the player page was opened for a video of an H5 page (keyed by its url), which
     * takes the player back when the page is left.
     */
    public static final boolean shouldRestore(H5FullScreenData data) {
        return data != null && !TextUtils.isEmpty(data.getUrl());
    }

    /**
     * Hands the page's player back to the H5 page it came from: the player is held for it and its
     * data made current again, and the inline players are told to show.
     */
    public static final void restore(VideoPlayH5Activity page) {
        fullScreenData = page.fullScreenData;
        PlayerHolder.instance.setPlayer(page.player);
        for (StateListener listener : listeners) {
            listener.onShow();
        }
        listeners.clear();
    }

    public static final void clearFullScreenData() {
        fullScreenData = null;
    }
}
