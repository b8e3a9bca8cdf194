/*
 * Picture-emoji picker: it plugs into BaseEmojiPickerView by returning an ItemFactory that loads
 * names and drawable ids from PictureEmojiRepository, turns them into PictureEmoji items, and
 * builds one padded AppCompatImageView per item. The factory writes each item's size into the
 * layout params it is handed rather than setting them on the view.
 */
package com.huawei.chaspark.widget.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.concurrent.atomic.AtomicIntegerArray;
import java.util.concurrent.atomic.AtomicReferenceArray;

import unnamed.EmojiItemSize;
import unnamed.PictureEmoji;
import unnamed.PictureEmojiRepository;

public final class PictureEmojiPickerView extends BaseEmojiPickerView<PictureEmoji> {

    public PictureEmojiPickerView(Context context) {
        super(context);
    }

    public PictureEmojiPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PictureEmojiPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public ItemFactory createItems() {
        return new PictureAdapter(getContext());
    }

    public final class PictureAdapter implements ItemFactory {
        public final PictureEmojiRepository pictureSource;

        public PictureAdapter(Context context) {
            // Each adapter creates its own repository from the context the picker passes in
            // createItems.
            this.pictureSource = new PictureEmojiRepository(context);
        }

        @Override
        public View createView(Context context, Object data, EmojiItemSize item, ViewGroup.LayoutParams lp) {
            // The cast requires data to be a PictureEmoji.
            return createPictureView(context, (PictureEmoji) data, item, lp);
        }

        public View createPictureView(Context context, PictureEmoji data, EmojiItemSize item, ViewGroup.LayoutParams lp) {
            // Padding is added on both sides, e.g. width 40 and padding 8 give lp.width 56, so the
            // image area keeps the item's own size.
            final int padding = item.getPadding();
            final int width = padding + item.getWidth() + padding;
            final int height = padding + item.getHeight() + padding;

            final AppCompatImageView view = new AppCompatImageView(context);
            view.setImageResource(data.drawableId);
            view.setPadding(padding, padding, padding, padding);
            lp.width = width;
            lp.height = height;
            return view;
        }

        @Override
        public PictureEmoji[] getItems() {
            // Names and ids are paired by index and the count comes from names, so the id array
            // has to be at least as long.
            final AtomicReferenceArray<String> names = pictureSource.getNames();
            final AtomicIntegerArray drawableIds = pictureSource.getDrawableIds();
            final int count = names.length();
            final PictureEmoji[] data = new PictureEmoji[count];
            for (int i = 0; i < count; i++) {
                data[i] = new PictureEmoji(names.get(i), drawableIds.get(i));
            }
            return data;
        }
    }
}
