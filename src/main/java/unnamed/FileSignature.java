/*
 * Streams a file through an HmacSHA256 Mac and returns the digest as hex. Failures in key setup
 * and in reading both surface as IOException.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The signature of a downloaded package: the HMAC-SHA256 of the file's bytes under the
 * environment's sign key, as lower-case hex.
 */
public final class FileSignature {
    private static final String ALGORITHM = "HmacSHA256";

    private FileSignature() {
    }

    public static String compute(String filePath, byte[] key) throws IOException {
        Mac mac;
        try {
            mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(key, ALGORITHM));
        } catch (GeneralSecurityException e) {
            // A missing algorithm or a rejected key is wrapped in IOException, so callers handle a
            // single exception type.
            throw new IOException(e);
        }
        try (InputStream in = new FileInputStream(filePath)) {
            // Reads 8 KB at a time, so a large package is never held whole in memory.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                mac.update(buffer, 0, read);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal()) {
            // "%02x" keeps the leading zero of each byte, so the 32-byte digest always gives 64
            // characters. A byte 0x0a gives "0a", and the negative byte -1 gives "ff".
            hex.append(String.format(Locale.ROOT, "%02x", b));
        }
        return hex.toString();
    }
}
