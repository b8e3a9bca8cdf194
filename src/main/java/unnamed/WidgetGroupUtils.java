package unnamed;

import androidx.constraintlayout.core.widgets.ConstraintAnchor;
import androidx.constraintlayout.core.widgets.ConstraintWidget;

import java.util.ArrayList;

public abstract class WidgetGroupUtils {
    /**
     * Places the widget in a group for orientation 0 or 1, merging groups when the widget already
     * carries another group's id, then spreads the group through its anchors. Returns the group
     * the widget ends in.
     */
    public static ConstraintGroup resolveGroup(ConstraintWidget widget, int orientation, ArrayList<ConstraintGroup> widgetGroups, ConstraintGroup group) {
        int n = orientation == 0 ? widget.S0 : widget.T0;
        // A stored id equal to the passed group returns at once. This is what ends the recursion
        // through anchors when it reaches an already grouped widget.
        if (n != -1 && (group == null || n != group.groupId)) {
            int i = 0;
            while (i < widgetGroups.size()) {
                ConstraintGroup g = widgetGroups.get(i);
                if (g.getId() == n) {
                    if (group != null) {
                        // The passed group is folded into the one the widget already has and
                        // removed, so the list keeps one group per id.
                        group.moveTo(orientation, g);
                        widgetGroups.remove(group);
                    }
                    group = g;
                    break;
                }
                i += 1;
            }
        } else if (n != -1) {
            return group;
        }
        // With no group, a WidgetGroup joins the group whose id matches its first anchor;
        // otherwise a new group is created.
        if (group == null) {
            if (widget instanceof WidgetGroup) {
                final int anchorId = ((WidgetGroup) widget).getFirstAnchor(orientation);
                if (anchorId != -1) {
                    for (int i = 0; i < widgetGroups.size(); i += 1) {
                        final ConstraintGroup constraintGroup = widgetGroups.get(i);
                        if (constraintGroup.getId() == anchorId) {
                            group = constraintGroup;
                            break;
                        }
                    }
                }
            }
            if (group == null) {
                group = new ConstraintGroup(orientation);
            }
            widgetGroups.add(group);
        }
        // Propagation runs only when add reports true, so each widget is walked at most once per
        // group.
        if (group.add(widget)) {
            if (widget instanceof androidx.constraintlayout.core.widgets.f) {
                final androidx.constraintlayout.core.widgets.f guideline = (androidx.constraintlayout.core.widgets.f) widget;
                // The guideline is spread on the other orientation: a w1() of 0 uses 1, and any
                // other value uses 0.
                guideline.v1().c(guideline.w1() == 0 ? 1 : 0, widgetGroups, group);
            }
            if (orientation == 0) {
                widget.S0 = group.getId();
                widget.Q.c(orientation, widgetGroups, group);
                widget.S.c(orientation, widgetGroups, group);
            } else {
                widget.T0 = group.getId();
                widget.R.c(orientation, widgetGroups, group);
                widget.U.c(orientation, widgetGroups, group);
                widget.T.c(orientation, widgetGroups, group);
            }
            widget.X.c(orientation, widgetGroups, group);
        }
        return group;
    }

    public static ConstraintGroup findGroup(final ArrayList<ConstraintGroup> list, final int n) {
        for (int size = list.size(), i = 0; i < size; ++i) {
            final ConstraintGroup constraintGroup = list.get(i);
            if (n == constraintGroup.groupId) {
                return constraintGroup;
            }
        }
        return null;
    }

