/*
 * Sets a fixed pixel height on the blank spacer row when one is given.
 */
package unnamed;

import android.view.ViewGroup;

import com.huawei.chaspark.R;

/**
 * Blank spacer row. A given height (px) is applied to the row; null keeps the layout's own height.
 */
public final class SpacerAdapterItem extends ItemDelegate<SpacerItemData> {
    public final Integer heightPx;

    public SpacerAdapterItem(Integer heightPx) {
        this.heightPx = heightPx;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_spacer;
    }

    @Override
    public void onBindViewHolder(DelegateViewHolder holder, SpacerItemData item, int position) {
        if (heightPx == null) {
            return;
        }
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // The height is written only when it differs, which avoids a layout request on each
        // rebind. A view without layout params is left alone.
        if (params != null && params.height != heightPx) {
            params.height = heightPx;
            holder.itemView.setLayoutParams(params);
        }
    }
}
