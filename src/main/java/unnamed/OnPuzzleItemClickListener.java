package unnamed;

import com.huawei.chaspark.beansecond.PuzzleSub;

/**
 * Click on one sub-puzzle row of a puzzle set.
 */
public interface OnPuzzleItemClickListener {
    /**
     * @param contentLabel the content id of the puzzle set the row belongs to
     * @param puzzle the clicked sub-puzzle
     * @param idx its list position
     */
    void onPuzzleItemClick(String contentLabel, PuzzleSub puzzle, int idx);
}
