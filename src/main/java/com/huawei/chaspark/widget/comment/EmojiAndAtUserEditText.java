/*
 * Provides an edit text that displays emoji as image spans and inserts user mentions through a
 * CommentEditor. insertEmoji replaces the selection with the emoji's text, wrapped in a 24 dp
 * image span. A paste from the context menu posts a refresh. The refresh runs the whole text
 * through EmojiProcessor, replaces the text, and puts the cursor at the end. Delete keys and
 * selection changes are forwarded to the same CommentEditor, which also builds the payload for
 * sending.
 */
package com.huawei.chaspark.widget.comment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.DrawableRes;

import com.huawei.chaspark.bean.UserInfo;

import unnamed.CommentPayload;
import unnamed.EmojiImageSpan;
import unnamed.EmojiProcessor;

/**
 * 带表情 / @用户 功能的输入框
 **/

public class EmojiAndAtUserEditText extends DeleteKeyPressedEditText {
    public final Context context;

    public final EmojiProcessor emojiProcessor;

    public final CommentEditor inputHelper;

    public final float density;

    /**
     * A single Runnable instance, so that the removeCallbacks call on detach can cancel a pending
     * post.
     */
    public final Runnable refreshRunnable = this::onDelayedRefresh;

    public EmojiAndAtUserEditText(Context context) {
        this(context, null);
    }

    public EmojiAndAtUserEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EmojiAndAtUserEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
        emojiProcessor = new EmojiProcessor(context);
        inputHelper = new CommentEditor(this);
        // Lets CommentEditor handle each delete first, and a true result consumes it.
        addDeleteKeyListener(this::checkPendingInput);
    }

    /**
     * 检查删除键
     */
    private boolean dispatchDeleteKey() {
        return inputHelper.deleteBackward();
    }

    private int dpToPx(float dpValue) {
        return (int) (dpValue * density + 0.5f);
    }

    private boolean checkPendingInput() {
        return dispatchDeleteKey();
    }

    /**
     * 获取评论信息
     */
    public CommentPayload getCommentInfo() {
        return inputHelper.getContent();
    }

    /**
     * 插入@用户
     */
    public void insertAtUser(UserInfo item) {
        inputHelper.insertAtUser(item,true);
    }

    /**
     * 表情转换
     */
    public final void refreshEmojis() {
        Editable content = getText();
        if (content == null) {
            return;
        }
        // Converts the whole text, not only the pasted part. An empty result leaves the text
        // unchanged.
        final CharSequence converted = emojiProcessor.convert(content);
        if (TextUtils.isEmpty(converted)) {
            return;
        }
        // Replacing the text resets the cursor, so it is moved to the end of the converted text.
        setText(converted);
        setSelection(converted.length());
    }

    /**
     * 插入表情
     */
    public void insertEmoji(String text, @DrawableRes int drawRes) {
        Editable content = getText();
        final int start;
        final int end;
        if (content != null) {
            start = Selection.getSelectionStart(content);
            end = Selection.getSelectionEnd(content);

            Drawable drawable = context.getDrawable(drawRes);
            // Scales every emoji to 24 × 24 dp, whatever the drawable's own size.
            drawable.setBounds(0, 0, dpToPx(24), dpToPx(24));
            EmojiImageSpan span = new EmojiImageSpan(drawable, text);
            SpannableString emojiSpan = new SpannableString(text);
            // The span covers the emoji's full text, so the image replaces all of those characters
            // on screen.
            emojiSpan.setSpan(span, 0, emojiSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // A start or end of -1 means there is no selection, so the emoji is appended.
            // Otherwise it replaces the selected range, or is inserted at the cursor.
            if (start == -1 || end == -1) {
                // 没有选区，追加到末尾
                content.append(emojiSpan);
            } else {
                // 替换当前选区
                content.replace(start, end, emojiSpan);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        removeCallbacks(refreshRunnable);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);

        // Guards selection changes that arrive before inputHelper is assigned, during the
        // superclass constructor.
        if (inputHelper != null) {
            inputHelper.onSelectionChanged(selStart, selEnd);
        }
    }

    public final void onDelayedRefresh() {
        refreshEmojis();
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            // Posting delays the refresh until after super has inserted the pasted text, so that
            // text is converted too.
            post(refreshRunnable);
        }
        Log.i("EmojiAndAtUserEditText", "  EmojiAndAtUserEditText   onTextContextMenuItem");
        return super.onTextContextMenuItem(id);
    }
}
