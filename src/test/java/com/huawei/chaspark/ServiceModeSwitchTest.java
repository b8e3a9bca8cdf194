/*
 * Switches a signed-in user to basic mode through the settings and pattern pages. It then checks
 * the sign record the stub server stored and the preference that records the mode. It also checks
 * where a launcher start from the splash activity lands, before returning to full mode through the
 * consent page. Order matters: each launch reads the start_basic preference left by the step
 * before it, so each launch must follow the mode change it checks.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.BasicHomeActivity;
import com.huawei.chaspark.ui.main.SplashActivity;
import com.huawei.chaspark.ui.main.mine.MineSettingActivity;
import com.huawei.chaspark.ui.main.mine.MineSettingPatternActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Json;
import stubserver.StubServer;

/**
 * Settings → pattern: a signed-in user confirms basic mode; the server stores the signature update
 * and basic home opens; the next start lands in basic mode; its "full mode" button leads back
 * through the consent page to the full home, where the start after it lands too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class ServiceModeSwitchTest {
    /**
     * Kept from startup so the test can query the records the stub server stored.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    /**
     * Polls for up to 30 s, running the main looper between checks; unlike the search tests'
     * helper, it does not drain the looper again once the condition holds.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /**
     * Builds the splash activity with the given intent and waits for it to start its next
     * activity, which may happen after asynchronous work; a one-slot array carries the intent out
     * of the lambda, and the intent is taken off the started-activity queue, so a later call sees
     * only newer starts.
     */
    private static Intent launch(Intent intent) throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        return next[0];
    }

    @Test
    public void toBasicModeAndBack() throws InterruptedException {
        LocalServer.online();
        // first_start is set to false before any splash runs; both launches below depend on it.
        SharedPreferencesUtils.setParam("first_start", false);
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        LoginManager.getInstance().getUserPermissions("token-lin", "", null);
        waitFor(() -> LoginManager.getInstance().getUserIsLogin());

        MineSettingActivity settings = Robolectric.buildActivity(MineSettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_pattern).performClick();
        // The click only queues an intent; the pattern activity is then built from that intent by
        // hand.
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(MineSettingPatternActivity.class.getName(), opened.getComponent().getClassName());
        MineSettingPatternActivity pattern = Robolectric.buildActivity(MineSettingPatternActivity.class, opened).setup().get();
        pattern.findViewById(R.id.rl_basic).performClick();
        // The confirmation is the latest dialog shown, and its ok button runs the switch.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> pattern.isFinishing());
        // Exactly one sign record must exist for this user's nid, holding the types string the app
        // sent.
        List<JsonObject> signs = server.store().query("statementSigns", o -> "n1001".equals(Json.str(o, "nid")));
        assertEquals(1, signs.size());
        assertEquals("1,3,7", Json.str(signs.get(0), "types"));
        assertEquals(BasicHomeActivity.class.getName(), shadowOf(pattern).getNextStartedActivity().getComponent().getClassName());
        // The default here is false, so a true result means the preference was actually written.
        assertTrue((Boolean) SharedPreferencesUtils.getParam("start_basic", false));

        // The next start from the launcher lands in basic mode.
        assertEquals(BasicHomeActivity.class.getName(), launch(new Intent(Intent.ACTION_MAIN)).getComponent().getClassName());

        // Back: basic home's button opens the consent page, agreeing enters the full home, and the
        // start after it lands there too.
        BasicHomeActivity basic = Robolectric.buildActivity(BasicHomeActivity.class).setup().get();
        // The button queues an intent for the splash activity, which is then built from it so its
        // consent button can be tapped.
        basic.findViewById(R.id.gopen_btn).performClick();
        Intent open = shadowOf(basic).getNextStartedActivity();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, open).setup().get();
        splash.findViewById(R.id.btn_confirm).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The default here is true, so a false result means the preference was written false, not
        // merely left absent.
        assertFalse((Boolean) SharedPreferencesUtils.getParam("start_basic", true));
        assertEquals(MainActivity.class.getName(), launch(new Intent(Intent.ACTION_MAIN)).getComponent().getClassName());
    }
}
