/*
 * Steps through a list of bubble items using one reposted Runnable. startAdvancing posts
 * advanceRunnable, which shows the item at index, advances index and reposts itself after the
 * item's duration; after the last item it dismisses the dialog. dismissForContext dismisses only
 * while a backing activity is still alive, and onDetachedFromWindow cancels both runnables so no
 * step runs after the window is gone.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.chaspark.base.BaseDialog;
import com.huawei.chaspark.ui.guide.BubbleContainer;

import java.util.List;

/**
 * Full-screen transparent dialog that shows the items one at a time in a BubbleContainer.
 */
public final class StepDialog extends BaseDialog {

    /**
     * Index of the next item to show. It only increases, so running advanceRunnable after the last
     * item leads straight to dismiss.
     */
    public int index;

    // Shows the next item; once all items were shown the dialog is dismissed.
    public final Runnable advanceRunnable = new Runnable() {
        @Override
        public void run() {
            if (index < items.size()) {
                // Every item must be a BubbleBase; any other element throws ClassCastException
                // here.
                final BubbleBase item = (BubbleBase) items.get(index);
                contentView.showBubble(item);
                // A positive duration schedules the next step that many milliseconds later. With
                // zero or less, the item stays until something else moves on.
                if (item.duration > 0) {
                    contentView.postDelayed(this, item.duration);
                }
                index++;
            } else {
                dismiss();
            }
        }
    };

    public final Runnable dismissRunnable = this::dismissForContext;

    public final List items;
    public final BubbleContainer contentView;

    public StepDialog(Context context, List items) {
        super(context);
        ContextUtils.checkContext(context);
        setCancelable(true);
        // Window features must be requested before the setContentView call below, which otherwise
        // fails.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.items = items;
        contentView = new BubbleContainer(context);
        setContentView(contentView);
    }

    /**
     * Looks for the activity behind the dialog, either directly or as the base of a
     * ContextThemeWrapper. With an activity it defers to dismissIfAlive; otherwise it dismisses
     * whenever the dialog is showing.
     */
    private void dismissForContext() {
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            dismissIfAlive(activity);
            return;
        }
        if (getContext() instanceof ContextThemeWrapper) {
            ContextThemeWrapper wrapper = (ContextThemeWrapper) getContext();
            Context baseContext = wrapper.getBaseContext();
            if (baseContext instanceof Activity) {
                Activity activity = (Activity) baseContext;
                dismissIfAlive(activity);
                return;
            }
        }
        if (isShowing()) {
            dismiss();
        }
    }

    public final void dismissIfAlive(Activity activity) {
        // A finishing or destroyed activity is left alone, so no dismiss is attempted on a window
        // that is going away.
        if (activity.isFinishing()) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        if (isShowing()) {
            dismiss();
        }
    }

    public void startAdvancing() {
        // A zero delay still queues the first step on the view's message queue rather than running
        // it inline.
        contentView.postDelayed(advanceRunnable, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // A transparent, full-screen, undimmed window lets the bubbles sit over the whole
            // screen; on Android P and above it also extends into display cutouts.
            window.setBackgroundDrawableResource(android.R.color.transparent);

            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.dimAmount = 0f;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }

            window.setAttributes(params);
            // The window draws behind the system bars, with a translucent navigation bar and light
            // status-bar icons, and is laid out as if full screen.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        contentView.removeCallbacks(dismissRunnable);
        contentView.removeCallbacks(advanceRunnable);
    }
}
