/*
 * Opens the home screen for a logged-in user, taps the Events tab and finds the web view of the
 * H5CommonFragment it shows. The first load carries the calendar URL and the token header. A
 * second tap reloads through a javascript: URL. A third tap at once, with the clock not moved,
 * shows the repeat-click toast. Last, a bus event asks the page to refresh its message count.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.webview.H5CommonFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.huawei.chaspark.beansecond.BusEvent;

/**
 * Q2: the Events tab shows the calendar page; tapping it again reloads the page, at most once in
 * 1.5 s; an account switch asks the page to refresh its message count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class EventsTabTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void calendarPageReloadsOnRepeatTap() {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_events).performClick();
        ShadowLooper.idleMainLooper();
        WebView web = null;
        // If more than one H5CommonFragment is attached, the last one found is used.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof H5CommonFragment) {
                web = f.getView().findViewById(R.id.h5_webview);
            }
        }
        assertEquals(EnvManager.getBaseUrl() + "#/calendar?noReturn=1", shadowOf(web).getLastLoadedUrl());
        // The stored token is sent as the X-Authorization header of the page load.
        assertEquals("token-lin", shadowOf(web).getLastAdditionalHttpHeaders().get("X-Authorization"));

        main.findViewById(R.id.btn_events).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:window.location.reload(true)", shadowOf(web).getLastLoadedUrl());
        // No idling or clock step comes before this tap, so it falls within 1.5 s of the reload
        // and only shows the toast.
        main.findViewById(R.id.btn_events).performClick();
        assertEquals(main.getString(R.string.repeat_click), ShadowToast.getTextOfLatestToast());

        // Posted when the user switches identity on the Mine tab.
        EventBus.getDefault().post(new BusEvent(70003, ""));
        ShadowLooper.idleMainLooper();
        // The call is guarded, so it does nothing on a page that has no updateMsgDataCount.
        assertEquals("window.updateMsgDataCount && window.updateMsgDataCount()", shadowOf(web).getLastEvaluatedJavascript());
    }
}
