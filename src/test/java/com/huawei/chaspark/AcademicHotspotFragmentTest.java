/*
 * Drives the hotspot fragment against the local stub server. It waits for both view-model lists to
 * load, then checks that the hot list shows three of the four served items and the activity list
 * shows all of them. It then opens a second copy as a guest and checks that its hot list fills
 * only after sign-in and the bus event. The server starts once per class, and all waits poll
 * through LocalServer.waitFor.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.home.AcademicHotspotFragment;
import com.huawei.chaspark.ui.message.MessageFollowActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The legacy hotspot page shows the top three of the hot list and the hotspot page its view model loads. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class AcademicHotspotFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void showsTheHotListAndTheHotspotPage() throws InterruptedException {
        AcademicHotspotFragment page = new AcademicHotspotFragment();
        LegacyScreenHost.show(page);
        // Both lists load asynchronously, so assertions start only after both live values are
        // non-null.
        LocalServer.waitFor(() -> page.viewModel.getHotList().getValue() != null && page.viewModel.getHotspotList().getValue() != null);

        // four hotspots are served; the hot list shows the first three
        assertEquals(4, page.viewModel.getHotList().getValue().size());
        RecyclerView hot = page.hotListView;
        assertEquals(3, hot.getAdapter().getItemCount());
        // RecyclerView creates child views only during layout, so it is measured and laid out at a
        // phone width before getChildAt(0) can return the first row.
        hot.measure(0, 0);
        hot.layout(0, 0, 1080, 2000);
        TextView firstTitle = hot.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals(page.viewModel.getHotList().getValue().get(0).getTitle(), firstTitle.getText().toString());

        // the hotspot page fills the activity list
        int served = page.viewModel.getHotspotList().getValue().getRecords().size();
        assertEquals(4, served);
        assertEquals(served, page.activityRecycler.getAdapter().getItemCount());

        // Opened by a guest, the page shows the guest view; once she signs in (event 10002) its lists fill.
        SharedPreferencesUtils.saveUserInfo(null);
        // The stored user info was cleared just before, so this host and its page start with no
        // signed-in user.
        FragmentActivity host = Robolectric.buildActivity(MessageFollowActivity.class).setup().get();
        AcademicHotspotFragment guestPage = new AcademicHotspotFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, guestPage).commitNow();
        // A guest page has no adapter set on the hot list at all, not an empty one.
        assertNull(guestPage.hotListView.getAdapter());
        LoginManager.getInstance().getUserPermissions("token-lin", null, null);
        // Sign-in completes asynchronously, so the bus event is posted only once the login state
        // reads logged in.
        LocalServer.waitFor(() -> LoginManager.getInstance().getLoginState() == LoginManager.LoginState.LOGGED_IN);
        EventBus.getDefault().post(new BusEvent(10002, ""));
        LocalServer.waitFor(() -> guestPage.hotListView.getAdapter() != null && guestPage.hotListView.getAdapter().getItemCount() == 3);
        assertEquals(3, guestPage.hotListView.getAdapter().getItemCount());
    }
}
