/*
 * An AppCompatDialog subclass that adds a guarded dismiss and a fluent builder. dismissDialog
 * walks the context's wrapper chain to find the hosting activity and does nothing while that
 * activity is finishing or destroyed. A dialog with no activity in its chain is still dismissed if
 * it is showing. Builder inflates a layout with no parent and lets callers attach click listeners
 * to views inside it. It then builds a dialog with the BaseDialogStyle theme, that view and an
 * optional dismiss listener.
 */
package com.huawei.chaspark.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatDialog;

import com.huawei.chaspark.R;

/**
 * The app's dialog base: dismissDialog closes it only while it shows and its activity is alive.
 * Builder makes a dialog from a layout, with click handlers on views of that layout.
 */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void dismissDialog() {
        Activity activity = findActivity(getContext());
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        if (isShowing()) {
            dismiss();
        }
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity appears; reaching a context that is not
        // a wrapper ends the search with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Builds a BaseDialog whose content is one layout.
     */
    public static class Builder {
        private final Context context;
        private View contentView;
        private DialogInterface.OnDismissListener onDismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(@LayoutRes int layoutId) {
            // Inflated with no parent, so the root's layout attributes are not resolved against
            // any container; calling it again replaces the earlier view and drops listeners added
            // to it.
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
            return this;
        }

        /**
         * Must come after setView; before it, or for an id not in the layout, the listener is
         * silently dropped.
         */
        public Builder addViewOnClick(int viewId, View.OnClickListener listener) {
            View view = findViewById(viewId);
            if (view != null) {
                view.setOnClickListener(listener);
            }
            return this;
        }

        public <T extends View> T findViewById(int viewId) {
            return contentView == null ? null : contentView.findViewById(viewId);
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        public BaseDialog build() {
            BaseDialog dialog = new BaseDialog(context, R.style.BaseDialogStyle);
            if (contentView != null) {
                dialog.setContentView(contentView);
            }
            if (onDismissListener != null) {
                dialog.setOnDismissListener(onDismissListener);
            }
            return dialog;
        }
    }
}
