/*
 * Moves a WebView page's custom fullscreen view into a separate H5VideoActivity and tracks it by
 * an integer tag in static maps. enterCustomView stores the view and callback under a new tag and
 * starts the activity with that tag. attachToGroup, given the tag, reparents the view into the
 * activity's layout and records the activity. exitCustomView and closeVideo each clear the tag's
 * entries from both maps.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import com.huawei.chaspark.webview.H5VideoActivity;

import java.util.HashMap;
import java.util.Map;

public abstract class FullscreenHelper {
    public static int sTag = 0;
    public static final Map<Integer, Pair<View, WebChromeClient.CustomViewCallback>> sViewMap = new HashMap<>(1);
    public static final Map<Integer, Activity> sActivityMap = new HashMap<>(1);

    public static int enterCustomView(View view, WebChromeClient.CustomViewCallback cb, Context context) {
        // Tags start at 1 and increase with each call; the same value goes into the intent extra
        // and is returned.
        int tag = ++sTag;
        sViewMap.put(tag, new Pair<>(view, cb));
        Intent intent = new Intent(context, H5VideoActivity.class);
        intent.putExtra("key_tag", sTag);
        context.startActivity(intent);
        return sTag;
    }

    public static void exitCustomView(int tag) {
        Pair<View, WebChromeClient.CustomViewCallback> pair = sViewMap.remove(tag);
        if (pair != null) {
            // Only exitCustomView tells the page that the view was hidden; closeVideo finishes the
            // activity without calling the callback.
            pair.second.onCustomViewHidden();
        }
        sActivityMap.remove(tag);
    }

    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void attachToGroup(int tag, ViewGroup group, Activity activity) {
        Pair<View, WebChromeClient.CustomViewCallback> pair = sViewMap.get(tag);
        if (pair != null) {
            // A view can have only one parent, so it is detached first; otherwise addView would
            // throw.
            removeFromParent(pair.first);
            group.addView(pair.first);
            sActivityMap.put(tag, activity);
        }
    }

    public static void closeVideo(int tag) {
        Activity activity = sActivityMap.remove(tag);
        if (activity != null) {
            activity.finish();
        }
        sViewMap.remove(tag);
    }
}
