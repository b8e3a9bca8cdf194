/*
 * Hosts CricleFragment in an existing FragmentActivity and checks that its section label matches
 * both the view model's current value and the circle page's string resource. Only one looper idle
 * is needed, because the fragment is attached synchronously.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.huawei.chaspark.ui.main.cricle.CricleFragment;
import com.huawei.chaspark.ui.message.MessageFollowActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The circle page shows the text its view model holds. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class CricleFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void circlePageShowsItsViewModelsText() {
        // The server is switched online in case the host activity makes requests while it starts.
        LocalServer.online();
        // MessageFollowActivity serves only as a ready FragmentActivity to hold the fragment.
        FragmentActivity host = Robolectric.buildActivity(MessageFollowActivity.class).setup().get();
        CricleFragment page = new CricleFragment();
        // commitNow creates the fragment's view synchronously; the idle then runs work it has
        // posted, such as observers updating the label.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ShadowLooper.idleMainLooper();

        TextView label = page.getView().findViewById(R.id.section_label);
        // Comparing against both the view model and the resource shows that the view model holds
        // that resource's string.
        assertEquals(page.viewModel.getText().getValue(), label.getText().toString());
        assertEquals(host.getString(R.string.circle_page_text), label.getText().toString());
    }
}
