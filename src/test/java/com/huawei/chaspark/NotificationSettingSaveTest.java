/*
 * Checks the message-settings screen against the stub server's messageSettings rows for nid n1001.
 * The switches are drawn from the loaded settings, a tap saves the whole set, and a reload redraws
 * them. drawn reads which drawable resource an ImageView was given, so a switch's state is read
 * from its picture. The waits are inline loops that idle the main looper until the data is there
 * or 30 s pass.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.huawei.chaspark.ui.main.mine.MineSettingMessageActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** Notification settings: a tapped switch is saved on the server with the whole set and redrawn from it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class NotificationSettingSaveTest {
    /**
     * Kept so the test can read the saved settings row directly.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    /**
     * Returns 0 while the view has no drawable; otherwise the resource id Robolectric recorded
     * when the drawable was created.
     */
    private static int drawn(ImageView view) {
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * The first stored row for nid n1001, or null while none exists.
     */
    private static JsonObject stored() {
        return server.store().query("messageSettings", o -> "n1001".equals(o.get("nid").getAsString()))
                .stream().findFirst().orElse(null);
    }

    @Test
    public void tappedSwitchIsSavedAndShownOff() throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        MineSettingMessageActivity page = Robolectric.buildActivity(MineSettingMessageActivity.class).setup().get();
        ImageView follow = page.findViewById(R.id.im_check4);

        long end = System.currentTimeMillis() + 30_000;
        // A drawable appears only once the settings have loaded, so this waits for the first draw.
        while (drawn(follow) == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // The seeded user has this switch on.
        assertEquals(R.drawable.ic_switch_light_on, drawn(follow));

        follow.performClick();
        end = System.currentTimeMillis() + 30_000;
        // Waits until the saved row shows follow as "0"; the null check covers the time before a
        // row exists.
        while ((stored() == null || !"0".equals(stored().get("follow").getAsString())) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // Let the reload after the save come back and redraw the switches.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        JsonObject saved = stored();
        assertEquals("0", saved.get("follow").getAsString());
        // Since the whole set is saved, the untouched switches keep their values: likes "1",
        // adminSwitch "0".
        assertEquals("1", saved.get("likes").getAsString());
        assertEquals("0", saved.get("adminSwitch").getAsString());
        assertEquals(R.drawable.ic_switch_light_off, drawn(follow));
        // The other switch still reads on after the redraw, so only the tapped one changed.
        assertEquals(R.drawable.ic_switch_light_on, drawn((ImageView) page.findViewById(R.id.im_check5)));
    }
}
