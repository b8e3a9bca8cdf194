/*
 * Briefing-minutes list built on FooterAdapter. After the base row binding, it hands each row's
 * play/pause views, its item and the shared ItemPlayer to a new SoundStateBinder.
 */
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.ItemPlayer;
import com.huawei.chaspark.bean.RecommendActivityList;

import java.util.List;

/**
 * The briefing-minutes list: the rows of FooterAdapter with each row's play/pause button bound to
 * the page's player.
 */
public class BriefingMinutesAdapter extends FooterAdapter<RecommendActivityList> {
    public final ItemPlayer player;

    public BriefingMinutesAdapter(List<RecommendActivityList> listData, int viewType, Context context, String tag,
                                  ItemPlayer player) {
        super(listData, viewType, context, tag);
        this.player = player;
    }

    @Override
    public void bindItemAt(BaseViewHolder holder, int position) {
        super.bindItemAt(holder, position);
        List<RecommendActivityList> items = getItems();
        // Skips any position outside the item list, since there is no item there to bind a sound
        // button to.
        if (position < 0 || position >= items.size()) {
            return;
        }
        TextView tvSound = (TextView) holder.findViewCached(R.id.play_pause);
        FrameLayout flSound = (FrameLayout) holder.findViewCached(R.id.fl_play_pause);
        new SoundStateBinder().bindSoundButton(tvSound, items.get(position), player, flSound);
    }
}
