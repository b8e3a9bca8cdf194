/*
 * Plain data holder for one guide step, with public mutable fields and no checks. The integer
 * codes below pick the bubble's side, its alignment and the cutout shape.
 */
package unnamed;

import android.graphics.Rect;

/**
 * One step of the masked guide shown by GuideBubbleLayout: the target area left clear in the mask,
 * where the bubble sits and what it says.
 */
public class GuideInfo {
    /** Target area in the layout's coordinates; with null, no mask is drawn. */
    public Rect target;
    /** 0 puts the bubble above the target, any other value below it. */
    public int position;
    /** 0 centres the bubble on the target, 1 aligns the left edges, any other value the right edges. */
    public int align;
    /** 1 cuts a circle out of the mask, any other value a rounded rectangle. */
    public int shape;
    /** Tints the whole screen without a cutout. */
    public boolean fullScreenMask;
    public CharSequence title;
    public CharSequence confirmText;
}
