/*
 * Locates the language pack folder under the app's private files directory and its config.json
 * file. getDownloadedFile fills an empty folder by copying every file from the bundled assets
 * folder of the same name. The copy runs only while the folder has no files. Because of that, a
 * folder left part-filled by a failed copy is not filled again.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where the language pack lives on the device: the pack folder under the app's files and its
 * config.json. On first use the folder is filled from the pack bundled in the assets.
 */
public final class LanguageFiles {
    public static final String TAG = "LanguageFiles";
    public static final String PACK_DIR = "language";
    public static final String CONFIG_FILE = "config.json";

    public final Context context;
    public final File packDir;

    public LanguageFiles(Context context) {
        // Keeps the application context when there is one, so this object does not hold on to an
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.packDir = new File(this.context.getFilesDir(), PACK_DIR);
    }

    /**
     * The folder holding the language files, copied from the assets when it is still empty.
     */
    public File getDownloadedFile() {
        // list returns null when the folder does not exist yet, and null is treated the same as
        // empty.
        String[] names = packDir.list();
        if (names == null || names.length == 0) {
            copyBundledPack();
        }
        return packDir;
    }

    /**
     * The pack's config file, which names the pack version.
     */
    public File getLocalFile() {
        return new File(packDir, CONFIG_FILE);
    }

    public final void copyBundledPack() {
        // The creation result is checked only when the folder is missing; an existing folder goes
        // straight to the copy.
        if (!packDir.exists() && !packDir.mkdirs()) {
            Logger.info(TAG, "cannot create " + packDir);
            return;
        }
        AssetManager assets = context.getAssets();
        try {
            // Lists the assets folder without descending into subfolders; each name is copied as
            // one flat file.
            String[] names = assets.list(PACK_DIR);
            if (names == null) {
                return;
            }
            for (String name : names) {
                // Both streams are closed after each file, even when the copy fails. An
                // IOException stops the loop, and files already written stay in place.
                try (InputStream in = assets.open(PACK_DIR + "/" + name);
                     OutputStream out = new FileOutputStream(new File(packDir, name))) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        } catch (IOException e) {
            Logger.errorThrowable(TAG, e);
        }
    }
}
