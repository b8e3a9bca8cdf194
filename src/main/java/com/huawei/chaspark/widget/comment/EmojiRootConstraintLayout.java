/*
 * A ConstraintLayout that reports whether the soft keyboard is shown, and its height, by
 * forwarding to a KeyboardAwareDelegate built around this view. It calls the delegate once it is
 * attached to a window, before each measure and before each layout pass.
 */
package com.huawei.chaspark.widget.comment;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import unnamed.KeyboardAware;
import unnamed.KeyboardAwareDelegate;

public final class EmojiRootConstraintLayout extends ConstraintLayout implements KeyboardAware {

    /**
     * Built with this layout, so its answers are about this view; the overrides below keep it up
     * to date.
     */
    public final KeyboardAwareDelegate delegate = new KeyboardAwareDelegate(this);

    public EmojiRootConstraintLayout(@NonNull Context context) {
        super(context);
    }

    public EmojiRootConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiRootConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isKeyboardShown() {
        return delegate.isKeyboardShown();
    }

    @Override
    public int getKeyboardHeight() {
        return delegate.getKeyboardHeight();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs after super.onAttachedToWindow, so the delegate is set up only once the view is
        // attached.
        delegate.initEmojiRoots();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Keyboard state is refreshed before the superclass positions children, so any query made
        // during layout sees the new values.
        delegate.updateKeyboardState();
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Called ahead of super.onMeasure, so the delegate acts before children are measured.
        delegate.handleMeasure();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
