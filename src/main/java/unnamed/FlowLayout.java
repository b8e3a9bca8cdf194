/*
 * Lays out the first cell of each row of an ArrayOfAtoms as a vertical stack of full-width
 * HorizontalBoxes, with the box of the shared defaultFilter space between rows, and then sets
 * height and depth to the same value. When the environment width is unbounded or mode is 2, it
 * hands the whole chain to a MatrixAtom instead. Each row takes its atom's alignment unless that
 * is -1; in that case the first, middle and last rows get defaults chosen by mode.
 */
package unnamed;

import java.util.LinkedList;

import maximsblog.blogspot.com.jlatexmath.core.ArrayOfAtoms;
import maximsblog.blogspot.com.jlatexmath.core.Atom;
import maximsblog.blogspot.com.jlatexmath.core.Box;
import maximsblog.blogspot.com.jlatexmath.core.HorizontalBox;
import maximsblog.blogspot.com.jlatexmath.core.MatrixAtom;
import maximsblog.blogspot.com.jlatexmath.core.SpaceAtom;
import maximsblog.blogspot.com.jlatexmath.core.TeXEnvironment;
import maximsblog.blogspot.com.jlatexmath.core.VerticalBox;

public class FlowLayout extends Atom {
    public boolean horizontal;
    public ArrayOfAtoms chain;
    public int mode;
    /**
     * Built once for all instances; createBox turns it into the spacing box placed between rows.
     */
    public static final SpaceAtom defaultFilter;

    static {
        defaultFilter = new SpaceAtom(1, 0.0F, 1.0F, 0.0F);
    }

    public FlowLayout(boolean horizontal, ArrayOfAtoms chain, int mode) {
        this.horizontal = horizontal;
        this.chain = chain;
        this.mode = mode;
    }

    @Override
    public Box createBox(TeXEnvironment request) {
        float dim = request.getTextwidth();
        // An unbounded width or mode 2 skips the weighted row and lays out a single
        // MatrixAtom with an empty string.
        if (dim == Float.POSITIVE_INFINITY || mode == 2) {
            return new MatrixAtom(horizontal, chain, "").createBox(request);
        }
        VerticalBox base = new VerticalBox();
        // Assumes the chain has at least one row and that row 0's list is not empty, since get(0)
        // throws otherwise.
        Atom frameAt0 = (Atom) ((LinkedList) chain.array.get(0)).get(0);
        // Row 0 defaults to 2 in mode 1 and to 0 in any other mode.
        int defaultLast = mode == 1 ? 2 : 0;
        int weightOf0 = frameAt0.alignment == -1 ? defaultLast : frameAt0.alignment;
        base.add(new HorizontalBox(frameAt0.createBox(request), dim, weightOf0));
        Box spacing = defaultFilter.createBox(request);
        // Middle rows run from 1 to row-2 and default to 2, so with two or fewer rows this loop
        // does nothing.
        for (int i = 1; i < chain.row - 1; i++) {
            Atom frameAti = (Atom) ((LinkedList) chain.array.get(i)).get(0);
            int weightOfi = frameAti.alignment == -1 ? 2 : frameAti.alignment;
            // The same spacing box object goes in before every later row.
            base.add(spacing);
            base.add(new HorizontalBox(frameAti.createBox(request), dim, weightOfi));
        }
        // The last row is handled on its own so it gets its own default; with a single row, row 0
        // is the only row and this block is skipped.
        if (chain.row > 1) {
            Atom frameAtLast = (Atom) ((LinkedList) chain.array.get(chain.row - 1)).get(0);
            // The last row defaults to 2 in mode 1 and to 1 otherwise, so mode 0 with three
            // unaligned rows gives weights 0, 2, 1.
            int defaultFirst = mode != 1 ? 1 : 2;
            int weightOfLast = frameAtLast.alignment == -1 ? defaultFirst : frameAtLast.alignment;
            base.add(spacing);
            base.add(new HorizontalBox(frameAtLast.createBox(request), dim, weightOfLast));
        }
        // Height and depth both become their mean, so 10 and 4 give 7 for each.
        float mid = (base.getHeight() + base.getDepth()) / 2.0F;
        base.setDepth(mid);
        base.setHeight(mid);
        return base;
    }
}
