/*
 * List adapter for recommended activities that adds a play/pause sound button to each row, on top
 * of the column adapter's standard binding. The three constructors mirror three base-class
 * constructors, and each one stores the shared ItemPlayer used for playback.
 */
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.ItemPlayer;
import com.huawei.chaspark.bean.RecommendActivityList;

import java.util.List;

public class RecommendActivityAdapter extends ColumnGeneralAdapter<RecommendActivityList> {

    public ItemPlayer player;

    public RecommendActivityAdapter(List<RecommendActivityList> dataSource, int layoutId, Context context, String curSourceCode, ItemPlayer player) {
        super(dataSource, layoutId, context, curSourceCode);
        this.player = player;
    }

    public RecommendActivityAdapter(List<RecommendActivityList> dataSource, boolean showStudyHue, int layoutId, Context context, String curSourceCode, ItemPlayer player){
        super(dataSource, showStudyHue, layoutId, context, curSourceCode);
        this.player = player;
    }

    public RecommendActivityAdapter(Context context, List<RecommendActivityList> dataSource, boolean canPlay, String curSourceCode, ItemPlayer player) {
        super(context, dataSource, canPlay, curSourceCode);
        this.player = player;
    }

    @Override
    public void bindHolder(BaseViewHolder holder, RecommendActivityList itemObj, int position) {
        // The base binding runs first, so the common row content is set before the sound button
        // state is applied.
        super.bindHolder(holder,itemObj,position);
        TextView tvSound = (TextView)holder.findViewCached(R.id.play_pause);
        FrameLayout flSound = (FrameLayout)holder.findViewCached(R.id.fl_play_pause);
        // A new SoundStateBinder is made on every bind. It links this row's cached play/pause
        // views to the current item and the shared player.
        SoundStateBinder soundStateBinder =new SoundStateBinder();
        soundStateBinder.bindSoundButton(tvSound,itemObj,player,flSound);
    }
}
