/*
 * Makes the server publish a newer privacy statement while the agreement stays at the stored
 * version, then opens the home screen twice. The first run denies and exits; the second agrees.
 * publish edits server records, shown waits for a dialog of a given class, tap clicks buttons by
 * label, texts gathers visible strings, and signs reads this user's signature records. The stored
 * versions map in shared preferences is the shared state: exit must leave it unchanged, and agree
 * must raise document 1's version. ShadowDialog.reset between the runs keeps shown from returning
 * the first run's dialog.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.huawei.chaspark.login.LoginManager;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.Json;
import stubserver.StubServer;
import unnamed.PrivacyDialog;
import unnamed.PrivacyPolicyDialog;

/**
 * The server publishes version 2 of the privacy statement (document 1); the agreement (3) stays at
 * the stored version. The home screen asks again for document 1 only: denying leads to the
 * exit-or-agree dialog and exit closes the home; on the next start agreeing stores the versions
 * and signs on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class PrivacyUpdatePushTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /**
     * Takes the first privacy record whose privacyId matches and sets its version and push flag.
     * get(0) throws if no record matches.
     */
    private static void publish(String privacyId, String version) {
        String id = Json.str(server.store().query("privacy", o -> privacyId.equals(Json.str(o, "privacyId"))).get(0), "id");
        server.store().update("privacy", id, o -> {
            o.addProperty("versionNumber", version);
            o.addProperty("isPush", true);
        });
    }

    private static <T extends Dialog> T shown(Class<T> type) throws InterruptedException {
        // A one-element array lets the lambda hand back its match, since a captured local must be
        // effectively final. A later showing match overwrites an earlier one, so the last one
        // found wins.
        Object[] found = new Object[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(d) && d.isShowing()) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        // The message names the dialog class, so a timeout shows which dialog never appeared.
        assertNotNull(type.getSimpleName(), found[0]);
        return type.cast(found[0]);
    }

    /**
     * Walks the view tree depth first and clicks every Button whose text equals the string
     * resource. It does not stop at the first match, so several matching buttons would all be
     * clicked.
     */
    private static void tap(View v, int text) {
        String label = RuntimeEnvironment.getApplication().getString(text);
        if (v instanceof Button && label.contentEquals(((Button) v).getText())) {
            v.performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                tap(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }

    private static String texts(View v) {
        // Each TextView's text, including buttons, is appended with a "|" after it, in depth-first
        // order. The result serves both as the substring target and as the failure message.
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    private static List<JsonObject> signs() {
        return server.store().query("privacySigns", o -> "n1001".equals(Json.str(o, "nid")));
    }

    @Test
    public void newerDocumentAsksAgainDenyOffersExitAgreeSigns() throws InterruptedException {
        LocalServer.online();
        // first_start false skips the consent page, and the token plus getUserPermissions sign the
        // user in before the home screen is built.
        SharedPreferencesUtils.setParam("first_start", false);
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        LoginManager.getInstance().getUserPermissions("token-lin", "", null);
        waitFor(() -> LoginManager.getInstance().getUserIsLogin());
        Map<String, Object> stored = new HashMap<>();
        // Stored versions are "1" for documents 1 and 3. Publishing "2" for document 1 makes it
        // newer than what was stored, while document 3 stays equal, which is why only the privacy
        // text is expected.
        stored.put("1", "1");
        stored.put("3", "1");
        SharedPreferencesUtils.saveGsonObject("privacy_version", stored);
        publish("1", "2");
        publish("3", "1");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PrivacyDialog update = shown(PrivacyDialog.class);
        String texts = texts(update.getWindow().getDecorView());
        assertTrue(texts, texts.contains(main.getString(R.string.common_chaspark_and_privacy)));
        assertFalse(texts, texts.contains(main.getString(R.string.common_chaspark_user_agreement)));
        // Cancel on the update dialog leads to the exit-or-agree dialog rather than closing the
        // app directly.
        tap(update.getWindow().getDecorView(), R.string.common_btn_cancel);
        PrivacyPolicyDialog policy = shown(PrivacyPolicyDialog.class);
        assertFalse(update.isShowing());
        tap(policy.getWindow().getDecorView(), R.string.privacy_policy_exit);
        assertTrue(main.isFinishing());
        // Exiting does not record the new version, so document 1 is still "1" and the next start
        // asks again.
        assertEquals("1", SharedPreferencesUtils.getStrMap("privacy_version").get("1"));

        // Next start: asked again; agree stores the new versions and signs for the user.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        update = shown(PrivacyDialog.class);
        tap(update.getWindow().getDecorView(), R.string.common_btn_agree);
        assertEquals("2", SharedPreferencesUtils.getStrMap("privacy_version").get("1"));
        waitFor(() -> !signs().isEmpty());
        assertEquals(1, signs().size());
        // The signature sent to the server lists both documents, 1 and 3, although only document 1
        // was asked about.
        assertEquals("1,3", Json.str(signs().get(0), "privacyIds"));
        // update was reassigned above, so the lambda needs an effectively final copy.
        PrivacyDialog agreed = update;
        waitFor(() -> !agreed.isShowing());
        assertFalse(update.isShowing());
    }
}
