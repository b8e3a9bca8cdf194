/*
 * Starts PictureSelector image picks from preset request shapes and supplies the permission hooks
 * every pick installs. Each start method builds a BaseRequest or a subclass and calls execute,
 * which reads the subclass hooks to configure cropping, camera tile, limits and preselected items.
 * The static handlers show a privacy notice matched to camera or storage permissions, run the
 * system request, and mark the permissions as requested before reporting the outcome.
 * WideCropEngine supplies fixed-frame crops of a chosen size.
 */
package com.huawei.chaspark.util;

import android.Manifest;
import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.huawei.chaspark.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.luck.picture.lib.permissions.PermissionResultCallback;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.interfaces.OnPermissionDeniedListener;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import unnamed.ImageFileCropEngine;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.interfaces.OnCallbackListener;
import unnamed.SelectorImageEngine;
import com.yalantis.ucrop.UCrop;
import unnamed.PictureSelectorLightStyle;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.interfaces.OnRequestPermissionListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

public final class PermissionRequester {
    /**
     * Plain gallery request: one image, no crop, camera tile shown.
     */
    public void startBasic(Activity activity, OnResultCallbackListener listener) {
        new BaseRequest(activity, 1, listener).execute();
    }

    /**
     * One image, cropped with the default crop engine.
     */
    public void startDefault(Activity activity, OnResultCallbackListener listener) {
        new PlainRequest(this, activity, 1, listener).execute();
    }

    /**
     * One image, cropped by a WideCropEngine built with the given width and height.
     */
    public void startSized(Activity activity, int width, int height, OnResultCallbackListener listener) {
        new SizedRequest(this, activity, 1, listener, width, height).execute();
    }

    /**
     * One image, cropped by a WideCropEngine at its default 1600 by 900 size.
     */
    public void startWide(Activity activity, OnResultCallbackListener listener) {
        new WideRequest(this, activity, 1, listener).execute();
    }

    public void startConfigured(Activity activity,
                                boolean allowMultiple,
                                int mode,
                                int maxSize,
                                List dataList,
                                boolean enableCrop,
                                int width,
                                int height,
                                OnResultCallbackListener listener) {
        // ConfiguredRequest takes its arguments in a different order: maxSize becomes the base
        // maxCount and mode becomes the value returned by computeMaxCount, so swapping them
        // changes both the count and the selection mode.
        new ConfiguredRequest(this,
                activity,
                maxSize,
                listener,
                enableCrop,
                width,
                height,
                allowMultiple,
                mode,
                dataList).execute();
    }

    public void startWithList(Activity activity, int maxSize, List dataList, OnResultCallbackListener listener) {
        new ListPermissionRequest(this, activity, maxSize, listener, dataList).execute();
    }

    /**
     * Installed as the picker's denied-permission listener, it forwards to showPrivacyDialog
     * together with the request code.
     */
    public static OnPermissionDeniedListener createPermissionChecker() {
        return (fragment, permissions, requestCode, callback) ->
                showPrivacyDialog(fragment, permissions, requestCode, callback);
    }

    public static boolean isCameraPermission(String permission) {
        return Manifest.permission.CAMERA.equals(permission);
    }

