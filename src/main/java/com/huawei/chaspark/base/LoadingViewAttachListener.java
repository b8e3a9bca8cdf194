/*
 * An attach-state listener holding one LoadingView: window attach goes to startAnimation and
 * detach goes to stopAnimation. It only takes effect once registered on a view with
 * addOnAttachStateChangeListener. Each callback first rejects a null view through Kotlin's
 * parameter check, which throws before the animation is touched.
 */
package com.huawei.chaspark.base;

import android.view.View;

import com.huawei.chaspark.widget.basewidget.LoadingView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps the loading animation tied to window attachment, so it stops when the item scrolls off and
 * restarts when it returns.
 */
public final class LoadingViewAttachListener implements View.OnAttachStateChangeListener {
    final LoadingView loadingView;

    public LoadingViewAttachListener(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public void onViewAttachedToWindow(View v) {

        Intrinsics.checkNotNullParameter(v, "v");
        // Restarts the animation when the recycled view reattaches to a window.
        this.loadingView.startAnimation();
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public void onViewDetachedFromWindow(View v) {

        Intrinsics.checkNotNullParameter(v, "v");
        // Stops the animation so a detached view does not keep running it.
        this.loadingView.stopAnimation();
    }
}
