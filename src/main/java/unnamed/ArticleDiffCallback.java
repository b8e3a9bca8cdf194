/*
 * Compares old and new list entries in two steps: isCustomItemSame decides whether two entries
 * stand for the same item, and isCustomContentSame whether that item's shown content is unchanged.
 * Footer, empty and loading placeholders match any other placeholder of their own class in both
 * checks, so swapping one for another of the same class counts as no change. RecommendActivityList
 * entries are the same item when their content ids match, and unchanged only when all fourteen
 * compared fields match. Any other pairing, including two different classes, returns false from
 * both checks.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.chaspark.base.EmptyItemData;
import com.huawei.chaspark.base.LoadingItemData;
import com.huawei.chaspark.bean.RecommendActivityList;

import java.util.Objects;

/**
 * 看推荐列表对比原则
 */
public final class ArticleDiffCallback extends SparkDiffCallback {

    @Override
    public boolean isCustomContentSame(@NonNull Object oldItem, @NonNull Object newItem) {
        if (oldItem instanceof MoreFooterItem && newItem instanceof MoreFooterItem) {
            return true;
        }
        if (oldItem instanceof EmptyItemData && newItem instanceof EmptyItemData) {
            return true;
        }
        if (oldItem instanceof LoadingItemData && newItem instanceof LoadingItemData) {
            return true;
        }
        if (oldItem instanceof RecommendActivityList && newItem instanceof RecommendActivityList) {
            RecommendActivityList oldData = (RecommendActivityList) oldItem;
            RecommendActivityList newData = (RecommendActivityList) newItem;
            // This negated OR of mismatches is true only when every field is equal, and
            // Objects.equals treats two nulls as equal, so a field that is null on both sides
            // counts as unchanged. Example: same id and title but views going from 10 to 11 makes
            // the result false, so the pair is reported as changed.
            return !((!Objects.equals(oldData.getContentId(), newData.getContentId())) || (!Objects.equals(oldData.getTitle(), newData.getTitle())) || (!Objects.equals(oldData.getCover(), newData.getCover())) || (oldData.getSoundState() != newData.getSoundState()) || (oldData.hasVoice() != newData.hasVoice()) || (!Objects.equals(oldData.getContent(), newData.getContent())) || (!Objects.equals(oldData.getViews(), newData.getViews())) || (!Objects.equals(oldData.getFavorites(), newData.getFavorites())) || (!Objects.equals(oldData.getShares(), newData.getShares())) || (!Objects.equals(oldData.getSummary(), newData.getSummary())) || (!Objects.equals(oldData.getReason(), newData.getReason())) || (!Objects.equals(oldData.getAppCover(), newData.getAppCover())) || (!Objects.equals(oldData.getCustomCover(), newData.getCustomCover())) || (!Objects.equals(oldData.getImages(), newData.getImages())));
        }
        // Unknown classes and mixed pairs, such as a loading item against an article, are never
        // reported as having equal content.
        return false;
    }

    @Override
    public boolean isCustomItemSame(@NonNull Object oldItem, @NonNull Object newItem) {
        if (oldItem instanceof EmptyItemData && newItem instanceof EmptyItemData) {
            return true;
        }

        if (oldItem instanceof MoreFooterItem && newItem instanceof MoreFooterItem) {
            return true;
        }

        if (oldItem instanceof LoadingItemData && newItem instanceof LoadingItemData) {
            return true;
        }
        if (oldItem instanceof RecommendActivityList
                && newItem instanceof RecommendActivityList) {
            RecommendActivityList oldData = (RecommendActivityList) oldItem;
            RecommendActivityList newData = (RecommendActivityList) newItem;
            // Identity rests on the content id alone; a changed title with the same id is still
            // the same item, and the content check is left to catch the change.
            return Objects.equals(
                    oldData.getContentId(), newData.getContentId()
            );
        }
        return false;
    }
}
