package unnamed;

import com.huawei.chaspark.bean.LastPuzzleData;
import com.huawei.chaspark.beansecond.ButtonEntranceData;
import com.huawei.chaspark.ui.main.home.challenge.TechnicalChallengeViewModel2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Diff rules for a list that mixes several item types. Items of different types never match in
 * either method.
 */
public final class DiffItemCallback extends SparkDiffCallback {
    @Override
    public boolean isCustomContentSame(Object o, Object o1) {
        // Null items are rejected with an exception before any comparison.
        Intrinsics.checkNotNullParameter(o, "oldItem");
        Intrinsics.checkNotNullParameter(o1, "newItem");
        if ((o instanceof ButtonEntranceData) && (o1 instanceof ButtonEntranceData)) {
            return true;
        } else if ((o instanceof String) && (o1 instanceof String)) {
            return true;
        } else if ((o instanceof LastPuzzleData) && (o1 instanceof LastPuzzleData)) {
            return ((LastPuzzleData) o).isSameContent(((LastPuzzleData) o1));
        } else if ((o instanceof Integer) && (o1 instanceof Integer)) {
            return true;
        } else if (o instanceof TechnicalChallengeViewModel2.InterestItem && o1 instanceof TechnicalChallengeViewModel2.InterestItem) {
            TechnicalChallengeViewModel2.InterestItem interestItem = (TechnicalChallengeViewModel2.InterestItem) o;
            // InterestItem pairs must share contentId, soundState, challengeId and viewCount. For
            // example, the same contentId with viewCount 10 versus 11 gives false.
            return !Intrinsics.areEqual(
                    interestItem.getContentId(),
                    ((TechnicalChallengeViewModel2.InterestItem) o1).getContentId()) ? false
                    : interestItem.getSoundState() == ((TechnicalChallengeViewModel2.InterestItem) o1).getSoundState()
                    && Intrinsics.areEqual(interestItem.getChallengeId(), ((TechnicalChallengeViewModel2.InterestItem) o1).getChallengeId())
                    && Intrinsics.areEqual(interestItem.getViewCount(), ((TechnicalChallengeViewModel2.InterestItem) o1).getViewCount());
        } else {
            return false;
        }
    }

    @Override
    public boolean isCustomItemSame(Object o, Object o1) {
        Intrinsics.checkNotNullParameter(o, "oldItem");
        Intrinsics.checkNotNullParameter(o1, "newItem");
        if ((o instanceof ButtonEntranceData) && (o1 instanceof ButtonEntranceData)) {
            return true;
        } else if ((o instanceof String) && (o1 instanceof String)) {
            return true;
        } else if ((o instanceof LastPuzzleData) && (o1 instanceof LastPuzzleData)) {
            return true;
        } else if ((o instanceof Integer) && (o1 instanceof Integer)) {
            return true;
        } else {
            // InterestItems match on contentId only. areEqual treats two null ids as equal.
            return o instanceof TechnicalChallengeViewModel2.InterestItem && o1 instanceof TechnicalChallengeViewModel2.InterestItem ? Intrinsics.areEqual(
                    ((TechnicalChallengeViewModel2.InterestItem) o).getContentId(), ((TechnicalChallengeViewModel2.InterestItem) o1).getContentId()) : false;
        }
    }
}
