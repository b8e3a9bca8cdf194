/*
 * Maps subtitle availability to a SubtitleDialogType and converts selection indexes between the
 * picker list for that type and a compact stored form. resolveDialogType picks the type from which
 * subtitle strings are non-empty. getBarrageTexts then gives the labels the picker shows, and
 * normalizeSelection and restoreSelection translate the chosen position to and from the stored
 * index for the ENGLISH and CHINESE types. Other types pass indexes through unchanged and take
 * their labels from a string-array resource.
 */
package unnamed;

import android.content.Context;

import com.huawei.chaspark.R;
import com.huawei.chaspark.ui.main.video.SubtitleDialogType;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class BarrageTypes {
    public static final BarrageTypes INSTANCE = new BarrageTypes();

    private BarrageTypes() {}

    /**
     * Turns a compact index back into a list position. For ENGLISH, 1 gives 2 and anything else
     * gives 1; for CHINESE, 1 gives 2 and anything else gives 0. So normalizeSelection(2, ENGLISH)
     * = 1 restores to 2, while 0 restores to 1 for ENGLISH but to 0 for CHINESE.
     */
    public static final int restoreSelection(int index, SubtitleDialogType type) {
        Intrinsics.checkNotNullParameter(type, "type");
        switch (type) {
            case ENGLISH:
                return index == 1 ? 2 : 1;
            case CHINESE:
                return index == 1 ? 2 : 0;
            default:
                return index;
        }
    }

    /**
     * For both language-specific types, a position of 2 collapses to 1 and any other position to
     * 0; every other type returns the index as given.
     */
    public static final int normalizeSelection(int index, SubtitleDialogType type) {
        Intrinsics.checkNotNullParameter(type, "type");
        switch (type) {
            case ENGLISH:
                return index == 2 ? 1 : 0;
            case CHINESE:
                return index == 2 ? 1 : 0;
            default:
                return index;
        }
    }

    public static final List getBarrageTexts(SubtitleDialogType type, Context context) {
        List texts;
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(context, "context");
        switch (type) {
            case ENGLISH:
                String[] englishTexts = new String[2];
                String englishLabel = context.getString(R.string.video_barrage_en);
                Intrinsics.checkNotNullExpressionValue(englishLabel, "getString(...)");
                englishTexts[0] = englishLabel;
                String englishCloseLabel = context.getString(R.string.video_barrage_close);
                Intrinsics.checkNotNullExpressionValue(englishCloseLabel, "getString(...)");
                englishTexts[1] = englishCloseLabel;
                texts = CollectionsKt.listOf(englishTexts);
                break;
            case CHINESE:
                String[] chineseTexts = new String[2];
                String chineseLabel = context.getString(R.string.video_barrage_zh);
                Intrinsics.checkNotNullExpressionValue(chineseLabel, "getString(...)");
                chineseTexts[0] = chineseLabel;
                String chineseCloseLabel = context.getString(R.string.video_barrage_close);
                Intrinsics.checkNotNullExpressionValue(chineseCloseLabel, "getString(...)");
                chineseTexts[1] = chineseCloseLabel;
                texts = CollectionsKt.listOf(chineseTexts);
                break;
            default:
                String[] stringArray = context.getResources().getStringArray(R.array.races_barrage);
                Intrinsics.checkNotNullExpressionValue(stringArray, "getStringArray(...)");
                texts = ArraysKt.asList(stringArray);
                break;
        }
        return texts;
    }

    /**
     * Null and empty strings count alike: both present gives ALL, only Chinese gives CHINESE, only
     * English gives ENGLISH, and neither gives NONE.
     */
    public static final SubtitleDialogType resolveDialogType(String zhSubtitle, String enSubtitle) {
        if (zhSubtitle == null || zhSubtitle.length() == 0) {
            return !(enSubtitle == null || enSubtitle.length() == 0) ? SubtitleDialogType.ENGLISH : SubtitleDialogType.NONE;
        }
        if (enSubtitle != null && enSubtitle.length() != 0) {
            return SubtitleDialogType.ALL;
        }
        return SubtitleDialogType.CHINESE;
    }
}
