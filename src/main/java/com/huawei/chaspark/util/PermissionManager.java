/*
 * Shows Android permission and privacy prompts: a non-cancelable hint dialog at the top of the
 * screen with one bulleted line per privacy type not yet recorded, and alert dialogs whose
 * positive button leads to the app's system settings page. Each PrivacyType pairs a bit flag with
 * a system permission name. showPrivacyDialog uses filterPendingTypes to drop types whose bit is
 * already set in the mask from SharedPreferencesUtils. markPermissionsRequested closes that dialog
 * and stores the flag of each requested permission. Both methods share the static dialog field.
 */
package com.huawei.chaspark.util;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;

import com.huawei.chaspark.R;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import androidx.core.content.ContextCompat;
import unnamed.SettingsLauncher;

/**
 * 权限申请工具类
 */
public class PermissionManager {

    /**
     * the permission hint dialog
     */
    public volatile static Dialog dialog = null;

    /**
     * Check whether the permission is granted or not.
     *
     * @param context the context getting the permission
     * @param perms   the permissions to be checked.
     * @return true means all the perms have been granted, or else not.
     */
    public static boolean hasPermissions(Context context, String[] perms) {
        // Stops at the first permission that is not granted; an empty array skips the loop and
        // returns true.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Create the hint {@link TextView}
     *
     * @param context the context creating the view.
     * @param type the type of permission.
     * @return the view
     */
    public static TextView createHintView(Context context, PrivacyType type) {
        TextView textView = new TextView(context);
        textView.setTextColor(context.getColor(R.color.normal_blue_color));
        // COMPLEX_UNIT_PX takes getDimension's value, which is already in pixels, so the size is
        // not scaled a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_size12));
        SpannableString spannableString = new SpannableString(type.content(context));
        // The bullet gap reuses the font_size12 dimension, truncated to int, and the span covers
        // the whole hint text from index 0 to its length.
        spannableString.setSpan(new BulletSpan((int)context.getResources().getDimension(R.dimen.font_size12),
            context.getColor(R.color.normal_blue_color)), 0, type.content(context).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        return textView;
    }

    /**
     * When user allow/disallow the requesting permission, We should expand the privacy
     * {@link SharedPreferencesUtils}
     *
     * @param context the context being used.
     * @param permissions the requesting permission set.
     */
    public static void markPermissionsRequested(Context context, String[] permissions) {
        // Firstly, dismiss the privacy hint dialog
        if (dialog != null && dialog.isShowing()) {
            // The hint is closed before the flags are saved, so it disappears as soon as the
            // permission result is handled.
            dialog.dismiss();
        }
        // Secondly, expand flag in the SharedPreferences.
        for (String permission : permissions) {
            // Matches the permission string against each type's sysValue and stops at the first
            // match; a permission that matches no type is skipped and no flag is stored for it.
            for (PrivacyType type : PrivacyType.values()) {
                if (type.sysValue.equals(permission)) {
                    SharedPreferencesUtils.setPrivacyRequested(context, type.value);
                    break;
                }
            }
        }
    }

    /**
     * Filter the request of PrivacyType
     *
     * @param types the permissions being requesting.
     * @return the list of the remaining permissions.
     * @see SharedPreferencesUtils#setPrivacyRequested(Context, int)
     * @see SharedPreferencesUtils#getPrivacyRequested()
     */
    public static List<PrivacyType> filterPendingTypes(PrivacyType[] types) {
        int mask = SharedPreferencesUtils.getPrivacyRequested();
        // Keeps the input order and drops each type whose bit is already set. For example, with
        // mask 3 (CAMERA 1 | STORAGE 2) and types {CAMERA, RECORD_AUDIO}, only RECORD_AUDIO is
        // left because 3 & 8 == 0.
        return Arrays.stream(types).filter(type-> isFlagUnset(mask, type)).collect(Collectors.toList());
    }

    public static void addPrivacyView(Context context, LinearLayout rootLayout, PrivacyType type) {
        // Appends one bulleted hint line for type to rootLayout, at full width with wrapped
        // height.
        TextView permissionHintTextView = createHintView(context, type);
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so the 4 is a 4 px bottom gap between lines, not dp.
        hintParams.setMargins(0, 0, 0, 4);
        // The view gets its own copy of hintParams rather than the object built above.
        rootLayout.addView(permissionHintTextView, new LinearLayout.LayoutParams(hintParams));
    }

    /**
     * 通用权限信息提示框
     *
     * @param context  上下文
     * @param permName 权限名称
     */
    public static void showPermissionTip(Context context, String permName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // permName fills the single format argument of common_permission_tips.
        String message = context.getResources().getString(R.string.common_permission_tips, permName);
        builder.setMessage(message);
        addSettingsAndCancel(context, builder);
    }

    /**
     * 通用隐私信息提示框
     *
     * @param mContext     上下文
     * @param projectTitle 应用名称
     * @param privacyTips  披露的隐私信息
     */
    public static void showPrivacyTip(Context mContext, String projectTitle, String privacyTips) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // projectTitle and privacyTips fill the first and second format arguments of
        // privacy_permission_tip.
        String message =
            mContext.getResources().getString(R.string.privacy_permission_tip, projectTitle, privacyTips);
        builder.setMessage(message);
        addSettingsAndCancel(mContext, builder);
    }

    /**
     * 增加打开设置和取消按钮
     *
     * @param context 上下文
     * @param builder 弹框
     */
    public static void addSettingsAndCancel(Context context, AlertDialog.Builder builder) {
        // The positive button opens this app's details page in system settings. The target is
        // chosen by the package: URI built from context.getPackageName().
        builder.setPositiveButton(context.getResources().getString(R.string.common_permission_manual),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + context.getPackageName()));
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                    // Activity. NO_HISTORY drops the settings screen once the user leaves it, and
                    // EXCLUDE_FROM_RECENTS keeps it out of the recent tasks list.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    context.startActivity(intent);
                }
            });
        // With a null listener the cancel button only closes the dialog.
        builder.setNegativeButton(context.getResources().getString(R.string.mine_cancel), null);
        // show() builds and displays the dialog, so both buttons must already be set on the
        // builder.
        builder.show();
    }

    /**
     * 隐私信息提示框
     *
     * @param fragment     页面
     * @param projectTitle 应用名称
     * @param privacyTips  披露的隐私信息
     * @param requestCode  请求码
     */
    public static void showPermissionDialogForFragment(Fragment fragment, String projectTitle, String privacyTips,
        int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
        String message = fragment.getString(R.string.privacy_permission_tip, projectTitle, privacyTips);
        builder.setMessage(message);
        builder.setPositiveButton(fragment.getResources().getString(R.string.common_permission_manual),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Here the positive button passes the fragment and requestCode to
                    // SettingsLauncher.openAppSettings instead of building the settings intent
                    // itself.
                    SettingsLauncher.openAppSettings(fragment, requestCode);
                }
            });
        builder.setNegativeButton(fragment.getResources().getString(R.string.mine_cancel), null);
        builder.show();
    }

    /**
     * Show and hint the privacy tab with the types.
     *
     * @param context Context needed
     * @param parentView The parent view
     * @param types the types needing to show
     */
    public static synchronized void showPrivacyDialog(Context context, View parentView, PrivacyType... types) {
        // The method is synchronized on the class, so two callers cannot replace the shared dialog
        // at the same time. Any hint already showing is closed first, so at most one hint dialog
        // is visible.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        List<PrivacyType> realPrivacy = filterPendingTypes(types);
        // If every type is already flagged, the method returns without a new dialog. The previous
        // one has already been dismissed, and the static field still refers to it.
        if (realPrivacy.isEmpty()) {
            return;
        }
        // The static field now refers to the new dialog, so a later markPermissionsRequested or
        // showPrivacyDialog call dismisses this one.
        dialog = new AppCompatDialog(context, R.style.privacy_hint_dialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);
        // setContentView must come before window.findViewById, because dialog_root exists only in
        // the inflated privacy_hint_dialog layout.
        dialog.setContentView(R.layout.privacy_hint_dialog);
        // The transparent window background means only the layout's own drawing is visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Back presses and outside taps do not close the hint. Only the dismiss calls in
        // markPermissionsRequested or a later showPrivacyDialog remove it.
        dialog.setCancelable(false);
        LinearLayout rootLayout = (LinearLayout)window.findViewById(R.id.dialog_root);
        // One line is added per remaining type, in the order the types were passed in.
        realPrivacy.forEach(type -> addPrivacyView(context, rootLayout, type));
        if (dialog != null) { dialog.show(); }
    }

    public static boolean isFlagUnset(int mask, PrivacyType type) {
        // Tests one bit of the stored mask. For example, with mask 5 (CAMERA 1 | CALL_PHONE 4),
        // STORAGE gives 5 & 2 == 0 and so returns true, while CAMERA gives 5 & 1 == 1 and returns
        // false.
        return (mask & type.value) == 0;
    }

    /**
     * 隐私权限类型
     */
    public enum PrivacyType {
        /**
         * Each value is a distinct power of two (1, 2, 4, 8), so the flags combine in one int
         * without overlapping; a new constant needs the next unused power, 16.
         */
        CAMERA(1, Manifest.permission.CAMERA) {
            @Override
            public String content(Context context) {
                // Prefixing "" yields the same text as the resource string itself.
                return "" + context.getResources().getString(R.string.privacy_hint_camera);
            }
        },

        STORAGE(2, Manifest.permission.WRITE_EXTERNAL_STORAGE) {
            @Override
            public String content(Context context) {
                return "" + context.getResources().getString(R.string.privacy_hint_storage);
            }
        },

        CALL_PHONE(4, Manifest.permission.CALL_PHONE) {
            @Override
            public String content(Context context) {
                return "" + context.getResources().getString(R.string.privacy_hint_call_phone);
            }
        },

        RECORD_AUDIO(8, Manifest.permission.RECORD_AUDIO) {
            @Override
            public String content(Context context) {
                // This constant has no "" prefix; the returned text is the same kind of resource
                // string as in the others.
                return context.getResources().getString(R.string.privacy_hint_record_audio);
            }
        };

        /**
         * 标识
         */
        public int value;

        /**
         * 系统权限名
         */
        public String sysValue;

        PrivacyType(int value, String sysValue) {
            // value is the bit tested against the stored mask, and sysValue is the string compared
            // with requested permission names in markPermissionsRequested.
            this.value = value;
            this.sysValue = sysValue;
        }

        /**
         * Each constant returns its own hint text from resources, and createHintView turns that
         * text into the bulleted line.
         */
        public abstract String content(Context context);
    }
}
