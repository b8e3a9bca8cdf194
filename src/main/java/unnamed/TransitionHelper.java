package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public abstract class TransitionHelper {

  public static final t61 noOpImpl = new s61();

  public static final t61 impl = loadTransitionImpl();

  public static t61 loadTransitionImpl() {
    try {
      // Any exception while constructing the class yields null. impl may therefore be null, and
      // callers must allow for that.
      return (t61) androidx.transition.a.class.getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * sharedElements and isStart are not read here.
   */
  public static void callEnterTransition(Fragment inFragment, Fragment outFragment, boolean isPop, xc sharedElements, boolean isStart) {
    // Only looks up the callback; its result is not used.
    if (isPop) {
      outFragment.getEnterTransitionCallback();
    } else {
      inFragment.getEnterTransitionCallback();
    }
  }

  public static void retainNames(xc namedViews, xc retainedViews) {
    for(int i = namedViews.size() - 1; i >= 0; --i) {
      String name = (String)namedViews.m(i);
      if (!retainedViews.containsKey(name)) {
        namedViews.k(i);
      }
    }
  }

  public static void setViewsVisibility(ArrayList<View> views, int visibility) {
    // A null list is ignored. Otherwise every view in the list receives the same visibility.
    if (views != null) {
      for(int i = views.size() - 1; i >= 0; --i) {
        View view = (View)views.get(i);
        view.setVisibility(visibility);
      }
    }
  }
}
