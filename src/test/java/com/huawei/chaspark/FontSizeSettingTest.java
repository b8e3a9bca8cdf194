/*
 * Robolectric test of the font size settings screen: it drives the seek bar with real touch
 * events, then checks the bar's progress, which option marker and label are visible, the preview
 * title's pixel size and the scale saved in shared preferences. The touch helper builds each
 * event, dispatches it and returns it to the pool. The main looper is idled after setup and again
 * after the gesture, so that posted work runs before anything is read.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.chaspark.ui.main.mine.MineSettingFontsizeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Font size: dragging the bar to the third stop keeps scale 1.25, marks that stop and enlarges the preview. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class FontSizeSettingTest {

    /**
     * Both downTime and eventTime are "now" and meta state is 0. The y value is the vertical
     * middle, so only x decides where the thumb lands. The event is recycled after dispatch
     * because obtain takes it from a shared pool.
     */
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void draggingToThirdStopSavesLargeScale() {
        MineSettingFontsizeActivity page = Robolectric.buildActivity(MineSettingFontsizeActivity.class).setup().get();
        SeekBar bar = page.findViewById(R.id.font_size_seek_bar);
        // Idling runs work queued during setup, so the bar has been laid out before its width and
        // padding are read for the touch position.
        ShadowLooper.idleMainLooper();
        // The normal size is marked at first.
        assertEquals(View.VISIBLE, page.findViewById(R.id.normal_option).getVisibility());

        // The user drags the thumb to two thirds of the track and lets go.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 2f / 3f;
        // The x value sits two thirds along the track inside the padding: with a width of 300 and
        // 15 px padding on each side, it is 15 + 270 × 2/3 = 195. Down and up at the same x is a
        // tap, not a drag across the track.
        touch(bar, MotionEvent.ACTION_DOWN, x);
        touch(bar, MotionEvent.ACTION_UP, x);
        ShadowLooper.idleMainLooper();

        // Stops count from 0, so progress 2 is the third stop.
        assertEquals(2, bar.getProgress());
        assertEquals(View.VISIBLE, page.findViewById(R.id.large_option).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.normal_option).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.normal_label).getVisibility());
        // The expected size is 1.25 × 16 = 20 sp, converted with the screen's metrics (20 px at a
        // scaled density of 1). The 0.01 delta absorbs float rounding.
        float expected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1.25f * 16,
                page.getResources().getDisplayMetrics());
        assertEquals(expected, ((TextView) page.findViewById(R.id.title_sample)).getTextSize(), 0.01f);
        // A default of 0f makes a missing key fail. A delta of 0 asks for exactly 1.25, which a
        // float can hold without rounding.
        assertEquals(1.25f, RuntimeEnvironment.getApplication().getSharedPreferences("text_size", Context.MODE_PRIVATE)
                .getFloat("text_scale", 0f), 0f);
    }
}
