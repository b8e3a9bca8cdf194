/*
 * Opens the invite-record screen as a signed-in user and checks the single stored record's row
 * against the stub server's data. It then stores thirty more records, opens a fresh screen and
 * waits for a full first page. While offline it fires that screen's load-more listener directly.
 * It watches RxJava's global error handler to show the failure never escapes the request. The
 * finally block restores the handler, deletes the added records by their extraPage tag and goes
 * back online, so later tests see the original store.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.ui.main.mine.MineInviteRecordActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import stubserver.Json;

import stubserver.StubServer;

/** Invite records: lists the people who joined with the user's codes, as the server holds them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class InviteCodeRecordsTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void recordsAreListed() throws Exception {
        LocalServer.online();
        // The stored token is what the screen's request sends, so it decides whose records come
        // back.
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        MineInviteRecordActivity screen = Robolectric.buildActivity(MineInviteRecordActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The list starts empty; this blocks, pumping the main looper, until the server's answer
        // has filled the adapter.
        LocalServer.waitFor(() -> list.getAdapter().getItemCount() > 0);

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.empty_view).getVisibility());
        // View type 0 is the ordinary record row; binding it by hand lets the test read the texts
        // without laying out the list.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("Ana Costa", ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("VIP1", ((TextView) row.itemView.findViewById(R.id.tv_level)).getText().toString());
        String time = ((TextView) row.itemView.findViewById(R.id.tv_time)).getText().toString();
        // The time label is the string resource followed by the formatted date, so only the prefix
        // is compared and the clock part is ignored.
        assertTrue(time, time.startsWith(screen.getString(R.string.code_usage_time) + "2024-02-02"));

        // With more invites than a page, loading the next page while offline fails quietly: the
        // failure reaches the request's own handler and the first page stays listed.
        for (int i = 0; i < 30; i++) {
            server.store().insert("invites", Json.obj("nid", "n1001", "inviteeNid", "n1002", "code", "MORE" + i,
                    "createTime", "1706875200", "rolePermission", "1", "extraPage", "yes"));
        }
        MineInviteRecordActivity more = Robolectric.buildActivity(MineInviteRecordActivity.class).setup().get();
        RecyclerView rows = more.findViewById(R.id.recycler_view);
        // Exactly 30 rows means one full page was listed while more records remain stored, so a
        // load-more call has something to fetch.
        LocalServer.waitFor(() -> rows.getAdapter().getItemCount() == 30);
        List<Throwable> undelivered = new ArrayList<>();
        // Errors RxJava cannot hand to any subscriber land in this list; it must stay empty for
        // the failure to count as handled.
        RxJavaPlugins.setErrorHandler(undelivered::add);
        try {
            LocalServer.offline();
            SmartRefreshLayout refresh = more.findViewById(R.id.refresh_layout);
            // The load-more listener is private to the refresh layout, so reflection fires it
            // without simulating a swipe.
            Field pull = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
            pull.setAccessible(true);
            ((OnLoadMoreListener) pull.get(refresh)).onLoadMore(refresh);
            // The screen's disposable being cleared or disposed marks the finished request,
            // success or failure.
            LocalServer.waitFor(() -> more.disposable == null || more.disposable.isDisposed());
            assertEquals(new ArrayList<Throwable>(), undelivered);
            assertEquals(30, rows.getAdapter().getItemCount());
        } finally {
            RxJavaPlugins.setErrorHandler(null);
            // Only rows tagged extraPage are removed, which leaves the original record for other
            // tests.
            server.store().remove("invites", o -> "yes".equals(Json.str(o, "extraPage")));
            LocalServer.online();
        }
    }
}
