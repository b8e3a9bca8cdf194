/*
 * Declares two Glide memory options for GIF decoding: disable-animation, defaulting to false, and
 * decode format, defaulting to DecodeFormat.DEFAULT. Memory options do not change disk cache keys.
 */
package unnamed;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;

public abstract class GifOptions {

    public static final Option<Boolean> DISABLE_ANIMATION;
    public static final Option<DecodeFormat> DECODE_FORMAT = Option.memory("com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat", DecodeFormat.DEFAULT);

    static {
        Option<Boolean> disableAnimation = Option.memory("com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation", false);
        DISABLE_ANIMATION = disableAnimation;
    }

}
