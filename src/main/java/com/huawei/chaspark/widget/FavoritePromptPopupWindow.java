/*
 * Shows a short-lived prompt at the bottom of the screen. Its message is formatted with a folder
 * name, and it offers one action link. The constructor inflates the bubble, wraps it in a
 * full-width PopupWindow and registers itself on the activity lifecycle. show() displays it and
 * posts a three-second auto-dismiss on a main-thread Handler. onDestroy cancels that timer and
 * closes the popup so neither outlives the activity.
 */
package com.huawei.chaspark.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.huawei.chaspark.R;

import unnamed.Logger;
import unnamed.DensityUtils;
import androidx.lifecycle.LifecycleOwner;
import unnamed.TextStyleBase;
import androidx.lifecycle.DefaultLifecycleObserver;

public class FavoritePromptPopupWindow implements DefaultLifecycleObserver {
    public final String folderName;
    public final Handler handler;
    public final PopupWindow window;
    public final View contentView;
    public View.OnClickListener actionListener;

    /**
     * Order matters: folderName must be set before createContentView formats the message, and the
     * window is created only after the content view it wraps.
     */
    public FavoritePromptPopupWindow(FragmentActivity activity, String folderName) {
        this.folderName = folderName;
        // Bound to the main looper so the delayed dismiss runs on the UI thread whatever thread
        // builds this object.
        handler = new Handler(Looper.getMainLooper());
        contentView = createContentView(activity);
        window = createPopupWindow(activity, contentView);
        // Registering here is what makes onDestroy run when the activity is destroyed.
        activity.getLifecycle().addObserver(this);
    }

    public final View createContentView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.video_favorite_success_layout, null);
        contentView.findViewById(R.id.content).setBackground(new TextStyleBase(
                context.getColor(R.color.guide_bubble_bg_color),
                DensityUtils.dp2px(context, 16.0F)));
        ((TextView) contentView.findViewById(R.id.tv_message)).setText(
                context.getString(R.string.video_added_to_folder, folderName));
        // The window field is read on tap, not here, so it is already assigned even though this
        // runs before createPopupWindow. The popup closes before the listener runs, and with no
        // listener set a tap only dismisses.
        contentView.findViewById(R.id.tv_change).setOnClickListener(v -> {
            window.dismiss();
            if (actionListener != null) {
                actionListener.onClick(v);
            }
        });
        return contentView;
    }

    public final PopupWindow createPopupWindow(Context context, View contentView) {
        PopupWindow window = new PopupWindow(context);
        // The popup spans the full screen width.
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(contentView);
        // The transparent drawable hides the popup frame, so only the bubble background from the
        // layout shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setFocusable(true);
        return window;
    }

    public void setActionListener(View.OnClickListener actionListener) {
        this.actionListener = actionListener;
    }

    public void show() {
        if (window == null) {
            Logger.info("FavoritePromptPopupWindow", "show(), mWindow == null");
            return;
        }
        if (contentView == null) {
            Logger.info("FavoritePromptPopupWindow", "show(), mContentView == null");
            return;
        }
        // A second call while showing is ignored and does not restart the timer.
        if (window.isShowing()) {
            Logger.info("FavoritePromptPopupWindow", "show(), mWindow is already showing");
            return;
        }
        window.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        // Clears any dismiss still pending from an earlier show, for example after the action link
        // closed the popup early, so that old timer cannot cut this showing short.
        handler.removeCallbacksAndMessages(null);
        // Dismiss automatically after three seconds.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                window.dismiss();
            }
        }, 3000L);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
        // Cancels the auto-dismiss so it cannot touch the window after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }
}
