package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.home.RacesFragment;
import com.huawei.chaspark.ui.message.MessageFollowActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.RacesAdapter;

/** The legacy races page shows the races banner and the races list its view model loads. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class RacesFragmentTest {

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
    public void showsTheBannerAndTheRacesList() throws InterruptedException {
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
        RacesFragment page = new RacesFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        waitFor(() -> page.viewModel.getBannerData().getValue() != null && page.viewModel.getListData().getValue() != null);

        // the races banner slot holds one race
        List<?> banners = (List<?>) page.viewModel.getBannerData().getValue();
        assertEquals(1, banners.size());
        assertEquals(banners.size(), page.bannerViewPager.getData().size());
        assertEquals("Algorithm challenge 2024", ((RecommendActivityList) page.bannerViewPager.getData().get(0)).getTitle());

        // the races tab lists the three races of the seed, newest first
        RecyclerView list = page.recyclerView;
        RacesAdapter adapter = (RacesAdapter) list.getAdapter();
        assertEquals(3, adapter.getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        RacesAdapter.ItemViewHolder row = (RacesAdapter.ItemViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals(adapter.getItem(0).getTitle(), row.titleView.getText().toString());
        assertTrue(page.statusExceptionView.getVisibility() != View.VISIBLE);
    }
}
