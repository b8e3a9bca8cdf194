package unnamed;

import androidx.media3.common.Format;

/**
 * Turns a format of type h into a display label string.
 */
public interface FormatLabelProvider {
    /**
     * 格式化格式信息。
     *
     * @param format 待格式化的格式对象。
     * @return 描述该格式的字符串。
     */
    String formatLabel(Format format);
}
