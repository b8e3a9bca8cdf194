/*
 * Shows the installed version and asks the server whether a newer one exists, then offers it in a
 * bottom sheet. initData labels both text views and calls requestVersionInfo, whose reply reaches
 * onVersionResult on the main thread. A usable reply is stored in mineVersion, which
 * showUpdateDialog, startDownload and the entry row's click handler all read. The sheet is built
 * once and reused, while upgradeType is refreshed on every show so the back-key handler sees the
 * current value. The pending request is held in versionDisposable and cancelled in onDestroy.
 */
package com.huawei.chaspark.ui.main.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.ui.main.mine.model.MineVersion;
import com.huawei.chaspark.util.PermissionManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import unnamed.ApiClientFactory;
import unnamed.AppVersion;
import unnamed.FileDownloader;
import unnamed.Logger;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import unnamed.MineSettingVersionActivityBinding;
import unnamed.MineService;
import androidx.core.content.ContextCompat;

public class MineVersionInfoActivity extends BaseActivity<MineSettingVersionActivityBinding> implements View.OnClickListener {

    public MineService versionRepository = ApiClientFactory.INSTANCE.create(MineService.class);
    /**
     * Stays null until a reply with code "0" carries data; null makes the entry row show the
     * already-latest toast instead of opening the dialog.
     */
    public MineVersion mineVersion = null;

    /**
     * Held only so onDestroy can cancel an unfinished request.
     */
    private Disposable versionDisposable;

    /** dialog */
    public BottomSheetDialog bottomSheetDialog;

    /**
     * Copy of the shown version's upgrade type; it is empty until the dialog first opens, so
     * onBackKey consumes nothing before then.
     */
    public String upgradeType = "";

