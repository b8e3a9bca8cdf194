/*
 * Reads the pixel sizes of an emoji picker cell once, at construction, and hands them out through
 * getters.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import com.huawei.chaspark.R;

/**
 * The size of one cell of an emoji picker, in pixels: the emoji's width and height and the padding
 * around it, read from the dimension resources for the screen's density.
 */
public class EmojiItemSize {
    private final int width;

    private final int height;

    private final int padding;

    public EmojiItemSize(Context context) {
        Resources resources = context.getResources();
        this.width = resources.getDimensionPixelSize(R.dimen.emoji_picker_item_size);
        // Width and height come from the same resource, so a cell is always square.
        this.height = resources.getDimensionPixelSize(R.dimen.emoji_picker_item_size);
        // getDimensionPixelSize converts the dimension to whole pixels for the current density.
        this.padding = resources.getDimensionPixelSize(R.dimen.emoji_picker_item_padding);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPadding() {
        return padding;
    }
}
