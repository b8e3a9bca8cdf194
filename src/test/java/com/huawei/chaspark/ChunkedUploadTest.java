/*
 * Uploads a file one block plus a little through UploadManager as a signed-in member, then checks
 * the result on both sides. On the client side that means the callback's file name and the final
 * progress value. On the server side it means the store's upload record, the size of the first
 * part and the joined blob. The result arrives on a callback, so the test waits on the main looper
 * until it has been set.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonObject;
import com.huawei.chaspark.beansecond.Attachment;
import com.huawei.chaspark.upload.UploadManager;
import com.huawei.chaspark.upload.UploadResult;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import kotlin.Unit;
import stubserver.Json;
import stubserver.StubServer;
import unnamed.UploadHelper;

/** T1: a file larger than one 20 MB block goes up in blocks through the proxy; the server joins the kept parts by their ETags. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class ChunkedUploadTest {
    /**
     * Kept so the test can read the upload record and stored blobs back from the server's store.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void bigFileGoesUpInBlocks() throws Exception {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        // 20971520 bytes is 20 × 1024 × 1024, exactly one block; the extra 5000 bytes force a
        // second, short block, so the server must count 2 parts.
        byte[] bytes = new byte[20971520 + 5000];
        // The fixed seed 7 makes the content repeat on every run. Random bytes also make any part
        // joined out of order show up in the byte comparison.
        new Random(7).nextBytes(bytes);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "slides.bin");
        Files.write(file.toPath(), bytes);

        List<Float> progress = new ArrayList<>();
        UploadResult[] result = new UploadResult[1];
        // The result arrives through a Kotlin lambda, which must return Unit.INSTANCE; the
        // one-slot array gives the lambda somewhere to store it.
        UploadManager.uploadAndSubscribe(Attachment.fileToAttachment(file), "hotspots", new UploadHelper.UploadCallbacks() {
            public void onStart() { }
            public void onProgress(float p) { progress.add(p); }
            public void onFinish() { }
            public void onError(Throwable e) { e.printStackTrace(); }
        }, r -> { result[0] = r; return Unit.INSTANCE; }, "opinionmanagementAttachment");
        // If no result comes within 60 s, the assertNotNull below fails.
        waitFor(() -> result[0] != null);

        assertNotNull(result[0]);
        assertEquals("slides.bin", result[0].getFileName());
        JsonObject up = server.store().find("uploads", result[0].getFileId());
        assertEquals("uploads", Json.str(up, "op"));
        assertEquals(2, (int) Json.num(up, "count", 0));
        assertEquals("complete", Json.str(up, "state"));
        // Part 1 has to be a full block, so the short remainder is in part 2.
        assertEquals(20971520, server.store().blob(result[0].getFileId() + "-part1").length);
        // The joined blob must match the original byte for byte, which proves the parts were put
        // together in ETag order.
        assertArrayEquals(bytes, server.store().blob(result[0].getFileId()));
        // The last reported progress has to be 1 within 0.0001.
        assertEquals(1f, progress.get(progress.size() - 1), 0.0001f);
        // Deletion is reached only when every assertion passed.
        Files.delete(file.toPath());
    }

    /**
     * Polls for up to 60 s and returns nothing; the extra idle after the loop runs callbacks
     * posted during the last round.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }
}
