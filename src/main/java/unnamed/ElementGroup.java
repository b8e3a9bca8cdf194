package unnamed;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import maximsblog.blogspot.com.jlatexmath.core.Box;
import maximsblog.blogspot.com.jlatexmath.core.StrutBox;

/**
 * Lays children out left to right. width is the sum of child widths, and height and depth
 * are maxima over the children.
 */
public class ElementGroup extends Box{
    public float trailingSpace = 0.f;
    public List<Integer> breakPositions;

    public ElementGroup(Box element, float width, int alignment){
        // An infinite width adds no spacer.
        if(width == Float.POSITIVE_INFINITY){
            add(element);
            return;
        }

        // For example, width 100 and element right 60 give delta 40. Alignment 2 or 5 then puts 20
        // on each side, and one spacer instance is added twice.
        float delta = width - element.getWidth();
        if (delta > 0) {
            switch (alignment) {
                // spacer after the element
                case 0: {
                    add(element);
                    add(new StrutBox(delta, 0, 0, 0));
                    break;
                }
                // spacer before the element
                case 1: {
                    add(new StrutBox(delta, 0, 0, 0));
                    add(element);
                    break;
                }
                // half of the space on each side
                case 2:
                case 5: {
                    StrutBox spacer = new StrutBox(delta/2, 0, 0, 0);
                    add(spacer);
                    add(element);
                    add(spacer);
                    break;
                }
                default: {
                    add(element);
                    break;
                }
            }
        } else {
            // An element as wide as width or wider gets no spacer.
            add(element);
        }
    }

    public ElementGroup(Box element) {
        add(element);
    }

    public ElementGroup() {
        super();
    }

    public ElementGroup(Integer fillColor, Integer strokeColor) {
        super(fillColor, strokeColor);
    }

    @Override
    public final void add(Box element){
        // Metrics are taken before the child is stored, so children.size() is still the old count.
        // The first child replaces the initial values instead of being maxed with them.
        accumulateChildMetrics(element);
        super.add(element);
    }

    @Override
    public final void add(int ix, Box element) {
        accumulateChildMetrics(element);
        super.add(ix, element);
    }

    @Override
    public void draw(Canvas canvas, float offsetX, float offsetY){
        startDraw(canvas, offsetX, offsetY);
        for (Box element : children) {
            // Each child is shifted down by its own shift.
            float dY = element.shift + offsetY;
            element.draw(canvas, offsetX, dY);
            offsetX += element.getWidth();
        }
        endDraw(canvas);
    }

    @Override
    public int getLastFontId() {
        // Scans from the last child back and returns the first type that is not -1. An empty group
        // returns -1.
        ListIterator<Box> itr = children.listIterator(children.size());
        int type = -1;
        while(type == -1 && itr.hasPrevious()) type = itr.previous().getLastFontId();
        return type;
    }

    public void addBreakPosition(int position){
        if(breakPositions == null){
            breakPositions = new ArrayList<Integer>();
        }
        breakPositions.add(position);
    }


    /*
    * Creates an empty group with this group's colors and padding, without children.
    * */
    public ElementGroup copyEmpty(){
        // Break positions are not copied.
        ElementGroup newGroup = new ElementGroup(foreground, background);
        newGroup.shift = shift;
        return newGroup;
    }

    public final void accumulateChildMetrics(Box element){
        this.width += element.getWidth();
        this.height = Math.max(children.size()==0 ? Float.NEGATIVE_INFINITY : this.height, element.height - element.shift);
        this.depth = Math.max(children.size()==0 ? Float.NEGATIVE_INFINITY : this.depth, element.depth + element.shift);
    }


    /*
    * Splits after the child at index. That child goes to the left group only.
    * */
    public ElementGroup[] splitAt(int index) {
        return splitByOffset(index, 1);
    }

    /*
    * Splits after the child at index and leaves out the child right after it.
    * */
    public ElementGroup[] splitAtInclusive(int index){
        return splitByOffset(index, 2);
    }

    /**
     * Children 0..index go left, and children from index+offset onward go right. Example: with 5
     * children, index 1 and offset 2 give left [0,1] and right [3,4]. A break position above
     * index+1 moves right, shifted by index+1, so 4 becomes 2. The left group gets none.
     */
    public final ElementGroup[] splitByOffset(int index, int offset){
        ElementGroup l, r;
        l = copyEmpty();
        r = copyEmpty();
        for(int i = 0; i <= index; i++){
            l.add(children.get(i));
        }
        for(int i = index + offset; i < children.size(); i++){
            r.add(children.get(i));
        }
        if (breakPositions != null) {
            // moves break positions past the split into the right group, relative to its start
            for (int i = 0; i < breakPositions.size(); i++) {
                if (breakPositions.get(i) > (index + 1)) {
                    r.addBreakPosition(breakPositions.get(i) - index - 1);
                }
            }
        }
        return new ElementGroup[]{l, r};
    }
}
