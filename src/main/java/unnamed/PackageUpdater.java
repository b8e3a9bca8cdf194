/*
 * update() checks for a newer language pack and installs it in one blocking call. It asks the home
 * service for pack info about the held version. When an update with a non-empty attachment id is
 * reported, it builds a download address on the current media host and fetches it with the
 * download client. The body streams into unpack, which writes the zip's files into the
 * LanguageFiles pack folder. An "up to date" answer or a refused download only logs and returns,
 * while I/O errors propagate to the caller.
 */
package unnamed;

import android.content.Context;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.LanguagePackInfo;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.net.RetrofitManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asks the server whether a newer language pack than the given version exists and, when it
 * does, downloads the pack archive and unpacks it over the local pack folder. Blocks; runs on
 * the language worker thread.
 */
public final class PackageUpdater {
    public static final String TAG = "PackageUpdater";

    public final Context context;
    public final String version;

    public PackageUpdater(Context context, String version) {
        this.context = context;
        this.version = version;
    }

    public void update() throws IOException {
        // blockingFirst waits on the calling thread for the first emitted result, so update()
        // holds its caller until the server answers.
        BaseResultEntity<LanguagePackInfo> result =
                RetrofitManager.getHomeService().getLangPackInfo(version).blockingFirst();
        LanguagePackInfo info = result == null ? null : result.getData();
        // A null envelope, a null payload, update false, or a null or empty attachment id all
        // count as up to date, and nothing is downloaded.
        if (info == null || !info.update || info.attachmentId == null || info.attachmentId.isEmpty()) {
            Logger.info(TAG, "language pack is up to date: " + version);
            return;
        }
        String url = EnvManager.currentConfig().getMediaHost() + "media/v1/media/attachment?attachmentId=" + info.attachmentId;
        Request request = new Request.Builder().url(url).build();
        // try-with-resources closes the response, and its body stream with it, after unpacking,
        // also when unpack throws.
        try (Response response = RetrofitManager.getDownloadOkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                Logger.info(TAG, "language pack download failed: " + response.code());
                return;
            }
            unpack(body.byteStream(), new LanguageFiles(context).packDir);
        }
        // Reached only after unpack returned normally; the early returns above skip this log.
        Logger.info(TAG, "language pack updated to " + info.version);
    }

    /**
     * Writes every file of the archive into the folder by its bare name; entries that are
     * folders are skipped.
     */
    public static void unpack(InputStream archive, File dir) throws IOException {
        // Fails only when the folder is absent and cannot be made; an existing folder is reused
        // and files not in the archive stay in it.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (ZipInputStream zip = new ZipInputStream(archive)) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zip.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                // Only the last path segment is kept, so "a/b/strings.json" lands as
                // dir/strings.json; two entries with the same bare name leave the later entry's
                // content.
                File target = new File(dir, new File(entry.getName()).getName());
                try (OutputStream out = new FileOutputStream(target)) {
                    int read;
                    // read returns -1 at the end of the current entry, not the whole archive, so
                    // each inner loop copies exactly one file.
                    while ((read = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        }
    }
}
