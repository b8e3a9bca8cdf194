/*
 * Lets an activity pick attachment files through the system document pickers, or images through
 * PictureSelector, and hands the results to two optional callbacks. Storage permissions are
 * checked first; when they are missing a privacy notice is shown and a permission request is
 * launched, and the grant leads on to the picker. All result launchers are created in the
 * constructor, and each one routes its result back into this class's handle methods. The pickMode
 * and maxCount fields shape both the file picker choice and the gallery configuration.
 */
package com.huawei.chaspark.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import androidx.fragment.app.FragmentActivity;

import com.huawei.chaspark.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import androidx.activity.result.contract.ActivityResultContracts.GetMultipleContents;
import androidx.activity.result.contract.ActivityResultContracts.OpenMultipleDocuments;
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.basic.PictureSelector;
import androidx.activity.result.ActivityResultLauncher;
import unnamed.SelectorImageEngine;
import unnamed.PictureSelectorLightStyle;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.entity.LocalMedia;
import androidx.activity.result.ActivityResultCallback;

public final class AttachmentPicker {

    public final FragmentActivity activity;
    public final Resources resources;
    /**
     * Upper bound on gallery selections; setMaxCount keeps it at 1 or more, while this default of
     * 9 is set directly.
     */
    public int maxCount = 9;
    /**
     * Chooses the file launcher in launchPicker, where 2 means any type, and is also passed to the
     * gallery as its selection mode.
     */
    public int pickMode = 1;


    /**
     * Receives image selections from the gallery paths; notifySelectionListener skips it when
     * null.
     */
    public SelectionCallback selectionCallback;
    /**
     * Receives URI lists from both file launchers through dispatchList, which skips it when null.
     */
    public ListCallback listCallback;

    /**
     * Storage permission request whose full grant opens the image gallery instead of a file
     * picker, with a denial tip that names pictures rather than attachments.
     */
    public final ActivityResultLauncher pickerPermissionLauncher;

    /**
     * Storage permission request launched by openPicker; its answer is handled in
     * handlePermissionResult.
     */
    public final ActivityResultLauncher permissionLauncher;

    public final ActivityResultLauncher documentLauncher;

    public final ActivityResultLauncher contentLauncher;

    public AttachmentPicker(FragmentActivity activity) {
        this.activity = activity;
        this.resources = activity.getResources();
        // All four launchers are registered here because AndroidX requires
        // registerForActivityResult before the activity is started, so this object must be built
        // while the activity is being created.
        this.pickerPermissionLauncher = createPickerPermissionLauncher();
        this.permissionLauncher = createPermissionLauncher();
        this.documentLauncher = createDocumentLauncher();
        this.contentLauncher = createContentLauncher();
    }

    public void setListCallback(ListCallback listCallback) {
        this.listCallback = listCallback;
    }

    public void setSelectionCallback(SelectionCallback callback) {
        this.selectionCallback = callback;
    }

    /**
     * Stops at the first denied permission; an empty array counts as fully granted.
     */
    public final boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (PackageManager.PERMISSION_DENIED == activity.checkSelfPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    public void openPicker() {
        String[] permissionList = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // With both storage permissions already held the picker opens at once; otherwise the
        // privacy notice is shown and the system request follows, its answer arriving in
        // handlePermissionResult.
        if (hasPermissions(permissionList)) {
            launchPicker();
        } else {
            PermissionManager.showPrivacyDialog(activity, null, PermissionManager.PrivacyType.STORAGE);

            permissionLauncher.launch(permissionList);
        }
    }

    // Mode 2 accepts any file type; otherwise only PDF, PowerPoint and RAR files.
    public final void launchPicker() {
        if (this.pickMode == 2) {
            contentLauncher.launch(new String[]{"*/*"});
        } else {
            // The three MIME types are passed as one string joined by semicolons; the document
            // launcher hands them to the picker one by one.
            String mimeTypes = "application/pdf;application/vnd.ms-powerpoint;application/x-rar-compressed";
            documentLauncher.launch(mimeTypes);
        }
    }

    public void selectImages() {
        // Arguments in order: no camera tile, pickMode as the selection mode, maxCount as the
        // limit, no preselected items, no crop and a zero crop size; results go straight to
        // selectionCallback.
        new PermissionRequester().startConfigured(activity, false, pickMode, maxCount, null, false, 0, 0, new OnResultCallbackListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onResult(ArrayList result) {
                selectionCallback.onSelected(result);
            }
        });
    }

