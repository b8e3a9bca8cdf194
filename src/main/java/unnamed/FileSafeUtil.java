/*
 * Accepts a file only when its canonical path lies under one of four roots: two download
 * directories, the external files directory and the cache directory. resolveSafeFile asks
 * getSafeRoots for the roots, canonicalizes each with a trailing separator, and compares the
 * file's canonical path against them. It returns the canonical File on a match, or null when
 * nothing matches or canonicalizing fails.
 */
package unnamed;

import android.content.Context;

import com.huawei.chaspark.SparkApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

public final class FileSafeUtil {
    public static final FileSafeUtil instance = new FileSafeUtil();

    /**
     * Roots that fail to canonicalize are dropped, and if none remain null is returned. The
     * trailing separator stops a sibling such as /data/cache2 from matching the root /data/cache.
     */
    public static final File resolveSafeFile(File file) {
        Intrinsics.checkNotNullParameter(file, "file");
        Iterable safeRoots = instance.getSafeRoots();
        List<String> list = new ArrayList<>();
        for (Object rootName : safeRoots) {
            String canonicalSafeRoot =
                    null;
            try {
                String path = new File((String) rootName).getCanonicalPath();
                Intrinsics.checkNotNull(path);
                String separator = File.separator;
                Intrinsics.checkNotNullExpressionValue(separator, "separator");
                canonicalSafeRoot = StringsKt.endsWith(path, separator, false) ? path : path + separator;
            } catch (IOException ignored) {
            }
            if (canonicalSafeRoot != null) {
                list.add(canonicalSafeRoot);
            }
        }
        if (list.isEmpty()) {
            return null;
        }
        try {
            // Canonicalizing resolves ".." segments and links before the prefix test, so
            // root/../other is compared by where it really points. An IOException here is logged
            // and leads to null.
            String canonicalFilePath = file.getCanonicalPath();
            for (String root : list) {
                Intrinsics.checkNotNull(canonicalFilePath);
                if (StringsKt.startsWith(canonicalFilePath, root, false)) {
                    // The returned File is built from the canonical path, not from the path that
                    // was passed in.
                    return new File(canonicalFilePath);
                }
            }
        } catch (IOException e) {
            Logger.errorThrowable("FileSafeUtil", e);
        }
        return null;
    }

    public final List<String> getSafeRoots() {
        Context mAppContext = SparkApplication.getAppContext();
        File mFileDir = mAppContext.getExternalFilesDir(null);
        String externalPath = mFileDir != null ? mFileDir.getAbsolutePath() : null;
        if (externalPath == null) {
            // A placeholder string stands in for a missing directory, so the returned list always
            // has four entries.
            externalPath = "safe1";
        }
        File cacheDir = SparkApplication.getAppContext().getCacheDir();
        String cachePath = cacheDir != null ? cacheDir.getAbsolutePath() : null;
        if (cachePath == null) {
            cachePath = "safe2";
        }
        return CollectionsKt.listOf(new String[]{MineDownloadRepository.ATTACHMENT_DIR_PATH, MineDownloadRepository.PICTURE_DIR_PATH, externalPath, cachePath});
    }
}
