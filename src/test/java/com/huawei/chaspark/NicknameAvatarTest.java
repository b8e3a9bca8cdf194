/*
 * Drives the mine tab's name-and-avatar dialog against the stub server. A short name is rejected
 * on confirm, and a taken name is reported as it is typed. An avatar fed through the picture
 * selector's result callback is uploaded, and a free name is then saved with that avatar. The stub
 * Store is kept from start-up so the test can read uploaded blobs and saved user rows directly.
 * Every wait goes through await, which spins the main looper while network threads answer.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.mine.MineFragment;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.Store;

/** Mine tab, new nickname: the name is checked as typed, the picked avatar uploaded, both saved. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class NicknameAvatarTest {
    /**
     * Read directly for uploaded file bytes and saved user rows.
     */
    private static Store store;

    @BeforeClass
    public static void startServer() throws Exception {
        store = LocalServer.start().store();
    }

    /**
     * Waits up to 30 s, advancing the looper 10 ms per round; one more idle after the loop runs
     * what the last round posted. A timeout is silent, and the next assertion fails instead.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void nicknameCheckedAvatarUploadedAndSaved() throws Exception {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        LoginManager.getInstance().getUserPermissions("token-lin", "", null);
        await(() -> LoginManager.getInstance().getUserIsLogin());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_mine).performClick();
        // The tab switch is posted; idling commits it before the fragments are searched.
        ShadowLooper.idleMainLooper();
        MineFragment mine = null;
        // The last MineFragment listed is kept; with none, tab is null and the test fails at
        // getView.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = (MineFragment) f;
            }
        }
        // Copied into an effectively final local so the lambdas below can use it.
        MineFragment tab = mine;
        TextView name = tab.getView().findViewById(R.id.tv_name);
        await(() -> "Lin Wei".contentEquals(name.getText()));
        tab.getView().findViewById(R.id.tv_change).performClick();
        await(() -> tab.switchDialog != null && tab.switchDialog.isShowing());
        tab.switchDialog.findViewById(R.id.tv_addanonymous).performClick();
        EditText input = tab.switchDialog.findViewById(R.id.ed_username);

        input.setText("Ana");
        tab.switchDialog.findViewById(R.id.tv_addok).performClick();
        // The first, shorter name is refused with a toast present right after the tap, with no
        // wait.
        assertEquals(tab.getString(R.string.mine_enter_username), ShadowToast.getTextOfLatestToast());
        // Cleared so the next wait sees only a toast raised by checking the typed name.
        ShadowToast.reset();
        input.setText("Ana Costa");
        // The existence check runs as the text changes; confirm is not tapped.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(tab.getString(R.string.mine_nickname_exists), ShadowToast.getTextOfLatestToast());

        // The avatar: the picker's result (an image on the device) is uploaded.
        tab.switchDialog.findViewById(R.id.iv_user).performClick();
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real 8x8 JPEG, so the upload has a byte count to compare below.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia picked = LocalMedia.generateLocalMedia(RuntimeEnvironment.getApplication(), image.getAbsolutePath());
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(picked);
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);
        await(() -> !tab.headImgUrl.isEmpty());
        // The file id is the last path segment of the uploaded URL; the store keeps the bytes
        // under it, and an equal length means the whole file arrived.
        String fileId = tab.headImgUrl.substring(tab.headImgUrl.lastIndexOf('/') + 1);
        assertEquals(image.length(), store.blob(fileId).length);

        input.setText("Lin Wei Lab");
        // nameStatus "0" marks the typed name's check as having come back, so confirm is tapped
        // only then.
        await(() -> "0".equals(tab.nameStatus));
        Thread.sleep(1000); // the button takes one tap a second (ThrottleClick)
        tab.switchDialog.findViewById(R.id.tv_addok).performClick();
        // The saved row is found by the new name; its owner nid and head image must match the
        // signed-in user and the uploaded file id.
        await(() -> !store.query("users", o -> "Lin Wei Lab".equals(o.get("name").getAsString())).isEmpty());
        List<JsonObject> saved = store.query("users", o -> "Lin Wei Lab".equals(o.get("name").getAsString()));
        assertEquals("n1001", saved.get(0).get("ownerNid").getAsString());
        assertTrue(saved.get(0).get("headImg").getAsString().endsWith("/" + fileId));
    }
}
