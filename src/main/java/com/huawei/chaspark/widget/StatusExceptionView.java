/*
 * Overlays a centred spinner and a centred, tappable message in a FrameLayout and switches between
 * three looks: spinner only (showLoading), message only (showMessage, behind the no-network, error
 * and empty calls) or the whole view gone (showContent). Each show call first makes the view
 * itself visible, since showContent may have hidden it, and the view starts in the loading look.
 */
package com.huawei.chaspark.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.huawei.chaspark.R;

/**
 * Stands in for a page's content while it loads or when loading failed: a spinner, or a message
 * (no network, error, nothing here) that retries when tapped. showContent hides it.
 */
public class StatusExceptionView extends FrameLayout {

    /**
     * Called when the user taps the failure message to load again.
     */
    public interface RetryListener {
        void onRetry();
    }

    private final ProgressBar progressBar;
    private final TextView messageView;
    /**
     * May stay null; taps on the message are then ignored.
     */
    private RetryListener retryListener;

    public StatusExceptionView(Context context) {
        this(context, null);
    }

    public StatusExceptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusExceptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setTextColor(Color.GRAY);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        messageView.setPadding(padding, padding, padding, padding);
        // Only the message is clickable, so the spinner cannot start a retry while loading.
        messageView.setOnClickListener(v -> {
            if (retryListener != null) {
                retryListener.onRetry();
            }
        });
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        showLoading();
    }

    public void setReTryListener(RetryListener listener) {
        this.retryListener = listener;
    }

    public void showLoading() {
        setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
    }

    public void showNoNetwork() {
        showMessage(R.string.home_no_net_work);
    }

    public void showError() {
        showMessage(R.string.common_network_error_try_later);
    }

    public void showEmptyState() {
        showMessage(R.string.empty_tips);
    }

    /**
     * Hides only this view; the children keep their last state, which the next show call
     * overwrites.
     */
    public void showContent() {
        setVisibility(View.GONE);
    }

    /**
     * Hides the spinner, so with showLoading doing the reverse, only one of the two children is
     * visible at a time.
     */
    private void showMessage(@StringRes int text) {
        setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        messageView.setText(text);
        messageView.setVisibility(View.VISIBLE);
    }
}
