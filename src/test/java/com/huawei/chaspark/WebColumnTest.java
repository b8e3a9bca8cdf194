/*
 * Starts MainActivity against the stub server and lets the home columns load. It then selects the
 * eighth tab, which the server names Live, and checks that the H5CommonFragment shown for it
 * loaded the column's link under the server's base URL.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.huawei.chaspark.webview.H5CommonFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Home, a column the server gives an ext.link ("Live"): its page is the H5 page of that link in the app's web view. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class WebColumnTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void linkColumnOpensItsH5Page() throws Exception {
        LocalServer.online();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // About four seconds of looper time in 100 ms steps, with short real sleeps, so the column
        // request can come back.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        TabLayout tabs = main.homeFragment.requireView().findViewById(R.id.tabs);
        // Index 7 depends on the order in which the server sends its columns.
        assertEquals("Live", String.valueOf(tabs.getTabAt(7).getText()));
        tabs.getTabAt(7).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        H5CommonFragment page = null;
        // If several H5 pages exist, the last one is taken.
        for (Fragment f : main.homeFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof H5CommonFragment) {
                page = (H5CommonFragment) f;
            }
        }
        // LocalServer.start() is called here for its base URL.
        assertEquals(LocalServer.start().baseUrl() + "#/live?noReturn=1", shadowOf(page.webView).getLastLoadedUrl());
    }
}
