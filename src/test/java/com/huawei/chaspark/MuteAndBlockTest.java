/*
 * Checks two server answers to a comment sent from the main screen. With one token the send brings
 * up the muted notice as a toast; with another the app ends up signed out. The user is signed in
 * first with one token. Each later step only swaps the stored token, so the stub server answers
 * for a different account. The comment helper opens the sheet, fills it and taps send.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.EditText;

import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.widget.comment.Language;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.CommentDialogLauncher;
import unnamed.ErrorCodeHandler;

/**
 * R6: a signed-in user whom the server has muted gets the mute notice on sending a comment; one
 * the server has blocked is signed out when a call answers with the block code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class MuteAndBlockTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /**
     * Unlike a bare loop, it idles the looper once more after the wait, so work posted by the last
     * round runs before the assertions.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Takes ShadowDialog's latest dialog to be the sheet just shown; a dialog opened after it
     * would be picked instead.
     */
    private static void comment(MainActivity main, String text) {
        CommentDialogLauncher.showCommentDialog(main, "video", Language.EN, "v1", null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_comment)).setText(text);
        sheet.findViewById(R.id.tv_send).performClick();
    }

    @Test
    public void mutedGetsNoticeAndBlockedIsSignedOut() throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        LoginManager.getInstance().getUserPermissions("token-lin", null, null);
        // The main screen is built only after getUserIsLogin turns true, so it starts as signed
        // in.
        waitFor(() -> LoginManager.getInstance().getUserIsLogin());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String notice = main.getString(R.string.user_muted_tip);

        // Only the stored token changes, so the next request goes out as the muted account.
        SharedPreferencesUtils.setParam("X-Authorization", "token-muted");
        comment(main, "Nice talk");
        waitFor(() -> notice.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(notice, ShadowToast.getTextOfLatestToast());

        // The same swap makes the next request go out as the blocked account.
        SharedPreferencesUtils.setParam("X-Authorization", "token-blocked");
        comment(main, "Nice talk again");
        // The sign-out ends when HomeDelegate.logoutAndGoMain clears the block guard. The user info is not
        // asserted: the nickname reply that the block check started may still save the blocked user later.
        waitFor(() -> "".equals(SharedPreferencesUtils.getParam("X-Authorization", ""))
                && !ErrorCodeHandler.kickHandled.get());
        // The empty string is both the default and the cleared value, so this holds whether the
        // key was removed or blanked.
        assertEquals("", SharedPreferencesUtils.getParam("X-Authorization", ""));
        assertFalse(ErrorCodeHandler.kickHandled.get());
    }
}
