/*
 * Checks the legacy follow video list for a signed-in user: the followed (non-recommended) titles
 * in the adapter, the same titles on screen, again after the fragment's view is destroyed and
 * rebuilt, and the error message shown when the first load fails offline, which loads the list
 * when tapped once back online. The shared settle() step stands in for event-driven waits: it
 * idles the main looper for a fixed time instead of waiting on a condition.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.video.VideoFollowListFragment;
import com.huawei.chaspark.ui.main.video.model.VideoListItem;
import com.huawei.chaspark.ui.message.MessageFollowActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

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

/** The legacy follow video list shows, for a signed-in user, the followed videos its view model loads (ahead of the recommended ones), one card each. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class, qualifiers = "w360dp-h760dp")
public class VideoFollowListFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /**
     * Sixty passes of idling plus a 20 ms sleep give background responses about 1.2 s to land and
     * their posted callbacks a chance to run; it checks no condition, so a slower load makes the
     * assertions after it fail.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void followListShowsTheLoadedVideos() throws Exception {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        LoginManager.getInstance().getUserPermissions("token-lin", "", null);
        // Waits up to 30 s for sign-in, idling the main looper each pass so posted login callbacks
        // run; on timeout it falls through without failing.
        long end = System.currentTimeMillis() + 30_000;
        while (!LoginManager.getInstance().getUserIsLogin() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        FragmentActivity host = Robolectric.buildActivity(MessageFollowActivity.class).setup().get();
        VideoFollowListFragment page = VideoFollowListFragment.newInstance(0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        settle();

        List<String> titles = new ArrayList<>();
        // Only VideoListItem entries not flagged as recommended are kept, in adapter order; other
        // item types are skipped.
        for (Object item : page.adapter.getItems()) {
            if (item instanceof VideoListItem && !((VideoListItem) item).isRecommend) {
                titles.add(((VideoListItem) item).getTitle());
            }
        }
        assertEquals(Arrays.asList("Forum panel: open networks", "Forum keynote: the next wireless decade"), titles);
        List<String> shown = new ArrayList<>();
        // containsAll ignores order and the other texts on the cards; the message of a failure
        // prints everything found.
        texts(page.recyclerView, shown);
        assertTrue(shown.toString(), shown.containsAll(titles));

        // Leaving the list and coming back makes its view again; the shared view model still feeds it.
        host.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        settle();
        shown.clear();
        texts(page.recyclerView, shown);
        assertTrue(shown.toString(), shown.containsAll(titles));

        // A first load that fails (offline, nothing cached) shows the error message in the list's
        // place; back online, tapping it loads the videos.
        LocalServer.offline();
        // A new host and fragment, so the first load happens while the server is offline.
        FragmentActivity host2 = Robolectric.buildActivity(MessageFollowActivity.class).setup().get();
        VideoFollowListFragment failing = VideoFollowListFragment.newInstance(0);
        host2.getSupportFragmentManager().beginTransaction().add(android.R.id.content, failing).commitNow();
        settle();
        ViewGroup status = failing.getView().findViewById(R.id.status_exception_view);
        assertEquals(View.GONE, failing.refreshLayout.getVisibility());
        assertEquals(View.VISIBLE, status.getVisibility());
        // The message is taken as the status view's second child, so this depends on that layout's
        // child order.
        TextView message = (TextView) status.getChildAt(1);
        assertEquals(View.VISIBLE, message.getVisibility());
        // Any context resolves the string resource, so the first host is used here.
        assertEquals(host.getString(R.string.common_network_error_try_later), message.getText().toString());
        LocalServer.online();
        message.performClick();
        settle();
        shown.clear();
        texts(failing.recyclerView, shown);
        assertTrue(shown.toString(), shown.containsAll(titles));
        assertEquals(View.GONE, status.getVisibility());
    }

    /**
     * Depth-first walk that adds each TextView's text in tree order; String.valueOf makes a null
     * text the string "null".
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
