package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * Edge delegate for a side sheet anchored to the right edge of its parent.
 */
public final class SideSheetDraggableHelper extends SheetEdgeDelegate {
  public final SideSheetBehavior sideSheet;

  public SideSheetDraggableHelper(SideSheetBehavior sheet) {
    sideSheet = sheet;
  }

  @Override
  public float computeFraction(int top) {
    // Gives 0 at the outer bound and 1 at the minimum inner bound. Example: outer 1000, inner 700,
    // top 850 gives 0.5.
    return (float) (getOuterBound() - top) / (getOuterBound() - getMinInnerBound());
  }

  @Override
  public int getCollapsedPosition() {
    return getMinInnerBound();
  }

  @Override
  public int getExpandedPosition() {
    return sideSheet.n0();
  }

  @Override
  public int getInitialPosition() {
    return 0;
  }

  @Override
  public int getMarginEnd(ViewGroup.MarginLayoutParams layoutParams) {
    // The sheet is anchored to the right, so both margin getters read rightMargin.
    return layoutParams.rightMargin;
  }

  @Override
  public int getMarginOffset(ViewGroup.MarginLayoutParams layoutParams) {
    return layoutParams.rightMargin;
  }

  @Override
  public int getMinInnerBound() {
    // Clamped at 0, so the bound is never negative.
    return Math.max(0, getOuterBound() - sideSheet.d0() - sideSheet.k0());
  }

  @Override
  public int getOuterBound() {
    return sideSheet.n0();
  }

  @Override
  public int getParentEdge(CoordinatorLayout parent) {
    return parent.getRight();
  }

  @Override
  public int getViewPositionOffset(View child) {
    return child.getLeft() - sideSheet.k0();
  }

  @Override
  public boolean isFlingVelocity(float xVelocity, float yVelocity) {
    // A fling also needs the horizontal speed to exceed sideSheet.o0().
    return MagnitudeComparator.isAbsGreater(xVelocity, yVelocity)
            && Math.abs(xVelocity) > sideSheet.o0();
  }

  @Override
  public boolean isPastHalfway(View view) {
    // Integer midpoint. Example: bounds 700 and 1000 put the midpoint at 850.
    return view.getLeft() > (getMinInnerBound() + getOuterBound()) / 2;
  }

  @Override
  public boolean isReleaseOffsetExceeded(View releasedChild, float offset) {
    return Math.abs(releasedChild.getRight() + offset * sideSheet.getHideFriction())
            > sideSheet.j0();
  }

  @Override
  public boolean isVelocityHiding(float xVelocity) {
    // Only a negative (leftward) x velocity counts.
    return xVelocity < 0;
  }

  @Override
  public void setMarginForPosition(ViewGroup.MarginLayoutParams layoutParams, int top, int outerBound) {
    final int innerBound = sideSheet.n0();
    // Positions beyond n0 leave the margin unchanged. Otherwise the margin is n0 minus top, so top
    // equal to n0 gives 0.
    if (top > innerBound) {
      return;
    }
    layoutParams.rightMargin = (innerBound - top);
  }

  @Override
  public void setMarginOffset(ViewGroup.MarginLayoutParams layoutParams, int offset) {
    layoutParams.rightMargin = offset;
  }
}
