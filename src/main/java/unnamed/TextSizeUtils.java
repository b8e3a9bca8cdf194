/*
 * Keeps the text scale and display density in static fields. init stores the application context,
 * loads the saved scale and reads the density; after that, sizes are computed as dp times density
 * times scale. Until init runs, both values stay 1.0, and setTextScale changes only the in-memory
 * value, not the saved one.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * The reader's text scale (0.75, 1.0, 1.25 or 1.5, chosen in the font size settings) and the
 * helpers that size text views by it. The scale is kept in its own preference file.
 */
public final class TextSizeUtils {
    private static final String PREFS_NAME = "text_size";
    private static final String KEY_TEXT_SCALE = "text_scale";
    private static final float DEFAULT_SCALE = 1.0f;

    private static Context appContext;
    private static float textScale = DEFAULT_SCALE;
    private static float density = 1.0f;

    private TextSizeUtils() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        textScale = preferences().getFloat(KEY_TEXT_SCALE, DEFAULT_SCALE);
        refresh();
    }

    /**
     * Re-reads the display density, which changes with the configuration (display size, fold).
     */
    public static void refresh() {
        if (appContext != null) {
            density = appContext.getResources().getDisplayMetrics().density;
        }
    }

    public static float getTextScale() {
        return textScale;
    }

    /**
     * Returns the same field as getTextScale.
     */
    public static float getFontScale() {
        return textScale;
    }

    /**
     * No range check: any float is stored and used by later size calls. apply writes the
     * preference in the background. Views already sized keep their size until set again.
     */
    public static void setTextScale(float scale) {
        textScale = scale;
        if (appContext != null) {
            preferences().edit().putFloat(KEY_TEXT_SCALE, scale).apply();
        }
    }

    /**
     * Sets the view's text to the given size in dp multiplied by the text scale. A null view is
     * ignored.
     */
    public static void setTextSize(TextView textView, float sizeDp) {
        if (textView == null) {
            return;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScaledSize(sizeDp));
    }

    public static void applyTextSize(TextView textView, float sizeDp) {
        setTextSize(textView, sizeDp);
    }

    /**
     * Returns the size in dp multiplied by the text scale, in pixels.
     */
    public static float getScaledSize(float sizeDp) {
        // For example, 16 dp at density 3.0 and scale 1.25 gives 16 × 3 × 1.25 = 60 px.
        return dpToPx(sizeDp) * textScale;
    }

    public static float toPixels(float sizeDp) {
        return getScaledSize(sizeDp);
    }

    public static float dpToPx(float dp) {
        return dp * density;
    }

    /**
     * Requires appContext: init sets it before calling this, and setTextScale checks it first.
     */
    private static SharedPreferences preferences() {
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
