/*
 * Drives the comment EditText's rich content: @user mentions and one leading puzzle tag are
 * inserted as whole spans, backspace removes such spans entirely, and selection changes are pushed
 * to span boundaries so the caret does not rest inside one. getContent turns the text into a
 * CommentPayload, taking the puzzle label from the leading span and converting each AtUserSpan to
 * its markup. The selectionStart and selectionEnd fields hold the last selection seen by
 * onSelectionChanged, which compares against them to tell which end moved. The adjust methods also
 * write them when they move the selection, so a follow-up report of the same values returns early.
 */
package com.huawei.chaspark.widget.comment;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.EditText;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.UserInfo;

import unnamed.CommentPayload;
import unnamed.CursorSkipSpan;
import unnamed.DeletableSpan;
import unnamed.SelectionBoundarySpan;

import java.util.Arrays;

/**
 * 评论编辑器，负责管理评论输入控件的处理逻辑。
 *
 * <p>主要负责控制评论编辑控件显示内容，如插入@用户、拼图等。
 */
public final class CommentEditor {

    /**
     * Resolved once from the colorPrimary resource and passed to every AtUserSpan and PuzzleSpan
     * this editor creates.
     */
    public final int primaryColor;

    public final EditText editText;
    public final PuzzleSpanFinder spanFinder = new PuzzleSpanFinder();


    /**
     * Last selection passed to onSelectionChanged or set by the adjust methods; both are 0 before
     * any call.
     */
    public int selectionStart;
    public int selectionEnd;

    public CommentEditor(EditText editText) {
        this.editText = editText;
        primaryColor = editText.getContext().getColor(R.color.colorPrimary);
    }

