/*
 * A process-wide singleton that holds the application context. share checks its inputs, chooses
 * image or web-page content, and dispatches on the mode to WeChat, a Weibo entry activity, an
 * email intent, a desktop shortcut or the clipboard. Failures it detects become toasts or log
 * lines, and unlisted modes are only logged.
 */
package unnamed;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.chaspark.R;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.share.ShareData;
import com.huawei.chaspark.share.ShareMode;
import com.huawei.chaspark.share.SinaEntryActivity;
import com.huawei.chaspark.share.interfacez.ShareType;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sends share data to the target a share mode names: WeChat chat or Moments, Weibo, email, a
 * pinned desktop shortcut or the clipboard.
 */
public final class ShareManager {
    private static final String TAG = "ShareManager";
    /**
     * Set once by getInstance and then reused for every share.
     */
    public static ShareManager instance;
    public final Context context;

    private ShareManager(Context context) {
        // Keeping only the application context means the singleton holds no activity. A context
        // that is already an Application is kept as is.
        this.context = context instanceof Application ? context : context.getApplicationContext();
    }

    /**
     * The context of the first call wins; only its application context is kept.
     */
    public static ShareManager getInstance(Context context) {
        // Checked again inside the lock, so two threads racing past the first check still create
        // only one instance.
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * With asImage, or for IMAGE share data, WeChat gets the picture instead of the web page.
     */
    public void share(ShareMode mode, ShareData data, boolean asImage) {
        if (mode == null || data == null) {
            Logger.error(TAG, "share mode or data is null");
            return;
        }
        // Either flag sends a picture. For example, a web-type share with asImage true still goes
        // to WeChat as the image file at getShareImgPath. Only the WeChat cases read this flag.
        boolean image = asImage || data.getShareType() == ShareType.IMAGE;
        switch (mode) {
            case SHARE_WEI_CHAT:
                shareToWechat(data, image, SendMessageToWX.Req.WXSceneSession);
                break;
            case SHARE_WEI_CHAT_MOMENTS:
                shareToWechat(data, image, SendMessageToWX.Req.WXSceneTimeline);
                break;
            case SHARE_SINA_WEIBO:
                // Weibo is handed to SinaEntryActivity with the whole share data as an extra.
                // NEW_TASK is required because the context here is the application, not an
                // activity.
                Intent weibo = new Intent(context, SinaEntryActivity.class);
                weibo.putExtra("shareData", data);
                weibo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(weibo);
                break;
            case SHARE_EMAIL:
                shareByEmail(data);
                break;
            case SHARE_PINNED_TO_DESKTOP:
                // Only the web URL and title are used for the shortcut.
                ShareShortcutHelper.pinShortcutForUrl(context, data.getShareWebUrl(), data.getShareTitle());
                break;
            case SHARE_COPY_LINK:
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("text", data.getShareWebUrl()));
                // The clip's label is the fixed string "text", and the toast confirms the copy.
                Toast.makeText(context, R.string.auth_copy_success, Toast.LENGTH_SHORT).show();
                break;
            default:
                Logger.info(TAG, "share mode not handled here: " + mode);
                break;
        }
    }

    public final void shareToWechat(ShareData data, boolean image, int scene) {
        // A new API object is made for each share with the app id from the current environment
        // config; the final true asks the SDK to check the app signature.
        IWXAPI api = WXAPIFactory.createWXAPI(context, EnvManager.currentConfig().getWechatAppId(), true);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, R.string.share_failed_weixin, Toast.LENGTH_SHORT).show();
            return;
        }
        WXMediaMessage message;
        if (image) {
            // The image path must name a decodable file on disk. Otherwise the failure toast is
            // shown and nothing is sent.
            Bitmap bitmap = BitmapFactory.decodeFile(data.getShareImgPath());
            if (bitmap == null) {
                Toast.makeText(context, R.string.share_failed_weixin, Toast.LENGTH_SHORT).show();
                return;
            }
            WXImageObject imageObject = new WXImageObject();
            imageObject.imageData = BitmapCompressor.compressToPng(bitmap, false);
            message = new WXMediaMessage(imageObject);
            // The thumbnail is a separate 150 by 150 copy scaled from the same bitmap, so the
            // original aspect ratio is not kept.
            message.thumbData = BitmapCompressor.compressToPng(Bitmap.createScaledBitmap(bitmap, 150, 150, true), true);
        } else {
            message = new WXMediaMessage(new WXWebpageObject(data.getShareWebUrl()));
            message.title = data.getShareTitle();
            message.description = data.getShareSummary();
            // Web-page shares carry the app logo as thumbnail; if the logo fails to decode, the
            // message goes out without one.
            Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_logo);
            if (logo != null) {
                message.thumbData = BitmapCompressor.compressToPng(Bitmap.createScaledBitmap(logo, 150, 150, true), true);
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp gives each request its own transaction string.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        // When sendReq returns false, the same failure toast is shown as for a missing app or
        // image.
        if (!api.sendReq(req)) {
            Toast.makeText(context, R.string.share_failed_weixin, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The subject is the title; the body is the summary (when there is one) and the link.
     */
    public final void shareByEmail(ShareData data) {
        // ACTION_SENDTO with a bare mailto: URI targets email apps and leaves the recipient empty.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, data.getShareTitle());
        String summary = data.getShareSummary();
        // For example, summary "Read this" and link u give the body "Read this\nu"; a null or
        // empty summary gives just the link.
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(summary)
                ? data.getShareWebUrl() : summary + "\n" + data.getShareWebUrl());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starting fails when no app handles mailto:, and the exception is caught so the user sees
        // a toast instead of a crash.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error(TAG, "no email client: " + e.getMessage());
            Toast.makeText(context, R.string.share_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
