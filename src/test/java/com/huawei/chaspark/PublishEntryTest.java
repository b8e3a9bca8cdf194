/*
 * Exercises the main screen's "+" button for three users in turn: a guest, a muted account and an
 * ordinary signed-in user. signIn stores a token and waits until the synced user info carries the
 * expected nid, so each tap sees the new login state. findText locates menu entries by their
 * visible text. The sleeps before taps are required because the button ignores taps within a
 * second of the last one. The steps must stay in this order: each signIn replaces the previous
 * user.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.post.PostArticleActivity;
import com.huawei.chaspark.ui.post.fragment.PostOriginalArticleFragment;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.webview.MyH5WebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The "+" button: a guest goes to login, a muted user is told about the ban, others get the publish menu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class PublishEntryTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void publishButtonChecksLoginAndBan() throws InterruptedException {
        LocalServer.online();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main looper's pending tasks so the screen's startup callbacks finish before the
        // first tap.
        ShadowLooper.idleMainLooper();
        View add = main.findViewById(R.id.img_add);

        // guest: the login page, with the button named as the login source
        add.performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(MyH5WebViewActivity.class.getName(), login.getComponent().getClassName());
        // The login page URL carries the button as its login source in the query.
        assertTrue(login.getStringExtra("webview_url").contains("loginSource=发布按钮"));

        // muted user: the speaking-ban dialog, no menu
        signIn("token-muted");
        Thread.sleep(1100); // the button takes one tap a second
        add.performClick();
        // The ban dialog appears only after the user's state is checked, so the test waits until
        // the latest dialog is an AlertDialog.
        LocalServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog ban = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ban.isShowing());
        assertEquals("Account restricted", ((TextView) ban.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Dismissed so it does not linger; the next wait requires a showing BottomSheetDialog,
        // which the ban dialog cannot satisfy.
        ban.dismiss();

        // signed-in user: the publish menu; its first entry opens the original article editor
        signIn("token-lin");
        Thread.sleep(1100); // the button takes one tap a second
        add.performClick();
        LocalServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog menu = ShadowDialog.getLatestDialog();
        ViewGroup entries = (ViewGroup) menu.findViewById(R.id.design_bottom_sheet);
        TextView first = findText(entries, "Article");
        assertNotNull(first);
        first.performClick();
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(PostArticleActivity.class.getName(), editor.getComponent().getClassName());
        // A started activity is not launched here on its own, so the editor is built from the
        // captured intent to check which fragment it shows.
        PostArticleActivity page = Robolectric.buildActivity(PostArticleActivity.class, editor).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment shown = page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof PostOriginalArticleFragment);
    }

    /** The token the login page hands over, then the user's info as the app syncs it. */
    private static void signIn(String token) throws InterruptedException {
        SharedPreferencesUtils.setParam("X-Authorization", token);
        LoginManager.getInstance().getUserPermissions(token, null, new LoginManager.UserInfoCallback() {
            @Override
            public void onUserInfo(UserInfo userInfo) {
            }

            @Override
            public void onError(Throwable error) {
            }
        });
        String nid = "token-lin".equals(token) ? "n1001" : "n1004";
        LocalServer.waitFor(() -> LoginManager.getInstance().getUserInfo() != null
                && nid.equals(LoginManager.getInstance().getUserInfo().getNid()));
    }

    /**
     * Depth first, returns the first TextView whose text equals the given string exactly, or null
     * when none matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