    public static boolean isStoragePermission(String permission) {
        return Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission);
    }

    public static void showPrivacyDialog(Fragment fragment,
                                         String[] permissions,
                                         int requestCode,
                                         OnCallbackListener callback) {
        // Camera plus storage gets a combined message, either one alone gets its own message, and
        // a list with neither shows nothing.
        boolean hasCamera = Arrays.stream(permissions)
                .filter(permission -> isCameraPermission(permission))
                .count() > 0;
        boolean hasStorage = Arrays.stream(permissions)
                .filter(permission -> isStoragePermission(permission))
                .count() > 0;

        if (hasCamera && hasStorage) {
            PermissionManager.showPermissionDialogForFragment(fragment,
                    fragment.getString(R.string.privacy_permission_common_module),
                    fragment.getString(R.string.mine_camera_and_storage),
                    requestCode);
        } else if (hasCamera) {
            PermissionManager.showPermissionDialogForFragment(fragment,
                    fragment.getString(R.string.privacy_permission_common_module),
                    fragment.getString(R.string.privacy_permission_camera),
                    requestCode);
        } else if (hasStorage) {
            PermissionManager.showPermissionDialogForFragment(fragment,
                    fragment.getString(R.string.privacy_permission_common_module),
                    fragment.getString(R.string.privacy_permission_storage),
                    requestCode);
        }
    }

    /**
     * Requests with neither camera nor storage permission are made without a notice; requests made
     * after the activity is destroyed are returned without calling the callback.
     */
    public static OnPermissionsInterceptListener createPermissionHandler() {
        return new OnPermissionsInterceptListener() {
            @Override
            public void requestPermission(Fragment fragment, String[] permissions, OnRequestPermissionListener callback) {
                if (permissions == null) {
                    return;
                }

                boolean hasCamera = Arrays.stream(permissions)
                        .filter(permission -> isCameraPermission(permission))
                        .count() > 0;
                boolean hasStorage = Arrays.stream(permissions)
                        .filter(permission -> isStoragePermission(permission))
                        .count() > 0;
                PermissionManager.PrivacyType type;
                // Camera wins when both kinds are asked, so a mixed request shows the camera
                // notice only.
                if (hasCamera) {
                    type = PermissionManager.PrivacyType.CAMERA;
                } else if (hasStorage) {
                    type = PermissionManager.PrivacyType.STORAGE;
                } else {
                    type = null;
                }
                // Checked before any dialog, so nothing is shown over a destroyed activity.
                if (fragment.getActivity().isDestroyed()) {
                    return;
                }
                if (type != null) {
                    PermissionManager.showPrivacyDialog(fragment.getActivity(), null, type);
                }
                PermissionChecker.getInstance().requestPermissions(fragment, permissions, new PermissionResultCallback() {
                    @Override
                    public void onGranted() {
                        // Both outcomes mark the permissions as requested before reporting, so the
                        // recorded state does not depend on the answer.
                        PermissionManager.markPermissionsRequested(fragment.getContext(), permissions);
                        callback.onCall(permissions, true);
                    }

                    @Override
                    public void onDenied() {
                        PermissionManager.markPermissionsRequested(fragment.getContext(), permissions);
                        callback.onCall(permissions, false);
                    }
                });
            }

            @Override
            public boolean hasPermissions(Fragment fragment, String[] permissions) {
                // Lets the picker skip the request when the permissions are already held.
                return PermissionChecker.checkSelfPermission(fragment.getActivity(), permissions);
            }

            private boolean isCameraPermission(String permission) {
                return Manifest.permission.CAMERA.equals(permission);
            }

            private boolean isStoragePermission(String permission) {
                return Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                        || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission);
            }
        };
    }

    public class BaseRequest {
        public final Activity activity;
        public final OnResultCallbackListener callback;
        public final int maxCount;

        public BaseRequest(Activity activity, int maxCount, OnResultCallbackListener callback) {
            this.activity = activity;
            this.maxCount = maxCount;
            this.callback = callback;
        }

        /**
         * Subclasses change only the hooks called here; execute itself is final, so every request
         * runs the same builder chain.
         */
        public final void execute() {
            PictureSelector builder = createBuilder();
            boolean useCrop = useCrop();
            // Cropping forces a one-item limit; e.g. a PlainRequest with maxCount 5 still allows
            // only 1.
            int requestCount = useCrop ? 1 : maxCount;
            int allowSelectCount = computeMaxCount();

            // The camera tile follows allowMultiple, the crop engine is built only when cropping,
            // and results go straight to the caller's callback.
            builder.openGallery(SelectMimeType.ofImage())
                    .setImageEngine(new SelectorImageEngine())
                    .setSelectorUIStyle(new PictureSelectorLightStyle(activity))
                    .setMaxSelectNum(requestCount)
                    .setMinSelectNum(1)
                    .setSelectionMode(allowSelectCount)
                    .setCropEngine(useCrop ? createEngine() : null)
                    .isPreviewImage(true)
                    .isDisplayCamera(allowMultiple())
                    .setPermissionDeniedListener(createPermissionChecker())
                    .setPermissionsInterceptListener(createPermissionHandler())
                    .setSelectedData(getSelectedItems())
                    .forResult(callback);
        }

        public PictureSelector createBuilder() {
            return PictureSelector.create(activity);
        }

        public CropFileEngine createEngine() {
            return new ImageFileCropEngine();
        }

        public List getSelectedItems() {
            return Collections.emptyList();
        }

        public boolean allowMultiple() {
            return true;
        }

        public boolean useCrop() {
            return false;
        }

        /**
         * With maxCount 9 this gives 2 and with 1 it gives 1; the value is used as the selection
         * mode, not as a count.
         */
        public int computeMaxCount() {
            return maxCount > 1 ? 2 : 1;
        }
    }

    /**
     * Crop engine with a default size of 1600 by 900 whose options turn off free-style cropping,
     * so the user cannot reshape the crop frame.
     */
    public final class WideCropEngine extends ImageFileCropEngine {
        public WideCropEngine() {
            this(1600, 900);
        }

        public WideCropEngine(int width, int height) {
            super(width, height);
        }

        @Override
        public UCrop.Options buildOptions() {
            UCrop.Options config = super.buildOptions();
            config.setFreeStyleCropEnabled(false);
            return config;
        }
    }
}
