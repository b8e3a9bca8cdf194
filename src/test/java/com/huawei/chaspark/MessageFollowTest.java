/*
 * Opens the followers page as Lin Wei, waits for two rows and checks each name and follow state.
 * It then follows one user back and checks that the button changes and that the server stores
 * exactly one matching follow. It then triggers load-more through the refresh layout's listener.
 * Once the view model posts any new value, the two rows must still be on screen.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.ui.message.MessageFollowActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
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

import stubserver.Json;
import unnamed.HomeFeedViewModel;

/**
 * The followers page lists the users whose follow messages the server holds for the signed-in user,
 * each with the follow state between them, and follows one back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class MessageFollowTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void followersPageShowsWhoFollowedTheUser() throws Exception {
        LocalServer.online();
        // The token must be stored before the activity is built, since the page loads as soon as
        // it is created.
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        MessageFollowActivity page = Robolectric.buildActivity(MessageFollowActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_referrals);

        long end = System.currentTimeMillis() + 30_000;
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();

        assertEquals(2, list.getAdapter().getItemCount());
        // Lin follows Ana and Ana follows Lin; the muted user follows Lin, who does not follow back.
        assertEquals("Ana Costa", text(list, 0, R.id.tv_name));
        assertEquals("Mutual followers", text(list, 0, R.id.btn_follow));
        assertEquals("Muted User", text(list, 1, R.id.tv_name));
        assertEquals("Follow", text(list, 1, R.id.btn_follow));

        // Following back: the button says so and the server keeps the follow.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_follow).performClick();
        LocalServer.waitFor(() -> "Mutual followers".equals(text(list, 1, R.id.btn_follow)));
        assertEquals("Mutual followers", text(list, 1, R.id.btn_follow));
        // LocalServer.start() returns the running server; exactly one follows record from n1001 to
        // n1004 must exist, so a duplicate would also fail.
        assertEquals(1, LocalServer.start().store().query("follows",
                o -> "n1001".equals(Json.str(o, "nid")) && "n1004".equals(Json.str(o, "targetNid"))).size());

        // Loading more past the last follower brings nothing new: the list stays on screen.
        SmartRefreshLayout refresh = page.findViewById(R.id.refresh_layout);
        // A provider on the activity returns the activity-scoped view model instance the page
        // itself uses, so this LiveData is the one the page posts to.
        LiveData<?> answers = new ViewModelProvider(page).get(HomeFeedViewModel.class).getFollowsData();
        // The wait below compares references, so it ends on any newly posted value, even one with
        // equal content.
        Object before = answers.getValue();
        // What the pull at the list's end runs (the layout's drag needs a laid-out screen).
        Field pull = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        pull.setAccessible(true);
        ((OnLoadMoreListener) pull.get(refresh)).onLoadMore(refresh);
        LocalServer.waitFor(() -> answers.getValue() != before);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** The text the list's row shows (the row on screen, so that a tap's change shows too). */
    private static String text(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out,
        // which would throw here.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
