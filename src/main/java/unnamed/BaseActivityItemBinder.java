/*
 * Binds a RecommendActivityList entry into a delegate row. The subclass-supplied BaseViewHolder is
 * cached in the item view's tag and reused, or created when the tag holds none. That holder fills
 * the row, and a click handler is installed. The play/pause controls are then wired through
 * SoundStateBinder with the shared ItemPlayer. A click may be stopped by ActionGuard; otherwise it
 * opens the activity and, when a view count is shown, raises that count locally and asks the
 * adapter to redraw the row.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.ItemPlayer;
import com.huawei.chaspark.bean.RecommendActivityList;

import kotlin.jvm.internal.Intrinsics;

/**
 * 文章项绑定器基类，统一处理播放状态图标、点击跳转和浏览次数增加
 */
public abstract class BaseActivityItemBinder extends ItemDelegate {
    /**
     * Handed to SoundStateBinder on every bind, together with the item, for the row's play/pause
     * controls.
     */
    public final ItemPlayer itemPlayer;
    /**
     * Notified after a click raises the view count, so the row at that position is rebound with
     * the new number.
     */
    public final RecyclerView.Adapter adapter;

    public BaseActivityItemBinder(ItemPlayer itemPlayer, RecyclerView.Adapter mAdapter) {
        Intrinsics.checkNotNullParameter(itemPlayer, "itemPlayer");
        Intrinsics.checkNotNullParameter(mAdapter, "mAdapter");
        this.itemPlayer = itemPlayer;
        this.adapter = mAdapter;
    }

    /**
     * Called only when the item view's tag holds no BaseViewHolder; the result is stored in the
     * tag and reused on later binds of the same view.
     */
    public abstract BaseViewHolder createViewHolder(DelegateViewHolder base);

    @Override
    public void onBindViewHolder(DelegateViewHolder base, Object object, int position) {
        bindItem(base, (RecommendActivityList) object, position);
    }

    /**
     * 将列表数据实体绑定到ViewHolder
     *
     * @param base     封装了ViewHolder的DelegateViewHolder对象
     * @param item     列表数据实体对象
     * @param position ViewHolder在RecyclerView中的位置索引
     */
    public void bindItem(DelegateViewHolder base,
                         RecommendActivityList item,
                         int position) {
        Intrinsics.checkNotNullParameter(base, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        BaseViewHolder holder = null;
        // The tag caches the holder, so recycled views skip creating a new one.
        Object holdTag = base.getItemView().getTag();
        if (null != holdTag && holdTag instanceof BaseViewHolder) {
            holder = (BaseViewHolder) holdTag;
        } else {
            holder = createViewHolder(base);
        }
        // Writing the tag back covers the freshly created case; for a reused holder it stores the
        // same object again.
        base.getItemView().setTag(holder);
        holder.setVisible(true);
        BaseViewHolder finalHolder = holder;
        // position and item are captured at bind time, so the click acts on the values from the
        // latest bind of this view.
        holder.getItemView().setOnClickListener(v -> {
            if (ActionGuard.instance.shouldIntercept(finalHolder.getItemView().getContext(), true)) {
                return;
            }
            RecommendLinkManager.getInstance().openRecommendActivity(base.getItemView().getContext(),
                    "app_picked_function", position, item);
            if (item.isShowViewCount() && !TextUtils.isEmpty(item.getViews())) {
                try {
                    // Example: views "41" becomes "42" and the row is redrawn; a string that is
                    // not an integer lands in the catch, is logged, and the count stays as it was.
                    item.setViews(String.valueOf(Integer.parseInt(item.getViews()) + 1));
                    adapter.notifyItemChanged(position);
                } catch (NumberFormatException e) {
                    LogUtil.logError("ColumnGeneralAdapter",
                            "getViews parseInt", e.getMessage());
                }
            }
        });
        holder.bindItem(base.getItemView().getContext(), item, position);
        // The play controls are looked up through the delegate holder on each bind and passed to a
        // new SoundStateBinder.
        TextView playPause = (TextView) base.getView(R.id.play_pause);
        FrameLayout flPlayPause = (FrameLayout) base.getView(R.id.fl_play_pause);
        new SoundStateBinder().bindSoundButton(playPause, item, itemPlayer, flPlayPause);
    }
}
