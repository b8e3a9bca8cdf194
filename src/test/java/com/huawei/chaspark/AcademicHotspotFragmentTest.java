package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.ui.main.home.AcademicHotspotFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The legacy hotspot page shows the top three of the hot list and the hotspot page its view model loads. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class AcademicHotspotFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void showsTheHotListAndTheHotspotPage() throws InterruptedException {
        AcademicHotspotFragment page = new AcademicHotspotFragment();
        LegacyScreenHost.show(page);
        LocalServer.waitFor(() -> page.viewModel.getHotList().getValue() != null && page.viewModel.getHotspotList().getValue() != null);

        // four hotspots are served; the hot list shows the first three
        assertEquals(4, page.viewModel.getHotList().getValue().size());
        RecyclerView hot = page.hotListView;
        assertEquals(3, hot.getAdapter().getItemCount());
        hot.measure(0, 0);
        hot.layout(0, 0, 1080, 2000);
        TextView firstTitle = hot.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals(page.viewModel.getHotList().getValue().get(0).getTitle(), firstTitle.getText().toString());

        // the hotspot page fills the activity list
        int served = page.viewModel.getHotspotList().getValue().getRecords().size();
        assertEquals(4, served);
        assertEquals(served, page.activityRecycler.getAdapter().getItemCount());
    }
}
