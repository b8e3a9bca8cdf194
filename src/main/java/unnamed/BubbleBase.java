/*
 * Plain settings object for one bubble. Callers fill its public fields, and BubbleContainer reads
 * them to inflate the content, place it against the anchor and draw the mask; host closes the
 * bubble.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

/**
 * One bubble shown beside an anchor by BubbleContainer: its content, where it sits, how the rest
 * of the screen is masked and how it closes.
 */
public class BubbleBase {
    /** Closes the bubble. */
    public final BubbleHost host;

    /** Content layout; 0 takes the layout from layoutDelegate. */
    public int layoutId;
    /**
     * Used only when layoutId is 0: it supplies the layout id and fills the inflated view.
     */
    public BubbleLayoutDelegate layoutDelegate;
    /** The inflated content, set when the bubble is shown. */
    public View contentView;

    /** Anchor area in screen coordinates; with null, anchorView's place on screen is used. */
    public Rect anchorRect;
    /**
     * Read only when anchorRect is null.
     */
    public View anchorView;
    /** 0 puts the bubble above the anchor, any other value below it. */
    public int direction;
    /**
     * 0 centres the bubble on the anchor, 1 aligns left edges, 2 aligns right edges, 3 sticks to
     * the container's left and 4 to its right.
     */
    public int alignment;
    /**
     * Extra shift added after direction and alignment have placed the bubble.
     */
    public int offsetX;
    public int offsetY;

    /** Mask colour; 0 draws no mask unless maskColorRes names one. */
    public int maskColor;
    /**
     * A colour resource, consulted when maskColor is 0.
     */
    public int maskColorRes;
    /** 1 cuts a rounded rectangle around the anchor out of the mask, 2 a circle. */
    public int highlightShape;
    /** A tap outside the bubble closes it. */
    public boolean dismissOnClick = true;
    /** Milliseconds until the bubble closes by itself; 0 or less keeps it. */
    public long duration;

    public BubbleBase(BubbleHost host) {
        this.host = host;
    }

    public void setLayoutDelegate(BubbleLayoutDelegate layoutDelegate) {
        this.layoutDelegate = layoutDelegate;
    }
}
