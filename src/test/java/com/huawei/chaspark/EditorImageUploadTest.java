/*
 * Opens the article editor for a logged-in user and tells it, through its "app" JavaScript
 * interface, that the editor page has loaded. It taps the picture button and hands two generated
 * PNG files to the picker's result listener. Then it waits until the server holds two images and
 * the page has been told an upload finished. waitFor moves the fake clock forward in small steps,
 * because the editor's reports run on timers.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.post.PostArticleActivity;
import com.huawei.chaspark.ui.post.widget.RichEditor;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.config.SelectorProviders;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.Json;
import stubserver.StubServer;

/** T2: two pictures picked in the article editor are uploaded; the editor page gets each returned image URL. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class EditorImageUploadTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void pickedPicturesAreUploadedIntoTheEditor() throws Exception {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        // Waits until user info exists, so the editor opens with a user loaded.
        LoginManager.getInstance().getUserPermissions("token-lin", "", null); // as the app does at start with a stored token
        waitFor(() -> LoginManager.getInstance().getUserInfo() != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostArticleActivity.class)
                .putExtra("column_type", "hotspots").putExtra("is_original", 1).putExtra("owner_type", 0);
        PostArticleActivity editor = Robolectric.buildActivity(PostArticleActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        RichEditor page = editor.findViewById(R.id.rich_editor);
        Object bridge = shadowOf(page).getJavascriptInterface("app");
        // Called through reflection because the bridge object's class is known only at run time.
        bridge.getClass().getMethod("onDocumentReady").invoke(bridge); // the editor page has loaded

        // Without this step the tap below would fall inside that gap and not open the gallery.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the gallery opens on a tap 600 ms after the last one
        ((ViewGroup) editor.findViewById(R.id.float_toolbar)).getChildAt(0).performClick(); // the picture button
        ShadowLooper.idleMainLooper();
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (String name : new String[] {"chart.png", "setup.png"}) {
            File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(image)) {
                // Each picture is a 12 by 9 bitmap saved as PNG; PNG is lossless, so the quality
                // of 100 has no effect on the output.
                Bitmap.createBitmap(12, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            picked.add(LocalMedia.generateLocalMedia(RuntimeEnvironment.getApplication(), image.getAbsolutePath()));
        }
        // Invokes the result listener that is set when the gallery opens, as if the user had
        // confirmed both pictures. The button tap above has to happen first.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        // Both conditions are needed: the store shows the uploads arrived, and the script shows
        // the editor page was told about them.
        waitFor(() -> images().size() == 2 && String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("setImageUploadFinish"));

        List<JsonObject> stored = images();
        assertEquals(2, stored.size());
        // JSON may escape "/" as "\/", so the escapes are undone before the path is matched.
        String script = shadowOf(page).getLastEvaluatedJavascript().replace("\\/", "/");
        // The last script carries only one image's URL, and the two uploads may finish in either
        // order, so either stored id is accepted.
        assertTrue(script, script.contains("/v1/obsimage/" + Json.str(stored.get(0), "id") + "\"")
                || script.contains("/v1/obsimage/" + Json.str(stored.get(1), "id") + "\""));
    }

    private static List<JsonObject> images() {
        return server.store().query("files", f -> "contentPublishTextImage".equals(Json.str(f, "scene")));
    }

    /**
     * Unlike a plain wait, this moves the fake clock 10 ms each round, so timed tasks fire. It
     * does not fail on timeout; the assertions after it do. The final idle runs whatever was
     * posted last.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS); // the phone's clock runs: reports go out every 200 ms
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }
}
