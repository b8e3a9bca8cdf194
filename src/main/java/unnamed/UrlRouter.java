/*
 * Routes URLs that a WebView is asked to load. canHandle tells whether the app should take a URL
 * away from the WebView, and handle then acts on it. http and https addresses are taken only when
 * their path ends in a listed file extension, and they go to the download listener with a guessed
 * MIME type. Other schemes become an Intent for the system, while page-internal schemes stay with
 * the WebView. The two methods must agree on scheme rules, since handle treats every http or https
 * URL it receives as a download.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Decides which links a web page opens outside the WebView: other apps' schemes (tel, mailto,
 * intent, market, ...) go to the system, and links to files go to the page's download listener.
 */
public final class UrlRouter {
    private static final String TAG = "UrlRouter";
    /**
     * Compared against the lowercased text after the path's last dot.
     */
    private static final Set<String> DOWNLOAD_EXTENSIONS = new HashSet<>(Arrays.asList(
            "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "zip", "rar", "7z", "apk", "txt", "csv"));

    public boolean canHandle(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null) {
            return false;
        }
        // Lowercased with Locale.ROOT so that "HTTPS" matches whatever the device locale is.
        scheme = scheme.toLowerCase(Locale.ROOT);
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return isDownload(uri);
        }
        // Schemes the WebView resolves itself stay in it; every other scheme, including unknown
        // ones, is claimed.
        return !"about".equals(scheme) && !"javascript".equals(scheme) && !"data".equals(scheme)
                && !"blob".equals(scheme) && !"file".equals(scheme);
    }

    public void handle(Activity activity, String url, DownloadListener downloadListener) throws IOException {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(Locale.ROOT);
        if ("http".equals(scheme) || "https".equals(scheme)) {
            if (downloadListener != null) {
                // Only the URL and the guessed MIME type carry information here; user agent and
                // disposition are empty and the length is -1.
                downloadListener.onDownloadStart(url, "", "", mimeType(uri), -1L);
            }
            return;
        }
        Intent intent;
        if ("intent".equals(scheme)) {
            try {
                // An intent: URL can name any component. Clearing the component and selector and
                // adding BROWSABLE limits the target to activities that accept browsable intents.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                Logger.error(TAG, "bad intent url: " + e.getMessage());
                return;
            }
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
        } else if ("mailto".equals(scheme) || "sms".equals(scheme) || "smsto".equals(scheme)) {
            // SENDTO opens a compose screen addressed to the recipient; nothing is sent by this
            // call.
            intent = new Intent(Intent.ACTION_SENDTO, uri);
        } else if ("tel".equals(scheme)) {
            // DIAL only fills in the number in the dialer, so no call is placed from here.
            intent = new Intent(Intent.ACTION_DIAL, uri);
        } else {
            // Every other scheme, such as market, is offered as a browsable VIEW intent.
            intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error(TAG, "no app for " + scheme);
        }
    }

    private static boolean isDownload(Uri uri) {
        String path = uri.getPath();
        if (path == null) {
            return false;
        }
        // Example: "/files/Report.PDF" gives "pdf" and counts as a download; "/v1.2/page" gives
        // "2/page" and does not.
        int dot = path.lastIndexOf('.');
        return dot >= 0 && DOWNLOAD_EXTENSIONS.contains(path.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    private static String mimeType(Uri uri) {
        // The extension is taken from the whole URL string; when no type is known, the generic
        // binary type is used.
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        String type = extension == null ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        return type == null ? "application/octet-stream" : type;
    }
}
