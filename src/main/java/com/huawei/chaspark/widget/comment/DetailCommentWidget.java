/*
 * Switches a bottom-anchored comment bar between a one-line preview and a full input box. Both
 * boxes are stacked in one frame, and exactly one of them is visible, as chosen by state in
 * updateVisibility. Tapping the preview enters INPUTTING, which focuses the editor with the
 * keyboard. An outside tap returns to NORMAL, copying the draft text into the preview. When
 * hideWhenIdle is set, returning to NORMAL also hides the whole widget. Showing the widget again
 * opens the input box, and hiding it notifies the hidden listener.
 */
package com.huawei.chaspark.widget.comment;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.widget.comment.bean.SubPuzzle;

import java.util.List;

import unnamed.CommentPayload;
import unnamed.OnSendListener;
import unnamed.CommentSender;
import unnamed.SendTextInterceptor;

public class DetailCommentWidget extends FrameLayout implements CommentSender {
    //评论框的状态
    public enum State {
        NORMAL,
        INPUTTING
    }

    public interface HiddenListener {
        void onHidden();
    }

    /**
     * Forwards sends with the outer widget as the sender, so callers always receive this widget
     * rather than the inner input box.
     */
    public final class SendListenerAdapter implements OnSendListener {
        public final CommentSender widget;

        public final OnSendListener listener;

        public SendListenerAdapter(CommentSender widget, OnSendListener listener) {
            this.widget = widget;
            this.listener = listener;
        }

        @Override
        public void onSend(CommentSender commentWidget, CommentPayload commentPayload) {
            if (listener != null) {
                listener.onSend(widget, commentPayload);
            }
        }
    }

    public final DetailInactiveInputBox inactiveBox;

    public final DetailCommentInputBox inputBox;

    public State state = State.NORMAL;

    /**
     * When true, leaving input mode hides the whole widget, and showing the widget reopens input
     * mode.
     */
    public boolean hideWhenIdle = false;

    public HiddenListener hiddenListener;

    public DetailCommentWidget(Context context) {
        this(context, null);
    }

    public DetailCommentWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailCommentWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 未激活的输入框面板
        inactiveBox = new DetailInactiveInputBox(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        addView(inactiveBox, lp);

        // 激活的输入框面板
        inputBox = new DetailCommentInputBox(context);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        addView(inputBox, lp);

        // Sets the initial NORMAL layout, in which the preview is visible and the input box is
        // gone.
        updateVisibility();

        inactiveBox.setInputClickListener(this::onInputClick);
        inactiveBox.setSendClickListener(this::onSendClick);
        inputBox.setOutsideClickListener(this::onOutsideClick);
    }

    public void setHint(int hintId) {
        inactiveBox.setHint(hintId);
        inputBox.setHint(hintId);
    }

    public void setHint(CharSequence hint) {
        inactiveBox.setHint(hint);
        inputBox.setHint(hint);
    }

    public void setText(int textId) {
        inactiveBox.setText(textId);
        inputBox.setText(textId);
    }

    public void setText(CharSequence text) {
        inactiveBox.setText(text);
        inputBox.setText(text);
    }

    private void onInputClick(@NonNull View v) {
        transitionTo(State.INPUTTING);
    }

    private void onSendClick(@NonNull View v) {
        // The preview's send button sends the input box's content. setText writes to both boxes,
        // so the two hold the same text.
        inputBox.sendComment();
    }

    private void onOutsideClick(@NonNull View v) {
        // Ignores outside taps that arrive while the widget is already in NORMAL state.
        if (isInputting()) {
            hideIfIdle();
        }
    }

    /**
     * Returns true only when the state actually changes, and callers rely on this to act once per
     * transition.
     */
    public final boolean transitionTo(State state) {
        if (state != this.state) {
            this.state = state;
            if (state == State.NORMAL) {
                // Copies the draft into the preview before hiding the input box, so the typed text
                // stays visible.
                CharSequence text = inputBox.getText();
                inactiveBox.setText(text);
                inputBox.hideInputMethod();
                updateVisibility();
            } else if (state == State.INPUTTING) {
                // Shows the input box before focusing it, because a view with GONE visibility
                // cannot take focus.
                updateVisibility();
                inputBox.focusEditTextWithKeyboard();
            }
            return true;
        }
        return false;
    }

    public boolean isInputting() {
        return state == State.INPUTTING;
    }

    @Override
    public void clear() {
        inactiveBox.clear();
        inputBox.clear();
    }

    public void hideIfIdle() {
        // Hides the widget only on a real switch to NORMAL. Calling this while already NORMAL does
        // nothing.
        if (transitionTo(State.NORMAL)) {
            if (hideWhenIdle) {
                setVisibility(GONE);
            }
        }
    }

    public void setHideWhenIdle(boolean hide) {
        this.hideWhenIdle = hide;
    }

    public void showInput() {
        if (!isInputting()) {
            transitionTo(State.INPUTTING);
        }
    }

    public final void updateVisibility() {
        // NORMAL shows the preview and INPUTTING shows the input box, never both.
        switch (state) {
            case INPUTTING:
                inactiveBox.setVisibility(GONE);
                inputBox.setVisibility(VISIBLE);
                break;
            case NORMAL:
                inactiveBox.setVisibility(VISIBLE);
                inputBox.setVisibility(GONE);
                break;
        }
    }

    // 设置各类工具栏的可见性
    public void setAtIconVisible(boolean visible) {
        inputBox.setAtIconVisible(visible);
    }

    public void setEmojiIconVisible(boolean visible) {
        inputBox.setEmojiIconVisible(visible);
    }

    public void setExpandIconVisible(boolean visible) {
        inputBox.setExpandIconVisible(visible);
    }

    public void setIdentityWidgetVisible(boolean visible) {
        inputBox.setIdentityWidgetVisible(visible);
    }

    public void setInputFilter(InputFilter filter) {
        inputBox.setInputFilter(filter);
    }

    public void setOnHiddenListener(HiddenListener listener) {
        this.hiddenListener = listener;
    }

    public void setOnSendListener(OnSendListener listener) {
        // Wraps the listener on each call. Passing null is allowed, and sends are then dropped.
        inputBox.setOnSendListener(new SendListenerAdapter(this, listener));
    }

    public void setPictureIconVisible(boolean visible) {
        inputBox.setPictureIconVisible(visible);
    }

    public void setPuzzleIconVisible(boolean visible) {
        inputBox.setPuzzleIconVisible(visible);
    }

    public void setPuzzleList(List<SubPuzzle> puzzleList) {
        inputBox.setPuzzleList(puzzleList);
    }

    public void setSendCommentInterceptor(SendTextInterceptor interceptor) {
        inputBox.setSendTextInterceptor(interceptor);
    }

    @Override
    public void setVisibility(int visibility) {
        int curr = getVisibility();

        // While the login manager reports the user as muted, the widget cannot be made visible.
        if(LoginManager.getInstance().isMute() && visibility == VISIBLE){
            return;
        }

        // Acts only on a real change. VISIBLE with hideWhenIdle opens input, GONE notifies the
        // hidden listener, and INVISIBLE triggers neither.
        if (curr != visibility) {
            super.setVisibility(visibility);
            if (visibility == VISIBLE) {
                if (hideWhenIdle) {
                    showInput();
                }
            } else if (visibility == GONE) {
                if (hiddenListener != null) {
                    hiddenListener.onHidden();
                }
            }
        }
    }
}
