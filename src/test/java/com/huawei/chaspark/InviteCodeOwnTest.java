/*
 * Covers the own invite code screen against the stub server for the token-lin user. The screen
 * loads the held code when it starts. Generating asks for confirmation in a dialog and replaces
 * the code. Disabling asks in a second dialog and changes the code's state. The test waits on the
 * views after each request, then reads the stub store to check the disabled code as the server
 * saved it.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.huawei.chaspark.ui.main.mine.MineInviteCodeActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import com.google.gson.JsonObject;

import stubserver.Json;
import stubserver.StubServer;

/** Own invite code: shows the held (expired) code, generates a new one, then disables it on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class InviteCodeOwnTest {
    /**
     * Kept so the test can query the stub store's inviteCodes records at the end.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void codeIsShownRenewedAndDisabled() throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        MineInviteCodeActivity screen = Robolectric.buildActivity(MineInviteCodeActivity.class).setup().get();
        TextView code = screen.findViewById(R.id.tv_code);
        TextView state = screen.findViewById(R.id.tv_state);
        // waitFor polls until the code view has text, which marks the end of the first load.
        LocalServer.waitFor(() -> code.getText().length() > 0);

        // The seeded code started in 2024 with a one-day period: expired, used once.
        assertEquals("LINW2024", code.getText().toString());
        assertEquals(screen.getString(R.string.code_state_expired), state.getText().toString());
        // The count reads uses over limit, here 1 of 10, followed by the unit string.
        assertEquals("1/10" + screen.getString(R.string.code_code_number_unit),
                ((TextView) screen.findViewById(R.id.tv_invite_count)).getText().toString());
        assertEquals(screen.getString(R.string.code_expired),
                ((TextView) screen.findViewById(R.id.tv_period)).getText().toString());

        screen.findViewById(R.id.tv_creat).performClick();
        Dialog generate = ShadowDialog.getLatestDialog();
        generate.findViewById(R.id.tv_ok).performClick();
        // The new code is detected by the text changing away from the seeded one.
        LocalServer.waitFor(() -> !"LINW2024".equals(code.getText().toString()));
        String fresh = code.getText().toString();
        assertNotEquals("LINW2024", fresh);
        assertEquals(screen.getString(R.string.code_state_use), state.getText().toString());
        // A newly generated code has no uses yet, so the count drops to 0 of 10.
        assertEquals("0/10" + screen.getString(R.string.code_code_number_unit),
                ((TextView) screen.findViewById(R.id.tv_invite_count)).getText().toString());

        screen.findViewById(R.id.tv_disable).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The disable confirmation is a new dialog, not the generate dialog shown again.
        assertNotEquals(generate, confirm);
        confirm.findViewById(R.id.tv_ok).performClick();
        LocalServer.waitFor(() -> screen.getString(R.string.code_state_disabled).equals(state.getText().toString()));
        assertEquals(screen.getString(R.string.code_state_disabled), state.getText().toString());
        // Exactly one record has the new code. Its codeState "0" goes with the disabled state
        // shown, and its nid n1001 ties it to the user signed in with token-lin.
        List<JsonObject> stored = server.store().query("inviteCodes", c -> fresh.equals(Json.str(c, "code")));
        assertEquals(1, stored.size());
        assertEquals("0", Json.str(stored.get(0), "codeState"));
        assertEquals("n1001", Json.str(stored.get(0), "nid"));
    }
}
