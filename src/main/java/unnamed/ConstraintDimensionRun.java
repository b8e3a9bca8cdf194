package unnamed;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.analyzer.DependencyNode;
import androidx.constraintlayout.core.widgets.analyzer.WidgetRun;
import androidx.constraintlayout.core.widgets.analyzer.Dependency;

public class ConstraintDimensionRun extends WidgetRun {

    @Override
    public void a(Dependency dependency) {

        // Only recomputes when h.c is set and h.j is not.
        if(!h.c){
            return;
        }

        if(h.j){
            return;
        }

        DependencyNode start = (DependencyNode) h.l.get(0);

        androidx.constraintlayout.core.widgets.f view = (androidx.constraintlayout.core.widgets.f) b;
        // Rounds half up for non-negative values. For example, g = 301 and z1() = 0.5 give 150.5 +
        // 0.5, which truncates to 151.
        int value = (int)(start.g * view.z1() + 0.5f);

        this.h.d(value);
    }

    public ConstraintDimensionRun(ConstraintWidget widget) {
        super(widget);
        widget.e_3.f();
        widget.f_2.f();


        f = ((androidx.constraintlayout.core.widgets.f) widget).w1();
    }

    @Override
    public void d() {
        androidx.constraintlayout.core.widgets.f view = (androidx.constraintlayout.core.widgets.f) b;
        int start = view.x1();
        int end = view.y1();

        float ratio = view.z1();

        // w1() == 1 wires to the e_3 nodes, otherwise to f_2. A start offset is kept positive from
        // h, and an end offset is negated from i. With neither, h.b is set and h follows i.
        if(view.w1() == 1){
            if(start != -1){

                h.l.add(b.c0.e_3.h);
                b.c0.e_3.h.k.add(h);
                h.f = start;
            }else if(end != -1){
                h.l.add(b.c0.e_3.i);
                b.c0.e_3.i.k.add(h);
                h.f = -end;
            }else{
                h.b = true;
                h.l.add(b.c0.e_3.i);
                b.c0.e_3.i.k.add(h);
            }

            // Both own nodes are linked so they depend on h.
            linkDependency(b.e_3.h);
            linkDependency(b.e_3.i);
        }else{
            if(start != -1){

                h.l.add(b.c0.f_2.h);
                b.c0.f_2.h.k.add(h);
                h.f = start;
            }else if(end != -1){
                h.l.add(b.c0.f_2.i);
                b.c0.f_2.i.k.add(h);
                h.f = -end;
            }else{
                h.b = true;
                h.l.add(b.c0.f_2.i);
                b.c0.f_2.i.k.add(h);
            }

            linkDependency(b.f_2.h);
            linkDependency(b.f_2.i);
        }
    }

    @Override
    public boolean m() {
        return false;
    }

    @Override
    public void e() {
        if(((androidx.constraintlayout.core.widgets.f) b).w1() == 1){
            // Writes the resolved value back to the widget through q1 or r1, chosen by w1().
            b.q1(h.g);
        }else{
            b.r1(h.g);
        }
    }

    /**
     * The link is recorded on both nodes, so each side knows the other.
     */
    public final void linkDependency(DependencyNode node){
        h.k.add(node);
        node.l.add(h);
    }

    @Override
    public void f() {
        h.c();
    }
}
