/*
 * Checks that the image pick page sends a picked image through its cropper and reports the crop.
 * The content resolver shadow serves a small PNG for the gallery URI. It also captures whatever is
 * written to the attachment file's URI and serves those captured bytes back when that URI is read.
 * Two paths are driven in turn, the single pick button's ACTION_PICK request and the photo picker
 * button, and each is fed its result by hand.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.huawei.chaspark.media.ImagePickActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import unnamed.MineDownloadRepository;

/** The image pick page: an image picked from the gallery goes to the cropper, whose result is reported. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class ImagePickTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void pickedImageIsCroppedToTheAttachmentFile() {
        ImagePickActivity page = Robolectric.buildActivity(ImagePickActivity.class).setup().get();
        // the gallery's image, and the attachment file the page crops to
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40 by 30 ARGB bitmap compressed at quality 100 gives a real PNG for the resolver to
        // serve.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://gallery.test/images/7");
        Uri target = Uri.fromFile(new File(MineDownloadRepository.ATTACHMENT_DIR_PATH + "test.jpg"));
        ByteArrayOutputStream cropped = new ByteArrayOutputStream();
        ShadowContentResolver resolver = shadowOf(page.getContentResolver());
        // A supplier is registered rather than a fixed stream, so each read gets a new stream
        // starting at position zero.
        resolver.registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        resolver.registerOutputStream(target, cropped);
        // The target URI is both written and read. The cropper's output goes into cropped, and
        // later reads of the file see those same bytes.
        resolver.registerInputStreamSupplier(target, () -> new ByteArrayInputStream(cropped.toByteArray()));

        page.findViewById(R.id.single_pick_button).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // Robolectric does not run the gallery, so the result carrying the picked URI is delivered
        // to the page directly.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowLooper.idleMainLooper();

        // The cropped bytes must equal the source PNG, so in this environment the crop writes the
        // picked image to the target unchanged.
        assertArrayEquals(png.toByteArray(), cropped.toByteArray());
        assertEquals("\u56fe\u7247\u88c1\u526a\u6210\u529f", ShadowToast.getTextOfLatestToast());

        // An image picked with the system photo picker (API 33 and above) goes to the cropper too.
        cropped.reset();
        ShadowToast.reset();
        page.findViewById(R.id.pick_button).performClick();
        pick = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowLooper.idleMainLooper();

        assertArrayEquals(png.toByteArray(), cropped.toByteArray());
        assertEquals("\u56fe\u7247\u88c1\u526a\u6210\u529f", ShadowToast.getTextOfLatestToast());
    }
}
