/*
 * Hosts the legacy recommend page against the local server and waits until its view model holds
 * recommendations and the random adapter has rows. It then checks the activity strip, the general
 * banner list and the random list through the fragment's exposed fields. The server must already
 * be running before the page is shown, or the page has nothing to load.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.ui.main.home.PlaceholderFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The legacy recommend page shows the home activities, the general banners and the random recommendations. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class PlaceholderFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void showsActivitiesBannersAndRandomRecommendations() throws InterruptedException {
        // The test reads the fragment's viewModel, randomAdapter, bannerAdapter and
        // activityContainer fields directly after it is shown.
        PlaceholderFragment page = PlaceholderFragment.newInstance(1, true);
        LegacyScreenHost.show(page);
        // Both conditions are needed: the recommendations can arrive before the random adapter is
        // filled, and asserting earlier would see empty lists.
        LocalServer.waitFor(() -> page.viewModel.getRecommends().getValue() != null && page.randomAdapter.getItemCount() > 0);

        // signed in, without the basic info done: the home activities slot is shown side by side
        assertEquals(View.VISIBLE, page.activityContainer.getVisibility());
        RecyclerView activities = page.getView().findViewById(R.id.activity_list);
        assertEquals(3, activities.getAdapter().getItemCount());
        // Nothing gives this list a measure pass, so it is measured and laid out by hand; without
        // this, getChildAt(0) returns null because no rows are bound.
        activities.measure(0, 0);
        activities.layout(0, 0, 1080, 600);
        assertEquals("Summit on computing 2024",
                ((TextView) activities.getChildAt(0).findViewById(R.id.activity_title)).getText().toString());

        // the general banners, three at a time, in the slot's order
        List<?> general = page.bannerAdapter.getItems();
        assertEquals(3, general.size());
        assertEquals("302", ((RecommendActivityList) general.get(0)).getContentId());

        // the random page: the three articles, then the first activity at index 3
        List<?> random = page.randomAdapter.getItems();
        // Four rows: indexes 0 to 2 are articles of type "list" and index 3 is the first activity.
        assertEquals(4, random.size());
        assertEquals("list", ((RecommendActivityList) random.get(0)).getRecommendType());
        assertEquals("activity", ((RecommendActivityList) random.get(3)).getRecommendType());
    }
}
