/*
 * Opens MainActivity with no token and switches to the Mine tab. The guest's name field must show
 * the log-in prompt. Tapping the card must start the H5 page on a URL that begins with the login
 * URL.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import android.widget.TextView;

import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.ui.main.mine.MineFragment;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.webview.MyH5WebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A guest's Mine tab shows the log-in card; tapping it opens the log-in page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class MineGuestTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /**
     * Runs pending main-looper work, then takes the next started intent; it fails unless that
     * intent targets MyH5WebViewActivity.
     */
    private static String openedUrl(MainActivity main) {
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MyH5WebViewActivity.class.getName(), opened.getComponent().getClassName());
        return opened.getStringExtra("webview_url");
    }

    @Test
    public void guestSeesLogInCardAndIsSentToLogIn() {
        LocalServer.online();
        // An empty stored token is what leaves the app without a signed-in user here.
        SharedPreferencesUtils.setParam("X-Authorization", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_mine).performClick();
        ShadowLooper.idleMainLooper();
        // The Mine fragment is found by type among the manager's fragments; if none is attached,
        // mine stays null and the next line throws.
        View mine = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = f.getView();
            }
        }
        assertEquals(main.getString(R.string.mine_click_to_login), ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());

        mine.findViewById(R.id.rl_touserinfo).performClick();
        assertTrue(openedUrl(main).startsWith(EnvManager.getLoginUrl()));
    }
}
