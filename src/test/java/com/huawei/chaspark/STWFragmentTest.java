/*
 * Drives the summit page inside a running main activity against the local stub server. It checks
 * the titles its list adapter holds, first on the opening tab and then after switching to the
 * second tab. The page is attached with a synchronous commit, and the looper is drained by a fixed
 * settle loop after each step, so the assertions read whatever the adapter holds once the
 * asynchronous loads have had time to land.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;

import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.ui.main.home.STWFragment;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.FooterAdapter;

/** The legacy summit page lists the summit activities its view model loads, and the summit videos in its second tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class STWFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /**
     * Runs the main looper sixty times with a 20 ms sleep after each run, about 1.2 s in all, so
     * background calls can post their results; unlike a condition wait it never returns early and
     * never fails on its own.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void summitPageListsActivitiesAndVideos() throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        STWFragment page = new STWFragment();
        // commitNow attaches the fragment before returning, so the settle that follows already
        // sees its views created.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        settle();

        assertEquals(2, page.tabGroup.radioGroup.getChildCount());
        assertEquals(Arrays.asList("Open networks meeting 2024", "Workshop on photonic computing",
                "Summit on computing 2024", "Summit on computing 2023"), titles(page));

        page.tabGroup.radioGroup.getChildAt(1).performClick();
        settle();
        assertEquals(Arrays.asList("Forum panel: open networks", "Forum keynote: the next wireless decade"), titles(page));
    }

    @SuppressWarnings("unchecked")
    private static List<String> titles(STWFragment page) {
        List<String> out = new ArrayList<>();
        // Items are read straight from the adapter, not from bound rows, so titles are checked
        // even for rows that are never laid out; the cast throws if an item is not a
        // RecommendActivityList.
        for (Object o : ((FooterAdapter<Object>) page.recyclerView.getAdapter()).getItems()) {
            out.add(((RecommendActivityList) o).getTitle());
        }
        return out;
    }
}
