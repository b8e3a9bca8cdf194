/*
 * A Material CornerSize that returns the same size whatever bounds it is given, with equals and
 * hashCode based on that size.
 */
package unnamed;

import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

public final class FixedCornerSize implements CornerSize {
    public final float size;

    public FixedCornerSize(float size) {
        this.size = size;
    }

    @Override
    public float getCornerSize(RectF bounds) {
        // bounds is ignored, so the corner does not scale with the shape.
        return this.size;
    }

    public float getSize() {
        return this.size;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof FixedCornerSize)) {
            return false;
        } else {
            FixedCornerSize that = (FixedCornerSize) o;
            return this.size == that.size;
        }
    }

    @Override
    public int hashCode() {
        // The float is boxed to a Float, so the hash comes from Float.hashCode inside
        // Arrays.hashCode.
        return Arrays.hashCode(new Object[]{this.size});
    }
}
