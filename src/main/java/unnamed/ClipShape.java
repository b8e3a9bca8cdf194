/*
 * Keeps a clip path for a view, built from a shape outline fitted to a bounds rectangle, plus
 * enabled and active flags. Setting the bounds or outline rebuilds the path first and then calls
 * the abstract updateView, so a subclass always sees the current path. The enabled and active
 * setters also call updateView; the enabled setter does so only when the value changes. The draw
 * method clips the canvas to the path only when the subclass says it can clip and the path is not
 * empty. The create method picks a subclass by API level.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;

import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.ShapeAppearancePathProvider;
import com.google.android.material.shape.ShapeableDelegateV22;
import com.google.android.material.shape.ShapeableDelegateV33;

public abstract class ClipShape {
    public boolean enabled = false;
    public boolean active = false;
    public RectF bounds = new RectF();
    public final Path clipPath = new Path();
    public ShapeAppearanceModel outline;

    // Picks the implementation that fits the running API level.
    public static ClipShape create(View view) {
        return Build.VERSION.SDK_INT >= 33 ? new ShapeableDelegateV33(view) : new ShapeableDelegateV22(view);
    }

    public abstract boolean canClip();

    public boolean isEnabled() {
        return this.enabled;
    }

    public abstract void updateView(View view);

    /**
     * Equal edges count as valid, so a zero-size rect passes, while an inverted rect such as left
     * 10 and right 5 fails and stops the path from being rebuilt.
     */
    public final boolean hasValidBounds() {
        RectF rectF = this.bounds;
        return rectF.left <= rectF.right && rectF.top <= rectF.bottom;
    }

    public void draw(Canvas canvas, CanvasCompat.CanvasOperation drawer) {
        // The path is still empty when no outline has been set, or when the bounds were invalid at
        // every rebuild, so drawing then goes through without a clip.
        if (!canClip() || this.clipPath.isEmpty()) {
            drawer.run(canvas);
            return;
        }
        // The save and restore pair limits the clip to this one drawer call, so later drawing on
        // the same canvas is not clipped.
        canvas.save();
        canvas.clipPath(this.clipPath);
        drawer.run(canvas);
        canvas.restore();
    }

    public void setBounds(View view, RectF rectF) {
        // The caller's rect is stored by reference, so editing it later changes the bounds but
        // does not rebuild the path until the next rebuild.
        this.bounds = rectF;
        applyOutline();
        updateView(view);
    }

    public void setOutline(View view, ShapeAppearanceModel outline) {
        this.outline = outline;
        applyOutline();
        updateView(view);
    }

    public void setEnabled(View view, boolean enabled) {
        // Setting the same value again does nothing, while setActive calls updateView on every
        // call.
        if (enabled != this.enabled) {
            this.enabled = enabled;
            updateView(view);
        }
    }

    public void setActive(View view, boolean active) {
        this.active = active;
        updateView(view);
    }

    // Rebuilds the clip path from the outline at full scale within the current bounds.
    public final void applyOutline() {
        // When this check fails, the earlier path is kept as it was rather than cleared.
        if (hasValidBounds() && this.outline != null) {
            ShapeAppearancePathProvider.getInstance().calculatePath(this.outline, 1.0f, this.bounds, this.clipPath);
        }
    }
}
