/*
 * Finds the puzzle tag CommentEditor keeps at the start of the text, and tests whether that tag is
 * all the text holds.
 */
package com.huawei.chaspark.widget.comment;

import android.text.Spanned;

public class PuzzleSpanFinder {

    /**
     * 查找文本开头的拼图 Span
     */
    public PuzzleSpan findPuzzleSpan(Spanned spanned) {
        if (spanned.length() <= 0) {
            return null;
        }
        // Range 0..1 matches spans covering the first character; with several, the first returned
        // is used.
        PuzzleSpan[] puzzleSpans = spanned.getSpans(0, 1, PuzzleSpan.class);

        return (puzzleSpans == null || puzzleSpans.length <= 0)? null : puzzleSpans[0];
    }

    /**
     * 检查开头的拼图 Span 是否延伸到文本末尾
     */
    public boolean isAtSpanEnd(Spanned spanned) {
        if (spanned == null || spanned.length() <= 0) {
            return false;
        }
        PuzzleSpan[] puzzleSpans = spanned.getSpans(0, 1, PuzzleSpan.class);
        if (puzzleSpans == null || puzzleSpans.length <= 0) {
            return false;
        }

        int end = spanned.getSpanEnd(puzzleSpans[0]);
        int textLength = spanned.length();

        // True when the tag reaches or passes the text end, e.g. "#ab# " of length 5 with span end
        // 5.
        return textLength <= end;
    }
}
