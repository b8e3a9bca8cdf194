/*
 * Text view that carries a ready-made follow badge: a drawable filled with the primary colour,
 * with the localized follow label drawn in white at its center. The colour, label and icons are
 * resolved once in the three-argument constructor, which the shorter constructors chain into.
 */
package com.huawei.chaspark.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;

import unnamed.TextSizeUtils;
import unnamed.TextStyleBase;

public final class FollowTextView extends AppCompatTextView {

    public final int primaryColor;
    public final String followText;
    public final Drawable attentionedIcon;
    public final Drawable followBadge;

    public FollowTextView(Context context) {
        this(context, null);
    }

    public FollowTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FollowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        primaryColor = context.getColor(R.color.colorPrimary);
        followText = context.getString(R.string.common_follow);

        // Created after primaryColor is assigned, because the badge's constructor passes
        // primaryColor to the base class.
        followBadge = new FollowBadgeDrawable();
        attentionedIcon = context.getDrawable(R.drawable.video_attentioned);
    }

    public final class FollowBadgeDrawable extends TextStyleBase {

        public FollowBadgeDrawable() {
            super(primaryColor, 0);
        }

        /**
         * The radius is reset to half the bounds height on every draw, so the shape follows
         * whatever bounds the badge gets; the same paint is then reused for the label.
         */
        @Override
        public void draw(Canvas canvas) {
            radius = getBounds().height() / 2;
            this.paint.setColor(primaryColor);
            super.draw(canvas);

            this.paint.setTextSize(TextSizeUtils.dpToPx(10.0F));
            this.paint.setColor(Color.WHITE);
            this.paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = this.paint.getFontMetrics();
            // Shifts the baseline so the text's vertical center sits on the badge's center.
            float yOffset = (fm.bottom - fm.top) / 2f - fm.descent;

            // Example: with fm.top -12, fm.bottom 4 and fm.descent 3, yOffset is 16 / 2 - 3 = 5,
            // so the baseline sits 5 px below the center.
            canvas.drawText(followText, getBounds().centerX(), getBounds().centerY() + yOffset, this.paint);
        }
    }
}
