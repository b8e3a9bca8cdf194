package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.ui.main.home.RacesFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import unnamed.RacesAdapter;

/** The legacy races page shows the races banner and the races list its view model loads. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class RacesFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void showsTheBannerAndTheRacesList() throws Exception {
        RacesFragment page = new RacesFragment();
        FragmentActivity host = LegacyScreenHost.show(page);
        LocalServer.waitFor(() -> page.viewModel.getBannerData().getValue() != null && page.viewModel.getListData().getValue() != null);

        // the races banner slot holds one race
        List<?> banners = (List<?>) page.viewModel.getBannerData().getValue();
        assertEquals(1, banners.size());
        assertEquals(banners.size(), page.bannerViewPager.getData().size());
        assertEquals("Algorithm challenge 2024", ((RecommendActivityList) page.bannerViewPager.getData().get(0)).getTitle());

        // the races tab lists the three races of the seed, newest first
        RecyclerView list = page.recyclerView;
        RacesAdapter adapter = (RacesAdapter) list.getAdapter();
        assertEquals(3, adapter.getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        RacesAdapter.ItemViewHolder row = (RacesAdapter.ItemViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals(adapter.getItem(0).getTitle(), row.titleView.getText().toString());
        assertTrue(page.statusExceptionView.getVisibility() != View.VISIBLE);

        // A races page whose first load fails (offline, nothing cached) shows the error message in
        // the page's place; back online, tapping the message loads the races.
        LocalServer.offline();
        RacesFragment failing = new RacesFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, failing).commitNow();
        LocalServer.waitFor(() -> failing.refreshLayout.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, failing.statusExceptionView.getVisibility());
        TextView message = (TextView) failing.statusExceptionView.getChildAt(1);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(host.getString(R.string.common_network_error_try_later), message.getText().toString());
        LocalServer.online();
        message.performClick();
        LocalServer.waitFor(() -> failing.recyclerView.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, failing.statusExceptionView.getVisibility());
        assertEquals(View.VISIBLE, failing.refreshLayout.getVisibility());
    }
}
