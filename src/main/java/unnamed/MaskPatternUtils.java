/*
 * Scores a QR code cell matrix with four penalty rules for mask selection, and decides per cell
 * whether a given mask pattern applies. Cells are read as array[y][x], with 1 counted as dark.
 * Each rule method only reads the grid, so the rules can be called in any order and their results
 * added.
 */
package unnamed;

/**
 * Penalty rules and mask bits for QR code mask pattern selection.
 */
public abstract class MaskPatternUtils {

    public static int calculateRule1Penalty(ByteGrid matrix) {
        return countRunPenalty(matrix, true) + countRunPenalty(matrix, false);
    }

    /**
     * Walks rows when horizontal and columns otherwise, scoring each run of five or more equal
     * cells as its length minus 2.
     */
    public static int countRunPenalty(ByteGrid matrix, boolean horizontal) {
        int outerLimit = horizontal ? matrix.getHeight() : matrix.getWidth();
        int innerLimit = horizontal ? matrix.getWidth() : matrix.getHeight();
        byte[][] array = matrix.getCells();
        int penalty = 0;
        for (int i = 0; i < outerLimit; i++) {
            // -1 never equals a cell of 0 or 1, so the first cell of each line always starts a run
            // of length 1.
            byte currentValue = -1;
            int currentRunLength = 0;
            for (int j = 0; j < innerLimit; j++) {
                byte value;
                if (horizontal) {
                    value = array[i][j];
                } else {
                    value = array[j][i];
                }
                if (value == currentValue) {
                    currentRunLength++;
                } else {
                    // A run ends when the value changes; a run of 5 scores 3 and a run of 7 scores
                    // 5.
                    if (currentRunLength >= 5) {
                        penalty += currentRunLength - 2;
                    }
                    currentRunLength = 1;
                    currentValue = value;
                }
            }
            // The last run of a line has no following change, so it is scored here; a row of eight
            // equal cells adds 6.
            if (currentRunLength >= 5) {
                penalty += currentRunLength - 2;
            }
        }
        return penalty;
    }

    public static int calculateRule2Penalty(ByteGrid matrix) {
        byte[][] array = matrix.getCells();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int penalty = 0;
        // Both loops stop one short of the edge because each block also reads the next row and
        // column. Overlapping 2x2 blocks all count, so a 3x3 patch of one value holds four blocks
        // and scores 12.
        for (int y = 0; y < height - 1; y++) {
            byte[] arrayY = array[y];
            for (int x = 0; x < width - 1; x++) {
                int value = arrayY[x];
                if (value == arrayY[x + 1] && value == array[y + 1][x] && value == array[y + 1][x + 1]) {
                    penalty++;
                }
            }
        }
        return 3 * penalty;
    }

    public static int calculateRule3Penalty(ByteGrid matrix) {
        byte[][] array = matrix.getCells();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int penalty = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                byte[] arrayY = array[y];
                // Matches 1,0,1,1,1,0,1 starting at x, with four non-dark cells either before it
                // (x-4 to x-1) or after it (x+7 to x+10). A side that would run past the row edge
                // is not clear, so a pattern at an edge only counts if its other side is clear.
                if (x + 6 < width && arrayY[x] == 1 && arrayY[x + 1] == 0 && arrayY[x + 2] == 1 && arrayY[x + 3] == 1 &&
                        arrayY[x + 4] == 1 && arrayY[x + 5] == 0 && arrayY[x + 6] == 1 &&
                        (isRangeClear(arrayY, x - 4, x) || isRangeClear(arrayY, x + 7, x + 11))) {
                    penalty++;
                }
                // Same test down column x, reading rows y to y+6 and the four rows on either side.
                if (y + 6 < height && array[y][x] == 1 && array[y + 1][x] == 0 && array[y + 2][x] == 1 &&
                        array[y + 3][x] == 1 && array[y + 4][x] == 1 && array[y + 5][x] == 0 &&
                        array[y + 6][x] == 1 &&
                        (isColumnRangeClear(array, x, y - 4, y) || isColumnRangeClear(array, x, y + 7, y + 11))) {
                    penalty++;
                }
            }
        }
        // Each horizontal or vertical match is worth 40.
        return penalty * 40;
    }

    /**
     * Penalty for the deviation of the dark cell ratio from one half.
     */
    public static int calculateRule4Penalty(ByteGrid matrix) {
        byte[][] array = matrix.getCells();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int darkCount = 0;
        for (int y = 0; y < height; y++) {
            byte[] arrayY = array[y];
            for (int x = 0; x < width; x++) {
                if (arrayY[x] == 1) {
                    darkCount++;
                }
            }
        }
        int totalCells = matrix.getHeight() * matrix.getWidth();
        // Integer math gives 10 points for each full 5 percent the dark share is away from one
        // half: 441 cells with 250 dark give |500 - 441| = 59, then 590 / 441 = 1, so 10. A grid
        // with no cells divides by zero and throws ArithmeticException.
        return Math.abs(darkCount * 2 - totalCells) * 10 / totalCells * 10;
    }

    /**
     * Returns whether the given mask pattern applies to the cell at (x, y).
     */
    public static boolean getDataMaskBit(int maskPattern, int x, int y) {
        int value;
        // Each case computes a value that is zero exactly where the mask applies; pattern 2 at x =
        // 3 gives 0, so true, and at x = 4 gives 1, so false.
        switch (maskPattern) {
            case 0:
                value = 1 & (y + x);
                break;
            case 1:
                value = 1 & y;
                break;
            case 2:
                value = x % 3;
                break;
            case 3:
                value = (y + x) % 3;
                break;
            case 4:
                // Integer division groups rows in pairs and columns in threes: y = 2, x = 3 gives
                // 1 + 1 = 2, value 0, so the bit is true.
                value = 1 & ((y / 2) + x / 3);
                break;
            case 5:
                int temp = y * x;
                // The sum is zero only when x*y is divisible by both 2 and 3, that is by 6.
                value = (temp & 1) + (temp % 3);
                break;
            case 6:
                temp = y * x;
                value = ((temp & 1) + (temp % 3)) & 1;
                break;
            case 7:
                temp = y * x;
                value = (1 & (temp % 3 + (y + x & 1)));
                break;
            default:
                // Only patterns 0 through 7 are handled; any other number is rejected.
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }
        return value == 0;
    }

    /**
     * Returns true if no element from start (inclusive) to end (exclusive) is 1; false when the range is out of bounds.
     */
    public static boolean isRangeClear(byte[] bits, int start, int end) {
        // End is exclusive, so an end equal to the array length is still in range and reaches the
        // last element.
        if (start < 0 || bits.length < end) {
            return false;
        }
        for (int i = start; i < end; i++) {
            if (bits[i] == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only the row range is bounds-checked; col is used as given and must already be a valid
     * column index.
     */
    public static boolean isColumnRangeClear(byte[][] matrix, int col, int start, int end) {
        if (start < 0 || matrix.length < end) {
            return false;
        }
        for (int i = start; i < end; i++) {
            if (matrix[i][col] == 1) {
                return false;
            }
        }
        return true;
    }

}
