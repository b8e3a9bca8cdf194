/*
 * Seeds the app cache with one 5000-byte file and stores a saved video seek position. It then
 * checks that the settings cache row shows that size. Confirming the clear dialog must delete the
 * file, reset the row to zero, show the success toast and remove the seek position. No server is
 * involved, so the class has no startup hook.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Context;
import android.text.format.Formatter;
import android.widget.TextView;

import com.huawei.chaspark.ui.main.mine.MineSettingActivity;
import com.huawei.chaspark.widget.SettingsTextItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Settings: the cache row shows the cache's size; clearing it after the confirmation empties the cache. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class SettingsHubClearCacheTest {

    private static String rightText(SettingsTextItem row) {
        // The value is read as the row's second child, so this relies on SettingsTextItem keeping
        // its right-hand TextView at index 1.
        return ((TextView) row.getChildAt(1)).getText().toString();
    }

    @Test
    public void confirmedClearEmptiesTheCache() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        // The file sits in a subfolder of the cache dir, so the size shown must count nested files
        // as well.
        File cached = new File(new File(app.getCacheDir(), "WebView"), "page.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[5000]);
        }
        app.getSharedPreferences("video_seek_positions", Context.MODE_PRIVATE).edit().putLong("v1", 42_000L).commit();

        MineSettingActivity page = Robolectric.buildActivity(MineSettingActivity.class).setup().get();
        SettingsTextItem row = page.findViewById(R.id.ll_clear_cache);
        // The expected text comes from the same platform Formatter, so the check does not depend
        // on the locale's size units.
        assertEquals(Formatter.formatFileSize(app, 5000), rightText(row));

        row.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.setting_clear_title),
                ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        confirm.findViewById(R.id.tv_ok).performClick();
        // One drain lets the UI updates posted after the clear run before the checks read the row,
        // toast and files.
        ShadowLooper.idleMainLooper();

        assertFalse(cached.exists());
        assertEquals(Formatter.formatFileSize(app, 0), rightText(row));
        assertEquals(page.getString(R.string.setting_clear_success), ShadowToast.getTextOfLatestToast());
        assertFalse(app.getSharedPreferences("video_seek_positions", Context.MODE_PRIVATE).contains("v1"));
    }
}
