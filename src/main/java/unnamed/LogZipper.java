/*
 * Writes the given files into a new zip at zipFile, replacing any file already there. Entries are
 * flat, their names are made unique with a set, and each file is streamed through one 8 KB buffer.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs the chosen log files into one zip for upload. Each file goes in at the top level under
 * its own name; a second file of the same name gets a numbered name.
 */
public final class LogZipper {
    private LogZipper() {
    }

    /**
     * Each element must be a File; any other type throws ClassCastException.
     */
    public static void zipLogs(List files, File zipFile) throws IOException {
        Set<String> names = new HashSet<>();
        byte[] buffer = new byte[8192];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (Object item : files) {
                File file = (File) item;
                // Nulls, directories and missing paths are skipped silently.
                if (file == null || !file.isFile()) {
                    continue;
                }
                String name = file.getName();
                // Prefixes a counter until the name is new. A first "a.log" stays as is, and a
                // second becomes "1_a.log". A third tries "1_a.log", finds it taken and becomes
                // "2_a.log".
                for (int i = 1; !names.add(name); i++) {
                    name = i + "_" + file.getName();
                }
                out.putNextEntry(new ZipEntry(name));
                // The input is closed after each entry, so only one source file is open at a time.
                try (InputStream in = new FileInputStream(file)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                out.closeEntry();
            }
        }
    }
}
