/*
 * Checks the Hotspots home column's three sub-column tabs against the stub server's data. The
 * class setup starts the local server once and adds two minutes records. The single test opens the
 * home page at the Hotspots column and reads the first tab's list. It then selects each other tab
 * in turn and reads that tab's list. Each list is reduced to its titles by titles(), and the
 * expected lists fix both the items and their order.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.huawei.chaspark.ui.main.home.hotspot.AcademicHotspotFragment2;
import com.huawei.chaspark.ui.main.home.hotspot.subcolumn.EssentialSubColumnFragment;
import com.huawei.chaspark.ui.main.home.hotspot.subcolumn.InsightSubColumnFragment;
import com.huawei.chaspark.ui.main.home.hotspot.subcolumn.OtherSubColumnFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.Json;
import stubserver.Store;

/** C2 Hotspots sub-columns: the tabs come from the column's dictionary; Trends lists the hotspots, Insight the "common" theses, Essential the briefing minutes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class, qualifiers = "w360dp-h760dp")
public class HotspotSubColumnsTest {

    /**
     * Runs once before the test. Both inserted rows carry columnType "stw" and state 1, and the
     * Essential expectation below lists them after the item already in the store, 611 before 612.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        Store store = LocalServer.start().store();
        store.insert("minutes", Json.obj("contentId", "611", "title", "Minutes: optics panel", "columnType", "stw", "publishTime", "2024-09-02 20:00:00", "state", 1));
        store.insert("minutes", Json.obj("contentId", "612", "title", "Minutes: radio workshop", "columnType", "stw", "publishTime", "2024-09-03 20:00:00", "state", 1));
    }

    @Test
    public void subColumnTabsListTheirTheses() throws InterruptedException {
        // Index 2 of the home columns is the Hotspots column, and the Trends tab is the one shown
        // before any tab is selected.
        MainActivity main = ColumnTestKit.homeAt(2); // "Hotspots"
        AcademicHotspotFragment2 hotspots = ColumnTestKit.find(main.homeFragment, AcademicHotspotFragment2.class);
        TabLayout tabs = hotspots.requireView().findViewById(R.id.sub_column_tab_layout);
        // The tabs come from the column's dictionary on the server, so a count of three means
        // three dictionary entries.
        assertEquals(3, tabs.getTabCount());
        OtherSubColumnFragment trends = ColumnTestKit.find(hotspots, OtherSubColumnFragment.class);
        assertEquals(Arrays.asList("Hotspot: learned channel decoders", "Hotspot: optical interconnects in the rack", "Hotspot: compilers for sparse tensors",
                "Hotspot: wake-up radios"), titles(trends.requireView().findViewById(R.id.content_list)));

        tabs.getTabAt(1).select(); // Insight
        // settle runs pending work so that the newly selected tab's fragment exists and has loaded
        // its list before find() looks for it.
        ColumnTestKit.settle();
        InsightSubColumnFragment insight = ColumnTestKit.find(hotspots, InsightSubColumnFragment.class);
        assertEquals(Arrays.asList("Insight: where 6G spectrum comes from", "Insight: the cost of photonic packaging"), titles(insight.requireView().findViewById(R.id.content_list)));

        tabs.getTabAt(2).select(); // Essential
        ColumnTestKit.settle();
        EssentialSubColumnFragment essential = ColumnTestKit.find(hotspots, EssentialSubColumnFragment.class);
        assertEquals(Arrays.asList("Minutes: summit on computing, day one", "Minutes: optics panel", "Minutes: radio workshop"),
                titles(essential.requireView().findViewById(R.id.content_list)));
    }

    /**
     * Keeps only the texts that contain ": ", which every expected title has, so row texts without
     * that separator are left out of the comparison.
     */
    private static List<String> titles(RecyclerView list) {
        return ColumnTestKit.texts(list).stream().filter(t -> t.contains(": ")).collect(Collectors.toList());
    }
}
