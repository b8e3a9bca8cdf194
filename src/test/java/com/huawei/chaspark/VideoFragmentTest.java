/*
 * Builds the older video tab in a host activity and checks its two tabs and their labels. It also
 * checks that the pager starts on the second (recommend) tab and that this tab's fragment is the
 * recommend list with columnType 1. A detach and attach then rebuilds the view, and the tab list
 * must stay at two rather than grow.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.huawei.chaspark.ui.main.video.VideoFragment;
import com.huawei.chaspark.ui.main.video.VideoRecommendListFragmentNew;
import com.huawei.chaspark.ui.message.MessageFollowActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The older video tab: follow and recommend tabs, opening on the recommend list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class VideoFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void opensOnTheRecommendList() {
        LocalServer.online();
        FragmentActivity host = Robolectric.buildActivity(MessageFollowActivity.class).setup().get();
        VideoFragment page = new VideoFragment();
        // commitNow makes the fragment's view exist at once, so the tabs can be read before the
        // looper runs.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // read before the main looper runs: the recommend rows are bound later
        TabLayout tabs = page.getView().findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals(host.getString(R.string.video_follow), tabs.getTabAt(0).getText().toString());
        assertEquals(host.getString(R.string.video_recommend), tabs.getTabAt(1).getText().toString());
        // Item index 1 is the recommend tab, matching the label order checked above.
        assertEquals(1, ((ViewPager) page.getView().findViewById(R.id.view_pager)).getCurrentItem());

        Fragment recommend = page.tabItems.get(1).fragment;
        assertTrue(recommend instanceof VideoRecommendListFragmentNew);
        assertEquals(1, recommend.requireArguments().getInt("columnType"));

        // the view dropped and built again (detach, attach): still the two tabs
        host.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        // Two tab items after the rebuild show that rebuilding the view does not add the tabs a
        // second time.
        assertEquals(2, page.tabItems.size());
        assertEquals(2, ((TabLayout) page.getView().findViewById(R.id.tabs)).getTabCount());
    }

}
