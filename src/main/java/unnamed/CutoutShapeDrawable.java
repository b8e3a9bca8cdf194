/*
 * Draws a Material shape whose stroke can leave a rectangular region undrawn. The factories all
 * return a ClipOutDrawable, which reads the cutout from the RectF held in its CutoutState. The
 * setCutout methods edit that RectF in place and then invalidate the drawable. An empty rectangle
 * means no cutout, so the stroke is drawn whole; otherwise the rectangle is clipped out of the
 * stroke. The state also serves as the constant state, so newDrawable builds another drawable over
 * the same CutoutState.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * A {@link MaterialShapeDrawable} whose drawing can have an optional rectangular cut out. The
 * cutout can be changed via the {@link #setCutout(float, float, float, float)} method.
 */
public abstract class CutoutShapeDrawable extends MaterialShapeDrawable {

    public CutoutState state;

    public CutoutShapeDrawable(CutoutState cutoutState) {
        super(cutoutState);
        this.state = cutoutState;
    }

    /**
     * Creates the cutout implementation for the specified {@link CutoutState}.
     */
    public static CutoutShapeDrawable create(CutoutState cutoutState) {
        // Delegates to createClipOut, so every factory path ends in the same clip-out
        // implementation.
        return createClipOut(cutoutState);
    }

    public static CutoutShapeDrawable createClipOut(CutoutState cutoutState) {
        return new ClipOutDrawable(cutoutState);
    }

    public static CutoutShapeDrawable createForShape(ShapeAppearanceModel shape) {
        // A null shape falls back to a new ShapeAppearanceModel. The fresh RectF is empty, so the
        // drawable starts without a cutout.
        CutoutState state =
                new CutoutState(shape != null ? shape : new ShapeAppearanceModel(), new RectF());
        return createClipOut(state);
    }

    @Override
    public Drawable mutate() {
        // Swaps in a new CutoutState made by the copy constructor and returns this same drawable,
        // not a new one.
        state = new CutoutState(state);
        return this;
    }

    public boolean hasCutout() {
        // RectF.isEmpty is true when left >= right or top >= bottom, so a cutout of (10, 0, 5, 20)
        // counts as none, just like the rectangle clearCutout writes.
        return !CutoutState.getRect(state).isEmpty();
    }

    public void clearCutout() {
        // The zero-width rectangle is empty, which turns the clip off in drawStrokeShape and makes
        // hasCutout false; calling this when already cleared causes no redraw.
        setCutout(0, 0, 0, 0);
    }

    public void setCutout(float left, float top, float right, float bottom) {
        // Redraws only when some side differs from the stored rectangle, so setting the same
        // cutout again costs no invalidation.
        if (left != CutoutState.getRect(state).left
                || top != CutoutState.getRect(state).top
                || right != CutoutState.getRect(state).right
                || bottom != CutoutState.getRect(state).bottom) {
            CutoutState.getRect(state).set(left, top, right, bottom);
            invalidateSelf();
        }
    }

    public void setCutout(RectF rect) {
        // Copies the four sides into the stored RectF, so later edits to rect do not reach the
        // cutout.
        setCutout(rect.left, rect.top, rect.right, rect.bottom);
    }

    public static final class CutoutState extends MaterialShapeDrawable.MaterialShapeDrawableState {

        public final RectF rect;

        public CutoutState(ShapeAppearanceModel shape, RectF cutout) {
            super(shape, null);
            // Keeps the given RectF object itself; setCutout writes into it.
            this.rect = cutout;
        }

        public CutoutState(CutoutState copy) {
            super(copy);
            this.rect = copy.rect;
        }

        public static RectF getRect(CutoutState cutoutState) {
            return cutoutState.rect;
        }

        @Override
        public Drawable newDrawable() {
            // Builds the new drawable on this same state object, then invalidates it so it redraws
            // from that state.
            MaterialShapeDrawable result =
                    create(this);
            result.invalidateSelf();
            return result;
        }
    }

    public static class ClipOutDrawable extends CutoutShapeDrawable {

        public ClipOutDrawable(CutoutState cutoutState) {
            super(cutoutState);
        }

        @Override
        public void drawStrokeShape(Canvas canvas) {
            // With an empty rectangle there is nothing to clip, so the save/restore pair is
            // skipped.
            if (CutoutState.getRect(state).isEmpty()) {
                super.drawStrokeShape(canvas);
            } else {
                // save and restore bracket the clip so the cut-out region applies only to this
                // stroke and not to anything drawn on the canvas afterwards.
                canvas.save();
                canvas.clipOutRect(CutoutState.getRect(state));
                super.drawStrokeShape(canvas);
                canvas.restore();
            }
        }
    }
}
