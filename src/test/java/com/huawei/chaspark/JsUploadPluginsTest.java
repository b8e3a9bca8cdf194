/*
 * Opens an article page, writes a small real PNG to the cache, and drives the page's image and
 * attachment plug-ins with it. For the two image plug-ins, the helper calls the plug-in and then
 * feeds the picker's result listener a LocalMedia built from that file. expectUploaded waits for
 * the named callback and pulls the file id out of the returned URL. It then compares the stored
 * blob with the file's bytes. The attachment path instead answers the started system picker with a
 * FileProvider URI and parses the JSON report handed to the page's callback.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.webview.MyH5WebViewActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** Q7 uploads: the page opens the album (cropped pick), the local-image picker and the attachment picker; the picked file is uploaded and its URL handed back to the page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class JsUploadPluginsTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void pickedImagesAreUploadedToThePage() throws Exception {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        MyH5WebViewActivity page = WebPages.open(new Intent(RuntimeEnvironment.getApplication(), MyH5WebViewActivity.class)
                .putExtra("webview_url", EnvManager.getBaseUrl() + "#/article/101")).get();
        WebView web = WebPages.webView(page);
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "poster.png"); // an image on the device
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Compressing a real bitmap gives the file actual bytes, so the server's blob can be
            // compared byte for byte.
            Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // OpenAlbum is answered as a cropped pick; onUploadLocalImage asks for no crop, so its
        // result carries no cut path.
        pick(web, "OpenAlbum", "{}", image, true);
        expectUploaded(web, "cswAppCallbackPic", image);

        pick(web, "onUploadLocalImage", "{\"needCrop\":false}", image, false);
        expectUploaded(web, "uploadLocalImageCallback", image);

        // An attachment: storage allowed, the document picked in the system picker goes up through the signed upload.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebPages.call(web, "uploadAttachment", "{\"callback\":\"onUpload\",\"pickMode\":2,\"columnId\":\"hotspots\"}");
        // The picker is started for a result, so its intent is needed to route the answer back to
        // the page.
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        // The URI is served by the app's file provider, the form a document picker returns.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(page, "com.huawei.chaspark.fileprovider", image)));
        LocalServer.waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("success"));
        // The report is the JSON object passed to onUpload: the cut starts at the brace 9
        // characters after "onUpload(" and stops before the last ")}".
        JSONObject report = new JSONObject(script(web).substring(script(web).indexOf("onUpload({") + 9, script(web).lastIndexOf(")}")));
        // The file name is the picked file's own name, taken from the URI.
        assertEquals("poster.png", report.getString("fileName"));
        assertArrayEquals(Files.readAllBytes(image.toPath()), server.store().blob(report.getString("fileId")));
    }

    /**
     * The last script the shadow web view evaluated, which is how every bridge answer is read
     * here.
     */
    private static String script(WebView web) {
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    /** The page calls the plug-in; the album answers with the image (as cropped, or as picked). */
    private static void pick(WebView web, String function, String args, File image, boolean cropped) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the album opens on a call 600 ms after the last one
        WebPages.call(web, function, args);
        // Builds the media entry the album would return for the file on the device.
        LocalMedia media = LocalMedia.generateLocalMedia(RuntimeEnvironment.getApplication(), image.getAbsolutePath());
        if (cropped) {
            // A cut path marks the entry as cropped; the upload is expected to take the image from
            // it.
            media.setCutPath(image.getAbsolutePath());
        }
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(media);
        // Invokes the selector's result listener directly, as the album does when the user
        // confirms a pick.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);
    }

    private static void expectUploaded(WebView web, String callback, File image) throws Exception {
        // Blocks until the upload has finished and the page has been called back by name.
        LocalServer.waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains(callback));
        // Undoes JSON-escaped slashes so the URL can be matched against the plain base URL.
        String script = shadowOf(web).getLastEvaluatedJavascript().replace("\\/", "/");
        assertTrue(script, script.contains("window." + callback + "(\"" + EnvManager.getBaseUrl()));
        // The id is the text after the last '/' up to the closing quote and parenthesis, e.g.
        // "window.cb(\"…/files/abc\")" gives "abc".
        String id = script.substring(script.lastIndexOf('/') + 1, script.indexOf("\")"));
        assertArrayEquals(Files.readAllBytes(image.toPath()), server.store().blob(id));
    }
}
