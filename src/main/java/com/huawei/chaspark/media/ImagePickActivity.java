/*
 * Lets the user choose an image, shows it in the preview and hands it to UCrop for cropping. The
 * pick button runs startImagePicker, which chooses a launcher by API level: the photo picker on 33
 * and up, whose single Uri lands in handlePickedUri, or an ACTION_PICK intent below that, whose
 * result lands in handlePickResult. Both paths set previewImage and call cropImage. UCrop's answer
 * comes back through onActivityResult, which replaces the preview with the cropped file. The two
 * launchers are fields so they are registered while the activity is being constructed, before it
 * starts.
 */
package com.huawei.chaspark.media;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequestKt;
import androidx.activity.result.contract.ActivityResultContracts;

import com.huawei.chaspark.base.BaseActivity;

import java.io.File;

import unnamed.ActivityImagePickBinding;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.yalantis.ucrop.UCrop;
import kotlin.jvm.internal.Intrinsics;
import unnamed.MineDownloadRepository;

public final class ImagePickActivity extends BaseActivity<ActivityImagePickBinding> {

    /**
     * The companion holds no state; both constructors build the same empty object.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Registered in a field initializer because AndroidX requires result launchers to be
     * registered before the activity reaches STARTED. The photo picker returns one Uri, or null
     * when the user leaves without choosing.
     */
    public final ActivityResultLauncher mediaPickLauncher = registerForActivityResult(
        new ActivityResultContracts.PickVisualMedia(),
        uri -> handlePickedUri(ImagePickActivity.this, uri)
    );

