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
 * runs its own search, and a row opens the detail page of its column.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class SearchResultsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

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
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        return ((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    private static RecyclerView tabList(ViewPager pager, int tab) {
        View page = ((SearchResultPageAdapter) pager.getAdapter()).getItem(tab).getView();
        return page == null ? null : page.findViewById(R.id.recycler_view);
    }

    @Test
    public void combinedAndVideoTabs() throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        // The app's sign-in sync: the user's permissions are read and the user is stored.
        LoginManager.getInstance().getUserPermissions("token-lin", null, null);
        await(() -> LoginManager.getInstance().getLoginState() == LoginManager.LoginState.LOGGED_IN);

        SearchActivity page = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewPager pager = page.findViewById(R.id.view_pager);
        await(() -> pager.getAdapter() != null);

        EditText input = page.findViewById(R.id.et_input);
        input.setText("polar");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> tabList(pager, 0) != null && tabList(pager, 0).getAdapter().getItemCount() > 0);
        RecyclerView combined = tabList(pager, 0);
        assertEquals(2, combined.getAdapter().getItemCount());
        // The device speaks English: the dictionary hit shows its English title.
        assertEquals("Polar code", rowTitle(combined, 0));
        // A reprinted hotspot (owner type 1) carries the reprint label.
        assertEquals("Reprint Polar codes at short block lengths", rowTitle(combined, 1));

        // A new keyword, then the video tab: it asks for its own column and lists the videos.
        input.setText("forum");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TabLayout tabs = page.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        await(() -> tabList(pager, 1) != null && tabList(pager, 1).getAdapter().getItemCount() > 0);
        RecyclerView videos = tabList(pager, 1);
        assertEquals(2, videos.getAdapter().getItemCount());
        assertEquals("Forum keynote: the next wireless decade", rowTitle(videos, 0));

        // A row opens the detail page of its column in the web view.
        RecyclerView.ViewHolder row = videos.getAdapter().createViewHolder(videos, videos.getAdapter().getItemViewType(0));
        videos.getAdapter().bindViewHolder(row, 0);
        row.itemView.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EnvManager.getBaseUrl() + "#/stw/media/201", opened.getStringExtra("webview_url"));
    }
}
