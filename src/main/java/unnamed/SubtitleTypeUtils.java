/*
 * Maps the pair of Chinese and English subtitle addresses to the dialog type offering those
 * languages. An address counts as present only when it is neither null nor empty.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.chaspark.ui.main.video.SubtitleDialogType;

/**
 * Tells which subtitle languages a video has from its Chinese and English subtitle addresses.
 */
public final class SubtitleTypeUtils {
    private SubtitleTypeUtils() {
    }

    public static SubtitleDialogType getDialogType(String zh, String en) {
        boolean hasZh = !TextUtils.isEmpty(zh);
        boolean hasEn = !TextUtils.isEmpty(en);
        if (hasZh && hasEn) {
            return SubtitleDialogType.ALL;
        }
        if (hasZh) {
            return SubtitleDialogType.CHINESE;
        }
        return hasEn ? SubtitleDialogType.ENGLISH : SubtitleDialogType.NONE;
    }
}
