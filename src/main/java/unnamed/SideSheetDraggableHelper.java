/*
 * Supplies right-edge geometry to SideSheetBehavior through SheetDelegate. The hidden position is
 * the parent width, and the expanded position is the parent width minus the child width and inner
 * margin, never below 0. Slide offsets, drag limits and release decisions all derive from these
 * two values and the sheet's left edge. Coplanar siblings are moved through their rightMargin.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SheetDelegate;
import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * Edge delegate for a side sheet anchored to the right edge of its parent.
 */
public final class SideSheetDraggableHelper extends SheetDelegate {
  public final SideSheetBehavior sideSheet;

  public SideSheetDraggableHelper(SideSheetBehavior sheet) {
    sideSheet = sheet;
  }

  @Override
  public float calculateSlideOffset(int top) {
    // Example: parent 1000, child 300 and inner margin 0 give an expanded offset of 700. A top of
    // 850 yields (1000-850)/(1000-700) = 0.5, where 0 is hidden and 1 is expanded.
    return (float) (getHiddenOffset() - top) / (getHiddenOffset() - getExpandedOffset());
  }

  @Override
  public int getMinViewPositionHorizontal() {
    return getExpandedOffset();
  }

  @Override
  public int getMaxViewPositionHorizontal() {
    return sideSheet.getParentWidth();
  }

  @Override
  public int getSheetEdge() {
    return 0;
  }

  @Override
  public int calculateInnerMargin(ViewGroup.MarginLayoutParams layoutParams) {
    return layoutParams.rightMargin;
  }

  @Override
  public int getCoplanarSiblingAdjacentMargin(ViewGroup.MarginLayoutParams layoutParams) {
    return layoutParams.rightMargin;
  }

  @Override
  public int getExpandedOffset() {
    return Math.max(0, getHiddenOffset() - sideSheet.getChildWidth() - sideSheet.getInnerMargin());
  }

  @Override
  public int getHiddenOffset() {
    return sideSheet.getParentWidth();
  }

  @Override
  public int getParentInnerEdge(CoordinatorLayout parent) {
    return parent.getRight();
  }

  @Override
  public int getOuterEdge(View child) {
    return child.getLeft() - sideSheet.getInnerMargin();
  }

  @Override
  public boolean isSwipeSignificant(float xVelocity, float yVelocity) {
    // A fling also needs the horizontal speed to exceed sideSheet.getSignificantVelocityThreshold().
    return MagnitudeComparator.isAbsGreater(xVelocity, yVelocity)
            && Math.abs(xVelocity) > sideSheet.getSignificantVelocityThreshold();
  }

  @Override
  public boolean isReleasedCloseToInnerEdge(View view) {
    // Integer midpoint of the two offsets. With 700 and 1000 it is 850, and a left edge past it
    // counts as close to the edge.
    return view.getLeft() > (getExpandedOffset() + getHiddenOffset()) / 2;
  }

  @Override
  public boolean shouldHide(View releasedChild, float offset) {
    // Projects the right edge by the release offset scaled by hide friction, and hides once the
    // magnitude passes the hide threshold.
    return Math.abs(releasedChild.getRight() + offset * sideSheet.getHideFriction())
            > sideSheet.getHideThreshold();
  }

  @Override
  public boolean isExpandingOutwards(float xVelocity) {
    // A negative x velocity moves the sheet left, away from the right edge.
    return xVelocity < 0;
  }

  @Override
  public void updateCoplanarSiblingLayoutParams(ViewGroup.MarginLayoutParams layoutParams, int top, int outerBound) {
    final int innerBound = sideSheet.getParentWidth();
    // Positions beyond getParentWidth() leave the margin unchanged. Otherwise the margin is
    // getParentWidth() minus top, so top equal to getParentWidth() gives 0.
    if (top > innerBound) {
      return;
    }
    layoutParams.rightMargin = (innerBound - top);
  }

  @Override
  public void updateCoplanarSiblingAdjacentMargin(ViewGroup.MarginLayoutParams layoutParams, int offset) {
    layoutParams.rightMargin = offset;
  }
}
