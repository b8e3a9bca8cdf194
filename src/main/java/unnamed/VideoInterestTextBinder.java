/*
 * Shows the static item_video_interest_text layout for an EmptyItem; bind only checks that holder
 * and item are not null and sets no view data.
 */
package unnamed;

import com.huawei.chaspark.R;
import kotlin.jvm.internal.Intrinsics;

public final class VideoInterestTextBinder extends ItemDelegate {

    /**
     * The layout takes no data, so binding does nothing beyond the null checks.
     */
    public void bind(DelegateViewHolder holder, EmptyItem item, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_video_interest_text;
    }

    @Override
    public void onBindViewHolder(DelegateViewHolder holder, Object item, int position) {
        // item must be an EmptyItem, or a ClassCastException is thrown.
        bind(holder, (EmptyItem) item, position);
    }
}
