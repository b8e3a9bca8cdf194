/*
 * Handles the confirm action of the subtitle sheet opened from one video row. The transparency
 * index is always saved. A changed language mode is saved, announced on the default EventBus, and
 * mirrored on that row's subtitle button icon. Report requests do nothing.
 */
package unnamed;

import com.huawei.chaspark.R;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.ui.main.video.VideoSubtitleBottomSheet;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import org.greenrobot.eventbus.EventBus;

public class SubtitleChoiceListener implements VideoSubtitleBottomSheet.OnSubtitleActionListener {
    public final VideoListAdapter.VideoViewHolder holder;
    public SubtitleChoiceListener(VideoListAdapter.VideoViewHolder holder) {
        this.holder = holder;
    }
    @Override
    public void onSubtitleConfirmed(int languageMode, int transparencySelectionIndex) {
        // Saved before the comparison, so it is kept even when the language mode is unchanged.
        SharedPreferencesUtils.setParam("video_play_subtitlesm_transparency", transparencySelectionIndex);
        int language = (Integer) SharedPreferencesUtils.getParam("video_play_subtitles", 2);
        // The stored mode defaults to 2 when unset. An unchanged mode posts no event and leaves
        // the icon alone.
        if (language != languageMode) {
            SharedPreferencesUtils.setParam("video_play_subtitles", languageMode);
            EventBus.getDefault().post(new BusEvent(20003, ""));
            if(languageMode == 2) {
                holder.subtitleButton.setImageResource(R.drawable.ic_video_subtitles_white_close);
            }else {
                holder.subtitleButton.setImageResource(R.drawable.ic_video_subtitles_white_open);

            }
        }
    }

    @Override
    public void onReportRequested() {
    }

}
