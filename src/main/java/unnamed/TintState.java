/*
 * Holds a tint color list and blend mode, each with a flag saying whether it was set; reset clears
 * all four.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public class TintState {
  public PorterDuff.Mode tintMode;
  public boolean hasTintMode;
  public boolean hasTint;
  public ColorStateList tint;

  public void reset() {
    this.tint = null;
    this.hasTint = false;
    this.tintMode = null;
    this.hasTintMode = false;
  }

}
