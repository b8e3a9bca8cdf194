package unnamed;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.analyzer.DependencyNode;
import androidx.constraintlayout.core.widgets.analyzer.WidgetRun;
import androidx.constraintlayout.core.widgets.analyzer.Dependency;

public class ConstraintDimensionRun extends WidgetRun {

    @Override
    public void update(Dependency dependency) {

        // Only recomputes when start.readyToSolve is set and start.resolved is not.
        if(!start.readyToSolve){
            return;
        }

        if(start.resolved){
            return;
        }

        DependencyNode start = (DependencyNode) this.start.targets.get(0);

        androidx.constraintlayout.core.widgets.Guideline view = (androidx.constraintlayout.core.widgets.Guideline) widget;
        // Rounds half up for non-negative values. For example, value = 301 and getRelativePercent() = 0.5 give 150.5 +
        // 0.5, which truncates to 151.
        int value = (int)(start.value * view.getRelativePercent() + 0.5f);

        this.start.resolve(value);
    }

    public ConstraintDimensionRun(ConstraintWidget widget) {
        super(widget);
        widget.horizontalRun.clear();
        widget.verticalRun.clear();


        orientation = ((androidx.constraintlayout.core.widgets.Guideline) widget).getOrientation();
    }

    @Override
    public void apply() {
        androidx.constraintlayout.core.widgets.Guideline view = (androidx.constraintlayout.core.widgets.Guideline) widget;
        int start = view.getRelativeBegin();
        int end = view.getRelativeEnd();

        float ratio = view.getRelativePercent();

        // getOrientation() == 1 wires to the horizontalRun nodes, otherwise to verticalRun. A start offset is kept positive from
        // start, and an end offset is negated from end. With neither, start.delegateToWidgetRun is set and start follows end.
        if(view.getOrientation() == 1){
            if(start != -1){

                this.start.targets.add(widget.mParent.horizontalRun.start);
                widget.mParent.horizontalRun.start.dependencies.add(this.start);
                this.start.margin = start;
            }else if(end != -1){
                this.start.targets.add(widget.mParent.horizontalRun.end);
                widget.mParent.horizontalRun.end.dependencies.add(this.start);
                this.start.margin = -end;
            }else{
                this.start.delegateToWidgetRun = true;
                this.start.targets.add(widget.mParent.horizontalRun.end);
                widget.mParent.horizontalRun.end.dependencies.add(this.start);
            }

            // Both own nodes are linked so they depend on start.
            linkDependency(widget.horizontalRun.start);
            linkDependency(widget.horizontalRun.end);
        }else{
            if(start != -1){

                this.start.targets.add(widget.mParent.verticalRun.start);
                widget.mParent.verticalRun.start.dependencies.add(this.start);
                this.start.margin = start;
            }else if(end != -1){
                this.start.targets.add(widget.mParent.verticalRun.end);
                widget.mParent.verticalRun.end.dependencies.add(this.start);
                this.start.margin = -end;
            }else{
                this.start.delegateToWidgetRun = true;
                this.start.targets.add(widget.mParent.verticalRun.end);
                widget.mParent.verticalRun.end.dependencies.add(this.start);
            }

            linkDependency(widget.verticalRun.start);
            linkDependency(widget.verticalRun.end);
        }
    }

    @Override
    public boolean supportsWrapComputation() {
        return false;
    }

    @Override
    public void applyToWidget() {
        if(((androidx.constraintlayout.core.widgets.Guideline) widget).getOrientation() == 1){
            // Writes the resolved value back to the widget through setX or setY, chosen by getOrientation().
            widget.setX(this.start.value);
        }else{
            widget.setY(this.start.value);
        }
    }

    /**
     * The link is recorded on both nodes, so each side knows the other.
     */
    public final void linkDependency(DependencyNode node){
        start.dependencies.add(node);
        node.targets.add(start);
    }

    @Override
    public void clear() {
        start.clear();
    }
}
