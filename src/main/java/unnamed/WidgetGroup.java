/*
 * A constraint helper widget that keeps its child widgets in an array. The array starts with four
 * slots and doubles when full, and childCount marks the used prefix. copy rebuilds that list for a
 * cloned layout, while updateFromChildren and getFirstAnchor read it for group analysis.
 */
package unnamed;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;
import androidx.constraintlayout.core.widgets.Helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class WidgetGroup extends ConstraintWidget implements Helper {
    public ConstraintWidget[] children;
    public int childCount;

    public WidgetGroup() {
        this.children = new ConstraintWidget[4];
        this.childCount = 0;
    }

    @Override
    public void removeAllIds() {
        this.childCount = 0;
        Arrays.fill(this.children, null);
    }

    @Override
    public void add(ConstraintWidget widget) {
        // Ignoring self and null keeps the group from containing itself or a null slot within
        // childCount.
        if (widget == this || widget == null) {
            return;
        }

        final int n = this.childCount;
        final ConstraintWidget[] children = this.children;
        // For example, with all 4 slots filled, adding a fifth child first copies the array into 8
        // slots.
        if (n + 1 > children.length) {
            this.children = Arrays.copyOf(children, children.length * 2);
        }
        this.children[this.childCount] = widget;
        ++this.childCount;
    }

    @Override
    public void updateConstraints(ConstraintWidgetContainer container) {
    }

    @Override
    public void copy(ConstraintWidget widget, HashMap map) {
        super.copy(widget, map);
        final WidgetGroup widgetGroup = (WidgetGroup)widget;
        // The list is rebuilt by mapping each source child to its counterpart through map. A child
        // with no entry maps to null and is skipped by add.
        this.childCount = 0;
        for (int i = 0; i < widgetGroup.childCount; ++i) {
            this.add((ConstraintWidget) map.get(widgetGroup.children[i]));
        }
    }

    public void updateFromChildren(final ArrayList list, final int orientation, final androidx.constraintlayout.core.widgets.analyzer.WidgetGroup group) {
        // Every child is added to group before the first resolveGroup call.
        for (int i = 0; i < this.childCount; ++i) {
            group.add(this.children[i]);
        }
        for (int j = 0; j < this.childCount; ++j) {
            WidgetGroupUtils.resolveGroup(this.children[j], orientation, list, group);
        }
    }

    /**
     * Orientation 0 reads horizontalGroup and orientation 1 reads verticalGroup. The first child whose value isn't -1 wins. Returns -1 when
     * there is no such child or orientation is anything else.
     */
    public int getFirstAnchor(final int orientation) {
        for (int i = 0; i < this.childCount; ++i) {
            final ConstraintWidget constraintWidget = this.children[i];
            if (orientation == 0) {
                final int group = constraintWidget.horizontalGroup;
                if (group != -1) {
                    return group;
                }
            }
            if (orientation == 1) {
                final int group = constraintWidget.verticalGroup;
                if (group != -1) {
                    return group;
                }
            }
        }
        return -1;
    }
}
