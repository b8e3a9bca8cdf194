package unnamed;

import android.view.View;
import androidx.core.view.WindowInsetsCompat;

/**
 * Listener for window insets changes.
 */
public interface WindowInsetsListener {

    /**
     * Called when insets are applied to a view.
     *
     * @param view  The view to apply insets to
     * @param insets The insets to apply
     * @return The resulting insets
     */
    WindowInsetsCompat onApplyInsets(View view, WindowInsetsCompat insets);
}
