/*
 * Tells DiffUtil how rows of a video list compare. Header, divider, empty, error and loading rows
 * carry no data here, so any two of the same type count as the same item with the same contents.
 * VideoListItem rows are the same item when their content ids match, and have the same contents
 * only when follow flags, title, cover, total time and creator name and image also match; every
 * other pairing is neither.
 */
package unnamed;

import androidx.recyclerview.widget.DiffUtil;

import com.huawei.chaspark.ui.main.video.model.VideoListItem;
import kotlin.jvm.internal.Intrinsics;

/**
 * 视频列表项差异回调
 */
public final class VideoListItemDiffCallback extends DiffUtil.ItemCallback {
    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        if (oldItem == newItem) {
            return true;
        } else {
            if (oldItem instanceof HeaderItem && newItem instanceof HeaderItem) {
                return true;
            } else if (oldItem instanceof DividerItem && newItem instanceof DividerItem) {
                return true;
            } else if (oldItem instanceof EmptyItem && newItem instanceof EmptyItem) {
                return true;
            } else if (oldItem instanceof ErrorItem && newItem instanceof ErrorItem) {
                return true;
            } else if (oldItem instanceof LoadingItem && newItem instanceof LoadingItem) {
                return true;
            } else if (oldItem instanceof VideoListItem && newItem instanceof VideoListItem) {
                VideoListItem old = (VideoListItem) oldItem;
                VideoListItem n = (VideoListItem) newItem;
                // Intrinsics.areEqual treats two null ids as equal and compares other ids with
                // equals.
                return Intrinsics.areEqual(old.getContentId(), n.getContentId());
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        if (oldItem == newItem) {
            return true;
        } else {
            boolean result = false;
            if (oldItem instanceof HeaderItem && newItem instanceof HeaderItem) {
                return true;
            } else if (oldItem instanceof DividerItem && newItem instanceof DividerItem) {
                return true;
            } else if (oldItem instanceof EmptyItem && newItem instanceof EmptyItem) {
                return true;
            } else if (oldItem instanceof ErrorItem && newItem instanceof ErrorItem) {
                return true;
            } else if (oldItem instanceof LoadingItem && newItem instanceof LoadingItem) {
                return true;
            } else if (oldItem instanceof VideoListItem && newItem instanceof VideoListItem) {
                VideoListItem old = (VideoListItem) oldItem;
                VideoListItem n = (VideoListItem) newItem;
                // Example: two VideoListItems with the same content id but different titles are
                // the same item with changed contents, so DiffUtil rebinds that row rather than
                // removing and inserting it; a change to only isShowFollow or isAttention also
                // triggers a rebind.
                result = Intrinsics.areEqual(old.getContentId(), n.getContentId())
                        && old.isShowFollow == n.isShowFollow
                        && Intrinsics.areEqual(old.getTitle(), n.getTitle())
                        && Intrinsics.areEqual(old.getCover(), n.getCover())
                        && old.getTotalTime() == n.getTotalTime()
                        && Intrinsics.areEqual(old.getCreatorName(), n.getCreatorName())
                        && Intrinsics.areEqual(old.getCreatorHeadImg(), n.getCreatorHeadImg())
                        && Intrinsics.areEqual(old.isAttention, n.isAttention);
            }
            // Also the result for mismatched types, where it stays false.
            return result;
        }
    }
}
