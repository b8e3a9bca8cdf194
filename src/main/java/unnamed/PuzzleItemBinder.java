/*
 * Adapter delegate for puzzle rows: it names the row layout and, on every bind, wraps the row view
 * in a new ChallengeItemViewHolder that fills it from the item.
 */
package unnamed;

import com.huawei.chaspark.R;
import com.huawei.chaspark.ui.main.home.challenge.ChallengeItemViewHolder;

/**
 * Draws a puzzle library row with ChallengeItemViewHolder; the click handler may be null, then a
 * click opens the puzzle page.
 */
public final class PuzzleItemBinder extends ItemDelegate<PuzzleItemData> {
    public final ChallengeItemViewHolder.ItemClickHandler clickHandler;

    public PuzzleItemBinder(ChallengeItemViewHolder.ItemClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    public int getLayoutId() {
        return R.layout.puzzle_list_item;
    }

    @Override
    public void onBindViewHolder(DelegateViewHolder holder, PuzzleItemData item, int position) {
        // A holder is created on every bind and not kept, so nothing carries over between binds;
        // the click handler, the position and the fixed label all go to bind.
        new ChallengeItemViewHolder(holder.itemView).bind(item, clickHandler, position, "难题库列表点击");
    }
}
