/*
 * Checks the auto-play settings page by which drawable resource each radio ImageView shows. It
 * checks after a tap, then on a brand-new instance of the page, which can show the tapped choice
 * only if the choice was stored.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.huawei.chaspark.ui.main.mine.MineSettingAutoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Video auto-play: the chosen option is marked, kept, and marked again when the page opens next time. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class AutoPlaySettingTest {

    /**
     * Returns the resource id that the view's current drawable was created from, as recorded by
     * Robolectric's drawable shadow.
     */
    private static int drawn(Activity page, int id) {
        ImageView view = page.findViewById(id);
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void wifiOnlyChoiceIsKept() {
        MineSettingAutoPlayActivity page = Robolectric.buildActivity(MineSettingAutoPlayActivity.class).setup().get();
        // Wi-Fi and mobile networks is the default.
        assertEquals(R.drawable.ic_radio_selected, drawn(page, R.id.iv_wifi_mobile_radio));
        assertEquals(R.drawable.ic_radio_unselected, drawn(page, R.id.iv_wifi_only_radio));

        // The tap goes to the row, not to the radio image.
        page.findViewById(R.id.ll_wifi_only).performClick();
        assertEquals(R.drawable.ic_radio_selected, drawn(page, R.id.iv_wifi_only_radio));
        assertEquals(R.drawable.ic_radio_unselected, drawn(page, R.id.iv_wifi_mobile_radio));
        // All three radios are checked after the tap, proving exactly one is selected.
        assertEquals(R.drawable.ic_radio_unselected, drawn(page, R.id.iv_disable_radio));

        // A second, separate activity instance must show the stored choice rather than the
        // default.
        MineSettingAutoPlayActivity again = Robolectric.buildActivity(MineSettingAutoPlayActivity.class).setup().get();
        assertEquals(R.drawable.ic_radio_selected, drawn(again, R.id.iv_wifi_only_radio));
        assertEquals(R.drawable.ic_radio_unselected, drawn(again, R.id.iv_wifi_mobile_radio));
    }
}
