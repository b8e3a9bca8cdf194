package unnamed;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.analyzer.DependencyNode;
import androidx.constraintlayout.core.widgets.analyzer.WidgetRun;
import androidx.constraintlayout.core.widgets.analyzer.Dependency;

public class ConstraintDimensionRun extends WidgetRun {

    @Override
    public void update(Dependency dependency) {

        // Only recomputes when h.c is set and h.j is not.
        if(!start.readyToSolve){
            return;
        }

        if(start.resolved){
            return;
        }

        DependencyNode start = (DependencyNode) this.start.l.get(0);

        androidx.constraintlayout.core.widgets.Guideline view = (androidx.constraintlayout.core.widgets.Guideline) b;
        // Rounds half up for non-negative values. For example, g = 301 and z1() = 0.5 give 150.5 +
        // 0.5, which truncates to 151.
        int value = (int)(start.value * view.getRelativePercent() + 0.5f);

        this.start.resolve(value);
    }

    public ConstraintDimensionRun(ConstraintWidget widget) {
        super(widget);
        widget.horizontalRun.f();
        widget.verticalRun.f();


        orientation = ((androidx.constraintlayout.core.widgets.Guideline) widget).getOrientation();
    }

    @Override
    public void d() {
        androidx.constraintlayout.core.widgets.Guideline view = (androidx.constraintlayout.core.widgets.Guideline) b;
        int start = view.getRelativeBegin();
        int end = view.getRelativeEnd();

        float ratio = view.getRelativePercent();

        // w1() == 1 wires to the e_3 nodes, otherwise to f_2. A start offset is kept positive from
        // h, and an end offset is negated from i. With neither, h.b is set and h follows i.
        if(view.getOrientation() == 1){
            if(start != -1){

                this.start.l.add(b.mParent.horizontalRun.start);
                b.mParent.horizontalRun.start.k.add(this.start);
                this.start.f = start;
            }else if(end != -1){
                this.start.l.add(b.mParent.horizontalRun.end);
                b.mParent.horizontalRun.end.k.add(this.start);
                this.start.f = -end;
            }else{
                this.start.delegateToWidgetRun = true;
                this.start.l.add(b.mParent.horizontalRun.end);
                b.mParent.horizontalRun.end.k.add(this.start);
            }

            // Both own nodes are linked so they depend on h.
            linkDependency(b.horizontalRun.start);
            linkDependency(b.horizontalRun.end);
        }else{
            if(start != -1){

                this.start.l.add(b.mParent.verticalRun.start);
                b.mParent.verticalRun.start.k.add(this.start);
                this.start.f = start;
            }else if(end != -1){
                this.start.l.add(b.mParent.verticalRun.end);
                b.mParent.verticalRun.end.k.add(this.start);
                this.start.f = -end;
            }else{
                this.start.delegateToWidgetRun = true;
                this.start.l.add(b.mParent.verticalRun.end);
                b.mParent.verticalRun.end.k.add(this.start);
            }

            linkDependency(b.verticalRun.start);
            linkDependency(b.verticalRun.end);
        }
    }

    @Override
    public boolean m() {
        return false;
    }

    @Override
    public void applyToWidget() {
        if(((androidx.constraintlayout.core.widgets.Guideline) b).getOrientation() == 1){
            // Writes the resolved value back to the widget through q1 or r1, chosen by w1().
            b.setX(this.start.value);
        }else{
            b.setY(this.start.value);
        }
    }

    /**
     * The link is recorded on both nodes, so each side knows the other.
     */
    public final void linkDependency(DependencyNode node){
        start.k.add(node);
        node.l.add(start);
    }

    @Override
    public void f() {
        start.clear();
    }
}
