package unnamed;

import android.view.View;

/** Repeat click prevention callback. */
public interface OnRepeatCheckListener {
  /**
   * Called with the view whose click is being checked.
   */
  boolean onRepeatCheck(View v);
}