    /**
     * Tries to fix a wrap-content container's size from independent groups of children, without a
     * full solve. Returns false, with the container unchanged, when this does not apply.
     */
    public static boolean resolveWrapContent(final androidx.constraintlayout.core.widgets.d container, final MeasureHelper.LayoutConfig layoutConfig) {
        final ArrayList<ConstraintWidget> children = container.v1();
        final int size = children.size();
        for (int i = 0; i < size; ++i) {
            final ConstraintWidget constraintWidget = children.get(i);
            // Any child that fails the check, or any child that is an e, aborts before anything is
            // measured or changed.
            if (!isDimensionResolvable(container.C(), container.V(), constraintWidget.C(), constraintWidget.V())) {
                return false;
            }
            if (constraintWidget instanceof androidx.constraintlayout.core.widgets.e) {
                return false;
            }
        }
        // These lists are created lazily; null means no such child was seen.
        ArrayList<androidx.constraintlayout.core.widgets.f> verticalGuidelines = null;
        ArrayList<WidgetGroup> horizontalBarriers = null;
        ArrayList<androidx.constraintlayout.core.widgets.f> horizontalGuidelines = null;
        ArrayList<WidgetGroup> verticalBarriers = null;
        ArrayList<ConstraintWidget> isolatedHorizontalChildren = null;
        ArrayList<ConstraintWidget> isolatedVerticalChildren = null;
        for (int i = 0; i < size; ++i) {
            final ConstraintWidget constraintWidget = children.get(i);
            if (!isDimensionResolvable(container.C(), container.V(), constraintWidget.C(), constraintWidget.V())) {
                androidx.constraintlayout.core.widgets.d.W1(0, constraintWidget, layoutConfig, container.z1, MeasureHelper.Measure.SELF_DIMENSIONS);
            }
            final boolean isGuideline = constraintWidget instanceof androidx.constraintlayout.core.widgets.f;
            if (isGuideline) {
                final androidx.constraintlayout.core.widgets.f guideline = (androidx.constraintlayout.core.widgets.f) constraintWidget;
                if (guideline.w1() == 0) {
                    if (horizontalGuidelines == null) {
                        horizontalGuidelines = new ArrayList<>();
                    }
                    horizontalGuidelines.add(guideline);
                }
                if (guideline.w1() == 1) {
                    if (verticalGuidelines == null) {
                        verticalGuidelines = new ArrayList<>();
                    }
                    verticalGuidelines.add(guideline);
                }
            }
            if (constraintWidget instanceof WidgetGroup) {
                if (constraintWidget instanceof androidx.constraintlayout.core.widgets.a) {
                    final androidx.constraintlayout.core.widgets.a barrier = (androidx.constraintlayout.core.widgets.a) constraintWidget;
                    if (barrier.B1() == 0) {
                        if (horizontalBarriers == null) {
                            horizontalBarriers = new ArrayList<>();
                        }
                        horizontalBarriers.add(barrier);
                    }
                    if (barrier.B1() == 1) {
                        if (verticalBarriers == null) {
                            verticalBarriers = new ArrayList<>();
                        }
                        verticalBarriers.add(barrier);
                    }
                } else {
                    // A WidgetGroup that is not an a goes into both lists, so it is grouped on
                    // both orientations.
                    final WidgetGroup widgetGroup = (WidgetGroup) constraintWidget;
                    if (horizontalBarriers == null) {
                        horizontalBarriers = new ArrayList<>();
                    }
                    horizontalBarriers.add(widgetGroup);
                    if (verticalBarriers == null) {
                        verticalBarriers = new ArrayList<>();
                    }
                    verticalBarriers.add(widgetGroup);
                }
            }
            // A child with neither Q nor S connected has no anchor that would pull it into a
            // group, so it is seeded on its own.
            if (constraintWidget.Q.f == null && constraintWidget.S.f == null && !isGuideline
                    && !(constraintWidget instanceof androidx.constraintlayout.core.widgets.a)) {
                if (isolatedHorizontalChildren == null) {
                    isolatedHorizontalChildren = new ArrayList<>();
                }
                isolatedHorizontalChildren.add(constraintWidget);
            }
            if (com.huawei.chaspark.R.f == null && constraintWidget.T.f == null && constraintWidget.U.f == null && !isGuideline
                    && !(constraintWidget instanceof androidx.constraintlayout.core.widgets.a)) {
                if (isolatedVerticalChildren == null) {
                    isolatedVerticalChildren = new ArrayList<>();
                }
                isolatedVerticalChildren.add(constraintWidget);
            }
        }
        final ArrayList<ConstraintGroup> groups = new ArrayList<>();
        // Horizontal pass
        if (verticalGuidelines != null) {
            for (androidx.constraintlayout.core.widgets.f guideline : verticalGuidelines) {
                resolveGroup(guideline, 0, groups, null);
            }
        }
        if (horizontalBarriers != null) {
            for (WidgetGroup barrier : horizontalBarriers) {
                final ConstraintGroup group = resolveGroup(barrier, 0, groups, null);
                // The barrier's children are drawn into its group, and then cleanup runs against
                // the whole list.
                barrier.updateFromChildren(groups, 0, group);
                group.cleanup(groups);
            }
        }
        final ConstraintAnchor left = container.q(ConstraintAnchor.Type.LEFT);
        if (left.d() != null) {
            for (ConstraintAnchor dependent : left.d()) {
                // A null group means each dependent starts a new group unless it already has one.
                resolveGroup(dependent.d, 0, groups, null);
            }
        }
        final ConstraintAnchor right = container.q(ConstraintAnchor.Type.RIGHT);
        if (right.d() != null) {
            for (ConstraintAnchor dependent : right.d()) {
                resolveGroup(dependent.d, 0, groups, null);
            }
        }
        // CENTER is walked in both passes, once per orientation.
        final ConstraintAnchor horizontalCenter = container.q(ConstraintAnchor.Type.CENTER);
        if (horizontalCenter.d() != null) {
            for (ConstraintAnchor dependent : horizontalCenter.d()) {
                resolveGroup(dependent.d, 0, groups, null);
            }
        }
        if (isolatedHorizontalChildren != null) {
            for (ConstraintWidget widget : isolatedHorizontalChildren) {
                resolveGroup(widget, 0, groups, null);
            }
        }
        // Vertical pass
        if (horizontalGuidelines != null) {
            for (androidx.constraintlayout.core.widgets.f guideline : horizontalGuidelines) {
                resolveGroup(guideline, 1, groups, null);
            }
        }
        if (verticalBarriers != null) {
            for (WidgetGroup barrier : verticalBarriers) {
                final ConstraintGroup group = resolveGroup(barrier, 1, groups, null);
                barrier.updateFromChildren(groups, 1, group);
                group.cleanup(groups);
            }
        }
        final ConstraintAnchor top = container.q(ConstraintAnchor.Type.TOP);
        if (top.d() != null) {
            for (ConstraintAnchor dependent : top.d()) {
                resolveGroup(dependent.d, 1, groups, null);
            }
        }
        final ConstraintAnchor baseline = container.q(ConstraintAnchor.Type.BASELINE);
        if (baseline.d() != null) {
            for (ConstraintAnchor dependent : baseline.d()) {
                resolveGroup(dependent.d, 1, groups, null);
            }
        }
        final ConstraintAnchor bottom = container.q(ConstraintAnchor.Type.BOTTOM);
        if (bottom.d() != null) {
            for (ConstraintAnchor dependent : bottom.d()) {
                resolveGroup(dependent.d, 1, groups, null);
            }
        }
        final ConstraintAnchor verticalCenter = container.q(ConstraintAnchor.Type.CENTER);
        if (verticalCenter.d() != null) {
            for (ConstraintAnchor dependent : verticalCenter.d()) {
                resolveGroup(dependent.d, 1, groups, null);
            }
        }
        if (isolatedVerticalChildren != null) {
            for (ConstraintWidget widget : isolatedVerticalChildren) {
                resolveGroup(widget, 1, groups, null);
            }
        }
        // Merge the groups of widgets whose opposite dimensions are tied
        for (int i = 0; i < size; ++i) {
            final ConstraintWidget constraintWidget = children.get(i);
            if (constraintWidget.u0()) {
                final ConstraintGroup horizontalGroup = findGroup(groups, constraintWidget.S0);
                final ConstraintGroup verticalGroup = findGroup(groups, constraintWidget.T0);
                if (horizontalGroup != null && verticalGroup != null) {
                    // The merged group gets orientation 2. The width loop skips only 1 and the
                    // height loop skips only 0, so the merged group is measured for both.
                    horizontalGroup.moveTo(0, verticalGroup);
                    verticalGroup.setOrientation(2);
                    groups.remove(horizontalGroup);
                }
            }
        }
        // With one group or none, there is nothing to compare, so the shortcut is not taken.
        if (groups.size() <= 1) {
            return false;
        }
        ConstraintGroup constraintGroup = null;
        // The widest group not of orientation 1 wins. For example, groups measuring 120 and 200
        // fix the width at 200 and make the second group authoritative. Because the comparison is
        // strict, all-zero measurements leave the width as wrap-content.
        if (container.C() == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
            int maxWidth = 0;
            for (final ConstraintGroup candidate : groups) {
                if (candidate.getOrientation() == 1) {
                    continue;
                }
                candidate.setAuthoritative(false);
                final int measured = candidate.measureWrap(container.O1(), 0);
                if (measured > maxWidth) {
                    constraintGroup = candidate;
                    maxWidth = measured;
                }
            }
            if (constraintGroup != null) {
                container.T0(ConstraintWidget.DimensionBehaviour.FIXED);
                container.o1(maxWidth);
                constraintGroup.setAuthoritative(true);
            }
        }
        ConstraintGroup constraintGroup2 = null;
        if (container.V() == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
            int maxHeight = 0;
            for (final ConstraintGroup candidate : groups) {
                if (candidate.getOrientation() == 0) {
                    continue;
                }
                candidate.setAuthoritative(false);
                final int measured = candidate.measureWrap(container.O1(), 1);
                if (measured > maxHeight) {
                    constraintGroup2 = candidate;
                    maxHeight = measured;
                }
            }
            if (constraintGroup2 != null) {
                container.k1(ConstraintWidget.DimensionBehaviour.FIXED);
                container.P0(maxHeight);
                constraintGroup2.setAuthoritative(true);
            }
        }
        // Returns true when at least one dimension was fixed.
        return constraintGroup != null || constraintGroup2 != null;
    }

