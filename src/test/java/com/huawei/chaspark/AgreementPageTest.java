/*
 * Opens the statement page with type "1" against the stub server, waits for its content text to
 * arrive, and checks the title and body. Polling ends when the text is non-empty or after 30
 * seconds.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.huawei.chaspark.ui.main.UserAgreementActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The statement page of type "1" is titled as the privacy policy and shows the text the server holds. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class AgreementPageTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void statementPageShowsTheServersText() throws InterruptedException {
        LocalServer.online();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UserAgreementActivity.class).putExtra("type", "1");
        UserAgreementActivity page = Robolectric.buildActivity(UserAgreementActivity.class, open).setup().get();
        TextView content = page.findViewById(R.id.content_text);

        long end = System.currentTimeMillis() + 30_000;
        while (content.getText().length() == 0 && System.currentTimeMillis() < end) {
            // Idling the main looper lets results posted back to the UI thread be applied between
            // checks.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        assertEquals("Privacy Policy", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // The text is trimmed before comparing, so leading or trailing whitespace in the rendered
        // text does not fail the match.
        assertEquals("User agreement: use the service lawfully.", content.getText().toString().trim());
    }
}