    public void insertAtUser(UserInfo user, boolean keepAt) {
        if (user == null) {
            return;
        }

        final String userName = user.getName();
        if (TextUtils.isEmpty(userName)) {
            return;
        }

        final String userId = user.getNid();
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        final Editable editable = editText.getText();
        if (editable == null) {
            return;
        }

        final int start = Selection.getSelectionStart(editable);
        final int end = Selection.getSelectionEnd(editable);
        // 构建 @用户名 + 空格 的字符串
        final String atText = "@" + userName + " ";
        // 创建带有 Span 的 SpannableString
        final SpannableString s = new SpannableString(atText);
        final AtUserSpan span = new AtUserSpan(primaryColor);
        span.userName = userName;
        span.userId = userId;
        // The span range includes the trailing space, so span-based handling of the mention treats
        // the space as part of it.
        s.setSpan(span, 0, atText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 检查当前光标位置前一个字符是否是 @
        if (keepAt || start <= 0 || editable.charAt(start - 1) != '@') {
            // 保留 @ 或不是 @ 后面，直接在当前位置插入 @用户名
            editable.replace(start, end, s);
        } else {
            // 是 @ 后面，先删除这个 @，再插入 @用户名
            editable.replace(start - 1, end, s);
        }
    }

    /**
     * 插入拼图标签，如果已经存在则替换
     */
    public void insertPuzzle(String displayName, String label) {
        if (TextUtils.isEmpty(displayName) || TextUtils.isEmpty(label)) {
            return;
        }

        final Editable editable = editText.getText();
        if (editable == null) {
            return;
        }

        // Runs before the span lookup, so a '#' typed just before the caret is consumed and the
        // old tag positions are read from the updated text.
        removeTrailingHash(editable);

        // 构建拼图标签文本（带 Span）
        // 格式: #displayName# + 空格
        final SpannableString span = buildPuzzleText(displayName, label);

        // 查找开头的拼图 Span
        final PuzzleSpan oldSpan = spanFinder.findPuzzleSpan(editable);
        // Only a PuzzleSpan covering the first character counts as existing, so this path replaces
        // the tag at the front instead of adding a second one there.
        if (oldSpan == null) {
            // 没有拼图标签，在开头插入
            editable.replace(0, 0, span);
        } else {
            // 已有拼图标签，替换旧标签
            final int oStart = editable.getSpanStart(oldSpan);
            final int oEnd = editable.getSpanEnd(oldSpan);
            // getSpanStart and getSpanEnd return -1 for a span no longer attached to this text.
            if (oStart < 0 || oEnd < 0) {
                // Span 已经被删除，重新插入到开头
                editable.replace(0, 0, span);
            } else {
                // 移除旧的 Span 标记，再替换旧标签文本
                editable.removeSpan(oldSpan);
                // Removing the old span first leaves the new PuzzleSpan as the only one over the
                // replaced range; e.g. old "#ab# " at 0..5 replaced by "#xyz# " shifts all later
                // text right by one.
                editable.replace(oStart, oEnd, span);
            }
        }
    }

    /**
     * 退格键删除处理
     *
     * - 有选区且与 Span 边界不一致时: 删除所涉及的 Span 范围
     * - 没有选中文本: 删除光标前的一个完整 Span
     *
     * @return 是否已处理
     */
    public boolean deleteBackward() {
        final Editable editable = editText.getText();
        if (editable == null) {
            return false;
        }

        // 文本为空时无需处理
        if (editable.length() <= 0) {
            return false;
        }

        // Returns true only when a span was removed here; false lets the default backspace run.
        // end <= 0 also covers the no-selection case, where both positions are -1.
        int start = Selection.getSelectionStart(editable);
        int end = Selection.getSelectionEnd(editable);
        if (end <= 0) { // 光标在开头，无需处理
            return false;
        }
        if (start < end) { // 选择了文本
            return deleteSpanRange(editable, start, end);
        }
        // A reversed selection, with start after end, matches neither branch and is left to the
        // default handling.
        if (start == end) {
            return deleteSpanBefore(editable, start);
        }
        return false;
    }

    /*
      * 有范围选择时的删除
      */
    public final boolean deleteSpanRange(Editable editable, int start, int end) {
        // The deletion range is the union of all DeletableSpans touching the selection, e.g. spans
        // 2..5 and 8..12 with selection 4..9 give 2..12. Only when the selection already equals
        // that union does it return false, since the default delete then removes exactly the same
        // text.
        final DeletableSpan[] spans = editable.getSpans(start, end, DeletableSpan.class);
        if (spans == null || spans.length == 0) {
            return false;
        }

        int spanStart = editable.getSpanStart(spans[0]);
        int spanEnd = editable.getSpanEnd(spans[0]);
        for (DeletableSpan span : spans) {
            spanStart = Math.min(spanStart, editable.getSpanStart(span));
            spanEnd = Math.max(spanEnd, editable.getSpanEnd(span));
        }
        if (spanStart == start && spanEnd == end) {
            // 选区正好是完整 Span,使用系统默认删除行为
            return false;
        } else {
            // 选区与 Span 边界不一致，删除 Span 范围内的全部内容
            editable.replace(spanStart, spanEnd, "");
            return true;
        }
    }

    // 删除光标前的完整 Span，调用前已确认 start == end, end > 0
    public final boolean deleteSpanBefore(Editable editable, int start) {
        // The range start-1..start picks spans overlapping the character just before the caret;
        // with more than one match nothing is removed here and the default backspace deletes a
        // single character.
        final DeletableSpan[] spans = editable.getSpans(start - 1, start, DeletableSpan.class);
        if (spans == null || spans.length == 0) {
            return false;
        }
        if (spans.length != 1) {
            // 多个 Span 时不处理
            return false;
        }
        DeletableSpan span = spans[0];
        // The whole span range goes, wherever the caret sits in it, e.g. caret 6 with a span over
        // 2..8 removes 2..8.
        editable.replace(editable.getSpanStart(span), editable.getSpanEnd(span), "");
        return true;
    }

    /**
     * E.g. displayName "ab" yields "#ab# " with a PuzzleSpan over all 5 characters, trailing space
     * included; the label travels on the span, not in the text.
     */
    public final SpannableString buildPuzzleText(String displayName, String label) {
        final String text = "#" + displayName + "# ";
        final SpannableString span = new SpannableString(text);
        span.setSpan(new PuzzleSpan(primaryColor, label), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * 获取评论内容
     */
    public CommentPayload getContent() {
        // Returns null only when the EditText has no text object. The tag text itself is left out
        // of content; only its label goes to puzzleLabel.
        final Editable editable = editText.getText();
        if (editable == null) {
            return null;
        }
        final CommentPayload payload = new CommentPayload();
        final int end = editable.length();

        // 查找拼图 Span，获取拼图标签信息
        int start = 0;
        final PuzzleSpan puzzle = spanFinder.findPuzzleSpan(editable);
        if (puzzle != null) {
            // 从拼图标签结束位置开始
            payload.puzzleLabel = puzzle.label;
            // getSpanEnd gives -1 for a detached span, which max clamps to 0.
            start = Math.max(0, editable.getSpanEnd(puzzle));
        }

        // 提取 AT 用户
        final AtUserSpan[] atSpans = editable.getSpans(start, end, AtUserSpan.class);
        if (atSpans == null || atSpans.length == 0) {
            payload.content = editable.subSequence(start, end).toString();
            return payload;
        }
        // getSpans does not promise positional order, so the mentions are sorted by start before
        // the text is stitched together.
        Arrays.sort(atSpans, (a, b) -> Integer.compare(editable.getSpanStart(a), editable.getSpanStart(b)));

        // 构建评论文本（AT 用户转为特殊格式）
        final StringBuilder sb = new StringBuilder();

        int spanStart, spanEnd;
        int lastEnd = start;
        // Gap text is copied verbatim and each mention's text is replaced by toMarkup(), e.g. "hi
        // @ab !" with a mention over 3..7 becomes "hi " + markup + "!".
        for (AtUserSpan span : atSpans) {
            spanStart = editable.getSpanStart(span);
            spanEnd = editable.getSpanEnd(span);
            // If a span starts at or before lastEnd, no gap text is appended and lastEnd just
            // moves to its end.
            if (spanStart > lastEnd) {
                // 添加 Span 之间的普通文本
                sb.append(editable.subSequence(lastEnd, spanStart));
            }
            // 将 AtUserSpan 转为特殊格式
            sb.append(span.toMarkup());
            lastEnd = spanEnd;
        }

        // 处理尾部文本
        if (end > lastEnd) {
            sb.append(editable.subSequence(lastEnd, end));
        }
        payload.content = sb.toString();
        return payload;
    }

    /**
     * 处理光标位置变化事件
     *
     * - 光标在 Span 内时移动到最近的边界
     * - 范围选择包含部分 Span 时扩展到 Span 边界
     */
    public void onSelectionChanged(int start, int end) {
        // The fields are updated before the early return, so the next call compares against this
        // selection even when nothing is adjusted.
        final int oldStart = selectionStart;
        final int oldEnd = selectionEnd;

        // 更新当前选区位置
        selectionStart = start;
        selectionEnd = end;

        // 如果选区没有变化,不做任何处理
        if (start == oldStart && end == oldEnd) {
            return;
        }

        final Editable editable = editText.getText();
        if (editable == null) {
            return;
        }

        // A CursorSkipSpan move takes priority; when it changes the selection, the boundary logic
        // below is skipped for this call.
        if (moveCursorPastSpan(editable)) return;

        // 检查选区内是否有 Span
        final SelectionBoundarySpan[] spans = editable.getSpans(start, end, SelectionBoundarySpan.class);
        if (spans == null || spans.length == 0) {
            return;
        }

        // For a caret only the first matching span is used.
        if (start == end) {
            // 光标在 Span 内,移动到边界
            final SelectionBoundarySpan span = spans[0];
            adjustCursorInSpan(editable, span, start);
        } else {
            // start != oldStart tells which end was dragged: a moved start is extended outward to
            // span starts, otherwise the end is extended to span ends.
            adjustSelectionToSpans(editable, spans, start, end, start != oldStart);
        }
    }

    /** 选区起点落在 Span 中间时，移动到 Span 的结束位置 */
    public final boolean moveCursorPastSpan(Editable editable) {
        // Reads the selection from the text itself, not from onSelectionChanged's arguments. If
        // the selection start lies before the end of the first CursorSkipSpan found, the start
        // jumps to that end and the selection end is kept if it is further, e.g. span 0..5: caret
        // 2 becomes 5..5 and selection 2..9 becomes 5..9. A PuzzleSpan is such a span, so a caret
        // inside the leading tag lands after it rather than at its nearest edge.
        final int start = Selection.getSelectionStart(editable);
        final int end = Selection.getSelectionEnd(editable);
        if (start == -1 || end == -1) {
            return false;  // 没有选区
        }

        final CursorSkipSpan[] spans = editable.getSpans(start, end, CursorSkipSpan.class);
        if (spans == null || spans.length <= 0) {
            return false;
        }

        final CursorSkipSpan span = spans[0];
        if (span == null) {
            return false;
        }

        final int sEnd = editable.getSpanEnd(span);
        // 判断光标是否在 Span 中部
        boolean isInMiddle = start < sEnd;

        // 如果光标在 Span 中部,移动到 Span 的结束位置
        if (isInMiddle) {
            Selection.setSelection(editable, sEnd, Math.max(sEnd, end));
            return true;
        }
        return false;
    }


    /**
     * 调整光标位置到 Span 边界
     */
    public final void adjustCursorInSpan(Editable editable, SelectionBoundarySpan span, int cursor) {
        // Only a caret strictly inside the span moves, and ties go to the end, e.g. span 4..10:
        // caret 6 goes to 4 and caret 7 goes to 10. The fields are set before setSelection so a
        // follow-up onSelectionChanged with these values returns early.
        final int spanStart = editable.getSpanStart(span);
        final int spanEnd = editable.getSpanEnd(span);
        // 根据光标位置移动到最近的边界
        if (cursor > spanStart && cursor < spanEnd) {
            if (cursor - spanStart < spanEnd - cursor) {
                // 移动到开始
                selectionStart = spanStart;
                selectionEnd = spanStart;
                Selection.setSelection(editable, spanStart);
            } else {
                // 移动到结束
                selectionStart = spanEnd;
                selectionEnd = spanEnd;
                Selection.setSelection(editable, spanEnd);
            }
        }
    }

    /**
     * 调整完整 Span 边界
     */
    public final void adjustSelectionToSpans(Editable editable, SelectionBoundarySpan[] spans, int start, int end, boolean selectionChangeStart) {
        // 选区起始位置或结束位置落在 Span 中，需要扩展选区
        int nStart = start;
        int nEnd = end;

        // 边界情况-1：只有1个 Span
        if (spans.length == 1) {
            // With one span only a selection end lying inside it is extended, e.g. span 4..10:
            // selection 2..8 becomes 2..10 and 6..12 becomes 4..12.
            final SelectionBoundarySpan span = spans[0];
            final int sStart = editable.getSpanStart(span);
            final int sEnd = editable.getSpanEnd(span);

            if (sStart >= start && sEnd <= end) {
                return;     // Span 完全在选区内，不需要调整
            }

            if (sStart >= start) {
                nEnd = sEnd;    // 只选中了 Span 开始的部分，结束位置落在 Span 中
            } else {
                nStart = sStart;    // 只选中了 Span 结束的部分，开始位置落在 Span 中
            }
        } else if (!selectionChangeStart) {
            // 边界情况-2：选区开始点未变化，只调整结束位置选区，扩展到 End Span 的结束位置
            nEnd = editable.getSpanEnd(spans[0]);
            // With several spans the moved end goes to the farthest span boundary, counting spans
            // wholly inside the selection too, e.g. spans 2..5 and 7..12 with selection 3..9 and
            // an unchanged start give 3..12.
            for (SelectionBoundarySpan span : spans) {
                nEnd = Math.max(nEnd, editable.getSpanEnd(span));
            }
        } else {
            // 边界情况-3：选区开始点变化，只调整开始位置选区，扩展到 Start Span 的开始位置
            nStart = editable.getSpanStart(spans[0]);
            for (SelectionBoundarySpan span : spans) {
                nStart = Math.min(nStart, editable.getSpanStart(span));
            }
        }

        // 更新选区
        if (nStart != start || nEnd != end) {
            selectionStart = nStart;
            selectionEnd = nEnd;
            Selection.setSelection(editable, nStart, nEnd);
        }
    }

    /**
     * 如果光标前是 # 则删除
     */
    public final void removeTrailingHash(Editable editable) {
        // Acts only on a caret, not a range, with at least one character before it, e.g. "a#" with
        // the caret at 2 becomes "a".
        final int selectionStart = Selection.getSelectionStart(editable);
        if (selectionStart <= 0) {
            return;
        }

        final int selectionEnd = Selection.getSelectionEnd(editable);
        if (selectionEnd <= 0) {
            return;
        }

        // 有选区时不处理
        if (selectionStart != selectionEnd) {
            return;
        }

        // 光标越界时不处理
        if (selectionStart > editable.length()) {
            return;
        }

        final CharSequence charBefore = editable.subSequence(selectionStart - 1, selectionStart);
        if (charBefore != null && charBefore.toString().equals("#")) {
            // 删除#
            editable.replace(selectionStart - 1, selectionStart, "");
        }
    }
}
