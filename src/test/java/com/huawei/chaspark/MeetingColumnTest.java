/*
 * Covers the Forum column of the home screen on a fixed 360x760 dp screen. ColumnTestKit opens the
 * home at column 6, and the test finds the meeting fragment. It checks the popular area, the forum
 * list order and the second tab's review videos. It then opens the filter, checks the region
 * options, picks Europe, and checks that a row click starts the H5 detail page.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import com.huawei.chaspark.ui.main.home.meeting.MeetingColumnFragment;
import com.huawei.chaspark.widget.MultiFilterDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** D1 Home, Forum (meetings) column: popular meetings, forum activities (newest first, region filter), a row opens its H5 detail, event review videos. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class, qualifiers = "w360dp-h760dp")
public class MeetingColumnTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void meetingColumnListsFiltersAndOpens() throws InterruptedException {
        MainActivity main = ColumnTestKit.homeAt(6); // "Forum"
        MeetingColumnFragment meeting = ColumnTestKit.find(main.homeFragment, MeetingColumnFragment.class);
        assertTrue(ColumnTestKit.texts(meeting.requireView().findViewById(R.id.popular_meeting_area)).contains("Summit on computing 2024"));

        ViewPager2 pager = meeting.requireView().findViewById(R.id.view_pager);
        // The list reference is kept and read again after filtering, so the filter must update
        // this same RecyclerView.
        RecyclerView list = ColumnTestKit.pageList(pager, 0);
        assertEquals(Arrays.asList("Open networks meeting 2024", "Workshop on photonic computing", "Summit on computing 2024",
                "Summit on computing 2023"), titles(list));

        TabLayout tabs = meeting.requireView().findViewById(R.id.sub_column_tab_layout);
        tabs.getTabAt(1).select(); // Event review: the forum videos
        // settle lets the pager load the selected page before its list is read.
        ColumnTestKit.settle();
        assertEquals(Arrays.asList("Forum panel: open networks", "Forum keynote: the next wireless decade"), titles(ColumnTestKit.pageList(pager, 1)));
        // Returning to tab 0 makes the forum list the current category again before the filter is
        // opened.
        tabs.getTabAt(0).select();
        ColumnTestKit.settle();

        // The filter lists the server's regions; picking Europe narrows the list (the seed's older summit names no region).
        meeting.requireView().findViewById(R.id.filter_button).performClick();
        // The dialog is looked up in panelCache by the current category; the filter click above
        // must come first.
        MultiFilterDialog dialog = meeting.panelCache.get(meeting.currentCategory).dialog;
        assertEquals(Arrays.asList("All regions", "China", "Europe"), ColumnTestKit.options(dialog, "regionId"));
        // Index 2 is "Europe" in the option list asserted just above.
        ColumnTestKit.pick(dialog, "regionId", 2);
        assertEquals(Arrays.asList("Open networks meeting 2024", "Summit on computing 2024"), titles(list));

        // After the filter, row 0 is "Open networks meeting 2024", whose detail URL must end in
        // activities/325.
        list.getLayoutManager().findViewByPosition(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertTrue(String.valueOf(next), next.getStringExtra("webview_url").endsWith("#/stw/activities/325"));
    }

    private static List<String> titles(RecyclerView list) {
        // Keeps, in list order, only the texts that start like one of the seeded titles, dropping
        // the other text the rows show.
        return ColumnTestKit.texts(list).stream().filter(t -> t.startsWith("Open ") || t.startsWith("Forum ") || t.startsWith("Workshop ") || t.startsWith("Summit "))
                .collect(Collectors.toList());
    }
}
