/*
 * Diff rules for the puzzle library list, supplied to SparkDiffCallback through its two hooks. An
 * empty-state or error placeholder is the same row as any other of its kind. Two puzzles are the
 * same row when their content ids match. Their contents are the same only when every shown field
 * matches. Any other pair of items is neither.
 */
package unnamed;

import com.huawei.chaspark.base.EmptyItemData;
import com.huawei.chaspark.base.ErrorItemData;

import java.util.Objects;

/**
 * Diff rules of the puzzle library list: puzzles match by content id; the empty and error rows
 * match any row of their own kind.
 */
public final class ListDiffCallback extends SparkDiffCallback {
    @Override
    public boolean isCustomContentSame(Object oldItem, Object newItem) {
        // Placeholders carry nothing to compare, so a pair of the same kind is never redrawn.
        if ((oldItem instanceof EmptyItemData && newItem instanceof EmptyItemData)
                || (oldItem instanceof ErrorItemData && newItem instanceof ErrorItemData)) {
            return true;
        }
        if (oldItem instanceof PuzzleItemData && newItem instanceof PuzzleItemData) {
            PuzzleItemData oldPuzzle = (PuzzleItemData) oldItem;
            PuzzleItemData newPuzzle = (PuzzleItemData) newItem;
            // Every field the row shows is compared, so a change in a count or in the cover or
            // idea flag redraws the row. Objects.equals lets null fields match each other.
            return Objects.equals(oldPuzzle.getContentId(), newPuzzle.getContentId())
                    && Objects.equals(oldPuzzle.getContent(), newPuzzle.getContent())
                    && Objects.equals(oldPuzzle.getPuzzleSetTitle(), newPuzzle.getPuzzleSetTitle())
                    && Objects.equals(oldPuzzle.getPublishTime(), newPuzzle.getPublishTime())
                    && Objects.equals(oldPuzzle.getViewCount(), newPuzzle.getViewCount())
                    && Objects.equals(oldPuzzle.getCommentCount(), newPuzzle.getCommentCount())
                    && Objects.equals(oldPuzzle.getFavoriteCount(), newPuzzle.getFavoriteCount())
                    && oldPuzzle.isPuzzleCover() == newPuzzle.isPuzzleCover()
                    && oldPuzzle.isIdea() == newPuzzle.isIdea();
        }
        // Mixed or unknown item types are always treated as changed.
        return false;
    }

    @Override
    public boolean isCustomItemSame(Object oldItem, Object newItem) {
        if ((oldItem instanceof EmptyItemData && newItem instanceof EmptyItemData)
                || (oldItem instanceof ErrorItemData && newItem instanceof ErrorItemData)) {
            return true;
        }
        // Matching content ids mean the row is moved or updated in place rather than removed and
        // inserted.
        return oldItem instanceof PuzzleItemData && newItem instanceof PuzzleItemData
                && Objects.equals(((PuzzleItemData) oldItem).getContentId(), ((PuzzleItemData) newItem).getContentId());
    }
}
