/*
 * DiffUtil item rules for the home hot page list, used when the list is replaced. Identity is
 * checked first, then the class. Banner rows and recommendation rows get their own rules for what
 * counts as the same row and the same content, and every other row falls back to equals.
 */
package unnamed;

import androidx.recyclerview.widget.DiffUtil;

import com.huawei.chaspark.bean.BannerData;
import com.huawei.chaspark.bean.RecommendActivityList;

import java.util.Objects;

/**
 * Decides which rows of the home hot page are redrawn when its list is set again: a banner row
 * stays one row and is redrawn only when its banners differ; a recommendation is the same row
 * while its content id is; any other row is compared by equality.
 */
public final class ItemDisplayPolicy extends DiffUtil.ItemCallback<Object> {

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        if (oldItem == newItem) {
            return true;
        }
        // Items of different classes are never the same row, even if equals would say so; this
        // also keeps the casts below safe.
        if (oldItem.getClass() != newItem.getClass()) {
            return false;
        }
        // Both are BannerData here, so any two banner rows are one row, and only
        // areContentsTheSame decides whether it is redrawn.
        if (oldItem instanceof BannerData) {
            return true;
        }
        if (oldItem instanceof RecommendActivityList) {
            return Objects.equals(((RecommendActivityList) oldItem).getContentId(),
                    ((RecommendActivityList) newItem).getContentId());
        }
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        if (oldItem == newItem) {
            return true;
        }
        // Compares the old banner with the new one's list, so a banner whose list is unchanged is
        // not rebound.
        if (oldItem instanceof BannerData && newItem instanceof BannerData) {
            return ((BannerData) oldItem).isSameContent(((BannerData) newItem).getList());
        }
        return oldItem.equals(newItem);
    }
}
