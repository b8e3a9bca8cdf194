package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.bean.TechnicalChallenge;
import com.huawei.chaspark.beansecond.PuzzleItemRemoteData;
import com.huawei.chaspark.beansecond.PuzzleSub;
import com.huawei.chaspark.ui.main.home.challenge.NavigatorItemView;
import com.huawei.chaspark.ui.main.home.challenge.PuzzleListActivity;
import com.huawei.chaspark.ui.main.home.challenge.SparkAwardActivity;
import com.huawei.chaspark.ui.main.home.challenge.SparkShineListActivity;
import com.huawei.chaspark.ui.main.home.challenge.TechnicalChallengeFragment2;
import com.huawei.chaspark.ui.main.home.challenge.TechnicalChallengeViewModel2;
import com.huawei.chaspark.util.ColumnListManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import unnamed.JsonParser;

/**
 * The challenge home v2 shows the newest challenge and the interested list its view model loads
 * from the server, and its entries open the puzzle library, the sparks and the spark awards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class TechnicalChallengeFragment2Test {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void challengeHomeShowsWhatItsViewModelLoadsAndOpensItsScreens() throws InterruptedException {
        LocalServer.online();
        // The main screen loads the columns; the challenge home's entries come from the second-level ones.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocalServer.waitFor(() -> !ColumnListManager.getTopicTabs().isEmpty());
        TechnicalChallengeFragment2 page = new TechnicalChallengeFragment2();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        TechnicalChallengeViewModel2 vm = page.viewModel;
        LocalServer.waitFor(() -> vm.latestChallenge.getValue() != null && vm.interestList.getValue() != null);

        // The newest challenge (puzzle topic) with its puzzles.
        TechnicalChallenge latest = vm.latestChallenge.getValue();
        assertNotNull(latest);
        assertEquals("Topic: energy-efficient radios", latest.getTitle());
        assertEquals(latest.getTitle(), page.titleView.getText().toString());
        assertFalse(page.dateView.getText().toString().isEmpty());
        assertFalse(latest.getPuzzleSubs().isEmpty());
        assertEquals(latest.getPuzzleSubs().size(), page.recyclerView.getAdapter().getItemCount());
        page.recyclerView.measure(0, 0);
        page.recyclerView.layout(0, 0, 1080, 2000);
        TextView firstSub = (TextView) page.recyclerView.getChildAt(0);
        assertTrue(firstSub.getText().toString().contains(latest.getPuzzleSubs().get(0).getTitle()));

        // The interested list: sparks and puzzles of the seed, one row each.
        List<?> interests = (List<?>) vm.interestList.getValue();
        assertFalse(interests.isEmpty());
        assertEquals(interests.size(), page.sublistView.getAdapter().getItemCount());

        // The navigator: the entries the view model builds, highest sort first.
        LinearLayout nav = page.navigatorContainer;
        List<?> entries = (List<?>) vm.buttonEntrances.getValue();
        assertEquals(entries.size(), nav.getChildCount() - 1);
        NavigatorItemView awards = null;
        NavigatorItemView sparks = null;
        for (int i = 0; i < entries.size(); i++) {
            NavigatorItemView item = (NavigatorItemView) nav.getChildAt(i);
            assertEquals(((TechnicalChallengeViewModel2.NavigatorItem) entries.get(i)).label, item.titleView.getText().toString());
            if ("Spark awards".equals(item.titleView.getText().toString())) {
                awards = item;
            } else if ("Sparks".equals(item.titleView.getText().toString())) {
                sparks = item;
            }
        }
        assertNotNull(awards);
        assertNotNull(sparks);

        awards.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SparkAwardActivity.class.getName(), opened.getComponent().getClassName());
        sparks.performClick();
        opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SparkShineListActivity.class.getName(), opened.getComponent().getClassName());

        // Both buttons under the latest challenge open the puzzle library, with no extras.
        page.firstButton.performClick();
        opened = shadowOf(main).getNextStartedActivity();
        assertEquals(PuzzleListActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getExtras() == null || opened.getExtras().isEmpty());

        // A puzzle entry built from list data that reports the puzzle unlocked reports it unlocked.
        PuzzleItemRemoteData unlocked = JsonParser.fromJson(
                "{\"contentId\":\"401\",\"title\":\"Low-power wake-up receiver below 1 uW\",\"isUncover\":1}",
                PuzzleItemRemoteData.class);
        assertEquals(1, new PuzzleSub(unlocked).getCoverStatus());
    }
}
