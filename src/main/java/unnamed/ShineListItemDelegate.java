/*
 * List-item delegate that inflates spark_shine_list_item rows and binds each ShineItem by handing
 * it, its position and the shared itemPlayer to a ShineViewHolder.
 */
package unnamed;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.ItemPlayer;
import com.huawei.chaspark.ui.main.home.challenge.ShineViewHolder;
import com.huawei.chaspark.ui.main.home.challenge.ShineViewHolder.ShineItem;
import com.huawei.chaspark.ui.main.home.challenge.ShineViewHolder.ShinePermissionChecker;

public final class ShineListItemDelegate extends ItemDelegate<ShineItem> {
    public final ItemPlayer itemPlayer;

    public ShineListItemDelegate(ItemPlayer itemPlayer, ShinePermissionChecker permissionChecker) {
        super();
        this.itemPlayer = itemPlayer;
    }

    public void bindShineItem(DelegateViewHolder baseViewHolder, ShineItem item, int position) {
        // A fresh ShineViewHolder is built over the row's itemView on every bind; the delegate
        // keeps no per-row holder between binds.
        ShineViewHolder customHolder = new ShineViewHolder(baseViewHolder.itemView);
        customHolder.bind(item, null, itemPlayer, position, "火花闪耀列表点击");
    }

    @Override
    public int getLayoutId() {
        return R.layout.spark_shine_list_item;
    }

    @Override
    public void onBindViewHolder(DelegateViewHolder baseViewHolder, ShineItem shineItem, int position) {
        bindShineItem(baseViewHolder, shineItem, position);
    }
}
