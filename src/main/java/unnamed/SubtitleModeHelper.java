/*
 * Builds the ordered option list for a SubtitleDialogType and converts between modes and positions
 * by list index. ALL gives [Chinese, English, off], CHINESE gives [Chinese, off] and ENGLISH gives
 * [English, off]; any other type gives only [off]. getOptionNames labels this same list, so names
 * and positions always line up.
 */
package unnamed;

import android.content.Context;

import com.huawei.chaspark.R;
import com.huawei.chaspark.ui.main.video.SubtitleDialogType;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps between subtitle modes (0 Chinese, 1 English, 2 off) and the option positions of a subtitle
 * dialog, whose options are the languages the video has followed by "off".
 */
public final class SubtitleModeHelper {
    public static final int MODE_CHINESE = 0;

    public static final int MODE_ENGLISH = 1;

    public static final int MODE_OFF = 2;

    private SubtitleModeHelper() {
    }

    /**
     * Rebuilt on every call. The order here fixes both the dialog rows and the position numbers.
     */
    private static List<Integer> modes(SubtitleDialogType type) {
        List<Integer> modes = new ArrayList<>();
        if (type == SubtitleDialogType.ALL || type == SubtitleDialogType.CHINESE) {
            modes.add(MODE_CHINESE);
        }
        if (type == SubtitleDialogType.ALL || type == SubtitleDialogType.ENGLISH) {
            modes.add(MODE_ENGLISH);
        }
        // Off is always last, so its position is the size of the list minus one.
        modes.add(MODE_OFF);
        return modes;
    }

    public static List<String> getOptionNames(SubtitleDialogType type, Context context) {
        List<String> names = new ArrayList<>();
        for (int mode : modes(type)) {
            if (mode == MODE_CHINESE) {
                names.add(context.getString(R.string.video_barrage_zh));
            } else if (mode == MODE_ENGLISH) {
                names.add(context.getString(R.string.video_barrage_en));
            } else {
                names.add(context.getString(R.string.video_barrage_close));
            }
        }
        return names;
    }

    /**
     * A position outside the options means off.
     */
    public static int positionToMode(int position, SubtitleDialogType type) {
        List<Integer> modes = modes(type);
        // For example, with type ENGLISH position 0 gives MODE_ENGLISH (1), and position 5 gives
        // MODE_OFF.
        return position >= 0 && position < modes.size() ? modes.get(position) : MODE_OFF;
    }

    /**
     * A mode the video has no subtitles for maps to the position of off.
     */
    public static int modeToPosition(int mode, SubtitleDialogType type) {
        List<Integer> modes = modes(type);
        // The int is boxed, so indexOf compares by value.
        int position = modes.indexOf(mode);
        // For example, MODE_CHINESE with type ENGLISH is absent, so the result is 1, the position
        // of off.
        return position >= 0 ? position : modes.indexOf(MODE_OFF);
    }
}
