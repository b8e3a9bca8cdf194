/*
 * An ImageSpan that draws the given drawable in text and carries the SpanMarker interface.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class EmojiImageSpan  extends ImageSpan implements SpanMarker {
    public EmojiImageSpan(Drawable d, String source) {
        super(d, source);
    }
}
