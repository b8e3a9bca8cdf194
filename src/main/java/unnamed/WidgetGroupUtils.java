/*
 * Splits a ConstraintLayout container's children into groups of widgets that are linked by
 * constraints on each axis. When the container wraps its content, it then fixes the container's
 * size from its largest group. resolveWrapContent drives this. It stops unless every child has an
 * axis whose size can be resolved directly. It sorts guidelines, barriers, other helpers and
 * unanchored children, and seeds groups from them and from the container's own anchors, horizontal
 * pass first and then vertical. resolveGroup places one widget and passes each of its anchors to
 * findDependents with the shared group list. findGroup looks a group up by id.
 */
package unnamed;

import androidx.constraintlayout.core.widgets.ConstraintAnchor;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.HelperWidget;
import androidx.constraintlayout.core.widgets.analyzer.BasicMeasure;
import androidx.constraintlayout.core.widgets.analyzer.WidgetGroup;

import java.util.ArrayList;

public abstract class WidgetGroupUtils {
    /**
     * Places widget into a group for the given orientation (0 uses the horizontal fields and
     * left/right anchors, any other value the vertical ones) and returns that group. widgetGroups
     * is edited in place.
     */
    public static WidgetGroup resolveGroup(ConstraintWidget widget, int orientation, ArrayList<WidgetGroup> widgetGroups, WidgetGroup group) {
        // Id of the group the widget already belongs to on this axis; -1 means it has none yet.
        int n = orientation == 0 ? widget.horizontalGroup : widget.verticalGroup;
        // If the widget already belongs to a group other than the one passed in, the passed group
        // is moved into that existing group and removed from the list. Example: a widget with
        // horizontalGroup 3 reached with group 5 moves group 5 into group 3, and the work
        // continues with group 3.
        if (n != -1 && (group == null || n != group.getId())) {
            int i = 0;
            while (i < widgetGroups.size()) {
                WidgetGroup g = widgetGroups.get(i);
                if (g.getId() == n) {
                    if (group != null) {
                        group.moveTo(orientation, g);
                        widgetGroups.remove(group);
                    }
                    group = g;
                    break;
                }
                i += 1;
            }
        } else if (n != -1) {
            // The widget is already in this very group, so the method returns without following
            // its anchors again.
            return group;
        }
        // With no group, a HelperWidget joins the group whose id matches its first anchor;
        // otherwise a new group is created.
        if (group == null) {
            if (widget instanceof HelperWidget) {
                final int anchorId = ((HelperWidget) widget).findGroupInDependents(orientation);
                if (anchorId != -1) {
                    for (int i = 0; i < widgetGroups.size(); i += 1) {
                        final WidgetGroup constraintGroup = widgetGroups.get(i);
                        if (constraintGroup.getId() == anchorId) {
                            group = constraintGroup;
                            break;
                        }
                    }
                }
            }
            if (group == null) {
                group = new WidgetGroup(orientation);
            }
            widgetGroups.add(group);
        }
        // Anchors are followed only when add returns true.
        if (group.add(widget)) {
            if (widget instanceof androidx.constraintlayout.core.widgets.Guideline) {
                final androidx.constraintlayout.core.widgets.Guideline guideline = (androidx.constraintlayout.core.widgets.Guideline) widget;
                // The guideline is spread on the other orientation: a getOrientation() of 0 uses 1, and any
                // other value uses 0.
                guideline.getAnchor().findDependents(guideline.getOrientation() == 0 ? 1 : 0, widgetGroups, group);
            }
            if (orientation == 0) {
                // Recording the id sends later visits to this widget into the early-return or
                // merge branch above.
                widget.horizontalGroup = group.getId();
                widget.mLeft.findDependents(orientation, widgetGroups, group);
                widget.mRight.findDependents(orientation, widgetGroups, group);
            } else {
                widget.verticalGroup = group.getId();
                // On the vertical axis, top, baseline and bottom are followed; the horizontal
                // branch follows left and right. Both then follow center.
                widget.mTop.findDependents(orientation, widgetGroups, group);
                widget.mBaseline.findDependents(orientation, widgetGroups, group);
                widget.mBottom.findDependents(orientation, widgetGroups, group);
            }
            widget.mCenter.findDependents(orientation, widgetGroups, group);
        }
        return group;
    }

    /**
     * Linear search by id. Returns null when no group matches, so callers check the result before
     * using it.
     */
    public static WidgetGroup findGroup(final ArrayList<WidgetGroup> list, final int n) {
        for (int size = list.size(), i = 0; i < size; ++i) {
            final WidgetGroup constraintGroup = list.get(i);
            if (n == constraintGroup.getId()) {
                return constraintGroup;
            }
        }
        return null;
    }

