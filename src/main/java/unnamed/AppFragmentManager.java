/*
 * An empty FragmentManager subclass that adds no members or behavior.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;

public class AppFragmentManager extends FragmentManager {
}
