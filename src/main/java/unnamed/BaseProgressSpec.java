/*
 * Reads progress-indicator styling from XML attributes and the theme into public fields: track
 * thickness, corner radius, gap, show and hide animation behaviour, indicator colours and track
 * colour. The constructor reads every value from one TypedArray and recycles it last. It fills the
 * indicator colours before the track colour, because the track colour's fallback comes from the
 * first indicator colour. validate only checks the gap size, and callers must invoke it
 * themselves.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.R;

public abstract class BaseProgressSpec {
    public int[] indicatorColors;
    public int indicatorTrackGapSize;
    public int showAnimationBehavior;
    public int hideAnimationBehavior;
    public int trackColor;
    public int trackCornerRadius;
    public int trackThickness;

    public BaseProgressSpec(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        // Starts as an empty array so the field is never null, even before loadIndicatorColors
        // replaces it.
        this.indicatorColors = new int[0];
        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(context, attributeSet, R.styleable.BaseProgressIndicator, defStyleAttr, defStyleRes);
        this.trackThickness = MaterialResources.getDimensionPixelSize(context, attributes, R.styleable.BaseProgressIndicator_trackThickness, context.getResources().getDimensionPixelSize(R.dimen.mtrl_progress_track_thickness));
        // The radius is capped at half the thickness, so a 10 px track with an 8 px radius
        // attribute ends with radius 5.
        this.trackCornerRadius = Math.min(MaterialResources.getDimensionPixelSize(context, attributes, R.styleable.BaseProgressIndicator_trackCornerRadius, 0), this.trackThickness / 2);
        // Zero, the default for both behaviours, means the animation is off, as
        // isShowAnimationEnabled and isHideAnimationEnabled test.
        this.showAnimationBehavior = attributes.getInt(R.styleable.BaseProgressIndicator_showAnimationBehavior, 0);
        this.hideAnimationBehavior = attributes.getInt(R.styleable.BaseProgressIndicator_hideAnimationBehavior, 0);
        this.indicatorTrackGapSize = attributes.getDimensionPixelSize(R.styleable.BaseProgressIndicator_indicatorTrackGapSize, 0);
        // Order matters here: loadTrackColor may read indicatorColors[0], which this call sets.
        loadIndicatorColors(context, attributes);
        loadTrackColor(context, attributes);
        attributes.recycle();
    }

    public final void loadIndicatorColors(Context context, TypedArray typedArray) {
        int i = R.styleable.BaseProgressIndicator_indicatorColor;
        // Without the attribute, the theme's colorPrimary becomes the single colour, with -1 used
        // if the theme does not resolve it.
        if (!typedArray.hasValue(i)) {
            this.indicatorColors = new int[]{MaterialColors.getColor(context, R.attr.colorPrimary, -1)};
            return;
        }
        // A value of any type other than 1 is read as one colour; type 1 is taken as the id of an
        // integer-array resource holding several colours.
        if (typedArray.peekValue(i).type != 1) {
            this.indicatorColors = new int[]{typedArray.getColor(i, -1)};
            return;
        }
        int[] intArray = context.getResources().getIntArray(typedArray.getResourceId(i, -1));
        this.indicatorColors = intArray;
        // An array resource with no entries is rejected.
        if (intArray.length == 0) {
            throw new IllegalArgumentException("indicatorColors cannot be empty when indicatorColor is not used.");
        }
    }

    public final void loadTrackColor(Context context, TypedArray typedArray) {
        int i = R.styleable.BaseProgressIndicator_trackColor;
        if (typedArray.hasValue(i)) {
            this.trackColor = typedArray.getColor(i, -1);
            return;
        }
        // Without a trackColor attribute, the first indicator colour is used with its alpha scaled
        // by the theme's disabledAlpha, which defaults to 0.2; 0.2 × 255 gives 51 after the int
        // cast.
        this.trackColor = this.indicatorColors[0];
        TypedArray themeAttributes = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.disabledAlpha});
        float disabledAlpha = themeAttributes.getFloat(0, 0.2f);
        themeAttributes.recycle();
        this.trackColor = MaterialColors.compositeARGBWithAlpha(this.trackColor, (int) (disabledAlpha * 255.0f));
    }

    public boolean isHideAnimationEnabled() {
        return this.hideAnimationBehavior != 0;
    }

    public boolean isShowAnimationEnabled() {
        return this.showAnimationBehavior != 0;
    }

    public void validate() {
        if (this.indicatorTrackGapSize < 0) {
            throw new IllegalArgumentException("indicatorTrackGapSize must be >= 0.");
        }
    }
}
