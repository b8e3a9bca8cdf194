package unnamed;

import androidx.recyclerview.widget.DiffUtil;

import com.huawei.chaspark.base.LoadingItemData;
import com.huawei.chaspark.bean.BannerData;

/**
 * DiffUtil callback for mixed-type lists that settles loading placeholders, footers and banners
 * itself and leaves every other pair to the subclass's two abstract checks.
 */
public abstract class SparkDiffCallback extends DiffUtil.ItemCallback<Object> {
    public abstract boolean isCustomContentSame(Object oldItem, Object newItem);

    public abstract boolean isCustomItemSame(Object oldItem, Object newItem);

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        if (oldItem == newItem) {
            return true;
        }
        // Placeholder pairs of the same type count as unchanged, so a loading or footer row is
        // never reported as changed.
        if ((oldItem instanceof LoadingItemData) && (newItem instanceof LoadingItemData)) {
            return true;
        }
        if ((oldItem instanceof MoreFooterItem) && (newItem instanceof MoreFooterItem)) {
            return true;
        }
        // Banners compare their lists for content, while areItemsTheSame treats any two banners as
        // one item, so a changed banner is updated in place rather than removed and inserted.
        if ((oldItem instanceof BannerData) && (newItem instanceof BannerData)) {
            return ((BannerData) oldItem).isSameContent(((BannerData) newItem).getList());
        }
        return isCustomContentSame(oldItem, newItem);
    }

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        if (oldItem == newItem) {
            return true;
        }
        if ((oldItem instanceof LoadingItemData) && (newItem instanceof LoadingItemData)) {
            return true;
        }
        if ((oldItem instanceof MoreFooterItem) && (newItem instanceof MoreFooterItem)) {
            return true;
        }
        if ((oldItem instanceof BannerData) && (newItem instanceof BannerData)) {
            return true;
        }
        return isCustomItemSame(oldItem, newItem);
    }
}
