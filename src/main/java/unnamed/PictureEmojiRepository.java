/*
 * Builds two atomic arrays from the fixed name and drawable tables, so index i in one matches
 * index i in the other. Each instance holds its own arrays, and the getters return those live
 * arrays. A caller that writes an element changes it for every later reader of the same instance.
 */
package unnamed;

import android.content.Context;

import com.huawei.chaspark.R;

import java.util.concurrent.atomic.AtomicIntegerArray;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * The app's set of picture emojis: the code each one is written as in a comment, and the drawable
 * drawn over that code. Names and drawables share their index.
 */
public final class PictureEmojiRepository {
    /**
     * Must keep the same length and order as DRAWABLES (18 entries each), because lookups pair the
     * two tables by index.
     */
    private static final String[] NAMES = {
        "[smile]", "[laugh]", "[grin]", "[wink]", "[love]", "[cool]", "[think]", "[surprise]",
        "[sad]", "[cry]", "[angry]", "[sweat]", "[thumbsup]", "[clap]", "[ok]", "[heart]",
        "[rose]", "[party]"
    };

    private static final int[] DRAWABLES = {
        R.drawable.emoji_smile, R.drawable.emoji_laugh, R.drawable.emoji_grin, R.drawable.emoji_wink,
        R.drawable.emoji_love, R.drawable.emoji_cool, R.drawable.emoji_think, R.drawable.emoji_surprise,
        R.drawable.emoji_sad, R.drawable.emoji_cry, R.drawable.emoji_angry, R.drawable.emoji_sweat,
        R.drawable.emoji_thumbsup, R.drawable.emoji_clap, R.drawable.emoji_ok, R.drawable.emoji_heart,
        R.drawable.emoji_rose, R.drawable.emoji_party
    };

    private final AtomicReferenceArray<String> names;

    private final AtomicIntegerArray drawableIds;

    public PictureEmojiRepository(Context context) {
        // Both atomic array constructors copy the source array, so writes through the getters
        // never reach the static tables.
        this.names = new AtomicReferenceArray<>(NAMES);
        this.drawableIds = new AtomicIntegerArray(DRAWABLES);
    }

    public AtomicReferenceArray<String> getNames() {
        return names;
    }

    public AtomicIntegerArray getDrawableIds() {
        return drawableIds;
    }
}
