/*
 * Opens Home signed in on tab 1, then adds a ColumnHostFragment for "basicSciences" straight over
 * the content view, because the home pager shows that column as an H5 page. After settling, it
 * checks which child fragment the host chose and that the seeded titles are among the visible
 * texts.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertTrue;

import com.huawei.chaspark.ui.main.home.challenge.ColumnHostFragment;
import com.huawei.chaspark.ui.main.home.science.BasicScienceFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** F2 Basic-science browser: hosted by ColumnHostFragment for "basicSciences", which the home pager shows as an H5 page instead. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class, qualifiers = "w360dp-h760dp")
public class BasicScienceColumnTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void basicSciencesHostedPage() throws InterruptedException {
        MainActivity main = ColumnTestKit.homeAt(1);
        ColumnHostFragment host = ColumnHostFragment.createWithType("basicSciences");
        // commitNow attaches the host synchronously, so its view exists before settle lets the
        // host's requests finish.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        ColumnTestKit.settle();
        // texts gathers only visible TextViews with text, so hidden or empty views do not count.
        List<String> texts = ColumnTestKit.texts(host.requireView());
        // Lin Wei may list "basicSciences" (seed "perm-gather-lin"): the host shows BasicScienceFragment with the seed's contents.
        assertTrue(String.valueOf(host.currentFragment), host.currentFragment instanceof BasicScienceFragment);
        // containsAll ignores order and extra texts; the whole list serves as the failure message.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Why primes thin out", "Light in a crystal")));
    }
}