    /**
     * Returns true when at least one wrap-content axis of the container was fixed to a measured
     * group size. A false result leaves the container's size settings untouched, though children
     * may by then hold group ids.
     */
    public static boolean resolveWrapContent(final androidx.constraintlayout.core.widgets.ConstraintWidgetContainer container, final BasicMeasure.Measurer layoutConfig) {
        final ArrayList<ConstraintWidget> children = container.getChildren();
        final int size = children.size();
        for (int i = 0; i < size; ++i) {
            final ConstraintWidget constraintWidget = children.get(i);
            // Any child that fails the check, or any child that is a Flow, aborts before anything is
            // measured or changed.
            if (!isDimensionResolvable(container.getHorizontalDimensionBehaviour(), container.getVerticalDimensionBehaviour(), constraintWidget.getHorizontalDimensionBehaviour(), constraintWidget.getVerticalDimensionBehaviour())) {
                return false;
            }
            if (constraintWidget instanceof androidx.constraintlayout.core.widgets.Flow) {
                return false;
            }
        }
        // Each list is created only when a widget of its kind appears, so null means none were
        // found.
        ArrayList<androidx.constraintlayout.core.widgets.Guideline> verticalGuidelines = null;
        ArrayList<HelperWidget> horizontalBarriers = null;
        ArrayList<androidx.constraintlayout.core.widgets.Guideline> horizontalGuidelines = null;
        ArrayList<HelperWidget> verticalBarriers = null;
        ArrayList<ConstraintWidget> isolatedHorizontalChildren = null;
        ArrayList<ConstraintWidget> isolatedVerticalChildren = null;
        for (int i = 0; i < size; ++i) {
            final ConstraintWidget constraintWidget = children.get(i);
            if (!isDimensionResolvable(container.getHorizontalDimensionBehaviour(), container.getVerticalDimensionBehaviour(), constraintWidget.getHorizontalDimensionBehaviour(), constraintWidget.getVerticalDimensionBehaviour())) {
                androidx.constraintlayout.core.widgets.ConstraintWidgetContainer.measure(0, constraintWidget, layoutConfig, container.mMeasure, BasicMeasure.Measure.SELF_DIMENSIONS);
            }
            final boolean isGuideline = constraintWidget instanceof androidx.constraintlayout.core.widgets.Guideline;
            if (isGuideline) {
                final androidx.constraintlayout.core.widgets.Guideline guideline = (androidx.constraintlayout.core.widgets.Guideline) constraintWidget;
                // Orientation 0 goes to horizontalGuidelines and 1 to verticalGuidelines. The
                // horizontal pass below seeds from the vertical list, and the vertical pass from
                // the horizontal list.
                if (guideline.getOrientation() == 0) {
                    if (horizontalGuidelines == null) {
                        horizontalGuidelines = new ArrayList<>();
                    }
                    horizontalGuidelines.add(guideline);
                }
                if (guideline.getOrientation() == 1) {
                    if (verticalGuidelines == null) {
                        verticalGuidelines = new ArrayList<>();
                    }
                    verticalGuidelines.add(guideline);
                }
            }
            if (constraintWidget instanceof HelperWidget) {
                if (constraintWidget instanceof androidx.constraintlayout.core.widgets.Barrier) {
                    final androidx.constraintlayout.core.widgets.Barrier barrier = (androidx.constraintlayout.core.widgets.Barrier) constraintWidget;
                    // Barriers with orientation 0 seed the horizontal pass and those with
                    // orientation 1 the vertical pass.
                    if (barrier.getOrientation() == 0) {
                        if (horizontalBarriers == null) {
                            horizontalBarriers = new ArrayList<>();
                        }
                        horizontalBarriers.add(barrier);
                    }
                    if (barrier.getOrientation() == 1) {
                        if (verticalBarriers == null) {
                            verticalBarriers = new ArrayList<>();
                        }
                        verticalBarriers.add(barrier);
                    }
                } else {
                    // A HelperWidget that is not a Barrier goes into both lists, so it is grouped on
                    // both orientations.
                    final HelperWidget widgetGroup = (HelperWidget) constraintWidget;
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
            // A child with neither mLeft nor mRight connected has no anchor that would pull it into a
            // group, so it is seeded on its own.
            if (constraintWidget.mLeft.mTarget == null && constraintWidget.mRight.mTarget == null && !isGuideline
                    && !(constraintWidget instanceof androidx.constraintlayout.core.widgets.Barrier)) {
                if (isolatedHorizontalChildren == null) {
                    isolatedHorizontalChildren = new ArrayList<>();
                }
                isolatedHorizontalChildren.add(constraintWidget);
            }
            // On the vertical axis a child counts as unanchored only when top, bottom and baseline
            // are all unconnected. Guidelines and barriers are left out because their own lists
            // seed them.
            if (constraintWidget.mTop.mTarget == null && constraintWidget.mBottom.mTarget == null && constraintWidget.mBaseline.mTarget == null && !isGuideline
                    && !(constraintWidget instanceof androidx.constraintlayout.core.widgets.Barrier)) {
                if (isolatedVerticalChildren == null) {
                    isolatedVerticalChildren = new ArrayList<>();
                }
                isolatedVerticalChildren.add(constraintWidget);
            }
        }
        // One list gathers the groups of both passes, so later merges can join groups made on
        // either axis.
        final ArrayList<WidgetGroup> groups = new ArrayList<>();
        // Horizontal pass
        if (verticalGuidelines != null) {
            // Each pass seeds in this order: guidelines, barriers and helpers, the owners of
            // anchors tied to the container's edges, then unanchored children. A widget already
            // grouped by an earlier seed joins or merges into that group instead of starting a new
            // one.
            for (androidx.constraintlayout.core.widgets.Guideline guideline : verticalGuidelines) {
                resolveGroup(guideline, 0, groups, null);
            }
        }
        if (horizontalBarriers != null) {
            for (HelperWidget barrier : horizontalBarriers) {
                // Each barrier or helper starts from group null, then addDependents adds the
                // widgets it references to the returned group, and cleanup is run on that group
                // against the whole list.
                final WidgetGroup group = resolveGroup(barrier, 0, groups, null);
                barrier.addDependents(groups, 0, group);
                group.cleanup(groups);
            }
        }
        // Widgets constrained to the container's left edge are resolved with group null, so each
        // joins its existing group or starts a new one.
        final ConstraintAnchor left = container.getAnchor(ConstraintAnchor.Type.LEFT);
        if (left.getDependents() != null) {
            for (ConstraintAnchor dependent : left.getDependents()) {
                resolveGroup(dependent.mOwner, 0, groups, null);
            }
        }
        final ConstraintAnchor right = container.getAnchor(ConstraintAnchor.Type.RIGHT);
        if (right.getDependents() != null) {
            for (ConstraintAnchor dependent : right.getDependents()) {
                resolveGroup(dependent.mOwner, 0, groups, null);
            }
        }
        // The container's CENTER anchor is used in both passes; the orientation argument picks the
        // axis.
        final ConstraintAnchor horizontalCenter = container.getAnchor(ConstraintAnchor.Type.CENTER);
        if (horizontalCenter.getDependents() != null) {
            for (ConstraintAnchor dependent : horizontalCenter.getDependents()) {
                resolveGroup(dependent.mOwner, 0, groups, null);
            }
        }
        if (isolatedHorizontalChildren != null) {
            for (ConstraintWidget widget : isolatedHorizontalChildren) {
                resolveGroup(widget, 0, groups, null);
            }
        }
        // Vertical pass
        if (horizontalGuidelines != null) {
            for (androidx.constraintlayout.core.widgets.Guideline guideline : horizontalGuidelines) {
                resolveGroup(guideline, 1, groups, null);
            }
        }
        if (verticalBarriers != null) {
            for (HelperWidget barrier : verticalBarriers) {
                final WidgetGroup group = resolveGroup(barrier, 1, groups, null);
                barrier.addDependents(groups, 1, group);
                group.cleanup(groups);
            }
        }
        // Vertical seeding mirrors the horizontal one, using the container's top, baseline, bottom
        // and center anchors.
        final ConstraintAnchor top = container.getAnchor(ConstraintAnchor.Type.TOP);
        if (top.getDependents() != null) {
            for (ConstraintAnchor dependent : top.getDependents()) {
                resolveGroup(dependent.mOwner, 1, groups, null);
            }
        }
        final ConstraintAnchor baseline = container.getAnchor(ConstraintAnchor.Type.BASELINE);
        if (baseline.getDependents() != null) {
            for (ConstraintAnchor dependent : baseline.getDependents()) {
                resolveGroup(dependent.mOwner, 1, groups, null);
            }
        }
        final ConstraintAnchor bottom = container.getAnchor(ConstraintAnchor.Type.BOTTOM);
        if (bottom.getDependents() != null) {
            for (ConstraintAnchor dependent : bottom.getDependents()) {
                resolveGroup(dependent.mOwner, 1, groups, null);
            }
        }
        final ConstraintAnchor verticalCenter = container.getAnchor(ConstraintAnchor.Type.CENTER);
        if (verticalCenter.getDependents() != null) {
            for (ConstraintAnchor dependent : verticalCenter.getDependents()) {
                resolveGroup(dependent.mOwner, 1, groups, null);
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
            // The horizontal group is moved into the vertical group, which is set to orientation
            // 2. Both measuring loops below skip only orientation 1 or 0 respectively, so the
            // merged group is measured for width and for height.
            if (constraintWidget.oppositeDimensionsTied()) {
                final WidgetGroup horizontalGroup = findGroup(groups, constraintWidget.horizontalGroup);
                final WidgetGroup verticalGroup = findGroup(groups, constraintWidget.verticalGroup);
                if (horizontalGroup != null && verticalGroup != null) {
                    horizontalGroup.moveTo(0, verticalGroup);
                    verticalGroup.setOrientation(2);
                    groups.remove(horizontalGroup);
                }
            }
        }
        // With one group or none there is nothing to choose from, so the container's dimensions
        // are left as they are.
        if (groups.size() <= 1) {
            return false;
        }
        WidgetGroup horizontalPick = null;
        // Only orientation-0 and orientation-2 groups are measured. The strictly largest width
        // wins, so ties keep the earlier group. Example: widths 120, 300 and 300 pick the second
        // group and fix the width at 300. If every group measures 0, there is no pick and the axis
        // stays WRAP_CONTENT.
        if (container.getHorizontalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
            int maxWidth = 0;
            for (final WidgetGroup candidate : groups) {
                if (candidate.getOrientation() == 1) {
                    continue;
                }
                // Every candidate is first reset to non-authoritative, so only the chosen group
                // ends up marked authoritative.
                candidate.setAuthoritative(false);
                final int measured = candidate.measureWrap(container.getSystem(), 0);
                if (measured > maxWidth) {
                    horizontalPick = candidate;
                    maxWidth = measured;
                }
            }
            if (horizontalPick != null) {
                container.setHorizontalDimensionBehaviour(ConstraintWidget.DimensionBehaviour.FIXED);
                container.setWidth(maxWidth);
                horizontalPick.setAuthoritative(true);
            }
        }
        WidgetGroup verticalPick = null;
        // Same selection for height, over orientation-1 and orientation-2 groups, measured with
        // axis 1.
        if (container.getVerticalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
            int maxHeight = 0;
            for (final WidgetGroup candidate : groups) {
                if (candidate.getOrientation() == 0) {
                    continue;
                }
                candidate.setAuthoritative(false);
                final int measured = candidate.measureWrap(container.getSystem(), 1);
                if (measured > maxHeight) {
                    verticalPick = candidate;
                    maxHeight = measured;
                }
            }
            if (verticalPick != null) {
                container.setVerticalDimensionBehaviour(ConstraintWidget.DimensionBehaviour.FIXED);
                container.setHeight(maxHeight);
                verticalPick.setAuthoritative(true);
            }
        }
        return horizontalPick != null || verticalPick != null;
    }

    /**
     * An axis is resolvable when it is FIXED, WRAP_CONTENT, or MATCH_PARENT inside a container
     * that is not WRAP_CONTENT on that axis. Any other behaviour, such as MATCH_CONSTRAINT, is
     * not. The result is true when either axis is resolvable. Example: MATCH_PARENT horizontally
     * in a wrap-content container, together with MATCH_CONSTRAINT vertically, gives false.
     */
    public static boolean isDimensionResolvable(final ConstraintWidget.DimensionBehaviour layoutHorizontal, final ConstraintWidget.DimensionBehaviour layoutVertical, final ConstraintWidget.DimensionBehaviour widgetHorizontal, final ConstraintWidget.DimensionBehaviour widgetVertical) {
        final ConstraintWidget.DimensionBehaviour fixed = ConstraintWidget.DimensionBehaviour.FIXED;
        boolean verticalResolvable = true;
        final boolean horizontalResolvable = widgetHorizontal == fixed || widgetHorizontal == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT || (widgetHorizontal == ConstraintWidget.DimensionBehaviour.MATCH_PARENT && layoutHorizontal != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT);
        // The same rule as the horizontal check, written as its negation.
        if (widgetVertical != fixed && widgetVertical != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT && (widgetVertical != ConstraintWidget.DimensionBehaviour.MATCH_PARENT || layoutVertical == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT)) {
            verticalResolvable = false;
        }
        return horizontalResolvable || verticalResolvable;
    }
}
