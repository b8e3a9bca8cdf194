package unnamed;

import androidx.annotation.Nullable;

import java.io.IOException;

public abstract class IoUtil {
    /**
     * Closes the given {@link Closeable2}, suppressing any {@link IOException} that is thrown.
     *
     * @param closeable The {@link Closeable2} to close, may be null.
     */
    public static void closeQuietly(@Nullable Closeable2 closeable) {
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
