/*
 * Drives the account settings screen under Robolectric against the local stub server. The test
 * signs in by storing a token and waits until the user card is synced. It then opens the screen
 * again, adds an education through the dialog, and checks that the dialog closes and the list
 * grows by one. Last, it shows the unbind confirmation on a screen that is then recreated, and
 * checks that the restored dialog still shows the WeChat tip. Each wait idles the main looper, so
 * replies posted to it get delivered.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.mine.AccountConfirmUnboundDialog;
import com.huawei.chaspark.ui.main.mine.AccountSettingActivity;
import com.huawei.chaspark.ui.main.mine.BindType;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import kotlin.Unit;

/** Account settings: an education added in the dialog is saved by the server and shown in the list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class AccountEducationTest {

    /**
     * Runs once for the class, before any test, so every test talks to the same started server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void addedEducationIsSavedAndListed() throws InterruptedException {
        // The server must answer before the screen loads, and the stored token is what makes this
        // run a signed-in one.
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        // The first visit syncs the user's card; the page lists and adds educations on the card.
        Robolectric.buildActivity(AccountSettingActivity.class).setup();
        // Waits at most 30 s of wall time. Each round idles the main looper so callbacks posted to
        // it run, then sleeps 10 ms so background threads can progress. Without the idling, a
        // reply delivered on the main looper would never arrive.
        long end = System.currentTimeMillis() + 30_000;
        while (LoginManager.getInstance().getUserCardInfo() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // A second screen is built once the card is known, so its education list starts from the
        // synced card.
        AccountSettingActivity screen = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_education);
        // The count is taken first so the check stays relative to whatever the server already
        // holds: for example 2 rows before means 3 are expected after.
        int before = list.getAdapter().getItemCount();
        screen.findViewById(R.id.tv_education_add_right).performClick();
        // The add click has just opened the dialog, so the latest dialog is the education form.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.school)).setText("Tongji University");
        ((EditText) dialog.findViewById(R.id.major)).setText("Optics");
        // Confirming starts the save; the dialog is expected to close only after the reply, hence
        // the wait below.
        dialog.findViewById(R.id.confirm_button).performClick();

        end = System.currentTimeMillis() + 30_000;
        // Bounded like the first wait: on a timeout the loop ends, and the assertion below fails
        // instead of hanging.
        while (dialog.isShowing() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertFalse(dialog.isShowing());
        assertEquals(before + 1, list.getAdapter().getItemCount());

        // The unbind dialog, open while the screen is re-created (rotation), comes back for the same account.
        ActivityController<AccountSettingActivity> rotating = Robolectric.buildActivity(AccountSettingActivity.class).setup();
        // The dialog takes a Kotlin function, so the callback returns Unit.INSTANCE and does
        // nothing else.
        new AccountConfirmUnboundDialog(BindType.Wechat, type -> Unit.INSTANCE)
                .show(rotating.get().getSupportFragmentManager(), "AccountConfirmUnboundDialog");
        ShadowLooper.idleMainLooper();
        // Recreating destroys and rebuilds the activity; the fragment manager brings the dialog
        // back under the tag given to show, which must match the lookup below.
        rotating.recreate();
        ShadowLooper.idleMainLooper();
        DialogFragment restored = (DialogFragment) rotating.get().getSupportFragmentManager()
                .findFragmentByTag("AccountConfirmUnboundDialog");
        TextView tip = restored.requireDialog().findViewById(R.id.tv_unbound_tip);
        // The WeChat tip shows that the bind type survived the recreation, not just the dialog.
        assertEquals(rotating.get().getString(R.string.account_unbind_wechat_tip), tip.getText().toString());
    }
}
