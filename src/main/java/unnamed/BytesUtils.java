/*
 * Stream helper: readString drains a stream fully into UTF-8 text.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads streams into text.
 */
public final class BytesUtils {
    private BytesUtils() {
    }

    /**
     * The whole stream as UTF-8 text, closing it; "" for a null stream or when reading fails.
     */
    public static String readString(InputStream input) {
        if (input == null) {
            return "";
        }
        // try-with-resources closes the caller's stream on both success and failure, so the stream
        // cannot be read again afterwards.
        try (InputStream in = input) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Decoding runs once on the whole byte array, so a multi-byte character split across
            // two 4096-byte reads still decodes correctly.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.errorThrowable("BytesUtils", e);
            return "";
        }
    }
}
