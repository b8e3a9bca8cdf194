/*
 * Host that takes a visibility value and attaches a view into a ViewGroup.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public interface ViewContainerHost {
    void setVisibility(int visibility);

    void attachView(ViewGroup v, View view);
}
