/*
 * Wraps the main screen's layout, whose ConstraintLayout root holds a top bar (search box with
 * hint, add and mail icons, message count), a ViewPager, and a bottom bar. The bottom bar has a
 * RadioGroup of four RadioButtons: events, home, mine and puzzle. inflate builds activity_main and
 * passes the root to bind, which finds all thirteen child views by id and stores them in final
 * fields. Any missing view makes bind throw, so every binding it returns has all fields set.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.huawei.chaspark.R;

/**
 * View binding for layout activity_main. Every field is a required view found by bind, so none is null.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final RadioGroup bottomNavGroup;

  @NonNull
  public final RadioButton btnEvents;

  @NonNull
  public final RadioButton btnHome;

  @NonNull
  public final RadioButton btnMine;

  @NonNull
  public final RadioButton btnPuzzle;

  @NonNull
  public final ImageView imgAdd;

  @NonNull
  public final ImageView imgEmail;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final TextView tvMessageCount;

  @NonNull
  public final TextView tvSearchHint;

  @NonNull
  public final ViewPager viewPager;

  /**
   * bind calls this with views it found under the same root it passes in. Views from another tree
   * would leave the fields out of step with getRoot.
   */
  public ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout bottomBar, @NonNull RadioGroup bottomNavGroup, @NonNull RadioButton btnEvents, @NonNull RadioButton btnHome, @NonNull RadioButton btnMine, @NonNull RadioButton btnPuzzle, @NonNull ImageView imgAdd, @NonNull ImageView imgEmail, @NonNull LinearLayout llSearch, @NonNull LinearLayout topBar, @NonNull TextView tvMessageCount, @NonNull TextView tvSearchHint, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.bottomNavGroup = bottomNavGroup;
    this.btnEvents = btnEvents;
    this.btnHome = btnHome;
    this.btnMine = btnMine;
    this.btnPuzzle = btnPuzzle;
    this.imgAdd = imgAdd;
    this.imgEmail = imgEmail;
    this.llSearch = llSearch;
    this.topBar = topBar;
    this.tvMessageCount = tvMessageCount;
    this.tvSearchHint = tvSearchHint;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching and then added by hand when requested, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, and a null result breaks out with that id still set.
    // For example, if btn_home is absent, bottom_bar, bottom_nav_group and btn_events are found,
    // then id becomes btn_home, the lookup returns null, and the message names btn_home; the
    // remaining views are never searched.
    missingId: {
      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.bottom_nav_group;
      RadioGroup bottomNavGroup = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavGroup == null) {
        break missingId;
      }

      id = R.id.btn_events;
      RadioButton btnEvents = ViewBindings.findChildViewById(rootView, id);
      if (btnEvents == null) {
        break missingId;
      }

      id = R.id.btn_home;
      RadioButton btnHome = ViewBindings.findChildViewById(rootView, id);
      if (btnHome == null) {
        break missingId;
      }

      id = R.id.btn_mine;
      RadioButton btnMine = ViewBindings.findChildViewById(rootView, id);
      if (btnMine == null) {
        break missingId;
      }

      id = R.id.btn_puzzle;
      RadioButton btnPuzzle = ViewBindings.findChildViewById(rootView, id);
      if (btnPuzzle == null) {
        break missingId;
      }

      id = R.id.img_add;
      ImageView imgAdd = ViewBindings.findChildViewById(rootView, id);
      if (imgAdd == null) {
        break missingId;
      }

      id = R.id.img_email;
      ImageView imgEmail = ViewBindings.findChildViewById(rootView, id);
      if (imgEmail == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.top_bar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_message_count;
      TextView tvMessageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageCount == null) {
        break missingId;
      }

      id = R.id.tv_search_hint;
      TextView tvSearchHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchHint == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout to match getRoot's return type, so a root of any
      // other type throws ClassCastException.
      return new ActivityMainBinding((ConstraintLayout) rootView, bottomBar, bottomNavGroup, btnEvents, btnHome, btnMine, btnPuzzle, imgAdd, imgEmail, llSearch, topBar, tvMessageCount, tvSearchHint, viewPager);
    }
    // getResourceName converts the failing id into its full resource name, which is appended to
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
