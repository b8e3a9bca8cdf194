/*
 * Opens the main screen, switches the home tabs to the talk column and locates the talk fragment
 * by searching nested child fragment managers. It then works on that one fragment step by step: it
 * reads titles from the adapter's items, reads times from the drawn rows, clicks a row, narrows
 * the list by region, sorts by popularity and switches to the second tab. Each step runs on the
 * screen state the previous step left behind. The waits are fixed-length settles, not conditions,
 * so a slow response shows up as a failed assertion rather than a timeout.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.huawei.chaspark.ui.main.home.CoffeeTeaTalkFragment;
import com.huawei.chaspark.ui.main.home.HomeFragment;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.webview.MyH5WebViewActivity;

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

import unnamed.FooterAdapter;
import com.huawei.chaspark.bean.RecommendActivityList;

/** Home, Talks column: the talk activities list (rows drawn with their times, a row opens its page, the region filter), the talk videos tab, and the sort by popularity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class, qualifiers = "w360dp-h760dp")
public class TalkColumnListsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /**
     * Makes 60 rounds of draining the main looper and sleeping 20 ms, roughly 1.2 s in all. This
     * gives background responses and the UI work they post a chance to run. It never ends early
     * and never fails by itself.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void talkColumnListsActivitiesAndVideos() throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = main.homeFragment;
        TabLayout tabs = home.requireView().findViewById(R.id.tabs);
        // Settling before the tab switch lets the home screen's own first loads finish, so they
        // cannot overwrite the talk column's state afterwards.
        settle();
        tabs.getTabAt(4).select(); // "Talks"
        settle();
        // The search happens only after the tab was selected and settled. Before that the talk
        // fragment may not be attached, find returns null, and the next line would throw.
        CoffeeTeaTalkFragment talk = find(home);

        // Activities of the talk column only, newest first; each row is drawn with its time span.
        assertEquals(Arrays.asList("Coffee and tea talk: quantum materials", "Coffee and tea talk: radios that sleep",
                "Coffee and tea talk: channel codes over coffee", "Coffee and tea talk: spring session"), titles(talk));
        List<String> shown = new ArrayList<>();
        // Only rows that are attached as children are visited, so the time span must belong to a
        // row that is currently laid out.
        texts(talk.recyclerView, shown);
        assertTrue(shown.toString(), shown.contains("2024-07-20 10:00-12:00"));

        // A row opens its page in the app's web view, started from the screen.
        talk.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The intent is read from the activity, which records starts made on behalf of its
        // fragments. No settle is needed because the click is handled synchronously.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MyH5WebViewActivity.class.getName(), opened.getComponent().getClassName());

        // The filter's regions are the server's; Europe leaves its talks (and the one that names no region).
        talk.filterBar.filterItem.performClick();
        assertEquals(Arrays.asList("All regions", "China", "Europe"), ColumnTestKit.options(talk.currentTab.filterDialog, "region"));
        // Index 2 counts from "All regions" at 0, so Europe is picked. The titles are read right
        // afterwards with no settle in between.
        ColumnTestKit.pick(talk.currentTab.filterDialog, "region", 2);
        assertEquals(Arrays.asList("Coffee and tea talk: quantum materials", "Coffee and tea talk: radios that sleep",
                "Coffee and tea talk: spring session"), titles(talk));

        // Sort by popularity: most viewed first.
        talk.filterBar.popularityItem.performClick();
        // Unlike the region pick, the sort click is followed by a settle before the list is read.
        settle();
        assertEquals("Coffee and tea talk: radios that sleep", titles(talk).get(0));

        // Second tab: the talk videos.
        talk.tabGroup.radioGroup.getChildAt(1).performClick();
        settle();
        assertEquals(Arrays.asList("Talk video: radios that sleep", "Talk video: coding theory at the table",
                "Talk video: materials for quantum devices"), titles(talk));
    }

    /**
     * Depth-first search that tests each fragment before descending into its children. It returns
     * the first talk fragment it meets, or null when none is attached anywhere below parent.
     */
    private static CoffeeTeaTalkFragment find(Fragment parent) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (f instanceof CoffeeTeaTalkFragment) {
                return (CoffeeTeaTalkFragment) f;
            }
            CoffeeTeaTalkFragment inner = find(f);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /**
     * Reads the adapter's whole item list rather than the drawn rows, so items scrolled out of
     * view still count. The unchecked cast throws ClassCastException if the adapter or an item has
     * another type.
     */
    @SuppressWarnings("unchecked")
    private static List<String> titles(CoffeeTeaTalkFragment talk) {
        List<String> out = new ArrayList<>();
        for (Object o : ((FooterAdapter<Object>) talk.recyclerView.getAdapter()).getItems()) {
            out.add(((RecommendActivityList) o).getTitle());
        }
        return out;
    }

    /**
     * Collects text in pre-order. Visibility is not checked, unlike collectTexts in TopicListTest,
     * so hidden text views are collected too.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(String.valueOf(((TextView) v).getText()));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
