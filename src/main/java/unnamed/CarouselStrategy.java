package unnamed;

import android.content.Context;
import android.view.View;

public abstract class CarouselStrategy {

  private float minSmallSize;
  private float minLargeSize;

  /** Creates the layout for the given child. */
  public abstract com.google.android.material.carousel.KeylineState createLayout(PositionProvider positionProvider,
      View child);

  /** Returns the minimum size of small items. */
  public float getMinSmallSize() {
    return minSmallSize;
  }

  /** Returns the minimum size of large items. */
  public float getMinLargeSize() {
    return minLargeSize;
  }

  /** Whether the layout is recalculated automatically; {@code true} by default. */
  public boolean isAutoRecalculate() {
    return true;
  }

  /** Returns whether an item can be created for the given item count. */
  public abstract boolean canCreateItem(PositionProvider positionProvider, int itemCount);

  /** Initializes item sizes if they aren't positive. */
  void initItemSizes(Context context) {
    // Only sizes that are not yet positive are replaced with defaults, so values already set
    // survive repeated calls.
    minSmallSize =
        minSmallSize > 0
            ? minSmallSize
            : com.google.android.material.carousel.CarouselStrategyHelper.getSmallSizeMin(context);
    minLargeSize =
        minLargeSize > 0
            ? minLargeSize
            : com.google.android.material.carousel.CarouselStrategyHelper.getSmallSizeMax(context);
  }

  /**
   * Linear mapping of a value v in the range [a, b] to [0, 1]. Returns resulting value.
   *
   * <p>Ex.
   *
   * <ul>
   *   <li>computeFractionFromEdge(5, 2, 10) = 1 - (5 - 10) / (2 - 10) = 3 / 8
   *   <li>computeFractionFromEdge(20, 0, 80) = 1 - ((20 - 80) / (0 - 80)) = 1 / 4
   * </ul>
   */
  static float computeFractionFromEdge(float value, float start, float end) {
    // The result is 0 at start and 1 at end; values outside the range map outside [0, 1].
    return 1F - ((value - end) / (start - end));
  }

  /**
   * Returns a new array and leaves the input unchanged. For example, {1, 3} becomes {2, 6}.
   */
  static int[] doubleEach(int[] positions) {
    int[] doubled = new int[positions.length];
    for (int i = 0; i < doubled.length; i++) {
      doubled[i] = positions[i] * 2;
    }
    return doubled;
  }
}
