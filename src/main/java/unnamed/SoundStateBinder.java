/*
 * Shows an item's sound button in its play or pause look, chosen from the item's SoundState. It
 * wires a click on the surrounding layout to pause or play that item through ItemPlayer. Each
 * click also records an analytics event.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.ItemPlayer;
import com.huawei.chaspark.bean.ISoundAbleItem;
import com.huawei.chaspark.bean.RecommendActivityList;

public class SoundStateBinder {

    public void bindSoundButton(TextView soundBtn, ISoundAbleItem item, ItemPlayer itemPlayer,
                                FrameLayout soundLayout) {
        // If either view is missing, nothing is changed.
        if (soundBtn == null || soundLayout == null) {
            return;
        }
        RecommendActivityList.SoundState soundState = item.getSoundState();
        // INVISIBLE hides the button and leaves the layout's click listener as it was.
        if (soundState == RecommendActivityList.SoundState.INVISIBLE) {
            soundBtn.setVisibility(View.GONE);
        } else {
            int iconId;
            int btnStrId;
            // PLAYED shows the pause icon, pause background, blue text and pause label; every
            // other visible state shows the play set in black.
            if (soundState == RecommendActivityList.SoundState.PLAYED) {
                iconId = R.drawable.audio_main_list_item_pause;
                btnStrId = R.drawable.item_pause_button_bg;
                soundBtn.setTextColor(soundBtn.getContext().getColor(R.color.normal_blue_color));
                soundBtn.setText(R.string.main_list_item_audio_pause);
            } else {
                iconId = R.drawable.audio_main_list_item_play;
                btnStrId = R.drawable.item_play_button_bg;
                soundBtn.setTextColor(soundBtn.getContext().getColor(R.color.black));
                soundBtn.setText(R.string.main_list_item_audio_play);
            }

            soundBtn.setCompoundDrawablesWithIntrinsicBounds(
                iconId, 0, 0, 0);
            soundBtn.setBackgroundResource(btnStrId);

            soundBtn.setVisibility(View.VISIBLE);

            // The lambda captures the state at bind time, so a click acts on that state until the
            // view is bound again.
            soundLayout.setOnClickListener(
                v -> handleSoundClick(soundState, itemPlayer, item, v));
        }
    }

    public static void handleSoundClick(RecommendActivityList.SoundState state,
                                        ItemPlayer itemPlayer, ISoundAbleItem soundAbleItem,
                                        View view) {
        String soundTrace = "播放";
        // PLAYED pauses the item and any other captured state plays it; the trace label records
        // which of the two happened.
        if (state == RecommendActivityList.SoundState.PLAYED) {
            itemPlayer.pause(soundAbleItem.getContentId());
            soundTrace = "暂停";
        } else {
            itemPlayer.play(soundAbleItem.getContentId());
        }
        AnalyticsTracker.traceCommonFunctionEvent(
            "app_common_function", "点击语音播报", soundTrace);
    }
}
