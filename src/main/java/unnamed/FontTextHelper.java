/*
 * Measures text with a TextPaint styled from a TextAppearance and caches the width and ascent
 * until sizeDirty is set again. setTextAppearance styles the paint and marks the cache dirty. The
 * font callback does the same when a font arrives later or fails. In each case the view behind the
 * weak reference is told through onMetricsChanged so it can measure again.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.lang.ref.WeakReference;
import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

public class FontTextHelper {
    public float textWidth;
    public float textHeight;
    /**
     * Weak so the helper does not keep the view alive; the reference itself is never null, but get
     * may return null, so every use checks for that.
     */
    public WeakReference<TextViewCallback> viewRef;
    public TextAppearance textAppearance;
    /**
     * While false, getTextWidth and getTextHeight return the cached values and ignore their
     * argument, so a change of text needs setDirty(true) first.
     */
    public boolean sizeDirty = true;
    public final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final TextAppearanceFontCallback fontCallback = new TextAppearanceFontCallback() {
        @Override
        public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
            // A synchronous result arrives during setTextAppearance, which then sets the flag and
            // notifies the view itself.
            if (!fontResolvedSynchronously) {
                FontTextHelper.this.sizeDirty = true;
                TextViewCallback textViewCallback = FontTextHelper.this.viewRef.get();
                if (textViewCallback != null) {
                    textViewCallback.onMetricsChanged();
                }

            }
        }

        @Override
        public void onFontRetrievalFailed(int reason) {
            FontTextHelper.this.sizeDirty = true;
            TextViewCallback textViewCallback = FontTextHelper.this.viewRef.get();
            if (textViewCallback != null) {
                textViewCallback.onMetricsChanged();
            }

        }
    };

    public final float measureAscent(String text) {
        if (text == null) {
            return 0.0F;
        } else {
            // Only the font's ascent is used, not the text; it is negative above the baseline, so
            // its absolute value gives a positive height.
            return Math.abs(this.paint.getFontMetrics().ascent);
        }
    }

    public final float measureTextWidth(CharSequence text) {
        if (text == null) {
            return 0.0F;
        } else {
            return this.paint.measureText(text, 0, text.length());
        }
    }

    public TextAppearance getTextAppearance() {
        return this.textAppearance;
    }

    public float getTextWidth(String text) {
        if (!this.sizeDirty) {
            return this.textWidth;
        } else {
            this.measureText(text);
            return this.textWidth;
        }
    }

    public TextPaint getPaint() {
        return this.paint;
    }

    public float getTextHeight(String text) {
        if (!this.sizeDirty) {
            return this.textHeight;
        } else {
            this.measureText(text);
            return this.textHeight;
        }
    }

    /**
     * Width and height are computed together before the flag is cleared, so both getters reflect
     * one measurement.
     */
    public final void measureText(String text) {
        this.textWidth = this.measureTextWidth(text);
        this.textHeight = this.measureAscent(text);
        this.sizeDirty = false;
    }

    public FontTextHelper(TextViewCallback callback) {
        this.viewRef = new WeakReference(null);
        this.setViewRef(callback);
    }

    public void setViewRef(TextViewCallback textViewCallback) {
        this.viewRef = new WeakReference(textViewCallback);
    }

    public void setTextAppearance(TextAppearance textAppearance, Context context) {
        // Setting the same instance again does nothing, and the view is not notified.
        if (this.textAppearance != textAppearance) {
            this.textAppearance = textAppearance;
            if (textAppearance != null) {
                textAppearance.updateMeasureState(context, this.paint, this.fontCallback);
                TextViewCallback textViewCallback = this.viewRef.get();
                if (textViewCallback != null) {
                    // The view's current drawable state is copied into the paint before the draw
                    // state is applied.
                    this.paint.drawableState = textViewCallback.getState();
                }

                textAppearance.updateDrawState(context, this.paint, this.fontCallback);
                this.sizeDirty = true;
            }

            // The view is notified even when the appearance is set to null, though the paint keeps
            // its old styling.
            TextViewCallback textViewCallback = this.viewRef.get();
            if (textViewCallback != null) {
                textViewCallback.onMetricsChanged();
                textViewCallback.onStateChange(textViewCallback.getState());
            }

        }
    }

    public void setDirty(boolean isDirty) {
        this.sizeDirty = isDirty;
    }

    public void clearDirty(boolean isDirty) {
        this.sizeDirty = isDirty;
    }

    public void updateDrawState(Context context) {
        // textAppearance must be set first; with none set, this throws NullPointerException.
        this.textAppearance.updateDrawState(context, this.paint, this.fontCallback);
    }

    public interface TextViewCallback {
        int[] getState();

        void onMetricsChanged();

        boolean onStateChange(int[] iArr);
    }
}
