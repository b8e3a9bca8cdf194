/*
 * Seeds twenty type-1 awards into the stub server's store and opens SparkAwardActivity. It checks
 * that the first page holds twenty awards after a header and that the load-more handler brings the
 * next page with a footer. It also checks that a row starts the H5 activity and that an offline
 * first load shows a message that retries when tapped. The server reference is kept so the test
 * can write to the store before the page loads.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.huawei.chaspark.ui.main.home.challenge.SparkAwardActivity;
import com.huawei.chaspark.ui.main.home.challenge.SparkAwardViewModel;
import com.huawei.chaspark.webview.MyH5WebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Json;
import stubserver.StubServer;

/** The spark awards (type 1) come 20 a page: the first page, the next one on pull-up with the footer; a row opens its H5 page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class SparkAwardListTest {

    /**
     * Set from LocalServer.start, so inserts go to the same store the page reads.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    /**
     * Counts only AwardItem entries, leaving out the header and footer; for example, 21 items made
     * of a header and 20 awards give 20.
     */
    static long awards(SparkAwardActivity page) {
        return page.adapter.getItems().stream().filter(i -> i instanceof SparkAwardViewModel.AwardItem).count();
    }

    @Test
    public void awardsPageTwentyAtATime() throws Exception {
        // Online first, in case an earlier test left the server offline.
        LocalServer.online();
        for (int i = 0; i < 20; i++) {
            // publishTime runs from day 10 to day 29, so each award has its own time; there are 21
            // awards in all after load-more, so the store held one more award besides these
            // twenty.
            server.store().insert("sparkAwards", Json.obj("title", "Award " + i, "columnType", "sparkAward", "type", 1,
                    "publishTime", "2022-01-" + (10 + i) + " 10:00:00", "state", 1));
        }
        SparkAwardActivity page = Robolectric.buildActivity(SparkAwardActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SparkAwardActivity.class)).setup().get();
        LocalServer.waitFor(() -> awards(page) == 20);
        assertEquals(20, awards(page));
        assertEquals(21, page.adapter.getItemCount()); // header and 20 rows, more to come

        page.onLoadMoreListener(page.refreshLayout); // the pull-up handler
        LocalServer.waitFor(() -> awards(page) == 21);
        assertEquals(23, page.adapter.getItemCount()); // header, 21 rows, end-of-list footer

        RecyclerView list = page.recyclerView;
        // Position 0 is the header, so the first award row is at 1 and uses its own view type.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(1));
        list.getAdapter().bindViewHolder(row, 1);
        // The expected title is not one of the twenty inserted titles.
        assertEquals("Spark award 2024: idle GPU decoding", ((TextView) row.itemView.findViewById(R.id.title)).getText().toString());
        row.itemView.performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(MyH5WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("webview_url").endsWith("#/questions/sparks/751"));

        // An award list whose first load fails (offline, nothing cached) shows the error message in
        // the list's place; back online, tapping the message loads the first page.
        LocalServer.offline();
        // Built while offline, so the first page fails.
        SparkAwardActivity failing = Robolectric.buildActivity(SparkAwardActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SparkAwardActivity.class)).setup().get();
        LocalServer.waitFor(() -> failing.refreshLayout.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, failing.statusView.getVisibility());
        // Child 1 of the status view is the message text.
        TextView message = (TextView) failing.statusView.getChildAt(1);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(page.getString(R.string.common_network_error_try_later), message.getText().toString());
        LocalServer.online();
        message.performClick();
        // Back online, the tap loads the first page of 20 awards again.
        LocalServer.waitFor(() -> awards(failing) == 20);
        assertEquals(View.GONE, failing.statusView.getVisibility());
        assertEquals(View.VISIBLE, failing.refreshLayout.getVisibility());
    }
}
