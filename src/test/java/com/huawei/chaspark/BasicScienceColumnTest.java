package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.chaspark.base.PermissionDeniedTipFragment;
import com.huawei.chaspark.ui.main.home.challenge.ColumnHostFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/** F2 Basic-science browser: hosted by ColumnHostFragment for "basicSciences", which the home pager shows as an H5 page instead. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class, qualifiers = "w360dp-h760dp")
public class BasicScienceColumnTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void basicSciencesHostedPage() throws InterruptedException {
        MainActivity main = ColumnTestKit.homeAt(1);
        ColumnHostFragment host = ColumnHostFragment.createWithType("basicSciences");
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        ColumnTestKit.settle();
        List<String> texts = ColumnTestKit.texts(host.requireView());
        // The seed's permissions name no "basicSciences" column: the host shows the permission-denied tip, not BasicScienceFragment.
        assertTrue(String.valueOf(host.currentFragment), host.currentFragment instanceof PermissionDeniedTipFragment);
        assertEquals(Collections.singletonList("Go to Recommended"), texts);
    }
}
