/*
 * Replaces picture-emoji codes in a text with image spans, looking names and drawables up in a
 * PictureEmojiRepository it creates for its context. convert scans the text once per name and
 * covers each free occurrence with an EmojiImageSpan that keeps the code string. The characters
 * beneath the spans stay as they were.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicIntegerArray;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Turns the picture-emoji codes in a text into emoji images (24 x 24 dp spans over the codes).
 */
public final class EmojiProcessor {
    private static final int EMOJI_SIZE_DP = 24;

    private final Context context;

    private final PictureEmojiRepository repository;

    private final int emojiSize;

    public EmojiProcessor(Context context) {
        this.context = context;
        this.repository = new PictureEmojiRepository(context);
        // Rounds 24 dp to the nearest pixel: at density 1.33 it is 31.92 + 0.5, truncated to 32
        // pixels.
        this.emojiSize = (int) (EMOJI_SIZE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Returns the text with every known code shown as its picture, keeping spans already present;
     * returns an empty text when no code was found.
     */
    public CharSequence convert(CharSequence content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        String text = content.toString();
        // The two arrays are read in parallel: entry i of names uses the drawable id at entry i.
        AtomicReferenceArray<String> names = repository.getNames();
        AtomicIntegerArray drawableIds = repository.getDrawableIds();
        boolean converted = false;
        for (int i = 0; i < names.length(); i++) {
            String name = names.get(i);
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            int start = text.indexOf(name);
            while (start >= 0) {
                int end = start + name.length();
                // Skips a place already covered by an emoji span, whether from the input or from
                // an earlier name, so an earlier name in the array wins over a later one that
                // overlaps it.
                if (builder.getSpans(start, end, EmojiImageSpan.class).length == 0) {
                    Drawable drawable = context.getDrawable(drawableIds.get(i));
                    // A missing drawable leaves that occurrence as plain text.
                    if (drawable != null) {
                        drawable.setBounds(0, 0, emojiSize, emojiSize);
                        builder.setSpan(new EmojiImageSpan(drawable, name), start, end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        converted = true;
                    }
                }
                // Searching on from the end of the match keeps matches of one name apart: in
                // "[a][a]" the name "[a]" is found at 0 and then at 3.
                start = text.indexOf(name, end);
            }
        }
        return converted ? builder : "";
    }
}
