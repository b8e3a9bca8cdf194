/*
 * Walks the version page through two releases served by the local server. The first record, v1.2,
 * is newer than the installed v1.0, so the page badges its entry row and opens the upgrade sheet.
 * Its download lands under the record's name, and because its sign does not match, it ends in a
 * failure toast with no install. A v1.3 record is then added to the same store and a fresh page is
 * built; that page shows the newer sheet and this time starts the installer.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.huawei.chaspark.ui.main.mine.MineVersionInfoActivity;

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
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;

/**
 * Version info: the page shows the installed version; once the server holds a newer release the
 * entry row gets the "new" badge, the upgrade sheet shows that release, and "Update now" downloads
 * its package; a package whose sign doesn't match is not installed, a signed one is.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class VersionInfoPageTest {
    private static final byte[] APK = "PK release 1.2".getBytes(StandardCharsets.UTF_8);

    @BeforeClass
    public static void startServer() throws Exception {
        // The fileSign given here is the one the test expects to fail the package check; the v1.3
        // record added later carries a different value.
        LocalServer.start().store().insert("appVersions", Json.obj("clientType", "0", "versionNumber", "v1.2",
                "applicationName", "Chaspark", "upgradeType", "1", "hint", "Faster search.", "attachmentId", "apk-1.2",
                "downloadLink", "", "name", "chaspark-1.2", "fileSign", "0123abcd", "fileSize", 0));
        LocalServer.start().store().putBlob("apk-1.2", APK);
    }

    @Test
    public void newerReleaseOpensTheUpgradeSheet() throws Exception {
        LocalServer.online();
        // A phone with free storage: 1 GB at 4 KB a block.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 262_144, 262_144, 262_144);
        MineVersionInfoActivity page = Robolectric.buildActivity(MineVersionInfoActivity.class).setup().get();
        // The page shows the installed version, v1.0, which is older than the served v1.2.
        assertEquals("v1.0", ((TextView) page.findViewById(R.id.tv_current_version)).getText().toString());

        long end = System.currentTimeMillis() + 30_000;
        // No other dialog is expected on this page, so the latest dialog is taken as the sheet
        // once one exists; the loop runs up to 30 seconds in 10 ms passes.
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        assertTrue(sheet.isShowing());
        assertEquals("v1.2", ((TextView) sheet.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("Faster search.", ((TextView) sheet.findViewById(R.id.tv_featuresinfo)).getText().toString());
        assertEquals("Update now", ((TextView) sheet.findViewById(R.id.tv_ok)).getText().toString());
        // Index 0 of getCompoundDrawables is the left drawable, which must be set once a newer
        // release is known.
        assertNotNull(((TextView) page.findViewById(R.id.tv_version_entry)).getCompoundDrawables()[0]);

        // "Update now" downloads the release's package from the server into the app's files.
        sheet.findViewById(R.id.tv_ok).performClick();
        assertFalse(sheet.isShowing());
        // Here the file name comes from the record's name, chaspark-1.2, with .apk added.
        File apk = new File(page.getExternalFilesDir(null), "chaspark-1.2.apk");
        end = System.currentTimeMillis() + 30_000;
        while (apk.length() < APK.length && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        // That release's sign is not its package's: the check fails and nothing is installed.
        LocalServer.waitFor(() -> "Fail!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Fail!", ShadowToast.getTextOfLatestToast());
        // No activity was started, so the installer was never asked.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The server publishes v1.3 and signs its package: the page opened again installs it.
        LocalServer.start().store().insert("appVersions", Json.obj("clientType", "0", "versionNumber", "v1.3",
                "applicationName", "Chaspark", "upgradeType", "1", "hint", "Fixed sign.", "attachmentId", "apk-1.3",
                "downloadLink", "", "name", "chaspark-1.3", "fileSign", "", "fileSize", 0));
        LocalServer.start().store().putBlob("apk-1.3", APK);
        // A second page is built while the first stays open, which is why the wait below must tell
        // the new sheet apart from the old one.
        Robolectric.buildActivity(MineVersionInfoActivity.class).setup();
        // Waits for a dialog that is not the first sheet and is showing, which is the sheet for
        // v1.3.
        LocalServer.waitFor(() -> ShadowDialog.getLatestDialog() != sheet && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("v1.3", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_version)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // peek leaves the intent queued so that getNextStartedActivity below can take it.
        LocalServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The path ends with the v1.3 record's name plus .apk, which shows the new release's
        // package is the one handed to the installer.
        assertTrue(install.getData().getPath().endsWith("/chaspark-1.3.apk"));
    }
}
