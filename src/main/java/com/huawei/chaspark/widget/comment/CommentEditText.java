/*
 * Turns an edit text into a comment editor where typing "@" or "#" notifies a listener after a
 * short delay. An input filter detects the character and posts a message to a handler. The
 * handler's callback then calls the at-user listener (only while at-mentions are enabled) or the
 * topic listener. Editing, delete-key handling and selection tracking all go through a
 * CommentEditor that wraps this view. The delete key reaches that editor through the listener
 * chain of the parent class.
 */
package com.huawei.chaspark.widget.comment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import com.huawei.chaspark.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommentPayload;

/**
 * 带话题 / @用户 功能的评论输入框
 **/

public class CommentEditText extends DeleteKeyPressedEditText {
    public interface AtUserListener {
        void onAtUser();
    }

    public interface PuzzleListener {
        void onPuzzleChosen();
    }

    /**
     * Message 1 comes from a typed "@" and message 2 from a typed "#". Both messages are always
     * reported as handled.
     */
    public final class MessageCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // atEnabled is read when the message arrives, not when "@" was typed.
            if (msg.what == 1) {
                if (atEnabled && atUserListener != null) {
                    atUserListener.onAtUser();
                }
            } else if (msg.what == 2) {
                if (puzzleListener != null) {
                    puzzleListener.onPuzzleChosen();
                }
            }
            return true;
        }
    }

    /**
     * Watches input without changing it: returning null keeps the source text as it is.
     */
    public final class MentionInputFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source == null) {
                return null;
            }
            // Matches only when the whole inserted text is that one character. Pasting "a@b" does
            // not trigger it.
            if (source.toString().equals("@")) {
                // Cancels any pending message first. If "@" and then "#" are typed within 50 ms,
                // only the topic listener fires.
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(1, 50);
            } else if (source.toString().equals("#")) {
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(2, 50);
            }
            return null;
        }
    }

    /**
     * Created without an explicit Looper, so messages are handled on the thread that constructed
     * the view.
     */
    public final Handler handler = new Handler(new MessageCallback());

    public AtUserListener atUserListener;

    public PuzzleListener puzzleListener;

    public boolean atEnabled = true;

    /**
     * Assigned only after the superclass constructor returns, which is why onSelectionChanged
     * checks it for null.
     */
    public final CommentEditor inputHelper = new CommentEditor(this);

    public CommentEditText(Context context) {
        this(context, null);
    }

    public CommentEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CommentEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Lets CommentEditor handle deletes before the default behavior, and its true result
        // consumes the key.
        addDeleteKeyListener(this::onInputCheck);
        // Goes through the override below so filters from the layout, such as a length limit, are kept.
        setFilters(getFilters());
    }

    /**
     * 获取评论信息
     */
    public CommentPayload getCommentInfo() {
        return inputHelper.getContent();
    }

    /**
     * 检查删除键
     */
    public final boolean dispatchDeleteKey() {
        return inputHelper.deleteBackward();
    }

    /**
     * 插入@用户
     */
    public void insertAtUser(UserInfo item, boolean insertAtUser) {
        inputHelper.insertAtUser(item, insertAtUser);
    }

    /**
     * 插入话题
     */
    public void insertTag(String tag, String payload) {
        inputHelper.insertPuzzle(tag, payload);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Drops any pending "@" or "#" message so that no listener fires after the view leaves the
        // window.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);

        // Guards the case where the superclass constructor triggers a selection change before
        // inputHelper has been assigned.
        if (inputHelper != null) {
            inputHelper.onSelectionChanged(selStart, selEnd);
        }
    }

    public final boolean onInputCheck() {
        return dispatchDeleteKey();
    }

    public void setAtEnabled(boolean atEnabled) {
        this.atEnabled = atEnabled;
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        // Always puts a fresh MentionInputFilter first and removes earlier instances, so repeated
        // calls never stack duplicates. For example, [length limit, MentionInputFilter] becomes
        // [new MentionInputFilter, length limit].
        if (filters == null || filters.length == 0) {
            super.setFilters(new InputFilter[] {new MentionInputFilter()});
        } else {
            List<InputFilter> list = new ArrayList<>();
            list.add(new MentionInputFilter());
            for (InputFilter input : filters) {
                if (!(input instanceof MentionInputFilter)) {
                    list.add(input);
                }
            }
            InputFilter[] filtersNew = new InputFilter[list.size()];
            list.toArray(filtersNew);
            super.setFilters(filtersNew);
        }
    }

    public void setOnAtUserListener(AtUserListener listener) {
        this.atUserListener = listener;
    }

    public void setOnChoosePuzzleListener(PuzzleListener puzzleListener) {
        this.puzzleListener = puzzleListener;
    }
}
