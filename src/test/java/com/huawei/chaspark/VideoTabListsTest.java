/*
 * Runs the video tab inside the main screen against the local server. The follow list shows the
 * guest view until the user signs in and the tab is entered again, then the followed videos. The
 * recommend list pages until the server has no more, and tapping its second row opens the play
 * screen with one pager page per list, each at its own position. Both lists, when their first load
 * fails offline, show the network error and reload once it is tapped online. Every wait goes
 * through waitFor, which polls a condition while driving the main looper.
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
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.video.ShortVideoPagerFragment2;
import com.huawei.chaspark.ui.main.video.VideoFollowListFragmentNew;
import com.huawei.chaspark.ui.main.video.VideoPlayActivity;
import com.huawei.chaspark.ui.main.video.VideoRecommendListFragmentNew;
import com.huawei.chaspark.ui.main.video.model.VideoListItem;
import com.huawei.chaspark.ui.message.MessageFollowActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.widget.basewidget.LoadingRefreshFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import unnamed.VideoListViewModel;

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
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Video tab: the follow list shows a guest the sign-in view and a member the videos; the recommend list opens first; a row opens the pager on its own list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class, qualifiers = "w360dp-h760dp")
public class VideoTabListsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void followAndRecommendListsOpenThePager() throws Exception {
        LocalServer.online();
        // Stored before MainActivity is built, so the main screen reads it as false from the first
        // launch.
        SharedPreferencesUtils.setParam("first_start", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Entering, leaving and re-entering the tab makes it send its event again; with no token
        // stored yet, the lists see a guest.
        main.findViewById(R.id.btn_video).performClick();
        main.findViewById(R.id.btn_home).performClick();
        main.findViewById(R.id.btn_video).performClick(); // the tab's event tells the lists who is signed in
        waitFor(() -> find(main, VideoFollowListFragmentNew.class) != null);
        View follow = find(main, VideoFollowListFragmentNew.class).getView();
        waitFor(() -> follow.findViewById(R.id.layout_guest).getVisibility() == View.VISIBLE);
        // The container is only made INVISIBLE, not GONE, for a guest.
        assertEquals(View.INVISIBLE, follow.findViewById(R.id.layout_container).getVisibility());

        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        LoginManager.getInstance().getUserPermissions("token-lin", "", null);
        waitFor(() -> LoginManager.getInstance().getUserIsLogin());
        // Leaving and re-entering the tab sends the event again, now with the user signed in, so
        // the same follow view loads the followed videos.
        main.findViewById(R.id.btn_home).performClick();
        main.findViewById(R.id.btn_video).performClick();
        RecyclerView followRows = follow.findViewById(R.id.rv_content);
        waitFor(() -> texts(followRows).contains("Forum panel: open networks"));
        assertEquals(View.VISIBLE, follow.findViewById(R.id.layout_container).getVisibility());
        assertTrue(texts(followRows).contains("Forum keynote: the next wireless decade"));

        // the recommend page is the one shown; its second row opens the pager there
        VideoRecommendListFragmentNew recommend = find(main, VideoRecommendListFragmentNew.class);
        RecyclerView rows = recommend.getView().findViewById(R.id.list);
        // Two laid-out child views means both rows were bound, so titles() below reads both
        // positions.
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals(Arrays.asList("Forum panel: open networks", "Forum keynote: the next wireless decade"), titles(rows));
        // paged: the next page is empty, so the list says it has no more
        SmartRefreshLayout more = recommend.getView().findViewById(R.id.refresh_layout);
        // Requests the next page; the empty page must turn the footer label to the no-more tip and
        // leave the item count at 2.
        more.autoLoadMore();
        TextView footer = ((LoadingRefreshFooter) more.getRefreshFooter()).label;
        waitFor(() -> main.getString(R.string.list_no_more_tip).contentEquals(footer.getText()));
        assertEquals(main.getString(R.string.list_no_more_tip), footer.getText().toString());
        assertEquals(2, rows.getAdapter().getItemCount());
        // the follow list's own load ends with the recommended videos below the followed ones; the row hands that list on
        List<?> handed = new ViewModelProvider(main).get(VideoListViewModel.class).getCurrentListItems();
        // Index 2 is the first item after the two followed videos, where the recommended ones
        // should begin.
        waitFor(() -> handed.size() > 2 && ((VideoListItem) handed.get(2)).isRecommend);
        // Clicks row 1 and builds the play screen from the intent that tap started.
        rows.getChildAt(1).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        VideoPlayActivity play = Robolectric.buildActivity(VideoPlayActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The play screen opens on page 1; the page whose columnType is 1 holds the two recommend
        // titles and is placed at row 1, the tapped one.
        assertEquals(1, play.getCurrentPageIndex());
        // Every fragment is cast to the pager fragment type, so any other fragment in this manager
        // throws ClassCastException.
        for (Fragment f : play.getSupportFragmentManager().getFragments()) {
            ShortVideoPagerFragment2 page = (ShortVideoPagerFragment2) f;
            List<String> list = new ArrayList<>();
            page.listItems.forEach(item -> list.add(item.getTitle()));
            if (page.columnType == 1) {
                assertEquals(Arrays.asList("Forum panel: open networks", "Forum keynote: the next wireless decade"), list);
                assertEquals(1, page.currentPosition);
            } else {
                // The other page carries the follow list as handed over, followed videos then
                // recommended ones, and starts at row 0.
                assertTrue(list.size() > 2 && page.listItems.get(2).isRecommend); // followed videos, then the ones recommended below them
                assertEquals(0, page.currentPosition);
            }
        }

        // A follow list whose first load fails (offline, nothing cached) shows the error message in
        // the list's place; back online, tapping the message loads the videos.
        LocalServer.offline();
        // A new host and fragment, so the follow list's first load happens offline with nothing
        // cached.
        FragmentActivity host = Robolectric.buildActivity(MessageFollowActivity.class).setup().get();
        VideoFollowListFragmentNew failing = VideoFollowListFragmentNew.Factory.newInstance(0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, failing).commitNow();
        View list = failing.getView().findViewById(R.id.refresh_layout);
        ViewGroup status = failing.getView().findViewById(R.id.status_exception_view);
        // The list hidden as GONE marks the end of the failed load; the status view's second child
        // is the message.
        waitFor(() -> list.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, status.getVisibility());
        TextView message = (TextView) status.getChildAt(1);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(main.getString(R.string.common_network_error_try_later), message.getText().toString());
        LocalServer.online();
        // Tapping the message after going online starts a reload; success shows the titles and
        // hides the status view again.
        message.performClick();
        RecyclerView retried = failing.getView().findViewById(R.id.rv_content);
        waitFor(() -> texts(retried).contains("Forum panel: open networks"));
        assertEquals(View.GONE, status.getVisibility());

        // The same for the recommend list: its failed first load shows the message, whose tap loads the videos.
        LocalServer.offline();
        FragmentActivity host2 = Robolectric.buildActivity(MessageFollowActivity.class).setup().get();
        // Same check for the recommend list, built through its own factory with argument 1.
        VideoRecommendListFragmentNew failingRecommend = VideoRecommendListFragmentNew.Factory.newInstance(1);
        host2.getSupportFragmentManager().beginTransaction().add(android.R.id.content, failingRecommend).commitNow();
        View recommendList = failingRecommend.getView().findViewById(R.id.refresh_layout);
        ViewGroup recommendStatus = failingRecommend.getView().findViewById(R.id.status_exception_view);
        waitFor(() -> recommendList.getVisibility() == View.GONE);
        TextView recommendMessage = (TextView) recommendStatus.getChildAt(1);
        assertEquals(View.VISIBLE, recommendStatus.getVisibility());
        assertEquals(View.VISIBLE, recommendMessage.getVisibility());
        assertEquals(main.getString(R.string.common_network_error_try_later), recommendMessage.getText().toString());
        LocalServer.online();
        recommendMessage.performClick();
        RecyclerView recommendRows = failingRecommend.getView().findViewById(R.id.list);
        // Two laid-out rows mark a finished reload, the same count the main screen's recommend
        // list showed.
        waitFor(() -> recommendRows.getChildCount() == 2);
        assertEquals(View.GONE, recommendStatus.getVisibility());
    }

    /**
     * Reads the adapter's items at positions 0 to childCount - 1, assuming the list is unscrolled
     * so those are the rows on screen.
     */
    private static List<String> titles(RecyclerView rows) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            out.add(((VideoListItem) ((unnamed.VideoListAdapter2) rows.getAdapter()).items.get(i)).getTitle());
        }
        return out;
    }

    /**
     * Collects trimmed TextView texts depth-first; a TextView is never a ViewGroup, so the else
     * branch loses nothing.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString().trim());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Delegates to VideoTestKit.find with the main screen's support fragment manager.
     */
    private static <T extends Fragment> T find(MainActivity main, Class<T> type) {
        return VideoTestKit.find(main.getSupportFragmentManager(), type);
    }

    /**
     * Polls for up to 30 s; each pass moves the main looper clock 50 ms ahead and sleeps 10 ms for
     * background threads. On timeout it returns silently, so the assertion that follows reports
     * the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}
