/*
 * Builds a Glide cache key from the app version signature and the night-mode bits of the current
 * configuration, so one image loaded in light and in dark mode is cached under different keys.
 */
package unnamed;

import android.content.Context;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.ApplicationVersionSignature;
import com.bumptech.glide.util.Util;

public final class UiModeSignature implements Key {
    public final Key key;
    public final int uiMode;

    public UiModeSignature(int uiMode, Key key) {
        this.uiMode = uiMode;
        this.key = key;
    }

    public static Key obtain(Context context) {
        // Keeps only the bits under Configuration.UI_MODE_NIGHT_MASK (48); for example, a uiMode
        // of 33 gives 32.
        return new UiModeSignature(context.getResources().getConfiguration().uiMode & 48, ApplicationVersionSignature.obtain(context));
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        this.key.updateDiskCacheKey(messageDigest);
        // The wrapped key's bytes come first, then uiMode as four big-endian bytes, so two
        // signatures that differ only in uiMode give different digests.
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.uiMode).array());
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof UiModeSignature)) {
            return false;
        }
        UiModeSignature signature = (UiModeSignature) obj;
        // Equality needs both fields to match, in line with hashCode and the disk cache key.
        if (this.uiMode != signature.uiMode || !this.key.equals(signature.key)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(this.key, this.uiMode);
    }
}
