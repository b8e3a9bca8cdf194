/*
 * Starts MainActivity as a guest, opens Mine, and runs the log-in flow twice through login(). Each
 * time the log-in page is opened from the started Intent, handed a token by setToken and closed.
 * An unknown token must leave the guest state and the log-in prompt in place; the known one must
 * sign in and show the user's name.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.mine.MineFragment;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.webview.MyH5WebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * R1: a guest taps the Mine log-in card; the web log-in page opens with its source; the page hands
 * a token back, the app signs in, closes the page and Mine shows the user. An unknown token leaves a guest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class WebLoginTokenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /**
     * Advances the main looper 50 ms at a time with short real sleeps, for up to 30 seconds of
     * wall time. It then drains the looper once more, so work posted at the end has run.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Pauses MainActivity while the page is up and resumes it afterwards, giving it the lifecycle
     * it has when a real page covers it and closes.
     */
    private static void login(ActivityController<MainActivity> main, View mine, String token) throws InterruptedException {
        mine.findViewById(R.id.rl_touserinfo).performClick();
        // Idles so the click's effects have run before the Intent is read.
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        main.pause();
        // The URL is the log-in URL with source and platform parameters appended.
        assertEquals(EnvManager.getLoginUrl() + "&loginSource=个人中心&platForm=Android", opened.getStringExtra("webview_url"));
        MyH5WebViewActivity page = WebPages.open(opened).get();
        WebPages.call(WebPages.webView(page), "setToken", "{\"token\":\"" + token + "\"}");
        WebPages.call(WebPages.webView(page), "close", "{}");
        // close finishes the page, which can take looper time.
        waitFor(page::isFinishing);
        assertTrue(page.isFinishing());
        main.resume();
    }

    @Test
    public void tokenFromLoginPageSignsTheGuestIn() throws InterruptedException {
        LocalServer.online();
        // An empty token puts the app in the guest state before it starts.
        SharedPreferencesUtils.setParam("X-Authorization", "");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.btn_mine).performClick();
        ShadowLooper.idleMainLooper();
        View mine = null;
        // Takes the view of the last MineFragment.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = f.getView();
            }
        }
        TextView name = mine.findViewById(R.id.tv_name);

        // The unknown token goes first, so the guest state is checked before any sign-in.
        login(main, mine, "token-nobody");
        assertFalse(LoginManager.getInstance().getUserIsLogin());
        assertEquals(main.get().getString(R.string.mine_click_to_login), name.getText().toString());

        login(main, mine, "token-lin");
        // The name shows up later than the page's closing, so it is polled.
        waitFor(() -> "Lin Wei".contentEquals(name.getText()));
        assertEquals("Lin Wei", name.getText().toString());
        assertTrue(LoginManager.getInstance().getUserIsLogin());
    }
}