    public final void openGallery() {
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(new SelectorImageEngine())
                .setSelectorUIStyle(new PictureSelectorLightStyle(activity))
                .setMaxSelectNum(maxCount)
                .setSelectionMode(pickMode)
                .isDisplayCamera(false)
                .forResult(new OnResultCallbackListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onResult(ArrayList result) {
                // A cancelled or empty selection is dropped, so the listener only sees non-empty
                // lists.
                if (result != null && result.size() > 0) {
                    notifySelectionListener(result);
                }
            }
        });
    }

    public final void handlePickedList(List uriList) {
        // A picker the user backs out of returns an empty list, and nothing is dispatched then.
        if (uriList != null && uriList.size() > 0) {
            dispatchList(uriList);
        }
    }

    public final void handleCroppedList(List uriList) {
        if (uriList != null && uriList.size() > 0) {
            dispatchList(uriList);
        }
    }

    public final boolean allGranted(Map<String, Boolean> result) {
        // An empty map, as when the request is dismissed, counts as refused, so the tip is shown
        // instead of the picker.
        if (result == null || result.isEmpty()) {
            return false;
        }

        for (Map.Entry<String, Boolean> entry : result.entrySet()) {
            if (!entry.getValue()) {
                return false;
            }
        }

        return true;
    }

    public final void handlePermissionResult(Map<String, Boolean> result) {
        // Every permission asked is recorded as requested whether granted or not, and only then
        // does the outcome choose between opening the picker and showing a tip with the attachment
        // and storage labels.
        String[] permissions = result.keySet().stream().collect(Collectors.toList()).toArray(new String[0]);
        PermissionManager.markPermissionsRequested(activity, permissions);
        if (allGranted(result)) {
            launchPicker();
        } else {
            PermissionManager.showPrivacyTip(activity, resources.getString(R.string.publish_select_attachment), resources.getString(R.string.publish_storage));
        }
    }

    public final void dispatchList(List uriList) {
        if (listCallback != null) {
            listCallback.onSelected(uriList);
        }
    }

    public final void notifySelectionListener(ArrayList result) {
        if (selectionCallback != null) {
            selectionCallback.onSelected(result);
        }
    }

    public final ActivityResultLauncher createDocumentLauncher() {
        // GET_CONTENT takes a single type, so the joined types go to the picker as EXTRA_MIME_TYPES
        // under */*.
        GetMultipleContents launcher = new GetMultipleContents() {
            @Override
            public Intent createIntent(Context context, String input) {
                return super.createIntent(context, "*/*").putExtra(Intent.EXTRA_MIME_TYPES, input.split(";"));
            }
        };
        // Results of this launcher, used whenever pickMode is not 2, go to handlePickedList.
        return activity.registerForActivityResult(launcher, result -> handlePickedList((List) result));
    }

    public final ActivityResultLauncher createContentLauncher() {
        OpenMultipleDocuments launcher = new OpenMultipleDocuments();
        // Results of the any-type picker used in mode 2 go to handleCroppedList, which dispatches
        // them the same way.
        return activity.registerForActivityResult(launcher, result -> handleCroppedList((List) result));
    }

    public final ActivityResultLauncher createPermissionLauncher() {
        RequestMultiplePermissions launcher = new RequestMultiplePermissions();
        return activity.registerForActivityResult(launcher, result -> handlePermissionResult((Map<String, Boolean>) result));
    }

    public final ActivityResultLauncher createPickerPermissionLauncher() {
        RequestMultiplePermissions launcher = new RequestMultiplePermissions();
        return activity.registerForActivityResult(launcher, new ActivityResultCallback() {
            @Override
            public void onActivityResult(Object given) {
                Map<String, Boolean> result = (Map<String, Boolean>) given;
                // Same flow as handlePermissionResult, except that a full grant opens the image
                // gallery and the denial tip names pictures.
                String[] permissions = result.keySet().stream().collect(Collectors.toList()).toArray(new String[0]);
                PermissionManager.markPermissionsRequested(activity, permissions);
                if (allGranted(result)) {
                    openGallery();
                } else {
                    PermissionManager.showPrivacyTip(activity, resources.getString(R.string.publish_select_picture), resources.getString(R.string.publish_storage));
                }
            }
        });
    }

    public void setMaxCount(int maxCount) {
        // Values below 1 are raised to 1, e.g. 0 or -3 both become 1, so the gallery always allows
        // at least one item.
        this.maxCount = Math.max(maxCount, 1);
    }

    public void setPickMode(int pickMode) {
        this.pickMode = pickMode;
    }

    public interface SelectionCallback {
        void onSelected(ArrayList<LocalMedia> medias);
    }

    public interface ListCallback {
        void onSelected(List results);
    }
}