    /**
     * Receives the ActivityResult from both ACTION_PICK launches, single and multiple, and passes
     * it to handlePickResult.
     */
    public final ActivityResultLauncher intentPickLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        result -> handlePickResult(this, result)
    );

    /**
     * Always true, so cropImage starts a crop for every picked Uri.
     */
    public final boolean isCropEnabled() {
        return true;
    }

    /**
     * Click bridge for pickButton; the activity must not be null before startImagePicker runs.
     */
    public static final void onPickImageClicked(ImagePickActivity imagePickActivity, View view) {
        Intrinsics.checkNotNullParameter(imagePickActivity, "this$0");
        imagePickActivity.startImagePicker();
    }

    /**
     * Click bridge for singlePickButton, which skips the API checks and always opens the single
     * ACTION_PICK picker.
     */
    public static final void onSystemPickClicked(ImagePickActivity imagePickActivity, View view) {
        Intrinsics.checkNotNullParameter(imagePickActivity, "this$0");
        imagePickActivity.launchSinglePicker();
    }

    /**
     * Runnable body that showToast uses on API 33 and up; both the activity and the message must
     * be non-null.
     */
    public static final void showToastOnUiThread(ImagePickActivity imagePickActivity, String message) {
        Intrinsics.checkNotNullParameter(imagePickActivity, "this$0");
        Intrinsics.checkNotNullParameter(message, "$message");
        Toast.makeText(imagePickActivity, message, Toast.LENGTH_SHORT).show();
    }

    public static final void handlePickResult(ImagePickActivity imagePickActivity, ActivityResult result) {
        Intrinsics.checkNotNullParameter(imagePickActivity, "this$0");
        Intrinsics.checkNotNullParameter(result, "result");
        // Any code other than RESULT_OK, including a cancelled picker, is ignored without a toast.
        if (result.getResultCode() != RESULT_OK) {
            return;
        }

        Intent data = result.getData();
        if (data == null) {
            return;
        }

        // A multi-select pick returns its Uris in ClipData and a single pick returns one in
        // getData; the ClipData branch wins whenever ClipData is present.
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            int count = clipData.getItemCount();
            // Each item that has a Uri is previewed and cropped in turn, so with three images the
            // preview ends on the third and cropImage runs three times. Items without a Uri are
            // skipped.
            for (int i = 0; i < count; i++) {
                Uri uri;
                ClipData.Item item = clipData.getItemAt(i);
                if (item != null) {
                    uri = item.getUri();
                } else {
                    uri = null;
                }
                if (uri == null) {
                    continue;
                }
                ActivityImagePickBinding viewBinding = imagePickActivity.binding;
                // The binding and its view may be null, so the preview is set only when both
                // exist; the crop still starts either way.
                if (viewBinding != null) {
                    ImageView imageView = viewBinding.previewImage;
                    if (imageView != null) {
                        imageView.setImageURI(uri);
                    }
                }
                imagePickActivity.cropImage(uri);
            }
        } else {
            Uri uri = data.getData();
            // No ClipData and no Uri means nothing came back, so the method returns without a
            // message.
            if (uri == null) {
                return;
            }
            ActivityImagePickBinding viewBinding = imagePickActivity.binding;
            if (viewBinding != null) {
                ImageView imageView = viewBinding.previewImage;
                if (imageView != null) {
                    imageView.setImageURI(uri);
                }
            }
            imagePickActivity.cropImage(uri);
        }
    }

    public static final void handlePickedUri(ImagePickActivity imagePickActivity, Uri uri) {
        Intrinsics.checkNotNullParameter(imagePickActivity, "this$0");
        // Unlike handlePickResult, this path shows a toast for both outcomes: one on success
        // before cropping, and another when the Uri is null.
        if (uri != null) {
            ActivityImagePickBinding viewBinding = imagePickActivity.binding;
            if (viewBinding != null) {
                ImageView imageView = viewBinding.previewImage;
                if (imageView != null) {
                    imageView.setImageURI(uri);
                }
            }
            imagePickActivity.showToast("\u56fe\u7247\u9009\u62e9\u6210\u529f");
            imagePickActivity.cropImage(uri);
            return;
        }
        imagePickActivity.showToast("\u672a\u9009\u62e9\u56fe\u7247");
    }

    private final void showToast(final String message) {
        // On API 33 and up the toast is posted through runOnUiThread, so a caller off the main
        // thread still gets it shown on the UI thread. Below 33 it is created on the calling
        // thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // API 33+ 在 UI 线程显示 Toast
            runOnUiThread(() -> showToastOnUiThread(this, message));
        } else {
            // API 32- 直接显示 Toast
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getLayoutId() {
        return com.huawei.chaspark.R.layout.activity_image_pick;
    }


    @Override
    public void initData() {
        showToast("\u70b9\u51fb\u6309\u94ae\u9009\u62e9\u56fe\u7247\uff0c\u65e0\u9700\u5b58\u50a8\u6743\u9650");
    }

    @Override
    public void initView() {
        View singlePickButton;
        View pickButton;
        // Each button is wired only if the binding and that button exist, so a missing view leaves
        // that button without a listener.
        ActivityImagePickBinding viewBinding = this.binding;
        if (viewBinding != null && (pickButton = viewBinding.pickButton) != null) {
            pickButton.setOnClickListener(view -> onPickImageClicked(this, view));
        }
        ActivityImagePickBinding viewBinding2 = this.binding;
        if (viewBinding2 != null && (singlePickButton = viewBinding2.singlePickButton) != null) {
            singlePickButton.setOnClickListener(view -> onSystemPickClicked(this, view));
        }
    }

    /**
     * Starts UCrop with the picked Uri as input and a file named test.jpg under
     * ATTACHMENT_DIR_PATH as output, so every crop writes to the same path. The result returns
     * through onActivityResult with UCrop.REQUEST_CROP. Any exception while building or starting
     * the crop becomes a toast with the exception message.
     */
    public final void cropImage(Uri uri) {
        if (isCropEnabled()) {
            try {
                new UCrop.Options();
                String fileName = MineDownloadRepository.ATTACHMENT_DIR_PATH + "test.jpg";
                Uri outputUri = Uri.fromFile(new File(fileName));
                UCrop.of(uri, outputUri).start(this);
            } catch (Exception e) {
                showToast("\u88c1\u526a\u529f\u80fd\u521d\u59cb\u5316\u5931\u8d25: " + e.getMessage());
            }
        }
    }


    public final void launchMultiPicker() {
        // ACTION_PICK on the external image collection with EXTRA_ALLOW_MULTIPLE; pickers that
        // honour the extra return ClipData, which handlePickResult loops over.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intentPickLauncher.launch(intent);
    }


    public final void startImagePicker() {
        try {
            // For example, SDK 34 uses the photo picker, SDK 30 the single ACTION_PICK and SDK 28
            // the multi-select ACTION_PICK.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // API 33+ 使用系统图片选择器
                mediaPickLauncher.launch(PickVisualMediaRequestKt.PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE));
            } else {
                // API 29-32 使用单选图片选择器
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    launchSinglePicker();
                } else {
                    // API 29 以下使用多选图片选择器
                    launchMultiPicker();
                }
            }
        } catch (Exception e) {
            // Any exception while launching, such as no activity being able to handle the request,
            // shows a toast and falls back to the multi-select picker. An exception thrown from
            // that fallback is not caught here.
            showToast("\u56fe\u7247\u9009\u62e9\u5668\u542f\u52a8\u5931\u8d25: " + e.getMessage());
            launchMultiPicker(); // 出错时降级到多选
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri resultUri;
        super.onActivityResult(requestCode, resultCode, data);
        // A crop result updates the preview only when data carries an output Uri. With null data
        // or no output, nothing happens.
        if (requestCode == UCrop.REQUEST_CROP) { // 裁剪请求码
            if (data != null && (resultUri = UCrop.getOutput(data)) != null) {
                ActivityImagePickBinding viewBinding = this.binding;
                if (viewBinding != null) {
                    ImageView imageView = viewBinding.previewImage;
                    if (imageView != null) {
                        imageView.setImageURI(resultUri);
                    }
                }
                showToast("\u56fe\u7247\u88c1\u526a\u6210\u529f");
            }
        } else if (resultCode == RESULT_CANCELED) {
            showToast("\u56fe\u7247\u88c1\u526a\u5df2\u53d6\u6d88");
        }
    }

    public final void launchSinglePicker() {
        // Same as launchMultiPicker but without EXTRA_ALLOW_MULTIPLE, so the chosen Uri is
        // expected in getData rather than ClipData.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intentPickLauncher.launch(intent);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
