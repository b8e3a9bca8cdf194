/*
 * Opens the Mine tab as a signed-in user, switches to the team identity through the
 * change-identity dialog, and checks the switch in the view, the server store and LoginManager.
 * await pumps the looper in 10 ms steps and idles once more at the end, so work posted when the
 * condition turned true also runs. The change button takes one click a second, so the test times
 * its second click from the first. The second dialog must again offer two identities.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.mine.MineFragment;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.Store;

/** Mine tab: "change identity" lists the user's identities and switches to the one picked. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class SwitchIdentityTest {
    /**
     * The server's store, kept to read the session record after the switch.
     */
    private static Store store;

    @BeforeClass
    public static void startServer() throws Exception {
        store = LocalServer.start().store();
    }

    /**
     * Gives up after 30 seconds of wall time without failing; the caller's assert reports the
     * problem.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // Runs what is still queued once the condition holds or time runs out.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pickedIdentityBecomesActive() throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        LoginManager.getInstance().getUserPermissions("token-lin", "", null);
        await(() -> LoginManager.getInstance().getUserIsLogin());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the tab adds MineFragment; the loop keeps the last one found, and tab copies it
        // as an effectively final local for the lambdas.
        main.findViewById(R.id.btn_mine).performClick();
        ShadowLooper.idleMainLooper();
        MineFragment mine = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = (MineFragment) f;
            }
        }
        MineFragment tab = mine;
        TextView name = tab.getView().findViewById(R.id.tv_name);
        // The seeded display name shows once the user info has loaded.
        await(() -> "Lin Wei".contentEquals(name.getText()));

        tab.getView().findViewById(R.id.tv_change).performClick();
        // Timestamp of the first change click, used to space the second click one second later.
        long firstClick = System.currentTimeMillis();
        await(() -> tab.switchDialog != null && tab.switchDialog.isShowing());
        RecyclerView list = tab.switchDialog.findViewById(R.id.recycler_column);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Two identities: the main one at position 0 and the team one at 1.
        assertEquals(2, adapter.getItemCount());
        // The list is measured at 1080 wide and up to 1200 high and then laid out, so
        // findViewHolderForAdapterPosition returns a holder instead of null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder team = list.findViewHolderForAdapterPosition(1);
        assertEquals("Lin Wei (team)", ((TextView) team.itemView.findViewById(R.id.tv_account_name)).getText().toString());
        team.itemView.performClick();
        // Picking a row alone does not switch; the ok button applies the choice.
        tab.switchDialog.findViewById(R.id.tv_ok).performClick();

        await(() -> "Lin Wei (team)".contentEquals(name.getText()));
        assertEquals("Lin Wei (team)", name.getText().toString());
        // The server moved the session to the team identity; the permissions read again name it.
        assertEquals("token-lin", store.find("users", "5").get("token").getAsString());
        // The permissions read again must name the team identity's nid, n1005.
        await(() -> LoginManager.getInstance().getUserInfo() != null && "n1005".equals(LoginManager.getInstance().getUserInfo().getNid()));
        assertEquals("n1005", LoginManager.getInstance().getUserInfo().getNid());
        // The team identity's list still offers the main identity to switch back to
        // (the button takes one click a second).
        Thread.sleep(Math.max(0, firstClick + 1000 - System.currentTimeMillis()));
        // The sleep above waits out the rest of the second, never a negative time: with 400 ms
        // gone since the first click it sleeps 600 ms, so this click is not dropped.
        tab.getView().findViewById(R.id.tv_change).performClick();
        await(() -> tab.switchDialog != null && tab.switchDialog.isShowing());
        // The team identity's list still holds two entries, so the main identity can be picked
        // again.
        assertEquals(2, ((RecyclerView) tab.switchDialog.findViewById(R.id.recycler_column)).getAdapter().getItemCount());
    }
}
