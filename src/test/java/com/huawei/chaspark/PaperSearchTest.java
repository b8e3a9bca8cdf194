/*
 * Searches as a guest and checks the paper results tab. Which tabs exist depends on which paper
 * libraries the account may see. The paper tab lists the stub server's two matches, and tapping a
 * row starts a web page for its source's route. Result pages come from SearchResultPageAdapter.
 * tabList returns a page's RecyclerView once that page's view exists, or null before. Waits go
 * through await, which spins the main looper.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.ui.search.SearchActivity;
import com.huawei.chaspark.ui.search.adapter.SearchResultPageAdapter;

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

import unnamed.LanguageProvider;

/**
 * Paper search: one library that everyone may see gives the paper tab to a guest; it lists the
 * libraries' papers and a paper opens its source's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class PaperSearchTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /**
     * Polls up to 30 s in 10 ms looper steps, then idles once more; a timeout is left for the
     * assertions to report.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads only the view of the adapter's item; null while that fragment has no view yet.
     */
    private static RecyclerView tabList(ViewPager pager, int tab) {
        View page = ((SearchResultPageAdapter) pager.getAdapter()).getItem(tab).getView();
        return page == null ? null : page.findViewById(R.id.recycler_view);
    }

    @Test
    public void guestFindsPapersAndOpensOne() throws InterruptedException {
        LocalServer.online();
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewPager pager = page.findViewById(R.id.view_pager);
        await(() -> pager.getAdapter() != null);
        EditText input = page.findViewById(R.id.et_input);
        input.setText("decoding");
        // Fires the search as the keyboard's search key would, after the text is set.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TabLayout tabs = page.findViewById(R.id.tabs);
        String paperTitle = LanguageProvider.getString(page, "search_result_paper");
        // The paper tab is found by its localized title; -1 remains if no tab matches, which fails
        // the assertion.
        int paperTab = -1;
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (paperTitle.contentEquals(tabs.getTabAt(i).getText())) {
                paperTab = i;
            }
        }
        // ACM is for W3 accounts only, arXiv for all: the paper tab is there.
        assertEquals(3, paperTab);
        tabs.getTabAt(paperTab).select();
        // Both a missing page view and an empty list are waited out: the view exists only after
        // selection, and the list fills from the server later.
        await(() -> tabList(pager, 3) != null && tabList(pager, 3).getAdapter().getItemCount() > 0);
        RecyclerView papers = tabList(pager, 3);
        assertEquals(2, papers.getAdapter().getItemCount());
        // The row is created and bound through the adapter, so it can be read without laying out
        // the list; position 1 is the second paper.
        RecyclerView.ViewHolder row = papers.getAdapter().createViewHolder(papers, papers.getAdapter().getItemViewType(1));
        papers.getAdapter().bindViewHolder(row, 1);
        assertEquals("Belief propagation decoding of short codes", ((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString());
        row.itemView.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The URL is the base URL followed by the source route and the paper id.
        assertEquals(EnvManager.getBaseUrl() + "#/ACM/p3", opened.getStringExtra("webview_url"));
    }
}
