package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.home.AcademicHotspotFragment;
import com.huawei.chaspark.ui.message.MessageFollowActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** The legacy hotspot page shows the top three of the hot list and the hotspot page its view model loads. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class AcademicHotspotFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void showsTheHotListAndTheHotspotPage() throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        LoginManager.getInstance().getUserPermissions("token-lin", null, new LoginManager.UserInfoCallback() {
            @Override
            public void onUserInfo(UserInfo userInfo) {
            }

            @Override
            public void onError(Throwable error) {
            }
        });
        waitFor(() -> LoginManager.getInstance().getLoginState() == LoginManager.LoginState.LOGGED_IN);
        FragmentActivity host = Robolectric.buildActivity(MessageFollowActivity.class).setup().get();
        AcademicHotspotFragment page = new AcademicHotspotFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        waitFor(() -> page.viewModel.getHotList().getValue() != null && page.viewModel.getHotspotList().getValue() != null);

        // four hotspots are served; the hot list shows the first three
        assertEquals(4, page.viewModel.getHotList().getValue().size());
        RecyclerView hot = page.hotListView;
        assertEquals(3, hot.getAdapter().getItemCount());
        hot.measure(0, 0);
        hot.layout(0, 0, 1080, 2000);
        TextView firstTitle = hot.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals(page.viewModel.getHotList().getValue().get(0).getTitle(), firstTitle.getText().toString());

        // the hotspot page fills the activity list
        int served = page.viewModel.getHotspotList().getValue().getRecords().size();
        assertEquals(2, served);
        assertEquals(served, page.activityRecycler.getAdapter().getItemCount());
    }
}
