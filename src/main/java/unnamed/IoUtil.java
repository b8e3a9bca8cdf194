package unnamed;

import androidx.annotation.Nullable;
import androidx.media3.datasource.DataSource;

import java.io.IOException;

public abstract class IoUtil {
    /**
     * Closes the given {@link DataSource}, suppressing any {@link IOException} that is thrown.
     *
     * @param closeable The {@link DataSource} to close, may be null.
     */
    public static void closeQuietly(@Nullable DataSource closeable) {
        // A null closeable is ignored, and any IOException from close is swallowed.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Do nothing.
            }
        }
    }
}
