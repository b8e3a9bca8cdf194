/*
 * Shows one invite code as text plus a QR image, and shares or saves a screenshot of the code
 * panel. Each button in onClick sets shareTarget and then calls captureAndShare. That path runs
 * through saveCodeImage, which captures binding.llCode, writes a JPEG named after the code id, and
 * then uses shareTarget to pick the destination. inviteCode is filled in initData from the
 * launching intent. shareTarget must be set before each capture because saveCodeImage reads it
 * afterwards.
 */
package com.huawei.chaspark.ui.main.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.share.ShareData;
import com.huawei.chaspark.share.ShareMode;
import com.huawei.chaspark.share.interfacez.ShareType;
import com.huawei.chaspark.ui.main.mine.model.MineInviteCode;
import com.huawei.chaspark.utilsecond.Utils;

import java.io.File;
import java.io.IOException;

import androidx.core.content.ContextCompat;
import unnamed.FileUriHelper;
import unnamed.ImageViewUtils;
import unnamed.MineCodeshareBinding;
import unnamed.QrCodeUtils;
import unnamed.ShareShortcutHelper;
import unnamed.ThrottleClick;
import unnamed.ViewScreenshotSaver;

//--- 邀请码分享页面 ---
public class MineInviteCodeShareActivity extends BaseActivity<MineCodeshareBinding> implements View.OnClickListener {

    /**
     * Read from the "code_data" extra in initData. When the extra is absent it stays null, and the
     * id-based strings then fall back to "".
     */
    public MineInviteCode inviteCode = null;
    /**
     * Chooses what happens after a successful save: 1 and 2 share through ShareShortcutHelper with
     * the two SHARE_WEI_CHAT modes, 3 goes to shareToWeLink, and 0 only saves.
     */
    public int shareTarget = 0;


    /**
     * Stores the code under "code_data", the key that initData reads back with getParcelableExtra.
     */
    public static void start(final Activity activity, final MineInviteCode inviteCode) {
        Intent intent = new Intent();
        intent.setClass(activity, MineInviteCodeShareActivity.class);
        intent.putExtra("code_data", inviteCode);
        activity.startActivity(intent);
    }

    /**
     * Only the two SHARE_WEI_CHAT modes need the "com.tencent.mm" package; if it is missing, a
     * toast appears and the result is false. Every other mode returns true without a check.
     */
    public final boolean isShareAvailable(ShareMode shareMode) {
        if (shareMode == ShareMode.SHARE_WEI_CHAT || shareMode == ShareMode.SHARE_WEI_CHAT_MOMENTS) {
            if (!ImageViewUtils.isAppInstalled(this, "com.tencent.mm")) {
                Toast.makeText(MineInviteCodeShareActivity.this, getString(R.string.share_failed_weixin), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    public final void captureAndShare(boolean save) {
        saveCodeImage(binding.llCode, save);
    }

    /**
     * Converts the path with FileUriHelper and sends a generic ACTION_SEND for images, so the user
     * picks the receiving app in the system chooser.
     */
    public final void shareImageViaChooser(String filePath) {
        Uri imageUri = FileUriHelper.toUri(filePath);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setType("image/*"); // 设置分享的MIME类型为图片
        startActivity(Intent.createChooser(shareIntent, "分享到")); // 显示选择器
    }

    public final void saveCodeImage(View view, boolean saveToAlbum) {
        Bitmap bitmap = ViewScreenshotSaver.capture(view);
        // For an id "42" the name is "code_42.jpg"; a null inviteCode gives "code_.jpg".
        String fileName = "code_" + (inviteCode != null ? inviteCode.getId() : "") + ".jpg";
        boolean result = ViewScreenshotSaver.save(bitmap, fileName, saveToAlbum);
        // The path handed to sharing is rebuilt here as Pictures/Screenshots/<fileName> in public
        // external storage, not taken from save().
        File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/Screenshots");
        File imageFile = new File(picturesDir, fileName);
        String imagePath = null;
        try {
            imagePath = imageFile.getCanonicalPath();
        } catch (IOException e) {
            // A canonical-path failure is rethrown unchecked, which ends the click handling.
            throw new RuntimeException(e);
        }
        ShareData shareData = new ShareData();
        shareData.setShareType(ShareType.IMAGE);
        shareData.setShareImgPath(imagePath);
        // Nothing is shared if save reported failure. There is no case 0, so the download button
        // only saves.
        if (result) {
            switch (shareTarget) {
                case 1:
                    if (isShareAvailable(ShareMode.SHARE_WEI_CHAT)) {
                        ShareShortcutHelper.share(this, ShareMode.SHARE_WEI_CHAT, shareData);
                    }
                    break;
                case 2:
                    if (isShareAvailable(ShareMode.SHARE_WEI_CHAT_MOMENTS)) {
                        ShareShortcutHelper.share(this, ShareMode.SHARE_WEI_CHAT_MOMENTS, shareData);
                    }
                    break;
                case 3:
                    shareToWeLink(imagePath);
                    break;
            }
        }
    }

    /**
     * Only checks that the package is installed. The receiving app is then chosen by the user in
     * the generic chooser, not preselected.
     */
    public final void shareToWeLink(final String imagePath) {
        if (!ImageViewUtils.isAppInstalled(this,  "com.huawei.works")) {
            Toast.makeText(this, getString(R.string.share_failed_welink), Toast.LENGTH_SHORT).show();
            return;
        }
        shareImageViaChooser(imagePath);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_codeshare_activity;
    }

    @Override
    public void initData() {
        inviteCode = getIntent().getParcelableExtra("code_data");
        String id = "";
        if(inviteCode != null){
            id = inviteCode.getId();
            binding.tvExplain.setText(inviteCode.getUseScene());
            binding.tvCode.setText(inviteCode.getCode());
        }
        // The QR code encodes base URL + "#/invitation/" + id as a 240dp square converted to
        // pixels. Without a code, id is "" and the URL ends in "/invitation/".
        Bitmap qrBitmap = QrCodeUtils.createBitmap(EnvManager.getBaseUrl() + "#/invitation/" + id,
                Utils.dpToPxRounded(240.0F), Utils.dpToPxRounded(240.0F));
        binding.imCode.setImageBitmap(qrBitmap);
    }

    @Override
    public void initView() {
        setStatusBarColor(ContextCompat.getColor(this, R.color.bgcolor));
        // The explanation text wraps at 70% of the screen width.
        binding.tvExplain.setMaxWidth((int)(Utils.getScreenWidth() * 0.7));
        // All five clickable views go through ThrottleClick into the single onClick below.
        ThrottleClick.setThrottledClickListener(binding.ivBack, this);
        ThrottleClick.setThrottledClickListener(binding.llWeixin, this);
        ThrottleClick.setThrottledClickListener(binding.llWechat, this);
        ThrottleClick.setThrottledClickListener(binding.llWelink, this);
        ThrottleClick.setThrottledClickListener(binding.llDownload, this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_back) {
            finish();
        } else if (vId == R.id.ll_weixin) {
            shareTarget = 1;
            captureAndShare(false);
        } else if (vId == R.id.ll_wechat) {
            shareTarget = 2;
            captureAndShare(false);
        } else if (vId == R.id.ll_welink) {
            shareTarget = 3;
            captureAndShare(false);
        } else if (vId == R.id.ll_download) {
            // Clearing shareTarget means the save is not followed by a share, and true asks save
            // to put the image in the album.
            shareTarget = 0;
            captureAndShare(true);
        }
    }
}
