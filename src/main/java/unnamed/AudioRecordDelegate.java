/*
 * Binds the saved listening record as a list row. The row shows the record's title, and its close
 * button clears the stored record and hides the row. A tap restarts that one item in AudioManager
 * at its saved position.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.audio.AudioRecordManager;
import com.huawei.chaspark.manager.AudioManager;

import java.util.Collections;

/**
 * Draws the "continue listening" row from the saved listening record: a tap plays the recorded
 * item again from the saved position, the close button drops the record and hides the row.
 */
public final class AudioRecordDelegate extends ItemDelegate<AudioRecordManager.Record> {
    @Override
    public int getLayoutId() {
        return R.layout.item_home_audio_record;
    }

    @Override
    public void onBindViewHolder(DelegateViewHolder holder, AudioRecordManager.Record item, int position) {
        TextView title = (TextView) holder.itemView.findViewById(R.id.audio_record_title);
        View close = holder.itemView.findViewById(R.id.audio_record_close);
        title.setText(item.title);
        // Set visible on every bind because a reused row may still be GONE from an earlier close.
        holder.itemView.setVisibility(View.VISIBLE);
        close.setOnClickListener(v -> {
            AudioRecordManager.clearAudioRecord();
            holder.itemView.setVisibility(View.GONE);
        });
        holder.itemView.setOnClickListener(v -> {
            AudioManager audioManager = AudioManager.getInstance();
            if (audioManager == null) {
                // No player exists yet, so one is made on the application context and its
                // controller is set up before playing.
                audioManager = AudioManager.createInstance(v.getContext().getApplicationContext());
                audioManager.initController();
            }
            AudioManager.AudioItem audioItem = new AudioManager.AudioItem(item.contentId, item.title, null, item.columnName, null, null);
            // A one-item playlist, starting at index 0 from positionMs.
            audioManager.playPlaylist(Collections.singletonList(audioItem), item.columnName, 0, item.positionMs);
        });
    }
}
