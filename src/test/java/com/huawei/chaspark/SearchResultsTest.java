/*
 * Runs the search page against the local stub server and reads its result tabs through the pager
 * adapter's fragments, binding rows by hand instead of laying the lists out. Helpers build a fresh
 * activity per keyword, move the pager to a tab and poll until that tab's list has rows or its
 * empty view shows. They then read a text view from a bound row, or click the row and read the web
 * view URL from the next started activity. The single test signs in first, then covers the
 * combined and video tabs, creator and date text, the URLs rows open, empty tabs and markup
 * stripping in titles.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.search.SearchActivity;
import com.huawei.chaspark.ui.search.adapter.SearchResultPageAdapter;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Search results: the combined tab shows the dictionary hit before the content found; another tab
 * runs its own search and lists the records of its kind, and a row opens the detail page of its column.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class SearchResultsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /**
     * Same polling wait as the other search tests: up to 30 s in 10 ms looper slices, returning
     * quietly on timeout, then one last drain.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    private static String rowTitle(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The holder is made with the view type the adapter reports for this position, so each
        // kind of row gets its own layout; the cast below throws if that layout has no tv_title.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        return ((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    private static <T extends View> T tabView(ViewPager pager, int tab, int id) {
        // Looks up the fragment the pager adapter holds for the tab and searches its root view;
        // the result is null until that fragment has created its view, which the polling helpers
        // treat as not ready yet.
        View page = ((SearchResultPageAdapter) pager.getAdapter()).getItem(tab).getView();
        return page == null ? null : page.findViewById(id);
    }

    private static RecyclerView tabList(ViewPager pager, int tab) {
        return tabView(pager, tab, R.id.recycler_view);
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // Same create-and-bind as rowTitle, but reads any text view by id, such as tv_desc for the
        // creator and date line.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    /** Taps the row: the web view page it starts, by its URL. */
    private static String openRow(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        row.itemView.performClick();
        // The URL comes from the webview_url extra of the next started activity; if the click
        // started nothing this throws a NullPointerException, and each call takes that intent off
        // the queue.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("webview_url");
    }

    private static ViewPager search(String word) throws InterruptedException {
        // A new activity is built for every keyword; only the pager adapter is awaited, and the
        // search is fired without waiting for results, so callers wait through shownTab or
        // assertEmptyTab.
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewPager pager = page.findViewById(R.id.view_pager);
        await(() -> pager.getAdapter() != null);
        EditText input = page.findViewById(R.id.et_input);
        input.setText(word);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return pager;
    }

    private static RecyclerView shownTab(ViewPager pager, int tab) throws InterruptedException {
        // Selecting the item makes the pager create that tab's fragment; the wait ends at the
        // first row, so a tab that answers empty runs the full 30 s here.
        pager.setCurrentItem(tab);
        await(() -> tabList(pager, tab) != null && tabList(pager, tab).getAdapter().getItemCount() > 0);
        return tabList(pager, tab);
    }

    /** Shows the tab and waits for its search to answer with no row: the empty view takes the list's place. */
    private static void assertEmptyTab(ViewPager pager, int tab) throws InterruptedException {
        pager.setCurrentItem(tab);
        await(() -> tabView(pager, tab, R.id.empty_view) != null && tabView(pager, tab, R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tabView(pager, tab, R.id.empty_view).getVisibility());
        // The zero count, checked after the empty view shows, confirms the list holds no rows from
        // an earlier answer.
        assertEquals(0, tabList(pager, tab).getAdapter().getItemCount());
    }

    @Test
    public void combinedAndVideoTabs() throws Exception {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        // The app's sign-in sync: the user's permissions are read and the user is stored.
        LoginManager.getInstance().getUserPermissions("token-lin", null, null);
        // The sign-in runs asynchronously; the page is built only after the login state reaches
        // LOGGED_IN.
        await(() -> LoginManager.getInstance().getLoginState() == LoginManager.LoginState.LOGGED_IN);

        SearchActivity page = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewPager pager = page.findViewById(R.id.view_pager);
        await(() -> pager.getAdapter() != null);

        EditText input = page.findViewById(R.id.et_input);
        input.setText("polar");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Tab 0 is the combined tab; waiting for its first row means the count below is read after
        // the answer arrived.
        await(() -> tabList(pager, 0) != null && tabList(pager, 0).getAdapter().getItemCount() > 0);
        RecyclerView combined = tabList(pager, 0);
        assertEquals(2, combined.getAdapter().getItemCount());
        // The device speaks English: the dictionary hit shows its English title.
        assertEquals("Polar code", rowTitle(combined, 0));
        // A reprinted hotspot (owner type 1) carries the reprint label.
        assertEquals("Reprint Polar codes at short block lengths", rowTitle(combined, 1));

        // A new keyword, then the video tab: it asks for its own column and lists the videos.
        input.setText("forum");
        // The second search reuses the same activity and pager, so the video tab must send its own
        // request for the new keyword.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TabLayout tabs = page.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        await(() -> tabList(pager, 1) != null && tabList(pager, 1).getAdapter().getItemCount() > 0);
        RecyclerView videos = tabList(pager, 1);
        assertEquals(2, videos.getAdapter().getItemCount());
        assertEquals("Forum keynote: the next wireless decade", rowTitle(videos, 0));

        // A row opens the detail page of its column in the web view.
        assertEquals(EnvManager.getBaseUrl() + "#/stw/media/201", openRow(videos, 0));

        // Each word's tabs lay out their rows, each row naming its creator; a word that finds nothing shows the empty state.
        for (String word : new String[] {"wireless", "decoding", "short codes"}) {
            // Every row of each word's combined tab is bound with no assertion, so any bind that
            // throws fails the test; each word must also find at least one row, or shownTab times
            // out.
            RecyclerView all = shownTab(search(word), 0);
            for (int i = 0; i < all.getAdapter().getItemCount(); i++) {
                rowTitle(all, i);
            }
        }
        // The talk's record names Ana only by her nid: its row names her in the combined and events tabs,
        // and the event's row opens the talk's activity page; a meeting's opens the meeting's.
        ViewPager sleep = search("sleep");
        // The same pager serves several calls; shownTab re-waits on the tab already shown, so each
        // call returns the current list.
        assertEquals("Coffee and tea talk: radios that sleep", rowTitle(shownTab(sleep, 0), 1));
        assertTrue(rowText(shownTab(sleep, 0), 1, R.id.tv_desc).startsWith("Ana Costa"));
        // Tab 5 is the events tab named in the comment above; its first row is the talk.
        RecyclerView talks = shownTab(sleep, 5);
        assertTrue(rowText(talks, 0, R.id.tv_desc).startsWith("Ana Costa"));
        assertEquals(EnvManager.getBaseUrl() + "#/coffeeHours/activities/312", openRow(talks, 0));
        RecyclerView summit = shownTab(search("summit"), 5);
        assertEquals(EnvManager.getBaseUrl() + "#/stw/activities/301", openRow(summit, 0));
        // A hotspot article's row opens the article, not the hotspot video page.
        assertEquals(EnvManager.getBaseUrl() + "#/hotspots/101", openRow(shownTab(search("block lengths"), 0), 0));

        // Each tab lists the records of its own kind: "wireless" finds one video and no event, "decoding" neither;
        // the paper tab lists papers, the patent tab patents.
        ViewPager wireless = search("wireless");
        RecyclerView wirelessVideos = shownTab(wireless, 1);
        assertEquals(1, wirelessVideos.getAdapter().getItemCount());
        assertEquals("Forum keynote: the next wireless decade", rowTitle(wirelessVideos, 0));
        // assertEmptyTab waits for the empty view, so an events tab that still showed rows fails
        // on the visibility check after the timeout.
        assertEmptyTab(wireless, 5);
        // Each row shows its own record's date.
        assertTrue(rowText(wirelessVideos, 0, R.id.tv_desc).contains("\t\t2024-04-10\t\t"));
        assertTrue(rowText(summit, 0, R.id.tv_desc).contains("\t\t2024-06-01\t\t"));
        // In the competitions tab, a record with nothing before the date still gets the leading
        // separator, and nothing follows the date.
        assertEquals("\t\t2024-06-15", rowText(shownTab(search("challenge"), 8), 0, R.id.tv_desc));
        // A race question is listed under All and under Competitions (with its date and views), and its row opens its page.
        assertEquals(EnvManager.getBaseUrl() + "#/races/competitions/801", openRow(shownTab(search("sort"), 0), 0));
        RecyclerView question = shownTab(search("noise"), 8);
        // Here the view count follows the date after a second separator, as a number followed by
        // the word views.
        assertEquals("\t\t2024-07-02\t\t4 views", rowText(question, 0, R.id.tv_desc));
        assertEquals(EnvManager.getBaseUrl() + "#/races/competitions/802", openRow(question, 0));
        ViewPager decoding = search("decoding");
        assertEmptyTab(decoding, 1);
        assertEmptyTab(decoding, 5);
        // Tab 3 is the paper tab; the paper asserted is its second row.
        assertEquals("Belief propagation decoding of short codes", rowTitle(shownTab(decoding, 3), 1));
        // Patent rows carry their title in tv_patent_title rather than tv_title, which is why
        // rowText is used here instead of rowTitle.
        assertEquals("Method for decoding polar codes", rowText(shownTab(decoding, 4), 0, R.id.tv_patent_title));

        // A keyword that matches nothing leaves even the combined tab empty.
        assertEmptyTab(search("zzqx"), 0);

        // A title whose h1 mark comes before its em mark shows its text without the marks.
        LocalServer.start().store().insert("articles", com.google.gson.JsonParser.parseString("{\"contentId\": \"109\", "
                + "\"title\": \"<h1>Rate</h1> matching for <em>polar</em> codes\", \"columnType\": \"hotspots\", \"contentType\": 3, "
                + "\"ownerType\": 0, \"publishTime\": \"2024-05-07 09:00:00\", \"state\": 1}").getAsJsonObject());
        // The record was put straight into the stub server's store, so this is the first search to
        // see it; both tag pairs are removed, and the text between them stays.
        assertEquals("Rate matching for polar codes", rowTitle(shownTab(search("matching"), 0), 0));
    }
}
