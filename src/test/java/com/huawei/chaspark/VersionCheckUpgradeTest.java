/*
 * Drives the start-up upgrade flow end to end against the local server. A release record and its
 * package blob are stored once for the class, linked by the attachment id. The home screen is then
 * built and the main looper is pumped until the upgrade sheet appears. The test reads the sheet's
 * texts, taps its confirm button, waits for the package bytes to land in the app's external files,
 * and finally inspects the install intent the app starts.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import stubserver.Json;

/**
 * On start the home screen asks the server for a newer release; the optional-upgrade sheet shows
 * it, and "Update now" downloads its package from the media host into the app's files and, its sign
 * checked, hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class VersionCheckUpgradeTest {
    /**
     * Package bytes served for the release; the downloaded file must match this array byte for
     * byte, and its length tells the download wait loop when to stop.
     */
    private static final byte[] APK = "PK release 2.1".getBytes(StandardCharsets.UTF_8);

    @BeforeClass
    public static void startServer() throws Exception {
        // The record's attachmentId, apk-2.1, is the key the blob below is stored under, so the
        // download for this release is served exactly those bytes.
        LocalServer.start().store().insert("appVersions", Json.obj("clientType", "0", "versionNumber", "v2.1",
                "applicationName", "Chaspark", "upgradeType", "1", "hint", "Offline reading.", "attachmentId", "apk-2.1",
                "downloadLink", "", "name", "chaspark-2.1.apk", "fileSign", "", "fileSize", 0));
        LocalServer.start().store().putBlob("apk-2.1", APK);
    }

    @Test
    public void startOffersTheNewerReleaseAndDownloadsIt() throws Exception {
        LocalServer.online();
        // A phone with free storage: 1 GB at 4 KB a block.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 262_144, 262_144, 262_144);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        Dialog sheet = null;
        // Polls for up to 30 seconds: each pass runs pending main-looper work, sleeps 10 ms so
        // background work can progress, then looks for the sheet; on timeout sheet stays null and
        // the assertion below fails.
        long end = System.currentTimeMillis() + 30_000;
        while (sheet == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            sheet = upgradeSheet();
        }
        assertNotNull(sheet);
        assertEquals("v2.1", ((TextView) sheet.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("Offline reading.", ((TextView) sheet.findViewById(R.id.tv_featuresinfo)).getText().toString());
        assertEquals("Update now", ((TextView) sheet.findViewById(R.id.tv_ok)).getText().toString());

        sheet.findViewById(R.id.tv_ok).performClick();
        assertFalse(sheet.isShowing());
        // The start-up flow writes to a fixed file name, not to the record's name
        // chaspark-2.1.apk.
        File apk = new File(home.getExternalFilesDir(null), "chaspark_update.apk");
        end = System.currentTimeMillis() + 30_000;
        // Stops once the file holds at least as many bytes as APK; a file not yet created has
        // length 0, so the loop keeps waiting.
        while (apk.length() < APK.length && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));

        // The package's sign matches the one the server gives: the installer is asked to install it.
        LocalServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // getNextStartedActivity takes off the queue the intent that peekNextStartedActivity only
        // looked at in the wait above.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/chaspark_update.apk"));
    }

    /**
     * Returns the first dialog that is still showing and holds a version label, so any other
     * dialog opened at start is skipped; null while there is none.
     */
    private static Dialog upgradeSheet() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_version) != null) {
                return dialog;
            }
        }
        return null;
    }
}
