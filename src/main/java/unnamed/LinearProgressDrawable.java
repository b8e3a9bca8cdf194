/*
 * Draws a linear Material progress track and its indicator segments. adjustCanvas must run first
 * for the current bounds: it moves the origin to the track centre, clips to the track and applies
 * inversion and show/hide transforms. It also caches the stroke thickness, corner radius,
 * rounded-cap flag and visible fraction. fillTrack and fillIndicator then map fractions from 0 to
 * 1 onto pixels around that origin through drawLinearSegment. That method strokes a line and, for
 * square-capped tracks with rounded corners, adds filled rounded ends. drawStopIndicator relies on
 * the same cached values.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.progressindicator.DrawingDelegate;
import com.google.android.material.progressindicator.LinearProgressIndicatorSpec;
import androidx.core.math.MathUtils;

public final class LinearProgressDrawable extends DrawingDelegate {
    public float trackLength;
    public boolean roundedCaps;
    public float cornerRadius;
    public float visibleFraction;
    /**
     * Replaced by the bounds width on every adjustCanvas, so 300 applies only before the first
     * call.
     */
    public float drawableWidth = 300.0f;

    public LinearProgressDrawable(LinearProgressIndicatorSpec linearProgressIndicatorSpec) {
        super(linearProgressIndicatorSpec);
    }

    @Override 
    public void adjustCanvas(Canvas canvas, Rect bounds, float trackThicknessFraction, boolean showing, boolean hiding) {
        drawableWidth = bounds.width();
        float trackThickness = ((LinearProgressIndicatorSpec) this.spec).trackThickness;
        // The origin goes to the centre, pushed down by half of any spare height: bounds 40 high
        // with a 10-thick track put the track centre 35 below the top, so the track rests on the
        // bottom edge.
        canvas.translate(bounds.left + (bounds.width() / 2.0f), bounds.top + (bounds.height() / 2.0f) + Math.max(0.0f, (bounds.height() - trackThickness) / 2.0f));
        if (((LinearProgressIndicatorSpec) this.spec).drawHorizontallyInverse) {
            canvas.scale(-1.0f, 1.0f);
        }
        canvas.clipRect((-drawableWidth) / 2.0f, (-trackThickness) / 2.0f, drawableWidth / 2.0f, trackThickness / 2.0f);
        // Round caps are chosen only when the corner radius equals half the thickness under
        // integer division: thickness 10 needs radius 5, and thickness 9 needs radius 4.
        this.roundedCaps = ((LinearProgressIndicatorSpec) this.spec).trackThickness / 2 == ((LinearProgressIndicatorSpec) this.spec).trackCornerRadius;
        // During show or hide, both the stroke thickness and the corner radius shrink with
        // trackThicknessFraction; at 0.5 a 10-thick track strokes 5.
        this.trackLength = ((LinearProgressIndicatorSpec) this.spec).trackThickness * trackThicknessFraction;
        this.cornerRadius = Math.min(((LinearProgressIndicatorSpec) this.spec).trackThickness / 2, ((LinearProgressIndicatorSpec) this.spec).trackCornerRadius) * trackThicknessFraction;
        if (showing || hiding) {
            // For these behaviour values the vertical flip reverses which edge the following
            // translation pushes the thinner track toward.
            if ((showing && ((LinearProgressIndicatorSpec) this.spec).showAnimationBehavior == 2) || (hiding && ((LinearProgressIndicatorSpec) this.spec).hideAnimationBehavior == 1)) {
                canvas.scale(1.0f, -1.0f);
            }
            if (showing || (hiding && ((LinearProgressIndicatorSpec) this.spec).hideAnimationBehavior != 3)) {
                // Shifts the thinned track by half the lost thickness so it stays against one
                // edge: thickness 10 at fraction 0.6 moves it by 2.
                canvas.translate(0.0f, (((LinearProgressIndicatorSpec) this.spec).trackThickness * (1.0f - trackThicknessFraction)) / 2.0f);
            }
        }
        // Only hide behaviour 3 narrows the visible range; drawLinearSegment maps fractions into
        // the last visibleFraction of the width, so 0.25 squeezes 0..1 into 0.75..1.
        this.visibleFraction = (hiding && ((LinearProgressIndicatorSpec) this.spec).hideAnimationBehavior == 3) ? trackThicknessFraction : 1.0f;
    }

    @Override 
    public void drawStopIndicator(Canvas canvas, Paint paint, int remappedColor, int currentAlpha) {
        int indicatorColor = MaterialColors.compositeARGBWithAlpha(remappedColor, currentAlpha);
        // Nothing is drawn when trackStopIndicatorSize is not positive or the colour is fully transparent.
        if (((LinearProgressIndicatorSpec) this.spec).trackStopIndicatorSize <= 0 || indicatorColor == 0) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(indicatorColor);
        PointF p = new PointF(this.drawableWidth / 2.0f, 0.0f);
        // The dot is centred half a stroke thickness in from the right end of the un-inverted
        // track and is trackStopIndicatorSize wide, with drawRoundedSegment capping its height at
        // the stroke thickness.
        drawRoundedEnd(canvas, paint, new PointF(p.x - (this.trackLength / 2.0f), p.y), ((LinearProgressIndicatorSpec) this.spec).trackStopIndicatorSize, ((LinearProgressIndicatorSpec) this.spec).trackStopIndicatorSize);
    }

    @Override 
    public void fillIndicator(Canvas canvas, Paint paint, DrawingDelegate.ActiveIndicator segment, int drawableAlpha) {
        int segmentColor = MaterialColors.compositeARGBWithAlpha(segment.color, drawableAlpha);
        // Both ends of the indicator segment use the same gap size.
        drawLinearSegment(canvas, paint, segment.startFraction, segment.endFraction, segmentColor, segment.gapSize, segment.gapSize);
    }

    @Override 
    public void fillTrack(Canvas canvas, Paint paint, float startFraction, float endFraction, int color, int drawableAlpha, int gapSize) {
        drawLinearSegment(canvas, paint, startFraction, endFraction, MaterialColors.compositeARGBWithAlpha(color, drawableAlpha), gapSize, gapSize);
    }

    public final void drawLinearSegment(Canvas canvas, Paint paint, float startFraction, float endFraction, int color, int startGapSize, int endGapSize) {
        float clippedStartFraction = MathUtils.clamp(startFraction, 0.0f, 1.0f);
        float clippedEndFraction = MathUtils.clamp(endFraction, 0.0f, 1.0f);
        // The lerp remaps fractions into [1 - visibleFraction, 1]; with visibleFraction 1 they
        // stay as they are.
        float adjustedStart = AnimationUtils.lerp(1.0f - this.visibleFraction, 1.0f, clippedStartFraction);
        float adjustedEnd = AnimationUtils.lerp(1.0f - this.visibleFraction, 1.0f, clippedEndFraction);
        // The start gap grows linearly over the first 1% of the bar: none at 0, half at 0.005 and
        // the full gap from 0.01 on. The end gap mirrors this over the last 1%, so a segment
        // touching either end of the bar gets no gap there.
        int startOffset = (int) ((startGapSize * MathUtils.clamp(adjustedStart, 0.0f, 0.01f)) / 0.01f);
        int endOffset = (int) ((endGapSize * (1.0f - MathUtils.clamp(adjustedEnd, 0.99f, 1.0f))) / 0.01f);
        int startPx = (int) ((this.drawableWidth * adjustedStart) + startOffset);
        int endPx = (int) ((this.drawableWidth * adjustedEnd) - endOffset);
        float startPadding = (-this.drawableWidth) / 2.0f;
        // A segment whose gaps swallow it is not drawn at all.
        if (startPx > endPx) {
            return;
        }
        // The line ends are pulled in by the corner radius so the rounded ends drawn later stay
        // inside the segment's pixel range.
        float segmentStart = startPx + this.cornerRadius;
        float segmentEnd = endPx - this.cornerRadius;
        float cornerSize = this.cornerRadius * 2.0f;
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(this.trackLength);
        // When the segment is shorter than two corner radii, it is drawn as the overlap of two
        // rounded blocks centred on the pulled-in start and end, so even a very short piece keeps
        // rounded ends.
        if (segmentStart >= segmentEnd) {
            drawRoundedSegment(canvas, paint, new PointF(segmentStart + startPadding, 0.0f), new PointF(segmentEnd + startPadding, 0.0f), cornerSize, this.trackLength);
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(this.roundedCaps ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        float visibleStartPx = segmentStart + startPadding;
        float visibleEndPx = segmentEnd + startPadding;
        canvas.drawLine(visibleStartPx, 0.0f, visibleEndPx, 0.0f, paint);
        // Round stroke caps already round the ends and a zero radius needs no rounding, so only
        // square-capped strokes with a positive radius reach the filled ends below.
        if (this.roundedCaps || this.cornerRadius <= 0.0f) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        // Each filled end is drawn only when its pulled-in position lies inside 0 to
        // drawableWidth.
        if (segmentStart > 0.0f) {
            drawRoundedEnd(canvas, paint, new PointF(visibleStartPx, 0.0f), cornerSize, this.trackLength);
        }
        if (segmentEnd < drawableWidth) {
            drawRoundedEnd(canvas, paint, new PointF(visibleEndPx, 0.0f), cornerSize, this.trackLength);
        }
    }

    public final void drawRoundedEnd(Canvas canvas, Paint paint, PointF center, float width, float height) {
        drawRoundedSegment(canvas, paint, center, null, width, height);
    }

    public final void drawRoundedSegment(Canvas canvas, Paint paint, PointF center, PointF clipCenter, float width, float height) {
        float clippedThickness = Math.min(height, this.trackLength);
        // The corner radius shrinks in proportion when the block is thinner than the stroke, and
        // is then capped at half the block width.
        float deviceCornerRadius = (this.cornerRadius * clippedThickness) / this.trackLength;
        float radius = Math.min(width / 2.0f, deviceCornerRadius);
        RectF blockRect = new RectF((-width) / 2.0f, (-clippedThickness) / 2.0f, width / 2.0f, clippedThickness / 2.0f);
        paint.setStyle(Paint.Style.FILL);
        canvas.save();
        // With a clip centre, drawing is clipped to a matching rounded block centred there, so
        // only the intersection of the two blocks shows; save and restore keep the clip and
        // translations from reaching later draws.
        if (clipCenter != null) {
            canvas.translate(clipCenter.x, clipCenter.y);
            Path ultimateClipPath = new Path();
            ultimateClipPath.addRoundRect(blockRect, radius, radius, Path.Direction.CCW);
            canvas.clipPath(ultimateClipPath);
            canvas.translate(-clipCenter.x, -clipCenter.y);
        }
        canvas.translate(center.x, center.y);
        canvas.drawRoundRect(blockRect, radius, radius, paint);
        canvas.restore();
    }

    @Override 
    public int getPreferredWidth() {
        // No width is preferred; the preferred height is the full track thickness whatever the
        // animation state.
        return -1;
    }

    @Override 
    public int getPreferredHeight() {
        return ((LinearProgressIndicatorSpec) this.spec).trackThickness;
    }
}
