/*
 * Follows a signed-in cold start from the splash screen to the home screen, waits for the
 * questionnaire sheet, and confirms it. Each wait is a polling loop with a 30 s real-time limit:
 * it drains the main looper, sleeps 10 ms so network threads can deliver, and checks its condition
 * again. The server's store then shows the recorded answer, and the next started activity must be
 * the survey web page.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.SplashActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.webview.MyH5WebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.Json;
import stubserver.StubServer;

/**
 * A signed-in start: the home screen asks for the questionnaire, shows its sheet, and confirming
 * records the answer on the server and opens the survey page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class QuestionnairePopupTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void confirmingTheSheetSubmitsAndOpensTheSurvey() throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        // Clearing first_start skips the first-run path, so the splash screen goes straight to the
        // home screen.
        SharedPreferencesUtils.setParam("first_start", false);
        // The splash screen reads the signed-in user and opens the home screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        long end = System.currentTimeMillis() + 30_000;
        // The loop ends only when both the home-screen intent has been seen and LoginManager
        // reports a login, or when time runs out.
        while ((next == null || !LoginManager.getInstance().getUserIsLogin()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            if (next == null) {
                // getNextStartedActivity removes the intent it returns, so it is read only while
                // next is still null.
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The home screen is built from the captured intent because Robolectric does not start it
        // on its own.
        Robolectric.buildActivity(MainActivity.class, next).setup();

        Dialog sheet = null;
        end = System.currentTimeMillis() + 30_000;
        while (sheet == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            // The sheet may be shown only after the home screen's request returns, so it is
            // searched for on every pass.
            sheet = questionnaireSheet();
        }
        assertNotNull(sheet);
        assertEquals("Tell us what you think", ((TextView) sheet.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Two minutes", ((TextView) sheet.findViewById(R.id.tv_decribe)).getText().toString());

        sheet.findViewById(R.id.tv_confirm).performClick();
        end = System.currentTimeMillis() + 30_000;
        // Polls until a submit record for nid n1001 reaches the store; the assertion then also
        // requires its type to be questionnaire.
        while (server.store().query("questionnaireSubmits", o -> "n1001".equals(Json.str(o, "nid"))).isEmpty()
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(1, server.store().query("questionnaireSubmits",
                o -> "n1001".equals(Json.str(o, "nid")) && "questionnaire".equals(Json.str(o, "type"))).size());
        assertFalse(sheet.isShowing());
        // The home-screen intent was already taken, so the next one is the survey page opened by
        // the confirm.
        Intent survey = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyH5WebViewActivity.class.getName(), survey.getComponent().getClassName());
        // The URL doubles as the failure message, so a mismatch shows the whole address.
        assertTrue(survey.getStringExtra("webview_url"), survey.getStringExtra("webview_url").endsWith("#/questionnaire/1"));
    }

    /**
     * Picks the first showing dialog that contains tv_decribe, since other dialogs may also be on
     * screen; returns null when none match.
     */
    private static Dialog questionnaireSheet() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_decribe) != null) {
                return dialog;
            }
        }
        return null;
    }
}
