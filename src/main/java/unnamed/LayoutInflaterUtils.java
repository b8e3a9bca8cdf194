/*
 * Static helper that installs a Factory2 on the given LayoutInflater.
 */
package unnamed;

import android.view.LayoutInflater;

public abstract class LayoutInflaterUtils {

    public static void installFactory2(LayoutInflater inflater, LayoutInflater.Factory2 factory) {
        inflater.setFactory2(factory);
    }

}
