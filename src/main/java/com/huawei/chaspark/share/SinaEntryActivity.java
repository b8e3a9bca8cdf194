/*
 * Activity that shares a ShareData item to Weibo through the Weibo SDK and then closes. onCreate
 * reads the ShareData passed under the "shareData" extra, creates the IWBAPI client and runs
 * shareToWeibo on a background thread. There a message with the title and link is built, and a
 * thumbnail is loaded from the image URL or the local image path. The SDK's result reaches
 * onActivityResult, which passes it to doResultIntent; the WbShareCallback methods then finish the
 * activity, and onError first shows a toast.
 */
package com.huawei.chaspark.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.huawei.chaspark.R;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

import java.util.UUID;
import java.util.concurrent.ExecutionException;

import unnamed.BitmapCompressor;
import unnamed.Logger;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.common.UiError;
import unnamed.ThreadUtils;

/**
 * 微博分享入口
 *
 */
public class SinaEntryActivity extends Activity implements WbShareCallback {
    /**
     * 微博sdk
     */
    public IWBAPI weiboShareApi;

    /**
     * 分享数据
     */
    public ShareData shareData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBarColor(Color.WHITE);
        // The caller has to put a ShareData under the key "shareData"; shareToWeibo reads it
        // without a null check.
        shareData = (ShareData) getIntent().getSerializableExtra("shareData");
        // The client is created before the background task starts because shareToWeibo sends the
        // message through it.
        weiboShareApi = WBAPIFactory.createWBAPI(getApplicationContext());
        // The share runs off the main thread because shareToWeibo waits on Glide's get(), which
        // blocks until the image loads or fails.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                startShare(SinaEntryActivity.this, shareData);
            }
        });

    }

    /**
     * apply status bar color
     *
     */
    public void applyStatusBarColor(int color) {
        // Drawing system bar backgrounds and clearing the translucent-status flag are both needed
        // for setStatusBarColor to take effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(color);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (weiboShareApi != null) {
            // Passing the result to the SDK is what triggers onComplete, onCancel or onError on
            // this activity.
            weiboShareApi.doResultIntent(data, this);
        }
    }

    @Override
    public void onCancel() {
        finish();
    }

    @Override
    public void onComplete() {
        finish();
    }

    @Override
    public void onError(UiError error) {
        Toast.makeText(this, R.string.share_failed, Toast.LENGTH_SHORT).show();
        Logger.info("initShareSdk", error.errorCode + " " + error.errorMessage + " " + error.errorDetail);
        finish();
    }

    public static void startShare(SinaEntryActivity sinaEntryActivity, ShareData shareData) {
        sinaEntryActivity.shareToWeibo(shareData);
    }

    public final void shareToWeibo(ShareData shareData) {
        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        // A random UUID gives each shared object a new identifier.
        textObject.identify = UUID.randomUUID().toString();
        textObject.title = shareData.getShareTitle();
        textObject.description = shareData.getShareSummary();
        textObject.actionUrl = shareData.getShareWebUrl();
        // The posted text is the title, a newline and the web URL; the summary goes only into
        // description.
        textObject.text = textObject.title + "\n"
                + textObject.actionUrl;
        Bitmap bitmap = null;

        if (TextUtils.isEmpty(shareData.getShareImgUrl())) {
            bitmap = BitmapFactory.decodeFile(shareData.getShareImgPath());
        } else {
            try {
                // submit(100, 100) asks for a 100 by 100 target, and get() blocks this background
                // thread until Glide delivers the bitmap; on either exception the local path is
                // decoded instead.
                bitmap = Glide.with(this).asBitmap().load(shareData.getShareImgUrl()).submit(100, 100).get();
            } catch (ExecutionException | InterruptedException e) {
                bitmap = BitmapFactory.decodeFile(shareData.getShareImgPath());
            }
        }

        // Also covers a successful load that produced no bitmap; if the path decode fails too,
        // bitmap stays null and no thumbnail is attached.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(shareData.getShareImgPath());
        }
        if (bitmap != null) {
            // Whatever size was loaded, the image is rescaled to 150 by 150 before
            // BitmapCompressor.compressToPng turns it into thumbData.
            bitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
            textObject.thumbData = BitmapCompressor.compressToPng(bitmap, true);
        }
        weiboMultiMessage.mediaObject = textObject;
        // The outcome does not come back from this call but through onActivityResult and the
        // WbShareCallback methods.
        weiboShareApi.shareMessage(this, weiboMultiMessage, false);
    }
}
