/*
 * Colored span marking a puzzle tag and carrying its label; its marker interfaces make the
 * editor's selection and cursor handling treat it as one unit.
 */
package com.huawei.chaspark.widget.comment;

import android.text.style.ForegroundColorSpan;

import unnamed.CursorSkipSpan;
import unnamed.SelectionBoundarySpan;

/**
 * 拼图标签 Span
 */
final class PuzzleSpan extends ForegroundColorSpan implements SelectionBoundarySpan, CursorSkipSpan {
    /** 拼图标签信息 */
    public final String label;

    public PuzzleSpan(int color, String label) {
        super(color);
        this.label = label;
    }
}
