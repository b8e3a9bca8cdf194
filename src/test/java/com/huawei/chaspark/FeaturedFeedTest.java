/*
 * Loads the user, opens the home screen and finds the FeaturedFragment among the home fragment's
 * child fragments. The test checks the feed's first page and a load-more, then taps items and
 * reads the URL each one opens in the app's web view. A last-read record is saved under the user's
 * id, and a refresh must place its card after the banner. The fixed screen size matters for row:
 * findViewHolderForAdapterPosition only returns rows that are laid out on screen.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.bean.LastRead;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.home.FeaturedFragment;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.webview.MyH5WebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ActivityItemData;

/** Home, recommendation column: banners and slots, the random feed from the server's ids paged on the client, articles, talks and forum activities opening their H5 pages, the last-read card. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class, qualifiers = "w360dp-h760dp")
public class FeaturedFeedTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /**
     * Forty rounds of 100 ms move the fake clock 4 s in all. The 20 ms sleeps give other threads
     * about 0.8 s of real time to answer.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void recommendationFeedPagesAndOpensDetail() throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("first_start", false);
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        // Fetched before the activity is built, so the feed loads as this user, and getUserId has
        // a value later for the last-read key.
        LoginManager.getInstance().getUserPermissions("token-lin", "", null);
        settle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        FeaturedFragment hot = null;
        for (Fragment f : main.homeFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof FeaturedFragment) {
                hot = (FeaturedFragment) f;
            }
        }
        List<Object> items = hot.multiTypeAdapter.getItems();
        assertTrue(items.toString(), items.get(0) instanceof com.huawei.chaspark.bean.BannerData);
        // First page: the three articles of the seed (shuffled) with the first activity at position 3.
        Set<String> titles = new HashSet<>();
        // The three articles are shuffled, so they are compared as a set.
        for (RecommendActivityList r : hot.viewModel.getRecommendList().subList(0, 3)) {
            titles.add(r.getTitle());
        }
        assertEquals(Set.of("Polar codes at short block lengths", "Photonic chips for data centres",
                "Coffee and tea talk: open problems in coding theory"), titles);
        assertEquals("activity", hot.viewModel.getRecommendList().get(3).getRecommendType());
        assertEquals(4, hot.viewModel.getRecommendList().size());

        // Pull up: the articles are used up, so the last page holds the rest of the activities and videos.
        hot.refreshLayout.autoLoadMore();
        settle();
        // Load-more adds two items, 4 to 6, and randomExhausted shows no random page is left.
        assertEquals(6, hot.viewModel.getRecommendList().size());
        assertTrue(hot.randomExhausted);

        // An article opens its H5 detail in the app's web view.
        // (the feed is shuffled: take the hotspots article 101 wherever it landed)
        row(hot, first(hot.viewModel.getRecommendList(), "101")).performClick();
        assertTrue(openedUrl(main).endsWith("#/hotspots/101"));

        // Talk and forum items open their pages: the summit's card of the activities row under the banner,
        // the talk of the general banners (above the recommendations), and the talk notes among the recommendations.
        RecyclerView cards = row(hot, hot.multiTypeAdapter.getItems().stream().filter(i -> i instanceof ActivityItemData).findFirst().get())
                .findViewById(R.id.activity_list);
        View summit = cards.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Summit on computing 2024", ((TextView) summit.findViewById(R.id.activity_title)).getText().toString());
        summit.performClick();
        assertTrue(openedUrl(main).endsWith("#/stw/activities/301"));
        // Content 302 is looked up in the adapter's items, not the recommendations, because it
        // comes from the banners above them.
        row(hot, first(hot.multiTypeAdapter.getItems(), "302")).performClick();
        assertTrue(openedUrl(main).endsWith("#/coffeeHours/activities/302"));
        row(hot, first(hot.viewModel.getRecommendList(), "103")).performClick();
        assertTrue(openedUrl(main).endsWith("#/hotspots/103"));

        // A last-read record that is to be shown comes as a card after the banner on the next refresh.
        LastRead read = new LastRead("Polar codes at short block lengths", "http://x/#/hotspots/101");
        read.setDisplay(true);
        SharedPreferencesUtils.saveGsonObject("last_read_" + LoginManager.getInstance().getUserId(), read);
        hot.refreshLayout.autoRefresh();
        settle();
        assertTrue(hot.multiTypeAdapter.getItems().toString(), hot.multiTypeAdapter.getItems().get(1) instanceof LastRead);
    }

    private static Object first(List<?> items, String contentId) {
        // get() throws NoSuchElementException when no item has the id, so a missing item fails the
        // test here.
        return items.stream().filter(i -> i instanceof RecommendActivityList && contentId.equals(((RecommendActivityList) i).getContentId())).findFirst().get();
    }

    /** The row of the page that draws the item, scrolled into view. */
    private static View row(FeaturedFragment hot, Object item) throws InterruptedException {
        // indexOf matches with equals, and the RecyclerView returns a holder only for a laid-out
        // position. That is why the list is scrolled and settled first.
        int pos = hot.multiTypeAdapter.getItems().indexOf(item);
        hot.recyclerView.scrollToPosition(pos);
        settle();
        return hot.recyclerView.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String openedUrl(MainActivity main) {
        // Each call removes the intent it returns, so every tap is checked against the start it
        // caused.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MyH5WebViewActivity.class.getName(), opened.getComponent().getClassName());
        return opened.getStringExtra("webview_url");
    }
}
