/*
 * Checks whether a fixed external package is installed and hands share data to it as an Intent. A
 * single lazily created instance holds the application context, so shares start the target
 * activity in a new task. sendToWeLink first checks installation and the data's validity. It then
 * adds this app's package name and label as extras.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class WeLinkHelper {
    public Context context;

    public static WeLinkHelper instance;

    public WeLinkHelper(Context context) {
        // An Activity or other non-Application context is swapped for its application context, so
        // the singleton does not keep a screen alive.
        if (!(context instanceof Application)) {
            context = context.getApplicationContext();
        }
        this.context = context;
    }

    /**
     * Only the first call's context is used; later contexts are ignored once the instance exists.
     */
    public static WeLinkHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (WeLinkHelper.class) {
                if (instance == null) {
                    instance = new WeLinkHelper(context);
                }
            }
        }

        return instance;
    }

    /**
     * 判断WeLink是否已安装
     * @return true: 已安装
     */
    public boolean isWeLinkInstalled() {
        try {
            // A missing package makes getPackageInfo throw, which is logged and reported as false.
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    "com.huawei.works", PackageManager.GET_ACTIVITIES);
            if (info != null) {
                return true;
            }
        } catch (Exception e) {
            Log.e("WeApi", "isWeLinkAppInstalled, exception = " + e);
        }
        return false;
    }

    /**
     * 分享到WeLink
     */
    public boolean sendToWeLink(ShareIntentData shareIntentData) {
        boolean success = false;
        // Returns false without starting anything unless the target is installed and the data is
        // non-null and valid.
        if (!isWeLinkInstalled() || shareIntentData == null
                || !shareIntentData.isValid()) {
            return success;
        }
        Intent intent = new Intent();
        intent.setAction(shareIntentData.getAction());
        intent.setType(shareIntentData.getType());
        intent.putExtras(shareIntentData.getExtras());
        // The caller's own package name and label are sent along as extras.
        intent.putExtra("we_return_package_name", context.getPackageName());
        intent.putExtra("we_return_app_name", getAppName(context));
        intent.setPackage("com.huawei.works");
        // NEW_TASK is required because the stored context is an application context, not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        try {
            context.startActivity(intent);
            success = true;
        } catch (Exception e) {
            success = false;
        }
        return success;
    }

    public static String getAppName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageItemInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Falls back to an empty string when this app's info cannot be found.
        return applicationInfo != null ? applicationInfo.loadLabel(packageManager).toString() : "";
    }
}
