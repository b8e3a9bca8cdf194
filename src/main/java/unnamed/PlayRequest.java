/*
 * Immutable value carrying a floating window's return point: column, list position, landscape flag
 * and play info. All four are fixed at construction and read through getters, so the pager can be
 * reopened at the same place.
 */
package unnamed;

import com.huawei.chaspark.ui.main.video.model.VideoPlayInfo;

/**
 * Where a short video was playing when it went to the floating window: the pager page (column),
 * the position in its list, whether it was shown in landscape, and its play info, so the pager can
 * be opened again at the same place.
 */
public final class PlayRequest {
    private final int columnType;
    private final int position;
    private final boolean landscape;
    private final VideoPlayInfo playInfo;

    public PlayRequest(int columnType, int position, boolean landscape, VideoPlayInfo playInfo) {
        this.columnType = columnType;
        // Not checked against the list size here; whoever reopens the pager must handle a list
        // that has changed.
        this.position = position;
        this.landscape = landscape;
        this.playInfo = playInfo;
    }

    public int getColumnType() {
        return columnType;
    }

    public int getPosition() {
        return position;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public VideoPlayInfo getPlayInfo() {
        return playInfo;
    }
}
