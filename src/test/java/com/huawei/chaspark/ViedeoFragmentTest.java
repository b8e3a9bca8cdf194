/*
 * Hosts ViedeoFragment alone in a plain FragmentActivity and checks its two tabs, the page it
 * opens on and the arguments of the recommend page. It then detaches and reattaches the fragment
 * to check that rebuilding the view neither loses nor adds tabs or pages.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.huawei.chaspark.ui.main.video.ViedeoFragment;
import com.huawei.chaspark.ui.main.video.VideoRecommendListFragmentNew;
import com.huawei.chaspark.ui.message.MessageFollowActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The oldest video tab (pages on ViewPager2): follow and recommend tabs, opening on the recommend list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class ViedeoFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void opensOnTheRecommendList() {
        LocalServer.online();
        // MessageFollowActivity only serves as a host; the fragment goes into the window's content
        // view.
        FragmentActivity host = Robolectric.buildActivity(MessageFollowActivity.class).setup().get();
        ViedeoFragment page = new ViedeoFragment();
        // commitNow makes the view exist before the lines below read it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // read before the main looper runs: the recommend rows are bound later
        TabLayout tabs = page.getView().findViewById(R.id.tabHost);
        assertEquals(2, tabs.getTabCount());
        assertEquals(host.getString(R.string.guanzhu), tabs.getTabAt(0).getText().toString());
        assertEquals(host.getString(R.string.tuijian), tabs.getTabAt(1).getText().toString());
        // Item 1 is the recommend page, the second tab.
        assertEquals(1, ((ViewPager2) page.getView().findViewById(R.id.viewPager2)).getCurrentItem());

        Fragment recommend = page.fragments.get(1);
        assertTrue(recommend instanceof VideoRecommendListFragmentNew);
        // The recommend page is built with column type 1.
        assertEquals(1, recommend.requireArguments().getInt("columnType"));

        // the view dropped and built again (detach, attach): still the two tabs
        host.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        // A count of two after reattaching shows that rebuilding the view does not append the
        // pages a second time.
        assertEquals(2, page.fragments.size());
        assertEquals(2, ((TabLayout) page.getView().findViewById(R.id.tabHost)).getTabCount());
    }

}
