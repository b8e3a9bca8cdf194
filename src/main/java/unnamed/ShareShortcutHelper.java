/*
 * Helpers for home-screen shortcuts to patent pages, for the default share icon file and for
 * sharing. pinShortcutForUrl chooses a shortcut by URL type, and createShortcutInfo and
 * buildShortcutId build the dynamic one. requestPinShortcut then asks ShortcutManager to pin it.
 * The static paths are computed once, at class load, from the app context.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.os.Environment;
import android.os.PersistableBundle;
import android.text.TextUtils;

import com.huawei.chaspark.R;
import com.huawei.chaspark.share.ShareData;
import com.huawei.chaspark.share.ShareMode;
import com.huawei.chaspark.webview.MyH5WebViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

public abstract class ShareShortcutHelper {
    public static final String filesDirPath = getFilesDirPath(ThreadUtils.getAppContext());
    /**
     * joinPaths with a single element returns it unchanged, so the result is the files directory,
     * a separator and the icon name.
     */
    public static final String shareIconPath = joinPaths(filesDirPath) + File.separator + "share_default_icon";
    /**
     * This field has no initializer, so the value written by getFilesDirPath while filesDirPath is
     * initialized is kept.
     */
    public static String cachedFilesDirPath;

    public static boolean saveDefaultShareIcon(Context context) {
        if (!Environment.isExternalStorageEmulated()) {
            return false;
        }
        File file = new File(shareIconPath);
        // An existing file counts as success and is not rewritten.
        if (file.exists()) {
            return true;
        }
        try (FileOutputStream fOut = new FileOutputStream(file)) {
            BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_logo)
                    .compress(Bitmap.CompressFormat.PNG, 0, fOut);
            return true;
        } catch (Exception e) {
            Logger.error("---Exception---", e.getMessage());
            return false;
        }
    }

    public static void pinShortcutForUrl(Context context, String url, String title) {
        // URLs that match neither check are ignored. Patent pages win over search URLs because
        // isPatentsPage is checked first.
        if (UrlParamUtils.isPatentsPage(url)) {
            ShortcutInfo info = new ShortcutInfo.Builder(context, "search_patent").build();
            requestPinShortcut(context, info);
        } else if (UrlParamUtils.isPatentSearch(url)) {
            ShortcutInfo info = createShortcutInfo(context, url, title);
            if (info != null) {
                requestPinShortcut(context, info);
            }
        }
    }

    public static ShortcutInfo createShortcutInfo(Context context, String url, String title) {
        String id = buildShortcutId(url);
        // An empty ID means the URL yielded neither a search keyword nor a patent ID, so no
        // shortcut is built and null is returned.
        if (TextUtils.isEmpty(id)) {
            Logger.error("ShareUtils", "Can't parse share id from url: " + url);
            return null;
        }

        Intent intent = new Intent(context, MyH5WebViewActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("webview_url", url);
        intent.putExtra("title", title);
        PersistableBundle extras = new PersistableBundle();
        extras.putString("webview_url", url);
        extras.putString("title", title);

        return new ShortcutInfo.Builder(context, id)
        .setIcon(Icon.createWithResource(context, R.mipmap.ic_launcher_search))
                .setShortLabel(context.getString(R.string.patent))
                .setLongLabel(context.getString(R.string.patent))
                .setIntent(intent)
                .build();
    }

    /**
     * A search keyword takes precedence over a patent ID. The current time in milliseconds is
     * appended, so each call yields a new ID. For example, keyword "abc" at time 1000 gives
     * "patent_search_result_list_abc_1000", and patent ID "42" alone gives
     * "patent_search_result_detail42_1000".
     */
    public static String buildShortcutId(String url) {
        String id = "";
        String searchKeyword = UrlParamUtils.extractSearchQuery(url);
        if (!TextUtils.isEmpty(searchKeyword)) {
            id = String.format(Locale.ROOT,"patent_search_result_list_%s_%d", searchKeyword, System.currentTimeMillis());
            return id;
        }

        String targetId = UrlParamUtils.extractPatentId(url);
        if (!TextUtils.isEmpty(targetId)) {
            id = String.format(Locale.ROOT,"patent_search_result_detail%s_%d", targetId, System.currentTimeMillis());
        }

        return id;
    }

    public static void requestPinShortcut(Context context, ShortcutInfo info) {
        ShortcutManager sm = context.getSystemService(ShortcutManager.class);
        if (sm.isRequestPinShortcutSupported()) {
            // The result intent is wrapped in an immutable broadcast PendingIntent with request
            // code 0, which ShortcutManager sends once the pin succeeds.
            PendingIntent pi = PendingIntent.getBroadcast(context, 0,
                    sm.createShortcutResultIntent(info), PendingIntent.FLAG_IMMUTABLE);
            sm.requestPinShortcut(info, pi.getIntentSender());
        }
    }

    /**
     * Appends a separator after every element and then strips the last one. For example, "a" and
     * "b" give "a/b" where the separator is a slash, and no arguments give an empty string.
     */
    public static String joinPaths(String... paths) {
        StringBuilder sb = new StringBuilder();
        for (String s : paths) {
            sb.append(s).append(File.separator);
        }
        if (sb.length() > 0) {
            return sb.substring(0, sb.length() - 1);
        } else {
            return "";
        }
    }

    public static void share(Context context, ShareMode mode, ShareData data) {
        ShareManager.getInstance(context).share(mode,data,false);
    }

    public static String getFilesDirPath(Context context) {
        // The context is used only on the first call; later calls return the cached path whatever
        // context is passed.
        if (TextUtils.isEmpty(cachedFilesDirPath)) {
            cachedFilesDirPath = context.getFilesDir().getAbsolutePath();
        }
        return cachedFilesDirPath;
    }
}
