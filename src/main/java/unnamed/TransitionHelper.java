/*
 * Static helpers for fragment transitions: a fallback implementation, one loaded by reflection,
 * and small utilities that filter name maps and set view visibility.
 */
package unnamed;

import android.view.View;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransitionCompat21;
import androidx.fragment.app.FragmentTransitionImpl;
import androidx.transition.FragmentTransitionSupport;

import java.util.ArrayList;

public abstract class TransitionHelper {

  public static final FragmentTransitionImpl noOpImpl = new FragmentTransitionCompat21();

  public static final FragmentTransitionImpl impl = loadTransitionImpl();

  /**
   * Builds FragmentTransitionSupport through its no-argument constructor. Any Exception yields
   * null, so impl can be null and callers must check it.
   */
  public static FragmentTransitionImpl loadTransitionImpl() {
    try {
      return (FragmentTransitionImpl) FragmentTransitionSupport.class.getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      return null;
    }
  }

  public static void callEnterTransition(Fragment inFragment, Fragment outFragment, boolean isPop, ArrayMap sharedElements, boolean isStart) {
    // Only looks up the callback; its result is not used.
    if (isPop) {
      outFragment.getEnterTransitionCallback();
    } else {
      inFragment.getEnterTransitionCallback();
    }
  }

  public static void retainNames(ArrayMap namedViews, ArrayMap retainedViews) {
    // Walks backward so removeAt never shifts an index not yet visited. With size 3 it checks 2,
    // 1, then 0, dropping each entry whose name is not a key of retainedViews.
    for(int i = namedViews.size() - 1; i >= 0; --i) {
      String name = (String)namedViews.valueAt(i);
      if (!retainedViews.containsKey(name)) {
        namedViews.removeAt(i);
      }
    }
  }

  public static void setViewsVisibility(ArrayList<View> views, int visibility) {
    // A null list is a no-op.
    if (views != null) {
      for(int i = views.size() - 1; i >= 0; --i) {
        View view = (View)views.get(i);
        view.setVisibility(visibility);
      }
    }
  }
}
