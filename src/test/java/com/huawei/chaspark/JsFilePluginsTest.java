/*
 * Checks the page's download call end to end. The test stores a blob on the stub server under an
 * attachment id and opens a web page as a signed-in user. The page then calls download with that
 * id, and the test waits until exactly one file holding the blob's bytes appears in the attachment
 * directory. It then builds the download manager screen and checks that its list shows that same
 * file by name. The server is started once per class, and going online and setting the token must
 * come before the page opens.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.ui.main.mine.MineDownLoadManageActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.webview.MyH5WebViewActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import stubserver.StubServer;
import unnamed.MineDownloadRepository;

/** Q7: the page's download call gets the file's address from the server and saves it where the download manager lists it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class JsFilePluginsTest {
    /**
     * Set once by startServer and shared by every test in the class, so blobs stored by one test
     * stay visible to the others.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void downloadSavesTheAttachment() throws Exception {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        byte[] pdf = "%PDF-1.4 slides".getBytes("UTF-8");
        server.store().putBlob("att-q7", pdf);
        // Block count, free blocks and available blocks are all equal, so the whole data volume
        // reads as free space for any check made before saving.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 262_144, 262_144, 262_144); // free space on the device
        MyH5WebViewActivity page = WebPages.open(new Intent(RuntimeEnvironment.getApplication(), MyH5WebViewActivity.class)
                .putExtra("webview_url", EnvManager.getBaseUrl() + "#/article/101")).get();
        WebView web = WebPages.webView(page);
        WebPages.call(web, "download", "{\"attachmentId\":\"att-q7\",\"columnType\":\"hotspots\"}");
        File dir = new File(MineDownloadRepository.ATTACHMENT_DIR_PATH);
        // The download finishes off the test thread, so this polls. Matching the length as well as
        // the count keeps the read below from seeing a file that is only partly written.
        LocalServer.waitFor(() -> dir.listFiles() != null && dir.listFiles().length == 1 && dir.listFiles()[0].length() == pdf.length);
        File saved = dir.listFiles()[0];
        assertArrayEquals(pdf, Files.readAllBytes(saved.toPath()));

        // The screen is built only after the file is saved, so its list loads with the file
        // present. The second wait covers the list filling asynchronously.
        MineDownLoadManageActivity list = Robolectric.buildActivity(MineDownLoadManageActivity.class).setup().get();
        LocalServer.waitFor(() -> list.downloadList.size() == 1);
        assertEquals(saved.getName(), list.downloadList.get(0).getName());
    }
}
