/*
 * Checks that turning on the log switch in the feedback form zips the day's log file, uploads it
 * and names it in the submitted feedback. The test writes one log line, submits the form, then
 * reads the stored feedback's logAttachmentId and unzips that blob from the stub server's store. A
 * second part points Logger at a path that cannot be opened and drains the writer's queue. It
 * checks that no "write fail" text lands in the log file once the file is usable again.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.huawei.chaspark.ui.main.mine.MineFeedbackActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Json;
import stubserver.StubServer;
import unnamed.Logger;

/** T4: with the log switch on, the day's log file is zipped, uploaded and named in the submitted feedback. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class FeedbackLogUploadTest {
    /**
     * Kept so the test can query the stored feedback and read uploaded blobs.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void selectedLogIsZippedAndUploaded() throws Exception {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        Logger.info("Search", "no result for 'sparse codes'");
        // Logger writes in the background, so the file may still be empty right after info().
        LocalServer.waitFor(() -> Logger.logFile.length() > 0);
        MineFeedbackActivity form = Robolectric.buildActivity(MineFeedbackActivity.class).setup().get();

        form.findViewById(R.id.switch_log).performClick();
        ((EditText) form.findViewById(R.id.et_problem_description)).setText("Search finds nothing.");
        form.findViewById(R.id.tv_submit).performClick();
        // The result view shows only after the submit reply, so by then the feedback is stored.
        LocalServer.waitFor(() -> form.findViewById(R.id.ll_submit_result).getVisibility() == View.VISIBLE);

        // Other tests may store feedback too, so the row is matched by this test's description,
        // and the first match is used.
        List<JsonObject> kept = server.store().query("feedback", f -> "Search finds nothing.".equals(Json.str(f, "problemDescription")));
        String logId = Json.str(kept.get(0), "logAttachmentId");
        assertNotNull(logId);
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(server.store().blob(logId)))) {
            ZipEntry entry = zip.getNextEntry();
            assertEquals(Logger.logFile.getName(), entry.getName());
            // The line is written as tag, colon, message, as in "Search: no result for 'sparse
            // codes'".
            assertTrue(new String(zip.readAllBytes(), StandardCharsets.UTF_8).contains("Search: no result for 'sparse codes'"));
        }

        // A log file that cannot be opened loses the line; the failure is not posted back to the writer over and over.
        File day = Logger.logFile;
        // A directory cannot be opened as a file for writing, so the line queued next fails.
        Logger.logFile = day.getParentFile();
        Logger.info("Search", "while the file cannot be opened");
        // Each round posts a countdown behind everything already queued on the writer handler, so
        // the latch opens only after those tasks ran. Round 0 drains the failing write; from round
        // 1 the file is valid again, and any failure report posted back to the writer would be
        // written during rounds 1 and 2.
        for (int round = 0; round < 3; round++) {
            if (round == 1) {
                Logger.logFile = day;
            }
            CountDownLatch handled = new CountDownLatch(1);
            Logger.writerHandler.post(handled::countDown);
            assertTrue(handled.await(5, TimeUnit.SECONDS));
        }
        // A failure logged back into the file would leave "write fail" in it.
        assertFalse(new String(Files.readAllBytes(day.toPath()), StandardCharsets.UTF_8).contains("write fail"));
    }
}
