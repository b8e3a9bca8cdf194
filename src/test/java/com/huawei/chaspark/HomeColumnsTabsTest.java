/*
 * Loads home signed in and polls until the column tabs arrive from the server, then idles once
 * more. It checks the tab titles in server order and that the recommendation column at index 1 is
 * selected in both the tab bar and the pager. Finally it confirms the page fragment at that
 * position is a FeaturedFragment.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.huawei.chaspark.ui.main.home.FeaturedFragment;
import com.huawei.chaspark.ui.main.home.HomeFragment;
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

/** Home tab 0: the column tabs come from the server's column list, and the recommendation column opens first. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class HomeColumnsTabsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void homeBuildsTabsFromServerColumns() throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = main.homeFragment;
        TabLayout tabs = home.requireView().findViewById(R.id.tabs);
        // The same polling as the waitFor helpers elsewhere: up to 30 s, pumping the looper each
        // round.
        long end = System.currentTimeMillis() + 30_000;
        while (tabs.getTabCount() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // One more idle after the tabs appear lets the selection and pager page that were posted
        // afterwards take effect.
        ShadowLooper.idleMainLooper();

        // Level-1 visible columns of the seed in server order; "topics" and level-2 columns stay off the bar.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        assertEquals(Arrays.asList("Follow", "Recommended", "Hotspots", "Papers", "Talks", "Puzzles", "Forum", "Live"), titles);
        // No "page" given: the recommendation column is selected, and its page is shown.
        ViewPager2 pager = home.requireView().findViewById(R.id.view_pager);
        // Index 1 is "Recommended" in the list above.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("recommendation", home.getSelectedColumnType());
        // FragmentStateAdapter tags each page fragment with "f" followed by its item id, so this
        // finds the fragment shown at position 1.
        Fragment page = home.getChildFragmentManager().findFragmentByTag("f" + pager.getAdapter().getItemId(1));
        assertTrue(page instanceof FeaturedFragment);
    }
}
