/*
 * Walks an unverified user through identity authentication, with the app and the stub server
 * working together. The test signs in with a stored token, waits for the login state, opens the
 * Mine tab and clicks the authentication row. It then drives ProcessDialog directly for the email
 * path and ProcessActivity for the phone path. Afterwards it reads the stub store to check what
 * the server recorded. Every server round trip is waited on with await(), which keeps running the
 * main looper so that callbacks from network threads reach the views.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.mine.MineEmailUnbindSuccessActivity;
import com.huawei.chaspark.ui.main.mine.MineFragment;
import com.huawei.chaspark.ui.main.mine.dialog.ProcessDialog;
import com.huawei.chaspark.ui.main.mine.model.MineMode;
import com.huawei.chaspark.ui.main.process.ProcessActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.Store;

/**
 * Authentication of an unverified user: the Mine row opens the authentication page; the email
 * form rejects a malformed address, frees an address bound elsewhere, and stores a new one; the
 * form page takes a phone number with its country code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class IdentityAuthenticationTest {
    /**
     * The stub server's data store, kept so the test can read back the user records that the
     * dialog's requests changed.
     */
    private static Store store;

    @BeforeClass
    public static void startServer() throws Exception {
        store = LocalServer.start().store();
    }

    /**
     * Polls the condition for up to 30 s. It runs the main looper in 10 ms slices and sleeps 10 ms
     * between polls so background requests can finish. It does not fail on timeout; the next
     * assertion reports the failure. The final idle runs whatever the last callback posted.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rowOpensAuthPageAndEmailIsVerified() throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-chen");
        // The await below holds until the app reports a logged-in user after this call, and only
        // then is MainActivity built.
        LoginManager.getInstance().getUserPermissions("token-chen", "", null);
        await(() -> LoginManager.getInstance().getUserIsLogin());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_mine).performClick();
        ShadowLooper.idleMainLooper();
        View mine = null;
        // The Mine page is found by its type among the fragments that the main page's manager
        // holds.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = f.getView();
            }
        }
        GridView menu = mine.findViewById(R.id.grid_view);
        // The authentication row may not be in the adapter yet when the page first shows, so the
        // test waits until indexOf finds it.
        await(() -> indexOf(menu, MineMode.MINE_ATTESTATION) >= 0);
        int row = indexOf(menu, MineMode.MINE_ATTESTATION);
        // Position and id are both passed as the row index, and the view argument is null.
        menu.performItemClick(null, row, row);
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(main).getNextStartedActivity();
        // Clicking the row opens a web page whose URL ends with the authentication route.
        assertTrue(opened.getStringExtra("webview_url").endsWith("#/n1006/account/authent"));

        // The dialog is built directly on the main page, not reached through the web page. The
        // empty second argument is passed as it stands.
        ProcessDialog dialog = new ProcessDialog(main, "");
        dialog.show();
        EditText name = dialog.findViewById(R.id.ed_school_name);
        EditText email = dialog.findViewById(R.id.ed_school_email);
        TextView warning = dialog.findViewById(R.id.tv_school_warning_email);
        // a pasted name: only the hyphen and the dot are dropped
        name.setText("Chen-Yu.Li");
        assertEquals("ChenYuLi", name.getText().toString());
        name.setText("Chen Yu");
        email.setText("chen.yu@");
        dialog.findViewById(R.id.tv_school_save).performClick();
        // The assertion runs right after the click without waiting. So the malformed address
        // "chen.yu@" is rejected by the dialog itself, with the auth_error_100001 text, before any
        // server answer.
        assertEquals(main.getString(R.string.auth_error_100001), warning.getText().toString());

        // An address bound to another account: the hint leads to unbinding it.
        email.setText("lin.wei@example.edu");
        dialog.findViewById(R.id.tv_school_save).performClick();
        // The server's answer for an address bound elsewhere makes the warning visible, and
        // clicking the warning opens the unbind section.
        await(() -> warning.getVisibility() == View.VISIBLE);
        warning.performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_email_unbind).getVisibility());
        ViewGroup buttons = dialog.findViewById(R.id.button_group);
        ((ViewGroup) buttons.getChildAt(2)).getChildAt(0).performClick();
        await(() -> !dialog.isShowing());
        Intent success = shadowOf(main).getNextStartedActivity();
        // A successful unbind closes the dialog and opens the unbind success page, with the freed
        // address as the "email" extra.
        assertEquals(MineEmailUnbindSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("lin.wei@example.edu", success.getStringExtra("email"));
        // The stub user with id 1 is left with isEmailAuthenticated false after the unbind.
        assertFalse(store.find("users", "1").get("isEmailAuthenticated").getAsBoolean());

        // A new dialog is used for the valid address; its success shows the ll_success_email
        // section.
        ProcessDialog again = new ProcessDialog(main, "");
        again.show();
        ((EditText) again.findViewById(R.id.ed_school_name)).setText("Chen Yu");
        ((EditText) again.findViewById(R.id.ed_school_email)).setText("chen.yu@example.edu");
        again.findViewById(R.id.tv_school_save).performClick();
        await(() -> again.findViewById(R.id.ll_success_email).getVisibility() == View.VISIBLE);
        // The new address is stored on the stub user with id 6.
        assertEquals("chen.yu@example.edu", store.find("users", "6").get("authenticatedEmail").getAsString());

        // The form page: by phone, with the country picker and the code button's count-down.
        ProcessActivity form = Robolectric.buildActivity(ProcessActivity.class).setup().get();
        // Choosing the phone option shows the phone input group.
        form.findViewById(R.id.rb_phone).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_phone_component).getVisibility());
        form.findViewById(R.id.area_code).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.et_search)).setText("deguo");
        RecyclerView countries = picker.findViewById(R.id.rv_country_list);
        // The country row at position 1 is created and bound by hand, using that position's view
        // type, so the click does not depend on the dialog's list being laid out. After the
        // "deguo" filter, that row carries the code "+288".
        RecyclerView.ViewHolder country = countries.getAdapter().createViewHolder(countries, countries.getAdapter().getItemViewType(1));
        countries.getAdapter().bindViewHolder(country, 1);
        country.itemView.performClick();
        assertEquals("+288", ((TextView) form.findViewById(R.id.tv_area_code)).getText().toString());
        View code = form.findViewById(R.id.countDownButton);
        code.performClick();
        // Sending the code starts the count-down, and the button is disabled while it runs.
        assertFalse(code.isEnabled());
    }

    /**
     * Returns the adapter position whose item is the given MineMode, or -1 if there is none. Items
     * are compared by reference.
     */
    private static int indexOf(GridView menu, MineMode mode) {
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (menu.getAdapter().getItem(i) == mode) {
                return i;
            }
        }
        return -1;
    }
}
