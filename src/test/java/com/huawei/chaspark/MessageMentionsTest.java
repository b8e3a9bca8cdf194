/*
 * Signs in as the user being mentioned and opens the mentions page, waiting on the main looper
 * until its first answer fills the list. It checks the first row's texts, lays the list out so a
 * row can be clicked, and checks that the click opens the web detail page. It then stores twenty
 * more mentions and opens a fresh page showing one full page. With load-more fired while offline,
 * the view model's LiveData, the RxJava error handler, the row count and the page's finishing
 * state show a quiet failure. Back online, a second load-more adds the remaining rows, each title
 * once.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.ui.message.MessageMeActivity;
import com.huawei.chaspark.ui.message.model.MessageBeanList;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.webview.MyH5WebViewActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import stubserver.Json;
import stubserver.StubServer;
import unnamed.DownloadTaskViewModel;

/** The mentions page lists the unread mentions and replies to the signed-in user; a row opens its detail page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class MessageMentionsTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void mentionsPageListsNewestFirstAndRowOpensDetail() throws Exception {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-ana");
        MessageMeActivity page = Robolectric.buildActivity(MessageMeActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler);

        // Same wait as LocalServer.waitFor: pump the looper until the first answer fills the
        // adapter, for at most 30 s.
        long end = System.currentTimeMillis() + 30_000;
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();

        // Only the signed-in user's two unread mentions are expected.
        assertEquals(2, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("Lin Wei", ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString());
        // The title joins the sender's name, a fixed "replied to your comment:" text and the reply
        // text.
        assertEquals("Lin Wei replied to your comment: Thanks for the tip",
                ((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString());

        // Without measure and layout, no view holders exist and findViewHolderForAdapterPosition
        // returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(MyH5WebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The detail URL is compared by suffix because the page prefixes it with the environment's
        // base URL.
        assertTrue(opened.getStringExtra("webview_url"), opened.getStringExtra("webview_url").endsWith("#/article/101"));

        // With more mentions than a page (20), loading more while offline fails without closing the
        // page and the first page stays; once back online, loading more brings the older ones once
        // each, after the first page.
        for (int i = 0; i < 20; i++) {
            // Each added mention is one millisecond older than the one before it, so "Older
            // mention 19" is the oldest of them.
            server.store().insert("messages", Json.obj("messageType", "7", "toNid", "n1002", "title", "Older mention " + i,
                    "name", "Lin Wei", "nid", "n1001", "detailUrl", "{base}#/article/101", "createTime", 1714000000000L - i,
                    "read", false, "extraPage", "yes"));
        }
        List<Throwable> undelivered = new ArrayList<>();
        try {
            MessageMeActivity paged = Robolectric.buildActivity(MessageMeActivity.class).setup().get();
            RecyclerView rows = paged.findViewById(R.id.recycler);
            // Exactly 20 rows means one full page is listed and two stored mentions remain for
            // load-more.
            LocalServer.waitFor(() -> rows.getAdapter().getItemCount() == 20);
            SmartRefreshLayout refresh = paged.findViewById(R.id.refresh_layout);
            Field pull = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
            pull.setAccessible(true);
            LocalServer.offline();
            // The view model's LiveData carries each answer; the current value is kept so a new
            // post can be detected by identity.
            LiveData<MessageBeanList> answers = new ViewModelProvider(paged).get(DownloadTaskViewModel.class).getResultLiveData();
            Object firstPage = answers.getValue();
            RxJavaPlugins.setErrorHandler(undelivered::add);
            ((OnLoadMoreListener) pull.get(refresh)).onLoadMore(refresh);
            // Any new value, even null, marks the end of the failed request.
            LocalServer.waitFor(() -> answers.getValue() != firstPage);
            // A failed load posts null rather than leaving the earlier page in the LiveData.
            assertNull(answers.getValue());
            assertEquals(new ArrayList<Throwable>(), undelivered);
            // The failure must not close the page.
            assertFalse(paged.isFinishing());
            assertEquals(20, rows.getAdapter().getItemCount());
            LocalServer.online();
            ((OnLoadMoreListener) pull.get(refresh)).onLoadMore(refresh);
            // Waits for the count to change, then expects the two remaining mentions appended
            // after the twenty rows.
            LocalServer.waitFor(() -> rows.getAdapter().getItemCount() != 20);
            assertEquals(22, rows.getAdapter().getItemCount());
            // A set of titles catches any row listed twice: 22 rows must give 22 distinct titles.
            Set<String> titles = new HashSet<>();
            for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
                // Each position is bound with its own view type, since not every row has to use
                // type 0.
                RecyclerView.ViewHolder holder = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(i));
                rows.getAdapter().bindViewHolder(holder, i);
                titles.add(((TextView) holder.itemView.findViewById(R.id.tv_title)).getText().toString());
            }
            assertEquals(22, titles.size());
            assertTrue(titles.contains("Older mention 19"));
        } finally {
            // The default error handler, the network and the original message set are restored
            // even when an assertion fails.
            RxJavaPlugins.setErrorHandler(null);
            LocalServer.online();
            server.store().remove("messages", o -> "yes".equals(Json.str(o, "extraPage")));
        }
    }
}
