/*
 * Builds a colored span that marks a mentioned user and serializes it as markup.
 */
package com.huawei.chaspark.widget.comment;

import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;

import unnamed.MarkupSpan;

final class AtUserSpan extends ForegroundColorSpan implements MarkupSpan {
    public String userName;

    public String userId;

    public AtUserSpan(@ColorInt int color) {
        super(color);
    }

    @Override
    public String toMarkup() {
        // Emits U+2060 then "[@name id]", for example userName "x" and userId "7" give "[@x 7]".
        return '\u2060' + "[@" + userName + " " + userId + ']';
    }
}
