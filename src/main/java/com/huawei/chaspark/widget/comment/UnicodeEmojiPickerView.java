/*
 * Text-emoji picker: its ItemFactory supplies a fixed table of Unicode code points converted to
 * strings and renders each as a centered 20sp black AppCompatTextView. Unlike the picture picker,
 * it ignores the EmojiItemSize and lets each view wrap its content.
 */
package com.huawei.chaspark.widget.comment;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import unnamed.EmojiItemSize;

public class UnicodeEmojiPickerView extends BaseEmojiPickerView<String> {

    public UnicodeEmojiPickerView(Context context) {
        super(context);
    }

    public UnicodeEmojiPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnicodeEmojiPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public ItemFactory createItems() {
        return new EmojiAdapter();
    }

    public final class EmojiAdapter implements ItemFactory {

        public EmojiAdapter() {}

        @Override
        public View createView(Context context, Object data, EmojiItemSize item, ViewGroup.LayoutParams lp) {
            // The cast requires data to be a String.
            return createEmojiView(context, (String) data, item, lp);
        }

        public View createEmojiView(Context context, String data, EmojiItemSize item, ViewGroup.LayoutParams lp) {
            // The passed layout params are set to WRAP_CONTENT, so the item size from the picker
            // has no effect here.
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            AppCompatTextView view = new AppCompatTextView(context);
            // setPadding takes pixels, so this gap is 10 px at any screen density, while the text
            // size below is in scaled pixels.
            view.setPadding(10, 10, 10, 10);
            view.setText(data);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            view.setTextColor(Color.BLACK);
            return view;
        }

        @Override
        public String[] getItems() {
            // A new String array is built on every call.
            return getEmojiCodes();
        }
    }

    private String[] getEmojiCodes() {
        final int[] codes = {
            0x1F603,0x1F60D,0x1F612,0x1F633,0x1F601,0x1F618,0x1F609,0x1F620,0x1F61E,0x1F625,
            0x1F62D,0x1F61D,0x1F621,0x1F623,0x1F614,0x1F604,0x1F637,0x1F61A,0x1F613,0x1F602,
            0x1F60A,0x1F622,0x1F61C,0x1F628,0x1F630,0x1F632,0x1F60F,0x1F631,0x1F62A,0x1F616,
            0x1F60C,0x1F47F,0x1F47B,0x1F385,0x1F467,0x1F466,0x1F469,0x1F468,0x1F436,0x1F431,
            0x1F44D,0x1F44E,0x1F44A,0x270A,0x270C,0x1F4AA,0x1F44F,0x1F448,0x1F446,0x1F449,0x1F447,
            0x1F44C,0x2764,0x1F494,0x1F64F,0x2600,0x1F319,0x1F31F,0x26A1,0x2601,0x2614,0x1F341,
            0x1F33B,0x1F343,0x1F457,0x1F380,0x1F444,0x1F339,0x2615,0x1F382,0x1F559,0x1F37A,
            0x1F50D,0x1F4F1,0x1F3E0,0x1F697,0x1F381,0x26BD,0x1F4A3,0x1F48E};
        String[] emojiCodes = new String[codes.length];
        for (int i = 0; i < codes.length; i++) {
            // Character.toChars gives two chars, a surrogate pair, for code points above 0xFFFF
            // and one char otherwise, so the resulting strings differ in length.
            emojiCodes[i] = new String(Character.toChars(codes[i]));
        }
        return emojiCodes;
    }
}
