/*
 * Puts the legacy challenge home over the main screen after a fixed settle. It then checks three
 * tabs, the two challenge titles in their drawn order, and the first puzzle line nested inside the
 * first challenge's row.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.ui.main.home.TechnicalChallengeFragment;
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

/** The legacy challenge home lists in its first tab the challenges its view model loads, each with its puzzles. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class TechnicalChallengeFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /**
     * A fixed wait of 60 rounds of main-looper drain plus a 20 ms sleep. It cannot end early or
     * time out by itself.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void challengeHomeListsChallenges() throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        TechnicalChallengeFragment page = new TechnicalChallengeFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // A second settle lets the fragment's own loads arrive and draw after the commit.
        settle();

        assertEquals(3, page.tabGroup.radioGroup.getChildCount());
        RecyclerView list = page.recyclerView;
        list.measure(0, 0);
        // The 4000 px height leaves room for both challenge rows, so both become children. Titles
        // are read from those children in layout order.
        list.layout(0, 0, 1080, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        assertEquals(Arrays.asList("Topic: energy-efficient radios", "Topic: data compression"), titles);
        // The puzzle list is taken as the second child of the first row's root view. The nested
        // list was laid out together with the outer one, so its first line already exists.
        RecyclerView puzzles = (RecyclerView) ((ViewGroup) list.getChildAt(0)).getChildAt(1);
        assertEquals("01 Low-power wake-up receiver below 1 uW", ((TextView) puzzles.getChildAt(0)).getText().toString());
    }
}