    /**
     * The arguments are the container's horizontal and vertical behaviour, then the child's. A
     * child axis passes when it is FIXED or WRAP_CONTENT, or MATCH_PARENT while the container is
     * not WRAP_CONTENT on that axis. One passing axis is enough. For example, width MATCH_PARENT
     * in a wrap-content container with a FIXED height returns true.
     */
    public static boolean isDimensionResolvable(final ConstraintWidget.DimensionBehaviour dimensionBehaviour, final ConstraintWidget.DimensionBehaviour dimensionBehaviour2, final ConstraintWidget.DimensionBehaviour dimensionBehaviour3, final ConstraintWidget.DimensionBehaviour dimensionBehaviour4) {
        final ConstraintWidget.DimensionBehaviour fixed = ConstraintWidget.DimensionBehaviour.FIXED;
        boolean verticalResolvable = true;
        final boolean horizontalResolvable = dimensionBehaviour3 == fixed || dimensionBehaviour3 == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT || (dimensionBehaviour3 == ConstraintWidget.DimensionBehaviour.MATCH_PARENT && dimensionBehaviour != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT);
        if (dimensionBehaviour4 != fixed && dimensionBehaviour4 != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT && (dimensionBehaviour4 != ConstraintWidget.DimensionBehaviour.MATCH_PARENT || dimensionBehaviour2 == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT)) {
            verticalResolvable = false;
        }
        return horizontalResolvable || verticalResolvable;
    }
}