    public MineVersionInfoActivity() {
    }

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MineVersionInfoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_settingversion_activity;
    }

    // 获取最新版本信息
    public void requestVersionInfo() {
        // The request has two entries: clientType fixed at "0", and versionNumber as "v" plus the
        // installed version name, so 1.2.3 is sent as v1.2.3.
        Map<String, Object> params = new HashMap<>();
        params.put("clientType", "0");
        params.put("versionNumber", "v" + AppVersion.getVersionName());
        // The call runs on the IO scheduler and delivers on the main thread because
        // onVersionResult changes views. A failure is only logged, so no click listener is
        // attached to the entry row and no dialog appears.
        versionDisposable = versionRepository
                .checkVersion(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVersionResult, new Consumer(){
                    public void onError(Throwable it) {
                        Logger.infoFormat("PageRepository", "getRandomRecomendList", it.getMessage());
                    }

                    @Override
                    public void accept(Object o) {
                        // The raw Consumer receives Object, so the error is cast back to Throwable
                        // before logging.
                        onError((Throwable) o);
                    }
                });
    }

    @Override
    public void initData() {
        // Both labels show the installed version before the request starts; only tvVersionEntry is
        // later decorated by onVersionResult.
        binding.tvCurrentVersion.setText("v" + AppVersion.getVersionName());
        binding.tvVersionEntry.setText("v" + AppVersion.getVersionName());
        requestVersionInfo();
    }

    @Override
    public void initView() {
        ((AppCompatTextView) findViewById(R.id.tv_title)).setText(getString(R.string.setting_version_introduction));

        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        // Null if no request was made; disposing keeps a late reply from reaching onVersionResult
        // after the screen is gone.
        if (versionDisposable != null) {
            versionDisposable.dispose();
        }
        super.onDestroy();
    }

    public final void onVersionResult(BaseResultEntity<MineVersion> result) {
        Logger.infoFormat("PageRepository", "-------------", result.getData());
        // Cleared first so a reply with any code other than "0" drops an earlier version; code "0"
        // with null data also ends in the latest-version branch.
        mineVersion = null;
        if ("0".equals(result.getCode())) {
            mineVersion = result.getData();
        }

        if (mineVersion != null) {
            // setCompoundDrawables draws nothing without bounds, so the marker is sized from its
            // own minimum width and height before being placed on the left.
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.shape_new);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            binding.tvVersionEntry.setCompoundDrawables(drawable, null, null, null);

            // The sheet opens as soon as a newer version is reported, and tapping the row opens it
            // again later.
            showUpdateDialog();
            binding.layoutVersionEntry.setOnClickListener(this::onUpgradeClicked);
        } else {
            binding.tvVersionEntry.setCompoundDrawables(null, null, null, null);
            binding.layoutVersionEntry.setOnClickListener(this::onAlreadyLatestClicked);
        }
    }

    public final void onUpgradeClicked(View view) {
        showUpdateDialog();
    }

    public final void onAlreadyLatestClicked(View view) {
        Toast.makeText(this, R.string.setting_already_latest_version, Toast.LENGTH_SHORT).show();
    }

    public final void onCancelClicked(View view) {
        bottomSheetDialog.dismiss();
    }

    public final void onDownloadClicked(View view) {
        onConfirmDownload();
    }

    /**
     * Returning true consumes the key, so when upgradeType is "0" the back key cannot dismiss the
     * sheet; other types and other keys fall through to the dialog's default handling.
     */
    public final boolean onBackKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return upgradeType.equals("0");
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Handles only request code 1025, after recording the requested permissions. Every result must
     * be granted to start the download; an empty grantResults array leaves allSuccess true and
     * also starts it, while any denial shows a tip naming app update and storage.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.markPermissionsRequested(this, permissions);

        switch (requestCode) {
            case 1025:
                boolean allSuccess = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        allSuccess = false;
                        break;
                    }
                }
                if (allSuccess) {
                    startDownload();
                    return;
                } else {
                    PermissionManager.showPrivacyTip(this, getResources().getString(R.string.common_app_update), getResources().getString(R.string.common_storage));
                    return;
                }
        }
    }

    // 下载
    public final void onConfirmDownload() {
        startDownload();
    }

    // 下载
    public final void startDownload() {
        // Precondition: showUpdateDialog has built the dialog and mineVersion is non-null, since
        // both are used without checks. The sheet closes before the downloader's own dialog opens.
        bottomSheetDialog.dismiss();

        // The fallback is the current environment's API base followed directly by the attachment
        // path, with no separator added; for attachment id 42 it ends in
        // media/v1/media/attachment?attachmentId=42.
        String curEnvPath = EnvManager.currentConfig().getApiUrl() + "media/v1/media/attachment?attachmentId=" + mineVersion.getAttachmentId();
        // A non-empty downloadLink wins; null or "" selects the fallback.
        String url = TextUtils.isEmpty(mineVersion.getDownloadLink()) ? curEnvPath : mineVersion.getDownloadLink();
        // The file name is the server name plus ".apk", or "chaspark" plus the version number when
        // the name is null, so version 2.0 gives chaspark2.0.apk.
        String name = (mineVersion.getName() == null ? "chaspark" + mineVersion.getVersionNumber() : mineVersion.getName()) + ".apk";

        FileDownloader fileDownloader = new FileDownloader();
        fileDownloader.showDownloadDialog(this, url, name, getString(R.string.common_app_upgrading), mineVersion.getFileSign(), mineVersion.getContentLength());
    }

    /**
     * Does nothing without a version.
     */
    public final void showUpdateDialog() {
        if (mineVersion == null) {
            return;
        }

        // Configured only on first use: cancel-on-outside, title and cancel visibility, and button
        // text are fixed by the type seen then. Later calls refresh only the version text, hint
        // and upgradeType.
        if (bottomSheetDialog == null) {
            bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
            bottomSheetDialog.setContentView(R.layout.dialog_app_upgrad);
            bottomSheetDialog.setCanceledOnTouchOutside(mineVersion.getUpgradeType().equals("1"));
            // Dragging is off and the collapsed state is skipped; with the peek height at full
            // screen height the sheet opens fully expanded.
            bottomSheetDialog.getBehavior().setDraggable(false);
            bottomSheetDialog.getBehavior().setSkipCollapsed(true);

            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            bottomSheetDialog.getBehavior().setPeekHeight(screenHeight);

            // Type "0" shows the title and hides cancel, and type "1" does the reverse; any other
            // value hides both.
            bottomSheetDialog.findViewById(R.id.tv_title).setVisibility(mineVersion.getUpgradeType().equals("0") ? View.VISIBLE : View.GONE);
            bottomSheetDialog.findViewById(R.id.tv_cancel).setVisibility(mineVersion.getUpgradeType().equals("1") ? View.VISIBLE : View.GONE);

            // Button: ok
            AppCompatTextView okButton = (AppCompatTextView) bottomSheetDialog.findViewById(R.id.tv_ok);
            okButton.setText(mineVersion.getUpgradeType().equals("1") ? getResources().getString(R.string.common_upgrade_now) : getResources().getString(R.string.common_download_now));

            bottomSheetDialog.findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClicked);
            bottomSheetDialog.findViewById(R.id.tv_ok).setOnClickListener(this::onDownloadClicked);
        }

        // Set before show on every call, so onBackKey reads the type of the version now displayed.
        upgradeType = mineVersion.getUpgradeType();
        ((AppCompatTextView) Objects.requireNonNull(bottomSheetDialog.findViewById(R.id.tv_version))).setText(mineVersion.getVersionNumber());
        ((AppCompatTextView) Objects.requireNonNull(bottomSheetDialog.findViewById(R.id.tv_featuresinfo))).setText(mineVersion.getHint());
        bottomSheetDialog.show();
        // Registered after show on every call, replacing the previous listener with the same
        // handler.
        bottomSheetDialog.setOnKeyListener(this::onBackKey);
    }
}
