/*
 * Scores combinations of small, medium and large item counts to find sizes that fill a total
 * length while keeping the large size near a desired value. findBest builds one candidate per
 * combination. The constructor clamps the small size, and balance fits the total by adjusting the
 * small size first and then deriving the large and medium sizes from what remains. computeCost
 * then scores the outcome.
 */
package unnamed;

import androidx.core.math.MathUtils;

public final class Arrangement {

    /**
     * Rank in findBest's search order, starting at 1. It multiplies the cost, so later candidates
     * pay more for the same deviation.
     */
    public final int priority;
    public int smallCount;
    public float smallSize;
    public int mediumCount;
    public float mediumSize;
    public final int largeCount;
    public float largeSize;
    public final float cost;

    public Arrangement(int priority,
                       float smallSize,
                       float minSize, float maxSize,
                       int smallCount,
                       float mediumSize,
                       int mediumCount,
                       float largeSize,
                       int largeCount,
                       float totalSize) {
        this.priority = priority;
        this.smallSize = MathUtils.clamp(smallSize, minSize, maxSize);
        this.smallCount = smallCount;
        this.mediumSize = mediumSize;
        this.mediumCount = mediumCount;
        this.largeSize = largeSize;
        this.largeCount = largeCount;
        balance(totalSize, minSize, maxSize, largeSize);
        // largeSize here is the constructor parameter, the desired size, not the field that
        // balance has just set.
        this.cost = computeCost(largeSize);
    }

    public static Arrangement findBest(float totalSize, float smallSize, float minSize, float maxSize,
                                       int[] smallCounts, float mediumSize,
                                       int[] mediumCounts, float largeSize,
                                       int[] largeCounts) {
        int priority = 1;
        Arrangement bestArrangement = null;
        // Large counts vary slowest and small counts fastest, so priority numbers the combinations
        // in that order.
        for (int largeCount : largeCounts) {
            for (int mediumCount : mediumCounts) {
                for (int smallCount : smallCounts) {
                    Arrangement arrangement =
                            new Arrangement(priority, smallSize, minSize, maxSize, smallCount, mediumSize, mediumCount, largeSize, largeCount, totalSize);
                    priority++;
                    // A tie keeps the earlier candidate. If every candidate is invalid, the first
                    // is returned with cost Float.MAX_VALUE; null comes back only when a count
                    // array is empty.
                    if (bestArrangement == null || arrangement.cost < bestArrangement.cost) {
                        if (arrangement.cost == 0) {
                            return arrangement;
                        }
                        bestArrangement = arrangement;
                    }
                }
            }
        }
        return bestArrangement;
    }

    // Medium items count as half a small and half a large item.
    public final float computeSize(float totalSize, int smallCount, float smallSize, int mediumCount, int largeCount) {
        float halfMediumCount = mediumCount / 2f;
        // Example: total 100, two smalls of 10, two mediums and one large give (100 - (2 + 1) *
        // 10) / (1 + 1) = 35. The medium size then becomes (10 + 35) / 2 = 22.5, and 2*10 + 2*22.5
        // + 35 adds back to 100. Without small items the small term is forced to zero.
        return (totalSize - (smallCount + halfMediumCount) * (smallCount <= 0 ? 0 : smallSize)) / (largeCount + halfMediumCount);
    }

    public final float computeCost(float desiredLargeSize) {
        if (!isValid()) return Float.MAX_VALUE;
        // Example: priority 3 and a large size of 35 against a desired 40 give a cost of 15.
        return Math.abs(largeSize - desiredLargeSize) * priority;
    }

    public final void balance(float totalSize, float minSize, float maxSize, float desiredLargeSize) {
        float currentSize = getTotalSize();
        float diff = totalSize - currentSize;
        if (smallCount > 0 && diff > 0) {
            // Spreads the difference evenly over the small items without leaving the range minSize
            // to maxSize. Whatever they cannot absorb is taken up by the large and medium sizes.
            smallSize += Math.min(diff / smallCount, maxSize - smallSize);
        } else if (smallCount > 0 && diff < 0) {
            smallSize += Math.max(diff / smallCount, minSize - smallSize);
        }
        smallSize = smallCount > 0 ? smallSize : 0;
        handleNonSmallBlocks(totalSize, desiredLargeSize);
    }

    private void handleNonSmallBlocks(float totalSize, float desiredLargeSize) {
        largeSize = computeSize(totalSize, smallCount, smallSize, mediumCount, largeCount);
        mediumSize = (smallSize + largeSize) / 2;

        if (mediumCount > 0 && largeSize != desiredLargeSize) {

            // Moves at most a tenth of the medium items' combined length between the medium and
            // large groups, toward the desired large size. What one group loses the other gains,
            // so the total stays the same.
            float needed = (desiredLargeSize - largeSize) * largeCount;
            float change = Math.min(Math.abs(needed), mediumSize * 0.1f * mediumCount);
            if (needed > 0) {
                mediumSize -= (change) / mediumCount;
                largeSize += change / largeCount;
            } else {
                mediumSize += change / mediumCount;
                largeSize -= change / largeCount;
            }
        }
    }

    public int getTotalCount() {
        return smallCount + mediumCount + largeCount;
    }

    public final float getTotalSize() {
        return mediumSize * mediumCount + largeSize * largeCount + smallSize * smallCount;
    }

    public final boolean isValid() {
        // Sizes must strictly grow from small to medium to large. Any combination without both
        // small and large items is accepted.
        if (largeCount > 0 && smallCount > 0 && mediumCount > 0) {
            return largeSize > mediumSize && mediumSize > smallSize;
        } else if (largeCount > 0 && smallCount > 0) {
            return largeSize > smallSize;
        }
        return true;
    }

    @Override
    public String toString() {
        return "Arrangement [priority=" + priority + ", smallCount=" + smallCount + ", smallSize="
                + smallSize + ", mediumCount=" + mediumCount + ", mediumSize=" + mediumSize
                + ", largeCount=" + largeCount + ", largeSize=" + largeSize + ", cost=" + cost
                + "]";
    }
}
