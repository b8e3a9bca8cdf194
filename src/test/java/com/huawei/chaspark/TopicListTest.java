/*
 * Adds two topics to the stub store before the page opens, so the list holds four. It then checks
 * their order by time and by popularity, narrows them to one industry through the filter sheet,
 * and clicks a row to open its page. Each check reads the drawn rows, and each change is awaited
 * by waitFor on the drawn order, because every reload is asynchronous.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.ui.main.home.TopicActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.webview.MyH5WebViewActivity;
import com.huawei.chaspark.widget.FilterBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.Json;
import stubserver.Store;

/** B9: the topics page lists the topics the server holds, newest first or by popularity, narrowed by an industry domain; a tap opens the topic's page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class TopicListTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Topic 461 is the newest with 7 views, and topic 462 is the oldest with 95 views. Between
        // them the time sort and the popularity sort move these two topics from first place to
        // last and back.
        Store store = LocalServer.start().store();
        store.insert("puzzleTopics", Json.obj("contentId", "461", "title", "Topic: satellite links", "columnType", "puzzle", "contentType", 4,
                "topicsDomainId", "d2", "topicsDomainName", "Wireless", "views", "7", "publishTime", "2024-05-06 10:00:00", "state", 1));
        store.insert("puzzleTopics", Json.obj("contentId", "462", "title", "Topic: photonic chips", "columnType", "puzzle", "contentType", 4,
                "topicsDomainId", "d3", "topicsDomainName", "Optics", "views", "95", "publishTime", "2023-06-01 10:00:00", "state", 1));
    }

    @Test
    public void topicsPageSortsFiltersAndOpensATopic() throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        TopicActivity page = Robolectric.buildActivity(TopicActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_puzzle);
        // The adapter may still be null before the first response, so that is checked before
        // counting.
        LocalServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("Topic: satellite links", "Topic: energy-efficient radios", "Topic: data compression", "Topic: photonic chips"),
                titles(list));

        FilterBar bar = page.findViewById(R.id.filter_bar);
        bar.popularityItem.performClick();
        // indexOf returns -1 until the reordered list has been drawn, so the wait ends only when
        // topic 462 leads.
        LocalServer.waitFor(() -> titles(list).indexOf("Topic: photonic chips") == 0);
        assertEquals(Arrays.asList("Topic: photonic chips", "Topic: energy-efficient radios", "Topic: data compression", "Topic: satellite links"),
                titles(list));

        // By time again, then the industry domain "Wireless" (after "All" and "Computing").
        bar.timeItem.performClick();
        LocalServer.waitFor(() -> titles(list).indexOf("Topic: satellite links") == 0);
        bar.filterItem.performClick();
        LocalServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The industry list is the first group in the sheet. Its four items are awaited before the
        // list is laid out by hand, because findViewHolderForAdapterPosition returns null for rows
        // that are not laid out.
        RecyclerView industries = ((ViewGroup) sheet.findViewById(R.id.filter_item_group)).getChildAt(0).findViewById(R.id.filter_item_list);
        LocalServer.waitFor(() -> industries.getAdapter().getItemCount() == 4);
        industries.measure(0, 0);
        industries.layout(0, 0, 1080, 400);
        industries.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The picked domain is applied only on confirm. The two rows that remain keep the
        // newest-first order chosen just before.
        sheet.findViewById(R.id.btn_confirm).performClick();
        LocalServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Topic: satellite links", "Topic: energy-efficient radios"), titles(list));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(MyH5WebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The URL is passed as the failure message. Topic 461 is first in the filtered list, so
        // its contentId ends the route.
        assertTrue(opened.getStringExtra("webview_url"), opened.getStringExtra("webview_url").endsWith("#/topics/461"));
    }

    /**
     * Lays out 4000 px of rows, gathers all drawn text one line per view, and keeps only the lines
     * that start with "Topic: ". Other row text is dropped this way, and a title containing a
     * newline would be split apart.
     */
    private static List<String> titles(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        StringBuilder texts = new StringBuilder();
        collectTexts(list, texts);
        return Arrays.stream(texts.toString().split("\n")).filter(t -> t.startsWith("Topic: ")).collect(Collectors.toList());
    }

    private static void collectTexts(View view, StringBuilder out) {
        // Only the view's own visibility is checked, so a visible text view inside a hidden parent
        // is still collected.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
