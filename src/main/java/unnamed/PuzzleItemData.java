/*
 * Adapts one PuzzleItemRemoteData to the ChallengeItemData interface that ChallengeItemViewHolder
 * draws. Counts become strings, the publish time becomes year-month-day text, and the puzzle set's
 * title and id stand in for the challenge. Every getter reads the wrapped record afresh, so a
 * change to the record shows on the next bind.
 */
package unnamed;

import com.huawei.chaspark.beansecond.PuzzleItemRemoteData;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.home.challenge.ChallengeItemViewHolder;

/**
 * One row of the puzzle library list, read from the server's puzzle record; the puzzle set it
 * belongs to is the challenge the row opens.
 */
public class PuzzleItemData implements ChallengeItemViewHolder.ChallengeItemData {
    public final PuzzleItemRemoteData remoteData;

    public PuzzleItemData(PuzzleItemRemoteData remoteData) {
        this.remoteData = remoteData;
    }

    /**
     * A solution is flagged only when the puzzle contains one and the user may view the
     * "solutions" column.
     */
    @Override
    public boolean isIdea() {
        // The permission is checked on every call, so a change in login state shows on the next
        // bind.
        return remoteData.isContainSolution() && LoginManager.getInstance().getColumnPermissions("solutions", "view");
    }

    @Override
    public boolean isPuzzleCover() {
        // Only the value 1 counts; 0 and every other value do not.
        return remoteData.getIsUncover() == 1;
    }

    @Override
    public String getCommentCount() {
        return String.valueOf(remoteData.getComments());
    }

    @Override
    public String getViewCount() {
        return String.valueOf(remoteData.getViews());
    }

    @Override
    public String getContent() {
        return remoteData.getTitle();
    }

    @Override
    public String getContentId() {
        return remoteData.getContentId();
    }

    @Override
    public String getFavoriteCount() {
        return String.valueOf(remoteData.getFavorites());
    }

    @Override
    public String getPublishTime() {
        // The raw time is passed as its decimal text, because formatYearMonthDay takes a string.
        return DateUtils.formatYearMonthDay(String.valueOf(remoteData.getPublishTime()));
    }

    @Override
    public String getPuzzleSetTitle() {
        // With no puzzle set, both this title and getChallengeId return empty strings rather than
        // null.
        return remoteData.getPuzzleSet() == null ? "" : remoteData.getPuzzleSet().getTitle();
    }

    @Override
    public String getChallengeId() {
        return remoteData.getPuzzleSet() == null ? "" : remoteData.getPuzzleSet().getContentId();
    }
}
