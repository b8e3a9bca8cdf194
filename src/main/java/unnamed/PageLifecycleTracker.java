/*
 * Forwards its host fragment's resume and pause to the fragment's WebView, if one exists yet. It
 * also measures on-screen time from onStart to onStop on the monotonic elapsed-realtime clock and
 * logs it at debug level.
 */
package unnamed;

import android.os.SystemClock;
import android.webkit.WebView;

import com.huawei.chaspark.webview.H5CommonFragment;

/**
 * Keeps a web page's WebView in step with its fragment (paused while hidden, so scripts and media
 * stop) and logs how long the page stayed on screen.
 */
public final class PageLifecycleTracker {
    private static final String TAG = "PageLifecycleTracker";

    private final H5CommonFragment fragment;
    /**
     * Zero means no start is pending. onStop logs only when onStart has set it, then resets it, so
     * a second onStop logs nothing.
     */
    private long visibleSince;

    public PageLifecycleTracker(H5CommonFragment fragment) {
        this.fragment = fragment;
    }

    public void onStart() {
        visibleSince = SystemClock.elapsedRealtime();
    }

    public void onResume() {
        WebView webView = fragment.webView;
        if (webView != null) {
            webView.onResume();
        }
    }

    public void onPause() {
        WebView webView = fragment.webView;
        if (webView != null) {
            webView.onPause();
        }
    }

    public void onStop() {
        if (visibleSince > 0L) {
            Logger.debug(TAG, "page " + fragment.url + " visible for "
                    + (SystemClock.elapsedRealtime() - visibleSince) + " ms");
            visibleSince = 0L;
        }
    }
}
