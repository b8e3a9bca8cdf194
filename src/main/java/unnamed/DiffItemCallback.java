/*
 * Supplies the two comparisons a list diff needs over a list mixing several item types.
 * isCustomItemSame decides whether two entries are the same item, and isCustomContentSame decides
 * whether that item's shown data changed. In both, a pair of different types never matches. Two
 * button entries, two strings or two integers always match, so a diff never reports a change
 * between them.
 */
package unnamed;

import com.huawei.chaspark.bean.LastPuzzleData;
import com.huawei.chaspark.beansecond.ButtonEntranceData;
import com.huawei.chaspark.ui.main.home.challenge.TechnicalChallengeViewModel2;

import kotlin.jvm.internal.Intrinsics;

public final class DiffItemCallback extends SparkDiffCallback {
    @Override
    public boolean isCustomContentSame(Object oldItem, Object newItem) {
        // Null arguments fail fast with Kotlin's parameter check instead of falling through to
        // false.
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        if ((oldItem instanceof ButtonEntranceData) && (newItem instanceof ButtonEntranceData)) {
            return true;
        } else if ((oldItem instanceof String) && (newItem instanceof String)) {
            return true;
        } else if ((oldItem instanceof LastPuzzleData) && (newItem instanceof LastPuzzleData)) {
            // Puzzle items defer to their own isSameContent, since their identity test below is
            // always true.
            return ((LastPuzzleData) oldItem).isSameContent(((LastPuzzleData) newItem));
        } else if ((oldItem instanceof Integer) && (newItem instanceof Integer)) {
            return true;
        } else if (oldItem instanceof TechnicalChallengeViewModel2.InterestItem && newItem instanceof TechnicalChallengeViewModel2.InterestItem) {
            TechnicalChallengeViewModel2.InterestItem interestItem = (TechnicalChallengeViewModel2.InterestItem) oldItem;
            // Interest items match only when content id, sound state, challenge id and view count
            // all agree, and a different content id short-circuits to false. areEqual treats two
            // null ids as equal. Example: equal content and challenge ids with view counts 10 and
            // 11 give false, so the row counts as changed.
            return !Intrinsics.areEqual(
                    interestItem.getContentId(),
                    ((TechnicalChallengeViewModel2.InterestItem) newItem).getContentId()) ? false
                    : interestItem.getSoundState() == ((TechnicalChallengeViewModel2.InterestItem) newItem).getSoundState()
                    && Intrinsics.areEqual(interestItem.getChallengeId(), ((TechnicalChallengeViewModel2.InterestItem) newItem).getChallengeId())
                    && Intrinsics.areEqual(interestItem.getViewCount(), ((TechnicalChallengeViewModel2.InterestItem) newItem).getViewCount());
        } else {
            // Mixed types, or any type not listed above, count as changed.
            return false;
        }
    }

    @Override
    public boolean isCustomItemSame(Object oldItem, Object newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        if ((oldItem instanceof ButtonEntranceData) && (newItem instanceof ButtonEntranceData)) {
            return true;
        } else if ((oldItem instanceof String) && (newItem instanceof String)) {
            return true;
        } else if ((oldItem instanceof LastPuzzleData) && (newItem instanceof LastPuzzleData)) {
            return true;
        } else if ((oldItem instanceof Integer) && (newItem instanceof Integer)) {
            return true;
        } else {
            // Interest items share identity by content id alone, so a new view count keeps the
            // same item but differs in content; any other pairing is a different item.
            return oldItem instanceof TechnicalChallengeViewModel2.InterestItem && newItem instanceof TechnicalChallengeViewModel2.InterestItem ? Intrinsics.areEqual(
                    ((TechnicalChallengeViewModel2.InterestItem) oldItem).getContentId(), ((TechnicalChallengeViewModel2.InterestItem) newItem).getContentId()) : false;
        }
    }
}
