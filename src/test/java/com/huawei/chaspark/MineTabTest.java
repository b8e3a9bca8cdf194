/*
 * Signs in as Lin Wei and waits until LoginManager reports the login. It then opens the Mine tab
 * and waits for the card to show his name and a fans count of "2". Finally it checks the URLs that
 * the releases row and the grid's favourites item open.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import android.widget.TextView;

import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.mine.MineFragment;
import com.huawei.chaspark.ui.main.mine.model.MineMode;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.webview.MyH5WebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Mine tab shows the signed-in user's card from the server and its rows open the personal
 * centre's pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class MineTabTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /**
     * Runs pending main-looper work, then takes the next started intent; it fails unless that
     * intent targets MyH5WebViewActivity.
     */
    private static String openedUrl(MainActivity main) {
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MyH5WebViewActivity.class.getName(), opened.getComponent().getClassName());
        return opened.getStringExtra("webview_url");
    }

    @Test
    public void signedInUserSeesCardAndRowsOpenPersonalPages() throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        // Loads the signed-in user's record asynchronously; the loop waits up to 30 s for
        // getUserIsLogin.
        LoginManager.getInstance().getUserPermissions("token-lin", "", null);
        long end = System.currentTimeMillis() + 30_000;
        while (!LoginManager.getInstance().getUserIsLogin() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        // Built only after sign-in, so the Mine tab reads a logged-in state.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_mine).performClick();
        ShadowLooper.idleMainLooper();
        View mine = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = f.getView();
            }
        }
        TextView name = mine.findViewById(R.id.tv_name);
        end = System.currentTimeMillis() + 30_000;
        // contentEquals compares against the CharSequence itself; the card's name is filled in
        // after the server answers.
        while (!"Lin Wei".contentEquals(name.getText()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("Lin Wei", name.getText().toString());
        TextView fans = mine.findViewById(R.id.tv_fans);
        end = System.currentTimeMillis() + 30_000;
        // The fans count comes in separately from the name, so it gets its own wait.
        while (!"2".contentEquals(fans.getText()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // Ana Costa and Muted User follow Lin Wei.
        assertEquals("2", fans.getText().toString());

        mine.findViewById(R.id.ll_publish).performClick();
        assertTrue(openedUrl(main).endsWith("#/person/my/releases"));

        GridView menu = mine.findViewById(R.id.grid_view);
        // Finds the grid position whose item is MINE_COLLECT by identity; if several matched, the
        // last would win.
        int collect = -1;
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (menu.getAdapter().getItem(i) == MineMode.MINE_COLLECT) {
                collect = i;
            }
        }
        // A null view is passed, with the found index as both position and id, as the grid's item
        // listener receives them.
        menu.performItemClick(null, collect, collect);
        assertTrue(openedUrl(main).endsWith("#/person/my/favorites"));
    }
}
